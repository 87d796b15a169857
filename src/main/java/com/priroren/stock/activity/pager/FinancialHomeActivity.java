/*
 * Runs a two-tab financial screen: tab 0 shows a product list in the inherited list view, with a
 * carousel header and an insurance footer, and tab 1 shows an assets summary inside a
 * pull-to-refresh scroll view. onCreate builds the views in a fixed order, and then initContent
 * picks the first tab from initRequest. refreshData queues request 195 or 197 according to
 * tabType, and updateViewData checks each response and passes it to bindListData, which fills
 * whichever tab is current. A Handler shares productList and carouselList with the adapter:
 * message 100 starts the carousel, and message ids above 1000 drive a once-a-second countdown over
 * each product's time tick.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.priroren.stock.ui.component.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FinancialHomeActivity extends SystemBasicListActivity implements View.OnClickListener {
	private LayoutInflater inflater;
	private RelativeLayout titleLayout;
	private View titleBackBtn,insuranceTipsContainer,tabContainer;
	private TextView leftTabBtn,rightTabBtn,insuranceTipsText;
	private View assetsContainer,demandContainer;//头部
	private CarouselView carouselView;
	private TextView assetsAmountText,assetsNumText;
	/**
	 * Message id for the product countdown. It starts at 1000, which the handler ignores, and goes
	 * up by one each time a non-empty product list is bound, so the first list ticks as 1001, the
	 * second as 1002, and so on.
	 */
	private int tickMessageId=1000;
	/**
	 * The tick id whose countdown loop was last started; a newly bound list gets a new id.
	 */
	private int tickingId = 1000;

	/**
	 * Reads productList straight from the field, so replacing the field and then calling
	 * notifyDataSetChanged is enough to redraw the rows.
	 */
	private ProductAdapter productAdapter;
	private List<ADLinkData> carouselList;
	/**
	 * Shared by the adapter, the countdown handler and bindListData; it is replaced on each tab-0
	 * bind and cleared on each tab-1 bind.
	 */
	private List<FinacialProductData> productList;
	/**
	 * Page address for the insurance tips footer; the footer click does nothing while it is empty.
	 */
	private String safeUrl;
	
	/**
	 * Decides which request refreshData queues, which response updateViewData binds, and which
	 * container switchTab shows.
	 */
	private int tabType=0;//0-稳健型理财，1-理财资产，
	
	/**
	 * Inflated once in initHeaderViews and attached to the list in initContent.
	 */
	View headerView,footerView;
	
	/**
	 * Both flags become true on the first bind of their tab and stay true.
	 */
	private boolean headerLoaded=false;
	private boolean fundLoaded=false;

	@Override
	protected void setLayout() {
		// The activity-level findViewById calls in initHeaderViews and initPullRefresh look up ids
		// in this layout.
		setContentView(R.layout.financial_home);
	}

	/**
	 * onCreate(初始化页面)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. initPullRefresh sets a listener on titleBackBtn, which
		// initHeaderViews finds. initContent calls switchTab, which needs both the tab buttons and
		// scrollView.
		super.onCreate(savedInstanceState);
		initHeaderViews();
		initPullRefresh();
		initContent();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both branches hide the carousel and the assets header. The carousel comes back only when
		// message 100 runs after tab-0 data arrives. The login prompt is shown only to a
		// logged-out user on tab 1.
		if(!UserManager.isLoggedIn() && tabType == 1) {//未登录,当前显示理财资产
			carouselView.setVisibility(View.GONE);
			assetsContainer.setVisibility(View.GONE);
			logoutContainer.setVisibility(View.VISIBLE);
			
		} else {
			carouselView.setVisibility(View.GONE);
			assetsContainer.setVisibility(View.GONE);
			logoutContainer.setVisibility(View.GONE);
		}
		
		switchTab(tabType);

		//刷新当前tab的数据
		refreshData();
	}

	@Override
	public void onDestroy() {
		// Drops pending countdown ticks and any carousel message, so the handler does not touch
		// views after the activity is gone.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//根据当前正在浏览的tab，刷新数据，并由服务器返回该tab所需字段。
	@Override
	protected void refreshData() {
		// Tab 0 queues request 195 with type 1, and tab 1 queues 197 with type 35. updateViewData
		// tells the replies apart by these tags. Any other tabType queues nothing.
		if (tabType == 0) {
			//加载稳健型理财
			ActivityRequestContext acrc = new ActivityRequestContext();
			acrc.setRequestID(195);
			acrc.setType(1);
			addRequestToRequestCache(acrc);
			
		} else if(tabType == 1) {
			//加载理财资产tab
			ActivityRequestContext acrc = new ActivityRequestContext();
			acrc.setRequestID(197);
			acrc.setType(35);
			addRequestToRequestCache(acrc);
			
		}
		
	}

	//下拉刷新（PullToRefreshListView）
	@Override
	protected void onRefresh() {
		
		// Both the pull-down listener and the base list refresh end here, so a pull reloads only
		// the current tab.
		refreshData();

	}

	//加载更多
	@Override
	protected void onLoadMore() {

	}
	/**
	 * Product row clicks are handled by the listeners set in getView, not here.
	 */
	@Override
	protected void onItemClick2(int position) {

	}

	//初始化头部、尾部、标题栏和气泡弹窗
	private void initHeaderViews() {
		// Kept in a field because ProductAdapter.getView inflates its rows with it.
		inflater = LayoutInflater.from(this);
		
        //头部
		headerView = inflater.inflate(R.layout.header_financial_home, null);
		assetsContainer = headerView.findViewById(R.id.ll_assets_container);
		demandContainer = headerView.findViewById(R.id.demand_content_container);
		carouselView = (CarouselView)headerView.findViewById(R.id.carousel_financial);
		carouselView.setHighLightPointer(R.drawable.carousel_dot_select);
		assetsAmountText = (TextView)headerView.findViewById(R.id.tv_assets_amount);
		assetsNumText = (TextView)headerView.findViewById(R.id.tv_assets_num);
		
		//尾部
		footerView = inflater.inflate(R.layout.footer_financial_home, null);
		insuranceTipsContainer = footerView.findViewById(R.id.footer_insurance_tips);
		insuranceTipsText = (TextView)footerView.findViewById(R.id.tv_footer_insurance_tips);
		
	    //标题
		titleLayout = (RelativeLayout)findViewById(R.id.financial_title_layout);
		titleBackBtn = titleLayout.findViewById(R.id.financial_titleBackBtn);
		tabContainer = titleLayout.findViewById(R.id.tab_container);//tab切换
		leftTabBtn = (TextView)titleLayout.findViewById(R.id.btn_left);
		rightTabBtn = (TextView)titleLayout.findViewById(R.id.btn_right);
		
		//气泡弹窗
		smallDialogLayout = findViewById(R.id.smallDialogLayout);
		dialogTitleText = (TextView)findViewById(R.id.tv_dialog_title);
		dialogKnownText = (TextView)findViewById(R.id.tv_dialog_known);
		dialogMoreText = (TextView)findViewById(R.id.tv_dialog_more);
		knownButton = findViewById(R.id.dialog_known);
		//修改自定义背景图的边
		GradientDrawable drawable = (GradientDrawable) knownButton.getBackground();
		drawable.setStroke(1, getResColor(R.color.color_new_line));
			
		moreButton= findViewById(R.id.dialog_more);
		//修改自定义背景图的颜色
		GradientDrawable drawable1 = (GradientDrawable) moreButton.getBackground();
		drawable1.setColor(getResColor(R.color.color_finacial_main));
		
		knownButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		//监听系列
		titleBackBtn.setOnClickListener(this);
		leftTabBtn.setOnClickListener(this);
		rightTabBtn.setOnClickListener(this);
		assetsContainer.setOnClickListener(this);
		demandContainer.setOnClickListener(this);
		insuranceTipsContainer.setOnClickListener(this);
		
		// listView comes from the base list activity.
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);//去掉分割线
	}
	
	protected PullToRefreshScrollView pullRefreshView;
	protected ScrollView scrollView;
	LinearLayout contentLayout;
	
	/**
	 * Views of the assets page, all found inside contentLayout.
	 */
	View profitContainer;// 资金状况的头部
	View balanceContainer,chargeContainer,termContainer,floatContainer,couponContainer,recordContainer,settingContainer;
	TextView termText,floatText,balanceText;
	TextView totalAssetsText,yesterdayProfitText,totalProfitText,phoneText,qqText;
	
	View smallDialogLayout,knownButton,moreButton;
	TextView dialogTitleText, dialogKnownText, dialogMoreText;
	
	/**
	 * Login prompt drawn over the assets tab for logged-out users.
	 */
	View logoutContainer,logoutDownIcon,logoutUpIcon;// 未登录
	/**
	 * One-time guide; it stays hidden once the "missGuide" preference holds a value.
	 */
	View guideContainer,guideUpIcon,guideDownIcon;//引导
	/**
	 * Popup that a tap on its background or its cancel text closes.
	 */
	View chooseContainer;// 弹窗
	TextView chooseTitleText,chooseContentText,chooseCancelText;
	@SuppressLint("NewApi")
	private void initPullRefresh() {
		// The pull-to-refresh wrapper holds the tab-1 scroll view; tab 0 uses the inherited list
		// view.
		pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);//上拉下拉刷新
		scrollView = pullRefreshView.getRefreshableView();
		
		//去掉边框渐变
		if (StringUtils.getSdkVersion() >= 9) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		//更新时间
		pullRefreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());
		//下拉刷新
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
				onLoadMore();
			}
		});
		
		//加载理财资产界面布局文件值ScrollView内部：
		contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.financial_assets_content, null);
		scrollView.addView(contentLayout);
		
		// Each container below opens another screen from onClick; phone and QQ texts dial or copy.
		profitContainer = contentLayout.findViewById(R.id.profit_container);
		balanceContainer = contentLayout.findViewById(R.id.ll_balance_container);
		chargeContainer = contentLayout.findViewById(R.id.ll_charge_container);
		termContainer = contentLayout.findViewById(R.id.ll_term_container);
		floatContainer = contentLayout.findViewById(R.id.ll_float_container);
		couponContainer = contentLayout.findViewById(R.id.ll_coupon_container);
		recordContainer = contentLayout.findViewById(R.id.ll_record_container);
		settingContainer = contentLayout.findViewById(R.id.ll_setting_container);
		termText = (TextView)contentLayout.findViewById(R.id.tv_term);
		floatText = (TextView)contentLayout.findViewById(R.id.tv_float);
		balanceText = (TextView)contentLayout.findViewById(R.id.tv_balance);
		totalAssetsText = (TextView)contentLayout.findViewById(R.id.tv_sum_assesets);
		yesterdayProfitText = (TextView)contentLayout.findViewById(R.id.tv_profit_yesterday);
		totalProfitText = (TextView)contentLayout.findViewById(R.id.tv_profit_sum);
		phoneText = (TextView)contentLayout.findViewById(R.id.tv_footer_phone);
		qqText = (TextView)contentLayout.findViewById(R.id.tv_footer_qq);
		
		//未登录点击进入
		logoutContainer = findViewById(R.id.logout_container);
		logoutDownIcon = findViewById(R.id.iv_logout_down);
		logoutUpIcon = findViewById(R.id.iv_logout_up);
		logoutDownIcon.setOnClickListener(this);
		logoutUpIcon.setOnClickListener(this);
		
		guideContainer = findViewById(R.id.guide_container);
		guideUpIcon = findViewById(R.id.iv_guide_up);
		guideDownIcon = findViewById(R.id.iv_guide_down);
		guideUpIcon.setOnClickListener(this);
		guideDownIcon.setOnClickListener(this);
		
		chooseContainer = findViewById(R.id.choose_container);
		chooseTitleText = (TextView)findViewById(R.id.tv_choose_title);
		chooseContentText = (TextView)findViewById(R.id.tv_choose_content);
		chooseCancelText = (TextView)findViewById(R.id.tv_choose_cancel);
		chooseContainer.setOnClickListener(this);
		chooseTitleText.setOnClickListener(this);
		chooseContentText.setOnClickListener(this);
		chooseCancelText.setOnClickListener(this);
		
		//监听系列
		titleBackBtn.setOnClickListener(this);
		profitContainer.setOnClickListener(this);
		balanceContainer.setOnClickListener(this);
		chargeContainer.setOnClickListener(this);
		termContainer.setOnClickListener(this);
		floatContainer.setOnClickListener(this);
		couponContainer.setOnClickListener(this);
		recordContainer.setOnClickListener(this);
		settingContainer.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
	}

	private void initContent() {
		// Starts empty so the size checks in handler message 100 have a list before any data
		// arrives.
		carouselList = new ArrayList<ADLinkData>();
		
		// 默认展示的大tab
		tabType = initRequest.getType();
		switchTab(tabType);
		
		if (tabType == 0) {
			scrollView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			
		} else if(tabType == 1) {
			scrollView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		}
		tabContainer.setVisibility(View.VISIBLE);
		
		// Matches the initial tickingId, so refreshProductTicks returns at once until a non-empty
		// list is bound.
		tickMessageId = 1000;

		// Headers and footers are added before setAdapter, because older ListView versions refuse
		// addHeaderView once an adapter is set.
		addHeaderToList();
		addFooterToList();

		// An empty list makes getCount return 0 until the first 195 response is bound.
		productList = new ArrayList<FinacialProductData>();
		productAdapter= new ProductAdapter();

		listView.setAdapter(productAdapter);
	}

	private void addHeaderToList() {
		headerView.setVisibility(View.VISIBLE);
		//增加头部
		listView.addHeaderView(headerView);
	}
	
	private void addFooterToList() {
		// The footer stays hidden until a tab-0 bind shows it, so the insurance tips never appear
		// with an empty list.
		footerView.setVisibility(View.GONE);
		//增加尾部
		listView.addFooterView(footerView);
	}

	/**
	 * 更新界面数据
	 */
	@Override
	protected void updateViewData(int tag, String response) {
		super.updateViewData(tag, response);
		// Reply to the tab-0 request. If TradeLcResultChecker rejects the parsed data, nothing is
		// bound.
		if (tag == 195) {
			stopLoadMore();

			TradeLCBasicData data = FinancialResponseParser.parseProductOverview(response);
			if (!TradeLcResultChecker.checkLcResult(data, this, null)) {
				return;
			}
			String action = data.getAction();
			if (action.equals("getalllist")) {
				try {
					// Binds only while tab 0 is still current, so a late reply after switching to
					// assets is not drawn. User status is saved either way.
					if (tabType == 0) bindListData(data);
					TradeLCBasicData userInfo = data.getUserStatusInfo();
					// A null user status throws inside the outer try, where it is printed and
					// ignored, just as any exception from bindListData is.
					if (userInfo.getAction().equals("getpaystatus")) {
						try {
							saveUserInfo(userInfo);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
						return;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				return;
			}
		} else if(tag == 197) {
			// Stops the refresh indicators and updates the time label before parsing, so a pull
			// ends even when the reply is rejected.
			pullRefreshView.onPullDownRefreshComplete();//刷新结束了
			pullRefreshView.setPullLoadEnabled(false);//加載更多false
			pullRefreshView.onPullUpRefreshComplete();
			pullRefreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());//刷新时间
			
			TradeLCBasicData data = FinancialResponseParser.parseAccountOverview(response);
			if (!TradeLcResultChecker.checkLcResult(data, this, null)) {
				return;
			}
			String action = data.getAction();
			if (action.equals("getfundall")) {
				try {
					// Binds only while tab 1 is current; exceptions from the assets bind, such as
					// a non-numeric balance, are printed and ignored.
					if (tabType == 1) bindListData(data);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				return;
			}
		}
		
	}
	
	/**
	 * Copies the status to MyApplication fields. The five link and contact strings are copied only
	 * when they are non-empty, so an empty value keeps the old one. Bank maintenance and real name
	 * are always overwritten.
	 */
	private void saveUserInfo(TradeLCBasicData uData) {
		if(uData==null) return;
		
		if (!StringUtils.isEmpty(uData.getMobile())) {
			((MyApplication) getApplication()).mobile = uData.getMobile();
		}
		if (!StringUtils.isEmpty(uData.getSupportbank())) {
			((MyApplication) getApplication()).supportBank = uData.getSupportbank();
		}
		if (!StringUtils.isEmpty(uData.getSurpportTel())) {
			((MyApplication) getApplication()).supportTel = uData.getSurpportTel();
		}
		if (!StringUtils.isEmpty(uData.getAuthagreementlink())) {
			((MyApplication) getApplication()).authAgreementLink = uData.getAuthagreementlink();
		}
		if (!StringUtils.isEmpty(uData.getPayagreementlink())) {
			((MyApplication) getApplication()).payAgreementLink = uData.getPayagreementlink();
		}
		((MyApplication) getApplication()).bankMaintain = uData.getBankMaintain();
		((MyApplication) getApplication()).realName = uData.getRealName();
		// Maps the three statuses to loginState. Example: realStatus 1, bankStatus 1 and
		// tradepwdStatus 2 give -1, meaning the user can trade. realStatus 1 with bankStatus 0
		// gives 2. Any status value not tested here leaves loginState unchanged.
		if (uData.getRealStatus() == 0) {// 未实名认证
			((MyApplication) getApplication()).loginState = 1;
		} else if (uData.getRealStatus() == 1) {// 用户已实名认证
			if (uData.getBankStatus() == 0) {// 未绑定银行卡
				((MyApplication) getApplication()).loginState = 2;
			} else if (uData.getBankStatus() == 1) {// 用户已绑定银行卡
				if (uData.getTradepwdStatus() == 0) {// 未设置交易密码
					((MyApplication) getApplication()).loginState = 3;
				} else {// 可以进行交易
					((MyApplication) getApplication()).loginState = -1;
				}
			}
		}
	}

	private void bindListData(TradeLCBasicData mData) {
		
		// The tab drawn here follows tabType at the moment the response arrives. A response for
		// the other tab is dropped by updateViewData before it gets here.
		switchTab(tabType);
		
		if(tabType == 0) {
			headerLoaded = true;
			
			// 转到稳健型理财列表界面
			scrollView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			
			// Kept for the insurance tips click.
			safeUrl = mData.getSafeurl();
			assetsAmountText.setText(mData.getTotalFund());
			assetsNumText.setText(mData.getpTotalCount());
			
			// The carousel is drawn through message 100 on the handler, and only when the reply
			// includes a list.
			carouselList = mData.getCarouselList();
			if (carouselList != null) {
				messageHandler.sendEmptyMessage(100);
			}
			insuranceTipsText.setText(mData.getInsurance());
			
			productList = mData.getProductList();
			if (productList == null) {
				productList = new ArrayList<FinacialProductData>();
			}
			
			// A null list is replaced by an empty one, and the adapter is notified in every case.
			if(productList.size()>0 ) {
				//绑定所有条目
				tickMessageId ++;
				refreshProductTicks();
			}
			productAdapter.notifyDataSetChanged();
			
		} else if(tabType == 1){
			fundLoaded=true;
			
			// 转到理财资产界面
			scrollView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			
			// Emptying the shared list sets the adapter count to 0, and later countdown ticks then
			// loop over nothing.
			productList.clear();//清空
			productAdapter.notifyDataSetChanged();//通知更新列表
			
			if (!UserManager.isLoggedIn()) {
				guideContainer.setVisibility(View.GONE);
			} else { //当前 正在理财资产tab
				// The guide appears only for a logged-in user whose loginState is not -1 and who
				// has never dismissed it. Both guide icons store "1" under "missGuide", so it
				// shows until dismissed once.
				if (((MyApplication) getApplication()).loginState != -1 && StringUtils.isEmpty(PrefsHelper.getString2(this, "missGuide"))) {
					guideContainer.setVisibility(View.VISIBLE);
				} else {
					guideContainer.setVisibility(View.GONE);
				}
			}

			phoneText.setText(mData.getTel());
			qqText.setText(mData.getQq());
			termText.setText(mData.getProdouctinfo());
			floatText.setText(mData.getStructprodouctinfo());
			totalAssetsText.setText(mData.getTotalFund());
			yesterdayProfitText.setText(mData.getYesterdayProfit());
			totalProfitText.setText(mData.getTotalProfit());
			// Shows two decimals, so "12.5" becomes "12.50", with the separator of the default
			// locale. A non-numeric or null balance throws here, after the earlier fields have
			// been set.
			balanceText.setText(String.format("%.2f", Double.valueOf(mData.getAvableBalance())));
		}
	}
	
	/**
	 * Set by the buy button before the bubble opens; dialog_more reads it.
	 */
	private int dialogAction;//1-看其他产品，2-去充值
	private int footerAction;//0-打电话，1-复制
	
	@SuppressLint("NewApi")
	@Override
	@Instrumented
	public void onClick(View v) {
		// Passes the click to the GrowingIO VdsAgent before handling it.
		VdsAgent.onClick(this, v);
		// Created for every click, but only the branches that open a screen with parameters fill
		// it.
		ActivityRequestContext acrc = new ActivityRequestContext();
		
		switch (v.getId()) {
		
		case R.id.ll_assets_container://稳健型理财列表界面 跳到理财资产tab
			 // Goes on only when checkLoginTo returns false, which the existing note marks as the
			 // logged-in state. tabType is set before refreshData so that request 197 is queued.
			 if(!UserManager.checkLoginTo(this, 1)) {//登陆状态
				 tabType=1;
				 
				 //转到理财资产界面
				 switchTab(tabType);
				 refreshData();
			 }
			 
			break;
		case R.id.demand_content_container:
			 if(!UserManager.checkLoginTo(this, 1)) {//登陆状态
				 moveNextActivity(MyAssetsActivity.class,null);
			 }

			break;
		case R.id.footer_insurance_tips:
			if(!StringUtils.isEmpty(safeUrl)) {
				acrc.setTitle("安全保障");
				acrc.setUrl(safeUrl);
				moveNextActivity(WebActivity.class, acrc);
			}
			break;
			
		case R.id.financial_titleBackBtn:
			finish();
			break;
		case R.id.btn_left:
			// The login prompt belongs to tab 1 only, so it is hidden when the list tab is chosen.
			tabType=0;
			switchTab(tabType);
			logoutContainer.setVisibility(View.GONE);

			if(headerLoaded) {
				refreshData();
			} else {
				refreshData();
			}
			break;
		case R.id.btn_right:
			// Logged-out users still get request 197 queued, and the login prompt is shown over
			// the assets tab.
			if(!UserManager.isLoggedIn()) {//未登录状态
				tabType=1;
				switchTab(tabType);
				
				refreshData();
				logoutContainer.setVisibility(View.VISIBLE);
				
			} else {
				tabType=1;
				switchTab(tabType);
				
				if(fundLoaded) {
					refreshData();
				} else {
					refreshData();
				}
			}

			break;
		case R.id.iv_logout_down:
			// Same path as tapping the assets header: switch to tab 1 and reload, once logged in.
			if (!UserManager.checkLoginTo(this, 1)) {
				tabType=1;
				switchTab(tabType);
				
				refreshData();
			}
			break;
		case R.id.iv_logout_up://理财资产tab
			break;
		//理财资产界面
		case R.id.ll_balance_container:
			moveNextActivity(FinancialBalanceActivity.class,null);
			break;
		case R.id.ll_charge_container:
			// The charge screen opens only when moveLCBindStep returns false.
			if (!moveLCBindStep()) {
				acrc.setType(1);
				moveNextActivity(FinancialChargeActivity.class, acrc);
			}
			break;
		case R.id.ll_term_container:
			// Type 0 opens the term list, and the next case uses type 1 for the float list.
			acrc.setType(0);
			moveNextActivity(FinancialTermActivity.class, acrc);
			break;
		case R.id.ll_float_container:
			acrc.setType(1);
			moveNextActivity(FinancialTermActivity.class, acrc);
			break;
		case R.id.ll_record_container:
			moveNextActivity(FinancialTransactionRecordActivity.class,null);
			break;
		case R.id.ll_coupon_container:
			moveNextActivity(FinancialBalanceActivity.class,null);
			break;
		case R.id.ll_setting_container:
			moveNextActivity(FinancialSettingActivity.class,null);
			break;
		case R.id.more_profit_product:
			acrc.setType(0);
			moveNextActivity(FinancialProductListActivity.class, acrc);
			break;
		case R.id.profit_container:
			moveNextActivity(FinancialEarningRecordActivity.class,null);
			break;
		case R.id.iv_guide_up:
			
			// Storing "1" keeps the guide from showing again on later assets binds.
			PrefsHelper.putString2(this, "missGuide", "1");

			guideContainer.setVisibility(View.GONE);
			break;
		case R.id.iv_guide_down:
			PrefsHelper.putString2(this, "missGuide", "1");

			guideContainer.setVisibility(View.GONE);
			// After dismissing the guide, moveLCBindStep runs and its result is ignored.
			moveLCBindStep();
			break;
			
		case R.id.tv_footer_phone:
			footerAction=0;
			if(footerAction==0) {
				// Dashes are stripped from the shown number, so "400-123-4567" dials "4001234567".
				// ACTION_DIAL opens the dialer without placing the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText().toString().replace("-",""))));
			} else if(footerAction==1) {
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(qqText.getText().toString().trim());
				ToastTool.showToast("QQ号已复制成功");
			}
			break;
		case R.id.tv_footer_qq:
			footerAction=1;
			if(footerAction==0) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneText.getText().toString().replace("-",""))));
			} else if(footerAction==1) {
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the trimmed QQ text to the clipboard and confirms with a toast.
				cmb.setText(qqText.getText().toString().trim());
				ToastTool.showToast("QQ号已复制成功");
			}
			break;
			
		case R.id.choose_container://弹窗
			// A tap on the popup background closes it; taps on the title and content texts do
			// nothing.
			chooseContainer.setVisibility(View.GONE);
			break;
		case R.id.tv_choose_title:
		case R.id.tv_choose_content:
			
			break;
		case R.id.tv_choose_cancel:
			chooseContainer.setVisibility(View.GONE);
			break;

		case R.id.dialog_known:
			smallDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.dialog_more:
			// Value 1 opens the product list and value 2 opens the charge screen unless a binding
			// step is needed. The bubble is hidden in every case.
			if(dialogAction==1) {
				acrc.setType(0);
				moveNextActivity(FinancialProductListActivity.class,acrc);
			} else if(dialogAction==2) {
				if (!moveLCBindStep()) {
					acrc.setType(1);
					moveNextActivity(FinancialChargeActivity.class, acrc);
				}
			}
			smallDialogLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Only restyles the two tab buttons and swaps the visible container; it loads no data. The
	 * parameter shadows the field, and values other than 0 and 1 change nothing.
	 */
	private void switchTab(int tabType) {
		switch (tabType) {
		case 0://理财产品列表tab被选中，理财资产tab未被选中
			leftTabBtn.setBackgroundResource(R.drawable.finacial_tab_left_s);
			leftTabBtn.setTextColor(getResColor(R.color.color_financial_txt_red));
			rightTabBtn.setBackgroundResource(R.drawable.finacial_tab_right_n);
			rightTabBtn.setTextColor(getResColor(R.color.color_white));
			
			scrollView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			
			break;
		case 1://理财产品列表tab未被选中，理财资产tab被选中
			leftTabBtn.setBackgroundResource(R.drawable.finacial_tab_left_n);
			leftTabBtn.setTextColor(getResColor(R.color.color_white));
			rightTabBtn.setBackgroundResource(R.drawable.finacial_tab_right_s);
			rightTabBtn.setTextColor(getResColor(R.color.color_financial_txt_red));
			
			scrollView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
	}
	
	//广告栏监听器
	private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener() {
		@Override
		public void displayImage(ADLinkData data, CarouselView.CarouselHolder holder, ImageView image) {
			// Builds the image options for each image: the default logo while loading, for an
			// empty address and on failure, and RGB_565 to use 2 bytes per pixel instead of 4. The
			// view is reset before loading so a reused slot does not show the previous image.
			DisplayImageOptions options = new DisplayImageOptions.Builder()//
			.showImageOnLoading(R.drawable.default_logo)
			.showImageForEmptyUri(R.drawable.default_logo)
			.showImageOnFail(R.drawable.default_logo)
			.bitmapConfig(Bitmap.Config.RGB_565)//
			.resetViewBeforeLoading(true)//
			.cacheInMemory(true)//
			.displayer(new SimpleBitmapDisplayer()).build();
			
			ImageLoader.getInstance().displayImage(data.getDisplayContent(), image, options);
		}
		@Override
		public void onItemClick(int position, View view) {
			onCarouselClick(position);
		}
	};
	
	//点击广告栏跳转 0/1 web页面, 4--专题活动, 101--跳转到稳健型理财产品的固收购买界面，102--跳转到稳健型理财产品的浮动申购界面
	private void onCarouselClick(int position) {
		// The item type is parsed as an int, so a non-numeric type throws NumberFormatException.
		// Types 0 and 1 open a web page and pass the type on. Type 4 opens a topic with request
		// 120, index 1 and size 20. Types 101 and 102 open the fixed buy screen and the float
		// subscribe screen. Other types do nothing.
		ADLinkData data = carouselList.get(position);
		
		ActivityRequestContext acrc = new ActivityRequestContext();
		//界面加载需要的参数配置
		int actionType = Integer.parseInt(data.getType());
		
		if(actionType == 0 || actionType == 1) {//加载web页面
			acrc.setRequestID(-1);
			acrc.setUrl(data.getUrl());
			acrc.setTitle(data.getTitle());
			acrc.setType(actionType);
			moveNextActivity(WebActivity.class, acrc);

		} else if(actionType == 4) { // 专题活动（TopicActivity）
			acrc.setRequestID(120);
			acrc.setMid(data.getMainID());
			acrc.setType(0);
			acrc.setContent(data.getTitle());
			acrc.setIndex(1);
			acrc.setSize(20);
			moveNextActivity(TopicActivity.class, acrc);
			
		} else if(actionType == 101) { // 稳健型理财产品的固收购买界面
			acrc.setId(data.getProductID());
			acrc.setTitle(data.getTitle());
			moveNextActivity(FinancialProductBuyActivity.class, acrc);
			
		} else if(actionType == 102) { // 稳健型理财产品的浮动申购界面
			acrc.setType(0);
			acrc.setId(data.getProductID());
			acrc.setTitle(data.getTitle());
			moveNextActivity(FinancialFloatSubscribeActivity.class, acrc);
		}
	}

	//稳定型理财产品
	class ProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The layout type comes from each product and must be 0 or 1, because ListView needs
			// view types below getViewTypeCount.
			return productList.get(position).getLayoutType();
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Copy of the position read by the demand row's click listener.
			final int temPosition = position;
			DemandItemHolder demandHolder = null;// 活期、定期
			HomeItemHolder homeHolder = null;// 浮动，固定
			View v = null;
			int layoutType = getItemViewType(position);
			
			// 每次都重新创建条目视图
			if (v == null) {
				switch (layoutType) {
				case 0:
					// Layout type 0, the demand row, with its holder stored as the view tag.
					v = inflater.inflate(R.layout.item_financial_manage_demand,null);
					demandHolder = new DemandItemHolder();
					demandHolder.submitContainer = (RelativeLayout)v.findViewById(R.id.transfer_submit);
					demandHolder.titleText = (TextView)v.findViewById(R.id.tv_financial_title);
					demandHolder.nameText = (TextView)v.findViewById(R.id.tv_title);
					demandHolder.tips1Text = (TextView)v.findViewById(R.id.tv_tips1);
					demandHolder.tips2Text = (TextView)v.findViewById(R.id.tv_tips2);
					demandHolder.annualRateText = (TextView)v.findViewById(R.id.tv_annual_rate);
					demandHolder.investMoneyText = (TextView)v.findViewById(R.id.tv_invest_money);
					demandHolder.hotIcon = (ImageView)v.findViewById(R.id.iv_hot);
					v.setTag(demandHolder);
					break;
				case 1:
					homeHolder = new HomeItemHolder();
					v=inflater.inflate(R.layout.item_financial_home, null);
					homeHolder.titleContainer = v.findViewById(R.id.financial_title_container);
					homeHolder.titleBlank = v.findViewById(R.id.title_blank);
					homeHolder.titleText = (TextView)v.findViewById(R.id.tv_financial_title);
					homeHolder.titleRightText = (TextView)v.findViewById(R.id.tv_financial_title_right);
					homeHolder.trademarkIcon = (ImageView)v.findViewById(R.id.iv_trademark);//商标
					
					homeHolder.nameText = (TextView)v.findViewById(R.id.tv_title);//名称
					homeHolder.subtitleText = (TextView)v.findViewById(R.id.tv_title_sub);//子名称
					homeHolder.tipsText = (TextView)v.findViewById(R.id.tv_title_tips);//提示语
					homeHolder.annualRateText = (TextView)v.findViewById(R.id.tv_annual_rate);//预期年化
					homeHolder.annualRateTitleText = (TextView)v.findViewById(R.id.tv_annual_rate_title);//预期年化title
					homeHolder.annualRateTipsText = (TextView)v.findViewById(R.id.tv_annual_rate_tips);//预期年化tips
					homeHolder.dayText = (TextView)v.findViewById(R.id.tv_day);//投资期限data
					homeHolder.dayTitleText = (TextView)v.findViewById(R.id.tv_day_title);//投资期限title
					homeHolder.trademarkIcon = (ImageView)v.findViewById(R.id.iv_trademark);//商标
				
					homeHolder.rightAnnualRateContainer = v.findViewById(R.id.right_annual_rate);// 固定、浮动产品切换右侧
					homeHolder.rightAnnualRateText = (TextView)v.findViewById(R.id.tv_annual_rate_right);
					homeHolder.separatorText = (TextView)v.findViewById(R.id.tv_separator);
					
					homeHolder.buyButtonContainer = v.findViewById(R.id.buy_button_container);//底部区域
					// mutate gives each row its own background, so changing one row's color does
					// not change the others that share the drawable.
					homeHolder.buyButtonContainer.getBackground().mutate();
					homeHolder.buyButtonText = (TextView)v.findViewById(R.id.tv_buy_button);
					homeHolder.buyButtonTipsText = (TextView)v.findViewById(R.id.tv_buy_button_tips);
					homeHolder.buyButtonLine = v.findViewById(R.id.tv_buy_button_line);
					homeHolder.buyButtonUp = v.findViewById(R.id.tv_buy_button_up);
					homeHolder.buyButtonDown = v.findViewById(R.id.tv_buy_button_down);

					v.setTag(homeHolder);
					break;
				}
			} else {
				switch (layoutType) {
				case 0:
					demandHolder = (DemandItemHolder) v.getTag();
					break;
				case 1:
					homeHolder = (HomeItemHolder) v.getTag();
					break;
				}
				v = convertView;
			}
			switch (layoutType) {
			case 0://活期理财、非活期理财
				// The category heading is shown only for a product that has a category.
				if(!StringUtils.isEmpty(productList.get(position).getFinancalCategory())) {
					demandHolder.titleText.setVisibility(View.VISIBLE);
					demandHolder.titleText.setText(productList.get(position).getFinancalCategory());
				} else {
					demandHolder.titleText.setVisibility(View.GONE);
				}
				
				if("1".equals(productList.get(position).getHotState())) {//最热
					demandHolder.hotIcon.setVisibility(View.VISIBLE);
				} else {
					demandHolder.hotIcon.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(productList.get(position).getTips1())) {//期限
					demandHolder.tips1Text.setVisibility(View.VISIBLE);
					demandHolder.tips1Text.setText(productList.get(position).getTimeLimit());
				} else {
					demandHolder.tips1Text.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(productList.get(position).getTips2())) {
					demandHolder.tips2Text.setVisibility(View.VISIBLE);
					demandHolder.tips2Text.setText(productList.get(position).getStatus());
				} else {
					demandHolder.tips2Text.setVisibility(View.GONE);
				}
				
				demandHolder.nameText.setText(productList.get(position).getProductName());
				demandHolder.annualRateText.setText(productList.get(position).getProfit());
				demandHolder.investMoneyText.setText(String.valueOf(productList.get(position).getInvestedMoney()));//总金额
				
				// Deposit button: opens the charge screen with type 2 unless a binding step is
				// needed first.
				demandHolder.submitContainer.setOnClickListener(new View.OnClickListener() {//存入
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						if (!moveLCBindStep()) {
							ActivityRequestContext acrc = new ActivityRequestContext();
							acrc.setType(2);
							moveNextActivity(FinancialChargeActivity.class, acrc);
						}
					}
				});
				
				// Tapping the row opens the buy screen for the product at temPosition.
				v.setOnClickListener(new View.OnClickListener() {//点击条目
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						ActivityRequestContext acrc = new ActivityRequestContext();
						acrc.setId(productList.get(temPosition).getProductId());
						moveNextActivity(FinancialProductBuyActivity.class, acrc);
						
					}
				});
				break;
			case 1://浮动理财，固定理财
				// "Term" products show one rate at text size 36 with the tips tag in the main
				// color. "Float" products show the base and maximum rates at size 32, joined by
				// "或" for type "101" or "~" for type "102". Any other product type keeps these
				// views as inflated.
				if("Term".equals(productList.get(position).getProductType())) {//固定理财
					homeHolder.rightAnnualRateContainer.setVisibility(View.GONE);//收益区左右切换
					homeHolder.separatorText.setVisibility(View.GONE);
					
					homeHolder.annualRateText.setTextSize(36);// 预期年化收益率
					homeHolder.annualRateText.setText(productList.get(position).getProfit());
					
					//定期时，预期年华区小tag
					GradientDrawable drawable = (GradientDrawable) homeHolder.annualRateTipsText.getBackground();
					drawable.setColor(getResColor(R.color.color_finacial_main));
					homeHolder.annualRateTipsText.setTextColor(getResColor(R.color.color_white));
					homeHolder.annualRateTipsText.setText(productList.get(position).getProfitTips());
					
					homeHolder.annualRateText.setText(productList.get(position).getProfit());//预期年华
					
				} else if("Float".equals(productList.get(position).getProductType())) {//浮动理财
					homeHolder.rightAnnualRateContainer.setVisibility(View.VISIBLE);
					homeHolder.separatorText .setVisibility(View.VISIBLE);
					
					homeHolder.annualRateText.setTextSize(32);// 预期年化收益率
					homeHolder.rightAnnualRateText.setTextSize(32);
					homeHolder.annualRateText.setText(productList.get(position).getBaseprofit());
					homeHolder.rightAnnualRateText.setText(productList.get(position).getMaxprofit());
					if("101".equals(productList.get(position).getType())) {
						homeHolder.separatorText.setTextColor(getResColor(R.color.color_white));
						homeHolder.separatorText.setText("或");
						homeHolder.separatorText.setBackgroundResource(R.drawable.shape_base_rounded);
					} else if("102".equals(productList.get(position).getType())) {
						homeHolder.separatorText.setTextColor(getResColor(R.color.color_financial_txt_red));
						homeHolder.separatorText.setText("~");
					}
				}
				
				// The title and right texts follow the category, and the title container stays
				// visible either way.
				if(!StringUtils.isEmpty(productList.get(position).getFinancalCategory())) {
					homeHolder.titleText.setVisibility(View.VISIBLE);
	  				homeHolder.titleRightText.setVisibility(View.VISIBLE);	
				} else {
					homeHolder.titleText.setVisibility(View.GONE);
					homeHolder.titleRightText.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(productList.get(position).getFinancalCategory())) {
					homeHolder.titleContainer.setVisibility(View.VISIBLE);
					homeHolder.titleText.setText(productList.get(position).getFinancalCategory());
				} else {
					homeHolder.titleContainer.setVisibility(View.VISIBLE);
				}

				if(!StringUtils.isEmpty(productList.get(position).getBidtime())) { //时间后面多了一个空格
				    homeHolder.tipsText.setVisibility(View.GONE);
					homeHolder.tipsText.setText(productList.get(position).getBidtime() + " ");
				} else {
					homeHolder.tipsText.setVisibility(View.GONE);
				}
				
				if(!StringUtils.isEmpty(productList.get(position).getProfitTips())) { //预期年化tag
					homeHolder.annualRateTipsText.setVisibility(View.VISIBLE);
					homeHolder.annualRateTipsText.setText(productList.get(position).getProfitTips());
				} else {
					homeHolder.annualRateTipsText.setVisibility(View.GONE);
				}
				
				//预期年化title
                homeHolder.annualRateTitleText.setText("预期年化");
				//投资天数
				homeHolder.dayText.setText(productList.get(position).getTimeLimit().replace("天", ""));
				//投资天数标题
				homeHolder.dayTitleText.setText(productList.get(position).getShowTimeLimit());
				
				homeHolder.nameText.setText(productList.get(position).getProductName());//名称
				
				//子名称
				homeHolder.subtitleText.setText(productList.get(position).getToptitle());
		
				// A full product reads "抢光了". With showlabel "1" the button is a solid gray pill
				// with white text and the up and down marks; otherwise it is transparent,
				// gray-texted and shows the line.
				if("1".equals(productList.get(position).getIsFull())) {//产品已募满isFull
					homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_gray_text));
					homeHolder.buyButtonText.setText("抢光了");
					
					if("1".equals(productList.get(position).getShowlabel())) {//置灰
						homeHolder.buyButtonLine.setVisibility(View.GONE);
						homeHolder.buyButtonUp.setVisibility(View.VISIBLE);
						homeHolder.buyButtonDown.setVisibility(View.VISIBLE);
				
						GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
						drawableBottom.setColor(getResColor(R.color.color_gray_text));
						homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_white));
						
						homeHolder.trademarkIcon.setVisibility(View.GONE);
						
					} else {
						homeHolder.buyButtonLine.setVisibility(View.VISIBLE);
						homeHolder.buyButtonUp.setVisibility(View.GONE);
						homeHolder.buyButtonDown.setVisibility(View.GONE);	    
						
						GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
						drawableBottom.setColor(getResColor(R.color.transparent));
						homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_gray_text));//灰色
						homeHolder.trademarkIcon.setVisibility(View.GONE);
					}
				} else {//产品未募满
					//newbuyflag 0--新手专享
					if("0".equals(productList.get(position).getNewbuyflag())) {
						homeHolder.buyButtonText.setText("仅限新手购买");
						
						if("1".equals(productList.get(position).getShowlabel())) {//置灰
							homeHolder.buyButtonLine.setVisibility(View.GONE);
							homeHolder.buyButtonUp.setVisibility(View.VISIBLE);
							homeHolder.buyButtonDown.setVisibility(View.VISIBLE);
							
							GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
							drawableBottom.setColor(getResColor(R.color.color_finacial_main));
							homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_white));
							homeHolder.trademarkIcon.setVisibility(View.GONE);
						} else {
							homeHolder.buyButtonLine.setVisibility(View.VISIBLE);
							homeHolder.buyButtonUp.setVisibility(View.GONE);
							homeHolder.buyButtonDown.setVisibility(View.GONE);	    
							
							GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
							drawableBottom.setColor(getResColor(R.color.transparent));
							homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_financial_txt_red));
							homeHolder.trademarkIcon.setVisibility(View.GONE);
						}
					} else {//非新手专享
						// Start and end are epoch milliseconds compared with the clock. Example:
						// start 1000, end 2000 and now 2500 fall outside the window with now past
						// the start, so the button reads "已结束". Before the start it shows the
						// start-time tips. A non-numeric date throws NumberFormatException.
						long stime = Long.parseLong(productList.get(position).getStartdate());
						long etime = Long.parseLong(productList.get(position).getEnddate());
						if(System.currentTimeMillis() >= stime && System.currentTimeMillis() < etime) {//在起止时间内,正在抢
						} else {//未在起止时间内 等待其他情况
							if(System.currentTimeMillis() >= stime) {//已结束
								homeHolder.buyButtonText.setText("已结束");
							} else {
								homeHolder.buyButtonText.setText(productList.get(position).getStartTimeTips());
							}
						}
						
						if("1".equals(productList.get(position).getShowlabel())) {//置灰
							homeHolder.buyButtonLine.setVisibility(View.GONE);
							homeHolder.buyButtonUp.setVisibility(View.VISIBLE);
							homeHolder.buyButtonDown.setVisibility(View.VISIBLE);
							
							GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
							drawableBottom.setColor(getResColor(R.color.color_finacial_main));
							homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_white));
							homeHolder.trademarkIcon.setVisibility(View.GONE);
							
						} else {
							homeHolder.buyButtonLine.setVisibility(View.VISIBLE);
							homeHolder.buyButtonUp.setVisibility(View.GONE);
							homeHolder.buyButtonDown.setVisibility(View.GONE);	    
							GradientDrawable drawableBottom = (GradientDrawable) homeHolder.buyButtonContainer.getBackground();
							drawableBottom.setColor(getResColor(R.color.transparent));
							homeHolder.buyButtonText.setTextColor(getResColor(R.color.color_financial_txt_red));
							
							homeHolder.trademarkIcon.setVisibility(View.GONE);
						}
					}

				}
				
				// Buy button: a full "Term" product does nothing. A newcomer-only one opens the
				// bubble with dialogAction 1 for a logged-in user. Inside its time window it opens
				// the pay screen when a product id exists and no binding step is needed. Before
				// the start, a logged-in user gets the bubble with dialogAction 2. "Float"
				// products go to the pay screen under the same id and binding checks.
				homeHolder.buyButtonContainer.setOnClickListener(new View.OnClickListener() {//购买按钮
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if("Term".equals(productList.get(position).getProductType())) {//定期产品
							if(!"1".equals(productList.get(position).getIsFull())) { //产品未募满
								// newbuyflag 0--新手专享
								if("0".equals(productList.get(position).getNewbuyflag())) {//不能抢
									if(!UserManager.checkLoginTo(FinancialHomeActivity.this, 1)) {
										dialogAction=1;
										dialogTitleText.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
										dialogKnownText.setText("我知道了");
										dialogMoreText.setText("看其他产品");
										smallDialogLayout.setVisibility(View.VISIBLE);
									}
								} else {//非新手专享
									
									long stime = Long.parseLong(productList.get(position).getStartdate());
									long etime = Long.parseLong(productList.get(position).getEnddate());
									
									if(System.currentTimeMillis() >= stime && System.currentTimeMillis() < etime) {//在起止时间内
										ActivityRequestContext acrc = new ActivityRequestContext();
										
										if(!moveLCBindStep()) {
											if(!StringUtils.isEmpty(productList.get(position).getProductId())) {
												acrc.setId(productList.get(position).getProductId());
												moveNextActivity(FinacialPayActivity.class, acrc);
											}
										}
									} else {//未在起止时间内 等待其他情况
										if(System.currentTimeMillis() < stime && !UserManager.checkLoginTo(FinancialHomeActivity.this, 1)) {// 还未到开抢时间
											dialogAction=2;
											dialogTitleText.setText("本产品将于"+productList.get(position).getStartTimeTips()+"，为方便抢购，建议提前充值");
											dialogKnownText.setText("我知道了");
											dialogMoreText.setText("去充值");
											smallDialogLayout.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						} else if("Float".equals(productList.get(position).getProductType())) {
							ActivityRequestContext acrc = new ActivityRequestContext();
							if(!moveLCBindStep()) {
								if(!StringUtils.isEmpty(productList.get(position).getProductId())) {
									acrc.setId(productList.get(position).getProductId());
									moveNextActivity(FinacialPayActivity.class, acrc);
								}
							}
						}
						
					}
				});
				
				// The section heading opens the product list with type 0 for "Term" products and
				// type 1 for "Float" products.
				homeHolder.titleContainer.setOnClickListener(new View.OnClickListener() {//点击理财产品列表header
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if("Term".equals(productList.get(position).getProductType())) {//定期产品
							ActivityRequestContext acrc = new ActivityRequestContext();
							acrc.setType(0);
							moveNextActivity(FinancialProductListActivity.class, acrc);
						
						} else if("Float".equals(productList.get(position).getProductType())) {//浮动产品
							ActivityRequestContext acrc = new ActivityRequestContext();
							acrc.setType(1);
							moveNextActivity(FinancialProductListActivity.class, acrc);
						}
					}
				});
				
				// Row click: a "Term" product opens the buy screen, and a "Float" product opens
				// the subscribe screen with type 0. Both need a non-empty product id.
				v.setOnClickListener(new View.OnClickListener() {//点击理财产品列表条目
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
				//Float 浮动产品  Term 定期产品
						if("Term".equals(productList.get(position).getProductType())) {//定期产品
							if(!StringUtils.isEmpty(productList.get(position).getProductId())) {
								ActivityRequestContext acrc = new ActivityRequestContext();
								acrc.setId(productList.get(position).getProductId());
								acrc.setTitle(productList.get(position).getProductName());
								moveNextActivity(FinancialProductBuyActivity.class, acrc);//跳到固收界面购买流程
							}
						} else if("Float".equals(productList.get(position).getProductType())) {//浮动产品
							if(!StringUtils.isEmpty(productList.get(position).getProductId())) {
								ActivityRequestContext acrc = new ActivityRequestContext();
								acrc.setType(0);
								acrc.setId(productList.get(position).getProductId());
								acrc.setTitle(productList.get(position).getProductName());
								moveNextActivity(FinancialFloatSubscribeActivity.class, acrc);
							}
						}
					}
				});
				break;
			}
			
			return v;
		}
	}
	
	/**
	 * View lookups for one layout-type 1 row (item_financial_home), filled in once when the row is
	 * inflated.
	 */
	class HomeItemHolder {
		View titleContainer,titleBlank;
		TextView titleText,titleRightText;
		ImageView trademarkIcon;
		
		TextView nameText,subtitleText,tipsText;
		TextView annualRateText,annualRateTitleText,annualRateTipsText;
		TextView dayText,dayTitleText;
		View rightAnnualRateContainer;
		TextView rightAnnualRateText,separatorText;
		
		View buyButtonContainer;
		TextView buyButtonText,buyButtonTipsText;
		View buyButtonLine,buyButtonUp,buyButtonDown;
	}
	
	/**
	 * View lookups for one layout-type 0 row (item_financial_manage_demand).
	 */
	class DemandItemHolder {
		RelativeLayout submitContainer;
		TextView titleText,nameText;
		TextView tips1Text,tips2Text;
		TextView annualRateText,investMoneyText;
		ImageView hotIcon;
	}
	
	/**
	 * Starts the countdown loop for a newly bound product list: the pending ticks of the previous
	 * list are dropped and the first tick of this one is posted while a product still has more
	 * than a second left. Called again from the tick itself, it leaves the running loop alone.
	 */
	private void refreshProductTicks() {
		// The handler calls this on every tick with the same id, and it returns here, so at most
		// one loop runs per id.
		if (tickingId == tickMessageId) {
			return;
		}
		// Drops the previous list's delayed tick before the new id takes over.
		messageHandler.removeMessages(tickingId);
		tickingId = tickMessageId;
		// Posts a single tick for the whole list as soon as one product has more than 1000 ms
		// left. Example: ticks [500, 3000] skip the first and post for the second. Null ticks are
		// skipped.
		for (int i = 0; i < productList.size(); i++) {
			Long tick = productList.get(i).getTimeTick();
			if (tick != null && tick > 1000) {
				messageHandler.sendEmptyMessageDelayed(tickMessageId, 1000);
				return;
			}
		}
	}

	//计时消息与广告栏消息处理
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any id of 1001 or above is a countdown tick. Each product loses 1000 ms or drops to
			// 0. The loop goes on while any product still had more than 1000 ms. Example: 2500
			// becomes 1500 and then 500, each time posting again, then 0 with no further post.
			if(msg.what>=1001) {
				//刷新产品的秒抢剩余时间。
				boolean refreshList = false;
				for (int i = 0; i < productList.size(); i++) {
					FinacialProductData data = productList.get(i);
					long curtick = data.getTimeTick();
					if(curtick>1000) {
						data.setTimeTick(curtick - 1000);
						refreshList = true;
					} else {
						data.setTimeTick(0L);
					}
				}
				refreshProductTicks();
				// All rows are redrawn on every tick so the remaining times update.
				productAdapter.notifyDataSetChanged();
				if(refreshList) {//秒未结束 发送接受消息
					messageHandler.sendEmptyMessageDelayed(tickMessageId, 1000);
				}
				
			}else if(msg.what == 100) {//广告栏 - 更新自动播放
				// Message 100 turns autoplay on. A non-empty list fills the carousel and shows it.
				// An empty list makes it INVISIBLE, which keeps its space in the header.
				carouselView.setIsCarouseAutoPlay(true); // 开启自动播放
				if(carouselList.size()>0) {//广告栏数据
					carouselView.setVisibility(View.VISIBLE);
					carouselView.setData(carouselList, carouselListener);
					carouselView.setEnabled(false);
				}
				
				if(carouselList.size() == 0) {
					carouselView.setVisibility(View.INVISIBLE);
				}
			}
		};
	};
	
	

}
