/*
 * Models a response made of two nested lists. The top-level data list holds entries that each
 * carry a banner and their own data list of items, each item with a target, account id, url,
 * status, icon, title and two further text values. Three flags sit beside the list as strings.
 * Every class here has getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class TradeTotalData {
    /**
     * No setter exists, so outside this class the private fields can be filled only by reflection,
     * such as a JSON mapper; until then every getter returns null, the lists included, so callers
     * must check before iterating.
     */
    private List<DataEntity> data;
    /**
     * The flags are strings, not booleans: test them by text comparison, and treat null as absent.
     */
    private String isAuthentication;
    private String waipanAccountStatus;
    private String isSetTradePW;

    public List<DataEntity> getData() {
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
        private List<InnerDataEntity> data;

        public String getBanner() {
            return banner;
        }

        public List<InnerDataEntity> getData() {
            return data;
        }

        public static class InnerDataEntity {
            private String target;
            private String accountID;
            private String url;
            private String status;
            private String icon;
            private String title;
            private String d001;
            private String d002;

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

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getD001() {
                return d001;
            }

            public String getD002() {
                return d002;
            }
        }
    }
}
