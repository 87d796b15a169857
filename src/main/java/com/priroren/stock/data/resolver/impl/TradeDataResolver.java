/*
 * Converts raw trade JSON from the server into lists of entity objects using org.json.
 * parseTradeData is the entry point: it reads the top-level object and passes its three arrays to
 * parsePositionBasics, parseHistoryArray and parseEntrustArray. It collects their results in a map
 * under the keys "basic", "history" and "entrust". Each list parser builds one entity per array
 * element and returns null instead of a partial list if any element fails. parseHistoryJson stands
 * apart: it reads a "datas" array and tolerates absent or null fields rather than failing on them.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.entity.PositionBasic;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeDataResolver {
    /**
     * 根据接口，解析网络数据
     *
     * @param jsonString 网络数据
     * @return 解析成功返回<code>Map<key,listData></code>对象，失败返回<code>null</code>
     */
    public static Map<String, List<?>> parseTradeData(String jsonString) {
        // Empty input skips all parsing and falls through to the final return null.
        if (!StringUtils.isEmpty(jsonString)) {
            // Once the top-level object parses, the map always holds all three keys, though any of
            // their values may be null.
            Map<String, List<?>> map = new HashMap<>();
            try {
                // 获取jsonObject对象
                JSONObject jsonObject = new JSONObject(jsonString);
                // Each array is read in its own try, so a missing or non-array "stockListData"
                // leaves only "basic" null while the history and delegate data still parse; the
                // two blocks below work the same way.
                try {
                    JSONArray basicArray = jsonObject.getJSONArray("stockListData");
                    map.put("basic", parsePositionBasics(basicArray));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // getJSONArray throws when the key is absent or not an array; the list parsers
                    // catch their own errors and return null, so this path mainly covers the
                    // lookup.
                    map.put("basic", null);
                }
                
                try {
                    JSONArray historyArray = jsonObject.getJSONArray("historyData");
                    map.put("history", parseHistoryArray(historyArray));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    map.put("history", null);
                }
                
                try {
                    JSONArray delegateArray = jsonObject.getJSONArray("delegateData");
                    map.put("entrust", parseEntrustArray(delegateArray));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    map.put("entrust", null);
                }
                // Example: the input {"historyData":[]} gives basic null, history an empty list
                // and entrust null.
                return map;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }
    
    public static List<PositionBasic> parsePositionBasics(JSONArray basicArray) {
        // A null array returns null rather than an empty list, while an empty array returns an
        // empty list.
        if (basicArray != null) {
            List<PositionBasic> positionBasics = new ArrayList<PositionBasic>();
            try {
                // getString throws when a key is missing, so one element lacking any of these
                // fields aborts the loop, and the method returns null instead of the items parsed
                // so far.
                for (int i = 0; i < basicArray.length(); i++) {
                    JSONObject basicJsonObject = basicArray.getJSONObject(i);
                    PositionBasic positionBasic = new PositionBasic();
                    positionBasic.setAccountId(basicJsonObject.getString("AccountID"));
                    positionBasic.setActionAmount(basicJsonObject.getString("ActionAmount"));
                    positionBasic.setBuyTotal(basicJsonObject.getString("TotalBuyAmount"));
                    positionBasic.setBuyTotalPrice(basicJsonObject.getString("TotalBuy"));
                    positionBasic.setBuyUnitPrice(basicJsonObject.getString("BuyUnitPrice"));
                    positionBasic.setContestId(basicJsonObject.getString("ContestID"));
                    positionBasic.setCycleDays(basicJsonObject.getString("CycleDays"));
                    positionBasic.setFirstTradingTime(basicJsonObject.getString("FirstTradingTime"));
                    positionBasic.setFloatIncome(basicJsonObject.getString("FloatIncome"));
                    positionBasic.setFloatYield(basicJsonObject.getString("FloatYield"));
                    positionBasic.setInnerCode(basicJsonObject.getString("InnerCode"));
                    positionBasic.setLastTradingTime(basicJsonObject.getString("LastTradingTime"));
                    positionBasic.setListID(basicJsonObject.getString("ListID"));
                    positionBasic.setMarketTotalPrice(basicJsonObject.getString("MarketTotalPrice"));
                    positionBasic.setSellTotal(basicJsonObject.getString("TotalSellAmount"));
                    positionBasic.setSellTotalPrice(basicJsonObject.getString("TotalSell"));
                    positionBasic.setStockCode(basicJsonObject.getString("StockCode"));
                    positionBasic.setStockName(basicJsonObject.getString("StockName"));
                    positionBasic.setTodaySellAmount(basicJsonObject.getString("TodaySellAmount"));
                    positionBasic.setTotalPrice(basicJsonObject.getString("TotalPrice"));
                    positionBasic.setUnitMarketPrice(basicJsonObject.getString("UnitMarketPrice"));
                    positionBasic.setUnitPrice(basicJsonObject.getString("UnitPrice"));
                    positionBasic.setUserID(basicJsonObject.getString("UserID"));
                    positionBasic.setUpdown(basicJsonObject.getString("updownrate"));
                    positionBasic.setSellUnitPrice(basicJsonObject.getString("SellUnitPrice"));
                    positionBasic.setPosition(basicJsonObject.getString("Position"));
                    // PositionNum is filled from the same "ActionAmount" key as ActionAmount
                    // above, so both fields hold the same text.
                    positionBasic.setPositionNum(basicJsonObject.getString("ActionAmount"));
                    // optString returns an empty string instead of throwing, so "Market" is the
                    // one key in this block that may be absent besides "IsSHGT".
                    positionBasic.setStockMarket(basicJsonObject.optString("Market"));
                    
                    // When the key is absent or JSON null, IsSHGT keeps whatever value
                    // PositionBasic starts with.
                    if (!basicJsonObject.isNull("IsSHGT")) {
                        positionBasic.setIsSHGT(basicJsonObject.optString("IsSHGT"));
                    }
                    
                    positionBasics.add(positionBasic);
                }
                return positionBasics;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        
        return null;
    }
    
    /**
     * 解析成交的历史数据
     */
    public static List<HistoryData> parseHistoryArray(JSONArray historyArray) {
        // Same contract as parsePositionBasics: a null array gives null, and any element missing
        // one of the ten keys makes the whole result null.
        if (historyArray != null) {
            List<HistoryData> historyDatas = new ArrayList<HistoryData>();
            try {
                // getJSONObject throws if an element is not an object, which also ends in a null
                // result.
                for (int i = 0; i < historyArray.length(); i++) {
                    JSONObject historyJsonObject = historyArray.getJSONObject(i);
                    HistoryData historyData = new HistoryData();
                    historyData.setAddTime(historyJsonObject.getString("AddTime"));
                    historyData.setAmountOfSettlement(historyJsonObject.getString("AmountOfSettlement"));
                    historyData.setClearFlag(historyJsonObject.getString("ClearFlag"));
                    historyData.setFee(historyJsonObject.getString("Fee"));
                    historyData.setHistoryID(historyJsonObject.getString("HistoryID"));
                    historyData.setListId(historyJsonObject.getString("ListID"));
                    historyData.setTotalPrice(historyJsonObject.getString("TotalPrice"));
                    historyData.setTransactionAmount(historyJsonObject.getString("TransactionAmount"));
                    historyData.setTransactionUnitPrice(historyJsonObject.getString("TransactionUnitPrice"));
                    historyData.setType(historyJsonObject.getString("Type"));
                    historyDatas.add(historyData);
                }
                
                return historyDatas;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        
        return null;
    }
    
    /**
     * 解析网络返回的委托数据
     *
     * @param delegateArray 委托的JSONArray
     * @return List<EntrustStock>委托数据<br/>解析失败返回null
     */
    public static List<EntrustStock> parseEntrustArray(JSONArray delegateArray) {
        // A null array returns null; every element must carry all seven delegate keys, otherwise
        // the exception discards the list built so far and null is returned.
        if (delegateArray != null) {
            List<EntrustStock> entrustStock = new ArrayList<EntrustStock>();
            try {
                for (int i = 0; i < delegateArray.length(); i++) {
                    EntrustStock stock = new EntrustStock();
                    JSONObject jsonObject = delegateArray.getJSONObject(i);
                    stock.setDelegateAmount(jsonObject.getString("DelegateAmount"));
                    stock.setDelegateID(jsonObject.getString("DelegateID"));
                    stock.setDelegateTime(jsonObject.getString("DelegateTime"));
                    stock.setDelegateTotalPrice(jsonObject.getString("DelegateTotalPrice"));
                    stock.setDelegateType(jsonObject.getString("DelegateType"));
                    stock.setDelegateUnitPrice(jsonObject.getString("DelegateUnitPrice"));
                    stock.setExtensionTime(jsonObject.getString("ExtensionTime"));
                    entrustStock.add(stock);
                }
                
                return entrustStock;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        
        return null;
    }
    
    /**
     * 解析交易结构数据
     *
     * @param jsonString 传入的json结构
     */
    public static List<HistoryData> parseHistoryJson(String jsonString) {
        // Stays null only when jsonString is null; any other input gets a list, which is replaced
        // by null if parsing fails.
        List<HistoryData> entrustStock = null;
        // Unlike parseTradeData, only null is checked here; an empty string reaches the JSONObject
        // constructor, throws, and returns null through the catch.
        if (jsonString != null) {
            entrustStock = new ArrayList<HistoryData>();
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // A missing "datas" key or a non-array value throws, and the whole call returns
                // null.
                JSONArray arrayObj = jsonObj.getJSONArray("datas");
                
                for (int i = 0; i < arrayObj.length(); i++) {
                    JSONObject obj = arrayObj.getJSONObject(i);
                    HistoryData histo = new HistoryData();
                    
                    // Each field is set only when its key is present and not JSON null, so absent
                    // fields keep HistoryData's defaults instead of failing the element.
                    if (!obj.isNull("AddTime")) {
                        histo.setAddTime(obj.getString("AddTime"));
                    }
                    if (!obj.isNull("AmountOfSettlement")) {
                        histo.setAmountOfSettlement(obj.getString("AmountOfSettlement"));
                    }
                    if (!obj.isNull("ClearFlag")) {
                        histo.setClearFlag(obj.getString("ClearFlag"));
                    }
                    if (!obj.isNull("Fee")) {
                        histo.setFee(obj.getString("Fee"));
                    }
                    if (!obj.isNull("HistoryID")) {
                        histo.setHistoryID(obj.getString("HistoryID"));
                    }
                    if (!obj.isNull("ListID")) {
                        histo.setListId(obj.getString("ListID"));
                    }
                    if (!obj.isNull("TotalPrice")) {
                        histo.setTotalPrice(obj.getString("TotalPrice"));
                    }
                    if (!obj.isNull("TransactionAmount")) {
                        histo.setTransactionAmount(obj.getString("TransactionAmount"));
                    }
                    if (!obj.isNull("TransactionUnitPrice")) {
                        histo.setTransactionUnitPrice(obj.getString("TransactionUnitPrice"));
                    }
                    if (!obj.isNull("Type")) {
                        histo.setType(obj.getString("Type"));
                    }
                    // The delegate keys are read into the same HistoryData object, so elements
                    // carrying delegate fields instead of fill fields still parse into this list.
                    if (!obj.isNull("DelegateAmount")) {
                        histo.setDelegateAmount(obj.getString("DelegateAmount"));
                    }
                    if (!obj.isNull("DelegateID")) {
                        histo.setDelegateID(obj.getString("DelegateID"));
                    }
                    if (!obj.isNull("DelegateUnitPrice")) {
                        histo.setDelegateUnitPrice(obj.getString("DelegateUnitPrice"));
                    }
                    if (!obj.isNull("StateName")) {
                        histo.setStateName(obj.getString("StateName"));
                    }
                    // AddTime can be written up to three times: from "AddTime", then
                    // "HistoryTime", then "DelegateTime", each overwriting the one before.
                    // Example: an object with AddTime "a" and DelegateTime "b" ends with AddTime
                    // "b".
                    if (!obj.isNull("HistoryTime")) {
                        histo.setAddTime(obj.getString("HistoryTime"));
                    }
                    if (!obj.isNull("DelegateTime")) {
                        histo.setAddTime(obj.getString("DelegateTime"));
                    }
                    
                    if (!obj.isNull("InnerCode")) {
                        histo.setInnerCode(obj.getString("InnerCode"));
                    }
                    
                    if (!obj.isNull("StockCode")) {
                        histo.setStockCode(obj.getString("StockCode"));
                    }
                    
                    if (!obj.isNull("StockName")) {
                        histo.setStockName(obj.getString("StockName"));
                    }
                    
                    if (!obj.isNull("Market")) {
                        histo.setStockMarket(obj.getString("Market"));
                    }
                    
                    // Elements are appended in array order; an exception on a later element still
                    // discards the earlier ones, because the catch returns null.
                    entrustStock.add(histo);
                }
                
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
        
        return entrustStock;
    }
}
