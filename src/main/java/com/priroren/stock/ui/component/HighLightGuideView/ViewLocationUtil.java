/*
 * Computes where a child view sits inside a chosen ancestor by walking up from the child and
 * adding each view's hit-rect offset, then giving the rectangle the child's measured size.
 */
package com.priroren.stock.ui.component.HighLightGuideView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class ViewLocationUtil {

    /**
     * 计算子类元素相对于父类元素的位置（子类元素的坐在位置）
     *
     * @param parent 父类的view
     * @param child  要计算的子类view
     * @return 子类view相对于父类view的位置
     */
    public static Rect getRelativeRect(View parent, View child) {
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        // The upward walk stops at the parent or at the window's decor view, whichever comes
        // first; decorView stays null when the child's context is not an Activity.
        View decorView = null;
        Context context = child.getContext();
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }
        Rect recttemp = new Rect();
        Rect result = new Rect();

        if (child == parent) {
            // For the same view this is its bounds in its own parent's coordinates.
            child.getHitRect(result);
        } else {

            // Each step adds a view's left and top within its own parent; for example, a child at
            // (10,20) inside a container at (5,5) within the parent gives (15,25).
            for (View view = child; (view != decorView && view != parent); view = (View) view.getParent()) {
                view.getHitRect(recttemp);

                // 遍历到NoSaveStateFrameLayout时不累加其偏移
                if (!(view.getClass().getSimpleName().equals("NoSaveStateFrameLayout"))) {
                    result.left += recttemp.left;
                    result.top += recttemp.top;
                }
            }

            // Width and height come from the measure pass, so they are meaningful only after the
            // child has been measured.
            result.right = result.left + child.getMeasuredWidth();
            result.bottom = result.top + child.getMeasuredHeight();
        }
        return result;
    }
}
