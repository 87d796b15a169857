/*
 * Holds one course's id, name and type as text; the id and name can be set and read back, while
 * the type can only be set.
 */
package com.priroren.stock.data.entity;

public class TradeCourseData {
    private String courseID;
    private String courseName;
    private String type;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
