/*
 * Keeps six text fields from the bank-binding flow (name, id number, bank number, phone, province,
 * city) and can be serialized. isNull checks all six with the private isEmpty helper. clear sets
 * them back to null, after which isNull returns true.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

/**
 * What the user has typed so far in the bank-binding steps; handed between screens in an Intent.
 */
public class FundBindStepData implements Serializable {

    /**
     * Fixed version number for Java serialization. Changing it makes instances serialized before
     * the change fail to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    private String userName;
    private String idNubmer;
    private String bankNo;
    private String phone;
    private String province;
    private String city;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNubmer() {
        return idNubmer;
    }

    public void setIdNubmer(String idNubmer) {
        this.idNubmer = idNubmer;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** True while nothing has been entered. */
    public boolean isNull() {
        // Uses && so any one non-empty field makes the result false. For example, only the phone
        // set to "a" gives false, while all six null or "" gives true.
        return isEmpty(userName) && isEmpty(idNubmer) && isEmpty(bankNo) && isEmpty(phone)
                && isEmpty(province) && isEmpty(city);
    }

    /**
     * Sets every field to null rather than an empty string; isNull treats both the same.
     */
    public void clear() {
        userName = null;
        idNubmer = null;
        bankNo = null;
        phone = null;
        province = null;
        city = null;
    }

    /**
     * Checks null first so length() is never called on null. There is no trimming, so a single
     * space counts as content.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
