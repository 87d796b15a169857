/*
 * Adds a live's id, name and alias to the recommendation text; no member of this class assigns
 * them.
 */
package com.priroren.stock.data.entity;

public class AskStockChatRecommendLiveData extends AskStockChatRecommendBaseData {
    private String liveId;
    private String liveName;
    private String liveAlias;

    public String getLiveName() {
        return liveName;
    }

    public String getLiveAlias() {
        return liveAlias;
    }

    public String getLiveId() {
        return liveId;
    }
}
