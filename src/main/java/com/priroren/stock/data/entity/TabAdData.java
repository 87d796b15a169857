/*
 * Extends ADLinkData with an image address, an interval, a button flag and button text, all stored
 * as strings and passed through unchanged by the accessors.
 */
package com.priroren.stock.data.entity;

public class TabAdData extends ADLinkData {
    private String imgUrl;
    /**
     * Held as text, so any timing use must parse it first. An empty or non-numeric value is not
     * rejected here.
     */
    private String timeInterval;
    private String showBtn;
    private String btnText;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getShowBtn() {
        return showBtn;
    }

    public void setShowBtn(String showBtn) {
        this.showBtn = showBtn;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
