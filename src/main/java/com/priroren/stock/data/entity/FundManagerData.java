/*
 * Describes a fund manager entry as a Serializable bean whose fields are all Strings, with Gson
 * mapping two JSON keys onto differently named fields. Values are stored and returned unchanged.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundManagerData implements Serializable {

    /**
     * A fixed serialVersionUID keeps the class identity stable for Java serialization, so
     * instances serialized earlier stay readable across compatible field changes; changing this
     * number makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key ctypename fills managername, so the getter name does not match the wire key.
     */
    @SerializedName( "ctypename" )
    private String managername;

    public String getManagername() {
        return managername;
    }

    public void setManagername( String s ) {
        managername = s;
    }

    /**
     * The JSON key code fills fundcode; a key literally named fundcode would not be read into this
     * field.
     */
    @SerializedName( "code" )
    private String fundcode;
    private String effectivedate;

    public String getEffectivedate() {
        return effectivedate;
    }

    public void setEffectivedate( String s ) {
        effectivedate = s;
    }

    /**
     * Every field here is a String, which keeps the whole object serializable without extra
     * handling.
     */
    private String basicinfo;
    private String url;
    private String point;
    private String desc;
    private String buttonText;
    private String returndesc;
    private String returnvalue;
    private String managerid;

    public String getBasicinfo() {
        return basicinfo;
    }

    public void setBasicinfo( String basicinfo ) {
        this.basicinfo = basicinfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl( String url ) {
        this.url = url;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint( String point ) {
        this.point = point;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode( String fundcode ) {
        this.fundcode = fundcode;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText( String buttonText ) {
        this.buttonText = buttonText;
    }

    public String getReturndesc() {
        return returndesc;
    }

    public void setReturndesc( String returndesc ) {
        this.returndesc = returndesc;
    }

    public String getReturnvalue() {
        return returnvalue;
    }

    public void setReturnvalue( String returnvalue ) {
        this.returnvalue = returnvalue;
    }

    public String getManagerid() {
        return managerid;
    }

    public void setManagerid( String managerid ) {
        this.managerid = managerid;
    }
}
