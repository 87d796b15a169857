/*
 * Holds the error number, error text, a token, a refresh flag and a URL for a response, with the
 * error pair bound by Gson to the keys error_no and error_info.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

public class TradeForeignBasicData {

    /**
     * Starts at -1. Because the class has a no-argument constructor, Gson runs this initializer,
     * so a response without error_no leaves -1 in place.
     */
    @SerializedName("error_no")
    private int errorNo = -1;//错误号
    @SerializedName("error_info")
    private String errorInfo;

    private String tradeToken;
    private String autoRefresh;//是否自动刷新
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
