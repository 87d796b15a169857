/*
 * Draws one vertical line per sample. Each line runs from that sample's height for the chosen
 * value row down to its start Y, with the canvas shifted by the top padding. Without exact measure
 * specs the view is 45 px wide plus padding, and barHeight minus lineWidth tall plus padding.
 * Attaching the view posts the update task on a main-looper handler after 600 ms, and detaching
 * removes it.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 频率图形控件
 */
public class FrequencyView extends View {
    /**
     * 数据行
     */
    private int valueIndex;
    /**
     * 缓存画笔
     */
    private Paint linePaint;
    /**
     * Together with lineWidth, this sets the default content height in measureSize.
     */
    private int barHeight;
    private float lineWidth;
    private List<Sample> items = new ArrayList<>();
    /**
     * 用于界面刷新线程
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateTask;

    public FrequencyView(Context context) {
        super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is measured separately, and only the horizontal one takes the fixed 45 px.
        int width = measureSize(true, widthMeasureSpec);
        int height = measureSize(false, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    private int measureSize(boolean horizontal, int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int dim = MeasureSpec.getSize(measureSpec);
        switch (mode) {
        case MeasureSpec.EXACTLY:
            return dim;
        // Test Spec.AT_MOST and Spec.UNSPECIFIED to get default size
        case MeasureSpec.AT_MOST:
        case MeasureSpec.UNSPECIFIED:
            if (horizontal) {
                // For example, 10 px padding on each side gives 65 px.
                size = getPaddingLeft() + getPaddingRight() + 45;
            }
            else
            {
                // lineWidth is truncated to an int before it is subtracted.
                size = getPaddingTop() + getPaddingBottom() + (barHeight - (int) lineWidth);
            }
            if (mode == MeasureSpec.AT_MOST) {
                // AT_MOST caps the default size at the parent's limit, for example min(65, 50) =
                // 50.
                size = Math.min(size, dim);
                return size;
            }
            // UNSPECIFIED uses the default size
            return size;
        default:
            return size;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin below the top padding so sample coordinates are measured from the
        // content area.
        canvas.translate(0, getPaddingTop());
        // items starts empty, so nothing is drawn until samples are added.
        for (int i = 0; i < items.size(); i++) {
            Sample item = items.get(i);
            // valueIndex picks which entry of each sample's heights is drawn; it must be within
            // every sample's array.
            canvas.drawLine(item.positionX, item.heights[valueIndex], item.positionX, item.startY, linePaint);
        }
    }
    
    /**
     * One bar: its x position, its base y and one height per value row.
     */
    private final class Sample {
        public float positionX;
        public float startY;
        public float[] heights;
    }
    
    public void startAnimation(int delayMilis) {
        // Removing first leaves at most one pending post, however often this is called.
        stopAnimation();
        // handler is created with the view; updateTask is never created here.
        handler.postDelayed(updateTask, delayMilis);
    }
    
    public void stopAnimation() {
        handler.removeCallbacks(updateTask);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts 600 ms after the view is attached.
        startAnimation(600);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Prevents a post from running after the view has left the window.
        stopAnimation();
    }
}
