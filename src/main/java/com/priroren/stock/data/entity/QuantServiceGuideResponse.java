/*
 * Holds a quant service guide reply on top of FundBaseResponse: share content, title and url,
 * service id, name and phone, several QuantStockMixItem lists, bottom info, button text and valid
 * time, pay choices, course id and course prices, and flag strings. Each field has a plain getter
 * and setter with no checks, so nulls and empty values from the reply pass through unchanged.
 * Flags such as isBuy and hasvalidcash are strings, so callers compare their text rather than read
 * a boolean.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class QuantServiceGuideResponse extends FundBaseResponse{

    /**
     * Update time kept as text, like every scalar field in this class.
     */
    private String updateTime;
    private String  sharecontent;
    private String  sharetitle;
    private String  shareurl;

    /**
     * Service contact fields; servicetel is a string, so leading zeros and symbols are kept as
     * given.
     */
    private String serviceid;
    private String servicename;
    private String servicetel;

    /**
     * Three stock lists sharing the QuantStockMixItem type; their field names are capitalised.
     */
    private List<QuantStockMixItem> RelationData;
    private List<QuantStockMixItem> StockLineList;
    private List<QuantStockMixItem> StockListData;
    private String bottomInfo;
    private String btnText;
    private String btnValidTime;
    /**
     * Pay options as PayWayData entries; coursepriceData below holds CoursePayDateData entries for
     * the course.
     */
    private List<PayWayData> choosepay;
    private String clmobile;
    private String courseId;
    private List<CoursePayDateData> coursepriceData;

    /**
     * Flag-like values stored as strings; the class gives them no meaning, so the values that
     * count as set are decided by callers.
     */
    private String hasvalidcash;
    private String isBuy;
    private String isfirstBuy;
    private String relValue;


    /**
     * User cash entries reuse the QuantStockMixItem type.
     */
    private List<QuantStockMixItem> usercashData;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getServicetel() {
        return servicetel;
    }

    public void setServicetel(String servicetel) {
        this.servicetel = servicetel;
    }

    public List<QuantStockMixItem> getRelationData() {
        return RelationData;
    }

    /**
     * The setters for the capitalised fields reach them through this., since each parameter name
     * differs only in case.
     */
    public void setRelationData(List<QuantStockMixItem> relationData) {
        this.RelationData = relationData;
    }

    public List<QuantStockMixItem> getStockLineList() {
        return StockLineList;
    }

    public void setStockLineList(List<QuantStockMixItem> stockLineList) {
        this.StockLineList = stockLineList;
    }

    public List<QuantStockMixItem> getStockListData() {
        return StockListData;
    }

    public void setStockListData(List<QuantStockMixItem> stockListData) {
        this.StockListData = stockListData;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnValidTime() {
        return btnValidTime;
    }

    public void setBtnValidTime(String btnValidTime) {
        this.btnValidTime = btnValidTime;
    }

    public List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public void setChoosepay(List<PayWayData> choosepay) {
        this.choosepay = choosepay;
    }

    public String getClmobile() {
        return clmobile;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
    }

    public void setCoursepriceData(List<CoursePayDateData> coursepriceData) {
        this.coursepriceData = coursepriceData;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public void setHasvalidcash(String hasvalidcash) {
        this.hasvalidcash = hasvalidcash;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getIsfirstBuy() {
        return isfirstBuy;
    }

    public void setIsfirstBuy(String isfirstBuy) {
        this.isfirstBuy = isfirstBuy;
    }

    public String getRelValue() {
        return relValue;
    }

    public void setRelValue(String relValue) {
        this.relValue = relValue;
    }

    public List<QuantStockMixItem> getUsercashData() {
        return usercashData;
    }

    public void setUsercashData(List<QuantStockMixItem> usercashData) {
        this.usercashData = usercashData;
    }
}
