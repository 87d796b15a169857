/*
 * Holds a basic trade response: an error number and text read from the error_no and error_info
 * keys, a trade token, an auto-refresh flag and an H5 URL, each with plain accessors.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;

public class TradeForeignBasicData {

    /**
     * An int that defaults to 0 when error_no is missing, so an absent code reads the same as code
     * 0.
     */
    @SerializedName("error_no")
    private int errorNo;
    @SerializedName("error_info")
    private String errorInfo;
    private String tradeToken;
    //是否自动刷新缓存
    private String autoRefresh;
    //可跳转的H5地址
    private String h5Url;

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    /**
     * The flag is a String, so callers must compare text rather than a boolean.
     */
    public String getAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(String autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
