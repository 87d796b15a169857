/*
 * Read-only strategy data: getData() returns a DataBean bundling a subscription flag, a
 * TitleInfoBean of header texts, a SummaryReturnRateBean of day, month and year figures, and two
 * PosListBean lists for current and history positions. Every value except the boolean is a string,
 * so numbers and dates reach callers unparsed. Nothing assigns a field, so each object getter can
 * return null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKUSStrategyData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive boolean, so an absent value reads as false.
         */
        private boolean isSubscribed;
        private TitleInfoBean titleInfo;
        private SummaryReturnRateBean summaryReturnRate;
        /**
         * Both lists use PosListBean, so code written for a row of one works for a row of the
         * other; either list may be null on its own.
         */
        private List<PosListBean> currPosList;
        private List<PosListBean> historyPosList;

        public TitleInfoBean getTitleInfo() {
            return titleInfo;
        }

        public SummaryReturnRateBean getSummaryReturnRate() {
            return summaryReturnRate;
        }

        public List<PosListBean> getCurrPosList() {
            return currPosList;
        }

        public List<PosListBean> getHistoryPosList() {
            return historyPosList;
        }

        /**
         * Named isIsSubscribed: it is the usual boolean is prefix placed before the field name
         * isSubscribed.
         */
        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        /**
         * One position row: name, symbol, price, posType, vol, income, tradeDate, market and
         * innercode, all raw strings that the caller must parse.
         */
        public static class PosListBean {
            private String name;
            private String symbol;
            private String price;
            private String posType;
            private String vol;
            private String income;
            private String tradeDate;
            private String market;
            private String innercode;

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getPrice() {
                return price;
            }

            public String getPosType() {
                return posType;
            }

            public String getVol() {
                return vol;
            }

            public String getIncome() {
                return income;
            }

            public String getTradeDate() {
                return tradeDate;
            }

            public String getMarket() {
                return market;
            }

            public String getInnercode() {
                return innercode;
            }
        }

        /**
         * Each period has a percent string and a separate UpDown string. The two are read
         * independently, and nothing here keeps them consistent.
         */
        public static class SummaryReturnRateBean {
            private String dayPercent;
            private String monthPercent;
            private String yearPercent;
            private String dayUpDown;
            private String monthUpDown;
            private String yearUpDown;

            public String getDayPercent() {
                return dayPercent;
            }

            public String getMonthPercent() {
                return monthPercent;
            }

            public String getYearPercent() {
                return yearPercent;
            }

            public String getDayUpDown() {
                return dayUpDown;
            }

            public String getMonthUpDown() {
                return monthUpDown;
            }

            public String getYearUpDown() {
                return yearUpDown;
            }
        }

        /**
         * Header texts for the strategy, including effectDate and createrInfo, all kept as
         * unparsed strings.
         */
        public static class TitleInfoBean {
            private String title;
            private String subTitle;
            private String summary;
            private String effectDate;
            private String description;
            private String createrInfo;

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getSummary() {
                return summary;
            }

            public String getEffectDate() {
                return effectDate;
            }

            public String getDescription() {
                return description;
            }

            public String getCreaterInfo() {
                return createrInfo;
            }
        }
    }
}
