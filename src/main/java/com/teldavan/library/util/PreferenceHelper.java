/*
 * Reads and writes small values in SharedPreferences. The static methods open the named private
 * file on each call and use one fixed key per value type. An instance binds to one fixed file and
 * stores a boolean flag per dto.
 */
package com.teldavan.library.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private SharedPreferences preferences;


    /**
     * @param context context
     * @return 初始化状态，方便各种数据的判断
     */
    public static int getInitValue(Context context, String prefName, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Reads the "init" key that saveInitValue writes. defaultValue is returned until a value
        // has been saved.
        return preferences.getInt("init", defaultValue);
    }

    public static int getInitValueOrZero(Context context, String prefName) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt("init", 0);
    }

    /**
     * 缓存初始化状态，方便各种数据的判断
     *
     * @param context context
     */
    public static void saveInitValue(Context context, String prefName, int value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("init", value);
        // apply returns at once and writes to disk in the background, whereas saveString uses
        // commit, which writes synchronously.
        edit.apply();
    }

    public static void saveString(Context context, String prefName, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("str", value);
        edit.commit();
    }


    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE);
    }


    public boolean isDeviceInfoShown(String dto) {
        // The key is the prefix plus dto, so each dto has its own flag. It reads false until
        // markDeviceInfoShown has run for that dto.
        return preferences.getBoolean("isDTShowDevicesInfo" + dto, false);
    }


    public void markDeviceInfoShown(String dto) {
        preferences.edit().putBoolean("isDTShowDevicesInfo" + dto, true).apply();
    }
}
