/*
 * Runs three phone-binding flows through the real screens under Robolectric, each after
 * AppHost.logIn so that a user token is held. Each flow first submits a refused code and checks
 * that the screen stays, then submits the accepted code. The settings flow reaches its screens
 * through PasswordJobTest.open. The two web flows open the page through WebPageJobTest and call
 * the activity's bridge methods directly, once the page's source is shown to contain that call.
 * Results are read from the stub server through AppHost.lastCall, which gives the parameters of
 * the latest request to a path, and from the finished activity through shadowOf.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user binds another mobile from 设置 › 个人资料 › 手机号: a code to the bound phone
 * verifies it, a code to the new one checks that (api/checkVerifyCode.ashx, codes of
 * api/smscodes.json), and the new password completes the change (api/updateMobile.ashx), which
 * the profile then shows; a wrong code is refused. A web page's 绑定手机号 (the 热门活动 page's android.bindMobile()) binds one by its code
 * (user/send.ashx, user/verify.ashx with the codes of api/smscodes.json); its 开户 link
 * (android.toOpenOneAccount) first verifies the mobile (SmsMessageApi.ashx), then sends it with the
 * broker (user/userrealmobile.ashx). A wrong code is refused in each.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileJobTest {

    @Test
    public void bindingANewMobileVerifiesTheBoundOneFirst() throws Exception {
        // Logging in before the tab starts makes the whole flow act for that user, whose token the
        // updateMobile request later carries.
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        Activity settings = PasswordJobTest.open(user, R.id.settingLayout);
        Activity profile = PasswordJobTest.open(settings, R.id.personInfo);
        // Waiting for the masked number means the profile has loaded the user before its mobile
        // row opens the bind screen, whose prompt repeats that number.
        AppHost.idleUntil(() -> AppHost.shows(profile.findViewById(R.id.userMobileText), "139****0888"), 5000);
        AppHost.tap(profile.findViewById(R.id.userMobileLayout));
        Activity bind = AppHost.follow(profile, 5000);
        assertEquals(FindPwdNewActivity.class, bind.getClass());
        assertTrue(AppHost.shows(bind.findViewById(R.id.pre_container), "为了保证您的账户安全，请验证手机号(139****0888)进行下一步操作"));

        AppHost.tap(bind.findViewById(R.id.tv_pre_getcode));
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The code request sends the full bound number, not the masked one on screen.
        assertEquals("13987650888", AppHost.lastCall("/api/getverifycode.ashx").get("mobile"));
        AppHost.type(bind, R.id.edit_pre_code, "2681");
        AppHost.tap(bind.findViewById(R.id.btnPreSubmit));
        // A refused code changes only the toast, so the wait is on the toast, and the first step
        // must stay shown.
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(bind.findViewById(R.id.pre_container).isShown());
        AppHost.type(bind, R.id.edit_pre_code, "2618");
        AppHost.tap(bind.findViewById(R.id.btnPreSubmit));
        // The accepted code hides the first step and shows the new-number step.
        AppHost.idleUntil(() -> bind.findViewById(R.id.first_container).isShown(), 5000);
        assertFalse(bind.findViewById(R.id.pre_container).isShown());
        assertTrue(AppHost.shows(bind.findViewById(R.id.tv_pwc_title), "绑定手机号"));

        AppHost.type(bind, R.id.edit_first_up, "13987650999");
        AppHost.tap(bind.findViewById(R.id.tv_first_verify));
        // Waiting on the request's mobile rather than a toast tells this second code request apart
        // from the first one, which went to the old number.
        AppHost.idleUntil(() -> "13987650999".equals(AppHost.lastCall("/api/getverifycode.ashx").get("mobile")), 5000);
        AppHost.type(bind, R.id.edit_first_down, "306182"); // the new number's own code
        AppHost.tap(bind.findViewById(R.id.btnFirstSubmit));
        AppHost.idleUntil(() -> bind.findViewById(R.id.second_container).isShown(), 5000);
        assertTrue(AppHost.shows(bind.findViewById(R.id.btnSecondSubmit), "绑定"));
        AppHost.type(bind, R.id.edit_second_up, "hk3100888");
        AppHost.tap(bind.findViewById(R.id.btnSecondSubmit));
        // Only a successful bind finishes the screen, so this wait also proves the password step
        // was accepted.
        AppHost.idleUntil(bind::isFinishing, 5000);
        assertTrue(bind.isFinishing());
        Map<String, String> change = AppHost.lastCall("/api/updateMobile.ashx");
        assertEquals("13987650888", change.get("oldmobile"));
        assertEquals("13987650999", change.get("newmobile"));
        assertEquals("b7e4f2a91c3d4e58", change.get("usertoken"));
        // The profile, read again, shows the new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        AppHost.idleUntil(() -> AppHost.shows(profile.findViewById(R.id.userMobileText), "139****0999"), 5000);
        assertTrue(AppHost.shows(profile.findViewById(R.id.userMobileText), "139****0999"));
    }

    @Test
    public void aWebPageBindsAMobileByItsCode() throws Exception {
        AppHost.logIn();
        WebActivity web = WebPageJobTest.openHotActivity();
        // The page must really contain the bridge call before the test calls the same method on
        // the activity in place of the page's script.
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.bindMobile()"));
        web.bindMobile();
        Activity bind = AppHost.follow(web, 5000);
        assertEquals(BindMobileActivity.class, bind.getClass());
        assertTrue(AppHost.shows(bind.findViewById(R.id.titleName), "绑定手机号"));
        AppHost.type(bind, R.id.phoneView, "13987650777");
        bind.findViewById(R.id.receiveBtn).performClick();
        AppHost.idleUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()), 5000);
        AppHost.type(bind, R.id.authCodeView, "2681");
        bind.findViewById(R.id.nextBtn).performClick();
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(bind.isFinishing());
        AppHost.type(bind, R.id.authCodeView, "2618");
        bind.findViewById(R.id.nextBtn).performClick();
        AppHost.idleUntil(bind::isFinishing, 5000);
        // The caller gets result code 2 and the bound mobile as the extra "mobile".
        assertEquals(2, shadowOf(bind).getResultCode());
        assertEquals("13987650777", shadowOf(bind).getResultIntent().getStringExtra("mobile"));
        assertEquals("2618", AppHost.lastCall("/user/verify.ashx").get("code"));
    }

    @Test
    public void aBrokersAccountOpeningVerifiesTheMobileFirst() throws Exception {
        AppHost.logIn();
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.toOpenOneAccount('2','','','','')"));
        web.toOpenOneAccount("2", "", "", "", "");
        Activity verify = AppHost.follow(web, 5000);
        assertEquals(VerifyMobileActivity.class, verify.getClass());
        AppHost.type(verify, R.id.mobile, "13987650777");
        verify.findViewById(R.id.getCodeBtn).performClick();
        // SmsMessageApi carries the mobile in arg2, so this wait confirms that the code request
        // left with the typed number.
        AppHost.idleUntil(() -> "13987650777".equals(AppHost.lastCall("/SmsMessageApi.ashx").get("arg2")), 5000);
        AppHost.type(verify, R.id.verifyCode, "2681");
        verify.findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(verify.isFinishing());
        AppHost.type(verify, R.id.verifyCode, "2618");
        verify.findViewById(R.id.submitBtn).performClick();
        AppHost.idleUntil(verify::isFinishing, 5000);
        // The latest SmsMessageApi call is the verification that the accepted code triggered, and
        // its arg1 is checked here.
        assertEquals("V2001", AppHost.lastCall("/SmsMessageApi.ashx").get("arg1"));
        assertEquals(4, shadowOf(verify).getResultCode());
        // The system hands the verification's result back to the page, which goes on to the broker.
        shadowOf(web).receiveResult(verify.getIntent(), 4, null);
        AppHost.idleUntil(() -> "13987650777".equals(AppHost.lastCall("/user/userrealmobile.ashx").get("m")), 5000);
        // The channel equals the first argument passed to toOpenOneAccount.
        assertEquals("2", AppHost.lastCall("/user/userrealmobile.ashx").get("channel"));
    }
}
