/*
 * Serializable holder for one fund search result, with every field a plain string, so it can be
 * passed where Java serialization is required. It has no Gson annotations, so any JSON keys must
 * match the field names exactly. It declares no serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing fields changes it. Its fields match FundRecentData's plus
 * outamount and rengoustatus, with the change rate spelled updownrate.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

public class FundSearchTransformData implements Serializable {

    private String innercode;
    private String fundcode;
    private String fundname;
    private String secucode;
    /**
     * 是否交易
     */
    private String cantrade;
    private String market;

    /**
     * This field, like rengoustatus, is absent from FundRecentData and is kept as raw text.
     */
    private String outamount;
    private String shengoustatus;
    private String shuhuistatus;
    private String rengoustatus;
    private String nowpx;
    private String updownrate;
    private String updown;
    private String hqdate;

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getSecucode() {
        return secucode;
    }

    public void setSecucode(String secucode) {
        this.secucode = secucode;
    }

    public String getCantrade() {
        return cantrade;
    }

    public void setCantrade(String cantrade) {
        this.cantrade = cantrade;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getOutamount() {
        return outamount;
    }

    public void setOutamount(String outamount) {
        this.outamount = outamount;
    }

    public String getShengoustatus() {
        return shengoustatus;
    }

    public void setShengoustatus(String shengoustatus) {
        this.shengoustatus = shengoustatus;
    }

    public String getShuhuistatus() {
        return shuhuistatus;
    }

    public void setShuhuistatus(String shuhuistatus) {
        this.shuhuistatus = shuhuistatus;
    }

    public String getRengoustatus() {
        return rengoustatus;
    }

    public void setRengoustatus(String rengoustatus) {
        this.rengoustatus = rengoustatus;
    }

    public String getNowpx() {
        return nowpx;
    }

    public void setNowpx(String nowpx) {
        this.nowpx = nowpx;
    }

    /**
     * Spelled updownrate here, unlike getUpdownate in FundRecentData, so code copying values
     * between the two types must use the different accessor names.
     */
    public String getUpdownrate() {
        return updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getHqdate() {
        return hqdate;
    }

    public void setHqdate(String hqdate) {
        this.hqdate = hqdate;
    }
}
