// Stand-in for the Zego live video SDK's ZegoAudioRecordCallback (a video device and renderer; not
// served by any registry).
package com.zego.zegoavkit2.callback;

public interface ZegoAudioRecordCallback {
    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int bitDepth);
}
