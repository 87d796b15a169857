/*
 * Lets the user pick a card-issuing location in two steps, province then city, and hands the
 * choice back to the caller. refreshData queues a request with ID 294 and action "getprovince",
 * and updateViewData stores the returned province list and refreshes a single adapter. The level
 * field decides what that adapter shows: the provinces at 0, or the cities of the tapped province
 * at 1. Tapping a city sets an OK result carrying the city, province and updated location object,
 * then closes the screen. Back steps from cities to provinces, or cancels from the province list.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundCityInfoData;
import com.priroren.stock.data.entity.FundCityListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市列表
 */
public class FundCityListActivity extends SystemBasicListActivity implements View.OnClickListener {

	private PullToRefreshListView cityListView;
	/**
	 * Provinces from the last reply, each holding its own list of city names.
	 */
	private List<FundCityInfoData> provinceList;
	/**
	 * City names of the tapped province, set when drilling down from level 0.
	 */
	private List<String> cityNames;
	private CityListAdapter cityAdapter;

	private View titleBackView, titleShareView;
	private TextView titleNameView;
	private ImageView rightImageView;
	private LayoutInflater inflater;
	/**
	 * The location passed in as "resultCity", or a blank one. Its province and city mark the
	 * current choice in blue, and it is returned with the result.
	 */
	private FundCityInfoData cityInfo;
	private String selectedProvince;
	/**
	 * 0 shows provinces and 1 shows cities. Each change must be followed by notifyDataSetChanged
	 * so the adapter re-reads its source.
	 */
	private int level=0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_bank_info_list);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		initData();
		refreshData();
	}

	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onRefresh() {

	}
	@Override
	protected void onLoadMore() {

	}
	@Override
	protected void refreshData() {
		requestProvinces();
	}

	/**
	 * The request carries an empty key-value list, so only the ID 294 and the action name are
	 * sent.
	 */
	protected void requestProvinces() {
		List<KeyValueData> keyData = new ArrayList<KeyValueData>();
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(294);
		request.setId("getprovince");
		request.setKeyValueDatas(keyData);
		addRequestToRequestCache(request);
	}

	private void bindViews() {
		titleBackView = findViewById(R.id.fund_titleBackBtn);
		titleShareView = findViewById(R.id.fund_titleShareBtn);
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		rightImageView = (ImageView) findViewById(R.id.iv_right);
		inflater = LayoutInflater.from(this);
		cityListView = (PullToRefreshListView) findViewById(R.id.dataListView);

		titleBackView.setOnClickListener(this);
		titleShareView.setOnClickListener(this);
	}

	private void initData() {
		titleNameView.setText("选择发卡地点");
		//每次都初始化
		cityInfo = (FundCityInfoData) getIntent().getSerializableExtra("resultCity");
		if (cityInfo == null) {
			cityInfo = new FundCityInfoData();
		}
		rightImageView.setImageResource(R.drawable.icon_fund_question_big);
		titleShareView.setVisibility(View.VISIBLE);

		provinceList = new ArrayList<FundCityInfoData>();
		cityAdapter = new CityListAdapter();
		// 设置下拉刷新
		cityListView.setPullRefreshEnabled(true);
		listView.setAdapter(cityAdapter);
	}

	protected void updateViewData(final int requestType, final String sourceString) {
		super.updateViewData(requestType, sourceString);

		// An empty or unparsable reply returns early, which keeps the previous list and leaves the
		// list view unchanged.
		if (requestType == 294) {
			stopLoadMore();
			String id = FundActionParser.parseAction(sourceString);
			if ("getprovince".equals(id)) {
				FundCityListResponse response = FundJsonResolver.parseFundCityList(sourceString);
				if (response == null || response.getCityList() == null || response.getCityList().size() <= 0) {
					return;
				}
				refreshListView.setVisibility(View.VISIBLE);
				provinceList = response.getCityList();
				showCities(response);
			}
		}
	}

	private void showCities(FundCityListResponse response) {
		stopRefreshing();
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onItemClick2(int pos) {

	}

	@Override
	protected void goBack() {
		// From cities, back returns to the province list without closing. From provinces, it
		// closes with RESULT_CANCELED.
		if (level == 0) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
			super.goBack();
		} else if (level == 1) {
			level = 0;
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			goBack();
		} else if (id == R.id.fund_titleShareBtn) {
			// Closes without calling setResult, so the caller receives RESULT_CANCELED, the
			// Android default.
			finish();
		}
	}

	class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Count and items come from provinceList at level 0 and from cityNames otherwise. They
			// are 0 or null when that source is null or empty.
			if (level == 0) {
				if (provinceList == null || provinceList.size() <= 0) {
					return 0;
				}
				return provinceList.size();
			} else {
				if (cityNames == null || cityNames.size() <= 0) {
					return 0;
				}
				return cityNames.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (level == 0) {
				if (provinceList == null || provinceList.size() <= 0) {
					return null;
				}
				return provinceList.get(position);
			} else {
				if (cityNames == null || cityNames.size() <= 0) {
					return null;
				}
				return cityNames.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CityItemHolder holder;
			// Reuses the holder kept in the tag of a recycled row, and inflates a new row only
			// when none is passed in.
			if (convertView == null) {
				holder = new CityItemHolder();
				convertView = inflater.inflate(R.layout.item_fund_city_list, null);
				holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (CityItemHolder) convertView.getTag();
			}
			if (level == 0) {
				FundCityInfoData data = provinceList.get(position);
				if (data != null) {
					// Each province name must be non-null, since it is the receiver of equals.
					// cityInfo is never null after initData.
					if (data.getProvince().equals(cityInfo.getProvince())) {
						holder.cityNameView.setTextColor(getResColor(R.color.fund_operate_blue));
					} else {
						holder.cityNameView.setTextColor(getResColor(R.color.color_first_text));
					}
					holder.cityNameView.setText(data.getProvince());
				}
			} else {
				String name = cityNames.get(position);
				if (cityNames != null) {
					if (name.equals(cityInfo.getSelectCity())) {
						holder.cityNameView.setTextColor(getResColor(R.color.fund_operate_blue));
					} else {
						holder.cityNameView.setTextColor(getResColor(R.color.color_first_text));
					}
					holder.cityNameView.setText(name);
				}
			}
			//向下钻取省、市
			convertView.setOnClickListener(new View.OnClickListener() {
				// Each bind attaches a fresh listener that captures the position, so a tap acts on
				// whichever level is current when it fires.
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (provinceList == null || provinceList.size() == 0) {
						return;
					}
					if (level == 0) {
						if (provinceList == null || provinceList.size() <= 0) {
							return;
						}
						// Copies the tapped province and its cities into cityInfo and keeps the
						// province name for the result. Setting the level to 1 then redraws the
						// same list with city names.
						cityInfo.setProvince(provinceList.get(position).getProvince());
						cityInfo.setCities(provinceList.get(position).getCities());
						cityNames = provinceList.get(position).getCities();
						level = 1;
						selectedProvince=provinceList.get(position).getProvince();
						cityAdapter.notifyDataSetChanged();
					} else if (level == 1) {
						// Records the city in cityInfo and returns "city", "province" and "result"
						// extras with RESULT_OK.
						cityInfo.setSelectCity(cityNames.get(position));
						Intent intent = new Intent();
						intent.putExtra("city", cityNames.get(position));
						intent.putExtra("province", selectedProvince);
						intent.putExtra("result", cityInfo);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row's title view so getView skips the lookup on recycled rows.
	 */
	class CityItemHolder {
		TextView cityNameView;
	}

}
