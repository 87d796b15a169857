package com.priroren.stock.data.entity;

/**
 * Field ids for quote data. The numbers are not in order and have gaps, so look a field up by its
 * name and never by position.
 */
public class StockID {
    public final static int STOCK_INNERCODE = 1;// 唯一标识
    public final static int STOCK_MARK = 2;// 市场表示
    public final static int STOCK_CODE = 3;// 股票代码
    public final static int STOCK_NAME = 4;// 股票名称

    public final static int NEWPRICE = 5;// 最新
    public final static int RISE = 6;// 涨跌
    public final static int MARKUP = 7;// 涨幅
    public final static int TURNOVER_RATIO = 8;// 换手比
    public final static int VOLUME = 9;// 现手
    public final static int OPENPRICE = 20;// 开价
    public final static int LASTPRICE = 23;// 收价

    public final static int DIVIDENDS = 52;// 每股收益
    public final static int AMPLITUDE = 19;// 振幅
    public final static int RISE_SPEED = 18;// 涨速
    public final static int VOLUME_RATE = 17;// 量比
    public final static int TURNOVER = 16;// 成交额
    public final static int UNCHANGE = 35;// 平盘

    public final static int TOTAL_TURNOVER = 32;// 总成交额
    public final static int PE_RATIO = 33;// 市盈率
    public final static int CIRCULATION = 34;// 流通股
    public final static int BEARISH = 37;// 看跌
    public final static int BULLISH = 36;// 看涨

    public final static int OPENINTERESTVOL = 38;// 持仓量
    public final static int INCREASEVOL = 39;// 增仓

    public final static int CLOSESETTLEMENT = 40;// 昨结价
    public final static int MINPRICE = 22;// 最低
    /**
     * Holds the high price even though the name reads MIX; the comment gives the meaning.
     */
    public final static int MIXPRICE = 21;// 最高
    public final static int TIMESTAMP = 24;// 时间戳
    public final static int TOTAL_VOLUME = 25;// 总成交量

    /**
     * Only the first bid and ask levels have ids here: 41, 48, 49 and 50.
     */
    public final static int BUYPRICE = 41;// 买一

    public final static int SELLPRICE = 48;// 卖一

    public final static int BUYVOL = 49;// 买一量

    public final static int AFTER_TAX_DIVIDENDS = 53;// 税后股利
    public final static int INDEX = 51;// 指数

    public final static int SELLVOL = 50;// 卖一量
    public final static int SENT_SHARES = 54;// 送股
    public final static int INTO_SHARES = 55;// 转股
    public final static int RATIONED_SHARES = 56;// 配股
    public final static int RATIONED_SHARES_PRICE = 57;// 配股价
    public final static int EX_DATE = 64;// 除权日
    public final static int PRICEWEIGHT = 65;// 权息系数

}
