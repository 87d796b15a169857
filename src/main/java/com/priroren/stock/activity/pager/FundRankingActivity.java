/*
 * Shows a four-tab pager of fund rankings for one fund type, with one FundRankingFragment per
 * period (日排行, 月排行, 年排行, 今年以来). The type comes from the launch request, and getFragment passes it
 * into each page when the adapter first creates it; instantiateItem records whichever instance the
 * pager actually uses. A single sortOrder, 0 for descending and 1 for ascending, is shared by the
 * header. Tapping the header flips the order and updates the icon, then sends the order to the
 * page on screen, tracked in pageIndex, which requests its data again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FundRankingFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class FundRankingActivity extends SystemBasicSubActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;

    /**
     * Page references filled by getFragment or instantiateItem; the click handler and refreshData
     * use the one at pageIndex and expect it to exist.
     */
    private FundRankingFragment fragment1; //日排行
    private FundRankingFragment fragment2; //月排行
    private FundRankingFragment fragment3; //年排行
    private FundRankingFragment fragment4; //今年以来

    private LinearLayout titleLayout;
    private TextView fundNameText;
    private TextView profitTitleText;
    public RelativeLayout rateRankingLayout;
    private ImageView sortIcon;

    private int indicatorColor = 0xffef3c3c;
    private int backgroundColor = 0xffffffff;

    /**
     * Set in initTitle, after the adapter is attached; it must hold the request's value before the
     * pager builds its pages, as getFragment passes it into each new page.
     */
    private int type = 1;  // 基金类型

    /**
     * Only 0 and 1 are handled; toggleSortOrder and updateSortIcon leave any other value
     * unchanged.
     */
    public int sortOrder = 0;  // 基金数据排序状态，默认为0，降序

    /**
     * Index of the page on screen, set by PageSelectListener.
     */
    private int pageIndex = 0;

    private static final String[] periodTitles = new String[]{"日排行", "月排行", "年排行", "今年以来"};  // tab标题

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        bindSortClick();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);

        titleLayout = (LinearLayout) findViewById(R.id.stockItemTitleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        fundNameText = (TextView) findViewById(R.id.fundTitle2);
        profitTitleText = (TextView) findViewById(R.id.fundTitle3);
        rateRankingLayout = (RelativeLayout) findViewById(R.id.changeRateRankingLayout);
        sortIcon = (ImageView) findViewById(R.id.raiseFallImg);

        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // 4 dp converted to pixels for this screen and truncated to int, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setViewPager(viewPager);

        tabStrip.setBackgroundColor(backgroundColor);

        viewPager.setCurrentItem(1);

        applyIndicatorColor(indicatorColor);

        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(new PageSelectListener());
        // With four pages, a limit of 4 keeps every page alive, so the fragment fields stay set
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initTitle() {
        quoteTitleName.setText(initRequest.getMainTitleName());
        titleRefreshBtn.setVisibility(View.GONE);
        type = initRequest.getType();
    }

    private void bindSortClick() {
        // The order is flipped first so the icon and the request use the new value: from 0, a tap
        // sets 1, shows rise_img and asks the current page for the ascending list. Only the page
        // on screen receives the new order.
        rateRankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleSortOrder();
                if (pageIndex == 0) {
                    fragment1.setRankingIndex(sortOrder);
                    fragment1.requestFundRanking();
                } else if (pageIndex == 1) {
                    fragment2.setRankingIndex(sortOrder);
                    fragment2.requestFundRanking();
                } else if (pageIndex == 2) {
                    fragment3.setRankingIndex(sortOrder);
                    fragment3.requestFundRanking();
                } else if (pageIndex == 3) {
                    fragment4.setRankingIndex(sortOrder);
                    fragment4.requestFundRanking();
                }
            }
        });
    }


    /**
     * 接口请求结果返回对接
     */
    @Override
    public void updateViewData(int requestId, String result) {
        // Ranking answers (186) go to the page that asked, whichever page is shown when they
        // come: each page takes the answers tagged with its period (FundRankingFragment).
        super.updateViewData(requestId, result);
    }

    /**
     * 更新界面数据
     */
    @Override
    protected void refreshData() {
        /**
         * 当前选中第几个
         * */
        if (pageIndex == 0) {
            /**
             * 第一页
             * */
            fragment1.setRankingIndex(sortOrder);
            // Reloads only the page on screen, handing it the shared sortOrder first so its data
            // matches the header icon.
            fragment1.requestFundRanking();
        } else if (pageIndex == 1) {
            /**
             * 第二页
             * */
            fragment2.setRankingIndex(sortOrder);
            fragment2.requestFundRanking();
        } else if (pageIndex == 2) {
            /**
             * 第三页
             * */
            fragment3.setRankingIndex(sortOrder);
            fragment3.requestFundRanking();
        } else if (pageIndex == 3) {
            /**
             * 第四页
             * */
            fragment4.setRankingIndex(sortOrder);
            fragment4.requestFundRanking();
        }
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        indicatorColor = color;
    }

    class PageSelectListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected.
         */
        @Override
        public void onPageSelected(int position) {
            // Only the index changes; sortOrder and the icon stay as they were, so the next tap
            // flips the order the header already shows.
            pageIndex = position;
        }

        /**
         * This method will be invoked when the current page is scrolled
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Called when the scroll state changes.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return periodTitles[position];
        }

        @Override
        public int getCount() {
            return periodTitles.length;

        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds and calls
         * getItem only when none exists, so the returned item is stored here to keep the fields
         * pointing at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof FundRankingFragment) {
                if (position == 0) {
                    fragment1 = (FundRankingFragment) item;
                } else if (position == 1) {
                    fragment2 = (FundRankingFragment) item;
                } else if (position == 2) {
                    fragment3 = (FundRankingFragment) item;
                } else if (position == 3) {
                    fragment4 = (FundRankingFragment) item;
                }
            }
            return item;
        }
    }

    /**
     * Creates a page on first use with the activity's type, its period number (index + 1) and the
     * order at that moment; later calls return the cached page, and an index outside 0 to 3
     * returns null.
     */
    private Fragment getFragment(int classfyIndex) {
        /**
         * 基金排行切换fragment
         * */
        Fragment fragment = null;
        switch (classfyIndex) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new FundRankingFragment(type, 1, sortOrder);
                }
                fragment = fragment1;
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new FundRankingFragment(type, 2, sortOrder);
                }
                fragment = fragment2;
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new FundRankingFragment(type, 3, sortOrder);
                }
                fragment = fragment3;
                break;
            case 3:
                if (fragment4 == null) {
                    fragment4 = new FundRankingFragment(type, 4, sortOrder);
                }
                fragment = fragment4;
                break;
        }

        return fragment;
    }


    /**
     * Replaces the texts of the two header columns beside the sort control.
     */
    public void setTitles(String titleOne, String titleTwo) {
        fundNameText.setText(titleOne);
        profitTitleText.setText(titleTwo);
    }

    /**
     * Shows fall_img for 0 and rise_img for 1; any other value leaves the icon as it is.
     */
    public void updateSortIcon() {
        if (sortOrder == 0) {  // 降序
            sortIcon.setImageResource(R.drawable.fall_img);
        } else if (sortOrder == 1) {  // 升序
            sortIcon.setImageResource(R.drawable.rise_img);
        }
    }

    public void toggleSortOrder() {
        if (sortOrder == 0) {
            sortOrder = 1;  //升序
        } else if (sortOrder == 1) {
            sortOrder = 0;  //降序
        }
        updateSortIcon();
    }

    /**
     * Returns to the default descending order and shows its icon without asking any page to
     * reload.
     */
    public void resetSortOrder() {
        sortOrder = 0;
        updateSortIcon();
    }
}
