/*
 * Deserializes four coin response types from JSON with one shared Gson instance. Each method
 * returns null for empty input, or when Gson throws, in which case the stack trace is printed.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.priroren.stock.data.entity.CoinChargeResponse;
import com.priroren.stock.data.entity.CoinDetailResponse;
import com.priroren.stock.data.entity.CoinLoginSignResponse;
import com.priroren.stock.data.entity.CoinTaskResponse;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.tool.StringUtils;

public class CoinResponseParser {

	/**
	 * Created once and reused by all four methods instead of building a Gson per call.
	 */
	private static Gson gson = new Gson();

	public static CoinTaskResponse parseCoinTask(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		CoinTaskResponse data = null;
		try {
			// Fields missing from the JSON keep the entity defaults; a malformed body throws, is
			// caught below, and leaves data null.
			data = gson.fromJson(json, CoinTaskResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	public static CoinDetailResponse parseCoinDetail(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		CoinDetailResponse data = null;
		try {
			data = gson.fromJson(json, CoinDetailResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	public static CoinLoginSignResponse parseCoinLoginSign(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		CoinLoginSignResponse data = null;
		try {
			data = gson.fromJson(json, CoinLoginSignResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	public static CoinChargeResponse parseCoinCharge(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		CoinChargeResponse data = null;
		try {
			data = gson.fromJson(json, CoinChargeResponse.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
}
