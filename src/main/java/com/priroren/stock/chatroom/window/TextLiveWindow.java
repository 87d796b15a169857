/*
 * Floating text-live window added through a WindowManager. It shows a text, an image and a close
 * button; a drag moves it vertically, and a short tap acts as a click. One touch listener, shared
 * by the root and its three children, records the press point and repositions the window on each
 * move. When the finger barely moved, it calls the touched view's click listener itself. The
 * caller must supply the layout params through setParams before the first drag.
 */
package com.priroren.stock.chatroom.window;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

import java.lang.reflect.Field;

public class TextLiveWindow extends LinearLayout {

    private final WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Press point within the window: the event's local position plus the touched view's offset
     * inside the root.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Raw screen coordinates minus the status bar height, kept at press and at the latest move to
     * measure how far the finger travelled.
     */
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;

    private int statusBarHeight;

    private TextView textView;
    private ImageView imageView;
    private View closeButton;

    public TextLiveWindow(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.chat_window_text, this);
        closeButton = findViewById(R.id.closeImg);
        textView = (TextView) findViewById(R.id.text);
        imageView = (ImageView) findViewById(R.id.img);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap on close reaches this listener through the shared touch listener's
                // callOnClick.
                LiveFloatWindow.hideTextLiveWindow(getContext().getApplicationContext());
            }
        });

        closeButton.setOnTouchListener(touchListener);
        textView.setOnTouchListener(touchListener);
        imageView.setOnTouchListener(touchListener);
        setOnTouchListener(touchListener);
        // Runs for a tap on the root itself, outside the three children.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                LiveFloatWindow.moveToTextLive(view.getContext());
            }
        });

    }

    /**
     * Gives the text and image the same tap action as the root. Until this is called, the touch
     * listener's callOnClick on them finds no listener and does nothing.
     */
    public void setLiveId (String liveId){
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                LiveFloatWindow.moveToTextLive(view.getContext());
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                LiveFloatWindow.moveToTextLive(view.getContext());
            }
        });
    }

    public void setImgUrl(String imgUrl){
        StringUtils.loadImage(imgUrl, imageView, 0);
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }


    /**
     * Returns true for every event, so the platform never runs its own click detection; taps are
     * recognised here instead.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOffsetX = motionEvent.getX() + view.getLeft();
                    touchOffsetY = motionEvent.getY() + view.getTop();

                    downRawX = motionEvent.getRawX();
                    downRawY = motionEvent.getRawY() - getStatusBarHeight();

                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY() - getStatusBarHeight();
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.d("window", "onTouchEvent: MotionEvent.ACTION_MOVE");

                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY() - getStatusBarHeight();

                    updateWindowPosition();
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d("window", "onTouchEvent: MotionEvent.ACTION_UP");

                    // Example: press at raw y 500 and release at 505 with a slop of 8 counts as a
                    // tap. A release at 520 counts as a drag and fires nothing.
                    if (Math.abs(downRawX - lastRawX) < ViewConfiguration.getTouchSlop()
                            && Math.abs(downRawY - lastRawY) < ViewConfiguration.getTouchSlop()) {
                        view.callOnClick();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Keeps the press point under the finger while moving only vertically. With a status bar of
     * 60, raw y 500 and a touch offset of 20, y becomes 500 - 60 - 20 = 420. x keeps whatever the
     * caller set.
     */
    private void updateWindowPosition() {

        layoutParams.y = (int) (lastRawY - touchOffsetY);

        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * Reads the platform's internal status bar dimension by reflection and caches it. If the
     * lookup fails, the value stays 0, the lookup is retried on the next call, and positions are
     * not shifted.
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
