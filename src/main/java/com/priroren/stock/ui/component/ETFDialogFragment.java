/*
 * Shows a full-screen dialog that cannot be cancelled. It displays protocol text, an agreement
 * checkbox, a link to a risk disclosure page and a confirm button. newInstance stores the text and
 * the URL as arguments, onCreate reads them back, and onCreateView inflates the layout and routes
 * the link, confirm and back-image clicks to this fragment's onClick. bindProtocol sets the text
 * and ties the confirm button's enabled state to the checkbox. Leaving through the Back key or the
 * back image finishes the host activity instead of only closing the dialog. Confirm calls
 * ConfirmListener.onConfirm only when the box is checked and a listener is set.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.tool.ToastTool;

public class ETFDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView protocolDesc;// 协议内容
    private TextView detailText; //详细信息
    private Button confirmButton; //确定按钮
    private CheckBox agreeCheckBox;
    private TextView linkText;
    private View titleBackView;

    private String protocolStr; // 协议String
    private String riskUrl; // 风险揭示书链接

    /**
     * The keys "protocolStr" and "riskurl" must match the ones read in onCreate. Because the
     * values are fragment arguments, the platform restores them when it recreates the fragment.
     */
    public static ETFDialogFragment newInstance(String contentText, String riskUrl) {
        ETFDialogFragment fragment = new ETFDialogFragment();
        Bundle args = new Bundle();
        args.putString("protocolStr", contentText);
        args.putString("riskurl", riskUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_full_sreen);
        Bundle arguments = getArguments();
        // Missing keys become empty strings. getArguments is used without a null check, so the
        // fragment must be created through newInstance.
        protocolStr = arguments.getString("protocolStr", "");
        riskUrl = arguments.getString("riskurl", "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The return value of super is discarded; the inflated layout below is what is used.
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setCancelable(false);
        // Releasing the Back key finishes the whole activity. Back events are consumed; other keys
        // pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                }

                // Both the down and the up event of Back are consumed, so the dialog's default
                // handling never runs, and finish is called once per press, on release.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
        final View view = inflater.inflate(R.layout.dialog_eft_protocol_fragment, container, false);

        protocolDesc = view.findViewById(R.id.tv_protocol_des);
        detailText = view.findViewById(R.id.tv_detail);
        linkText = view.findViewById(R.id.tv_link);
        linkText.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        agreeCheckBox = view.findViewById(R.id.check);

        titleBackView = view.findViewById(R.id.titleBackImg);
        titleBackView.setOnClickListener(this);

        bindProtocol();
        return view;
    }

    private void bindProtocol() {
        // 绑定内容
        protocolDesc.setText(protocolStr);

        // The listener reacts only to changes, so until the box is toggled the button keeps the
        // enabled state set in the layout.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The background colour and the enabled state switch together, so the button's
                // look matches whether it can be clicked.
                if (!isChecked) {
                    confirmButton.setBackgroundColor(Color.parseColor("#999999"));
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setBackgroundColor(Color.parseColor("#ff4c51"));
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers the case where the fragment is not being shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Making both dimensions MATCH_PARENT stretches the dialog window over the whole
            // screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_confirm) {
            // Agreement is checked again here, in case the button is enabled while the box is
            // unchecked, for example in the layout's initial state.
            if (!agreeCheckBox.isChecked()) {
                ToastTool.showToast("请阅读协议后再试");
            } else if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (v.getId() == R.id.tv_link) {
            openRiskPage();
        } else if (v.getId() == R.id.titleBackImg) {
            getActivity().finish();
        }
    }

    /**
     * Opens WebActivity with riskUrl. The host must be a SystemBasicSubActivity; any exception,
     * including a failed cast, is printed and swallowed, and no page opens.
     */
    private void openRiskPage() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUrl(riskUrl);
        requestContext.setTitle("风险揭示书");
        try {
            ((SystemBasicSubActivity) getActivity()).moveNextActivity(WebActivity.class, requestContext);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * If no listener is set, a checked confirm does nothing.
     */
    private ConfirmListener confirmListener;
    public void setOnConfirmClickListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    // 协议确认回调
    public interface ConfirmListener {
        void onConfirm();
    }
}
