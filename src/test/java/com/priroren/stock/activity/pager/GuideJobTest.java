/*
 * Robolectric tests that start the app through AppHost, follow each screen it launches and wait
 * for the expected text or state, covering the watchlist's stock guide dialog, the newbie guide
 * opened from settings, the lost-connection bar and the 发现 screen's virtual trade button. The two
 * helpers let the first test open the quote tab twice and look up the guide dialog the same way
 * both times. A null result from guide means the dialog was never added, and the test relies on
 * that.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;
import com.teldavan.library.mashup.MashupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * First-run guides: the watchlist's stock guide for a user without stocks
 * (stock/hotstockrcmd.ashx@usertoken=ut4b8e21c07d5f93a6: hasUserStock 0), shown once; the
 * newbie guide from 设置 › 新手引导; the no-network screen from the bar that a lost connection shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Test
    public void theStockGuideAddsItsStocksAndShowsOnlyOnce() throws Exception {
        // 股民小李 as a past login left him: his watchlist is empty.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        QuoteNewActivity quote = openQuoteTab();
        // guide returns null until the quote screen's fragment manager holds a fragment under the
        // guide's tag, so this wait covers the dialog being added after the watchlist answer
        // arrives.
        AppHost.idleUntil(() -> guide(quote) != null, 10000);
        // The dialog's own window is searched, because its content is not part of the activity's
        // view tree.
        View dialog = guide(quote).getDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(dialog), AppHost.shows(dialog, "港股热门"));
        assertTrue(AppHost.shows(dialog, "腾讯控股"));

        // The add button fills the watchlist with the guide's stocks. The pager then has to show
        // both a mainland and a US stock from that list.
        dialog.findViewById(R.id.guideAddBtn).performClick();
        View list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(list, "特斯拉"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "贵州茅台") && AppHost.shows(list, "特斯拉"));

        // The wait for 特斯拉 comes before the null check, so the guide's absence cannot just mean
        // that the data has not loaded yet.
        QuoteNewActivity again = openQuoteTab();
        View listAgain = again.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(listAgain, "特斯拉"), 10000);
        assertNull(guide(again));
    }

    @Test
    public void theNewbieGuideFromSettingsPagesToItsEndAndCloses() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(user, 5000);
        settings.findViewById(R.id.guideBtn).performClick();
        Activity guide = AppHost.follow(settings, 5000);
        assertEquals(NewbieGuideActivity.class, guide.getClass());

        ViewPager pages = guide.findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // Page 3 is the last of the four, so both the focused dot and the close button belong to
        // it.
        pages.setCurrentItem(3);
        // Index 6 is taken as it stands. The check is only that this child carries the focus
        // drawable once the last page is current.
        ImageView lastDot = (ImageView) ((ViewGroup) guide.findViewById(R.id.dotLayout)).getChildAt(6);
        assertEquals(R.drawable.guide_dot_focus, shadowOf(lastDot.getDrawable()).getCreatedFromResId());
        // The close button is found inside the pager, on the page now shown, and has to be visible
        // there.
        View close = pages.findViewById(R.id.guideCloseBtn);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLostConnectionShowsTheBarThatOpensTheNoNetworkScreen() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        // The bar is looked up on the 发现 screen, so the connection is only dropped once that
        // screen is current.
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        AppHost.loseConnection();

        View bar = group.getCurrentActivity().findViewById(R.id.network_unavailable_bar);
        assertTrue(bar.isShown());
        bar.performClick();
        Activity offline = AppHost.follow(group, 5000);
        assertEquals(NetworkUnAvailableActivity.class, offline.getClass());
        assertTrue(AppHost.shows(offline.findViewById(R.id.titleName), "网络无法连接"));
    }

    @Test
    public void theVirtualTradeButtonOpensTheDayTradeRanking() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        // The button opens the generic mashup activity rather than a screen of this app.
        group.getCurrentActivity().findViewById(R.id.virtual_trade).performClick();
        Activity mashup = AppHost.follow(group, 5000);
        assertEquals(MashupActivity.class, mashup.getClass());
        // The day-trade ranking of usquote/dlp/dlplist.ashx.
        View root = mashup.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "特斯拉"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "特斯拉"));
    }

    private static QuoteNewActivity openQuoteTab() throws Exception {
        return AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
    }

    /**
     * The cast assumes the fragment under this tag is a DialogFragment. An absent tag gives null.
     */
    private static DialogFragment guide(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("stockGuideDialogFragment");
    }
}
