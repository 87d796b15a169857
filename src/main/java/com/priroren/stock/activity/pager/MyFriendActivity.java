/*
 * Shows the user's friend list inside a scroll view, under a header that opens the contact-friends
 * and new-friends screens and shows avatars of new friends. onCreate inflates the content into
 * scrollView, fills sample data and renders it through refreshFriendViews, then binds the header
 * and item listeners. Pull-down queues request 288; updateViewData parses the answer, stores it in
 * response and calls refreshFriendViews, which takes the friends list from that response and
 * rebuilds the header row. The adapter and the item click listener both read the friends field, so
 * it must stay the list on screen.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FriendMineData;
import com.priroren.stock.data.entity.FriendMineResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.resolver.impl.FriendResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友的主界面
 * 
 */
public class MyFriendActivity extends SystemBasicScrollActivity {

	/**
	 * Also used by FriendAdapter.getView, so initViews must set it before any row is drawn.
	 */
	LayoutInflater inflater;
	private View contentView;
	private RelativeLayout emptyContainer;
	private RelativeLayout newFriendLayout;
	private ImageView newFriendDot;
	private ListView listView;
	private FriendAdapter adapter;
	private LinearLayout headImgLayout;
	private RelativeLayout contactsLayout;
	private TextView totalText;
	/**
	 * Backing list for the adapter and the item click listener; refreshFriendViews swaps it for
	 * the response's list, which may be null.
	 */
	List<FriendMineData> friends = new ArrayList<>();
	/**
	 * Last non-null parse result; refreshFriendViews renders from it.
	 */
	private FriendMineResponse response;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must come first: initTestData uses listView and the containers it looks up.
		initViews();
		initTestData();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		titleNameView.setText("我的好友");

		titleRefreshBtn.setVisibility(View.GONE);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.myfriend_content, null);
		scrollView.addView(contentView);
		// Stretches the content to at least the viewport height.
		scrollView.setFillViewport(true);
		listView = (ListView) contentView.findViewById(R.id.myfriend_listview);
		totalText = (TextView) contentView.findViewById(R.id.myfriend_total);
		emptyContainer = (RelativeLayout) contentView.findViewById(R.id.myfriend_no_found_container);
		newFriendLayout = (RelativeLayout) contentView.findViewById(R.id.myfriend_header_new_layout);
		headImgLayout = (LinearLayout) contentView.findViewById(R.id.myfriend_header_headImg_layout);
		newFriendDot = (ImageView) contentView.findViewById(R.id.myfriend_new_friend_dot);
		contactsLayout = (RelativeLayout) contentView.findViewById(R.id.myfriend_header_contacts_layout);
	}

	/**
	 * Installs the adapter, adds two sample entries to friends and renders them through
	 * refreshFriendViews, which reads the same list back from the response.
	 */
	public void initTestData() {

		adapter = new FriendAdapter();
		listView.setAdapter(adapter);

		FriendMineData mine1 = new FriendMineData();
		mine1.setUserId("5588257");
		mine1.setUserName("sampleuser");
		mine1.setRemarkName("我的备注名字1");
		mine1.setRelationPhotoUrl("http://img.example/SavePhoto/2014/0429/3/P_B4A528955B84F584974E92D025A75D1F.jpg/100");
		mine1.setSubTitle("W");
		FriendMineData mine2 = new FriendMineData();
		mine2.setUserId("25087");
		mine2.setUserName("示例用户");
		mine2.setRemarkName("我的备注名字2");
		mine2.setRelationPhotoUrl("http://img.example/SavePhoto/2016/0202/19246/P_A14FE13CFA262645E39EED1E7D335F71.jpg");
		friends.add(mine1);
		friends.add(mine2);
		FriendMineResponse response = new FriendMineResponse();
		response.setMyFriendList(friends);
		this.response = response;
		refreshFriendViews();
	}

	private void bindListeners() {
		newFriendLayout.setOnClickListener(headerClickListener);
		contactsLayout.setOnClickListener(headerClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Both header rows open another screen, each passing a request context whose id is
	 * ForeignTradeHelper.virtualAccountId.
	 */
	View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.myfriend_header_contacts_layout) {
				// 联系人搜索更多好友
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setId(ForeignTradeHelper.virtualAccountId);
				moveNextActivity(MyContactFriendActivity.class, requestContext);

			} else if (id == R.id.myfriend_header_new_layout) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setId(ForeignTradeHelper.virtualAccountId);
				moveNextActivity(MyNewFriendActivity.class, requestContext);
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			// The position indexes friends directly, so it must match the rows the adapter shows.
			ActivityNavigator.moveToUserPage(50, MyFriendActivity.this.friends.get(position).getUserId(), MyFriendActivity.this.friends.get(position).getUserName(), true);
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {
		// No page number is sent: the whole list comes back in one answer.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(288);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 288) {
			// Both indicators stop before parsing, so they end even when parsing fails; a failed
			// parse leaves response and the views unchanged.
			endLoadMore();
			completeRefresh();
			FriendMineResponse response = FriendResolver.parseFriendMine(result);
			if (response != null) {
				this.response = response;
				refreshFriendViews();
			}

		}
	}

	private void refreshFriendViews() {
		if (response != null) {
			// Replaces the list the adapter reads; a null list is handled below and by getCount.
			friends = response.getMyFriendList();
			// 主列表界面
			if (friends == null || friends.size() <= 0) {
				emptyContainer.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				totalText.setVisibility(View.GONE);
			} else {
				emptyContainer.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				totalText.setVisibility(View.VISIBLE);
				totalText.setText(friends.size() + "位联系人");
				adapter.notifyDataSetChanged();
			}
			// 标题头像
			headImgLayout.removeAllViews();
			if (response.getNewFriendList() == null || response.getNewFriendList().size() <= 0) {
				// With no new friends the dot is hidden and a "新的朋友" label stands in for avatars.
				newFriendDot.setVisibility(View.GONE);
				TextView textView = new TextView(MyFriendActivity.this);
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setTextColor(getResColor(R.color.color_first_text));
				textView.setTextSize(17);
				textView.setText("新的朋友");
				headImgLayout.addView(textView);
			} else {
				newFriendDot.setVisibility(View.VISIBLE);
				for (FriendMineData newFriend : response.getNewFriendList()) {
					ImageView imageView = new ImageView(MyFriendActivity.this);
					// Each avatar is 40 dp square with a 15 dp right margin; at density 2 that is
					// 80 px with a 30 px margin.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (40 * DeviceInfo.displayMetrics.density),
							(int) (40 * DeviceInfo.displayMetrics.density));
					params.setMargins(0, 0, (int) (15 * DeviceInfo.displayMetrics.density), 0);
					imageView.setLayoutParams(params);
					StringUtils.loadImage(newFriend.getRelationPhotoUrl(), imageView, R.drawable.user_male);
					headImgLayout.addView(imageView);
				}
			}

		}

	}

	class FriendViewHolder {
		TextView titleText;
		View titleLine;
		ImageView avatarView;
		TextView remarkNameView;
		TextView userNameView;
	}

	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return friends == null ? 0 : friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendViewHolder holder;
			if (convertView == null) {
				holder = new FriendViewHolder();
				convertView = inflater.inflate(R.layout.myfriend_item, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.myfriend_item_title);
				holder.titleLine = convertView.findViewById(R.id.myfriend_item_title_line);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.myfriend_item_userImg);
				holder.remarkNameView = (TextView) convertView.findViewById(R.id.myfriend_item_remarkName);
				holder.userNameView = (TextView) convertView.findViewById(R.id.myfriend_item_userName);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			// 设置数据
			FriendMineData friend = friends.get(position);
			// A null entry leaves the recycled row's old contents as they were.
			if (friend != null) {
				StringUtils.loadImage(friend.getRelationPhotoUrl(), holder.avatarView, R.drawable.user_male);
				holder.remarkNameView.setText(friend.getRemarkName());
				holder.userNameView.setText(friend.getUserName());
				// The subtitle acts as a section header above the row: the sample "W" shows it, an
				// empty subtitle hides both the title and its line.
				if (StringUtils.isEmpty(friend.getSubTitle())) {
					holder.titleText.setVisibility(View.GONE);
					holder.titleLine.setVisibility(View.GONE);
				} else {
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleLine.setVisibility(View.VISIBLE);
					holder.titleText.setText(friend.getSubTitle());
				}
			}
			return convertView;
		}

	}
}
