package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the quote tab's 市场 page 港股 the user taps 窝轮牛熊; the warrants show, and on the 牛熊证 tab
 * the callable bull and bear contracts, one's detail its 资金 flows and its terms on the 资料 tab; a warrant's its 资金 flows. A stock's detail lists its warrants on its 窝轮 tab, whose
 * 更多 opens them all, with their type and expiry filters.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesJobTest {

    /** The quote tab's 市场 page 港股, then its 窝轮牛熊 entry. */
    private static Activity openWarrantsAndBullBearContracts() throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        // The page asks again as it shows; its answer lands before the user's next tap.
        AppHost.idle(1500);
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        AppHost.idleUntil(() -> page.findViewById(R.id.nest_round_ralayout) != null, 10000);
        page.findViewById(R.id.nest_round_ralayout).performClick();
        return AppHost.follow(quote, 5000);
    }

    @Test
    public void theWarrantEntryShowsWarrantsAndBullBearContracts() throws Exception {
        Activity derivatives = openWarrantsAndBullBearContracts();
        assertEquals(HKStockDerivativesActivity.class, derivatives.getClass());
        ViewGroup tabs = derivatives.findViewById(R.id.pager);
        // hkquote/quotedata/typelists.json, the record of type 3, subtype 0: the warrants.
        View warrants = tabs.getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(warrants, "腾讯摩通六甲购A"), 10000);
        assertTrue(AppHost.describe(warrants), AppHost.shows(warrants, "+8.77%") && AppHost.shows(warrants, "窝轮成交额榜")
                && AppHost.shows(warrants, "学窝轮：认购与认沽"));

        AppHost.text(derivatives.findViewById(R.id.tabs), "牛熊证").performClick();
        // The record of type 3, subtype 1: the bull and bear contracts.
        View cbbc = tabs.getChildAt(1);
        AppHost.idleUntil(() -> AppHost.shows(cbbc, "恒指瑞银六甲牛P"), 10000);
        assertTrue(AppHost.describe(cbbc), AppHost.shows(cbbc, "恒指法兴六乙熊M") && !AppHost.shows(cbbc, "腾讯摩通六甲购A"));

        // A contract's detail: its 资料 tab (hkquote/basicdata/warrantbrief.ashx, its record of warrants.json).
        AppHost.rowShowing(cbbc, R.id.name_code_tv, "恒指法兴六乙熊M").performClick();
        Activity detail = AppHost.follow(derivatives, 5000);
        View detailTabs = detail.findViewById(R.id.tabSegment);
        // Its 资金 tab, first: its own record of hkquote/quotedata/fundsflows.json.
        AppHost.idleUntil(() -> AppHost.shows(detail.findViewById(R.id.bottomPager), "资金流入:1356.74(万港元)"), 10000);
        assertTrue(AppHost.describe(detail.findViewById(R.id.bottomPager)), AppHost.shows(detail.findViewById(R.id.bottomPager), "资金流入:1356.74(万港元)"));
        AppHost.idleUntil(() -> AppHost.text(detailTabs, "资料") != null, 10000);
        AppHost.text(detailTabs, "资料").performClick();
        View brief = detail.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(brief, "收回价"), 10000);
        assertTrue(AppHost.describe(brief), AppHost.shows(brief, "28,000.00") && AppHost.shows(brief, "18.9倍"));
        detail.finish();

        AppHost.text(derivatives.findViewById(R.id.tabs), "窝轮").performClick();
        // A warrant's row opens its detail at the row's price, its 资料 its terms (its record of hkquote/quotedata/warrants.json).
        AppHost.rowShowing(warrants, R.id.name_code_tv, "腾讯摩通六甲购A").performClick();
        Activity warrant = AppHost.follow(derivatives, 5000);
        AppHost.idleUntil(() -> AppHost.shows(warrant.getWindow().getDecorView(), "0.186"), 10000);
        // Its 资金 tab, first: its own record of hkquote/quotedata/fundsflows.json.
        View fund = warrant.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(fund, "资金流入:6408.30(万港元)"), 10000);
        assertTrue(AppHost.describe(fund), AppHost.shows(fund, "资金流出:6091.70(万港元)") && AppHost.shows(fund, "单位(万港元)"));
        AppHost.text(warrant.findViewById(R.id.tabSegment), "资料").performClick();
        AppHost.idleUntil(() -> AppHost.shows(warrant.findViewById(R.id.bottomPager), "摩根大通"), 10000);
        assertTrue(AppHost.describe(warrant.findViewById(R.id.bottomPager)), AppHost.shows(warrant.findViewById(R.id.bottomPager), "560.00"));
    }

    @Test
    public void aRefreshAnsweredAfterATabTurnEndsOnItsOwnTab() throws Exception {
        Activity derivatives = openWarrantsAndBullBearContracts();
        ViewGroup tabs = derivatives.findViewById(R.id.pager);
        View warrants = tabs.getChildAt(0);
        AppHost.idleUntil(() -> AppHost.shows(warrants, "腾讯摩通六甲购A"), 10000);
        // The user pulls the warrants down to refresh them and turns to 牛熊证 before the answer came.
        ViewGroup list = warrants.findViewById(R.id.dataListView);
        AppHost.settle(list);
        Rect at = new Rect();
        assertTrue(AppHost.seen(list) && list.getGlobalVisibleRect(at));
        View window = list.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.top + 10, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, at.centerX(), at.top + 10 + 40 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at.centerX(), at.top + 410, 0));
        View header = list.getChildAt(0);
        assertTrue(header.getLayoutParams().height > 0);
        AppHost.text(derivatives.findViewById(R.id.tabs), "牛熊证").performClick();
        View cbbc = tabs.getChildAt(1);
        AppHost.idleUntil(() -> AppHost.shows(cbbc, "恒指瑞银六甲牛P") && header.getLayoutParams().height == 0, 10000);
        // The warrants' answer ended their refresh; the 牛熊证 tab shows only its own.
        assertEquals(0, header.getLayoutParams().height);
        assertTrue(AppHost.describe(cbbc), AppHost.shows(cbbc, "恒指瑞银六甲牛P") && !AppHost.shows(cbbc, "腾讯摩通六甲购A"));
    }

    @Test
    public void aStocksWarrantTabOpensAllItsWarrants() throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        View watchlist = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.rowShowing(watchlist, R.id.name_code_tv, "腾讯控股") != null, 10000);
        AppHost.rowShowing(watchlist, R.id.name_code_tv, "腾讯控股").performClick();
        Activity detail = AppHost.follow(quote, 5000);
        View tabs = detail.findViewById(R.id.tabSegment);
        AppHost.idleUntil(() -> AppHost.text(tabs, "窝轮") != null, 10000);
        AppHost.text(tabs, "窝轮").performClick();
        // hkquote/quotedata/warrantlist.ashx.json: 腾讯's twelve warrants of warrants.json, the tab shows ten.
        View tab = detail.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(tab, "腾讯瑞信八甲购E"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "-9.86%") && !AppHost.shows(tab, "腾讯东亚八乙沽D"));

        AppHost.shown(tab, R.id.moreBtn).performClick();
        Activity all = AppHost.follow(detail, 5000);
        assertEquals(WarrantsListActivity.class, all.getClass());
        View list = all.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "腾讯摩通六甲购A"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "1.25亿") && AppHost.seen(AppHost.text(list, "腾讯摩通六甲购A")));
        // Its filters read their words, and the type filter's choices show.
        View screen = all.getWindow().getDecorView();
        assertTrue(AppHost.seen(AppHost.text(screen, "类型")) && AppHost.seen(AppHost.text(screen, "到期时间")));
        all.findViewById(R.id.warrantsTypeBtn).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.idle(100);
        assertTrue(AppHost.describe(types.getContentView()), AppHost.seen(AppHost.text(types.getContentView(), "认沽")));
    }
}
