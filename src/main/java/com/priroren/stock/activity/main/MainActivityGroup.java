/*
 * Runs the app's main screen: a bottom menu of five tabs whose pages are child activities started
 * through the local activity manager and embedded in a content container, plus an in-window update
 * prompt, a new-message badge and tab-bound ads. Launch intents, new intents, menu clicks and
 * broadcasts all end in selectTab, which records currentTab, restyles the menu and requests ads,
 * usually followed by openTabActivity, which swaps the embedded page. Two worker threads fetch the
 * version check and the floating-ad list and hand results to updateHandler on the main thread by
 * message code. onCreate binds every view and listener first, then returns early through
 * redirectToSplashIfNeeded when screen metrics are unset, which skips receivers, data loads and
 * the update check.
 */
package com.priroren.stock.activity.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivityGroup;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.activity.pager.Splash;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BrowserUrlTypeEnum;
import com.priroren.stock.data.entity.FloatAdResponse;
import com.priroren.stock.data.entity.ParamsList;
import com.priroren.stock.data.entity.PushTypeEnum;
import com.priroren.stock.data.entity.TabAdData;
import com.priroren.stock.data.entity.UpdateSoftData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.GuideFlags;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabAdHelper;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.VersionHelper;
import com.priroren.stock.data.request.CodeRequest;
import com.priroren.stock.data.request.ConfigRequest;
import com.priroren.stock.data.resolver.impl.FloatAdResolver;
import com.priroren.stock.data.resolver.impl.UpdateSoftResolver;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.service.basic.UpdateService;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.DialogImageListener;
import com.priroren.stock.tool.NotificationPermissionUtils;
import com.priroren.stock.tool.StringUtils;

import java.net.URLDecoder;
import java.util.List;

public class MainActivityGroup extends SystemBasicActivityGroup {

	private LinearLayout contentLayout;// 切换栏页容器
	/**
	 * Stays -1 until the first selectTab call; the ad listener and updateHandler compare late ad
	 * results against it so that ads for a tab the user has already left are dropped.
	 */
	private int currentTab = -1;

	private RelativeLayout menuLayout;// 菜单容器
	private RelativeLayout menuFindBtn;
	private RelativeLayout menuQuoteBtn;
	private RelativeLayout menuMsgBtn;
	private RelativeLayout menuUserBtn;
	private RelativeLayout menuBbsBtn;
	private RelativeLayout bottomAdLayout;//底部广告容器

	private ImageView newMsgImage; // 消息状态
	private ImageView findGuideBg; // 发现引导背景

	private SharedPreferences sharedPrefs;
	private StateReceiver stateReceiver;

	/**
	 * Milliseconds of the last back press that showed the exit toast; it starts at 0, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime; // 上一次返回键点击时间

	private RelativeLayout updateSoftLayout;
	private TextView updateVersionText;
	private TextView updateTitleText;
	private TextView packageSizeText;
	private TextView updateContentText;
	private RelativeLayout cancelBtnLayout;
	private RelativeLayout okBtnLayout;
	/**
	 * These update fields are written by updateSoft on a worker thread and read by updateHandler
	 * when message 0 arrives; the ok button hands updateUrl to UpdateService.
	 */
	private String versionName;
	private String packageSize;
	private String updateTitle;
	private String updateContent;
	private String updateUrl;
	private String forceUpdate;//1强制更新
	
	/**
	 * The first tab, also used as the fallback when a launch intent carries no menuIndex.
	 */
	private static final int TAB_FIND = 0;

	/**
	 * Shared by the five menu buttons, the two update buttons and the update overlay itself; while
	 * the overlay is shown, any click whose id is neither button falls into the empty branch, so
	 * the user must pick cancel or ok first.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.cancelBtn) {
				updateSoftLayout.setVisibility(View.GONE);

			} else if (id == R.id.okBtn) {
				// The service intent carries no extras; the download address travels through this
				// static field, so it is set before startService.
				UpdateService.apkUrl = updateUrl;
				Intent updateServiceIntent = new Intent();
				updateServiceIntent.setClass(MainActivityGroup.this,
						UpdateService.class);
				MainActivityGroup.this.startService(updateServiceIntent);
				updateSoftLayout.setVisibility(View.GONE);

			} else if (updateSoftLayout.isShown()) {

			} else {
				if (id == R.id.menuFindBtn) {
					ActivityNavigator.fetchInitStep();
					selectTab(TAB_FIND);
					openTabActivity("subgenius", PlayHKAndUSStockActivity.class);

				} else if (id == R.id.menuQuoteBtn) {
					ActivityNavigator.fetchInitStep();
					selectTab(1);
					openTabActivity("subquote", QuoteNewActivity.class);

				} else if (id == R.id.menuMsgBtn) {
					ActivityNavigator.fetchInitStep();
					// Tapping the message tab while already on it refreshes the page as well; the
					// cast relies on tab 2 holding DynamicActivity1, which is the page every tab-2
					// path in this class opens.
					if (currentTab == 2)
						((DynamicActivity1) getCurrentActivity()).refreshData();
					selectTab(2);
					openTabActivity("subdynamic", DynamicActivity1.class);
					GuideFlags.markDynamicFirstReddot(MainActivityGroup.this);
					// The badge is read before hideNewMsgBadge clears it, so a visible badge sends
					// the user to the message page's first sub-tab.
					if(newMsgImage.getVisibility()==View.VISIBLE)
						((DynamicActivity1) getCurrentActivity()).showFirstTab();
					hideNewMsgBadge();

				} else if (id == R.id.menuUserBtn) {
					ActivityNavigator.fetchInitStep();
					selectTab(3);
					openTabActivity("subuser", MyTabActivity.class);

				} else if (id == R.id.menuBbsBtn) {
					ActivityNavigator.fetchInitStep();
					selectTab(4);
					openTabActivity("subbbs", TradeTabActivity.class);
				}
			}
		}
	};

	/**
	 * 打开StockTalkActivity，msg.what为页面索引
	 */
	Handler stockTalkHandler = new Handler() {
		// Cases 0 and 1 differ only in the index stored in the request context; the fid is the
		// text "null", not a null reference, and any other what value is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			ActivityRequestContext requestContext = new ActivityRequestContext();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch (what) {
				case 0:
					requestContext.setIndex(0);
					requestContext.setFid("null");
					bundle.putSerializable("initRequest", requestContext);
					intent.putExtras(bundle);
					intent.setClass(MainActivityGroup.this, StockTalkActivity.class);
					MainActivityGroup.this.startActivity(intent);
					break;
				case 1:
					requestContext.setIndex(1);
					requestContext.setFid("null");
					bundle.putSerializable("initRequest", requestContext);
					intent.putExtras(bundle);
					intent.setClass(MainActivityGroup.this, StockTalkActivity.class);
					MainActivityGroup.this.startActivity(intent);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_main);

		findGuideBg = (ImageView) findViewById(R.id.find_guide_bg);
		contentLayout = (LinearLayout) findViewById(R.id.groupLayout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu);
		newMsgImage = (ImageView) findViewById(R.id.newMsgImg);

		menuFindBtn = (RelativeLayout) findViewById(R.id.menuFindBtn);
		menuQuoteBtn = (RelativeLayout) findViewById(R.id.menuQuoteBtn);
		menuMsgBtn = (RelativeLayout) findViewById(R.id.menuMsgBtn);
		menuUserBtn= (RelativeLayout) findViewById(R.id.menuUserBtn);
		menuBbsBtn = (RelativeLayout) findViewById(R.id.menuBbsBtn);
		menuFindBtn.setOnClickListener(menuClickListener);
		menuQuoteBtn.setOnClickListener(menuClickListener);
		menuMsgBtn.setOnClickListener(menuClickListener);
		menuUserBtn.setOnClickListener(menuClickListener);
		menuBbsBtn.setOnClickListener(menuClickListener);
		
		//广告位
		bottomAdLayout=(RelativeLayout) findViewById(R.id.bottom_ad_layout);

		updateSoftLayout = (RelativeLayout) findViewById(R.id.updateSoftLayout);
		// The overlay starts hidden and is shown only by updateHandler message 0.
		updateSoftLayout.setVisibility(View.GONE);
		updateVersionText = (TextView) findViewById(R.id.updateVersion);
		updateTitleText = (TextView) findViewById(R.id.updateTitle);
		packageSizeText = (TextView) findViewById(R.id.packageSize);
		updateContentText = (TextView) findViewById(R.id.updateContent);
		cancelBtnLayout = (RelativeLayout) findViewById(R.id.cancelBtn);
		okBtnLayout = (RelativeLayout) findViewById(R.id.okBtn);
		cancelBtnLayout.setOnClickListener(menuClickListener);
		okBtnLayout.setOnClickListener(menuClickListener);
		// The overlay gets the same listener, so a tap on the overlay itself lands in the empty
		// isShown branch and is consumed.
		updateSoftLayout.setOnClickListener(menuClickListener);

		
		
		// Returning here skips registering the receiver; stateReceiver stays null, so onDestroy
		// has nothing to unregister.
		if (redirectToSplashIfNeeded())
			return;
		ActivityNavigator.requestDeviceCollect();
		// 初始化步骤
		ActivityNavigator.fetchInitStep();
		BrokerManager.loadBrokerInBackground();
		// Holds the "newmsg_attention" flag read by refreshNewMsgState, so it must be assigned
		// before that call below.
		sharedPrefs = getSharedPreferences("newguwang_newmsg", 0);
		// 注册广播
		registerActionReceiver();
		// 处理其他消息
		handleLaunchIntent();
		// 处理新消息状态
		refreshNewMsgState();
		
		//处理urlType跳转的Intent
		handleUrlIntent();
		//加载本地数据
		loadLocalData();
		UserManager.checkRelogin(this.getCurrentActivity());
		// 是否有新的版本 更新
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateSoft();
			}
		}).start();
		
		//消息推送
		boolean hasNotification = NotificationPermissionUtils.isNotificationEnabled(this);
		if (!hasNotification && !PrefsHelper.hasShownNotification(this)) {
			// 通知权限未开启，且从来未显示过，显示引导dialog
			DialogHelper.showNotificationSettingsDialog(this);
		}
		
	}


	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// handleLaunchIntent and handleUrlIntent read getIntent(), which would otherwise still
		// return the first launch intent.
		this.setIntent(intent);
		// A menuIndex extra means tab routing; urlType deep links are handled only when it is
		// absent, so an intent carrying both is treated as a tab launch.
		int index = intent.getIntExtra("menuIndex", -1);
		if (index != -1) {
			handleLaunchIntent();
		} else {
			handleUrlIntent();
		}
	}


	/**
	 * Routes the current intent by its menuIndex extra: -1 (absent) and 0 open the discovery tab,
	 * 1 to 4 open the other tabs, and only 0, 2 and 3 act on pushType. Example: menuIndex 0 with
	 * pushType "3" opens the discovery tab, then opens the url extra as a web page. A value
	 * outside -1..4 selects no tab and opens no page.
	 */
	private void handleLaunchIntent() {
		Intent intent = getIntent();
		int index = intent.getIntExtra("menuIndex", -1);

		if (index == -1) {
			selectTab(TAB_FIND);
		} else if (index >= 0 && index < 4) {
			selectTab(index);
		}

		switch (index) {
			case -1:
				openTabActivity("subgenius", PlayHKAndUSStockActivity.class);
				break;
			case 0: {
				openTabActivity("subgenius", PlayHKAndUSStockActivity.class);

				Intent mIntent = new Intent();
				String pushType = intent.getStringExtra("pushType");
				//证券
				String market = intent.getStringExtra("market");
				String innercode = intent.getStringExtra("innercode");
				String stockcode = intent.getStringExtra("stockcode");
				String stockname = intent.getStringExtra("stockname");
				//聊市
				String liveUserId = intent.getStringExtra("liveUserId");
				//链接
				String url = intent.getStringExtra("url");
				//话题
				String BBSMid = intent.getStringExtra("BBSMid");

				if ("2".equals(pushType)) {//依据pushtype类型来判断
					// The market text is turned into a market id and also passed on unchanged.
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(market), innercode, stockcode, stockname, market);
				} else if ("3".equals(pushType)) {//浏览器打开
					ActivityNavigator.openWebUrl(url);
				} else if ("5".equals(pushType)) {//聊市
					LiveManager.moveToTextLive(this,liveUserId,"");
				} else if ("6".equals(pushType)) {//话题详情
					ActivityNavigator.openTopicByMid(120,BBSMid,1,0);
				}
				String videoid = intent.getStringExtra("videoid");
				String videotype = intent.getStringExtra("videotype");
				String liveid = intent.getStringExtra("liveid");
				String userid = intent.getStringExtra("userid");
				break;
			}
			case 1:
				openTabActivity("subquote", QuoteNewActivity.class);
				break;
			case 2: {
				selectTab(2);
				openTabActivity("subdynamic", DynamicActivity1.class);

				Intent mIntent = new Intent();
				String listID = intent.getStringExtra("listID");
				String isFound = intent.getStringExtra("isfund");
				String isHk = intent.getStringExtra("ishk");
				String pushType = intent.getStringExtra("pushType");
				String middleName = intent.getStringExtra("name");
				String stockUserId = intent.getStringExtra("userid");
				int from = intent.getIntExtra("from", 0);
				int notificationid = intent.getIntExtra("notificationid", -1);


				// Reply-me and message-center pushes are forwarded as broadcasts after the message
				// page is opened; any other push type only opens the tab.
				if (PushTypeEnum.PUSH_REPLY_ME.getValue().equals(pushType)) {
					mIntent.setAction("notification_click_replyme");
					sendBroadcast(mIntent);
				} else if (PushTypeEnum.PUSH_MSG_CENTER.getValue().equals(pushType)) {
					mIntent.setAction("notification_click_msgcenter");
					sendBroadcast(mIntent);
				}
				break;
			}
			case 3: {
				String pushType = intent.getStringExtra("pushType");
				selectTab(3);
				openTabActivity("subuser", UserActivity.class);
				if (PushTypeEnum.PUSH_FINANCIAL.getValue().equals(pushType)) {
					ActivityNavigator.openFinancialHome();
				}
				break;
			}
			case 4:
				selectTab(4);
				openTabActivity("subbbs", TradeTotalActivity.class);
				break;
		}
	}

	/**
	 * Does the same tab selection and page opening as handleLaunchIntent but reads no push extras;
	 * deep links use it to put the right tab under the page they then open.
	 */
	private void routeToTab(int index) {
		if (index == -1) {
			selectTab(TAB_FIND);
		} else if (index >= 0 && index < 4) {
			selectTab(index);
		}

		switch (index) {
			case -1:
				openTabActivity("subgenius", PlayHKAndUSStockActivity.class);
				break;
			case 0:
				openTabActivity("subgenius", PlayHKAndUSStockActivity.class);
				break;
			case 1:
				openTabActivity("subquote", QuoteNewActivity.class);
				break;
			case 2:
				selectTab(2);
				openTabActivity("subdynamic", DynamicActivity1.class);
				break;
			case 3:
				selectTab(3);
				openTabActivity("subuser", UserActivity.class);
				break;
			case 4:
				selectTab(4);
				openTabActivity("subbbs", TradeTotalActivity.class);
				break;
		}
	}

	/**
	 * 根据urlType跳转
	 */
	private void handleUrlIntent(){
		Intent intent = getIntent();
		String type = intent.getStringExtra("urlType");
		// An empty or absent type means there is no deep link, so the method returns before the
		// params cast.
		if(StringUtils.isEmpty(type))	return;
		String sid = intent.getStringExtra("id");
		try {
			ParamsList wps = (ParamsList) intent.getSerializableExtra("params");
			List<String> paramList = wps.getParams();
			if (!StringUtils.isEmpty(type)) {
				if (type.equals(BrowserUrlTypeEnum.BBS.getValue())) {
					routeToTab(4);
					openStockTalk(sid);
				} else if (type.equals(BrowserUrlTypeEnum.USER.getValue())) {
					routeToTab(3);
					openUserPage(sid);
				} else if (type.equals(BrowserUrlTypeEnum.STOCK.getValue())) {
					routeToTab(1);
					openTabActivity("subquote", QuoteNewActivity.class);
					openStockDetail(sid, paramList.get(1), paramList.get(2), paramList.get(3));
				} else if (type.equals(BrowserUrlTypeEnum.STOCK_CONCEPT.getValue())) {
					routeToTab(1);
					openConcept(sid, paramList.get(1));
				} else if (type.equals(BrowserUrlTypeEnum.STOCK_BLOCK.getValue())) {
					routeToTab(1);
					openBlock(sid, paramList.get(1));
				} else if (type.equals(BrowserUrlTypeEnum.NEWS.getValue())) {
					// NEWS and HTML5 open their pages without switching tabs.
					openNews(sid, paramList.get(1), paramList.get(2));
				} else if (type.equals(BrowserUrlTypeEnum.HTML5.getValue())) {
					openHtml5(sid);
				} else if (type.equals(BrowserUrlTypeEnum.FINANCIAL_HOME.getValue())) {
					routeToTab(3);
					openFinancialHome();
				} else if (type.equals(BrowserUrlTypeEnum.FINANCIAL_LIST.getValue())) {
					routeToTab(3);
					openFinancialList(sid);
				} else if (type.equals(BrowserUrlTypeEnum.FINANCIAL_PRODUCT.getValue())) {
					routeToTab(3);
					openFinancialProduct(sid, paramList.get(1));
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 注册广播
	 */
	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("new_message");
		filter.addAction("unreadstate");
		filter.addAction("mystock");
		filter.addAction("bbs");
		filter.addAction("notification_click_message");
		filter.addAction("notification_click_notice");
		filter.addAction("notification_click_replyme");
		filter.addAction("notification_click_msgcenter");
		filter.addAction("notification_click_stock");
		filter.addAction("hideShowMainMenu");
		filter.addAction("showMainMenu");
		filter.addAction("fund_tab");
		if (this.stateReceiver == null) {
			this.stateReceiver = new StateReceiver();
		}
		MainActivityGroup.this.registerReceiver(this.stateReceiver, filter);
	}

	/**
	 * 切换区域
	 *
	 * @param index
	 */
	public void selectTab(int index) {
		menuMsgBtn.setVisibility(View.VISIBLE);
		currentTab = index;
		// currentTab must already be set here, because showBannerAd looks up the ad by it.
		showBannerAd();

		// Passes updateHandler with code 2; updateHandler's case 2 then binds the bottom ad with
		// code 3.
		TabAdHelper.loadTabAd(updateHandler, 2, bottomAdLayout, currentTab);

		if (index > 0) {
			if (!menuLayout.isShown()) {
				menuLayout.setVisibility(View.VISIBLE);
			}
		}
		// menuImageIds and menuTextIds are parallel arrays in tab order, so index i addresses one
		// tab's icon and label.
		for (int i = 0; i < menuImageIds.length; i++) {
			ImageView v = (ImageView) findViewById(menuImageIds[i]);
			TextView t = (TextView) findViewById(menuTextIds[i]);
			if (i == index) {
				switch (i) {
					case 0:
						TrackingHelper.trackEvent(this, "find");
						v.setImageResource(R.drawable.menu_find_p);
						break;
					case 1:
						TrackingHelper.trackEvent(this, "market");
						v.setImageResource(R.drawable.menu_quote_p);
						break;
					case 2:
						TrackingHelper.trackEvent(this, "statu");
						v.setImageResource(R.drawable.menu_msg_p);
						break;
					case 3:
						TrackingHelper.trackEvent(this, "my");
						v.setImageResource(R.drawable.menu_user_p);
						break;
					case 4:
						TrackingHelper.trackEvent(this, "tran");
						v.setImageResource(R.drawable.menu_bbs_p);
						break;
				}
				t.setTextColor(getResources().getColor(
						R.color.color_menu_text_selected));
			} else {
				if (i == 0) {
					v.setImageResource(R.drawable.menu_find_n);
					t.setTextColor(getResources().getColor(
							R.color.color_menu_text));
				} else if (i == 1) {
					v.setImageResource(R.drawable.menu_quote_n);
					t.setTextColor(getResources().getColor(
							R.color.color_menu_text));
				} else if (i == 2) {
					v.setImageResource(R.drawable.menu_msg_n);
					t.setTextColor(getResources().getColor(
							R.color.color_menu_text));
				} else if (i == 3) {
					v.setImageResource(R.drawable.menu_user_n);
					t.setTextColor(getResources().getColor(
							R.color.color_menu_text));
				} else if (i == 4) {
					v.setImageResource(R.drawable.menu_bbs_n);
					t.setTextColor(getResources().getColor(
							R.color.color_menu_text));
				}
			}
		}

	}

	/**
	 * Replaces the container's children with the decor view of the child activity registered under
	 * id. The local activity manager tracks child activities by that id string, so each id names
	 * one tab slot across all callers.
	 */
	private void openTabActivity(String id, Class<?> activityClass) {
		contentLayout.removeAllViews();
		Intent intent = new Intent(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window subActivity = getLocalActivityManager().startActivity(id, intent);
		View view = subActivity.getDecorView();
		contentLayout.addView(view);
	}

	public void showNewMsgBadge() {
		this.newMsgImage.setVisibility(View.VISIBLE);
	}

	public void hideNewMsgBadge() {
		this.newMsgImage.setVisibility(View.GONE);
	}

	/**
	 * Runs on every return to this screen. It refreshes the login-dependent tab label, registers
	 * the receiver again if it was cleared, reloads floating ads and sets the badge. The final
	 * updateMsgBadge call decides the badge even after the logged-out branch has hidden it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//判断通知开关
		PushSettings.isAllowed(this, 1);
		updateUserTabText();
		if (this.stateReceiver == null) {
			registerActionReceiver();
		}
		//加载浮动广告
		loadFloatAd();
		ActivityNavigator.restoreStockDetail();
		// 判断登录状态，更新新消息状态
		if (!UserManager.isLoggedIn()) {
			hideNewMsgBadge();
		} else {
			loadUserInfoIfMissing();
			ActivityNavigator.noOpSecond();
		}
		updateMsgBadge();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The catch covers a receiver that is already unregistered; clearing the field afterwards
		// lets a later registerActionReceiver create a fresh one.
		if (this.stateReceiver != null) {
			try {
				MainActivityGroup.this.unregisterReceiver(this.stateReceiver);
			} catch (IllegalArgumentException e) {
				//表示已unregister
			}
			this.stateReceiver = null;
		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can change views
	 * directly.
	 */
	private final class StateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("new_message".equals(action)) {
				// Types 6, 8 and 9 light the badge; any other type, including a missing extra that
				// defaults to 1, is passed on as an update_inform broadcast.
				int newMsgType = intent.getIntExtra("type", 1);
				switch (newMsgType) {
					case 6:
					case 8:
					case 9:
						showNewMsgBadge();
						break;
					default:
						sendUpdateInform();
						break;
				}
			} else if ("unreadstate".equals(action)) {
				refreshNewMsgState();
			} else if ("mystock".equals(action)) { // 自选股
				selectTab(1);

				openTabActivity("subquote", QuoteNewActivity.class);
				Intent mystock = new Intent();
				mystock.setAction("_mystock");
				sendBroadcast(mystock);

			} else if ("fund_tab".equals(action)) { // 基金tab
				selectTab(1);

				openTabActivity("subquote", QuoteNewActivity.class);
				Intent mystock = new Intent();
				mystock.setAction("_fund_tab");
				sendBroadcast(mystock);

			} else if ("bbs".equals(action)) {
				selectTab(4);
				openTabActivity("subbbs", TradeTotalActivity.class);
			} else if ("hideShowMainMenu".equals(action)) { // 隐藏or显示菜单
				if (menuLayout.isShown()) {
					menuLayout.setVisibility(View.GONE);
					// The ad container's visibility is saved in its tag before hiding, so
					// showMainMenu can restore it; the else branch shows only the menu, and the ad
					// stays hidden until showMainMenu arrives.
					bottomAdLayout.setTag(bottomAdLayout.getVisibility());
					bottomAdLayout.setVisibility(View.GONE);
				} else {
					menuLayout.setVisibility(View.VISIBLE);
				}
			} else if ("showMainMenu".equals(action)) { // 显示菜单

				menuLayout.setVisibility(View.VISIBLE);
				// Restores only when a visibility was saved; the cast unboxes the Integer stored
				// by the hide branch.
				if(bottomAdLayout != null && bottomAdLayout.getTag() != null)
					bottomAdLayout.setVisibility((int) bottomAdLayout.getTag());
			}
		}
	}

	private void sendUpdateInform() {
		Intent updateInform = new Intent();
		updateInform.setAction("update_inform");
		sendBroadcast(updateInform);
	}

	/**
	 * 更新新消息标志
	 */
	private void updateMsgBadge() {
		// Shows the badge while the flag reads 0; a click on the message tab calls
		// markDynamicFirstReddot before the badge is hidden.
		if (GuideFlags.getDynamicFirstReddot(this) == 0) {
			showNewMsgBadge();
		} else {
			hideNewMsgBadge();
		}
	}

	private void refreshNewMsgState() {
		// Defaults to false, so a missing key hides the badge.
		boolean hasNewMsg = sharedPrefs.getBoolean("newmsg_attention", false);
		if (!hasNewMsg) {
			hideNewMsgBadge();
		} else {
			showNewMsgBadge();
		}
	}


	/**
	 * 屏幕参数未初始化时关闭当前页并跳转到Splash
	 *
	 * @return 是否已跳转
	 */
	public boolean redirectToSplashIfNeeded() {
		// A null displayMetrics is the only trigger; finish runs first so this group closes while
		// the splash starts.
		if (DeviceInfo.displayMetrics == null) {
			finish();
			Intent intent = new Intent();
			intent.setClass(this, Splash.class);
			startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * 捕获退出按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Presses more than 2000 ms apart only show the toast and reset the time. A second
			// press within 2000 ms clears the trade certificate and finishes. Example: presses at
			// 10000 and 11500 exit, while presses at 10000 and 12500 just show the toast again.
			// Returning true keeps the back key from reaching the default handler.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast toast = Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				TradePzAuthManager.tradeCert = null;
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void openStockTalk(String mid) {
		ActivityNavigator.openTopicByMid(120,mid,1,0);
	}

	private void openUserPage(final String userid) {
		ActivityNavigator.moveToUserPage(50,userid,"",true);
	}

	/**
	 * In handleUrlIntent innerCode is the id extra, and params 1 to 3 supply the code, name and
	 * market.
	 */
	private void openStockDetail(String innerCode, String stockCode, String stockName, String market) {
		ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(market), innerCode, stockCode, stockName, market);
	}

	private void openConcept(String cid, String cname) {
		ActivityNavigator.openConceptStocks(cid,cname);
	}

	private void openBlock(String bid, String cname) {
		ActivityNavigator.openStockRanking(bid, cname);
	}

	/**
	 * divn为"2"时按17处理
	 */
	private void openNews(String divn, String nid, String title) {
		// Any divn other than "2" must be numeric text; a non-number throws NumberFormatException,
		// which the catch in handleUrlIntent logs. The title is passed twice.
		int divValue;
		if ("2".equals(divn)) {
			divValue = 17;
		} else {
			divValue = Integer.parseInt(divn);
		}
		ActivityNavigator.openNewsContent(nid,title, divValue, "", title, "");
	}

	/**
	 * 跳转HTML5页面
	 * @param url
	 */
	private void openHtml5 (String url){
		// The one-argument decode uses the platform default charset, and '+' becomes a space.
		url = URLDecoder.decode(url);
		ActivityNavigator.openWebUrl(url);
	}

	private void openFinancialHome() {
		ActivityNavigator.openFinancialHome();
	}

	private void openFinancialList(String fid) {
		ActivityNavigator.openFinancialProducts(fid);
	}

	private void openFinancialProduct(String fId, String productId) {
		ActivityNavigator.openFinancialProductAction(fId,productId);
	}

	/**
	 * 开户数据为空时重新获取
	 */
	private void loadUserInfoIfMissing() {
		// Fetches only when the application-wide open-account data is null, so repeated resumes do
		// not fetch it again.
		if (MyApplication.getInstance().openAccountData == null) {
			ActivityNavigator.fetchOpenAccount();
		}
	}

	/**
	 * 本地数据加载
	 */
	private void loadLocalData() {
		ActivityNavigator.fetchHKTips();
	}


	/**
	 * 刷新加载首页浮动广告
	 */
	private void loadFloatAd() {
		// The cache is written with null before the fetch, then with the fetched list on success;
		// message 1 makes updateHandler call showBannerAd on the main thread.
		ADLinkManager.saveFloatAdList(this,null);
		new Thread(new Runnable() {//加载首页浮动广告
			@Override
			public void run() {
				try {
					CodeRequest codeRequest = new CodeRequest(313);
					RequestDispatcher.sendRequest(codeRequest);
					FloatAdResponse response = FloatAdResolver.parseFloatAd((String) codeRequest.getData());
					if (response != null) {//存储到缓存中
						ADLinkManager.saveFloatAdList(MainActivityGroup.this, response.getData());
						Message message = new Message();
						message.what = 1;
						updateHandler.sendMessage(message);
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}).start();
	}

	/**
	 * 加载当前tab的广告
	 */
	private void showBannerAd() {
		// The ad is looked up by currentTab; the listener is built with a null dialog, and it
		// shows only when its dialog field is non-null.
		ADLinkData ad=ADLinkManager.getAdByTabId(this, currentTab);
		if(ad!=null){
			DialogHelper.showAdDialog(this,ad,new AdBannerLoadListener(null,ad));
		}
	}
	private class AdBannerLoadListener extends DialogImageListener {
		ADLinkData adData;
		public AdBannerLoadListener(Dialog dialog,ADLinkData ad) {
			super(dialog);
			this.adData=ad;
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			// Image loads finish asynchronously, so the tab is checked again: if the user has
			// switched tabs or the screen is finishing, nothing is shown or recorded, and the
			// banner id is recorded only after the dialog is shown.
			if(this.dialog!=null && adData!=null) {
				if(adData!=null && currentTab==adData.getTabid() && !isFinishing()){
					VdsAgent.showDialog(dialog);
					ADLinkManager.addToSpStringSet(MainActivityGroup.this,adData.getBannerID(),"save_show_bannerid_data");//显示记录
				}
			}
		}
	}



	private void updateUserTabText() {
		// The user tab's label tracks login state on every resume.
		if (UserManager.isLoggedIn()) {
			((TextView)findViewById(R.id.menuUserText)).setText("我的");
		} else {
			((TextView)findViewById(R.id.menuUserText)).setText("未登录");
		}
	}

	/**
	 * The order must match tab indexes 0 to 4 used by selectTab and the click listener.
	 */
	private int[] menuImageIds = {R.id.menuFindImg,R.id.menuQuoteImg,R.id.menuMsgImg,
			R.id.menuUserImg,R.id.menuBbsImg};
	private int[] menuTextIds= {R.id.menuFindtext, R.id.menuQuoteText,
			R.id.menuMsgText, R.id.menuUserText, R.id.menuBbsText};


	/**
	 * Runs on the worker thread started in onCreate. It fills the fields only when the server
	 * version is newer than DeviceInfo.versionName, and writes them before sendMessage so the
	 * handler sees them. Any failure in the request or the parsing is logged, and no prompt
	 * appears.
	 */
	private void updateSoft() {
		try {
			ConfigRequest updatSoftRequest = new ConfigRequest(71);
			RequestDispatcher.sendRequest(updatSoftRequest);
			UpdateSoftData updatesoft = UpdateSoftResolver.parseUpdateSoftData((String) (updatSoftRequest
					.getData()));

			if (updatesoft != null) {
				if (VersionHelper.isNewerVersion(DeviceInfo.versionName,
						updatesoft.getVersion())) {
					versionName = updatesoft.getVersion();
					packageSize = updatesoft.getPacksize();
					updateTitle = updatesoft.getUpdatetitle();
					updateContent = updatesoft.getUpdatecontent();
					updateUrl = updatesoft.getUrl();
					forceUpdate=updatesoft.getForceupdate();
					Message msg = new Message();
					msg.what = 0;
					updateHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 绑定并展示tab的底部广告
	 */
	private void showTabAd(TabAdData data){
		TabAdHelper.bindBottomAd(MainActivityGroup.this,bottomAdLayout,data,3,updateHandler);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this activity, so
	 * every case runs on the UI thread. Codes: 0 shows the update prompt, 1 the banner ad, 2 binds
	 * the tab ad, and 3 reveals a loaded ad container.
	 */
	private final Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				//1强制更新
				if (forceUpdate != null && "1".equals(forceUpdate)) {
					cancelBtnLayout.setVisibility(View.GONE);
				}
				updateSoftLayout.setVisibility(View.VISIBLE);
				updateVersionText.setText(versionName);
				updateTitleText.setText(updateTitle);
				packageSizeText.setText(packageSize);
				updateContentText.setText(updateContent);
			} else if(msg.what==1){
				showBannerAd();
			}else if(msg.what==2){
				showTabAd((TabAdData) msg.obj);
			}else if(msg.what==3 && msg.arg1==currentTab && msg.obj!=null){//获取image后,展示
				((RelativeLayout) msg.obj).setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};
}
