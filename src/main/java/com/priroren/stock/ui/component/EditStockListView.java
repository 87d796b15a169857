/*
 * A ListView whose rows can be reordered by dragging while a drop listener is set. On ACTION_DOWN,
 * onInterceptTouchEvent checks whether the touch lands near a row's visible positionBtn; if so it
 * copies the row into a bitmap, and startDrag shows it in a floating WindowManager window. A
 * non-null dragView then switches onTouchEvent into drag mode: moveDrag makes the image follow the
 * finger and scrolls the list near its edges, and hoverPosition tracks the row under the finger.
 * On up or cancel, stopDrag removes the window and recycles the bitmap, and onDrop(sourcePosition,
 * hoverPosition) is reported. The list does not reorder itself; only the listener is told.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.priroren.stock.R;

/**
 * 可编辑的自选股列表
 */
public class EditStockListView extends ListView {

    // 图片移动
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * At 0, the scroll zones computed below are just the list's outer thirds, unless the touch is
     * already inside one of them.
     */
    private int dragPadding = 0;
    private int dragBackgroundColor;

    // 图片引用
    private Bitmap dragBitmap;
    private ImageView dragView;

    // 首位位置
    private int sourcePosition;
    // 移动目的位置
    private int hoverPosition;
    private Rect dragBounds = new Rect();

    private OnDropListener dropListener;

    // 初始触摸位置相对于Item的Y值
    private int itemOffsetY;
    private int screenOffsetY;
    private int itemHalfHeight;

    // 自动滚动的上下边界
    private int topScrollZone;
    private int bottomScrollZone;
    private int listHeight;

    protected EditStockListView(){
        super(null);
    }

    public EditStockListView(Context context) {
        super(context);
    }

    public EditStockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while both a listener and a drag image exist; otherwise events
        // get normal ListView handling.
        final ImageView ivDrag = dragView;
        final OnDropListener l = dropListener;

        if(l != null && ivDrag != null){
            boolean r = true;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 本次周期移动
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    // 获取遮罩图中心触摸
                    int heightCont = ivDrag.getHeight() / 2;
                    // y is kept at least half the image height, for both the image position and
                    // the row lookup. For example, with an image 80 high, a touch at y 10 is
                    // treated as 40.
                    if (y < heightCont) {
                        y = heightCont;
                    }

                    // 图片移动
                    moveDrag(x, y);

                    // 获取触摸所在item的位置编号
                    int pos = pointToPosition(x, y);
                    // pointToPosition returns -1 between rows or outside the list; in that case
                    // the last valid hoverPosition is kept.
                    if (pos >= 0) {
                        if (ev.getAction() == MotionEvent.ACTION_DOWN || pos != hoverPosition) {
                            hoverPosition = pos;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // 每次透明图片指向
                    Rect r2 = dragBounds;
                    ivDrag.getDrawingRect(r2);

                    //每次抬起手指
                    stopDrag();

                    if (l != null) { //监听器
                        // The drop is reported only for a position from 0 to getCount()-1; from
                        // and to are equal when the row ends where it started.
                        if (hoverPosition >= 0 && hoverPosition < getCount()) { //判断新位置有效
                            l.onDrop(sourcePosition, hoverPosition);
                        }
                    }
                    break;
            }
            // While dragging, every event is consumed, so the list does not scroll or click
            // underneath.
            return r;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //判断dropListener增加编辑效果
        if (this.dropListener != null) {
            int x;
            int y;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) ev.getX();
                    y = (int) ev.getY();
                    // 获取触摸View编号
                    int pos = pointToPosition(x, y);
                    if (pos != AdapterView.INVALID_POSITION) {
                        // getChildAt counts only visible children, so the adapter position is
                        // converted by subtracting the first visible position.
                        ViewGroup viewGroup = (ViewGroup) getChildAt(pos - getFirstVisiblePosition());
                        // These offsets turn a list-relative y into a screen y for the floating
                        // window. For example, a row top of 100, a touch at y 130 and rawY 530
                        // give itemOffsetY 30 and screenOffsetY 400, so the window is placed at
                        // 130-30+400 = 500, the row's top on screen.
                        itemOffsetY = y - viewGroup.getTop();// 获取触摸的y值与item顶部的距离。图像移动的时候用到
                        screenOffsetY = ((int) ev.getRawY()) - y; //获取ListView距离顶部画面的高度
                        // 只有移动view的可见状态
                        View view = viewGroup.findViewById(R.id.positionBtn);// 获取最右侧的图标为了可移动
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            //无论如何点击和长按都会得到DOWN
                            //shadow图像是通过列表item的图像转换为bitmap建立的

                            final Rect r = dragBounds;//显示view在窗体的坐标：widget
                            r.left = view.getLeft();
                            r.right = view.getRight();
                            r.top = view.getTop();
                            r.bottom = view.getBottom();//拖动图标区域的上下左右

                            // The hit area runs from 20 px left of the button to 150 px right of
                            // it. For a button spanning 600 to 660, x from 581 to 809 starts a
                            // drag.
                            if ((r.left - 20) < x && x < (r.right + 150)) {
                                // The drawing cache is on only long enough to copy it into a new
                                // bitmap; that copy belongs to the drag and is recycled in
                                // stopDrag.
                                viewGroup.setDrawingCacheEnabled(true);//允许绘制图形缓存
                                Bitmap bitmapDrag = Bitmap.createBitmap(viewGroup.getDrawingCache());//当前绘图缓存
                                viewGroup.setDrawingCacheEnabled(false);//不允许绘制图形缓存
                                startDrag(bitmapDrag, y);//取得图像
                                hoverPosition = pos;//获取操作项 开始位置

                                sourcePosition = hoverPosition;//图像位置；开始位置
                                // Scroll zones: for example, with listHeight 900 and a touch at
                                // 400, the top zone is min(400, 300) = 300 and the bottom zone is
                                // max(400, 600) = 600.
                                listHeight = getHeight();
                                // 向上自动滚动的边界
                                topScrollZone = Math.min(y - dragPadding, listHeight / 3);
                                // 向下自动滚动的边界
                                bottomScrollZone = Math.max(y + dragPadding, listHeight * 2 / 3);
                                itemHalfHeight = viewGroup.getHeight() / 2;//每个item的总高度的一半
                                // The DOWN event is not intercepted; dragView, now non-null, is
                                // what puts onTouchEvent into drag mode.
                                return false;
                            } else {
                                // A DOWN outside the hit area clears the reference, so
                                // onTouchEvent goes back to normal list handling.
                                dragView = null;
                            }
                        }
                    }
                    break;
            }
        }


        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 开始拖动
     */
    private void startDrag(Bitmap bm, int y) {

        // Any earlier floating image is removed and its bitmap recycled first, so only one drag
        // image exists at a time.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - itemOffsetY + screenOffsetY;

        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable and not touchable, so touches still reach the list below it;
        // FLAG_LAYOUT_IN_SCREEN makes y a screen coordinate, matching the rawY-based offset.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView v = new ImageView(getContext());
        v.setBackgroundColor(dragBackgroundColor);
        v.setImageBitmap(bm);
        dragBitmap = bm;

        windowManager = (WindowManager)getContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE);//"window"
        windowManager.addView(v, windowParams);

        dragView = v;

    }

    /**
     * 停止拖动
     */
    public void stopDrag() {
        if (dragView != null) {
            WindowManager manager = (WindowManager)getContext()
                    .getSystemService(android.content.Context.WINDOW_SERVICE);
            // The view is removed and its drawable cleared before the bitmap is recycled, so
            // nothing draws a recycled bitmap.
            manager.removeView(dragView);//从窗口移除
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * 拖动过程
     *
     * @param x 触摸区域的x值
     * @param y 触摸区域的y值
     */
    private void moveDrag(int x, int y) {

        // 完全不透明
        windowParams.alpha = 1.0f;
        windowParams.y = y - itemOffsetY + screenOffsetY;
        windowManager.updateViewLayout(dragView, windowParams);

        // The row is looked up at x 0 for the adjusted y; if none is found, position 0 is used.
        int position = pointToPosition(0, y);
        if (position == INVALID_POSITION) {
            position = 0;
        }

        int movePadding = 0;
        // Above the top zone the row moves 12 px down per move event, and below the bottom zone 12
        // px up, which scrolls the list toward the edge the finger is near.
        if (y < topScrollZone) {
            movePadding = 12;
        } else if (y > bottomScrollZone) {
            movePadding = -12;
        }

        if (movePadding != 0) {
            // If the chosen row is not visible, getChildAt returns null and no scrolling happens.
            View view = getChildAt(position - getFirstVisiblePosition());
            if (view != null) {
                int top = view.getTop() + movePadding;
                setSelectionFromTop(position, top);
            }
        }
    }

    // 设置监听
    public void setDropListener(OnDropListener l){
        dropListener = l;
    }

    // 拖动回调
    public interface OnDropListener {
        /**
         * from and to are adapter positions.
         */
        void onDrop(int from, int to);
    }
}
