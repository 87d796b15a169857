/*
 * Middle segment with square corners. Its background stacks a shape bordered in the stroke colour
 * under a copy whose stroke matches its fill. The copy is inset by the stroke width on the top,
 * right and bottom but not the left, so it covers the lower shape's left border.
 */
package com.priroren.stock.ui.component.segment;

import com.priroren.stock.tool.ViewUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

public class CenterTab extends SegmentItem {

    private int position,count;

    public CenterTab(Context context, int layout, int position,int count) {
        super(context, layout);
        this.position = position;
        this.count=count;

    }

    @Override
    protected float[] getCornerRadii(int cornerRadius) {
        // Middle segments ignore the radius and never round a corner.
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    @Override
    protected Drawable createDrawable(int selectedColor, int unselectedColor) {
        GradientDrawable layer1 = (GradientDrawable) super.createDrawable(selectedColor, unselectedColor);
        GradientDrawable layer2 = (GradientDrawable) super.createDrawable(selectedColor, selectedColor);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{layer1, layer2});

        // count arrives as titles.size() - 1, so this matches the centre tab just before the right
        // segment. For example, with 4 titles count is 3, so position 2 gets no right inset and
        // its right border is covered too.
        if(position==count-1)
            layer.setLayerInset(1,0, ViewUtils.dpToPx(context, strokeWidth),0,ViewUtils.dpToPx(context, strokeWidth));
        else
            layer.setLayerInset(1,0, ViewUtils.dpToPx(context, strokeWidth),ViewUtils.dpToPx(context, strokeWidth),ViewUtils.dpToPx(context, strokeWidth));

        return layer;
    }
}
