// Stand-in for the Zego live video SDK's OnWiredHeadsetChangeListener (a video device and
// renderer; not served by any registry).
package com.zego.zegoavkit2.listener;

public interface OnWiredHeadsetChangeListener {
    void onWiredHeadsetOn();

    void onWiredHeadsetOff();
}
