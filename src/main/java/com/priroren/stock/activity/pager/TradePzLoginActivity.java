/*
 * Runs three reward-trading password forms in one activity, chosen by initRequest's password type:
 * 1 shows the set-password form, 2 shows the change-password form, and anything else shows login.
 * A single TextWatcher, switched on the same type, recolours the active form's submit button
 * whenever any field changes. Each submit checks its input, shows a dialog and queues request 133
 * with type 1 for login, 39 for setting or 40 for changing. When the reply arrives, updateViewData
 * stores or clears TradePzAuthManager.tradeCert according to the returned bizcode and closes the
 * page.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * 奖励盘登陆页
 */
public class TradePzLoginActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private EditText passwordInput;
    private Button loginButton;

    // 设置密码页
    private LinearLayout loginLayout;
    private LinearLayout setPasswordLayout;
    private LinearLayout updatePasswordLayout;
    private Button setPasswordButton;
    private Button updatePasswordButton;
    private EditText firstPasswordInput;
    private EditText secondPasswordInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmNewPasswordInput;
    /**
     * Stays -1 until initPasswordMode reads it from initRequest. It decides both which form is
     * visible and which button the TextWatcher updates.
     */
    private int passwordType = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_pz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be found before initPasswordMode changes their visibility
        // and before bindListeners attaches listeners to them.
        initViews();
        initPasswordMode();
        bindListeners();
    }

    @Override
    protected void refreshData() {
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.pz_pwd);
        loginButton = (Button) findViewById(R.id.pz_login);

        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        setPasswordLayout = (LinearLayout) findViewById(R.id.setPasswordLayout);
        updatePasswordLayout = (LinearLayout) findViewById(R.id.updatePasswordLayout);
        setPasswordButton = (Button) findViewById(R.id.setPasswordBtn);
        updatePasswordButton = (Button) findViewById(R.id.updatePasswordBtn);
        firstPasswordInput = (EditText) findViewById(R.id.set_first_password);
        secondPasswordInput = (EditText) findViewById(R.id.set_second_password);
        oldPasswordInput = (EditText) findViewById(R.id.oldPassword);
        newPasswordInput = (EditText) findViewById(R.id.newPassword);
        confirmNewPasswordInput = (EditText) findViewById(R.id.makesureNewPassword);

    }

    private void initPasswordMode() {
        titleNameView.setText("奖励交易密码");
        titleRefreshBtn.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        // With no initRequest, passwordType stays -1, the generic title remains and the login form
        // is left visible.
        if (initRequest != null) {
            passwordType = initRequest.getPasswordType();
            if (passwordType == 1) {
                titleNameView.setText("设置奖励交易密码");
                showLayout(setPasswordLayout);
            } else if (passwordType == 2) {
                titleNameView.setText("修改奖励交易密码");
                showLayout(updatePasswordLayout);
            } else {
                showLayout(loginLayout);
            }
        }

    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        updatePasswordButton.setOnClickListener(this);
        // All six fields share one watcher, which picks the button to update from passwordType,
        // not from the field that changed.
        passwordInput.addTextChangedListener(textWatcher);
        firstPasswordInput.addTextChangedListener(textWatcher);
        secondPasswordInput.addTextChangedListener(textWatcher);
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmNewPasswordInput.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The set and change cases re-read their own fields, while the default case checks
            // only the edited text it was given, whichever field it came from.
            switch (passwordType) {
                case 1:// 设置密码
                    updateSetPasswordButton();
                    break;
                case 2:// 修改密码
                    updateUpdatePasswordButton();
                    break;
                default:
                    updateLoginButton(s);
                    break;
            }
        }
    };

    /**
     * Only the background changes and the button stays clickable, which is why each submit method
     * repeats the emptiness check before sending.
     */
    private void setButtonEnabled(Button btn, boolean enabled) {
        if (enabled) {
            btn.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            btn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    @Override
    protected void updateViewData(int requestCode, String returnString) {
        super.updateViewData(requestCode, returnString);

        if (requestCode == 133) {
            TradePzBasicData model = TradePzJsonParser.parsePzBasic(returnString);

            // A null parse result is ignored. A non-zero error number shows the server's message
            // and leaves the page open for another attempt.
            if (model == null)
                return;
            if (model.getErrorNo() != 0) {
                ToastTool.showToast(model.getErrorInfo());
                return;
            }
            // A successful login stores the returned trade certificate in the shared static field
            // and then closes the page.
            if (model.getBizcode().equals("login")) {// 登录
                TradePzAuthManager.tradeCert = model.getTradecert();
                finish();
            }
            // Both password modes stop the manager's refresh first. Setting a password (type 1)
            // keeps the returned certificate, while changing one (type 2) sets it to null.
            if (model.getBizcode().equals("modifypwd")) {// 设置/修改密码
                ToastTool.showToast("设置成功");
                if (passwordType == 1) {
                    TradePzAuthManager.getInstance().stopRefresh();
                    TradePzAuthManager.tradeCert = model.getTradecert();
                } else if (passwordType == 2) {
                    TradePzAuthManager.getInstance().stopRefresh();
                    TradePzAuthManager.tradeCert = null;
                }
                finish();
            }
        }
    }

    /**
     * Hides all three forms and then shows the given one, so exactly one form is visible
     * afterwards.
     */
    private void showLayout(LinearLayout layout) {
        loginLayout.setVisibility(View.GONE);
        setPasswordLayout.setVisibility(View.GONE);
        updatePasswordLayout.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.pz_login) {// 登录
            submitLogin();
        } else if (viewId == R.id.setPasswordBtn) {// 设置密码
            submitSetPassword();
        } else if (viewId == R.id.updatePasswordBtn) {// 修改密码
            submitUpdatePassword();
        }
    }

    private void updateLoginButton(Editable s) {
        // Whitespace counts as empty here: "   " trims to "" and greys the button.
        if (!"".equals(s.toString().trim())) {
            setButtonEnabled(loginButton, true);
        } else {
            setButtonEnabled(loginButton, false);
        }
    }

    private void updateSetPasswordButton() {
        String firstPwd = firstPasswordInput.getText().toString().trim();
        String secondPwd = secondPasswordInput.getText().toString().trim();
        if (!"".equals(firstPwd) && !"".equals(secondPwd)) {
            setButtonEnabled(setPasswordButton, true);
        } else {
            setButtonEnabled(setPasswordButton, false);
        }
    }

    private void updateUpdatePasswordButton() {
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String confirmPwd = confirmNewPasswordInput.getText().toString().trim();
        if (!"".equals(oldPwd) && !"".equals(newPwd) && !"".equals(confirmPwd)) {
            setButtonEnabled(updatePasswordButton, true);
        } else {
            setButtonEnabled(updatePasswordButton, false);
        }
    }

    // 提交登录密码
    private void submitLogin() {
        // Unlike the set and change paths, this text is neither trimmed nor length-checked, so any
        // non-empty text, spaces included, is sent with type 1.
        if (!"".equals(passwordInput.getText().toString())) {
            showDialog(0);
            ActivityRequestContext acContext = new ActivityRequestContext();
            acContext.setRequestID(133);
            acContext.setType(1);
            acContext.setUserPw(passwordInput.getText().toString());
            addRequestToRequestCache(acContext);
        }
    }

    // 提交设置密码
    private void submitSetPassword() {
        String firstPwd = firstPasswordInput.getText().toString().trim();
        String secondPwd = secondPasswordInput.getText().toString().trim();
        if (!"".equals(firstPwd) && !"".equals(secondPwd)) {
            // The match is checked before the length. For example, "abc12" typed twice passes the
            // match and then fails on length, since 5 < 6.
            if (!firstPwd.equals(secondPwd)) {
                ToastTool.showToast("两次密码输入不一致");
                return;
            }
            if (secondPwd.length() < 6) {
                ToastTool.showToast("密码长度不够6位");
                return;
            }
            showDialog(0);
            ActivityRequestContext acContext = new ActivityRequestContext();
            acContext.setRequestID(133);
            acContext.setType(39);
            // At this point secondPwd equals firstPwd, so the value sent is the one both fields
            // hold.
            acContext.setUserPw(secondPwd);
            addRequestToRequestCache(acContext);
        }
    }

    // 提交修改密码
    private void submitUpdatePassword() {
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String confirmPwd = confirmNewPasswordInput.getText().toString().trim();
        if (!"".equals(oldPwd) && !"".equals(newPwd) && !"".equals(confirmPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                ToastTool.showToast("新密码两次输入不一致");
                return;
            }
            // The trimmed length is what counts, so " 12345 " has 5 characters and is refused.
            if (newPwd.length() < 6) {
                ToastTool.showToast("密码长度不够6位");
                return;
            }
            showDialog(0);
            ActivityRequestContext acContext = new ActivityRequestContext();
            acContext.setRequestID(133);
            acContext.setType(40);
            // After the check above, confirmPwd equals newPwd; the old password is sent in its own
            // field.
            acContext.setUserPw(confirmPwd);
            acContext.setOldPw(oldPwd);
            addRequestToRequestCache(acContext);

        }
    }
}
