/*
 * Tests of the trading password, each starting on 密码管理, which the @Before method reaches through
 * the main group's user tab and 设置. The group and that screen are kept in fields for the tests.
 * Two helpers carry the shared steps: enter fills the six-digit box and runs the main looper 200
 * ms ahead, and change walks the change flow (old password, new, new again) and asserts its
 * success toast. orderFromTheAccount goes from the trade tab through an order of 200 shares to the
 * password dialog, so a test can check which password the broker accepts.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The trading password, from 我 → 设置 → 密码管理 (user 9100666, trading password 135790 in
 * stubs/server/data/idservice): changing it, which checks the old one first, and resetting a
 * forgotten one with the bound phone's SMS code and the ID card number; the later checks, and the
 * broker's order (nztradeproxy/user/login.ashx), accept the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordJobTest {

    /**
     * Its current activity tells which tab is showing; orderFromTheAccount uses it to switch to
     * the trade tab.
     */
    private MainActivityGroup group;
    /**
     * The 密码管理 screen that each test starts from.
     */
    private Activity manager;

    @Before
    public void openPasswordManager() throws Exception {
        // This user has an account and a trading password on the stub server.
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        group = (MainActivityGroup) AppHost.start();
        // Tab clicks only work once the group has its first child activity.
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof MyTabActivity, 5000);
        Activity me = group.getCurrentActivity();
        me.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppHost.follow(me, 5000);
        settings.findViewById(R.id.pwUpdate).performClick();
        manager = AppHost.follow(settings, 5000);
    }

    @Test
    public void changingTheTradingPasswordChecksTheOldOneFirst() throws Exception {
        // 135790 is the stub's password; it becomes 864209.
        change(manager, "135790", "864209");
        // The next change checks the new one: the old one is refused now.
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        // The old password is now wrong, so the first step refuses it.
        Activity change = AppHost.follow(manager, 5000);
        enter(change, "135790");
        AppHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // This change screen is left unfinished and only closed.
        change.finish();

        // His broker account's order takes the new one.
        manager.finish();
        Dialog password = orderFromTheAccount();
        ((EditText) password.findViewById(R.id.tradepwdEdit)).setText("864209");
        // The dialog's submit checks the password at the broker's login before the order goes
        // through.
        AppHost.tap(password.findViewById(R.id.pwdsubmitBtn));
        AppHost.idleUntil(() -> "委托已提交".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());
    }

    /** The trade tab's HK/US account: 买入, 200 阿里巴巴 at the quoted price, confirmed; the trading password's dialog. */
    private Dialog orderFromTheAccount() throws Exception {
        ForeignTradeHelper.tradeToken = ""; // an earlier test's trading session ended with its process
        // The group was not resumed after the tabs' screens, so it is resumed before its tab bar
        // is used.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        Activity trade = group.getCurrentActivity();
        View account = trade.getWindow().getDecorView();
        // The account's header appearing means the trade tab has loaded the account.
        AppHost.idleUntil(() -> AppHost.shows(account, "示例公司 80126688"), 10000);
        ((RecyclerView) AppHost.shown(account, R.id.horizontal_operation_list)).getChildAt(0).performClick();
        Activity search = AppHost.follow(trade, 5000);
        // The search screen covers the group, so the group is paused as Android would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);
        ((EditText) search.findViewById(R.id.stockEdit)).setText("09988");
        View results = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(results, R.id.stockName, "阿里巴巴") != null, 10000);
        AppHost.rowShowing(results, R.id.stockName, "阿里巴巴").findViewById(R.id.stockLayout).performClick();
        Activity buy = AppHost.follow(search, 5000);
        // The price box fills in from the quote; 200 shares at 86.40 make an order of 17,280.
        AppHost.idleUntil(() -> "86.40".equals(((EditText) buy.findViewById(R.id.priceEdit)).getText().toString()), 10000);
        ((EditText) buy.findViewById(R.id.numEdit)).setText("200");
        buy.findViewById(R.id.buy_button).performClick();
        // A short wait lets the confirm dialog appear before the latest dialog is read.
        AppHost.idle(300);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn));
        // The latest dialog changes from the confirm dialog to the password dialog once submit is
        // handled.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aWrongOldTradingPasswordIsRefused() throws Exception {
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        Activity change = AppHost.follow(manager, 5000);
        // 111111 is not the stored password.
        enter(change, "111111");
        AppHost.idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays on the old-password step and is not closed.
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
        // The masked bound phone number shows that the user's data has loaded.
        AppHost.idleUntil(() -> AppHost.shows(screen, "您绑定的手机号  138****6120"), 10000);
        forgot.findViewById(R.id.getCodeBtn).performClick();
        AppHost.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) forgot.findViewById(R.id.idCard)).setText("110105199003071234");
        ((EditText) forgot.findViewById(R.id.verifyCode)).setText("520734");
        forgot.findViewById(R.id.submitBtn).performClick();

        // Submitting checks the code and the ID number with the server before the reset screen
        // opens, hence the longer wait.
        Activity reset = AppHost.follow(forgot, 10000);
        assertTrue(AppHost.shows(reset.getWindow().getDecorView(), "重置交易密码"));
        // The first entry is the new password and the second confirms it.
        enter(reset, "802468");
        enter(reset, "802468");
        AppHost.idleUntil(reset::isFinishing, 10000);
        assertEquals("交易密码已重置", ShadowToast.getTextOfLatestToast());
        // The reset one is the one that the change checks.
        change(manager, "802468", "135790");
    }

    /** 密码管理's 修改交易密码: the old password, accepted, then the new one twice. */
    static void change(Activity manager, String old, String now) throws Exception {
        // The row may still be hidden while 密码管理 loads.
        AppHost.idleUntil(() -> AppHost.seen(manager.findViewById(R.id.tradepwdUpdate)), 5000);
        manager.findViewById(R.id.tradepwdUpdate).performClick();
        Activity change = AppHost.follow(manager, 5000);
        View screen = change.getWindow().getDecorView();
        assertTrue(AppHost.shows(screen, "修改交易密码"));
        enter(change, old);
        // The prompt changing to 输入新密码 is the sign that the old password was accepted.
        AppHost.idleUntil(() -> AppHost.shows(screen, "输入新密码"), 10000);
        enter(change, now);
        // No wait is needed here: enter has already run the looper, and the next prompt comes
        // without a server call.
        assertTrue(AppHost.shows(screen, "再输一遍"));
        enter(change, now);
        // The screen closing marks the server's acceptance of the new password.
        AppHost.idleUntil(change::isFinishing, 10000);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Types six digits into the password boxes; the screen takes them a moment later. */
    private static void enter(Activity screen, String digits) {
        ((SecurityPasswordEditText) screen.findViewById(R.id.securityPwd)).editText.setText(digits);
        // Runs the main looper's clock 200 ms ahead so that the box's delayed handling of the
        // digits happens before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
