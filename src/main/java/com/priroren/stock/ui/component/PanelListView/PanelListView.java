/*
 * Lays out a fixed header row over a pull-to-refresh list and keeps all sliding columns at one
 * shared horizontal offset. The header holds a fixed corner title and a move_layout of 90dp column
 * cells built by setHeaderListData. Horizontal drags anywhere in the view are taken over in
 * onInterceptTouchEvent and turned into offsets in onTouchEvent. scrollPanels clamps each offset
 * and applies it to the header's move_layout, to the adapter and to each row view the adapter
 * returns, while vertical gestures stay with the list.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;

/**
 * Table of rows whose first column stays put while the other columns (each row's move_layout and
 * the header's columns) slide sideways together. The header's column titles carry sort icons;
 * the rows pull down to refresh.
 */
public class PanelListView extends LinearLayout {

    public interface OnItemClickListener2 {
        void onItemClick(AdapterView parent, View view, int position, long id);
    }

    public interface OnHeaderImageChangeClickListener {
        void onHeaderImageChange(int columnIndex, ImageView imageView);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int COLOR_TITLE = 0xff999999;
    private static final int COLOR_HIGHLIGHT = 0xff458cf5;

    private final TextView columnTitleView;
    private final LinearLayout headerMoveLayout;
    private final CustomRefreshListView listView;
    /**
     * Width of each sliding column, used both to size the header cells and to compute the scroll
     * limit.
     */
    private final int columnWidth;
    private final int touchSlop;
    private PanelListAdapter<?> adapter;
    private OnHeaderImageChangeClickListener headerImageListener;
    /**
     * Current shared horizontal offset in pixels, kept between 0 and the limit computed in
     * scrollPanels.
     */
    private int scrollOffset = 0;
    /**
     * Offset at the moment of touch down; drags are measured from it.
     */
    private int startOffset;
    private float downX;
    private float downY;

    public PanelListView(Context context) {
        this(context, null);
    }

    public PanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        columnWidth = dp(90);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        columnTitleView = new TextView(context);
        columnTitleView.setGravity(Gravity.CENTER_VERTICAL);
        columnTitleView.setTextColor(COLOR_TITLE);
        columnTitleView.setPadding(dp(15), 0, 0, 0);
        columnTitleView.setOnClickListener(new PanelClickListener(this));
        header.addView(columnTitleView, new LayoutParams(dp(110), dp(36)));
        headerMoveLayout = new LinearLayout(context);
        headerMoveLayout.setId(R.id.move_layout);
        headerMoveLayout.setOrientation(HORIZONTAL);
        header.addView(headerMoveLayout, new LayoutParams(0, dp(36), 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new CustomRefreshListView(context);
        // Zero height with weight 1 lets the list take all the height left under the header.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setColumnTitleName(String name) {
        columnTitleView.setText(name);
    }

    /** One title per sliding column, each with a sort icon. */
    public void setHeaderListData(String[] titles) {
        headerMoveLayout.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextColor(COLOR_TITLE);
            ImageView sortImage = new ImageView(getContext());
            sortImage.setImageResource(R.drawable.market_triangle_c4);
            cell.addView(title);
            cell.addView(sortImage);
            // The cell's click listener is given the column index and the sort icon.
            cell.setOnClickListener(new PanelImageClickListener(this, i, sortImage));
            headerMoveLayout.addView(cell, new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdapter(PanelListAdapter<?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemClick(final OnItemClickListener2 listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void setOnHeaderImageChangeClickListener(OnHeaderImageChangeClickListener listener) {
        headerImageListener = listener;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        listView.setOnRefreshListener(new CustomRefreshListView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    public void refreshComplete() {
        listView.onRefreshComplete();
    }

    /** Colours the title of the sorted column. */
    public void setColumnSortHighlight(int columnIndex, boolean highlight) {
        for (int i = 0; i < headerMoveLayout.getChildCount(); i++) {
            // Relies on the cell layout from setHeaderListData, where the title is the cell's
            // first child.
            TextView title = (TextView) ((LinearLayout) headerMoveLayout.getChildAt(i)).getChildAt(0);
            title.setTextColor(highlight && i == columnIndex ? COLOR_HIGHLIGHT : COLOR_TITLE);
        }
    }

    /** A tap on the fixed corner title slides the columns back to the start. */
    void onPanelClick(View view) {
        scrollPanels(0);
    }

    void onImageClick(int position, ImageView imageView, View view) {
        // The listener gets the column and its sort icon to change; with no listener the tap does
        // nothing.
        if (headerImageListener != null) {
            headerImageListener.onHeaderImageChange(position, imageView);
        }
    }

    private void scrollPanels(int offset) {
        // The limit is the part of the columns that does not fit. Five columns of 270px in an
        // 800px area give 1350 - 800 = 550, so an offset of 600 becomes 550 and -20 becomes 0. If
        // the columns fit, the limit is 0.
        int max = Math.max(0, headerMoveLayout.getChildCount() * columnWidth - headerMoveLayout.getWidth());
        scrollOffset = Math.max(0, Math.min(offset, max));
        headerMoveLayout.scrollTo(scrollOffset, 0);
        if (adapter != null) {
            // The adapter receives the clamped offset, and each row view it returns is scrolled to
            // match the header.
            adapter.setScrollOffset(scrollOffset);
            for (View row : adapter.getViews()) {
                row.scrollTo(scrollOffset, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Remembers where the columns stood, so the drag continues from there.
                startOffset = scrollOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Takes the gesture only once it moves sideways further than the touch slop and
                // more sideways than up or down. Otherwise the list keeps it for vertical
                // scrolling and pull-to-refresh.
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moving the finger left raises the offset. Starting from 100, a finger moved 40px
            // left gives 140 before clamping.
            scrollPanels(startOffset + (int) (downX - ev.getX()));
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
