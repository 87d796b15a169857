/*
 * Public-field holder for content and contentid; update starts as "0".
 */
package com.priroren.stock.data.entity;

public class MyStockNotificationData {
    public String content;
    public String contentid;
    public String update = "0";
}
