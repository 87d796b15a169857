/*
 * Checks a mobile number with an SMS code, using request 265 twice: type 1 asks for a code for the
 * number, and type 2 sends the code with the verifyId returned by the first step. Both buttons
 * start disabled, and a text watcher enables them as the fields fill. Pressing the code button
 * starts a 60-second countdown that blocks it. A successful check saves the number through
 * BrokerManager, sets the result and closes the screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class VerifyMobileActivity extends SystemBasicSubActivity {
	private EditText mobileEdit, verifyCodeEdit;
	private Button getCodeButton, submitButton;
	/**
	 * requestId comes from the launching request; verifyId is filled in by the first 265 reply and
	 * sent with the second.
	 */
	private String requestId, verifyId;
	private int type;
	/**
	 * Stays null until the first code request; cancelCountDown checks for this.
	 */
	private CountDownTimer timer;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.verifymobile);
	}
	
	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no initRequest, requestId stays null and type stays 0, so setRegisterResult sets no
		// result.
		if (initRequest != null) {
			requestId = initRequest.getId();
			type = initRequest.getType();
		}
		
		titleNameView.setText("手机号注册");
		titleRefreshBtn.setVisibility(View.GONE);
		
		mobileEdit = (EditText)findViewById(R.id.mobile);
		verifyCodeEdit = (EditText)findViewById(R.id.verifyCode);
		getCodeButton = (Button)findViewById(R.id.getCodeBtn);
		submitButton = (Button)findViewById(R.id.submitBtn);
		getCodeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		getCodeButton.setEnabled(false);
		submitButton.setEnabled(false);
		mobileEdit.addTextChangedListener(textWatcher);
		verifyCodeEdit.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so that no tick touches the button after the screen is gone.
		cancelCountDown();
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateButtonStates();
		}
	};
	
	/**
	 * The code button is enabled only for a trimmed number of exactly 11 characters and only while
	 * the button is clickable; for example, 10 digits keeps it grey. Submit needs both fields
	 * non-empty and does not check the number's length.
	 */
	private void updateButtonStates() {
		String mobile = mobileEdit.getText().toString().trim();
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		// The isClickable check keeps typing from enabling the button during a countdown, because
		// onTick sets clickable to false.
		if (!StringUtils.isEmpty(mobile) && getCodeButton.isClickable() && mobile.length() == 11) {
			setButtonState(getCodeButton, true);
		} else {
			setButtonState(getCodeButton, false);
		}
		if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(verifyCode)) {
			setButtonState(submitButton, true);
		} else {
			setButtonState(submitButton, false);
		}
	}
	
	/**
	 * Pairs the enabled state with the red background and the disabled state with the grey one.
	 */
	private void setButtonState(Button button, boolean enabled) {
		if (enabled) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.shape_button_red);
		} else {
			button.setEnabled(false);
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				case R.id.getCodeBtn:
					if (!StringUtils.isEmpty(mobileEdit.getText().toString().trim())) {
						// The countdown starts before the request is queued, so a second tap is
						// blocked at once.
						startCountDown();
						sendVerifyCode();
					} else {
						ToastTool.showToast("请输入手机号");
					}
					break;
				case R.id.submitBtn:
					submitVerifyCode();
					break;
			}
		}
	};

	/**
	 * Queues a type 1 request with requestId and the number; the reply comes back through
	 * updateViewData with what 265.
	 */
	private void sendVerifyCode() {
		String mobile = mobileEdit.getText().toString().trim();
		if (!StringUtils.isEmpty(mobile)) {
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(265);
			context.setType(1);
			context.setId(requestId);
			context.setUserPhone(mobile);
			addRequestToRequestCache(context);
		}
	}

	/**
	 * Sends type 2 with the number, code and verifyId; verifyId is still null if no code request
	 * has succeeded yet.
	 */
	private void submitVerifyCode() {
		boolean action = true;
		String verifyCode = this.verifyCodeEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		if (StringUtils.isEmpty(verifyCode)) {
			action = false;
		}

		if (action) {
			showDialog(0);
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(265);
			context.setType(2);
			context.setUserPhone(mobile);
			context.setVerifyCode(verifyCode);
			context.setId(verifyId);
			addRequestToRequestCache(context);
		}
	}
	
	private void startCountDown() {
		// Runs 60000 ms with 1000 ms ticks, and the label shows whole seconds left; for example,
		// 45300 ms gives "45秒". Each tick keeps the button grey and unclickable.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText((millisUntilFinished / 1000 ) + "秒");
				getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
				getCodeButton.setClickable(false);
			}
			
			@Override
			public void onFinish() {
				getCodeButton.setText("获取验证码");
				getCodeButton.setClickable(true);
				setButtonState(getCodeButton, true);
			}
		}.start();
	}
	
	// Stops the timer and restores the code button right away
	private void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
			// cancel() alone does not run onFinish, so it is called here to reset the button.
			timer.onFinish();
		}
	}
	
	@Override
	protected void updateViewData(int what, String json) {
		super.updateViewData(what, json);

		// Request 265 answers both sending the SMS code and verifying it
		if (what == 265) {
			// parseBrokerResult fills the static fields read below; action tells which of the two
			// steps replied.
			BrokerResolver.parseBrokerResult(json);
			if ("smsmessagecheck".equals(BrokerResolver.action)) {
				if ("1".equals(BrokerResolver.result)) {
					// A successful code send keeps the countdown running and stores isSet as the
					// id for the later submit.
					verifyId = BrokerResolver.isSet;
				} else {
					cancelCountDown();
					ToastTool.showToast(BrokerResolver.message);
				}
			} else if ("smsmessageverify".equals(BrokerResolver.action)) {
				// The countdown ends whether the check passes or fails.
				cancelCountDown();
				if ("1".equals(BrokerResolver.result)) {
					// The number is saved and the result set before finish closes the screen.
					BrokerManager.saveOpenTradeValue(this, requestId, mobileEdit.getText().toString().trim());
					setRegisterResult();
					finish();
				} else {
					ToastTool.showToast(BrokerResolver.message);
				}
			}
		}
	}
	
	private void setRegisterResult() {
		// Result code 4 is set only when the screen was started with type 2.
		if (type == 2) {
			setResult(4);
		}
	}
}
