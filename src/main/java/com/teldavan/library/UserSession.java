package com.teldavan.library;

import android.text.TextUtils;

/**
 * The signed-in user as the library modules see it: the host app hands the tokens in on login
 * (setSession) and the requests and the quote socket read them. No user token means signed out.
 */
public class UserSession {

    private static String userToken;
    private static String niuguToken;
    private static String hyToken;
    private static String deviceId;

    public static void setSession(String userToken, String niuguToken, String hyToken, String deviceId) {
        UserSession.userToken = userToken;
        UserSession.niuguToken = niuguToken;
        UserSession.hyToken = hyToken;
        UserSession.deviceId = deviceId;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(userToken);
    }

    public static String getUserToken() {
        return userToken;
    }

    /** The session token the trade and quote servers know the user by. */
    public static String getNiuguToken() {
        return niuguToken;
    }

    public static String getHyToken() {
        return hyToken;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
