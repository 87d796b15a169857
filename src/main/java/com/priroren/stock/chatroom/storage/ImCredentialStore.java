package com.priroren.stock.chatroom.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.priroren.stock.chatroom.AppContextHolder;

/**
 * The IM account and token of the last login, kept in preferences so the IM service can log in
 * again at start.
 */
public class ImCredentialStore {

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static void saveAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).commit();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).commit();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("im_credentials", Context.MODE_PRIVATE);
    }
}
