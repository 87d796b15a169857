package com.priroren.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.chatroom.model.ZegoApiManager;
import com.priroren.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.chatroom.window.LiveWindowService;
import com.priroren.stock.chatroom.window.VideoLiveWindow;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A video live room: 我 → 在线课程 lists the lives the user follows; the video live opens its room,
 * whose player fetches the Zego key (video/app/getkey, through the stock.server setting), logs in
 * to the channel and plays the room's stream; a lost connection is said in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveJobTest {

    @Test
    public void aFollowedVideoLivePlaysInItsRoom() throws Exception {
        AppHost.logIn();
        Activity room = openVideoRoom(AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class));
        assertTrue(AppHost.describe(room.getWindow().getDecorView()), AppHost.shown(room.getWindow().getDecorView(), R.id.textureView) != null);
        // Initialized once a fetched key came (video/app/getkey), in this process or an earlier test.
        assertTrue(ZegoApiManager.getInstance().isInit());
        assertFalse("视频播放初始化失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLostConnectionInTheVideoRoomSaysSo() throws Exception {
        AppHost.logIn();
        openVideoRoom(AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class));
        AppHost.loseConnection();
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The float window: leaving the video room (the overlay permission granted) keeps it playing in
     * LiveWindowService's window; tapping the window reopens the room, closing it ends it.
     */
    @Test
    public void leavingTheVideoRoomKeepsItPlayingInTheFloatWindow() throws Exception {
        AppHost.logIn();
        ShadowSettings.setCanDrawOverlays(true);
        leave(openVideoRoom(AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class)));
        ServiceController<LiveWindowService> service = Robolectric.buildService(LiveWindowService.class, windowIntent()).create();
        service.startCommand(0, 1);
        View window = floatWindow();
        assertTrue(window != null && AppHost.shown(window, R.id.textureView) != null);

        // A tap: the window moves with a drag and opens the room on a touch that stays put.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity back = AppHost.follow(courses, 5000);
        assertEquals(RoomActivity.class, back.getClass());
        assertEquals("30002", back.getIntent().getStringExtra("liveId"));
        assertEquals(null, floatWindow());

        leave(back);
        service.withIntent(windowIntent()).startCommand(0, 2);
        floatWindow().findViewById(R.id.closeImg).performClick();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 3);
        assertEquals(null, floatWindow());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** 在线课程, the screen the video room opens from. */
    private static Activity courses;

    /** From 我 → 在线课程, the followed video live's room, its player going on over mobile data. */
    private static Activity openVideoRoom(Activity me) throws Exception {
        me.findViewById(R.id.liveLayout).performClick();
        courses = AppHost.follow(me, 5000);
        assertEquals(MyCourseActivity.class, courses.getClass());
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "美股夜盘视频：科技股财报季"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美股夜盘视频：科技股财报季"));

        AppHost.tap(AppHost.rowShowing(list, R.id.text1, "美股夜盘视频：科技股财报季"));
        Activity room = AppHost.follow(courses, 5000);
        assertEquals(RoomActivity.class, room.getClass());
        View roomRoot = room.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(roomRoot, R.id.tuHaoBtn) != null, 10000);
        AppHost.shown(roomRoot, R.id.tuHaoBtn).performClick();
        AppHost.idleUntil(() -> ZegoApiManager.getInstance().isInit(), 10000);
        return room;
    }

    /** Back out of the room, which Android then destroys, resuming 在线课程 below it. */
    private static void leave(Activity room) {
        room.onBackPressed();
        assertTrue(room.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(courses);
    }

    /** The service start that the room left behind it: the one naming the stream. */
    private static Intent windowIntent() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.hasExtra("streamId")) return next;
        }
        throw new AssertionError("no float window service started");
    }

    private static View floatWindow() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view instanceof VideoLiveWindow) return view;
        }
        return null;
    }
}
