/*
 * Holds a status, an open status and rows of announcements. Each row is a plain String array with
 * no named columns.
 */
package com.priroren.stock.data.entity;

public class BulletinUniteResponse {
    private String status;
    private String openstatus;
    private java.util.List<String[]> list;

    public String getStatus() {
        return status;
    }

    public String getOpenstatus() {
        return openstatus;
    }

    public java.util.List<String[]> getList() {
        return list;
    }
}
