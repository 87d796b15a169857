/*
 * Collects a payment password through a SecurityPasswordEditText and reports to the caller's
 * Handler: message 2 carries the password string in obj once entry completes, and message 4 asks
 * for the forgot-password flow. It shows the product name, amount, bank icon, and bank name joined
 * to the tail number. The soft keyboard is toggled by delayed messages to inputHandler: 0 after
 * setup and after the close or forgot taps, and 1 after completion. The close button dismisses
 * without telling resultHandler.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.image.download.SmartImageView;

/**
 * 输入支付密码的对话框
 */
public class PasswordDialog extends Dialog implements SecurityPasswordEditText.PasswordCompleteListener {

    /**
     * 和调用方交互的handler
     */
    private Handler resultHandler;
    private Context context;

    private int dialogWidth;

    /**
     * 控件
     */
    private SecurityPasswordEditText securityPwdEdit;
    private ImageView closeButton;
    private TextView productNameText;
    private TextView payMoneyText;
    private SmartImageView bankIcon;
    private TextView bankNameTailText;
    private TextView forgetPassText;

    /**
     * Filled only by onPasswordComplete, with the same string that is sent in message 2.
     */
    private String password;
    /**
     * True after onPasswordComplete and false after onPasswordIncomplete, following the edit's
     * last report.
     */
    private boolean pwdComplete = false;
    /**
     * 需要显示的内容
     */
    private String productName;
    private String bankName;
    private String bankIconUrl;
    private String bankTail;
    private String payMoney;

    /**
     * @param context       上下文
     * @param resultHandler 接收结果的handler
     * @param productName   产品名称
     * @param bankIconUrl   图标链接
     * @param bankName      银行名称
     * @param bankTail      银行尾号
     * @param payMoney      交易金额
     */
    public PasswordDialog(Context context, Handler resultHandler,
                          String productName, String bankIconUrl, String bankName,
                          String bankTail, String payMoney) {
        super(context, R.style.dialog);
        this.resultHandler = resultHandler;
        this.context = context;
        this.productName = productName;
        this.bankName = bankName;
        this.bankIconUrl = bankIconUrl;
        this.bankTail = bankTail;
        this.payMoney = payMoney;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px screen gives a 918 px wide window.
        dialogWidth = (int) (dm.widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.finacial_pay_pwd_dialog, null);
        this.setContentView(view);
        this.getWindow().setLayout(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // setListeners requests focus on views that initViews finds, so this order must hold.
        initViews();
        bindData();
        setListeners();
    }



    private void initViews() {
        securityPwdEdit = (SecurityPasswordEditText) findViewById(R.id.securityPwd);
        closeButton = (ImageView) findViewById(R.id.close);
        productNameText = (TextView) findViewById(R.id.productName);
        payMoneyText = (TextView) findViewById(R.id.payMoney);
        bankIcon = (SmartImageView) findViewById(R.id.dialogBankIcon);
        bankNameTailText = (TextView) findViewById(R.id.bankNameTail);
        forgetPassText = (TextView) findViewById(R.id.forgetPass);
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the thread that builds the
     * dialog, which must have a Looper. Both cases call toggleSoftInput, which flips the
     * keyboard's current state, so message 0 and message 1 differ only in the show flag passed.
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

    private void bindData() {
        productNameText.setText(productName);
        payMoneyText.setText(payMoney);
        // The default drawable is passed along with the URL.
        bankIcon.setImageUrl(bankIconUrl, R.drawable.bbs_img_default_rect);
        // The two strings are joined with no separator, and a null part becomes "null".
        bankNameTailText.setText(bankName + bankTail);
    }

    private void setListeners() {
        // Focus goes to the inner editText first, so the delayed toggle 100 ms later acts while
        // the password field holds focus.
        securityPwdEdit.editText.requestFocus();
        inputHandler.sendEmptyMessageDelayed(0, 100);
        // This dialog receives completion events through onPasswordComplete and
        // onPasswordIncomplete.
        securityPwdEdit.setSecurityEditCompleListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The toggle is queued before dismiss and still runs 100 ms later, because
                // inputHandler outlives the dismissed window.
                inputHandler.sendEmptyMessageDelayed(0, 100);
                PasswordDialog.this.dismiss();

            }
        });

        forgetPassText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                inputHandler.sendEmptyMessageDelayed(0, 100);
                // Unlike close, this does not dismiss; the caller handling message 4 decides what
                // happens to the dialog.
                Message msg = new Message();
                msg.what = 4; // 跳转到忘记密码界面
                resultHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onPasswordComplete(String password) {
        pwdComplete = true;
        this.password = password;
        Message msg = new Message();
        msg.what = 2;
        msg.obj = this.password;
        resultHandler.sendMessage(msg);
        PasswordDialog.this.dismiss();
        inputHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onPasswordIncomplete() {
        // Only the flag changes; nothing is sent to resultHandler.
        pwdComplete = false;
    }

}
