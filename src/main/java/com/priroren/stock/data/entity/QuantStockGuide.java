/*
 * Carries a guide payload on top of FundBaseResponse: button text, link text, a course id, a
 * purchase flag and two codes, innerCode and relinnerCode. Every field is a String kept as
 * received, with plain getters and setters and no derived values, so a flag such as isBuy must be
 * compared as text by whoever reads it.
 */
package com.priroren.stock.data.entity;

public class QuantStockGuide extends FundBaseResponse
{

    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getRelinnerCode() {
        return relinnerCode;
    }

    public void setRelinnerCode(String relinnerCode) {
        this.relinnerCode = relinnerCode;
    }

    private String courseId ;

    private String innerCode ;

    private String isBuy ;

    private String linkText ;

    private String relinnerCode ;

}
