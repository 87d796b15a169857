/*
 * Gson-mapped bean for one contest participant account. Every field is a String, so numbers, dates
 * and status codes arrive as raw text, and callers parse them and cope with null. @SerializedName
 * binds the server's capitalised keys to the fields. Some keys differ from their field names:
 * Title feeds groupTitle, Retracement feeds maxBackValue and Yield feeds yieldView. yield and
 * shareUrl carry no annotation, so under Gson's default naming they fill only from keys spelled
 * exactly like the field, or through their setters.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 比赛投资人bean
 */

public class AccountData {

    /**
     * 账户id
     */
    @SerializedName("AccountID")
    private String accountId;

    /**
     * 报名时间
     */
    @SerializedName("AddTime")
    private String addTime;

    /**
     * 平均持仓天数
     */
    @SerializedName("AvgHoldingDay")
    private String avgHoldingDay;

    /**
     * 海报图片URL
     */
    @SerializedName("BackgroundUrl")
    private String backgroundUrl;

    /**
     * 比赛开始时间
     */
    @SerializedName("BeginDate")
    private String beginDate;
    /**
     * 账户状态: 1屏蔽/2在竞赛群/3比赛结束/0正常
     */
    @SerializedName("Blocked")
    private String blocked;
    /**
     * Bound to the ClearTotal key. Like every field here it stays null when the key is absent, and
     * it is reached only through getClearTotal and setClearTotal.
     */
    @SerializedName("ClearTotal")
    private String clearTotal;
    /**
     * 比赛ID
     */
    @SerializedName("ContestId")
    private String contestId;

    /**
     * 比赛名称
     */
    @SerializedName("ContestName")
    private String contestName;

    /**
     * 当天参加比赛收益
     */
    @SerializedName("DayProfit")
    private String dayProfit;

    /**
     * 比赛结束日期
     */
    @SerializedName("EndDate")
    private String endDate;

    /**
     * 账户权益
     */
    @SerializedName("Equity")
    private String equity;

    /**
     * 首次交易时间
     */
    @SerializedName("FirstTradeTime")
    private String firstTradeTime;

    /**
     * 性别
     */
    @SerializedName("Gender")
    private String gender;

    /**
     * 配置标题
     */
    @SerializedName("Title")
    private String groupTitle;

    /**
     * 初始净资产
     */
    @SerializedName("InitialNetAssets")
    private String initialNetAssets;

    /**
     * 最后更新资产
     */
    @SerializedName("LastAssets")
    private String lastAssets;

    /**
     * 最后交易时间
     */
    @SerializedName("LastTradeTime")
    private String lastTradeTime;

    /**
     * 最后访问时间
     */
    @SerializedName("LastVistTime")
    private String lastVistTime;

    /**
     * 头像文件ID
     */
    @SerializedName("LogoPhotoID")
    private String logoPhotoID;

    /**
     * 头像图片URL
     */
    @SerializedName("LogoPhotoUrl")
    private String logoPhotoUrl;

    /**
     * 最大回撤
     */
    @SerializedName("Retracement")
    private String maxBackValue;

    /**
     * 手机号
     */
    @SerializedName("Mobile")
    private String mobile;

    /**
     * 月平均收益率
     */
    @SerializedName("MonthAvgYield")
    private String monthAvgYield;

    /**
     * 月交易次数
     */
    @SerializedName("MonthTradeNumber")
    private String monthTradeNumber;

    /**
     * 当月收益率
     */
    @SerializedName("MonthYield")
    private String monthYield;

    /**
     * 当前仓位（已用仓位）
     */
    @SerializedName("Position")
    private String position;

    /**
     * 当天比赛累计收益率
     */
    @SerializedName("Profit")
    private String profit;

    /**
     * 当前排名
     */
    @SerializedName("Ranked")
    private String ranked;

    /**
     * 团队描述
     */
    @SerializedName("Slogan")
    private String slogan;

    /**
     * Bound to the State key, which is separate from blocked, the field that carries the 0/1/2/3
     * account status codes. Check which of the two a screen reads before changing either.
     */
    @SerializedName("State")
    private String state;

    /**
     * 持有股票数
     */
    @SerializedName("StockNumber")
    private String stockNumber;

    /**
     * 权益总市值
     */
    @SerializedName("TotalAssets")
    private String totalAssets;

    /**
     * 总市值
     */
    @SerializedName("TotalMarketAssets")
    private String totalMarketAssets;

    /**
     * 交易次数
     */
    @SerializedName("TradeNumber")
    private String tradeNumber;

    /**
     * 类型: 1职业炒家/2职业基金经理/5自动交易专家
     */
    @SerializedName("Type")
    private String type;

    /**
     * 用户ID
     */
    @SerializedName("UserId")
    private String userId;

    /**
     * 用户名
     */
    @SerializedName("UserName")
    private String userName;

    /**
     * 周涨跌幅(周收益)
     */
    @SerializedName("WeekYield")
    private String weekYield;

    /**
     * 比赛期内获胜率
     */
    @SerializedName("WinRate")
    private String winRate;

    /**
     * 比赛获胜比率
     */
    @SerializedName("WinRatio")
    private String winRatio;
    
    /**
     * 可用资金
     */
    @SerializedName("AvaliableAsset")
    private String avaliableAsset;
    
    /**
     * 收益率
     */
    private String yield;
    
    /**
     * 收益率
     */
    @SerializedName("Yield")
    private String yieldView;
    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * Returns the monthly average yield as the server sent it, as text. Any numeric use needs
     * parsing that handles null and non-numeric strings.
     */
    public String getMonthAvgYield() {
        return monthAvgYield;
    }

    public void setMonthAvgYield(String monthAvgYield) {
        this.monthAvgYield = monthAvgYield;
    }

    /**
     * The JSON key is AccountID with a capital D, unlike the field name, so only the annotation
     * links them; removing it leaves accountId null.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The sign-up time is kept as an unparsed string in whatever format the server sends; nothing
     * here checks or converts it.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAvgHoldingDay() {
        return avgHoldingDay;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Raw start date text. With getEndDate it bounds the contest period, and nothing here checks
     * that begin comes before end.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFirstTradeTime() {
        return firstTradeTime;
    }

    public void setFirstTradeTime(String firstTradeTime) {
        this.firstTradeTime = firstTradeTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getInitialNetAssets() {
        return initialNetAssets;
    }

    public void setInitialNetAssets(String initialNetAssets) {
        this.initialNetAssets = initialNetAssets;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public void setLastAssets(String lastAssets) {
        this.lastAssets = lastAssets;
    }

    /**
     * Both the field and its JSON key are spelled LastVistTime. Changing the spelling in the
     * annotation alone would stop this field from being filled.
     */
    public String getLastVistTime() {
        return lastVistTime;
    }

    public void setLastVistTime(String lastVistTime) {
        this.lastVistTime = lastVistTime;
    }

    public String getLogoPhotoID() {
        return logoPhotoID;
    }

    public void setLogoPhotoID(String logoPhotoID) {
        this.logoPhotoID = logoPhotoID;
    }

    /**
     * The avatar image address is filled separately from logoPhotoID, so one may be null while the
     * other holds a value.
     */
    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Profit holds the day's cumulative contest return and dayProfit holds that single day's
     * return. They come from separate keys, Profit and DayProfit.
     */
    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getDayProfit() {
        return dayProfit;
    }

    public void setDayProfit(String dayProfit) {
        this.dayProfit = dayProfit;
    }

    /**
     * The rank comes as text, so sorting by it as a string puts "10" before "9"; parse it before
     * comparing.
     */
    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    /**
     * Returns the participant type code as a string such as "1", "2" or "5", so compare it with
     * equals rather than as a number.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

	/**
	 * This field has no annotation, so under default naming it fills only from a key spelled
	 * yield. The capitalised Yield key goes to yieldView, and the two can differ.
	 */
	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	/**
	 * @return the yieldView
	 */
	public String getYieldView() {
		return yieldView;
	}

	/**
	 * @param yieldView the yieldView to set
	 */
	public void setYieldView(String yieldView) {
		this.yieldView = yieldView;
	}

	/**
	 * @return the totalMarketAssets
	 */
	public String getTotalMarketAssets() {
		return totalMarketAssets;
	}

	/**
	 * @param totalMarketAssets the totalMarketAssets to set
	 */
	public void setTotalMarketAssets(String totalMarketAssets) {
		this.totalMarketAssets = totalMarketAssets;
	}

	/**
	 * @return the avaliableAsset
	 */
	public String getAvaliableAsset() {
		// The avaliableAsset spelling matches the AvaliableAsset key in the annotation, so the
		// field name and the annotation value must change together.
		return avaliableAsset;
	}

	/**
	 * @param avaliableAsset the avaliableAsset to set
	 */
	public void setAvaliableAsset(String avaliableAsset) {
		this.avaliableAsset = avaliableAsset;
	}

	/**
	 * @return the monthYield
	 */
	public String getMonthYield() {
		return monthYield;
	}

	/**
	 * @param monthYield the monthYield to set
	 */
	public void setMonthYield(String monthYield) {
		this.monthYield = monthYield;
	}

	/**
	 * @return the monthTradeNumber
	 */
	public String getMonthTradeNumber() {
		return monthTradeNumber;
	}

	/**
	 * @param monthTradeNumber the monthTradeNumber to set
	 */
	public void setMonthTradeNumber(String monthTradeNumber) {
		this.monthTradeNumber = monthTradeNumber;
	}

	/**
	 * @return the lastTradeTime
	 */
	public String getLastTradeTime() {
		return lastTradeTime;
	}

	/**
	 * @param lastTradeTime the lastTradeTime to set
	 */
	public void setLastTradeTime(String lastTradeTime) {
		this.lastTradeTime = lastTradeTime;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * @return the clearTotal
	 */
	public String getClearTotal() {
		return clearTotal;
	}

	/**
	 * @param clearTotal the clearTotal to set
	 */
	public void setClearTotal(String clearTotal) {
		this.clearTotal = clearTotal;
	}

	/**
	 * @return the maxBackValue
	 */
	public String getMaxBackValue() {
		// Filled from the Retracement key, so the JSON holds no key named after maxBackValue.
		return maxBackValue;
	}

	/**
	 * @param maxBackValue the maxBackValue to set
	 */
	public void setMaxBackValue(String maxBackValue) {
		this.maxBackValue = maxBackValue;
	}

	/**
	 * @return the equity
	 */
	public String getEquity() {
		return equity;
	}

	/**
	 * @param equity the equity to set
	 */
	public void setEquity(String equity) {
		this.equity = equity;
	}

	/**
	 * yieldUrl is declared at the end of the class; Java allows methods to use a field declared
	 * after them, and Gson does not depend on field order.
	 */
	public String getYieldUrl() {
		return yieldUrl;
	}

	public void setYieldUrl(String yieldUrl) {
		this.yieldUrl = yieldUrl;
	}

	/**
	 * Returns the status code as text: "1", "2", "3" or "0" per the field doc, or null when the
	 * key is absent. Compare with equals.
	 */
	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}

	public String getWeekYield() {
		return weekYield;
	}

	public void setWeekYield(String weekYield) {
		this.weekYield = weekYield;
	}

	public String getWinRatio() {
		return winRatio;
	}

	public void setWinRatio(String winRatio) {
		this.winRatio = winRatio;
	}


	/**
	 * @return the groupTitle
	 */
	public String getGroupTitle() {
		// groupTitle is filled from the Title key, so readers of the JSON look for Title, not
		// GroupTitle.
		return groupTitle;
	}

	/**
	 * @param groupTitle the groupTitle to set
	 */
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	/**
	 * shareUrl has no annotation, so it is filled only by a key spelled shareUrl or by
	 * setShareUrl.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Bound to YieldUrl. Unlike yieldView, which holds the Yield key, this holds a separate
	 * address-style value.
	 */
	@SerializedName("YieldUrl")
	private String yieldUrl;
	
	
}
