/*
 * Shows two pages of NoteListFragment, indexes 0 and 1, in a ViewPager with a tab strip.
 * getFragment keeps one instance per page, reusing the one the fragment manager already holds when
 * there is one. updateViewData routes response 322 to page 0 and response 321 to page 1.
 * Reselecting the current tab refreshes that page. The title's reply button opens page 0's url in
 * WebActivity on the first click ever, and TradeActivity after that.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.fragment.NoteListFragment;
import com.priroren.stock.ui.component.OnItemSelectedListener;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * 投资笔记首页
 */
public class NoteListActivity extends SystemBasicSubActivity implements View.OnClickListener, OnItemSelectedListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// tabTitles fixes both the titles and the page count at two, matching the two cases in
			// getFragment.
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
	}

	private static String[] tabTitles = new String[] { "我关注的", "我发布的" };
	private MyPagerAdapter pagerAdapter;
	private NoteListFragment watchFragment;
	private NoteListFragment postedFragment;
	private int indicatorColor = 0xffef3c3c;
	private int backgroundColor = 0xffffffff;

	@Override
	protected void setLayout() {
		setContentView(R.layout.tab_page_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any setup failure is only logged, leaving the screen partly initialised.
		try {
			initViews();
			initTabs();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		replyBtn = findViewById(R.id.titleReplyBtn);
	}

	private void initTabs() {
		titleNameView.setText("投资笔记");
		titleBackBtn.setVisibility(View.VISIBLE);
		titleRefreshBtn.setVisibility(View.GONE);
		titleInformBtn.setVisibility(View.GONE);

		replyBtn.setVisibility(View.VISIBLE);
		replyBtn.setOnClickListener(this);

		// Creates or finds page 0 before the adapter is set, so watchFragment is non-null for
		// onClick and onItemSelected.
		getFragment(0);
		viewPager.setAdapter(pagerAdapter);
		// A 4dp margin converted to pixels for the current screen density.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
		tabStrip.setBackgroundColor(backgroundColor);
		tabStrip.updateTabStyles();
		applyIndicatorColor(indicatorColor);
		viewPager.setCurrentItem(0, true);
		tabStrip.setOnPageClickNotifyListener(this);
	}

	private void applyIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
		// Keeps the field in step with the color actually applied to the strip.
		indicatorColor = color;
	}

	private Fragment getFragment(int index) {
		Fragment fragment = null;
		switch (index) {
		case 0:
			if (watchFragment == null) {
				// FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
				// id>:<index>". After the activity is recreated, this finds the restored instance
				// instead of making a duplicate that the pager never shows.
				watchFragment = findPagerFragment(0);
			}
			if (watchFragment == null) {
				watchFragment = NoteListFragment.newInstance(0);
			}
			fragment = watchFragment;
			break;
		case 1:
			if (postedFragment == null) {
				postedFragment = findPagerFragment(1);
			}
			if (postedFragment == null) {
				postedFragment = NoteListFragment.newInstance(1);
			}
			fragment = postedFragment;
			break;
		}
		return fragment;
	}

	private NoteListFragment findPagerFragment(int index) {
		return (NoteListFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":" + index);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestId, String content) {
		try {
			super.updateViewData(requestId, content);
			// 322 is routed to the "我关注的" page and 321 to the "我发布的" page, creating either one
			// first if needed.
			if (requestId == 322) {
				if (watchFragment == null) {
					watchFragment = (NoteListFragment) getFragment(0);
				}
				watchFragment.onResponse(requestId, content);
			} else if (requestId == 321) {
				if (postedFragment == null) {
					postedFragment = (NoteListFragment) getFragment(1);
				}
				postedFragment.onResponse(requestId, content);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onItemSelected(int position) {
		if (position == 0) {
			// Only a tap on the tab already showing triggers a refresh; a tap that switches pages
			// does not.
			if (viewPager.getCurrentItem() == 0) {
				watchFragment.refresh();
			}
		} else if (position == 1) {
			if (viewPager.getCurrentItem() == 1) {
				((NoteListFragment) getFragment(1)).refresh();
			}
		}
	}
	
	private View replyBtn;

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.titleReplyBtn) {
			TrackingHelper.trackEvent(this, "my-plan-start");
			// Without page 0's url nothing happens, since the first-click guide needs it.
			if (watchFragment != null && !TextUtils.isEmpty(watchFragment.url)) {
				boolean isFirstClickNote =
						getSharedPreferences("sp_note",
								0).getBoolean("note_is_first_click_add", true);
				if (isFirstClickNote) { // 首次点击
					// 记录状态
					getSharedPreferences("sp_note",
							0).edit().putBoolean("note_is_first_click_add", false).commit();
					// 显示引导页
					ActivityRequestContext rc = new ActivityRequestContext();
					rc.setUrl(watchFragment.url);
					moveNextActivity(WebActivity.class, rc);
				} else { // 直接进入交易
					// -1, 0 and 1 are passed on as they stand to the trade screen's request
					// context.
					ActivityRequestContext intent = new ActivityRequestContext(-1);
					intent.setBuySellType(0);
					intent.setUserTradeType(1);
					moveNextActivity(TradeActivity.class, intent);
				}
			}
		}
	}
}
