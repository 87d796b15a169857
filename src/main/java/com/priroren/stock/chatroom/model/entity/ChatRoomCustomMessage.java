/*
 * Holds one chat room message's fields as the server sends them, with accessors only and no logic.
 * The sender fields, time, icons and strategy have setters. Type, audit sign, content and the
 * quoted-message fields have only getters, so callers read them as received. The nested quote
 * entity carries prices as strings together with a list of labelled price ranges.
 */
package com.priroren.stock.chatroom.model.entity;

import com.priroren.stock.data.entity.TopicContentData;

import java.util.List;

/**
 * A chat room message as the live server sends it, in a message's remote extension or in the
 * history: sender, content, an optional quoted message, stock quote or trading strategy.
 */
public class ChatRoomCustomMessage {

    /**
     * Set through setId. No getter is declared here.
     */
    private String id;
    private String userId;
    private String userName;
    private String userLogoUrl;
    /**
     * Seconds since the epoch.
     */
    private String sendTime;
    /**
     * The first icon is the sender's role: 8 VIP, 9 teacher, 11 host, 12 assistant.
     */
    private List<Integer> userIcons;
    /**
     * "1" for a stock quote message.
     */
    private String type;
    /**
     * 2 for a message only its sender, the quoted user and the teacher may read.
     */
    private int auditSign;
    /**
     * The body as a list of formatted segments rather than one plain string.
     */
    private List<TopicContentData> contentFormat;
    /**
     * The quoted message's id. It, sourceUserId, sourceUserName and sourceContent stay null unless
     * the message carries a quote.
     */
    private String sourceMsgId;
    private String sourceUserId;
    private String sourceUserName;
    private String sourceContent;
    /**
     * The stock quote part, read together with type "1". It is null when the message carries no
     * quote.
     */
    private QuantificationEntity quantification;
    /**
     * The trading strategy part. Unlike most fields here it has a setter, so callers can replace
     * it.
     */
    private StrategyEntity strategy;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    /**
     * Returned as the raw string. To use it as a Java time, parse it and multiply by 1000, since
     * it counts seconds while Java counts milliseconds.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Null until set. Only index 0 carries the role, so check that the list is non-empty before
     * reading it.
     */
    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getType() {
        return type;
    }

    /**
     * A primitive int, so it reads 0 when unset. Only the value 2 marks a restricted message.
     */
    public int getAuditSign() {
        return auditSign;
    }

    public List<TopicContentData> getContentFormat() {
        return contentFormat;
    }

    public String getSourceMsgId() {
        return sourceMsgId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public QuantificationEntity getQuantification() {
        return quantification;
    }

    public StrategyEntity getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyEntity strategy) {
        this.strategy = strategy;
    }

    /**
     * A stock's quote with its price ranges.
     */
    public static class QuantificationEntity {
        /**
         * The codes, names, prices and rate are all strings as received. Numeric use needs
         * parsing, which fails on empty or non-numeric text.
         */
        private String stockCode;
        private String stockName;
        private String nowprice;
        private String newprice;
        private String updownRate;
        private String bottom;
        /**
         * The price ranges as key/value pairs, in the order they arrive.
         */
        private List<Entity> priceRange;

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getNowprice() {
            return nowprice;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public String getBottom() {
            return bottom;
        }

        public List<Entity> getPriceRange() {
            return priceRange;
        }

        /**
         * One label and its value, both kept as strings.
         */
        public static class Entity {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
