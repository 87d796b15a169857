package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Courses: the 发现 tab's 牛人学堂 (video/Foreign/ExpertSchool) lists its videos and sections; a
 * section (video/Foreign/Plate) opens a video, which plays over mobile data once asked
 * (video/Foreign/PlayVideo) beside the related videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    @Test
    public void theDiscoverTabsSchoolPlaysASectionsVideo() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity discover = group.getCurrentActivity();
        discover.findViewById(R.id.genius_school).performClick();
        Activity school = AppHost.follow(discover, 5000);
        assertEquals(GeniusSchoolActivity.class, school.getClass());
        View list = school.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "看懂港股通"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美股盘前盘后交易") && AppHost.shows(list, "开户须知"));

        ((View) AppHost.text(list, "港股入门").getParent()).performClick();
        Activity section = AppHost.follow(school, 5000);
        assertEquals(GeniusSchoolIntroductionActivity.class, section.getClass());
        View videos = section.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(videos, "港股打新一课"), 10000);
        assertEquals("1", AppHost.server().received("/video/Foreign/Plate").get(0).get("section"));

        AppHost.rowShowing(videos, R.id.name_tv, "港股打新一课").performClick();
        Activity video = AppHost.follow(section, 5000);
        assertEquals(GeniusSchoolVideoActivity.class, video.getClass());
        View page = video.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(page, R.id.tuHaoBtn) != null, 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "看懂港股通") && AppHost.shows(page, "美股盘前盘后交易"));
        assertEquals("803", AppHost.server().received("/video/Foreign/PlayVideo").get(0).get("videoid"));
        AppHost.shown(page, R.id.tuHaoBtn).performClick();
        assertEquals("https://video.stockapp.example/replay/801.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath());
    }
}
