/*
 * Shows margin-financing data in swipeable pages, with one FinancingFragment per market. onCreate
 * reads the type and stock mark from initRequest and picks either four market tabs or a single US
 * page, along with the request ID every page will use. The adapter builds fragments lazily through
 * getFragment and caches them in four fields, which instantiateItem overwrites with whatever
 * instance the FragmentManager actually returns. Replies that reach updateViewData with one of the
 * four financing request IDs go to the fragment of the page currently on screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FinancingFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * 融资融券页面
 */
public class FinancingActivity extends SystemBasicSubActivity {

    private String[] tabTitles;//头部的标题
    /**
     * allTitles and allMarkets are parallel arrays: the title at index i, the market code at index
     * i and the fragment field for position i all refer to the same page (0 HK, 1 US, 2 SH, 3 SZ).
     */
    private final String[] allTitles = new String[]{"港股", "美股", "沪股通", "深股通",};//包含全部的头部标题

    private String[] marketCodes;
    private final String[] allMarkets = new String[]{"HK", "US", "SH", "SZ",};
    /**
     * In the single-US mode the one page sits at position 0, so getFragment builds it into
     * hkFragment with market code "US".
     */
    private final String[] usOnlyTitles = new String[]{"美股"};//只有美股
    private final String[] usOnlyMarkets = new String[]{"US"};

    //跳转的类型：0 初始化页面显示顶部tab  1：初始化页面不显示顶部tab
    private PagerSlidingTabStrip tabStrip;//tab标签滑动栏
    private ViewPager viewPager;//中间内容滑动栏

    private FinancingFragment hkFragment, usFragment, shFragment, szFragment;
    private MyPagerAdapter pagerAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_financing);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleSearchBtn.setVisibility(View.VISIBLE);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // In type 0, stock mark "7" selects request 460, and marks "5", "1" or "2" select 461. Any
        // other mark keeps the request ID initRequest already carried.
        if (initRequest.getType() == 0) {//显示全部市场的tab
            titleNameView.setText(initRequest.getTitle());
            if (initRequest.getStockMark().equals("7")) {
                initRequest.setRequestID(460);
            } else if (initRequest.getStockMark().equals("5") || initRequest.getStockMark().equals("1") || initRequest.getStockMark().equals("2")) {
                initRequest.setRequestID(461);
            }
            tabTitles = allTitles;
            marketCodes = allMarkets;
        } else if (initRequest.getType() == 1) {//只显示美股
            // Appends the US label to the incoming title, so a title T is shown as T(美股).
            titleNameView.setText(String.format("%s(" + "美股" + ")", initRequest.getTitle()));
            tabStrip.setVisibility(View.GONE);//只有一页，隐藏tab栏
            // In the single-US mode, mark "7" selects request 478 and mark "5" selects 479. Other
            // marks leave the request ID unchanged.
            if (initRequest.getStockMark().equals("7")) {
                initRequest.setRequestID(478);
            } else if (initRequest.getStockMark().equals("5")) {
                initRequest.setRequestID(479);
            }
            tabTitles = usOnlyTitles;
            marketCodes = usOnlyMarkets;
        }

        // The limit equals the page count, so once a page is created it stays alive while the user
        // swipes between tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);//预加载全部页面
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void refreshData() {

    }

    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (hkFragment == null) {
                    // Every fragment receives the same request ID fixed in onCreate, plus the
                    // market code at its own position.
                    hkFragment = new FinancingFragment(marketCodes[position], initRequest.getRequestID());
                }
                fragment = hkFragment;
                break;
            case 1:
                if (usFragment == null) {
                    usFragment = new FinancingFragment(marketCodes[position], initRequest.getRequestID());
                }
                fragment = usFragment;
                break;
            case 2:
                if (shFragment == null) {
                    shFragment = new FinancingFragment(marketCodes[position], initRequest.getRequestID());
                }
                fragment = shFragment;
                break;
            case 3:
                if (szFragment == null) {
                    szFragment = new FinancingFragment(marketCodes[position], initRequest.getRequestID());
                }
                fragment = szFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);

        // Only the four financing request IDs are routed here. A reply goes to the page visible at
        // the moment it arrives.
        if (requestId == 460 || requestId == 461 || requestId == 478 || requestId == 479) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    hkFragment.onRequestMessage(requestId, result);
                    break;
                case 1:
                    usFragment.onRequestMessage(requestId, result);
                    break;
                case 2:
                    shFragment.onRequestMessage(requestId, result);
                    break;
                case 3:
                    szFragment.onRequestMessage(requestId, result);
                    break;
            }

        }
    }

    /**
     * Count and titles are read from tabTitles, so the adapter follows whichever mode onCreate
     * chose.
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, FragmentPagerAdapter can hand back a restored fragment without
            // calling getItem. The fields are refreshed from the returned item so updateViewData
            // reaches the attached instance.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    hkFragment = (FinancingFragment) item;
                    break;
                case 1:
                    usFragment = (FinancingFragment) item;
                    break;
                case 2:
                    shFragment = (FinancingFragment) item;
                    break;
                case 3:
                    szFragment = (FinancingFragment) item;
                    break;
            }
            return item;
        }
    }

}
