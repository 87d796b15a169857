// Stand-in for TalkingData's TCAgent (analytics; not served by any registry): events are tracking
// only, and nothing is recorded.
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
