/*
 * Request body for registering a device for push notifications. It carries client and system
 * versions, device identifiers, one token field per vendor push channel, a test flag and the user
 * token. Every field starts null except packtype, which starts at 601.
 */
package com.teldavan.library.data.model;

/**
 * 个推注册请求body
 */

public class PushRegisterBody {

    /**客户端版本*/
    private String version;
    /**
     * The initializer means a body built without setPacktype still sends 601.
     */
    private int packtype = 601;
    /**手机唯一标志*/
    private String imei;
    /**手机型号*/
    private String mobilename;
    /**手机系统版本*/
    private String systemversion;
    /**手机应用版本*/
    private String obilename;
    /**
     * This is the only public field, so it can be written directly as well as through
     * setXiaomiToken.
     */
    public String xiaomiToken;
    private String huaweiToken;
    private String meizuToken;
    private String umengToken;
    /**0正常模式 1测试模式*/
    private String testsign;
    /** 用户登录*/
    private String usertoken;

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public int getPacktype() {
        return packtype;
    }

    public void setPacktype(int packtype) {
        this.packtype = packtype;
    }

    /**
     * obilename and version, at the next pair, are separate fields. Setting one doesn't fill the
     * other.
     */
    public String getObilename() {
        return obilename;
    }

    public void setObilename(String obilename) {
        this.obilename = obilename;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMobilename() {
        return mobilename;
    }

    public void setMobilename(String mobilename) {
        this.mobilename = mobilename;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getXiaomiToken() {
        return xiaomiToken;
    }

    public void setXiaomiToken(String xiaomiToken) {
        this.xiaomiToken = xiaomiToken;
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public String getMeizuToken() {
        return meizuToken;
    }

    public void setMeizuToken(String meizuToken) {
        this.meizuToken = meizuToken;
    }

    public String getUmengToken() {
        return umengToken;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    /**
     * Stored as given. Nothing restricts the value to the "0" or "1" described in the field
     * comment.
     */
    public String getTestsign() {
        return testsign;
    }

    public void setTestsign(String testsign) {
        this.testsign = testsign;
    }
}
