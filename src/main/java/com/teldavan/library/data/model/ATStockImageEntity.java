/*
 * Holds one instrument's quote series: an ordered list of QuoteElement points plus many string
 * fields set by callers through setters or public fields. Each addElement call first folds the new
 * point into the running maxPrice, minPrice and maxVol, with the rule chosen from stockMarkt and
 * imageType, then appends the point and records it as the last element. The constructor fixes
 * imageType, and stockMarkt has to be set before points are added or a close price is parsed,
 * because both steer the extreme and scaling logic. The QuoteSeries methods report these extremes,
 * widened symmetrically about lastClosePrice for several imageType values, along with point counts
 * from setDataCapacity and a decimal-place count. After clear the list is null, so the instance
 * takes no further points.
 */
package com.teldavan.library.data.model;

import com.teldavan.library.util.QuoteFormatUtil;
import com.norsatra.base.data.QuoteElement;
import com.norsatra.base.data.TradeRepository;
import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.quote.ProductType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 行情数据
 */
public class ATStockImageEntity implements QuoteSeries {

    /**
     * Values for imageType. They pick the branch in disposeData, maxPrice, minPrice, capability
     * and setDataCapacity. A value outside the switch in disposeData, such as DATA_TYPE_FUND_RT
     * outside index markets, stores its points without changing the extremes.
     */
    public static final int DATA_TYPE_RT = 0;//实时
    public static final int DATA_TYPE_KL_5 = 1;// 5分
    public static final int DATA_TYPE_KL_15 = 2;// 15分
    public static final int DATA_TYPE_KL_30 = 3;// 30分
    public static final int DATA_TYPE_KL_60 = 4;// 60分
    public static final int DATA_TYPE_KL = 5;// K线
    public static final int DATA_TYPE_KL_WEEK = 6;// 周线不复权
    public static final int DATA_TYPE_KL_WEEK_FQ = 7;// 周前复权
    public static final int DATA_TYPE_KL_WEEK_HFQ = 8;// 周后复权
    public static final int DATA_TYPE_KL_MONTH = 9;// 月线
    public static final int DATA_TYPE_KL_MONTH_FQ = 10;// 月前复权
    public static final int DATA_TYPE_KL_MONTH_HFQ = 11;// 月后
    public static final int DATA_TYPE_HK_RT = 18;// 港股实时
    public static final int DATA_TYPE_FUTURES_RT = 19;// 股指期货
    public static final int DATA_TYPE_FUND_RT = 21;// 基金
    public static final int DATA_TYPE_US_RT = 22;// 美股实时行情
    public static final int DATA_TYPE_5Day_RT = 23;// 5日分时

    /**
     * Points in insertion order until sort runs. The constructor creates it empty and clear sets
     * it to null, after which methods that call into it, such as size, addElement and elementAt,
     * throw NullPointerException.
     */
    private ArrayList<QuoteElement> imageEntity = null;
    /**
     * Running extremes in the same raw long units as the Category getters. They are seeded
     * whenever addElement meets an empty list and afterwards only widen: sort, distinct and clear
     * never recompute them.
     */
    private long maxPrice;
    private long minPrice;
    private long maxVol;
    /**
     * The element passed to the most recent addElement, which is not necessarily the final list
     * entry after sort or distinct. clear sets it to null.
     */
    private QuoteElement lastImageElement;// 数据最后一个
    private int imageType;// 量图类型

    /**
     * -1 means not yet set, and maxPrice() and minPrice() skip their widening while it holds -1.
     * It is filled by setLastClosePriceStr for every type except DATA_TYPE_5Day_RT, or by
     * setLast5DayClosePrice.
     */
    private long lastClosePrice = -1;// 上次收盘价
    private String lastClosePriceStr;// 上次收盘价
    private String closeSettlement;// 结算价
    private String priceWeight;// 加权价
    private String openInterestVol;
    private String vol;
    private String stockMarkt;
    private String stockCode;
    private String stockName;
    private String newPrice;
    private String rise;// 涨跌额
    private String markUp;// 涨幅
    private String highPrice;
    private String openPrice;
    private String lowPrice;
    private String turnover;// 金额
    private String turnoverRatio;// 换手率
    private String volumeRate;// 量比
    private String totalVol;// 总手
    private String totalTurnover;// 总金额
    private String peratio;// 市盈率
    private String circulation;
    private String stockTotalValue;// 总市值
    private String amplitude;// 振幅
    private String innerVol;// 内盘
    private String outerVol;// 外盘

    private String unchange;// 持平数
    private String bullish;// 上涨数
    private String bearish;// 下跌数

    /**
     * Zero until setDataCapacity runs. capability, isOneDayFirst and oneDaySize read it.
     */
    private int imageDataSize;

    private String innerCode;

    private String maxRate;
    private String minRate;

    private String openState;
    private String openStateText;
    private String suspend;// 停复牌标志
    private String dateTime;

    private String uplimit;// 涨停价
    private String lowlimit;// 跌停价

    private String restdaycount;// 剩余天数
    private String callbackdate;
    private String hqVisable;

    private String pernetValue;// 最新净值额
    private String discount;// 溢价率(封基)
    private String discountText;// 折旧率(封基)
    private String hugangtong;
    private String shengangtong;
    private String suspendclue;// 停牌原因
    private String stocktype;// 证券类型
    private String delayText;// 香港股票 延迟时间
    private String timeStatus;//0 延迟 1 实时

    private String transactiontype;// 交易类型
    private String zuoshishangnum;// 做市商编号

    private String exvisible;// 融资融券
    private String ahType;// AH股数据对应类型
    private String ahStockName;// AH股票名称
    private String ahStockCode;// A股代码
    private String ahInnerCode;// 内部代码
    private String ahMarket;// 市场号
    private String ahNewPrice;// A股最新价
    private String ahUpDown;// A股涨跌额
    private String ahUpDownRate;// A股涨跌幅
    private String ahTime;// A股交易状态
    private String ahPremium;// AH最新比价

    private String dlpitem;//做市商名称
    private String dlptitle;//做市商名:

    private String rasinglimit;// 涨速
    private String limitdown;// 跌速

    private int isfinancial = 0;// 是否是金融股
    private int isshortsell = 0;
    private int isShowDetail = 0;

    private int platetype = -1;
    private String plateid;// 板块id
    private String platename;// 板块
    private String plateupdownrate;// 板块涨幅

    private String catips;

    private String qratio;
    private String wratio;

    private int isetf;// 是否是ETF基金 0非ETF基金，1是ETF基金

    /**
     * Public fields from here down can be written directly as well as through their setters. Both
     * paths store the value as given, with no checks.
     */
    public String signType;// 沪港通 标的券标志 （0：否  1：是）

    public int switchhastempcode = 0;

    // 切换码信息

    public int switchtype = -1;//切换码类型  0大盘 1个股

    public String switchsymbol;		//切换码symbol

    public String switchtitle;		//切换码  标题（指数名称）

    public int switchinncode;	//指数 inncode

    public int switchmarket;	//指数 market

    public String switchnowv;		//指数当前值

    public String switchupdown;		//指数当前 涨跌额

    public String switchupdownrate;	//指数当前 涨跌幅

    public String switchshowtitle;	//是否显示  涨跌幅

    public String switchsuspend; 	//是否停牌   0 正常 1停牌

    public String switchstockname;	//个股名称

    public String turnoverrate;      //换手率

    public String litotalvaluetrade;//流通市值

    public String perunitincome; //每股收益

    public String indexinnercode; //指数内部编码

    public String indexcode;//指数代码

    public String indexmarket;//指数市场

    public String indexname;// 指数名称

    public String indexupdownrate;//指数涨跌幅度

    public String quotelevel;// 行情级别

    public String showmyquote;

    public String myquoteurl;

    public String level2warning;

    public String wb;

    public String totalstocknum;//股票数量信息

    public String totalstockvalue;//股票市值信息

    public String publicfloatshareqty;//流通股票数量信息

    public String totalfloatshareval;//流通股票市值信息

    public String delistingtext;//退市标签文字

    public String unlogshowtxt;// 未登录用户显示文字

    /**
     * Starts at -1, like switchtype and platetype, until its setter replaces it.
     */
    public int listingstatecode = -1;// 证券退市状态标志

    public ATStockImageEntity(int imageType) {
        // imageType has no setter, so the extreme rules and capability chosen from it stay fixed
        // for the life of the object.
        this.imageType = imageType;
        imageEntity = new ArrayList<>();
    }

    public int getImageType() {
        return imageType;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getOpenState() {
        return openState;
    }

    public String getOpenStateText() {
        return openStateText;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockMarkt() {
        return stockMarkt;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getRise() {
        return rise;
    }

    public String getMarkUp() {
        return markUp;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getLastClosePriceStr() {
        return lastClosePriceStr;
    }

    public String getVol() {
        return vol;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverRatio() {
        return turnoverRatio;
    }

    public String getVolumeRate() {
        return volumeRate;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public String getInnerVol() {
        return innerVol;
    }

    public String getOuterVol() {
        return outerVol;
    }

    public String getTotalVol() {
        return totalVol;
    }

    public String getTotalTurnover() {
        return totalTurnover;
    }

    public String getPeratio() {
        return peratio;
    }

    public String getCirculation() {
        return circulation;
    }

    public String getStockTotalValue() {
        return stockTotalValue;
    }

    public String getUnchange() {
        return unchange;
    }

    public String getBullish() {
        return bullish;
    }

    public String getBearish() {
        return bearish;
    }

    /**
     * Raw extreme as accumulated by addElement. maxPrice() may return a wider value for the types
     * it checks.
     */
    public long getMaxPrice() {
        return maxPrice;
    }

    /**
     * Raw minimum. minPrice() may return a lower, mirrored value for the same types.
     */
    public long getMinPrice() {
        return minPrice;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public String getMinRate() {
        return minRate;
    }

    /**
     * On index markets disposeFundData never updates this, so it stays 0 on a new instance.
     */
    public long getMaxVol() {
        return maxVol;
    }

    /**
     * Returns -1 until a close price has been parsed.
     */
    public long getLastClosePrice() {
        return lastClosePrice;
    }

    public String getOpenInterestVol() {
        return openInterestVol;
    }

    public String getCloseSettlement() {
        return closeSettlement;
    }

    public String getPriceWeight() {
        return priceWeight;
    }

    public String getUplimit() {
        return uplimit;
    }

    public String getLowlimit() {
        return lowlimit;
    }

    public String getPernetValue() {
        return pernetValue;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getHugangtong() {
        return hugangtong;
    }

    public String getShengangtong() {
        return shengangtong;
    }

    public String getSuspendclue() {
        return suspendclue;
    }

    public QuoteElement getLastImageElement() {
        return lastImageElement;
    }

    // 证券类型
    public String getStocktype() {
        return stocktype;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public String getZuoshishangnum() {
        return zuoshishangnum;
    }

    public String getExvisible() {
        return exvisible;
    }

    public String getAhType() {
        return ahType;
    }

    public String getAhStockName() {
        return ahStockName;
    }

    public String getAhStockCode() {
        return ahStockCode;
    }

    public String getAhInnerCode() {
        return ahInnerCode;
    }

    public String getAhMarket() {
        return ahMarket;
    }

    public String getAhNewPrice() {
        return ahNewPrice;
    }

    public String getAhUpDown() {
        return ahUpDown;
    }

    public String getAhUpDownRate() {
        return ahUpDownRate;
    }

    public String getAhTime() {
        return ahTime;
    }

    public String getAhPremium() {
        return ahPremium;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public String getDelayText() {
        return delayText;
    }

    /**
     * Zero until setDataCapacity is called.
     */
    public int getImageDataSize() {
        return imageDataSize;
    }

    public String getRasinglimit() {
        return rasinglimit;
    }

    public String getLimitdown() {
        return limitdown;
    }

    public String getCatips() {
        return catips;
    }

    public int getIsfinancial() {
        return isfinancial;
    }

    public int getIsshortsell() {
        return isshortsell;
    }

    public int getPlatetype() {
        return platetype;
    }

    public String getPlateid() {
        return plateid;
    }

    public String getPlatename() {
        return platename;
    }

    public String getPlateupdownrate() {
        return plateupdownrate;
    }

    public String getQratio() {
        return qratio;
    }

    public String getWratio() {
        return wratio;
    }

    public String getCallbackdate() {
        return callbackdate;
    }

    public String getRestdaycount() {
        return restdaycount;
    }

    public int getIsetf() {
        return isetf;
    }

    public int getSwitchhastempcode() {
        return switchhastempcode;
    }

    public int getSwitchtype() {
        return switchtype;
    }

    public String getSwitchsymbol() {
        return switchsymbol;
    }

    public String getSwitchtitle() {
        return switchtitle;
    }

    public int getSwitchinncode() {
        return switchinncode;
    }

    public int getSwitchmarket() {
        return switchmarket;
    }

    public String getSwitchnowv() {
        return switchnowv;
    }

    public String getSwitchupdown() {
        return switchupdown;
    }

    public String getSwitchupdownrate() {
        return switchupdownrate;
    }

    public String getSwitchshowtitle() {
        return switchshowtitle;
    }

    public String getSwitchsuspend() {
        return switchsuspend;
    }

    public String getSwitchstockname() {
        return switchstockname;
    }

    public String getSignType() {
        return signType;
    }

    public String getTurnoverrate() {
        return turnoverrate;
    }

    public String getLitotalvaluetrade() {
        return litotalvaluetrade;
    }

    public String getPerunitincome() {
        return perunitincome;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public String getIndexname() {
        return indexname;
    }

    public String getIndexinnercode() {
        return indexinnercode;
    }

    public String getIndexmarket() {
        return indexmarket;
    }

    public String getIndexupdownrate() {
        return indexupdownrate;
    }

    public String getWb() {
        return wb;
    }

    public String getTotalstocknum() {
        return totalstocknum;
    }

    public String getTotalstockvalue() {
        return totalstockvalue;
    }

    public String getPublicfloatshareqty() {
        return publicfloatshareqty;
    }

    public String getTotalfloatshareval() {
        return totalfloatshareval;
    }

    public String getQuotelevel() {
        return quotelevel;
    }

    public String getShowmyquote() {
        return showmyquote;
    }

    public String getMyquoteurl() {
        return myquoteurl;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public int getListingstatecode() {
        return listingstatecode;
    }

    public String getDelistingtext() {
        return delistingtext;
    }

    public String getUnlogshowtxt() {
        return unlogshowtxt;
    }

    public void setMyquoteurl(String myquoteurl) {
        this.myquoteurl = myquoteurl;
    }

    public void addElement(QuoteElement element) {
        // The extremes must be updated before the add. disposeRTData, disposeKLData and
        // disposeFundData treat an empty list as the first point and seed maxPrice, minPrice and
        // maxVol from it. When ProductType.isIndexType(stockMarkt) is true, the fund rule applies
        // whatever imageType is.
        if (ProductType.isIndexType(stockMarkt)) {
            disposeFundData(element);
        } else {
            disposeData(element);
        }
        // Appends without checking for a repeated key. distinct removes neighbouring repeats
        // afterwards.
        imageEntity.add(element);
        lastImageElement = element;
    }

    /**
     * 指定位置的数据是否与给定数据的key相同
     */
    public boolean isElement(QuoteElement element, int idxLast) {
        int size = imageEntity.size();
        // Returns false on an empty list or when idxLast is at or past the end. A negative idxLast
        // reaches ArrayList.get and throws IndexOutOfBoundsException.
        return size > 0 && idxLast < size ? imageEntity.get(idxLast).getKey().equals(element.getKey()) : false;
    }

    /**
     * 是否是相同数据
     *
     * @param nowElement      现在的Element;
     * @param previousElement 上次的Element
     */
    public boolean isEqualElement(QuoteElement nowElement, QuoteElement previousElement) {
        // False when previousElement is null. Otherwise it is true exactly when the two keys are
        // equal, whatever the other fields hold.
        return previousElement != null && nowElement.getKey().equals(previousElement.getKey());
    }

    public void sort() {
        // Reorders the list in place with TradeRepository as the Comparator. The extremes and
        // lastImageElement are left as they were.
        TradeRepository comparator = new TradeRepository();
        Collections.sort(imageEntity, comparator);
    }

    public void distinct() {
        if (imageEntity.size() < 1) {
            return;
        }
        // Each entry is compared only with its predecessor, so only neighbouring duplicates are
        // removed: keys A,A,B,A become A,B,A. After a removal the next entry shifts into index i,
        // so i steps back to compare it with the same predecessor; A,A,A collapses to A in two
        // removals at i=1. The extremes are not recomputed.
        for (int i = 1; i < imageEntity.size(); i++) {
            if (imageEntity.get(i).getKey().equals(imageEntity.get(i - 1).getKey())) {
                imageEntity.remove(i);
                i--;
            }
        }

    }

    /**
     * Returns the live list, not a copy. Adding or removing through it bypasses the extreme
     * tracking in addElement, though a list emptied this way makes the next addElement reseed the
     * extremes.
     */
    public ArrayList<QuoteElement> getImageEntity() {
        return imageEntity;
    }

    public boolean isKLTimeType() {
        // False only for DATA_TYPE_RT, DATA_TYPE_HK_RT and DATA_TYPE_FUTURES_RT. Every other
        // value, including DATA_TYPE_5Day_RT, DATA_TYPE_US_RT and DATA_TYPE_FUND_RT, gives true.
        return !(imageType == DATA_TYPE_RT || imageType == DATA_TYPE_HK_RT || imageType == DATA_TYPE_FUTURES_RT);
    }

    private void disposeData(Category item) {
        // A type in neither group has no case, so its points are stored while maxPrice, minPrice
        // and maxVol keep their old values.
        switch (imageType) {
            case DATA_TYPE_RT:
            case DATA_TYPE_5Day_RT:
            case DATA_TYPE_FUTURES_RT:
            case DATA_TYPE_HK_RT:
            case DATA_TYPE_US_RT:
                disposeRTData(item);
                break;
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL_WEEK:
            case DATA_TYPE_KL_WEEK_FQ:
            case DATA_TYPE_KL_WEEK_HFQ:
            case DATA_TYPE_KL_MONTH:
            case DATA_TYPE_KL_MONTH_FQ:
            case DATA_TYPE_KL_MONTH_HFQ:
                disposeKLData(item);
                break;
        }
    }

    /**
     * 处理分时数据的最高最低价和最大量
     */
    private void disposeRTData(Category item) {
        // Each point contributes two prices: the close and the average price. Outside fund markets
        // the average is divided by 10 with integer division and the QuoteFormatUtil.isRoundUp
        // result is added. For example, an avgPrice of 12345 becomes 1234 plus that value before
        // it is compared with close.
        long maxPriceTmp = item.getClose();
        long priceLow = item.getAvgPrice();

        if (!ProductType.isFundType(stockMarkt)) {
            priceLow = item.getAvgPrice() / 10 + QuoteFormatUtil.isRoundUp(item.getAvgPrice());
        }

        long vol = item.getVolume();
        // On the first point, maxPrice takes the larger of close and average. minPrice starts at
        // close and drops to the average only if the average is positive. maxVol takes the volume.
        // The general update below then runs on the same point and leaves these values unchanged.
        if (imageEntity.isEmpty()) {
            maxPrice = Math.max(maxPriceTmp, priceLow);
            minPrice = maxPriceTmp;
            if (priceLow > 0) {
                minPrice = Math.min(minPrice, priceLow);
            }

            maxVol = vol;
        }

        // maxPrice widens from both prices with no sign check, while minPrice is lowered only by
        // positive prices, so a close or average of 0 never pulls the minimum down. Example:
        // extremes 1000..1050, close 990 and average 0 give minPrice 990 and maxPrice 1050.
        maxPrice = Math.max(maxPrice, Math.max(maxPriceTmp, priceLow));
        if (maxPriceTmp > 0) {
            minPrice = Math.min(minPrice, maxPriceTmp);
        }
        if (priceLow > 0) {
            minPrice = Math.min(minPrice, priceLow);
        }
        maxVol = Math.max(maxVol, vol);
    }

    /**
     * 最大最小值量
     */
    private void disposeKLData(Category item) {

        // The first point seeds the extremes from its high, low and volume, and later points only
        // widen them. Example: points with high/low 110/100 then 120/95 give maxPrice 120 and
        // minPrice 95.
        if (imageEntity.isEmpty()) {
            maxPrice = item.getHigh();
            minPrice = item.getLow();
            maxVol = item.getVolume();
        }

        maxPrice = Math.max(maxPrice, item.getHigh());
        minPrice = Math.min(minPrice, item.getLow());
        maxVol = Math.max(maxVol, item.getVolume());

    }

    /**
     * 以价格和辅助价格计算最高值最低值
     */
    private void disposeFundData(Category item) {
        // Tracks the close and, only when stockMarkt equals "19", the getAuxPrice value. For other
        // markets chgpec stays -1, which can never lower the minimum because that test needs a
        // positive value. maxVol is not touched on this path.
        long price = item.getClose();
        long chgpec = -1;
        if ("19".equals(stockMarkt)) {
            chgpec = item.getAuxPrice();
        }

        // The first point seeds both extremes from the close alone. The auxiliary price is checked
        // against them below.
        if (imageEntity.isEmpty()) {
            maxPrice = price;
            minPrice = price;
        }

        if (maxPrice < price)
            maxPrice = price;
        if (maxPrice < chgpec)
            maxPrice = chgpec;

        // The minimum is updated only for a non-negative close. Example with "19": a first point
        // with close 1500 and aux 1480 gives maxPrice 1500 and minPrice 1480.
        if (price >= 0) {
            if (price < minPrice)
                minPrice = price;

            if (chgpec < minPrice && chgpec > 0)
                minPrice = chgpec;
        }
    }

    @Override
    public QuoteElement elementAt(int index) {
        // Returns null for an empty list or a negative index. An index past the end is clamped to
        // the last entry, so with 240 points index 300 returns entry 239.
        QuoteElement entity = null;
        if (!imageEntity.isEmpty() && index >= 0) {
            if (index >= imageEntity.size()) {
                index = imageEntity.size() - 1;
            }
            entity = imageEntity.get(index);
        }
        return entity;
    }

    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public long maxPrice() {
        // For DATA_TYPE_RT, DATA_TYPE_5Day_RT, DATA_TYPE_FUTURES_RT, DATA_TYPE_HK_RT,
        // DATA_TYPE_US_RT and DATA_TYPE_FUND_RT with a known last close, the range is made
        // symmetric about lastClosePrice. If the close lies above the midpoint, the top is raised
        // to mirror the minimum. Example: last close 1000 and extremes 900..1050 give 2000 > 1950,
        // so 2000 - 900 = 1100 is returned. Any other type, or a lastClosePrice of -1, returns the
        // raw maxPrice.
        if (lastClosePrice == -1
                || (imageType != DATA_TYPE_RT
                && imageType != DATA_TYPE_5Day_RT
                && imageType != DATA_TYPE_FUTURES_RT
                && imageType != DATA_TYPE_HK_RT
                && imageType != DATA_TYPE_US_RT
                && imageType != DATA_TYPE_FUND_RT)
                || 2 * lastClosePrice <= maxPrice + minPrice) {
            return maxPrice;
        }

        return 2 * lastClosePrice - minPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    /**
     * Reads the same field as getSignType. Because signType is public, it may also have been
     * written directly.
     */
    public String signType() {
        return signType;
    }

    @Override
    public long minPrice() {
        // Mirror of maxPrice(): when the last close lies below the midpoint, the bottom is lowered
        // to mirror the maximum. Example: last close 1000 and extremes 980..1100 give 2000 < 2080,
        // so 2000 - 1100 = 900 is returned, while maxPrice() returns 1100 unchanged. When twice
        // the last close equals max + min, both methods return the raw values.
        if (lastClosePrice == -1
                || (imageType != ATStockImageEntity.DATA_TYPE_RT
                && imageType != ATStockImageEntity.DATA_TYPE_5Day_RT
                && imageType != ATStockImageEntity.DATA_TYPE_FUTURES_RT
                && imageType != DATA_TYPE_HK_RT
                && imageType != DATA_TYPE_US_RT
                && imageType != DATA_TYPE_FUND_RT)
                || 2 * lastClosePrice >= maxPrice + minPrice) {
            return minPrice;
        }
        return 2 * lastClosePrice - maxPrice;
    }

    /**
     * No method in this class assigns maxRate or minRate, so on a fresh object both readers return
     * null.
     */
    public String maxRate() {
        return maxRate;
    }

    public String minRate() {
        return minRate;
    }

    @Override
    public int size() {
        return imageEntity.size();
    }

    @Override
    public int capability() {
        // Index markets other than DATA_TYPE_FUND_RT report the current point count minus one, or
        // 0 for an empty list, so 241 points give 240 and the figure grows as points arrive. The
        // four listed types return fixed counts. Any other type returns imageDataSize, which is 0
        // until setDataCapacity runs.
        if (ProductType.isIndexType(stockMarkt) && imageType != DATA_TYPE_FUND_RT) {
            return (imageEntity.size() <= 0 ? 0 : imageEntity.size() - 1);
        } else if (imageType == DATA_TYPE_HK_RT) {
            return 330;
        } else if (imageType == DATA_TYPE_FUTURES_RT) {
            return 270;
        } else if (imageType == DATA_TYPE_RT) {
            return 240;
        } else if (imageType == DATA_TYPE_US_RT) {
            return 390;
        }
        return imageDataSize;
    }

    /**
     * 设置数据总个数
     */
    public void setDataCapacity(String marketCode) {
        // Uses the same fixed counts as capability, so the two agree for those four types. Only
        // DATA_TYPE_5Day_RT uses marketCode, through ProductType.getDefaultLimit, and every other
        // type gets 240. This must run before isOneDayFirst or oneDaySize give useful results.
        if (imageType == DATA_TYPE_HK_RT) {
            imageDataSize = 330;
        } else if (imageType == DATA_TYPE_FUTURES_RT) {
            imageDataSize = 270;
        } else if (imageType == DATA_TYPE_RT) {
            imageDataSize = 240;
        } else if (imageType == DATA_TYPE_US_RT) {
            imageDataSize = 390;
        } else if (imageType == DATA_TYPE_5Day_RT) {
            imageDataSize = ProductType.getDefaultLimit(marketCode);
        } else {
            imageDataSize = 240;
        }
    }

    /**
     * 是否 某一天开始
     *
     * @param position  点
     * @param imageType 走势图类型
     * @return 是否--一天开始
     */
    @Override
    public boolean isOneDayFirst(int position, int imageType) {
        // Tests the imageType parameter, which shadows the field. The series is split into five
        // equal days of imageDataSize / 5 points: if imageDataSize were 1200, positions 240, 480,
        // 720 and 960 return true and position 0 returns false. Once the first two tests pass, an
        // imageDataSize below 5 makes the divisor 0 and the modulo throws ArithmeticException.
        return (imageType == DATA_TYPE_5Day_RT) && position != 0 && ((position % (imageDataSize / 5)) == 0);
    }

    /**
     * 一天多少数据
     */
    @Override
    public int oneDaySize() {
        // Integer division drops any remainder, so 1203 gives 240. Before setDataCapacity runs,
        // the result is 0.
        return imageDataSize / 5;
    }

    @Override
    public int getPoint() {
        // Fund markets get three decimal places, and that test takes precedence. Index markets get
        // four unless imageType is 50. All others keep two.
        int point = 2;
        // 小数位数: 默认2
        if (ProductType.isFundType(stockMarkt)) {
            point = 3;
        } else if (ProductType.isIndexType(stockMarkt) && imageType != 50) {
            point = 4;
        }

        return point;
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    public String stockCode() {
        return stockCode;
    }

    public String stockName() {
        return stockName;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String vol() {
        return vol;
    }

    /**
     * The bare-name readers from here on return the same fields as the get-prefixed ones, so both
     * forms see every setter's write.
     */
    public String lastClosePriceStr() {
        return lastClosePriceStr;
    }

    public String closeSettlement() {
        return closeSettlement;
    }

    public String priceWeight() {
        return priceWeight;
    }

    public String stockTotalValue() {
        return stockTotalValue;
    }

    public String amplitude() {
        return amplitude;
    }

    public String innerVol() {
        return innerVol;
    }

    public String outerVol() {
        return outerVol;

    }

    public String upLimit() {
        return uplimit;
    }

    public String lowlimit() {
        return lowlimit;
    }

    public String pernetValue() {
        return pernetValue;
    }

    public String discount() {
        return discount;
    }

    public String discountText() {
        return discountText;
    }

    public String ahType() {
        return ahType;
    }

    public String ahStockName() {
        return ahStockName;
    }

    public String ahStockCode() {
        return ahStockCode;
    }

    public String ahInnerCode() {
        return ahInnerCode;
    }

    public String ahMarket() {
        return ahMarket;
    }

    public String ahNewPrice() {
        return ahNewPrice;
    }

    public String ahUpDown() {
        return ahUpDown;
    }

    public String ahUpDownRate() {
        return ahUpDownRate;
    }

    public String ahTime() {
        return ahTime;
    }

    public String ahPremium() {
        return ahPremium;
    }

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

    /**
     * addElement, getPoint, capability and parseScaled read stockMarkt at call time. Points added
     * before a change keep the extremes computed under the old market.
     */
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
     * The string is always stored, but lastClosePrice is parsed only for types other than
     * DATA_TYPE_5Day_RT, which use setLast5DayClosePrice instead. parseScaled receives the
     * stockMarkt held at call time, so a market set afterwards does not re-parse this value.
     */
    public void setLastClosePriceStr(String lastClosePriceStr) {
        this.lastClosePriceStr = lastClosePriceStr;
        if (imageType != DATA_TYPE_5Day_RT) {
            this.lastClosePrice = QuoteFormatUtil.parseScaled(lastClosePriceStr, stockMarkt);
        }
    }

    /**
     * Sets only the numeric close that maxPrice() and minPrice() use; lastClosePriceStr is left
     * unchanged. Unlike setLastClosePriceStr, it parses whatever imageType is.
     */
    public void setLast5DayClosePrice(String str) {
        this.lastClosePrice = QuoteFormatUtil.parseScaled(str, stockMarkt);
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

    public void setPernetValue(String pernetValue) {
        this.pernetValue = pernetValue;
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

    // 证券类型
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

    public String rasinglimit() {
        return rasinglimit;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public String limitdown() {
        return limitdown;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    /**
     * clear:<br/>
     * 清除数据.<br/>
     */
    public void clear() {
        // The list is emptied and then dropped. Afterwards size, addElement, elementAt and the
        // other methods that call into it throw NullPointerException, and getImageEntity returns
        // null. The extremes and all string fields keep their values. System.gc only requests a
        // collection from the JVM.
        if (imageEntity != null) {
            imageEntity.clear();
            imageEntity = null;
        }

        lastImageElement = null;
        System.gc();
    }

    public String shengangtong() {
        return shengangtong;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    // 香港股票 延迟时间
    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    // 香港股票 延迟时间
    public String delayText() {
        return delayText;
    }

    public String exvisible() {
        return exvisible;
    }

    public void setExvisible(String exvisible) {
        this.exvisible = exvisible;
    }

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

    public void setHqVisable(String hqVisable) {
        this.hqVisable = hqVisable;
    }

    /**
     * 所属板块类型
     */
    public int platetype() {
        // Returns -1 until setPlatetype runs.
        return platetype;
    }

    public void setPlatetype(int platetype) {
        this.platetype = platetype;
    }

    /**
     * 所属板块id
     */
    public String plateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    /**
     * 所属板块name
     */
    public String platename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    /**
     * 所属板块涨幅
     */
    public String plateupdownrate() {
        return plateupdownrate;
    }

    public void setPlateupdownrate(String plateupdownrate) {
        this.plateupdownrate = plateupdownrate;
    }

    public String qratio() {
        return qratio;
    }

    public void setQratio(String qratio) {
        this.qratio = qratio;
    }

    /**
     * 委比
     */
    public String wratio() {
        return wratio;
    }

    public void setWratio(String wratio) {
        this.wratio = wratio;
    }

    public String callbackdate() {
        return callbackdate;
    }

    public void setCallbackdate(String callbackdate) {
        this.callbackdate = callbackdate;
    }

    /**
     * 剩余天数
     */
    public String restdaycount() {
        return restdaycount;
    }

    public void setRestdaycount(String restdaycount) {
        this.restdaycount = restdaycount;
    }

    /**
     * 是否是ETF基金 1是
     */
    public int isEtf() {
        // Reads the same isetf field as getIsetf. The setter stores any int, not only 0 or 1.
        return isetf;
    }

    public void setIsetf(int isetf) {
        this.isetf = isetf;
    }

    /**
     * The switch-prefixed accessors read and write the public fields declared above, so direct
     * field writes show up here too.
     */
    public int switchhastempcode() {
        return switchhastempcode;
    }

    public void setSwitchhastempcode(int switchhastempcode) {
        this.switchhastempcode = switchhastempcode;
    }

    /**
     * Returns -1 until setSwitchtype or a direct field write replaces it.
     */
    public int switchtype() {
        return switchtype;
    }

    public void setSwitchtype(int switchtype) {
        this.switchtype = switchtype;
    }

    public String switchsymbol() {
        return switchsymbol;
    }

    public void setSwitchsymbol(String switchsymbol) {
        this.switchsymbol = switchsymbol;
    }

    public String switchtitle() {
        return switchtitle;
    }

    public void setSwitchtitle(String switchtitle) {
        this.switchtitle = switchtitle;
    }

    public int switchinncode() {
        return switchinncode;
    }

    public void setSwitchinncode(int switchinncode) {
        this.switchinncode = switchinncode;
    }

    public int switchmarket() {
        return switchmarket;
    }

    public void setSwitchmarket(int switchmarket) {
        this.switchmarket = switchmarket;
    }

    public String switchnowv() {
        return switchnowv;
    }

    public void setSwitchnowv(String switchnowv) {
        this.switchnowv = switchnowv;
    }

    public String switchupdown() {
        return switchupdown;
    }

    public void setSwitchupdown(String switchupdown) {
        this.switchupdown = switchupdown;
    }

    public String switchupdownrate() {
        return switchupdownrate;
    }

    public void setSwitchupdownrate(String switchupdownrate) {
        this.switchupdownrate = switchupdownrate;
    }

    public String switchshowtitle() {
        return switchshowtitle;
    }

    public void setSwitchshowtitle(String switchshowtitle) {
        this.switchshowtitle = switchshowtitle;
    }

    public String switchsuspend() {
        return switchsuspend;
    }

    public void setSwitchsuspend(String switchsuspend) {
        this.switchsuspend = switchsuspend;
    }

    public String switchstockname() {
        return switchstockname;
    }

    public void setSwitchstockname(String switchstockname) {
        this.switchstockname = switchstockname;
    }

    public String turnoverrate() {
        return turnoverrate;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    public String litotalvaluetrade() {
        return litotalvaluetrade;
    }

    public void setLitotalvaluetrade(String litotalvaluetrade) {
        this.litotalvaluetrade = litotalvaluetrade;
    }

    public String perunitincome() {
        return perunitincome;
    }

    public void setPerunitincome(String perunitincome) {
        this.perunitincome = perunitincome;
    }

    public String indexcode() {
        return indexcode;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    public String indexname() {
        return indexname;
    }

    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    public String indexinnercode() {
        return indexinnercode;
    }

    public void setIndexinnercode(String indexinnercode) {
        this.indexinnercode = indexinnercode;
    }

    public String indexmarket() {
        return indexmarket;
    }

    public void setIndexmarket(String indexmarket) {
        this.indexmarket = indexmarket;
    }

    public String indexupdownrate() {
        return indexupdownrate;
    }

    public void setIndexupdownrate(String indexupdownrate) {
        this.indexupdownrate = indexupdownrate;
    }

    /**
     * Same field as the public listingstatecode, so -1 is returned until a value is written.
     */
    public int listingstatecode() {
        return listingstatecode;
    }

    public void setListingstatecode(int listingstatecode) {
        this.listingstatecode = listingstatecode;
    }

    public String delistingtext() {
        return delistingtext;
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

    public String wb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public String totalstocknum() {
        return totalstocknum;
    }

    public void setTotalstocknum(String totalstocknum) {
        this.totalstocknum = totalstocknum;
    }

    public String totalstockvalue() {
        return totalstockvalue;
    }

    public void setTotalstockvalue(String totalstockvalue) {
        this.totalstockvalue = totalstockvalue;
    }

    public String publicfloatshareqty() {
        return publicfloatshareqty;
    }

    public void setPublicfloatshareqty(String publicfloatshareqty) {
        this.publicfloatshareqty = publicfloatshareqty;
    }

    public String totalfloatshareval() {
        return totalfloatshareval;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }

    public void setTotalfloatshareval(String totalfloatshareval) {
        this.totalfloatshareval = totalfloatshareval;
    }

    /**
     * Defaults to 0. The setter stores the given int without checking its range.
     */
    public int getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void setDlptitle(String dlptitle) {
        this.dlptitle = dlptitle;
    }

    public void setDlpitem(String dlpitem) {
        this.dlpitem = dlpitem;
    }

    public String getDlpitem() {
        return dlpitem;
    }

    public String getDlptitle() {
        return dlptitle;
    }
}
