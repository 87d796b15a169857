/*
 * Maps floating advertisement response text to entities through one shared Gson instance, both for
 * the ad itself and for the floating window configuration. Each parser returns null for empty
 * text. Any mapping exception is printed and swallowed, which also yields null, so callers cannot
 * tell missing text from malformed text.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.FloatAdResponse;
import com.priroren.stock.data.request.TabAdResponse;
import com.priroren.stock.tool.StringUtils;

public class FloatAdResolver {
	private static Gson gson = new Gson();

	/**
	 * 解析浮框广告
	 */
	public static FloatAdResponse parseFloatAd(String rspText){
		FloatAdResponse response = null;
		if (StringUtils.isEmpty(rspText)){
			return null;
		}

		try {
			response = gson.fromJson(rspText, FloatAdResponse.class);

		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
		}

		return response;
	}


	/**
	 * 解析悬浮窗广告配置
	 */
	public static TabAdResponse parseFloatAdConfig(String rspText){
		TabAdResponse response = null;
		if (StringUtils.isEmpty(rspText)){
			return null;
		}

		try {
			response =  gson.fromJson(rspText, TabAdResponse.class);

		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
		}

		return response;
	}
}
