/*
 * Lays out a grid of cell views from an adapter, where row -1 is the header row and column -1 the
 * header column. The body scrolls by offsetting cell positions in onLayout rather than by
 * scrolling the view. All cells are made at once in rebuild, on setAdapter and on each change
 * notice from the adapter, and sizes come from the adapter's per-column widths and per-row
 * heights. A gesture is intercepted once it passes the touch slop, and dragging moves the offsets.
 * On lift the velocity goes to a Scroller, whose positions computeScroll feeds back each frame.
 * Every move goes through scrollTable, which clamps the offsets and tells the listener.
 */
package com.priroren.stock.ui.component.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Table that scrolls in both directions while its header row stays at the top, its header column
 * at the left and the corner cell in place. The listener hears each new scroll position.
 */
public class TableFixHeaders extends ViewGroup {

    public interface OnScrollListener {
        void onScrolled(int x, int y);
    }

    private TableFixHeadersAdapter adapter;
    private OnScrollListener scrollListener;
    /**
     * Indexed [row + 1][column + 1], so index 0 holds the headers.
     */
    private View[][] cells = new View[0][0];
    /**
     * Shifted by one like cells, so index 0 is the header column width or the header row height.
     */
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /**
     * Content offset in pixels, kept within 0 to maxScrollX and 0 to maxScrollY.
     */
    private int scrollX;
    private int scrollY;
    private float lastX;
    private float lastY;
    /**
     * Down point for the slop test in onInterceptTouchEvent; lastX and lastY track each step of
     * the drag.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);
        setWillNotDraw(false);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(TableFixHeadersAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the top left.
        scrollX = 0;
        scrollY = 0;
        rebuild();
    }

    /** Makes every cell again; cells are kept by [row + 1][column + 1]. */
    private void rebuild() {
        removeAllViews();
        // Negative counts are treated as 0. With no adapter the arrays hold only the header slot
        // and no cell is made.
        int rows = adapter == null ? 0 : Math.max(0, adapter.getRowCount());
        int columns = adapter == null ? 0 : Math.max(0, adapter.getColumnCount());
        cells = new View[rows + 1][columns + 1];
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        for (int c = -1; adapter != null && c < columns; c++) {
            // The loops start at -1 to ask for the header column width and the header row height.
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; adapter != null && r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
        // Body first, then the headers and the corner, so the fixed cells are drawn on top.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                addCell(r, c);
            }
        }
        for (int c = 0; c < columns; c++) {
            addCell(-1, c);
        }
        for (int r = 0; r < rows; r++) {
            addCell(r, -1);
        }
        if (adapter != null) {
            addCell(-1, -1);
        }
        requestLayout();
    }

    private void addCell(int row, int column) {
        // Each cell is made fresh, with no view to reuse.
        View cell = adapter.getView(row, column, null, this);
        cells[row + 1][column + 1] = cell;
        addView(cell);
    }

    private int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    private int maxScrollX() {
        // Columns totalling 1000 px, header included, in a 600 px view can scroll 400. Content
        // narrower than the view gives 0.
        return Math.max(0, sum(widths) - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, sum(heights) - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size, or the full table width when unspecified. Height is the exact
        // size, or the table height capped by an AT_MOST size, or the full table height when
        // unspecified.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? sum(widths)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.min(sum(heights), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                ? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE);
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                View cell = cells[r][c];
                if (cell != null) {
                    // Each cell is measured to exactly its column width and row height.
                    cell.measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The view may have grown or the data shrunk since the last scroll, so the offsets are
        // clamped again.
        scrollX = Math.min(scrollX, maxScrollX());
        scrollY = Math.min(scrollY, maxScrollY());
        int top = 0;
        for (int row = 0; row < cells.length; row++) {
            int left = 0;
            for (int column = 0; column < cells[row].length; column++) {
                View cell = cells[row][column];
                if (cell != null) {
                    // The header row keeps its place vertically, the header column horizontally.
                    int x = column == 0 ? 0 : left - scrollX;
                    int y = row == 0 ? 0 : top - scrollY;
                    // With widths [100, 80, 80] and scrollX 30, the first body column sits at 100
                    // - 30 = 70 and slides under the header column. The header column is drawn on
                    // top because it was added later.
                    cell.layout(x, y, x + widths[column], y + heights[row]);
                }
                left += widths[column];
            }
            top += heights[row];
        }
    }

    private void scrollTable(int x, int y) {
        // Offsets are clamped to the range 0 to max. If the clamped position equals the current
        // one, nothing happens and the listener is not called.
        int newX = Math.max(0, Math.min(x, maxScrollX()));
        int newY = Math.max(0, Math.min(y, maxScrollY()));
        if (newX != scrollX || newY != scrollY) {
            scrollX = newX;
            scrollY = newY;
            // The move is done by onLayout placing the cells, hence a new layout.
            requestLayout();
            if (scrollListener != null) {
                scrollListener.onScrolled(scrollX, scrollY);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // lastX and lastY are set here too because, after interception, onTouchEvent first
                // sees a MOVE rather than a DOWN and measures its first step from this point.
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Interception starts once either axis passes the slop from the down point. Until
                // then the children get the events, so taps on cells still work.
                dragging = Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling in progress.
                scroller.forceFinished(true);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the gesture while the table is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Offsets move against the finger: dragging left by 20 px raises scrollX by 20.
                scrollTable(scrollX + (int) (lastX - ev.getX()), scrollY + (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int vx = (int) velocityTracker.getXVelocity();
                int vy = (int) velocityTracker.getYVelocity();
                if (Math.abs(vx) > minimumVelocity || Math.abs(vy) > minimumVelocity) {
                    // Velocities are negated to match the offsets, and the fling is bounded to the
                    // scroll range so it stops at the edges.
                    scroller.fling(scrollX, scrollY, -vx, -vy, 0, maxScrollX(), 0, maxScrollY());
                    // Starts the frame loop; computeScroll runs on the next draw.
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves the table to the scroller's current point and
        // asks for another frame. scrollTable clamps and notifies just as it does for a drag.
        if (scroller.computeScrollOffset()) {
            scrollTable(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
