/*
 * Holds the recommendation text that the course and live entries share.
 */
package com.priroren.stock.data.entity;

public class AskStockChatRecommendBaseData {
    private String text;

    public String getText() {
        return text;
    }
}
