/*
 * Holds chart indicator settings as mutable static state that every caller shares. The position of
 * each name in indicatorNames is the integer key used by the parameter maps. initDefaults rebuilds
 * all four maps. Until it runs they are empty, so every lookup returns null.
 */
package com.norsatra.base.quote;

import java.util.HashMap;
import java.util.Map;

public class IndicatorConfig {

    public static int selectedTab = 0;
    public static int mainIndicatorType = 4;
    public static int subIndicatorType = 2;
    public static int subIndicatorType2 = 2;

    /**
     * The array order fixes the keys used by every parameter map, from 0 for MA to 7 for CCI.
     */
    public static final String[] indicatorNames = {
            "MA(均线)",
            "BOLL(布林通道)",
            "VOL(成交量)",
            "MACD(移动平均线)",
            "KDJ(随机指标)",
            "RSI(相对强弱指标)",
            "BIAS(乖离率)",
            "CCI(顺势指标)"};

    /**
     * Each indicator gets one pair of strings per parameter, matching the count fillParams gives
     * it: three for MA, MACD, KDJ, RSI and BIAS, two for BOLL and one for CCI. Some values carry
     * leading or trailing spaces.
     */
    public static Map<Integer, String[][]> indicatorParams2D = new HashMap<>();
    public static Map<Integer, String[]> mainParams = new HashMap<>();
    public static Map<Integer, String[]> subParams = new HashMap<>();
    /**
     * Only indicators 1, 3 and 7 get labels here, one per parameter. A lookup for any other index
     * returns null.
     */
    public static Map<Integer, String[]> extraParams = new HashMap<>();

    public static boolean initialized = false;

    public static void initDefaults() {
        // 加载默认指标参数
        if (mainParams == null) mainParams = new HashMap<>();
        mainParams.clear();
        // mainParams and subParams each get arrays built by their own call, so editing a value in
        // one map does not change the other.
        fillParams(mainParams);

        if (subParams == null) subParams = new HashMap<>();
        subParams.clear();
        fillParams(subParams);

        if (indicatorParams2D == null) indicatorParams2D = new HashMap<>();
        indicatorParams2D.clear();
        // 索引0 (MA)
        indicatorParams2D.put(0, new String[][]{{"1", "240"}, {"1", "240"}, {"1", "240"}});
        // 索引1 (BOLL)
        indicatorParams2D.put(1, new String[][]{{"5", "100"}, {"1", " 10"}});
        // 索引3 (MACD)
        indicatorParams2D.put(3, new String[][]{{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}});
        // 索引4 (KDJ)
        indicatorParams2D.put(4, new String[][]{{"1", "100"}, {"2", " 40"}, {"2", " 40"}});
        // 索引5 (RSI)
        indicatorParams2D.put(5, new String[][]{{"2", "100"}, {"2", "100"}, {"2", "100"}});
        // 索引6 (BIAS)
        indicatorParams2D.put(6, new String[][]{{"2", "100"}, {"2", "100"}, {"2", "100"}});
        // 索引7 (CCI)
        indicatorParams2D.put(7, new String[][]{{"2", "100"}});

        if (extraParams == null) extraParams = new HashMap<>();
        extraParams.clear();
        // 索引1 BOLL: 标准差, 宽度
        extraParams.put(1, new String[]{"标准差", "宽度    "});
        // 索引3 MACD: 短期, 长期, M
        extraParams.put(3, new String[]{"短期", "长期", "  M   "});
        // 索引7 CCI: N
        extraParams.put(7, new String[]{"N "});
    }

    /**
     * Index 2 (VOL) gets no entry here or in initDefaults, so get(2) returns null on every map.
     */
    private static void fillParams(Map<Integer, String[]> target) {
        // MA: 5, 10, 20
        target.put(0, new String[]{"5", "10", "20"});
        // BOLL: 26, 2
        target.put(1, new String[]{"26", "2"});
        // MACD: 12, 26, 9
        target.put(3, new String[]{"12", "26", "9"});
        // KDJ: 9, 3, 3
        target.put(4, new String[]{"9", "3", "3"});
        // RSI: 6, 12, 24
        target.put(5, new String[]{"6", "12", "24"});
        // BIAS: 6, 12, 24
        target.put(6, new String[]{"6", "12", "24"});
        // CCI: 14
        target.put(7, new String[]{"14"});
    }
}
