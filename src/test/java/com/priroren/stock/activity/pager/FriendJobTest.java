package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Friends: 我 → 粉丝 lists the users whose follows name the user (Api/friendmylist.ashx@type=3,
 * Api/fans.json); a fan's page lists whom he follows (Api/friendtalist.ashx, Api/follows.json); the
 * page's 更多 opens the user's push settings for that friend (Api/friendrelation.ashx), whose switches
 * (Api/friendbbsop.ashx …) are kept when the settings are read again. 粉丝's 订阅我的人 lists the
 * user's subscribers (subscribe/subscribe.ashx@action=getuserbgnr), whose rows open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobTest {

    @Test
    public void myFansPageListsWhomTheFanFollows() throws Exception {
        Activity fan = openFansPage();
        AppHost.idleUntil(() -> "关注 3".contentEquals(((TextView) fan.findViewById(R.id.tv_others_focus)).getText()), 10000);
        fan.findViewById(R.id.tv_others_focus).performClick();
        Activity follows = AppHost.follow(fan, 5000);
        assertEquals(FriendActivity.class, follows.getClass());
        View list = follows.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "港股老司机"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "价值投资林"));
        assertTrue(!AppHost.shows(list, "美股小王"));
    }

    @Test
    public void aFansPushSettingIsKept() throws Exception {
        Activity fan = openFansPage();
        AppHost.idleUntil(() -> fan.findViewById(R.id.titleMoreBtn).isShown(), 10000);
        Activity settings = openSettings(fan);
        SlipButton bbs = settings.findViewById(R.id.bbsSignBtn);
        assertTrue(!bbs.isChecked());
        StubServer server = AppHost.server();
        int writes = server.received("/Api/friendbbsop.ashx").size();
        long now = SystemClock.uptimeMillis();
        bbs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idleUntil(() -> server.received("/Api/friendbbsop.ashx").size() > writes, 5000);
        assertEquals("0", server.received("/Api/friendbbsop.ashx").get(writes).get("op"));
        settings.finish();

        SlipButton again = openSettings(fan).findViewById(R.id.bbsSignBtn);
        assertTrue(again.isChecked());
    }

    @Test
    public void myFansPageOpensWhoSubscribesToMe() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.fansLayout).performClick();
        Activity fans = AppHost.follow(user, 5000);
        // The fans' answer lets the user be subscribed to (canSubscribe 1): 订阅我的人, 2人.
        View header = fans.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(header, "订阅我的人"), 10000);
        assertTrue(AppHost.shows(header, "2人"));
        header.findViewById(R.id.subscribe_title_layout).performClick();

        Activity subscribers = AppHost.follow(fans, 5000);
        assertEquals(OtherSubscribeActivity.class, subscribers.getClass());
        View list = subscribers.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "订阅者小吴"), 10000);
        assertTrue(AppHost.shows(list, "订阅我的"));
        assertTrue(AppHost.shows(list, "订阅者老周"));

        // A subscriber's row opens his page (api/getUserOther.ashx, his record of api/userpages.json).
        AppHost.tap(AppHost.rowShowing(list, R.id.userName, "订阅者老周"));
        Activity subscriber = AppHost.follow(subscribers, 5000);
        assertEquals(OthersActivity.class, subscriber.getClass());
        TextView follows = subscriber.findViewById(R.id.tv_others_focus);
        AppHost.idleUntil(() -> "关注 2".contentEquals(follows.getText()), 10000);
        assertEquals("订阅者老周", ((TextView) subscriber.findViewById(R.id.tv_others_name)).getText().toString());
        assertEquals("粉丝 0", ((TextView) subscriber.findViewById(R.id.tv_others_fans)).getText().toString());
    }

    /** A logged-in user opens 我 → 粉丝 and taps the fan 港股老张. */
    private static Activity openFansPage() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.fansLayout).performClick();
        Activity fans = AppHost.follow(user, 5000);
        assertEquals(FriendActivity.class, fans.getClass());
        View list = fans.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.shows(list, "港股老张"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "量化小王"));
        // A row claims no relation that its data doesn't give: no 关注 beside 量化小王, whom the user doesn't follow.
        assertTrue(AppHost.describe(list), !AppHost.shows(AppHost.rowShowing(list, R.id.userName, "量化小王"), "关注"));
        AppHost.tap(AppHost.rowShowing(list, R.id.userName, "港股老张"));
        Activity fan = AppHost.follow(fans, 5000);
        assertEquals(OthersActivity.class, fan.getClass());
        return fan;
    }

    /** The user page's 更多 opens the friend's push settings, which read the relation again. */
    private static Activity openSettings(Activity fan) throws Exception {
        StubServer server = AppHost.server();
        int reads = server.received("/Api/friendrelation.ashx").size();
        fan.findViewById(R.id.titleMoreBtn).performClick();
        Activity settings = AppHost.follow(fan, 5000);
        assertEquals(FriendPushSettingActivity.class, settings.getClass());
        AppHost.idleUntil(() -> server.received("/Api/friendrelation.ashx").size() > reads, 5000);
        AppHost.idle(300);
        return settings;
    }
}
