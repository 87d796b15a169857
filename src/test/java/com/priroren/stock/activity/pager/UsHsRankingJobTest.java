package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
 * shows the 跌幅榜. An 沪深 index's detail lists its risers below the chart, on 跌幅榜 its fallers and
 * on 换手率 its turnover rates.
 */
@RunWith(RobolectricTestRunner.class)
public class UsHsRankingJobTest {

    @Test
    public void theUsGainersHeadOpensTheRankingWhichTurnsItsOrder() throws Exception {
        QuoteNewActivity quote = AppHost.market(1);
        RecyclerView page = (RecyclerView) AppHost.list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(1));
        View head = AppHost.scrollToRow(page, R.id.tv_header_title, "涨幅榜");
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
        QuoteNewActivity quote = AppHost.market(2);
        ListView page = (ListView) AppHost.list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2));
        View title = AppHost.scrollToRow(page, R.id.tv_header_title, "涨幅榜");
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

    @Test
    public void anHsIndexsDetailListsItsRisersAndFallers() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "上证指数"), 10000);
        page.findViewById(R.id.zsLayout1).performClick();
        Activity detail = AppHost.follow(quote, 5000);
        // Below the chart (aquote/quotedata/markshare.ashx@code=1000011.json), its first tab:
        // the risers of aquote/quotedata/markcomponent.ashx@code=1000011.json.
        View tab = detail.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(tab, "隆基绿能"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "+6.85%") && !AppHost.shows(tab, "中国平安"));

        AppHost.text(detail.findViewById(R.id.tabSegment), "跌幅榜").performClick();
        AppHost.idleUntil(() -> AppHost.shows(tab, "中国平安"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "-0.40%") && !AppHost.shows(tab, "隆基绿能"));

        // 换手率: the rate that the answer holds as a number, shown with its %.
        AppHost.text(detail.findViewById(R.id.tabSegment), "换手率").performClick();
        AppHost.idleUntil(() -> AppHost.shows(tab, "隆基绿能"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "6.42%") && !AppHost.shows(tab, "6.42%%"));
    }
}
