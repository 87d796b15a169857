/*
 * Builds a small action popup for one list item, placed relative to an anchor view, and reports
 * choices through the caller's Handler. The constructor inflates and measures the content right
 * away, so the size is known before show positions it. The stick action posts what 1 and delete
 * posts what 0, both with the item position in arg1, and each then closes the popup. Any dismissal
 * posts -2 and resets the activity window alpha to fully opaque. Hiding the extra buttons removes
 * the stick action and its separator line.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.priroren.stock.tool.StringUtils;

public class StockActionPopup {

	private Context context;
	private Handler handler;
	public PopupWindow popupWindow;

	private View anchorView;
	private View contentView;
	private int popupHeight = 0;
	private int popupWidth = 0;
	private int selectedPosition = -1;
	private int itemPosition = 0;

	int anchorWidth;
	boolean hideExtraButtons;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public StockActionPopup(Context context, View anchorView, int itemPosition,
			int anchorWidth, boolean hideExtraButtons, Handler handler) {

		this.context = context;
		this.anchorView = anchorView;
		this.handler = handler;
		this.anchorWidth = anchorWidth;
		this.hideExtraButtons = hideExtraButtons;
		this.itemPosition = itemPosition;

		initPopup();
	}

	/**
	 * 初始化选择对话框
	 */
	private void initPopup() {

		// init the pop view
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.pop_select_list_my_sotck,
				null);
		// A touch the buttons do not consume reaches the root view and closes the popup. Returning
		// false leaves the event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		LinearLayout layout = (LinearLayout) popView
				.findViewById(R.id.ll_pop_layout);
		TextView stickButton = (TextView) popView.findViewById(R.id.stick_button);
		TextView lineText = (TextView) popView.findViewById(R.id.line_txt);
		TextView deleteButton = (TextView) popView
				.findViewById(R.id.delete_button);

		if (hideExtraButtons) {
			stickButton.setVisibility(View.GONE);
			lineText.setVisibility(View.GONE);
		}

		stickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Message stickMessage = Message.obtain();
				stickMessage.what = 1;
				stickMessage.arg1 = itemPosition;
				handler.sendMessage(stickMessage);
				dismiss();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Message deleteMessage = Message.obtain();
				deleteMessage.what = 0;
				deleteMessage.arg1 = itemPosition;
				handler.sendMessage(deleteMessage);
				dismiss();
			}
		});

		// Unspecified specs let the layout report its natural size, which then sizes the
		// PopupWindow.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		layout.measure(w, h);

		contentView = layout;

		anchorView.measure(w, h);
		popupWidth = StringUtils.getViewWidth(layout);
		popupHeight = layout.getMeasuredHeight();

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		popupWindow = new PopupWindow(popView, popupWidth, popupHeight);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// make it can response the back key
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// when the popupwindow has been dismissed, we should send a message
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(-2);
				// The context must be a SystemBasicActivity here, or this cast throws.
				WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow()
						.getAttributes();
				lp.alpha = 1f;
				((SystemBasicActivity) context).getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * dismiss the selecting Dialog
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 显示选择对话框
	 */
	public void show() {

		int[] location = new int[2];
		anchorView.getLocationInWindow(location);

		// For example, anchorWidth 400 and popupWidth 200 give an x offset of 100.
		int xoffSet = anchorWidth / 2 - popupWidth / 2;
		// For example, an anchor top at y 600 in the window and a 120 px popup give 465, which
		// puts the popup's bottom 15 px above the anchor's top.
		int yoffSet = location[1] - popupHeight - 15;

		VdsAgent.showAtLocation(popupWindow, anchorView
				, Gravity.TOP, xoffSet, yoffSet);
		popupWindow.update();
	}
}
