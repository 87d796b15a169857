/*
 * Holds the robot's reply messages as a list of full AskStockReplyData entries.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class AskStockRobotMsgResponse {
    private List<AskStockReplyData> replyDatas;

    public List<AskStockReplyData> getReplyDatas() {
        return replyDatas;
    }
}
