package com.priroren.stock.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.activity.pager.MessageReplyMeActivity;
import com.priroren.stock.activity.pager.MsgLikeListActivity;
import com.priroren.stock.activity.pager.MsgNoticeActivity;
import com.priroren.stock.activity.pager.OthersActivity;
import com.priroren.stock.activity.pager.TalkRecordActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre from the 资讯 tab's 消息 button: its red dot counts the unread messages
 * (msg/getuserunread.ashx) and goes once opened; the centre (api/mclist.ashx) lists the notices and
 * private messages with their unread counts, which clear once read; the notices
 * (api/mcnoticedetail.ashx), the replies to me (Api/getbbsreplyme.ashx), the likes
 * (api/bbslikeme.ashx, 股民小李's too once he liked the user's post) and a private chat (api/lettergetdetail.ashx, api/addchatmessage.ashx), whose
 * last message the centre then shows, read. A message sent from a user's page (私信) reaches him too:
 * his centre lists it under its sender and his chat shows it as the other's; a blank one reaches neither.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    @Test
    public void theMessageCentreShowsAndClearsTheUnread() throws Exception {
        // 股民小李 likes the user's post from the user's page (api/bbslikeupdate.ashx): the like reaches the user's 赞我的.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        ActivityRequestContext writer = new ActivityRequestContext();
        writer.setRequestID(50);
        writer.setUserId("9100888");
        writer.setUserName("股友9100888");
        Activity others = AppHost.launch(new Intent(AppHost.start(), OthersActivity.class).putExtra("initRequest", writer));
        AppHost.tap(AppHost.scrollToRow(AppHost.list(others.getWindow().getDecorView()), R.id.content, "阿里巴巴云业务提速，继续持有。").findViewById(R.id.content));
        Activity post = AppHost.follow(others, 5000);
        AppHost.idleUntil(() -> post.findViewById(R.id.likeLayout) != null, 10000);
        post.findViewById(R.id.likeLayout).findViewById(R.id.goodBtn).performClick();
        AppHost.idleUntil(() -> "1".equals(AppHost.lastCall("/api/bbslikeupdate.ashx").get("op")), 5000);

        AppHost.logIn();
        DynamicActivity1 news = AppHost.startTab(R.id.menuMsgBtn, DynamicActivity1.class);
        TextView dot = news.findViewById(R.id.bbsInformRedDot);
        AppHost.idleUntil(() -> dot.isShown() && "2".contentEquals(dot.getText()), 10000);
        assertEquals("2", dot.getText().toString());

        news.findViewById(R.id.bbsInformBtn).performClick();
        assertTrue(!dot.isShown());
        Activity centre = AppHost.follow(news, 5000);
        assertEquals(MessageCenterActivity.class, centre.getClass());
        View page = centre.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "港股老张"), 10000);
        View notices = AppHost.rowShowing(page, R.id.msgName, "系统通知");
        assertTrue(AppHost.describe(page), notices != null);
        assertEquals("港股模拟盘本周排名已更新", ((TextView) notices.findViewById(R.id.msgContent)).getText().toString());
        assertEquals("1", ((TextView) notices.findViewById(R.id.msgUnread)).getText().toString());
        assertTrue(notices.findViewById(R.id.msgUnread).isShown());

        AppHost.tap(notices);
        Activity notice = AppHost.follow(centre, 5000);
        assertEquals(MsgNoticeActivity.class, notice.getClass());
        View read = notice.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(read, "港股模拟盘本周排名已更新，你排在第128名。"), 10000);
        assertTrue(AppHost.describe(read), AppHost.shows(read, "新人红包8.88元已到账。"));
        notice.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(centre);
        AppHost.idle(300);
        View readRow = AppHost.rowShowing(page, R.id.msgName, "系统通知");
        assertTrue(!readRow.findViewById(R.id.msgUnread).isShown());
        View unreadRow = AppHost.rowShowing(page, R.id.msgName, "港股老张");
        assertTrue(unreadRow.findViewById(R.id.msgUnread).isShown());

        AppHost.tap(AppHost.rowShowing(page, R.id.msgName, "回复我的"));
        Activity replies = AppHost.follow(centre, 5000);
        assertEquals(MessageReplyMeActivity.class, replies.getClass());
        View replyPage = replies.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(replyPage, "云业务增速确实超预期。"), 10000);
        assertTrue(AppHost.describe(replyPage), AppHost.shows(replyPage, "美股小王"));
        replies.finish();

        AppHost.tap(AppHost.rowShowing(page, R.id.msgName, "赞我的"));
        Activity likes = AppHost.follow(centre, 5000);
        assertEquals(MsgLikeListActivity.class, likes.getClass());
        View likePage = likes.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(likePage, "价值投资者赞了你的帖子"), 10000);
        // The like inside the window, and no notice that nobody liked anything beside it.
        assertTrue(AppHost.describe(likePage), AppHost.seen(AppHost.text(likePage, "价值投资者赞了你的帖子")));
        assertTrue(AppHost.seen(AppHost.text(likePage, "阿里巴巴云业务提速，继续持有。")));
        assertTrue(!AppHost.seen(AppHost.text(likePage, "暂时没有赞我的记录")));
        assertTrue(AppHost.describe(likePage), AppHost.seen(AppHost.text(likePage, "股民小李赞了你的帖子")));
        likes.finish();

        // 港股老张's private chat holds the messages between him and the user (api/lettergetdetail.ashx
        // by relationid), and the one the user sends him (api/addchatmessage.ashx) joins them.
        AppHost.tap(AppHost.rowShowing(page, R.id.msgName, "港股老张"));
        Activity talk = AppHost.follow(centre, 5000);
        assertEquals(TalkRecordActivity.class, talk.getClass());
        ListView chat = talk.findViewById(R.id.msgListView);
        AppHost.idleUntil(() -> AppHost.shows(chat, "那只科技股我也拿着"), 10000);
        ((EditText) talk.findViewById(R.id.msgContent)).setText("周一一起看腾讯财报");
        talk.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(chat, "周一一起看腾讯财报"), 10000);
        View sent = chat.getChildAt(chat.getChildCount() - 1);
        assertTrue(AppHost.describe(chat), AppHost.shows(sent, "周一一起看腾讯财报") && sent.findViewById(R.id.meTextLayout).isShown()
                && AppHost.shows(chat, "那只科技股我也拿着"));

        // The centre opened again lists the chat, read, with its last message (api/mclist.ashx, the user's own chats).
        talk.finish();
        centre.finish();
        news.findViewById(R.id.bbsInformBtn).performClick();
        View again = AppHost.follow(news, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(again, "周一一起看腾讯财报"), 10000);
        View chatRow = AppHost.rowShowing(again, R.id.msgName, "港股老张");
        assertEquals(AppHost.describe(again), "周一一起看腾讯财报", ((TextView) chatRow.findViewById(R.id.msgContent)).getText().toString());
        assertTrue(!chatRow.findViewById(R.id.msgUnread).isShown());
    }

    @Test
    public void aMessageReachesItsReceiver() throws Exception {
        // 股友9100888 opens 股民小李's page and writes to him (私信): a blank message, refused, then one.
        AppHost.logIn();
        Activity main = AppHost.start();
        ActivityRequestContext user = new ActivityRequestContext();
        user.setRequestID(50);
        user.setUserId("8023517");
        user.setUserName("股民小李");
        Activity others = AppHost.launch(new Intent(main, OthersActivity.class).putExtra("initRequest", user));
        AppHost.idleUntil(() -> AppHost.shows(others.getWindow().getDecorView(), "股民小李"), 10000);
        others.findViewById(R.id.btn_others_messages).performClick();
        Activity talk = AppHost.follow(others, 5000);
        ListView chat = talk.findViewById(R.id.msgListView);
        ((EditText) talk.findViewById(R.id.msgContent)).setText(" ");
        talk.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) talk.findViewById(R.id.msgContent)).setText("小李，周一一起看腾讯财报");
        talk.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(chat, "小李，周一一起看腾讯财报"), 10000);
        assertEquals(AppHost.describe(chat), 1, chat.getCount());
        String sent = ((TextView) chat.getChildAt(0).findViewById(R.id.meTime)).getText().toString();

        // 股民小李's centre lists the chat under its sender, unread, with the message and its time.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        DynamicActivity1 news = AppHost.startTab(R.id.menuMsgBtn, DynamicActivity1.class);
        news.findViewById(R.id.bbsInformBtn).performClick();
        Activity centre = AppHost.follow(news, 5000);
        View page = centre.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "股友9100888"), 10000);
        View row = AppHost.rowShowing(page, R.id.msgName, "股友9100888");
        assertTrue(AppHost.describe(page), row != null);
        assertEquals("小李，周一一起看腾讯财报", ((TextView) row.findViewById(R.id.msgContent)).getText().toString());
        assertEquals(sent, ((TextView) row.findViewById(R.id.msgTime)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.msgUnread)).getText().toString());

        // His chat with 股友9100888 holds that message alone, on the other's side.
        AppHost.tap(row);
        Activity his = AppHost.follow(centre, 5000);
        ListView received = his.findViewById(R.id.msgListView);
        AppHost.idleUntil(() -> AppHost.shows(received, "小李，周一一起看腾讯财报"), 10000);
        View message = received.getChildAt(0);
        assertEquals(AppHost.describe(received), 1, received.getCount());
        assertTrue(message.findViewById(R.id.othersLayout).isShown() && !message.findViewById(R.id.meLayout).isShown());
        assertEquals(sent, ((TextView) message.findViewById(R.id.othersTime)).getText().toString());
    }
}
