/*
 * Displays a single styled text bubble, with caller-chosen text and background, in a PopupWindow
 * near an anchor view. The constructor inflates and fills the layout, measures its inner container
 * and sizes the window to that measurement. Callers then show the window either at explicit
 * offsets or at a horizontal position derived from the anchor's window location and the popup
 * width. Touches on the popup's root view, and touches outside it, dismiss the window.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;

public class QuantDropdownPopup {
	private Context context;
	private View anchorView;
	private View contentView;
	/**
	 * Public so callers can reach the window directly; it is created once in initView.
	 */
	public PopupWindow popupWindow;
	// 下拉框长度
	private int popupHeight = 0;
	private int popupWidth = 0;
	private String text;
	/**
	 * Drawable resource id applied as the bubble's background.
	 */
	private int backgroundRes;

	public QuantDropdownPopup(Context context, View anchorView, String text, int backgroundRes) {
		this.context = context;
		this.anchorView = anchorView;
		this.text = text;
		this.backgroundRes = backgroundRes;
		// initView reads text and backgroundRes, so both are assigned first.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_quant_dropdown_layout, null);
		// Touches that reach the root view dismiss the popup; returning false does not consume the
		// event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		TextView titleView = (TextView) view.findViewById(R.id.tv_quant_guide);
		titleView.setText(text);
		titleView.setBackgroundResource(backgroundRes);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_pop_layout);

		// UNSPECIFIED specs let the container report its natural size, which becomes the window
		// size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(widthSpec, heightSpec);
		contentView = layout;
		anchorView.measure(widthSpec, heightSpec);
		popupWidth = layout.getMeasuredWidth();
		popupHeight = layout.getMeasuredHeight();
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		popupWindow = new PopupWindow(view, popupWidth, popupHeight);

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background is needed for outside-touch dismissal to work on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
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

	/**
	 * Shows the popup with TOP gravity at the given x and y offsets; the anchor view supplies only
	 * the window token.
	 */
	public void showAtPosition(int x, int y) {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		// The animation style is set before showing because a style change takes effect on the
		// next show.
		popupWindow.setAnimationStyle(R.style.popWindow_animation);
		if (!(popupWindow instanceof PopupWindow)) {
			popupWindow.showAtLocation(anchorView, Gravity.TOP, x, y);
		} else {
			VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.TOP, x, y);
		}
	}

	public void showAtLeftOffset(int y) {
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		popupWindow.setAnimationStyle(R.style.popWindow_animation);
		if (!(popupWindow instanceof PopupWindow)) {
			// The popup is placed one and a half popup widths left of the anchor's x; for example
			// an anchor at x 500 and a width of 200 give 500 - 300 = 200. The multiplication runs
			// before the integer division, so a width of 101 gives 303 / 2 = 151.
			popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, y);
		} else {
			VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, y);
		}
	}

}
