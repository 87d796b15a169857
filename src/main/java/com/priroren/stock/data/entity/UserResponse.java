/*
 * Models one page of users: a data block with the page index, the page size and a list of entries,
 * each with an id, name and logo url. Every class has getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * A page of users who liked a topic.
 */
public class UserResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * ints are 0 when absent, so a page index of 0 cannot be told apart from a missing one.
         */
        private int dataIndex;
        private int dataPageSize;
        private List<User> dataList;

        public int getDataIndex() {
            return dataIndex;
        }

        public int getDataPageSize() {
            return dataPageSize;
        }

        public List<User> getDataList() {
            return dataList;
        }

        /**
         * Within this file, the simple name User means this nested class, not the entity User in
         * the same package.
         */
        public static class User {
            private String userID;
            private String userName;
            private String userLogoUrl;

            public String getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserLogoUrl() {
                return userLogoUrl;
            }
        }
    }
}
