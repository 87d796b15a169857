/*
 * Maps a JSON object through Gson into an update string and two arrays, read from the keys list
 * and lists, and both arrays are made of ListBean rows of stock and price text.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TradeForeignData {


    @SerializedName("update")
    public String update;
    /**
     * The Java names differ from the keys, so renaming these fields is harmless, but changing an
     * annotation value breaks the mapping. With no initializer, a missing key leaves the list
     * null.
     */
    @SerializedName("list")
    public ArrayList<ListBean> recentList;
    @SerializedName("lists")
    public ArrayList<ListBean> hotList;

    /**
     * Static, so Gson can create rows without an enclosing TradeForeignData. Its own update field
     * is separate from the outer one.
     */
    public static class ListBean {

        @SerializedName("innercode")
        public String innercode;
        @SerializedName("selid")
        public String selid;
        @SerializedName("stockcode")
        public String stockcode;
        @SerializedName("stockname")
        public String stockname;
        @SerializedName("market")
        public String market;
        @SerializedName("nowv")
        public String nowv;
        @SerializedName("update")
        public String update;
        @SerializedName("updown")
        public String updown;
        @SerializedName("updownrate")
        public String updownrate;
        @SerializedName("updownrateshow")
        public String updownrateshow;
        @SerializedName("industry")
        public String industry;
        @SerializedName("introinfo")
        public String introinfo;
        @SerializedName("shortrecreason")
        public String shortrecreason;
        @SerializedName("longrecreason")
        public String longrecreason;
        @SerializedName("seltype")
        public String seltype;
        @SerializedName("rangupdownrate")
        public String rangupdownrate;
        @SerializedName("rangtitle")
        public String rangtitle;
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("nowprice")
        public String nowprice;
    }
}
