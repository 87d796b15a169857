/*
 * Holds the parsed body of one fund response: scalar figures such as assets, yields, drawdown and
 * gains, share text and links, and several lists of table rows, chart points, holdings and trade
 * records. Gson fills an instance from JSON, and callers then read it through the getters. No
 * method computes or checks anything, so each getter returns exactly what parsing or the matching
 * setter last stored. Every scalar is a String, so numbers arrive as text and any arithmetic or
 * formatting is left to callers. A field whose key is absent from the JSON stays null, and that
 * includes every list.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.List;

public class FundOtherPositionResponse extends FundBaseResponse{
    
    private String createData;

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    /**
     * Gson fills this from the JSON key "totalAssets", not "lastAssets", so getLastAssets returns
     * the total-assets value. Renaming the field is harmless, but changing the annotation changes
     * which key is read.
     */
    @SerializedName("totalAssets")
    private String lastAssets;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    public String getMonthAvgGains() {
        return monthAvgGains;
    }

    public void setMonthAvgGains(String monthAvgGains) {
        this.monthAvgGains = monthAvgGains;
    }

    private String monthAvgGains;

    /**
     * The annotation repeats the field name, so renaming the field would not change the key read.
     * The value is held as a String rather than a boolean: Gson's string adapter keeps a JSON true
     * or 1 as the text "true" or "1", so callers must compare text.
     */
    @SerializedName("isBuy")
    private String isBuy;


    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    private String equity;

    private String monthAvgYield;

    private String rankRatio;

    private String title;

    public String getMonthAvgYield() {
        return monthAvgYield;
    }

    public void setMonthAvgYield(String monthAvgYield) {
        this.monthAvgYield = monthAvgYield;
    }

    public String getRankRatio() {
        return rankRatio;
    }

    public void setRankRatio(String rankRatio) {
        this.rankRatio = rankRatio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    /**
     * These annotations match the field names and pin the keys, so the fields can be renamed
     * without breaking parsing.
     */
    @SerializedName("totalProfit")
    private String totalProfit;

    @SerializedName("totalYield")
    private String totalYield;

    public List<FundTableData> getDicInfo() {
        return dicInfo;
    }

    public void setDicInfo(List<FundTableData> dicInfo) {
        this.dicInfo = dicInfo;
    }

    public List<FundTableData> getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(List<FundTableData> moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * dicInfo and moreInfo hold rows of the same FundTableData type under two separate keys. Each
     * stays null, not empty, when its key is missing, so callers must check for null before
     * iterating.
     */
    @SerializedName("dicInfo")
    private List<FundTableData> dicInfo;

    @SerializedName("moreInfo")
    private List<FundTableData> moreInfo;

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    @SerializedName("tipInfo")
    private String tipInfo;

    /**
     * Read from the lowercase key "innercode", while FundPositionBasic reads its innerCode from
     * "innerCode", so the two classes expect different spellings.
     */
    @SerializedName("innercode")
    private String innerCode;

    private String feeUrl;

    private String teamUrl;

    private String introduction;

    /**
     * Filled from the key "url", but the accessors keep the field's name, getTabWebUrl and
     * setTabWebUrl.
     */
    @SerializedName("url")
    private String tabWebUrl;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Neither chart list has an annotation, so under Gson's default naming each is read from a key
     * spelled like its field, including the leading m in "mTotalAssets".
     */
    private List<FundChartData> assetsRatios;

    private List<FundChartData> mTotalAssets;

    public String getBeatMarket() {
        return beatMarket;
    }

    public void setBeatMarket(String beatMarket) {
        this.beatMarket = beatMarket;
    }

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    private String beatMarket;

    private String annualYield;

    /**
     * clearStockList, stockListGroup and stockListItem share the element type FundCompoundData but
     * are separate lists under separate keys; filling one leaves the others untouched.
     */
    private List<FundCompoundData> clearStockList;

    /**
     * Trade records for this response, exposed through getWarehouseItem; null when the key is
     * absent.
     */
    private List<FundTradeRecord> warehouseItem;

    public List<FundRealCompoundData> getStockData() {
        return stockData;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getStockData.
     */
    public void setStockData(List<FundRealCompoundData> stockData) {
        this.stockData = stockData;
    }

    /**
     * stockData is a list, while bottomData below holds a single object of the same
     * FundRealCompoundData type kept apart from it.
     */
    private List<FundRealCompoundData> stockData;

    private FundRealCompoundData bottomData;

    public List<FundCompoundData> getStockListGroup() {
        return stockListGroup;
    }

    public void setStockListGroup(List<FundCompoundData> stockListGroup) {
        this.stockListGroup = stockListGroup;
    }

    private List<FundCompoundData> stockListGroup;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

    public String getMonthThreeYield() {
        return monthThreeYield;
    }

    public void setMonthThreeYield(String monthThreeYield) {
        this.monthThreeYield = monthThreeYield;
    }

    private String monthThreeYield;

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    private String logoPhotoUrl;

    public String getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(String maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    private String maxDrawdown;

    public List<FundCompoundData> getStockListItem() {
        return stockListItem;
    }

    public void setStockListItem(List<FundCompoundData> stockListItem) {
        this.stockListItem = stockListItem;
    }

    private List<FundCompoundData> stockListItem;

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    private String advice;

    public String getRiskTips() {
        return riskTips;
    }

    public void setRiskTips(String riskTips) {
        this.riskTips = riskTips;
    }

    private String riskTips;

    public String getGoodness() {
        return goodness;
    }

    public void setGoodness(String goodness) {
        this.goodness = goodness;
    }

    private String goodness;
    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    private String fundCode;


    public List<FundTradeRecord> getWarehouseItem() {
        return warehouseItem;
    }

    public void setWarehouseItem(List<FundTradeRecord> warehouseItem) {
        this.warehouseItem = warehouseItem;
    }

    public String getYesterdayGains() {
        return yesterdayGains;
    }

    public void setYesterdayGains(String yesterdayGains) {
        this.yesterdayGains = yesterdayGains;
    }

    private String yesterdayGains;

    /**
     * The accessor names keep the field's lowercase m right after get and set, so callers must use
     * getmTotalAssets and setmTotalAssets.
     */
    public List<FundChartData> getmTotalAssets() {
        return mTotalAssets;
    }

    public void setmTotalAssets(List<FundChartData> mTotalAssets) {
        this.mTotalAssets = mTotalAssets;
    }

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<FundCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }

    public FundRealCompoundData getBottomData() {
        return bottomData;
    }

    public void setBottomData(FundRealCompoundData bottomData) {
        this.bottomData = bottomData;
    }

    public List<FundChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public void setAssetsRatios(List<FundChartData> assetsRatios) {
        this.assetsRatios = assetsRatios;
    }

    /**
     * Returns the raw text kept for "isBuy"; no conversion to a boolean happens here.
     */
    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getTeamUrl() {
        return teamUrl;
    }

    public void setTeamUrl(String teamUrl) {
        this.teamUrl = teamUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTabWebUrl() {
        return tabWebUrl;
    }

    public void setTabWebUrl(String tabWebUrl) {
        this.tabWebUrl = tabWebUrl;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }



}
