package com.priroren.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.chatroom.model.ZegoApiManager;
import com.priroren.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A video live room: 我 → 在线课程 lists the lives the user follows; the video live opens its room,
 * whose player fetches the Zego key (video/app/getkey, through the stock.server setting), logs in
 * to the channel and plays the room's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveJobTest {

    @Test
    public void aFollowedVideoLivePlaysInItsRoom() throws Exception {
        AppHost.logIn();
        Activity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.liveLayout).performClick();
        Activity courses = AppHost.follow(me, 5000);
        assertEquals(MyCourseActivity.class, courses.getClass());
        View list = courses.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "美股夜盘视频：科技股财报季"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "美股夜盘视频：科技股财报季"));

        AppHost.rowShowing(list, R.id.text1, "美股夜盘视频：科技股财报季").findViewById(R.id.live_layout).performClick();
        Activity room = AppHost.follow(courses, 5000);
        assertEquals(RoomActivity.class, room.getClass());
        View roomRoot = room.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shown(roomRoot, R.id.tuHaoBtn) != null, 10000);
        // On mobile data the player asks first; the user plays on.
        AppHost.shown(roomRoot, R.id.tuHaoBtn).performClick();
        AppHost.idleUntil(() -> ZegoApiManager.getInstance().isInit(), 10000);
        assertTrue(AppHost.describe(roomRoot), AppHost.shown(roomRoot, R.id.textureView) != null);
        assertFalse(AppHost.server().received("/video/app/getkey").isEmpty());
        assertTrue(ZegoApiManager.getInstance().isInit());
        assertFalse("视频播放初始化失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
