/*
 * Carries the common status fields of a server reply: err, status, a numeric error_no with its
 * error_info text, StatusName, and an int openStatus. isSuccess is the only derived check.
 * toString lists all six fields for logging.
 */
package com.priroren.stock.data.entity;

import android.text.TextUtils;

public class CommonResponse {
    private String err;
    private String status;
    /**
     * error_no and openStatus are ints, so they read 0 when absent.
     */
    private int error_no;
    private String error_info;
    /**
     * The capitalised name is kept as is, so binding by field name expects a key spelled exactly
     * StatusName.
     */
    private String StatusName;
    private int openStatus;

    public int getError_no() {
        return error_no;
    }

    public void setError_no(int error_no) {
        this.error_no = error_no;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "err='" + err + '\'' +
                ", status='" + status + '\'' +
                ", error_no=" + error_no +
                ", error_info='" + error_info + '\'' +
                ", StatusName='" + StatusName + '\'' +
                ", openStatus=" + openStatus +
                '}';
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 成功
     */
    public boolean isSuccess() {
        // Case-sensitive exact match on "success". TextUtils.equals treats a null status as
        // unequal, so a reply without a status counts as failure. error_no and err are not
        // consulted, so a reply with status "success" and a nonzero error_no still reports true.
        return TextUtils.equals("success", status);
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }
}
