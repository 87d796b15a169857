/*
 * A CoordinatorLayout behavior for a Toolbar that fades in the toolbar's background as content
 * scrolls. It accepts every nested scroll and adds up the consumed vertical scroll in scrollY.
 * That total is mapped to a background alpha from 0 to 255 over a range ending at 500 minus the
 * toolbar height. The child must be a Toolbar with a background, because both callbacks cast it
 * and the update writes to its background.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior {

    /**
     * A running sum of dyConsumed across every nested scroll this behavior has seen; nothing
     * resets it.
     */
    private int scrollY = 0;
    private int minOffset = 0;
    private int maxOffset = 0;
    private Context context;


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Toolbar tv = (Toolbar) child;
        updateToolbarAlpha(coordinatorLayout, tv, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return shouldAcceptScroll(coordinatorLayout,(Toolbar)child,directTargetChild,target,nestedScrollAxes);
    }

    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when a layout declares the
     * behavior by class name.
     */
    public ToolbarAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 判断 使用这种效果的子布局 是否符合 当前条件  ，符合条件才触发
     */
    public boolean shouldAcceptScroll(CoordinatorLayout coordinatorLayout,
                                      Toolbar toolbar,
                                      View child,
                                      View target,
                                      int nestedScrollAxes) {
        return true;
    }

    /**
     * 在滚动时改变透明度
     */
    public void updateToolbarAlpha(CoordinatorLayout coordinatorLayout,
                                   Toolbar toolbar,
                                   View target,
                                   int dxConsumed,
                                   int dyConsumed,
                                   int dxUnconsumed,
                                   int dyUnconsumed) {
        minOffset = 0;
        // Example: with a 150px toolbar, maxOffset is 350. A scrollY of 175 gives scale 0.5 and
        // alpha round(127.5) = 128.
        maxOffset = 500 - toolbar.getHeight();
        scrollY += dyConsumed;
        // Scrolling back up subtracts from scrollY, so at 0 or below the background is fully
        // transparent again.
        if (scrollY <= minOffset) {
            toolbar.getBackground().setAlpha(0);
        } else if (scrollY > minOffset && scrollY < maxOffset) {
            float scale = (float) (scrollY - minOffset) / maxOffset;
            int v = Math.round(scale * 255);
            toolbar.getBackground().setAlpha(v);
        } else if (scrollY >= maxOffset) {
            toolbar.getBackground().setAlpha(255);
        }
    }


}
