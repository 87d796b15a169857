/*
 * Holds device and app facts in public static fields filled by initDeviceInfo. That method also
 * starts loading cached data in other helpers: the current broker on a background thread,
 * indicator config, stock lists 0 to 2, topic numbers, quote period and topic text size. Network
 * and foreground checks query system services on every call. dpToPx and getBottomOffset treat a
 * null displayMetrics as not initialized and then run the whole initDeviceInfo, cache loads
 * included.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.pager.MyApplication;

import java.util.List;

/**
 * Device information and app initialization.
 */
public class DeviceInfo {

    public static String osVersion;
    public static String umengToken;
    /**
     * Null until initDeviceInfo runs; the pixel helpers use it as the initialization marker.
     */
    public static DisplayMetrics displayMetrics;
    public static String userAgent;
    public static int screenHeight;
    public static int screenWidth;
    public static String sdkVersion;
    public static String deviceModel;
    public static String versionName;
    public static String deviceId;
    public static String defaultMarketId = "601";
    public static int retryCount = 3;
    public static String appPathPrefixValue = "/com.priroren.stock";
    public static String packageNameValue = "com.priroren.stock";
    public static int versionCode = 0;
    public static String osName = "Android";
    public static String channelCode = "";

    public static int pendingRequestId = -1;
    public static int pendingRequestType = -1;
    public static int pendingTradeType = -1;
    public static int pendingMarket = -1;
    public static int pendingRequestVersion = -1;
    public static int pendingFlag = -1;
    public static boolean isTestMode = false;
    public static int topicTextSize = 17;

    /**
     * Initialize device info and load all cached data.
     */
    public static void initDeviceInfo(Context context) {
        // Screen metrics are read outside the try, so they are set even when the package lookups
        // below fail.
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            try {
                // The channel entry may be an integer or a string in manifest metadata; integers
                // become decimal text and spaces are removed. If metaData is null, the inner
                // generic catch swallows the failure and channelCode stays at its previous value.
                Object o = ai.metaData.get("UMENG_CHANNEL");
                if (o instanceof Integer) {
                    channelCode = String.valueOf(ai.metaData.getInt("UMENG_CHANNEL"));
                } else {
                    channelCode = (String) o;
                }
                if (channelCode != null) {
                    channelCode = channelCode.replace(" ", "");
                }
                Log.v("CHANNEL", channelCode);
            } catch (ClassCastException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
            }
            // Version, build and device id share the outer try, so any exception skips the
            // remaining assignments and leaves earlier values (versionCode 0) in place; a
            // non-MyApplication context fails at the cast here.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            sdkVersion = Build.VERSION.SDK;
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            MyApplication app = (MyApplication) context.getApplicationContext();
            deviceId = app.getDeviceId2();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }

        // These loads run regardless of the failures above. The broker load returns at once
        // because it works on its own thread, and the rest are called in this order.
        BrokerManager.loadBrokerInBackground();
        IndicatorConfig.loadConfig(context);

        StockListManager.loadList(context, 0);
        StockListManager.loadList(context, 1);
        StockListManager.loadList(context, 2);

        TopicNumCache.loadTopicNums(context);
        StockMarketUtil.loadQuotePeriod(context);
        DynamicViewHelper.loadTopicTextSize(context);
    }

    /** Check if the network is connected; a missing or finishing activity counts as connected. */
    public static boolean isNetworkAvailable(Activity context) {
        // Defaults to true: a null or finishing activity, or an exception from the system service,
        // all report the network as available.
        boolean result = true;
        if (context == null) {
            result = true;
        } else if (context.isFinishing()) {
            result = true;
        } else {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /** Check if WiFi is connected. */
    public static boolean isWifiConnected(Activity context) {
        // Defaults to false in every case where isNetworkAvailable defaults to true. The type name
        // is compared with "WIFI" ignoring case.
        boolean result = false;
        if (context == null) {
            result = false;
        } else if (context.isFinishing()) {
            result = false;
        } else {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    if (name.equalsIgnoreCase("WIFI")) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /** Whether the app is currently in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as background; only a process named exactly as the package
        // with foreground importance counts as foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** Screen height in pixels minus 25dp and the given height in dp. */
    public static int getBottomOffset(int yValue, Activity activity) {
        if (displayMetrics == null) {
            initDeviceInfo(activity);
        }
        // Example: height 1920 px, density 3 and yValue 50 give 1920 - ceil(75) - ceil(150) = 1695
        // px.
        return screenHeight - (int) Math.ceil(25.0f * displayMetrics.density)
                - (int) Math.ceil(yValue * displayMetrics.density);
    }

    /** Convert dp to pixels. */
    public static int dpToPx(float dp, Context context) {
        if (displayMetrics == null) {
            initDeviceInfo(context);
        }
        // Rounds up, e.g. 10 dp at density 2.625 is 26.25, so it returns 27.
        return (int) Math.ceil(dp * displayMetrics.density);
    }
}
