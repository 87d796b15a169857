package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * 现金宝, the fund account's cash: its balance and yield with the chart of its seven days, 转入
 * from the bound card (its income from the day its record names), 转出 to it (an amount over the balance refused), each order's record, the
 * balance they leave, and 记录, which then lists both beside a past 转入, his own 转出 opening its
 * steps, placed today. 股民小李, whose account isn't open, has none: 0.00 and no chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall screen: every row is laid out
public class FundCashJobTest {

    @Test
    public void chargingAndWithdrawingShowInTheRecords() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝").performClick();
        Activity cash = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> "5,000.00".equals(text(cash, R.id.tv_fund_value)), 5000);
        assertEquals("七日年化收益率 2.35%", text(cash, R.id.tv_chart_title_left));
        assertEquals("昨日收益(12-13) +0.32", text(cash, R.id.tv_profit_yesterday));
        // The chart draws the seven days' yields, labelled by their days.
        ViewGroup charts = cash.findViewById(R.id.chart_container);
        List<String> texts = drawn(charts.getChildAt(charts.getChildCount() - 1));
        assertTrue(texts.toString(), texts.containsAll(List.of("12-07", "12-10", "12-13")));

        // 转入 1850 from the card.
        cash.findViewById(R.id.charge).performClick();
        Activity charge = AppHost.follow(cash, 5000);
        AppHost.idleUntil(() -> "该卡本次最多可转入50000元".equals(text(charge, R.id.tv_payLimit)), 5000);
        assertEquals("招商银行（尾号9100）", text(charge, R.id.bankName));
        // Its income starts on the day that the order's record names: the second weekday after today.
        assertEquals("预计收益到账时间" + weekdayAfter(2), text(charge, R.id.tv_btn_tips));
        // The card's row takes no touch here: it offers no 更换.
        assertFalse(AppHost.describe(charge.getWindow().getDecorView()), AppHost.shows(charge.getWindow().getDecorView(), "更换"));
        Activity record = submit(charge, R.id.submitChargeBtn, "1850");
        AppHost.idleUntil(() -> AppHost.shows(record.getWindow().getDecorView(), "转入申请已受理"), 5000);
        assertEquals("1,850.00元", text(record, R.id.tv_money));
        assertTrue(text(record, R.id.tv_first_down).startsWith(FundTradeJobTest.today() + " "));
        record.finish();

        // 转出: more than the balance, now 6,850.00, is refused, then 900.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cash);
        AppHost.idleUntil(() -> "6,850.00".equals(text(cash, R.id.tv_fund_value)), 5000);
        cash.findViewById(R.id.withdraw).performClick();
        Activity withdraw = AppHost.follow(cash, 5000);
        AppHost.idleUntil(() -> "普通转出".equals(text(withdraw, R.id.tv_title1)), 5000);
        assertFalse(AppHost.describe(withdraw.getWindow().getDecorView()), AppHost.shows(withdraw.getWindow().getDecorView(), "更换"));
        type(withdraw, "7000");
        withdraw.findViewById(R.id.submitWithdrawBtn).performClick();
        assertEquals("当前可转出6850.00元", text(withdraw, R.id.tv_err_title));
        AppHost.idle(1000); // a second tap within a second is dropped
        Activity withdrawn = submit(withdraw, R.id.submitWithdrawBtn, "900");
        AppHost.idleUntil(() -> AppHost.shows(withdrawn.getWindow().getDecorView(), "转出申请已受理"), 5000);
        assertEquals("900.00元", text(withdrawn, R.id.tv_money));
        withdrawn.finish();

        // The balance they leave, and 记录 lists both beside a past 转入, and the 转出's steps.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cash);
        AppHost.idleUntil(() -> "5,950.00".equals(text(cash, R.id.tv_fund_value)), 5000);
        cash.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity records = AppHost.follow(cash, 5000);
        View list = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "+3,000.00"), 5000);
        assertNotNull(AppHost.rowShowing(list, R.id.tv_money, "+1,850.00"));
        assertTrue(AppHost.shows(AppHost.rowShowing(list, R.id.tv_money, "-900.00"), "提现"));
        AppHost.tap(AppHost.rowShowing(list, R.id.tv_money, "-900.00"));
        Activity steps = AppHost.follow(records, 5000);
        View detail = steps.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "资金到账"), 5000);
        assertTrue(AppHost.describe(detail), AppHost.shows(detail, "转出申请已受理") && AppHost.shows(detail, "预计" + weekdayAfter(1)));
        assertEquals("转出", text(steps, R.id.tv_titleName));
    }

    @Test
    public void aUserWithoutAnAccountHasNoCash() throws Exception {
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "save_userInfo", "8023517,股民小李,,ut4b8e21c07d5f93a6,1,,");
        Activity home = FundTradeJobTest.openFundAccountPage();
        assertEquals("去开户", text(home, R.id.btn_footer_more));
        AppHost.tap(AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝"));
        Activity cash = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> text(cash, R.id.tv_profit_sum).length() > 0, 5000);
        assertEquals("0.00", text(cash, R.id.tv_fund_value));
        assertEquals("昨日收益(12-13) 0.00", text(cash, R.id.tv_profit_yesterday));
        assertEquals("累计收益 0.00", text(cash, R.id.tv_profit_sum));
        ViewGroup charts = cash.findViewById(R.id.chart_container);
        assertTrue(drawn(charts.getChildAt(charts.getChildCount() - 1)).isEmpty());
    }

    @Test
    public void thePageComingBackRedrawsItsOneChart() throws Exception {
        Activity home = FundTradeJobTest.openFundAccount();
        AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝").performClick();
        Activity cash = AppHost.follow(home, 5000);
        ViewGroup charts = cash.findViewById(R.id.chart_container);
        AppHost.idleUntil(() -> charts.getChildCount() > 0, 5000);
        View first = charts.getChildAt(0);
        // Back on the page, it reloads: its chart is drawn anew in place of the first, not under it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cash);
        AppHost.idleUntil(() -> charts.getChildAt(charts.getChildCount() - 1) != first, 5000);
        assertEquals(1, charts.getChildCount());
    }

    /** The texts that the view draws. */
    private static List<String> drawn(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        return texts;
    }

    /** The n-th weekday after today, as the stand-in's {$date+n}. */
    private static String weekdayAfter(int n) {
        java.time.LocalDate day = java.time.LocalDate.now();
        while (n > 0) {
            day = day.plusDays(1);
            if (day.getDayOfWeek().getValue() <= 5) n--;
        }
        return day.toString();
    }

    private static void type(Activity operate, String amount) {
        EditText money = operate.findViewById(R.id.et_money);
        money.requestFocus();
        money.setText(amount);
        shadowOf(operate).setCurrentFocus(money);
    }

    /** Enters the amount, submits and gives the trade password: the order's record that opens. */
    private static Activity submit(Activity operate, int button, String amount) throws Exception {
        type(operate, amount);
        operate.findViewById(button).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SecurityPasswordEditText) dialog.findViewById(R.id.securityPwd)).editText.setText("135790");
        AppHost.idle(1000);
        return AppHost.follow(operate, 5000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
