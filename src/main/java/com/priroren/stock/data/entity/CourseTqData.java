/*
 * Wraps a single string, tq, as one element of a tqData list.
 */
package com.priroren.stock.data.entity;

public class CourseTqData {
    private String tq;

    public String getTq() {
        return tq;
    }

    public void setTq(String tq) {
        this.tq = tq;
    }
}
