/*
 * Shows a four-tab pager of fund ranking lists under a shared header, with one
 * FundRankListFragment per fund category (股票型, 混合型, 债券型, 指数型). The adapter creates each page
 * lazily through getFragment and records every instance it hands to the pager in the pageFragment
 * fields, which refreshData then uses. Tapping the profit header opens a FundPopup. The choice
 * comes back as a message to periodHandler, which updates period and the heading and calls
 * refreshData. refreshData gives the period to all four pages but asks only the page on screen,
 * tracked in pageIndex, to reload.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priroren.stock.fragment.FundRankListFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundPopup;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class FundRankListActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;

    /**
     * Page references, filled by getFragment or by instantiateItem; refreshData dereferences all
     * four, so it expects the pager to have built every page.
     */
    private FundRankListFragment pageFragment1; //股票型
    private FundRankListFragment pageFragment2; //混合型
    private FundRankListFragment pageFragment3; //债券型
    private FundRankListFragment pageFragment4; //指数型

    private LinearLayout titleLayout;
    private TextView fundNameText;
    private TextView profitTitleText;
    public RelativeLayout rateRankingLayout;
    private ImageView raiseFallImage;

    private int indicatorColor = 0xffef3c3c;
    private int backgroundColor = 0xffffffff;

    /**
     * Category from the launch request, 1 to 4, mapped to page type - 1 in initData.
     */
    private int type = 1;

    public int sortOrder = 0;

    /**
     * Index of the page on screen, kept by PageSelectListener; it chooses which page refreshData
     * reloads.
     */
    private int pageIndex = 0;

    /**
     * 基金下拉数据
     */
    private String[] periodNames = new String[]{"日涨幅", "近一周", "近一月", "近三月", "近六月", "近一年", "成立以来"};

    /**
     * Tab captions; their count sets the page count, so it must match the four cases in
     * getFragment and instantiateItem.
     */
    private static final String[] tabTitles = new String[]{"股票型", "混合型", "债券型", "指数型"};

    /**
     * Index into periodNames of the chosen period, 0 (日涨幅) by default; it is passed to new pages
     * and to FundPopup so the popup starts on the current choice.
     */
    private int period = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_rank_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);

        titleLayout = (LinearLayout) findViewById(R.id.stockItemTitleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        fundNameText = (TextView) findViewById(R.id.fundTitle1);
        profitTitleText = (TextView) findViewById(R.id.fundTitle3);
        rateRankingLayout = (RelativeLayout) findViewById(R.id.changeRateRankingLayout);
        raiseFallImage = (ImageView) findViewById(R.id.raiseFallImg);

        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // 4 dp converted to pixels for this screen and truncated to int, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setViewPager(viewPager);

        tabStrip.setBackgroundColor(backgroundColor);

        // The pager moves to page 1 and back to 0 around the colour setup; initData later moves it
        // again to the requested category.
        viewPager.setCurrentItem(1);

        applyIndicatorColor(indicatorColor);

        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(new PageSelectListener());
        // With four pages, a limit of 4 keeps every page alive, so the pageFragment fields stay
        // valid while the user swipes.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * 初始化界面相关数据
     */
    private void initData() {
        quoteTitleName.setText("收益排行");
        titleRefreshBtn.setVisibility(View.GONE);
        // type is 1-based, so type 3 opens page 2, 债券型; ViewPager clamps an index outside its
        // range to the first or last page.
        type = initRequest.getType();
        viewPager.setCurrentItem(type - 1);

        rateRankingLayout.setOnClickListener(this);
    }

    /**
     * 接口请求结果返回对接
     */
    @Override
    public void updateViewData(int requestId, String result) {
        // Ranking answers (186) go to the page that asked, whichever page is shown when they
        // come: each page takes the answers tagged with its type (FundRankListFragment).
        super.updateViewData(requestId, result);
    }

    /**
     * 更新界面数据
     */
    @Override
    protected void refreshData() {
        // Every page gets the new period so a page swiped to later holds the same setting, but
        // only the current page is asked to request data below.
        pageFragment1.setSortType(period);
        pageFragment2.setSortType(period);
        pageFragment3.setSortType(period);
        pageFragment4.setSortType(period);

        /**
         * 当前选中第几个
         * */
        if (pageIndex == 0) {
            /**
             * 第一页
             * */
            pageFragment1.requestRankingList();
        } else if (pageIndex == 1) {
            /**
             * 第二页
             * */
            pageFragment2.requestRankingList();
        } else if (pageIndex == 2) {
            /**
             * 第三页
             * */
            pageFragment3.requestRankingList();
        } else if (pageIndex == 3) {
            /**
             * 第四页
             * */
            pageFragment4.requestRankingList();
        }
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        indicatorColor = color;
    }

    /**
     * Keeps pageIndex in step with the pager and resets the header arrow to its down icon on each
     * page change.
     */
    class PageSelectListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected.
         */
        @Override
        public void onPageSelected(int position) {
            raiseFallImage.setImageResource(R.drawable.icon_fund_rank_down);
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

    /**
     * Page source for the pager: titles come from tabTitles, and new pages come from getFragment.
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
            return getFragment(position);
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for example
         * after the activity is recreated, and calls getItem only when none exists. The returned
         * item is therefore stored here so the fields point at the fragments actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof FundRankListFragment) {
                if (position == 0) {
                    pageFragment1 = (FundRankListFragment) item;
                } else if (position == 1) {
                    pageFragment2 = (FundRankListFragment) item;
                } else if (position == 2) {
                    pageFragment3 = (FundRankListFragment) item;
                } else if (position == 3) {
                    pageFragment4 = (FundRankListFragment) item;
                }
            }
            return item;
        }
    }

    /**
     * Returns the cached page for an index, creating it on first use with its category number
     * (index + 1) and the current period; an index outside 0 to 3 returns null.
     */
    private Fragment getFragment(int classfyIndex) {
        /**
         * 基金排行切换fragment
         * */
        Fragment fragment = null;
        switch (classfyIndex) {
            case 0:
                //股票型
                if (pageFragment1 == null) {
                    pageFragment1 = new FundRankListFragment(1, period, 0);
                }
                fragment = pageFragment1;
                break;
            case 1:
                //混合型
                if (pageFragment2 == null) {
                    pageFragment2 = new FundRankListFragment(2, period, 0);
                }
                fragment = pageFragment2;
                break;
            case 2:
                //债券型
                if (pageFragment3 == null) {
                    pageFragment3 = new FundRankListFragment(3, period, 0);
                }
                fragment = pageFragment3;
                break;
            case 3:
                //指数型
                if (pageFragment4 == null) {
                    pageFragment4 = new FundRankListFragment(4, period, 0);
                }
                fragment = pageFragment4;
                break;
        }

        return fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        /**
         * 切换排序时间
         * */
        if (v.getId() == R.id.changeRateRankingLayout) {
            FundPopup popup;
            // The arrow flips up while the popup is open; periodHandler sets it back down.
            raiseFallImage.setImageResource(R.drawable.icon_fund_rank_up);
            // The popup anchors to the profit heading, starts from the current period and reports
            // the picked index through periodHandler.
            popup = new FundPopup(FundRankListActivity.this, profitTitleText, periodHandler, periodNames, period);
            popup.showDropDown();
        }
    }


    /**
     * Receives the popup result in msg.what. -2 only restores the arrow and returns, leaving
     * period and the data unchanged. Any other value becomes the new period, and the lists are
     * refreshed. Indices 0 to 6 also set the heading, e.g. 2 gives 近一月收益, matching periodNames[2].
     */
    Handler periodHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int selectIndex = msg.what;
            if (selectIndex != -2) {
                period = selectIndex;
            }
            switch (selectIndex) {
                case -2:
                    raiseFallImage.setImageResource(R.drawable.icon_fund_rank_down);
                    return;
                case 0:
                    period = 0;
                    profitTitleText.setText("日涨幅收益");
                    break;
                case 1:
                    period = 1;
                    profitTitleText.setText("近一周收益");
                    break;
                case 2:
                    period = 2;
                    profitTitleText.setText("近一月收益");
                    break;
                case 3:
                    period = 3;
                    profitTitleText.setText("近三月收益");
                    break;
                case 4:
                    period = 4;
                    profitTitleText.setText("近六月收益");
                    break;
                case 5:
                    period = 5;
                    profitTitleText.setText("近一年收益");
                    break;
                case 6:
                    period = 6;
                    profitTitleText.setText("成立以来收益");
                    break;
            }
            raiseFallImage.setImageResource(R.drawable.icon_fund_rank_down);
            refreshData();
        }
    };

    /**
     * Writes the header label: a non-empty name is appended to 基金名称 with only the name part styled
     * in gray at size 12, otherwise the label shows alone.
     */
    public void setFundName(String name) {
        //基金名称
        if (!StringUtils.isEmpty(name)) {
            fundNameText.setText(StockFormatter.colorAndSizeSpan("基金名称" + name, name, R.color.color_gray_text, 12));
        } else {
            fundNameText.setText("基金名称");
        }
    }
}
