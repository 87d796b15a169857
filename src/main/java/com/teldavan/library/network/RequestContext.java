/*
 * Carries the parameters of one request as a mutable, serializable bean: an id, a free-form value
 * map, paging numbers, stock fields, tokens and order fields, all reached through plain accessors.
 * Callers fill in the fields they need and leave the rest at Java defaults (null, 0, false),
 * except isdlp, which starts as "1". No method checks or converts a value, so numbers such as
 * price and quantity stay the strings the caller passed.
 */
package com.teldavan.library.network;

import java.io.Serializable;
import java.util.Map;

/**
 * Uses default Java serialization, so every field is written, token and password strings included.
 * Serializing fails with NotSerializableException if valueMap holds a value that is not
 * serializable.
 */
public class RequestContext implements Serializable{

    /**
     * Fixed at 1 so serialized forms stay readable after compatible field changes. Changing it
     * makes earlier serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves requestID at 0 and every other field at its default.
     */
    public RequestContext() {
        super();
    }

    /**
     * Sets only requestID; every other field keeps its default, so isdlp is still "1".
     */
    public RequestContext(int requestID) {
        super();
        this.requestID = requestID;
    }

    private int requestID;
    /**
     * Null until setValueMap is called. The setter stores the caller's map reference, so later
     * changes the caller makes to that map show through getValueMap.
     */
    private Map<String, Object> valueMap;



    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public Map<String, Object> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, Object> valueMap) {
        this.valueMap = valueMap;
    }

    public String getUserToken() {
        return userToken;
    }



    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }
    /**
     * page and pageSize default to 0; nothing here enforces a first-page number or a positive
     * size.
     */
    private int page;
    private int pageSize;
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Like the other int fields, type has no range check and reads as 0 when unset.
     */
    private int type;
    /**
     * 用户登录标识
     */
    private String userToken;
    private String innerCode;
    public void setPackType(String packType){
        this.packType=packType;
    }
    public void setVersion(String version){
        this.version = version;
    }
    
    public void setS(String s){
        this.s = s;
    }
    
    public String getStockCode() {
        return stockCode;
    }
    public String getStockName() {
        return stockName;
    }
    public String getStockMark() {
        return stockMark;
    }
    
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTimeType(int timeType){
        this.timeType = timeType;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
    /**
     * startDate is kept as a string in whatever format the caller passes; it is neither parsed nor
     * validated.
     */
    public void setStartDate(String startDate){
        this.startDate = startDate ;
    }

    public String getStartDate(){
        return startDate;
    }

    /**
     * step, start and end are independent ints; no method checks that start does not exceed end.
     */
    private int step;
    private int start;
    private int end;
    private String startDate;

    /**
     * capability, strictDevice and auto accept any int, since no fixed set of values is enforced
     * here; an unset one reads 0.
     */
    private int capability;
    private String deviceID;
    private int strictDevice;

    private int auto;

    private String tick;

    private String tradepwd;

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public int getCapability() {
        return capability;
    }

    /**
     * Stores into deviceID, which is read back with getDeviceID.
     */
    public void setDeviceId(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setStrictDevice(int strictDevice) {
        this.strictDevice = strictDevice;
    }

    public int getStrictDevice() {
        return strictDevice;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public String getTick() {
        return tick;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    public String getTradepwd() {
        return tradepwd;
    }

    public void setTradepwd(String tradepwd) {
        this.tradepwd = tradepwd;
    }

    /**
     * expireMinutes, lossrate, earnrate, leverage and the order fields below are strings. Callers
     * must format numbers themselves, and no arithmetic happens in this class.
     */
    private String expireMinutes;
    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }
    public String getLossrate() {
        return lossrate;
    }

    public void setLossrate(String lossrate) {
        this.lossrate = lossrate;
    }

    public String getEarnrate() {
        return earnrate;
    }

    public void setEarnrate(String earnrate) {
        this.earnrate = earnrate;
    }

    public String getIsdlpclose() {
        return isdlpclose;
    }

    public void setIsdlpclose(String isdlpclose) {
        this.isdlpclose = isdlpclose;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public String getOrderType() {
        return orderType;
    }



    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getIsshort() {
        return isshort;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFlowno() {
        return flowno;
    }

    public void setFlowno(String flowno) {
        this.flowno = flowno;
    }



    public String getNiuguToken() {
        return niuguToken;
    }

    public void setNiuguToken(String niuguToken) {
        this.niuguToken = niuguToken;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }
    /**
     * Static accessor for the constant serial id. It returns 1 and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getPackType() {
        return packType;
    }

    public String getVersion() {
        return version;
    }

    public String getS() {
        return s;
    }
    private String s;
    // 股票代码
    private String stockCode;
    private String stockName;
    private String stockMark;
    private int timeType;
    private int buySellType ;
    /**
     * Because the field is named HGTOrSGT, its getter uses the boolean is-prefix: isHGTOrSGT.
     */
    private boolean HGTOrSGT;
    private int riseType;
    private int sortType;
    private String time;

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    /**
     * Writes the same auto field as setAuto, so whichever of the two runs last decides what
     * getAuto returns. No separate user trade type is stored.
     */
    public void setUserTradeType(int auto) {
        this.auto = auto;
    }

    public void setHGTOrSGT(boolean HGTOrSGT) {
        this.HGTOrSGT = HGTOrSGT;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public boolean isHGTOrSGT() {
        return HGTOrSGT;
    }

    public int getRiseType() {
        return riseType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setRiseType(int riseType) {
        this.riseType = riseType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    private String packType;
    private String version;


    private String fundAccount;
    private String niuguToken;
    private String tradeToken;

    private String market;

    private String orderType;

    private String price;

    private String quantity;

    private String bsType;
    private String isshort;
    /**
     * The only field with a non-default initial value: a fresh instance reports getIsdlp() as "1"
     * until setIsdlp replaces it, including with null.
     */
    private String isdlp = "1";

    private String symbol;
    private String flowno;

    private String leverage;
    private String isdlpclose;
    private String lossrate;
    private String earnrate;

    private String newPrice;
    
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * time is stored as the given string; setTime and getTime are its only accessors.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
