/*
 * Holds the list of a user's questions. QuestionInfo wraps QuestionItem entries, each with the
 * question and assignment ids, the asker's name and logo, the time added, the content and an
 * unread count.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class AskStockQuestionResponse {
    private QuestionInfo questionInfo;

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public static class QuestionInfo {
        private List<QuestionItem> questionList;

        public List<QuestionItem> getQuestionList() {
            return questionList;
        }
    }

    /**
     * unReadCount and assignId are the only QuestionItem fields with setters, so outside code can
     * overwrite them without a new response. unReadCount stays text, not a number.
     */
    public static class QuestionItem {
        private String unReadCount;
        private String questionId;
        private String assignId;
        private String userLogoUrl;
        private String userName;
        /**
         * addTime is kept as text; nothing here parses or formats it.
         */
        private String addTime;
        private String content;

        public String getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(String unReadCount) {
            this.unReadCount = unReadCount;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getAssignId() {
            return assignId;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }
    }
}
