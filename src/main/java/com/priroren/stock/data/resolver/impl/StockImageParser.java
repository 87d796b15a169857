/*
 * Parses JSON quote responses into StockImageEntity objects, which hold header fields and a list
 * of StockImageElement chart points. parseTimeEntity and parseDetailEntity each build a new entity
 * with room for count points. They copy the JSON keys that are present into it through setters
 * chosen by the numeric type and the market string, then pass the timedata array to
 * appendElements. parseCachedEntity instead keeps one static entity across calls while the stock
 * code, count and period stay the same, and adds new points to it before sorting and
 * de-duplicating. appendElements turns each array item into a point through parseElement; for fund
 * types outside market 22 it fills running totals and an average through accumulateTotals.
 * Exceptions raised while parsing are printed, and the public methods then return null instead of
 * throwing.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.MarketImageBean;
import com.priroren.stock.data.entity.StockImageElement;
import com.priroren.stock.data.entity.StockImageEntity;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.util.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 走势图解析工具类.
 */
public class StockImageParser {
    /**
     * Key of the cached series. It starts null, so the first parseCachedEntity call always
     * rebuilds, because equals against null is false. The field is public, so it can be assigned
     * from outside the class, and any value that differs from the next stockCode forces a rebuild.
     */
    public static String cachedStockCode = null;
    /**
     * The single series reused by parseCachedEntity. It is handed back to callers directly, so
     * later calls with the same key keep adding points to an object those callers already hold.
     */
    private static StockImageEntity cachedEntity = null;
    /**
     * Capacity the cached series was created with. The starting value of -1 marks the cache as not
     * yet built, together with the null code.
     */
    private static int cachedCount = -1;
    /**
     * Period of the cached series. It is only compared, so a change of period alone is enough to
     * discard the cached points.
     */
    private static int cachedPeriod = -1;

    /**
     * Builds a fresh entity from a time-share response. Only three types read header keys: 264
     * fills the date time and vol from firstTradeTime and minABS, while 225 and 337 fill the rise
     * rate from updownrate. Every other type gets only the fixed market and the points. Failures
     * while appending points are caught inside appendElements, so the entity is still returned
     * with the points added before the failure.
     */
    public static StockImageEntity parseTimeEntity(int type, String data, int count) {
        StockImageEntity stock = new StockImageEntity(count);
        try {
            // Text that is not a JSON object throws here; the catch below prints it and the method
            // returns null.
            JSONObject json = new JSONObject(data);
            if (264 == type) {
                if (!json.isNull("firstTradeTime")) {
                    stock.setDateTime(json.getString("firstTradeTime"));
                }
                if (!json.isNull("minABS")) {
                    stock.setVol(json.getString("minABS"));
                }
            } else if ((225 == type) || (337 == type)) {
                if (!json.isNull("updownrate")) {
                    stock.setMarkUp(json.getString("updownrate"));
                }
            }
            // The market is always "19" here. It is set before timedata is appended because
            // appendElements reads the entity's market for fund types.
            stock.setStockMarkt("19");

            // A missing or JSON-null timedata key leaves the entity without points instead of
            // failing.
            if (!json.isNull("timedata")) {
                appendElements(type, json.getJSONArray("timedata"), stock);
            }
            return stock;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Builds a fresh entity from a quote-detail response. Type 6 reads its own key set, types 170
     * and 185 read another, and every other type takes the general branch plus extras chosen by
     * market. The same setter is fed from different keys in different branches, so the meaning of
     * a field such as innerVol or totalTurnover depends on type and market. Any exception,
     * including a getInt on a non-numeric value or a getJSONArray on a non-array, makes the whole
     * method return null.
     */
    public static StockImageEntity parseDetailEntity(int type, String data, int count, String market) {
        StockImageEntity stock = new StockImageEntity(count);
        try {

            JSONObject json = new JSONObject(data);
            if (6 == type) {
                // getInt accepts a number or a numeric string; any other value throws and turns
                // the whole result into null.
                if (!json.isNull("isdlp"))
                    stock.setIsDlp(json.getInt("isdlp"));
                if (!json.isNull("update"))
                    stock.setOpenState(json.getString("update"));
                if (!json.isNull("time"))
                    stock.setDateTime(json.getString("time"));
                if (!json.isNull("innercode"))
                    stock.setInnerCode(json.getString("innercode"));
                if (!json.isNull("stockcode"))
                    stock.setStockCode(json.getString("stockcode"));
                if (!json.isNull("market"))
                    stock.setStockMarkt(json.getString("market"));
                if (!json.isNull("stockname"))
                    stock.setStockName(json.getString("stockname"));
                if (!json.isNull("nowv"))
                    stock.setNewPrice(json.getString("nowv"));
                if (!json.isNull("updown"))
                    stock.setRise(json.getString("updown"));
                if (!json.isNull("updownrate"))
                    stock.setMarkUp(json.getString("updownrate"));
                if (!json.isNull("highp"))
                    stock.setHighPrice(json.getString("highp"));
                if (!json.isNull("openp"))
                    stock.setOpenPrice(json.getString("openp"));
                if (!json.isNull("lowp"))
                    stock.setLowPrice(json.getString("lowp"));
                if (!json.isNull("preclose"))
                    stock.setLastClosePriceStr(json.getString("preclose"));
                if (!json.isNull("preclose5"))
                    stock.setLast5DayClosePrice(json.getString("preclose5"));
                if (!json.isNull("litotalvolumetrade"))
                    stock.setTotalVol(json.getString("litotalvolumetrade"));
                if (!json.isNull("litotalvaluetrade"))
                    stock.setTotalTurnover(json.getString("litotalvaluetrade"));
                if (!json.isNull("qratio"))
                    stock.setVolumeRate(json.getString("qratio"));
                if (!json.isNull("downcount"))
                    stock.setBearish(json.getString("downcount"));
                if (!json.isNull("midcount"))
                    stock.setUnchange(json.getString("midcount"));
                if (!json.isNull("upcount"))
                    stock.setBullish(json.getString("upcount"));
                if (!json.isNull("amplitude"))
                    stock.setAmplitude(json.getString("amplitude"));
                if (!json.isNull("openstatustext"))
                    stock.setOpenStateText(json.getString("openstatustext"));
                if (!json.isNull("timestatus"))
                    stock.setTimeStatus(json.getString("timestatus"));
                if (!json.isNull("hqvisible"))
                    stock.setHqVisable(json.getString("hqvisible"));
                // In this branch the 52-week high and low are stored in the inner and outer volume
                // fields, so readers of those fields must know the type.
                if (!json.isNull("52weekhigh"))
                    stock.setInnerVol(json.getString("52weekhigh"));
                if (!json.isNull("52weeklow"))
                    stock.setOuterVol(json.getString("52weeklow"));
            } else if ((170 == type) || (185 == type)) {
                // Markets "19" and "20" map different keys onto the new-price and rise-rate
                // setters. For any other market neither pair is read, and those fields keep the
                // values the constructor gave them.
                if (("19".equals(market)) && (!json.isNull("newnetvalue")))
                    stock.setNewPrice(json.getString("newnetvalue"));
                if (("19".equals(market)) && (!json.isNull("updownrate")))
                    stock.setMarkUp(json.getString("updownrate"));
                if (("19".equals(market)) && (!json.isNull("riserate")))
                    stock.setUnchange(json.getString("riserate"));
                if (("19".equals(market)) && (!json.isNull("riserate1")))
                    stock.setBullish(json.getString("riserate1"));
                if (("19".equals(market)) && (!json.isNull("riserate2")))
                    stock.setBearish(json.getString("riserate2"));
                if (("20".equals(market)) && (!json.isNull("wanfen")))
                    stock.setNewPrice(json.getString("wanfen"));
                if (("20".equals(market)) && (!json.isNull("qiri")))
                    stock.setMarkUp(json.getString("qiri"));
                // The keys from here to the end of the branch are read regardless of market.
                if (!json.isNull("update"))
                    stock.setOpenState(json.getString("update"));
                if (!json.isNull("innercode"))
                    stock.setInnerCode(json.getString("innercode"));
                if (!json.isNull("fundcode"))
                    stock.setStockCode(json.getString("fundcode"));
                if (!json.isNull("market"))
                    stock.setStockMarkt(json.getString("market"));
                if (!json.isNull("fundname"))
                    stock.setStockName(json.getString("fundname"));
                if (!json.isNull("time"))
                    stock.setDateTime(json.getString("time"));
                if (!json.isNull("date"))
                    stock.setDelayText(json.getString("date"));
                // In this branch tag0 to tag3 and status reuse the stock-detail setters for stock
                // type, turnover ratio, total volume, total value and total turnover as display
                // slots.
                if (!json.isNull("tag0"))
                    stock.setStocktype(json.getString("tag0"));
                if (!json.isNull("tag1"))
                    stock.setTurnoverRatio(json.getString("tag1"));
                if (!json.isNull("tag2"))
                    stock.setTotalVol(json.getString("tag2"));
                if (!json.isNull("tag3"))
                    stock.setStockTotalValue(json.getString("tag3"));
                if (!json.isNull("status"))
                    stock.setTotalTurnover(json.getString("status"));
                // The eval keys fill the same A/H comparison fields that the general branch fills
                // from ainfo or hkinfo.
                if (!json.isNull("evaltitle"))
                    stock.setAhType(json.getString("evaltitle"));
                if (!json.isNull("evalvalue"))
                    stock.setAhNewPrice(json.getString("evalvalue"));
                if (!json.isNull("evalrate"))
                    stock.setAhUpDownRate(json.getString("evalrate"));
                if (!json.isNull("evaldate"))
                    stock.setAhTime(json.getString("evaldate"));
                if (!json.isNull("evalupdown"))
                    stock.setAhPremium(json.getString("evalupdown"));
                if (!json.isNull("evalvisiable"))
                    stock.setAhMarket(json.getString("evalvisiable"));
                if (!json.isNull("yestprice"))
                    stock.setLastClosePriceStr(json.getString("yestprice"));
                if (!json.isNull("isshow300"))
                    stock.setSuspend(json.getString("isshow300"));
                if (!json.isNull("rate3"))
                    stock.setRise(json.getString("rate3"));
            } else {
                // Default branch for every type other than 6, 170 and 185. Common quote keys come
                // first and market-specific keys last; when two keys feed one setter, the later
                // one wins.
                if (!json.isNull("catips"))
                    stock.setCatips(json.getString("catips"));
                // A warnlist value that is not a JSON array throws, and the method then returns
                // null.
                if (!json.isNull("warnlist"))
                    stock.setWanlist(JsonUtil.parseWarnList(json.getJSONArray("warnlist")));
                if (!json.isNull("isdlp"))
                    stock.setIsDlp(json.getInt("isdlp"));
                if (!json.isNull("showmyquote"))
                    stock.setShowmyquote(json.getString("showmyquote"));
                if (!json.isNull("myquoteurl"))
                    stock.setMyquoteurl(json.getString("myquoteurl"));
                if (!json.isNull("quotelevel"))
                    stock.setQuotelevel(json.getString("quotelevel"));
                if (!json.isNull("unlogshowtxt"))
                    stock.setUnlogshowtxt(json.getString("unlogshowtxt"));
                if (!json.isNull("update"))
                    stock.setOpenState(json.getString("update"));
                if (!json.isNull("time"))
                    stock.setDateTime(json.getString("time"));
                if (!json.isNull("innercode"))
                    stock.setInnerCode(json.getString("innercode"));

                if (!json.isNull("stockcode"))
                    stock.setStockCode(json.getString("stockcode"));
                if (!json.isNull("market"))
                    stock.setStockMarkt(json.getString("market"));
                if (!json.isNull("stockname"))
                    stock.setStockName(json.getString("stockname"));
                if (!json.isNull("nowv"))
                    stock.setNewPrice(json.getString("nowv"));

                if (!json.isNull("stocktype"))// 股票的市场类型
                    stock.setStocktype(json.getString("stocktype"));
                if (!json.isNull("transactiontype"))// 股票的成交类型
                    stock.setTransactiontype(json
                            .getString("transactiontype"));
                if (!json.isNull("zuoshishangnum"))// 股票的做市商
                    stock.setZuoshishangnum(json
                            .getString("zuoshishangnum"));
                if (!json.isNull("suspendclue"))// 股票的暂停提示
                    stock.setSuspendclue(json
                            .getString("suspendclue"));

                if (!json.isNull("hugangtong"))// 沪港通
                    stock.setHugangtong(json
                            .getString("hugangtong"));
                if (!json.isNull("shengangtong"))// 深港通
                    stock.setShengangtong(json
                            .getString("shengangtong"));

                if (!json.isNull("updown"))
                    stock.setRise(json.getString("updown"));
                if (!json.isNull("updownrate"))
                    stock.setMarkUp(json.getString("updownrate"));
                if (!json.isNull("highp"))
                    stock.setHighPrice(json.getString("highp"));
                if (!json.isNull("openp"))
                    stock.setOpenPrice(json.getString("openp"));
                if (!json.isNull("lowp"))
                    stock.setLowPrice(json.getString("lowp"));
                if (!json.isNull("preclose"))
                    stock.setLastClosePriceStr(json.getString("preclose"));
                if (!json.isNull("preclose5"))
                    stock.setLast5DayClosePrice(json.getString("preclose5"));
                // Market 7 also stores turnoverrate below in a separate field; this one keeps the
                // turnover ratio unless market 17 or 18 overwrites it with premium.
                if (!json.isNull("turnoverrate"))
                    stock.setTurnoverRatio(json.getString("turnoverrate"));
                if (!json.isNull("litotalvolumetrade"))
                    stock.setTotalVol(json.getString("litotalvolumetrade"));
                if (!json.isNull("litotalvaluetrade"))
                    stock.setTotalTurnover(json.getString("litotalvaluetrade"));
                if (!json.isNull("qratio"))
                    stock.setVolumeRate(json.getString("qratio"));
                // totalstockvalue also fills a second field further down. Markets 17/18 (lever),
                // 22 (wb) and 7 (totalstockvalue again) later overwrite this value.
                if (!json.isNull("totalstockvalue"))
                    stock.setStockTotalValue(json.getString("totalstockvalue"));
                if (!json.isNull("earningsrate")) {
                    // The circulation field takes earningsrate first. A later lots key in this
                    // branch replaces it, and so do lot or lots in the market 17, 18, 5 and 21
                    // blocks.
                    stock.setCirculation(json.getString("earningsrate"));
                }
                // Markets 17 and 18 overwrite this value with callbackprc or maturedate.
                if (!json.isNull("cantransactionvalue"))
                    stock.setPeratio(json.getString("cantransactionvalue"));
                // For market "17" this amplitude is replaced by maturedate further down.
                if (!json.isNull("amplitude"))
                    stock.setAmplitude(json.getString("amplitude"));
                // Markets 17, 18, 5, 21 and 7 overwrite the inner and outer volumes with their own
                // keys.
                if (!json.isNull("innervol"))
                    stock.setInnerVol(json.getString("innervol"));
                if (!json.isNull("outervol"))
                    stock.setOuterVol(json.getString("outervol"));
                if (!json.isNull("suspendtext"))
                    stock.setSuspend(json.getString("suspendtext"));
                if (!json.isNull("openstatustext"))
                    stock.setOpenStateText(json.getString("openstatustext"));
                if (!json.isNull("uplimit"))
                    stock.setUplimit(json.getString("uplimit"));
                if (!json.isNull("lowlimit"))
                    stock.setLowlimit(json.getString("lowlimit"));
                if (!json.isNull("pernetvalue"))
                    stock.setPernetValue(json.getString("pernetvalue"));
                if (!json.isNull("discount"))
                    stock.setDiscount(json.getString("discount"));
                if (!json.isNull("discounttxt"))
                    stock.setDiscountText(json.getString("discounttxt"));
                if (!json.isNull("timestatus"))
                    stock.setTimeStatus(json.getString("timestatus"));
                // The fallback reads upLimit() after uplimit has been copied above, so these
                // blocks must keep their order. With neither key present, the fallback copies
                // whatever upLimit() returns for an unset field.
                if (!json.isNull("rasinglimit"))
                    stock.setRasinglimit(json.getString("rasinglimit"));
                else
                    stock.setRasinglimit(stock.upLimit());
                // Same fallback rule as rasinglimit: it reads lowlimit() only after the lowlimit
                // key has been stored above.
                if (!json.isNull("limitdown"))
                    stock.setLimitdown(json.getString("limitdown"));
                else
                    stock.setLimitdown(stock.lowlimit());
                if (!json.isNull("level2warning"))
                    stock.setLevel2warning(json.getString("level2warning"));
                if (!json.isNull("platetype"))
                    stock.setPlatetype(json.getInt("platetype"));
                if (!json.isNull("plateid"))
                    stock.setPlateid(json.getString("plateid"));
                if (!json.isNull("platename"))
                    stock.setPlatename(json.getString("platename"));
                if (!json.isNull("plateupdownrate"))
                    stock.setPlateupdownrate(json
                            .getString("plateupdownrate"));
                // qratio was already stored as the volume rate above; here the same value also
                // fills its own field.
                if (!json.isNull("qratio"))
                    stock.setQratio(json.getString("qratio"));
                if (!json.isNull("wratio"))
                    stock.setWratio(json.getString("wratio"));
                if (!json.isNull("callbackdate"))
                    stock.setCallbackdate(json.getString("callbackdate"));
                if (!json.isNull("restdaycount"))
                    stock.setRestdaycount(json.getString("restdaycount"));
                // Overwrites the circulation value taken from earningsrate earlier in this branch.
                if (!json.isNull("lots"))
                    stock.setCirculation(json
                            .getString("lots"));
                // The switch keys read with getInt throw on non-numeric values, which makes the
                // whole entity null.
                if (!json.isNull("switchhastempcode"))
                    stock.setSwitchhastempcode(json.getInt("switchhastempcode"));
                if (!json.isNull("switchtype"))
                    stock.setSwitchtype(json.getInt("switchtype"));
                if (!json.isNull("switchsymbol"))
                    stock.setSwitchsymbol(json.getString("switchsymbol"));
                if (!json.isNull("switchtitle"))
                    stock.setSwitchtitle(json.getString("switchtitle"));
                if (!json.isNull("switchinncode"))
                    stock.setSwitchinncode(json.getInt("switchinncode"));
                if (!json.isNull("switchmarket"))
                    stock.setSwitchmarket(json.getInt("switchmarket"));
                if (!json.isNull("switchnowv"))
                    stock.setSwitchnowv(json.getString("switchnowv"));
                if (!json.isNull("switchupdown"))
                    stock.setSwitchupdown(json.getString("switchupdown"));
                if (!json.isNull("switchupdownrate"))
                    stock.setSwitchupdownrate(json.getString("switchupdownrate"));
                if (!json.isNull("switchshowtitle"))
                    stock.setSwitchshowtitle(json.getString("switchshowtitle"));
                if (!json.isNull("switchsuspend"))
                    stock.setSwitchsuspend(json.getString("switchsuspend"));
                if (!json.isNull("switchstockname"))
                    stock.setSwitchstockname(json.getString("switchstockname"));
                if (!json.isNull("indexcode"))
                    stock.setIndexcode(json.getString("indexcode"));
                if (!json.isNull("indexname"))
                    stock.setIndexname(json.getString("indexname"));
                if (!json.isNull("indexinnercode"))
                    stock.setIndexinnercode(json.getString("indexinnercode"));
                if (!json.isNull("indexmarket"))
                    stock.setIndexmarket(json.getString("indexmarket"));
                if (!json.isNull("indexupdownrate"))
                    stock.setIndexupdownrate(json.getString("indexupdownrate"));
                if (!json.isNull("isfinancial"))
                    stock.setIsfinancial(json.getInt("isfinancial"));
                if (!json.isNull("isshortsell"))
                    stock.setIsshortsell(json.getInt("isshortsell"));
                if (!json.isNull("isShowDetail"))
                    stock.setIsShowDetail(json.getInt("isShowDetail"));
                if (!json.isNull("listingstatecode")) {
                    stock.setListingstatecode(json.getInt("listingstatecode"));
                }
                if (!json.isNull("delistingtext")) {
                    stock.setDelistingtext(json.getString("delistingtext"));
                }
                if (!json.isNull("wb")) {
                    stock.setWb(json.getString("wb"));
                }
                if (!json.isNull("totalstocknum")) {
                    stock.setTotalstocknum(json.getString("totalstocknum"));
                }
                // Same key as the earlier totalstockvalue read, stored in a second field that the
                // later market blocks do not overwrite.
                if (!json.isNull("totalstockvalue")) {
                    stock.setTotalstockvalue(json.getString("totalstockvalue"));
                }
                if (!json.isNull("publicfloatshareqty")) {
                    stock.setPublicfloatshareqty(json.getString("publicfloatshareqty"));
                }
                if (!json.isNull("totalfloatshareval")) {
                    stock.setTotalfloatshareval(json.getString("totalfloatshareval"));
                }
                if (!json.isNull("callAuction")) {
                    stock.setCallAuction(json.getString("callAuction"));
                }
                if (!json.isNull("callAuctionRV")) {
                    stock.setCallAuctionRV(json.getString("callAuctionRV"));
                }

                if (!json.isNull("noticeContent")) {
                    stock.setNoticeContent(json.getString("noticeContent"));
                }
                if (!json.isNull("noticeJumpType")) {
                    stock.setNoticeJumpType(json.getString("noticeJumpType"));
                }
                if (!json.isNull("noticeJumpAddr")) {
                    stock.setNoticeJumpAddr(json.getString("noticeJumpAddr"));
                }
                // When both ainfo and hkinfo are present, only ainfo is read.
                if (!json.isNull("ainfo") || !json.isNull("hkinfo")) {
                    JSONObject info = null;
                    if (!json.isNull("ainfo"))
                        info = json.getJSONObject("ainfo");
                    else if (!json.isNull("hkinfo"))
                        info = json.getJSONObject("hkinfo");

                    if (info != null) {
                        if (!info.isNull("type"))
                            stock.setAhType(info.getString("type"));
                        if (!info.isNull("nowv"))
                            stock.setAhNewPrice(info.getString("nowv"));
                        if (!info.isNull("innercode"))
                            stock.setAhInnerCode(info.getString("innercode"));
                        if (!info.isNull("stockcode"))
                            stock.setAhStockCode(info.getString("stockcode"));
                        if (!info.isNull("stockname"))
                            stock.setAhStockName(info.getString("stockname"));
                        if (!info.isNull("market"))
                            stock.setAhMarket(info.getString("market"));
                        if (!info.isNull("updownrate"))
                            stock.setAhUpDownRate(info.getString("updownrate"));
                        if (!info.isNull("time"))
                            stock.setAhTime(info.getString("time"));
                        if (!info.isNull("premium"))
                            stock.setAhPremium(info.getString("premium"));
                    }
                }
                // Markets 17 and 18 reuse existing fields for their own keys, so these writes
                // replace turnover ratio, inner and outer volume, total value and circulation
                // values read above.
                if (("17".equals(market)) || ("18".equals(market))) {
                    if (!json.isNull("premium"))
                        stock.setTurnoverRatio(json.getString("premium"));
                    if (!json.isNull("strikeprc"))
                        stock.setInnerVol(json.getString("strikeprc"));
                    if (!json.isNull("outstandingratio"))
                        stock.setOuterVol(json.getString("outstandingratio"));
                    if (!json.isNull("lever"))
                        stock.setStockTotalValue(json.getString("lever"));
                    if (!json.isNull("lot"))
                        stock.setCirculation(json.getString("lot"));
                    // maturedate lands in a different field per market: amplitude for "17",
                    // replacing the amplitude key, and peratio for "18".
                    if ("17".equals(market)) {
                        if (!json.isNull("maturedate"))
                            stock.setAmplitude(json.getString("maturedate"));
                        if (!json.isNull("callbackprc"))
                            stock.setPeratio(json.getString("callbackprc"));
                    } else {
                        if (!json.isNull("maturedate"))
                            stock.setPeratio(json.getString("maturedate"));
                        if (!json.isNull("amplitude"))
                            stock.setAmplitude(json.getString("amplitude"));
                    }
                    // stockinfo writes into the same ah fields as ainfo or hkinfo and, being read
                    // later, overwrites them when both are present.
                    if (!json.isNull("stockinfo")) {
                        JSONObject info = json.getJSONObject("stockinfo");
                        if (!info.isNull("stockname"))
                            stock.setAhStockName(info.getString("stockname"));
                        if (!info.isNull("nowv"))
                            stock.setAhNewPrice(info.getString("nowv"));
                        if (!info.isNull("updown"))
                            stock.setAhUpDown(info.getString("updown"));
                        if (!info.isNull("updownrate"))
                            stock.setAhUpDownRate(info.getString("updownrate"));
                        if (!info.isNull("innercode"))
                            stock.setAhInnerCode(info.getString("innercode"));
                        if (!info.isNull("stockcode"))
                            stock.setAhStockCode(info.getString("stockcode"));
                        if (!info.isNull("stockname"))
                            stock.setAhStockName(info.getString("stockname"));
                        if (!info.isNull("market"))
                            stock.setAhMarket(info.getString("market"));
                    }
                } else if (("5".equals(market)) || ("21".equals(market))) {
                    if (!json.isNull("52high"))
                        stock.setInnerVol(json.getString("52high"));
                    if (!json.isNull("52low"))
                        stock.setOuterVol(json.getString("52low"));
                    if (!json.isNull("lots"))
                        stock.setCirculation(json.getString("lots"));
                    if (!json.isNull("pefy"))
                        stock.setPefy(json.getString("pefy"));
                    if (!json.isNull("epsttm"))
                        stock.setEpsttm(json.getString("epsttm"));
                    if (!json.isNull("pettm"))
                        stock.setPettm(json.getString("pettm"));
                    if (!json.isNull("peh5"))
                        stock.setPeh5(json.getString("peh5"));
                } else if ("22".equals(market)) {
                    if (!json.isNull("wb"))
                        stock.setStockTotalValue(json.getString("wb"));
                } else if ("7".equals(market)) {
                    if (!json.isNull("catips"))
                        stock.setCatips(json.getString("catips"));
                    if (!json.isNull("dalaytext"))
                        stock.setDelayText(json.getString("dalaytext"));
                    if (!json.isNull("52weekhigh"))
                        stock.setInnerVol(json.getString("52weekhigh"));
                    if (!json.isNull("52weeklow"))
                        stock.setOuterVol(json.getString("52weeklow"));
                    // 总市值
                    if (!json.isNull("totalstockvalue"))
                        stock.setStockTotalValue(json.getString("totalstockvalue"));
                    // 每股收益
                    if (!json.isNull("perunitincome"))
                        stock.setPerunitincome(json.getString("perunitincome"));
                    // 动态市盈率
                    if (!json.isNull("pe"))
                        stock.setTotalTurnover(json.getString("pe"));
                    // pe has just replaced the total turnover taken from litotalvaluetrade above,
                    // so the original trade value is kept here in its own field.
                    if (!json.isNull("litotalvaluetrade"))
                        stock.setLitotalvaluetrade(json.getString("litotalvaluetrade"));
                    // 换手率
                    if (!json.isNull("turnoverrate")) {
                        // turnoverrate is also stored here in a field separate from the turnover
                        // ratio set earlier.
                        stock.setTurnoverrate(json.getString("turnoverrate"));
                    }
                    if (!json.isNull("exvisible"))
                        stock.setExvisible(json.getString("exvisible"));
                    if (!json.isNull("extitle"))
                        stock.setAhType(json.getString("extitle"));
                    if (!json.isNull("exvalue"))
                        stock.setAhNewPrice(json.getString("exvalue"));
                    if (!json.isNull("exupdown"))
                        stock.setAhUpDown(json.getString("exupdown"));
                    if (!json.isNull("exupdownrate"))
                        stock.setAhUpDownRate(json.getString("exupdownrate"));
                    if (!json.isNull("exustime"))
                        stock.setAhPremium(json.getString("exustime"));
                    if (!json.isNull("hqvisible"))
                        stock.setHqVisable(json.getString("hqvisible"));
                    if (!json.isNull("isetf"))
                        stock.setIsetf(json.getInt("isetf"));
                    if (!json.isNull("pefy"))
                        stock.setPefy(json.getString("pefy"));
                    if (!json.isNull("epsttm"))
                        stock.setEpsttm(json.getString("epsttm"));
                    if (!json.isNull("pettm"))
                        stock.setPettm(json.getString("pettm"));
                    if (!json.isNull("peh5"))
                        stock.setPeh5(json.getString("peh5"));

                }
            }

            // If both jsicon and imglist are present, imglist wins because it is set second. An
            // empty array sets the icon list to null.
            if (!json.isNull("jsicon"))
                stock.setStockImageIcon(parseImageList(json.getJSONArray("jsicon")));
            if (!json.isNull("imglist"))
                stock.setStockImageIcon(parseImageList(json.getJSONArray("imglist")));
            // For every type, market is stored a second time as the data capacity, besides the
            // branch-specific stock market.
            if (!json.isNull("market"))
                stock.setDataCapacity(json.getString("market"));

            // Points are appended last, after the branches have set the market, because
            // appendElements reads the entity's market for fund types.
            if (!json.isNull("timedata")) {
                appendElements(type, json.getJSONArray("timedata"), stock);
            }

            return stock;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 解析图片列表, 数组为空时返回 null.
     */
    private static List<MarketImageBean> parseImageList(JSONArray array) throws JSONException {
        List<MarketImageBean> result = null;
        if ((array != null) && (array.length() >= 1)) {
            result = new ArrayList<MarketImageBean>();
            for (int j = 0; j < array.length(); j++) {
                MarketImageBean bean = new MarketImageBean();
                // An item that is not a JSON object makes getJSONObject throw; the exception
                // reaches parseDetailEntity, which then returns null.
                JSONObject json = array.getJSONObject(j);
                if (!json.isNull("littlePic"))
                    bean.littlePic = json.getString("littlePic");
                if (!json.isNull("bigPic"))
                    bean.bigPic = json.getString("bigPic");
                if (!json.isNull("imgtype"))
                    bean.imgtype = json.getString("imgtype");
                if (!json.isNull("imgurl"))
                    bean.imgurl = json.getString("imgurl");
                if (!json.isNull("imgtext")) {
                    bean.imgtext = json.getString("imgtext");
                }
                // Every item is added even when none of its keys is present, so the list length
                // matches the array length.
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Keeps one series per stock code, capacity and period. When any of the three differs from the
     * cached key, an empty entity replaces the old one. Otherwise the new points are appended to
     * the existing entity, which is then sorted and de-duplicated. For example, two calls with
     * ("600000", 240, 1) build the series once and append twice, and a third call with period 5
     * starts over. stockCode must not be null, because equals is called on it before the try and a
     * NullPointerException would reach the caller.
     */
    public static StockImageEntity parseCachedEntity(int type, String data, String stockCode, int count, int period) {
        // 股票或参数变化时重建缓存
        if ((!stockCode.equals(cachedStockCode)) || (cachedCount != count) || (cachedPeriod != period)) {
            if (cachedEntity != null)
                cachedEntity = null;
            cachedEntity = new StockImageEntity(count);
            cachedStockCode = stockCode;
            cachedCount = count;
            cachedPeriod = period;
        }
        try {
            // If data fails to parse, the cache key has already been updated above. The next call
            // with the same key therefore appends to the fresh empty entity.
            JSONObject json = new JSONObject(data);

            if (!json.isNull("innercode"))
                cachedEntity.setInnerCode(json.getString("innercode"));
            if (!json.isNull("stockcode"))
                cachedEntity.setStockCode(json.getString("stockcode"));
            if (!json.isNull("stockname"))
                cachedEntity.setStockName(json.getString("stockname"));
            // market is copied twice, as the stock market and as the data capacity, the same pair
            // parseDetailEntity fills.
            if (!json.isNull("market"))
                cachedEntity.setStockMarkt(json.getString("market"));
            if (!json.isNull("hqvisible"))
                cachedEntity.setHqVisable(json.getString("hqvisible"));
            if (!json.isNull("market"))
                cachedEntity.setDataCapacity(json.getString("market"));
            // sort and distinct run only when timedata is present; header keys alone update fields
            // without touching the points.
            if (!json.isNull("timedata")) {
                appendElements(type, json.getJSONArray("timedata"), cachedEntity);
                cachedEntity.sort();
                cachedEntity.distinct();
            }
            return cachedEntity;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Converts a timedata array into points on the entity. A null array does nothing. Any
     * exception stops the loop, and points already added stay in place.
     */
    private static void appendElements(int type, JSONArray array, StockImageEntity entity) {
        if (array != null) {
            try {
                int i = array.length();
                StockImageElement element;
                // For stock-market types, a static flag on StockFormatter records whether this
                // batch holds fewer points than the entity's capability. The flag is shared by all
                // entities, so the most recent batch decides it.
                if (StockMarketUtil.isStockMarketId(type)) {
                    if (i < entity.capability()) {
                        StockFormatter.flagF = true;
                    } else {
                        StockFormatter.flagF = false;
                    }
                    // 首条数据已存在时不再追加
                    if (i > 0) {
                        element = parseElement(type, array.getJSONObject(0));
                        if (element != null && entity.isElement(element, entity.size() - 1)) {
                            return;
                        }
                    }
                }
                // The loop walks from the end of the array to its start, so the item at index 0,
                // the one checked above, is added last.
                for (int j = i - 1; j >= 0; j--) {
                    element = parseElement(type, array.getJSONObject(j));
                    if (element != null) {

                        // Fund types in market "22" get an average of 0. Other fund types get
                        // running totals and an average from earlier points.
                        if (StockMarketUtil.isFundMarketId(type)) {
                            if ("22".equals(entity.stockMarkt())) {
                                element.setAverage(0L);
                            } else {
                                // entity.size() before addElement is the index this point will
                                // take, so accumulateTotals reads the point just before it.
                                accumulateTotals(entity.size(), entity, element);
                            }
                        } else if (6 == type) {
                            // Type 6 scales the lingxian value read in parseElement by 10; for
                            // example, 1234 becomes 12340. It runs for every type-6 point, so it
                            // multiplies whatever getAverage returns even when lingxian was
                            // absent.
                            element.setAverage(element.getAverage() * 10L);
                        }
                        entity.addElement(element);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Gives the point cumulative volume and turnover and an average derived from them. A value of
     * -1 marks totals or an average that could not be computed.
     */
    private static void accumulateTotals(int index, StockImageEntity entity, StockImageElement element) {
        long totalVol;
        long totalTurnover;
        long turnover;
        long average;
        // When entity.isOneDayFirst is true for this index and the entity's image type,
        // accumulation restarts as if this were the first point.
        if (entity.isOneDayFirst(index, entity.imageType())) {
            index = 0;
        }
        // The first point's totals are its own volume and turnover.
        if (index == 0) {
            totalVol = element.getVol();
            totalTurnover = element.getTurnover();
        } else {
            // Each total is the point's own amount plus the previous point's total. A previous
            // total of -1 is added as-is, so it lowers the sum by one instead of propagating -1.
            StockImageElement previous = entity.elementAt(index - 1);
            if (previous != null) {
                totalVol = element.getVol() + previous.getTotalVol();
                totalTurnover = element.getTurnover() + previous.getTotalTurnover();
            } else {
                // With no previous point at index - 1, both totals become -1 and the average below
                // is -1 too.
                totalTurnover = -1L;
                totalVol = -1L;
            }
        }
        // Both totals must be positive; zero or -1 gives an average of -1, which also keeps the
        // division from dividing by zero.
        if ((totalTurnover > 0L) && (totalVol > 0L)) {
            turnover = totalTurnover;
            // The multiplication happens before the division to keep precision: turnover 5000 over
            // volume 200 gives 5000 * 1000 / 200 = 25000. A turnover above about 9.2e15 would
            // overflow long in the multiplication.
            average = turnover * 10L * 100L / totalVol;
        } else {
            average = -1L;
        }
        element.setTotalVol(totalVol);
        element.setTotalTurnover(totalTurnover);
        element.setAverage(average);
    }

    /**
     * Returns null for a null item. When any value fails to parse, the exception is printed and
     * null is returned, so callers never receive a partially filled point.
     */
    private static StockImageElement parseElement(int innerCode, JSONObject item) {
        // The caller passes the chart type as innerCode; only 170, 225, 337 and 6 change which
        // keys are read below.
        StockImageElement element = new StockImageElement();
        if (item == null)
            return null;
        try {
            // When both times and date are present, date wins because it is set second.
            if (!item.isNull("times"))
                element.setTimes(item.getString("times"));
            if (!item.isNull("date"))
                element.setTimes(item.getString("date"));
            // Three keys feed the close price in the order curp, value, nowv; the last one present
            // wins. Long.parseLong rejects decimal strings such as "12.50", and the whole point is
            // then dropped as null.
            if (!item.isNull("curp"))
                element.setClose(Long.parseLong(item.getString("curp")));
            if (!item.isNull("value"))
                element.setClose(Long.parseLong(item.getString("value")));
            // Volume, high, open, low and previous close also go through Long.parseLong, so any of
            // them holding a decimal or empty string drops the point.
            if (!item.isNull("curvol"))
                element.setVol(Long.parseLong(item.getString("curvol")));
            if (!item.isNull("highp"))
                element.setHigh(Long.parseLong(item.getString("highp")));
            if (!item.isNull("openp"))
                element.setOpen(Long.parseLong(item.getString("openp")));
            if (!item.isNull("lowp"))
                element.setLow(Long.parseLong(item.getString("lowp")));
            if (!item.isNull("nowv"))
                element.setClose(Long.parseLong(item.getString("nowv")));
            if (!item.isNull("preclose"))
                element.setPreClose(Long.parseLong(item.getString("preclose")));
            if (!item.isNull("signType"))
                element.setSignType(item.getString("signType"));
            if (!item.isNull("curvalue")) {
                String curvalue = item.getString("curvalue");
                // BigDecimal accepts exponent forms. For example, "1.5E3" becomes 1500. A
                // fractional amount such as "12.5" keeps only its whole part.
                BigDecimal amount = new BigDecimal(curvalue);
                element.setTurnover(amount.longValue());
            }
            // When both updownrate and risingrate are present, risingrate wins because it is set
            // later.
            if (!item.isNull("updownrate"))
                element.setUpDownRate(item.getString("updownrate"));
            if (!item.isNull("updownrate1"))
                element.setUpDownRate1(item.getString("updownrate1"));
            if (!item.isNull("updownrate2"))
                element.setUpDownRate2(item.getString("updownrate2"));
            if (!item.isNull("risingrate")) {
                element.setUpDownRate(item.getString("risingrate"));
            }
            // Type-specific values: for 170, value1 becomes the average and value2 the open. For
            // 225 and 337, value1 becomes the open. For 6, lingxian becomes the average, which
            // appendElements later multiplies by 10.
            if (innerCode == 170) {
                if (!item.isNull("value1"))
                    element.setAverage(Long.parseLong(item
                            .getString("value1")));
                if (!item.isNull("value2"))
                    element.setOpen(Long.parseLong(item.getString("value2")));
            } else if (innerCode == 225 || innerCode == 337) {
                if (!item.isNull("value1"))
                    element.setOpen(Long.parseLong(item.getString("value1")));
            } else if (innerCode == 6) {
                if (!item.isNull("lingxian"))
                    element.setAverage(Long.parseLong(item.getString("lingxian")));
            }
            return element;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
