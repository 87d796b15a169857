/*
 * Holds the parameters of one request as a mutable, serializable set of fields. Each field is read
 * and written only through its own getter and setter, with no validation, parsing or cross-field
 * checks. A caller creates an instance, sets just the fields its request needs, and passes the
 * object on. Any field left untouched reads as its Java default (null, 0 or false), except the
 * four with initializers: userTradeType and productType start at -1, fragmentRequest at false, and
 * refer at an empty string. Lists, maps and arrays are stored by reference, so later changes the
 * caller makes to them show through the getters.
 */
package com.priroren.stock.activity.basic;

import com.priroren.stock.data.entity.KeyValueData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Implementing Serializable lets an instance be written with Java object serialization. Every
 * instance field is non-transient, so all of them go into the stream. Writing throws
 * NotSerializableException if a reference field such as valueMap, keyValueDatas or parcelData
 * holds an object whose runtime type is not serializable.
 */
public class ActivityRequestContext implements Serializable {
	/**
	 * Java serialization compares this value between writer and reader. While it stays 1, a stream
	 * written before fields were added or removed can still be read: added fields take their Java
	 * defaults rather than their initializers, and fields missing from the class are skipped.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only the int constructor assigns this at creation. An instance built with the no-argument
	 * constructor reads 0 here until setRequestID is called.
	 */
	private int requestID;

	private String userName;

	private String userPw;

	private String oldPw;

	private String userPhone;

	private String verifyCode;
	private String userToken;

	/**
	 * friendType and type are plain ints with no allowed range checked here, so an unset value
	 * reads as 0, the same as an explicit 0.
	 */
	private int friendType;

	private int type;

	private String operate;

	private String relationName;

	private String relationId;

	/**
	 * The url is kept as the exact text given; nothing here parses it, checks its syntax or
	 * rejects null.
	 */
	private String url;

	private String newsId;

	private String id;

	private String mtrade;

	private int index;

	private String winRate;

	private String avgHoldingDay;

	private String ranked;

	private String time;


	/**
	 * accessKey, expires and accessSecret are all Strings. expires is stored as text and never
	 * converted to a number or time by this class, so any interpretation happens in the code that
	 * reads it.
	 */
	private String accessKey;

	private String expires;

	private String accessSecret;

	private int reverse;

	private int onlym;

	private String stockversion;

	/**
	 * These paging inputs are raw ints that no setter checks for sign or range. A pageSize never
	 * set reads as 0, and a negative page is stored as given, so bounds must be enforced by
	 * whoever reads them.
	 */
	private int dir;
	private int page;
	private int pageSize;

	private String sid;
	private String mid;
	private String topn;
	private String sign;
	private String topicId;
	private String parentId;
	private String tradePrice;
	private String tradeAmount;
	private String tradeType;
	private int topicType;
	private String userId;
	private int curPage;
	private String title;
	private String content;

	/**
	 * Like the other amounts here, moneyValue is held as text. For example, "1,000.50" is kept
	 * with its comma, and turning it into a number is left to the reader.
	 */
	private String moneyValue;

	/**
	 * Starts at -1 instead of Java's default 0, so getUserTradeType returns -1 until
	 * setUserTradeType is called. Field initializers like this run before the body of either
	 * constructor, so both constructors see -1.
	 */
	private int userTradeType = -1;


	private Object parcelData;


	private String innerCode;
	private String stockCode;
	private String stockMark;
	private String stockName;
	private int timeType;
	private int capability;
	private int buySellType;
	private String multiCode;
	private int sortType;
	/**
	 * startIndex and endIndex are independent: nothing keeps startIndex at or below endIndex. A
	 * request set to 10 and 5 is stored unchanged, so readers must handle a reversed or empty
	 * range themselves.
	 */
	private int startIndex;
	private int endIndex;

	
	private int sort;
	/**
	 * The accessor pair isNeedRefresh/setNeedRefresh follows the JavaBeans boolean pattern.
	 * JavaBeans introspection therefore reports a property named needRefresh, not the field name
	 * isNeedRefresh.
	 */
	private boolean isNeedRefresh;

	private int block;
	private String conditionType;

	/**
	 * These accessors appear before the fields they use. Java resolves field names across the
	 * whole class body, so declaration order matters only for fields with initializers, which run
	 * top to bottom before a constructor body.
	 */
	public String getEarnOrdType() {
		return earnOrdType;
	}

	public void setEarnOrdType(String earnOrdType) {
		this.earnOrdType = earnOrdType;
	}

	public String getLossOrdType() {
		return lossOrdType;
	}

	public void setLossOrdType(String lossOrdType) {
		this.lossOrdType = lossOrdType;
	}

	public String getConditionOrderType() {
		return conditionOrderType;
	}

	public void setConditionOrderType(String conditionOrderType) {
		this.conditionOrderType = conditionOrderType;
	}

	public String getForceOnlyRTH() {
		return ForceOnlyRTH;
	}

	/**
	 * The field is ForceOnlyRTH with a capital F, and the parameter is forceOnlyRTH. Java names
	 * are case-sensitive, so this bare assignment writes the field without needing this.
	 */
	public void setForceOnlyRTH(String forceOnlyRTH) {
		ForceOnlyRTH = forceOnlyRTH;
	}

	/**
	 * earnOrdType, lossOrdType and conditionOrderType are free-form Strings; no setter limits them
	 * to a fixed set of values.
	 */
	private String earnOrdType;

	private String lossOrdType;

	private String conditionOrderType;

	private String ForceOnlyRTH;

	/**
	 * Rates, prices and quantities in this group are Strings. A value such as "0.05" is kept
	 * exactly as given and never parsed here, and an empty or non-numeric string is stored without
	 * complaint.
	 */
	private String stopLossRate;

	private String stopEarnRate;

	public String getStopLossRate() {
		return stopLossRate;
	}

	public void setStopLossRate(String stopLossRate) {
		this.stopLossRate = stopLossRate;
	}

	public String getStopEarnRate() {
		return stopEarnRate;
	}

	public void setStopEarnRate(String stopEarnRate) {
		this.stopEarnRate = stopEarnRate;
	}

	public String getDayOrderID() {
		return DayOrderID;
	}

	public void setDayOrderID(String dayOrderID) {
		// This follows the same pattern as setForceOnlyRTH: DayOrderID and dayOrderID are distinct
		// names, so the field is assigned directly.
		DayOrderID = dayOrderID;
	}

	private String DayOrderID;

	/**
	 * Despite its is-prefix, isshort is a String, not a boolean. Its accessor is getIsshort, so
	 * JavaBeans introspection reports a String property isshort.
	 */
	private String isshort;

	public String getIsdlpclose() {
		return isdlpclose;
	}

	public void setIsdlpclose(String isdlpclose) {
		this.isdlpclose = isdlpclose;
	}

	public String getIsdlp() {
		return isdlp;
	}

	public void setIsdlp(String isdlp) {
		this.isdlp = isdlp;
	}

	/**
	 * isdlp and isdlpclose are also Strings reached through getIsdlp and getIsdlpclose. The class
	 * attaches no true/false meaning to their contents.
	 */
	private String isdlp;

	private String isdlpclose;

	private String fid;

	public String getLeverage() {
		return leverage;
	}

	public void setLeverage(String leverage) {
		this.leverage = leverage;
	}

	private String leverage;

	private String exeType;

	public String getMainCount() {
		return mainCount;
	}

	public void setMainCount(String mainCount) {
		this.mainCount = mainCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	private String mainCount;

	private String replyCount;

	public String getExeType() {
		return exeType;
	}

	public void setExeType(String exeType) {
		this.exeType = exeType;
	}

	public String getPriceEditValue() {
		return priceEditValue;
	}

	public void setPriceEditValue(String priceEditValue) {
		this.priceEditValue = priceEditValue;
	}

	public String getNumEditValue() {
		return numEditValue;
	}

	public void setNumEditValue(String numEditValue) {
		this.numEditValue = numEditValue;
	}

	private String priceEditValue;

	private String numEditValue;

	private String conditionbstype;

	private String conditionId;

	/**
	 * The accessors use the name ConditionBsType, while the field is conditionbstype. JavaBeans
	 * introspection derives property conditionBsType from the accessors, so code that reaches the
	 * field by name must use the all-lower-case form.
	 */
	public String getConditionBsType() {
		return conditionbstype;
	}

	public void setConditionBsType(String conditionbstype) {
		this.conditionbstype = conditionbstype;
	}

	public String getConditionId() {
		return conditionId;
	}

	public void setConditionId(String conditionId) {
		this.conditionId = conditionId;
	}

	private String typeOrder;

	public String getTypeOrder() {
		return typeOrder;
	}

	public void setTypeOrder(String typeOrder) {
		this.typeOrder = typeOrder;
	}

	private String lifeType;

	public String getLifeType() {
		return lifeType;
	}

	public void setLifeType(String lifeType) {
		this.lifeType = lifeType;
	}

	private String stopEarnPrice;

	public String getStopEarnPrice() {
		return stopEarnPrice;
	}

	public void setStopEarnPrice(String stopEarnPrice) {
		this.stopEarnPrice = stopEarnPrice;
	}

	public String getStopEarnQty() {
		return stopEarnQty;
	}

	public void setStopEarnQty(String stopEarnQty) {
		this.stopEarnQty = stopEarnQty;
	}

	public String getStopLossPrice() {
		return stopLossPrice;
	}

	public void setStopLossPrice(String stopLossPrice) {
		this.stopLossPrice = stopLossPrice;
	}

	public String getStopLossQty() {
		return stopLossQty;
	}

	public void setStopLossQty(String stopLossQty) {
		this.stopLossQty = stopLossQty;
	}

	/**
	 * setConditionType sits apart from its getter further down. Both read and write the
	 * conditionType field declared near the top of the class.
	 */
	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	private String stopEarnQty;

	private String stopLossPrice;

	private String stopLossQty;

	private String isExistConditionOrder;

	private String conditionprice;

	private String conditionqty;

	/**
	 * This getter pairs with setConditionType above; it returns null until that setter has been
	 * called.
	 */
	public String getConditionType() {
		return conditionType;
	}


	public String getConditionprice() {
		return conditionprice;
	}

	public void setConditionprice(String conditionprice) {
		this.conditionprice = conditionprice;
	}

	public String getConditionqty() {
		return conditionqty;
	}

	public void setConditionqty(String conditionqty) {
		this.conditionqty = conditionqty;
	}

	public String getIsExistConditionOrder() {
		return isExistConditionOrder;
	}

	public void setIsExistConditionOrder(String isExistConditionOrder) {
		this.isExistConditionOrder = isExistConditionOrder;
	}

	private String selType;

	public String getSelType() {
		return selType;
	}

	public void setSelType(String selType) {
		this.selType = selType;
	}

	private String selid;

	public String getSelid() {
		return selid;
	}

	public void setSelid(String selid) {
		this.selid = selid;
	}

	public String getIsshort() {
		return isshort;
	}

	public void setIsshort(String isshort) {
		this.isshort = isshort;
	}

	public String isSwitchtype() {
		return switchtype;
	}

	public void setSwitchtype(String switchtype) {
		this.switchtype = switchtype;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	private String switchtype;

	private int subtype;

	private int HKOrUS;

	private String plateid;

	/**
	 * The setter stores the caller's map itself, not a copy. Entries the caller adds or removes
	 * afterwards are therefore visible through getValueMap, and a null argument is stored as null.
	 */
	private Map<String, String> valueMap;

	public int getHKOrUS() {
		return HKOrUS;
	}

	/**
	 * The parameter hkOrUS differs in case from the field HKOrUS, so the field is written
	 * directly. The int reads 0 until this setter runs.
	 */
	public void setHKOrUS(int hkOrUS) {
		HKOrUS = hkOrUS;
	}

	public String getPlateid() {
		return plateid;
	}

	public void setPlateid(String plateid) {
		this.plateid = plateid;
	}

	public Object getParcelData() {
		return parcelData;
	}

	public void setParcelData(Object parcelObj) {

	}

	public boolean isBoo() {
		return boo;
	}

	public void setBoo(boolean boo) {
		this.boo = boo;
	}

	private boolean boo;

	public String getFundOperateIndex() {
		return fundOperateIndex;
	}

	public void setFundOperateIndex(String fundOperateIndex) {
		this.fundOperateIndex = fundOperateIndex;
	}

	private String fundOperateIndex;

	public List<KeyValueData> getKeyValueDatas() {
		return keyValueDatas;
	}

	/**
	 * As with valueMap, the list reference is kept as passed. A caller that keeps modifying its
	 * list after this call changes what getKeyValueDatas returns.
	 */
	public void setKeyValueDatas(List<KeyValueData> keyValueDatas) {
		this.keyValueDatas = keyValueDatas;
	}

	private List<KeyValueData> keyValueDatas;

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	private int transactionType;

	/**
	 * Like userTradeType, this starts at -1. A freshly built instance can thus be told apart from
	 * one where 0 was set explicitly.
	 */
	private int productType = -1;

	/**
	 * The field initializers for userTradeType, productType, fragmentRequest and refer run first,
	 * and then requestID is assigned. Every other field keeps its Java default.
	 */
	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Leaves requestID at 0. Java deserialization calls neither constructor and runs no field
	 * initializers; every field, refer included, takes the value read from the stream.
	 */
	public ActivityRequestContext() {

	}

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}


	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getMultiCode() {
		return multiCode;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	private String mainTitleName;

	private int rankingIndex;

	private String newPrice;

	private String updown;

	private String updownRate;

	public String getMainTitleName() {
		return mainTitleName;
	}

	public void setMainTitleName(String mainTitleName) {
		this.mainTitleName = mainTitleName;
	}

	public int getRankingIndex() {
		return rankingIndex;
	}

	public void setRankingIndex(int rankingIndex) {
		this.rankingIndex = rankingIndex;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getUpdownRate() {
		return updownRate;
	}

	public void setUpdownRate(String updownRate) {
		this.updownRate = updownRate;
	}

	public int getBuySellType() {
		return buySellType;
	}

	public void setBuySellType(int buySellType) {
		this.buySellType = buySellType;
	}

	public String getStockversion() {
		return stockversion;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String[] getAlertDatas() {
		return alertDatas;
	}

	/**
	 * Only the array reference is stored. Writes the caller makes to its array's elements after
	 * this call appear through getAlertDatas, and the getter hands out that same array, so a
	 * reader can also change the stored elements.
	 */
	public void setAlertDatas(String[] alertDatas) {
		this.alertDatas = alertDatas;
	}


	private String[] alertDatas;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}

	public String getOldPw() {
		return oldPw;
	}

	public void setOldPw(String oldPw) {
		this.oldPw = oldPw;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopn() {
		return topn;
	}

	public void setTopn(String topn) {
		this.topn = topn;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTradePrice() {
		return tradePrice;
	}

	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getFriendType() {
		return friendType;
	}

	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMtrade() {
		return mtrade;
	}

	public void setMtrade(String mtrade) {
		this.mtrade = mtrade;
	}

	public String getWinRate() {
		return winRate;
	}

	public void setWinRate(String winRate) {
		this.winRate = winRate;
	}

	public String getAvgHoldingDay() {
		return avgHoldingDay;
	}

	public void setAvgHoldingDay(String avgHoldingDay) {
		this.avgHoldingDay = avgHoldingDay;
	}

	public String getRanked() {
		return ranked;
	}

	public void setRanked(String ranked) {
		this.ranked = ranked;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getOnlym() {
		return onlym;
	}

	public void setOnlym(int onlym) {
		this.onlym = onlym;
	}

	public int getReverse() {
		return reverse;
	}

	public void setReverse(int reverse) {
		this.reverse = reverse;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns -1 for an instance on which setUserTradeType was never called, because of the
	 * field's initializer.
	 */
	public int getUserTradeType() {
		return userTradeType;
	}

	public void setUserTradeType(int userTradeType) {
		this.userTradeType = userTradeType;
	}

	/**
	 * Both dates are plain Strings. The class enforces no format and no ordering between startDate
	 * and endDate, and size is an unchecked int that reads 0 when unset.
	 */
	private String startDate;
	private String endDate;
	private int size;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	private String orderNO;

	public String getRealMoney() {
		return realMoney;
	}

	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}

	public String getGrantMoney() {
		return grantMoney;
	}

	public void setGrantMoney(String grantMoney) {
		this.grantMoney = grantMoney;
	}

	public String getTransferAmount() {
		return transferAmount;
	}

	public void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	/**
	 * The money figures are text kept verbatim, while days is an int that starts at 0. No
	 * arithmetic or comparison between these values happens in this class.
	 */
	private String realMoney;
	private String grantMoney;
	private String transferAmount;
	private int days;


	private String bankCode;

	private String bankAccount;

	private String cardID;

	private String provinceName;

	private String cityName;

	/**
	 * isggt is an int, not a boolean. Its accessors are getIsggt/setIsggt, so the bean property is
	 * isggt, and any value, not just 0 or 1, is stored.
	 */
	private int isggt;

	public int getPzTradeType() {
		return pzTradeType;
	}

	public void setPzTradeType(int pzTradeType) {
		this.pzTradeType = pzTradeType;
	}

	private int pzTradeType;

	public String getIcCode() {
		return icCode;
	}

	public void setIcCode(String icCode) {
		this.icCode = icCode;
	}

	private String icCode;

	public String getMoneyValue() {
		return moneyValue;
	}

	public void setMoneyValue(String moneyValue) {
		this.moneyValue = moneyValue;
	}


	private String firstPwd;

	private String secondPwd;

	private String thirdPwd;

	public String getTicketInfo() {
		return ticketInfo;
	}

	public void setTicketInfo(String ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	private String ticketInfo;


	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * The boolean field isBindCard is exposed through isBindCard/setBindCard, so JavaBeans
	 * introspection names the property bindCard. isNeedCharge and isRewardBoo below follow the
	 * same pattern, giving needCharge and rewardBoo.
	 */
	public boolean isBindCard() {
		return isBindCard;
	}

	public void setBindCard(boolean isBindCard) {
		this.isBindCard = isBindCard;
	}

	public boolean isNeedCharge() {
		return isNeedCharge;
	}

	public void setNeedCharge(boolean isNeedCharge) {
		this.isNeedCharge = isNeedCharge;
	}

	public int getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(int passwordType) {
		this.passwordType = passwordType;
	}

	public boolean isRewardBoo() {
		return isRewardBoo;
	}

	public void setRewardBoo(boolean isRewardBoo) {
		this.isRewardBoo = isRewardBoo;
	}

	public boolean isAccountUsedBoo() {
		return accountUsedBoo;
	}

	public void setAccountUsedBoo(boolean accountUsedBoo) {
		this.accountUsedBoo = accountUsedBoo;
	}

	public int getReplyType() {
		return replyType;
	}

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public int getStockType() {
		return stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
	}

	public int getIsggt() {
		return isggt;
	}

	public void setIsggt(int isggt) {
		this.isggt = isggt;
	}

	public String getFirstPwd() {
		return firstPwd;
	}

	public void setFirstPwd(String firstPwd) {
		this.firstPwd = firstPwd;
	}

	public String getSecondPwd() {
		return secondPwd;
	}

	public void setSecondPwd(String secondPwd) {
		this.secondPwd = secondPwd;
	}

	public String getThirdPwd() {
		return thirdPwd;
	}

	public void setThirdPwd(String thirdPwd) {
		this.thirdPwd = thirdPwd;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	private int nextType;

	public int getIszb() {
		return iszb;
	}

	public void setIszb(int iszb) {
		this.iszb = iszb;
	}

	/**
	 * Like isggt, iszb is an int read through getIszb, so it can hold values other than 0 and 1.
	 */
	private int iszb;

	public String getBsType() {
		return bsType;
	}

	public void setBsType(String bsType) {
		this.bsType = bsType;
	}

	private String bsType;

	private String payType;

	private int loanForBuy;

	public Map<String, String> getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map<String, String> valueMap) {
		this.valueMap = valueMap;
	}

	public int getIshkreal() {
		return ishkreal;
	}

	public void setIshkreal(int ishkreal) {
		this.ishkreal = ishkreal;
	}

	/**
	 * ishkreal is also an int behind getIshkreal/setIshkreal. Its default of 0 is
	 * indistinguishable from an explicit 0.
	 */
	private int ishkreal;

	private boolean isHGTOrSGT;

	private int replyType;

	private boolean accountUsedBoo;

	private int stockType;

	public int getLoanForBuy() {
		return loanForBuy;
	}

	public void setLoanForBuy(int loanForBuy) {
		this.loanForBuy = loanForBuy;
	}

	public String getIsCreatePlan() {
		return isCreatePlan;
	}

	public void setIsCreatePlan(String isCreatePlan) {
		this.isCreatePlan = isCreatePlan;
	}

	private String isCreatePlan;

	public String getDelegateType() {
		return delegateType;
	}

	public void setDelegateType(String delegateType) {
		this.delegateType = delegateType;
	}

	private String delegateType;

	private boolean isBindCard;

	private boolean isNeedCharge;

	private boolean isRewardBoo;

	private int passwordType;

	/**
	 * Exposed through isShowTab/setShowTab, so the bean property is showTab; it stays false until
	 * set.
	 */
	private boolean isShowTab;

	public boolean isShowTab() {
		return isShowTab;
	}

	public void setShowTab(boolean isShowTab) {
		this.isShowTab = isShowTab;
	}

	public int getNextType() {
		return nextType;
	}

	public void setNextType(int nextType) {
		this.nextType = nextType;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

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

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	private String matchType;

	/**
	 * The JavaBeans decapitalize rule leaves a name unchanged when its first two letters are
	 * upper-case. The accessors isHGTOrSGT/setHGTOrSGT therefore give property HGTOrSGT, not
	 * hGTOrSGT.
	 */
	public boolean isHGTOrSGT() {
		return isHGTOrSGT;
	}

	public void setHGTOrSGT(boolean isHGTOrSGT) {
		this.isHGTOrSGT = isHGTOrSGT;
	}
	/**
	 * The explicit false matches Java's boolean default, so objects built through either
	 * constructor behave the same with or without this initializer.
	 */
	private boolean fragmentRequest = false;

	public boolean isFragmentRequest() {
		return fragmentRequest;
	}

	public void setFragmentRequest(boolean fragmentRequest) {
		this.fragmentRequest = fragmentRequest;
	}

	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
	/**
	 * Unlike the other String fields, which start null, refer starts as an empty string. getRefer
	 * therefore returns a non-null value on any newly constructed instance until setRefer is
	 * passed null.
	 */
	private String refer="";

	public String getRefer() {
		return refer;
	}

	/**
	 * This setter accepts null and stores it as is; no empty-string substitution is applied, so
	 * the non-null default lasts only until the first call.
	 */
	public void setRefer(String refer) {
		this.refer = refer;
	}
	

}
