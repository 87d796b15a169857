package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The logged-in user's 自选 list on the quote tab, sorted by its column headers (最新价, 涨跌幅: high to
 * low, then low to high) and by its smart sort, which groups the stocks by the markets that the
 * answer's "autorank" orders (US first, then HK).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistSortJobTest {

    /** 美团-W 158.30 -1.31%, 特斯拉 422.30 +2.69%, 英伟达 139.10 +1.99%. */
    private static final Set<String> STOCKS = Set.of("美团-W", "特斯拉", "英伟达");

    private View list;
    private StubServer server;

    @Test
    public void theColumnHeadersSortByPriceAndByChange() throws Exception {
        openList();
        tap(R.id.newPriceLayout);
        assertEquals(List.of("特斯拉", "美团-W", "英伟达"), names());
        tap(R.id.newPriceLayout);
        assertEquals(List.of("英伟达", "美团-W", "特斯拉"), names());
        tap(R.id.rateLayout);
        assertEquals(List.of("特斯拉", "英伟达", "美团-W"), names());
    }

    @Test
    public void theSmartSortGroupsTheStocksByMarket() throws Exception {
        openList();
        tap(R.id.geniusSortLayout);
        assertEquals(List.of("特斯拉", "英伟达", "美团-W"), names());
    }

    private void openList() throws Exception {
        AppHost.logIn();
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        list = quote.findViewById(R.id.myStockViewPager);
        server = AppHost.server();
        AppHost.idleUntil(() -> AppHost.shows(list, "美团-W"), 10000);
    }

    private void tap(int id) {
        int before = server.received("/aquote/userdata/getuserstocks.ashx").size();
        AppHost.shown(list, id).performClick();
        AppHost.idleUntil(() -> server.received("/aquote/userdata/getuserstocks.ashx").size() > before, 5000);
        AppHost.idle(1000);
    }

    /** The list's rows of these three stocks, top to bottom. */
    private List<String> names() {
        List<String> found = new ArrayList<>();
        collect(list, found);
        found.retainAll(STOCKS);
        return found;
    }

    private static void collect(View view, List<String> into) {
        if (view.getId() == R.id.name_code_tv && view.isShown()) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
