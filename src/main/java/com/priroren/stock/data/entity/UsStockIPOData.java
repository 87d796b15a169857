/*
 * Models a list of stock offerings, each a bean of text values: name, symbol, price, shares, date,
 * inner code, market, quote values, cumulative increase, consecutive days, pe and total stock
 * value. The beans have getters only, plus one check on the market value.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class UsStockIPOData {
    /**
     * No setter exists, so the list stays null until filled by reflection; check it before
     * iterating.
     */
    private List<StockInfoBean> stockInfo;

    public List<StockInfoBean> getStockInfo() {
        return stockInfo;
    }

    public static class StockInfoBean {
        private String name;
        private String symbol;
        private String price;
        private String shares;
        private String date;
        private String innerCode;
        private String market;
        private String nowv;
        private String upDownRate;
        private String cumulativeIncrease;
        private String consecutiveDays;
        private String pe;
        private String totalstockvalue;

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getPrice() {
            return price;
        }

        public String getShares() {
            return shares;
        }

        public String getDate() {
            return date;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowv() {
            return nowv;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public String getCumulativeIncrease() {
            return cumulativeIncrease;
        }

        public String getConsecutiveDays() {
            return consecutiveDays;
        }

        public String getPe() {
            return pe;
        }

        public String getTotalstockvalue() {
            return totalstockvalue;
        }
    
        /** Only a stock with a market can open its detail page. */
        public boolean hasMarket() {
            // Only tests for a non-empty string: null or an empty market gives false, while any
            // other text, even a single space, gives true, and the value is never checked against
            // known markets.
            return market != null && market.length() > 0;
        }
    }
}
