/*
 * Service that joins a live video channel and ties a floating video window to it. onStartCommand
 * reads the intent. Type 0, also used when the extra is absent, stores the ids, leaves any current
 * channel, installs the SDK callback and logs in. Type 1 leaves the channel, hides the window and
 * stops the service. The login callback sets loggedIn and shows the window, and the play callbacks
 * track playing; stopLive reads both flags. A phone listener leaves the channel when a call rings
 * and logs back in when the line goes idle.
 */
package com.priroren.stock.chatroom.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.priroren.stock.chatroom.model.ZegoApiManager;
import com.priroren.stock.data.helper.UserManager;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;

public class LiveWindowService extends Service {

    /**
     * Taken from ZegoApiManager in onCreate. stopLive and the idle-call branch check it for null;
     * onStartCommand and setupLiveCallback assume it is non-null.
     */
    private ZegoAVKit zegoAVKit;
    /**
     * Set true only by a successful login callback, and cleared by a failed login or by stopLive.
     * It decides whether a ringing call marks the session as paused.
     */
    private boolean loggedIn;
    private boolean playing;
    private PhoneStateListener phoneStateListener;
    /**
     * Set when a ring interrupts a logged-in session, so that the next idle state logs back in
     * once.
     */
    private boolean pausedByCall = false;
    private String channel;
    private String streamId;
    private String liveId;

    @Override
    public void onCreate() {
        super.onCreate();

        zegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();

        // The phone listener is registered once here and unregistered in onDestroy.
        setupPhoneListener();
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps call-state callbacks from reaching a destroyed service.
        if (phoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, such as the one delivered when the platform restarts a sticky service,
        // does nothing.
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            if (type == 0) {

                channel = intent.getStringExtra("channel");
                streamId = intent.getStringExtra("streamId");
                liveId = intent.getStringExtra("liveId");
                // Leaving the old channel first lets a new start switch channels. Login is
                // asynchronous, so the window appears only in onLoginChannel.
                if (loggedIn) {
                    stopLive();
                }
                setupLiveCallback();
                ZegoUser zegoUser = new ZegoUser(UserManager.getUserIdOrDeviceId(true), UserManager.getToken());
                zegoAVKit.loginChannel(zegoUser, channel);

            } else if (type == 1) {
                if (loggedIn) {
                    stopLive();
                }
                // Playback stops and the channel is left before the window is hidden and the
                // service stops itself.
                LiveFloatWindow.hideVideoLiveWindow(getApplicationContext());
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Replaces any callback on the shared SDK instance. Only the login and play start/stop events
     * act here; the other methods are empty, and the aux callback returns null.
     */
    protected void setupLiveCallback() {
        zegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {

            @Override
            public void onLoginChannel(String channel, int errorCode) {
                // Error code 0 means success. Only then is the window shown, using the live and
                // stream ids, which must already be stored when login is called.
                if (errorCode == 0) {
                    loggedIn = true;
                    LiveFloatWindow.showVideoLiveWindow(getApplicationContext(), zegoAVKit, liveId, streamId);
                } else {
                    loggedIn = false;
                }
            }

            @Override
            public void onPublishSucc(String streamId, String channel, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onPublishStop(int i, String s, String s1) {

            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onPlaySucc(String streamId, String channel) {
                playing = true;
            }

            @Override
            public void onPlayStop(int retCode, String streamId, String channel) {
                Log.d("live", "onPlayStop --------------- \nretCode = " + retCode);

                playing = false;
            }

            @Override
            public void onVideoSizeChanged(String s, int i, int i1) {

            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {

            }

            @Override
            public void onPlayQualityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public void onPublishQulityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }
        });
    }

    /**
     * 监听电话状态
     */
    protected void setupPhoneListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);

                switch (state) {
                    // stopLive runs on every ring, but only a session that was logged in is marked
                    // for resuming.
                    case TelephonyManager.CALL_STATE_RINGING: {
                        // 来电时停止直播
                        if (loggedIn) {
                            pausedByCall = true;
                        }
                        stopLive();
                        break;
                    }

                    case TelephonyManager.CALL_STATE_IDLE: {
                        // Idle also follows the end of an answered call. The flag makes only
                        // interrupted sessions log back in, and a successful login shows the
                        // window again through the callback.
                        if (pausedByCall) {
                            pausedByCall = false;
                            if (zegoAVKit != null) {
                                ZegoUser zegoUser = new ZegoUser(UserManager.getUserIdOrDeviceId(true), UserManager.getToken());
                                // Rejoining uses the same channel and token as the login in
                                // onStartCommand.
                                zegoAVKit.loginChannel(zegoUser, channel);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Listening starts at once, so a ring before any start still calls stopLive.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopLive() {
        if (zegoAVKit != null) {
            // The stream is stopped and its remote view slot cleared only while playing. Logout
            // and the loggedIn reset happen whenever the SDK exists, and playing is cleared only
            // by the onPlayStop callback.
            if (playing) {
                zegoAVKit.stopPlayStream(streamId);
                zegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
            }

            zegoAVKit.logoutChannel();

            loggedIn = false;
        }
    }
}
