/*
 * Shows the paged trade orders of one account and opens the detail screen for a tapped row.
 * onCreate reads the account id from the initial request, sets up the title and empty view, then
 * calls refreshData, which resets page to 1 and queues request 206 with account, portfolio fid,
 * page and page size. updateViewData either replaces or extends records, which the inner adapter
 * reads directly, then switches between the empty view and the list. onLoadMore raises page before
 * requesting, and an empty later page steps it back.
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
import com.priroren.stock.data.entity.FundDelegateListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟盘交易记录: the trade orders of one simulated fund account (its id arrives as the request id),
 * loaded page by page through request 206.
 */
public class FundTradeRecordActivity extends SystemBasicListActivity implements View.OnClickListener {
	/**
	 * Sent as the page size and also used as the end test: a page of 20 rows keeps load more on,
	 * while a page of 13 rows turns it off.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * One-based page of the latest request; updateViewData reads it to choose between replacing
	 * and appending.
	 */
	private int page = 1;
	private String accountId;
	private View noRecordContainer;
	/**
	 * Replaced wholesale on page 1, which is why the adapter reads this field on each call instead
	 * of holding its own reference.
	 */
	private List<FundCompoundData> records = new ArrayList<FundCompoundData>();
	private RecordAdapter adapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountId = initRequest.getId();
		findViewById(R.id.fund_titleBackBtn).setOnClickListener(this);
		findViewById(R.id.fund_titleShareBtn).setVisibility(View.GONE);
		findViewById(R.id.tab_container).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_titleName)).setText("交易记录");
		((TextView) findViewById(R.id.tv_no_found)).setText("暂时没有交易记录");
		noRecordContainer = findViewById(R.id.no_found_container);
		noRecordContainer.setVisibility(View.GONE);
		listView.setDivider(null);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		// Load more stays off until a first page comes back full.
		stopLoadMore();
		refreshData();
	}

	@Override
	protected void refreshData() {
		page = 1;
		requestRecords();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		page++;
		requestRecords();
	}

	@Override
	protected void onItemClick2(int position) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// List positions count header views, so the header count is subtracted to index records.
		requestContext.setId(records.get(position - listView.getHeaderViewsCount()).getDelegateID());
		requestContext.setType(1);
		requestContext.setCurPage(0);
		moveNextActivity(FundTradeDetailActivity.class, requestContext);
	}

	private void requestRecords() {
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		params.add(new KeyValueData("aid", accountId));
		params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		params.add(new KeyValueData("page", "" + page));
		params.add(new KeyValueData("pagesize", "" + PAGE_SIZE));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(206);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		// Only the record list reply is handled here; other request ids leave the screen
		// unchanged.
		if (requestID != 206) {
			return;
		}
		FundDelegateListResponse response = FundJsonResolver.parseFundDelegateList(result);
		// A reply that fails to parse is treated like an empty page.
		List<FundCompoundData> list = response == null ? null : response.getDelegateList();
		if (list != null && list.size() > 0) {
			if (page == 1) {
				// Page 1 replaces the list, so a pull to refresh drops any pages loaded earlier.
				records = list;
			} else {
				records.addAll(list);
			}
			if (list.size() < PAGE_SIZE) {
				stopLoadMore();
			} else {
				enableLoadMore();
			}
		} else {
			if (page == 1) {
				records.clear();
			} else {
				// Steps the page back so the next load more asks again for the same page: an empty
				// page 3 leaves page at 2.
				page--;
			}
			stopLoadMore();
		}
		// The empty view shows only when no rows remain after this reply, not merely when this
		// page was empty.
		boolean empty = records.isEmpty();
		noRecordContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
		refreshListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.fund_titleBackBtn) {
			finish();
		}
	}

	private class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused and every field is set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(FundTradeRecordActivity.this)
						.inflate(R.layout.position_fund_delegate, null);
			}
			FundCompoundData item = records.get(position);
			((TextView) convertView.findViewById(R.id.title_fund_name)).setText(item.getStockName());
			((TextView) convertView.findViewById(R.id.title_fund_code)).setText("(" + item.getStockCode() + ")");
			((TextView) convertView.findViewById(R.id.title_operate)).setText(item.getTypeText());
			((TextView) convertView.findViewById(R.id.title_status)).setText("(" + item.getStateName() + ")");
			((TextView) convertView.findViewById(R.id.tv_fund_code)).setText(item.getStockCode());
			// Type "12" or the 转出/转入 type texts label the value 委托份额 and show the delegate amount;
			// any other row shows 委托金额 with the delegate unit price.
			boolean redeem = "12".equals(item.getType()) || "转出".equals(item.getTypeText())
					|| "转入".equals(item.getTypeText());
			((TextView) convertView.findViewById(R.id.tv_money_title)).setText(redeem ? "委托份额" : "委托金额");
			((TextView) convertView.findViewById(R.id.tv_money))
					.setText(redeem ? item.getDelegateAmount() : item.getDelegateUnitPrice());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getDelegateTime());
			((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getBelongTime());
			return convertView;
		}
	}
}
