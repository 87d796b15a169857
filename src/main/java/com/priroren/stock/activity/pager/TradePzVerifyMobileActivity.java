/*
 * Handles the SMS verification code step of a bind-card or recharge flow that an earlier screen
 * starts. The earlier screen passes an ActivityRequestContext under the intent extra
 * "initRequest". Its pzTradeType picks the button label and the request type to submit: 3 binds
 * and sends type 23, 4 recharges and sends type 22. The screen shows the masked phone number and
 * starts a 60-second resend countdown. A resend re-queues initRequest itself. Replies with ID 133
 * are handled in updateViewData: a "sina_bindbankcard" reply stores a new ticket on initRequest,
 * so the next submission sends that ticket. A bind or pay success sets result 4 and finishes.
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
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;

/**
 * 手机验证
 */
public class TradePzVerifyMobileActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private TextView mobileNumView; // 手机号视图
    private EditText codeInput; // 验证码输入框
    private Button resendCodeBtn; // 重发验证码按钮
    private Button submitBtn; // 提交按钮

    /**
     * -1 means no trade type was received. A value of 3 or 4 can only come from a non-null
     * initRequest, which submitVerifyCode relies on when it reads the ticket.
     */
    private int pzTradeType = -1;

    /**
     * This timer is kept so onDestroy can cancel it.
     */
    private CountDownTimer resendTimer; // 重发倒计时

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_verification_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // The countdown starts as soon as the screen opens, so the first resend is only possible
        // after 60 seconds.
        startResendCountdown();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from updating resendCodeBtn after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    private void initViews() {
        mobileNumView = ((TextView) findViewById(R.id.mobileNum));
        codeInput = ((EditText) findViewById(R.id.verificationCode));
        resendCodeBtn = ((Button) findViewById(R.id.getCodeAgainBtn));
        submitBtn = ((Button) findViewById(R.id.submitBtn));
    }

    private void initData() {
        titleNameView.setText("填写验证码");
        titleRefreshBtn.setVisibility(View.GONE);
        // This assigns the inherited initRequest, which fillMaskedMobile, resendRequest and
        // submitVerifyCode all read later.
        initRequest = (ActivityRequestContext)getIntent().getSerializableExtra("initRequest");
        if (initRequest != null) {
            pzTradeType = initRequest.getPzTradeType();
        }
        // Any type other than 3 or 4 leaves the layout's default label on the button.
        if (pzTradeType == 3) {
            submitBtn.setText("立即绑定");
        } else if (pzTradeType == 4) {
            submitBtn.setText("立即充值");
        }
        fillMaskedMobile();
    }

    private void bindListeners() {
        codeInput.addTextChangedListener(codeWatcher);
        resendCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the real-name screen, the text is not trimmed here, so a code made only of
            // spaces still turns the button to the active background.
            if (!"".equals(s.toString())) {
                setButtonState(submitBtn, true);
            } else {
                setButtonState(submitBtn, false);
            }
        }
    };

    // 显示打码后的手机号
    private void fillMaskedMobile() {
        if (initRequest != null) {
            String mobileNum = initRequest.getUserPhone();
            // A null number or one shorter than 11 characters leaves the view as the layout set
            // it. Longer strings keep their first 3 and last 4 characters.
            if (mobileNum != null && mobileNum.length() >= 11) {
                // For example, "13812345678" becomes "138" + "****" + "5678", which gives
                // "138****5678".
                String maskedNum = mobileNum.substring(0, 3) + "****"
                        + mobileNum.substring(mobileNum.length() - 4, mobileNum.length());
                mobileNumView.setText(maskedNum);
            }
        }
    }

    private void resendRequest() {
        if (initRequest != null) {
            // The request ID is reset to 133 before the same context object is queued again, so
            // its reply goes through the 133 branch of updateViewData.
            initRequest.setRequestID(133);
            addRequestToRequestCache(initRequest);
        }
    }

    // 60秒倒计时逻辑
    private void startResendCountdown() {
        // This counts 60,000 ms in 1,000 ms steps, calling onTick about once a second and then
        // calling onFinish once.
        resendTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45,300 ms remaining shows "45秒后重新获取".
                resendCodeBtn.setText((millisUntilFinished / 1000) + "秒后重新获取");
                resendCodeBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                // Clickability is what gates a resend: it is cleared on every tick, restored in
                // onFinish, and checked again in onClick.
                resendCodeBtn.setClickable(false);
            }

            @Override
            public void onFinish() {
                resendCodeBtn.setText("重新获取");
                resendCodeBtn.setClickable(true);
                setButtonState(resendCodeBtn, true);
            }
        }.start();
    }

    // 修改按钮背景
    private void setButtonState(Button button, boolean isEnabled) {
        if (isEnabled) {
            button.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    private void submitVerifyCode() {
        String tempSmsblock = codeInput.getText().toString();
        // An empty code sends nothing and shows no dialog.
        if (!"".equals(tempSmsblock)) {
            showDialog(0);
            if (pzTradeType == 3) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(133);
                requestContext.setType(23);
                // The ticket comes from initRequest, which a "sina_bindbankcard" reply may already
                // have replaced with a newer ticket.
                requestContext.setTicketInfo(initRequest.getTicketInfo());
                requestContext.setVerifyCode(tempSmsblock);
                addRequestToRequestCache(requestContext);
            } else if (pzTradeType == 4) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(133);
                requestContext.setType(22);
                requestContext.setTicketInfo(initRequest.getTicketInfo());
                requestContext.setVerifyCode(tempSmsblock);
                addRequestToRequestCache(requestContext);
            }
        }
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.getCodeAgainBtn) {
            // The countdown restarts before the request is queued, so the button turns gray and
            // unclickable at once, which blocks repeated taps.
            if (view.isClickable()) {
                startResendCountdown();
                resendRequest();
            }
        } else if (id == R.id.submitBtn) {
            submitVerifyCode();
        }
    }


    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        // Replies with any other request ID are left to the superclass only.
        if (requestID == 133){
            TradePzBasicData pzBasicData = TradePzJsonParser.parsePzBasic(result);

            // If the reply is handled as a login outcome, none of the business-code branches below
            // run.
            if (TradePzAuthManager.handleLoginResult(pzBasicData, this, null))
                return;

            // This branch only stores the new ticket and keeps the screen open, so the user can
            // enter the newly sent code.
            if (pzBasicData.getBizcode().equals("sina_bindbankcard")) {
                initRequest.setRequestID(133);
                initRequest.setTicketInfo(pzBasicData.getTicketInfo());

            }

            // These are separate if statements, not else-if, but each compares against a different
            // string, so at most one of them matches.
            if (pzBasicData.getBizcode().equals("sina_bindbankcard_advance")) {
                ToastTool.showToast("绑定成功");
                // Result code 4 reports success to the calling screen for both the bind branch and
                // the recharge branch.
                this.setResult(4);
                this.finish();
            }

            if (pzBasicData.getBizcode().equals("sina_payadvance")) {
                ToastTool.showToast("充值成功");
                this.setResult(4);
                this.finish();
            }
        }
    }
}
