/*
 * Robolectric tests that drive the app through AppHost against a StubServer: each one taps a view,
 * uses follow to get the activity that the tap started, waits with idleUntil for text to appear,
 * and then checks both the text on screen and the parameters the stub server recorded. openSchool
 * is shared by the first two tests and returns the school screen only after its video list is
 * loaded. flag reads which drawable resource a course row's tick came from. actions turns the
 * course calls made after a given count into a set of action and course id strings. Tests that
 * need a particular user call logIn before start or startTab.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Courses: the 发现 tab's 牛人学堂 (video/Foreign/ExpertSchool) lists its videos and sections; a
 * section (video/Foreign/Plate, its own videos) opens a video, which plays over mobile data once
 * asked (video/Foreign/PlayVideo: the video that the call names) beside its section's videos,
 * and says so when the connection is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    @Test
    public void theDiscoverTabsSchoolPlaysASectionsVideo() throws Exception {
        Activity school = openSchool();
        View list = school.getWindow().getDecorView();
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美股盘前盘后交易") && AppHost.shows(list, "开户须知"));

        AppHost.tap(AppHost.text(list, "港股入门"));
        Activity section = AppHost.follow(school, 5000);
        assertEquals(GeniusSchoolIntroductionActivity.class, section.getClass());
        View videos = section.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(videos, "港股打新一课"), 10000);
        // get(0) reads the first Plate request the stub server recorded, so this holds only if
        // this section page made the first such request in the test.
        assertEquals("1", AppHost.server().received("/video/Foreign/Plate").get(0).get("section"));

        AppHost.tap(AppHost.rowShowing(videos, R.id.name_tv, "港股打新一课"));
        Activity video = AppHost.follow(section, 5000);
        assertEquals(GeniusSchoolVideoActivity.class, video.getClass());
        View page = video.getWindow().getDecorView();
        // The video page's controls appear only after it is filled in, so the test waits until
        // tuHaoBtn is shown; shown returns null until then.
        AppHost.idleUntil(() -> AppHost.shown(page, R.id.tuHaoBtn) != null, 10000);
        // The video asked plays under its own title, beside its section's videos, not another section's.
        assertEquals("港股打新一课", ((TextView) video.findViewById(R.id.nameTv)).getText().toString());
        assertTrue(AppHost.describe(page), AppHost.shows(page, "看懂港股通") && !AppHost.shows(page, "美股盘前盘后交易"));
        assertEquals("803", AppHost.server().received("/video/Foreign/PlayVideo").get(0).get("videoid"));
        // The VideoView's path is checked only after this press, so the assertion reads the path
        // that the press set.
        AppHost.shown(page, R.id.tuHaoBtn).performClick();
        assertEquals("https://video.stockapp.example/replay/803.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath());

        // Another section lists its own videos (video/Foreign/videos.json by the call's section).
        video.finish();
        section.finish();
        AppHost.tap(AppHost.text(list, "美股入门"));
        View usVideos = AppHost.follow(school, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(usVideos, "读懂美股财报季"), 10000);
        assertTrue(AppHost.describe(usVideos), AppHost.shows(usVideos, "美股盘前盘后交易") && !AppHost.shows(usVideos, "港股打新一课"));
    }

    /** 发现's 牛人学堂, its videos shown. */
    private static Activity openSchool() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        // start returns the group, and the 发现 screen becomes the group's current activity only
        // afterwards, so the helper waits for it before clicking genius_school.
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity discover = group.getCurrentActivity();
        discover.findViewById(R.id.genius_school).performClick();
        Activity school = AppHost.follow(discover, 5000);
        assertEquals(GeniusSchoolActivity.class, school.getClass());
        // Waiting for a video title here means callers can tap section names right away without
        // waiting again.
        AppHost.idleUntil(() -> AppHost.shows(school.getWindow().getDecorView(), "看懂港股通"), 10000);
        return school;
    }

    @Test
    public void aLostConnectionDuringASchoolVideoSaysSo() throws Exception {
        Activity school = openSchool();
        View list = school.getWindow().getDecorView();
        AppHost.tap(AppHost.text(list, "港股入门"));
        Activity section = AppHost.follow(school, 5000);
        View videos = section.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(videos, "港股打新一课"), 10000);
        AppHost.tap(AppHost.rowShowing(videos, R.id.name_tv, "港股打新一课"));
        assertEquals(GeniusSchoolVideoActivity.class, AppHost.follow(section, 5000).getClass());

        // The toast is checked straight after, with no idle, so the message must already be posted
        // when loseConnection returns.
        AppHost.loseConnection();
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 我 → 在线课程 lists the bought course (video/VideoList/PublicCourse's buyCourse); its detail
     * (subscribe/course.ashx@action=getcourseshowlist) shows the services, the course's past
     * notes and videos and the times; 立即订阅 fetches the course (…@action=getcourse) and goes no
     * further: no payment is started.
     */
    @Test
    public void aBoughtCoursesDetailFromMyCourses() throws Exception {
        AppHost.logIn();
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        assertEquals(MyCourseActivity.class, courses.getClass());
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "港股波段实战营"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "我的VIP课程") && AppHost.shows(list, "2026-12-31到期"));

        // The detail screen is opened from the row's live_button, found inside the row located by
        // its title.
        AppHost.tap(AppHost.rowShowing(list, R.id.text1, "港股波段实战营").findViewById(R.id.live_button));
        Activity course = AppHost.follow(courses, 5000);
        assertEquals(CourseDetailActivity1.class, course.getClass());
        View detail = course.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "每周三次盘中解读，附操作笔记"), 10000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "往期笔记与视频") && AppHost.shows(detail, "腾讯回购波段")
                && AppHost.shows(detail, "港股科技股财报季") && AppHost.shows(detail, "13:00-13:30"));

        StubServer server = AppHost.server();
        // before counts the course calls already made while the detail loaded, so actions looks
        // only at calls caused by the press; for example, with 2 earlier calls, subList(2, n)
        // skips them.
        int before = server.received("/subscribe/course.ashx").size();
        course.findViewById(R.id.serverButton).performClick();
        AppHost.idleUntil(() -> actions(server, before).contains("getcourse 6101"), 10000);
        // The extra idle lets any later request arrive first; a second action would then appear in
        // the set and make the singleton equality fail.
        AppHost.idle(500);
        assertEquals(Collections.singleton("getcourse 6101"), actions(server, before));
        // A null result means no started activity is queued on the application's shadow, which is
        // how the test shows that no further screen opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A course's teacher (港股老陈, 9200003) writing a post from 我 → 我的发言: the editor lists
     * the courses he runs (subscribe/course.ashx@action=getnrcourselist by his nrid), one of
     * which he ticks.
     */
    @Test
    public void aTeachersPostEditorOffersHisCourses() throws Exception {
        // The editor's course list depends on who is logged in, so this test logs in with the
        // teacher's id, name and token instead of the default user.
        AppHost.logIn("9200003", "港股老陈", "ut7e2b90c4d1a63f58");
        UserActivity me = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        me.findViewById(R.id.myTalkLayout).performClick();
        Activity mine = AppHost.follow(me, 5000);
        mine.findViewById(R.id.titleReplyBtn).performClick();
        Activity talk = AppHost.follow(mine, 5000);
        assertEquals(StockTalkActivity.class, talk.getClass());
        View courses = talk.findViewById(R.id.fragment_container);
        AppHost.idleUntil(() -> AppHost.shows(courses, "港股打新进阶课"), 10000);
        assertTrue(AppHost.describe(courses), AppHost.shows(courses, "选择课程") && AppHost.shows(courses, "港股波段实战营"));

        View row = AppHost.rowShowing(courses, R.id.tv_title, "港股打新进阶课");
        AppHost.tap(row);
        // The rows are looked up again after the tap rather than reusing row, so the flags read
        // belong to the views showing now.
        View ticked = AppHost.rowShowing(courses, R.id.tv_title, "港股打新进阶课");
        View other = AppHost.rowShowing(courses, R.id.tv_title, "港股波段实战营");
        // Ticking one course gives it the blue drawable and leaves the other course with the gray
        // one.
        assertEquals(R.drawable.news_selected_blue1, flag(ticked));
        assertEquals(R.drawable.news_selected_gray1, flag(other));
    }

    /** The resource of a course row's tick. */
    private static int flag(View row) {
        // getCreatedFromResId gives the resource id that Robolectric recorded when the ImageView's
        // drawable was loaded, so a blue or gray tick can be compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_flag)).getDrawable()).getCreatedFromResId();
    }

    /** What the course calls since the first few asked: action and course. */
    private static Set<String> actions(StubServer server, int from) {
        // A HashSet drops repeated calls, so two identical getcourse requests still equal a
        // one-element set, and the order of calls is not kept.
        Set<String> actions = new HashSet<>();
        List<Map<String, String>> calls = server.received("/subscribe/course.ashx");
        // from must not exceed the number of recorded calls, or subList throws; a call without an
        // action or courseid parameter adds the text null in its place.
        for (Map<String, String> call : calls.subList(from, calls.size())) actions.add(call.get("action") + " " + call.get("courseid"));
        return actions;
    }
}
