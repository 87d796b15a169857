/*
 * Describes one pop-up: an int popup flag, a title, left and right button texts and an int jump
 * type, plus a toString for logging.
 */
package com.priroren.stock.data.entity;

public class ETF10PopData {

    private int popup;
    private String poptitle;
    //左侧按钮
    private String popbtn1;
    //右侧按钮
    private String popbtn2;
    private int jumpurltype;

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public String getPoptitle() {
        return poptitle;
    }

    public void setPoptitle(String poptitle) {
        this.poptitle = poptitle;
    }

    public String getPopbtn1() {
        return popbtn1;
    }

    public void setPopbtn1(String popbtn1) {
        this.popbtn1 = popbtn1;
    }

    public String getPopbtn2() {
        return popbtn2;
    }

    public void setPopbtn2(String popbtn2) {
        this.popbtn2 = popbtn2;
    }

    public int getJumpurltype() {
        return jumpurltype;
    }

    public void setJumpurltype(int jumpurltype) {
        this.jumpurltype = jumpurltype;
    }

    /**
     * Wraps popup in single quotes even though it is an int. For example, popup 1, a null title
     * and jumpurltype 2 print as ETF10PopData{popup='1', poptitle='null', …, jumpurltype=2}.
     */
    @Override
    public String toString() {
        return "ETF10PopData{" +
                "popup='" + popup + '\'' +
                ", poptitle='" + poptitle + '\'' +
                ", popbtn1='" + popbtn1 + '\'' +
                ", popbtn2='" + popbtn2 + '\'' +
                ", jumpurltype=" + jumpurltype +
                '}';
    }
}
