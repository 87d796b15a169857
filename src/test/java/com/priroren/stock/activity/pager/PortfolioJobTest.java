package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;
import com.priroren.stock.activity.detail.DetailPagesJobTest;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.host.AppHost;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Portfolios: an expert's HK/US portfolio that a post links to (hk/other.ashx), its closed trades
 * and its adjustments (hk/adjustinfo.ashx); a strategy that a post links to
 * (HKUSAPI/HKUS/GetStrategyMainInfo.ashx), whose subscription asks a user without an HK/US account to
 * open one and takes a user with one (astock/subscribe.ashx, astock/unsubscribe.ashx); the data analysis of the user's own simulated HK account (hk/analyze.ashx) with its period chart (hk/drawingdata.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioJobTest {

    @Test
    public void anExpertsPortfolioShowsItsHoldingsClosedTradesAndAdjustments() throws Exception {
        AppHost.logIn();
        Activity portfolio = ExpertJobTest.openPostLink("港股科技成长组合");
        View screen = portfolio.getWindow().getDecorView();
        RecyclerView list = portfolio.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(screen, "当前交易（2）"), 10000);
        // Its card's figures (api/userpages.json: +36.20%; 胜率 100% and 持股天数 107, its one closed trade's) and its
        // 月均收益 as the expert ranking reads it (+2.86%).
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "36.20%") && AppHost.shows(screen, "100%") && AppHost.shows(screen, "107")
                && AppHost.shows(screen, "2.86%") && AppHost.shows(screen, "历史交易（1）"));
        // Its period chart (hk/drawingdata.ashx, the portfolio's records of hk/drawings.json): since its first trade, then 近1月.
        View chart = portfolio.findViewById(R.id.timeImageView);
        AppHost.idleUntil(() -> DetailPagesJobTest.drawn(chart).contains("36.20%"), 10000);
        assertTrue(DetailPagesJobTest.drawn(chart).toString(), DetailPagesJobTest.drawn(chart).containsAll(Arrays.asList("2026-01-15", "2026-12-14"))
                && AppHost.shows(screen, "首次交易 2026-01-15"));
        AppHost.text(screen, "近1月").performClick();
        AppHost.idleUntil(() -> DetailPagesJobTest.drawn(chart).contains("4.35%"), 10000);
        assertTrue(DetailPagesJobTest.drawn(chart).toString(), DetailPagesJobTest.drawn(chart).contains("2026-11-16"));
        list.scrollToPosition(3);
        AppHost.idleUntil(() -> AppHost.shows(list, "美团-W"), 5000);
        // At the price that every other page reads (its snapshot), its return worked out from it.
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美团-W") && AppHost.shows(list, "158.30") && AppHost.shows(list, "8.28%"));
        // Its 明细 (hk/stocklistitem_current001.ashx, the holding that the row's listID names): its profit, market value and last buy.
        AppHost.tap(AppHost.rowShowing(list, R.id.tv_title, "美团-W").findViewById(R.id.btn_left));
        Activity held = AppHost.follow(portfolio, 5000);
        View detail = held.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "2026-04-20 14:10"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "411,580.00") && AppHost.shows(detail, "31,486.00"));
        held.finish();

        list.scrollToPosition(0);
        AppHost.idle(300);
        portfolio.findViewById(R.id.llay_btn_right).performClick();
        list.scrollToPosition(2);
        AppHost.idleUntil(() -> AppHost.shows(list, "小米集团-W"), 5000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "小米集团-W") && !AppHost.shows(list, "美团-W"));
        // Its 交易明细 (hk/stocklistitem001.ashx, the closed trade that the row's listID names): the buy and the sell.
        AppHost.tap(AppHost.rowShowing(list, R.id.tv_title, "小米集团-W").findViewById(R.id.btn_left));
        Activity trades = AppHost.follow(portfolio, 5000);
        View deals = trades.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(deals, "2026-02-02 09:45"), 10000);
        assertTrue(AppHost.describe(deals), AppHost.shows(deals, "2026-05-20 14:30") && AppHost.shows(deals, "48.54"));

        list.scrollToPosition(0);
        AppHost.idle(300);
        portfolio.findViewById(R.id.numTextLayout).performClick();
        Activity adjustments = AppHost.follow(portfolio, 5000);
        View records = adjustments.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(records, "20.00%→0.00%"), 10000);
        assertTrue(AppHost.describe(records), AppHost.shows(records, "卖出") && AppHost.shows(records, "15.00%→25.00%"));
    }

    @Test
    public void aStrategyShowsItsReturnsAndAsksAUserWithoutAnAccountToOpenOneBeforeSubscribing() throws Exception {
        AppHost.logIn();
        Activity strategy = ExpertJobTest.openPostLink("港股动量策略");
        View screen = strategy.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(screen, "每周调仓，持有五只动量最强的港股"), 10000);
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "+24.10%") && AppHost.shows(screen, "订阅"));
        // Its return chart (HKUSAPI/HKUS/GetReturnRateHistory.ashx, by period): today's 分时, then each tab's
        // points, from the day that its axis names (日K the last month's, 周K and 月K the year's, 五日) to today.
        LineChart chart = strategy.findViewById(R.id.chart_info);
        AppHost.idleUntil(() -> chart.getData() != null, 10000);
        assertEquals("2026-12-16 13", day(chart, 0) + " " + points(chart));
        int[] tabs = {R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn, R.id.rt5DayBtn};
        String[] from = {"2026-11-16 23", "2026-01-05 51", "2026-01-05 13", "2026-12-09 6"};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.reveal(strategy.findViewById(tabs[i]));
            AppHost.tap(strategy.findViewById(tabs[i]));
            String expected = from[i];
            AppHost.idleUntil(() -> expected.equals(day(chart, 0) + " " + points(chart)), 10000);
            assertEquals(expected, day(chart, 0) + " " + points(chart));
            assertEquals("2026-12-16", day(chart, points(chart) - 1));
        }
        // Its holdings are for subscribers.
        assertFalse(AppHost.shows(screen, "腾讯控股"));

        // The user has no HK/US account (tr/2016/openinfo.ashx: waipanAccountID 0).
        strategy.findViewById(R.id.subscribedBtn).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.describe(prompt.getWindow().getDecorView()),
                AppHost.shows(prompt.getWindow().getDecorView(), "实时调仓推送，持仓详情开户后立即可见哦"));
        assertTrue(AppHost.server().received("/astock/subscribe.ashx").isEmpty());
    }

    /** The day that the chart's axis reads under its point. */
    private static String day(LineChart chart, int point) {
        return chart.getXAxis().getValueFormatter().getFormattedValue(point, chart.getXAxis());
    }

    private static int points(LineChart chart) {
        return chart.getData() == null ? 0 : Math.round(chart.getData().getXMax()) + 1;
    }

    @Test
    public void aUserWithAnAccountSubscribesToTheStrategyAndUnsubscribes() throws Exception {
        // 股友9100666 has the HK/US account 80126688 (tr/2016/openinfo.ashx@usertoken=a6f09e3b7d41c528).
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        Activity strategy = ExpertJobTest.openPostLink("港股动量策略");
        View screen = strategy.getWindow().getDecorView();
        TextView button = strategy.findViewById(R.id.subscribedBtn);
        AppHost.idleUntil(() -> AppHost.shows(screen, "每周调仓，持有五只动量最强的港股"), 10000);
        assertEquals("订阅", button.getText().toString());

        button.performClick();
        AppHost.idleUntil(() -> "已订阅".contentEquals(button.getText()), 10000);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // The holding at the price that 腾讯控股 reads everywhere (its snapshot).
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "腾讯控股") && AppHost.shows(screen, "512.50"));

        button.performClick();
        AppHost.idleUntil(() -> "订阅".contentEquals(button.getText()), 10000);
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSimulatedAccountsAnalysis() throws Exception {
        AppHost.logIn();
        TradeTabActivity trade = AppHost.startTab(R.id.menuBbsBtn, TradeTabActivity.class);
        View root = trade.getWindow().getDecorView();
        AppHost.idle(1500);
        trade.findViewById(R.id.rd_simulation_tab).performClick();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,006,600.00"), 10000);
        RecyclerView operations = AppHost.shown(root, R.id.horizontal_operation_list);
        AppHost.idleUntil(() -> operations.getChildCount() > 2, 5000);
        operations.getChildAt(2).performClick();
        Activity analysis = AppHost.follow(trade, 5000);
        View screen = analysis.getWindow().getDecorView();
        // Its return, the account's own (+0.66% on its page), beside its records' figures: its one closed trade
        // (小米集团-W) won and held 25 days; its 3 deals and +0.66% over the month since its first trade (11-03).
        AppHost.idleUntil(() -> AppHost.shows(screen, "0.66%"), 10000);
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "数据分析") && AppHost.seen(AppHost.text(screen, "成立来")));
        assertEquals("100% 25 3 0.66%", ContestJobTest.captions(screen, R.id.tv_header_right2, R.id.tv_header_tab3, R.id.tv_header_tab4, R.id.tv_title_num));
        // Its period chart (hk/drawingdata.ashx) gives the first trade's day, and ends today.
        AppHost.idleUntil(() -> AppHost.shows(screen, "首次交易 2026-11-03"), 10000);
        View chart = analysis.findViewById(R.id.timeImageView);
        assertTrue(DetailPagesJobTest.drawn(chart).toString(), AppHost.seen(AppHost.text(screen, "首次交易 2026-11-03"))
                && DetailPagesJobTest.drawn(chart).contains(LocalDate.now().toString()));
    }
}
