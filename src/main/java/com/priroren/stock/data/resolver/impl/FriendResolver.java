/*
 * Maps friend response text, for contacts and for the user's own friends, to entities through one
 * shared Gson instance. Both parsers return null for empty text or malformed JSON. Only
 * JsonSyntaxException is caught here, so any other exception thrown while mapping propagates to
 * the caller, unlike in the other resolvers, which catch every Exception.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.priroren.stock.data.entity.FriendContactResponse;
import com.priroren.stock.data.entity.FriendMineResponse;
import com.priroren.stock.tool.StringUtils;

public class FriendResolver {

	private static Gson gson = new Gson();

	/**
	 * 解析联系人
	 */
	public static FriendContactResponse parseFriendContact(String rspText) {
		FriendContactResponse response = null;
		if (StringUtils.isEmpty(rspText)) {
			return null;
		}

		try {
			response = gson.fromJson(rspText, FriendContactResponse.class);

		}catch (JsonSyntaxException e){
			// Malformed JSON is printed and leaves response null, which is what the method then
			// returns.
			ThrowableExtension.printStackTrace(e);
		}

		return response;
	}


	/**
	 * 解析我的好友
	 */
	public static FriendMineResponse parseFriendMine(String rspText) {
		FriendMineResponse response = null;
		if (StringUtils.isEmpty(rspText)) {
			return null;
		}

		try {
			response = gson.fromJson(rspText, FriendMineResponse.class);

		}catch (JsonSyntaxException e){
			ThrowableExtension.printStackTrace(e);
		}

		return response;
	}
}
