/*
 * Holds one response that pairs intro and link text, share title, content and URL, a course id and
 * name, a purchase flag, stock counts and update stamps with three lists of QuantStockMixItem
 * entries, on top of whatever FundBaseResponse defines. Each scalar is a String kept exactly as
 * received, so counts and flags must be parsed or compared as text by the reader. Each setter
 * overwrites one field and each getter returns it. There is no validation, defaulting or
 * cross-field logic, so the order of calls does not matter.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class QuantServiceHomeResponse extends FundBaseResponse
{

    private String intro;
    private String linktitle;
    private String linkurl ;

    private String updateDate;
    private String isBuy;

    private String sharecontent;

    private String sharetitle;


    private String shareurl;
    /**
     * taglist is a plain String that is separate from TagListData; setting one leaves the other
     * untouched, so code that needs both must fill both.
     */
    private String taglist;
    private String courseId;
    /**
     * Both counts are Strings, so a missing value stays null rather than 0; parse them before
     * summing or comparing.
     */
    private String bstockcount;
    private String sstockcount;

    private String courseName;


    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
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

    public String getLinktitle() {
        return linktitle;
    }

    public void setLinktitle(String linktitle) {
        this.linktitle = linktitle;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    public List<QuantStockMixItem> getTagListData() {
        return TagListData;
    }

    public void setTagListData(List<QuantStockMixItem> tagListData) {
        TagListData = tagListData;
    }

    public List<QuantStockMixItem> getBuyListData() {
        return BuyListData;
    }

    public void setBuyListData(List<QuantStockMixItem> buyListData) {
        BuyListData = buyListData;
    }

    public List<QuantStockMixItem> getSellListData() {
        return SellListData;
    }

    public void setSellListData(List<QuantStockMixItem> sellListData) {
        SellListData = sellListData;
    }

    /**
     * The three lists are stored and returned by reference, so editing a list that was passed in
     * or handed out changes this response too; each is null until something sets it.
     */
    private List<QuantStockMixItem> TagListData;
    private List<QuantStockMixItem> BuyListData;
    private List<QuantStockMixItem> SellListData;


    public String getBstockcount() {
        return bstockcount;
    }

    public void setBstockcount(String bstockcount) {
        this.bstockcount = bstockcount;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSstockcount() {
        return sstockcount;
    }

    public void setSstockcount(String sstockcount) {
        this.sstockcount = sstockcount;
    }



    public String getStockcount() {
        return stockcount;
    }

    public void setStockcount(String stockcount) {
        this.stockcount = stockcount;
    }

    /**
     * stockcount sits beside bstockcount and sstockcount but is set on its own; nothing here
     * derives it from them.
     */
    private String stockcount;


    public String getTaglist() {
        return taglist;
    }

    public void setTaglist(String taglist) {
        this.taglist = taglist;
    }



    /**
     * updateTime is separate from updateDate; the class keeps both as given and does not relate
     * them.
     */
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }



}
