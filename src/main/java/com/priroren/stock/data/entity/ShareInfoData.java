/*
 * Holds a single code string, which is null until filled.
 */
package com.priroren.stock.data.entity;

public class ShareInfoData {
    private String code;

    public String getCode() {
        return code;
    }
}
