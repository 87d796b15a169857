/*
 * Sets a new login password through an SMS code: the phone comes from the opening request or, when
 * that has none, from a 67 reply, and the user types the code and the new password. The code
 * button sends request 448; a successful reply disables the button and starts a 60-second
 * countdown that a Timer thread drives by posting messages to a main-thread Handler, which
 * relabels and finally re-enables the button. The finish button checks the code and a 6 to 16
 * character password, then sends request 451 with phone, code, token and encoded password, and
 * closes the screen on success.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SetLoginPwd extends SystemBasicSubActivity implements View.OnClickListener {

	private EditText mobileInput;
	private EditText verifyCodeInput;
	private EditText newPwdInput;
	private Button getCodeButton;
	private ImageView showPwdButton;
	private RelativeLayout finishLayout;

	/**
	 * Phone sent with both requests; set from the opening request, from a 67 reply, or from the
	 * field when the code is requested.
	 */
	private String phoneNumber;
	/**
	 * Recreated after each stop because a cancelled Timer cannot schedule again.
	 */
	private Timer timer;
	private CountdownTask countdownTask;
	/**
	 * Seconds left; decremented on the Timer thread and reset to 60 whenever the countdown stops.
	 */
	private int countdown = 60;
	private boolean pwdVisible = false;

    InputMethodManager inputMethodManager;
    
	@Override
	protected void setLayout() {
		setContentView(R.layout.setloginpwd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData and bindClicks use the views found by initViews, and
		// loadPhoneIfMissing may start a request whose reply writes into mobileInput.
		initViews();
		initData();
		bindClicks();
		loadPhoneIfMissing();
	}

	private void initViews() {
		mobileInput = (EditText) findViewById(R.id.loginMobile);
		verifyCodeInput = (EditText) findViewById(R.id.et_verifyCode);
		newPwdInput = (EditText) findViewById(R.id.newPwd);
		getCodeButton = (Button) findViewById(R.id.btn_getCode);
		showPwdButton = (ImageView) findViewById(R.id.showWordBtn);
		finishLayout = (RelativeLayout) findViewById(R.id.btn_finish);

	}

	@Override
	protected void refreshData() {

	}

	private void initData() {
		titleNameView.setText("设置登录密码");

		// A phone in the request fills the field and removes its key listener, which
		// sendVerifyCode later uses to tell a locked number from a typed one.
		if (initRequest != null && !StringUtils.isEmpty(initRequest.getUserPhone())) {
			phoneNumber = initRequest.getUserPhone();
			StringUtils.setEditText(initRequest.getUserPhone(), mobileInput);
			mobileInput.setEnabled(false);
			mobileInput.setFocusable(false);
			mobileInput.setKeyListener(null);
		} else {
			mobileInput.setEnabled(true);
			mobileInput.setFocusable(true);
			mobileInput.setFocusableInTouchMode(true);
			mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		// These are not scheduled here; startCountdown schedules a fresh task only after a
		// successful 448 reply.
		timer = new Timer();
		countdownTask = new CountdownTask();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void bindClicks() {
		getCodeButton.setOnClickListener(this);
		showPwdButton.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
	}

    /**
     * 填充手机号
     */
    private void loadPhoneIfMissing() {
        // Only an empty request phone triggers request 67; its reply goes through updateViewData
        // to fillPhone.
        if (StringUtils.isEmpty(initRequest.getUserPhone())) {
            ActivityNavigator.requestContentWithDialog(67, -1, "");
        }
    }

	private void fillPhone(String phone) {
		// A non-empty phone locks typing by dropping the key listener but, unlike initData, leaves
		// the field enabled; an empty one opens the field for phone input.
		if (!StringUtils.isEmpty(phone)) {
			this.phoneNumber = phone;
			StringUtils.setEditText(phone, mobileInput);
			mobileInput.setKeyListener(null);
		} else {
			mobileInput.setEnabled(true);
			mobileInput.setFocusable(true);
			mobileInput.setFocusableInTouchMode(true);
			mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	@Override
	protected void updateViewData(int requestID, String response) {
		super.updateViewData(requestID, response);

        // 验证信息
        if (requestID == 67) {
			PersonData user = PersonDataResolver.parseVerifyInfo(response);
			if (user != null) {
				fillPhone(user.getPhoneNum());
			}
		}else if (requestID == 448) {
			UserData user = ApiResponseParser.parseLoginResponse(response);
			if (user != null) {
				// isFlagOn decides success from the result field; a failure shows the server
				// message and leaves the button usable.
				if (!UserManager.isFlagOn(user.getResult())) {
					ToastTool.showToast(user.getMessage());
				} else {
					// Stays disabled until the countdown reaches 0 and handler message 1 enables
					// it again.
					getCodeButton.setEnabled(false);
					startCountdown();
					ToastTool.showToast("验证码已下发");
				}
			}
		} else if (requestID == 451) {
			// 忘记登陆密码/设置登陆密码
			UserData user = ApiResponseParser.parseLoginResponse(response);
			if (user != null) {
				String result = user.getResult();
				// Success closes the screen; a failure keeps all entries so the user can retry.
				if (!UserManager.isFlagOn(result)) {
					ToastTool.showToast(user.getMessage());
				} else {
					ToastTool.showToast("设置新密码成功");
					finish();
				}
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.btn_getCode) {
			sendVerifyCode();
		} else if (id == R.id.showWordBtn) {
			togglePasswordVisibility();
		} else if (id == R.id.btn_finish) {
			submitNewPassword();
		}
	}

	/**
	 * 显示/隐藏密码
	 */
	private void togglePasswordVisibility() {
		if (pwdVisible) {
			showPwdButton.setImageResource(R.drawable.pwd_hide);
			pwdVisible = false;
			// Hidden mode needs both the text class and the password variation; visible mode sets
			// the visible-password variation.
			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			showPwdButton.setImageResource(R.drawable.pwd_show);
			pwdVisible = true;
			newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		String string = newPwdInput.getText().toString();
		if (!StringUtils.isEmpty(string) && string.length() >= 0) {
			// Puts the cursor back after the last character once the input type has changed.
			newPwdInput.setSelection(newPwdInput.length());
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		if (!StringUtils.isEmpty(mobileInput.getText().toString())) {
			// A phone set by the request or by fillPhone locks the field; otherwise the field's
			// current text is used.
			if (StringUtils.isEmpty(phoneNumber) || mobileInput.getKeyListener() != null) {
				phoneNumber = mobileInput.getText().toString();
			}
			// The request is queued while progress dialog 0 shows, and its reply arrives as 448 in
			// updateViewData.
			showDialog(0);
			List<KeyValueData> dataList = new ArrayList<KeyValueData>();
			dataList.add(new KeyValueData("mobile", phoneNumber));
			dataList.add(new KeyValueData("smsType", 23));
			ActivityRequestContext ctx = new ActivityRequestContext();
			ctx.setRequestID(448);
			ctx.setKeyValueDatas(dataList);
			addRequestToRequestCache(ctx);
		}
	}

	/**
	 * Created with the activity on the main thread, so CountdownTask, which runs on the Timer
	 * thread, changes the button only through these messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 carries the remaining seconds as the "index" string, so "45" becomes the
			// label 45秒 on the gray background.
			case 0: {
				String index = msg.getData().getString("index");
				getCodeButton.setBackgroundResource(R.drawable.login_gray);
				getCodeButton.setTextColor(getResColor(R.color.color_second_text));
				getCodeButton.setText(index + "秒");
			}
				break;
			// Message 1 ends the countdown and restores the enabled button with its normal label
			// and colors.
			case 1:
				getCodeButton.setEnabled(true);
				getCodeButton.setBackgroundResource(R.drawable.shape_pick_prize);
				getCodeButton.setTextColor(getResColor(R.color.color_white));
				getCodeButton.setText("获取验证码");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// Runs every second from zero delay: ticks send 60, 59 … 1, and the 61st tick, about
			// 60 seconds after the start, finds 0, sends message 1 and stops.
			if (countdown == 0) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				// Cancelling the Timer from inside its own task makes this run the last one for
				// that Timer.
				stopCountdown();
			} else {
				Message message = new Message();
				message.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("index", countdown + "");
				message.setData(bundle);
				handler.sendMessage(message);
				countdown--;
			}
		}
	}

	/**
	 * Both references are cleared so startCountdown builds a new Timer, and countdown is reset for
	 * the next code request.
	 */
	private void stopCountdown() {
		if (timer != null) {
			timer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		timer = null;
		countdownTask = null;
		countdown = 60;
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread so it does not keep posting to the handler after the screen is
		// gone.
		stopCountdown();
		super.onDestroy();
	}

	private void startCountdown() {
		if (timer == null)
			timer = new Timer();
		// A new task is created each time because a TimerTask can be scheduled only once.
		countdownTask = new CountdownTask();

		timer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 提交新的登录密码
	 */
	private void submitNewPassword() {
		String code = verifyCodeInput.getText().toString();
		if (StringUtils.isEmpty(code)) {
			ToastTool.showToast("请输入验证码");
			return;
		}
		String pwd = newPwdInput.getText().toString();

		if (StringUtils.isEmpty(pwd)) {
			ToastTool.showToast("请输入密码");
			return;
		} else {
			// The keyboard is hidden before the length check, so it also closes when the length
			// toast appears.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			boolean boo = true;
			int length = pwd.length();
			// Inclusive range: 6 and 16 characters pass, while 5 or 17 show the length toast.
			if (length >= 6 && length <= 16) {
				boo = false;
			}

			if (boo) {
				ToastTool.showToast("请输入6到16位密码");
				return;
			}

			showDialog(0);
			try {
				ActivityRequestContext ctx = new ActivityRequestContext(451);
				List<KeyValueData> dataList = new ArrayList<KeyValueData>();
				dataList.add(new KeyValueData("mobile", phoneNumber));
				dataList.add(new KeyValueData("code", code));
				dataList.add(new KeyValueData("usertoken", UserManager.getToken()));
				// The password is URL-encoded as UTF-8 before queuing, so a space becomes "+";
				// UTF-8 is always supported, so the catch is not expected to run.
				dataList.add(new KeyValueData("newpwd", URLEncoder.encode(pwd, "utf-8")));
				ctx.setKeyValueDatas(dataList);
				addRequestToRequestCache(ctx);
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // 如果点击的坐标不在edittext区域内，就隐藏键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An activity's onTouchEvent receives only touches that no view consumed, which makes
            // this act as a tap-outside check.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
	}
}
