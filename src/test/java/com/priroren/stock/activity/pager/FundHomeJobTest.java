package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fund account's 基金实盘交易 from 热门活动's link (android.toFundAccount): once the fund server's
 * initstep (OpenAccount.ashx, fetched at the start) says 股友9100888's account is open (status 1,
 * initStep 4) and in position mode (isposition 1), it shows his assets, holdings and past holdings
 * (Query.ashx getposandhisfund), a past holding's 详情 its figures and trades (gethistorydealfund); its
 * 查看精选基金 lists the selected funds (fund/fundselect.ashx).
 */
@RunWith(RobolectricTestRunner.class)
public class FundHomeJobTest {

    @Test
    public void theHotPagesFundLinkShowsTheFundAccountsHoldings() throws Exception {
        AppHost.logIn();
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.toFundAccount()"));
        AppHost.idleUntil(() -> MyApplication.getInstance().initStep == 4, 10000);
        web.toFundAccount();
        Activity home = AppHost.follow(web, 5000);
        assertEquals(FundRealHomeActivity.class, home.getClass());
        View root = home.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "25,386.52"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "基金实盘交易") && AppHost.shows(root, "+1,286.40"));
        View list = AppHost.list(root);
        View holding = AppHost.scrollToRow(list, R.id.tv_title, "易方达消费行业");
        assertTrue(AppHost.describe(holding), AppHost.shows(holding, "当前持仓(2)") && AppHost.seen(AppHost.text(holding, "+7.39%"))
                && AppHost.seen(AppHost.text(holding, "累计收益率")));
        View past = AppHost.scrollToRow(list, R.id.tv_title, "恒信科技股票 000102");
        assertTrue(AppHost.describe(past), AppHost.shows(past, "历史持仓(1)") && AppHost.shows(past, "2026-11-20"));

        // The past holding's 详情: its row's figures, from its first buy to its clearance, and its trades.
        ((ListView) list).setSelection(((ListView) list).getCount() - 1); // the list's end, as a finger scrolls it
        AppHost.idle(300);
        AppHost.tap(past.findViewById(R.id.detailsBtn));
        Activity detail = AppHost.follow(home, 5000);
        View figures = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(figures, "86天"), 5000);
        assertTrue(AppHost.describe(figures), AppHost.shows(figures, "基金实盘历史持仓明细") && AppHost.shows(figures, "+9.12%")
                && AppHost.shows(figures, "+312.60") && AppHost.shows(figures, "+38.71%") && AppHost.shows(figures, "2026-08-26")
                && AppHost.shows(figures, "3,427.63") && AppHost.shows(detail.findViewById(R.id.historyListLayout), "3,740.23"));
        detail.finish();

        home.findViewById(R.id.btn_footer_more).performClick();
        Activity select = AppHost.follow(home, 5000);
        View funds = select.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(funds, "恒信科技股票"), 10000);
        assertTrue(AppHost.describe(funds), AppHost.shows(funds, "精选基金") && AppHost.shows(funds, "2.3410"));
        ListView rows = (ListView) AppHost.list(funds);
        rows.setSelection(1);
        AppHost.idle(300);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "安泰稳健债券") && AppHost.shows(rows, "1.0732"));
    }
}
