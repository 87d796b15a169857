/*
 * Tests that tapping a stock row in a market screen's list opens that stock's detail. Each test
 * first reaches a row: on a market pager page, on a full ranking opened from a 涨幅榜 header, or on
 * the 港股通 page of the connect screen. It then hands the row to opensDetail, which taps it, follows
 * the newly started activity and waits for the stock's name. Every step that launches an activity
 * asserts the new activity's class first, so a wrong screen fails there and not later in a row
 * search.
 */
package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.pager.HSHKAHStockActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockRankingNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a stock's row in the market pages' lists opens that stock's detail, which shows its
 * name (its record of hkquote/quotedata/snapshots.json or aquote/quotedata/snapshots.json, which
 * stockshare.ashx answers by code): the HK page's sections and full ranking,
 * the 沪深 page's rankings and full ranking, and the 港股通 list.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRowDetailJobTest {

    @Test
    public void aRowOfTheHkPagesSectionsOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        opensDetail(quote, AppHost.scrollToRow(page(quote, 0), R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    @Test
    public void aRowOfTheHkFullRankingOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        // The HK page's header is opened through its R.id.rlayout child, while the 沪深 page below
        // uses R.id.titleItemLayout.
        AppHost.scrollToRow(page(quote, 0), R.id.tv_header_title, "涨幅榜").findViewById(R.id.rlayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingNewActivity.class, ranking.getClass());
        opensDetail(ranking, AppHost.scrollToRow(ranking.findViewById(R.id.dataListView), R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    @Test
    public void aRowOfTheHsPagesRankingsOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        opensDetail(quote, AppHost.scrollToRow(page(quote, 2), R.id.name_code_tv, "科大讯飞"), "科大讯飞");
    }

    @Test
    public void theHsPagesRowRightAboveTheAhListOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        // 跌幅榜's last row, right above the AH股 list's first row.
        opensDetail(quote, AppHost.scrollToRow(page(quote, 2), R.id.name_code_tv, "中国平安"), "中国平安");
    }

    @Test
    public void aRowOfTheHsFullRankingOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        AppHost.scrollToRow(page(quote, 2), R.id.tv_header_title, "涨幅榜").findViewById(R.id.titleItemLayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingActivity.class, ranking.getClass());
        // Unlike the other lists, this ranking's list goes through AppHost.list and its rows are
        // matched by R.id.stockName, not R.id.name_code_tv.
        opensDetail(ranking, AppHost.scrollToRow(AppHost.list(ranking.findViewById(R.id.dataListView)), R.id.stockName, "科大讯飞"), "科大讯飞");
    }

    @Test
    public void aRowOfTheConnectListOpensItsDetail() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        View page = page(quote, 0);
        // The entry is waited for before the click because findViewById returns null until it
        // exists, and performClick on null would throw.
        AppHost.idleUntil(() -> page.findViewById(R.id.hsgt_ralayout) != null, 10000);
        page.findViewById(R.id.hsgt_ralayout).performClick();
        Activity connect = AppHost.follow(quote, 5000);
        assertEquals(HSHKAHStockActivity.class, connect.getClass());
        AppHost.text(connect.findViewById(R.id.tabs), "港股通").performClick();
        // The pager's third child (index 2) is taken as the 港股通 page the tab tap has just
        // selected.
        View list = ((ViewGroup) connect.findViewById(R.id.pager)).getChildAt(2).findViewById(R.id.dataListView);
        opensDetail(connect, AppHost.scrollToRow(list, R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    /** Taps the row and checks that the stock's detail opens with its name. */
    private static void opensDetail(Activity from, View row, String name) throws Exception {
        AppHost.settle(row);
        AppHost.tap(row);
        Activity detail = AppHost.follow(from, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        // The wait allows up to 10000 ms for the name; the assertion after it carries
        // AppHost.describe of the screen, so a failure reports what was shown.
        AppHost.idleUntil(() -> AppHost.shows(root, name), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, name));
    }

    /** The market page's scrolling list. */
    private static View page(QuoteNewActivity quote, int index) {
        // index picks the pager's child view directly; getChildAt returns null for an index past
        // its children.
        return AppHost.list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(index));
    }
}
