/*
 * Describes one financial product entry: product name and id, product and financial category,
 * status, time limit, profit, day profit and amount, all as strings, plus an isUserHave int. Only
 * isUserHave and the two category fields have setters; the rest are exposed through getters alone.
 * Money and profit values stay unparsed text, so a null or non-numeric string has to be handled
 * wherever they are turned into numbers.
 */
package com.priroren.stock.data.entity;

public class FinacialAssetsData {
    /**
     * Primitive int that reads 0 when unset. The class gives no meaning to particular values, so
     * callers compare the number themselves.
     */
    private int isUserHave;
    private String financalCategory;
    private String timeLimit;
    private String status;
    private String productName;
    private String profit;
    private String productID;
    private String dayprofit;
    private String amount;
    private String productCategory;

    public int getIsUserHave() {
        return isUserHave;
    }

    public void setIsUserHave(int isUserHave) {
        this.isUserHave = isUserHave;
    }

    public String getFinancalCategory() {
        return financalCategory;
    }

    public void setFinancalCategory(String financalCategory) {
        this.financalCategory = financalCategory;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfit() {
        return profit;
    }

    public String getProductID() {
        return productID;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }
}
