package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 股民小李, who has no fund account yet, opens 基金账户 from the 发现 tab's banner and taps 去开户:
 * the name and ID are checked (any name with an 18-character ID), the bank that the card's number
 * names is looked up, the card's city picked from the
 * province list (银行限额 lists the banks' limits on the way), and the SMS code sent to the card's
 * phone (not while the card number is empty), a wrong code refused, opens the account, which ends in the risk test's page (from the
 * stand-in; its link opens the fund shop); the account then offers funds (去看看) in place of 去开户.
 * 股民小周, whose ID is checked already, goes on from his card.
 */
@RunWith(RobolectricTestRunner.class)
public class FundOpenJobTest {

    private final Instrumentation android = InstrumentationRegistry.getInstrumentation();

    @Test
    public void bindingACardOpensTheAccount() throws Exception {
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "save_userInfo", "8023517,股民小李,,ut4b8e21c07d5f93a6,1,,");
        Activity home = FundTradeJobTest.openFundAccountPage();
        View footer = home.findViewById(R.id.btn_footer_more);
        assertEquals("去开户", ((TextView) footer).getText().toString());
        assertEquals("绑卡开户，千只基金任你选", ((TextView) home.findViewById(R.id.tv_footer_title)).getText().toString());

        footer.performClick();
        Activity bind = AppHost.follow(home, 5000);
        // Only the current step's fields are shown.
        assertTrue(AppHost.seen(bind.findViewById(R.id.et_realName)) && !AppHost.seen(bind.findViewById(R.id.et_bankNo))
                && !AppHost.seen(bind.findViewById(R.id.et_third_pwd1)));
        type(bind, R.id.et_realName, "王芳");
        type(bind, R.id.et_IDNumber, "44030519920815262X");
        bind.findViewById(R.id.submitIdBtn).performClick();
        AppHost.idleUntil(() -> bind.findViewById(R.id.fund_bind_step_container2).isShown(), 5000);
        assertEquals("身份认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.seen(bind.findViewById(R.id.et_bankNo)) && !AppHost.seen(bind.findViewById(R.id.et_realName)));

        type(bind, R.id.et_bankNo, "6217001234567890");
        type(bind, R.id.et_phoneNo, "13698765432");
        AppHost.idleUntil(() -> bind.findViewById(R.id.second_bank_container).isShown(), 5000);
        assertEquals("6217 0012 3456 7890", ((TextView) bind.findViewById(R.id.et_bankNo)).getText().toString());
        assertEquals("中国建设银行", ((TextView) bind.findViewById(R.id.tv_bank_name)).getText().toString());

        // 银行限额 lists the banks that take cards, with their limits.
        bind.findViewById(R.id.tv_second_bottom1).performClick();
        android.callActivityOnPause(bind);
        Activity banks = AppHost.follow(bind, 5000);
        View bankList = banks.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(bankList, R.id.tv_title, "中国建设银行") != null, 5000);
        assertEquals("银行限额", ((TextView) banks.findViewById(R.id.tv_titleName)).getText().toString());
        assertTrue(AppHost.shows(AppHost.rowShowing(bankList, R.id.tv_title, "中国建设银行"), "单日10万"));
        banks.findViewById(R.id.fund_titleBackBtn).performClick();
        assertTrue(banks.isFinishing());
        android.callActivityOnResume(bind);

        // The card's city: a province, then its city.
        bind.findViewById(R.id.second_card_location).performClick();
        android.callActivityOnPause(bind);
        Activity cities = AppHost.follow(bind, 5000);
        View list = cities.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "广东") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "广东").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "广州") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "广州").performClick();
        shadowOf(bind).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        android.callActivityOnResume(bind);
        assertEquals("广东 广州", ((TextView) bind.findViewById(R.id.tv_card_location)).getText().toString());

        // With the card number cleared, 下一步 is refused: no code is sent, no countdown runs.
        TextView getCode = bind.findViewById(R.id.getCodeBtn);
        String idle = getCode.getText().toString();
        bind.findViewById(R.id.et_bankNo).requestFocus();
        bind.findViewById(R.id.clear_bankNo).performClick();
        bind.findViewById(R.id.secondCardInfoBtn).performClick();
        AppHost.idle(500);
        assertEquals(idle, getCode.getText().toString());
        type(bind, R.id.et_bankNo, "6217001234567890");
        AppHost.idleUntil(() -> "中国建设银行".contentEquals(((TextView) bind.findViewById(R.id.tv_bank_name)).getText()), 5000);

        // 下一步 sends the SMS code to the card's phone.
        bind.findViewById(R.id.secondCardInfoBtn).performClick();
        AppHost.idleUntil(() -> bind.findViewById(R.id.mobileLayout).isShown() && !bind.findViewById(R.id.bankLayout).isShown(), 5000);
        assertEquals("13698765432", ((TextView) bind.findViewById(R.id.tv_mobile)).getText().toString());
        type(bind, R.id.et_verifyCode, "111111");
        setPassword(bind);

        // A wrong code is refused: the user leaves, and 去开户 opens the card step again with his card kept.
        bind.findViewById(R.id.thirdSubmitBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信验证码错误，请重新输入"), 5000);
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信验证码错误，请重新输入"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(!bind.isFinishing());
        android.callActivityOnPause(bind);
        bind.findViewById(R.id.fund_titleBackBtn).performClick();
        assertTrue(bind.isFinishing());
        footer.performClick();
        Activity again = AppHost.follow(home, 5000);
        assertTrue(AppHost.seen(again.findViewById(R.id.et_bankNo)) && !AppHost.seen(again.findViewById(R.id.et_realName)));
        assertEquals("6217 0012 3456 7890", ((TextView) again.findViewById(R.id.et_bankNo)).getText().toString());
        again.findViewById(R.id.secondCardInfoBtn).performClick();
        AppHost.idleUntil(() -> AppHost.seen(again.findViewById(R.id.et_verifyCode)), 5000);
        type(again, R.id.et_verifyCode, "306182");
        setPassword(again);
        again.findViewById(R.id.thirdSubmitBtn).performClick();
        Activity risk = AppHost.follow(again, 5000);
        assertEquals(FundWebActivity.class, risk.getClass());
        ActivityRequestContext page = (ActivityRequestContext) risk.getIntent().getSerializableExtra("initRequest");
        assertEquals("风险测试", page.getTitle());
        assertEquals("https://h5.fundapp.example/appinline/fund-risk/index.html?usertoken=ut4b8e21c07d5f93a6", page.getUrl());
        assertTrue(again.isFinishing());

        // The risk test's page comes from the stand-in; its link to the funds opens the fund shop.
        String loaded = shadowOf((WebView) risk.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppHost.server().url() + "/appinline/fund-risk/index.html?usertoken=ut4b8e21c07d5f93a6&"));
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("android.toFundLanding()"));
        }
        ((FundWebActivity) risk).toFundLanding();
        Activity shop = AppHost.follow(risk, 5000);
        assertEquals(FundShopWindowActivity.class, shop.getClass());
        shop.finish();

        // Back on the account, which now offers funds.
        risk.finish();
        android.callActivityOnResume(home);
        AppHost.idleUntil(() -> "去看看".contentEquals(((TextView) footer).getText()), 5000);
        assertEquals("千只基金任你选", ((TextView) home.findViewById(R.id.tv_footer_title)).getText().toString());
    }

    @Test
    public void anAccountWhoseIdIsCheckedOpensAtItsCardStep() throws Exception {
        // 股民小周 (registered by SMS) has had his ID checked: 去开户 takes him on at his card, his phone given.
        AppHost.logIn("8023644", "股民小周", "ut9c3a57e1b40d2f68");
        Activity home = FundTradeJobTest.openFundAccountPage();
        assertEquals("0.00", ((TextView) home.findViewById(R.id.tv_sum_assets)).getText().toString());
        AppHost.idleUntil(() -> MyApplication.getInstance().initStep == 3, 5000);
        AppHost.reveal(home.findViewById(R.id.btn_footer_more));
        AppHost.tap(AppHost.text(home.getWindow().getDecorView(), "去开户"));
        Activity bind = AppHost.follow(home, 5000);
        assertTrue(AppHost.seen(bind.findViewById(R.id.et_bankNo)) && !AppHost.seen(bind.findViewById(R.id.et_realName)));
        assertEquals("13912345678", ((TextView) bind.findViewById(R.id.et_phoneNo)).getText().toString());
    }

    @Test
    public void backAtTheCitiesGoesToTheProvincesAndTwoDifferentPasswordsAreRefused() throws Exception {
        AppHost.logIn("8023644", "股民小周", "ut9c3a57e1b40d2f68");
        Activity home = FundTradeJobTest.openFundAccountPage();
        AppHost.idleUntil(() -> MyApplication.getInstance().initStep == 3, 5000);
        AppHost.reveal(home.findViewById(R.id.btn_footer_more));
        AppHost.tap(AppHost.text(home.getWindow().getDecorView(), "去开户"));
        Activity bind = AppHost.follow(home, 5000);
        type(bind, R.id.et_bankNo, "6217001234567890");
        AppHost.idleUntil(() -> bind.findViewById(R.id.second_bank_container).isShown(), 5000);

        // 返回 at a province's cities goes back to the provinces, where another is picked.
        bind.findViewById(R.id.second_card_location).performClick();
        android.callActivityOnPause(bind);
        Activity cities = AppHost.follow(bind, 5000);
        View list = cities.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "广东") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "广东").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "广州") != null, 5000);
        cities.findViewById(R.id.fund_titleBackBtn).performClick();
        AppHost.idle(200);
        assertFalse(cities.isFinishing());
        assertNotNull(AppHost.rowShowing(list, R.id.tv_title, "广东"));
        AppHost.rowShowing(list, R.id.tv_title, "广东").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "广州") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "广州").performClick();
        shadowOf(bind).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        android.callActivityOnResume(bind);
        assertEquals("广东 广州", ((TextView) bind.findViewById(R.id.tv_card_location)).getText().toString());

        // The password set twice, the two different: refused, the account not opened.
        bind.findViewById(R.id.secondCardInfoBtn).performClick();
        AppHost.idleUntil(() -> AppHost.seen(bind.findViewById(R.id.et_verifyCode)), 5000);
        type(bind, R.id.et_verifyCode, "306182");
        bind.findViewById(R.id.submitCardInfoBtn).performClick();
        AppHost.idle(200);
        type(bind, R.id.et_third_pwd1, "246810");
        type(bind, R.id.et_third_pwd2, "246801");
        bind.findViewById(R.id.thirdSubmitBtn).performClick();
        AppHost.idle(1000);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertFalse(bind.isFinishing());
    }

    /** The code's 下一步: the password step alone shows, where the password is set twice. */
    private static void setPassword(Activity bind) {
        bind.findViewById(R.id.submitCardInfoBtn).performClick();
        AppHost.idle(200);
        assertTrue(AppHost.seen(bind.findViewById(R.id.et_third_pwd1)) && !AppHost.seen(bind.findViewById(R.id.et_verifyCode)));
        type(bind, R.id.et_third_pwd1, "246810");
        type(bind, R.id.et_third_pwd2, "246810");
    }

    /** Types into a field as a user does: it has the focus. */
    private static void type(Activity activity, int field, String text) {
        AppHost.type(activity, field, text);
        AppHost.idle(200);
    }
}
