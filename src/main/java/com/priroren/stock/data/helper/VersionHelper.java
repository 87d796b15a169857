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
        PrefsHelper.putString2(ctx, "save_verCode1", "" + DeviceInfo.versionCode);
    }

    /**
     * Compares versions as integers after removing dots, e.g. "1.2.10" becomes 1210 and "1.3.0"
     * becomes 130, so 1.3.0 counts as older. An empty old version returns true, an empty new
     * version false, and a non-numeric part false.
     */
    public static boolean isNewerVersion(String oldVersion, String newVersion) {
        boolean result = true;
        if (oldVersion != null && !"".equals(oldVersion)) {
            if (newVersion != null && !"".equals(newVersion)) {
                String oldClean = oldVersion.replace(".", "");
                String newClean = newVersion.replace(".", "");
                try {
                    int oldVal = Integer.parseInt(oldClean);
                    int newVal = Integer.parseInt(newClean);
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
