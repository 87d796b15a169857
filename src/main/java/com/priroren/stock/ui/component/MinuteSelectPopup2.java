/*
 * Builds a PopupWindow that lists the given item texts by an anchor view and sends the index of
 * the tapped item to a Handler. The constructor builds the whole popup at once and measures the
 * list to size the window. show then places the popup by the anchor and dims the host window,
 * which must be a SystemBasicActivity. Picking an item sends its index, and the dismissal that
 * follows sends -2 and restores the host window's full opacity.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.helper.DeviceInfo;

/**
 * 弹出式列表选择框，选中项下标通过 Handler 发送
 */
public class MinuteSelectPopup2 {
	private View contentLayout;

	private Context context;
	private View anchor;
	public PopupWindow popupWindow;
	private Handler handler;

	/**
	 * The measured natural size of the item list, used as the popup size and in the offsets that
	 * show computes.
	 */
	private int popupHeight = 0;
	private int popupWidth = 0;

	/** 列表项文案 */
	private String[] items;

	private int lastIndex = -1;
	/**
	 * The item drawn in the highlight color when the popup is built. Indices start at 0, and a
	 * value outside the range highlights nothing.
	 */
	private int selectedIndex = 0;

	public MinuteSelectPopup2(Context context, View anchor, Handler handler, String[] items, int selectedIndex) {
		super();
		this.context = context;
		this.anchor = anchor;
		this.handler = handler;
		this.items = items;
		this.selectedIndex = selectedIndex;
		buildPopup();
	}

	/**
	 * 构建弹出式对话框
	 */
	@SuppressWarnings("deprecation")
	private void buildPopup() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_select_quote_details_minute, null);

		// A touch that reaches the root view, rather than being taken by an item, dismisses the
		// popup. Returning false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MinuteSelectPopup2.this.dismiss();
				return false;
			}
		});

		// 界面
		final LinearLayout ll_pop_layout = (LinearLayout) view.findViewById(R.id.ll_pop_layout);

		// 依次添加列表项及分隔线
		for (int index = 0; index < items.length; index++) {
			// A 1 px separator follows every item except the last, so n items give 2n-1 children;
			// for example, 3 items give 5.
			View line = new View(context);
			line.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setText(items[index]);
			textView.setTextColor(context.getResources().getColor(R.color.color_first_text));
			// The preselected item gets the highlight color in place of the normal text color.
			if(index == selectedIndex){
				textView.setTextColor(context.getResources().getColor(R.color.color_fund_main));
			}
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setPadding(20, 20, 20, 20);
			textView.setBackgroundResource(R.drawable.functionselector);
			ll_pop_layout.addView(textView);

			if (index != items.length - 1) {
				ll_pop_layout.addView(line);
			}

			// Each listener keeps its item's index and the list, so that a click can recolor every
			// item.
			textView.setOnClickListener(new ItemClickListener(index, ll_pop_layout));
		}

		// UNSPECIFIED specs measure the list at its natural size, which then becomes the popup's
		// width and height.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		ll_pop_layout.measure(w, h);
		contentLayout = ll_pop_layout;
		this.anchor.measure(w, h);

		popupWidth = ll_pop_layout.getMeasuredWidth();
		popupHeight = ll_pop_layout.getMeasuredHeight();
		int[] location = new int[2];
		this.anchor.getLocationOnScreen(location);

		// The popup is touchable, focusable and outside-touchable, so touches outside it can close
		// it.
		popupWindow = new PopupWindow(view, popupWidth, popupHeight);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Every dismissal, whether by item, by outside touch or by dismiss(), sends -2 and resets
		// the host window alpha to 1.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(-2);
				WindowManager.LayoutParams params = ((SystemBasicActivity)context).getWindow().getAttributes();
				params.alpha = 1f;
				((SystemBasicActivity)context).getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * Does nothing when the popup is not showing.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The x offset (anchor width - popup width) / 2 centers the popup on the anchor; for example,
	 * 300 and 200 give 50.
	 */
	public void show() {
		int[] location = new int[2];
		this.anchor.getLocationInWindow(location);
		int xPos = this.anchor.getWidth();

		// If the anchor's top lies more than 320 dp down the window (960 px at density 3), the
		// popup is lifted by its own height plus 16 dp from the anchor's bottom edge. Otherwise it
		// drops straight down below the anchor.
		if (location[1] > 320 * DeviceInfo.displayMetrics.density) {
			int yOffset = (int) (-popupHeight - 16 * DeviceInfo.displayMetrics.density);
			if (!(popupWindow instanceof PopupWindow)) {
				popupWindow.showAsDropDown(this.anchor, (xPos - popupWidth) / 2, yOffset);
			} else {
				VdsAgent.showAsDropDown(popupWindow, this.anchor, (xPos - popupWidth) / 2, yOffset);
			}
		} else {
			if (!(popupWindow instanceof PopupWindow)) {
				popupWindow.showAsDropDown(this.anchor, (xPos - popupWidth) / 2, 0);
			} else {
				VdsAgent.showAsDropDown(popupWindow, this.anchor, (xPos - popupWidth) / 2, 0);
			}
		}

		// Dims the host window to half opacity while the popup shows; onDismiss sets it back to 1.
		WindowManager.LayoutParams params = ((SystemBasicActivity) context).getWindow().getAttributes();
		params.alpha = 0.5f;

		((SystemBasicActivity) context).getWindow().setAttributes(params);

		popupWindow.update();
	}

	/**
	 * Handles a click on one item: it highlights that item and reports the item's index.
	 */
	class ItemClickListener implements View.OnClickListener {
		int index = 0;
		LinearLayout ll_list;

		public ItemClickListener(int index, LinearLayout ll_list) {
			super();
			this.index = index;
			this.ll_list = ll_list;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Separators are plain Views, so only the item TextViews are reset to the normal
			// color.
			int count = ll_list.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = ll_list.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTextColor(context.getResources().getColor(R.color.color_first_text));
				}
			}
			((TextView) v).setTextColor(context.getResources().getColor(R.color.color_fund_main));
			// The index is sent before dismiss, so the handler receives it ahead of the -2 that
			// onDismiss sends.
			handler.sendEmptyMessage(index);
			dismiss();
		}
	}

}
