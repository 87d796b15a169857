/*
 * Shows the entry screen for buying a Hong Kong or US stock, offering a real path and a simulated
 * path. onCreate fills the common scroll layout with the buy options and reads the stock from the
 * launch request, then wires the two buttons. The real path opens the account-opening URL in
 * WebActivity when the shared account data has one. The simulated path saves trade type 1, starts
 * the buy flow for the launch stock and closes this screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;

/**
 * 港美股买入入口页面（实盘 / 模拟）
 */
public class TradeForeignFirstBuyActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    private LinearLayout realBuyLayout, virtualBuyLayout;
    private String stockCode;
    private String stockMarket;
    private String stockName;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so the inflated layout is already in the scroll view when bindViews
        // looks up views inside it.
        initData();
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        realBuyLayout = (LinearLayout) findViewById(R.id.realBuyBtn);
        virtualBuyLayout = (LinearLayout) findViewById(R.id.virtualBuyBtn);
    }

    private void initData() {
        titleNameView.setText("港美股买入");
        titleRefreshBtn.setVisibility(View.GONE);

        View view = LayoutInflater.from(this).inflate(R.layout.followbuy_foreign, null);
        scrollView.addView(view);
        pullRefreshScrollView.setBackgroundColor(getResColor(R.color.color_white));


        if (initRequest != null) {
            stockCode = initRequest.getStockCode();
            stockMarket = initRequest.getStockMark();
            stockName = initRequest.getStockName();
            // innerCode is an inherited field, set here so startBuyByMarket can pass it on.
            innerCode = initRequest.getInnerCode();
        }

        disablePullRefresh();
    }

    private void bindClickListeners() {
        realBuyLayout.setOnClickListener(this);
        virtualBuyLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void pullDownRefresh() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.realBuyBtn:
                OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
                // Nothing happens when the account data or its opening URL is missing.
                if (openAccountData != null && openAccountData.getWaipanOpenUrl() != null) {

                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(-1);
                    mActivityRequestContext.setUrl(openAccountData.getWaipanOpenUrl());
                    moveNextActivity(WebActivity.class, mActivityRequestContext);
                }
                break;
            case R.id.virtualBuyBtn:
                // Saving 1 first means later screens that read the saved trade type open in
                // simulated mode.
                ForeignTradeHelper.saveTradeType(this, 1);
                ActivityNavigator.fetchUnusedData();
                ForeignTradeHelper.startBuyByMarket(this, 0, stockName, stockCode, innerCode, stockMarket);
                ActivityNavigator.fetchOpenAccount();
                // Finishing removes this entry screen, so going back from the buy flow skips it.
                finish();
                break;
        }
    }
}
