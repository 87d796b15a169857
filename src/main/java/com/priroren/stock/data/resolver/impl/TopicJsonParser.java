/*
 * Turns forum-topic JSON responses into entity objects, using org.json for most of them and Gson
 * for two response types. The string entry points parse the text, read page-level fields and pass
 * the "data" array to parseTopics or parseTopicPage. Those call parseTopic for each element, and
 * parseTopic calls the content, reply, icon and like-user parsers for nested arrays. A field is
 * copied only when its key is present and not null, so an absent key leaves the entity's default
 * in place. Errors are printed and give a null or partial result instead of being thrown. Some
 * page values go into public static fields and into CollectActivity.errorCount, so they hold
 * whatever the most recent parse wrote and are shared by all callers.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.priroren.stock.activity.pager.CollectActivity;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.StockTopicNumData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicPrize;
import com.priroren.stock.data.entity.TopicReplyData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.entity.UserResponse;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股吧Topic解析工具
 */
public class TopicJsonParser {
	/**
	 * Written by parseTopicPageJson only when the page has a non-null embedUrl, so a page without
	 * one leaves the previous page's value here.
	 */
	public static String embedUrl;

	/**
	 * Holds the dataTotalNum of the last parseTopicPageJson response that carried it. It starts at
	 * 0 and is never reset, so a later page that omits the key keeps the old count.
	 */
	public static int dataTotalNum = 0;

	/**
	 * Follows the same rule as dataTotalNum: it keeps its last value until a page with a non-null
	 * allowShare replaces it.
	 */
	public static int allowShare = 0;

	/**
	 * A single Gson instance shared by parseUserResponse and parsePrize.
	 */
	private static Gson gson = new Gson();

	/**
	 * Builds one TopicData from a topic object and returns null for null input. Any exception,
	 * such as getInt on a non-numeric likeNum or getJSONArray on a non-array titleFormat, discards
	 * every field already set and also returns null.
	 */
	public static TopicData parseTopic(JSONObject jtopic) {
		TopicData topic = null;
		if (jtopic != null) {
			topic = new TopicData();
			try {
				if (!jtopic.isNull("addTime")) {
					topic.setAddTime(jtopic.getString("addTime"));
				}
				if (!jtopic.isNull("userIcons")) {
					topic.setUserIcons(parseUserIcons(jtopic
							.getJSONArray("userIcons")));
				}
				if (!jtopic.isNull("declaration")) {
					topic.setDeclaration(jtopic.getString("declaration"));
				}
				if (!jtopic.isNull("likeList")) {
					topic.setLikeList(parseLikeUsers(jtopic
							.getJSONArray("likeList")));
				}
				// These keys use the same setter as addTime and are read after it, so when either
				// is present its value replaces addTime. The capitalised key is checked first and
				// wins when both spellings are present.
				if (!jtopic.isNull("MinuteNumView")) {
					topic.setAddTime(jtopic.getString("MinuteNumView"));
				} else if (!jtopic.isNull("minuteNumView")) {
					topic.setAddTime(jtopic.getString("minuteNumView"));
				}

				if (!jtopic.isNull("content")) {
					topic.setContent(jtopic.getString("content"));
				}
				if (!jtopic.isNull("deleteSign")) {
					topic.setDeleteSign(jtopic.getString("deleteSign"));
				}
				if (!jtopic.isNull("forumID")) {
					topic.setForumID(jtopic.getString("forumID"));
				}
				if (!jtopic.isNull("id")) {
					topic.setTopId(jtopic.getString("id"));
				}
				if (!jtopic.isNull("mainID")) {
					topic.setMainID(jtopic.getString("mainID"));
				}
				if (!jtopic.isNull("parentID")) {
					topic.setParentID(jtopic.getString("parentID"));
				}
				if (!jtopic.isNull("parrentType")) {
					topic.setParentType(jtopic.getString("parrentType"));
				}
				if (!jtopic.isNull("replyNum")) {
					topic.setReplyNum(jtopic.getString("replyNum"));
				}
				if (!jtopic.isNull("replyTime")) {
					topic.setReplyTime(jtopic.getString("replyTime"));
				}
				if (!jtopic.isNull("sign")) {
					topic.setSign(jtopic.getString("sign"));
				}
				if (!jtopic.isNull("mainReplyNum")) {
					topic.setMainReplyNum(jtopic.getString("mainReplyNum"));
				}
				if (!jtopic.isNull("sourceContent")) {
					topic.setSourceContent(jtopic.getString("sourceContent"));
				}
				if (!jtopic.isNull("sourceID")) {
					topic.setSourceID(jtopic.getString("sourceID"));
				}
				if (!jtopic.isNull("sourceTitle")) {
					topic.setSourceTitle(jtopic.getString("sourceTitle"));
				}
				// SourceMinuteNumView takes precedence, and sourceAddTime is used only when that
				// key is missing or null.
				if (!jtopic.isNull("SourceMinuteNumView")) {
					topic.setSourceAddTime(jtopic
							.getString("SourceMinuteNumView"));
				} else if (!jtopic.isNull("sourceAddTime")) {
					topic.setSourceAddTime(jtopic.getString("sourceAddTime"));
				}
				if (!jtopic.isNull("sourceUserName")) {
					topic.setSourceUserName(jtopic.getString("sourceUserName"));
				}
				if (!jtopic.isNull("sourceUserLogoUrl")) {
					topic.setSourceUserLogoUrl(jtopic
							.getString("sourceUserLogoUrl"));
				}
				if (!jtopic.isNull("sourceSign")) {
					topic.setSourceSign(jtopic.getString("sourceSign"));
				}
				if (!jtopic.isNull("title")) {
					topic.setTitle(jtopic.getString("title"));
				}
				if (!jtopic.isNull("userID")) {
					topic.setUserID(jtopic.getString("userID"));
				}
				if (!jtopic.isNull("userName")) {
					topic.setUserName(jtopic.getString("userName"));
				}
				if (!jtopic.isNull("headimage")) {
					topic.setHeadImg(jtopic.getString("headimage"));
				}
				if (!jtopic.isNull("followersMessageType")) {
					topic.setFollowerType(jtopic
							.getString("followersMessageType"));
				}
				if (!jtopic.isNull("userLogoUrl")) {
					topic.setUserLogoUrl(jtopic.getString("userLogoUrl"));
				}
				if (!jtopic.isNull("levelSign")) {
					topic.setLevelSign(jtopic.getString("levelSign"));
				}
				// likeSign and like both feed setTopDownValue. Because like is read second, it
				// decides the value when both are present.
				if (!jtopic.isNull("likeSign")) {
					topic.setTopDownValue(jtopic.getString("likeSign"));
				}
				if (!jtopic.isNull("like")) {
					topic.setTopDownValue(jtopic.getString("like"));
				}
				if (!jtopic.isNull("likeNum")) {
					// Read as an int, so a value that cannot be converted to a number throws and
					// the whole topic becomes null.
					topic.setTopNum(jtopic.getInt("likeNum"));
				}
				if (!jtopic.isNull("downNum")) {
					topic.setDownNum(jtopic.getString("downNum"));
				}
				// The last argument controls whether the image count is written back into topic.
				// Title and source content pass 1, so they never touch it. contentFormat and
				// imageFormat both pass 0, and imageFormat is parsed later, so its count replaces
				// the contentFormat count when both arrays exist.
				if (!jtopic.isNull("titleFormat")) {
					topic.setTitleList(parseTopicContentsWithData(
							jtopic.getJSONArray("titleFormat"), topic, 1));
				}
				if (!jtopic.isNull("contentFormat")) {
					topic.setContentList(parseTopicContentsWithData(
							jtopic.getJSONArray("contentFormat"), topic, 0));
				}
				if (!jtopic.isNull("sourceContentFormat")) {
					topic.setsContentList(parseTopicContentsWithData(
							jtopic.getJSONArray("sourceContentFormat"), topic,
							1));
				}
				if (!jtopic.isNull("imageFormat")) {
					topic.setImageList(parseTopicContentsWithData(
							jtopic.getJSONArray("imageFormat"), topic, 0));
				}
				// The per-topic page and position are kept only when parseTopic is called
				// directly. parseTopicPage overwrites both with page-level values afterwards.
				if (!jtopic.isNull("page")) {
					topic.setCurPage(jtopic.getInt("page"));
				}
				if (!jtopic.isNull("position")) {
					topic.setPosition(jtopic.getInt("position"));
				}
				if (!jtopic.isNull("lastReplyTime")) {
					topic.setLastReplyTime(jtopic.getString("lastReplyTime"));
				}

				// 牛人观点
				if (!jtopic.isNull("niuren")) {
					topic.setNiuren(jtopic.getString("niuren"));
				}
				// parseReplies never returns null, so a non-null noteList always gives a list,
				// possibly an empty one.
				if (!jtopic.isNull("noteList")) {
					topic.setReplyList(parseReplies(jtopic
							.getJSONArray("noteList")));
				}
			} catch (Exception e) {
				// Setting topic to null here means the caller gets nothing, not a half-filled
				// object.
				ThrowableExtension.printStackTrace(e);
				topic = null;
			}
		}
		return topic;
	}

	/**
	 * Parses content fragments the same way as parseTopicContentsWithData, but has no TopicData to
	 * receive an image count. It returns null for a null array, and also when any element fails
	 * outside the linkify block.
	 */
	public static List<TopicContentData> parseTopicContents(JSONArray jContents) {
		List<TopicContentData> contentList = null;
		if (jContents == null)
			return contentList;
		try {
			contentList = new ArrayList<TopicContentData>();

			int imageSize = 0;
			TopicContentData content;
			JSONObject jContent;
			TopicStockData stock;
			JSONObject jStock;
			for (int i = 0; i < jContents.length(); i++) {
				jContent = jContents.getJSONObject(i);
				content = new TopicContentData();
				if (!jContent.isNull("content")) {
					content.setText(jContent.getString("content"));
				}
				if (!jContent.isNull("paragraph")) {
					content.setParagraph(jContent.getString("paragraph"));
				}
				if (!jContent.isNull("src")) {
					content.setImgUrl(jContent.getString("src"));
				}
				// The Image check is a case-sensitive exact match on __type.
				if (!jContent.isNull("__type")) {
					content.setType(jContent.getString("__type"));
					if (content.getType().equals("Image"))
						imageSize++;
				}

				if (!jContent.isNull("width")) {
					content.setBitmapWidth(jContent.getInt("width"));
				}

				if (!jContent.isNull("height")) {
					content.setBitmapHeight(jContent.getInt("height"));
				}
				// linkify is parsed in its own try block. A malformed entry sets only this
				// fragment's stock list to null, and the fragment itself is still added to the
				// result.
				if (!jContent.isNull("linkify")) {
					try {
						JSONArray jStocks = jContent.getJSONArray("linkify");
						List<TopicStockData> stockList = new ArrayList<TopicStockData>();
						for (int j = 0; j < jStocks.length(); j++) {
							jStock = jStocks.getJSONObject(j);
							stock = new TopicStockData();

							if (!jStock.isNull("innerCode")) {
								stock.setInnerCode(jStock
										.getString("innerCode"));
							}
							if (!jStock.isNull("stockCode")) {
								stock.setStockCode(jStock
										.getString("stockCode"));
							}
							if (!jStock.isNull("stockName")) {
								stock.setStockName(jStock
										.getString("stockName"));
							}
							if (!jStock.isNull("market")) {
								stock.setStockMarket(jStock.getString("market"));
							}
							// The start offset comes from the key index0, while end and length
							// come from keys of the same name.
							if (!jStock.isNull("index0")) {
								stock.setIndex(jStock.getInt("index0"));
							}
							if (!jStock.isNull("end")) {
								stock.setEnd(jStock.getInt("end"));
							}
							if (!jStock.isNull("length")) {
								stock.setLength(jStock.getInt("length"));
							}

							if (!jStock.isNull("url")) {
								stock.setUrl(jStock.getString("url"));
							}

							if (!jStock.isNull("text")) {
								stock.setText(jStock.getString("text"));
							}
							// 兼容大写的Text字段
							if (!jStock.isNull("Text")) {
								stock.setText(jStock.getString("Text"));
							}

							if (!jStock.isNull("userID")) {
								stock.setUserId(jStock.getString("userID"));
							}

							if (!jStock.isNull("userName")) {
								stock.setUserName(jStock.getString("userName"));
							}

							if (!jStock.isNull("plateID")) {
								stock.setPlateID(jStock.getInt("plateID"));
							}

							if (!jStock.isNull("plateName")) {
								stock.setPlateName(jStock.getString("plateName"));
							}

							if (!jStock.isNull("plateType")) {
								stock.setPlateType(jStock.getInt("plateType"));
							}
							// linkifyType goes to setType and type goes to setTokenType, so the
							// two similarly named keys fill different fields.
							if (!jStock.isNull("linkifyType")) {
								stock.setType(jStock.getInt("linkifyType"));
							}

							if (!jStock.isNull("type")) {
								stock.setTokenType(jStock.getInt("type"));
							}
							if (!jStock.isNull("id")) {
								stock.setId(jStock.getInt("id"));
							}
							if (!jStock.isNull("mainID")) {
								stock.setMainID(jStock.getInt("mainID"));
							}
							if (!jStock.isNull("color")) {
								stock.setColor(jStock.getString("color"));
							}
							if (!jStock.isNull("style")) {
								stock.setStyle(jStock.getString("style"));
							}
							if (!jStock.isNull("size")) {
								stock.setSize(jStock.getString("size"));
							}

							if (!jStock.isNull("nativeType")) {
								stock.setNativeType(jStock.getInt("nativeType"));
							}

							// Each entry becomes a KeyValueData read from the capitalised keys
							// "Key" and "Value". An entry with neither key is still added as an
							// empty pair, and a non-object entry throws into the linkify catch.
							if (!jStock.isNull("nativeParams")) {
								JSONArray nativeParamsArray = jStock
										.getJSONArray("nativeParams");
								List<KeyValueData> nativeParamsList = new ArrayList<KeyValueData>();
								KeyValueData params;
								JSONObject nativeParams;
								for (int index = 0; index < nativeParamsArray
										.length(); index++) {
									params = new KeyValueData();
									nativeParams = nativeParamsArray
											.getJSONObject(index);
									if (!nativeParams.isNull("Key")) {
										params.setKey(nativeParams
												.getString("Key"));
									}
									if (!nativeParams.isNull("Value")) {
										params.setValue(nativeParams
												.getString("Value"));
									}
									nativeParamsList.add(params);
								}
								stock.setNativeParams(nativeParamsList);
							}

							stockList.add(stock);
						}
						content.setStockList(stockList);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						content.setStockList(null);
					}
				}
				contentList.add(content);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			contentList = null;
		}
		return contentList;
	}

	/**
	 * Same fragment parsing as parseTopicContents, with two differences: it also records the image
	 * count on data when src is 0, and its linkify block does not read the capitalised Text key.
	 */
	public static List<TopicContentData> parseTopicContentsWithData(
			JSONArray jContents, TopicData data, int src) {
		List<TopicContentData> contentList = null;
		if (jContents == null)
			return contentList;
		try {
			contentList = new ArrayList<TopicContentData>();

			int imageSize = 0;
			TopicContentData content;
			JSONObject jContent;
			TopicStockData stock;
			JSONObject jStock;
			for (int i = 0; i < jContents.length(); i++) {
				jContent = jContents.getJSONObject(i);
				content = new TopicContentData();
				if (!jContent.isNull("content")) {
					content.setText(jContent.getString("content"));
				}
				if (!jContent.isNull("paragraph")) {
					content.setParagraph(jContent.getString("paragraph"));
				}
				if (!jContent.isNull("src")) {
					content.setImgUrl(jContent.getString("src"));
				}
				// imageSize counts fragments whose __type is exactly "Image". For example, the
				// types Image, Text and Image give 2.
				if (!jContent.isNull("__type")) {
					content.setType(jContent.getString("__type"));
					if (content.getType().equals("Image"))
						imageSize++;
				}

				if (!jContent.isNull("width")) {
					content.setBitmapWidth(jContent.getInt("width"));
				}

				if (!jContent.isNull("height")) {
					content.setBitmapHeight(jContent.getInt("height"));
				}
				if (!jContent.isNull("linkify")) {
					try {
						JSONArray jStocks = jContent.getJSONArray("linkify");
						List<TopicStockData> stockList = new ArrayList<TopicStockData>();
						for (int j = 0; j < jStocks.length(); j++) {
							jStock = jStocks.getJSONObject(j);
							stock = new TopicStockData();

							if (!jStock.isNull("innerCode")) {
								stock.setInnerCode(jStock
										.getString("innerCode"));
							}
							if (!jStock.isNull("stockCode")) {
								stock.setStockCode(jStock
										.getString("stockCode"));
							}
							if (!jStock.isNull("stockName")) {
								stock.setStockName(jStock
										.getString("stockName"));
							}
							if (!jStock.isNull("market")) {
								stock.setStockMarket(jStock.getString("market"));
							}
							if (!jStock.isNull("index0")) {
								stock.setIndex(jStock.getInt("index0"));
							}
							if (!jStock.isNull("end")) {
								stock.setEnd(jStock.getInt("end"));
							}
							if (!jStock.isNull("length")) {
								stock.setLength(jStock.getInt("length"));
							}

							if (!jStock.isNull("url")) {
								stock.setUrl(jStock.getString("url"));
							}

							if (!jStock.isNull("text")) {
								stock.setText(jStock.getString("text"));
							}

							if (!jStock.isNull("userID")) {
								stock.setUserId(jStock.getString("userID"));
							}

							if (!jStock.isNull("userName")) {
								stock.setUserName(jStock.getString("userName"));
							}

							if (!jStock.isNull("plateID")) {
								stock.setPlateID(jStock.getInt("plateID"));
							}

							if (!jStock.isNull("plateName")) {
								stock.setPlateName(jStock.getString("plateName"));
							}

							if (!jStock.isNull("plateType")) {
								stock.setPlateType(jStock.getInt("plateType"));
							}
							if (!jStock.isNull("linkifyType")) {
								stock.setType(jStock.getInt("linkifyType"));
							}

							if (!jStock.isNull("type")) {
								stock.setTokenType(jStock.getInt("type"));
							}
							if (!jStock.isNull("id")) {
								stock.setId(jStock.getInt("id"));
							}
							if (!jStock.isNull("mainID")) {
								stock.setMainID(jStock.getInt("mainID"));
							}
							if (!jStock.isNull("color")) {
								stock.setColor(jStock.getString("color"));
							}
							if (!jStock.isNull("style")) {
								stock.setStyle(jStock.getString("style"));
							}
							if (!jStock.isNull("size")) {
								stock.setSize(jStock.getString("size"));
							}

							if (!jStock.isNull("nativeType")) {
								stock.setNativeType(jStock.getInt("nativeType"));
							}

							if (!jStock.isNull("nativeParams")) {
								JSONArray nativeParamsArray = jStock
										.getJSONArray("nativeParams");
								List<KeyValueData> nativeParamsList = new ArrayList<KeyValueData>();
								KeyValueData params;
								JSONObject nativeParams;
								for (int index = 0; index < nativeParamsArray
										.length(); index++) {
									params = new KeyValueData();
									nativeParams = nativeParamsArray
											.getJSONObject(index);
									if (!nativeParams.isNull("Key")) {
										params.setKey(nativeParams
												.getString("Key"));
									}
									if (!nativeParams.isNull("Value")) {
										params.setValue(nativeParams
												.getString("Value"));
									}
									nativeParamsList.add(params);
								}
								stock.setNativeParams(nativeParamsList);

							}

							stockList.add(stock);
						}
						content.setStockList(stockList);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						content.setStockList(null);
					}
				}
				contentList.add(content);
			}
			// This runs only after every fragment has parsed. If the loop throws, data keeps its
			// earlier image size and the method returns null.
			if (src == 0) {
				data.setImageSize(imageSize);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			contentList = null;
		}
		return contentList;
	}

	/**
	 * Returns an empty list rather than null when the array is null. If a reply fails to parse,
	 * the replies parsed before it are returned.
	 */
	public static List<TopicReplyData> parseReplies(JSONArray jReplies) {
		List<TopicReplyData> replyList = new ArrayList<TopicReplyData>();
		if (jReplies == null)
			return replyList;

		try {
			TopicReplyData data;
			JSONObject jData;
			for (int i = 0; i < jReplies.length(); i++) {
				jData = jReplies.getJSONObject(i);
				data = new TopicReplyData();
				if (!jData.isNull("id")) {
					data.setId(jData.getString("id"));
				}
				if (!jData.isNull("mainID")) {
					data.setMainId(jData.getString("mainID"));
				}
				if (!jData.isNull("sourceID")) {
					// sourceID is read as an int, while every other reply field is read as a
					// string.
					data.setSourceId(jData.getInt("sourceID"));
				}
				if (!jData.isNull("sourceUserName")) {
					data.setSourceUserName(jData.getString("sourceUserName"));
				}
				if (!jData.isNull("sourceUserID")) {
					data.setSourceUserId(jData.getString("sourceUserID"));
				}
				if (!jData.isNull("sign")) {
					data.setSign(jData.getString("sign"));
				}
				if (!jData.isNull("userID")) {
					data.setUserId(jData.getString("userID"));
				}
				if (!jData.isNull("userName")) {
					data.setUserName(jData.getString("userName"));
				}
				if (!jData.isNull("addTime")) {
					data.setAddTime(jData.getString("addTime"));
				}
				if (!jData.isNull("content")) {
					data.setContent(jData.getString("content"));
				}
				replyList.add(data);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return replyList;
	}

	/**
	 * Returns null for a null array. Parsing stops at the first entry that is not an integer and
	 * keeps the icons before it, so [1, "x", 3] gives [1].
	 */
	public static List<Integer> parseUserIcons(JSONArray jIcons) {
		List<Integer> iconsList = null;
		if (jIcons == null)
			return iconsList;
		iconsList = new ArrayList<Integer>();
		try {
			for (int i = 0; i < jIcons.length(); i++) {
				iconsList.add(jIcons.getInt(i));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return iconsList;
	}

	/**
	 * Each user is parsed in its own try block, so a bad element is skipped and the loop
	 * continues. For example, [{userID}, 5, {userID}] gives two users.
	 */
	public static List<UserData> parseLikeUsers(JSONArray jUsers) {
		List<UserData> userList = null;
		if (jUsers == null)
			return userList;
		userList = new ArrayList<UserData>();
		JSONObject jUser;
		UserData user;
		for (int i = 0; i < jUsers.length(); i++) {
			user = new UserData();
			try {
				jUser = jUsers.getJSONObject(i);
				if (!jUser.isNull("userID")) {
					user.setUserId(jUser.getString("userID"));
				}
				if (!jUser.isNull("userLogoUrl")) {
					user.setPhotoUrl(jUser.getString("userLogoUrl"));
				}
				userList.add(user);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return userList;
	}

	/**
	 * The result can contain null entries, because parseTopic returns null for a topic that fails.
	 * A non-object element throws from getJSONObject, which stops the loop and returns the topics
	 * collected so far.
	 */
	public static List<TopicData> parseTopics(JSONArray jTopics) {
		List<TopicData> topicList = null;
		if (jTopics == null)
			return topicList;

		topicList = new ArrayList<TopicData>();

		try {
			for (int i = 0; i < jTopics.length(); i++) {
				TopicData topic = parseTopic(jTopics.getJSONObject(i));
				topicList.add(topic);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return topicList;
	}

	/**
	 * Parses each topic and stamps the same page-level values onto all of them. If parseTopic
	 * returns null, the first setter throws a NullPointerException, the outer catch ends the loop,
	 * and only the earlier topics are returned.
	 */
	public static List<TopicData> parseTopicPage(JSONArray jTopics,
			int totalPage, int curPage, String firstTitle,
			String firstContent, String firsrMainId, String mainUserID,
			String firstReplyNum, int favSign, String jstr, int timeType,
			int position, String shareUrl, ImageSizeData imageData) {
		List<TopicData> topicList = null;
		if (jTopics == null)
			return topicList;
		topicList = new ArrayList<TopicData>();
		try {
			TopicData topic;
			JSONObject jData;
			for (int i = 0; i < jTopics.length(); i++) {
				jData = jTopics.getJSONObject(i);
				topic = parseTopic(jData);
				// These setters run after parseTopic, so page-level curPage and position replace
				// any page or position read from the topic itself.
				topic.setTotalPage(totalPage);
				topic.setCurPage(curPage);
				topic.setFirstTitle(firstTitle);
				topic.setFirstContent(firstContent);
				topic.setFirstMainId(firsrMainId);
				topic.setFirstReplyNum(firstReplyNum);
				topic.setFavSign(favSign);
				topic.setTimeType(timeType);
				topic.setPosition(position);
				topic.setSizeData(imageData);
				// 解析stockDataContext
				topic.setStockList(parseStockContexts(jData));
				// shareUrl and mainUserID are applied after the stock list is parsed. The stock
				// list can be null when the topic has no stockList entries.
				topic.setShareUrl(shareUrl);
				topic.setMainUserID(mainUserID);
				topicList.add(topic);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return topicList;
	}

	/**
	 * Returns null when stockList is missing, null or empty. Because the catch does not reset
	 * stocksList, a failure partway through returns the stocks parsed before it.
	 */
	private static List<StockDataContext> parseStockContexts(JSONObject topicdata) {
		List<StockDataContext> stocksList = null;
		if (topicdata == null)
			return stocksList;
		try {
			if (!topicdata.isNull("stockList")) {
				JSONArray stockArray = topicdata.getJSONArray("stockList");
				if (stockArray.length() > 0) {
					stocksList = new ArrayList<StockDataContext>();
					StockDataContext stockContext;
					JSONObject stock;
					for (int i = 0; i < stockArray.length(); i++) {
						stock = stockArray.getJSONObject(i);
						stockContext = new StockDataContext();
						if (!stock.isNull("innerCode")) {
							stockContext.setInnerCode(stock
									.getString("innerCode"));
						}
						if (!stock.isNull("stockCode")) {
							stockContext.setStockCode(stock
									.getString("stockCode"));
						}
						if (!stock.isNull("stockName")) {
							stockContext.setStockName(stock
									.getString("stockName"));
						}
						if (!stock.isNull("market")) {
							stockContext.setStockMarket(stock
									.getString("market"));
						}
						stocksList.add(stockContext);
					}
				} else {
					stocksList = null;
				}
			} else {
				stocksList = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return stocksList;
	}

	/**
	 * The top-level "data" array is required. Without it getJSONArray throws, and the method
	 * returns null, the same as for invalid JSON or empty input.
	 */
	public static List<TopicData> parseTopicsFromJson(String jstr) {
		List<TopicData> data = null;
		if (StringUtils.isEmpty(jstr))
			return data;
		JSONObject jTopicPage;
		try {
			jTopicPage = new JSONObject(jstr);
			data = parseTopics(jTopicPage.getJSONArray("data"));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	// 获取收藏总数目
	public static List<TopicData> parseTopicsWithTotal(String jstr) {
		List<TopicData> data = null;
		if (StringUtils.isEmpty(jstr))
			return data;
		JSONObject jTopicPage;
		try {
			jTopicPage = new JSONObject(jstr);
			// The total is written into CollectActivity.errorCount before "data" is read. The
			// static field is therefore updated even when the data array is missing and the method
			// returns null.
			if (!jTopicPage.isNull("dataTotalNum")) {
				CollectActivity.errorCount = jTopicPage.getInt("dataTotalNum");
			}
			data = parseTopics(jTopicPage.getJSONArray("data"));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * Returns null for empty input, invalid JSON or a missing forumInfo. The seven fields before
	 * forumStatus are read without isNull checks, so if any one is absent the inner catch discards
	 * the whole block. forumStatus is the only optional field.
	 */
	public static BbsBlockData parseBbsBlock(String jstr) {
		BbsBlockData data = null;
		if (StringUtils.isEmpty(jstr))
			return data;
		try {
			JSONObject jBlock = new JSONObject(jstr);
			if (!jBlock.isNull("forumInfo")) {
				data = new BbsBlockData();
				try {
					JSONObject jForum = jBlock.getJSONObject("forumInfo");
					data.setForumLogo(jForum.getString("forumLogo"));
					data.setForumName(jForum.getString("forumName"));
					data.setHide(jForum.getString("hide"));
					data.setId(jForum.getString("id"));
					data.setIntroduction(jForum.getString("introduction"));
					data.setMainCount(jForum.getString("mainCount"));
					data.setReplyCount(jForum.getString("replyCount"));
					if (!jForum.isNull("forumStatus")) {
						data.setForumStatus(jForum.getInt("forumStatus"));
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
					data = null;
				}
			} else {
				data = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	// 解析topic相关数据
	public static List<TopicData> parseTopicPageJson(String jstr) {
		List<TopicData> data = null;
		if (StringUtils.isEmpty(jstr))
			return data;
		JSONObject jTopicPage;
		try {
			jTopicPage = new JSONObject(jstr);
			// data is read before any other key, so a response without it throws before embedUrl,
			// dataTotalNum or allowShare are updated.
			JSONArray dataUrl = jTopicPage.getJSONArray("data");
			if (!jTopicPage.isNull("embedUrl")) {
				embedUrl = jTopicPage.getString("embedUrl");
			}
			// These are the defaults used when a key is absent: totalPage and position start at 1,
			// the other numbers at 0, and the strings empty.
			int totalPage = 1;
			String firstTitle = "";
			String firstContent = "";
			String firsrMainId = "";
			String firstReplyNum = "";
			String shareUrl = "";
			String mainUserID = "";
			int favSign = 0;
			int position = 1;
			int sign = 0;
			int timeType = 0;
			// 总页数
			if (!jTopicPage.isNull("dataTotalPage")) {
				totalPage = jTopicPage.getInt("dataTotalPage");
			}
			if (!jTopicPage.isNull("dataTotalNum")) {
				dataTotalNum = jTopicPage.getInt("dataTotalNum");
			}
			//是否允许分享
			if (!jTopicPage.isNull("allowShare")) {
				allowShare = jTopicPage.getInt("allowShare");
			}
			if (!jTopicPage.isNull("title")) {
				firstTitle = jTopicPage.getString("title");
			}
			if (!jTopicPage.isNull("content")) {
				firstContent = jTopicPage.getString("content");
			}
			if (!jTopicPage.isNull("mainID")) {
				firsrMainId = jTopicPage.getString("mainID");
			}
			if (!jTopicPage.isNull("replyNum")) {
				firstReplyNum = jTopicPage.getString("replyNum");
			}
			// The final favSign is favorited if present, otherwise favSign, otherwise 0. For
			// example, {favSign: 1, favorited: 0} gives 0.
			if (!jTopicPage.isNull("favSign")) {
				favSign = jTopicPage.getInt("favSign");
				if (!jTopicPage.isNull("favorited")) {
					favSign = jTopicPage.getInt("favorited");
				}
			}
			if (!jTopicPage.isNull("favorited")) {
				favSign = jTopicPage.getInt("favorited");
			}

			if (!jTopicPage.isNull("shareUrl")) {
				shareUrl = jTopicPage.getString("shareUrl");
			}
			if (!jTopicPage.isNull("dataIndex")) {
				position = jTopicPage.getInt("dataIndex");
			}
			if (!jTopicPage.isNull("type")) {
				sign = jTopicPage.getInt("type");
			}
			if (!jTopicPage.isNull("position")) {
				timeType = jTopicPage.getInt("position");
			}
			if (!jTopicPage.isNull("mainUserID")) {
				mainUserID = jTopicPage.getString("mainUserID");
			}

			// Image size templates come from settings.imageSize at page level and are shared by
			// every topic on the page. The value is null when the page has no such block.
			ImageSizeData imageData = parseImageSize(jTopicPage);

			// Arguments are matched by position, not by name. The page's dataIndex fills the
			// curPage parameter, its type value fills timeType, and its position value fills
			// position. The jstr parameter receives an empty string.
			data = parseTopicPage(dataUrl, totalPage, position, firstTitle,
					firstContent, firsrMainId, mainUserID, firstReplyNum,
					favSign, "", sign, timeType, shareUrl, imageData);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * Returns null when settings or settings.imageSize is absent. A null argument makes isNull
	 * throw a NullPointerException, which the catch turns into a null result.
	 */
	public static ImageSizeData parseImageSize(JSONObject jstr) {
		ImageSizeData data = null;
		try {
			// 图片处理url
			if (!jstr.isNull("settings")) {
				JSONObject imageSize = jstr.getJSONObject("settings");
				if (!imageSize.isNull("imageSize")) {
					imageSize = imageSize.getJSONObject("imageSize");
					data = new ImageSizeData();
					if (!imageSize.isNull("thumbnail")) {
						data.setThumbnail(imageSize.getString("thumbnail"));
					}
					if (!imageSize.isNull("small")) {
						data.setSmall(imageSize.getString("small"));
					}
					if (!imageSize.isNull("middle")) {
						data.setMiddle(imageSize.getString("middle"));
					}
					if (!imageSize.isNull("large")) {
						data.setLarge(imageSize.getString("large"));
					}
					// original is also passed to setLarge and is read after large, so it decides
					// that value when both are present.
					if (!imageSize.isNull("original")) {
						data.setLarge(imageSize.getString("original"));
					}
					if (!imageSize.isNull("crop")) {
						data.setCrop(imageSize.getString("crop"));
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	//解析某个股票股吧中主贴的数量
	public static StockTopicNumData parseStockTopicNum(String jstr) {
		// Returns null only for empty input or a parse failure. Valid JSON with none of these keys
		// still gives an empty StockTopicNumData.
		StockTopicNumData data = null;
		if (StringUtils.isEmpty(jstr))
			return data;
		data = new StockTopicNumData();
		try {
			JSONObject topicNum = new JSONObject(jstr);
			if (!topicNum.isNull("parentType")) {
				data.setParentType(topicNum.getString("parentType"));
			}
			// parentID 股票代码
			if (!topicNum.isNull("parentID")) {
				// The parentID value is stored through setInnerCode.
				data.setInnerCode(topicNum.getString("parentID"));
			}
			// topicNum 主贴的数量
			if (!topicNum.isNull("dataTotalNum")) {
				data.setTopicNum(topicNum.getString("dataTotalNum"));
			}
			// topicNumStr 转换为str
			if (!topicNum.isNull("dataTotalNumView")) {
				data.setTopicNumStr(topicNum.getString("dataTotalNumView"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			data = null;
		}
		return data;
	}

	//解析用户信息数据
	public static UserResponse parseUserResponse(String jstr) {
		if (StringUtils.isEmpty(jstr))
			return null;
		UserResponse data = null;
		try {
			// Gson fills UserResponse by matching JSON names to its fields. Malformed JSON throws,
			// and the catch leaves data null.
			data = gson.fromJson(jstr, UserResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	//解析中奖数据
	public static TopicPrize parsePrize(String jstr) {
		if (StringUtils.isEmpty(jstr))
			return null;
		TopicPrize data = null;
		try {
			// Same Gson mapping as parseUserResponse, but into TopicPrize. It returns null for
			// empty input or JSON that fails to parse.
			data = gson.fromJson(jstr, TopicPrize.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
}
