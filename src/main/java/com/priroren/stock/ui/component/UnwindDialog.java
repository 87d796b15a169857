/*
 * Confirmation dialog for closing a position: it shows the title, direction, stock name and
 * quantity given to the constructor, and reports the user's choice to the caller's Handler as an
 * empty message. The confirm button sends what 0; cancel and the close icon both send what 1; each
 * one dismisses the dialog before sending. onCreate inflates the layout, sets the window width,
 * then runs initViews, bindData and bindListeners in that order, because the later two use the
 * views that initViews finds.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

/***
 * 平仓确认对话框
 */
public class UnwindDialog extends Dialog {

    String title;

    private Context context;
    private Handler handler;
    private TextView titleText;
    private TextView directionText;
    private TextView stockNameText;
    private TextView stockNumText;
    private Button sureButton;
    private Button cancelButton;
    private ImageView closeImage;

    String direction;
    String stockName;
    String stockNum;

    private int dialogWidth;

    /**
     * Only stores the display strings and the handler; the width is worked out here as 85% of the
     * screen width, for example 1080 px gives 918.
     */
    public UnwindDialog(Context mContext, Handler handler, String title, String direction, String stockName, String stockNum) {
        super(mContext, R.style.dialog);
        this.handler = handler;
        this.title = title;
        this.direction = direction;
        this.stockName = stockName;
        this.stockNum = stockNum;
        this.context = mContext;

        //设置对话框的宽度
        float width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int) (width * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tradeforeign_dt_unwind, null);
        this.setContentView(layout);

        // Fixed width with wrap-content height.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        titleText = (TextView) findViewById(R.id.dialogTitle);
        directionText = (TextView) findViewById(R.id.directionValueTxt);
        stockNameText = (TextView) findViewById(R.id.stockNameTxt);
        stockNumText = (TextView) findViewById(R.id.sotckNumTxt);
        closeImage = (ImageView) findViewById(R.id.closeImg);
    }

    private void bindData() {
        titleText.setText(title);
        directionText.setText(direction);
        stockNameText.setText(stockName);
        stockNameText.setText(stockName);
        stockNumText.setText(stockNum);
    }

    private void bindListeners() {
        // Confirm dismisses the dialog first, then sends what 0, so the handler runs after the
        // dialog is closed.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UnwindDialog.this.dismiss();
                handler.sendEmptyMessage(0);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UnwindDialog.this.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        // The close icon behaves exactly like cancel and sends what 1.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UnwindDialog.this.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
    }


}
