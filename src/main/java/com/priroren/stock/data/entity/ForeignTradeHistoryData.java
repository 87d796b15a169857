/*
 * Holds one order from a foreign trade history as strings: buy or sell side, status, stock,
 * quantity and price, order time, date and number, fill details and a list of detail rows. It
 * extends TradeForeignBasicData and adds only plain fields and accessors, with no logic beyond
 * isShort. The showDate boolean is the one value not taken as a string, and it defaults to false.
 * The page, trade date, order type, market and short flag can be set but have no getter here.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ForeignTradeHistoryData extends TradeForeignBasicData {
    private String bsName;
    private String bsType;
    private String statusName;
    private String stockName;
    private String symbol;
    private String quantity;
    private String price;
    private String orderTime;
    private String isdlp;
    private String note;
    /**
     * Detail rows of the order. The same list reference is stored and returned, not a copy.
     */
    private List<ForeignRecordDetailsData> detailsList;
    private String detailedMarket;
    private String innerCode;
    private String orderNo;
    private String orderDate;
    /**
     * Plain flag that starts false; setShowDate is the only method here that changes it.
     */
    private boolean showDate;
    private String orderStatus;
    private String execPrice;
    private String filledamount;
    private String filled;
    private String orderDateTime;
    /**
     * This field and the trade date, order type and market below have setters only; no method in
     * this class reads them.
     */
    private String currPage;
    private String tradeDate;
    private String orderType;
    private String market;
    /**
     * Raw short flag read by isShort; only "1" counts as short.
     */
    private String isshort;

    public String getBsName() {
        return bsName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ForeignRecordDetailsData> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<ForeignRecordDetailsData> detailsList) {
        this.detailsList = detailsList;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public void setDetailedMarket(String detailedMarket) {
        this.detailedMarket = detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * Returns a primitive boolean. "1" gives true, while null, "0" or any other string gives
     * false. A null value causes no exception because the constant is the receiver of equals.
     */
    public boolean isShort() {
        return "1".equals(isshort);
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExecPrice() {
        return execPrice;
    }

    public void setExecPrice(String execPrice) {
        this.execPrice = execPrice;
    }

    public String getFilledamount() {
        return filledamount;
    }

    public void setFilledamount(String filledamount) {
        this.filledamount = filledamount;
    }

    public String getFilled() {
        return filled;
    }

    public void setFilled(String filled) {
        this.filled = filled;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }
}
