/*
 * One position-adjustment note: a type, an add time, a show flag that reads false until filled,
 * and a list of KeyValueData pairs, all exposed through getters only.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class NoteAdjustPositionItemData {
    private String type;
    private String addTime;
    private boolean show;
    private List<KeyValueData> dicInfo;

    public String getType() {
        return type;
    }

    public String getAddTime() {
        return addTime;
    }

    public boolean isShow() {
        return show;
    }

    public List<KeyValueData> getDicInfo() {
        return dicInfo;
    }
}
