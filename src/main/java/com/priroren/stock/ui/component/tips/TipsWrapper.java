/*
 * Wraps one inflated tip view and attaches it over a target. On first attach, it replaces the
 * target in its parent with a TipsContainer at the same index. It then adds the target and the tip
 * inside it, the tip last so it draws on top. The wrapper is stored as the tip view's tag so
 * TipsUtil can read hideOriginal when removing tips.
 */
package com.priroren.stock.ui.component.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


public class TipsWrapper {

    /**
     * When true, the target is made INVISIBLE while this tip is attached. The context constructors
     * default it to true.
     */
    public final boolean hideOriginal;

    public final View tipsView;

    public final FrameLayout.LayoutParams layoutParams;

    View target;

    public TipsWrapper(Context context, int layout) {
        this(context, layout, true);
    }

    public TipsWrapper(Context context, int layout, boolean hide) {
        // Inflating against a throwaway FrameLayout without attaching turns the root's layout
        // attributes into FrameLayout.LayoutParams.
        this(LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false), hide);
    }


    public TipsWrapper(View tipsView, boolean hideOriginal) {

        this.hideOriginal = hideOriginal;
        this.tipsView = tipsView;
        tipsView.setTag(this);

        ViewGroup.LayoutParams lp = tipsView.getLayoutParams();
        if(lp instanceof FrameLayout.LayoutParams) {
            layoutParams = (FrameLayout.LayoutParams) lp;
        } else {
            // Used when the inflated view has no FrameLayout params, so the tip fills the
            // container.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public View attachTo(View target, int id) {

        this.target = target;

        ViewGroup container = (ViewGroup) target.getParent();
        // A target without a parent cannot be wrapped, so nothing is attached and null is
        // returned.
        if(container == null) return null;
        if(container instanceof TipsContainer) {
            return attachToGroup(target, container, id);
        } else {
            // 用 TipsContainer 替换目标视图原来的位置
            TipsContainer containerLayout = new TipsContainer(target.getContext());
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            int idx = container.indexOfChild(target);
            container.removeViewAt(idx);
            container.addView(containerLayout, idx, layoutParams);
            Drawable background = target.getBackground();
            if(background != null) {
                // setBackground exists only from API 16; older versions need
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    containerLayout.setBackground(background);
                } else {
                    containerLayout.setBackgroundDrawable(background);
                }
            }
            return attachToGroup(target, containerLayout, id);
        }
    }

    private View attachToGroup(View target, ViewGroup group, int id) {
        View child = TipsUtil.findChildById(group, id);
        // An existing tip with this id is raised and returned instead of adding a duplicate.
        if(child != null) {
            child.bringToFront();
            return child;
        }

        tipsView.setId(id);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        if(hideOriginal) {
            target.setVisibility(View.INVISIBLE);
        }

        // A newly created container does not hold the target yet, so the target is added filling
        // it. Otherwise only the target's params are reset.
        if(group.indexOfChild(target) == -1) {
            group.addView(target, lp);
        } else {
            target.setLayoutParams(lp);
        }

        group.addView(tipsView, this.layoutParams);

        return tipsView;
    }
}
