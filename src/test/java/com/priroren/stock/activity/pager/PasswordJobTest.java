package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Passwords: a logged-in user changes the login password under 设置 › 密码管理
 * (api/modifyPassword.ashx checks the old one against api/users.json); a guest finds a lost one
 * from the login screen's 忘记密码 by an SMS code (api/checkVerifyCode.ashx and
 * api/resetPassword.ashx accept the codes of api/smscodes.json, 306182); a user registered by SMS,
 * who has none (api/getUserInfo.ashx), sets one by a code.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @Test
    public void changingTheLoginPasswordRefusesAWrongOldOne() throws Exception {
        AppHost.logIn();
        Activity manager = openPasswords();
        View row = manager.findViewById(R.id.loginPwdUpdate);
        AppHost.idleUntil(() -> AppHost.shows(row, "修改登录密码"), 5000);
        assertTrue(AppHost.describe(row), AppHost.seen(AppHost.text(row, "修改登录密码")));
        row.performClick();
        Activity change = AppHost.follow(manager, 5000);
        assertEquals(PwUpdateActivity.class, change.getClass());

        ((EditText) change.findViewById(R.id.oldPw)).setText("niu2026"); // the other user's
        ((EditText) change.findViewById(R.id.newPw)).setText("hk3100999");
        change.findViewById(R.id.finishBtn).performClick();
        AppHost.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.oldPw)).setText("hk3100888");
        change.findViewById(R.id.finishBtn).performClick();
        AppHost.idleUntil(change::isFinishing, 5000);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("hk3100999", AppHost.lastCall("/api/modifyPassword.ashx").get("newpwd"));
    }

    @Test
    public void findingALostPasswordBySmsRefusesAWrongCode() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.loginBtn).performClick();
        Activity login = AppHost.follow(user, 5000);
        login.findViewById(R.id.tv_right_verify).performClick(); // 忘记密码
        Activity find = AppHost.follow(login, 5000);
        assertEquals(FindPwdNewActivity.class, find.getClass());
        assertTrue(AppHost.shows(find.findViewById(R.id.tv_pwc_title), "找回密码"));

        AppHost.type(find, R.id.edit_first_up, "13987650888");
        find.findViewById(R.id.tv_first_verify).performClick();
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("13987650888", AppHost.lastCall("/api/getverifycode.ashx").get("mobile"));
        AppHost.type(find, R.id.edit_first_down, "306128");
        find.findViewById(R.id.btnFirstSubmit).performClick();
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(find.findViewById(R.id.second_container).isShown());

        AppHost.type(find, R.id.edit_first_down, "306182");
        find.findViewById(R.id.btnFirstSubmit).performClick();
        View newPassword = find.findViewById(R.id.edit_second_up);
        AppHost.idleUntil(newPassword::isShown, 5000);
        assertTrue(AppHost.shows(find.findViewById(R.id.tv_pwc_title), "输入新密码"));
        AppHost.type(find, R.id.edit_second_up, "hk3100999");
        find.findViewById(R.id.btnSecondSubmit).performClick();
        AppHost.idleUntil(find::isFinishing, 5000);
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("306182", AppHost.lastCall("/api/resetPassword.ashx").get("code"));
    }

    @Test
    public void aUserWithoutAPasswordSetsOneBySms() throws Exception {
        // The user that a first login by SMS code registered (api/mobileLogin.ashx), as it left it.
        AppHost.logIn("8023644", "股民小周", "ut9c3a57e1b40d2f68");
        Activity manager = openPasswords();
        View row = manager.findViewById(R.id.loginPwdUpdate);
        AppHost.idleUntil(() -> AppHost.shows(row, "设置登录密码"), 5000);
        assertTrue(AppHost.describe(row), AppHost.seen(AppHost.text(row, "设置登录密码")));
        row.performClick();
        Activity set = AppHost.follow(manager, 5000);
        assertEquals(SetLoginPwd.class, set.getClass());
        assertEquals("13912345678", ((EditText) set.findViewById(R.id.loginMobile)).getText().toString());
        set.findViewById(R.id.btn_getCode).performClick();
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(set.findViewById(R.id.btn_getCode).isEnabled());

        ((EditText) set.findViewById(R.id.et_verifyCode)).setText("306182");
        ((EditText) set.findViewById(R.id.newPwd)).setText("zhou2026");
        set.findViewById(R.id.btn_finish).performClick();
        AppHost.idleUntil(set::isFinishing, 5000);
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> call = AppHost.lastCall("/api/resetPassword.ashx");
        assertEquals("13912345678", call.get("mobile"));
        assertEquals("ut9c3a57e1b40d2f68", call.get("usertoken"));
    }

    /** A logged-in user opens 设置 › 密码管理 on the "我" tab. */
    private static Activity openPasswords() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(user, 5000);
        settings.findViewById(R.id.pwUpdate).performClick();
        Activity manager = AppHost.follow(settings, 5000);
        assertEquals(PwdManagerActivity.class, manager.getClass());
        return manager;
    }
}
