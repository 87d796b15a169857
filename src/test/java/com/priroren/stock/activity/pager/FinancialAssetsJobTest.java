package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's 理财资产 tab (licai/api/purchase.ashx, getfundall) shows the user's totals; its 定期
 * entry lists the product held (getmyregular), its 交易记录 the purchase (gettradelist).
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialAssetsJobTest {

    @Test
    public void theAssetsTabShowsTheHeldProductAndItsPurchase() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        home.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_balance), "3000.00"), 5000);
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_sum_assesets), "13086.50"));
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_profit_yesterday), "1.86"));
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_term), "1笔持有中"));

        home.findViewById(R.id.ll_term_container).performClick();
        Activity term = AppHost.follow(home, 5000);
        assertEquals(FinancialTermActivity.class, term.getClass());
        View terms = term.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(terms, R.id.tv_title, "月月盈30天") != null, 5000);
        View held = AppHost.rowShowing(terms, R.id.tv_title, "月月盈30天");
        assertTrue(AppHost.shows(held, "持有中"));
        assertTrue(AppHost.shows(held, "10000.00"));
        assertTrue(AppHost.shows(held, "86.50"));
        term.finish();

        home.findViewById(R.id.ll_record_container).performClick();
        Activity records = AppHost.follow(home, 5000);
        assertEquals(FinancialTransactionRecordActivity.class, records.getClass());
        View rows = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_title, "月月盈30天") != null, 5000);
        View bought = AppHost.rowShowing(rows, R.id.tv_title, "月月盈30天");
        assertTrue(AppHost.shows(bought, "购买"));
        assertTrue(AppHost.shows(bought, "-10000.00"));
    }
}
