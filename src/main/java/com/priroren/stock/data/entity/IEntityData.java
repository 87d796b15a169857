package com.priroren.stock.data.entity;

import java.util.List;

/**
 * 对外接口定义文件
 *
 */
public interface IEntityData {

	/**
	 * Read-only view of one quote payload shared by the quote screens; most values are display
	 * strings.
	 */
	public List<List<String>> wanlist();

	public String zuoshishangnum();

	/**
	 * Element count; valid elementAt indexes run from 0 to size() - 1.
	 */
	public int size();

	public int platetype();

	public String unlogshowtxt();
	
	/**
	 * Index is expected to lie within 0 to size() - 1.
	 */
	public IElementData elementAt(int index);

	public int isShowDetail();

	public int isfinancial();

	public int capability();

	/**
	 * Get nowv
	 *
	 * @return
	 */
	public String newPrice();

	/***
	 * Get 上证昨日收盘
	 *
	 * @return
	 */
	public long lastClosePrice();

	/***
	 * Get 上证昨日收盘String
	 *
	 * @return
	 */
	public String lastClosePriceStr();

	/**
	 * Get name
	 *
	 * @return
	 */
	public String stockName();

	/**
	 * Get isshortsell
	 *
	 * @return
	 */
	public int isshortsell();

	public String shengangtong();

	public String hugangtong();

	/**
	 * Get transactiontype
	 *
	 * @return
	 */
	public String transactiontype();

	/**
	 * Get stocktype
	 *
	 * @return
	 */
	public String stocktype();

	public String exvisible();

	/**
	 * Price extremes are long values, while highPrice and lowPrice return display strings.
	 */
	public long maxPrice();

	public String highPrice();

	public String lowPrice();

	public long minPrice();

	/**
	 * Largest volume, as a long like the price extremes.
	 */
	public long maxVol();

    public String maxRate();

    public String minRate();

	/**
	 * Get bullish
	 *
	 * @return
	 */
	public String bullish();

	/**
	 * Get bearish
	 *
	 * @return
	 */
	public String bearish();

	public String amplitude();

	public String innerVol();

	/**
	 * Get vol
	 *
	 * @return
	 */
	public String vol();

	/**
	 * Get latest time
	 *
	 * @return
	 */
	public String dateTime();

	public String upLimit();

	public String lowlimit();

	public String openPrice();

	public String closeSettlement();

	public String callAuction();
	public String callAuctionRV();

	/**
	 * Get rasinglimit
	 *
	 * @return
	 */
	public String rasinglimit();

	/**
	 * Get rise
	 *
	 * @return
	 */
	public String rise();

	public String outerVol();

	/**
	 * Get Latest vol (手数)
	 *
	 * @return
	 */
	public String totalVol();

	/**
	 * Get 总额
	 *
	 * @return
	 */
	public String totalTurnover();

	public String turnover();

	/**
	 * Get 换手率：今成交量/流通总股数
	 *
	 * @return
	 */
	public String turnoverRatio();

	public String turnoverrate();

	public String peratio();

	/**
	 * Get pettm
	 *
	 * @return
	 */
	public String pettm();
	/*
	 * 动态市盈率5日平均
	 */
	public String peh5();

	public String qratio();

	public String epsttm();

	/**
	 * Get 量比
	 *
	 * @return
	 */
	public String volumeRate();

	/**
	 * Get 委比
	 *
	 * @return
	 */
	public String wb();

	/**
	 * Get unchange
	 *
	 * @return
	 */
	public String unchange();

	/**
	 * Get pefy
	 *
	 * @return
	 */
	public String pefy();

	/**
	 * Get warrantRatio
	 *
	 * @return
	 */
	public String wratio();

	/**
	 * Get suspend
	 *
	 * @return
	 */
	public String suspend();

	/**
	 * Get openState
	 *
	 * @return
	 */
	public String openState();

	public String openStateText();

	/**
	 * Get 停牌理由
	 *
	 * @return
	 */
	public String suspendclue();

	/**
	 * Get  IsA+B A谷旺 代表B/A 港股为A/B
	 *
	 * @return
	 */
	public String discount();
	/**
	 * Text paired with discount for display.
	 */
	public String discountText();

	/**
	 * Get 流通值
	 *
	 * @return
	 */
	public String  circulation();

	public String openInterestVol();

	/**
	 * Get  停牌退市提示
	 *
	 * @return
	 */
	public String delayText();

	/**
	 * Separate from IElementData.getSignType, which is per bar.
	 */
	public String signType();

	public String timeStatus();

	public String getHqVisable();

	public String myQuoteLevel();
	public String myQuoteurl();

	public String level2warning();

	public boolean showMyQuote() ;

	public String catips();
	
	public String noticeContent();
	
	/**
	 * getJumpType
	 * @return
	 */
	public String noticeJumpType();
	/**
	 * getJumpAddr
	 * @return
	 */
	public String noticeJumpAddr();
	
	/**
	 * 增发时需要返回码
	 * @return
	 */
	public String reminderid();

	
	/**
	 * A股限制，ST 
	 * @return
	 */
	public String limitdown();
	
	/**
	 * 选股结果
	 */
	public String stockCode(); // 160313, 178NV
	/**
	 * Market or size label for a stock-pick result.
	 */
	public String stockMarkt(); // 大盘型, SH/SZ
    
	/**
	 * 大盘
	 */
	public String indexcode(); // 000001
    public String indexname(); // 上证指数
    public String indexmarket(); // SH
    /**
     * Inner code is returned as a string here, unlike switchinncode, which is an int.
     */
    public String indexinnercode(); // 0xFFFFFF
    public String indexupdownrate(); // 4.64

	/**
	 * AH股
	 */
	public String ahInnerCode();
	/**
	 * Every AH field is a string and must be parsed before any arithmetic.
	 */
	public String ahMarket();
	public String ahNewPrice();
	public String ahPremium();
	public String ahStockCode();
	public String ahStockName();
	public String ahTime();
	public String ahType();
	public String ahUpDown();
	public String ahUpDownRate();
    
    /**
     * 清空定制数据
     */
    public void clear();
    
    /**
     * 返回K线列表中元素数量
     * @return
     */
    public int oneDaySize();
    
    /**
     * 判断K线两个元素在不在同一天，根据index位置
     * @param index1
     * @param index2
     * @return
     */
    public boolean isOneDayFirst(int index1, int index2);

	/**
	 * 特有跨市场
	 */
	public String switchtitle(); // excel:MarketTargets  例:下单提示
	public String switchshowtitle(); // excel:MarketCode  例:浏览沪股通
	public String switchnowv(); // excel:MarketType   类型:0 支持切换 、1 支持推送
	public String switchsymbol(); // excel:Symbol
	/**
	 * Int, unlike most switch fields, which are strings.
	 */
	public int switchinncode(); //excel:inncode
	public String switchupdown(); //excel:其中比较是否开盘时候:涨/跌  s
	public String switchupdownrate(); // 涨跌幅
	public String switchsuspend(); // 是否停牌
	public String switchstockname(); // 个股名称
	public int switchmarket(); // 市场
	public int switchhastempcode(); // 是否临时代码
	public int switchtype();

	/**
	 * 勾稽数据，美股pk赛
	 */
	public String totalstocknum(); // 上市公司总数
	public String totalstockvalue(); // 市值
	public String stockTotalValue();
	public String pernetValue(); // 市净率
	public String perunitincome(); // 每股收益
	public String totalfloatshareval(); // 公司总股本
	public String publicfloatshareqty(); // 公众持股数
	/**
	 * Image list for the stock; equality of items follows MarketImageBean.equals.
	 */
	public List<MarketImageBean> getStockImageIcon(); // IMG图
	public int getPoint(); // 下注筹码数量
	public int isEtf();  //是否是ETF
	/**
	 * Boolean, unlike isEtf, which is an int flag.
	 */
	public boolean isDlp();//参与做市
	public String litotalvaluetrade();//流动市值
	
	public int listingstatecode(); // 上市状态
	public String callbackdate();  //回听日

	/**
	 * Image type code as an int.
	 */
	public int imageType();

	public String innerCode();
	
	/**
	 * 成交额排名
	 * @return
	 */
	public String platename();//板块名称
	public String plateupdownrate();//板块涨跌幅
	public String priceWeight();//领涨股
	public String markUp();//领涨股涨跌幅
	/**
	 * Plate id as a string, unlike the int plateid in HotIndustrySpecificData.
	 */
	public String plateid();//板块id
	
	/**
	 * 温馨提示
	 * @return 0不温馨输出，1温馨输出
	 */
	public String restdaycount ();
	
	/**
	 * 播报
	 * @return
	 */
	public String delistingtext();
}
