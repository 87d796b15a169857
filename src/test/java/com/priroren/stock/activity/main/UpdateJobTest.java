/*
 * Sets the installed versionName through the package manager's shadow before starting the app, so
 * the version check at start compares that value with the 1.0 the server reports. The first test
 * takes the offer and runs the UpdateService that the click only records as started. It then polls
 * the notification ticker through tickerOf until the download reports done, and compares the
 * install intent's file with the served apk byte for byte. The other tests check the offer for a
 * version with a two-digit part and through the 关于我们 screen.
 */
package com.priroren.stock.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.priroren.stock.R;
import com.priroren.stock.activity.pager.AboutActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.service.basic.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app update: on an installed 0.9 (or 0.12, compared part by part), the start's version
 * check (user/getappinfo.ashx: 1.0) offers 1.0; taking it, UpdateService downloads
 * app/stock-1.0.apk from the stand-in and hands it to the installer. 关于我们 offers it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Test
    public void theStartOffersTheNewVersionAndDownloadsIt() throws Exception {
        Application app = installedVersion("0.9");
        // Reports external storage as mounted before the app starts, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View offer = group.findViewById(R.id.updateSoftLayout);
        AppHost.idleUntil(offer::isShown, 10000);
        assertTrue(offer.isShown());
        assertTrue(AppHost.shows(offer, "1.0") && AppHost.shows(offer, "港美股 1.0 正式版") && AppHost.shows(offer, "18.6M"));

        offer.findViewById(R.id.okBtn).performClick();
        // Taking the offer hides its panel.
        assertFalse(offer.isShown());
        // Robolectric only records a started service, so the test takes its intent and runs the
        // service itself below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Creates the service with that intent and delivers one start command, with flags 0 and
        // start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // tickerOf gives an empty string until a notification exists, so this wait never fails
        // before the first one is posted.
        AppHost.idleUntil(() -> "股票牛新版本下载完成".contentEquals(tickerOf(notifications)), 10000);

        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated into a throwaway parent so the text they
        // show can be read.
        View shown = done.contentView.apply(app, new FrameLayout(app));
        assertEquals("下载成功,点击安装。", ((TextView) shown.findViewById(R.id.updateFinishInfo)).getText().toString());
        // The pending intent's saved intent is what tapping the notification would start: a view
        // of the downloaded apk.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Byte equality with the served file shows the whole apk was saved at the path the
        // installer is given.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/app/stock-1.0.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aVersionWithATwoDigitPartIsOfferedTheNewerOne() throws Exception {
        installedVersion("0.12"); // older than 1.0, though its digits read as 12
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View offer = group.findViewById(R.id.updateSoftLayout);
        AppHost.idleUntil(offer::isShown, 10000);
        assertTrue(offer.isShown());
        assertTrue(AppHost.shows(offer, "港美股 1.0 正式版"));
    }

    @Test
    public void aboutOffersTheNewVersion() throws Exception {
        installedVersion("0.9");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        View offer = group.findViewById(R.id.updateSoftLayout);
        AppHost.idleUntil(offer::isShown, 10000);
        // Dismisses the offer from the start before going to the 我 tab.
        offer.findViewById(R.id.cancelBtn).performClick();
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(group, 5000);
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = (AboutActivity) AppHost.follow(settings, 5000);
        View tip = about.findViewById(R.id.tv_update_tips);
        AppHost.idleUntil(() -> AppHost.shows(tip, "发现新版本"), 5000);
        assertTrue(AppHost.shows(tip, "发现新版本"));

        // The update row brings up the same offer panel inside About.
        about.findViewById(R.id.updateLayout).performClick();
        View panel = about.findViewById(R.id.updateSoftLayout);
        AppHost.idleUntil(panel::isShown, 5000);
        assertTrue(AppHost.describe(panel), AppHost.shows(panel, "港美股 1.0 正式版") && AppHost.shows(panel, "新增港股Level-2行情与模拟交易"));
    }

    /** The app as installed at this version (its package's versionName). */
    private static Application installedVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes versionName into the package info that the shadow package manager hands out, so
        // the app reads this version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        return app;
    }

    private static CharSequence tickerOf(NotificationManager notifications) {
        // Reads only the first notification; String.valueOf turns a missing ticker into the text
        // null, which cannot match the done text.
        return shadowOf(notifications).getAllNotifications().isEmpty() ? ""
                : String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText);
    }
}
