/*
 * Shows a dialog that asks for a phone number, with an optional title, a tips line, left and right
 * buttons and a submit button. The constructor stores the texts and the listener and fixes the
 * width at three quarters of the screen width; onCreate inflates the layout, then looks up the
 * views, fills them and wires the clicks, in that order because each step needs the one before it.
 * The left and right buttons call their listener method and close the dialog, while submit closes
 * it only after the entered text passes StringUtils.isPhoneNumber and otherwise shows a toast and
 * keeps it open.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class PhoneInputDialog extends Dialog {
	private Context context;
	private String title;
	private String tips;
	private int dialogWidth;
	private PhoneInputListener listener;

	private TextView titleView;
	private TextView tipsView;
	private TextView leftButtonView;
	private TextView rightButtonView;
	private EditText phoneEdit;
	private View titleContainer;
	private Button submitButton;

	public PhoneInputDialog(Context context, String title, String tips, PhoneInputListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.tips = tips;
		this.listener = listener;

		// Width is 75% of the screen width, truncated to an int; for example 1080 pixels gives
		// 810.
		this.dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_quant_phone, null);
		this.setContentView(view);
		// The window width is fixed after the content is set, and its height wraps the inflated
		// layout.
		this.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		// initViews must run after setContentView, because findViewById searches the content set
		// above.
		initViews();
		setupContent();
		bindListeners();

	}

	private void initViews() {
		titleContainer = findViewById(R.id.title_container);
		titleView = (TextView) findViewById(R.id.tv_title);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		leftButtonView = (TextView) findViewById(R.id.tv_bottom_left);
		rightButtonView = (TextView) findViewById(R.id.tv_bottom_right);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		submitButton = (Button) findViewById(R.id.submitBtn);
	}

	private void setupContent() {
		// A null or empty title hides the whole title container rather than leaving an empty
		// header.
		if (!StringUtils.isEmpty(title)) {
			titleContainer.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleContainer.setVisibility(View.GONE);
		}
		tipsView.setText(tips);

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * The listener is called without a null check, so a non-null PhoneInputListener must be
	 * supplied to the constructor.
	 */
	private void bindListeners() {
		leftButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				listener.onLeftClick();
				dismiss();
			}
		});

		rightButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				listener.onRightClick();
				dismiss();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Invalid input shows a toast and leaves the dialog open without calling the
				// listener; valid input is passed to onSubmit before the dialog closes.
				if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
					ToastTool.showToast("手机格式有误");
				}else {
					listener.onSubmit(phoneEdit.getText().toString());
					dismiss();
				}
			}
		});

		// Tapping outside closes the dialog without calling any listener method.
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Callbacks for the three buttons; onSubmit receives only text that passed the phone-number
	 * check.
	 */
	public interface PhoneInputListener {
		void onLeftClick();

		void onSubmit(String phone);

		void onRightClick();
	}

}
