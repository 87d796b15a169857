// Stand-in for the Zego live video SDK's BluetoohBroadcastReceiver (a video device and renderer;
// not served by any registry): tells the listener when a Bluetooth headset connects or goes away.
package com.zego.zegoavkit2.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;

public class BluetoohBroadcastReceiver extends BroadcastReceiver {
    private final OnBluetoothHeadsetChangeListener listener;

    public BluetoohBroadcastReceiver(OnBluetoothHeadsetChangeListener listener) {
        this.listener = listener;
    }

    public static boolean isBlueToothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // Without the Bluetooth permission no headset can be seen.
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                listener.onBluetoothHeadsetOn();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onBluetoothHeadsetOff();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
            listener.onBluetoothHeadsetOff();
        }
    }
}
