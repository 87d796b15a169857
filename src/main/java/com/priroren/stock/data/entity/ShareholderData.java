/*
 * Groups the shareholder rows for one report: a date, total and A-share counts kept as strings,
 * and a list of ShareholderElement entries that callers append one at a time through
 * addShareholderList.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ShareholderData {

    private String date;

    private String toltalstock;
    private String astock;

    private List<ShareholderElement> shareholderList;

    public ShareholderData() {
        // The list is created up front, so getShareholderList never returns null and the first add
        // needs no setup.
        shareholderList = new ArrayList<ShareholderElement>();
    }

    public String getToltalstock() {
        return toltalstock;
    }

    public void setToltalstock(String toltalstock) {
        this.toltalstock = toltalstock;
    }

    public String getAstock() {
        return astock;
    }

    public void setAstock(String astock) {
        this.astock = astock;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the same list object that addShareholderList appends to, so changes made through it
     * are seen here, and the order of adds is kept.
     */
    public List<ShareholderElement> getShareholderList() {
        return shareholderList;
    }

    public void addShareholderList(ShareholderElement shareholderElement) {
        this.shareholderList.add(shareholderElement);
    }
}
