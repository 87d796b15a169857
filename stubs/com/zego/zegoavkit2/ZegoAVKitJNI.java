// Stand-in for the Zego live video SDK's native bridge ZegoAVKitJNI (a video device and renderer;
// not served by any registry). It keeps the channel, the streams and the views that ZegoAVKit
// gives it and answers logins and stream starts and stops through the callback, as the native
// side does; no camera, microphone or video server is reached, so no frames or sound arrive and
// the device settings are only accepted once the kit is initialised.
package com.zego.zegoavkit2;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.entity.MixStreamInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ZegoAVKitJNI {
    private static final ZegoAVKitJNI INSTANCE = new ZegoAVKitJNI();

    private ZegoLiveCallback_jni callback;
    private boolean initialized;
    private String channel;
    private String publishingStream;
    private final Map<String, Integer> playingStreams = new LinkedHashMap<>();
    private final Map<Integer, View> remoteViews = new HashMap<>();
    private View localView;
    private boolean previewing;

    private ZegoAVKitJNI() {
    }

    public static ZegoAVKitJNI getInstance() {
        return INSTANCE;
    }

    public void setZegoLiveCallback_jni(ZegoLiveCallback_jni callback) {
        this.callback = callback;
    }

    /**
     * The app ID, sign key and context are ignored, and the call always succeeds.
     */
    public boolean initAVKit(int appID, byte[] signKey, Context context) {
        initialized = true;
        return true;
    }

    public boolean unInitAVKit() {
        logoutChannel();
        initialized = false;
        return true;
    }

    public boolean loginChannel(String userID, String userName, String channel, int netType) {
        if (!initialized || channel == null) {
            return false;
        }
        this.channel = channel;
        if (callback != null) {
            // The callback runs inside this call on the caller's thread, with error code 0, before
            // loginChannel returns; the native SDK answers later, once the server replies. The
            // stream and publish callbacks below are made in the same way.
            callback.onLoginChannel(channel, 0);
        }
        return true;
    }

    public boolean logoutChannel() {
        playingStreams.clear();
        publishingStream = null;
        channel = null;
        return initialized;
    }

    public boolean startPlayStream(String streamID, int viewIndex) {
        if (channel == null || streamID == null) {
            return false;
        }
        playingStreams.put(streamID, viewIndex);
        if (callback != null) {
            callback.onPlaySucc(streamID, "");
        }
        return true;
    }

    public boolean stopPlayStream(String streamID) {
        if (playingStreams.remove(streamID) == null) {
            return false;
        }
        if (callback != null) {
            callback.onPlayStop(0, streamID, "");
        }
        return true;
    }

    public boolean startPublishWithTitle(String streamID, String title) {
        if (channel == null || streamID == null) {
            return false;
        }
        publishingStream = streamID;
        if (callback != null) {
            callback.onPublishSucc(streamID, "", new HashMap<String, Object>());
        }
        return true;
    }

    public boolean startPublishMixStream(String streamID, String mixStreamID, String mixStreamConfigURL,
                                         int param1, int param2, int param3) {
        // The mix stream ID, config URL and the three int parameters are not used for mixing:
        // mixStreamID only becomes the title, so this is a plain publish of streamID.
        return startPublishWithTitle(streamID, mixStreamID);
    }

    /**
     * The array is ignored; the result only tells whether a stream is being published.
     */
    public boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfoArray) {
        return publishingStream != null;
    }

    public boolean stopPublish() {
        String streamID = publishingStream;
        if (streamID == null) {
            return false;
        }
        publishingStream = null;
        if (callback != null) {
            callback.onPublishStop(0, streamID, "");
        }
        return true;
    }

    public boolean setRemoteView(int viewIndex, View view) {
        if (view == null) {
            remoteViews.remove(viewIndex);
        } else {
            remoteViews.put(viewIndex, view);
        }
        return initialized;
    }

    public boolean setLocalView(View view) {
        localView = view;
        return initialized;
    }

    public boolean startPreview() {
        previewing = initialized && localView != null;
        return previewing;
    }

    public boolean stopPreview() {
        previewing = false;
        return initialized;
    }

    /** No frames arrive here, so there is nothing to take a snapshot of. */
    public boolean takeRemoteViewSnapshot(int viewIndex) {
        return false;
    }

    public boolean takeLocalViewSnapshot() {
        return false;
    }

    /** No sound arrives here. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public float getRemoteSoundLevel(int viewIndex) {
        return 0f;
    }

    public String version() {
        // A fixed string, not the version of a native library.
        return "stand-in";
    }

    public static boolean setPlayQualityMoniterCycle(int duration) {
        return duration > 0;
    }

    public boolean setLogLevel(int level, String logDir) {
        return logDir != null;
    }

    public void uploadLog() {
    }

    public void setHostOSInfo(String info) {
    }

    public void setBusinessType(int type) {
    }

    public void setNetworConnected(boolean connected) {
    }

    public void setTestEnv(boolean test) {
    }

    public void setVerbose(boolean verbose) {
    }

    public void setExternalRender(boolean externalRender) {
    }

    /**
     * This setter and the device setters below ignore their arguments and store nothing; they only
     * report whether initAVKit has run.
     */
    public boolean setRemoteViewMode(int viewIndex, int mode) {
        return initialized;
    }

    public boolean setLocalViewMode(int mode) {
        return initialized;
    }

    public boolean setVideoEncodeResolution(int width, int height) {
        return initialized;
    }

    public boolean setVideoCaptureResolution(int width, int height) {
        return initialized;
    }

    public boolean setVideoFPS(int fps) {
        return initialized;
    }

    public boolean setVideoBitrate(int bitrate) {
        return initialized;
    }

    public boolean setFrontCam(boolean front) {
        return initialized;
    }

    public boolean enableMic(boolean enable) {
        return initialized;
    }

    public boolean enableTorch(boolean enable) {
        return initialized;
    }

    public boolean enableSpeaker(boolean enable) {
        return initialized;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return initialized;
    }

    public boolean setBluetoothOn(boolean on) {
        return initialized;
    }

    public boolean enableBeautifying(int flag) {
        return initialized;
    }

    public boolean setFilter(int filter) {
        return initialized;
    }

    public boolean setPolishStep(float step) {
        return initialized;
    }

    public boolean setPolishFactor(float factor) {
        return initialized;
    }

    public boolean setWhitenFactor(float factor) {
        return initialized;
    }

    public boolean setSharpenFactor(float factor) {
        return initialized;
    }

    public boolean setCaptureRotation(int rotation) {
        return initialized;
    }

    public boolean setDisplayRotation(int rotation) {
        return initialized;
    }

    public boolean setRemoteViewRotation(int rotation, int viewIndex) {
        return initialized;
    }

    public boolean setLocalViewRotation(int rotation) {
        return initialized;
    }

    public boolean setAppOrientation(int orientation) {
        return initialized;
    }

    public boolean enableCamera(boolean enable) {
        return initialized;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return initialized;
    }

    public boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory) {
        return initialized;
    }

    public boolean enableAux(boolean enable) {
        return initialized;
    }

    public boolean enableAudioRecord(boolean enable) {
        return initialized;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return initialized;
    }

    public boolean enableCaptureMirror(boolean enable) {
        return initialized;
    }

    public boolean enableRateControl(boolean enable) {
        return initialized;
    }
}
