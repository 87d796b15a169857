// Stand-in for the Zego live video SDK's ZegoLiveCallback (a video device and renderer; not served
// by any registry): the events of a channel and its streams, on the main thread.
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;

import java.util.HashMap;

public interface ZegoLiveCallback {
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
}
