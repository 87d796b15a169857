/*
 * One row of a fund's position list: stock name and code, market value, action amount, floating
 * yield and income, plus ids, market and a button flag. A row built with the hint constructor
 * instead has its data type set to TYPE_EMPTY and carries only the hint text. A reader can tell
 * the two kinds apart by comparing getDataType with that constant.
 */
package com.priroren.stock.data.entity;

public class FundPositionItemData {
    private String dataType;
    private String hint;
    private String isBtnShow;
    private String stockName;
    private String stockCode;
    private String marketTotalPrice;
    private String actionAmount;
    private String floatYield;
    private String floatIncome;
    private String userID;
    private String innerCode;
    private String market;
    private String listID;

    /** Data type of the row that shows only a hint instead of a position. */
    public static final String TYPE_EMPTY = "nullDataType";

    /**
     * Leaves every field null, including the data type, so the row does not match TYPE_EMPTY.
     */
    public FundPositionItemData() {
    }

    /** The hint row shown when there is no position. */
    public FundPositionItemData(String hint) {
        // Marks the row as the hint-only kind; every field other than the type and hint stays
        // null.
        this.dataType = TYPE_EMPTY;
        this.hint = hint;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHint() {
        return hint;
    }

    public String getIsBtnShow() {
        return isBtnShow;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getMarketTotalPrice() {
        return marketTotalPrice;
    }

    public String getActionAmount() {
        return actionAmount;
    }

    public String getFloatYield() {
        return floatYield;
    }

    public String getFloatIncome() {
        return floatIncome;
    }

    public String getUserID() {
        return userID;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getMarket() {
        return market;
    }

    public String getListID() {
        return listID;
    }
}
