/*
 * Callback with one no-argument method, called to request a refresh.
 */
package com.priroren.stock.image.basic;

public interface RefreshCallback {

    void onRefresh();
}
