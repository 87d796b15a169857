/*
 * Holds one course record as ten string fields behind plain getters and setters, with no
 * validation, defaults or logic, so every field is null until set and any value, including an
 * empty or non-numeric one, is stored as given.
 */
package com.priroren.stock.chatroom.model.entity;

public class Course2 {

    private String courseid;
    private String coursename;
    private String inshort;
    private String nrintro;
    /**
     * Price is kept as text, so any arithmetic or comparison needs the caller to parse it and to
     * handle text that is not a number.
     */
    private String price;
    private String saledes;
    private String topintro;
    private String zbtag;
    /**
     * Both flags are strings rather than booleans, so callers compare them against whatever values
     * the data source sends.
     */
    private String hasbuy;
    private String ischeck;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getInshort() {
        return inshort;
    }

    public void setInshort(String inshort) {
        this.inshort = inshort;
    }

    public String getNrintro() {
        return nrintro;
    }

    public void setNrintro(String nrintro) {
        this.nrintro = nrintro;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSaledes() {
        return saledes;
    }

    public void setSaledes(String saledes) {
        this.saledes = saledes;
    }

    public String getTopintro() {
        return topintro;
    }

    public void setTopintro(String topintro) {
        this.topintro = topintro;
    }

    public String getZbtag() {
        return zbtag;
    }

    public void setZbtag(String zbtag) {
        this.zbtag = zbtag;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }
}
