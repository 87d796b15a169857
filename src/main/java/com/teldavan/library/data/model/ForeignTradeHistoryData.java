package com.teldavan.library.data.model;

/**
 * A trade response as ForeignResponseParser returns it: the basic result of a trade request.
 */
public class ForeignTradeHistoryData extends TradeForeignBasicData {
}
