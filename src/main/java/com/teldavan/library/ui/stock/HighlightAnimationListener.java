/*
 * Lets an animation running on one view tint another view, such as the layout that contains it,
 * from the start callback to the end callback. The adapters here create a new one for each flash.
 */
package com.teldavan.library.ui.stock;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时设置背景色，结束时清除
 */
public class HighlightAnimationListener implements Animation.AnimationListener {
    private View view = null;
    private int color = -1;

    public HighlightAnimationListener(View view, int color) {
        this.view = view;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setBackgroundColor(color);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Writes 0, fully transparent, rather than restoring any earlier background.
        view.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
