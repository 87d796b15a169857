/*
 * Hosts two AskStockQuestionFragment tabs, one for public questions and one for private questions,
 * in a ViewPager under a tab strip. It passes network replies and activity results to these tabs.
 * getFragment creates each fragment once, with type "1" or "2". instantiateItem stores whichever
 * instance the pager actually returns, so publicFragment and privateFragment always point at the
 * live pages. updateViewData sends reply 440 to the public tab and reply 441 to the private tab,
 * and onActivityResult sends request 1000 to the public tab.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.MyTabActivity;
import com.priroren.stock.fragment.basic.AskStockQuestionFragment;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * 问答入口
 */
public class AskStockQuestionListActivity extends SystemBasicSubActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private QuestionPagerAdapter pagerAdapter;

	/**
	 * Tab titles; their count sets getCount, and their order matches getFragment's positions 0 and
	 * 1.
	 */
	private static final String[] TITLES = {"公开问题","专属问题"};
	/**
	 * Tab selected on open; 0 is the public tab.
	 */
	private int pageIndex = 0;
	
	public ImageView ownerRedDot;
	RelativeLayout backBtn;
	AskStockQuestionFragment publicFragment,privateFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backBtn = (RelativeLayout)findViewById(R.id.title_back_btn);
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					// Reports the click to the GrowingIO agent before going back.
					VdsAgent.onClick(this, view);
					goBack();
				}
			});
		ownerRedDot = (ImageView)findViewById(R.id.owner_red_dot);
		// The red dot reflects MyTabActivity.hasUnreadOwnerQuestion as it is at creation; this
		// class checks the flag only here.
		if(MyTabActivity.hasUnreadOwnerQuestion){
			ownerRedDot.setVisibility(View.VISIBLE);
		}
		else{
			ownerRedDot.setVisibility(View.GONE);
		}
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		viewPager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
		        .getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
		
		// Moves to tab 1, keeps both pages alive with an offscreen limit of 2, and then returns to
		// pageIndex, so the view ends on the public tab.
		viewPager.setCurrentItem(1,true);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(pageIndex,true);
		
	}

	class QuestionPagerAdapter extends FragmentPagerAdapter {

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
	    public CharSequence getPageTitle(int position) {
	        return TITLES[position];
	    }

	    @Override
	    public int getCount() {
	        return TITLES.length;
	    }

		@Override
		public Fragment getItem(int postion) {
			
			Fragment fragment = null;
			fragment = AskStockQuestionListActivity.this.getFragment(postion);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager can return an already added fragment without calling getItem,
			// for example after the activity is recreated, so the fields are refreshed from the
			// item it returns.
			Object item = super.instantiateItem(container, position);
			if(position == 0){
				publicFragment = (AskStockQuestionFragment)item;
			}
			else if(position == 1){
				privateFragment = (AskStockQuestionFragment)item;
			}
			return item;
		}


	}

	/**
	 * Creates each tab's fragment lazily and only once; any position other than 0 or 1 returns
	 * null.
	 */
	private Fragment getFragment(int position) {

		Fragment fragment = null;
		switch (position) {
		case 0:
			if(publicFragment == null ){
				publicFragment = AskStockQuestionFragment.newInstance("1");
			}
			fragment = publicFragment;
			break;
			
		case 1:
			if(privateFragment == null){
				privateFragment = AskStockQuestionFragment.newInstance("2");
			}
			fragment = privateFragment;
			break;
		}
		return fragment;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.ask_stock_question_list);
	}

	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void updateViewData(int requestId, String responseString) {
		super.updateViewData(requestId, responseString);
		// Replies are matched to tabs by id, 440 for public and 441 for private; any other id
		// reaches only the base class.
		if(requestId == 440){
			publicFragment.onRequestMessage(requestId,responseString);
		}
		else if(requestId == 441){
			privateFragment.onRequestMessage(requestId,responseString);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 is forwarded only to the public tab, and only once that tab exists.
		if(requestCode == 1000){
			if(publicFragment != null){
				publicFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	
}
