/*
 * Adds three string fields to ADLinkData, each behind a getter and setter. isEnable stays a
 * String, so callers compare its text rather than read a boolean.
 */
package com.priroren.stock.data.entity;

public class PacketADLinkData extends ADLinkData {

    private String iconKey;
    private String isEnable;
    private String activitTime;

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getActivitTime() {
        return activitTime;
    }

    public void setActivitTime(String activitTime) {
        this.activitTime = activitTime;
    }

    public String getIsEnable() {
        return isEnable;
    }


    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }




}
