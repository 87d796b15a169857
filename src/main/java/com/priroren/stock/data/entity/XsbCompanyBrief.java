/*
 * Holds a company brief: abbreviation, listing date, groups and report date as text, plus a list
 * of financial sections, each section a title over a list of key-value pairs. Every field has a
 * getter and setter, with no checks.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class XsbCompanyBrief {
    private String comabbr;
    private String listingdate;
    private String groups;
    private String reportdate;
    /**
     * Stored as given, not copied, so later changes to the caller's list show through
     * getFinancialList, and null is kept as null.
     */
    private List<Financial> financialList;

    public String getComabbr() {
        return comabbr;
    }

    public void setComabbr(String comabbr) {
        this.comabbr = comabbr;
    }

    public String getListingdate() {
        return listingdate;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public List<Financial> getFinancialList() {
        return financialList;
    }

    public void setFinancialList(List<Financial> financialList) {
        this.financialList = financialList;
    }

    /**
     * Financial and KeyValue are inner, not static, classes: each instance holds a reference to an
     * enclosing XsbCompanyBrief, and code outside builds one with brief.new Financial().
     */
    public class Financial {
        private String title;
        private List<KeyValue> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<KeyValue> getList() {
            return list;
        }

        public void setList(List<KeyValue> list) {
            this.list = list;
        }
    }

    public class KeyValue {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
