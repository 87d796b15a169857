// Stand-in for the NetEase IM SDK's LoginSyncStatus (an IM and sign-in service; not served by any
// registry): how far the data sync after a login has come.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}
