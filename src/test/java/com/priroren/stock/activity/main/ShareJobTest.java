/*
 * Holds two tests. The first drives the 我 tab's share entry, finds the share panel as the latest
 * popup window Robolectric records, and reads the toast the failed share leaves. The second builds
 * a WeChat share response with the opensdk classes and sends it to WXEntryActivity the way the
 * WeChat app would. It then checks that activity's toast and that the activity finishes.
 */
package com.priroren.stock.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing: the "我" tab's 分享给好友 shares the page's share link (api/getuserindex.ashx's
 * shareInfo) through the share panel, whose platform buttons show their words; no platform app
 * answers the Umeng share, so it ends as failed. WeChat's answer to a share reaches WXEntryActivity, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void sharingToFriendsFromTheUserTabEndsAsFailed() throws Exception {
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        AppHost.idleUntil(() -> AppHost.shows(user.findViewById(R.id.bannerLayout), "新用户开户领取港股Level-2行情"), 10000);
        user.findViewById(R.id.myShareLayout).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The share panel is a PopupWindow, so it is found through the application's shadow rather
        // than among the activity's views.
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
        View sheet = panel.getContentView();
        // Waits until the WeChat button lies inside the visible window before the platform words
        // are checked.
        AppHost.idleUntil(() -> AppHost.seen(sheet.findViewById(R.id.weixinBtn)), 2000);
        assertTrue(AppHost.describe(sheet), AppHost.seen(AppHost.text(sheet, "微信好友")) && AppHost.seen(AppHost.text(sheet, "短信")));

        sheet.findViewById(R.id.weixinBtn).performClick();
        AppHost.idle(300);
        // The toast joins its fixed prefix with the share library's failure text for the WEIXIN
        // platform.
        assertEquals("分享失败no share service for WEIXIN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsAnswerToAShareIsShown() throws Exception {
        Activity main = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // Drops the activities started so far, so the next started one is the one the answer
        // opens.
        shadowOf(app).clearNextStartedActivities();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        // Writes the response, errCode ERR_OK included, into the bundle that travels with the
        // answer.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, answer);

        WXEntryActivity entry = (WXEntryActivity) AppHost.follow(main, 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Once it has shown its toast, the entry activity finishes itself.
        assertTrue(entry.isFinishing());
    }
}
