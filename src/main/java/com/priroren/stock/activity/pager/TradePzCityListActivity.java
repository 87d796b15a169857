/*
 * Shows a two-level picker: first the provinces from a city-list response, then the cities of the
 * chosen province, and returns the chosen city and province to the caller. Each resume (and each
 * pull-to-refresh) queues a request with ID 133, and updateViewData keeps the parsed province list
 * only when the response's bizcode is "sina_getcitylist". The level field is shared by click
 * handling, back handling and the adapter, and it decides which list is shown. A click at level 1
 * sets result code 3 with "city" and "province" extras and finishes.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.entity.CityData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.List;

public class TradePzCityListActivity extends SystemBasicListActivity {
	private ListView listView;
	private List<CityData> cities;
	private LayoutInflater inflater;
	private CityListAdapter adapter;
	private List<String> cityNames;
	/**
	 * 0 shows provinces from cities and 1 shows cityNames of the chosen province; the adapter
	 * reads this on every call, so it must change before notifyDataSetChanged.
	 */
	private int level = 0;
	private String provinceName;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_select_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListView();
		initTitleAndAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested again on every resume, but level is not reset, so a screen that
		// was showing cities keeps showing them.
		refreshData();
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		refreshListView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
		// The adapter is attached to this inner list in initTitleAndAdapter, so initListView must
		// run first.
		listView = refreshListView.getRefreshableView();
	}

	/**
	 * 初始化
	 */
	private void initTitleAndAdapter() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("选择开户城市");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new CityListAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Sends the same request as refreshData; pull-to-refresh reaches it through onRefresh.
	 */
	private void requestCityList(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(26);
		requestContext.setRequestID(133);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		requestCityList();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onItemClick2(int position) {
		// Ignores clicks before the first response arrives or when the response held no provinces.
		if (cities == null || cities.size() == 0) {
			return;
		}

		if(level==0){
			if (cities != null && cities.size() > 0) {
				// At level 0, position indexes cities; moving to level 1 makes the adapter list
				// this province's city names.
				cityNames = cities.get(position).getCityList();
				level++;
				provinceName=cities.get(position).getProvinceName();
				adapter.notifyDataSetChanged();
			}
		}else if(level==1){
			Intent intent=new Intent();
			intent.putExtra("city",cityNames.get(position));
			intent.putExtra("province",provinceName);
			// The caller reads result code 3 and the "city" and "province" extras.
			this.setResult(3,intent);
			finish();
		}

	}

	@Override
	protected void goBack() {
		if(level==0){
			super.goBack();
		}else if(level==1){
			// cityNames is kept, and the next province click overwrites it.
			level--;
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	class CityViewHolder {
		public TextView nameView;
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(26);
		requestContext.setRequestID(133);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Both request paths use ID 133, so only responses with that ID are handled here.
		if (requestID == 133) {
			TradePzBasicData pzData = TradePzJsonParser.parsePzBasic(result);
			stopLoadMore();
			// The payload is used only when handleLoginResult returns false; responses with any
			// other bizcode are ignored.
			if (!TradePzAuthManager.handleLoginResult(pzData, this, null)) {
				if (pzData.getBizcode().equals("sina_getcitylist")) {
					cities = pzData.getCityList();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows level, and a null or empty list gives 0 rows.
			if(level==0){
				if (cities != null && cities.size() > 0) {
					return cities.size();
				}
			}else {
				if (cityNames != null && cityNames.size() > 0) {
					return cityNames.size();
				}
			}


			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(level==0){
				if (cities != null && cities.size() > 0) {
					return cities.get(position);
				}
			} else{
				if (cityNames != null && cityNames.size() > 0) {
					return cityNames.get(position);
				}
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder cityViewHolder = null;
			// Inflates a new row only when there is no recycled view to reuse.
			if (convertView == null) {
				cityViewHolder = new CityViewHolder();
				convertView = inflater.inflate(R.layout.item_pz_city, null);
				cityViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(cityViewHolder);
			} else {
				cityViewHolder = (CityViewHolder) convertView.getTag();
			}

			if(level==0){
				CityData cityData = cities.get(position);
				if (cityData != null) {
					cityViewHolder.nameView.setText(cityData.getProvinceName());
				}
			}else{
				String cityName = cityNames.get(position);
				if(cityNames!=null) {
					cityViewHolder.nameView.setText(cityName);
				}
			}

			return convertView;
		}

	}
}
