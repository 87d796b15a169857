package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.BbsActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 发现 › 热门活动 opens its page (api/investmentForeign.ashx's third text banner) in the web
 * screen from the stand-in (activity/hot.html); the page's stock link calls the app's bridge
 * (android.toQuote), which opens that stock's detail. Its broker link (android.toStockSecuritiesLogin)
 * opens that broker's trade page (BrokerWebActivity, broker/2/trade.html), whose own stock link
 * opens the stock too. Its brokers' link (android.toStockSecuritiesList) opens 交易券商选择, whose
 * broker opens that broker's trade page. Its 进入社区 (android.goBbsMain) opens the community's hot
 * posts (api/bbsgethot.ashx); its 港股吧 (android.goBbsBlock) that forum's posts (api/bbsgetforum.ashx).
 * Its report link (android.openPDF) downloads the PDF and opens it in the viewer.
 * A post's 登录券商 link opens broker 1's login screen, whose 选择其他券商 opens 交易券商选择 too.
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

    @Test
    public void theBrokersLinkLetsTheUserChooseABroker() throws Exception {
        AppHost.logIn();
        WebActivity web = openHotActivity();
        web.toStockSecuritiesList();
        Activity brokers = openBrokers(web);
        View list = brokers.findViewById(R.id.dataListView);
        assertTrue(AppHost.shows(brokers.getWindow().getDecorView(), "交易券商选择"));
        View row = AppHost.rowShowing(list, R.id.brokerName, "示例证券A股");
        assertTrue(AppHost.describe(list), row != null);
        AppHost.tap(row);
        BrokerWebActivity broker = (BrokerWebActivity) AppHost.follow(brokers, 5000);
        assertEquals("示例证券A股", ((TextView) broker.findViewById(R.id.mainTitleView)).getText().toString());
        assertTrue(load(broker, "/broker/2/trade.html").contains("android.toQuote('00700','腾讯控股')"));
    }

    @Test
    public void aPostsBrokerLoginLinkLetsTheUserChooseAnotherBroker() throws Exception {
        AppHost.logIn();
        // 登录券商 of 本周港美股牛人榜 opens broker 1's login screen with no request of its own.
        Activity login = ExpertJobTest.openPostLink("登录券商");
        assertEquals(HTRegAndLoginActivity.class, login.getClass());
        AppHost.tap(AppHost.text(login.getWindow().getDecorView(), "选择其他券商"));
        View list = openBrokers(login).findViewById(R.id.dataListView);
        assertTrue(AppHost.describe(list), AppHost.rowShowing(list, R.id.brokerName, "示例证券A股") != null);
    }

    /** 交易券商选择, which the screen has just opened, its brokers listed. */
    private static Activity openBrokers(Activity from) throws Exception {
        Activity brokers = AppHost.follow(from, 5000);
        assertEquals(BrokerSelectActivity.class, brokers.getClass());
        View list = brokers.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows' layout
            return AppHost.rowShowing(list, R.id.brokerName, "示例证券A股") != null;
        }, 10000);
        return brokers;
    }

    @Test
    public void theCommunityLinkOpensTheHotPosts() throws Exception {
        WebActivity web = openHotActivity();
        assertTrue(load(web, "/activity/hot.html?s=").contains("android.goBbsMain()"));
        web.goBbsMain();
        Activity community = AppHost.follow(web, 5000);
        assertEquals(BbsActivity2.class, community.getClass());
        View list = community.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows' layout
            return AppHost.shows(list, "价值投资林");
        }, 10000);
        assertTrue(AppHost.shows(community.findViewById(R.id.titleName), "社区"));
        assertTrue(AppHost.describe(list), AppHost.shows(list, "南下资金本周净买入超200亿港元，科技和高股息两头布局。"));
    }

    @Test
    public void theForumLinkListsTheForumsPostsAndItsBestOnes() throws Exception {
        WebActivity web = openHotActivity();
        assertTrue(load(web, "/activity/hot.html?s=").contains("android.goBbsBlock(0,'1001')"));
        web.goBbsBlock(0, "1001");
        Activity forum = AppHost.follow(web, 5000);
        assertEquals(BbsActivity.class, forum.getClass());
        View list = forum.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "量化小王"), 10000);
        assertTrue(AppHost.describe(forum.getWindow().getDecorView()), AppHost.shows(forum.findViewById(R.id.quoteTitleName), "港股吧")
                && AppHost.shows(list, "聊港股，看南下资金") && AppHost.shows(list, "主帖 3") && AppHost.shows(list, "12-14 16:02"));

        // The title's chooser: 只看精华 asks again for the forum's best posts only.
        forum.findViewById(R.id.quoteTitleLayout).performClick();
        forum.findViewById(R.id.onlyGood).performClick();
        AppHost.idleUntil(() -> !AppHost.shows(list, "量化小王"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "腾讯回购不停，估值仍在历史低位")
                && AppHost.shows(forum.findViewById(R.id.quoteTitleInfo), "只看精华"));

        // A post opens with its text and writer (api/bbsgetdetailsort.ashx, from the forum's posts).
        AppHost.tap(AppHost.text(list, "腾讯回购不停，估值仍在历史低位"));
        Activity post = AppHost.follow(forum, 5000);
        View floors = post.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "港股老司机"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "腾讯回购不停，估值仍在历史低位") && AppHost.shows(floors, "港股老司机"));
    }

    @Test
    public void theReportLinkDownloadsThePdfAndOpensIt() throws Exception {
        WebActivity web = openHotActivity();
        assertTrue(load(web, "/activity/hot.html?s=").contains(
                "android.openPDF('远航成长混合2026年报.pdf', location.origin + '/report/000101-2026.pdf')"));
        web.openPDF("远航成长混合2026年报.pdf", AppHost.server().url() + "/report/000101-2026.pdf");
        Intent[] view = new Intent[1];
        AppHost.idleUntil(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        File pdf = new File(view[0].getData().getPath());
        assertEquals("远航成长混合2026年报.pdf", pdf.getName());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/report/000101-2026.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndNotInTheWebScreen() throws Exception {
        WebActivity web = openHotActivity();
        WebView view = web.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A page of the page's own host goes on loading in the web screen, with its bridge.
        assertFalse(client.shouldOverrideUrlLoading(view, AppHost.server().url() + "/news/page.html"));
        // Another site goes to the browser.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/page.html"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
    }

    @Test
    public void aLinkOnTheBrokersTradePageToAnotherSiteOpensInTheBrowser() throws Exception {
        AppHost.logIn();
        WebActivity web = openHotActivity();
        web.toStockSecuritiesLogin("2", "");
        BrokerWebActivity broker = (BrokerWebActivity) AppHost.follow(web, 5000);
        WebView view = broker.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, "https://other.example/page.html");
        assertTrue(load(broker, "/broker/2/trade.html").contains("android.toQuote('00700','腾讯控股')"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
        // A page of its own host loads in the trade page's web view.
        client.shouldOverrideUrlLoading(view, AppHost.server().url() + "/broker/2/trade.html?step=2");
        assertTrue(load(broker, "/broker/2/trade.html?step=2").contains("android.toQuote('00700','腾讯控股')"));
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
        assertTrue(page, page.contains("android.toStockSecuritiesList()"));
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
