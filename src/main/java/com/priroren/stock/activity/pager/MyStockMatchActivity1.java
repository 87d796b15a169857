/*
 * Shows a two-tab pager of the user's ongoing and past matches, with a tab strip bound to a
 * ViewPager. The adapter gets each tab's fragment from createFragment, which creates it on first
 * use and caches it in a field. instantiateItem also writes back any fragment the FragmentManager
 * supplies, so the fields point at the live instances. updateViewData forwards network results by
 * request ID to whichever cached fragment owns them.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.MyMatchHistoryFragment;
import com.priroren.stock.fragment.MyMatchOngoingFragment;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class MyStockMatchActivity1 extends SystemBasicSubActivity {
    /**
     * Tab titles in page order. Their count is the page count, and index 0 must stay the ongoing
     * tab and index 1 the history tab to match createFragment and instantiateItem.
     */
    private static final String[] TAB_TITLES = new String[]{"进行中赛事","历史参赛"};
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Set lazily by createFragment or instantiateItem; null until the pager first builds page 0.
     */
    private MyMatchOngoingFragment ongoingFragment; //进行中Fragment
    /**
     * Set lazily like ongoingFragment; null until page 1 is first built, which the pager may delay
     * until the user nears that tab.
     */
    private MyMatchHistoryFragment historyFragment; //历史赛事Fragment

    private PagerSlidingTabStrip tabStrip;

    private String userId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_stock_match1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = initRequest.getUserId();
        quoteTitleName.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // Tabs are stretched to share the strip's width, with a black indicator under the selected
        // one.
        tabStrip.expandParent = true;
        tabStrip.setShouldExpand(true);
        tabStrip.indicatorColor = Color.BLACK;

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The adapter is set on the pager first, so the pager already has its pages and titles
        // when the strip attaches to it.
        tabStrip.setViewPager(viewPager);

    }


    @Override
    protected void refreshData() {
    }

    /**
     * Returns the cached fragment for a tab, creating it on first request; any position other than
     * 0 or 1 yields null. FragmentPagerAdapter reaches this through getItem only when it holds no
     * fragment for that position.
     */
    private Fragment createFragment(int position){
        BaseRecyclerLazyFragment fragment = null;
        switch (position){
            case 0:
                if (ongoingFragment == null)
                    ongoingFragment = new MyMatchOngoingFragment();
                fragment = ongoingFragment;
                break;
            case 1:
                if (historyFragment == null){
                    historyFragment = new MyMatchHistoryFragment();
                }
                fragment = historyFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        // Results 411 and 414 go to the ongoing tab and 412 to the history tab; these calls fail
        // if the matching fragment has not been instantiated by the pager yet.
        switch(requestID){
            case 411:
                ongoingFragment.onRequestMessage(requestID,result);
                break;
            case 412:
                historyFragment.onRequestMessage(requestID,result);
                break;
            case 414:
                ongoingFragment.onRequestMessage(requestID,result);
                break;
        }
    }


    /**
     * Pager adapter over the two tabs; titles and count come from TAB_TITLES and pages from
     * createFragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }



        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        /**
         * FragmentPagerAdapter can return a fragment it finds already in the FragmentManager, for
         * example after the activity is recreated, without calling getItem. Storing the returned
         * instance keeps the activity fields pointing at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Each position is checked against its own fragment type before the cast; other items
            // pass through untouched.
            if (position == 0 && item instanceof MyMatchOngoingFragment) {
                ongoingFragment = (MyMatchOngoingFragment) item;
            } else if (position == 1 && item instanceof MyMatchHistoryFragment) {
                historyFragment = (MyMatchHistoryFragment) item;
            }
            return item;
        }
    }


}
