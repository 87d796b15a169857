package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A virtual fund buy: the virtual account's 去买入 finds 中证红利指数, its buy page
 * (fund/available.ashx) refuses an amount under the minimum and places 5000 (fund/delegateadd.ashx),
 * whose record opens (fund/delegateitem.ashx); the account (fund/api/account.ashx, kept from
 * fund/virtualpositions.json) then holds it and its 交易记录 lists the order (fund/delegatelist.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class FundVirtualJobTest {

    @Test
    public void aVirtualBuyShowsInThePositions() throws Exception {
        Activity home = FundFindJobTest.openVirtualHome();
        View root = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "1,000,000.00"), 10000);
        home.findViewById(R.id.go_buy_in).performClick();
        Activity search = AppHost.follow(home, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("红利");
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, "中证红利指数  ( 000104 )"), 10000);
        ExpertJobTest.tapRow(AppHost.rowShowing(results, R.id.search_stockView, "中证红利指数  ( 000104 )"));

        Activity buy = AppHost.follow(search, 5000);
        View page = buy.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "可用资金  1000000.00"), 10000);
        EditText money = buy.findViewById(R.id.edit_money);
        money.requestFocus();
        shadowOf(buy).setCurrentFocus(money);
        money.setText("50");
        assertTrue(AppHost.describe(page), AppHost.shows(page, "最低买入金额100元"));
        money.setText("5000");
        buy.findViewById(R.id.fund_submit).performClick();
        AppHost.idleUntil(buy::isFinishing, 10000);
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());

        // The order's record.
        Activity order = AppHost.follow(buy, 5000);
        View record = order.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(record, "5000.00"), 5000);
        assertEquals("中证红利指数", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("买入", ((TextView) order.findViewById(R.id.tv_title_tips)).getText().toString());
        order.findViewById(R.id.fund_titleShareBtn).performClick();
        assertTrue(order.isFinishing());

        // Back on the account, which Android resumes and reads again.
        search.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ListView list = FundFindJobTest.listIn(root);
        AppHost.idleUntil(() -> list.getAdapter().getCount() > 2, 10000);
        list.setSelection(1);
        AppHost.idleUntil(() -> AppHost.shows(list, "中证红利指数"), 5000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "持仓基金(1)") && AppHost.shows(list, "5000"));

        // 交易记录 lists the order.
        home.findViewById(R.id.go_trade_record).performClick();
        Activity records = AppHost.follow(home, 5000);
        View orders = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(orders, "中证红利指数"), 5000);
        View row = AppHost.rowShowing(orders, R.id.title_fund_name, "中证红利指数");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "申购") && AppHost.shows(row, "委托金额") && AppHost.shows(row, "5000"));
    }
}
