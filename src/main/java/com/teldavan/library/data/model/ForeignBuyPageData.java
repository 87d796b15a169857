/*
 * Holds the fields that a buy or sell order page shows for a foreign-market stock, on top of
 * whatever TradeForeignBasicData supplies. Nearly every value, whether a price, quantity, ratio or
 * flag, is kept as a String and handed back unchanged, so callers must parse it and check it for
 * null. The lists (quick quantities, stop rates, buyList and sellList) are stored by reference
 * with no default, so they are null until set. Only needConfirm is turned into a boolean, by
 * comparing it with 1; hasPosQty stays a raw int. No field depends on another, so setting one
 * never changes any other.
 */
package com.teldavan.library.data.model;

import java.util.List;

/**
 * 美股买入、卖出页面，各个明细字段
 */
public class ForeignBuyPageData extends TradeForeignBasicData {

    private String fundAccount; // 资金账号
    private String stockName; // 股票名字
    /**
     * Price fields such as this one, priceStep and mktprice are text, and nothing here checks that
     * they parse as numbers.
     */
    private String lastPrice; // 最新价
    private String updownRate; // 涨跌幅： 0.00%
    private String updownPirce; // 涨跌额：0.00
    /**
     * Kept as a String rather than a boolean, so the flag arrives as text and each caller decides
     * which text means suspended.
     */
    private String suspend; // 是否停牌
    private String amount; // 当日累计成交金额
    private String financingAmount; // 融资金额
    /**
     * Nothing here checks the code against a set of allowed values; whatever text is set comes
     * back unchanged.
     */
    private String currency; // 币种：HKD，USD
    /**
     * Separate from maxQtyBuy, maxQtyLoanBuy, maxQtySell and maxQuantityWithLoan; the class never
     * derives one from another, so each must be filled on its own.
     */
    private String maxQuantity; // 最大购买数量
    private String priceStep; // 申报价格步进
    private String lots; // 每手的股单位
    private String conditionbstype; // 买入、卖出的符号
    private String conditionbsname; // 买入、卖出
    /**
     * Has no initializer, so it is null until set, and a page with no quick quantities must handle
     * null as well as an empty list.
     */
    private List<String> qtyList; // 快速购买列表
    private List<String> clossLossRateList; // 止盈止损 快速设置
    /**
     * Holds entries for each side as TradeForeignAskData; both lists are held by reference and
     * stay null until setBuyList or setSellList is called.
     */
    private List<TradeForeignAskData> buyList;
    private List<TradeForeignAskData> sellList;
    private String market; // 市场
    private String note; // 备注
    private String waipanAccountID; // 外盘委托交易账户
    private String mktprice; //市价

    private String maxQuantityWithLoan; // 杠杆交易的时候，借款但是可卖出的 最大数量
    private String networkTip; // 网络繁忙的时候提示
    private String imr; //HKSFC的提示是1
    private String imrnote;
    private String warning;
    private String helpurl;
    /**
     * Text rather than a boolean, so callers compare it as a string.
     */
    private String isshort;
    private String btn1title;
    private String btn2title;
    private String shortmsg;
    private String autoCloseRemind; // 自动平仓，提示语
    private String closeRemind; // 到期被平仓提示语
    private String fundinurl;  // 存取资金地址
    private String confirmmsg; // 弹窗内容
    private String closeTime;
    /**
     * Raw flag behind getNeedConfirm. It defaults to 0, so an object that is never given a value
     * needs no confirmation.
     */
    private int needConfirm;  // 是否需要弹出模态窗口,1弹出
    private String leverage;
    private String thisOrderCosefee; // 预计占用保证金
    private String maxQtyBuy;  // 最大可买
    private String maxQtyLoanBuy; // 最大可借入买
    private String maxQtySell; // 最大可卖
    private String buyingPower; //购买力
    private String fundtypeurl;

    private String helpurlcondition; // 到期平仓转入“正股”持仓，帮助信息
    /**
     * conditionprice and conditionqty are text values kept apart from qty and the other price
     * fields; nothing links them.
     */
    private String conditionprice;
    private String conditionqty;

    private String cash;
    private String qty;
    private String lifeType;

    private String bsType; // 买入，卖出类型，用于最大买和卖
    private String bsName; // 买入，卖出名称，页面标题用
    private String btnName; // 买入，卖出按钮名称

    private String symbol;
    private String innerCode;
    private String notemargin;

    private String conditionEarnMsg;  // 止盈提示
    private String conditionLossMsg;  // 止损提示

    private String af;

    /**
     * Stored independently of feeRateValue, and nothing keeps the title and the value in step, so
     * a caller that sets one must set the other itself.
     */
    private String feeRateTitle; //费率的时候 对应 amount 是金额
    private String feeRateValue;

    private String buyname;
    private String sellname;

    private String btnconfirmtitle;  // 弹窗 确定 按钮名称
    private String shortbuymsg;

    private String buytitle;
    private String buyqty;
    private String warningconfirm;

    //对应浮亏  代表现金账户就会显示某一条提示，没现金账户就不会显示
    // 是 1 其他都是 0
    private int hasPosQty;

    /**
     * The accessors return the stored value unchanged; none trims, formats or supplies a default,
     * so an unset field gives null.
     */
    public String getMktprice() {
        return mktprice;
    }

    public void setMktprice(String mktprice) {
        this.mktprice = mktprice;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getAutoCloseRemind() {
        return autoCloseRemind;
    }

    public void setAutoCloseRemind(String autoCloseRemind) {
        this.autoCloseRemind = autoCloseRemind;
    }

    public String getCloseRemind() {
        return closeRemind;
    }

    public void setCloseRemind(String closeRemind) {
        this.closeRemind = closeRemind;
    }

    public String getFundinurl() {
        return fundinurl;
    }

    public void setFundinurl(String fundinurl) {
        this.fundinurl = fundinurl;
    }

    public List<String> getQtyList() {
        return qtyList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list are visible through
     * getQtyList.
     */
    public void setQtyList(List<String> qtyList) {
        this.qtyList = qtyList;
    }

    public List<String> getClossLossRateList() {
        return clossLossRateList;
    }

    public void setClossLossRateList(List<String> clossLossRateList) {
        this.clossLossRateList = clossLossRateList;
    }


    public String getConfirmmsg() {
        return confirmmsg;
    }

    public void setConfirmmsg(String confirmmsg) {
        this.confirmmsg = confirmmsg;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Only exactly 1 gives true: the default of 0 gives false, and so do 2 and -1.
     */
    public boolean getNeedConfirm() {
        return needConfirm == 1;
    }

    /**
     * Takes the raw int, so the getter and setter types differ; passing 1 is what makes
     * getNeedConfirm return true.
     */
    public void setNeedConfirm(int needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getThisOrderCosefee() {
        return thisOrderCosefee;
    }

    public void setThisOrderCosefee(String thisOrderCosefee) {
        this.thisOrderCosefee = thisOrderCosefee;
    }

    /**
     * One of three stored limits (buy, buy with borrowing, sell); the class does not choose
     * between them, so the caller picks the one it needs.
     */
    public String getMaxQtyBuy() {
        return maxQtyBuy;
    }

    public void setMaxQtyBuy(String maxQtyBuy) {
        this.maxQtyBuy = maxQtyBuy;
    }

    public String getMaxQtyLoanBuy() {
        return maxQtyLoanBuy;
    }

    public void setMaxQtyLoanBuy(String maxQtyLoanBuy) {
        this.maxQtyLoanBuy = maxQtyLoanBuy;
    }

    public String getMaxQtySell() {
        return maxQtySell;
    }

    public void setMaxQtySell(String maxQtySell) {
        this.maxQtySell = maxQtySell;
    }

    public String getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(String buyingPower) {
        this.buyingPower = buyingPower;
    }

    public String getConditionbstype() {
        return conditionbstype;
    }

    public void setConditionbstype(String conditionbstype) {
        this.conditionbstype = conditionbstype;
    }

    public String getConditionbsname() {
        return conditionbsname;
    }

    public void setConditionbsname(String conditionbsname) {
        this.conditionbsname = conditionbsname;
    }

    /**
     * Separate from conditionbstype; both hold buy or sell markers as text and are read and
     * written independently.
     */
    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getLifeType() {
        return lifeType;
    }

    public void setLifeType(String lifeType) {
        this.lifeType = lifeType;
    }

    public String getConditionqty() {
        return conditionqty;
    }

    public void setConditionqty(String conditionqty) {
        this.conditionqty = conditionqty;
    }

    public String getConditionprice() {
        return conditionprice;
    }

    public void setConditionprice(String conditionprice) {
        this.conditionprice = conditionprice;
    }

    public String getBsName() {
        return bsName;
    }

    public void setBsName(String bsName) {
        this.bsName = bsName;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getNotemargin() {
        return notemargin;
    }

    public void setNotemargin(String notemargin) {
        this.notemargin = notemargin;
    }

    public String getConditionEarnMsg() {
        return conditionEarnMsg;
    }

    public void setConditionEarnMsg(String conditionEarnMsg) {
        this.conditionEarnMsg = conditionEarnMsg;
    }

    public String getConditionLossMsg() {
        return conditionLossMsg;
    }

    public void setConditionLossMsg(String conditionLossMsg) {
        this.conditionLossMsg = conditionLossMsg;
    }

    public String getAf() {
        return af;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public String getFeeRateTitle() {
        return feeRateTitle;
    }

    public void setFeeRateTitle(String feeRateTitle) {
        this.feeRateTitle = feeRateTitle;
    }

    public String getFeeRateValue() {
        return feeRateValue;
    }

    public void setFeeRateValue(String feeRateValue) {
        this.feeRateValue = feeRateValue;
    }

    public String getBuyname() {
        return buyname;
    }

    public void setBuyname(String buyname) {
        this.buyname = buyname;
    }

    public String getSellname() {
        return sellname;
    }

    public void setSellname(String sellname) {
        this.sellname = sellname;
    }

    public String getBtnconfirmtitle() {
        return btnconfirmtitle;
    }

    public void setBtnconfirmtitle(String btnconfirmtitle) {
        this.btnconfirmtitle = btnconfirmtitle;
    }

    public String getShortbuymsg() {
        return shortbuymsg;
    }

    public void setShortbuymsg(String shortbuymsg) {
        this.shortbuymsg = shortbuymsg;
    }

    public String getBuytitle() {
        return buytitle;
    }

    public void setBuytitle(String buytitle) {
        this.buytitle = buytitle;
    }

    public String getBuyqty() {
        return buyqty;
    }

    public void setBuyqty(String buyqty) {
        this.buyqty = buyqty;
    }

    public String getWarningconfirm() {
        return warningconfirm;
    }

    public void setWarningconfirm(String warningconfirm) {
        this.warningconfirm = warningconfirm;
    }

    public String getFundtypeurl() {
        return fundtypeurl;
    }

    public void setFundtypeurl(String fundtypeurl) {
        this.fundtypeurl = fundtypeurl;
    }

    public String getHelpurlcondition() {
        return helpurlcondition;
    }

    public void setHelpurlcondition(String helpurlcondition) {
        this.helpurlcondition = helpurlcondition;
    }


    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getUpdownPirce() {
        return updownPirce;
    }

    public void setUpdownPirce(String updownPirce) {
        this.updownPirce = updownPirce;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFinancingAmount() {
        return financingAmount;
    }

    public void setFinancingAmount(String financingAmount) {
        this.financingAmount = financingAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public String getLots() {
        return lots;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    /**
     * Returns the live list, so a caller that sorts or edits it changes what every later
     * getBuyList call sees.
     */
    public List<TradeForeignAskData> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<TradeForeignAskData> buyList) {
        this.buyList = buyList;
    }

    public List<TradeForeignAskData> getSellList() {
        return sellList;
    }

    public void setSellList(List<TradeForeignAskData> sellList) {
        this.sellList = sellList;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWaipanAccountID() {
        return waipanAccountID;
    }

    public void setWaipanAccountID(String waipanAccountID) {
        this.waipanAccountID = waipanAccountID;
    }

    public String getWaipanOpenUrl() {
        return waipanOpenUrl;
    }

    public void setWaipanOpenUrl(String waipanOpenUrl) {
        this.waipanOpenUrl = waipanOpenUrl;
    }

    /**
     * Declared after its accessors. In Java the position of a field in the class body does not
     * affect access from methods, so the getter and setter above read and write it as usual.
     */
    private String waipanOpenUrl; //申请港股交易网址（only support HK）（full address）

    public String getMaxQuantityWithLoan() {
        return maxQuantityWithLoan;
    }

    public void setMaxQuantityWithLoan(String maxQuantityWithLoan) {
        this.maxQuantityWithLoan = maxQuantityWithLoan;
    }

    public String getNetworkTip() {
        return networkTip;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public String getImr() {
        return imr;
    }

    public void setImr(String imr) {
        this.imr = imr;
    }

    public String getImrnote() {
        return imrnote;
    }

    public void setImrnote(String imrnote) {
        this.imrnote = imrnote;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getIsshort() {
        return isshort;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public String getBtn1title() {
        return btn1title;
    }

    public void setBtn1title(String btn1title) {
        this.btn1title = btn1title;
    }

    public String getBtn2title() {
        return btn2title;
    }

    public void setBtn2title(String btn2title) {
        this.btn2title = btn2title;
    }

    public String getShortmsg() {
        return shortmsg;
    }

    public void setShortmsg(String shortmsg) {
        this.shortmsg = shortmsg;
    }

    /**
     * Accepts any int; nothing here limits it to 0 and 1.
     */
    public void setHasPosQty(int hasPosQty) {
        this.hasPosQty = hasPosQty;
    }

    /**
     * Returns the int as stored, so callers compare it with 1 themselves; an unset object reports
     * the default of 0.
     */
    public int getHasPosQty() {
        return hasPosQty;
    }
}
