/*
 * Gson model of a stock's fund-flow data: inflow and outflow amounts by order size, totals,
 * description rows, history rows and date-value series. The outer class and its three nested beans
 * implement Serializable, so an instance can be written with Java serialization. Any new nested
 * type added to a field must also be Serializable, or writing fails.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuotesDetailsFundData implements Serializable{

    /**
     * A fixed serialVersionUID lets data serialized earlier be read back; changing it, or making
     * incompatible field changes, makes that old data unreadable.
     */
    private static final long serialVersionUID = 110L;

    @SerializedName("superbigin")
    public float superbigin;
    @SerializedName("superbigout")
    public float superbigout;
    @SerializedName("bigin")
    public float bigin;
    @SerializedName("bigout")
    public float bigout;
    @SerializedName("midin")
    public float midin;
    @SerializedName("midout")
    public float midout;
    @SerializedName("smallin")
    public float smallin;
    @SerializedName("smallout")
    public float smallout;
    @SerializedName("desctitle")
    public String desctitle;
    @SerializedName("title")
    public String title;
    @SerializedName("units")
    public String units;
    @SerializedName("stockcode")
    public String stockcode;
    @SerializedName("totalin")
    public String totalin;
    @SerializedName("totalout")
    public String totalout;
    /**
     * The int type here means Gson needs a numeric value for innercode; a non-numeric string fails
     * parsing.
     */
    @SerializedName("innercode")
    public int innercode;
    @SerializedName("desclist")
    public List<DesclistBean> desclist;
    @SerializedName("hislist")
    public List<HislistBean> hislist;

    /**
     * 昨日资金总流入
     */
    public List<ListBean> list;
    /**
     * 昨日指数涨跌幅
     */
    public List<ListBean> ratelist;
    public List<ListBean> pricelist;

    /**
     * 净主力流入
     */
    public float mainforcein;
    /**
     * 净主力流出
     */
    public float mainforceout;
    /**
     * 海外投资者净流入
     */
    public float privateinvestin;
    /**
     * 海外投资者净流出
     */
    public float privateinvestout;


    public String showhkflag;
    public String showhktitle;
    public String showhkcontent;

    public static class DesclistBean implements Serializable {

        @SerializedName("key")
        public String key;
        @SerializedName("val")
        public String val;
        @SerializedName("key1")
        public String key1;
        @SerializedName("val1")
        public String val1;
    }

    public static class HislistBean implements Serializable {

        @SerializedName("time")
        public String time;
        @SerializedName("outvalue")
        public float outvalue;
    }

    /**
     * Date-value pair whose private fields Gson fills directly by name. Access from code goes
     * through the getters and setters.
     */
    public static class ListBean implements Serializable {
        private String date;
        private float val;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getVal() {
            return val;
        }

        public void setVal(float val) {
            this.val = val;
        }
    }
}
