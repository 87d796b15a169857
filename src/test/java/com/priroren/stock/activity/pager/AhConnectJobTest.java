package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the quote tab's 市场 pages the user opens the Stock Connect lists (沪股通, 深股通, 港股通 and
 * AH股, the HK page's 港股通 entry) and the AH ranking (the 沪深 page's AH股 head), whose order
 * turns with a tap on its 溢价率 head; the 发现 tab's A股通 lists the A shares that Stock Connect reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AhConnectJobTest {

    @Test
    public void theHkConnectEntryShowsEachConnectsFlowsAndStocks() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        AppHost.idleUntil(() -> page.findViewById(R.id.hsgt_ralayout) != null, 10000);
        page.findViewById(R.id.hsgt_ralayout).performClick();
        Activity connect = AppHost.follow(quote, 5000);
        assertEquals(HSHKAHStockActivity.class, connect.getClass());
        ViewGroup tabs = connect.findViewById(R.id.pager);
        // hkquote/quotedata/quotepage1121.ashx@subtype=0.json: 沪股通, its net buying and stocks.
        View north = tabs.getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(north, "贵州茅台"), 10000);
        assertTrue(AppHost.describe(north), AppHost.shows(north, "+35.62亿") && AppHost.shows(north, "中国平安"));

        AppHost.text(connect.findViewById(R.id.tabs), "港股通").performClick();
        // @subtype=1.json: 港股通.
        View south = tabs.getChildAt(2);
        AppHost.idleUntil(() -> AppHost.shows(south, "中国移动"), 10000);
        assertTrue(AppHost.describe(south), AppHost.shows(south, "+48.90亿") && !AppHost.shows(south, "贵州茅台"));

        // The strip has scrolled with the chosen tab: the last, AH股, is in the window.
        TextView ahTab = AppHost.text(connect.findViewById(R.id.tabs), "AH股");
        assertTrue(AppHost.seen(ahTab));
        ahTab.performClick();
        // @subtype=2.json: the AH shares, H and A prices and the premium.
        View ah = tabs.getChildAt(3);
        AppHost.idleUntil(() -> AppHost.shows(ah, "建设银行"), 10000);
        assertTrue(AppHost.describe(ah), AppHost.shows(ah, "+39.52%") && AppHost.shows(ah, "6.12"));
    }

    @Test
    public void theHsAhHeadOpensTheAhRankingWhichTurnsItsOrder() throws Exception {
        QuoteNewActivity quote = AppHost.market(2);
        ListView page = (ListView) list(((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(2));
        AppHost.idleUntil(() -> page.getCount() > 3, 10000);
        page.setSelection(page.getCount() - 1 - page.getFooterViewsCount());
        AppHost.idleUntil(() -> AppHost.shows(page, "AH股"), 5000);
        View head = AppHost.rowShowing(page, R.id.subTitleView, "AH股");
        View title = head.findViewById(R.id.titleItemLayout);
        assertTrue(AppHost.describe(head), AppHost.shows(title, "AH股")); // the word is on the control tapped
        title.performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(AhRankingActivity.class, ranking.getClass());
        View list = ranking.findViewById(R.id.dataListView);
        // aquote/quotedata/ahstocklist.ashx.json: order 1 of the premium.
        AppHost.idleUntil(() -> AppHost.shows(list, "建设银行"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "+39.52%") && AppHost.shows(list, "6.12"));

        View premium = list.findViewById(R.id.updaownImg_ah);
        assertTrue(AppHost.describe(list), AppHost.seen(AppHost.text(premium, "溢价率")));
        premium.performClick();
        // aquote/quotedata/ahstocklist.ashx@type=0.json: the other order.
        AppHost.idleUntil(() -> AppHost.shows(list, "中国神华"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "-1.46%"));
        assertFalse(AppHost.shows(list, "建设银行"));
    }

    @Test
    public void theDiscoverTabsAShareConnectListsItsAShares() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity
                && AppHost.shows(group.getWindow().getDecorView(), "A股通"), 10000);
        Activity discover = group.getCurrentActivity();
        AppHost.tap(AppHost.shown(discover.getWindow().getDecorView(), R.id.contact_customer_service));
        Activity connect = AppHost.follow(discover, 5000);
        View list = connect.findViewById(R.id.dataListView);
        // quotepage1121.ashx@subtype=4.json: the A shares of 沪股通 and 深股通 under A股通's own head.
        AppHost.idleUntil(() -> AppHost.shows(list, "宁德时代"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "A股通 净买入") && AppHost.shows(list, "+47.70亿")
                && AppHost.shows(list, "贵州茅台") && !AppHost.shows(list, "腾讯控股"));
        // Its 涨跌幅 head shows from the start the order in force (dir 0, highest first): the down arrow.
        TextView head = list.findViewById(R.id.up_or_down_tv);
        assertEquals(R.drawable.market_arrow_down_blue, shadowOf(head.getCompoundDrawables()[2]).getCreatedFromResId());
        // Its row opens the stock at the row's price, with its own trading (aquote/quotedata/snapshots.json).
        AppHost.tap(AppHost.rowShowing(list, R.id.name_code_tv, "宁德时代"));
        View detail = AppHost.follow(connect, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "268.40"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "+2.05%") && AppHost.shows(detail, "57.14亿")
                && AppHost.shows(detail, "21.37万") && AppHost.shows(detail, "0.49%"));
    }

    /** The page's scrolling list. */
    private static View list(View view) {
        if (view instanceof ListView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
