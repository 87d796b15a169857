/*
 * Shows ads as ViewPager pages, with a row of pointer dots over the bottom edge. setData resets
 * the view, stores the ads and the listener, installs a fresh adapter and rebuilds the dots. The
 * adapter makes an ImageView per page on demand and hands it to the listener to fill. Swipes and
 * automatic turns both pass through the pager's page-change listener, which repaints the dots and
 * forwards the position. Auto play is one main-thread Runnable that reposts itself; reset, turning
 * auto play off and detaching from the window cancel it.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priroren.stock.data.entity.ADLinkData;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image page per ad, with a row of pointer dots for the current page. With
 * auto play on it turns to the next page every few seconds, from the last back to the first.
 * The listener loads each image and is told of clicks.
 */
public class CarouselView extends FrameLayout {

    /**
     * displayImage fills a page's image view when the pager creates it; onItemClick gets the
     * tapped page's position.
     */
    public interface CarouselListener {
        void displayImage(ADLinkData data, CarouselHolder holder, ImageView imageView);

        void onItemClick(int position, View view);
    }

    /**
     * Told the position of each page that becomes current, plus page 0 once after setData when
     * there is at least one ad.
     */
    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    /** One page: its position and image view. */
    public static class CarouselHolder {
        public final int position;
        public final ImageView imageView;

        CarouselHolder(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout pointerLayout;
    private final List<ADLinkData> items = new ArrayList<>();
    private CarouselListener listener;
    private OnPageSelectListener pageSelectListener;
    private boolean autoPlay = false;
    /**
     * Drawable resource ids for the current dot and the other dots; 0 means none, and
     * updatePointers then paints plain white squares instead.
     */
    private int highLightPointer = 0;
    private int lowLightPointer = 0;
    /**
     * Bound to the main looper, so page turns always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // The modulo wraps the last page to the first: with 3 ads, page 2 goes to (2 + 1)
                // % 3 = 0. With a single ad nothing turns, but the runnable keeps reposting while
                // auto play is on.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            scheduleNext();
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pointerLayout = new LinearLayout(context);
        pointerLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        pointerLayout.setPadding(padding, padding, padding, padding);
        // Added after the pager, so the dots are drawn over the images.
        addView(pointerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        pointerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePointers(position);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelected(position);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Without an exact height the banner is two fifths as high as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // An inexact height becomes width * 2 / 5 px, e.g. 432 px for a 1080 px wide banner.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 2 / 5, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<ADLinkData> data, CarouselListener listener) {
        // Clearing first means the new list replaces the old one instead of adding to it; null
        // data leaves the carousel empty.
        reset();
        // Set before the new adapter exists, so each page that adapter creates gets this listener.
        this.listener = listener;
        if (data != null) {
            items.addAll(data);
        }
        viewPager.setAdapter(new CarouselAdapter());
        buildPointers();
        // Marks the first dot current, since a fresh adapter starts at page 0.
        updatePointers(0);
        // The first page is shown selected: its listener sets that page's title and tag.
        if (pageSelectListener != null && !items.isEmpty()) {
            pageSelectListener.onPageSelected(0);
        }
        if (autoPlay) {
            scheduleNext();
        }
    }

    public void setIsCarouseAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            if (!items.isEmpty()) {
                scheduleNext();
            }
        } else {
            stopAutoPlay();
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }

    private void scheduleNext() {
        // Removing any pending post first keeps at most one page turn queued, however often this
        // is called.
        handler.removeCallbacks(nextPage);
        // Checking the flag here also stops a runnable that is mid-run when auto play is switched
        // off from posting itself again.
        if (autoPlay) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    /** Stops auto play and removes all pages. */
    public void reset() {
        stopAutoPlay();
        items.clear();
        viewPager.setAdapter(null);
        pointerLayout.removeAllViews();
    }

    public void setPageSelecetListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    /** Drawable of the dot of the current page. */
    public void setHighLightPointer(int drawableRes) {
        highLightPointer = drawableRes;
        updatePointers(viewPager.getCurrentItem());
    }

    /** Drawable of the other dots. */
    public void setLowLightPointer(int drawableRes) {
        lowLightPointer = drawableRes;
        updatePointers(viewPager.getCurrentItem());
    }

    public void setPointerGravity(int gravity) {
        pointerLayout.setGravity(gravity);
    }

    /** Padding around the dots, in dp. */
    public void setPointerPadding(int left, int top, int right, int bottom) {
        pointerLayout.setPadding(dp(left), dp(top), dp(right), dp(bottom));
    }

    private void buildPointers() {
        pointerLayout.removeAllViews();
        // One ad or none gets no dots, so updatePointers then has nothing to paint.
        if (items.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Dots are 6 dp square with 3 dp on each side, so neighbouring dots sit 6 dp apart.
            lp.leftMargin = lp.rightMargin = size / 2;
            pointerLayout.addView(dot, lp);
        }
    }

    private void updatePointers(int current) {
        for (int i = 0; i < pointerLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) pointerLayout.getChildAt(i);
            int res = i == current ? highLightPointer : lowLightPointer;
            if (res != 0) {
                dot.setImageResource(res);
                dot.setBackgroundColor(0);
            } else {
                dot.setImageDrawable(null);
                // 0x80ffffff is white at about half opacity, so without drawables the current dot
                // is solid white and the others are faded.
                dot.setBackgroundColor(i == current ? 0xffffffff : 0x80ffffff);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the auto play that onDetachedFromWindow cancelled, if it is still on and there
        // are pages.
        if (autoPlay && !items.isEmpty()) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(items.get(position), new CarouselHolder(position, imageView), imageView);
            }
            // position is captured per page, so a tap always reports the page that was tapped.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
