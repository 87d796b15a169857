/*
 * Wraps one page of the ask-stock chat list: a tip, the list of reply messages, a page marker and
 * the robot user, whose profile type comes from the genius list.
 */
package com.priroren.stock.data.entity;

public class AskStockChatListResponse {
    private AskStockChatListResponse.AskStockReplyList replyList;

    public AskStockChatListResponse.AskStockReplyList getReplyList() {
        return replyList;
    }

    public static class AskStockReplyList {
        private String tip;
        private java.util.List<AskStockReplyData> replyList;
        /**
         * The page marker is text, not a number, and nothing here parses it.
         */
        private String page;

        public String getTip() {
            return tip;
        }

        public java.util.List<AskStockReplyData> getReplyList() {
            return replyList;
        }

        public String getPage() {
            return page;
        }
    
        private AskStockGeniusListResp.UserData robotUser;

        public AskStockGeniusListResp.UserData getRobotUser() {
            return robotUser;
        }
}
}
