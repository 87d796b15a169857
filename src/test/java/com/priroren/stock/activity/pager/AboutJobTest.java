/*
 * Walks from the 我 tab through 设置 to 关于我们 with AppHost.follow, taking each newly started activity
 * in turn, then checks the version line and the update tip. Each of the two rows then opens
 * AboutWebActivity. The test takes the URL its WebView last loaded from the WebView's shadow and
 * fetches it from AppHost.server() to check the page's text.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 设置 › 关于我们 shows the version and that it is the latest (user/getappinfo.ashx); its
 * 风险与免责声明 opens the disclaimer page from the stand-in (pages/goldstock-about/index.html), its
 * 用户体验计划 the plan's page (pages/goldstock-disclaimer/index.html).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheDisclaimer() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(user, 5000);
        settings.findViewById(R.id.about).performClick();
        Activity about = AppHost.follow(settings, 5000);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppHost.shows(about.findViewById(R.id.tvVersion), "股票牛  V1.0"));
        View tip = about.findViewById(R.id.tv_update_tips);
        // The tip may fill in later, so the test polls for it for up to 5 seconds.
        AppHost.idleUntil(() -> AppHost.shows(tip, "已是最新版本"), 5000);
        assertTrue(AppHost.shows(tip, "已是最新版本"));

        // The user finds the row by its word, inside the window.
        View disclaimerRow = about.findViewById(R.id.disclaimerLayout);
        assertTrue(AppHost.seen(AppHost.text(disclaimerRow, "风险与免责声明")));
        disclaimerRow.performClick();
        Activity disclaimer = AppHost.follow(about, 5000);
        assertEquals(AboutWebActivity.class, disclaimer.getClass());
        assertTrue(AppHost.shows(disclaimer.findViewById(R.id.titleName), "风险与免责声明"));
        WebView page = disclaimer.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The expected URL is the server's base plus the page path, with v=1.0 as the query.
        assertEquals(AppHost.server().url() + "/pages/goldstock-about/index.html?v=1.0", url);
        // Fetching the URL checks that the page is really served, not only that the WebView was
        // pointed at it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("股市有风险，投资需谨慎。"));
        }

        // 用户体验计划 opens its page in the web screen.
        View planRow = about.findViewById(R.id.UELayout);
        assertTrue(AppHost.seen(AppHost.text(planRow, "用户体验计划")));
        planRow.performClick();
        Activity plan = AppHost.follow(about, 5000);
        assertTrue(AppHost.shows(plan.getWindow().getDecorView(), "用户体验计划"));
        url = shadowOf((WebView) plan.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the path is fixed here; the query after the question mark is not compared.
        assertTrue(url, url.startsWith(AppHost.server().url() + "/pages/goldstock-disclaimer/index.html?"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("收集应用的使用情况"));
        }
    }
}
