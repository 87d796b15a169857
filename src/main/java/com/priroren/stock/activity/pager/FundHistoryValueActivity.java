/*
 * Shows a fund's full net-value history as a paged list with pull-to-refresh and load-more.
 * onCreate reads the launch request for the row type, title and inner code, then refreshData
 * queues request 218 for the current page. updateViewData parses the reply and builds the column
 * header once from its title list. It then replaces the rows (page 1, re-enabling load-more) or
 * appends them (later pages). The adapter reads the shared historyList field, and the type field
 * picks both the row layout and which data getters fill the columns.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundHistoryValueData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ListRowBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基金全部历史净值
 */
public class FundHistoryValueActivity extends SystemBasicListActivity {

	private HistoryValueAdapter adapter;
	/**
	 * One-based page sent with each request; pull-to-refresh resets it to 1 and load-more
	 * increments it before requesting.
	 */
	private int page = 1;
	/**
	 * Row style taken from the launch request: 0 uses the fund layout with a rise-rate column, 1
	 * the money-fund layout; it stays 0 when no launch request is present.
	 */
	private int type = 0;
	/**
	 * Backing list read by the adapter; replaced by the parsed list on page 1 and extended on
	 * later pages.
	 */
	private List<FundHistoryValueData> historyList = new ArrayList<FundHistoryValueData>();
	private List<String> stringList = new ArrayList<String>();
	private Map<String, Object> responseMap;
	private LinearLayout headerLayout;

	/**
	 * 设置布局
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHeader();
		initViews();
		refreshData();
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		headerLayout = (LinearLayout) findViewById(R.id.listview_header_layout);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The launch request is optional here; without it type stays 0 and innerCode keeps the
		// value the base activity already holds.
		if (initRequest != null) {
			type = initRequest.getType();
			titleNameView.setText(initRequest.getMainTitleName());
			innerCode = initRequest.getInnerCode();
		}
		adapter = new HistoryValueAdapter(this);
		listView.setAdapter(adapter);
		// The header container is made visible now but stays empty until the first reply brings a
		// title list.
		headerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void onRefresh() {
		page = 1;
		refreshData();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	protected void onLoadMore() {
		page++;
		refreshData();
	}

	/**
	 * 列表中的条目点击事件
	 */
	@Override
	protected void onItemClick2(int pos) {

	}

	/**
	 * 更新页面数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 218) {
			responseMap = FinanceJsonParser.parseFundHistoryValue(result);
			if (responseMap != null) {
				List<FundHistoryValueData> dataList = (List<FundHistoryValueData>) responseMap.get("dataList");
				List<String> titleList = (List<String>) responseMap.get("titleList");
				// The header is built only while the header layout is still empty, so refreshes
				// and later pages don't add a second header row; the spacer line is appended after
				// the header row.
				if (headerLayout.getChildCount() == 0 && titleList != null) {
					ListRowBuilder.buildHeaderRow(FundHistoryValueActivity.this, titleList, headerLayout);
					headerLayout.addView(ListRowBuilder.createSpacerLine(FundHistoryValueActivity.this));
				}
				// A missing or empty page stops load-more and leaves the rows already shown
				// unchanged.
				if (dataList != null && dataList.size() != 0) {
					if (page > 1) {
						appendHistoryList(dataList);
					} else {
						// A fresh first page re-enables load-more, which an earlier empty page may
						// have stopped.
						enableLoadMore();
						showHistoryList(dataList);
					}
				} else {
					stopLoadMore();
				}
			}
		}
	}

	/**
	 * 显示历史净值数据
	 * @param historyList
	 */
	public void showHistoryList(List<FundHistoryValueData> historyList) {
		// Keeps the given list itself as the backing list, so later appends go into that same list
		// object.
		this.historyList = historyList;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	/**
	 * 添加历史净值数据
	 * @param historyList
	 */
	public void appendHistoryList(List<FundHistoryValueData> historyList) {
		this.historyList.addAll(historyList);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	/**
	 * 刷新数据
	 */
	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(218);
		requestContext.setInnerCode(innerCode);
		requestContext.setType(1);
		requestContext.setCurPage(page);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 历史净值数据列表适配器
	 *
	 */
	private class HistoryValueAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public HistoryValueAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return historyList != null ? historyList.size() : 0;
		}

		public Object getItem(int arg0) {
			return historyList != null && historyList.size() > 0 ? historyList.get(arg0) : null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			HistoryValueHolder holder = null;
			// Recycled rows carry their holder in the view tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				holder = new HistoryValueHolder();
				//基金
				if (type == 0) {
					convertView = inflater.inflate(R.layout.item_fund_history_value, null);
					holder.riseRateText = (TextView) convertView.findViewById(R.id.value4);
				} else if (type == 1) {
					convertView = inflater.inflate(R.layout.item_moneyfund_history_value, null);
				}
				// The date, net value and total value views use the same ids in both layouts; only
				// the fund layout's rise-rate view is looked up, so riseRateText stays null for
				// type 1.
				holder.dateText = (TextView) convertView.findViewById(R.id.value1);
				holder.netValueText = (TextView) convertView.findViewById(R.id.value2);
				holder.totalNetValueText = (TextView) convertView.findViewById(R.id.value3);
				holder.dividerView = convertView.findViewById(R.id.dividerLine);

				convertView.setTag(holder);
			} else {
				holder = (HistoryValueHolder) convertView.getTag();
			}

			FundHistoryValueData data = historyList.get(position);
			holder.dateText.setText(data.getDate());
			// Fund rows show per-unit net value, total net value and a rise rate colored by its
			// text; money-fund rows show getWanfen and getQiri in the second and third columns and
			// color the third.
			if (type == 0) {
				holder.netValueText.setText(data.getPernetvalue());
				holder.totalNetValueText.setText(data.getTotalnetvalue());
				holder.riseRateText.setText(data.getRiserate());
				holder.riseRateText.setTextColor(StockFormatter.colorByChangeText(data.getRiserate()));
			} else if (type == 1) {
				holder.netValueText.setText(data.getWanfen());
				holder.totalNetValueText.setText(data.getQiri());
				holder.totalNetValueText.setTextColor(StockFormatter.colorByChangeText(data.getQiri()));
			}
			// Both branches are needed because a recycled row keeps the visibility it had before;
			// with 20 rows, only position 19 hides its divider.
			if (position == historyList.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * 历史净值数据列表条目
	 *
	 */
	private class HistoryValueHolder {
		TextView dateText;
		TextView netValueText;
		TextView totalNetValueText;
		TextView riseRateText;
		View dividerView;
	}

}
