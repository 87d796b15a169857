/*
 * Resets the trade password using an ID-card number and an SMS code. Tapping get-code starts a
 * 60-second countdown on that button and sends a code request, and the submit button's background
 * follows whether both inputs hold text. Both requests use request ID 196 and are told apart in
 * updateViewData by the reply's action: a code-sent reply shows a toast, while a check reply
 * closes this screen and opens the binding-steps screen with the returned message. A failed reply
 * carrying a message stops the countdown so a new code can be requested.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

/**
 * 忘记交易密码界面
 */
public class FinancialForgetPassActivity extends SystemBasicSubActivity {

	private EditText idCardInput;
	private TextView mobileTipView;
	private EditText verifyCodeInput;
	private Button getCodeButton;
	private Button submitButton;

	/**
	 * Holds the latest countdown; it is replaced on each get-code tap and cancelled in onDestroy
	 * so ticks do not touch views after the screen is gone.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_find_pass);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getViews();
		showBoundMobile();
		// Listeners are bound after getViews, which looks up every view they use.
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void getViews() {
		idCardInput = (EditText) findViewById(R.id.idCard);
		mobileTipView = (TextView) findViewById(R.id.mobileTip);
		verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
		getCodeButton = (Button) findViewById(R.id.getCodeBtn);
		submitButton = (Button) findViewById(R.id.submitBtn);
	}

	private void showBoundMobile() {
		titleNameView.setText("找回交易密码");
		// The text shown as the bound mobile number is taken from the application's mobile
		// field. It is displayed only when that value is non-empty.
		String mobile = ((MyApplication)getApplication()).mobile;
		if (!StringUtils.isEmpty(mobile)) {
			mobileTipView.setText("您绑定的手机号  " + mobile);
		}
	}

	private void bindListeners() {
		idCardInput.addTextChangedListener(inputWatcher);
		verifyCodeInput.addTextChangedListener(inputWatcher);

		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The countdown starts before the request goes out, and cancelCountDown restores
				// the button if the reply fails.
				startCountDown();
				requestVerifyCode();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String idCardNumber = idCardInput.getText().toString();
				String verifyCode = verifyCodeInput.getText().toString();

				// Empty fields do nothing here; the watcher only changes the button's background
				// and does not disable it.
				if(!idCardNumber.equals("") && !verifyCode.equals("")){
					requestPasswordReset();
				}
			}
		});
	}

	@Override
	protected void refreshData() {

	}

	private void requestVerifyCode() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(29);
		addRequestToRequestCache(requestContext);
	}

	private void requestPasswordReset() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(31);
		// The typed code goes in the ID field and the card number in the card ID field.
		requestContext.setId(verifyCodeInput.getText().toString());
		requestContext.setCardID(idCardInput.getText().toString());
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 196) {
			TradeLCBasicData lcData = FinancialResponseParser.parseAccountInfo(resultStr);
			if (TradeLcResultChecker.checkLcResult(lcData, this, null)) {
				if (lcData.getAction().equals("pwdsetgetcode")) {
					ToastTool.showToast("已发送");
				} else if (lcData.getAction().equals("vocecheck")) {
					// finish runs before moveNextActivity, so this screen closes as the
					// binding-steps screen opens with index 5 and the reply message as its ID.
					finish();
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setIndex(5);
					requestContext.setId(lcData.getMessage());
					moveNextActivity(FinacialBindStepsActivity.class, requestContext);
				}
			} else {
				// lcData may be null on this path, so it is checked before its message is read.
				if (lcData != null && lcData.getMessage() != null) {
					cancelCountDown();
				}
			}
		}
	}

	private TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit in either field, so the submit background always matches the
			// current text; the local named password holds the ID-card text.
			String password = idCardInput.getText().toString();
			String verifyCode = verifyCodeInput.getText().toString();

			if(!password.equals("")&&!verifyCode.equals("")){
				setButtonStyle(submitButton, true);
			}else {
				setButtonStyle(submitButton, false);
			}
		}
	};

	/**
	 * 开始倒计时
	 */
	@SuppressWarnings("deprecation")
	private void startCountDown() {
		// 60000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 59999 ms shows 59, and
		// keeps the button unclickable until onFinish.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(millisUntilFinished
						/ 1000 + "秒后重新获取");
				getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
				getCodeButton.setClickable(false);
			}

			@Override
			public void onFinish() {
				getCodeButton.setText("重新获取");
				getCodeButton.setClickable(true);
				setButtonStyle(getCodeButton, true);
			}
		}.start();
	}

	/**
	 * 取消倒计时
	 */
	private void cancelCountDown() {
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			// cancel stops the ticks without calling onFinish, so it is called here directly to
			// restore the button text, clickability and background together.
			countDownTimer.onFinish();
		}
	}

	/**
	 * 根据是否按钮是否可用设置背景
	 */
	private void setButtonStyle(Button button, boolean isAvailable) {
		if (isAvailable) {
			button.setBackgroundResource(R.drawable.shape_button_finacial);
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}
}
