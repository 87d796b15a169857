package com.priroren.stock.ui.component.photoview.logging;

import android.util.Log;

/**
 * The default logging implementation, backed by {@link android.util.Log}.
 * @see Logger
 * @see LoggerHolder
 */
public class AndroidLogger implements Logger {

    @Override
    public int debug(String tag, String message) {
        // Returns what android.util.Log returns.
        return Log.d(tag, message);
    }

    @Override
    public int info(String tag, String message) {
        return Log.i(tag, message);
    }
}
