package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying 月月盈30天 from its page (立即申购): the purchase page (licai/api/pay.ashx, buyinfonew)
 * shows the product and the ways to pay; paying more than the account balance with the balance
 * is refused by the page itself (余额不足); paying by the bank card sends the purchase
 * (licai/api/purchase.ashx), which no payment service completes: it ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialBuyJobTest {

    @Test
    public void aPurchaseByCardEndsUnpaidAndOneOverTheBalanceIsRefused() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "月月盈30天").performClick();
        Activity product = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_timeLimit), "期限30天"), 5000);
        product.findViewById(R.id.subscribe_submit).performClick();
        Activity pay = AppHost.follow(product, 5000);
        assertEquals(FinacialPayActivity.class, pay.getClass());
        View payments = pay.findViewById(R.id.selectPaymentLayout);
        AppHost.idleUntil(() -> AppHost.shows(payments, "招商银行"), 5000);
        assertTrue(AppHost.shows(pay.findViewById(R.id.productName), "月月盈30天"));
        assertTrue(AppHost.shows(pay.findViewById(R.id.qitoujine), "1000"));
        View card = (View) AppHost.text(payments, "招商银行").getParent();
        assertTrue(card.findViewById(R.id.selectedImg).isShown());

        // The balance (3000.00) can't pay 5000.
        View balance = (View) AppHost.text(payments, "账户余额").getParent();
        balance.performClick();
        assertTrue(balance.findViewById(R.id.selectedImg).isShown());
        ((CheckBox) pay.findViewById(R.id.agreeCheckBox)).setChecked(true);
        EditText amount = pay.findViewById(R.id.investNum);
        amount.setText("5000");
        int purchases = AppHost.server().received("/licai/api/purchase.ashx").size();
        pay.findViewById(R.id.payBtn).performClick();
        AppHost.idle(300);
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(purchases, AppHost.server().received("/licai/api/purchase.ashx").size());

        card.performClick();
        amount.setText("1000");
        assertTrue(AppHost.shows(pay.findViewById(R.id.payBtn), "立即支付(1000元)"));
        pay.findViewById(R.id.payBtn).performClick();
        View error = pay.findViewById(R.id.errorInfo);
        AppHost.idleUntil(() -> AppHost.shows(error, "未连接支付服务，本次购买未支付"), 5000);
        assertTrue(AppHost.shows(error, "未连接支付服务，本次购买未支付"));
        List<Map<String, String>> calls = AppHost.server().received("/licai/api/purchase.ashx");
        String sent = new String(Base64.decode(calls.get(calls.size() - 1).get("data"), Base64.URL_SAFE), StandardCharsets.UTF_8);
        assertEquals("purchase&LC1001&1000&1", sent);
    }
}
