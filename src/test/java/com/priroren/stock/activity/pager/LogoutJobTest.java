package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A logged-in user opens 设置 from the "我" tab and taps 退出登录; the logout request
 * (api/logout.ashx) answers success, the settings screen closes, the app returns to its device
 * user and the tabs show the guest.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void loggingOutLeavesTheGuest() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        AppHost.idle(300);
        TextView menuText = group.findViewById(R.id.menuUserText);
        assertEquals("我的", menuText.getText().toString());
        assertTrue(UserManager.isLoggedIn());

        group.getCurrentActivity().findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(SettingsActivity.class, settings.getClass());
        assertTrue(settings.findViewById(R.id.quitBtn).isShown());
        int calls = AppHost.server().received("/api/logout.ashx").size();
        settings.findViewById(R.id.quitBtn).performClick();
        AppHost.idleUntil(settings::isFinishing, 10000);
        assertTrue(settings.isFinishing());
        assertEquals(calls + 1, AppHost.server().received("/api/logout.ashx").size());
        assertEquals("b7e4f2a91c3d4e58", AppHost.server().received("/api/logout.ashx").get(calls).get("usertoken"));
        assertFalse(UserManager.isLoggedIn());
        // The app falls back to the device user of api/deviceRegister.ashx, and keeps no login.
        AppHost.idleUntil(() -> "dv7f3a9c2e51b04d6a".equals(UserManager.getToken()), 10000);
        assertEquals("dv7f3a9c2e51b04d6a", UserManager.getToken());
        assertFalse(PrefsHelper.getString2(settings, "save_userInfo").contains("b7e4f2a91c3d4e58"));

        // The settings screen closes and Android resumes the tabs below it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        AppHost.idle(300);
        assertEquals("未登录", menuText.getText().toString());
        Activity user = group.getCurrentActivity();
        assertTrue(user.findViewById(R.id.userNoLoginLayout).isShown());
        assertFalse(user.findViewById(R.id.userInfoLayout).isShown());
    }
}
