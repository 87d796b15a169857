package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.host.AppHost;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user opens the trade tab, picks 模拟炒股, buys 400 shares of 苹果 (AAPL) through the
 * buy screen, whose page the stand-in makes for the stock asked (hk/buy.ashx from hk/stocks.json),
 * and the simulated account's position list then shows 苹果 at its cost and market value in US$ (one
 * line, with real text sizes, under the open order, as the user's screen lays it out), its cash less
 * the price paid in HK$ at 7.80 a US$ (nztradeproxy/order/markets.json), its 持仓市值 in HK$, and its
 * 数据分析 the share of stocks with 苹果's, its pie a slice each for 港股, 美股 and 现金. Another
 * user's simulated account and its 数据分析 are his own, its period chart starting on his first deal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VirtualTradeJobTest {

    @Test
    public void buyingInTheSimulatedAccountShowsThePosition() throws Exception {
        // The user as a past login left it (UserManager.saveUserInfo): the stand-in's openinfo and
        // trade_1124 for this token hold the virtual HK account 3100888.
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        TradeTabActivity trade = (TradeTabActivity) group.getCurrentActivity();
        View root = group.getWindow().getDecorView();
        AppHost.idle(1500); // the tab's openinfo and trade_1124 answers

        trade.findViewById(R.id.rd_simulation_tab).performClick();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,006,600.00"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "1,006,600.00"));
        assertFalse(AppHost.shows(root, "苹果"));

        // 买入, the first of the account's operations, opens the stock search.
        // The HK account's page, hidden behind it, has a list of that id too.
        RecyclerView operations = AppHost.shown(trade.getWindow().getDecorView(), R.id.horizontal_operation_list);
        AppHost.idleUntil(() -> operations.getChildCount() > 0, 5000);
        operations.getChildAt(0).performClick();
        Activity search = AppHost.follow(trade, 5000);
        // Android pauses the screen that another covers.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        // The stocks that the lists offer are found, 小米集团-W by its code too (quotes.json).
        EditText field = search.findViewById(R.id.et_search_stock);
        RecyclerView results = search.findViewById(R.id.search_recyclerview);
        // Only the stocks that the simulated account trades (hk/stocks.json) of the markets asked
        // are found: 中国平安, in Shanghai and Hong Kong but in neither, finds nothing, as it says.
        field.setText("中国平安");
        AppHost.idleUntil(() -> AppHost.shows(search.findViewById(R.id.emptyview_top), "无匹配内容"), 10000);
        assertTrue(AppHost.seen(AppHost.text(search.findViewById(R.id.emptyview_top), "无匹配内容")));
        field.setText("01810");
        AppHost.idleUntil(() -> AppHost.shows(results, "小米集团-W"), 10000);
        assertTrue(AppHost.describe(results), AppHost.seen(AppHost.text(results, "小米集团-W")));
        field.setText("AAPL");
        AppHost.idleUntil(() -> AppHost.shows(results, "苹果") && !AppHost.shows(results, "小米集团-W"), 10000);
        AppHost.idleUntil(() -> results.getChildCount() > 0, 10000);
        assertTrue(AppHost.describe(results), AppHost.shows(results, "苹果"));
        results.getChildAt(0).performClick();

        Activity buy = AppHost.follow(search, 5000);
        EditText price = buy.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "248.40".equals(price.getText().toString()), 10000);
        EditText number = buy.findViewById(R.id.numEdit);
        // As much as the cash buys at HK$7.80 a US$: floor(933,400.00 / 7.80 / 248.40), the cash being
        // 1,000,000.00 less the account's buys (小米集团-W 38,200.00, 阿里巴巴 41,050.00), plus its sale
        // (小米集团-W 42,650.00), less what its open order for 200 美团-W at 150.00 holds.
        assertEquals("最大可买481股", String.valueOf(number.getHint()));
        // One title bar: the screen's, over the page, whose own title stays hidden.
        assertTrue(AppHost.seen(AppHost.text(buy.getWindow().getDecorView(), "港美股模拟交易"))
                && !AppHost.seen(buy.findViewById(R.id.viewPager).findViewById(R.id.mainTitleView)));
        // 500 at 248.00, more than the cash pays for, is refused as the server says, and the page stays.
        price.setText("248.00");
        number.setText("500");
        buy.findViewById(R.id.operateCustomButton).performClick();
        AppHost.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("可用资金不足", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        number.setText("400");
        buy.findViewById(R.id.operateCustomButton).performClick();
        AppHost.idle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        assertTrue(buy.isFinishing());

        // Back on the account, which Android resumes once the buy screen is gone: it reads the
        // account again a second later.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(root, "苹果");
        }, 10000);
        View held = AppHost.rowShowing(root, R.id.tv_position_sysmbol, "苹果");
        assertTrue(AppHost.describe(root), AppHost.shows(held, "400") && AppHost.shows(held, "99,360.00"));
        // Its market value reads on one line beside the market's tag, inside the window.
        android.widget.TextView value = AppHost.text(held, "99,360.00");
        int[] at = new int[2];
        value.getLocationOnScreen(at);
        assertTrue(at[0] + value.getWidth() + " of " + root.getWidth(), value.getLineCount() == 1 && at[0] + value.getWidth() <= root.getWidth()
                && value.getLayout().getEllipsisCount(0) == 0);
        // The buy alone is paid from the account's cash in HK$: 933,400.00 less 99,200.00 × 7.80; its
        // 持仓市值 is 阿里巴巴's 43,200.00 and 苹果's 775,008.00. Its 当日盈亏: 阿里巴巴's 500 × 0.90, and
        // 苹果's 400 × 0.40 × 7.80 from the price it was bought at today.
        assertTrue(AppHost.describe(root), AppHost.shows(root, "159,640.00") && AppHost.shows(root, "818,208.00"));
        assertEquals("+1,698.00", ((android.widget.TextView) AppHost.shown(trade.getWindow().getDecorView(), R.id.realRest)).getText().toString());

        // Its 数据分析 (hk/analyze.ashx): the stocks' 818,208.00 of the net 1,007,848.00.
        AppHost.tap(operations.getChildAt(2));
        Activity analyzed = AppHost.follow(trade, 5000);
        View analysis = analyzed.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(analysis, "（仓位81.18%）"), 10000);
        assertTrue(AppHost.describe(analysis), AppHost.seen(AppHost.text(analysis, "（仓位81.18%）")));
        // Its pie names the slices as the chart reads them: 港股 (阿里巴巴), 美股 (苹果) and 现金,
        // each drawn in its own colour.
        View pie = ((ViewGroup) analyzed.findViewById(R.id.chart_container)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        Set<Integer> colours = new HashSet<>();
        for (int pixel : pixels) colours.add(pixel);
        for (int slice : new int[] {R.color.fund_ratio_8, R.color.fund_ratio_1, R.color.fund_ratio_3}) {
            assertTrue(colours.contains(analyzed.getResources().getColor(slice)));
        }
    }

    @Test
    public void anotherUsersAccountIsHisOwn() throws Exception {
        // 股民小李's simulated account, opened for him (hk/open.ashx), starts as a new one: its
        // cash alone, none of 股友9100888's holdings, order or closed positions.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        TradeTabActivity trade = AppHost.startTab(R.id.menuBbsBtn, TradeTabActivity.class);
        AppHost.idle(1500); // the tab's openinfo and trade_1124 answers
        trade.findViewById(R.id.rd_simulation_tab).performClick();
        View root = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,000,000.00"), 10000);
        assertTrue(AppHost.describe(root), AppHost.seen(AppHost.text(root, "1,000,000.00")) && !AppHost.shows(root, "阿里巴巴")
                && !AppHost.shows(root, "美团-W") && !AppHost.seen(root.findViewById(R.id.history_bottom)));

        // His 数据分析 (hk/analyze.ashx, from his account's answer): no stocks, none of 3100888's
        // figures, and a pie all 现金 round its ring.
        RecyclerView operations = AppHost.shown(root, R.id.horizontal_operation_list);
        AppHost.idleUntil(() -> operations.getChildCount() > 2, 5000);
        AppHost.tap(operations.getChildAt(2));
        Activity analyzed = AppHost.follow(trade, 5000);
        View analysis = analyzed.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(analysis, "（仓位0.00%）"), 10000);
        assertTrue(AppHost.describe(analysis), AppHost.seen(AppHost.text(analysis, "（仓位0.00%）")) && !AppHost.shows(analysis, "100%"));
        View pie = ((ViewGroup) analyzed.findViewById(R.id.chart_container)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(drawn));
        float half = DeviceInfo.displayMetrics.widthPixels / 2f, centre = half * 295 / 640, ring = half * 137.5f / 640;
        for (int angle = -85; angle < 270; angle += 30) { // the ring's middle, as ForeignAnalysisArcChart lays it out
            double at = Math.toRadians(angle);
            assertEquals(analyzed.getResources().getColor(R.color.fund_ratio_3),
                    drawn.getPixel((int) (centre + ring * Math.cos(at)), (int) (centre + ring * Math.sin(at))));
        }

        // His buy of today is his first deal: his 数据分析's period chart (hk/drawingdata.ashx) starts on today.
        Activity buy = buyPage(trade);
        ((EditText) buy.findViewById(R.id.numEdit)).setText("100");
        buy.findViewById(R.id.operateCustomButton).performClick();
        AppHost.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        AppHost.tap(operations.getChildAt(2));
        View again = AppHost.follow(trade, 5000).getWindow().getDecorView();
        String firstDay = "首次交易 " + LocalDate.now();
        AppHost.idleUntil(() -> AppHost.shows(again, firstDay), 10000);
        assertTrue(AppHost.describe(again), AppHost.seen(AppHost.text(again, firstDay)));
    }

    @Test
    public void aQuantityOutsideWholeLotsIsRefusedBeforeAnyOrder() throws Exception {
        AppHost.logIn();
        Activity buy = buyPage(AppHost.start());
        int orders = AppHost.server().received("/hk/delegateadd.ashx").size();
        ((EditText) buy.findViewById(R.id.numEdit)).setText("150"); // a lot of 00700 is 100
        buy.findViewById(R.id.operateCustomButton).performClick();
        AppHost.idle(300);

        assertEquals("委托数量必须是100的整数倍", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(orders, AppHost.server().received("/hk/delegateadd.ashx").size());
    }

    @Test
    public void aPriceOfNothingBuysNothing() throws Exception {
        // A price typed as 0, or as the lone point a decimal starts with, buys no shares: the
        // hint and the full-amount button say 0, as the cash divided by no price gives nothing.
        AppHost.logIn();
        Activity buy = buyPage(AppHost.start());
        EditText price = buy.findViewById(R.id.priceEdit);
        EditText number = buy.findViewById(R.id.numEdit);
        for (String typed : new String[] {"0", "."}) {
            price.setText(typed);
            AppHost.idle(100);
            assertEquals(typed, "最大可买0股", String.valueOf(number.getHint()));
        }
        price.setText("0");
        AppHost.tap(buy.findViewById(R.id.allBtn));
        assertEquals("0", number.getText().toString());
    }

    /** The buy screen as the simulated account's stock search opens it for 00700, its price shown. */
    private static Activity buyPage(Activity from) throws Exception {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setUserTradeType(1);
        request.setStockCode("00700");
        request.setType(0);
        Activity buy = AppHost.launch(new Intent(from, TradeForeignBuyActivity.class).putExtra("initRequest", request));
        EditText price = buy.findViewById(R.id.priceEdit);
        AppHost.idleUntil(() -> "512.50".equals(price.getText().toString()), 10000);
        return buy;
    }
}
