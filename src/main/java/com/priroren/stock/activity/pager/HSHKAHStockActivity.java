/*
 * Shows four market-connect lists in a swipeable pager with a tab strip: three built from
 * HSHKStockHSHKFragment with arguments 1 to 3, and an AH fragment built with argument 4. The tab
 * strip's page listener records the selected page in pageIndex. updateViewData reads pageIndex to
 * pass each request result only to the fragment on screen. The views must be looked up before the
 * pager is built, because the pager setup needs the ViewPager and the tab strip.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.HSHKStockAHFragment;
import com.priroren.stock.fragment.HSHKStockHSHKFragment;
import com.priroren.stock.ui.component.FragmentPagerSlide;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class HSHKAHStockActivity extends SystemBasicSubActivity {
    /**
     * The titles line up by index with the fragment array given to the pager, so the order of the
     * two must change together.
     */
    private static String[] tabTitles = new String[]{"沪股通", "深股通", "港股通", "AH股"};
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    RelativeLayout backButton;
    private HSHKStockHSHKFragment firstFragment;
    private HSHKStockHSHKFragment secondFragment;
    private HSHKStockHSHKFragment thirdFragment;
    private HSHKStockAHFragment ahFragment;
    /**
     * Starts at 0, so results that arrive before any page change go to the first fragment.
     */
    int pageIndex;

    @Override
    protected void setLayout() {
    	setContentView(R.layout.h_s_hk_stock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        initViews();
        setupPager();
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 将请求结果分发给当前页的Fragment
     */
    @Override
    public void updateViewData(int requestID, String jsonStr) {
        // Any exception from a fragment's handler is caught and printed, so a bad response for one
        // page does not escape the result callback.
        super.updateViewData(requestID, jsonStr);
        try {
        	// Only the fragment for the selected page gets the result; an index outside 0 to 3
        	// drops it.
        	switch (pageIndex) {
			case 0:
				firstFragment.onRequestMessage(requestID, jsonStr);
				break;
			case 1:
				secondFragment.onRequestMessage(requestID, jsonStr);
				break;
			case 2:
				thirdFragment.onRequestMessage(requestID, jsonStr);
				break;
			case 3:
				ahFragment.onRequestMessage(requestID, jsonStr);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
        
    }

    /**
     * 初始化UI组件
     */
    private void initViews() {
        //返回按钮
    	backButton = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
        //页卡
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.pager);
        //设置返回按钮响应事件
        setListeners();
    }


    /**
     * 设置自定义返回按钮响应事件
     */
    private void setListeners() {
    	backButton.setOnClickListener(backClickListener);
    }

    /**
     * 设置分页及页卡
     */
    private void setupPager() {
    	firstFragment = HSHKStockHSHKFragment.newInstance(1);
    	secondFragment = HSHKStockHSHKFragment.newInstance(2);
    	thirdFragment = HSHKStockHSHKFragment.newInstance(3);
    	ahFragment = HSHKStockAHFragment.newInstance(4);
		// The fragment array and tabTitles are given in matching order, and FragmentPagerSlide
		// binds both the ViewPager and the tab strip.
		FragmentPagerSlide pagerSlide = new FragmentPagerSlide(
				getApplicationContext(), getSupportFragmentManager(),
				new Fragment[] {firstFragment, secondFragment, thirdFragment, ahFragment},
				tabTitles, viewPager, tabStrip);
		pagerSlide.setupViewPager();
		// The listener is set on the tab strip, not the ViewPager, and is the only thing that
		// updates pageIndex.
		tabStrip.setOnPageChangeListener(new PageChangeListener());
	}
    
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        	final int i = v.getId();
            if (i == R.id.HSHKTitleBackBtn) {
                HSHKAHStockActivity.this.finish();
            }
        }
    };
    
    class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			pageIndex = arg0;
		}
	}
}
