/*
 * Gson model of a stock's finance response, with one GroupBean per named table plus a general list
 * of groups. getForcastList collects EPSlist, SALESlist, DIVlist and CFPSlist, in that order, into
 * one list, leaving out any group that has no rows. Fields missing from the JSON keep Java
 * defaults: null for objects and 0 for numbers.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFinanceData {

    @SerializedName("type")
    public int type;
    @SerializedName("subtype")
    public int subtype;
    @SerializedName("innercode")
    public String innercode;
    @SerializedName("stockcode")
    public String stockcode;
    @SerializedName("stockname")
    public String stockname;
    @SerializedName("cashList")
    public GroupBean cashList;
    @SerializedName("debtList")
    public GroupBean debtList;
    @SerializedName("profitList")
    public GroupBean profitList;
    @SerializedName("jlrList")
    public GroupBean jlrList;
    @SerializedName("EPSlist")
    public GroupBean EPSlist;
    @SerializedName("SALESlist")
    public GroupBean SALESlist;
    @SerializedName("DIVlist")
    public GroupBean DIVlist;
    @SerializedName("CFPSlist")
    public GroupBean CFPSlist;
    @SerializedName("list")
    public List<GroupBean> list;

    @SerializedName("mgxjlList")
    public GroupBean mgxjlList;

    @SerializedName("yysrList")
    public GroupBean yysrList;

    @SerializedName("mgjsyList")
    public GroupBean mgjsyList;

    /**
     * Reused across calls: getForcastList clears and refills this same object, so a list returned
     * earlier changes when the method runs again.
     */
    private List<GroupBean> forcastList = new ArrayList<>();

    /**
     * A group is skipped when the group itself is null, or its list is null or empty. With none of
     * the four present, the result is an empty list, never null.
     */
    public List<GroupBean> getForcastList() {
        forcastList.clear();
        if (null != EPSlist && null != EPSlist.list && EPSlist.list.size() > 0) {
            forcastList.add(EPSlist);
        }
        if (null != SALESlist && null != SALESlist.list && SALESlist.list.size() > 0) {
            forcastList.add(SALESlist);
        }
        if (null != DIVlist && null != DIVlist.list && DIVlist.list.size() > 0) {
            forcastList.add(DIVlist);
        }
        if (null != CFPSlist && null != CFPSlist.list && CFPSlist.list.size() > 0) {
            forcastList.add(CFPSlist);
        }
        return forcastList;
    }

    /**
     * One table, with header fields and its rows in list; getForcastList treats a group whose list
     * is null or empty as absent.
     */
    public static class GroupBean {

        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public int type;
        @SerializedName("currency")
        public String currency;
        @SerializedName("newname")
        public String newname;
        @SerializedName("tablename")
        public String tablename;
        @SerializedName("reportdate")
        public String reportdate;
        @SerializedName("tips")
        public String tips;
        @SerializedName("list")
        public List<ListBean> list;
    }

    /**
     * Row of a GroupBean; when a key is missing, Gson leaves strings null and the numeric fields
     * value, value1 and showcolor at 0.
     */
    public static class ListBean {

        @SerializedName("date")
        public String date;
        @SerializedName("actual")
        public String actual;
        @SerializedName("mean")
        public String mean;
        @SerializedName("val")
        public String val;
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public float value;
        @SerializedName("value1")
        public float value1;

        @SerializedName("showcolor")
        public int showcolor;
    }
}
