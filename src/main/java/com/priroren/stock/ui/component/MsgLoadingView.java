/*
 * Inflates a three-dot loading layout into this LinearLayout and pulses each dot with a scale
 * animation, staggered through a Handler so the dots start one after another.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.priroren.stock.R;

public class MsgLoadingView extends LinearLayout {
    Context context;
    View dotView1, dotView2, dotView3;

    View[] dots = {dotView1, dotView2, dotView3};


    public MsgLoadingView(Context context) {
        super(context);
        init(context);
    }

    public MsgLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.msg_loading_layout, this);
        // The array slots are filled from the inflated layout here, before animateDots runs,
        // because the handler animates whatever view each slot holds.
        dots[0] = findViewById(R.id.iv_dot1);
        dots[1] = findViewById(R.id.iv_dot2);
        dots[2] = findViewById(R.id.iv_dot3);
        animateDots();
    }

    public void animateDots() {
        for (int i = 0; i < dots.length; i++) {
            Message msg = new Message();
            msg.obj = dots[i];  //这里从头遍历到尾将View传入
            msg.arg1 = i;
            // The delay grows by 344 ms per dot: dot 0 starts at once, dot 1 at 344 ms and dot 2
            // at 688 ms.
            handler.sendMessageDelayed(msg, i * 344);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message loads its own Animation instance, so the three dots do not share
            // animation state.
            Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);
            ((View) msg.obj).startAnimation(scaleAnimation);
        }
    };
}
