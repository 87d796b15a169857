/*
 * Read-only sectioned structure: a list of ListsBeanX sections, each with a title and four lists.
 * These are desclist key/value pairs, flowlist title/value pairs, lists of stock rows and
 * studylist JumpBean links. JumpBean sits at the top level, not inside ListsBeanX, so outside code
 * refers to it as HSHKAHStockData.JumpBean. No field is assigned here, so every list can be null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HSHKAHStockData {
    private List<ListsBeanX> lists;

    public List<ListsBeanX> getLists() {
        return lists;
    }

    /**
     * A title and an id string; each section's studylist holds entries of this type.
     */
    public static class JumpBean {
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Each section carries its own four lists, and any of them may be null or empty independently
     * of the others.
     */
    public static class ListsBeanX {
        private String title;
        private List<DesclistBean> desclist;
        private List<FlowlistBean> flowlist;
        private List<ListsBean> lists;
        private List<JumpBean> studylist;

        public String getTitle() {
            return title;
        }

        public List<DesclistBean> getDesclist() {
            return desclist;
        }

        public List<FlowlistBean> getFlowlist() {
            return flowlist;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public List<JumpBean> getStudylist() {
            return studylist;
        }

        /**
         * Has the same two-string shape as FlowlistBean, with key in place of title; the two types
         * are separate and not interchangeable.
         */
        public static class DesclistBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class FlowlistBean {
            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * One stock row; nowv and updownrate are strings, so a caller must parse them and handle
         * null or non-numeric text.
         */
        public static class ListsBean {
            private String innercode;
            private String market;
            private String stockcode;
            private String stockname;
            private String seltype;
            private String selid;
            private String nowv;
            private String updownrate;

            public String getInnercode() {
                return innercode;
            }

            public String getMarket() {
                return market;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getStockname() {
                return stockname;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getSelid() {
                return selid;
            }

            public String getNowv() {
                return nowv;
            }

            public String getUpdownrate() {
                return updownrate;
            }
        }
    }
}
