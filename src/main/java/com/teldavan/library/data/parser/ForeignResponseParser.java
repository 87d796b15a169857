/*
 * Turns encrypted server responses for foreign-market trading into model objects. Each public
 * method decrypts its input with EncryptUtils, reads the result as one JSON object, and copies
 * each key it knows onto a new model through the matching setter. A key that is absent or JSON
 * null is skipped, so that model field keeps its default. Almost every scalar is read as a string:
 * only error_no, hasPosQty and needConfirm are read as ints, and four keys hold arrays that become
 * lists. A failure while parsing is printed and swallowed, and the caller gets back whatever was
 * filled in before it.
 */
package com.teldavan.library.data.parser;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.bramevan.library.utils.EncryptUtils;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.ForeignTradeHistoryData;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class ForeignResponseParser {
    private static Gson gson = new Gson();

    /**
     * Always returns a non-null object, whatever the input, because the model is built before the
     * try and every exception inside it is caught. A failed parse therefore looks like a response
     * that carried none of the five keys.
     */
    public static TradeForeignBasicData parseForeignBasic(String body) {
        // The runtime type is ForeignTradeHistoryData, but this method fills only the five basic
        // fields declared here.
        TradeForeignBasicData result = new ForeignTradeHistoryData();
        try {
            // Decryption sits inside the try, so a body that cannot be decrypted still yields the
            // empty model rather than an exception.
            String decodedBody = EncryptUtils.decrypt(body);
            JSONObject obj = new JSONObject(decodedBody);
            // error_no is read with getInt before any other key. If its value cannot be read as an
            // int, the exception skips error_info, tradeToken, update and h5Url, and all four stay
            // unset.
            if (!obj.isNull("error_no")) {
                result.setErrorNo(obj.getInt("error_no"));
            }
            if (!obj.isNull("error_info")) {
                result.setErrorInfo(obj.getString("error_info"));
            }
            if (!obj.isNull("tradeToken")) {
                result.setTradeToken(obj.getString("tradeToken"));
            }
            if (!obj.isNull("update")) {
                // The update value is kept as the raw string, with no conversion to a flag or
                // number.
                result.setAutoRefresh(obj.getString("update"));
            }
            if (!obj.isNull("h5Url")) {
                result.setH5Url(obj.getString("h5Url"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The same object is returned on success and on failure.
        return result;
    }

    /**
     * Returns null only when CommonUtil.isEmptyString reports the content empty. Any other input
     * gives a model that may be only partly filled.
     */
    public static ForeignBuyPageData parseForeignBuyPage(String content) {
        ForeignBuyPageData foreignBuyPageData = null;
        if (!CommonUtil.isEmptyString(content)) {
            // Unlike in parseForeignBasic, decryption here is outside the try, so an exception
            // thrown while decrypting reaches the caller instead of being printed.
            content = EncryptUtils.decrypt(content);
            foreignBuyPageData = new ForeignBuyPageData();
            // One try covers every key in the order written. The first failing read stops the
            // parse: earlier keys keep their values, and every later key, including the four
            // arrays at the end, stays unset.
            try {
                JSONObject obj = new JSONObject(content);
                if (!obj.isNull("fundAccount")) {
                    foreignBuyPageData.setFundAccount(obj.getString("fundAccount"));
                }
                if (!obj.isNull("stockName")) {
                    foreignBuyPageData.setStockName(obj.getString("stockName"));
                }
                if (!obj.isNull("lastPrice")) {
                    foreignBuyPageData.setLastPrice(obj.getString("lastPrice"));
                }
                if (!obj.isNull("updownRate")) {
                    foreignBuyPageData.setUpdownRate(obj.getString("updownRate"));
                }
                if (!obj.isNull("updownPrice")) {
                    // The updownPrice key is stored through setUpdownPirce, spelled as the model
                    // declares it.
                    foreignBuyPageData.setUpdownPirce(obj.getString("updownPrice"));
                }
                if (!obj.isNull("suspend")) {
                    foreignBuyPageData.setSuspend(obj.getString("suspend"));
                }
                if (!obj.isNull("amount")) {
                    foreignBuyPageData.setAmount(obj.getString("amount"));
                }
                if (!obj.isNull("financingAmount")) {
                    foreignBuyPageData.setFinancingAmount(obj.getString("financingAmount"));
                }

                if (!obj.isNull("maxQuantity")) {
                    foreignBuyPageData.setMaxQuantity(obj.getString("maxQuantity"));
                }
                if (!obj.isNull("lots")) {
                    foreignBuyPageData.setLots(obj.getString("lots"));
                }
                if (!obj.isNull("priceStep")) {
                    foreignBuyPageData.setPriceStep(obj.getString("priceStep"));
                }
                if (!obj.isNull("market")) {
                    foreignBuyPageData.setMarket(obj.getString("market"));
                }
                if (!obj.isNull("currency")) {
                    foreignBuyPageData.setCurrency(obj.getString("currency"));
                }
                if (!obj.isNull("note")) {
                    foreignBuyPageData.setNote(obj.getString("note"));
                }
                if (!obj.isNull("waipanAccountID")) {
                    foreignBuyPageData.setWaipanAccountID(obj.getString("waipanAccountID"));
                }
                if (!obj.isNull("waipanOpenUrl")) {
                    foreignBuyPageData.setWaipanOpenUrl(obj.getString("waipanOpenUrl"));
                }
                if (!obj.isNull("loanTip")) {
                    foreignBuyPageData.setNote(obj.getString("loanTip"));
                }
                if (!obj.isNull("maxQuantityWithLoan")) {
                    foreignBuyPageData.setMaxQuantityWithLoan(obj.getString("maxQuantityWithLoan"));
                }
                if (!obj.isNull("networkTip")) {
                    foreignBuyPageData.setNetworkTip(obj.getString("networkTip"));
                }
                if (!obj.isNull("imr")) {
                    foreignBuyPageData.setImr(obj.getString("imr"));
                }
                if (!obj.isNull("imrnote")) {
                    foreignBuyPageData.setImrnote(obj.getString("imrnote"));
                }
                if (!obj.isNull("warning")) {
                    foreignBuyPageData.setWarning(obj.getString("warning"));
                }
                if (!obj.isNull("warningconfirm")) {
                    foreignBuyPageData.setWarningconfirm(obj.getString("warningconfirm"));
                }
                // hasPosQty is one of the few int reads. A value that getInt cannot turn into an
                // int throws here, so every key after it, such as helpurl or the ask and bid
                // lists, is left unset.
                if (!obj.isNull("hasPosQty")) {
                    foreignBuyPageData.setHasPosQty(obj.getInt("hasPosQty"));
                }
                if (!obj.isNull("helpurl")) {
                    foreignBuyPageData.setHelpurl(obj.getString("helpurl"));
                }
                if (!obj.isNull("helpurlcondition")) {
                    foreignBuyPageData.setHelpurlcondition(obj.getString("helpurlcondition"));
                }
                if (!obj.isNull("fundtypeurl")) {
                    foreignBuyPageData.setFundtypeurl(obj.getString("fundtypeurl"));
                }

                // isshort is kept as a string, not converted to a boolean, so callers compare the
                // text themselves.
                if (!obj.isNull("isshort")) {
                    foreignBuyPageData.setIsshort(obj.getString("isshort"));
                }

                if (!obj.isNull("btn1title")) {
                    foreignBuyPageData.setBtn1title(obj.getString("btn1title"));
                }
                if (!obj.isNull("btn2title")) {
                    foreignBuyPageData.setBtn2title(obj.getString("btn2title"));
                }
                if (!obj.isNull("shortmsg")) {
                    foreignBuyPageData.setShortmsg(obj.getString("shortmsg"));
                }
                if (!obj.isNull("buytitle")) {
                    foreignBuyPageData.setBuytitle(obj.getString("buytitle"));
                }
                if (!obj.isNull("buyqty")) {
                    foreignBuyPageData.setBuyqty(obj.getString("buyqty"));
                }
                if (!obj.isNull("shortbuymsg")) {
                    foreignBuyPageData.setShortbuymsg(obj.getString("shortbuymsg"));
                }
                if (!obj.isNull("btnconfirmtitle")) {
                    foreignBuyPageData.setBtnconfirmtitle(obj.getString("btnconfirmtitle"));
                }
                if (!obj.isNull("buyname")) {
                    foreignBuyPageData.setBuyname(obj.getString("buyname"));
                }
                if (!obj.isNull("sellname")) {
                    foreignBuyPageData.setSellname(obj.getString("sellname"));
                }

                // The fee rate title and value are stored as separate strings with no formatting
                // applied.
                if (!obj.isNull("feeRateTitle")) {
                    foreignBuyPageData.setFeeRateTitle(obj.getString("feeRateTitle"));
                }
                if (!obj.isNull("feeRateValue")) {
                    foreignBuyPageData.setFeeRateValue(obj.getString("feeRateValue"));
                }


                if (!obj.isNull("af")) {
                    foreignBuyPageData.setAf(obj.getString("af"));
                }
                if (!obj.isNull("conditionEarnMsg")) {
                    foreignBuyPageData.setConditionEarnMsg(obj.getString("conditionEarnMsg"));
                }
                if (!obj.isNull("conditionLossMsg")) {
                    foreignBuyPageData.setConditionLossMsg(obj.getString("conditionLossMsg"));
                }
                if (!obj.isNull("notemargin")) {
                    foreignBuyPageData.setNotemargin(obj.getString("notemargin"));
                }
                if (!obj.isNull("symbol")) {
                    foreignBuyPageData.setSymbol(obj.getString("symbol"));
                }

                // The button and buy/sell names below are copied verbatim for display.
                if (!obj.isNull("btnName")) {
                    foreignBuyPageData.setBtnName(obj.getString("btnName"));
                }
                if (!obj.isNull("bsName")) {
                    foreignBuyPageData.setBsName(obj.getString("bsName"));
                }
                if (!obj.isNull("conditionprice")) {
                    foreignBuyPageData.setConditionprice(obj.getString("conditionprice"));
                }
                if (!obj.isNull("conditionqty")) {
                    foreignBuyPageData.setConditionqty(obj.getString("conditionqty"));
                }
                if (!obj.isNull("lifeType")) {
                    foreignBuyPageData.setLifeType(obj.getString("lifeType"));
                }
                if (!obj.isNull("cash")) {
                    foreignBuyPageData.setCash(obj.getString("cash"));
                }
                if (!obj.isNull("qty")) {
                    foreignBuyPageData.setQty(obj.getString("qty"));
                }
                if (!obj.isNull("bsType")) {
                    foreignBuyPageData.setBsType(obj.getString("bsType"));
                }

                if (!obj.isNull("conditionbsname")) {
                    foreignBuyPageData.setConditionbsname(obj.getString("conditionbsname"));
                }
                if (!obj.isNull("conditionbstype")) {
                    foreignBuyPageData.setConditionbstype(obj.getString("conditionbstype"));
                }
                // The buying power and maximum quantities are kept as strings, so no numeric range
                // is checked here.
                if (!obj.isNull("buyingPower")) {
                    foreignBuyPageData.setBuyingPower(obj.getString("buyingPower"));
                }
                if (!obj.isNull("maxQtyBuy")) {
                    foreignBuyPageData.setMaxQtyBuy(obj.getString("maxQtyBuy"));
                }
                if (!obj.isNull("maxQtyLoanBuy")) {
                    foreignBuyPageData.setMaxQtyLoanBuy(obj.getString("maxQtyLoanBuy"));
                }
                if (!obj.isNull("maxQtySell")) {
                    foreignBuyPageData.setMaxQtySell(obj.getString("maxQtySell"));
                }
                if (!obj.isNull("thisOrderCosefee")) {
                    foreignBuyPageData.setThisOrderCosefee(obj.getString("thisOrderCosefee"));
                }

                if (!obj.isNull("innerCode")) {
                    foreignBuyPageData.setInnerCode(obj.getString("innerCode"));
                }
                if (!obj.isNull("confirmmsg")) {
                    foreignBuyPageData.setConfirmmsg(obj.getString("confirmmsg"));
                }
                if (!obj.isNull("closeTime")) {
                    foreignBuyPageData.setCloseTime(obj.getString("closeTime"));
                }
                // needConfirm is read as an int, so the same early stop applies: a bad value
                // leaves leverage, the URLs, mktprice and all four lists unset.
                if (!obj.isNull("needConfirm")) {
                    foreignBuyPageData.setNeedConfirm(obj.getInt("needConfirm"));
                }

                if (!obj.isNull("leverage")) {
                    foreignBuyPageData.setLeverage(obj.getString("leverage"));
                }
                if (!obj.isNull("fundinurl")) {
                    foreignBuyPageData.setFundinurl(obj.getString("fundinurl"));
                }
                if (!obj.isNull("closeRemind")) {
                    foreignBuyPageData.setCloseRemind(obj.getString("closeRemind"));
                }
                if (!obj.isNull("autoCloseRemind")) {
                    foreignBuyPageData.setAutoCloseRemind(obj.getString("autoCloseRemind"));
                }
                // mktprice is the last scalar key. The blocks after it build lists from arrays.
                if (!obj.isNull("mktprice")) {
                    foreignBuyPageData.setMktprice(obj.getString("mktprice"));
                }
                // Each asklist element must be a JSON object, or getJSONObject throws and ends the
                // parse. A row is added even when it holds none of title, askp or askv, so a
                // completed loop gives one row per element. An empty array still sets an empty
                // list.
                if (!obj.isNull("asklist")) {
                    List<TradeForeignAskData> askList = new ArrayList<TradeForeignAskData>();
                    JSONArray detailsArray = obj.getJSONArray("asklist");
                    // Rows keep the server's order. For example, three asks give list indexes 0 to
                    // 2 in the order they arrived.
                    for (int row = 0; row < detailsArray.length(); row++) {
                        TradeForeignAskData askData = new TradeForeignAskData();
                        JSONObject array = detailsArray.getJSONObject(row);
                        if (!array.isNull("title")) {
                            askData.setTitle(array.getString("title"));
                        }
                        if (!array.isNull("askp")) {
                            askData.setAskp(array.getString("askp"));
                        }
                        if (!array.isNull("askv")) {
                            askData.setAskv(array.getString("askv"));
                        }
                        askList.add(askData);
                    }
                    // The asks are stored as the sell list.
                    foreignBuyPageData.setSellList(askList);
                }

                // Bid rows reuse TradeForeignAskData: bidp and bidv are written into its askp and
                // askv fields. The title key is read as for asks.
                if (!obj.isNull("bidlist")) {
                    List<TradeForeignAskData> bidList = new ArrayList<TradeForeignAskData>();
                    JSONArray detailsArray = obj.getJSONArray("bidlist");
                    for (int row = 0; row < detailsArray.length(); row++) {
                        TradeForeignAskData bidData = new TradeForeignAskData();
                        JSONObject array = detailsArray.getJSONObject(row);
                        if (!array.isNull("title")) {
                            bidData.setTitle(array.getString("title"));
                        }
                        if (!array.isNull("bidp")) {
                            bidData.setAskp(array.getString("bidp"));
                        }
                        if (!array.isNull("bidv")) {
                            bidData.setAskv(array.getString("bidv"));
                        }
                        bidList.add(bidData);
                    }
                    // The bids are stored as the buy list, leaving sell and buy as two separate
                    // lists of the same row type.
                    foreignBuyPageData.setBuyList(bidList);
                }

                // Each array element is read with getString. For example, ["100","500"] becomes a
                // two-item list holding "100" and "500".
                if (!obj.isNull("qtyList")) {
                    List<String> buyList = new ArrayList<String>();
                    JSONArray detailsArray = obj.getJSONArray("qtyList");
                    for (int row = 0; row < detailsArray.length(); row++) {
                        buyList.add(detailsArray.getString(row));
                    }
                    foreignBuyPageData.setQtyList(buyList);
                }

                // Built the same way as qtyList, but from the clossLossRateList key, spelled as
                // the server sends it.
                if (!obj.isNull("clossLossRateList")) {
                    List<String> buyList = new ArrayList<String>();
                    JSONArray detailsArray = obj.getJSONArray("clossLossRateList");
                    for (int row = 0; row < detailsArray.length(); row++) {
                        buyList.add(detailsArray.getString(row));
                    }
                    foreignBuyPageData.setClossLossRateList(buyList);
                }
            } catch (Exception e) {
                // Only the stack trace is printed. Fields set before the failure stay on the
                // returned model.
                ThrowableExtension.printStackTrace(e);
            }
        }
        // A failed parse still returns the non-null object created before the try. Only empty
        // content returns null.
        return foreignBuyPageData;
    }
}
