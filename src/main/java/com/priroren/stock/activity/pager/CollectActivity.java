/*
 * Shows the user's saved topics as a paged list fetched by request 74, with pageNo choosing the
 * page. onRefresh resets to page 1 and onLoadMore moves to the next page. updateViewData replaces
 * the list for page 1 and appends later pages through showTopics and appendTopics. A long press
 * offers to delete an entry by its main id with request 137. When that reply arrives, the list is
 * reloaded from page 1. topicList, pageNo and the static errorCount are shared by the request
 * handlers, the adapter and the dialog.
 */
package com.priroren.stock.activity.pager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 *
 */
public class CollectActivity extends SystemBasicListActivity {

	private List<TopicData> topicList = new ArrayList<TopicData>();
	private CollectAdapter adapter;
	/**
	 * A 1-based page number. It is set to 1 by onRefresh and by the delete reply, and raised
	 * before each load-more request. An empty later page leaves it raised.
	 */
	private int pageNo = 1;
	/**
	 * This is static, so its value is shared by every instance; when it is zero or below, an empty
	 * first-page response clears the list through showTopics.
	 */
	public static int errorCount = 0;
	
	@Override
	protected void setLayout() {
		// Records the layout id in layoutId as well as setting it as the content view.
		layoutId = R.layout.commonlist;
		setContentView(R.layout.commonlist);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		titleNameView.setText("我的收藏");
		titleRefreshBtn.setVisibility(View.GONE);
		
		adapter = new CollectAdapter(this);
		listView.setAdapter(adapter);
		
		// A long press opens the delete dialog. A plain tap goes to onItemClick2.
		listView.setOnItemLongClickListener(itemLongClickListener);
		emptyDataText.setText("暂无收藏");
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(CollectActivity.this)
			.setItems(
					new String[] { "删除收藏", "取消" },
					new DialogInterface.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(DialogInterface dialog, int which) {
							VdsAgent.onClick(this, dialog, which);
							
							// Item 0 deletes and item 1 cancels, matching the order of the two
							// labels.
							if (which == 0) {
								// 删除收藏
								if(topicList != null && topicList.size() > 0){
									showDialog(0);
									// Uses the position captured from the long press to pick the
									// topic whose main id is sent with request 137. The reply to
									// that request triggers the reload in updateViewData.
									ActivityNavigator.requestMid(137, topicList.get(position).getMainID(), -1);
								}else{
									return ;
								}
								dialog.dismiss();
							} else if (which == 1) {
								dialog.dismiss();
							}
						}
					});
			// For this builder the instanceof test holds, so VdsAgent.showAlertDialogBuilder is
			// the call that shows it.
			if (!(builder instanceof AlertDialog.Builder)) {
				builder.show();
			} else {
				VdsAgent.showAlertDialogBuilder(builder);
			}
			// Returning true consumes the long press.
			return true;
		}
	};
	
	@Override
	protected void onItemClick2(int position) {
		// Opens the topic at this position by its main id.
		ActivityNavigator.openTopicByMid39(topicList.get(position)
				.getMainID(), true,1);
	}

	/**
	 * Replaces the list reference, so later appendTopics calls add to the list passed in here.
	 */
	public void showTopics(List<TopicData> list) {
		this.topicList = list;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	public void appendTopics(List<TopicData> list) {
		topicList.addAll(list);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	private class CollectAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CollectAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Calling showTopics with a null list would make this throw, so updateViewData passes
			// an empty list when the count is zero.
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectViewHolder holder = null;
			if (convertView == null) {
				holder = new CollectViewHolder();
				convertView = inflater.inflate(R.layout.collectitem, null);

				holder.collectTitle = (TextView) convertView
						.findViewById(R.id.collectTitle);
				holder.collectTime = (TextView) convertView
						.findViewById(R.id.collectTime);
				holder.topicReplyNum = (TextView) convertView
						.findViewById(R.id.topicReplyNum);
				holder.chatLayout = (RelativeLayout) convertView
						.findViewById(R.id.chatLayout);
				holder.collectType = (TextView) convertView.findViewById(R.id.collectType);

				convertView.setTag(holder);
			} else {
				holder = (CollectViewHolder) convertView.getTag();
			}
			// Reads topicList by the same position the list view asks for. The list must not
			// shrink without notifyDataSetChanged being called.
			TopicData topic = topicList.get(position);
			holder.collectTitle.setText(topic.getTitle());
			holder.collectTime.setText(topic.getAddTime());
			holder.chatLayout.setVisibility(View.VISIBLE);
			holder.topicReplyNum.setText(topic.getReplyNum());
			return convertView;
		}
	}

	public final class CollectViewHolder {
		TextView collectTitle;
		TextView collectTime;
		RelativeLayout chatLayout;
		TextView topicReplyNum;
		TextView collectType;
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);

		// Example: page 1 with 10 topics turns load-more on and shows them. A following page 2
		// with none fails the pageNo == 1 test and calls stopLoadMore. The list still holds 10
		// topics, so the empty view stays hidden.
		if (requestId == 74) {
			// 获得收藏列表
			List<TopicData> topics = TopicJsonParser.parseTopicsWithTotal(result);
			// The empty view is hidden first and shown again only when the list ends up empty.
			setEmptyViewVisible(false);
			if (topics != null && topics.size() > 0) {
				if (pageNo == 1) {
					enableLoadMore();
					showTopics(topics);
				} else {
					appendTopics(topics);
				}
			} else {
				if(errorCount <= 0 && pageNo == 1){
					showTopics(new ArrayList<TopicData>());
				}else{
					stopLoadMore();
				}
				if (topicList.size() <= 0)
					setEmptyViewVisible(true);
			}
		} else if (requestId == 137) {
			// After a delete reply, paging starts again from page 1 so the list reflects the
			// removal.
			pageNo = 1;
			ActivityNavigator.openCollect(74, pageNo, false);
		}
	}

	@Override
	protected void onRefresh() {
		pageNo = 1;
		ActivityNavigator.openCollect(74, pageNo, false);
	}

	@Override
	protected void onLoadMore() {
		pageNo ++;
		ActivityNavigator.openCollect(74, pageNo, false);
	}
	
}
