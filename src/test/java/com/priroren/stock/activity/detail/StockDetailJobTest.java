package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.host.AppHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the quote tab the user taps 腾讯控股 (00700) in the 自选 list; the stock's detail screen opens
 * on its quote page and shows the stock's name and price from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailJobTest {

    @Test
    public void aWatchlistRowOpensTheStocksDetail() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        View list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(list, "腾讯控股"), 10000);

        rowShowing(list, "腾讯控股").performClick();
        Activity detail = AppHost.follow(quote, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        // The quote page (page 0) shows the answer of hkquote/quotedata/stockshare.ashx for 2000700.
        ViewPager pages = detail.findViewById(R.id.vpStockDetail);
        View page = ((StockDetailPagerAdapter) pages.getAdapter()).getItem(0).getView();
        TextView price = page.findViewById(R.id.newPrice);
        AppHost.idleUntil(() -> "512.50".contentEquals(price.getText()), 10000);
        assertEquals(AppHost.describe(page), "512.50", price.getText().toString());
        assertTrue(price.isShown());
        assertEquals("+1.59%", ((TextView) page.findViewById(R.id.updownRate)).getText().toString());
        // The header over the page, shown as the page opens, names the stock.
        assertEquals("腾讯控股", AppHost.<TextView>shown(page, R.id.stickyStockName).getText().toString());
        assertEquals("00700", AppHost.<TextView>shown(page, R.id.stickyStockCode).getText().toString());
        // A first open: the chart's hint (AnimUtil.playMarketImageAnimation, a second) narrows the
        // widened chart, and the trades beside it show inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DetailPagesJobTest.assertRow(page, "16:08", "512.50", "2000");
    }

    /**
     * Under the chart, the ad banner of request 402 (Api/MarketBanner.ashx.json) opens its page;
     * above it, the HK quotes' tip (stock/hk/hkhqclue.ashx.json) closes for good.
     */
    @Test
    public void theAdBannerOpensItsPageAndTheHkTipCloses() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View page = StockFinancingJobTest.openDetail(group, "腾讯控股", "512.50");
        View tip = AppHost.text(page, "港股行情延时15分钟显示，开户后可免费获取实时行情");
        assertTrue(AppHost.describe(page), tip != null && tip.isShown());
        page.findViewById(R.id.tv_hk_real_time_close).performClick();
        assertTrue(!tip.isShown());
        View banner = page.findViewById(R.id.iv_advertising_activity);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        banner.performClick();
        Activity web = AppHost.follow((Activity) page.getContext(), 5000);
        assertEquals(WebActivity.class, web.getClass());
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/activity/hot.html"));
        web.finish();
        ((Activity) page.getContext()).finish();

        page = StockFinancingJobTest.openDetail(group, "腾讯控股", "512.50");
        assertTrue(AppHost.describe(page), AppHost.text(page, "港股行情延时15分钟显示，开户后可免费获取实时行情") == null);
    }

    /** A logged-in user's tap on the header's name opens 我的行情 with his token (the quote's myquoteurl). */
    @Test
    public void theHeaderOpensMyQuote() throws Exception {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View page = StockFinancingJobTest.openDetail(group, "腾讯控股", "512.50");
        page.findViewById(R.id.stickyMarketHeader).performClick();
        Activity web = AppHost.follow((Activity) page.getContext(), 5000);
        assertEquals(WebActivity.class, web.getClass());
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/pages/myquote/index.html?usertoken=a6f09e3b7d41c528&"));
        assertTrue(AppHost.shows(web.getWindow().getDecorView(), "我的行情"));
    }

    /** The watchlist row (the recycler's child) whose name shows this text. */
    private static View rowShowing(View root, String name) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView text = row.findViewById(R.id.name_code_tv);
                if (text != null && name.contentEquals(text.getText())) return row;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) root).getChildAt(i), name);
                if (row != null) return row;
            }
        }
        return null;
    }
}
