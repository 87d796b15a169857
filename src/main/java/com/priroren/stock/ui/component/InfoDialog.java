/*
 * Shows a modal dialog with an optional title, a body text, and either one OK button or a
 * confirm/cancel pair, sized to 85% of the screen width. Construction only stores values. The
 * views are looked up, filled and wired in onCreate, in that order, because filling and wiring
 * read the fields that bindViews sets. Each button dismisses the dialog and then reports through
 * the Handler: 0 for OK or confirm, 1 for cancel.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

public class InfoDialog extends Dialog {
    private Button okButton;
    private Button sureButton;
    private Button cancelButton;
    private LinearLayout twoButtonLayout;
    private TextView titleView;
    private TextView infoView;
    private Handler handler;
    private boolean twoButtons;
    private String title;
    private String info;
    private String okText;
    private String sureText;
    private String cancelText;
    private Context context;
    private int width;

    public InfoDialog(Context context, Handler handler, boolean twoButtons, String title, String info, String okText, String sureText, String cancelText) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.info = info;
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        // Fixed at construction from the current display metrics; for example, a 1080px-wide
        // screen gives 918px.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewForm = LayoutInflater.from(context).inflate(R.layout.dialog_financial, null);
        setContentView(viewForm);
        // Applies the stored width; the height wraps the content.
        getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        fillViews();
        bindListeners();
    }

    private void bindViews() {
        okButton = (Button) findViewById(R.id.ok);
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        infoView = (TextView) findViewById(R.id.info);
    }

    private void fillViews() {
        // An empty or null title removes the title view entirely rather than leaving a blank line.
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // info must be non-null, because contains is called on it next.
        infoView.setText(info);

        // Text with any line break is left-aligned so its lines line up; single-line text is
        // centered.
        if (info.contains("\n")) {
            infoView.setGravity(Gravity.LEFT);
        } else {
            infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Two-button mode hides the OK button and shows the pair. Each label is replaced only when
        // a non-empty text was given; otherwise the layout's default label stays.
        if (twoButtons) {
            twoButtonLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            if (!"".equals(sureText) && sureText != null)
                sureButton.setText(sureText);
            if (!"".equals(cancelText) && cancelText != null)
                cancelButton.setText(cancelText);
        } else {
            twoButtonLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            if (!"".equals(okText) && okText != null)
                okButton.setText(okText);
        }
    }

    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // Every button tolerates a null handler; no message is sent without one.
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });

        // Confirm reports the same 0 as OK, so the handler receives the same message whichever
        // single or paired layout was shown.
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(1);
            }
        });

    }
}
