/*
 * Callback with one argumentless method, invoked to request a refresh.
 */
package com.norsatra.base.callback;

public interface RefreshListener {
    void onRefresh();
}
