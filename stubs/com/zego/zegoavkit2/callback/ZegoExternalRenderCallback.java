// Stand-in for the Zego live video SDK's ZegoExternalRenderCallback (a video device and renderer;
// not served by any registry).
package com.zego.zegoavkit2.callback;

import java.nio.ByteBuffer;

public interface ZegoExternalRenderCallback {
    int dequeueInputBuffer(int timeoutUs, int width, int height);

    ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, int offset, int size, int presentationTimeUs, int flags);
}
