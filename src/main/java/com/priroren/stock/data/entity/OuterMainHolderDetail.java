/*
 * Holds a paged main-holder response in public fields: the stock's innercode, paging values, and
 * nested lists of strings, with no accessors or logic.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class OuterMainHolderDetail {


    public int innercode;
    public MainholderBean mainholder;
    public int more;
    public int page;
    public int pagesize;


    public static class MainholderBean {
        public List<List<List<String>>> EquityChange;
        public List<MainHolderBean> MainHolder;

        public static class MainHolderBean {
            public String date;
            public List<List<String>> list;
        }
    }
}
