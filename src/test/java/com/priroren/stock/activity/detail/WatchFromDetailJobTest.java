/*
 * Drives the running app through AppHost: from the main activity group to the quote tab, into
 * stock search and the detail screen, and back again, checking the watch button's label, the
 * toasts and the requests the server records. openDetail does the search-and-open steps and is
 * called twice. It leaves the search activity it opened in the search field, which the test method
 * reads after backing out of the detail screen to close search, so a call of openDetail must come
 * before each use of that field. Waits poll through AppHost.idleUntil with limits in milliseconds.
 */
package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * From the quote tab's search the user opens 阿里巴巴 (09988)'s detail screen and adds it to the
 * watchlist with its bottom bar's button; back on the quote tab the 自选 list shows it. The same
 * button on its detail screen removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFromDetailJobTest {

    @Test
    public void theDetailScreensButtonAddsAndRemovesTheStock() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        View list = quote.findViewById(R.id.myStockViewPager);
        // Waits for a stock that is already listed, so the list has loaded before the next check;
        // checking for an absent stock on an empty list would pass for nothing.
        AppHost.idleUntil(() -> AppHost.shows(list, "贵州茅台"), 10000);
        assertTrue(AppHost.describe(list), !AppHost.shows(list, "阿里巴巴"));

        View page = openDetail(quote);
        TextView button = page.findViewById(R.id.myStockText);
        assertEquals("加自选", button.getText().toString());
        page.findViewById(R.id.myStockBtn).performClick();
        // The test polls for the new label rather than reading it straight after the click.
        AppHost.idleUntil(() -> "删自选".contentEquals(button.getText()), 10000);
        assertEquals("删自选", button.getText().toString());
        assertTrue(ShadowToast.showedToast("已添加至自选"));
        ((Activity) button.getContext()).onBackPressed();
        // Closes the search screen that openDetail left open, reached through the field it set.
        search.findViewById(R.id.searchCloseBtn).performClick();

        // Leaves the quote tab for the 资讯 tab and returns; the list is then expected to show the
        // added stock beside the one it already had.
        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "阿里巴巴"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "阿里巴巴") && AppHost.shows(list, "贵州茅台"));

        // Counts the update requests before the second open, so the wait below ends only on a
        // request sent after this point.
        int writes = server.received("/user/updateuserstock.ashx").size();
        page = openDetail(quote);
        assertEquals("删自选", ((TextView) page.findViewById(R.id.myStockText)).getText().toString());
        page.findViewById(R.id.myStockBtn).performClick();
        AppHost.idleUntil(() -> server.received("/user/updateuserstock.ashx").size() > writes, 5000);
        assertTrue(ShadowToast.showedToast("已删除自选"));
        List<Map<String, String>> calls = server.received("/user/updateuserstock.ashx");
        // The most recent update request must carry op 1, the value this removal is expected to
        // send.
        assertEquals("1", calls.get(calls.size() - 1).get("op"));
    }

    /**
     * Set by each openDetail call to the search activity it opened, and read by the test method
     * after openDetail returns.
     */
    private Activity search;

    /** Searches 09988, taps its result row; the detail screen's quote page shows the stock's price. */
    private View openDetail(Activity quote) throws Exception {
        quote.findViewById(R.id.search_stock).performClick();
        search = AppHost.follow(quote, 5000);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("09988");
        View searchRoot = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(searchRoot, "阿里巴巴  ( 09988 )"), 10000);
        AppHost.tap(AppHost.rowShowing(searchRoot, R.id.search_stockView, "阿里巴巴  ( 09988 )"));
        Activity detail = AppHost.follow(search, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        ViewPager pages = detail.findViewById(R.id.vpStockDetail);
        // Item 0 of the detail pager is the quote page, and its fragment's view holds both the
        // watch button and the price.
        View page = ((StockDetailPagerAdapter) pages.getAdapter()).getItem(0).getView();
        TextView price = page.findViewById(R.id.newPrice);
        // Polls until the price has any text at all, then checks that it starts with 86.
        AppHost.idleUntil(() -> price.getText().length() > 0, 10000);
        assertTrue(AppHost.describe(page), price.getText().toString().startsWith("86."));
        return page;
    }
}
