/*
 * Drives three purchase flows of the financial pages under Robolectric. Each test logs in through
 * AppHost, opens the financial home with FinancialProductsJobTest.openFinancialHome, then taps
 * views and takes each newly started activity from AppHost.follow. Before anything is asserted,
 * AppHost.idleUntil waits for a loaded text or row, so each assertion reads a page that already
 * holds the stub server's reply. Results the user cannot see are checked in
 * AppHost.server().received, the requests recorded for a path, each a map of its parameters; the
 * last entry is the call just made. Where a page opens a picker for a result, the test pauses the
 * caller itself, delivers the picker's result with receiveResult and then resumes the caller.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Buying 月月盈30天 from its page (立即申购): the purchase page (licai/api/pay.ashx, buyinfonew)
 * shows the product and the ways to pay; paying more than the account balance with the balance
 * is refused by the page itself (余额不足, its 充值 and 取消 under the message); paying by the bank card sends the purchase
 * (licai/api/purchase.ashx), which no payment service completes: it ends unpaid. A user without a
 * card (股民小李) binds one from the 理财资产 tab's 设置: the bank from the supported ones
 * (getallbank), the card's check (bankcardcheck), the SMS code (bindcard, then bindcardconfirm,
 * which refuses a wrong code) and a trade password (settradepwd); the settings then show both.
 * The demand product's 存入 opens the charge page in its 转入 mode (turninto), whose way to pay is
 * chosen from the product's (choosepay); the transfer (purchase) ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialBuyJobTest {

    @Test
    public void aPurchaseByCardEndsUnpaidAndOneOverTheBalanceIsRefused() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        // The lambda can only report whether the row exists, so the row is looked up again on the
        // next line once the wait has passed.
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "月月盈30天").performClick();
        Activity product = AppHost.follow(home, 5000);
        // 期限30天 appears once the product's details are bound, which marks the page as loaded
        // before 立即申购 is tapped.
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_timeLimit), "期限30天"), 5000);
        product.findViewById(R.id.subscribe_submit).performClick();
        Activity pay = AppHost.follow(product, 5000);
        assertEquals(FinacialPayActivity.class, pay.getClass());
        View payments = pay.findViewById(R.id.selectPaymentLayout);
        // The payment ways fill in on their own, so the bank's name is awaited before any payment
        // row is taken from the layout.
        AppHost.idleUntil(() -> AppHost.shows(payments, "招商银行"), 5000);
        assertTrue(AppHost.shows(pay.findViewById(R.id.productName), "月月盈30天"));
        assertTrue(AppHost.shows(pay.findViewById(R.id.qitoujine), "1000"));
        // The text view's parent is the whole payment row, which holds its selectedImg tick; the
        // card is already ticked before any tap.
        View card = (View) AppHost.text(payments, "招商银行").getParent();
        assertTrue(card.findViewById(R.id.selectedImg).isShown());

        // The balance (3000.00) can't pay 5000.
        View balance = (View) AppHost.text(payments, "账户余额").getParent();
        // Tapping the balance row moves the tick to it, and the assertion that follows confirms
        // the move.
        balance.performClick();
        assertTrue(balance.findViewById(R.id.selectedImg).isShown());
        ((CheckBox) pay.findViewById(R.id.agreeCheckBox)).setChecked(true);
        EditText amount = pay.findViewById(R.id.investNum);
        amount.setText("5000");
        // Purchase requests are counted before paying, so the count after the dialog can show the
        // refused payment sent none.
        int purchases = AppHost.server().received("/licai/api/purchase.ashx").size();
        pay.findViewById(R.id.payBtn).performClick();
        // A short idle lets the dialog appear before getLatestDialog reads it.
        AppHost.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.shows(dialog, "余额不足"));
        // It reads its message, then its buttons, 充值 and 取消, under it.
        int[] message = new int[2], recharge = new int[2], cancel = new int[2];
        AppHost.text(dialog, "余额不足").getLocationInWindow(message);
        AppHost.text(dialog, "充值").getLocationInWindow(recharge);
        AppHost.text(dialog, "取消").getLocationInWindow(cancel);
        // under is the message's bottom edge in window coordinates: its top y plus its height. For
        // example, a top of 200 and a height of 40 give 240, and each button's top must be at 240
        // or lower.
        int under = message[1] + AppHost.text(dialog, "余额不足").getHeight();
        // describe(dialog) is given as the assertion's failure message. 知道了 must be absent, so the
        // refusal offers only 充值 and 取消.
        assertTrue(AppHost.describe(dialog), AppHost.seen(AppHost.text(dialog, "充值")) && AppHost.seen(AppHost.text(dialog, "取消"))
                && recharge[1] >= under && cancel[1] >= under && !AppHost.shows(dialog, "知道了"));
        ShadowDialog.getLatestDialog().dismiss();
        // An unchanged count means the refusal never reached the purchase path.
        assertEquals(purchases, AppHost.server().received("/licai/api/purchase.ashx").size());

        // The card is ticked again before the accepted amount is entered.
        card.performClick();
        amount.setText("1000");
        // The button's label carries the amount typed into investNum.
        assertTrue(AppHost.shows(pay.findViewById(R.id.payBtn), "立即支付(1000元)"));
        pay.findViewById(R.id.payBtn).performClick();
        View error = pay.findViewById(R.id.errorInfo);
        // The purchase ends with this text in errorInfo rather than on a payment screen.
        AppHost.idleUntil(() -> AppHost.shows(error, "未连接支付服务，本次购买未支付"), 5000);
        assertTrue(AppHost.shows(error, "未连接支付服务，本次购买未支付"));
        List<Map<String, String>> calls = AppHost.server().received("/licai/api/purchase.ashx");
        // The data parameter is URL-safe Base64 of UTF-8 text. Decoded, it holds four &-joined
        // fields: purchase, the product LC1001, the amount 1000 and 1 for the card ticked above.
        String sent = new String(Base64.decode(calls.get(calls.size() - 1).get("data"), Base64.URL_SAFE), StandardCharsets.UTF_8);
        assertEquals("purchase&LC1001&1000&1", sent);
    }

    @Test
    public void aUserWithoutACardBindsOneInTheSettingsAndAWrongSmsCodeIsRefused() throws Exception {
        // Logs in as a second account; the settings checks below show it has no card (未绑定) and no
        // trade password (设置密码).
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity home = FinancialProductsJobTest.openFinancialHome();
        // btn_right switches the home to its assets tab, and a balance of 0.00 marks that tab as
        // loaded.
        home.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_balance), "0.00"), 5000);
        home.findViewById(R.id.ll_setting_container).performClick();
        Activity settings = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(settings.findViewById(R.id.bankCardNo), "未绑定"), 5000);
        assertTrue(AppHost.shows(settings.findViewById(R.id.passTip), "设置密码"));

        // Used to pause each page before it opens another and to resume it afterwards, the cycle a
        // device runs when a page is covered and uncovered.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        settings.findViewById(R.id.bankCardLayout).performClick();
        android.callActivityOnPause(settings);
        Activity steps = AppHost.follow(settings, 5000);
        assertEquals(FinacialBindStepsActivity.class, steps.getClass());
        // The owner's name is shown masked: the surname followed by asterisks.
        assertTrue(AppHost.shows(steps.findViewById(R.id.cardOwnerName), "李**"));
        // Only the card step shows: its card number, not the phone's part nor the other steps.
        assertTrue(AppHost.seen(steps.findViewById(R.id.cardNo)) && !steps.findViewById(R.id.mobile).isShown());
        assertTrue(!steps.findViewById(R.id.realNameLayout).isShown() && !steps.findViewById(R.id.setPassLayout).isShown());
        steps.findViewById(R.id.selectBankCardLayout).performClick();
        android.callActivityOnPause(steps);
        Activity banks = AppHost.follow(steps, 5000);
        assertEquals(FinancialSelectBank.class, banks.getClass());
        // The pull-to-refresh widget wraps the real ListView, and rows are searched in
        // getRefreshableView().
        ListView bankList = ((PullToRefreshListView) banks.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> AppHost.rowShowing(bankList, R.id.bankName, "工商银行") != null, 5000);
        // A bank under maintenance is still listed, marked (系统维护).
        assertTrue(AppHost.shows(AppHost.rowShowing(bankList, R.id.bankName, "建设银行"), "(系统维护)"));
        View bank = AppHost.rowShowing(bankList, R.id.bankName, "工商银行");
        AppHost.tap(bank);
        // receiveResult hands the bank page's result code and intent to steps as onActivityResult.
        // It runs before the resume on the next line, the same order Android uses.
        shadowOf(steps).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        android.callActivityOnResume(steps);
        assertTrue(AppHost.shows(steps.findViewById(R.id.selectedBank), "工商银行"));

        ((EditText) steps.findViewById(R.id.cardNo)).setText("6222020200112233");
        ((CheckBox) steps.findViewById(R.id.agreeCheckBox)).setChecked(true);
        // Confirming the card moves to the phone step. The wait is on mobileLayout showing,
        // because that happens only after the card check replies.
        steps.findViewById(R.id.ensureCardInfoBtn).performClick();
        AppHost.idleUntil(() -> steps.findViewById(R.id.mobileLayout).isShown(), 5000);
        // The card step is now hidden and only the phone part shows.
        assertTrue(AppHost.seen(steps.findViewById(R.id.mobile)) && !steps.findViewById(R.id.cardNo).isShown());
        ((EditText) steps.findViewById(R.id.mobile)).setText("13812345678");
        steps.findViewById(R.id.getCodeBtn).performClick();
        // ShadowToast keeps the most recent toast text, and 短信已发送 confirms the SMS request went
        // out.
        AppHost.idleUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());

        EditText code = steps.findViewById(R.id.verifyCode);
        // A wrong code keeps the flow on this step, and errorInfo_mobile shows the refusal.
        code.setText("111111");
        steps.findViewById(R.id.submitCardInfoBtn).performClick();
        View error = steps.findViewById(R.id.errorInfo_mobile);
        AppHost.idleUntil(() -> AppHost.shows(error, "验证码错误，请重新输入"), 5000);
        assertTrue(AppHost.shows(error, "验证码错误，请重新输入"));

        // 306182 is accepted: the flow moves on to the password layout and toasts the bound card.
        code.setText("306182");
        steps.findViewById(R.id.submitCardInfoBtn).performClick();
        AppHost.idleUntil(() -> steps.findViewById(R.id.setPassLayout).isShown(), 5000);
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
        SecurityPasswordEditText password = steps.findViewById(R.id.securityPwd);
        // The password boxes must be visible and the card layout hidden once the card is bound.
        assertTrue(FinancialSettingsJobTest.boxesSeen(password) && !steps.findViewById(R.id.bindCardLayout).isShown());
        // The same six digits are entered twice, the second time as the confirmation; after that
        // steps finishes with a success toast.
        FinancialSettingsJobTest.enter(password, "135790");
        FinancialSettingsJobTest.enter(password, "135790");
        AppHost.idleUntil(steps::isFinishing, 5000);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // Back in the settings, the account now has its card and password.
        android.callActivityOnResume(settings);
        // Only after this resume does the pass tip turn to 修改密码, so it is awaited rather than read
        // at once.
        AppHost.idleUntil(() -> AppHost.shows(settings.findViewById(R.id.passTip), "修改密码"), 5000);
        assertTrue(AppHost.shows(settings.findViewById(R.id.passTip), "修改密码"));
        // The card appears as its bank plus the last four digits of 6222020200112233, giving
        // (2233). describe is the failure message.
        assertTrue(AppHost.describe(settings.findViewById(R.id.bankCardNo)), AppHost.shows(settings.findViewById(R.id.bankCardNo), "工商银行(2233)"));
    }

    @Test
    public void aTransferIntoTheDemandProductByAChosenWayToPayEndsUnpaid() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        // setSelection needs the real ListView inside the pull-to-refresh wrapper.
        ListView products = ((PullToRefreshListView) home.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> AppHost.rowShowing(products, R.id.tv_title, "月月盈30天") != null, 5000);
        products.setSelection(2); // scrolled to the demand product, the second
        AppHost.idleUntil(() -> AppHost.rowShowing(products, R.id.tv_title, "活期宝") != null, 5000);
        View demand = AppHost.rowShowing(products, R.id.tv_title, "活期宝");
        assertTrue(AppHost.shows(demand.findViewById(R.id.tv_invest_money), "7500000"));
        assertTrue(AppHost.shows(demand.findViewById(R.id.tv_tips1), "随存随取"));

        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // transfer_submit is the row's own button rather than the row itself, so it opens the
        // charge page instead of the product page.
        demand.findViewById(R.id.transfer_submit).performClick();
        android.callActivityOnPause(home);
        Activity charge = AppHost.follow(home, 5000);
        assertEquals(FinancialChargeActivity.class, charge.getClass());
        // tip1 names the product, which marks the charge page as loaded in its transfer-in mode.
        AppHost.idleUntil(() -> AppHost.shows(charge.findViewById(R.id.tip1), "转入活期宝"), 5000);
        // 计息 转入次日: the day after today.
        String nextDay = java.time.LocalDate.now().plusDays(1).toString().substring(5);
        assertTrue(AppHost.shows(charge.findViewById(R.id.arriveTime), "预计" + nextDay + "开始计息"));
        // The card is the way to pay chosen before the user picks one.
        assertTrue(AppHost.shows(charge.findViewById(R.id.bankName), "招商银行"));

        charge.findViewById(R.id.selectPaymentLayout).performClick();
        android.callActivityOnPause(charge);
        Activity ways = AppHost.follow(charge, 5000);
        assertEquals(FinancialSelectPayment.class, ways.getClass());
        ListView wayList = ((PullToRefreshListView) ways.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> AppHost.rowShowing(wayList, R.id.bankName, "账户余额") != null, 5000);
        View balance = AppHost.rowShowing(wayList, R.id.bankName, "账户余额");
        AppHost.tap(balance);
        // As with the bank picker, the chosen way comes back through receiveResult before the page
        // is resumed.
        shadowOf(charge).receiveResult(ways.getIntent(), shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        android.callActivityOnResume(charge);
        assertTrue(AppHost.shows(charge.findViewById(R.id.bankName), "账户余额"));
        // With the balance chosen, bankTailNo shows the available amount instead of a card's tail.
        assertTrue(AppHost.shows(charge.findViewById(R.id.bankTailNo), "可用3000.00元"));

        ((EditText) charge.findViewById(R.id.investMoney)).setText("500");
        charge.findViewById(R.id.submitChargeBtn).performClick();
        View error = charge.findViewById(R.id.errorInfo);
        AppHost.idleUntil(() -> AppHost.shows(error, "未连接支付服务，本次购买未支付"), 5000);
        assertTrue(AppHost.shows(error, "未连接支付服务，本次购买未支付"));
        List<Map<String, String>> calls = AppHost.server().received("/licai/api/purchase.ashx");
        // Here the purchase parameters are sent as plain fields: arg1 is the product LC0001 and
        // arg3 is the way to pay, 2 for the balance.
        assertEquals("LC0001", calls.get(calls.size() - 1).get("arg1"));
        assertEquals("2", calls.get(calls.size() - 1).get("arg3"));

        // The card chosen again: the next transfer goes by the card (1), not the balance picked before.
        charge.findViewById(R.id.selectPaymentLayout).performClick();
        android.callActivityOnPause(charge);
        Activity waysAgain = AppHost.follow(charge, 5000);
        ListView againList = ((PullToRefreshListView) waysAgain.findViewById(R.id.dataListView)).getRefreshableView();
        AppHost.idleUntil(() -> AppHost.rowShowing(againList, R.id.bankName, "招商银行") != null, 5000);
        AppHost.tap(AppHost.rowShowing(againList, R.id.bankName, "招商银行"));
        shadowOf(charge).receiveResult(waysAgain.getIntent(), shadowOf(waysAgain).getResultCode(), shadowOf(waysAgain).getResultIntent());
        android.callActivityOnResume(charge);
        assertTrue(AppHost.shows(charge.findViewById(R.id.bankName), "招商银行"));
        // sent and server are copied into locals because calls is reassigned below, and a lambda
        // may only read effectively final variables.
        int sent = calls.size();
        StubServer server = AppHost.server();
        charge.findViewById(R.id.submitChargeBtn).performClick();
        // The wait is on a new purchase request, not the error text, which is still showing from
        // the first transfer.
        AppHost.idleUntil(() -> server.received("/licai/api/purchase.ashx").size() > sent, 5000);
        calls = server.received("/licai/api/purchase.ashx");
        assertEquals("1", calls.get(calls.size() - 1).get("arg3"));
    }
}
