package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 发现 › 热门活动 opens its page (api/investmentForeign.ashx's third text banner) in the web
 * screen from the stand-in (activity/hot.html); the page's stock link calls the app's bridge
 * (android.toQuote), which opens that stock's detail. Its broker link (android.toStockSecuritiesLogin)
 * opens that broker's trade page (BrokerWebActivity, broker/2/trade.html), whose own stock link
 * opens the stock too.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void theHotActivityPageLoadsAndItsStockLinkOpensTheStock() throws Exception {
        WebActivity web = openHotActivity();
        web.toQuote("2000700", "腾讯控股", "00700", "5");
        Activity detail = AppHost.follow(web, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        ActivityRequestContext stock = (ActivityRequestContext) detail.getIntent().getSerializableExtra("initRequest");
        assertEquals("00700", stock.getStockCode());
        TextView name = detail.findViewById(R.id.stickyStockName);
        AppHost.idleUntil(() -> "腾讯控股".contentEquals(name.getText()), 10000);
        assertEquals("腾讯控股", name.getText().toString());
    }

    @Test
    public void theBrokerLinkOpensTheBrokersTradePage() throws Exception {
        AppHost.logIn();
        WebActivity web = openHotActivity();
        // The brokers that the user may trade with (UserOpenAccountApi.ashx, request 257).
        web.toStockSecuritiesLogin("2", "");
        BrokerWebActivity broker = (BrokerWebActivity) AppHost.follow(web, 5000);
        assertEquals("示例证券A股", ((TextView) broker.findViewById(R.id.mainTitleView)).getText().toString());
        String page = load(broker, "/broker/2/trade.html");
        assertTrue(page, page.contains("android.toQuote('00700','腾讯控股')"));

        broker.toQuote("00700", "腾讯控股");
        Activity detail = AppHost.follow(broker, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        ActivityRequestContext stock = (ActivityRequestContext) detail.getIntent().getSerializableExtra("initRequest");
        assertEquals("2000700", stock.getInnerCode());
        assertEquals("腾讯控股", stock.getStockName());
    }

    /** 发现 › 热门活动: its page, loaded from the stand-in. */
    static WebActivity openHotActivity() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity find = group.getCurrentActivity();
        AppHost.idleUntil(() -> find.findViewById(R.id.btn_hot_activity).getTag() != null, 10000);
        find.findViewById(R.id.btn_hot_activity).performClick();

        WebActivity web = (WebActivity) AppHost.follow(group, 5000);
        assertTrue(AppHost.shows(web.findViewById(R.id.titleName), "热门活动"));
        String page = load(web, "/activity/hot.html?s=");
        assertTrue(page, page.contains("android.toQuote('2000700','腾讯控股','00700','5')"));
        assertTrue(page, page.contains("android.toStockSecuritiesLogin('2','')"));
        return web;
    }

    /** The page that the screen's web view loaded, a path of the stand-in: its text. */
    static String load(Activity screen, String path) throws Exception {
        String loaded = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + path));
        try (InputStream in = new URL(loaded).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
