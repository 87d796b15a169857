/*
 * Maps the payload for a trading entry screen: an update stamp and two lists of the same entry
 * type. The keys list and lists fill recentList and hotList respectively. Fields are public and
 * have no accessors. Each @SerializedName fixes its JSON key, so renaming a Java field keeps
 * parsing working, but changing an annotation value breaks it. Neither list has an initializer, so
 * a missing key leaves that list null.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//币币交易入口
public class TradeForeignData {


    /**
     * 查询更新时间
     */
    @SerializedName("update")
    public String update;
    /**
     * 最近交易
     */
    @SerializedName("list")
    public ArrayList<ListBean> recentList;
    /**
     * 热门币种
     */
    @SerializedName("lists")
    public ArrayList<ListBean> hotList;

    /**
     * One entry shared by both lists. Every field is a String, prices and rates included, so
     * numeric use needs parsing, and any key the payload lacks leaves its field null.
     */
    public static class ListBean {

        /**
         * 币种简称
         */
        @SerializedName("seltype")
        public String seltype;
        /**
         * 币种名称
         */
        @SerializedName("selid")
        public String selid;
        /**
         * 币种简介
         */
        @SerializedName("introinfo")
        public String introinfo;
        /**
         * 市场
         */
        @SerializedName("market")
        public String market;
        /**
         * 行业或板块
         */
        @SerializedName("industry")
        public String industry;
        /**
         * 股票代码
         */
        @SerializedName("stockcode")
        public String stockcode;
        /**
         * 股票名称
         */
        @SerializedName("stockname")
        public String stockname;
        /**
         * 币种code
         */
        @SerializedName("innercode")
        public String innercode;
        /**
         * 币种标识
         */
        @SerializedName("symbol")
        public String symbol;
        /**
         * 交易所有关信息
         */
        //币种现价
        @SerializedName("nowprice")
        public String nowprice;
        //现量
        @SerializedName("nowv")
        public String nowv;
        //涨跌平
        @SerializedName("updown")
        public String updown;
        //涨跌价格
        @SerializedName("updownrate")
        public String updownrate;
        //涨跌幅显示
        @SerializedName("updownrateshow")
        public String updownrateshow;
        //涨跌幅范围标题
        @SerializedName("rangtitle")
        public String rangtitle;
        //涨跌幅范围值
        @SerializedName("rangupdownrate")
        public String rangupdownrate;
        //短期推荐原因
        @SerializedName("shortrecreason")
        public String shortrecreason;
        //长期推荐原因
        @SerializedName("longrecreason")
        public String longrecreason;

    }

}
