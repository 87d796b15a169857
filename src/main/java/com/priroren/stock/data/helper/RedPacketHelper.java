/*
 * Helpers for the red-packet feature. A daily refresh gate refetches packets once the saved
 * deadline passes and moves the deadline to the next 20:00. Other helpers open the packet and
 * event pages, and two request builders queue request 360 (the list) and request 364 (the status)
 * through the given activity's request cache.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.RedPacketsActivity1;
import com.priroren.stock.activity.pager.RedPacketsEventActivity;
import com.priroren.stock.data.entity.KeyValueData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedPacketHelper {

	public static void refreshRedPacketTime(Context context){
		// The stored value is the next refresh deadline in epoch milliseconds; until it passes,
		// calls do nothing.
		if(new Date().getTime() > PrefsHelper.getLong2(context, "save_red_packets_get_time")){//已过刷新时间
			ActivityNavigator.fetchRedPackets("", 0, "0");//重刷红包
			Calendar calendar = Calendar.getInstance();
			// At or after 20:00 the deadline rolls to the next day. Example: at 14:30 the new
			// deadline is 20:00 today; at 21:10 it is 20:00 tomorrow.
			if(calendar.get(Calendar.HOUR_OF_DAY)>=20){
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			calendar.set(Calendar.HOUR_OF_DAY, 20);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			PrefsHelper.putLong(context, "save_red_packets_get_time", calendar.getTimeInMillis());
		}
	}
	
	public static void openRedPacketPage(SystemBasicActivity activity, int type){
		// The page opens only when checkLogin returns false; otherwise this method does nothing
		// more.
		if(!UserManager.checkLogin(activity)){
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setType(type);
			activity.moveNextActivity(RedPacketsActivity1.class, requestContext);
		}
	}
	
	/**
	 * 红包列表
	 */
	public static void requestRedPacketList(SystemBasicActivity activity) {
		ArrayList<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Request 360 is sent with an empty parameter list.
		requestContext.setRequestID(360);
		requestContext.setKeyValueDatas(keyValueDatas);
		activity.addRequestToRequestCache(requestContext);
	}
	
	/**
	 * 红包活动
	 */
	public static void openRedPacketEvent(SystemBasicActivity activity) {
		// Opens with a null context, so the event page receives no parameters.
		activity.moveNextActivity(RedPacketsEventActivity.class, null);
	}

	public static void requestRedPacketStatus(SystemBasicActivity activity) {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(364);
		// Request 364 sends only the user token.
		keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
		
		requestContext.setKeyValueDatas(keyValueDatas);
		activity.addRequestToRequestCache(requestContext);
	}

}
