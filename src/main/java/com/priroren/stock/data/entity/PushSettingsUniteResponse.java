/*
 * Holds push settings: a status string, start and end times kept as strings, and a list of
 * KeyValueData. Nothing here parses the times or checks that the start comes before the end.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class PushSettingsUniteResponse {
    private String status;
    private String pushStartTime;
    private String pushEndTime;
    private List<KeyValueData> list;

    public String getStatus() {
        return status;
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public List<KeyValueData> getList() {
        return list;
    }
}
