/*
 * Runs a two-tab quote screen, with a watch-list page and a market page, both built up front and
 * held in an array that the pager adapter serves. When the tab changes, TabPageListener tells both
 * fragments to reload or refresh. Request 651 is sent on create and on each resume, and its reply
 * may show a scrolling notice banner inflated from a ViewStub. Closing the banner writes a flag
 * and the notice content id to preferences, and showStockTip checks both before showing it again.
 */
package com.priroren.stock.activity.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.entity.MyStockNotificationData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.MarketStockFragment;
import com.priroren.stock.fragment.MyStockTabFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.AutoScrollCrosswiseTextView;

public class QuoteNewActivity extends SystemBasicSubActivity {

    private String[] tabTitles = {"自选", "市场"};
    /**
     * Filled by createFragments, then overwritten by instantiateItem with the fragment the manager
     * actually attaches, so after state restoration it holds the restored instances.
     */
    private Fragment[] fragments = new Fragment[2];

    RelativeLayout tipLayout;
    @BindView(R.id.innerTabLayout)
    TabLayout innerTabLayout;
    @BindView(R.id.search_stock)
    ImageView search_stock;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTabs, because it assigns viewPager, innerTabLayout and
        // search_stock.
        ButterKnife.bind(this);
        ActivityNavigator.request651();
        initTabs();
        bindListeners();
    }

    private void initTabs() {
        DaoFactory.init(this);
        createFragments();
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        innerTabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabPageListener());
    }

    private void bindListeners() {
        search_stock.setOnClickListener(new QuoteClickListener(this));
    }

    final void onSearchClick(View view) {
        moveNextActivity(LocalSearchActivity.class, null);
        TrackingHelper.trackEvent(this, "market_search");
    }

    class TabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (fragments != null && fragments.length > 1) {
                MyStockTabFragment stockTabFragment = (MyStockTabFragment) fragments[0];
                MarketStockFragment marketFragment = (MarketStockFragment) fragments[1];
                if (position == 1) {
                    stockTabFragment.reloadCurrentPage();
                    marketFragment.showTabs();
                } else if (position == 0) {
                    marketFragment.refreshPages();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return tabTitles[i];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void createFragments() {
        fragments[0] = new MyStockTabFragment();
        fragments[1] = new MarketStockFragment();
    }

    @Override
    protected void refreshData() {
        if (viewPager != null && fragments != null && fragments.length > 1 && viewPager.getCurrentItem() == 0) {
            ((MyStockTabFragment) fragments[0]).refreshCurrentPage();
        }
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        // Only request 651 is handled; the parsed data may be null, and showStockTip checks for
        // that.
        if (651 == requestCode) {
            MyStockNotificationData tipData = CommonResponseParser.fromJson2(result, MyStockNotificationData.class);
            showStockTip(tipData);
        }
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    @Override
    public void onNetworkChanged(boolean avilable) {
        super.onNetworkChanged(avilable);
        if (avilable) {
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            refreshData();
        }
    }

    private void showStockTip(MyStockNotificationData tipData) {
        // The preference "show_hk_us_my_stock_tips" defaults to 1, and 0 means the user closed the
        // banner. The banner is skipped only when it was closed and the content id is unchanged.
        // For example, after closing notice "a", another reply with "a" returns early, while "b"
        // shows the banner again.
        if (tipData != null && !StringUtils.isEmpty(tipData.content)) {
            boolean hasSeen = PrefsHelper.getIntWithDefault(this, "show_hk_us_my_stock_tips", 1) == 0;
            boolean isNewContent = !tipData.contentid.equals(PrefsHelper.getString2(this, "show_hk_us_my_stock_tips_num"));
            if (hasSeen && !isNewContent) {
                return;
            }
            // The stub inflates once. The close listener and text are bound again for each
            // tipData.
            if (tipLayout == null) {
                // A ViewStub leaves the view hierarchy once it has been inflated, so the inflated
                // layout is cached and reused on later calls.
                tipLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.stubMyStockTip)).inflate();
            }
                final AutoScrollCrosswiseTextView noteView = (AutoScrollCrosswiseTextView) tipLayout.findViewById(R.id.tv_hk_us_note);
                ImageView closeBtn = (ImageView) tipLayout.findViewById(R.id.tv_hk_us_close);
                closeBtn.setOnClickListener(new StockNoticeClickListener(this, tipData));
                noteView.setScrollMode(1);
                try {
                    // The text is reset only when the content changes. The posted check runs after
                    // layout and turns scrolling on when the last line is ellipsized; it does
                    // nothing if no layout exists yet.
                    if (!tipData.content.equals(noteView.getText().toString())) {
                        noteView.setText(tipData.content);
                        noteView.post(new Runnable() {
                            @Override
                            public void run() {
                                Layout layout = noteView.getLayout();
                                if (layout == null) return;
                                if (layout.getEllipsisCount(noteView.getLineCount() - 1) > 0) {
                                    noteView.setTxtIsNeedScroll(true);
                                } else {
                                    noteView.setTxtIsNeedScroll(false);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            tipLayout.setVisibility(View.VISIBLE);
            // Showing the banner sets the flag back to 1, so it keeps appearing on later replies
            // until it is closed again.
            PrefsHelper.putInt(this, "show_hk_us_my_stock_tips", 1);
        }
    }

    /**
     * Writes the closed flag and the notice content id, which is the exact pair showStockTip
     * checks before showing the banner again.
     */
    final void onTipCloseClick(MyStockNotificationData stockNotificationData, View view) {
        tipLayout.setVisibility(View.GONE);
        PrefsHelper.putInt(this, "show_hk_us_my_stock_tips", 0);
        PrefsHelper.putString2(this, "show_hk_us_my_stock_tips_num", stockNotificationData.contentid);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice is requested on every resume; on first start onCreate has already sent
        // request 651, so it goes out twice.
        ActivityNavigator.request651();
    }
}
