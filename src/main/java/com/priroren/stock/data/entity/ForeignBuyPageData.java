/*
 * Carries the values a foreign-market order page shows and edits, as a mutable bean that extends
 * TradeForeignBasicData: symbol and quote fields, cash and buying-power figures, quantity limits,
 * margin rates and notes, button and prompt texts, condition-order inputs, and two position lists.
 * Prices, quantities, rates and flags are all held as String, so anything that calculates or
 * compares with them must parse the text and handle null. Every method only stores or returns one
 * field; none derives a value, validates input or depends on another call having come first, and a
 * field never set reads as null.
 */
package com.priroren.stock.data.entity;

import com.teldavan.library.data.model.TradeForeignAskData;

import java.util.List;

/**
 * Declares no constructor, so an instance is built with the implicit no-argument one and every
 * field below starts as null until its setter runs.
 */
public class ForeignBuyPageData extends TradeForeignBasicData {
    private String symbol;//交易代码
    /**
     * Stored apart from symbol; setting either leaves the other unchanged, so code that changes
     * the instrument has to set both.
     */
    private String innerCode;//交易代码

    private String lifeType;//订单类型
    /**
     * Kept as text like the other amounts; a null or empty value is returned as-is, with no
     * fallback to zero.
     */
    private String cash;//可用现金
    private String buyingPower;//账户购买力 (付汇申请)
    private String qty;//数量
    //加减仓
    private String bsType;//多空类型
    private String bsName;//多空类型名称
    private String btnName;//按钮
    private String notemargin;//交易币种保证金率备注文案
    //交易页持仓
    private List<TradeForeignAskData> sellList;//卖出 空
    /**
     * Both position lists start as null, not empty, so a caller must check before iterating or
     * reading size().
     */
    private List<TradeForeignAskData> buyList;//买入 多
    //交割提示
    private String networkTip;
    //外盘账号
    private String waipanAccountID;
    //新开户专属提示
    private String waipanOpenUrl;
    //交易币种保证金率
    private String imr;
    //交易币种保证金率备注文案
    private String imrnote;


    /**
     * Held separately from maxQuantity below and from the three maxQty fields; none of these
     * limits is checked against another here.
     */
    private String maxQuantityWithLoan;//最多可买（含融资）
    private String stockName;//股票名称
    private String lastPrice;//最新价
    private String updownRate;//涨幅
    private String updownPirce;//涨跌
    /**
     * A text flag rather than a boolean, so testing it means comparing strings, and null simply
     * means it was never set.
     */
    private String suspend;//暂停交易
    private String note;//交易量
    private String amount;//收益金额
    private String financingAmount;//融资/融券金额

    private String currency;//币种

    private String maxQuantity;//最多可买

    private String priceStep;//最小变动价

    /**
     * This prompt text and the six label fields after it are plain display strings, with no
     * relation enforced between them.
     */
    private String warningconfirm;//温馨提示弹框
    private String buyname;
    private String sellname;
    private String btnconfirmtitle;
    private String shortbuymsg;
    private String buytitle;
    private String buyqty;

    /**
     * Reads maxQtyBuy, which is declared further down; Java lets instance methods use fields
     * declared later in the class body, so declaration order here has no effect.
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

    private String maxQtyBuy;  //可买多
    private String maxQtyLoanBuy;  //可买空
    private String maxQtySell; //可卖空

    /**
     * Condition-order direction, kept apart from bsType and bsName; setting one pair leaves the
     * other pair as it was.
     */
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

    private String conditionbstype;

    private String conditionbsname;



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

    /**
     * Condition-order quantity, price and result messages, all as text; conditionqty is
     * independent of qty, so the two can hold different values at once.
     */
    private String conditionqty;
    private String conditionprice;
    private String conditionEarnMsg;
    private String conditionLossMsg;
    private String af;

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

    /**
     * A label and its value stored as two fields; set them together, since nothing here fills one
     * from the other.
     */
    private String feeRateTitle;
    private String feeRateValue;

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

    /**
     * Both links are stored as given; nothing here checks that they are non-empty or well formed
     * before a caller opens them.
     */
    private String fundtypeurl;

    private String helpurlcondition;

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
     * lots is independent of qty and the quantity limits; no conversion between them happens in
     * this class.
     */
    private String lots;


    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object's contents.
     */
    public List<TradeForeignAskData> getBuyList() {
        return buyList;
    }

    /**
     * Keeps the caller's reference rather than copying it, so later changes the caller makes to
     * that list show up through getBuyList.
     */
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

    private String market ;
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
     * This field and the five after it back the accessors just above; warning, helpurl, shortmsg
     * and the two button titles are free text, while isshort is a text flag compared as a string.
     */
    private String warning;

    private String helpurl;

    private String isshort;

    private String btn1title;

    private String btn2title;

    private String shortmsg;

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPrepostwarning() {
        return prepostwarning;
    }

    public void setPrepostwarning(String prepostwarning) {
        this.prepostwarning = prepostwarning;
    }

    public String getMktordwarning() {
        return mktordwarning;
    }

    public void setMktordwarning(String mktordwarning) {
        this.mktordwarning = mktordwarning;
    }

    public String getThisOrderCosefee() {
        return thisOrderCosefee;
    }

    public void setThisOrderCosefee(String thisOrderCosefee) {
        this.thisOrderCosefee = thisOrderCosefee;
    }

    /**
     * The last four fields are again plain text; priceType is not linked to lifeType or the
     * warning texts, so changing it updates none of them.
     */
    private String priceType;
    private String prepostwarning;
    private String mktordwarning;
    private String thisOrderCosefee;



}
