/*
 * Prompts for an SMS verification code with a tip that ends in the phone value, and reports to the
 * caller's Handler: message 1 carries the typed code when confirm is tapped with non-empty input,
 * and message 3 asks for a resend. A 60 s CountDownTimer, started in onCreate and restarted on
 * each resend, greys out the resend button and shows the seconds left; onStop cancels it. A
 * TextWatcher swaps the confirm button background as input appears or empties. inputHandler
 * toggles the soft keyboard through delayed messages.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

/**
 * 输入短信的对话框
 */
public class SmsCodeDialog extends Dialog {

    /**
     * 和调用方交互的handler
     */
    private Handler resultHandler;
    private Context context;

    private int dialogWidth;

    /**
     * 控件
     */
    private TextView smsTipText;
    private EditText codeEdit;

    private Button confirmButton;
    private ImageView closeButton;
    private Button getCodeButton;

    /**
     * 提示内容
     */
    private String tipText = "本次交易需要短信确认,验证码已发送至尾号";
    private String phone;

    /**
     * At most one timer is live: startCountDown cancels the previous one, and onStop cancels it
     * and clears the field.
     */
    private CountDownTimer countDownTimer;

    /**
     * 输入框输入状态改变的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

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
            // Any single character switches to the active background, and clearing the field
            // switches back to grey.
            if (s.length() > 0) {
                updateButtonBackground(confirmButton, true);
            } else {
                updateButtonBackground(confirmButton, false);
            }
        }
    };

    public SmsCodeDialog(Context context, Handler resultHandler, String phone) {
        super(context, R.style.dialog);
        this.resultHandler = resultHandler;
        this.context = context;
        this.phone = phone;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px screen gives a 918 px wide window.
        dialogWidth = (int) (dm.widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.finacial_pay_sms_dialog, null);
        this.setContentView(view);
        this.getWindow().setLayout(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // startCountDown runs last because onTick writes to getCodeButton, which initViews
        // assigns; the countdown begins as soon as the dialog is created.
        initViews();
        showTip();
        bindListeners();
        startCountDown();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        smsTipText = (TextView) findViewById(R.id.smsTip);
        codeEdit = (EditText) findViewById(R.id.code);
        confirmButton = (Button) findViewById(R.id.sureBtn);
        closeButton = (ImageView) findViewById(R.id.close);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
    }

    /**
     * Both cases call toggleSoftInput, which flips the keyboard's current state, so 0 and 1 differ
     * only in the show flag. It is bound to the creating thread's Looper.
     */
    Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (msg.what) {
                case 0:
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1:
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示提示信息
     */
    private void showTip() {
        // A null phone prints as "null" in the tip.
        smsTipText.setText(tipText + phone + "的手机");
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        codeEdit.addTextChangedListener(textWatcher);
        // Queued after the watcher is attached, so the keyboard toggles 100 ms after setup.
        inputHandler.sendEmptyMessageDelayed(0, 100);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Closing sends nothing to resultHandler; only the keyboard toggle and dismiss
                // happen.
                inputHandler.sendEmptyMessageDelayed(1, 100);
                SmsCodeDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With an empty field the tap does nothing and the dialog stays open. Otherwise
                // the code goes out in msg.obj before dismiss, and the keyboard toggle is queued
                // last.
                if (!StringUtils.isEmpty(codeEdit.getText().toString())) {
                    Message msg0 = new Message();
                    msg0.what = 1;
                    msg0.obj = codeEdit.getText().toString();
                    resultHandler.sendMessage(msg0);
                    SmsCodeDialog.this.dismiss();
                    inputHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The countdown restarts before the caller is asked, through message 3, to send a
                // new code.
                startCountDown();
                Message msg = new Message();
                msg.what = 3; // 点击获取验证码按钮
                resultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Each call creates a new 60 s timer ticking every second, e.g. it shows "59秒" down to "1秒"
     * and then re-enables the button. An earlier timer is cancelled first.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer start = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so the first tick near 59,999 ms
                // shows "59秒". Every tick re-applies the grey background, white text and
                // non-clickable state.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
                getCodeButton
                        .setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setTextColor(context.getResources().getColor(
                        R.color.color_white));
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Restores the red-edged style and clickability so a new code can be requested.
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(context.getResources().getColor(
                        R.color.color_finacial_main));
                getCodeButton
                        .setBackgroundResource(R.drawable.shape_red_edge);
                getCodeButton.setClickable(true);
            }
        };
        // Stored before starting so the next call or onStop can cancel this exact timer.
        countDownTimer = start;
        start.start();
    }

    @Override
    protected void onStop() {
        // Stopping the timer here keeps ticks from updating the button after the dialog stops.
        // onCreate runs only on a Dialog's first show, so showing the same instance again does not
        // restart the countdown.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 动态修改按钮的背景
     */
    private void updateButtonBackground(Button button, boolean isEnable) {
        // Only the background changes; clickability and enabled state stay as they were.
        if (isEnable) {
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

}
