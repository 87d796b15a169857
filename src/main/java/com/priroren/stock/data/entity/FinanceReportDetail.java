/*
 * Holds report data in three levels: the top object has a list of ReportDate sections, and each
 * section has a title and a list of ReportDateDetail rows with name, val and samePercent strings.
 * A stock name, a remarks string and a list of Integer tab values sit beside the sections, and
 * only getters are shown.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinanceReportDetail {
    /**
     * tablist holds boxed Integer values, so an entry can be null, and unboxing that entry to int
     * throws NullPointerException.
     */
    private List<Integer> tablist;
    private String stockname;
    private String remarks;
    private List<ReportDate> list;

    public List<Integer> getTablist() {
        return tablist;
    }

    public String getStockname() {
        return stockname;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<ReportDate> getList() {
        return list;
    }

    public static class ReportDate {
        private String title;
        private List<FinanceReportDetail.ReportDate.ReportDateDetail> list;

        public String getTitle() {
            return title;
        }

        public List<FinanceReportDetail.ReportDate.ReportDateDetail> getList() {
            return list;
        }

        public static class ReportDateDetail {
            private String name;
            private String val;
            /** 同比 (change against the same period a year before) */
            private String samePercent;

            public String getName() {
                return name;
            }

            public String getVal() {
                return val;
            }

            public String getSamePercent() {
                return samePercent;
            }
        }
    }
}
