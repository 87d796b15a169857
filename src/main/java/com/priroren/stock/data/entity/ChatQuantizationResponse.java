/*
 * Holds a quantized stock screen for chat. desc lists titled blurbs with an intro and a date.
 * stockList lists stocks with name, code, inner code, market, price, change, rate and time, plus
 * key-value items. Every value is a string or list with a getter only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ChatQuantizationResponse {
    private List<QuantizationTitle> desc;
    private List<QuantizationStock> stockList;

    public List<QuantizationTitle> getDesc() {
        return desc;
    }

    public List<QuantizationStock> getStockList() {
        return stockList;
    }

    public static class QuantizationStock {
        private String stockName;
        private String stockCode;
        /**
         * Prices and changes are kept as text, so signs and decimals stay as given, and any
         * arithmetic needs parsing first.
         */
        private String nowPrice;
        private String updownPrice;
        private String updownRate;
        private List<KeyValueData> items;
        /**
         * isCheck is a text flag, not a boolean; nothing here converts it.
         */
        private String isCheck;
        private String innerCode;
        private String time;
        private String market;

        public String getStockName() {
            return stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getNowPrice() {
            return nowPrice;
        }

        public String getUpdownPrice() {
            return updownPrice;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public List<KeyValueData> getItems() {
            return items;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getTime() {
            return time;
        }

        public String getMarket() {
            return market;
        }
    }

    public static class QuantizationTitle {
        private String title;
        private String intro;
        /**
         * date is text, like time on the stocks; nothing here parses either.
         */
        private String date;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getDate() {
            return date;
        }
    }
}
