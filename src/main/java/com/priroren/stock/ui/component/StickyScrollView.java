/*
 * Keeps tagged descendants of the single scroll child pinned at the top of the visible area by
 * drawing copies of them over the content. Views whose tag text contains "sticky" are gathered
 * into stickyViews with their starting alpha in alphas, on addView and again on every layout.
 * onScrollChanged then chooses the pinned view, and dispatchDraw paints its copy at the current
 * scroll position. Touches on a pinned copy are shifted in dispatchTouchEvent so children see them
 * at the real view's place, then shifted back in onTouchEvent before scrolling handles them. Mode
 * 1 stacks every passed sticky view; any other mode shows only the latest one.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ScrollView;

import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of ScrollView which allows views to stick to the top of the visible
 * area when scrolled.
 */
public class StickyScrollView extends ScrollView {
    /**
     * Called from each onScrollChanged with the new and old horizontal and vertical scroll
     * positions, before the pinned view is recalculated.
     */
    public interface OnScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

    // 1 stacks all stuck views on top of each other, anything else shows only the current one
    private int mode = 0;

    /**
     * Sticky views in depth-first collection order; index i matches alphas[i], and
     * stickyOffsets[i] is where view i sits in the stack.
     */
    private ArrayList<View> stickyViews;
    /**
     * The view whose copy is drawn pinned, or null while no sticky view has reached the top.
     */
    private View stickyView;
    /**
     * Vertical shift of the pinned copy, zero or negative; it goes negative while the next sticky
     * view pushes the copy up.
     */
    private int stickyTop;
    /**
     * Left offset of the pinned view inside the scroll child, set just before it is stuck because
     * drawing reads it.
     */
    private int stickyLeft;
    /**
     * True while the current gesture started on the pinned copy and has stayed on it; only then
     * are event coordinates moved.
     */
    private boolean inStickyTouch;
    /**
     * Mirrors the last setClipToPadding value; until that is called, onLayout forces it to true.
     */
    private boolean clipToPadding;
    private boolean clipToPaddingSet;
    private OnScrollListener scrollListener;

    /**
     * Running sum of sticky view heights starting at 0, rebuilt on each stacked update; heights 40
     * and 60 give 0, 40, 100.
     */
    private List<Integer> stickyOffsets;
    /**
     * Stacked view a touch fell on, chosen in handleTouchStacked and reused by onTouchEvent to
     * undo the same shift.
     */
    private int touchIndex;

    /**
     * Repaints the strip covered by the pinned copy and reposts itself about every 16 ms; only
     * removeCallbacks in unstick stops the loop.
     */
    private Runnable invalidateRunnable = new Runnable() {
        public void run() {
            if (stickyView != null) {
                int l = stickyView.getLeft();
                int t = stickyView.getTop();
                int r = stickyView.getRight();
                // Bottom edge is scroll plus pinned height plus stickyTop, e.g. scroll 400, height
                // 50 and stickyTop -10 give 440.
                int b = getScrollY() + stickyView.getHeight() + stickyTop;
                invalidate(l, t, r, b);
            }

            postDelayed(this, 16);
        }
    };

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    /**
     * Mode 1 stacks passed sticky views, any other value shows one; the draw, touch and scroll
     * paths read it each time they run.
     */
    public void setMODE(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Every intercept check restarts the repaint timer, so the pinned copy keeps redrawing
        // during a gesture and shortly after it.
        restartTimer();
        return super.onInterceptTouchEvent(ev);
    }

    private Drawable shadowDrawable;
    private int shadowHeight;

    /**
     * Height in pixels of the shadow below a pinned copy; the drawing clip is widened by this
     * amount so the shadow shows.
     */
    public void setShadowHeight(int height) {
        shadowHeight = height;
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyScrollView, defStyle, 0);

        try {

            // The lists are created here so that addView, called when inflation adds the child,
            // has lists to fill.
            initLists();

            // Default shadow height is 10 dp rounded to pixels, e.g. density 3 gives 30.5,
            // truncated to 30.
            int defaultHeight = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            // styleable index 2: shadow height
            shadowHeight = a.getDimensionPixelSize(2, defaultHeight);

            // styleable index 1: shadow drawable
            int shadowDrawableRes = a.getResourceId(1, -1);

            // -1 means no drawable attribute was given; the shadow then stays null and no shadow
            // is drawn.
            if (shadowDrawableRes != -1) {
                shadowDrawable = context.getResources().getDrawable(shadowDrawableRes);
            }

            // styleable index 0: mode
            mode = a.getInteger(0, 0);

        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
    }

    /**
     * Replaces the view and offset lists with empty ones; alphas is left as it is.
     */
    public void initLists() {
        stickyViews = new ArrayList<View>();
        stickyOffsets = new ArrayList<Integer>();
    }

    /**
     * Sums left positions from the view up through each parent until the parent is the scroll
     * child, giving x in that child's coordinates; the view must lie under the scroll child.
     */
    private int getOffsetLeft(View view) {
        int offset = view.getLeft();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View) view.getParent();
            offset += view.getLeft();
        }
        return offset;
    }

    /**
     * Same walk as getOffsetLeft for tops, e.g. a view at top 20 in a parent at top 300 gives 320.
     */
    private int getOffsetTop(View view) {
        int offset = view.getTop();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View) view.getParent();
            offset += view.getTop();
        }
        return offset;
    }

    /**
     * Right edge of the view plus the left positions of its parents, so getOffsetLeft to
     * getOffsetRight spans the view in scroll-child coordinates.
     */
    private int getOffsetRight(View view) {
        int offset = view.getRight();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View) view.getParent();
            offset += view.getLeft();
        }
        return offset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sticky views are recollected after every layout, because positions and children may have
        // changed.
        super.onLayout(changed, l, t, r, b);
        // Only the default is forced; a value given through setClipToPadding is kept.
        if (!clipToPaddingSet) {
            clipToPadding = true;
        }
        refreshStickyViews();
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
        clipToPaddingSet = true;
    }

    @Override
    public void addView(View child) {
        // Each addView overload also scans the new child for sticky views, appending to the lists;
        // refreshStickyViews rebuilds them on the next layout.
        super.addView(child);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        collectStickyViews(child);
    }

    /**
     * Milliseconds the timer keeps repainting after its last restart; 500 gives 32 repaints, at t
     * = 0, 16, …, 496.
     */
    int recycleTime = 500;

    public void setRunnableRecycleTime(int recycleTime) {
        this.recycleTime = recycleTime;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

        // Every scrollTo restarts the repaint timer so the copy follows the moving content.
        restartTimer();
    }

    InvalidateTimer invalidateTimer;

    /** Keeps invalidating the view every 16 ms until recycleTime has elapsed. */
    private class InvalidateTimer implements Runnable {
        /**
         * Elapsed milliseconds since the last restart, advanced by 16 per run.
         */
        private int t = 0;

        public void run() {
            // Once t reaches recycleTime nothing is reposted, which ends the loop until the next
            // restart.
            if (t < recycleTime) {
                // Without a handler nothing is posted, but t still advances.
                if (getHandler() != null) {
                    // Removing first keeps only one pending post when restart runs while a post is
                    // already queued.
                    getHandler().removeCallbacks(this);
                    getHandler().postDelayed(this, 16);

                    postInvalidate();

                }
                t += 16;
            }
        }

        /**
         * Resets elapsed time and runs at once, so each call grants another full recycleTime of
         * repaints.
         */
        public void restart() {
            t = 0;

            run();

        }

    }

    private void restartTimer() {
        // The timer is created on first use.
        if (invalidateTimer == null) {
            invalidateTimer = new InvalidateTimer();
        }
        invalidateTimer.restart();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Copies are painted after the children so they cover the content beneath them.
        super.dispatchDraw(canvas);
        switch (mode) {
            case 1:
                drawStacked(canvas);
                break;
            default:
                drawCurrent(canvas);
                break;
        }
    }

    /**
     * Draws the pinned copy into a layer whose alpha is the view's collected starting alpha, since
     * the real view may be at alpha 0 while stuck; e.g. 0.5 gives layer alpha 127.
     */
    private void drawCurrent(Canvas canvas) {
        if (stickyView != null) {
            RectF rect = new RectF(canvas.getClipBounds());
            canvas.saveLayerAlpha(rect.left, rect.top, rect.right, rect.bottom,
                    (int) Math.min(255, Math.max(0, alphas.get(stickyViews.indexOf(stickyView)) * 255)),
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);


            // Moves the origin to where the copy belongs: left padding plus stickyLeft across, and
            // scroll plus stickyTop, plus top padding when clipping to padding, down.
            canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + stickyTop
                    + (clipToPadding ? getPaddingTop() : 0));

            // First clip reaches the shadow strip and one extra pixel; with clipToPadding its top
            // at -stickyTop maps back to the padded top of the viewport, so a copy pushed up is
            // cut there.
            canvas.clipRect(0, clipToPadding ? -stickyTop : 0,
                    getWidth() - stickyLeft,
                    stickyView.getHeight() + shadowHeight + 1);

            if (shadowDrawable != null) {
                int left = 0;
                int top = stickyView.getHeight();
                int right = stickyView.getWidth();
                int bottom = stickyView.getHeight() + shadowHeight;

                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(canvas);
            }

            // Second clip narrows to the view's own height so the view's content cannot paint over
            // its shadow.
            canvas.clipRect(0, clipToPadding ? -stickyTop : 0, getWidth(), stickyView.getHeight());

            // Undoes the view's own scroll offset so its content draws as it appears in place.
            canvas.translate(-stickyView.getScrollX(), -stickyView.getScrollY());

            if (stickyView.getBackground() != null) {
                stickyView.getBackground().draw(canvas);
            }
            // Views tagged -hastransparancy are kept hidden while stuck, so they are shown just
            // for this draw and hidden again.
            if (getTagString(stickyView).contains("-hastransparancy")) {
                showView(stickyView);
                stickyView.draw(canvas);
                hideView(stickyView);
            } else {
                stickyView.draw(canvas);
            }
           
            // Restores the saved layer, compositing the copy with its alpha.
            canvas.restore();
        }
    }

    /**
     * Draws each sticky view from index 0 up to the pinned one, each moved down by its
     * stickyOffsets entry; with heights 40 and 60 view 1 sits 40 px under view 0. With no pinned
     * view indexOf gives -1 and nothing is drawn.
     */
    public void drawStacked(Canvas canvas) {
        RectF rect = null;
        int top = stickyViews.indexOf(stickyView);

        for (int index = 0; index <= top; index++) {
            View view = stickyViews.get(index);
            if (null != view) {
               
                
                // Clip bounds are read once, before any translation, and reused for every layer.
                if (null == rect) {
                    rect = new RectF(canvas.getClipBounds());
                }

                canvas.saveLayerAlpha(rect.left, rect.top, rect.right, rect.bottom,
                        (int) Math.min(255, Math.max(0, alphas.get(index) * 255)),
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + stickyTop
                        + (clipToPadding ? getPaddingTop() : 0) + stickyOffsets.get(index));

                canvas.clipRect(0, clipToPadding ? -stickyTop : 0, getWidth(), view.getHeight() + shadowHeight + 1);

                if (shadowDrawable != null) {
                    int left = 0;
                    int t = view.getHeight();
                    int right = view.getWidth();
                    int bottom = view.getHeight() + shadowHeight;

                    shadowDrawable.setBounds(left, t, right, bottom);
                    shadowDrawable.draw(canvas);
                }

                canvas.clipRect(0, clipToPadding ? -stickyTop : 0, getWidth(), view.getHeight());

                canvas.translate(-view.getScrollX(), -view.getScrollY());

                Drawable bg = view.getBackground();
                // Without a background a transparent drawable is drawn, which paints nothing.
                if (null == bg) {
                    bg = new ColorDrawable(Color.TRANSPARENT);
                }
                bg.draw(canvas);
                view.draw(canvas);
                canvas.restore();
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The event is shifted before normal dispatch, so children receive a touch on a pinned
        // copy as if it hit the real view.
        switch (mode) {
            case 1:
                handleTouchStacked(event);
                break;
            default:
                handleTouchDefault(event);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * A down event arms sticky handling; each event while armed stays sticky only if y is at most
     * the copy's visible bottom (height plus stickyTop) and x is within the view's span. Once it
     * fails, the rest of the gesture is not shifted.
     */
    private void handleTouchDefault(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inStickyTouch = true;
        }

        if (inStickyTouch) {
            inStickyTouch = (stickyView != null);
            if (inStickyTouch) {
                inStickyTouch = event.getY() <= stickyView.getHeight() + stickyTop
                        && event.getX() >= getOffsetLeft(stickyView) && event.getX() <= getOffsetRight(stickyView);
            }

        } else if (stickyView == null) {
            inStickyTouch = false;
        }

        if (inStickyTouch) {
            // Shift is real top minus drawn top: view top 500, scroll 480, stickyTop 0 moves y by
            // +20, so a touch 10 px down lands at 510 in content, 10 px inside the real view.
            event.offsetLocation(0, -1 * ((getScrollY() + stickyTop) - getOffsetTop(stickyView)));
        }
    }

    private void handleTouchStacked(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inStickyTouch = true;
        }

        if (inStickyTouch) {
            inStickyTouch = (stickyView != null);
            if (inStickyTouch) {
                int index = stickyViews.indexOf(stickyView);
                // The stack's height through the pinned view is stickyOffsets[index + 1]; touches
                // below it are not sticky.
                inStickyTouch = event.getY() <= stickyOffsets.get(index + 1) + stickyTop
                        && event.getX() >= getOffsetLeft(stickyView) && event.getX() <= getOffsetRight(stickyView);
            }
        } else if (stickyView == null) {
            inStickyTouch = false;
        }

        if (inStickyTouch) {
            // Picks the first band from stickyOffsets[i] to stickyOffsets[i + 1] containing y,
            // band 0 also taking anything up to stickyOffsets[1]; with 0, 40, 100 a touch at y 70
            // picks 1, and index 0 is kept if no band matches.
            touchIndex = 0;
            for (int i = 0; i < stickyOffsets.size() - 1; i++) {
                if (i == 0) {
                    if (event.getY() <= stickyOffsets.get(1)) {
                        touchIndex = 0;
                        break;
                    }
                } else if (stickyOffsets.get(i + 1) >= event.getY() && stickyOffsets.get(i) < event.getY()) {
                    touchIndex = i;
                    break;
                }
            }

            // MotionEvent vertical offset
            event.offsetLocation(
                    0,
                    (-1 * ((getScrollY() + stickyTop) - getOffsetTop(stickyViews.get(touchIndex)))
                            + stickyOffsets.get(touchIndex) * -1));
        }

    }

    /**
     * True between gestures; when a gesture reaches onTouchEvent without its down, a synthetic
     * down is fed to the ScrollView first.
     */
    private boolean passTouch = true;
    /**
     * When true, the stuck view and the sticky views before it are set to alpha 0 in place, so
     * only their drawn copies are visible.
     */
    private boolean hideSticky = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Offset event coordinates for handling offset stickyView
        if (inStickyTouch) {
            switch (mode) {
                case 1:
                    ev.offsetLocation(
                            0,
                            ((getScrollY() + stickyTop) - getOffsetTop(stickyViews.get(touchIndex)))
                                    + stickyOffsets.get(touchIndex));
                    break;
                default:
                    ev.offsetLocation(0, (getScrollY() + stickyTop) - getOffsetTop(stickyView));
                    break;
            }

        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            passTouch = false;
        }

        if (passTouch) {

            // A copy of the event marked ACTION_DOWN starts the ScrollView's gesture when the real
            // down went elsewhere; the copy is recycled after use.
            MotionEvent downEvent = MotionEvent.obtain(ev);
            downEvent.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(downEvent);
            downEvent.recycle();
            passTouch = false;
        }

        // Up or cancel ends the gesture and re-arms the synthetic down for the next one.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            passTouch = true;
        }

        // Return touch to scrollable content

        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs first, then the pinned view is recalculated for the new scroll
        // position.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }

        switch (mode) {
            case 1:
                updateStickyStacked();
                break;
            default:
                updateStickyDefault();
                break;
        }
    }

    /**
     * Compares viewport-relative tops: the sticky view with the largest top at or above 0 becomes
     * pinned, the one with the smallest top below it is next. stickyTop is next's top minus pinned
     * height, capped at 0; next at 30 with pinned height 50 gives -20, pushing the copy up.
     */
    private void updateStickyDefault() {
        View newStickyView = null;
        View newNextStickyView = null;

        for (View stickyView : stickyViews) {
            int top = getOffsetTop(stickyView) - getScrollY() + (clipToPadding ? 0 : getPaddingTop());

            if (top <= 0) {
                if (newStickyView == null || top > (getOffsetTop(newStickyView) - getScrollY())
                        + (clipToPadding ? 0 : getPaddingTop())) {
                    newStickyView = stickyView;
                }
            } else if (newNextStickyView == null
                    || top < (getOffsetTop(newNextStickyView) - getScrollY()) + (clipToPadding ? 0 : getPaddingTop())) {
                newNextStickyView = stickyView;
            }
        }

        if (newStickyView != null) {
            int t = 0;
            if (newNextStickyView != null) {
                t = Math.min(
                        0,
                        (getOffsetTop(newNextStickyView) - getScrollY()) + (clipToPadding ? 0 : getPaddingTop())
                                - newStickyView.getHeight());
            }
            stickyTop = t;

            // On a change the old view's alpha and redraw loop are reset before the new one is
            // stuck.
            if (newStickyView != stickyView) {
                if (stickyView != null) {
                    unstick();
                }
                stickyLeft = getOffsetLeft(newStickyView);
                stick(newStickyView);
            }
        } else {
            if (stickyView != null) {
                unstick();
            }
        }
    }

    /**
     * Same choice as updateStickyDefault, but a view counts as passed once its top reaches the
     * summed heights of the sticky views before it, so with heights 40 and 60 view 1 sticks at top
     * 40, under view 0; heights are summed into stickyOffsets along the way.
     */
    private void updateStickyStacked() {
        View newStickyView = null;
        View newNextStickyView = null;
        int stickyViewTop = 0;
        stickyOffsets.clear();
        stickyOffsets.add(0);

        for (int index = 0; index < stickyViews.size(); index++) {
            View stickyView = stickyViews.get(index);
            int top = getOffsetTop(stickyView) - getScrollY() + (clipToPadding ? 0 : getPaddingTop());

            if (top <= stickyViewTop) {
                if (newStickyView == null || top > (getOffsetTop(newStickyView) - getScrollY())
                        + (clipToPadding ? 0 : getPaddingTop())) {
                    newStickyView = stickyView;
                }
            } else if (newNextStickyView == null
                    || top < (getOffsetTop(newNextStickyView) - getScrollY()) + (clipToPadding ? 0 : getPaddingTop())) {
                newNextStickyView = stickyView;
            }
            stickyViewTop += stickyView.getHeight();
            stickyOffsets.add(stickyViewTop);
        }

        if (newStickyView != null) {
            int t = 0;
            if (newNextStickyView != null) {
                t = Math.min(
                        0,
                        (getOffsetTop(newNextStickyView) - getScrollY()) + (clipToPadding ? 0 : getPaddingTop())
                                - newStickyView.getHeight());
            }
            stickyTop = t;

            if (newStickyView != stickyView) {
                if (stickyView != null) {
                    unstick();
                }
                stickyLeft = getOffsetLeft(newStickyView);
                stick(newStickyView);
            }
        } else {
            if (stickyView != null) {
                unstick();
            }
        }

    }

    public void setHideStickyView(boolean hideSticky) {
        this.hideSticky = hideSticky;
    }

    /**
     * Views up to the new pinned one get alpha 0 when hideSticky is set, or their collected alpha
     * otherwise; views after it get their collected alpha back.
     */
    private void stick(View view) {

        int size = stickyViews.size();
        for (int i = 0; i < size; i++) {
            if (i <= stickyViews.indexOf(view)) {
                if (hideSticky) {
                    stickyViews.get(i).setAlpha(0.0f);
                } else {
                    stickyViews.get(i).setAlpha(alphas.get(i));
                }
            } else {
                stickyViews.get(i).setAlpha(alphas.get(i));
            }
        }

        stickyView = view;
      
        if (getTagString(stickyView).contains("-hastransparancy")) {
            hideView(stickyView);
        }

        // views whose content changes keep being redrawn while stuck
        if (((String) stickyView.getTag()).contains("-nonconstant")) {
            post(invalidateRunnable);
        }
    }

    /**
     * Restores every collected alpha, reshows a -hastransparancy view, clears the pinned view and
     * stops the repeating repaint; stickyView must still be set when this starts.
     */
    private void unstick() {

        int size = stickyViews.size();
        for (int i = 0; i < size; i++) {
            stickyViews.get(i).setAlpha(alphas.get(i));
        }

        if (getTagString(stickyView).contains("-hastransparancy")) {
            showView(stickyView);
        }
        stickyView = null;
        removeCallbacks(invalidateRunnable);
    }

    /**
     * Unsticks first so alphas are restored through the old lists, then recollects from the single
     * scroll child and reruns the mode's update.
     */
    private void refreshStickyViews() {
        if (stickyView != null) {
            unstick();
        }
        stickyViews.clear();
        alphas.clear();
        if (getChildAt(0) != null) {
            collectStickyViews(getChildAt(0));
        }
        if (mode == 1) {
            updateStickyStacked();
        } else {
            updateStickyDefault();
        }
        invalidate();
    }

    /**
     * Starting alpha of each collected view, index-matched to stickyViews; restored on unstick and
     * used as the copy's layer alpha.
     */
    private List<Float> alphas = new ArrayList<Float>();

    // Views whose tag contains "sticky" are collected together with their original alpha
    private void collectStickyViews(View v) {
        // A sticky ViewGroup is taken whole and its children are not searched; a non-sticky group
        // is searched recursively.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                String tag = getTagString(vg.getChildAt(i));
                if (tag != null && tag.contains("sticky")) {
                    stickyViews.add(vg.getChildAt(i));
                    alphas.add(vg.getChildAt(i).getAlpha());
                } else if (vg.getChildAt(i) instanceof ViewGroup) {
                    collectStickyViews(vg.getChildAt(i));
                }
            }
        } else {
            String tag = (String) v.getTag();
            if (tag != null && tag.contains("sticky")) {
                stickyViews.add(v);
                alphas.add(v.getAlpha());
            }
        }
    }

    private void hideView(View v) {
        // From API 11 alpha is set directly; older versions hold the view at 0 with a zero-length,
        // fill-after animation.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setAlpha(0f);
        } else {
            AlphaAnimation anim1 = new AlphaAnimation(1.0f, 0.0f);
            anim1.setDuration(0);
            anim1.setFillAfter(true);
            v.startAnimation(anim1);
        }
    }

    private void showView(View v) {
        // On API 11 and up the view takes stickyView's current alpha, so stickyView must be
        // non-null; older versions use a zero-length animation held at full opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setAlpha(stickyView.getAlpha());
        } else {
            AlphaAnimation anim1 = new AlphaAnimation(0.0f, 1.0f);
            anim1.setDuration(0);
            anim1.setFillAfter(true);
            v.startAnimation(anim1);
        }
    }
    
    /**
     * String.valueOf gives "null" for an untagged view, so contains checks on the result never
     * receive null.
     */
    private String getTagString(View v){
        return String.valueOf(v.getTag());
    }
}
