/*
 * Holds one security's quote snapshot together with the series of chart points for a single chart
 * type, and computes the price and volume range a chart needs. Each point passed to addElement
 * first updates the running highest price, lowest price and highest volume, using fund, intraday
 * or K-line rules chosen from the market code and the chart type, and is then appended. sort and
 * distinct order the series by timestamp and drop repeated timestamps, while elementAt,
 * capability, oneDaySize and isOneDayFirst let a caller index points and size the horizontal axis.
 * For intraday types with a previous close set, maxPrice and minPrice widen the stored extremes so
 * the range is symmetric about that close. The market code must be set before points are added or
 * the previous close is parsed, because both the branch choice and the parsing read it.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nearly every field is a display string or flag moved unchanged through a setter and a getter;
 * only lastClosePrice, the chart extremes, imageDataSize and the point list take part in
 * calculations inside the class.
 */
public class StockImageEntity implements IEntityData {
    private String reminderid;
    //本次企业回调日期
    public String callbackdate;
    //本次企业剩余天数
    public String restdaycount;
    //扩展指数Code
    public String indexcode;
    //扩展指数Name
    public String indexname;
    //扩展指数涨跌幅
    public String indexupdownrate;
    //扩展指数所在市场
    public String indexmarket;
    //扩展指数innercode
    public String indexinnercode;
    //退市错误显示信息
    public String delistingtext;
    //是否展示行情
    private String hqVisable;
    //涨停价
    private String rasinglimit;
    //跌停价
    private String limitdown;
    // 暂停标识,值=1时停牌
    private String suspend;
    //状态标识
    private String openState;
    //状态标识描述
    private String openStateText;
    //证券内部码
    private String innerCode;
    //市场标识
    private String stockMarkt;
    //证券代码
    private String stockCode;
    //证券名称
    private String stockName;
    //最新价
    private String newPrice;
    //涨幅
    private String rise;
    //涨跌
    private String markUp;
    //时间
    private String dateTime;
    //最高价
    private String highPrice;
    //开盘价
    private String openPrice;
    //最低价
    private String lowPrice;
    //前收价
    private long lastClosePrice = -1;
    /**
     * Raw previous-close text; setLastClosePriceStr parses it into the numeric lastClosePrice with
     * the current market code, except for the 5-day type.
     */
    private String lastClosePriceStr;

    //成交手数
    private String vol;
    //成交额
    private String turnover;
    //换手率
    private String turnoverRatio;
    //量比
    private String volumeRate;
    //总手数
    private String totalVol;
    //总成交额
    private String totalTurnover;
    //市盈率
    private String peratio;
    //流通股本
    private String circulation;
    //持平
    private String unchange;
    //看多
    private String bullish;
    //看空
    private String bearish;
    //总市值
    private String stockTotalValue;
    //振幅
    private String amplitude;
    //内盘
    private String innerVol;
    //外盘
    private String outerVol;
    private String uplimit;
    private String lowlimit;
    //每股净值
    private String pernetValue;
    //溢折价率
    private String discount;
    //溢折价率显示文本
    private String discountText;
    //延时文本
    private String delayText;
    //扩展权限控制 0，不显示  1，显示
    private String exvisible;
    private String pefy;
    //每股收益(TTM)
    private String epsttm;
    //市盈率(TTM)
    private String pettm;
    private String peh5;
    //映射类型 0-无映射 1-港股 2-A股
    public int switchtype = -1;
    //映射信息
    //映射最新价
    public String switchnowv;
    //映射涨跌
    public String switchupdown;
    //映射涨跌幅
    public String switchupdownrate;
    //映射Symbol
    public String switchsymbol;
    public String unlogshowtxt;
    //映射title
    public String switchtitle;
    //映射显示标题
    public String switchshowtitle;
    //映射证券名称
    public String switchstockname;
    //映射停牌标识
    public String switchsuspend;
    //对应的映射市场
    public int switchmarket;
    //对应的映射内部码
    public int switchinncode;
    //对应的映射类型 0-无映射 1-有映射
    public int switchhastempcode;
    //退市类型
    public int listingstatecode = -1;
    //转手率
    public String turnoverrate;
    //流通值
    public String litotalvaluetrade;
    //每股收益
    public String perunitincome;
    //港股沪港通
    private String hugangtong;
    //港股深港通
    private String shengangtong;
    //停复牌原因及相关信息
    private String suspendclue;
    //证券类型
    private String stocktype;
    //证券行情交易指标
    private String transactiontype;
    //做市商数量
    private String zuoshishangnum;

    //ah股下方信息
    //ah股溢价
    private String ahPremium;
    // 查询类型:H(港股)/A(A股)
    private String ahType;
    //证券名称
    private String ahStockName;
    //证券代码
    private String ahStockCode;
    //证券内部码
    private String ahInnerCode;
    //市场标识
    private String ahMarket;
    //最新价
    private String ahNewPrice;
    //涨跌
    private String ahUpDown;
    //涨幅
    private String ahUpDownRate;
    //交易时间
    private String ahTime;

    // 集合竞价
    private String callAuction;
    // 集合竞价相对前日涨跌
    private String callAuctionRV;

    /**
     * 盘中异动
     */
    // 文本内容
    private String noticeContent;

    // 点击跳转内容，内部页面code，或网页url
    private String noticeJumpAddr;

    // 1-内部页面 2-网页
    private String noticeJumpType;

    // 时间状态，（休市、交易中等）
    private String timeStatus;

    // 1，财报公布期 0,非财报公布期
    private int isfinancial = 0;

    // 1-可做空，0-不可做空
    private int isshortsell = 0;

    // 集合竞价提示文本
    private String catips;

    //万档行情集合详情
    private List<List<String>> wanlist;

    // 是否展示详情
    private int isShowDetail = 0;

    //港股Dlp是否显示效果，0(不显示)，1(显示)
    private int isDlp;

    //行情市场样式
    private List<MarketImageBean> jsicon;

    //所属概念id
    private String plateid;

    //所属概念名称
    private String platename;

    //所属概念涨跌幅
    private String plateupdownrate;

    //所属概念类型（-1：无所属概念）
    private int platetype = -1;


    //上证指数qratio
    private String qratio;

    //上证指数wratio
    private String wratio;

    //是否为etf
    private int isetf;

    //证券总股数（万）
    public String totalstocknum;

    //证券总市值
    public String totalstockvalue;

    //证券流通股数
    public String publicfloatshareqty;

    //证券流通市值（万）
    public String totalfloatshareval;

    public String signType;

    //level2文本提醒
    public String level2warning;

    //我的报价是否展示
    public String showmyquote;

    //我的报价level
    public String quotelevel;

    //我的报价url
    public String myquoteurl;

    public void setMyquoteurl(String myquoteurl) {
        this.myquoteurl = myquoteurl;
    }

    //图表数据类型
    private int imageType;
    /**
     * In the shown code only clear writes this field, setting it to null; isEqualElement takes its
     * own parameter of the same name and does not read it.
     */
    private StockImageElement lastImageElement;

    @Override
    public int switchhastempcode() {
        return switchhastempcode;
    }

    public void setSwitchhastempcode(int switchhastempcode) {
        this.switchhastempcode = switchhastempcode;
    }

    /**
     * 數據源樣本數量
     */
    private int imageDataSize;
    /**
     * The constructor replaces this null with an empty list and clear sets it back to null, so
     * list methods such as size or addElement dereference null if called after clear.
     */
    private ArrayList<StockImageElement> imageEntity = null;
    /**
     * Running extremes in the same long units the point getters return; they are never reset
     * directly but are reseeded by the dispose methods whenever the list is empty when a point
     * arrives.
     */
    private long maxPrice, minPrice, maxVol;

    /**
     * The chart type is fixed here and there is no setter for it, so every later branch on
     * imageType sees this value.
     */
    public StockImageEntity(int imageType) {
        this.imageType = imageType;
        imageEntity = new ArrayList<>();
    }

    /**
     * Appends a point after folding it into the extremes; the dispose step must run before the
     * add, because each dispose method seeds the extremes from the first point by testing whether
     * the list is still empty.
     */
    public void addElement(StockImageElement element) {

        // Fund markets take the fund rules for every chart type, so stockMarkt must be set before
        // the first point; with it still null the result depends on how StockMarketUtil treats
        // null.
        if (StockMarketUtil.isFundType(this.stockMarkt)) {
            disposeFundData(element);
        } else {
            disposeData(element);
        }
        imageEntity.add(element);
    }

    /**
     * Reports whether the stored point at index has the same timestamp as the given point,
     * compared with equals. An empty list or an index at or past the end gives false.
     */
    public boolean isElement(StockImageElement element, int index) {
        boolean isElement = false;
        int length = imageEntity.size();
        if (length > 0) {
            // Only the upper bound is checked; a negative index reaches ArrayList.get and throws
            // IndexOutOfBoundsException.
            if (index < length) {
                StockImageElement temp = imageEntity.get(index);
                if (temp.getTimestamp().equals(element.getTimestamp())) {
                    isElement = true;
                }
            }
        }
        return isElement;
    }

    /**
     * True only when the second point is non-null and both timestamps are equal by equals; a null
     * first point with a non-null second throws from getTimestamp.
     */
    public boolean isEqualElement(StockImageElement imageElement, StockImageElement lastImageElement) {
        if (lastImageElement != null) {
            if (imageElement.getTimestamp().equals(lastImageElement.getTimestamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order is whatever KlDateComparator defines; distinct relies on this so that points with
     * equal timestamps sit next to each other.
     */
    public void sort() {
        KlDateComparator klDateComparator = new KlDateComparator();
        Collections.sort(imageEntity, klDateComparator);
    }

    /**
     * 里面的每个元素要进行排序,sort方法
     */
    public void distinct() {
        // Keeps the first point of each run of equal timestamps and removes the later ones, in
        // place, without touching the extremes already computed from the removed points.
        if (imageEntity.size() >= 1) {
            // The loop bound is re-read each pass because removals shrink the list.
            for (int i = 1; i < imageEntity.size(); i++) {
                if (imageEntity.get(i).getTimestamp().equals(imageEntity.get(i - 1).getTimestamp())) {
                    imageEntity.remove(i);
                    // Stepping back after a removal makes the point that shifted into slot i be
                    // compared with the same predecessor; for timestamps A, B, B, B, C the list
                    // ends as A, B, C.
                    i--;
                }
            }

        }

    }

    // 图表数据类型
    public static final int DATA_TYPE_RT = 0;
    /**
     * disposeData sends codes 0, 18, 19, 22 and 23 to intraday handling and codes 1 to 11 to
     * K-line handling.
     */
    public static final int DATA_TYPE_KL_5 = 1;
    public static final int DATA_TYPE_KL_15 = 2;
    public static final int DATA_TYPE_KL_30 = 3;
    public static final int DATA_TYPE_KL_60 = 4;
    public static final int DATA_TYPE_KL = 5;
    public static final int DATA_TYPE_KL_WEEK = 6; // 周K
    public static final int DATA_TYPE_KL_WEEK_FQ = 7; // 前复权周K
    public static final int DATA_TYPE_KL_WEEK_HFQ = 8; // 后复权周K
    public static final int DATA_TYPE_KL_MONTH = 9; // 月K
    public static final int DATA_TYPE_KL_MONTH_FQ = 10; // 前复权月K
    public static final int DATA_TYPE_KL_MONTH_HFQ = 11; // 后复权月K
    public static final int DATA_TYPE_HK_RT = 18;
    public static final int DATA_TYPE_FUTURES_RT = 19; // 指数期货分时横轴显示270
    /**
     * Not a case in disposeData, so for a non-fund market a point of this type is appended without
     * changing the extremes; maxPrice and minPrice still apply the intraday symmetry to it.
     */
    public static final int DATA_TYPE_FUND_RT = 21; // 开放式基金分时
    public static final int DATA_TYPE_US_RT = 22; // 美股分时横轴显示390
    public static final int DATA_TYPE_5Day_RT = 23; // 5日分时

    /**
     * False only for RT, HK_RT and FUTURES_RT; every other code, including US_RT, 5Day_RT, FUND_RT
     * and all K-line codes, gives true.
     */
    public boolean isKLTimeType() {
        if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_HK_RT || imageType == DATA_TYPE_FUTURES_RT) {
            return false;
        }
        return true;
    }

    /**
     * Any imageType outside both case lists, such as FUND_RT or an unknown code, matches no case,
     * so the point changes no extreme.
     */
    private void disposeData(IElementData element) {

        switch (imageType) {
            case DATA_TYPE_RT:
            case DATA_TYPE_HK_RT:
            case DATA_TYPE_FUTURES_RT:
            case DATA_TYPE_US_RT:
            case DATA_TYPE_5Day_RT:
                disposeRTData(element);
                break;
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_WEEK:
            case DATA_TYPE_KL_WEEK_FQ:
            case DATA_TYPE_KL_WEEK_HFQ:
            case DATA_TYPE_KL_MONTH:
            case DATA_TYPE_KL_MONTH_FQ:
            case DATA_TYPE_KL_MONTH_HFQ:
                disposeKLData(element);
                break;
        }
    }

    /**
     * 分时数据处理
     */
    private void disposeRTData(IElementData e) {
        // Intraday extremes cover both the close price and the average price, so the average line
        // stays inside the vertical range; volume uses the single highest bar.
        long price = e.getClose();
        long aprice = e.getAverage();
        // Outside fund-HK or convertible markets the raw average loses its last digit and gains
        // whatever StockFormatter.roundingCarry returns for it; for a raw average of 10483 the
        // base is 1048 before the carry is added.
        if (!StockMarketUtil.isFundHkOrConvertibleType(stockMarkt)) { // 均价四舍五入
            aprice = e.getAverage() / 10 + StockFormatter.roundingCarry(e.getAverage());
        }
        long vol = e.getVol();
        // The first point seeds the extremes so values from an earlier series cannot leak in. The
        // minimum starts from the close even when it is zero or negative, and the average lowers
        // it only when positive.
        if (imageEntity.isEmpty()) {
            maxPrice = Math.max(price, aprice);
            minPrice = price;
            if (aprice > 0) {
                minPrice = Math.min(minPrice, aprice);
            }
            maxVol = vol;
        }

        // The update below also runs for the first point; after seeding it leaves the values
        // unchanged.
        maxPrice = Math.max(maxPrice, Math.max(price, aprice));
        // Zero or negative prices and averages never lower the minimum, so a missing value does
        // not stretch the range down to zero; the maximum takes them without a check.
        if (price > 0) {
            minPrice = Math.min(minPrice, price);
        }
        if (aprice > 0) {
            minPrice = Math.min(minPrice, aprice);
        }
        maxVol = Math.max(maxVol, vol);
    }

    /**
     * K-line extremes come from each bar's high and low rather than its close, so wicks stay
     * inside the range.
     */
    private void disposeKLData(IElementData e) {
        // Seeding from the first bar, for example high 1200, low 1150, volume 800, is needed
        // because the fields keep earlier values, and with a min start of 0 the low would never
        // rise above it.
        if (imageEntity.isEmpty()) {
            maxPrice = e.getHigh();
            minPrice = e.getLow();
            maxVol = e.getVol();
        }
        maxPrice = Math.max(maxPrice, e.getHigh());
        minPrice = Math.min(minPrice, e.getLow());
        maxVol = Math.max(maxVol, e.getVol());
    }

    /**
     * 对基金分时作特殊处理，市场为19时同时参考开盘价计算最大最小值。
     */
    private void disposeFundData(IElementData e) {
        // Fund points use the close, and for market code "19" the open as well; unlike the other
        // paths this one never updates maxVol, which keeps its previous value.
        long price = e.getClose();
        // -1 marks that no second price is taken into account for this market.
        long aprice = -1L;
        if ("19".equals(stockMarkt)) {
            aprice = e.getOpen();
        }

        // Only the price bounds are seeded; maxVol is left as it was.
        if (imageEntity.isEmpty()) {
            maxPrice = price;
            minPrice = price;
        }

        if (maxPrice < price) {
            maxPrice = price;
        }
        // With the -1 marker this cannot raise a maximum that is already zero or above.
        if (maxPrice < aprice) {
            maxPrice = aprice;
        }
        // A negative close skips both minimum updates, including the open; the open also has to be
        // positive to lower the minimum.
        if (price >= 0) {
            if (price < minPrice) {
                minPrice = price;
            }
            if (aprice < minPrice && aprice > 0) {
                minPrice = aprice;
            }
        }
    }

    @Override
    public String signType() {
        return signType;
    }

    /**
     * Empty list or negative index gives null, while an index past the end is clamped to the last
     * point: with 5 points, index 9 returns the point at index 4.
     */
    @Override
    public StockImageElement elementAt(int index) {
        if (imageEntity.isEmpty() || index < 0) {
            return null;
        }
        if (index >= imageEntity.size()) {
            index = imageEntity.size() - 1;
        }
        return imageEntity.get(index);
    }

    @Override
    public int imageType() {
        return imageType;
    }

    /**
     * For intraday types with a parsed previous close, the top is moved up when the close lies
     * above the midpoint of the stored range. Example: close 100, stored range 90 to 103, 200 >
     * 193, so 200 - 90 = 110 is returned, giving 90 to 110 around 100.
     */
    @Override
    public long maxPrice() {
        if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_5Day_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT || imageType == DATA_TYPE_FUND_RT) {
            // -1 is the unset value of lastClosePrice; without a previous close the stored maximum
            // is returned as is.
            if (lastClosePrice != -1 && lastClosePrice * 2 > maxPrice + minPrice) {
                return lastClosePrice * 2 - minPrice;
            }
        }
        return maxPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    /**
     * Mirror of maxPrice: when the close lies below the midpoint the bottom moves down. Example:
     * close 100, stored range 95 to 110, 200 < 205, so 200 - 110 = 90 is returned, while maxPrice
     * keeps 110; only one side changes, whichever is nearer the close.
     */
    @Override
    public long minPrice() {
        if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_5Day_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT || imageType == DATA_TYPE_FUND_RT) {
            if (lastClosePrice != -1 && lastClosePrice * 2 < maxPrice + minPrice) {
                return lastClosePrice * 2 - maxPrice;
            }
        }
        return minPrice;
    }

    private String maxRate;
    private String minRate;

    @Override
    public String maxRate() {
        return maxRate;
    }

    @Override
    public String minRate() {
        return minRate;
    }


    @Override
    public int size() {
        return imageEntity.size();
    }

    /**
     * 状态数据的容量
     */
    @Override
    public int capability() {
        // Fund markets outside FUND_RT report one less than the point count, and 0 when empty;
        // otherwise the fixed counts for HK, futures, RT and US intraday match setDataCapacity,
        // and every remaining type returns imageDataSize.
        if (StockMarketUtil.isFundType(stockMarkt) && imageType != DATA_TYPE_FUND_RT) {
            // With 10 fund points this returns 9.
            return imageEntity.size() <= 0 ? 0 : imageEntity.size() - 1;
        } else if (imageType == StockImageEntity.DATA_TYPE_HK_RT) {
            return 330;
        } else if (imageType == StockImageEntity.DATA_TYPE_FUTURES_RT) {
            return 270;
        } else if (imageType == StockImageEntity.DATA_TYPE_RT) {
            return 240;
        } else if (imageType == StockImageEntity.DATA_TYPE_US_RT) {
            return 390;
        } else if (imageType == StockImageEntity.DATA_TYPE_5Day_RT) {
            // This branch returns the same value as the fall-through below; the 5-day size comes
            // from setDataCapacity.
            return imageDataSize;
        }
        return imageDataSize;
    }

    /**
     * Must run before capability, oneDaySize or isOneDayFirst rely on imageDataSize. It uses its
     * argument rather than the stockMarkt field, so the two can differ.
     */
    public void setDataCapacity(String stockMarkt) {
        // Any type not named below, including all K-line codes and FUND_RT, ends with 240.
        int dataCapacity = 240;
        if (imageType == StockImageEntity.DATA_TYPE_HK_RT) {
            dataCapacity = 330;
        } else if (imageType == StockImageEntity.DATA_TYPE_FUTURES_RT) {
            dataCapacity = 270;
        } else if (imageType == StockImageEntity.DATA_TYPE_RT) {
            dataCapacity = 240;
        } else if (imageType == StockImageEntity.DATA_TYPE_US_RT) {
            dataCapacity = 390;
        } else if (imageType == StockImageEntity.DATA_TYPE_5Day_RT) {
            // The 5-day size is whatever StockMarketUtil.getSessionEndTime returns for the given
            // market.
            dataCapacity = StockMarketUtil.getSessionEndTime(stockMarkt);
        }

        imageDataSize = dataCapacity;
    }

    /**
     * Tells whether a point starts a new day in a 5-day chart; it tests the imageType argument,
     * not the field. Position 0 always gives false.
     */
    @Override
    public boolean isOneDayFirst(int position, int imageType) {

        if (imageType == DATA_TYPE_5Day_RT) {
            if (position != 0) {
                // With imageDataSize 1205 each day holds 241 points, so positions 241, 482, 723
                // and 964 return true. imageDataSize must be at least 5, or the day length is 0
                // and the modulo throws ArithmeticException.
                return position % (imageDataSize / 5) == 0;
            }

        }
        return false;
    }

    /**
     * Integer division drops any remainder: 1202 gives 240.
     */
    @Override
    public int oneDaySize() {
        return imageDataSize / 5;
    }

    /**
     * Returns 2 by default, 3 for fund-HK or convertible markets, and 4 for other fund markets
     * unless imageType is 50.
     */
    @Override
    public int getPoint() {
        int point = 2;
        // The fund-HK or convertible test comes first, so a market matching both utility checks
        // gets 3.
        if (StockMarketUtil.isFundHkOrConvertibleType(stockMarkt)) {
            point = 3;
        } else if (StockMarketUtil.isFundType(stockMarkt)) {
            if (imageType != 50) {
                point = 4;
            }
        }
        return point;
    }


    @Override
    public String suspend() {
        return suspend;
    }

    @Override
    public String openState() {
        return openState;
    }

    @Override
    public String openStateText() {
        return openStateText;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    @Override
    public String stockCode() {
        return stockCode;
    }

    @Override
    public String stockName() {
        return stockName;
    }

    @Override
    public String newPrice() {
        return newPrice;
    }

    @Override
    public String rise() {
        return rise;
    }

    @Override
    public String markUp() {
        return markUp;
    }

    @Override
    public String dateTime() {
        return dateTime;
    }

    @Override
    public String highPrice() {
        return highPrice;
    }

    @Override
    public String openPrice() {
        return openPrice;
    }

    @Override
    public String lowPrice() {
        return lowPrice;
    }

    /**
     * -1 until setLastClosePriceStr or setLast5DayClosePrice runs; maxPrice and minPrice skip the
     * symmetry while it is -1.
     */
    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String vol() {
        return vol;
    }

    @Override
    public String turnover() {
        return turnover;
    }

    @Override
    public String volumeRate() {
        return volumeRate;
    }

    @Override
    public String totalVol() {
        return totalVol;
    }

    @Override
    public String totalTurnover() {
        return totalTurnover;
    }

    @Override
    public String peratio() {
        return peratio;
    }

    @Override
    public String circulation() {
        return circulation;
    }

    @Override
    public String unchange() {
        return unchange;
    }

    @Override
    public String bullish() {
        return bullish;
    }

    @Override
    public String bearish() {
        return bearish;
    }

    @Override
    public String lastClosePriceStr() {
        return lastClosePriceStr;
    }

    @Override
    public String turnoverRatio() {
        return turnoverRatio;
    }

    private String openInterestVol;
    private String closeSettlement;
    private String priceWeight;

    @Override
    public String openInterestVol() {
        return openInterestVol;
    }

    @Override
    public String closeSettlement() {
        return closeSettlement;
    }

    @Override
    public String priceWeight() {
        return priceWeight;
    }

    @Override
    public String stockTotalValue() {
        return stockTotalValue;
    }

    @Override
    public String amplitude() {
        return amplitude;
    }

    @Override
    public String innerVol() {
        return innerVol;
    }

    @Override
    public String outerVol() {
        return outerVol;
    }

    @Override
    public String upLimit() {
        return uplimit;
    }

    @Override
    public String lowlimit() {
        return lowlimit;
    }

    @Override
    public String pernetValue() {
        return pernetValue;
    }

    @Override
    public String discount() {
        return discount;
    }

    @Override
    public String discountText() {
        return discountText;
    }

    // AH股字段取值
    @Override
    public String ahType() {
        return ahType;
    }

    @Override
    public String ahStockName() {
        return ahStockName;
    }

    @Override
    public String ahStockCode() {
        return ahStockCode;
    }

    @Override
    public String ahInnerCode() {
        return ahInnerCode;
    }

    @Override
    public String ahMarket() {
        return ahMarket;
    }

    @Override
    public String ahNewPrice() {
        return ahNewPrice;
    }

    @Override
    public String ahUpDown() {
        return ahUpDown;
    }

    @Override
    public String ahUpDownRate() {
        return ahUpDownRate;
    }

    @Override
    public String ahTime() {
        return ahTime;
    }

    @Override
    public String ahPremium() {
        return ahPremium;
    }

    @Override
    public String timeStatus() {
        return timeStatus;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setOpenStateText(String openStateText) {
        this.openStateText = openStateText;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockMarkt(String stockMarkt) {
        this.stockMarkt = stockMarkt;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public void setMarkUp(String markUp) {
        this.markUp = markUp;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    /**
     * The text is always stored, but for the 5-day type the numeric close is left alone, so
     * setLast5DayClosePrice sets it instead. stockMarkt must already be set because
     * parseScaledValue receives it.
     */
    public void setLastClosePriceStr(String lastClosePriceStr) {
        this.lastClosePriceStr = lastClosePriceStr;
        if (imageType != DATA_TYPE_5Day_RT) {
            lastClosePrice = StockFormatter.parseScaledValue(lastClosePriceStr, stockMarkt);
        }
    }

    /**
     * Overwrites only the numeric close, whatever the chart type, and leaves lastClosePriceStr
     * unchanged; it also reads stockMarkt, so set the market first.
     */
    public void setLast5DayClosePrice(String lastClosePriceStr) {
        this.lastClosePrice = StockFormatter.parseScaledValue(lastClosePriceStr, stockMarkt);
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverRatio(String turnoverRatio) {
        this.turnoverRatio = turnoverRatio;
    }

    public void setVolumeRate(String volumeRate) {
        this.volumeRate = volumeRate;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

    public void setPeratio(String peratio) {
        this.peratio = peratio;
    }

    public void setUnchange(String unchange) {
        this.unchange = unchange;
    }

    public void setBullish(String bullish) {
        this.bullish = bullish;
    }

    public void setBearish(String bearish) {
        this.bearish = bearish;
    }

    public void setStockTotalValue(String stockTotalValue) {
        this.stockTotalValue = stockTotalValue;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setInnerVol(String innerVol) {
        this.innerVol = innerVol;
    }

    public void setOuterVol(String outerVol) {
        this.outerVol = outerVol;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }


    public void setUplimit(String uplimit) {
        this.uplimit = uplimit;
    }

    public void setLowlimit(String lowlimit) {
        this.lowlimit = lowlimit;
    }

    public void setPernetValue(String perunitnetvalue) {
        this.pernetValue = perunitnetvalue;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public void setHugangtong(String hugangtong) {
        this.hugangtong = hugangtong;
    }

    public void setShengangtong(String shengangtong) {
        this.shengangtong = shengangtong;
    }

    public void setSuspendclue(String suspendclue) {
        this.suspendclue = suspendclue;
    }

    public void setStocktype(String stocktype) {
        this.stocktype = stocktype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public void setZuoshishangnum(String zuoshishangnum) {
        this.zuoshishangnum = zuoshishangnum;
    }

    public void setAhType(String ahType) {
        this.ahType = ahType;
    }

    public void setAhStockName(String ahStockName) {
        this.ahStockName = ahStockName;
    }

    public void setAhStockCode(String ahStockCode) {
        this.ahStockCode = ahStockCode;
    }

    public void setAhInnerCode(String ahInnerCode) {
        this.ahInnerCode = ahInnerCode;
    }

    public void setAhMarket(String ahMarket) {
        this.ahMarket = ahMarket;
    }

    public void setAhNewPrice(String ahNewPrice) {
        this.ahNewPrice = ahNewPrice;
    }

    public void setAhUpDown(String ahUpDown) {
        this.ahUpDown = ahUpDown;
    }

    public void setAhUpDownRate(String ahUpDownRate) {
        this.ahUpDownRate = ahUpDownRate;
    }

    public void setAhTime(String ahTime) {
        this.ahTime = ahTime;
    }

    public void setAhPremium(String ahPremium) {
        this.ahPremium = ahPremium;
    }

    @Override
    public String rasinglimit() {
        return rasinglimit;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    @Override
    public String limitdown() {
        return limitdown;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    /**
     * The null check allows clear to be called twice; the quote strings and the extremes are kept.
     */
    @Override
    public void clear() {
        if (imageEntity != null) {
            imageEntity.clear();
            // Setting the reference to null, not just emptying it, means size, elementAt,
            // addElement and the other list readers dereference null after this call.
            imageEntity = null;
        }
        lastImageElement = null;
    }

    @Override
    public String hugangtong() {
        return hugangtong;
    }

    @Override
    public String shengangtong() {
        return shengangtong;
    }

    @Override
    public String suspendclue() {
        return suspendclue;
    }

    @Override
    public String stocktype() {
        return stocktype;
    }

    @Override
    public String transactiontype() {
        return transactiontype;
    }

    @Override
    public String zuoshishangnum() {
        return zuoshishangnum;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    @Override
    public String delayText() {
        return delayText;
    }

    @Override
    public String exvisible() {
        return exvisible;
    }

    public void setExvisible(String exvisible) {
        this.exvisible = exvisible;
    }

    /**
     * Returns the stored string unchanged; no parsing or default is applied.
     */
    @Override
    public String getHqVisable() {
        return hqVisable;
    }

    public void setCatips(String catips) {
        this.catips = catips;
    }

    public void setIsfinancial(int isfinancial) {
        this.isfinancial = isfinancial;
    }

    public void setIsshortsell(int isshortsell) {
        this.isshortsell = isshortsell;
    }

    @Override
    public String catips() {
        return catips;
    }

    @Override
    public List<List<String>> wanlist() {
        return wanlist;
    }

    @Override
    public String reminderid() {
        return reminderid;
    }

    @Override
    public String callAuction() {
        return callAuction;
    }

    public void setCallAuction(String callAuction) {
        this.callAuction = callAuction;
    }

    @Override
    public String callAuctionRV() {
        return callAuctionRV;
    }

    public void setCallAuctionRV(String callAuctionRV) {
        this.callAuctionRV = callAuctionRV;
    }

    @Override
    public String noticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    @Override
    public String noticeJumpType() {
        return noticeJumpType;
    }

    public void setNoticeJumpType(String noticeJumpType) {
        this.noticeJumpType = noticeJumpType;
    }

    @Override
    public String noticeJumpAddr() {
        return noticeJumpAddr;
    }

    public void setNoticeJumpAddr(String noticeJumpAddr) {
        this.noticeJumpAddr = noticeJumpAddr;
    }

    @Override
    public int isfinancial() {
        return isfinancial;
    }

    @Override
    public int isshortsell() {
        return isshortsell;
    }

    public void setHqVisable(String hqVisable) {
        this.hqVisable = hqVisable;
    }

    /**
     * -1 is the starting value, which the field comment gives as no related concept.
     */
    @Override
    public int platetype() {
        return platetype;
    }

    public void setPlatetype(int platetype) {
        this.platetype = platetype;
    }

    @Override
    public String plateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    @Override
    public String platename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    @Override
    public String plateupdownrate() {
        return plateupdownrate;
    }

    public void setPlateupdownrate(String plateupdownrate) {
        this.plateupdownrate = plateupdownrate;
    }

    @Override
    public String qratio() {
        return qratio;
    }

    public void setQratio(String qratio) {
        this.qratio = qratio;
    }

    @Override
    public String wratio() {
        return wratio;
    }

    public void setWratio(String wratio) {
        this.wratio = wratio;
    }

    @Override
    public String callbackdate() {
        return callbackdate;
    }

    public void setCallbackdate(String callbackdate) {
        this.callbackdate = callbackdate;
    }

    @Override
    public String restdaycount() {
        return restdaycount;
    }

    public void setRestdaycount(String restdaycount) {
        this.restdaycount = restdaycount;
    }

    @Override
    public int isEtf() {
        return isetf;
    }

    public void setIsetf(int isetf) {
        this.isetf = isetf;
    }

    //映射类型 0-无映射 1-港股 2-A股
    @Override
    public int switchtype() {
        return switchtype;
    }

    public void setSwitchtype(int switchtype) {
        this.switchtype = switchtype;
    }

    @Override
    public String switchsymbol() {
        return switchsymbol;
    }

    public void setSwitchsymbol(String switchsymbol) {
        this.switchsymbol = switchsymbol;
    }

    @Override
    public String switchtitle() {
        return switchtitle;
    }

    public void setSwitchtitle(String switchtitle) {
        this.switchtitle = switchtitle;
    }

    @Override
    public int switchinncode() {
        return switchinncode;
    }

    public void setSwitchinncode(int switchinncode) {
        this.switchinncode = switchinncode;
    }

    @Override
    public int switchmarket() {
        return switchmarket;
    }

    public void setSwitchmarket(int switchmarket) {
        this.switchmarket = switchmarket;
    }

    @Override
    public String switchnowv() {
        return switchnowv;
    }

    public void setSwitchnowv(String switchnowv) {
        this.switchnowv = switchnowv;
    }

    @Override
    public String switchupdown() {
        return switchupdown;
    }

    public void setSwitchupdown(String switchupdown) {
        this.switchupdown = switchupdown;
    }

    @Override
    public String switchupdownrate() {
        return switchupdownrate;
    }

    public void setSwitchupdownrate(String switchupdownrate) {
        this.switchupdownrate = switchupdownrate;
    }

    @Override
    public String switchshowtitle() {
        return switchshowtitle;
    }

    public void setSwitchshowtitle(String switchshowtitle) {
        this.switchshowtitle = switchshowtitle;
    }

    @Override
    public String switchsuspend() {
        return switchsuspend;
    }

    public void setSwitchsuspend(String switchsuspend) {
        this.switchsuspend = switchsuspend;
    }

    @Override
    public String switchstockname() {
        return switchstockname;
    }

    public void setSwitchstockname(String switchstockname) {
        this.switchstockname = switchstockname;
    }

    @Override
    public String turnoverrate() {
        return turnoverrate;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    @Override
    public String litotalvaluetrade() {
        return litotalvaluetrade;
    }

    public void setLitotalvaluetrade(String litotalvaluetrade) {
        this.litotalvaluetrade = litotalvaluetrade;
    }

    @Override
    public String perunitincome() {
        return perunitincome;
    }

    public void setPerunitincome(String perunitincome) {
        this.perunitincome = perunitincome;
    }

    @Override
    public String indexcode() {
        return indexcode;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    @Override
    public String indexname() {
        return indexname;
    }

    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    @Override
    public String indexinnercode() {
        return indexinnercode;
    }

    public void setIndexinnercode(String indexinnercode) {
        this.indexinnercode = indexinnercode;
    }

    @Override
    public String indexmarket() {
        return indexmarket;
    }

    public void setIndexmarket(String indexmarket) {
        this.indexmarket = indexmarket;
    }

    @Override
    public String indexupdownrate() {
        return indexupdownrate;
    }

    public void setIndexupdownrate(String indexupdownrate) {
        this.indexupdownrate = indexupdownrate;
    }

    /**
     * Starts at -1 until setListingstatecode runs.
     */
    @Override
    public int listingstatecode() {
        return listingstatecode;
    }

    public void setListingstatecode(int listingstatecode) {
        this.listingstatecode = listingstatecode;
    }

    @Override
    public String delistingtext() {
        return delistingtext;
    }

    /**
     * True only for the exact string "1"; null or any other text gives false.
     */
    @Override
    public boolean showMyQuote() {
        return "1".equals(showmyquote);
    }

    @Override
    public String myQuoteLevel() {
        return quotelevel;
    }

    @Override
    public String myQuoteurl() {
        return myquoteurl;
    }

    @Override
    public String unlogshowtxt() {
        return unlogshowtxt;
    }

    public void setUnlogshowtxt(String unlogshowtxt) {
        this.unlogshowtxt = unlogshowtxt;
    }

    public void setDelistingtext(String delistingtext) {
        this.delistingtext = delistingtext;
    }

    public void setQuotelevel(String quotelevel) {
        this.quotelevel = quotelevel;
    }

    public void setShowmyquote(String showmyquote) {
        this.showmyquote = showmyquote;
    }

    @Override
    public String wb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    @Override
    public String totalstocknum() {
        return totalstocknum;
    }

    public void setTotalstocknum(String totalstocknum) {
        this.totalstocknum = totalstocknum;
    }

    @Override
    public String totalstockvalue() {
        return totalstockvalue;
    }

    public void setTotalstockvalue(String totalstockvalue) {
        this.totalstockvalue = totalstockvalue;
    }

    @Override
    public String publicfloatshareqty() {
        return publicfloatshareqty;
    }

    public void setPublicfloatshareqty(String publicfloatshareqty) {
        this.publicfloatshareqty = publicfloatshareqty;
    }

    @Override
    public String totalfloatshareval() {
        return totalfloatshareval;
    }

    /**
     * Returns the same field as getIsShowDetail below; it starts at 0.
     */
    @Override
    public int isShowDetail() {
        return isShowDetail;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }

    @Override
    public String level2warning() {
        return level2warning;
    }

    /**
     * True only when the stored int is exactly 1.
     */
    @Override
    public boolean isDlp() {
        return isDlp == 1;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible through
     * getStockImageIcon.
     */
    public void setStockImageIcon(List<MarketImageBean> jsicon) {
        this.jsicon = jsicon;
    }

    @Override
    public List<MarketImageBean> getStockImageIcon() {
        return jsicon;
    }

    public String wb;

    public void setTotalfloatshareval(String totalfloatshareval) {
        this.totalfloatshareval = totalfloatshareval;
    }

    public int getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }


    /**
     * Keeps the given list reference as is; wanlist returns that same object.
     */
    public void setWanlist(List<List<String>> list) {
        this.wanlist = list;
    }

    public void setIsDlp(int isDlp) {
        this.isDlp = isDlp;
    }

    @Override
    public String pefy() {
        return pefy;
    }

    public void setPefy(String pefy) {
        this.pefy = pefy;
    }

    @Override
    public String epsttm() {
        return epsttm;
    }

    public void setEpsttm(String epsttm) {
        this.epsttm = epsttm;
    }

    @Override
    public String pettm() {
        return pettm;
    }

    public void setPettm(String pettm) {
        this.pettm = pettm;
    }

    @Override
    public String peh5() {
        return peh5;
    }

    public void setPeh5(String peh5) {
        this.peh5 = peh5;
    }

    public void setReminderid(String reminderid) {
        this.reminderid = reminderid;
    }
}
