/*
 * Reads the common response envelope fields (status, info, action, code, message) with org.json,
 * and wraps Gson for typed deserialization, optionally with a registered type adapter or after
 * running the body through ResponseDecoder. Empty input gives false or null, except in
 * parseCommonResult, which returns an empty CommonData. Errors are printed and swallowed
 * everywhere except in fromJsonWithAdapter, where they reach the caller.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.codec.ResponseDecoder;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.tool.StringUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class CommonResponseParser {

	/**
	 * 确定响应内容中的status是否为success
	 */
	public static boolean isSuccess(String responseJson) {
		boolean result = false;
		if (StringUtils.isEmpty(responseJson)) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(responseJson);
			// 查询是否成功
			String status = json.getString("status");
			if (null != status && "success".equals(status)) {
				result = true;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	public static CommonData parseCommonData(String responseJson) {
		if (StringUtils.isEmpty(responseJson)) {
			return null;
		}
		// Returned even when parsing fails partway, so malformed JSON yields a CommonData with
		// nothing set.
		CommonData data = new CommonData();
		try {
			JSONObject json = new JSONObject(responseJson);
			// 查询是否成功
			String status = null;
			if (!json.isNull("status")) {
				status = json.getString("status");
			}
			// Only the exact lowercase "success" counts; "SUCCESS" or a missing status sets false.
			if (null != status && "success".equals(status)) {
				data.setSuccessBoo(true);
			}else{
				data.setSuccessBoo(false);
			}
			if (!json.isNull("info")) {
				data.setInfo(json.getString("info"));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	public static CommonData parseCommonResult(String responseJson) {
		// Built before the empty check so callers never receive null from this method.
		CommonData data = new CommonData();
		if (StringUtils.isEmpty(responseJson)) {
			return data;
		}
		try {
			JSONObject json = new JSONObject(responseJson);
			if (!json.isNull("action")) {
				data.setAction(json.getString("action"));
			}
			if (!json.isNull("code")) {
				// getInt throws on a non-numeric code; action stays set, but message is then
				// skipped.
				data.setResultCode(json.getInt("code"));
			}
			if (!json.isNull("message")) {
				data.setMessage(json.getString("message"));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	public static <T> T fromJson2(String json, Class<T> classOfT) {
		if(StringUtils.isEmpty(json)){
			return null;
		}
		T data = null;
		try {
			Gson gson = new Gson();
			data = gson.fromJson(json, classOfT); 
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
	
	public static <T> T fromJsonWithAdapter(String json, Class<T> classOfT, 
			Type type, Object object) {
		// No try/catch here, so a syntax error from Gson propagates; object is registered as the
		// adapter for type before parsing.
		return StringUtils.isEmpty(json) ? null : new GsonBuilder().registerTypeAdapter(
				type, object).create().fromJson(json,classOfT);
	}
	
	public static <T> T fromJsonDecoded(String json, Class<T> classOfT) {
		if(StringUtils.isEmpty(json)){
			return null;
		}
		T data = null;
		try {
			Gson gson = new Gson();
			// The raw body is decoded first; a failure in either decoding or parsing is caught and
			// gives null.
			data = gson.fromJson(ResponseDecoder.decode(json), classOfT); 
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
}
