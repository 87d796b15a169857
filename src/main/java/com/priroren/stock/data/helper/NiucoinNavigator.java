/*
 * Opens the Niucoin main and charge screens, and queues a request for Niucoin info. Both screen
 * openers act only when UserManager.checkLogin returns false, and they pass a fresh empty context.
 * The info request is built with id 356 and the current user token under "usertoken", then handed
 * to the activity's request cache instead of being sent here.
 */
package com.priroren.stock.data.helper;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.NiucoinActivity;
import com.priroren.stock.activity.pager.NiucoinChargeActivity;
import com.priroren.stock.data.entity.KeyValueData;

import java.util.ArrayList;
import java.util.List;

/**
 * Niucoin (牛币) suite navigation.
 */
public class NiucoinNavigator {

    /** Open the Niucoin main screen. */
    public static void openNiucoin(SystemBasicActivity activity) {
        // Nothing opens when checkLogin returns true.
        if (!UserManager.checkLogin(activity)) {
            activity.moveNextActivity(NiucoinActivity.class, new ActivityRequestContext());
        }
    }

    /** Request Niucoin info from server. */
    public static void requestNiucoinInfo(SystemBasicActivity activity) {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(356);
        // The token is read at call time; unlike the screen openers, no login check is made before
        // queuing.
        list.add(new KeyValueData("usertoken", UserManager.getToken()));
        request.setKeyValueDatas(list);
        activity.addRequestToRequestCache(request);
    }

    /** Open the Niucoin charge screen. */
    public static void openNiucoinCharge(SystemBasicActivity activity) {
        if (!UserManager.checkLogin(activity)) {
            activity.moveNextActivity(NiucoinChargeActivity.class, new ActivityRequestContext());
        }
    }
}
