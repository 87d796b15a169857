package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * A logged-in user sees 红包 with its 新人红包 tip on the "我" tab (tr/red/getnewred.ashx), opens
 * the packets (tr/red/mygetlist001.ashx), opens the unclaimed 新人红包 (tr/red/getcash001.ashx),
 * which the list then shows claimed and, opened again, answers as claimed; the header's 领取 claims
 * the packets still open; and through 抢红包 the
 * events (Advertisement/GetAdvertisement.ashx), the first of which opens its page. A claim after
 * the list's last page reads the list again from its first page (股民小周's eight packets).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsJobTest {

    @Test
    public void openingAPacketClaimsItAndAnEventOpensItsPage() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        View entry = user.findViewById(R.id.redPacketsLayout);
        AppHost.idleUntil(() -> AppHost.shows(entry, "新人红包待领取"), 5000);
        assertTrue(user.findViewById(R.id.redPackets_dot).isShown());

        entry.performClick();
        Activity packets = AppHost.follow(user, 5000);
        assertEquals(RedPacketsActivity1.class, packets.getClass());
        View root = packets.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包") != null, 5000);
        assertTrue(AppHost.shows(packets.findViewById(R.id.tv_red_price), "25.54元"));
        View packet = AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包");
        assertTrue(AppHost.shows(packet, "未领取"));

        AppHost.tap(packet);
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog opened = ShadowDialog.getLatestDialog();
        AppHost.settle(opened.getWindow().getDecorView());
        assertTrue(AppHost.seen(AppHost.text(opened.findViewById(R.id.dialogContent), "恭喜获得8.88元港美股交易红包，已存入港美股实盘帐户")));
        List<Map<String, String>> claims = AppHost.server().received("/tr/red/getcash001.ashx");
        assertEquals("5301", claims.get(claims.size() - 1).get("wlistID"));
        AppHost.idleUntil(() -> AppHost.shows(AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包"), "已领取"), 5000);
        assertTrue(AppHost.shows(AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包"), "已领取"));
        AppHost.tap(opened.findViewById(R.id.cancel_btn));
        // Opened again, the claimed packet is not paid twice.
        StubServer server = AppHost.server();
        int lists = server.received("/tr/red/mygetlist001.ashx").size();
        AppHost.tap(AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包"));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != opened, 5000);
        Dialog again = ShadowDialog.getLatestDialog();
        AppHost.settle(again.getWindow().getDecorView());
        assertTrue(AppHost.seen(AppHost.text(again.findViewById(R.id.dialogContent), "该红包已经领取，立即去港美股实盘帐户查看吧!")));
        AppHost.tap(again.findViewById(R.id.cancel_btn));
        // Its answer reloads the list, the header with it; the user taps 领取 once that is back (a
        // reload between a finger's down and up cancels the tap).
        AppHost.idleUntil(() -> server.received("/tr/red/mygetlist001.ashx").size() > lists, 5000);
        AppHost.idle(300);
        // The header's 领取 (wlistID 0) claims the packets still open: the 交易红包 alone now.
        AppHost.tap(packets.findViewById(R.id.btn_red_receive));
        String claimed = "恭喜获得6.66元港美股交易红包，已存入港美股实盘帐户";
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != again
                && AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), claimed), 10000);
        Dialog all = ShadowDialog.getLatestDialog();
        AppHost.settle(all.getWindow().getDecorView());
        assertTrue(AppHost.describe(all.getWindow().getDecorView()), AppHost.seen(AppHost.text(all.findViewById(R.id.dialogContent), claimed)));
        AppHost.tap(all.findViewById(R.id.cancel_btn));

        AppHost.tap(packets.findViewById(R.id.btn_red_rob));
        ViewPager pager = packets.findViewById(R.id.pager);
        AppHost.idle(300);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView events = (RecyclerView) pager.getChildAt(1).findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> events.findViewById(R.id.iv_activity_img) != null, 5000);
        AppHost.tap(events.findViewById(R.id.iv_activity_img));
        Activity page = AppHost.follow(packets, 5000);
        assertEquals(WebActivity.class, page.getClass());
        ActivityRequestContext request = (ActivityRequestContext) page.getIntent().getSerializableExtra("initRequest");
        assertEquals("https://www.stockapp.example/event/open", request.getUrl());
    }

    @Test
    public void aClaimAfterTheLastPageReadsTheListAnew() throws Exception {
        // 股民小周's packets fill more than the screen: dragged to its end, the list asks its next
        // page, which is empty.
        AppHost.logIn("8023644", "股民小周", "ut9c3a57e1b40d2f68");
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.redPacketsLayout).performClick();
        Activity packets = AppHost.follow(user, 5000);
        View root = packets.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包") != null, 5000);
        RecyclerView list = (RecyclerView) AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包").getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppHost.idleUntil(() -> "2".equals(AppHost.lastCall("/tr/red/mygetlist001.ashx").get("page")), 5000);
        assertEquals("2", AppHost.lastCall("/tr/red/mygetlist001.ashx").get("page"));
        AppHost.idle(300);

        // His 新人红包, opened, is claimed; the list, read again from its first page, shows it so.
        StubServer server = AppHost.server();
        int lists = server.received("/tr/red/mygetlist001.ashx").size();
        AppHost.tap(AppHost.scrollToRow(list, R.id.tv_red_packets_title, "新人红包"));
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        AppHost.idleUntil(() -> server.received("/tr/red/mygetlist001.ashx").size() > lists, 5000);
        AppHost.idle(300);
        assertTrue(AppHost.shows(AppHost.scrollToRow(list, R.id.tv_red_packets_title, "新人红包"), "已领取"));
        assertEquals("1", AppHost.lastCall("/tr/red/mygetlist001.ashx").get("page"));
        assertEquals(8, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    @Test
    public void turnedThePacketsStillListTheirPackets() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.redPacketsLayout).performClick();
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        // The user turns the phone: Android makes the screen anew, its pages restored.
        Activity packets = Robolectric.buildActivity(RedPacketsActivity1.class, next[0]).setup().recreate().get();
        View root = packets.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(root, R.id.tv_red_packets_title, "新人红包") != null, 5000);
        assertTrue(AppHost.shows(packets.findViewById(R.id.tv_red_price), "25.54元"));
    }
}
