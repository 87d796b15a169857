/*
 * Carries one financial product as a mutable bean, with almost every attribute kept as text, and
 * derives display values from that text on demand. getFinalProfit adds the numeric part of
 * profitTips to profit. getRemainScale and getInvestedMoney both work from totalAmount minus
 * balance. getLeftDay counts days from now to profitStartDate, and getLayoutType maps type to one
 * of two layout codes. None of these results is stored, so each call reflects the fields as they
 * are at that moment, and each parse step needs its field set to matching text first.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.DateUtil;
import com.priroren.stock.tool.StringUtils;

/**
 * The accessors do no parsing or checks, so malformed text only surfaces when a derived getter
 * parses it.
 */
public class FinacialProductData {
	/**
	 * balance : 剩余金额
	 * collectStartDate : 募集开始日期
	 * collectEndDate : 募集结束日期
	 * enddate : 到期日期
	 * profitStartDate : 收益开始日期
	 * profitEndDate : 收益结束日期
	 * startdate : 开始日期
	 * status : 销售状态
	 * totalAmount : 总售卖数量(总募集总量)
	 * valueDate : 起息日
	 * type : 产品类型
	 */

	private String totalAmount;
	/**
	 * getRemainScale and getInvestedMoney subtract balance from totalAmount, so both fields must
	 * hold decimal text for those calls to succeed. A balance above totalAmount yields a negative
	 * result.
	 */
	private String balance;
	private String collectStartDate;
	private String collectEndDate;
	private String collectStatus;
	private String hotState;
	private String info;
	private String invertNum;
	private String orderNum;
	private String payDate;
	private String productId;
	private String productName;
	/**
	 * getFinalProfit parses this with Double.parseDouble, which throws if it is null or not a
	 * number.
	 */
	private String profit;
	/**
	 * getLeftDay turns this into epoch milliseconds through DateUtil.parseTimestamp, so its text
	 * must be in a form that utility parses.
	 */
	private String profitStartDate;
	private String profitEndDate;
	private String purchasePrice;
	private String status;
	private String timeLimit;
	/**
	 * getLayoutType compares this with the literal "100" and inspects no other value.
	 */
	private String type;
	private String valueDate;
	private String enddate;
	private String isFull;
	private String tips1;
	private String tips2;

	private String amount;
	private String financalCategory;
	//产品类型
	private String productType;
	private String startdate;

	public String getToptitle() {
		return toptitle;
	}

	public void setToptitle(String toptitle) {
		this.toptitle = toptitle;
	}

	public String getCentertitle() {
		return centertitle;
	}

	public void setCentertitle(String centertitle) {
		this.centertitle = centertitle;
	}

	public String getCentertitleurl() {
		return centertitleurl;
	}

	public void setCentertitleurl(String centertitleurl) {
		this.centertitleurl = centertitleurl;
	}

	//	toptitle	现金宝头部链接标题
	private String toptitle;
	//	centertitle	现金宝中部链接标题
	private String centertitle;
	//	centertitleurl	现金宝中部链接地址

	public double getFinalProfit() {
		// Base profit plus bonus: profit "4.5" with profitTips "+0.5%" gives 4.5 + 0.5 = 5.0. The
		// tip's "%" is only stripped and never divided by 100.
		double baseP = Double.parseDouble(getProfit());
		// A null tip becomes "" so the replace calls below have a string to work on.
		String baseP1 = getProfitTips() == null ? "" : getProfitTips();
		// Only "%" and "+" are removed, and any other character such as a space or a unit word
		// leaves text that parseDouble rejects. A leading "-" survives, so "-0.5%" lowers the
		// result by 0.5.
		baseP1 = baseP1.replace("%","");
		baseP1 = baseP1.replace("+","");
		// When StringUtils reports the remainder empty, for instance for a null tip or one that
		// was only "%", the bonus is "0" and the result is the base profit alone.
		if(StringUtils.isEmpty(baseP1)){
			baseP1="0";
		}
		return baseP+Double.parseDouble(baseP1);
	}

	private String centertitleurl;
	//	profitcaclink	现金宝计算器链接地址
	private String profitcaclink;
	//	clearprofit	现金宝清仓、到期收益
	private String clearprofit;
	//	baseprofit	现金宝产品基准收益
	private String baseprofit;
	//	maxprofit	现金宝产品最大收益
	private String maxprofit;
	//	newbuyflag	首次购买标记
	private String newbuyflag;

	public String getProfitcaclink() {
		return profitcaclink;
	}

	public void setProfitcaclink(String profitcaclink) {
		this.profitcaclink = profitcaclink;
	}

	public String getClearprofit() {
		return clearprofit;
	}

	public void setClearprofit(String clearprofit) {
		this.clearprofit = clearprofit;
	}

	public String getBaseprofit() {
		return baseprofit;
	}

	public void setBaseprofit(String baseprofit) {
		this.baseprofit = baseprofit;
	}

	public String getMaxprofit() {
		return maxprofit;
	}

	public void setMaxprofit(String maxprofit) {
		this.maxprofit = maxprofit;
	}

	public String getNewbuyflag() {
		return newbuyflag;
	}

	public void setNewbuyflag(String newbuyflag) {
		this.newbuyflag = newbuyflag;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(String agreementType) {
		this.agreementType = agreementType;
	}

	public String getProductFeature() {
		return productFeature;
	}

	public void setProductFeature(String productFeature) {
		this.productFeature = productFeature;
	}

	/**
	 * getFinalProfit reads the tip through this getter and adds its numeric part to the profit.
	 */
	public String getProfitTips() {
		return profitTips;
	}

	public void setProfitTips(String profitTips) {
		this.profitTips = profitTips;
	}

	public String getProfitstarttime() {
		return profitstarttime;
	}

	public void setProfitstarttime(String profitstarttime) {
		this.profitstarttime = profitstarttime;
	}

	public String getRepayment() {
		return repayment;
	}

	public void setRepayment(String repayment) {
		this.repayment = repayment;
	}

	public String getCapitalaccount() {
		return capitalaccount;
	}

	public void setCapitalaccount(String capitalaccount) {
		this.capitalaccount = capitalaccount;
	}

	public String getShowbidtime() {
		return showbidtime;
	}

	public void setShowbidtime(String showbidtime) {
		this.showbidtime = showbidtime;
	}

	public String getMoneyunit() {
		return moneyunit;
	}

	public void setMoneyunit(String moneyunit) {
		this.moneyunit = moneyunit;
	}

	public String getTimeunit() {
		return timeunit;
	}

	public void setTimeunit(String timeunit) {
		this.timeunit = timeunit;
	}

	public String getShowlabel() {
		return showlabel;
	}

	public void setShowlabel(String showlabel) {
		this.showlabel = showlabel;
	}

	public String getBidtime() {
		return bidtime;
	}

	public void setBidtime(String bidtime) {
		this.bidtime = bidtime;
	}

	public String getShowProfitString() {
		return showProfitString;
	}

	public void setShowProfitString(String showProfitString) {
		this.showProfitString = showProfitString;
	}

	public String getStartTimeTips() {
		return startTimeTips;
	}

	public void setStartTimeTips(String startTimeTips) {
		this.startTimeTips = startTimeTips;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getShowhaspuruser() {
		return showhaspuruser;
	}

	public void setShowhaspuruser(String showhaspuruser) {
		this.showhaspuruser = showhaspuruser;
	}

	public String getShowinvestman() {
		return showinvestman;
	}

	public void setShowinvestman(String showinvestman) {
		this.showinvestman = showinvestman;
	}

	public String getShowprointro() {
		return showprointro;
	}

	public void setShowprointro(String showprointro) {
		this.showprointro = showprointro;
	}

	public String getShowprourl() {
		return showprourl;
	}

	public void setShowprourl(String showprourl) {
		this.showprourl = showprourl;
	}

	public String getShowsafe() {
		return showsafe;
	}

	public void setShowsafe(String showsafe) {
		this.showsafe = showsafe;
	}

	public String getShowsafeurl() {
		return showsafeurl;
	}

	public void setShowsafeurl(String showsafeurl) {
		this.showsafeurl = showsafeurl;
	}

	public String getLeftDayTips() {
		return leftDayTips;
	}

	public void setLeftDayTips(String leftDayTips) {
		this.leftDayTips = leftDayTips;
	}

	public String getLimitday() {
		return limitday;
	}

	public void setLimitday(String limitday) {
		this.limitday = limitday;
	}

	public String getShowPurchase() {
		return showPurchase;
	}

	public void setShowPurchase(String showPurchase) {
		this.showPurchase = showPurchase;
	}

	public String getShowTimeLimit() {
		return showTimeLimit;
	}

	public void setShowTimeLimit(String showTimeLimit) {
		this.showTimeLimit = showTimeLimit;
	}

	public String getShowstartpur() {
		return showstartpur;
	}

	public void setShowstartpur(String showstartpur) {
		this.showstartpur = showstartpur;
	}

	/**
	 * Returns a boxed Long that is null until set, and assigning that null to a primitive long
	 * throws NullPointerException.
	 */
	public Long getTimeTick() {
		return timeTick;
	}

	public void setTimeTick(Long timeTick) {
		this.timeTick = timeTick;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	private String agreementType;
	private String productFeature;
	/**
	 * getFinalProfit reads this as bonus text. It is expected as a number that may carry "+" and
	 * "%", such as "+1.2%".
	 */
	private String profitTips;
	private String profitstarttime;
	private String repayment;
	private String capitalaccount;
	private String showbidtime;
	private String moneyunit;
	private String timeunit;
	private String showlabel;
	private String bidtime;
	private String showProfitString;
	private String startTimeTips;
	private String investAmount;
	private String showhaspuruser;
	private String showinvestman;
	private String showprointro;
	private String showprourl;
	private String showsafe;
	private String showsafeurl;
	private String leftDayTips;
	private String limitday;
	private String showPurchase;
	private String showTimeLimit;
	private String showstartpur;
	private String payType;



	private String showPay;
	private String riskInfo;
	private String safeInfo;
	private Long timeTick;

	public String getProfitSure() {
		return profitSure;
	}

	public void setProfitSure(String profitSure) {
		this.profitSure = profitSure;
	}

	private String profitSure;



	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public String getTips1() {
		return tips1;
	}

	public void setTips1(String tips1) {
		this.tips1 = tips1;
	}

	public String getTips2() {
		return tips2;
	}

	public void setTips2(String tips2) {
		this.tips2 = tips2;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFinancalCategory() {
		return financalCategory;
	}

	public void setFinancalCategory(String financalCategory) {
		this.financalCategory = financalCategory;
	}

	public int getIsUserHave() {
		return isUserHave;
	}

	public void setIsUserHave(int isUserHave) {
		this.isUserHave = isUserHave;
	}

	/**
	 * This is a primitive int, so it reads 0 until setIsUserHave is called.
	 */
	private int isUserHave;

	public String getSafeInfo() {
		return safeInfo;
	}

	public void setSafeInfo(String safeInfo) {
		this.safeInfo = safeInfo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRiskInfo() {
		return riskInfo;
	}

	public void setRiskInfo(String riskInfo) {
		this.riskInfo = riskInfo;
	}

	public String getShowPay() {
		return showPay;
	}

	public void setShowPay(String showPay) {
		this.showPay = showPay;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCollectStartDate() {
		return collectStartDate;
	}

	public void setCollectStartDate(String collectStartDate) {
		this.collectStartDate = collectStartDate;
	}

	public String getCollectEndDate() {
		return collectEndDate;
	}

	public void setCollectStatus(String collectStatus) {
		this.collectStatus = collectStatus;
	}

	public void setCollectEndDate(String collectEndDate) {
		this.collectEndDate = collectEndDate;
	}

	public String getHotState() {
		return hotState;
	}

	public void setHotState(String hotState) {
		this.hotState = hotState;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInvertNum() {
		return invertNum;
	}

	public void setInvertNum(String invertNum) {
		this.invertNum = invertNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getProfitStartDate() {
		return profitStartDate;
	}

	public void setProfitStartDate(String profitStartDate) {
		this.profitStartDate = profitStartDate;
	}

	public String getProfitEndDate() {
		return profitEndDate;
	}

	public void setProfitEndDate(String profitEndDate) {
		this.profitEndDate = profitEndDate;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	/**
	 * 获取剩余额度
	 *
	 * @return 剩余额度百分比
	 */
	public String getRemainScale() {
        /*总额与余额之差*/
		double restMoney = Double.parseDouble(totalAmount) - Double.parseDouble(balance);
        /*格式化为百分数形式*/
		double scale = restMoney / Double.parseDouble(totalAmount) * 100;
		// Worked case: totalAmount "10000" and balance "2500" leave 7500, and 7500 / 10000 * 100 =
		// 75.0, which is returned as "75.00". The percentage is of total minus balance. A total of
		// 0 makes the division non-finite, which String.format prints as text like "NaN" or
		// "-Infinity" rather than throwing.
		String result;
		// Caps near-complete scales: 99.996 would round up to "100.00" under %.2f, so any scale
		// from 99.995 up is shown as "99.99".
		if(scale>=99.995){
			result = "99.99";
		}else {
			// Rounds half up to two places, so 33.3333 becomes "33.33", using the default locale's
			// decimal separator.
			result = String.format("%.2f", scale);
		}
		return result;
	}

	/**
	 * 获取投资额
	 *
	 * @return 投资额
	 */
	public int getInvestedMoney() {
		// Takes the same difference as getRemainScale, and the int cast then drops the fraction
		// toward zero, so 1000 - 250.75 = 749.25 returns 749. A difference beyond int range is
		// clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
		return (int) (Double.parseDouble(totalAmount) - Double.parseDouble(balance));
	}

	/**
	 * 获取距收益开始日期的天数
	 *
	 * @return 距收益开始日期的天数
	 */
	public long getLeftDay() {
		// Divides the milliseconds left by 86400000 (one day) using long division that truncates
		// toward zero, then adds 1. A start 36 hours ahead gives 1 + 1 = 2, and a start 12 hours
		// past truncates to 0 and gives 1. The count therefore only drops below 1 once the start
		// is a full day behind.
		return (DateUtil.parseTimestamp(profitStartDate) - System.currentTimeMillis()) / 86400000L + 1;
	}

	/**
	 * 根据产品类型获取不同界面样式的类型
	 *
	 * @return 界面样式类型
	 */
	public int getLayoutType() {
		// Calling equals on the literal keeps a null type from throwing. Null and every value
		// other than exactly "100" give 1.
		return "100".equals(type) ? 0 : 1;
	}
}
