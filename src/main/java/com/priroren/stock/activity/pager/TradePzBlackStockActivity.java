/*
 * Shows the list of stocks that may not be bought, fetched with request ID 133 and type 36
 * whenever the screen resumes or is pulled to refresh. updateViewData hands the parsed list to
 * setStockList, which swaps it in, redraws the list and ends the refresh. StockAdapter2 puts a
 * fixed header row at position 0 and shifts every stock down by one.
 */
package com.priroren.stock.activity.pager;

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
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.entity.TradePzBlackStockData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁止买入的股票
 */
public class TradePzBlackStockActivity extends SystemBasicListActivity{
	
	private StockAdapter2 adapter;
	
	/**
	 * Replaced as a whole on each response; the adapter reads it directly and calls size on it, so
	 * it must not be null.
	 */
	private List<TradePzBlackStockData> stockList = new ArrayList<TradePzBlackStockData>();
	/**
	 * Header texts: index 0 goes in the code column and index 1 in the name column.
	 */
	private String[] headerTitles = {"股票代码","股票名称"};
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.mystock);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("禁买股");
		adapter = new StockAdapter2(this);
		listView.setAdapter(adapter);
		// No paging is requested, so scroll-to-load is turned off and onLoadMore stays empty.
		refreshListView.setScrollLoadEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
	
	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(36);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onItemClick2(int p) {
		
	}
	
	@Override
	public void updateViewData(final int requestId, final String result) {
		super.updateViewData(requestId, result);
		if(requestId == 133){
			TradePzBasicData basicData = TradePzJsonParser.parsePzBasic(result);
			if(TradePzAuthManager.handleLoginResult(basicData, this, null)){
				return;
			}
			setStockList(basicData.getBlockStockList());
		}
	}
	
	/**
	 * 设置股票列表
	 * @param list
	 */
	public void setStockList(List<TradePzBlackStockData> list){
		stockList = list;
		adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh indicator once the new list is in place.
		stopRefreshing();
	}
	
	
	/**
	 * 禁买列表
	 *
	 */
	private class StockAdapter2 extends BaseAdapter{
		
		private LayoutInflater inflater;
		
		public StockAdapter2(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// One extra row for the header, so an empty list still shows the header and three
			// stocks give four rows.
			return stockList.size() + 1;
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.blackstockitem, null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.stockItemLayout);
				holder.stockNameView = (TextView) convertView
						.findViewById(R.id.stockName);
				holder.stockCodeView = (TextView) convertView
						.findViewById(R.id.stockCode);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Header and stock rows share one layout and recycled views pass between them, so each
			// branch resets background and colors as well as text.
			if (position == 0) {
					holder.itemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
    				holder.stockNameView.setTextColor(getResColor(R.color.color_second_text));
    				holder.stockCodeView.setTextColor(getResColor(R.color.color_second_text));
    				holder.stockCodeView.setText(headerTitles[0]);
    				holder.stockNameView.setText(headerTitles[1]);
			} else {
				holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
    			// Row positions are one ahead of list indices: position 3 shows stockList.get(2).
    			TradePzBlackStockData data = stockList.get(position-1);
    			holder.stockNameView.setTextColor(getResColor(R.color.color_main_quote_info));
    			holder.stockCodeView.setTextColor(getResColor(R.color.color_main_quote_info));
    			holder.stockNameView.setText(data.getStockName());
    			holder.stockCodeView.setText(data.getStockCode());
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches the row's layout and its two text views so a recycled row needs no findViewById
	 * calls.
	 */
	public final class ViewHolder {
        LinearLayout itemLayout;
        TextView stockNameView;
        TextView stockCodeView;
    }

}
