package com.priroren.stock.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Opening an HK/US account: a logged-in user without one taps 立即开户 on the trade tab's HK/US
 * page, which offers the account (api/hktrade.ashx), or on the 发现 tab's bar: the broker's
 * account-opening page opens for that user. A user whose phone is not bound is asked to bind it
 * first. The 发现 tab's banner lists the brokers (极速开新户); the HK/US one's 开户 leads to the same
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountJobTest {

    @Test
    public void openAccountOpensTheOpeningPageForTheUser() throws Exception {
        // User 9100555: no HK/US account (tr/2016/openinfo001.ashx.json), phone bound
        // (api/getUserInfo.ashx@userToken=c3d8a61f5e2b4970.json).
        AppHost.logIn("9100555", "股友9100555", "c3d8a61f5e2b4970");
        TradeTabActivity trade = openTradeTab();
        View root = trade.getWindow().getDecorView();

        AppHost.text(root, "立即开户").performClick();
        Activity page = AppHost.follow(trade, 5000);
        assertTrue(AppHost.shows(page.getWindow().getDecorView(), "港美股开户"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHost.server().url() + "/open?usertoken=c3d8a61f5e2b4970&"));
    }

    @Test
    public void theDiscoverTabsOpenAccountBarOpensTheOpeningPage() throws Exception {
        AppHost.logIn("9100555", "股友9100555", "c3d8a61f5e2b4970");
        StubServer server = AppHost.server();
        int asked = server.received("/tr/2016/openinfo.ashx").size();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        // The start loads the user's account state (tr/2016/openinfo.ashx, request 310).
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity
                && server.received("/tr/2016/openinfo.ashx").size() > asked, 10000);
        AppHost.idle(500);
        Activity discover = group.getCurrentActivity();
        TextView bar = discover.findViewById(R.id.openHKUSStock_btn_text);
        assertEquals("立即开户", bar.getText().toString());
        bar.performClick();

        Activity page = AppHost.follow(discover, 5000);
        assertTrue(AppHost.shows(page.getWindow().getDecorView(), "港美股开户"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHost.server().url() + "/open?usertoken=c3d8a61f5e2b4970&"));
    }

    @Test
    public void theDiscoverTabsBannerLeadsToChoosingABroker() throws Exception {
        AppHost.logIn("9100555", "股友9100555", "c3d8a61f5e2b4970");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity discover = group.getCurrentActivity();
        // The banner of type 200 (api/investmentForeign.ashx.json's topBanner) is the carousel's page.
        ViewGroup banners = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.carousel_find_main)).getChildAt(0);
        AppHost.idleUntil(() -> banners.getChildCount() > 0, 10000);
        banners.getChildAt(0).performClick();

        // The brokers (OpenAccountApi.ashx, request 256).
        Activity brokers = AppHost.follow(discover, 5000);
        View list = brokers.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.brokerName, "示例证券港美股") != null, 10000);
        assertTrue(AppHost.shows(list, "极速开新户"));
        assertTrue(AppHost.shows(list, "示例证券A股"));
        AppHost.tap(AppHost.rowShowing(list, R.id.brokerName, "示例证券港美股").findViewById(R.id.openBtn));

        Activity page = AppHost.follow(brokers, 5000);
        assertTrue(AppHost.shows(page.getWindow().getDecorView(), "港美股开户"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHost.server().url() + "/open?usertoken=c3d8a61f5e2b4970&"));
    }

    @Test
    public void aUserWithoutABoundPhoneIsAskedToBindItFirst() throws Exception {
        // User 9100444: no HK/US account, phone not bound (api/getUserInfo.ashx.json: not a user of
        // api/accounts.json, so api/getUserInfounbound.json).
        AppHost.logIn("9100444", "股友9100444", "d4e7b20c9a6f3158");
        TradeTabActivity trade = openTradeTab();
        View root = trade.getWindow().getDecorView();

        AppHost.text(root, "立即开户").performClick();
        AppHost.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.shows(dialog.getWindow().getDecorView(), "您还没有绑定手机号，绑定后才可以开户"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The trade tab once its HK/US page has the offer and the phone's state (request 67). */
    private static TradeTabActivity openTradeTab() throws Exception {
        StubServer server = AppHost.server();
        int asked = server.received("/api/getUserInfo.ashx").size();
        TradeTabActivity trade = AppHost.startTab(R.id.menuBbsBtn, TradeTabActivity.class);
        View root = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "极速开户")
                && server.received("/api/getUserInfo.ashx").size() > asked, 10000);
        AppHost.idle(500);
        return trade;
    }
}
