package com.bramevan.library;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application the library modules work in. The host app hands it in once through
 * init (AppBridge.init does so); every later lookup reads the same instance.
 */
public class BaseApplication {

    private static Application instance;

    public static void init(Context context) {
        instance = (Application) context.getApplicationContext();
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
