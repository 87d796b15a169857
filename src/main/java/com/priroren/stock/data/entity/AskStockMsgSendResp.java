/*
 * Holds the outcome of sending a question: an int result code and the stored question as flat
 * reply source data.
 */
package com.priroren.stock.data.entity;

public class AskStockMsgSendResp {
    private int result;
    private AskStockReplyData.AskStockReplySrcData questionInfo;

    public int getResult() {
        return result;
    }

    public AskStockReplyData.AskStockReplySrcData getQuestionInfo() {
        return questionInfo;
    }
}
