/*
 * Shows a guide screen for opening a simulated fund trading account. Tapping the open button sends
 * request 235 with the user token. When the response has result 1, the screen opens the simulated
 * home or portfolio with the returned account id and closes itself; any other result shows the
 * response message in a toast. The back button closes the screen, and the share button is hidden
 * and does nothing.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundGuideResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

// 基金模拟交易开户引导页
public class FundVirtualGuideActivity extends SystemBasicSubActivity implements View.OnClickListener{
    private View backBtn; // 返回按钮
    private View shareBtn; // 分享按钮
    private TextView titleName; // 标题名称
    private ImageView guideImage; // 引导图
    private View guideBtn; // 开户按钮
    private String parentId;
    /**
     * Filled only from a successful response to request 235.
     */
    private String accountId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_money_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        initData();
    }

    /**
     * Loads nothing when resumed; the request goes out only through refreshData.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The open button calls this, so here a refresh means sending the account-opening request.
     */
    @Override
    protected void refreshData() {
        requestGuide();
    }

    /**
     * The user token is the only parameter sent.
     */
    private void requestGuide() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("usertoken", UserManager.getToken()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(235);
        requestContext.setKeyValueDatas(list);

        addRequestToRequestCache(requestContext);

    }

    /**
     * 查找加载视图
     */
    private void findViews() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        guideBtn = findViewById(R.id.btn_fund_guide);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        guideBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleName.setText("基金模拟交易开户");
        shareBtn.setVisibility(View.GONE);

        parentId = initRequest.getParentId();
    }

    @Override
    protected void updateViewData(int rspCode, String content) {
        if (rspCode == 235) { // 模拟基金交易开户引导
            // A null response is ignored, so nothing happens and no message is shown.
            FundGuideResponse response = FundJsonResolver.parseFundGuide(content);

            if (null != response) {
                if (response.getResult() == 1) {  // 1成功
                    accountId = response.getAccountID();

                        // Opens the simulated home or portfolio with the new account id and the
                        // current user id; finish() then removes the guide, so going back skips
                        // it.
                        FundNavigator.openVirtualHomeOrPortfolio("", accountId, UserManager.getUserId(), 1);

                        finish();

                } else {
                    ToastTool.showToast(response.getMessage());
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn: // 返回按钮
                finish();
                break;
            // Hidden in initData, and a click does nothing.
            case R.id.fund_titleShareBtn: // 分享按钮
                break;
            case R.id.btn_fund_guide: // 开户
                refreshData();
                break;
            default:
                break;
        }
    }

}
