package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Reading news: the 资讯 tab lists the server's news under its banner, and tapping one opens its
 * article page; its 深度 tab lists the in-depth articles (news/hknews/glhlist) under theirs, its
 * 7 x 24 tab the day's flashes by
 * day (news/hoursnews), whose 查看详情 opens the flash's link; each page is made from the list's
 * record of its item.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    @Test
    public void tappingANewsItemOpensItsArticleInTheWebScreen() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);

        // The first item of stubs/server/data/news/hknews/getpager@t=0.json (request 523).
        View root = group.getWindow().getDecorView();
        String title = "恒指收复26800点 科技股领涨";
        AppHost.idleUntil(() -> AppHost.text(root, title) != null, 10000);
        View row = AppHost.text(root, title);
        assertTrue(AppHost.describe(root), row != null);
        // Its banner, shown from the start: the picture the stand-in serves, its title and tag (the
        // banner without a picture ahead of it is left out, its title and tag too).
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> !server.received("/news/img/77120.png").isEmpty(), 10000);
        TextView banner = group.getCurrentActivity().findViewById(R.id.tv_banner_title);
        assertTrue(AppHost.describe(root), AppHost.seen(banner) && "恒指收复26800点".contentEquals(banner.getText())
                && "要闻".contentEquals(((TextView) group.getCurrentActivity().findViewById(R.id.tv_banner_tag)).getText()));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();

        WebActivity article = (WebActivity) AppHost.follow(group, 5000);
        assertTrue(AppHost.describe(article.getWindow().getDecorView()),
                AppHost.shows(article.getWindow().getDecorView(), "要闻"));
        String loaded = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + "/n/77120?s="));
        // Its page, made from the list's record of it.
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("恒生指数今日收涨0.81%，报26812点"));
        }
    }

    @Test
    public void theDepthAndFlashTabsListTheirNews() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);
        View root = group.getWindow().getDecorView();
        View tabs = group.getCurrentActivity().findViewById(R.id.tabs);

        AppHost.text(tabs, "深度").performClick();
        AppHost.idleUntil(() -> AppHost.text(root, "新能源车价格战下的赢家") != null, 10000);
        // Its banner's picture and title, above the article's own row (not the title of the banner
        // without a picture ahead of it).
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> !server.received("/news/img/depth-5101.png").isEmpty(), 10000);
        AppHost.settle(root);
        TextView banner = AppHost.text(root, "港股科技股估值回到哪里了");
        assertTrue(AppHost.describe(root), banner.getId() == R.id.tv_banner_title && AppHost.seen(banner));
        View row = AppHost.rowShowing(root, R.id.tv_news_title, "港股科技股估值回到哪里了");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        WebActivity article = (WebActivity) AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertTrue(AppHost.shows(article.getWindow().getDecorView(), "深度详情"));
        String loaded = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + "/depth/5101?"));
        // Back to the tabs: the answers go to the screen that is shown again, and the 7 x 24
        // page asks again for a list that an answer to the article's screen left empty.
        article.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);

        AppHost.text(tabs, "7 x 24").performClick();
        AppHost.idleUntil(() -> AppHost.text(root, "美团-W午后跌幅扩大至1.3%") != null, 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "12月14日 星期一")
                && AppHost.shows(root, "大市成交额1326亿港元，腾讯控股、阿里巴巴走强。"));
        row = AppHost.text(root, "查看详情");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        WebActivity flash = (WebActivity) AppHost.follow(group, 5000);
        assertTrue(AppHost.shows(flash.getWindow().getDecorView(), "7X24"));
        loaded = shadowOf((WebView) flash.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + "/880298"));
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("比亚迪11月新能源汽车销量同比增长32%"));
        }
    }
}
