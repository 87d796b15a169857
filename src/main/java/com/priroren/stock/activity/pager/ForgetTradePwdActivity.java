/*
 * Recovers a trade password by SMS: it shows the bound phone, sends a code to it, then checks the
 * code together with an ID card number. Every request uses ID 251 and differs only by type, with 6
 * on creation, 3 from the code button and 4 from submit. updateViewData dispatches on the action
 * string in the parsed response. A successful smsmessagecheck closes this screen and opens
 * TradePwdSetResetActivity. A 60-second countdown locks the code button, and a text watcher styles
 * the submit button from both fields.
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
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

/**
 * 忘记密码
 * 
 */
public class ForgetTradePwdActivity extends SystemBasicSubActivity {
	private EditText idCardEdit;
	private EditText verifyCodeEdit;
	private TextView mobileTipText;
	/**
	 * Set only from the getphone response; requestSendSms sends whatever it holds at that time.
	 */
	private String userPhone;
	private Button getCodeButton;
	private Button submitButton;
	/**
	 * Each code-button click creates a new timer here, replacing the reference to the earlier one.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.financial_find_pass);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initTexts();
		setListeners();
	}

	private void initViews() {
		idCardEdit = (EditText) findViewById(R.id.idCard);
		mobileTipText = (TextView) findViewById(R.id.mobileTip);
		verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
		getCodeButton = (Button) findViewById(R.id.getCodeBtn);
		submitButton = (Button) findViewById(R.id.submitBtn);
	}

	private void initTexts() {
		titleNameView.setText("找回交易密码");
		mobileTipText.setText("您绑定的手机号  ");
		requestPhone();
	}

	private void setListeners() {
		idCardEdit.addTextChangedListener(inputWatcher);
		verifyCodeEdit.addTextChangedListener(inputWatcher);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The countdown starts before the request is queued; a failed sendsmsmessage
				// response later calls cancelCountDown to release the button.
				startCountDown();
				requestSendSms();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String cardID = idCardEdit.getText().toString();
				String verifyCode = verifyCodeEdit.getText().toString();

				// The submit button is always clickable, so this check is what stops a request
				// while either field is empty.
				if (!cardID.equals("") && !verifyCode.equals(""))
					requestVerifyCode();
			}
		});
	}

	/**
	 * 手机号
	 */
	private void requestPhone()
	{
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(6);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 发送验证码
	 */
	private void requestSendSms()
	{
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setUserPhone(userPhone);
		requestContext.setType(3);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 验证码验证
	 */
	private void requestVerifyCode()
	{
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(4);
		requestContext.setVerifyCode(verifyCodeEdit.getText().toString());
		requestContext.setCardID(idCardEdit.getText().toString());
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 验证码倒计时
	 */
	private void startCountDown()
	{
		// Runs for 60000 ms with a tick every 1000 ms; integer division gives whole seconds, so
		// 59999 ms shows "59秒后重新获取".
		countDownTimer = new CountDownTimer(60000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
				getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
				// Every tick reapplies the gray, unclickable state.
				getCodeButton.setClickable(false);
			}

			public void onFinish()
			{
				getCodeButton.setText("重新获取");
				getCodeButton.setClickable(true);
				// Restores the active style that the ticks replaced.
				setButtonStyle(getCodeButton, true);
			}
		};
		countDownTimer.start();
	}

	/**
	 * 停止计时器
	 */
	private void cancelCountDown()
	{
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			// CountDownTimer.cancel does not call onFinish, so it is called directly to reset the
			// button's label, clickability and style.
			countDownTimer.onFinish();
		}
	}

	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not update the button after the screen is gone; onFinish
		// is not called here.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 数据源返回后的更新
	 */
	@Override
	protected void updateViewData(int action, String content)
	{
		super.updateViewData(action, content);
		
		// Only responses to request 251 are handled; other actions only reach the base class.
		if (action != 251) return;
		
		CommonData data = CommonResponseParser.parseCommonResult(content);		
		
		// A result code of 0 counts as success; the action string then tells which of the three
		// requests answered.
		if (data.getResultCode() == 0)
		{
			if (data.getAction().equals("sendsmsmessage"))
			{
				ToastTool.showToast("已发送");
			}else if (data.getAction().equals("smsmessagecheck"))
			{
				// The screen is finished and the reset screen opened with index 3, and the
				// response message is passed as its id.
				finish();				
				ActivityRequestContext requestContext = new ActivityRequestContext(-1);
				requestContext.setIndex(3);
				requestContext.setId(data.getMessage());
				moveNextActivity(TradePwdSetResetActivity.class, requestContext);
			}else if (data.getAction().equals("getphone"))
			{
				userPhone = data.getMessage();
				// An empty number shows the bare prefix; a non-empty one goes through
				// StringUtils.setPrefixedText with the same prefix.
				if(StringUtils.isEmpty(userPhone))
					mobileTipText.setText("您绑定的手机号  "+ userPhone);
				else
				{
					StringUtils.setPrefixedText(userPhone, mobileTipText, "您绑定的手机号  ");
				}
			}
		} else if (data != null && data.getMessage() != null)
		{
			// On failure, a failed SMS send ends the countdown so the user can try again, and the
			// server message is shown for any failed action.
			if (data.getAction().equals("sendsmsmessage"))
			{
				cancelCountDown();
			}
			ToastTool.showToast(data.getMessage());
		}
	}

	/**
	 * Shared by both fields; each change rereads both fields instead of using the edited text.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String cardIdCheck = idCardEdit.getText().toString();
			String verifyCodeCheck = verifyCodeEdit.getText().toString();
			if (!cardIdCheck.equals("") && (!verifyCodeCheck.equals("")))
			{
				setButtonStyle(submitButton, true);				
			} else {
				setButtonStyle(submitButton, false);				
			}
		}
	};

	/**
	 * Changes only the background; clickability is left as it is.
	 */
	private void setButtonStyle(Button button, boolean isActive)
	{
		if (isActive)
		{
			button.setBackgroundResource(R.drawable.shape_button_finacial);			
		}else
		{
			button.setBackgroundResource(R.drawable.shape_button_gray_n);			
		}
	}
}
