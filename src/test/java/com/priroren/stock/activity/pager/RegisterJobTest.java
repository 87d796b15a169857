package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The "我" tab's 注册 button opens the login screen's phone form, where an unknown number is
 * registered by logging in with its SMS code: api/getverifycode.ashx sends the code, and
 * api/mobileLogin.ashx accepts code 306182 (mobileLogin.ashx@code=306182.json, a first login: the
 * number's user of api/accounts.json, a new one named after its last digits) and refuses any other
 * (mobileLogin.ashx.json); the "我" tab then shows the new user. Logged out and back by SMS, he is
 * a known number, logged in (isRegister 0), and stays so at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private static final String SEND_CODE = "/api/getverifycode.ashx";

    @Test
    public void aPhoneAndItsSmsCodeRegisterAndLogTheNewUserIn() throws Exception {
        Activity reg = openRegister();
        submit(reg, "306182");

        // A first login (isRegister 1) opens the main screen afresh and closes the form.
        Activity main = AppHost.follow(reg, 10000);
        assertEquals(MainActivityGroup.class, main.getClass());
        assertTrue(reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("股民1234", UserManager.getUserName());

        MainActivityGroup group = (MainActivityGroup) main;
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        Activity user = group.getCurrentActivity();
        assertTrue(user.findViewById(R.id.userInfoLayout).isShown());
        assertFalse(user.findViewById(R.id.userNoLoginLayout).isShown());
        View header = user.findViewById(R.id.userInfoLayout);
        AppHost.idleUntil(() -> AppHost.shows(header, "股民1234"), 5000);
        assertTrue(AppHost.describe(header), AppHost.shows(header, "股民1234"));
    }

    @Test
    public void anSmsUserWhoLoggedOutLogsInAgainAndStays() throws Exception {
        Activity reg = openRegister();
        submit(reg, "306182");
        MainActivityGroup group = (MainActivityGroup) AppHost.follow(reg, 10000);
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        settings.findViewById(R.id.quitBtn).performClick();
        AppHost.idleUntil(() -> !UserManager.isLoggedIn(), 10000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);

        // The number is known now: its code logs him in (isRegister 0), and the logout of his
        // token (api/checkUpgrade.ashx) no longer ends the new login at the next start.
        Activity again = register(group);
        submit(again, "306182");
        AppHost.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        AppHost.start();
        AppHost.idle(2000);
        assertTrue(UserManager.isLoggedIn());
        assertEquals("股民1234", UserManager.getUserName());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheGuestStays() throws Exception {
        Activity reg = openRegister();
        submit(reg, "111111");

        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    /** The user opens the "我" tab, taps 注册, types a phone number and asks for its SMS code. */
    private static Activity openRegister() throws Exception {
        return register((MainActivityGroup) AppHost.start());
    }

    private static Activity register(MainActivityGroup group) throws Exception {
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        group.getCurrentActivity().findViewById(R.id.regBtn).performClick();
        Activity reg = AppHost.follow(group, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        assertEquals(LoginNewActivity.class, reg.getClass());
        assertTrue(reg.findViewById(R.id.edit_left_up).isShown());

        type(reg.findViewById(R.id.edit_left_up), "13900001234");
        int sent = AppHost.server().received(SEND_CODE).size();
        reg.findViewById(R.id.tv_left_verify).performClick();
        AppHost.idleUntil(() -> sentCodes() > sent, 10000);
        assertEquals("13900001234", AppHost.server().received(SEND_CODE).get(sent).get("mobile"));
        assertTrue(reg.findViewById(R.id.countdown_left_progress).isShown());
        return reg;
    }

    private static int sentCodes() {
        try {
            return AppHost.server().received(SEND_CODE).size();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asking for the code moved the focus to the code field; the user types it and submits. */
    private static void submit(Activity reg, String code) {
        ((EditText) reg.findViewById(R.id.edit_left_down)).setText(code);
        reg.findViewById(R.id.btnLeftSubmit).performClick();
    }

    private static void type(View edit, String text) {
        edit.requestFocus();
        ((EditText) edit).setText(text);
    }
}
