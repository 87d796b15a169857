/*
 * Shows a fund's net-value history page by page, with a three-label header and an empty-state
 * panel. onCreate finds the views, fills fixed texts and takes the row type from the launch
 * request. refreshData then calls requestHistory, which queues request 359 with the fund id, page
 * number and a page size of 20. updateViewData parses the reply into a FundHistoryValueResponse:
 * page 1 replaces historyList and sets the header labels, later pages append to it, and an empty
 * first page swaps the list for the no-records panel. The adapter reads historyList and type, so
 * both are set in setupViews before the adapter is attached.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundHistoryValueData;
import com.priroren.stock.data.entity.FundHistoryValueResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金历史净值列表
 */
public class FundHistoryValueListActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	private View backButton;
	private View shareButton;
	private TextView titleText;

	private View noFoundContainer;
	private TextView noFoundText;
	/**
	 * Last non-null parsed reply; its title data supplies the header labels on page 1.
	 */
	private FundHistoryValueResponse response;

	private HistoryListAdapter adapter;
	private LayoutInflater inflater;

	private View tabContainer;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;

	/**
	 * One-based page number; reset to 1 by pull-to-refresh and incremented by load-more before
	 * each request.
	 */
	private int page = 1;
	/**
	 * Selects the row columns: 0 shows net value and a colored up/down value, 1 shows the
	 * money-fund values.
	 */
	private int type;
	/**
	 * Created empty in setupViews, then replaced by the page-1 list and appended to on later
	 * pages.
	 */
	private List<FundHistoryValueData> historyList;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_history_value_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setupViews();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 刷新数据
	 */
	@Override
	protected void refreshData() {
		requestHistory();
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
	 * 请求历史净值数据
	 */
	private void requestHistory() {
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		// Requires a launch request, whose fund id is read directly. The page goes as text, so the
		// second load-more after a refresh sends "3", always with 20 rows per page.
		params.add(new KeyValueData("fid", initRequest.getFid()));
		params.add(new KeyValueData("page", page + ""));
		params.add(new KeyValueData("pagesize", "20"));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(359);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);

		inflater = LayoutInflater.from(this);

		tabContainer = findViewById(R.id.tab_container);
		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);

		leftButton = (TextView) findViewById(R.id.btn_left);
		middleButton = (TextView) findViewById(R.id.btn_middle);
		rightButton = (TextView) findViewById(R.id.btn_right);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * 设置控件信息
	 */
	@SuppressWarnings("deprecation")
	private void setupViews() {
		titleText.setText("历史净值");
		shareButton.setVisibility(View.GONE);
		// Read before the adapter is attached so the first getView already uses the right columns.
		type = initRequest.getType();
		noFoundText.setText("暂时没有历史净值记录");
		historyList = new ArrayList<FundHistoryValueData>();
		// A transparent cache hint and no list divider, because each row draws its own divider
		// view.
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		listView.setDividerHeight(0);
		adapter = new HistoryListAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	/**
	 * 更新页面数据
	 */
	@Override
	protected void updateViewData(int requestId, String result) {
		if (requestId == 359) {
			// A null parse result is ignored, leaving the list, panels and refresh state as they
			// were.
			FundHistoryValueResponse response = CommonResponseParser.fromJson2(
					result, FundHistoryValueResponse.class);
			if (response != null) {
				this.response = response;
				if (response.getHistoryValueList() != null
						&& response.getHistoryValueList().size() > 0) {
					if (page == 1) {
						// The three header labels are filled only when at least three titles
						// arrive; with fewer, the tab container keeps its current visibility.
						if (this.response.getTitleData() != null && this.response.getTitleData().size() >= 3) {
							tabContainer.setVisibility(View.VISIBLE);
							leftButton.setText(this.response.getTitleData().get(0));
							middleButton.setText(this.response.getTitleData().get(1));
							rightButton.setText(this.response.getTitleData().get(2));
						}
						refreshListView.setVisibility(View.VISIBLE);
						noFoundContainer.setVisibility(View.GONE);
						// Page 1 adopts the response's own list, so later pages append into that
						// list object.
						historyList = response.getHistoryValueList();
						enableLoadMore();
					} else {
						historyList.addAll(response.getHistoryValueList());
					}
					notifyAdapter();
				} else {
					// An empty first page clears the rows and shows the no-records panel; an empty
					// later page leaves the rows and panels as they are.
					if (page == 1) {
						historyList.clear();
						refreshListView.setVisibility(View.GONE);
						noFoundContainer.setVisibility(View.VISIBLE);
					}
					// Load-more stays enabled after an empty page, and the adapter is still
					// notified so the refresh indicator stops.
					enableLoadMore();
					notifyAdapter();
				}
			}
		}
	}

	/**
	 * 刷新列表控件
	 */
	private void notifyAdapter() {
		// Pairs every data change with stopping the refresh indicator, so each handled reply ends
		// the spinner.
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	/**
	 * 列表中的条目点击事件
	 */
	@Override
	protected void onItemClick2(int pos) {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before the click is handled.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Only the back button acts; the share button is hidden in setupViews.
		case R.id.fund_titleBackBtn:
			this.finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 历史净值列表适配器
	 *
	 */
	class HistoryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyList == null ? 0 : historyList.size();
		}

		@Override
		public Object getItem(int pos) {
			return historyList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			HistoryListHolder holder = null;
			if (convertView == null) {
				holder = new HistoryListHolder();
				// Inflated once per new row; recycled rows reuse the holder stored in the tag.
				convertView = inflater.inflate(R.layout.item_fund_history_value_list, null);

				holder.dateText = (TextView) convertView.findViewById(R.id.tv_left);
				holder.netValueText = (TextView) convertView.findViewById(R.id.tv_middle);
				holder.upDownText = (TextView) convertView.findViewById(R.id.tv_right);
				holder.dividerView = convertView.findViewById(R.id.dividerLine);

				convertView.setTag(holder);
			} else {
				holder = (HistoryListHolder) convertView.getTag();
			}

			FundHistoryValueData advData = historyList.get(pos);
			holder.dateText.setText(advData.getDate());
			// The up/down color is set only for type 0, so type-1 rows keep the layout's text
			// color.
			if (type == 0) {//普通基金
				holder.netValueText.setText(advData.getNetValue());
				holder.upDownText.setText(advData.getUpDown());
				holder.upDownText.setTextColor(getResColor(StockFormatter.changeColorRes(advData.getUpDown())));
			} else if (type == 1) {//货币基金
				holder.netValueText.setText(advData.getWanfen());
				holder.upDownText.setText(advData.getQiri());
			}

			// Hides the divider under the last row only; the else branch restores it on recycled
			// rows.
			if (pos == historyList.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * 历史净值数据条目
	 *
	 */
	class HistoryListHolder {
		TextView dateText;
		TextView netValueText;
		TextView upDownText;
		View dividerView;
	}

}
