package com.priroren.stock.data.entity;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * The signed-in user (or, before sign-in, the device's own account). UserManager stores it as
 * toString(), the fields joined by commas, and reads it back through setUserInfo.
 */
public class User {
    private String userId;
    private String userName;
    private String userLogoUrl;
    private String userToken;
    private String userType;
    private String deviceToken;
    private String deviceUserId;
    /** In a living-user list: "0" adds the user, "1" removes it. */
    private String userflag;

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

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getUserflag() {
        return userflag;
    }

    /** Signs out: the account's fields are cleared, the device's stay. */
    public void clear() {
        userId = null;
        userName = null;
        userLogoUrl = null;
        userToken = null;
        userType = null;
    }

    /**
     * Restores the fields in the order toString writes them; "" reads back as empty. Commas in the
     * name make more than seven parts: those go back into the name, and the later fields are counted
     * from the end.
     */
    public void setUserInfo(String[] fields) {
        int extra = fields == null ? 0 : Math.max(0, fields.length - 7);
        userId = field(fields, 0);
        userName = extra == 0 ? field(fields, 1) : TextUtils.join(",", Arrays.copyOfRange(fields, 1, 2 + extra));
        userLogoUrl = field(fields, 2 + extra);
        userToken = field(fields, 3 + extra);
        userType = field(fields, 4 + extra);
        deviceToken = field(fields, 5 + extra);
        deviceUserId = field(fields, 6 + extra);
    }

    private static String field(String[] fields, int index) {
        if (fields == null || index >= fields.length || fields[index].length() == 0) return null;
        return fields[index];
    }

    @Override
    public String toString() {
        return value(userId) + "," + value(userName) + "," + value(userLogoUrl) + "," + value(userToken) + ","
                + value(userType) + "," + value(deviceToken) + "," + value(deviceUserId);
    }

    private static String value(String field) {
        return field == null ? "" : field;
    }
}
