// Stand-in for the Zego live video SDK's NetworkStateChangeReceiver (a video device and renderer;
// not served by any registry): tells the listener when connectivity changes.
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    private final OnNetworkStateChangeListener listener;

    public NetworkStateChangeReceiver(OnNetworkStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkStateChange();
    }
}
