/*
 * Describes one payment option as display strings (button text, image, labels) and a String type
 * code. It also defines two type-code constants.
 */
package com.priroren.stock.data.entity;

public class PayWayData {
    private String btntxt;
    private String payimg;
    private String paytext;
    private String type;
    private String yetext;

    // 银联支付类型 如果是4的话则是银联支付宝
    public static final String PAY_WAY_UPING_ALIPAY = "4";
    /**
     * Type codes are Strings, so compare them with equals rather than ==. "5" is the WXPAY
     * variant, next to the "4" code above.
     */
    public static final String PAY_WAY_UPING_WXPAY = "5";

    public String getBtntxt() {
        return btntxt;
    }

    public void setBtntxt(String btntxt) {
        this.btntxt = btntxt;
    }

    public String getPayimg() {
        return payimg;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public String getPaytext() {
        return paytext;
    }

    public void setPaytext(String paytext) {
        this.paytext = paytext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYetext() {
        return yetext;
    }

    public void setYetext(String yetext) {
        this.yetext = yetext;
    }
}
