/*
 * Lets the user pick a low- or high-risk account type and submits the choice. onCreate takes the
 * title, the account type and a preset choice from initRequest. The two images act as a radio pair
 * that keeps riskType at 0 (low) or 1 (high). The finish button queues request 82 carrying
 * riskType. updateViewData reads the result, shows wording for type 2 (a setting change) or for
 * opening an account, and closes the screen on success.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class AccountOpenActivity extends SystemBasicSubActivity {

    private ImageView lowRiskImage;
    private ImageView highRiskImage;
    private RelativeLayout finishBtnLayout;
    private TextView finishBtnText;

    private String pageTitle;
    /**
     * 0 is low risk and 1 is high risk. The default 0 matches the low image shown pressed at
     * start.
     */
    private int riskType = 0;
    private String operate = "-1";

    private int accountType = -1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.accountopen);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initRequest is used without a null check, so it must be set before this point or this
        // line throws.
        pageTitle = initRequest.getContent();
        accountType = initRequest.getType();
        operate = initRequest.getOperate();
        titleNameView.setText(pageTitle);
        lowRiskImage = findViewById(R.id.lowrisk);
        highRiskImage = findViewById(R.id.highrisk);
        lowRiskImage.setOnClickListener(clickListener);
        highRiskImage.setOnClickListener(clickListener);
        lowRiskImage.setImageResource(R.drawable.lowrisk_p);

        finishBtnLayout = findViewById(R.id.finishBtn);
        finishBtnLayout.setOnClickListener(clickListener);

        finishBtnText = findViewById(R.id.finishBtnText);
        if (accountType == 2) {
            finishBtnText.setText("完成设置");
        }
        // Only "0" and "1" change the preset. Any other value, or an empty one, keeps the low
        // choice set above. For example, operate "1" shows the high image pressed and sets
        // riskType to 1.
        if (!StringUtils.isEmpty(operate)) {
            if (operate.equals("0")) {
                lowRiskImage.setImageResource(R.drawable.lowrisk_p);
                highRiskImage.setImageResource(R.drawable.highrisk_n);
                riskType = 0;
            } else if (operate.equals("1")) {
                lowRiskImage.setImageResource(R.drawable.lowrisk_n);
                highRiskImage.setImageResource(R.drawable.highrisk_p);
                riskType = 1;
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View arg0) {
            VdsAgent.onClick(this, arg0);
            int controlID = arg0.getId();
            if (controlID == R.id.lowrisk) {
                lowRiskImage.setImageResource(R.drawable.lowrisk_p);
                highRiskImage.setImageResource(R.drawable.highrisk_n);
                riskType = 0;

            } else if (controlID == R.id.highrisk) {
                lowRiskImage.setImageResource(R.drawable.lowrisk_n);
                highRiskImage.setImageResource(R.drawable.highrisk_p);
                riskType = 1;

            } else if (controlID == R.id.finishBtn) {
                // The request carries only id 82 and the chosen riskType; its answer returns
                // through updateViewData.
                final ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(82);
                request.setType(riskType);
                addRequestToRequestCache(request);
            }
        }

    };

    @Override
    protected void updateViewData(int requestID, String resp) {
        super.updateViewData(requestID, resp);
        switch (requestID) {
            case 82:
                // A null result, meaning nothing parsed, gets the same failure toast as a result
                // other than "1". The screen stays open so the user can try again.
                UserData userData = ApiResponseParser.parseLoginResponse(resp);
                if (userData == null) {
                    if (accountType == 2) {
                        ToastTool.showToast("设置失败");
                    } else {
                        ToastTool.showToast("账户开立失败,请稍后再试");
                    }
                } else {
                    // Worked cases on result "1": type 2 shows "设置成功" and closes; type 1 shows the
                    // opening toast and closes; any other type, for example 0 or -1, also opens
                    // LocalSearchActivity before closing.
                    if ("1".equals(userData.getResult())) {
                        if (accountType == 2) {
                            ToastTool.showToast("设置成功");
                        } else {
                            ToastTool.showToast("账户开立成功");

                            if (accountType != 1) {
                                moveNextActivity(LocalSearchActivity.class, true);
                            }
                        }
                        finish();
                    } else {
                        if (accountType == 2) {
                            ToastTool.showToast("设置失败");
                        } else {
                            ToastTool.showToast("账户开立失败,请稍后再试");
                        }
                    }
                }
                break;
        }
    }
}
