/*
 * Carries one subscription record as plain strings. The userid field holds one user's id. The
 * subuser fields hold the subscribed user's id, name, info text and logo. A time limit and a
 * visibility flag complete the record. The getters and setters only read and write these fields,
 * with no parsing or checks.
 */
package com.priroren.stock.data.entity;

public class SubscribeGeniusData {
    /**
     * Kept as a string, so callers test it with equals against "0" or "1" rather than numerically.
     * Any other value is stored unchanged.
     */
    private String isshow;//0显示 1隐藏
    private String subuserid;
    private String subuserinfo;
    private String subuserlogo;
    private String subusername;
    /**
     * Stored as raw text, and nothing here parses or validates it.
     */
    private String timelimit;
    private String userid;

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getSubuserid() {
        return subuserid;
    }

    public void setSubuserid(String subuserid) {
        this.subuserid = subuserid;
    }

    public String getSubuserinfo() {
        return subuserinfo;
    }

    public void setSubuserinfo(String subuserinfo) {
        this.subuserinfo = subuserinfo;
    }

    public String getSubuserlogo() {
        return subuserlogo;
    }

    public void setSubuserlogo(String subuserlogo) {
        this.subuserlogo = subuserlogo;
    }

    public String getSubusername() {
        return subusername;
    }

    public void setSubusername(String subusername) {
        this.subusername = subusername;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
