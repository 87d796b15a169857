/*
 * Tests that the "更多" links reach their full lists: the 发现 screen's hot stocks and day-trade
 * ranking, and the simulated account's search. discover starts the main group and returns the 发现
 * activity only once its data has shown. The tests then follow each launched activity and poll for
 * rows. name reads a stock name from a laid-out row of the day-trade list and gives null for a
 * missing row, so the sort checks can poll before the list has refilled.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.host.AppHost;
import com.teldavan.library.mashup.MashupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the 发现 tab the user opens 热门股票's "更多" (each market's hot stocks and why) and 日内交易榜's
 * "更多" (the day-trade list, sorted again by a tap on its 涨跌幅 head); in the simulated account's
 * stock search, the hot stocks' "更多".
 */
@RunWith(RobolectricTestRunner.class)
public class HotStocksJobTest {

    @Test
    public void theHotStocksMoreShowsEachMarketsHotStocks() throws Exception {
        Activity discover = discover();
        // shown returns the view with this id under the decor view, and the click on it starts the
        // hot stock list.
        AppHost.shown(discover.getWindow().getDecorView(), R.id.hot_stock_more).performClick();
        Activity hot = AppHost.follow(discover, 5000);
        assertEquals(HotStockListActivity.class, hot.getClass());
        // The pager's children are indexed by tab. Child 0 is the US page and child 1 the Hong
        // Kong page, and each is searched on its own.
        ViewGroup tabs = hot.findViewById(R.id.pager);
        // hkquote/quotedata/hotstocklistNew.ashx.json: 美股 (type 1).
        View us = tabs.getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(us, "英伟达"), 10000);
        assertTrue(AppHost.describe(us), AppHost.shows(us, "数据中心订单饱满，新一代芯片放量") && AppHost.shows(us, "+7.45%"));

        // The tab is chosen by tapping its label in the tab strip, which loads the second page.
        AppHost.text(hot.findViewById(R.id.tabs), "港股").performClick();
        // hotstocklistNew.ashx@type=2.json: 港股.
        View hk = tabs.getChildAt(1);
        AppHost.idleUntil(() -> AppHost.shows(hk, "腾讯控股"), 10000);
        assertTrue(AppHost.describe(hk), AppHost.shows(hk, "游戏版号恢复，广告收入回暖"));
    }

    @Test
    public void theDayTradeMoreShowsTheListWhichSortsByChange() throws Exception {
        Activity discover = discover();
        AppHost.shown(discover.getWindow().getDecorView(), R.id.dayTrade_more_rl).performClick();
        Activity mashup = AppHost.follow(discover, 5000);
        assertEquals(MashupActivity.class, mashup.getClass());
        RecyclerView list = mashup.findViewById(R.id.listStock);
        // usquote/dlp/dlplist.ashx.json: the list as the server ranks it.
        AppHost.idleUntil(() -> list.getChildCount() > 2, 10000);
        // Before any tap the first row follows the server's order.
        assertEquals(AppHost.describe(list), "特斯拉", name(list, 0));

        // The first tap on the 涨跌幅 head sorts rising, so 苹果 comes first and 特斯拉 third.
        mashup.findViewById(R.id.priceLimit).performClick();
        // By 涨跌幅 (sorttype 2), rising (risetype 1): the stand-in sorts usquote/dlp/dlpstocks.json.
        AppHost.idleUntil(() -> "苹果".equals(name(list, 0)), 10000);
        assertEquals(AppHost.describe(list), "苹果", name(list, 0));
        assertEquals("特斯拉", name(list, 2));
        // Tapped again, falling (risetype 2).
        mashup.findViewById(R.id.priceLimit).performClick();
        AppHost.idleUntil(() -> "特斯拉".equals(name(list, 0)), 10000);
        assertEquals(AppHost.describe(list), "特斯拉", name(list, 0));
        assertEquals("英伟达", name(list, 1));
        assertEquals("苹果", name(list, 2));
    }

    @Test
    public void theSimulatedSearchsHotStocksMoreShowsTheHotStocks() throws Exception {
        // The simulated tab needs a logged-in user to load the account whose 1,006,600.00 is
        // awaited below.
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        TradeTabActivity trade = (TradeTabActivity) group.getCurrentActivity();
        AppHost.idle(1500);
        trade.findViewById(R.id.rd_simulation_tab).performClick();
        AppHost.idleUntil(() -> AppHost.shows(group.getWindow().getDecorView(), "1,006,600.00"), 10000);
        RecyclerView operations = AppHost.shown(trade.getWindow().getDecorView(), R.id.horizontal_operation_list);
        AppHost.idleUntil(() -> operations.getChildCount() > 0, 10000);
        // The first item in the horizontal operation list opens the stock search.
        operations.getChildAt(0).performClick();
        Activity search = AppHost.follow(trade, 5000);
        // The group is paused by hand, as Android would pause it while the search covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        View root = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "热门股票"), 10000);
        // rowShowing finds the header whose title view reads 热门股票, and the "更多" clicked is that
        // header's own.
        AppHost.rowShowing(root, R.id.tv_header_title, "热门股票").findViewById(R.id.tv_header_more).performClick();
        Activity hot = AppHost.follow(search, 5000);
        assertEquals(HotStockActivity.class, hot.getClass());
        View list = hot.findViewById(R.id.dataListView);
        // hkquote/quotedata/hotstocklist.ashx.json
        AppHost.idleUntil(() -> AppHost.shows(list, "阿里巴巴"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "腾讯控股") && AppHost.shows(list, "苹果"));
    }

    /** The 发现 tab, the first, once its data has come. */
    private static Activity discover() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        // Both conditions are required. The activity type alone does not mean its lists have
        // loaded, and 日内交易榜 shows that the day-trade section is present.
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity
                && AppHost.shows(group.getWindow().getDecorView(), "日内交易榜"), 10000);
        return group.getCurrentActivity();
    }

    /** The name in this row of the day-trade list. */
    private static String name(RecyclerView list, int row) {
        // getChildAt counts laid-out rows, not adapter positions. Before the list refills it can
        // return null, and then name gives null, which equals no expected name.
        View child = list.getChildAt(row);
        return child == null ? null : ((TextView) child.findViewById(R.id.stockName)).getText().toString();
    }
}
