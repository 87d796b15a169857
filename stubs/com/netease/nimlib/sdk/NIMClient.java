// Stand-in for the NetEase IM SDK's NIMClient (an IM and sign-in service; not served by any
// registry): hands out the services of the in-process IM service in ImService.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {
    }

    /** With stored credentials the service counts as logged in, as the SDK logs in by itself. */
    public static void init(Context context, LoginInfo loginInfo, Object options) {
        ImService.get().init(loginInfo);
    }

    public static void toggleNotification(boolean on) {
        ImService.get().notificationsOn = on;
    }

    public static <T> T getService(Class<T> service) {
        return ImService.get().service(service);
    }
}
