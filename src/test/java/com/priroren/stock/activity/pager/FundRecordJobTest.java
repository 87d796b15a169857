package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fund account's 交易记录: the orders under way, newest first, among them a buy of 华夏成长混合
 * placed just before, above the sale placed before it, which shows its record's steps and is then revoked with the trade password (a wrong one
 * refused), moving to 撤单记录; a confirmed order's record with its confirmed shares, and the
 * dividends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall screen: every record is laid out
public class FundRecordJobTest {

    @Test
    public void revokingAnOrderAndReadingTheRecords() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        // A sale placed first, then a buy: the records list the buy above it, newest first whatever the kind.
        AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "易方达消费行业").findViewById(R.id.sellBtn).performClick();
        Activity sell = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> "最多可卖3952.00份".contentEquals(((TextView) sell.findViewById(R.id.edit_money)).getHint()), 5000);
        FundTradeJobTest.submit(sell, "700").finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "华夏成长混合").findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);
        FundTradeJobTest.submit(buy, "1300").finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        home.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity records = AppHost.follow(home, 5000);
        View list = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "1,300.00元"), 5000);
        assertTrue(AppHost.shows(list, "交易记录-基金") && AppHost.shows(list, "500.00元"));
        View order = row(list, "1,300.00元");
        assertTrue(AppHost.describe(list), order.getTop() < row(list, "700.00份").getTop());
        assertTrue(AppHost.describe(order), AppHost.seen(AppHost.text(order.findViewById(R.id.btn_operate), "撤单"))
                && AppHost.shows(order, "华夏成长混合")
                && ((TextView) order.findViewById(R.id.tv_time)).getText().toString().startsWith(FundTradeJobTest.today() + " "));

        // Its record: the steps of this order, from the time it was placed.
        AppHost.tap(order.findViewById(R.id.tv_money));
        Activity steps = AppHost.follow(records, 5000);
        View shown = steps.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(shown, "买入申请已受理"), 5000);
        assertTrue(AppHost.describe(shown), AppHost.seen(AppHost.text(shown, "1,300.00元"))
                && ((TextView) steps.findViewById(R.id.tv_first_down)).getText().toString().startsWith(FundTradeJobTest.today() + " "));
        steps.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);

        // 撤单, a wrong trade password refused, then the right one.
        AppHost.tap(order.findViewById(R.id.btn_operate));
        password("111111");
        View refused = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(refused, "交易密码错误！"), 5000);
        assertEquals("重试", ((TextView) refused.findViewById(R.id.tv_submitBtn)).getText().toString());
        refused.findViewById(R.id.submitBtn).performClick();
        password("135790");
        AppHost.idleUntil(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) && AppHost.shows(list, "2,000.00元"), 5000);
        assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(list, "1,300.00元"));
        assertTrue(AppHost.shows(row(list, "500.00元"), "撤单"));

        // A confirmed order's record.
        AppHost.tap(row(list, "2,000.00元"));
        Activity record = AppHost.follow(records, 5000);
        View detail = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "1,902.13份"), 5000);
        assertTrue(AppHost.shows(detail, "华夏成长混合") && AppHost.shows(detail, "确认成功") && AppHost.shows(detail, "2026-11-29"));
        record.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);

        // 撤单记录 lists the revoked buy.
        records.findViewById(R.id.btn_middle).performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "1,300.00元"), 5000);
        assertTrue(AppHost.describe(list), AppHost.shows(row(list, "1,300.00元"), "撤单成功"));

        // The dividends.
        assertEquals("分红记录", ((TextView) records.findViewById(R.id.btn_right)).getText().toString());
        records.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "86.40元"), 5000);
        assertTrue(AppHost.shows(row(list, "86.40元"), "分红"));
    }

    @Test
    public void theGroupRecordsOpenAfterTheDividends() throws Exception {
        // 分红记录, then the title's 交易记录-组合: the group's orders, each opening its record.
        Activity home = FundTradeJobTest.openFundAccount();
        home.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity records = AppHost.follow(home, 5000);
        View list = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "2,000.00元"), 5000);
        records.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "86.40元"), 5000);
        AppHost.tap(records.findViewById(R.id.tv_titleName));
        AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "交易记录-组合").performClick();
        AppHost.idleUntil(() -> AppHost.shows(list, "5,740.00元"), 5000);
        AppHost.tap(row(list, "5,740.00元"));
        assertEquals(FundUniteDetailActivity.class, AppHost.follow(records, 5000).getClass());
    }

    private static View row(View list, String sum) {
        return AppHost.rowShowing(list, R.id.tv_money, sum);
    }

    private static void password(String password) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SecurityPasswordEditText) dialog.findViewById(R.id.securityPwd)).editText.setText(password);
        AppHost.idle(500);
    }
}
