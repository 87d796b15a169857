/*
 * Models one message in the ask-stock chat: sender, time and logo, a body made of topic parts, and
 * robot reply blocks with stock and plate rows. The boolean flags default to false and have
 * setters, so code can build a message locally and mark it. AskStockReplySrcData is the flat form
 * a question takes in the list, send and robot-entry responses, and replaySrcData keeps that form
 * on a full message.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class AskStockReplyData {
    /**
     * guideMsg and loadingMsg are real booleans, false until set, unlike the text flags further
     * down.
     */
    private boolean guideMsg;
    private String sendId;
    private String sendName;
    private String addTime;
    private String userLogoUrl;
    /**
     * The body is a list of TopicContentData parts rather than one string, unlike the single
     * content string in AskStockReplySrcData.
     */
    private List<TopicContentData> content;
    private String questionId;
    private boolean loadingMsg;
    /**
     * isFormate, isShowTime, autoAnswer and autoAunserShow are flags kept as text with getters
     * only. Nothing here turns them into booleans, so callers compare the raw strings and must
     * allow for null.
     */
    private String isFormate;
    private String replyType;
    private String isShowTime;
    private List<RobotReplayBlockData> robotReplyBlock;
    /**
     * Holds the flat source record of the message alongside the richer fields above. Nothing here
     * keeps the two in step.
     */
    private AskStockReplyData.AskStockReplySrcData replaySrcData;
    private String autoAnswer;
    private String autoAunserShow;
    private String userType;

    public boolean isGuideMsg() {
        return guideMsg;
    }

    public void setGuideMsg(boolean guideMsg) {
        this.guideMsg = guideMsg;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public List<TopicContentData> getContent() {
        return content;
    }

    public void setContent(List<TopicContentData> content) {
        this.content = content;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isLoadingMsg() {
        return loadingMsg;
    }

    public void setLoadingMsg(boolean loadingMsg) {
        this.loadingMsg = loadingMsg;
    }

    public String getIsFormate() {
        return isFormate;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getIsShowTime() {
        return isShowTime;
    }

    public List<RobotReplayBlockData> getRobotReplyBlock() {
        return robotReplyBlock;
    }

    public AskStockReplyData.AskStockReplySrcData getReplaySrcData() {
        return replaySrcData;
    }

    public String getAutoAnswer() {
        return autoAnswer;
    }

    public String getAutoAunserShow() {
        return autoAunserShow;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Flat question record. It holds single strings only, and unReadCount is the only field with a
     * setter. Both unReadCount and addTime are text.
     */
    public static class AskStockReplySrcData {
        private String questionId;
        private String assignId;
        private String userLogoUrl;
        private String sendName;
        private String content;
        private String unReadCount;
        private String addTime;

        public String getQuestionId() {
            return questionId;
        }

        public String getAssignId() {
            return assignId;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getSendName() {
            return sendName;
        }

        public String getContent() {
            return content;
        }

        public String getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(String unReadCount) {
            this.unReadCount = unReadCount;
        }

        public String getAddTime() {
            return addTime;
        }
    }

    /**
     * One block of a robot reply: a stock or plate with its market, codes, name and type, the last
     * price and change, and key-value rows in datas.
     */
    public static class RobotReplayBlockData {
        private String market;
        private String innerCode;
        private String stockCode;
        private String stockName;
        private String type;
        private String stockPlateId;
        private String stockPlateName;
        /**
         * Price, change and rate stay text, so their signs and decimals are kept as given, and any
         * arithmetic needs parsing first.
         */
        private String lastPrice;
        private String upDownValue;
        private String upDownRate;
        private List<KeyValueData> datas;

        public String getMarket() {
            return market;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getType() {
            return type;
        }

        public String getStockPlateId() {
            return stockPlateId;
        }

        public String getStockPlateName() {
            return stockPlateName;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getUpDownValue() {
            return upDownValue;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public List<KeyValueData> getDatas() {
            return datas;
        }
    
        /** The reply text, the chart image and the stock and plate rows shown under it. */
        private String content;
        private String chartUrl;
        /**
         * Each stock or plate row reuses this same type, so a row can itself hold further lists.
         * How deep the nesting goes depends only on the data.
         */
        private List<RobotReplayBlockData> stockListDatas;
        private List<RobotReplayBlockData> sectionListDatas;

        public String getContent() {
            return content;
        }

        public String getChartUrl() {
            return chartUrl;
        }

        public List<RobotReplayBlockData> getStockListDatas() {
            return stockListDatas;
        }

        public List<RobotReplayBlockData> getSectionListDatas() {
            return sectionListDatas;
        }
    }
}
