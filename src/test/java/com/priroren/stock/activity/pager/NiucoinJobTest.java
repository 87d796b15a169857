/*
 * Drives the 牛币 screens of a logged-in user through the app as a user would and checks what the
 * stub server saw. openCoins is the shared entry: it taps the coin row on the 我 tab, follows to
 * NiucoinActivity and waits for its balance, which coinNum reads. The first test signs in through
 * the 每日签到 task, then reopens the screen to see the balance and detail updated; the second opens
 * 充值 for another user and confirms that nothing is ordered.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user opens 牛币 on the "我" tab: the balance (coins/UserCoins/exchanged.ashx), the
 * tasks and the exchange tab. From the 每日签到 task the sign-in screen (login.ashx) signs in
 * (signin.ashx) and turns to signed; 牛币 opened again shows the raised balance, and its detail the sign-in. 充值 lists
 * the packages (wxpay/order.ashx, action getnblist); no WeChat payment is made, so none is paid.
 * Each user's 牛币 are his own (股民小李 has none).
 */
@RunWith(RobolectricTestRunner.class)
public class NiucoinJobTest {

    @Test
    public void signingInRaisesTheBalance() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        Activity coins = openCoins(user);
        // The balance before signing in; after the sign-in's reward of 10 it should read 130 (120
        // + 10).
        assertEquals("120", coinNum(coins));
        ViewPager pager = coins.findViewById(R.id.pager);
        AppHost.text(coins.findViewById(R.id.tabs), "兑换").performClick();
        AppHost.idle(300);
        // Index 1 of the pager is the 兑换 page, so the tab click must have turned it.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppHost.shows(pager, "功能开发中，敬请期待"));

        AppHost.tap(AppHost.text(coins.findViewById(R.id.tabs), "任务"));
        // The task row is looked up only after the pager settles back on the 任务 page.
        AppHost.settle(pager);
        View row = AppHost.rowShowing(pager, R.id.task_title, "每日签到");
        assertTrue(AppHost.shows(row, "去签到"));
        AppHost.tap(row);
        Activity sign = AppHost.follow(coins, 5000);
        assertEquals(NiucoinSignActivity.class, sign.getClass());
        AppHost.idleUntil(() -> AppHost.shows(sign.findViewById(R.id.days_tv), "已连续登录3天"), 5000);
        // Counting sign-in requests first lets get(signs) pick out the one this click sends, not
        // one made earlier.
        int signs = AppHost.server().received("/coins/UserCoins/signin.ashx").size();
        sign.findViewById(R.id.sign_btn).performClick();
        AppHost.idleUntil(() -> "签到成功，获得10牛币".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("签到成功，获得10牛币", ShadowToast.getTextOfLatestToast());
        // The sign-in carries the logged-in user's token.
        assertEquals("b7e4f2a91c3d4e58", AppHost.server().received("/coins/UserCoins/signin.ashx").get(signs).get("usertoken"));
        // The screen reads its state again: signed today, the button off.
        TextView button = sign.findViewById(R.id.sign_btn);
        AppHost.idleUntil(() -> "已签到".contentEquals(button.getText()), 5000);
        assertEquals("已签到", button.getText().toString());
        assertTrue(AppHost.shows(sign.findViewById(R.id.days_tv), "已连续登录4天"));
        // With no click listener left, a second sign-in on the same day cannot be sent from this
        // button.
        assertFalse(button.hasOnClickListeners());

        sign.finish();
        coins.finish();
        // Finishing both screens and reopening through openCoins makes a fresh NiucoinActivity
        // that reads the balance again.
        Activity again = openCoins(user);
        assertEquals("130", coinNum(again));
        AppHost.settle(again.findViewById(R.id.pager));
        assertTrue(AppHost.shows(AppHost.rowShowing(again.findViewById(R.id.pager), R.id.task_title, "每日签到"), "已签到"));
        again.findViewById(R.id.balance_layout).performClick();
        Activity detail = AppHost.follow(again, 5000);
        AppHost.idleUntil(() -> AppHost.shows(detail.getWindow().getDecorView(), "每日签到"), 5000);
        View signed = AppHost.rowShowing(detail.getWindow().getDecorView(), R.id.detail_title, "每日签到");
        assertTrue(AppHost.shows(signed, "+10"));
        // The detail row is dated by month, and must match the month of the stub's sign-in record.
        assertTrue(AppHost.shows(signed, "2026年12月"));
    }

    @Test
    public void aChargeShowsThePackagesAndEndsUnpaid() throws Exception {
        // 股民小李's 牛币 are his own: none yet.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        Activity coins = openCoins(user);
        // A different user starts at zero, so balances are per user and not shared.
        assertEquals("0", coinNum(coins));
        TextView charge = coins.findViewById(R.id.op_btn);
        assertEquals("充值", charge.getText().toString());
        charge.performClick();
        Activity packages = AppHost.follow(coins, 5000);
        assertEquals(NiucoinChargeActivity.class, packages.getClass());
        GridView grid = packages.findViewById(R.id.charge_select_gridview);
        // The grid fills asynchronously; three cells are the packages the stub server lists.
        AppHost.idleUntil(() -> grid.getChildCount() == 3, 5000);
        assertTrue(AppHost.shows(grid.getChildAt(0), "6元"));
        assertTrue(AppHost.shows(grid.getChildAt(0), "60牛币"));
        assertTrue(AppHost.shows(packages.findViewById(R.id.charge_account), "股民小李"));

        // No WeChat payment is made: confirming orders nothing and opens no payment.
        int orders = AppHost.server().received("/wxpay/order.ashx").size();
        packages.findViewById(R.id.charge_confirm_btn).performClick();
        AppHost.idle(500);
        // An unchanged request count shows that confirming sent no order.
        assertEquals(orders, AppHost.server().received("/wxpay/order.ashx").size());
        // No activity was started, so no payment screen opened.
        assertNull(shadowOf(packages.getApplication()).getNextStartedActivity());
        assertFalse(packages.isFinishing());
    }

    /**
     * Returns only once coin_num is non-empty, so callers can compare the balance text directly
     * without waiting again.
     */
    private static Activity openCoins(UserActivity user) throws Exception {
        user.findViewById(R.id.coinLayout).performClick();
        Activity coins = AppHost.follow(user, 5000);
        assertEquals(NiucoinActivity.class, coins.getClass());
        AppHost.idleUntil(() -> !coinNum(coins).isEmpty(), 5000);
        return coins;
    }

    /**
     * Reads the balance as shown on screen, as a string, so "0" and "" stay distinct.
     */
    private static String coinNum(Activity coins) {
        return ((TextView) coins.findViewById(R.id.coin_num)).getText().toString();
    }
}
