/*
 * Deserializes note responses with Gson into NoteData, NoteList, NoteDetailResponse or
 * NoteRankResponse, one method per type, all sharing the same empty-input and failure handling.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.priroren.stock.data.entity.NoteData;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.NoteList;
import com.priroren.stock.data.entity.NoteRankResponse;
import com.priroren.stock.tool.StringUtils;

public class NoteResolver {
	/**
	 * 解析牛博资料
	 * 
	 * @return NoteData
	 */
	public static NoteData parseNoteData(String jsonStr) {
		NoteData noteData = null;
		// Empty input returns null before Gson is created.
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			// A new Gson instance is made on each call; JSON keys map to the entity's field names
			// or their serialized-name annotations.
			Gson gson = new Gson();
			noteData = gson.fromJson(jsonStr, NoteData.class);
		} catch (Exception e) {
			// Malformed JSON or a type mismatch is printed and turned into null, so callers must
			// check for null in both the empty and the failure case.
			ThrowableExtension.printStackTrace(e);
			noteData = null;
		}
		return noteData;
	}

	/**
	 * 解析牛博列表
	 * 
	 * @return NoteList
	 */
	public static NoteList parseNoteList(String jsonStr) {
		NoteList noteList = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// Same empty and failure handling as parseNoteData; only the target class differs.
			noteList = gson.fromJson(jsonStr, NoteList.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			noteList = null;
		}
		return noteList;
	}

	/**
	 * 解析牛博动态详情
	 * 
	 * @return NoteDetailResponse
	 */
	public static NoteDetailResponse parseNoteDetail(String jsonStr) {
		NoteDetailResponse noteDetailList = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// The whole detail response is mapped in one step into NoteDetailResponse, null on any
			// failure.
			noteDetailList = gson.fromJson(jsonStr, NoteDetailResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			noteDetailList = null;
		}
		return noteDetailList;
	}

	/**
	 * 解析牛人排行榜列表
	 * 
	 * @return NoteRankResponse
	 */
	public static NoteRankResponse parseNoteRank(String jsonStr) {
		NoteRankResponse noteRankList = null;
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// The rank response is mapped into NoteRankResponse, null on empty input or failure.
			noteRankList = gson.fromJson(jsonStr, NoteRankResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			noteRankList = null;
		}
		return noteRankList;
	}
}
