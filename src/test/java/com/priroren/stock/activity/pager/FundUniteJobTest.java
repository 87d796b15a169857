package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.SecurityPasswordEditText;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A combined portfolio held in the fund account (fundtrade/assets.json's groupdatas): its 查看 opens
 * its profile (Combination.ashx, getgroupinfo of G1001) with its assets, incomes and the funds it holds;
 * its 买入 (getbuygroupinfonew) refuses less than the least, buys 2600 from 现金宝 with the trade password
 * (buygroup) and shows the order's record (getgroupstep), which 交易记录's 组合 then lists (getgroupremark)
 * and opens with its own time, and whose 撤单 there (revoke, a wrong trade password refused) turns it
 * 撤单成功 and gives 现金宝 its 2,600.00 back; its 卖出 sells all of it (getsellgroupinfonew,
 * sellgroupnew), to the 现金宝 that its 更换 offers beside the card (changeuserbanklist), a wrong
 * trade password refused, and shows that order's record, whose money goes to 现金宝.
 */
@RunWith(RobolectricTestRunner.class)
public class FundUniteJobTest {

    @Test
    public void aHeldCombinedPortfolioShowsItsFunds() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        group(home).findViewById(R.id.detailsBtn).performClick();

        Activity profile = AppHost.follow(home, 5000);
        assertEquals(FundUniteProfileActivity.class, profile.getClass());
        ListView funds = FundFindJobTest.listIn(profile.getWindow().getDecorView());
        AppHost.idleUntil(() -> AppHost.shows(funds, "6,000.00"), 10000);
        assertTrue(AppHost.describe(funds), AppHost.shows(funds, "+4.20") && AppHost.shows(funds, "+260.00"));
        AppHost.idleUntil(() -> { funds.setSelection(1); return AppHost.shows(funds, "远航成长混合"); }, 10000);
        View fund = AppHost.rowShowing(funds, R.id.tv_title, "远航成长混合");
        assertTrue(AppHost.describe(funds), AppHost.shows(fund, "3,600.00") && AppHost.shows(fund, "+180.00"));
    }

    @Test
    public void aHeldCombinedPortfolioWithNoValuesYetShowsItsFunds() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        // 科技进取组合, bought this week, has no net values for a chart yet (its timeData null) and no
        // order waiting (its delegateFund null).
        ListView list = FundFindJobTest.listIn(home.getWindow().getDecorView());
        AppHost.idleUntil(() -> { list.setSelection(5); return AppHost.shows(list, "科技进取组合"); }, 10000);
        AppHost.rowShowing(list, R.id.tv_title, "科技进取组合").findViewById(R.id.detailsBtn).performClick();

        Activity profile = AppHost.follow(home, 5000);
        ListView funds = FundFindJobTest.listIn(profile.getWindow().getDecorView());
        AppHost.idleUntil(() -> AppHost.shows(funds, "2,000.00"), 10000);
        AppHost.idleUntil(() -> { funds.setSelection(1); return AppHost.shows(funds, "恒信科技股票"); }, 10000);
        assertTrue(AppHost.describe(funds), AppHost.shows(AppHost.rowShowing(funds, R.id.tv_title, "恒信科技股票"), "1,200.00"));
    }

    @Test
    public void buyingMoreOfAHeldCombinedPortfolioShowsTheOrder() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        group(home).findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        assertEquals(FundUniteOperateActivity.class, buy.getClass());
        View page = buy.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "招商银行（尾号9100）"), 10000);
        // 选择付款方式: he pays from 现金宝.
        choose(buy, "选择付款方式", "现金宝", "可用金额 5000.00元");
        EditText money = buy.findViewById(R.id.edit_money);
        money.setText("500");
        buy.findViewById(R.id.fund_submit).performClick();
        assertEquals("最低买入金额1000元", ((TextView) buy.findViewById(R.id.tv_err_title)).getText().toString());

        money.setText("2600");
        AppHost.idle(1100); // the page ignores a second tap within a second
        buy.findViewById(R.id.fund_submit).performClick();
        password("135790");
        Activity record = AppHost.follow(buy, 10000);
        assertEquals(FundUniteDetailActivity.class, record.getClass());
        View shown = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(shown, "2,600.00元"), 10000);
        assertTrue(AppHost.describe(shown), AppHost.shows(shown, "稳健增长组合") && AppHost.shows(shown, "买入")
                && placedToday(record));

        // 交易记录's 组合 lists it beside the earlier buy, and opens it.
        record.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> cashShows(home, "2,400.00"), 5000);
        home.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity records = AppHost.follow(home, 5000);
        groups(records);
        View list = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "2,600.00元"), 5000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "5,740.00元") && AppHost.shows(list, "交易记录-组合"));
        View row = AppHost.rowShowing(list, R.id.tv_money, "2,600.00元");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "稳健增长组合") && AppHost.shows(row, "买入"));
        AppHost.tap(row);
        Activity again = AppHost.follow(records, 5000);
        AppHost.idleUntil(() -> AppHost.shows(again.getWindow().getDecorView(), "买入申请已受理"), 5000);
        assertTrue(AppHost.describe(again.getWindow().getDecorView()), placedToday(again));

        // Its 撤单: a wrong trade password refused, then his own; 组合 lists it 撤单成功, and 现金宝 has the 2,600.00 back.
        AppHost.tap(again.findViewById(R.id.tv_titleRight));
        password("111111");
        AppHost.idleUntil(() -> "交易密码错误！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(again.isFinishing());
        AppHost.tap(again.findViewById(R.id.tv_titleRight));
        password("135790");
        AppHost.idleUntil(again::isFinishing, 5000);
        assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        groups(records);
        AppHost.idleUntil(() -> AppHost.shows(list, "撤单成功"), 5000);
        View revoked = AppHost.rowShowing(list, R.id.tv_money, "2,600.00元");
        assertTrue(AppHost.describe(list), AppHost.shows(revoked, "撤单成功") && !AppHost.seen(revoked.findViewById(R.id.btn_operate)));
        records.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> cashShows(home, "5,000.00"), 5000);
        assertTrue(cashShows(home, "5,000.00"));
    }

    /** 交易记录's title picks 交易记录-组合. */
    private static void groups(Activity records) {
        AppHost.tap(records.findViewById(R.id.tv_titleName));
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.text(kinds.getContentView(), "交易记录-组合").performClick();
    }

    /** The fund account's 现金宝 row, scrolled to, shows this sum. */
    private static boolean cashShows(Activity home, String sum) {
        ListView list = FundFindJobTest.listIn(home.getWindow().getDecorView());
        list.setSelection(0);
        View row = AppHost.rowShowing(list, R.id.tv_title, "现金宝");
        return row != null && AppHost.shows(row, sum);
    }

    private static void password(String password) {
        ((SecurityPasswordEditText) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.securityPwd)).editText.setText(password);
        AppHost.idle(500);
    }

    /** The page's 更换 opens the list titled so, where he picks the row named so, which shows its tip. */
    private static void choose(Activity operate, String title, String name, String tip) throws Exception {
        AppHost.tap(AppHost.text(operate.getWindow().getDecorView(), "更换"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(operate);
        Activity channels = AppHost.follow(operate, 5000);
        View list = channels.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, name) != null, 5000);
        assertEquals(title, ((TextView) channels.findViewById(R.id.tv_titleName)).getText().toString());
        assertTrue(AppHost.describe(list), AppHost.shows(AppHost.rowShowing(list, R.id.tv_title, name), tip));
        AppHost.tap(AppHost.rowShowing(list, R.id.tv_title, name));
        assertTrue(channels.isFinishing());
        shadowOf(operate).receiveResult(channels.getIntent(), shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(operate);
    }

    /** An order's record whose first step, 申请已受理, came today. */
    private static boolean placedToday(Activity record) {
        return ((TextView) record.findViewById(R.id.tv_first_down)).getText().toString().startsWith(FundTradeJobTest.today() + " ");
    }

    @Test
    public void sellingAHeldCombinedPortfolioShowsTheOrder() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger's screen: nothing is focused unasked
        Activity home = FundTradeJobTest.openFundAccount();
        AppHost.tap(group(home).findViewById(R.id.sellBtn));
        Activity sell = AppHost.follow(home, 5000);
        assertEquals(FundUniteOperateActivity.class, sell.getClass());
        View page = sell.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "转回至银行卡"), 10000);
        EditText ratio = sell.findViewById(R.id.edit_money);
        assertTrue(AppHost.describe(page), "100%".equals(ratio.getText().toString()) && AppHost.shows(page, "赎回款T+3日到账"));

        // 更换 lists where the money may go back; he picks 现金宝.
        choose(sell, "选择赎回到", "现金宝", "转回至现金宝账户");
        assertEquals("转回至现金宝账户", ((TextView) sell.findViewById(R.id.bankTailNo)).getText().toString());
        AppHost.tap(sell.findViewById(R.id.fund_submit));
        password("111111");
        AppHost.idleUntil(() -> AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交易密码错误！"), 10000);
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试"));
        password("135790");
        Activity record = AppHost.follow(sell, 10000);
        assertEquals(FundUniteDetailActivity.class, record.getClass());
        View shown = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(shown, "转入现金宝"), 10000);
        assertTrue(AppHost.describe(shown), AppHost.shows(shown, "5,763.50份") && AppHost.shows(shown, "卖出申请已受理")
                && placedToday(record));
    }

    /** The fund account's row of the group it holds, after its cash and funds. */
    private static View group(Activity home) {
        ListView list = FundFindJobTest.listIn(home.getWindow().getDecorView());
        AppHost.idleUntil(() -> { list.setSelection(4); return AppHost.shows(list, "稳健增长组合"); }, 10000);
        return AppHost.rowShowing(list, R.id.tv_title, "稳健增长组合");
    }
}
