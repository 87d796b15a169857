/*
 * Shows a paged list of fund records for the current user and lets a pending order be cancelled
 * with the trade password. onCreate binds views, reads the record kind from initRequest, then
 * requests page 1. Tab clicks, pull-to-refresh and load-more all go through requestRecordList, and
 * every reply comes back to updateViewData, which decides by the action in the result whether to
 * fill the list or finish a cancel. pageIndex, tabType and records are shared by the request, the
 * reply handler and the adapter, so each reply is read against the page and tab current at that
 * moment. A cancel needs selectedPosition set by the row button before ActivityHandler receives
 * the password.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRealRecordResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**交易记录+分红记录+定投记录
 * */
public class FundRealRecordActivity extends SystemBasicListActivity implements OnClickListener{
	/**
	 * 1-based page number sent with each list request; 1 means the reply replaces the list, higher
	 * values append to it.
	 */
	private int pageIndex = 1;
	private TextView btnLeft ,btnRight,btnMiddle,titleName,tvNoFound;
	private View btnLeftLine ,btnRightLine,btnMiddleLine,tabContainer,titleBackBtn,noFoundContainer,titleShareBtn;
	/**
	 * Selected tab, 1 to 3 (left, middle, right); it is sent with the request and must match the
	 * type reported in the reply for that reply to be shown.
	 */
	private int tabType = 1;
	private LayoutInflater inflater;
	/**
	 * Rows behind RecordAdapter; a first-page reply replaces this reference and later pages append
	 * to it.
	 */
	private List<FundRealCompoundData> records;
	private RecordAdapter adapter;
	private String tradePassword;
	/**
	 * Row whose cancel button was pressed last; ActivityHandler reads the serial number from this
	 * row once the password arrives.
	 */
	private int selectedPosition = 0;
	/**
	 * 1 after any click handled by onClick, reset to 0 in onResume; only used to scroll a fresh
	 * first page back to the top.
	 */
	private int hasClicked;//记录是否已经点击按钮
	/**
	 * Value of initRequest.getType(): 1 hides the tabs and asks for the group records, 2 and any
	 * other value show the tabs and ask for the deal records.
	 */
	private int recordType;
	
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, which sets texts and visibility on the bound views;
		// refreshData needs recordType and the adapter set by initData.
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hasClicked = 0;
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	
	@Override
	protected void refreshData() {
		// A refresh always starts over at page 1, so the reply replaces records instead of
		// appending.
		pageIndex = 1;
		requestRecordList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		 // The page is advanced before sending; if the reply's action is not recognized,
		 // updateViewData steps it back so the next load-more asks for the same page.
		 pageIndex++;
		 requestRecordList();
	}
	
	
	/**
	 * @MethodName: requestRecordList
	 * @Description: 查询基金交易记录或分红记录列表
	 */

	private void requestRecordList() {
		// Builds an item list for the request. Its order is fixed: recordType 1 sends page size
		// then page, and the other types send tab, page size, then page. With tabType 3 on page 2
		// this sends "3", "20", "2".
		List<KeyValueData> pairs = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if(recordType==1){
			pairs.add(new KeyValueData("item","20"));
			pairs.add(new KeyValueData("item",pageIndex+""));
			requestContext.setRequestID(342);  
	        requestContext.setId("getgroupremark");
		}else if(recordType==2){
			pairs.add(new KeyValueData("item",tabType+""));
			pairs.add(new KeyValueData("item","20"));
			pairs.add(new KeyValueData("item",pageIndex+""));
			requestContext.setRequestID(307);  
	        requestContext.setId("getdealremark");
		}else{
			pairs.add(new KeyValueData("item",tabType+""));
			pairs.add(new KeyValueData("item","20"));
			pairs.add(new KeyValueData("item",pageIndex+""));
			requestContext.setRequestID(307);  
	        requestContext.setId("getdealremark");
		}
       
        requestContext.setKeyValueDatas(pairs);
        // The request is queued and its reply arrives in updateViewData, matched by action name
        // rather than by this context.
        addRequestToRequestCache(requestContext);
	}
	/**
	 * @MethodName: requestRevoke
	 * @Description: 提交撤单请求
	 */

	private void requestRevoke(SystemBasicActivity at, String requestId,String passwd) {
		// Sends the record's serial number and the trade password, in that order, queued on the
		// given activity so the reply reaches its updateViewData.
		List<KeyValueData> pairs = new ArrayList<KeyValueData>();
		pairs.add(new KeyValueData("item",requestId));
		pairs.add(new KeyValueData("item",passwd));
		
		ActivityRequestContext requestContext = new ActivityRequestContext();     
		requestContext.setRequestID(298);  
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(pairs);
        at.addRequestToRequestCache(requestContext);
		
	}


	@Override
	protected void onItemClick2(int arg2) {
	}

	private void initViews() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		tvNoFound = (TextView) findViewById(R.id.tv_no_found);
		inflater = LayoutInflater.from(FundRealRecordActivity.this);
		noFoundContainer = findViewById(R.id.no_found_container);
		btnLeft = (TextView) findViewById(R.id.btn_left);
		btnRight = (TextView) findViewById(R.id.btn_right);
		btnMiddle = (TextView) findViewById(R.id.btn_middle);
		tabContainer = findViewById(R.id.tab_container);
		btnLeftLine = findViewById(R.id.btn_left_line);
		btnRightLine = findViewById(R.id.btn_right_line);
		btnMiddleLine = findViewById(R.id.btn_middle_line);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnMiddle.setOnClickListener(this);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		
		// Load-more stays off until a first page with at least one row arrives and enableLoadMore
		// runs.
		stopLoadMore();
	}

	private void initData() {
		// Only recordType 1 hides the tab bar; tabType then stays 1, which the reply check relies
		// on.
		recordType = initRequest.getType();
		if(recordType==2){
			titleName.setText("定投记录");
			tabContainer.setVisibility(View.VISIBLE);
		}else if(recordType==1){
			titleName.setText("交易记录");
			tabContainer.setVisibility(View.GONE);
		}else{
			titleName.setText("交易记录");
			tabContainer.setVisibility(View.VISIBLE);
		}
		titleShareBtn.setVisibility(View.GONE);
		updateTabStyle(tabType);
		records = new ArrayList<FundRealCompoundData>();
		// The adapter reads the records field on every call, so later replacement of the list by a
		// reply needs only notifyDataSetChanged.
		listView.setDivider(null);
		adapter = new RecordAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);	

	}

	@Override
	protected void updateViewData(final int requestCode, final String result) {
		// The reply is routed by its action name: a cancel result, a list page, or anything else.
		if("revoke".equals(FundActionParser.parseAction(result))){//撤单
			FundDelegateCancelResponse responseInfore  = FundJsonResolver.parseFundDelegateCancel(result);
			if(responseInfore!=null){
				// A result of 1 means the cancel went through, so the list is reloaded from page 1
				// to show the new status.
				if(responseInfore.getResult()==1 ){
					ToastTool.showToast(responseInfore.getMessage());
					refreshData();//刷新列表
				}else if("交易密码错误！".equals(responseInfore.getMessage())){
					FundConfirmDialog dialog = new FundConfirmDialog(FundRealRecordActivity.this, "提示",responseInfore.getMessage(),"重试","找回密码", new FundConfirmDialog.ConfirmCallback() {
						
						@Override
						public void onConfirm() {
							handler.sendEmptyMessage(4);//找回密码
						}
						
						@Override
						public void onCancel() {
							FundNavigator.showHandlerDialog(handler);
							
						}
					});
					// When the dialog is a Dialog, it is shown through VdsAgent.showDialog.
					if(!(dialog instanceof Dialog)){
						dialog.show();
					}else{
						VdsAgent.showDialog((Dialog) dialog);
					}
				}else{
					MessageDialog messageDialog = new MessageDialog(FundRealRecordActivity.this, 0,
							null, false, "",responseInfore.getMessage());
					if(!(messageDialog instanceof Dialog)){
						messageDialog.show();
					}else{
						VdsAgent.showDialog((Dialog) messageDialog);
					}
				}
			}
		}else if("getdealremark".equals(FundActionParser.parseAction(result)) || "getgroupremark".equals(FundActionParser.parseAction(result))){//基金交易记录或定投记录
			List<FundRealCompoundData> recordTypes = new ArrayList<FundRealCompoundData>();
			//解析分页查询结果
			
			FundRealRecordResponse response = FundJsonResolver.parseFundRealRecord(result);
			
			// An unparsable list reply hides the list and shows the empty view.
			if(response==null){
				stopRefreshing();
				refreshListView.setVisibility(View.GONE);
				noFoundContainer.setVisibility(View.VISIBLE);

			}else{
				// Replies whose reported type differs from the current tab are dropped, so a late
				// page from the tab the user just left cannot overwrite the new tab's rows. For
				// example, tabType 3 with a reply of type "1" is ignored.
				if((tabType+"").equals(response.getType(recordType))){
					if("1".equals(response.getType(recordType))){
						recordTypes = response.getRecordList();
					}else if("2".equals(response.getType(recordType))){
						recordTypes = response.getRecordList();
					}else if("3".equals(response.getType(recordType))){
						recordTypes = response.getRecordList();
					}
					// With rows, page 1 replaces the list and turns load-more on, while later
					// pages append.
					if(recordTypes!=null && recordTypes.size()>0){
						if(pageIndex==1){
							refreshListView.setVisibility(View.VISIBLE);
							noFoundContainer.setVisibility(View.GONE);
						
							records = recordTypes;
							enableLoadMore();
						}else{
							records.addAll(recordTypes);
						}
						
						updateListView(pageIndex);

					}else{				
						// An empty first page clears the rows and shows the empty view; an empty
						// page at any index turns load-more off, since there is nothing further to
						// fetch.
						if(pageIndex==1){
							stopRefreshing();
							records.clear();
							refreshListView.setVisibility(View.GONE);
							noFoundContainer.setVisibility(View.VISIBLE);
						}
						stopLoadMore();
					}
					
					adapter.notifyDataSetChanged();
				}
			}
			
		}else{//其他
			// The action was neither a list nor a cancel result, so the page increment from
			// onLoadMore is undone; page 1 is never lowered.
			if(pageIndex>1){
				pageIndex--;
			}
		}
	}

	
	private void updateListView(int pageIndex) {
		stopRefreshing();
		adapter.notifyDataSetChanged();
		// Scrolls back only when page 1 arrives after a click, so pull-to-refresh and load-more
		// keep the scroll position.
		if(pageIndex==1 && hasClicked==1){//按钮点击后，滚动至top
			listView.smoothScrollToPosition(0);
		}
		
	}
	class RecordAdapter extends BaseAdapter {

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
			// Rows are recycled through convertView, so every view state set below must be set on
			// each branch, or an old row's state would show through.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();  
				convertView = inflater.inflate(R.layout.item_fund_trade_record, null);
				holder.transContainer = convertView.findViewById(R.id.trans_container);
				holder.anchorBlank= convertView.findViewById(R.id.anchor_blank);
				holder.anchorBlankLine= convertView.findViewById(R.id.anchor_blank_line);
				holder.anchorLine= convertView.findViewById(R.id.anchor_line);
				holder.contentContainer= convertView.findViewById(R.id.content_container);
	            holder.tvTitleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
	            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
	            holder.tvTitleTrans = (TextView) convertView.findViewById(R.id.tv_title_trans);
	            holder.btnOperate = convertView.findViewById(R.id.btn_operate);
	            holder.tvOperate = (TextView) convertView.findViewById(R.id.tv_operate);
	            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
	            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
	            //将holder缓存到convertView
	            convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first row shows the blank anchor and its line; the others show the plain
			// anchor line.
			if(position==0){
				holder.anchorBlank.setVisibility(View.VISIBLE);
				holder.anchorBlankLine.setVisibility(View.VISIBLE);
				holder.anchorLine.setVisibility(View.GONE);
			}else{
				holder.anchorBlank.setVisibility(View.GONE);
				holder.anchorBlankLine.setVisibility(View.GONE);
				holder.anchorLine.setVisibility(View.VISIBLE);
			}
			
		
			holder.tvTitle.setText(records.get(position).getFundname());
			holder.tvTitleTips.setText(records.get(position).getTypename());
			holder.tvTitleTrans.setText(records.get(position).getTarfundname());
			
			// A record with isrevoke "1" shows the cancel button in place of the status text.
			if("1".equals(records.get(position).getIsrevoke())){
				holder.btnOperate.setVisibility(View.VISIBLE);
				holder.tvOperate.setVisibility(View.GONE);
			}else{
				holder.btnOperate.setVisibility(View.GONE);
				holder.tvOperate.setVisibility(View.VISIBLE);
				holder.tvOperate.setText(records.get(position).getStatusname());//状态名称
				if("确认成功".equals(records.get(position).getStatusname())){
					holder.tvOperate.setTextColor(getResColor(R.color.color_first_text));
				}else if("已撤单".equals(records.get(position).getStatusname())){
					holder.tvOperate.setTextColor(getResColor(R.color.color_second_text));
				}else if("撤单成功".equals(records.get(position).getStatusname())){
					holder.tvOperate.setTextColor(getResColor(R.color.color_second_text));
				}else if("待成交".equals(records.get(position).getStatusname())){
					holder.tvOperate.setTextColor(getResColor(R.color.color_fund_quote_txt));
				}
			}
			
			// Tabs 1 and 2 use the selectable background; tab 3 uses a plain white one.
			if(tabType==1){
				holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
				holder.tvTime.setText(records.get(position).getDealtime());
				holder.tvMoney.setText(records.get(position).getDealv());//交易金额
				
			}else if(tabType==2){
				holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
				holder.tvTime.setText(records.get(position).getDealtime());
				holder.tvMoney.setText(records.get(position).getDealv());
			}else if(tabType==3){//分红记录
				holder.contentContainer.setBackgroundColor(getResColor(R.color.color_white));//背景为白色
				holder.tvTime.setText(records.get(position).getDealtime());
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				holder.tvMoney.setText(records.get(position).getDealv());
			}
			
			
			
			// The tag's background color is picked from the record type name, with red as the
			// fallback for any name not listed.
			if("买入".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			}else if("卖出".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			}else if("申购".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			}else if("认购".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			}else if("赎回".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
			}else if("超级转换".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
			}else if("转换".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
			}else if("分红".equals(records.get(position).getTypename())){
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			}else{
				holder.tvTitleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			}
			
			// Amounts containing the unit 份 or 元 are passed to StockFormatter.sizeSpanFirstMatch
			// with that unit and 15.
			if(holder.tvMoney.getText().toString().contains("份")){
				holder.tvMoney.setText(StockFormatter.sizeSpanFirstMatch(holder.tvMoney.getText().toString(), "份", 15));
			}

			if(holder.tvMoney.getText().toString().contains("元")){
				holder.tvMoney.setText(StockFormatter.sizeSpanFirstMatch(holder.tvMoney.getText().toString(), "元", 15));
			}
			
			// Matches both 转换 and 超级转换, which are the records that show the target fund row.
			if(holder.tvTitleTips.getText().toString().contains("转换")){
				holder.transContainer.setVisibility(View.VISIBLE);
			}else{
				holder.transContainer.setVisibility(View.GONE);
			}
           
            // The button keeps its row index as a tag because the listener below is reused with
            // the recycled view.
            holder.btnOperate.setTag(position);
            holder.btnOperate.setOnClickListener(new OnClickListener(){
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The row must be remembered before the password dialog opens, because the
					// handler only receives the password.
					selectedPosition = (Integer) v.getTag();
					FundNavigator.showHandlerDialog(handler);
				}
            });
            
            // Opens the record detail. The second argument is a mode: 1 for a record that can be
            // cancelled, 3 for one already cancelled, 0 otherwise. recordType 1 passes the whole
            // record, and the other types pass its serial number.
            convertView.setOnClickListener(new OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					ActivityRequestContext request = new ActivityRequestContext();
					if(tabType==1){
						request.setId(records.get(position).getAppsheetserialno());
						if("1".equals(records.get(position).getIsrevoke())){//可以撤单的
							if(recordType==1){
								FundNavigator.openUniteDetail(records.get(position),1);
							}else{
								FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 1,1);
							}
							
						}else{
							if(recordType==1){
								FundNavigator.openUniteDetail(records.get(position),0);
							}else{
								FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 0,1);
							}
							
						}
						
					}else if(tabType==2){
						// On tab 2 a status of 已撤单 or 撤单成功 opens the detail in mode 3.
						if("已撤单".equals(records.get(position).getStatusname()) || "撤单成功".equals(records.get(position).getStatusname())){//已撤单的
							if(recordType==1){
								FundNavigator.openUniteDetail(records.get(position),3);
							}else{
								FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 3,1);
							}
						}else{
							if(recordType==1){
								FundNavigator.openUniteDetail(records.get(position),0);
							}else{
								FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 0,3);
							}
							
					}									
				}
			}
            	
            })   ;
			return convertView;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Set for every click, including the back button, and read by updateListView.
		hasClicked = 1;//点击了按钮
		switch (v.getId()) {
		case R.id.btn_left:
			// Reselecting the current tab does nothing. Switching clears the rows right away, so
			// the old tab's rows never show under the new tab, then reloads from page 1.
			if(tabType != 1) {
				tabType = 1;
				updateTabStyle(tabType);
				records.clear();
				adapter.notifyDataSetChanged();
				refreshData();
			}
			break;
			
		case R.id.btn_middle:		
			if(tabType != 2) {
				tabType = 2;
				updateTabStyle(tabType);
				records.clear();
				adapter.notifyDataSetChanged();
				refreshData();
			}
			break;
			
		case R.id.btn_right:
			if(tabType != 3) {
				tabType = 3;
				updateTabStyle(tabType);
				records.clear();
				adapter.notifyDataSetChanged();
				refreshData();
			}
			break;
			
		case R.id.fund_titleBackBtn:
			this.finish();
			break;

		default:
			break;
		}	
	}
	
	private void updateTabStyle(int currentTab) {
		
		// Every tab switch first shows the list and hides the empty view; a reply with no rows
		// hides the list again.
		refreshListView.setVisibility(View.VISIBLE);
		noFoundContainer.setVisibility(View.GONE);

		switch(currentTab) {
		
		case 1://交易记录
			// The empty-view text is set per tab, so it matches the tab that was selected last.
			tvNoFound.setText("暂时没有交易记录");
			btnLeftLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnLeft.setTextColor(getResColor(R.color.color_fund_quote_txt));

			btnMiddleLine.setBackgroundColor(getResColor(R.color.transparent));
			btnMiddle.setTextColor(getResColor(R.color.color_second_text));

			btnRightLine.setBackgroundColor(getResColor(R.color.transparent));
			btnRight.setTextColor(getResColor(R.color.color_second_text));
			
			
			break;
			
		case 2:
			tvNoFound.setText("暂时没有交易记录");
			btnLeftLine.setBackgroundColor(getResColor(R.color.transparent));
			btnLeft.setTextColor(getResColor(R.color.color_second_text));

			btnMiddleLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnMiddle.setTextColor(getResColor(R.color.color_fund_quote_txt));

			btnRightLine.setBackgroundColor(getResColor(R.color.transparent));
			btnRight.setTextColor(getResColor(R.color.color_second_text));

			break;
			
		case 3://分红记录
			tvNoFound.setText("暂无分红记录");
			btnLeftLine.setBackgroundColor(getResColor(R.color.transparent));
			btnLeft.setTextColor(getResColor(R.color.color_second_text));

			btnMiddleLine.setBackgroundColor(getResColor(R.color.transparent));
			btnMiddle.setTextColor(getResColor(R.color.color_second_text));

			btnRightLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnRight.setTextColor(getResColor(R.color.color_fund_quote_txt));
			
			break;

		}

	}
	
	/**
	 * Static with a weak reference, so queued messages do not keep a closed activity alive; a
	 * message that arrives after the activity is gone is dropped.
	 */
	private static class ActivityHandler extends  Handler{
		private WeakReference<FundRealRecordActivity> activityRef;
		public  ActivityHandler(FundRealRecordActivity activity){
			activityRef = new WeakReference<FundRealRecordActivity>(activity);
			
		}
		@Override
		public void handleMessage(Message msg){
			FundRealRecordActivity activity = activityRef.get();
			if (activity==null ) {
				return;
			}
			switch (msg.what) {
			case 2:
				// Message 2 carries the entered trade password in obj. The cancel is sent for the
				// row at selectedPosition, so records must not have changed since the button was
				// pressed.
				activity.tradePassword = (String) msg.obj;
				activity.requestRevoke(activity, activity.records.get(activity.selectedPosition).getAppsheetserialno(), activity.tradePassword);
				break;
				
			case 4:
				// Message 4 is sent by the wrong-password dialog's confirm action and opens the
				// password-reset screen.
				activity.moveNextActivity(ForgetTradePwdActivity.class, null);
				break;
				
			default:
				break;
				
			}
		}
	}

	/**
	 * Created with the activity instance, and handed to FundNavigator's dialogs as the target for
	 * messages 2 and 4.
	 */
	private final Handler handler = new ActivityHandler(FundRealRecordActivity.this);

	class ViewHolder{
		View transContainer,anchorBlank,anchorBlankLine,anchorLine,contentContainer,btnOperate;
        TextView tvTitleTips,tvTitle,tvTime,tvMoney,tvOperate,tvTitleTrans;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return for request code 1007 reloads the list from page 1.
		if(requestCode==1007 && resultCode==RESULT_OK){
			refreshData();
		}
	}
	
}
