/*
 * Rightmost segment: with roundedCorners set, only the top-right and bottom-right corners are
 * rounded; otherwise all corners are square.
 */
package com.priroren.stock.ui.component.segment;

import android.content.Context;

public class RightTab extends SegmentItem {

    private boolean roundedCorners=false;

    public RightTab(Context context, int layout,boolean roundedCorners) {
        super(context, layout);
        this.roundedCorners = roundedCorners;
    }

    @Override
    public float[] getCornerRadii(int cornerRadius) {
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the middle two
        // pairs are rounded here.
        if (roundedCorners)
            return new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0, 0};

        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }
}
