// Stand-in for the Zego live video SDK's ZegoDeviceEventCallback (a video device and renderer; not
// served by any registry).
package com.zego.zegoavkit2.callback;

public interface ZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int error);
}
