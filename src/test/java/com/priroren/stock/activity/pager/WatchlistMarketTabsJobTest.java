/*
 * Starts the quote tab and waits for the watchlist pager to show a stock. It then selects tabs 1
 * to 3 in turn and checks that the page in view holds that tab's stock and neither of the others;
 * page() finds that page by position.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.tablefixheaders.TabLayoutIndicatorWidthCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 自选 list's tabs group the watchlist (腾讯控股, 苹果, 贵州茅台) by market: 港股, 美股 and 沪深 each
 * show only that market's stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistMarketTabsJobTest {

    @Test
    public void eachMarketTabShowsOnlyItsStocks() throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        ViewPager pages = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(pages, "贵州茅台"), 10000);
        TabLayoutIndicatorWidthCustom tabs = quote.findViewById(R.id.myStockTabLayout);
        String[] stocks = {"腾讯控股", "苹果", "贵州茅台"};
        // Tab 0 is skipped; tabs 1, 2 and 3 pair with stocks[0], [1] and [2].
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabAt(tab).select();
            String shown = stocks[tab - 1];
            AppHost.idleUntil(() -> AppHost.shows(page(pages), shown), 10000);
            for (String stock : stocks) {
                // Each stock must show exactly when it is the tab's own stock, so an extra stock
                // fails as well as a missing one.
                assertTrue(tabs.getTabAt(tab).getText() + ": " + AppHost.describe(page(pages)),
                        AppHost.shows(page(pages), stock) == stock.equals(shown));
            }
        }
    }

    /** The page that the pager shows now. */
    private static View page(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is in view, e.g. left
            // 1080 at scrollX 1080.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) return pages.getChildAt(i);
        }
        // With no child at that offset, the whole pager is searched instead.
        return pages;
    }
}
