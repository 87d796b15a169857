/*
 * Drives a screen that either resets a forgotten password or binds a phone number, depending on
 * the isBind flag. It runs as up to three steps, each in its own container: an optional first step
 * checks an SMS code sent to the phone already on file, the next step takes a phone number and its
 * SMS code, and the last takes the new password. onClick validates input and queues numbered
 * requests through addRequestToRequestCache. updateViewData receives each reply by the same number
 * and switches to the next container. One TextWatcher and the fields phone, verifyCode and
 * newPassword are shared by all steps, and goBack walks back through the containers.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBindStepData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LoginNewResponse;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.CountdownTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码 / 绑定手机号
 */
public class FindPwdNewActivity extends SystemBasicSubActivity implements View.OnClickListener {
	
	/**
	 * A value of 1 starts at the pre container and makes back from the phone step return to it.
	 * Any other value starts directly at the phone step.
	 */
	private int requestType;
	private CountdownTextView firstCountdown;
	/**
	 * Also selects the SMS type sent (26 when binding, 23 otherwise), the final request (470 or
	 * 451) and the titles set in updateTitle.
	 */
	private boolean isBind;// 判断是否绑定手机号
	private RelativeLayout preContainer;
	private LinearLayout firstContainer;
	private LinearLayout secondContainer;
	private TextView verifyDescText;// 验证描述
	private EditText preCodeEdit;// 短信验证码
	private TextView preGetCodeText;// 获取短信验证码
	private TextView preClearButton;// 清除短信验证码
	private CountdownTextView preCountdown;
	private View preSubmitButton;// 提交
	
	private LinearLayout helpLayout;
	private EditText firstPhoneEdit;
	private EditText firstCodeEdit;
	private TextView firstVerifyText;
	private View firstSubmitButton;
	private EditText newPasswordEdit;
	private ImageView showPasswordButton;
	private View secondSubmitButton;
	/**
	 * The phone already on file, read from initRequest only when requestType is 1. It is shown
	 * masked, used in the pre step, and sent as oldmobile when binding.
	 */
	private String userPhone;
	/**
	 * Filled from the reply to request 450. The help layout dials it only when it is non-empty.
	 */
	private String customerPhone;
	private FundBindStepData bindStepData;
	private TextView finishText;
	private TextView clearFirstUp;
	private TextView clearFirstDown;
	private TextView tipFirstUp;
	private TextView tipFirstDown;
	private TextView titleText;
	private boolean passwordVisible = false;
	/**
	 * Shared by the watcher and the click handlers. phone holds userPhone during the pre step and
	 * the typed number afterwards, so the final request and the returned result use whichever was
	 * set last.
	 */
	String phone, verifyCode, newPassword;
	View closeButton;
	/**
	 * One watcher serves all four edit fields. It uses input focus to tell which field changed, so
	 * a change made to a field that has no focus updates only the submit buttons.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable edit) {
			String currentStr = edit.toString();
			
			// The first whitespace character is removed; the resulting change re-enters the
			// watcher, which removes any that remain.
			if (StringUtils.containsSpace(currentStr)) {
				int spaceIndex = StringUtils.indexOfSpace(currentStr);
				edit.delete(spaceIndex, spaceIndex + 1);
				currentStr = edit.toString();
				ToastTool.showToast("不可输入空格");
			}
			
			// A clear button calls setText("") on its field, which runs this watcher again with an
			// empty string and hides the clear button and tip for the focused field.
			if (preCodeEdit.hasFocus()) {
				if (!StringUtils.isEmpty(currentStr)) {
					preClearButton.setVisibility(View.VISIBLE);
				} else {
					preClearButton.setVisibility(View.GONE);
				}
			} else if (firstPhoneEdit.hasFocus()) {
				phone = currentStr;
				if (!StringUtils.isEmpty(currentStr)) {
					clearFirstUp.setVisibility(View.VISIBLE);
					tipFirstUp.setVisibility(View.VISIBLE);
				} else {
					clearFirstUp.setVisibility(View.GONE);
					tipFirstUp.setVisibility(View.INVISIBLE);
				}
				// The toast fires only once exactly 11 characters are typed, so a number still
				// being entered raises no error.
				if (!StringUtils.isPhoneNumber(currentStr) && currentStr.length() == 11) {
					ToastTool.showToast("手机号格式有误");
				}
				
			} else if (firstCodeEdit.hasFocus()) {
				verifyCode = currentStr;
				if (!StringUtils.isEmpty(currentStr)) {
					tipFirstDown.setVisibility(View.VISIBLE);
					clearFirstDown.setVisibility(View.VISIBLE);
				} else {
					tipFirstDown.setVisibility(View.INVISIBLE);
					clearFirstDown.setVisibility(View.GONE);
				}
			} else if (newPasswordEdit.hasFocus()) {
				newPassword = currentStr;
			}
			// Every submit button is refreshed on each change, because the tag set in
			// updateButtonState is what onClick checks before submitting.
			updateButtonState(preSubmitButton);
			updateButtonState(firstSubmitButton);
			updateButtonState(secondSubmitButton);
			
		}
	};
	
	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initData reads and configures the views it looks up.
		initViews();
		initData();
		
		
	}
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.find_pwd_new);
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		preContainer = (RelativeLayout) findViewById(R.id.pre_container);
		firstContainer = (LinearLayout) findViewById(R.id.first_container);
		secondContainer = (LinearLayout) findViewById(R.id.second_container);
		verifyDescText = (TextView) findViewById(R.id.verify_desc_tv);
		preCodeEdit = (EditText) findViewById(R.id.edit_pre_code);
		preGetCodeText = (TextView) findViewById(R.id.tv_pre_getcode);
		preClearButton = (TextView) findViewById(R.id.clear_pre_down);
		preCountdown = (CountdownTextView) findViewById(R.id.countdown_pre_progress);
		preSubmitButton = findViewById(R.id.btnPreSubmit);
		
		helpLayout = (LinearLayout) findViewById(R.id.help_layout);
		firstPhoneEdit = (EditText) findViewById(R.id.edit_first_up);
		firstCodeEdit = (EditText) findViewById(R.id.edit_first_down);
		firstVerifyText = (TextView) findViewById(R.id.tv_first_verify);
		firstSubmitButton = findViewById(R.id.btnFirstSubmit);
		newPasswordEdit = (EditText) findViewById(R.id.edit_second_up);
		clearFirstUp = (TextView) findViewById(R.id.clear_first_up);
		clearFirstDown = (TextView) findViewById(R.id.clear_first_down);
		tipFirstUp = (TextView) findViewById(R.id.tv_first_up_tips1);
		tipFirstDown = (TextView) findViewById(R.id.tv_first_up_tips2);
		titleText = (TextView) findViewById(R.id.tv_pwc_title);
		firstCountdown = (CountdownTextView) findViewById(R.id.countdown_first_progress);
		showPasswordButton = (ImageView) findViewById(R.id.showWordBtn);
		secondSubmitButton = findViewById(R.id.btnSecondSubmit);
		finishText = (TextView) findViewById(R.id.finishText);
		closeButton = findViewById(R.id.btnClose);
	}
	
	/**
	 * 初始化界面状态与监听
	 */
	private void initData() {
		isBind = initRequest.isBoo();
		requestType = initRequest.getType();
		if (requestType == 1) {
			// The customer-service number is requested only on the pre-step path, so on other
			// paths customerPhone stays null and the help layout does nothing.
			requestCustomMobile();
			userPhone = initRequest.getUserPhone();
			titleText.setVisibility(View.GONE);
			preContainer.setVisibility(View.VISIBLE);
			firstContainer.setVisibility(View.GONE);
			secondContainer.setVisibility(View.GONE);
			verifyDescText.setText("为了保证您的账户安全，请验证手机号(" + StringUtils.maskPhone(userPhone) + ")进行下一步操作");
		} else {
			titleText.setVisibility(View.VISIBLE);
			preContainer.setVisibility(View.GONE);
			firstContainer.setVisibility(View.VISIBLE);
			secondContainer.setVisibility(View.GONE);
			
		}
		preSubmitButton.setOnClickListener(this);
		firstSubmitButton.setOnClickListener(this);
		firstVerifyText.setOnClickListener(this);
		preCodeEdit.addTextChangedListener(textWatcher);
		firstPhoneEdit.addTextChangedListener(textWatcher);
		firstCodeEdit.addTextChangedListener(textWatcher);
		newPasswordEdit.addTextChangedListener(textWatcher);
		preGetCodeText.setOnClickListener(this);
		preClearButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		secondSubmitButton.setOnClickListener(this);
		clearFirstUp.setOnClickListener(this);
		clearFirstDown.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		// Each button gets a Boolean tag here before any click can happen, because onClick casts
		// getTag() to boolean and would fail on a null tag.
		updateButtonState(preSubmitButton);
		updateButtonState(firstSubmitButton);
		updateButtonState(secondSubmitButton);
		updateTitle();
		
	}
	
	/**
	 * Queues request 450 with the user token. Its reply is handled in updateViewData and fills
	 * customerPhone.
	 */
	private void requestCustomMobile() {
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("usertoken", UserManager.getToken()));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(450);
		context.setKeyValueDatas(params);
		addRequestToRequestCache(context);
	}
	
	/**
	 * Also called from goBack to restore the titles that the later steps overwrite.
	 */
	public void updateTitle() {
		if (isBind) {
			finishText.setText("绑定");
			titleText.setText("绑定手机号");
		} else {
			finishText.setText("完成");
			titleText.setText("找回密码");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluates the buttons when the screen returns, since the edit fields may hold text
		// that the watcher did not see.
		updateButtonState(preSubmitButton);
		updateButtonState(firstSubmitButton);
		updateButtonState(secondSubmitButton);
	}
	
	/**
	 * 返回结果并关闭
	 */
	private void returnResult() {
		// Only the phone is copied into the result, so after a bind it is the new number entered
		// in the phone step.
		bindStepData = new FundBindStepData();
		bindStepData.clear();
		bindStepData.setPhone(phone);
		Intent it = new Intent();
		it.putExtra("result", bindStepData);
		FindPwdNewActivity.this.setResult(Activity.RESULT_OK, it);
		this.finish();
	}
	
	/**
	 * 根据输入内容更新提交按钮状态
	 *
	 * @param view
	 */
	private void updateButtonState(View view) {
		// The button's tag and its background show whether its inputs are complete. For example, a
		// pre code "123" leaves btnPreSubmit disabled, while "1234" enables it. A view with any
		// other id is left unchanged.
		int id = view.getId();
		if (id == R.id.btnPreSubmit) {
			if (StringUtils.isEmpty(preCodeEdit.getText().toString())
					|| (preCodeEdit.getText().toString().length() != 4)) {
				preSubmitButton.setTag(false);
				preSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
			} else {
				preSubmitButton.setTag(true);
				preSubmitButton.setBackgroundResource(R.drawable.login_btn);
			}
		} else if (id == R.id.btnFirstSubmit) {
			// This check only tests that both fields are non-empty. The phone format is checked
			// later, in onClick.
			if (StringUtils.isEmpty(firstPhoneEdit.getText().toString())
					|| StringUtils.isEmpty(firstCodeEdit.getText().toString())) {
				firstSubmitButton.setTag(false);
				firstSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
			} else {
				firstSubmitButton.setTag(true);
				firstSubmitButton.setBackgroundResource(R.drawable.login_btn);
			}
			
		} else if (id == R.id.btnSecondSubmit) {
			if (StringUtils.isEmpty(newPasswordEdit.getText().toString())) {
				secondSubmitButton.setTag(false);
				secondSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
			} else {
				secondSubmitButton.setTag(true);
				secondSubmitButton.setBackgroundResource(R.drawable.login_btn);
			}
		}
	}
	
	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// The pre button is not refreshed here. Its tag comes from the watcher, onResume or
		// initData.
		updateButtonState(firstSubmitButton);
		updateButtonState(secondSubmitButton);
		if (id == R.id.btnClose) {
			goBack();
		} else if (id == R.id.btnPreSubmit) {
			try {
				// The pre step always verifies the number on file, not anything typed.
				phone = userPhone;
				verifyCode = preCodeEdit.getText().toString();
				if (StringUtils.isEmpty(verifyCode)) {
					ToastTool.showToast("请输入验证码");
				} else {
					if ((boolean) v.getTag()) {
						// Request 469 always uses SMS type 26, whatever isBind is. A success reply
						// moves the screen to the phone step.
						sendVerifyRequest(469, 26, phone, verifyCode);
					}
				}
			} catch (Exception e) {
			}
		} else if (id == R.id.clear_pre_down) {
			preClearButton.setVisibility(View.GONE);
			verifyCode = "";
			// setText runs the watcher, which refreshes btnPreSubmit to disabled.
			preCodeEdit.setText(verifyCode);
		} else if (id == R.id.help_layout) {
			if (!StringUtils.isEmpty(customerPhone)) {
				startActivity(new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:" + customerPhone)));
			}
		} else if (id == R.id.clear_first_up) {
			tipFirstUp.setVisibility(View.INVISIBLE);
			clearFirstUp.setVisibility(View.GONE);
			phone = "";
			firstPhoneEdit.setText(phone);
		} else if (id == R.id.clear_first_down) {
			tipFirstDown.setVisibility(View.INVISIBLE);
			clearFirstDown.setVisibility(View.GONE);
			verifyCode = "";
			firstCodeEdit.setText(verifyCode);
		} else if (id == R.id.btnFirstSubmit) {
			phone = firstPhoneEdit.getText().toString();
			verifyCode = firstCodeEdit.getText().toString();
			// If the tag is false the click does nothing, so none of the toasts below appear until
			// both fields have text.
			if ((boolean) firstSubmitButton.getTag()) {
				if (StringUtils.isEmpty(phone)) {
					ToastTool.showToast("请输入手机号");
				} else if (!StringUtils.isPhoneNumber(phone)) {
					ToastTool.showToast("手机号码格式错误");
				} else if (StringUtils.isEmpty(verifyCode)) {
					ToastTool.showToast("请输入验证码");
				} else {
					if (isBind) {
						// Both modes use request 378 and differ only in SMS type. A success reply
						// opens the password step.
						sendVerifyRequest(378, 26, phone, verifyCode);
					} else {
						sendVerifyRequest(378, 23, phone, verifyCode);
					}
				}
			}
			
		} else if (id == R.id.tv_first_verify) {
			phone = firstPhoneEdit.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				ToastTool.showToast("请输入手机号");
			} else if (!StringUtils.isPhoneNumber(phone)) {
				ToastTool.showToast("手机号码格式错误");
			} else {
				// Moving focus makes later typing go to verifyCode in the watcher. requestSmsCode
				// sends the phone just read from the field.
				firstCodeEdit.requestFocus();
				requestSmsCode();
				firstVerifyText.setVisibility(View.INVISIBLE);
				firstCountdown.setVisibility(View.VISIBLE);
				// The send link stays hidden while the countdown runs. The onFinish callback, or a
				// failed 448 reply, makes it visible and enabled again.
				firstCountdown.startCountdown(60L, 60.0F);
				firstCountdown.setOnFinish(() -> {
                    firstVerifyText.setVisibility(View.VISIBLE);
                    firstVerifyText.setEnabled(true);
                    firstCountdown.setVisibility(View.GONE);
                });
			}
			
		} else if (id == R.id.showWordBtn) {
			// Switching the input type toggles between masked and plain text. The eye icon tracks
			// passwordVisible.
			if (passwordVisible) {
				showPasswordButton.setImageResource(R.drawable.login_eye);
				passwordVisible = false;
				newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				showPasswordButton.setImageResource(R.drawable.login_eye_select);
				passwordVisible = true;
				newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			
		} else if (id == R.id.btnSecondSubmit) {
			newPassword = newPasswordEdit.getText().toString();
			if ((boolean) secondSubmitButton.getTag()) {
				if (StringUtils.isEmpty(newPassword)) {
					ToastTool.showToast("请输入密码");
				} else if (StringUtils.matchesRegex(newPassword,
						"^\\d+$")) {
					ToastTool.showToast("密码不能是纯数字");
				} else {
					int size = newPassword.length();
					if (size < 6 || size > 16) {
						ToastTool.showToast("请输入6到16位密码");
					} else {
						submitNewPassword();
					}
				}
				
			}
		} else if (id == R.id.tv_pre_getcode) {
			// Uses the number on file. If the pre step was never set up, userPhone is null and
			// this check decides the result.
			phone = userPhone;
			if (!StringUtils.isPhoneNumber(phone)) {
				ToastTool.showToast("手机号码格式错误");
			} else {
				preCodeEdit.requestFocus();
				requestSmsCode();
				preGetCodeText.setVisibility(View.INVISIBLE);
				preCountdown.setVisibility(View.VISIBLE);
				preCountdown.startCountdown(60L, 60.0F);
				preCountdown.setOnFinish(
						() -> {
                            preGetCodeText.setVisibility(View.VISIBLE);
                            preGetCodeText.setEnabled(true);
                            preCountdown.setVisibility(View.GONE);
                        }
				);
			}
		}
	}
	
	/**
	 * 请求下发短信验证码
	 */
	private void requestSmsCode() {
		// Both branches queue request 448 with the current phone and differ only in smsType. The
		// reply is routed by preContainer visibility in updateViewData.
		if (isBind) {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			params.add(new KeyValueData("mobile", phone));
			params.add(new KeyValueData("smsType", 26));
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(448);
			context.setKeyValueDatas(params);
			addRequestToRequestCache(context);
		} else {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			params.add(new KeyValueData("mobile", phone));
			params.add(new KeyValueData("smsType", 23));
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(448);
			context.setKeyValueDatas(params);
			addRequestToRequestCache(context);
		}
	}
	
	/**
	 * Puts the phone, code and SMS type on the request context itself rather than in key-value
	 * params. The request number becomes the caseId of the reply.
	 */
	private void sendVerifyRequest(int request, int smsType, String phone, String verifyCode) {
		ActivityRequestContext context = new ActivityRequestContext(request);
		context.setUserPhone(phone);
		context.setVerifyCode(verifyCode);
		context.setType(smsType);
		addRequestToRequestCache(context);
	}
	
	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		// Dialog 0 is shown before either request is queued.
		showDialog(0);
		if (isBind) {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			params.add(new KeyValueData("usertoken", UserManager.getToken()));
			params.add(new KeyValueData("oldmobile", userPhone));
			// Binding sends both codes, so preCodeEdit and firstCodeEdit must still hold the codes
			// that were verified earlier. goBack does not clear them.
			params.add(new KeyValueData("oldcode", preCodeEdit.getText().toString()));
			
			params.add(new KeyValueData("newmobile", phone));
			params.add(new KeyValueData("newcode", firstCodeEdit.getText().toString()));
			
			// Both branches send only the md5 of the password, never the plain text.
			params.add(new KeyValueData("password", StringUtils.md5(newPassword)));
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(470);
			context.setKeyValueDatas(params);
			addRequestToRequestCache(context);
		} else {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			params.add(new KeyValueData("mobile", phone));
			params.add(new KeyValueData("code", verifyCode));
			params.add(new KeyValueData("newpwd", StringUtils.md5(newPassword)));
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(451);
			context.setKeyValueDatas(params);
			addRequestToRequestCache(context);
		}
	}
	
	@Override
	protected void updateViewData(int caseId, String content) {
		super.updateViewData(caseId, content);
		// caseId 0 is handled only by the superclass.
		if (caseId == 0) {
			return;
		}
		// Every reply, including 450, is first parsed as a login response. A null result stops
		// handling, so a 450 reply that fails this parse never sets customerPhone.
		UserData userData = ApiResponseParser.parseLoginResponse(
				content);
		if (userData == null) {
			return;
		}
		String result = userData.getResult();
		if (caseId == 448) {
			if (!UserManager.isFlagOn(result)) {
					// The visible container decides which send link the 448 reply belongs to. On
					// failure the countdown is cut short so the user can resend.
					if (preContainer.isShown()) {
						preGetCodeText.setVisibility(View.VISIBLE);
						preGetCodeText.setEnabled(true);
						preCountdown.setVisibility(View.GONE);
						ToastTool.showToast(userData.getMessage());
					} else {
						firstVerifyText.setVisibility(View.VISIBLE);
						firstVerifyText.setEnabled(true);
						firstCountdown.setVisibility(View.GONE);
						ToastTool.showToast(userData.getMessage());
					}
			} else {
				if (preContainer.isShown()) {
					// On success the link is only disabled, and it stays invisible. The
					// countdown's onFinish enables it again.
					preGetCodeText.setEnabled(false);
				} else {
					firstVerifyText.setEnabled(false);
				}
				ToastTool.showToast("验证码已下发");
			}
		} else if (caseId == 378) {
			// Success here moves from the phone step to the password step and resets that step's
			// send link and countdown.
			if (!UserManager.isFlagOn(result)) {
				ToastTool.showToast(userData.getMessage());
			} else {
				if (!isBind) {
					titleNameView.setText("完成修改");
				}
				firstVerifyText.setVisibility(View.VISIBLE);
				firstVerifyText.setEnabled(true);
				firstCountdown.setVisibility(View.GONE);
				firstContainer.setVisibility(View.GONE);
				secondContainer.setVisibility(View.VISIBLE);
				// Clearing the field runs the watcher, which leaves btnSecondSubmit disabled until
				// a password is typed.
				newPassword = "";
				newPasswordEdit.setText(newPassword);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("输入新密码");
				
			}
			
		} else if (caseId == 451) {
			if (!UserManager.isFlagOn(result)) {
				ToastTool.showToast(userData.getMessage());
			} else {
				ToastTool.showToast("设置新密码成功");
				// returnResult sets RESULT_OK and finishes the screen.
				returnResult();
				finish();
			}
		} else if (caseId == 469) {
			if (!UserManager.isFlagOn(result)) {
				ToastTool.showToast(userData.getMessage());
			} else {
				// A verified pre code moves on to the phone step. The pre countdown is reset, so
				// it will not restore its link later.
				preGetCodeText.setVisibility(View.VISIBLE);
				preGetCodeText.setEnabled(true);
				preCountdown.setVisibility(View.GONE);
				preContainer.setVisibility(View.GONE);
				firstContainer.setVisibility(View.VISIBLE);
				secondContainer.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("绑定手机号");
			}
			
		} else if (caseId == 470) {
			if (!UserManager.isFlagOn(result)) {
				ToastTool.showToast(userData.getMessage());
			} else {
				// The same success path as 451, used when binding.
				ToastTool.showToast("设置新密码成功");
				returnResult();
				finish();
			}
		} else if (caseId == 101) {
			if (!UserManager.isFlagOn(result)) {
				ToastTool.showToast(userData.getMessage());
			} else {
				// Records the bound state in UserManager before closing, without returning a
				// result.
				UserManager.pendingMobileState = "已绑定";
				ToastTool.showToast("绑定成功");
				finish();
			}
		} else if (caseId == 450) {
			// The customer number is read from a second parse of the same content, this time as
			// LoginNewResponse.
			if (!StringUtils.isEmpty(content)) {
				LoginNewResponse response = CommonResponseParser.fromJson2(
						content, LoginNewResponse.class);
				if (response != null) {
					customerPhone = response.getMessageInfo().getCustomMobile();
				}
			}
		}
		
	}
	
	@Override
	protected void goBack() {
		if (preContainer.isShown()) {
			finish();
		} else if (firstContainer.isShown() && requestType == 1) {
			updateTitle();
			preContainer.setVisibility(View.VISIBLE);
			firstContainer.setVisibility(View.GONE);
			secondContainer.setVisibility(View.GONE);
		} else if (firstContainer.isShown() && requestType != 1) {
			finish();
		} else if (secondContainer.isShown()) {
			updateTitle();
			preContainer.setVisibility(View.GONE);
			firstContainer.setVisibility(View.VISIBLE);
			secondContainer.setVisibility(View.GONE);
		}
	}
	
}
