/*
 * Keeps chart indicator settings in static fields. loadConfig rebuilds the period, default-period,
 * parameter-range and label maps, keyed by indicator index, and reads the animation flag from
 * preferences. The other methods show or hide the target guide view for simple A-share markets,
 * remember when it is dismissed, and open a guide URL chosen by entranceType from the menu list.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.EntranceData;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指标配置管理
 */
public class IndicatorConfig {
    public static int subIndicatorType = 4;
    public static int entranceType = 4;
    public static int defaultPeriodCount = 2;
    public static int tradeMode = 0;

    private static List<EntranceData.Menu> menus;

    /**
     * Each map is cleared and refilled, so calling loadConfig again drops any edited periods and
     * restores the defaults.
     */
    public static void loadConfig(Context context) {
        if (periodParams == null) periodParams = new HashMap<>();
        periodParams.clear();
        fillDefaultPeriods(periodParams);

        if (defaultPeriodParams == null) defaultPeriodParams = new HashMap<>();
        defaultPeriodParams.clear();
        // The two period maps are filled by separate calls, so each gets its own arrays, and
        // editing a current period leaves the default untouched.
        fillDefaultPeriods(defaultPeriodParams);

        if (paramRanges == null) paramRanges = new HashMap<>();
        paramRanges.clear();

        // Each indicator has one {low, high} row for each entry in its period array: MA has three
        // rows for its three periods, BIAS has one.
        String[][] maRange = {{"1", "240"}, {"1", "240"}, {"1", "240"}};
        String[][] bollRange = {{"5", "100"}, {"1", " 10"}};
        String[][] volRange = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
        String[][] macdRange = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
        String[][] kdjRange = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] rsiRange = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] biasRange = {{"2", "100"}};
        // Keys match the period maps: 0, 1 and 5 through 9, with no entries for 2, 3 or 4.
        paramRanges.put(0, maRange);
        paramRanges.put(1, bollRange);
        paramRanges.put(5, volRange);
        paramRanges.put(6, macdRange);
        paramRanges.put(7, kdjRange);
        paramRanges.put(8, rsiRange);
        paramRanges.put(9, biasRange);

        if (labelNames == null) labelNames = new HashMap<>();
        labelNames.clear();

        // Only indices 1, 5 and 9 get labels; lookups for other indicators return null.
        String[] bollLabels = {"标准差", "宽度    "};
        String[] volLabels = {"短期", "长期", "  M   "};
        String[] biasLabels = {"N "};
        labelNames.put(1, bollLabels);
        labelNames.put(5, volLabels);
        labelNames.put(9, biasLabels);

        loadAnimationFlag(context);
    }

    /**
     * Builds new arrays on every call, so maps filled by separate calls share no arrays.
     */
    private static void fillDefaultPeriods(Map<Integer, String[]> map) {
        String[] maPeriods = {"5", "10", "20"};
        String[] bollPeriods = {"26", "2"};
        String[] volPeriods = {"12", "26", "9"};
        String[] macdPeriods = {"9", "3", "3"};
        String[] kdjPeriods = {"6", "12", "24"};
        String[] rsiPeriods = {"6", "12", "24"};
        String[] biasPeriods = {"14"};
        map.put(0, maPeriods);
        map.put(1, bollPeriods);
        map.put(5, volPeriods);
        map.put(6, macdPeriods);
        map.put(7, kdjPeriods);
        map.put(8, rsiPeriods);
        map.put(9, biasPeriods);
    }

    public static void setGuideVisibility(View view, int flag, String stockMarket) {
        // Acts only for simple A-share markets; for other markets the view's visibility is left
        // alone. Example: the view shows only when the stored guide value is 0,
        // collapseLowRange(flag) is 1 and entranceType is 2.
        if (StockMarketUtil.isSimpleAShare(stockMarket)) {
            if (PrefsHelper.getInt2(view.getContext(), "TARGET_QQDD_GUIDE") == 0 && StockFormatter.collapseLowRange(flag) == 1 && entranceType == 2) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private static void loadAnimationFlag(Context context) {
        // Sets the flag only when the stored value is 0 and never sets it back to false, so once
        // true it stays true.
        if (PrefsHelper.getInt2(context, "market_image_animation") == 0) {
            animationEnabled = true;
        }
    }

    public static void updateTargetGuide(Activity activity, String stockMarket) {
        // Non-A-share markets get the guide hidden; hideView does nothing if the layout is absent.
        if (!StockMarketUtil.isSimpleAShare(stockMarket)) {
            hideView(activity.findViewById(R.id.target_guide_layout));
        }
    }

    public static void openGuideUrl() {
        String url = null;
        // Uses the first menu whose course id matches entranceType: 4361 for type 3, 4384 for type
        // 2. Other types, no match, or a null menu list open nothing.
        if (menus != null) {
            for (EntranceData.Menu menu : menus) {
                if (entranceType == 3 && 4361 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                } else if (entranceType == 2 && 4384 == menu.getCourseid()) {
                    url = menu.getUrl();
                    break;
                }
            }
            if (url != null) {
                ActivityNavigator.openWebUrl(url);
            }
        }
    }

    public static void hideTargetGuide(Activity activity, String stockMarket) {
        View guideLayout = activity.findViewById(R.id.target_guide_layout);
        // The guide is hidden whenever the layout exists. The dismissal is stored as 1 only for
        // simple A-share markets, and that stored value stops setGuideVisibility from showing the
        // guide again.
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
            if (StockMarketUtil.isSimpleAShare(stockMarket)) {
                PrefsHelper.putInt(activity, "TARGET_QQDD_GUIDE", 1);
            }
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    // 指标名称
    public static final String[] indicatorNames = {"MA(均线)", "BOLL(布林通道)", "VOL(成交量)",
            "MACD(移动平均线)", "KDJ(随机指标)", "RSI(相对强弱指标)", "BIAS(乖离率)", "CCI(顺势指标)"};

    // 指标参数范围限制
    public static Map<Integer, String[][]> paramRanges = new HashMap<>();

    // 各指标周期参数
    public static Map<Integer, String[]> periodParams = new HashMap<>();

    // 默认周期参数
    public static Map<Integer, String[]> defaultPeriodParams = new HashMap<>();

    // 参数标签名称
    public static Map<Integer, String[]> labelNames = new HashMap<>();

    // 动画开关
    public static boolean animationEnabled = false;
}
