/*
 * Stores the app's version name and code in preferences, and compares dotted version strings to
 * tell whether one is newer.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

public class VersionHelper {
    
    public static String getSavedVersion(Context ctx) {
        return PrefsHelper.getString2(ctx, "save_version");
    }

    public static void saveVersion(Context ctx) {
        PrefsHelper.putString2(ctx, "save_version", DeviceInfo.versionName);
    }

    public static String getSavedVerCode(Context ctx) {
        return PrefsHelper.getString2(ctx, "save_verCode1");
    }

    public static void saveVerCode(Context ctx) {
        // The integer code is stored as a string through concatenation.
        PrefsHelper.putString2(ctx, "save_verCode1", "" + DeviceInfo.versionCode);
    }

    /**
     * Compares versions part by part as integers, a missing part counting as 0, e.g. "1.3.0" is
     * newer than "1.2.10". An empty old version returns true, an empty new version false, and a
     * non-numeric part false.
     */
    public static boolean isNewerVersion(String oldVersion, String newVersion) {
        boolean result = true;
        if (oldVersion != null && !"".equals(oldVersion)) {
            if (newVersion != null && !"".equals(newVersion)) {
                String[] oldClean = oldVersion.split("\\.");
                String[] newClean = newVersion.split("\\.");
                try {
                    int oldVal = 0;
                    int newVal = 0;
                    // Stops at the first part that differs. Example: old "2.0", new "2.0.1": parts
                    // 2=2 and 0=0 match, then 0 vs 1 differ, so newVal 1 > oldVal 0.
                    for (int i = 0; i < Math.max(oldClean.length, newClean.length) && newVal == oldVal; i++) {
                        oldVal = i < oldClean.length ? Integer.parseInt(oldClean[i]) : 0;
                        newVal = i < newClean.length ? Integer.parseInt(newClean[i]) : 0;
                    }
                    // Equal versions leave both values equal here, so they count as not newer.
                    if (newVal <= oldVal)
                        result = false;
                } catch (Exception e) {
                    return false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }
}
