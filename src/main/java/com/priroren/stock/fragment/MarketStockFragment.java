package com.priroren.stock.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.fragment.basic.BaseFragment;

/**
 * The market half of the quote tab: one page per market (HK, US, Shanghai/Shenzhen, global),
 * beside the watchlist. When the quote tab switches to the watchlist the pages are told they are
 * hidden; switching back shows the tabs and tells the current page it is visible again, so it
 * reloads.
 */
public class MarketStockFragment extends BaseFragment {

    private static final String[] TITLES = new String[]{"港股", "美股", "沪深", "全球"};

    private final Fragment[] pages = new Fragment[TITLES.length];
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_stock;
    }

    @Override
    protected void initViews(View rootView) {
        if (viewPager != null) {
            return;
        }
        tabLayout = rootView.findViewById(R.id.marketTabLayout);
        viewPager = rootView.findViewById(R.id.marketViewPager);
        pages[0] = new HKFragment();
        pages[1] = new USFragment();
        pages[2] = new HSFragment();
        pages[3] = new GloblaFragment();
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new MarketPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleResponse(int requestId, String jsonString, String tag) {
    }

    /**
     * The market tab is shown: its tabs and its current page become visible.
     */
    public void showTabs() {
        if (viewPager == null) {
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        Fragment current = pages[viewPager.getCurrentItem()];
        if (current != null && current.isAdded()) {
            current.setUserVisibleHint(true);
        }
    }

    /**
     * The watchlist is shown: every market page is told it is hidden, so each reloads when it is
     * shown again.
     */
    public void refreshPages() {
        for (Fragment page : pages) {
            if (page != null && page.isAdded() && page.getUserVisibleHint()) {
                page.setUserVisibleHint(false);
            }
        }
    }

    private class MarketPagerAdapter extends FragmentPagerAdapter {

        MarketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
