/*
 * Shows a two-button confirmation dialog whose title, message and button labels come from the
 * constructor, and forwards button taps to a ConfirmCallback. onCreate inflates the layout, sizes
 * the window to 75% of screen width, finds views, fills them and then wires listeners. An empty
 * title hides the whole title area. Either button calls the callback and then dismisses; touching
 * outside cancels the dialog, which reaches only an OnCancelListener, not the callback.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

/**
 * 基金交易确认对话框
 */
public class FundConfirmDialog extends Dialog {

	/**
	 * Kept for inflating the layout in onCreate.
	 */
	private Context context;

	/**
	 * UI
	 */
	private View titleContainer;
	private TextView titleText;
	private TextView tipsText;
	private RelativeLayout cancelBtn;
	private RelativeLayout submitBtn;
	private TextView cancelText;
	private TextView submitText;

	/**
	 * 展示信息
	 */
	private String title;
	private String tips;
	private String cancelLabel;
	private String submitLabel;

	/**
	 * 按钮回调接口
	 */
	private ConfirmCallback callback;

	/**
	 * For example, a 1080 px wide screen gives (int)(1080 * 0.75) = 810 px.
	 */
	private int dialogWidth;

	public FundConfirmDialog(Context context, String title,
			String tips, String cancelLabel, String submitLabel, ConfirmCallback callback) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.tips = tips;
		this.cancelLabel = cancelLabel;
		this.submitLabel = submitLabel;
		this.callback = callback;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.dialogWidth = (int) (dm.widthPixels * 0.75);
	}

	/**
	 * Same as the other constructor, except it also registers cancelListener, which hears back-key
	 * and outside-touch cancels.
	 */
	public FundConfirmDialog(Context context, OnCancelListener cancelListener,
			String title, String tips, String cancelLabel, String submitLabel, ConfirmCallback callback) {
		super(context, R.style.dialog);
		setOnCancelListener(cancelListener);
		this.context = context;
		this.title = title;
		this.tips = tips;
		this.cancelLabel = cancelLabel;
		this.submitLabel = submitLabel;
		this.callback = callback;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.dialogWidth = (int) (dm.widthPixels * 0.75);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.dialog_fund_confirm, null);
		this.setContentView(view);
		this.getWindow().setLayout(dialogWidth,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		this.initViews();
		this.fillData();
		this.bindListeners();
	}

	private void initViews(){
		titleContainer = this.findViewById(R.id.title_container);
		titleText = (TextView) this.findViewById(R.id.tv_title);
		tipsText = (TextView) this.findViewById(R.id.tv_tips);
		cancelBtn = (RelativeLayout) this.findViewById(R.id.cancelBtn);
		submitBtn = (RelativeLayout) this.findViewById(R.id.submitBtn);
		cancelText = (TextView) this.findViewById(R.id.tv_cancelBtn);
		submitText = (TextView) this.findViewById(R.id.tv_submitBtn);
	}

	private void fillData(){
		// The title container is hidden as a whole, so no empty title bar is left.
		if(StringUtils.isEmpty(title)){
			titleContainer.setVisibility(View.GONE);
		}else{
			titleContainer.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}

		tipsText.setText(tips);
		cancelText.setText(cancelLabel);
		submitText.setText(submitLabel);
	}

	private void bindListeners(){
		// 取消
		this.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The callback runs before dismiss, and it must be non-null or the tap throws a
				// NullPointerException.
				FundConfirmDialog.this.callback.onCancel();
				FundConfirmDialog.this.dismiss();
			}
		});

		// 提交
		this.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				FundConfirmDialog.this.callback.onConfirm();
				FundConfirmDialog.this.dismiss();
			}
		});

		// Set here with the listeners; an outside touch cancels the dialog without calling
		// ConfirmCallback.onCancel.
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * 回调接口
	 */
	public interface ConfirmCallback{
		void onCancel();
		void onConfirm();
	}
}
