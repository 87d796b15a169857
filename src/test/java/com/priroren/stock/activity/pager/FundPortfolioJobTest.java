package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.host.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A fund portfolio: the fund shop's 精选组合 row opens the portfolio (fund/api/other003.ashx, its
 * record of fund/portfolios.json by fid), with
 * its returns and holdings, whose 调仓 row lists its adjustments (fund/fundapp/adjustinfo.ashx) and
 * whose net value its 历史净值 (fund/api/historynetval.ashx, from fund/portfolionavs.json). 热门活动's 智能组合
 * (android.toFundSmartGroup) lists the combined portfolios by a period's return (fund/grouplist001.ashx,
 * from fund/groups.json by type; none by 年化收益, its sort menu left to pick another), whose row opens one; its link to an expert's portfolio
 * (android.goFundPortfolioDetails) opens it too, and its 调仓 the adjustments, whose fund opens the
 * record of its trade (fund/historyitem.ashx).
 * Another user's: an expert's page (api/userpages.json) lists his 基金组合 (target 40), which opens
 * FundPortfolioActivity (fund/api/other001.ashx@aid=4200101), its holdings by fund type and its period
 * chart (fund/api/drawingdata.ashx, from fund/drawings.json by aid and type). One's own:
 * the virtual account's 修改组合信息 renames it (fund/settitleadvice.ashx, a name too short refused),
 * which the account's title (fund/api/account.ashx) and the edit's advice (fund/gettitleadvice.ashx)
 * then show. An authenticated user's 模拟基金 (fund/fundfind001.ashx@usertoken=…) lists his portfolios
 * (fund/fundgroup.ashx), whose 创建组合 creates one (fund/creategroup.ashx, kept) and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FundPortfolioJobTest {

    @Test
    public void aPortfolioShowsItsHoldingsAndAdjustments() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "稳健增长组合"), 10000);
        ((ViewGroup) shop.findViewById(R.id.list_unite_container)).getChildAt(0).performClick();
        Activity portfolio = AppHost.follow(shop, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shop);
        View page = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "稳健增长组合(G1001)"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "60.00%") && AppHost.shows(page, "40.00%")
                && AppHost.shows(page, "+15.32%") && AppHost.shows(page, "购买"));

        portfolio.findViewById(R.id.iv_line1).performClick();
        View adjust = AppHost.follow(portfolio, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(adjust, "2026-10-08"), 10000);
        assertTrue(AppHost.describe(adjust), AppHost.shows(adjust, "调仓记录"));

        portfolio.findViewById(R.id.value_container).performClick();
        View navs = AppHost.follow(portfolio, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(navs, "2026-12-10"), 10000);
        assertTrue(AppHost.describe(navs), AppHost.shows(navs, "历史净值") && AppHost.shows(navs, "1.1484")
                && AppHost.shows(navs, "-0.18%"));
    }

    @Test
    public void theHotPagesSmartPortfoliosSortAndOpenOne() throws Exception {
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.toFundSmartGroup()"));
        web.toFundSmartGroup();
        Activity unite = AppHost.follow(web, 5000);
        View root = unite.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "稳健增长组合"), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, "智能组合") && AppHost.shows(root, "成立以来")
                && AppHost.shows(root, "1000元起购"));

        // Its sort by 年化收益 finds none: the notice shows, and the sort menu stays to pick another.
        AppHost.tap(unite.findViewById(R.id.tv_menu_right));
        AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "年化收益").performClick();
        AppHost.idleUntil(() -> AppHost.shows(root, "暂时没有智能组合记录"), 10000);
        assertTrue(AppHost.describe(root), !AppHost.shows(root, "稳健增长组合") && AppHost.seen(unite.findViewById(R.id.tv_menu_right)));

        // Its sort by 近一月 asks again: the portfolios' returns of the last month.
        AppHost.tap(unite.findViewById(R.id.tv_menu_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.text(popup.getContentView(), "近一月").performClick();
        // Both portfolios are on the screen already: the answer has come once their rows name the period.
        AppHost.idleUntil(() -> {
            View row = AppHost.rowShowing(root, R.id.tv_right1, "科技进取组合");
            return row != null && AppHost.shows(row, "近一月");
        }, 10000);
        View first = AppHost.rowShowing(root, R.id.tv_right1, "科技进取组合");
        assertTrue(AppHost.describe(first), AppHost.shows(first, "近一月") && AppHost.shows(first, "2000元起购"));

        // Each portfolio listed opens its own: 科技进取组合's (fund/api/other003.ashx, its record of fund/portfolios.json).
        first.performClick();
        Activity portfolio = AppHost.follow(unite, 5000);
        View page = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "科技进取组合(G1002)"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "恒信科技股票\n000102") && AppHost.shows(page, "60.00%")
                && AppHost.shows(page, "+9.86%"));
    }

    @Test
    public void theHotPagesPortfolioLinkOpensItsAdjustments() throws Exception {
        WebActivity web = WebPageJobTest.openHotActivity();
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains("android.goFundPortfolioDetails('9200101','G1001')"));
        web.goFundPortfolioDetails("9200101", "G1001");
        Activity portfolio = AppHost.follow(web, 5000);
        View page = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "稳健增长组合(G1001)"), 10000);
        portfolio.findViewById(R.id.iv_line1).performClick();
        Activity adjust = AppHost.follow(portfolio, 5000);
        assertEquals(FundAdjustListActivity.class, adjust.getClass());
        View rows = adjust.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(rows, "2026-10-08"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "调仓记录"));
        // A tap on the date's row opens that adjustment's funds.
        ((View) AppHost.text(rows, "2026-10-08").getParent()).performClick();
        AppHost.idleUntil(() -> AppHost.shows(rows, "30.00%→40.00%"), 5000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "安泰稳健债券") && AppHost.shows(rows, "四季度调仓：增配债券，降低波动"));

        // A fund of it opens the record of its trade (fund/historyitem.ashx, the historyID's record):
        // 远航成长混合 was sold down.
        AppHost.rowShowing(rows, R.id.tv_title, "远航成长混合").performClick();
        Activity trade = AppHost.follow(adjust, 5000);
        View record = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(record, "5577.87份"), 10000);
        assertTrue(AppHost.describe(record), AppHost.shows(trade.findViewById(R.id.tv_title), "远航成长混合")
                && AppHost.shows(trade.findViewById(R.id.tv_title_tips), "卖出"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the expert page's third portfolio row lies below a short screen
    public void anExpertsFundPortfolioShowsItsHoldings() throws Exception {
        Activity search = ExpertJobTest.tapExpertFound("老司机", "港股老司机");
        Activity expert = AppHost.follow(search, 5000);
        View page = expert.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "稳健增长基金组合"), 10000);
        ((View) AppHost.text(page, "稳健增长基金组合").getParent()).performClick();

        Activity portfolio = AppHost.follow(expert, 5000);
        assertEquals(FundPortfolioActivity.class, portfolio.getClass());
        View shown = portfolio.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(shown, "远航成长混合"), 10000);
        assertTrue(AppHost.describe(shown), AppHost.shows(shown, "稳健增长基金组合") && AppHost.shows(shown, "股债均衡，每季再平衡")
                && AppHost.shows(shown, "超过82%") && AppHost.shows(shown, "中证红利指数") && AppHost.shows(shown, "60.00%")
                && AppHost.shows(shown, "40.00%") && AppHost.seen(AppHost.text(shown, "近3月")));
        // Its period chart (fund/api/drawingdata.ashx) starts on 近1月, the tab highlighted once it answers.
        AppHost.idleUntil(() -> AppHost.shows(shown, "+1.26%"), 10000);
        assertTrue(AppHost.describe(shown), AppHost.seen(AppHost.text(shown, "近1月涨幅")) && AppHost.seen(AppHost.text(shown, "+1.26%")));
        // The screen draws: its WaterLineView builds its drawing cache while it draws.
        AppHost.screenshot(portfolio, File.createTempFile("portfolio", ".png")).deleteOnExit();
    }

    @Test
    public void renamingOnesVirtualPortfolioShowsInItsTitle() throws Exception {
        Activity home = FundFindJobTest.openVirtualHome();
        TextView title = home.findViewById(R.id.tv_titleName);
        AppHost.idleUntil(() -> "基金模拟账户".contentEquals(title.getText()), 10000);
        Activity edit = openEdit(home);
        EditText name = edit.findViewById(R.id.et_groupName);
        EditText advice = edit.findViewById(R.id.et_groupTips);
        AppHost.idleUntil(() -> "以指数基金为主，长期持有".contentEquals(advice.getText()), 10000);
        assertEquals("基金模拟账户", name.getText().toString());
        name.requestFocus();
        name.setText("稳");
        assertEquals("组合名至少2个汉字/4个英文", ShadowToast.getTextOfLatestToast());
        name.setText("稳健养老组合");
        advice.setText("股债均衡");
        edit.findViewById(R.id.fund_titleShareBtn).performClick();
        AppHost.idleUntil(() -> "组合信息修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(edit.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppHost.idleUntil(() -> "稳健养老组合".contentEquals(title.getText()), 10000);
        assertEquals("稳健养老组合", title.getText().toString());

        // Edited again: the advice reads back as written; the old name put back for the other tests.
        Activity again = openEdit(home);
        EditText written = again.findViewById(R.id.et_groupTips);
        AppHost.idleUntil(() -> "股债均衡".contentEquals(written.getText()), 10000);
        ((EditText) again.findViewById(R.id.et_groupName)).setText("基金模拟账户");
        again.findViewById(R.id.fund_titleShareBtn).performClick();
        AppHost.idleUntil(again::isFinishing, 10000);
    }

    @Test
    public void anAuthenticatedUserCreatesAPortfolio() throws Exception {
        AppHost.logIn("9100777", "股友9100777", "f27a0c5e9d8b4613");
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "模拟基金"), 10000);
        ((View) AppHost.text(root, "模拟基金").getParent()).performClick();
        Activity mine = AppHost.follow(shop, 5000);
        assertEquals(FundAuthVirtualListActivity.class, mine.getClass());
        View list = mine.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(list, "基金模拟账户"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "持仓 2只") && !AppHost.shows(list, "养老组合"));

        mine.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity create = AppHost.follow(mine, 5000);
        assertEquals("创建组合", ((TextView) create.findViewById(R.id.tv_titleName)).getText().toString());
        ((EditText) create.findViewById(R.id.et_groupName)).setText("养老组合");
        ((EditText) create.findViewById(R.id.et_groupTips)).setText("定投指数基金");
        create.findViewById(R.id.fund_titleShareBtn).performClick();
        Activity created = AppHost.follow(create, 10000);
        assertEquals(FundVirtualHomeActivity.class, created.getClass());
        created.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        AppHost.idleUntil(() -> AppHost.shows(list, "养老组合"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "建议 定投指数基金"));
    }

    /** The virtual account's title button opens a popup whose 修改组合信息 opens the edit. */
    private static Activity openEdit(Activity home) throws Exception {
        home.findViewById(R.id.fund_titleShareBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pop_select2).performClick();
        return AppHost.follow(home, 5000);
    }
}
