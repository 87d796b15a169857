/*
 * Hosts three HotStockListFragment pages in a ViewPager with a sliding tab strip, each fragment
 * given its list through a "ListType" argument of 1, 2 or 3 in tab order. FragmentPagerSlide ties
 * the fragments, titles, pager and strip together, and PageSelectListener records the selected tab
 * in currentPage. refreshData and updateViewData add nothing of their own, so all loading happens
 * in the fragments.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.HotStockListFragment;
import com.priroren.stock.ui.component.FragmentPagerSlide;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * @描述 热门股票列表Activity（美股 港股 沪深股通）
 */

public class HotStockListActivity extends SystemBasicSubActivity
{
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	
	/**
	 * Order matches the fragments array: index 0 gets ListType 1, index 1 gets 2 and index 2 gets
	 * 3.
	 */
	private static String[] tabTitles = {"美股", "港股", "沪深股通"};
	
	int currentPage;
	RelativeLayout backBtn;
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.activity_hot_stock_list);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews()
	{
		titleNameView.setText("热门股票");
		
		backBtn = (RelativeLayout) findViewById(R.id.HSHKTitleBackBtn);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		initFragments();
	}

	private void initFragments()
	{
		HotStockListFragment fragmentUs = HotStockListFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putInt("ListType", 1);
		fragmentUs.setArguments(bundle);
		
		HotStockListFragment fragmentHk = HotStockListFragment.newInstance();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("ListType", 2);
		fragmentHk.setArguments(bundle1);
		
		HotStockListFragment fragmentShStock = HotStockListFragment.newInstance();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("ListType", 3);
		fragmentShStock.setArguments(bundle2);

		Fragment[] fragments = {fragmentUs, fragmentHk, fragmentShStock};
		FragmentPagerSlide fragmentPagerSlide = new FragmentPagerSlide(getApplicationContext(), getSupportFragmentManager(), fragments,
				tabTitles, viewPager, tabStrip);
		fragmentPagerSlide.setupViewPager();
		// Set after setupViewPager; currentPage starts at 0 and changes only when a page is
		// selected.
		tabStrip.setOnPageChangeListener(new PageSelectListener());
	}
	
	
	class PageSelectListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			
		}
		
		@Override
		public void onPageSelected(int position)
		{
			currentPage = position;
		}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
			
		}
	}
	
	@Override
	protected void refreshData()
	{
	
	}
	
	@Override
	protected void updateViewData(int requestid, String resultString)
	{
		super.updateViewData(requestid, resultString);
	}
}
