/*
 * Animation listener that paints a view in the given color while an animation runs and sets it to
 * transparent when the animation ends. Repeats leave the color as it is, and any background the
 * view had before is not put back.
 */
package com.priroren.stock.tool;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * 动画开始时设置背景色，结束时恢复透明
 */
public class BackgroundColorListener implements Animation.AnimationListener {
    private int bgColor;
    private View targetView;

    public BackgroundColorListener(View targetView, int bgColor) {
        super();
        this.targetView = targetView;
        this.bgColor = bgColor;

    }

    @Override
    public void onAnimationStart(Animation animation) {
        targetView.setBackgroundColor(bgColor);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        targetView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
