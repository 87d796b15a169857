// Stand-in for the NetEase IM SDK's MsgAttachment (an IM and sign-in service; not served by any
// registry): what a message carries besides its text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
