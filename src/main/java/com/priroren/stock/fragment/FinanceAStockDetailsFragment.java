/*
 * Shows one stock's financial statement as a two-column list parsed from a JSON string. On each
 * start the string held in stockCode is passed to onResponse as the response text, which parses
 * it, takes the names list and the value list at index market, and switches between the list and a
 * no-data view. DetailAdapter treats name and value entry 0 as a header and draws entries 1 onward
 * as rows. Pull to refresh and load more only stop the indicator, since no request is made here.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinanceAStockDetailsResponse;
import com.priroren.stock.data.entity.FinanceProfileData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FinanceAStockDetailsFragment extends SystemBasicListFragment {

	private DetailAdapter adapter;
	private List<FinanceProfileData> profileList = new ArrayList<FinanceProfileData>();
	private List<String> valueList = new ArrayList<String>();
	
	/**
	 * Shown instead of the list when parsing yields nothing or any of the lists is empty.
	 */
	LinearLayout noDataContainer;
	
	private int market; // vallist 中要显示的下标
	int period; // 请求 ID
	String stockCode;
	
	public FinanceAStockDetailsFragment() {}
	
	/**
	 * The values are kept in the arguments too, so a fragment that the system rebuilds with the
	 * empty constructor reads them back in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public FinanceAStockDetailsFragment(Context context, int market, int period, String stockCode) {
		this.market = market;
		this.period = period;
		this.stockCode = stockCode;
		Bundle args = new Bundle();
		args.putInt("market", market);
		args.putInt("period", period);
		args.putString("stockCode", stockCode);
		setArguments(args);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			market = getArguments().getInt("market");
			period = getArguments().getInt("period");
			stockCode = getArguments().getString("stockCode");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
		// Assigns the inherited refreshLayout from this layout, so the list and the no-data view
		// that onResponse toggles both come from here.
		refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);
		noDataContainer = (LinearLayout) view.findViewById(R.id.no_found_container);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new adapter is set and the data re-parsed on each start, so returning to the fragment
		// redraws from the stored string.
		listView.setDivider(null);
		adapter = new DetailAdapter(activity);
		listView.setAdapter(adapter);
		
		onResponse(market, period, stockCode);
	}
	
	@Override
	protected void onRefresh() {
		stopRefreshDisableLoad();
	}
	
	@Override
	protected void onLoadMore() {
		stopRefreshDisableLoad();
	}
	
	@Override
	protected void onListItemClick(int position) {
		
	}
	
	public void onResponse(int market, int period, String response) {
		stopRefreshDisableLoad();
		// Only request IDs 426 to 428 are handled; any other period leaves the views untouched.
		if (period == 426
				|| period == 427
				|| period == 428) {
			try {
				FinanceAStockDetailsResponse financeAStockDetailsResponse = CommonResponseParser.fromJson2(response, FinanceAStockDetailsResponse.class);
				if (financeAStockDetailsResponse == null) {
					noDataContainer.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
				} else {
					profileList = financeAStockDetailsResponse.getNamelist();
					// The value list is indexed by market before the emptiness check; an
					// out-of-range market or a null vallist throws, which the catch below only
					// prints, leaving the views as they were.
					valueList = financeAStockDetailsResponse.getVallist().get(market).getList();
					// profileList and valueList are kept as fields, so the adapter reads the new
					// data on its next draw.
					if (StringUtils.isEmpty(profileList) || StringUtils.isEmpty(financeAStockDetailsResponse.getVallist()) || StringUtils.isEmpty(valueList)) {
						noDataContainer.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					} else {
						noDataContainer.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new DetailAdapter(activity);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	private class DetailAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public DetailAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Name entry 0 is the header drawn inside row 0, so rows number one fewer than names:
			// 5 names give 4 rows, and a single name gives none.
			return profileList != null && profileList.size() > 1 ? profileList.size() - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return (profileList != null && profileList.size() > 0) ? profileList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			DetailHolder hodler;
			if (convertView == null) {
				hodler = new DetailHolder();
				convertView = inflater.inflate(R.layout.item_finance_astock_details, null);
				hodler.titleContainer = convertView.findViewById(R.id.title_container);
				hodler.topDivider = convertView.findViewById(R.id.item_top_divider);
				hodler.title = (TextView) convertView.findViewById(R.id.item_title);
				hodler.titleRight = (TextView) convertView.findViewById(R.id.item_title_right);
				hodler.fundLeft = (TextView) convertView.findViewById(R.id.item_fund_left);
				hodler.fundRight = (TextView) convertView.findViewById(R.id.item_fund_right);
				
				convertView.setTag(hodler);
			} else {
				hodler = (DetailHolder) convertView.getTag();
			}
			
			// 头
			if (position == 0) {
				// Row 0 also carries the header built from name and value entry 0; other rows hide
				// it.
				hodler.titleContainer.setVisibility(View.VISIBLE);
				hodler.title.setText(profileList.get(0).getName());
				hodler.titleRight.setText(valueList.get(0));
			} else {
				hodler.titleContainer.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(profileList) && !StringUtils.isEmpty(valueList)) {
				// Row p shows entry p + 1, so valueList needs at least as many entries as
				// profileList; e.g. row 0 shows name 1 and value 1.
				FinanceProfileData defaultFinance = profileList.get(position + 1);
				String defaultValue = valueList.get(position + 1);
				
				// Title entries get bold text and a divider above, except on row 0 where the
				// header already sits on top.
				if ("1".equals(defaultFinance.getIstitle()) && position > 0) {
					hodler.topDivider.setVisibility(View.VISIBLE);
					hodler.fundLeft.setTypeface(null, Typeface.BOLD);
					hodler.fundRight.setTypeface(null, Typeface.BOLD);
				} else {
					hodler.topDivider.setVisibility(View.GONE);
					hodler.fundLeft.setTypeface(null, Typeface.NORMAL);
					hodler.fundRight.setTypeface(null, Typeface.NORMAL);
				}
				
				hodler.fundLeft.setText(defaultFinance.getName());
				
				// Names over 13 characters break after the 13th: a 20-character name shows 13
				// characters, a newline, then 7.
				if (defaultFinance.getName().length() > 13) {
					hodler.fundLeft.setText(defaultFinance.getName().substring(0, 13) + "\n" +
							defaultFinance.getName().substring(13));
				}
	
				hodler.fundRight.setText(defaultValue);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches one row's views, stored as the row's tag.
	 */
	private class DetailHolder {
		View titleContainer; // 头布局
		View topDivider; // 上边的分割线
		TextView title; // 头部左
		TextView titleRight; // 头部右
		TextView fundLeft; 
		TextView fundRight; 
	}
}
