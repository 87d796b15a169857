/*
 * Flat mutable record for one entry of a new-stock calendar. It has a firstTitle string, an int
 * type, and otherwise only string fields for codes, names, prices, amounts, limits and dates.
 * Nothing is parsed or checked, so prices, rates and dates stay as the text they were set with.
 * Every field is null, or 0 for type, until it is set.
 */
package com.priroren.stock.data.entity;

public class NewStockCalendar {

    /**
     * firstTitle stands apart from the stock fields and has its own accessors; nothing here fills
     * it from them.
     */
    private String firstTitle;

    private String purchasecode;//申购代码
    private String secuabbr; //名称
    /**
     * issuingpx and issuingprice are two separate fields with separate accessors. Setting one
     * leaves the other unchanged, so readers must pick the field the data actually fills.
     */
    private String issuingpx;//发行价
    private String issuingpe;//发行市盈率
    /**
     * Dates such as this one, listingdate and purchasedate are unparsed strings, so the caller
     * must convert them before sorting or comparing.
     */
    private String lotpubdate;//中签公布日期
    private String stockcode;//股票代码
    private String listingdate;//上市日期
    private String innercode;//唯一编号
    private String detailmarket;//所属市场
    /**
     * lotrate, tradingcode, lotnum and the amount, limit and business fields below have no notes
     * of their own; like the rest they are held as raw strings.
     */
    private String lotrate;
    private String purchasedate;//申购日期
    /**
     * type is the only numeric field and reads 0 when never set, so 0 cannot be told apart from an
     * absent value.
     */
    private int type;
    private String tradingcode;
    private String lotnum;
    private String issuingprice;
    private String issuingamount;
    private String onlineissuingamount;
    private String purchaselimit;
    private String valuelimit;
    private String mainbusiness;

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getPurchasecode() {
        return purchasecode;
    }

    public void setPurchasecode(String purchasecode) {
        this.purchasecode = purchasecode;
    }

    public String getSecuabbr() {
        return secuabbr;
    }

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }

    public String getIssuingpx() {
        return issuingpx;
    }

    public void setIssuingpx(String issuingpx) {
        this.issuingpx = issuingpx;
    }

    public String getIssuingpe() {
        return issuingpe;
    }

    public void setIssuingpe(String issuingpe) {
        this.issuingpe = issuingpe;
    }

    public String getLotpubdate() {
        return lotpubdate;
    }

    public void setLotpubdate(String lotpubdate) {
        this.lotpubdate = lotpubdate;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getListingdate() {
        return listingdate;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getDetailmarket() {
        return detailmarket;
    }

    public void setDetailmarket(String detailmarket) {
        this.detailmarket = detailmarket;
    }

    public String getLotrate() {
        return lotrate;
    }

    public void setLotrate(String lotrate) {
        this.lotrate = lotrate;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTradingcode() {
        return tradingcode;
    }

    public void setTradingcode(String tradingcode) {
        this.tradingcode = tradingcode;
    }

    public String getLotnum() {
        return lotnum;
    }

    public void setLotnum(String lotnum) {
        this.lotnum = lotnum;
    }

    public String getIssuingprice() {
        return issuingprice;
    }

    public void setIssuingprice(String issuingprice) {
        this.issuingprice = issuingprice;
    }

    public String getIssuingamount() {
        return issuingamount;
    }

    public void setIssuingamount(String issuingamount) {
        this.issuingamount = issuingamount;
    }

    public String getOnlineissuingamount() {
        return onlineissuingamount;
    }

    public void setOnlineissuingamount(String onlineissuingamount) {
        this.onlineissuingamount = onlineissuingamount;
    }

    public String getPurchaselimit() {
        return purchaselimit;
    }

    public void setPurchaselimit(String purchaselimit) {
        this.purchaselimit = purchaselimit;
    }

    public String getValuelimit() {
        return valuelimit;
    }

    public void setValuelimit(String valuelimit) {
        this.valuelimit = valuelimit;
    }

    public String getMainbusiness() {
        return mainbusiness;
    }

    public void setMainbusiness(String mainbusiness) {
        this.mainbusiness = mainbusiness;
    }

}
