/*
 * Shows the details of one new stock issue: codes, subscription date, lottery results and basic
 * issue figures. onCreate inflates the content, binds its text views and sends request 151 with
 * the inner code from the launching request. updateViewData parses the reply into calendar, and
 * fillData copies each field into its view. A pull-down refresh resends the same request, and
 * tapping the stock name opens StockDetailActivity for that stock.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.entity.NewStockCalendar;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.StockListParser;

/**
 * 新股日历详情页
 *
 */

public class NewStockCalendarDetails extends SystemBasicScrollActivity {

    /**
     * Root of the inflated stockcalendar_details layout, placed inside the inherited scroll view.
     */
    private LinearLayout contentLayout;
    // 报价
    private TextView stockNameView, stockCodeView, purchaseCodeView,
            purchaseDateView;
    // 抽签信息
    private TextView lotPubDateView, lotRateView, lotNumView;
    // 基本信息
    private TextView listingDateView, issuingPriceView, issuingPeView,
            issuingAmountView, onlineIssuingAmountView, purchaseLimitView,
            valueLimitView, mainBusinessView;

    /**
     * Last parsed result; null until request 151 answers, and fillData does nothing while it is
     * null.
     */
    private NewStockCalendar calendar;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before bindViews: the views looked up there live in the layout
        // initView inflates and adds to the scroll view, and findViewById finds them only once
        // they are attached.
        initView();
        bindViews();
        refreshData();
    }

    private void bindViews() {
        stockNameView = (TextView) findViewById(R.id.stockName);
        stockCodeView = (TextView) findViewById(R.id.stockCode);
        purchaseCodeView = (TextView) findViewById(R.id.purchasecode);
        purchaseDateView = (TextView) findViewById(R.id.purchasedate);
        lotPubDateView = (TextView) findViewById(R.id.lotPubDate);
        lotRateView = (TextView) findViewById(R.id.lotRate);
        lotNumView = (TextView) findViewById(R.id.lotNum);
        listingDateView = (TextView) findViewById(R.id.listingdate);
        issuingPriceView = (TextView) findViewById(R.id.issuingprice);
        issuingPeView = (TextView) findViewById(R.id.issuingpe);
        issuingAmountView = (TextView) findViewById(R.id.issuingamount);
        onlineIssuingAmountView = (TextView) findViewById(R.id.onlineissuingamount);
        purchaseLimitView = (TextView) findViewById(R.id.purchaselimit);
        valueLimitView = (TextView) findViewById(R.id.valuelimit);
        mainBusinessView = (TextView) findViewById(R.id.mainbusiness);
    }

    private void initView() {
        titleNameView.setText(initRequest.getMainTitleName());

        pullRefreshScrollView.getLayoutParams().height = DeviceInfo
                .getBottomOffset(44, this);

        contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.stockcalendar_details, null);

        // Adding the content to the scroll view puts it in the window's view tree, where the
        // activity-level findViewById calls in bindViews can reach it.
        scrollView.addView(contentLayout);
    }

    private void fillData() {
        if (this.calendar == null)
            return;

        stockNameView.setText(calendar.getSecuabbr());
        stockCodeView.setText(calendar.getTradingcode());
        purchaseCodeView.setText(calendar.getPurchasecode());

        purchaseDateView.setText(calendar.getPurchasedate());
        lotPubDateView.setText(calendar.getLotpubdate());
        lotRateView.setText(calendar.getLotrate());
        lotNumView.setText(calendar.getLotnum());
        listingDateView.setText(calendar.getListingdate());
        issuingPriceView.setText(calendar.getIssuingprice());
        issuingPeView.setText(calendar.getIssuingpe());
        issuingAmountView.setText(calendar.getIssuingamount());
        onlineIssuingAmountView.setText(calendar.getOnlineissuingamount());
        purchaseLimitView.setText(calendar.getPurchaselimit());
        valueLimitView.setText(calendar.getValuelimit());
        mainBusinessView.setText(calendar.getMainbusiness());

        // A fresh listener is set on each fillData call, replacing the last one; it reads the
        // calendar field when tapped, so it uses whichever result is current then.
        stockNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Builds the stock-detail request from this issue's inner code, trading code,
                // abbreviation and market.
                ActivityRequestContext requestContext = ActivityRequestContextFactory
                        .createTimeTypeRequest(5, calendar.getInnercode(),
                                calendar.getTradingcode(),
                                calendar.getSecuabbr(),
                                calendar.getDetailmarket());

                moveNextActivity(StockDetailActivity.class, requestContext);
            }
        });

    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        // The refresh indicator is completed for every reply, whichever request it answers.
        super.completeRefresh();

        switch (requestID) {
            case 151:
                // Overwrites the previous result; if parsing yields null, fillData returns early
                // and the views keep what they showed.
                this.calendar = StockListParser.parseNewStockCalendar(result);
                fillData();
                break;

        }

    }

    @Override
    protected void pullDownRefresh() {
        this.refreshData();
    }

    @Override
    protected void refreshData() {
        // A new request context is built each time, carrying only the launching inner code and ID
        // 151.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setInnerCode(initRequest.getInnerCode());
        requestContext.setRequestID(151);

        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.newstockcalendar_details);
    }

}
