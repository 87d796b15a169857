/*
 * Turns broker JSON responses into BrokerData and BrokerOpenData objects, copying each present,
 * non-null key into its matching setter and skipping absent keys. Besides the returned objects,
 * the parsers write response-level values such as result, message and action into the public
 * static fields, so a caller parses first and then reads those fields. The fields are shared by
 * the parse methods and are overwritten only when their key is present, so a field missing from
 * the latest response keeps the value from an earlier call. Parse errors are printed and
 * swallowed, and the method keeps whatever it built before the error.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.entity.BrokerOpenData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrokerResolver {

	/**
	 * Response-level values filled by the parse methods, all starting as empty strings; which
	 * method writes which field differs, e.g. the top and bottom button texts come only from
	 * parseBroker, while bottomLitTxt, bottomBigTxt and isShgt come only from parseBrokerList.
	 */
	public static String result = "";
	public static String action = "";
	public static String message = "";
	public static String declaration = "";
	/**
	 * Filled from the isSet key by parseBrokerList, but parseBrokerResult fills it from the
	 * response's id key instead.
	 */
	public static String isSet = "";
	public static String bottomLitTxt = "";
	public static String bottomBigTxt = "";
	public static String botButBigTxt = "";
	public static String botButLitTxt = "";
	public static String topButBigTxt = "";
	public static String topButLitTxt = "";
	public static String isShgt = "";

	/**
	 * 解析搭载券商列表信息
	 * 
	 * @return List<BrokerData>
	 */
	public static List<BrokerData> parseBrokerList(String jsonStr) {
		// Built before the empty check so empty input yields an empty list; every path returns
		// this list, never null.
		List<BrokerData> list = new ArrayList<BrokerData>();
		if (StringUtils.isEmpty(jsonStr)) {
			return list;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Status values come from the top level of the response and are written before the
			// datas array is read, so they stay set even if a later element fails.
			if (!json.isNull("result")) {
				result = json.getString("result");
			}
			if (!json.isNull("message")) {
				message = json.getString("message");
			}
			if (!json.isNull("action")) {
				action = json.getString("action");
			}
			if (!json.isNull("declaration")) {
				declaration = json.getString("declaration");
			}
			if (!json.isNull("isSet")) {
				isSet = json.getString("isSet");
			}
			if (!json.isNull("bottomlittxt")) {
				bottomLitTxt = json.getString("bottomlittxt");
			}
			if (!json.isNull("bottombigtxt")) {
				bottomBigTxt = json.getString("bottombigtxt");
			}
			if (!json.isNull("isshgt")) {
				isShgt = json.getString("isshgt");
			}
			// Each datas element becomes one BrokerData in array order; an element that is not an
			// object makes getJSONObject throw, and the catch then returns the entries already
			// added.
			if (!json.isNull("datas")) {
				JSONArray jsonA = json.getJSONArray("datas");
				for (int i = 0; i < jsonA.length(); i++) {
					BrokerData data = new BrokerData();
					JSONObject jsonInfo = jsonA.getJSONObject(i);
					if (!jsonInfo.isNull("securityId")) {
						data.setBrokerID(jsonInfo.getString("securityId"));
					}
					if (!jsonInfo.isNull("securityName")) {
						data.setBrokerName(jsonInfo.getString("securityName"));
					}
					if (!jsonInfo.isNull("securityImg")) {
						data.setBrokerImg(jsonInfo.getString("securityImg"));
					}
					if (!jsonInfo.isNull("androidURL")) {
						data.setDownUrl(jsonInfo.getString("androidURL"));
					}
					if (!jsonInfo.isNull("androidPage")) {
						data.setPackageName(jsonInfo.getString("androidPage"));
					}
					if (!jsonInfo.isNull("scheme")) {
						data.setScheme(jsonInfo.getString("scheme"));
					}
					if (!jsonInfo.isNull("channel")) {
						data.setChannel(jsonInfo.getString("channel"));
					}
					if (!jsonInfo.isNull("tradeUrl")) {
						data.setTradeUrl(jsonInfo.getString("tradeUrl"));
					}
					if (!jsonInfo.isNull("linkUrl")) {
						data.setBrokerInfoUrl(jsonInfo.getString("linkUrl"));
					}
					// 标签1
					if (!jsonInfo.isNull("tag")) {
						data.setTag(jsonInfo.getString("tag"));
					}
					if (!jsonInfo.isNull("tradetag")) {
						data.setTradeTag(jsonInfo.getString("tradetag"));
					}
					// 判断是否开户
					if (!jsonInfo.isNull("isOpenAccount")) {
						// The isOpenAccount string is stored through setIsSelected unchanged, with
						// no conversion to a boolean.
						data.setIsSelected(jsonInfo.getString("isOpenAccount"));
					}
					if (!jsonInfo.isNull("tradeBuy")) {
						data.setTradeBuyUrl(jsonInfo.getString("tradeBuy"));
					}
					if (!jsonInfo.isNull("tradesale")) {
						data.setTradeSellUrl(jsonInfo.getString("tradesale"));
					}
					if (!jsonInfo.isNull("sdk")) {
						data.setSdk(jsonInfo.getString("sdk"));
					}
					if (!jsonInfo.isNull("isuseH5")) {
						data.setIsuseH5(jsonInfo.getString("isuseH5"));
					}

					list.add(data);
				}

			}
		} catch (Exception e) {
			// Failures are only printed; the list still holds the entries added before the error,
			// e.g. a bad third element leaves two entries.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 解析搭载券商信息
	 * 
	 * @return BrokerData
	 */
	public static BrokerData parseBroker(String jsonStr) {
		// Unlike the list parsers, empty input gives null here, while non-empty input yields an
		// object even when parsing fails.
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		BrokerData data = new BrokerData();
		try {
			// The response is a single broker object at the top level; its broker keys go into
			// data and its text keys go into the shared static fields.
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("securityId")) {
				data.setBrokerID(json.getString("securityId"));
			}
			if (!json.isNull("securityName")) {
				data.setBrokerName(json.getString("securityName"));
			}
			if (!json.isNull("securityImg")) {
				data.setBrokerImg(json.getString("securityImg"));
			}
			if (!json.isNull("androidURL")) {
				data.setDownUrl(json.getString("androidURL"));
			}
			if (!json.isNull("androidPage")) {
				data.setPackageName(json.getString("androidPage"));
			}
			if (!json.isNull("scheme")) {
				data.setScheme(json.getString("scheme"));
			}
			if (!json.isNull("channel")) {
				data.setChannel(json.getString("channel"));
			}
			if (!json.isNull("tradeUrl")) {
				data.setTradeUrl(json.getString("tradeUrl"));
			}
			if (!json.isNull("linkUrl")) {
				data.setBrokerInfoUrl(json.getString("linkUrl"));
			}
			// 第一个标签
			if (!json.isNull("tag")) {
				data.setTag(json.getString("tag"));
			}
			if (!json.isNull("tradetag")) {
				data.setTradeTag(json.getString("tradetag"));
			}

			// 判断是否开户
			if (!json.isNull("isOpenAccount")) {
				data.setIsSelected(json.getString("isOpenAccount"));
			}

			if (!json.isNull("tradeBuy")) {
				data.setTradeBuyUrl(json.getString("tradeBuy"));
			}
			if (!json.isNull("tradesale")) {
				data.setTradeSellUrl(json.getString("tradesale"));
			}

			// The declaration and button texts are written to the static fields, not to the
			// returned BrokerData, so they outlive this call.
			if (!json.isNull("declaration")) {
				declaration = json.getString("declaration");
			}
			if (!json.isNull("topbutbigtxt")) {
				topButBigTxt = json.getString("topbutbigtxt");
			}
			if (!json.isNull("topbutlittxt")) {
				topButLitTxt = json.getString("topbutlittxt");
			}
			if (!json.isNull("botbutbigtxt")) {
				botButBigTxt = json.getString("botbutbigtxt");
			}
			if (!json.isNull("botbutlittxt")) {
				botButLitTxt = json.getString("botbutlittxt");
			}
			if (!json.isNull("sdk")) {
				data.setSdk(json.getString("sdk"));

			}
			if (!json.isNull("isuseH5")) {
				data.setIsuseH5(json.getString("isuseH5"));
			}
			// agu is read only here; neither list parser sets it.
			if (!json.isNull("agu")) {
				data.setAgu(json.getString("agu"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		// If parsing stops partway, the partly filled object is still returned rather than null.
		return data;
	}

	/**
	 * 解析是否开通成功
	 */
	public static void parseBrokerResult(String jsonStr) {
		// The method returns nothing; the outcome is read afterward from result, message, action
		// and isSet, and empty input leaves those fields untouched.
		if (StringUtils.isEmpty(jsonStr)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("result")) {
				result = json.getString("result");
			}
			if (!json.isNull("message")) {
				message = json.getString("message");
			}
			if (!json.isNull("action")) {
				action = json.getString("action");
			}
			// The id key is stored in isSet, the same field parseBrokerList fills from its isSet
			// key.
			if (!json.isNull("id")) {
				isSet = json.getString("id");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 解析券商开户列表/banner信息
	 * 
	 * @return BrokerOpenData
	 */
	public static BrokerOpenData parseBrokerOpenData(String jsonStr) {
		// Created first so empty input returns an empty BrokerOpenData instead of null.
		BrokerOpenData data = new BrokerOpenData();
		if (StringUtils.isEmpty(jsonStr)) {
			return data;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("result")) {
				result = json.getString("result");
			}
			if (!json.isNull("message")) {
				message = json.getString("message");
			}
			if (!json.isNull("action")) {
				action = json.getString("action");
			}
			// The service phone number is kept on the returned object, not in a static field.
			if (!json.isNull("servicetel")) {
				data.setServiceTel(json.getString("servicetel"));
			}
			if (!json.isNull("datas")) {
				// The list is attached only after the whole loop finishes, so an error in any
				// element leaves the broker list unset on data, as does a missing datas key.
				List<BrokerData> brokerList = new ArrayList<BrokerData>();
				JSONArray jsonA = json.getJSONArray("datas");
				for (int i = 0; i < jsonA.length(); i++) {
					BrokerData brokerData = new BrokerData();
					JSONObject jsonInfo = jsonA.getJSONObject(i);
					if (!jsonInfo.isNull("securityId")) {
						brokerData.setBrokerID(jsonInfo.getString("securityId"));
					}
					if (!jsonInfo.isNull("securityName")) {
						brokerData.setBrokerName(jsonInfo.getString("securityName"));
					}
					if (!jsonInfo.isNull("securityImg")) {
						brokerData.setBrokerImg(jsonInfo.getString("securityImg"));
					}
					if (!jsonInfo.isNull("androidURL")) {
						brokerData.setDownUrl(jsonInfo.getString("androidURL"));
					}
					if (!jsonInfo.isNull("androidPage")) {
						brokerData.setPackageName(jsonInfo.getString("androidPage"));
					}
					if (!jsonInfo.isNull("scheme")) {
						brokerData.setScheme(jsonInfo.getString("scheme"));
					}
					if (!jsonInfo.isNull("channel")) {
						brokerData.setChannel(jsonInfo.getString("channel"));
					}
					if (!jsonInfo.isNull("tradeUrl")) {
						brokerData.setTradeUrl(jsonInfo.getString("tradeUrl"));
					}
					if (!jsonInfo.isNull("linkUrl")) {
						brokerData.setBrokerInfoUrl(jsonInfo.getString("linkUrl"));
					}
					// The three numbered tag keys map one step down: securityTag1 to setTag,
					// securityTag2 to setTag1, securityTag3 to setTag2.
					if (!jsonInfo.isNull("securityTag1")) {
						brokerData.setTag(jsonInfo.getString("securityTag1"));
					}
					if (!jsonInfo.isNull("securityTag2")) {
						brokerData.setTag1(jsonInfo.getString("securityTag2"));
					}
					if (!jsonInfo.isNull("securityTag3")) {
						brokerData.setTag2(jsonInfo.getString("securityTag3"));
					}
					if (!jsonInfo.isNull("tradetag")) {
						brokerData.setTradeTag(jsonInfo.getString("tradetag"));
					}

					// 判断是否开户
					if (!jsonInfo.isNull("isOpenAccount")) {
						brokerData.setIsSelected(jsonInfo.getString("isOpenAccount"));
					}

					if (!jsonInfo.isNull("tradeBuy")) {
						brokerData.setTradeBuyUrl(jsonInfo.getString("tradeBuy"));
					}
					if (!jsonInfo.isNull("tradesale")) {
						brokerData.setTradeSellUrl(jsonInfo.getString("tradesale"));
					}

					brokerList.add(brokerData);
				}
				data.setBrokerList(brokerList);
			}
			// banner is read after datas, so a failure inside datas skips it too; the array itself
			// is handed to AdBbsJsonParser.parseAdLinkArray.
			if (!json.isNull("banner")) {
				data.setAdList(AdBbsJsonParser.parseAdLinkArray(json.getJSONArray("banner")));
			}
		} catch (Exception e) {
			// Status fields and the service phone number set before the error stay in place, and
			// the partly filled object is returned.
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
}
