/*
 * Holds one page of the ask-stock genius list. The response wraps a UserInfo, which wraps the list
 * of UserData, and each user may carry a UserGuide with an introduction and quick-search phrases.
 * UserData and UserGuide implement Serializable, so a user together with its guide can be written
 * out by Java serialization.
 */
package com.priroren.stock.data.entity;

public class AskStockGeniusListResp {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * One page of the genius list.
     */
    public static class UserInfo {
        private java.util.List<UserData> userList;

        public java.util.List<UserData> getUserList() {
            return userList;
        }
    }

    /**
     * serialVersionUID is pinned at 1, so serialized users stay readable while the fields stay
     * compatible. UserGuide declares none, so its id is computed from its class shape, and
     * changing its fields makes older serialized data fail to load.
     */
    public static class UserData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private UserGuide userGuide;

        public UserGuide getUserGuide() {
            return userGuide;
        }

        /**
         * high and low are ints that default to 0 when unset. Both have setters.
         */
        private int high;
        private int low;
        private String userId;
        private String userName;
        private String slogan;
        private String userLogoUrl;
        /**
         * isWatch is the only string in UserData with a setter, so it can be changed locally
         * without reloading the list.
         */
        private String isWatch;
        private String message;

        public int getHigh() {
            return high;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getIsWatch() {
            return isWatch;
        }

        public void setIsWatch(String isWatch) {
            this.isWatch = isWatch;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class UserGuide implements java.io.Serializable {
        private String introduce;
        private java.util.List<String> quickSearchList;

        public String getIntroduce() {
            return introduce;
        }

        public java.util.List<String> getQuickSearchList() {
            return quickSearchList;
        }
    }
}
