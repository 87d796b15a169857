/*
 * Collects a real name and an ID number and sends them as a real-name verification request. Both
 * input fields share one text watcher that repaints the submit button whenever both trimmed values
 * are non-blank. A click on the button checks the same condition again, shows dialog 0 and queues
 * a type-18 request with ID 133 through addRequestToRequestCache. The reply reaches
 * updateViewData, which parses it, lets TradePzAuthManager handle a login outcome first, and
 * closes the screen with a toast only when the business code is "sina_setrealname".
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;

/**
 * 第三方托管
 */
public class TradePzThirdManagementActivity extends SystemBasicSubActivity {
    private EditText realNameInput; // 姓名输入框
    private EditText idNumInput; // 身份证号输入框
    private Button submitBtn; // 提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindListeners, because bindListeners dereferences the three
        // view fields that initViews assigns.
        initViews();
        initTitle();
        bindListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_third_manage_verification);
    }

    @Override
    protected void refreshData() {

    }

    private void initViews() {
        realNameInput = ((EditText) findViewById(R.id.realName));
        idNumInput = ((EditText) findViewById(R.id.idNum));
        submitBtn = ((Button) findViewById(R.id.submitBtn));

    }

    private void initTitle() {
        titleNameView.setText("第三方托管实名认证");
        titleRefreshBtn.setVisibility(View.GONE);
    }

    private void bindListeners() {
        // Registering one watcher on both fields means an edit in either one re-evaluates the
        // button state from both fields' current text.
        realNameInput.addTextChangedListener(textWatcher);
        idNumInput.addTextChangedListener(textWatcher);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String userName = realNameInput.getText().toString();
                String identityCode = idNumInput.getText().toString();

                // The button is never made unclickable, since setSubmitEnabled only swaps its
                // background, so this trimmed blank check is what actually blocks an empty
                // submission.
                if (!"".equals(userName.trim()) && !"".equals(identityCode.trim())) {
                    showDialog(0);

                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setType(18);
                    requestContext.setRequestID(133);
                    requestContext.setUserName(userName);
                    requestContext.setIcCode(identityCode);

                    // Nothing is returned here; the server reply arrives later through
                    // updateViewData.
                    addRequestToRequestCache(requestContext);
                }
            }
        });
    }


    /**
     * As an instance field initializer, this runs during construction, so the watcher already
     * exists when onCreate calls bindListeners.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String userName = realNameInput.getText().toString();
            String identityCode = idNumInput.getText().toString();

            // The edited text s always belongs to one of the two fields, so its check overlaps
            // theirs. For example, name "张三" with ID "   " trims to an empty ID, so the gray
            // background is kept.
            if (!"".equals(s.toString().trim()) && !"".equals(userName.trim()) && !"".equals(identityCode.trim())) {
                setSubmitEnabled(true);
            } else {
                setSubmitEnabled(false);
            }
        }
    };

    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);
        TradePzBasicData pzBasicData = TradePzJsonParser.parsePzBasic(result);

        // A true return means the reply was treated as a login outcome, and the bizcode check
        // below is skipped.
        if (TradePzAuthManager.handleLoginResult(pzBasicData, this, null))
            return;

        // Any other business code leaves the screen open with no message from this class.
        if (pzBasicData.getBizcode().equals("sina_setrealname")) {
            ToastTool.showToast("认证成功");
            finish();
        }
    }

    // 切换提交按钮的可用/不可用背景
    private void setSubmitEnabled(boolean enabled) {
        // Only the drawable changes here; the button's clickable and enabled flags stay as they
        // were.
        if (enabled) {
            submitBtn.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            submitBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }
}
