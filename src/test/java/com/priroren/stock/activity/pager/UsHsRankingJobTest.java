package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the quote tab's 市场 pages 美股 and 沪深 the user taps the head of the 涨幅榜; the full ranking
 * opens with the server's stocks, and a tap on its change column asks for the other order and
 * shows the 跌幅榜.
 */
@RunWith(RobolectricTestRunner.class)
public class UsHsRankingJobTest {

    @Test
    public void theUsGainersHeadOpensTheRankingWhichTurnsItsOrder() throws Exception {
        QuoteNewActivity quote = market(1);
        RecyclerView page = (RecyclerView) list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(1));
        View head = row(page, R.id.tv_header_title, "涨幅榜");
        head.findViewById(R.id.rlayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingNewActivity.class, ranking.getClass());
        View list = ranking.findViewById(R.id.dataListView);
        // usquote/quotedata/quotepage1121.ashx@pagesize=20.json: type 1 in its first order (dir 0).
        AppHost.idleUntil(() -> AppHost.shows(list, "微软"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "微软") && AppHost.shows(list, "+0.93%"));

        ranking.findViewById(R.id.up_or_down_tv).performClick();
        // usquote/quotedata/quotepage1121.ashx@dir=1.json: the other order.
        AppHost.idleUntil(() -> AppHost.shows(list, "英特尔"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "英特尔") && !AppHost.shows(list, "微软"));
        assertTrue(AppHost.shows(ranking.getWindow().getDecorView(), "跌幅榜"));
    }

    @Test
    public void theHsGainersTitleOpensTheRankingWhichTurnsItsOrder() throws Exception {
        QuoteNewActivity quote = market(2);
        ListView page = (ListView) list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2));
        View title = row(page, R.id.tv_header_title, "涨幅榜");
        title.findViewById(R.id.titleItemLayout).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingActivity.class, ranking.getClass());
        View root = ranking.getWindow().getDecorView();
        // aquote/quotedata/risefall.ashx.json: the gainers (sort direction 1).
        AppHost.idleUntil(() -> AppHost.shows(root, "隆基绿能"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "隆基绿能") && AppHost.shows(root, "+6.85%"));
        assertEquals("涨幅榜", ((TextView) ranking.findViewById(R.id.quoteTitleName)).getText().toString());

        ranking.findViewById(R.id.rateLayout).performClick();
        // aquote/quotedata/risefall.ashx@type=0.json: the losers (direction 0).
        AppHost.idleUntil(() -> AppHost.shows(root, "万科A"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "万科A"));
        assertFalse(AppHost.shows(root, "隆基绿能"));
        assertEquals("跌幅榜", ((TextView) ranking.findViewById(R.id.quoteTitleName)).getText().toString());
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

    /** The page's scrolling list. */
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
        AppHost.idleUntil(() -> count(list) > 3, 10000);
        for (int position = 0; position < count(list); position++) {
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(position);
            else ((ListView) list).setSelection(position);
            AppHost.idle(100);
            View row = AppHost.rowShowing(list, id, text);
            if (row != null) return row;
        }
        throw new AssertionError(AppHost.describe(list));
    }

    private static int count(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((ListView) list).getCount() - 1;
    }
}
