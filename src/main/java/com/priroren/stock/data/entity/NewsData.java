/*
 * Holds one news entry: an id, a curl string, a title and time, plus pdf and share URLs, all as
 * strings. Every field has a setter, but pdfurl and shareUrl have no getters, so they can be
 * written and not read back through this class. Each setter stores its argument as is, null
 * included.
 */
package com.priroren.stock.data.entity;

public class NewsData {
    private String newsId;
    private String curl;
    private String newsTitle;
    private String newsTime;
    private String pdfurl;
    private String shareUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
