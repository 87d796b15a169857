/*
 * Generic response wrapper read by Gson. code and info also accept the error_no and error_info
 * keys. data() returns the im_data list instead of data whenever that list is present, cast
 * unchecked to T.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 请求结果
 */
public class ResultBean<T> {

    @SerializedName(value = "code", alternate = {"error_no"})
    public int code;

    @SerializedName(value = "info", alternate = {"error_info"})
    public String info;

    @SerializedName(value = "data")
    public T data;

    @SerializedName(value ="result")
    public int result;

    @SerializedName(value ="im_data")
    public List<CustomMessage> customMessageList;

    private String msgType;

    public T data() {
        return customMessageList != null ? (T) customMessageList : data;
    }

    /**
     * Only code is checked, not result. A response missing both code keys leaves code at 0 and
     * counts as ok.
     */
    public boolean isOk() {
        return code == 0;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
