/*
 * Dialog that shows a given WeChat ID and lets the user copy it. The close icon just dismisses it;
 * the button logs an event, copies the ID to the clipboard, shows a toast, opens WeChat when it is
 * installed, and then dismisses.
 */
package com.priroren.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.QuantHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class CopyWechatDialog extends Dialog{
    TextView msg1,title;
    ImageView btn_close;
    Button button1;
    private String wechatNo;

    public CopyWechatDialog(@NonNull Context context, String wechatNo) {
        // Uses the app's dialog style; the ID is kept for the message text and the copy button.
        super(context, R.style.dialog);
        this.wechatNo = wechatNo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.chat_notice_dialog, null));
        // Has to follow setContentView, because findViewById searches the content view and would
        // return null before it is set.
        bindViews();
    }

    private void bindViews() {
        //初始化一下dialog里面的控件
        btn_close = findViewById(R.id.close);
        msg1 = findViewById(R.id.msg1);
        button1 = findViewById(R.id.button1);
        title = findViewById(R.id.title);


        // The ID is joined into the message text as given, so a null ID shows as "null".
        msg1.setText("成功复制微信号"+wechatNo+",快去添加助理获取福利吧！");
        //点击就把dialog隐藏掉
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                QuantHelper.logEvent("live_mask_show", "");
                StringUtils.copyToClipboard(wechatNo, view.getContext());
                ToastTool.showToast("已复制微信号到粘贴板");
                // WeChat is opened only when it is installed; the copy and the toast happen either
                // way, and the dialog closes in both cases.
                if (StringUtils.isWechatInstalled(view.getContext())){
                    StringUtils.openWechat(view.getContext());
                }

                dismiss();
            }
        });

    }
}
