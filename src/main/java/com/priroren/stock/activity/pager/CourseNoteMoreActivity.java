/*
 * Lists a course's investment notes page by page and opens a note when its row is tapped.
 * refreshData queues request 380 with the user token, the course id from initRequest and the
 * current page. updateViewData either replaces planList (page 1) or appends to it, then hands the
 * list to PlanListAdapter. onRefresh resets to page 1 and re-enables load-more, while onLoadMore
 * advances the page before requesting.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.CourseNoteMoreResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NoteList;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.ui.component.PlanListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程投资笔记列表
 */
public class CourseNoteMoreActivity extends SystemBasicListActivity {

	CourseNoteMoreResponse response;

	PlanListAdapter adapter;
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Holds every row loaded so far. onItemClick2 indexes it by position, so it must match what
	 * the adapter shows.
	 */
	List<NoteList.PlanListDataBean> planList = new ArrayList<NoteList.PlanListDataBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initList();
		refreshData();
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		titleNameView.setText("课程投资笔记");
		enableLoadMore();
		listView.setDivider(null);
		listView.setClipToPadding(false);
		listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.space_width), 0, 0);
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.space_width));
		adapter = new PlanListAdapter(this, new ArrayList<NoteList.PlanListDataBean>());
		listView.setAdapter(adapter);

	}

	/**
	 * 刷新初始化
	 */
	@Override
	protected void onRefresh() {
		pageIndex = 1;
		enableLoadMore();
		refreshData();
	}

	/**
	 * 加载更多
	 */
	@Override
	protected void onLoadMore() {
		// Incremented before the request, so updateViewData appends the reply as the next page.
		pageIndex++;
		refreshData();
	}

	@Override
	protected void onItemClick2(int position) {
		try {
			// Rows whose view type is -999 are not opened, and negative positions are skipped. Any
			// exception while opening is printed and ignored.
			if (adapter.getItemViewType(position) != -999 && position >= 0) {
				NoteList.PlanListDataBean planData = planList.get(position);
				if (planData != null) {
					ActivityNavigator.openNoteDetail(planData.getDelegateID() + "");
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	/**
	 * 初始化请求
	 */
	@Override
	protected void refreshData() {
		List<KeyValueData> dataList = new ArrayList<KeyValueData>();
		dataList.add(new KeyValueData("userToken", UserManager.getToken()));
		dataList.add(new KeyValueData("action", "getcourseplan"));
		dataList.add(new KeyValueData("courseid", initRequest.getId()));
		dataList.add(new KeyValueData("curpage", pageIndex + ""));
		dataList.add(new KeyValueData("pagesize", pageSize + ""));

		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(380);
		request.setKeyValueDatas(dataList);
		addRequestToRequestCache(request);
	}

	@Override
	protected void updateViewData(int requestType, String result) {
		super.updateViewData(requestType, result);

		switch (requestType) {
		case 380:
			stopRefreshing();
			response = CommonResponseParser.fromJson2(result, CourseNoteMoreResponse.class);
			if (response != null) {
				// An empty or missing page ends paging and returns before the adapter is touched,
				// so the rows already shown stay.
				if (response.getPlanlistitem() == null || response.getPlanlistitem().size() == 0) {
					stopLoadMore();
					return;
				}
				// A short page is the last one. For example, 7 items with pageSize 10 turn off
				// load-more, but the 7 are still added.
				if (response.getPlanlistitem().size() < pageSize) {
					stopLoadMore();
				}

				if (pageIndex == 1) {
					// On the first page the reply's own list becomes planList, and later pages are
					// added to that same list.
					planList = response.getPlanlistitem();
				} else {
					planList.addAll(response.getPlanlistitem());
				}

				adapter.setData(planList);
				adapter.notifyDataSetChanged();

			}
			break;
		default:
			break;
		}

	}

}
