// Stand-in for the Umeng push SDK's PushAgent (a push service; not served by any registry): the
// device is never registered with the push service here, so it has no registration id yet.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private String registrationId = "";

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
