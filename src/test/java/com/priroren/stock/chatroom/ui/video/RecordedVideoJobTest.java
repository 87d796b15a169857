package com.priroren.stock.chatroom.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.activity.pager.ExpertJobTest;
import com.priroren.stock.activity.pager.OthersActivity;
import com.priroren.stock.chatroom.ui.OtherNiceVideoActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A recorded video: 我 → 在线课程's recommended video, or a user's page's 精彩回看
 * (video/App/TaRecord), opens the player (video/App/PlayVideo), with the user's other videos
 * (video/app/LivePagePublicVideo) and courses (chat/Course/CourseList); over mobile data it
 * plays the replay once asked, and says so when the connection is lost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // 在线课程's recommended videos are its list's last row: a screen that shows it
public class RecordedVideoJobTest {

    @Test
    public void aRecommendedVideoPlays() throws Exception {
        plays(openRecommendedVideo(), "50001", "财报季回看：英伟达", "苹果发布会复盘");
    }

    @Test
    public void aLostConnectionDuringAVideoSaysSo() throws Exception {
        openRecommendedVideo();
        AppHost.loseConnection();
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsersVideoFromTheirPagePlays() throws Exception {
        Activity search = ExpertJobTest.tapExpertFound("美股小王", "美股小王");
        Activity page = AppHost.follow(search, 5000);
        assertEquals(OthersActivity.class, page.getClass());
        View home = page.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(home, "2个"), 10000);

        AppHost.shown(home, R.id.rl_others_video).performClick();
        Activity nice = AppHost.follow(page, 5000);
        assertEquals(OtherNiceVideoActivity.class, nice.getClass());
        View videos = nice.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(videos, "苹果发布会复盘"), 10000);
        assertEquals("9200002", AppHost.server().received("/video/App/TaRecord").get(0).get("userid"));
        AppHost.tap(AppHost.rowShowing(videos, R.id.tv_title, "苹果发布会复盘"));
        Activity video = AppHost.follow(nice, 5000);
        assertEquals(TapedActivity.class, video.getClass());
        plays(video, "50003", "苹果发布会复盘", "财报季回看：英伟达");
    }

    /** 我 → 在线课程's recommended video 财报季回看：英伟达. */
    private static Activity openRecommendedVideo() throws Exception {
        AppHost.logIn();
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "财报季回看：英伟达"), 10000);
        AppHost.tap(AppHost.text(list, "财报季回看：英伟达"));
        Activity video = AppHost.follow(courses, 5000);
        assertEquals(TapedActivity.class, video.getClass());
        return video;
    }

    /**
     * The player of the video asked shows its user, courses and other videos, not the one playing
     * (its title), and plays it once asked.
     */
    private static void plays(Activity video, String id, String title, String other) throws Exception {
        View page = video.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(page, R.id.tv_title, other) != null && AppHost.shown(page, R.id.tuHaoBtn) != null, 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "专注美股科技股") && AppHost.shows(page, "美股财报季训练营"));
        assertTrue(AppHost.describe(page), AppHost.rowShowing(page, R.id.tv_title, other) != null && AppHost.rowShowing(page, R.id.tv_title, title) == null);
        AppHost.shown(page, R.id.tuHaoBtn).performClick();
        assertEquals("https://video.stockapp.example/replay/" + id + ".mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath());
    }
}
