package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * One fund: a row of the fund shop's ranking opens the fund's page (fquote/OPF/nopfquotedata.ashx,
 * nopfbasicinfo.ashx: the fund's records of fund/funds.json, kinds.json and basics.json), its chart
 * the net values of the period chosen (fund/curves.json by code and type), whose 历史净值 tab lists its NAVs (nopfphinfo.ashx, from fund/navs.json),
 * and whose 更多 all of them, whose manager row opens the manager (nopfmanager.ashx) and whose
 * 基金档案 the profile, the dividends and the notices (nopfbasicinfo.ashx with mtype 3, from
 * fund/profiles.json, bonuses.json, notices.json); a fund with two managers lists them; the shop's
 * companies and its 基金公司 list open a company with its funds (mtype 2, from fund/companies.json); its
 * 历史表现 (mtype 0, from fund/appearances.json) ranks it among its type, whose 更多 lists that type's funds.
 * A new fund's debut, from the 热门活动 page's android.toFundDebutDetail, shows its subscription
 * (stock/opf/newsale.ashx@fundcode=000106).
 */
@RunWith(RobolectricTestRunner.class)
public class FundDetailJobTest {

    @Test
    @Config(qualifiers = "h1200dp") // the seven NAVs of 历史净值 laid out at once
    public void aFundsPageShowsItsNavHistoryManagerAndProfile() throws Exception {
        Activity shop = tapHengxinInTheShop();
        Activity detail = AppHost.follow(shop, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shop);
        View page = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "2.3410") && AppHost.shows(page, "王恒信"), 10000);
        // 近三月收益: the fund's own return of the last three months, as the shop's ranking gives it.
        assertTrue(AppHost.describe(page), AppHost.shows(page, "高风险") && AppHost.shows(page, "恒信基金")
                && AppHost.shows(page, "+8.15"));
        // The chart: the fund's net values of the period (近一月, then 近一年), dated, the last its 2.3410,
        // drawn by views as tall as the frame that the code sizes.
        assertEquals("2026-11-11 23 2026-12-11 23410", chart(detail));
        View curve = detail.findViewById(R.id.timeImageView);
        assertEquals(detail.findViewById(R.id.imageFrameLayout).getHeight(), curve.getHeight());
        AppHost.tap(detail.findViewById(R.id.yearBtnText));
        AppHost.idleUntil(() -> chart(detail).startsWith("2025-12-11"), 10000);
        assertEquals("2025-12-11 262 2026-12-11 23410", chart(detail));

        detail.findViewById(R.id.historyValue).performClick();
        View navs = detail.findViewById(R.id.historyDataLayout);
        AppHost.idleUntil(() -> AppHost.shows(navs, "2026-12-10"), 10000);
        assertTrue(AppHost.describe(navs), AppHost.shows(navs, "2.3121") && AppHost.shows(navs, "-0.42%")
                && !AppHost.shows(navs, "2026-12-03"));
        FundFindJobTest.tap(AppHost.text(navs, "更多"));
        View history = AppHost.follow(detail, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(history, "2026-12-03"), 10000);
        assertTrue(AppHost.describe(history), AppHost.shows(history, "历史净值") && AppHost.shows(history, "累计净值")
                && AppHost.shows(history, "-1.02%"));

        detail.findViewById(R.id.fundManagerLayout).performClick();
        View manager = AppHost.follow(detail, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(manager, "王恒信"), 10000);
        assertTrue(AppHost.describe(manager), AppHost.shows(manager, "2019-03-18") && AppHost.shows(manager, "1268人看好"));

        detail.findViewById(R.id.fundProfileLayout).performClick();
        View profile = AppHost.follow(detail, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(profile, "恒信科技股票型证券投资基金"), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "基本概况") && AppHost.shows(profile, "2019-03-18"));
        ViewPager tabs = profile.findViewById(R.id.pager);
        // 资产配置: the holdings' table (its own answer, not the profile's lines, which it can't lay out),
        // beside a table that has no headers.
        tabs.setCurrentItem(1);
        AppHost.idleUntil(() -> AppHost.shows(profile, "中芯国际"), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "占净值比") && AppHost.shows(profile, "8.52%"));
        tabs.setCurrentItem(2);
        AppHost.idleUntil(() -> AppHost.shows(profile, "0.0850元"), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "权益登记日") && AppHost.shows(profile, "2025-06-19"));
        tabs.setCurrentItem(3);
        AppHost.idleUntil(() -> AppHost.shows(profile, "恒信科技股票型证券投资基金分红公告"), 10000);
        assertTrue(AppHost.describe(profile), AppHost.shows(profile, "2026-10-25"));
    }

    @Test
    public void aFundsProfileTurnedStillShowsEachTab() throws Exception {
        Activity shop = tapHengxinInTheShop();
        Activity detail = AppHost.follow(shop, 5000);
        AppHost.idleUntil(() -> AppHost.shows(detail.getWindow().getDecorView(), "王恒信"), 10000);
        detail.findViewById(R.id.fundProfileLayout).performClick();
        Activity profile = AppHost.follow(detail, 5000);
        AppHost.idleUntil(() -> AppHost.shows(profile.getWindow().getDecorView(), "恒信科技股票型证券投资基金"), 10000);
        // The phone turned on 基金档案: Android builds the screen again and its pager restores its pages.
        profile.recreate();
        AppHost.idleUntil(() -> ActivityNavigator.currentActivity != profile, 5000);
        View page = ActivityNavigator.currentActivity.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "恒信科技股票型证券投资基金"), 10000);
        ViewPager tabs = page.findViewById(R.id.pager);
        tabs.setCurrentItem(1);
        AppHost.idleUntil(() -> AppHost.shows(page, "中芯国际"), 10000);
        tabs.setCurrentItem(2);
        AppHost.idleUntil(() -> AppHost.shows(page, "0.0850元"), 10000);
        tabs.setCurrentItem(3);
        AppHost.idleUntil(() -> AppHost.shows(page, "恒信科技股票型证券投资基金分红公告"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "基本概况") && AppHost.shows(page, "8.52%")
                && AppHost.shows(page, "2025-06-19") && AppHost.shows(page, "2026-10-25"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the 历史表现 rows and their 更多 laid out at once
    public void aFundsPerformanceRanksItAmongItsType() throws Exception {
        Activity shop = tapHengxinInTheShop();
        Activity detail = AppHost.follow(shop, 5000);
        View rows = detail.findViewById(R.id.historyDataLayout);
        AppHost.idleUntil(() -> AppHost.shows(rows, "今年以来"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "+8.15%") && AppHost.shows(rows, "/1790"));
        ViewGroup table = (ViewGroup) rows;
        AppHost.tap(table.getChildAt(table.getChildCount() - 1).findViewById(R.id.moreFundLayout));
        Activity ranking = AppHost.follow(detail, 5000);
        View page = ranking.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "000102"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "股票型") && AppHost.shows(page, "恒信科技股票")
                && !AppHost.shows(page, "远航成长混合"));
        // 月排行: each fund's own return of the last month, 恒信科技股票's +3.42% as its 历史表现 gave it.
        AppHost.tap(AppHost.text(page, "月排行"));
        AppHost.idleUntil(() -> AppHost.shows(page, "+3.42%"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "+3.42%") && AppHost.shows(page, "+5.10%"));
        // 年排行, then 今年以来 before 年排行's list came: each period's page lists its own returns.
        AppHost.text(page, "年排行").performClick();
        AppHost.text(page, "今年以来").performClick();
        AppHost.idleUntil(() -> AppHost.shows(page, "+20.05%") && AppHost.shows(page, "+18.62%"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "+20.05%") && AppHost.shows(page, "+18.62%"));
    }

    /** 基金超市's ranking with 恒信科技股票 tapped: the shop, which opens the fund's page. */
    private static Activity tapHengxinInTheShop() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "混合型"), 10000);
        ListView list = FundFindJobTest.listIn(root);
        list.setSelection(1);
        AppHost.idleUntil(() -> FundFindJobTest.ranked(list, "恒信科技股票") != null, 10000);
        FundFindJobTest.ranked(list, "恒信科技股票").performClick();
        return shop;
    }

    /** The fund page's chart: its first date, its number of points, its last date and net value. */
    private static String chart(Activity detail) {
        try {
            Field field = SystemBasicImageActivity.class.getDeclaredField("entityData");
            field.setAccessible(true);
            IEntityData points = (IEntityData) field.get(detail);
            if (points == null || points.size() == 0) return "";
            IElementData last = points.elementAt(points.size() - 1);
            return points.elementAt(0).getTimestamp() + " " + points.size() + " " + last.getTimestamp() + " " + last.getClose();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNewFundsDebutShowsItsSubscription() throws Exception {
        WebActivity web = WebPageJobTest.openHotActivity();
        String call = "android.toFundDebutDetail('9000106','000106','远航新兴产业混合','19')";
        assertTrue(WebPageJobTest.load(web, "/activity/hot.html?s=").contains(call));
        web.toFundDebutDetail("9000106", "000106", "远航新兴产业混合", "19");
        View page = AppHost.follow(web, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "认购截止"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "远航新兴产业混合") && AppHost.shows(page, "12-17")
                && AppHost.shows(page, "0.12%") && AppHost.shows(page, "张远航"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the company's funds and its 更多基金 below its header, laid out at once
    public void fundCompaniesListTheirFunds() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "混合型"), 10000);
        ListView list = FundFindJobTest.listIn(root);
        list.setSelection(list.getCount() - 1);
        AppHost.idleUntil(() -> AppHost.shows(list, "远航基金"), 10000);
        FundFindJobTest.tap(AppHost.text(list, "远航基金"));
        Activity company = AppHost.follow(shop, 5000);
        View page = company.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "远航基金管理有限公司成立于2003年，管理公募基金32只。"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "安泰稳健债券") && !AppHost.shows(page, "日日盈货币A"));
        FundFindJobTest.tap(AppHost.text(page, "更多基金"));
        AppHost.idleUntil(() -> AppHost.shows(page, "日日盈货币A"), 5000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "2.25%") && !AppHost.shows(page, "更多基金"));

        shop.findViewById(R.id.moreCompanyLayout).performClick();
        Activity companies = AppHost.follow(shop, 5000);
        View grid = companies.getWindow().getDecorView();
        assertTrue(AppHost.describe(grid), AppHost.shows(grid, "远航基金"));
        FundFindJobTest.tap(AppHost.text(grid, "恒信基金"));
        View other = AppHost.follow(companies, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(other, "中证红利指数"), 10000);
        assertTrue(AppHost.describe(other), AppHost.shows(other, "恒信基金") && AppHost.shows(other, "-0.42%"));
    }

    @Test
    public void aFundWithTwoManagersListsThem() throws Exception {
        Activity shop = FundFindJobTest.openFundShop();
        View root = shop.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "指数型"), 10000);
        ListView list = FundFindJobTest.listIn(root);
        View index = AppHost.text(root, "指数型");
        AppHost.reveal(index);
        AppHost.tap(index);
        list.setSelection(list.getCount() - 1);
        AppHost.idleUntil(() -> FundFindJobTest.ranked(list, "中证红利指数") != null, 10000);
        FundFindJobTest.ranked(list, "中证红利指数").performClick();
        Activity detail = AppHost.follow(shop, 5000);
        View page = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "李红利 陈指数"), 10000);
        detail.findViewById(R.id.fundManagerLayout).performClick();
        Activity managers = AppHost.follow(detail, 5000);
        View rows = managers.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(rows, "陈指数"), 10000);
        assertTrue(AppHost.describe(rows), AppHost.shows(rows, "李红利") && AppHost.shows(rows, "+12.75%")
                && AppHost.shows(rows, "2020-05-06"));
        AppHost.tap(AppHost.rowShowing(rows, R.id.managerName, "陈指数"));
        View manager = AppHost.follow(managers, 5000).getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(manager, "统计学硕士，专注量化增强策略。"), 10000);
        assertTrue(AppHost.describe(manager), AppHost.shows(manager, "陈指数") && !AppHost.shows(manager, "李红利"));
    }
}
