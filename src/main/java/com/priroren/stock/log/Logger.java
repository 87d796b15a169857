/*
 * Static wrappers over android.util.Log that drop null messages and log only when the call's level
 * constant is at most logLevel.
 */
package com.priroren.stock.log;

import android.util.Log;

public class Logger {
    /**
     * Higher values enable more: Log.DEBUG is 3, INFO 4, ERROR 6. So 4 allows debug and info calls
     * but not error ones, and 0 allows none.
     */
    private static int logLevel = 0;

    public static void logError(String className, String msg) {
        if (className != null && msg != null && android.util.Log.ERROR <= logLevel) {
            Log.e(className, msg);
        }
    }

    public static void logErrorForObject(Object o, String msg) {
        // Gated on DEBUG, yet written at error priority under the object's simple class name.
        if (msg != null && android.util.Log.DEBUG <= logLevel) {
            Log.e(o.getClass().getSimpleName(), msg);
        }
    }

    public static void logErrorDefault(String msg) {
        if (msg != null && android.util.Log.ERROR <= logLevel) {
            Log.e("TAG", msg);
        }
    }

    public static void logInfo(String className, String msg) {
        if (className != null && msg != null && android.util.Log.INFO <= logLevel) {
            Log.i(className, msg);
        }
    }

    public static void logInfoDefault(String msg) {
        if (msg != null && android.util.Log.INFO <= logLevel) {
            Log.i("stockhub", msg);
        }
    }

    public static void logDebug(String className, String msg) {
        if (className != null && msg != null && android.util.Log.DEBUG <= logLevel) {
            Log.d(className, msg);
        }
    }

    public static void logErrorValue(String className, Object object) {
        if (className != null && android.util.Log.DEBUG <= logLevel) {
            // A null object is still logged, as a fixed text placeholder.
            if (null != object)
                Log.e(className, object.toString());
            else
                Log.e(className, "该对象为空");
        }

    }
}
