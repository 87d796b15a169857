package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
 * name (from hkquote/quotedata/stockshare.ashx@code=2000700.json and
 * aquote/quotedata/stockshare.ashx@code=1002230.json): the HK page's sections and full ranking,
 * the 沪深 page's rankings and full ranking, and the 港股通 list.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRowDetailJobTest {

    @Test
    public void aRowOfTheHkPagesSectionsOpensItsDetail() throws Exception {
        QuoteNewActivity quote = market(0);
        opensDetail(quote, row(page(quote, 0), R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    @Test
    public void aRowOfTheHkFullRankingOpensItsDetail() throws Exception {
        QuoteNewActivity quote = market(0);
        row(page(quote, 0), R.id.tv_header_title, "涨幅榜").findViewById(R.id.rlayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingNewActivity.class, ranking.getClass());
        opensDetail(ranking, row(ranking.findViewById(R.id.dataListView), R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    @Test
    public void aRowOfTheHsPagesRankingsOpensItsDetail() throws Exception {
        QuoteNewActivity quote = market(2);
        opensDetail(quote, row(page(quote, 2), R.id.name_code_tv, "科大讯飞"), "科大讯飞");
    }

    @Test
    public void aRowOfTheHsFullRankingOpensItsDetail() throws Exception {
        QuoteNewActivity quote = market(2);
        row(page(quote, 2), R.id.tv_header_title, "涨幅榜").findViewById(R.id.titleItemLayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingActivity.class, ranking.getClass());
        opensDetail(ranking, row(list(ranking.findViewById(R.id.dataListView)), R.id.stockName, "科大讯飞"), "科大讯飞");
    }

    @Test
    public void aRowOfTheConnectListOpensItsDetail() throws Exception {
        QuoteNewActivity quote = market(0);
        View page = page(quote, 0);
        AppHost.idleUntil(() -> page.findViewById(R.id.hsgt_ralayout) != null, 10000);
        page.findViewById(R.id.hsgt_ralayout).performClick();
        Activity connect = AppHost.follow(quote, 5000);
        assertEquals(HSHKAHStockActivity.class, connect.getClass());
        AppHost.text(connect.findViewById(R.id.tabs), "港股通").performClick();
        View list = ((ViewGroup) connect.findViewById(R.id.pager)).getChildAt(2).findViewById(R.id.dataListView);
        opensDetail(connect, row(list, R.id.name_code_tv, "腾讯控股"), "腾讯控股");
    }

    /** Taps the row and checks that the stock's detail opens with its name. */
    private static void opensDetail(Activity from, View row, String name) throws Exception {
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        Activity detail = AppHost.follow(from, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, name), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, name));
    }

    /** The quote tab on its 市场 half, at this market's page. */
    private static QuoteNewActivity market(int index) throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        ((TabLayout) quote.findViewById(R.id.marketTabLayout)).getTabAt(index).select();
        // The page asks again as it shows; its answer lands before the user's next tap.
        AppHost.idle(1500);
        return quote;
    }

    /** The market page's scrolling list. */
    private static View page(QuoteNewActivity quote, int index) {
        return list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(index));
    }

    /** The scrolling list under this view. */
    private static View list(View view) {
        if (view instanceof RecyclerView || view instanceof ListView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the list, once loaded, until a row whose view with this id shows the text is on screen; that row. */
    private static View row(View list, int id, String text) {
        AppHost.idleUntil(() -> AppHost.rowShowing(list, id, text) != null || count(list) > 3, 10000);
        for (int position = 0; position < count(list); position++) {
            View row = AppHost.rowShowing(list, id, text);
            if (row != null) return row;
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
            else ((ListView) list).setSelection(position);
            AppHost.idle(100);
        }
        throw new AssertionError(AppHost.describe(list));
    }

    private static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount() - 1;
    }
}
