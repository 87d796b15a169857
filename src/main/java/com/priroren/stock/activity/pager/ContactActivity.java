/*
 * Shows a find-friends screen whose two tabs share one list and one adapter: phone-book contacts
 * (tab 0) and elite users to follow (tab 1). The contact tab depends on the "allow_read_contacts"
 * preference, and the permission prompt shows until that preference holds a non-empty value other
 * than "0". Requests go out through addRequestToRequestCache with ID 178 for paged contacts or ID
 * 97 for the elite list. Replies return through updateViewData under the same tag. currentTab is
 * read by onResume, the adapter and both click listeners, so it must be set before
 * notifyDataSetChanged is called.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ContactData;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.List;

/** 
 * 类说明: 找朋友
 */
public class ContactActivity extends SystemBasicListActivity {
	
	private LinearLayout noRightLayout;			//未授权
	private RelativeLayout contactBtn;			//通讯录按钮
	private RelativeLayout interestBtn;			//关注按钮
	private TextView tipText;					//提示文字
	private Button allowVisitContactBtn;		//允许访问
	private RelativeLayout inviteLayout;		//邀请按钮
	private TextView inviteText;				//邀请按钮文字
	private SmartImageView inviteImg;			//邀请按钮图标
	private LinearLayout noContactsLayout;		//无联系人布局
	private Button inviteFriendsBtn;			//我要邀请按钮
	private PullToRefreshListView dataListView;	//数据列表

	/**
	 * Null until the first contact reply arrives; page 1 replaces it and each later page is
	 * appended to it.
	 */
	private List<ContactData.Contact> contacts;
	/**
	 * Set only from a non-empty reply to request 97; this list is not paged.
	 */
	private List<GeniusRankingData> geniusList;
	
	/**
	 * Parallel arrays: index 0 is the contact tab and index 1 the follow tab, the same numbering
	 * that currentTab and TabColorHelper.selectTab use.
	 */
	private int[] textIds = {R.id.knowText, R.id.interestText};
	private int[] lineIds = {R.id.knowLine, R.id.interestLine};
	private LayoutInflater inflater;
	private ContactAdapter adapter;
	/**
	 * One-based page number, advanced before each load-more request and stepped back when a later
	 * page comes back empty, so the next load asks for the same page again.
	 */
	private int pageIndex = 1;
	
	private String title;					//邀请文字
	private String url;						//邀请跳转url
	private int currentTab = 0;				//0:通讯录列表 1:精英关注列表
	/**
	 * Set when a later page returns no rows, and read when switching back to the contact tab to
	 * decide whether scroll loading is turned back on.
	 */
	private boolean noMoreData = false;		//没有更多数据
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.contact_layout);
	}

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views must be bound before initData, which reads them, and initData must create the
		// adapter before any listener can notify it.
		bindViews();
		initData();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whichever tab is showing: the contact tab only once permission is granted, while
		// the follow tab always asks for the list again.
		if (currentTab == 0) {
			if (hasContactPermission()) {
				refreshData();
			}
		}else if(currentTab == 1){
			requestGeniusList();
		}
	}
	
	private void bindViews() {
		inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
		noRightLayout = (LinearLayout) findViewById(R.id.noRightLayout);
		contactBtn = (RelativeLayout) findViewById(R.id.contactBtn);
		interestBtn = (RelativeLayout) findViewById(R.id.interestBtn);
		allowVisitContactBtn = (Button) findViewById(R.id.allowVisitContactBtn);
		tipText = (TextView) findViewById(R.id.textTip);
		inviteText = (TextView) findViewById(R.id.inviteText);
		noContactsLayout = (LinearLayout) findViewById(R.id.noContactsLayout);
		inviteFriendsBtn = (Button) findViewById(R.id.inviteFriendsBtn);
		inviteImg = (SmartImageView) findViewById(R.id.inviteImg);
		dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);
	}
	
	private void initData() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("找朋友");
		// The invite title and url come from the request that opened this screen and are used
		// later by openInvitePage.
		title = initRequest.getTitle();
		url = initRequest.getUrl();
		
		TabColorHelper.init(this, textIds, lineIds);
		// Tab 0 is highlighted to match currentTab's starting value of 0.
		TabColorHelper.selectTab(0);
		initTabState();
		
		adapter = new ContactAdapter();
		// Pull-down refresh is turned off on this list view.
		dataListView.setPullRefreshEnabled(false);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		contactBtn.setOnClickListener(onButtonClickListener);
		interestBtn.setOnClickListener(onButtonClickListener);
		allowVisitContactBtn.setOnClickListener(onButtonClickListener);
		inviteLayout.setOnClickListener(onButtonClickListener);
		inviteFriendsBtn.setOnClickListener(onButtonClickListener);	
	}
	
	/** 初始化选中状态 */
	private void initTabState() {
		// Shows the prompt (state 0) without permission, otherwise the list (state 1).
		if (!hasContactPermission()) {
			showState(0);
		} else {
			showState(1);
		}
	}
	
	/** 是否已有通讯录读取权限 */
	private boolean hasContactPermission() {
		// Any non-empty stored value other than "0" counts as granted: "1" gives true, while "0"
		// or a missing value gives false.
		String allowRead = PrefsHelper.getString2(this, "allow_read_contacts");
		return !StringUtils.isEmpty(allowRead) && !allowRead.equals("0");
	}
	
	/** 界面显示 */
	private void showState(int type) {
		// All three layouts are hidden first, so at most one shows afterwards: type 0 is the
		// prompt, 1 the list and 3 the no-contacts layout, and any other value, 2 included, leaves
		// all of them hidden.
		noRightLayout.setVisibility(View.GONE);
		dataListView.setVisibility(View.GONE);
		noContactsLayout.setVisibility(View.GONE);

		switch (type) {
		case 0:
			noRightLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			dataListView.setVisibility(View.VISIBLE);
			break;
		case 3:
			noContactsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void refreshData() {
		// Going back to page 1 makes updateViewData replace contacts instead of appending to them.
		pageIndex = 1;
		requestContactList();
	}
	
	/** 根据页面显示请求数据 */
	private void requestContactList() {
		// Sends page pageIndex under ID 178, and updateViewData handles the reply under tag 178.
		ActivityRequestContext rq = new ActivityRequestContext();
		rq.setRequestID(178);
		rq.setCurPage(pageIndex);
		addRequestToRequestCache(rq);
	}
	
	private void requestGeniusList() {
		// No page is set, so the whole reply replaces geniusList.
		ActivityRequestContext rq = new ActivityRequestContext();
		rq.setRequestID(97);
		addRequestToRequestCache(rq);
	}
	
	/** 允许访问通讯录 */
	private void allowReadContacts() {
		// Shows loading dialog 0 and the list state, then stores "1" so hasContactPermission turns
		// true, and starts a sync with handler. The handler's message 0 calls refreshData, and
		// refreshInviteView closes dialog 0 once the contact data arrives.
		showDialog(0);
		showState(1);
		PrefsHelper.putString2(ContactActivity.this, "allow_read_contacts", "1");
		((MyApplication)getApplicationContext()).syncDailyData(handler);
	}
	
	/** 打开邀请页面 */
	private void openInvitePage() {
		// Does nothing when no url came in; otherwise it opens WebActivity with request ID -1,
		// type 1 and the invite url and title.
		if (!StringUtils.isEmpty(url)) {
			ActivityRequestContext rq = new ActivityRequestContext();
			rq.setRequestID(-1);
			rq.setUrl(url);
			rq.setTitle(title);
			rq.setType(1);
			moveNextActivity(WebActivity.class, rq);
		}
	}
	
	/** 刷新邀请文案及通讯录状态 */
	private void refreshInviteView() {
		// Works from contactData, which the last reply to 178 set.
		if(contactData == null){
			return;
		}
		tipText.setText(contactData.getInvitationText());

		// The invite bar shows only when the invitation text is non-empty.
		if (!StringUtils.isEmpty(contactData.getInvitationText())) {
			inviteText.setText(contactData.getInvitationText());
			inviteLayout.setVisibility(View.VISIBLE);
		} else {
			inviteLayout.setVisibility(View.GONE);
		}
		
		// This replaces the invitation text set on tipText above, so contact tip 1 is what the
		// prompt shows.
		tipText.setText(contactData.getContactTip1());
		allowVisitContactBtn.setText(contactData.getContactTip2());

		// The icon changes only when a url is given; otherwise it keeps its earlier image.
		if (!StringUtils.isEmpty(contactData.getInvitationIcon())) {
			inviteImg.setImageUrl(contactData.getInvitationIcon());
		}

		String allowRead = PrefsHelper.getString2(ContactActivity.this, "allow_read_contacts");
		// Permission granted with rows shows the list, granted with no rows shows state 3, and no
		// permission shows the prompt.
		if (!StringUtils.isEmpty(allowRead) && !allowRead.equals("0")) {
			closeDialog(0);
			if (contacts != null && contacts.size() > 0) {
				showState(1);
				if (listView.getVisibility() == View.VISIBLE) {
					adapter.notifyDataSetChanged();
				}
			} else {
				showState(3);
			}
		} else {
			showState(0);
		}
	}

	@Override
	protected void updateViewData(final int tag, final String value) {
		super.updateViewData(tag, value);
		if (tag == 178) {
			contactData = PersonDataResolver.parseContactInfo(value);
			stopRefreshing();

			// A reply that fails to parse shows the no-contacts layout.
			if (contactData == null) {
				showState(3);
			} else {
				// Page 1 replaces the list. The invite view is refreshed only on the contact tab
				// because refreshInviteView calls showState and would otherwise change the layout
				// shown on the follow tab.
				if (pageIndex == 1) {
					contacts = contactData.getContactList();
					if (currentTab == 0) {
						refreshInviteView();
					}
				} else if (contactData.getContactList() != null && contactData.getContactList().size() > 0) {
					contacts.addAll(contactData.getContactList());
					adapter.notifyDataSetChanged();
				} else {
					if (pageIndex > 1) {
						pageIndex--;
					}
					stopLoadMore();
					noMoreData = true;
				}
			}
		} else if (tag == 97) {
			// Only a non-empty list replaces geniusList; an empty or failed reply keeps the
			// earlier list.
			List<GeniusRankingData> list = GeniusDataResolver.parseUserRankingList(value);
			if(list != null && list.size() > 0){
				setGeniusList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**设置精英关注列表*/
    public void setGeniusList( List<GeniusRankingData> geniusList){
        this.geniusList = geniusList;
        // Stops both the refresh and load-more indicators after the elite list loads.
        stopRefreshing();
        stopLoadMore();
    }

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// The page advances before the request, and updateViewData rolls it back if that page is
		// empty.
		pageIndex++;
		requestContactList();
	}
	
	/**
	 * The latest parsed reply to 178, read by refreshInviteView.
	 */
	private ContactData contactData;
	
	/**
	 * Row clicks are handled by onItemClickListener2, which getView attaches to each row.
	 */
	@Override
	protected void onItemClick2(int id) {
	}
	
	/** 通讯录列表适配器 */
	class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, or when currentTab is neither 0 nor 1.
			if (currentTab == 0) {
				if (contacts != null && contacts.size()>0) {
					return contacts.size();
				}
			} else if (currentTab == 1) {
				if (geniusList != null && geniusList.size()>0) {
					return geniusList.size();
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (currentTab == 0) {
				if (contacts != null && contacts.size()>0) {
					return contacts.get(position);
				}
			} else if (currentTab == 1) {
				if (geniusList != null && geniusList.size()>0) {
					return geniusList.get(position);
				}
			}
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			// Rows are reused through the holder stored in the view's tag, so the fields set below
			// overwrite whatever a recycled row showed before.
			if (convertView == null) {
				holder = new ContactViewHolder();
				convertView = inflater.inflate(R.layout.item_contact, null);
				holder.avatarImg = (SmartImageView) convertView.findViewById(R.id.contactImg);
				holder.nameText = (TextView) convertView.findViewById(R.id.userName);
				holder.realNameText = (TextView) convertView.findViewById(R.id.realName);
				holder.stateBtn = (Button) convertView.findViewById(R.id.stateBtn);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.contactLayout);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			if (currentTab == 0) {
				if (contacts != null && contacts.size()>0) {
					final ContactData.Contact contact = contacts.get(position);
					if (!StringUtils.isEmpty(contact.getLogoPhotoUrl())) {
						holder.avatarImg.setImageUrl(contact.getLogoPhotoUrl());
					} else {					
						holder.avatarImg.setImageResource(R.drawable.default_task);
					}				
					holder.nameText.setText(contact.getRelationUserName());
					holder.realNameText.setText(contact.getName());
					// Storing the contact on the button lets onButtonClickListener read it back
					// from the clicked view.
					holder.stateBtn.setTag(contact);
					
					// State "0" gives the red "+ 关注" button, and "1" gives plain "已关注" text with a
					// check icon. Any other value leaves the button as the recycled row had it.
					if (contact.getState().equals("0")) {
						holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
						holder.stateBtn.setText("+ 关注");
						holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
						holder.stateBtn.setCompoundDrawables(null, null, null, null);
					} else if (contact.getState().equals("1")) {
						holder.stateBtn.setBackgroundDrawable(null);
						holder.stateBtn.setText("已关注");
						Drawable draw = getResources().getDrawable(R.drawable.gou);
						holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
						// setCompoundDrawables draws only with bounds set, so the bounds are set
						// here from the drawable's minimum size.
						draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
						holder.stateBtn.setCompoundDrawables(draw, null, null, null);
						holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
					} 
					
					// A newSign of "1" gives the highlighted row background and "0" the normal
					// one.
					if (contact.getNewSign().equals("1")) {
						holder.itemLayout.setBackgroundResource(R.drawable.functionselector_new);
					} else if (contact.getNewSign().equals("0")) {
						holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
					}					
				}
			} else if (currentTab == 1) {
				if (geniusList != null && geniusList.size() > 0) {
					
					final GeniusRankingData geniusCard = geniusList.get(position);
					if (!StringUtils.isEmpty(geniusCard.getLogoPhotoUrl())) {
						holder.avatarImg.setImageUrl(geniusCard.getLogoPhotoUrl());
					} else {
						holder.avatarImg.setImageResource(R.drawable.default_task);
					}
					holder.nameText.setText(geniusCard.getUserName());
					// The second line shows the monthly yield after the "月均收益:" prefix.
					holder.realNameText.setText("月均收益:"+ geniusCard.getMonthYield());
					// The unfollowed look is set first as a default, then isFollowed below may
					// replace it.
					holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
					holder.stateBtn.setText("+ 关注");
					holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
					holder.stateBtn.setCompoundDrawables(null, null, null, null);
					
					holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
					holder.stateBtn.setTag(geniusCard);
					if (geniusCard.getIsFollowed().equals("0")) {			//未关注
						holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
						holder.stateBtn.setText("+ 关注");
						holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
						holder.stateBtn.setCompoundDrawables(null, null, null, null);
					} else if (geniusCard.getIsFollowed().equals("1")) {	//已关注
						holder.stateBtn.setBackgroundDrawable(null);
						holder.stateBtn.setText("已关注");
						Drawable draw = getResources().getDrawable(R.drawable.gou);
						holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
						draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
						holder.stateBtn.setCompoundDrawables(draw, null, null, null);
						holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
					}
				}
			}
			// The row layout's id is set to the position, and onItemClickListener2 reads it back
			// as an index into the current tab's list.
			holder.itemLayout.setId(position);
			holder.itemLayout.setOnClickListener(onItemClickListener2);
			holder.stateBtn.setOnClickListener(onButtonClickListener);
			return convertView;
		}
	}
	
	class ContactViewHolder {
		public SmartImageView avatarImg;
		public TextView nameText;
		public TextView realNameText;
		public Button stateBtn;
		public RelativeLayout itemLayout;
	}
	
	/**
	 * Shared by the tab buttons, the permission button, both invite entries and every row's follow
	 * button, and dispatched by view id.
	 */
	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			switch (view.getId()) {			//遍历判断各按钮是否按下
			case R.id.allowVisitContactBtn:
				allowReadContacts();
				break;
			case R.id.interestBtn:
				// Switching to the follow tab requests the elite list only when none is loaded;
				// otherwise it just redraws the existing rows.
				TabColorHelper.selectTab(1);
				currentTab = 1;
				showState(1);
				if(geniusList == null || geniusList.size() == 0){
					requestGeniusList();
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.contactBtn:
				TabColorHelper.selectTab(0);
				currentTab = 0;
				// refreshInviteView picks which layout shows. Scroll loading is turned back on
				// only while more pages may remain, and contacts are requested only when none are
				// loaded yet.
				refreshInviteView();
				if (!noMoreData) {					//通讯录列表还有更多数据
					refreshListView.setScrollLoadEnabled(true);
				}
				if (contacts == null || contacts.size() == 0) {
					requestContactList();
				} 
				break;
			case R.id.inviteFriendsBtn:
			case R.id.inviteLayout:
				openInvitePage();
				break;
			case R.id.stateBtn:
				// A follow tap on an item that is already followed returns early, so repeated taps
				// send nothing. Otherwise the item is marked followed locally, the list is
				// redrawn, and an "add" operation 46 is sent with that user's id.
				String id = "";
				if (currentTab == 0) {		
					ContactData.Contact contact = (ContactData.Contact) (view.getTag());
					if(contact.getState().equals("1")){
						return;
					}
					contact.setState("1");
					id = contact.getRelationID();
				}else if(currentTab == 1){	
					GeniusRankingData geniusCard = (GeniusRankingData) (view.getTag());
					if(geniusCard.getIsFollowed().equals("1")){
						return;
					}
					geniusCard.setIsFollowed("1");
					id = geniusCard.getUserID();
				}
				adapter.notifyDataSetChanged();				//刷新列表点击状态view
				ActivityNavigator.requestAddOperation(46, "add", id);
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener onItemClickListener2 = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			// The row id holds the position set in getView, and it opens the user page with that
			// item's id and name.
			int viewId = view.getId();
			if(currentTab == 0){
				ContactData.Contact contact = contacts.get(viewId);
				ActivityNavigator.moveToUserPage(50, contact.getRelationID(), contact.getRelationUserName(), true);
			}else if(currentTab == 1){
				GeniusRankingData contact = geniusList.get(viewId);
				ActivityNavigator.moveToUserPage(50, contact.getUserID(), contact.getUserName(), true);

			}
		}
	};
	
	/**
	 * Message 0, sent through the sync started in allowReadContacts, reloads the contacts from
	 * page 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshData();
				break;
			default:
				break;
			}
		}
	};
	
}
