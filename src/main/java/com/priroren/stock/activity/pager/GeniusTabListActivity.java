/*
 * Shows three ranking tabs in a pager. Each tab is a GeniusTabListFragment built with its list
 * code (3, 9 or 10), created on first use and kept in one field per tab. The starting tab comes
 * from the launch request's index, and the page listener keeps currentTab in step with the pager.
 * refreshData and responses with tag 452 both go to the current tab's fragment. instantiateItem
 * overwrites the fields with whichever fragment the pager really uses.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.GeniusTabListFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class GeniusTabListActivity extends SystemBasicSubActivity {

    /**
     * The order of these titles sets the tab order and the page count of 3.
     */
    private static final String[] tabTitles = new String[]{"稳健牛人", "短线牛人", "最赚钱牛人"};
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View backButton;
    private ImageView guideImage;
    /**
     * Pager position of the visible tab, changed by onPageSelected.
     */
    private int currentTab = 0;
    private GeniusTabListFragment stableFragment;
    private GeniusTabListFragment shortTermFragment;
    private GeniusTabListFragment topEarnerFragment;
    private int tabType;
    private  MyPagerAdapter pagerAdapter;


    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_tab_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // An index from 1 to 3 is used as the tab position as is; anything else, including 0,
        // opens position 0. For example, index 2 opens the third tab.
        int index = initRequest.getIndex();
        if(index>0&&index<=3)
            currentTab = index;
        else
            currentTab = 0;

        backButton.setOnClickListener(clickListener);
        guideImage.setOnClickListener(clickListener);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // A 4 dp gap between pages, converted to pixels.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PageChangeListener());

        // With three pages, a limit of 3 keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentTab, true);
        setTabType(currentTab);

    }

    /**
     * Maps a tab position to the same list code its fragment is built with. Values outside 0 to 2
     * leave tabType unchanged.
     */
    private void setTabType(int tab) {
        switch (tab) {
            case 0:
                tabType = 3;
                break;
            case 1:
                tabType = 9;
                break;
            case 2:
                tabType = 10;
                break;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.go_back);
        guideImage = (ImageView) findViewById(R.id.guide_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void updateViewData(int tag, String content) {
        super.updateViewData(tag, content);
        // The response goes to the fragment of whatever tab is current when it arrives. The
        // fragment is created with the matching code if needed, and any exception is printed
        // rather than thrown.
        if (tag == 452) {
            try {
                switch (currentTab) {
                    case 0:
                        if (stableFragment == null) {
                            stableFragment = new GeniusTabListFragment(3);
                        }
                        stableFragment.handleRankingResponse(tag, content);
                        break;
                    case 1:
                        if (shortTermFragment == null) {
                            shortTermFragment = new GeniusTabListFragment(9);
                        }
                        shortTermFragment.handleRankingResponse(tag, content);
                        break;
                    case 2:
                        if (topEarnerFragment == null) {
                            topEarnerFragment = new GeniusTabListFragment(10);
                        }
                        topEarnerFragment.handleRankingResponse(tag, content);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.go_back) {
                finish();
            } else if (id == R.id.guide_iv) {
                guideImage.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Returns the cached fragment for positions 0 to 2, creating it on first call, and null for
     * any other index.
     */
    private Fragment getTabFragment(int index) {
        switch (index) {
            case 0:
                if (stableFragment == null) {
                    stableFragment = new GeniusTabListFragment(3);
                }
                return stableFragment;
            case 1:
                if (shortTermFragment == null) {
                    shortTermFragment = new GeniusTabListFragment(9);
                }
                return shortTermFragment;
            case 2:
                if (topEarnerFragment == null) {
                    topEarnerFragment = new GeniusTabListFragment(10);
                }
                return topEarnerFragment;
        }
        return null;
    }

    @Override
    protected void refreshData() {
        // Only the current tab's fragment is asked to reload; if that fragment does not exist yet,
        // nothing is sent.
        if (stableFragment != null && currentTab == 0) {
            stableFragment.requestRanking();
        } else if (shortTermFragment != null && currentTab == 1) {
            shortTermFragment.requestRanking();
        } else if (topEarnerFragment != null && currentTab == 2) {
            topEarnerFragment.requestRanking();
        }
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
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment for
            // the position yet.
            return getTabFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the system restored when it built the screen again is the one shown, so
            // it takes the field's place.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    stableFragment = (GeniusTabListFragment) item;
                    break;
                case 1:
                    shortTermFragment = (GeniusTabListFragment) item;
                    break;
                case 2:
                    topEarnerFragment = (GeniusTabListFragment) item;
                    break;
            }
            return item;
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The tab strip forwards page changes here, which keeps currentTab, the routing key
            // for refreshes and responses, matched to the visible page.
            currentTab = position;
        }
    }
}
