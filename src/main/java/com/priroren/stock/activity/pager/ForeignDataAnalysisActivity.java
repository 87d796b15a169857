/*
 * Shows the analysis screen for a foreign-trade portfolio: headline yields, win ratio, star
 * rating, rank, position ratio and an arc chart of asset ratios. Data comes through the base class
 * request cache: request 261, keyed by the initRequest id, returns JSON that updateViewData parses
 * and showAnalysisData renders, and request 264 carries the selected tab as its type. Tab clicks
 * set selectedTab, recolor the tabs through highlightTab and resend 264, while pull-down refresh
 * resends both requests. updateViewData reacts only to action 261, and showData only writes a
 * date-time into createTimeText.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.priroren.stock.data.entity.ForeignChartData;
import com.priroren.stock.data.entity.ForeignDataAnalysisResponse;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ForeignAnalysisArcChart;

import java.util.List;

/**
 * 外资数据分析
 *	
 */
public class ForeignDataAnalysisActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener {
	/**
	 * Bound in bindViews(), which onCreate runs first; every other method here assumes these
	 * views are non-null.
	 */
	private RatingBar ratingBar;
	/**
	 * Summary texts filled by showAnalysisData from analysisResponse; createTimeText is the one
	 * exception, set from showData.
	 */
	private TextView rankSurpassBeforeText,rankSurpassText,rankSurpassEndText,monthAvgYieldText,totalYieldText,
	winRatioText,yesterdayYieldText,maxLossText,avgHoldDayText,monthAvgDealText,createTimeText,totalRatioText;
	/**
	 * Tab labels and their underline views; highlightTab colors exactly one label and line pair,
	 * and resets the other three.
	 */
	private TextView firstTabText,secondTabText,thirdTabText,fourthTabText;
	private View firstTabLine,secondTabLine,thirdTabLine,fourthTabLine;
	/**
	 * Shown only while the last response has a non-null asset ratio list.
	 */
	private RelativeLayout chartTitleContainer;
	private LinearLayout chartContainer;
	/**
	 * Tab index 1 to 4. It is sent as the type of request 264 and picks the highlighted tab in
	 * highlightTab.
	 */
	private int selectedTab;
	/**
	 * Inflated in initView with no parent, then added to the base class scrollView so the whole
	 * content scrolls.
	 */
	private LinearLayout contentLayout;
	private LayoutInflater inflater;
	private View titleBackButton, titleShareButton;
	private TextView titleText;
	private ImageView leftImage,rightImage;
	/**
	 * Replaced only when a response has non-empty share title, content and URL; otherwise the
	 * earlier values stay.
	 */
	private String shareTitle, shareContent, shareUrl, shareAccount;
	private int shareType;
	private List<ForeignChartData> assetsRatios;
	/**
	 * Last non-null parse of request 261; showAnalysisData reads it and needs it non-null.
	 */
	ForeignDataAnalysisResponse analysisResponse;
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_portfolio);
	}
	@Override
	protected void initView() {
		imageType = 50;
		inflater = LayoutInflater.from(this);
		// Inflated with a null parent so it can be attached to scrollView on the next line.
		contentLayout = (LinearLayout) inflater.inflate(R.layout.foreign_data_analysis_content, null);
		scrollView.addView(contentLayout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This order matters. Views must be bound before initTitleAndTab sets the title and
		// tab colors, and selectedTab must be 4 before requestChartData sends it as the request type.
		bindViews();
		initTitleAndTab();
		refreshData();
		requestChartData();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void refreshData() {
		// Request 261 asks for the analysis figures for the id in initRequest.
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		// 请求ID
		activityRequestContext.setRequestID(261);
		activityRequestContext.setId(initRequest.getId());
		// 添加到请求缓存表
		addRequestToRequestCache(activityRequestContext);
	}
	private void requestChartData(){
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		// 请求ID
		activityRequestContext.setRequestID(264);
		// Prefers the shared ForeignTradeHelper.virtualAccountId and falls back to the initRequest
		// id when that one is empty.
		activityRequestContext.setId(ForeignTradeHelper.virtualAccountId);
		if(StringUtils.isEmpty(ForeignTradeHelper.virtualAccountId)){
			activityRequestContext.setId(initRequest.getId());
		}
		
		// selectedTab is 1 to 4 here, since initTitleAndTab and onClick are the only places that
		// set it.
		activityRequestContext.setType(selectedTab);
		// 添加到请求缓存表
		addRequestToRequestCache(activityRequestContext);
	}
	/**
	 * Binds all views and registers click listeners. The share button is
	 * bound but has no listener here.
	 */
	private void bindViews() {
		leftImage = (ImageView) findViewById(R.id.iv_left);
		leftImage.setImageResource(R.drawable.titlebar_black_lefterbackicon);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar_indicator);
		rankSurpassBeforeText = (TextView) findViewById(R.id.tv_rank_surpass_before);
		rankSurpassText = (TextView) findViewById(R.id.tv_rank_surpass);
		rankSurpassEndText = (TextView) findViewById(R.id.tv_rank_surpass_end);
		totalYieldText = (TextView) findViewById(R.id.tv_header_right1);
		winRatioText = (TextView) findViewById(R.id.tv_header_right2);
		yesterdayYieldText = (TextView) findViewById(R.id.tv_header_tab1);
		maxLossText = (TextView) findViewById(R.id.tv_header_tab2);
		avgHoldDayText = (TextView) findViewById(R.id.tv_header_tab3);
		monthAvgDealText = (TextView) findViewById(R.id.tv_header_tab4);
		monthAvgYieldText = (TextView) findViewById(R.id.tv_title_num);
		createTimeText = (TextView) findViewById(R.id.tv_create_time);
		totalRatioText = (TextView) findViewById(R.id.tv_total_assets);
		firstTabText = (TextView) findViewById(R.id.btn_first);
		secondTabText = (TextView) findViewById(R.id.btn_second);
		thirdTabText = (TextView) findViewById(R.id.btn_third);
		fourthTabText = (TextView) findViewById(R.id.btn_forth);
		firstTabLine = findViewById(R.id.btn_first_line);
		secondTabLine = findViewById(R.id.btn_second_line);
		thirdTabLine = findViewById(R.id.btn_third_line);
		fourthTabLine = findViewById(R.id.btn_forth_line);
		firstTabText.setOnClickListener(this);
		secondTabText.setOnClickListener(this);
		thirdTabText.setOnClickListener(this);
		fourthTabText.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		chartContainer = (LinearLayout) findViewById(R.id.chart_container);
		chartTitleContainer = (RelativeLayout) findViewById(R.id.chart_title_container);
 	}

	/**
	 * Sets the title and selects tab 4 as the initial tab, both for the
	 * highlight and for the first request 264.
	 */
	private void initTitleAndTab() {
		titleText.setText("数据分析");
		selectedTab = 4;
		highlightTab(selectedTab);
	}

	@Override
	protected void updateViewData(int action, String content) {
		super.updateViewData(action, content);
		// The dialog is closed and the refresh ended before parsing, so the loading state ends
		// even when the parse returns null; in that case the previous response stays on screen.
		if(action == 261){
			closeDialog(0);
			completeRefresh();
			ForeignDataAnalysisResponse resolve = FundJsonResolver.parseForeignDataAnalysis(content);
			if (resolve != null) {
				analysisResponse = resolve;
				showAnalysisData();
			}
		}
	}
	private void showAnalysisData() {
		// 设置分享数据
		if (!StringUtils.isEmpty(analysisResponse.getShareTitle()) && !StringUtils.isEmpty(analysisResponse.getShareContent()) && !StringUtils.isEmpty(analysisResponse.getShareUrl())) {
			this.shareTitle = analysisResponse.getShareTitle();
			this.shareContent = analysisResponse.getShareContent();
			this.shareUrl = analysisResponse.getShareUrl();
			this.shareType = -1;
			// An empty string is stored when no user is logged in.
			this.shareAccount = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
			
		}
		
		// Values go through stripPlusSign before sizeSpanFirstMatch with "%" and 14, but the color
		// is chosen from the raw string, which still holds any plus sign.
		monthAvgYieldText.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(analysisResponse.getMonthAvgYield()), "%", 14));
		monthAvgYieldText.setTextColor(StockFormatter.colorByPercentString(analysisResponse.getMonthAvgYield()));
		totalYieldText.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(analysisResponse.getTotalYield()), "%", 14));
		totalYieldText.setTextColor(StockFormatter.colorByPercentString(analysisResponse.getTotalYield()));
		// Unlike the yields, the win ratio keeps its sign and gets no color.
		winRatioText.setText(StockFormatter.sizeSpanFirstMatch(analysisResponse.getWinRatio(), "%", 14));
		yesterdayYieldText.setText(StockFormatter.stripPlusSign(analysisResponse.getYesterdayYield()));
		yesterdayYieldText.setTextColor(StockFormatter.colorByPercentString(analysisResponse.getYesterdayYield()));
		maxLossText.setText(StockFormatter.stripPlusSign(analysisResponse.getMaxLoss()));
		maxLossText.setTextColor(StockFormatter.colorByPercentString(analysisResponse.getMaxLoss()));
		// An empty value leaves the previous text; otherwise the unit is removed, so "12天" shows
		// as "12".
		if(!StringUtils.isEmpty(analysisResponse.getAvgHoldDay())){
			avgHoldDayText.setText(analysisResponse.getAvgHoldDay().replace("天", ""));			
		}
		if(!StringUtils.isEmpty(analysisResponse.getMonthAvgDeal())){
			monthAvgDealText.setText(analysisResponse.getMonthAvgDeal().replace("次", ""));			
		}
		// Wraps the ratio in full-width parentheses, so "80%" shows as "（仓位80%）".
		totalRatioText.setText("（仓位" + analysisResponse.getTotalRatio() + "）");
		
		// Maximum of 5 with half-star steps.
		ratingBar.setMax(5);  
		ratingBar.setStepSize(0.5f);  
		ratingBar.setRating(analysisResponse.getFloatRatingStar());
		
		// The three rank texts are written together, and only when a rank ratio is present.
		if (!StringUtils.isEmpty(analysisResponse.getRankRatio())){
			rankSurpassBeforeText.setText("超过");
			rankSurpassText.setText(analysisResponse.getRankRatio());
			rankSurpassEndText.setText("的投资组合");
		}
		
		this.assetsRatios = analysisResponse.getAssetsRatios();
		if (this.assetsRatios != null){
			chartTitleContainer.setVisibility(View.VISIBLE);
			// The base height is 160dp, plus 30dp for each ratio beyond four, converted to pixels
			// with the screen density. With 6 ratios and density 2: size 2, so 2*30*2 + 160*2 =
			// 440 px; with four or fewer ratios it stays 160dp.
			int heightSize = 160;
			int size = 0;
			if (this.assetsRatios.size() > 4){
				size = this.assetsRatios.size() - 4;
			}
			chartContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(size * (30 * DeviceInfo.displayMetrics.density) + heightSize * DeviceInfo.displayMetrics.density)));
			ForeignAnalysisArcChart chart = new ForeignAnalysisArcChart(this, assetsRatios, true);
			// The chart in chartContainer is replaced on every successful load of request 261.
			chartContainer.removeAllViews();
			chartContainer.addView(chart);
		}else{
			chartTitleContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void pullDownRefresh(){
		refreshData();
		requestChartData();
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before handling it.
		VdsAgent.onClick(this, v);
		int viewID = v.getId();
		// Each tab sets its index, highlights itself and re-requests 264, even when it is already
		// selected; the back button closes the screen.
		if (viewID == R.id.btn_first) {
			selectedTab = 1;
			highlightTab(selectedTab);
			requestChartData();
		} else if (viewID == R.id.btn_second) {
			selectedTab = 2;
			highlightTab(selectedTab);
			requestChartData();
		} else if (viewID == R.id.btn_third) {
			selectedTab = 3;
			highlightTab(selectedTab);
			requestChartData();
		} else if (viewID == R.id.btn_forth) {
			selectedTab = 4;
			highlightTab(selectedTab);
			requestChartData();
		}else if (viewID == R.id.fund_titleBackBtn) {
			finish();
		}
	}
	/**
	 *	 高亮选中的标签，其余标签恢复默认颜色
	 */
	private void highlightTab(int selectedTab) {

		// The parameter hides the field of the same name; a value outside 1 to 4 leaves every
		// color unchanged.
		switch (selectedTab) {
		case 1:
			firstTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			firstTabText.setTextColor(getResColor(R.color.color_fund_f23030));
			secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
			secondTabText.setTextColor(getResColor(R.color.color_first_text));
			thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
			thirdTabText.setTextColor(getResColor(R.color.color_first_text));
			fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
			fourthTabText.setTextColor(getResColor(R.color.color_first_text));
			break;
		case 2:
			firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
			firstTabText.setTextColor(getResColor(R.color.color_first_text));
			secondTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			secondTabText.setTextColor(getResColor(R.color.color_fund_f23030));
			thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
			thirdTabText.setTextColor(getResColor(R.color.color_first_text));
			fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
			fourthTabText.setTextColor(getResColor(R.color.color_first_text));
		break;
		case 3:
			firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
			firstTabText.setTextColor(getResColor(R.color.color_first_text));
			secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
			secondTabText.setTextColor(getResColor(R.color.color_first_text));
			thirdTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			thirdTabText.setTextColor(getResColor(R.color.color_fund_f23030));
			fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
			fourthTabText.setTextColor(getResColor(R.color.color_first_text));
		break;
		case 4:
			firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
			firstTabText.setTextColor(getResColor(R.color.color_first_text));
			secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
			secondTabText.setTextColor(getResColor(R.color.color_first_text));
			thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
			thirdTabText.setTextColor(getResColor(R.color.color_first_text));
			fourthTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			fourthTabText.setTextColor(getResColor(R.color.color_fund_f23030));
		break;
			default:
			break;
		}
	}
	@Override
	protected void showData(IEntityData data) {
		// A null entity is ignored and the old date-time stays.
		if(data != null)
		{
			createTimeText.setText(data.dateTime());
		}
	}
}
