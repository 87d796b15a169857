/*
 * Shows a paged list of fund position-adjustment records, in which each group row has a date and a
 * comment and expands into a nested list of trades. A tap on a trade opens
 * FundTradeDetailActivity. requestAdjustList queues request 223 with the current page.
 * updateViewData parses the reply, replaces adjustDataList on page 1 and appends to it on later
 * pages. A click on a group row posts a message to the handler, which flips that record's showData
 * flag and redraws the rows. onCreate must run initViews, then setupViews, then refreshData,
 * because each step reads fields that the one before it sets.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundAdjustListResponse;
import com.priroren.stock.data.entity.FundAdjustListResponse.FundAdjustData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class FundAdjustListActivity extends SystemBasicListActivity
		implements OnClickListener {

	private View titleBackBtn;
	private View titleShareBtn;
	private TextView titleName;
	private LayoutInflater inflater;
	private View tabContainer;
	private TextView noFoundText;
	private View noFoundContainer;
	private FundAdjustListResponse response;
	/**
	 * Backing list for the group rows: replaced by the reply's list on page 1 and appended to on
	 * later pages.
	 */
	private List<FundAdjustData> adjustDataList;
	private AdjustListAdapter adjustAdapter;
	/**
	 * A value of 1 requests the filtered list with "type" 1 and the ticks value; any other value
	 * requests the full list with "type" 0.
	 */
	private int requestType;
	private String ticks;
	/**
	 * Page number sent with each request: reset to 1 by refreshData and increased by onLoadMore,
	 * and updateViewData reads it to decide between replace and append.
	 */
	private int pageIndex=1;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_adjust_position);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews needs the views found here, and requestAdjustList needs requestType and
		// ticks, which setupViews fills in.
		initViews();
		setupViews();
		refreshData();
	}
	

	@Override
	protected void onResume(){
		super.onResume();

	}
	
	@Override
	protected void refreshData() {
		// Going back to page 1 makes updateViewData replace the list instead of appending to it.
		pageIndex = 1;
		requestAdjustList();
	}
	
	@Override
	protected void onRefresh(){
		refreshData();
	}
	
	@Override
	protected void onLoadMore() {
		// The page is raised before the request is sent, so the reply is handled as a later page
		// and appended.
		pageIndex++;
		requestAdjustList();
	}
	
	/**
	 * Both branches send request id 223 with aid and fid from initRequest and a fixed page size of
	 * 20, and only the type-1 branch adds ticks; for example, requestType 1 with pageIndex 2 sends
	 * type "1", ticks, page "2" and pagesize "20".
	 */
	private void requestAdjustList(){
		if(requestType == 1){
			List<KeyValueData> requestDatas = new ArrayList<>();
			requestDatas.add(new KeyValueData("aid", initRequest.getId()));
			requestDatas.add(new KeyValueData("fid", initRequest.getFid()));
			requestDatas.add(new KeyValueData("type", "1"));
			requestDatas.add(new KeyValueData("ticks", ticks));
			requestDatas.add(new KeyValueData("page", pageIndex+""));
			requestDatas.add(new KeyValueData("pagesize", "20"));
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(223);
			requestContext.setKeyValueDatas(requestDatas);
			// The request is only queued here, and its reply comes back through updateViewData
			// under id 223.
			this.addRequestToRequestCache(requestContext);
		}else{ //全部查询
			List<KeyValueData> requestDatas = new ArrayList<>();
			requestDatas.add(new KeyValueData("aid", initRequest.getId()));
			requestDatas.add(new KeyValueData("fid", initRequest.getFid()));
			requestDatas.add(new KeyValueData("type", "0"));
			requestDatas.add(new KeyValueData("page", pageIndex+""));
			requestDatas.add(new KeyValueData("pagesize", "20"));
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(223);
			requestContext.setKeyValueDatas(requestDatas);
			this.addRequestToRequestCache(requestContext);
		}	
	}
	private void initViews(){
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		// Shared by both adapters to inflate their row layouts.
		inflater = LayoutInflater.from(this);
		tabContainer = findViewById(R.id.tab_container);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);
		noFoundContainer = findViewById(R.id.no_found_container);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
	}
	
	private void setupViews(){
		// Read once here from the launch request and reused by every later page request.
		requestType = initRequest.getType();
		ticks = initRequest.getTime();
		
		titleName.setText("调仓记录");
		titleShareBtn.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		
		noFoundText.setText("暂时没有调仓记录");
		listView.setDivider(null);

		// Starts empty, so getCount returns 0 and updateViewData can call clear() before the first
		// reply arrives.
		adjustDataList = new ArrayList<>();
		adjustAdapter = new AdjustListAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adjustAdapter);
	}

	/**
	 * Caches the views of one group row, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class GroupHolder{
		TextView titleText;
		TextView tipsText;
		ImageView arrowImage;
		View dataContainer;
		NoScrollListView contentList;
		View anchorBlank;
	}
	
	class SubItemHolder{
		TextView title;
		TextView tips;
		TextView rightText;
	}
	
	
	
	/**
	 * Builds one expandable group row for each FundAdjustData in adjustDataList.
	 */
	class AdjustListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return adjustDataList==null?0:adjustDataList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return adjustDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			// A recycled convertView already carries its GroupHolder, so inflation happens only
			// for new rows.
			if(convertView==null){
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_fund_adjust_list, null);
				holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
				holder.dataContainer = convertView.findViewById(R.id.data_container);
				holder.contentList = (NoScrollListView) convertView.findViewById(R.id.content_container);
				holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_flag);
				convertView.setTag(holder);
			}else{
				holder = (GroupHolder) convertView.getTag();
			}
			
			FundAdjustData adjustData = adjustDataList.get(position);
			holder.titleText.setText(adjustData.getDate());
			holder.tipsText.setText(adjustData.getComment());
			//加载下级listview，设置adapter
			SubListAdapter adapter = new SubListAdapter(adjustData.getData());
			// A new SubListAdapter is set on each bind, so a recycled row never shows the previous
			// record's trades.
			holder.contentList.setAdapter(adapter);
			
			//根据当前adjust设置是否展开数据，或显示箭头
			// 如果是第一条移除分界行
			if(position == 0)
				holder.anchorBlank.setVisibility(View.GONE);
			else
				holder.anchorBlank.setVisibility(View.VISIBLE);
			
			// The container always shows, and only the arrow, the nested list and the tips depend
			// on showData.
			holder.dataContainer.setVisibility(View.VISIBLE);
			// Expanded: up arrow and visible trades, with the tips line shown only when the
			// comment is non-empty; collapsed hides both the trades and the tips.
			if(adjustData.isShowData()){
				holder.arrowImage.setImageResource(R.drawable.icon_arrow_top);
				holder.contentList.setVisibility(View.VISIBLE);
				if(!StringUtils.isEmpty(adjustData.getComment()))
					holder.tipsText.setVisibility(View.VISIBLE);
				else
					holder.tipsText.setVisibility(View.GONE);
				
			}else{
				holder.arrowImage.setImageResource(R.drawable.icon_arrow_down);
				holder.contentList.setVisibility(View.GONE);
				holder.tipsText.setVisibility(View.GONE);
			}
			
			// The listener is made anew on each bind so it holds this row's position, and it posts
			// message 1 with that position to the handler, which toggles the row.
			holder.dataContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});	
			
			return convertView;
		}
		
	}
	
	/**
	 * 操作组信息
	 */
	class SubListAdapter extends BaseAdapter{
		/**
		 * May be null, and getCount then returns 0.
		 */
		List<FundCompoundData> items;
		
		public SubListAdapter(List<FundCompoundData> items){
			this.items = items;
		}

		@Override
		public int getCount() {
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SubItemHolder holder = null;
			
			if(convertView==null){
				holder = new SubItemHolder();
				convertView = inflater.inflate(R.layout.item_fund_adjust_sub_list, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tips = (TextView) convertView.findViewById(R.id.tv_title_tips);
				holder.rightText = (TextView) convertView.findViewById(R.id.tv_title_right);
				convertView.setTag(holder);
			}else{
				holder = (SubItemHolder) convertView.getTag();
			}
			final FundCompoundData item = items.get(position);
			// Names of 10 or more characters use size 13 and shorter ones use 15; for example, a
			// 12-character name is shown at 13.
			if(item.getStockName().length()>=10){
				holder.title.setTextSize(13);
			}else{
				holder.title.setTextSize(15);
			}
			holder.title.setText(item.getStockName());
			holder.tips.setText(item.getStockCode());
			holder.rightText.setText(item.getChangeVal());
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					//跳转详情
					if("1".equals(item.getState())){  //完成
						// State "1" opens the detail by history id with type 3.
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setId(item.getHistoryID());
						requestContext.setType(3);
						requestContext.setCurPage(0);
						moveNextActivity(FundTradeDetailActivity.class, requestContext);
					}else{
						// Any other state picks the type from the state name: "待成交" gives 2, "已受理"
						// gives 1, "已撤单" gives 0 and any other name gives 1; the detail is then
						// opened by delegate id.
						int type = 0;
						if("待成交".equals(items.get(position).getStateName())){
							type = 2;
						}else if("已受理".equals(items.get(position).getStateName())){
							type = 1;
						}else if("已撤单".equals(items.get(position).getStateName())){
							type = 0;
						}else{
							type = 1;
						}
						//未完成
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setId(item.getDelegateID());
						requestContext.setType(type);
						requestContext.setCurPage(0);
						moveNextActivity(FundTradeDetailActivity.class, requestContext);
					
					}
				}
			});
			
			return convertView;
		}
		
	}
	
	@Override
	protected void updateViewData(int requestId, String result) {
		
		final String TRADING_ITEM = "tradingitem";
		
		// A result is handled when its id is 223 or its parsed action equals "tradingitem" in any
		// case, and a reply that parses to null changes nothing.
		if(requestId == 223 || TRADING_ITEM.equalsIgnoreCase(FundActionParser.parseAction(result))){
			FundAdjustListResponse response = CommonResponseParser.fromJson2(result, FundAdjustListResponse.class);
			if(response!=null){
				this.response = response;
				if(response.getDataList()!=null && response.getDataList().size()>0){
					// The first page replaces the list, shows the list in place of the empty view
					// and turns load-more back on.
					if(pageIndex==1){
						refreshListView.setVisibility(View.VISIBLE);
						noFoundContainer.setVisibility(View.GONE);
						adjustDataList = response.getDataList();
						enableLoadMore();
					}else{
						if(response.getDataList()!=null && response.getDataList().size() > 0)
							adjustDataList.addAll(response.getDataList());
					}
					// Ends the pull-to-refresh indicator before redrawing.
					refreshAdapter();
				}else{
					// An empty page 1 clears the list and shows the "no records" container, while
					// an empty later page leaves the rows as they are; in both cases load-more
					// stops.
					if(pageIndex == 1){
						adjustDataList.clear();
						refreshListView.setVisibility(View.GONE);
						noFoundContainer.setVisibility(View.VISIBLE);
					}
					stopLoadMore();
				}
				adjustAdapter.notifyDataSetChanged();
			}
		}
		
	}

	private void refreshAdapter() {
		stopRefreshing();
		adjustAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onItemClick2(int position) {
		
	}
	
	/**
	 * Message 1 flips showData of the record at arg1 and redraws, so the next getView shows that
	 * row expanded or collapsed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int pos = msg.arg1;
				adjustDataList.get(pos).setShowData(!adjustDataList.get(pos).isShowData());
				adjustAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	FundRealCompoundData realCompoundData;
	
	/**
	 * Acts only on views with id ll_item_trade, reading the FundCompoundData from the view's tag
	 * and opening its detail by history id with type 3.
	 */
	OnClickListener subItemClickListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if(v.getId()==R.id.ll_item_trade){
			FundCompoundData compoundData = (FundCompoundData) v.getTag();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setId(compoundData.getHistoryID());
			requestContext.setType(3);
			requestContext.setCurPage(0);
			moveNextActivity(FundTradeDetailActivity.class, requestContext);
			}
			
		}
	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the back button is handled, since setupViews hides the share button.
		if(v.getId()==R.id.fund_titleBackBtn){
			finish();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1004 with RESULT_OK, FundNavigator.openTabOperate is called only when
		// moveFundBindStep returns false.
		if(requestCode == 1004 && resultCode == RESULT_OK){
			if(!moveFundBindStep()){
				FundNavigator.openTabOperate(realCompoundData, 1, 1002);
			}
		}
		
	}
	

}
