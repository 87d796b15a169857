/*
 * Read-only wrapper with an int code, an info string and a DataBean whose lines list holds
 * LinesBean entries. The two percents are floats, so a missing value reads as 0.0. The date stays
 * an unparsed string.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * The HK/US strategy's trend chart: for each date, the strategy's and its base ETF's returns in
 * percent.
 */
public class HKUSStrategyChartData {
    private DataBean data;
    private String info;
    private int code;

    public DataBean getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private List<LinesBean> lines;

        public List<LinesBean> getLines() {
            return lines;
        }

        /**
         * Entries are read in list order; nothing here sorts them by date.
         */
        public static class LinesBean {
            private float baseEtfPercent;
            private String date;
            private float strategyPercent;

            public float getBaseEtfPercent() {
                return baseEtfPercent;
            }

            public String getDate() {
                return date;
            }

            public float getStrategyPercent() {
                return strategyPercent;
            }
        }
    }
}
