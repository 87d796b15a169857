/*
 * Collects a payment password in a dialog and reports the outcome to the caller's resultHandler as
 * Message codes: -1 when the close button is tapped, 4 when the forgot-password text is tapped,
 * and 2 with the password string in obj when SecurityPasswordEditText reports the entry complete.
 * onCreate inflates the layout, binds views, then wires listeners. Wiring also focuses the input
 * and schedules a keyboard toggle 100 ms later through inputHandler. passwordComplete follows the
 * two callbacks from the password field.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

/**
 * 基金支付密码弹窗
 */
public class FundPayPwdDialog extends Dialog implements SecurityPasswordEditText.PasswordCompleteListener{

    private Context context;
    private SecurityPasswordEditText passwordEdit;
    private TextView forgetPassText;
    private ImageView closeButton;
    private String password;
    private Handler resultHandler;
    private int dialogWidth;

    public FundPayPwdDialog(Context context, Handler resultHandler) {
        super(context, R.style.dialog);
        this.resultHandler = resultHandler;
        this.context = context;
        // 设置宽度
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // The dialog is 85% of the screen width, so a 1080 px screen gives 918 px; the height
        // wraps the content.
        dialogWidth=(int)(displayMetrics.widthPixels*0.85);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.fund_pay_pwd_dialog, null);
        setContentView(v);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 绑定视图
        bindViews();

        initPlaceholder();

        // 设置事件监听器
        setupListeners();
    }


    /**
     * 绑定视图
     */
    private void bindViews(){
        // 密码输入框
        passwordEdit = findViewById(R.id.securityPwd);
        // 关闭按钮
        closeButton = findViewById(R.id.close);
        // 忘记密码
        forgetPassText = findViewById(R.id.forgetPass);
    }

    private void initPlaceholder(){

    }

    /**
     * 设置事件监听器
     */
    private void setupListeners(){
        // Focus is requested first, and the keyboard toggle is posted with a 100 ms delay instead
        // of being called directly, so it runs only after onCreate has returned.
        passwordEdit.editText.requestFocus();
        inputHandler.sendEmptyMessageDelayed(0, 100);
        passwordEdit.setSecurityEditCompleListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Message msg = new Message();
                msg.what = -1;
                // what -1 is sent before dismiss, so the caller learns about the close even though
                // the dialog itself shows no result.
                resultHandler.sendMessage(msg);
                dismiss();
            }
        });
        forgetPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Forgot-password toggles the keyboard state again and reports code 4, but it
                // leaves the dialog open; the caller decides whether to close it.
                inputHandler.sendEmptyMessageDelayed(0, 100);
                Message msg = new Message();
                msg.what = 4;
                resultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 密码是否输入完毕
     */
    private boolean passwordComplete = false;

    /**
     * 输入密码完毕事件
     */
    @Override
    public void onPasswordComplete(String arg0) {
        // The password goes to the caller as msg.obj with what 2, and the caller must cast it back
        // to String; the dialog then dismisses itself, so each completed entry is reported once
        // per showing.
        passwordComplete = true;
        password = arg0;
        Message msg = new Message();
        msg.what = 2;
        msg.obj = password;
        resultHandler.sendMessage(msg);
        this.dismiss();
    }

    /**
     * 密码未输入完毕事件
     */
    @Override
    public void onPasswordIncomplete() {
        // Only the flag is reset here; the caller is not told that the entry became incomplete.
        passwordComplete = false;
    }

    /**
     * 处理键盘开关
     */
    Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // what 0 toggles the keyboard with no show flag and what 1 toggles it with
            // SHOW_IMPLICIT, both hiding with HIDE_NOT_ALWAYS; any other value does nothing, and
            // this class only sends 0.
            switch (msg.what) {
                case 0:
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1:
                    inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

}
