/*
 * Carries an account summary as mostly string fields with getters and setters, several typed lists
 * (access entries, entrust, position and condition stocks, DTS stock data and ads of the nested
 * ADData type) and two int counts. Amounts, profits and rates are all strings, so the class does
 * no arithmetic, and any sum or comparison needs parsing by the reader. Setters store values and
 * list references as given, with no checks, so null is accepted everywhere.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/** Trade account summary; the error number, token and auto-refresh flag come from the base. */
public class ForeignAccountAllData extends TradeForeignBasicData {
    /**
     * accountStateType and accountStateName are separate strings; setting one does not change the
     * other, so the two can disagree if only one is updated.
     */
    private String accountStateType;
    private String userTipUrl;
    private String accountStateUrl;
    private String tipUrl;
    private String groupTitle;
    /**
     * totalValue, totalProfit and totalProfitRate are stored independently, and the class never
     * derives the rate from the other two, so changing one does not recompute the others.
     */
    private String totalValue;
    private String totalProfit;
    private String totalProfitRate;
    private String marketValue;
    private String availableValue;
    private String amount;
    private String accountStateName;
    private String excessLiquidity;
    private String safeLeveUrl;
    /**
     * accessList holds AccessData entries; like every list here, its reference is stored and
     * returned as is, so edits made through a getter change this object.
     */
    private List<AccessData> accessList;
    /**
     * isFirstTrade is a string flag, not a boolean, and this class has no helper that reads it as
     * true or false.
     */
    private String isFirstTrade;
    private String todayProfit;
    private String imgUrl;
    private String text;
    private String closeTitle;
    private List<EntrustStock> entrustList;
    private List<PositionStock> positionList;
    /**
     * historyCount is an int, so an unset count reads as 0, the same as an explicit zero.
     */
    private int historyCount;
    /**
     * ad holds the nested ADData type declared at the end of this class, not the ADLinkData type
     * used by FindLiveADData and FloatAdResponse.
     */
    private List<ADData> ad;
    private List<ConditionStock> conditionList;
    /**
     * executedOrdCount is an int that defaults to 0 and is not tied to the size of any list here;
     * setting entrustList does not update it.
     */
    private int executedOrdCount;
    /**
     * dlplist is a separate list from positionList; setting one leaves the other untouched.
     */
    private List<DTSStockData> dlplist;
    /**
     * fundAccount is a string here, unlike the int fundAccount in FinancingData, so comparing the
     * two needs a conversion first.
     */
    private String fundAccount;
    /**
     * value11 through value33 share their two-digit suffixes with title11 through title33, so each
     * valueNM has a same-numbered titleNM; all eighteen are set one by one, and no method fills
     * them together.
     */
    private String value11;
    private String value21;
    private String value31;
    private String value12;
    private String value13;
    private String value22;
    private String value23;
    private String value32;
    private String value33;
    /**
     * closemsg and closeTitle are separate strings, and neither setter touches the other.
     */
    private String closemsg;
    private String buyProwerTip;
    private String liquidityTip;
    private String userTip;
    private String accountDetailsUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String fundStatusUrl;
    /**
     * buyingPower, excessLiquidity and availableValue are three independent strings; none is
     * computed from another, so each takes a value only through its own setter.
     */
    private String buyingPower;
    /**
     * currency is one string for the whole object; no amount field carries its own currency.
     */
    private String currency;
    /**
     * marketValueCommon and marketValueShort are stored beside marketValue, and no code here links
     * the three, so their sum is never checked against marketValue.
     */
    private String marketValueCommon;
    private String marketValueShort;
    private String IM;
    private String MM;
    /**
     * canWithDraw is a string flag; unlike supportMargin in FinancingData, this class has no
     * boolean helper for it.
     */
    private String canWithDraw;
    private String title11;
    private String title12;
    private String title13;
    private String title21;
    private String title22;
    private String title23;
    private String title31;
    private String title32;
    private String title33;

    public String getAccountStateType() {
        return accountStateType;
    }

    public void setAccountStateType(String accountStateType) {
        this.accountStateType = accountStateType;
    }

    public String getUserTipUrl() {
        return userTipUrl;
    }

    public void setUserTipUrl(String userTipUrl) {
        this.userTipUrl = userTipUrl;
    }

    public String getAccountStateUrl() {
        return accountStateUrl;
    }

    public void setAccountStateUrl(String accountStateUrl) {
        this.accountStateUrl = accountStateUrl;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalProfitRate() {
        return totalProfitRate;
    }

    public void setTotalProfitRate(String totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountStateName() {
        return accountStateName;
    }

    public void setAccountStateName(String accountStateName) {
        this.accountStateName = accountStateName;
    }

    public String getExcessLiquidity() {
        return excessLiquidity;
    }

    public void setExcessLiquidity(String excessLiquidity) {
        this.excessLiquidity = excessLiquidity;
    }

    public String getSafeLeveUrl() {
        return safeLeveUrl;
    }

    public void setSafeLeveUrl(String safeLeveUrl) {
        this.safeLeveUrl = safeLeveUrl;
    }

    public List<AccessData> getAccessList() {
        return accessList;
    }

    /**
     * Stores the given list itself rather than a copy, so a caller that keeps and later edits its
     * list also changes this object's accessList.
     */
    public void setAccessList(List<AccessData> accessList) {
        this.accessList = accessList;
    }

    public String getIsFirstTrade() {
        return isFirstTrade;
    }

    public void setIsFirstTrade(String isFirstTrade) {
        this.isFirstTrade = isFirstTrade;
    }

    public String getTodayProfit() {
        return todayProfit;
    }

    public void setTodayProfit(String todayProfit) {
        this.todayProfit = todayProfit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public List<EntrustStock> getEntrustList() {
        return entrustList;
    }

    /**
     * Replaces the whole entrust list in one step; passing null makes getEntrustList return null,
     * so readers need a null check.
     */
    public void setEntrustList(List<EntrustStock> entrustList) {
        this.entrustList = entrustList;
    }

    public List<PositionStock> getPositionList() {
        return positionList;
    }

    /**
     * Follows the same reference-storing rule as setEntrustList: the new list is not merged with
     * the old one but simply replaces it.
     */
    public void setPositionList(List<PositionStock> positionList) {
        this.positionList = positionList;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }


    public List<ADData> getAd() {
        return ad;
    }

    public void setAd(List<ADData> ad) {
        this.ad = ad;
    }

    public List<ConditionStock> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionStock> conditionList) {
        this.conditionList = conditionList;
    }

    public int getExecutedOrdCount() {
        return executedOrdCount;
    }

    /**
     * Takes any int without checks; it is kept apart from historyCount, and neither value is
     * derived from the other.
     */
    public void setExecutedOrdCount(int executedOrdCount) {
        this.executedOrdCount = executedOrdCount;
    }

    public List<DTSStockData> getDlplist() {
        return dlplist;
    }

    public void setDlplist(List<DTSStockData> dlplist) {
        this.dlplist = dlplist;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getValue11() {
        return value11;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public String getValue21() {
        return value21;
    }

    public void setValue21(String value21) {
        this.value21 = value21;
    }

    public String getValue31() {
        return value31;
    }

    public void setValue31(String value31) {
        this.value31 = value31;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public String getValue13() {
        return value13;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public String getValue22() {
        return value22;
    }

    public void setValue22(String value22) {
        this.value22 = value22;
    }

    public String getValue23() {
        return value23;
    }

    public void setValue23(String value23) {
        this.value23 = value23;
    }

    public String getValue32() {
        return value32;
    }

    public void setValue32(String value32) {
        this.value32 = value32;
    }

    public String getValue33() {
        return value33;
    }

    public void setValue33(String value33) {
        this.value33 = value33;
    }

    public String getClosemsg() {
        return closemsg;
    }

    public void setClosemsg(String closemsg) {
        this.closemsg = closemsg;
    }

    public void setBuyProwerTip(String buyProwerTip) {
        this.buyProwerTip = buyProwerTip;
    }

    public void setLiquidityTip(String liquidityTip) {
        this.liquidityTip = liquidityTip;
    }

    public void setUserTip(String userTip) {
        this.userTip = userTip;
    }

    public void setAccountDetailsUrl(String accountDetailsUrl) {
        this.accountDetailsUrl = accountDetailsUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setFundStatusUrl(String fundStatusUrl) {
        this.fundStatusUrl = fundStatusUrl;
    }

    public void setBuyingPower(String buyingPower) {
        this.buyingPower = buyingPower;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMarketValueCommon(String marketValueCommon) {
        this.marketValueCommon = marketValueCommon;
    }

    public void setMarketValueShort(String marketValueShort) {
        this.marketValueShort = marketValueShort;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public void setMM(String MM) {
        this.MM = MM;
    }

    public void setCanWithDraw(String canWithDraw) {
        this.canWithDraw = canWithDraw;
    }

    public void setTitle11(String title11) {
        this.title11 = title11;
    }

    public void setTitle12(String title12) {
        this.title12 = title12;
    }

    public void setTitle13(String title13) {
        this.title13 = title13;
    }

    public void setTitle21(String title21) {
        this.title21 = title21;
    }

    public void setTitle22(String title22) {
        this.title22 = title22;
    }

    public void setTitle23(String title23) {
        this.title23 = title23;
    }

    public void setTitle31(String title31) {
        this.title31 = title31;
    }

    public void setTitle32(String title32) {
        this.title32 = title32;
    }

    public void setTitle33(String title33) {
        this.title33 = title33;
    }

    /** The account screen's ad; ForeignTradeParser fills its fields directly. */
    public static class ADData {
        /**
         * Because these fields are public and mutable, any code holding an ADData can change them
         * directly, and a null field reaches readers unchanged.
         */
        public String buttontext;
        public String icontext;
        public String jumpcontent;
        /**
         * jumptype is a string, so code that branches on it compares text; nothing here limits its
         * values.
         */
        public String jumptype;
        public String jumpurl;
    }
}
