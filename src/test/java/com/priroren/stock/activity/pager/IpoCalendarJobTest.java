package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the quote tab's 市场 pages the user opens 新股日历: on the 沪深 page the day's subscriptions
 * and listings, then one new stock's terms and, from its name, its detail; on the US page the
 * coming IPOs and the recent ones.
 */
@RunWith(RobolectricTestRunner.class)
public class IpoCalendarJobTest {

    @Test
    public void theHsCalendarShowsTheNewStocksAndOnesTerms() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "今日1只新股申购"), 10000);
        page.findViewById(R.id.newStockCalenderLayout).performClick();
        Activity calendar = AppHost.follow(quote, 5000);
        assertEquals(NewStockCalendarListActivity.class, calendar.getClass());
        View list = calendar.findViewById(R.id.dataListView);
        // msg/stock/newstockcalendar.ashx.json: the groups, each under its title and column heads.
        AppHost.idleUntil(() -> AppHost.shows(list, "华联科技"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "今日申购") && AppHost.shows(list, "732791")
                && AppHost.shows(list, "可申购上限") && AppHost.shows(list, "1.20万股"));

        AppHost.rowShowing(list, R.id.newStockName, "华联科技").findViewById(R.id.itemLayout).performClick();
        Activity terms = AppHost.follow(calendar, 5000);
        assertEquals(NewStockCalendarDetails.class, terms.getClass());
        View root = terms.getWindow().getDecorView();
        // msg/stock/ipos.json, the record of purchase code 732791.
        AppHost.idleUntil(() -> AppHost.shows(root, "电子元器件的研发、生产和销售"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "603791") && AppHost.shows(root, "4,300万股"));

        // The terms' name opens the new stock's detail: its snapshot by the record's innercode and
        // market (aquote/quotedata/newstocks.json), not yet listed.
        AppHost.tap(terms.findViewById(R.id.stockName));
        Activity detail = AppHost.follow(terms, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        View stock = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(stock, "未上市"), 10000);
        assertTrue(AppHost.describe(stock), AppHost.shows(stock, "华联科技") && AppHost.shows(stock, "603791"));
    }

    @Test
    public void theUsCalendarShowsComingAndRecentIpos() throws Exception {
        QuoteNewActivity quote = AppHost.market(1);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(1);
        AppHost.idleUntil(() -> AppHost.shows(page, "新股日历：今日无上市"), 10000);
        page.findViewById(R.id.newStockCalenderLayout).performClick();
        Activity calendar = AppHost.follow(quote, 5000);
        assertEquals(USStockCalendarListActivity.class, calendar.getClass());
        ViewGroup tabs = calendar.findViewById(R.id.vp_us_calendar);
        // usquote/basicdata/IPOList.ashx@type=0.json: the coming IPOs.
        View coming = tabs.getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(coming, "Nova Robotics"), 10000);
        assertTrue(AppHost.describe(coming), AppHost.shows(coming, "$16.00-18.00") && AppHost.shows(coming, "12-18"));

        ((TabLayout) calendar.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // usquote/basicdata/IPOList.ashx.json: the listed ones, with their gains since.
        View recent = tabs.getChildAt(1);
        AppHost.idleUntil(() -> AppHost.shows(recent, "Arcline Energy"), 10000);
        assertTrue(AppHost.describe(recent), AppHost.shows(recent, "+30.71%") && AppHost.shows(recent, "27.45"));

        // Its row opens its detail at that price (usquote/quotedata/snapshots.json), its 资料 its own (statics1207s.json).
        AppHost.tap(AppHost.rowShowing(recent, R.id.text1, "Arcline Energy"));
        Activity detail = AppHost.follow(calendar, 5000);
        AppHost.idleUntil(() -> AppHost.shows(detail.getWindow().getDecorView(), "27.45"), 10000);
        AppHost.text(detail.findViewById(R.id.tabSegment), "资料").performClick();
        View profile = detail.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(profile, "Arcline Energy, Inc."), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "储能设备"));
    }
}
