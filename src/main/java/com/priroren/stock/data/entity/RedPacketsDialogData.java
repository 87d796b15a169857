/*
 * Holds a result, an isOpen flag and tips; isOpen is a string rather than a boolean, so callers
 * test it by comparing text.
 */
package com.priroren.stock.data.entity;

public class RedPacketsDialogData {
    private String result;
    private String isOpen;
    private String tips;

    public String getResult() {
        return result;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getTips() {
        return tips;
    }
}
