package com.priroren.stock.data.entity;

import java.util.List;

public class PositionResponse {
    private String userInfo;
    private List<KeyValueData> planData;

    public String getUserInfo() {
        return userInfo;
    }

    public List<KeyValueData> getPlanData() {
        return planData;
    }

    public static class PositionUserInfo {
        private String userID;
        private String userImg;
        private String userName;
        private String slogan;

        public String getUserID() {
            return userID;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getSlogan() {
            return slogan;
        }
    }
}
