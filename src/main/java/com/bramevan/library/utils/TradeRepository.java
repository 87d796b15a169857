package com.bramevan.library.utils;

import android.util.Log;

/**
 * Logs the plain JSON of trade requests and responses, before encryption and after decryption.
 */
public class TradeRepository {

    private static final String TAG = "TradeRepository";

    public static void log(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
