/*
 * Describes a course or live block: display and ownership flags, title, tips, live text and URL,
 * button text, and course name, type, price and id. Every value, isShow, isGet and the price
 * included, is a String, so flags compare with equals and the price needs parsing before any
 * arithmetic.
 */
package com.priroren.stock.data.entity;

public class NoteCourseData {
    private String isShow;
    private String title;
    private String liveText;
    private String courseName;
    private String tips;
    private String isGet;
    private String liveUrl;
    private String btnText;
    private String courseType;
    private String coursePrice;
    private String courseID;

    public String getIsShow() {
        return isShow;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTips() {
        return tips;
    }

    public String getIsGet() {
        return isGet;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getCourseID() {
        return courseID;
    }
}
