/*
 * Holds a page index, a list of genius entries as plain strings and a title; pageIndex is text, so
 * any paging arithmetic needs parsing first.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FindStockGeniusListData {
    private String pageIndex;
    private List<String> geniusList;
    private String title;

    public String getPageIndex() {
        return pageIndex;
    }

    public List<String> getGeniusList() {
        return geniusList;
    }

    public String getTitle() {
        return title;
    }
}
