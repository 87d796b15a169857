/*
 * Shows a menu of trade-query entries for one account, adapted to the account's trade type.
 * onCreate reads userTradeType and the account id from the inherited initRequest, so a caller must
 * always supply one. It then hides or shows entries and sets the title and background according to
 * that type. One shared click listener turns each entry into an ActivityRequestContext carrying a
 * title, a query type from 1 to 6, the trade type and the account id. It opens
 * TradeDateHistoryActivity with that context. The black-list entry instead opens
 * TradePzBlackStockActivity.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class TradeSearchActivity extends SystemBasicSubActivity {
    private RelativeLayout tradeHistoryLayout;// 成交历史

    private RelativeLayout dayTradeLayout;// 当日成交

    private RelativeLayout dayEntrustLayout;// 当日委托

    private RelativeLayout tradeFinishHistoryLayout;// 历史成交

    private RelativeLayout tradeEntrustHistoryLayout;// 历史委托

    private RelativeLayout newStockNoLayout;// 新股配号

    private RelativeLayout newStockHaveLayout;// 新股中签
    private RelativeLayout blackStockLayout;// 黑名单股票查询

    private LinearLayout mainLayout;

    /**
     * Type 0 gets the real-trade layout and type 2 gets the reward-trade layout. Every other
     * value, including the -1 default, falls into the simulated-trade branch.
     */
    private int userTradeType = -1;
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initRequest is dereferenced without a null check, so opening this screen without a
        // request context fails here.
        userTradeType = initRequest.getUserTradeType();
        accountId = initRequest.getId();
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        tradeHistoryLayout = (RelativeLayout) findViewById(R.id.tradeHistory);

        dayTradeLayout = (RelativeLayout) findViewById(R.id.dayTrade);

        dayEntrustLayout = (RelativeLayout) findViewById(R.id.dayEntrust);

        tradeFinishHistoryLayout = (RelativeLayout) findViewById(R.id.tradeFinishHistory);

        tradeEntrustHistoryLayout = (RelativeLayout) findViewById(R.id.tradeEntrustHistory);

        newStockNoLayout = (RelativeLayout) findViewById(R.id.newStockNO);

        newStockHaveLayout = (RelativeLayout) findViewById(R.id.newStockHave);
        blackStockLayout = (RelativeLayout) findViewById(R.id.blackStock);

        tradeHistoryLayout.setOnClickListener(menuClickListener);

        dayTradeLayout.setOnClickListener(menuClickListener);

        dayEntrustLayout.setOnClickListener(menuClickListener);

        tradeFinishHistoryLayout.setOnClickListener(menuClickListener);

        tradeEntrustHistoryLayout.setOnClickListener(menuClickListener);

        newStockNoLayout.setOnClickListener(menuClickListener);

        newStockHaveLayout.setOnClickListener(menuClickListener);

        blackStockLayout.setOnClickListener(menuClickListener);
        // The trade-history entry is hidden for every trade type, and its click branch below does
        // nothing.
        tradeHistoryLayout.setVisibility(View.GONE);
        // For type 0, blackStockLayout's visibility is not touched, so it keeps whatever
        // visibility the layout declares.
        if (userTradeType == 0) {
            titleNameView.setText("实盘交易查询");
            mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
            newStockNoLayout.setVisibility(View.VISIBLE);
            newStockHaveLayout.setVisibility(View.VISIBLE);
        } else {
            // This branch only runs for types other than 0, and for all of them the two new-stock
            // entries are hidden further down.
            if (userTradeType == 2) {
                titleNameView.setText("奖励盘交易查询");
                // 只有奖励盘开放黑名单查询
                blackStockLayout.setVisibility(View.VISIBLE);
            } else {
                titleNameView.setText("模拟盘交易查询");
                blackStockLayout.setVisibility(View.GONE);
            }
            // The color is read through getResColor and set on mainLayout, which is the only view
            // whose background changes between the branches.
            mainLayout.setBackgroundColor(getResColor(R.color.color_main_bg));
            newStockNoLayout.setVisibility(View.GONE);
            newStockHaveLayout.setVisibility(View.GONE);
        }

    }

    /**
     * As a field initializer, this listener exists before onCreate registers it on the eight
     * entries.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int vId = v.getId();
            if (vId == R.id.tradeHistory) {
                // 成交历史入口已隐藏，点击不做处理
            } else if (vId == R.id.dayTrade) {

                // Every query entry builds a new context with -1 passed to the constructor. Only
                // the title, the query type 1 to 6 and, for entries 1 to 4, the current trade type
                // differ.
                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("当日成交");
                // Query types map as follows: 1 is 当日成交, 2 is 当日委托, 3 is 历史成交, 4 is 历史委托, 5 is
                // 新股配号 and 6 is 新股中签.
                menuCotext.setType(1);
                menuCotext.setUserTradeType(userTradeType);
                menuCotext.setId(accountId);
                moveNextActivity(TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.dayEntrust) {

                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("当日委托");
                menuCotext.setType(2);
                menuCotext.setUserTradeType(userTradeType);
                menuCotext.setId(accountId);
                moveNextActivity(TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.tradeFinishHistory) {

                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("历史成交");
                menuCotext.setType(3);
                menuCotext.setUserTradeType(userTradeType);
                menuCotext.setId(accountId);
                moveNextActivity(TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.tradeEntrustHistory) {

                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("历史委托");
                menuCotext.setType(4);
                menuCotext.setUserTradeType(userTradeType);
                menuCotext.setId(accountId);
                moveNextActivity(TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.newStockNO) {

                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("新股配号");
                menuCotext.setType(5);
                // The trade type is fixed at 0 here. The new-stock entries are only made visible
                // when userTradeType is 0, so this matches the current value whenever they can be
                // tapped.
                menuCotext.setUserTradeType(0);
                menuCotext.setId(accountId);
                moveNextActivity(
                        TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.newStockHave) {

                ActivityRequestContext menuCotext = new ActivityRequestContext(-1);
                menuCotext.setTitle("新股中签");
                menuCotext.setType(6);
                menuCotext.setUserTradeType(0);
                menuCotext.setId(accountId);
                moveNextActivity(
                        TradeDateHistoryActivity.class, menuCotext);
            } else if (vId == R.id.blackStock) {

                // No context is passed, so the black-list screen receives neither the account id
                // nor the trade type.
                moveNextActivity(TradePzBlackStockActivity.class, null);
            }
        }
    };

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.tradesearch);
    }
}
