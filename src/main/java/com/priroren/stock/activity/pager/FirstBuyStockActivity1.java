/*
 * Offers two buy paths and fills their button texts from a broker record that is fetched each time
 * the screen resumes. onResume calls refreshData, which queues request 269. updateViewData parses
 * the reply, stores the broker both on the shared BrokerManager.currentBroker and in this
 * activity, and copies the resolver's texts into the views. The click listener then uses the
 * stored broker: with a broker ID present, the realBuyBtn path opens that broker directly, and
 * otherwise it opens broker selection. The virtualBuyBtn and realBuyBtn paths each save a trade
 * type through BrokerManager, 1 and 0 respectively.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.tool.StringUtils;

public class FirstBuyStockActivity1 extends SystemBasicScrollActivity {
    private TextView defaultBrokerBtn;

    private TextView realOpenBtn;
    private TextView tradeInfoView;

    private LinearLayout virtualBuyBtn;
    private LinearLayout realBuyBtn;

    private TextView realBtnText;
    private TextView realInfoText;
    private TextView virtualBtnText;
    private TextView virtualInfoText;

    /**
     * Set only when a 269 reply parses to non-null, so it stays null until the first reply
     * arrives; a realBuyBtn tap before then falls through to broker selection.
     */
    private BrokerData brokerData;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.virtualBuyBtn) {
                ActivityRequestContext request = new ActivityRequestContext();
                // A passed-in initRequest is reused so its fields reach TradeActivity, and only a
                // fresh request gets buy/sell type 0. The index and user trade type below are
                // written to whichever object is used, so they overwrite those fields in
                // initRequest too.
                if (initRequest != null)
                    request = initRequest;
                else
                    request.setBuySellType(0);
                request.setIndex(1);
                request.setUserTradeType(1);
                moveNextActivity(TradeActivity.class, request);
                BrokerManager.saveTradeType(FirstBuyStockActivity1.this, 1);
                // Closing after starting TradeActivity takes this chooser off the back stack.
                finish();
            } else if (id == R.id.realBuyBtn) {
                // Saved before the branch, so type 0 is stored whether or not a broker is known.
                BrokerManager.saveTradeType(FirstBuyStockActivity1.this, 0);
                // A broker counts as known only if it exists and has a non-empty ID; a parsed
                // broker without an ID still leads to selection.
                if (brokerData != null
                        && !StringUtils.isEmpty(brokerData.getBrokerID())) {
                    BrokerManager.openBroker(brokerData, initRequest, true, FirstBuyStockActivity1.this);
                }else{
                    BrokerManager.openBrokerSelectWithContext(1,true, initRequest, FirstBuyStockActivity1.this);
                }
            } else if (id == R.id.defaultBrokerBtn) {
                // Unlike the selection above, this call passes no initRequest.
                BrokerManager.openBrokerSelect(2,true, FirstBuyStockActivity1.this);
            } else if (id == R.id.realOpenBtn) {
                moveNextActivity(BrokerOpenActivity.class,null);
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("买入股票");
        titleRefreshBtn.setVisibility(View.GONE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.followbuy1 , null);
        scrollView.addView(contentView);
        pullRefreshScrollView.setBackgroundColor(getResColor(R.color.color_white));

        virtualBuyBtn = (LinearLayout) findViewById(R.id.virtualBuyBtn);
        realBuyBtn = (LinearLayout) findViewById(R.id.realBuyBtn);
        defaultBrokerBtn = (TextView) findViewById( R.id.defaultBrokerBtn);
        realOpenBtn  = (TextView) findViewById( R.id.realOpenBtn);
        tradeInfoView  = (TextView) findViewById( R.id.tradeInfo);

        virtualBuyBtn.setOnClickListener(clickListener);
        realBuyBtn.setOnClickListener(clickListener);
        defaultBrokerBtn.setOnClickListener(clickListener);
        realOpenBtn.setOnClickListener(clickListener);

        realBtnText =  (TextView) findViewById( R.id.realBtnText);
        realInfoText =  (TextView) findViewById( R.id.realInfoText);
        virtualBtnText =  (TextView) findViewById( R.id.virtualBtnText);
        virtualInfoText =  (TextView) findViewById( R.id.virtualInfoText);

        // Pull refresh is turned off, which is why pullDownRefresh is empty; reloading happens
        // through onResume instead.
        disablePullRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a screen opened here fetches the broker again.
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(269);
        addRequestToRequestCache(request);
    }

    @Override
    protected void pullDownRefresh() {
    }

    @Override
    protected void updateViewData(final int requestID, String jsonData) {
        super.updateViewData(requestID, jsonData);
        if(requestID == 269){
            BrokerData brokerData = BrokerResolver.parseBroker(jsonData);
            // The shared currentBroker is overwritten even when parsing yields null, while
            // this.brokerData below keeps its previous value in that case.
            BrokerManager.currentBroker = brokerData;
            if(brokerData != null){
                // The texts come from static fields on BrokerResolver rather than from the parsed
                // brokerData object.
                tradeInfoView.setText(BrokerResolver.declaration);
                this.brokerData = brokerData;
                realBtnText.setText(BrokerResolver.topButBigTxt);
                realInfoText.setText(BrokerResolver.topButLitTxt);
                virtualBtnText.setText(BrokerResolver.botButBigTxt);
                virtualInfoText.setText(BrokerResolver.botButLitTxt);
            }
        }
    }
}
