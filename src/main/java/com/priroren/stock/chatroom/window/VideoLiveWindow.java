/*
 * Floating video window that shows a remote live stream in a SurfaceView. Unlike the text window,
 * it handles touch in onTouchEvent on the root and moves in both axes. A short tap switches to the
 * text live page. setParams must be called before the first drag, and startPlayback binds the
 * SDK's first remote view slot to the surface.
 */
package com.priroren.stock.chatroom.window;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.lang.reflect.Field;

public class VideoLiveWindow extends FrameLayout {

    private final WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;

    private float touchOffsetX;
    private float touchOffsetY;

    private int statusBarHeight;

    private SurfaceView surfaceView;
    public OnClickListener clickListener;

    public VideoLiveWindow(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        LayoutInflater.from(context).inflate(R.layout.chat_window_video, this);

        surfaceView = (SurfaceView) findViewById(R.id.textureView);
        findViewById(R.id.closeImg).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Closing stops the live service, which also removes the video window.
                LiveFloatWindow.stopFloatService(getContext().getApplicationContext());
            }
        });
    }

    /**
     * The view mode and surface are set on slot First before the stream starts playing into that
     * slot. LiveWindowService.stopLive clears the same slot.
     */
    public void startPlayback(ZegoAVKit zegoAVKit, String streamId) {
        zegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        zegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, surfaceView);
        zegoAVKit.startPlayStream(streamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Local coordinates are used directly, since the event arrives at the root itself.
                touchOffsetX = motionEvent.getX();
                touchOffsetY = motionEvent.getY();

                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY() - getStatusBarHeight();

                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY() - getStatusBarHeight();
                break;

            case MotionEvent.ACTION_MOVE:

                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY() - getStatusBarHeight();

                updateWindowPosition();
                break;

            case MotionEvent.ACTION_UP:

                // Same slop test as the text window, but a tap moves to the text live page instead
                // of calling a click listener.
                if (Math.abs(downRawX - lastRawX) < ViewConfiguration.getTouchSlop()
                        && Math.abs(downRawY - lastRawY) < ViewConfiguration.getTouchSlop()) {

                    LiveFloatWindow.moveToTextLive(getContext());
                }
                break;
        }
        return true;
    }


    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    private void updateWindowPosition() {

        // Example: pressing at local (30, 20) with the finger at raw (300, 560) and a status bar
        // of 60 gives x = 270 and y = 560 - 60 - 20 = 480.
        layoutParams.x = (int) (lastRawX - touchOffsetX);
        layoutParams.y = (int) (lastRawY - touchOffsetY);

        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * Stores the listener without calling super, so the platform never registers it and taps are
     * handled only by onTouchEvent.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    /**
     * Same cached reflective lookup as the text window. While it fails, it returns 0 and is
     * retried on each touch.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {

                ThrowableExtension.printStackTrace(e);
            }
        }
        return statusBarHeight;
    }
}
