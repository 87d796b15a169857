/*
 * Holds a question-and-reply page. A QuestionReplyInfo carries the robot's entry and the list of
 * replies, both as AskStockReplySrcData, so one flat type serves the robot row and each reply row.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class AskStockMsgListResponse {
    private QuestionReplyInfo questionReplyInfo;

    public QuestionReplyInfo getQuestionReplyInfo() {
        return questionReplyInfo;
    }

    /**
     * The robot's entry and the page of questions with their replies.
     */
    public static class QuestionReplyInfo {
        private AskStockReplyData.AskStockReplySrcData robotData;
        private List<AskStockReplyData.AskStockReplySrcData> replyList;

        public AskStockReplyData.AskStockReplySrcData getRobotData() {
            return robotData;
        }

        public List<AskStockReplyData.AskStockReplySrcData> getReplyList() {
            return replyList;
        }
    }
}
