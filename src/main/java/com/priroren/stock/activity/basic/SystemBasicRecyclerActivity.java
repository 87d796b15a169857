/*
 * Base screen for a pull-down-refresh, pull-up-load-more list built on the LRecyclerView with id
 * dataListView. Subclasses supply pullDownRefresh, pullUpRefresh and itemClick, and must call
 * setList, refreshComplete, setEnd or setStart when their data arrives so the header and footer
 * leave their loading state. The private isLoadMore flag links the two listeners to setList:
 * load-more sets it, refresh clears it, and setList resets the footer only while it is set. The
 * empty-data views are looked up only when layoutID equals R.layout.commonlist, so showEmptyView
 * does nothing otherwise.
 */
package com.priroren.stock.activity.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.priroren.stock.ui.component.lrecyclerview.view.LoadingFooter;

/**
 * 有上拉加载下拉刷新列表的基类
 * 
 */
public abstract class SystemBasicRecyclerActivity extends SystemBasicShareActivity {

	protected LRecyclerView mRecyclerView;
	protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;

	// 判断是否处于加载更多
	private boolean isLoadMore = false;
	private RelativeLayout emptyDataLayout;
	protected TextView emptyText;
	protected ImageView emptyImg;
	/**
	 * Read in onCreate right after super.onCreate, so it must already hold the layout id by then
	 * for the empty-data views to be found.
	 */
	protected int layoutID;

	@SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRecyclerView = (LRecyclerView) findViewById(R.id.dataListView);
		if (StringUtils.getSdkVersion() >= 9) {
			mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mRecyclerView.getDrawingCache(false);
		mRecyclerView.setVerticalFadingEdgeEnabled(false);
		// A refresh puts the footer back to Normal and clears isLoadMore, so a later setList
		// leaves the footer alone.
		mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override public void onRefresh() {
				// 到当前界面为刷新
				RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				isLoadMore = false;
				pullDownRefresh();
			}
		});
		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override public void onLoadMore() {
				// 到此界面为加载更多
				isLoadMore = true;
				// The flag is set before this check, but a second load-more while the footer is
				// still Loading returns here and does not call pullUpRefresh again.
				if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView)==LoadingFooter.State.Loading) {
					return;
				}
				// The footer goes to Loading before pullUpRefresh runs, so the check above blocks
				// repeats until setList sets it back to Normal.
				RecyclerViewStateUtils.setFooterViewState(SystemBasicRecyclerActivity.this, mRecyclerView, 5, LoadingFooter.State.Loading, null);
				pullUpRefresh();
			}
		});

		// On any other layout the empty-data fields stay null.
		if (layoutID == R.layout.commonlist) {
			emptyDataLayout = (RelativeLayout) findViewById(R.id.emptyDataLayout);
			emptyImg = (ImageView) findViewById(R.id.emptyDataImg);
			emptyText = (TextView) findViewById(R.id.emptytext);
		}
	}

	/**
	 * 设置RecyclerView item监听事件
	 * 
	 * @param flag
	 */
	protected void setRcyclerItemClicklistener(boolean flag) {
		// Nothing is attached unless the adapter is already assigned, so call this after setting
		// mLRecyclerViewAdapter.
		if (mLRecyclerViewAdapter != null && flag) {
			mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override public void onItemClick(View view, int position) {
					itemClick(position);
				}

				@Override public void onItemLongClick(View view, int position) {
					itemLongClick(view, position);
				}
			});
		}
	}


    /**
     * 点击事件
     *
     * @param position
     */
    protected abstract void itemClick(int position);

	/**
	 * Long clicks are routed here and do nothing; being private, subclasses cannot override it.
	 */
	private void itemLongClick(View view, int position) {
	}

	/**
	 * 下拉加载/刷新
	 */
	protected abstract void pullDownRefresh();

	/**
	 * 上拉加载
	 */
	protected abstract void pullUpRefresh();

	/**
	 * 刷新完后的刷新事件
	 */
	public void setList() {
		// Only a load-more round needs its footer reset; refreshComplete then ends the pull-down
		// header in either case.
		if (isLoadMore) { //加载更多
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
			isLoadMore = false;
		}
		mRecyclerView.refreshComplete();
	}

	/**
	 * 禁用下拉刷新
	 */
	protected void setHide() {
		mRecyclerView.setPullRefreshEnabled(false);
	}

	protected void setShow() {
		mRecyclerView.setPullRefreshEnabled(true);
	}
	
	/**
	 * 设置列表到了底部没有更多数据的情况
	 */
	protected void setEnd(){
		// Finishes the current round first, then stops further load-more events until setStart
		// turns them back on.
		setList();
		mRecyclerView.setLoadMoreEnabled(false);
	}

	/**
	 * 重设列表到了底部没有更多数据的情况
	 */
	protected void setStart(){
		setList();
		mRecyclerView.setLoadMoreEnabled(true);
	}
	
	/**
	 * 刷新数据完成
	 */
	public void refreshComplete() {
		setList();
	}

	/**
	 * 显示空布局
	 * @param isEmpty
	 */
	public void showEmptyView(boolean isEmpty) {
		// Without the commonlist layout this method has no effect.
		if (emptyDataLayout != null) {
			if (isEmpty) {
				emptyDataLayout.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
			} else {
				emptyDataLayout.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

}
