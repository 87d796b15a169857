package com.priroren.stock.chatroom.ui.my_courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.chatroom.ui.live_recommend.LiveRecommendActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My courses and lives: 我 → 在线课程 (video/VideoList/PublicCourse) shows the bought courses, the
 * followed lives, the recommended lives with a row of recommended videos; 我关注的's 更多 lists
 * every followed live (video/VideoList/WatchLive), the videos' 更多精彩视频 the replays
 * (video/VideoList/RecommendRecord), one of which opens its user's video page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the recommended videos' row is the list's last: a screen that shows it
public class MyCoursesJobTest {

    @Test
    public void myLivesAndTheRecommendedVideos() throws Exception {
        AppHost.logIn();
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "更多精彩视频"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "早盘策略：白酒板块") && AppHost.shows(list, "86人预约")
                && AppHost.shows(list, "财报季回看：英伟达"));

        AppHost.tap(AppHost.text(list, "更多"));
        Activity watched = AppHost.follow(courses, 5000);
        assertEquals(MyWatchLiveActivity.class, watched.getClass());
        View lives = watched.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(lives, "港股收评：恒指守住两万点"), 10000);
        assertTrue(AppHost.describe(lives), AppHost.shows(lives, "美股夜盘视频：科技股财报季") && AppHost.shows(lives, "回看"));

        AppHost.tap(AppHost.text(list, "更多精彩视频"));
        Activity replays = AppHost.follow(courses, 5000);
        assertEquals(LiveRecommendActivity.class, replays.getClass());
        View videos = replays.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(videos, "白酒板块复盘"), 10000);
        assertTrue(AppHost.describe(videos), AppHost.shows(videos, "精彩回放") && AppHost.shows(videos, "2.3万次播放"));

        // A股老周's replay: his page, without another user's course or videos.
        AppHost.tap(AppHost.text(videos, "白酒板块复盘"));
        View page = AppHost.follow(replays, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "A股早盘策略，每日开盘前直播") && AppHost.shows(page, "暂无数据"), 10000);
        AppHost.idle(500);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "暂无数据") && !AppHost.shows(page, "美股财报季训练营"));
    }
}
