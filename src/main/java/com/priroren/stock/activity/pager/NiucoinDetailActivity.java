/*
 * Lists the user's coin transactions page by page, grouped under subtitles. refreshData sends
 * request 354 with the token, pageIndex and pageSize; onRefresh resets pageIndex to 1 and
 * onLoadMore advances it before sending. updateViewData parses the reply, and bindDetailList
 * flattens the groups into detailItems, either restarting the list for page 1 or appending to it.
 * The first row of each new group is flagged so DetailAdapter draws a header there. addedSubTitles
 * carries state across pages so that a group split over two pages gets only one header.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.CoinDetailData;
import com.priroren.stock.data.entity.CoinDetailResponse;
import com.priroren.stock.data.entity.CoinDetailSubListData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CoinResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NiucoinDetailActivity extends SystemBasicListActivity {
	LayoutInflater inflater;
	DetailAdapter adapter;

	CoinDetailResponse detailResponse;
	/**
	 * One-based page number sent with each request; only onRefresh and onLoadMore change it.
	 */
	int pageIndex = 1;
	int pageSize = 20;
	List<CoinDetailData> detailItems = new ArrayList<>();
	/**
	 * Subtitles that already have a header row. It is cleared together with detailItems whenever
	 * page 1 arrives.
	 */
	HashSet<String> addedSubTitles = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		refreshData();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("牛币明细");
		listView.setDivider(null);//隐藏listview默认分隔线
		adapter = new DetailAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRefresh() {
		pageIndex = 1;
		refreshData();
	}
	
	@Override
	protected void onLoadMore() {
		// Advances before requesting, so refreshData asks for the following page.
		pageIndex += 1 ;
		refreshData();
	}

	@Override
	protected void onItemClick2(int index) {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void refreshData() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
		keyValueDatas.add(new KeyValueData("page", pageIndex + ""));
		keyValueDatas.add(new KeyValueData("pagesize", pageSize + ""));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(354);
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String responseContent) {
		super.updateViewData(requestID, responseContent);
		if (requestID == 354) {
			// The refresh indicator stops before parsing, so it also stops when the parse fails.
			stopRefreshing();
			detailResponse = CoinResponseParser.parseCoinDetail(responseContent);
			if (detailResponse != null) {
				bindDetailList(detailResponse.getMonthData());
			}
		}
	}

	private void bindDetailList(List<CoinDetailSubListData> data) {
		// Page 1 starts a fresh list, and enableLoadMore re-arms paging after an earlier empty
		// page turned it off.
		if(pageIndex==1){
			detailItems.clear();
			addedSubTitles.clear();
			enableLoadMore();
		}
		if (data != null && data.size() > 0) {
			for (CoinDetailSubListData subList : data) {
				if (subList.getSubList() != null && subList.getSubList().size() > 0) {
					// Example: page 1 ends with rows of group X and page 2 starts with more rows
					// of X. X is already in the set, so the page 2 rows are appended without a
					// second header.
					if (!addedSubTitles.contains(subList.getSubTitle())) {
						// The flag and title are stored on the row object itself, which is where
						// getView reads them.
						subList.getSubList().get(0).setHasSubTitle(true);
						subList.getSubList().get(0).setSubTitle(subList.getSubTitle());
						addedSubTitles.add(subList.getSubTitle());
					}
					detailItems.addAll(subList.getSubList());
				}
			}
		}else{
			// A null or empty page is treated as the end of the data and turns off load-more. On
			// page 1 this happens after the list has been cleared.
			stopLoadMore();
		}
		adapter.notifyDataSetChanged();
	}

	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return detailItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {
			DetailItemHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.niucoin_detail_item, null);
				holder = new DetailItemHolder();
				holder.subTitleView = (TextView) v.findViewById(R.id.sub_title_tv);
				holder.titleView = (TextView) v.findViewById(R.id.detail_title);
				holder.timeView = (TextView) v.findViewById(R.id.detail_time);
				holder.amountView = (TextView) v.findViewById(R.id.coin_num);
				v.setTag(holder);
			} else {
				holder = (DetailItemHolder) v.getTag();
			}
			CoinDetailData item = detailItems.get(index);
			// Recycled rows must hide the subtitle explicitly, or a header from an earlier row
			// would reappear.
			if (item.isHasSubTitle()) {
				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setText(item.getSubTitle());
			} else {
				holder.subTitleView.setVisibility(View.GONE);
			}
			holder.titleView.setText(item.getTypeName());
			holder.timeView.setText(item.getAddTime());
			holder.amountView.setText(item.getMoney());
			// The colour follows the sign of the amount text; see amountColorRes.
			holder.amountView.setTextColor(getResColor(amountColorRes(item.getMoney())));
			return v;
		}
		
	}
	
	class DetailItemHolder {
		TextView subTitleView;
		TextView titleView;
		TextView timeView;
		TextView amountView;
	}
	
	/**
	 * Example: "-5" gives color_fund_f23030, "10" gives niucoin_detail_orange, and null or empty
	 * gives color_first_text.
	 */
	private int amountColorRes(String amount){
		if(amount==null||StringUtils.isEmpty(amount)){
			return R.color.color_first_text;
		}else if(amount.startsWith("-")){
			return R.color.color_fund_f23030;
		}else{
			return R.color.niucoin_detail_orange;
		}
	}
}
