package com.priroren.stock.data.entity;

public class PushSettingsUniteResponse {
    private String status;
    private String pushStartTime;
    private String pushEndTime;
    private String list;

    public String getStatus() {
        return status;
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public String getList() {
        return list;
    }
}
