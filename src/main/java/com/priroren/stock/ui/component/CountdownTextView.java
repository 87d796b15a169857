/*
 * Runs one CountDownTimer at a time, ticking every second. Each tick turns the time elapsed into a
 * "Ns" label counted down from startValue, and onFinish shows "0s" and calls the listener.
 * Starting again, or leaving the window, cancels the running timer.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the seconds left of a countdown ("59s"), and tells the listener when it reaches zero.
 */
public class CountdownTextView extends TextView {

    public interface OnCountdownFinishListener {
        void onFinish();
    }

    private CountDownTimer timer;
    private OnCountdownFinishListener onFinishListener;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinish(OnCountdownFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * Counts down for the given seconds; the text starts at startValue and goes down by one each
     * second.
     */
    public void startCountdown(long seconds, final float startValue) {
        // Cancelling the old timer keeps two timers from writing the label at once.
        if (timer != null) {
            timer.cancel();
        }
        // The fraction is dropped, so a startValue of 9.8 shows "9s".
        setText(String.format(Locale.US, "%ds", (int) startValue));
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding absorbs tick jitter: with seconds = 60 and startValue = 60, a
                // millisUntilFinished of 58990 gives round(1.01) = 1 and shows "59s". The label
                // never drops below "0s", even when startValue is smaller than seconds.
                long elapsed = Math.round((seconds * 1000 - millisUntilFinished) / 1000.0);
                setText(String.format(Locale.US, "%ds", Math.max(0, (int) (startValue - elapsed))));
            }

            @Override
            public void onFinish() {
                setText(String.format(Locale.US, "%ds", 0));
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise a timer outliving the view would keep setting text and could still call the
        // finish listener.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
