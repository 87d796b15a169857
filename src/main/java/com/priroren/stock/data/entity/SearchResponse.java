/*
 * Holds a search reply read by Gson: four result lists, each from its own JSON key, and the query
 * string from "q". Any key missing from the JSON leaves its field null. Each hit is a SearchData.
 * Its toString flattens a hit to one comma-separated string, and its String constructor rebuilds a
 * hit from such a string. Both use the order innercode, stockcode, stockname, market, fid. Only
 * those five fields survive the string form; the fund fields, statuses, innerCode and type are
 * dropped.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResponse extends FundBaseResponse {

    /**
     * The four lists are filled independently from "data", "list", "poslist" and "selflist", so a
     * reply may carry any mix of them. Nothing here merges them or removes duplicates across them.
     */
    @SerializedName("data")
    private List<SearchData> searchDataList;

    @SerializedName("list")
    private List<SearchData> searchList;

    @SerializedName("poslist")
    private List<SearchData> posList; // 精确查询的结果

    @SerializedName("selflist")
    private List<SearchData> selfList;  // 自选池的结果

    @SerializedName("q")
    private String searchKey;

    public List<SearchData> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(List<SearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }

    public List<SearchData> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchData> searchList) {
        this.searchList = searchList;
    }

    public List<SearchData> getPosList() {
        return posList;
    }

    public void setPosList(List<SearchData> posList) {
        this.posList = posList;
    }

    public List<SearchData> getSelfList() {
        return selfList;
    }

    public void setSelfList(List<SearchData> selfList) {
        this.selfList = selfList;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * This is a non-static inner class, so creating one in Java code needs an enclosing
     * SearchResponse instance (outer.new SearchData(...)).
     */
    public class SearchData implements Serializable {

        private static final long serialVersionUID = 1L;
        private String stockcode;
        private String stockname;
        private String showstockname;
        private String fundCode;
        private String fundAbbr;
        private String pinYin;
        private String secuCategoryCodeII;
        private String amount;
        private String fundTypeCode; // 基金类型
        private String shenGouStatus;// 申购状态
        private String canTrade;// 可交易状态
        private String shuHuiStatus;// 赎回状态
        private String exchangeCode;
        private String innerCode;
        /**
         * This is a separate field from innerCode above. The String constructor and toString read
         * and write only this lowercase field, while getInnerCode and setInnerCode use the other
         * one.
         */
        private String innercode;
        private String market;
        private String fid;
        /**
         * Stays 0 unless set, and the comma-separated string form does not carry it.
         */
        private int type;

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

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getCanTrade() {
            return canTrade;
        }

        public void setCanTrade(String canTrade) {
            this.canTrade = canTrade;
        }

        public String getShenGouStatus() {
            return shenGouStatus;
        }

        public void setShenGouStatus(String shenGouStatus) {
            this.shenGouStatus = shenGouStatus;
        }

        public String getShuHuiStatus() {
            return shuHuiStatus;
        }

        public void setShuHuiStatus(String shuHuiStatus) {
            this.shuHuiStatus = shuHuiStatus;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public String getFundAbbr() {
            return fundAbbr;
        }

        public void setFundAbbr(String fundAbbr) {
            this.fundAbbr = fundAbbr;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getFundTypeCode() {
            return fundTypeCode;
        }

        public void setFundTypeCode(String fundTypeCode) {
            this.fundTypeCode = fundTypeCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public String getSecuCategoryCodeII() {
            return secuCategoryCodeII;
        }

        public void setSecuCategoryCodeII(String secuCategoryCodeII) {
            this.secuCategoryCodeII = secuCategoryCodeII;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShowstockname() {
            return showstockname;
        }

        public void setShowstockname(String showstockname) {
            this.showstockname = showstockname;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public SearchData() {
        }

        /**
         * Rebuilds a hit from the form toString produces. A null data throws NullPointerException
         * from split, before the try block is reached.
         */
        public SearchData(String data) {
            // split drops trailing empty strings, so "1,600000,ABC,1," gives four parts and fid
            // ends up as "". With fewer than four parts, a later index throws
            // ArrayIndexOutOfBoundsException, which the empty catch swallows. The fields assigned
            // before that index stay set and the rest stay null.
            String[] array = data.split(",");
            try {
                innercode = array[0];
                stockcode = array[1];
                stockname = array[2];
                market = array[3];
                // fid is reset to an empty string first, so a four-part string yields "" rather
                // than null. A sixth or later part is ignored.
                fid = "";
                if (array.length >= 5) {
                    fid = array[4];
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            // Null fields print as "null". Example: innercode "1", stockcode "600000", stockname
            // "ABC", market "1" and fid "" give "1,600000,ABC,1,", which the String constructor
            // reads back with fid "".
            sb.append(innercode).append(",").append(stockcode).append(",").append(stockname).append(",").append(market).append(",").append(fid);
            return sb.toString();
        }
    }
}
