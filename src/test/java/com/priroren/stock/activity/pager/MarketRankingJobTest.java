package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the quote tab's 市场 page, 港股, the user taps the head of the 涨幅榜 section; the full ranking
 * opens with the stocks of the server's ranking, and a tap on its 涨跌幅 head asks for the other
 * order and shows the 跌幅榜. An index's detail ranks its constituents below the chart, on its 涨幅榜
 * and 跌幅榜 tabs. The HK and US pages' 异动 block opens the movers by kind (quotepage1121.ashx of the
 * block's type), whose row opens the stock; a kind's head opens its whole ranking, whose head turns
 * its order.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRankingJobTest {

    @Test
    public void theGainersHeadOpensTheFullRankingWhichTurnsItsOrder() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        AppHost.idleUntil(() -> listShowing(quote.findViewById(R.id.marketViewPager), "恒生指数") != null, 10000);
        RecyclerView hk = listShowing(quote.findViewById(R.id.marketViewPager), "恒生指数");
        AppHost.idleUntil(() -> (hk.getAdapter() != null && hk.getAdapter().getItemCount() > 3), 10000);
        // The sections of hkquote/quotedata/quotepage1121.ashx.json follow the page's head.
        hk.scrollToPosition(2);
        AppHost.idleUntil(() -> AppHost.shows(hk, "涨幅榜"), 5000);
        // The page asks again as it shows; its answer lands before the user's next tap.
        AppHost.idle(1500);

        headOf(hk, "涨幅榜").performClick();
        Activity ranking = AppHost.follow(quote, 5000);
        assertEquals(StockRankingNewActivity.class, ranking.getClass());
        RecyclerView list = ranking.findViewById(R.id.dataListView);
        // quotepage1121.ashx@pagesize=20.json: the ranking in its first order (dir 0), from its top.
        AppHost.idleUntil(() -> AppHost.shows(list, "腾讯控股"), 10000);
        list.scrollToPosition(0);
        AppHost.idleUntil(() -> AppHost.shows(list, "理想汽车-W"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "理想汽车-W"));
        assertTrue(AppHost.shows(ranking.getWindow().getDecorView(), "涨幅榜"));

        ranking.findViewById(R.id.up_or_down_tv).performClick();
        // quotepage1121.ashx@dir=1.json: the other order.
        AppHost.idleUntil(() -> AppHost.shows(list, "京东集团-SW"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "京东集团-SW"));
        assertFalse(AppHost.shows(list, "理想汽车-W"));
        assertTrue(AppHost.shows(ranking.getWindow().getDecorView(), "跌幅榜"));
    }

    @Test
    public void aTurnoverRankingShowsTheTradedValuesUnderItsOwnHead() throws Exception {
        AppHost.server();
        // As the HK page's 成交额榜 head opens it: HK rankings of type 8 (and 11) rank by turnover.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(8);
        request.setHKOrUS(0);
        Activity ranking = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), StockRankingNewActivity.class)
                .putExtra("initRequest", request));
        View list = ranking.findViewById(R.id.dataListView);
        // quotepage1121.ashx@type=8.json
        AppHost.idleUntil(() -> AppHost.shows(list, "152.3亿"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "152.3亿"));
        assertFalse(AppHost.shows(list, "+1.59%"));
        assertEquals("成交额", ((TextView) ranking.findViewById(R.id.up_or_down_tv)).getText().toString());
    }

    @Test
    public void theHkAndUsMoversOpenTheirListsWhoseRowOpensTheStock() throws Exception {
        Activity hk = movers(0);
        View hkRoot = hk.getWindow().getDecorView();
        assertTrue(AppHost.describe(hkRoot), AppHost.shows(hkRoot, "异动股票榜") && AppHost.shows(hkRoot, "快速拉升")
                && AppHost.shows(hkRoot, "152.3亿") && AppHost.shows(hkRoot, "+2.61%"));
        // 快速跳水's head opens its whole ranking (type 12, subtype 3: the records of
        // hkquote/quotedata/changestocks.json), in the section's order (dir 1): the fastest fall first.
        AppHost.rowShowing(hk.findViewById(R.id.dataListView), R.id.tv_header_title, "快速跳水").performClick();
        Activity dives = AppHost.follow(hk, 5000);
        assertEquals(StockRankingNewActivity.class, dives.getClass());
        View dive = dives.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(dive, "中国移动"), 10000);
        assertTrue(AppHost.describe(dive), IndustryJobTest.above(dive, "美团-W", "京东集团-SW")
                && IndustryJobTest.above(dive, "京东集团-SW", "中国移动"));
        assertEquals("跌速", ((TextView) dives.findViewById(R.id.up_or_down_tv)).getText().toString());
        // Its head asks for the other order (dir 0).
        AppHost.tap(dives.findViewById(R.id.up_or_down_tv));
        AppHost.idleUntil(() -> IndustryJobTest.above(dive, "中国移动", "美团-W"), 10000);
        assertTrue(AppHost.describe(dive), IndustryJobTest.above(dive, "京东集团-SW", "美团-W"));
        AppHost.tap(AppHost.rowShowing(dive, R.id.name_code_tv, "美团-W"));
        View meituan = AppHost.follow(dives, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(meituan, "158.30"), 10000);
        assertTrue(AppHost.describe(meituan), AppHost.shows(meituan, "-1.31%"));
        hk.finish();

        // 特斯拉's detail: its snapshot, found by its code in usquote/quotedata/snapshots.json.
        Activity us = movers(1);
        View row = AppHost.rowShowing(us.findViewById(R.id.dataListView), R.id.name_code_tv, "特斯拉");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "356.8亿") && AppHost.shows(row, "TSLA"));
        AppHost.tap(row);
        Activity detail = AppHost.follow(us, 5000);
        View tesla = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(tesla, "422.30"), 10000);
        assertTrue(AppHost.describe(tesla), AppHost.shows(tesla, "+2.69%") && AppHost.shows(tesla, "特斯拉"));
    }

    /** The quote tab's HK (0) or US (1) market page: its movers' block opens their lists, all shown. */
    private static Activity movers(int market) throws Exception {
        QuoteNewActivity quote = AppHost.market(market);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(market);
        AppHost.idleUntil(() -> AppHost.shown(page, R.id.transaction_rllayout) != null, 10000);
        AppHost.shown(page, R.id.transaction_rllayout).performClick();
        Activity movers = AppHost.follow(quote, 5000);
        assertEquals(HKUSTransactionActivity.class, movers.getClass());
        AppHost.idleUntil(() -> AppHost.shows(movers.findViewById(R.id.dataListView), "成交额排行"), 10000);
        return movers;
    }

    /** The recycler under this view that shows this text. */
    private static RecyclerView listShowing(View root, String text) {
        if (root instanceof RecyclerView && AppHost.shows(root, text)) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The tappable row of the section head with this title. */
    private static View headOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView head = list.getChildAt(i).findViewById(R.id.tv_header_title);
            if (head != null && title.contentEquals(head.getText())) {
                return list.getChildAt(i).findViewById(R.id.rlayout);
            }
        }
        throw new AssertionError(AppHost.describe(list));
    }

    @Test
    public void anIndexsDetailRanksItsConstituents() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        ViewGroup cards = page.findViewById(R.id.headerLayout);
        AppHost.idleUntil(() -> AppHost.shows(cards, "恒生指数"), 10000);
        // Its index card, the change and rate read inside the window.
        View card = cards.getChildAt(0);
        // The screen drawn a second later, as the user sees it: the tabs' pagers have settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.screenshot(quote, new File("target/hk-market.png"));
        assertTrue(AppHost.describe(card), AppHost.seen(card.findViewById(R.id.riseFall)) && AppHost.seen(card.findViewById(R.id.changeRate)));
        card.performClick();
        Activity detail = AppHost.follow(quote, 5000);
        // Below the chart (hkquote/quotedata/markshare.ashx@code=1000001.json), its first tab:
        // hkquote/quotedata/markcomponent0503.ashx@type=0.json.
        View tab = detail.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(tab, "小米集团-W"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "+3.80%") && AppHost.shows(tab, "美团-W"));
        assertTrue(above(AppHost.text(tab, "小米集团-W"), AppHost.text(tab, "美团-W")));
        // Its second tab, 跌幅榜: hkquote/quotedata/markcomponent0503.ashx@type=1.json, fallers first.
        View tabs = detail.findViewById(R.id.tabSegment);
        assertTrue(AppHost.describe(tabs), AppHost.shows(tabs, "涨幅榜") && AppHost.shows(tabs, "跌幅榜"));
        AppHost.text(tabs, "跌幅榜").performClick();
        AppHost.idleUntil(() -> "1".equals(AppHost.lastCall("/hkquote/quotedata/markcomponent0503.ashx").get("type"))
                && AppHost.shows(tab, "美团-W"), 10000);
        AppHost.idle(300);
        assertTrue(AppHost.describe(tab), above(AppHost.text(tab, "美团-W"), AppHost.text(tab, "小米集团-W")));
    }

    /** Whether the first text is drawn above the second. */
    private static boolean above(TextView first, TextView second) {
        int[] one = new int[2];
        int[] two = new int[2];
        first.getLocationInWindow(one);
        second.getLocationInWindow(two);
        return one[1] < two[1];
    }
}
