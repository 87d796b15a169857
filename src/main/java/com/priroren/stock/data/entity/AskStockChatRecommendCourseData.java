/*
 * Adds a course's id, name and alias to the recommendation text. All are read-only here, since the
 * class has no setters.
 */
package com.priroren.stock.data.entity;

public class AskStockChatRecommendCourseData extends AskStockChatRecommendBaseData {
    private String courseId;
    private String courseName;
    private String courseAlias;

    public String getCourseAlias() {
        return courseAlias;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
