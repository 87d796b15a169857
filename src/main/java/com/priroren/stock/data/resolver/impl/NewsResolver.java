/*
 * Parses a news response into a list of NewsData, taking items from the first of three arrays that
 * is present: list, then timedata, then noticeinfo.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.NewsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsResolver {

	/**
	 * 解析新闻列表
	 */
	public static List<NewsData> parseNewsList(String jsonStr) {
		// Stays empty when none of the three keys is present, but is replaced by null if any
		// exception occurs.
		List<NewsData> list = new ArrayList<NewsData>();
		try {
			// There is no empty-string check here, so an empty or malformed string goes straight
			// to the catch and yields null.
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("list")) {
				JSONArray jsonA = json.getJSONArray("list");
				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonO = jsonA.getJSONObject(i);
					NewsData bean = new NewsData();
					// aid takes precedence; nid is read only when aid is absent or null.
					if (!jsonO.isNull("aid")) {
						bean.setNewsId(jsonO.getString("aid"));
					} else if (!jsonO.isNull("nid")) {
						bean.setNewsId(jsonO.getString("nid"));
					}
					if (!jsonO.isNull("curl")) {
						bean.setCurl(jsonO.getString("curl"));
					}
					// url is read after curl and goes to the same setter, so when both are present
					// url wins.
					if (!jsonO.isNull("url")) {
						bean.setCurl(jsonO.getString("url"));
					}
					if (!jsonO.isNull("pdfurl")) {
						bean.setPdfurl(jsonO.getString("pdfurl"));
					}
					if (!jsonO.isNull("shareurl")) {
						bean.setShareUrl(jsonO.getString("shareurl"));
					}
					// title and date are read without isNull checks in this branch; if either is
					// missing, getString throws and the whole result becomes null.
					bean.setNewsTitle(jsonO.getString("title"));
					bean.setNewsTime(jsonO.getString("date"));
					list.add(bean);
				}
			} else if (!json.isNull("timedata")) {
				JSONArray jsonA = json.getJSONArray("timedata");
				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonO = jsonA.getJSONObject(i);
					NewsData bean = new NewsData();
					if (!jsonO.isNull("id")) {
						bean.setNewsId(jsonO.getString("id"));
					}
					if (!jsonO.isNull("url")) {
						bean.setCurl(jsonO.getString("url"));
					}
					if (!jsonO.isNull("title")) {
						bean.setNewsTitle(jsonO.getString("title"));
					}
					if (!jsonO.isNull("date")) {
						bean.setNewsTime(jsonO.getString("date"));
					}
					list.add(bean);
				}
			} else if (!json.isNull("noticeinfo")) {
				JSONArray jsonA = json.getJSONArray("noticeinfo");
				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonO = jsonA.getJSONObject(i);
					NewsData bean = new NewsData();
					if (!jsonO.isNull("id")) {
						bean.setNewsId(jsonO.getString("id"));
					}
					if (!jsonO.isNull("url")) {
						bean.setCurl(jsonO.getString("url"));
					}
					if (!jsonO.isNull("title")) {
						bean.setNewsTitle(jsonO.getString("title"));
					}
					if (!jsonO.isNull("date")) {
						bean.setNewsTime(jsonO.getString("date"));
					}
					list.add(bean);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			// Any failure discards the items parsed so far, so callers get null rather than a
			// partial list.
			list = null;
		}
		return list;
	}
}
