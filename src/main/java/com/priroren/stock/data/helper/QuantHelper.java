/*
 * Static shortcuts for the quant screens. Three methods open a quant page from
 * ActivityNavigator.currentActivity, passing an ActivityRequestContext; those calls need a current
 * activity to be set. One method queues a key/value report as request 532, and another picks a
 * quote refresh interval from the network type. The event-logging pair ends in a method with an
 * empty body.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.content.Context;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.QuantHistoryFlagActivity;
import com.priroren.stock.activity.pager.QuantRecordShowActivity;
import com.priroren.stock.activity.pager.QuantServiceHomeActivity;
import com.priroren.stock.data.entity.KeyValueData;

import java.util.ArrayList;
import java.util.List;

public class QuantHelper {
	
	public static void logEvent(String event, String value) {
		// Forwards with a fixed code of 1.
		logEventWithCode(1, event, value);
	}
	
	public static void logEventWithCode(int code, String event, String value) {
		// no-op
	}
	
	public static void openServiceHome(int tabIndex) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The tab index travels in the context's index slot.
		requestContext.setIndex(tabIndex);
		ActivityNavigator.currentActivity.moveNextActivity(
				QuantServiceHomeActivity.class, requestContext);
	}
	
	public static void openHistoryFlag(String symbol) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The symbol is carried in the context's start-date slot.
		requestContext.setStartDate(symbol);
		ActivityNavigator.currentActivity.moveNextActivity(
				QuantHistoryFlagActivity.class, requestContext);
	}
	
	public static void openRecordShow() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		ActivityNavigator.currentActivity.moveNextActivity(
				QuantRecordShowActivity.class, requestContext);
	}
	
	public static long getRefreshInterval(Activity activity) {
		// Default of 5 seconds, kept when the configured period for the current network is 0 or
		// negative. Example: on WiFi with wifiPeriod 3 the result is 3000 ms; on mobile with
		// mobilePeriod 0 it is 5000 ms.
		int period = 5;
		if (DeviceInfo.isWifiConnected(activity)) {
			if (StockMarketUtil.wifiPeriod > 0) {
				period = StockMarketUtil.wifiPeriod;
			}
		} else {
			if (StockMarketUtil.mobilePeriod > 0) {
				period = StockMarketUtil.mobilePeriod;
			}
		}
		
		// The period is in seconds and is converted to milliseconds on return.
		return period * 1000;
	}
	
	public static void submitQuantRequest(String key, String value) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Request 532 carries three parameters: k and v from the caller, and a fixed platform tag
		// a=android.
		requestContext.setRequestID(532);
		
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("k", key));
		keyValueDatas.add(new KeyValueData("v", value));
		keyValueDatas.add(new KeyValueData("a", "android"));
		requestContext.setKeyValueDatas(keyValueDatas);
		
		// Without a current activity the request is not queued and nothing is sent.
		if (ActivityNavigator.currentActivity != null) {
			ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**
	 * 是否第一次启动量化首页
	 */
	public static boolean isQuantHomeFirstLaunch(Context context) {
		// True only when the stored value is exactly 0; this method reads the key but never writes
		// it.
		long openTime = PrefsHelper.getLong2(context, "quant_home_first");
		return openTime == 0;
	}

}
