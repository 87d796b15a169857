/*
 * Hosts two tabs, the user's red packets and the events list, in a ViewPager tied to a sliding tab
 * strip. It forwards network replies to the fragment that handles each request id. createFragment
 * creates each fragment lazily and caches it. instantiateItem overwrites the cache with whatever
 * FragmentPagerAdapter returns, which may be a fragment restored by the fragment manager, so the
 * cached fields point at the attached instances. Launch type 2 also requests the winner list.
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
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.fragment.RedPacketsEventFragment;
import com.priroren.stock.fragment.RedPacketsFragment;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class RedPacketsActivity1 extends SystemBasicSubActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * The tab count and order come from this array. Index 0 is the packets tab and index 1 the
     * events tab, matching the cases in createFragment.
     */
    private static final String[] tabTitles = new String[]{"我的红包","精彩活动"};
    private MyPagerAdapter pagerAdapter;
    private RedPacketsFragment redPacketsFragment;
    private RedPacketsEventFragment eventFragment;
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_red_packets1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quoteTitleName.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        // Tab text uses the strip's custom color fields, set here to black, and the tabs expand to
        // fill the width.
        tabStrip.customTextColorEnabled = true;
        tabStrip.setShouldExpand(true);
        tabStrip.customTextColor = Color.BLACK;
        viewPager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager already has its adapter when the strip is attached, so the strip can read the
        // titles and count from it.
        tabStrip.setViewPager(viewPager);

        // initRequest is null-checked before use. Only type 2 triggers the winner list request.
        if(initRequest!=null&&initRequest.getType()==2){
            ActivityNavigator.requestWinnerList(initRequest.getNewsId(),initRequest.getBsType());
        }
    }

    /**
     * Switches tabs with a smooth scroll.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Returns the cached fragment for the position, creating it on first use. A position other
     * than 0 or 1 returns null.
     */
    private Fragment createFragment(final int position) {
        BaseRecyclerLazyFragment fragment = null;
        switch (position) {
            case 0:
                if(this.redPacketsFragment==null){
                    this.redPacketsFragment = new RedPacketsFragment();
                }
                fragment = this.redPacketsFragment;
                break;
            case 1:
                if(this.eventFragment==null){
                    this.eventFragment = new RedPacketsEventFragment();
                }
                fragment = eventFragment;
                break;
        }
        return fragment;
    }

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
        public Fragment getItem(final int position) {

            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, super returns the fragment the manager restored rather than
            // calling getItem. Caching it here keeps updateViewData sending replies to the
            // attached instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof RedPacketsFragment) {
                redPacketsFragment = (RedPacketsFragment) item;
            } else if (item instanceof RedPacketsEventFragment) {
                eventFragment = (RedPacketsEventFragment) item;
            }
            return item;
        }
    }

    @Override
    protected void updateViewData(int requestID, String response) {
        super.updateViewData(requestID, response);
        // 361 goes to the events tab, and 344 and 348 go to the packets tab. Each branch needs its
        // fragment to have been created or restored by the pager first.
        if(requestID==361){
            this.eventFragment.onRequestMessage(requestID,response);
        }
        else if(requestID==344){
            this.redPacketsFragment.onRequestMessage(requestID,response);
        }
        else if(requestID==348){
            this.redPacketsFragment.onRequestMessage(requestID,response);
        }
    }
}
