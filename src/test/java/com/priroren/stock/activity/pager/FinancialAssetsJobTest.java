/*
 * Walks the financial screens in Robolectric the way a logged-in user would. Each test starts from
 * FinancialProductsJobTest.openFinancialHome and reaches each next screen from the one before
 * through AppHost.follow, checking its class. The expected figures come from the stub server's
 * data and agree across screens: the 33024.18 total, 3000.00 balance, 1.86 daily profit and 24.18
 * earnings show on the home tab, 我的资产 and the earnings list alike, so changing one fixture value
 * moves several assertions. Child screens are finished by hand before the test clicks on the
 * screen beneath them again.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's 理财资产 tab (licai/api/purchase.ashx, getfundall) shows the user's totals; its 定期
 * entry lists the product held (getmyregular), whose row opens the product (getsinglenew), its 交易记录
 * the purchases (gettradelist); the totals are worked out from his holdings, earnings and balance. A product's
 * 投资人数 lists who invested (getpayuserlist); the home list's header opens 我的资产 (getmyfund),
 * whose 历史资产 lists the products repaid (gethistory) and whose earnings the daily profits
 * (getprofitlist).
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialAssetsJobTest {

    /**
     * Covers the 理财资产 tab's totals, then its 定期 and 交易记录 entries, each opened from the same home
     * activity.
     */
    @Test
    public void theAssetsTabShowsTheHeldProductAndItsPurchase() throws Exception {
        // The login with no arguments is the user who holds products;
        // aUserHoldingNothingSeesNoAssets logs in someone else to get the empty case.
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        // btn_right brings up the tab with the balance figures; nothing below can be asserted
        // until tv_balance is filled, hence the wait.
        home.findViewById(R.id.btn_right).performClick();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_balance), "3000.00"), 5000);
        // The totals inside the window, the held products' row below them: 10000 + 20000 held, 24.18 earned, 3000 balance.
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_sum_assesets), "33024.18") && AppHost.seen(home.findViewById(R.id.tv_sum_assesets)));
        // The same 1.86 is the daily profit listed on the earnings screen, so both must change
        // together.
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_profit_yesterday), "1.86"));
        // Only one of the two held products counts here: 月月盈30天 (10000) is 定期, while the 20000 one
        // shows up under 交易记录.
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_term), "1笔持有中") && AppHost.seen(home.findViewById(R.id.tv_term)));

        // The 定期 list is loaded after the screen opens, so the row is waited for before it is
        // read.
        home.findViewById(R.id.ll_term_container).performClick();
        Activity term = AppHost.follow(home, 5000);
        assertEquals(FinancialTermActivity.class, term.getClass());
        View terms = term.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(terms, R.id.tv_title, "月月盈30天") != null, 5000);
        View held = AppHost.rowShowing(terms, R.id.tv_title, "月月盈30天");
        assertTrue(AppHost.shows(held, "持有中"));
        assertTrue(AppHost.shows(held, "10000.00"));
        // Both earnings figures must sit in the same row as the product's title.
        assertTrue(AppHost.shows(held, "24.18") && AppHost.shows(held, "55.89"));
        // 距还款: from today to its repayment on 2027-01-04 (bought 12-02, 30 days from 12-03, paid the next working day).
        assertTrue(AppHost.shows(held.findViewById(R.id.tv_right3), ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 1, 4)) + "天"));
        assertTrue(AppHost.shows(held.findViewById(R.id.tv_left_title1), "预期年化") && AppHost.shows(held.findViewById(R.id.tv_right_title1), "投资期限"));
        // The held row opens the product's own page, which loads its rate asynchronously.
        held.performClick();
        Activity product = AppHost.follow(term, 5000);
        assertEquals(FinancialProductSubscribeActivity.class, product.getClass());
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_annual_rate), "6.80"), 5000);
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_timeLimit), "30天"));
        // Sold: 1,500,000 of its 2,000,000 (totalAmount and balance of licai/products.json).
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_product_ratio), "75.00%"));
        // rowShowing finds the table row whose title cell reads 起投金额; the amount must show in that
        // same row.
        assertTrue(AppHost.shows(AppHost.rowShowing(product.findViewById(R.id.tabList), R.id.tv_table_title, "起投金额"), "1000元"));
        // seen checks that the text is on screen, not merely present in the view tree.
        assertTrue(AppHost.seen(AppHost.text(product.getWindow().getDecorView(), "购买人数：128人")));
        // Finishing both screens brings the home back to the front, so the next click and follow
        // start from it.
        product.finish();
        term.finish();

        home.findViewById(R.id.ll_record_container).performClick();
        Activity records = AppHost.follow(home, 5000);
        assertEquals(FinancialTransactionRecordActivity.class, records.getClass());
        View rows = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益") != null, 5000);
        View bought = AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益");
        assertTrue(AppHost.shows(bought, "购买"));
        assertTrue(AppHost.shows(bought, "-20000.00"));
        assertTrue(AppHost.seen(bought));
        // 全部 on the left button marks the unfiltered list that the screen shows first.
        assertTrue(AppHost.shows(records.findViewById(R.id.btn_left), "全部"));
        // 回款: the repayment of the product 历史资产 shows repaid.
        records.findViewById(R.id.btn_right).performClick();
        // Because 月月盈30天 has no repayment, its row disappearing shows that the 回款 list has
        // replaced the 全部 list.
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_title, "月月盈30天") == null, 5000);
        assertTrue(AppHost.shows(AppHost.rowShowing(rows, R.id.tv_title, "月月盈28天"), "+5026.85"));
    }

    /**
     * Works through 投资人数 from a product on the home list, then 我的资产 from the list's header, along
     * with its history and earnings.
     */
    @Test
    public void myAssetsTheirHistoryAndEarningsAndAProductsInvestors() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "月月盈30天").performClick();
        Activity product = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_people), "128人投资>"), 5000);
        product.findViewById(R.id.tv_people).performClick();
        Activity investors = AppHost.follow(product, 5000);
        assertEquals(FinancialInvestRecordActivity.class, investors.getClass());
        View rows = investors.getWindow().getDecorView();
        // Investors are identified only by masked phone numbers, so each row is found by its
        // number and its amount is checked within that row.
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_phone_number, "138****2046") != null, 5000);
        assertTrue(AppHost.shows(AppHost.rowShowing(rows, R.id.tv_phone_number, "138****2046"), "5000.00"));
        assertTrue(AppHost.shows(AppHost.rowShowing(rows, R.id.tv_phone_number, "139****0888"), "10000.00"));
        investors.finish();
        product.finish();

        // The list's header: my assets, his getfundall total and his 2 held products.
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_assets_amount), "33024.18") && AppHost.shows(home.findViewById(R.id.tv_assets_num), "2"));
        // The header container opens 我的资产, which fetches its own figures; the wait on tv_balance
        // covers that load.
        home.findViewById(R.id.demand_content_container).performClick();
        Activity assets = AppHost.follow(home, 5000);
        assertEquals(MyAssetsActivity.class, assets.getClass());
        View held = assets.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(assets.findViewById(R.id.tv_balance), "3000.00"), 5000);
        assertTrue(AppHost.shows(assets.findViewById(R.id.tv_profit_yesterday), "1.86"));
        ((PullToRefreshListView) assets.findViewById(R.id.dataListView)).getRefreshableView().setSelection(1); // below the header
        // Held products load into rows only after the list is scrolled past the header.
        AppHost.idleUntil(() -> AppHost.rowShowing(held, R.id.tv_assets_sub_title, "月月盈30天") != null, 5000);
        View row = AppHost.rowShowing(held, R.id.tv_assets_sub_title, "月月盈30天");
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_invested_money), "10000.00"));
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_earnings_sum), "+24.18"));
        // A held product is 还款中 here, whereas the repaid 月月盈28天 in 历史资产 is 已还款.
        assertTrue(AppHost.shows(row.findViewById(R.id.btn_down), "还款中"));

        assets.findViewById(R.id.history_product).performClick();
        Activity history = AppHost.follow(assets, 5000);
        assertEquals(FinancialHistoryAssetActivity.class, history.getClass());
        View past = history.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(past, R.id.productName, "月月盈28天") != null, 5000);
        View repaid = AppHost.rowShowing(past, R.id.productName, "月月盈28天");
        assertTrue(AppHost.shows(repaid.findViewById(R.id.assetSum), "5000.00"));
        assertTrue(AppHost.shows(repaid.findViewById(R.id.status), "已还款"));
        history.finish();

        // The earnings screen's sum must equal the earnings the home totals count.
        assets.findViewById(R.id.profit_container).performClick();
        Activity earnings = AppHost.follow(assets, 5000);
        assertEquals(FinancialEarningRecordActivity.class, earnings.getClass());
        View days = earnings.getWindow().getDecorView();
        // 13 days of 1.86 since the day after its purchase: the 24.18 that the totals count.
        AppHost.idleUntil(() -> AppHost.shows(days, "12月15日"), 5000);
        assertTrue(AppHost.shows(earnings.findViewById(R.id.tv_profit_sum), "24.18"));
        assertTrue(AppHost.shows(AppHost.rowShowing(days, R.id.tv_date_title, "12月15日"), "+1.86"));
    }

    /**
     * Reaches a full product through 历史资产 and follows its sold-out button.
     */
    @Test
    public void aSoldOutProductsPageLeadsToTheRecharge() throws Exception {
        AppHost.logIn();
        Activity home = FinancialProductsJobTest.openFinancialHome();
        // Waiting on the held count makes sure the home's data has arrived before the header is
        // clicked.
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_assets_num), "2"), 5000);
        home.findViewById(R.id.demand_content_container).performClick();
        Activity assets = AppHost.follow(home, 5000);
        assets.findViewById(R.id.history_product).performClick();
        Activity history = AppHost.follow(assets, 5000);
        View past = history.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(past, R.id.productName, "月月盈28天") != null, 5000);
        AppHost.tap(AppHost.rowShowing(past, R.id.productName, "月月盈28天"));
        Activity product = AppHost.follow(history, 5000);
        assertEquals(FinancialProductSubscribeActivity.class, product.getClass());
        // 月月盈28天 is full: its 已售罄，转入活期 takes the user to 充值.
        View soldOut = product.findViewById(R.id.subscribe_null);
        AppHost.idleUntil(soldOut::isShown, 5000);
        assertTrue(AppHost.shows(soldOut, "已售罄，转入活期"));
        AppHost.reveal(soldOut); // below the product's details
        AppHost.tap(soldOut);
        assertEquals(FinancialChargeActivity.class, AppHost.follow(product, 5000).getClass());
    }

    /**
     * A second user with no holdings: zero counts, zero amounts and an empty-list message in place
     * of rows.
     */
    @Test
    public void aUserHoldingNothingSeesNoAssets() throws Exception {
        // Arguments are the user's id, name and token.
        AppHost.logIn("8023517", "股民小李", "ut4b8e21c07d5f93a6");
        Activity home = FinancialProductsJobTest.openFinancialHome();
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_assets_num), "0"), 5000);
        assertTrue(AppHost.shows(home.findViewById(R.id.tv_assets_amount), "0.00"));
        home.findViewById(R.id.demand_content_container).performClick();
        Activity assets = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(assets.findViewById(R.id.tv_balance), "0.00"), 5000);
        assertTrue(AppHost.shows(assets.getWindow().getDecorView(), "您还没有理财资产"));
        // rowShowing returns null when no row matches, which is what proves the other user's
        // product is absent.
        assertTrue(AppHost.rowShowing(assets.getWindow().getDecorView(), R.id.tv_assets_sub_title, "月月盈30天") == null);
    }
}
