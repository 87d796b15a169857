/*
 * Runs a multi-step account setup screen: a real-name check, bank card binding confirmed by an SMS
 * code, and trade password entry, plus separate modes for changing or resetting that password.
 * currentStep decides which of three layouts is visible, and it also tells the text watcher and
 * the password handler how to treat input; onCreate sets it from initRequest before showing the
 * step and attaching listeners. Each user action builds an ActivityRequestContext with request ID
 * 196 and a type code, then queues it with addRequestToRequestCache. Replies arrive in
 * updateViewData, which parses them and, on success, moves to the next step or finishes. On
 * failure it shows the server message inline, in a dialog or as a toast, depending on the action
 * and the alert type. Password entries arrive through onPasswordComplete and are collected over
 * repeated keypad completions in firstPassword, secondPassword and thirdPassword.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

/**
 * Acts as click listener for its own buttons and icons and as the completion callback of
 * SecurityPasswordEditText, so both kinds of input feed the step logic in this class.
 */
public class FinacialBindStepsActivity extends SystemBasicSubActivity implements
        View.OnClickListener, SecurityPasswordEditText.PasswordCompleteListener {
    // 步骤指示相关
    private ImageView step2Image, step3Image;
    /**
     * updateStepIndicator recolors these views; step 1 has no fields here because its look never
     * changes.
     */
    private View step2LeftLine, step2RightLine, step3LeftLine, step3RightLine;
    private TextView step2Description, step3Description;
    // 第一步实名认证相关
    private LinearLayout stepLayout;
    private LinearLayout realNameLayout;
    private EditText realNameInput;
    private EditText idNumInput;
    private Button submitIdButton;
    // 第二部分绑定银行卡相关
    private LinearLayout bindCardLayout;
    private LinearLayout bankLayout; // 输入银行卡号
    private LinearLayout mobileLayout; // 输入手机号
    private TextView selectedBankView;
    private RelativeLayout selectBankCardLayout;
    private Button ensureCardInfoButton;
    private TextView cardOwnerName;
    private ImageView infoImage, scanImage;
    private EditText cardNoInput;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    private Button submitCardInfoButton;
    private TextView agreementText1, agreementText2;
    private CheckBox agreeCheckBox;
    private TextView errorInfoMobile, errorInfoCard;
    // 第三部分设置密码层
    private LinearLayout setPassLayout;
    private TextView passwordTip;
    private SecurityPasswordEditText securityPwd;
    private TextView passwordResultTip;

    /**
     * These slots hold keypad entries whose meaning depends on currentStep. In steps 3 and 5 first
     * is the new password and second is its confirmation. In step 4 first is the old password,
     * second the new one and third its confirmation. An empty or null slot is the one still
     * awaited.
     */
    private String firstPassword;
    private String secondPassword;
    private String thirdPassword; // 新密码（修改密码时会用到）
    private boolean smsSending = false;
    /**
     * Replaced by every successful parsed reply; submitVerifyCode reads its message as the order
     * number, so a code can only be submitted after some successful reply has been stored.
     */
    private TradeLCBasicData orderData; // 服务器订单信息

    /**
     * Filled from initRequest only in showResetPasswordStep and sent only with the reset request.
     */
    private String requestId; // 重置交易密码时会用到这个

    /**
     * Kept so that cancelCountDown and onDestroy can stop the running countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Values 1 to 5 mean real name, bind card, set password, modify password and reset password;
     * showCurrentStep treats any other value as step 1.
     */
    private int currentStep = 1; // 当前显示是哪一步操作，如果通过Request指定的话，会显示指定的那一步
    /**
     * Stays -1 until onActivityResult receives a non-empty bank name, then becomes 1; code only
     * ever compares it with -1.
     */
    private int selectedBankIndex = -1;

    /**
     * One watcher is shared by all five text inputs, so any keystroke re-evaluates the buttons of
     * the current step.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Steps 3 to 5 enter passwords through securityPwd and not through these inputs, so they
        // fall to the default and nothing is updated.
        public void afterTextChanged(Editable editable) {
            switch (currentStep) {
                case 1:
                    updateRealNameButton();
                    break;
                case 2:
                    updateBindCardButtons();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives each completed password from onPasswordComplete and advances the entry sequence for
     * the current step, sending a request once the sequence is complete.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            String password = (String) message.obj;
            // Example for step 3: typing 123456 stores it and asks for a repeat; typing 123456
            // again sends both with requestSetTradePwd, while typing 654321 clears both slots so
            // the next entry starts over as the first.
            if (currentStep == 3) {        //第一次设置密码
                if (StringUtils.isEmpty(firstPassword)) {
                    firstPassword = password;
                    clearPassword();
                    passwordTip.setText("再输入一次");
                    passwordResultTip.setVisibility(android.view.View.GONE);
                } else if (StringUtils.isEmpty(secondPassword)) {
                    if (firstPassword.equals(password)) {
                        secondPassword = password;
                        requestSetTradePwd();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        clearPassword();
                        firstPassword = null;
                        secondPassword = null;
                    }
                }
            } else if (currentStep == 4) {     //输入旧密码，修改密码
                if (StringUtils.isEmpty(firstPassword)) {
                    firstPassword = password;
                    clearPassword();
                    passwordTip.setText("输入新密码");
                } else if (StringUtils.isEmpty(secondPassword)) {
                    secondPassword = password;
                    passwordResultTip.setVisibility(View.GONE);
                    clearPassword();
                    passwordTip.setText("再输一遍");
                } else if (StringUtils.isEmpty(thirdPassword)) {
                    if (secondPassword.equals(password)) {
                        thirdPassword = password;
                        // A progress dialog is shown only on this path; the set and reset paths
                        // send their requests without one.
                        showDialog(0);
                        requestConfirmTradePwd();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        passwordTip.setText("输入新密码");
                        clearPassword();
                        secondPassword = null;
                        thirdPassword = null;
                    }
                }
            } else if (currentStep == 5) {       //重置密码
                if (StringUtils.isEmpty(firstPassword)) {        //第一次设置密码
                    firstPassword = password;
                    clearPassword();
                    passwordTip.setText("再输入一次");
                    passwordResultTip.setVisibility(android.view.View.GONE);
                } else if (StringUtils.isEmpty(secondPassword)) {
                    if (firstPassword.equals(password)) {
                        secondPassword = password;
                        requestResetTradePwd();
                    } else {
                        passwordResultTip.setVisibility(View.VISIBLE);
                        passwordResultTip.setText("密码不匹配，请再输一次");
                        clearPassword();
                        firstPassword = null;
                        secondPassword = null;
                    }
                }
            }
        }

        ;
    };

    /**
     * A message with what set to 0 opens FinancialForgetPassActivity and closes this screen; any
     * other what value is ignored.
     */
    private Handler navHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    moveNextActivity(FinancialForgetPassActivity.class, null);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_bind_steps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initState and showCurrentStep, because both write to view
        // fields that are null until bindViews has looked them up.
        super.onCreate(savedInstanceState);
        bindViews();
        initState(); // 初始化需要显示哪步操作
        showCurrentStep();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps ticking after the activity is gone and would go on updating
        // getCodeButton, so it is cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cardNoInput = null;
    }

    // 根据请求信息初始化当前的状态
    private void initState() {
        // With no initRequest, currentStep stays at 1 and the flow starts at the real-name step.
        // For index 2, showBindCardStep later overwrites the owner name set here with the typed or
        // application name.
        if (null != initRequest) {
            currentStep = initRequest.getIndex();
            if (currentStep > 1) {
                cardOwnerName.setText(initRequest.getUserName());
            }
        }
    }

    private void showCurrentStep() {
        // This is the only caller of the show methods besides updateViewData, so steps 4 and 5 can
        // only be entered through initRequest.
        switch (currentStep) {
            case 1:
                showRealNameStep();
                break;
            case 2:
                showBindCardStep();
                break;
            case 3:
                showPasswordStep();
                break;
            case 4:
                showModifyPasswordStep();
                break;
            case 5:
                showResetPasswordStep();
                break;
            default:
                showRealNameStep();
                break;
        }
    }

    private void bindListeners() {
        realNameInput.addTextChangedListener(inputWatcher);
        idNumInput.addTextChangedListener(inputWatcher);
        cardNoInput.addTextChangedListener(inputWatcher);
        mobileInput.addTextChangedListener(inputWatcher);
        verifyCodeInput.addTextChangedListener(inputWatcher);
        securityPwd.setSecurityEditCompleListener(this);

        getCodeButton.setOnClickListener(this);
        submitIdButton.setOnClickListener(this);
        submitCardInfoButton.setOnClickListener(this);
        infoImage.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        selectBankCardLayout.setOnClickListener(this);
        ensureCardInfoButton.setOnClickListener(this);
        agreementText1.setOnClickListener(this);
        agreementText2.setOnClickListener(this);

        // 复选框事件监听器
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                VdsAgent.onCheckedChanged(this, buttonView, isCheck);
                // 已阅读并同意授权书和支付服务协议复选框
                if (!StringUtils.isEmpty(cardNoInput.getText().toString())
                        && isCheck) {
                    setButtonState(ensureCardInfoButton, true);
                } else {
                    setButtonState(ensureCardInfoButton, false);
                }
            }
        });
    }

    // 更新最上面的步骤图标和文字说明
    private void updateStepIndicator(int currentStep) {
        // Step 1 greys steps 2 and 3, step 2 highlights step 2 only, and step 3 highlights both.
        // Other values leave the indicator as it was, which the modify and reset modes rely on
        // after calling showPasswordStep with 3.
        switch (currentStep) {
            case 1:
                step2Image.setImageResource(R.drawable.step2_n);
                step2LeftLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step2RightLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step2Description
                        .setTextColor(getResColor(R.color.color_new_line));
                step3Image.setImageResource(R.drawable.step3_n);
                step3LeftLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step3RightLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step3Description
                        .setTextColor(getResColor(R.color.color_new_line));
                break;
            case 2:
                step2Image.setImageResource(R.drawable.step2_s);
                step2LeftLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2RightLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2Description
                        .setTextColor(getResColor(R.color.color_financial_txt_red));
                step3Image.setImageResource(R.drawable.step3_n);
                step3LeftLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step3RightLine
                        .setBackgroundColor(getResColor(R.color.color_new_line));
                step3Description
                        .setTextColor(getResColor(R.color.color_new_line));
                break;
            case 3:
                step2Image.setImageResource(R.drawable.step2_s);
                step2LeftLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2RightLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step2Description
                        .setTextColor(getResColor(R.color.color_financial_txt_red));
                step3Image.setImageResource(R.drawable.step3_s);
                step3LeftLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step3RightLine
                        .setBackgroundColor(getResColor(R.color.color_finacial_main));
                step3Description
                        .setTextColor(getResColor(R.color.color_financial_txt_red));
                break;
            default:
                break;
        }
    }

    /**
     * Each show method hides the other two layouts and sets currentStep itself. This keeps
     * currentStep in line with what is visible even when showCurrentStep fell back to this step
     * for an unknown index.
     */
    private void showRealNameStep() {
        realNameLayout.setVisibility(android.view.View.VISIBLE);
        bindCardLayout.setVisibility(android.view.View.GONE);
        setPassLayout.setVisibility(android.view.View.GONE);
        titleNameView.setText("实名认证");
        updateStepIndicator(1);
        currentStep = 1;
    }

    private void showBindCardStep() {
        realNameLayout.setVisibility(android.view.View.GONE);
        bindCardLayout.setVisibility(android.view.View.VISIBLE);
        setPassLayout.setVisibility(android.view.View.GONE);
        titleNameView.setText("绑定银行卡");
        updateStepIndicator(2);
        currentStep = 2;
        cardNoInput.requestFocus();
        // The name typed in step 1 is preferred. When the flow starts directly at step 2, that
        // field is empty, so the application's realName is shown instead.
        if (!StringUtils.isEmpty(realNameInput.getText().toString())) {
            cardOwnerName.setText(realNameInput.getText().toString());
        } else {
            cardOwnerName.setText(((MyApplication) getApplication()).realName);
        }
    }

    /**
     * Focus goes to the inner editText of securityPwd so that keypad input reaches the password
     * control right away.
     */
    private void showPasswordStep() {
        realNameLayout.setVisibility(android.view.View.GONE);
        bindCardLayout.setVisibility(android.view.View.GONE);
        setPassLayout.setVisibility(android.view.View.VISIBLE);
        titleNameView.setText("设置密码");
        updateStepIndicator(3);
        currentStep = 3;
        securityPwd.editText.requestFocus();
    }

    /**
     * 显示修改交易密码
     */
    private void showModifyPasswordStep() {
        // The set-password layout is reused; stepLayout is hidden because the three-step indicator
        // does not apply here. All slots are cleared because updateViewData calls this again after
        // a failed update, and the user must then start over from the old password.
        this.showPasswordStep();
        stepLayout.setVisibility(View.GONE);
        this.firstPassword = null;
        this.secondPassword = null;
        this.thirdPassword = null;
        securityPwd.clear();
        titleNameView.setText("修改交易密码");
        currentStep = 4;
        passwordTip.setText("输入旧密码");
        securityPwd.showKeyboard(); // 自动弹出键盘
    }

    /**
     * 显示重置交易密码
     */
    private void showResetPasswordStep() {
        // initRequest is not null here, since currentStep can only be 5 when initState read it
        // from initRequest.
        this.showPasswordStep();
        stepLayout.setVisibility(android.view.View.GONE);
        titleNameView.setText("重置交易密码");
        currentStep = 5;
        passwordTip.setText("输入新密码");
        requestId = initRequest.getId();
        securityPwd.showKeyboard();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The timer runs for 60000 ms with a tick every 1000 ms, and the seconds are found by
        // integer division. For example, 59400 ms left shows "59秒后重新获取". While it runs the button
        // is not clickable, and onClick checks that before sending another request.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                setButtonState(getCodeButton, true);
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // CountDownTimer.cancel does not call onFinish, so it is called directly to restore the
        // button text, the clickable state and the active look.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * 更新实名认证提交按钮
     */
    private void updateRealNameButton() {
        // Both values are trimmed, so input made only of spaces counts as empty and keeps the
        // button grey.
        String realName = realNameInput.getText().toString().trim();
        String idnumber = idNumInput.getText().toString().trim();
        if (!"".equals(realName) && !"".equals(idnumber)) {
            setButtonState(submitIdButton, true);
        } else {
            setButtonState(submitIdButton, false);
        }
    }

    /**
     * 更新绑定银行卡两个按钮的状态
     */
    private void updateBindCardButtons() {
        // The submit button needs card number, mobile and code; the confirm button needs a
        // selected bank, a card number and the agreement checkbox. Spaces inside the card number
        // are kept here, unlike in onClick and submitBankCard.
        String cardNo = cardNoInput.getText().toString().trim();
        String mobileNo = mobileInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (!"".equals(cardNo) && !"".equals(mobileNo) && !"".equals(verifyCode)) {
            setButtonState(submitCardInfoButton, true);
        } else {
            setButtonState(submitCardInfoButton, false);
        }
        if (selectedBankIndex != -1 && !"".equals(cardNo) && agreeCheckBox.isChecked()) {
            setButtonState(ensureCardInfoButton, true);
        } else {
            setButtonState(ensureCardInfoButton, false);
        }
    }

    /**
     * 设置按钮是否可以点击样式
     *
     * @param button 要设置的按钮
     * @param enable 设置为true时按钮可以点击，false为灰色按钮不可点击
     */
    private void setButtonState(Button button, boolean enable) {
        // Only the background drawable changes and the button stays clickable, so each submit
        // method checks its inputs again before sending.
        if (enable) {
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onPasswordComplete(String password) {
        smsSending = true;
        Message message = new Message();
        message.obj = password;
        messageHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onPasswordIncomplete() {
        smsSending = false;
    }

    public void clearPassword() {
        // Empties the keypad control between entries so the next completion holds only fresh
        // digits.
        securityPwd.clear();
    }

    /**
     * 第一次设置交易密码
     */
    private void requestSetTradePwd() {
        // Sends both entries; the success reply has action settradepwd, and a failure with that
        // action clears the slots in updateViewData.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(8);
        requestContext.setFirstPwd(firstPassword);
        requestContext.setSecondPwd(secondPassword);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 修改交易密码
     */
    private void requestConfirmTradePwd() {
        // Sends the old password together with the new password and its confirmation; the reply
        // action is updatepwd.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(26);
        requestContext.setFirstPwd(firstPassword);
        requestContext.setSecondPwd(secondPassword);
        requestContext.setThirdPwd(thirdPassword);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 重置交易密码
     */
    private void requestResetTradePwd() {
        // Only firstPassword and requestId are sent, since the second entry has already been
        // checked equal to the first.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(30);
        requestContext.setFirstPwd(firstPassword);
        requestContext.setId(requestId);
        addRequestToRequestCache(requestContext);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Views are told apart by ID in one chain; the scan icon has this listener attached but no
        // branch acts on it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.getCodeBtn) {
            // 判断是否可以点击
            if (v.isClickable()) {
                // 判断是否输入了银行和手机号码
                String cardNo = cardNoInput.getText().toString()
                        .replace(" ", "").trim();
                String mobileNo = mobileInput.getText().toString().trim();
                if (!cardNo.equals("") && !mobileNo.equals("")) {
                    startCountDown();
                    submitBankCard();
                } else {
                    ToastTool.showToast("请输入银行卡号，手机号");
                }
            }
        } else if (id == R.id.submitIdBtn) {
            // Same checks and request as the real-name button state, repeated in submitIdentity
            // because the button stays clickable when grey.
            submitIdentity();
        } else if (id == R.id.selectBankCardLayout) {
            selectBank();
        } else if (id == R.id.ensureCardInfoBtn) {
            confirmCardInfo();
        } else if (id == R.id.submitCardInfoBtn) {
            submitVerifyCode();
        } else if (id == R.id.agreementText1) {
            // The application's authAgreementLink is passed to WebActivity as the page address. The
            // agreement opens only when that value is non-empty; otherwise the tap does nothing.
            String authAgreementLink = ((MyApplication) getApplication()).authAgreementLink;
            if (!StringUtils.isEmpty(authAgreementLink)) {
                openAgreement(agreementText1.getText().toString(), authAgreementLink);
            }
        } else if (id == R.id.agreementText2) {
            String payAgreementLink = ((MyApplication) getApplication()).payAgreementLink;
            if (!StringUtils.isEmpty(payAgreementLink)) {
                openAgreement(agreementText2.getText().toString(), payAgreementLink);
            }
        } else if (id != R.id.scan && id == R.id.info) {
            MessageDialog dialog = new MessageDialog(this,
                    0, null, false,
                    "持卡人说明", "为保证帐户资金安全，只能绑定认证用户本人的银行卡\n");
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    /**
     * 协议信息
     *
     * @param title   标题
     * @param content 协议地址
     */
    private void openAgreement(String title, String content) {
        // WebActivity is opened with the agreement label as its title and the address as its url.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(content);
        requestContext.setTitle(title);
        moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * 第一步实名认证
     */
    private void submitIdentity() {
        // The inputs are checked again because a grey button can still be tapped; a blank field
        // sends nothing and shows nothing.
        String realName = realNameInput.getText().toString().trim();
        String idnumber = idNumInput.getText().toString().trim();
        if (!"".equals(realName) && !"".equals(idnumber)) {
            showDialog(0);
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(196);
            requestContext.setType(3);
            requestContext.setIcCode(idnumber);
            requestContext.setUserName(realName);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 第二步提交银行卡信息
     */
    private void submitBankCard() {
        // No progress dialog is shown here. A success reply with action bindcard puts focus in the
        // code field and shows that the SMS was sent.
        String cardNo = cardNoInput.getText().toString()
                .replace(" ", "").trim();
        String mobileNo = mobileInput.getText().toString().trim();
        if (!"".equals(cardNo) && !"".equals(mobileNo)) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(196);
            requestContext.setType(4);
            requestContext.setBankCode(cardNo);
            requestContext.setUserPhone(mobileNo);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 选择银行
     */
    private void selectBank() {
        // The picked bank comes back through onActivityResult, which looks at the result code and
        // not at request code 1.
        Intent intent = new Intent();
        intent.setClass(this, FinancialSelectBank.class);
        // 调用选择银行列表界面
        this.startActivityForResult(intent, 1);
    }

    /**
     * 同意支付服务协议，确认银行卡信息
     */
    private void confirmCardInfo() {
        // 清空绑定银行卡信息
        errorInfoCard.setVisibility(android.view.View.GONE);
        // Old error texts are hidden first, so a message from an earlier attempt does not stay
        // next to the new result.
        errorInfoMobile.setVisibility(android.view.View.GONE);

        // The checks run in order: bank first, then agreement, then card number. Only the first
        // two give a toast, and an empty card number returns without a message.
        if (selectedBankIndex == -1) {
            ToastTool.showToast("您还未选择银行");
            return;
        }

        if (!agreeCheckBox.isChecked()) {
            ToastTool.showToast("您还未阅读并同意授权书和支付服务协议");
            return;
        }

        // The card number is sent as typed, and the bank name shown in selectedBankView goes as
        // the bank account. A success reply with action bankcardcheck swaps bankLayout for
        // mobileLayout.
        String cardNo = cardNoInput.getText().toString();
        if (!StringUtils.isEmpty(cardNo)) {
            showDialog(0);
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(196);
            requestContext.setType(37);
            requestContext.setBankAccount(selectedBankView.getText().toString());
            requestContext.setBankCode(cardNo);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 提交短信验证码，确认绑定银行卡
     */
    private void submitVerifyCode() {
        // Nothing happens without a stored reply or with a blank code. The order number sent is
        // the message of the last successful reply, whatever action that reply had.
        if (null != orderData) {
            // 清空绑定银行卡信息
            errorInfoCard.setVisibility(android.view.View.GONE);
            errorInfoMobile.setVisibility(android.view.View.GONE);
            if (!"".equals(verifyCodeInput.getText().toString().trim())) {
                showDialog(0);
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(196);
                requestContext.setType(5);
                requestContext.setOrderNO(orderData.getMessage());
                requestContext
                        .setVerifyCode(verifyCodeInput.getText().toString());
                addRequestToRequestCache(requestContext);
            }
        }
    }

    @Override
    protected void updateViewData(int requestID, String responseValue) {
        // Only request ID 196 is handled. On success the action decides the next move: idcheck
        // opens card binding, bankcardcheck shows the mobile layout, bindcard focuses the code
        // field, bindcardconfirm opens password setup, and the three password actions finish the
        // screen.
        super.updateViewData(requestID, responseValue);
        // 用户开户相关请求返回
        if (requestID == 196) {
            /**
             * "action":{
             * type	字符串	是	"idcheck"	"idcheck"为实名认证成功返回 "message"
             * 为成功提醒，如果不是这种返回就当成一般提示
             */
            TradeLCBasicData baseData = FinancialResponseParser.parseAccountInfo(responseValue);
            // orderData is replaced before the action is checked, so every successful reply, not
            // just the SMS one, becomes the source of the order number.
            if (TradeLcResultChecker.isLcSuccess(baseData, this, null)) {
                orderData = baseData;
                if (baseData.getAction().equals("idcheck")) // 实名认证成功
                {
                    ToastTool.showToast("实名认证成功");
                    // 进入下一步
                    this.showBindCardStep();
                    // 更新登录状态
                    ((MyApplication) getApplication()).loginState = 2;
                } else if (baseData.getAction().equals("bindcard")) // 绑定银行卡||短信已发送
                {
                    verifyCodeInput.requestFocus(); // 验证码框获得焦点
                    ToastTool.showToast("短信已发送");
                } else if (baseData.getAction().equals("bindcardconfirm")) // 绑定银行成功
                {
                    ToastTool.showToast("绑定银行卡成功");
                    // 进入下一步
                    this.showPasswordStep();
                    // 更新登录状态
                    ((MyApplication) getApplication()).loginState = 3;
                } else if (baseData.getAction().equals("settradepwd")) // 密码设置成功
                {
                    ToastTool.showToast("密码设置成功");
                    finish();
                    ((MyApplication) getApplication()).loginState = -1;
                } else if (baseData.getAction().equals("updatepwd")) // 修改密码操作
                {
                    ToastTool.showToast(baseData.getMessage());
                    ((MyApplication) getApplication()).loginState = -1;
                    finish();
                } else if (baseData.getAction()
                        .equals("tradepwdsetbycode")) // 重置密码
                {
                    ToastTool.showToast(baseData.getMessage());
                    ((MyApplication) getApplication()).loginState = -1;
                    finish();
                } else if (baseData.getAction()
                        .equals("bankcardcheck")) // 验证普通银行卡是否可用
                {
                    bankLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                }
            } else if (null != baseData && null != baseData.getMessage()) {
                // 服务器返回正常，但是业务失败或者有异常
                String action = baseData.getAction();
                String errorType = baseData.getAlerttype();
                String message = baseData.getMessage();
                // 如果返回的是“提示框”，需要判断当前处于哪个步骤
                if ("updatepwd".equals(action)) // 修改密码
                {
                    // The modify step is restarted so all three entries are typed again. Alert
                    // type 1 puts the server message in the tip, and type 3 changes nothing more.
                    showModifyPasswordStep();
                    if ("1".equals(errorType)) { // 密码有错
                        passwordTip.setText(message);
                    } else if ("3".equals(errorType)) { // 输错次数过多

                    }
                } else if ("idcheck".equals(action)) // 实名认证
                {
                    // 弹出提示框
                    MessageDialog msgDialog = new MessageDialog(this,
                            0, null, false, "",
                            message);
                    if (!(msgDialog instanceof Dialog)) {
                        msgDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) msgDialog);
                    }
                } else if ("bankcardcheck".equals(action)) // 普通银行卡信息验证
                {
                    // Alert type 1 shows the message under the card field, type 2 shows it in a
                    // dialog, and any other type shows a toast.
                    if ("1".equals(errorType)) { // 显示错误提示
                        errorInfoCard.setVisibility(android.view.View.VISIBLE);
                        errorInfoCard.setText(message);
                    } else if ("2".equals(errorType)) {
                        // 弹出提示框
                        MessageDialog msgDialog = new MessageDialog(this,
                                0, null, false, "提示",
                                message);
                        if (!(msgDialog instanceof Dialog)) {
                            msgDialog.show();
                        } else {
                            VdsAgent.showDialog((Dialog) msgDialog);
                        }
                    } else {
                        ToastTool.showToast(message);
                    }
                } else if ("bindcardconfirm".equals(action)) // 绑定银行卡
                {
                    // Stopping the countdown lets the user ask for a new code at once after a
                    // failed confirmation.
                    cancelCountDown(); // 停止短信验证码倒计时
                    if ("1".equals(errorType)) { // 显示错误提示
                        errorInfoMobile.setVisibility(android.view.View.VISIBLE);
                        errorInfoMobile.setText(message);
                    } else if ("2".equals(errorType)) {
                        // 弹出提示框
                        MessageDialog msgDialog = new MessageDialog(this,
                                0, null, false, "",
                                message);
                        if (!(msgDialog instanceof Dialog)) {
                            msgDialog.show();
                        } else {
                            VdsAgent.showDialog((Dialog) msgDialog);
                        }
                    }
                } else {
                    // Every other failed action ends in a toast. Before it, bindcard unlocks the
                    // code button, and the set and reset actions clear both slots and the keypad
                    // so entry starts again; step 5 also puts back its first prompt.
                    if ("bindcard".equals(action)) {
                        cancelCountDown();
                    } else if ("settradepwd".equals(action) || "tradepwdsetbycode".equals(action)) {
                        firstPassword = null;
                        secondPassword = null;
                        clearPassword();
                        if (currentStep == 5) {
                            passwordTip.setText("输入新密码");
                        }
                    }
                    ToastTool.showToast(message);
                }
            }
        }
    }

    /**
     * 绑定组件
     */
    private void bindViews() {
        // Every other method uses these fields without null checks, so this must run before
        // initState, showCurrentStep and bindListeners.
        step2Image = (ImageView) findViewById(R.id.step2);
        step3Image = (ImageView) findViewById(R.id.step3);
        step2LeftLine = findViewById(R.id.step2LeftLine);
        step2RightLine = findViewById(R.id.step2RightLine);
        step3LeftLine = findViewById(R.id.step3LeftLine);
        step3RightLine = findViewById(R.id.step3RightLine);
        step2Description = (TextView) findViewById(R.id.step2Description);
        step3Description = (TextView) findViewById(R.id.step3Description);
        stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
        realNameLayout = (LinearLayout) findViewById(R.id.realNameLayout);
        realNameInput = (EditText) findViewById(R.id.realName);
        idNumInput = (EditText) findViewById(R.id.idNum);
        submitIdButton = (Button) findViewById(R.id.submitIdBtn);
        bindCardLayout = (LinearLayout) findViewById(R.id.bindCardLayout);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
        selectedBankView = (TextView) findViewById(R.id.selectedBank);
        selectBankCardLayout = (RelativeLayout) findViewById(R.id.selectBankCardLayout);
        ensureCardInfoButton = (Button) findViewById(R.id.ensureCardInfoBtn);
        cardOwnerName = (TextView) findViewById(R.id.cardOwnerName);
        infoImage = (ImageView) findViewById(R.id.info);
        scanImage = (ImageView) findViewById(R.id.scan);
        cardNoInput = (EditText) findViewById(R.id.cardNo);
        mobileInput = (EditText) findViewById(R.id.mobile);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
        submitCardInfoButton = (Button) findViewById(R.id.submitCardInfoBtn);
        agreementText1 = (TextView) findViewById(R.id.agreementText1);
        agreementText2 = (TextView) findViewById(R.id.agreementText2);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        errorInfoMobile = (TextView) findViewById(R.id.errorInfo_mobile);
        errorInfoCard = (TextView) findViewById(R.id.errorInfo_card);
        setPassLayout = (LinearLayout) findViewById(R.id.setPassLayout);
        passwordTip = (TextView) findViewById(R.id.passwordTip);
        securityPwd = (SecurityPasswordEditText) findViewById(R.id.securityPwd);
        passwordResultTip = (TextView) findViewById(R.id.passwordResultTip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 means FinancialSelectBank returned a choice. An empty bank name leaves the
        // earlier selection and selectedBankIndex as they were.
        if (resultCode == 2) // 已选择银行
        {
            String bank = data.getStringExtra("bank");
            if (!StringUtils.isEmpty(bank)) {
                selectedBankView.setText(bank);
                selectedBankIndex = 1;
            }
        }
    }
}
