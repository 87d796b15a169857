/*
 * Caches screen metrics, app version, device details and a channel value in static fields, which
 * init fills from a Context. Fields keep their defaults until init runs. dpToPx calls init on
 * first use while the metrics are still null, so all later callers read the same values.
 */
package com.teldavan.library.chart;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * App环境
 */
public class AppEnv {
    // 屏幕宽高
    public static int screenWidth, screenHeight;
    public static DisplayMetrics displayMetrics;
    // 版本
    public static String versionName;
    public static int versionCode;
    public static String deviceName;
    public static String deviceModel;
    public static String osVersion;
    public static String sdkVersion;
    public static String appPath = "/com.example.stock";
    public static String packageName = "com.example.stock";

    public static int platformType = 1;
    public static String osName = "Android";
    public static String channel="";

    public static int mainIndex = -1;
    public static int subIndex = -1;
    public static int tagIndex = -1;
    public static int indexA = -1;
    public static int indexB = -1;
    public static int indexC = -1;

    public static boolean flagEnabled = false;

    public static int defaultType = 19;

    /**
     * Display metrics are read first, so the screen size is set even if the package lookups below
     * fail. The version and Build fields are only set when getPackageInfo succeeds, and any
     * failure there is dropped silently.
     */
    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        PackageManager pm = context.getPackageManager();
        //得到AndroidManifest.xml中meta-data节点
        try {
            ApplicationInfo info=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The channel read has its own try, so a missing or odd meta-data value cannot stop
            // the version lookup that follows.
            try {
                //获取渠道号
                Object obj = info.metaData.get("UMENG_CHANNEL");
                // The meta-data value may be stored as an integer or as text. An integer becomes
                // its decimal string. Anything else is cast to String, and a value of another type
                // raises ClassCastException, which is printed.
                if(obj instanceof  Integer){
                    channel= String.valueOf(info.metaData.getInt("UMENG_CHANNEL"));
                }else {
                    channel = (String)obj;
                }
                if (channel != null) {
                    channel=channel.replace(" ", "");
                }
                Log.v("CHANNEL", channel);
            } catch(ClassCastException e){
				ThrowableExtension.printStackTrace(e);
			} catch(Exception e){
            }
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            sdkVersion = Build.VERSION.SDK;//API Level
            deviceModel= Build.MODEL;//手机型号
            osVersion= Build.VERSION.RELEASE;//android版本号
        }
        catch(PackageManager.NameNotFoundException e) {

        }

        catch(Exception e) {

        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue, Context context) {
        if(AppEnv.displayMetrics == null){
            AppEnv.init(context);
        }
        // Rounds up, so part of a pixel becomes a whole one: at density 2.75, 10 dp gives 27.5 and
        // returns 28.
        float scale = displayMetrics.density;
        return (int) Math.ceil(scale*dpValue);
    }
}
