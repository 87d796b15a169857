/*
 * One feed entry: day, monthYear, time, type, content and id strings plus a contentJson list of
 * TopicContentData. subTitle is the only field with a setter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class HotInfoData {
    private String day;
    private String monthYear;
    /**
     * A primitive boolean, false by default; the setter is the only shown way to turn it on.
     */
    private boolean subTitle;
    private String type;
    private String time;
    private String content;
    private List<TopicContentData> contentJson;
    private String id;

    public String getDay() {
        return day;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public boolean isSubTitle() {
        return subTitle;
    }

    public void setSubTitle(boolean subTitle) {
        this.subTitle = subTitle;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<TopicContentData> getContentJson() {
        return contentJson;
    }

    public String getId() {
        return id;
    }
}
