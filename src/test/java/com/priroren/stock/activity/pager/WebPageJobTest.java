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
 * (android.toQuote), which opens that stock's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void theHotActivityPageLoadsAndItsStockLinkOpensTheStock() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity find = group.getCurrentActivity();
        AppHost.idleUntil(() -> find.findViewById(R.id.btn_hot_activity).getTag() != null, 10000);
        find.findViewById(R.id.btn_hot_activity).performClick();

        WebActivity web = (WebActivity) AppHost.follow(group, 5000);
        assertTrue(AppHost.shows(web.findViewById(R.id.titleName), "热门活动"));
        String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + "/activity/hot.html?s="));
        String page;
        try (InputStream in = new URL(loaded).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("android.toQuote('2000700','腾讯控股','00700','5')"));

        web.toQuote("2000700", "腾讯控股", "00700", "5");
        Activity detail = AppHost.follow(web, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        ActivityRequestContext stock = (ActivityRequestContext) detail.getIntent().getSerializableExtra("initRequest");
        assertEquals("00700", stock.getStockCode());
        TextView name = detail.findViewById(R.id.stickyStockName);
        AppHost.idleUntil(() -> "腾讯控股".contentEquals(name.getText()), 10000);
        assertEquals("腾讯控股", name.getText().toString());
    }
}
