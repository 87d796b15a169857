/*
 * Hosts the community screen, a three-tab pager whose pages are built by createFragment, which
 * also starts each page's first load. Loads go into the base class's request cache tagged with a
 * request ID, and updateViewData routes each returned result to the fragment that matches the ID.
 * The three fragment fields are shared by createFragment, instantiateItem and updateViewData, so a
 * result only reaches a page whose field is set. The back key must be pressed twice within two
 * seconds to finish the activity.
 */
package com.priroren.stock.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.ActivityFragment;
import com.priroren.stock.fragment.BlockFragment;
import com.priroren.stock.fragment.HotFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class Bbs1Activity extends SystemBasicSubActivity implements
        View.OnClickListener {

	/**
	 * Tab titles; their count sets the page count, and their order must match the cases in
	 * createFragment.
	 */
	private static final String[] titles = { "最热话题", "谈股论金", "有奖活动" };

	private RelativeLayout replyBtn, backBtn;

	private PagerSlidingTabStrip tabStrip;
	/**
	 * Opaque ARGB colours for the tab indicator and the strip background.
	 */
	private int indicatorColor = 0xffef3c3c, backgroundColor = 0xffffffff;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private HotFragment hotFragment;
	private BlockFragment blockFragment;
	private ActivityFragment activityFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		bindListeners();
		initTitle();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.subquote1);
		
	}

	private void initViews() {
		replyBtn = (RelativeLayout) findViewById(R.id.titleReplyBtn);
		backBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		// Converts 4 dp to pixels for the current screen, so at a density of 2.0 the margin is 8
		// px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setViewPager(viewPager);
		tabStrip.setBackgroundColor(backgroundColor);
		viewPager.setCurrentItem(1);
		setIndicatorColor(indicatorColor);
		// The pager moves to page 1 and back, so setup ends with the first tab selected.
		viewPager.setCurrentItem(0);
		tabStrip.setOnPageChangeListener(new PageChangeListener());
		// A limit of 3 is at least the page count minus one, so all three pages stay alive once
		// created and are not rebuilt on swipe.
		viewPager.setOffscreenPageLimit(3);
		
		
	}
	
	private void setIndicatorColor(int indicatorColor) {
		tabStrip.setIndicatorColor(indicatorColor);

		this.indicatorColor = indicatorColor;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			
			
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

		/**
		 * When the fragment manager restores a page, it returns the existing fragment without
		 * calling getItem, so the field is still null. This branch stores it and calls
		 * createFragment to start its load. A page built through getItem has already set its
		 * field, so it does not load twice.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0 && null == hotFragment && item instanceof HotFragment) {
				hotFragment = (HotFragment) item;
				createFragment(position);
			} else if (position == 1 && null == blockFragment && item instanceof BlockFragment) {
				blockFragment = (BlockFragment) item;
				createFragment(position);
			} else if (position == 2 && null == activityFragment && item instanceof ActivityFragment) {
				activityFragment = (ActivityFragment) item;
				createFragment(position);
			}
			return item;
		}
	}

	/**
	 * Called from getItem when the pager first builds a page, or from instantiateItem when the
	 * fragment manager restores a page without getItem. Each call also fires that page's
	 * first load, so a re-created page refetches from page 1. Positions outside 0 to 2 return
	 * null; getCount keeps position within the three titles.
	 */
	private Fragment createFragment(int position) {
		switch (position) {
		case 0:
			if (null == hotFragment) {
				hotFragment = new HotFragment();
			}
			hotFragment.pageIndex = 1;
			loadData(true, 1);
			return hotFragment;
		case 1:
			if (null == blockFragment) {
				blockFragment = new BlockFragment();
			}
			// Block data takes no page index, unlike the other two tabs.
			loadBlockData(true);
			return blockFragment;
		case 2:
			if (null == activityFragment) {
				activityFragment = new ActivityFragment();
			}
			// The analytics event is recorded each time the awards page is created or restored.
			MobclickAgent.onEvent(this, "bbs_awards");	
			activityFragment.pageIndex = 1;
			loadActivityData(true, 1);
			return activityFragment;
		}

		return null;

	}

	/**
	 * titleNameView and titleRefreshBtn are inherited from the base activity; here refresh and
	 * back are hidden and the reply button is shown.
	 */
	private void initTitle() {
		titleNameView.setText("社区");
		titleRefreshBtn.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.GONE);
	}

	private void bindListeners() {
		replyBtn.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {

	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.titleReplyBtn:
			// The compose screen opens only when UserManager.checkLogin returns false. The fid is
			// the four-letter string "null", not a null reference.
			if (!UserManager.checkLogin(this)) {
				ActivityRequestContext mContext = new ActivityRequestContext();
				mContext.setFid("null");
				this.moveNextActivity(StockTalkActivity.class, mContext);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each load method sends a request only while refreshRequestManager reports an activity of
	 * this type, and it shows dialog 0 first when asked. This one is answered under request ID
	 * 116.
	 */
	public void loadBlockData(boolean showDialog) {
		if (refreshRequestManager.getActivity() instanceof Bbs1Activity) {

			if (showDialog)
				showDialog(0);

			ActivityRequestContext structFindManager = new ActivityRequestContext();
			structFindManager.setRequestID(116);

			addRequestToRequestCache(structFindManager);

		}

	}

	/**
	 * Passes fid through to ActivityNavigator.openBbsForum; every other argument is fixed.
	 */
	public void requestBbsList(ActivityRequestContext structFindManager, String fid) {
		ActivityNavigator.openBbsForum(structFindManager,117,1,1,fid,true);
	}

	/**
	 * Requests one page of 20 hot topics, answered under ID 118. pageCount is the page index, and
	 * createFragment passes 1.
	 */
	public void loadData(boolean showDialog, int pageCount) {
		if (refreshRequestManager.getActivity() instanceof Bbs1Activity) {

			if (showDialog)
				showDialog(0);

			ActivityRequestContext structFindManager = new ActivityRequestContext();
			structFindManager.setRequestID(118);
			structFindManager.setIndex(pageCount);
			structFindManager.setSize(20);

			addRequestToRequestCache(structFindManager);

		}

	}

	/**
	 * Requests one page of 5 activities, answered under ID 119.
	 */
	public void loadActivityData(boolean showDialog, int pageCount) {

		if (refreshRequestManager.getActivity() instanceof Bbs1Activity) {

			if (showDialog)
				showDialog(0);

			ActivityRequestContext structFindManager = new ActivityRequestContext();

			structFindManager.setIndex(pageCount);
			structFindManager.setSize(5);

			structFindManager.setRequestID(119);
			addRequestToRequestCache(structFindManager);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void updateViewData(int requestID, String message) {
		super.updateViewData(requestID, message);
		if (requestID == 116) {
			if (null != blockFragment) {
				blockFragment.onRequestResult(requestID, message);
			}
		}else if(requestID == 119){
			if (null != activityFragment) {
				activityFragment.onDataLoaded(requestID, message);
			}
		}else if(requestID == 118){
			if (null != hotFragment) {
				hotFragment.onTopicsLoaded(requestID, message);
			}
		}
	}

	/**
	 * 记录退出时间
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * A press more than 2000 ms after the last recorded one, including the first, only shows a
	 * toast and records the time. A press within 2000 ms clears TradePzAuthManager.tradeCert and
	 * finishes. For example, presses at 10000 and 11500 ms are 1500 apart, so the second finishes.
	 * The back key is consumed either way, and other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键退出 第一次按提示
												// 两次按退出程序
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				VdsAgent.showToast(Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				TradePzAuthManager.tradeCert = null;

				this.finish();
			}
			
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
