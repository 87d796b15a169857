package com.priroren.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.activity.pager.LoginNewActivity;
import com.priroren.stock.chatroom.ui.custom_live.CustomWebFragment;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A live room, from 我 → 在线课程's lives or the 发现 tab's recommended one: it logs in to IM with
 * the room's chat token, enters the chat room, and a message the user sends shows in the room's
 * message list under his name.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    private static final String TEXT = "腾讯今天放量了";

    @Test
    public void aMessageSentInALiveRoomShowsInItsList() throws Exception {
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        // His own 在线课程: none of 股友9100888's bought course or followed lives.
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "早盘策略：白酒板块"), 10000);
        assertFalse(AppHost.shows(list, "港股波段实战营") || AppHost.shows(list, "美股夜盘视频：科技股财报季"));
        AppHost.tap(AppHost.scrollToRow(AppHost.list(courses.getWindow().getDecorView()), R.id.text1, "早盘策略：白酒板块"));
        Activity room = entered(AppHost.follow(courses, 5000), "A股老周");
        View messages = room.findViewById(R.id.fragmentPublicMsg);
        assertFalse(AppHost.shows(messages, TEXT));

        ((EditText) room.findViewById(R.id.msgContent)).setText(TEXT);
        room.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(messages, TEXT), 10000);

        assertTrue(AppHost.describe(room.getWindow().getDecorView()), AppHost.shows(messages, TEXT));
        assertTrue(AppHost.shows(messages, "股民小李"));
        List<Map<String, String>> sent = AppHost.server().received("/chat/chatroom/SendMsg");
        assertEquals("880304", sent.get(sent.size() - 1).get("roomId"));
    }

    /** A VIP course's room that has only its public room (30007), opened on it: its one tab, its chat. */
    @Test
    public void aVipCoursesPublicRoomOpensOnItsChat() throws Exception {
        Activity room = entered(openFollowedRoom("港股VIP课公开课"), "港股阿杰");
        assertTrue(AppHost.describe(room.getWindow().getDecorView()), AppHost.shown(room.getWindow().getDecorView(), R.id.fragmentPublicMsg) != null);
    }

    /** A room whose info the server refuses with another code (30008, code 1) stops loading and says so. */
    @Test
    public void aRefusedRoomStopsLoading() throws Exception {
        View root = openFollowedRoom("期权周报：波动率回落").getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(root, R.id.netErrorLayout) != null, 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "网络连接异常") && !AppHost.shows(root, "正在努力加载数据...."));
    }

    /** From 我 → 在线课程, 股民小李's followed live of this title: its room. */
    private static Activity openFollowedRoom(String title) throws Exception {
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, title), 10000);
        AppHost.tap(AppHost.scrollToRow(AppHost.list(list), R.id.text1, title));
        Activity room = AppHost.follow(courses, 5000);
        assertEquals(RoomActivity.class, room.getClass());
        return room;
    }

    @Test
    public void aGuestWhoSendsIsAskedToLogInAndNothingIsSent() throws Exception {
        Activity room = openRecommendedRoom();
        int sent = AppHost.server().received("/chat/chatroom/SendMsg").size();

        ((EditText) room.findViewById(R.id.msgContent)).setText(TEXT);
        room.findViewById(R.id.sendBtn).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        AppHost.idle(500);
        assertEquals(sent, AppHost.server().received("/chat/chatroom/SendMsg").size());
    }

    /** A room's web tab (CustomTabFragment, with the room's page): another site that its page links to opens in the browser. */
    @Test
    public void aLinkOnARoomsWebTabToAnotherSiteOpensInTheBrowser() throws Exception {
        AppHost.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CustomWebFragment tab = CustomWebFragment.newInstance(AppHost.server().url() + "/activity/hot.html");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView view = tab.getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, AppHost.server().url() + "/news/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/page.html"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
    }

    /** From the start: the 发现 tab's live card opens the room, which enters its chat room. */
    private static Activity openRecommendedRoom() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "港股早盘：腾讯回购与恒指走势"), 10000);
        group.getCurrentActivity().findViewById(R.id.rl_live).performClick();
        return entered(AppHost.follow(group.getCurrentActivity(), 5000), "港股老张");
    }

    /** The room opened, once it has entered its chat room. */
    private static Activity entered(Activity room, String host) {
        assertEquals(RoomActivity.class, room.getClass());
        // The room's info (video/Live/PlayLive) names its host, its chat room and the token that
        // logs this user in to IM.
        View roomRoot = room.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(roomRoot, host) && AppHost.shows(roomRoot, "发送"), 10000);
        assertTrue(AppHost.describe(roomRoot), AppHost.shows(roomRoot, host) && AppHost.shows(roomRoot, "发送"));
        AppHost.idle(500); // IM login and entering the chat room answer on the main thread
        return room;
    }
}
