package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Liking a recommended post (api/bbslikeupdate.ashx): its count goes up and the user joins its
 * likers; the like list (api/bbslikelist.ashx, the post's likers) then shows the user, another
 * liker's row opens his page, and 发现's row of the post (api/investmentForeign.ashx) and the post
 * opened again count the like, once though he likes it again from that row; taken back there,
 * his avatar leaves the open page's row. The row shows as many likers' avatars as fit beside the
 * reply count, as many again when it is drawn anew.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

    @Test
    public void aLikedPostCountsTheLikeAndListsTheUser() throws Exception {
        StubServer server = AppHost.server();
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity topic = PostJobTest.openRecommendedPost(group);
        View main = topic.findViewById(R.id.likeLayout);
        assertEquals("30", ((TextView) main.findViewById(R.id.goodNum)).getText().toString());
        int shown = avatars(topic);
        assertTrue(shown + " avatars", shown > 1);
        int likes = server.received("/api/bbslikeupdate.ashx").size();

        main.findViewById(R.id.goodBtn).performClick();
        AppHost.idleUntil(() -> server.received("/api/bbslikeupdate.ashx").size() > likes, 5000);
        AppHost.idle(300);
        Map<String, String> sent = server.received("/api/bbslikeupdate.ashx").get(likes);
        assertEquals("50001", sent.get("mid"));
        assertEquals("1", sent.get("op"));
        main = topic.findViewById(R.id.likeLayout);
        assertEquals("31", ((TextView) main.findViewById(R.id.goodNum)).getText().toString());
        assertEquals(shown, avatars(topic));

        // The arrow beside the avatars opens who liked the post.
        main.findViewById(R.id.moreImage).performClick();
        Activity list = AppHost.follow(topic, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(topic);
        assertEquals(TopicLikeListActivity.class, list.getClass());
        View page = list.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "股友9100888"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "股友9100888"));
        assertTrue(AppHost.shows(page, "美股小王"));
        assertEquals("50001", server.received("/api/bbslikelist.ashx").get(0).get("id"));

        // Another liker's row opens his own page (api/getUserOther.ashx, his record of
        // api/userpages.json), with his name and figures.
        AppHost.tap(AppHost.rowShowing(page, R.id.userName, "美股小王"));
        Activity others = AppHost.follow(list, 5000);
        assertEquals(OthersActivity.class, others.getClass());
        View home = others.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(home, "粉丝 0"), 10000);
        assertEquals("1002", server.received("/api/getUserOther.ashx").get(0).get("userid"));
        assertEquals("美股小王", ((TextView) others.findViewById(R.id.tv_others_name)).getText().toString());
        assertTrue(AppHost.describe(home), AppHost.shows(home, "粉丝 0") && AppHost.shows(home, "关注 1"));

        // Back on the post, read again: its row keeps its avatars.
        others.finish();
        list.finish();
        int details = server.received("/api/bbsgetdetailsort.ashx").size();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(topic);
        AppHost.idleUntil(() -> server.received("/api/bbsgetdetailsort.ashx").size() > details, 5000);
        AppHost.idle(300);
        assertEquals(shown, avatars(topic));

        int reads = server.received("/api/investmentForeign.ashx").size();
        topic.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        // 发现 reads its list again: the post's row counts the like as its page does.
        AppHost.idleUntil(() -> server.received("/api/investmentForeign.ashx").size() > reads, 5000);
        AppHost.idle(300);
        View row = AppHost.rowShowing(group.getWindow().getDecorView(), R.id.title, "腾讯还能追吗");
        assertTrue(AppHost.seen(row.findViewById(R.id.goodNum)));
        assertEquals("31", ((TextView) row.findViewById(R.id.goodNum)).getText().toString());
        // 发现's call names no user, so its row can't say that he likes the post: a like from it
        // is his second, which the post counts once.
        assertTrue(server.received("/api/investmentForeign.ashx").get(reads).isEmpty());
        AppHost.tap(row.findViewById(R.id.goodBtn));
        AppHost.idleUntil(() -> server.received("/api/bbslikeupdate.ashx").size() > likes + 1, 5000);
        assertEquals("1", server.received("/api/bbslikeupdate.ashx").get(likes + 1).get("op"));
        Activity reopened = PostJobTest.openRecommendedPost(group);
        View again = reopened.findViewById(R.id.likeLayout);
        assertEquals("31", ((TextView) again.findViewById(R.id.goodNum)).getText().toString());

        // Taking the like back on the open page takes his avatar off its row: its first avatar
        // is again the first liker's, 美股小王's, whose page it opens.
        AppHost.tap(again.findViewById(R.id.goodBtn));
        AppHost.idleUntil(() -> server.received("/api/bbslikeupdate.ashx").size() > likes + 2, 5000);
        AppHost.idle(300);
        assertEquals("0", server.received("/api/bbslikeupdate.ashx").get(likes + 2).get("op"));
        int pages = server.received("/api/getUserOther.ashx").size();
        AppHost.tap(((ViewGroup) reopened.findViewById(R.id.likeImageLayout)).getChildAt(0));
        assertEquals(OthersActivity.class, AppHost.follow(reopened, 5000).getClass());
        AppHost.idleUntil(() -> server.received("/api/getUserOther.ashx").size() > pages, 5000);
        assertEquals("1002", server.received("/api/getUserOther.ashx").get(pages).get("userid"));
    }

    /** The avatars on the open post's like row, each wholly inside the window, left of the reply count. */
    private static int avatars(Activity topic) {
        AppHost.settle(topic.getWindow().getDecorView());
        ViewGroup row = topic.findViewById(R.id.likeImageLayout);
        Rect avatar = new Rect();
        Rect replies = new Rect();
        topic.findViewById(R.id.replyNum).getGlobalVisibleRect(replies);
        int count = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (!(child instanceof ImageView)) continue;
            assertTrue(AppHost.seen(child) && child.getGlobalVisibleRect(avatar));
            assertTrue(avatar + " beside " + replies, avatar.width() == child.getWidth() && avatar.right <= replies.left);
            count++;
        }
        return count;
    }
}
