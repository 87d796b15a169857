/*
 * Turns JSON response strings into trade entities (TradeData, DetailFiveData) and supplies text
 * labels for order-book depth. The two hand-written org.json parsers fill entities key by key.
 * Each catches any exception, prints its stack trace and returns null, so callers get null both
 * for empty input and for a failed parse. Both parsers flatten the five ask levels and five bid
 * levels into one ten-element list in the same order. The Gson variants deserialize the whole
 * string in one call instead of mapping keys by hand. All members are static and share no state.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.TradeCourseData;
import com.priroren.stock.data.entity.TradeData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description:交易相关数据解析
 */
public class TradeResolver {
    /**
     * 解析
     */
    public static TradeData parseTradeData(String result) {
        // Stays null when StringUtils.isEmpty reports the input empty; otherwise an entity is
        // created up front and discarded again if parsing fails.
        TradeData tradeData = null;
        if (!StringUtils.isEmpty(result)) {
            tradeData = new TradeData();
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                // These fourteen getString calls make each of their keys mandatory: if one is
                // missing, JSONException jumps to the catch and the whole result becomes null.
                tradeData.setAccountID(object.getString("accountID"));
                tradeData.setInnerCode(object.getString("innercode"));
                tradeData.setLastAssets(object.getString("lastAssets"));
                tradeData.setLimitDown(object.getString("limitDown"));
                // JSON keys and setters do not line up one to one here ("rasingLimit" feeds
                // setLimitUp, "nowv" feeds setPrice, "contestID" feeds setContest), so renaming a
                // key means changing the string, not the setter.
                tradeData.setLimitUp(object.getString("rasingLimit"));
                tradeData.setMaxBuy(object.getString("maxBuy"));
                tradeData.setMaxSell(object.getString("maxSell"));
                tradeData.setPrice(object.getString("nowv"));
                tradeData.setStockMarket(object.getString("market"));
                tradeData.setContest(object.getString("contestID"));
                tradeData.setContestName(object.getString("contestName"));
                tradeData.setStockCode(object.getString("stockCode"));
                tradeData.setStockName(object.getString("stockName"));
                tradeData.setAvaliableAsset(object.getString("avaliableAsset"));
                // optString returns an empty string for a missing key, so these three fields are
                // never left unset by an absent key.
                tradeData.setIsLikeVisible(object.optString("isLikeVisible"));
                tradeData.setIsPlan(object.optString("isPlan"));
                tradeData.setMessage(object.optString("message"));
                // The isNull guards make these four keys optional; when a key is absent or JSON
                // null, the setter is skipped and the entity keeps its default.
                if (!object.isNull("openState")) {
                    tradeData.setOpenSate(object.getString("openState"));
                }
                if (!object.isNull("rasingLimitMaxBuy")) {
                    tradeData.setUpLimitVol(object.getString("rasingLimitMaxBuy"));
                }
                if (!object.isNull("realtrademarket")) {
                    tradeData.setRealMarket(object.getString("realtrademarket"));
                }
                if (!object.isNull("url")) {
                    tradeData.setNoteIntroduceUrl(object.getString("url"));
                }
                List<TradeCourseData> courseList = new ArrayList<TradeCourseData>();
                // optJSONArray yields null when "courseData" is absent or not an array, in which
                // case setCourseData is never called; an empty array still sets an empty list.
                JSONArray courseArray = object.optJSONArray("courseData");
                if (courseArray != null) {
                    for (int i = 0; i < courseArray.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and the
                        // following optString call then throws, which discards the whole result
                        // through the catch.
                        JSONObject o = courseArray.optJSONObject(i);
                        TradeCourseData tradeCourseData = new TradeCourseData();
                        tradeCourseData.setCourseID(o.optString("courseID"));
                        tradeCourseData.setCourseName(o.optString("courseName"));
                        tradeCourseData.setType(o.optString("type"));
                        courseList.add(tradeCourseData);
                    }
                    tradeData.setCourseData(courseList);
                }
                // Once "positions" is present, all twenty ask and bid keys inside it are mandatory
                // because they use getString.
                if (!object.isNull("positions")) {
                    List<TradePositionData> positionData = new ArrayList<TradePositionData>();
                    // Reassigning object means any key read after this point comes from the
                    // positions object, not the top-level response, so new top-level fields must
                    // be read above this block.
                    object = object.getJSONObject("positions");
                    TradePositionData placeTenData = new TradePositionData();
                    placeTenData.setPrice(object.getString("ask1p"));
                    placeTenData.setVol(object.getString("ask1v"));
                    TradePositionData placeNineData = new TradePositionData();
                    placeNineData.setPrice(object.getString("ask2p"));
                    placeNineData.setVol(object.getString("ask2v"));
                    TradePositionData placeEightData = new TradePositionData();
                    placeEightData.setPrice(object.getString("ask3p"));
                    placeEightData.setVol(object.getString("ask3v"));
                    TradePositionData placeSevenData = new TradePositionData();
                    placeSevenData.setPrice(object.getString("ask4p"));
                    placeSevenData.setVol(object.getString("ask4v"));
                    TradePositionData placeSixData = new TradePositionData();
                    placeSixData.setPrice(object.getString("ask5p"));
                    placeSixData.setVol(object.getString("ask5v"));
                    TradePositionData placeFiveData = new TradePositionData();
                    placeFiveData.setPrice(object.getString("bid1p"));
                    placeFiveData.setVol(object.getString("bid1v"));
                    TradePositionData placeFourData = new TradePositionData();
                    placeFourData.setPrice(object.getString("bid2p"));
                    placeFourData.setVol(object.getString("bid2v"));
                    TradePositionData placeThreeData = new TradePositionData();
                    placeThreeData.setPrice(object.getString("bid3p"));
                    placeThreeData.setVol(object.getString("bid3v"));
                    TradePositionData placeTwoData = new TradePositionData();
                    placeTwoData.setPrice(object.getString("bid4p"));
                    placeTwoData.setVol(object.getString("bid4v"));
                    TradePositionData placeOneData = new TradePositionData();
                    placeOneData.setPrice(object.getString("bid5p"));
                    placeOneData.setVol(object.getString("bid5v"));
                    //卖出价格由大到小排序
                    positionData.add(placeSixData);
                    positionData.add(placeSevenData);
                    positionData.add(placeEightData);
                    positionData.add(placeNineData);
                    positionData.add(placeTenData);
                    //买入价格由大到小排序
                    positionData.add(placeFiveData);
                    positionData.add(placeFourData);
                    positionData.add(placeThreeData);
                    positionData.add(placeTwoData);
                    positionData.add(placeOneData);
                    tradeData.setPositionList(positionData);
                }
            } catch (Exception e) {
                // Printing the trace and nulling the entity means a partly filled TradeData is
                // never returned.
                ThrowableExtension.printStackTrace(e);
                tradeData = null;
            }
        }
        return tradeData;
    }
    /**
     * 解析五档详情
     */
    public static DetailFiveData parseDetailFiveData(String result) {
        // Unlike parseTradeData, this parser guards nearly every key with isNull, so a sparse
        // response still produces an entity with unset fields rather than null.
        DetailFiveData detailFiveData = null;
        if (!StringUtils.isEmpty(result)) {
            detailFiveData = new DetailFiveData();
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                if (!object.isNull("wb")) {
                    detailFiveData.setWb(object.getString("wb"));
                }
                if (!object.isNull("wc")) {
                    detailFiveData.setWc(object.getString("wc"));
                }
                if (!object.isNull("innervol")) {
                    detailFiveData.setInnerVol(object.getString("innervol"));
                }
                if (!object.isNull("outervol")) {
                    detailFiveData.setOuterVol(object.getString("outervol"));
                }
                if (!object.isNull("hqvisible")) {
                    // getInt throws when "hqvisible" is present but not numeric, and that fails
                    // the whole parse.
                    detailFiveData.setHqvisible(object.getInt("hqvisible"));
                }
                // The ten entries are always created and added, even when no ask or bid keys
                // exist, so fiveList always has size 10 with possibly empty entries.
                List<TradePositionData> fiveList = new ArrayList<TradePositionData>();
                TradePositionData placeTenData = new TradePositionData();
                if (!object.isNull("ask1p")) {
                    placeTenData.setPrice(object.getString("ask1p"));
                }
                if (!object.isNull("ask1v")) {
                    placeTenData.setVol(object.getString("ask1v"));
                }
                TradePositionData placeNineData = new TradePositionData();
                if (!object.isNull("ask2p")) {
                    placeNineData.setPrice(object.getString("ask2p"));
                }
                if (!object.isNull("ask2v")) {
                    placeNineData.setVol(object.getString("ask2v"));
                }
                TradePositionData placeEightData = new TradePositionData();
                if (!object.isNull("ask3p")) {
                    placeEightData.setPrice(object.getString("ask3p"));
                }
                if (!object.isNull("ask3v")) {
                    placeEightData.setVol(object.getString("ask3v"));
                }
                TradePositionData placeSevenData = new TradePositionData();
                if (!object.isNull("ask4p")) {
                    placeSevenData.setPrice(object.getString("ask4p"));
                }
                if (!object.isNull("ask4v")) {
                    placeSevenData.setVol(object.getString("ask4v"));
                }
                TradePositionData placeSixData = new TradePositionData();
                if (!object.isNull("ask5p")) {
                    placeSixData.setPrice(object.getString("ask5p"));
                }
                if (!object.isNull("ask5v")) {
                    placeSixData.setVol(object.getString("ask5v"));
                }
                TradePositionData placeFiveData = new TradePositionData();
                if (!object.isNull("bid1p")) {
                    placeFiveData.setPrice(object.getString("bid1p"));
                }
                if (!object.isNull("bid1v")) {
                    placeFiveData.setVol(object.getString("bid1v"));
                }
                TradePositionData placeFourData = new TradePositionData();
                if (!object.isNull("bid2p")) {
                    placeFourData.setPrice(object.getString("bid2p"));
                }
                if (!object.isNull("bid2v")) {
                    placeFourData.setVol(object.getString("bid2v"));
                }
                TradePositionData placeThreeData = new TradePositionData();
                if (!object.isNull("bid3p")) {
                    placeThreeData.setPrice(object.getString("bid3p"));
                }
                if (!object.isNull("bid3v")) {
                    placeThreeData.setVol(object.getString("bid3v"));
                }
                TradePositionData placeTwoData = new TradePositionData();
                if (!object.isNull("bid4p")) {
                    placeTwoData.setPrice(object.getString("bid4p"));
                }
                if (!object.isNull("bid4v")) {
                    placeTwoData.setVol(object.getString("bid4v"));
                }
                TradePositionData placeOneData = new TradePositionData();
                if (!object.isNull("bid5p")) {
                    placeOneData.setPrice(object.getString("bid5p"));
                }
                if (!object.isNull("bid5v")) {
                    placeOneData.setVol(object.getString("bid5v"));
                }
                //卖出价格由大到小排序
                fiveList.add(placeSixData);
                fiveList.add(placeSevenData);
                fiveList.add(placeEightData);
                fiveList.add(placeNineData);
                fiveList.add(placeTenData);
                //买入价格由大到小排序
                fiveList.add(placeFiveData);
                fiveList.add(placeFourData);
                fiveList.add(placeThreeData);
                fiveList.add(placeTwoData);
                fiveList.add(placeOneData);
                detailFiveData.setFiveList(fiveList);
                // detailsList is always set, so when "transaction" is absent the entity gets an
                // empty list, not null.
                List<TradePositionData> detailsList = new ArrayList<TradePositionData>();
                if (!object.isNull("transaction")) {
                    // getJSONArray throws when "transaction" exists but is not an array, and
                    // getJSONObject(i) throws on a non-object element; either failure nulls the
                    // result.
                    JSONArray array = object.getJSONArray("transaction");
                    for (int i = 0; i < array.length(); i++) {
                        TradePositionData data = new TradePositionData();
                        // object is reused for each trade record, so after the loop it no longer
                        // refers to the top-level response.
                        object = array.getJSONObject(i);
                        if (!object.isNull("time")) {
                            data.setTime(object.getString("time"));
                        }
                        if (!object.isNull("price")) {
                            data.setPrice(object.getString("price"));
                        }
                        if (!object.isNull("vol")) {
                            data.setVol(object.getString("vol"));
                        }
                        if (!object.isNull("bs")) {
                            data.setBs(object.getString("bs"));
                        }
                        detailsList.add(data);
                    }
                }
                detailFiveData.setDetailsList(detailsList);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                detailFiveData = null;
            }
        }
        return detailFiveData;
    }

    /**
     * Gson解析
     */
    public static TradeData parseTradeDataWithGson(String result) {
        // Gson maps keys using its own rules for TradeData's declared fields, so whether keys like
        // "nowv" reach the price field depends on that class, not on the mappings in
        // parseTradeData.
        TradeData tradeData = null;
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // If fromJson throws, the assignment never happens and tradeData stays null, so the
            // return value is null on failure without an explicit reset.
            tradeData = gson.fromJson(result, TradeData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return tradeData;
    }

    /**
     * Gson解析五档详情
     */
    public static DetailFiveData parseDetailFiveDataWithGson(String result) {
        DetailFiveData detailFiveData = null;
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // Same pattern as parseTradeDataWithGson: a failure leaves detailFiveData null, and
            // key mapping follows DetailFiveData's declared fields.
            detailFiveData = gson.fromJson(result, DetailFiveData.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return detailFiveData;
    }

    /**
     * 获取买盘文字描述
     */
    public static String getBuyDepthLabel(int num) {
        // Only depths 1, 5 and 10 have labels; any other value, for example 3 or 0, falls to
        // default and returns the empty string.
        String label = "";
        switch (num) {
            case 1:
                label = "买盘";
                break;
            case 5:
                label = "买盘五档";
                break;
            case 10:
                label = "买盘十档";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * 获取卖盘文字描述
     */
    public static String getSellDepthLabel(int num) {
        // Mirrors getBuyDepthLabel: getSellDepthLabel(10) returns "卖盘十档", while an unlisted depth
        // such as 2 returns "".
        String label = "";
        switch (num) {
            case 1:
                label = "卖盘";
                break;
            case 5:
                label = "卖盘五档";
                break;
            case 10:
                label = "卖盘十档";
                break;
            default:
                break;
        }
        return label;
    }
}
