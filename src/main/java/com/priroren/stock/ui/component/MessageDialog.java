/*
 * Shows a modal message dialog sized to 85% of the screen width. It has an optional title and
 * divider, a body kept as a SpannableString, and either one OK button or a confirm/cancel pair.
 * The constructors differ only in which optional settings they store: button labels,
 * cancelability, a highlight mode or a red confirm label. onCreate inflates the layout, bindViews
 * caches the child views, updateViews applies each stored setting, and bindListeners wires the
 * buttons. Each button dismisses the dialog and sends 0 for OK or confirm and 1 for cancel. When
 * linkText is non-empty, tapping the body dials that text as a phone number.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

public class MessageDialog extends Dialog {
    private Button okButton;
    private Button sureButton;
    private Button cancelButton;
    private LinearLayout twoButtonLayout;
    private TextView titleView;
    private TextView tipView;
    private TextView infoView;
    private View titleDivider;
    private LinearLayout specialLayout;
    private LinearLayout updatePwdLayout;
    private Handler handler;
    private boolean twoButtons;
    private String title;
    private String okText;
    private String sureText;
    private String cancelText;
    private SpannableString content;
    private String linkText;
    private Context context;
    private boolean sureRed;
    private int width;
    /**
     * Defaults to true; only the constructor with the cancelable flag can turn it off, and
     * updateViews applies it.
     */
    boolean cancelable = true;
    int highlight;//为 1 时正文显示红色，按钮文字显示黑色

    /**
     * content is wrapped in a SpannableString so that a link span can later be set on it.
     */
    public MessageDialog(Context context, int theme, Handler handler, boolean twoButtons, String title, String content) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.content = new SpannableString(content);
        this.context = context;
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    public MessageDialog(Context context, int theme, Handler handler, boolean twoButtons, String title, String content, boolean cancelable) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.content = new SpannableString(content);
        this.cancelable = cancelable;
        this.context = context;
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    public MessageDialog(Context context, Handler handler, boolean twoButtons, String title, String content, String okText, String sureText, String cancelText) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.content = new SpannableString(content);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    public MessageDialog(Context context, Handler handler, boolean twoButtons, String title, String content, String okText, String sureText, String cancelText, int highlight) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.content = new SpannableString(content);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.highlight = highlight;
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    public MessageDialog(Context context, Handler handler, boolean twoButtons, String title, String content, String okText, String sureText, String cancelText, boolean sureRed) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.twoButtons = twoButtons;
        this.title = title;
        this.content = new SpannableString(content);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureRed = sureRed;
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    /**
     * Ignores empty input and keeps the previous body. Because updateViews reads content, a call
     * before the dialog is created takes effect in onCreate; after that, updateViews must be
     * called again.
     */
    public void setContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            this.content = new SpannableString(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewForm = LayoutInflater.from(context).inflate(
                R.layout.dialog_pz, null);
        setContentView(viewForm);
        getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        updateViews();
        bindListeners();
    }

    private void bindViews() {
        okButton = (Button) findViewById(R.id.ok);
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        infoView = (TextView) findViewById(R.id.info);
        titleDivider = findViewById(R.id.titleDivider);
        specialLayout = (LinearLayout) findViewById(R.id.ll_special_layout);
        updatePwdLayout = (LinearLayout) findViewById(R.id.ll_update_pwd);
        tipView = (TextView) findViewById(R.id.tv_tip1);

    }

    /**
     * Public so a caller can reapply changed state; it needs bindViews to have run first, since it
     * touches the cached views.
     */
    public void updateViews() {
        try {
            if (title != null && !"".equals(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            }


            // The span covers the first occurrence of linkText in the body, so linkText must occur
            // there; otherwise indexOf returns -1 and setSpan rejects the negative start. For the
            // body "Call 12345 now" with linkText "12345", the span covers 5 to 10.
            if (!StringUtils.isEmpty(linkText)) {
                content.setSpan(new LinkSpan(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ViewUtil.dialPhone(ActivityNavigator.currentActivity, linkText);
                    }
                }), content.toString().indexOf(linkText), content.toString().indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A tap anywhere on the body also dials the same number, not only a tap on the
                // span.
                infoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ViewUtil.dialPhone(ActivityNavigator.currentActivity, linkText);
                    }
                });
            }
            // Set after the span is attached so the TextView receives the styled text.
            infoView.setText(content);

            // Highlight mode colors the body red and both paired buttons black; any value other
            // than 1 leaves the layout's colors.
            if (1 == highlight) {

                infoView.setTextColor(context.getResources().getColor(R.color.color_standard_red));
                sureButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
                cancelButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
            }
            // Body text with a line break is left-aligned and single-line text is centered; this
            // check and the next one allow a null content.
            if (content != null && content.toString().contains("\n")) {
                infoView.setGravity(Gravity.LEFT);
            } else {
                infoView.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            // An empty body hides the info view, leaving only the title and buttons.
            if (content == null || StringUtils.isEmpty(content.toString())) {
                infoView.setVisibility(View.GONE);
            }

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

            // Applied after the highlight colors, so if both are set the confirm label ends up in
            // C13.
            if (sureRed) {
                sureButton.setTextColor(context.getResources().getColor(R.color.C13));
            }
            if (cancelable)
                setCancelable(true);
            else
                setCancelable(false);
        } catch (Resources.NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // Unlike OK, confirm and cancel call the handler without a null check, so a dialog
                // that uses the button pair needs a non-null handler.
                handler.sendEmptyMessage(0);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                handler.sendEmptyMessage(1);
            }
        });

    }


    /**
     * Clickable span that draws its text in blue without an underline and forwards clicks to the
     * wrapped listener.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public LinkSpan(View.OnClickListener l) {
            this.listener = l;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // Sets the tapped view's background transparent before running the wrapped listener.
            widget.setBackgroundColor(Color.TRANSPARENT);
            this.listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) // 覆盖该方法，可以去掉下划线
        {
            super.updateDrawState(ds);
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);
        }
    }
}
