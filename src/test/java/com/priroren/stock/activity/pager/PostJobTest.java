/*
 * Robolectric tests that drive the app's post screens as a user would, checking both what the
 * screens show and what the stub server received. Each test opens the post through
 * openRecommendedPost, which logs a user in, starts the app, taps the first community
 * recommendation and waits for the post's detail to be read. Replies are typed with type and sent
 * with the send button. Each server check first counts an endpoint's calls, then asserts on the
 * calls past that count, so earlier calls don't matter. leave and comeBack replay the lifecycle of
 * a screen covered by a search screen, and pickPicture answers a screen's gallery request.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Reading a post of the 发现 tab's community recommendations with its floors
 * (api/bbsgetdetailsort.ashx), and replying to it and to one of its floors (the floor page,
 * api/bbsgetmiddle.ashx); a reply goes out as a multipart post to api/bbspost_app.ashx, with the
 * stock and the user picked for it (user/search.ashx) and no picture taken off it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

    /**
     * Path of the reply endpoint. Tests count its calls before a send and then read the new call
     * at that count as its index.
     */
    private static final String POST = "/api/bbspost_app.ashx";

    @Test
    public void aRecommendedPostOpensWithItsFloors() throws Exception {
        // Opened by the default user, 股友9100888.
        Activity topic = openRecommendedPost();
        View page = topic.getWindow().getDecorView();
        assertEquals("全部话题(1/1)", ((TextView) page.findViewById(R.id.titleName)).getText().toString());
        assertTrue(AppHost.describe(page), AppHost.shows(page, "回购持续，估值不算贵。"));
        // The row whose replyContent shows this text, or null, which the next line checks.
        View floor = AppHost.rowShowing(page, R.id.replyContent, "回购力度今年最大，还能拿。");
        assertTrue(AppHost.describe(page), floor != null);
        assertEquals("美股小王", ((TextView) floor.findViewById(R.id.userName)).getText().toString());
        assertEquals("沙发", ((TextView) floor.findViewById(R.id.floor)).getText().toString());
        // As many replies as its first floor counts: the last, a reply to the 沙发, is its 4楼.
        String count = ((TextView) page.findViewById(R.id.replyNum)).getText().toString();
        // The last floor can lie below the rows on screen, so the list is scrolled until it shows.
        View last = scrollToRow(topic, R.id.replyContent, "同意，分红也稳。");
        // For example, if replyNum reads 4, the last floor must read 4楼.
        assertEquals(count + "楼", ((TextView) last.findViewById(R.id.floor)).getText().toString());
    }

    @Test
    public void thePostsWriterIsUnfollowedFromItsMainPost() throws Exception {
        // 股友9100888 follows 港股老张, who wrote the post: its button unfollows him (Api/friendop.ashx).
        Activity topic = openRecommendedPost();
        View page = topic.getWindow().getDecorView();
        assertEquals("已关注", ((TextView) AppHost.shown(page, R.id.addUserText)).getText().toString());
        AppHost.tap(AppHost.shown(page, R.id.addUserText));
        // The toast marks the unfollow call's answer. Waiting for it keeps the checks below from
        // running before the request is handled.
        AppHost.idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Read after the toast, so this is the unfollow request itself, sent with op=del.
        assertEquals("del", AppHost.lastCall("/Api/friendop.ashx").get("op"));
        assertEquals("关注", ((TextView) AppHost.shown(page, R.id.addUserText)).getText().toString());
    }

    @Test
    public void aReplyToThePostIsSentAndThePageReadAgain() throws Exception {
        StubServer server = AppHost.server();
        // A second user, so the writer name on the reread floor can only come from this reply.
        Activity topic = openRecommendedPost("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        // Counted once the page has opened, so the checks below measure only this send and the
        // read it causes.
        int posts = server.received(POST).size();
        int reads = server.received("/api/bbsgetdetailsort.ashx").size();
        EditText reply = topic.findViewById(R.id.et_reply);
        type(topic, reply, "我也加仓了");
        topic.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = server.received(POST);
        assertEquals(posts + 1, sent.size());
        // Calls made before this send fill indices 0 to posts-1, so index posts is the new reply.
        assertTrue(sent.get(posts).toString(), sent.get(posts).toString().contains("我也加仓了"));
        // The box is emptied once the reply succeeds.
        assertEquals("", reply.getText().toString());
        AppHost.idleUntil(() -> server.received("/api/bbsgetdetailsort.ashx").size() > reads, 5000);
        // Exactly one more read: the page is read again once per send.
        assertEquals(reads + 1, server.received("/api/bbsgetdetailsort.ashx").size());
        // The page read again shows the reply as the post's last floor, the fifth, by its writer.
        View floor = scrollToRow(topic, R.id.replyContent, "我也加仓了");
        assertTrue(AppHost.describe(topic.getWindow().getDecorView()), floor != null);
        assertEquals("股民小李", ((TextView) floor.findViewById(R.id.userName)).getText().toString());
        // The post has four floors before this reply, as the first test shows, so it is 5楼.
        assertEquals("5楼", ((TextView) floor.findViewById(R.id.floor)).getText().toString());
    }

    @Test
    public void anEmptyReplyIsRefused() throws Exception {
        StubServer server = AppHost.server();
        Activity topic = openRecommendedPost();
        int posts = server.received(POST).size();
        topic.findViewById(R.id.et_reply).performClick();
        ((EditText) topic.findViewById(R.id.et_reply)).setText("   ");
        topic.findViewById(R.id.sendBtn).performClick();
        // A fixed idle rather than a wait, since the expected outcome is that nothing is sent.
        AppHost.idle(300);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows no reply call went out.
        assertEquals(posts, server.received(POST).size());
    }

    @Test
    public void aReplyToAFloorIsSentFromTheFloorsPage() throws Exception {
        StubServer server = AppHost.server();
        Activity topic = openRecommendedPost();
        View page = topic.getWindow().getDecorView();
        View floor = AppHost.rowShowing(page, R.id.replyContent, "回购力度今年最大，还能拿。");
        // The reply button on the 沙发's row opens that floor's page.
        floor.findViewById(R.id.replyBtn).performClick();
        Activity floorPage = AppHost.follow(topic, 5000);
        assertEquals(TopicReplyActivity.class, floorPage.getClass());
        View list = floorPage.getWindow().getDecorView();
        // The floor's own reply showing is the sign its page has been read.
        AppHost.idleUntil(() -> AppHost.shows(list, "同意，分红也稳。"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "回购力度今年最大，还能拿。"));
        assertTrue(AppHost.describe(list), AppHost.shows(list, "同意，分红也稳。"));

        // The user likes the floor on its page.
        int likes = server.received("/api/bbslikeupdate.ashx").size();
        floorPage.findViewById(R.id.goodBtn).performClick();
        AppHost.idleUntil(() -> server.received("/api/bbslikeupdate.ashx").size() > likes, 5000);
        // Lets the like's answer be handled before the reply below starts.
        AppHost.idle(300);
        // The like names the floor by id, and the reply's call below must carry the same id.
        assertEquals("50002", server.received("/api/bbslikeupdate.ashx").get(likes).get("id"));

        int posts = server.received(POST).size();
        EditText reply = floorPage.findViewById(R.id.et_reply);
        type(floorPage, reply, "沙发说得对");
        floorPage.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String call = server.received(POST).get(posts).toString();
        assertTrue(call, call.contains("沙发说得对") && call.contains("50002"));
        // The floor's page, read again, holds the reply among the floor's own.
        AppHost.idleUntil(() -> AppHost.shows(list, "沙发说得对"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "沙发说得对") && AppHost.shows(list, "同意，分红也稳。"));
        // Read again, the floor keeps the user's like: his avatar on its row, his name in its 点赞列表.
        AppHost.settle(list);
        ViewGroup likers = floorPage.findViewById(R.id.likeImageLayout);
        // Exactly one avatar: the user's own like, kept through the reread.
        assertTrue(AppHost.describe(list), likers.getChildCount() == 1 && likers.getChildAt(0) instanceof ImageView);
        floorPage.findViewById(R.id.moreImage).performClick();
        // The like list that moreImage opens.
        View likeList = AppHost.follow(floorPage, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(likeList, "股友9100888"), 10000);
        assertTrue(AppHost.describe(likeList), AppHost.shows(likeList, "股友9100888"));
    }

    @Test
    public void aSecondReplyOnAFloorsPageSendsNoPictureOfTheFirst() throws Exception {
        StubServer server = AppHost.server();
        Activity topic = openRecommendedPost();
        AppHost.rowShowing(topic.getWindow().getDecorView(), R.id.replyContent, "回购力度今年最大，还能拿。")
                .findViewById(R.id.replyBtn).performClick();
        Activity floorPage = AppHost.follow(topic, 5000);
        View list = floorPage.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "同意，分红也稳。"), 10000);
        EditText reply = floorPage.findViewById(R.id.et_reply);
        type(floorPage, reply, "附图为证");
        floorPage.findViewById(R.id.iv_addpic).performClick();
        floorPage.findViewById(R.id.choosePhotoBtn).performClick();
        pickPicture(floorPage);
        // Counted after the picture is chosen, so the two sends below land at indices posts and
        // posts+1.
        int posts = server.received(POST).size();
        floorPage.findViewById(R.id.sendBtn).performClick();
        // Waits for both the call and the reread list, so the second reply starts from the page as
        // it stands after the first.
        AppHost.idleUntil(() -> server.received(POST).size() > posts && AppHost.shows(list, "附图为证"), 10000);
        // A fileInput part means the picture went out in the multipart call.
        assertTrue(server.received(POST).get(posts).toString(), server.received(POST).get(posts).get("fileInput") != null);

        // The next reply, with no picture chosen, goes out with none.
        type(floorPage, reply, "再补一句");
        floorPage.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> server.received(POST).size() > posts + 1, 10000);
        String call = server.received(POST).get(posts + 1).toString();
        // No fileInput part at all, so the first reply's picture is not carried into the second.
        assertTrue(call, call.contains("再补一句") && server.received(POST).get(posts + 1).get("fileInput") == null);
    }

    @Test
    public void aStockAndAUserPickedForAReplyAreSentInItAndTheUserMentionedOnce() throws Exception {
        StubServer server = AppHost.server();
        Activity topic = openRecommendedPost();
        EditText reply = topic.findViewById(R.id.et_reply);
        type(topic, reply, "加仓");
        // The reply bar's more panel: its stock button opens the stock search; the chosen stock is written into the reply.
        topic.findViewById(R.id.iv_addmore).performClick();
        AppHost.tap(topic.findViewById(R.id.iv_toAddQuote));
        Activity search = AppHost.follow(topic, 5000);
        // Pauses and stops the post screen while the search covers it, so comeBack can replay the
        // restart a device runs when the search finishes.
        leave(topic);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("00700");
        // The search row pads the name and code with spaces. The reply box gets them without
        // padding, after a space.
        AppHost.idleUntil(() -> AppHost.shows(search.getWindow().getDecorView(), "腾讯控股  ( 00700 )"), 10000);
        AppHost.tap(AppHost.rowShowing(search.findViewById(R.id.searchListView), R.id.search_stockView, "腾讯控股  ( 00700 )"));
        comeBack(topic);
        // "加仓" plus a space plus "腾讯控股(00700)".
        assertEquals("加仓 腾讯控股(00700)", reply.getText().toString());
        // Its friends button opens the user search; the chosen user is mentioned.
        AppHost.tap(topic.findViewById(R.id.iv_toAddFriends));
        Activity friends = AppHost.follow(topic, 5000);
        leave(topic);
        ((EditText) friends.findViewById(R.id.searchTextView)).setText("港股老司机");
        AppHost.idleUntil(() -> AppHost.rowShowing(friends.findViewById(R.id.searchListView), R.id.userName, "港股老司机") != null, 10000);
        AppHost.tap(AppHost.rowShowing(friends.findViewById(R.id.searchListView), R.id.userName, "港股老司机"));
        comeBack(topic);
        // The chosen user is added after a space as "@港股老司机".
        assertEquals("加仓 腾讯控股(00700) @港股老司机", reply.getText().toString());

        int posts = server.received(POST).size();
        send(topic);
        Map<String, String> sent = server.received(POST).get(posts);
        // The mention goes out twice: in the content text and in geniusJson.
        assertTrue(sent.toString(), sent.get("content").contains("腾讯控股(00700) @港股老司机") && sent.get("geniusJson").contains("港股老司机"));
        // His next reply mentions no one.
        type(topic, reply, "再加仓");
        send(topic);
        // An empty string, not a missing field: the mention list is emptied after the first send.
        assertEquals("", server.received(POST).get(posts + 1).get("geniusJson"));
    }

    @Test
    public void aPictureTakenOffTheReplyIsNotSent() throws Exception {
        StubServer server = AppHost.server();
        Activity topic = openRecommendedPost();
        type(topic, topic.findViewById(R.id.et_reply), "看图");
        // The gallery's picture, chosen and then deleted from the reply.
        topic.findViewById(R.id.iv_addmore).performClick();
        AppHost.tap(topic.findViewById(R.id.iv_toAddPic));
        AppHost.tap(topic.findViewById(R.id.choosePhotoBtn));
        pickPicture(topic);
        View preview = topic.findViewById(R.id.iv_showpic);
        // Settled before checking that the preview is visible.
        AppHost.settle(preview);
        assertTrue(AppHost.describe(topic.getWindow().getDecorView()), AppHost.seen(preview));
        // Deletes the chosen picture; the reply's text must still go out without it.
        AppHost.tap(topic.findViewById(R.id.iv_delpic));

        int posts = server.received(POST).size();
        send(topic);
        Map<String, String> sent = server.received(POST).get(posts);
        assertTrue(sent.toString(), sent.get("content").contains("看图") && sent.get("fileInput") == null);
    }

    /** The gallery answers the pick that the screen started with a small picture. */
    private static void pickPicture(Activity screen) throws Exception {
        // The pick intent the screen started for a result, taken off the shadow's queue of such
        // starts.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/reply.png");
        // The DCIM folder is made first, since FileOutputStream fails when the parent folder is
        // missing.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small 8×8 PNG is enough for a picture the screen can load and send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the screen the answer a gallery would give: RESULT_OK with the file's Uri as data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The reply sent, which the page confirms. */
    private static void send(Activity topic) {
        // Clears earlier toasts so a 发表成功 from a previous send can't end the wait at once. Without
        // this, a second send would return before its call arrived.
        ShadowToast.reset();
        topic.findViewById(R.id.sendBtn).performClick();
        AppHost.idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    /** Android pauses and stops the screen that another covers. */
    private static void leave(Activity screen) {
        // Pause, then stop, the order Android uses for a covered screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
    }

    /** Android starts and resumes it again once the other has finished. */
    private static void comeBack(Activity screen) {
        // Restart, start, then resume, as Android does when the covering screen finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // Lets work posted while resuming run before the caller checks the screen.
        AppHost.idle(300);
    }

    /** The user taps into the reply box (it takes the focus) and types. */
    private static void type(Activity activity, EditText box, String text) {
        // Focus is given both to the view and to the shadow activity, so getCurrentFocus returns
        // the box.
        box.requestFocus();
        shadowOf(activity).setCurrentFocus(box);
        // Clicked before the text is set, as a tap comes before typing.
        box.performClick();
        box.setText(text);
    }

    /** The user scrolls the page's list down until a row's view with this id shows the text; that row, or null. */
    static View scrollToRow(Activity activity, int id, String text) {
        View root = activity.getWindow().getDecorView();
        // Lets the list lay out before the first check.
        AppHost.idle(300);
        // The pull-to-refresh wrapper holds a plain ListView, which is what takes the selection.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.dataListView)).getRefreshableView();
        // Checks for the row before each scroll and stops once it shows or every position has been
        // selected.
        for (int i = 0; i < list.getCount() && AppHost.rowShowing(root, id, text) == null; i++) {
            list.setSelection(i);
            // Lets the list lay out the rows for the new selection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check, so a row shown by the final scroll is found. Null if it never shows.
        return AppHost.rowShowing(root, id, text);
    }

    /** A logged-in user scrolls the 发现 tab down to the community recommendations and taps the first. */
    static Activity openRecommendedPost() throws Exception {
        // The default user, whose follow of the post's writer and like on the 沙发 the tests check.
        return openRecommendedPost("9100888", "股友9100888", "b7e4f2a91c3d4e58");
    }

    /** The same, by this user. */
    static Activity openRecommendedPost(String userId, String userName, String token) throws Exception {
        // Logged in before the start, so the app starts with this user.
        AppHost.logIn(userId, userName, token);
        return openRecommendedPost((MainActivityGroup) AppHost.start());
    }

    /** The same, from the tabs of the app as it started. */
    static Activity openRecommendedPost(MainActivityGroup group) throws Exception {
        StubServer server = AppHost.server();
        View root = group.getWindow().getDecorView();
        // This feed text shows the 发现 tab has loaded.
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯还能追吗"), 10000);
        RecyclerView page = group.getCurrentActivity().findViewById(R.id.dataListView);
        // The recommendations sit at the end of the list. Scrolling to the last item brings them
        // into layout.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> AppHost.shown(root, R.id.dynamic_content_layout) != null, 5000);
        // Counted before the tap, so the wait below ends only on the read made by the post screen.
        int reads = server.received("/api/bbsgetdetailsort.ashx").size();
        AppHost.shown(root, R.id.dynamic_content_layout).performClick();
        Activity topic = AppHost.follow(group, 5000);
        // The tab group is paused while the post screen covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(TopicActivity.class, topic.getClass());
        AppHost.idleUntil(() -> server.received("/api/bbsgetdetailsort.ashx").size() > reads, 5000);
        // Lets the floors fill the list before the caller reads it.
        AppHost.idle(300);
        return topic;
    }
}
