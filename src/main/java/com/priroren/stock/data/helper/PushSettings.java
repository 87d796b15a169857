/*
 * Holds three push notification flags in static fields shared across the process and persists them
 * to the "save_push_settings" preferences file. loadSettings, or initSettings which delegates to
 * it, must run before the fields reflect stored values. saveSettings writes whatever the fields
 * hold at the moment it is called.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PushSettings {

    public static boolean pushEnabled;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;

    public static void saveSettings(Context ctx) {

        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously on the calling thread.
        SharedPreferences prefs = ctx.getSharedPreferences("save_push_settings", 0);
        SharedPreferences.Editor pf = prefs.edit();
        pf.putBoolean("pushBoo", pushEnabled);
        pf.putBoolean("pushSoundBoo", soundEnabled);
        pf.putBoolean("pushShakeBoo", vibrateEnabled);
        pf.commit();
    }

    public static void initSettings(Context ctx) {
        PushSettings.loadSettings(ctx);
    }

    public static void loadSettings(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("save_push_settings", 0);
            // Each flag defaults to true when never saved, so push, sound and vibration start
            // switched on.
            pushEnabled = prefs.getBoolean("pushBoo", true);
            soundEnabled = prefs.getBoolean("pushSoundBoo", true);
            vibrateEnabled = prefs.getBoolean("pushShakeBoo", true);
        } catch (Exception e) {
            // If reading fails, the fields not yet assigned keep their earlier values, which are
            // false if nothing was loaded before.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static boolean isAllowed(Activity ctx, int flag) {
        // Returns false for every activity and flag; the calls in StockListManager ignore the
        // result.
        return false;
    }
}
