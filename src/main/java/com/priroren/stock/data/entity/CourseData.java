/*
 * Holds a short course summary: an id, a name, a brief text, a discount, a teacher flag and an
 * operation label, exposed only through getters and setters.
 */
package com.priroren.stock.data.entity;

public class CourseData {
    private String CourseId;
    private String CourseName;
    private String Inshort;
    private String Discount;
    /**
     * A primitive int, so it reads 0 when never set rather than null, unlike every String field
     * beside it.
     */
    private int IsTeacher;
    private String OperationText;

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String CourseId) {
        this.CourseId = CourseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getInshort() {
        return Inshort;
    }

    public void setInshort(String Inshort) {
        this.Inshort = Inshort;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public int getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(int IsTeacher) {
        this.IsTeacher = IsTeacher;
    }

    public String getOperationText() {
        return OperationText;
    }

    public void setOperationText(String OperationText) {
        this.OperationText = OperationText;
    }

}
