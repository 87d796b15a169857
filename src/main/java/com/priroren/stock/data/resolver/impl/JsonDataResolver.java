/*
 * Turns JSON response strings into notice and message entity objects. Each public static method
 * returns null for empty input; otherwise it parses a top-level object, walks its "result" or
 * "data" array, and copies only the keys that are present and non-null onto a fresh entity, so
 * absent keys keep the entity's defaults. The four list parsers share one failure rule: any
 * exception prints the stack trace and discards the partly built list, so null means either empty
 * input or unparseable JSON. parseDirectionMessages passes each item's "contentFormat" array to
 * parseContentList, which builds text segments with nested link tokens. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LinkfyData;
import com.priroren.stock.data.entity.MessageData;
import com.priroren.stock.data.entity.NoticeData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is shared between calls.
 */
public class JsonDataResolver {

	/**
	 * 解析是否有未读消息（unread 为 "1" 时返回 true）
	 */
	public static boolean isUnread(String result) {
		// Stays false for empty input, malformed JSON, a missing or null "unread" key, or any
		// value other than the exact string "1", such as "0" or "2".
		boolean unread = false;
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				if (!object.isNull("unread")) {
					if ("1".equals(object.getString("unread"))) unread = true;
				}
			}catch(Exception e) { ThrowableExtension.printStackTrace(e); }
		}
		return unread;
	}
	
	/**
	 * Json数据解析之消息通知数据
	 */
	public static List<NoticeData> parseNotices(String result) {
		// A null return means empty input or a parse failure, while an empty list means "result"
		// was an empty array.
		List<NoticeData> dataList = null;
		if (!StringUtils.isEmpty(result)) {
			dataList = new ArrayList<NoticeData>();
			try {
				
				// getJSONArray throws when "result" is missing, so a response without it ends in
				// the catch and returns null. parseRelationMessages instead returns an empty list
				// when "data" is missing.
				JSONArray array = new JSONObject(result).getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					NoticeData data = new NoticeData();
					// isNull is true both for an absent key and for an explicit JSON null, so
					// either case leaves the field unset.
					if (!object.isNull("userid")) {
						data.setUserId(object.getString("userid"));
					}
					if (!object.isNull("innercode")) {
						data.setInnerCode(object.getString("innercode"));
					}
					if (!object.isNull("stockcode")) {
						data.setStockCode(object.getString("stockcode"));
					}
					// The JSON key "market" is stored through setStockMark.
					if (!object.isNull("market")) {
						data.setStockMark(object.getString("market"));
					}
					if (!object.isNull("stockname")) {
						data.setStockName(object.getString("stockname"));
					}
					if (!object.isNull("content")) {
						data.setContent(object.getString("content"));
					}
					if (!object.isNull("contenttime")) {
						data.setContentTime(object.getString("contenttime"));
					}
					if (!object.isNull("title")) {
						data.setTitle(object.getString("title"));
					}
					if (!object.isNull("url")) {
						data.setUrl(object.getString("url"));
					}
					if (!object.isNull("type")) {
						data.setType(object.getString("type"));
					}
					if (!object.isNull("imageurl")) {
						data.setImgUrl(object.getString("imageurl"));
					}
					if (!object.isNull("addtime")) {
						data.setAddTime(object.getString("addtime"));
					}
					if (!object.isNull("bbsid")) {
						data.setBbsid(object.getString("bbsid"));
					}
					if (!object.isNull("bbsmainid")) {
						data.setBbsmainid(object.getString("bbsmainid"));
					}
					if (!object.isNull("bbsownf")) {
						data.setBbsownf(object.getString("bbsownf"));
					}
					if (!object.isNull("bbspage")) {
						data.setBbspage(object.getString("bbspage"));
					}
					if (!object.isNull("bbstype")) {
						data.setBbstype(object.getString("bbstype"));
					}
					if (!object.isNull("bbsreplycontent")) {
						data.setReply(object.getString("bbsreplycontent"));
					}
					if (!object.isNull("bbsowncontent")) {
						data.setOwn(object.getString("bbsowncontent"));
					}
					if (!object.isNull("username")) {
						data.setUserName(object.getString("username"));
					}
					if (!object.isNull("bbspagef")) {
						data.setBbspagef(object.getString("bbspagef"));
					}
					if (!object.isNull("anothertitle")) {
						data.setAnotherTitle(object.getString("anothertitle"));
					}
					dataList.add(data);
				}
			}catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
				// Drops items already parsed, so one malformed element (for example the third of
				// five) makes the whole call return null.
				dataList = null;
			}
		}
		return dataList;
	}
	
	/**
	 * Json 解析 消息会话 之 消息数据列表
	 */
	public static List<MessageData> parseRelationMessages(String result) {
		List<MessageData> dataList = null;
		if (!StringUtils.isEmpty(result)) {
			dataList = new ArrayList<MessageData>();
			try {
				JSONObject object = new JSONObject(result);
				// A missing or null "data" key leaves the list empty rather than null.
				if (!object.isNull("data")) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						MessageData data = new MessageData();
						JSONObject relationObj = array.getJSONObject(i);
						if (!relationObj.isNull("relationID")) {
							data.setRelationId(relationObj.getString("relationID"));
						}
						if (!relationObj.isNull("relationName")) {
							data.setRelationName(relationObj.getString("relationName"));
						}
						if (!relationObj.isNull("relationIcons")) {
							// The nested icon array is handed to TopicJsonParser.parseUserIcons,
							// and its return value becomes the item's user icons.
							data.setUserIcons(TopicJsonParser.parseUserIcons(relationObj.getJSONArray("relationIcons")));
						}
						if (!relationObj.isNull("relationLogoUrl")) {
							data.setLogoPhotoUrl(relationObj.getString("relationLogoUrl"));
						}
						if (!relationObj.isNull("content")) {
							data.setMsgContent(relationObj.getString("content"));
						}
						// The order matters: when both keys exist, "time" is written last and
						// wins. With updateTime "10:00" and time "10:05", the stored time is
						// "10:05".
						if (!relationObj.isNull("updateTime")) {
							data.setGetTime(relationObj.getString("updateTime"));
						}
						if (!relationObj.isNull("time")) {
							data.setGetTime(relationObj.getString("time"));
						}
						// Same override as above: "unread" replaces "unreadCount" when both are
						// present.
						if (!relationObj.isNull("unreadCount")) {
							data.setUnread(relationObj.getString("unreadCount"));
						}
						if (!relationObj.isNull("unread")) {
							data.setUnread(relationObj.getString("unread"));
						}
						if (!relationObj.isNull("messageType")) {
							data.setMessageType(relationObj.getString("messageType"));
						}
						dataList.add(data);
					}
				}
			}catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
				dataList = null;
			}
		}
		return dataList;
	}
	
	/**
	 * Json 解析 带链接信息的消息数据列表
	 */
	public static List<MessageData> parseLinkifyMessages(String result) {
		List<MessageData> dataList = null;
		if (!StringUtils.isEmpty(result)) {
			dataList = new ArrayList<MessageData>();
			try {
				JSONObject object = new JSONObject(result);
				if (!object.isNull("data")) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						MessageData data = new MessageData();
						JSONObject linkifyObj = array.getJSONObject(i);
						if (!linkifyObj.isNull("guid")) data.setMsgId(linkifyObj.getString("guid"));
						if (!linkifyObj.isNull("title")) data.setTitle(linkifyObj.getString("title"));
						if (!linkifyObj.isNull("content")) data.setMsgContent(linkifyObj.getString("content"));
						if (!linkifyObj.isNull("isImg")) data.setIsImg(linkifyObj.getString("isImg"));
						if (!linkifyObj.isNull("addTime")) data.setGetTime(linkifyObj.getString("addTime"));
						// quickSetting is read with getInt, so a value that cannot be converted to
						// an int throws and nulls the whole list.
						if (!linkifyObj.isNull("quickSetting")) data.setQuickSetting(linkifyObj.getInt("quickSetting"));
						// The nested "linkify" object is optional; without it, setLinkfy is never
						// called for this item.
						if (!linkifyObj.isNull("linkify")) {
							JSONObject jsonObj = linkifyObj.getJSONObject("linkify");
							LinkfyData linkify = new LinkfyData();
							// linkifyType, market and type are read as ints here, whereas
							// parseContentList reads "market" as a string.
							if (!jsonObj.isNull("linkifyType")) linkify.setLinkifyType(jsonObj.getInt("linkifyType"));
							if (!jsonObj.isNull("stockCode")) linkify.setStockCode(jsonObj.getString("stockCode"));
							if (!jsonObj.isNull("stockName")) linkify.setStockName(jsonObj.getString("stockName"));
							if (!jsonObj.isNull("innerCode")) linkify.setInnerCode(jsonObj.getString("innerCode"));
							if (!jsonObj.isNull("market")) linkify.setMarket(jsonObj.getInt("market"));
							if (!jsonObj.isNull("url")) linkify.setUrl(jsonObj.getString("url"));
							if (!jsonObj.isNull("type")) linkify.setType(jsonObj.getInt("type"));
							data.setLinkfy(linkify);
						}
						dataList.add(data);
					}
				}
			}catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
				dataList = null;
			}
		}
		return dataList;
	}
	
	/**
	 * Json 解析 带收发方向的消息数据列表
	 */
	public static List<MessageData> parseDirectionMessages(String result) {
		List<MessageData> dataList = null;
		if (!StringUtils.isEmpty(result)) {
			dataList = new ArrayList<MessageData>();
			try {
				JSONObject object = new JSONObject(result);
				if (!object.isNull("data")) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						MessageData data = new MessageData();
						JSONObject linkifyObj = array.getJSONObject(i);
						// The JSON key "direction" is stored as the message type.
						if (!linkifyObj.isNull("direction")) data.setMsgType(linkifyObj.getString("direction"));
						if (!linkifyObj.isNull("content")) data.setMsgContent(linkifyObj.getString("content"));
						if (!linkifyObj.isNull("logoUrl")) data.setLogoPhotoUrl(linkifyObj.getString("logoUrl"));
						if (!linkifyObj.isNull("time")) data.setGetTime(linkifyObj.getString("time"));
						if (!linkifyObj.isNull("id")) data.setMsgId(linkifyObj.getString("id"));
						if (!linkifyObj.isNull("isImg")) data.setIsImg(linkifyObj.getString("isImg"));
						if (!linkifyObj.isNull("contentFormat")) {
							// parseContentList catches its own exceptions and returns null, so a
							// bad "contentFormat" stores a null content list but still adds this
							// item instead of failing the whole list.
							data.setContentList(parseContentList(linkifyObj.getJSONArray("contentFormat"), data, 0));
						}
						dataList.add(data);
					}
				}
			}catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
				dataList = null;
			}
		}
		return dataList;
	}
	
	/**
	 * Json 解析 单条消息的发送结果数据
	 */
	public static MessageData parseStatusMessage(String result) {
		// Null only for empty input. Once parsing starts, a MessageData is returned even if
		// parsing fails partway.
		MessageData data = null;
		if (!StringUtils.isEmpty(result)) {
			data = new MessageData();
			try {
				JSONObject object = new JSONObject(result);
				// Result becomes "1" only for a status of exactly "success"; every other value
				// gives "0". A missing "status" throws before any field is set.
				if ("success".equals(object.getString("status"))) data.setResult("1");
				else data.setResult("0");
				if (!object.isNull("ownhead")) {
					data.setLogoPhotoUrl(object.getString("ownhead"));
				}
				if (!object.isNull("time")) {
					data.setGetTime(object.getString("time"));
				}
				if (!object.isNull("info")) {
					data.setInfo(object.getString("info"));
				}
				if (!object.isNull("id")) {
					data.setMsgId(object.getString("id"));
				}
				// A present "src" marks the reply as an image: isImg "1", message type "0", and
				// the src value becomes the content.
				if (!object.isNull("src")) {
					data.setIsImg("1");
					data.setMsgType("0");
					data.setMsgContent(object.getString("src"));
				}
			}catch(Exception e) {
				// The object is not reset here, so callers get whatever fields were set before the
				// exception.
				ThrowableExtension.printStackTrace(e);
			}
		}
		return data;
	}
	
	/**
	 * Builds one TopicContentData per element of the array. Returns null for a null array or when
	 * the outer loop fails.
	 */
	private static List<TopicContentData> parseContentList(JSONArray array, MessageData messageData, int flag) {
		List<TopicContentData> dataList = null;
		if (array == null) {
			return null;
		}
		try {
			dataList = new ArrayList<TopicContentData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobject = array.getJSONObject(i);
				TopicContentData data = new TopicContentData();
				// Every key is optional; absent or null keys leave the segment's defaults.
				if (!jobject.isNull("content")) data.setText(jobject.getString("content"));
				if (!jobject.isNull("paragraph")) data.setParagraph(jobject.getString("paragraph"));
				if (!jobject.isNull("src")) data.setImgUrl(jobject.getString("src"));
				if (!jobject.isNull("__type")) data.setType(jobject.getString("__type"));
				if (!jobject.isNull("width")) data.setBitmapWidth(jobject.getInt("width"));
				if (!jobject.isNull("height")) data.setBitmapHeight(jobject.getInt("height"));
				if (!jobject.isNull("linkify")) {
					// The inner try limits a linkify failure to this segment: its stock list
					// becomes null, but the segment is still added and later segments are parsed.
					// If segment 2 of 4 has a bad token, all four segments are returned.
					try {
						JSONArray linkifyArray = jobject.getJSONArray("linkify");
						List<TopicStockData> linkifyList = new ArrayList<TopicStockData>();
						
						for (int j = 0; j < linkifyArray.length(); j++) {
							JSONObject linkifyObject = linkifyArray.getJSONObject(j);
							TopicStockData stockData = new TopicStockData();
							if (!linkifyObject.isNull("innerCode")) stockData.setInnerCode(linkifyObject.getString("innerCode"));
							if (!linkifyObject.isNull("stockCode")) stockData.setStockCode(linkifyObject.getString("stockCode"));
							if (!linkifyObject.isNull("stockName")) stockData.setStockName(linkifyObject.getString("stockName"));
							if (!linkifyObject.isNull("market")) stockData.setStockMarket(linkifyObject.getString("market"));
							// The JSON key "index0" is stored as the index. index, end and length
							// are read as ints, so a non-numeric value throws into the inner
							// catch.
							if (!linkifyObject.isNull("index0")) stockData.setIndex(linkifyObject.getInt("index0"));
							if (!linkifyObject.isNull("end")) stockData.setEnd(linkifyObject.getInt("end"));
							if (!linkifyObject.isNull("length")) stockData.setLength(linkifyObject.getInt("length"));
							if (!linkifyObject.isNull("url")) stockData.setUrl(linkifyObject.getString("url"));
							
							if (!linkifyObject.isNull("text")) stockData.setText(linkifyObject.getString("text"));
							if (!linkifyObject.isNull("userID")) stockData.setUserId(linkifyObject.getString("userID"));
							if (!linkifyObject.isNull("userName")) stockData.setUserName(linkifyObject.getString("userName"));
							if (!linkifyObject.isNull("plateID")) stockData.setPlateID(linkifyObject.getInt("plateID"));
							if (!linkifyObject.isNull("plateName")) stockData.setPlateName(linkifyObject.getString("plateName"));
							
							if (!linkifyObject.isNull("plateType")) stockData.setPlateType(linkifyObject.getInt("plateType"));
							
							// "linkifyType" fills setType, while the plain "type" key fills
							// setTokenType.
							if (!linkifyObject.isNull("linkifyType")) stockData.setType(linkifyObject.getInt("linkifyType"));
							if (!linkifyObject.isNull("type")) stockData.setTokenType(linkifyObject.getInt("type"));
							if (!linkifyObject.isNull("id")) {
								stockData.setId(linkifyObject.getInt("id"));
							}

							if (!linkifyObject.isNull("mainID")) {
								stockData.setMainID(linkifyObject.getInt("mainID"));
							}
							
							if (!linkifyObject.isNull("nativeType")) {
								stockData.setNativeType(linkifyObject.getInt("nativeType"));
							}
							// nativeParams holds objects with capitalized "Key" and "Value" keys.
							// A missing key leaves that half unset, but the entry is still added.
							if (!linkifyObject.isNull("nativeParams")) {
								JSONArray paramsArray = linkifyObject.getJSONArray("nativeParams");
								List<KeyValueData> paramsList = new ArrayList<KeyValueData>();
								for (int k = 0; k < paramsArray.length(); k++) {
									KeyValueData keyData = new KeyValueData();
									JSONObject paramsObject = paramsArray.getJSONObject(k);
									if (!paramsObject.isNull("Key")) {
										keyData.setKey(paramsObject.getString("Key"));
									}
									if (!paramsObject.isNull("Value")) {
										keyData.setValue(paramsObject.getString("Value"));
									}
									paramsList.add(keyData);
								}
								stockData.setNativeParams(paramsList);
							}
							
							linkifyList.add(stockData);
						}
						// A present but empty linkify array gives an empty list, not null.
						data.setStockList(linkifyList);
					}catch(Exception e) {
						ThrowableExtension.printStackTrace(e);
						data.setStockList(null);
					}
				}
				dataList.add(data);
			}
		}catch(Exception e) {
			ThrowableExtension.printStackTrace(e);
			// A failure outside the inner try, such as a non-object element or a non-numeric
			// width, discards all segments parsed so far.
			dataList = null;
		}
		return dataList;
	}
	
}
