// Stand-in for the Zego live video SDK's ZegoLiveEventCallback (a video device and renderer; not
// served by any registry).
package com.zego.zegoavkit2.callback;

import java.util.HashMap;

public interface ZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
