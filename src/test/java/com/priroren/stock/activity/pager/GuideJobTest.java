package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * First-run guides: the watchlist's stock guide for a user without stocks
 * (stock/hotstockrcmd.ashx@usertoken=ut4b8e21c07d5f93a6: hasUserStock 0), shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Test
    public void theStockGuideAddsItsStocksAndShowsOnlyOnce() throws Exception {
        // 股民小李 as a past login left him: his watchlist is empty.
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "save_userInfo", "8023517,股民小李,,ut4b8e21c07d5f93a6,1,,");
        QuoteNewActivity quote = openQuoteTab();
        AppHost.idleUntil(() -> guide(quote) != null, 10000);
        View dialog = guide(quote).getDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(dialog), AppHost.shows(dialog, "港股热门"));
        assertTrue(AppHost.shows(dialog, "腾讯控股"));

        dialog.findViewById(R.id.guideAddBtn).performClick();
        View list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(list, "特斯拉"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "贵州茅台") && AppHost.shows(list, "特斯拉"));

        QuoteNewActivity again = openQuoteTab();
        View listAgain = again.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(listAgain, "特斯拉"), 10000);
        assertNull(guide(again));
    }

    private static QuoteNewActivity openQuoteTab() throws Exception {
        return AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
    }

    private static DialogFragment guide(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("stockGuideDialogFragment");
    }
}
