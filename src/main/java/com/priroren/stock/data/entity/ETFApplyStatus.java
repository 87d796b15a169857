/*
 * Wraps an application-status reply: an int code no, an error text and a first-pop flag. The
 * constants and boolean checks compare no against those constants, and getStatus and getNo both
 * return no.
 */
package com.priroren.stock.data.entity;

/**
 * 查询申购状态
 */

public class ETFApplyStatus {
    public static final int STATUS_APPLYING=0;//申购中

    public static final int STATUS_APPLYING_1=1;

    public static final int STATUS_SUCCESSED=2;

    public static final int STATUS_FAILED=-1;//申购失败

    public static final int STATUS_NO_APPLY=-2;//未申购

    public static final int STAUSE_ERROR_PARAM=-3;//参数错误

    public static final int STAUSE_ERROR_REPENOSE=-4;

    //取消申购
    public static final int STATUS_CANCEL_SERVICE=-5;

    public static final int STATUS_MONEY_IN=1024;

    public boolean isApplying(){
        return no==STATUS_APPLYING;
    }

    /**
     * True when no equals STATUS_APPLYING_1, which has the value 1.
     */
    public boolean isApplySuccessed(){
        return no==STATUS_APPLYING_1;
    }

    
    public boolean isApplyFaild(){
        return no==STATUS_FAILED;
    }

    
    public boolean isNoApply(){
        return no==STATUS_NO_APPLY;
    }

    public boolean isApplyCancel(){
        return no==STATUS_CANCEL_SERVICE;
    }

    private String err;

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public int getStatus() {
        return no;
    }

    /**
     * Stores the string in status. getStatus does not read it and returns the int no instead.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    /**
     * 0 申购中 1申购成功 -1申购失败 -2未申购 -5 取消申购
     */
    private int no;
    /**
     * Read through getOpenOkFirstpop; it is 0 when never set.
     */
    private int openokfirstpop;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getOpenOkFirstpop() {
        return openokfirstpop;
    }

    public void setOpenokfirstpop(int openokfirstpop) {
        this.openokfirstpop = openokfirstpop;
    }

}
