package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Area of the quote header that unfolds; the header turns its arrow by the fraction reported to
 * the expansion listener (0 folded, 1 unfolded).
 */
public class ExpandableLayouts extends FrameLayout {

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

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }
}
