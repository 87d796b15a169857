// Stand-in for the NetEase IM SDK's AuthService (an IM and sign-in service; not served by any
// registry).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
