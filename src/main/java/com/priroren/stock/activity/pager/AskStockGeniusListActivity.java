/*
 * Lets the user pick one expert from a searchable, paged list and hands the choice back to the
 * calling activity. onCreate wires up the search box and the list, then loads page 1. Typing,
 * pull-down and pull-up each set pageIndex and call refreshData, which queues request 436 with the
 * page, page size, keyword and token. updateViewData parses the reply and either replaces or
 * extends UserAdapter's list, while requestErrorCallBack steps the page back. Tapping a row
 * returns its UserData in the result Intent.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.AskStockGeniusListResp;
import com.priroren.stock.data.entity.AskStockGeniusListResp.UserData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择牛人
 */
public class AskStockGeniusListActivity extends SystemBasicRecyclerActivity {

	/**
	 * 1-based page number sent with each request; any value above 1 makes updateViewData append to
	 * the list instead of replacing it.
	 */
	int pageIndex = 1;
	/**
	 * Rows asked for per page, and also the threshold for the last page: a shorter reply is
	 * treated as the end.
	 */
	int pageSize = 20;
	AskStockGeniusListResp response;
	EditText searchEditText;
	/**
	 * Trimmed search text sent as the "name" parameter; it starts empty.
	 */
	String searchKeyword="";
	UserAdapter userAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("选择牛人");
		mainTitleLine.setVisibility(View.GONE);
		searchEditText = (EditText)findViewById(R.id.search_tv);
		searchEditText.addTextChangedListener(searchWatcher);
		mRecyclerView.setFocusableInTouchMode(false);
		userAdapter = new UserAdapter(this);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(userAdapter);		
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		setRcyclerItemClicklistener(true);
		LinearLayoutManager layoutManager= new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(-1);
		mRecyclerView.setLoadMoreEnabled(true);
		mRecyclerView.setPullRefreshEnabled(true);
		refreshData();
	}

	TextWatcher searchWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			// Each edit resets to page 1 before reloading, so the new results replace the rows
			// found for the previous keyword instead of being appended to them.
			searchKeyword = arg0.toString().trim();
			//根据输入内容搜索
			pageIndex =1;
			refreshData();
		}
	};

	@Override
	protected void pullDownRefresh() {
		pageIndex =1;
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		pageIndex++;
		refreshData();
	}

	@Override
	protected void itemClick(int position) {
		// Reads straight from the adapter's own list by position; the cast holds because
		// updateViewData stores only UserData lists there.
		UserData userData= (UserData)userAdapter.getDataList().get(position);
		Intent data=new Intent();
		// The chosen row goes back in the "user" extra together with RESULT_OK, and the activity
		// then closes.
		data.putExtra("user", userData);
		this.setResult(Activity.RESULT_OK, data);
		this.finish();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.ask_stock_genius_list);
	}

	@Override
	protected void refreshData() {
		// Builds all four parameters from current field values, so pageIndex and searchKeyword
		// must be set before this is called.
		List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
		keyValueList.add(new KeyValueData("pageIndex", pageIndex+""));
		keyValueList.add(new KeyValueData("pageSize", pageSize+""));
		keyValueList.add(new KeyValueData("name", searchKeyword));
		keyValueList.add(new KeyValueData("userToken", UserManager.getToken()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The id 436 links this request to the matching branches in updateViewData and
		// requestErrorCallBack.
		requestContext.setRequestID(436);
		requestContext.setKeyValueDatas(keyValueList);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestId, String responseString) {
		super.updateViewData(requestId, responseString);
		if(requestId == 436){
			
			setList();
			
			response = CommonResponseParser.fromJson2(responseString, AskStockGeniusListResp.class);
			// A reply with no user info or no list leaves the screen unchanged; on a later page
			// the counter is stepped back so the next pull-up asks for the same page again.
			if(response != null && response.getUserInfo() != null && response.getUserInfo().getUserList()!= null){
				List<UserData> userList = response.getUserInfo().getUserList();
			
				// Example: a pull-up from page 1 makes pageIndex 2 and appends the new rows, while
				// a page-1 reply replaces the whole list.
				if(pageIndex > 1){
					userAdapter.addAll(userList);
				}
				else
				{
					userAdapter.setDataList(userList);
				}
				
				// With pageSize 20, a page of 13 users calls setEnd and a full page of 20 calls
				// setStart.
				if(userList.size()<pageSize){
					setEnd();
				}
				else{
					setStart();
				}
			}
			else if(pageIndex > 1){
				pageIndex--;
			}
		}
	}

	@Override
	public void requestErrorCallBack(final int requestID, final Exception e) {
		super.requestErrorCallBack(requestID, e);
		// A failed later page is asked again by the next load-more.
		if(requestID == 436){
			// The rollback runs on the UI thread, and the check keeps pageIndex from falling below
			// 1.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(pageIndex > 1){
						pageIndex--;
					}
				}
			});
		}
	}

	/**
	 * Holds the UserData rows in the base adapter's mDataList and fills in each row's avatar, name
	 * and slogan.
	 */
	class UserAdapter extends RecyclerListBaseAdapter {
		Context context;
		public UserAdapter(Context context){
			this.context = context;
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_genius_item, null));
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			UserData userData = (UserData)mDataList.get(position);
			UserViewHolder userViewHolder = (UserViewHolder)holder;
			StringUtils.loadImage(userData.getUserLogoUrl(), userViewHolder.avatarImage, R.drawable.user_male);
			userViewHolder.nameText.setText(userData.getUserName());
			userViewHolder.descText.setText(userData.getSlogan());
		
		}
		
	}
	
	
	/**
	 * Caches the avatar, name and slogan views of one ask_stock_genius_item row so binding does
	 * not look them up again.
	 */
	class UserViewHolder extends RecyclerView.ViewHolder{

		RoundImageView avatarImage;
		TextView nameText,descText;
		public UserViewHolder(View itemView) {
			super(itemView);
			avatarImage = (RoundImageView)itemView.findViewById(R.id.user_img);
			nameText = (TextView)itemView.findViewById(R.id.username_tv);
			
			descText = (TextView)itemView.findViewById(R.id.user_desc_tv);
		}
	}

}
