/*
 * One type covers strategies, stock entries and grouped lists at once. Besides scalar text such as
 * rates, prices, dates and codes, it holds several lists of QuantTacticsItem, so selected items,
 * day and history stocks, a stock pool, a strategy list or hot strategies nest as items of the
 * same type and form a tree. A single QuantTacticsKline bar and a whole QuantTacticsKLineResponse
 * can also be attached. Rates and prices are Strings kept as received, while the int flags and
 * counters read 0 when never set. Accessors only store and return values, and lists are shared by
 * reference rather than copied.
 */
package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 量化相关item
 */

public class QuantTacticsItem
{

    private String analyzeType;// ":"L数据分析类型"

    private String bannerUrl;// ":"Banner图url地址",

    /**
     * isSubscribe is an int rather than a boolean, so a subscription state is read by comparing
     * numbers; it is 0 until set.
     */
    private int isSubscribe;

    private String symbol;
    private String outline;
    private String title;


    private String winRate;
    private String returnRate;
    private String description;
    private String raiseUp;
    private String maxRaiseUp;
    private boolean isShowList;
    /**
     * selectItems, dayStocks, historyStocks and strategyList hold children of this same type.
     * Nothing here limits the depth, and any of these lists may be null, so recursive walks must
     * handle null.
     */
    private List<QuantTacticsItem> selectItems;
    private QuantTacticsKline kbar;
    /**
     * The field is isShowTitle, but its accessors isShowTitle and setShowTitle follow JavaBeans
     * boolean naming for a property called showTitle. Tools that bind by field name see
     * isShowTitle instead, and the same split holds for isShowList.
     */
    private boolean isShowTitle;
    private List<QuantTacticsItem> dayStocks;
    private List<QuantTacticsItem> historyStocks;
    private int rowNum;
    private String day;

    private List<QuantTacticsItem> strategyList;


    /**
     * needShowAll is an int flag that reads 0 when never set.
     */
    private int needShowAll;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public QuantTacticsKline getKbar() {
        return kbar;
    }

    public void setKbar(QuantTacticsKline kbar) {
        this.kbar = kbar;
    }

    public List<QuantTacticsItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(List<QuantTacticsItem> selectItems) {
        this.selectItems = selectItems;
    }


    public List<QuantTacticsItem> getHotStrategys() {
        return hotStrategys;
    }

    public void setHotStrategys(List<QuantTacticsItem> hotStrategys) {
        this.hotStrategys = hotStrategys;
    }

    public List<QuantTacticsItem> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(List<QuantTacticsItem> strategyList) {
        this.strategyList = strategyList;
    }

    public int getNeedShowAll() {
        return needShowAll;
    }

    public void setNeedShowAll(int needShowAll) {
        this.needShowAll = needShowAll;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRaiseUp() {
        return raiseUp;
    }

    public void setRaiseUp(String raiseUp) {
        this.raiseUp = raiseUp;
    }

    public String getMaxRaiseUp() {
        return maxRaiseUp;
    }

    public void setMaxRaiseUp(String maxRaiseUp) {
        this.maxRaiseUp = maxRaiseUp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isShowList() {
        return isShowList;
    }

    public void setShowList(boolean showList) {
        isShowList = showList;
    }


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<QuantTacticsItem> getDayStocks() {
        return dayStocks;
    }

    public void setDayStocks(List<QuantTacticsItem> dayStocks) {
        this.dayStocks = dayStocks;
    }

    public List<QuantTacticsItem> getHistoryStocks() {
        return historyStocks;
    }

    public void setHistoryStocks(List<QuantTacticsItem> historyStocks) {
        this.historyStocks = historyStocks;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    private String name;// ":"股票名",

    /**
     * index and rowNum are plain ints with no link between them; both start at 0.
     */
    private int index;

    public String getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    /**
     * type is an int, so an absent value reads as 0 rather than null.
     */
    private int type;

    private String price;// ":"当前数据价格",
    /**
     * lastPx and price are separate fields; getPrice never falls back to lastPx.
     */
    private String lastPx;


    private boolean isShowDesc;

    // 走势图表数据
    private boolean isShowChart;
    /**
     * klineResponse holds a whole QuantTacticsKLineResponse wrapping QuantTacticsKline data,
     * whereas kbar holds a single QuantTacticsKline directly.
     */
    private QuantTacticsKLineResponse klineResponse;
    private List<QuantTacticsItem> strategyProfit; // 获取策略收益
    private List<QuantTacticsItem> csi300Profit; // 获取同时期沪深 300 收益
    private String profit;// ":"历史最大收益率",
    private String profitDate;// ":"最大收益日期",

    // 策略组合
    private List<QuantTacticsItem> stockPool;// ":"策略组合列表"
    private String strategyId;// ":"策略id",

    private List<QuantTacticsItem> hotStrategys; // 热门策略列表

    private String date;
    private String content;

    /**
     * annualReturnRate, breakDate, breakPrice, exchange and innerCode are plain Strings; no rate,
     * price or date is parsed or checked here.
     */
    private String annualReturnRate;
    private String breakDate;
    private String breakPrice;
    private String exchange;
    private String innerCode;

    public String getAnnualReturnRate() {
        return annualReturnRate;
    }

    public void setAnnualReturnRate(String annualReturnRate) {
        this.annualReturnRate = annualReturnRate;
    }

    public String getBreakDate() {
        return breakDate;
    }

    public void setBreakDate(String breakDate) {
        this.breakDate = breakDate;
    }

    public String getBreakPrice() {
        return breakPrice;
    }

    public void setBreakPrice(String breakPrice) {
        this.breakPrice = breakPrice;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public List<QuantTacticsItem> getStockPool() {
        return stockPool;
    }

    public void setStockPool(List<QuantTacticsItem> stockPool) {
        this.stockPool = stockPool;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getRaiseRate() {
        return raiseRate;
    }

    public void setRaiseRate(String raiseRate) {
        this.raiseRate = raiseRate;
    }

    public String getAnalyzeType() {
        return analyzeType;
    }

    public void setAnalyzeType(String analyzeType) {
        this.analyzeType = analyzeType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public String getLastPx() {
        return lastPx;
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    /**
     * upDownRate and raiseRate are stored separately; neither getter derives one from the other.
     */
    private String upDownRate;

    private String selectedDate;
    private String selectedPrice;

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * innerId is kept apart from innerCode, and the class does not relate them.
     */
    private String innerId;

    private String market;


    public String getHighestUpRate() {
        return highestUpRate;
    }

    public void setHighestUpRate(String highestUpRate) {
        this.highestUpRate = highestUpRate;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * highestUpRate is text, while isNew is an int flag that reads 0 until set.
     */
    private String highestUpRate;
    private int isNew;

    private String strategyName;// ":"策略名称",
    private String subtitle;// ":"副标题",

    private String raiseRate;// ":"涨跌幅",
}
