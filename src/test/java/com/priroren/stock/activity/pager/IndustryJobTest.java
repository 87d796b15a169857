package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the quote tab's 市场 pages the user opens the industries or concepts with "更多", then one
 * of them; its stocks show, and a concept's 讨论 its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class IndustryJobTest {

    @Test
    public void theHkHotIndustriesOpenAnIndustrysStocks() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(page, "互联网"), 10000);
        page.findViewById(R.id.hot_industry_rllayout).performClick();
        Activity industries = AppHost.follow(quote, 5000);
        assertEquals(HotIndustryActivity.class, industries.getClass());
        View list = industries.findViewById(R.id.dataListView);
        // hkquote/quotedata/hotindustries.json: the whole list (type 4 without a plateid).
        AppHost.idleUntil(() -> AppHost.shows(list, "医药"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "药明生物"));

        AppHost.rowShowing(list, R.id.industry_name_tv, "汽车").performClick();
        Activity stocks = AppHost.follow(industries, 5000);
        assertEquals(StockRankingNewActivity.class, stocks.getClass());
        View rows = stocks.findViewById(R.id.dataListView);
        // hkquote/quotedata/plates.json, the record of plateid 1102.
        AppHost.idleUntil(() -> AppHost.shows(rows, "吉利汽车"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "理想汽车-W") && !AppHost.shows(rows, "腾讯控股"));
        assertTrue(AppHost.shows(stocks.getWindow().getDecorView(), "汽车"));
    }

    @Test
    public void theHsIndustriesOpenAnIndustrysStocks() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "白酒"), 10000);
        page.findViewById(R.id.blockTitleLayout).findViewById(R.id.tv_header_more).performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingActivity.class, ranking.getClass());
        View list = ranking.findViewById(R.id.dataListView);
        // aquote/quotedata/industryrisefall.ashx.json
        AppHost.idleUntil(() -> AppHost.shows(list, "光伏设备"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "光伏设备"));

        tap(AppHost.rowShowing(list, R.id.stockName, "白酒"));
        // aquote/quotedata/industrystocks.json, the stocks of industry 3101, on the same screen.
        AppHost.idleUntil(() -> AppHost.shows(list, "五粮液"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "五粮液") && !AppHost.shows(list, "光伏设备"));
        assertTrue(AppHost.shows(ranking.getWindow().getDecorView(), "白酒"));
    }

    @Test
    public void theHsConceptsOpenAConceptsStocks() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "人工智能"), 10000);
        page.findViewById(R.id.blockConceptTitleLayout).findViewById(R.id.tv_header_more).performClick();
        Activity concepts = AppHost.follow(quote, 5000);
        View list = concepts.findViewById(R.id.dataListView);
        // aquote/quotedata/conceptrisefall.ashx.json
        AppHost.idleUntil(() -> AppHost.shows(list, "机器人"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "机器人"));

        tap(AppHost.rowShowing(list, R.id.stockName, "人工智能"));
        Activity stocks = AppHost.follow(concepts, 5000);
        assertEquals(ConceptStockListActivity.class, stocks.getClass());
        View root = stocks.getWindow().getDecorView();
        // aquote/quotedata/conceptstocks.json, the record of concept 4101: its summary, then its stocks.
        AppHost.idleUntil(() -> AppHost.shows(root, "人工智能：大模型与算力相关的上市公司"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "+2.64%"));
        ListView rows = ((PullToRefreshListView) stocks.findViewById(R.id.dataListView)).getRefreshableView();
        rows.setSelection(rows.getCount() - 1 - rows.getFooterViewsCount());
        AppHost.idleUntil(() -> AppHost.shows(rows, "寒武纪"), 5000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "寒武纪"));

        // 讨论: the concept's posts (api/bbsgetparentmixex.ashx@pid=4101).
        stocks.findViewById(R.id.talkStockBtn).performClick();
        Activity talk = AppHost.follow(stocks, 5000);
        assertEquals(StockTopicActivity.class, talk.getClass());
        // The rows, below the page's web header.
        ListView posts = ((PullToRefreshListView) talk.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> posts.getCount() > posts.getHeaderViewsCount() + 1, 10000);
        posts.setSelection(posts.getHeaderViewsCount());
        AppHost.idleUntil(() -> AppHost.shows(posts, "算力订单排到明年，板块还有空间"), 5000);
        assertTrue(AppHost.describe(posts), AppHost.shows(posts, "量化小王"));
    }

    /** A tap on a list row. */
    private static void tap(View row) {
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
