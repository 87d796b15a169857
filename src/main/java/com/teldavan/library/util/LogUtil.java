/*
 * Gates Android logging on a static level and drops null tags or messages. A message passes only
 * when logLevel is at least its Log priority. With logLevel at 0 none pass, because Log.ERROR and
 * Log.DEBUG are both above 0.
 */
package com.teldavan.library.util;

import android.util.Log;

public class LogUtil {
    private static int logLevel = 0;

    public static void logError(String tag, String info) {
        if (tag == null || info == null) {
            return;
        }

        if (Log.ERROR <= logLevel) {
            Log.e(tag, info);
        }
    }

    public static void logDebug(String tag, String info) {
        if (tag == null || info == null) {
            return;
        }

        if (Log.DEBUG <= logLevel) {
            Log.d(tag, info);
        }
    }

    public static void logErrorDefaultTag(String info) {
        if (info == null) {
            return;
        }

        if (Log.DEBUG <= logLevel) {
            Log.e("niuguwang", info);
        }
    }
}
