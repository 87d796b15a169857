/*
 * Holds one ranking response as mutable get/set state: a status code, a message and a result, all
 * as text, plus a list of RankItem entries. Each RankItem carries user details and its own list of
 * DicInfoItem key and value pairs. No method does more than store or return a value, and lists are
 * held by reference.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HKUSGeniusRank {

    private String code;
    private String message;
    /**
     * code, message and result are Strings and null until set. Checking them means comparing text
     * and handling null first.
     */
    private String result;
    private List<RankItem> userlist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RankItem> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<RankItem> userlist) {
        this.userlist = userlist;
    }

    public static class RankItem {

        /**
         * These fields start with a capital letter, unlike the other beans in this package. Their
         * getters and setters still follow the usual getAccountID and setAccountID form.
         */
        private String AccountID;
        /**
         * The rank is text, so sorting by it compares characters and puts "10" before "9". Parse
         * it to a number first for numeric order, after checking for null.
         */
        private String RankNum;
        private String UserID;
        private String UserLogoUrl;
        private String UserName;
        private String YieldUrl;
        private List<DicInfoItem> DicInfo;

        public String getAccountID() {
            return AccountID;
        }

        /**
         * The parameter differs from the field only by its first letter's case, and Java is
         * case-sensitive, so the bare name assigns the field. If the parameter were renamed to
         * match the field exactly, this line would need this. to avoid assigning the parameter to
         * itself.
         */
        public void setAccountID(String accountID) {
            AccountID = accountID;
        }

        public String getRankNum() {
            return RankNum;
        }

        public void setRankNum(String rankNum) {
            RankNum = rankNum;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            UserLogoUrl = userLogoUrl;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getYieldUrl() {
            return YieldUrl;
        }

        public void setYieldUrl(String yieldUrl) {
            YieldUrl = yieldUrl;
        }

        public List<DicInfoItem> getDicInfo() {
            return DicInfo;
        }

        public void setDicInfo(List<DicInfoItem> dicInfo) {
            DicInfo = dicInfo;
        }

        /**
         * One key and value pair of text. DicInfo is a List, so keys can repeat, and a lookup has
         * to scan the list and pick a match.
         */
        public static class DicInfoItem {

            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public void setKey(String key) {
                Key = key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String value) {
                Value = value;
            }
        }
    }

}
