/*
 * Models a titled page with two lists. The lists field holds quoted stocks, each with inner code,
 * code, market, name, nowv and updownrate as text. The optionlist field holds groups of menu
 * options, each option carrying its own list of sub-sector names. Every class has getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class USHotETFDetailData {
    /**
     * Both lists stay null until filled by reflection, since no setter exists, so check them
     * before iterating.
     */
    private List<ListsBean> lists;
    private List<OptionlistBean> optionlist;
    private String title;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<OptionlistBean> getOptionlist() {
        return optionlist;
    }

    public String getTitle() {
        return title;
    }

    public static class ListsBean {
        private String innercode;
        private String stockcode;
        private String market;
        private String stockname;
        private String nowv;
        /**
         * Quote values stay strings as received; a caller that compares or sorts by updownrate
         * must parse it and handle null.
         */
        private String updownrate;

        public String getInnercode() {
            return innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getMarket() {
            return market;
        }

        public String getStockname() {
            return stockname;
        }

        public String getNowv() {
            return nowv;
        }

        public String getUpdownrate() {
            return updownrate;
        }
    }

    public static class OptionlistBean {
        /**
         * The option group's items sit in a field named lists, the same name the outer class uses
         * for stock rows, though the element types differ.
         */
        private List<OptionItem> lists;

        public List<OptionItem> getLists() {
            return lists;
        }

        /** One option of the menu: its key, its name and the sub-sectors under it. */
        public static class OptionItem {
            private String key;
            private String value;
            private List<String> subsectorlist;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public List<String> getSubsectorlist() {
                return subsectorlist;
            }
        }
    }
}
