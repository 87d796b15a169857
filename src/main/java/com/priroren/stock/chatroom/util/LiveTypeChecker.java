package com.priroren.stock.chatroom.util;

import android.text.TextUtils;

/**
 * Reads the live server's type codes: live type "1" is a text live and "2" a video live; fee
 * type "1" is a paid VIP live.
 */
public class LiveTypeChecker {

    public static boolean isTextLiveType(String liveType) {
        return TextUtils.equals("1", liveType);
    }

    public static boolean isVideoLive(String liveType) {
        return TextUtils.equals("2", liveType);
    }

    public static boolean isVipFee(String feeType) {
        return TextUtils.equals("1", feeType);
    }
}
