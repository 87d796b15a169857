/*
 * Watches how far a touch has moved sideways from where it went down. Once a move is more than 300
 * pixels away, it reports the move to the listener instead of passing it to the children.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 水平滑动距离超过300时拦截事件并回调监听器的父布局
 */

public class RecyclerParentsLinearLayout extends LinearLayout {

    /**
     * Set on every ACTION_DOWN and used as the origin for the distance test.
     */
    float downX = 0;
    float downY = 0;
    private OnScrollHorizontalListener scrollListener;

    public RecyclerParentsLinearLayout(Context context) {
        super(context);
    }

    public RecyclerParentsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerParentsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true, so a move reported to the listener still counts as handled and the gesture
        // stays with this layout.
        boolean b = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                b = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is in raw event pixels, not dp. Example: down at x 500 and now at
                // 150 gives 350, which is over 300, and downX is greater, so left is true. Each
                // later move past the threshold is reported again, and the children get no further
                // moves.
                if (Math.abs(downX-ev.getX()) > 300){
                    if (scrollListener != null){
                        if (downX > ev.getX())
                            scrollListener.onHorizontalScroll(Math.abs(downX-ev.getX()),true);
                        else
                            scrollListener.onHorizontalScroll(Math.abs(downX-ev.getX()),false);
                    }
                }else {
                    b = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                // Up, cancel and other actions still reach the children, even after moves were
                // withheld.
                b = super.dispatchTouchEvent(ev);
                break;
        }
        return b;
    }

    public interface OnScrollHorizontalListener{

        public void onHorizontalScroll(float distance, boolean left);

    }

    public void setOnScrollHorizontalListener(OnScrollHorizontalListener listener){
        this.scrollListener = listener;
    }
}
