/*
 * Shows the balance income and expense records as a paged list. refreshData resets pageIndex to 1
 * and sends request id 197, type 9, with the page index, while onLoadMore asks for the next page.
 * updateViewData parses the reply with parseBalanceList. A non-empty page 1 replaces balanceList
 * and enables load-more, and later pages are appended. An empty page 1 clears the list and shows
 * the no-data text, while an empty later page only stops load-more. BalanceListAdapter reads
 * balanceList directly.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinacialBalance;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class FinancialBalanceFlowActivity extends SystemBasicListActivity {
	private LayoutInflater inflater;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	private BalanceListAdapter adapter;

	/**
	 * Shared by updateViewData and the adapter; page 1 swaps in the parsed list object, so later
	 * pages are added to that object.
	 */
	private List<FinacialBalance> balanceList = new ArrayList<FinacialBalance>(); // 收支明细列表
	/**
	 * Counts from 1; a failed page is rolled back, e.g. page 2 failing returns it to 1, so the
	 * next load-more asks for page 2 again.
	 */
	private int pageIndex = 1; // 请求的页码

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bindViews();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume starting again from page 1, so returning to this screen after
		// paging replaces the list rather than appending to it.
		refreshData();
	}

	// 绑定控件
	private void bindViews() {
		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataText);
	}

	// 配置控件
	private void initViews() {

		titleNameView.setText("余额明细");
		// Kept for the adapter, which inflates rows with it.
		inflater = LayoutInflater.from(FinancialBalanceFlowActivity.this);

		// Rows carry their own divider view, so the list's divider is removed.
		listView.setDivider(null);

		adapter = new BalanceListAdapter();
		listView.setAdapter(adapter);
	}

	// 查询收支明细
	private void requestBalanceFlow() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(9);
		// The index is read when the request is built, so it must already hold the wanted page.
		requestContext.setIndex(pageIndex);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// The increment happens before the response arrives; updateViewData undoes it when the
		// response fails its check or its action is not "getyelist".
		pageIndex++;
		requestBalanceFlow();
	}

	@Override
	protected void onItemClick2(int pos) {
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_listview_base);

	}

	@Override
	protected void refreshData() {
		// Back to 1 so the reply replaces the list instead of appending to it.
		pageIndex = 1;
		requestBalanceFlow();
	}

	@Override
	protected void updateViewData(int reqId, String content) {
		if (reqId != 197)
			return;
		TradeLCBasicData basicData = FinancialResponseParser
				.parseBalanceList(content);
		if (!TradeLcResultChecker.checkLcResult(basicData,
				FinancialBalanceFlowActivity.this, null)) {
			// The guard keeps the page from dropping below 1 when a first-page reply fails.
			if (pageIndex > 1)
				pageIndex--;
			stopRefreshing();
			return;
		}

		if (basicData.getAction().equals("getyelist")) {

			if (basicData.getBalanceList() != null
					&& basicData.getBalanceList().size() > 0) {
				noDataLayout.setVisibility(View.GONE);
				// Only the first page turns load-more on; later pages just append.
				if (pageIndex == 1) {
					balanceList = basicData.getBalanceList();
					// 第一次获取数据
					enableLoadMore();
				} else {
					balanceList.addAll(basicData.getBalanceList());
				}
				stopRefreshing();
			} else {
				// An empty later page keeps the rows already loaded and only ends load-more.
				if (pageIndex == 1) {
					if (balanceList != null) {
						balanceList.clear();
					}
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂无收支明细");
				}
				stopLoadMore();
			}
			// Runs for both the filled and the empty case, so a cleared first page empties the
			// list on screen.
			adapter.notifyDataSetChanged();
			
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	class BalanceViewHolder {
		View dividerLine; // 分割线
		TextView leftBalanceText; // 余额
		TextView dateText; // 操作日期
		TextView moneyText; // 金额
		TextView typeText; // 操作类型
		ImageView stateImage; // 成功与否
	}

	private class BalanceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list is counted as 0 rows.
			return balanceList != null ? balanceList.size() : 0;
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
			BalanceViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered; otherwise the holder comes
			// back from the tag.
			if (convertView == null) {
				viewHolder = new BalanceViewHolder();
				convertView = inflater.inflate(R.layout.item_finacial_balance,
						null);
				viewHolder.dividerLine = convertView
						.findViewById(R.id.divierLine);
				viewHolder.leftBalanceText = (TextView) convertView
						.findViewById(R.id.leftBalance);
				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.operateDate);
				viewHolder.moneyText = (TextView) convertView
						.findViewById(R.id.operateMoney);
				viewHolder.typeText = (TextView) convertView
						.findViewById(R.id.operateType);
				viewHolder.stateImage = (ImageView) convertView
						.findViewById(R.id.operateStateImg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BalanceViewHolder) convertView.getTag();
			}

			// With no data the row is returned without filling it.
			if (balanceList == null || balanceList.size() == 0)
				return convertView;

			// 显示数据
			FinacialBalance balance = balanceList.get(position);

			viewHolder.leftBalanceText.setText("余额：" + balance.getTotalAmount());

			viewHolder.dateText.setText(balance.getTradeTime());

			viewHolder.moneyText.setText(balance.getAmount());
			// The colour follows the amount's first character, e.g. "+12.00" red, "-5.00" green,
			// anything else the second-text colour. It is set on every call because recycled rows
			// keep their old colour.
			if (balance.getAmount().startsWith("+"))
				viewHolder.moneyText.setTextColor(getResColor(R.color.color_main_red));
			else if (balance.getAmount().startsWith("-"))
				viewHolder.moneyText.setTextColor(getResColor(R.color.color_top_green_divider));
			else
				viewHolder.moneyText.setTextColor(getResColor(R.color.color_second_text));

			viewHolder.typeText.setText(balance.getPayTypeString());

			String state = balance.getState();
			viewHolder.stateImage.setVisibility(View.VISIBLE); // 显示操作状态图片
			// State "1" shows the success image and "0" the failure image.
			if (state.equals("1")) {
				viewHolder.stateImage
						.setBackgroundResource(R.drawable.balance_success);
			} else if (state.equals("0")) {
				viewHolder.stateImage
						.setBackgroundResource(R.drawable.balance_failure);
			}

			// 最后一项不显示分割线
			if (position == balanceList.size() - 1)
				viewHolder.dividerLine.setVisibility(View.GONE);
			else
				viewHolder.dividerLine.setVisibility(View.VISIBLE);

			return convertView;
		}

	}

}
