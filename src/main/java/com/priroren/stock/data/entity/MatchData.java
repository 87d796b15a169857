/*
 * Holds a contest list response: Gson maps the annotated keys cse_ongoing, cseJoin and cseAll onto
 * three lists of ListBean, while the remaining private fields carry account-level values through
 * plain getters and setters. ListBean describes one contest with its state, dates, button text and
 * rank. Nothing here filters or merges the three lists; each is filled from its own key and stays
 * null when that key is absent, since the fields have no initializer.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 大赛列表 数据集合
 *
 */
public class MatchData {
    /**
     * result : true
     * type : default
     * message : 用户具有慧理财操盘权限
     * cse_ongoing : [{"ID":"1","Market":"超短3.0 - 1号赛","Name":"超短3.0 - 1号赛","Type":"1","BtnText":"已结束","CSEState":"3","CSEDate":"2.20-2.27"},{"ID":"2","Market":"中长线5.0 - 1号赛","Name":"中长线5.0 - 1号赛","Type":"1","BtnText":"未开始","CSEState":"4","CSEDate":"2.20-2.27"}]
     * cseJoin : []
     * cseAll : []
     */
    @SerializedName("result") public int result;
    @SerializedName("type") public String type;
    @SerializedName("message") public String message;
    @SerializedName("AccountID") public String AccountID;
    @SerializedName("cse_ongoing") public ArrayList<ListBean> ongoingList;
    @SerializedName("cseJoin") public ArrayList<ListBean> joinList;
    @SerializedName("cseAll") public ArrayList<ListBean> allList;
    private String assets; //我的资产
    private String beginDate; //报名截止日
    private String endDate; //比赛截止日
    private String contestID;
    private String matchName;

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getContestID() {
        return contestID;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    /**
     * 大赛列表 数据
     */
    public static class ListBean {
        /**
         * ID : 1
         * Market : 超短3.0 - 1号赛
         * Name : 超短3.0 - 1号赛
         * Type : 1
         * BtnText : 已结束
         * CSEState : 3
         * CSEDate : 2.20-2.27
         */
        private String ID;
        /**
         * Field names keep the capitalisation of the sample keys, such as Market and CSEState,
         * because under Gson's default naming a key must match the field name exactly.
         */
        private String Market;
        private String Name;
        private String Type;
        private String BtnText;
        /**
         * Kept as text, as in the sample values "3" and "4" paired with different button texts, so
         * compare it as a string or parse it first.
         */
        private String CSEState;
        /**
         * Holds a date range as one string, like "2.20-2.27" in the sample, so the caller must
         * split out the start and end.
         */
        private String CSEDate;
        private String IsJoin; // 是否显示报名
        private String Rank; // 排名
        private String RankText; // 排名

        public String getBtnText() {
            return BtnText;
        }

        public void setBtnText(String BtnText) {
            this.BtnText = BtnText;
        }

        public String getCSEState() {
            return CSEState;
        }

        public void setCSEState(String CSEState) {
            this.CSEState = CSEState;
        }

        public String getCSEDate() {
            return CSEDate;
        }

        public void setCSEDate(String CSEDate) {
            this.CSEDate = CSEDate;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getIsJoin() {
            return IsJoin;
        }

        /**
         * The setters for IsJoin, Rank and RankText take lowercase parameters and assign the
         * capitalised fields directly, which works because the names differ only by case.
         */
        public void setIsJoin(String isJoin) {
            IsJoin = isJoin;
        }

        public String getMarket() {
            return Market;
        }

        public void setMarket(String Market) {
            this.Market = Market;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String rank) {
            Rank = rank;
        }

        public String getRankText() {
            return RankText;
        }

        public void setRankText(String rankText) {
            RankText = rankText;
        }
    }
}
