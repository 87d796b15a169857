/*
 * Four Robolectric tests walk the ETF screens and check the text each one shows from the app's
 * canned answers. Each test follows the same rhythm: it waits with AppHost.idleUntil for a view or
 * a text to appear, clicks it, gets the next activity from AppHost.follow, then asserts that
 * activity's class and what it lists. The agreement test goes further: it finds the dialog
 * fragment tagged "protocol" and sends it key presses through press, which idles after each press
 * so that the screen's state has changed before the asserts run.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the quote tab's 市场 pages the user opens 热门ETF: on the HK page its sections, then one
 * section's full ranking; on the US page the ETF kinds, then one kind's ETFs. A logged-in user
 * opens the 发现 tab's ETF优选服务 and its ETFs; for a user with an HK/US account its 立即开通 shows
 * the agreement, which the Back key leaves and other keys keep open.
 */
@RunWith(RobolectricTestRunner.class)
public class EtfJobTest {

    @Test
    public void theHkHotEtfsOpenASectionsRanking() throws Exception {
        QuoteNewActivity quote = AppHost.market(0);
        // Child 0 of the market pager is the page whose ETF entry is clicked. That entry exists
        // only once the page has loaded, which is why the test waits for it before clicking.
        View page = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        AppHost.idleUntil(() -> page.findViewById(R.id.etf_ralayou) != null, 10000);
        page.findViewById(R.id.etf_ralayou).performClick();
        Activity etfs = AppHost.follow(quote, 5000);
        assertEquals(HKHotETFActivity.class, etfs.getClass());
        View list = etfs.findViewById(R.id.dataListView);
        // hkquote/quotedata/hotetf.json: the sections (type 2 without a subtype).
        AppHost.idleUntil(() -> AppHost.shows(list, "盈富基金"), 10000);
        // AppHost.describe(list) is the assertion message, so a failure prints what the list
        // actually showed rather than only false.
        assertTrue(AppHost.describe(list), AppHost.shows(list, "48.2亿") && AppHost.shows(list, "涨幅榜"));

        AppHost.rowShowing(list, R.id.tv_header_title, "成交活跃").performClick();
        Activity ranking = AppHost.follow(etfs, 5000);
        assertEquals(StockRankingNewActivity.class, ranking.getClass());
        View rows = ranking.findViewById(R.id.dataListView);
        // hkquote/quotedata/etfrankings.json, the record of subtype 1.
        AppHost.idleUntil(() -> AppHost.shows(rows, "恒生中国企业"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "9.3亿"));
        // The ranking opened from the 成交活跃 section must label its figure column 成交额. This
        // separates it from a ranking of another section.
        assertEquals("成交额", ((TextView) ranking.findViewById(R.id.up_or_down_tv)).getText().toString());
    }

    @Test
    public void theUsHotEtfsOpenAKindsEtfs() throws Exception {
        QuoteNewActivity quote = AppHost.market(1);
        // The US page is child 1 of the pager, and its list is a RecyclerView, so only the rows on
        // screen exist as views.
        RecyclerView page = (RecyclerView) ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(1).findViewById(R.id.dataListView);
        // Waiting for more than three items makes sure position 2 exists before the list scrolls
        // to it.
        AppHost.idleUntil(() -> page.getAdapter().getItemCount() > 3, 10000);
        page.scrollToPosition(2);
        // Scrolling alone does not bind the row at once, so the test waits for the 热门ETF header to
        // actually show.
        AppHost.idleUntil(() -> AppHost.rowShowing(page, R.id.tv_header_title, "热门ETF") != null, 5000);
        // The click goes to the header's rlayout child, not to the whole row.
        AppHost.rowShowing(page, R.id.tv_header_title, "热门ETF").findViewById(R.id.rlayout).performClick();
        Activity etfs = AppHost.follow(quote, 5000);
        assertEquals(USHotETFActivity.class, etfs.getClass());
        View list = etfs.findViewById(R.id.dataListView);
        // usquote/quotedata/quotepage1121.ashx@type=7.json: the kinds and the hot ETFs.
        AppHost.idleUntil(() -> AppHost.shows(list, "纳指100ETF"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "股票ETF成交榜") && AppHost.shows(list, "ETF是在交易所上市交易的指数基金"));

        ((View) AppHost.text(list, "债券").getParent()).performClick();
        Activity kind = AppHost.follow(etfs, 5000);
        assertEquals(USHotETFDetailActivity.class, kind.getClass());
        View rows = kind.findViewById(R.id.dataListView);
        // usquote/quotedata/etfkinds.json, the record of subtype 2.
        AppHost.idleUntil(() -> AppHost.shows(rows, "20年期美债ETF"), 10000);
        // The negative check shows that the kind's screen lists only its own ETFs, not the hot
        // list from the previous screen.
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "-0.12%") && !AppHost.shows(rows, "纳指100ETF"));
    }

    @Test
    public void theEtfServiceShowsItsEtfs() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        // The test never selects the discover screen itself. It waits until the group's current
        // activity is that screen before using it.
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 10000);
        Activity discover = group.getCurrentActivity();
        View entry = AppHost.shown(discover.getWindow().getDecorView(), R.id.foreign_account_or_open_account);
        assertTrue(AppHost.describe(entry), AppHost.seen(AppHost.text(entry, "ETF优选")));
        entry.performClick();
        Activity service = AppHost.follow(discover, 5000);
        assertEquals(ETFOperationActivity.class, service.getClass());
        View list = service.findViewById(R.id.dataListView);
        // hkquote/quotedata/etftoplist.ashx.json
        AppHost.idleUntil(() -> AppHost.shows(list, "盈富基金"), 10000);
        // Besides the rows, the 立即开通 button and the 涨跌幅 column header must be visible, not merely
        // present in the view tree.
        assertTrue(AppHost.describe(list), AppHost.shows(list, "南方恒生科技") && AppHost.shows(list, "+1.14%")
                && AppHost.seen(AppHost.text(list, "立即开通")) && AppHost.seen(AppHost.text(list, "涨跌幅")));
    }

    @Test
    public void theAgreementStaysOnOtherKeysAndBackLeavesIt() throws Exception {
        // 股友9100666 has the HK/US account 80126688, so 立即开通 shows him the agreement.
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 10000);
        Activity discover = group.getCurrentActivity();
        AppHost.shown(discover.getWindow().getDecorView(), R.id.foreign_account_or_open_account).performClick();
        FragmentActivity service = (FragmentActivity) AppHost.follow(discover, 5000);
        View start = service.findViewById(R.id.tv_etf_start);
        // The test waits for both a clickable button and a loaded list, so the tap happens when
        // the button accepts it.
        AppHost.idleUntil(() -> start.isClickable() && AppHost.shows(service.findViewById(R.id.dataListView), "盈富基金"), 10000);
        AppHost.tap(start);
        // The short idle lets the dialog fragment be added, so that findFragmentByTag finds it
        // under "protocol".
        AppHost.idle(100);
        Dialog agreement = ((DialogFragment) service.getSupportFragmentManager().findFragmentByTag("protocol")).getDialog();
        assertTrue(AppHost.shows(agreement.getWindow().getDecorView(), "ETF投资有风险"));

        // A volume key leaves the agreement and its screen open.
        press(agreement, KeyEvent.KEYCODE_VOLUME_DOWN);
        // After the volume key, both the screen and the agreement stay in place.
        assertFalse(service.isFinishing());
        assertTrue(agreement.isShowing());
        // Back leaves the screen.
        press(agreement, KeyEvent.KEYCODE_BACK);
        // Back finishes the whole service screen, not only the dialog.
        assertTrue(service.isFinishing());
    }

    /**
     * Sends one key press as a down event followed by an up event. It then idles 100 ms so the
     * dialog's handling has run before the caller checks it.
     */
    private static void press(Dialog dialog, int key) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        AppHost.idle(100);
    }
}
