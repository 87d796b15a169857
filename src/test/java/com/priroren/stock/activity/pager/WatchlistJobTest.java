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

import com.priroren.stock.R;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * On the quote tab, 腾讯控股's row in the 自选 list shows its change and its 融 and 空 tags, as its
 * snapshot's isfinancial and isshortsell say (贵州茅台 融 alone, 苹果 neither), and no 持仓 tag, as
 * this user holds it in no account (股友9100666's broker account does); a long press on it
 * removes it; the quote tab's search finds it again by part of its name (腾讯), the result's add
 * button adds it back, and the 自选 list shows it again; its 涨跌幅 header then sorts the list by
 * change, high to low and again low to high (the rows' rates from quotes.json). Back from its
 * detail, the list subscribes its stocks on the quote socket again: a tick pushed then shows in
 * its row.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

    @Test
    public void aStockRemovedFromTheWatchlistIsFoundByNameAndAddedBack() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        View root = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯控股"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "腾讯控股") && AppHost.shows(root, "贵州茅台"));
        // Its change and its tags, seen once the quotes that the socket pushes have flashed.
        AppHost.idle(1500);
        View tencent = AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "腾讯控股");
        // Its price and change after the push are those of its detail (its snapshot): 512.50, 1.59%.
        assertTrue(AppHost.describe(tencent), AppHost.shows(tencent, "512.50") && AppHost.shows(tencent, "1.59%")
                && AppHost.seen(tencent.findViewById(R.id.up_down_value_tv))
                && AppHost.seen(tencent.findViewById(R.id.tv_financing_img)) && AppHost.seen(tencent.findViewById(R.id.tv_shortsell_img))
                && !AppHost.seen(tencent.findViewById(R.id.stock_sign_img)));
        View moutai = AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "贵州茅台");
        assertTrue(AppHost.describe(moutai), AppHost.seen(moutai.findViewById(R.id.tv_financing_img))
                && !AppHost.seen(moutai.findViewById(R.id.tv_shortsell_img)));
        View apple = AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "苹果");
        assertTrue(AppHost.describe(apple), !AppHost.seen(apple.findViewById(R.id.tv_financing_img)));

        int writes = server.received("/user/updateuserstock.ashx").size();
        AppHost.rowShowing(root, R.id.name_code_tv, "腾讯控股").performLongClick();
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        actions.getContentView().findViewById(R.id.delete_button).performClick();
        AppHost.idleUntil(() -> server.received("/user/updateuserstock.ashx").size() > writes, 5000);
        assertTrue(ShadowToast.showedToast("已删除自选"));
        // Away to the news tab and back: the quote tab resumes and reads the watchlist again.
        int reads = server.received("/aquote/userdata/getuserstocks.ashx").size();
        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> server.received("/aquote/userdata/getuserstocks.ashx").size() > reads, 5000);
        AppHost.idle(1000);
        assertTrue(AppHost.describe(root), !AppHost.shows(root, "腾讯控股") && AppHost.shows(root, "贵州茅台"));

        quote.findViewById(R.id.search_stock).performClick();
        Activity search = AppHost.follow(quote, 5000);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("腾讯");
        View searchRoot = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(searchRoot, "腾讯控股  ( 00700 )"), 10000);
        ListView results = search.findViewById(R.id.searchListView);
        View row = AppHost.rowShowing(results, R.id.search_stockView, "腾讯控股  ( 00700 )");
        assertTrue(AppHost.describe(searchRoot), row != null);
        row.findViewById(R.id.search_btnLayout).performClick();
        AppHost.idleUntil(() -> ShadowToast.showedToast("已添加至自选"), 10000);
        assertTrue(ShadowToast.showedToast("已添加至自选"));
        search.findViewById(R.id.searchCloseBtn).performClick();
        assertTrue(search.isFinishing());

        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯控股"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "腾讯控股") && AppHost.shows(root, "贵州茅台"));

        assertEquals(List.of("腾讯控股", "贵州茅台", "苹果"), sortedByChange(root, server));
        assertEquals(List.of("苹果", "贵州茅台", "腾讯控股"), sortedByChange(root, server));

        // Its detail and back: the list subscribes its stocks again (held until its reads have
        // answered), and the tick that the socket then pushes (513.00, +1.69%) reaches its row.
        AppHost.tap(AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "腾讯控股"));
        Activity detail = AppHost.follow(quote, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        AppHost.idle(1000);
        AppHost.holdQuotes();
        int before = server.received("/aquote/userdata/getuserstocks.ashx").size();
        detail.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idleUntil(() -> server.received("/aquote/userdata/getuserstocks.ashx").size() > before, 5000);
        AppHost.idle(1500);
        AppHost.laterTicks("[{\"stockcode\": \"00700\", \"market\": \"5\", \"innercode\": \"2000700\", \"nowprice\": \"513.00\", "
                + "\"updownrate\": \"1.69\", \"updownrateshow\": \"+1.69%\"}]");
        AppHost.idleUntil(() -> AppHost.shows(AppHost.rowShowing(root, R.id.name_code_tv, "腾讯控股"), "513.00"), 5000);
        View pushed = AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "腾讯控股");
        assertTrue(AppHost.describe(pushed), AppHost.shows(pushed, "513.00") && AppHost.shows(pushed, "1.69%"));
    }

    @Test
    public void aStockSuspendedWhileWatchedShowsADashForItsPrice() throws Exception {
        // The socket's tick for 腾讯控股 as the exchange suspends it: no price, its change 0.
        AppHost.server();
        AppHost.laterTicks("[{\"stockcode\": \"00700\", \"market\": \"5\", \"innercode\": \"2000700\", \"nowprice\": \"\", "
                + "\"updownrate\": \"0.00\", \"updownrateshow\": \"0.00%\"}]");
        View root = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class).findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(root, "0.00%"), 10000);
        View tencent = AppHost.scrollToRow(AppHost.list(root), R.id.name_code_tv, "腾讯控股");
        assertEquals("--", ((TextView) tencent.findViewById(R.id.best_new_price_tv)).getText().toString());
    }

    @Test
    public void theQuoteTabsSearchFindsANameTypedWithASpace() throws Exception {
        // The search asks for the name without the space; its answer is shown all the same.
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        quote.findViewById(R.id.search_stock).performClick();
        Activity search = AppHost.follow(quote, 5000);
        ListView results = search.findViewById(R.id.searchListView);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("腾讯 ");
        AppHost.idleUntil(() -> AppHost.shows(results, "腾讯控股  ( 00700 )"), 10000);
        assertTrue(AppHost.describe(results), AppHost.shows(results, "腾讯控股  ( 00700 )"));
    }

    /** Taps the list's 涨跌幅 header; the names of its rows once it has read the list again. */
    private static List<String> sortedByChange(View root, StubServer server) {
        int reads = server.received("/aquote/userdata/getuserstocks.ashx").size();
        AppHost.shown(root, R.id.rateLayout).performClick();
        AppHost.idleUntil(() -> server.received("/aquote/userdata/getuserstocks.ashx").size() > reads, 5000);
        AppHost.idle(1000);
        List<String> names = new ArrayList<>();
        names(root, names);
        return names;
    }

    /** The names of the list's rows that show, top to bottom. */
    private static void names(View view, List<String> into) {
        if (view.getId() == R.id.name_code_tv && view.isShown()) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
