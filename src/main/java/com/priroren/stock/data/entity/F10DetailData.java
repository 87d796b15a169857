package com.priroren.stock.data.entity;

public class F10DetailData {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /** The table: row 0 holds the column titles, the rest are data rows. */
    public static class ListBean {
        private java.util.List<java.util.List<String>> list;

        public java.util.List<java.util.List<String>> getList() {
            return list;
        }
    }
}
