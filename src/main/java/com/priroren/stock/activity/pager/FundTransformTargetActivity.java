/*
 * Shows a paged list of funds that a holding can be converted into, and hands the one the user
 * taps back to the calling screen. Each resume or pull-to-refresh resets pageIndex to 1, and
 * loadData queues request 210 with the stock code, page and a fixed size of 10. The base class
 * delivers the reply to updateViewData. A first page replaces dataList, later pages are appended,
 * and showResponse reveals the fee footer and redraws the adapter. Tapping a row or its button
 * finishes with RESULT_OK and the item under the "result" extra; going back finishes with
 * RESULT_CANCELED.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.entity.FundTransformResponse;
import com.priroren.stock.data.entity.FundTransformResponse.FundTransformTargetData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundTransformTargetActivity extends SystemBasicListActivity {
	
	/**
	 * Backing list that the adapter reads on every call. A first page swaps in a new list, later
	 * pages append to it, and an empty first page clears it.
	 */
	private List<FundTransformTargetData> dataList;
	/**
	 * The item last tapped; it is sent back under the "result" extra.
	 */
	private FundTransformTargetData selectedData;
	
	/**
	 * One-based page number sent as "page". refreshData resets it, onLoadMore raises it, and
	 * updateViewData's default branch lowers it while above 1.
	 */
	private int pageIndex = 1;
	
	private FundTargetAdapter adapter;
	private LayoutInflater inflater;
	
	private TextView footerTipsView;
	
	View footerView;
	
	private PullToRefreshListView pullListView;
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_transform_target);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume restarts the list from page 1 whenever the screen comes back
		// into view.
		refreshData();
	}
	
	@Override
	protected void refreshData() {
		pageIndex = 1;
		loadData();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Raised before loadData so the request asks for the next page, e.g. after page 1 it sends
		// page=2.
		pageIndex++;
		loadData();
	}
	
	protected void loadData() {
		// The code comes from the base class's initRequest. The request is only queued here, and
		// its reply comes back through updateViewData under the same ID.
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("code", initRequest.getStockCode()));
		datas.add(new KeyValueData("page", "" + pageIndex));
		datas.add(new KeyValueData("size", "10"));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(210);
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		// Inflated without a parent and kept hidden until showResponse handles the first non-empty
		// result.
		footerView = inflater.inflate(R.layout.footer_fund_transform_target, null);
		footerTipsView = (TextView) footerView.findViewById(R.id.tv_footer_tips);
		
		pullListView = (PullToRefreshListView) findViewById(R.id.dataListView);
	}
	
	private void setupViews() {
		titleRefreshBtn.setVisibility(View.GONE);
		// initFooter runs before setAdapter because older ListView versions only accept footers
		// added before an adapter is set.
		initFooter();
		dataList = new ArrayList<FundTransformTargetData>();
		titleNameView.setText("选择转入目标基金");
		
		adapter = new FundTargetAdapter();
		pullListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}
	
	private void initFooter() {
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}
	
	@Override
	protected void onItemClick2(int position) {

	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView fundNameView;
		TextView fundCodeView;
		TextView transformRatioView;
		TextView redeemRatioView;
		TextView transformButton;
	}
	
	class FundTargetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_target, null);
				holder.fundNameView = (TextView) convertView.findViewById(R.id.tv_fund_name);
				holder.fundCodeView = (TextView) convertView.findViewById(R.id.tv_fund_code);
				holder.transformRatioView = (TextView) convertView.findViewById(R.id.tv_transform_ratio);
				holder.redeemRatioView = (TextView) convertView.findViewById(R.id.tv_redeem_ratio);
				holder.transformButton = (TextView) convertView.findViewById(R.id.btn_transform);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.fundNameView.setText(dataList.get(position).getFundName());
			holder.fundCodeView.setText("(" + dataList.get(position).getFundCode() + ")");
			holder.transformRatioView.setText(dataList.get(position).getConvertFee());
			holder.redeemRatioView.setText(dataList.get(position).getConvertFee());
			
			// The button and the whole row get the same listener, rebuilt on every bind so a
			// recycled row reports its current position.
			holder.transformButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectedData = dataList.get(position);
					Intent intent = new Intent();
					// putExtra with this object compiles only because FundTransformTargetData is
					// Serializable or Parcelable.
					intent.putExtra("result", selectedData);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectedData = dataList.get(position);
					Intent intent = new Intent();
					intent.putExtra("result", selectedData);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			return convertView;
		}
		
	}
	
	@Override
	protected void updateViewData(final int requestID, final String resultStr) {
		super.updateViewData(requestID, resultStr);
		switch (requestID) {
		case 210:
			stopLoadMore();
			FundTransformResponse response = FundJsonResolver.parseFundTransform(resultStr);
			if (response != null) {
				if (response.getFundTransformTargetList() != null && response.getFundTransformTargetList().size() > 0) {
					if (pageIndex == 1) {
						refreshListView.setVisibility(View.VISIBLE);
						// Swapping the reference is enough because getCount and getView read the
						// dataList field directly.
						dataList = response.getFundTransformTargetList();
						enableLoadMore();
					} else {
						dataList.addAll(response.getFundTransformTargetList());
					}
					showResponse(response);
				} else {
					// An empty later page leaves the loaded rows as they are and only stops
					// load-more.
					if (pageIndex == 1) {
						dataList.clear();
						refreshListView.setVisibility(View.GONE);
					}
					stopLoadMore();
				}
			}
			break;

		default:
			// Any other request ID steps pageIndex back, so the next load-more asks for the same
			// page again.
			if (pageIndex > 1) {
				pageIndex--;
			}
			break;
		}
	}
	
	private void showResponse(FundTransformResponse response) {
		// Footer text: conversion fee equals the outgoing fund's redemption fee plus the
		// subscription-fee difference between the two funds.
		footerTipsView.setText("转换费=转出基金赎回费+转入转出基金\n原申购费率补差费");
		footerView.setVisibility(View.VISIBLE);
		stopRefreshing();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void goBack() {
		// The result is set before finish so the caller receives RESULT_CANCELED with no
		// selection.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		super.goBack();
	}
}
