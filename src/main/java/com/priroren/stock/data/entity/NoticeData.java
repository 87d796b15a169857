/*
 * Holds one notice entry as 22 string fields: a type and URL, stock identifiers, the user
 * involved, post ids and type, an image, title, other title, content, reply, ownership text and
 * times. It is a plain mutable holder with no logic, so nothing ties the stock fields to the post
 * fields or checks that a notice of one type fills the matching group.
 */
package com.priroren.stock.data.entity;

public class NoticeData {
    /**
     * type is a String, so switching on it needs the exact text, and a switch on a null String
     * throws NullPointerException.
     */
    private String type;
    private String url;
    private String stockName;
    /**
     * innerCode, stockCode and stockMark are three separate identifiers; nothing here keeps them
     * consistent with each other or with stockName.
     */
    private String innerCode;
    private String stockCode;
    private String stockMark;
    private String userId;
    private String userName;
    /**
     * bbsmainid and bbsid are independent strings; setting one never changes the other.
     */
    private String bbsmainid;
    private String bbsid;
    private String imgUrl;
    private String content;
    /**
     * bbstype is a String here while MsgDataItem keeps bbsType as an int, so converting between
     * them needs Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String bbstype;
    private String title;
    private String reply;
    private String anotherTitle;
    /**
     * own is stored as text, so test it with equals rather than ==.
     */
    private String own;
    private String contentTime;
    private String addTime;
    private String bbsownf;
    private String bbspage;
    private String bbspagef;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBbsmainid() {
        return bbsmainid;
    }

    public void setBbsmainid(String bbsmainid) {
        this.bbsmainid = bbsmainid;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBbstype() {
        return bbstype;
    }

    public void setBbstype(String bbstype) {
        this.bbstype = bbstype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getAnotherTitle() {
        return anotherTitle;
    }

    public void setAnotherTitle(String anotherTitle) {
        this.anotherTitle = anotherTitle;
    }

    public String getOwn() {
        return own;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    /**
     * addTime, bbsownf, bbspage and bbspagef have setters only; no getter in this class returns
     * them.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBbsownf(String bbsownf) {
        this.bbsownf = bbsownf;
    }

    public void setBbspage(String bbspage) {
        this.bbspage = bbspage;
    }

    public void setBbspagef(String bbspagef) {
        this.bbspagef = bbspagef;
    }
}
