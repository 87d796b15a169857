/*
 * Turns JSON text from the feed, follow-message and trade-chance services into entity objects that
 * list screens can show. parseDynamicFeed is the main entry: it reads the image-size settings and
 * the showEmpty flag, then calls parseDynamicList. parseDynamicList picks a parser for each
 * element from its dynamicType and appends recommended geniuses after it. parseFollowData does the
 * same kind of routing by followersMessageType. Every method catches its own exceptions and prints
 * them, so failures show up as null, zero, or shorter lists rather than thrown errors. The only
 * shared state is the static showEmpty field.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.DynamicFundGroup;
import com.priroren.stock.data.entity.DynamicGenius;
import com.priroren.stock.data.entity.DynamicRecommandGenius;
import com.priroren.stock.data.entity.FollowData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicJsonParser {

	/**
	 * Static and shared by every caller. Only parseDynamicFeed writes it, and only when the
	 * response has the key, so a value from an earlier response stays until another response
	 * carries the key. Callers read it after parseDynamicFeed returns.
	 */
	public static String showEmpty;

	/**
	 * Returns 0 for empty input, for malformed JSON, and when neither count key is present. A
	 * JSONException from getInt on a non-numeric value is caught here, so the result stays 0.
	 */
	public static int parseUnreadCount(String json) {
		if (StringUtils.isEmpty(json))
			return 0;
		int unreadCount = 0;
		try {
			// 直接返回所有未读消息总和
			JSONObject jsonObject = new JSONObject(json);
			// totalUnread wins when both keys exist. unreadtotal is read only when totalUnread is
			// missing or JSON null.
			if (!jsonObject.isNull("totalUnread")) {
				unreadCount = jsonObject.getInt("totalUnread");
			} else if (!jsonObject.isNull("unreadtotal")) {
				unreadCount = jsonObject.getInt("unreadtotal");
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return unreadCount;
	}

	/**
	 * Returns null when the argument is null or when settings or settings.imageSize is missing.
	 * Otherwise it returns an ImageSizeData built from the five size keys.
	 */
	public static ImageSizeData parseImageSize(JSONObject jsonObject) {
		ImageSizeData imageSizeData = null;
		try {
			if (jsonObject != null && !jsonObject.isNull("settings")) {
				JSONObject settingsJsonObject = jsonObject.getJSONObject("settings");
				if (!settingsJsonObject.isNull("imageSize")) {
					JSONObject imageSizeJsonObject = settingsJsonObject.getJSONObject("imageSize");
					// The object is created before any size key is read, and each getString runs
					// no matter what the isNull check just before it found. A missing or null key
					// therefore throws at that point, and the catch returns the object with only
					// the sizes read before it filled in.
					imageSizeData = new ImageSizeData();
					if (!imageSizeJsonObject.isNull("thumbnail")) {
					}
					imageSizeData.setThumbnail(imageSizeJsonObject.getString("thumbnail"));
					if (!imageSizeJsonObject.isNull("small")) {
					}
					imageSizeData.setSmall(imageSizeJsonObject.getString("small"));
					if (!imageSizeJsonObject.isNull("middle")) {
					}
					imageSizeData.setMiddle(imageSizeJsonObject.getString("middle"));
					if (!imageSizeJsonObject.isNull("large")) {
					}
					imageSizeData.setLarge(imageSizeJsonObject.getString("large"));
					if (!imageSizeJsonObject.isNull("original")) {
					}
					// original 也赋值给 large
					imageSizeData.setLarge(imageSizeJsonObject.getString("original"));
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return imageSizeData;
	}

	/**
	 * 按 dynamicType 解析动态列表
	 * 
	 * @param jsonArray 动态的json数据
	 */
	public static List<Object> parseDynamicList(JSONArray jsonArray, ImageSizeData imageSizeData) {
		// The result always starts as an empty list and never becomes null. A null jsonArray
		// throws on length(), is caught, and gives an empty list. Types not named in the branches
		// below are skipped, so the output can be shorter than the input. It can also be longer,
		// because types 13, 14 and 15 each expand into several entries.
		List<Object> result = new ArrayList<Object>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Elements without a type are still parsed as topics, but they get no image-size
				// settings, because null is passed instead of imageSizeData.
				if (jsonObject.isNull("dynamicType")) {
					result.add(parseDynamicTopic(jsonObject, null));
				} else {
					String dynamicType = jsonObject.getString("dynamicType");
					// These types become TopicData carrying the feed's image sizes. Matching is
					// exact string comparison, so a value such as "06" or " 6" falls through to
					// the later branches and is dropped.
					if (dynamicType.equals("6")
							|| dynamicType.equals("9")
							|| dynamicType.equals("16")
							|| dynamicType.equals("17")
							|| dynamicType.equals("19")
							|| dynamicType.equals("20")
							|| dynamicType.equals("21")
							|| dynamicType.equals("22")
							|| dynamicType.equals("23")
							|| dynamicType.equals("24")
							|| dynamicType.equals("25")
							|| dynamicType.equals("26")
					) {
						result.add(parseDynamicTopic(jsonObject, imageSizeData));
					} else if (dynamicType.equals("5") ||
							dynamicType.equals("7") ||
							dynamicType.equals("8") ||
							dynamicType.equals("10") ||
							dynamicType.equals("27") ||
							dynamicType.equals("28")
					) {
						// These types become TradeChanceStock. parseConvertStock returns null if a
						// field fails to parse, and that null is added to the list as it is.
						result.add(parseConvertStock(jsonObject));
					} else if (dynamicType.equals("12")) {
						// A null ad (no Advertisement object, or a parse failure) is added as a
						// null entry.
						result.add(parseAdLink(jsonObject));
					} else if (dynamicType.equals("13")) {
						// The nested lists are flattened into the result with addAll. A null list,
						// which means the key was missing, adds nothing.
						List<DynamicGenius> geniuses = parseGeniusList(jsonObject);
						if (geniuses != null) {
							result.addAll(geniuses);
						}
					} else if (dynamicType.equals("14")) {
						List<NoteDetailResponse> notes = parseNotes(jsonObject);
						if (notes != null) {
							result.addAll(notes);
						}
					} else if (dynamicType.equals("15")) {
						List<DynamicFundGroup> notes = parseFundGroups(jsonObject);
						if (notes != null) {
							result.addAll(notes);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception in any element stops the loop. The caller gets the entries parsed
			// before that element.
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}
	/**
	 * 14 解析 note 列表
	 */
	public static List<NoteDetailResponse> parseNotes(JSONObject jsonObject) {
		// Returns null when the note key is missing or null, and otherwise a list with one entry
		// per array element. The try is inside the if, so a failure partway through returns the
		// entries added so far, not null.
		List<NoteDetailResponse> notes = null;
		if (!jsonObject.isNull("note")) {
			notes = new ArrayList<NoteDetailResponse>();
			try {
				JSONArray genuisArray = jsonObject.getJSONArray("note");
				for (int i = 0; i < genuisArray.length(); i++) {
					// Each element is turned back into a string so that
					// CommonResponseParser.fromJson2 can map it onto NoteDetailResponse.
					String gJson = genuisArray.getJSONObject(i).toString();
					NoteDetailResponse noteDetailResponse = CommonResponseParser.fromJson2(gJson,
							NoteDetailResponse.class);

					if(noteDetailResponse != null) {
						// The dynamicType comes from the enclosing feed item, not from the note,
						// so every note in one group gets the same type.
						if (!jsonObject.isNull("dynamicType")) {
							noteDetailResponse.setDynamicType(jsonObject.getString("dynamicType"));
						}
						// These are two separate ifs, so a one-element array marks that element as
						// both first and last. For three elements, index 0 is first, index 2 is
						// last, and index 1 is neither.
						if (i == 0) {
							noteDetailResponse.setFirst(true);
						}
						if (i == genuisArray.length()-1) {
							noteDetailResponse.setLast(true);
						}
					}
					// When fromJson2 yields null, the entry is still added, so callers must allow
					// for null entries in the list.
					notes.add(noteDetailResponse);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return notes;
	}

	/**
	 * 15 解析 fund 列表
	 */
	public static List<DynamicFundGroup> parseFundGroups(JSONObject jsonObject) {
		// Works like parseNotes, but the try wraps the whole body. Null means the fund key was
		// missing. A failure after the list was created returns the partial list.
		List<DynamicFundGroup> notes = null;
		try {
			if (!jsonObject.isNull("fund")) {
				notes = new ArrayList<DynamicFundGroup>();
				JSONArray genuisArray = jsonObject.getJSONArray("fund");
				for (int i = 0; i < genuisArray.length(); i++) {
					String gJson = genuisArray.getJSONObject(i).toString();
					DynamicFundGroup noteDetailResponse = CommonResponseParser.fromJson2(gJson,
							DynamicFundGroup.class);

					if(noteDetailResponse != null) {
						if (!jsonObject.isNull("dynamicType")) {
							noteDetailResponse.setDynamicType(jsonObject.getString("dynamicType"));
						}
						if (i == 0) {
							noteDetailResponse.setFirst(true);
						}
						if (i == genuisArray.length()-1) {
							noteDetailResponse.setLast(true);
						}
					}
					notes.add(noteDetailResponse);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return notes;
	}

	/**
	 * 13 解析 niuRens 牛人列表
	 */
	public static List<DynamicGenius> parseGeniusList(JSONObject jsonObject) {
		// Builds each DynamicGenius field by field from the niuRens array. Returns null when that
		// key is missing and a partial list if an element fails. Fields whose keys are missing or
		// JSON null keep the defaults of a new DynamicGenius.
		List<DynamicGenius> mGeniuses = null;
		try {
			if (!jsonObject.isNull("niuRens")) {
				mGeniuses = new ArrayList<DynamicGenius>();
				JSONArray genuisArray = jsonObject.getJSONArray("niuRens");
				for (int i = 0; i < genuisArray.length(); i++) {

					DynamicGenius mGenius = new DynamicGenius();

					// Unlike parseNotes, these checks are exclusive. With a single entry, index 0
					// gets only the first flag. With two entries, index 0 is first and index 1 is
					// last.
					if (i == 0) {
						mGenius.setIsFirst(true);
					} else if (i == genuisArray.length() - 1) {
						mGenius.setLast(true);
					}

					// Copied from the enclosing feed item, so every genius in one group has that
					// item's type.
					if (!jsonObject.isNull("dynamicType")) {
						mGenius.setDynamicType(jsonObject.getString("dynamicType"));
					}

					// Flags and type are set before the element is read, so a non-object element
					// throws after they are set. The catch then ends the whole list.
					JSONObject jo = genuisArray.getJSONObject(i);

					if (!jo.isNull("userID")) {
						mGenius.setUserID(jo.getString("userID"));
					}
					if (!jo.isNull("userName")) {
						mGenius.setUserName(jo.getString("userName"));
					}
					if (!jo.isNull("userLogoUrl")) {
						mGenius.setUserLogoUrl(jo.getString("userLogoUrl"));
					}
					if (!jo.isNull("monthYield")) {
						mGenius.setMonthYield(jo.getString("monthYield"));
					}
					if (!jo.isNull("winRatio")) {
						mGenius.setWinRatio(jo.getString("winRatio"));
					}
					if (!jo.isNull("intersectUserID")) {
						mGenius.setIntersectUserID(jo.getString("intersectUserID"));
					}
					if (!jo.isNull("intersectUserName")) {
						mGenius.setIntersectUserName(jo.getString("intersectUserName"));
					}
					mGeniuses.add(mGenius);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mGeniuses;
	}

	/**
	 * 12 广告
	 */
	public static ADLinkData parseAdLink(JSONObject jsonObject) {
		// The returned object holds the outer dynamicType plus the fields of the nested
		// Advertisement object. Returns null when Advertisement is missing or when any read
		// throws, for example a non-numeric displayType or width. All fields read so far are then
		// discarded.
		try {
			ADLinkData mADLinkData = new ADLinkData();

			if (!jsonObject.isNull("dynamicType")) {
				mADLinkData.setDynamicType(jsonObject.getString("dynamicType"));
			}

			if (!jsonObject.isNull("Advertisement")) {
				JSONObject ad = jsonObject.getJSONObject("Advertisement");
				if (!ad.isNull("displayContent")) {
					mADLinkData.setDisplayContent(ad.getString("displayContent"));
				}
				if (!ad.isNull("type")) {
					mADLinkData.setType(ad.getString("type"));
				}
				if (!ad.isNull("title")) {
					mADLinkData.setTitle(ad.getString("title"));
				}
				if (!ad.isNull("url")) {
					mADLinkData.setUrl(ad.getString("url"));
				}
				if (!ad.isNull("displayIcon")) {
					mADLinkData.setDisplayIcon(ad.getString("displayIcon"));
				}
				if (!ad.isNull("displayType")) {
					mADLinkData.setDisplayType(ad.getInt("displayType"));
				}
				if (!ad.isNull("matchID")) {
					mADLinkData.setMatchID(ad.getString("matchID"));
				}
				if (!ad.isNull("matchType")) {
					mADLinkData.setMatchType(ad.getString("matchType"));
				}
				if (!ad.isNull("mainID")) {
					mADLinkData.setMainID(ad.getString("mainID"));
				}
				if (!ad.isNull("state")) {
					mADLinkData.setState(ad.getString("state"));
				}
				if (!ad.isNull("activityState")) {
					mADLinkData.setActivityState(ad.getString("activityState"));
				}
				if (!ad.isNull("description")) {
					mADLinkData.setDescription(ad.getString("description"));
				}
				if (!ad.isNull("startTime")) {
					mADLinkData.setStartTime(ad.getString("startTime"));
				}
				if (!ad.isNull("endTime")) {
					mADLinkData.setEndTime(ad.getString("endTime"));
				}
				if (!ad.isNull("productID")) {
					mADLinkData.setProductID(ad.getString("productID"));
				}
				if (!ad.isNull("bannerID")) {
					mADLinkData.setBannerID(ad.getString("bannerID"));
				}
				if (!ad.isNull("fundID")) {
					mADLinkData.setFundID(ad.getString("fundID"));
				}
				if (!ad.isNull("fundMainID")) {
					mADLinkData.setFundMainID(ad.getString("fundMainID"));
				}
				if (!ad.isNull("width")) {
					mADLinkData.setWidth(ad.getInt("width"));
				}

				// This is the only successful exit. Falling out of the if reaches the null return
				// below.
				return mADLinkData;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 解析动态数据Json
	 */
	public static List<Object> parseDynamicFeed(String json) {
		// Null only for empty input. A JSON text that cannot be parsed yields an empty list. A
		// failure later on yields whatever was collected before it.
		if (StringUtils.isEmpty(json))
			return null;

		List<Object> topics = new ArrayList<Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The image sizes are read once per response and passed to every topic built from the
			// data array, so they all share the same ImageSizeData object.
			ImageSizeData data = parseImageSize(jsonObject);
			// This must run before the niurens block, which reads showEmpty to decide whether to
			// clear the feed.
			if (!jsonObject.isNull("showEmpty")) {
				showEmpty = jsonObject.getString("showEmpty");// 是否显示'动态为空时'的内容
			}
			if (!jsonObject.isNull("data")) {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				// Replaces the empty list with the one parseDynamicList builds, which is never
				// null, so the clear and add below are always safe.
				topics = parseDynamicList(dataArray, data);
			}
			// 牛人推荐
			if (!jsonObject.isNull("niurens")) {
				// showEmpty为1时只保留牛人推荐
				if ("1".equals(showEmpty)) {
					// When showEmpty is "1", all items from data are dropped, and the result holds
					// only the recommended geniuses appended below.
					topics.clear();
				}
				JSONArray jsonArray = jsonObject.getJSONArray("niurens");
				for (int i = 0; i < jsonArray.length(); i++) {
					String json2 = jsonArray.getJSONObject(i).toString();
					DynamicRecommandGenius.Genius mGenius = CommonResponseParser.fromJson2(json2,
							DynamicRecommandGenius.Genius.class);
					// Recommended geniuses always come after any feed items. A null from fromJson2
					// is added as a null entry.
					topics.add(mGenius);
				}
			}
		} catch (Exception ex) {
			// Because topics is returned after the catch, an exception inside the genius loop
			// keeps the feed items and the geniuses parsed before it.
			ThrowableExtension.printStackTrace(ex);
		}
		return topics;
	}

	/**
	 * 解析关注动态数据Json
	 */
	public static FollowData parseFollowData(String json) {
		// Null for empty input and for any failure, unlike parseDynamicFeed, because fData is
		// cleared in the catch. tradeTips is optional. When present, its fields are copied onto
		// fData, with content stored as the new message.
		if (StringUtils.isEmpty(json))
			return null;
		FollowData fData = new FollowData();
		try {
			List<Object> topics = new ArrayList<Object>();
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("tradeTips")) {
				JSONObject tradeTipsJson = jsonObject.getJSONObject("tradeTips");
				if (!tradeTipsJson.isNull("userName")) {
					fData.setUserName(tradeTipsJson.getString("userName"));
				}
				if (!tradeTipsJson.isNull("userLogoUrl")) {
					fData.setUserLogoUrl(tradeTipsJson.getString("userLogoUrl"));
				}
				if (!tradeTipsJson.isNull("content")) {
					fData.setNewMessage(tradeTipsJson.getString("content"));
				}
				if (!tradeTipsJson.isNull("count")) {
					fData.setCount(tradeTipsJson.getString("count"));
				}
			}
			// data is required. A missing or non-array value throws here, and the whole result
			// becomes null even when tradeTips was read.
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.getJSONObject(i);
				// A missing type or types 3 and 4 become TopicData. Types 1, 2, 5 and 6 become
				// TradeChanceStock. Any other type, such as "7", is skipped. A sub-parser that
				// fails returns null, and the null is added to the list.
				if (data.isNull("followersMessageType")) {
					topics.add(parseTopic(data));
				} else {
					String followerType = data.getString("followersMessageType");
					if (followerType.equals("3") || followerType.equals("4")) {
						topics.add(parseTopic(data));
					} else if (followerType.equals("1") ||
							followerType.equals("2") ||
							followerType.equals("5") ||
							followerType.equals("6"))
					{
						topics.add(parseTradeChance(data));
					}
				}
			}
			// The list is attached only after every element has parsed. On failure the catch below
			// throws the whole result away.
			fData.setFollowList(topics);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			fData = null;
		}
		return fData;
	}

	/**
	 * Every element goes to parseTradeChance, with no routing by type. Null only for empty input.
	 * An input without a data array gives an empty list, and a failure gives the entries parsed
	 * before it.
	 */
	public static List<TradeChanceStock> parseTradeChances(String json) {
		if (StringUtils.isEmpty(json))
			return null;
		List<TradeChanceStock> trades = new ArrayList<TradeChanceStock>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.getJSONObject(i);
				trades.add(parseTradeChance(data));
			}
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return trades;
	}

	/**
	 * Copies flat fields onto a new TradeChanceStock. Missing or JSON null keys leave fields at
	 * their defaults. Any read that throws makes the method return null, so callers can receive
	 * null entries.
	 */
	private static TradeChanceStock parseTradeChance(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		TradeChanceStock trade = new TradeChanceStock();
		try {
			if (!jsonObject.isNull("headimage")) {
				trade.setHeadImg(jsonObject.getString("headimage"));
			}
			if (!jsonObject.isNull("userLogoUrl")) {
				trade.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
			}
			if (!jsonObject.isNull("followersMessageType")) {
				trade.setFollowerType(jsonObject.getString("followersMessageType"));
			}
			if (!jsonObject.isNull("innerCode")) {
				trade.setInnerCode(jsonObject.getString("innerCode"));
			}
			if (!jsonObject.isNull("stockCode")) {
				trade.setStockCode(jsonObject.getString("stockCode"));
			}
			if (!jsonObject.isNull("stockName")) {
				trade.setStockName(jsonObject.getString("stockName"));
			}
			if (!jsonObject.isNull("market")) {
				trade.setStockMarket(jsonObject.getString("market"));
			}
			if (!jsonObject.isNull("userID")) {
				trade.setUserId(jsonObject.getString("userID"));
			}
			if (!jsonObject.isNull("userName")) {
				trade.setUserName(jsonObject.getString("userName"));
			}
			if (!jsonObject.isNull("addTime")) {
				trade.setAddTime(jsonObject.getString("addTime"));
			}
			if (!jsonObject.isNull("message")) {
				trade.setMessage(jsonObject.getString("message"));
			}
			if (!jsonObject.isNull("unread")) {
				// Read with getInt, so a value that cannot be converted to an int throws, and the
				// whole trade becomes null.
				trade.setUnread(jsonObject.getInt("unread"));
			}
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			trade = null;
		}
		return trade;
	}

	/**
	 * Maps a follow-message topic, whose keys differ from parseDynamicTopic's: likeSign instead of
	 * like, parrentType instead of parentType. It also reads noteList, niuren and lastReplyTime.
	 * Returns null when the argument is null or when any read throws.
	 */
	private static TopicData parseTopic(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		TopicData data = new TopicData();
		try {
			if (!jsonObject.isNull("addTime")) {
				data.setAddTime(jsonObject.getString("addTime"));
			}
			if (!jsonObject.isNull("content")) {
				data.setContent(jsonObject.getString("content"));
			}
			if (!jsonObject.isNull("forumID")) {
				data.setForumID(jsonObject.getString("forumID"));
			}
			if (!jsonObject.isNull("id")) {
				data.setTopId(jsonObject.getString("id"));
			}
			if (!jsonObject.isNull("mainID")) {
				data.setMainID(jsonObject.getString("mainID"));
			}
			if (!jsonObject.isNull("parentID")) {
				data.setParentID(jsonObject.getString("parentID"));
			}
			if (!jsonObject.isNull("parrentType")) {
				data.setParentType(jsonObject.getString("parrentType"));
			}
			if (!jsonObject.isNull("sourceContent")) {
				data.setSourceContent(jsonObject.getString("sourceContent"));
			}
			if (!jsonObject.isNull("sourceID")) {
				data.setSourceID(jsonObject.getString("sourceID"));
			}
			if (!jsonObject.isNull("sourceTitle")) {
				data.setSourceTitle(jsonObject.getString("sourceTitle"));
			}
			if (!jsonObject.isNull("sourceUserName")) {
				data.setSourceUserName(jsonObject.getString("sourceUserName"));
			}
			if (!jsonObject.isNull("sourceSign")) {
				data.setSourceSign(jsonObject.getString("sourceSign"));
			}
			if (!jsonObject.isNull("title")) {
				data.setTitle(jsonObject.getString("title"));
			}
			if (!jsonObject.isNull("userID")) {
				data.setUserID(jsonObject.getString("userID"));
			}
			if (!jsonObject.isNull("userName")) {
				data.setUserName(jsonObject.getString("userName"));
			}
			if (!jsonObject.isNull("headimage")) {
				data.setHeadImg(jsonObject.getString("headimage"));
			}
			if (!jsonObject.isNull("followersMessageType")) {
				data.setFollowerType(jsonObject.getString("followersMessageType"));
			}
			if (!jsonObject.isNull("userLogoUrl")) {
				data.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
			}
			if (!jsonObject.isNull("levelSign")) {
				data.setLevelSign(jsonObject.getString("levelSign"));
			}
			if (!jsonObject.isNull("likeSign")) {
				data.setTopDownValue(jsonObject.getString("likeSign"));
			}
			if (!jsonObject.isNull("likeNum")) {
				data.setTopNum(jsonObject.getInt("likeNum"));
			}
			if (!jsonObject.isNull("downNum")) {
				data.setDownNum(jsonObject.getString("downNum"));
			}
			if (!jsonObject.isNull("titleFormat")) {
				JSONArray title = jsonObject.getJSONArray("titleFormat");
				// parseTopicContentsWithData receives the TopicData as filled in so far, so the
				// order of these steps decides which fields are already set when each format array
				// is parsed.
				data.setTitleList(TopicJsonParser.parseTopicContentsWithData(title, data, 1));
			}
			if (!jsonObject.isNull("contentFormat")) {
				JSONArray content = jsonObject.getJSONArray("contentFormat");
				data.setContentList(TopicJsonParser.parseTopicContentsWithData(content, data, 0));
			}
			if (!jsonObject.isNull("sourceContentFormat")) {
				JSONArray sContent = jsonObject.getJSONArray("sourceContentFormat");
				data.setsContentList(TopicJsonParser.parseTopicContentsWithData(sContent, data, 1));
			}
			if (!jsonObject.isNull("lastReplyTime")) {
				data.setLastReplyTime(jsonObject.getString("lastReplyTime"));
			}
			if (!jsonObject.isNull("niuren")) {
				data.setNiuren(jsonObject.getString("niuren"));
			}

			if (!jsonObject.isNull("noteList")) {
				JSONArray replyList = jsonObject.getJSONArray("noteList");
				// The replies come from noteList and are parsed without the TopicData.
				data.setReplyList(TopicJsonParser.parseReplies(replyList));
			}

			if (!jsonObject.isNull("sign")) {
				// The sign is stored as a string first, so it stays set even when the numeric
				// conversion below fails. The inner catch swallows that failure silently and
				// leaves the current page and position at their defaults.
				data.setSign(jsonObject.getString("sign"));
				// sign 换算为页码及页内位置（每页 20 条）
				try {
					int sign = jsonObject.getInt("sign");
					// For example, sign 45 gives page 45/20+1 = 3 and position 45%20 = 5. Sign 19
					// gives page 1, position 19, and sign 20 gives page 2, position 0.
					int page = (sign / 20) + 1;
					int pos = sign % 20;
					data.setCurPage(page);
					data.setPosition(pos);
				} catch (Exception ex) {
				}
			}

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			data = null;
		}
		return data;
	}

	/**
	 * Builds a TopicData for the topic-like feed types and attaches the image sizes passed in,
	 * which may be null. Returns null when the argument is null or when any read outside the sign
	 * conversion throws. parseDynamicList adds that null to the feed.
	 */
	private static TopicData parseDynamicTopic(JSONObject jsonObject, ImageSizeData imageSizeData) {
		if (jsonObject == null)
			return null;
		TopicData data = new TopicData();
		try {
			if (!jsonObject.isNull("dynamicType")) {
				data.setDynamicType(jsonObject.getString("dynamicType"));
			}
			if (!jsonObject.isNull("type")) {
				data.setType(jsonObject.getString("type"));
			}
			if (!jsonObject.isNull("userID")) {
				data.setUserID(jsonObject.getString("userID"));
			}
			if (!jsonObject.isNull("userName")) {
				data.setUserName(jsonObject.getString("userName"));
			}
			if (!jsonObject.isNull("userLogoUrl")) {
				data.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
			}
			if (!jsonObject.isNull("userIcons")) {
				data.setUserIcons(TopicJsonParser.parseUserIcons(jsonObject.getJSONArray("userIcons")));
			}
			if (!jsonObject.isNull("parentType")) {
				data.setParentType(jsonObject.getString("parentType"));
			}
			if (!jsonObject.isNull("forumID")) {
				data.setForumID(jsonObject.getString("forumID"));
			}
			if (!jsonObject.isNull("parentID")) {
				data.setParentID(jsonObject.getString("parentID"));
			}
			if (!jsonObject.isNull("id")) {
				data.setTopId(jsonObject.getString("id"));
			}
			if (!jsonObject.isNull("mainID")) {
				data.setMainID(jsonObject.getString("mainID"));
			}
			if (!jsonObject.isNull("sourceID")) {
				data.setSourceID(jsonObject.getString("sourceID"));
			}

			if (!jsonObject.isNull("sign")) {
				data.setSign(jsonObject.getString("sign"));
			}
			if (!jsonObject.isNull("sourceSign")) {
				data.setSourceSign(jsonObject.getString("sourceSign"));
			}

			if (!jsonObject.isNull("likeNum")) {
				data.setTopNum(jsonObject.getInt("likeNum"));
			}

			if (!jsonObject.isNull("replyNum")) {
				data.setReplyNum(jsonObject.getString("replyNum"));
			}

			if (!jsonObject.isNull("addTime")) {
				data.setAddTime(jsonObject.getString("addTime"));
			}
			if (!jsonObject.isNull("planID")) {
				data.setPlanID(jsonObject.getString("planID"));
			}
			if (!jsonObject.isNull("contentFormat")) {
				JSONArray content = jsonObject.getJSONArray("contentFormat");
				// This runs before title, the source fields and the other later setters. Those
				// fields are not yet set on data when parseTopicContentsWithData receives it here.
				data.setContentList(TopicJsonParser.parseTopicContentsWithData(content, data, 0));
			}
			if (!jsonObject.isNull("imageFormat")) {
				JSONArray image = jsonObject.getJSONArray("imageFormat");
				data.setImageList(TopicJsonParser.parseTopicContentsWithData(image, data, 0));
			}
			if (!jsonObject.isNull("sourceUserID")) {
				data.setSourceUserID(jsonObject.getString("sourceUserID"));
			}
			if (!jsonObject.isNull("sourceUserName")) {
				data.setSourceUserName(jsonObject.getString("sourceUserName"));
			}
			if (!jsonObject.isNull("sourceTitle")) {
				data.setSourceTitle(jsonObject.getString("sourceTitle"));
			}
			if (!jsonObject.isNull("sourceContentFormat")) {
				JSONArray sContent = jsonObject.getJSONArray("sourceContentFormat");
				data.setsContentList(TopicJsonParser.parseTopicContentsWithData(sContent, data, 1));
			}
			if (!jsonObject.isNull("sourceImageFormat")) {
				JSONArray sImage = jsonObject.getJSONArray("sourceImageFormat");
				data.setSourceImageList(TopicJsonParser.parseTopicContentsWithData(sImage, data, 0));
			}
			if (!jsonObject.isNull("title")) {
				data.setTitle(jsonObject.getString("title"));
			}
			if (!jsonObject.isNull("titleFormat")) {
				JSONArray title = jsonObject.getJSONArray("titleFormat");
				data.setTitleList(TopicJsonParser.parseTopicContentsWithData(title, data, 1));
			}
			if (!jsonObject.isNull("like")) {
				data.setTopDownValue(jsonObject.getString("like"));
			}
			if (!jsonObject.isNull("sourceDeleteSign")) {
				data.setSourceDeleteSign(jsonObject.getString("sourceDeleteSign"));
			}
			if (!jsonObject.isNull("liveUrl")) {
				data.setLiveUrl(jsonObject.getString("liveUrl"));
			}
			if (!jsonObject.isNull("videoid")) {
				data.setVideoid(jsonObject.getString("videoid"));
			}
			if (!jsonObject.isNull("liveid")) {
				data.setLiveid(jsonObject.getString("liveid"));
			}
			if (!jsonObject.isNull("videotype")) {
				data.setVideotype(jsonObject.getString("videotype"));
			}

			if (!jsonObject.isNull("courseID")) {
				data.setCourseID(jsonObject.getString("courseID"));
			}
			// 是否已购买
			if (!jsonObject.isNull("isBuy")) {
				data.setIsBuy(jsonObject.getString("isBuy"));
			}

			if (!jsonObject.isNull("listID")) {
				data.setListID(jsonObject.getString("listID"));
			}

			if (!jsonObject.isNull("isForeign")) {
				data.setIsForeign(jsonObject.getString("isForeign"));
			}

			// sign 换算为页码及页内位置（每页 20 条）
			try {
				// This runs whether or not sign exists. A missing or non-integer sign throws
				// inside this inner try and is ignored, leaving page and position unset. Integer
				// division truncates toward zero, so sign -1 gives page 1 and position -1.
				int sign = jsonObject.getInt("sign");
				int page = (sign / 20) + 1;
				int pos = sign % 20;
				data.setCurPage(page);
				data.setPosition(pos);
			} catch (Exception ex) {
			}

			// Set last, so a topic that fails earlier never gets sizes, because it is replaced by
			// null.
			data.setSizeData(imageSizeData);

		} catch (Exception ex) {
			// Everything parsed so far is discarded. The caller receives null.
			ThrowableExtension.printStackTrace(ex);
			data = null;
		}
		return data;
	}

	/**
	 * 转换成动态结构类型
	 */
	private static TradeChanceStock parseConvertStock(JSONObject jsonObject) {
		// Builds a TradeChanceStock for the stock-style feed types, including the convert* stock
		// fields and the user icons. Returns null when the argument is null or when any read
		// throws, for example a contentFormat value that is not an array.
		if (jsonObject == null)
			return null;
		TradeChanceStock trade = new TradeChanceStock();
		try {
			if (!jsonObject.isNull("userLogoUrl")) {
				trade.setUserLogoUrl(jsonObject.getString("userLogoUrl"));
			}
			if (!jsonObject.isNull("dynamicType")) {
				trade.setDynamicType(jsonObject.getString("dynamicType"));
			}
			if (!jsonObject.isNull("type")) {
				trade.setType(jsonObject.getString("type"));
			}
			if (!jsonObject.isNull("innerCode")) {
				trade.setInnerCode(jsonObject.getString("innerCode"));
			}
			if (!jsonObject.isNull("stockCode")) {
				trade.setStockCode(jsonObject.getString("stockCode"));
			}
			if (!jsonObject.isNull("stockName")) {
				trade.setStockName(jsonObject.getString("stockName"));
			}
			if (!jsonObject.isNull("market")) {
				trade.setStockMarket(jsonObject.getString("market"));
			}
			if (!jsonObject.isNull("userID")) {
				trade.setUserId(jsonObject.getString("userID"));
			}
			if (!jsonObject.isNull("userName")) {
				trade.setUserName(jsonObject.getString("userName"));
			}
			if (!jsonObject.isNull("addTime")) {
				trade.setAddTime(jsonObject.getString("addTime"));
			}
			if (!jsonObject.isNull("message")) {
				trade.setMessage(jsonObject.getString("message"));
			}
			if (!jsonObject.isNull("userIcons")) {
				trade.setUserIcons(TopicJsonParser.parseUserIcons(jsonObject.getJSONArray("userIcons")));
			}

			if (!jsonObject.isNull("convertInnerCode")) {
				trade.setConvertInnerCode(jsonObject.getString("convertInnerCode"));
			}
			if (!jsonObject.isNull("convertStockCode")) {
				trade.setConvertStockCode(jsonObject.getString("convertStockCode"));
			}
			if (!jsonObject.isNull("convertStockName")) {
				trade.setConvertStockName(jsonObject.getString("convertStockName"));
			}
			if (!jsonObject.isNull("convertMarket")) {
				trade.setConvertMarket(jsonObject.getString("convertMarket"));
			}

			if (!jsonObject.isNull("contentFormat")) {
				JSONArray content = jsonObject.getJSONArray("contentFormat");
				// Unlike the topic parsers, this uses parseTopicContents, which is given only the
				// array and not the object being built.
				trade.setContentList(TopicJsonParser.parseTopicContents(content));
			}

			if (!jsonObject.isNull("noteID")) {
				trade.setNoteID(jsonObject.getString("noteID"));
			}

			if (!jsonObject.isNull("courseID")) {
				trade.setCourseID(jsonObject.getString("courseID"));
			}

			if (!jsonObject.isNull("listID")) {
				trade.setListID(jsonObject.getString("listID"));
			}

			if (!jsonObject.isNull("isForeign")) {
				trade.setIsForeign(jsonObject.getString("isForeign"));
			}

			if (!jsonObject.isNull("isBuy")) {
				trade.setIsBuy(jsonObject.getString("isBuy"));
			}

			if (!jsonObject.isNull("isHSGT")) {
				trade.setIsHSGT(jsonObject.getString("isHSGT"));
			}

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			// A failure in any field discards the whole object. parseDynamicList still adds the
			// null to the feed.
			trade = null;
		}
		return trade;
	}
}
