/*
 * Holds one ranking-page payload as plain mutable state. It has status values (code, message,
 * result), a set of string display fields, the current user's own entry in a MyselfBean, and lists
 * of TopListBean rows plus ADLinkData entries. No method computes anything. Every getter returns
 * the stored reference and every setter replaces it, so a list handed in is the caller's own list
 * and is not copied.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class MatchRankData {

    /**
     * code and result are ints and read 0 when never set, so a stored zero cannot be told apart
     * from an absent value.
     */
    private int code;
    private String message;
    private int result;

    /**
     * These display values, including IsJoin, are kept as strings, so any yes/no test must compare
     * text. Each stays null until its setter runs.
     */
    private String CSEName;
    private String CSEState;
    private String CseInfo;
    private String InfoPhoto;
    private String IsJoin;
    private String JoinBtnText;

    /**
     * Myself is a single MyselfBean kept apart from the TopList rows, and it is null until
     * setMyself is called.
     */
    private MyselfBean Myself;
    private String TipType;

    /**
     * Reads the addatas field declared further down; Java allows accessors above the field they
     * use.
     */
    public List<ADLinkData> getAddatas() {
        return addatas;
    }

    public void setAddatas(List<ADLinkData> addatas) {
        this.addatas = addatas;
    }

    /**
     * Has no initialiser, so getAddatas returns null until a list is set.
     */
    private List<ADLinkData> addatas;



    /**
     * TopList and topComment share the TopListBean row type but are independent fields; filling
     * one leaves the other null.
     */
    private List<TopListBean> TopList;

    /**
     * Returns the topComment list as stored, so a caller that adds to it changes this object's
     * list too.
     */
    public List<TopListBean> getTopComment() {
        return topComment;
    }

    public void setTopComment(List<TopListBean> topComment) {
        this.topComment = topComment;
    }

    private List<TopListBean> topComment;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCSEName() {
        return CSEName;
    }

    public void setCSEName(String CSEName) {
        this.CSEName = CSEName;
    }

    public String getCseInfo() {
        return CseInfo;
    }

    public void setCseInfo(String CseInfo) {
        this.CseInfo = CseInfo;
    }

    public String getCSEState() {
        return CSEState;
    }

    public void setCSEState(String CSEState) {
        this.CSEState = CSEState;
    }

    public String getInfoPhoto() {
        return InfoPhoto;
    }

    public void setInfoPhoto(String InfoPhoto) {
        this.InfoPhoto = InfoPhoto;
    }

    public String getIsJoin() {
        return IsJoin;
    }

    public void setIsJoin(String IsJoin) {
        this.IsJoin = IsJoin;
    }

    public String getJoinBtnText() {
        return JoinBtnText;
    }

    public void setJoinBtnText(String JoinBtnText) {
        this.JoinBtnText = JoinBtnText;
    }

    public MyselfBean getMyself() {
        return Myself;
    }

    public void setMyself(MyselfBean Myself) {
        this.Myself = Myself;
    }

    public String getTipType() {
        return TipType;
    }

    public void setTipType(String TipType) {
        this.TipType = TipType;
    }

    public List<TopListBean> getTopList() {
        return TopList;
    }

    public void setTopList(List<TopListBean> TopList) {
        this.TopList = TopList;
    }

    /**
     * Per-user entry whose rank and yield are each held twice as strings, as Rank with RankText
     * and Yield with YieldText. Nothing here keeps the members of each pair in step.
     */
    public static class MyselfBean {

        private String AccountID;
        private String Rank;
        private String RankText;
        private String UserID;
        private String UserLogoUrl;
        private String UserName;
        private String Yield;
        private String YieldText;


        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String Rank) {
            this.Rank = Rank;
        }

        public String getRankText() {
            return RankText;
        }

        public void setRankText(String RankText) {
            this.RankText = RankText;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getYield() {
            return Yield;
        }

        public void setYield(String Yield) {
            this.Yield = Yield;
        }

        public String getYieldText() {
            return YieldText;
        }

        public void setYieldText(String YieldText) {
            this.YieldText = YieldText;
        }


    }

    /**
     * Row type used by both TopList and topComment. Like MyselfBean it carries AccountID, UserID,
     * Rank and the user name and logo fields. It has Title, BtnText, IsWatck and a single
     * YieldInfo string in place of the yield pair.
     */
    public static class TopListBean {

        private String AccountID;
        private String BtnText;
        private String IsWatck;
        private String Rank;
        private String Title;
        private String UserID;
        private String UserLogoUrl;
        private String UserName;
        private String YieldInfo;

        public String getTitle() {
            return Title;
        }

        /**
         * Unlike the other setters, this one assigns Title without this., which works because the
         * parameter is the lowercase title.
         */
        public void setTitle(String title) {
            Title = title;
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getBtnText() {
            return BtnText;
        }

        public void setBtnText(String BtnText) {
            this.BtnText = BtnText;
        }

        /**
         * IsWatck is a string, not a boolean, so callers compare its text value.
         */
        public String getIsWatck() {
            return IsWatck;
        }

        public void setIsWatck(String IsWatck) {
            this.IsWatck = IsWatck;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String Rank) {
            this.Rank = Rank;
        }


        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getYieldInfo() {
            return YieldInfo;
        }

        public void setYieldInfo(String YieldInfo) {
            this.YieldInfo = YieldInfo;
        }


    }


}
