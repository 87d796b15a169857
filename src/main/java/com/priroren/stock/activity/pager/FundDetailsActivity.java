/*
 * Shows the detail screen for one fund, built on an image-chart base activity, and switches its
 * layout by stockMark: "20" gets the money-fund layout and sets fundKind to 1, while "19" keeps
 * net-value rows and sets fundKind to 0. onCreate binds views, wires one shared click listener and
 * queues three requests: the quote/chart request held in initRequest, history (218) and manager
 * info (220). Replies arrive in updateViewData, which dispatches on request ID to fill the header,
 * the manager rows or the history table. A Handler carries the screenshot-share sequence and popup
 * menu actions. historyTabIndex, fundKind, layoutMode and initRequest are shared across these
 * paths and decide how later replies and taps are handled.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.FundAppearanceData;
import com.priroren.stock.data.entity.FundDetailsResponse;
import com.priroren.stock.data.entity.FundHistoryValueData;
import com.priroren.stock.data.entity.FundManageData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockImageParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ScreenshotUtil;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundFeePopup;
import com.priroren.stock.ui.component.FundPopup;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 基金 详情页面
 */
public class FundDetailsActivity extends SystemBasicImageActivity {

	// 周期切换按钮ids
	private static int[] periodButtonIds = { R.id.monthBtnText, R.id.yearBtnText,
			R.id.sinceBtnText, R.id.tradeBtnText };
	// 布局ID
	private LinearLayout quoteInfoLayout;
	/**
	 * Padded by 10dp on each side in landscape, and its height is part of the screenshot crop in
	 * saveScreenshot.
	 */
	private RelativeLayout periodLayout;
	private LinearLayout vFundInfosLayout;// 纵向分时的包含的布局
	private LinearLayout mFundInfoLayout;
	private LinearLayout fundInfoLayout;
	private TextView lastThreeMRateTitle;
	// 基金
	private TextView lastThreeMRate; // 近三月涨幅
	private TextView newPrice; // 净值/万份收益
	private TextView updownRate; // 日涨跌幅/七日年化
	private TextView updownRateSign; // 三个月涨幅对应的标识
	private TextView fundTypeView;
	private TextView riskTypeView;
	private TextView purchaseRatesView;
	private TextView tag4View;
	private TextView dateTitleView;
	private TextView newPriceTitle;
	private TextView updownRateTitle;
	private TextView imageText;
	private TextView fundRate;// 估算涨幅/日涨幅
	private TextView kindFundRate;// 同类基金/跟踪误差
	private TextView hsRate;// 沪深涨幅
	private LinearLayout fundTypeLayout;
	private LinearLayout fundCompareInnerLayout;
	private RelativeLayout fundCompareLayout;
	private RelativeLayout scheduleBtn; // 我的定投/转换
	private TextView myScheduleText;
	private LinearLayout fundhsLayout;
	private TextView mFundDate;
	private TextView sevenDayRate;
	private TextView wfRate;// 万分收益
	// 周期切换按钮
	private TextView monthBtnText;
	private TextView yearBtnText;
	private TextView sinceBtnText;
	private TextView tradeBtnText;
	// 横屏模式
	private TextView hStockName;
	private TextView hNewPrice;
	private TextView hUpDownRate;
	private TextView hNewPriceTitle;
	private TextView hUpDownRateTitle;
	private TextView hCurDate;
	private LinearLayout hDataTimeLayout;
	private TextView hDataTimeView;
	// 估值
	private RelativeLayout evalLayout;
	private TextView evalTitle;
	private TextView evalPrice;
	private TextView evalUpDown;
	private TextView evalUpDownRate;
	private TextView evalTime;
	// 行情数据
	private IEntityData stockData;
	// 历史数据
	private LinearLayout historyLayout;// 历史数据布局
	private TextView historyAppearance;// 历史表现
	private TextView historyValue;// 历史净值
	private LinearLayout historyDataLayout;// 具体数据
	// 基金经理 基金公司 列表
	private LinearLayout fundTopThreeListLayout;
	private RelativeLayout fundManagerLayout;
	private RelativeLayout fundCompanyLayout;
	private RelativeLayout fundProfileLayout;
	private TextView managerName;
	private TextView companyName;
	private TextView profileName;
	private TextView fundTopThreeTitle;

	/**
	 * Cached parse of the last history-appearance reply, so tapping the appearance tab again
	 * redraws from memory instead of re-requesting; it is replaced on every 218 reply that arrives
	 * while tab 0 is active.
	 */
	private Map<String, Object> historyAppearanceData;// 历史表现数据
	/**
	 * Cached parse of the last history-value reply, reused by the value tab the same way and
	 * replaced on each 218 reply that arrives while tab 1 is active.
	 */
	private Map<String, Object> historyValueData;// 历史净值数据
	/** 基金经理相关的数据 */
	private FundManageData fundManageData;
	private LinearLayout fundTopThreeLayout;
	/** 无历史数据时候显示的布局 */
	private View noDataView;

	/**
	 * Created lazily once in showRiskDialog and then reused; it is dismissed on switching to
	 * landscape and in onStop.
	 */
	private FundFeePopup managerTipDialog;
	// 底部提示信息
	private TextView bottomTipsView;
	/**
	 * Holds the manager advice text with the keyword line appended; the clickable span range is
	 * found by indexOf on this exact string.
	 */
	private String adviseText; // 提示信息
	private String tipsUrl; // 跳转的路径url

	private View fundInfoContainer;// 基金信息布局
	private TextView riskView ;
	private TextView fundTypeText;
	private TextView tipsView ;
	private ImageView titleTipsIcon;
	/**
	 * "1" when FundNavigator lists the fund as a local schedule fund, otherwise "0"; it is passed
	 * as the status when the schedule button is tapped.
	 */
	private String scheduleStatus; // 定投状态
	/**
	 * Set only by applyFundKindLayout, so it keeps its default 0 for any stockMark other than "19"
	 * or "20"; it chooses button visibility, history row layouts, share titles and the
	 * history-more title.
	 */
	private int fundKind = 0;// 标识基金的类别，默认为0 股票基金， 1 货币基金

	/**
	 * Upload target handed to MultipartUploader when a screenshot is shared.
	 */
	private String shareUrl = "https://share.example/photo/sharestock.ashx"; // 股票分享
	/**
	 * 0 for the appearance tab, 1 for the value tab. A 218 reply is parsed according to this value
	 * at the time it arrives, and refreshData requests the history type matching it.
	 */
	private int historyTabIndex = 0;// 标识历史数据的阶段
	// 历史表现、历史净值标签ids
	private static int[] historyTabIds = { R.id.historyAppearance, R.id.historyValue };
	/**
	 * Filled from the appearance reply's "fundTypeName" entry and passed as the title when the
	 * ranking screen is opened from the last appearance row.
	 */
	private String fundTypeName = ""; // 基金的类型

	// 设置布局
	@Override
	protected void setLayout() {
		setContentView(R.layout.quotedetails1);
	}

	// 布局初始化
	@Override
	protected void initView() {
		// Inflated with no parent, so the root's layout_ attributes are not applied;
		// scrollView.addView then gives it default layout params.
		this.bottomLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fundinnerdetails2, null);
		scrollView.addView(bottomLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before any tap so the period-switch branch of the click listener can rebuild a
		// quote request with the same ID.
		requestID = initRequest.getRequestID();

		quoteInfoLayout = (LinearLayout) this.findViewById(R.id.quoteInfoLayout);
		periodLayout = (RelativeLayout) this.findViewById(R.id.periodLayout);
		vFundInfosLayout = (LinearLayout) this.findViewById(R.id.vFundInfosLayout);
		mFundInfoLayout = (LinearLayout) this.findViewById(R.id.mFundInfoLayout);
		fundInfoLayout = (LinearLayout) this.findViewById(R.id.fundInfoLayout);
		lastThreeMRateTitle = (TextView) this.findViewById(R.id.lastThreeMRateTitle);
		lastThreeMRate = (TextView) this.findViewById(R.id.lastThreeMRate);
		newPrice = (TextView) this.findViewById(R.id.newPrice);
		updownRate = (TextView) this.findViewById(R.id.updownRate);
		updownRateSign = (TextView) this.findViewById(R.id.updownRateSign);
		fundTypeView = (TextView) this.findViewById(R.id.fundTypeView);
		riskTypeView = (TextView) this.findViewById(R.id.riskTypeView);
		purchaseRatesView = (TextView) this.findViewById(R.id.purchaseRatesView);
		tag4View = (TextView) this.findViewById(R.id.tag4View);
		dateTitleView = (TextView) this.findViewById(R.id.dateTitleView);
		newPriceTitle = (TextView) this.findViewById(R.id.newPriceTitle);
		updownRateTitle = (TextView) this.findViewById(R.id.updownRateTitle);
		fundRate = (TextView) this.findViewById(R.id.fundRate);
		kindFundRate = (TextView) this.findViewById(R.id.kindFundRate);
		hsRate = (TextView) this.findViewById(R.id.hsRate);
		fundCompareLayout = (RelativeLayout) this.findViewById(R.id.fundCompareLayout);
		fundCompareInnerLayout = (LinearLayout) this.findViewById(R.id.fundCompareInnerLayout);
		fundhsLayout = (LinearLayout) this.findViewById(R.id.fundhsLayout);
		fundTypeLayout = (LinearLayout) this.findViewById(R.id.fundTypeLayout);
		mFundDate = (TextView) this.findViewById(R.id.mFundDate);
		sevenDayRate = (TextView) this.findViewById(R.id.sevenDayRate);
		wfRate = (TextView) this.findViewById(R.id.wfRate);
		hStockName = (TextView) this.findViewById(R.id.hStockName);
		hNewPrice = (TextView) this.findViewById(R.id.hNewPrice);
		hUpDownRate = (TextView) this.findViewById(R.id.hUpDownRate);
		hNewPriceTitle = (TextView) this.findViewById(R.id.hNewPriceTitle);
		hUpDownRateTitle = (TextView) this.findViewById(R.id.hUpDownRateTitle);
		hCurDate = (TextView) this.findViewById(R.id.hCurDate);
		hDataTimeLayout = (LinearLayout) this.findViewById(R.id.hDataTimeLayout);
		hDataTimeView = (TextView) this.findViewById(R.id.hDataTimeView);

		evalLayout = (RelativeLayout) this.findViewById(R.id.evalLayout);
		evalTitle = (TextView) this.findViewById(R.id.evalTitle);
		evalPrice = (TextView) this.findViewById(R.id.evalPrice);
		evalUpDown = (TextView) this.findViewById(R.id.evalUpDown);
		evalUpDownRate = (TextView) this.findViewById(R.id.evalUpDownRate);
		evalTime = (TextView) this.findViewById(R.id.evalTime);
		imageText = (TextView) this.findViewById(R.id.imageText);
		bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);
		fundInfoContainer = findViewById(R.id.fund_info_container);
		riskView = (TextView) this.findViewById(R.id.tv_fund_risk);
		fundTypeText = (TextView) this.findViewById(R.id.tv_fund_type);
		tipsView = (TextView) this.findViewById(R.id.tv_fund_tips);
		titleTipsIcon = (ImageView) findViewById(R.id.iv_title_tips);

		scheduleBtn = (RelativeLayout) this.findViewById(R.id.scheduleBtn);
		myScheduleText = (TextView) this.findViewById(R.id.myScheduleText);

        // The schedule button is always shown; both branches give it the same label and differ
        // only in the scheduleStatus value sent with the tap.
        scheduleBtn.setVisibility(View.VISIBLE);
		if(FundNavigator.isLocalScheduleFund(innerCode)){
			myScheduleText.setText("定投");
			scheduleStatus = "1";
		}else{
			myScheduleText.setText("定投");
			scheduleStatus = "0" ;
		}

		// Returns early when the name or code passed in is empty; the title is set again from the
		// parsed entity when the quote reply arrives.
		showStockTitle(stockName, stockCode);

		sinceBtnText = (TextView) this.findViewById(R.id.sinceBtnText);
		tradeBtnText = (TextView) this.findViewById(R.id.tradeBtnText);
		monthBtnText = (TextView) this.findViewById(R.id.monthBtnText);
		yearBtnText = (TextView) this.findViewById(R.id.yearBtnText);

		sinceBtnText.setOnClickListener(clickListener);
		tradeBtnText.setOnClickListener(clickListener);
		monthBtnText.setOnClickListener(clickListener);
		yearBtnText.setOnClickListener(clickListener);
		scheduleBtn.setOnClickListener(clickListener);
		// This looks up the history and manager views that
		// setHistoryClickListeners and applyFundKindLayout use next, so it must run first.
		bindFundInfoViews();
		// Also wires moreBtn and buyStockBtn, so those base-class buttons must exist before this
		// call.
		setHistoryClickListeners();
		// Must run before hideExtraButtons, which reads the fundKind set here.
		applyFundKindLayout();
		hideExtraButtons();

		// Highlights the first period tab to match the initial request, before any reply has
		// arrived.
		TabColorHelper.setTabBackground(this, 0, periodButtonIds,
				R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue);
		// Type 0 matches the default historyTabIndex of 0, so the reply is parsed as appearance
		// data.
		requestHistoryData(0);
		requestManageInfo();
	}

	/**
	 * Looks up the history tab views and the manager, company and profile rows; later code
	 * dereferences them without null checks, so this must run before any listener or layout step
	 * touches them.
	 */
	private void bindFundInfoViews() {
		// 历史数据
		historyLayout = (LinearLayout) this.findViewById(R.id.historyLayout);
		historyAppearance = (TextView) this.findViewById(R.id.historyAppearance);
		historyValue = (TextView) this.findViewById(R.id.historyValue);
		historyDataLayout = (LinearLayout) this.findViewById(R.id.historyDataLayout);
		// 基金综合信息
		fundTopThreeListLayout = (LinearLayout) this.findViewById(R.id.fundTopThreeListLayout);
		fundManagerLayout = (RelativeLayout) this.findViewById(R.id.fundManagerLayout);
		fundCompanyLayout = (RelativeLayout) this.findViewById(R.id.fundCompanyLayout);
		fundProfileLayout = (RelativeLayout) this.findViewById(R.id.fundProfileLayout);
		managerName = (TextView) this.findViewById(R.id.managerName);
		companyName = (TextView) this.findViewById(R.id.companyName);
		profileName = (TextView) this.findViewById(R.id.profileName);
		fundTopThreeTitle = (TextView) this.findViewById(R.id.fundTopThreeTitle);
		fundTopThreeLayout = (LinearLayout) this.findViewById(R.id.fundTopThreeLayout);
	}

	/**
	 * Routes history tabs, the manager/company/profile rows, the more menu and the buy button to
	 * the shared clickListener, which tells them apart by view id.
	 */
	private void setHistoryClickListeners() {
		historyAppearance.setOnClickListener(clickListener);
		historyValue.setOnClickListener(clickListener);
		fundManagerLayout.setOnClickListener(clickListener);
		fundCompanyLayout.setOnClickListener(clickListener);
		fundProfileLayout.setOnClickListener(clickListener);
		moreBtn.setOnClickListener(clickListener);
		buyStockBtn.setOnClickListener(clickListener);
	}

	/**
	 * For "20", shows the money-fund info block and history section, relabels the first two period
	 * tabs and the landscape titles as ten-thousand-unit yield and seven-day annualised, and hides
	 * the comparison block. For "19", shows the net-value block, hides the history section and
	 * enables the since and trade tabs. Any other mark leaves the XML defaults in place and
	 * fundKind at 0.
	 */
	private void applyFundKindLayout() {
		if ("20".equals(stockMark)) {
			mFundInfoLayout.setVisibility(View.VISIBLE);
			fundInfoLayout.setVisibility(View.GONE);
			lastThreeMRateTitle.setVisibility(View.GONE);
			mFundDate.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
			// The period branch of the click listener still sends type 0 for monthBtnText and type
			// 1 for yearBtnText; only the labels change here.
			monthBtnText.setText("七日年化");
			yearBtnText.setText("万份收益");
			hNewPriceTitle.setText("万份收益");
			hUpDownRateTitle.setText("七日年化");
			fundCompareLayout.setVisibility(View.GONE);
			historyValue.setText("历史收益");
			timeImageView.setFundType(1);
			fundKind = 1;
		} else if ("19".equals(stockMark)) {
			mFundInfoLayout.setVisibility(View.GONE);
			fundInfoLayout.setVisibility(View.VISIBLE);
			lastThreeMRateTitle.setVisibility(View.VISIBLE);
			mFundDate.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			fundKind = 0;
			sinceBtnText.setVisibility(View.VISIBLE);
			tradeBtnText.setVisibility(View.VISIBLE);
			newPriceTitle.setText("净值");
			updownRateTitle.setText("日涨幅");
			historyValue.setText("历史净值");
		}
	}

	/**
	 * Always hides the alert button. Money funds (fundKind 1) also lose buy, share and more, while
	 * fundKind 0 keeps buy; fillManagerInfo later shows or hides buy again from the purchase
	 * status.
	 */
	private void hideExtraButtons() {
		alertStockBtn.setVisibility(View.GONE);
		if (fundKind == 1) {
			buyStockBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
		} else if (fundKind == 0) {
			shareBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
		}
	}

	/** 获取历史数据 */
	private void requestHistoryData(int type) {
		// The reply does not echo which type was requested: updateViewData picks the parser from
		// historyTabIndex, so callers must set that index before calling this.
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(218);
		mActivityRequestContext.setInnerCode(innerCode);
		mActivityRequestContext.setType(type);
		addRequestToRequestCache(mActivityRequestContext);
	}

	// 获取基金的管理信息
	private void requestManageInfo() {
		// Asks for manager, company, advice text and top-three data; the reply (ID 220) drives
		// fillManagerInfo, the bottom tips and the fee popup.
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(220);
		mActivityRequestContext.setInnerCode(innerCode);
		addRequestToRequestCache(mActivityRequestContext);
	}

	/**
	 * Handles every tap on this screen. Row views built later (moreFundLayout, moreLayout,
	 * fundLayout) reuse it, and any id not matched by a branch falls through to the final else,
	 * which treats the tap as a period-tab switch.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.shareBtn) {
				// 分享按钮不做处理
			} else if (id == R.id.titleReplyBtn) {
				// 评论按钮不做处理
			} else if (id == R.id.moreFundLayout) {
				try {
					// The tag is the Integer nfundtype set by fillAppearanceList; a missing or
					// non-Integer tag fails the cast or the unboxing and is caught below.
					int type = (Integer) v.getTag();
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setType(type);
					requestContext.setMainTitleName(fundTypeName);
					moveNextActivity(FundRankingActivity.class, requestContext);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

			} else if (id == R.id.moreBtn) {
				//显示基金的菜单
				FundPopup fundPopup = new FundPopup(FundDetailsActivity.this,moreBtn,handler,1);
                fundPopup.showAboveAnchor();
			} else if (id == R.id.buyStockBtn) {
				// 申购
				onPurchaseClick();
			}else if(id==R.id.scheduleBtn){ // 基金定投
				FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
				fundRealCompoundData.setFundcode(FundDetailsActivity.this.stockCode);
				fundRealCompoundData.setFundname(FundDetailsActivity.this.stockName);
				fundRealCompoundData.setInnerCode(FundDetailsActivity.this.innerCode);
				fundRealCompoundData.setMarket(FundDetailsActivity.this.stockMark);
				fundRealCompoundData.setStatus(scheduleStatus);
				FundNavigator.openScheduleOperate(fundRealCompoundData, 3);
			}else if (id == R.id.historyAppearance) {// 历史表现
				// Set before anything else so that, if no cache exists, the 218 reply to
				// requestHistoryData(0) is parsed as appearance data.
				historyTabIndex = 0;
				TabColorHelper.setTabBackground(FundDetailsActivity.this, historyTabIndex,
						historyTabIds, R.color.color_fund_quote_txt,
						R.drawable.subbtnbg_blue);
				if(historyAppearanceData != null){
					fillHistoryAppearance(historyAppearanceData);
				}else {
					requestHistoryData(0);
				}
			} else if (id == R.id.historyValue) {// 历史净值
				// Set first so that a 218 reply to requestHistoryData(1) is parsed as
				// history-value data.
				historyTabIndex = 1;
				TabColorHelper.setTabBackground(FundDetailsActivity.this, historyTabIndex,
						historyTabIds, R.color.color_fund_quote_txt,
						R.drawable.subbtnbg_blue);
				if(historyValueData != null){
					fillHistoryValue(historyValueData);
				}else {
					requestHistoryData(1);
				}
			} else if (id == R.id.moreLayout) {          // 历史净值 更多
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setType(fundKind);
				if(fundKind == 0){
					requestContext.setMainTitleName("历史净值");
				}else if(fundKind ==1){
					requestContext.setMainTitleName("历史收益");
				}
				requestContext.setInnerCode(innerCode);
				moveNextActivity(FundHistoryValueActivity.class, requestContext);
			} else if (id == R.id.fundLayout) { 
				// The tag is the StockDataContext stored by fillTopThree on each top-three row.
				StockDataContext stockDataContext = (StockDataContext) v.getTag();
				if (stockDataContext != null) {
					ActivityNavigator.moveToStockOrFundPlain(170,
							stockDataContext.getInnerCode(), stockDataContext.getStockCode(),
							stockDataContext.getStockName(), stockDataContext.getStockMarket());
				}
			} else if (id == R.id.fundManagerLayout) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				if(fundManageData != null){
					// More than one manager opens the list screen; a count of zero, one or empty,
					// or no manager data yet, opens the single-manager screen.
					int managerCount = StringUtils.isEmpty(fundManageData.getManagercount()) ? 0 : Integer.parseInt(fundManageData.getManagercount());
					if(managerCount > 1){
						moveNextActivity(FundManagerListActivty.class, requestContext);
					}else {
						moveNextActivity(FundManagerActivity.class, requestContext);
					}
				}else {
					moveNextActivity(FundManagerActivity.class, requestContext);
				}
			} else if (id == R.id.fundCompanyLayout) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				requestContext.setStockMark(stockMark);
				moveNextActivity(FundCompanyActivity.class, requestContext);
			} else if (id == R.id.fundProfileLayout) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				requestContext.setStockMark(stockMark);
				requestContext.setStockName(stockName);
				moveNextActivity(FundFileDetailsActivity.class, requestContext);
			} else {
				// Reached by the four period tabs. A fresh request is built from the screen's
				// request ID, then adjusted per tab; for example yearBtnText sends type 1 and sets
				// the chart's fund type to 2, while tradeBtnText replaces the request with one for
				// ID 185 and type 3.
				clearData();
				ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(
								requestID, innerCode, stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				// For "19", undoes the hiding done by an earlier trade-tab tap before the chosen
				// tab possibly hides parts again.
				if ("19".equals(stockMark)) {
					fundCompareLayout.setVisibility(View.VISIBLE);
					fundCompareInnerLayout.setVisibility(View.VISIBLE);
					evalLayout.setVisibility(View.GONE);
					hNewPriceTitle.setText("最新净值");
				}
				if (id == R.id.monthBtnText) {                                 //如果是月按钮的话
					TabColorHelper.setTabStyle(FundDetailsActivity.this, 0, periodButtonIds,
							R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue, layoutMode);
					requestContext.setType(0);
					timeImageView.setFundType(1);
				} else if (id == R.id.yearBtnText) {                        //如果是年按钮的话
					TabColorHelper.setTabStyle(FundDetailsActivity.this, 1, periodButtonIds,
							R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue, layoutMode);
					requestContext.setType(1);
					timeImageView.setFundType(2);
				} else if (id == R.id.sinceBtnText) {//如果是近三月按钮的话
					TabColorHelper.setTabStyle(FundDetailsActivity.this, 2, periodButtonIds,
							R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue, layoutMode);
					requestContext.setType(2);
				} else if (id == R.id.tradeBtnText) {    //如果是盘中估值
					TabColorHelper.setTabStyle(FundDetailsActivity.this, 3, periodButtonIds,
							R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue, layoutMode);
					hNewPriceTitle.setText("盘中估值");
					// In landscape only the inner comparison rows are hidden, keeping the outer
					// block; in portrait the whole comparison block is hidden.
					if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
						fundCompareInnerLayout.setVisibility(View.GONE);
					} else {
						fundCompareLayout.setVisibility(View.GONE);
					}
					requestContext = ActivityRequestContextFactory.createTimeTypeRequest(185, innerCode, stockCode, stockName, stockMark);
					requestContext.setType(3);
					timeType = requestContext.getTimeType();
				}
				// Stored so that refreshData re-sends it, onConfigurationChanged restyles tabs
				// from its type, and showHkPrice switches to evaluation prices when its type is 3.
				initRequest = requestContext;
				// 请求行情数据
				resetChart();
				// The progress dialog opened here is closed by the reply handling in the base
				// class or by later handler messages.
				showDialog(0);
				addRequestToRequestCache(requestContext);
			}
		}
	};

	/**
	 * Main-thread message sink for the popup menu, the screenshot pipeline and upload results: 2
	 * starts a share, 10003 captures, 10002 uploads, and 10001 or -1 close the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Posted 500ms after the scroll to top in showRefreshDialogDelayed, so the capture is
			// taken from the scrolled-up view.
			case 10003: // 保存截屏
				try {
					saveScreenshot();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case 10002: // 上传截屏
				// msg.obj carries the PNG path written by saveScreenshot.
				String url = (String) msg.obj;
				uploadShareImage(url);
				break;
			// Closes the progress dialog; when msg.obj is a non-empty string, composes share text
			// from the displayed price and change, titled by fundKind. Exceptions are caught so a
			// failure here does not escape the handler.
			case 10001:
				try {
					closeDialog(0);
					if (!StringUtils.isEmpty((String) msg.obj)) {
						String title1 = "最新净值  ";
						String title2 = "涨跌幅    ";
						if (fundKind == 1) {
							title1 = "万份收益  ";
							title2 = "七日年化  ";
						}
						String shareInfo = title1
								+ newPrice
								.getText()
								.toString()
								+ "\n"
								+ title2
								+ updownRate
								.getText()
								.toString()
								+ "\n" + stockData.dateTime();
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case 0:
				// Case 0 starts the redemption flow.
				onSubscribeClick();
				break;
			case 2:  // 截屏分享
				// Case 2 starts the screenshot-share sequence.
				showRefreshDialogDelayed();
				break;

			case -1: // 上传图片失败
				// Case -1 closes the dialog and reports that the image upload failed.
				closeDialog(0);
				ToastTool.showToast("上传图片失败");
				break;
			}
		}

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Kept in layoutMode because showRiskDialog, the trade-tab branch and
		// TabColorHelper.setTabStyle all read it.
		layoutMode = newConfig.orientation;
		if (layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 实现全屏
			quoteInfoTitleLayout.setVisibility(View.GONE);
			quoteInfoLayout.setVisibility(View.GONE);
			hQuoteInfoLayout.setVisibility(View.VISIBLE);
			quoteBottomLayout.setVisibility(View.GONE);
			vFundInfosLayout.setVisibility(View.GONE);
			findViewById(R.id.periodLeftLine).setVisibility(View.VISIBLE);
			findViewById(R.id.periodRightLine).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine1).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine2).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine3).setVisibility(View.VISIBLE);
			bottomTipsView.setVisibility(View.GONE);
			hDataTimeLayout.setVisibility(View.VISIBLE);
			timeImageView.setHorizontalBoo(true);
			// Converts 10dp to pixels and rounds up; at density 2.75 this gives 27.5, so 28
			// pixels.
			int margin = (int) Math.ceil(10 * DeviceInfo.displayMetrics.density);
			periodLayout.setPadding(margin, 0, margin, 0);
			if (managerTipDialog != null) {
				managerTipDialog.dismiss();
			}
			// Money funds, or the trade tab (type 3), show the comparison block in landscape with
			// only its inner rows hidden.
			if("20".equals(stockMark) || initRequest.getType() == 3){
				fundCompareLayout.setVisibility(View.VISIBLE);
				fundCompareInnerLayout.setVisibility(View.GONE);
				hDataTimeLayout.setVisibility(View.VISIBLE);
			}
		} else if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 退出全屏
			quoteInfoTitleLayout.setVisibility(View.VISIBLE);
			quoteInfoLayout.setVisibility(View.VISIBLE);
			hQuoteInfoLayout.setVisibility(View.GONE);
			quoteBottomLayout.setVisibility(View.GONE);
			vFundInfosLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.periodLeftLine).setVisibility(View.GONE);
			findViewById(R.id.periodRightLine).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine1).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine2).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine3).setVisibility(View.GONE);
			bottomTipsView.setVisibility(View.VISIBLE);
			hDataTimeLayout.setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);
			periodLayout.setPadding(0, 0, 0, 0);
			// Money funds hide the comparison block again on returning to portrait.
			if ("20".equals(stockMark)) {
				fundCompareLayout.setVisibility(View.GONE);
			}
		}
		// Tab styling depends on orientation, so the active tab is restyled from the current
		// request type after each rotation.
		TabColorHelper.setTabStyle(this, initRequest.getType(),
				periodButtonIds, R.color.color_fund_quote_txt,
				R.drawable.subbtnbg_blue, layoutMode);
		resetChart();
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-to-refresh reloads everything that refreshData covers.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Flags the next request as a restart before the current quote request is re-queued.
		setReStartRequestBoo(true);
		addRequestToRequestCache(initRequest);
		// Re-requests only the history tab that is currently showing, so the reply matches the
		// parser chosen by historyTabIndex.
		requestHistoryData(historyTabIndex);
		requestManageInfo();
	}

	// 填充数据
	@Override
	public void loadData() {
		// Repaints the header from the last parsed entity and clears the landscape date, which
		// updateElementData shows again when a chart point is selected.
		if(stockData != null){
			showHkPrice(stockData);
			hCurDate.setText("");
			hCurDate.setVisibility(View.GONE);
			fundRate.setTextColor(StockFormatter.colorByChangeText(stockData.unchange()));
			fundRate.setText(StockFormatter.dashIfEmpty(stockData.unchange()));
			kindFundRate.setTextColor(StockFormatter.colorByChangeText(stockData.bullish()));
			kindFundRate.setText(StockFormatter.dashIfEmpty(stockData.bullish()));
			hsRate.setTextColor(StockFormatter.colorByChangeText(stockData.bearish()));
			hsRate.setText(StockFormatter.dashIfEmpty(stockData.bearish()));
		}
	}

	@Override
	public void bindData() {

	}

	/**
	 * Called with a single chart point. The close value is formatted to the entity's decimal
	 * precision, and the point's timestamp is shown in landscape; with no entity parsed yet
	 * nothing is updated.
	 */
	@Override
	public void updateElementData(IElementData mElementData) {
		if (stockData != null) {
			int precision = stockData.getPoint();
			String s = StockFormatter.formatScaledDecimal(mElementData.getClose(), precision);
			hCurDate.setVisibility(View.VISIBLE);
			hCurDate.setText(mElementData.getTimestamp());
			// "19" colours every field by the point's rate; the two extra rates fill the peer-fund
			// and index comparison fields.
			if ("19".equals(stockMark)) {
				hNewPrice.setTextColor(StockFormatter.colorByChangeText(mElementData.getUpDownRate()));
				hNewPrice.setText(StockFormatter.stripSign(s));
				hUpDownRate.setTextColor(StockFormatter.colorByChangeText(mElementData.getUpDownRate()));
				hUpDownRate.setText(StockFormatter.dashIfEmpty(mElementData.getUpDownRate()));
				fundRate.setTextColor(StockFormatter.colorByChangeText(mElementData.getUpDownRate()));
				fundRate.setText(StockFormatter.dashIfEmpty(mElementData.getUpDownRate()));

				kindFundRate.setTextColor(StockFormatter.colorByChangeText(mElementData.getUpDownRate1()));
				kindFundRate.setText(StockFormatter.dashIfEmpty(mElementData.getUpDownRate1()));
				hsRate.setTextColor(StockFormatter.colorByChangeText(mElementData.getUpDownRate2()));
				hsRate.setText(StockFormatter.dashIfEmpty(mElementData.getUpDownRate2()));
			}else if ("20".equals(stockMark)) {
				hNewPrice.setTextColor(StockFormatter.colorByChangeText(mElementData.getOpenStr()));
				hNewPrice.setText(StockFormatter.stripSign(mElementData.getOpenStr()));
				hUpDownRate.setTextColor(StockFormatter.colorByChangeText(mElementData.getAverageStr()));
				hUpDownRate.setText(StockFormatter.dashIfEmpty(mElementData.getAverageStr()));
			}
		}
	}

	// 更新数据
	@Override
	protected void updateViewData(int mRequestID, String mCompressString) {
		// The base class handles the reply first, then the pull-refresh state is ended.
		super.updateViewData(mRequestID, mCompressString);
		completeRefresh();
		if(mRequestID == 170 || mRequestID == 185){
			// The same reply string is parsed twice: once into the chart entity, and once into the
			// fund rules, type and risk block.
			stockData = StockImageParser.parseDetailEntity(mRequestID, mCompressString, timeType, stockMark);
			FundDetailsResponse fundDetailsResponse = CommonResponseParser.fromJson2(mCompressString, FundDetailsResponse.class);// 基金操作规则和基金类型
			if(fundDetailsResponse != null){
				fundInfoContainer.setVisibility(View.VISIBLE);
				// The title icon is shown only when an image URL is present, with a local drawable
				// as placeholder.
				if(!StringUtils.isEmpty(fundDetailsResponse.getImgUrl())){
					titleTipsIcon.setVisibility(View.VISIBLE);
					StringUtils.loadImage(fundDetailsResponse.getImgUrl(), titleTipsIcon,R.drawable.ic_fund_portfolio);
				}else{
					titleTipsIcon.setVisibility(View.GONE);
				}
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(fundDetailsResponse.getRiskinfo());
				fundTypeText.setText(fundDetailsResponse.getFundtype());
				riskView.setText(fundDetailsResponse.getAlertlevel());
				// Colours the risk label by its text: high is red, medium or medium-high is
				// orange, low or medium-low is green; any other text keeps the previous colour and
				// icon.
				if ("高风险".equals(fundDetailsResponse.getAlertlevel())) {
					riskView.setTextColor(getResColor(R.color.color_main_red));
					riskView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_high), null,null, null);
				}else if("中风险".equals(fundDetailsResponse.getAlertlevel()) || "中高风险".equals(fundDetailsResponse.getAlertlevel())){
					riskView.setTextColor(getResColor(R.color.foreign_organge));
					riskView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_medium), null,null, null);
				}else if("低风险".equals(fundDetailsResponse.getAlertlevel()) || "中低风险".equals(fundDetailsResponse.getAlertlevel())){
					riskView.setTextColor(getResColor(R.color.color_top_green_divider));
					riskView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.ic_fund_risk_low), null,null, null);
				}
			}

			if (stockData != null) {
				// An empty entity clears the chart, but the header fields below are still filled
				// from it.
				if (stockData != null && stockData.size() == 0) {
					clearData();
				} else {
					setEntityData(stockData);
				}
				imageFrameLayout.setVisibility(View.VISIBLE);
				imageText.setVisibility(View.GONE);
				this.showStockTitle(stockData.stockName(), stockData.stockCode());
				// The code line is a fixed prefix plus the entity's totalTurnover value, or a dash
				// when that is empty.
				titleStockCodeView.setText("[ 场外基金 ] " + StockFormatter.dashIfEmpty(stockData.totalTurnover()));
				// 最新净值
				newPrice.setText(StockFormatter.stripSign(stockData.newPrice()));
				// An empty three-month rise shows a dash and leaves the sign view as it was;
				// otherwise the percent character is stripped from the number and updownRateSign
				// is shown beside it in the same colour.
				if (StringUtils.isEmpty(stockData.rise())) {
					lastThreeMRate.setTextColor(StockFormatter.colorByChangeText(stockData.rise()));
					lastThreeMRate.setText(StockFormatter.dashIfEmpty(stockData.rise()));
				} else {
					lastThreeMRate.setTextColor(StockFormatter.colorByChangeText(stockData.rise()));
					lastThreeMRate.setText(StockFormatter.dashIfEmpty(stockData.rise().replace("%", "")));
					updownRateSign.setTextColor(StockFormatter.colorByChangeText(stockData.rise()));
					updownRateSign.setVisibility(View.VISIBLE);
				}
				updownRate.setTextColor(StockFormatter.colorByChangeText(stockData.markUp()));
				updownRate.setText(StockFormatter.dashIfEmpty(stockData.markUp()));
				sevenDayRate.setTextColor(StockFormatter.colorByChangeText(stockData.markUp()));
				// The same markUp value fills both the daily change and the seven-day field,
				// formatted differently.
				sevenDayRate.setText(StockFormatter.formatAmountYuan(stockData.markUp()));
				wfRate.setTextColor(StockFormatter.colorByChangeText(stockData.newPrice()));
				wfRate.setText(StockFormatter.stripSign(stockData.newPrice()));
				showHkPrice(stockData);
				fundRate.setTextColor(StockFormatter.colorByChangeText(stockData .unchange()));
				fundRate.setText(StockFormatter.dashIfEmpty(stockData.unchange()));
				kindFundRate.setTextColor(StockFormatter.colorByChangeText(stockData.bullish()));
				kindFundRate.setText(StockFormatter.dashIfEmpty(stockData.bullish()));
				hsRate.setTextColor(StockFormatter.colorByChangeText(stockData.bearish()));
				hsRate.setText(StockFormatter.dashIfEmpty(stockData.bearish()));
				
				// suspend 为 0 时隐藏沪深涨幅
				if (!StringUtils.isEmpty(stockData.suspend())&& ("0".equals(stockData.suspend()))) {
					fundhsLayout.setVisibility(View.GONE);
				}
				if (StringUtils.isEmpty(stockData.stocktype())) {
					fundTypeLayout.setVisibility(View.GONE);
				}
				// The type, risk, purchase-rate and fourth tags are each shown only when their
				// value is present, and are never hidden again here.
				if (!StringUtils.isEmpty(stockData.stocktype())) {
					fundTypeView.setVisibility(View.VISIBLE);
					fundTypeView.setText(StockFormatter.dashIfEmpty(stockData .stocktype()));
				}
				if (!StringUtils.isEmpty(stockData.turnoverRatio())) {
					riskTypeView.setVisibility(View.VISIBLE);
					riskTypeView.setText(StockFormatter.dashIfEmpty(stockData.turnoverRatio()));
					findViewById(R.id.riskTypeLine).setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(stockData.totalVol())) {
					purchaseRatesView.setVisibility(View.VISIBLE);
					purchaseRatesView.setText(StockFormatter.dashIfEmpty(stockData.totalVol()));
					findViewById(R.id.purchaseRatesLine).setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(stockData.stockTotalValue())) {
					tag4View.setVisibility(View.VISIBLE);
					tag4View.setText(StockFormatter.dashIfEmpty(stockData .stockTotalValue()));
					findViewById(R.id.tag4Line).setVisibility(View.VISIBLE);
				}
				mFundDate.setText(StockFormatter.dashIfEmpty(stockData.delayText()));
				dateTitleView.setText(StockFormatter.dashIfEmpty(stockData.dateTime()));
				hDataTimeView.setText(StockFormatter.dashIfEmpty(stockData.delayText()));
				String ahMarket = stockData.ahMarket();
				// Evaluation data is shown only when ahMarket is "1".
				if (!StringUtils.isEmpty(ahMarket) && "1".equals(ahMarket)) {
					evalLayout.setVisibility(View.VISIBLE);
					evalPrice.setTextColor(StockFormatter.colorByChangeText(stockData.ahPremium()));
					evalPrice.setText(StockFormatter.stripSign(stockData.ahNewPrice()));
					evalUpDownRate.setTextColor(StockFormatter.colorByChangeText(stockData.ahPremium()));
					evalUpDownRate.setText(StockFormatter.dashIfEmpty(stockData.ahUpDownRate()));
					evalUpDown.setTextColor(StockFormatter.colorByChangeText(stockData.ahPremium()));
					evalUpDown.setText(StockFormatter.dashIfEmpty(stockData.ahPremium()));

					evalTitle.setText(StockFormatter.dashIfEmpty(stockData.ahType()));
					evalTime.setText(StockFormatter.dashIfEmpty(stockData.ahTime()));
				}
				// A trade-tab reply (185) with ahMarket "0" swaps the chart for the placeholder
				// text.
				if (mRequestID == 185 && !StringUtils.isEmpty(ahMarket) && "0".equals(ahMarket)) {
					imageText.setVisibility(View.VISIBLE);
					imageFrameLayout.setVisibility(View.GONE);
				}
				StockListManager.addCode(innerCode, 2);
				showSuccessToast(true,mRequestID);
				// Stops auto-refresh according to the entity's open state.
				stopRefresh(stockData.openState());
			}
		}else if(mRequestID == 220){	//基金管理请求
			fundManageData = FinanceJsonParser.parseFundManage(mCompressString);
			if(fundManageData != null){
    			// The keyword is appended on its own line, so indexOf always finds it; if the
    			// advice text already contains it, the span lands on that earlier occurrence
    			// instead.
    			adviseText = fundManageData.getAdviseTips() + "\n监管销售资质";
    			tipsUrl = fundManageData.getTipsUrl();
    			String keyword1 = "基金服务由示例集团全资控制子公司示例基金销售提供";
    			String keyword = "监管销售资质";
    			// Greys keyword1 when present, then adds the link span over the keyword range.
    			SpannableString colorSpan = StockFormatter.colorSpanIfContains(adviseText, keyword1, R.color.color_gray_text);
    			colorSpan.setSpan(new LinkClickSpan(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// An empty tipsUrl makes the link do nothing.
							if(!StringUtils.isEmpty(tipsUrl)){
								ActivityRequestContext requestContext = new ActivityRequestContext();
								requestContext.setRequestID(-1);
								requestContext.setTitle("监管销售资质");
								requestContext.setUrl(tipsUrl);
								moveNextActivity(WebActivity.class, requestContext);
							}
						}
					}), adviseText.indexOf(keyword), adviseText.indexOf(keyword)+ keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    			// Without a movement method the TextView does not pass taps on to ClickableSpans.
    			bottomTipsView.setMovementMethod(LinkTouchMovementMethod.getInstance());//使可链接起效
    			bottomTipsView.setText(colorSpan);
				fillManagerInfo();
				// Uses the original and discounted purchase rates; the popup only appears when
				// both are present.
				showRiskDialog(fundManageData.getShengourateoriginal(),fundManageData.getShengouratediscount());
			}
		}else if(mRequestID == 218){
			// The parser follows whichever tab is active when the reply arrives, not the type that
			// was requested.
			if(historyTabIndex == 0){  // 历史表现
				historyAppearanceData = FinanceJsonParser.parseFundAppearance(mCompressString);
				fillHistoryAppearance(historyAppearanceData);
			}else if(historyTabIndex == 1){  // 历史净值
				historyValueData = FinanceJsonParser.parseFundHistoryValue(mCompressString);
				fillHistoryValue(historyValueData);
			}
		}
	}
	
	/**
	 * Shows the fee popup only in portrait, only for non-"20" marks, and only when both rates are
	 * non-empty. The popup is built once, so later calls show it with the rates from the first
	 * call.
	 */
	private void showRiskDialog(String original,String discount){
		// 申购费率提示只在竖屏下显示
		if (layoutMode == Configuration.ORIENTATION_PORTRAIT
				&& !"20".equals(stockMark)  // 货币基金不显示
				&& !StringUtils.isEmpty(original) && !StringUtils.isEmpty(discount)) {
			if (managerTipDialog == null) {
				managerTipDialog = new FundFeePopup(FundDetailsActivity.this,
						myStockBtn, original, discount);
			}
            managerTipDialog.show();
		}
	}
	
	@Override
	public void showUpdateToast(boolean success, int mRequestID) {
		// Replaces the title with a success or failure message for 1000ms, then restores the
		// normal title layout.
		StringBuffer messageInfo = new StringBuffer();		
		messageInfo.append("基金");
			if (success) {
				messageInfo.append("行情更新成功");
			} else {
				messageInfo.append("行情更新失败");
			}
		titleStockInfo.setText(messageInfo.toString());
		titleStockLayout.setVisibility(View.GONE);
		titleStockInfo.setVisibility(View.VISIBLE);
		titleStockInfo.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleStockLayout.setVisibility(View.VISIBLE);
				titleStockInfo.setVisibility(View.GONE);
			}
		}, 1000);
	}
	/**
	 * Names longer than 16 characters use size 12, those of 11 to 16 use size 14, and those of 10
	 * or fewer keep the current size; for example a 12-character name gets 14.
	 */
	private void showStockTitle(String stockName, String stockCode) {
		if (StringUtils.isEmpty(stockName) || StringUtils.isEmpty(stockCode)) {
			return;
		}
		if (stockName.length() > 16) {
			titleStockNameView.setTextSize(12);
		} else if (stockName.length() > 10) {
			titleStockNameView.setTextSize(14);
		}
		titleStockNameView.setText(stockName + "(" + stockCode + ")");
		hStockName.setText(stockName);
	}
	private void showRefreshDialogDelayed() {
		// Posting defers the work until the current message finishes, then the dialog opens, the
		// page scrolls to the top and the capture is scheduled 500ms later.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				showDialog(0);
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				handler.sendEmptyMessageDelayed(10003, 500);
			}
		});
	}
	
	private void saveScreenshot() {
		// The crop removes 25dp from the top and keeps the quote, period and image blocks plus
		// 64dp. For example, on a 1920px-high capture at density 3, t is 75; a computed y of 2000
		// is clamped to 1845.
		Bitmap mBitmap = ScreenshotUtil.captureActivity(FundDetailsActivity.this);
		// 切掉系统的状态栏和标题
		int t = DeviceInfo.dpToPx(25, FundDetailsActivity.this);
		// 获取股票的信息的高度
		int y = quoteInfoLayout.getHeight()+periodLayout.getHeight()+imageLayout.getHeight()+DeviceInfo.dpToPx(20, this)+DeviceInfo.dpToPx(44, this);
		//兼容有些手机截屏为正方形的需求
		if(y > mBitmap.getHeight() - t){
			y = mBitmap.getHeight() - t;
		}
		// The crop width is the screen width, taken from DeviceInfo rather than from the bitmap.
		Bitmap bm = Bitmap.createBitmap(mBitmap, 0, t, DeviceInfo.screenWidth, y);
        String fileName= Environment.getExternalStorageDirectory().getAbsolutePath() + "/ngw.png";
        FileOutputStream fOut = null;  
        try {  
            fOut = new FileOutputStream(fileName);  
            // PNG is lossless, so the quality argument of 30 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 30, fOut);
            fOut.close();
            //上传
            Message msg = new Message();
            msg.obj = fileName;
            msg.what = 10002;
            // The upload is queued 300ms later on the same handler with the file path.
            handler.sendMessageDelayed(msg,300);
        }  
        catch (Exception ex) {   
        	ThrowableExtension.printStackTrace(ex);
        	closeDialog(0);
        	ToastTool.showToast("保存图片失败");
        }
        finally {  
            try {  
                if(fOut != null) {  
                	fOut.close();  
                }   
            }  
            catch(IOException e) {   
            	ThrowableExtension.printStackTrace(e);
            }  
        } 
	}
	
	/**
	 * The upload runs on its own thread so it stays off the main thread; the handler is passed
	 * along so the upload's result messages come back to the main thread.
	 */
	private void uploadShareImage(final String url) {
		showDialog(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartUploader.uploadFileWithInnerCode(new File(url), shareUrl,
						UserManager.getUserId(), innerCode, handler);
			}
		}).start();
	}
	
	// 填充历史表现数据
	private void fillHistoryAppearance(Map<String, Object> dataMap){
		// Reads four map entries: dataList, titleList, nfundtype (0 when absent) and fundTypeName.
		// Old rows are removed before the header and rows are added; an empty list leaves just the
		// header, with no no-data view.
		if(dataMap != null){
			List<FundAppearanceData> dataList = (List<FundAppearanceData>) dataMap.get("dataList");
			List<String> title = (List<String>) dataMap.get("titleList");
			int nfundtype = dataMap.get("nfundtype") == null ? 0 : (Integer) dataMap.get("nfundtype");
			fundTypeName = (String)dataMap.get("fundTypeName");
			historyDataLayout.removeAllViews();
            if(title != null && title.size() > 0){
            	//添加头部标题
            	ListRowBuilder.buildHeaderRow(this, title, historyDataLayout);
            }
            if(dataList != null && dataList.size() > 0){
            	//显示数据内容
            	fillAppearanceList(dataList,nfundtype);
            }
		}
	}
	
	//填充历史数据
	private void fillHistoryValue(Map<String, Object> dataMap){
		// Rebuilds the table from dataList and titleList; a missing or empty list shows the
		// no-data layout under the header.
		if(dataMap != null){
			List<FundHistoryValueData> dataList = (List<FundHistoryValueData>) dataMap.get("dataList");
			List<String> title = (List<String>) dataMap.get("titleList");
			historyDataLayout.removeAllViews();
            if(title != null && title.size() > 0){
            	//添加头部标题
            	ListRowBuilder.buildHeaderRow(this, title, historyDataLayout);
            }
            if(dataList != null && dataList.size() > 0){
            	//显示数据内容
            	fillHistoryValueList(dataList);
            }else {
            	//显示无数据的时候的内容
            	noDataView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
            	historyDataLayout.addView(noDataView);
			}
		}
	}
	
	// 填充历史表现数据列表
	private void fillAppearanceList(List<FundAppearanceData> dataList,int fundtype){
		// A null item stops the loop, keeping the rows already added. Only the last row shows the
		// more button, tagged with the fund type for the ranking screen, and hides its divider;
		// for "20" the button stays hidden.
		if(dataList == null || dataList.size() == 0){
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int index = 0; index < dataList.size(); index++) {
			final FundAppearanceData mData = dataList.get(index);
			if(mData == null){
				return;
			}
			View dataLayout = inflater.inflate(R.layout.item_fund_appearance1, null);
			TextView v1 = (TextView) dataLayout.findViewById(R.id.value1);
			TextView v2 = (TextView) dataLayout.findViewById(R.id.value2);
			TextView v3 = (TextView) dataLayout.findViewById(R.id.value3);
			TextView v3_1 = (TextView) dataLayout.findViewById(R.id.value3_1);
			View dividerLine = dataLayout.findViewById(R.id.dividerLine);
			LinearLayout btnLayout = (LinearLayout) dataLayout.findViewById(R.id.moreFundLayout);
			
			v1.setText(mData.getType());
			v2.setText(mData.getUpdown());
			v3.setText(mData.getNumerator());
			v3_1.setText("/"+mData.getDenominator());
			if(!StringUtils.isEmpty(mData.getColor()) && "1".equals(mData.getColor())){
				v3.setTextColor(getResColor(R.color.color_main_red));
			}
			v2.setTextColor(StockFormatter.colorByChangeText(mData.getUpdown()));
			if(index == dataList.size() - 1){
				btnLayout.setVisibility(View.VISIBLE);
				btnLayout.setTag(fundtype);
				btnLayout.setOnClickListener(clickListener);
			}
			//货币基金不显示更多的按钮
			if("20".equals(stockMark)){
				btnLayout.setVisibility(View.GONE);
			}
			historyDataLayout.addView(dataLayout);
			if(index == dataList.size() - 1){
				dividerLine.setVisibility(View.GONE);
			}
		}
	}
	
	//填充历史净值数据列表
	private void fillHistoryValueList(List<FundHistoryValueData> dataList){
		// fundKind 0 uses the four-column row (unit value, cumulative value, daily rise) and
		// fundKind 1 the three-column money-fund row; any other value adds nothing.
		if(dataList == null || dataList.size() == 0){
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int index = 0; index < dataList.size(); index++){
			final FundHistoryValueData mData = dataList.get(index);
			//单位净值/累计净值/日涨幅
			TextView fundValueOne = null,fundValueTwo = null,fundValueThr = null,fundValueFour = null;
			if(mData == null){
				return;
			}
			View dataLayout = null;
			if(fundKind == 0){
				dataLayout = inflater.inflate(R.layout.item_fund_history_value, null);
				fundValueFour = (TextView) dataLayout.findViewById(R.id.value4);
			}else if(fundKind == 1){
				dataLayout = inflater.inflate(R.layout.item_moneyfund_history_value, null);
			}
			if(dataLayout == null){
				return;
			}
			fundValueOne = (TextView) dataLayout.findViewById(R.id.value1);
			fundValueTwo = (TextView) dataLayout.findViewById(R.id.value2);
			fundValueThr = (TextView) dataLayout.findViewById(R.id.value3);
			View dividerLine = dataLayout.findViewById(R.id.dividerLine);
			LinearLayout btnLayout = (LinearLayout) dataLayout.findViewById(R.id.moreLayout);
			
			fundValueOne.setText(mData.getDate());
			if(fundKind == 0){
				fundValueTwo.setText(mData.getPernetvalue());
				fundValueThr.setText(mData.getTotalnetvalue());
				fundValueFour.setText(mData.getRiserate());
				fundValueFour.setTextColor(StockFormatter.colorByChangeText(mData.getRiserate()));
			}else if(fundKind == 1){
				fundValueTwo.setText(mData.getWanfen());
				fundValueThr.setText(mData.getQiri());
				fundValueThr.setTextColor(StockFormatter.colorByChangeText(mData.getQiri()));
			}
			
			historyDataLayout.addView(dataLayout);
			
			//小于6条数据时候隐藏最后一条的分割线
			int len = dataList.size();
			//多于5条数据时候显示更多按钮
			if(len > 5){
				if(index == 5){
					btnLayout.setVisibility(View.VISIBLE);
					btnLayout.setOnClickListener(clickListener);
					return;
				}
			}else {
				if(index == len - 1){
					dividerLine.setVisibility(View.GONE);
				}
			}
		}
	}
	
	//填充基金经理/基金公司/公司简介
	private void fillManagerInfo(){
		// Fills the three info rows and the top-three title. The buy button is hidden when the
		// purchase status is "0" and shown otherwise, overriding hideExtraButtons.
		if(fundManageData != null){
			managerName.setText(fundManageData.getManager());
			companyName.setText(fundManageData.getCompany());
			profileName.setText(fundManageData.getDoc());
			fundTopThreeTitle.setText(fundManageData.getTitle());
			if("0".equals(fundManageData.getShengoustatus())){
				buyStockBtn.setVisibility(View.GONE);
			}else {
				buyStockBtn.setVisibility(View.VISIBLE);
			}
			List<StockDataContext> topThreeList = fundManageData.getTopThreeList();
			if(topThreeList != null && topThreeList.size() > 0){
				fundTopThreeLayout.setVisibility(View.VISIBLE);
				fillTopThree(topThreeList);
			}else {
				fundTopThreeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	//填充基金前三项列表
	private void fillTopThree(List<StockDataContext> topThreeList){
		// Rebuilds the list from scratch and stops at the first null item. Names over 10
		// characters use size 14, or 12 if over 14; on screens narrower than 720px they use 12, or
		// 10 if over 14. For example, a 15-character name gets 12 at 1080px and 10 at 640px.
		fundTopThreeListLayout.removeAllViews();
		for (int index = 0; index < topThreeList.size(); index++) {
			final StockDataContext managerItem = topThreeList.get(index);
			if(managerItem == null){
				break;
			}
			View dataLayout = LayoutInflater.from(this).inflate(R.layout.item_fund_info_topthree, null);
			TextView fundName = (TextView) dataLayout.findViewById(R.id.fundName);
			TextView fundUpdownRate = (TextView) dataLayout.findViewById(R.id.fundUpdownRate);
			TextView fundUpdownRateTip = (TextView) dataLayout.findViewById(R.id.fundUpdownRateTip);
			//基金名称 处理
			if(managerItem.getStockName().length() > 10 ){
				fundName.setTextSize(14);
				if(managerItem.getStockName().length() > 14){
					fundName.setTextSize(12);
				}
				if(DeviceInfo.screenWidth < 720 ){
					fundName.setTextSize(12);
					if(managerItem.getStockName().length() > 14){
						fundName.setTextSize(10);
					}
				}
			}
			View dividerLine = dataLayout.findViewById(R.id.dividerLine);
			LinearLayout fundLayout = (LinearLayout) dataLayout.findViewById(R.id.fundLayout);
			
			fundName.setText(managerItem.getStockName());
			fundUpdownRate.setText(managerItem.getRiseFall());
			fundUpdownRateTip.setText(managerItem.getDesc());
			//最后一项隐藏分割线
			int len = topThreeList.size();
			if(index == len - 1){
				dividerLine.setVisibility(View.GONE);
			}
			// The tag is the item itself, which the click listener reads to open that fund.
			fundLayout.setTag(managerItem);
			fundLayout.setOnClickListener(clickListener);
			fundTopThreeListLayout.addView(dataLayout);
		}
	}
	
	// 赎回点击事件
	private void onSubscribeClick(){
		// A redemption status of "0" only shows a toast. Otherwise the flow continues only when
		// checkLogin returns false, and parentId routes it: "real" opens the default operate tab,
		// "virtual" submits with "fundRedemption", and anything else opens the operate tab with
		// request code 1002. All routes use operation 2.
		if(fundManageData != null && "0".equals(fundManageData.getShuhuistatus())){
			ToastTool.showToast("该基金暂停赎回");
		}else {
			if(!UserManager.checkLogin(this)){
				if(!StringUtils.isEmpty(initRequest.getParentId()) && "real".equals(initRequest.getParentId())){
					FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
					fundRealCompoundData.setFundcode(stockCode);
					fundRealCompoundData.setFundname(stockName);
					fundRealCompoundData.setInnerCode(innerCode);
					fundRealCompoundData.setMarket(stockMark);
					FundNavigator.openTabOperateDefault(fundRealCompoundData, 2);
				}else if(!StringUtils.isEmpty(initRequest.getParentId()) && "virtual".equals(initRequest.getParentId())){
					ActivityNavigator.submitFundCompound(innerCode, stockCode, stockName, stockMark, "fundRedemption", 1);
				}else{
					FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
					fundRealCompoundData.setFundcode(stockCode);
					fundRealCompoundData.setFundname(stockName);
					fundRealCompoundData.setInnerCode(innerCode);
					fundRealCompoundData.setMarket(stockMark);
					FundNavigator.openTabOperate(fundRealCompoundData, 2, 1002);
				}
			}
		}
	}
	
	//申购点击事件
	private void onPurchaseClick(){
		// Same routing as onSubscribeClick but with operation 1 and "fundPurchase", and no status
		// check; the tracking event is recorded after whichever route runs.
		if(!UserManager.checkLogin(this)){
		    //通过parentId字段控制
			if(!StringUtils.isEmpty(initRequest.getParentId()) && "real".equals(initRequest.getParentId())){
				FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
				fundRealCompoundData.setFundcode(stockCode);
				fundRealCompoundData.setFundname(stockName);
				fundRealCompoundData.setInnerCode(innerCode);
				fundRealCompoundData.setMarket(stockMark);
				FundNavigator.openTabOperateDefault(fundRealCompoundData, 1);
			}else if(!StringUtils.isEmpty(initRequest.getParentId())&& "virtual".equals(initRequest.getParentId())){
				ActivityNavigator.submitFundCompound(innerCode, stockCode, stockName, stockMark, "fundPurchase", 1);
			}else{
				FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
				fundRealCompoundData.setFundcode(stockCode);
				fundRealCompoundData.setFundname(stockName);
				fundRealCompoundData.setInnerCode(innerCode);
				fundRealCompoundData.setMarket(stockMark);
				FundNavigator.openTabOperate(fundRealCompoundData, 1, 1002);
			}
			TrackingHelper.trackEvent(this, "stock_fundbuy");
		}
	}
	/** 横屏顶部价格显示 */
	private void showHkPrice(IEntityData stockData) {
		// The trade tab (type 3) shows evaluation price and rate in the landscape header; other
		// tabs show the latest price, coloured by markUp.
		if (initRequest.getType() == 3) {
			hNewPrice.setTextColor(StockFormatter.colorByChangeText(stockData.ahPremium()));
			hNewPrice.setText(StockFormatter.stripSign(stockData.ahNewPrice()));
			hUpDownRate.setTextColor(StockFormatter.colorByChangeText(stockData.ahPremium()));
			hUpDownRate.setText(StockFormatter.dashIfEmpty(stockData.ahUpDownRate()));
		} else {
			hNewPrice.setTextColor(StockFormatter.colorByChangeText(stockData.markUp()));
			hNewPrice.setText(StockFormatter.stripSign(stockData.newPrice()));
			hUpDownRate.setTextColor(StockFormatter.colorByChangeText(stockData.markUp()));
			hUpDownRate.setText(StockFormatter.dashIfEmpty(stockData.markUp()));
		}
	}
	@Override
	protected void onStop() {
		// Dismisses the fee popup so it is not left open once the screen stops.
		super.onStop();
		if(managerTipDialog != null){
			managerTipDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1004 starts the purchase flow again.
		if(requestCode == 1004){
			if(resultCode == RESULT_OK){
                this.onPurchaseClick();
			}
		}
	}
	
	// 点击连接
	  class LinkClickSpan extends ClickableSpan implements View.OnClickListener{
	        /**
	         * The callback run when the span is tapped; it is never null as built in
	         * updateViewData.
	         */
	        View.OnClickListener listener;
	        public LinkClickSpan(View.OnClickListener listener) {
	            super();
	            this.listener = listener;
	        }
			@Override
			public void onClick(View v) {// 点击跳转
				// Clears the tapped view's background before running the callback.
				VdsAgent.onClick(this, v);
				v.setBackgroundColor(Color.TRANSPARENT);
				listener.onClick(v);
			}
			
			/**
			 * Draws the link in a fixed colour with no underline, whatever the TextView's own link
			 * colour is.
			 */
			@Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setColor(0xff498ff2);//设置链接文字的颜色
                ds.setUnderlineText(false);
            }
	    }
}
