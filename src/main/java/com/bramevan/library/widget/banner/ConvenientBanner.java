/*
 * Pages a ViewPager through a list of items, each page built by a fresh holder and filled from
 * item position % size. With looping on, the adapter reports 2 * LOOP_PAGES copies of the list and
 * the pager is moved to the middle copy, so the user can swipe either way for a long time. A row
 * of dots at the bottom centre marks the item shown, using the same modulo to map pager positions
 * back to items. Changes to items, looping or dots all rebuild the dots.
 */
package com.bramevan.library.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by holders over a list of items, with one indicator dot per page. When
 * looping is on, paging past the last page shows the first one again.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** Pages offered either side of the middle while looping. */
    private static final int LOOP_PAGES = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Set by setPages; a new holder is created from it for every page the pager instantiates.
     */
    private HolderCreator<T> creator;
    private List<T> items = new ArrayList<>();
    private int[] indicatorIds;
    /**
     * Off by default; setCanLoop turns it on and re-centres the pager.
     */
    private boolean canLoop;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(HolderCreator<T> creator, List<T> items) {
        this.creator = creator;
        this.items = items;
        // setPages does not move to the middle page; notifyDataSetChanged or setCanLoop does.
        viewPager.setAdapter(new BannerAdapter());
        rebuildIndicators();
        return this;
    }

    /**
     * @param ids the dot drawable for pages not shown, then the one for the page shown
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        this.indicatorIds = ids;
        rebuildIndicators();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        notifyDataSetChanged();
        return this;
    }

    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (canLoop && !items.isEmpty()) {
                // Moves to the start of the middle copy: with 3 items the count is 6000 and the
                // pager goes to 3000, which shows item 0 (3000 % 3), with 3000 pages before it.
                viewPager.setCurrentItem(LOOP_PAGES * items.size(), false);
            }
        }
        rebuildIndicators();
    }

    private void rebuildIndicators() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        // Dots appear only once both the dot drawables and the items are set, so setPages and
        // setPageIndicator may come in either order.
        if (indicatorIds == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // 4dp of padding on every side spaces the dots apart.
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            dot.setPadding(gap, gap, gap, gap);
            indicatorLayout.addView(dot);
            indicators.add(dot);
        }
        // Marks the dot of the current page straight away, as no page change may follow.
        selectIndicator(viewPager.getCurrentItem());
    }

    private void selectIndicator(int position) {
        if (indicators.isEmpty() || indicatorIds == null) {
            return;
        }
        // Maps a looping position back to an item: position 3001 with 3 dots selects dot 1.
        int selected = position % indicators.size();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (items == null || items.isEmpty()) {
                return 0;
            }
            // With looping on, 2 * LOOP_PAGES copies of the list: 3 items give 6000 pages.
            return canLoop ? items.size() * LOOP_PAGES * 2 : items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and rebuild every page on notifyDataSetChanged, so changed
            // items are shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same modulo as the dots, so page and dot always show the same item.
            int index = position % items.size();
            // No holder is reused; each instantiated page gets its own holder and view.
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), index, items.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its view, as instantiateItem returns it and destroyItem
            // removes it.
            return view == object;
        }
    }

    /**
     * Builds one page and fills it from its item.
     */
    public interface Holder<T> {
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }

    public interface HolderCreator<T> {
        Holder<T> createHolder();
    }
}
