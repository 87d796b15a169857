/*
 * Shows a paged list of contact-based friend suggestions, each row carrying a state badge, plus a
 * full-screen popup for sending a friend request. onCreate builds the views and popup, wires the
 * dialog buttons, installs the adapter and then calls refreshData, which queues request 289 for
 * curPage. updateViewData parses the answer and either replaces the list (page 1) or appends to it
 * (later pages), switching between the list and the empty-state container. Pull-to-refresh resets
 * curPage to 1, while load-more raises it before asking. Badge taps and both dialog buttons share
 * actionClickListener, which tells them apart by view id and by the state string stored in the
 * badge's tag.
 */
package com.priroren.stock.activity.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FriendContactResponse;
import com.priroren.stock.data.entity.FriendMineData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FriendResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * I: 显示通讯录好友的界面
 * 
 */
public class MyContactFriendActivity extends SystemBasicListActivity {
	/**
	 * Page number sent with each request 289; 1 means the response replaces the list and
	 * re-enables load-more, and anything higher means it is appended.
	 */
	private int curPage = 1;
	RelativeLayout noFoundContainer;
	/**
	 * Backing list read by the adapter on every call and by onItemClick2, so rows and click
	 * positions always refer to the same list.
	 */
	private List<FriendMineData> contacts;
	/**
	 * Built once in initViews and reused for every "添加" tap; dismiss closes it only while it is
	 * showing.
	 */
	PopupWindow dialogPopup;
	/**
	 * Tip shown after the send button is pressed, then faded or hidden again.
	 */
	RelativeLayout sendTipView;
	EditText reasonEdit;
	Button cancelButton;
	Button sendButton;
	private LayoutInflater inflater;
	/**
	 * Last non-null parse result of request 289.
	 */
	private FriendContactResponse response;
	private ContactAdapter adapter;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindClickListeners();
		// The list starts empty until the first response 289 arrives, and setContacts then
		// replaces the whole list.
		initSampleData();
		refreshData();
	}
	
	/**
	 * Must run before bindClickListeners, because the dialog buttons it looks up are the ones that
	 * get listeners there.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("新的好友");
		titleRefreshBtn.setVisibility(View.GONE);
		noFoundContainer = (RelativeLayout) findViewById(R.id.myfriend_contact_no_found_container);
		sendTipView = (RelativeLayout) findViewById(R.id.send_tip);
		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.myfriend_dialog, null);
		reasonEdit = (EditText) dialogLayout.findViewById(R.id.et_desc);
		cancelButton = (Button) dialogLayout.findViewById(R.id.btn_cancel);
		sendButton = (Button) dialogLayout.findViewById(R.id.btn_send);
		// Any touch that reaches the dialog's root layout closes the popup; returning false leaves
		// the event unconsumed.
		dialogLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 点击自动消失
				dismiss();
				return false;
			}
		});
		// -1 is MATCH_PARENT, so the popup covers the whole window; the non-null background lets
		// it react to outside touches and the back key on older Android versions.
		dialogPopup = new PopupWindow(dialogLayout, -1, -1);
		dialogPopup.setTouchable(true);
		dialogPopup.setOutsideTouchable(true);
		dialogPopup.setFocusable(true);
		BitmapDrawable dw = new BitmapDrawable();
		dialogPopup.setBackgroundDrawable(dw);

	}

	/**
	 * Both buttons share actionClickListener, which separates them by view id.
	 */
	private void bindClickListeners() {
		cancelButton.setOnClickListener(actionClickListener);
		sendButton.setOnClickListener(actionClickListener);
	}
	
	/**
	 * Must run before the first response arrives, since updateViewData calls notifyDataSetChanged
	 * on this adapter; the adapter reads the contacts field at each call, so later replacing the
	 * field needs no new adapter.
	 */
	private void initSampleData() {
		contacts = new ArrayList<FriendMineData>();
		adapter = new ContactAdapter(this);
		listView.setAdapter(adapter);
		FriendMineData contact1 = new FriendMineData();
		contact1.setUserId("25087");
		contact1.setUserName("示例用户");
		contact1.setRemarkName("我的备注名字");
		contact1.setRelationPhotoUrl("http://img.example/SavePhoto/2014/0429/3/P_B4A528955B84F584974E92D025A75D1F.jpg/100");
		contact1.setSubTitle("W");
		FriendMineData contact2 = new FriendMineData();
		contact2.setUserId("25087");
		contact2.setUserName("示例用户");
		contact2.setRemarkName("我的备注名字1");
		contact2.setRelationPhotoUrl("http://img.example/SavePhoto/2014/0429/3/P_B4A528955B84F584974E92D025A75D1F.jpg/100");
		contact2.setState("1");
		FriendMineData contact3 = new FriendMineData();
		contact3.setUserId("25087");
		contact3.setUserName("示例用户");
		contact3.setRemarkName("我的备注名字2");
		contact3.setRelationPhotoUrl("http://img.example/SavePhoto/2016/0202/19246/P_A14FE13CFA262645E39EED1E7D335F71.jpg");
		contact3.setState("2");
		FriendMineData contact4 = new FriendMineData();
		contact4.setUserId("25087");
		contact4.setUserName("示例用户");
		contact4.setRemarkName("我的备注名字3");
		contact4.setRelationPhotoUrl("http://img.example/SavePhoto/2016/0202/19246/P_A14FE13CFA262645E39EED1E7D335F71.jpg");
		contact4.setState("3");
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefresh() {
		// Back to page 1, so the answer replaces the list instead of being appended.
		curPage = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Raised before the request goes out; a failed parse in updateViewData steps it back.
		curPage++;
		refreshData();
	}

	@Override
	protected void onItemClick2(int position) {
		// The row position indexes contacts directly, so contacts must be the list the adapter is
		// showing.
		ActivityNavigator.moveToUserPage(50,contacts.get(position).getUserId(),contacts.get(position).getUserName(),true);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend_contact);
	}

	@Override
	protected void refreshData() {
		// Carries the id from the request that opened this screen and the current page; the answer
		// comes back through updateViewData under the same id.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(289); 
		requestContext.setId(initRequest.getId());
		requestContext.setCurPage(curPage);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 289) {
			FriendContactResponse response = FriendResolver.parseFriendContact(result);
			// A failed parse stops the refresh indicator, keeps the current list, and steps a
			// load-more page back so the same page is asked for again.
			if (response == null) {
				if (curPage > 1) {
					curPage--;
				}
				stopRefreshing();
			} else {
				this.response = response;
				List<FriendMineData> myFriends = response.getContactFriendList();
				// An empty page always stops load-more, but only page 1 clears the list and shows
				// the empty container; e.g. an empty page 3 leaves pages 1–2 on screen.
				if (myFriends == null || myFriends.size() == 0) {
					stopLoadMore();
					if (curPage == 1) {
						setContacts(myFriends);
						noFoundContainer.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					noFoundContainer.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// 上拉加载更多
					if (curPage > 1) {
						// E.g. after onLoadMore sets curPage to 2, the new rows go under the first
						// page's rows.
						appendContacts(myFriends);
					}
					// 下拉刷新
					else {
						// Re-arms load-more, which an earlier empty page may have stopped.
						enableLoadMore();
						setContacts(myFriends);
					}
				}
			}
		}

	}
	
	private void appendContacts(List<FriendMineData> newContacts) {
		// Adds to the current list in place, keeping earlier pages.
		this.contacts.addAll(newContacts);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	private void setContacts(List<FriendMineData> newContacts) {
		// A null list becomes an empty one so the adapter's get calls never see null; a non-null
		// list is used as is, not copied.
		if (newContacts == null) {
			this.contacts = new ArrayList<>();
		} else {
			this.contacts = newContacts;
		}
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	class ContactAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public ContactAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return contacts == null ? 0 : contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: the holder with the child views is stored in the row's tag and read
		 * back when convertView is reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			if (convertView == null) {
				holder = new ContactViewHolder();
				convertView = inflater.inflate(R.layout.myfriend_item, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.myfriend_item_userImg);
				holder.remarkNameView = (TextView) convertView.findViewById(R.id.myfriend_item_remarkName);
				holder.userNameView = (TextView) convertView.findViewById(R.id.myfriend_item_userName);
				holder.stateView = (TextView) convertView.findViewById(R.id.myfriend_item_state);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			// 设置数据
			FriendMineData contact = contacts.get(position);
			StringUtils.loadImage(contact.getRelationPhotoUrl(), holder.avatarView, R.drawable.user_male);
			holder.remarkNameView.setText(contact.getRemarkName());
			holder.userNameView.setText(contact.getUserName());
			// The last setTag wins, so the badge's tag holds the state string "1", which the click
			// handler checks to open the dialog.
			if ("1".equals(contact.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_air_black_p);
				holder.stateView.setText("添加");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setTag(contact.getRelationId());
				holder.stateView.setOnClickListener(actionClickListener);
				holder.stateView.setTag("1");
			}else if ("2".equals(contact.getState())){
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.color.color_white);
				holder.stateView.setText("已添加");
				holder.stateView.setTextColor(getResColor(R.color.color_gray_text));
				holder.stateView.setPadding((int)(5 * DeviceInfo.displayMetrics.density), 0, (int)(5 * DeviceInfo.displayMetrics.density), 0);
				holder.stateView.setTag("2");
			}else if ("3".equals(contact.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_button_yellow);
				holder.stateView.setTag(contact.getRelationId());
				holder.stateView.setOnClickListener(actionClickListener);
				holder.stateView.setText("接受");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setOnClickListener(actionClickListener);
				holder.stateView.setTag("3");
			}else {
				// Any other state, null included, hides the badge.
				holder.stateView.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class ContactViewHolder {
		ImageView avatarView;
		TextView remarkNameView;
		TextView userNameView;
		TextView stateView;
	}
	
	View.OnClickListener actionClickListener = new View.OnClickListener() {
		
		@SuppressLint("NewApi")
		@Override
		@Instrumented
		public void onClick(View view) {
			// Reports the click to the GrowingIO agent before the handler's own work.
			VdsAgent.onClick(this, view);
			int id = view.getId();
			if (id == R.id.myfriend_item_state) {
				if ("1".equals(view.getTag())) {
					// Prefills the reason with "我是" plus the user's name and puts the cursor at
					// the end, ready for editing.
					reasonEdit.setText("我是" + UserManager.getUserName());
					reasonEdit.setSelection(reasonEdit.getText().length());
					PopupWindow popup = dialogPopup;
					// The anchor is the tapped badge, used only for the window token passed to
					// showAtLocation with CENTER gravity.
					View anchor = view;
					// 弹窗通过 VdsAgent 显示，以便统计
					if (!(popup instanceof PopupWindow)) {
						popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
					} else {
						VdsAgent.showAtLocation(popup, anchor, Gravity.CENTER, 0, 0);
					}
				}else if ("3".equals(view.getTag())) {
					
				}
			} else if (id == R.id.btn_send) {
				// The popup closes before the tip appears, so both are never on screen together.
				dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					sendTipView.setVisibility(View.VISIBLE);
					// 方法1：以下为动画效果
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(sendTipView, "alpha", 0f, 1f).setDuration(200);
					ObjectAnimator animator2 = ObjectAnimator.ofFloat(sendTipView, "alpha", 1f, 0f).setDuration(500);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(animator1);
					animatorSet.play(animator2).after(2000);
					animatorSet.start();
				} else {
					sendTipView.setVisibility(View.VISIBLE);
					// 方法2：以下为handler
					Handler handler=new Handler();
					handler.postDelayed(new Runnable() {  
		                @Override
		                public void run() {  
		                	if (sendTipView != null) {
		                		sendTipView.setVisibility(View.GONE);
							}
		                }  
		            }, 1000);  
				}

			} else if (id == R.id.btn_cancel) {
				dismiss();
			}
		}
	};
	
	@Override
	public void dismiss() {
		if (dialogPopup != null && dialogPopup.isShowing()) {
			dialogPopup.dismiss();
		}
	}
}
