// Stand-in for the GrowingIO SDK's LogUtil (not served by any registry): writes to the Android log.
package com.growingio.android.sdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
