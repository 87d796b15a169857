/*
 * Keeps a view's height equal to the visible part of its window, so content shrinks when the soft
 * keyboard covers the bottom. attach registers a global layout listener that re-measures on every
 * layout pass; the view must already have layout params.
 */
package com.priroren.stock.log;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度适配工具类
 */
public class KeyboardHeightFixer {

    private int lastHeight;
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View contentView) {
        new KeyboardHeightFixer(contentView);
    }

    private KeyboardHeightFixer(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustHeight();
                    }
                });
        layoutParams = contentView.getLayoutParams();
    }

    private void adjustHeight() {
        int h = getVisibleHeight();
        // Guard against a loop: requestLayout triggers another layout pass, which would resize
        // again. lastHeight starts at 0, so the first pass always applies.
        if (h != lastHeight) {
            layoutParams.height = h;
            contentView.requestLayout();
            lastHeight = h;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
