package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the quote tab's 市场 pages the user opens the industries or concepts with "更多", then one
 * of them; its stocks show, in the other order after a tap on their 涨跌幅 head, and a concept's
 * 讨论 its posts, where a comment left unsent is kept as a draft of its post until the user erases it.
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

        AppHost.tap(AppHost.rowShowing(list, R.id.industry_name_tv, "医药"));
        Activity stocks = AppHost.follow(industries, 5000);
        assertEquals(StockRankingNewActivity.class, stocks.getClass());
        View rows = stocks.findViewById(R.id.dataListView);
        // The stocks of hkquote/quotedata/platestocks.json of plateid 1104, rising first (dir 0).
        AppHost.idleUntil(() -> AppHost.shows(rows, "百济神州"), 10000);
        assertTrue(AppHost.describe(rows), above(rows, "药明生物", "信达生物") && above(rows, "信达生物", "百济神州"));
        assertTrue(AppHost.shows(stocks.getWindow().getDecorView(), "医药"));
        // The 涨跌幅 head asks for the other order (dir 1): falling first.
        AppHost.tap(stocks.findViewById(R.id.up_or_down_tv));
        AppHost.idleUntil(() -> above(rows, "百济神州", "药明生物"), 10000);
        assertTrue(AppHost.describe(rows), above(rows, "百济神州", "信达生物") && !AppHost.shows(rows, "腾讯控股"));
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

        AppHost.tap(AppHost.rowShowing(list, R.id.stockName, "光伏设备"));
        // aquote/quotedata/blockstocks.json, the stocks of industry 3104, on the same screen, rising first.
        AppHost.idleUntil(() -> AppHost.shows(list, "阳光电源"), 10000);
        assertTrue(AppHost.describe(list), above(list, "隆基绿能", "通威股份") && above(list, "通威股份", "阳光电源")
                && !AppHost.shows(list, "白酒"));
        assertTrue(AppHost.shows(ranking.getWindow().getDecorView(), "光伏设备"));
        // The 涨跌幅 head asks for the other order (type 0): falling first.
        AppHost.tap(ranking.findViewById(R.id.rateLayout));
        AppHost.idleUntil(() -> above(list, "阳光电源", "隆基绿能"), 10000);
        assertTrue(AppHost.describe(list), above(list, "阳光电源", "通威股份"));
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

        AppHost.tap(AppHost.rowShowing(list, R.id.stockName, "人工智能"));
        Activity stocks = AppHost.follow(concepts, 5000);
        assertEquals(ConceptStockListActivity.class, stocks.getClass());
        View root = stocks.getWindow().getDecorView();
        // aquote/quotedata/concepts.json, the record of concept 4101: its summary; then its stocks of
        // aquote/quotedata/blockstocks.json, rising first.
        AppHost.idleUntil(() -> AppHost.shows(root, "人工智能：大模型与算力相关的上市公司"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "+2.64%"));
        ListView rows = ((PullToRefreshListView) stocks.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> AppHost.shows(rows, "寒武纪"), 5000);
        assertTrue(AppHost.describe(rows), above(rows, "科大讯飞", "昆仑万维") && above(rows, "昆仑万维", "寒武纪"));
        // The 涨幅 head asks for the other order (type 0): falling first.
        AppHost.tap(AppHost.text(rows, "涨幅"));
        AppHost.idleUntil(() -> above(rows, "寒武纪", "科大讯飞"), 10000);
        assertTrue(AppHost.describe(rows), above(rows, "寒武纪", "昆仑万维"));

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

    @Test
    public void aCommentsDraftErasedBeforeLeavingStaysErased() throws Exception {
        AppHost.logIn();
        QuoteNewActivity quote = AppHost.market(2);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "人工智能"), 10000);
        page.findViewById(R.id.blockConceptTitleLayout).findViewById(R.id.tv_header_more).performClick();
        Activity concepts = AppHost.follow(quote, 5000);
        View list = concepts.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.stockName, "人工智能") != null, 10000);
        AppHost.tap(AppHost.rowShowing(list, R.id.stockName, "人工智能"));
        Activity stocks = AppHost.follow(concepts, 5000);
        stocks.findViewById(R.id.talkStockBtn).performClick();
        Activity talk = AppHost.follow(stocks, 5000);
        ListView posts = ((PullToRefreshListView) talk.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> posts.getCount() > posts.getHeaderViewsCount() + 1, 10000);
        posts.setSelection(posts.getHeaderViewsCount());
        AppHost.idleUntil(() -> AppHost.shown(posts, R.id.topicReplyBtn) != null, 5000);
        EditText reply = talk.findViewById(R.id.et_reply);

        // A comment typed and left with back is there again when the user comments on that post.
        AppHost.tap(AppHost.shown(posts, R.id.topicReplyBtn));
        assertTrue(reply.isShown());
        reply.setText("先记一笔");
        back(talk);
        assertFalse(reply.isShown());
        AppHost.tap(AppHost.shown(posts, R.id.topicReplyBtn));
        assertEquals("先记一笔", reply.getText().toString());
        // Erased and left: the next comment on it starts empty.
        reply.setText("");
        back(talk);
        AppHost.tap(AppHost.shown(posts, R.id.topicReplyBtn));
        assertTrue(reply.isShown());
        assertEquals("", reply.getText().toString());
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idle(1000);
    }

    /** Whether the list draws the first name above the second. */
    static boolean above(View list, String first, String second) {
        TextView one = AppHost.text(list, first);
        TextView two = AppHost.text(list, second);
        if (one == null || two == null) return false;
        int[] at = new int[2];
        int[] other = new int[2];
        one.getLocationInWindow(at);
        two.getLocationInWindow(other);
        return at[1] < other[1];
    }
}
