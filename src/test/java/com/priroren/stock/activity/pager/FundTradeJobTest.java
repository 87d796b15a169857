package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The logged-in user's fund account (发现's banner 基金账户) holds 易方达消费行业 (110022): buying more,
 * selling part (the sale form then offers the rest, and the whole again once 交易记录's 撤单 revokes
 * the sale) and converting part to 易方达价值成长 (a wrong trade password refused, its 重试 asking again),
 * each with the trade password, opens the order's
 * record, and the holding's detail (详情) then lists the order among its trades, placed today; a buy
 * paid from 现金宝 takes its amount off 现金宝, and its 撤单 gives it back and takes its payment off
 * 现金宝's 记录. A fund not held,
 * found by the fund shop's 基金查询, opens its buy form from its page's 申购. The trade password that
 * 密码管理's 修改交易密码 changed (its old one the orders' 135790) is the one that the orders then take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall screen: the account's rows are laid out
public class FundTradeJobTest {

    @Test
    public void buyingShowsTheOrderInTheHolding() throws Exception {
        Activity home = openFundAccount();
        holding(home).findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);
        assertEquals("实盘-基金购买", text(buy, R.id.tv_titleName));
        assertEquals("单笔限额 5万, 单日限额 20万", text(buy, R.id.bankTailNo));
        assertEquals("手续费：1.50% 0.15%", text(buy, R.id.tv_fee_tips));

        Activity record = submit(buy, "2700");
        assertEquals("买入申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());
        View detail = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "买入申请已受理"), 5000);
        assertEquals("易方达消费行业", text(record, R.id.tv_title));
        assertEquals("买入", text(record, R.id.tv_title_tips));
        assertEquals("2,700.00元", text(record, R.id.tv_money));
        assertTrue(AppHost.describe(detail), text(record, R.id.tv_first_down).startsWith(today() + " "));

        assertTrue(showsTrade(home, record, "买入", "2,700.00"));
    }

    @Test
    public void payingFromTheCashAccountIsChosenOnTheBankRow() throws Exception {
        Activity home = openFundAccount();
        holding(home).findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);

        // The bank row lists the card and 现金宝 with what each may pay.
        buy.findViewById(R.id.selectBankLayout).performClick();
        Activity channels = AppHost.follow(buy, 5000);
        View list = channels.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.tv_title, "现金宝") != null, 5000);
        assertEquals("选择付款方式", text(channels, R.id.tv_titleName));
        assertTrue(AppHost.shows(AppHost.rowShowing(list, R.id.tv_title, "招商银行（尾号9100）"), "单笔限额 5万, 单日限额 20万"));
        AppHost.rowShowing(list, R.id.tv_title, "现金宝").performClick();
        assertTrue(channels.isFinishing());
        shadowOf(buy).receiveResult(channels.getIntent(), shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(buy);
        assertEquals("现金宝", text(buy, R.id.bankName));
        assertEquals("可用金额 5000.00元", text(buy, R.id.bankTailNo));

        // More than 现金宝 holds is refused.
        EditText money = buy.findViewById(R.id.edit_money);
        money.requestFocus();
        money.setText("6000");
        shadowOf(buy).setCurrentFocus(money);
        buy.findViewById(R.id.fund_submit).performClick();
        assertEquals("现金宝可用金额不足，请使用银行卡", text(buy, R.id.tv_err_title));

        // 1200 is paid from it: the account's 现金宝 then holds 3,800.00.
        AppHost.idle(1000); // a second tap within a second is dropped
        submit(buy, "1200").finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> AppHost.shows(AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝"), "3,800.00"), 5000);

        // Its 撤单 in 交易记录 gives the 1,200.00 back to 现金宝.
        revoke(home, "1,200.00元");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> AppHost.shows(AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝"), "5,000.00"), 5000);
        assertTrue(AppHost.shows(AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝"), "5,000.00"));

        // 现金宝's 记录 no longer lists the revoked buy's payment.
        AppHost.tap(AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "现金宝"));
        Activity cash = AppHost.follow(home, 5000);
        AppHost.tap(cash.findViewById(R.id.fund_titleShareBtn));
        View moves = AppHost.follow(cash, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(moves, "+3,000.00"), 5000);
        assertFalse(AppHost.describe(moves), AppHost.shows(moves, "-1,200.00"));
    }

    /** 交易记录's 撤单 of the order whose row shows that amount, with the trade password; back to the account. */
    private static void revoke(Activity home, String amount) throws Exception {
        home.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity records = AppHost.follow(home, 5000);
        View orders = records.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.rowShowing(orders, R.id.tv_money, amount) != null, 5000);
        AppHost.tap(AppHost.rowShowing(orders, R.id.tv_money, amount).findViewById(R.id.btn_operate));
        password("135790");
        AppHost.idleUntil(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        records.finish();
    }

    @Test
    public void sellingShowsTheOrderInTheHolding() throws Exception {
        Activity home = openFundAccount();
        holding(home).findViewById(R.id.sellBtn).performClick();
        Activity sell = AppHost.follow(home, 5000);
        EditText shares = sell.findViewById(R.id.edit_money);
        AppHost.idleUntil(() -> "最多可卖3952.00份".contentEquals(shares.getHint()), 5000);
        assertEquals("实盘-基金卖出", text(sell, R.id.tv_titleName));
        assertEquals("转回至银行卡", text(sell, R.id.bankTailNo));

        Activity record = submit(sell, "1100");
        assertEquals("卖出申请已提交", ShadowToast.getTextOfLatestToast());
        View detail = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "卖出申请已受理"), 5000);
        assertTrue(AppHost.shows(detail, "资金到账") && AppHost.shows(detail, "1,100.00份"));

        // The sale form then offers the rest.
        record.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        holding(home).findViewById(R.id.sellBtn).performClick();
        Activity again = AppHost.follow(home, 5000);
        EditText rest = again.findViewById(R.id.edit_money);
        AppHost.idleUntil(() -> "最多可卖2852.00份".contentEquals(rest.getHint()), 5000);

        assertTrue(showsTrade(home, again, "卖出", "1,100.00"));

        // Its 撤单 in 交易记录 gives the shares back: the sale form offers the whole holding again.
        revoke(home, "1,100.00份");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        holding(home).findViewById(R.id.sellBtn).performClick();
        EditText whole = AppHost.follow(home, 5000).findViewById(R.id.edit_money);
        AppHost.idleUntil(() -> "最多可卖3952.00份".contentEquals(whole.getHint()), 5000);
        assertEquals("最多可卖3952.00份", String.valueOf(whole.getHint()));
    }

    @Test
    public void convertingShowsTheOrderInTheHolding() throws Exception {
        Activity home = openFundAccount();
        holding(home).findViewById(R.id.transformBtn).performClick();
        Activity search = AppHost.follow(home, 5000);
        View funds = search.findViewById(R.id.myStockListLayout);
        AppHost.idleUntil(() -> AppHost.shows(funds, "易方达价值成长"), 5000);
        assertFalse("加载中... still shown", ShadowDialog.getLatestDialog().isShowing());
        View target = (View) AppHost.text(funds, "易方达价值成长").getParent();
        AppHost.tap(AppHost.text(target, "转换"));
        Activity convert = AppHost.follow(search, 5000);
        AppHost.idleUntil(() -> "3952.00".equals(text(convert, R.id.tv_fund_available)), 5000);
        assertEquals("基金实盘-转换", text(convert, R.id.tv_titleName));
        assertEquals("易方达消费行业", text(convert, R.id.edit_fund_out));
        assertEquals("易方达价值成长", text(convert, R.id.edit_fund_in));
        // The tips line opens its rule, for these two funds (gettrafundinfo's bottomalert).
        AppHost.tap(convert.findViewById(R.id.tv_type_tips));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(card), AppHost.seen(AppHost.text(card, "易方达消费行业转易方达价值成长：交易日15:00前提交的转换按当日（T日）"
                + "净值确认，15:00后提交的按下一交易日净值确认；转入份额T+1日确认后可查询。")));
        AppHost.tap(card.findViewById(R.id.submitBtn));

        EditText shares = convert.findViewById(R.id.edit_money_count);
        shares.setText("640");
        AppHost.tap(convert.findViewById(R.id.tv_fund_submit));
        // A wrong trade password is refused (交易密码错误！); its 重试 asks for the password again.
        password("111111");
        AppHost.idleUntil(() -> AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交易密码错误！"), 5000);
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试"));
        password("135790");
        Activity record = AppHost.follow(convert, 5000);
        View detail = record.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(detail, "转换申请已受理"), 5000);
        assertEquals("易方达价值成长", text(record, R.id.tv_title_new));
        assertEquals("640.00份", text(record, R.id.tv_money));

        assertTrue(showsTrade(home, record, "转出", "640.00"));
    }

    @Test
    public void aForgottenTradePasswordIsSentToTheAccountsOwnPhone() throws Exception {
        Activity home = openFundAccount();
        holding(home).findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);
        ask(buy, "2700");
        AppHost.tap(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码"));
        Activity forgot = AppHost.follow(buy, 5000);
        assertEquals(ForgetTradePwdActivity.class, forgot.getClass());
        View screen = forgot.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(screen, "您绑定的手机号  139****0888"), 5000);
        assertTrue(AppHost.describe(screen), AppHost.shows(screen, "您绑定的手机号  139****0888"));
    }

    @Test
    public void theTradePasswordChangedInThePasswordManagerPaysTheOrder() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof MyTabActivity, 5000);
        Activity manager = PasswordJobTest.open(PasswordJobTest.open(group.getCurrentActivity(), R.id.settingLayout), R.id.pwUpdate);
        TradePasswordJobTest.change(manager, "135790", "864209");
        manager.finish();

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(group);
        group.findViewById(R.id.menuFindBtn).performClick();
        Activity home = openFundAccountPage(group);
        AppHost.idleUntil(() -> holding(home) != null, 5000);
        holding(home).findViewById(R.id.buyBtn).performClick();
        Activity buy = AppHost.follow(home, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);
        ask(buy, "2700");
        password("864209");
        AppHost.follow(buy, 5000);
        assertEquals("买入申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedFundOpensItsBuyForm() throws Exception {
        Activity home = openFundAccount();
        home.findViewById(R.id.go_search).performClick();
        Activity shop = AppHost.follow(home, 5000);
        shop.findViewById(R.id.titleSearchBtn).performClick();
        Activity search = AppHost.follow(shop, 5000);
        assertEquals("基金查询", text(search, R.id.tv_titleName));
        ((EditText) search.findViewById(R.id.searchTextView)).setText("红利");
        View results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, "中证红利指数  ( 000104 )"), 5000);
        AppHost.tap(AppHost.rowShowing(results, R.id.search_stockView, "中证红利指数  ( 000104 )"));

        Activity fund = AppHost.follow(search, 5000);
        assertEquals(FundDetailsActivity.class, fund.getClass());
        // Its name in the title bar from the start, not only after a pull.
        assertTrue(AppHost.describe(fund.getWindow().getDecorView()), AppHost.seen(AppHost.text(fund.getWindow().getDecorView(), "中证红利指数(000104)")));
        fund.findViewById(R.id.buyStockBtn).performClick();
        Activity buy = AppHost.follow(fund, 5000);
        AppHost.idleUntil(() -> AppHost.shows(buy.getWindow().getDecorView(), "招商银行（尾号9100）"), 5000);
        assertEquals("实盘-基金购买", text(buy, R.id.tv_titleName));
        assertEquals("手续费：1.20% 0.12%", text(buy, R.id.tv_fee_tips));
        assertEquals("中证红利指数", text(buy, R.id.tv_fund_name));
    }

    /** The logged-in user's 基金账户 (发现's banner), once it shows his holdings. */
    static Activity openFundAccount() throws Exception {
        AppHost.logIn();
        Activity home = openFundAccountPage();
        AppHost.idleUntil(() -> AppHost.shows(home.getWindow().getDecorView(), "易方达消费行业"), 5000);
        return home;
    }

    /** 发现's third banner, 基金账户: the fund account's page, once it has answered. */
    static Activity openFundAccountPage() throws Exception {
        return openFundAccountPage((MainActivityGroup) AppHost.start());
    }

    /** The same from the app's 发现 tab. */
    private static Activity openFundAccountPage(MainActivityGroup group) throws Exception {
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity, 5000);
        Activity find = group.getCurrentActivity();
        ViewPager banners = (ViewPager) ((ViewGroup) find.findViewById(R.id.carousel_find_main)).getChildAt(0);
        AppHost.idleUntil(() -> banners.isShown() && banners.getChildCount() > 0, 10000);
        banners.setCurrentItem(2, false);
        AppHost.idle(100);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The page in view: the one at the pager's scroll.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).performClick();
        }
        Activity home = AppHost.follow(find, 5000);
        assertEquals(FundAssetNewHomeActivity.class, home.getClass());
        TextView assets = home.findViewById(R.id.tv_sum_assets);
        AppHost.idleUntil(() -> assets.getText().length() > 0, 5000);
        return home;
    }

    private static View holding(Activity home) {
        return AppHost.rowShowing(home.getWindow().getDecorView(), R.id.tv_title, "易方达消费行业");
    }

    /** Enters the amount, submits and gives the trade password: the order's record that opens. */
    static Activity submit(Activity operate, String amount) throws Exception {
        ask(operate, amount);
        password("135790");
        return AppHost.follow(operate, 5000);
    }

    /** Enters the amount and submits: the trade password dialog shows. */
    private static void ask(Activity operate, String amount) {
        EditText money = operate.findViewById(R.id.edit_money);
        money.requestFocus();
        money.setText(amount);
        shadowOf(operate).setCurrentFocus(money);
        operate.findViewById(R.id.fund_submit).performClick();
    }

    /** Types the trade password into the password dialog that is showing: its six boxes and 忘记密码 seen. */
    private static void password(String password) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.idle(100);
        SecurityPasswordEditText field = dialog.findViewById(R.id.securityPwd);
        ViewGroup boxes = (ViewGroup) field.getChildAt(1);
        assertTrue(AppHost.seen(boxes.getChildAt(0)) && AppHost.seen(boxes.getChildAt(5)) && AppHost.seen(AppHost.text(dialog, "忘记密码")));
        field.editText.setText(password);
        AppHost.idle(1000);
    }

    /** Back on the account from the record, its holding's 详情 lists a trade of this kind and sum. */
    private static boolean showsTrade(Activity home, Activity record, String kind, String sum) throws Exception {
        record.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> holding(home) != null, 5000);
        holding(home).findViewById(R.id.detailsBtn).performClick();
        Activity detail = AppHost.follow(home, 5000);
        View root = detail.getWindow().getDecorView();
        ViewGroup trades = detail.findViewById(R.id.historyListLayout);
        AppHost.idleUntil(() -> trades.getChildCount() > 1, 5000);
        for (int i = 0; i < trades.getChildCount(); i++) {
            View trade = trades.getChildAt(i);
            if (AppHost.shows(trade, today()) && AppHost.shows(trade, kind) && AppHost.shows(trade, sum)) return true;
        }
        System.out.println(AppHost.describe(trades));
        return false;
    }

    /** The day the stand-in's orders are placed: today. */
    static String today() {
        return java.time.LocalDate.now().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
