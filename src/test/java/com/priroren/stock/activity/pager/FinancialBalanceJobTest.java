/*
 * Exercises the 余额 page's money moves, with every test reaching it through openBalance and the
 * financial home. openCharge and askTradePassword are package-visible so that other tests can
 * reuse the charge flow up to the password dialog. Calls to licai/api/pay.ashx carry their action
 * as a URL-safe Base64 data parameter; lastPay decodes the most recent one, so a test can check
 * the exact action and fields sent, joined by '&'. Both the charge page and the withdrawal page
 * report refusals and results in an errorInfo view, which is read after each submit.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.PasswordDialog;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 余额 of the 理财资产 tab (licai/api/purchase.ashx, getdrawinfo): charging it
 * (licai/api/pay.ashx, withholdinfo, then withholdpay, which asks for the trade password, and
 * withholdconfirm) and withdrawing from it (withdrawinfo, then
 * withdraw). No payment service is reached, so both end unpaid; the pages themselves refuse a
 * charge of 0 and a withdrawal over the balance. Its 余额明细 lists the balance's moves (getyelist)
 * and its notice of a withdrawal under way the withdrawals to confirm (getdrawlist). Each is the
 * user's own: 股民小李, who has no account, has no balance.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialBalanceJobTest {

    /**
     * Checks the card details, a refused zero amount, and a charge of 500 carried through to the
     * password and confirmation.
     */
    @Test
    public void aChargeEndsUnpaidAndOneOfZeroIsRefused() throws Exception {
        Activity charge = openCharge();
        assertTrue(AppHost.shows(charge.findViewById(R.id.bankTailNo), "(6688)"));
        assertTrue(AppHost.shows(charge.findViewById(R.id.payLimit), "5万元"));

        View error = charge.findViewById(R.id.errorInfo);
        ((EditText) charge.findViewById(R.id.investMoney)).setText("0");
        // The refusal is asserted straight after the click, with no wait, so it is the page itself
        // that rejects 0.
        charge.findViewById(R.id.submitChargeBtn).performClick();
        assertTrue(AppHost.shows(error, "充值金额不能小于等于零"));

        // withholdpay asks for the trade password, which goes with the confirmation.
        Dialog ask = askTradePassword(charge, "500");
        assertTrue(AppHost.shows(ask.getWindow().getDecorView(), "招商银行6688"));
        SecurityPasswordEditText password = ask.findViewById(R.id.securityPwd);
        assertTrue(FinancialSettingsJobTest.boxesSeen(password));
        // Typing the six digits is enough to send the confirmation, since no further click happens
        // before the wait for the result.
        password.editText.setText("135790");
        AppHost.idleUntil(() -> AppHost.shows(error, "未连接支付服务，本次未完成"), 5000);
        assertTrue(AppHost.shows(error, "未连接支付服务，本次未完成"));
        // The decoded confirmation holds the action, the amount, a trade number, the password
        // typed and one more field, in that order.
        assertEquals("withholdconfirm&500&WH2026121400021&135790&2", lastPay());
    }

    @Test
    public void aWithdrawalEndsUnpaidAndOneOverTheBalanceIsRefused() throws Exception {
        Activity balance = openBalance();
        balance.findViewById(R.id.withdraw).performClick();
        Activity withdraw = AppHost.follow(balance, 5000);
        assertEquals(FinancialWithdrawActivity.class, withdraw.getClass());
        AppHost.idleUntil(() -> AppHost.shows(withdraw.findViewById(R.id.bankTailNo), "(尾号6688)"), 5000);
        assertTrue(AppHost.shows(withdraw.findViewById(R.id.timesLimit), "免费"));

        EditText money = withdraw.findViewById(R.id.withdrawMoney);
        View error = withdraw.findViewById(R.id.errorInfo);
        // 5000 exceeds the 3000.00 balance that openBalance waited for, so the page refuses it
        // with that balance as the limit.
        money.setText("5000");
        withdraw.findViewById(R.id.submitWithdrawBtn).performClick();
        assertTrue(AppHost.shows(error, "本次提现最大限额为3000.0元"));

        money.setText("1000");
        // The amount to arrive updates as the text changes, before any submit; with the fee 免费 it
        // equals the amount typed.
        assertTrue(AppHost.shows(withdraw.findViewById(R.id.arrivedMoney), "1000.00元"));
        withdraw.findViewById(R.id.submitWithdrawBtn).performClick();
        AppHost.idleUntil(() -> AppHost.shows(error, "未连接支付服务，本次未完成"), 5000);
        assertTrue(AppHost.shows(error, "未连接支付服务，本次未完成"));
        // Unlike a charge, a withdrawal sends only the action and the amount.
        assertEquals("withdraw&1000", lastPay());
    }

    @Test
    public void theBalancesFlowAndItsWithdrawalUnderWay() throws Exception {
        Activity balance = openBalance();
        // The notice reports the withdrawal still pending, the same one the withdrawal list shows
        // further down.
        assertTrue(AppHost.shows(balance.findViewById(R.id.operateMsg), "提现1000.00元银行处理中"));
        balance.findViewById(R.id.talkBtn).performClick();
        Activity flow = AppHost.follow(balance, 5000);
        assertEquals(FinancialBalanceFlowActivity.class, flow.getClass());
        View moves = flow.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(moves, R.id.operateType, "充值") != null, 5000);
        View charged = AppHost.rowShowing(moves, R.id.operateType, "充值");
        // The moves add up: a 4000.00 charge, then a 1000.00 withdrawal, leave the 3000.00
        // balance.
        assertTrue(AppHost.shows(charged.findViewById(R.id.operateMoney), "+4000.00"));
        assertTrue(AppHost.shows(charged.findViewById(R.id.leftBalance), "余额：4000.00"));
        assertTrue(AppHost.shows(AppHost.rowShowing(moves, R.id.operateType, "提现"), "余额：3000.00"));
        flow.finish();

        balance.findViewById(R.id.withdrawListLayout).performClick();
        Activity withdrawals = AppHost.follow(balance, 5000);
        assertEquals(FinancialBalanceWithdrawListActivity.class, withdrawals.getClass());
        View pending = withdrawals.getWindow().getDecorView();
        // These rows reuse ids for other content: operateMoney holds the status, operateType the
        // amount and operateDate the bank with its tail number.
        AppHost.idleUntil(() -> AppHost.rowShowing(pending, R.id.operateMoney, "银行处理中") != null, 5000);
        View row = AppHost.rowShowing(pending, R.id.operateMoney, "银行处理中");
        assertTrue(AppHost.shows(row.findViewById(R.id.operateType), "1000.00"));
        assertTrue(AppHost.shows(row.findViewById(R.id.operateDate), "招商银行(6688)"));
    }

    @Test
    public void aUserWithoutAnAccountHasNoBalance() throws Exception {
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity home = FinancialProductsJobTest.openFinancialHome();
        home.findViewById(R.id.btn_right).performClick();
        home.findViewById(R.id.ll_balance_container).performClick();
        Activity balance = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(balance.findViewById(R.id.tip2), "到期回款与充值"), 5000);
        assertTrue(AppHost.shows(balance.findViewById(R.id.balanceMoney), "0.00"));
        // This user has no withdrawal to confirm, so the entry to the list stays hidden.
        assertTrue(!balance.findViewById(R.id.withdrawListLayout).isShown());
    }

    /** The balance's 充值 page, its card shown. */
    static Activity openCharge() throws Exception {
        Activity balance = openBalance();
        balance.findViewById(R.id.charge).performClick();
        Activity charge = AppHost.follow(balance, 5000);
        assertEquals(FinancialChargeActivity.class, charge.getClass());
        // Waiting for the bank name means the card info has loaded, which the callers' assertions
        // depend on.
        AppHost.idleUntil(() -> AppHost.shows(charge.findViewById(R.id.bankName), "招商银行"), 5000);
        return charge;
    }

    /** Charges the amount; the trade password dialog that the charge then opens. */
    static Dialog askTradePassword(Activity charge, String amount) {
        ((EditText) charge.findViewById(R.id.investMoney)).setText(amount);
        charge.findViewById(R.id.submitChargeBtn).performClick();
        // Both checks are needed, because a PasswordDialog may already exist without yet being
        // shown.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Logs in the default user, opens the tab and the 余额 page, and waits until both show the
     * 3000.00 balance, so callers start from loaded figures.
     */
    private static Activity openBalance() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        home.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_balance), "3000.00"), 5000);
        home.findViewById(R.id.ll_balance_container).performClick();
        Activity balance = AppHost.follow(home, 5000);
        assertEquals(FinancialBalanceActivity.class, balance.getClass());
        AppHost.idleUntil(() -> AppHost.shows(balance.findViewById(R.id.balanceMoney), "3000.00"), 5000);
        assertTrue(AppHost.shows(balance.findViewById(R.id.tip2), "到期回款与充值"));
        return balance;
    }

    /** The action the last call to licai/api/pay.ashx asked, decoded from its data parameter. */
    private static String lastPay() throws Exception {
        List<Map<String, String>> calls = AppHost.server().received("/licai/api/pay.ashx");
        // With no recorded pay call, get(-1) throws, so a test that sent nothing fails here
        // instead of comparing.
        return new String(Base64.decode(calls.get(calls.size() - 1).get("data"), Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
