package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.hottopic.HotTopicActivity;
import com.priroren.stock.activity.hottopic.detail.HotTopicDetailActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Hot topics: the 发现 tab shows two (api/investmentForeign.ashx's hotTopic), its 更多 lists them
 * all (api/bbsgettopic.ashx); a topic opens with its description and posts (api/bbsgettopiclist.ashx,
 * by "$search" on api/hottopics.json and api/hottopicposts.json), and a post there opens with its
 * floors, the replies that the topic's row counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a topic's posts are laid out below its banner
public class HotTopicJobTest {

    @Test
    public void aHotTopicOfTheFindTabOpensWithItsPosts() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "美联储议息"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "新股上市"));
        AppHost.shown(root, R.id.item_rl_find_one).performClick();
        Activity topic = AppHost.follow(group, 5000);
        assertEquals(HotTopicDetailActivity.class, topic.getClass());
        View page = topic.getWindow().getDecorView();
        awaitShown(page, "降息落地前先减点仓");
        assertTrue(AppHost.describe(page), AppHost.shows(page, "美联储议息"));
        assertTrue(AppHost.describe(page), AppHost.shows(page, "降息预期升温，港美股怎么走。说说你的仓位。"));
        View post = AppHost.rowShowing(page, R.id.ht_detail_title, "降息落地前先减点仓");
        assertEquals("6评论", AppHost.text(post, "6评论").getText().toString());
        assertTrue(AppHost.describe(page), AppHost.shows(page, "科技股最吃降息"));
        assertTrue(!AppHost.shows(page, "三只新股只打一只"));

        post.performClick();
        Activity read = AppHost.follow(topic, 5000);
        assertEquals(TopicActivity.class, read.getClass());
        View floors = read.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "议息前波动大，先把科技股仓位降到五成。"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "价值投资林"));
        // Its page shows the 6 replies that its row counts: the last of them is its 6楼.
        View last = AppHost.scrollToRow(AppHost.list(floors), R.id.replyContent, "历史上议息当周波动率平均升三成。");
        assertTrue(AppHost.describe(last), AppHost.seen(last) && AppHost.shows(last, "6楼"));
    }

    @Test
    public void moreListsTheHotTopicsAndOneOpens() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "美联储议息"), 10000);
        AppHost.shown(root, R.id.hot_topic_rl).performClick(); // 更多
        Activity list = AppHost.follow(group, 5000);
        assertEquals(HotTopicActivity.class, list.getClass());
        View page = list.getWindow().getDecorView();
        awaitShown(page, "港股分红季");
        assertTrue(AppHost.describe(page), AppHost.shows(page, "高股息股票怎么挑"));

        AppHost.rowShowing(page, R.id.adapter_ht_title, "新股上市").performClick();
        Activity topic = AppHost.follow(list, 5000);
        View detail = topic.getWindow().getDecorView();
        awaitShown(detail, "三只新股只打一只");
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "本周港股三只新股招股，你打哪只？"));
        assertTrue(!AppHost.shows(detail, "降息落地前先减点仓"));

        AppHost.rowShowing(detail, R.id.ht_detail_title, "三只新股只打一只").performClick();
        Activity read = AppHost.follow(topic, 5000);
        View floors = read.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(floors, "三只新股里只打基石最强的那只，另外两只等上市再看。"), 10000);
        assertTrue(AppHost.describe(floors), AppHost.shows(floors, "量化小王"));
    }

    /** Lets the list answer and lay out its rows (a frame) until the text shows. */
    private static void awaitShown(View page, String text) {
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppHost.shows(page, text);
        }, 10000);
    }
}
