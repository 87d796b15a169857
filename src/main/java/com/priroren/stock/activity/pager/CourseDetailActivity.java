/*
 * Shows one course, fetched by the id in initRequest, and runs its purchase and subscription flow.
 * onResume and pullDownRefresh call refreshData, which queues request 367. updateViewData parses
 * that response into courseDetail and fills either the unpaid view (author, description,
 * agreement) or the paid view (replay and schedule pager, live entry, portfolio and position
 * cards). The same method handles the other request ids. Purchase goes from the bottom button
 * through purchaseCourse and its date dialog to startPayment and a pay-way dialog, which queues
 * request 368 or 381. Pending coupon, pay type, mobile and price index live in static
 * CourseActions fields. billNo, payType and the paid flag carry the payment outcome to the bill
 * query and to goBack.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.chatroom.adapter.VideoAdapter.SingleLineVideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.CouponListResponse;
import com.priroren.stock.data.entity.CourseCombination;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.CoursePayDateData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LiveData;
import com.priroren.stock.data.entity.PayResult;
import com.priroren.stock.data.entity.PayResultData;
import com.priroren.stock.data.entity.PayURLData;
import com.priroren.stock.data.entity.PayWXWayBillData;
import com.priroren.stock.data.entity.PayWayData;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.data.entity.TradeChanceStock1;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.SubscribeResolver;
import com.priroren.stock.face.ViewPagerAdapter;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.OnScrollChangedListener;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.WrapContentHeightViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailActivity extends SystemBasicScrollActivity{
	/**
	 * getPageTitle looks these up by page position, so titles exist for at most two pages.
	 */
	private static String[] tabTitles = {"往期回放", "课程表"};

	RoundImageView payUserImg;
	TextView payUserName;
	TextView payUserDesc;
	TextView payCourseDescBtn;
	TextView followBtn;
	LinearLayout videoScheduleLayout;
	RelativeLayout liveContainer;
	TextView liveNameTv;
	ImageView liveIcon;
	ImageView liveRightArrow;
	TextView liveTypeTv;
	TextView liveThemeTv;
	TextView nextLiveInfo;

	TextView videoTabTv;
	TextView scheduleTabTv;

	LinearLayout combinationLayout;
	RelativeLayout investItemLayout;
	TextView investNameTv;
	ImageView investRateIv;
	TextView investStockTv;
	View courseListLayout;
	RelativeLayout moreLayout;
	LinearLayout positionLayout;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts only reach this screen
	 * while it exists.
	 */
	BroadcastReceiver payResultReceiver;
	/**
	 * Set together with billNo from a 381 response; PayResultReceiver sends both to the bill
	 * query.
	 */
	private String payType;
	
	LinearLayout stockInfoLayout;
	TextView stockNameTv;
	TextView stockCodeTv;
	TextView positionTxt;
	TextView positionPercentTv;
	TextView priceTv;
	LinearLayout noteLayout;
	TextView noteInfoTv;
	TextView buyBtn;

	TextView payProtocolTv;

	RelativeLayout titleBackBtn;

	ImageView titleBackImg;
	TextView titleNameTv;

	ImageView titleMoreImg;
	TextView titleTagTv;
	View titleLine;
	WrapContentHeightViewPager contentPager;
	/**
	 * Wraps pageViews; updateViewData rebuilds that list and calls setViews and
	 * notifyDataSetChanged on each paid-course load.
	 */
	CoursePagerAdapter pagerAdapter;
	SingleLineVideoAdapter videoAdapter;
	TextView scheduleTv;

	/**
	 * First entry of the course's live data; the live_container click reads its status and ids.
	 */
	LiveData.Data currentLive;
	private String billNo;

	LayoutInflater inflater;
	View headerView;

	/**
	 * The last parsed course response. It is null before the first load or when parsing fails,
	 * which is why most handlers test it first.
	 */
	CourseDetailResponse courseDetail;
	CouponListResponse couponList;

	FrameLayout toolbarLayout;
	RelativeLayout mainTitleLayout;
	TextView subtitleTv;
	RelativeLayout titleBgLayout;

	TextView courseNameTv;
	RelativeLayout userLayout;
	RoundImageView userImg;
	TextView userNameTv;
	TextView fansNumTv;
	TextView userDescTv;
	LinearLayout courseDescLayout;
	TextView btnTextTv, btnDescTv;
	TextView protocolTv;
	RelativeLayout opLayout;
	ImageView rightArrow;
	
	LinearLayout unpayLayout, payLayout;
	RelativeLayout payUserLayout;

	List<CourseDetailResponse> courseDetails = new ArrayList<CourseDetailResponse>();

	/**
	 * Set on pay status "9000" or on a subscribe or unsubscribe tap; goBack reports it to the
	 * caller as payType "1" or "0".
	 */
	boolean paid = false;

	/**
	 * Built in step with pageViews, so tab i selects page i; PageChangeListener and the tab click
	 * both depend on this.
	 */
	List<TextView> tabViews = new ArrayList<TextView>();
	private int selectedColor = 0xffEF3C3C;
	private int whiteColor = 0xffFFFFFF;
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Maps an image URL to every description ImageView that shows it. One load result can then
	 * fill duplicates, and clearing the map makes stale callbacks do nothing.
	 */
	Map<String, List<ImageView>> descImageViews = new HashMap<String, List<ImageView>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is only requested on API 19 and above. The scroll handler's else branch checks
		// the same level.
		if(Build.VERSION.SDK_INT >= 19) {  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		initViews();
		
		payResultReceiver = new PayResultReceiver();
		// Any broadcast with this action starts a bill query using the current billNo and payType.
		registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so changes made on payment, subscription or
		// login screens show up here.
		refreshData();
	}
	private void initViews() {
		titleNameTv = (TextView) findViewById(R.id.title_name);
		titleNameTv.setText("VIP课程");
		titleNameTv.setVisibility(View.GONE);
		
		titleTagTv = (TextView) findViewById(R.id.title_tag);
		titleTagTv.setOnClickListener(clickListener);

		titleBackBtn = (RelativeLayout) findViewById(R.id.title_back_btn);
		titleBackImg = (ImageView) findViewById(R.id.title_back_img);
		titleBackBtn.setOnClickListener(clickListener);
		
		titleLine = findViewById(R.id.main_title_line);
		
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.course_detail, null);
		// The inflated detail layout becomes the inherited scroll view's only child; fillViewport
		// stretches it to at least the screen height when the content is short.
		scrollView.addView(headerView);
		scrollView.setFillViewport(true);
		
		scrollView.setScrollViewListener(new OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// Up to 110px of scroll, the toolbar fades in. For example, y = 55 gives round(55
				// / 183.4 * 255) = 76, and y = 110 gives 153, so it never reaches full opacity in
				// this branch. Math.abs also turns overscroll (negative y) into a positive alpha.
				if(y <= 110) {
					int alpha = Math.round(Math.abs(y)/183.4f * 255);
					Message msg = new Message();
					msg.what = 1004;
					msg.arg1 = 0;
					msg.arg2 = alpha;
					scrollHandler.sendMessage(msg);
				} else if(Build.VERSION.SDK_INT < 19 || mainTitleLayout.getBackground().getAlpha()!=255) {
					Message msg = new Message();
					msg.what = 1004;
					msg.arg1 = 1;
					scrollHandler.sendMessage(msg);
				}
			}
		});

		toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
		
		mainTitleLayout = (RelativeLayout)findViewById(R.id.main_title_layout);
		mainTitleLayout.setOnClickListener(clickListener);
		titleMoreImg = (ImageView) findViewById(R.id.title_more_img);
		titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
		
		titleLine.setVisibility(View.GONE);
		titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
		
		// mutate gives each view its own drawable state, so zero alpha here affects only these
		// backgrounds. The title bar starts fully transparent over the header.
		toolbarLayout.getBackground().mutate().setAlpha(0);
		titleBackBtn.getBackground().mutate().setAlpha(0);
		mainTitleLayout.getBackground().mutate().setAlpha(0);
		
		subtitleTv = (TextView) headerView.findViewById(R.id.course_subtitle);
		titleBgLayout = (RelativeLayout) headerView.findViewById(R.id.title_bg_layout);

		unpayLayout = (LinearLayout) headerView.findViewById(R.id.unpay_layout);
		courseNameTv = (TextView) headerView.findViewById(R.id.course_name);
		userLayout = (RelativeLayout) headerView.findViewById(R.id.user_layout);
		userImg = (RoundImageView) headerView.findViewById(R.id.user_img);
		userNameTv = (TextView) headerView.findViewById(R.id.user_name);
		fansNumTv = (TextView) headerView.findViewById(R.id.fans_num);
		userDescTv = (TextView) headerView.findViewById(R.id.user_desc);
		courseDescLayout = (LinearLayout) headerView.findViewById(R.id.course_desc);
		rightArrow = (ImageView) headerView.findViewById(R.id.right_arrow);

		// These views are looked up in the activity layout, not headerView, so they stay outside
		// the scrolling content.
		btnTextTv = (TextView) findViewById(R.id.btn_text);
		btnDescTv = (TextView) findViewById(R.id.btn_desc);
		protocolTv = (TextView) findViewById(R.id.protocol_tv);
		opLayout = (RelativeLayout) findViewById(R.id.op_layout);
			
		userLayout.setOnClickListener(clickListener);
		
		titleMoreBtn.setOnClickListener(clickListener);
		
		payLayout = (LinearLayout) headerView.findViewById(R.id.pay_layout);
		payUserLayout = (RelativeLayout) headerView.findViewById(R.id.pay_user_layout);
		payUserImg = (RoundImageView) headerView.findViewById(R.id.pay_user_img);
		payUserName = (TextView) headerView.findViewById(R.id.pay_user_name);
		payUserDesc = (TextView) headerView.findViewById(R.id.pay_user_desc);
		payCourseDescBtn = (TextView) headerView.findViewById(R.id.pay_course_desc_btn);
		followBtn = (TextView) headerView.findViewById(R.id.followBtn);
		videoScheduleLayout = (LinearLayout) headerView.findViewById(R.id.course_video_schedule_layout);
		liveContainer = (RelativeLayout) headerView.findViewById(R.id.live_container);
		liveNameTv = (TextView) headerView.findViewById(R.id.live_name_tv);
		liveIcon = (ImageView) headerView.findViewById(R.id.live_icon);
		liveRightArrow = (ImageView) headerView.findViewById(R.id.live_right_arrow);
		liveTypeTv = (TextView) headerView.findViewById(R.id.live_type_tv);
		liveThemeTv = (TextView) headerView.findViewById(R.id.live_theme_tv);
		nextLiveInfo = (TextView) headerView.findViewById(R.id.next_live_info);
		payProtocolTv = (TextView) headerView.findViewById(R.id.pay_protocol_tv);
		videoTabTv = (TextView) headerView.findViewById(R.id.video_tab_tv);
		scheduleTabTv = (TextView) headerView.findViewById(R.id.schedule_tab_tv);
		
		combinationLayout = (LinearLayout) headerView.findViewById(R.id.combination_layout);
		investItemLayout = (RelativeLayout) headerView.findViewById(R.id.rl_invest_item);
		investNameTv = (TextView) headerView.findViewById(R.id.tv_invest_name);
		investRateIv = (ImageView) headerView.findViewById(R.id.iv_invest_rate);
		investStockTv = (TextView) headerView.findViewById(R.id.tv_invest_stock);
		positionLayout = (LinearLayout) headerView.findViewById(R.id.positon_layout);

		stockInfoLayout = (LinearLayout) headerView.findViewById(R.id.stock_info_layout);
		stockNameTv = (TextView) headerView.findViewById(R.id.stock_name);
		stockCodeTv = (TextView) headerView.findViewById(R.id.stock_code);
		positionTxt = (TextView) headerView.findViewById(R.id.position_txt);
		positionPercentTv = (TextView) headerView.findViewById(R.id.position_percent_tv);
		priceTv = (TextView) headerView.findViewById(R.id.prive_tv);
		noteLayout = (LinearLayout) headerView.findViewById(R.id.note_layout);
		noteInfoTv = (TextView) headerView.findViewById(R.id.note_info);
		buyBtn = (TextView) headerView.findViewById(R.id.buy_btn);

		
		payUserLayout.setOnClickListener(clickListener);
		payCourseDescBtn.setOnClickListener(clickListener);
		liveNameTv.setOnClickListener(clickListener);
		
		// Replay list page. It enters the pager only when the course has videos, and its
		// more_layout opens the full list.
		courseListLayout = inflater.inflate(R.layout.course_list_layout, null);
		ListView listView = (ListView) courseListLayout.findViewById(R.id.list_view);
		listView.setDivider(null);
		
		moreLayout = (RelativeLayout) courseListLayout.findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(clickListener);
		
		listView.setOnItemClickListener(itemClickListener);
		videoAdapter = new SingleLineVideoAdapter();
		
		// An empty list lets the ListView bind before the first response arrives.
		videoAdapter.setData(new ArrayList<VideoEntity>());
		
		listView.setAdapter(videoAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// -999 marks a non-video row
				if (id < 0 || videoAdapter.getItemViewType((int) id) == -999) return;
				// position indexes the adapter's data list. Each tap opens playback for that
				// video's id, main id and user id.
				VideoEntity videoData = videoAdapter.getData().get(position);
				LiveManager.moveToVideoPlay(CourseDetailActivity.this, videoData.getVideoid(), videoData.getMainId(), videoData.getUserId());
			}
		});
		
		scheduleTv = new TextView(this);
		int paddingH = DeviceInfo.dpToPx(15, this);
		// Half-dp top padding rounded up: at density 3, 12.5 * 3 = 37.5 gives 38px.
		int paddingtop = (int) Math.ceil(12.5 * getResources().getDisplayMetrics().density);
		scheduleTv.setPadding(paddingH, paddingtop, paddingH, DeviceInfo.dpToPx(20, this));
		contentPager = (WrapContentHeightViewPager) headerView.findViewById(R.id.pager);
		pagerAdapter = new CoursePagerAdapter(pageViews);
		contentPager.setAdapter(pagerAdapter);
		float pageMarginWidth = 4f;
		// 4dp of gap between pages, converted to pixels (12px at density 3).
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, pageMarginWidth, getResources()
						.getDisplayMetrics());
		contentPager.setPageMargin(pageMargin);
		setSelectedColor(selectedColor);
		contentPager.setCurrentItem(0, true);
		contentPager.setOnPageChangeListener(new PageChangeListener());
		// setCurrentPage belongs to WrapContentHeightViewPager and is kept in step with
		// setCurrentItem. onPageSelected and the refresh path call it too.
		contentPager.setCurrentPage(0);
	}


	/**
	 * Repaints the tabs when the pager settles: the selected index gets the standard red at 18sp
	 * and the others gray at 16sp. It relies on tabViews sharing indices with pageViews.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			contentPager.setCurrentPage(position);
			for(int i=0;i<tabViews.size();i++) {
				TextView view = tabViews.get(i);
				if(i==position) {
					view.setTextColor(getResColor(R.color.color_standard_red));
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				} else {
					view.setTextColor(getResColor(R.color.color_standard_gray));
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			}
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the map makes image callbacks that finish after destruction find no view list,
		// so they set nothing.
		descImageViews.clear();
		System.gc();
		if(payResultReceiver != null) {
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(payResultReceiver);
		}
	}

	private void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	/**
	 * Runs on the main thread. Message 1004 restyles the title bar for scroll position (arg1 0 =
	 * fading white with alpha arg2, other = opaque). Message 10001 carries a payment result: obj
	 * is a String map, and the bundle holds payNo and payType.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1004:
				switch (msg.arg1) {
				case 0:
					int alpha = msg.arg2;
					// setBackgroundResource creates a new drawable each time, so it is mutated
					// before alpha is applied. Otherwise the alpha could reach other users of the
					// same colour resource.
					toolbarLayout.setBackgroundResource(R.color.color_standard_white);
					toolbarLayout.getBackground().mutate().setAlpha(((alpha)));
					
					mainTitleLayout.getBackground().setAlpha(0);
					titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
					titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
					titleNameTv.setVisibility(View.GONE);
					titleLine.setVisibility(View.GONE);
					// The strategy tag shows only over the transparent title, and only when the
					// course has one; the opaque branch always hides it.
					if (courseDetail != null && !StringUtils.isEmpty(courseDetail.getHxstrategy())) {
						titleTagTv.setVisibility(View.VISIBLE);
					} else {
						titleTagTv.setVisibility(View.GONE);
					}
					
					break;
				default:
					
					titleMoreImg.setImageResource(R.drawable.titlebar_black_helpicon);
					titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
					titleNameTv.setVisibility(View.VISIBLE);
					titleLine.setVisibility(View.VISIBLE);
					titleTagTv.setVisibility(View.GONE);
					
					toolbarLayout.setBackgroundResource(R.color.color_standard_black);
					// Fully opaque black toolbar, with dark icons and the title name shown.
					toolbarLayout.getBackground().setAlpha(255);
					
					mainTitleLayout.getBackground().setAlpha(255);
					
					break;
				}
				break;
			case 10001:
				Bundle bundle = msg.getData();
				final String oid = bundle.getString("payNo");
				final String pType = bundle.getString("payType");
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult(
						(Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String memo = payResult.getMemo();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Marks the course paid for goBack, then asks the server for the bill matching
					// this order number and pay type.
					paid = true;
					ToastTool.showToast("支付成功");
					CourseActions.requestBillNoQuery(CourseDetailActivity.this, pType, oid);
				} else if(!StringUtils.isEmpty(memo)) {
					ToastTool.showToast(memo);
				} else {
					ToastTool.showToast("支付失败");
				}
				
				break;
			}
		}
	};

	@Override
	protected void goBack() {
		// Only launches of type 1 get a result. The caller receives the course id and "1" if paid
		// was set during this visit, "0" otherwise.
		if(initRequest.getType() == 1 && courseDetail != null) {
			String payType = paid ? "1" : "0";
			Intent intent = new Intent();
			intent.putExtra("courseID", courseDetail.getCourseid());
			intent.putExtra("payType", payType);
			setResult(Activity.RESULT_OK, intent);
		}
		
		super.goBack();
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-to-refresh reloads the same course request as onResume.
		refreshData();
	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.course_detail_layout);
	}
	@Override
	protected void refreshData() {
		// Request 367 sends action getcourse with the user token and the course id this screen was
		// opened with.
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("userToken", UserManager.getToken()));
		datas.add(new KeyValueData("action", "getcourse"));
		datas.add(new KeyValueData("courseid", initRequest.getId()));

		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(367);
		context.setKeyValueDatas(datas);

		// The request is queued through the base class, and its response comes back through
		// updateViewData with the same id.
		addRequestToRequestCache(context);
	}
	
	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if(requestId == 367) {
			// Resets the static CourseActions purchase state on each course load. pendingCourseId
			// feeds the usercashid parameter, and courseFetchState indexes the price list in
			// startPayment, so 0 picks the first price.
			completeRefresh();
			CourseActions.pendingCourseId = "";
			CourseActions.selectedCoupon = null;
			CourseActions.courseFlag = true;
			CourseActions.courseFetchState = 0;
			// Old URL-to-view lists are dropped before the description is rebuilt, so image loads
			// still in flight from an earlier response find nothing to update.
			if(descImageViews != null) descImageViews.clear();
			courseDetail = CommonResponseParser.fromJson2(result, CourseDetailResponse.class);
			if (courseDetail != null) {
				courseNameTv.setText(courseDetail.getCoursename());
				// The course logo becomes the header background; a null bitmap falls back to the
				// bundled title image. A failed or cancelled load leaves the background unchanged.
				ImageLoader.getInstance().loadImage(courseDetail.getLogourl(), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						if(arg2 != null) {
							titleBgLayout.setBackgroundDrawable(new BitmapDrawable(arg2));
						} else {
							titleBgLayout.setBackgroundResource(R.drawable.course_title_bg);
						}
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
				subtitleTv.setText(courseDetail.getInshort());
				// The tag text is set here; the scroll handler later hides or shows it based on
				// the same strategy field.
				if (!StringUtils.isEmpty(courseDetail.getHxstrategy())) {
					titleTagTv.setVisibility(View.VISIBLE);
					titleTagTv.setText(courseDetail.getHxstrategy());
				} else {
					titleTagTv.setVisibility(View.GONE);
				}
				
				// hasbuy "0" shows the unpaid layout; any other value, including null, shows the
				// paid layout.
				if("0".equals(courseDetail.getHasbuy())) {
					unpayLayout.setVisibility(View.VISIBLE);
					payLayout.setVisibility(View.GONE);
					StringUtils.loadImage(courseDetail.getUserlogo(), userImg, R.drawable.user_male);
					userNameTv.setText(courseDetail.getUsername());
					userDescTv.setText(courseDetail.getUserintro());
					fansNumTv.setText(courseDetail.getFollowcount());
					// The description is rebuilt from scratch each load. Images take precedence,
					// and the text sections are used only when there are no description images.
					courseDescLayout.removeAllViews();
					if(courseDetail.getDescImgData() != null && courseDetail.getDescImgData().size() > 0) {
						addDescImages();
					} else if(courseDetail.getCourseintroData() != null){
						// Each section becomes a blue tag title, 14dp high with 20dp above and
						// 12dp below, followed by its 12sp content text.
						for(final CourseDetailResponse.CourseDesc courseDesc : courseDetail.getCourseintroData()) {
							TextView tagView = new TextView(this);
							LinearLayout.LayoutParams tagViewLp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									DeviceInfo.dpToPx(14, this));
							tagViewLp.setMargins(0, DeviceInfo.dpToPx(20, this), 0, DeviceInfo.dpToPx(12, this));
							tagView.setLayoutParams(tagViewLp);
							tagView.setText(courseDesc.getTitle());
							tagView.setPadding(DeviceInfo.dpToPx(3, this), 0, DeviceInfo.dpToPx(3, this), 0);
							tagView.setTextAppearance(this, R.style.base_blue_tag_long);
							tagView.setBackgroundResource(R.drawable.shape_tag_blue_edge_n);
							
							TextView content = new TextView(this);
							content.setText(courseDesc.getContent());
							content.setTextColor(getResColor(R.color.color_first_text));
							content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							content.setLineSpacing(DeviceInfo.dpToPx(12, this), 1);
							
							courseDescLayout.addView(tagView);
							courseDescLayout.addView(content);
							
						}
					}
					// Agreement text for the unpaid layout; the same agreement ranges apply to
					// whichever view is passed.
					setAgreementText(courseDetail.getAgreementtext(), protocolTv);
				} else {
					unpayLayout.setVisibility(View.GONE);
					payLayout.setVisibility(View.VISIBLE);
					
					// Pages and tabs are rebuilt in parallel. The index passed to addPageView is
					// the size before the add, so it equals the page's position.
					pageViews.clear();
					tabViews.clear();
					if(courseDetail.getVideoList() == null || courseDetail.getVideoList().size() == 0) {
						videoTabTv.setVisibility(View.GONE);
					} else {
						tabViews.add(videoTabTv);
						videoTabTv.setVisibility(View.VISIBLE);
						contentPager.addPageView(courseListLayout, pageViews.size());
						pageViews.add(courseListLayout);
						// Tab label with the replay count, e.g. 往期回放(12) for a count of 12.
						videoTabTv.setText("往期回放(" + courseDetail.getVplaycount() + ")");
					}
					
					// The adapter gets the course's video list even when it is empty and the
					// replay tab is hidden.
					videoAdapter.setData(courseDetail.getVideoList());
					videoAdapter.notifyDataSetChanged();
					
					scheduleTv.setLineSpacing(DeviceInfo.dpToPx(12, this), 1);
					List<CourseDetailResponse.CourseSchedule> courseplanData = courseDetail.getCourseplanData();
					if (courseplanData != null) {
						StringBuffer scheduleSb = new StringBuffer();
						// Titles are joined with newlines and none after the last: titles A, B and
						// C give "A\nB\nC".
						for (int i = 0; i < courseplanData.size(); i++) {
							scheduleSb.append(courseplanData.get(i).getTitle());
							if (i != courseplanData.size() - 1)
								scheduleSb.append("\n");
						}
						scheduleTv.setText(scheduleSb.toString());
						// An empty join (no titles, or all empty) hides the schedule tab and adds
						// no page. A null plan list leaves the tab's visibility as it was.
						if(scheduleSb.length() == 0) {
							scheduleTabTv.setVisibility(View.GONE);
						} else {
							tabViews.add(scheduleTabTv);
							scheduleTabTv.setVisibility(View.VISIBLE);
							contentPager.addPageView(scheduleTv, pageViews.size());
							pageViews.add(scheduleTv);
						}
					}
					// Only the first virtual entry is used; its trade data drives the portfolio
					// card, and the card's tag carries the combination for the click handler.
					if(courseDetail.getVirturalData() != null && courseDetail.getVirturalData().size() > 0
							&& courseDetail.getVirturalData().get(0) != null
							&& courseDetail.getVirturalData().get(0).getTradeData() != null) {
						combinationLayout.setVisibility(View.VISIBLE);
						CourseCombination combination = courseDetail.getVirturalData().get(0).getTradeData();
						investNameTv.setText(combination.getName());
						StringUtils.loadImage(combination.getYieldUrl(), investRateIv, R.drawable.yeildimg);
						// This checks that the list has at least one entry and that get(0) is not null.
						if(combination.getDatas() != null && combination.getDatas().size() > 0 && combination.getDatas().get(0) != null) {
							// The first data value picks the text colour and is shown with a
							// leading plus stripped.
							investStockTv.setTextColor(StockFormatter.colorByPercentString(combination.getDatas().get(0).getValue()));
							investStockTv.setText(StockFormatter.stripPlusOrKeep(combination.getDatas().get(0).getValue(), ""));
						}
						
						combinationLayout.setTag(combination);
						combinationLayout.setOnClickListener(clickListener);
					} else {
						combinationLayout.setVisibility(View.GONE);
					}

					setAgreementText(courseDetail.getAgreementtext(), payProtocolTv);
					StringUtils.loadImage(courseDetail.getUserlogo(), payUserImg, R.drawable.user_male);
					payUserName.setText(courseDetail.getUsername());
					payUserDesc.setText(courseDetail.getUserintro());
					
					// Only the first live entry is bound. bindLiveData may hide the container
					// again for an unknown status.
					if(courseDetail.getLiveData() != null && courseDetail.getLiveData().size() != 0) {
						currentLive = courseDetail.getLiveData().get(0);
						liveContainer.setVisibility(View.VISIBLE);
						liveContainer.setOnClickListener(clickListener);
						bindLiveData(currentLive);
					} else {
						liveContainer.setVisibility(View.GONE);
					}

					if (!StringUtils.isEmpty(courseDetail.getNextshowtime())) {
						nextLiveInfo.setVisibility(View.VISIBLE);
						nextLiveInfo.setText(courseDetail.getNextshowtime());
					} else {
						nextLiveInfo.setVisibility(View.GONE);
					}
					
					// Positions at most two tabs. The first, whichever tab it is, is aligned left;
					// the second is centred. Each tab's index is stored as its tag for the tab
					// click. For example, with no videos the schedule tab is index 0.
					for(int i=0;i<tabViews.size();i++) {
						if(i == 0) {
							TextView v = tabViews.get(i);
							RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) v.getLayoutParams();
							lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lp1.addRule(RelativeLayout.CENTER_VERTICAL);
							v.setLayoutParams(lp1);
							v.setTag(Integer.valueOf(0));
							v.setOnClickListener(clickListener);
						} else if(i == 1) {
							TextView v = tabViews.get(i);
							RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) v.getLayoutParams();
							lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
							v.setLayoutParams(lp1);
							v.setTag(Integer.valueOf(1));
							v.setOnClickListener(clickListener);
						}
					}
					
					// Hides the tab and pager block when neither page exists.
					if(pageViews.size() == 0) {
						videoScheduleLayout.setVisibility(View.GONE);
					} else {
						videoScheduleLayout.setVisibility(View.VISIBLE);
					}
					

					pagerAdapter.setViews(pageViews);
					pagerAdapter.notifyDataSetChanged();
					// After the pages change, the pager goes back to the first page.
					contentPager.setCurrentPage(0);
					
					// The position card uses the first virtual entry's history data. Its three
					// clickable parts share the stock item as their tag for clickListener.
					if(courseDetail.getVirturalData() != null && courseDetail.getVirturalData().size() > 0
							&& courseDetail.getVirturalData().get(0) != null
									&& courseDetail.getVirturalData().get(0).getHistoryData() != null) {
						positionLayout.setVisibility(View.VISIBLE);
						TradeChanceStock1 stockItem = courseDetail.getVirturalData().get(0).getHistoryData();
						priceTv.setText(stockItem.getMessage0());
						stockNameTv.setText(stockItem.getStockName());
						if(StringUtils.isEmpty(stockItem.getStockCode())) {
							stockCodeTv.setText("");
						} else {
							StringBuffer codeSb = new StringBuffer();
							// The code is shown wrapped in spaced brackets, e.g. " ( 600000 ) ";
							// an empty code shows nothing.
							codeSb.append(" ( ").append(stockItem.getStockCode()).append(" ) ");
							stockCodeTv.setText(codeSb.toString());
						}
						positionTxt.setText(stockItem.getMessage2());
						
						positionPercentTv.setText(stockItem.getPosition());
						if(StringUtils.isEmpty(stockItem.getPlanMessage())) {
							noteLayout.setVisibility(View.GONE);
						} else {
							noteLayout.setVisibility(View.VISIBLE);
							noteInfoTv.setText(stockItem.getPlanMessage());
						}
						stockInfoLayout.setTag(stockItem);
						stockInfoLayout.setOnClickListener(clickListener);
						positionLayout.setTag(stockItem);
						positionLayout.setOnClickListener(clickListener);
						buyBtn.setText(stockItem.getBtnText());
						buyBtn.setTag(stockItem);
						buyBtn.setOnClickListener(clickListener);
					} else {
						positionLayout.setVisibility(View.GONE);
					}
				}
				
				btnTextTv.setText(courseDetail.getBtntext());
				
				// The description line is salesdesc alone, or validtime, a space and salesdesc
				// when hasvdays is non-empty.
				StringBuffer sb = new StringBuffer();
				if(StringUtils.isEmpty(courseDetail.getHasvdays())) {
					sb.append(courseDetail.getSalesdesc());
				} else {
					sb.append(courseDetail.getValidtime()).append(" ").append(courseDetail.getSalesdesc());
				}
				btnDescTv.setText(sb.toString());
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With no description line the button label sits lower (22dp top margin against
				// 13dp).
				if(StringUtils.isEmpty(sb.toString())) {
					lp.setMargins(0, DeviceInfo.dpToPx(22, this), 0, 0);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					btnTextTv.setLayoutParams(lp);
				} else {
					lp.setMargins(0, DeviceInfo.dpToPx(13, this), 0, 0);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					btnTextTv.setLayoutParams(lp);
				}
				// btnstatus "0" shows the inactive button drawable and removes the click handler;
				// any other value makes the button start purchaseCourse.
				if ("0".equals(courseDetail.getBtnstatus())) {
					opLayout.setBackgroundResource(R.drawable.course_button_purchase_1);
					opLayout.setOnClickListener(null);
				} else {
					opLayout.setBackgroundResource(R.drawable.course_button_purchase);
					opLayout.setOnClickListener(clickListener);
				}
					
			}
		} else if(requestId == 368) {
			PayURLData payURLData = CommonResponseParser.fromJson2(result,
					PayURLData.class);
			
			if (payURLData != null) {
				// Code "-1" means the order request was rejected, and the server message is shown.
				if("-1".equals(payURLData.getCode())) {
					ToastTool.showToast(payURLData.getMessage());
				} else if (!StringUtils.isEmpty(payURLData.getOrderInfo())) {
					final String payInfo = payURLData.getOrderInfo();
					final String oid = payURLData.getBillno();
					final String pType = payURLData.getPayType();
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				}
			}
		} else if(requestId == 381) {
			PayWXWayBillData payWXWayBillData = CommonResponseParser
					.fromJson2(result, PayWXWayBillData.class);
			if (payWXWayBillData != null) {
				// Same rejection rule as 368. Otherwise billNo and payType are stored for the bill
				// query that PayResultReceiver triggers later.
				if ("-1".equals(payWXWayBillData.getCode())) {
					ToastTool.showToast(payWXWayBillData.getMessage());
				} else {
					billNo = payWXWayBillData.getBillno();
					payType = payWXWayBillData.getPayType();

					List<PayWXWayBillData.PayWXData> orderInfo = payWXWayBillData.getOrderInfo();

					if (orderInfo != null && orderInfo.size() > 0) {
					}
				}
			}
		} else if(requestId == 370) {
			final PayResultData payResultData = CommonResponseParser.fromJson2(result, PayResultData.class);
			// Pay status "1": a confirm dialog whose button leaves the screen via goBack, so the
			// caller gets the paid flag.
			if("1".equals(payResultData.getPaystatus())) {
				DialogHelper.showInfoConfirmDialog(payResultData.getContent(), payResultData.getTitle(), "确定", null, R.color.color_fund_f23030, 0, new DialogHelper.DialogClickListener() {
					
					@Override
					public void onDialogClick() {
						goBack();
					}
				}, null);
			} else if ("0".equals(payResultData.getPaystatus())) {
				// Pay status "0": closing reloads the course, and the link dials the telephone
				// number from the response.
				DialogHelper.showLinkInfoDialog(payResultData.getContent(), payResultData.getTitle(), "关闭", null, R.color.color_first_text, 0, new DialogHelper.DialogClickListener() {
					
					@Override
					public void onDialogClick() {
						refreshData();
					}
				}, null, payResultData.getTelphone(), new DialogHelper.DialogClickListener() {
					
					@Override
					public void onDialogClick() {
						ViewUtil.dialPhone(CourseDetailActivity.this, payResultData.getTelphone());
					}
				});
			} else if ("2".equals(payResultData.getPaystatus())) {
				// Pay status "2": close reloads the course, and the second button (继续支付) runs
				// startPayment again.
				DialogHelper.showInfoConfirmDialog(payResultData.getContent(), payResultData.getTitle(), "关闭", "继续支付", R.color.color_first_text, R.color.color_fund_f23030, new DialogHelper.DialogClickListener() {
					
					@Override
					public void onDialogClick() {
						refreshData();
					}
				}, new DialogHelper.DialogClickListener() {
					
					@Override
					public void onDialogClick() {
						startPayment();
					}
				});
			}
			
		} else if(requestId == 327) {
			// Subscribe result: the course reloads first, then a dialog chosen by the response
			// code is shown.
			SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(result);
			if(response != null) {
				refreshData();
				DialogHelper.showDialogByCode(response.getCode(), response.getTitle(), response.getContent(), response.getUrl());
			}
		} else if(requestId == 329) {
			SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(result);
			if(response != null) {
				// Unsubscribe result: result 1 reloads and confirms with a toast; otherwise the
				// server message is shown.
				if(response.getResult() == 1) {
					refreshData();
					ToastTool.showToast("取消订阅成功");
				} else {
					ToastTool.showToast(response.getMessage());
				}
			}
		} else if(requestId == 418) {
			couponList = CommonResponseParser
					.fromJson2(result, CouponListResponse.class);
			// The coupon dialog opens only when there is at least one valid coupon. Whatever it
			// returns, purchaseCourse runs again, so the date dialog reopens.
			if (couponList != null && couponList.getValiddatas() != null && couponList.getValiddatas().size() > 0) {
				DialogHelper.showCouponDialog(courseDetail.getCourseid(), couponList.getValiddatas(), new DialogHelper.ResultCallback() {
					
					@Override
					public void onResult(Object t) {
						purchaseCourse();
					}
				});
			}
		}
	}
	
	/**
	 * Live statuses "1" and "2" get blue styling with different icons, "3" and "4" gray. Any other
	 * status hides the whole live container, though the theme text below is still set. A null
	 * entry changes nothing.
	 */
	private void bindLiveData(LiveData.Data data) {
		if (data != null) {
			liveContainer.setVisibility(View.VISIBLE);
			liveRightArrow.setVisibility(View.VISIBLE);

			liveNameTv.setText(data.getLivetitle());
			liveTypeTv.setText(data.getDisplayone());
			if (TextUtils.equals(data.getLivestatus(), "1")) {
				liveTypeTv.setTextColor(getResources().getColor(R.color.fund_operate_blue));
				liveIcon.setImageResource(R.drawable.otherpages_directseeding);
				liveRightArrow.setImageResource(R.drawable.other_arrow_blue);
			} else if (TextUtils.equals(data.getLivestatus(), "2")) {
				liveTypeTv.setTextColor(getResources().getColor(R.color.fund_operate_blue));
				liveIcon.setImageResource(R.drawable.otherpages_livevideo);
				liveRightArrow.setImageResource(R.drawable.other_arrow_blue);
			} else if (TextUtils.equals(data.getLivestatus(), "3")) {
				liveTypeTv.setTextColor(getResources().getColor(R.color.color_gray_text));
				liveIcon.setImageResource(R.drawable.otherpage_livevideo_grey);
				liveRightArrow.setImageResource(R.drawable.other_arrow_gray);
			} else if (TextUtils.equals(data.getLivestatus(), "4")) {
				liveTypeTv.setTextColor(getResources().getColor(R.color.color_gray_text));
				liveIcon.setImageResource(R.drawable.otherpages_directseeding_grey);
				liveRightArrow.setImageResource(R.drawable.other_arrow_gray);
			} else {
				liveContainer.setVisibility(View.GONE);
			}

			// The theme line is hidden when the live name is empty.
			if(TextUtils.isEmpty(data.getLivename())) {
				liveThemeTv.setVisibility(View.GONE);
			} else {
				liveThemeTv.setVisibility(View.VISIBLE);
				liveThemeTv.setText(data.getLivename());
			}
		}
	}

	private void addDescImages() {
		if(descImageViews != null) {
			// Loops over the description images in order. Each gets a new ImageView that is
			// registered under its URL before the load starts, so a URL listed twice has both
			// views in one list.
			for(int i=0;i<courseDetail.getDescImgData().size();i++) {
				CourseDetailResponse.CourseDesc courseDesc = courseDetail.getDescImgData().get(i);
				final ImageView imageView = new ImageView(this);
				if(descImageViews.containsKey(courseDesc.getUrl())) {
					descImageViews.get(courseDesc.getUrl()).add(imageView);
				} else {
					ArrayList<ImageView> urlImgList = new ArrayList<ImageView>();
					urlImgList.add(imageView);
					descImageViews.put(courseDesc.getUrl(), urlImgList);
				}
				
				ImageLoader.getInstance().loadImage(courseDesc.getUrl(), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1,final Bitmap arg2) {
						if(descImageViews != null) {
							int paddingWidth = DeviceInfo.dpToPx(30, CourseDetailActivity.this);
							// Width is the screen width minus 30dp, and height keeps the bitmap's
							// aspect ratio. Example: a 1080px screen at density 3 gives 1080 − 90
							// = 990; a 660×440 bitmap then gets 990 / 660 × 440 = 660px of height.
							int imgWidth = getWindowManager().getDefaultDisplay().getWidth() - paddingWidth;
							int imgHeight = (int) ((float)imgWidth / (float)arg2.getWidth() * arg2.getHeight());
							// This reads the params set when the view was added below, so the
							// callback is assumed to run after that.
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
							
							lp.width = imgWidth;
							lp.height = imgHeight;
							
							List<ImageView> urlImgList = descImageViews.get(arg0);
							if(urlImgList != null) {
								for(ImageView view : urlImgList) {
									if(view != null) {
										view.setScaleType(ImageView.ScaleType.FIT_XY);
										view.setLayoutParams(lp);
										view.setImageBitmap(arg2);
									}
								}
							}
						}
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
				
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the first image gets a 20dp top margin, which separates the block from the
				// author section.
				if(i == 0) {
					imgLp.setMargins(0, DeviceInfo.dpToPx(20, this), 0, 0);
				}
				imageView.setLayoutParams(imgLp);
				courseDescLayout.addView(imageView);
			}
		}
	}

	private void purchaseCourse() {
		// Stops here when checkLoginTo returns true; with no course loaded or an empty button
		// status, nothing happens.
		if(UserManager.checkLoginTo(this, 1)) return;
		if (courseDetail == null)
			return;
		if (StringUtils.isEmpty(courseDetail.getBtnstatus())) return;
		
		// Statuses "1" and "2" open the pay date dialog. Its first callback continues to
		// startPayment, and the second requests coupons for the chosen period's discount, which
		// leads to the 418 handler.
		if ("1".equals(courseDetail.getBtnstatus()) || "2".equals(courseDetail.getBtnstatus())) {
			DialogHelper.showPayDateDialog(courseDetail, new DialogHelper.ResultCallback() {
				
				@Override
				public void onResult(Object t) {
					startPayment();
				}
			}, new DialogHelper.ResultCallback() {
				
				@Override
				public void onResult(Object t) {
					CoursePayDateData coursePayDateData = (CoursePayDateData) t; 
					CourseActions.requestCouponList(CourseDetailActivity.this, courseDetail.getCourseid(), coursePayDateData.getIdiscount());
				}
			});
		} else if("3".equals(courseDetail.getBtnstatus())) {
			// Statuses "3" and "4" subscribe to or unsubscribe from the author instead of paying;
			// the results arrive as 327 and 329.
			paid = true;
			ActivityNavigator.requestSubscribe(courseDetail.getUserid());
		} else if("4".equals(courseDetail.getBtnstatus())) {
			paid = true;
			ActivityNavigator.requestRevokeSubscribe(courseDetail.getUserid());
		}
		
	}
	
	private void startPayment() {
		try {
			// The mobile number in CourseActions must pass StringUtils.isPhoneNumber before
			// anything else runs.
			if(!StringUtils.isPhoneNumber(CourseActions.clMobile)) {
				ToastTool.showToast("请输入正确的手机号");
				return;
			}
			
			// A course with no actual price or no pay-way list ends here without a dialog.
			if(courseDetail == null || StringUtils.isEmpty(courseDetail.getActualpay()) || courseDetail.getChoosepay() == null) return;
				for (final PayWayData wayData : courseDetail.getChoosepay()) {
					// Only the first pay way of type "4" or "5" matters. It opens the pay-way
					// dialog, and the break stops the loop, so at most one dialog appears.
					if ("4".equals(wayData.getType()) || "5".equals(wayData.getType())) {
						// The price row comes from the index kept in
						// CourseActions.courseFetchState, which is reset to 0 on each course load.
						final CoursePayDateData payDateData = courseDetail.getCoursepriceData().get(CourseActions.courseFetchState);
						DialogHelper.showPayWayDialog(CourseActions.pendingCouponId, courseDetail.getPaydesc(), courseDetail.getChoosepay(), new DialogHelper.ResultCallback() {
							
							@Override
							public void onResult(Object t) {
								int position = ((Integer)t).intValue();
								// A result of -1 goes back to purchaseCourse and its date dialog;
								// any other position builds the order request.
								if(-1 == position) {
									purchaseCourse();
								} else {
									int requestCode = -1;
									// The pay type chosen in the dialog selects the request: "4"
									// sends 368 and "5" sends 381. Other types only show an
									// upgrade toast.
									if("4".equals(CourseActions.pendingPayType)) {
										requestCode = 368;
									} else if("5".equals(CourseActions.pendingPayType)) {
										requestCode = 381;
									} else {
										ToastTool.showToast("请升级最新版本或联系管理员。");
										return;
									}
									List<KeyValueData> datas = new ArrayList<KeyValueData>();
									datas.add(new KeyValueData("userToken", UserManager.getToken()));
									datas.add(new KeyValueData("action", "addtraining"));
									datas.add(new KeyValueData("courseid", courseDetail.getCourseid()));
									datas.add(new KeyValueData("paytype", CourseActions.pendingPayType));
									datas.add(new KeyValueData("selcycle", payDateData.getSelcycle()));
									// The coupon id goes as usercashid only when one is pending;
									// selcycle comes from the chosen price row.
									if(!StringUtils.isEmpty(CourseActions.pendingCourseId)) {
										datas.add(new KeyValueData("usercashid", CourseActions.pendingCourseId));
									}
									if (!StringUtils.isEmpty(CourseActions.clMobile))
										datas.add(new KeyValueData("clmobile", CourseActions.clMobile));
									
									ActivityRequestContext context = new ActivityRequestContext();
									context.setRequestID(requestCode);
									context.setKeyValueDatas(datas);

									addRequestToRequestCache(context);
										
								}
							}
						});
						break;
					}
				}
		} catch (Exception e) {
			// Any exception in this flow, for example an out-of-range price index, is printed and
			// the payment simply doesn't start.
			ThrowableExtension.printStackTrace(e);
		}
	}

	class CoursePagerAdapter extends ViewPagerAdapter {
		public CoursePagerAdapter(List<View> views) {
			super(views);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns the static title for the position.
			return tabTitles[position];
		}
	}
	
	private void setAgreementText(final String text, TextView textView) {
		try {
			// An empty text clears the view. Text with no agreement ranges is shown plain.
			if (TextUtils.isEmpty(text)) {
				textView.setText("");
				return;
			}

			// With text but no agreement ranges, the view shows the plain text.
			if(courseDetail == null || courseDetail.getCourseagreementData() == null || courseDetail.getCourseagreementData().size() < 1){
				textView.setText(text);
				return;
			}
			SpannableString spanableInfo = new SpannableString(text);

			for (final CourseDetailResponse.CourseAgreementData liveAgreement : courseDetail.getCourseagreementData()) {
				ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_blue));
				// Each range comes from string start and length, e.g. start "2" and length "4"
				// cover characters 2 to 5. A bad number or a range past the text end throws, and
				// the catch below shows the text without links.
				int start = Integer.parseInt(liveAgreement.getStart());
				int length = Integer.parseInt(liveAgreement.getLength());
				
				ClickableSpan click = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						ActivityRequestContext context = new ActivityRequestContext();
						context.setRequestID(-1);
						context.setUrl(liveAgreement.getUrl());
						moveNextActivity(WebActivity.class, context);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Drawn in the standard blue with no underline or shadow.
						ds.setColor(getResources().getColor(R.color.color_standard_blue));
						ds.setUnderlineText(false);
						ds.clearShadowLayer();
					}
				};

				// LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				spanableInfo.setSpan(click, start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			textView.setText(spanableInfo);
		} catch (Exception e) {
			textView.setText(text);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			
		}
	};
	
	/**
	 * One handler for every clickable view on the screen, dispatched by view id. Several branches
	 * read data the refresh path stored in the view's tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.op_layout) {
				purchaseCourse();
			} else if (id == R.id.course_item_layout) {
				String courseid = (String) v.getTag();
				CourseActions.openCourseDetail(CourseDetailActivity.this, courseid);
			} else if(id == R.id.user_layout || id == R.id.pay_user_layout) {
				if(courseDetail != null) {
					ActivityNavigator.moveToUserPage(50, courseDetail.getUserid(), courseDetail.getUsername(), true);
				}
			}  else if(id == R.id.title_more_btn) {
				// The help icon opens the course's hdurl in WebActivity when one is set.
				if(courseDetail != null && !StringUtils.isEmpty(courseDetail.getHdurl())) {
					ActivityRequestContext context = new ActivityRequestContext();
					context.setRequestID(-1);
					context.setUrl(courseDetail.getHdurl());
					moveNextActivity(WebActivity.class, context);
				}
			} else if(id == R.id.more_layout) {
				// Acts only while the pager shows its first page.
				if(contentPager.getCurrentItem() == 0) {
					CourseActions.openCourseVideoMore(CourseDetailActivity.this, initRequest.getId());
				}
			} else if(id == R.id.live_container) {
				if(currentLive != null) {
					// Statuses "1" and "4" open text live, "2" opens video live, and "3" shows a
					// not-started toast.
					if (TextUtils.equals(currentLive.getLivestatus(), "1") || TextUtils.equals(currentLive.getLivestatus(), "4")) {
						LiveManager.moveToTextLive(CourseDetailActivity.this, currentLive.getLiveid());
					} else if (TextUtils.equals(currentLive.getLivestatus(), "2")) {
						LiveManager.moveToVideoLive(CourseDetailActivity.this, currentLive.getVideoid(), currentLive.getLiveid(), currentLive.getUserid());
					} else if (TextUtils.equals(currentLive.getLivestatus(), "3")) {
						Toast.makeText(CourseDetailActivity.this, "视频暂未开播", Toast.LENGTH_SHORT).show();
					}
				}
			} else if(id == R.id.combination_layout) {
				CourseCombination combination = (CourseCombination) v.getTag();

				// Targets "40", "50" and "60" open three different portfolio screens; any other
				// target does nothing.
				String comType = combination.getTarget();
				if ("40".equals(comType)) {
					FundNavigator.openPortfolioByType(combination.getAccountID(), courseDetail.getUserid(), "1", combination.getfID());
				} else if ("50".equals(comType)) {
					ActivityNavigator.openTradeVirtual(53,
							combination.getAccountID(), courseDetail.getUserid(), "", true);
				} else if ("60".equals(comType)) {
					ActivityNavigator.openForeignPortfolio(combination.getAccountID());
				}
			} else if(id == R.id.pay_course_desc_btn) {
				CourseActions.openCourseDesc(CourseDetailActivity.this, initRequest.getId());
			} else if(id == R.id.schedule_tab_tv || id == R.id.video_tab_tv) {
				// The tag is the tab's pager index, set when tabs were laid out in updateViewData.
				int tag = (Integer) v.getTag();
				contentPager.setCurrentItem(tag);
			} else if(id == R.id.positon_layout) {
				TradeChanceStock1 stockItem = (TradeChanceStock1) v.getTag();
				if(stockItem != null) {
					int isClear = 0;
					try {
						// isClear stays 0 when the value is missing or not a number.
						isClear = Integer.parseInt(stockItem.getIsClear());
					} catch (Exception e) {
						
					}
					ActivityNavigator.openStockPositionIfValid(
							54,
							stockItem.getListID(), isClear,
							stockItem.getInnerCode(), stockItem.getStockCode(),
							stockItem.getStockName(), stockItem.getMarket(),
							courseDetail.getUserid(), true);
				}
			} else if(id == R.id.stock_info_layout) {
				TradeChanceStock1 stockItem = (TradeChanceStock1) v.getTag();
				// Opens the stock quote page, with the market id derived from the item's market
				// string.
				ActivityNavigator.moveToStockByType(
						StockMarketUtil.toMarketId(stockItem.getMarket()),
						stockItem.getInnerCode(), stockItem.getStockCode(),
						stockItem.getStockName(),
						stockItem.getMarket(),
						6);
			}  else if(id == R.id.buy_btn) {
				TradeChanceStock1 stockItem = (TradeChanceStock1) v.getTag();
				// Continues only when checkLogin returns false.
				if (!UserManager.checkLogin(CourseDetailActivity.this)) {
					String market = stockItem.getMarket();
					int tradeType = 0;
					// Type "2" selects trade type 1 and anything else 0. HK-market stocks and
					// market "7" use ForeignTradeHelper; other stocks open TradeActivity.
					if ("2".equals(stockItem.getType())) {
						tradeType = 1;
					}
					if (StockMarketUtil.isHkMarket(market) || market.equals("7")) {
						ForeignTradeHelper.startBuyActivity(CourseDetailActivity.this,
								tradeType, stockItem.getStockName(),
								stockItem.getStockCode(),
								stockItem.getInnerCode(), market);
					} else {
						ActivityRequestContext context = ActivityRequestContextFactory
								.createStockRequest(-1,
										stockItem.getInnerCode(),
										stockItem.getStockCode(),
										stockItem.getStockName(), "");
						context.setBuySellType(tradeType);
						moveNextActivity(TradeActivity.class, context);
					}
				}
			} else if(id == R.id.title_back_btn) {
				goBack();
			} else if(id == R.id.title_tag) {
				if(!StringUtils.isEmpty(courseDetail.getHxtagcontent())) {
					// The tag dialog shows hxtagcontent when it is set.
					DialogHelper.showSingleDialog(courseDetail.getHxtagcontent(), null);
				}
			}
		}
	};

	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast queries the bill using the billNo and payType stored from the last
			// 381 response.
			CourseActions.requestBillNoQuery(CourseDetailActivity.this, payType, billNo);
		}
	}
	
}
