/*
 * Read-only pair of a charge product's name and its real price. The price is kept as text, not as
 * a number.
 */
package com.priroren.stock.data.entity;

public class CoinChargeItemData {
    private String realprice;
    private String productName;

    public String getRealprice() {
        return realprice;
    }

    public String getProductName() {
        return productName;
    }
}
