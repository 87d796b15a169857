/*
 * Carries a live recommendation to send: the live id and text, a user id and the int pair low and
 * high. The ints start at 0 until set.
 */
package com.priroren.stock.data.entity;

public class AskStockRecommendLiveSendData {
    private String liveId;
    private String liveText;
    /**
     * Unlike the course variant, this type also takes a user id, through its setter.
     */
    private String userId;
    private int low;
    private int high;

    public String getLiveId() {
        return liveId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }
}
