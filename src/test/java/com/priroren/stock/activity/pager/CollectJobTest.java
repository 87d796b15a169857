package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A logged-in user opens a post of the 发现 tab's community recommendations, collects it
 * (api/bbsfavupdate.ashx) and finds it in 我 → 我的收藏 (api/bbsgetmyfav.ashx, which keeps what
 * was collected, each row as the post's page gives it), whose row opens the post as collected
 * for him alone (favSign of api/bbsgetdetailsort.ashx); 删除收藏 (msg/api/bbsfavdelete.ashx) takes
 * it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    @Test
    public void aCollectedPostShowsInMyCollections() throws Exception {
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        StubServer server = AppHost.server();
        Activity topic = openRankingPost(group);
        int collects = server.received("/api/bbsfavupdate.ashx").size();
        topic.findViewById(R.id.topicCollectBtn).performClick();
        AppHost.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = server.received("/api/bbsfavupdate.ashx");
        assertEquals(collects + 1, sent.size());
        assertEquals("50002", sent.get(collects).get("id"));
        assertEquals("1", sent.get(collects).get("op"));

        // The user leaves the post; the group resumes and the "我" tab opens 我的收藏.
        topic.onBackPressed();
        Activity collect = myCollections(group);
        // The 我 tab counts his collections (api/getuserindex.ashx, the posts of his 我的收藏): this one.
        TextView count = group.getCurrentActivity().findViewById(R.id.collectText);
        AppHost.idleUntil(() -> "1".contentEquals(count.getText()), 5000);
        assertEquals("1", count.getText().toString());
        View list = collect.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.collectTitle, "本周港美股牛人榜") != null, 10000);
        View row = AppHost.rowShowing(list, R.id.collectTitle, "本周港美股牛人榜");
        assertTrue(AppHost.describe(list), AppHost.seen(row));

        // Its row opens the post again, which reads as collected for him.
        AppHost.tap(row);
        Activity again = AppHost.follow(collect, 5000);
        AppHost.idleUntil(() -> AppHost.shows(again.getWindow().getDecorView(), "晒一下本周三只牛股的走势图"), 10000);
        assertEquals(R.drawable.collect_s, collectIcon(again));

        // Another user, starting the app, finds the post not collected.
        AppHost.logIn();
        assertEquals(R.drawable.collect_n, collectIcon(openRankingPost((MainActivityGroup) AppHost.start())));

        // He starts again: his row's long press, 删除收藏, takes it out, and the post then reads as not collected.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        MainActivityGroup main = (MainActivityGroup) AppHost.start();
        Activity mine = myCollections(main);
        View rows = mine.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.collectTitle, "本周港美股牛人榜") != null, 10000);
        AppHost.hold(AppHost.rowShowing(rows, R.id.collectTitle, "本周港美股牛人榜"));
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除收藏"));
        AppHost.idleUntil(() -> AppHost.shows(mine.getWindow().getDecorView(), "暂无收藏"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.rowShowing(rows, R.id.collectTitle, "本周港美股牛人榜") == null);
        mine.onBackPressed();
        main.findViewById(R.id.menuFindBtn).performClick();
        assertEquals(R.drawable.collect_n, collectIcon(openRankingPost(main)));
    }

    /** The group resumes and its "我" tab opens 我的收藏. */
    private static Activity myCollections(MainActivityGroup group) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        Activity user = group.getCurrentActivity();
        user.findViewById(R.id.myCollectLayout).performClick();
        Activity collect = AppHost.follow(user, 5000);
        assertEquals(CollectActivity.class, collect.getClass());
        return collect;
    }

    /** From 发现's community recommendations, opens the post 本周港美股牛人榜 (api/bbsgetdetailsort.ashx@mid=50002). */
    private static Activity openRankingPost(MainActivityGroup group) throws Exception {
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯还能追吗"), 10000);
        // The user scrolls down past the page's head to the community recommendations.
        RecyclerView page = group.getCurrentActivity().findViewById(R.id.dataListView);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        AppHost.idleUntil(() -> AppHost.shows(root, "本周港美股牛人榜"), 5000);
        View recommended = AppHost.text(root, "本周港美股牛人榜");
        while (recommended.getId() != R.id.dynamic_content_layout) recommended = (View) recommended.getParent();
        recommended.performClick();
        Activity topic = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(TopicActivity.class, topic.getClass());
        View post = topic.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(post, "晒一下本周三只牛股的走势图"), 10000);
        assertTrue(AppHost.describe(post), AppHost.shows(post, "晒一下本周三只牛股的走势图"));
        return topic;
    }

    private static int collectIcon(Activity topic) {
        return shadowOf(((ImageView) topic.findViewById(R.id.topicCollectImg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSecondTapOnACollectedPostTakesItBackOut() throws Exception {
        AppHost.logIn();
        Activity main = AppHost.start();
        StubServer server = AppHost.server();
        // The post as the 发现 tab's recommendation opens it.
        ActivityRequestContext open = new ActivityRequestContext();
        open.setRequestID(39);
        open.setMid("50001");
        open.setTopicId("50001");
        open.setSize(20);
        open.setIndex(1);
        Activity topic = AppHost.launch(new Intent(main, TopicActivity.class).putExtra("initRequest", open));
        View page = topic.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "回购持续，估值不算贵。"), 10000);
        int collects = server.received("/api/bbsfavupdate.ashx").size();

        topic.findViewById(R.id.topicCollectBtn).performClick();
        AppHost.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        topic.findViewById(R.id.topicCollectBtn).performClick();
        AppHost.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);

        List<Map<String, String>> sent = server.received("/api/bbsfavupdate.ashx");
        assertEquals(collects + 2, sent.size());
        assertEquals("1", sent.get(collects).get("op"));
        assertEquals("0", sent.get(collects + 1).get("op"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }
}
