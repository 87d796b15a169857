/*
 * Turns encoded server responses for stock trading and margin-funded accounts into entity objects,
 * through static methods with no shared state. Each public method returns null when
 * StringUtils.isEmpty reports the input empty. Otherwise it passes the text through
 * ResponseDecoder.decode and builds a JSONObject. Every public method except parseHistoryList then
 * fills the common status fields through parseBaseInfo before copying its own keys. The private
 * list helpers and parseCityList build the nested collections, and parsePzBasic picks which helper
 * reads its "data" array from the bizcode that parseBaseInfo stored. Exceptions raised while
 * reading JSON are caught inside the methods and either printed with
 * ThrowableExtension.printStackTrace or dropped, so callers get partly filled objects rather than
 * exceptions.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.entity.CityData;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.entity.PositionBasic;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.entity.TradePzAccInfoData;
import com.priroren.stock.data.entity.TradePzAccountData;
import com.priroren.stock.data.entity.TradePzBankData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.entity.TradePzBlackStockData;
import com.priroren.stock.data.entity.TradePzDetailsData;
import com.priroren.stock.data.entity.TradePzOpenAccountData;
import com.priroren.stock.data.entity.TradePzTrustAccountData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields, so calls share no state through this class.
 */
public class TradePzJsonParser {

	/**
	 * Copies the status fields that every response carries onto an entity. A key is copied only
	 * when isNull is false, which means it is present and not JSON null, so missing keys leave the
	 * entity's own defaults in place. Callers pass TradePzAccInfoData, TradeData, PositionBasic
	 * and other types here, which compiles only because each of them is a TradePzBasicData.
	 */
	private static void parseBaseInfo(TradePzBasicData data, JSONObject jsonObject) {

		// One try covers all nine keys. If error_no holds a non-numeric string, getInt throws, and
		// error_info through hasBankcard are never read, while any keys already copied stay set.
		// The order of these checks therefore decides which fields survive a bad value.
		try {
			if (!jsonObject.isNull("error_no"))
				data.setErrorNo(jsonObject.getInt("error_no"));
			if (!jsonObject.isNull("error_info"))
				data.setErrorInfo(jsonObject.getString("error_info"));
			if (!jsonObject.isNull("tradecert"))
				data.setTradecert(jsonObject.getString("tradecert"));
			if (!jsonObject.isNull("bizcode"))
				data.setBizcode(jsonObject.getString("bizcode"));
			if (!jsonObject.isNull("ref_flowno"))
				data.setRefFlowno(jsonObject.getInt("ref_flowno"));
			if (!jsonObject.isNull("accountID"))
				data.setAccountId(jsonObject.getString("accountID"));
			// getBoolean accepts a JSON boolean or the strings "true" and "false" in any letter
			// case. Any other value throws and skips the remaining keys.
			if (!jsonObject.isNull("haspassword"))
				data.setHasPasswordBoo(jsonObject.getBoolean("haspassword"));
			if (!jsonObject.isNull("realnameverify"))
				data.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
			if (!jsonObject.isNull("hasBankcard"))
				data.setHasBankCard(jsonObject.getBoolean("hasBankcard"));

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}
	
	/**
	 * Builds one TradePzAccountData per array element. It always returns a list and never null:
	 * the list is empty when the array is null or has no elements.
	 */
	private static List<TradePzAccountData> parseAccountList(JSONArray jsonArray) {
		List<TradePzAccountData> list = new ArrayList<TradePzAccountData>();

		if (jsonArray != null) {
			// Failures are dropped without a trace. The list keeps the elements finished before
			// the failing one. For example, if element 1 of a three-element array is not an
			// object, getJSONObject throws at i = 1 and the result holds one entry.
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					TradePzAccountData data = new TradePzAccountData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull("accountID"))
						data.setAccountID(jsonObject.getString("accountID"));
					if (!jsonObject.isNull("accountName"))
						data.setAccountName(jsonObject.getString("accountName"));
					if (!jsonObject.isNull("availableCash"))
						data.setAvailableCash(jsonObject.getString("availableCash"));
					if (!jsonObject.isNull("initRealMoney"))
						data.setInitRealMoney(jsonObject.getString("initRealMoney"));
					if (!jsonObject.isNull("grantMoney"))
						data.setGrantMoney(jsonObject.getString("grantMoney"));
					if (!jsonObject.isNull("totalAsset"))
						data.setTotalAsset(jsonObject.getString("totalAsset"));
					if (!jsonObject.isNull("totalMarketValue"))
						data.setTotalMarketValue(jsonObject.getString("totalMarketValue"));
					if (!jsonObject.isNull("position_rate"))
						data.setPositionRate(jsonObject.getString("position_rate"));
					if (!jsonObject.isNull("profit"))
						data.setProfit(jsonObject.getString("profit"));
					if (!jsonObject.isNull("clearDate"))
						data.setClearDate(jsonObject.getString("clearDate"));
					if (!jsonObject.isNull("isreward"))
						data.setRewardBoo(jsonObject.getBoolean("isreward"));
					if (!jsonObject.isNull("closeStatus"))
						data.setCloseStatus(jsonObject.getString("closeStatus"));
					if (!jsonObject.isNull("finalMoney"))
						data.setFinalMoney(jsonObject.getString("finalMoney"));
					if (!jsonObject.isNull("initTradeDate"))
						data.setStartDate(jsonObject.getString("initTradeDate"));
					if (!jsonObject.isNull("closeDate"))
						data.setCloseDate(jsonObject.getString("closeDate"));
					if (!jsonObject.isNull("turnGray"))
						data.setTurnGrayBoo(jsonObject.getBoolean("turnGray"));
					if (!jsonObject.isNull("accountStatus"))
						data.setAccountStatus(jsonObject.getString("accountStatus"));
					if (!jsonObject.isNull("accountStatusText"))
						data.setAccountStatusText(jsonObject.getString("accountStatusText"));
					// An element is added only after all of its keys are read, so a half-read
					// element never reaches the list.
					list.add(data);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * 解析交易明细列表
	 * @param jsonArray
	 */
	private static List<TradePzDetailsData> parseDetailsList(JSONArray jsonArray) {
		// Maps each entry of the trade-detail array. The keys are capitalised, and
		// "Income/Expenditure" is one literal key name, not a path.
		List<TradePzDetailsData> list = new ArrayList<TradePzDetailsData>();

		if (jsonArray != null) {
			// Failures are dropped silently, as in parseAccountList. The entries read before the
			// failure are still returned.
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					TradePzDetailsData data = new TradePzDetailsData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull("Summary"))
						data.setBrief(jsonObject.getString("Summary"));
					if (!jsonObject.isNull("Time"))
						data.setTradeTime(jsonObject.getString("Time"));
					if (!jsonObject.isNull("Income/Expenditure"))
						data.setDirection(jsonObject.getString("Income/Expenditure"));
					if (!jsonObject.isNull("Change"))
						data.setAmount(jsonObject.getString("Change"));
					if (!jsonObject.isNull("Balance"))
						data.setBalance(jsonObject.getString("Balance"));
					list.add(data);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 解析银行列表
	 * @param jsonArray
	 */
	private static List<TradePzBankData> parseBankList(JSONArray jsonArray) {
		// Used by parsePzBasic for both the bank card list and the bank list bizcodes, so both
		// responses must share these key names.
		List<TradePzBankData> list = new ArrayList<TradePzBankData>();

		if (jsonArray != null) {
			// A failing element ends the loop without a trace, and the earlier elements are kept.
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					TradePzBankData data = new TradePzBankData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull("BankCardNo"))
						data.setCardNo(jsonObject.getString("BankCardNo"));
					if (!jsonObject.isNull("BankCardType"))
						data.setCardType(jsonObject.getString("BankCardType"));
					if (!jsonObject.isNull("BankCardAttribute"))
						data.setCardAttribute(jsonObject.getString("BankCardAttribute"));
					if (!jsonObject.isNull("BankName"))
						data.setBankName(jsonObject.getString("BankName"));
					if (!jsonObject.isNull("BankCode"))
						data.setBankCode(jsonObject.getString("BankCode"));
					if (!jsonObject.isNull("CardID"))
						data.setCardId(jsonObject.getString("CardID"));
					if (!jsonObject.isNull("bankpic"))
						data.setBankLogoUrl(jsonObject.getString("bankpic"));
					if (!jsonObject.isNull("PhoneNo"))
						data.setMobileNo(jsonObject.getString("PhoneNo"));
					if (!jsonObject.isNull("daylimit"))
						data.setDayLimit(jsonObject.getString("daylimit"));
					if (!jsonObject.isNull("singleLimit"))
						data.setSingleLimit(jsonObject.getString("singleLimit"));
					if (!jsonObject.isNull("singleLimit_deposit"))
						data.setSingleLimitDeposit(jsonObject.getString("singleLimit_deposit"));
					list.add(data);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * 解析黑名单列表
	 * @param jsonArray
	 */
	private static List<TradePzBlackStockData> parseBlackStockList(JSONArray jsonArray) {
		// The result is never null. A null array gives an empty list.
		List<TradePzBlackStockData> list = new ArrayList<TradePzBlackStockData>();

		if (jsonArray != null) {
			// Unlike the other list helpers, this one prints the stack trace on failure. It still
			// returns the partial list.
			try {

				for (int i = 0; i < jsonArray.length(); i++) {
					TradePzBlackStockData data = new TradePzBlackStockData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (!jsonObject.isNull("innerCode"))
						data.setInnerCode(jsonObject.getString("innerCode"));
					if (!jsonObject.isNull("detailMarket"))
						data.setStockMarket(jsonObject.getString("detailMarket"));
					if (!jsonObject.isNull("symbol"))
						data.setStockCode(jsonObject.getString("symbol"));
					if (!jsonObject.isNull("stockName"))
						data.setStockName(jsonObject.getString("stockName"));
					list.add(data);
				}

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return list;
	}

	/**
	 * 解析配资基本信息
	 * @param data
	 */
	public static TradePzBasicData parsePzBasic(String data) {

		// Stays null only for empty input. Once the input is non-empty, a TradePzBasicData is
		// always returned, even when the decoded text is not valid JSON.
		TradePzBasicData json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new TradePzBasicData();
			// The decoded text, not the raw argument, is what reaches the JSONObject constructor.
			data = ResponseDecoder.decode(data);
			try {
				JSONObject jsonObject = new JSONObject(data);
				// Must run before the routing below, because the bizcode it stores decides which
				// helper reads the data array.
				parseBaseInfo(json, jsonObject);

				/*
				 * sina_querytrade | parseDetailsList 交易列表(收益明细) 
				 * sina_querybanklist | parseBankList 银行列表 
				 * sina_querybankcardlist | parseBankList 银行列表 
				 * getstockblacklist | parseBlackStockList 黑名单 
				 * queryusersummary  | queryuseraccounthistory | getbuysellaccountlist | parseAccountList 配资账号列表
				 */
				try {
					// From here on, any exception stops the remaining keys and goes to the inner
					// catch. Values set earlier in this block are kept.
					if (!jsonObject.isNull("ticket"))
						json.setTicketInfo(jsonObject.getString("ticket"));
					if (!jsonObject.isNull("validationCode"))
						json.setvCode(jsonObject.getString("validationCode"));

					if (!jsonObject.isNull("totalProfit"))
						json.setTotalProfit(jsonObject.getString("totalProfit"));
					if (!jsonObject.isNull("closeStatus"))
						json.setCloseStatus(jsonObject.getString("closeStatus"));
					if (!jsonObject.isNull("Balance"))
						json.setBalance(jsonObject.getString("Balance"));
					if (!jsonObject.isNull("realName"))
						json.setRealName(jsonObject.getString("realName"));

					if (!jsonObject.isNull("deposit_rule"))
						json.setDepositRule(jsonObject.getString("deposit_rule"));
					if (!jsonObject.isNull("deposit_note"))
						json.setDepositNote(jsonObject.getString("deposit_note"));
					if (!jsonObject.isNull("deposit_fee"))
						json.setDepositFee(jsonObject.getString("deposit_fee"));
					if (!jsonObject.isNull("deposit_fee_zerotip"))
						json.setDepositFeeText(jsonObject.getString("deposit_fee_zerotip"));
					if (!jsonObject.isNull("withdraw_fee"))
						json.setWithdrawFee(jsonObject.getString("withdraw_fee"));
					if (!jsonObject.isNull("withdraw_fee_zerotip"))
						json.setWithdrawFeeText(jsonObject.getString("withdraw_fee_zerotip"));
					if (!jsonObject.isNull("bindcardPhoneTip"))
						json.setBindCardPhoneTip(jsonObject.getString("bindcardPhoneTip"));
					if (!jsonObject.isNull("depositPhoneTip"))
						json.setDepositPhoneTip(jsonObject.getString("depositPhoneTip"));
					if (!jsonObject.isNull("rongzi_help_url"))
						json.setHelpUrl(jsonObject.getString("rongzi_help_url"));
					if (!jsonObject.isNull("rongzi_title"))
						json.setHelpTitle(jsonObject.getString("rongzi_title"));

					if (!jsonObject.isNull("deposit_range_Min"))
						json.setDepositMin(jsonObject.getString("deposit_range_Min"));
					if (!jsonObject.isNull("deposit_range_Max"))
						json.setDepositMax(jsonObject.getString("deposit_range_Max"));
					// getBoolean throws for values other than a boolean or "true"/"false". That
					// skips every key after this one, including data and citylist.
					if (!jsonObject.isNull("canRongzi"))
						json.setCanUsed(jsonObject.getBoolean("canRongzi"));
					if (!jsonObject.isNull("user_protocol_url"))
						json.setUserProtocolUrl(jsonObject.getString("user_protocol_url"));
					if (!jsonObject.isNull("rongzi_support_tip"))
						json.setSupportTip(jsonObject.getString("rongzi_support_tip"));
					
					// data is read only when bizcode is one of the six values tested below. For
					// example, "sina_querytrade" goes to parseDetailsList. Any other bizcode
					// leaves data unread. getJSONArray throws when data is not an array, and that
					// also skips citylist.
					if (!jsonObject.isNull("data")) {
						// This relies on parseBaseInfo having stored bizcode from the same object.
						String bizcode = json.getBizcode();
						if (bizcode.equals("queryusersummary") || bizcode.equals("queryuseraccounthistory") || bizcode.equals("getbuysellaccountlist")) // 配资账号列表
							json.setPzAccountList(parseAccountList(jsonObject.getJSONArray("data")));
						else if (bizcode.equals("sina_querytrade")) // 交易列表(收益明细)
							json.setTradeDetailsList(parseDetailsList(jsonObject.getJSONArray("data")));
						else if (bizcode.equals("sina_querybankcardlist") || bizcode.equals("sina_querybanklist")) // 银行列表
							json.setBankList(parseBankList(jsonObject.getJSONArray("data")));
						else if (bizcode.equals("getstockblacklist")) // 黑名单列表
							json.setBlockStockList(parseBlackStockList(jsonObject.getJSONArray("data")));
					}
					
					// citylist arrives as one delimited string, not an array, so it is read with
					// getString and split by parseCityList.
					if (!jsonObject.isNull("citylist")) 
						json.setCityList(parseCityList(jsonObject.getString("citylist")));
					
				} catch (Exception e) {
					// Any failure in the inner block lands here, whichever key caused it.
					ThrowableExtension.printStackTrace(e);
					// pzAccountList is cleared whichever key failed, so a caller seeing null
					// cannot tell an account-list failure from a failure in another field.
					json.setPzAccountList(null);
				}
			} catch (Exception e) {
				// Reached when the decoded text cannot be parsed as a JSON object. The returned
				// object then holds only its defaults.
				ThrowableExtension.printStackTrace(e);
			}
		}

		return json;
	}
	
	/**
	 * 解析配资账户信息
	 * @param data
	 */
	public static TradePzAccInfoData parsePzAccInfo(String data) {

		// Stays null only for empty input. Otherwise a TradePzAccInfoData is returned even when
		// the JSON is bad.
		TradePzAccInfoData json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new TradePzAccInfoData();
			data = ResponseDecoder.decode(data);
			try {
				JSONObject jsonObject = new JSONObject(data);
				parseBaseInfo(json, jsonObject);

				// For bizcode cancel, sellall or earlycloseaccount, only the status fields from
				// parseBaseInfo are filled, and everything below is skipped. The test depends on
				// parseBaseInfo having stored bizcode.
				if (!json.getBizcode().equals("cancel") && !json.getBizcode().equals("sellall") && !json.getBizcode().equals("earlycloseaccount")) {

					if (!jsonObject.isNull("available"))
						json.setAvailable(jsonObject.getString("available"));
					if (!jsonObject.isNull("pendingval"))
						json.setPendingVal(jsonObject.getString("pendingval"));
					if (!jsonObject.isNull("totalmktval"))
						json.setTotalMarket(jsonObject.getString("totalmktval"));
					if (!jsonObject.isNull("totalAsset"))
						json.setTotalAsset(jsonObject.getString("totalAsset"));
					if (!jsonObject.isNull("grantMoney"))
						json.setGrantMoney(jsonObject.getString("grantMoney"));
					if (!jsonObject.isNull("alertMoney"))
						json.setAlertMoney(jsonObject.getString("alertMoney"));
					if (!jsonObject.isNull("stopMoney"))
						json.setStopMoney(jsonObject.getString("stopMoney"));
					if (!jsonObject.isNull("clearDate"))
						json.setClearDate(jsonObject.getString("clearDate"));
					if (!jsonObject.isNull("profit"))
						json.setProfit(jsonObject.getString("profit"));
					if (!jsonObject.isNull("stock_rate"))
						json.setStockRate(jsonObject.getString("stock_rate"));
					if (!jsonObject.isNull("initRealMoney"))
						json.setInitMomey(jsonObject.getString("initRealMoney"));
					if (!jsonObject.isNull("canEarlyClose"))
						json.setCanEarlyClose(jsonObject.getBoolean("canEarlyClose"));
					if (!jsonObject.isNull("earlyCloseReturnInterest"))
						json.setEarlyCloseReturnInterest(jsonObject.getString("earlyCloseReturnInterest"));
					if (!jsonObject.isNull("realMoneyUnit"))
						json.setMultiple(jsonObject.getString("realMoneyUnit"));
					if (!jsonObject.isNull("addrealmoney_rule"))
						json.setAddRealMoneyRule(jsonObject.getString("addrealmoney_rule"));
					if (!jsonObject.isNull("sina_balance"))
						json.setBalance(jsonObject.getString("sina_balance"));
					if (!jsonObject.isNull("rewardtip"))
						json.setRewardTip(jsonObject.getString("rewardtip"));

					if (!jsonObject.isNull("totalAddRealMoney"))
						json.setTotalAddRealMoney(jsonObject.getString("totalAddRealMoney"));
					if (!jsonObject.isNull("totalRealMoney"))
						json.setTotalRealMoney(jsonObject.getString("totalRealMoney"));
					if (!jsonObject.isNull("closeReturnMoney"))
						json.setCloseReturnMoney(jsonObject.getString("closeReturnMoney"));

					if (!jsonObject.isNull("canAddRealMoney"))
						json.setCanAddRealMoney(jsonObject.getBoolean("canAddRealMoney"));
					if (!jsonObject.isNull("canAddRealMoneyStatus"))
						json.setCanAddRealMoneyStatus(jsonObject.getString("canAddRealMoneyStatus"));

					if (!jsonObject.isNull("returnProfit"))
						json.setReturnProfit(jsonObject.getString("returnProfit"));
					if (!jsonObject.isNull("returnRealMoney"))
						json.setReturnRealMoney(jsonObject.getString("returnRealMoney"));

					if (!jsonObject.isNull("canEarlyCloseStatus"))
						json.setCanEarlyCloseStatus(jsonObject.getString("canEarlyCloseStatus"));

					if (!jsonObject.isNull("turnGray"))
						json.setTurnGrayBoo(jsonObject.getBoolean("turnGray")); // 是否转灰
					if (!jsonObject.isNull("displayRongziInfo"))
						json.setDisplayInfoBoo(jsonObject.getBoolean("displayRongziInfo"));

					// Each of the three arrays (data2, data1, data3) has its own try, so a missing
					// or bad array does not stop the other two. getJSONArray throws when the key
					// is absent, which is how a response without positions is handled.
					try {
						List<PositionStock> list = new ArrayList<PositionStock>();

						JSONArray array = jsonObject.getJSONArray("data2");
						// Each position row is a PositionStock built from the same innerCode,
						// detailMarket, symbol and stockName keys as the other two arrays, plus
						// its price and quantity fields.
						for (int i = 0; i < array.length(); i++) {
							PositionStock stock = new PositionStock();
							JSONObject jsonObject2 = array.getJSONObject(i);
							if (!jsonObject2.isNull("innerCode"))
								stock.setInnerCode(jsonObject2.getString("innerCode"));
							if (!jsonObject2.isNull("detailMarket"))
								stock.setStockMarket(jsonObject2.getString("detailMarket"));
							if (!jsonObject2.isNull("symbol"))
								stock.setStockCode(jsonObject2.getString("symbol"));
							if (!jsonObject2.isNull("stockName"))
								stock.setStockName(jsonObject2.getString("stockName"));
							if (!jsonObject2.isNull("market_value"))
								stock.setMarketTotalPrice(jsonObject2.getString("market_value"));
							if (!jsonObject2.isNull("market_price"))
								stock.setNewPrice(jsonObject2.getString("market_price"));
							if (!jsonObject2.isNull("quantity"))
								stock.setActionAmount(jsonObject2.getString("quantity"));
							if (!jsonObject2.isNull("available"))
								stock.setTodaySellAmount(jsonObject2.getString("available"));
							if (!jsonObject2.isNull("transactionStockListID"))
								stock.setListId(jsonObject2.getString("transactionStockListID"));
							if (!jsonObject2.isNull("cost_price"))
								stock.setPerStockCost(jsonObject2.getString("cost_price"));
							if (!jsonObject2.isNull("profit_rate"))
								stock.setFloatYield(jsonObject2.getString("profit_rate"));
							list.add(stock);
						}
						// The list is assigned only after the whole loop. On failure positionList
						// is left untouched and keeps whatever value it had, unlike the entrust
						// and history lists, which are set to null in their catch blocks.
						json.setPositionList(list);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}

					try {
						List<EntrustStock> list = new ArrayList<EntrustStock>();

						// data1 holds the entrusted (pending or placed) orders. Each one becomes
						// an EntrustStock.
						JSONArray array = jsonObject.getJSONArray("data1");
						for (int i = 0; i < array.length(); i++) {
							EntrustStock stock = new EntrustStock();
							JSONObject jsonObject2 = array.getJSONObject(i);

							if (!jsonObject2.isNull("innerCode"))
								stock.setInnerCode(jsonObject2.getString("innerCode"));
							if (!jsonObject2.isNull("detailMarket"))
								stock.setStockMarket(jsonObject2.getString("detailMarket"));
							if (!jsonObject2.isNull("symbol"))
								stock.setStockCode(jsonObject2.getString("symbol"));
							if (!jsonObject2.isNull("stockName"))
								stock.setStockName(jsonObject2.getString("stockName"));

							if (!jsonObject2.isNull("orderNo"))
								stock.setDelegateID(jsonObject2.getString("orderNo")); // 委托编号
							if (!jsonObject2.isNull("orderStatusName"))
								stock.setDelegateState(jsonObject2.getString("orderStatusName")); // 委托状态
							if (!jsonObject2.isNull("bstypeName"))
								stock.setDelegateType(jsonObject2.getString("bstypeName")); // 委托类型
							if (!jsonObject2.isNull("createTimeStr"))
								stock.setDelegateTime(jsonObject2.getString("createTimeStr")); // 委托时间
							if (!jsonObject2.isNull("quantity"))
								stock.setDelegateAmount(jsonObject2.getString("quantity")); // 委托数量
							if (!jsonObject2.isNull("price"))
								stock.setDelegateUnitPrice(jsonObject2.getString("price")); // 委托单价
							if (!jsonObject2.isNull("amount"))
								stock.setDelegateTotalPrice(jsonObject2.getString("amount")); // 委托总价
							list.add(stock);
						}
						// An empty data1 array gives an empty list here, which callers can tell
						// apart from the null set on failure.
						json.setEntrustList(list);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						// Clears the list so that no partly filled order list reaches the caller.
						json.setEntrustList(null);
					}

					try {
						List<ClearStock> list = new ArrayList<ClearStock>();

						// data3 holds cleared stocks. They are stored through setHistoryList, not
						// under a name that matches the key.
						JSONArray array = jsonObject.getJSONArray("data3");
						for (int i = 0; i < array.length(); i++) {
							ClearStock stock = new ClearStock();
							JSONObject jsonObject2 = array.getJSONObject(i);

							if (!jsonObject2.isNull("innerCode"))
								stock.setInnerCode(jsonObject2.getString("innerCode"));
							if (!jsonObject2.isNull("detailMarket"))
								stock.setStockMarket(jsonObject2.getString("detailMarket"));
							if (!jsonObject2.isNull("symbol"))
								stock.setStockCode(jsonObject2.getString("symbol"));
							if (!jsonObject2.isNull("stockName"))
								stock.setStockName(jsonObject2.getString("stockName"));

							if (!jsonObject2.isNull("totalBuy"))
								stock.setBuyAmountOfSettlement(jsonObject2.getString("totalBuy"));
							if (!jsonObject2.isNull("totalSell"))
								stock.setSellAmountOfSettlement(jsonObject2.getString("totalSell"));

							if (!jsonObject2.isNull("listID"))
								stock.setListID(jsonObject2.getString("listID"));
							if (!jsonObject2.isNull("profit"))
								stock.setIncome(jsonObject2.getString("profit"));
							if (!jsonObject2.isNull("profit_rate"))
								stock.setYield(jsonObject2.getString("profit_rate"));
							list.add(stock);
						}
						json.setHistoryList(list);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						// Same rule as the entrust list: null marks a failure and an empty list
						// marks no data.
						json.setHistoryList(null);
					}

				}

			} catch (Exception e) {
				// Reached when the JSON is bad or a scalar key above has the wrong type. In that
				// case none of the three arrays are read.
				ThrowableExtension.printStackTrace(e);
			}
		}
		return json;
	}
	
	/**
	 * 解析交易基准及未登录情况
	 * @param data
	 */
	public static TradeData parseTradeData(String data) {

		// Stays null only for empty input. Otherwise a TradeData is returned, filled as far as
		// parsing got.
		TradeData json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new TradeData();
			data = ResponseDecoder.decode(data);
			try {
				JSONObject jsonObject = new JSONObject(data);
				parseBaseInfo(json, jsonObject);

				// Every bizcode except buysell carries a quote. A buysell response fills only the
				// status fields.
				if (!json.getBizcode().equals("buysell")) {
					// These eleven keys are read with no isNull guard. A missing key throws, jumps
					// to the catch, and leaves every later field and the order book unset.
					json.setInnerCode(jsonObject.getString("innercode"));
					json.setLimitDown(jsonObject.getString("limitdown"));
					json.setLimitUp(jsonObject.getString("rasinglimit"));
					json.setMaxBuy(jsonObject.getString("canBuy"));
					json.setMaxSell(jsonObject.getString("canSell"));
					json.setPrice(jsonObject.getString("nowv"));
					json.setStockMarket(jsonObject.getString("market"));
					json.setContestName(jsonObject.getString("marketName"));
					json.setStockCode(jsonObject.getString("stockcode"));
					json.setStockName(jsonObject.getString("stockname"));
					json.setAvaliableAsset(jsonObject.getString("availableMoney"));
					// minBuyQty and maxBuyPx are the only optional quote fields.
					if (!jsonObject.isNull("minBuyQty"))
						json.setUpLimitVol(jsonObject.getString("minBuyQty"));
					if (!jsonObject.isNull("maxBuyPx"))
						json.setMaxBuyPx(jsonObject.getString("maxBuyPx"));

					// Builds a ten-row order book from five ask levels (ask1 to ask5) and five bid
					// levels (bid1 to bid5). Each level has a price key ending in p and a volume
					// key ending in v.
					List<TradePositionData> list = new ArrayList<TradePositionData>();

					TradePositionData position1 = new TradePositionData(); // 卖5档
					position1.setPrice(jsonObject.getString("ask1p"));
					position1.setVol(jsonObject.getString("ask1v"));

					TradePositionData position2 = new TradePositionData();
					position2.setPrice(jsonObject.getString("ask2p"));
					position2.setVol(jsonObject.getString("ask2v"));

					TradePositionData position3 = new TradePositionData();
					position3.setPrice(jsonObject.getString("ask3p"));
					position3.setVol(jsonObject.getString("ask3v"));

					TradePositionData position4 = new TradePositionData();
					position4.setPrice(jsonObject.getString("ask4p"));
					position4.setVol(jsonObject.getString("ask4v"));

					TradePositionData position5 = new TradePositionData();
					position5.setPrice(jsonObject.getString("ask5p"));
					position5.setVol(jsonObject.getString("ask5v"));

					TradePositionData position6 = new TradePositionData(); // 买5档
					position6.setPrice(jsonObject.getString("bid1p"));
					position6.setVol(jsonObject.getString("bid1v"));

					TradePositionData position7 = new TradePositionData();
					position7.setPrice(jsonObject.getString("bid2p"));
					position7.setVol(jsonObject.getString("bid2v"));

					TradePositionData position8 = new TradePositionData();
					position8.setPrice(jsonObject.getString("bid3p"));
					position8.setVol(jsonObject.getString("bid3v"));

					TradePositionData position9 = new TradePositionData();
					position9.setPrice(jsonObject.getString("bid4p"));
					position9.setVol(jsonObject.getString("bid4v"));

					TradePositionData position10 = new TradePositionData();
					position10.setPrice(jsonObject.getString("bid5p"));
					position10.setVol(jsonObject.getString("bid5v"));

					// The insertion order is ask5 down to ask1, then bid1 to bid5. So index 0 is
					// ask level 5, index 4 is ask level 1, index 5 is bid level 1, and index 9 is
					// bid level 5, which puts the best ask and best bid next to each other at
					// indices 4 and 5.
					list.add(position5);
					list.add(position4);
					list.add(position3);
					list.add(position2);
					list.add(position1);
					list.add(position6);
					list.add(position7);
					list.add(position8);
					list.add(position9);
					list.add(position10);
					// Assigned only after all twenty price and volume keys are read. If even bid5v
					// is missing, no list is set at all.
					json.setPositionList(list);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return json;
	}
	
	/**
	 * 解析持仓历史数据
	 * @param data
	 */
	public static List<HistoryData> parseHistoryList(String data, int type) {
		// Returns null for empty input. Otherwise it returns a list that is non-null even when
		// parsing fails.
		List<HistoryData> list = null;
		if (!StringUtils.isEmpty(data)) {
			list = new ArrayList<HistoryData>();
			data = ResponseDecoder.decode(data);
			try {

				JSONObject jsonObject = new JSONObject(data);

				// These defaults are used when the keys are absent. They are copied into every
				// row, so an empty data array leaves the caller with an empty list and no error
				// information.
				int errorNo = -1;
				String errorInfo = "";
				String bizcode = "";

				if (!jsonObject.isNull("error_no"))
					errorNo = jsonObject.getInt("error_no");
				if (!jsonObject.isNull("error_info"))
					errorInfo = jsonObject.getString("error_info");
				if (!jsonObject.isNull("bizcode"))
					bizcode = jsonObject.getString("bizcode");

				// getJSONArray throws when data is missing, which returns an empty list. A failure
				// midway through the array keeps the rows already added.
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					HistoryData json = new HistoryData();

					JSONObject jsonObject2 = array.getJSONObject(i);

					json.setErrorNo(errorNo);
					json.setErrorInfo(errorInfo);
					json.setBizcode(bizcode);

					// type selects the timestamp key. For example, type 1 or 2 reads "time", while
					// 0, 3 or any other value reads "date". Both are stored through setAddTime.
					if (type == 1 || type == 2) {
						if (!jsonObject2.isNull("time"))
							json.setAddTime(jsonObject2.getString("time"));
					} else {
						if (!jsonObject2.isNull("date"))
							json.setAddTime(jsonObject2.getString("date")); // 日期
					}

					if (!jsonObject2.isNull("innerCode"))
						json.setInnerCode(jsonObject2.getString("innerCode"));
					if (!jsonObject2.isNull("detailMarket"))
						json.setStockMarket(jsonObject2.getString("detailMarket"));
					if (!jsonObject2.isNull("symbol"))
						json.setStockCode(jsonObject2.getString("symbol"));
					if (!jsonObject2.isNull("stockName"))
						json.setStockName(jsonObject2.getString("stockName"));

					// The rows from this point on read each key only if present, so one row format
					// can carry both fill (lastFill*) and order (price, qty) fields.
					if (!jsonObject2.isNull("bstypeName"))
						json.setType(jsonObject2.getString("bstypeName")); // 操作类型
					if (!jsonObject2.isNull("lastFillPrice"))
						json.setTransactionUnitPrice(jsonObject2.getString("lastFillPrice")); // 成交单价
					if (!jsonObject2.isNull("lastFillQty"))
						json.setTransactionAmount(jsonObject2.getString("lastFillQty")); // 成交数量
					if (!jsonObject2.isNull("totalFare"))
						json.setFee(jsonObject2.getString("totalFare")); // 交易费用
					if (!jsonObject2.isNull("lastFillAmount"))
						json.setTotalPrice(jsonObject2.getString("lastFillAmount")); // 成交总额

					if (!jsonObject2.isNull("price"))
						json.setDelegateUnitPrice(jsonObject2.getString("price")); // 委托单价
					if (!jsonObject2.isNull("qty"))
						json.setDelegateAmount(jsonObject2.getString("qty")); // 委托数量
					// Runs after lastFillQty, so filled wins when both are present. For example,
					// lastFillQty "100" and filled "300" leave the transaction amount at "300".
					if (!jsonObject2.isNull("filled"))
						json.setTransactionAmount(jsonObject2.getString("filled"));
					if (!jsonObject2.isNull("orderStatusName"))
						json.setStateName(jsonObject2.getString("orderStatusName"));

					list.add(json);
				}

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return list;
	}
	
	/**
	 * 持仓基本信息
	 * @param data
	 */
	public static PositionBasic parsePositionBasic(String data) {
		// Stays null only for empty input. Otherwise it returns a PositionBasic filled as far as
		// parsing got.
		PositionBasic json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new PositionBasic();
			data = ResponseDecoder.decode(data);
			try {

				JSONObject jsonObject = new JSONObject(data);

				// The top-level keys below use lowercase "innercode" and "stockname", while the
				// array rows elsewhere use camel case.
				parseBaseInfo(json, jsonObject);

				if (!jsonObject.isNull("innercode"))
					json.setInnerCode(jsonObject.getString("innercode"));
				if (!jsonObject.isNull("detailMarket"))
					json.setStockMarket(jsonObject.getString("detailMarket"));
				if (!jsonObject.isNull("symbol"))
					json.setStockCode(jsonObject.getString("symbol"));
				if (!jsonObject.isNull("stockname"))
					json.setStockName(jsonObject.getString("stockname"));
				if (!jsonObject.isNull("firstTradingTime"))
					json.setFirstTradingTime(jsonObject.getString("firstTradingTime"));
				if (!jsonObject.isNull("lastTradingTime"))
					json.setLastTradingTime(jsonObject.getString("lastTradingTime"));
				if (!jsonObject.isNull("totalBuy"))
					json.setBuyTotalPrice(jsonObject.getString("totalBuy")); // 买入总额
				if (!jsonObject.isNull("totalSell"))
					json.setSellTotalPrice(jsonObject.getString("totalSell")); // 卖出总额
				if (!jsonObject.isNull("totalBuyQty"))
					json.setBuyTotal(jsonObject.getString("totalBuyQty")); // 买入数量
				if (!jsonObject.isNull("totalSellQty"))
					json.setSellTotal(jsonObject.getString("totalSellQty")); // 卖出数量
				if (!jsonObject.isNull("days"))
					json.setCycleDays(jsonObject.getString("days")); // 持仓天数
				if (!jsonObject.isNull("aveBuyPx"))
					json.setBuyUnitPrice(jsonObject.getString("aveBuyPx")); // 买入均价
				if (!jsonObject.isNull("aveSellPx"))
					json.setSellUnitPrice(jsonObject.getString("aveSellPx")); // 卖出均价
				if (!jsonObject.isNull("position_rate"))
					json.setPosition(jsonObject.getString("position_rate")); // 仓位
				if (!jsonObject.isNull("profit"))
					json.setFloatIncome(jsonObject.getString("profit")); // 浮动收益
				if (!jsonObject.isNull("profit_rate"))
					json.setFloatYield(jsonObject.getString("profit_rate"));// 收益率
				if (!jsonObject.isNull("market_value"))
					json.setMarketTotalPrice(jsonObject.getString("market_value")); // 市值
				// quantity is read twice: here into actionAmount and below into positionNum, so
				// both hold the same text.
				if (!jsonObject.isNull("quantity"))
					json.setActionAmount(jsonObject.getString("quantity")); // 持股数
				if (!jsonObject.isNull("nowv"))
					json.setUnitMarketPrice(jsonObject.getString("nowv")); // 市价
				if (!jsonObject.isNull("updownrate"))
					json.setUpdown(jsonObject.getString("updownrate")); // 涨跌幅 / 趋势
				if (!jsonObject.isNull("cost_price"))
					json.setUnitPrice(jsonObject.getString("cost_price")); // 成本价
				if (!jsonObject.isNull("available"))
					json.setTodaySellAmount(jsonObject.getString("available")); // 当日可卖
				if (!jsonObject.isNull("quantity"))
					json.setPositionNum(jsonObject.getString("quantity")); // 持仓

				// The list is created outside the inner try. When data is absent or bad, an empty
				// or partial list is still assigned after the catch.
				List<HistoryData> historyList = new ArrayList<HistoryData>();
				try { // 今日持仓历史

					// Today's trades are read from "exeTime" and "amount", not from the
					// "time"/"date" and "lastFillAmount" keys that parseHistoryList uses.
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						HistoryData data1 = new HistoryData();

						JSONObject jsonObject2 = array.getJSONObject(i);

						if (!jsonObject2.isNull("exeTime"))
							data1.setAddTime(jsonObject2.getString("exeTime"));
						if (!jsonObject2.isNull("bstypeName"))
							data1.setType(jsonObject2.getString("bstypeName")); // 操作类型
						if (!jsonObject2.isNull("lastFillPrice"))
							data1.setTransactionUnitPrice(jsonObject2.getString("lastFillPrice")); // 成交单价
						if (!jsonObject2.isNull("lastFillQty"))
							data1.setTransactionAmount(jsonObject2.getString("lastFillQty")); // 成交数量
						if (!jsonObject2.isNull("totalFare"))
							data1.setFee(jsonObject2.getString("totalFare")); // 交易费用
						if (!jsonObject2.isNull("amount"))
							data1.setTotalPrice(jsonObject2.getString("amount")); // 成交总额

						historyList.add(data1);
					}

				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				// Reached only if none of the top-level keys above threw. Otherwise the outer
				// catch skips it and historyList keeps its default.
				json.setHistoryList(historyList);

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return json;
	}

	/**
	 * 托管账户信息
	 * @param data
	 */
	public static TradePzTrustAccountData parseTrustAccount(String data) {
		// Stays null only for empty input. Otherwise it returns a TradePzTrustAccountData filled
		// as far as parsing got.
		TradePzTrustAccountData json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new TradePzTrustAccountData();
			data = ResponseDecoder.decode(data);
			try {
				JSONObject jsonObject = new JSONObject(data);

				// parseBaseInfo already reads realnameverify and hasBankcard into the base
				// setters. The keys are read again below into this type's own setters, so both
				// sets of fields end up holding the values.
				parseBaseInfo(json, jsonObject);

				if (!jsonObject.isNull("title"))
					json.setTitle(jsonObject.getString("title"));
				if (!jsonObject.isNull("deposit_rule"))
					json.setDepositRule(jsonObject.getString("deposit_rule"));
				if (!jsonObject.isNull("withdraw_rule"))
					json.setWithdrawRule(jsonObject.getString("withdraw_rule"));
				// The text for withdraw_rule_third_item is stored through setWithdrawTime.
				if (!jsonObject.isNull("withdraw_rule_third_item"))
					json.setWithdrawTime(jsonObject.getString("withdraw_rule_third_item"));
				if (!jsonObject.isNull("balance"))
					json.setBalance(jsonObject.getString("balance"));
				if (!jsonObject.isNull("mobileVerify"))
					json.setMobileVerifyBoo(jsonObject.getBoolean("mobileVerify"));
				if (!jsonObject.isNull("realnameverify"))
					json.setRealnameVerifyBoo(jsonObject.getBoolean("realnameverify"));
				if (!jsonObject.isNull("hasBankcard"))
					json.setHaveBnakCardBoo(jsonObject.getBoolean("hasBankcard"));
			} catch (Exception e) {
				// A failure keeps the fields already set and skips the rest.
				ThrowableExtension.printStackTrace(e);
			}
		}
		return json;
	}
	
	/**
	 * 解析城市列表
	 * 格式: 省份:城市,城市,...;省份:城市,...
	 * @param citylist
	 */
	private static List<CityData> parseCityList(String citylist) {
		
		// Always returns a list. For example, "P1:a,b;P2:c" gives two entries: P1 with [a, b] and
		// P2 with [c].
		List<CityData> list = new ArrayList<CityData>();
		if (citylist != null) {
			try {
				// String.split drops trailing empty pieces, so "P1:a;" gives one entry, not two.
				String[] array = citylist.split(";");
				for (int i = 0; i < array.length; i++) {
					CityData data = new CityData();
					String[] subArray = array[i].split(":");
					// A segment with no colon, or with nothing after it ("P3:" splits to the
					// single piece "P3"), still adds a CityData, but with neither province nor
					// city list set.
					if(subArray.length >= 2){
						data.setProvinceName(subArray[0]);
						// The pieces are not trimmed, so "P1:a, b" stores " b" with its leading
						// space.
						String[] subArray2 = subArray[1].split(",");
						List<String> cityList = new ArrayList<String>();
						for(int j = 0; j < subArray2.length; j++){
							cityList.add(subArray2[j]);
						}
						data.setCityList(cityList);
					}
					// Added whether or not the segment had a province, so the entry count equals
					// the number of non-trailing segments.
					list.add(data);
				}
			}catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return list;
	}
	
	/**
	 * 配资开户
	 * @param data
	 */
	public static TradePzOpenAccountData parseOpenAccount(String data) {

		// Stays null only for empty input. Otherwise it returns a TradePzOpenAccountData filled as
		// far as parsing got.
		TradePzOpenAccountData json = null;
		if (!StringUtils.isEmpty(data)) {
			json = new TradePzOpenAccountData();
			data = ResponseDecoder.decode(data);

			try {

				JSONObject jsonObject = new JSONObject(data);
				parseBaseInfo(json, jsonObject);

				// Comma lists become string arrays. For example, "2,3,4" gives three elements,
				// while an empty string gives one empty element rather than an empty array.
				if (!jsonObject.isNull("grantDay")) { // 配资倍数 (天)
					String value = jsonObject.getString("grantDay");
					if(value != null){
						json.setGrantDays(value.split(","));
					}
				}

				if (!jsonObject.isNull("grantMonth")) { // 配资倍数(包月)
					String value = jsonObject.getString("grantMonth");
					if(value != null){
						json.setGrantMonths(value.split(","));
					}
				}

				if (!jsonObject.isNull("dayInterest10k")) // 日配资利息 (万)
					json.setDayFee(jsonObject.getString("dayInterest10k"));

				if (!jsonObject.isNull("monthInterest")) // 包月配资利息
					json.setMonthFee(jsonObject.getString("monthInterest"));

				// The key name contains a literal colon. These five monthly rate keys are split on
				// semicolons, not commas.
				if (!jsonObject.isNull("monthInterest1:1")) { // 包月配资利息 1:1
					String value = jsonObject.getString("monthInterest1:1");
					if(value != null){
						json.setMonthOneFee(value.split(";"));
					}
				}

				if (!jsonObject.isNull("monthInterest1:2")) {
					String value = jsonObject.getString("monthInterest1:2");// 包月配资利息 1:2
					if(value != null){
						json.setMonthTwoFee(value.split(";"));
					}
				}

				if (!jsonObject.isNull("monthInterest1:3")) {
					String value = jsonObject.getString("monthInterest1:3"); // 包月配资利息 1:3
					if(value != null){
						json.setMonthThreeFee(value.split(";"));
					}
				}

				if (!jsonObject.isNull("monthInterest1:4")) {
					String value = jsonObject.getString("monthInterest1:4"); // 包月配资利息 1:4
					if(value != null){
						json.setMonthFourFee(value.split(";"));
					}
				}

				if (!jsonObject.isNull("monthInterest1:5")) {
					String value = jsonObject.getString("monthInterest1:5");// 包月配资利息 1:5
					if(value != null){
						json.setMonthFiveFee(value.split(";"));
					}
				}

				// grantDayEnd and grantMonthEnd are split on commas like grantDay and grantMonth.
				if (!jsonObject.isNull("grantDayEnd")) { // 配资价格(天)
					String value = jsonObject.getString("grantDayEnd");
					if(value != null){
						json.setGrantDayEnds(value.split(","));
					}
				}

				if (!jsonObject.isNull("grantMonthEnd")) { // 配资价格(包月)
					String value = jsonObject.getString("grantMonthEnd");
					if(value != null){
						json.setGrantMonthEnds(value.split(","));
					}
				}

				if (!jsonObject.isNull("clearDate")) // 平仓日期
					json.setClearDate(jsonObject.getString("clearDate"));
				if (!jsonObject.isNull("grantMoney")) // 操盘基金
					json.setGrantMoney(jsonObject.getString("grantMoney"));

				// Warning-line and stop-line rates arrive as comma lists and are stored as arrays,
				// one value per split piece.
				if (!jsonObject.isNull("alertRate")) { // 警戒线
					String value = jsonObject.getString("alertRate");
					if(value != null){
						json.setAlertRates(value.split(","));
					}
				}

				if (!jsonObject.isNull("stopRate")) { //平仓线
					String value = jsonObject.getString("stopRate");
					if(value != null){
						json.setStopRates(value.split(","));
					}
				}

				if (!jsonObject.isNull("realMoneyRange")) { // 转资金开户范围
					String value = jsonObject.getString("realMoneyRange");
					if(value != null){
						json.setRealMoneyRanges(value.split(","));
					}
				}

				if (!jsonObject.isNull("maxGrantMoney")) // 最大配资金额 
					json.setMaxGrantMoney(jsonObject.getString("maxGrantMoney"));
				if (!jsonObject.isNull("sina_balance")) // 账户余额
					json.setBalance(jsonObject.getString("sina_balance"));
				if (!jsonObject.isNull("openAccountTip")) // 开户提示文本
					json.setOpenAccountTip(jsonObject.getString("openAccountTip"));
				if (!jsonObject.isNull("deposit_rule")) // 转入提示文本
					json.setDepositRule(jsonObject.getString("deposit_rule"));
				if (!jsonObject.isNull("loan_url")) // 配资协议
					json.setAgreementUrl(jsonObject.getString("loan_url"));

				// These call the same setters parseBaseInfo already used for these keys, so they
				// write the same values again.
				if (!jsonObject.isNull("realnameverify")) // 是否已实名认证
					json.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
				if (!jsonObject.isNull("hasBankcard")) // 是否已绑卡
					json.setHasBankCard(jsonObject.getBoolean("hasBankcard"));

				if (!jsonObject.isNull("realMoneyUnit")) // 倍数列表
					json.setMultiple(jsonObject.getString("realMoneyUnit"));
				
				if (!jsonObject.isNull("canRenewal")) // 能否续约
					json.setCanRenewal(jsonObject.getBoolean("canRenewal"));
				if (!jsonObject.isNull("canRenewalStatus")) // 不能续约信息
					json.setCanRenewalStatus(jsonObject.getString("canRenewalStatus"));

			} catch (Exception e) {
				// A wrongly typed value stops all later keys. For example, a canRenewal that is
				// not a boolean leaves canRenewalStatus unset, while the fields read before it
				// stay.
				ThrowableExtension.printStackTrace(e);
			}
		}
		return json;
	}

}
