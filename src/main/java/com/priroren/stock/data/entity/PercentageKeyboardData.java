/*
 * Holds one keyboard entry: public updown and price strings and an int isSelceted flag.
 */
package com.priroren.stock.data.entity;

public class PercentageKeyboardData {

    public String updown;
    public String price;
    public int isSelceted;

    public PercentageKeyboardData() {
    }

}
