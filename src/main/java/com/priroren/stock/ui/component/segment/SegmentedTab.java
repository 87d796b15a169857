/*
 * A fixed-mode, fill-gravity TabLayout whose tabs are custom segment views. The first tab is a
 * left segment, the last a right segment and the rest are centre segments, all styled from XML
 * attributes read once at construction. setup rebuilds the tabs from a title list and records each
 * segment by position, so dots can be shown per tab. When linked to a ViewPager, selecting a page
 * hides that tab's dot and notifies the badge-clean listener.
 */
package com.priroren.stock.ui.component.segment;

import com.priroren.stock.tool.ViewUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;

import java.lang.reflect.Field;
import java.util.List;

public class SegmentedTab extends TabLayout {

    /**
     * Fill colours for selected and unselected segment states.
     */
    private int selectedColor, unselectedColor;
    private ColorStateList titleColor;
    /**
     * Without attributes, or when the size attribute is absent, this default of 12 is used as
     * pixels.
     */
    private int titleSize = 12;
    private boolean roundedCorners = false;
    /**
     * Segments keyed by tab position; createTabView fills it, and showDot and selectTab read it.
     */
    private SparseArray<SegmentItem> tabItems;
    private int dotColor, dotSelectedColor;
    private Typeface typeface;
    private OnBadgeCleanListener badgeCleanListener;

    public SegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }


    public SegmentedTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        tabItems = new SparseArray<>();
        // A transparent indicator means selection only shows through each segment's background.
        setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        setTabMode(TabLayout.MODE_FIXED);
        setTabGravity(TabLayout.GRAVITY_FILL);
        if (attrs != null) {
            // Attributes are read by raw index into the SegmentedTab styleable, so each index must
            // match that attribute's position in its declaration.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedTab);
            selectedColor = ta.getColor(3,
                    ContextCompat.getColor(getContext(), R.color.colorAccent));
            unselectedColor = ta.getColor(4,
                    ContextCompat.getColor(getContext(), android.R.color.white));

            if (ta.hasValue(5))
                titleColor = ta.getColorStateList(5);
            else
                titleColor = ContextCompat.getColorStateList(getContext(), R.color.segment_control_title);
            titleSize = ta.getDimensionPixelSize(7, titleSize);
            roundedCorners = ta.getBoolean(2, false);
            // Both dot colours default to selectedColor; SegmentItem uses them as the stroke
            // colours of active and default states.
            dotColor = ta.getColor(0, selectedColor);
            dotSelectedColor=ta.getColor(1, selectedColor);
            String typeface = ta.getString(6);

            // A typeface name is resolved through TypefaceCache from the app's assets; without
            // one, segments keep their layout's typeface.
            if (typeface != null){
                this.typeface = TypefaceCache.getInstance()
                    .getTypeface(typeface, getContext().getAssets());
            }

            ta.recycle();
        }

        // Sets TabLayout's private start and end tab padding to zero by reflection. If a field is
        // not found or not accessible, the stack trace is printed and that padding is left
        // unchanged.
        setPaddingField("mTabPaddingStart");
        setPaddingField("mTabPaddingEnd");
    }

    public void setup(List<String> titles) {
        // At least a left and a right segment are needed, so zero or one title throws.
        if (titles.size() <= 1)
            throw new IllegalArgumentException("You need at least two tabs");

        //Remove all tabs first
        if (getTabCount() > 0)
            removeAllTabs();

        // Tabs are first added with plain text, then each gets its styled custom view in a second
        // pass.
        for (int i = 0; i < titles.size(); i++)
            addTab(newTab().setText(titles.get(i)));


        for (int i = 0; i < getTabCount(); i++) {
            TabLayout.Tab tab = getTabAt(i);
            if (tab != null)
                tab.setCustomView(createTabView(i, titles));
        }

        // Assumes the parent gives this view RelativeLayout params; any other params type throws
        // ClassCastException here. Sets 20 dp side margins and keeps the top and bottom margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.setMargins(ViewUtils.dpToPx(getContext(), 20), params.topMargin,
                ViewUtils.dpToPx(getContext(), 20), params.bottomMargin);
    }

    private View createTabView(int position, List<String> titles) {
        SegmentItem tabItem = null;
        // Position 0 starts in the selected state so the first segment shows its selected
        // background.
        if (position == 0) {
            tabItem = new LeftTab(getContext(), R.layout.left_tab, roundedCorners);
            tabItem.setSelected(true);
        } else if (position == titles.size()-1) {
            tabItem = new RightTab(getContext(), R.layout.right_tab, roundedCorners);
        } else {
            // CenterTab receives titles.size() - 1 as its count, which its right-inset check
            // relies on.
            tabItem = new CenterTab(getContext(), R.layout.center_tab, position, titles.size() - 1);
        }

        tabItem.applyBackground(selectedColor, unselectedColor, dotColor, dotSelectedColor);
        tabItem.setTitle(titles.get(position));
        tabItem.setTitleSize(titleSize);
        tabItem.setTitleColor(titleColor);
        tabItem.applyLayoutParams();

        if (typeface != null)
            tabItem.setTypeface(typeface);

        tabItems.put(position, tabItem);
        return tabItem.getView();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null)
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // This calls the class's own selectTab(int), which only clears the dot and
                    // notifies the listener; it does not change which tab is selected.
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
    }

    /**
     * Positions without a segment are ignored.
     */
    public void showDot(int tabPosition) {
        SegmentItem tabItem = tabItems.get(tabPosition);
        if (tabItem != null)
            tabItem.showDot();
    }

    /**
     * Hides the dot and notifies the listener only when a segment exists at that position. The
     * listener is notified even if the dot was already hidden.
     */
    public void selectTab(int tabPosition) {
        SegmentItem tabItem = tabItems.get(tabPosition);
        if (tabItem != null) {
            tabItem.hideDot();
            if (badgeCleanListener != null)
                badgeCleanListener.onCleanBadge(tabPosition);
        }
    }

    private void setPaddingField(String fieldName) {
        try {
            Field mTabPaddingStart = TabLayout.class.getDeclaredField(fieldName);
            mTabPaddingStart.setAccessible(true);
            mTabPaddingStart.setInt(this, ViewUtils.dpToPx(getContext(), 0));
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setCleanBadgeViewListener(OnBadgeCleanListener listener) {
        this.badgeCleanListener=listener;
    }


    /**
     * Told the tab position each time selectTab finds a segment there.
     */
    public interface OnBadgeCleanListener {
        void onCleanBadge(int position);
    }
}
