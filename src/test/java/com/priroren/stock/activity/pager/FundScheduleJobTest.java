package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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

import server.StubServer;

/**
 * 定投 in the fund account: a plan for the held 华夏成长混合 from its 详情 (an amount under the
 * least refused, its day by 选择) and its 定投帮助, which 定时定投's list then holds, and, from that
 * list, changing the plan on 易方达消费行业 (its amount, and its day by 选择), stopping it (a wrong
 * trade password refused), which the list then shows 已终止, and deleting it there by a long press,
 * and its title's 定投记录 listing the plans' orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2500dp") // a tall screen: every row is laid out
public class FundScheduleJobTest {

    @Test
    public void creatingAPlan() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's screen: nothing is focused unasked
        Activity home = FundTradeJobTest.openFundAccount();
        View account = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(account, R.id.tv_title, "华夏成长混合") != null, 5000);
        AppHost.rowShowing(account, R.id.tv_title, "华夏成长混合").findViewById(R.id.detailsBtn).performClick();
        Activity holding = AppHost.follow(home, 5000);
        TextView plan = holding.findViewById(R.id.scheduleBtn);
        AppHost.idleUntil(() -> "定投".contentEquals(plan.getText()), 5000);
        plan.performClick();
        Activity operate = AppHost.follow(holding, 5000);
        AppHost.idleUntil(() -> "招商银行（尾号9100）".equals(text(operate, R.id.bankName)), 5000);
        assertEquals("8日", text(operate, R.id.edit_time));
        assertEquals("下次扣款日期 2027-01-08", text(operate, R.id.tv_time_tips));
        // 定投帮助, the title's right: the help page.
        AppHost.tap(AppHost.text(operate.getWindow().getDecorView(), "定投帮助"));
        Activity help = AppHost.follow(operate, 5000);
        assertTrue(WebPageJobTest.load(help, "/help/investment.html").contains("每月选定的一天"));
        help.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(operate);

        type(operate, "50");
        assertEquals("最低买入金额100元", text(operate, R.id.tv_err_title));
        operate.findViewById(R.id.fund_submit).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // 700 a month, on the 28th by 选择.
        AppHost.tap(operate.findViewById(R.id.tv_time_all));
        AppHost.tap(AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "每月28日"));
        assertEquals("下次扣款日期 2026-12-28", text(operate, R.id.tv_time_tips));
        type(operate, "700");
        Activity finish = submit(operate);
        assertEquals("定投设置成功", ShadowToast.getTextOfLatestToast());
        View table = finish.findViewById(R.id.table_container);
        AppHost.idleUntil(() -> AppHost.shows(table, "700.00元"), 5000);
        assertTrue(AppHost.describe(finish.getWindow().getDecorView()), AppHost.shows(table, "每月28日") && AppHost.shows(table, "2026-12-28")
                && AppHost.shows(table, "招商银行（尾号9100）"));

        // 完成, the title's right: 定时定投's list holds the new plan.
        AppHost.tap(AppHost.text(finish.getWindow().getDecorView(), "完成"));
        Activity plans = AppHost.follow(finish, 5000);
        View list = plans.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "华夏成长混合") != null, 5000);
        View row = AppHost.rowShowing(list, R.id.tv_title, "华夏成长混合");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "定投中") && AppHost.shows(row, "700.00") && AppHost.shows(row, "每月28日")
                && AppHost.shows(row, "2026-12-28"));
    }

    @Test
    public void changingAndStoppingAPlan() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's screen: nothing is focused unasked
        Activity home = FundTradeJobTest.openFundAccount();
        home.findViewById(R.id.go_schedule).performClick();
        Activity plans = AppHost.follow(home, 5000);
        View list = plans.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "易方达消费行业"), 5000);
        assertFalse("加载中... still shown", ShadowDialog.getLatestDialog().isShowing());
        View row = AppHost.rowShowing(list, R.id.tv_title, "易方达消费行业");
        assertTrue(AppHost.shows(row, "定投中") && AppHost.shows(row, "3,000.00"));
        assertTrue(AppHost.shows(AppHost.rowShowing(list, R.id.tv_title, "易方达价值成长"), "已终止"));

        row.performClick();
        Activity detail = AppHost.follow(plans, 5000);
        AppHost.idleUntil(() -> "6".equals(text(detail, R.id.tv_right3)), 5000);
        assertEquals("500.00", text(detail, R.id.tv_left1));
        assertTrue(AppHost.shows(detail.findViewById(R.id.table_container), "500.00元 确认成功"));

        // 修改: the plan's amount, 500, becomes 1500, and its day, by 选择, the 28th.
        assertEquals("修改", text(detail, R.id.leftBtn));
        detail.findViewById(R.id.leftBtn).performClick();
        Activity operate = AppHost.follow(detail, 5000);
        EditText amount = operate.findViewById(R.id.edit_money);
        AppHost.idleUntil(() -> "500".contentEquals(amount.getText()), 5000);
        AppHost.tap(operate.findViewById(R.id.tv_time_all));
        View days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.describe(days), AppHost.seen(AppHost.text(days, "每月28日")));
        AppHost.tap(AppHost.text(days, "每月28日"));
        assertEquals("28日", text(operate, R.id.edit_time));
        assertEquals("下次扣款日期 2026-12-28", text(operate, R.id.tv_time_tips));
        type(operate, "1500");
        Activity changed = submit(operate);
        assertEquals("定投修改成功", ShadowToast.getTextOfLatestToast());
        // The plan's detail that opens: the new amount and day, and the next debit on that day.
        AppHost.idleUntil(() -> "1,500.00".equals(text(changed, R.id.tv_left1)), 5000);
        assertTrue(AppHost.seen(changed.findViewById(R.id.tv_left1)));
        assertEquals("每月28日", text(changed, R.id.tv_left3));
        assertEquals("2026-12-28", text(changed, R.id.tv_right2));
        changed.finish();

        // 终止, with the trade password (a wrong one refused): the list shows the plan 已终止, and a long
        // press's 删除 takes it off.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        detail.findViewById(R.id.rightBtn).performClick();
        password("246810");
        AppHost.idleUntil(() -> "交易密码错误！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.rightBtn).performClick();
        password("135790");
        AppHost.idleUntil(detail::isFinishing, 5000);
        assertEquals("定投已终止", ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(plans);
        AppHost.idleUntil(() -> AppHost.shows(list, "已终止") && !AppHost.shows(list, "定投中"), 5000);
        View stopped = AppHost.rowShowing(list, R.id.tv_title, "易方达消费行业");
        assertTrue(AppHost.describe(stopped), AppHost.shows(stopped, "已终止") && AppHost.shows(stopped, "1,500.00") && AppHost.shows(stopped, "--"));
        AppHost.hold(stopped);
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        AppHost.idleUntil(() -> "定投已删除".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("定投已删除", ShadowToast.getTextOfLatestToast());
        StubServer server = AppHost.server();
        int reads = server.received("/Investment.ashx").size();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(plans);
        AppHost.idleUntil(() -> server.received("/Investment.ashx").size() > reads, 5000);
        AppHost.idle(300);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "易方达价值成长") && !AppHost.shows(list, "易方达消费行业"));

        // 定投记录, the title's right button: the plans' orders.
        TextView word = AppHost.text(list, "定投记录");
        assertTrue(AppHost.describe(list), AppHost.seen(word));
        ((View) word.getParent()).performClick();
        Activity records = AppHost.follow(plans, 5000);
        View orders = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(orders, "2,000.00元"), 5000);
        assertEquals("定投记录", text(records, R.id.tv_titleName));
        assertTrue(AppHost.shows(orders, "华夏成长混合"));
    }

    private static void type(Activity operate, String amount) {
        EditText money = operate.findViewById(R.id.edit_money);
        money.requestFocus();
        money.setText(amount);
        shadowOf(operate).setCurrentFocus(money);
    }

    /** 确定 and the trade password: the screen that the plan's answer opens. */
    private static Activity submit(Activity operate) throws Exception {
        AppHost.idle(1000); // a second tap within a second is dropped
        operate.findViewById(R.id.fund_submit).performClick();
        password("135790");
        return AppHost.follow(operate, 5000);
    }

    private static void password(String password) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SecurityPasswordEditText) dialog.findViewById(R.id.securityPwd)).editText.setText(password);
        AppHost.idle(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
