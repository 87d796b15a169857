/*
 * Turns JSON response text from the financial-product endpoints into entity objects, with one
 * public static method for each response shape. Each method returns null for empty input.
 * Otherwise it parses the text with org.json and copies each key onto a new entity only when the
 * key is present and not JSON null. It then returns what was filled before any exception. Entity
 * methods first call parseBasicFields for the shared status keys. Product objects go through
 * parseProduct, and arrays whose records need no renaming are mapped by the shared Gson instance.
 * Some methods print a failure's stack trace, while others drop it silently; none rethrows.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.FinacialAssetsData;
import com.priroren.stock.data.entity.FinacialBalance;
import com.priroren.stock.data.entity.FinacialBankInfo;
import com.priroren.stock.data.entity.FinacialBuyInfo;
import com.priroren.stock.data.entity.FinacialChargeTypeData;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.FinacialReChargeInfo;
import com.priroren.stock.data.entity.FinacialTakeoutInfo;
import com.priroren.stock.data.entity.FinacialTransferInfo;
import com.priroren.stock.data.entity.FinacialWithdrawInfo;
import com.priroren.stock.data.entity.FinancialBalanceData;
import com.priroren.stock.data.entity.FinancialEarningData;
import com.priroren.stock.data.entity.FinancialInvestData;
import com.priroren.stock.data.entity.FinancialMyTermData;
import com.priroren.stock.data.entity.FinancialProtocol;
import com.priroren.stock.data.entity.FinancialSubscribeInfoData;
import com.priroren.stock.data.entity.FinancialTransactionData;
import com.priroren.stock.data.entity.FinancialWithdraw;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.tool.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财模块 JSON 响应 -> Data 实体。空/null 输入返回 {@code null}。
 */
public class FinancialResponseParser {

	/**
	 * One Gson instance is shared by every method here, and no per-call state is kept on it. It
	 * maps records through Gson's reflective field mapping onto the entity classes, so renaming a
	 * field in those classes changes what gets read unless the field is annotated there.
	 */
	private static Gson gson = new Gson();

	/**
	 * 解析通用 4 字段：result / message / action / alerttype。异常在此处自行捕获，不影响调用方继续解析。
	 */
	private static void parseBasicFields(TradeLCBasicData data, JSONObject object) {
		// Copies the four shared status keys onto a TradeLCBasicData or any subclass. isNull is
		// true both for an absent key and for an explicit JSON null, so either case leaves the
		// current value alone. One try wraps all four reads. If one read fails, for example result
		// holding text that cannot be read as an int, the keys after it are skipped, but the
		// caller still goes on to its own keys.
		try {
			if (!object.isNull("result")) {
				data.setResult(object.getInt("result"));
			}
			if (!object.isNull("message")) {
				data.setMessage(object.getString("message"));
			}
			if (!object.isNull("action")) {
				data.setAction(object.getString("action"));
			}
			if (!object.isNull("alerttype")) {
				data.setAlerttype(object.getString("alerttype"));
			}
		} catch (Exception e) {
			// The stack trace is the only report, and nothing is rethrown. A caller cannot tell a
			// bad status key from a missing one; in both cases the field keeps its default.
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 账户信息。
	 *
	 * @param responseData 账户信息响应；空/null 返回 {@code null}
	 * @return 解析后的 {@link TradeLCBasicData}
	 */
	public static TradeLCBasicData parseAccountInfo(String responseData) {
		// Null or empty text returns null before any object is built. Every other input returns a
		// non-null entity, including text that is not JSON at all.
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// The entity exists before parsing starts, so a JSONException from the constructor below
		// still returns this object with every field at its default. Callers therefore see an
		// unparseable body as an empty account rather than null.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			// The status keys are read first. They land on the same object as the account keys, so
			// a failure later in the chain leaves them already set.
			parseBasicFields(data, ob);

			if (!ob.isNull("bank")) {
				data.setBankName(ob.getString("bank"));
			}
			if (!ob.isNull("idcode")) {
				data.setIcCode(ob.getString("idcode"));
			}
			if (!ob.isNull("realname")) {
				data.setRealName(ob.getString("realname"));
			}
			if (!ob.isNull("tradepwd")) {
				data.setTradePwdState(ob.getString("tradepwd"));
			}
			// BankStatus, RealStatus and tradepwdStatus are read as ints. tradepwd, with the same
			// stem, is kept as text in a different field.
			if (!ob.isNull("BankStatus")) {
				data.setBankStatus(ob.getInt("BankStatus"));
			}
			if (!ob.isNull("RealStatus")) {
				data.setRealStatus(ob.getInt("RealStatus"));
			}
			if (!ob.isNull("tradepwdStatus")) {
				data.setTradepwdStatus(ob.getInt("tradepwdStatus"));
			}
			if (!ob.isNull("Mobile")) {
				data.setMobile(ob.getString("Mobile"));
			}
			if (!ob.isNull("bankMaintain")) {
				data.setBankMaintain(ob.getString("bankMaintain"));
			}
			// A FinacialBankInfo is built only when banklastfour is present. bankname and BankLogo
			// are read only inside this branch, so without banklastfour they are ignored and the
			// bank-info object stays unset.
			if (!ob.isNull("banklastfour")) {
				FinacialBankInfo bankInfo = new FinacialBankInfo();
				bankInfo.setBankcard(ob.getString("banklastfour"));
				if (!ob.isNull("bankname")) {
					bankInfo.setBankname(ob.getString("bankname"));
				}
				if (!ob.isNull("BankLogo")) {
					bankInfo.setBanklogo(ob.getString("BankLogo"));
				}
				data.setBankInfo(bankInfo);
			}
			if (!ob.isNull("Supportbank")) {
				data.setSupportbank(ob.getString("Supportbank"));
			}
			// BankInfo is a plain string stored through setBankinfo. It is separate from the
			// FinacialBankInfo object stored through setBankInfo above; the two setters differ
			// only by letter case.
			if (!ob.isNull("BankInfo")) {
				data.setBankinfo(ob.getString("BankInfo"));
			}
			if (!ob.isNull("SurpportTel")) {
				data.setSurpportTel(ob.getString("SurpportTel"));
			}
			if (!ob.isNull("payagreementlink")) {
				data.setPayagreementlink(ob.getString("payagreementlink"));
			}
			if (!ob.isNull("authagreementlink")) {
				data.setAuthagreementlink(ob.getString("authagreementlink"));

			}
		} catch (Exception e) {
			// A failure on any key prints the trace and returns the object with every key read
			// before it. Keys later in the chain are lost, so a key's position in this order
			// decides whether it survives a bad value earlier on.
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 提现记录列表。datas 缺失时返回 {@code null}。
	 *
	 * @param responseData 提现列表响应；空/null 返回 {@code null}
	 */
	public static List<FinancialWithdraw> parseWithdrawList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}
		// This stays null unless datas is present. The caller therefore gets null for empty input,
		// unparseable text and a missing datas key alike. It gets an empty list only when datas is
		// an empty array.
		List<FinancialWithdraw> dataList = null;
		try {
			JSONObject ob = new JSONObject(responseData);
			if (!ob.isNull("datas")) {
				JSONArray array = ob.getJSONArray("datas");
				// The list is assigned before the loop, so if an element fails to parse, the
				// entries added so far are still returned. For example, datas holding an object,
				// then a number, then an object gives a list of one entry, because getJSONObject
				// throws on the number.
				dataList = new ArrayList<FinancialWithdraw>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinancialWithdraw data = new FinancialWithdraw();
					// Every field of a withdrawal record, amount and status included, is stored as
					// the server's text; no number conversion happens here.
					if (!json.isNull("addtime")) {
						data.setAddtime(json.getString("addtime"));
					}
					if (!json.isNull("amount")) {
						data.setAmount(json.getString("amount"));
					}
					if (!json.isNull("status")) {
						data.setStatus(json.getString("status"));
					}
					if (!json.isNull("message")) {
						data.setMessage(json.getString("message"));
					}
					if (!json.isNull("bank")) {
						data.setBank(json.getString("bank"));
					}
					dataList.add(data);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return dataList;
	}

	/**
	 * 可用资金列表。
	 */
	public static TradeLCBasicData parseBalanceList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}
		// Unlike parseWithdrawList, this returns an entity carrying the status keys, the available
		// balance and the list, rather than a bare list.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// avableBalance is read as a double. A value that is neither a number nor numeric text
			// throws and ends parsing before datas, while the status keys set earlier remain.
			if (!ob.isNull("avableBalance")) {

				data.setAvableBalance(ob.getDouble("avableBalance"));
			}

			// Each element becomes a FinacialBalance; payType is read as an int and the other keys
			// as text. The list is attached only after the whole loop, so one bad element leaves
			// the balance list unset rather than partly filled, which differs from
			// parseWithdrawList.
			if (!ob.isNull("datas")) {
				JSONArray array = ob.getJSONArray("datas");
				List<FinacialBalance> dataList = new ArrayList<FinacialBalance>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialBalance balance = new FinacialBalance();
					if (!json.isNull("amount")) {
						balance.setAmount(json.getString("amount"));
					}
					if (!json.isNull("payType")) {
						balance.setPayType(json.getInt("payType"));
					}
					if (!json.isNull("payTypeString")) {
						balance.setPayTypeString(json.getString("payTypeString"));
					}
					if (!json.isNull("totalAmount")) {
						balance.setTotalAmount(json.getString("totalAmount"));
					}
					if (!json.isNull("tradeTime")) {
						balance.setTradeTime(json.getString("tradeTime"));
					}
					if (!json.isNull("state")) {
						balance.setState(json.getString("state"));
					}
					dataList.add(balance);
				}
				data.setBalanceList(dataList);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return data;
	}

	/**
	 * 可提现资金明细。
	 */
	public static FinancialBalanceData parseBalanceData(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}
		// The seven keys of the withdrawable-funds page are kept as the server's text, amounts
		// included; any number handling is left to the caller.
		FinancialBalanceData data = new FinancialBalanceData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("drawAmount")) {
				data.setDrawAmount(ob.getString("drawAmount"));
			}
			if (!ob.isNull("drawrelation")) {
				data.setDrawrelation(ob.getString("drawrelation"));
			}
			if (!ob.isNull("drawsource")) {

				data.setDrawsource(ob.getString("drawsource"));
			}
			if (!ob.isNull("relationcontent")) {

				data.setRelationcontent(ob.getString("relationcontent"));
			}
			if (!ob.isNull("sourcecontent")) {

				data.setSourcecontent(ob.getString("sourcecontent"));
			}
			if (!ob.isNull("totalAmount")) {

				data.setTotalAmount(ob.getString("totalAmount"));
			}
			if (!ob.isNull("noconfirm")) {

				data.setNoconfirm(ob.getString("noconfirm"));
			}

		} catch (Exception e) {
			// As in the other entity methods, a failure keeps only the keys copied before it. For
			// example, a bad relationcontent value leaves sourcecontent, totalAmount and noconfirm
			// unset.
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 充值页信息。
	 */
	public static FinacialReChargeInfo parseReChargeInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}
		// Card, logo, name and the four limit values are all kept as text. onelimit, startmoney,
		// banklimit and decimallimit are neither compared nor converted in this method.
		FinacialReChargeInfo data = new FinacialReChargeInfo();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("bankcard")) {
				data.setBankcard(ob.getString("bankcard"));
			}
			if (!ob.isNull("banklogo")) {
				data.setBanklogo(ob.getString("banklogo"));
			}
			if (!ob.isNull("bankname")) {
				data.setBankname(ob.getString("bankname"));
			}
			if (!ob.isNull("onelimit")) {
				data.setOnelimit(ob.getString("onelimit"));
			}
			if (!ob.isNull("startmoney")) {
				data.setStartmoney(ob.getString("startmoney"));
			}
			if (!ob.isNull("banklimit")) {
				data.setBanklimit(ob.getString("banklimit"));
			}
			if (!ob.isNull("decimallimit")) {
				data.setDecimallimit(ob.getString("decimallimit"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 充值确认方式。
	 */
	public static FinacialChargeTypeData parseChargeType(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// Only two keys are read beyond the status fields. With neither present, the result
		// carries just the status keys.
		FinacialChargeTypeData data = new FinacialChargeTypeData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("confirmType")) {
				data.setConfirmType(ob.getString("confirmType"));
			}
			if (!ob.isNull("mobilelast")) {
				data.setMobilelast(ob.getString("mobilelast"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 提现页信息。
	 */
	public static FinacialWithdrawInfo parseWithdrawInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// This reads the same card keys as the recharge page, plus limit, rules, amounts, fee and
		// paytype. paytype is kept as text here, whereas parseBalanceList reads payType as an int.
		FinacialWithdrawInfo data = new FinacialWithdrawInfo();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("bankcard")) {
				data.setBankcard(ob.getString("bankcard"));
			}
			if (!ob.isNull("banklogo")) {
				data.setBanklogo(ob.getString("banklogo"));
			}
			if (!ob.isNull("bankname")) {
				data.setBankname(ob.getString("bankname"));
			}
			if (!ob.isNull("everylimit")) {
				data.setEverylimit(ob.getString("everylimit"));
			}
			if (!ob.isNull("rules")) {
				data.setRules(ob.getString("rules"));
			}
			if (!ob.isNull("totalamount")) {
				data.setTotalamount(ob.getString("totalamount"));
			}
			if (!ob.isNull("showamount")) {
				data.setShowamount(ob.getString("showamount"));
			}
			if (!ob.isNull("banklimit")) {
				data.setBanklimit(ob.getString("banklimit"));
			}
			if (!ob.isNull("fee")) {
				data.setFee(ob.getString("fee"));
			}
			if (!ob.isNull("paytype")) {
				data.setPaytype(ob.getString("paytype"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 产品总览：datas → 产品列表，startdatas → 即将开始，enddatas → 已结束，structdatas → 追加到产品列表末尾。
	 * 解析异常被忽略，返回已解析的部分。
	 */
	public static TradeLCBasicData parseProductOverview(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// The null and non-null rule is the same as in the other entity methods, but the catch at
		// the end is empty. Nothing is printed, and the object comes back holding whatever was set
		// before the failure.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("newbuyflag")) {
				data.setNewbuyflag(ob.getString("newbuyflag"));
			}
			if (!ob.isNull("pTotalCount")) {
				data.setpTotalCount(ob.getString("pTotalCount"));
			}
			if (!ob.isNull("Insurance")) {
				data.setInsurance(ob.getString("Insurance"));
			}
			// totalFund is read as a double. A non-numeric value here ends the whole parse, so
			// none of the product lists below are built.
			if (!ob.isNull("totalFund")) {
				data.setTotalFund(ob.getDouble("totalFund"));
			}
			if (!ob.isNull("totalProfit")) {
				data.setTotalProfit(ob.getString("totalProfit"));
			}
			if (!ob.isNull("yesterdayProfit")) {
				data.setYesterdayProfit(ob.getString("yesterdayProfit"));
			}
			if (!ob.isNull("bankprofit")) {
				data.setBankProfit(ob.getString("bankprofit"));
			}
			// showString has to be read before the datas loop, because the first product of datas
			// copies it as its category title. Moving this read below that loop would give the
			// title null.
			if (!ob.isNull("showString")) {
				data.setShowString(ob.getString("showString"));
			}

			// structstring has to be read before the structdatas loop for the same reason: the
			// first structdatas entry copies it as its title.
			if (!ob.isNull("structstring")) {
				data.setStructstring(ob.getString("structstring"));
			}

			if (!ob.isNull("userprofit")) {
				data.setUserProfit(ob.getString("userprofit"));
			}
			if (!ob.isNull("shareTitle")) {
				data.setShareTitle(ob.getString("shareTitle"));
			}

			if (!ob.isNull("shareContent")) {
				data.setShareContent(ob.getString("shareContent"));
			}

			if (!ob.isNull("shareUrl")) {
				data.setShareUrl(ob.getString("shareUrl"));
			}
			if (!ob.isNull("shareflag")) {
				data.setShareflag(ob.getString("shareflag"));
			}
			// userstatusdatas is re-parsed as a separate account-format response by
			// parseAccountInfo and stored as its own TradeLCBasicData. If the text is empty, the
			// stored value is null.
			if (!ob.isNull("userstatusdatas")) {
				// 用户登录/开户/绑卡状态，按账户信息格式解析
				data.setUserStatusInfo(parseAccountInfo(ob.getString("userstatusdatas").toString()));
			}

			if (!ob.isNull("unLoginTip")) {
				data.setUnLoginTip(ob.getString("unLoginTip"));
			}

			if (!ob.isNull("loginMes")) {
				data.setLoginMes(ob.getString("loginMes"));
			}

			if (!ob.isNull("safeurl")) {
				data.setSafeurl(ob.getString("safeurl"));
			}

			// Carousel entries are mapped by Gson from the array's JSON text. The anonymous
			// TypeToken subclass carries the element type List<ADLinkData>, which a plain
			// List.class would lose. If addatas is present but not an array, getJSONArray throws
			// and every list below is skipped.
			if (!ob.isNull("addatas")) {
				Type listType = new TypeToken<List<ADLinkData>>() {
				}.getType();
				List<ADLinkData> mData = gson.fromJson(ob.getJSONArray("addatas").toString(), listType);
				data.setCarouselList(mData);
			}

			if (!ob.isNull("datas")) {
				// Each element of datas is built by parseProduct, which always returns an entity,
				// so mData is never null when its getters are called below.
				List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
				JSONArray array = ob.getJSONArray("datas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialProductData mData = parseProduct(json);
					// The countdown is in milliseconds, with startdate and enddate parsed as
					// epoch-millisecond longs. Inside [start, end) the tick is the time left until
					// end; otherwise it is start minus now, which is positive before the start and
					// negative after the end. Example: with start 1000 and end 5000, now 3000
					// gives 2000, now 500 gives 500, and now 6000 gives -5000. Non-numeric text
					// throws NumberFormatException and ends the whole parse.
					if (!StringUtils.isEmpty(mData.getStartdate()) && !StringUtils.isEmpty(mData.getEnddate())) {
						Long startLong = Long.parseLong(mData.getStartdate());
						Long endLong = Long.parseLong(mData.getEnddate());
						Long timetick = (System.currentTimeMillis() >= startLong && System.currentTimeMillis() < endLong) ? (endLong - System.currentTimeMillis()) : (startLong - System.currentTimeMillis());
						mData.setTimeTick(timetick);
					}
					// Every entry from datas, startdatas and enddatas is tagged Term; only the
					// structdatas entries get Float.
					mData.setProductType("Term");
					// Only the first entry gets a category title, taken from showString, which
					// marks where the group starts. The other entries leave the title unset.
					if (j == 0) {
						mData.setFinancalCategory(data.getShowString());
					}
					dataList.add(mData);
				}
				data.setProductList(dataList);
			}

			// startdatas goes to its own list with the same countdown and the Term tag. No entry
			// in it gets a category title.
			if (!ob.isNull("startdatas")) {
				List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
				JSONArray array = ob.getJSONArray("startdatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialProductData mData = parseProduct(json);
					if (!StringUtils.isEmpty(mData.getStartdate()) && !StringUtils.isEmpty(mData.getEnddate())) {
						Long startLong = Long.parseLong(mData.getStartdate());
						Long endLong = Long.parseLong(mData.getEnddate());
						Long timetick = (System.currentTimeMillis() >= startLong && System.currentTimeMillis() < endLong) ? (endLong - System.currentTimeMillis()) : (startLong - System.currentTimeMillis());
						mData.setTimeTick(timetick);
					}
					mData.setProductType("Term");
					dataList.add(mData);
				}
				data.setProductStartList(dataList);
			}

			if (!ob.isNull("enddatas")) {
				List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
				JSONArray array = ob.getJSONArray("enddatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialProductData mData = parseProduct(json);
					if (!StringUtils.isEmpty(mData.getStartdate()) && !StringUtils.isEmpty(mData.getEnddate())) {
						Long startLong = Long.parseLong(mData.getStartdate());
						Long endLong = Long.parseLong(mData.getEnddate());
						Long timetick = (System.currentTimeMillis() >= startLong && System.currentTimeMillis() < endLong) ? (endLong - System.currentTimeMillis()) : (startLong - System.currentTimeMillis());
						mData.setTimeTick(timetick);
					}
					mData.setProductType("Term");
					// The first ended product gets the literal text enddatas as its category, not
					// a title supplied by the server.
					if (j == 0) {
						mData.setFinancalCategory("enddatas");
					}
					dataList.add(mData);
				}
				data.setProductEndList(dataList);
			}

			// structdatas entries are built the same way but tagged Float, and the first one is
			// titled with structstring. They are appended to the end of the list built from datas
			// rather than kept in a list of their own. Example: two datas products and one
			// structdatas product give a product list of three, with the Float entry last.
			if (!ob.isNull("structdatas")) {
				List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
				JSONArray array = ob.getJSONArray("structdatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialProductData mData = parseProduct(json);
					if (!StringUtils.isEmpty(mData.getStartdate()) && !StringUtils.isEmpty(mData.getEnddate())) {
						Long startLong = Long.parseLong(mData.getStartdate());
						Long endLong = Long.parseLong(mData.getEnddate());
						Long timetick = (System.currentTimeMillis() >= startLong && System.currentTimeMillis() < endLong) ? (endLong - System.currentTimeMillis()) : (startLong - System.currentTimeMillis());
						mData.setTimeTick(timetick);
					}
					mData.setProductType("Float");
					if (j == 0) {
						mData.setFinancalCategory(data.getStructstring());
					}
					dataList.add(mData);
				}
				data.getProductList().addAll(dataList);
			}

		} catch (Exception e) {
		}
		return data;
	}

	/** 产品详情。解析异常被忽略，返回已解析的部分。 */
	public static TradeLCBasicData parseProductDetail(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// Product detail reads the same scalar, share and login keys as the overview, plus three
		// Gson-mapped lists, but builds only one product list.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// fundsecurity, productintro and productdetail share the element type
			// FinancialSubscribeInfoData and are stored in three separate lists. Each list is
			// mapped from its array's JSON text. A key that is present but not an array throws
			// and, with the empty catch, skips every key after it.
			if (!ob.isNull("fundsecurity")) {
				Type listType = new TypeToken<List<FinancialSubscribeInfoData>>() {
				}.getType();
				List<FinancialSubscribeInfoData> mList = gson.fromJson(ob.getJSONArray("fundsecurity").toString(), listType);
				data.setFundsecurityList(mList);
			}

			if (!ob.isNull("productintro")) {
				Type type = new TypeToken<List<FinancialSubscribeInfoData>>() {
				}.getType();
				List<FinancialSubscribeInfoData> mList = gson.fromJson(ob.getJSONArray("productintro").toString(), type);
				data.setProductintroList(mList);
			}

			if (!ob.isNull("productdetail")) {
				Type type = new TypeToken<List<FinancialSubscribeInfoData>>() {
				}.getType();
				List<FinancialSubscribeInfoData> mList = gson.fromJson(ob.getJSONArray("productdetail").toString(), type);
				data.setProductdetailList(mList);
			}

			if (!ob.isNull("newbuyflag")) {
				data.setNewbuyflag(ob.getString("newbuyflag"));
			}
			if (!ob.isNull("pTotalCount")) {
				data.setpTotalCount(ob.getString("pTotalCount"));
			}
			if (!ob.isNull("Insurance")) {
				data.setInsurance(ob.getString("Insurance"));
			}
			if (!ob.isNull("totalFund")) {
				data.setTotalFund(ob.getDouble("totalFund"));
			}
			if (!ob.isNull("totalProfit")) {
				data.setTotalProfit(ob.getString("totalProfit"));
			}
			if (!ob.isNull("yesterdayProfit")) {
				data.setYesterdayProfit(ob.getString("yesterdayProfit"));
			}
			if (!ob.isNull("bankprofit")) {
				data.setBankProfit(ob.getString("bankprofit"));
			}
			if (!ob.isNull("showString")) {
				data.setShowString(ob.getString("showString"));
			}
			if (!ob.isNull("userprofit")) {
				data.setUserProfit(ob.getString("userprofit"));
			}
			if (!ob.isNull("shareTitle")) {
				data.setShareTitle(ob.getString("shareTitle"));
			}

			if (!ob.isNull("shareContent")) {
				data.setShareContent(ob.getString("shareContent"));
			}

			if (!ob.isNull("shareUrl")) {
				data.setShareUrl(ob.getString("shareUrl"));
			}
			if (!ob.isNull("shareflag")) {
				data.setShareflag(ob.getString("shareflag"));
			}
			// This is the same nested account parse as in the overview; the resulting object is
			// independent of the one being built here.
			if (!ob.isNull("userstatusdatas")) {
				// 用户登录/开户/绑卡状态，按账户信息格式解析
				data.setUserStatusInfo(parseAccountInfo(ob.getString("userstatusdatas").toString()));
			}

			if (!ob.isNull("unLoginTip")) {
				data.setUnLoginTip(ob.getString("unLoginTip"));
			}

			if (!ob.isNull("loginMes")) {
				data.setLoginMes(ob.getString("loginMes"));
			}

			if (!ob.isNull("safeurl")) {
				data.setSafeurl(ob.getString("safeurl"));
			}

			// The countdown is the same as in the overview, but no productType is set here, so
			// these entries keep whatever FinacialProductData starts with. The first entry again
			// takes showString as its title, which is why showString is read earlier.
			if (!ob.isNull("datas")) {
				List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
				JSONArray array = ob.getJSONArray("datas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialProductData mData = parseProduct(json);
					if (!StringUtils.isEmpty(mData.getStartdate()) && !StringUtils.isEmpty(mData.getEnddate())) {
						Long startLong = Long.parseLong(mData.getStartdate());
						Long endLong = Long.parseLong(mData.getEnddate());
						Long timetick = (System.currentTimeMillis() >= startLong && System.currentTimeMillis() < endLong) ? (endLong - System.currentTimeMillis()) : (startLong - System.currentTimeMillis());
						mData.setTimeTick(timetick);
					}
					if (j == 0) {
						mData.setFinancalCategory(data.getShowString());
					}
					dataList.add(mData);
				}
				data.setProductList(dataList);
			}

		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 产品协议：sum + 协议列表。解析异常被忽略。
	 */
	public static TradeLCBasicData parseProtocolInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// sum is kept as text in the protocol sum, and datas is mapped by Gson into
		// FinancialProtocol entries. With the empty catch, malformed input yields an object with
		// fields at their defaults and no trace.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("sum")) {
				data.setProtocolSum(ob.getString("sum"));
			}
			if (!ob.isNull("datas")) {
				Type type = new TypeToken<List<FinancialProtocol>>() {
				}.getType();
				List<FinancialProtocol> protocolList = gson.fromJson(ob.getJSONArray("datas").toString(), type);
				data.setProtocolList(protocolList);
			}

		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 单个产品 JSON 对象 → {@link FinacialProductData}。{@code ob} 为 null 时返回空实体。
	 */
	public static FinacialProductData parseProduct(JSONObject ob) {
		// Builds one product entity from a JSON object; a null ob gives an entity with every field
		// unset. The method always returns a non-null entity, which the loops above rely on when
		// they call getStartdate. Every value is read as text, dates, amounts and flags included.
		FinacialProductData data = new FinacialProductData();
		try {
			if (ob != null) {
				// Several keys feed setters with other names: floatingrate goes to profitTips,
				// HowSafe to safeInfo, investMan to invertNum, purchasePrize to purchasePrice,
				// showstartprofit to leftDayTips and showtab to showlabel. When tracing a value,
				// search by the JSON key rather than the setter.
				if (!ob.isNull("profitcaclink")) {
					data.setProfitcaclink(ob.getString("profitcaclink"));
				}
				if (!ob.isNull("clearprofit")) {
					data.setClearprofit(ob.getString("clearprofit"));
				}
				if (!ob.isNull("baseprofit")) {
					data.setBaseprofit(ob.getString("baseprofit"));
				}
				if (!ob.isNull("maxprofit")) {
					data.setMaxprofit(ob.getString("maxprofit"));
				}
				if (!ob.isNull("agreementtype")) {
					data.setAgreementType(ob.getString("agreementtype"));
				}
				if (!ob.isNull("features")) {
					data.setProductFeature(ob.getString("features"));
				}

				if (!ob.isNull("floatingrate")) {
					data.setProfitTips(ob.getString("floatingrate"));
				}

				if (!ob.isNull("profitstarttime")) {
					data.setProfitstarttime(ob.getString("profitstarttime"));
				}

				if (!ob.isNull("repayment")) {
					data.setRepayment(ob.getString("repayment"));
				}

				if (!ob.isNull("capitalaccount")) {
					data.setCapitalaccount(ob.getString("capitalaccount"));
				}

				if (!ob.isNull("HowSafe")) {
					data.setSafeInfo(ob.getString("HowSafe"));
				}
				if (!ob.isNull("IsFull")) {
					data.setIsFull(ob.getString("IsFull"));
				}
				if (!ob.isNull("PayType")) {
					data.setPayType(ob.getString("PayType"));
				}
				if (!ob.isNull("Risk")) {
					data.setRiskInfo(ob.getString("Risk"));
				}
				if (!ob.isNull("ShowPay")) {
					data.setShowPay(ob.getString("ShowPay"));
				}
				if (!ob.isNull("balance")) {
					data.setBalance(ob.getString("balance"));
				}
				if (!ob.isNull("collectEndDay")) {
					data.setCollectEndDate(ob.getString("collectEndDay"));
				}
				if (!ob.isNull("collectStartDay")) {
					data.setCollectStartDate(ob.getString("collectStartDay"));
				}
				if (!ob.isNull("collectStatus")) {
					data.setCollectStatus(ob.getString("collectStatus"));
				}
				if (!ob.isNull("hot")) {
					data.setHotState(ob.getString("hot"));
				}
				if (!ob.isNull("intro")) {
					data.setInfo(ob.getString("intro"));
				}
				if (!ob.isNull("investMan")) {
					data.setInvertNum(ob.getString("investMan"));
				}
				if (!ob.isNull("orderNum")) {
					data.setOrderNum(ob.getString("orderNum"));
				}
				if (!ob.isNull("payDate")) {
					data.setPayDate(ob.getString("payDate"));
				}
				if (!ob.isNull("PayType")) {
					data.setPayType(ob.getString("PayType"));
				}
				if (!ob.isNull("productID")) {
					data.setProductId(ob.getString("productID"));
				}
				if (!ob.isNull("productName")) {
					data.setProductName(ob.getString("productName"));
				}
				if (!ob.isNull("profit")) {
					data.setProfit(ob.getString("profit"));
				}
				if (!ob.isNull("profitEndDay")) {
					data.setProfitEndDate(ob.getString("profitEndDay"));
				}
				if (!ob.isNull("profitStartDay")) {
					data.setProfitStartDate(ob.getString("profitStartDay"));
				}
				if (!ob.isNull("purchasePrize")) {
					data.setPurchasePrice(ob.getString("purchasePrize"));
				}
				if (!ob.isNull("status")) {
					data.setStatus(ob.getString("status"));
				}
				if (!ob.isNull("timeLimit")) {
					data.setTimeLimit(ob.getString("timeLimit"));
				}
				if (!ob.isNull("totalAmount")) {
					data.setTotalAmount(ob.getString("totalAmount"));
				}

				if (!ob.isNull("amount")) {
					data.setAmount(ob.getString("amount"));
				}
				if (!ob.isNull("type")) {
					data.setType(ob.getString("type"));
				}

				if (!ob.isNull("valuedate")) {
					data.setValueDate(ob.getString("valuedate"));
				}
				if (!ob.isNull("tips1")) {
					data.setTips1(ob.getString("tips1"));
				}
				if (!ob.isNull("tips2")) {
					data.setTips2(ob.getString("tips2"));
				}
				if (!ob.isNull("ProfitSure")) {
					data.setProfitSure(ob.getString("ProfitSure"));
				}

				if (!ob.isNull("ProfitSure")) {
					data.setProfitSure(ob.getString("ProfitSure"));
				}

				// enddate and startdate are only stored here, as text. The countdown callers parse
				// them to long, so a non-numeric value passes here but fails in the caller.
				if (!ob.isNull("enddate")) {
					data.setEnddate(ob.getString("enddate"));
				}
				if (!ob.isNull("startdate")) {
					data.setStartdate(ob.getString("startdate"));
				}
				// begin：产品组显示规则字段
				if (!ob.isNull("showPurchase")) {
					data.setShowPurchase(ob.getString("showPurchase"));
				}
				if (!ob.isNull("showTimeLimit")) {
					data.setShowTimeLimit(ob.getString("showTimeLimit"));
				}
				if (!ob.isNull("showstartpur")) {
					data.setShowstartpur(ob.getString("showstartpur"));
				}
				if (!ob.isNull("limitday")) {
					data.setLimitday(ob.getString("limitday"));
				}
				if (!ob.isNull("showstartprofit")) {
					data.setLeftDayTips(ob.getString("showstartprofit"));
				}
				if (!ob.isNull("showhaspuruser")) {
					data.setShowhaspuruser(ob.getString("showhaspuruser"));
				}
				if (!ob.isNull("showinvestman")) {
					data.setShowinvestman(ob.getString("showinvestman"));
				}
				if (!ob.isNull("showprointro")) {
					data.setShowprointro(ob.getString("showprointro"));
				}
				if (!ob.isNull("showprourl")) {
					data.setShowprourl(ob.getString("showprourl"));
				}
				if (!ob.isNull("showsafe")) {
					data.setShowsafe(ob.getString("showsafe"));
				}
				if (!ob.isNull("showsafeurl")) {
					data.setShowsafeurl(ob.getString("showsafeurl"));
				}

				// end：产品组显示规则字段

				if (!ob.isNull("InvestAmount")) {
					// InvestAmount is read with a capital I, unlike the lower-case amount key
					// above; the two feed different fields.
					data.setInvestAmount(ob.getString("InvestAmount"));
				}
				if (!ob.isNull("startTimeTips")) {
					data.setStartTimeTips(ob.getString("startTimeTips"));
				}
				if (!ob.isNull("showprofitstring")) {
					data.setShowProfitString(ob.getString("showprofitstring"));
				}
				if (!ob.isNull("showtab")) {
					data.setShowlabel(ob.getString("showtab"));
				}
				if (!ob.isNull("bidtime")) {
					data.setBidtime(ob.getString("bidtime"));
				}
				if (!ob.isNull("moneyunit")) {
					data.setMoneyunit(ob.getString("moneyunit"));
				}
				if (!ob.isNull("timeunit")) {
					data.setTimeunit(ob.getString("timeunit"));
				}
				if (!ob.isNull("showbidtime")) {
					data.setShowbidtime(ob.getString("showbidtime"));
				}
				if (!ob.isNull("toptitle")) {
					data.setToptitle(ob.getString("toptitle"));
				}
				if (!ob.isNull("newbuyflag")) {
					data.setNewbuyflag(ob.getString("newbuyflag"));
				}
				if (!ob.isNull("centertitle")) {
					data.setCentertitle(ob.getString("centertitle"));
				}
				if (!ob.isNull("centertitleurl")) {
					data.setCentertitleurl(ob.getString("centertitleurl"));
				}

			}
		} catch (Exception e) {
			// Any failure returns the entity with the keys read before it. The exception never
			// reaches the caller, so a list caller cannot tell a partly read product from a
			// complete one.
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 支持银行列表。datas 缺失时返回 {@code null}。
	 */
	public static List<FinacialBankInfo> parseBankList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// This stays null unless datas is present. The catch takes JSONException only, the type
		// the org.json calls in this block throw. The list is assigned before the loop, so a bad
		// element still returns the entries added so far.
		List<FinacialBankInfo> dataList = null;
		try {
			JSONObject ob = new JSONObject(responseData);
			if (!ob.isNull("datas")) {
				dataList = new ArrayList<FinacialBankInfo>();
				JSONArray array = ob.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinacialBankInfo data = new FinacialBankInfo();
					// Each bank entry reads logo, name, limit and the manflag and manmessage pair.
					// bankcard and paytype are not read here, unlike the payment lists.
					if (!json.isNull("banklogo")) {
						data.setBanklogo(json.getString("banklogo"));
					}
					if (!json.isNull("bankname")) {
						data.setBankname(json.getString("bankname"));
					}
					if (!json.isNull("limit")) {
						data.setLimit(json.getString("limit"));
					}
					if (!json.isNull("manflag")) {
						data.setManflag(json.getString("manflag"));
					}
					if (!json.isNull("manmessage")) {
						data.setManmessage(json.getString("manmessage"));
					}
					dataList.add(data);
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return dataList;
	}

	/**
	 * 支持付款方式列表。
	 */
	public static TradeLCBasicData parsePaymentList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// Payment entries reuse FinacialBankInfo with card, logo, name and paytype. The list
			// is attached only after the loop, so one bad element leaves the payment list unset
			// while the status keys stay. parseBuyInfo reads its payment list in the same shape.
			if (!ob.isNull("datas")) {
				List<FinacialBankInfo> dataList = new ArrayList<FinacialBankInfo>();
				JSONArray array = ob.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinacialBankInfo bankInfo = new FinacialBankInfo();
					if (!json.isNull("bankcard")) {
						bankInfo.setBankcard(json.getString("bankcard"));
					}
					if (!json.isNull("banklogo")) {
						bankInfo.setBanklogo(json.getString("banklogo"));
					}
					if (!json.isNull("bankname")) {
						bankInfo.setBankname(json.getString("bankname"));
					}
					if (!json.isNull("paytype")) {
						bankInfo.setPaytype(json.getString("paytype"));
					}
					dataList.add(bankInfo);
				}
				data.setPaymentList(dataList);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 转入页信息。
	 */
	public static FinacialTransferInfo parseTransferInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		FinacialTransferInfo data = new FinacialTransferInfo();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("bankcard")) {
				data.setBankcard(ob.getString("bankcard"));
			}
			if (!ob.isNull("banklogo")) {
				data.setBanklogo(ob.getString("banklogo"));
			}
			if (!ob.isNull("bankname")) {
				data.setBankname(ob.getString("bankname"));
			}
			if (!ob.isNull("onelimit")) {
				data.setOnelimit(ob.getString("onelimit"));
			}
			// The product id key is all lower case here, productid, whereas parseBuyInfo reads
			// productId.
			if (!ob.isNull("productid")) {
				data.setProductid(ob.getString("productid"));
			}
			if (!ob.isNull("productname")) {
				data.setProductname(ob.getString("productname"));
			}
			if (!ob.isNull("profitstartday")) {
				data.setProfitstartday(ob.getString("profitstartday"));
			}
			if (!ob.isNull("startmoney")) {
				data.setStartmoney(ob.getString("startmoney"));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 资产汇总：curdatas（活期）、regdatas（定期）、recdatas（推荐）。解析异常被忽略。
	 */
	public static TradeLCBasicData parseAssetsOverview(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// Assets are split into three lists, and each entry is mapped whole by Gson, not key by
		// key as parseProduct does.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);

			parseBasicFields(data, ob);

			if (!ob.isNull("Insurance")) {
				data.setInsurance(ob.getString("Insurance"));
			}
			if (!ob.isNull("totalFund")) {
				data.setTotalFund(ob.getDouble("totalFund"));
			}
			if (!ob.isNull("totalProfit")) {
				// totalProfit is read as a double and formatted with two decimals, so 3.14159
				// becomes 3.14 and 12.5 becomes 12.50. parseProductOverview instead keeps the
				// server's text for the same field.
				data.setTotalProfit(String.format("%.2f", ob.getDouble("totalProfit")));
			}
			if (!ob.isNull("balance")) {
				// balance arrives as text and is converted with Double.parseDouble into the same
				// field that parseBalanceList fills from avableBalance. Non-numeric text throws
				// and, with the empty catch, drops every key after it, including the three lists.
				data.setAvableBalance(Double.parseDouble(ob.getString("balance")));
			}
			if (!ob.isNull("discount")) {
				data.setDiscount(ob.getString("discount"));
			}
			if (!ob.isNull("yesterdayProfit")) {
				data.setYesterdayProfit(String.format("%.2f", ob.getDouble("yesterdayProfit")));
			}

			if (!ob.isNull("isholdhis")) {
				data.setIsholdhis(ob.getString("isholdhis"));
			}

			if (!ob.isNull("curdatas")) {
				List<FinacialAssetsData> dataList = new ArrayList<FinacialAssetsData>();
				JSONArray array = ob.getJSONArray("curdatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					// Each element is mapped by Gson straight into FinacialAssetsData. The flags
					// set next are written after the mapping, so they replace any value Gson put
					// into the same fields.
					FinacialAssetsData mData = gson.fromJson(json.toString(), FinacialAssetsData.class);

					// Entries from curdatas and regdatas get isUserHave 1. curdatas entries get
					// the demand category and title, and regdatas entries get the term category
					// with their own title.
					mData.setIsUserHave(1);
					mData.setProductCategory("活期");
					if (j == 0) {
						// 首项携带分组标题
						mData.setFinancalCategory("活期资产");
					}
					dataList.add(mData);
				}
				data.setDemandList(dataList);
			}

			if (!ob.isNull("regdatas")) {
				List<FinacialAssetsData> dataList = new ArrayList<FinacialAssetsData>();
				JSONArray array = ob.getJSONArray("regdatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialAssetsData mData = gson.fromJson(json.toString(), FinacialAssetsData.class);

					mData.setIsUserHave(1);
					mData.setProductCategory("定期");
					if (j == 0) {
						// 首项携带分组标题
						mData.setFinancalCategory("持有资产");
					}
					dataList.add(mData);
				}
				data.setDepositList(dataList);
			}

			// 推荐产品
			if (!ob.isNull("recdatas")) {
				List<FinacialAssetsData> dataList = new ArrayList<FinacialAssetsData>();
				JSONArray array = ob.getJSONArray("recdatas");
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					FinacialAssetsData mData = gson.fromJson(json.toString(), FinacialAssetsData.class);

					// Recommendations get isUserHave 0 yet share the demand category and
					// first-entry title used for curdatas, so these two fields alone cannot tell
					// the two lists apart.
					mData.setIsUserHave(0);
					mData.setProductCategory("活期");
					if (j == 0) {
						// 首项携带分组标题
						mData.setFinancalCategory("活期资产");
					}
					dataList.add(mData);
				}
				data.setRecommendList(dataList);
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 认购信息页，含付款方式列表。
	 */
	public static FinacialBuyInfo parseBuyInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}
		FinacialBuyInfo data = new FinacialBuyInfo();
		try {
			JSONObject ob = new JSONObject(responseData);

			parseBasicFields(data, ob);

			if (!ob.isNull("bankcard")) {
				data.setBankcard(ob.getString("bankcard"));
			}

			if (!ob.isNull("banklogo")) {
				data.setBanklogo(ob.getString("banklogo"));
			}

			if (!ob.isNull("bankname")) {
				data.setBankname(ob.getString("bankname"));
			}

			if (!ob.isNull("agreementlink")) {
				data.setAgreementlink(ob.getString("agreementlink"));
			}

			if (!ob.isNull("amount")) {
				data.setAmount(ob.getString("amount"));
			}

			if (!ob.isNull("balance")) {
				data.setBalance(ob.getString("balance"));
			}

			// productId is read in camel case here, while the transfer page uses productid; both
			// feed a setter named setProductid.
			if (!ob.isNull("productId")) {
				data.setProductid(ob.getString("productId"));
			}

			if (!ob.isNull("productname")) {
				data.setProductname(ob.getString("productname"));
			}

			if (!ob.isNull("profit")) {
				data.setProfit(ob.getString("profit"));
			}

			if (!ob.isNull("purchaseprize")) {
				data.setPurchaseprize(ob.getString("purchaseprize"));
			}

			if (!ob.isNull("region")) {
				data.setRegion(ob.getString("region"));
			}

			if (!ob.isNull("timelimit")) {
				data.setTimelimit(ob.getString("timelimit"));
			}
			if (!ob.isNull("paytype")) {
				data.setPaytype(ob.getString("paytype"));
			}
			if (!ob.isNull("mybalance")) {
				data.setMybalance(ob.getString("mybalance"));
			}
			// The payment methods have the same per-element shape as in parsePaymentList and are
			// attached through setPaymentList only after the loop completes.
			if (!ob.isNull("datas")) {
				List<FinacialBankInfo> dataList = new ArrayList<FinacialBankInfo>();

				JSONArray array = ob.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinacialBankInfo bankInfo = new FinacialBankInfo();

					if (!json.isNull("bankcard")) {
						bankInfo.setBankcard(json.getString("bankcard"));
					}
					if (!json.isNull("banklogo")) {
						bankInfo.setBanklogo(json.getString("banklogo"));
					}
					if (!json.isNull("bankname")) {
						bankInfo.setBankname(json.getString("bankname"));
					}
					if (!json.isNull("paytype")) {
						bankInfo.setPaytype(json.getString("paytype"));
					}

					dataList.add(bankInfo);
				}

				data.setPaymentList(dataList);

			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 转出页信息。
	 */
	public static FinacialTakeoutInfo parseTakeoutInfo(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// The takeout page copies five keys as text after the status keys, with nothing converted
		// or checked.
		FinacialTakeoutInfo data = new FinacialTakeoutInfo();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);
			if (!ob.isNull("bankcard")) {
				data.setBankcard(ob.getString("bankcard"));
			}

			if (!ob.isNull("banklogo")) {
				data.setBanklogo(ob.getString("banklogo"));
			}

			if (!ob.isNull("bankname")) {
				data.setBankname(ob.getString("bankname"));
			}

			if (!ob.isNull("startmoney")) {
				data.setStartmoney(ob.getString("startmoney"));
			}

			if (!ob.isNull("turnouttime")) {
				data.setTurnouttime(ob.getString("turnouttime"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 交易明细列表。解析异常被忽略。
	 */
	public static TradeLCBasicData parseTransactionList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// The whole array is mapped by Gson into FinancialTransactionData entries. A failure
			// anywhere in the array leaves the list unset, and the empty catch prints nothing.
			if (!ob.isNull("datas")) {
				Type listType = new TypeToken<List<FinancialTransactionData>>() {
				}.getType();
				List<FinancialTransactionData> mList = gson.fromJson(ob.getJSONArray("datas").toString(), listType);
				data.setTransactionList(mList);

			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 我的定期列表。解析异常被忽略。
	 */
	public static TradeLCBasicData parseMyTermList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// My-term entries are mapped the same way into FinancialMyTermData. An empty datas
			// array gives an empty list, and a missing datas key leaves the list unset.
			if (!ob.isNull("datas")) {
				Type listType = new TypeToken<List<FinancialMyTermData>>() {
				}.getType();
				List<FinancialMyTermData> mList = gson.fromJson(ob.getJSONArray("datas").toString(), listType);
				data.setMyTermDataList(mList);

			}
		} catch (Exception e) {
		}

		return data;
	}

	/**
	 * 账户总览页。解析异常被忽略。
	 */
	public static TradeLCBasicData parseAccountOverview(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		// The numeric keys are handled as in parseAssetsOverview: totalFund as a double, the two
		// profits formatted to two decimals, and balance parsed from text. The keys prodouctinfo
		// and structprodouctinfo are read as they stand.
		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			if (!ob.isNull("Insurance")) {
				data.setInsurance(ob.getString("Insurance"));
			}
			if (!ob.isNull("totalFund")) {
				data.setTotalFund(ob.getDouble("totalFund"));
			}
			if (!ob.isNull("totalProfit")) {
				data.setTotalProfit(String.format("%.2f", ob.getDouble("totalProfit")));
			}
			if (!ob.isNull("balance")) {
				data.setAvableBalance(Double.parseDouble(ob.getString("balance")));
			}
			if (!ob.isNull("yesterdayProfit")) {
				data.setYesterdayProfit(String.format("%.2f", ob.getDouble("yesterdayProfit")));
			}
			if (!ob.isNull("prodouctinfo")) {
				data.setProdouctinfo(ob.getString("prodouctinfo"));
			}
			if (!ob.isNull("structprodouctinfo")) {
				data.setStructprodouctinfo(ob.getString("structprodouctinfo"));
			}
			if (!ob.isNull("tel")) {
				data.setTel(ob.getString("tel"));
			}
			if (!ob.isNull("qq")) {
				data.setQq(ob.getString("qq"));
			}

		} catch (Exception e) {
		}
		return data;
	}

	/** 收益明细。解析异常被忽略。 */
	public static TradeLCBasicData parseEarningList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// The lower-case key totalprofit is kept as text, whereas parseAssetsOverview reads
			// totalProfit as a number and formats it.
			if (!ob.isNull("totalprofit")) {
				data.setTotalProfit(ob.getString("totalprofit"));
			}

			if (!ob.isNull("datas")) {
				Type listType = new TypeToken<List<FinancialEarningData>>() {
				}.getType();
				List<FinancialEarningData> mList = gson.fromJson(ob.getJSONArray("datas").toString(), listType);
				data.setEarningList(mList);
			}
		} catch (Exception e) {
		}
		return data;
	}

	/** 投资列表。解析异常被忽略。 */
	public static TradeLCBasicData parseInvestList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// Investment records are mapped by Gson into FinancialInvestData, with the same silent
			// failure as the other Gson lists.
			if (!ob.isNull("datas")) {
				Type listType = new TypeToken<List<FinancialInvestData>>() {
				}.getType();
				List<FinancialInvestData> mList = gson.fromJson(ob.getJSONArray("datas").toString(), listType);
				data.setInvestList(mList);
			}
		} catch (Exception e) {
		}
		return data;
	}

	/** 活期按日统计。解析异常被忽略。 */
	public static TradeLCBasicData parseDemandDateList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// totalamount is read as a double into the total fund field. Its datas uses the same
			// element type as parseEarningList but is stored in the demand-date list.
			if (!ob.isNull("totalamount")) {
				data.setTotalFund(ob.getDouble("totalamount"));
			}

			if (!ob.isNull("totalprofit")) {
				data.setTotalProfit(ob.getString("totalprofit"));
			}
			if (!ob.isNull("yesterdayprofit")) {
				data.setYesterdayProfit(ob.getString("yesterdayprofit"));
			}
			if (!ob.isNull("datas")) {
				Type listType = new TypeToken<List<FinancialEarningData>>() {
				}.getType();
				List<FinancialEarningData> mList = gson.fromJson(ob.getJSONArray("datas").toString(), listType);
				data.setDemandDateDatas(mList);
			}
		} catch (Exception e) {
		}
		return data;
	}

	/** 产品回款列表（productid / productname / amount / profit / paystatus / paytime）。 */
	public static TradeLCBasicData parseProductOnlyList(String responseData) {
		if (StringUtils.isEmpty(responseData)) {
			return null;
		}

		TradeLCBasicData data = new TradeLCBasicData();
		try {
			JSONObject ob = new JSONObject(responseData);
			parseBasicFields(data, ob);

			// The list is created before datas is checked and attached at the end, so a missing
			// datas key gives an empty list rather than null. A failing element jumps past the
			// attach step and leaves the product list unset.
			List<FinacialProductData> dataList = new ArrayList<FinacialProductData>();
			if (!ob.isNull("datas")) {
				JSONArray array = ob.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FinacialProductData product = new FinacialProductData();
					// Keys are remapped: amount goes to totalAmount, paystatus to status and
					// paytime to payDate. These entries do not pass through parseProduct, so their
					// countdown, productType and category stay unset.
					if (!json.isNull("productid")) {
						product.setProductId(json.getString("productid"));
					}
					if (!json.isNull("productname")) {
						product.setProductName(json.getString("productname"));
					}
					if (!json.isNull("amount")) {
						product.setTotalAmount(json.getString("amount"));
					}
					if (!json.isNull("profit")) {
						product.setProfit(json.getString("profit"));
					}
					if (!json.isNull("paystatus")) {
						product.setStatus(json.getString("paystatus"));
					}
					if (!json.isNull("paytime")) {
						product.setPayDate(json.getString("paytime"));
					}
					dataList.add(product);
				}
			}
			data.setProductList(dataList);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

}
