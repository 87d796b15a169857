/*
 * Turns server responses for foreign-market trading screens into entity objects. Each public entry
 * that takes a String passes it to ResponseDecoder.decode, then reads the decoded text with
 * org.json (all but parseRiskCalculator) and copies each present, non-null key into a matching
 * setter. parseAccountAll is the widest path: it fills the shared status fields through
 * fillBasicFields and hands nested arrays to the four public JSONArray parsers for DTS, condition,
 * position and entrust rows. The String entries built on org.json swallow parse exceptions, so
 * callers get partly filled objects rather than errors, while the JSONArray parsers and
 * parseRiskCalculator return null on failure. The only shared state is one Gson instance, used by
 * parseRiskCalculator alone.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.util.Log;

import com.google.gson.Gson;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.AccessData;
import com.priroren.stock.data.entity.ConditionStock;
import com.priroren.stock.data.entity.DTSStockData;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.ForeignAccountAllData;
import com.priroren.stock.data.entity.ForeignBuyPageData;
import com.priroren.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.priroren.stock.data.entity.ForeignRecordDetailsData;
import com.priroren.stock.data.entity.ForeignTradeHistoryData;
import com.priroren.stock.data.entity.PositionStock;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradeForeignRiskCaculator;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods; apart from the Gson field no method stores anything in fields between
 * calls, so the order in which the parse methods are called does not matter.
 */
public class ForeignTradeParser {
    /**
     * Built once and reused for every parseRiskCalculator call; Gson maps JSON keys onto
     * TradeForeignRiskCaculator fields by reflection instead of the hand-written setter calls used
     * everywhere else in this class.
     */
    private static Gson gson = new Gson();

    /**
     * 填充基本字段
     */
    private static void fillBasicFields(TradeForeignBasicData data, JSONObject json) {
        // Sets only the three status fields parseAccountAll needs; tradeToken and h5Url, which
        // parseTradeBasic reads, are not handled here. isNull is true both for a missing key and
        // for an explicit JSON null, so absent keys leave the current values of the entity
        // untouched.
        try {
            if (!json.isNull("error_no")) {
                // getInt accepts a number or a numeric string such as "1001"; a non-numeric string
                // throws, and because one catch wraps all three reads, error_info and update are
                // then skipped as well.
                data.setErrorNo(json.getInt("error_no"));
            }

            if (!json.isNull("error_info")) {
                data.setErrorInfo(json.getString("error_info"));
            }

            // The response key update is stored through setAutoRefresh, so this value appears
            // under that name on the entity.
            if (!json.isNull("update")) {
                data.setAutoRefresh(json.getString("update"));
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so parseAccountAll goes on with its own keys
            // even when the status fields could not be read.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 解析交易基础类
     */
    public static TradeForeignBasicData parseTradeBasic(String dataStr) {
        // A ForeignTradeHistoryData is created but exposed only through its TradeForeignBasicData
        // type, so callers see just the base fields; this object is returned even when decoding or
        // parsing fails, so the result is never null.
        TradeForeignBasicData stock = new ForeignTradeHistoryData();

        // There is no empty-input check here, and decoding sits inside the try, so any exception
        // from ResponseDecoder.decode is caught and the still empty object is returned.
        try {
            // 解密
            String decryptStr = ResponseDecoder.decode(dataStr);
            // The decoded text must be a single JSON object; an array or unparsable text throws
            // JSONException and leaves every field unset.
            JSONObject json = new JSONObject(decryptStr);

            if (!json.isNull("error_no")) {
                stock.setErrorNo(json.getInt("error_no"));
            }
            if (!json.isNull("error_info")) {
                stock.setErrorInfo(json.getString("error_info"));
            }
            // Besides the fields fillBasicFields reads, this path also takes tradeToken and h5Url.
            // The reads stop at the first failing getter, so a non-numeric error_no leaves all
            // four later fields unset.
            if (!json.isNull("tradeToken")) {
                stock.setTradeToken(json.getString("tradeToken"));
            }
            if (!json.isNull("update")) {
                stock.setAutoRefresh(json.getString("update"));
            }
            if (!json.isNull("h5Url")) {
                stock.setH5Url(json.getString("h5Url"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Callers must check the error fields themselves, because a parse failure and a response
        // that simply lacks these keys both yield an object with nothing set.
        return stock;
    }

    /**
     * 账户详情
     *
     * @param dataStr 响应数据
     * @return 账户详情
     */
    public static ForeignAccountAllData parseAccountAll(String dataStr) {
        // Null is returned only for empty input; once input is present a fresh object is returned
        // even if its decoded text cannot be parsed, unless decoding itself throws.
        ForeignAccountAllData accountDetailsData = null;
        if (StringUtils.isEmpty(dataStr)) {
            return accountDetailsData;
        }
        accountDetailsData = new ForeignAccountAllData();

        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);

        // Only the length of the decoded text is logged, never its content; a null result logs as
        // length 0 and then throws inside the JSONObject constructor below, where the catch
        // absorbs it.
        Logger.logDebug("TAG", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));
        try {
            JSONObject json = new JSONObject(decryptStr);
            // Status fields go first. fillBasicFields has its own catch, so a malformed error_no
            // cannot abort the account fields that follow.
            fillBasicFields(accountDetailsData, json);
            if (!json.isNull("isFirstTrade")) {
                accountDetailsData.setIsFirstTrade(json.getString("isFirstTrade"));
            }
            if (!json.isNull("executedOrdCount")) {
                // executedOrdCount and hisTradeCount are the only top-level integers here. Every
                // other value, including money amounts and percentages, is kept as the response
                // text, so this parser does no rounding or number formatting.
                accountDetailsData.setExecutedOrdCount(json.getInt("executedOrdCount"));
            }
            if (!json.isNull("profit")) {
                // The keys profit and profitPercent land in the total-profit fields;
                // parsePositionStocks reads the same key names for per-position values.
                accountDetailsData.setTotalProfit(json.getString("profit"));
            }
            if (!json.isNull("profitPercent")) {
                accountDetailsData.setTotalProfitRate(json.getString("profitPercent"));
            }
            if (!json.isNull("buyingPowerTip")) {
                accountDetailsData.setBuyProwerTip(json.getString("buyingPowerTip"));
            }
            if (!json.isNull("liquidityTip")) {
                accountDetailsData.setLiquidityTip(json.getString("liquidityTip"));
            }
            if (!json.isNull("userTip")) {
                accountDetailsData.setUserTip(json.getString("userTip"));
            }
            if (!json.isNull("userTipUrl")) {
                accountDetailsData.setUserTipUrl(json.getString("userTipUrl"));
            }
            if (!json.isNull("hisTradeCount")) {
                accountDetailsData.setHistoryCount(json.getInt("hisTradeCount"));
            }
            if (!json.isNull("accountUrl")) {
                accountDetailsData.setAccountDetailsUrl(json.getString("accountUrl"));
            }
            if (!json.isNull("title")) {
                accountDetailsData.setGroupTitle(json.getString("title"));
            }
            if (!json.isNull("shareUrl")) {
                accountDetailsData.setShareUrl(json.getString("shareUrl"));
            }
            if (!json.isNull("shareTitle")) {
                accountDetailsData.setShareTitle(json.getString("shareTitle"));
            }
            if (!json.isNull("shareText")) {
                accountDetailsData.setShareContent(json.getString("shareText"));
            }
            if (!json.isNull("closemsg")) {
                accountDetailsData.setClosemsg(json.getString("closemsg"));
            }
            if (!json.isNull("safeLevelUrl")) {
                accountDetailsData.setSafeLeveUrl(json.getString("safeLevelUrl"));
            }
            if (!json.isNull("fundStatusUrl")) {
                accountDetailsData.setFundStatusUrl(json.getString("fundStatusUrl"));
            }
            if (!json.isNull("fundtype")) {
                accountDetailsData.setAccountStateType(json.getString("fundtype"));
            }
            if (!json.isNull("fundtypename")) {
                accountDetailsData.setAccountStateName(json.getString("fundtypename"));
            }
            if (!json.isNull("fundtypeurl")) {
                accountDetailsData.setAccountStateUrl(json.getString("fundtypeurl"));
            }

            if (!json.isNull("closetitle")) {
                accountDetailsData.setCloseTitle(json.getString("closetitle"));
            }
            if (!json.isNull("closetitle")) {
                accountDetailsData.setCloseTitle(json.getString("closetitle"));
            }
            // fundAccount, totalValue, marketValue and avaliableAsset are set here from the top
            // level, but the asset object read afterwards can overwrite them. For example, a
            // top-level totalValue of "100" with asset.netValue "120" ends with a total value of
            // "120". The key avaliableAsset must keep this exact spelling for the lookup to match.
            if (!json.isNull("fundAccount")) {
                accountDetailsData.setFundAccount(json.getString("fundAccount"));
            }
            if (!json.isNull("totalValue")) {
                accountDetailsData.setTotalValue(json.getString("totalValue"));
            }
            if (!json.isNull("marketValue")) {
                accountDetailsData.setMarketValue(json.getString("marketValue"));
            }
            if (!json.isNull("avaliableAsset")) {
                accountDetailsData.setAvailableValue(json.getString("avaliableAsset"));
            }

            // todayProfit has no counterpart inside asset, so this top-level key is its only
            // source.
            if (!json.isNull("todayProfit")) {
                accountDetailsData.setTodayProfit(json.getString("todayProfit"));
            }

            /**
             * 资产
             *
             **/
            if (!json.isNull("asset")) {
                // getJSONObject throws if asset is present but is not an object. That jumps to the
                // catch and skips menu and every list after it, because all later blocks share
                // this one try.
                JSONObject assetJson = json.getJSONObject("asset");

                if (!assetJson.isNull("netValue")) {
                    // netValue feeds setTotalValue and availableFund feeds setAvailableValue, the
                    // same setters used for top-level totalValue and avaliableAsset, so the asset
                    // value wins whenever both are present.
                    accountDetailsData.setTotalValue(assetJson.getString("netValue"));
                }
                if (!assetJson.isNull("marketValue")) {
                    accountDetailsData.setMarketValue(assetJson.getString("marketValue"));
                }
                if (!assetJson.isNull("availableFund")) {
                    accountDetailsData.setAvailableValue(assetJson.getString("availableFund"));
                }
                if (!assetJson.isNull("buyingPower")) {
                    // buyingPower and excessLiquidity come only from inside asset; there is no
                    // top-level read for either.
                    accountDetailsData.setBuyingPower(assetJson.getString("buyingPower"));
                }
                if (!assetJson.isNull("excessLiquidity")) {
                    accountDetailsData.setExcessLiquidity(assetJson.getString("excessLiquidity"));
                }
                if (!assetJson.isNull("fundAccount")) {
                    accountDetailsData.setFundAccount(assetJson.getString("fundAccount"));
                }

                if (!assetJson.isNull("currency")) {
                    accountDetailsData.setCurrency(assetJson.getString("currency"));
                }
                if (!assetJson.isNull("amount")) {
                    accountDetailsData.setAmount(assetJson.getString("amount"));
                }
                if (!assetJson.isNull("marketValueCommon")) {
                    accountDetailsData.setMarketValueCommon(assetJson.getString("marketValueCommon"));
                }
                if (!assetJson.isNull("marketValueShort")) {
                    accountDetailsData.setMarketValueShort(assetJson.getString("marketValueShort"));
                }
                if (!assetJson.isNull("IM")) {
                    accountDetailsData.setIM(assetJson.getString("IM"));
                }
                if (!assetJson.isNull("MM")) {
                    accountDetailsData.setMM(assetJson.getString("MM"));
                }
                if (!assetJson.isNull("canWithDraw")) {
                    accountDetailsData.setCanWithDraw(assetJson.getString("canWithDraw"));
                }

                // The title and value keys from 11 to 33 are copied one to one, with no check that
                // each titleNN has its valueNN. A missing key leaves only that field unset, so
                // title12 may be filled while value12 stays empty.
                if (!assetJson.isNull("title11")) {
                    accountDetailsData.setTitle11(assetJson.getString("title11"));
                }
                if (!assetJson.isNull("title12")) {
                    accountDetailsData.setTitle12(assetJson.getString("title12"));
                }
                if (!assetJson.isNull("title13")) {
                    accountDetailsData.setTitle13(assetJson.getString("title13"));
                }

                if (!assetJson.isNull("title21")) {
                    accountDetailsData.setTitle21(assetJson.getString("title21"));
                }
                if (!assetJson.isNull("title22")) {
                    accountDetailsData.setTitle22(assetJson.getString("title22"));
                }
                if (!assetJson.isNull("title23")) {
                    accountDetailsData.setTitle23(assetJson.getString("title23"));
                }

                if (!assetJson.isNull("title31")) {
                    accountDetailsData.setTitle31(assetJson.getString("title31"));
                }
                if (!assetJson.isNull("title32")) {
                    accountDetailsData.setTitle32(assetJson.getString("title32"));
                }
                if (!assetJson.isNull("title33")) {
                    accountDetailsData.setTitle33(assetJson.getString("title33"));
                }

                // Like the titles, the value keys are read with getString, so a numeric JSON value
                // such as 12.5 is stored as the text "12.5".
                if (!assetJson.isNull("value11")) {
                    accountDetailsData.setValue11(assetJson.getString("value11"));
                }
                if (!assetJson.isNull("value12")) {
                    accountDetailsData.setValue12(assetJson.getString("value12"));
                }
                if (!assetJson.isNull("value13")) {
                    accountDetailsData.setValue13(assetJson.getString("value13"));
                }

                if (!assetJson.isNull("value21")) {
                    accountDetailsData.setValue21(assetJson.getString("value21"));
                }
                if (!assetJson.isNull("value22")) {
                    accountDetailsData.setValue22(assetJson.getString("value22"));
                }
                if (!assetJson.isNull("value23")) {
                    accountDetailsData.setValue23(assetJson.getString("value23"));
                }
                if (!assetJson.isNull("value31")) {
                    accountDetailsData.setValue31(assetJson.getString("value31"));
                }
                if (!assetJson.isNull("value32")) {
                    accountDetailsData.setValue32(assetJson.getString("value32"));
                }
                if (!assetJson.isNull("value33")) {
                    accountDetailsData.setValue33(assetJson.getString("value33"));
                }

            }



            /**
             * 菜单
             *
             **/
            if (!json.isNull("menu")) {
                // Only tipUrl, text and imgUrl are read from menu; any other key in that object is
                // ignored.
                JSONObject menuJson = json.getJSONObject("menu");

                if (!menuJson.isNull("tipUrl")) {
                    accountDetailsData.setTipUrl(menuJson.getString("tipUrl"));
                }
                if (!menuJson.isNull("text")) {
                    accountDetailsData.setText(menuJson.getString("text"));
                }
                if (!menuJson.isNull("imgUrl")) {
                    accountDetailsData.setImgUrl(menuJson.getString("imgUrl"));
                }
            }

            /**
             * 持仓列表
             *
             **/
            if (!json.isNull("position")) {
                // parsePositionStocks returns null instead of throwing when any row fails, so
                // setPositionList can receive null even though the key was present. An empty array
                // gives an empty list.
                JSONArray positionListJson = json.getJSONArray("position");
                accountDetailsData.setPositionList(parsePositionStocks(positionListJson));
            }


            /**
             * DTS列表
             *
             **/
            if (!json.isNull("dlplist")) {
                // The response key dlplist feeds setDlplist; a failure inside parseDtsStocks also
                // surfaces as a null list, not as an exception here.
                JSONArray dlplistJson = json.getJSONArray("dlplist");
                accountDetailsData.setDlplist(parseDtsStocks(dlplistJson));
            }


            /**
             * 委托列表
             *
             **/
            if (!json.isNull("order")) {
                // The order rows are parsed as entrust records; as with the other sub-parsers, one
                // bad row turns the whole list into null.
                JSONArray orderListJson = json.getJSONArray("order");
                accountDetailsData.setEntrustList(parseEntrustStocks(orderListJson));
            }

            /**
             * 条件列表
             *
             **/
            if (!json.isNull("conditionList")) {
                // conditionList follows the same rule: an empty array gives an empty list and one
                // failing row gives null.
                JSONArray conditionListJson = json.getJSONArray("conditionList");
                accountDetailsData.setConditionList(parseConditionStocks(conditionListJson));
            }


            /**
             * 页面相关功能列表
             *
             **/
            if (!json.isNull("itemlist")) {
                JSONArray itemlistJson = json.getJSONArray("itemlist");
                // This list is built inline rather than by a helper, so an exception on any item
                // goes to the outer catch. The access list is then left unset, not set to null,
                // and the ad block is skipped too.
                List<AccessData> list = new ArrayList<>();
                for (int i = 0; i < itemlistJson.length(); i++) {
                    AccessData data = new AccessData();
                    JSONObject itemlistObject = itemlistJson.getJSONObject(i);
                    // itemname maps to setName and logourl to setImgUrl. Each element is added
                    // even if all three keys are missing, which gives an AccessData with no
                    // values.
                    if (!itemlistObject.isNull("itemname")) {
                        data.setName(itemlistObject.getString("itemname"));
                    }
                    if (!itemlistObject.isNull("logourl")) {
                        data.setImgUrl(itemlistObject.getString("logourl"));
                    }
                    if (!itemlistObject.isNull("itemurl")) {
                        data.setItemurl(itemlistObject.getString("itemurl"));
                    }
                    list.add(data);
                }
                accountDetailsData.setAccessList(list);
            }


            /**
             * ad
             *
             **/
            if (!json.isNull("ad")) {
                JSONArray adJson = json.getJSONArray("ad");
                // ADData fields are assigned directly instead of through setters. As with
                // itemlist, each array element becomes one entry even when every key is absent, so
                // three empty objects in ad give a list of three blank entries.
                List<ForeignAccountAllData.ADData> list = new ArrayList<>();
                for (int i = 0; i < adJson.length(); i++) {
                    ForeignAccountAllData.ADData data = new ForeignAccountAllData.ADData();
                    JSONObject adObject = adJson.getJSONObject(i);
                    if (!adObject.isNull("buttontext")) {
                        data.buttontext = (adObject.getString("buttontext"));
                    }
                    if (!adObject.isNull("icontext")) {
                        data.icontext = (adObject.getString("icontext"));
                    }
                    if (!adObject.isNull("jumpcontent")) {
                        data.jumpcontent = (adObject.getString("jumpcontent"));
                    }
                    if (!adObject.isNull("jumptype")) {
                        data.jumptype = (adObject.getString("jumptype"));
                    }
                    if (!adObject.isNull("jumpurl")) {
                        data.jumpurl = (adObject.getString("jumpurl"));
                    }
                    list.add(data);
                }
                accountDetailsData.setAd(list);
            }

        } catch (Exception e) {
            // Catches everything after decoding. Whatever was set before the failing key stays on
            // the returned object, so the caller cannot tell a partial result from a complete one.
            ThrowableExtension.printStackTrace(e);
        }

        // The caller receives the same object whether parsing finished or stopped early; only null
        // from the empty check signals missing input.
        return accountDetailsData;
    }


    /**
     * 解析DTS股票列表
     *
     * @param DtsStocks DTS股票列表
     * @return DTS股票对象列表
     */
    public static List<DTSStockData> parseDtsStocks(JSONArray DtsStocks) {
        // The list is created before the null check, so a null array gives an empty list; null is
        // returned only after an exception.
        List<DTSStockData> list = new ArrayList<DTSStockData>();

        if (DtsStocks == null) {
            return list;
        }

        try {
            // getJSONObject(i) throws when an element is not an object, for example a bare string
            // inside the array, and the catch below then discards the entire list.
            for (int i = 0; i < DtsStocks.length(); i++) {
                JSONObject stockJson = DtsStocks.getJSONObject(i);
                DTSStockData stock = new DTSStockData();

                if (!stockJson.isNull("innerCode")) {
                    stock.setInnerCode(stockJson.getString("innerCode"));
                }
                if (!stockJson.isNull("detailedMarket")) {
                    stock.setDetailedMarket(stockJson.getString("detailedMarket"));
                }
                if (!stockJson.isNull("symbol")) {
                    stock.setSymbol(stockJson.getString("symbol"));
                }
                if (!stockJson.isNull("market")) {
                    stock.setMarket(stockJson.getString("market"));
                }
                if (!stockJson.isNull("stockName")) {
                    stock.setStockName(stockJson.getString("stockName"));
                }
                if (!stockJson.isNull("available")) {
                    stock.setAvailable(stockJson.getString("available"));
                }
                if (!stockJson.isNull("quantity")) {
                    stock.setQuantity(stockJson.getString("quantity"));
                }
                if (!stockJson.isNull("lastPrice")) {
                    stock.setLastPrice(stockJson.getString("lastPrice"));
                }
                if (!stockJson.isNull("cost")) {
                    stock.setCost(stockJson.getString("cost"));
                }
                if (!stockJson.isNull("available")) {
                    stock.setAvailable(stockJson.getString("available"));
                }
                if (!stockJson.isNull("quantity")) {
                    stock.setQuantity(stockJson.getString("quantity"));
                }
                // isshort is copied as text, and its values are not interpreted here.
                if (!stockJson.isNull("isshort")) {
                    stock.setIsshort(stockJson.getString("isshort"));
                }

                if (!stockJson.isNull("marketValue")) {
                    stock.setMarketValue(stockJson.getString("marketValue"));
                }
                // earnprice, earnrate, lossprice and lossrate are plain strings on the row,
                // separate from the arrayEarn and arrayLoss values read further down.
                if (!stockJson.isNull("earnprice")) {
                    stock.setEarnprice(stockJson.getString("earnprice"));
                }
                if (!stockJson.isNull("earnrate")) {
                    stock.setEarnrate(stockJson.getString("earnrate"));
                }
                if (!stockJson.isNull("lossprice")) {
                    stock.setLossprice(stockJson.getString("lossprice"));
                }
                if (!stockJson.isNull("lossrate")) {
                    stock.setLossrate(stockJson.getString("lossrate"));
                }
                if (!stockJson.isNull("profit")) {
                    stock.setProfit(stockJson.getString("profit"));
                }
                if (!stockJson.isNull("profitPercent")) {
                    stock.setProfitPercent(stockJson.getString("profitPercent"));
                }
                if (!stockJson.isNull("btntitleclose")) {
                    stock.setBtntitleclose(stockJson.getString("btntitleclose"));
                }
                if (!stockJson.isNull("btntitlemodify")) {
                    stock.setBtntitlemodify(stockJson.getString("btntitlemodify"));
                }
                if (!stockJson.isNull("bsname")) {
                    stock.setBsname(stockJson.getString("bsname"));
                }
                if (!stockJson.isNull("bsType")) {
                    stock.setBsType(stockJson.getString("bsType"));
                }
                if (!stockJson.isNull("updatemsg")) {
                    stock.setUpdatemsg(stockJson.getString("updatemsg"));
                }
                if (!stockJson.isNull("DayOrderID")) {
                    stock.setDayOrderID(stockJson.getString("DayOrderID"));
                }
                if (!stockJson.isNull("OpenPrice")) {
                    stock.setOpenPrice(stockJson.getString("OpenPrice"));
                }

                // arrayEarn is read with getString, so its value is kept as text and not expanded
                // into beans, unlike arrayLoss below.
                if (!stockJson.isNull("arrayEarn")) {
                    stock.setArrayEarn(stockJson.getString("arrayEarn"));
                }


                if (!stockJson.isNull("arrayLoss")) {
                    // getJSONArray throws when arrayLoss is not an array, which drops the entire
                    // DTS list, not just this row.
                    JSONArray arrayLossJson = stockJson.getJSONArray("arrayLoss");

                    List<DTSStockData.ArrayLossBean> tempArrayLoss = new ArrayList<>();
                    for (int j = 0; j < arrayLossJson.length(); j++) {
                        DTSStockData.ArrayLossBean arrayLossBean = new DTSStockData.ArrayLossBean();
                        JSONObject arrayLossJsonObject = arrayLossJson.getJSONObject(j);

                        // value and selected are both copied as strings; which entry counts as
                        // selected is left to the code that reads these beans.
                        if (!arrayLossJsonObject.isNull("value")) {
                            arrayLossBean.setValue(arrayLossJsonObject.getString("value"));
                        }
                        if (!arrayLossJsonObject.isNull("selected")) {
                            arrayLossBean.setSelected(arrayLossJsonObject.getString("selected"));
                        }

                        tempArrayLoss.add(arrayLossBean);
                    }

                    // An empty arrayLoss array is not stored, so the row keeps whatever arrayLoss
                    // a new DTSStockData starts with instead of receiving an empty list.
                    if (!tempArrayLoss.isEmpty()) {
                        stock.setArrayLoss(tempArrayLoss);
                    }
                }

                list.add(stock);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any failure discards the rows parsed so far. If the third of five rows is malformed,
            // the caller gets null rather than two rows.
            list = null;
        }

        return list;
    }


    /**
     * 解析条件股票列表
     */
    public static List<ConditionStock> parseConditionStocks(JSONArray ConditionStocks) {
        // A null array gives an empty list; null comes back only after an exception, the same as
        // in parseDtsStocks.
        List<ConditionStock> list = new ArrayList<ConditionStock>();

        if (ConditionStocks == null) {
            return list;
        }

        try {
            for (int i = 0; i < ConditionStocks.length(); i++) {
                JSONObject stockJson = ConditionStocks.getJSONObject(i);
                ConditionStock stock = new ConditionStock();

                if (!stockJson.isNull("conditionId")) {
                    stock.setConditionId(stockJson.getString("conditionId"));
                }

                if (!stockJson.isNull("market")) {
                    stock.setMarket(stockJson.getString("market"));
                }
                if (!stockJson.isNull("symbol")) {
                    // The symbol is written to both symbol and stockCode, so code that reads
                    // either field finds the same value.
                    stock.setSymbol(stockJson.getString("symbol"));
                    stock.setStockCode(stockJson.getString("symbol"));
                }
                if (!stockJson.isNull("typeorder")) {
                    // typeorder is looked up in lower case but stored through setTypeOrder. Key
                    // lookups are case sensitive, so a key spelled typeOrder would not be read.
                    stock.setTypeOrder(stockJson.getString("typeorder"));
                }
                if (!stockJson.isNull("nowprice")) {
                    stock.setNowprice(stockJson.getString("nowprice"));
                }
                if (!stockJson.isNull("conditionType")) {
                    stock.setConditionType(stockJson.getString("conditionType"));
                }
                if (!stockJson.isNull("isShort")) {
                    stock.setIsShort(stockJson.getString("isShort"));
                }
                if (!stockJson.isNull("innerCode")) {
                    stock.setInnerCode(stockJson.getString("innerCode"));
                }
                if (!stockJson.isNull("stockName")) {
                    stock.setStockName(stockJson.getString("stockName"));
                }
                // detailedMarket is stored as stockMarket here, the same name the position and
                // entrust parsers use for it.
                if (!stockJson.isNull("detailedMarket")) {
                    stock.setStockMarket(stockJson.getString("detailedMarket"));
                }
                if (!stockJson.isNull("conditionPrice")) {
                    stock.setConditionPrice(stockJson.getString("conditionPrice"));
                }
                if (!stockJson.isNull("conditionQty")) {
                    stock.setConditionQty(stockJson.getString("conditionQty"));
                }
                // bstype is read in lower case here, while the DTS and entrust parsers read
                // bsType. Because keys are case sensitive, each parser matches only its own
                // spelling.
                if (!stockJson.isNull("bstype")) {
                    stock.setBstype(stockJson.getString("bstype"));
                }
                if (!stockJson.isNull("bsname")) {
                    stock.setBsname(stockJson.getString("bsname"));
                }
                if (!stockJson.isNull("conditionStatus")) {
                    stock.setConditionStatus(stockJson.getString("conditionStatus"));
                }
                if (!stockJson.isNull("conditionStatusName")) {
                    stock.setConditionStatusName(stockJson.getString("conditionStatusName"));
                }
                if (!stockJson.isNull("priceType")) {
                    stock.setPriceType(stockJson.getString("priceType"));
                }

                list.add(stock);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // One bad row replaces the entire condition list with null and discards the rows
            // already parsed.
            list = null;
        }

        return list;
    }

    /**
     * 解析持仓的股票列表
     *
     * @param PositionStocks 持仓的股票列表
     * @return 持仓的股票对象列表
     */
    public static List<PositionStock> parsePositionStocks(JSONArray PositionStocks) {
        // Same contract as the other array parsers: an empty list for a null or empty array, and
        // null after any exception.
        List<PositionStock> list = new ArrayList<PositionStock>();

        if (PositionStocks == null) {
            return list;
        }

        try {
            for (int i = 0; i < PositionStocks.length(); i++) {
                JSONObject stockJson = PositionStocks.getJSONObject(i);
                PositionStock stock = new PositionStock();

                if (!stockJson.isNull("stockName")) {
                    stock.setStockName(stockJson.getString("stockName"));
                }
                // Response keys are renamed onto the position entity: symbol becomes stockCode,
                // lastPrice becomes newPrice, cost becomes perStockCost and marketValue becomes
                // marketTotalPrice.
                if (!stockJson.isNull("symbol")) {
                    stock.setStockCode(stockJson.getString("symbol"));
                }
                if (!stockJson.isNull("innerCode")) {
                    stock.setInnerCode(stockJson.getString("innerCode"));
                }
                if (!stockJson.isNull("detailedMarket")) {
                    stock.setStockMarket(stockJson.getString("detailedMarket"));
                }

                if (!stockJson.isNull("lastPrice")) {
                    stock.setNewPrice(stockJson.getString("lastPrice"));
                }
                if (!stockJson.isNull("cost")) {
                    stock.setPerStockCost(stockJson.getString("cost"));
                }
                if (!stockJson.isNull("marketValue")) {
                    stock.setMarketTotalPrice(stockJson.getString("marketValue"));
                }

                // profitPercent feeds floatYield and profit feeds floatIncome, so the keys that
                // give account totals in parseAccountAll give per-position figures here.
                if (!stockJson.isNull("profitPercent")) {
                    stock.setFloatYield(stockJson.getString("profitPercent"));
                }
                if (!stockJson.isNull("profit")) {
                    stock.setFloatIncome(stockJson.getString("profit"));
                }
                if (!stockJson.isNull("quantity")) {
                    // quantity becomes actionAmount and available becomes todaySellAmount. Both
                    // stay strings that are never compared, so an available value larger than
                    // quantity is stored as received.
                    stock.setActionAmount(stockJson.getString("quantity"));
                }
                if (!stockJson.isNull("available")) {
                    stock.setTodaySellAmount(stockJson.getString("available"));
                }

                // tradeAccount, market and transID fill accountId, marketType and listId;
                // parseHistoryPosition reads transID too and stores it under its own name.
                if (!stockJson.isNull("tradeAccount")) {
                    stock.setAccountId(stockJson.getString("tradeAccount"));
                }
                if (!stockJson.isNull("market")) {
                    stock.setMarketType(stockJson.getString("market"));
                }
                if (!stockJson.isNull("transID")) {
                    stock.setListId(stockJson.getString("transID"));
                }
                if (!stockJson.isNull("updownFlag")) {
                    stock.setUpdownFlag(stockJson.getString("updownFlag"));
                }

                if (!stockJson.isNull("isshort")) {
                    stock.setIsshort(stockJson.getString("isshort"));
                }

                list.add(stock);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // As in the other array parsers, a single failing row replaces the whole result with
            // null.
            list = null;
        }

        return list;
    }

    /**
     * 解析委托的股票列表
     *
     * @param EntrustStocks 委托的股票列表
     * @return 委托的股票对象列表
     */
    public static List<EntrustStock> parseEntrustStocks(JSONArray EntrustStocks) {
        // A null array gives an empty list and an exception gives null; otherwise the rows are
        // kept in response order.
        List<EntrustStock> list = new ArrayList<EntrustStock>();

        if (EntrustStocks == null) {
            return list;
        }

        try {
            for (int i = 0; i < EntrustStocks.length(); i++) {
                JSONObject stockJson = EntrustStocks.getJSONObject(i);
                EntrustStock stock = new EntrustStock();

                if (!stockJson.isNull("stockName")) {
                    stock.setStockName(stockJson.getString("stockName"));
                }
                if (!stockJson.isNull("symbol")) {
                    stock.setStockCode(stockJson.getString("symbol"));
                }
                if (!stockJson.isNull("innerCode")) {
                    stock.setInnerCode(stockJson.getString("innerCode"));
                }
                if (!stockJson.isNull("detailedMarket")) {
                    stock.setStockMarket(stockJson.getString("detailedMarket"));
                }

                // price, quantity, orderTime, statusName and bsName go into the setters prefixed
                // with Delegate, and orderNo becomes delegateID.
                if (!stockJson.isNull("price")) {
                    stock.setDelegateUnitPrice(stockJson.getString("price"));
                }
                if (!stockJson.isNull("quantity")) {
                    stock.setDelegateAmount(stockJson.getString("quantity"));
                }
                if (!stockJson.isNull("orderTime")) {
                    stock.setDelegateTime(stockJson.getString("orderTime"));
                }
                if (!stockJson.isNull("statusName")) {
                    stock.setDelegateState(stockJson.getString("statusName"));
                }
                if (!stockJson.isNull("bsName")) {
                    stock.setDelegateType(stockJson.getString("bsName"));
                }
                if (!stockJson.isNull("orderNo")) {
                    stock.setDelegateID(stockJson.getString("orderNo"));
                }
                // tradeDate is stored through setExtensionTime, not through a setter named for the
                // trade date.
                if (!stockJson.isNull("tradeDate")) {
                    stock.setExtensionTime(stockJson.getString("tradeDate"));
                }
                if (!stockJson.isNull("tradeAccount")) {
                    stock.setAccountID(stockJson.getString("tradeAccount"));
                }
                if (!stockJson.isNull("market")) {
                    stock.setMarketCode(stockJson.getString("market"));
                }

                // filled goes to setDealAmount and execPrice to setExecPrice, separate from price
                // above, which went to setDelegateUnitPrice; all of them stay strings.
                if (!stockJson.isNull("filled")) {
                    stock.setDealAmount(stockJson.getString("filled"));
                }

                if (!stockJson.isNull("execPrice")) {
                    stock.setExecPrice(stockJson.getString("execPrice"));
                }

                if (!stockJson.isNull("lastPrice")) {
                    stock.setNewPrice(stockJson.getString("lastPrice"));
                }

                // orderStatus goes through setState while statusName went to setDelegateState, so
                // both values travel on the entity and can differ. note is stored as stateText.
                if (!stockJson.isNull("orderStatus")) {
                    stock.setState(stockJson.getString("orderStatus"));
                }

                if (!stockJson.isNull("note")) {
                    stock.setStateText(stockJson.getString("note"));
                }

                // bsType fills setType here, while bsName above filled setDelegateType, so both
                // keys are kept on the row.
                if (!stockJson.isNull("bsType")) {
                    stock.setType(stockJson.getString("bsType"));
                }

                if (!stockJson.isNull("isshort")) {
                    stock.setIsshort(stockJson.getString("isshort"));
                }

                if (!stockJson.isNull("isdlp")) {
                    stock.setIsdlp(stockJson.getString("isdlp"));
                }

                list.add(stock);

            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Rows already parsed are discarded when any later row fails.
            list = null;
        }

        return list;
    }


    /**
     * 历史委托（分页）
     */
    public static List<ForeignTradeHistoryData> parseTradeHistoryList(String dataStr) {
        // Null means the input was empty. After that a list is returned, possibly empty, unless
        // decoding throws before the try.
        List<ForeignTradeHistoryData> list = null;
        if (StringUtils.isEmpty(dataStr)) {
            return list;
        }
        list = new ArrayList<>();
        // Decoding sits outside the try, so its exceptions reach the caller here as well.
        String decryptStr = ResponseDecoder.decode(dataStr);
        Log.v("", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));
        try {
            JSONObject json = new JSONObject(decryptStr);

            // When data is missing or null, the result is an empty list, which looks the same as
            // an empty page.
            if (!json.isNull("data")) {
                JSONArray dataArray = json.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemlistObject = dataArray.getJSONObject(i);
                    ForeignTradeHistoryData data = new ForeignTradeHistoryData();

                    // currPage is read from the outer response, not from the row, and copied onto
                    // every row. A page with currPage "2" and ten rows gives ten entries that each
                    // report page 2.
                    if (!json.isNull("currPage")) {
                        data.setCurrPage(json.getString("currPage"));
                    }
                    if (!itemlistObject.isNull("bsType")) {
                        data.setBsType(itemlistObject.getString("bsType"));
                    }
                    if (!itemlistObject.isNull("filled")) {
                        data.setFilled(itemlistObject.getString("filled"));
                    }
                    if (!itemlistObject.isNull("orderNo")) {
                        data.setOrderNo(itemlistObject.getString("orderNo"));
                    }
                    if (!itemlistObject.isNull("orderTime")) {
                        data.setOrderTime(itemlistObject.getString("orderTime"));
                    }
                    if (!itemlistObject.isNull("tradeDate")) {
                        data.setTradeDate(itemlistObject.getString("tradeDate"));
                    }
                    if (!itemlistObject.isNull("orderType")) {
                        data.setOrderType(itemlistObject.getString("orderType"));
                    }
                    if (!itemlistObject.isNull("price")) {
                        data.setPrice(itemlistObject.getString("price"));
                    }
                    if (!itemlistObject.isNull("quantity")) {
                        data.setQuantity(itemlistObject.getString("quantity"));
                    }
                    if (!itemlistObject.isNull("orderStatus")) {
                        data.setOrderStatus(itemlistObject.getString("orderStatus"));
                    }
                    if (!itemlistObject.isNull("statusName")) {
                        data.setStatusName(itemlistObject.getString("statusName"));
                    }
                    if (!itemlistObject.isNull("symbol")) {
                        data.setSymbol(itemlistObject.getString("symbol"));
                    }
                    if (!itemlistObject.isNull("market")) {
                        data.setMarket(itemlistObject.getString("market"));
                    }
                    if (!itemlistObject.isNull("bsName")) {
                        data.setBsName(itemlistObject.getString("bsName"));
                    }

                    if (!itemlistObject.isNull("execPrice")) {
                        data.setExecPrice(itemlistObject.getString("execPrice"));
                    }

                    if (!itemlistObject.isNull("innerCode")) {
                        data.setInnerCode(itemlistObject.getString("innerCode"));
                    }

                    if (!itemlistObject.isNull("stockName")) {
                        data.setStockName(itemlistObject.getString("stockName"));
                    }

                    if (!itemlistObject.isNull("detailedMarket")) {
                        data.setDetailedMarket(itemlistObject.getString("detailedMarket"));
                    }

                    if (!itemlistObject.isNull("orderDate")) {
                        data.setOrderDate(itemlistObject.getString("orderDate"));
                    }
                    if (!itemlistObject.isNull("orderDateTime")) {
                        data.setOrderDateTime(itemlistObject.getString("orderDateTime"));
                    }
                    // filledamount is looked up in lower case, unlike filled above, and both are
                    // kept, so a row can carry a filled quantity and a filled amount.
                    if (!itemlistObject.isNull("filledamount")) {
                        data.setFilledamount(itemlistObject.getString("filledamount"));
                    }

                    if (!itemlistObject.isNull("isshort")) {
                        data.setIsshort(itemlistObject.getString("isshort"));
                    }

                    if (!itemlistObject.isNull("isdlp")) {
                        data.setIsdlp(itemlistObject.getString("isdlp"));
                    }

                    // A row is added only after all its keys are read. If row four fails, the
                    // caller still gets the first three rows, because this list is not replaced
                    // with null the way the JSONArray parsers replace theirs.
                    list.add(data);
                }


            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * 历史委托（单只）
     */
    public static ForeignTradeHistoryData parseTradeHistory(String dataStr) {
        // Same empty-input rule as the paged parser: null for empty input, otherwise a new object
        // holding the fields parsed before any failure.
        ForeignTradeHistoryData data = null;
        if (StringUtils.isEmpty(dataStr)) {
            return data;
        }

        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);

        Log.v("", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));

        data = new ForeignTradeHistoryData();

        try {
            JSONObject json = new JSONObject(decryptStr);
            // Keys are read from the top level of the response, not from a data wrapper as in
            // parseTradeHistoryList.
            if (!json.isNull("bsType")) {
                data.setBsType(json.getString("bsType"));
            }
            if (!json.isNull("filled")) {
                data.setFilled(json.getString("filled"));
            }
            if (!json.isNull("orderNo")) {
                data.setOrderNo(json.getString("orderNo"));
            }
            if (!json.isNull("orderTime")) {
                data.setOrderTime(json.getString("orderTime"));
            }
            if (!json.isNull("tradeDate")) {
                data.setTradeDate(json.getString("tradeDate"));
            }
            if (!json.isNull("orderType")) {
                data.setOrderType(json.getString("orderType"));
            }
            if (!json.isNull("price")) {
                data.setPrice(json.getString("price"));
            }
            if (!json.isNull("quantity")) {
                data.setQuantity(json.getString("quantity"));
            }
            if (!json.isNull("orderStatus")) {
                data.setOrderStatus(json.getString("orderStatus"));
            }
            if (!json.isNull("statusName")) {
                data.setStatusName(json.getString("statusName"));
            }
            if (!json.isNull("symbol")) {
                data.setSymbol(json.getString("symbol"));
            }
            if (!json.isNull("market")) {
                data.setMarket(json.getString("market"));
            }
            if (!json.isNull("bsName")) {
                data.setBsName(json.getString("bsName"));
            }

            if (!json.isNull("execPrice")) {
                data.setExecPrice(json.getString("execPrice"));
            }

            if (!json.isNull("innerCode")) {
                data.setInnerCode(json.getString("innerCode"));
            }

            if (!json.isNull("stockName")) {
                data.setStockName(json.getString("stockName"));
            }

            if (!json.isNull("detailedMarket")) {
                data.setDetailedMarket(json.getString("detailedMarket"));
            }

            // note is read here but not in the paged parser, while orderDate, orderDateTime,
            // filledamount and isshort are read only there.
            if (!json.isNull("note")) {
                data.setNote(json.getString("note"));
            }

            if (!json.isNull("isdlp")) {
                data.setIsdlp(json.getString("isdlp"));
            }


            /**
             * 成交历史
             *
             */
            if (!json.isNull("execution")) {

                // The details list is built locally and attached only after the loop. An exception
                // on any execution entry therefore leaves the order without a details list but
                // keeps every order field read above.
                List<ForeignRecordDetailsData> tempList = new ArrayList<>();


                JSONArray executionJson = json.getJSONArray("execution");
                for (int i = 0; i < executionJson.length(); i++) {


                    ForeignRecordDetailsData recordDetailsData = new ForeignRecordDetailsData();

                    JSONObject executionJsonJSONObject = executionJson.getJSONObject(i);


                    // Execution entries here use brokerAccount, execNo, fee and tradeAccount.
                    // parseHistoryPosition fills the same ForeignRecordDetailsData type from a
                    // different key set, so each caller finds only its own fields populated.
                    if (!executionJsonJSONObject.isNull("brokerAccount")) {
                        recordDetailsData.setBrokerAccount(executionJsonJSONObject.getString("brokerAccount"));
                    }

                    if (!executionJsonJSONObject.isNull("bsType")) {
                        recordDetailsData.setBsType(executionJsonJSONObject.getString("bsType"));
                    }

                    if (!executionJsonJSONObject.isNull("execNo")) {
                        recordDetailsData.setExecNo(executionJsonJSONObject.getString("execNo"));
                    }

                    if (!executionJsonJSONObject.isNull("execTime")) {
                        recordDetailsData.setExecTime(executionJsonJSONObject.getString("execTime"));
                    }

                    if (!executionJsonJSONObject.isNull("tradeDate")) {
                        recordDetailsData.setTradeDate(executionJsonJSONObject.getString("tradeDate"));
                    }

                    if (!executionJsonJSONObject.isNull("fee")) {
                        recordDetailsData.setFee(executionJsonJSONObject.getString("fee"));
                    }

                    if (!executionJsonJSONObject.isNull("orderNo")) {
                        recordDetailsData.setOrderNo(executionJsonJSONObject.getString("orderNo"));
                    }

                    if (!executionJsonJSONObject.isNull("price")) {
                        recordDetailsData.setPrice(executionJsonJSONObject.getString("price"));
                    }

                    if (!executionJsonJSONObject.isNull("quantity")) {
                        recordDetailsData.setQuantity(executionJsonJSONObject.getString("quantity"));
                    }

                    if (!executionJsonJSONObject.isNull("symbol")) {
                        recordDetailsData.setSymbol(executionJsonJSONObject.getString("symbol"));
                    }

                    if (!executionJsonJSONObject.isNull("tradeAccount")) {
                        recordDetailsData.setTradeAccount(executionJsonJSONObject.getString("tradeAccount"));
                    }

                    tempList.add(recordDetailsData);

                }

                // An empty execution array still attaches an empty list, unlike arrayLoss in
                // parseDtsStocks, which skips empty lists.
                data.setDetailsList(tempList);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return data;
    }



    /**
     * 下单界面
     */
    public static ForeignBuyPageData parseBuyPage(String dataStr) {
        // Null for empty input; otherwise the order-page object is returned with whatever fields
        // were read before any failure.
        ForeignBuyPageData data = null;
        if (StringUtils.isEmpty(dataStr)) {
            return data;
        }
        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);

        // Only the length of the decoded text is logged, under the tag decryptStr.
        Log.v("decryptStr", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));

        data = new ForeignBuyPageData();

        try {
            // All quote, limit and label fields are flat keys on the decoded object; asklist and
            // bidlist are the only nested arrays.
            JSONObject json = new JSONObject(decryptStr);


            if (!json.isNull("stockName")) {
                data.setStockName(json.getString("stockName"));
            }
            if (!json.isNull("lastPrice")) {
                data.setLastPrice(json.getString("lastPrice"));
            }
            if (!json.isNull("updownRate")) {
                data.setUpdownRate(json.getString("updownRate"));
            }
            // updownPirce is read and stored under this exact spelling, so both the response key
            // and the setter must keep it for the value to arrive.
            if (!json.isNull("updownPirce")) {
                data.setUpdownPirce(json.getString("updownPirce"));
            }
            if (!json.isNull("suspend")) {
                data.setSuspend(json.getString("suspend"));
            }

            if (!json.isNull("amount")) {
                data.setAmount(json.getString("amount"));
            }
            if (!json.isNull("financingAmount")) {
                data.setFinancingAmount(json.getString("financingAmount"));
            }

            // maxQuantity, maxQuantityWithLoan, maxQtyBuy, maxQtyLoanBuy and maxQtySell are
            // separate keys, each stored as text; the parser never derives one from another.
            if (!json.isNull("maxQuantity")) {
                data.setMaxQuantity(json.getString("maxQuantity"));
            }

            if (!json.isNull("lots")) {
                data.setLots(json.getString("lots"));
            }
            if (!json.isNull("priceStep")) {
                data.setPriceStep(json.getString("priceStep"));
            }
            if (!json.isNull("market")) {
                data.setMarket(json.getString("market"));
            }

            if (!json.isNull("currency")) {
                data.setCurrency(json.getString("currency"));
            }
            if (!json.isNull("note")) {
                data.setNote(json.getString("note"));
            }


            // waipanAccountID and waipanOpenUrl are used as they stand and copied without change.
            if (!json.isNull("waipanAccountID")) {
                data.setWaipanAccountID(json.getString("waipanAccountID"));
            }

            if (!json.isNull("waipanOpenUrl")) {
                data.setWaipanOpenUrl(json.getString("waipanOpenUrl"));
            }

            if (!json.isNull("loanTip")) {
                data.setNote(json.getString("loanTip"));
            }

            if (!json.isNull("maxQuantityWithLoan")) {
                data.setMaxQuantityWithLoan(json.getString("maxQuantityWithLoan"));
            }

            if (!json.isNull("networkTip")) {
                data.setNetworkTip(json.getString("networkTip"));
            }

            // imr and imrnote are stored unchanged as two separate strings.
            if (!json.isNull("imr")) {
                data.setImr(json.getString("imr"));
            }

            if (!json.isNull("imrnote")) {
                data.setImrnote(json.getString("imrnote"));
            }

            if (!json.isNull("warning")) {
                data.setWarning(json.getString("warning"));
            }

            if (!json.isNull("warningconfirm")) {
                data.setWarningconfirm(json.getString("warningconfirm"));
            }

            if (!json.isNull("helpurl")) {
                data.setHelpurl(json.getString("helpurl"));
            }

            if (!json.isNull("helpurlcondition")) {
                data.setHelpurlcondition(json.getString("helpurlcondition"));
            }

            if (!json.isNull("fundtypeurl")) {
                data.setFundtypeurl(json.getString("fundtypeurl"));
            }

            if (!json.isNull("isshort")) {
                data.setIsshort(json.getString("isshort"));
            }

            if (!json.isNull("btn1title")) {
                data.setBtn1title(json.getString("btn1title"));
            }

            if (!json.isNull("btn2title")) {
                data.setBtn2title(json.getString("btn2title"));
            }

            if (!json.isNull("shortmsg")) {
                data.setShortmsg(json.getString("shortmsg"));
            }

            if (!json.isNull("buytitle")) {
                data.setBuytitle(json.getString("buytitle"));
            }

            if (!json.isNull("buyqty")) {
                data.setBuyqty(json.getString("buyqty"));
            }

            if (!json.isNull("shortbuymsg")) {
                data.setShortbuymsg(json.getString("shortbuymsg"));
            }

            if (!json.isNull("btnconfirmtitle")) {
                data.setBtnconfirmtitle(json.getString("btnconfirmtitle"));
            }

            if (!json.isNull("buyname")) {
                data.setBuyname(json.getString("buyname"));
            }

            if (!json.isNull("sellname")) {
                data.setSellname(json.getString("sellname"));
            }

            if (!json.isNull("feeRateTitle")) {
                data.setFeeRateTitle(json.getString("feeRateTitle"));
            }

            if (!json.isNull("feeRateValue")) {
                data.setFeeRateValue(json.getString("feeRateValue"));
            }

            // af is copied as received, like every other flat key here.
            if (!json.isNull("af")) {
                data.setAf(json.getString("af"));
            }

            if (!json.isNull("conditionEarnMsg")) {
                data.setConditionEarnMsg(json.getString("conditionEarnMsg"));
            }

            if (!json.isNull("conditionLossMsg")) {
                data.setConditionLossMsg(json.getString("conditionLossMsg"));
            }
            if (!json.isNull("notemargin")) {
                data.setNotemargin(json.getString("notemargin"));
            }
            if (!json.isNull("symbol")) {
                data.setSymbol(json.getString("symbol"));
            }

            if (!json.isNull("btnName")) {
                data.setBtnName(json.getString("btnName"));
            }

            if (!json.isNull("bsName")) {
                data.setBsName(json.getString("bsName"));
            }

            // conditionprice, conditionqty, conditionbsname and conditionbstype are looked up in
            // lower case, while parseConditionStocks reads conditionPrice and conditionQty; the
            // lookups are case sensitive.
            if (!json.isNull("conditionprice")) {
                data.setConditionprice(json.getString("conditionprice"));
            }

            if (!json.isNull("conditionqty")) {
                data.setConditionqty(json.getString("conditionqty"));
            }

            if (!json.isNull("lifeType")) {
                data.setLifeType(json.getString("lifeType"));
            }

            if (!json.isNull("cash")) {
                data.setCash(json.getString("cash"));
            }

            if (!json.isNull("qty")) {
                data.setQty(json.getString("qty"));
            }

            // This bsType is the top-level key, separate from conditionbstype above.
            if (!json.isNull("bsType")) {
                data.setBsType(json.getString("bsType"));
            }

            if (!json.isNull("conditionbsname")) {
                data.setConditionbsname(json.getString("conditionbsname"));
            }

            if (!json.isNull("conditionbstype")) {
                data.setConditionbstype(json.getString("conditionbstype"));
            }

            if (!json.isNull("buyingPower")) {
                data.setBuyingPower(json.getString("buyingPower"));
            }

            if (!json.isNull("maxQtyBuy")) {
                data.setMaxQtyBuy(json.getString("maxQtyBuy"));
            }

            if (!json.isNull("maxQtyLoanBuy")) {
                data.setMaxQtyLoanBuy(json.getString("maxQtyLoanBuy"));
            }

            if (!json.isNull("maxQtySell")) {
                data.setMaxQtySell(json.getString("maxQtySell"));
            }

            if (!json.isNull("thisOrderCosefee")) {
                data.setThisOrderCosefee(json.getString("thisOrderCosefee"));
            }

            if (!json.isNull("innerCode")) {
                data.setInnerCode(json.getString("innerCode"));
            }

            if (!json.isNull("prepostwarning")) {
                data.setPrepostwarning(json.getString("prepostwarning"));
            }


            if (!json.isNull("mktordwarning")) {
                data.setMktordwarning(json.getString("mktordwarning"));
            }

            if (!json.isNull("priceType")) {
                data.setPriceType(json.getString("priceType"));
            }


            // asklist
            if (!json.isNull("asklist")) {

                // Each asklist entry becomes one TradeForeignAskData in array order, and the list
                // is stored as the sell list.
                List<TradeForeignAskData> tempList = new ArrayList<>();

                JSONArray asklistArray = json.getJSONArray("asklist");
                for (int i = 0; i < asklistArray.length(); i++) {
                    TradeForeignAskData askData = new TradeForeignAskData();

                    JSONObject asklistLJSONObject = asklistArray.getJSONObject(i);

                    if (!asklistLJSONObject.isNull("title")) {
                        askData.setTitle(asklistLJSONObject.getString("title"));
                    }

                    // askp and askv are copied as strings. A missing key leaves that entry without
                    // the value but keeps the entry in the list, so positions still follow the
                    // array order.
                    if (!asklistLJSONObject.isNull("askp")) {
                        askData.setAskp(asklistLJSONObject.getString("askp"));
                    }

                    if (!asklistLJSONObject.isNull("askv")) {
                        askData.setAskv(asklistLJSONObject.getString("askv"));
                    }
                    tempList.add(askData);
                }
                // A failing entry throws before setSellList, and the bid side is then skipped as
                // well, so neither list is stored.
                data.setSellList(tempList);
            }


            // bidlist
            if (!json.isNull("bidlist")) {

                List<TradeForeignAskData> tempList = new ArrayList<>();

                // The bid side reuses TradeForeignAskData: bidp is written through setAskp and
                // bidv through setAskv, so code reading the buy list finds bid values in the ask
                // fields.
                JSONArray asklistArray = json.getJSONArray("bidlist");
                for (int i = 0; i < asklistArray.length(); i++) {
                    TradeForeignAskData askData = new TradeForeignAskData();

                    JSONObject asklistLJSONObject = asklistArray.getJSONObject(i);

                    if (!asklistLJSONObject.isNull("title")) {
                        askData.setTitle(asklistLJSONObject.getString("title"));
                    }

                    if (!asklistLJSONObject.isNull("bidp")) {
                        askData.setAskp(asklistLJSONObject.getString("bidp"));
                    }

                    if (!asklistLJSONObject.isNull("bidv")) {
                        askData.setAskv(asklistLJSONObject.getString("bidv"));
                    }
                    tempList.add(askData);
                }
                // The bid array becomes the buy list, just as the ask array above became the sell
                // list.
                data.setBuyList(tempList);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return data;
    }



    /**
     * 历史持仓（分页）
     */
    public static List<ForeignHistoryPositionDetailsData> parseHistoryPositionList(String dataStr) {
        // Null for empty input; otherwise a list, which is empty when data is absent.
        List<ForeignHistoryPositionDetailsData> list = null;
        if (StringUtils.isEmpty(dataStr)) {
            return list;
        }
        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);

        // Decoding happens just above, outside the try, so its exceptions reach the caller; only
        // the decoded length is logged.
        Log.v("", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));
        list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(decryptStr);

            if (!json.isNull("data")) {
                JSONArray dataArray = json.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemlistObject = dataArray.getJSONObject(i);
                    ForeignHistoryPositionDetailsData data = new ForeignHistoryPositionDetailsData();

                    // transID is copied as a string; parsePositionStocks stores the same key as
                    // listId, and parseHistoryPosition stores it as transID.
                    if (!itemlistObject.isNull("transID")) {
                        data.setTransID(itemlistObject.getString("transID"));
                    }
                    if (!itemlistObject.isNull("market")) {
                        data.setMarket(itemlistObject.getString("market"));
                    }
                    if (!itemlistObject.isNull("symbol")) {
                        data.setSymbol(itemlistObject.getString("symbol"));
                    }
                    if (!itemlistObject.isNull("stockName")) {
                        data.setStockName(itemlistObject.getString("stockName"));
                    }
                    if (!itemlistObject.isNull("openDate")) {
                        data.setOpenDate(itemlistObject.getString("openDate"));
                    }
                    if (!itemlistObject.isNull("cleanDate")) {
                        data.setCleanDate(itemlistObject.getString("cleanDate"));
                    }
                    if (!itemlistObject.isNull("posDay")) {
                        data.setPosDay(itemlistObject.getString("posDay"));
                    }
                    if (!itemlistObject.isNull("avgBuyPrice")) {
                        data.setAvgBuyPrice(itemlistObject.getString("avgBuyPrice"));
                    }
                    if (!itemlistObject.isNull("avgSellPrice")) {
                        data.setAvgSellPrice(itemlistObject.getString("avgSellPrice"));
                    }
                    if (!itemlistObject.isNull("profit")) {
                        data.setProfit(itemlistObject.getString("profit"));
                    }
                    if (!itemlistObject.isNull("profitPercent")) {
                        data.setProfitPercent(itemlistObject.getString("profitPercent"));
                    }

                    if (!itemlistObject.isNull("detailedMarket")) {
                        data.setDetailedMarket(itemlistObject.getString("detailedMarket"));
                    }

                    if (!itemlistObject.isNull("innerCode")) {
                        data.setInnerCode(itemlistObject.getString("innerCode"));
                    }

                    if (!itemlistObject.isNull("isshort")) {
                        data.setIsshort(itemlistObject.getString("isshort"));
                    }
                    if (!itemlistObject.isNull("isdlp")) {
                        data.setIsdlp(itemlistObject.getString("isdlp"));
                    }

                    // Rows parsed before a failure stay in the returned list, the same as in
                    // parseTradeHistoryList.
                    list.add(data);
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * 历史持仓（单只）
     */
    public static ForeignHistoryPositionDetailsData parseHistoryPosition(String dataStr) {
        // Null for empty input; a failure partway through returns the object with the fields read
        // so far.
        ForeignHistoryPositionDetailsData data = null;
        if (StringUtils.isEmpty(dataStr)) {
            return data;
        }
        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);
        // Only the length of the decoded text is logged, never its content.
        Log.v("", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));
        data = new ForeignHistoryPositionDetailsData();

        try {
            JSONObject json = new JSONObject(decryptStr);

            // The single view reads more keys than the paged list, including available, cost,
            // quantity, lastPrice, marketValue, updownFlag and position.
            if (!json.isNull("transID")) {
                data.setTransID(json.getString("transID"));
            }
            if (!json.isNull("market")) {
                data.setMarket(json.getString("market"));
            }
            if (!json.isNull("symbol")) {
                data.setSymbol(json.getString("symbol"));
            }

            if (!json.isNull("isshort")) {
                data.setIsshort(json.getString("isshort"));
            }

            if (!json.isNull("stockName")) {
                data.setStockName(json.getString("stockName"));
            }
            if (!json.isNull("openDate")) {
                data.setOpenDate(json.getString("openDate"));
            }
            if (!json.isNull("cleanDate")) {
                data.setCleanDate(json.getString("cleanDate"));
            }
            if (!json.isNull("posDay")) {
                data.setPosDay(json.getString("posDay"));
            }
            if (!json.isNull("avgBuyPrice")) {
                data.setAvgBuyPrice(json.getString("avgBuyPrice"));
            }
            if (!json.isNull("avgSellPrice")) {
                data.setAvgSellPrice(json.getString("avgSellPrice"));
            }
            if (!json.isNull("profit")) {
                data.setProfit(json.getString("profit"));
            }
            if (!json.isNull("profitPercent")) {
                data.setProfitPercent(json.getString("profitPercent"));
            }
            // available, cost and quantity are stored as strings with no check against each other.
            if (!json.isNull("available")) {
                data.setAvailable(json.getString("available"));
            }
            if (!json.isNull("cost")) {
                data.setCost(json.getString("cost"));
            }
            if (!json.isNull("quantity")) {
                data.setQuantity(json.getString("quantity"));
            }

            if (!json.isNull("innerCode")) {
                data.setInnerCode(json.getString("innerCode"));
            }

            if (!json.isNull("detailedMarket")) {
                data.setDetailedMarket(json.getString("detailedMarket"));
            }
            if (!json.isNull("lastPrice")) {
                data.setLastPrice(json.getString("lastPrice"));
            }
            if (!json.isNull("marketValue")) {
                data.setMarketValue(json.getString("marketValue"));
            }
            if (!json.isNull("updownFlag")) {
                data.setUpdownFlag(json.getString("updownFlag"));
            }
            if (!json.isNull("position")) {
                data.setPosition(json.getString("position"));
            }

            if (!json.isNull("isdlp")) {
                data.setIsdlp(json.getString("isdlp"));
            }


            /**
             * 成交历史
             *
             */
            if (!json.isNull("execution")) {

                // getJSONArray throws if execution is not an array, which skips the details list
                // entirely but keeps the fields read above.
                JSONArray executionJson = json.getJSONArray("execution");

                List<ForeignRecordDetailsData> tempList = new ArrayList<>();
                for (int i = 0; i < executionJson.length(); i++) {

                    ForeignRecordDetailsData recordDetailsData = new ForeignRecordDetailsData();

                    JSONObject executionJsonJSONObject = executionJson.getJSONObject(i);

                    if (!executionJsonJSONObject.isNull("execTime")) {
                        recordDetailsData.setExecTime(executionJsonJSONObject.getString("execTime"));
                    }
                    if (!executionJsonJSONObject.isNull("bsName")) {
                        recordDetailsData.setBsName(executionJsonJSONObject.getString("bsName"));
                    }
                    if (!executionJsonJSONObject.isNull("price")) {
                        recordDetailsData.setPrice(executionJsonJSONObject.getString("price"));
                    }
                    if (!executionJsonJSONObject.isNull("quantity")) {
                        recordDetailsData.setQuantity(executionJsonJSONObject.getString("quantity"));
                    }
                    // prePosition and currPosition are read with getInt, which truncates a
                    // fractional value such as 12.7 to 12. A non-numeric string throws, aborting
                    // this entry and every later one.
                    if (!executionJsonJSONObject.isNull("prePosition")) {
                        recordDetailsData.setPrePosition(executionJsonJSONObject.getInt("prePosition"));
                    }

                    if (!executionJsonJSONObject.isNull("currPosition")) {
                        recordDetailsData.setCurrPosition(executionJsonJSONObject.getInt("currPosition"));
                    }

                    // preCost and currCost are the only doubles read in this class. getDouble
                    // accepts numbers or numeric strings, so "3.5" and 3.5 both give 3.5, while
                    // non-numeric text throws and ends the loop.
                    if (!executionJsonJSONObject.isNull("preCost")) {
                        recordDetailsData.setPreCost(executionJsonJSONObject.getDouble("preCost"));
                    }

                    if (!executionJsonJSONObject.isNull("currCost")) {
                        recordDetailsData.setCurrCost(executionJsonJSONObject.getDouble("currCost"));
                    }

                    if (!executionJsonJSONObject.isNull("market")) {
                        recordDetailsData.setMarket(executionJsonJSONObject.getString("market"));
                    }

                    if (!executionJsonJSONObject.isNull("orderNo")) {
                        recordDetailsData.setOrderNo(executionJsonJSONObject.getString("orderNo"));
                    }

                    if (!executionJsonJSONObject.isNull("percent")) {
                        recordDetailsData.setPercent(executionJsonJSONObject.getString("percent"));
                    }


                    // titleCash, titlePosition, titleCost, titleExe, color and valueExe are copied
                    // unchanged, so these labels come straight from the response.
                    if (!executionJsonJSONObject.isNull("titleCash")) {
                        recordDetailsData.setTitleCash(executionJsonJSONObject.getString("titleCash"));
                    }


                    if (!executionJsonJSONObject.isNull("titlePosition")) {
                        recordDetailsData.setTitlePosition(executionJsonJSONObject.getString("titlePosition"));
                    }

                    if (!executionJsonJSONObject.isNull("titleCost")) {
                        recordDetailsData.setTitleCost(executionJsonJSONObject.getString("titleCost"));
                    }

                    if (!executionJsonJSONObject.isNull("titleExe")) {
                        recordDetailsData.setTitleExe(executionJsonJSONObject.getString("titleExe"));
                    }

                    if (!executionJsonJSONObject.isNull("color")) {
                        recordDetailsData.setColor(executionJsonJSONObject.getString("color"));
                    }
                    if (!executionJsonJSONObject.isNull("valueExe")) {
                        recordDetailsData.setValueExe(executionJsonJSONObject.getString("valueExe"));
                    }


                    tempList.add(recordDetailsData);
                }
                // The details list is attached only after every entry has parsed, so one failing
                // entry leaves the position without details.
                data.setDetailsList(tempList);
            }


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return data;
    }


    /**
     * 风险计算器
     *
     * @param dataStr 响应字符串
     * @return 风险计算器
     */
    public static TradeForeignRiskCaculator parseRiskCalculator(String dataStr) {
        // Returns null for empty input, for a Gson failure and, because Gson returns null for null
        // input, when decoding yields null.
        TradeForeignRiskCaculator riskCalculator = null;
        if (StringUtils.isEmpty(dataStr)) {
            return riskCalculator;
        }

        if (StringUtils.isEmpty(dataStr)) {
            return null;
        }
        // 解密
        String decryptStr = ResponseDecoder.decode(dataStr);
        // Only the length of the decoded text is logged, never its content.
        Log.v("", "decryptStr length = " + (decryptStr == null ? 0 : decryptStr.length()));

        try {
            // Gson fills the fields whose names match JSON keys and ignores the rest. A type
            // mismatch, such as non-numeric text where a number field is declared, throws
            // JsonSyntaxException and lands in the catch.
            riskCalculator = gson.fromJson(decryptStr, TradeForeignRiskCaculator.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A failed conversion comes back as null, unlike the org.json entries above, which
            // return partly filled objects.
            riskCalculator = null;
        }

        return riskCalculator;
    }




}
