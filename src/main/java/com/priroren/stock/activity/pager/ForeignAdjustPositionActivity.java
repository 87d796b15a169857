/*
 * Lists trade records for the id carried in initRequest, page by page, with a date header on the
 * first record of each date. requestRecords sends request 263 with curPage. updateViewData parses
 * the reply, and groupRecordsByDate marks each new date's first record with its date as subtitle,
 * indexes records by date and appends them to records, which the adapter displays. Dates seen on
 * earlier pages stay indexed, so a date that continues onto a later page gets no second header.
 * onRefresh empties all three collections before asking for page 1, and an empty first page swaps
 * the list for the no-data view.
 */
package com.priroren.stock.activity.pager;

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
import com.priroren.stock.data.entity.ForeignAdjustPositionResponse;
import com.priroren.stock.data.entity.ForeignTradeRecord;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForeignAdjustPositionActivity extends SystemBasicListActivity implements View.OnClickListener {

	/**
	 * Every loaded record in display order; this is the only list the adapter reads.
	 */
	private List<ForeignTradeRecord> records;
	/**
	 * Holds the list from the most recent reply.
	 */
	private List<ForeignTradeRecord> pageRecords;
	/**
	 * Tracks which dates already have a header; the LinkedHashMap keeps dates in insertion order,
	 * and entries survive across pages until a refresh clears them.
	 */
	private Map<String, List<ForeignTradeRecord>> recordsByDate;
	private ForeignRecordAdapter adapter;
	private LayoutInflater inflater;

	private TextView titleView;
	private View backBtn;
	private View shareBtn;
	private View noDataContainer;
	private View tabContainer;
	private ImageView leftIcon;

	private int curPage = 1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initList();
		refreshData();
	}

	@Override
	protected void refreshData() {
		curPage = 1;
		requestRecords();
	}

	@Override
	protected void onRefresh() {
		curPage = 1;
		// Clearing is needed because groupRecordsByDate appends and checks recordsByDate. Without
		// it, old rows would stay, and dates already in the map would get no header on the fresh
		// records.
		records.clear();
		pageRecords.clear();
		recordsByDate.clear();
		adapter.notifyDataSetChanged();

		refreshData();
	}

	@Override
	protected void onLoadMore() {
		curPage++;
		requestRecords();
	}

	private void requestRecords() {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(263);
		// initRequest is dereferenced here, so this activity must be started with a request that
		// carries the id.
		request.setId(initRequest.getId());
		request.setCurPage(curPage);
		addRequestToRequestCache(request);
	}

	private void initViews() {
		backBtn = findViewById(R.id.fund_titleBackBtn);
		shareBtn = findViewById(R.id.fund_titleShareBtn);
		titleView = (TextView) findViewById(R.id.tv_titleName);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);
		inflater = LayoutInflater.from(this);
		tabContainer = findViewById(R.id.tab_container);
		noDataContainer = findViewById(R.id.no_found_container);
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}

	private void initList() {
		titleView.setText("调仓记录");
		shareBtn.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		listView.setDivider(null);

		records = new ArrayList<ForeignTradeRecord>();
		pageRecords = new ArrayList<ForeignTradeRecord>();
		recordsByDate = new LinkedHashMap<String, List<ForeignTradeRecord>>();

		adapter = new ForeignRecordAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	@Override
	protected void updateViewData(final int requestID, String jsonData) {
		if (requestID == 263) {
			ForeignAdjustPositionResponse response = FundJsonResolver.parseForeignAdjustPosition(jsonData);
			if (response != null) {
				if (response.getData() != null && response.getData().size() > 0) {
					// Only the first page restores list visibility and re-enables load-more after
					// an earlier empty result.
					if (curPage == 1) {
						refreshListView.setVisibility(View.VISIBLE);
						noDataContainer.setVisibility(View.GONE);
						pageRecords = response.getData();
						groupRecordsByDate(pageRecords);
						enableLoadMore();
					} else {
						pageRecords = response.getData();
						groupRecordsByDate(pageRecords);
					}
					refreshPage(curPage);
				} else {
					// An empty page 1 clears everything and shows the no-data view; an empty later
					// page keeps the rows loaded so far and only stops load-more.
					if (curPage == 1) {
						records.clear();
						pageRecords.clear();
						recordsByDate.clear();
						refreshListView.setVisibility(View.GONE);
						noDataContainer.setVisibility(View.VISIBLE);
					}
					stopLoadMore();
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 每个日期的第一条记录带上日期作为分组标题
	private void groupRecordsByDate(List<ForeignTradeRecord> records) {
		// A null list changes nothing, including records.
		if (records != null) {
			String date;
			for (ForeignTradeRecord record : records) {
				date = record.getDate();
				// Example: page 1 dates A, A, B gives headers on the first A and on B; page 2
				// dates B, C adds a header only to C, since B is already a key.
				if (recordsByDate.containsKey(date)) {
					recordsByDate.get(date).add(record);
				} else {
					record.setSubTitle(date);
					List<ForeignTradeRecord> recordsList = new ArrayList<ForeignTradeRecord>();
					recordsList.add(record);
					recordsByDate.put(date, recordsList);
				}
			}
			this.records.addAll(records);
		}
	}

	private void refreshPage(int curPage) {
		stopRefreshing();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onItemClick2(int position) {
	}

	private void setMarketColor(String market, TextView tv) {
		// Market "7" gets one background color and markets 5, 17, 18 and 21 share another; null or
		// any other market keeps the starting color.
		int color = -905168;
		if (market != null) {
			if ("7".equals(market)) {
				color = -12945164;
			} else if ("5".equals(market) || "17".equals(market) || "18".equals(market) || "21".equals(market)) {
				color = -6586650;
			}
		}
		tv.setBackgroundColor(color);
	}

	class ForeignRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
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
				convertView = inflater.inflate(R.layout.item_foreign_adjust_position, null);
				holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
				holder.anchorLine = convertView.findViewById(R.id.anchor_line);
				holder.dataContainer = convertView.findViewById(R.id.data_container);
				holder.fundTitleContainer = convertView.findViewById(R.id.fund_title_container);
				holder.fundTitleView = (TextView) convertView.findViewById(R.id.tv_fund_title);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.titleTipsView = ((TextView) convertView.findViewById(R.id.tv_title_tips));
				holder.titlePlusView = ((TextView) convertView.findViewById(R.id.tv_title_plus));
				holder.left1View = (TextView) convertView.findViewById(R.id.tv_left1);
				holder.left2View = (TextView) convertView.findViewById(R.id.tv_left2);
				holder.right1View = (TextView) convertView.findViewById(R.id.tv_right1);
				holder.right2View = (TextView) convertView.findViewById(R.id.tv_right2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each branch sets the title container and both anchor lines, because recycled rows
			// may carry the other state. A header row shows the blank anchor in place of the plain
			// line.
			String subTile = records.get(position).getSubTitle();
			if (!StringUtils.isEmpty(subTile)) {
				holder.fundTitleContainer.setVisibility(View.VISIBLE);
				holder.fundTitleView.setText(records.get(position).getSubTitle());
				holder.anchorBlankLine.setVisibility(View.VISIBLE);
				holder.anchorLine.setVisibility(View.GONE);
			} else {
				holder.fundTitleContainer.setVisibility(View.GONE);
				holder.anchorBlankLine.setVisibility(View.GONE);
				holder.anchorLine.setVisibility(View.VISIBLE);
			}
			StockMarketUtil.setText(records.get(position).getStockName(),holder.titleView);
			holder.titleTipsView.setText(records.get(position).getMarket());
			setMarketColor(records.get(position).getDetailedMarket(), holder.titleTipsView);
			holder.titlePlusView.setText(records.get(position).getStockCode());
			holder.left1View.setText(records.get(position).getUnitPrice());
			holder.left2View.setText(records.get(position).getRatio());
			holder.right1View.setText(records.get(position).getTypeText());
			// Type "2" gets one text color, and any other value, including null, gets the other.
			if ("2".equals(records.get(position).getType())) {
				holder.right1View.setTextColor(0xff22bb7e);
			} else {
				holder.right1View.setTextColor(0xffff4c51);
			}
			holder.right2View.setText(records.get(position).getTimeText());
			// A new listener is attached on each bind and captures the final position, so it opens
			// whatever record sits at that index in records when tapped.
			holder.dataContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(records.get(position).getDetailedMarket()), records.get(position).getInnerCode(),
							records.get(position).getStockCode(), records.get(position).getStockName(), records.get(position).getDetailedMarket());
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView fundTitleView;
		View anchorBlankLine;
		View fundTitleContainer;
		View anchorLine;
		TextView titleView;
		TextView titleTipsView;
		TextView titlePlusView;
		TextView left1View;
		TextView left2View;
		TextView right1View;
		TextView right2View;
		View dataContainer;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// The share button also reaches this method but is hidden in initList; only the back
		// button acts.
		if (id == R.id.fund_titleBackBtn) {
			finish();
		}
	}
}
