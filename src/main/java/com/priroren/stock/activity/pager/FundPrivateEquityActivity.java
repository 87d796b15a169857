/*
 * Shows a two-tab pager of fund fragments: page 0 is the private-equity list and page 1 is the
 * user's account. Fragments are created lazily by createFragment and kept in fields. Restored
 * instances replace them in instantiateItem, so replies and refreshes reach the fragment on
 * screen. TabPageChangeListener records the selected page in currentPage, and refreshData, run on
 * each onResume, uses it to ask only the visible tab to reload. updateViewData routes server
 * replies to a fragment by request id.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FundPrivateEquityHomeFragment;
import com.priroren.stock.fragment.FundPrivateEquityListFragment;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.ui.component.OnItemSelectedListener;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * 基金
 */
public class FundPrivateEquityActivity extends SystemBasicSubActivity implements OnItemSelectedListener {
	/**
	 * Order sets page order: index 0 is the list and index 1 the account, matching createFragment.
	 * Its length is the page count.
	 */
	private static final String tabTitles[] = {"私募", "我的账户"};
	private PagerSlidingTabStrip tabStrip;
	private MyPagerAdapter pagerAdapter;
	
	// Tab主页面
	private ViewPager viewPager;
	// 返回按钮
	private View goBackBtn;
	
	/**
	 * These fields are shared by the adapter, updateViewData and refreshData, and stay null until
	 * one of them first creates the fragment.
	 */
	private FundPrivateEquityHomeFragment homeFragment;
	private FundPrivateEquityListFragment listFragment;
	
	/**
	 * Starts at 0, matching the page shown once onCreate ends, and changes only through
	 * TabPageChangeListener.
	 */
	private int currentPage = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_private_equity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取返回按钮
		findBackButton();
		goBackBtn.setOnClickListener(backClickListener);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		pagerAdapter = this.new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Converts 4 dp to pixels for the screen density, for example 8 px at density 2.0, with
		// the cast dropping any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
		// This selection happens before TabPageChangeListener is registered, so it does not change
		// currentPage.
		viewPager.setCurrentItem(1, true);
		
		
		tabStrip.setOnPageClickNotifyListener(this);
		tabStrip.setOnPageChangeListener(this.new TabPageChangeListener());
		// The limit is above the two pages, so neither fragment is destroyed when the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(7);
		viewPager.setCurrentItem(0, true);
	}
	
	private void findBackButton(){
		goBackBtn = findViewById(R.id.go_back);
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.go_back:
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 根据给定的页码在Fragmemt列表中找到相应类型的Fragment来显示
	 * 
	 * @param position
	 *            当前选中的Fragment在Fragment列表中的索引号
	 * @return 需要返回给ViewPager的Fragment
	 */
	private Fragment createFragment(int position) {
		// Positions other than 0 and 1 return null. getCount keeps the pager within those two.
		BaseLazyFragment fragment = null;

		switch (position) {
		case 0: // 页面0：私募列表
			// Reusing the field means a fragment already created by updateViewData is the one
			// placed in the pager.
			if (null == listFragment) {
				listFragment = new FundPrivateEquityListFragment();
			}
			fragment = listFragment;
			break;

		case 1: // 页面1：我的账户
			if (null == homeFragment) {
				homeFragment = new FundPrivateEquityHomeFragment();
			}
			fragment = homeFragment;
			break;
		}
		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes back to the front, the visible tab reloads its data.
		refreshData();
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
	 * position yet.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		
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
			// A page that the system restored when it built the screen again is the one shown, so
			// it takes the field's place.
			Object item = super.instantiateItem(container, position);
			if (item instanceof FundPrivateEquityListFragment) {
				listFragment = (FundPrivateEquityListFragment) item;
			} else if (item instanceof FundPrivateEquityHomeFragment) {
				homeFragment = (FundPrivateEquityHomeFragment) item;
			}
			return item;
		}
		
	}
	
	class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only the selected index is needed, and refreshData reads it to choose which fragment
			// to reload.
			currentPage = position;
		}
	}

	/**
	 * Responses to request 374 go to the list fragment, and responses to request 186 go to the
	 * account fragment, the ids each of them asks and reads. A fragment is created if it does not
	 * exist yet. Exceptions thrown by the fragments are caught and only logged.
	 */
	@Override
	public void updateViewData(int reqID, String content) {
		super.updateViewData(reqID, content);
		try {
			if(reqID == 374){
				if (null == listFragment) {
					// A fragment created here has not yet been placed in the pager. It receives
					// the data now, and createFragment later hands out this same instance.
					listFragment = new FundPrivateEquityListFragment();
				}
				listFragment.onDataResponse(reqID, content);
			}else if (reqID == 186) {// 我的账户
				if (null == homeFragment) {
					homeFragment = new FundPrivateEquityHomeFragment();
				}
				homeFragment.onDataResponse(reqID, content);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	@Override
	protected void refreshData() {
		// Nothing is sent until the matching fragment exists. Each page asks again what its
		// fragment asks: the list's funds (374) and the account's ranking (186).
		if(listFragment != null && currentPage == 0){// 私募
			listFragment.requestSelectItems();
		}else if (homeFragment == null || currentPage != 1) {
			return;
		} else if (currentPage == 1) {// 我的账户
			homeFragment.requestRankingData();
		}
	}

	@Override
	public void onItemSelected(int tab) {
	}
}
