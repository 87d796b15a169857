/*
 * Holds a name and an istitle string, read-only here, both null until written from outside.
 */
package com.priroren.stock.data.entity;

public class FinanceProfileData {
    private String name;
    private String istitle;

    public String getName() {
        return name;
    }

    public String getIstitle() {
        return istitle;
    }
}
