/*
 * Shows a read-only view of a portfolio for the id carried in initRequest. On creation it queues
 * two requests: 262 for the portfolio data and 264 for the chart, which also carries the selected
 * periodType. When the 262 reply arrives, it is parsed and stored in positionResponse. That data
 * fills the header figures, the rating, the asset-ratio arc chart, the trade-record list inside
 * the header, and the current or history stock list. Everything scrolls in one RecyclerView, where
 * LRecyclerViewAdapter wraps StockListAdapter between headerView and footerView. Tab clicks switch
 * lists from the cached positionResponse without a new request, while period clicks restyle the
 * buttons and re-send the chart request.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageRecyclerActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.ForeignChartData;
import com.priroren.stock.data.entity.ForeignCompoundData;
import com.priroren.stock.data.entity.ForeignOtherPositionResponse;
import com.priroren.stock.data.entity.ForeignTradeRecord;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ForeignAnalysisArcChart;
import com.priroren.stock.ui.component.NoScrollListView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看他人的港美股模拟组合
 */
public class ForeignPortfolioActivity extends SystemBasicSimpleImageRecyclerActivity implements View.OnClickListener {
    
	/**
	 * Shared scratch buffer for StockListAdapter.onBindViewHolder. Each bind empties it and
	 * rebuilds the code label, so a code "X" becomes "(X)" and text from the previous row never
	 * carries over.
	 */
	private StringBuffer codeBuffer = new StringBuffer();
	private RatingBar ratingBar;
	/**
	 * Header text views found in headerView by bindViews and filled by bindPortfolioData. The four
	 * button fields are the chart period selectors matched to periodType 1 to 4.
	 */
	private TextView rankPrefixText, rankSuffixText, rankValueText, headerRightText1, headerRightText2, headerTabText1, 
			         headerTabText2, headerTabText3, headerTabText4, titleNumText, createTimeText, firstButton,
			         secondButton, thirdButton, fourthButton, totalAssetsText;
	/**
	 * Each underline view pairs with the period button of the same position. emptyLayout is shown
	 * in the header whenever the selected stock list has no rows.
	 */
	private View firstButtonLine, secondButtonLine, thirdButtonLine, fourthButtonLine, emptyLayout;
	private NoScrollListView recordList;
	/**
	 * Rows for RecordAdapter, which reads this field directly on every call. After a response is
	 * bound it holds at least one element, because an empty list gets a blank placeholder record.
	 */
	private List<ForeignTradeRecord> tradeRecords;
	private RecordAdapter recordAdapter;
	
	private LinearLayout leftTabLayout, rightTabLayout;
	private TextView leftTabText, rightTabText, emptyText;
	private View leftTabLine, rightTabLine;
	
	/**
	 * Adapter for the middle list. Its binder reads rows from the outer stockList field rather
	 * than only from its own data list, so stockList and setDataList must be updated together.
	 */
	private StockListAdapter stockAdapter = null;
	/**
	 * The list currently shown: the current-trade list when tabIndex is 1 and the history list
	 * when it is 2. It is never left null after a bind or tab switch, because null replies are
	 * swapped for an empty list.
	 */
	private List<ForeignCompoundData> stockList;// 数据列表
	private LayoutInflater inflater;
	/**
	 * tabIndex is 1 for current trades and 2 for history. periodType is 1 to 4, matching the first
	 * to fourth period buttons. initAdapters sets them to 1 and 4 before any request is sent.
	 */
	private int tabIndex, periodType;
	private LinearLayout chartContainer;
	private RelativeLayout chartTitleContainer;
	private RelativeLayout headerView;
	private LinearLayout footerView;
	private ImageView leftIcon, rightIcon;
	private RelativeLayout titleBackButton, titleShareButton;
	private TextView titleName;
	/**
	 * Last successfully parsed portfolio reply, null until the first 262 response is bound. The
	 * tab clicks in onClick rebuild the list from it instead of requesting again.
	 */
	private ForeignOtherPositionResponse positionResponse;
	/**
	 * Asset-ratio entries from the last reply. onClick reads them to decide whether the chart may
	 * be shown again when returning to the current-trade tab.
	 */
	private List<ForeignChartData> chartDataList;
	/**
	 * 分享组合的标题、内容和地址
	 */
	private String shareTitle, shareContent, shareUrl, shareImagePath;
	/**
	 * Set to -1 together with the share fields, and only when all three share strings in the reply
	 * are non-empty.
	 */
	private int shareStatus;
	
	/**
	 * 当前界面的布局ID
	 */
	@Override
	protected void setLayout() {
		// The activity layout holds the title bar views that bindViews looks up with the
		// activity's own findViewById.
		setContentView(R.layout.foreign_portfolio_new); 
	}
	
	/**
	 * 实例化对象
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. bindViews reads its views from headerView, and
		// bindFooterViews reads from footerView, so both must run after setupViews has
		// inflated those layouts. initAdapters then styles the period buttons and binds
		// recordList, so it must follow bindViews.
		super.onCreate(savedInstanceState);
		// The header and footer lookups here work only because setupViews has already inflated
		// headerView and footerView during super.onCreate.
		bindViews();
		bindFooterViews();
		initAdapters();
		// The portfolio request and the chart request are queued separately. The chart request
		// uses periodType, which initAdapters has just set to 4.
		refreshData();
		requestChartData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		// Builds request 262 keyed by the id from initRequest and queues it. The reply is handled
		// in updateViewData under case 262.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(262);
		context.setId(initRequest.getId());
		addRequestToRequestCache(context);
	}
	
	private void requestChartData() {
		// The chart request carries the current periodType, so it must be called after periodType
		// changes. onClick does this for each period button, and pullDownRefresh resends it with
		// whatever period is selected.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(264);
		context.setId(initRequest.getId());
		context.setType(periodType);
		addRequestToRequestCache(context);
	}

	/**
	 * 提取视图对象
	 */
	@Override
	protected void setupViews() {
		// headerView and footerView are inflated here. The view lookups in bindViews and
		// bindFooterViews depend on them being set first.
		marketType = 50;
		// This inflater is also used by RecordAdapter.getView to build record rows.
		inflater = LayoutInflater.from(this);
		// 添加视图对象
		headerView = (RelativeLayout) inflater.inflate(R.layout.foreign_portfolio_content_new, null);
		// Both layouts are inflated without a parent. They enter the screen only when initAdapters
		// adds them as the header and footer of mLRecyclerViewAdapter.
		footerView = (LinearLayout) inflater.inflate(R.layout.foreign_portfolio_content_new_bottom, null);
		// 图片视图对象
		waterLineView = (WaterLineView) headerView.findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView) headerView.findViewById(R.id.timeImageView);
		timeImageView.setQuoteIndexLine((IndexView) headerView.findViewById(R.id.indexView));
		imageContainer = (FrameLayout) headerView.findViewById(R.id.imageFrameLayout);
		infoContainer = (LinearLayout) headerView.findViewById(R.id.imageLayout);
	}
	
	/**
	 * 提取视图清单的对象
	 */
	private void bindViews() {
		// The title bar views come from the activity layout set in setLayout. Every lookup below
		// this block searches headerView instead.
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleBackButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
		
		ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar_indicator);
		rankPrefixText = (TextView) headerView.findViewById(R.id.tv_rank_surpass_before);
		rankValueText = (TextView) headerView.findViewById(R.id.tv_rank_surpass);
		rankSuffixText = (TextView) headerView.findViewById(R.id.tv_rank_surpass_end);
		headerRightText1 = (TextView) headerView.findViewById(R.id.tv_header_right1);
		headerRightText2 = (TextView) headerView.findViewById(R.id.tv_header_right2);
		headerTabText1 = (TextView) headerView.findViewById(R.id.tv_header_tab1);
		headerTabText2 = (TextView) headerView.findViewById(R.id.tv_header_tab2);
		headerTabText3 = (TextView) headerView.findViewById(R.id.tv_header_tab3);
		headerTabText4 = (TextView) headerView.findViewById(R.id.tv_header_tab4);
		titleNumText = (TextView) headerView.findViewById(R.id.tv_title_num);
		createTimeText = (TextView) headerView.findViewById(R.id.tv_create_time);
		
		firstButton = (TextView) headerView.findViewById(R.id.btn_first);
		secondButton = (TextView) headerView.findViewById(R.id.btn_second);
		thirdButton = (TextView) headerView.findViewById(R.id.btn_third);
		fourthButton = (TextView) headerView.findViewById(R.id.btn_forth);
		firstButtonLine = headerView.findViewById(R.id.btn_first_line);
		secondButtonLine = headerView.findViewById(R.id.btn_second_line);
		thirdButtonLine = headerView.findViewById(R.id.btn_third_line);
		fourthButtonLine = headerView.findViewById(R.id.btn_forth_line);
		// recordList sits inside the header and is given its adapter later in initAdapters.
		recordList = (NoScrollListView) headerView.findViewById(R.id.recordList);

		// All four period buttons route to this activity's onClick. There they are told apart by
		// view id, which sets periodType 1 to 4.
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		fourthButton.setOnClickListener(this);
		
		leftTabLayout = (LinearLayout) headerView.findViewById(R.id.llay_btn_left);
		rightTabLayout = (LinearLayout) headerView.findViewById(R.id.llay_btn_right);
		leftTabText = (TextView) headerView.findViewById(R.id.btn_left);
		rightTabText = (TextView) headerView.findViewById(R.id.btn_right);
		leftTabLine = headerView.findViewById(R.id.btn_left_line);
		rightTabLine = headerView.findViewById(R.id.btn_right_line);
		emptyLayout = headerView.findViewById(R.id.tab_emptyDataLayout);
		emptyText = (TextView) headerView.findViewById(R.id.tab_emptytext);
		
		// The tab containers, not their inner text views, receive clicks. onClick therefore
		// matches them by the container ids.
		leftTabLayout.setOnClickListener(this);
		rightTabLayout.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
	}
	
	/**
	 * 提取底部视图的对象
	 */
	private void bindFooterViews() {
		chartContainer = (LinearLayout) footerView.findViewById(R.id.chart_container);
		chartTitleContainer = (RelativeLayout) footerView.findViewById(R.id.chart_title_container);
		totalAssetsText = (TextView) footerView.findViewById(R.id.tv_total_assets);
	}
	
	/**
	 * 初始化标题、列表和适配器
	 */
	private void initAdapters() {
		// The starting state is the current-trade tab with period 4. The period buttons are styled
		// here because onCreate sends the first chart request with periodType 4.
		titleName.setText("Ta的港美股模拟组合");
		tabIndex = 1;
		periodType = 4;
		updatePeriodTabs(periodType);
		// Starts empty, so getCount returns 0 and no record row is drawn before the first
		// response. This keeps getView from reaching positionResponse while it is still null.
		tradeRecords = new ArrayList<ForeignTradeRecord>();
		recordList.setDivider(null);
		recordList.setFocusableInTouchMode(false);
		recordAdapter = new RecordAdapter();
		recordList.setAdapter(recordAdapter);
		// stockList starts as an empty list and is handed to the adapter, so the stock list shows
		// no rows until bindPortfolioData supplies data.
		stockList = new ArrayList<ForeignCompoundData>();
		mRecyclerView.setFocusableInTouchMode(false);
		stockAdapter = new StockListAdapter(this);
		stockAdapter.setDataList(stockList);
		// LRecyclerViewAdapter wraps the stock adapter so the header and footer scroll together
		// with the stock rows in one RecyclerView.
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(stockAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setRefreshProgressStyle(-1); // 设置进度条
		// Pull-up loading is turned off, so pullUpRefresh below has no work to do. Pull-down still
		// calls pullDownRefresh.
		mRecyclerView.setLoadMoreEnabled(false); // 设置没有上拉加载更多
		// The header added here holds the stats, period buttons, record list and tabs. The footer
		// holds the arc chart and total assets text, so both appear around the stock rows.
		mLRecyclerViewAdapter.addHeaderView(headerView); // 设置头部
		mLRecyclerViewAdapter.addFooterView(footerView); // 设置脚部
	}
	
	/**
	 * 条目点击事件
	 */
	@Override
	protected void itemClick(int position) {
		
	}
	
	@Override
	protected void updateViewData(int requestId, String content) {
		// The superclass runs first for every request id. Only id 262 is handled here; any other
		// id, including the chart request 264, gets no extra handling in this override.
		super.updateViewData(requestId, content);
		switch (requestId) {
			case 262:
				setList();
				// If parsing returns null, bindPortfolioData is skipped and every view keeps
				// whatever it showed before.
				ForeignOtherPositionResponse response = FundJsonResolver.parseForeignOtherPosition(content);
				if(response != null) {
					bindPortfolioData(response);
				}
				break;
		}
	}

	/**
	 * 绑定组合的数据
	 */
	private void bindPortfolioData(ForeignOtherPositionResponse response) {
		// The reply is kept so that tab switches and the record list's header row can read it
		// later.
		positionResponse = response;
		
		// 初始化分享数据
		if(!StringUtils.isEmpty(response.getShareTitle()) && !StringUtils.isEmpty(response.getShareContent()) &&
		   !StringUtils.isEmpty(response.getShareUrl())) {
			shareTitle = response.getShareTitle();
			shareContent = response.getShareContent();
			shareUrl = response.getShareUrl();
			shareStatus = -1;
			shareImagePath = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
		}
		
		// The record list is replaced by the reply's list, and RecordAdapter sees it because it
		// reads the field directly. An empty or null list becomes one blank ForeignTradeRecord.
		// That row still draws the header at position 0 and shows noFoundView, because its name
		// and code are empty.
		tradeRecords = response.getWarehouseItem();
		if (tradeRecords == null) {
			tradeRecords = new ArrayList<ForeignTradeRecord>();
		}
		if (tradeRecords.size() == 0) {
			tradeRecords.add(new ForeignTradeRecord());
		}
		recordAdapter.notifyDataSetChanged();
		chartDataList = response.getAssetsRatios();
		
		// 添加图形，超过4项时每项增加高度
		if(chartDataList != null) {
			// The container height is 160dp plus 30dp for each entry beyond four. For example, 6
			// entries at density 2 give extraCount 2, so the height is 2 * 60 + 320 = 440 px. Four
			// or fewer entries give 160dp.
			int extraCount = chartDataList.size() > 4 ? chartDataList.size() - 4 : 0;
			chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  
					(int) (extraCount * (30 * DeviceInfo.displayMetrics.density) + 160 * DeviceInfo.displayMetrics.density)));  
			// The chart view in chartContainer is replaced each time this method runs with chart
			// data.
			ForeignAnalysisArcChart graphView = new ForeignAnalysisArcChart(this, chartDataList, true);
			chartContainer.removeAllViews();
			chartContainer.addView(graphView);
		}
		// The chart and its title are shown only when the data has at least one entry and the
		// current-trade tab is selected. An empty list, a null list or the history tab hides both.
		if(chartDataList != null && chartDataList.size() != 0 && tabIndex == 1) {
			chartContainer.setVisibility(View.VISIBLE);
			chartTitleContainer.setVisibility(View.VISIBLE);
		} else {
			chartContainer.setVisibility(View.GONE);
			chartTitleContainer.setVisibility(View.GONE);
		}
		
		// 顶部信息
		headerRightText1.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(response.getTotalYield()), "%", 14));
		headerRightText1.setTextColor(StockFormatter.colorByPercentString(response.getTotalYield()));
		headerRightText2.setText(StockFormatter.sizeSpanFirstMatch(response.getWinRatio(), "%", 14));
		
		// 昨日收益
		headerTabText1.setText(StockFormatter.stripPlusSign(response.getYesterdayYield()));
		headerTabText1.setTextColor(StockFormatter.colorByPercentString(response.getYesterdayYield()));
		headerTabText2.setText(StockFormatter.stripPlusSign(response.getMaxLoss()));
		headerTabText2.setTextColor(StockFormatter.colorByPercentString(response.getMaxLoss()));
		// The unit character is removed so only the number shows. When the value is empty, the
		// text from an earlier bind or the layout default stays.
		if(!StringUtils.isEmpty(response.getAvgHoldDay())) {
			headerTabText3.setText(response.getAvgHoldDay().replace("天", ""));
		}
		if(!StringUtils.isEmpty(response.getMonthAvgDeal())) {
			headerTabText4.setText(response.getMonthAvgDeal().replace("次", ""));
		}
		titleNumText.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.stripPlusSign(response.getMonthAvgYield()), "%", 14));
		titleNumText.setTextColor(StockFormatter.colorByPercentString(response.getMonthAvgYield()));
		// String concatenation turns a null ratio into the text "null" inside the brackets.
		totalAssetsText.setText("（仓位" + response.getTotalRatio() + "）");
		
		// 等级视图
		ratingBar.setMax(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setRating(response.getFloatRatingStar());
		
		// The three rank texts are set only when the rank ratio is non-empty. Otherwise they keep
		// their previous content.
		if (!StringUtils.isEmpty(response.getRankRatio())) {
			rankPrefixText.setText("超过");
			rankValueText.setText(response.getRankRatio());
			rankSuffixText.setText("的投资组合");
		}
		
		// 标签样式和数量
		highlightTab(tabIndex);
		if(response.getStockListItem() != null) {
			// The tab labels show the size of each list, with 0 for a null list. They are computed
			// from the reply regardless of which tab is selected.
			leftTabText.setText("当前交易（" + response.getStockListItem().size() + "）");
		} else {
			leftTabText.setText("当前交易（0）");
		}
		if(response.getClearStockList() != null) {
			rightTabText.setText("历史交易（" + response.getClearStockList().size() + "）");
		} else {
			rightTabText.setText("历史交易（0）");
		}
		
		// 列表数据
		switch (tabIndex) {
			case 1:
				stockList = response.getStockListItem();
				if (stockList == null) {
					stockList = new ArrayList<ForeignCompoundData>();
				}
				if(stockList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("暂无持仓记录");
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				stockList = response.getClearStockList();
				if (stockList == null) {
					stockList = new ArrayList<ForeignCompoundData>();
				}
				if(stockList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("暂无历史交易记录");
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				break;
		}
		// The adapter is given the new list before the wrapper is notified, so the rebind reads
		// the same list through both mDataList and stockList.
		stockAdapter.setDataList(stockList);
		mLRecyclerViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 刷新控件
	 */
	@Override
	protected void pullDownRefresh() {
		// Pull-down resends both requests with the current periodType. tabIndex is left unchanged,
		// so the reply is rebound into the selected tab.
		refreshData();
		requestChartData();
	}
	
	/**
	 * 加载更多控件
	 */
	@Override
	protected void pullUpRefresh() {
		
	}

	/**
	 * 添加点击事件
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the VdsAgent instrumentation before the id-based dispatch below.
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id == R.id.fund_titleShareBtn) {
			// 分享按钮不做处理
		} else if (id == R.id.llay_btn_left) {
			// 当前交易
			tabIndex = 1;
			// Going back to current trades shows the chart again only when chart data has entries.
			// With no entries, the visibility stays as set before.
			highlightTab(tabIndex);
			if (chartDataList != null && chartDataList.size() > 0) {
				chartContainer.setVisibility(View.VISIBLE);
				chartTitleContainer.setVisibility(View.VISIBLE);
			}
			// Before the first reply, positionResponse is null. Only the tab styling changes then,
			// and bindPortfolioData later fills the list for the tab chosen here.
			if(positionResponse != null) {
				stockList = positionResponse.getStockListItem();
				if (stockList == null) {
					stockList = new ArrayList<ForeignCompoundData>();
				} 
				if(stockList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("暂无持仓记录");
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				stockAdapter.setDataList(stockList);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.llay_btn_right) {
			// 历史交易
			tabIndex = 2;
			// The chart and its title are hidden for history without checking chart data.
			// Switching back to the left tab is what restores them.
			highlightTab(tabIndex);
			chartContainer.setVisibility(View.GONE);
			chartTitleContainer.setVisibility(View.GONE);
			// Same flow as the left tab, but using the history list and its own empty message.
			if(positionResponse != null) {
				stockList = positionResponse.getClearStockList();
				if (stockList == null) {
					stockList = new ArrayList<ForeignCompoundData>();
				} 
				if(stockList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("暂无历史记录");
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				stockAdapter.setDataList(stockList);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.btn_first) {
			// 切换图表周期并重新请求
			periodType = 1;
			// Each period button sets periodType, restyles all four buttons and re-sends only the
			// chart request. The portfolio data from request 262 is not fetched again.
			updatePeriodTabs(periodType);
			requestChartData();
		} else if (id == R.id.btn_second) {
			periodType = 2;
			updatePeriodTabs(periodType);
			requestChartData();
		} else if (id == R.id.btn_third) {
			periodType = 3;
			updatePeriodTabs(periodType);
			requestChartData();
		} else if (id == R.id.btn_forth) {
			periodType = 4;
			updatePeriodTabs(periodType);
			requestChartData();
		}
	}
	
	/**
	 * highlightTab: 切换当前交易/历史交易标签的选中样式 <br/>
	 * @param tabType 1 当前交易，2 历史交易
	 */
	private void highlightTab(int tabType) {
		// Gives the selected tab the red underline and text colour, and the other tab a
		// transparent underline and secondary text colour. Any value other than 1 or 2 leaves the
		// styles unchanged.
		switch (tabType) {
			case 1:
				leftTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				leftTabText.setTextColor(getResColor(R.color.color_fund_f23030));
				rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
				rightTabText.setTextColor(getResColor(R.color.color_second_text));
				break;
			case 2:
				leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
				leftTabText.setTextColor(getResColor(R.color.color_second_text));
				rightTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				rightTabText.setTextColor(getResColor(R.color.color_fund_f23030));
				break;
		}
	}
	
	/**
	 * 更新周期按钮的选中样式
	 * @param periodType 
	 */
	private void updatePeriodTabs(int periodType) {
		// The parameter shadows the field of the same name. All four buttons are restyled so that
		// exactly one is highlighted for 1 to 4, and other values change nothing.
		switch (periodType) {
			case 1:
				firstButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				firstButton.setTextColor(getResColor(R.color.color_fund_f23030));
				secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				secondButton.setTextColor(getResColor(R.color.color_second_text));
				thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				thirdButton.setTextColor(getResColor(R.color.color_second_text));
				fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				fourthButton.setTextColor(getResColor(R.color.color_second_text));
				break;
			case 2:
				firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				firstButton.setTextColor(getResColor(R.color.color_second_text));
				secondButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				secondButton.setTextColor(getResColor(R.color.color_fund_f23030));
				thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				thirdButton.setTextColor(getResColor(R.color.color_second_text));
				fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				fourthButton.setTextColor(getResColor(R.color.color_second_text));
				break;
			case 3:
				firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				firstButton.setTextColor(getResColor(R.color.color_second_text));
				secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				secondButton.setTextColor(getResColor(R.color.color_second_text));
				thirdButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				thirdButton.setTextColor(getResColor(R.color.color_fund_f23030));
				fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				fourthButton.setTextColor(getResColor(R.color.color_second_text));
				break;
			case 4:
				firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				firstButton.setTextColor(getResColor(R.color.color_second_text));
				secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				secondButton.setTextColor(getResColor(R.color.color_second_text));
				thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
				thirdButton.setTextColor(getResColor(R.color.color_second_text));
				fourthButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				fourthButton.setTextColor(getResColor(R.color.color_fund_f23030));
				break;
		}
	}
	
	@Override
	protected void onEntityDataLoaded(IEntityData entity) {
		// A null entity is ignored. Otherwise the creation time text shows the entity's dateTime
		// value.
		if(entity != null) {
			// 赋值文字
			createTimeText.setText(entity.dateTime());
		}
	}
	
	/**
	 * 调仓记录条目的视图对象
	 */
	class RecordHolder {
		/**
		 * Cached child views of one record row, stored as the row view's tag so recycled rows skip
		 * the lookups.
		 */
		View dataContainer, numTextLayout, stockLayout, noFoundView, anchorBlank, anchorLine, anchorBlankLine;
		TextView positionNumText, titleText, tipsText, plusText, leftText1, leftText2, rightText1, rightText2;
	}
	
	/**
	 * 调仓记录列表的适配器
	 */
	class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 when the list is null. Before the first reply the list is empty, so no
			// rows exist.
			return tradeRecords == null ? 0 : tradeRecords.size();
		}

		@Override
		public Object getItem(int position) {
			// Reads tradeRecords directly. The position must be below the current list size.
			return tradeRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			RecordHolder holder;
			// A new row is inflated and its holder attached only when no recycled view is passed
			// in. Recycled rows reuse their stored holder.
			if (convertView == null) {
				holder = new RecordHolder();
				convertView = inflater.inflate(R.layout.item_foreign_portfolio_record, null);
				holder.dataContainer = convertView.findViewById(R.id.data_container);
				holder.noFoundView = convertView.findViewById(R.id.tv_no_found);
				holder.stockLayout = convertView.findViewById(R.id.stockLayout);
				holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
				holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
				holder.anchorLine = convertView.findViewById(R.id.anchor_line);
				holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
				holder.positionNumText = (TextView) convertView.findViewById(R.id.positionTitleNum);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
				holder.plusText = (TextView) convertView.findViewById(R.id.tv_title_plus);
				holder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
				holder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
				holder.rightText1 = (TextView) convertView.findViewById(R.id.tv_right1);
				holder.rightText2 = (TextView) convertView.findViewById(R.id.tv_right2);	
				convertView.setTag(holder);
			} else {
				holder = (RecordHolder) convertView.getTag();
			}
			// Only positions inside the current list are filled. Any other position returns the
			// recycled view unchanged.
			if(position < tradeRecords.size()) {
				// Only the first row shows the section header and blank spacer; the other rows
				// show a connecting line instead. positionResponse is set here because rows exist
				// only after bindPortfolioData has run.
				if(position == 0) {
					holder.numTextLayout.setVisibility(View.VISIBLE);
					holder.anchorBlank.setVisibility(View.VISIBLE);
					holder.anchorBlankLine.setVisibility(View.VISIBLE);
					holder.anchorLine.setVisibility(View.GONE);
					// With an empty log day, the header text keeps its previous or default
					// content.
					if(!StringUtils.isEmpty(positionResponse.getLogDay())) {
						String content = "调仓记录（" + positionResponse.getLogDay() + "）";
						holder.positionNumText.setText(StockFormatter.colorSpanIfContains(content, "调仓记录", R.color.color_first_text));
					}
				} else {
					holder.numTextLayout.setVisibility(View.GONE);
					holder.anchorBlank.setVisibility(View.GONE);
					holder.anchorBlankLine.setVisibility(View.GONE);
					holder.anchorLine.setVisibility(View.VISIBLE);
				}
				// noFoundView is shown only when both name and code are empty, which is the case
				// for the placeholder record added in bindPortfolioData.
				if(StringUtils.isEmpty(tradeRecords.get(position).getStockName()) && 
					StringUtils.isEmpty(tradeRecords.get(position).getStockCode())) {
					holder.noFoundView.setVisibility(View.VISIBLE);
				} else {
					holder.noFoundView.setVisibility(View.GONE);
				}
				StockMarketUtil.setText(tradeRecords.get(position).getStockName(), holder.titleText);
				// The market text is set first, then setMarketLabel is applied to the same view
				// using the detailed market value.
				holder.tipsText.setText(tradeRecords.get(position).getMarket());
				StockFormatter.setMarketLabel(tradeRecords.get(position).getDetailedMarket(), holder.tipsText);
				holder.plusText.setText(tradeRecords.get(position).getStockCode());
				holder.leftText1.setText(tradeRecords.get(position).getUnitPrice());
				holder.leftText2.setText(tradeRecords.get(position).getRatio());
				holder.rightText1.setText(tradeRecords.get(position).getTypeText());
				// A type of exactly "2" gives the green colour. Any other value, including null,
				// gives red.
				if("2".equals(tradeRecords.get(position).getType())) {
					holder.rightText1.setTextColor(0xff22BB7E);
				} else {
					holder.rightText1.setTextColor(0xffFF4C51);
				}
				holder.rightText2.setText(tradeRecords.get(position).getTimeText());
				
				// 设置点击事件
				holder.numTextLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// 调仓记录
						ActivityRequestContext context = new ActivityRequestContext();
						context.setId(initRequest.getId());
						moveNextActivity(ForeignAdjustPositionActivity.class, context);
					}
				});
				// Tapping a row opens the stock detail, using the market id derived from the
				// record's detailed market plus its inner code, code and name.
				convertView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            @Instrumented
		            public void onClick(View v) {
		            	VdsAgent.onClick(this, v);
		            	// 跳转到股票详情
		            	ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(tradeRecords.get(position).getDetailedMarket()), 
		            			tradeRecords.get(position).getInnerCode(), tradeRecords.get(position).getStockCode(), 
                			tradeRecords.get(position).getStockName(), tradeRecords.get(position).getDetailedMarket());
		            }
		        });
			}
			return convertView;
		}
	}
	
	
	/*********************************************中间列表***************************************************/
	/**
	 * 当前交易/历史交易列表的适配器
	 */
	private class StockListAdapter extends RecyclerListBaseAdapter<ForeignCompoundData> {
		/**
		 * This adapter's own inflater, built from the context given to the constructor, separate
		 * from the activity's inflater field.
		 */
		private LayoutInflater inflater;
		
		public StockListAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
			this.mContext = mContext;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with the parent but not attaching keeps the row layout params measured
			// against the RecyclerView.
			return new StockViewHolder(inflater.inflate(R.layout.item_foreign_portfolio_tab, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ForeignCompoundData dataItem = mDataList.get(position);
			
			StockViewHolder viewHolder = (StockViewHolder) holder;
			// Only the first stock row drops the top spacer; each later row shows it.
			if (position == 0) {
				viewHolder.anchorBlank.setVisibility(View.GONE);
			} else {
				viewHolder.anchorBlank.setVisibility(View.VISIBLE);
			}
			// 股票代码
			StockMarketUtil.setText(stockList.get(position).getStockName(), viewHolder.titleText);
			viewHolder.tipsText.setText(stockList.get(position).getMarket());
			StockFormatter.setMarketLabel(stockList.get(position).getDetailedMarket(), viewHolder.tipsText);
			if(codeBuffer != null && codeBuffer.length() > 0) {
				codeBuffer.delete(0, codeBuffer.length());
			}
			codeBuffer.append("(");
			codeBuffer.append(stockList.get(position).getStockCode());
			codeBuffer.append(")");
			viewHolder.plusText.setText(codeBuffer.toString());
			
			// When the profit string is empty, the text is cleared so a recycled row does not keep
			// an old value.
			if(!StringUtils.isEmpty(stockList.get(position).getProfit())) {
				viewHolder.ratioLeftText.setText(StockFormatter.stripPlusSign(stockList.get(position).getProfit()));
				viewHolder.ratioLeftText.setTextColor(StockFormatter.colorByPercentString(stockList.get(position).getProfit()));
			} else {
				viewHolder.ratioLeftText.setText("");
			}
			// Rows are recycled between tabs, so each branch sets the visibility of the views it
			// depends on. The current-trade branch hides the third line and shows the bottom time
			// container; the history branch does the reverse.
			if(tabIndex == 1) {
				// 当前交易
				viewHolder.leftBottomContainer.setVisibility(View.VISIBLE);
				viewHolder.leftTitle3.setVisibility(View.GONE);
				viewHolder.leftText3.setVisibility(View.GONE);
				viewHolder.rightTitle3.setVisibility(View.GONE);
				viewHolder.rightText3.setVisibility(View.GONE);
				viewHolder.leftTitle1.setText("收益");
				// The displayed percent has "+" removed, while the colour is computed from the
				// original string.
				viewHolder.leftText1.setText(stockList.get(position).getProfitPercent().replace("+", ""));
				viewHolder.leftText1.setTextColor(StockFormatter.colorByChangeText(stockList.get(position).getProfitPercent()));
				viewHolder.rightTitle1.setText("仓位");
				viewHolder.rightText1.setText(stockList.get(position).getPercent());
				
				viewHolder.leftTitle2.setText("现价");
				viewHolder.leftText2.setText(StockFormatter.stripSign(stockList.get(position).getNowUnitPrice()));
				viewHolder.leftText2.setTextColor(StockFormatter.colorByChangeText(stockList.get(position).getNowUnitPrice()));
				viewHolder.rightTitle2.setText("成本");
				viewHolder.rightText2.setText(stockList.get(position).getAvgBuyPrice());
				
				viewHolder.leftBottomText1.setText(stockList.get(position).getFirstTradingTime());
				viewHolder.leftBottomTitle1.setText(stockList.get(position).getTimeName());
				
				viewHolder.rightButton.setVisibility(View.VISIBLE);
				viewHolder.leftButtonText.setText("明细");
			} else {
				// 历史交易
				viewHolder.leftBottomContainer.setVisibility(View.GONE);
				viewHolder.leftTitle2.setVisibility(View.VISIBLE);
				viewHolder.leftText2.setVisibility(View.VISIBLE);
				viewHolder.leftTitle3.setVisibility(View.VISIBLE);
				viewHolder.leftText3.setVisibility(View.VISIBLE);
				viewHolder.rightTitle2.setVisibility(View.VISIBLE);
				viewHolder.rightText2.setVisibility(View.VISIBLE);
				viewHolder.rightTitle3.setVisibility(View.VISIBLE);
				viewHolder.rightText3.setVisibility(View.VISIBLE);
				viewHolder.leftTitle1.setText("收益");
				viewHolder.leftTitle2.setText("买入");
				viewHolder.leftTitle3.setText("开仓");
				viewHolder.rightTitle1.setText("持股");
				viewHolder.rightTitle2.setText("卖出");
				viewHolder.rightTitle3.setText("清仓");
				// History rows hide the add-position button, and the left button label changes to
				// the history wording.
				viewHolder.rightButton.setVisibility(View.GONE);
				viewHolder.leftButtonText.setText("交易明细");
				
				viewHolder.leftText1.setText(StockFormatter.stripPlusSign(stockList.get(position).getFloatYield()));
				// The colour is applied only for a non-empty yield. An empty yield keeps whatever
				// colour the recycled view had.
				if(!StringUtils.isEmpty(stockList.get(position).getFloatYield())) {
					viewHolder.leftText1.setTextColor(StockFormatter.colorByPercentString(stockList.get(position).getFloatYield()));
				}
				viewHolder.leftText2.setText(stockList.get(position).getAvgBuyPrice());
				viewHolder.leftText3.setText(stockList.get(position).getFirstTradingTime());
				viewHolder.rightText1.setText(StockFormatter.colorSpanIfContains(stockList.get(position).getPosDay(),
														  "天", R.color.color_second_text));
				viewHolder.rightText2.setText(stockList.get(position).getAvgSellPrice());
				viewHolder.rightText3.setText(stockList.get(position).getLastTradingTime());
			}
			// Tapping the stock area opens the stock detail for the row at this bound position.
			viewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 跳转到股票详情
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockList.get(position).getDetailedMarket()), 
						stockList.get(position).getInnerCode(), stockList.get(position).getStockCode(), 
						stockList.get(position).getStockName(), stockList.get(position).getDetailedMarket());
				}
			});
			viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 跳转到持仓详情或交易明细
					ForeignTradeHelper.positionMode = 1;
					int type = tabIndex == 1 ? 0 : 1;
					ActivityNavigator.openForeignPositionDetails(stockList.get(position).getListID(), type);
				}
			});
			viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 加仓
					ForeignTradeHelper.positionMode = 1;
                	// The buy screen opens only when checkLoginTo returns false. It receives 0 and
                	// the row's name, code, inner code and detailed market.
                	if(!UserManager.checkLoginTo(ForeignPortfolioActivity.this, 1)) {
                		ForeignTradeHelper.startForeignBuy(ForeignPortfolioActivity.this, 0, stockList.get(position).getStockName(), 
                			stockList.get(position).getStockCode(), stockList.get(position).getInnerCode(), stockList.get(position).getDetailedMarket());
                	}
				}
			});
		}
			
		/**
		 * 列表条目的视图对象
		 */
		private class StockViewHolder extends RecyclerView.ViewHolder {
			View dataContainer, numTextLayout, stockLayout, leftButton, rightButton, 
				 anchorBlank, leftBottomContainer;
			TextView positionNumText, titleText, tipsText, plusText, ratioLeftText, leftButtonText,
			         leftBottomTitle1, leftBottomText1,
			         leftText1, leftText2, leftText3, rightText1, rightText2, rightText3,
			         leftTitle1, leftTitle2, leftTitle3, rightTitle1, rightTitle2, rightTitle3;
			
			/**
			 * All child views are looked up once per created holder. Ids such as btn_left and
			 * btn_right here refer to the row layout, not the header tabs.
			 */
			public StockViewHolder(View itemView) {
				super(itemView);
				dataContainer = itemView.findViewById(R.id.data_container);
				stockLayout = itemView.findViewById(R.id.stockLayout);
				leftButton = itemView.findViewById(R.id.btn_left);
				rightButton = itemView.findViewById(R.id.btn_right);
				leftButtonText = (TextView) itemView.findViewById(R.id.tv_btn_left);
				anchorBlank = itemView.findViewById(R.id.anchor_blank);
				numTextLayout = itemView.findViewById(R.id.numTextLayout);
				positionNumText = (TextView) itemView.findViewById(R.id.positionTitleNum);
				titleText = (TextView) itemView.findViewById(R.id.tv_title);
				tipsText = (TextView) itemView.findViewById(R.id.tv_title_tips);
				plusText = (TextView) itemView.findViewById(R.id.tv_title_plus);
				ratioLeftText = (TextView) itemView.findViewById(R.id.tv_ratio_left);
				leftBottomContainer = itemView.findViewById(R.id.left_bottom_container);
				leftBottomTitle1 = (TextView) itemView.findViewById(R.id.tv_left_bottom_title1);
				leftBottomText1 = (TextView) itemView.findViewById(R.id.tv_left_bottom1);
				
				leftText1 = (TextView) itemView.findViewById(R.id.tv_left1);
				leftText2 = (TextView) itemView.findViewById(R.id.tv_left2);
				leftText3 = (TextView) itemView.findViewById(R.id.tv_left3);
				rightText1 = (TextView) itemView.findViewById(R.id.tv_right1);
				rightText2 = (TextView) itemView.findViewById(R.id.tv_right2);
				rightText3 = (TextView) itemView.findViewById(R.id.tv_right3);
				leftTitle1 = (TextView) itemView.findViewById(R.id.tv_left_title1);
				leftTitle2 = (TextView) itemView.findViewById(R.id.tv_left_title2);
				leftTitle3 = (TextView) itemView.findViewById(R.id.tv_left_title3);
				rightTitle1 = (TextView) itemView.findViewById(R.id.tv_right_title1);
				rightTitle2 = (TextView) itemView.findViewById(R.id.tv_right_title2);
				rightTitle3 = (TextView) itemView.findViewById(R.id.tv_right_title3);
			}
		}
	}
}
