/*
 * Shows one stock match's ranking screen: match details, sign-up buttons, a paged list of ranked
 * users and a rotating ad banner. onRefresh and onLoadMore send request 85 with startRank, and
 * updateViewData reads the reply. It uses startRank again to decide whether the page replaces the
 * list (and rebuilds the banner) or is appended to it. Request 84 carries the sign-up result. The
 * banner runs on two threads: run() loops on a background thread and posts to scrollHandler, which
 * moves the pager on the main thread. isAutoScrolling and currentAdIndex are shared by both
 * threads, and touch, onPause and onResume switch that loop off and on.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.AdData;
import com.priroren.stock.data.entity.MatchRankingData;
import com.priroren.stock.data.entity.MatchUserData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.RankViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.MatchDataParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FixedDurationScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 比赛排名
 */
public class MatchRankingActivity extends SystemBasicListActivity implements Runnable {
	private LinearLayout matchInfoContainer;
	private RelativeLayout signUpButton, signUpButton1;
	private TextView matchInfoView, signTextView, signText1View;
	private ScrollView infoScrollView;
	private MatchUserAdapter adapter;
	private String userId;
	private String matchTitle, matchId;
	/**
	 * Backing list for MatchUserAdapter and onItemClick2. When isJoin is "1", row 0 is drawn with
	 * the my-info layout rather than as a ranked user.
	 */
	private List<MatchUserData> userList = new ArrayList<MatchUserData>();

	/**
	 * Rank string sent with each ranking request. "0" marks the first page, and updateViewData
	 * checks it to choose between replacing and appending rows and to decide whether to rebuild
	 * the ads.
	 */
	private String startRank = "0";// 列表的起始
	private ImageView signLogoView;
	private String isJoin;// 登陆用户是否参加此次活动
	private String pageUrl;

	// ------------滚动广告用---------------
	private LayoutInflater inflater;
	private ViewPager adViewPager;
	private ImageView dotViews[];
	/**
	 * Replaced with a new list on each setupAdBanner call. Filled by createAdViews with one
	 * inflated page per ad.
	 */
	private List<View> pageViews = new ArrayList<View>();// 提供数据给viewpager
	private List<AdData> adList;
	private View hotSpaceView;
	private FixedDurationScroller scroller;// 修正viewpager滚动速率

	/**
	 * Written on the main thread and read by the run() loop. Setting it false ends the loop and
	 * suppresses the pending page advance.
	 */
	public boolean isAutoScrolling = false;// 轮播广告用，是否自动滚动
	/**
	 * Next page index, computed in run() and consumed by scrollHandler message 1. onPageSelected
	 * also updates it.
	 */
	private int currentAdIndex = 0;// 当前图片index
	private LinearLayout dotContainer;// ad小圆点
	private RelativeLayout adLayout;

	/**
	 * Set true only when there is more than one ad. run() advances pages only while it is true.
	 */
	private boolean isCarousel = false;// 是否要播放轮播，少于2张全显示，不需要轮播
	private MyPagerAdapter pagerAdapter;
	/**
	 * Kept so onResume and scrollHandler start a new loop only when no earlier thread is still
	 * alive, avoiding two loops posting advances.
	 */
	private Thread scrollThread;

	@Override
	protected void setLayout() {
		setContentView(R.layout.matchranking);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestID = initRequest.getRequestID();
		matchId = initRequest.getId();
		matchTitle = initRequest.getContent();

		userId = initRequest.getUserId();
		if (userId == null) {
			userId = "";
		}

		titleNameView.setVisibility(View.GONE);
		quoteDetailTitleLayout.setVisibility(View.VISIBLE);
		titleStockNameView.setText(matchTitle);

		infoScrollView = (ScrollView) findViewById(R.id.infoLayout);
		matchInfoView = (TextView) findViewById(R.id.matchInfo);
		adapter = new MatchUserAdapter(this);
		listView.setAdapter(adapter);

		matchInfoContainer = (LinearLayout) findViewById(R.id.matchInfoLayout);
		signTextView = (TextView) findViewById(R.id.signText);
		signText1View = (TextView) findViewById(R.id.signText1);
		signUpButton = (RelativeLayout) findViewById(R.id.signUpBtn);
		signUpButton1 = (RelativeLayout) findViewById(R.id.signUpBtn1);
		signUpButton.setOnClickListener(signUpClickListener);
		signUpButton1.setOnClickListener(signUpClickListener);

		signLogoView = (ImageView) findViewById(R.id.signLogo);
		signLogoView.setVisibility(View.GONE);

		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		adViewPager = (ViewPager) findViewById(R.id.viewPager);
		dotContainer = (LinearLayout) findViewById(R.id.dotLayout);
		hotSpaceView = findViewById(R.id.bbs_hot_space);
		hotSpaceView.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);

		adjustTitleFontSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag must be true before the thread starts, or run() would leave its loop at once.
		isAutoScrolling = true;
		if (scrollThread == null || !scrollThread.isAlive()) {
			scrollThread = new Thread(this);
			scrollThread.start();
		}
	}

	@Override
	protected void onRefresh() {
		// Resetting to "0" makes the reply replace the list and allows the ad banner to be
		// rebuilt.
		startRank = "0";
		ActivityNavigator.openMatchRanking(requestID, matchId, "", startRank, userId, false);

	}

	@Override
	protected void onLoadMore() {
		// With an empty list there is no last rank to continue from, so no request is sent.
		int lastIndex = userList.size();
		if (lastIndex <= 0) {
			return;
		}

		// The next page starts from the last row's rank string. For example, if the last row is
		// ranked "30", the request asks for ranks after "30".
		startRank = userList.get(lastIndex - 1).getRanked();
		ActivityNavigator.openMatchRanking(requestID, matchId, "", startRank, userId, false);

	}

	@Override
	protected void onItemClick2(int pos) {
		// pos indexes userList directly, so when the user's own row sits at index 0, tapping it
		// opens that user's page.
		MatchUserData nextData = userList.get(pos);
		ActivityNavigator.moveToUserPage(50, nextData.getUserId(), nextData.getUserName(), true);
	}

	@Override
	protected void refreshData() {

	}

	/**
	 * Drops the final character before parsing. For "12.5%" that leaves 12.5. If text is null,
	 * empty or not numeric, the exception is logged and v stays 0, so the colour for zero is
	 * returned.
	 */
	private int parseYieldColor(String text) {
		double v = 0;
		try {
			v = Double.valueOf(text.substring(0, text.length() - 1));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return StockFormatter.colorByValue(v);
	}

	public void setRankingData(List<MatchUserData> userList, MatchUserData myData) {
		// Stores the caller's list itself, so the insert below also changes that list. myData goes
		// first so the adapter can draw it as the own-rank row.
		this.userList = userList;

		if (myData != null) {
			this.userList.add(0, myData);
		}

		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	public void appendUserList(List<MatchUserData> newUserList) {
		// Used for pages after the first. The own-rank row stays at index 0.
		userList.addAll(newUserList);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	@Override
	protected void updateViewData(int requestID, String resultText) {
		super.updateViewData(requestID, resultText);

		// 85 is the ranking reply. A null parse result stops load-more and leaves the screen as it
		// was.
		if (requestID == 85) {
			MatchRankingData rankingData = MatchDataParser.parseMatchRanking(resultText);
			if (rankingData == null) {
				stopLoadMore();
				return;
			}
			adList = rankingData.getAdList();
			// Ads are rebuilt only for the first page, so loading more rows does not reset the
			// banner.
			if (adList != null && adList.size() > 0 && startRank.equals("0")) {
				// 有广告位
				setupAdBanner();
			}

			titleStockNameView.setText(rankingData.getName());
			matchInfoView.setText(rankingData.getContent());
			titleStockCodeView.setText(rankingData.getTime() + " " + rankingData.getStateText());
			signTextView.setText(rankingData.getTimeText());
			pageUrl = rankingData.getPageUrl();

			isJoin = rankingData.getIsJoin();

			MatchUserData myData = null;

			// State "0" means the match has not started. Joined users see the time text on a
			// disabled button. Others see the sign-up text and logo, and pull-to-refresh is turned
			// off.
			if ("0".equals(rankingData.getState())) {
				/** 比赛未开始 **/
				if (rankingData.getIsJoin().equals("1")) {
					signTextView.setText(rankingData.getTimeText());
					signUpButton.setEnabled(false);
				} else {
					signTextView.setText(rankingData.getButtonText());
					signLogoView.setVisibility(View.VISIBLE);
					signUpButton.setEnabled(true);
				}

				infoScrollView.setVisibility(View.VISIBLE);
				matchInfoContainer.setVisibility(View.VISIBLE);
				signUpButton.setVisibility(View.VISIBLE);

				refreshListView.setPullRefreshEnabled(false);

			} else if (rankingData.getIsJoin().equals("1")) {
				/** 比赛已开始并且已报名 **/
				// 显示自己的排名信息
				myData = new MatchUserData();
				// Started and joined: the user's own rank and yield from the reply header are
				// copied into a row that setRankingData puts first.
				myData.setAccountID(rankingData.getAccountID());
				myData.setRanked(rankingData.getRanked());
				myData.setUserId(rankingData.getUserId());
				myData.setUserLogo(rankingData.getUserLogo());
				myData.setUserName(rankingData.getUserName());
				myData.setYield(rankingData.getYeild());

			} else if ("1".equals(rankingData.getState())) {
				/** 比赛已开始，未报名 **/
				// 显示底部报名按钮

				signUpButton1.setVisibility(View.VISIBLE);
				signText1View.setText(rankingData.getButtonText());
			}

			List<MatchUserData> newUserList = rankingData.getUserList();

			if (newUserList != null && newUserList.size() > 0) {
				// The first page enables load-more again and replaces the rows. A page shorter
				// than 30 is taken as the last one, so 25 rows stops load-more at once.
				if (startRank.equals("0")) {
					enableLoadMore();
					setRankingData(newUserList, myData);
					if (newUserList.size() < 30) {
						stopLoadMore();
					}
				} else {
					appendUserList(newUserList);
				}
			} else {
				// An empty or missing page ends load-more for both first and later pages.
				stopLoadMore();
			}

		} else if (requestID == 84) {
			// 84 is the sign-up reply. A null parse gives a fixed failure toast, result "1" shows
			// success and closes the screen, and anything else shows the server's message.
			UserData userData = ApiResponseParser.parseLoginResponse(resultText);
			if (userData == null) {
				ToastTool.showToast("报名失败");
			} else if (userData.getResult().equals("1")) {
				ToastTool.showToast("报名成功");
				finish();
			} else {
				ToastTool.showToast(userData.getMessage());
			}
		}

	}

	private void setupAdBanner() {
		// More than one ad turns on rotation; a single ad is shown still.
		if (adList != null && adList.size() > 1) {
			// 超过1张，轮播
			isCarousel = true;
		} else {
			isCarousel = false;
		}

		pageViews = new ArrayList<View>();
		adViewPager.setCurrentItem(0, true);
		// Dots are built only for several ads. Each dot is followed by a 15x10 spacer, so the
		// container holds two children per ad, and the first dot starts focused.
		if (adList.size() > 1) {
			dotViews = new ImageView[adList.size()];// 重置dot数量
			dotContainer.removeAllViews();

			for (int i = 0; i < dotViews.length; ++i) {
				ImageView dotView = new ImageView(this);
				dotViews[i] = dotView;
				if (i == 0) {
					dotViews[i].setImageResource(R.drawable.dot_focused);
				} else {
					dotViews[i].setImageResource(R.drawable.dot);
				}
				dotContainer.addView(dotViews[i]);
				View sView = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 10);
				sView.setLayoutParams(params);
				dotContainer.addView(sView);
			}

		} else {
			// With no dots, onPageSelected skips its highlighting.
			dotViews = null;
			dotContainer.removeAllViews();
		}

		createAdViews();

		pagerAdapter = new MyPagerAdapter(pageViews);
		adViewPager.setAdapter(pagerAdapter);
		// 使用 反射来设置Scroller
		try {
			// Replaces ViewPager's private mScroller field by reflection with a
			// FixedDurationScroller, whose duration scrollHandler sets. If this fails, the error
			// is only logged and the scroller field keeps its previous value.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			scroller = new FixedDurationScroller(adViewPager.getContext(), new AccelerateInterpolator());
			mField.set(adViewPager, scroller);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		adViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		adViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Down or move pauses rotation. On up, a paused banner posts message 0 after 3000
				// ms to restart it. Returning false lets the pager still handle the swipe.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					isAutoScrolling = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.performClick();
					if (!isAutoScrolling)
						scrollHandler.sendEmptyMessageDelayed(0, 3000);
				}
				return false;
			}
		});

	}

	private void createAdViews() {
		// The ad index is captured in each AdClickListener so a tap maps back to its entry in
		// adList. Each page gets a height of 100.
		for (int i = 0; i < adList.size(); ++i) {
			AdData data = adList.get(i);
			View view = inflater.inflate(R.layout.genius_ad, null);
			SmartImageView headAd = (SmartImageView) view.findViewById(R.id.headAd);
			headAd.setImageUrl(data.getAdImgUrl(), R.drawable.bbs_img_default);
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
			view.setLayoutParams(params);
			headAd.setOnClickListener(new AdClickListener(i));
			pageViews.add(view);
		}
	}

	/**
	 * Holds a fixed ad index for onAdClick.
	 */
	class AdClickListener implements View.OnClickListener {
		int i = 0;

		public AdClickListener(int i) {
			this.i = i;
		}

		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			onAdClick(i);
		}
	}

	private void onAdClick(int i) {
		// Dispatches on ad type. Types 0 and 1 open WebActivity with that type. Type 2 opens the
		// match list. Type 3 opens another ranking, using the ad page URL as the match id and
		// starting at rank "0". Type 4 opens a topic at index 1 with size 20. Any other type does
		// nothing.
		AdData data = adList.get(i);

		ActivityRequestContext webRequest = new ActivityRequestContext();
		webRequest.setTitle(data.getAdText());

		int clickType = data.getAdType();
		if (clickType == 0 || clickType == 1) {
			/** 网页 **/
			ActivityRequestContext webUrlRequest = new ActivityRequestContext();
			webUrlRequest.setRequestID(-1);
			webUrlRequest.setUrl(data.getAdPageUrl());
			webUrlRequest.setTitle(data.getAdText());
			webUrlRequest.setType(clickType);
			moveNextActivity(WebActivity.class, webUrlRequest);

		} else if (clickType == 2) {
			/** 股票大赛 **/
			ActivityNavigator.openMyStockMatch(99, "", 1, true);

		} else if (clickType == 3) {
			/** 比赛排名 **/
			ActivityNavigator.openMatchRanking(85, data.getAdPageUrl(), data.getAdText(), "0",
					"", true);

		} else if (clickType == 4) {
			/** 话题 **/
			ActivityRequestContext topicRequest = new ActivityRequestContext();
			topicRequest.setRequestID(120);
			topicRequest.setMid(data.getAdPageUrl());
			topicRequest.setType(0);
			topicRequest.setContent(data.getAdText());
			topicRequest.setIndex(1);
			topicRequest.setSize(20);
			moveNextActivity(TopicActivity.class, topicRequest);

		}
	}

	/**
	 * Pages stay attached once added, since destroyItem removes nothing. instantiateItem adds a
	 * page only when it has no parent and returns the view itself, which is why isViewFromObject
	 * compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (position >= 0 && position < views.size()) {
				View view = views.get(position);
				if (view.getParent() == null) {
					((ViewPager) container).addView(views.get(position), 0);
				}
			}
			return views.get(position);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Focuses the selected dot and clears the rest. It also records the position so a
			// manual swipe changes where rotation continues.
			if (dotViews != null) {
				currentAdIndex = position;
				for (int i = 0; i < dotViews.length; ++i) {
					dotViews[position].setImageResource(R.drawable.dot_focused);
					if (position != i) {
						dotViews[i].setImageResource(R.drawable.dot);
					}
				}
			}
		}
	}

	@Override
	public void run() {
		// Computes the next index with wrap-around: with 3 ads and page 2 shown, 3 becomes 0. The
		// loop then sleeps 6000 ms and re-checks the flag, so a pause during the sleep cancels
		// that advance.
		while (isAutoScrolling) {
			if (adViewPager != null && isCarousel) {
				currentAdIndex = adViewPager.getCurrentItem();
				currentAdIndex++;
				if (currentAdIndex >= adList.size()) {
					currentAdIndex = 0;
				}
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}
				if (isAutoScrolling) {
					scrollHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so its messages run there. Message 0 resumes
	 * rotation, starting a new thread only if none is alive. Message 1 moves to currentAdIndex
	 * with animation and sets the replacement scroller's duration to 300 ms.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isAutoScrolling = true;
				if (scrollThread == null || !scrollThread.isAlive()) {
					scrollThread = new Thread(MatchRankingActivity.this);
					scrollThread.start();
				}
				break;
			case 1:
				if (isAutoScrolling) {
					adViewPager.setCurrentItem(currentAdIndex, true);
					if (scroller != null) {
						scroller.setDuration(300);// 加快滚动
					}
				}
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener signUpClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.signUpBtn || id == R.id.signUpBtn1) {
				// Request 84 with the match id is queued only when checkLogin returns false. Its
				// reply is handled in updateViewData.
				if (!UserManager.checkLogin(MatchRankingActivity.this)) {
					ActivityRequestContext userLogin = new ActivityRequestContext(84);
					userLogin.setId(matchId);
					addRequestToRequestCache(userLogin);
				}
			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Stops the rotation loop after its current sleep. onResume starts it again.
		isAutoScrolling = false;
	}

	private void adjustTitleFontSize() {
		// Shrinks the title to 14 when the large-font setting is on.
		if (isBigFont()) {
			titleStockNameView.setTextSize(14);
		}
	}

	/**
	 * Reads userList from the activity. getItem and getItemId are placeholders, and clicks go
	 * through onItemClick2 by position.
	 */
	private class MatchUserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MatchUserAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated row and kept in the
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.matchrankingitem, null);
				holder.myInfoLayout = (RelativeLayout) convertView.findViewById(R.id.myInfoLayout);
				holder.rankLayout = (LinearLayout) convertView.findViewById(R.id.rankLayout);
				holder.myYieldView = (TextView) convertView.findViewById(R.id.myYield);
				holder.myRankingView = (TextView) convertView.findViewById(R.id.myRanking);

				holder.rankingNumLayout = (RelativeLayout) convertView.findViewById(R.id.rankingNumLayout);
				holder.rankImageView = (ImageView) convertView.findViewById(R.id.rankImg);
				holder.rankingNumView = (TextView) convertView.findViewById(R.id.rankingNum);
				holder.userHeaderView = (SmartImageView) convertView.findViewById(R.id.userHeaderImg);
				holder.userNameView = (TextView) convertView.findViewById(R.id.userName);
				holder.rateView = (TextView) convertView.findViewById(R.id.rateValue);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MatchUserData userData = userList.get(i);
			// Row 0 is shown as the user's own rank when isJoin is "1". Every other row shows the
			// rank badge, avatar, name and yield.
			if (isJoin != null && isJoin.equals("1") && i == 0) {
				// 我的排名
				holder.rankLayout.setVisibility(View.GONE);
				holder.myInfoLayout.setVisibility(View.VISIBLE);

				holder.myYieldView.setTextColor(parseYieldColor(userData.getYield()));
				holder.myYieldView.setText(userData.getYield());
				holder.myRankingView.setText(userData.getRanked());
			} else {

				holder.rankLayout.setVisibility(View.VISIBLE);
				holder.myInfoLayout.setVisibility(View.GONE);

				RankViewHelper.bindRankBadge(holder.rankImageView, holder.rankingNumView, holder.rankingNumLayout,
						userData.getRanked());

				holder.userHeaderView.setImageUrl(userData.getUserLogo(), R.drawable.user_male);
				holder.userNameView.setText(userData.getUserName());
				holder.rateView.setTextColor(parseYieldColor(userData.getYield()));
				holder.rateView.setText(userData.getYield());

			}
			return convertView;
		}
	}

	/**
	 * Caches both layouts of a row: the ranked-user views and the own-rank views, only one group
	 * shown at a time.
	 */
	public final class ViewHolder {
		ImageView rankImageView;
		TextView rankingNumView;
		SmartImageView userHeaderView;
		TextView userNameView;
		TextView rateView;
		RelativeLayout rankingNumLayout;
		LinearLayout rankLayout;// 正常排名情况显示

		RelativeLayout myInfoLayout;
		TextView myYieldView;
		TextView myRankingView;
	}
}
