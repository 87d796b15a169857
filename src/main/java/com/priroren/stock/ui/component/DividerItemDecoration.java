/*
 * getItemOffsets reserves space next to each item and onDraw paints the drawable into it: the
 * intrinsic width is used for right dividers and the intrinsic height for bottom ones. The
 * orientation picks the sides; any value other than the three constants reserves and draws
 * nothing.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable between rows (HORIZONTAL_LIST under each row, VERTICAL_LIST to the right of
 * each item, BOTH_SET both, as a grid needs).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    public static final int BOTH_SET = 2;

    private final int orientation;
    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    private boolean drawsBelow() {
        return orientation == HORIZONTAL_LIST || orientation == BOTH_SET;
    }

    private boolean drawsRight() {
        return orientation == VERTICAL_LIST || orientation == BOTH_SET;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is added only on the right and at the bottom, so the first row and column get no
        // leading divider.
        outRect.set(0, 0, drawsRight() ? divider.getIntrinsicWidth() : 0, drawsBelow() ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (drawsBelow()) {
                // Drawn just past the child's bottom margin, in the space getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                // With both sides on, the bottom line runs on under the right divider, so the
                // corner where the two meet is filled too.
                divider.setBounds(child.getLeft(), top, child.getRight() + (drawsRight() ? divider.getIntrinsicWidth() : 0),
                        top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
            if (drawsRight()) {
                int left = child.getRight() + params.rightMargin;
                // The right line is only as tall as the child; the corner below it comes from the
                // bottom line.
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(c);
            }
        }
    }
}
