package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One fund: a row of the fund shop's ranking opens the fund's page (fquote/OPF/nopfquotedata.ashx,
 * nopfbasicinfo.ashx), whose 历史净值 tab lists its NAVs (nopfphinfo.ashx, from fund/navs.json),
 * whose manager row opens the manager (nopfmanager.ashx) and whose 基金档案 the profile
 * (nopfbasicinfo.ashx with mtype 3, from fund/profiles.json).
 */
@RunWith(RobolectricTestRunner.class)
public class FundDetailJobTest {

    @Test
    public void aFundsPageShowsItsNavHistoryManagerAndProfile() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "混合型"), 10000);
        ListView list = FundFindJobTest.listIn(root);
        list.setSelection(1);
        AppHost.idleUntil(() -> AppHost.shows(list, "恒信科技股票"), 10000);
        AppHost.rowShowing(list, R.id.tv_fund_ranking_fundname, "恒信科技股票").performClick();
        Activity detail = AppHost.follow(shop, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shop);
        View page = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "2.3410") && AppHost.shows(page, "王恒信"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "高风险") && AppHost.shows(page, "恒信基金"));

        detail.findViewById(R.id.historyValue).performClick();
        View navs = detail.findViewById(R.id.historyDataLayout);
        AppHost.idleUntil(() -> AppHost.shows(navs, "2026-12-10"), 10000);
        assertTrue(AppHost.describe(navs), AppHost.shows(navs, "2.3121") && AppHost.shows(navs, "-0.42%"));

        detail.findViewById(R.id.fundManagerLayout).performClick();
        View manager = AppHost.follow(detail, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(manager, "王恒信"), 10000);
        assertTrue(AppHost.describe(manager), AppHost.shows(manager, "2019-03-18") && AppHost.shows(manager, "1268人看好"));

        detail.findViewById(R.id.fundProfileLayout).performClick();
        View profile = AppHost.follow(detail, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(profile, "恒信科技股票型证券投资基金"), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "基本概况") && AppHost.shows(profile, "2019-03-18"));
    }
}
