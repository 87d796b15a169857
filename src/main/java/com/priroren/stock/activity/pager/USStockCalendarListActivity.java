/*
 * Hosts the US new-stock calendar, titled 新股日历. It has two fixed tabs, upcoming listings and
 * already listed, backed by a pager of two fragments. setupViewPager must run before
 * setupTabLayout, because the tab layout reads its tabs from the pager's adapter. The activity
 * sends no requests of its own, and its refresh and response hooks only defer to the base class.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.USIPOStockListFragment;
import com.priroren.stock.fragment.UsNewStockListFragment;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.NoTransViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股日历
 */
public class USStockCalendarListActivity extends SystemBasicSubActivity {

    private NoTransViewPager viewPager;
    /**
     * Titles are index-aligned with the fragments list: 0 is UsNewStockListFragment and 1 is
     * USIPOStockListFragment. The two lists must keep the same length and order.
     */
    private String[] tabTitles = new String[]{"新股预告","已上市"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_usstock_calendar_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    private void initUi() {
        titleNameView.setText("新股日历");
        setupViewPager();
        setupTabLayout();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestCode, String content) {
        super.updateViewData(requestCode, content);

    }

    private void setupTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        ViewUtils.fitTabsToScreen(tabLayout, 2, 56);
    }

    private void setupViewPager() {
        // Clearing first keeps exactly two fragments even if setup runs again.
        fragments.clear();
        fragments.add(UsNewStockListFragment.newInstance());
        fragments.add(USIPOStockListFragment.newInstance());
        viewPager = (NoTransViewPager) findViewById(R.id.vp_us_calendar);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Serves the prebuilt fragment list. The page count comes from the list size and each title
     * from tabTitles at the same index.
     */
    private class CalendarPagerAdapter extends FragmentPagerAdapter {

        CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
