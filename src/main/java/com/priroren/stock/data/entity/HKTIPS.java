/*
 * Read-only holder of one content string; it stays null unless filled reflectively.
 */
package com.priroren.stock.data.entity;

public class HKTIPS {
    private String content;

    public String getContent() {
        return content;
    }
}
