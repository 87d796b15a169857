package com.priroren.stock.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priroren.stock.activity.basic.SystemBasicSubActivity;

/**
 * Registered for CONNECTIVITY_ACTION by a screen, and tells it whether a network is connected
 * each time the connectivity changes.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final SystemBasicSubActivity activity;

    public NetChangeReceiver(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        activity.onNetworkChanged(info != null && info.isConnected());
    }
}
