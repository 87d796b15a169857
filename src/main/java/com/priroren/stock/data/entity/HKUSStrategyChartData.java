package com.priroren.stock.data.entity;

public class HKUSStrategyChartData {
    private String data;
    private String info;
    private int code;

    public String getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        public static class LinesBean {
            private String baseEtfPercent;
            private String date;
            private String strategyPercent;

            public String getBaseEtfPercent() {
                return baseEtfPercent;
            }

            public String getDate() {
                return date;
            }

            public String getStrategyPercent() {
                return strategyPercent;
            }
        }
    }
}
