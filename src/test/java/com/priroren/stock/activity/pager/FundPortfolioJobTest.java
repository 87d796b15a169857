package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A fund portfolio: the fund shop's 精选组合 row opens the portfolio (fund/api/other003.ashx), with
 * its returns and holdings, whose 调仓 row lists its adjustments (fund/fundapp/adjustinfo.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class FundPortfolioJobTest {

    @Test
    public void aPortfolioShowsItsHoldingsAndAdjustments() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "稳健增长组合"), 10000);
        ((ViewGroup) shop.findViewById(R.id.list_unite_container)).getChildAt(0).performClick();
        Activity portfolio = AppHost.follow(shop, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shop);
        View page = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "稳健增长组合(G1001)"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "60.00%") && AppHost.shows(page, "40.00%")
                && AppHost.shows(page, "+15.32%") && AppHost.shows(page, "购买"));

        portfolio.findViewById(R.id.iv_line1).performClick();
        View adjust = AppHost.follow(portfolio, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(adjust, "2026-10-08"), 10000);
        assertTrue(AppHost.describe(adjust), AppHost.shows(adjust, "调仓记录"));
    }
}
