package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 理财 banner, the first tab's second (api/investmentForeign.ashx, banner type 100, which
 * ADLinkManager routes to ActivityNavigator.openFinancialHome) opens the products' home
 * (api/product.ashx, getalllist); a product's row opens its page (getsinglenew) and its 项目介绍.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialProductsJobTest {

    @Test
    public void theBannerShowsTheProductsAndOneProductsPage() throws Exception {
        AppHost.logIn();
        Activity home = openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        View row = AppHost.rowShowing(list, R.id.tv_title, "月月盈30天");
        assertTrue(AppHost.shows(row, "6.80"));
        assertTrue(AppHost.shows(row, "30"));
        assertTrue(AppHost.shows(row, "定期理财"));

        row.performClick();
        Activity product = AppHost.follow(home, 5000);
        assertEquals(FinancialProductBuyActivity.class, product.getClass());
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_timeLimit), "期限30天"), 5000);
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_interest_start), "2026-12-15起息"));
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_people), "128人投资>"));
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_subscribe_submit_tips), "剩余金额500000元"));

        product.findViewById(R.id.ll_introduce_container).performClick();
        Activity intro = AppHost.follow(product, 5000);
        assertEquals(FinancialProductProfileActivity.class, intro.getClass());
        View root = intro.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "募集资金投向银行承兑汇票，到期还本付息"), 5000);
        assertTrue(AppHost.shows(root, "项目介绍"));
    }

    /** Starts the app and taps the first tab's second banner; the financial home it opens. */
    static Activity openFinancialHome() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        Activity find = group.getCurrentActivity();
        AppHost.idleUntil(() -> find.findViewById(R.id.carousel_find_main) != null, 8000);
        ViewPager pager = (ViewPager) ((ViewGroup) find.findViewById(R.id.carousel_find_main)).getChildAt(0);
        AppHost.idleUntil(() -> pager.getChildCount() > 1, 5000);
        pager.setCurrentItem(1);
        pager.getChildAt(1).performClick();
        Activity home = AppHost.follow(find, 5000);
        assertEquals(FinancialHomeActivity.class, home.getClass());
        return home;
    }
}
