package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * password licai/tradepwds.json checks). A forgotten one: the trade password dialog that a charge
 * opens (withholdpay) has 忘记密码, whose page sends the SMS code (pwdsetgetcode) and checks it with
 * the ID card (vocecheck, a wrong code refused) before the new password is set (tradepwdsetbycode).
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
        // Each value stands in the row that the user taps.
        assertTrue(AppHost.shows(settings.findViewById(R.id.bankCardLayout), "招商银行(6688)"));
        assertTrue(AppHost.shows(settings.findViewById(R.id.setPassLayout), "修改密码"));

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
        // Only the password step shows, its six boxes drawn with a width.
        assertTrue(boxesSeen(password));
        assertTrue(!steps.findViewById(R.id.stepLayout).isShown() && !steps.findViewById(R.id.bindCardLayout).isShown()
                && !steps.findViewById(R.id.realNameLayout).isShown());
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

    @Test
    public void aForgottenTradePasswordIsResetFromTheChargesPasswordDialogAndAWrongCodeRefused() throws Exception {
        Activity charge = FinancialBalanceJobTest.openCharge();
        Dialog ask = FinancialBalanceJobTest.askTradePassword(charge, "500");
        assertTrue(AppHost.shows(ask.findViewById(R.id.forgetPass), "忘记密码") && AppHost.seen(ask.findViewById(R.id.forgetPass)));
        ask.findViewById(R.id.forgetPass).performClick();
        Activity forget = AppHost.follow(charge, 5000);
        assertEquals(FinancialForgetPassActivity.class, forget.getClass());
        assertTrue(AppHost.shows(forget.findViewById(R.id.mobileTip), "您绑定的手机号  139****0888"));
        forget.findViewById(R.id.getCodeBtn).performClick();
        AppHost.idleUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.idCard)).setText("330106199001011234");
        EditText code = forget.findViewById(R.id.verifyCode);
        code.setText("111111");
        forget.findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(() -> "验证码或身份证号错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码或身份证号错误", ShadowToast.getTextOfLatestToast());

        code.setText("306182");
        forget.findViewById(R.id.submitBtn).performClick();
        Activity reset = AppHost.follow(forget, 5000);
        assertEquals(FinacialBindStepsActivity.class, reset.getClass());
        assertTrue(AppHost.shows(reset.findViewById(R.id.passwordTip), "输入新密码"));
        SecurityPasswordEditText password = reset.findViewById(R.id.securityPwd);
        assertTrue(boxesSeen(password));
        enter(password, "975310");
        enter(password, "975310");
        AppHost.idleUntil(reset::isFinishing, 5000);
        assertEquals("交易密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("rp9100888c41", AppHost.server().received("/licai/api/pay.ashx").stream()
                .filter(c -> "tradepwdsetbycode".equals(c.get("action"))).findFirst().get().get("arg1"));
    }

    /** Whether the user sees each of the field's six boxes (a box of no width can't be seen). */
    static boolean boxesSeen(SecurityPasswordEditText password) {
        ViewGroup boxes = (ViewGroup) password.getChildAt(1);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (!AppHost.seen(boxes.getChildAt(i))) return false;
        }
        return boxes.getChildCount() == 6;
    }

    /** Types a complete six-digit entry into the trade password box. */
    static void enter(SecurityPasswordEditText password, String digits) {
        password.editText.setText(digits);
        // The page takes a complete entry 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }
}
