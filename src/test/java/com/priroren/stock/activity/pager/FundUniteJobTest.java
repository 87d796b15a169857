package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A combined portfolio held in the fund account (fundtrade/assets.json's groupdatas): its 查看 opens
 * its profile (Combination.ashx, getgroupinfo of G1001) with its assets, incomes and the funds it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FundUniteJobTest {

    @Test
    public void aHeldCombinedPortfolioShowsItsFunds() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        View root = home.getWindow().getDecorView();
        ListView list = FundFindJobTest.listIn(root);
        AppHost.idleUntil(() -> { list.setSelection(4); return AppHost.shows(list, "稳健增长组合"); }, 10000);
        View group = AppHost.rowShowing(list, R.id.tv_title, "稳健增长组合");
        group.findViewById(R.id.detailsBtn).performClick();

        Activity profile = AppHost.follow(home, 5000);
        assertEquals(FundUniteProfileActivity.class, profile.getClass());
        ListView funds = FundFindJobTest.listIn(profile.getWindow().getDecorView());
        AppHost.idleUntil(() -> AppHost.shows(funds, "6,000.00"), 10000);
        assertTrue(AppHost.describe(funds), AppHost.shows(funds, "+4.20") && AppHost.shows(funds, "+260.00"));
        AppHost.idleUntil(() -> { funds.setSelection(1); return AppHost.shows(funds, "远航成长混合"); }, 10000);
        View fund = AppHost.rowShowing(funds, R.id.tv_title, "远航成长混合");
        assertTrue(AppHost.describe(funds), AppHost.shows(fund, "3,600.00") && AppHost.shows(fund, "+180.00"));
    }
}
