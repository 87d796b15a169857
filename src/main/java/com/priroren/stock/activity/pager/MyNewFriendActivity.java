/*
 * Shows a new-friends screen: a header with contacts, QQ and WeChat entries above a list of friend
 * requests, plus a full-screen popup for writing a request message. onCreate builds the views and
 * the popup, attaches the adapter, queues request 290 and then binds listeners. The base class
 * later hands the reply to updateViewData, which swaps friendList and notifies the adapter. One
 * shared click listener serves the header rows, each row's state button and the popup's send and
 * cancel buttons, telling them apart by view id. Each row's state button shows add, added or
 * accept according to the item's state string.
 */
package com.priroren.stock.activity.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FriendContactResponse;
import com.priroren.stock.data.entity.FriendMineData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FriendResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的好友
 */
public class MyNewFriendActivity extends SystemBasicScrollActivity {
	
	RelativeLayout contactsLayout, qqLayout, wxLayout;//微信，QQ，通讯录
	ListView friendListView;
	FriendRequestAdapter adapter;
	EditText descEdit;
	Button cancelBtn, sendBtn;
	RelativeLayout sendTipLayout;
	LayoutInflater inflater;
	private View contentView;
	/**
	 * Built once in initView and reused for every request message; dismiss() closes it.
	 */
	PopupWindow popupWindow;
	/**
	 * Empty string when no user is logged in, otherwise the current user's id.
	 */
	private String myUserId;
	
	/**
	 * Starts empty; a request 290 reply replaces the list
	 * reference, and the adapter reads this field on every call, so a notify is enough to show the
	 * new list.
	 */
	List<FriendMineData> friendList = new ArrayList<FriendMineData>();
	
	/**
	 * Set to -1 in initView.
	 */
	private int position;
	private String siteUrl = "http://www.stockapp.example";// 站点
	private String shareText;// 分享文字内容
	private String inviteText;
	private String homeUrl;
	
	/**
	 * Dispatches on the clicked view's id. A view given this listener whose id matches none of the
	 * branches below is ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@SuppressLint("NewApi")
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			int vid = view.getId();
			if(vid == R.id.myfriend_header_contacts_layout){
				// The contacts row opens MyContactFriendActivity and passes
				// ForeignTradeHelper.virtualAccountId as the request id.
				ActivityRequestContext context = new ActivityRequestContext();
				context.setId(ForeignTradeHelper.virtualAccountId);
				moveNextActivity(MyContactFriendActivity.class, context);
			}else if (vid == R.id.myfriend_header_qq_layout) {
				
				shareToQq();
		
			}else if (vid == R.id.myfriend_header_wx_layout) {
				
				shareToWechat();
				
				
			}else if (vid == R.id.myfriend_item_state) {
				// The adapter tags each state button with the row's state string, "1" or "3". Its
				// later setTag call replaces the relation id, so the string is what is compared
				// here.
				Object myTag = view.getTag(); 
				if("1".equals(myTag)){
					//点击后弹出发消息的文本框
					descEdit.setText("我是"+UserManager.getUserName());
					// Puts the cursor after the prefilled text; for a user name "abc" the text is
					// "我是abc" and the cursor lands at index 5.
					descEdit.setSelection(descEdit.getText().length());
					View anchorView = view;
					if (!(popupWindow instanceof PopupWindow)) {
						popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
					} else {
						VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.CENTER, 0, 0);
					}
				}else if("3".equals(myTag)){
				}
			}else if (vid == R.id.btn_send) {
				// Send closes the popup first, then flashes the sent tip over the screen.
				dismiss();
				if (Build.VERSION.SDK_INT >= 11) {
					sendTipLayout.setVisibility(View.VISIBLE);
					// Timing from start: the tip fades in over 0–200 ms, and the fade-out starts
					// at 2000 ms and ends at 2500 ms.
					ObjectAnimator inAnimator = ObjectAnimator.ofFloat(
							sendTipLayout, "alpha", 0f, 1f).setDuration(200);
					ObjectAnimator outAnimator = ObjectAnimator.ofFloat(
							sendTipLayout, "alpha", 1f, 0f).setDuration(500);
					AnimatorSet animator = new AnimatorSet();
					animator.play(inAnimator);
					animator.play(outAnimator).after(2000);
					animator.start();
				} else {
					// Below API 11 ObjectAnimator is not available, so the tip is simply shown and
					// hidden 1000 ms later. The null check guards the delayed hide.
					sendTipLayout.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (sendTipLayout != null)
								sendTipLayout.setVisibility(View.GONE);
						}
					}, 1000);
				}
			}else if(vid == R.id.btn_cancel){
				dismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView creates friendListView before initAdapter attaches to it,
		// and bindListeners needs every view and the popup buttons to exist.
		initView();
		initAdapter();
		refreshData();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		titleNameView.setText("新的好友");
		titleRefreshBtn.setVisibility(View.GONE);
		
		inflater = LayoutInflater.from(this);
    	//内容部分
		contentView = inflater.inflate(R.layout.myfriend_new_content, null);
    	// Fill-viewport stretches the content to the scroll view's height even when the list is
    	// short.
    	scrollView.addView(contentView);
    	scrollView.setFillViewport(true);
    	
    	//初始化view
    	contactsLayout = (RelativeLayout) findViewById(R.id.myfriend_header_contacts_layout);
    	qqLayout = (RelativeLayout) findViewById(R.id.myfriend_header_qq_layout);
    	wxLayout = (RelativeLayout) findViewById(R.id.myfriend_header_wx_layout);
    	friendListView = (ListView) findViewById(R.id.myfriend_new_listview);
    	sendTipLayout= (RelativeLayout) findViewById(R.id.send_tip);
    	
    	// The popup content is inflated on its own, outside the activity layout, so its children
    	// are looked up on dialogMainLayout rather than with findViewById.
    	RelativeLayout dialogMainLayout = (RelativeLayout) inflater.inflate(R.layout.myfriend_dialog, null);
		descEdit= (EditText) dialogMainLayout.findViewById(R.id.et_desc);
		cancelBtn = (Button) dialogMainLayout.findViewById(R.id.btn_cancel);
		sendBtn = (Button) dialogMainLayout.findViewById(R.id.btn_send);
		// A touch that reaches the full-screen layout itself, rather than a child, closes the
		// popup. Returning false leaves the event unconsumed.
		dialogMainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		
		//好友请求提示框
		popupWindow = new PopupWindow(dialogMainLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the EditText take input. Outside-touchable together with the background
		// set below lets a touch outside the popup close it.
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//微信，QQ分享
		shareText = "跟牛人,免费找牛股!";
		inviteText = "跟牛人,免费找牛股!";
		homeUrl = siteUrl;
		position = -1;
		myUserId =UserManager.isLoggedIn()?UserManager.getUserId():"";
		
		FriendMineData ff1 = new FriendMineData();
		ff1.setUserId("25087");
		ff1.setUserName("测试用户");
		ff1.setRemarkName("我的备注名字");
		ff1.setRelationPhotoUrl("http://i0.stockapp.example/SavePhoto/2014/0429/3/P_B4A528955B84F584974E92D025A75D1F.jpg/100");
		ff1.setSubTitle("W");
		
		FriendMineData ff2 = new FriendMineData();
		ff2.setUserId("25087");
		ff2.setUserName("测试用户");
		ff2.setRemarkName("我的备注名字1");
		ff2.setRelationPhotoUrl("http://i0.stockapp.example/SavePhoto/2014/0429/3/P_B4A528955B84F584974E92D025A75D1F.jpg/100");
		ff2.setState("1");
		
		FriendMineData ff3 = new FriendMineData();
		ff3.setUserId("25087");
		ff3.setUserName("测试用户");
		ff3.setRemarkName("我的备注名字2");
		ff3.setRelationPhotoUrl("http://i0.stockapp.example/SavePhoto/2016/0202/19246/P_A14FE13CFA262645E39EED1E7D335F71.jpg");
		ff3.setState("2");
		
		FriendMineData ff4 = new FriendMineData();
		ff4.setUserId("25087");
		ff4.setUserName("测试用户");
		ff4.setRemarkName("我的备注名字3");
		ff4.setRelationPhotoUrl("http://i0.stockapp.example/SavePhoto/2016/0202/19246/P_A14FE13CFA262645E39EED1E7D335F71.jpg");
		ff4.setState("3");
	}
	
	private void initAdapter() {
		// The adapter reads friendList on every call, so no list is passed in here.
		adapter = new FriendRequestAdapter(this);
		friendListView.setAdapter(adapter);
	}
	
	@Override
	public void dismiss() {
		// The null and isShowing checks let any path call this, including before the popup was
		// ever shown.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
	
	private void bindListeners() {
		contactsLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		wxLayout.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		friendListView.setOnItemLongClickListener(itemLongClickListener);
		friendListView.setOnItemClickListener(itemClickListener);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			VdsAgent.onItemClick(this, adapterView, view, position, id);
			// The clicked position indexes friendList directly to pick the user id and name for
			// the profile page.
			ActivityNavigator.moveToUserPage(50, friendList.get(position).getUserId(), friendList.get(position).getUserName(), true);
		} 
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// A long press offers 删除 and 取消 in a dialog; which is 0 for 删除 and 1 for 取消, following
			// the array order.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyNewFriendActivity.this)
					.setItems(new String[] { "删除", "取消" },
							new DialogInterface.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(DialogInterface dialog,
										int which) {
									VdsAgent.onClick(this, dialog, which);
									if (which == 0) {
										dialog.dismiss();
									} else if (which == 1) {
										dialog.dismiss();
									}
								}
							});
			if (!(builder instanceof AlertDialog.Builder)) {
				builder.show();
			} else {
				VdsAgent.showAlertDialogBuilder(builder);
			}
			// Returning true consumes the long press, so the item click does not also fire.
			return true;
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend);
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-down reloads the same request 290.
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void refreshData() {
		// Request 290 carries the id from the request that opened this screen.
		// addRequestToRequestCache queues it, and the reply arrives in updateViewData.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(290);
		context.setId(initRequest.getId());
		addRequestToRequestCache(context);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		switch (requestID) {
		case 290://请求通讯录
			// The loading indicators stop before parsing, so they stop even when the reply holds
			// no list.
			endLoadMore();
			completeRefresh();
			FriendContactResponse friendContactResponse=FriendResolver.parseFriendContact(result);
			// When the response or its new-friend list is null, the current list is kept, but the
			// adapter is still notified.
			if(null!=friendContactResponse&&null!=friendContactResponse.getNewFriendList()){
				friendList=friendContactResponse.getNewFriendList();
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	private void shareToWechat(){
		
	}
	
	private void shareToQq(){
		
	}
	
	class FriendRequestAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		
		public FriendRequestAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return friendList == null ? 0 : friendList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			FriendViewHolder holder = null;
			// A recycled row reuses its FriendViewHolder from the tag, so the child lookups run
			// only once per inflated row.
			if (view == null) {
				holder = new FriendViewHolder();
				view = inflater.inflate(R.layout.myfriend_item, null);
				holder.avatarImg = (ImageView) view.findViewById(R.id.myfriend_item_userImg);
				holder.remarkNameView = (TextView) view.findViewById(R.id.myfriend_item_remarkName);
				holder.userNameView = (TextView) view.findViewById(R.id.myfriend_item_userName);
				holder.stateView = (TextView) view.findViewById(R.id.myfriend_item_state);
				view.setTag(holder);
			} else {
				holder = (FriendViewHolder) view.getTag();
			}
			
			// getView reads the list field at draw time, so after a reply it always sees the
			// newest list.
			FriendMineData data = friendList.get(position);
			
			//图像
			StringUtils.loadImage(data.getRelationPhotoUrl(), holder.avatarImg, R.drawable.user_male);
			
			//备注名
			holder.remarkNameView.setText(data.getRemarkName());
			
			//用户名
			holder.userNameView.setText(data.getUserName());
			
			//状态
			if ("1".equals(data.getState())) {//1 可添加，点击后弹出发消息的文本框
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_air_black_p);
				holder.stateView.setText("添加");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				// This tag is overwritten by the setTag("1") a few lines below.
				holder.stateView.setTag(data.getRelationId());//设置关系id
				holder.stateView.setOnClickListener(clickListener);
				holder.stateView.setTag("1"); // 以String类型保存  
			} else if ("2".equals(data.getState())) {//2 已成为好友状态
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.color.color_white);
				holder.stateView.setText("已添加");
				holder.stateView.setTextColor(getResColor(R.color.color_gray_text));
				// Horizontal padding is 5 dp converted to pixels; at density 2.0 that is 10 px on
				// each side.
				holder.stateView.setPadding((int)(5*DeviceInfo.displayMetrics.density), 0, (int)(5*DeviceInfo.displayMetrics.density), 0);
			} else if ("3".equals(data.getState())) {//3 你被请求，显示接受按钮
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_button_yellow);
				holder.stateView.setTag(data.getRelationId());//设置关系id
				holder.stateView.setText("接受");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setOnClickListener(clickListener);
				holder.stateView.setTag("3"); // 以String类型保存  
			}else {
				// Any state other than "1", "2" or "3", including null, hides the button.
				holder.stateView.setVisibility(View.GONE);
			}
			
			return view;
		}
	}

	/**
	 * Holds a row's child views so getView can skip findViewById on recycled rows.
	 */
	class FriendViewHolder {
		ImageView avatarImg;
		TextView remarkNameView;
		TextView userNameView;
		TextView stateView;
	}
}
