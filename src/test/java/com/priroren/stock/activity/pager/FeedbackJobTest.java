package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A logged-in user opens 意见反馈 from the "我" tab, writes a message and sends it to the
 * feedback account (api/addchatmessage.ashx); the conversation that the screen reads back
 * (api/lettergetdetail.ashx, which keeps what was sent) shows it as the user's own; a blank one is
 * refused and kept nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    private static final String SENT = "/api/addchatmessage.ashx";
    private static final String READ = "/api/lettergetdetail.ashx";

    @Test
    public void aSentFeedbackShowsInTheConversation() throws Exception {
        StubServer server = AppHost.server();
        Activity talk = openFeedback();
        ListView list = talk.findViewById(R.id.msgListView);
        int sends = server.received(SENT).size();
        int reads = server.received(READ).size();

        EditText input = talk.findViewById(R.id.msgContent);
        input.setText("行情页希望能加上分时成交明细");
        talk.findViewById(R.id.sendBtn).performClick();
        // The send's answer makes the screen read the conversation again.
        AppHost.idleUntil(() -> server.received(READ).size() > reads, 10000);
        AppHost.idle(300);

        List<Map<String, String>> sent = server.received(SENT);
        assertEquals(sends + 1, sent.size());
        Map<String, String> call = sent.get(sends);
        assertEquals("97", call.get("relationid"));
        assertEquals("b7e4f2a91c3d4e58", call.get("usertoken"));
        assertEquals("行情页希望能加上分时成交明细", call.get("content"));
        assertEquals("", input.getText().toString());
        assertTrue(AppHost.describe(list), AppHost.shows(list, "行情页希望能加上分时成交明细"));
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.findViewById(R.id.meTextLayout).isShown());
        // The feedback chat's messages alone: not the user's chat with 港股老张 (relationid 1001).
        assertTrue(AppHost.describe(list), !AppHost.shows(list, "那只科技股我也拿着"));
    }

    @Test
    public void aBlankMessageIsRefusedAndNothingIsAdded() throws Exception {
        StubServer server = AppHost.server();
        Activity talk = openFeedback();
        ListView list = talk.findViewById(R.id.msgListView);
        int shown = list.getCount();
        int sends = server.received(SENT).size();
        EditText input = talk.findViewById(R.id.msgContent);
        input.setText("  ");
        talk.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("", server.received(SENT).get(sends).get("content")); // sent trimmed
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("  ", input.getText().toString());
        assertEquals(shown, list.getCount());

        // Refused, it starts no chat: the message centre (api/mclist.ashx) has no row for it.
        talk.finish();
        DynamicActivity1 news = AppHost.startTab(R.id.menuMsgBtn, DynamicActivity1.class);
        news.findViewById(R.id.bbsInformBtn).performClick();
        View centre = AppHost.follow(news, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(centre, "港股老张"), 10000);
        assertTrue(AppHost.describe(centre), AppHost.shows(centre, "系统通知") && !AppHost.shows(centre, "意见反馈"));
    }

    /** A logged-in user taps 意见反馈 on the "我" tab. */
    private static Activity openFeedback() throws Exception {
        AppHost.logIn();
        StubServer server = AppHost.server();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        int reads = server.received(READ).size();
        group.getCurrentActivity().findViewById(R.id.feedbackLayout).performClick();
        Activity talk = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(TalkRecordActivity.class, talk.getClass());
        AppHost.idleUntil(() -> server.received(READ).size() > reads, 5000);
        AppHost.idle(300);
        return talk;
    }
}
