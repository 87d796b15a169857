/*
 * Leftmost segment: with roundedCorners set, only the top-left and bottom-left corners are
 * rounded; otherwise all corners are square.
 */
package com.priroren.stock.ui.component.segment;

import android.content.Context;

public class LeftTab extends SegmentItem {

    private boolean roundedCorners=false;

    public LeftTab(Context context, int layout,boolean roundedCorners) {
        super(context, layout);
        this.roundedCorners = roundedCorners;
    }

    @Override
    public float[] getCornerRadii(int cornerRadius) {
        // GradientDrawable reads x,y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        if (roundedCorners)
            return new float[]{cornerRadius, cornerRadius, 0, 0,
                    0, 0, cornerRadius, cornerRadius};
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }
}
