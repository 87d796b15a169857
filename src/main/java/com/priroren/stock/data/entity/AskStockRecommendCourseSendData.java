/*
 * Carries a course recommendation to send: the course id and text plus the int pair low and high.
 * Every field can be set, and the ints start at 0 until set.
 */
package com.priroren.stock.data.entity;

public class AskStockRecommendCourseSendData {
    private String courseId;
    private String courseText;
    /**
     * Nothing here checks low against high or either against the course id.
     */
    private int low;
    private int high;

    public String getCourseId() {
        return courseId;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseText() {
        return courseText;
    }

    public void setCourseText(String courseText) {
        this.courseText = courseText;
    }
}
