package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.host.AppHost;
import com.priroren.stock.image.basic.TimeImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * A stock's detail beyond its price, opened from the quote tab's 自选 list for an HK stock
 * (腾讯控股), a US stock (苹果) and an A share (贵州茅台).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesJobTest {

    /**
     * The period buttons above the chart of a stock or an index: the time-share chart, five days,
     * the day, week and month K-lines and, from 分钟's popup, a minute K-line (60, 1, 15 and 5
     * minutes); the chart draws each answer's price range (the K-lines' highest high and lowest
     * low, the time-share's range about the last close, reaching the day's high or low; five days
     * labelled from the first to the last). The stand-in computes each stock's and index's
     * time-share points and K-lines from its snapshot, the day's within its low and high.
     */
    @Test
    public void theChartDrawsEachPeriodOfTheStock() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        chartShowsEachPeriod(openDetail(quote, "腾讯控股"), "60分", "515.500 493.500 2.18%", "12/08 12/14 572.010 504.000 6.32%",
                "591.482 486.384", "621.223 493.019", "516.019 368.378", "528.099 498.003");
        chartShowsEachPeriod(openDetail(quote, "苹果"), "1分", "251.01 247.65 0.67%", "12/08 12/14 254.08 237.12 3.45%",
                "258.69 230.37", "300.05 244.27", "257.01 182.67", "10:30 250.02 248.14");
        View maotai = openDetail(quote, "贵州茅台");
        switchClearsTheChange(maotai, "1.21%");
        chartShowsEachPeriod(maotai, "15分", "1533.88 1497.12 1.21%", "12/08 12/14 1537.29 1464.13 2.44%",
                "1533.88 1401.96", "1542.40 1132.40", "2314.49 1501.91", "1533.88 1496.90");
        // An index, 恒生指数 from the HK market page's first card: its K-lines are the index's own.
        // The quote tab is shown again once the details are closed, and the answers reach it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(quote);
        ((TabLayout) quote.findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        View market = ((ViewGroup) quote.findViewById(R.id.marketViewPager)).getChildAt(0);
        ViewGroup cards = market.findViewById(R.id.headerLayout);
        AppHost.idleUntil(() -> AppHost.shows(cards, "恒生指数"), 10000);
        cards.getChildAt(0).performClick();
        chartShowsEachPeriod(quotePage(AppHost.follow(quote, 5000)), "5分", "26880.55 26314.95 1.06%",
                "12/08 12/14 28435.42 26005.28 4.46%", "27008.72 24591.27", "30864.29 22834.04", "32567.14 20405.38",
                "16:00 26880.55 26590.32");
        // 万科A, found by the search: each time-share point that its chart holds lies within the day's
        // 7.41-7.72, and the last ends at its price.
        View wanke = quotePage(searchDetail(quote, "000002", "万科A"));
        Field held = TimeImageView.class.getDeclaredField("entityData");
        held.setAccessible(true);
        View chart = wanke.findViewById(R.id.timeImageView);
        AppHost.idleUntil(() -> drawn(chart).contains("4.63%"), 10000);
        assertDrawn(chart, "8.13 7.41 4.63%");
        IEntityData points = (IEntityData) held.get(chart);
        assertTrue(points.size() + " points", points.size() >= 240);
        for (int i = 0; i < points.size(); i++) {
            IElementData point = points.elementAt(i);
            for (long price : new long[] {point.getOpen(), point.getHigh(), point.getLow(), point.getClose()}) {
                assertTrue(point.getTimestamp() + ": " + price, price >= 741 && price <= 772);
            }
        }
        assertEquals(741, points.elementAt(points.size() - 1).getClose());
    }

    /** The chart's switch (marketSwitchBtn), there to tap, starts under the chart's top-right change. */
    private static void switchClearsTheChange(View page, String change) {
        View chart = page.findViewById(R.id.timeImageView);
        AppHost.idleUntil(() -> drawn(chart).contains(change), 10000);
        ShadowLegacyCanvas canvas = drawnOn(chart);
        float bottom = Float.MAX_VALUE;
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowLegacyCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
            if (change.equals(text.text)) bottom = text.y + text.paint.getFontMetrics().descent;
        }
        View button = page.findViewById(R.id.marketSwitchBtn);
        AppHost.reveal(button);
        assertTrue(bottom + " under " + button.getTop(), AppHost.seen(button) && button.getTop() - chart.getTop() >= bottom);
    }

    private void chartShowsEachPeriod(View page, String minutes, String... texts) throws Exception {
        View chart = page.findViewById(R.id.timeImageView);
        AppHost.idleUntil(() -> drawn(chart).containsAll(words(texts[0])), 10000);
        assertDrawn(chart, texts[0]);
        int[] periods = {R.id.rt5DayBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn};
        for (int i = 0; i < periods.length; i++) {
            page.findViewById(periods[i]).performClick();
            String expected = texts[i + 1];
            AppHost.idleUntil(() -> drawn(chart).containsAll(words(expected)), 10000);
            assertDrawn(chart, expected);
        }
        page.findViewById(R.id.minuteKlBtn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.text(popup, minutes).performClick();
        AppHost.idleUntil(() -> drawn(chart).containsAll(words(texts[5])), 10000);
        assertDrawn(chart, texts[5]);
        assertEquals(minutes, AppHost.<android.widget.TextView>shown(page, R.id.klMinuteTv).getText().toString());
        ((Activity) page.getContext()).finish();
    }

    /**
     * The order book and trades beside the time-share chart (the K-lines take their room): HK and
     * US stocks show their trades (明细); the A share shows its five levels on 五档 and its trades
     * on 明细.
     */
    @Test
    public void theOrderBookAndTradesShowTheStocksAnswer() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        View page = openDetail(quote, "腾讯控股");
        assertRow(page, "16:08", "512.50", "2000");
        assertRow(page, "16:07", "512.00", "2000");
        // The K-lines take the order book's room, which the time-share chart gives back.
        View frame = page.findViewById(R.id.imageFrameLayout);
        View trade = AppHost.rowShowing(page, R.id.tradeName, "16:08");
        page.findViewById(R.id.klBtn).performClick();
        AppHost.idleUntil(() -> !trade.isShown(), 10000);
        assertTrue(frame.getWidth() + " of " + page.getWidth(), !trade.isShown() && frame.getWidth() > page.getWidth() * 9 / 10);
        page.findViewById(R.id.rtBtn).performClick();
        assertRow(page, "16:08", "512.50", "2000");
        ((Activity) page.getContext()).finish();
        page = openDetail(quote, "苹果");
        assertRow(page, "10:30", "248.40", "10000");
        ((Activity) page.getContext()).finish();
        page = openDetail(quote, "贵州茅台");
        AppHost.text(page, "五档").performClick(); // the last choice (明细, as HK and US showed) is kept
        assertRow(page, "卖1", "1530.50", "12");
        assertRow(page, "买1", "1530.20", "21");
        assertRow(page, "买5", "1529.00", "30");
        AppHost.text(page, "明细").performClick();
        assertRow(page, "15:00", "1530.20", "118");
        assertRow(page, "14:57", "1530.00", "9");
    }

    /**
     * F10 finance, the 财务 tab: a chart per statement (a bar per period, labelled by its
     * period), then on 报表 the statements' rows; a statement's header opens its report page.
     */
    @Test
    public void theFinanceTabChartsAndReportsTheStatements() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        financeShows(quote, "腾讯控股", "2025", "营业额", "3797.00亿", "2026-06-30");
        financeShows(quote, "苹果", "2026", "营业收入", "4355.00亿", "2026-09-27");
        financeShows(quote, "贵州茅台", "2025", "营业总收入", "1012.00亿", "2026中报");
        // 贵州茅台's 每股收益 in 元, 2025's as its 关键指标 read it.
        View maotai = AppHost.shown(openTab(openDetail(quote, "贵州茅台"), "财务"), R.id.recycler_view);
        View eps = AppHost.scrollToRow(maotai, R.id.tv_header_finance_title, "每股收益");
        assertEquals("单位:元", ((android.widget.TextView) eps.findViewById(R.id.tv_header_finance_subtitle)).getText().toString());
        View bars = AppHost.scrollToRow(maotai, R.id.tv_legend_name1, "每股收益").findViewById(R.id.combined_chart);
        assertTrue(entries(bars, 0).stream().anyMatch(bar -> bar.getY() == 72.6f));
        // Every stock that the search offers has its own statements (阿里巴巴's record of f10homes.json).
        View tab = openTab(quotePage(searchDetail(quote, "09988", "阿里巴巴")), "财务");
        AppHost.idleUntil(() -> AppHost.text(tab, "报表") != null, 10000);
        AppHost.text(tab, "报表").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(tab, R.id.tv_report_finance_name, "营业额") != null, 10000);
        assertEquals("5120.00亿", ((android.widget.TextView) AppHost.rowShowing(tab, R.id.tv_report_finance_name, "营业额")
                .findViewById(R.id.tv_report_finance_val)).getText().toString());
    }

    private void financeShows(QuoteNewActivity quote, String stock, String tallest, String item, String value,
                              String period) throws Exception {
        View page = openDetail(quote, stock);
        View tab = openTab(page, "财务");
        AppHost.idleUntil(() -> AppHost.shown(tab, R.id.combined_chart) != null, 10000);
        View chart = AppHost.shown(tab, R.id.combined_chart);
        List<Entry> bars = entries(chart, 0);
        assertEquals(3, bars.size());
        float most = ((Chart<?>) chart).getData().getDataSetByIndex(0).getYMax();
        assertEquals(tallest, xLabel(chart, bars.stream().filter(bar -> bar.getY() == most).findFirst().get().getX()));
        AppHost.text(tab, "报表").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(tab, R.id.tv_report_finance_name, item) != null, 10000);
        View row = AppHost.rowShowing(tab, R.id.tv_report_finance_name, item);
        assertEquals(value, ((android.widget.TextView) row.findViewById(R.id.tv_report_finance_val)).getText().toString());
        AppHost.shown(tab, R.id.layout_header).performClick(); // the first statement, 利润表
        Activity report = AppHost.follow((Activity) page.getContext(), 5000);
        View root = report.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, value), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, value) && AppHost.shows(root, period));
        report.finish();
        ((Activity) page.getContext()).finish();
    }

    /**
     * The HK stock's 利润表: a period kind (年报) picked and the next arrow tapped before its
     * answer comes, the answer shows its first period again, from which the next arrow leads on.
     */
    @Test
    public void aStatementsNewPeriodsStartFromTheFirst() throws Exception {
        View page = openDetail(startQuoteTab(), "腾讯控股");
        View tab = openTab(page, "财务");
        AppHost.idleUntil(() -> AppHost.text(tab, "报表") != null, 10000);
        AppHost.text(tab, "报表").performClick();
        AppHost.idleUntil(() -> AppHost.rowShowing(tab, R.id.tv_report_finance_name, "营业额") != null, 10000);
        AppHost.shown(tab, R.id.layout_header).performClick();
        Activity report = AppHost.follow((Activity) page.getContext(), 5000);
        android.widget.TextView period = report.findViewById(R.id.timeTitle);
        AppHost.idleUntil(() -> "2026-06-30".contentEquals(period.getText()), 10000);
        ((TabLayout) report.findViewById(R.id.tab_title)).getTabAt(1).select();
        report.findViewById(R.id.afterButton).performClick();
        assertEquals("2025-12-31", period.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the picked kind's reload
        AppHost.idleUntil(() -> "2026-06-30".contentEquals(period.getText()), 10000);
        View next = report.findViewById(R.id.afterButton);
        assertTrue(AppHost.describe(report.getWindow().getDecorView()), next.isShown()
                && !report.findViewById(R.id.beforeButton).isShown());
        AppHost.tap(next);
        assertEquals("2025-12-31", period.getText().toString());
    }

    /**
     * F10 key indicators: the 资料 tab's 关键指标 opens the stock's key indicators, a row per
     * report with its change (the first series: the HK stock's 净利率, the US stock's 净利润, the
     * A share's 每股收益), and each tab its own figures (the HK stock's 营业额 in 亿港元, the US
     * stock's 营业收入, the A share's 营业收入), the A share's by quarter or by report; the HK and US stocks' 分红派息
     * opens all their dividends, the HK stock's 机构评级 all its ratings.
     */
    @Test
    @Config(qualifiers = "h2600dp") // the rows below the pages' charts, 资料's last section
    public void theProfileTabOpensTheKeyIndicators() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        // The HK stock's and the US stock's figures those of their 财务 statements, each 同比 against the same
        // period a year before: 腾讯控股's 2026中报 净利率 +1.20% against 2025中报's 31.15%, not 2025年报's 30.34%.
        View tab = keyIndicatorsShow(quote, "腾讯控股", new String[]{"2025年报", "30.34", "+1.24%", "+1.20%"},
                "营业额", "营业额(亿港元)", "7286.00", "+10.34%");
        opens(AppHost.text(tab, "分红派息"), "每股派3.40港元", "2025-05-16");
        opens(AppHost.text(tab, "机构评级"), "摩根士丹利", "650.00");
        ((Activity) tab.getContext()).finish();
        tab = keyIndicatorsShow(quote, "苹果", new String[]{"2025财年", "1010.00", "+7.75%"},
                "营业收入", "营业收入(亿美元)", "4355.00", "+4.64%");
        opens(AppHost.text(tab, "分红派息"), "每股派0.25美元", "2025-11-10");
        ((Activity) tab.getContext()).finish();
        // The A share's 按单季度 (shown first) gives single quarters, each with its 同比 against the same
        // quarter a year before, the first half's two summing to the 2026中报 of 按年季度, whose
        // 每股收益 is in 元 as its 财务 tab reads it.
        tab = keyIndicatorsShow(quote, "贵州茅台", new String[]{"2026Q2", "19.22"},
                "营业收入", "营业收入(亿元)", "485.76", "+11.16%");
        // 资料's 关键指标 two pairs a row: 每股收益 and its figure, then 每股净资产 and its, on one line left to right inside the window.
        View section = (View) AppHost.text(tab, "关键指标").getParent().getParent();
        int[] at = new int[2];
        int right = 0, top = -1;
        for (String text : new String[]{"每股收益", "40.04", "每股净资产", "205.30"}) {
            View cell = AppHost.text(section, text);
            cell.getLocationOnScreen(at);
            assertTrue(AppHost.describe(section), AppHost.seen(cell) && at[0] >= right && (top < 0 || at[1] == top));
            right = at[0] + cell.getWidth();
            top = at[1];
        }
        assertTrue(AppHost.describe(section), right <= tab.getRootView().getWidth());
        View root = opened(AppHost.text(tab, "关键指标"), "2026Q1").getWindow().getDecorView();
        assertEquals("+8.96%", ((android.widget.TextView) AppHost.rowShowing(root, R.id.tv_tab0, "2026Q2")
                .findViewById(R.id.tv_tab2)).getText().toString());
        float half = figure(root, "2026Q1") + figure(root, "2026Q2");
        tap(root.findViewById(R.id.tv_menu_right));
        AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "按年季度").performClick();
        assertShows(root, "2025年报", "72.60", "+5.77%", "单位:元");
        assertEquals(figure(root, "2026中报"), half, 0.001f);
        // Each report that the quarters make, 三季报 too, its 同比 against the year before's.
        AppHost.text(root, "营业收入").performClick();
        assertShows(root, "1012.00", "2025三季报", "1346.31");
        assertEquals("+11.16%", ((android.widget.TextView) AppHost.rowShowing(root, R.id.tv_tab0, "2026中报")
                .findViewById(R.id.tv_tab2)).getText().toString());
    }

    /** The figure of the key indicators' row of this period. */
    private static float figure(View root, String period) {
        View row = AppHost.rowShowing(root, R.id.tv_tab0, period);
        return Float.parseFloat(((android.widget.TextView) row.findViewById(R.id.tv_tab1)).getText().toString());
    }

    /**
     * Opens the stock's 资料 tab and its 关键指标, which show this row, then its tab of this kind
     * (none where null), which shows this row of its own figures in place of the first; the 资料 tab.
     */
    private static View keyIndicatorsShow(QuoteNewActivity quote, String stock, String[] row, String kind,
                                          String... kindRow) throws Exception {
        View tab = openTab(openDetail(quote, stock), "资料");
        AppHost.idleUntil(() -> AppHost.text(tab, "关键指标") != null, 10000);
        Activity screen = opened(AppHost.text(tab, "关键指标"), row);
        if (kind != null) {
            View root = screen.getWindow().getDecorView();
            AppHost.text(root, kind).performClick();
            // Each tab's label reads on its picture (4.5:1): the picked tab's on a dark one, the others' on a light one.
            ViewGroup tabs = (ViewGroup) AppHost.text(root, kind).getParent();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                android.widget.CompoundButton label = (android.widget.CompoundButton) tabs.getChildAt(i);
                int back = ((android.graphics.drawable.BitmapDrawable) label.getBackground()).getBitmap().getPixel(1, 1);
                float text = android.graphics.Color.luminance(label.getCurrentTextColor()) + 0.05f;
                float ground = android.graphics.Color.luminance(back) + 0.05f;
                assertTrue(label.getText() + " on " + Integer.toHexString(back), Math.max(text, ground) / Math.min(text, ground) > 4.5f
                        && label.isChecked() == kind.contentEquals(label.getText()) && (label.isChecked() == (ground < 0.2f)));
            }
            assertShows(root, kindRow);
            assertTrue(row[1] + " in " + AppHost.describe(root), !AppHost.shows(root, row[1]));
            View chart = root.findViewById(R.id.profileLineChart);
            if (chart instanceof Chart) { // the HK and US page's; the A share's draws its own
                float value = Float.parseFloat(kindRow[1]);
                assertTrue(value + " in the chart", entries(chart, 0).stream().anyMatch(point -> point.getY() == value));
            }
        }
        screen.finish();
        return tab;
    }

    /**
     * F10 profile, the 资料 tab: the company's brief, its business as a pie (a slice a segment),
     * its capital; the brief's header opens the company's page; the HK and US stocks' 股本股东
     * opens their main holders and share capital changes, their 持股变动 all the holders' changes
     * (shown unsigned).
     */
    @Test
    public void theProfileTabShowsTheCompany() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        profileShows(quote, "腾讯控股", "腾讯控股有限公司", 3, "公司简介", "开曼群岛", "Prosus N.V.", "0.52%");
        profileShows(quote, "苹果", "苹果公司", 4, "公司简介", "美国加州", "先锋集团", "8000");
        profileShows(quote, "贵州茅台", "贵州茅台酒股份有限公司", 2, "公司资料", "贵州省仁怀市茅台镇", null, null);
        // Every A share that the search offers has its own profile (宁德时代's record of stock/astock/f10homes.json).
        View tab = openTab(quotePage(searchDetail(quote, "300750", "宁德时代")), "资料");
        AppHost.idleUntil(() -> AppHost.shows(tab, "宁德时代新能源科技股份有限公司"), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "宁德时代新能源科技股份有限公司"));
        // A company of five businesses (中国平安's): a slice each, on the tab and on its company's page.
        View five = openTab(quotePage(searchDetail(quote, "601318", "中国平安")), "资料");
        AppHost.idleUntil(() -> AppHost.shows(five, "金融科技"), 10000);
        assertEquals(5, entries(AppHost.shown(five, R.id.pie_chart), 0).size());
        opens(AppHost.text(five, "公司资料"), "金融科技", "82.00亿");
    }

    private void profileShows(QuoteNewActivity quote, String stock, String company, int segments, String section,
                              String address, String holder, String change) throws Exception {
        View page = openDetail(quote, stock);
        View tab = openTab(page, "资料");
        AppHost.idleUntil(() -> AppHost.shows(tab, company), 10000);
        assertTrue(AppHost.describe(tab), AppHost.shows(tab, "公司名称") && AppHost.shows(tab, company));
        assertEquals(segments, entries(AppHost.shown(tab, R.id.pie_chart), 0).size());
        tap(AppHost.text(tab, section));
        Activity profile = AppHost.follow((Activity) page.getContext(), 5000);
        View root = profile.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, address), 10000);
        assertTrue(AppHost.describe(root), AppHost.shows(root, address));
        profile.finish();
        if (holder != null) {
            opens(AppHost.text(tab, "股本股东"), holder, "回购注销");
            opens(AppHost.text(tab, "持股变动"), holder, change);
        }
        ((Activity) page.getContext()).finish();
    }

    /**
     * F10 profile beyond the company: the A share's 资料 tab opens its concepts (a change and a
     * note each), its dividends, its shareholders and its industry's rank.
     */
    @Test
    @Config(qualifiers = "h1200dp") // the rank's rows below its header
    public void theProfileTabOpensConceptsDividendsShareholdersAndIndustryRank() throws Exception {
        View page = openDetail(startQuoteTab(), "贵州茅台");
        View tab = openTab(page, "资料");
        AppHost.idleUntil(() -> AppHost.text(tab, "所属概念") != null, 10000);
        Activity concepts = opened(AppHost.text(tab, "所属概念"), "白酒概念：公司主营茅台酒及系列酒的生产与销售。", "消费龙头", "-0.32%");
        // 概念解析's title the section's name, over its items' texts.
        assertEquals("概念解析", ((android.widget.TextView) concepts.findViewById(R.id.tv_title)).getText().toString());
        concepts.finish();
        opens(AppHost.text(tab, "分红送配"), "2025中报", "10派238.82元", "2025-12-19");
        Activity holders = opened(AppHost.text(tab, "十大股东"), "17.85万", "香港中央结算有限公司", "8441万");
        // 股东户数 a table: the row names, and beside them 2026-06-30's column, its 17.85万 level with 股东户数, inside the window.
        android.widget.TextView label = holders.findViewById(R.id.tv_tab1), count = AppHost.text(holders.getWindow().getDecorView(), "17.85万");
        AppHost.reveal(count);
        int[] l = new int[2], c = new int[2];
        label.getLocationOnScreen(l);
        count.getLocationOnScreen(c);
        assertTrue(AppHost.describe(count.getRootView()), "股东户数".contentEquals(label.getText()) && c[1] == l[1]
                && c[0] >= l[0] + label.getWidth() && AppHost.seen(count) && c[0] + count.getWidth() <= count.getRootView().getWidth());
        holders.finish();
        // The rank table's header: its title (the table's item) and beside it the date, which opens the rank.
        ViewGroup header = (ViewGroup) AppHost.text(tab, "净利润").getParent();
        // Under it the rank's four tabs, side by side inside the window.
        ViewGroup tabs = ((View) header.getParent()).findViewById(R.id.pptTabView);
        assertEquals(4, tabs.getChildCount());
        AppHost.reveal(tabs);
        int[] at = new int[2];
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View item = tabs.getChildAt(i);
            item.getLocationOnScreen(at);
            assertTrue(AppHost.describe(tabs), AppHost.seen(item) && item.getTop() == tabs.getChildAt(0).getTop()
                    && at[0] >= 0 && at[0] + item.getWidth() <= tab.getRootView().getWidth());
        }
        // The sections (分红送配 …) above the rank's title; its tabs right under the title and its rows right under
        // them: 排名 公司 净利润, then 1 贵州茅台 503.00亿.
        View names = AppHost.rowShowing(tab, R.id.tv_tab0, "排名"), first = AppHost.rowShowing(tab, R.id.tv_tab1, "贵州茅台");
        AppHost.reveal(first);
        assertTrue(AppHost.describe(tab), top(AppHost.text(tab, "分红送配")) < top(header) && top(header) + header.getHeight() == top(tabs)
                && top(tabs) + tabs.getHeight() == top(names) && top(names) + names.getHeight() == top(first)
                && AppHost.shows(first, "1") && AppHost.shows(first, "503.00亿") && AppHost.seen(first));
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).getId() == R.id.tvMoreType) {
                // Each stock of the rank at its own figure, in their order: 五粮液's 净利润 as its own pages read it.
                View rank = opened(header.getChildAt(i), "泸州老窖", "78.60亿").getWindow().getDecorView();
                View row = AppHost.rowShowing(rank, R.id.tv_tab1, "五粮液");
                assertEquals("2 194.20亿", ((android.widget.TextView) row.findViewById(R.id.tv_tab0)).getText() + " "
                        + ((android.widget.TextView) row.findViewById(R.id.tv_tab2)).getText());
                // Its row is striped (C18): a light shade, set off from white, on which the marked name's green (C13,
                // 贵州茅台's own row) reads.
                int stripe = ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
                int name = ((android.widget.TextView) AppHost.rowShowing(rank, R.id.tv_tab1, "贵州茅台")
                        .findViewById(R.id.tv_tab1)).getCurrentTextColor();
                assertTrue(stripe != android.graphics.Color.WHITE && (android.graphics.Color.luminance(stripe) + 0.05f)
                        / (android.graphics.Color.luminance(name) + 0.05f) > 2.5f);
            }
        }
    }

    /**
     * In a phone's window, the A share's 十大股东 (its 股本股东 screen, a list per section in a
     * scroll view) shows each section's rows below its header: 十大股东's and 十大流通股东's.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theShareholdersShowEachSectionsRowsInAPhonesWindow() throws Exception {
        View tab = openTab(openDetail(startQuoteTab(), "贵州茅台"), "资料");
        AppHost.idleUntil(() -> AppHost.text(tab, "十大股东") != null, 10000);
        Activity screen = opened(AppHost.text(tab, "十大股东"), "十大股东", "十大流通股东");
        int[] sections = {R.id.fragment_container1, R.id.fragment_container2};
        String[] holders = {"香港中央结算有限公司", "中国贵州茅台酒厂(集团)有限责任公司"};
        for (int i = 0; i < sections.length; i++) {
            View section = screen.findViewById(sections[i]);
            View row = AppHost.rowShowing(section, R.id.tv_tab0, holders[i]);
            assertTrue(holders[i] + " in " + AppHost.describe(section), row != null);
            AppHost.reveal(row);
            assertTrue(holders[i] + " seen", AppHost.seen(row));
        }
    }

    /** The view's top in the window. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** Taps the view (or its nearest parent that listens); the screen it opens shows these texts. */
    private static void opens(View view, String... texts) throws Exception {
        opened(view, texts).finish();
    }

    /** As opens, the screen left open. */
    private static Activity opened(View view, String... texts) throws Exception {
        tap(view);
        Activity screen = AppHost.follow((Activity) view.getContext(), 5000);
        assertShows(screen.getWindow().getDecorView(), texts);
        return screen;
    }

    private static void assertShows(View root, String... texts) {
        AppHost.idleUntil(() -> AppHost.shows(root, texts[0]), 10000);
        for (String text : texts) {
            assertTrue(text + " in " + AppHost.describe(root), AppHost.shows(root, text));
        }
    }

    /**
     * Fund flow and analysis, the 资金 and 分析 tabs: the money in and out as a pie (a slice a
     * size of order) and the last five days as bars; the holding or short-selling ratios against
     * the price as two lines over twelve days.
     */
    @Test
    public void theFundAndAnalysisTabsChartTheStocksMoney() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        fundShows(quote, "腾讯控股", 8, R.id.tv_fund_in, "资金流入:29.30(亿港元)", R.id.chart_selling);
        fundShows(quote, "苹果", 8, R.id.tv_fund_in, "资金流入:14.00(亿美元)", R.id.chart_selling);
        fundShows(quote, "贵州茅台", 4, R.id.tv_fund_units, "单位(万元)", R.id.chart);
    }

    private void fundShows(QuoteNewActivity quote, String stock, int slices, int textId, String text, int ratioChart)
            throws Exception {
        View page = openDetail(quote, stock);
        View tab = openTab(page, "资金");
        android.widget.TextView shown = tab.findViewById(textId);
        AppHost.idleUntil(() -> text.contentEquals(shown.getText()), 10000);
        assertEquals(text, shown.getText().toString());
        assertEquals(slices, entries(tab.findViewById(R.id.pie_chart), 0).size());
        assertEquals(5, entries(tab.findViewById(R.id.bar_chart_five_bay), 0).size());
        // The charts take their room in the tab (the chart stand-in draws none of them).
        View pie = tab.findViewById(R.id.pie_chart), days = tab.findViewById(R.id.bar_chart_five_bay);
        assertTrue(pie.isShown() && pie.getHeight() > 0 && days.isShown() && days.getHeight() > 0);
        Chart<?> ratios = openTab(page, "分析").findViewById(ratioChart);
        AppHost.idleUntil(() -> ratios.getData() != null, 10000);
        assertEquals(2, ratios.getData().getDataSetCount());
        assertEquals(12, entries(ratios, 0).size());
        assertEquals(12, entries(ratios, 1).size());
        ((Activity) page.getContext()).finish();
    }

    /**
     * The stock's news and notices: the detail's 新闻 page lists the stock's news, each once (its
     * second page is empty), and an item opens its text; the A share's 公告 tab lists its notices, and a notice opens its text.
     */
    @Test
    public void aNewsItemOrNoticeOpensItsText() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        newsOpens(quote, "腾讯控股", "腾讯控股回购股份 连续第十日出手", "newspage.aspx?aid=880101");
        newsOpens(quote, "苹果", "苹果新款芯片量产 供应链订单增加", "newspage.aspx?aid=770215");
        View page = openDetail(quote, "贵州茅台");
        assertTextOpens(openTab(page, "公告"), "贵州茅台关于2026年度中期利润分配的实施公告", "noticepage.aspx?nid=551209");
        newsOpens(page, "贵州茅台明年飞天茅台出厂价维持不变", "newspage.aspx?aid=660342");
    }

    /**
     * The stock's notices and events beyond the list: the HK stock's 新闻 tab below the chart
     * lists its notices, and a notice opens its text; the A share's 公告 tab lists its coming
     * events, and an event opens them all (大事提醒).
     */
    @Test
    public void theNoticesTabsOpenNoticesAndEvents() throws Exception {
        QuoteNewActivity quote = startQuoteTab();
        View page = openDetail(quote, "腾讯控股");
        assertTextOpens(openTab(page, "新闻"), "腾讯控股 翌日披露报表", "nid=990412");
        ((Activity) page.getContext()).finish();
        page = openDetail(quote, "贵州茅台");
        View tab = openTab(page, "公告");
        AppHost.idleUntil(() -> AppHost.text(tab, "2026-12-20 分红派息") != null, 10000);
        opens(AppHost.text(tab, "2026-12-20 分红派息"), "2026-12-28 股东大会", "2026年第二次临时股东大会");
    }

    private void newsOpens(QuoteNewActivity quote, String stock, String title, String url) throws Exception {
        newsOpens(openDetail(quote, stock), title, url);
    }

    private void newsOpens(View page, String title, String url) throws Exception {
        Activity detail = (Activity) page.getContext();
        AppHost.tap(AppHost.text(detail.findViewById(R.id.segmentedTab), "新闻"));
        View news = ((StockDetailPagerAdapter) ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vpStockDetail))
                .getAdapter()).getItem(1).getView();
        // The list asks for its next page at once, which adds nothing to the stock's two items
        // (the rows with a title; the one after them is the list's footer).
        android.support.v7.widget.RecyclerView rows = news.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> titled(rows) > 2, 1500);
        assertEquals(AppHost.describe(rows), 2, titled(rows));
        assertTextOpens(news, title, url);
        detail.finish();
    }

    /**
     * The stock's comments: the detail's 评论 page lists them, a writer's name opening his page
     * and a comment its own post with its replies; a stock that has none (小米集团-W) says so, and its 发表讨论
     * opens the post screen, which refuses an empty comment and posts a written one, which the
     * stock's 评论 page lists on return, its writer's name opening his page, whose 动态 holds it, and
     * the comment its post.
     */
    @Test
    public void theCommentsAreReadAndOneIsPosted() throws Exception {
        AppHost.logIn(); // 发表讨论 asks a guest to log in first
        QuoteNewActivity quote = startQuoteTab();
        Activity detail = commentsShow(searchDetail(quote, "00700", "腾讯控股"), "游戏版号放量，明年业绩可期");
        opens(AppHost.text(comments(detail), "游戏版号放量，明年业绩可期"), "游戏版号放量，明年业绩可期", "南向资金", "版号是最大的催化");
        detail.finish();
        commentsShow(searchDetail(quote, "AAPL", "苹果"), "服务收入占比越来越高，估值要重估").finish();
        commentsShow(searchDetail(quote, "600519", "贵州茅台"), "出厂价不变，分红依旧稳健").finish();
        detail = commentsShow(searchDetail(quote, "01810", "小米集团-W"), "还没有人评论，快来说两句吧！");
        AppHost.settle(comments(detail));
        assertTrue(AppHost.seen(AppHost.text(comments(detail), "还没有人评论，快来说两句吧！")));
        AppHost.tap(AppHost.text(comments(detail), "发表讨论"));
        Activity talk = AppHost.follow(detail, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        talk.findViewById(R.id.talkBtn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) talk.findViewById(R.id.talkContent)).setText("手机汽车双线增长，回调就加");
        talk.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(talk::isFinishing, 10000);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Back on the 评论 page, which reads again: the stand-in keeps a post under its pid, by its writer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        commentsShow(detail, "手机汽车双线增长，回调就加");
        tap(AppHost.text(comments(detail), "股友9100888"));
        Activity writer = AppHost.follow(detail, 5000);
        AppHost.scrollToRow(writer.findViewById(R.id.dataListView), R.id.content, "手机汽车双线增长，回调就加");
        writer.finish();
        opens(AppHost.text(comments(detail), "手机汽车双线增长，回调就加"), "手机汽车双线增长，回调就加", "股友9100888");
    }

    /**
     * The detail's 交易 button: its sheet's 买入 opens the simulated account's buy screen for the
     * stock at its price, the HK and US account's for 腾讯控股, the A-share account's for 贵州茅台
     * (a logged-in user with simulated accounts, who finds the stocks by the quote tab's search).
     */
    @Test
    public void tradeOpensTheSimulatedBuyScreenForTheStock() throws Exception {
        AppHost.logIn();
        QuoteNewActivity quote = startQuoteTab();
        Activity buy = buyFromDetail(quote, "00700", "腾讯控股");
        android.widget.EditText price = buy.findViewById(R.id.priceEdit);
        // The detail's price and change (its snapshot), not another copy of them.
        AppHost.idleUntil(() -> "512.50".equals(price.getText().toString()), 10000);
        assertEquals(AppHost.describe(buy.getWindow().getDecorView()), "512.50", price.getText().toString());
        assertTrue(AppHost.shows(buy.findViewById(R.id.updownRate), "+1.59%"));
        assertTrue(AppHost.shows(buy.getWindow().getDecorView(), "港美股模拟交易"));
        buy.finish();
        buy = buyFromDetail(quote, "600519", "贵州茅台");
        android.widget.EditText aPrice = buy.findViewById(R.id.stockPriceEdit);
        AppHost.idleUntil(() -> "1530.20".equals(aPrice.getText().toString()), 10000);
        assertEquals(AppHost.describe(buy.getWindow().getDecorView()), "1530.20", aPrice.getText().toString());
        assertTrue(AppHost.shows(buy.getWindow().getDecorView(), "A股模拟-买入"));
    }

    /**
     * The detail's 诊股 opens the stock's quote page, whose 买入 opens its quick trade (a user with an
     * HK/US account): the margin of the quantity is its amount over the buy page's leverage, to the cent.
     */
    @Test
    public void quickTradeShowsTheMarginOfTheQuantity() throws Exception {
        Activity stock = openQuickTrade();
        // 100 shares at 512.50 is 51250.00, over a leverage of 3
        android.widget.TextView margin = stock.findViewById(R.id.marginTxt);
        assertEquals(AppHost.describe(stock.getWindow().getDecorView()), "17083.33", margin.getText().toString());
        assertTrue(AppHost.seen(margin));
    }

    /**
     * The quick trade's buy page, which says it updates, is asked again every 5 s while it is
     * open; its 关闭 stops that, and 买入 opens it again.
     */
    @Test
    public void closingTheQuickTradeStopsItsBuyPageRefresh() throws Exception {
        Activity stock = openQuickTrade();
        AppHost.tap(stock.findViewById(R.id.closeBtnRTlayout));
        AppHost.idle(300);
        int asked = AppHost.server().received("/proxy/dlp/dlpbuypage.ashx").size();
        AppHost.idle(6000);
        assertEquals(asked, AppHost.server().received("/proxy/dlp/dlpbuypage.ashx").size());
        AppHost.tap(stock.findViewById(R.id.btn_buy));
        AppHost.idleUntil(() -> AppHost.shows(stock.getWindow().getDecorView(), "51250.00"), 10000);
        assertTrue(AppHost.seen(stock.findViewById(R.id.marginTxt)));
    }

    /**
     * On 诊股's quote page a finger held on a 日K bar shows the bar's figures over the chart; the
     * stand-in's bars carry no previous close, which gives a change of 0.00%.
     */
    @Test
    public void holdingADayBarShowsItsFigures() throws Exception {
        View page = quotePage(searchDetail(startQuoteTab(), "00700", "腾讯控股"));
        AppHost.tap(AppHost.shown(page, R.id.diagnosticStock));
        Activity stock = AppHost.follow((Activity) page.getContext(), 5000);
        View day = AppHost.text(stock.findViewById(R.id.tab_layout_chart), "日K");
        AppHost.reveal(day);
        AppHost.tap(day);
        com.norsatra.base.view.TimeImageView chart = stock.findViewById(R.id.timeImageView);
        AppHost.idleUntil(() -> chart.getDrawType() == 1, 10000);
        AppHost.reveal(chart);
        android.graphics.Rect at = new android.graphics.Rect();
        chart.getGlobalVisibleRect(at);
        long now = android.os.SystemClock.uptimeMillis();
        stock.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now,
                android.view.MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        AppHost.settle(chart);
        View panel = stock.findViewById(R.id.k_line_touch_llayout);
        assertTrue(AppHost.describe(chart.getRootView()), AppHost.seen(panel));
        assertEquals("今开", ((android.widget.TextView) panel.findViewById(R.id.touch_price_title)).getText().toString());
        assertEquals("0.00%", ((android.widget.TextView) panel.findViewById(R.id.touch_UpDownRate)).getText().toString());
    }

    /**
     * As 股友9100666 (an HK/US account), opens 腾讯控股's quote page from its detail's 诊股 and taps
     * 买入 till its quick trade shows the buy page; the quote page.
     */
    private static Activity openQuickTrade() throws Exception {
        AppHost.logIn("9100666", "股友9100666", "a6f09e3b7d41c528");
        View page = quotePage(searchDetail(startQuoteTab(), "00700", "腾讯控股"));
        AppHost.tap(AppHost.shown(page, R.id.diagnosticStock));
        Activity stock = AppHost.follow((Activity) page.getContext(), 5000);
        AppHost.tap(stock.findViewById(R.id.btn_buy));
        AppHost.idleUntil(() -> AppHost.shows(stock.getWindow().getDecorView(), "51250.00"), 10000);
        return stock;
    }

    /** Searches the stock, opens its detail, taps 交易 and the sheet's 买入; the screen it opens. */
    private static Activity buyFromDetail(QuoteNewActivity quote, String code, String name) throws Exception {
        View page = quotePage(searchDetail(quote, code, name));
        AppHost.shown(page, R.id.tradeBtn).performClick();
        AppHost.idle(300);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("买入", ((android.widget.TextView) sheet.findViewById(R.id.trade_buy_text)).getText().toString());
        sheet.findViewById(R.id.buyStockBtn).performClick();
        return AppHost.follow((Activity) page.getContext(), 5000);
    }

    /** Finds the stock by the quote tab's search and opens its detail; the detail. */
    private static Activity searchDetail(QuoteNewActivity quote, String code, String name) throws Exception {
        quote.findViewById(R.id.search_stock).performClick();
        Activity search = AppHost.follow(quote, 5000);
        ((android.widget.EditText) search.findViewById(R.id.searchTextView)).setText(code);
        android.widget.ListView results = search.findViewById(R.id.searchListView);
        AppHost.idleUntil(() -> AppHost.shows(results, name + "  ( " + code + " )"), 10000);
        AppHost.tap(AppHost.rowShowing(results, R.id.search_stockView, name + "  ( " + code + " )"));
        Activity detail = AppHost.follow(search, 5000);
        search.finish();
        return detail;
    }

    /** Turns the detail to its 评论 page, which shows this comment; the detail. */
    private static Activity commentsShow(Activity detail, String comment) throws Exception {
        AppHost.tap(AppHost.text(detail.findViewById(R.id.segmentedTab), "评论"));
        AppHost.idleUntil(() -> AppHost.shows(comments(detail), comment), 10000);
        assertTrue(AppHost.describe(comments(detail)), AppHost.shows(comments(detail), comment));
        return detail;
    }

    /** The detail's 评论 page. */
    private static View comments(Activity detail) {
        return ((StockDetailPagerAdapter) ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vpStockDetail))
                .getAdapter()).getItem(2).getView();
    }

    /** Taps the item that shows this title; the text page it opens loads the item's address. */
    private static void assertTextOpens(View list, String title, String url) throws Exception {
        AppHost.idleUntil(() -> AppHost.text(list, title) != null, 10000);
        assertTrue(AppHost.describe(list), AppHost.text(list, title) != null);
        tap(AppHost.text(list, title));
        Activity text = AppHost.follow((Activity) list.getContext(), 5000);
        String loaded = shadowOf((android.webkit.WebView) text.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith(url) || loaded.contains(url + "&"));
        text.finish();
    }

    /** The rows of the list that show a title. */
    private static int titled(ViewGroup list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_title) != null) rows++;
        }
        return rows;
    }

    /**
     * Taps the view as a user does once the screen has settled (the pages slid, the answers laid
     * out), the page scrolled until the view is well inside the window, clear of the tabs that
     * stick at its top.
     */
    private static void tap(View view) {
        AppHost.settle(view);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, -120, view.getWidth(), view.getHeight() + 120), true);
        AppHost.tap(view);
    }

    /** Taps a tab below the chart; the page it shows. */
    private static View openTab(View page, String title) {
        AppHost.idleUntil(() -> AppHost.text(page.findViewById(R.id.tabSegment), title) != null, 10000);
        AppHost.text(page.findViewById(R.id.tabSegment), title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab's delayed request
        AppHost.idle(300);
        return page.findViewById(R.id.bottomPager);
    }

    /** The entries that the code gave this set of the chart (the chart stand-in holds them, drawing nothing). */
    @SuppressWarnings("unchecked")
    private static List<Entry> entries(View chart, int set) throws ReflectiveOperationException {
        Field values = DataSet.class.getDeclaredField("values");
        values.setAccessible(true);
        return (List<Entry>) values.get(((Chart<?>) chart).getData().getDataSetByIndex(set));
    }

    /** The chart's x-axis label at this x, from the formatter that the code gave the axis. */
    private static String xLabel(View chart, float x) throws ReflectiveOperationException {
        Field formatter = AxisBase.class.getDeclaredField("valueFormatter");
        formatter.setAccessible(true);
        XAxis axis = ((BarLineChartBase<?>) chart).getXAxis();
        return ((IAxisValueFormatter) formatter.get(axis)).getFormattedValue(x, axis);
    }

    /** The shown row of the order book or the trades whose first column holds this text. */
    static void assertRow(View page, String name, String price, String volume) {
        AppHost.idleUntil(() -> AppHost.rowShowing(page, R.id.tradeName, name) != null, 10000);
        View row = AppHost.rowShowing(page, R.id.tradeName, name);
        assertTrue(name + " in " + AppHost.describe(page), row != null);
        // Beside the chart, the row's whole width on the screen.
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        assertTrue(name + " at " + at[0], at[0] >= 0 && at[0] + row.getWidth() <= page.getRootView().getWidth());
        assertEquals(price, ((android.widget.TextView) row.findViewById(R.id.tradePrice)).getText().toString());
        assertEquals(volume, ((android.widget.TextView) row.findViewById(R.id.tradeVol)).getText().toString());
    }

    /**
     * The user has seen the chart's first-open hint (AnimUtil.playMarketImageAnimation, which
     * narrows the chart while it plays), then opens the quote tab.
     */
    private static QuoteNewActivity startQuoteTab() throws Exception {
        PrefsHelper.putInt(RuntimeEnvironment.getApplication(), "market_image_animation", 1);
        // As in a new process: only a first open (the hint not yet seen) widens the chart over the order book.
        IndicatorConfig.animationEnabled = false;
        return AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
    }

    /** Taps the stock's row in the 自选 list; the detail's quote page once its price shows. */
    private static View openDetail(QuoteNewActivity quote, String stock) throws Exception {
        View list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.name_code_tv, stock) != null, 10000);
        AppHost.rowShowing(list, R.id.name_code_tv, stock).performClick();
        return quotePage(AppHost.follow(quote, 5000));
    }

    /** The detail's quote page once its price shows. */
    private static View quotePage(Activity detail) {
        View page = ((StockDetailPagerAdapter) ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vpStockDetail))
                .getAdapter()).getItem(0).getView();
        android.widget.TextView price = page.findViewById(R.id.newPrice);
        AppHost.idleUntil(() -> price.getText().length() > 0, 10000);
        return page;
    }

    private static void assertDrawn(View chart, String texts) {
        List<String> drawn = drawn(chart);
        assertTrue(texts + " in " + drawn, drawn.containsAll(words(texts)));
    }

    private static List<String> words(String texts) {
        return Arrays.asList(texts.split(" "));
    }

    /** What the view draws, on a canvas of its size. */
    private static ShadowLegacyCanvas drawnOn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The texts that the view draws. */
    public static List<String> drawn(View view) {
        ShadowLegacyCanvas shadow = drawnOn(view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
