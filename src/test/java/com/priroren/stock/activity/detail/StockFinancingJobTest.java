package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.activity.pager.FinancingActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The margin and short-selling panel (融资融券) under a stock's chart: 腾讯控股 supports both
 * (its record of hkquote/quotedata/snapshots.json: isfinancial, isshortsell), 苹果 neither.
 */
@RunWith(RobolectricTestRunner.class)
public class StockFinancingJobTest {

    /** A guest sees what the stock supports and, expanded, the offer to open an account; 苹果 shows no panel. */
    @Test
    public void aGuestSeesWhatTheStockSupportsAndTheAccountOffer() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        int asked = AppHost.server().received("/nztradeproxy/client/querymargin.ashx").size();
        View page = openDetail(group, "腾讯控股", "512.50");
        View panel = page.findViewById(R.id.financeShortView);
        assertTrue(AppHost.describe(page), panel.isShown() && AppHost.shows(panel, "支持融资") && AppHost.shows(panel, "支持沽空"));
        panel.findViewById(R.id.expand_button).performClick();
        AppHost.idleUntil(() -> AppHost.shows(panel, "开通星河证券账户"), 5000);
        assertTrue(AppHost.describe(panel), AppHost.shows(panel, "全部可融资股票") && AppHost.shows(panel, "开通星河证券账户"));
        assertEquals(asked, AppHost.server().received("/nztradeproxy/client/querymargin.ashx").size());
        ((Activity) page.getContext()).finish();

        View apple = openDetail(group, "苹果", "249.10");
        assertTrue(AppHost.describe(apple), !apple.findViewById(R.id.financeShortView).isShown() && !AppHost.shows(apple, "支持融资"));
    }

    /**
     * An HK/US account holder (股友9100666, his account known from the trade tab), whose 自选 tags
     * 腾讯控股 持仓 as his broker account holds it (苹果 not), sees request 459's figures
     * (nztradeproxy/client/querymargin.ashx, the stock's record of margins.json), and
     * 全部可融资股票 opens the stocks bought on margin, by change, falling first and, tapped, rising
     * first (hkquote/quotedata/getfinancialstocklist.ashx: the records of snapshots.json marked
     * isfinancial, by market and dir), whose 小米集团-W opens at its row's price and change with its
     * own figures (no short selling) and its fund flows (hkquote/quotedata/fundsflows.json).
     */
    @Test
    public void anAccountHolderSeesTheMarginFiguresAndTheMarginStocks() throws Exception {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuBbsBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof TradeTabActivity, 5000);
        AppHost.idle(1500); // the tab's openinfo answer: the account 80126688
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        View watchlist = group.getCurrentActivity().findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.rowShowing(watchlist, R.id.name_code_tv, "腾讯控股") != null
                && AppHost.seen(AppHost.rowShowing(watchlist, R.id.name_code_tv, "腾讯控股").findViewById(R.id.stock_sign_img)), 10000);
        TextView held = AppHost.rowShowing(watchlist, R.id.name_code_tv, "腾讯控股").findViewById(R.id.stock_sign_img);
        assertTrue(AppHost.describe(watchlist), AppHost.seen(held) && "持仓".contentEquals(held.getText())
                && !AppHost.seen(AppHost.rowShowing(watchlist, R.id.name_code_tv, "苹果").findViewById(R.id.stock_sign_img)));
        View page = openDetail(group, "腾讯控股", "512.50");
        View panel = page.findViewById(R.id.financeShortView);
        AppHost.idleUntil(() -> panel.isShown(), 10000);
        assertEquals("00700", AppHost.lastCall("/nztradeproxy/client/querymargin.ashx").get("symbol"));
        assertTrue(AppHost.describe(panel), AppHost.shows(panel, "可融资 · 保证金比例50%") && AppHost.shows(panel, "可沽空"));
        panel.findViewById(R.id.expand_button).performClick();
        AppHost.idleUntil(() -> AppHost.shows(panel, "最大可融资   35.80万港元"), 5000);
        assertTrue(AppHost.describe(panel), AppHost.shows(panel, "可沽空股数   2000股") && AppHost.shows(panel, "融资买入"));

        AppHost.text(panel, "全部可融资股票").performClick();
        Activity list = AppHost.follow((Activity) page.getContext(), 5000);
        assertEquals(FinancingActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "阿里巴巴"), 10000);
        View hk = (View) AppHost.rowShowing(root, R.id.tv_financing_name, "腾讯控股").getParent();
        assertEquals("美团-W 阿里巴巴 腾讯控股 小米集团-W", names(hk));
        ((View) hk.getParent()).findViewById(R.id.view_updown_rate).performClick();
        AppHost.idleUntil(() -> names(hk).startsWith("小米集团-W"), 10000);
        assertEquals("小米集团-W 腾讯控股 阿里巴巴 美团-W", names(hk));

        View row = AppHost.rowShowing(hk, R.id.tv_financing_name, "小米集团-W");
        assertTrue(AppHost.describe(row), AppHost.shows(row, "42.35") && AppHost.shows(row, "+3.80%"));
        AppHost.tap(row);
        Activity xiaomi = AppHost.follow(list, 5000);
        ViewPager pages = xiaomi.findViewById(R.id.vpStockDetail);
        View quote = ((StockDetailPagerAdapter) pages.getAdapter()).getItem(0).getView();
        View other = quote.findViewById(R.id.financeShortView);
        AppHost.idleUntil(() -> AppHost.shows(other, "可融资 · 保证金比例30%"), 10000);
        assertTrue(AppHost.describe(quote), "42.35".contentEquals(((TextView) quote.findViewById(R.id.newPrice)).getText())
                && AppHost.shows(quote, "+3.80%"));
        other.findViewById(R.id.expand_button).performClick();
        AppHost.idleUntil(() -> AppHost.shows(other, "可沽空股数   不可沽空"), 5000);
        assertTrue(AppHost.describe(other), !AppHost.shows(other, "可沽空") && AppHost.shows(other, "最大可融资   21.40万港元"));

        View fund = AppHost.text(quote.findViewById(R.id.tabSegment), "资金");
        AppHost.reveal(fund);
        AppHost.tap(fund);
        View flows = quote.findViewById(R.id.bottomPager);
        AppHost.idleUntil(() -> AppHost.shows(flows, "资金流入:4.18(亿港元)"), 10000);
        AppHost.reveal(AppHost.text(flows, "资金流入:4.18(亿港元)"));
        assertTrue(AppHost.describe(flows), AppHost.seen(AppHost.text(flows, "资金流入:4.18(亿港元)")));
    }

    /** The names of a margin list's rows, in their order. */
    private static String names(View list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView name = ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_financing_name);
            if (name != null) names.append(names.length() > 0 ? " " : "").append(name.getText());
        }
        return names.toString();
    }

    /** The quote tab's 自选 row of the stock opens its detail, whose quote page shows its price. */
    static View openDetail(MainActivityGroup group, String stock, String price) throws Exception {
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        View list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.name_code_tv, stock) != null, 10000);
        AppHost.rowShowing(list, R.id.name_code_tv, stock).performClick();
        Activity detail = AppHost.follow(quote, 5000);
        ViewPager pages = detail.findViewById(R.id.vpStockDetail);
        View page = ((StockDetailPagerAdapter) pages.getAdapter()).getItem(0).getView();
        TextView shown = page.findViewById(R.id.newPrice);
        AppHost.idleUntil(() -> price.contentEquals(shown.getText()), 10000);
        AppHost.idle(500);
        return page;
    }
}
