package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fund portfolio: the fund shop's 精选组合 row opens the portfolio (fund/api/other003.ashx), with
 * its returns and holdings, whose 调仓 row lists its adjustments (fund/fundapp/adjustinfo.ashx).
 * Another user's: an expert's page (api/userpages.json) lists his 基金组合 (target 40), which opens
 * FundPortfolioActivity (fund/api/other001.ashx@aid=4200101), its holdings by fund type.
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

    @Test
    @Config(qualifiers = "h1200dp") // the expert page's third portfolio row lies below a short screen
    public void anExpertsFundPortfolioShowsItsHoldings() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.attentionLayout).performClick();
        Activity follows = AppHost.follow(user, 5000);
        follows.findViewById(R.id.searchGeniusBtn).performClick();
        Activity search = AppHost.follow(follows, 5000);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("老司机");
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, "港股老司机"), 10000);
        ExpertJobTest.tapRow(AppHost.rowShowing(results, R.id.userName, "港股老司机"));
        Activity expert = AppHost.follow(search, 5000);
        View page = expert.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "稳健增长基金组合"), 10000);
        ((View) AppHost.text(page, "稳健增长基金组合").getParent()).performClick();

        Activity portfolio = AppHost.follow(expert, 5000);
        assertEquals(FundPortfolioActivity.class, portfolio.getClass());
        View shown = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(shown, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(shown), AppHost.shows(shown, "稳健增长基金组合") && AppHost.shows(shown, "股债均衡，每季再平衡")
                && AppHost.shows(shown, "超过82%") && AppHost.shows(shown, "中证红利指数") && AppHost.shows(shown, "60.00%")
                && AppHost.shows(shown, "40.00%"));
    }
}
