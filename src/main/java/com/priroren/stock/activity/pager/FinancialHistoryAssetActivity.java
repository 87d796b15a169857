/*
 * Shows a paged list of past products and opens a product's subscribe screen on tap. Refresh and
 * resume send page 1, and load-more sends the next page. Replies for request 197 with action
 * "gethistory" replace the list on page 1 or append to it on later pages, and the adapter draws
 * from productList. A failed check or an unexpected action steps the page number back, so a later
 * load-more retries the same page, and an empty first page clears the rows and shows a no-data
 * message.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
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
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;

import java.util.ArrayList;
import java.util.List;

public class FinancialHistoryAssetActivity extends SystemBasicListActivity {
	private AssetAdapter adapter;
	private LayoutInflater inflater;
	private LinearLayout noDataLayout;
	private TextView noDataText;

	/**
	 * Starts empty so the adapter and item clicks can read it before the first reply; page 1 swaps
	 * in the parsed list.
	 */
	private List<FinacialProductData> productList = new ArrayList<FinacialProductData>();
	/**
	 * 1-based page sent with each request; values above 1 mean the reply is appended.
	 */
	private int pageIndex = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initNoDataViews();
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page, so a page already shown is not appended again.
		refreshData();
	}

	private void initNoDataViews() {
		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataText);
	}
	
	private void initList() {

		titleNameView.setText("历史资产");

		inflater = LayoutInflater.from(this);
		listView.setDivider(null);
		// setDivider resets the divider height from the given drawable, so the height of 15 is set
		// after it.
		listView.setDividerHeight(15);

		adapter = new AssetAdapter();

		listView.setAdapter(adapter);
	}

	private void requestHistory() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(34);
		requestContext.setIndex(pageIndex);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Bumped before the request so it carries the next page; updateViewData decrements it
		// again when the reply fails.
		pageIndex++;
		requestHistory();
	}

	@Override
	protected void onItemClick2(int position) {
		// The position indexes productList directly; the guard stops a tap from indexing an empty
		// list.
		if (productList != null && productList.size() > 0) {
			FinacialProductData data = productList.get(position);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setId(data.getProductId());
			requestContext.setTitle(data.getProductName());
			moveNextActivity(FinancialProductSubscribeActivity.class, requestContext);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_listview_base);
	}

	@Override
	protected void refreshData() {
		pageIndex = 1;
		requestHistory();
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {

		if (requestID == 197) {
			TradeLCBasicData lcData = FinancialResponseParser.parseProductOnlyList(resultStr);
			if (TradeLcResultChecker.checkLcResult(lcData, this, null)) {
				if (lcData.getAction().equals("gethistory")) {
					if (lcData.getProductList() != null && lcData.getProductList().size() > 0) {
						// Page 1 replaces the list and re-enables load-more; later pages append,
						// e.g. 10 rows plus a page of 10 gives 20.
						if (pageIndex == 1) {
							productList = lcData.getProductList();
							noDataLayout.setVisibility(View.GONE);
							enableLoadMore();
						} else {
							productList.addAll(lcData.getProductList());
						}
						stopRefreshing();
					}else {
						if (pageIndex == 1) {
							if (productList != null) {
								productList.clear();
							}
							// The no-data view is shown here and hidden again by a later
							// non-empty first page.
							noDataLayout.setVisibility(View.VISIBLE);
							noDataText.setText("暂无资产");
						}
						// An empty page ends load-more, whether it is the first page or a later
						// one.
						stopLoadMore();
					}
					// Redraws after both the non-empty and the empty case, but not on the rollback
					// paths below.
					adapter.notifyDataSetChanged();
				}else {
					// Rolls back a load-more page when the action does not match.
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
			} else {
				// A failed check also rolls back a load-more bump and stops the refresh indicator;
				// page 1 stays 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				stopRefreshing();
			}
		}
	}

	private class AssetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productList != null ? productList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; item clicks read productList directly
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AssetViewHolder holder = null;
			if (convertView == null) {
				holder = new AssetViewHolder();
				convertView = inflater.inflate(R.layout.item_history_asset,
						null);

				holder.totalAmountView = (TextView) convertView
						.findViewById(R.id.assetSum);
				holder.productNameView = (TextView) convertView
						.findViewById(R.id.productName);
				holder.profitView = (TextView) convertView
						.findViewById(R.id.profitSum);
				holder.repaymentDateView = (TextView) convertView
						.findViewById(R.id.repaymentDate);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (AssetViewHolder) convertView.getTag();
			}

			// Each row's five text views are filled from the product at the same position in
			// productList.
			if (productList != null && productList.size() > 0) {
				FinacialProductData data = productList.get(position);
				holder.totalAmountView.setText(data.getTotalAmount());
				holder.productNameView.setText(data.getProductName());
				holder.profitView.setText(data.getProfit());
				holder.repaymentDateView.setText(data.getPayDate());
				holder.statusView.setText(data.getStatus());
			}

			return convertView;
		}
	}

	class AssetViewHolder {
		TextView totalAmountView;
		TextView productNameView;
		TextView profitView;
		TextView repaymentDateView;
		TextView statusView;
	}
}
