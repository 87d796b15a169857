/*
 * Paged quote list that sends one request, always ID 153, built from shared filter and sort
 * fields, and reads the replies in updateViewData. The type and expiry buttons open a
 * WarrantsPopWindow that reports picks as messages to handler, while the third column header
 * cycles sort field and direction in onSortClick. Filter picks, sort taps, refresh and load-more
 * each update index, days, sort, rankingIndex or curPage before calling requestData. A page-1
 * reply replaces stockList and a later page is appended to it. WarrantsAdapter renders stockList
 * below the header view that initData adds.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.WarrantsPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 股票数据列表
 */
public class WarrantsListActivity extends SystemBasicListActivity{

	private Button typeButton;
	private Button timeButton;
	private LinearLayout listLayout;
	private LinearLayout listViewLayout;
	private LinearLayout selectLayout;
	private RelativeLayout title3Layout;
	private RelativeLayout title4Layout;

	private ImageView title3SignImage;
	private ImageView title3RiseImage;

	private WarrantsAdapter adapter;
	
	/**
	 * Used by initData for the header and by WarrantsAdapter for every row; it is set before
	 * setAdapter, so getView can rely on it.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Backing data for WarrantsAdapter. It is replaced on a page-1 reply and appended to on later
	 * pages, and it becomes null when a page-1 reply parses to null, which getCount and getItem
	 * treat as no rows.
	 */
	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
	
	/** 请求参数:类型，取自初始请求 **/
	private int type = 1;
	/** 请求参数:类型索引 0:全部、1:认购、2:认沽、3:牛证、4:熊证 **/
	private int index = 0;
	/** 请求参数:到期时间 0:全部、1:三个月内、2:三个月后 **/
	private int days = 0;
	/** 请求参数:排序字段 **/
	private int sort = 0;
	/** 请求参数:排序方向 1:升序、0:降序 **/
	private int rankingIndex = 0;
	/** 当前是第几页 */
	private int curPage = 1;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.warrants_list);
	}

	@Override
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		initViews();
	}
	
	private void initViews() {
		
		typeButton = (Button) findViewById(R.id.warrantsTypeBtn);
		timeButton = (Button) findViewById(R.id.warrantsTimeBtn);
		listLayout = (LinearLayout) findViewById(R.id.warrantsListLayout);
		listViewLayout = (LinearLayout) findViewById(R.id.warrantsListViewLayout);
		selectLayout = (LinearLayout) findViewById(R.id.warrantsSelectLayout);
		// Forced visible here, whatever the layout file sets.
		selectLayout.setVisibility(View.VISIBLE);
		
		title3SignImage = (ImageView) findViewById(R.id.title3Sign);
		title3RiseImage = (ImageView) findViewById(R.id.title3RiseImg);
		title3Layout = (RelativeLayout) findViewById(R.id.itemTitle3Layout);
		title4Layout = (RelativeLayout) findViewById(R.id.itemTitle4Layout);
		
		// The third column header and both filter buttons share one listener, which dispatches on
		// view ID.
		title3Layout.setOnClickListener(clickListener);
		typeButton.setOnClickListener(clickListener);
		timeButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Each filter tap builds a fresh WarrantsPopWindow anchored to its button and gives it handler
	 * for replies. The last constructor argument is 0 for the type button and 1 for the time
	 * button.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.warrantsTypeBtn:
				WarrantsPopWindow typePopWindow = new WarrantsPopWindow(WarrantsListActivity.this, typeButton, handler, 0);
				// The Object cast lets instanceof compile whatever WarrantsPopWindow extends. A
				// Dialog instance is shown through VdsAgent.showDialog, and anything else through
				// its own showPopup.
				if (!((Object) typePopWindow instanceof Dialog)) {
					typePopWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) typePopWindow);
				}
				break;
			case R.id.warrantsTimeBtn:
				WarrantsPopWindow timePopWindow = new WarrantsPopWindow(WarrantsListActivity.this, timeButton, handler, 1);
				if (!((Object) timePopWindow instanceof Dialog)) {
					timePopWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) timePopWindow);
				}
				break;
			// Both header IDs go to onSortClick, which tells them apart again by ID.
			case R.id.itemTitle3Layout:
			case R.id.itemTitle4Layout:
				onSortClick(v);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives picks from the pop windows it is passed to. Codes 4 to 8 set index 0 to 4 (for
	 * example, 6 gives index 2 and the label 认沽), and codes 9 to 11 set days 0 to 2. Each resets
	 * curPage to 1 so the new filter starts from the first page, then requests again. Other codes
	 * are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 4:
				typeButton.setText("全部");
				index = 0;
				curPage = 1;
				requestData();
				break;
				
			case 5:
				typeButton.setText("认购");
				index = 1;
				curPage = 1;
				requestData();
				break;
				
			case 6:
				index = 2;
				curPage = 1;
				requestData();
				typeButton.setText("认沽");
				break;
				
			case 7:
				index = 3;
				curPage = 1;
				requestData();
				typeButton.setText("牛证");
				break;
				
			case 8:
				index = 4;
				curPage = 1;
				requestData();
				typeButton.setText("熊证");
				break;
				
			case 9:
				days = 0;
				curPage = 1;
				requestData();
				timeButton.setText("全部");
				break;
				
			case 10:
				days = 1;
				curPage = 1;
				requestData();
				timeButton.setText("三个月内");
				break;
				
			case 11:
				days = 2;
				curPage = 1;
				requestData();
				timeButton.setText("三个月后");
				break;
			}
		}
	};
	
	/**
	 * Copies the request ID, inner code, title and type from initRequest. The single header is
	 * added before setAdapter, which older ListView versions require, and it shifts row positions
	 * by one (see onItemClick2).
	 */
	private void initData() {
		requestID = initRequest.getRequestID();
		innerCode = initRequest.getInnerCode();
		titleNameView.setText(initRequest.getTitle());
		type = initRequest.getType();
		
		inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.warrants_layout, null);
		listView.addHeaderView(v);
		
		adapter = new WarrantsAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Resets to page 1 and goes through refreshData, which also reloads type from initRequest.
	 */
	@Override
	protected void onRefresh() {
		curPage = 1;
		refreshData();
	}

	/**
	 * Advances the page before requesting; if that page comes back empty, updateViewData steps
	 * curPage back.
	 */
	@Override
	protected void onLoadMore() {
		curPage ++;
		requestData();
	}

	@Override
	protected void onItemClick2(int position) {
		// Position 0 is the header added in initData, so rows start at 1: position 3 maps to
		// stockList.get(2).
		if (position >= 1){
			StockDataContext stock = stockList.get(position - 1);
			ActivityNavigator.moveToStockOrFundPlain(
				StockMarketUtil.toMarketId(stock.getStockMarket()), 
				stock.getInnerCode(), 
				stock.getStockCode(), 
				stock.getStockName(), 
				stock.getStockMarket());
		}
	}

	/**
	 * type is set only here and in initData. index, days, sort and rankingIndex keep their current
	 * values, so a refresh repeats the active filter and sort.
	 */
	@Override
	protected void refreshData() {
		type = initRequest.getType();
		requestData();
	}
	
	/**
	 * Builds a fresh request from the current field values on every call, so callers set fields
	 * first. The fixed ID 153 is the one updateViewData filters on.
	 */
	private void requestData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(153);
		
		requestContext.setInnerCode(innerCode);
		requestContext.setType(type);
		requestContext.setIndex(index);
		requestContext.setDays(days);
		requestContext.setCurPage(curPage);
		requestContext.setSort(sort);
		requestContext.setRankingIndex(rankingIndex);
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		// super handles every reply first; only ID 153 is processed below.
		super.updateViewData(requestID, result);
		
		if (requestID == 153){
			List<StockDataContext> dataList = StockJsonParser.parseQuoteList(requestID, result);
			// A non-empty page-1 reply replaces the list and re-enables load-more. An empty or
			// null reply past page 1 steps curPage back so the next load-more asks for the same
			// page again: a load-more to page 3 with no rows leaves curPage at 2. On page 1, the
			// list takes the empty reply as it is.
			if (dataList != null && dataList.size() > 0) {
				if (curPage > 1){
					stockList.addAll(dataList);
				} else {
					stockList = dataList;
					enableLoadMore();
				}
				listLayout.setVisibility(View.VISIBLE);
				stopRefreshing();
				
			} else {
				if(curPage > 1){
					curPage --;
				} else {
					stockList = dataList;
				}
				stopLoadMore();
			}
			// Runs in both branches, so the list also redraws when a page-1 reply empties it.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tapping the third header steps its tag through null, "0" and "1": null sends sort 15
	 * ascending (rankingIndex 1), "0" sends sort 15 descending, and "1" returns to sort 6
	 * descending with the sign image shown again. Comparing tags with == matches here because the
	 * tags are set only from these literals, which Java interns.
	 */
	private void onSortClick(View v) {
		switch (v.getId()) {
			case R.id.itemTitle3Layout:
				curPage = 1;
				// If the fourth header held a sort, the third header's cycle restarts from
				// ascending. The fourth header's tag is cleared either way.
				if (title4Layout.getTag() != null) {
					v.setTag(null);
				}
				title4Layout.setTag(null);
				if (v.getTag() == null) {
					title3RiseImage.setVisibility(View.VISIBLE);
					title3RiseImage.setImageResource(R.drawable.rise_img);
					title3SignImage.setVisibility(View.INVISIBLE);
					sort = 15;
					rankingIndex = 1;
					requestData();
					v.setTag("0");
				} else if (v.getTag() == "0") {
					title3RiseImage.setVisibility(View.VISIBLE);
					title3RiseImage.setImageResource(R.drawable.fall_img);
					title3SignImage.setVisibility(View.INVISIBLE);
					sort = 15;
					rankingIndex = 0;
					requestData();
					v.setTag("1");
				} else if (v.getTag() == "1") {
					title3RiseImage.setVisibility(View.GONE);
					title3SignImage.setVisibility(View.VISIBLE);
					sort = 6;
					rankingIndex = 0;
					requestData();
					v.setTag(null);
				}
				break;

			// Hides the rise image, clears the third header's cycle, then steps its own tag
			// through null, "0" and "1" with sort 6, sending rankingIndex 1, then 0, then 0 again
			// before the tag resets.
			case R.id.itemTitle4Layout:
				title3RiseImage.setVisibility(View.GONE);
				title3SignImage.setVisibility(View.VISIBLE);
				if(title3Layout.getTag() != null){
					title3Layout.setTag(null);
				}
				title3Layout.setTag(null);
				if(v.getTag() == null){
					sort = 6;
					rankingIndex = 1;
					requestData();
					v.setTag("0");
				}else if(v.getTag() == "0"){
					sort = 6;
					rankingIndex = 0;
					requestData();
					v.setTag("1");
				}else if(v.getTag() == "1"){
					sort = 6;
					rankingIndex = 0;
					requestData();
					v.setTag(null);
				}
				break;
		}
	}
	
	/**
	 * Reads the stockList field on every call, so replacing the list reference in updateViewData
	 * needs only notifyDataSetChanged. getItemId is 0 for every row.
	 */
	private class WarrantsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stockList != null ? stockList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (stockList != null && stockList.size() > 0 ? stockList
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WarrantsViewHolder holder;

			// Rows are recycled: a new row is inflated with its child views cached in a
			// WarrantsViewHolder stored as the row's tag, and a recycled row reuses that holder.
			if (convertView == null) {

				holder = new WarrantsViewHolder();

				convertView = inflater.inflate(R.layout.item_warrants, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.warrantsLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.warrantsTitle);
				holder.codeView = (TextView) convertView.findViewById(R.id.warrantsCode);
				holder.priceView = (TextView) convertView.findViewById(R.id.warrantsPrice);
				holder.changeRateView = (TextView) convertView.findViewById(R.id.warrantsUpdown);
				holder.volumeView = (TextView) convertView.findViewById(R.id.warrantsVolume);
				holder.moreButton = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
				holder.delayImage = (ImageView) convertView.findViewById(R.id.delayImg);
				convertView.setTag(holder);

			} else {

				holder = (WarrantsViewHolder) convertView.getTag();
			}

			StockDataContext stock = stockList.get(position);
			// Null entries are not bound.
			if (stock != null) {

				holder.titleView.setText(stock.getStockName());
				holder.codeView.setText(stock.getStockCode());
				holder.priceView.setText(stock.getNewPrice());
				holder.changeRateView.setText(stock.getChangeRate());
				holder.volumeView.setText(stock.getLiTotalValueTrade());
				// The text colour is derived from the same change-rate string by
				// StockFormatter.colorByChangeText.
				holder.changeRateView.setTextColor(StockFormatter.colorByChangeText(stock.getChangeRate()));
				// Rows at adapter position 20 or later, that is, from the 21st row on, show
				// delayImage. The GONE branch is needed because a recycled row may still carry the
				// visible state from an earlier binding.
				if(position > 19){
					holder.delayImage.setVisibility(View.VISIBLE);
				}else{
					holder.delayImage.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}
	
	public final class WarrantsViewHolder {

		LinearLayout layout;
		TextView titleView;
		TextView codeView;
		TextView priceView;
		TextView changeRateView;
		TextView volumeView;
		RelativeLayout moreButton;
		ImageView delayImage;
	}
	
}
