/*
 * Starts the IM SDK at application startup. It records the application context, builds login
 * credentials from the stored account and token, and initializes the SDK with them. Chat room
 * setup and notifications run only when the current process name equals the package name, that is,
 * in the main process. hasLoginInfo and buildLoginInfo read the same store and apply the same
 * emptiness test, so they agree on what counts as logged in.
 */
package com.priroren.stock.chatroom;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.chatroom.storage.ImCredentialStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class ChatRoomInitializer {

    public static void init(Context context) {
        AppContextHolder.setContext(context.getApplicationContext());
        // buildLoginInfo runs before the SDK is initialized. When both values exist, it also sets
        // the account in AppContextHolder and ChatRoomConfig; otherwise null is passed.
        NIMClient.init(context.getApplicationContext(), buildLoginInfo(), null);
        // Other processes of the app skip chat room setup and notification toggling.
        if (ChatRoomInitializer.isMainProcess(context.getApplicationContext())) {
            setupChatRoom();
            NIMClient.toggleNotification(true);
        }
    }

    public static boolean isMainProcess(Context context) {
        String name = context.getPackageName();
        return name.equals(getProcessName(context));
    }

    /**
     * 若未设置字段，返回null
     */
    private static LoginInfo buildLoginInfo() {
        String account = ImCredentialStore.getAccount();
        String token = ImCredentialStore.getToken();

         if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            AppContextHolder.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * 判断是否设置了SDK需要的用户信息
     * @return true=已设置
     */
    public static boolean hasLoginInfo() {
        String account = ImCredentialStore.getAccount();
        String token = ImCredentialStore.getToken();

        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. If none is found or the name is empty, it sleeps 100 ms and scans again, so it blocks
     * the calling thread until a name appears.
     */
    public static final String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // 未取到进程名时等待后重试
        while (true) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
				// An interrupt is only logged, and the loop keeps retrying.
				ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private static void setupChatRoom() {
        // Passes the application singleton here, not the context given to init.
        ChatRoomConfig.init(MyApplication.instance);
    }
}
