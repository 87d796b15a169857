/*
 * Builds a dropdown list of time-period labels under an anchor view and reports which label the
 * user taps. The constructor inflates the layout, adds one centered TextView per label with
 * one-pixel dividers between them, measures the result and sizes a PopupWindow to fit;
 * showDropDown then places the window centered below the anchor. A tap recolors the labels, passes
 * the label's index to the registered IndexTabClickListener and dismisses the window, and every
 * dismissal also passes -2 to that listener. The listener is read at callback time, so it can be
 * set after construction.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.tool.ViewUtils;

public class MinuteSelectPopup {
	private Context context;
	private View anchorView;
	private View contentView;
	/**
	 * Public so callers can reach the window directly; it is created once in initView and reused
	 * for every show.
	 */
	public PopupWindow popupWindow;
	// 下拉框长度
	private int popupHeight = 0;
	/**
	 * Measured width of the label list, used by showDropDown to center the window under the
	 * anchor.
	 */
	private int popupWidth = 0;
	// 列表item
	private String[] items;
	// 选中分时条目位置
	private int selectedIndex = -1;

	/**
	 * Index of the label drawn in blue when the list is built; a value outside 0..items.length-1,
	 * such as -1, highlights nothing because no loop index matches it.
	 */
	private int default_index = 0;

	public MinuteSelectPopup(SystemBasicActivity activity, RelativeLayout layout, Handler mHandler, String[] minuteText,
			int mSelectedIndex) {

	}

	/**
	 * @param minuteText  分时名称文字
	 * @param defaultIndex 当前分时所在位置
	 */
	public MinuteSelectPopup(Context context, View anchorView, String[] minuteText, int defaultIndex) {
		this.context = context;
		this.anchorView = anchorView;
		this.items = minuteText;
		this.default_index = defaultIndex;
		// initView reads items and default_index, so both must be assigned before this call; items
		// must be non-null.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_select_quote_details_minute, null);
		// Touches that reach the root view itself, rather than being handled by a clickable label,
		// dismiss the popup; returning false does not consume the event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_pop_layout);
		// n labels give n TextViews and n-1 dividers, added in order, for example text, divider,
		// text, divider, text for three labels.
		for (int i = 0; i < items.length; i++) {
			View divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
			// The divider is 45dp wide and 1 pixel high, because LayoutParams sizes are in pixels.
			LinearLayout.LayoutParams layoutParamsdividerParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 45.0F), 1);
			divider.setLayoutParams(layoutParamsdividerParams);

			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setText(items[i]);
			tv.setTextColor(context.getResources().getColor(R.color.C3));
			if(i == default_index){
				tv.setTextColor(context.getResources().getColor(R.color.color_standard_blue));
			}
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 40.0F),
					ViewUtils.dpToPx(context, 35.0F));
			if (i == items.length - 1) {
				// Margins are in pixels, so only the last label gets 15 pixels of space beneath
				// it.
				layoutParams2.setMargins(0, 0, 0, 15);
			}
			tv.setLayoutParams(layoutParams2);
			tv.setBackgroundResource(R.drawable.functionselector);
			layout.addView(tv);
			// A divider is created on every pass but added only after labels that are not last, so
			// none trails the list.
			if (i != items.length - 1) {
				layout.addView(divider);
			}
			// Each listener keeps its label's index and the shared container so it can recolor all
			// siblings on a tap.
			tv.setOnClickListener(new ItemClickListener(i, layout));
		}
		// UNSPECIFIED specs let the list report its natural size, which then becomes the window's
		// width and height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(widthSpec, heightSpec);
		this.contentView = layout;
		anchorView.measure(widthSpec, heightSpec);
		this.popupWidth = layout.getMeasuredWidth();
		this.popupHeight = layout.getMeasuredHeight();
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		popupWindow = new PopupWindow(view, popupWidth, popupHeight);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background is needed for the outside-touch dismissal enabled above to work on
		// older platform versions; showDropDown later swaps in the styled background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Every dismissal, whether by tap, outside touch or dismiss(), reports -2 so the caller
		// can tell a close apart from a selection.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (tabListener != null) {
					tabListener.onTabSelected(-2);
				}
			}
		});
	}

	/**
	 * Does nothing if the window is not showing, so it can be called repeatedly.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showDropDown() {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);

		// The anchor width is read at show time, so the anchor must already be laid out.
		int homeBtnWidth = anchorView.getWidth();
		Drawable dra = context.getResources().getDrawable(R.drawable.minutepopbackgroud);
		popupWindow.setBackgroundDrawable(dra);
		// 让其在homeBtn正下方
		if (!(popupWindow instanceof PopupWindow)) {
			// The x offset centers the popup under the anchor; for example an anchor 200px wide
			// and a popup 120px wide give (200 - 120) / 2 = 40.
			popupWindow.showAsDropDown(anchorView, (homeBtnWidth - popupWidth) / 2, 0);
		} else {
			// popupWindow is declared as a PopupWindow, so for the window built in initView the
			// test above is false and this VdsAgent call is the one made, with the same anchor and
			// offsets.
			VdsAgent.showAsDropDown(popupWindow, anchorView, (homeBtnWidth - popupWidth) / 2, 0);
		}

		// 指定刷新位置 防止重叠
		popupWindow.update();
	}

	/**
	 * Click handler for one label; it knows its own index and the container holding every label
	 * and divider.
	 */
	class ItemClickListener implements View.OnClickListener {
		int position = 0;
		LinearLayout container;

		public ItemClickListener(int position, LinearLayout container) {
			this.position = position;
			this.container = container;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			final int childCount = container.getChildCount();
			// Resets every label to the normal text color before highlighting the tapped one, so
			// exactly one label stays highlighted.
			for (int i = 0; i < childCount; i++) {
				final View child = container.getChildAt(i);
				// Dividers are plain Views, not TextViews, so this check skips them.
				if (child instanceof TextView) {
					((TextView) child).setTextColor(context.getResources().getColor(R.color.color_first_text));
				}
			}
			((TextView) v).setTextColor(context.getResources().getColor(R.color.color_fund_main));

			// The listener receives the index first; the dismiss below then fires onDismiss, so a
			// showing popup also delivers -2 right after.
			if (tabListener != null) {
				tabListener.onTabSelected(position);
			}
			dismiss();
		}
	}

	/**
	 * Stays null until setOnIndexTabClickListener is called; every callback site checks for null
	 * and skips the call.
	 */
	private MinuteSelectPopup.IndexTabClickListener tabListener;

	/**
	 * 事件回调
	 */
	public interface IndexTabClickListener {
		/**
		 * Receives the tapped label's index, or -2 when the popup is dismissed.
		 */
		void onTabSelected(int position);

	}

	/**
	 * 设置tab点击事件
	 */
	public void setOnIndexTabClickListener(MinuteSelectPopup.IndexTabClickListener tabListener) {
		this.tabListener = tabListener;
	}
}
