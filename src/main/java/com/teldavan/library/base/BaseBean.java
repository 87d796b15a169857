/*
 * Common response fields: Gson fills error_no from the key error_no or code and error_info from
 * error_info or info, and isOk is true only when error_no is 0.
 */
package com.teldavan.library.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseBean implements Serializable {

    @SerializedName(value = "error_no", alternate = {"code"})
    public int error_no;
    @SerializedName(value = "error_info", alternate = {"info"})
    public String error_info;


    public boolean isOk() {
        return this.error_no == 0;
    }
}
