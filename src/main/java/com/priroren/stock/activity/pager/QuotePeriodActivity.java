/*
 * Lets the user pick how often quotes refresh on mobile data and on WiFi, from one list of nine
 * rows. Rows 0 and 6 are section titles, rows 1 to 5 are mobile choices and rows 7 and 8 are WiFi
 * choices. The chosen values live in StockMarketUtil.mobilePeriod and wifiPeriod and are saved on
 * each tap. The adapter marks rows by comparing positions with the two selected indices.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;

/**
 * 设置行情刷新频率.
 */
public class QuotePeriodActivity extends SystemBasicListActivity {

	/**
	 * Parallel to periodValues by index. Entries 0 and 6 are section titles whose value is -1.
	 */
	private  String[] periodLabels = {"2G/3G/4G","不刷新","5秒","15秒","30秒","60秒","WIFI","不刷新","5秒"};
	
	private int[] periodValues = {-1,0,5,15,30,60,-1,0,5};
	
	/**
	 * Defaults used when no saved period matches: row 1 for mobile (value 0) and row 8 for WiFi
	 * (value 5).
	 */
	private int selectedPeriodIndex = 1;
	private int selectedWifiIndex = 8;
	
	private QuotePeriodActivity.PeriodAdapter adapter;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("行情刷新频率");
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		adapter = new QuotePeriodActivity.PeriodAdapter(this);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		int padding = DeviceInfo.dpToPx(15.0F, this);
		TextView tipView = new TextView(this);
		tipView.setPadding(padding, padding, padding, 0);
		tipView.setText("据港交所要求，港股免费实时行情需点击刷新获取最新报价");
		tipView.setTextColor(getResColor(R.color.color_second_text));
		tipView.setTextSize(DeviceInfo.dpToPx(4.0F, this));
		tipView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView.setBackgroundColor(getResColor(R.color.color_main_bg));
		
		listView.addFooterView(tipView);

		// Scans the mobile section, rows 0 to 5, for the saved mobile period. For example, a saved
		// period of 30 selects row 4.
		for(int i=0; i<6; i++){
			if(StockMarketUtil.mobilePeriod == periodValues[i]){
				selectedPeriodIndex = i;
			}
		}
		
		// Scans the WiFi section from row 6 onward. A saved WiFi period that is not among -1, 0
		// and 5 leaves the default of 8.
		for(int i=6; i<periodValues.length; i++){
			if(StockMarketUtil.wifiPeriod == periodValues[i]){
				selectedWifiIndex = i;
			}
		}
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void onRefresh() {

	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void onItemClick2(int position) {
		// Any position outside the nine label rows returns early.
		if(position<0 || position>=periodLabels.length){
			return;
		}
		
		// Title rows 0 and 6 match neither range, so tapping them changes nothing. Tapping row 3,
		// for example, sets the mobile period to 15, and row 8 sets the WiFi period to 5.
		if(0 < position && position < 6){
			selectedPeriodIndex = position;
			StockMarketUtil.mobilePeriod = periodValues[position];
		}
		
		if(6 < position){
			selectedWifiIndex = position;
			StockMarketUtil.wifiPeriod = periodValues[position];
		}
		adapter.notifyDataSetChanged();
		// Saves both periods on each tap, including a title tap that changed nothing.
		StockMarketUtil.saveQuotePeriod(this, StockMarketUtil.mobilePeriod, StockMarketUtil.wifiPeriod);
	}

	class PeriodAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PeriodAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return periodLabels.length;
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
			final QuotePeriodActivity.PeriodViewHolder viewHolder;
			if (null == convertView) {
				viewHolder = new QuotePeriodActivity.PeriodViewHolder();
				convertView = this.inflater.inflate(R.layout.quoteperioditem,
						null);
				viewHolder.periodLayout = (RelativeLayout) convertView.findViewById(R.id.periodLayout);
				viewHolder.periodText = (TextView) convertView.findViewById(R.id.periodText);
				viewHolder.periodSelected = (ImageView) convertView.findViewById(R.id.period_selected);
				viewHolder.periodTitle = (TextView) convertView.findViewById(R.id.periodTitle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (QuotePeriodActivity.PeriodViewHolder) convertView.getTag();
			}
			
			// Rows 0 and 6 show only the title view. Other rows show the period text and a check
			// mark.
			if(position == 0 || position == 6){
				viewHolder.periodLayout.setVisibility(View.GONE);
				viewHolder.periodTitle.setVisibility(View.VISIBLE);
				viewHolder.periodTitle.setText(periodLabels[position]);
			}else{			
				viewHolder.periodLayout.setVisibility(View.VISIBLE);
				viewHolder.periodTitle.setVisibility(View.GONE);
				viewHolder.periodText.setText(periodLabels[position]);
				// One check covers both sections, because the two selected indices normally point
				// at rows in different sections.
				if (position == selectedPeriodIndex || position == selectedWifiIndex) {
					viewHolder.periodSelected.setVisibility(View.VISIBLE);
				} else {
					viewHolder.periodSelected.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	public class PeriodViewHolder {

		RelativeLayout periodLayout;
		TextView periodText, periodTitle;
		ImageView periodSelected;
	}
}
