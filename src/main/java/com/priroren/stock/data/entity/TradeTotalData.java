package com.priroren.stock.data.entity;

import java.util.List;

public class TradeTotalData {
    private String data;
    private String isAuthentication;
    private String waipanAccountStatus;
    private String isSetTradePW;

    public String getData() {
        return data;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public String getWaipanAccountStatus() {
        return waipanAccountStatus;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public static class DataEntity {
        private String banner;
        private List<String> data;

        public String getBanner() {
            return banner;
        }

        public List<String> getData() {
            return data;
        }

        public static class InnerDataEntity {
            private String target;
            private String accountID;
            private String url;
            private String status;

            public String getTarget() {
                return target;
            }

            public String getAccountID() {
                return accountID;
            }

            public String getUrl() {
                return url;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
