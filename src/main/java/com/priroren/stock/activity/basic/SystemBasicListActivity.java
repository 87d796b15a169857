/*
 * Base list screen that wraps a pull-to-refresh ListView: pulling down calls onRefresh, and scroll
 * loading, through the pull-up callback, calls onLoadMore. Subclasses call stopRefreshing,
 * stopLoadMore or enableLoadMore when a load finishes, and item taps arrive through onItemClick2.
 * The empty-data views are bound only for the commonlist layout.
 */
package com.priroren.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

public abstract class SystemBasicListActivity extends SystemBasicShareActivity
{

	/**
	 * 列表
	 */
	protected PullToRefreshListView refreshListView;
	protected ListView listView;
	
	/** 布局资源id */
	protected int layoutId;
	
	//空数据
	protected ImageView emptyDataImage;
	protected TextView emptyDataText;
	private RelativeLayout emptyDataLayout;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));

		listView =  refreshListView.getRefreshableView();
		
		// 系统版本9及以上时关闭越界滚动
		if(StringUtils.getSdkVersion() >= 9)
		{
			// Over-scroll mode exists only from API 9, hence the version check.
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listView.setOnItemClickListener(onItemClickListener);
		listView.setSelector(R.drawable.functionselector);
		listView.setDivider(getBasicDrawable(R.drawable.line));
		listView.setDividerHeight(1);	     
		listView.setBackgroundColor(getResColor(R.color.color_main_bg)); 
		// A transparent cache hint keeps rows from flashing a solid background while scrolling.
		listView.setCacheColorHint(0);
		listView.setScrollingCacheEnabled(false);
		listView.getDrawingCache(false);
		// 去掉滚动阴影
		listView.setVerticalFadingEdgeEnabled(false);
		// 去掉底部分割线
		listView.setFooterDividersEnabled(false);
		
		//可下拉，不可上拉
		refreshListView.setPullLoadEnabled(false);
		//可自动加载
		refreshListView.setScrollLoadEnabled(true);
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onRefresh();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onLoadMore();
			}
		});
		
		refreshListView.setLastUpdatedLabel(StringUtils.getCurrentTime());
		
		// layoutId is read at this point, so it must already be set when this onCreate runs;
		// otherwise the empty views stay null and setEmptyViewVisible does nothing.
		if(layoutId == R.layout.commonlist)
		{
			emptyDataLayout = (RelativeLayout) findViewById(R.id.emptyDataLayout);
			emptyDataImage = (ImageView) findViewById(R.id.emptyDataImg);
			emptyDataText = (TextView) findViewById(R.id.emptytext);
		}
		
	}

	protected abstract void onRefresh();
	protected abstract void onLoadMore();
	
	/**
	 * Ends both refresh directions at once and stamps the current time as the last update.
	 */
	public void stopRefreshing()
	{
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setLastUpdatedLabel(StringUtils.getCurrentTime());
	}
	
	protected void disablePullRefresh()
	{
		refreshListView.setPullRefreshEnabled(false);
	}
	
	protected void enablePullRefresh()
	{
		refreshListView.setPullRefreshEnabled(true);
	}
	
	protected void stopLoadMore()
	{
		stopRefreshing();
		refreshListView.setScrollLoadEnabled(false);
	}
	
	protected void enableLoadMore()
	{
		stopRefreshing();
		refreshListView.setScrollLoadEnabled(true);
	}
	
	/**
	 * Shows either the empty placeholder or the list, never both.
	 */
	public void setEmptyViewVisible(boolean isVisible)
	{
		if (emptyDataLayout != null)
		{
			if (isVisible)
			{
				emptyDataLayout.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			}
			else
			{
				emptyDataLayout.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected abstract void onItemClick2(int position);

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			VdsAgent.onItemClick(this, parent, view, position, id);
			// Passes the listener's position through unchanged, with no header adjustment.
			onItemClick2(position);
		}
	};
}
