package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The logged-in user's simulated HK account (trade tab, 模拟炒股) and its past: 交易记录 lists the
 * deals by day and opens a deal's details; 历史持仓 lists the closed positions and opens one's
 * trades, which a drag to their end doesn't repeat. The account opens too from the link of the
 * user's post on the user's own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row of the lists is laid out
public class VirtualRecordJobTest {

    private TradeTabActivity trade;
    private View account;

    @Test
    public void theTradeRecordListsTheDealsByDayAndOpensTheirDetails() throws Exception {
        openAccount();
        RecyclerView operations = AppHost.shown(account, R.id.horizontal_operation_list);
        ((View) AppHost.text(operations, "交易记录").getParent()).performClick();
        Activity records = AppHost.follow(trade, 5000);
        View list = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "小米集团-W"), 10000);
        assertTrue(AppHost.shows(list, "模拟-交易记录"));
        View sold = AppHost.rowShowing(list, R.id.tvSplitTime, "2026-11-28");
        assertTrue(AppHost.describe(sold), AppHost.shows(sold, "卖出") && AppHost.shows(sold, "(01810)")
                && AppHost.shows(sold, "42.65") && AppHost.shows(sold, "42,650.00"));
        // The deal in the window, and no notice that there is none above it.
        assertTrue(AppHost.seen(sold));
        assertFalse(AppHost.seen(AppHost.text(list, "暂无交易记录~")));

        AppHost.tap(sold);
        Activity details = AppHost.follow(records, 5000);
        View deal = details.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(deal, "已成交"), 10000);
        assertTrue(AppHost.describe(deal), AppHost.shows(deal, "模拟-成交明细") && AppHost.shows(deal, "小米集团-W")
                && AppHost.shows(deal, "1000") && AppHost.shows(deal, "600") && AppHost.shows(deal, "400"));
    }

    @Test
    public void theHistoryPositionsListTheClosedOnesAndTheirTrades() throws Exception {
        openAccount();
        View history = AppHost.shown(account, R.id.history_bottom);
        assertTrue(AppHost.shows(history, "历史持仓(1)"));
        history.performClick();
        Activity positions = AppHost.follow(trade, 5000);
        View list = positions.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "小米集团-W"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "模拟-历史持仓") && AppHost.shows(list, "11.65%")
                && AppHost.shows(list, "2026-11-03") && AppHost.shows(list, "2026-11-28"));

        AppHost.shown(list, R.id.detailsLayout).performClick();
        Activity details = AppHost.follow(positions, 5000);
        View trades = details.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(trades, "2026-11-28 14:30"), 10000);
        assertTrue(AppHost.describe(trades), AppHost.shows(trades, "港美股模拟-历史持仓明细")
                && AppHost.shows(trades, "卖出") && AppHost.shows(trades, "42.65"));
        assertEquals("4,450.00", ((android.widget.TextView) AppHost.shown(trades, R.id.value1)).getText().toString());

        // Each drag to the list's end asks its next page, which is empty: the two trades stay two.
        ListView rows = (ListView) AppHost.list(trades);
        int count = rows.getAdapter().getCount();
        for (int i = 0; i < 3; i++) dragUp(rows);
        AppHost.idleUntil(() -> "4".equals(AppHost.lastCall("/hk/stocklistitem001.ashx").get("page")), 5000);
        assertEquals("4", AppHost.lastCall("/hk/stocklistitem001.ashx").get("page"));
        assertEquals(AppHost.describe(rows), count, rows.getAdapter().getCount());
    }

    /** A finger's drag up the list in its window, from its last row by 300 pixels. */
    static void dragUp(ListView list) {
        Rect inside = new Rect();
        list.getChildAt(list.getChildCount() - 1).getGlobalVisibleRect(inside);
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = inside.exactCenterX(), y = inside.exactCenterY();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int up = 30; up <= 300; up += 30) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + up, MotionEvent.ACTION_MOVE, x, y - up, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 300, 0));
        AppHost.idle(500);
    }

    @Test
    public void aPostsLinkOpensTheUsersAccount() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        // The trade tab, visited first, reads the user's accounts.
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        AppHost.idle(1500);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.userTopLayout).performClick();
        Activity own = AppHost.follow(group, 5000);
        // The user's posts (api/feed/userfeeds.json, the record of 9100888), whose link (native
        // type 221) opens the user's own simulated HK account.
        RecyclerView posts = own.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> posts.getAdapter().getItemCount() > 2, 10000);
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        TextView text = AppHost.text(posts, "晒一下我的港美股模拟战绩，阿里巴巴拿住了。");
        ((Spanned) text.getText()).getSpans(5, 12, ClickableSpan.class)[0].onClick(text);
        Activity position = AppHost.follow(own, 5000);
        assertEquals(TradeForeignPositionActivity.class, position.getClass());
        View page = position.getWindow().getDecorView();
        // hk/account.ashx.json
        // The orders come by their own request, after the account's figures.
        AppHost.idleUntil(() -> AppHost.shows(page, "1,006,600.00") && AppHost.shows(page, "当前委托(1)"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "当前委托(1)") && AppHost.shows(page, "历史持仓  (1)"));
    }

    /** The trade tab's 模拟炒股 page for the logged-in user. */
    private void openAccount() throws Exception {
        AppHost.logIn();
        trade = AppHost.startTab(R.id.menuBbsBtn, TradeTabActivity.class);
        AppHost.idle(1500); // the tab's openinfo and trade_1124 answers
        trade.findViewById(R.id.rd_simulation_tab).performClick();
        account = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(account, "1,006,600.00"), 10000);
    }
}
