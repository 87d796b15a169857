/*
 * Shows two tabs in a ViewPager, with a MyWatchFragment on page 0 and a MyTextCoursesFragment on
 * page 1, above a tab strip whose indicator color survives recreation. onCreate binds the views,
 * wires the adapter and the strip, then opens dialog 0. Replies come back through updateViewData,
 * which closes that dialog and sends each reply by request code to the page fragment that owns it,
 * but only while that fragment is attached. The adapter's instantiateItem writes the fragment it
 * gets from the FragmentManager back into the fields, so routing reaches fragments that were
 * restored after recreation.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

@Deprecated
public class MyLiveActivity extends SystemBasicSubActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * The array length sets the page count, and its two indexes must match the positions that
     * getFragment and instantiateItem handle.
     */
    private final String[] tabTitles = {"视频直播", "图文直播"};
    private MyPagerAdapter pagerAdapter;
    /**
     * Filled either lazily by getFragment or by instantiateItem, which replaces it with the
     * instance that is actually attached.
     */
    private MyWatchFragment watchFragment;
    private MyTextCoursesFragment textCoursesFragment;

    /**
     * ARGB default for the tab indicator, replaced on restore by the value saved in
     * onSaveInstanceState.
     */
    private int indicatorColor = 0xFFEF3C3C;

    private int backgroundColor = 0xFFFFFFFF;

    @Override
    protected void setLayout() {
        setContentView(R.layout.tab_page_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        setupViews();
        // Dialog 0 stays open until the first reply reaches updateViewData, whatever its request
        // code.
        showDialog(0);
    }

    @Override
    protected void refreshData() {

    }

    private void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void setupViews() {
        this.titleNameView.setText("我的直播");
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        getFragment(0);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.refreshTabs();

        applyIndicatorColor(indicatorColor);
    }

    @Override
    protected void updateViewData(int reqCode, String resp) {
        closeDialog(0);
        // 393: watched lives, 394: text courses
        if (reqCode == 393) {
            // A reply that arrives while the target page is not attached is dropped instead of
            // reaching a fragment without views.
            if (watchFragment != null && watchFragment.isAdded()) {
                watchFragment.handleWatchResponse(reqCode, resp);
            }
        } else if (reqCode == 394) {
            if (textCoursesFragment != null && textCoursesFragment.isAdded()) {
                textCoursesFragment.handleTextCourseResponse(reqCode, resp);
            }
        }
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        // Keeping the field in step means onSaveInstanceState always stores the color that was
        // last applied.
        indicatorColor = color;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", indicatorColor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key is written on every call to onSaveInstanceState above, so the restored color is
        // the one in use before recreation.
        indicatorColor = savedInstanceState.getInt("currentColor");
        applyIndicatorColor(indicatorColor);
    }

    /**
     * Returns the cached fragment for a position and creates it on first use; any position other
     * than 0 or 1 gives null.
     */
    private Fragment getFragment(int position) {
        SystemBasicListFragment fragment = null;
        if (position == 0) {
            if (watchFragment == null) {
                watchFragment = new MyWatchFragment();
            }
            fragment = watchFragment;
        } else if (position == 1) {
            if (textCoursesFragment == null) {
                textCoursesFragment = new MyTextCoursesFragment();
            }
            fragment = textCoursesFragment;
        }
        return fragment;
    }

    /**
     * Declared as an inner class so that it can read tabTitles and call getFragment on the
     * enclosing activity.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment
            // tagged for this position yet.
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, super returns the fragment that the FragmentManager restored, not
            // the one getItem would create, so the fields are overwritten with it.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                watchFragment = (MyWatchFragment) item;
            } else if (position == 1) {
                textCoursesFragment = (MyTextCoursesFragment) item;
            }
            return item;
        }

    }
}
