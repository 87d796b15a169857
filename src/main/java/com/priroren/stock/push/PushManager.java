package com.priroren.stock.push;

import android.app.Activity;
import android.content.Intent;

import com.priroren.stock.activity.pager.Splash;

import org.json.JSONObject;

/**
 * Opens the page a notification names. The app is started through Splash, as a push launch
 * (menuIndex) with the push type and the payload's fields as extras, and MainActivityGroup opens
 * the page once it runs.
 */
public class PushManager {

    /** Stock page: the payload's market, innercode, stockcode and stockname. */
    public static void setToStockDetailPage(Activity activity, String pushType, JSONObject payload) {
        open(activity, 0, pushType, payload, "market", "innercode", "stockcode", "stockname");
    }

    /** Web page: the payload's url. */
    public static void setToH5Page(Activity activity, String pushType, JSONObject payload) {
        open(activity, 0, pushType, payload, "url");
    }

    /** The watchlist, in the quote tab. */
    public static void setToMyStockPagePage(Activity activity, String pushType, JSONObject payload) {
        open(activity, 1, pushType, payload);
    }

    /** A live room: the payload's liveUserId. */
    public static void setToLivePage(Activity activity, String pushType, JSONObject payload) {
        open(activity, 0, pushType, payload, "liveUserId");
    }

    /** A forum topic: the payload's BBSMid. */
    public static void setToBBSage(Activity activity, String pushType, JSONObject payload) {
        open(activity, 0, pushType, payload, "BBSMid");
    }

    private static void open(Activity activity, int menuIndex, String pushType, JSONObject payload, String... keys) {
        Intent intent = new Intent(activity, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("menuIndex", menuIndex);
        intent.putExtra("pushType", pushType);
        for (String key : keys) {
            intent.putExtra(key, payload.optString(key));
        }
        activity.startActivity(intent);
    }
}
