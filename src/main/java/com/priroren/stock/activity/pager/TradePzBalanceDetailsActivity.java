/*
 * Shows a paged list of account income and expense records fetched from the server. refreshData
 * and onLoadMore both queue a request with ID 133 and type 25. The response arrives in
 * updateViewData, which replaces or extends the shared records list depending on the firstLoad
 * flag and then tells BalanceAdapter to redraw. Paging is keyed by time: each further page starts
 * at the trade time of the last record held.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.entity.TradePzDetailsData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class TradePzBalanceDetailsActivity extends SystemBasicListActivity{
	
	 private BalanceAdapter adapter;
	 private LayoutInflater inflater;
	 private ListView listView8;
	 /**
	  * Shared by the adapter and the response handler; it is replaced on a first page and appended
	  * to on later pages.
	  */
	 private List<TradePzDetailsData> records = new ArrayList<TradePzDetailsData>();
	 /**
	  * True until the first non-empty page of a refresh is handled; it decides between replacing
	  * and appending records.
	  */
	 private boolean firstLoad = true;
	 

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_select_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground reloads from the first page.
		refreshData();
	}
	
	private void initViews(){
		refreshListView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this); 
		refreshListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
		listView8 = refreshListView.getRefreshableView();
	}
	
	private void initData(){
		inflater = LayoutInflater.from(this);
		titleNameView.setText("收支明细");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new BalanceAdapter();
		listView8.setAdapter(adapter);
	}

	@Override
	protected void onItemClick2(int p) {
		
	}

	@Override
	protected void refreshData() {
		// Reset before the request so the coming response replaces the list instead of appending
		// to it; load-more stays off until that response brings rows.
		firstLoad = true;
		stopLoadMore();
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(25);
		addRequestToRequestCache(context);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}
	
	@Override
	protected void onLoadMore() {
		// With no records there is no trade time to page from, so nothing is requested.
		if (records != null && records.size() > 0) {
			int i = records.size() - 1;
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(133);
			context.setType(25);
			// The next page is anchored at the last record's trade time; with 20 records held,
			// index 19 supplies the start date.
			context.setStartDate(records.get(i).getTradeTime());
			addRequestToRequestCache(context);
		}
	}
	
	@Override
	protected void updateViewData(final int requestId, final String result) {
		super.updateViewData(requestId, result);
		if(requestId == 133){
			TradePzBasicData basicData = TradePzJsonParser.parsePzBasic(result);
			// A true result means the login handling took over this response, so the list is left
			// as it is.
			if(TradePzAuthManager.handleLoginResult(basicData, this, null)){
				return;
			}
			// An empty page ends paging: load-more is stopped and the records already shown stay
			// on screen.
			if(basicData.getTradeDetailsList() == null || basicData.getTradeDetailsList().size() == 0){
				stopLoadMore();
				return;
			}
			if(firstLoad){
				firstLoad = false;
				// Load-more is switched on only after a first page has actually returned rows.
				enableLoadMore();
				records = basicData.getTradeDetailsList();
			}else{
				records.addAll(basicData.getTradeDetailsList());
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	
	private class BalanceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Null and empty lists both count as zero rows.
			return ((records != null && records.size() > 0) ? records.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return ((records != null && records.size() > 0) ? records.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_pz_balance_details,
						null);
				holder.tipView = (TextView) convertView.findViewById(R.id.operateTip);
				holder.balanceView = (TextView) convertView.findViewById(R.id.balance);
				holder.changeView = (TextView) convertView.findViewById(R.id.changeBalance);
				holder.timeView = (TextView) convertView.findViewById(R.id.operateTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(records != null){
				TradePzDetailsData data = records.get(position);
				if(data != null){
					try{
						holder.tipView.setText(data.getBrief());
						holder.balanceView.setText(data.getBalance());
						holder.timeView.setText(StockFormatter.formatDateTime(data.getTradeTime()));
						// The change text is the direction followed by the amount, so "+" and
						// "100.00" give "+100.00".
						holder.changeView.setText(data.getDirection() + data.getAmount());
						// A leading plus is drawn red and a leading minus green; any other
						// direction leaves the text color the row view already had.
						if(data.getDirection().startsWith("+")){
							holder.changeView.setTextColor(getResColor(R.color.color_quote_value_red));
						}else if(data.getDirection().startsWith("-")){
							holder.changeView.setTextColor(getResColor(R.color.color_quote_value_green));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			return convertView;
		}
		
	}

	/**
	 * Holds the four text views of one row so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {	
		TextView tipView;
		TextView balanceView;
		TextView timeView;
		TextView changeView;
	}

}
