/*
 * A confirmation dialog, 85% of the screen wide, that shows an optional title, a message and
 * either a single OK button or a sure/cancel pair. Both constructors only store values. onCreate
 * inflates the layout, then initViews finds the views, bindData fills or hides them from the
 * stored fields, and setListeners wires the buttons; this order matters because each step uses the
 * views found by the one before. A button click dismisses the dialog and then reports through a
 * Handler message, a ButtonCallback, or both, whichever was supplied.
 */
package com.teldavan.library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.util.CommonUtil;

public class MessageDialog extends Dialog {
	private Handler handler;
	private boolean twoButtons;
	private String title;
	/**
	 * When this equals 1, bindData paints the message in the standard red and both pair buttons in
	 * the standard black.
	 */
	int urgent;
	private Context context;
	private String sureText;
	private String cancelText;
	private Button okButton, sureButton, cancelButton;
	private LinearLayout twoButtonLayout;
	private TextView titleView;
	private TextView infoView;
	private View titleDivider;
	private int dialogWidth;
	private String okText;
	private String linkText;
	private SpannableString message;
	private ButtonCallback sureListener;
	private ButtonCallback cancelListener;
	private boolean highlightSure;
	private LinearLayout specialLayout;
	private LinearLayout updatePwdLayout;
	private TextView tipView;

	/**
	 * Callback form: there is no title or handler, so clicks are reported only through
	 * sureListener and cancelListener.
	 */
	public MessageDialog(Context context, boolean twoButtons, String message, String sureButtonText, String cancelButtonText, ButtonCallback sureListener, ButtonCallback cancelListener) {
		super(context, R.style.dialog);
		this.twoButtons = twoButtons;
		this.message = new SpannableString(message);
		this.context = context;
		this.sureText = sureButtonText;
		this.cancelText = cancelButtonText;
		this.sureListener = sureListener;
		this.cancelListener = cancelListener;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide screen gives 1080 * 0.85 = 918 pixels, which onCreate applies
		// to the window.
		dialogWidth = (int) (displayMetrics.widthPixels * 0.85);

	}

	/**
	 * Handler form: there are no callbacks, so OK and sure send message 0 to the handler and
	 * cancel sends 1.
	 */
	public MessageDialog(Context context, Handler handler, boolean twoButtons, String title, String message, String okButtonText, String sureButtonText, String cancelButtonText) {
		super(context, R.style.dialog);
		this.handler = handler;
		this.twoButtons = twoButtons;
		this.title = title;
		this.message = new SpannableString(message);
		this.context = context;
		this.okText = okButtonText;
		this.sureText = sureButtonText;
		this.cancelText = cancelButtonText;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		dialogWidth = (int) (displayMetrics.widthPixels * 0.85);
	}

	/**
	 * This is read in bindData, which runs from onCreate, so it must be set before the dialog is
	 * first shown to take effect.
	 */
	boolean cancelable = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(context);
		setContentView(inflater.inflate(R.layout.dialog_pz_dt, null));
		// Sets the window to the precomputed width and lets the height follow the inflated
		// content.
		getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		initViews();
		bindData();
		setListeners();

	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.ok);
		sureButton = (Button) findViewById(R.id.sure);
		cancelButton = (Button) findViewById(R.id.cancel);
		twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
		titleView = (TextView) findViewById(R.id.dialogTitle);
		infoView = (TextView) findViewById(R.id.info);
		titleDivider = findViewById(R.id.titleDivider);
		specialLayout = (LinearLayout) findViewById(R.id.ll_special_layout);
		updatePwdLayout = (LinearLayout) findViewById(R.id.ll_update_pwd);
		tipView = (TextView) findViewById(R.id.tv_tip1);
	}

	private void bindData() {
		// A null or empty title hides both the title view and its divider line.
		if ((title == null) || ("".equals(title))) {
			titleView.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		// The span covers the first occurrence of linkText in the message; for example, the
		// message "Read the terms" with linkText "terms" is spanned from 9 to 14.
		if (!CommonUtil.isEmptyString(linkText)) {
			message.setSpan(new LinkSpan(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
				}
			}), message.toString()
					.indexOf(linkText), message.toString().indexOf(linkText)
					+ linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			infoView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
				}
			});
		}

		infoView.setText(message);
		if(1 == urgent){
			infoView.setTextColor(context.getResources().getColor(R.color.color_standard_red));
			sureButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
			cancelButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
		}
		// A message with a line break is left-aligned, and a single-line message is centered.
		if (this.message != null && this.message.toString().contains("\n")) {
			infoView.setGravity(Gravity.LEFT);
		} else {
			infoView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		if (this.message == null
				|| CommonUtil.isEmptyString(this.message.toString())) {
			// message为空，隐藏提示信息展示tv
			infoView.setVisibility(View.GONE);
		}
		// With two buttons the single OK button is hidden. Each button keeps its layout text
		// unless a non-empty label was given.
		if (twoButtons) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);


			if (!"".equals(sureText) && sureText != null) {
				sureButton.setText(sureText);
			}

			if (!"".equals(cancelText) && cancelText!= null) {
				cancelButton.setText(cancelText);
			}
		} else {
			twoButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			if (!"".equals(okText) && okText != null) {
				okButton.setText(okText);
			}
		}

		// This runs after the urgent colouring, so the C13 colour wins on the sure button when
		// both are set.
		if(highlightSure){
			sureButton.setTextColor(context.getResources().getColor(R.color.C13));
		}

		if (cancelable) {
			this.setCancelable(true);
		}else{
			this.setCancelable(false);
		}
	}

	/**
	 * OK and sure behave alike: each dismisses first, then sends 0 and calls sureListener when
	 * those are present. Cancel sends 1 and calls cancelListener instead.
	 */
	private void setListeners() {
		// 确认键监听
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Dismissal is requested before any notification, so receivers run once the dialog
				// is closing.
				MessageDialog.this.dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				if (sureListener != null) {
					sureListener.onConfirm();
				}
			}
		});
		// 确认键监听
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MessageDialog.this.dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				if (sureListener != null) {
					sureListener.onConfirm();
				}
			}
		});

		// 取消键监听
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MessageDialog.this.dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				if(cancelListener!=null){
					cancelListener.onConfirm();
				}
			}
		});

	}

	/**
	 * A clickable span used for linkText: it draws its text in a fixed colour without an underline
	 * and forwards clicks to the wrapped listener.
	 */
	class LinkSpan extends ClickableSpan implements View.OnClickListener {
		private View.OnClickListener clickListener;

		public LinkSpan(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		@Instrumented
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);
			// Resets the TextView background to transparent on each click, then delegates to the
			// wrapped listener.
			widget.setBackgroundColor(Color.TRANSPARENT);
			clickListener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xFF498FF2);
			ds.setUnderlineText(false);
		}

	}
	/**
	 * A single-method callback used for both the sure and the cancel actions; which action ran is
	 * known only by which instance was passed.
	 */
	public interface ButtonCallback {

		void onConfirm();

	}
}
