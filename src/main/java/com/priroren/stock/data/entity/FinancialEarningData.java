/*
 * Holds one earnings row as five strings (day sum, date title, day profit, product name, date);
 * the amounts are text, so sums or comparisons need parsing first.
 */
package com.priroren.stock.data.entity;

public class FinancialEarningData {
    private String daySumEarning;
    private String dateTitle;
    private String dayprofit;
    private String productname;
    private String date;

    public String getDaySumEarning() {
        return daySumEarning;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getDayprofit() {
        return dayprofit;
    }

    public String getProductname() {
        return productname;
    }

    public String getDate() {
        return date;
    }
}
