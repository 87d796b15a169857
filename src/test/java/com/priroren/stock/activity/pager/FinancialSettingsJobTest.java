package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The 理财资产 tab's 设置 (licai/api/pay.ashx, getpaystatus) shows the verified account and its bank
 * card's page; 修改密码
 * takes the old trade password and the new one twice: a repeat that differs is refused by the
 * page, a wrong old one is refused by the server, a matching one changes it (updatepwd, whose old
 * password licai/tradepwds.json checks).
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialSettingsJobTest {

    @Test
    public void theSettingsShowTheAccountAndChangeTheTradePassword() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        home.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_balance), "3000.00"), 5000);
        home.findViewById(R.id.ll_setting_container).performClick();
        Activity settings = AppHost.follow(home, 5000);
        assertEquals(FinancialSettingActivity.class, settings.getClass());
        AppHost.idleUntil(() -> AppHost.shows(settings.findViewById(R.id.realName), "李*"), 5000);
        assertTrue(AppHost.shows(settings.findViewById(R.id.cardNo), "3301**********1234"));
        assertTrue(AppHost.shows(settings.findViewById(R.id.bankCardNo), "招商银行(6688)"));
        assertTrue(AppHost.shows(settings.findViewById(R.id.passTip), "修改密码"));

        settings.findViewById(R.id.bankCardLayout).performClick();
        Activity card = AppHost.follow(settings, 5000);
        assertEquals(FinacialBankCardActivity.class, card.getClass());
        assertTrue(AppHost.shows(card.findViewById(R.id.bankName), "招商银行"));
        assertTrue(AppHost.shows(card.findViewById(R.id.bankNo), "6688"));
        assertTrue(AppHost.shows(card.findViewById(R.id.bankSupport), "单笔5万，单日5万"));
        assertTrue(AppHost.shows(card.findViewById(R.id.supportTel), "95555"));
        card.finish();

        settings.findViewById(R.id.setPassLayout).performClick();
        Activity steps = AppHost.follow(settings, 5000);
        assertEquals(FinacialBindStepsActivity.class, steps.getClass());
        SecurityPasswordEditText password = steps.findViewById(R.id.securityPwd);
        assertTrue(AppHost.shows(steps.findViewById(R.id.passwordTip), "输入旧密码"));
        // A wrong old password: the server refuses it, and the page asks for the old one again.
        enter(password, "000000");
        enter(password, "246802");
        enter(password, "246802");
        AppHost.idleUntil(() -> AppHost.shows(steps.findViewById(R.id.passwordTip), "原交易密码错误，请重新输入"), 5000);
        assertTrue(AppHost.shows(steps.findViewById(R.id.passwordTip), "原交易密码错误，请重新输入"));

        enter(password, "135790");
        assertTrue(AppHost.shows(steps.findViewById(R.id.passwordTip), "输入新密码"));
        enter(password, "246802");
        assertTrue(AppHost.shows(steps.findViewById(R.id.passwordTip), "再输一遍"));
        enter(password, "111111");
        assertTrue(AppHost.shows(steps.findViewById(R.id.passwordResultTip), "密码不匹配，请再输一次"));
        assertEquals(1, AppHost.server().received("/licai/api/pay.ashx").stream().filter(c -> "updatepwd".equals(c.get("action"))).count());

        enter(password, "246802");
        enter(password, "246802");
        AppHost.idleUntil(steps::isFinishing, 5000);
        assertEquals("交易密码已修改", ShadowToast.getTextOfLatestToast());
    }

    /** Types a complete six-digit entry into the trade password box. */
    static void enter(SecurityPasswordEditText password, String digits) {
        password.editText.setText(digits);
        // The page takes a complete entry 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }
}
