/*
 * Maps order codes to display text and color ints for trade lists. Direction "1" shares its color
 * pair with any order string containing 买 or 申. Status codes "0" to "3" map to labels, and market
 * "B" (any case) picks a separate color pair.
 */
package com.priroren.stock.data.helper;

public class OrderFormatter {

    public static String getDirectionText(String direction) {
        // Any value other than "1", including null, yields the sell label.
        return "1".equals(direction) ? "买入" : "卖出";
    }

    // 买入为红色，卖出为蓝色
    public static int getDirectionColor(String direction) {
        return "1".equals(direction) ? -756620 : -10712073;
    }

    // 含“买”或“申”为红色，否则为蓝色
    public static int getOrderColor(String order) {
        // order must be non-null, since contains is called on it directly.
        return order.contains("买") || order.contains("申") ? -756620 : -10712073;
    }

    public static String getStatusText(String status) {
        // A null or unknown status falls through and is returned unchanged.
        String statusText=status;
        if ("0".equals(status)) {
            statusText = "挂单";
        }
        else if ("1".equals(status)) {
            statusText = "成交";
        }
        else if ("2".equals(status)) {
            statusText = "撤单";
        }
        else if ("3".equals(status)) {
            statusText = "过期";
        }
        return statusText;
    }
    
    // "B"为红色，否则为绿色
    public static int getMarketColor(String market) {
        return (market.equalsIgnoreCase("B") ? -905168 : -14958467);
    }

}
