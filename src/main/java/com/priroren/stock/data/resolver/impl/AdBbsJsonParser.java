/*
 * Turns JSON response strings into lists of forum block entities and ad link entities using
 * org.json. Each string entry point opens the root object, takes one named array ("data",
 * "topData", "bannerData", or a name the caller passes) and hands it to an array parser. The ad
 * array parser serializes each element back to text and passes it to the single-object ad parser.
 * Empty input, a root that is not valid JSON, or a missing array gives null, and the stack trace
 * is printed.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBbsJsonParser {

	/**
	 * 解析论坛板块信息
	 */
	public static List<BbsBlockData> parseBbsBlocks(String jsonStr, String name) {
		// Stays null when the input is empty or when parsing throws; the array parser can also
		// return null.
		List<BbsBlockData> blocks = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return blocks;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			// getJSONArray throws when the key is missing or is not an array, so the result stays
			// null.
			JSONArray data = json.getJSONArray(name);
			blocks = parseBbsBlockArray(data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return blocks;
	}

	/**
	 * @param data
	 *            该数据为最底层的数据数组，其内容为论坛板块信息
	 * @return 解析失败时为null
	 */
	public static List<BbsBlockData> parseBbsBlockArray(JSONArray data) {
		List<BbsBlockData> items = new ArrayList<BbsBlockData>();
		// Every element must carry the seven string fields read below, because getString throws
		// when a key is absent; forumStatus is optional and keeps the entity default when it is
		// absent or JSON null.
		for (int i = 0; i < data.length(); i++) {
			BbsBlockData item = new BbsBlockData();
			try {
				JSONObject itemObj = data.getJSONObject(i);
					item.setForumLogo(itemObj.getString("forumLogo"));
					item.setForumName(itemObj.getString("forumName"));
					item.setHide(itemObj.getString("hide"));
					item.setId(itemObj.getString("id"));
					item.setIntroduction(itemObj.getString("introduction"));
					item.setMainCount(itemObj.getString("mainCount"));
					item.setReplyCount(itemObj.getString("replyCount"));
					if (!itemObj.isNull("forumStatus")) {
						item.setForumStatus(itemObj.getInt("forumStatus"));
					}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				// One bad element discards the whole result instead of returning a partial list;
				// the break comes before items.add, so the null list is never touched.
				items = null;
				break;
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * 解析ADLinkData的JSON实体
	 * data解析
	 */
	public static List<ADLinkData> parseAdLinks(String linkData) {
		List<ADLinkData> adLinks = null;
		if (StringUtils.isEmpty(linkData)) {
			return adLinks;
		}
		try {
			JSONObject json = new JSONObject(linkData);
			// The three ad entry points differ only in the array key they read: "data" here,
			// "topData" and "bannerData" below.
			JSONArray data = json.getJSONArray("data");
			adLinks = parseAdLinkArray(data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return adLinks;
	}
	
	/**
	 * 解析广告置顶版的广告链接实体
	 * topData解析
	 */
	public static List<ADLinkData> parseTopAdLinks(String linkData) {
		List<ADLinkData> adLinks = null;
		if (StringUtils.isEmpty(linkData)) {
			return adLinks;
		}
		try {
			JSONObject json = new JSONObject(linkData);
			JSONArray data = json.getJSONArray("topData");
			adLinks = parseAdLinkArray(data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return adLinks;
	}
	
	/**
	 * 解析广告轮播的广告链接实体
	 * bannerData解析
	 */
	public static List<ADLinkData> parseBannerAdLinks(String linkData) {
		List<ADLinkData> adLinks = null;
		if (StringUtils.isEmpty(linkData)) {
			return adLinks;
		}
		try {
			JSONObject json = new JSONObject(linkData);
			JSONArray data = json.getJSONArray("bannerData");
			adLinks = parseAdLinkArray(data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return adLinks;
	}

	public static List<ADLinkData> parseAdLinkArray(JSONArray links) {
		List<ADLinkData> items = new ArrayList<ADLinkData>();
		for (int i = 0; i < links.length(); i++) {
			ADLinkData item = null;
			try {
				JSONObject itemObj = links.getJSONObject(i);
				// parseAdLink catches its own errors and returns null, so an element with a bad
				// field value is added as a null entry and the loop continues; only an element
				// that is not an object nulls the whole list.
				item = parseAdLink(itemObj.toString());
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				items = null;
				break;
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * parse广告对象的json解析
	 * @return 解析失败时为null
	 */
	public static ADLinkData parseAdLink(String link) {
		// Every field is optional; isNull is true both for a missing key and for JSON null, and
		// such fields keep the entity default.
		ADLinkData item = null;
		if (StringUtils.isEmpty(link)) {
			return item;
		}
		item = new ADLinkData();
		try {
			JSONObject json = new JSONObject(link);
			if (!json.isNull("displayContent")) {
				item.setDisplayContent(json.getString("displayContent"));
			}
			if (!json.isNull("displayIcon")) {
				item.setDisplayIcon(json.getString("displayIcon"));
			}
			if (!json.isNull("displayType")) {
				// getInt throws when displayType is not numeric, and the catch below then turns
				// the whole item into null; nextLaunch works the same way.
				item.setDisplayType(json.getInt("displayType"));
			}
			if (!json.isNull("type")) {
				item.setType(json.getString("type"));
			}
			if (!json.isNull("title")) {
				item.setTitle(json.getString("title"));
			}
			if (!json.isNull("url")) {
				item.setUrl(json.getString("url"));
			}
			if (!json.isNull("matchID")) {
				item.setMatchID(json.getString("matchID"));
			}
			if (!json.isNull("matchType")) {
				item.setMatchType(json.getString("matchType"));
			}
			if (!json.isNull("mainID")) {
				item.setMainID(json.getString("mainID"));
			}
			if (!json.isNull("state")) {
				item.setState(json.getString("state"));
			}
			if (!json.isNull("activityState")) {
				item.setActivityState(json.getString("activityState"));
			}
			if (!json.isNull("description")) {
				item.setDescription(json.getString("description"));
			}
			if (!json.isNull("startTime")) {
				item.setStartTime(json.getString("startTime"));
			}
			if (!json.isNull("endTime")) {
				item.setEndTime(json.getString("endTime"));
			}
			if (!json.isNull("productID")) {
				item.setProductID(json.getString("productID"));
			}
			if (!json.isNull("bannerID")) {
				item.setBannerID(json.getString("bannerID"));
			}
			if (!json.isNull("fundID")) {
				item.setFundID(json.getString("fundID"));
			}
			if (!json.isNull("fundMainID")) {
				item.setFundMainID(json.getString("fundMainID"));
			}
			if (!json.isNull("courseID")) {
				item.setCourseID(json.getString("courseID"));
			}
			if (!json.isNull("videoid")) {
				item.setVideoid(json.getString("videoid"));
			}
			if (!json.isNull("liveid")) {
				item.setLiveid(json.getString("liveid"));
			}
			if (!json.isNull("userID")) {
				item.setUserID(json.getString("userID"));
			}
			if (!json.isNull("videotype")) {
				item.setVideotype(json.getString("videotype"));
			}
			if (!json.isNull("begin")) {
				item.setBegin(json.getString("begin"));
			}
			if (!json.isNull("end")) {
				item.setEnd(json.getString("end"));
			}
			//启动页数据
			if (!json.isNull("launchImage")) {
				item.setLaunchimage(json.getString("launchImage"));
			}
			if (!json.isNull("nextLaunch")) {
				item.setNextLaunch(json.getInt("nextLaunch"));
			}
			if (!json.isNull("isClose")) {
				item.setIsclose(json.getString("isClose"));
			}
			if(!json.isNull("viewTimes")){
				item.setViewTimes(json.getString("viewTimes"));
			}
			if(!json.isNull("adLaunchID")){//广告管理id，保存
				// bannerID was read earlier, so it takes priority:
				// {"bannerID":"7","adLaunchID":"9"} keeps "7", while {"adLaunchID":"9"} stores "9"
				// as the bannerID.
				if (StringUtils.isEmpty(item.getBannerID())) {
					item.setBannerID(json.getString("adLaunchID"));
				}
			}
			if(!json.isNull("version")){
				item.setVersion(json.getString("version"));
			}
			if(!json.isNull("MobileSizeType")){
				item.setMobileSizeType(json.getString("MobileSizeType"));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			// Any failing field drops the whole item, including the fields already set.
			item = null;
		}
		return item;
	}
}
