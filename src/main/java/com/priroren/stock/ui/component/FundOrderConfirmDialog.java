/*
 * Shows a confirmation dialog for a fund order with up to four value lines, hides the empty ones,
 * and reports a submit to the caller's Handler. The constructor only stores the values and works
 * out the width. The views exist only after onCreate, which runs bindViews, fillData and
 * bindListeners in that order because each step uses the fields the step before it filled. The
 * type argument decides how message is used: as the title with custom button labels (3), as the
 * hidden tips text (1 and 2), or as the title (any other value). Submit sends what 1; cancel only
 * closes the dialog.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

public class FundOrderConfirmDialog extends Dialog {
    private Context context;
    private TextView text1, text2, text3, text4, tipsText, titleText;
    private TextView cancelText, submitText;
    private Handler handler;
    private RelativeLayout cancelButton, submitButton;
    private String text1Value,text2Value, text3Value, text4Value, message;
    private int dialogWidth, type;
    /**
     * message must not be null when type is 3, because fillData calls contains on it; text2Value
     * to text4Value may be null or empty, and their rows are then hidden.
     */
    public FundOrderConfirmDialog(Context context,Handler handler,String text1Value,String text2Value, String text3Value, String text4Value,int type, String message) {
        super(context, R.style.dialog);
        this.context = context;
        this.handler = handler;
        this.text1Value = text1Value;
        this.text2Value = text2Value;
        this.text3Value = text3Value;
        this.text4Value = text4Value;
        this.type = type;
        this.message = message;
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // The width is 85% of the screen width, truncated, so 1080 px gives 918 px; the height is
        // set later to wrap the content.
        dialogWidth=(int)(displayMetrics.widthPixels*0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_fund_order_confirm, null);
        setContentView(v);
        // The precomputed width is applied to the dialog window after the content is set, and the
        // height follows the inflated layout.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();
        fillData();
        bindListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews(){
        // 标题
        titleText = findViewById(R.id.tv_title);
        // 右侧
        text1 = findViewById(R.id.tv_right1);
        text2 = findViewById(R.id.tv_right2);
        text3 = findViewById(R.id.tv_right3);
        text4 = findViewById(R.id.tv_right4);

        // 底部
        tipsText = findViewById(R.id.tv_tips);

        // 底部取消提交按钮
        cancelButton = findViewById(R.id.cancelBtn);
        submitButton = findViewById(R.id.submitBtn);

        cancelText = findViewById(R.id.tv_cancelBtn);
        submitText = findViewById(R.id.tv_submitBtn);
    }

    /**
     * 填充数据
     */
    private void fillData(){
        // 填充数据
        text1.setText(text1Value);
        // text1 has no emptiness check, so it stays visible even when text1Value is blank; only
        // the next three rows can be hidden.
        text2.setText(text2Value);
        text3.setText(text3Value);
        text4.setText(text4Value);
        // 隐藏空行
        if(StringUtils.isEmpty(text2Value)) {
            text2.setVisibility(View.GONE);
        }
        // When text3Value is empty this hides text3.
        if(StringUtils.isEmpty(text3Value)) {
            text3.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(text4Value)) {
            text4.setVisibility(View.GONE);
        }

        // For type 3 the title shows message, the cancel label reads "buy other funds", and submit
        // reads "confirm sell" when message contains "sell", otherwise "confirm buy". Every branch
        // ends with the tips line gone, so for types 1 and 2 its text is set but never shown.
        if (type == 3)
        {
            cancelText.setText("购买其他基金");
            submitText.setText(message.contains("卖出")?"确定卖出":"确定购买");
            titleText.setText(message);
            tipsText.setVisibility(View.GONE);
        }
        else if(type == 2)
        {
            tipsText.setText(message);
            tipsText.setVisibility(View.GONE);
        }
        else if(type == 1)
        {
            tipsText.setText(message);
            tipsText.setVisibility(View.GONE);
        }
        else
        {
            titleText.setText(message);
            tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners(){
        // 取消按钮点击
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel sends nothing to the handler, so the caller sees no message when the user
                // backs out this way.
                dismiss();
            }
        });
        // 提交按钮点击
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before what 1 is sent, so the handler's reaction runs
                // after the close has started; the message carries no data, so the caller must
                // already hold the order values.
                dismiss();
                handler.sendEmptyMessage(1);
            }
        });
    }
}
