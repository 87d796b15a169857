/*
 * Reserves one pixel to the right of and below every grid cell and paints those strips in the
 * app's line colour, so neighbouring cells are parted by single-pixel lines.
 */
package com.priroren.stock.ui.component.lrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priroren.stock.R;

/**
 * One-pixel lines between the cells of a grid: on the right and the bottom of every cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size = 1;

    public GridDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.color_space_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, edge cells included, gets the same offset.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs one pixel past the bottom to fill the corner where it meets the
            // bottom strip.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
