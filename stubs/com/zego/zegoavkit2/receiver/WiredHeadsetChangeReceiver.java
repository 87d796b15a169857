// Stand-in for the Zego live video SDK's WiredHeadsetChangeReceiver (a video device and renderer;
// not served by any registry): tells the listener when a wired headset is plugged in or out.
package com.zego.zegoavkit2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;

public class WiredHeadsetChangeReceiver extends BroadcastReceiver {
    private final OnWiredHeadsetChangeListener listener;

    public WiredHeadsetChangeReceiver(OnWiredHeadsetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.HEADSET_PLUG".equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onWiredHeadsetOn();
        } else {
            listener.onWiredHeadsetOff();
        }
    }
}
