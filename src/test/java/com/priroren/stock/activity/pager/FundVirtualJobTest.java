package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.R;
import com.priroren.stock.activity.detail.DetailPagesJobTest;
import com.priroren.stock.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A virtual fund buy: the virtual account's 去买入 finds 中证红利指数, its buy page
 * (fund/available.ashx) refuses an amount under the minimum and places 3530 (fund/delegateadd.ashx),
 * whose record opens (fund/delegateitem.ashx, the order that the answer's id names); the account
 * (fund/api/account.ashx, kept from fund/virtualpositions.json) then holds it, 2500 shares at its net
 * value 1.4120, and its 交易记录 lists the order (fund/delegatelist.ashx), its 数据分析 (fund/api/analyze001.ashx)
 * its share of the account; its 转换 into 远航成长混合
 * (fund/getconverttype.ashx, more than held refused) turns it into 1895.81 shares at 1.8620, that
 * position's 详情 (fund/stocklistitem.ashx) shows its 涨跌幅, its 买入 the cash that the buy left
 * (fund/available.ashx), and its 卖出 of all of it empties the account again, its record and 交易记录
 * showing its stages and shares, and the 转换's shares out and in; a buy after them is its first
 * row. Dragged past its end, the positions' list gets an empty next page (fund/stocklist.ashx). The
 * 数据分析 (fund/api/analyze001.ashx) of an account bought at today's net values shows no return, its
 * 近3月 and each period of its chart (fund/api/drawingdata.ashx) none either; its share button opens
 * the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FundVirtualJobTest {

    @Test
    public void aVirtualBuyShowsInThePositions() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's screen: nothing is focused unasked
        Activity home = FundFindJobTest.openVirtualHome();
        View root = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,000,000.00"), 10000);
        home.findViewById(R.id.go_buy_in).performClick();
        Activity search = AppHost.follow(home, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("红利");
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, "中证红利指数  ( 000104 )"), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.search_stockView, "中证红利指数  ( 000104 )"));

        Activity buy = AppHost.follow(search, 5000);
        View page = buy.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "可用资金  1000000.00"), 10000);
        EditText money = buy.findViewById(R.id.edit_money);
        money.requestFocus();
        shadowOf(buy).setCurrentFocus(money);
        money.setText("50");
        assertTrue(AppHost.describe(page), AppHost.shows(page, "最低买入金额100元"));
        money.setText("3530");
        buy.findViewById(R.id.fund_submit).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());

        // The order's record.
        Activity order = AppHost.follow(buy, 5000);
        View record = order.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(record, "3530.00"), 5000);
        assertEquals("中证红利指数", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("买入", ((TextView) order.findViewById(R.id.tv_title_tips)).getText().toString());
        order.findViewById(R.id.fund_titleShareBtn).performClick();
        assertTrue(order.isFinishing());

        // Back on the account, which Android resumes and reads again.
        search.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ListView list = FundFindJobTest.listIn(root);
        AppHost.idleUntil(() -> list.getAdapter().getCount() > 2, 10000);
        list.setSelection(1);
        AppHost.idleUntil(() -> AppHost.shows(list, "中证红利指数"), 5000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "持仓基金(1)") && AppHost.shows(list, "3530.00")
                && AppHost.shows(list, "2500.00"));
        // The account's head: its 持仓市值 summed from the positions.
        assertTrue(AppHost.describe(root), AppHost.shows(root, "3,530.00") && AppHost.shows(root, "1,000,000.00"));
        // Dragged past its end, the list asks its next page (fund/stocklist.ashx), which is empty: its rows stay, it loads no more.
        int rows = list.getAdapter().getCount();
        VirtualRecordJobTest.dragUp(list);
        AppHost.idleUntil(() -> "2".equals(AppHost.lastCall("/fund/stocklist.ashx").get("page")), 5000);
        AppHost.idle(500);
        assertTrue(AppHost.describe(root), list.getAdapter().getCount() == rows
                && !((PullToRefreshListView) home.findViewById(R.id.dataListView)).isScrollLoadEnabled());

        // 交易记录 lists the order.
        home.findViewById(R.id.go_trade_record).performClick();
        Activity records = AppHost.follow(home, 5000);
        View orders = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(orders, "中证红利指数"), 5000);
        View row = AppHost.rowShowing(orders, R.id.title_fund_name, "中证红利指数");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "申购") && AppHost.shows(row, "委托金额") && AppHost.shows(row, "3530.00"));
        records.finish();

        // 数据分析: the account's assets by fund type, its 指数型 the fund bought, the rest cash.
        home.findViewById(R.id.go_data_analyze).performClick();
        Activity analysis = AppHost.follow(home, 5000);
        ViewGroup charts = analysis.findViewById(R.id.chart_container);
        AppHost.idleUntil(() -> charts.getChildCount() > 0, 10000);
        List<String> drawn = DetailPagesJobTest.drawn(charts.getChildAt(charts.getChildCount() - 1));
        assertTrue(drawn.toString(), drawn.containsAll(List.of("指数型", "0.35%", "现金", "99.65%")));
        analysis.finish();

        // 转换 into 远航成长混合: more shares than held refused, then all of them.
        FundFindJobTest.tap(AppHost.text(list, "转换"));
        Activity pick = AppHost.follow(home, 5000);
        ((EditText) pick.findViewById(R.id.searchTextView)).setText("远航");
        View found = pick.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(found, "远航成长混合  ( 000101 )"), 10000);
        AppHost.tap(AppHost.rowShowing(found, R.id.search_stockView, "远航成长混合  ( 000101 )"));
        Activity transform = AppHost.follow(pick, 5000);
        View form = transform.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(form, "全部转出约 3,530.00 元"), 10000);
        ((EditText) transform.findViewById(R.id.edit_money_count)).setText("5000");
        transform.findViewById(R.id.fund_submit).performClick();
        assertEquals("转出份额超过可用份额", ShadowToast.getTextOfLatestToast());
        transform.findViewById(R.id.allBtn).performClick();
        AppHost.tap(transform.findViewById(R.id.tv_fund_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(transform::isFinishing, 10000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        pick.finish();
        showsAgain(home, list, "远航成长混合");
        assertTrue(AppHost.describe(list), AppHost.shows(list, "持仓基金(1)") && !AppHost.shows(list, "中证红利指数"));

        // Its 详情 (fund/stocklistitem.ashx, the position that id 8100888L000101 names), whose 卖出 sells it all: the account holds nothing again.
        FundFindJobTest.tap(AppHost.text(list, "详情"));
        Activity detail = AppHost.follow(home, 5000);
        View held = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(held, "1895.81"), 10000);
        assertTrue(AppHost.describe(held), AppHost.shows(held, "3530.00") && AppHost.shows(held, "1.8620")
                && AppHost.shows(held, "1.07%"));
        // Its 买入: the cash that the first buy left.
        AppHost.tap(detail.findViewById(R.id.buyBtn));
        Activity more = AppHost.follow(detail, 5000);
        View cash = more.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(cash, "可用资金  996470.00"), 10000);
        assertTrue(AppHost.describe(cash), AppHost.seen(AppHost.text(cash, "可用资金  996470.00")));
        more.finish();
        detail.findViewById(R.id.sellBtn).performClick();
        Activity sell = AppHost.follow(detail, 5000);
        EditText shares = sell.findViewById(R.id.edit_money);
        AppHost.idleUntil(() -> "最多可卖1895.81份".contentEquals(shares.getHint()), 10000);
        // 全仓, then 卖出, the field not touched.
        AppHost.tap(sell.findViewById(R.id.allBtn));
        assertEquals("1895.81", shares.getText().toString());
        AppHost.tap(sell.findViewById(R.id.fund_submit));
        AppHost.idleUntil(sell::isFinishing, 10000);
        // The sale's record: its third stage, 资金到账.
        Activity sold = AppHost.follow(sell, 5000);
        View stages = sold.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(stages, "资金到账"), 5000);
        assertTrue(AppHost.describe(stages), AppHost.seen(AppHost.text(stages, "资金到账")));
        sold.finish();
        detail.finish();
        showsAgain(home, list, "温馨提示：\n\n您还没有持仓，去买入一只基金吧");
        assertTrue(AppHost.describe(list), !AppHost.shows(list, "远航成长混合"));
        // 交易记录 lists the sale with its shares.
        home.findViewById(R.id.go_trade_record).performClick();
        Activity saleRecords = AppHost.follow(home, 5000);
        View sales = saleRecords.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(sales, "远航成长混合"), 5000);
        View sale = AppHost.rowShowing(sales, R.id.title_fund_name, "远航成长混合");
        assertTrue(AppHost.describe(sale), AppHost.shows(sale, "赎回") && AppHost.shows(sale, "委托份额") && AppHost.shows(sale, "1895.81"));
        // and the 转换 before it: 中证红利指数's shares out, what they made of 远航成长混合 in.
        View out = AppHost.scrollToRow(AppHost.list(sales), R.id.title_operate, "转出");
        assertTrue(AppHost.describe(out), AppHost.shows(out, "中证红利指数") && AppHost.shows(out, "2500.00"));
        View in = AppHost.scrollToRow(AppHost.list(sales), R.id.title_operate, "转入");
        assertTrue(AppHost.describe(in), AppHost.shows(in, "远航成长混合") && AppHost.shows(in, "1895.81"));
        // A row opens its order's record: the 转换's, its shares out and the fund they went into.
        AppHost.tap(out);
        Activity converted = AppHost.follow(saleRecords, 5000);
        View its = converted.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(its, "远航成长混合"), 5000);
        assertTrue(AppHost.describe(its), AppHost.shows(its, "中证红利指数") && AppHost.shows(its, "2500.00"));
        converted.finish();
        saleRecords.finish();
        // A buy after them is the newest order: 交易记录's first row, its amount as its record gives it.
        buy(home, "启明消费股票", "000107", "1000000.00", "1200");
        home.findViewById(R.id.go_trade_record).performClick();
        ListView latest = (ListView) AppHost.list(AppHost.follow(home, 5000).getWindow().getDecorView());
        AppHost.idleUntil(() -> AppHost.shows(latest, "启明消费股票"), 5000);
        View newest = AppHost.rowShowing(latest, R.id.title_fund_name, "启明消费股票");
        assertEquals(latest.getHeaderViewsCount(), latest.getPositionForView(newest));
        assertTrue(AppHost.describe(newest), AppHost.shows(newest, "申购") && AppHost.shows(newest, "1200.00"));
    }

    /** 去买入's search finds the fund by its code, whose buy page, showing the account's cash, buys this amount; back on the account then. */
    private static void buy(Activity home, String name, String code, String cash, String amount) throws Exception {
        home.findViewById(R.id.go_buy_in).performClick();
        Activity search = AppHost.follow(home, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ((EditText) search.findViewById(R.id.searchTextView)).setText(code);
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, name + "  ( " + code + " )"), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.search_stockView, name + "  ( " + code + " )"));
        Activity buy = AppHost.follow(search, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "可用资金  " + cash), 10000);
        EditText money = buy.findViewById(R.id.edit_money);
        money.requestFocus();
        shadowOf(buy).setCurrentFocus(money);
        money.setText(amount);
        buy.findViewById(R.id.fund_submit).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        AppHost.follow(buy, 5000).finish();
        search.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    /** Back on the account, which Android resumes and reads again, until its list shows this. */
    private static void showsAgain(Activity home, ListView list, String text) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> { list.setSelection(1); return AppHost.text(list, text) != null; }, 10000);
        assertTrue(AppHost.describe(list), AppHost.text(list, text) != null);
    }

    @Test
    public void theVirtualAccountsAnalysisShowsItsReturns() throws Exception {
        Activity home = FundFindJobTest.openVirtualHome();
        View root = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,000,000.00"), 10000);
        buy(home, "恒信科技股票", "000102", "1000000.00", "2000");
        buy(home, "启明消费股票", "000107", "998000.00", "1200");
        home.findViewById(R.id.go_data_analyze).performClick();
        Activity page = AppHost.follow(home, 5000);
        View analysis = page.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(analysis, "+0.00"), 10000);
        // Bought at today's net values: no return, no gain yet, nor any over its 近3月, whose rank passes no one.
        assertTrue(AppHost.describe(analysis), AppHost.shows(analysis, "数据分析") && AppHost.shows(analysis, "0.00%") && AppHost.shows(analysis, "+0.00")
                && AppHost.seen(AppHost.text(analysis, "近1月")) && !AppHost.shows(analysis, "3.52") && !AppHost.shows(analysis, "68.20"));
        assertEquals("0.00", ((TextView) page.findViewById(R.id.tv_month_avg_profit)).getText().toString());
        // The two 股票型 funds are one slice of the pie, 3,200.00 of 1,000,000.00.
        ViewGroup charts = page.findViewById(R.id.chart_container);
        List<String> drawn = DetailPagesJobTest.drawn(charts.getChildAt(charts.getChildCount() - 1));
        assertTrue(drawn.toString(), drawn.indexOf("股票型") == drawn.lastIndexOf("股票型") && drawn.containsAll(List.of("股票型", "0.32%", "现金", "99.68%")));
        // The period chart (fund/api/drawingdata.ashx): the account's own, flat, no change in any period.
        TextView change = page.findViewById(R.id.tv_month_increase);
        AppHost.idleUntil(() -> "0.00%".contentEquals(change.getText()), 10000);
        assertTrue(AppHost.describe(analysis), AppHost.seen(AppHost.text(analysis, "近1月涨幅")) && AppHost.seen(change));
        analysis.findViewById(R.id.btn_third).performClick();
        AppHost.idleUntil(() -> "3".equals(AppHost.lastCall("/fund/api/drawingdata.ashx").get("type")), 10000);
        AppHost.idle(500);
        assertEquals("0.00%", change.getText().toString());
        // Its share button opens the share sheet for the analysis that the answer names.
        AppHost.tap(page.findViewById(R.id.fund_titleShareBtn));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet != null && sheet.isShowing() && AppHost.shows(sheet.getContentView(), "微信好友"));
    }
}
