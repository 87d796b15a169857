/*
 * Hosts four MyStockFragment1 pages behind a tab strip and an edit button. initViews builds the
 * fragments array once, and the pager adapter, tab listener and refresh methods all index that
 * array by page position. The edit button copies the current page's cached stocks into
 * StockListManager and opens MyStockEditActivity with that page's sort settings. While resumed,
 * the fragment is registered on EventBus, where sticky IntHolder events switch a guide mode that
 * hides the tabs and locks swiping.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.MyStockEditActivity;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.event.IntHolder;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.NoTransViewPager;
import com.priroren.stock.ui.component.tablefixheaders.TabLayoutIndicatorWidthCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockTabFragment extends BaseFragment {
	@BindView(R.id.myStockTabLayout)
	TabLayoutIndicatorWidthCustom myStockTabLayout;
	@BindView(R.id.myStockViewPager)
	NoTransViewPager myStockViewPager;
	@BindView(R.id.edit_stock)
	ImageView edit_stock;
	/**
	 * getCount uses titles.length, so titles and fragments must keep the same length and order.
	 */
	private String[] titles = new String[] { "全部", "港股", "美股", "沪深"};
	private Fragment[] fragments = new Fragment[4];
	@Override
	protected int getLayoutId() {
		return R.layout.mystockfragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts only from onResume to onPause; a sticky event posted while paused is
		// delivered on the next registration.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	private void initListeners() {
		edit_stock.setOnClickListener(new MyStockTabFragmentClickListener(this));
	}

	final void onEditClick(View view) {
		if(this.myStockViewPager == null || this.fragments == null || this.fragments.length == 0) {
			return;
		}

		MyStockFragment1 currentFragment = (MyStockFragment1) this.fragments[this.myStockViewPager.getCurrentItem()];
		MyStockFragment1 totalFragment = (MyStockFragment1) this.fragments[0];
		// The guard checks tab 0's cache, while the stocks copied below come from the current tab;
		// an empty cache on tab 0 disables editing on every tab.
		if(totalFragment == null || StringUtils.isEmpty(totalFragment.getCachedStocks())) {
			return;
		}

		// The shared static list is replaced wholesale, not merged, before the edit screen opens.
		StockListManager.stockContexts.clear();
		StockListManager.stockContexts.addAll(currentFragment.getCachedStocks());
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(-1);
		mActivityRequestContext.setUserId(UserManager.getUserId());
		mActivityRequestContext.setBoo(currentFragment.isGeniusSortOn());
		mActivityRequestContext.setType(currentFragment.getAutoNum());
		this.activity.moveNextActivity(MyStockEditActivity.class, mActivityRequestContext);
		// The current page's sort state is reset right after the edit screen is started.
		currentFragment.resetSortState();
	}

	@Override
	protected void initViews(View rootView) {
		// Tab position and the newInstance argument differ: tab 0 gets 0, tab 1 gets 2, tab 2 gets
		// 3 and tab 3 gets 1.
		this.fragments[0] = new MyStockFragment1().newInstance(0);
		this.fragments[1] = new MyStockFragment1().newInstance(2);
		this.fragments[2] = new MyStockFragment1().newInstance(3);
		this.fragments[3] = new MyStockFragment1().newInstance(1);
		MyStockTabFragment.MyPagerAdapter adapter = new MyStockTabFragment.MyPagerAdapter(this.getChildFragmentManager());
		this.myStockViewPager.setAdapter(adapter);
		// A limit of 4 exceeds the three other pages, so every page stays created while the pager
		// lives.
		this.myStockViewPager.setOffscreenPageLimit(4);
		this.myStockTabLayout.setupWithViewPager(this.myStockViewPager);
		this.myStockTabLayout.addOnTabSelectedListener(new MyStockTabFragment.TabSelectListener());
	}

	public void refreshCurrentPage() {
		if(this.myStockViewPager == null || this.fragments == null || this.fragments.length <= 0) {
			return;
		}

		int pageIndex = this.myStockViewPager.getCurrentItem();
		MyStockFragment1 fragment = (MyStockFragment1)this.fragments[pageIndex];
		fragment.onVisibleAfterCreate();
	}

	@Override
	public void handleResponse(int requestID, String message, String attachment) {
	}

	/**
	 * Runs on the main thread. Value 1 jumps to tab 0, hides the tabs and edit button and locks
	 * swiping, and value 2 undoes this. Each handled event is removed from the sticky store so the
	 * next onResume does not deliver it again; any other value is left there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMystockGuideEvent(IntHolder intHolder) {
		if(intHolder.getValue() == 1) {
			this.myStockViewPager.setCurrentItem(0);
			if(this.myStockTabLayout.getVisibility() == View.VISIBLE) {
				this.myStockTabLayout.setVisibility(View.GONE);
				this.edit_stock.setVisibility(View.GONE);
			}

			this.myStockViewPager.setNoScroll(true);
			EventBus.getDefault().removeStickyEvent(intHolder);
		} else if(intHolder.getValue() == 2) {
			this.myStockViewPager.setNoScroll(false);
			if(this.myStockTabLayout.getVisibility() == View.GONE) {
				this.myStockTabLayout.setVisibility(View.VISIBLE);
				this.edit_stock.setVisibility(View.VISIBLE);
			}

			EventBus.getDefault().removeStickyEvent(intHolder);
		}

	}

	/**
	 * Only calls releaseQuoteClient on the current page's fragment.
	 */
	public void reloadCurrentPage() {
		if(this.myStockViewPager == null) {
			return;
		}

		int pageIndex = this.myStockViewPager.getCurrentItem();
		MyStockFragment1 fragment = (MyStockFragment1)this.fragments[pageIndex];
		fragment.releaseQuoteClient();
	}

	public class TabSelectListener implements TabLayoutIndicatorWidthCustom.OnTabSelectedListener {
		@Override
		public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
			int pageIndex = tab.getPosition();
			// pageIndex is not range-checked; it stays within the array because the tab count
			// comes from titles, which has the same length.
			if(MyStockTabFragment.this.fragments != null && MyStockTabFragment.this.fragments.length > 1) {
				MyStockFragment1 stockFragment = (MyStockFragment1)MyStockTabFragment.this.fragments[pageIndex];
				if(stockFragment != null) {
					stockFragment.onPageSelected(pageIndex);
				}

			}
		}

		@Override
		public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {
			int pageIndex = tab.getPosition();
			if(MyStockTabFragment.this.fragments != null && MyStockTabFragment.this.fragments.length > 1) {
				MyStockFragment1 stockFragment = (MyStockFragment1)MyStockTabFragment.this.fragments[pageIndex];
				if(stockFragment != null) {
					stockFragment.onPageUnselected(pageIndex);
				}

			}
		}

		@Override
		public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {
		}
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Left empty, so pages leaving the offscreen range are neither removed nor state-saved,
		 * and the four fragments stay attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return MyStockTabFragment.this.titles[position];
		}

		@Override
		public int getCount() {
			return MyStockTabFragment.this.titles.length;
		}

		/**
		 * Returns the pre-built instances, so each position always maps to the same fragment
		 * object.
		 */
		@Override
		public Fragment getItem(int position) {
			return MyStockTabFragment.this.fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return (Fragment) super.instantiateItem(container, position);
		}

		/**
		 * -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page is treated as
		 * changed.
		 */
		@Override
		public int getItemPosition(Object object) {
			return -2;
		}
	}
}
