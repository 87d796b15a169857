// Stand-in for the GrowingIO SDK's LoginAPI (analytics sign-in; not served by any registry).
// Nobody signs in to the analytics service here, so there is no token and no user id.
package com.growingio.android.sdk.api;

public final class LoginAPI {
    private static final LoginAPI INSTANCE = new LoginAPI();

    private String token;
    private String userId;

    private LoginAPI() {
    }

    public static LoginAPI getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
