/*
 * Converts JSON text from the server into entities for genius rankings, genius trades, home-panel
 * menus and trading-teacher lists, using static methods that share no state. Most parsers build
 * one fresh entity per array element and copy a field only when its key is present and not JSON
 * null, so absent keys leave the entity's own default. Every method catches exceptions, prints
 * them through ThrowableExtension and returns null, an empty map or a partly filled list instead
 * of throwing, so callers must handle those results. parseGeniusPanelMap assembles three
 * independent sections into one map, handing trade items to parseTradeChanceStock and banners to
 * AdBbsJsonParser, while parseHkusGeniusRank leaves field mapping to Gson.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.GeniusMenuData;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.entity.HKUSGeniusRank;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 牛人榜相关模块数据解析器 Package:com.priroren.stock.data.resolver.impl ClassName:GeniusDataResolver */
public class GeniusDataResolver
{

    /** 将JSON数组解析成牛人榜条目列表外加附加标题
     * 
     * @param jsonArr
     * @param title
     * @return */
    public static List<GeniusRankingData> parseRankingArray(JSONArray jsonArr, String title)
    {

        // A null array gives null, while an empty array gives an empty list, so callers can tell
        // missing input from no entries.
        if (null == jsonArr)
        {
            return null;
        }
        // The list is created before the try and returned even after an exception, so a failure at
        // element k returns the k elements already parsed instead of null. Most other list parsers
        // here return null on any failure.
        List<GeniusRankingData> result = new ArrayList<GeniusRankingData>();

        try
        {
            for (int i = 0; i < jsonArr.length(); i++ )
            {
                // getJSONObject throws if the element is not an object, which ends the loop at
                // that point and keeps only the earlier entries.
                JSONObject obj = jsonArr.getJSONObject(i);
                GeniusRankingData rankingData = new GeniusRankingData();
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the setter. The same guard pattern repeats for every field below.
                if (!obj.isNull("AccountID"))
                {
                    rankingData.setAccountID(obj.getString("AccountID"));
                }
                if (!obj.isNull("AddTime"))
                {
                    rankingData.setAddTime(obj.getString("AddTime"));
                }
                if (!obj.isNull("ContestBeginDate"))
                {
                    rankingData.setContestBeginDate(obj.getString("ContestBeginDate"));
                }
                if (!obj.isNull("ContestEndDate"))
                {
                    rankingData.setContestEndDate(obj.getString("ContestEndDate"));
                }
                if (!obj.isNull("ContestID"))
                {
                    rankingData.setContestID(obj.getString("ContestID"));
                }
                if (!obj.isNull("AvgHoldingDay"))
                {
                    rankingData.setAvgHoldingDay(obj.getString("AvgHoldingDay"));
                }
                if (!obj.isNull("ContestName"))
                {
                    rankingData.setContestName(obj.getString("ContestName"));
                }
                if (!obj.isNull("ID"))
                {
                    rankingData.setId(obj.getString("ID"));
                }
                if (!obj.isNull("LogoPhotoUrl"))
                {
                    rankingData.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                }
                if (!obj.isNull("MonthTradeNumber"))
                {
                    rankingData.setMonthTradeNumber(obj.getString("MonthTradeNumber"));
                }
                if (!obj.isNull("MonthYield"))
                {
                    rankingData.setMonthYield(obj.getString("MonthYield"));
                }
                if (!obj.isNull("Ranked"))
                {
                    rankingData.setRanked(obj.getString("Ranked"));
                }
                if (!obj.isNull("TradeNumber"))
                {
                    rankingData.setTradeNumber(obj.getString("TradeNumber"));
                }
                if (!obj.isNull("UserID"))
                {
                    rankingData.setUserID(obj.getString("UserID"));
                }
                if (!obj.isNull("UserName"))
                {
                    rankingData.setUserName(obj.getString("UserName"));
                }
                if (!obj.isNull("WinRatio"))
                {
                    rankingData.setWinRatio(obj.getString("WinRatio"));
                }
                if (!obj.isNull("Yield"))
                {
                    rankingData.setYield(obj.getString("Yield"));
                }
                // The server key StockNumber is stored in the entity's hold-stock-number field, so
                // the JSON and entity names differ here.
                if (!obj.isNull("StockNumber"))
                {
                    rankingData.setHoldStockNum(obj.getString("StockNumber"));
                }
                if (!obj.isNull("YieldTitle"))
                {
                    rankingData.setYieldTitle(obj.getString("YieldTitle"));
                }
                if (!obj.isNull("FirstTradeTime"))
                {
                    rankingData.setFirstTradeTime(obj.getString("FirstTradeTime"));
                }
                if (!obj.isNull("LastTradeTime"))
                {
                    rankingData.setLastTradeTime(obj.getString("LastTradeTime"));
                }
                if (!obj.isNull("AvaliableAsset"))
                {
                    rankingData.setAvaliableAsset(obj.getString("AvaliableAsset"));
                }
                if (!obj.isNull("LastAssets"))
                {
                    rankingData.setLastAssets(obj.getString("LastAssets"));
                }
                if (!obj.isNull("Position"))
                {
                    rankingData.setPosition(obj.getString("Position"));
                }
                if (!obj.isNull("RealRanked"))
                {
                    rankingData.setRealRanked(obj.getString("RealRanked"));
                }
                if (!obj.isNull("OpenState"))
                {
                    rankingData.setOpenState(obj.getString("OpenState"));
                }
                // The key YieldUrl is written through setYeildUrl; a search for the JSON key will
                // not find the setter by the same spelling.
                if (!obj.isNull("YieldUrl"))
                {
                    rankingData.setYeildUrl(obj.getString("YieldUrl"));
                }
                if (!obj.isNull("YieldUrl001"))
                {
                    rankingData.setYieldUrl001(obj.getString("YieldUrl001"));
                }
                if (!obj.isNull("Slogan"))
                {
                    rankingData.setSlogan(obj.getString("Slogan"));
                }
                // Every entry from one call gets the same caller-supplied title, regardless of
                // what the JSON holds.
                rankingData.setTitle(title);
                result.add(rankingData);
            }
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /** 将JSON字符串解析成牛人榜条目列表
     * 
     * @param jsonStr
     * @return */
    public static List<GeniusRankingData> parseRankingJson(String jsonStr)
    {
        // Stays null for an empty string, for text that is not a JSON object, and when the
        // top-level data key is missing or not an array.
        List<GeniusRankingData> list = null;
        if (!StringUtils.isEmpty(jsonStr))
        {
            try
            {
                JSONObject obj = new JSONObject(jsonStr);
                // An empty title is passed because this entry point has no title to attach.
                // Element-level failures inside parseRankingArray still return a partial list, not
                // null.
                list = parseRankingArray(obj.getJSONArray("data"), "");
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /** 解析牛人交易列表, 解析失败时返回null
     * 
     * @param jsonStr
     * @return */
    public static List<TradeChanceStock> parseTradeChanceList(String jsonStr)
    {

        // Assigned only after the whole loop finishes, so one bad element makes the entire call
        // return null rather than a partial list.
        List<TradeChanceStock> list = null;
        if (!StringUtils.isEmpty(jsonStr))
        {
            List<TradeChanceStock> result = new ArrayList<TradeChanceStock>();

            try
            {
                JSONObject obj = new JSONObject(jsonStr);
                //只取牛人交易这一组数据
                JSONArray array0 = obj.getJSONArray("datas");
                for (int i = 0; i < array0.length(); i++ )
                {
                    // parseTradeChanceStock returns null for an item it fails to read, and that
                    // null is added as a list element rather than skipped.
                    result.add(parseTradeChanceStock(array0.getJSONObject(i)));
                }
                list = result;
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /** 解析牛人榜首页数据: "0"为交易列表, "1"为Banner广告, "2"为菜单
     * 
     * @param jsonStr
     * @return */
    public static Map<String, List<?>> parseGeniusPanelMap(String jsonStr)
    {
        // Null only when the input string is empty; any non-empty input yields a map, even if
        // nothing in it could be parsed.
        Map<String, List<?>> map = null;

        if (!StringUtils.isEmpty(jsonStr))
        {
            // The map exists before parsing starts, so text that is not valid JSON returns an
            // empty map with no keys instead of null.
            map = new HashMap<String, List<?>>();
            try
            {
                JSONObject obj = new JSONObject(jsonStr);

                //Step.1 解析牛人榜数据
                try
                {
                    // Each section has its own try, so a failure in one stores null under its key
                    // and the others still parse. For example, a response with datas but no
                    // menudata yields key 0 with a list, key 1 from the banner parser, and key 2
                    // mapped to null.
                    List<TradeChanceStock> list0 = new ArrayList<TradeChanceStock>();
                    JSONArray array0 = obj.getJSONArray("datas");
                    for (int i = 0; i < array0.length(); i++ )
                    {
                        list0.add(parseTradeChanceStock(array0.getJSONObject(i)));
                    }
                    map.put("0", list0);
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                    // The key is still put with a null value, so containsKey reports true and
                    // callers must check the value itself.
                    map.put("0", null);
                }

                //Step.2 解析Banner广告
                try
                {
                    // The banner parser receives the raw string and parses it again on its own,
                    // not the JSONObject already built here.
                    map.put("1", AdBbsJsonParser.parseBannerAdLinks(jsonStr));
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                    map.put("1", null);
                }

                //Step.3 解析菜单数据
                try
                {
                    // Menu section, read from the menudata array; each element becomes one menu
                    // entry.
                    List<GeniusMenuData> list2 = new ArrayList<GeniusMenuData>();

                    JSONArray array1 = obj.getJSONArray("menudata");
                    for (int i = 0; i < array1.length(); i++ )
                    {
                        GeniusMenuData data = new GeniusMenuData();
                        JSONObject itemObj = array1.getJSONObject(i);
                        if (!itemObj.isNull("logo"))
                        {
                            data.setLogoUrl(itemObj.getString("logo"));
                        }
                        if (!itemObj.isNull("text"))
                        {
                            data.setText(itemObj.getString("text"));
                        }
                        if (!itemObj.isNull("type"))
                        {
                            data.setType(itemObj.getString("type"));
                        }
                        if (!itemObj.isNull("targetType"))
                        {
                            data.setTargetType(itemObj.getString("targetType"));
                        }
                        if (!itemObj.isNull("url"))
                        {
                            data.setUrl(itemObj.getString("url"));
                        }
                        // An entry is added even when none of its keys were present, leaving an
                        // empty menu item in the list.
                        list2.add(data);
                    }
                    map.put("2", list2);
                }
                catch (Exception e)
                {
                    ThrowableExtension.printStackTrace(e);
                    map.put("2", null);
                }
            }
            catch (Exception e)
            {
                // Reached only when the outer JSONObject cannot be built, since each section
                // catches its own errors; the map then stays empty.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return map;
    }

    /** 解析牛人交易中的股票实体, 解析失败时返回null
     * 
     * @param obj
     * @return */
    public static TradeChanceStock parseTradeChanceStock(JSONObject obj)
    {
        // Null input returns null without touching the catch block.
        TradeChanceStock stock = null;
        if (null != obj)
        {
            // Fields go into item first and stock is set only after all of them are copied, so any
            // exception returns null rather than a half-filled entity.
            TradeChanceStock item = new TradeChanceStock();

            try
            {
                if (!obj.isNull("headimage"))
                {
                    item.setHeadImg(obj.getString("headimage"));
                }
                if (!obj.isNull("userLogoUrl"))
                {
                    item.setUserLogoUrl(obj.getString("userLogoUrl"));
                }
                if (!obj.isNull("followersMessageType"))
                {
                    // The server key followersMessageType is stored in the entity's follower-type
                    // field.
                    item.setFollowerType(obj.getString("followersMessageType"));
                }
                if (!obj.isNull("InnerCode"))
                {
                    item.setInnerCode(obj.getString("InnerCode"));
                }
                if (!obj.isNull("StockCode"))
                {
                    item.setStockCode(obj.getString("StockCode"));
                }
                if (!obj.isNull("StockName"))
                {
                    item.setStockName(obj.getString("StockName"));
                }
                if (!obj.isNull("Market"))
                {
                    item.setStockMarket(obj.getString("Market"));
                }
                if (!obj.isNull("UserID"))
                {
                    item.setUserId(obj.getString("UserID"));
                }
                if (!obj.isNull("UserName"))
                {
                    item.setUserName(obj.getString("UserName"));
                }
                if (!obj.isNull("AccountID"))
                {
                    item.setAccountID(obj.getString("AccountID"));
                }
                if (!obj.isNull("AddTime"))
                {
                    item.setAddTime(obj.getString("AddTime"));
                }
                if (!obj.isNull("ContestID"))
                {
                    item.setContestId(obj.getString("ContestID"));
                }
                if (!obj.isNull("LogoPhotoUrl"))
                {
                    item.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                }
                if (!obj.isNull("HistoryID"))
                {
                    item.setHistoryId(obj.getString("HistoryID"));
                }
                if (!obj.isNull("WinRatio"))
                {
                    // WinRatio is written to the win-rate field, while the separate winningrate
                    // key below goes to its own field; the two are not merged.
                    item.setWinRate(obj.getString("WinRatio"));
                }
                if (!obj.isNull("WinRatioTitle"))
                {
                    item.setWinRateTitle(obj.getString("WinRatioTitle"));
                }
                if (!obj.isNull("TransactionUnitPrice"))
                {
                    item.setTransactionUnitPrice(obj.getString("TransactionUnitPrice"));
                }
                if (!obj.isNull("TransactionAmount"))
                {
                    item.setTransactionAmount(obj.getString("TransactionAmount"));
                }
                if (!obj.isNull("TotalPrice"))
                {
                    item.setTotalPrice(obj.getString("TotalPrice"));
                }
                if (!obj.isNull("AmountOfSettlement"))
                {
                    item.setAmountOfSettlement(obj.getString("AmountOfSettlement"));
                }
                if (!obj.isNull("winningrate"))
                {
                    item.setWinningrate(obj.getString("winningrate"));
                }
                if (!obj.isNull("Yield"))
                {
                    item.setYield(obj.getString("Yield"));
                }
                if (!obj.isNull("ClearFlag"))
                {
                    item.setClearFlag(obj.getString("ClearFlag"));
                }
                if (!obj.isNull("MonthYield"))
                {
                    item.setMonthYield(obj.getString("MonthYield"));
                }
                if (!obj.isNull("MonthYieldTitle"))
                {
                    item.setMonthYieldTitle(obj.getString("MonthYieldTitle"));
                }
                if (!obj.isNull("Message"))
                {
                    item.setMessage(obj.getString("Message"));
                }
                if (!obj.isNull("Message0"))
                {
                    item.setMessage0(obj.getString("Message0"));
                }
                if (!obj.isNull("Message1"))
                {
                    item.setMessage1(obj.getString("Message1"));
                }
                stock = item;
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return stock;
    }

    /** 解析牛人用户列表, 解析失败时返回null
     * 
     * @param jsonStr
     * @return */
    public static List<GeniusRankingData> parseUserRankingList(String jsonStr)
    {
        // Same contract as the other list parsers: null for empty input or any failure, otherwise
        // a list with one entry per element of data.
        List<GeniusRankingData> list = null;
        if (!StringUtils.isEmpty(jsonStr))
        {
            List<GeniusRankingData> result = new ArrayList<GeniusRankingData>();

            try
            {
                JSONObject obj = new JSONObject(jsonStr);
                JSONArray array = obj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++ )
                {
                    GeniusRankingData data = new GeniusRankingData();
                    JSONObject itemObj = array.getJSONObject(i);
                    // These twelve fields are read without an isNull guard, so an element missing
                    // any of them throws, and because list is assigned only at the end, the whole
                    // call returns null.
                    data.setUserID(itemObj.getString("UserID"));
                    data.setAccountID(itemObj.getString("AccountID"));
                    data.setUserName(itemObj.getString("UserName"));
                    data.setYield(itemObj.getString("Yield"));
                    data.setLogoPhotoUrl(itemObj.getString("LogoPhotoUrl"));
                    data.setYieldTitle(itemObj.getString("YieldTitle"));
                    data.setMonthYield(itemObj.getString("MonthYield"));
                    data.setMonthYieldTitle(itemObj.getString("MonthYieldTitle"));
                    data.setWinRatio(itemObj.getString("WinRatio"));
                    data.setWinRatioTitle(itemObj.getString("WinRatioTitle"));
                    data.setPosition(itemObj.getString("Position"));
                    data.setPositionTitle(itemObj.getString("PositionTitle"));
                    // Fields from here on are optional and are left unset when the key is absent
                    // or null.
                    if (!itemObj.isNull("IsFollowed"))
                    {
                        data.setIsFollowed(itemObj.getString("IsFollowed"));
                    }
                    //牛人系数和牛人系数说明
                    if (!itemObj.isNull("MYieldTitle"))
                    {
                        data.setmYieldTitle(itemObj.getString("MYieldTitle"));
                    }
                    if (!itemObj.isNull("MYield"))
                    {
                        data.setmYield(itemObj.getString("MYield"));
                    }
                    result.add(data);
                }
                // Reached only when every element parsed, so the list is all or nothing.
                list = result;
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /** 解析炒股老师列表, 解析失败时返回null
     * 
     * @param jsonStr
     * @return */
    public static List<StockGeniusData> parseStockGeniusList(String jsonStr)
    {
        List<StockGeniusData> list = null;
        if (!StringUtils.isEmpty(jsonStr))
        {
            List<StockGeniusData> result = new ArrayList<StockGeniusData>();

            try
            {
                JSONObject obj = new JSONObject(jsonStr);
                // This response uses the datas key, unlike the user ranking list, which reads
                // data.
                JSONArray array = obj.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++ )
                {
                    StockGeniusData data = new StockGeniusData();

                    JSONObject itemObj = array.getJSONObject(i);
                    if (!itemObj.isNull("AddTime"))
                    {
                        data.setAddTime(itemObj.getString("AddTime"));
                    }
                    if (!itemObj.isNull("ListID"))
                    {
                        data.setListId(itemObj.getString("ListID"));
                    }
                    if (!itemObj.isNull("MonthYield"))
                    {
                        data.setMonthYield(itemObj.getString("MonthYield"));
                    }
                    if (!itemObj.isNull("WinRatio"))
                    {
                        data.setWinRatio(itemObj.getString("WinRatio"));
                    }
                    if (!itemObj.isNull("ClearFlag"))
                    {
                        data.setClearFlag(itemObj.getString("ClearFlag"));
                    }
                    if (!itemObj.isNull("CreateFlag"))
                    {
                        data.setCreateFlag(itemObj.getString("CreateFlag"));
                    }
                    if (!itemObj.isNull("ListActionAmount"))
                    {
                        data.setListActionAmount(itemObj.getString("ListActionAmount"));
                    }
                    if (!itemObj.isNull("Position"))
                    {
                        data.setPosition(itemObj.getString("Position"));
                    }
                    if (!itemObj.isNull("TransactionAmount"))
                    {
                        data.setTransactionAmount(itemObj.getString("TransactionAmount"));
                    }
                    if (!itemObj.isNull("TransactionUnitPrice"))
                    {
                        data.setTransactionUnitPrice(itemObj.getString("TransactionUnitPrice"));
                    }
                    // UnitPrice and TransactionUnitPrice are separate keys copied into separate
                    // fields.
                    if (!itemObj.isNull("UnitPrice"))
                    {
                        data.setUnitPrice(itemObj.getString("UnitPrice"));
                    }
                    if (!itemObj.isNull("Type"))
                    {
                        data.setType(itemObj.getString("Type"));
                    }
                    if (!itemObj.isNull("TypeText"))
                    {
                        data.setTypeText(itemObj.getString("TypeText"));
                    }
                    if (!itemObj.isNull("UserID"))
                    {
                        data.setUserId(itemObj.getString("UserID"));
                    }
                    if (!itemObj.isNull("UserName"))
                    {
                        data.setUserName(itemObj.getString("UserName"));
                    }
                    if (!itemObj.isNull("UserLogo"))
                    {
                        data.setUserLogo(itemObj.getString("UserLogo"));
                    }
                    if (!itemObj.isNull("InnerCode"))
                    {
                        data.setInnerCode(itemObj.getString("InnerCode"));
                    }
                    if (!itemObj.isNull("StockCode"))
                    {
                        data.setStockCode(itemObj.getString("StockCode"));
                    }
                    if (!itemObj.isNull("StockName"))
                    {
                        data.setStockName(itemObj.getString("StockName"));
                    }
                    // The server key Market is stored in the entity's stock-market field.
                    if (!itemObj.isNull("Market"))
                    {
                        data.setStockMarket(itemObj.getString("Market"));
                    }
                    result.add(data);
                }
                // All or nothing, as in the other list parsers: any failed element leaves list
                // null.
                list = result;
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /** 将JSON字符串解析为港美股牛人榜实体类
     * 
     * @param jsonStr
     * @return */
    public static HKUSGeniusRank parseHkusGeniusRank(String jsonStr)
    {
        // Stays null for empty input or when Gson throws on malformed JSON or a type mismatch.
        HKUSGeniusRank rank = null;

        if (!StringUtils.isEmpty(jsonStr))
        {
            try
            {
                Gson gson = new Gson();
                // Gson matches JSON keys to the entity's fields by name, so renaming a field in
                // HKUSGeniusRank changes which key it reads.
                rank = gson.fromJson(jsonStr, HKUSGeniusRank.class);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return rank;
    }
}
