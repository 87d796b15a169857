package com.priroren.stock.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.host.AppHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Trading in an opened HK/US account: user 9100666 has the broker account 80126688
 * (tr/2016/openinfo001.ashx@usertoken=a6f09e3b7d41c528.json). The trade tab shows its assets and
 * positions (nztradeproxy/client/homepage.ashx); a buy of 200 阿里巴巴 asks for the trading password,
 * logs in to the account (nztradeproxy/user/login.ashx) and places the order, which the account's
 * 当前委托 then lists as sent, its amount off the buying power, until it is cancelled; a US stock's buy
 * is sized and frozen in HK$ at the market's rate (nztradeproxy/order/markets.json); a buy on margin
 * takes its amount from the 最大购买力, leaving no 购买力 below 0 (homepage.ashx); a sell 条件单
 * (nztradeproxy/conditions/) shows under 条件单 as sent, changed by 修改, until deleted. Money goes in
 * through the broker's deposit page. An order beyond the account is refused (nztradeproxy/order/refusals.json),
 * and every HK and US stock that the pages' search offers has its page (nztradeproxy/order/stocks.json) and
 * its book of the levels the page asks (getdishbystep.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class RealTradeJobTest {

    private MainActivityGroup group;
    private TradeTabActivity trade;
    private View root;

    @Before
    public void logIn() {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        // The trading session of an earlier test ends with its process.
        ForeignTradeHelper.tradeToken = "";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the head laid out with real text sizes, as the user's screen
    public void anOrderAsksTheTradingPasswordAndIsListedUntilCancelled() throws Exception {
        placeWithPassword(orderFromTheAccount());
        AppHost.text(root, "当前委托(1)").performClick();
        AppHost.idle(300);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "阿里巴巴") && AppHost.shows(root, "200")
                && AppHost.shows(root, "86.40") && AppHost.shows(root, "买入"));
        // The head, opened: the order's money frozen, the cash left to use.
        headShowsFrozen("17,280.00", "30,980.00");
        AppHost.tap(root.findViewById(R.id.pHeaderRow3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The order's 17,280.00 is taken off the buying power until it is cancelled.
        assertTrue(AppHost.describe(root), AppHost.shows(root, "30,980.00"));
        scrollAndTap((View) AppHost.text(root, "撤单").getParent());
        AppHost.idle(300);
        confirmCancel();
        AppHost.idleUntil(() -> AppHost.shows(root, "当前委托(0)"), 10000);
        assertEquals("撤单已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.describe(root), AppHost.shows(root, "当前委托(0)") && AppHost.shows(root, "48,260.00"));
    }

    @Test
    public void aConditionalOrderIsListedChangedAndDeleted() throws Exception {
        // A sell 条件单 of the held 腾讯控股, from the account's 卖出.
        Activity buy = openBuyPage(1, "00700", "腾讯控股", "512.50");
        assertTrue(AppHost.describe(buy.getWindow().getDecorView()), AppHost.shows(buy.findViewById(R.id.stockNameTxt), "腾讯控股 00700.HK")
                && AppHost.shows(buy.findViewById(R.id.buy_button), "卖出"));
        // What the position holds to sell, as the account lists it, under the five-level book.
        AppHost.reveal(buy.findViewById(R.id.position_to_ell_value));
        assertTrue(AppHost.seen(AppHost.text(buy.getWindow().getDecorView(), "持仓可卖："))
                && AppHost.shows(buy.findViewById(R.id.position_to_ell_value), "100"));
        ((RadioButton) buy.findViewById(R.id.condition__rdobtn)).setChecked(true);
        EditText price = buy.findViewById(R.id.priceEdit);
        price.setText("");
        ((EditText) buy.findViewById(R.id.numEdit)).setText("100");
        buy.findViewById(R.id.buy_button).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());

        // Its trigger price: the order goes in once the price reaches it.
        price.setText("530.00");
        buy.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null, 10000);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("135790");
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> "条件单提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("条件单提交成功", ShadowToast.getTextOfLatestToast());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(root, "条件单(1)");
        }, 10000);
        AppHost.text(root, "条件单(1)").performClick();
        AppHost.idle(300);
        View row = AppHost.rowShowing(root, R.id.tv_position_sysmbol, "腾讯控股");
        assertTrue(AppHost.describe(root), AppHost.shows(row, "530.00") && AppHost.shows(row, "卖出")
                && AppHost.shows(row, "指定价") && AppHost.shows(row, "待触发"));

        // 修改 opens it (request 528) and sends the new trigger price (529), which the list then shows.
        scrollAndTap((View) AppHost.text(row, "修改").getParent());
        Activity change = AppHost.follow(trade, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        EditText trigger = change.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "530.00".equals(trigger.getText().toString()), 10000);
        assertTrue(AppHost.shows(change.findViewById(R.id.stockNameTxt), "腾讯控股 00700.HK"));
        // What the position holds to sell, and the quantity's hint once it is cleared.
        AppHost.reveal(change.findViewById(R.id.position_to_ell_value));
        assertTrue(AppHost.describe(change.getWindow().getDecorView()), AppHost.seen(AppHost.text(change.getWindow().getDecorView(), "持仓可卖："))
                && AppHost.shows(change.findViewById(R.id.position_to_ell_value), "100"));
        EditText quantity = change.findViewById(R.id.numEdit);
        quantity.setText("");
        assertEquals("最大可卖100股", String.valueOf(quantity.getHint()));
        quantity.setText("100");
        trigger.setText("535.00");
        change.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> "条件单修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(root, "535.00");
        }, 10000);
        row = AppHost.rowShowing(root, R.id.tv_position_sysmbol, "腾讯控股");
        assertTrue(AppHost.describe(root), AppHost.shows(row, "535.00") && AppHost.shows(row, "卖出"));

        scrollAndTap((View) AppHost.text(root, "删除").getParent());
        AppHost.idle(300);
        confirmCancel();
        AppHost.idleUntil(() -> AppHost.shows(root, "条件单(0)"), 10000);
        assertEquals("条件单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the head laid out with real text sizes, as the user's screen
    public void aUsBuyIsSizedAndFrozenAtTheHkdUsdRate() throws Exception {
        // 苹果 can't be bought on margin (not in nztradeproxy/client/margins.json): at US$248.40 the cash,
        // HK$48,260 at 7.80 a US$ (nztradeproxy/order/markets.json), buys 24, and no more on margin.
        Activity buy = openBuyPage(0, "AAPL", "苹果", "248.40");
        View page = buy.getWindow().getDecorView();
        assertTrue(AppHost.describe(page), AppHost.shows(buy.findViewById(R.id.availableNum), "24")
                && AppHost.shows(buy.findViewById(R.id.financingTip), "最大可买：24"));
        ((EditText) buy.findViewById(R.id.numEdit)).setText("30");
        assertFalse(AppHost.describe(page), AppHost.shows(page, "(买入将使用融资)"));

        // The account holds no short position (its positions: 腾讯控股, long), so 英伟达's 买入 buys, not closes:
        // what its cash buys at US$139.10, and twice that on margin; chosen on the page's own stock search.
        AppHost.tap(buy.findViewById(R.id.stockNameTxt));
        Activity search = AppHost.follow(buy, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(buy);
        ((EditText) search.findViewById(R.id.stockEdit)).setText("NVDA");
        View results = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(results, R.id.stockName, "英伟达") != null, 10000);
        AppHost.rowShowing(results, R.id.stockName, "英伟达").findViewById(R.id.stockLayout).performClick();
        shadowOf(buy).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(buy);
        EditText price = buy.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "139.10".equals(price.getText().toString()), 10000);
        AppHost.reveal(buy.findViewById(R.id.financingTip));
        assertTrue(AppHost.describe(page), AppHost.seen(AppHost.text(page, "现金可买：")) && AppHost.shows(buy.findViewById(R.id.availableNum), "44")
                && AppHost.shows(buy.findViewById(R.id.financingTip), "最大可买：88")
                && !AppHost.shows(page, "待平仓：") && AppHost.shows(buy.findViewById(R.id.buy_button), "买入"));
        ((EditText) buy.findViewById(R.id.numEdit)).setText("50");
        assertTrue(AppHost.describe(page), AppHost.shows(buy.findViewById(R.id.orderMoney_right_txt), "(买入将使用融资)"));
        assertEquals("请输入交易数量", String.valueOf(((EditText) buy.findViewById(R.id.numEdit)).getHint()));
        // 10 shares' US$1,391.00 freeze HK$10,849.80 of the account's cash.
        placeWithPassword(orderFrom(buy, "10", "英伟达(NVDA)"));
        headShowsFrozen("10,849.80", "37,410.20");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the head laid out with real text sizes, as the user's screen
    public void aMarginBuyTakesItsAmountFromTheMostBuyingPower() throws Exception {
        // 1400 小米集团-W at 42.35 (HK$59,290.00) is more than the HK$48,260.00 of cash: the buy uses margin.
        placeWithPassword(orderFrom(openBuyPage(0, "01810", "小米集团-W", "42.35"), "1400", "小米集团-W(01810)"));
        AppHost.tap(root.findViewById(R.id.pHeaderRow3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No cash is left to buy with, and 96,520.00 - 59,290.00 of the most buying power.
        assertTrue(AppHost.describe(root), AppHost.seen(AppHost.text(root.findViewById(R.id.realBuyPower), "0.00"))
                && AppHost.seen(AppHost.text(root.findViewById(R.id.max_buy_power), "37,230.00")));
        // 阿里巴巴, a margin stock, can be bought up to what is left: 400 at 86.40, none with cash.
        Activity next = pageFromTheAccount(0, "09988", "阿里巴巴", "86.40");
        assertTrue(AppHost.describe(next.getWindow().getDecorView()), AppHost.shows(next.findViewById(R.id.availableNum), "0")
                && AppHost.shows(next.findViewById(R.id.financingTip), "最大可买：400"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the head laid out with real text sizes, as the user's screen
    public void anOrderBeyondTheAccountIsRefusedAndChangesNothing() throws Exception {
        // 31 苹果 at US$248.40 cost HK$60,063.12 at 7.80, more than the HK$48,260 of cash that a stock
        // without margin may use (最大可买 24): the broker refuses it, and the page stays.
        Activity buy = openBuyPage(0, "AAPL", "苹果", "248.40");
        Dialog password = orderFrom(buy, "31", "苹果(AAPL)");
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("135790");
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> "购买力不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("购买力不足", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());

        // A sale of 200 腾讯控股, of the 100 held, refused too (the session now open: no password asked).
        buy.finish();
        Activity sell = pageFromTheAccount(1, "00700", "腾讯控股", "512.50");
        ((EditText) sell.findViewById(R.id.numEdit)).setText("200");
        sell.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("可卖数量不足", ShadowToast.getTextOfLatestToast());

        // A sale of the 100 goes; its open order holds them, so the page then offers none and another 100 is refused.
        ((EditText) sell.findViewById(R.id.numEdit)).setText("100");
        sell.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> "委托已提交".equals(ShadowToast.getTextOfLatestToast()), 10000);
        sell.finish();
        Activity again = pageFromTheAccount(1, "00700", "腾讯控股", "512.50");
        AppHost.idleUntil(() -> AppHost.shows(again.findViewById(R.id.availableNum), "0"), 10000);
        ((EditText) again.findViewById(R.id.numEdit)).setText("100");
        again.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("可卖数量不足", ShadowToast.getTextOfLatestToast());

        // The refused ones are no orders: the account lists the sale alone and its buying power is whole.
        again.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(root, "当前委托(1)");
        }, 10000);
        headShowsFrozen("0.00", "48,260.00");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page and its book laid out with real text sizes, as the user sees them
    public void everyStockTheSearchOffersHasItsPageAndBook() throws Exception {
        // 微软, found by the page's search though no list names it for the broker: its name, price,
        // what HK$48,260 buys at US$447.27 (no margin), and its own book (ask 447.27, bid 447.26).
        Activity buy = openBuyPage(0, "MSFT", "微软", "447.27");
        View book = buy.findViewById(R.id.HKUSBuySellInfoOrderView);
        AppHost.idleUntil(() -> AppHost.shows(book, "447.26"), 10000);
        assertTrue(AppHost.describe(buy.getWindow().getDecorView()), AppHost.shows(buy.findViewById(R.id.stockNameTxt), "微软 MSFT.US")
                && AppHost.shows(buy.findViewById(R.id.availableNum), "13") && AppHost.shows(buy.findViewById(R.id.financingTip), "最大可买：13")
                && AppHost.seen(AppHost.text(book, "447.26")) && AppHost.shows(book, "447.27"));

        // The five levels a side that the page asks, its depth as the answer says it, and the sizes
        // of 阿里巴巴's own volume and change: its fifth bid 86.15 for 59300, its fifth ask 86.60 for 61800.
        buy.finish();
        Activity hk = pageFromTheAccount(0, "09988", "阿里巴巴", "86.40");
        View levels = hk.findViewById(R.id.HKUSBuySellInfoOrderView);
        AppHost.idleUntil(() -> AppHost.shows(levels, "86.15"), 10000);
        View fifth = ((RecyclerView) levels.findViewById(R.id.buy_sell_info_list)).getChildAt(4);
        assertTrue(AppHost.describe(levels), AppHost.shows(levels.findViewById(R.id.tv_stalls_count), "5")
                && AppHost.seen(AppHost.text(fifth, "59300")) && AppHost.shows(fifth, "86.15")
                && AppHost.shows(fifth, "86.60") && AppHost.shows(fifth, "61800"));
    }

    @Test
    public void anAttachedOrderIsPricedFivePercentFromTheOrder() throws Exception {
        // 苹果 at a typed US$10.00, its price step 0.01: the 止盈止损单 offers to take the profit
        // at 10.50 and to stop the loss at 9.50, 5% either side.
        Activity buy = openBuyPage(0, "AAPL", "苹果", "248.40");
        ((EditText) buy.findViewById(R.id.priceEdit)).setText("10.00");
        scrollAndTap(buy.findViewById(R.id.addition_order_click_llayout));
        AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "止盈止损单").performClick();
        AppHost.idle(300);
        assertEquals("10.50", ((EditText) buy.findViewById(R.id.checkSurplusPriceEdit)).getText().toString());
        assertEquals("9.50", ((EditText) buy.findViewById(R.id.stopLossPriceEdit)).getText().toString());
    }

    @Test
    public void aWrongTradingPasswordIsRefused() throws Exception {
        Activity buy = openBuyPage(0, "09988", "阿里巴巴", "86.40");
        Dialog password = orderFrom(buy, "200", "阿里巴巴(09988)");
        StubServer server = AppHost.server();
        int orders = server.received("/nztradeproxy/order/order.ashx").size();
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("123456");
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(AppHost.shows(retry.getWindow().getDecorView(), "重试"));
        assertEquals(orders, server.received("/nztradeproxy/order/order.ashx").size());
        // The page left and a new one opened, the 重试 of a second wrong password shows over the new page.
        retry.onBackPressed();
        buy.finish();
        Activity again = pageFromTheAccount(0, "09988", "阿里巴巴", "86.40");
        password = orderFrom(again, "200", "阿里巴巴(09988)");
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("123456");
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) == null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        retry = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.shows(retry.getWindow().getDecorView(), "重试"));
        assertEquals(again, ((ContextWrapper) retry.getContext()).getBaseContext());
    }

    @Test
    public void depositOpensTheBrokersDepositPage() throws Exception {
        TradeTabActivity trade = openAccount();
        RecyclerView operations = AppHost.shown(root, R.id.horizontal_operation_list);
        assertTrue(AppHost.shows(operations.getChildAt(2), "入金"));
        operations.getChildAt(2).performClick();

        Activity deposit = AppHost.follow(trade, 5000);
        assertTrue(AppHost.shows(deposit.getWindow().getDecorView(), "入金"));
        String url = shadowOf((WebView) deposit.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHost.server().url() + "/deposit?"));
    }

    /** Scrolls the control into the window, as a user does before touching it, and touches it. */
    private static void scrollAndTap(View control) {
        AppHost.reveal(control);
        AppHost.tap(control);
    }

    /** The 确认撤单吗? dialog over the account, its 确定 touched. */
    private static void confirmCancel() {
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(confirm), AppHost.seen(AppHost.text(confirm, "确认撤单吗?")));
        AppHost.tap(AppHost.text(confirm, "确定"));
    }

    /** From the start: the trade tab, whose HK/US page shows the account, its assets and positions. */
    private TradeTabActivity openAccount() throws Exception {
        group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        trade = (TradeTabActivity) group.getCurrentActivity();
        root = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯控股"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "示例公司 80126688"));
        // 总资产: the position's 51,250.00 and the cash.
        assertTrue(AppHost.shows(root, "99,510.00"));
        assertTrue(AppHost.shows(root, "当前持仓(1)"));
        return trade;
    }

    /**
     * From the account page: 买入, the stock search, 200 shares of 09988 at
     * the quoted price, confirmed; the account answers that it needs its trading password.
     */
    private Dialog orderFromTheAccount() throws Exception {
        return orderFrom(openBuyPage(0, "09988", "阿里巴巴", "86.40"), "200", "阿里巴巴(09988)");
    }

    /** The quantity at the buy page's price, confirmed; the account answers that it needs its trading password. */
    private Dialog orderFrom(Activity buy, String quantity, String stock) throws Exception {
        ((EditText) buy.findViewById(R.id.numEdit)).setText(quantity);
        buy.findViewById(R.id.buy_button).performClick();
        AppHost.idle(300);
        // The order to confirm and its 确认, as the user sees them.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(confirm), AppHost.seen(AppHost.text(confirm, stock))
                && AppHost.seen(AppHost.text(confirm, "确认")));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null, 10000);
        Dialog password = ShadowDialog.getLatestDialog();
        assertFalse(buy.isFinishing());
        assertTrue(AppHost.seen(password.findViewById(R.id.tradepwdEdit)) && AppHost.seen(AppHost.text(password.getWindow().getDecorView(), "确定")));
        return password;
    }

    /** The trading password given: the order, sent again with the account's trading session, is placed and listed. */
    private void placeWithPassword(Dialog password) throws Exception {
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("135790");
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> "委托已提交".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(root, "当前委托(1)");
        }, 10000);
    }

    /** The account's head, opened: the open order's money frozen (HK$), the cash left to use. */
    private void headShowsFrozen(String frozen, String left) {
        AppHost.tap(root.findViewById(R.id.pHeaderRow3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AppHost.describe(root), AppHost.seen(AppHost.text(root.findViewById(R.id.freeze_fund), frozen))
                && AppHost.seen(AppHost.text(root.findViewById(R.id.can_use_money), left)));
    }

    /** From the start: the account page, then the stock's page (see pageFromTheAccount). */
    private Activity openBuyPage(int operation, String code, String name, String quoted) throws Exception {
        openAccount();
        return pageFromTheAccount(operation, code, name, quoted);
    }

    /** On the account page: 买入 (operation 0) or 卖出 (1), the stock search, the stock's page at the quoted price. */
    private Activity pageFromTheAccount(int operation, String code, String name, String quoted) throws Exception {
        RecyclerView operations = AppHost.shown(root, R.id.horizontal_operation_list);
        operations.getChildAt(operation).performClick();
        Activity search = AppHost.follow(trade, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        ((EditText) search.findViewById(R.id.stockEdit)).setText(code);
        View results = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(results, R.id.stockName, name) != null, 10000);
        AppHost.rowShowing(results, R.id.stockName, name).findViewById(R.id.stockLayout).performClick();

        Activity buy = AppHost.follow(search, 5000);
        EditText price = buy.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> quoted.equals(price.getText().toString()), 10000);
        return buy;
    }
}
