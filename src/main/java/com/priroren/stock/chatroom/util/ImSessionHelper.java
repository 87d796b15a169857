package com.priroren.stock.chatroom.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.priroren.stock.chatroom.AppContextHolder;
import com.priroren.stock.chatroom.storage.ImCredentialStore;

/**
 * Ends the IM session and forgets its credentials, so the next room entry logs in again.
 */
public class ImSessionHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        ImCredentialStore.saveAccount(null);
        ImCredentialStore.saveToken(null);
        AppContextHolder.clearAccount();
    }
}
