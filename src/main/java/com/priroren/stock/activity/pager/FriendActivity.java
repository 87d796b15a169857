/*
 * Shows a paged list of one user's relations (friends, following or fans, picked by friendType 1
 * to 3), and for the current user's own list it also puts their subscribed courses at the top.
 * onCreate reads the request and picks the title set. refreshData reloads page 1 and onLoadMore
 * asks for the next page. Each response comes into updateViewData, which parses it by request id
 * and either replaces the list (page 1) or appends to it (later pages). FriendAdapter draws course
 * rows for positions below courseCount and relation rows after them, so courseCount must equal the
 * number of course rows at the head of friendList.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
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
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendActivity extends SystemBasicListActivity {
	private String[] currentTitles;
	private int friendType;
	private List<FriendData> friendList = new ArrayList<FriendData>();
	private FriendAdapter adapter;
	/**
	 * Page 1 replaces friendList and higher pages append to it, so this must be reset to 1 before
	 * any full reload.
	 */
	private int pageIndex = 1;
	private String userId;
	/**
	 * Header built only when a page-1 response allows subscribing; it is removed before being
	 * inflated again so repeated loads never stack two copies.
	 */
	View subscribeHeaderView;
	private RelativeLayout subscribeLayout;
	private TextView subscribeNum, subscribeText;
	private ImageView navImage;
	/**
	 * Indexed directly by friendType, so slot 0 is a blank filler and types 1, 2 and 3 map to
	 * friends, following and fans; a friendType above 3 would throw in onCreate.
	 */
	private String[] myTitles = { "", "我的好友", "我的关注", "我的粉丝" };
	private String[] theirTitles = { "", "Ta的好友", "Ta的关注", "Ta的粉丝" };

	private int courseCount = 0;// 关注课程数量
	private int friendCount = 0;// 好友+关注+粉丝数量

	@Override
	protected void setLayout() {
		layoutId = R.layout.commonlist;
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request id, list type and owner all come from the request this activity was opened
		// with.
		requestID = initRequest.getRequestID();
		friendType = initRequest.getFriendType();
		userId = initRequest.getUserId();
		// Only on the user's own following list (type 2) is the search button shown.
		if (UserManager.isCurrentUser(userId)) {
			currentTitles = myTitles;
			if (friendType == 2) {
				searchFriendBtn.setVisibility(View.VISIBLE);
			}
		} else {
			currentTitles = theirTitles;
		}
		titleNameView.setText(currentTitles[friendType]);
		adapter = new FriendAdapter(this);
		listView.setAdapter(adapter);

		// Type 1 keeps the layout's default empty text.
		if (friendType == 2) {
			emptyDataText.setText("暂无关注");
		} else if (friendType == 3) {
			emptyDataText.setText("暂无粉丝");
		}
	}

	/**
	 * 下拉刷新页面调用（重写该方法）
	 */
	@Override
	protected void onRefresh() {
		courseCount = 0;
		friendCount = 0;
		// refreshData puts pageIndex back to 1, so the next response replaces the list instead of
		// appending.
		refreshData();
	}

	/**
	 * 拉动底部时调用（重写该方法）
	 */
	@Override
	protected void onLoadMore() {
		// The page number goes up before the request is sent, so updateViewData sees pageIndex > 1
		// and appends the result.
		pageIndex++;
		ActivityNavigator.openFriendList(requestID, userId, friendType, pageIndex, false);
	}

	/**
	 * Reads friendList directly and keeps the holder of the row it last bound in fields, which
	 * getView refills on every call.
	 */
	private class FriendAdapter extends BaseAdapter {
		int itemViewType;
		CourseHolder courseHolder;
		FriendHolder friendHolder;
		private LayoutInflater inflater; // 视图容器

		public FriendAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count includes the course rows merged in at the head of the list.
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Returns the number of types of Views that will be created by
		 * {@link #getView}.
		 * 
		 * @return The number of types of Views that will be created by this
		 *         adapter
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Get the type of View that will be created by {@link #getView} for the
		 * specified item.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set
		 *            whose view type we want.
		 * @return An integer representing the type of View.
		 */
		@Override
		public int getItemViewType(int position) {
			// With courseCount 2 on the current user's list, positions 0 and 1 are course rows and
			// position 2 on are relation rows; on anyone else's list every row is type 1.
			if (UserManager.isCurrentUser(userId) && position < courseCount) {
				return 0;
			}
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The type is computed once and used both to build or reuse the row and to bind it;
			// because there are two view types, ListView only hands back a convertView of the same
			// type, so the tag cast matches.
			itemViewType = getItemViewType(position);
			if (convertView == null) {
				switch (itemViewType) {
				case 0:
					courseHolder = new CourseHolder();
					convertView = inflater.inflate(R.layout.courseitem, null);
					courseHolder.subTitleLayout = convertView.findViewById(R.id.sub_title_layout);
					courseHolder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
					courseHolder.userImage = (RoundImageView) convertView.findViewById(R.id.userImg);
					courseHolder.liveTag = (TextView) convertView.findViewById(R.id.live_tag);
					courseHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
					courseHolder.userName = (TextView) convertView.findViewById(R.id.userName);
					courseHolder.courseRemark = (TextView) convertView.findViewById(R.id.course_remark);
					courseHolder.courseButton = (TextView) convertView.findViewById(R.id.course_btn);
					courseHolder.courseRightLayout = (LinearLayout) convertView.findViewById(R.id.course_right_layout);
					convertView.setTag(courseHolder);
					break;
				case 1:
					friendHolder = new FriendHolder();
					convertView = inflater.inflate(R.layout.frienditem, null);
					friendHolder.subTitleLayout = convertView.findViewById(R.id.sub_title_layout);
					friendHolder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
					friendHolder.userImage = (RoundImageView) convertView.findViewById(R.id.userImg);
					friendHolder.userName = (TextView) convertView.findViewById(R.id.userName);
					friendHolder.relationButton = (Button) convertView.findViewById(R.id.relationBtn);
					friendHolder.icon1 = (ImageView) convertView.findViewById(R.id.icon1Img);
					friendHolder.icon2 = (ImageView) convertView.findViewById(R.id.icon2Img);
					friendHolder.icon3 = (ImageView) convertView.findViewById(R.id.icon3Img);
					friendHolder.icon4 = (ImageView) convertView.findViewById(R.id.icon4Img);
					convertView.setTag(friendHolder);
					break;
				}
			} else {
				switch (itemViewType) {
				case 0:
					courseHolder = (CourseHolder) convertView.getTag();
					break;
				case 1:
					friendHolder = (FriendHolder) convertView.getTag();
					break;
				}
			}

			// Adapter positions exclude list headers, so they index friendList directly.
			final FriendData data = friendList.get(position);
			switch (itemViewType) {
			case 0:
				if (!StringUtils.isEmpty(data.getSubTitle())) {
					courseHolder.subTitle.setText(data.getSubTitle());
					courseHolder.subTitleLayout.setVisibility(View.VISIBLE);
				} else {
					courseHolder.subTitleLayout.setVisibility(View.GONE);
				}
				StringUtils.loadImage(data.getRelationPhotoUrl(), courseHolder.userImage, R.drawable.user_male);
				if (data.getLiveSwitch() == 1) {
					courseHolder.liveTag.setVisibility(View.VISIBLE);
				} else {
					courseHolder.liveTag.setVisibility(View.GONE);
				}
				courseHolder.courseName.setText(data.getCourseName());
				courseHolder.userName.setText(data.getRelationName());
				courseHolder.courseRemark.setText(data.getCourseRemark());
				courseHolder.courseButton.setText(data.getCourseBtn());

				// With no live URL the button is hidden but keeps its space (INVISIBLE), and the
				// right-hand area stops taking clicks.
				if (StringUtils.isEmpty(data.getLiveUrl())) {
					courseHolder.courseButton.setVisibility(View.INVISIBLE);
					courseHolder.courseRightLayout.setTag(null);
					courseHolder.courseRightLayout.setClickable(false);
				} else {
					courseHolder.courseButton.setVisibility(View.VISIBLE);
				}

				// Any other sign sets no color, so the row keeps whatever color it last had.
				switch (data.getCourseRemarkSign()) {
				case 0:// 灰色
					courseHolder.courseRemark.setTextColor(getResColor(R.color.color_gray_text));
					break;
				case 1:
					courseHolder.courseRemark.setTextColor(getResColor(R.color.color_fund_quote_txt));
					break;
				case 2:// 红色
					courseHolder.courseRemark.setTextColor(getResColor(R.color.color_fund_f23030));
					break;
				default:// 默认
					break;
				}
				break;
			case 1:
				if (!StringUtils.isEmpty(data.getSubTitle())) {
					friendHolder.subTitle.setText(data.getSubTitle());
					friendHolder.subTitleLayout.setVisibility(View.VISIBLE);
				} else {
					friendHolder.subTitleLayout.setVisibility(View.GONE);
				}
				StringUtils.loadImage(data.getRelationPhotoUrl(), friendHolder.userImage, R.drawable.user_male);
				friendHolder.userName.setText(data.getRelationName());
				// The helper fills the four badge image views from the user's icon data.
				DynamicViewHelper.setUserBadgesAlt(data.getUserIcons(), friendHolder.icon1, friendHolder.icon2, friendHolder.icon3,
						friendHolder.icon4);
				break;
			}

			return convertView;
		}
	}

	@Override
	protected void onItemClick2(int position) {
		// ListView click positions count the subscribe header, so the header count is subtracted
		// to get the friendList index; a tap on the header comes out negative and is ignored.
		position = position - listView.getHeaderViewsCount();
		if (position < 0) {
			return;
		}
		int size = friendList.size();
		if (size <= 0 || position >= size) {
			return;
		}
		// The same row-type rule as the adapter decides the action: a course row opens the course
		// detail, and a relation row opens that user's page.
		switch (adapter.getItemViewType(position)) {
		case 0:
			FriendData course = friendList.get(position);
			if (course != null) {
				CourseActions.openCourseDetail(this, course.getCourseID());
			}
			break;
		case 1:
			FriendData data = friendList.get(position);
			ActivityNavigator.moveToUserPage(50, data.getRelationId(), data.getRelationName(), true);
			break;
		}
	}

	/**
	 * 刷新当前页面数据
	 */
	@Override
	protected void refreshData() {
		pageIndex = 1;
		addRequestToRequestCache(initRequest);
	}

	public void setFriendList(List<FriendData> friendList) {
		// The list passed in becomes the live list itself, and later appends add straight into it.
		this.friendList = friendList;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	public void appendFriendList(List<FriendData> appendList) {
		this.friendList.addAll(appendList);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	/**
	 * 接收广播及请求网络返回数据
	 */
	@Override
	protected void updateViewData(int requestId, String dataSource) {
		super.updateViewData(requestId, dataSource);

		// Request 45 returns a plain relation list with no course rows to merge.
		if (requestId == 45) {
			List<FriendData> list = ApiResponseParser.parseRelationList(dataSource);
			setEmptyViewVisible(false);
			// Example: page 3 comes back empty while 40 rows are loaded, so load-more stops, the
			// 40 rows stay and no empty view is shown; an empty page 1 clears the list and shows
			// the empty view.
			if (list == null || list.size() == 0) {
				stopLoadMore();
				if (pageIndex == 1) {
					setFriendList(new ArrayList<FriendData>());
				}
				if (friendList.size() <= 0) {
					setEmptyViewVisible(true);
				}
				return;
			}
			if (pageIndex > 1) {
				appendFriendList(list);
			} else {
				// Load-more is turned on again here because an earlier empty page may have stopped
				// it.
				enableLoadMore();
				setFriendList(list);
			}
		} else if (requestId == 180
				|| requestId == 61) {
			List<FriendData> subscribeCourseList;
			// Course rows are parsed only for the current user's request 180; request 61 and other
			// users' lists get none.
			if (UserManager.isCurrentUser(userId) && requestId == 180) {
				subscribeCourseList = ApiResponseParser.parseSubscribeList(dataSource);
				if (subscribeCourseList == null) {
					subscribeCourseList = new ArrayList<FriendData>();
				}
			} else {
				subscribeCourseList = new ArrayList<>();
			}
			List<FriendData> relationList = ApiResponseParser.parseFriendList(dataSource);
			// Both counters accumulate, which is why onRefresh must zero them. Course rows, and
			// their count, are merged in only on page 1.
			if (pageIndex == 1) {
				courseCount += subscribeCourseList.size();
			}
			friendCount += relationList.size();
			// Example: page 1 with 2 courses and 5 relations labels the first course and the first
			// relation as section heads, giving 7 rows with courseCount 2.
			if (pageIndex == 1 && subscribeCourseList != null && subscribeCourseList.size() > 0) {
				subscribeCourseList.get(0).setSubTitle("我的课程");
				if (relationList == null) {
					relationList = new ArrayList<>();
				}
				if (relationList.size() > 0) {
					if (UserManager.isCurrentUser(userId)) {
						relationList.get(0).setSubTitle("我关注的");
					} else {
						relationList.get(0).setSubTitle("Ta关注的");
					}
				}
				// The courses go in at index 0 so they fill positions 0 to courseCount-1, where
				// getItemViewType expects course rows.
				relationList.addAll(0, subscribeCourseList);
			}

			setEmptyViewVisible(false);
			if (relationList == null || relationList.size() == 0) {
				stopLoadMore();
				if (pageIndex == 1) {
					setFriendList(new ArrayList<FriendData>());
				}
				if (friendList.size() <= 0) {
					setEmptyViewVisible(true);
				}
				return;
			}
			if (pageIndex > 1) {
				appendFriendList(relationList);
			} else {
				enableLoadMore();
				setFriendList(relationList);
				// The subscribe header is only rebuilt for page 1; if the response can't be parsed
				// as JSON, any old header is removed.
				try {
					JSONObject childJson = new JSONObject(dataSource);
					if ("1".equals(childJson.optString("canSubscribe"))) {
						listView.removeHeaderView(subscribeHeaderView);
						String num = childJson.optString("subscriptionNumber");
						subscribeHeaderView = LayoutInflater.from(this).inflate(R.layout.friend_subscribe_title, null);
						subscribeLayout = (RelativeLayout) subscribeHeaderView.findViewById(R.id.subscribe_title_layout);
						subscribeNum = (TextView) subscribeHeaderView.findViewById(R.id.subscribe_num);
						subscribeText = (TextView) subscribeHeaderView.findViewById(R.id.subscribe_tv);
						navImage = (ImageView) subscribeHeaderView.findViewById(R.id.navImg);

						// On the user's own list the header is clickable and shows the arrow; for
						// another user it is a plain white bar with no listener.
						if (UserManager.isCurrentUser(userId)) {
							subscribeText.setText("订阅我的人");
							subscribeLayout.setOnClickListener(subscribeClickListener);
							navImage.setVisibility(View.VISIBLE);
							subscribeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.functionselector));
						} else {
							subscribeText.setText("订阅Ta的人");
							navImage.setVisibility(View.INVISIBLE);
							subscribeLayout.setBackgroundColor(0xffffffff);
						}
						// optString gives an empty string when the count is missing, so only the
						// unit is shown.
						subscribeNum.setText(num + "人");
						listView.addHeaderView(subscribeHeaderView);
					}
				} catch (Exception e) {
					listView.removeHeaderView(subscribeHeaderView);
				}
			}
		} else if (requestId == 329) {
			// Request 329 triggers a full reload from page 1 with the counters reset.
			onRefresh();
		}
	}

	/**
	 * Opens the list of subscribers of the user whose list is shown.
	 */
	View.OnClickListener subscribeClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			ActivityRequestContext context = new ActivityRequestContext();
			context.setId(userId);
			moveNextActivity(OtherSubscribeActivity.class, context);
		}
	};

	/**
	 * View lookups for a relation row, kept as the row's tag so a recycled row skips findViewById.
	 */
	public final class FriendHolder {
		View subTitleLayout;
		TextView subTitle;

		RoundImageView userImage;
		TextView userName;
		Button relationButton;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView icon4;
	}

	/**
	 * View lookups for a course row, kept as the row's tag in the same way.
	 */
	public final class CourseHolder {
		View subTitleLayout;
		TextView subTitle;

		RoundImageView userImage;
		TextView liveTag;
		TextView courseName;
		TextView userName;
		TextView courseRemark;
		TextView courseButton;
		LinearLayout courseRightLayout;
	}
}
