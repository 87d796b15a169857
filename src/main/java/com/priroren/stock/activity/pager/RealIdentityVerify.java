/*
 * Collects a user's real name and ID number and submits them for verification, or in mode 1 shows
 * values passed in at launch with part of each value hidden by asterisks. The two text watchers
 * copy each input into userNameText and idNumText, show a field's mask view only while that field
 * has text, and enable submit only when both trimmed values are non-empty. submitDisabled is the
 * flag onClick checks before submitting. A submit queues request 250 through the base request
 * cache, and updateViewData handles its reply. bindViews must run before initData, because mode 1
 * hides and fills the bound views.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBaseResponse;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class RealIdentityVerify extends SystemBasicSubActivity implements View.OnClickListener {
    // type:0 认证页面,1 回显信息页面
    private int verifyType = 0;


    private Button submitBtn;
    private TextView tipsView, realNameMaskView, idNumMaskView;
    private EditText realNameInput, idNumInput;

    /**
     * True while either field is blank. initData sets it, updateSubmitState flips it, and onClick
     * ignores taps on the submit button while it is true.
     */
    private boolean submitDisabled;

    /**
     * Mirrors the ID input in mode 0. In mode 1 it is filled from the launch request instead, and
     * showMaskedInfo reads it.
     */
    public String idNumText;

    public String userNameText;

    /* 监听输入框内容变化*/
    private TextWatcher idNumWatcher =  new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This watcher also reads userNameText, so both fields must be non-null before the
            // first edit. initData sets both to "" in mode 0.
            idNumText = s.toString();
            // The mask view is shown only while its field has text. onClick uses it to clear that
            // field.
            if(!StringUtils.isEmpty((idNumText))){
                idNumMaskView.setVisibility(View.VISIBLE);
            } else {
                idNumMaskView.setVisibility(View.GONE);
            }
            // Both values are trimmed, so a name "A" with an ID of "   " still leaves submit
            // disabled.
            if ("".equals(idNumText.trim()) || "".equals(userNameText.trim())) {
                updateSubmitState(false);
            } else {
                updateSubmitState(true);
            }
        }
    };


    private TextWatcher realNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            userNameText = s.toString();
            if(!StringUtils.isEmpty((userNameText))){
                realNameMaskView.setVisibility(View.VISIBLE);
            } else {
                realNameMaskView.setVisibility(View.GONE);
            }
            // The same rule as the ID watcher, so an edit in either box checks both fields again.
            if ("".equals(idNumText.trim()) || "".equals(userNameText.trim())) {
                updateSubmitState(false);
            } else {
                updateSubmitState(true);
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.real_identity_verify);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData may call showMaskedInfo, which uses the views that bindViews looks up, so this
        // order is required.
        bindViews();
        initData();
    }

    @Override
    protected void refreshData() {

        reloadData();

    }

    private void bindViews() {
        submitBtn = (Button) findViewById(R.id.submitBtn);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        realNameInput = (EditText) findViewById(R.id.et_realName);
        idNumInput = (EditText) findViewById(R.id.et_idNum);
        realNameMaskView = (TextView) findViewById(R.id.tv_realName);
        idNumMaskView = (TextView) findViewById(R.id.tv_idNum);

        realNameInput.addTextChangedListener(realNameWatcher);
        idNumInput.addTextChangedListener(idNumWatcher);
        realNameMaskView.setOnClickListener(this);
        idNumMaskView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    private void initData() {



        titleNameView.setText("实名认证");
        titleRefreshBtn.setVisibility(View.GONE);

        // The base class supplies initRequest. Type 1 selects the display-only mode and takes the
        // name and ID from the request.
        verifyType = initRequest.getType();
        if (verifyType == 1) {

            idNumText = initRequest.getCardID();
            userNameText = initRequest.getUserName();

            showMaskedInfo();
        } else {
            idNumText = "";
            userNameText = "";
        }
        // The button always starts disabled. In mode 1 it is also hidden by showMaskedInfo.
        submitDisabled = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    public void reloadData() {

    }

    public void submitVerify() {
        // Values are read again from the inputs and checked for blanks, so a submit never sends a
        // blank field.
        userNameText = realNameInput.getText().toString();
        idNumText = idNumInput.getText().toString();
        if (!"".equals(userNameText.trim()) && !"".equals(idNumText.trim())) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // The id 250 links this request to its branch in updateViewData.
            requestContext.setRequestID(250);
            requestContext.setUserName(userNameText);
            requestContext.setIcCode(idNumText);
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void updateViewData(int requestID, String response) {

        // Only a parsed reply with code 0 shows its message. A null parse result or any other code
        // shows nothing.
        if(requestID==250){
            FundBaseResponse res = FundJsonResolver.parseFundBase(response);
            if(res!=null){
                if(res.getCode()==0){
                    ToastTool.showToast(res.getMessage());
                }
            }
        }


    }


    private void updateSubmitState(boolean active) {
        // Only the background changes. The button stays clickable, which is why onClick checks
        // submitDisabled.
        submitDisabled = !active;
        if (active) {
            submitBtn.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            submitBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * Setting the input to "" fires its watcher, which hides this mask view. The final call then
     * disables submit because one field is now blank.
     */
    private void clearField(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_realName) {
            userNameText = "";
            realNameInput.setText(userNameText);
        } else if (vid == R.id.tv_idNum) {
            idNumText = "";
            idNumInput.setText(idNumText);
        }
        updateSubmitState(false);
    }

    private void showMaskedInfo() {
        // Display mode hides both inputs, the tips and the submit button, and leaves only the two
        // mask views showing text.
        realNameInput.setVisibility(View.GONE);
        idNumInput.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        realNameMaskView.setVisibility(View.VISIBLE);
        idNumMaskView.setVisibility(View.VISIBLE);
        // Passing null for all four sides removes any compound drawables from the mask views in
        // this mode.
        realNameMaskView.setCompoundDrawables(null, null, null, null);
        idNumMaskView.setCompoundDrawables(null, null, null, null);

        // The first character is replaced by an asterisk, so "Alice" becomes "*lice". substring(1)
        // needs at least one character.
        realNameMaskView.setText("*" + userNameText.substring(1));

        // The first 6 characters are kept, 8 asterisks are added, and the text from index 14 on is
        // kept. "123456789012345678" becomes "123456********5678". Any value shorter than 14
        // characters shows as empty.
        idNumMaskView.setText(idNumText.length() >= 14 ?
                idNumText.substring(0, 6) + "********" + idNumText.substring(14) : "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vid = v.getId();
        if (vid == R.id.fund_titleBackBtn) {
            finish();
        } else if (vid == R.id.fund_titleShareBtn) {
        } else if (vid == R.id.submitBtn) {
            // Taps are ignored until both fields are filled in.
            if (!submitDisabled) {
                submitVerify();
            }
        } else if (vid == R.id.tv_realName && verifyType != 1) {
            // Outside the read-only mode both mask views route here and only clear their own field.
            clearField(realNameMaskView);
        } else if (vid == R.id.tv_idNum && verifyType != 1) {
            clearField(idNumMaskView);
        }
    }
}
