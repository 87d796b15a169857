/*
 * Pairs a user profile with plan data; both are nested objects that stay null until filled, and
 * nothing here links the plan's delegate id to the user's id.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class PositionResponse {
    private PositionUserInfo userInfo;
    private PlanData planData;

    public PositionUserInfo getUserInfo() {
        return userInfo;
    }

    public PlanData getPlanData() {
        return planData;
    }

    /** The note plan attached to the position: its delegate id and its key/value dictionary. */
    public static class PlanData {
        private String delegateID;
        /**
         * dic is a List rather than a Map, so entries keep their order and nothing prevents two
         * with the same key.
         */
        private List<KeyValueData> dic;

        public String getDelegateID() {
            return delegateID;
        }

        public List<KeyValueData> getDic() {
            return dic;
        }
    }

    /**
     * Four read-only strings for the user, userID included, so comparing it with an int id needs a
     * conversion first.
     */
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
