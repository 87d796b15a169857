package com.priroren.stock.fragment;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * On the quote tab's 市场 half the user goes through the market pages 港股, 美股, 沪深 and 全球; each
 * shows its indexes, entries and lists from the server, and pulling a page down asks the server
 * again and shows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesJobTest {

    @Test
    public void eachMarketPageShowsItsMarketAndRefreshesWhenPulledDown() throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        StubServer server = AppHost.server();
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        TabLayout markets = quote.findViewById(R.id.marketTabLayout);
        ViewGroup pages = quote.findViewById(R.id.marketViewPager);
        // hkquote/quotedata/quotepage1121.ashx.json: indexes, the entries, 热门行业, 热门股票, 成交额排行.
        page(server, markets, pages, 0, "/hkquote/quotedata/quotepage1121.ashx", "恒生指数", "窝轮牛熊", "互联网", "游戏版号恢复", "成交额第一", "跌幅榜", "中国移动");
        // usquote/quotedata/quotepage1121.ashx.json, with the 新股日历 line of a day without listings.
        page(server, markets, pages, 1, "/usquote/quotedata/quotepage1121.ashx", "纳斯达克", "新股日历：今日无上市", "半导体", "交付量超预期", "356.8亿", "纳指100ETF", "涨幅榜", "特斯拉");
        // aquote/quotedata/quotehomenew.ashx.json: indexes, 新股 tip, 热门行业 and 热门概念 (板块).
        page(server, markets, pages, 2, "/aquote/quotedata/quotehomenew.ashx", "上证指数", "+0.37%", "今日1只新股申购", "白酒", "人工智能", "跌幅榜", "中国平安", "AH股");
        // hkquote/common/huanqiu.ashx.json: the world's indexes by region.
        page(server, markets, pages, 3, "/hkquote/common/huanqiu.ashx", "日经225", "亚太", "欧洲", "德国DAX", "+0.14%");
    }

    /**
     * Taps the market's tab and checks what its page shows, the list scrolled through to its end;
     * back at the top, pulls it down and checks that it asked the server again and shows the answer.
     */
    private static void page(StubServer server, TabLayout markets, ViewGroup pages, int index, String path, String... texts) {
        markets.getTabAt(index).select();
        View page = pages.getChildAt(index);
        AppHost.idleUntil(() -> AppHost.shows(page, texts[0]), 10000);
        View list = AppHost.list(page);
        String seen = scrollThrough(list);
        for (String text : texts) assertTrue(text + "\n" + seen, seen.contains("\"" + text + "\""));
        int calls = server.received(path).size();
        pullDown(list);
        AppHost.idleUntil(() -> server.received(path).size() > calls, 10000);
        AppHost.idle(500);
        assertTrue(path, server.received(path).size() > calls);
        assertTrue(AppHost.describe(page), AppHost.shows(page, texts[0]));
    }

    /** Scrolls the list to each of its rows in turn, then back to the top; what it showed. */
    private static String scrollThrough(View list) {
        StringBuilder seen = new StringBuilder();
        boolean recycler = list instanceof RecyclerView;
        int rows = recycler ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((ListView) list).getCount() - ((ListView) list).getFooterViewsCount();
        for (int row = rows - 1; row >= 0; row--) {
            if (recycler) ((RecyclerView) list).scrollToPosition(row);
            else ((ListView) list).setSelection(row);
            AppHost.idle(100);
            seen.append(AppHost.describe(list));
        }
        return seen.toString();
    }

    /** A finger's drag from the top of the list, down by 1000 pixels. */
    private static void pullDown(View list) {
        View puller = list instanceof ListView ? (View) list.getParent().getParent() : list;
        long t = SystemClock.uptimeMillis();
        float x = puller.getWidth() / 2f;
        puller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1000; y += 30) {
            puller.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        puller.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
    }
}
