package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.host.AppHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The logged-in user's simulated HK account (trade tab, 模拟炒股), which holds 500 阿里巴巴 and an open
 * order to buy 200 美团-W: selling 200 of the holding from its row leaves 300 of it, at their market
 * value and profit (交易记录 then shows the day's deal), a buy from the row adds to it at the average
 * cost, selling the rest takes the position away into 历史持仓 and 数据分析, the same stock bought and
 * sold again is a closed trade of its own, and 撤单 on the order takes it off the current orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row of the account is laid out
public class VirtualOrderJobTest {

    private MainActivityGroup group;
    private TradeTabActivity trade;
    private View root;

    @Test
    public void sellingPartOfTheHoldingLeavesTheRest() throws Exception {
        openAccount();
        sell("200", "最大可卖500股", "600");
        awaitAccount(() -> AppHost.shows(root, "25,920.00"));
        View held = AppHost.rowShowing(root, R.id.tv_position_sysmbol, "阿里巴巴");
        assertTrue(AppHost.describe(root), AppHost.shows(root, "当前持仓(1)") && AppHost.shows(held, "300")
                && AppHost.shows(held, "25,920.00") && AppHost.shows(held, "1,290.00"));
        // The sale's 17,280.00 goes to the account's cash.
        assertTrue(AppHost.describe(root), AppHost.shows(root, "950,680.00"));

        // 交易记录 shows the day's deal, dated the day it came.
        ((View) AppHost.text(AppHost.shown(root, R.id.horizontal_operation_list), "交易记录").getParent()).performClick();
        Activity list = AppHost.follow(trade, 5000);
        View records = list.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(records, "阿里巴巴"), 10000);
        View deal = AppHost.rowShowing(records, R.id.stockName, "阿里巴巴");
        assertTrue(AppHost.describe(records), AppHost.shows(deal, java.time.LocalDate.now().toString()) && AppHost.shows(deal, "200") && AppHost.shows(deal, "86.40"));
        list.finish();

        // 100 more at 86.00 make the cost 83.075 a share (83.08 shown), and the row's 盈亏% follows it.
        AppHost.rowShowing(root, R.id.tv_position_sysmbol, "阿里巴巴").findViewById(R.id.btn_position_buy_llayout).performClick();
        buy(AppHost.follow(trade, 5000), "86.00", "100");
        awaitAccount(() -> AppHost.shows(root, "83.08"));
        assertTrue(AppHost.describe(root), AppHost.shows(AppHost.rowShowing(root, R.id.tv_position_sysmbol, "阿里巴巴"), "4.00%"));

        // The rest, sold too, takes the position away; 当日盈亏 keeps the day's gain of what was sold: 500 × 0.90
        // since the day began, and 100 × 0.40 since the buy at 86.00.
        sell("400", "最大可卖400股", null);
        awaitAccount(() -> AppHost.shows(root, "当前持仓(0)"));
        assertTrue(AppHost.describe(root), AppHost.shows(root, "当前持仓(0)") && !AppHost.shows(root, "阿里巴巴"));
        assertEquals("+490.00", ((android.widget.TextView) AppHost.shown(root, R.id.realRest)).getText().toString());

        // The sale that closed it is a closed trade: 历史持仓 lists it first, bought from 12-01 and sold today at
        // 86.40 (+2,190.00: what the sales brought less what the buys cost, not the rounded cost's +2,188.00); its
        // page shows its buys and its two sales; 数据分析 counts it beside 小米集团-W's 25 days.
        View history = AppHost.shown(root, R.id.history_bottom);
        assertTrue(AppHost.describe(root), AppHost.shows(history, "历史持仓(2)"));
        history.performClick();
        Activity positions = AppHost.follow(trade, 5000);
        View closed = positions.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(closed, "阿里巴巴"), 10000);
        String today = java.time.LocalDate.now().toString();
        assertTrue(AppHost.describe(closed), AppHost.shows(closed, "2,190.00") && AppHost.shows(closed, "2026-12-01") && AppHost.shows(closed, today));
        AppHost.shown(closed, R.id.detailsLayout).performClick();
        Activity details = AppHost.follow(positions, 5000);
        View trades = details.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(trades, "2026-12-01 10:12"), 10000);
        assertTrue(AppHost.describe(trades), AppHost.shows(trades, "阿里巴巴") && AppHost.shows(trades, "买入") && AppHost.shows(trades, "82.10")
                && AppHost.shows(trades, "卖出") && AppHost.shows(trades, "300") && AppHost.shows(trades, "200"));
        details.finish();
        positions.finish();
        AppHost.tap(((android.view.ViewGroup) AppHost.shown(root, R.id.horizontal_operation_list)).getChildAt(2));
        Activity analysis = AppHost.follow(trade, 5000);
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 12, 1), java.time.LocalDate.now());
        String expected = "100% " + Math.round((25 + days) / 2.0);
        AppHost.idleUntil(() -> expected.equals(ContestJobTest.captions(analysis.getWindow().getDecorView(), R.id.tv_header_right2, R.id.tv_header_tab3)), 10000);
        assertEquals(expected, ContestJobTest.captions(analysis.getWindow().getDecorView(), R.id.tv_header_right2, R.id.tv_header_tab3));
        analysis.finish();

        // 阿里巴巴 bought again (买入's stock search) and sold: another holding closed today, whose deals the first
        // one's 详情 doesn't take in: its own 4 only.
        ((View) AppHost.text(AppHost.shown(root, R.id.horizontal_operation_list), "买入").getParent()).performClick();
        Activity search = AppHost.follow(trade, 5000);
        ((EditText) search.findViewById(R.id.et_search_stock)).setText("09988");
        android.support.v7.widget.RecyclerView results = search.findViewById(R.id.search_recyclerview);
        AppHost.idleUntil(() -> AppHost.shows(results, "阿里巴巴") && results.getChildCount() > 0, 10000);
        results.getChildAt(0).performClick();
        buy(AppHost.follow(search, 5000), "86.40", "100");
        awaitAccount(() -> AppHost.shows(root, "阿里巴巴"));
        sell("100", "最大可卖100股", null);
        awaitAccount(() -> AppHost.shows(root, "历史持仓(3)"));
        AppHost.shown(root, R.id.history_bottom).performClick();
        Activity twice = AppHost.follow(trade, 5000);
        AppHost.idleUntil(() -> AppHost.shows(twice.getWindow().getDecorView(), "2026-12-01"), 10000);
        AppHost.rowShowing(twice.getWindow().getDecorView(), R.id.value5, "2026-12-01").findViewById(R.id.detailsLayout).performClick();
        View first = AppHost.follow(twice, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(first, "2026-12-01 10:12"), 10000);
        assertEquals(AppHost.describe(first), 4, ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) AppHost.list(first)).getAdapter()).getWrappedAdapter().getCount());
    }

    /** Buys this many 阿里巴巴 at this price on the buy page that opened, which then closes on the account. */
    private void buy(Activity buy, String price, String quantity) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        EditText priceEdit = buy.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "86.40".equals(priceEdit.getText().toString()), 10000);
        priceEdit.setText(price);
        ((EditText) buy.findViewById(R.id.numEdit)).setText(quantity);
        AppHost.shown(buy.getWindow().getDecorView(), R.id.operateCustomButton).performClick();
        AppHost.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        assertTrue(buy.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
    }

    /**
     * Sells this many 阿里巴巴 from the position's row, whose sell page offers at most so many, after
     * a sale of more than is held (if any), which the server refuses and the page shows.
     */
    private void sell(String quantity, String most, String tooMany) throws Exception {
        AppHost.rowShowing(root, R.id.tv_position_sysmbol, "阿里巴巴").findViewById(R.id.btn_position_sell_llayout).performClick();
        Activity sell = AppHost.follow(trade, 5000);
        // Android pauses the screen that another covers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        EditText price = sell.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "86.40".equals(price.getText().toString()), 10000);
        assertTrue(AppHost.seen(AppHost.text(sell.getWindow().getDecorView(), "港美股模拟交易")));
        EditText number = sell.findViewById(R.id.numEdit);
        assertEquals(most, String.valueOf(number.getHint()));
        if (tooMany != null) {
            number.setText(tooMany);
            AppHost.shown(sell.findViewById(R.id.viewPager), R.id.operateCustomButton).performClick();
            AppHost.idle(300);
            ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
            AppHost.idleUntil(() -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertTrue(!sell.isFinishing() && "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()));
        }
        number.setText(quantity);
        AppHost.shown(sell.findViewById(R.id.viewPager), R.id.operateCustomButton).performClick();
        AppHost.idle(300);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.shows(confirm, "卖出") && AppHost.shows(confirm, "阿里巴巴(09988)") && AppHost.shows(confirm, quantity));
        confirm.findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(sell::isFinishing, 10000);
        assertTrue(sell.isFinishing());
        // Back on the account, which Android resumes once the sell screen is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
    }

    @Test
    public void cancellingTheOpenOrderTakesItOffTheOrders() throws Exception {
        openAccount();
        View order = AppHost.rowShowing(root, R.id.tv_position_sysmbol, "美团-W");
        assertTrue(AppHost.shows(order, "已报") && AppHost.shows(order, "150.00"));
        AppHost.tap(order.findViewById(R.id.btn_position_sell_llayout));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(confirm), AppHost.seen(AppHost.text(confirm, "确认撤单吗?")));
        AppHost.tap(AppHost.text(confirm, "确定"));
        awaitAccount(() -> !AppHost.shows(root, "美团-W"));
        assertEquals("撤单已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.describe(root), !AppHost.shows(root, "美团-W") && !AppHost.shows(root, "当前委托(1)"));
    }

    /** The trade tab's 模拟炒股 page for the logged-in user, its positions and orders shown. */
    private void openAccount() throws Exception {
        AppHost.logIn();
        group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        trade = (TradeTabActivity) group.getCurrentActivity();
        AppHost.idle(1500); // the tab's openinfo and trade_1124 answers
        trade.findViewById(R.id.rd_simulation_tab).performClick();
        root = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,006,600.00"), 10000);
    }

    /** Lets the account page read the account again (it does a second after it resumes). */
    private static void awaitAccount(BooleanSupplier shown) {
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.getAsBoolean();
        }, 10000);
    }
}
