/*
 * Holds two text values, adPhoto and type, which are written and read through plain accessors;
 * both stay null until their setters run.
 */
package com.priroren.stock.data.entity;

public class UserLogoutData {

    /**
     * type : 322
     */

    private String adPhoto;
    private String type;

    public String getAdPhoto() {
        return adPhoto;
    }

    public void setAdPhoto(String adPhoto) {
        this.adPhoto = adPhoto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
