package com.priroren.stock.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of the given height between the rows of a list, filled with a colour (none by default).
 * The rows of the header and the footer (load-more) part get no gap; showTop and showBottom add
 * one above the first and under the last row.
 */
public class RvDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean showTop;
    private final boolean showBottom;
    private final int headerCount;
    private final int footerCount;
    private final Paint paint;

    public RvDecoration(int space) {
        this(space, false, false, 0, 0, null);
    }

    public RvDecoration(int space, boolean showTop, boolean showBottom, int headerCount, int footerCount, String color) {
        this.space = space;
        this.showTop = showTop;
        this.showBottom = showBottom;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        if (color != null) {
            paint = new Paint();
            paint.setColor(Color.parseColor(color));
        } else {
            paint = null;
        }
    }

    /** Whether the row gets a gap under it. */
    private boolean hasGapBelow(int position, int count) {
        if (position < headerCount || position >= count - footerCount) {
            return false;
        }
        return position < count - footerCount - 1 || showBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = showTop && position == headerCount && position < count - footerCount ? space : 0;
        outRect.bottom = hasGapBelow(position, count) ? space : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (hasGapBelow(position, count)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
            if (showTop && position == headerCount) {
                c.drawRect(child.getLeft(), child.getTop() - space, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
