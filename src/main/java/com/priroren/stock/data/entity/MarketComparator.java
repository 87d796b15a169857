/*
 * Compares strings by a number taken from them, using the rule picked by the index set at
 * construction; only index 0 has a rule, and any other index reports every pair as equal.
 */
package com.priroren.stock.data.entity;

import java.util.Comparator;

/**
 * 市场适用，如指数选股
 */
public class MarketComparator implements Comparator<String> {
    private int index;
    public MarketComparator(int index) {
        this.index = index;
    }
    @Override
    public int compare(String o1, String o2) {
        switch (index) {
            case 0:
                // 现价：排序字符串 : (带HSHKMarketRate + DecimalFormat)x,x,x,x,现价
                return compareTo(getFloat(o1.substring(o1.lastIndexOf(",")+1)), getFloat(o2.substring(o2.lastIndexOf(",")+1)));
            default: break;
        }
        return 0;
    }

    /**
     * Takes floats, as parsed by getFloat.
     */
    private int compareTo(float ret1, float ret2) {
        return ret1 > ret2 ? 1 : (ret1 < ret2 ? -1 : 0);
    }

    /**
     * 获取数值
     * @param value
     * @return
     */
    private float getFloat(String value) {
        float ret = 0;
        try {
            // A parse failure is swallowed and leaves 0, so such a string sorts as if its price
            // were 0.
            ret = Float.valueOf(value);
        } catch (Exception e) {}
        return ret;
    }
}
