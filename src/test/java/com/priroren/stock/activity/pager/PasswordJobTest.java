package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Passwords: a logged-in user changes the login password under 设置 › 密码管理
 * (api/modifyPassword.ashx checks the old one against the user's in api/accounts.json), and after
 * 退出登录 the account form takes the new one, not the old (api/login.ashx); a guest finds a lost
 * one from the login screen's 忘记密码 by an SMS code (api/checkVerifyCode.ashx and
 * api/resetPassword.ashx accept the codes of api/smscodes.json, 306182) and logs in with it; a user
 * registered by SMS, who has none (api/getUserInfo.ashx), sets one by a code, and is then offered
 * to change it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @Test
    public void aChangedLoginPasswordIsTheOneThatLogsIn() throws Exception {
        // 股民小李, who logs in with a password, as a past login left him.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        AppHost.tap(group.findViewById(R.id.menuUserBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        Activity settings = open(group.getCurrentActivity(), R.id.settingLayout);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        Activity manager = open(settings, R.id.pwUpdate);
        View row = manager.findViewById(R.id.loginPwdUpdate);
        AppHost.idleUntil(() -> AppHost.shows(row, "修改登录密码"), 5000);
        assertTrue(AppHost.describe(row), AppHost.seen(AppHost.text(row, "修改登录密码")));
        // He has no trade password (idservice isexsitpwd: no record of his token in tradepwds):
        // neither trade password row is offered.
        View screen = manager.getWindow().getDecorView();
        AppHost.idleUntil(() -> !AppHost.shows(screen, "找回交易密码"), 5000);
        assertFalse(AppHost.describe(screen), AppHost.shows(screen, "修改交易密码") || AppHost.shows(screen, "找回交易密码"));
        Activity change = open(manager, R.id.loginPwdUpdate);
        assertEquals(PwUpdateActivity.class, change.getClass());

        AppHost.type(change, R.id.oldPw, "hk3100888"); // the other user's
        AppHost.type(change, R.id.newPw, "niu2027");
        AppHost.tap(change.findViewById(R.id.finishBtn));
        AppHost.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        AppHost.type(change, R.id.oldPw, "niu2026");
        AppHost.tap(change.findViewById(R.id.finishBtn));
        AppHost.idleUntil(change::isFinishing, 5000);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        // Back in 设置, 退出登录; the account form then refuses the old password and takes the new.
        manager.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        touch(settings.findViewById(R.id.quitBtn));
        AppHost.idleUntil(settings::isFinishing, 10000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        View guest = group.getCurrentActivity().findViewById(R.id.userNoLoginLayout);
        AppHost.idleUntil(guest::isShown, 10000);
        AppHost.reveal(guest); // scrolled back up
        Activity login = LoginJobTest.openLogin(group);
        LoginJobTest.submit(login, "13812345678", "niu2026");
        AppHost.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        LoginJobTest.submit(login, "13812345678", "niu2027");
        AppHost.idleUntil(login::isFinishing, 10000);
        assertEquals("股民小李", UserManager.getUserName());
    }

    @Test
    public void aLostPasswordFoundBySmsIsTheOneThatLogsIn() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity login = LoginJobTest.openLogin(group);
        AppHost.tap(login.findViewById(R.id.tv_right_verify)); // 忘记密码
        Activity find = AppHost.follow(login, 5000);
        assertEquals(FindPwdNewActivity.class, find.getClass());
        assertTrue(AppHost.shows(find.findViewById(R.id.tv_pwc_title), "找回密码"));

        AppHost.type(find, R.id.edit_first_up, "13987650888");
        AppHost.tap(find.findViewById(R.id.tv_first_verify));
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("13987650888", AppHost.lastCall("/api/getverifycode.ashx").get("mobile"));
        AppHost.type(find, R.id.edit_first_down, "306128");
        AppHost.tap(find.findViewById(R.id.btnFirstSubmit));
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(find.findViewById(R.id.second_container).isShown());

        AppHost.type(find, R.id.edit_first_down, "306182");
        AppHost.tap(find.findViewById(R.id.btnFirstSubmit));
        View newPassword = find.findViewById(R.id.edit_second_up);
        AppHost.idleUntil(newPassword::isShown, 5000);
        assertTrue(AppHost.shows(find.findViewById(R.id.tv_pwc_title), "输入新密码"));
        AppHost.type(find, R.id.edit_second_up, "hk3100999");
        AppHost.tap(find.findViewById(R.id.btnSecondSubmit));
        AppHost.idleUntil(find::isFinishing, 5000);
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("306182", AppHost.lastCall("/api/resetPassword.ashx").get("code"));

        // Back on the login screen, which the number fills: the old password no more, the new one.
        shadowOf(login).receiveResult(find.getIntent(), Activity.RESULT_OK, shadowOf(find).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        assertEquals("13987650888", ((EditText) login.findViewById(R.id.edit_right_up)).getText().toString());
        LoginJobTest.submit(login, "13987650888", "hk3100888");
        AppHost.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());
        LoginJobTest.submit(login, "13987650888", "hk3100999");
        AppHost.idleUntil(login::isFinishing, 10000);
        assertEquals("股友9100888", UserManager.getUserName());
    }

    @Test
    public void aNumberPastedWithSpacesKeepsItsDigits() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        Activity login = LoginJobTest.openLogin(group);
        AppHost.tap(login.findViewById(R.id.tv_right_verify)); // 忘记密码
        Activity find = AppHost.follow(login, 5000);
        // Pasted as written: the spaces go, the digits stay.
        AppHost.type(find, R.id.edit_first_up, "139 8765 0888");
        assertEquals("13987650888", ((EditText) find.findViewById(R.id.edit_first_up)).getText().toString());
        AppHost.tap(find.findViewById(R.id.tv_first_verify));
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("13987650888", AppHost.lastCall("/api/getverifycode.ashx").get("mobile"));
    }

    @Test
    public void aUserWithoutAPasswordSetsOneBySms() throws Exception {
        // The user that a first login by SMS code registered (api/mobileLogin.ashx), as it left it.
        AppHost.logIn("8023644", "股民小周", "ut9c3a57e1b40d2f68");
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        Activity manager = open(open(user, R.id.settingLayout), R.id.pwUpdate);
        View row = manager.findViewById(R.id.loginPwdUpdate);
        AppHost.idleUntil(() -> AppHost.shows(row, "设置登录密码"), 5000);
        assertTrue(AppHost.describe(row), AppHost.seen(AppHost.text(row, "设置登录密码")));
        Activity set = open(manager, R.id.loginPwdUpdate);
        assertEquals(SetLoginPwd.class, set.getClass());
        assertEquals("13912345678", ((EditText) set.findViewById(R.id.loginMobile)).getText().toString());
        AppHost.tap(set.findViewById(R.id.btn_getCode));
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(set.findViewById(R.id.btn_getCode).isEnabled());

        ((EditText) set.findViewById(R.id.et_verifyCode)).setText("306182");
        ((EditText) set.findViewById(R.id.newPwd)).setText("zhou2026");
        AppHost.tap(set.findViewById(R.id.btn_finish));
        AppHost.idleUntil(set::isFinishing, 5000);
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> call = AppHost.lastCall("/api/resetPassword.ashx");
        assertEquals("13912345678", call.get("mobile"));
        assertEquals("ut9c3a57e1b40d2f68", call.get("usertoken"));
        // Back on 密码管理, which asks again: he has one now, to change.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager);
        AppHost.idleUntil(() -> AppHost.shows(row, "修改登录密码"), 5000);
        assertTrue(AppHost.describe(row), AppHost.seen(AppHost.text(row, "修改登录密码")));
    }

    /** Taps the control with this id (设置, 密码管理, its row) and follows to the screen it opens. */
    static Activity open(Activity from, int id) throws Exception {
        touch(from.findViewById(id));
        return AppHost.follow(from, 5000);
    }

    /** Scrolls the screen to the control as a user does, and taps it. */
    private static void touch(View control) {
        AppHost.reveal(control);
        AppHost.tap(control);
    }
}
