/*
 * One calendar row: an item title, a month title, a summary, an int news type and a list of
 * TopicContentData links. Only the two titles have setters; the type, summary and link list are
 * read-only here.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinacialCalendarData {
    private String itemTitle;
    private String itemMonthTitle;
    /**
     * Primitive int, so it reads 0 when never supplied.
     */
    private int newsType;
    private List<TopicContentData> linkList;
    private String summary;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemMonthTitle() {
        return itemMonthTitle;
    }

    public void setItemMonthTitle(String itemMonthTitle) {
        this.itemMonthTitle = itemMonthTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    public List<TopicContentData> getLinkList() {
        return linkList;
    }

    public String getSummary() {
        return summary;
    }
}
