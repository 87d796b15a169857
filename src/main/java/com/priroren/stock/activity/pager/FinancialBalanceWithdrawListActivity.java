/*
 * Shows the pending-transaction list with the same paging as the balance-flow list, using request
 * id 197, type 33, and the page index. updateViewData first parses the reply with parseAccountInfo
 * to check the result and read the action. Only for "getdrawlist" does it parse the rows from the
 * same content with parseWithdrawList. Page 1 replaces withdrawList and later pages append.
 * WithdrawListAdapter reuses the balance row layout and colours each message by its status.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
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
import com.priroren.stock.data.entity.FinancialWithdraw;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 待确认交易列表
 */
public class FinancialBalanceWithdrawListActivity extends SystemBasicListActivity {
	private LayoutInflater inflater;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	private WithdrawListAdapter adapter;

	/**
	 * Read directly by the adapter; page 1 swaps in the parsed list object, and later pages are
	 * added to it.
	 */
	private List<FinancialWithdraw> withdrawList = new ArrayList<FinancialWithdraw>(); // 待确认交易列表
	/**
	 * Counts from 1; updateViewData rolls it back when a later page fails, so load-more retries
	 * that same page.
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
		// Reloads from the first page on every resume, not only on the first show.
		refreshData();
	}

	// 绑定控件
	private void bindViews() {
		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataText);
	}

	// 配置控件
	private void initViews() {

		titleNameView.setText("待确认交易");
		inflater = LayoutInflater
				.from(FinancialBalanceWithdrawListActivity.this);

		listView.setDivider(null);

		adapter = new WithdrawListAdapter();
		listView.setAdapter(adapter);
	}

	// 查询待确认交易列表
	private void requestWithdrawList() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(33);
		// The index is read when the request is built, so it must already hold the page wanted.
		requestContext.setIndex(pageIndex);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Raised before the reply arrives; updateViewData lowers it again if the reply fails or
		// carries another action.
		pageIndex++;
		requestWithdrawList();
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
		// Reset so the reply replaces the list instead of appending to it.
		pageIndex = 1;
		requestWithdrawList();
	}

	@Override
	protected void updateViewData(int reqId, String content) {
		if (reqId != 197)
			return;

		// This parse is used only for the result check and the action; the rows are parsed again
		// from the same content below.
		TradeLCBasicData basicData = FinancialResponseParser.parseAccountInfo(content);
		if (!TradeLcResultChecker.checkLcResult(basicData,
				FinancialBalanceWithdrawListActivity.this, null)) {
			// The guard keeps the page at 1 or above.
			if (pageIndex > 1)
				pageIndex--;
			stopRefreshing();
			return;
		}

		if (basicData.getAction().equals("getdrawlist")) {
			List<FinancialWithdraw> header = FinancialResponseParser
					.parseWithdrawList(content);
			// A non-empty first page replaces the list, hides the no-data view and enables
			// load-more; a later page is appended.
			if (header != null && header.size() > 0) {
				if (pageIndex == 1) {
					withdrawList = header;
					noDataLayout.setVisibility(View.GONE);
					// 第一次获取数据
					enableLoadMore();
				} else {
					withdrawList.addAll(header);
				}
				stopRefreshing();
			} else {
				// An empty first page clears the rows and shows the no-data text; an empty later
				// page only ends load-more.
				if (pageIndex == 1) {
					if (withdrawList != null) {
						withdrawList.clear();
					}
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂无收支明细");
				}
				stopLoadMore();
			}
			adapter.notifyDataSetChanged();
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

	class WithdrawViewHolder {
		View dividerLine; // 分割线
		TextView timeText; // 时间
		TextView bankText; // 银行
		TextView messageText; // 信息
		/**
		 * The message's colours as first inflated, used to restore rows whose status sets no
		 * colour.
		 */
		ColorStateList messageDefaultColors;
		TextView amountText; // 金额
	}

	private class WithdrawListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return withdrawList != null ? withdrawList.size() : 0;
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
			WithdrawViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new WithdrawViewHolder();
				convertView = inflater.inflate(R.layout.item_finacial_balance,
						null);
				viewHolder.dividerLine = convertView
						.findViewById(R.id.divierLine);
				// The balance row's ids hold other fields here: leftBalance the time, operateDate
				// the bank, operateMoney the message and operateType the amount.
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.leftBalance);
				viewHolder.bankText = (TextView) convertView
						.findViewById(R.id.operateDate);
				viewHolder.messageText = (TextView) convertView
						.findViewById(R.id.operateMoney);
				// Captured right after inflating, before any status colour has been applied to
				// this view.
				viewHolder.messageDefaultColors = viewHolder.messageText.getTextColors();
				viewHolder.amountText = (TextView) convertView
						.findViewById(R.id.operateType);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WithdrawViewHolder) convertView.getTag();
			}

			// With no data the row is returned without filling it.
			if (withdrawList == null || withdrawList.size() == 0)
				return convertView;


			FinancialWithdraw financialWithdraw = withdrawList.get(position);

			viewHolder.timeText.setText(financialWithdraw.getAddtime());
			viewHolder.bankText.setText(financialWithdraw.getBank());
			viewHolder.messageText.setText(financialWithdraw.getMessage());
			viewHolder.amountText.setText(financialWithdraw.getAmount());

			final String withdrawStatus = financialWithdraw.getStatus();
			// Only status "0000", "0002" and "0222" set a colour; any other status restores the
			// layout's default colour.
			if (withdrawStatus.equals("0000")) {
				viewHolder.messageText.setTextColor(getResColor(R.color.color_top_green_divider));
			} else if (withdrawStatus.equals("0002")) {
				viewHolder.messageText.setTextColor(getResColor(R.color.color_withdraw_ing));
			} else if (withdrawStatus.equals("0222")) {
				viewHolder.messageText.setTextColor(getResColor(R.color.color_financial_txt_red));
			} else {
				viewHolder.messageText.setTextColor(viewHolder.messageDefaultColors);
			}
			
			// 最后一项不显示分割线
			if (position == withdrawList.size() - 1)
				viewHolder.dividerLine.setVisibility(View.GONE);
			else
				viewHolder.dividerLine.setVisibility(View.VISIBLE);

			return convertView;
		}
		
	}

}
