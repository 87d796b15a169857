/*
 * Holds one stock row's quote and display data: prices, rates and labels are stored as text, and a
 * few flags and list settings are stored as ints. Callers fill it through setters and read it
 * through getters, with no computation in between. The only logic is equality. Two rows are equal
 * when their stock code and stock name are both present and match, so every other field is ignored
 * when rows are compared or placed in hash-based collections. There is no shared state and no
 * required call order.
 */
package com.priroren.stock.data.resolver.impl;

import java.io.Serializable;

/**
 * All fields are String or int and none is transient, so default Java serialization writes every
 * one of them, including display-only labels, without custom read or write hooks.
 */
public class StockDataContext implements Serializable {

    /**
     * These int fields start at 0 when never set. A row built from partial data therefore reads 0
     * for block and sorttype, and that 0 cannot be told apart from an explicit 0.
     */
    private int block;
    private int sorttype;
    private String stockCode;
    private String stockName;
    private String selid;
    private String stockMarket;
    private String detailMarket;
    /**
     * Market figures from here on are kept as strings exactly as supplied and start as null. Any
     * arithmetic or comparison on them must parse them first and handle null.
     */
    private String newPrice;
    private String riseFall;
    private String changeRate;
    private String changeRateShow;
    private String turnoverRate;
    private String liTotalVolumeTrade;
    private String liTotalValueTrade;
    private String totalValue;
    private String qRatio;
    private int stocktype;
    /**
     * Defaults to 0 like the other int flags when the source data leaves it unset.
     */
    private int isNewsStock; // 赛道在列表中的特殊标识
    private int hsListType; //H股列表-类型标识
    private String date;
    private String raiseRate;
    private String peRatio;
    private String amplitude;
    private String preClose;
    private String industrySubstockName;
    private String industrySubNewPrice;
    private String industrySubriseFallRate;
    private String industryName;
    private String industryId;
    private String industryIndex;
    private String conceptIndex;
    private String itemTitle;
    private String desc;
    private String reason;  // 异动原因
    /**
     * An int with default 0; nothing in this class reads or checks its value.
     */
    private int dir;
    private String delay;
    private String openStatus;//停牌复牌状态
    private String tradingCode;
    private String uspqphshow;
    private String uspx;
    private String usupdownrate;

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    /**
     * This accessor refers to a field declared further down, which Java allows because declaration
     * order inside a class does not matter.
     */
    public String getSuspend() {
        return suspend;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    /**
     * 是否停牌
     */
    private String suspend;

    public String getCantrade() {
        return cantrade;
    }

    public void setCantrade(String cantrade) {
        this.cantrade = cantrade;
    }

    /**
     * Kept as a String rather than a boolean, so no parsing or validation happens when it is
     * stored.
     */
    private String cantrade;

    /**
     * Compares by stock code and stock name only, using case-sensitive String.equals on each.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Starts false and becomes true only when both the code check and the name check pass; any
        // failing step leaves it false.
        boolean result = false;

        // A null argument, or an object that is not a StockDataContext, returns false without
        // throwing.
        if (obj != null) {
            // The instanceof test also accepts subclasses, so a subclass instance with the same
            // code and name compares equal.
            if (obj instanceof StockDataContext) {
                StockDataContext colums = (StockDataContext) obj;
                // A null code on either side makes the rows unequal, even when both codes are
                // null. The very same object is still equal to itself through the check above.
                if (this.getStockCode() != null && colums.getStockCode() != null && this.getStockCode().equals(colums.getStockCode())) {
                    // The name follows the same rule as the code. For example, code "600000" with
                    // name "A" against code "600000" with a null name gives false.
                    if (this.getStockName() != null && colums.getStockName() != null && this.getStockName().equals(colums.getStockName())) {
                        // Reached only when both fields match. Two rows that share a code and name
                        // but carry different prices are equal, so a HashSet keeps only the first
                        // one added.
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hashes exactly the two fields that equals compares, so equal rows always produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        // A null code contributes 0 instead of throwing.
        int result = getStockCode() != null ? getStockCode().hashCode() : 0;
        // Both parts null gives 31 * 0 + 0 = 0. When the code hash is large, the multiplication
        // wraps around in int arithmetic, which is harmless for a hash value.
        return 31 * result + (getStockName() != null ? getStockName().hashCode() : 0);
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * 持仓返回的fid
     */
    private String fid;

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    private String innerCode;

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Code and name feed equals and hashCode. Changing either one after the row has been put into
     * a HashSet or used as a HashMap key leaves it under its old hash, and later lookups for it
     * fail.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    /**
     * The same rule applies as for the stock code: set it before the row enters a hash-based
     * collection.
     */
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getRiseFall() {
        return riseFall;
    }

    public void setRiseFall(String riseFall) {
        this.riseFall = riseFall;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getChangeRateShow() {
        return changeRateShow;
    }

    public void setChangeRateShow(String changeRateShow) {
        this.changeRateShow = changeRateShow;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getLiTotalVolumeTrade() {
        return liTotalVolumeTrade;
    }

    public void setLiTotalVolumeTrade(String liTotalVolumeTrade) {
        this.liTotalVolumeTrade = liTotalVolumeTrade;
    }

    public String getLiTotalValueTrade() {
        return liTotalValueTrade;
    }

    public void setLiTotalValueTrade(String liTotalValueTrade) {
        this.liTotalValueTrade = liTotalValueTrade;
    }

    /**
     * Bean-style tools derive the property name from this accessor's spelling, so keep the
     * lowercase q after "get" unless every reader of the property changes with it.
     */
    public String getqRatio() {
        return qRatio;
    }

    public void setqRatio(String qRatio) {
        this.qRatio = qRatio;
    }

    public String getRaiseRate() {
        return raiseRate;
    }

    public void setRaiseRate(String raiseRate) {
        this.raiseRate = raiseRate;
    }

    public String getPeRatio() {
        return peRatio;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getIndustrySubstockName() {
        return industrySubstockName;
    }

    public void setIndustrySubstockName(String industrySubstockName) {
        this.industrySubstockName = industrySubstockName;
    }

    public String getIndustrySubNewPrice() {
        return industrySubNewPrice;
    }

    public void setIndustrySubNewPrice(String industrySubNewPrice) {
        this.industrySubNewPrice = industrySubNewPrice;
    }

    public String getIndustrySubriseFallRate() {
        return industrySubriseFallRate;
    }

    public void setIndustrySubriseFallRate(String industrySubriseFallRate) {
        this.industrySubriseFallRate = industrySubriseFallRate;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getIndustryIndex() {
        return industryIndex;
    }

    public void setIndustryIndex(String industryIndex) {
        this.industryIndex = industryIndex;
    }

    public String getConceptIndex() {
        return conceptIndex;
    }

    public void setConceptIndex(String conceptIndex) {
        this.conceptIndex = conceptIndex;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
    public String getConceptName() {
        return conceptName;
    }

    public void setConceptName(String conceptName) {
        this.conceptName = conceptName;
    }

    /**
     * Declared after its accessors. Like the other late-declared fields, it is null until set.
     */
    private String conceptName;
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getStocktype() {
        return stocktype;
    }

    public void setStocktype(int stocktype) {
        this.stocktype = stocktype;
    }

    public int getSorttype() {
        return sorttype;
    }

    public void setSorttype(int sorttype) {
        this.sorttype = sorttype;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public String getTradingCode() {
        return tradingCode;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    public String getDetailMarket() {
        return detailMarket;
    }

    public void setDetailMarket(String detailMarket) {
        this.detailMarket = detailMarket;
    }

    public String getHupdownrate() {
        return hupdownrate;
    }

    public void setHupdownrate(String hupdownrate) {
        this.hupdownrate = hupdownrate;
    }

    public String getHnowv() {
        return hnowv;
    }

    public void setHnowv(String hnowv) {
        this.hnowv = hnowv;
    }

    public String getPremiumpx() {
        return premiumpx;
    }

    public void setPremiumpx(String premiumpx) {
        this.premiumpx = premiumpx;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowData() {
        return showData;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }

    /**
     * These fields back accessors that appear above them; their position in the class has no
     * effect on behaviour.
     */
    private String hupdownrate;
    private String hnowv;
    private String premiumpx;
    /**
     * Declared on one line but entirely independent; setting one never touches the other.
     */
    private String showName, showData;
    /**
     * Defaults to 0 when unset, the same as the other int flags.
     */
    private int isggt;

    public int getIsggt() {
        return isggt;
    }

    public void setIsggt(int isggt) {
        this.isggt = isggt;
    }

    public int getHsListType() {
        return hsListType;
    }

    public void setHsListType(int hsListType) {
        this.hsListType = hsListType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getItemTitle1() {
        return itemTitle1;
    }

    public void setItemTitle1(String itemTitle1) {
        this.itemTitle1 = itemTitle1;
    }

    public String getItemTitle2() {
        return itemTitle2;
    }

    public void setItemTitle2(String itemTitle2) {
        this.itemTitle2 = itemTitle2;
    }

    /**
     * Separate from itemTitle. Setting either of these leaves itemTitle unchanged, and nothing
     * here keeps the three in step.
     */
    private String itemTitle1, itemTitle2;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stored as given, with no format check.
     */
    private String url;

    public int getIszb() {
        return iszb;
    }

    public void setIszb(int iszb) {
        this.iszb = iszb;
    }

    /**
     * An int with default 0; this class never interprets it.
     */
    private int iszb;

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getFiveraiserate() {
        return fiveraiserate;
    }

    public void setFiveraiserate(String fiveraiserate) {
        this.fiveraiserate = fiveraiserate;
    }

    private String fiveraiserate;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getAlertlevel() {
        return alertlevel;
    }

    public void setAlertlevel(String alertlevel) {
        this.alertlevel = alertlevel;
    }

    /**
     * Two independent strings declared on one line, each null until set.
     */
    private String fundtype, alertlevel;

    public String getTitle10() {
        return title10;
    }

    public void setTitle10(String title10) {
        this.title10 = title10;
    }

    public String getTitle11() {
        return title11;
    }

    public void setTitle11(String title11) {
        this.title11 = title11;
    }

    public String getTitle20() {
        return title20;
    }

    public void setTitle20(String title20) {
        this.title20 = title20;
    }

    public String getTitle21() {
        return title21;
    }

    public void setTitle21(String title21) {
        this.title21 = title21;
    }

    /**
     * Four independent strings, each with its own getter and setter and no link between them in
     * this class.
     */
    private String title10, title11, title20, title21;


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private String note;//视频id

    public String getUspqphshow() {
        return uspqphshow;
    }

    public void setUspqphshow(String uspqphshow) {
        this.uspqphshow = uspqphshow;
    }

    public String getUspx() {
        return uspx;
    }

    public void setUspx(String uspx) {
        this.uspx = uspx;
    }

    public String getUsupdownrate() {
        return usupdownrate;
    }

    public void setUsupdownrate(String usupdownrate) {
        this.usupdownrate = usupdownrate;
    }

    /**
     * The accessor pair is spelled SelType while the field is seltype. Bean-style readers
     * therefore see a property named selType, not seltype.
     */
    public String getSelType() {
        return seltype;
    }

    public void setSelType(String seltype) {
        this.seltype = seltype;
    }

    private String seltype;

    public String getSelid() {
        return selid;
    }

    public void setSelid(String selid) {
        this.selid = selid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Two separate strings that are not tied to title10 or the other numbered titles.
     */
    private String title, value;

    public int getRankmarket() {
        return rankmarket;
    }

    public void setRankmarket(int rankmarket) {
        this.rankmarket = rankmarket;
    }

    /**
     * Defaults to 0; no range is enforced by the setter.
     */
    private int rankmarket;

    public int getIsNewsStock() {
        return isNewsStock;
    }

    /**
     * Accepts any int without a range check; the stored value is returned unchanged by the getter.
     */
    public void setIsNewsStock(int isNewsStock) {
        this.isNewsStock = isNewsStock;
    }
}
