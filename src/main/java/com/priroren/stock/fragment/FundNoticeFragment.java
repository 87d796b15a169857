/*
 * Shows a fund's announcements as a paged, lazily loaded list of titles and times, and opens the
 * tapped one. onLoadData, onRefresh and onLoadMore set pageIndex and queue request 174 through the
 * current activity. onDataLoaded parses the reply with NewsResolver, then replaces newsList for
 * page 1 or appends to it for later pages. An empty reply stops the refresh and turns further
 * loading off. onActivityCreated restores the inner code from the arguments before any request is
 * built.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.NewsResolver;
import com.priroren.stock.fragment.basic.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金公告
 *
 */
public class FundNoticeFragment extends BaseLazyFragment {


	/**
	 * Replaced on page 1 and appended to for later pages; starts empty, so getCount works before
	 * any load.
	 */
	private List<NewsData> newsList=new ArrayList<NewsData>();

	private NewsAdapter adapter;
	/**
	 * The page sent with the next request. onDataLoaded reads it again to choose between append
	 * and replace, so it has to match the page the reply belongs to.
	 */
	private int pageIndex=1;
	/**
	 * Passed unchanged to openNewsContent on every tap.
	 */
	private int typeCode =17;
	private String innerCode;

	public FundNoticeFragment() {

	}
	@SuppressLint("ValidFragment")
	public FundNoticeFragment(String innerCode){
		this.innerCode = innerCode;
		Bundle args = new Bundle();
		args.putString("innerCode", innerCode);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			innerCode = getArguments().getString("innerCode");
		}

		adapter = new NewsAdapter(activity);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onLoadData() {
		// Loads only when nothing is shown yet, so coming back to the tab keeps the pages already
		// loaded.
		if(newsList == null || newsList.size()==0){
			pageIndex = 1;
			requestNewsData();
		}
	}

	@Override
	protected void onRefresh() {

		pageIndex = 1;
		requestNewsData();

	}

	@Override
	protected void onLoadMore() {
		// 加载更多数据
		pageIndex = pageIndex + 1;
		// Because pageIndex is now above 1, the reply is appended rather than replacing the list.
		requestNewsData();
	}

	public void requestNewsData(){

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(174);
		requestContext.setCurPage(pageIndex);
		requestContext.setInnerCode(innerCode);
		requestContext.setType(3);  // 3基金
		requestContext.setSort(3);  // 3公告
		ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onListItemClick(int position) {

		// Ignores taps on an empty list; otherwise the tapped entry's ID, title, time and URL go
		// to the content screen.
		if(newsList.size()<=0) return;

		String id = newsList.get(position).getNewsId();
		String title = newsList.get(position).getNewsTitle();
		String time = newsList.get(position).getNewsTime();
		String source = newsList.get(position).getCurl();

		ActivityNavigator.openNewsContent(id, "公告", typeCode, source, title, time);

	}


	public void setNewsList(List<NewsData> list) {

		// Keeps the given list itself rather than a copy, so later appends add to that list.
		this.newsList = list;
		adapter.notifyDataSetChanged();
		stopRefresh();
	}

	public void appendNewsList(List<NewsData> list) {

		this.newsList.addAll(list);
		adapter.notifyDataSetChanged();
		stopRefresh();
	}

	public void onDataLoaded(int requestId, String content) {

		if(requestId == 174)
		{
			// A null or empty page ends loading: the refresh stops and load-more is disabled,
			// while the list already shown stays as it is.
			List<NewsData> newsList = NewsResolver.parseNewsList(content);
			if(newsList == null || newsList.size() == 0){
				stopRefreshDisableLoad();
				return;
			}

			// Later pages are appended; page 1 re-enables load-more and replaces the list.
			if(pageIndex >1){
				appendNewsList(newsList);
			}else{
				stopRefreshEnableLoad();
				setNewsList(newsList);
			}
		}

	}

	private class NewsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public NewsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// newsList starts non-null, and onDataLoaded only passes non-empty lists to
			// setNewsList.
			return newsList.size();
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			NewsItemHolder holder = null;

			if (convertView == null) {

				holder = new NewsItemHolder();

				convertView = inflater.inflate(R.layout.newsitem, null);

				// 获取控件对象
				holder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.titleLayout);

				holder.moreButton = (RelativeLayout) convertView
						.findViewById(R.id.moreBtn);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.newsTitle);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.newsTime);

				// 设置控件集到convertView
				convertView.setTag(holder);
			} else {

				holder = (NewsItemHolder) convertView.getTag();
			}

			// Only the title and the time are bound; contentLayout and moreButton are cached but
			// left as inflated.
			NewsData item = newsList.get(position);

			holder.titleView.setText(item.getNewsTitle());
			holder.timeView.setText(item.getNewsTime());

			return convertView;

		}

	}

	public final class NewsItemHolder {

		LinearLayout contentLayout;
		RelativeLayout moreButton;
		TextView titleView;
		TextView timeView;

	}

}
