/*
 * Groups the nested types of company detail data. CombriefBean holds key-value rows, each with an
 * expanded flag and an int target value. MainsectorBean.ListBeanX pairs a date with three levels
 * of nested string lists.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CIDetailsData {
    public static class CombriefBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String key;
            private String val;
            /**
             * expanded starts false and has only a setter here. targetValue is an int that reads 0
             * when unset.
             */
            private boolean expanded;

            public String getKey() {
                return key;
            }

            public String getVal() {
                return val;
            }

            public void setExpanded(boolean expanded) {
                this.expanded = expanded;
            }
        
            private int targetValue;

            public int getTargetValue() {
                return targetValue;
            }
}
    }

    public static class MainsectorBean {

        public static class ListBeanX {
            private String date;
            /**
             * Three nested lists of strings with no named fields, so what each position means is
             * fixed only by the data.
             */
            private List<List<List<String>>> mainSectorsList;

            public String getDate() {
                return date;
            }

            public List<List<List<String>>> getMainSectorsList() {
                return mainSectorsList;
            }
        }
    }
}
