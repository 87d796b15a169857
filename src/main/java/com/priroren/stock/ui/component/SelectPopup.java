/*
 * Shows a full-width popup with two option buttons that share one caller-supplied click listener.
 * A touch released above the inner pop_layout area dismisses the popup, and every touch on the
 * root view is consumed.
 */
package com.priroren.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priroren.stock.R;

public class SelectPopup extends PopupWindow {
	private View contentView;
	private TextView pop_select1;
	private TextView pop_select2;

	public SelectPopup(final Activity context,View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.select_pop_dialog, null);
		
		pop_select1 = (TextView) contentView.findViewById(R.id.btn_pop_select1);
		pop_select2 = (TextView) contentView.findViewById(R.id.btn_pop_select2);
		
		// Both buttons report to the same listener, which must tell them apart by view id.
		pop_select1.setOnClickListener(onClickListener);
		pop_select2.setOnClickListener(onClickListener);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popWindow_animation);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// For example, with pop_layout's top at 500, releasing at y 300 dismisses the popup and
		// releasing at 600 leaves it open.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including ones that do not
				// dismiss.
				return true;
			}
		});
	}
	
}
