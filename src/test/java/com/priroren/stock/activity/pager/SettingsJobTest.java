/*
 * Four Robolectric tests drive 设置 through shared helpers. openSettings reaches it from the user
 * tab, openPush opens the alert screen from it, leave pauses and closes a screen, and slide taps a
 * switch. Each test waits with AppHost.idleUntil, up to a time limit, for a view's text, a toast
 * or a request that the stub server recorded, and then asserts on it. A later screen opened from
 * the same settings activity shows whether a change outlived the screen that made it.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SlipButton;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 设置 on the "我" tab: a logged-in user's push settings (user/getgpnpushswitch.ashx, a setting
 * sent to user/updatepushswitch.ashx, which the server keeps) and a guest's; a push switch and the
 * sound switch turned off stay off when the screen opens again; 清除缓存 empties the downloaded
 * images' cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void aPushSwitchTurnedOffStaysOff() throws Exception {
        // Logged in, the alert row opens PushSettingsUniteActivity; the guest test, without logIn,
        // gets PushSettingActivity instead.
        AppHost.logIn();
        Activity settings = openSettings();
        Activity push = openPush(settings);
        assertEquals(PushSettingsUniteActivity.class, push.getClass());
        // The push time appearing means the server's settings have arrived, so the list's rows
        // exist before one is searched for.
        AppHost.idleUntil(() -> AppHost.shows(push.findViewById(R.id.tvPushTime), "08:00 - 22:00"), 5000);
        View row = AppHost.rowShowing(push.findViewById(R.id.dataListView), R.id.pushText, "自选股异动");
        SlipButton stocks = row.findViewById(R.id.tradePushSignBtn);
        assertTrue(stocks.isChecked());
        slide(stocks);
        // Waiting for the success toast means the update request has been recorded before the
        // server's log is read.
        AppHost.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        List<Map<String, String>> sent = AppHost.server().received("/user/updatepushswitch.ashx");
        // The last recorded request is the one this slide sent: turning the checked switch off
        // sends stockswitch as "1".
        assertEquals("1", sent.get(sent.size() - 1).get("stockswitch"));

        SlipButton sound = push.findViewById(R.id.soundBtn);
        assertTrue(sound.isChecked());
        slide(sound);
        // Pausing before finishing follows the order Android uses when the user goes back.
        leave(push);
        Activity again = openPush(settings);
        assertFalse(((SlipButton) again.findViewById(R.id.soundBtn)).isChecked());
        // The shake switch was not touched and stays checked, so only the slid switch changed.
        assertTrue(((SlipButton) again.findViewById(R.id.shakeBtn)).isChecked());
        // The server kept the push switch: off. On again, as the next test expects it.
        View list = again.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.pushText, "自选股异动") != null, 5000);
        stocks = AppHost.rowShowing(list, R.id.pushText, "自选股异动").findViewById(R.id.tradePushSignBtn);
        assertFalse(stocks.isChecked());
        slide(stocks);
        StubServer server = AppHost.server();
        // The wait ends once the server holds more update requests than sent held, so the test
        // does not end before the switch goes back on.
        AppHost.idleUntil(() -> server.received("/user/updatepushswitch.ashx").size() > sent.size(), 5000);
    }

    @Test
    public void aGuestsSoundSwitchTurnedOffStaysOff() throws Exception {
        Activity settings = openSettings();
        Activity push = openPush(settings);
        assertEquals(PushSettingActivity.class, push.getClass());
        assertFalse(push.findViewById(R.id.userPushLayout).isShown());
        slide(push.findViewById(R.id.soundBtn));
        leave(push);
        Activity again = openPush(settings);
        assertFalse(((SlipButton) again.findViewById(R.id.soundBtn)).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // Downloaded pictures, 300 KB, in the image loader's disk cache (MyApplication set it up).
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        // The cache directory may not exist yet in a fresh test environment.
        cache.mkdirs();
        try (RandomAccessFile picture = new RandomAccessFile(new File(cache, "banner.jpg"), "rw")) {
            // 300 × 1024 = 307200 bytes, about 0.29 MB, which the screen shows rounded as "0.3 M".
            picture.setLength(300 * 1024);
        }
        Activity settings = openSettings();
        View size = settings.findViewById(R.id.cacheText);
        // The size is filled in after the screen opens, so the test waits for it.
        AppHost.idleUntil(() -> AppHost.shows(size, "0.3 M"), 5000);
        assertTrue(AppHost.shows(size, "0.3 M"));
        settings.findViewById(R.id.clearData).performClick();
        AppHost.idleUntil(() -> AppHost.shows(size, "0.0 M"), 5000);
        assertTrue(AppHost.shows(size, "0.0 M"));
        // The file itself must be gone, not just the shown size reset.
        assertFalse(new File(cache, "banner.jpg").exists());
    }

    @Test
    public void anAccountHoldersRiskPreferenceIsSet() throws Exception {
        // 股友9100666 has an HK/US account (tr/userset.ashx@userid=9100666.json: openState 1, risk 0).
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        Activity settings = openSettings();
        View risk = settings.findViewById(R.id.riskSet);
        // The risk row is shown only once the account is known; "低" is what the stub's risk 0
        // displays.
        AppHost.idleUntil(() -> risk.isShown() && AppHost.shows(risk, "低"), 5000);
        risk.performClick();
        Activity preference = AppHost.follow(settings, 5000);
        assertEquals(AccountOpenActivity.class, preference.getClass());
        assertTrue(AppHost.shows(preference.getWindow().getDecorView(), "交易风险偏好"));
        preference.findViewById(R.id.highrisk).performClick();
        preference.findViewById(R.id.finishBtn).performClick();
        // The preference screen finishing marks the save as done.
        AppHost.idleUntil(preference::isFinishing, 5000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Back on 设置, which asks again (tr/useropen.ashx's wtype set it): high.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        AppHost.idleUntil(() -> AppHost.shows(risk, "高"), 5000);
        assertTrue(AppHost.shows(risk, "高"));
    }

    /**
     * Reaches 设置 from the user tab and checks that the click opened SettingsActivity.
     */
    private static Activity openSettings() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(user, 5000);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    private static Activity openPush(Activity settings) throws Exception {
        settings.findViewById(R.id.alertSet).performClick();
        // Returns the screen the alert row's click opened, whichever class the login state chose.
        return AppHost.follow(settings, 5000);
    }

    /** The user goes back: Android pauses the screen and closes it. */
    private static void leave(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        screen.finish();
    }

    /** A finger turns the switch over, touching it through its window. */
    private static void slide(View button) {
        // Unlike performClick, a tap goes through the view's window as a touch would.
        AppHost.tap(button);
    }
}
