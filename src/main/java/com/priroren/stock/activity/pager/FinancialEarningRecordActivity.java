/*
 * Shows a paged list of earning records under a header that holds a total-profit figure.
 * Refreshing, on resume or pull, resets pageIndex to 1 and requests that page, while load-more
 * increments pageIndex first, so each request carries the current page. updateViewData takes the
 * reply for request 197, replaces the list on page 1 or appends to it on later pages, and switches
 * between the list and an empty-data container. The adapter reads earningList directly, and
 * updateProfitSum sets the header total, stops refreshing and tells the adapter to redraw.
 */
package com.priroren.stock.activity.pager;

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
import com.priroren.stock.data.entity.FinancialEarningData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益记录Activity
 */
public class FinancialEarningRecordActivity extends SystemBasicListActivity {
	/**
	 * Created in getViews and reused by the adapter to inflate each row, so getViews must run
	 * before the list draws any row.
	 */
	private LayoutInflater inflater;

	/**
	 * 总收益
	 */
	private TextView profitSumView;

	/**
	 * Inflated without a parent and added as a list header in setup; it is set visible again
	 * whenever a non-empty page arrives.
	 */
	View headerView;
	
	/**
	 * Backing list for the adapter; it starts empty in setup, is replaced by the parsed list for
	 * page 1 and grows with addAll on later pages.
	 */
	private List<FinancialEarningData> earningList;

	private EarningRecordAdapter adapter;

	private View noDataContainer;

	/**
	 * 1-based page number sent with each request and checked in updateViewData to tell a fresh
	 * load from an appended page.
	 */
	private int pageIndex = 1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_product_earning_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getViews must come before setup, since setup adds headerView and builds the adapter that
		// uses the inflater.
		getViews();
		setup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen comes to the front, so pages loaded earlier are
		// dropped on return.
		refreshData();
	}

	@Override
	protected void refreshData() {
		pageIndex = 1;
		requestProfitList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Incremented before the request so it asks for the next page, e.g. pages 1 and 2 shown,
		// then page 3 requested; updateViewData steps it back if the reply fails the check.
		pageIndex++;
		requestProfitList();
	}

	private void requestProfitList() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(24);
		requestContext.setIndex(pageIndex);
		// The reply arrives later through updateViewData under the same request ID, 197.
		addRequestToRequestCache(requestContext);
	}

	private void getViews() {
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.header_earning_record, null);
		profitSumView = (TextView) headerView.findViewById(R.id.tv_profit_sum);
		noDataContainer = findViewById(R.id.no_found_container);
	}

	private void setup() {
		titleNameView.setText("收益记录");

		earningList = new ArrayList<FinancialEarningData>();
		
		// On older Android versions ListView only accepts a header added before setAdapter, which
		// is the order used here.
		listView.addHeaderView(headerView);
		listView.setDivider(null);

		adapter = new EarningRecordAdapter();

		refreshListView
				.setPullRefreshEnabled(true);

		listView.setAdapter(adapter);
	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (requestID == 197) {
			TradeLCBasicData lcData = FinancialResponseParser.parseEarningList(resultStr);
			// checkLcResult decides success; the action string is then checked, so only a
			// profit-list reply touches the list.
			if (TradeLcResultChecker.checkLcResult(lcData, this, null)) {
				if (lcData.getAction().equals("getprofitlist")) {
					if (lcData.getEarningList() != null && lcData.getEarningList().size() > 0) {
						headerView.setVisibility(View.VISIBLE);
						// Page 1 replaces the whole list and re-enables load-more; a later page
						// only appends, e.g. 10 rows plus a page of 10 gives 20.
						if (pageIndex == 1) {
							refreshListView.setVisibility(View.VISIBLE);
							noDataContainer.setVisibility(View.GONE);
							earningList = lcData.getEarningList();
							enableLoadMore();
						}else {
							earningList.addAll(lcData.getEarningList());
						}
						updateProfitSum(lcData);
					}else{
						// An empty first page clears the rows and shows the empty-data container
						// in place of the list; an empty later page keeps the rows and only stops
						// load-more.
						if(pageIndex == 1){
							earningList.clear();
							refreshListView.setVisibility(View.GONE);
							noDataContainer.setVisibility(View.VISIBLE);
						}
						stopLoadMore();
					}
				}
			}else {
				// Rolls back the bump from onLoadMore so the next load-more asks for the same page
				// again; page 1 is never taken below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				stopRefreshing();
			}
		}
	}

	/**
	 * 更新总收益
	 */
	private void updateProfitSum(TradeLCBasicData lcData) {
		// The sign prefix picks the color: "+" uses the red resource, "-" the green one, anything
		// else the secondary text color; e.g. "+12.50" shows as red "12.50".
		if (lcData.getTotalProfit().startsWith("+")) {
			profitSumView.setTextColor(getResColor(R.color.color_financial_txt_red));
		} else if (lcData.getTotalProfit().startsWith("-")) {
			profitSumView.setTextColor(getResColor(R.color.color_profit_green_bg));
		} else {
			profitSumView.setTextColor(getResColor(R.color.color_second_text));
		}
		// Only the plus sign is stripped; a minus stays in the text.
		profitSumView.setText(lcData.getTotalProfit().replace("+", ""));
		stopRefreshing();
		adapter.notifyDataSetChanged();
	}

	class EarningRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Count is null-guarded; getItem and getView index earningList without that guard.
			return earningList == null ? 0 : earningList.size();
		}

		@Override
		public Object getItem(int position) {
			return earningList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			EarningRecordViewHolder holder = null;
			// Row views are looked up once per new row and kept in a holder in the tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new EarningRecordViewHolder();
				convertView = inflater.inflate(R.layout.item_earning_record_sub, null);
				holder.titleContainer = (LinearLayout) convertView.findViewById(R.id.financial_title_container);
				holder.dateTitleView = (TextView) convertView.findViewById(R.id.tv_date_title);
				holder.earningSumView = (TextView) convertView.findViewById(R.id.tv_earning_sum);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = (EarningRecordViewHolder) convertView.getTag();
			}

			// 收益总和
			if (earningList.get(position).getDaySumEarning().startsWith("+")) {
				holder.earningSumView.setTextColor(getResColor(R.color.color_financial_txt_red));
			} else if (earningList.get(position).getDaySumEarning().startsWith("-")) {
				holder.earningSumView.setTextColor(getResColor(R.color.color_profit_green_bg));
			} else {
				holder.earningSumView.setTextColor(getResColor(R.color.color_second_text));
			}
			
			// 标题
			if(!StringUtils.isEmpty(earningList.get(position).getDateTitle())){
				holder.titleContainer.setVisibility(View.VISIBLE);
				holder.dateTitleView.setText(earningList.get(position).getDateTitle());
				holder.earningSumView.setText(earningList.get(position).getDaySumEarning());
			}else {
				holder.titleContainer.setVisibility(View.GONE);
			}
			
			// 收益
			if(earningList.get(position).getDayprofit().startsWith("+")){
				holder.moneyView.setTextColor(getResColor(R.color.color_financial_txt_red));
			}else if (earningList.get(position).getDayprofit().startsWith("-")) {
				holder.moneyView.setTextColor(getResColor(R.color.color_profit_green_bg));
			}else{
				holder.moneyView.setTextColor(getResColor(R.color.color_second_text));
			}

			holder.titleView.setText(earningList.get(position).getProductname());
			holder.moneyView.setText(earningList.get(position).getDayprofit());

			return convertView;
		}
	}

	class EarningRecordViewHolder {
		TextView dateTitleView;
		TextView earningSumView;
		TextView titleView;
		TextView moneyView;
		LinearLayout titleContainer;
	}
}
