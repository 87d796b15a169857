package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quant services: the 量化股票池 link of a post that the 发现 tab recommends opens the quant stock
 * pool (subscribe/linkstock.ashx, action linkstocksignlist) with its buy and sell signals, its
 * record (action recordlist) and its history of signals (action linkstockhislist); the pool is for
 * logged-in users.
 */
@RunWith(RobolectricTestRunner.class)
public class QuantJobTest {

    @Test
    public void theQuantPoolShowsItsSignalsRecordAndHistory() throws Exception {
        AppHost.logIn();
        Activity pool = ExpertJobTest.openPostLink("量化股票池");
        assertEquals(QuantServiceHomeActivity.class, pool.getClass());
        View screen = pool.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(screen, "贵州茅台"), 10000);
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "更新于：06-12 16:30 今日入选3只")
                && AppHost.shows(screen, "宁德时代") && !AppHost.shows(screen, "中国平安"));
        // One title bar: the page's own, its back and help beside the pool's name (the base bar hidden).
        assertTrue(AppHost.describe(screen), AppHost.seen(AppHost.text(screen, "量化金股池"))
                && AppHost.seen(pool.findViewById(R.id.titlebar_innerback)) && !AppHost.seen(pool.findViewById(R.id.titleBackBtn)));
        AppHost.tap(pool.findViewById(1)); // 卖出信号, the radio button of tab index 1
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "中国平安") && !AppHost.shows(screen, "贵州茅台"));

        AppHost.tap(pool.findViewById(R.id.go_record_show));
        Activity record = AppHost.follow(pool, 5000);
        View rows = record.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(rows, "比亚迪"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "18.60%") && AppHost.shows(rows, "第二天开盘价：231.50  持股：12天"));
        record.finish();

        AppHost.tap(pool.findViewById(R.id.tv_tips_right));
        Activity history = AppHost.follow(pool, 5000);
        View signals = history.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(signals, "入选2只"), 10000);
        assertTrue(AppHost.describe(signals), AppHost.shows(signals, "2026-06-12") && AppHost.shows(signals, "贵州茅台"));
        assertEquals("2026-06-12", AppHost.server().received("/subscribe/linkstock.ashx").stream()
                .filter(call -> "linkstockhislist".equals(call.get("action"))).findFirst().get().get("date"));
        history.finish();

        AppHost.tap(pool.findViewById(R.id.titlebar_innerhelp));
        Activity help = AppHost.follow(pool, 5000);
        assertTrue(AppHost.seen(AppHost.text(help.getWindow().getDecorView(), "量化金股池说明")));
    }

    @Test
    public void aUserWhoIsNotLoggedInIsAskedToLogInFirst() throws Exception {
        long reads = poolReads();
        Activity login = ExpertJobTest.openPostLink("量化股票池");
        assertEquals(LoginNewActivity.class, login.getClass());
        AppHost.idle(500);
        assertEquals(reads, poolReads());
    }

    private static long poolReads() throws Exception {
        return AppHost.server().received("/subscribe/linkstock.ashx").stream()
                .filter(call -> "linkstocksignlist".equals(call.get("action"))).count();
    }

    @Test
    public void aPoolStockOpensItsDetail() throws Exception {
        AppHost.logIn();
        Activity pool = ExpertJobTest.openPostLink("量化股票池");
        View screen = pool.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(screen, "宁德时代"), 10000);
        // The row sends its record's innercode, 300750: the snapshot whose code that is
        // (aquote/quotedata/snapshots.json).
        View name = AppHost.text(screen, "宁德时代");
        // Below the fold: the list scrolled up to it, as a user's finger does.
        AppHost.reveal(name);
        AppHost.tap(name);
        Activity stock = AppHost.follow(pool, 5000);
        View detail = stock.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "268.40"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "+2.05%") && AppHost.shows(detail, "宁德时代"));
    }
}
