package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.time.Duration;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding funds: 发现's top banner (type 403) opens the fund shop (fund/fundfind001.ashx), whose
 * ranking opens on 股票型's funds and switches by fund type (fquote/OPF/nopfhomepage.ashx, the funds of fund/funds.json of
 * that type) and whose 更多排名 opens the ranking lists on that type, ranked by the period chosen
 * (each fund's own return of it, the best first); its 主题基金 lists the themes
 * (fund/themetype.ashx), a theme or the 投资热点 row its funds (fund/getthemeinfo.ashx, by tID from fund/themes.json), and
 * 领涨板块, in its head and its 更多, the sectors (fquote/industry/industryrisefall.ashx) and a sector's funds
 * (stockrisefall.ashx) with their figures of the period chosen; the virtual account's 去买入 searches funds
 * (stock/searchstock.ashx@market=8.json: the funds of fund/funds.json whose code or name holds q),
 * whose 最近浏览 lists the funds whose pages were seen, the last first (fquote/OPF/opfgetbasicsbyinnercode.ashx;
 * each fund's page from fquote/OPF/nopfquotedata.ashx and nopfbasicinfo.ashx, by its code)
 * and its 基金教程 shows the money fund (fund/moneyfund.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class FundFindJobTest {

    @Test
    public void theFundShopRanksFundsByType() throws Exception {
        Activity shop = openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "混合型"), 10000);
        ListView list = listIn(root);
        // The first list: the selected 股票型's funds, each with its 近三月 return that the head names.
        list.setSelection(1);
        AppHost.idleUntil(() -> ranked(list, "恒信科技股票") != null, 10000);
        View first = ranked(list, "恒信科技股票");
        assertTrue(AppHost.describe(list), AppHost.shows(first, "近三月收益") && AppHost.shows(first, "8.15%")
                && AppHost.shows(list, "启明消费股票") && !AppHost.shows(list, "中证红利指数"));
        list.setSelection(0);
        AppHost.idleUntil(() -> AppHost.shows(root, "混合型"), 10000);
        View mixed = AppHost.text(root, "混合型");
        AppHost.reveal(mixed);
        AppHost.tap(mixed);
        // The finger drags the tabs to the list's top: the type's rows stand right under them.
        View tabs = shop.findViewById(R.id.rg_fund_type);
        int[] at = new int[2];
        int[] top = new int[2];
        tabs.getLocationInWindow(at);
        list.getLocationInWindow(top);
        list.scrollListBy(at[1] - top[1]);
        AppHost.idleUntil(() -> AppHost.shows(list, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "000101") && !AppHost.shows(list, "启明消费股票"));
        View row = ranked(list, "远航成长混合");
        assertTrue(AppHost.seen(row) && AppHost.seen(mixed));
        assertEquals(tabs.getHeight(), row.getTop());

        list.setSelection(0);
        AppHost.idle(300);
        View more = shop.findViewById(R.id.rankingMoreLayout);
        AppHost.reveal(more);
        AppHost.tap(more);
        Activity ranking = AppHost.follow(shop, 5000);
        View pages = ranking.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(pages, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(pages), AppHost.shows(pages, "000101") && AppHost.shows(pages, "+1.07%"));

        // 股票型 by 近一月, then by 成立以来: each fund's own return of that period, the best first.
        AppHost.tap(AppHost.text(pages, "股票型"));
        AppHost.idleUntil(() -> AppHost.shows(pages, "恒信科技股票"), 10000);
        choosePeriod(ranking, "近一月");
        AppHost.idleUntil(() -> AppHost.shows(pages, "+5.10%"), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows' layout
        assertTrue(AppHost.describe(pages), above(pages, "启明消费股票", "恒信科技股票")
                && AppHost.shows(AppHost.rowShowing(pages, R.id.stockName, "恒信科技股票"), "+3.42%"));
        // The periods, opened again, mark the one chosen.
        AppHost.tap(ranking.findViewById(R.id.changeRateRankingLayout));
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(ranking.getResources().getColor(R.color.color_fund_main),
                AppHost.text(periods.getContentView(), "近一月").getCurrentTextColor());
        periods.dismiss();
        choosePeriod(ranking, "成立以来");
        AppHost.idleUntil(() -> AppHost.shows(pages, "+134.10%"), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows' layout
        assertTrue(AppHost.describe(pages), above(pages, "恒信科技股票", "启明消费股票")
                && AppHost.shows(AppHost.rowShowing(pages, R.id.stockName, "启明消费股票"), "+20.60%"));

        // 指数型, then 债券型 before 指数型's list came: each type's page lists its own funds.
        AppHost.text(pages, "指数型").performClick();
        AppHost.text(pages, "债券型").performClick();
        AppHost.idleUntil(() -> AppHost.shows(pages, "安泰稳健债券") && AppHost.shows(pages, "中证红利指数"), 10000);
        View index = AppHost.rowShowing(pages, R.id.stockName, "中证红利指数");
        View bond = AppHost.rowShowing(pages, R.id.stockName, "安泰稳健债券");
        assertTrue(AppHost.describe(pages), index != null && bond != null && index.getParent() != bond.getParent());
    }

    /** 收益排行's period choice: its title opens the periods, of which this one is tapped. */
    private static void choosePeriod(Activity ranking, String period) {
        AppHost.tap(ranking.findViewById(R.id.changeRateRankingLayout));
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(AppHost.text(periods.getContentView(), period));
    }

    /** Whether the ranking row of fund a lies above that of fund b. */
    private static boolean above(View pages, String a, String b) {
        return AppHost.rowShowing(pages, R.id.stockName, a).getTop() < AppHost.rowShowing(pages, R.id.stockName, b).getTop();
    }

    @Test
    public void themesTopicsAndSectorsListTheirFunds() throws Exception {
        Activity shop = openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "主题基金"), 10000);
        // 领涨板块 by 日涨幅, then by 近一周: each sector's row names its leading fund of that period, with
        // its own figure, in the head; in 更多, the sectors' figures of that period.
        ViewGroup head = shop.findViewById(R.id.list_risedown_container);
        AppHost.idleUntil(() -> AppHost.shows(head, "恒信科技股票"), 10000);
        assertTrue(AppHost.describe(head), AppHost.shows(sector(head, "恒信科技股票"), "1.25%"));
        View period = shop.findViewById(R.id.tv_fund_risedown_tips);
        AppHost.reveal(period);
        AppHost.tap(period);
        AppHost.tap(AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "近一周"));
        AppHost.idleUntil(() -> AppHost.shows(head, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(head), AppHost.shows(sector(head, "远航成长混合"), "2.36%") && !AppHost.shows(head, "安泰稳健债券"));
        ((View) AppHost.text(root, "主题基金").getParent()).performClick();
        Activity grid = AppHost.follow(shop, 5000);
        View themes = grid.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(themes, "科技创新"), 10000);
        ((View) AppHost.text(themes, "科技创新").getParent()).performClick();
        View topic = AppHost.follow(grid, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(topic, "── 硬科技的长期机会 ──"), 10000);
        assertTrue(AppHost.describe(topic), AppHost.shows(topic, "恒信科技股票（000102）") && AppHost.shows(topic, "+20.05%"));
        ((View) AppHost.text(themes, "红利价值").getParent()).performClick();
        View dividend = AppHost.follow(grid, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(dividend, "── 高股息的稳健回报 ──"), 10000);
        assertTrue(AppHost.describe(dividend), AppHost.shows(dividend, "中证红利指数（000104）") && AppHost.shows(dividend, "+10.20%"));

        tap(AppHost.text(root, "科技创新主题"));
        View hot = AppHost.follow(shop, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(hot, "精选重仓芯片、软件与高端制造的基金"), 10000);
        assertTrue(AppHost.describe(hot), AppHost.shows(hot, "恒信科技股票") && AppHost.shows(hot, "20.05%"));

        shop.findViewById(R.id.risedownMoreLayout).performClick();
        Activity sectors = AppHost.follow(shop, 5000);
        View rows = sectors.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(rows, "银行"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "领涨板块") && AppHost.shows(rows, "+4.62%"));
        ((View) AppHost.text(rows, "电子").getParent()).performClick();
        View funds = AppHost.follow(sectors, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(funds, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(funds), AppHost.shows(funds, "电子") && AppHost.shows(funds, "2.3410")
                && AppHost.shows(AppHost.rowShowing(funds, R.id.name_code_tv, "恒信科技股票"), "+1.88%"));
    }

    @Test
    public void theVirtualAccountsSearchFindsFundsByNameOrCode() throws Exception {
        // Two funds' pages seen first (恒信科技股票, then 启明消费股票, from the shop's list), which the
        // search's 最近浏览 then lists, the last seen first; each page its own figures, its 近三月收益 its r5.
        AppHost.logIn();
        Activity shop = openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "模拟基金"), 10000);
        ListView list = listIn(root);
        list.setSelection(1);
        AppHost.idleUntil(() -> AppHost.shows(list, "启明消费股票"), 10000);
        AppHost.tap(ranked(list, "恒信科技股票"));
        Activity fund = AppHost.follow(shop, 5000);
        AppHost.idleUntil(() -> AppHost.shows(fund.getWindow().getDecorView(), "2.3410"), 10000);
        fund.finish();
        AppHost.tap(ranked(list, "启明消费股票"));
        Activity other = AppHost.follow(shop, 5000);
        View page = other.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "1.2060") && AppHost.shows(page, "赵启明"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "+6.40") && AppHost.shows(page, "+0.86%")
                && AppHost.shows(page, "远航基金") && AppHost.shows(page, "高风险"));
        other.finish();
        list.setSelection(0);
        AppHost.idle(300);
        ((View) AppHost.text(root, "模拟基金").getParent()).performClick();
        Activity home = AppHost.follow(shop, 5000);
        home.findViewById(R.id.go_buy_in).performClick();
        Activity search = AppHost.follow(home, 5000);
        EditText box = search.findViewById(R.id.searchTextView);
        View results = search.findViewById(R.id.searchListView);

        box.setText("红利");
        AppHost.idleUntil(() -> AppHost.shows(results, "中证红利指数  ( 000104 )"), 10000);
        assertTrue(AppHost.describe(results), AppHost.shows(results, "中证红利指数  ( 000104 )"));
        box.setText("000105");
        AppHost.idleUntil(() -> AppHost.shows(results, "日日盈货币A  ( 000105 )"), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.search_stockView, "日日盈货币A  ( 000105 )"));
        assertEquals("暂不支持该基金模拟交易", ShadowToast.getTextOfLatestToast());
        box.setText("999999");
        AppHost.idleUntil(() -> "无此商品代码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("无此商品代码", ShadowToast.getTextOfLatestToast());
        // 最近浏览 lists the fund seen, with its net value and day's change; its 买入 opens its buy.
        box.setText("");
        AppHost.tap(search.findViewById(R.id.recentBtn));
        View recent = search.findViewById(R.id.recentListLayout);
        AppHost.idleUntil(() -> AppHost.shows(recent, "恒信科技股票"), 10000);
        assertTrue(AppHost.describe(recent), AppHost.shows(recent, "2.3410") && AppHost.shows(recent, "+1.25%")
                && AppHost.shows(recent, "1.2060") && top(AppHost.text(recent, "启明消费股票")) < top(AppHost.text(recent, "恒信科技股票")));
        AppHost.tap(AppHost.text(recent, "买入"));
        View buy = AppHost.follow(search, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(buy, "可用资金  1000000.00"), 10000);
        assertTrue(AppHost.describe(buy), AppHost.shows(buy, "启明消费股票"));
    }

    @Test
    public void theFundSearchStaysInFrontWithItsTradeChances() throws Exception {
        Activity home = openVirtualHome();
        home.findViewById(R.id.go_buy_in).performClick();
        Activity search = AppHost.follow(home, 5000);
        AppHost.idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 交易机会's rows, fetched at the start, are out of sight under the selected 我的自选股 until its tab is tapped.
        View trades = search.findViewById(R.id.tradeListLayout);
        AppHost.idleUntil(() -> ((ViewGroup) trades).getChildCount() > 0, 10000);
        assertTrue(AppHost.describe(search.getWindow().getDecorView()), ((ViewGroup) trades).getChildCount() > 0 && !AppHost.seen(((ViewGroup) trades).getChildAt(0)));
        AppHost.tap(search.findViewById(R.id.tradeBtn));
        AppHost.idleUntil(() -> AppHost.shows(trades, "港股老司机"), 10000);
        // Only the funds' trades (markets 19 and 20) are listed: 价值投资林's 腾讯控股 is not.
        assertTrue(AppHost.describe(trades), AppHost.shows(trades, "恒信科技股票(000102)")
                && AppHost.shows(trades, "量化小王") && !AppHost.shows(trades, "价值投资林"));
    }

    @Test
    public void theVirtualAccountsGuideShowsItsMoneyFund() throws Exception {
        Activity home = openVirtualHome();
        View root = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,000,000.00"), 10000);
        home.findViewById(R.id.btn_fund_guide).performClick();
        Activity fund = AppHost.follow(home, 5000);
        View money = fund.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(money, "20,086.40"), 10000);
        assertTrue(AppHost.describe(money), AppHost.shows(money, "货币基金") && AppHost.shows(money, "货基市值")
                && AppHost.shows(money, "86.40") && AppHost.shows(money, "更新于 2026-12-11"));
        // The screen draws: its chart of the seven days' yields (it threw on fewer).
        AppHost.screenshot(fund, File.createTempFile("moneyfund", ".png")).deleteOnExit();
    }

    @Test
    public void theFundShopsSearchFindsAKeywordTypedWithASpace() throws Exception {
        // The shop's title search: a keyword with a space after it finds the same funds.
        Activity shop = openFundShop();
        AppHost.tap(shop.findViewById(R.id.titleSearchBtn));
        Activity search = AppHost.follow(shop, 5000);
        View results = search.findViewById(R.id.searchListView);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("红利 ");
        AppHost.idleUntil(() -> AppHost.shows(results, "中证红利指数  ( 000104 )"), 10000);
        assertTrue(AppHost.describe(results), AppHost.seen(AppHost.text(results, "中证红利指数  ( 000104 )")));
    }

    /** Where the view's top lies in its window. */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The shop's ranking row of this fund (not the list's head, whose 领涨板块 may name it too). */
    static View ranked(ListView list, String fund) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()
                    && AppHost.rowShowing(row, R.id.tv_fund_ranking_fundname, fund) != null) return row;
        }
        return null;
    }

    /** The row of 领涨板块's head that names this fund. */
    private static View sector(ViewGroup head, String fund) {
        View row = AppHost.text(head, fund);
        while (row.getParent() != head) row = (View) row.getParent();
        return row;
    }

    /** Taps the view, or the nearest view around it that takes taps. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The first ListView under this view. */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** 发现's last top banner, 基金超市, opens the fund shop. */
    static Activity openFundShop() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(root, R.id.carousel_find_main) != null, 10000);
        ViewPager pager = (ViewPager) ((ViewGroup) AppHost.shown(root, R.id.carousel_find_main)).getChildAt(0);
        AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2, 10000);
        pager.setCurrentItem(2);
        AppHost.idle(300);
        View last = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() > last.getLeft()) last = pager.getChildAt(i);
        }
        last.performClick();
        Activity shop = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        return shop;
    }

    /** The fund shop's 模拟基金 opens the logged-in user's virtual fund account. */
    static Activity openVirtualHome() throws Exception {
        AppHost.logIn();
        Activity shop = openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "模拟基金"), 10000);
        ((View) AppHost.text(root, "模拟基金").getParent()).performClick();
        Activity home = AppHost.follow(shop, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shop);
        return home;
    }
}
