/*
 * Hosts two tabs, each an HKStockDerivativesFragment created with its own show type, and hands
 * every request reply to the fragment that asked for it. setupPager creates the fragments and
 * keeps them in fields, then lets FragmentPagerSlide bind them to the ViewPager and tab strip with
 * the titles in tabTitles. The listener registered in onCreate sets replyPage from each reply's
 * tag, and updateViewData then passes the reply to the matching fragment.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.HKStockDerivativesFragment;
import com.priroren.stock.ui.component.FragmentPagerSlide;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class HKStockDerivativesActivity extends SystemBasicSubActivity {

    private HKStockDerivativesFragment derivativesFragment;
    private HKStockDerivativesFragment cbbcFragment;

    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;
    int currentPage;
    RelativeLayout backButton;

    /**
     * Show types of the two tabs. secondTabType is also the value the listener compares tags
     * against, so the two must differ; if they were equal, every reply would go to the second tab.
     */
    private int firstTabType = 1;
    private int secondTabType = 2;
    /** The page whose fragment sent the request that the reply being handled answers. */
    private int replyPage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_stock_derivatives);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupPager();
        // A reply doesn't name its tab; its request's tag, the fragment's show type, handed to the
        // listeners just before updateViewData, does.
        addNestedFragmentResponseListener(new NestedFragmentListener() {
            @Override
            public void onResponse(int requestId, String jsonString, String tag) {
                replyPage = String.valueOf(secondTabType).equals(tag) ? 1 : 0;
            }

            @Override
            public void onRequestError(int requestId, Exception e) {
            }
        });
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Every response goes only to the fragment of the tab whose request it answers, whichever tab
     * is selected when it arrives.
     */
    @Override
    public void updateViewData(int requstId, String result) {
        super.updateViewData(requstId, result);
        try {
            // replyPage is 0 unless the reply's request came from the second tab.
            switch (replyPage) {
                case 0:
                    if (derivativesFragment != null) {
                        derivativesFragment.onRequestMessage(requstId, result);
                    }
                    break;
                case 1:
                    if (cbbcFragment != null) {
                        cbbcFragment.onRequestMessage(requstId, result);
                    }
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    private void bindViews() {
        backButton = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton.setOnClickListener(backClickListener);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The id check limits finishing to clicks on the title's back button.
            if (view.getId() == R.id.HSHKTitleBackBtn) {
                finish();
            }
        }
    };

    /**
     * Titles are in the same order as the fragments array in setupPager: the first names the
     * first-type tab and the second names the second-type tab.
     */
    private static String[] tabTitles = { "窝轮", "牛熊证" };
    public static class FragmentPagerSlideAdapter extends FragmentPagerAdapter {
        private static String[] titles = null;
        private Fragment[] fragments;

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        protected FragmentPagerSlideAdapter() {
            super(null);
        }

    }


    private void setupPager() {
        // Assigning inside the initializer stores each fragment in its field as the array is
        // built, so updateViewData can reach it. Index 0 must be the first-type fragment, matching
        // replyPage 0.
        Fragment[] fragments = { derivativesFragment = HKStockDerivativesFragment.newInstance(firstTabType), cbbcFragment = HKStockDerivativesFragment.newInstance(secondTabType) };
        FragmentPagerSlide pagerAdapter = new FragmentPagerSlide(getApplicationContext(), getSupportFragmentManager(),
                fragments, tabTitles, viewPager, tabStrip);
        pagerAdapter.setupViewPager();
        // Page changes are observed through the tab strip rather than on the ViewPager directly.
        tabStrip.setOnPageChangeListener(new DerivativesPageListener());
    }
    class DerivativesPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentPage only records the selection; reply routing uses replyPage instead.
            currentPage = position;
        }
    }


}
