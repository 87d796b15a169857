/*
 * Keeps one process-wide AV kit instance and brings it up with credentials fetched over HTTP.
 * initSDK starts the fetch on a single background thread, which posts the outcome to mHandler:
 * message 0 carries the credentials and triggers init, while message 1 marks failure. The isInit
 * and isIniting flags keep repeated initSDK calls from starting a second fetch while one is
 * pending or after success, and both reset on failure so a later call retries. Every handled
 * message ends by telling each registered StateObserver the current init state. releaseSDK tears
 * the kit down unless the float window is showing.
 */
package com.priroren.stock.chatroom.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.window.LiveFloatWindow;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.tool.StringUtils;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ZegoApiManager {

    private static ZegoApiManager sInstance = new ZegoApiManager();

    private ZegoAVKit mZegoAVKit = new ZegoAVKit();
    /**
     * A single thread, so credential fetches run one at a time in submission order.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private boolean isInit = false;
    private boolean isIniting = false;
    private List<StateObserver> mObservers = new ArrayList<>();
    private Context appContext = null;

    /**
     * An observer that is already registered is ignored, so each one is notified once per state
     * change.
     */
    public void registerObserver(StateObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(StateObserver observer) {
        mObservers.remove(observer);
    }

    public static ZegoApiManager getInstance() {
        return sInstance;
    }

    /**
     * A null context is ignored. The application context is stored even when the kit is already
     * initialized, and the handler uses it later.
     */
    public void initSDK(Context context) {
        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();
        if (this.isInit || this.isIniting) {
            return;
        }
        this.isIniting = true;
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(HttpSender.resolve("https://api.example/video/app/getkey")).get().build();
                    // The call blocks this worker thread until the whole body has been read.
                    byte[] data = new OkHttpClient().newCall(request).execute().body().bytes();
                    if (data != null) {
                        // The bytes go through StringUtils.decode before Gson parses them into a
                        // response wrapper.
                        CommResponse<ZegoInfo> parseEntity = new Gson().fromJson(StringUtils.decode(data), new TypeToken<CommResponse<ZegoInfo>>() {}.getType());
                        if (parseEntity != null && parseEntity.getData() != null) {
                            ZegoInfo bean = parseEntity.getData();
                            if (bean == null) return;
                            Message message = Message.obtain(mHandler);
                            message.what = 0;
                            message.obj = bean;
                            mHandler.sendMessage(message);
                        } else {
                            // A wrapper without data counts as failure.
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    mHandler.sendEmptyMessage(1);
                } catch (RuntimeException e) {
                    ThrowableExtension.printStackTrace(e);
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this instance, so flag
     * updates and init happen there rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (appContext == null) {
                    return;
                }
                // Recreates the kit if releaseSDK had cleared it.
                if (mZegoAVKit == null) {
                    mZegoAVKit = new ZegoAVKit();
                }
                init(appContext.getApplicationContext(), (ZegoInfo) msg.obj);
                isInit = true;
                isIniting = false;
            } else if (msg.what == 1) {
                isInit = false;
                isIniting = false;
            }

            // Observers hear the state after both success and failure; after success they get
            // true.
            for (StateObserver observer : mObservers) {
                observer.onStateChange(isInit());
            }
        }
    };

    /**
     * Turns the key text into bytes and initializes the kit with them and the numeric app id. A
     * null bean does nothing.
     */
    private void init(Context context, ZegoInfo bean) {
        if (bean != null) {
            String signKey = bean.appKey;

            // The key arrives as comma-separated "0x.." hex bytes
            String[] signKeyStrings = signKey.split(",");

            byte[] signKey2 = new byte[signKeyStrings.length];

            for (int i = 0; i < signKeyStrings.length; i++) {
                // Characters 2 and 3 of each piece are read as base 16, so a piece such as 0x7f
                // gives 127 and 0xff gives -1 after the byte cast; a piece shorter than four
                // characters makes substring throw.
                signKey2[i] = (byte) Integer.valueOf(signKeyStrings[i].substring(2, 4), 16)
                        .intValue();
            }
            this.mZegoAVKit.setLogLevel(context, 4, null);
            this.mZegoAVKit.init(Integer.parseInt(bean.appid), signKey2, context);
            this.mZegoAVKit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.High));
        }
    }

    public void releaseSDK() {
        // Release is skipped while the float window is showing. After release, mZegoAVKit is null
        // until the next successful initialization recreates it.
        if (LiveFloatWindow.isVideoLiveWindowShowing() || this.mZegoAVKit == null) {
            return;
        }
        this.isInit = false;
        this.mZegoAVKit.unInit();
        this.mZegoAVKit = null;
    }

    /**
     * Null after releaseSDK until a later successful initialization.
     */
    public ZegoAVKit getZegoAVKit() {
        return this.mZegoAVKit;
    }

    /**
     * Needs a live kit; after releaseSDK the field is null and this call throws
     * NullPointerException.
     */
    public void setZegoConfig(ZegoAvConfig config) {
        this.mZegoAVKit.setAVConfig(config);
    }

    public synchronized boolean isInit() {
        return isInit;
    }

    /**
     * Gson fills appid and appKey from the JSON fields with the same names in the response data.
     */
    private static class ZegoInfo {
        private String appid;
        private String appKey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }

    /**
     * Called on the handler's thread after each fetch outcome, with the value of isInit.
     */
    public interface StateObserver {
        void onStateChange(boolean isInit);
    }
}
