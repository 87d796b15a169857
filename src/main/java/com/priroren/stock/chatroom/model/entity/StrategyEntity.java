/*
 * Holds one strategy record: user fields userId, userName, userLogoUrl and roleId, the stock it
 * concerns as a nested StockInfoEntity, and its prices, times, direction and status. All members
 * are plain accessors with no checks. MessageWrap.getStrategyInstance reads callId, userId,
 * userName, userLogoUrl and addTimeStamp from it and stores the whole object in the custom chat
 * message.
 */
package com.priroren.stock.chatroom.model.entity;

public class StrategyEntity {

    /**
     * Ints stay 0 when never set; MessageWrap turns userId and callId into text, so an unset id
     * becomes "0".
     */
    private int userId;
    private String userName;
    private String userLogoUrl;
    private int roleId;
    private String reason;
    private int callId;
    /**
     * Price and profit values are Strings, so they keep whatever format they were given and need
     * parsing before any arithmetic.
     */
    private String profitAndLoss;
    /**
     * Null until set; callers reading stock codes must guard against it.
     */
    private StockInfoEntity stockInfo;
    /**
     * Times come in several String forms: addTime and addTimeExt, sellingTime and sellingTimeExt,
     * and addTimeStamp.
     */
    private String addTime;
    private String addTimeExt;
    /**
     * direction and status are ints with no range checks; any int is stored as given.
     */
    private int direction;
    private String openingPrice;
    private String position;
    private String targetProfitPrice;
    private String stopLossPrice;
    private String sellingTime;
    private String sellingTimeExt;
    private int status;
    private String exitPrice;
    private String addTimeStamp;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Read by MessageWrap as the custom message id, e.g. 7 becomes "7".
     */
    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public String getProfitAndLoss() {
        return profitAndLoss;
    }

    public void setProfitAndLoss(String profitAndLoss) {
        this.profitAndLoss = profitAndLoss;
    }

    public StockInfoEntity getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(StockInfoEntity stockInfo) {
        this.stockInfo = stockInfo;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTimeExt() {
        return addTimeExt;
    }

    public void setAddTimeExt(String addTimeExt) {
        this.addTimeExt = addTimeExt;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getOpeningPrice() {
        return openingPrice;
    }

    public void setOpeningPrice(String openingPrice) {
        this.openingPrice = openingPrice;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTargetProfitPrice() {
        return targetProfitPrice;
    }

    public void setTargetProfitPrice(String targetProfitPrice) {
        this.targetProfitPrice = targetProfitPrice;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getSellingTime() {
        return sellingTime;
    }

    public void setSellingTime(String sellingTime) {
        this.sellingTime = sellingTime;
    }

    public String getSellingTimeExt() {
        return sellingTimeExt;
    }

    public void setSellingTimeExt(String sellingTimeExt) {
        this.sellingTimeExt = sellingTimeExt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExitPrice() {
        return exitPrice;
    }

    public void setExitPrice(String exitPrice) {
        this.exitPrice = exitPrice;
    }

    /**
     * Read by MessageWrap.getStrategyInstance and passed unchanged to setSendTime, so its format
     * reaches ChatRoomCustomMessage as is.
     */
    public String getAddTimeStamp() {
        return addTimeStamp;
    }

    public void setAddTimeStamp(String addTimeStamp) {
        this.addTimeStamp = addTimeStamp;
    }

    /**
     * Four String fields for one stock, innerCode, market, stockCode and stockName, all null until
     * set.
     */
    public static class StockInfoEntity {

        private String innerCode;
        private String market;
        private String stockCode;
        private String stockName;

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }
    }
}
