package com.priroren.stock.data.entity;

import java.util.List;

/**
 * One node of a nested profile display: a single class carries names, dates, values and colors,
 * rank, table and chart rows, news links, and three child lists of further ProfileItemData, so
 * items can nest to any depth. Most fields apply only to some items, and any field not filled
 * stays null, or false for showAll. Only row and showAll can be changed after loading.
 */
public class ProfileItemData {
    private String name;
    private String smallname;
    private String date;
    /**
     * ranklist, tablelist and chartlist hold String arrays with no fixed length, so reading a cell
     * past a row's end throws ArrayIndexOutOfBoundsException: with three titles in tabletitle and
     * a two-cell row, reading cell 2 throws.
     */
    private List<String[]> ranklist;
    private String type;
    /**
     * list, infolist and titlelist refer back to this class, so a recursive walk follows the
     * nesting, and a cycle between instances would keep such a walk from ending.
     */
    private List<ProfileItemData> list;
    private String conceptname;
    /**
     * val and value are two separate strings; getVal and getValue read different fields.
     */
    private String val;
    private String color;
    /**
     * As a primitive, showAll starts false and stays so until setShowAll(true) is called.
     */
    private boolean showAll;
    private String content;
    private List<String[]> tablelist;
    private String[] tabletitle;
    private List<String[]> chartlist;
    private String chartunit;
    /**
     * getRow returns the stored array itself, so writing one of its cells changes this item's row.
     */
    private String[] row;
    private String tab;
    private String[] titles;
    private List<ProfileItemData> infolist;
    private String title;
    private String nid;
    private String url;
    private String newsTitle;
    private String newsTime;
    private List<ProfileItemData> titlelist;
    private String value;
    private String currency;
    private String rise;

    public String getName() {
        return name;
    }

    public String getSmallname() {
        return smallname;
    }

    public String getDate() {
        return date;
    }

    public List<String[]> getRanklist() {
        return ranklist;
    }

    public String getType() {
        return type;
    }

    public List<ProfileItemData> getList() {
        return list;
    }

    public String getConceptname() {
        return conceptname;
    }

    public String getVal() {
        return val;
    }

    public String getColor() {
        return color;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public String getContent() {
        return content;
    }

    public List<String[]> getTablelist() {
        return tablelist;
    }

    public String[] getTabletitle() {
        return tabletitle;
    }

    public List<String[]> getChartlist() {
        return chartlist;
    }

    public String getChartunit() {
        return chartunit;
    }

    public String[] getRow() {
        return row;
    }

    public void setRow(String[] row) {
        this.row = row;
    }

    public String getTab() {
        return tab;
    }

    public String[] getTitles() {
        return titles;
    }

    public List<ProfileItemData> getInfolist() {
        return infolist;
    }

    public String getTitle() {
        return title;
    }

    public String getNid() {
        return nid;
    }

    public String getUrl() {
        return url;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public List<ProfileItemData> getTitlelist() {
        return titlelist;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRise() {
        return rise;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
