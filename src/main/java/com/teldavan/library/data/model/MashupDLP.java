/*
 * Maps a server payload for a ranking screen. It holds a title, Hong Kong and US market-open
 * flags, a member count, two available-funds strings, a list of user rank entries, a list of title
 * strings, a list of per-stock rank entries, a link and an upgrade-pending flag. Gson fills the
 * fields by name from the keys shown in the sample comment. The nested TradeRankList uses
 * @SerializedName for a key that can't be a Java identifier. Two getters convert raw codes:
 * getIsup turns an int into a boolean, and UserRankList.getDkImage turns a flag into a drawable
 * resource id.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.R;

import java.util.List;

public class MashupDLP {


    /**
     * title : 当前最强一级代理
     * itemlist : [{"dk":1,"imgurl":"xxxx"}]
     * titlelist : ["1","2"]
     * isshow : 1
     * isHKOpen : 1 港股交易 0休市 1开市
     * isUSOpen ：1 美股交易 0休市 1开市
     * count : 1 队员数
     * ustrading : 10000 美股可用
     * hktrading : 20000 港股可用
     * symbolList : [{"symbol":"900955","market":"1","DayMaxIncome":"10000",
     * "stockname":"阿里巴巴","lastPrice":"300","updownrate":"50"},
     * {"symbol":"900955","market":"1","DayMaxIncome":"10000",
     * "stockname":"阿里巴巴","lastPrice":"300","updownrate":"50"}
     * ]
     * dlpurl :
     * isup: 是否有未展示的升级弹框  1-有  0-无
     */

    private String title;
    /**
     * The open flags are Strings, so checks must compare text such as "1" rather than ints.
     */
    private String isHKOpen;
    private String isUSOpen;
    /**
     * An int that stays 0 when the key is absent.
     */
    private int count;
    private String isshow;
    /**
     * The available-funds amounts are text and must be parsed before any calculation.
     */
    private String ustrading;
    private String hktrading;
    /**
     * The list fields have no initializer, so they stay null when their key is missing. Callers of
     * getUserRankList, getTitlelist and getTradeRankList must check for null.
     */
    private List<UserRankList> itemlist;
    private List<String> titlelist;
    private List<TradeRankList> symbolList;
    private String dlpurl;
    private int isup;

    public String getIsHKOpen() {
        return isHKOpen;
    }

    public void setIsHKOpen(String isHKOpen) {
        this.isHKOpen = isHKOpen;
    }

    public String getIsUSOpen() {
        return isUSOpen;
    }

    public void setIsUSOpen(String isUSOpen) {
        this.isUSOpen = isUSOpen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getUstrading() {
        return ustrading;
    }

    public void setUstrading(String ustrading) {
        this.ustrading = ustrading;
    }

    public String getHktrading() {
        return hktrading;
    }

    public void setHktrading(String hktrading) {
        this.hktrading = hktrading;
    }

    /**
     * The getter is named after the element type, while the setter keeps the JSON key name
     * itemlist. Both touch the same field.
     */
    public List<UserRankList> getUserRankList() {
        return itemlist;
    }

    public void setItemlist(List<UserRankList> itemlist) {
        this.itemlist = itemlist;
    }

    public List<String> getTitlelist() {
        return titlelist;
    }

    public void setTitlelist(List<String> titlelist) {
        this.titlelist = titlelist;
    }

    /**
     * Reads symbolList. The setter below keeps the key name, which is why the getter and setter
     * names differ.
     */
    public List<TradeRankList> getTradeRankList() {
        return symbolList;
    }

    public void setSymbolList(List<TradeRankList> symbolList) {
        this.symbolList = symbolList;
    }

    public String getDlpurl() {
        return dlpurl;
    }

    public void setDlpurl(String dlpurl) {
        this.dlpurl = dlpurl;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    /**
     * Returns true only when isup is exactly 1. The values 0 and 2, or an absent key that leaves
     * the default 0, all give false. The setter takes the raw int while the getter returns a
     * boolean.
     */
    public boolean getIsup() {
        return isup == 1 ? true : false;
    }

    /**
     * One element of itemlist: a dk flag and an image URL.
     */
    public static class UserRankList {
        /**
         * dk : 1
         * imgurl : xxxx
         */

        private int dk;
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getDk() {
            return dk;
        }

        public void setDk(int dk) {
            this.dk = dk;
        }

        /**
         * Picks the label image from dk. A dk of 1 gives the many-label mipmap, and any other
         * value, including the default 0, gives the blank one.
         */
        public int getDkImage() {
            return dk == 1 ? R.mipmap.rineibao_lable_many : R.mipmap.rineibao_lable_blank;
        }
    }

    /**
     * One element of symbolList, describing a single stock in the ranking.
     */
    public static class TradeRankList {
        /**
         * symbol : 900955
         * market : 0
         * DayMaxIncome : 10000
         * stockname : 阿里巴巴
         * lastPrice : 300
         * updownrate : 50
         */
        private String DayMaxIncome;
        private String symbol;
        private String market;
        private String stockname;
        private String lastPrice;
        private String updownrate;
        /**
         * innercode, stockcode and the per-entry open flags are optional keys. Any that are absent
         * stay null.
         */
        private String innercode;
        private String stockcode;
        /**
         * These flags share names with MashupDLP's own isUSOpen and isHKOpen but belong to this
         * one entry.
         */
        private String isUSOpen;
        private String isHKOpen;
        /**
         * "5updownrate" begins with a digit and can't be a Java field name. The annotation maps
         * that key onto updownrate5.
         */
        @SerializedName("5updownrate")
        private String updownrate5;
        //振幅字段
        private String amplitude;

        public String getIsUSOpen() {
            return isUSOpen;
        }

        public void setIsUSOpen(String isUSOpen) {
            this.isUSOpen = isUSOpen;
        }

        public String getIsHKOpen() {
            return isHKOpen;
        }

        public void setIsHKOpen(String isHKOpen) {
            this.isHKOpen = isHKOpen;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getDayMaxIncome() {
            return DayMaxIncome;
        }

        public void setDayMaxIncome(String dayMaxIncome) {
            DayMaxIncome = dayMaxIncome;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public String getUpdownrate5() {
            return updownrate5;
        }

        public void setUpdownrate5(String updownrate5) {
            this.updownrate5 = updownrate5;
        }

        public String getAmplitude() {
            return amplitude;
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }
    }
}
