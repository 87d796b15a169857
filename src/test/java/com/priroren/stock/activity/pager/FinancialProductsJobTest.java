/*
 * Exercises the pages reached from the financial home: its product rows, a product's detail and
 * introduction, the floating-rate list and detail, a held product's info and protocol, and the
 * profit calculators. Each test logs in, opens the home through openFinancialHome, then taps views
 * and takes each started activity from AppHost.follow. AppHost.idleUntil waits for a loaded text
 * or row before anything is asserted. Dates counted from today come from LocalDate.now() in the
 * test itself, so the expected texts change from day to day. FinancialBuyJobTest also uses
 * openFinancialHome as its entry point.
 */
package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 理财 banner, the first tab's second (api/investmentForeign.ashx, banner type 100, which
 * ADLinkManager routes to ActivityNavigator.openFinancialHome) opens the products' home
 * (api/product.ashx, getalllist); a product's row opens its page (getsinglenew) and its 项目介绍.
 * The floating-rate group's title lists those products (getstruct), a row opens its page
 * (getsinglestruct) with the profit calculator; a held one (licai/api/purchase.ashx,
 * getmystruct) opens its info and its service protocol (licai/api/pay.ashx,
 * getallserviceagreement). The demand product's row opens its page with its calculator, and the
 * floating-rate product's 立即购买 its purchase page (licai/api/pay.ashx, buyinfonew).
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialProductsJobTest {

    @Test
    public void theBannerShowsTheProductsAndOneProductsPage() throws Exception {
        AppHost.logIn();
        Activity home = openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        View row = AppHost.rowShowing(list, R.id.tv_title, "月月盈30天");
        // The row shows the rate 6.80, the term 30 and the group 定期理财, each checked anywhere
        // inside the row.
        assertTrue(AppHost.shows(row, "6.80"));
        assertTrue(AppHost.shows(row, "30"));
        assertTrue(AppHost.shows(row, "定期理财"));

        // 定期理财's title: the fixed-term products (getregularnew), each opening its page.
        row.findViewById(R.id.financial_title_container).performClick();
        // The group's title opens the fixed-term list as an activity started from home.
        Activity regular = AppHost.follow(home, 5000);
        View regularRows = regular.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(regularRows, R.id.tv_title, "月月盈30天") != null, 5000);
        // The recruit ratio is shown with two decimals and a percent sign.
        assertTrue(AppHost.shows(AppHost.rowShowing(regularRows, R.id.tv_title, "月月盈30天").findViewById(R.id.tv_recruit_ratio), "75.00%"));
        AppHost.rowShowing(regularRows, R.id.tv_title, "月月盈30天").performClick();
        assertEquals(FinancialProductBuyActivity.class, AppHost.follow(regular, 5000).getClass());
        // The list is finished before the home row is tapped again, so the next follow(home) meets
        // the page home starts.
        regular.finish();

        row.performClick();
        Activity product = AppHost.follow(home, 5000);
        assertEquals(FinancialProductBuyActivity.class, product.getClass());
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_timeLimit), "期限30天"), 5000);
        // 起息 购买次日: the day after today.
        String nextDay = LocalDate.now().plusDays(1).toString();
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_interest_start), nextDay + "起息"));
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_people), "128人投资>"));
        assertTrue(AppHost.shows(product.findViewById(R.id.tv_subscribe_submit_tips), "剩余金额500000元"));

        product.findViewById(R.id.ll_introduce_container).performClick();
        Activity intro = AppHost.follow(product, 5000);
        assertEquals(FinancialProductProfileActivity.class, intro.getClass());
        View root = intro.getWindow().getDecorView();
        // The introduction's body loads on its own, so its text is awaited before the title is
        // checked.
        AppHost.idleUntil(() -> AppHost.shows(root, "募集资金投向银行承兑汇票，到期还本付息"), 5000);
        assertTrue(AppHost.shows(root, "项目介绍"));

        // The demand product, scrolled to: its page and its calculator, the days the user's.
        ((PullToRefreshListView) list).getRefreshableView().setSelection(2);
        // The demand row is only laid out once it has been scrolled into view, so it is awaited
        // after setSelection.
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "活期宝") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "活期宝").performClick();
        Activity demand = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(demand.findViewById(R.id.tv_annual_rate), "3.60"), 5000);
        assertTrue(AppHost.shows(demand.getWindow().getDecorView(), "活期宝"));
        assertTrue(AppHost.shows(demand.findViewById(R.id.tv_subscribe_submit_tips), "剩余金额2500000元"));
        assertTrue(AppHost.shows(demand.findViewById(R.id.tv_interest_start), nextDay + "起息"));
        demand.findViewById(R.id.iv_calculator).performClick();
        ((EditText) demand.findViewById(R.id.et_day)).setText("30");
        ((EditText) demand.findViewById(R.id.et_money)).setText("10000");
        // 10000 × 3.60% × 30 / 365 = 29.589…, which shows rounded to 29.59.
        assertTrue(AppHost.shows(demand.findViewById(R.id.tv_dialog_profit), "29.59"));
    }

    @Test
    public void theFloatingRateProductsTheirListAndOnesPageWithItsProfitCalculator() throws Exception {
        AppHost.logIn();
        Activity home = openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        // Scrolled down to the second product, as a user does.
        ListView homeRows = ((PullToRefreshListView) list).getRefreshableView();
        // Selecting the last row scrolls it onto the screen, since the floating product's row is
        // not laid out before that.
        homeRows.setSelection(homeRows.getCount() - 1);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "沪深300浮动收益") != null, 5000);
        View floating = AppHost.rowShowing(list, R.id.tv_title, "沪深300浮动收益");
        assertTrue(AppHost.shows(floating, "浮动收益"));
        // The ~ joins the low and high rates of a floating-rate product.
        assertTrue(AppHost.shows(floating, "~"));

        floating.findViewById(R.id.financial_title_container).performClick();
        Activity products = AppHost.follow(home, 5000);
        assertEquals(FinancialProductListActivity.class, products.getClass());
        View rows = products.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益") != null, 5000);
        View row = AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益");
        assertTrue(AppHost.shows(products.getWindow().getDecorView(), "浮动收益列表"));
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_annual_rate), "4.00"));
        // tv_annual_rate and tv_annual_rate_right are the two bounds; the purchase page later
        // joins them as 4.00%~9.00%.
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_annual_rate_right), "9.00"));
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_recruit_ratio), "75.00%"));

        row.performClick();
        Activity page = AppHost.follow(products, 5000);
        assertEquals(FinancialFloatSubscribeActivity.class, page.getClass());
        AppHost.idleUntil(() -> AppHost.shows(page.findViewById(R.id.tv_timeLimit), "90天"), 5000);
        assertTrue(AppHost.shows(page.findViewById(R.id.tv_product_ratio), "75.00%"));
        assertTrue(AppHost.shows(page.findViewById(R.id.tv_sell_time), "发售时间：2026-12-01~2026-12-20"));
        assertTrue(AppHost.shows(page.findViewById(R.id.tv_finance_left), "剩余金额：500000"));
        assertTrue(AppHost.shows(page.findViewById(R.id.tabList), "沪深300指数"));
        assertTrue(page.findViewById(R.id.subscribe_submit).isShown());

        // 立即购买: the purchase page of this product.
        page.findViewById(R.id.subscribe_submit).performClick();
        Activity buy = AppHost.follow(page, 5000);
        assertEquals(FinacialPayActivity.class, buy.getClass());
        AppHost.idleUntil(() -> AppHost.shows(buy.findViewById(R.id.productName), "沪深300浮动收益"), 5000);
        assertTrue(AppHost.shows(buy.findViewById(R.id.yuqinianhua), "4.00%~9.00%"));
        assertTrue(AppHost.shows(buy.findViewById(R.id.selectPaymentLayout), "招商银行"));

        // The calculator: 10000 for the product's 90 days at 4.00% to 9.00%.
        page.findViewById(R.id.iv_calculator).performClick();
        // A first digit's bank interest rounds to 0.00: no ratio to it, not Infinity.
        ((EditText) page.findViewById(R.id.et_money)).setText("1");
        assertTrue(AppHost.shows(page.findViewById(R.id.tv_dialog_tips), "银行活期利息是0.00，是银行利息的 -- 倍"));
        ((EditText) page.findViewById(R.id.et_money)).setText("10000");
        // Low bound: 10000 × 4.00% × 90 / 365 = 98.630 → 98.63. High bound: 10000 × 9.00% × 90 /
        // 365 = 221.917 → 221.92.
        assertTrue(AppHost.shows(page.findViewById(R.id.tv_dialog_profit), "98.63~221.92"));
    }

    @Test
    public void aHeldFloatingRateProductsInfoAndItsServiceProtocol() throws Exception {
        AppHost.logIn();
        Activity home = openFinancialHome();
        home.findViewById(R.id.btn_right).performClick();
        // On the assets tab, the count of held floating products marks that tab as loaded.
        AppHost.idleUntil(() -> AppHost.shows(home.findViewById(R.id.tv_float), "1笔持有中"), 5000);
        home.findViewById(R.id.ll_float_container).performClick();
        Activity held = AppHost.follow(home, 5000);
        assertEquals(FinancialTermActivity.class, held.getClass());
        View rows = held.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益") != null, 5000);
        View row = AppHost.rowShowing(rows, R.id.tv_title, "沪深300浮动收益");
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_left1), "20000.00"));
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_right1), "+3.25%"));
        // 距还款日 counts from today to its payDate 2027-03-23, its info's 距到期 to its profitEndDay 2027-03-20.
        LocalDate today = LocalDate.now();
        // The expected day count is worked out at run time, since it drops by one each day.
        assertTrue(AppHost.shows(row.findViewById(R.id.tv_right2), ChronoUnit.DAYS.between(today, LocalDate.of(2027, 3, 23)) + "天"));

        row.performClick();
        Activity info = AppHost.follow(held, 5000);
        assertEquals(FinancialFloatInfoActivity.class, info.getClass());
        AppHost.idleUntil(() -> AppHost.shows(info.findViewById(R.id.tv_money), "20000.00"), 5000);
        // The info page counts to the profit end day rather than the pay date, so its figure is
        // three days smaller than the row's.
        assertTrue(AppHost.shows(info.findViewById(R.id.tv_profit_calc_time), "距到期还有" + ChronoUnit.DAYS.between(today, LocalDate.of(2027, 3, 20)) + "天"));
        // A floating product's expected profit is not shown yet; a fixed text takes its place.
        assertTrue(AppHost.shows(info.findViewById(R.id.tv_expected_profit), "此收益尚未揭晓"));
        assertTrue(AppHost.shows(info.findViewById(R.id.tv_buy_time), "2026-12-01") && AppHost.shows(info.findViewById(R.id.tv_redemption_time), "2027-03-23"));
        assertTrue(AppHost.shows(info.findViewById(R.id.tv_service_name), "沪深300浮动收益服务协议"));

        info.findViewById(R.id.service_container).performClick();
        Activity protocol = AppHost.follow(info, 5000);
        assertEquals(FinancialProtocolActivity.class, protocol.getClass());
        View agreements = protocol.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(protocol.findViewById(R.id.tv_header_sum), "20000.00"), 5000);
        assertTrue(AppHost.shows(protocol.findViewById(R.id.tv_header_title), "加入总金额"));
        // The joined record is found by its time in tv_left1, and its amount matches the header's
        // total.
        View joined = AppHost.rowShowing(agreements, R.id.tv_left1, "2026-12-05 10:20");
        assertTrue(AppHost.shows(joined.findViewById(R.id.tv_left2), "20000.00"));
    }

    @Test
    @Config(qualifiers = "de-rDE") // a device that writes decimal commas
    public void aProductsProfitCalculatorOnADeviceWritingDecimalCommas() throws Exception {
        AppHost.logIn();
        Activity home = openFinancialHome();
        View list = home.findViewById(R.id.dataListView);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "月月盈30天") != null, 5000);
        AppHost.rowShowing(list, R.id.tv_title, "月月盈30天").performClick();
        Activity product = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(product.findViewById(R.id.tv_timeLimit), "期限30天"), 5000);
        product.findViewById(R.id.iv_calculator).performClick();
        // 10000 for its 30 days at 6.80% and its 0.5% bonus.
        ((EditText) product.findViewById(R.id.et_money)).setText("10000");
        // The rates add up to 6.80% + 0.50% = 7.30%, and 10000 × 7.30% × 30 / 365 = 60.00 exactly.
        // The expected text keeps a decimal point although the locale writes commas, and describe
        // is the failure message.
        assertTrue(AppHost.describe(product.findViewById(R.id.tv_dialog_profit)), AppHost.shows(product.findViewById(R.id.tv_dialog_profit), "60.00"));
    }

    /** Starts the app and taps the first tab's second banner; the financial home it opens. */
    static Activity openFinancialHome() throws Exception {
        // The started activity is the tab group, whose current activity is the tab shown first.
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        Activity find = group.getCurrentActivity();
        // The carousel is given a longer limit than the other waits.
        AppHost.idleUntil(() -> find.findViewById(R.id.carousel_find_main) != null, 8000);
        // The carousel's first child is the ViewPager that holds the banners.
        ViewPager pager = (ViewPager) ((ViewGroup) find.findViewById(R.id.carousel_find_main)).getChildAt(0);
        // At least two banner pages must exist before the second one is selected.
        AppHost.idleUntil(() -> pager.getChildCount() > 1, 5000);
        pager.setCurrentItem(1);
        // The second banner is shown, then clicked; the assertion below checks it opened the
        // financial home.
        pager.getChildAt(1).performClick();
        Activity home = AppHost.follow(find, 5000);
        assertEquals(FinancialHomeActivity.class, home.getClass());
        return home;
    }
}
