/*
 * Wraps SharedPreferences in two ways. The static int, string and long helpers treat configName as
 * the preference file name and keep one value per file under a fixed key ("init", "str" or
 * "long"), using mode 0, which is MODE_PRIVATE. Instances bind one file, by default
 * "material_intro_preferences", and build per-user flags by appending the user id to a key prefix.
 * Writes use apply, so they reach disk in the background.
 */
package com.priroren.stock.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	/**
	 * File chosen by the constructor; every instance method reads and writes only this file.
	 */
	private SharedPreferences prefs;

	/**
	 * Reads the same stored value as getInt2, but with a caller-chosen default instead of 0.
	 */
	public static int getIntWithDefault(Context context, String configName,int defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(configName, 0);
		return prefs.getInt("init", defaultValue);
	}
	
	public static int getInt2(Context context, String configName) {
		SharedPreferences prefs = context.getSharedPreferences(configName, 0);
		return prefs.getInt("init", 0);
	}

	public static void putInt(Context context, String configName, int v) {
		SharedPreferences settings = context.getSharedPreferences(configName,0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("init", v);
		editor.apply();
	}

	/**
	 * Returns null when the file holds no string yet; ADLinkManager.getSpStringArray checks for
	 * that null.
	 */
	public static String getString2(Context context, String configName) {
		SharedPreferences prefs = context.getSharedPreferences(configName, 0);
		return prefs.getString("str", null);
	}


	public static void putString2(Context context, String configName, String v) {
		SharedPreferences settings = context.getSharedPreferences(configName,0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("str", v);
		editor.apply();
	}

	public static long getLong2(Context context, String configName) {
		SharedPreferences prefs = context.getSharedPreferences(configName, 0);
		return prefs.getLong("long", 0L);
	}

	public static void putLong(Context context, String configName, long v) {
		SharedPreferences settings = context.getSharedPreferences(configName,0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("long", v);
		editor.apply();
	}

	public PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("material_intro_preferences",
				Context.MODE_PRIVATE);
	}
	
	public PrefsHelper(Context context, String configName) {
		prefs = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setTrue(String key) {
		prefs.edit().putBoolean(key, true).apply();
	}
	
	public boolean isAgreed(String userId) {
		// A null userId becomes the text "null" in the key, so all such calls share one flag.
		String key = "isAgree" + userId;
		return prefs.getBoolean(key, false);
	}

	public void setAgreed(String userId) {
		String key = "isAgree" + userId;
		prefs.edit().putBoolean(key, true).apply();
	}
	
	public void setApplyName(String name){
		prefs.edit().putString("applyName", name).apply();
	}
	
	public void setApplyPhone(String phone){
		prefs.edit().putString("applyPhone", phone).apply();
	}
	
	public String getApplyName(){
		return prefs.getString("applyName", "");
	}
	
	public String getApplyPhone(){
		return prefs.getString("applyPhone", "");
	}
	
	public boolean isShowDevicesInfo(String userId){
		return prefs.getBoolean("isShowDevicesInfo"+userId, false);
	}
	
	public void markDevicesInfoShown(String userId){
		prefs.edit().putBoolean("isShowDevicesInfo"+userId, true).apply();
	}
	
	/**
	 * Unlike markDevicesInfoShown, this can also reset the flag to false.
	 */
	public void setDevicesInfoShown(String userId,boolean isShowDevices){
		prefs.edit().putBoolean("isShowDevicesInfo"+userId, isShowDevices).apply();
	}
	
	public void markStockGuideShown(String userId){
		prefs.edit().putBoolean("isStockGuideHasShow"+userId, true).apply();
	}
	
	public boolean isStockGuideShown(String userId){
		return prefs.getBoolean("isStockGuideHasShow"+userId, false);
	}

    /**
     * Test-and-set: the first call returns false and stores true, and every later call returns
     * true.
     */
    public static boolean hasShownNotification(Context context) {
    	   SharedPreferences prefs = context.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE);
    	   boolean result = prefs.getBoolean("hasshown_notific", false);
    	   if(!result){
    		   prefs.edit().putBoolean("hasshown_notific", true).apply();
    	   }
    	   return result;
       }
    
    
    /**
     * Uses the "stock_guide_has_show" file instead of the default one, keyed by the current user
     * id from UserManager.
     */
    public static boolean hasStockGuideShown(Context context){
    	PrefsHelper mPrefsH = new PrefsHelper(context, "stock_guide_has_show");
    	String userId = UserManager.getUserId();
    	return mPrefsH.isStockGuideShown(userId);
    }
    
	public static void markStockGuideShownFor(Context context) {
		PrefsHelper mPrefsH = new PrefsHelper(context, "stock_guide_has_show");
		String userId = UserManager.getUserId();
		mPrefsH.markStockGuideShown(userId);
	}
}
