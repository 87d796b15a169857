// Stand-in for the NetEase IM SDK's MsgTypeEnum (an IM and sign-in service; not served by any
// registry).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, tip, notification, custom
}
