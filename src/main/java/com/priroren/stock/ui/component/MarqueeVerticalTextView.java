/*
 * Fills a ViewFlipper with one single-line TextView per index name and cycles through them every
 * three seconds with fade-in and fade-out animations. setIndexList replaces the whole set: it
 * halts flipping, clears the old lines, builds new ones whose click handler reports the line's
 * index to the listener, and restarts flipping only when there is more than one line.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priroren.stock.data.entity.ScrollbarZSDataInfo;

import java.util.List;

/**
 * Shows the indexes one line at a time, each sliding up after the other; a tap on a line tells
 * the listener its position.
 */
public class MarqueeVerticalTextView extends ViewFlipper {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Time each line stays shown, in milliseconds.
     */
    private static final int FLIP_INTERVAL = 3000;

    public MarqueeVerticalTextView(Context context) {
        this(context, null);
    }

    public MarqueeVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setIndexList(List<ScrollbarZSDataInfo.IndexinfoBean> list, final OnItemClickListener listener) {
        // Stopping and clearing first makes a second call replace the lines rather than add to
        // them. An empty list leaves the flipper blank, and a single line stays still.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Captured per line so each click reports its own index, such as 2 for the third name.
            final int position = i;
            TextView line = new TextView(getContext());
            line.setText(list.get(i).getIndexname());
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            addView(line);
        }
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
