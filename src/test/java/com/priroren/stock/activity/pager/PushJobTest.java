/*
 * Drives a push-notification tap from start to finish. Each test builds a message whose body holds
 * a title and a custom payload serialized as a string. It launches UmengChannelActivity with that
 * message as the "body" extra, then follows the chain of started activities to the screen the
 * payload names. The first two tests start cold through openFromNotification: notification,
 * Splash, main screen, then the target. The third starts the main screen first, so Splash's intent
 * has to reach the running MainActivityGroup as a new intent. Every target's content arrives
 * asynchronously, so each test polls with idleUntil before asserting.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message opened from the notification (UmengChannelActivity) starts the app through
 * Splash, and the main screen opens the stock that the message names (custom type 2), or the
 * forum post (type 6, api/bbsgetdetailsort.ashx@mid=50002).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aStockMessageOpensTheStocksDetail() throws Exception {
        // Type "2" names the stock by market, innercode, stockcode and stockname, and the detail
        // screen should open on that stock.
        JSONObject custom = new JSONObject().put("type", "2").put("market", "5")
                .put("innercode", "2000700").put("stockcode", "00700").put("stockname", "腾讯控股");
        Activity detail = openFromNotification("腾讯控股异动", custom);
        assertEquals(StockDetailActivity.class, detail.getClass());
        TextView name = detail.findViewById(R.id.stickyStockName);
        // The sticky name is filled in only after the quote loads, so the test polls for up to ten
        // seconds. contentEquals compares the CharSequence without converting it to a String
        // first.
        AppHost.idleUntil(() -> "腾讯控股".contentEquals(name.getText()), 10000);
        assertEquals("腾讯控股", name.getText().toString());
    }

    @Test
    public void aPostMessageOpensThePost() throws Exception {
        JSONObject custom = new JSONObject().put("type", "6").put("BBSMid", "50002");
        Activity post = openFromNotification("本周港美股牛人榜", custom);
        assertEquals(TopicActivity.class, post.getClass());
        View page = post.getWindow().getDecorView();
        // rowShowing returns the reply row whose replyContent shows this text, or null until that
        // row exists. So after the wait, the test looks the row up again to get the view itself.
        AppHost.idleUntil(() -> AppHost.rowShowing(page, R.id.replyContent, "晒一下本周三只牛股的走势图") != null, 10000);
        View floor = AppHost.rowShowing(page, R.id.replyContent, "晒一下本周三只牛股的走势图");
        assertTrue(AppHost.describe(page), floor != null);
        assertEquals("美股小王", ((TextView) floor.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void aStockMessageTappedWhileTheAppRunsOpensTheStocksDetail() throws Exception {
        MainActivityGroup main = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> main.getCurrentActivity() != null, 5000);
        Application app = RuntimeEnvironment.getApplication();
        // This empty loop drains every activity start queued while the app launched. The next
        // start read below is then Splash's hand-off, not a leftover.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        JSONObject custom = new JSONObject().put("type", "2").put("market", "5")
                .put("innercode", "2000700").put("stockcode", "00700").put("stockname", "腾讯控股");
        JSONObject message = new JSONObject().put("msg_id", "u2")
                .put("body", new JSONObject().put("title", "腾讯控股异动").put("custom", custom.toString()));
        Activity notification = AppHost.launch(new Intent(app, UmengChannelActivity.class)
                .putExtra("body", message.toString()));
        Activity splash = AppHost.follow(notification, 5000);
        assertEquals(Splash.class, splash.getClass());
        // MainActivityGroup is singleTask: the running one gets Splash's intent.
        Intent[] toMain = new Intent[1];
        // A lambda can capture only effectively final locals, so the one-element array lets it
        // store the intent it found.
        AppHost.idleUntil(() -> (toMain[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivityGroup.class.getName(), toMain[0].getComponent().getClassName());
        // The intent is handed to the already running main instance by hand. Its new-intent
        // handling is what starts the detail screen that the test follows next.
        new Instrumentation().callActivityOnNewIntent(main, toMain[0]);
        Activity detail = AppHost.follow(main, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        TextView name = detail.findViewById(R.id.stickyStockName);
        AppHost.idleUntil(() -> "腾讯控股".contentEquals(name.getText()), 10000);
        assertEquals("腾讯控股", name.getText().toString());
    }

    /** The user taps the notification of a message with this custom payload; the screen the app opens. */
    private static Activity openFromNotification(String title, JSONObject custom) throws Exception {
        // The server is fetched only for its side effect; its result is discarded, and the call
        // happens before anything is launched.
        AppHost.server();
        JSONObject message = new JSONObject().put("msg_id", "u1")
                .put("body", new JSONObject().put("title", title).put("custom", custom.toString()));
        Intent click = new Intent(RuntimeEnvironment.getApplication(), UmengChannelActivity.class)
                .putExtra("body", message.toString());
        Activity notification = AppHost.launch(click);
        Activity splash = AppHost.follow(notification, 5000);
        assertEquals(Splash.class, splash.getClass());
        // The hop from Splash gets a ten-second wait, twice the other hops.
        Activity main = AppHost.follow(splash, 10000);
        assertEquals(MainActivityGroup.class, main.getClass());
        return AppHost.follow(main, 5000);
    }
}
