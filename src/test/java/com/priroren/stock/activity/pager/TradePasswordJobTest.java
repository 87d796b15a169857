package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The trading password, from 我 → 设置 → 密码管理 (user 9100666, trading password 135790 in
 * stubs/server/data/idservice): changing it, which checks the old one first, and resetting a
 * forgotten one with the bound phone's SMS code and the ID card number; the later checks accept
 * the new one.
 */
@RunWith(RobolectricTestRunner.class)
// By name: the reset first, as the stand-in's changes (updatepwdset) outrank its resets (updatepwd).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradePasswordJobTest {

    private Activity manager;

    @Before
    public void openPasswordManager() throws Exception {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        MyTabActivity me = AppHost.startTab(R.id.menuUserBtn, MyTabActivity.class);
        me.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(me, 5000);
        settings.findViewById(R.id.pwUpdate).performClick();
        manager = AppHost.follow(settings, 5000);
    }

    @Test
    public void changingTheTradingPasswordChecksTheOldOneFirst() throws Exception {
        change("135790", "246801");
        // The next change checks the new one: the old one is refused now, 246801 is accepted, and
        // the change back leaves 135790 for the other tests.
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        Activity change = AppHost.follow(manager, 5000);
        enter(change, "135790");
        AppHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        change.finish();
        change("246801", "135790");
    }

    @Test
    public void aWrongOldTradingPasswordIsRefused() throws Exception {
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        Activity change = AppHost.follow(manager, 5000);
        enter(change, "111111");
        AppHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.shows(change.getWindow().getDecorView(), "输入旧密码"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void aForgottenTradingPasswordIsResetWithTheSmsCode() throws Exception {
        // He has one (idservice/tradepwds.json): isexsitpwd, by his token, leaves both rows offered.
        AppHost.idleUntil(() -> !AppHost.lastCall("/idservice/tradeset.ashx").isEmpty(), 5000);
        AppHost.idle(500);
        assertTrue(AppHost.seen(manager.findViewById(R.id.tradepwdUpdate)) && AppHost.seen(manager.findViewById(R.id.forgetTradepwd)));
        manager.findViewById(R.id.forgetTradepwd).performClick();
        Activity forgot = AppHost.follow(manager, 5000);
        View screen = forgot.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(screen, "您绑定的手机号  138****6120"), 10000);
        forgot.findViewById(R.id.getCodeBtn).performClick();
        AppHost.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) forgot.findViewById(R.id.idCard)).setText("110105199003071234");
        ((EditText) forgot.findViewById(R.id.verifyCode)).setText("520734");
        forgot.findViewById(R.id.submitBtn).performClick();

        Activity reset = AppHost.follow(forgot, 10000);
        assertTrue(AppHost.shows(reset.getWindow().getDecorView(), "重置交易密码"));
        enter(reset, "802468");
        enter(reset, "802468");
        AppHost.idleUntil(reset::isFinishing, 10000);
        assertEquals("交易密码已重置", ShadowToast.getTextOfLatestToast());
        // The reset one is the one that the change checks; changed back to 135790 for the other tests.
        change("802468", "135790");
    }

    /** 修改交易密码: the old password, accepted, then the new one twice. */
    private void change(String old, String now) throws Exception {
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        Activity change = AppHost.follow(manager, 5000);
        View screen = change.getWindow().getDecorView();
        assertTrue(AppHost.shows(screen, "修改交易密码"));
        enter(change, old);
        AppHost.idleUntil(() -> AppHost.shows(screen, "输入新密码"), 10000);
        enter(change, now);
        assertTrue(AppHost.shows(screen, "再输一遍"));
        enter(change, now);
        AppHost.idleUntil(change::isFinishing, 10000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Types six digits into the password boxes; the screen takes them a moment later. */
    private static void enter(Activity screen, String digits) {
        ((SecurityPasswordEditText) screen.findViewById(R.id.securityPwd)).editText.setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
