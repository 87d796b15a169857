// Stand-in for the Zego live video SDK's ZegoLiveCallback_jni (a video device and renderer; not
// served by any registry): the events that the native side raises, which ZegoAVKit hands on.
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;

import java.nio.ByteBuffer;
import java.util.HashMap;

public interface ZegoLiveCallback_jni {
    void onLoginChannel(String channel, int code);

    void onPublishSucc(String streamID, String streamAddress, HashMap<String, Object> info);

    void onPublishStop(int code, String streamID, String streamAddress);

    void onMixStreamConfigUpdate(int code, String mixStreamID, HashMap<String, Object> info);

    void onPlaySucc(String streamID, String streamAddress);

    void onPlayStop(int code, String streamID, String streamAddress);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onTakeRemoteViewSnapshot(Bitmap image, ZegoRemoteViewIndex index);

    void onTakeLocalViewSnapshot(Bitmap image);

    void onCaptureVideoSize(int width, int height);

    void onPlayQualityUpdate(String streamID, int quality, double videoFPS, double videoBitrate);

    void onPublishQulityUpdate(String streamID, int quality, double videoFPS, double videoBitrate);

    AuxData onAuxCallback(int length);

    int dequeueInputBuffer(int timeoutUs, int width, int height);

    ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, int offset, int size, int presentationTimeUs, int flags);

    void onAudioRecordCallback(byte[] data, int sampleRate, int channels, int bitDepth);

    void onLiveEvent(int event, HashMap<String, String> info);

    void onDeviceError(String deviceName, int error);
}
