/*
 * Holds one int type, 0 until set, with a setter and no getter.
 */
package com.priroren.stock.data.entity;

public class PayResultCallBackData {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
