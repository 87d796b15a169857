/*
 * Shows a fund's archive as swipeable tabs, each backed by a fragment that loads lazily. The
 * market mark from initRequest decides the tab set: mark "20" drops the dividend tab, which leaves
 * three tabs with the notice tab third. The adapter builds fragments through createFragment, which
 * caches them in fields; instantiateItem re-points those fields to whatever fragments the
 * FragmentManager returns. updateViewData sends replies to those fields: action 217 goes to the
 * fragment for the current page, and action 174 always goes to the notice fragment.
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
import android.view.animation.AccelerateInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FundAssetFragment;
import com.priroren.stock.fragment.FundDistributionFragment;
import com.priroren.stock.fragment.FundNoticeFragment;
import com.priroren.stock.fragment.FundProfilesFragment;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.ui.component.FixedDurationScroller;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

import java.lang.reflect.Field;

/**
 * 基金详情
 */
public class FundFileDetailsActivity extends SystemBasicSubActivity {
    /**
     * Static, so the value set by the most recent onCreate is shared by every instance; the
     * adapter reads its length and titles directly.
     */
    private static String[] tabTitles = {"概况&费率", "资产配置", "分红配送", "公告"};

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Updated by PageChangeListener; it decides which fragment receives a 217 reply.
     */
    private int currentPage = 0;
    /**
     * Saved in onSaveInstanceState and reapplied to the tab strip on restore.
     */
    private int indicatorColor = 0xff498ff2;
    private int backgroundColor = 0xffffffff;
    private FixedDurationScroller scroller;

    private FundProfilesFragment profilesFragment;
    private FundAssetFragment assetFragment;
    private FundDistributionFragment distributionFragment;
    private FundNoticeFragment noticeFragment;

    private String stockMark;

    // 0--- 含分红配送页， 1--- 无分红配送页
    private int marketVariant = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleRefreshBtn.setVisibility(View.GONE);
        titleNameView.setText("基金档案");
        innerCode = initRequest.getInnerCode();

        stockMark = initRequest.getStockMark();
        // Any mark other than "20" uses the four-tab layout of mark "19".
        if ("20".equals(stockMark)) {
            marketVariant = 1;
            tabTitles = new String[]{"概况&费率", "资产配置", "公告"};
        } else {
            marketVariant = 0;
            tabTitles = new String[]{"概况&费率", "资产配置", "分红配送", "公告"};
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(backgroundColor);
        // The pager is moved to page 1, the indicator colour is applied, and the pager returns to
        // page 0, so the first tab ends up selected with the colour set.
        viewPager.setCurrentItem(1);
        applyIndicatorColor(indicatorColor);
        viewPager.setCurrentItem(0);
        try {
            // Reflection swaps ViewPager's private mScroller for a FixedDurationScroller with a
            // 300 ms accelerating animation. If the field is missing, the exception is only logged
            // and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FixedDurationScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            scroller.setDuration(300);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // There are at most four tabs, so a limit of 4 keeps every page's fragment created, and
        // each fragment field is set through instantiateItem.
        viewPager.setOffscreenPageLimit(4);
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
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
        indicatorColor = savedInstanceState.getInt("currentColor");
        applyIndicatorColor(indicatorColor);
    }

    /**
     * Creates each fragment at most once and keeps it in a field. Position 2 is the notice
     * fragment when marketVariant is 1 and the dividend fragment otherwise, and position 3 is
     * always the notice fragment. Positions outside 0 to 3 return null.
     */
    private Fragment createFragment(int id) {
        BaseLazyFragment baseFragment = null;
        switch (id) {
            case 0:
                if (profilesFragment == null) {
                    profilesFragment = new FundProfilesFragment(innerCode);
                }
                baseFragment = profilesFragment;
                break;
            case 1:
                if (assetFragment == null) {
                    assetFragment = new FundAssetFragment(innerCode);
                }
                baseFragment = assetFragment;
                break;
            case 2:
                if (marketVariant == 1) {//无分红配送页，第三页为公告
                    if (noticeFragment == null) {
                        noticeFragment = new FundNoticeFragment(innerCode);
                    }
                    baseFragment = noticeFragment;

                } else {//第三页为分红配送
                    if (distributionFragment == null) {
                        distributionFragment = new FundDistributionFragment(innerCode);
                    }
                    baseFragment = distributionFragment;
                }
                break;
            case 3:
                if (noticeFragment == null) {
                    noticeFragment = new FundNoticeFragment(innerCode);
                }
                baseFragment = noticeFragment;
                break;
            default:
                break;
        }
        return baseFragment;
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
            currentPage = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void updateViewData(int action, String result) {
        super.updateViewData(action, result);

        // A 217 reply goes to the fragment for the selected page, while a 174 reply goes straight
        // to the notice fragment whatever page is showing. Any exception, such as one from a
        // fragment field that is still null, is logged instead of being thrown.
        try {
            if (action == 217) {
                if (currentPage == 0) {
                    profilesFragment.onDataResponse(action, result);
                } else if (currentPage == 1) {
                    assetFragment.onDataLoaded(action, result);
                } else if (currentPage == 2) {
                    distributionFragment.onDataLoaded(action, result);
                }
            } else if (action == 174) {
                noticeFragment.onDataLoaded(action, result);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            return createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can return fragments it already
            // holds without calling getItem. Re-pointing the fields here keeps updateViewData
            // talking to the fragments that are actually attached.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FundProfilesFragment) {
                profilesFragment = (FundProfilesFragment) item;
            } else if (item instanceof FundAssetFragment) {
                assetFragment = (FundAssetFragment) item;
            } else if (item instanceof FundDistributionFragment) {
                distributionFragment = (FundDistributionFragment) item;
            } else if (item instanceof FundNoticeFragment) {
                noticeFragment = (FundNoticeFragment) item;
            }
            return item;
        }
    }
}
