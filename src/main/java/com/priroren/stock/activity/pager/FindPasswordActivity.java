/*
 * Runs a two-step phone flow that either recovers a password or binds a phone number, depending on
 * the "boo" extra. In step one the user enters a phone number, requests a code (request 26 for
 * recovery, 22 for bind) and submits it with request 25; on success updateViewData swaps
 * firstLayout for secondLayout. Step two sends the new password as request 27 (recovery) or 101
 * (bind) and closes the screen on success. A Timer drives a 60-second countdown on the code button
 * and posts each tick to a main-thread Handler. The countdown counter and the timer fields are
 * shared by the task, resetTimer and onDestroy.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码、绑定手机号页面
 */
public class FindPasswordActivity extends SystemBasicSubActivity {
    /**
     * Set only in getInitBundle, and false whenever no extras arrive.
     */
    private boolean isBindMode;//true：绑定手机号  false：找回密码
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private Button receiveButton;
    private RelativeLayout nextButton;//下一步

    private EditText newPwdEdit;
    private ImageView showWordView;
    private RelativeLayout finishButton;
    private TextView finishText;

    /**
     * Captured on the next or receive click and reused by the finish step. The step-two request
     * therefore carries the phone number last read in step one.
     */
    private String userPhone;
    private Timer timer;

    private CountdownTask countdownTask;
    private boolean passwordVisible = false;
    /**
     * Seconds left on the code button. A run shows 60 down to 1, then resets on the following
     * tick.
     */
    private int countdown = 60;

    /**
     * 获取上个页面传递过来的参数
     */
    @Override
    public void getInitBundle() {
        // If the intent is null, isBindMode keeps its default of false. If the bundle exists but
        // lacks "boo", Bundle.getBoolean also returns false.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                isBindMode = false;
            } else {
                isBindMode = bundle.getBoolean("boo");//true：绑定手机号  false：找回密码
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.findpassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLayout = ((LinearLayout) findViewById(R.id.firstLayout));
        secondLayout = ((LinearLayout) findViewById(R.id.secondLayout));
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);

        phoneEdit = ((EditText) findViewById(R.id.phoneView));
        authCodeEdit = ((EditText) findViewById(R.id.authCodeView));
        receiveButton = ((Button) findViewById(R.id.receiveBtn));
        nextButton = (RelativeLayout) findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(clickListener);
        receiveButton.setOnClickListener(clickListener);

        newPwdEdit = ((EditText) findViewById(R.id.newpw));
        newPwdEdit.addTextChangedListener(noSpaceWatcher);
        showWordView = ((ImageView) findViewById(R.id.showWordBtn));
        finishButton = ((RelativeLayout) findViewById(R.id.finishBtn));
        finishText = (TextView) findViewById(R.id.finishText);
        showWordView.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        refreshTitle();

        // This timer stays idle until startCountdown schedules a task on it.
        timer = new Timer();
        countdownTask = new CountdownTask();
    }

    /**
     * 根据模式设置标题和完成按钮文字
     * isBindMode==true：绑定手机号
     * false：找回密码
     */
    public void refreshTitle() {
        if (isBindMode) {//绑定手机号
            finishText.setText("绑定");
            titleNameView.setText("绑定手机号");
        } else {//找回密码
            finishText.setText("完成修改");
            titleNameView.setText("密码找回");
        }
    }

    /**
     * 重置计时器
     */
    private void resetTimer() {
        // A cancelled Timer cannot accept new tasks. Nulling both fields makes startCountdown
        // build a fresh Timer for the next countdown.
        if (timer != null) timer.cancel();
        if (countdownTask != null) countdownTask.cancel();
        timer = null;
        countdownTask = null;
        countdown = 60;
    }

    /**
     * 启动计时器--获取验证码是60秒倒计时
     */
    private void startCountdown() {
        if (timer == null) timer = new Timer();
        countdownTask = new CountdownTask();
        // The first tick runs immediately and then one runs every 1000 ms.
        timer.schedule(countdownTask, 0, 1000);
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Trace: tick 1 posts "60" and leaves 59, and so on until tick 61 sees 0. That tick
            // posts message 1 and calls resetTimer from the timer's own thread, cancelling the
            // timer it runs on.
            if (countdown == 0) {//倒计时到0了，恢复初始状态
                Message message = new Message();
                message.what = 1;
                countdownHandler.sendMessage(message);
                resetTimer();
            } else {//倒计时中...
                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("index", countdown + "");
                message.setData(bundle);
                countdownHandler.sendMessage(message);
                countdown--;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * handleMessage therefore runs on the UI thread and may change receiveButton, which the timer
     * thread must not touch.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://倒计时中，显示剩余秒数
                    String index = msg.getData().getString("index");
                    receiveButton.setBackgroundResource(R.drawable.login_gray);
                    receiveButton.setTextColor(getResColor(R.color.color_second_text));
                    receiveButton.setText(index + "秒");

                    break;
                case 1://倒计时结束--》重新获取
                    // Re-enables the button that updateViewData disabled when the code was sent.
                    receiveButton.setEnabled(true);
                    receiveButton.setBackgroundResource(R.drawable.shape_pick_prize);
                    receiveButton.setTextColor(getResColor(R.color.color_white));
                    receiveButton.setText("获取验证码");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);

            // Each validation failure below ends onClick through either return or break, and no
            // request is sent in that case.
            switch (view.getId()) {
                case R.id.nextBtn://点击下一步
                    userPhone = phoneEdit.getText().toString();
                    if (StringUtils.isEmpty(userPhone)) {
                        ToastTool.showToast("请输入手机号");
                        return;
                    }
                    if (!StringUtils.isPhoneNumber(userPhone)) {
                        ToastTool.showToast("手机号码格式错误");
                        break;
                    }
                    String authCode = authCodeEdit.getText().toString();//验证码
                    if (StringUtils.isEmpty(authCode)) {
                        ToastTool.showToast("请输入验证码");
                        break;
                    }

                    // Request 25 carries the phone and the typed code, and its reply is handled in
                    // updateViewData case 25.
                    ActivityRequestContext findPWRe = new ActivityRequestContext(25);
                    findPWRe.setUserPhone(userPhone);
                    findPWRe.setVerifyCode(authCode);
                    addRequestToRequestCache(findPWRe);
                    break;
                case R.id.receiveBtn://点击获取验证码
                    userPhone = phoneEdit.getText().toString();
                    if (StringUtils.isEmpty(userPhone)) {
                        ToastTool.showToast("请输入手机号");
                        return;
                    }
                    if (!StringUtils.isPhoneNumber(userPhone)) {
                        ToastTool.showToast("手机号码格式错误");
                        break;
                    }
                    // The dialog opens only after the phone number passes both checks above.
                    showDialog(0);
                    ActivityRequestContext findBindPWRc = new ActivityRequestContext();
                    // Bind and recovery differ in request ID and in the fixed suffix hashed with
                    // MD5 together with the phone number.
                    if (isBindMode) {//true：绑定手机号   false：找回密码
                        findBindPWRc.setRequestID(22);
                        findBindPWRc.setVerifyCode(StringUtils.md5(userPhone + "example_salt"));
                    } else {
                        findBindPWRc.setRequestID(26);
                        findBindPWRc.setVerifyCode(StringUtils.md5(userPhone + "1example_salt"));
                    }
                    findBindPWRc.setUserPhone(userPhone);
                    addRequestToRequestCache(findBindPWRc);
                    break;

                case R.id.showWordBtn:
                    if (passwordVisible) {
                        showWordView.setImageResource(R.drawable.pwd_hide);
                        passwordVisible = false;
                        // Hiding restores text class plus password variation, while showing sets
                        // only the visible-password variation.
                        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        showWordView.setImageResource(R.drawable.pwd_show);
                        passwordVisible = true;
                        newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    break;
                case R.id.finishBtn://点击完成修改、绑定
                    String newPw = newPwdEdit.getText().toString();
                    if (StringUtils.isEmpty(newPw)) {
                        ToastTool.showToast("请输入密码");
                        break;
                    }
                    int length = newPw.length();
                    // The bounds are inclusive: lengths 6 and 16 pass, while 5 or 17 are rejected.
                    if (length < 6 || length > 16) {
                        ToastTool.showToast("请输入6到16位密码");
                        break;
                    }
                    showDialog(0);
                    if (isBindMode) {
                        ActivityRequestContext bindPhone = new ActivityRequestContext(101);
                        bindPhone.setUserPhone(userPhone);
                        bindPhone.setUserPw(newPw);
                        addRequestToRequestCache(bindPhone);
                    } else {
                        ActivityRequestContext resetPW = new ActivityRequestContext(27);
                        resetPW.setUserPhone(userPhone);
                        resetPW.setUserPw(newPw);
                        // The recovery hash covers phone, new password and a fixed suffix, in that
                        // order. The bind request carries no hash.
                        resetPW.setVerifyCode(StringUtils.md5(userPhone + newPw + "example_salt"));
                        addRequestToRequestCache(resetPW);
                    }

                    break;
            }
        }
    };

    TextWatcher noSpaceWatcher = new TextWatcher() {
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
            String str = s.toString();
            if (StringUtils.containsSpace(str)) {
                // The first space char is removed; delete fires this watcher again, and it
                // repeats until no space is found.
                int index = StringUtils.indexOfSpace(str);
                s.delete(index, index + 1);
                // The toast fires once for each removed space, so pasting text with three spaces
                // shows it three times.
                ToastTool.showToast("不可输入空格");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before destruction so no further ticks post to this screen's handler.
        resetTimer();
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Every reply is parsed as a login response. A null result means the request failed or
        // could not be parsed, and the toast then depends only on the mode, not on the request ID.
        UserData data = ApiResponseParser.parseLoginResponse(result);
        if (data == null) {
            if (isBindMode) {
                ToastTool.showToast("绑定失败,请重试");//返回请求失败或者解析错误
            } else {
                ToastTool.showToast("注册失败,请重试");
            }
            return;
        }
        // From here on, result holds the server's result flag. UserManager.isFlagOn decides
        // success, and on failure each case shows the server's message.
        result = data.getResult();
        switch (requestId) {
            case 22: // 获取验证码
                if (!UserManager.isFlagOn(result)) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                // Keeps the button disabled for the whole countdown until handler case 1 enables
                // it again.
                receiveButton.setEnabled(false);
                startCountdown();
                ToastTool.showToast("验证码已下发");
                break;
            case 26: // 获取验证码
                if (!UserManager.isFlagOn(result)) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                receiveButton.setEnabled(false);
                startCountdown();
                ToastTool.showToast("验证码已下发");
                break;
            case 25:
                if (!UserManager.isFlagOn(result)) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                if (!isBindMode) {
                    titleNameView.setText("完成修改");
                }
                // Code verified: moves from step one to step two.
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                break;
            case 27:
                if (!UserManager.isFlagOn(result)) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                ToastTool.showToast("设置新密码成功");
                finish();
                break;
            case 101:
                if (!UserManager.isFlagOn(result)) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                // Stores the bound state in UserManager's static field before closing.
                UserManager.pendingMobileState = "已绑定";
                ToastTool.showToast("绑定成功");
                finish();
                break;
        }
    }

    @Override
    protected void goBack() {
        // Back on step one closes the screen. On step two it returns to step one, and refreshTitle
        // undoes the title that case 25 may have set. If neither layout is shown, nothing happens.
        if (firstLayout.isShown()) {
            finish();
        } else if (secondLayout.isShown()) {
            refreshTitle();
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        }
    }
}
