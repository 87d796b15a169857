/*
 * Shows a paged list of question-and-answer messages, with an optional robot entry pinned first on
 * page 1, and opens the matching chat when a row is tapped. refreshData queues request 437 with
 * the page and page size. updateViewData builds the page list and places the robot entry ahead of
 * the replies only on page 1, and only when it has a send name; it records this in robotCount.
 * MsgAdapter uses robotCount to give position 0 the robot view type, and itemClick uses that type
 * to choose between the robot chat and a question's chat.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.AskStockMsgListResponse;
import com.priroren.stock.data.entity.AskStockReplyData.AskStockReplySrcData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.AskStockNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能诊股的消息列表
 */
public class AskStockMsgListActivity extends SystemBasicRecyclerActivity {
	/**
	 * pageIndex is 1-based; pageSize 10 is both the number of rows requested and the threshold for
	 * detecting the last page.
	 */
	int pageIndex= 1,pageSize = 10;
	AskStockMsgListResponse response;
	/**
	 * Set to 1 when the current list starts with the robot entry and 0 otherwise; it is reset on
	 * every page-1 reply and read by getItemViewType.
	 */
	int robotCount = 0;
	/**
	 * The two values getItemViewType returns; only the first row can ever get the robot type.
	 */
	private final int viewTypeRobot = 0;

	private final int viewTypeMsg = 1;

	MsgAdapter msgAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		refreshData();
	}



	private void initViews() {
		titleNameView.setText("智能诊股");
		mRecyclerView.setFocusableInTouchMode(false);
		msgAdapter = new MsgAdapter(this);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(msgAdapter);		
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		LinearLayoutManager layoutManager= new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(-1);
		mRecyclerView.setLoadMoreEnabled(true);
		mRecyclerView.setPullRefreshEnabled(true);
		setRcyclerItemClicklistener(true);
	}
	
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
		int viewType = msgAdapter.getItemViewType(position);
		
		AskStockReplySrcData askStockMsg = (AskStockReplySrcData)msgAdapter.getDataList().get(position);
		//设置为已读状态
		askStockMsg.setUnReadCount("0");
		msgAdapter.notifyItemChanged(position);
		
		// Example: with a robot entry present, tapping position 0 opens AskStockChatActivity with
		// no extras, while any other row opens the chat for its question id and assign id.
		if(viewType == viewTypeRobot){
			//点击机器人消息,打开与机器人的即时通讯界面
			moveNextActivity(AskStockChatActivity.class, null);
		}
		else{
		//点击系统消息,进入问答详情
		   AskStockNavigator.openAskStockChat(this, askStockMsg.getQuestionId(),askStockMsg.getAssignId());
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.common_recyclerview);
	}

	@Override
	protected void refreshData() {
		List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
		keyValueList.add(new KeyValueData("pageIndex", pageIndex+""));
		keyValueList.add(new KeyValueData("pageSize", pageSize+""));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(437);
		requestContext.setKeyValueDatas(keyValueList);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestId, String responseString) {
		super.updateViewData(requestId, responseString);
		if(requestId == 437){
			
			setList();
			response = CommonResponseParser.fromJson2(responseString, AskStockMsgListResponse.class);

			if(response != null){
				
				List<AskStockReplySrcData> replyList = new ArrayList<AskStockReplySrcData>();
				
				// Only page 1 can carry the robot entry, so robotCount is recomputed here and left
				// untouched on later pages.
				if(pageIndex == 1){
					robotCount = 0;
					// The robot entry counts only when its send name is non-empty; otherwise it is
					// dropped and position 0 holds an ordinary reply.
					if(response.getQuestionReplyInfo()!=null && response.getQuestionReplyInfo().getRobotData()!=null && !StringUtils.isEmpty(response.getQuestionReplyInfo().getRobotData().getSendName())){
						robotCount = 1;
						replyList.add(response.getQuestionReplyInfo().getRobotData());
					}
				}
				// datasize counts replies only and leaves out the robot entry, so the last-page
				// check compares real replies with pageSize.
				int datasize=0;
				if(response.getQuestionReplyInfo() != null &&  response.getQuestionReplyInfo().getReplyList()!= null){
					datasize = response.getQuestionReplyInfo().getReplyList().size();
					replyList.addAll(response.getQuestionReplyInfo().getReplyList());
				}	
				
				// Example: a robot entry plus 7 replies gives datasize 7, which is below 10, so
				// setEnd is called.
				if(datasize<pageSize){
					setEnd();
				}
				// Page 1 replaces the whole list, including any earlier robot row, while later
				// pages append.
				if(pageIndex == 1)
				{
					setStart();
					msgAdapter.setDataList(replyList);
				}
				else{
					msgAdapter.addAll(replyList);
				}
			}
		}
	}
	
	class MsgAdapter extends RecyclerListBaseAdapter {
		Context context;
		public MsgAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getItemViewType(int position) {
			// Gives position 0 the robot type only while robotCount shows that page 1 had a robot
			// entry; every other row is a message.
			return (position == 0 && robotCount>0) ? viewTypeRobot : viewTypeMsg;
		}
		

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Both view types inflate the same row layout, so the type only affects itemClick.
			return new MsgViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_msg_item, null));
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			AskStockReplySrcData askStockReplyData = (AskStockReplySrcData)mDataList.get(position);
			MsgViewHolder msgViewHolder = (MsgViewHolder)holder;
			StringUtils.loadImage(askStockReplyData.getUserLogoUrl(), msgViewHolder.avatarImage, R.drawable.user_male);
			// The heading is the sender name followed by a fixed phrase saying they gave a view on
			// this.
			msgViewHolder.nameText.setText(askStockReplyData.getSendName()+"对此发表了观点");
			msgViewHolder.contentText.setText(askStockReplyData.getContent());
			msgViewHolder.timeText.setText(askStockReplyData.getAddTime());
			// The badge appears only for a non-empty count other than "0"; the else branch hides
			// it again so a recycled holder does not show a stale number.
			if(!StringUtils.isEmpty(askStockReplyData.getUnReadCount()) && !"0".equals(askStockReplyData.getUnReadCount())){
				msgViewHolder.unreadText.setText(askStockReplyData.getUnReadCount());
				msgViewHolder.unreadText.setVisibility(View.VISIBLE);
			}
			else
			{
				msgViewHolder.unreadText.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Caches the five views of one ask_stock_msg_item row for binding.
	 */
	class MsgViewHolder extends RecyclerView.ViewHolder{

		RoundImageView avatarImage;
		TextView nameText,contentText ,timeText,unreadText;
		public MsgViewHolder(View itemView) {
			super(itemView);
			avatarImage = (RoundImageView)itemView.findViewById(R.id.user_img);
			nameText = (TextView)itemView.findViewById(R.id.username_tv);
			contentText = (TextView)itemView.findViewById(R.id.msg_tv);
			timeText = (TextView)itemView.findViewById(R.id.time_tv);
			unreadText = (TextView)itemView.findViewById(R.id.msg_num_tv);
		}
	}
}
