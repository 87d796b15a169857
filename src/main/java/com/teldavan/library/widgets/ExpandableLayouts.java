/*
 * Animates a FrameLayout's height between zero and its content's full height. setExpanded records
 * the target state at once and runs a ValueAnimator from the current expansion to 0 or 1. On each
 * frame setExpansion stores the fraction, tells the listener and requests a layout, and onMeasure
 * then scales the measured height by that fraction. The view is GONE when the fraction is 0 while
 * folded.
 */
package com.teldavan.library.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that folds its content away: its height is the content's height times the expansion,
 * from 0 (folded, the start) to 1 (unfolded), animated on each change. The listener follows the
 * expansion as it moves (the quote header turns its arrow by it).
 */
public class ExpandableLayouts extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    private static final int DURATION = 300;

    private float expansion = 0f;
    private boolean expanded = false;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayouts(Context context) {
        super(context);
    }

    public ExpandableLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void collapse() {
        setExpanded(false);
    }

    /**
     * Returns early when the layout is already in, or heading to, that state. Otherwise it cancels
     * any running animation and starts from the current fraction, so reversing at 0.4 animates
     * from 0.4 down to 0, not from 1, still over DURATION ms.
     */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        if (value == expansion) {
            return;
        }
        expansion = value;
        // The view goes GONE only at 0 while folding. During unfolding, expanded is already true,
        // so every frame with a fraction above 0 makes it VISIBLE again.
        setVisibility(value == 0f && !expanded ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(value);
        }
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout starts hidden because expansion begins at 0.
        if (!expanded) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are first measured at full size, then the reported height is scaled by
        // expansion: content 200 px tall at 0.5 gives 100.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
