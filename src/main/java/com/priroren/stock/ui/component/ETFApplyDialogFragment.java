/*
 * Shows an untitled dialog that collects a name and a phone number and passes them to an
 * ApplyListener; the Back key and touches outside do not close it. onCreateView finds the fields
 * and attaches text watchers, onActivityCreated fills the fields from PrefsHelper, and onDetach
 * writes their current text back, so the last input comes back the next time the dialog is shown.
 * The watchers keep nameValid and phoneValid up to date and call updateConfirmState, which enables
 * the confirm text only when both flags are true. Confirm checks the values again in submitApply
 * and does not dismiss the dialog itself; the dialog is handed to onApply instead.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.tool.SimpleTextWatcher;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class ETFApplyDialogFragment extends DialogFragment {
    private EditText nameEditText;
    private EditText phoneEditText;
    private PrefsHelper applyInfoStore;
    /**
     * Both flags start false, so confirm stays disabled until each watcher has seen valid text.
     */
    private boolean nameValid = false;
    private boolean phoneValid = false;

    /**
     * While this is null, tapping confirm does nothing.
     */
    private ApplyListener applyListener;

    private TextView confirmText;

    public interface ApplyListener {
        void onApply(Dialog dialog, String name, String phone);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyInfoStore = new PrefsHelper(getActivity());
        // setText fires the watchers added in onCreateView, so a stored valid name and phone
        // enable confirm right away; setSelection moves the cursor to the end of each field.
        nameEditText.setText(applyInfoStore.getApplyName());
        nameEditText.setSelection(nameEditText.getText().length());
        phoneEditText.setText(applyInfoStore.getApplyPhone());
        phoneEditText.setSelection(phoneEditText.getText().length());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the close icon or the listener can end the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_etf_service_apply, container, false);

        nameEditText = view.findViewById(R.id.et_apply_name);
        phoneEditText = view.findViewById(R.id.et_apply_phone);

        ImageView closeBtn = view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getDialog().dismiss();
            }
        });

        // The watchers are attached before confirmText is assigned; they first run on the setText
        // calls in onActivityCreated, which come later, so updateConfirmState already has a button
        // to update.
        SetupTextWatchers();

        confirmText = view.findViewById(R.id.tv_confirm);

        // 默认 Disable format
        confirmText.setBackgroundResource(R.drawable.dialog_shape_text_gray_bg);
        confirmText.setEnabled(false);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (applyListener != null) {
                    String name = nameEditText.getText().toString();
                    String phone = phoneEditText.getText().toString();
                    // An empty name or phone is silently ignored.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                        // 输入信息不完整
                    } else {
                        submitApply(name, phone);
                    }
                }
            }
        });


        return view;
    }

    private void submitApply(String name, String phone) {
        // A second check: the phone must pass isPhoneNumber and the name must not be blank after
        // trim, otherwise nothing is sent. Unlike the watcher, this check does not require exactly
        // 11 characters.
        if (!StringUtils.isPhoneNumber(phone) || TextUtils.isEmpty(name.trim())) {
            return;
        }
        applyListener.onApply(getDialog(), name, phone);
    }

    private void SetupTextWatchers() {
        nameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String nameStr = s.toString();
                // The first whitespace character is removed, for example "a b" becomes "ab". The
                // delete re-enters this watcher with the shortened text.
                if (StringUtils.containsSpace(nameStr)) {
                    int spaceIndex = StringUtils.indexOfSpace(nameStr);
                    s.delete(spaceIndex, spaceIndex + 1);
                    ToastTool.showToast("不可输入空格");
                }
                // Validity is computed on s after the delete. For example, typing a single " "
                // deletes it, leaving "", so nameValid becomes false.
                nameValid = !TextUtils.isEmpty(s.toString().trim());
                updateConfirmState();
            }
        });
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A phone is valid only with exactly 11 characters that isPhoneNumber accepts; 10
                // digits keep confirm disabled.
                phoneValid = s.length() == 11 && StringUtils.isPhoneNumber(s.toString());
                updateConfirmState();
            }
        });
    }

    /**
     * The background drawable and the enabled state always change together, so the button's look
     * matches whether it can be clicked.
     */
    public void updateConfirmState() {
        if (nameValid && phoneValid) {
            confirmText.setBackgroundResource(R.drawable.dialog_shape_text_yellow_bg);
            confirmText.setEnabled(true);
        } else {
            confirmText.setBackgroundResource(R.drawable.dialog_shape_text_gray_bg);
            confirmText.setEnabled(false);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Saves the text as it stands, empty or invalid included; onActivityCreated restores it.
        applyInfoStore.setApplyName(nameEditText.getText().toString());
        applyInfoStore.setApplyPhone(phoneEditText.getText().toString());
    }
}
