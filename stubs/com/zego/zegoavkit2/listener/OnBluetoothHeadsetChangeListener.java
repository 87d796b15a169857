// Stand-in for the Zego live video SDK's OnBluetoothHeadsetChangeListener (a video device and
// renderer; not served by any registry).
package com.zego.zegoavkit2.listener;

public interface OnBluetoothHeadsetChangeListener {
    void onBluetoothHeadsetOn();

    void onBluetoothHeadsetOff();
}
