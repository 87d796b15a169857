// Stand-in for the NetEase IM SDK's Observer (an IM and sign-in service; not served by any
// registry): what the code registers to hear of events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
