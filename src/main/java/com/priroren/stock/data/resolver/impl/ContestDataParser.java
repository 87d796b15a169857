/*
 * Turns JSON response text into lists of account, closed-trade, pending-order and holding
 * entities. parseContestData reads four top-level summary strings, then fills a map under the keys
 * "account", "clear", "delegate" and "stock" by handing each named array to its list parser. Each
 * section has its own try, so one bad section maps to null while the others are still kept. Each
 * list parser walks its JSONArray and builds one entity per element, but returns null for the
 * whole list if any element fails. The two ByContest methods parse a "data" array of contest
 * groups and key each group's list by its index; all methods are static and share no state.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.AccountData;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestDataParser {
    /**
     * Returns null only when StringUtils.isEmpty reports the input empty. Otherwise the result is
     * a map that may be empty or may hold null values, so callers must check both the map and each
     * value.
     */
    public static Map<String, List<?>> parseContestData(String result, String userID) {
        Map map = null;
        if (!StringUtils.isEmpty(result)) {
            map = new HashMap();
            try {
                JSONObject json = new JSONObject(result);
                // These four getString calls throw when a key is missing, jumping to the outer
                // catch before any section is stored. In that case the caller gets an empty map
                // rather than null.
                String mPrice = json.getString("totalMarketAssets");
                String mCash = json.getString("totalAssets");
                String mPosition = json.getString("position");
                String numberOfTransaction = json.getString("clearStockListTotal");
                try {
                    // The four summary strings read above are not stored as their own entries;
                    // they are copied onto every AccountData the account parser builds.
                    map.put("account", parseAccountList(json.getJSONArray("accountData"), mPrice, mCash, mPosition, numberOfTransaction));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Null is stored explicitly, so the key is still present after a failure;
                    // containsKey alone does not show that the section parsed.
                    map.put("account", null);
                }
                try {
                    map.put("clear", parseClearStockList(json.getJSONArray("clearStockListData")));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    map.put("clear", null);
                }
                try {
                    // Delegate entries get an empty contest name here, and their user id comes
                    // from the caller's userID argument rather than from the JSON.
                    map.put("delegate", parseEntrustList(json.getJSONArray("delegateData"), "", userID));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    map.put("delegate", null);
                }
                try {
                    // Holdings parsed here also get an empty contest name; the ByContest variant
                    // below supplies real names.
                    map.put("stock", parsePositionList(json.getJSONArray("stockListData"), ""));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    map.put("stock", null);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return map;
    }

    /**
     * A null array gives null and an empty array gives an empty list. If any element lacks a key
     * read with getString, the whole call returns null rather than a partial list. The four string
     * arguments are copied unchanged onto every element.
     */
    public static List<AccountData> parseAccountList(JSONArray array, String totalMarketAssets, String totalAssets, String position, String clearStockListTotal) {
        List list = null;
        if (array != null) {
            List accounts = new ArrayList();
            int i = 0;
            // The index only advances after a successful add, and a failing element returns out of
            // the method, so the loop cannot repeat an element or spin.
            while (i < array.length()) {
                try {
                    AccountData data = new AccountData();
                    JSONObject json = array.getJSONObject(i);
                    data.setAccountId(json.getString("AccountID"));
                    data.setAddTime(json.getString("AddTime"));
                    data.setAvgHoldingDay(json.getString("AvgHoldingDay"));
                    data.setBackgroundUrl(json.getString("BackgroundUrl"));
                    data.setBeginDate(json.getString("BeginDate"));
                    data.setContestId(json.getString("ContestID"));
                    data.setContestName(json.getString("ContestName"));
                    data.setEndDate(json.getString("EndDate"));
                    data.setFirstTradeTime(json.getString("FirstTradeTime"));
                    data.setGender(json.getString("Gender"));
                    data.setInitialNetAssets(json.getString("InitialNetAssets"));
                    data.setLastAssets(json.getString("LastAssets"));
                    data.setLastVistTime(json.getString("LastVistTime"));
                    data.setLogoPhotoID(json.getString("LogoPhotoID"));
                    data.setLogoPhotoUrl(json.getString("LogoPhotoUrl"));
                    data.setMobile(json.getString("Mobile"));
                    data.setProfit(json.getString("Profit"));
                    data.setRanked(json.getString("Ranked"));
                    data.setSlogan(json.getString("Slogan"));
                    data.setState(json.getString("State"));
                    data.setStockNumber(json.getString("StockNumber"));
                    data.setTradeNumber(json.getString("TradeNumber"));
                    data.setType(json.getString("Type"));
                    data.setUserId(json.getString("UserID"));
                    data.setUserName(json.getString("UserName"));
                    // The JSON key "WinRatio" feeds the win-rate field, so the key and the setter
                    // name differ.
                    data.setWinRate(json.getString("WinRatio"));
                    data.setTotalMarketAssets(totalMarketAssets);
                    data.setAvaliableAsset(json.getString("AvaliableAsset"));
                    data.setTotalAssets(totalAssets);
                    data.setMonthYield(json.getString("MonthYield"));
                    data.setMonthTradeNumber(json.getString("MonthTradeNumber"));
                    data.setLastTradeTime(json.getString("LastTradeTime"));
                    data.setPosition(position);
                    data.setClearTotal(clearStockListTotal);
                    // isNull is true both for a missing key and for a JSON null. The guarded
                    // fields below are therefore optional and keep whatever default AccountData
                    // gives them.
                    if (!json.isNull("retracement")) {
                        data.setMaxBackValue(json.getString("retracement"));
                    }
                    if (!json.isNull("Yield")) {
                        data.setYieldView(json.getString("Yield"));
                    }
                    if (!json.isNull("TodayProfit")) {
                        data.setDayProfit(json.getString("TodayProfit"));
                    }
                    if (!json.isNull("equity")) {
                        data.setEquity(json.getString("equity"));
                    }
                    if (!json.isNull("yieldUrl")) {
                        data.setYieldUrl(json.getString("yieldUrl"));
                    }
                    if (!json.isNull("title")) {
                        data.setGroupTitle(json.getString("title"));
                    }
                    if (!json.isNull("shareUrl")) {
                        data.setShareUrl(json.getString("shareUrl"));
                    }
                    accounts.add(data);
                    i++;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            list = accounts;
        }
        return list;
    }

    /**
     * Follows the same contract as the account parser: a null array gives null, and one element
     * missing a required key makes the whole result null. The contestName argument is copied onto
     * every PositionStock.
     */
    public static List<PositionStock> parsePositionList(JSONArray array, String contestName) {
        List list = null;
        if (array != null) {
            List stocks = new ArrayList();
            int i = 0;
            while (i < array.length()) {
                try {
                    PositionStock stock = new PositionStock();
                    JSONObject json = array.getJSONObject(i);
                    stock.setAccountId(json.getString("AccountID"));
                    stock.setActionAmount(json.getString("ActionAmount"));
                    // optString returns an empty string for a missing key instead of throwing, so
                    // these course and plan fields can never fail an element.
                    stock.setBtnText(json.optString("BtnText"));
                    stock.setCourseID(json.optString("CourseID"));
                    stock.setCourseType(json.optString("CourseType"));
                    stock.setContestId(json.getString("ContestID"));
                    stock.setFirstTradingTime(json.getString("FirstTradingTime"));
                    stock.setPlanID(json.optString("PlanID"));
                    stock.setPlanInfo(json.optString("PlanInfo"));
                    if (!json.isNull("FloatIncome")) {
                        stock.setFloatIncome(json.getString("FloatIncome"));
                    }
                    // FloatYield and Yield both write the float-yield field, and Yield runs
                    // second, so it wins. For example, FloatYield "1.2" with Yield "3.4" leaves
                    // "3.4"; with only FloatYield "1.2", the value stays "1.2".
                    if (!json.isNull("FloatYield")) {
                        stock.setFloatYield(json.getString("FloatYield"));
                    }
                    if (!json.isNull("Yield")) {
                        stock.setFloatYield(json.getString("Yield"));
                    }
                    stock.setInnerCode(json.getString("InnerCode"));
                    stock.setLastTradingTime(json.getString("LastTradingTime"));
                    stock.setListId(json.getString("ListID"));
                    // MarketTotalPrice is preferred and NowTotalPrice is the fallback. When both
                    // are absent or null, the field stays unset rather than failing the element.
                    if (!json.isNull("MarketTotalPrice")) {
                        stock.setMarketTotalPrice(json.getString("MarketTotalPrice"));
                    } else if (!json.isNull("NowTotalPrice")) {
                        stock.setMarketTotalPrice(json.getString("NowTotalPrice"));
                    }
                    stock.setStockCode(json.getString("StockCode"));
                    stock.setStockName(json.getString("StockName"));
                    if (!json.isNull("Market")) {
                        stock.setStockMarket(json.getString("Market"));
                    }
                    stock.setTotalPrice(json.getString("TotalPrice"));
                    if (!json.isNull("TodaySellAmount")) {
                        stock.setTodaySellAmount(json.getString("TodaySellAmount"));
                    }
                    // Both key spellings are accepted for the per-share cost, and the first one
                    // that is present and non-null is used.
                    if (!json.isNull("UintPrice")) {
                        stock.setPerStockCost(json.getString("UintPrice"));
                    } else if (!json.isNull("UnitPrice")) {
                        stock.setPerStockCost(json.getString("UnitPrice"));
                    }
                    stock.setUserId(json.getString("UserID"));
                    stock.setContestName(contestName);
                    if (!json.isNull("NowUnitPrice")) {
                        stock.setNewPrice(json.getString("NowUnitPrice"));
                    }
                    // IsShow defaults to true when the key is missing or cannot be read as a
                    // boolean.
                    stock.setShow(json.optBoolean("IsShow", true));
                    stocks.add(stock);
                    i++;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            list = stocks;
        }
        return list;
    }

    /**
     * Uses the same all-or-null rule per array as the other list parsers. contestName and userID
     * come from the caller and are set on every EntrustStock, not read from each element.
     */
    public static List<EntrustStock> parseEntrustList(JSONArray array, String contestName, String userID) {
        List list = null;
        if (array != null) {
            List stocks = new ArrayList();
            int i = 0;
            while (i < array.length()) {
                try {
                    EntrustStock stock = new EntrustStock();
                    JSONObject json = array.getJSONObject(i);
                    stock.setAccountID(json.getString("AccountID"));
                    stock.setDelegateAmount(json.getString("DelegateAmount"));
                    stock.setDelegateID(json.getString("DelegateID"));
                    stock.setDelegateState(json.getString("DelegateState"));
                    stock.setDelegateTotalPrice(json.getString("DelegateTotalPrice"));
                    stock.setDelegateType(json.getString("DelegateType"));
                    stock.setDelegateUnitPrice(json.getString("DelegateUnitPrice"));
                    // DelegateTimeView is preferred. If it is absent, DelegateTime becomes
                    // required, and a missing DelegateTime throws and nulls the whole list.
                    if (!json.isNull("DelegateTimeView")) {
                        stock.setDelegateTime(json.getString("DelegateTimeView"));
                    } else {
                        stock.setDelegateTime(json.getString("DelegateTime"));
                    }
                    if (!json.isNull("ExchangeCode")) {
                        stock.setExchangeCode(json.getString("ExchangeCode"));
                    }
                    if (!json.isNull("ExtensionTime")) {
                        stock.setExtensionTime(json.getString("ExtensionTime"));
                    }
                    stock.setStockCode(json.getString("StockCode"));
                    stock.setStockName(json.getString("StockName"));
                    stock.setInnerCode(json.getString("InnerCode"));
                    if (!json.isNull("Market")) {
                        stock.setStockMarket(json.getString("Market"));
                    }
                    stock.setContestName(contestName);
                    stock.setUserId(userID);
                    stocks.add(stock);
                    i++;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            list = stocks;
        }
        return list;
    }

    /**
     * Returns null for null input, for text that is not a JSON object, for a missing
     * clearStockListData array, or when any element fails inside parseClearStockList.
     */
    public static List<ClearStock> parseClearStockJson(String result) {
        List<ClearStock> list = null;
        if (result != null) {
            new ArrayList<ClearStock>();
            try {
                // Reads the same top-level array that parseContestData stores under "clear", so
                // both paths build identical ClearStock lists from the same payload.
                list = parseClearStockList(new JSONObject(result).getJSONArray("clearStockListData"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /**
     * Every field is required except Market, which is guarded by isNull, and the four optString
     * fields at the end. A null array returns null, and any element failure returns null for the
     * whole list.
     */
    public static List<ClearStock> parseClearStockList(JSONArray array) {
        List list = null;
        if (array != null) {
            List stocks = new ArrayList();
            int i = 0;
            while (i < array.length()) {
                try {
                    ClearStock stock = new ClearStock();
                    JSONObject json = array.getJSONObject(i);
                    stock.setAccountID(json.getString("AccountID"));
                    stock.setActionAmount(json.getString("ActionAmount"));
                    stock.setBuyAmountOfSettlement(json.getString("BuyAmountOfSettlement"));
                    stock.setBuyTransactionAmount(json.getString("BuyTransactionAmount"));
                    stock.setClearHistoryID(json.getString("ClearHistoryID"));
                    stock.setFirstTradingTime(json.getString("FirstTradingTime"));
                    stock.setFlag(json.getString("Flag"));
                    stock.setIncome(json.getString("Income"));
                    stock.setInnerCode(json.getString("InnerCode"));
                    stock.setLastTradingTime(json.getString("LastTradingTime"));
                    stock.setListID(json.getString("ListID"));
                    stock.setSellAmountOfSettlement(json.getString("SellAmountOfSettlement"));
                    stock.setSellTransactionAmount(json.getString("SellTransactionAmount"));
                    stock.setStockCode(json.getString("StockCode"));
                    stock.setStockName(json.getString("StockName"));
                    if (!json.isNull("Market")) {
                        stock.setStockMarket(json.getString("Market"));
                    }
                    stock.setTotalPrice(json.getString("TotalPrice"));
                    stock.setYield(json.getString("Yield"));
                    // These four optString reads yield empty strings when their keys are absent,
                    // so a missing value never fails the element.
                    stock.setCourseID(json.optString("CourseID"));
                    stock.setBtnText(json.optString("BtnText"));
                    stock.setPlanID(json.optString("PlanID"));
                    stock.setPlanInfo(json.optString("PlanInfo"));
                    stocks.add(stock);
                    i++;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            list = stocks;
        }
        return list;
    }

    /**
     * Keys are the group's position in "data", so three groups give keys 0, 1 and 2. A group whose
     * Datas holds a bad element maps to null while the other groups are kept. A group missing
     * ContestName or Datas, or a missing "data" array, makes the whole call return null.
     */
    public static Map<Integer, List<EntrustStock>> parseEntrustListByContest(String json, String userId) {
        Map map = null;
        if (!StringUtils.isEmpty(json)) {
            map = new HashMap();
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Each group's ContestName is passed down so that every EntrustStock records
                    // which contest it came from.
                    String conestName = obj.getString("ContestName");
                    map.put(Integer.valueOf(i), parseEntrustList(obj.getJSONArray("Datas"), conestName, userId));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
        // After the try block, map is null only when the input was empty, since parse failures
        // have already returned null inside the catch.
        if (map != null) {
            return map;
        }
        return null;
    }

    /**
     * Mirrors parseEntrustListByContest for holdings without a user id. The keys are group
     * indexes, a bad element nulls only its own group's list, and a structural error nulls the
     * whole map.
     */
    public static Map<Integer, List<PositionStock>> parsePositionListByContest(String json) {
        Map map = null;
        if (!StringUtils.isEmpty(json)) {
            map = new HashMap();
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String conestName = obj.getString("ContestName");
                    // Each group's contest name is handed to parsePositionList, which copies it
                    // onto every PositionStock built for that group.
                    map.put(Integer.valueOf(i), parsePositionList(obj.getJSONArray("Datas"), conestName));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }
        // As in the entrust variant, this branch only separates empty input from parsed input;
        // both paths already yield null on failure.
        if (map != null) {
            return map;
        }
        return null;
    }
}
