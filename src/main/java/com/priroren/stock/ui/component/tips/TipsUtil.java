/*
 * Shows and hides tips over a target view, identifying each tip by its TipsType ordinal used as a
 * view id. Showing delegates to a new TipsWrapper. Hiding removes the tip from the target's
 * TipsContainer, recomputes the target's visibility from the remaining wrappers, and unwraps the
 * container once the target is its only child.
 */
package com.priroren.stock.ui.component.tips;

import android.view.View;
import android.view.ViewGroup;


public class TipsUtil {


    public static View showTips(View target, TipsType tipsType) {
        // Every call inflates a new wrapper. If a tip with that id is already attached, attachTo
        // returns the existing one and the new inflation is dropped.
        TipsWrapper tipsWrapper = tipsType.createTips(target.getContext());
        return tipsWrapper.attachTo(target, tipsType.ordinal());
    }

    public static void hideTips(View target, TipsType... tipsType) {

        if(target == null || tipsType == null || tipsType.length == 0) return;

        for(TipsType tType : tipsType) {
            removeTipAt(target, tType.ordinal());
        }

    }


    private static void removeTipAt(View target, int resId) {
        ViewGroup group = (ViewGroup) target.getParent();
        // If the target is not inside a TipsContainer, no tip is attached, so hiding does nothing.
        if (group instanceof TipsContainer) {
            removeTip(target, findChildById(group, resId));
        }
    }

    private static void removeTip(View target, View resId) {
        ViewGroup group = (ViewGroup) target.getParent();
        if(group instanceof TipsContainer) {
            group.removeView(resId);

            boolean hideOriginal = false;
            for(int i = 0; i < group.getChildCount(); i ++) {
                View child = group.getChildAt(i);
                TipsWrapper wrapper = child.getTag() instanceof TipsWrapper ? (TipsWrapper) child.getTag() : null;
                if(wrapper != null) {
                    // The first wrapper that hides the original decides the result. For example,
                    // after EMPTY is removed from [target, empty], no wrapper remains, so the
                    // target becomes VISIBLE again.
                    hideOriginal = wrapper.hideOriginal;
                    if(hideOriginal) break;
                }
            }

            target.setVisibility(hideOriginal ? View.INVISIBLE : View.VISIBLE);

            // 只剩目标视图时，把容器换回目标视图
            if(group.getChildCount() == 1) {
                replaceContainer((TipsContainer) group, target);
            }
        }
    }

    private static void replaceContainer(TipsContainer tipsContainer, View target) {
        ViewGroup parent = (ViewGroup) tipsContainer.getParent();
        ViewGroup.LayoutParams layoutParams = tipsContainer.getLayoutParams();
        int idx = parent.indexOfChild(tipsContainer);
        parent.removeViewAt(idx);
        // A view can have only one parent, so the target is detached before it is re-added at the
        // container's index. It gets the container's layout params, which were the target's own.
        if(target.getParent() != null) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        parent.addView(target, idx, layoutParams);
    }

    static View findChildById(ViewGroup group, int id) {
        View result = null;

        int count = group.getChildCount();
        for(int idx = 0; idx < count; idx++) {
            result = group.getChildAt(idx);
            if(result.getId() == id) {
                break;
            }
            result = null;
        }

        return result;
    }
}
