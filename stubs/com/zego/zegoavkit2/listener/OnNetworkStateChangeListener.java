// Stand-in for the Zego live video SDK's OnNetworkStateChangeListener (a video device and
// renderer; not served by any registry).
package com.zego.zegoavkit2.listener;

public interface OnNetworkStateChangeListener {
    void onNetworkStateChange();
}
