package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The logged-in user's own page (我 → the head) lists the user's A-share simulated portfolio; its
 * account holds the stocks of its stock assets; its 撤单 lists the open orders, and 撤单 on one,
 * confirmed, cancels it: it leaves the list; its 查询's 历史成交 lists the past deals; its title
 * renames the portfolio (an empty name refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the page's portfolios and the account's buttons are laid out
public class VirtualAShareJobTest {

    @Test
    public void cancellingAnOpenOrderOfTheAShareAccount() throws Exception {
        Activity account = openAccount();
        // Its stock assets are its holdings' worth at their last prices: 宁德时代's and 工商银行's.
        View list = AppHost.list(account.getWindow().getDecorView());
        AppHost.idleUntil(() -> AppHost.shows(list, "工商银行"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "持仓(2)") && AppHost.shows(list, "963,150.00")
                && AppHost.shows(AppHost.rowShowing(list, R.id.stockName, "宁德时代"), "805,200.00")
                && AppHost.shows(AppHost.rowShowing(list, R.id.stockName, "工商银行"), "157,950.00"));
        // Its figures are its records': its one closed trade (五粮液) won, held 12-03 to 12-11; in no contest, no rank;
        // 28.64% over the 7 months from its first trade to its last.
        assertEquals("100% 8天 -- 4.09%", ContestJobTest.captions(account.getWindow().getDecorView(),
                R.id.winRate, R.id.period, R.id.userRanking, R.id.monthRate));
        AppHost.shown(account.getWindow().getDecorView(), R.id.cancelBtn).performClick();
        Activity cancel = AppHost.follow(account, 5000);
        assertEquals(TradeCancelActivity.class, cancel.getClass());
        View orders = cancel.getWindow().getDecorView();
        // tr/delegatelist.ashx.json
        AppHost.idleUntil(() -> AppHost.shows(orders, "贵州茅台"), 10000);
        assertTrue(AppHost.describe(orders), AppHost.shows(orders, "(已报)") && AppHost.shows(orders, "152,000.00"));
        AppHost.shown(orders, R.id.cancelBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否撤单?", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        AppHost.settle(confirm.getWindow().getDecorView());
        AppHost.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // tr/delegatecancel.ashx.json
        AppHost.idleUntil(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("880051", AppHost.server().received("/tr/delegatecancel.ashx").get(0).get("id"));
        // the list reloaded without it (tr/delegatelist.ashx.json's "$keep")
        AppHost.idleUntil(() -> !AppHost.shows(orders, "贵州茅台"), 10000);
        assertFalse(AppHost.describe(orders), AppHost.shows(orders, "贵州茅台"));
    }

    @Test
    public void theHistoryListsThePastDeals() throws Exception {
        Activity account = openAccount();
        AppHost.shown(account.getWindow().getDecorView(), R.id.searchBtn).performClick();
        Activity search = AppHost.follow(account, 5000);
        View finished = search.findViewById(R.id.tradeFinishHistory);
        assertTrue(AppHost.seen(AppHost.text(finished, "历史成交")));
        finished.performClick();
        Activity history = AppHost.follow(search, 5000);
        assertEquals(TradeDateHistoryActivity.class, history.getClass());
        View deals = history.getWindow().getDecorView();
        // tr/201411/notodayhistory.ashx@aid=3100777.json
        AppHost.idleUntil(() -> AppHost.shows(deals, "五粮液"), 10000);
        assertTrue(AppHost.describe(deals), AppHost.shows(deals, "模拟盘历史成交") && AppHost.seen(AppHost.text(deals, "五粮液"))
                && AppHost.seen(AppHost.text(deals, "146.20")) && AppHost.shows(deals, "卖出") && AppHost.shows(deals, "43.86"));
    }

    @Test
    public void renamingThePortfolio() throws Exception {
        Activity account = openAccount();
        account.findViewById(R.id.topTradeTitleLayout).performClick();
        Activity edit = AppHost.follow(account, 5000);
        assertEquals(GroupEditActivity.class, edit.getClass());
        EditText name = edit.findViewById(R.id.groupTitleEdit);
        name.setText("");
        edit.findViewById(R.id.talkBtn).performClick();
        assertEquals("组合名称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("稳健A股组合");
        edit.findViewById(R.id.talkBtn).performClick();
        // tr/useraccount_settitle.ashx.json
        AppHost.idleUntil(() -> "组合名称修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(edit.isFinishing());
        Map<String, String> sent = AppHost.server().received("/tr/useraccount_settitle.ashx").get(0);
        assertEquals("3100777", sent.get("aid"));
        assertEquals("稳健A股组合", sent.get("title"));
    }

    /** The user's own page (我 → the head), then its A-share portfolio's account. */
    private static Activity openAccount() throws Exception {
        AppHost.logIn();
        UserActivity user = AppHost.startTab(R.id.menuUserBtn, UserActivity.class);
        user.findViewById(R.id.userTopLayout).performClick();
        Activity own = AppHost.follow(user, 5000);
        View page = own.getWindow().getDecorView();
        // api/userpages.json, the record of 9100888: its portfolio of target 50.
        AppHost.idleUntil(() -> AppHost.shows(page, "A股模拟组合"), 10000);
        View row = AppHost.text(page, "A股模拟组合");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity account = AppHost.follow(own, 5000);
        assertEquals(TradeVirtualActivity1.class, account.getClass());
        // tr/2016/accounts.json, the record of aid 3100777.
        AppHost.idleUntil(() -> AppHost.shown(account.getWindow().getDecorView(), R.id.cancelBtn) != null, 10000);
        return account;
    }
}
