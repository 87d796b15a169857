/*
 * One shareholder row: holder name, share amount, holding ratio and date. All are held as strings
 * exactly as set, with no parsing or validation.
 */
package com.priroren.stock.data.entity;

public class ShareholderElement {
    private String sharesaccount;// 股份量

    private String sharesrate;// 持股比例

    private String holdName;// 股东名称

    /**
     * This date is kept per row and is not linked to the date in ShareholderData, so the two can
     * differ.
     */
    private String date;

    public String getHoldName() {
        return holdName;
    }

    public void setHoldName(String holdName) {
        this.holdName = holdName;
    }

    public String getSharesaccount() {
        return sharesaccount;
    }

    public void setSharesaccount(String sharesaccount) {
        this.sharesaccount = sharesaccount;
    }

    public String getSharesrate() {
        return sharesrate;
    }

    public void setSharesrate(String sharesrate) {
        this.sharesrate = sharesrate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
