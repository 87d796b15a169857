/*
 * Maps a response with a "dynamicTrade" array onto a list of ListBean records through Gson
 * annotations, using public fields with no accessors.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicTradeData{
    /**
     * Has no initializer, so it is null when the key is absent.
     */
    @SerializedName("dynamicTrade")
    public ArrayList<ListBean> dynamicTrade;

    public static class ListBean {
        @SerializedName("accountId")
        public String accountId;
        @SerializedName("innerCode")
        public String innerCode;
        @SerializedName("price")
        public String price;
        /**
         * The annotation values fix the exact JSON key case, so "IsTeacher" here and "CourseId"
         * below must match the response as written. The int fields read 0 when their key is
         * missing.
         */
        @SerializedName("IsTeacher")
        public int IsTeacher;
        @SerializedName("stockName")
        public String stockName;
        @SerializedName("addTime")
        public String addTime;
        @SerializedName("stockCode")
        public String stockCode;
        @SerializedName("listId")
        public String listId;
        @SerializedName("position")
        public String position;
        @SerializedName("positionText")
        public String positionText;
        @SerializedName("viewText")
        public String viewText;
        @SerializedName("CourseId")
        public String CourseId;
        @SerializedName("priceType")
        public String priceType;
        @SerializedName("viewType")
        public int viewType;
        @SerializedName("tradeType")
        public int tradeType;
        @SerializedName("typeText")
        public String typeText;
        @SerializedName("type")
        public int type;
        @SerializedName("market")
        public String market;
        @SerializedName("tradeInfo")
        public String tradeInfo;


    }

}
