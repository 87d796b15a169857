/*
 * Converts JSON response text from the stock and fund endpoints into the app's entity objects,
 * with one static parse method per response shape, all built on org.json. Each public method first
 * turns away null input (or, via StringUtils.isEmpty, empty input) by returning null. It then
 * creates its result up front and fills it field by field, mostly testing isNull first so that
 * absent or JSON-null keys leave the entity's defaults. Parse failures are caught inside each
 * public method and the stack trace is printed; most then return whatever was filled before the
 * error, while parseFinanceData alone returns null. parseFinanceInfo hands repeated sub-structures
 * to private helpers, which read a named key of a given object and throw JSONException back to it;
 * no state is kept between calls.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.F10Data;
import com.priroren.stock.data.entity.FinacialUsData;
import com.priroren.stock.data.entity.FinanceData;
import com.priroren.stock.data.entity.FinanceF10Item;
import com.priroren.stock.data.entity.FinanceF10Response;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.entity.FinanceInfoData;
import com.priroren.stock.data.entity.FinanceInfoDetailData;
import com.priroren.stock.data.entity.FinanceInstitutionalRating;
import com.priroren.stock.data.entity.FundAppearanceData;
import com.priroren.stock.data.entity.FundHistoryValueData;
import com.priroren.stock.data.entity.FundManageData;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.entity.FundPositionData;
import com.priroren.stock.data.entity.FundProfileData;
import com.priroren.stock.data.entity.FundProfilesData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundValueData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.XsbCompanyBrief;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金融档案解析类
 */
public class FinanceJsonParser {

    // 获取部分利润表，资产负债表，现金流量表的数据信息
    public static FinanceData parseFinanceData(String result) {
        // Merges three optional sections, profit, balance and cash, into one FinanceData. Null
        // input returns null here. An empty or malformed string throws in the JSONObject
        // constructor and also ends in null through the catch below, so callers get either the
        // filled object or null.
        if (result == null) {
            return null;
        }
        // One shared result object: the profit and balance sections call several of the same
        // setters, so the order of the sections below decides which value survives.
        FinanceData jsonData = new FinanceData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each section is optional; isNull is true both for an absent key and for an explicit
            // JSON null, so either case leaves the related fields at their defaults.
            if (!jsonObject.isNull("profit")) {
                JSONObject object = jsonObject.getJSONObject("profit");
                if (!object.isNull("date")) {
                    // Each section keeps its own date: profit fills date, balance fills date1 and
                    // cash fills date2, so the three reporting dates never overwrite one another.
                    jsonData.setDate(object.getString("date"));
                }
                // Every value is stored as the string getString returns; this method does no
                // numeric parsing or unit handling.
                if (!object.isNull("valuepershare")) {
                    jsonData.setValuepershare((object.getString("valuepershare")));
                }
                if (!object.isNull("revenues")) {
                    jsonData.setRevenues((object.getString("revenues")));
                }
                if (!object.isNull("operatprofit")) {
                    jsonData.setOperatprofit((object.getString("operatprofit")));
                }
                if (!object.isNull("netprofit")) {
                    jsonData.setNetprofit((object.getString("netprofit")));
                }
                if (!object.isNull("assets")) {
                    jsonData.setAssets((object.getString("assets")));
                }
                if (!object.isNull("totallib")) {
                    // The profit section names its liabilities key totallib, while balance uses
                    // liabilities; both land in the same liabilities field.
                    jsonData.setLiabilities((object.getString("totallib")));
                }
                if (!object.isNull("holdersequity")) {
                    jsonData.setHoldersequity((object.getString("holdersequity")));
                }
            }
            // Balance is parsed after profit, so for assets, liabilities, holdersequity, revenues,
            // netprofit and operatprofit a value present here replaces the profit value. Example:
            // profit revenues "100" and balance revenues "120" leave the revenues field at "120";
            // if balance lacks revenues, "100" stays.
            if (!jsonObject.isNull("balance")) {
                JSONObject object = jsonObject.getJSONObject("balance");
                if (!object.isNull("date")) {
                    jsonData.setDate1(object.getString("date"));
                }
                // earningpershare comes only from this section, just as valuepershare comes only
                // from profit.
                if (!object.isNull("earningpershare")) {
                    jsonData.setEarningpershare(object.getString("earningpershare"));
                }
                if (!object.isNull("assets")) {
                    jsonData.setAssets(object.getString("assets"));
                }
                if (!object.isNull("liabilities")) {
                    jsonData.setLiabilities(object.getString("liabilities"));
                }
                if (!object.isNull("holdersequity")) {
                    jsonData.setHoldersequity(object.getString("holdersequity"));
                }
                if (!object.isNull("revenues")) {
                    jsonData.setRevenues(object.getString("revenues"));
                }
                if (!object.isNull("netprofit")) {
                    jsonData.setNetprofit(object.getString("netprofit"));
                }
                // Here the key operating feeds operatprofit, while in the cash section below the
                // same key name feeds the separate operating field.
                if (!object.isNull("operating")) {
                    jsonData.setOperatprofit(object.getString("operating"));
                }
            }
            // Cash fields do not overlap the other two sections except for the date, which goes to
            // date2.
            if (!jsonObject.isNull("cash")) {
                JSONObject object = jsonObject.getJSONObject("cash");
                if (!object.isNull("date")) {
                    jsonData.setDate2(object.getString("date"));
                }
                if (!object.isNull("operating")) {
                    jsonData.setOperating(object.getString("operating"));
                }
                if (!object.isNull("invest")) {
                    jsonData.setInvest(object.getString("invest"));
                }
                if (!object.isNull("financing")) {
                    jsonData.setFinancing(object.getString("financing"));
                }
            }

        } catch (Exception e) {
            // Any exception, including getJSONObject on a section that is present but not an
            // object, discards the partly filled data and yields null.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return jsonData;
    }

    // 解析返回的json文本信息 基金简况
    public static FundProfilesData parseFundProfiles(String result) {
        // Every key below is read with getString and no isNull guard, so each one is required for
        // a complete result.
        if (result == null) {
            return null;
        }
        // Created before parsing so that a failure still returns this object rather than null.
        FundProfilesData profilesData = new FundProfilesData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The setters run in this order. If a later key is absent, getString throws; the
            // fields already set stay filled and the rest keep their defaults. Example: a response
            // without trustmanager yields an object holding only basicManager.
            profilesData.setBasicManager(jsonObject.getString("basicmanager"));
            profilesData.setTrustManager(jsonObject.getString("trustmanager"));
            profilesData.setTotalShares(jsonObject.getString("totalshares"));
            profilesData.setcShares(jsonObject.getString("currentshares"));
            profilesData.setType(jsonObject.getString("type"));
            profilesData.setSetUpdate(jsonObject.getString("setupdate"));
            profilesData.setYears(jsonObject.getString("years"));
            profilesData.setLocation(jsonObject.getString("location"));
            profilesData.setListingdate(jsonObject.getString("listingdate"));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Never null for non-null input, even when the text is not JSON at all; the object is then
        // simply unfilled.
        return profilesData;
    }

    // 解析返回的json文本信息 基金投资组合
    public static Map<String, List<FundPortfolioData>> parseFundPortfolio(String result) {
        // Builds two display tables in a map: key "1" holds the stock holdings and key "2" the
        // bond holdings, each led by a header row.
        if (result == null) {
            return null;
        }
        // The map is returned even after a failure, so callers must handle a map that lacks "1" or
        // "2".
        Map<String, List<FundPortfolioData>> map = new HashMap<String, List<FundPortfolioData>>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The four top-level keys stockdate, bounddate, stocklist and boundlist are all read
            // before any row is built, so if any one is absent the map comes back empty.
            String sDate = jsonObject.getString("stockdate");
            String bDate = jsonObject.getString("bounddate");
            JSONArray sArray = jsonObject.getJSONArray("stocklist");
            JSONArray bArray = jsonObject.getJSONArray("boundlist");
            // 建立一个持仓股票的集合
            List<FundPortfolioData> aData = new ArrayList<FundPortfolioData>(); // 股票

            for (int i = 0; i < sArray.length(); i++) {
                JSONObject object = sArray.getJSONObject(i);
                FundPortfolioData pData = new FundPortfolioData();
                // Every row carries its section's report date, so any single element tells which
                // snapshot the table belongs to.
                pData.setDate(sDate);
                pData.setInvestcode(object.getString("investcode"));
                pData.setMarkvalue(object.getString("markvalue"));
                pData.setRate(object.getString("rate"));
                aData.add(pData);
            }
            // 在集合中添加第一个标题数据
            FundPortfolioData title = new FundPortfolioData();
            title.setDate(sDate);
            title.setInvestcode("股票名称");
            title.setMarkvalue("市值(人民币)");
            title.setRate("净值占比%");
            // Inserted at index 0 after the data rows are built, so the header always comes first.
            // Example: two stocklist entries give a list of three, with the header at position 0
            // and the entries at 1 and 2 in response order.
            aData.add(0, title);

            // Stored before the bond loop runs, so an error among the bond rows still leaves the
            // stock table in the map.
            map.put("1", aData);

            // 将债券的信息保存到集合中
            List<FundPortfolioData> bData = new ArrayList<FundPortfolioData>(); // 债券
            for (int i = 0; i < bArray.length(); i++) {
                JSONObject object = bArray.getJSONObject(i);
                FundPortfolioData pData = new FundPortfolioData();
                pData.setDate(bDate);
                // Bond rows need the same three keys as stock rows; a row lacking one throws, and
                // the bond table is never stored.
                pData.setInvestcode(object.getString("investcode"));
                pData.setMarkvalue(object.getString("markvalue"));
                pData.setRate(object.getString("rate"));
                bData.add(pData);
            }
            // 在集合中添加第一个标题数据
            FundPortfolioData title1 = new FundPortfolioData();
            title1.setDate(bDate);
            title1.setInvestcode("债券名称");
            title1.setMarkvalue("市值(人民币)");
            title1.setRate("净值占比%");
            // Same header layout as the stock table, differing only in the first column label and
            // in the bond date.
            bData.add(0, title1);

            map.put("2", bData);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    // 解析返回的json文本信息 基金历史净值
    public static List<FundValueData> parseFundValues(String result) {
        // Reads the timedata array into one FundValueData per entry; an absent or null timedata
        // gives an empty list, not null.
        if (result == null) {
            return null;
        }
        // Only JSONException is caught below, so rows added before a failing entry remain in the
        // returned list.
        List<FundValueData> valueList = new ArrayList<FundValueData>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("timedata")) {
                JSONArray valueArray = jsonObject.getJSONArray("timedata");
                for (int i = 0; i < valueArray.length(); i++) {
                    JSONObject valueObject = valueArray.getJSONObject(i);
                    FundValueData value = new FundValueData();
                    // innercode comes from the top-level object, not from the row, so the same
                    // code is copied into every row.
                    if (!jsonObject.isNull("innercode")) {
                        value.setInnercode(jsonObject.getString("innercode"));
                    }
                    if (!valueObject.isNull("date")) {
                        value.setDate(valueObject.getString("date"));
                    }
                    // Each per-row field is optional; a row with none of them still produces an
                    // entry that holds only the shared innercode.
                    if (!valueObject.isNull("wanfenincome")) {
                        value.setWanfenincome(valueObject
                                .getString("wanfenincome"));
                    }
                    if (!valueObject.isNull("sevendayincome")) {
                        value.setSevendayincome(valueObject
                                .getString("sevendayincome"));
                    }
                    if (!valueObject.isNull("pernetvalue")) {
                        value.setPernetvalue(valueObject
                                .getString("pernetvalue"));
                    }
                    if (!valueObject.isNull("totalnetvalue")) {
                        value.setTotalnetvalue(valueObject
                                .getString("totalnetvalue"));
                    }
                    if (!valueObject.isNull("risingrate")) {
                        value.setRisingrate(valueObject
                                .getString("risingrate"));
                    }
                    // Rows are appended in response order; nothing here sorts them by date.
                    valueList.add(value);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return valueList;
    }

    // 解析返回的json文本信息 公司概要
    public static XsbCompanyBrief parseCompanyBrief(String result) {
        // Builds the company summary: four scalar fields plus nested financial sections, each with
        // its own key-value rows.
        if (result == null) {
            return null;
        }

        // Returned even after a parse error, keeping whatever scalar fields were set before it.
        XsbCompanyBrief brief = new XsbCompanyBrief();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("comabbr")) {
                brief.setComabbr(jsonObject.getString("comabbr"));
            }
            if (!jsonObject.isNull("listingdate")) {
                brief.setListingdate(jsonObject.getString("listingdate"));
            }
            if (!jsonObject.isNull("groups")) {
                brief.setGroups(jsonObject.getString("groups"));
            }
            if (!jsonObject.isNull("reportdate")) {
                brief.setReportdate(jsonObject.getString("reportdate"));
            }
            // list集合的处理
            if (!jsonObject.isNull("financialdata")) {
                // The list is attached to brief only after the loop completes, so one bad entry
                // leaves financialList unset while the scalar fields above survive.
                List<XsbCompanyBrief.Financial> financialList = new ArrayList<XsbCompanyBrief.Financial>();
                JSONArray valueArray = jsonObject.getJSONArray("financialdata");

                for (int i = 0; i < valueArray.length(); i++) {
                    // The qualified brief.new form creates these inner-class instances bound to
                    // this brief object, which is why brief is needed before the loop.
                    XsbCompanyBrief.Financial financial = brief.new Financial();
                    JSONObject valueObject = valueArray.getJSONObject(i);
                    // title is read without an isNull check, so an entry lacking it throws and
                    // ends parsing of the whole financial list.
                    financial.setTitle(valueObject.getString("title")); // 标题
                    // A section without a value array gets no key-value list at all, so readers of
                    // its list should expect the entity default there.
                    if (!valueObject.isNull("value")) {
                        List<XsbCompanyBrief.KeyValue> keyValueList = new ArrayList<XsbCompanyBrief.KeyValue>();
                        JSONArray valueArray1 = valueObject
                                .getJSONArray("value");
                        for (int j = 0; j < valueArray1.length(); j++) {
                            JSONObject valueObject2 = valueArray1
                                    .getJSONObject(j);
                            XsbCompanyBrief.KeyValue keyValue = brief.new KeyValue();
                            if (!valueObject2.isNull("key")) {
                                keyValue.setKey(valueObject2.getString("key"));
                            }
                            if (!valueObject2.isNull("value")) {
                                keyValue.setValue(valueObject2
                                        .getString("value"));
                            }
                            // Pairs are added even when both key and value are absent, so the row
                            // count matches the JSON array length.
                            keyValueList.add(keyValue);
                        }
                        financial.setList(keyValueList);
                    }
                    financialList.add(financial);
                }
                brief.setFinancialList(financialList);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return brief;
    }

    // 解析key-value 文本信息
    public static List<KeyValueData> parseKeyValueList(String result) {
        // Null input, or input StringUtils.isEmpty reports empty, returns null before any parsing.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Starts as null and is only created once the value array is found, so callers can tell an
        // absent value key (null) from an empty array (empty list).
        List<KeyValueData> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("value")) {
                JSONArray array = jsonObject.getJSONArray("value");
                list = new ArrayList<KeyValueData>();
                for (int i = 0; i < array.length(); i++) {
                    KeyValueData data = new KeyValueData();
                    JSONObject object = array.getJSONObject(i);
                    if (!object.isNull("key")) {
                        data.setKey(object.getString("key"));
                    }
                    if (!object.isNull("value")) {
                        data.setValue(object.getString("value"));
                    }
                    // Added as soon as it is built, so a later failing element leaves the earlier
                    // pairs in the returned list.
                    list.add(data);
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    // 解析股票列表信息
    public static List<StockDataContext> parseStockList(String result) {
        // Parses the list array into light stock rows; as above, an absent list gives null and an
        // empty array gives an empty list.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        List<StockDataContext> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("list")) {
                list = new ArrayList<StockDataContext>();
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    StockDataContext stock = new StockDataContext();
                    JSONObject object = array.getJSONObject(i);
                    if (!object.isNull("innercode")) {
                        stock.setInnerCode(object.getString("innercode"));
                    }
                    if (!object.isNull("stockcode")) {
                        stock.setStockCode(object.getString("stockcode"));
                    }
                    if (!object.isNull("stockabbr")) {
                        // Field names differ from the JSON keys: stockabbr becomes the stock name,
                        // nowv the latest price and updownrate the change rate.
                        stock.setStockName(object.getString("stockabbr"));
                    }
                    if (!object.isNull("nowv")) {
                        stock.setNewPrice(object.getString("nowv"));
                    }
                    if (!object.isNull("updownrate")) {
                        stock.setChangeRate(object.getString("updownrate"));
                    }
                    // market is copied as given into stockMarket; a row without it keeps the
                    // entity default.
                    if (!object.isNull("market")) { // 市场
                        stock.setStockMarket(object.getString("market"));
                    }
                    list.add(stock);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    // 解析美股财务数据信息
    public static List<FinacialUsData> parseUsFinancialList(String result) {
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Same null-versus-empty rule as parseKeyValueList: null until financialdata is found.
        List<FinacialUsData> list = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each financialdata entry becomes one FinacialUsData with its title, datetime and an
            // optional list of key-value rows.
            if (!jsonObject.isNull("financialdata")) {
                JSONArray array = jsonObject.getJSONArray("financialdata");
                list = new ArrayList<FinacialUsData>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FinacialUsData finacialData = new FinacialUsData();
                    if (!object.isNull("title")) {
                        finacialData.setTitle(object.getString("title")); // 标题
                    }
                    if (!object.isNull("datetime")) {
                        finacialData.setDatetime(object.getString("datetime")); // 时间
                    }
                    // Without a value array the entry keeps no values list; with one, every
                    // element yields a KeyValueData even if both of its fields are absent.
                    if (!object.isNull("value")) {
                        JSONArray array2 = object.getJSONArray("value");
                        List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject object2 = array2.getJSONObject(j);
                            KeyValueData keyValue = new KeyValueData();
                            if (!object2.isNull("key")) {
                                keyValue.setKey(object2.getString("key"));
                            }
                            if (!object2.isNull("value")) {
                                keyValue.setValue(object2.getString("value"));
                            }
                            keyValueList.add(keyValue);
                        }
                        finacialData.setValuesList(keyValueList);
                    }
                    list.add(finacialData);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    // 基金简况解析
    public static List<FundProfileData> parseFundProfileList(String result) {
        // Flattens grouped key-value data: each pair inside each group becomes its own
        // FundProfileData, in response order.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // null when the top-level values key is absent, an empty list when it is present but
        // yields no pairs.
        List<FundProfileData> profileList = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("values")) {
                profileList = new ArrayList<FundProfileData>();
                JSONArray array = jsonObject.getJSONArray("values");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A group lacking its own values array adds nothing to the result, not even
                    // its title.
                    if (!object.isNull("values")) {
                        JSONArray array2 = object.getJSONArray("values");
                        for (int j = 0; j < array2.length(); j++) {
                            FundProfileData profileData = new FundProfileData();
                            // Only the first pair of a group carries the group title, which marks
                            // where a new section starts in the flat list. Example: group A with
                            // two pairs and group B with one give three items, titled at indexes 0
                            // and 2 and untitled at 1.
                            if (j == 0 && !object.isNull("title")) {
                                profileData.setTitle(object.getString("title"));
                            }
                            JSONObject object2 = array2.getJSONObject(j);
                            KeyValueData keyValue = new KeyValueData();
                            if (!object2.isNull("key")) {
                                keyValue.setKey(object2.getString("key"));
                            }
                            if (!object2.isNull("value")) {
                                keyValue.setValue(object2.getString("value"));
                            }
                            // color and value1 are optional extras copied onto the same
                            // KeyValueData when present.
                            if (!object2.isNull("color")) {
                                keyValue.setColor(object2.getString("color"));
                            }
                            if (!object2.isNull("value1")) {
                                keyValue.setValue1(object2.getString("value1"));
                            }
                            profileData.setKeyValue(keyValue);
                            profileList.add(profileData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return profileList;
    }

    // 基金定位解析
    public static List<FundPositionData> parseFundPositionList(String result,
                                                               String valueFlag) {
        // valueFlag names the top-level array to read, so one method serves every response that
        // uses this block layout under a different key.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Created up front, so an absent valueFlag array yields an empty list rather than null.
        List<FundPositionData> positionList = new ArrayList<FundPositionData>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull(valueFlag)) {
                JSONArray array = jsonObject.getJSONArray(valueFlag);
                for (int i = 0; i < array.length(); i++) {
                    FundPositionData data = new FundPositionData();
                    JSONObject object = array.getJSONObject(i);
                    // 添加标题数据
                    List<String> headList = new ArrayList<String>();
                    // The head list is attached only when headtitles exists, so a block without it
                    // keeps the entity's default.
                    if (!object.isNull("headtitles")) {
                        JSONArray array2 = object.getJSONArray("headtitles");
                        for (int j = 0; j < array2.length(); j++) {
                            headList.add(array2.getString(j));
                        }
                        data.setHeadList(headList);
                    }
                    // 添加key集合
                    List<String> keyList = new ArrayList<String>();
                    // valuekey fixes the column order: each row below is read by these keys in
                    // this order, so the n-th value of every row lines up with the n-th key.
                    if (!object.isNull("valuekey")) {
                        JSONArray array2 = object.getJSONArray("valuekey");
                        for (int j = 0; j < array2.length(); j++) {
                            keyList.add(array2.getString(j));
                        }
                    }
                    // 添加value集合
                    List<List<String>> itemList = new ArrayList<List<String>>();
                    // Without a valuekey array the key list is empty and every row becomes an
                    // empty list.
                    if (!object.isNull("values")) {
                        JSONArray array2 = object.getJSONArray("values");
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject object2 = array2.getJSONObject(j);
                            List<String> values = new ArrayList<String>();
                            // getString on a key the row lacks throws; the catch then returns only
                            // the blocks finished earlier, because the current block is added
                            // after its rows. Example: keys [name, rate] and a row with name "X"
                            // and rate "1.2" give the row [X, 1.2].
                            for (int k = 0; k < keyList.size(); k++) {
                                String value = new String();
                                value = object2.getString(keyList.get(k));
                                values.add(value);
                            }
                            itemList.add(values);
                        }
                        data.setItemList(itemList);
                    }
                    // A block is added even when it has neither head titles nor rows.
                    positionList.add(data);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return positionList;
    }

    // 基金形象解析
    public static Map<String, Object> parseFundAppearance(String result) {
        // Returns a loosely typed map whose entries appear only for keys present in the JSON:
        // nfundtype as an Integer, fundTypeName as a String, dataList as a List of
        // FundAppearanceData and titleList as a List of String; callers cast by key.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("nfundtype")) {
                // Read with getInt, so a value that cannot be read as an int throws and, through
                // the catch, leaves the map without this and all later entries.
                map.put("nfundtype", jsonObject.getInt("nfundtype"));
            }
            if (!jsonObject.isNull("fundtype")) {
                // The JSON key fundtype is stored under the map key fundTypeName, which is the
                // name callers must look up.
                map.put("fundTypeName", jsonObject.getString("fundtype"));
            }
            if (!jsonObject.isNull("timedata")) {
                List<FundAppearanceData> dataList = new ArrayList<FundAppearanceData>();
                JSONArray array = jsonObject.getJSONArray("timedata");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FundAppearanceData data = new FundAppearanceData();
                    if (!object.isNull("type")) {
                        data.setType(object.getString("type"));
                    }
                    if (!object.isNull("updown")) {
                        data.setUpdown(object.getString("updown"));
                    }
                    if (!object.isNull("rank")) {
                        data.setRank(object.getString("rank"));
                    }
                    if (!object.isNull("frank")) {
                        data.setFrank(object.getString("frank"));
                    }
                    if (!object.isNull("franknum")) {
                        data.setFranknum(object.getString("franknum"));
                    }
                    if (!object.isNull("numerator")) {
                        data.setNumerator(object.getString("numerator"));
                    }
                    if (!object.isNull("denominator")) {
                        data.setDenominator(object.getString("denominator"));
                    }
                    if (!object.isNull("color")) {
                        data.setColor(object.getString("color"));
                    }

                    // Entries keep the response order; any optional field left absent stays at the
                    // entity default.
                    dataList.add(data);
                }
                // The list is put into the map only after all rows parse, so one bad row removes
                // the whole dataList entry.
                map.put("dataList", dataList);
            }

            // titles does not depend on timedata, but it is skipped whenever an earlier step
            // threw.
            if (!jsonObject.isNull("titles")) {
                List<String> titleList = new ArrayList<String>();
                JSONArray titleArray = jsonObject.getJSONArray("titles");
                for (int i = 0; i < titleArray.length(); i++) {
                    titleList.add(titleArray.getString(i));
                }
                map.put("titleList", titleList);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    // 基金历史净值解析
    public static Map<String, Object> parseFundHistoryValue(String result) {
        // Same map layout as parseFundAppearance for dataList and titleList, without the fund type
        // entries.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("timedata")) {
                List<FundHistoryValueData> dataList = new ArrayList<FundHistoryValueData>();
                JSONArray array = jsonObject.getJSONArray("timedata");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FundHistoryValueData data = new FundHistoryValueData();
                    if (!object.isNull("date")) {
                        data.setDate(object.getString("date"));
                    }
                    if (!object.isNull("pernetvalue")) {
                        data.setPernetvalue(object.getString("pernetvalue"));
                    }
                    if (!object.isNull("totalnetvalue")) {
                        data.setTotalnetvalue(object.getString("totalnetvalue"));
                    }
                    // riserate, qiri and wanfen are each optional per row, so one list can hold
                    // rows with any subset of these fields.
                    if (!object.isNull("riserate")) {
                        data.setRiserate(object.getString("riserate"));
                    }
                    if (!object.isNull("qiri")) {
                        data.setQiri(object.getString("qiri"));
                    }
                    if (!object.isNull("wanfen")) {
                        data.setWanfen(object.getString("wanfen"));
                    }
                    dataList.add(data);
                }
                map.put("dataList", dataList);
            }

            if (!jsonObject.isNull("titles")) {
                List<String> titleList = new ArrayList<String>();
                JSONArray titleArray = jsonObject.getJSONArray("titles");
                for (int i = 0; i < titleArray.length(); i++) {
                    titleList.add(titleArray.getString(i));
                }
                map.put("titleList", titleList);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    // 基金经理解析
    public static FundManageData parseFundManage(String result) {
        // Builds one fund's manager summary with status and rate strings plus a short list of
        // related funds.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Returned even if parsing stops partway, holding the fields read so far.
        FundManageData fundManagerData = new FundManageData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Every scalar here is optional and read as a string, so absent keys leave
            // FundManageData defaults.
            if (!jsonObject.isNull("manager")) {
                fundManagerData.setManager(jsonObject.getString("manager"));
            }
            if (!jsonObject.isNull("company")) {
                fundManagerData.setCompany(jsonObject.getString("company"));
            }
            if (!jsonObject.isNull("doc")) {
                fundManagerData.setDoc(jsonObject.getString("doc"));
            }
            if (!jsonObject.isNull("title")) {
                fundManagerData.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("managercount")) {
                fundManagerData
                        .setManagercount(jsonObject.getString("managercount"));
            }
            if (!jsonObject.isNull("shengoustatus")) {
                fundManagerData.setShengoustatus(jsonObject
                        .getString("shengoustatus"));
            }
            if (!jsonObject.isNull("shuhuistatus")) {
                fundManagerData.setShuhuistatus(jsonObject
                        .getString("shuhuistatus"));
            }
            // The discounted and original purchase rates are kept as two separate strings.
            if (!jsonObject.isNull("shengouratediscount")) {
                fundManagerData.setShengouratediscount(jsonObject
                        .getString("shengouratediscount"));
            }
            if (!jsonObject.isNull("shengourateoriginal")) {
                fundManagerData.setShengourateoriginal(jsonObject
                        .getString("shengourateoriginal"));
            }
            // advisetips and tipsurl are stored as given, with no checks on their content.
            if (!jsonObject.isNull("advisetips")) {
                fundManagerData.setAdviseTips(jsonObject
                        .getString("advisetips"));
            }
            if (!jsonObject.isNull("tipsurl")) {
                fundManagerData.setTipsUrl(jsonObject.getString("tipsurl"));
            }
            // Each values entry reuses StockDataContext as a fund row: fundname becomes the stock
            // name, fundcode the stock code and riserate the rise-fall value.
            if (!jsonObject.isNull("values")) {
                List<StockDataContext> fundList = new ArrayList<StockDataContext>();
                JSONArray array = jsonObject.getJSONArray("values");
                for (int i = 0; i < array.length(); i++) {
                    StockDataContext data = new StockDataContext();
                    JSONObject object = array.getJSONObject(i);
                    if (!object.isNull("fundname")) {
                        data.setStockName(object.getString("fundname"));
                    }
                    if (!object.isNull("fundcode")) {
                        data.setStockCode(object.getString("fundcode"));
                    }
                    if (!object.isNull("innercode")) {
                        data.setInnerCode(object.getString("innercode"));
                    }
                    if (!object.isNull("desc")) {
                        data.setDesc(object.getString("desc"));
                    }
                    if (!object.isNull("riserate")) {
                        data.setRiseFall(object.getString("riserate"));
                    }
                    if (!object.isNull("market")) {
                        data.setStockMarket(object.getString("market"));
                    }
                    fundList.add(data);
                }
                // Attached after the loop, so one malformed entry leaves the fund list unset.
                fundManagerData.setTopThreeList(fundList);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fundManagerData;
    }

    // 基金经理解析
    public static List<Map<String, Object>> parseFundManagerList(String result) {
        // Returns one map per values entry. A map may hold fundList (a List of StockDataContext)
        // and manager (a FundManagerData), and it is empty when the entry lacks managerhisinfo.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("values")) {
                JSONArray array = jsonObject.getJSONArray("values");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    // managerinfo is only examined inside this branch, so an entry without fund
                    // history also gets no manager even if managerinfo exists.
                    if (!object.isNull("managerhisinfo")) {
                        List<StockDataContext> fundList = new ArrayList<StockDataContext>();
                        JSONArray array2 = object.getJSONArray("managerhisinfo");
                        for (int j = 0; j < array2.length(); j++) {
                            StockDataContext data = new StockDataContext();
                            JSONObject object2 = array2.getJSONObject(j);
                            if (!object2.isNull("fundname")) {
                                data.setStockName(object2.getString("fundname"));
                            }
                            if (!object2.isNull("timerange")) {
                                // timerange is stored in the date field, and returnValue (camel
                                // case, while managerinfo below uses returnvalue) in the raise
                                // rate; org.json key lookups are case-sensitive.
                                data.setDate(object2.getString("timerange"));
                            }
                            if (!object2.isNull("desc")) {
                                data.setDesc(object2.getString("desc"));
                            }
                            if (!object2.isNull("returnValue")) {
                                data.setRaiseRate(object2
                                        .getString("returnValue"));
                            }
                            if (!object2.isNull("fundcode")) {
                                data.setStockCode(object2.getString("fundcode"));
                            }
                            if (!object2.isNull("innercode")) {
                                data.setInnerCode(object2.getString("innercode"));
                            }
                            if (!object2.isNull("market")) { // 市场：market
                                data.setStockMarket(object2.getString("market"));
                            }
                            fundList.add(data);
                        }
                        map.put("fundList", fundList);
                        // 基金经理数据
                        if (!object.isNull("managerinfo")) {
                            JSONArray array3 = object.getJSONArray("managerinfo");
                            // Only the first managerinfo element is used; an empty array adds no
                            // manager entry.
                            if (array3.length() > 0) {
                                FundManagerData managerData = new FundManagerData();
                                JSONObject object3 = array3.getJSONObject(0);
                                if (!object3.isNull("managername")) {
                                    managerData.setManagername(object3.getString("managername"));
                                }
                                if (!object3.isNull("effectivedate")) {
                                    managerData.setEffectivedate(object3.getString("effectivedate"));
                                }
                                if (!object3.isNull("basicinfo")) {
                                    managerData.setBasicinfo(object3.getString("basicinfo"));
                                }
                                if (!object3.isNull("url")) {
                                    managerData.setUrl(object3.getString("url"));
                                }
                                if (!object3.isNull("point")) {
                                    managerData.setPoint(object3.getString("point"));
                                }
                                if (!object3.isNull("desc")) {
                                    managerData.setDesc(object3.getString("desc"));
                                }
                                if (!object3.isNull("fundcode")) {
                                    managerData.setFundcode(object3.getString("fundcode"));
                                }
                                if (!object3.isNull("buttontext")) {
                                    managerData.setButtonText(object3.getString("buttontext"));
                                }
                                if (!object3.isNull("returndesc")) {
                                    managerData.setReturndesc(object3.getString("returndesc"));
                                }
                                if (!object3.isNull("managerid")) {
                                    managerData.setManagerid(object3.getString("managerid"));
                                }
                                if (!object3.isNull("returnvalue")) {
                                    managerData.setReturnvalue(object3.getString("returnvalue"));
                                }
                                map.put("manager", managerData);
                            }
                        }
                    }
                    // Each entry that parses adds a map, even an empty one, so on success the
                    // indexes of dataList match the values array.
                    dataList.add(map);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dataList;
    }


    // 基金市场 热门指数基金解析
    public static Map<String, Object> parseHotFundList(String result) {
        // Returns fundList (a List of StockDataContext) and, when given, company, a
        // FundManagerData reused to carry the fund company's name, info and link.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("hotlist")) {
                List<StockDataContext> fundList = new ArrayList<StockDataContext>();
                JSONArray array = jsonObject.getJSONArray("hotlist");
                for (int i = 0; i < array.length(); i++) {
                    StockDataContext data = new StockDataContext();
                    JSONObject object2 = array.getJSONObject(i);
                    if (!object2.isNull("fundname")) {
                        data.setStockName(object2.getString("fundname"));
                    }
                    if (!object2.isNull("fundname")) {
                        data.setDate(object2.getString("fundname"));
                    }
                    if (!object2.isNull("value2")) {
                        // value2 is stored as the raise rate and value1 as the latest price.
                        data.setRaiseRate(object2.getString("value2"));
                    }
                    if (!object2.isNull("value1")) {
                        data.setNewPrice(object2.getString("value1"));
                    }
                    if (!object2.isNull("fundcode")) {
                        data.setStockCode(object2.getString("fundcode"));
                    }
                    if (!object2.isNull("innercode")) {
                        data.setInnerCode(object2.getString("innercode"));
                    }
                    if (!object2.isNull("market")) { // 市场 market
                        data.setStockMarket(object2.getString("market"));
                    }
                    if (!object2.isNull("url")) {
                        data.setUrl(object2.getString("url"));
                    }
                    fundList.add(data);
                }
                map.put("fundList", fundList);

                // The company block is only considered when hotlist is present, since it sits
                // inside that branch.
                if (!jsonObject.isNull("company")) {
                    FundManagerData managerData = new FundManagerData();
                    if (!jsonObject.isNull("company")) {
                        // The company name goes into the manager-name field, companyinfo into
                        // basicinfo and the top-level url into url.
                        managerData.setManagername(jsonObject.getString("company"));
                    }
                    if (!jsonObject.isNull("companyinfo")) {
                        managerData.setBasicinfo(jsonObject.getString("companyinfo"));
                    }
                    if (!jsonObject.isNull("url")) {
                        managerData.setUrl(jsonObject.getString("url"));
                    }

                    map.put("company", managerData);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    // 基金 F10 模块信息
    public static List<F10Data> parseF10List(String result) {
        // Parses the F10 module list; the shape of each module's list elements depends on its
        // type.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        List<F10Data> f10List = new ArrayList<F10Data>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    F10Data data = new F10Data();
                    if (!object.isNull("name")) {
                        data.setName(object.getString("name"));
                    }
                    if (!object.isNull("type")) {
                        // type must be set before list is parsed, because the loop below switches
                        // on data.getType().
                        data.setType(object.getInt("type"));
                    }
                    if (!object.isNull("more")) {
                        data.setMore((object.getInt("more")));
                    }
                    if (!object.isNull("title")) {
                        data.setTitle(object.getString("title"));
                    }
                    if (!object.isNull("url")) {
                        data.setUrl(object.getString("url"));
                    }
                    if (!object.isNull("keepleft")) {
                        data.setKeepleft(object.getInt("keepleft"));
                    }
                    // list holds mixed element types in a List of Object: type 1 gives
                    // FundTableData, types 2 and 200 give a List of String, and any other type
                    // leaves the list empty though it is still set.
                    if (!object.isNull("list")) {
                        JSONArray array2 = object.getJSONArray("list");
                        List<Object> list = new ArrayList<Object>();
                        for (int j = 0; j < array2.length(); j++) {
                            if (data.getType() == 1) {
                                // In type 1 each element is an object with name and val; an
                                // element that is not an object throws.
                                JSONObject object2 = array2.getJSONObject(j);
                                FundTableData fundTableData = new FundTableData();

                                if (!object2.isNull("name")) {
                                    fundTableData.setName(object2
                                            .getString("name"));
                                }
                                if (!object2.isNull("val")) {
                                    fundTableData.setVal(object2
                                            .getString("val"));
                                }
                                list.add(fundTableData);

                            } else if (data.getType() == 2) {
                                // Types 2 and 200 expect each element to be a bare array of
                                // strings, one table row each. Example: [["a","b"],["c","d"]]
                                // gives two rows of two cells.
                                JSONArray array3 = array2.getJSONArray(j);
                                List<String> list3 = new ArrayList<String>();
                                for (int k = 0; k < array3.length(); k++) {
                                    list3.add(array3.getString(k));
                                }
                                list.add(list3);

                            } else if (data.getType() == 200) {
                                JSONArray array3 = array2.getJSONArray(j);
                                List<String> list3 = new ArrayList<String>();
                                for (int k = 0; k < array3.length(); k++) {
                                    list3.add(array3.getString(k));
                                }
                                list.add(list3);

                            }
                        }
                        data.setList(list);

                    }
                    // Modules are added in response order; a failing module and all later ones are
                    // dropped, and earlier ones are kept.
                    f10List.add(data);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return f10List;
    }

    // 个股 F10 各模块信息解析
    public static FinanceInfoData parseFinanceInfo(String result) {
        // Parses the stock F10 page: top-level paging fields plus up to ten optional sections,
        // each into its own FinanceInfoDetailData.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Returned after a JSONException too. Sections parsed before the failure stay attached and
        // later ones are absent, since each section is stored only at its end and one catch wraps
        // them all.
        FinanceInfoData financeInfoData = new FinanceInfoData();

        try {
            JSONObject jsonObject = new JSONObject(result);

            if (!jsonObject.isNull("innercode")) {
                // innercode is read as an int here, while the other parsers in this class keep it
                // as a string.
                financeInfoData.setInnercode(jsonObject.getInt("innercode"));
            }
            if (!jsonObject.isNull("more")) {
                financeInfoData.setMore(jsonObject.getInt("more"));
            }
            if (!jsonObject.isNull("page")) {
                financeInfoData.setPage(jsonObject.getInt("page"));
            }
            if (!jsonObject.isNull("pagesize")) {
                financeInfoData.setPagesize(jsonObject.getInt("pagesize"));
            }
            // 关键指标
            if (!jsonObject.isNull("keyindicator")) {
                // getJSONObject throws if keyindicator is present but not an object, which ends
                // the whole parse at this point.
                JSONObject keyindicator = jsonObject.getJSONObject("keyindicator");
                FinanceInfoDetailData keyindicatorBean = new FinanceInfoDetailData();

                if (!keyindicator.isNull("tradingcode")) {
                    keyindicatorBean.setTradingcode(keyindicator
                            .getString("tradingcode"));
                }
                if (!keyindicator.isNull("stockname")) {
                    keyindicatorBean.setStockname(keyindicator.getString("stockname"));
                }

                // The key indicator section keeps only the first element of its list;
                // parseKeyIndicatorList also sets the title and currency.
                parseKeyIndicatorList(keyindicator, keyindicatorBean);
                financeInfoData.setKeyindicator(keyindicatorBean);
            }
            // 公司简介
            if (!jsonObject.isNull("combrief")) {
                JSONObject combrief = jsonObject.getJSONObject("combrief");
                FinanceInfoDetailData combriefBean = new FinanceInfoDetailData();
                if (!combrief.isNull("tradingcode")) {
                    combriefBean.setTradingcode(combrief.getString("tradingcode"));
                }
                if (!combrief.isNull("stockname")) {
                    combriefBean.setStockname(combrief.getString("stockname"));
                }

                // The company brief is a flat key/val table read by parseTableList.
                parseTableList(combrief, combriefBean);
                financeInfoData.setCombrief(combriefBean);
            }
            // 主营板块
            if (!jsonObject.isNull("mainsector")) {
                JSONObject mainsector = jsonObject.getJSONObject("mainsector");
                FinanceInfoDetailData mainsectorBean = new FinanceInfoDetailData();
                if (!mainsector.isNull("tradingcode")) {
                    mainsectorBean.setTradingcode(mainsector.getString("tradingcode"));
                }
                if (!mainsector.isNull("stockname")) {
                    mainsectorBean.setStockname(mainsector.getString("stockname"));
                }
                // The title is set before parseTableList runs; the helper only sets the list, so
                // the title is kept.
                if (!mainsector.isNull("title")) {
                    mainsectorBean.setTitle(mainsector.getString("title"));
                }

                parseTableList(mainsector, mainsectorBean);
                financeInfoData.setMainsector(mainsectorBean);
            }
            // 家数预测
            if (!jsonObject.isNull("predicinfo")) {
                JSONObject predicinfo = jsonObject.getJSONObject("predicinfo");
                FinanceInfoDetailData predicinfoBean = new FinanceInfoDetailData();
                if (!predicinfo.isNull("tradingcode")) {
                    predicinfoBean.setTradingcode(predicinfo
                            .getString("tradingcode"));
                }
                if (!predicinfo.isNull("stockname")) {
                    predicinfoBean.setStockname(predicinfo
                            .getString("stockname"));
                }
                if (!predicinfo.isNull("title")) {
                    predicinfoBean.setTitle(predicinfo.getString("title"));
                }
                // Target high, low and average, the current value nowv and the count num are all
                // kept as strings; this section has no table.
                if (!predicinfo.isNull("targethigh")) {
                    predicinfoBean.setTargethigh(predicinfo
                            .getString("targethigh"));
                }
                if (!predicinfo.isNull("targetlow")) {
                    predicinfoBean.setTargetlow(predicinfo
                            .getString("targetlow"));
                }
                if (!predicinfo.isNull("targetavg")) {
                    predicinfoBean.setTargetavg(predicinfo
                            .getString("targetavg"));
                }
                if (!predicinfo.isNull("nowv")) {
                    predicinfoBean.setNowv(predicinfo.getString("nowv"));
                }
                if (!predicinfo.isNull("num")) {
                    predicinfoBean.setNum(predicinfo.getString("num"));
                }

                financeInfoData.setPredicinfo(predicinfoBean);
            }
            // 主要股东动态
            if (!jsonObject.isNull("mainholder")) {
                JSONObject mainholder = jsonObject.getJSONObject("mainholder");
                FinanceInfoDetailData holderBean = new FinanceInfoDetailData();
                if (!mainholder.isNull("tradingcode")) {
                    holderBean.setTradingcode(mainholder
                            .getString("tradingcode"));
                }
                if (!mainholder.isNull("stockname")) {
                    holderBean.setStockname(mainholder.getString("stockname"));
                }
                // totalshare and mainholder are scalar strings; the key mainholder names both the
                // section and a field inside it.
                if (!mainholder.isNull("totalshare")) {
                    holderBean.setTotalshare(mainholder
                            .getString("totalshare"));
                }
                if (!mainholder.isNull("mainholder")) {
                    holderBean.setMainholder(mainholder
                            .getString("mainholder"));
                }

                // The main holder section carries two tables: list as key/val rows and
                // MainHolderList as rows of plain strings.
                parseTableList(mainholder, holderBean);

                List<List<String>> MainHolderList = parseStringTable(mainholder, "MainHolderList");
                // parseStringTable returns an empty list rather than null when the key is absent;
                // the StringUtils.isEmpty guard decides whether such a table is stored.
                if (!StringUtils.isEmpty(MainHolderList)) {
                    holderBean.setMainHolderList(MainHolderList);
                }

                financeInfoData.setMainholder(holderBean);
            }
            // 高管持股
            if (!jsonObject.isNull("senior")) {
                JSONObject senior = jsonObject.getJSONObject("senior");
                FinanceInfoDetailData seniorBean = new FinanceInfoDetailData();
                if (!senior.isNull("tradingcode")) {
                    seniorBean.setTradingcode(senior.getString("tradingcode"));
                }
                if (!senior.isNull("stockname")) {
                    seniorBean.setStockname(senior.getString("stockname"));
                }
                if (!senior.isNull("title")) {
                    seniorBean.setTitle(senior.getString("title"));
                }
                // page and pagesize are read with getInt, so values that cannot be read as ints
                // throw and drop this and all later sections.
                if (!senior.isNull("page")) {
                    seniorBean.setPage(senior.getInt("page"));
                }
                if (!senior.isNull("pagesize")) {
                    seniorBean.setPagesize(senior.getInt("pagesize"));
                }
                if (!senior.isNull("type")) {
                    seniorBean.setType(senior.getInt("type"));
                }

                // senior, sharechange and bonuslist share one layout: a title, paging fields, a
                // type and a list of string rows stored through setListString.
                List<List<String>> list = parseStringTable(senior, "list");
                if (!StringUtils.isEmpty(list)) {
                    seniorBean.setListString(list);
                }
                financeInfoData.setSenior(seniorBean);
            }
            // 股本变动
            if (!jsonObject.isNull("sharechange")) {
                JSONObject sharechange = jsonObject.getJSONObject("sharechange");
                FinanceInfoDetailData sharechangeBean = new FinanceInfoDetailData();
                if (!sharechange.isNull("tradingcode")) {
                    sharechangeBean.setTradingcode(sharechange.getString("tradingcode"));
                }
                if (!sharechange.isNull("stockname")) {
                    sharechangeBean.setStockname(sharechange.getString("stockname"));
                }
                if (!sharechange.isNull("title")) {
                    sharechangeBean.setTitle(sharechange.getString("title"));
                }
                if (!sharechange.isNull("page")) {
                    sharechangeBean.setPage(sharechange.getInt("page"));
                }
                if (!sharechange.isNull("pagesize")) {
                    sharechangeBean.setPagesize(sharechange.getInt("pagesize"));
                }
                if (!sharechange.isNull("type")) {
                    sharechangeBean.setType(sharechange.getInt("type"));
                }

                List<List<String>> list = parseStringTable(sharechange, "list");
                if (!StringUtils.isEmpty(list)) {
                    sharechangeBean.setListString(list);
                }
                financeInfoData.setSharechange(sharechangeBean);
            }
            // 分红送转
            if (!jsonObject.isNull("bonuslist")) {
                JSONObject bonuslist = jsonObject.getJSONObject("bonuslist");
                FinanceInfoDetailData bonuslistBean = new FinanceInfoDetailData();
                if (!bonuslist.isNull("tradingcode")) {
                    bonuslistBean.setTradingcode(bonuslist.getString("tradingcode"));
                }
                if (!bonuslist.isNull("stockname")) {
                    bonuslistBean.setStockname(bonuslist.getString("stockname"));
                }
                if (!bonuslist.isNull("title")) {
                    bonuslistBean.setTitle(bonuslist.getString("title"));
                }
                if (!bonuslist.isNull("page")) {
                    bonuslistBean.setPage(bonuslist.getInt("page"));
                }
                if (!bonuslist.isNull("pagesize")) {
                    bonuslistBean.setPagesize(bonuslist.getInt("pagesize"));
                }
                if (!bonuslist.isNull("type")) {
                    bonuslistBean.setType(bonuslist.getInt("type"));
                }

                List<List<String>> list = parseStringTable(bonuslist, "list");
                if (!StringUtils.isEmpty(list)) {
                    bonuslistBean.setListString(list);
                }
                financeInfoData.setBonuslist(bonuslistBean);
            }
            // 业绩预测
            if (!jsonObject.isNull("forecast")) {
                JSONObject forecast = jsonObject.getJSONObject("forecast");
                FinanceInfoDetailData forecastBean = new FinanceInfoDetailData();
                if (!forecast.isNull("tradingcode")) {
                    forecastBean.setTradingcode(forecast.getString("tradingcode"));
                }
                if (!forecast.isNull("stockname")) {
                    forecastBean.setStockname(forecast.getString("stockname"));
                }
                if (!forecast.isNull("title")) {
                    forecastBean.setTitle(forecast.getString("title"));
                }
                if (!forecast.isNull("page")) {
                    forecastBean.setPage(forecast.getInt("page"));
                }
                if (!forecast.isNull("pagesize")) {
                    forecastBean.setPagesize(forecast.getInt("pagesize"));
                }
                if (!forecast.isNull("type")) {
                    forecastBean.setType(forecast.getInt("type"));
                }
                // forecast adds per-share, current and high/low target values plus a message, but
                // no table.
                if (!forecast.isNull("perval")) {
                    forecastBean.setPerval(forecast.getString("perval"));
                }
                if (!forecast.isNull("nowval")) {
                    forecastBean.setNowval(forecast.getString("nowval"));
                }
                if (!forecast.isNull("hightargetval")) {
                    forecastBean.setHightargetval(forecast.getString("hightargetval"));
                }
                if (!forecast.isNull("lowtargetval")) {
                    forecastBean.setLowtargetval(forecast.getString("lowtargetval"));
                }
                if (!forecast.isNull("message")) {
                    forecastBean.setMessage(forecast.getString("message"));
                }

                financeInfoData.setForecast(forecastBean);
            }
            // 机构评级
            if (!jsonObject.isNull("instituterate")) {
                JSONObject instituteRate = jsonObject.getJSONObject("instituterate");
                FinanceInfoDetailData instituteRateBean = new FinanceInfoDetailData();

                if (!instituteRate.isNull("tradingcode")) {
                    instituteRateBean.setTradingcode(instituteRate.getString("tradingcode"));
                }
                if (!instituteRate.isNull("stockname")) {
                    instituteRateBean.setStockname(instituteRate.getString("stockname"));
                }
                if (!instituteRate.isNull("title")) {
                    instituteRateBean.setTitle(instituteRate.getString("title"));
                }
                if (!instituteRate.isNull("page")) {
                    instituteRateBean.setPage(instituteRate.getInt("page"));
                }
                if (!instituteRate.isNull("pagesize")) {
                    instituteRateBean.setPagesize(instituteRate.getInt("pagesize"));
                }
                if (!instituteRate.isNull("type")) {
                    instituteRateBean.setType(instituteRate.getInt("type"));
                }
                if (!instituteRate.isNull("message")) {
                    instituteRateBean.setMessage(instituteRate.getString("message"));
                }
                // score and unit are stored as strings alongside the message.
                if (!instituteRate.isNull("score")) {
                    instituteRateBean.setScore(instituteRate.getString("score"));
                }
                if (!instituteRate.isNull("unit")) {
                    instituteRateBean.setUnit(instituteRate.getString("unit"));
                }

                // Optional label list; parseStringList returns an empty list when optionlist is
                // absent.
                List<String> optionlist = parseStringList(instituteRate, "optionlist");
                if (!StringUtils.isEmpty(optionlist)) {
                    instituteRateBean.setOptionlist(optionlist);
                }

                // parseInstitutionalRatings also returns an empty list rather than null, so size()
                // needs no null check; only a non-empty list is stored.
                List<FinanceInstitutionalRating> institutionalRatingList = parseInstitutionalRatings(instituteRate, "institutionalRating");
                if (institutionalRatingList.size() > 0) {
                    instituteRateBean.setInstitutionalRating(institutionalRatingList);
                }

                financeInfoData.setInstituterate(instituteRateBean);
            }

        } catch (JSONException e) {
            // Only JSONException is caught; other runtime exceptions propagate to the caller.
            ThrowableExtension.printStackTrace(e);
        }
        return financeInfoData;
    }


    private static List<String> parseStringList(JSONObject json, String name) throws JSONException {
        // Returns the named array as strings, or an empty list when the key is absent or null; a
        // value that is not an array throws to the caller.
        List<String> list = new ArrayList<>();
        if (!json.isNull(name)) {
            JSONArray array = json.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                String data = array.getString(i);
                list.add(data);
            }
        }
        return list;

    }

    private static List<FinanceInstitutionalRating> parseInstitutionalRatings(JSONObject json, String name) throws JSONException {
        // Each rating entry holds an optional date and total plus a required list of
        // rate/targetValue items.
        List<FinanceInstitutionalRating> ratingList = new ArrayList<>();
        if (!json.isNull(name)) {
            JSONArray array = json.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                FinanceInstitutionalRating data = new FinanceInstitutionalRating();
                JSONObject object = array.getJSONObject(i);
                // date and total are optional; total is read as an int.
                if (!object.isNull("date")) {
                    data.setDate(object.getString("date"));
                }
                if (!object.isNull("total")) {
                    data.setTotal(object.getInt("total"));
                }
                // Unlike the fields above, list is read without an isNull check: an entry lacking
                // it throws JSONException, which reaches parseFinanceInfo and drops the
                // instituterate section and every section after it.
                JSONArray array2 = object.getJSONArray("list");
                List<FinanceInstitutionalRating.ListBean> itemList = new ArrayList<>();
                for (int j = 0; j < array2.length(); j++) {
                    FinanceInstitutionalRating.ListBean itemData = new FinanceInstitutionalRating.ListBean();
                    JSONObject object2 = array2.getJSONObject(j);
                    if (!object2.isNull("rate")) {
                        itemData.setRate(object2.getString("rate"));
                    }
                    if (!object2.isNull("targetValue")) {
                        // targetValue is read as an int, while rate stays a string.
                        itemData.setTargetValue(object2.getInt("targetValue"));
                    }
                    itemList.add(itemData);
                }
                data.setList(itemList);
                ratingList.add(data);
            }

        }
        return ratingList;
    }

    // 只解析 list 中的第一项：标题、币种及其键值表
    private static void parseKeyIndicatorList(JSONObject json,
                                              FinanceInfoDetailData keyIndicatorBean) throws JSONException {
        // Reads only list[0]: its title and currency go onto the bean, and its inner list of
        // key/val pairs becomes the bean's table; later elements are ignored.
        if (!json.isNull("list")) {
            JSONArray array = json.getJSONArray("list");
            // An empty list array leaves the bean without title, currency or table.
            if (array.length() > 0) {
                List<FinanceF10TableData> list = new ArrayList<>();
                JSONObject object = array.getJSONObject(0);

                if (!object.isNull("title")) {
                    keyIndicatorBean.setTitle(object.getString("title"));
                }
                if (!object.isNull("currency")) {
                    keyIndicatorBean.setCurrency(object.getString("currency"));
                }

                if (!object.isNull("list")) {
                    JSONArray listArray = object.getJSONArray("list");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject object2 = listArray.getJSONObject(i);
                        FinanceF10TableData data = new FinanceF10TableData();
                        if (!object2.isNull("key")) {
                            data.setKey(object2.getString("key"));
                        }
                        if (!object2.isNull("val")) {
                            data.setVal(object2.getString("val"));
                        }

                        list.add(data);
                    }
                    // The table is set only when the first element has its own list; otherwise the
                    // bean keeps its default list.
                    keyIndicatorBean.setList(list);
                }
            }
        }
    }

    private static void parseTableList(JSONObject json, FinanceInfoDetailData infoDetailData) throws JSONException {
        // Fills the bean's table from a list of key/val objects; when list is absent the bean's
        // list is left untouched.
        if (!json.isNull("list")) {
            JSONArray array = json.getJSONArray("list");
            List<FinanceF10TableData> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FinanceF10TableData data = new FinanceF10TableData();
                if (!object.isNull("key")) {
                    data.setKey(object.getString("key"));
                }
                if (!object.isNull("val")) {
                    data.setVal(object.getString("val"));
                }
                list.add(data);
            }
            // Replaces any list already on the bean, so each bean should get only one call of this
            // helper.
            infoDetailData.setList(list);

        }
    }

    private static List<List<String>> parseStringTable(JSONObject json, String name) throws JSONException {
        // Reads a named array of arrays into rows of strings; an absent key gives an empty list,
        // and any element that is not itself an array throws.
        List<List<String>> list = new ArrayList<>();
        if (!json.isNull(name)) {
            JSONArray array = json.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                List<String> data = new ArrayList<>();
                // Rows may differ in length; each keeps its own cell count.
                JSONArray array2 = array.getJSONArray(i);
                for (int j = 0; j < array2.length(); j++) {
                    data.add(array2.getString(j));
                }
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Parses the generic F10 response: status and info strings plus modules whose list shape
     * depends on their type.
     */
    public static FinanceF10Response parseF10Response(String result) {
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        // Returned even after a failure, holding whatever parsed first; status and info are read
        // before the list, so they survive a bad module.
        FinanceF10Response response = new FinanceF10Response();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("status")) {
                response.setStatus(jsonObject.getString("status"));
            }
            if (!jsonObject.isNull("info")) {
                response.setInfo(jsonObject.getString("info"));
            }
            if (!jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");
                List<FinanceF10Item> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FinanceF10Item item = new FinanceF10Item();
                    if (!object.isNull("name")) {
                        item.setName(object.getString("name"));
                    }
                    if (!object.isNull("type")) {
                        // type is read before list so that the branches below can switch on it.
                        item.setType(object.getInt("type"));
                    }
                    if (!object.isNull("more")) {
                        item.setMore(object.getInt("more"));
                    }
                    if (!object.isNull("url")) {
                        item.setUrl(object.getString("url"));
                    }
                    if (!object.isNull("list")) {
                        JSONArray array2 = object.getJSONArray("list");
                        List<FundTableData> itemList = new ArrayList<>();
                        for (int j = 0; j < array2.length(); j++) {
                            // Type 1 elements are objects with name and val, as in parseF10List.
                            if (item.getType() == 1) {
                                JSONObject itemObject = array2.getJSONObject(j);
                                FundTableData itemData = new FundTableData();
                                if (!itemObject.isNull("name")) {
                                    itemData.setName(itemObject.getString("name"));
                                }
                                if (!itemObject.isNull("val")) {
                                    itemData.setVal(itemObject.getString("val"));
                                }
                                itemList.add(itemData);
                            } else if (item.getType() == 2) {
                                JSONObject itemObject = array2.getJSONObject(j);
                                FundTableData itemData = new FundTableData();
                                if (!itemObject.isNull("row")) {
                                    JSONArray itemArray = itemObject.getJSONArray("row");
                                    List<String> itemDataList = new ArrayList<>();
                                    for (int k = 0; k < itemArray.length(); k++) {
                                        itemDataList.add(itemArray.getString(k));
                                    }
                                    itemData.setRow(itemDataList);
                                }
                                itemList.add(itemData);
                            } else if (item.getType() == 200) {
                                JSONArray itemArray = array2.getJSONArray(j);
                                FundTableData itemData = new FundTableData();
                                List<String> itemDataList = new ArrayList<>();
                                for (int k = 0; k < itemArray.length(); k++) {
                                    itemDataList.add(itemArray.getString(k));
                                }
                                itemData.setRow(itemDataList);
                                itemList.add(itemData);
                            }
                        }
                        // Set whenever list is present, even when no element matched a known type.
                        item.setList(itemList);
                    }
                    list.add(item);
                }
                response.setList(list);
            }
        } catch (Exception e) {
            // Unlike parseFinanceInfo, any Exception is caught here, so runtime errors also end in
            // the partly filled response.
            ThrowableExtension.printStackTrace(e);
        }
        return response;
    }
}
