/*
 * Holds one entry of a contest ranking: contest id, name and dates, user and account ids, yields
 * with their titles, trading counts, holdings, assets and display flags. Unlike the response
 * classes it extends nothing and has no SerializedName annotations, so any JSON binding uses the
 * field names as keys. Almost every value is a string; only addUserBoo and pos are primitives,
 * defaulting to false and 0.
 */
package com.priroren.stock.data.entity;

public class GeniusRankingData {

    /**
     * realRanked and ranked are separate fields with separate accessors, and nothing in this class
     * derives one from the other.
     */
    private String realRanked;
    private String contestID;
    private String contestName;
    /**
     * 昨日收益率
     */
    private String yield;
    /**
     * yieldTitle is stored apart from yield, just as monthYieldTitle, positionTitle, winRatioTitle
     * and mYieldTitle are stored apart from their values. Each one must be set on its own.
     */
    private String yieldTitle;
    /**
     * yieldUrl001 and yeildUrl are two distinct fields, spelled as they stand. Code that reads one
     * does not see a value set on the other.
     */
    private String yieldUrl001;

    /**
     * holdStockNum is a separate string from position below, and this class keeps both without
     * reconciling them.
     */
    private String holdStockNum;
    /**
     * winRatio is a raw string, so any percentage arithmetic needs the caller to parse it and
     * handle text that is not a number.
     */
    private String winRatio;
    private String accountID;
    private String logoPhotoUrl;
    /**
     * 交易次数
     */
    private String tradeNumber;
    /**
     * 平均持仓天数
     */
    private String avgHoldingDay;
    private String userID;
    /**
     *月交易次数
     */
    private String monthTradeNumber;
    /**
     *月收益率
     */
    private String monthYield;
    /**
     * 名次
     */
    private String ranked;
    /**
     * id is separate from userID, accountID and contestID. All four are free-form strings with no
     * format checks here.
     */
    private String id;
    private String userName;
    private String contestEndDate;
    private String contestBeginDate;
    /**
     * addTime, contestBeginDate and contestEndDate are strings, so comparing them as dates depends
     * on their text format, which this class neither fixes nor checks.
     */
    private String addTime;
    /**
     * 开户状态
     */
    private String openState;
    /**
     * 我持仓的股票数
     */
    private String position;
    /**
     * 标题
     */
    private String title;

    /**
     * 我的可用资金
     */
    private String avaliableAsset;
    /**
     * 上一交易日的总资产
     */
    private String lastAssets;
    /**
     * 上一交易日时间
     */
    private String lastTradeTime;
    /**
     * 首次交易日时间
     */
    private String firstTradeTime;

    private String yeildUrl;

    /**
     * addUserBoo is a primitive boolean, so it reads false until setAddUserBoo(true) is called. A
     * JSON body without this key also leaves it false.
     */
    private boolean addUserBoo;

    private String monthYieldTitle;
    private String positionTitle;
    private String winRatioTitle;

    /**
     * isFollowed is a string despite its name, so callers have to test its text. When no value is
     * set it is null, not false.
     */
    private String isFollowed;

    private String slogan;

    /**
     * pos is an int that defaults to 0, so an unset position cannot be told apart from an explicit
     * 0.
     */
    private int pos;
    /**
     * mYieldTitle and mYield are separate from monthYieldTitle and monthYield. Their accessors
     * keep the lower-case m after get and set, as in getmYieldTitle and setmYield.
     */
    private String mYieldTitle;
    private String mYield;

    public String getYieldUrl001() {
        return yieldUrl001;
    }

    public void setYieldUrl001(String yieldUrl001) {
        this.yieldUrl001 = yieldUrl001;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContestBeginDate() {
        return contestBeginDate;
    }

    public void setContestBeginDate(String contestBeginDate) {
        this.contestBeginDate = contestBeginDate;
    }

    public String getContestEndDate() {
        return contestEndDate;
    }

    public void setContestEndDate(String contestEndDate) {
        this.contestEndDate = contestEndDate;
    }

    public String getAvgHoldingDay() {
        return avgHoldingDay;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public String getContestID() {
        return contestID;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public String getMonthTradeNumber() {
        return monthTradeNumber;
    }

    public void setMonthTradeNumber(String monthTradeNumber) {
        this.monthTradeNumber = monthTradeNumber;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getHoldStockNum() {
        return holdStockNum;
    }

    public void setHoldStockNum(String holdStockNum) {
        this.holdStockNum = holdStockNum;
    }

    public String getYieldTitle() {
        return yieldTitle;
    }

    public void setYieldTitle(String yieldTitle) {
        this.yieldTitle = yieldTitle;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public String getFirstTradeTime() {
        return firstTradeTime;
    }

    public void setFirstTradeTime(String firstTradeTime) {
        this.firstTradeTime = firstTradeTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public String getRealRanked() {
        return realRanked;
    }

    public void setRealRanked(String realRanked) {
        this.realRanked = realRanked;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYeildUrl() {
        return yeildUrl;
    }

    public void setYeildUrl(String yeildUrl) {
        this.yeildUrl = yeildUrl;
    }

    /**
     * This accessor uses the is prefix because addUserBoo is a boolean, unlike getIsFollowed,
     * which returns a String.
     */
    public boolean isAddUserBoo() {
        return addUserBoo;
    }

    public void setAddUserBoo(boolean addUserBoo) {
        this.addUserBoo = addUserBoo;
    }

    public String getMonthYieldTitle() {
        return monthYieldTitle;
    }

    public void setMonthYieldTitle(String monthYieldTitle) {
        this.monthYieldTitle = monthYieldTitle;
    }

    public String getPositionTitle() {
        return positionTitle;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }

    public String getWinRatioTitle() {
        return winRatioTitle;
    }

    public void setWinRatioTitle(String winRatioTitle) {
        this.winRatioTitle = winRatioTitle;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getmYieldTitle() {
        return mYieldTitle;
    }

    public void setmYieldTitle(String mYieldTitle) {
        this.mYieldTitle = mYieldTitle;
    }

    public String getmYield() {
        return mYield;
    }

    public void setmYield(String mYield) {
        this.mYield = mYield;
    }

    /**
     * Returns the stored int unchanged. No range is enforced, so negative values pass through.
     */
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
