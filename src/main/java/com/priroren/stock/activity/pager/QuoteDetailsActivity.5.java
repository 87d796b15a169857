package com.priroren.stock.activity.pager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ExpandableLayout;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.PullToRefreshListView;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.priroren.stock.ui.component.OnScrollChangedListener;

/**
 * 行情标签底下的标的详情
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
		TradeFragment.TradeFragmentListener, ChartEventListener {
	/**
	 * Entries pair up by index with timeTextIds: the n-th time button goes with the n-th label.
	 * Both arrays are passed together to TabColorHelper.updateTabs, so adding, removing or
	 * reordering an entry in one array means doing the same in the other.
	 */
	private static int[] timeBtnIds = {R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn, R.id.rt5DayBtn, R.id.minuteKlBtn};
	/**
	 * Must have the same length and order as timeBtnIds. Index 0 (the real-time tab) is the one
	 * initView marks as selected.
	 */
	private static int[] timeTextIds = {R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv, R.id.rt5DayTv, R.id.klMinuteTv};
	LinearLayout topUnfoldLayout;
	RelativeLayout chipLayout;
	HorizontalBarChart volumeBarChart;
	LinearLayout chipInfoLayout;
	LinearLayout chipProfitLayout;
	LinearLayout tabLayout;
	TextView chipProfitTv;
	TextView changeText;
	LinearLayout chipHorizontalShowLayout;
	TextView chipRangeTv;
	TextView openPriceView;
	TextView highPriceLabel;
	TextView highPriceView;
	TextView changeRateLabel;
	TextView changeRateView;
	TextView amplitudeText;
	TextView prevCloseView;
	TextView lowPriceLabel;
	TextView lowPriceView;
	TextView marketValueText;
	TextView floatValueText;
	/**
	 * Measured width of quoteInfoTitleLayout, set once at the end of initView.
	 */
	int contentWidth;
	/**
	 * Top offset from StringUtils.getTopOffset, set once in initView. Together with offsetExtra it
	 * feeds the title bar refresh.
	 */
	int offsetTop;
	/**
	 * Latest vertical scroll position of the scroll view. The scroll listener overwrites it on
	 * every scroll event before calling refreshTitleBar, so it always holds the newest y value.
	 */
	int offsetExtra;
	LinearLayout chartContainer;
	TextView delistTv;
	private LinearLayout actionLayout;
	RadioGroup chipGroup;
	RadioButton chipRadio1;
	RadioButton chipRadio2;
	TextView chipDigressTv;
	TextView mainDirectionTv;
	TextView chipSpaceTv;
	TextView chipDateFlowTv;
	TextView chipRightStatusTv;
	public StockFastReplyView fastReplyView;
	QuoteDetailsTopInfoView topInfoView;
	QuoteDetailsBuySellInfoView buySellInfoView;
	ListView listView;
	RelativeLayout bottomTabLayout;
	View arrowView1;
	View arrowView2;
	LinearLayout firstListLayout;
	LinearLayout bottomLayout2;
	TextView buyText;
	TextView priceLabel;
	private View bottomDivider1;
	private View bottomDivider2;
	private View bottomDivider3;
	private ImageView arrowImage;
	private RelativeLayout arrowLayout;
	private TextView arrowTextView2;
	private TextView arrowSubText;
	private RelativeLayout f10Layout1;
	private RelativeLayout beforeRightsLayout;
	private RelativeLayout afterRightsLayout;
	private RelativeLayout f10Layout4;
	private RelativeLayout f10Layout5;
	private RelativeLayout f10Layout6;
	private RelativeLayout f10Layout7;
	private LinearLayout quoteInfoLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout contentTopLayout;
	private LinearLayout fiveListLayout;
	/**
	 * 股票资料展开按钮
	 */
	private RelativeLayout expandButton;
	/**
	 * 股票资料展开框
	 */
	private ExpandableLayout expandableLayout;
	/**
	 * 股票资料title
	 */
	private TextView financingHead1Tv;
	private TextView financingHead2Tv;
	/**
	 * 向下的箭头
	 */
	private ImageView detailArrowImg;
	private TextView bannerDescView;
	private LinearLayout periodKlineLayout;
	private LinearLayout infoLayout;
	private TextView arrowTextView;
	private TextView sectionText5;
	private TextView priceView;
	private TextView changeView;
	private TextView changeRateTopView;
	private TextView openPriceTv;
	private TextView highPriceTv;
	private TextView highPriceView2;
	private TextView lowPriceView2;
	private TextView amplitudeView;
	private TextView amplitudeTitleTv;
	private TextView amplitudeTv;
	private RelativeLayout vipServicesOpenLayout;
	private TextView vipMarketDescTv;
	private ImageView vipMarketImage;
	private RelativeLayout rtLayout;
	private RelativeLayout klLayout;
	private RelativeLayout sectionLayout11;
	private RelativeLayout monthKlLayout;
	private RelativeLayout rt5DayLayout;
	private RelativeLayout minuteAnchorLayout;
	private View rtLine;
	private View klDayLine;
	private View klWeekLine;
	private LinearLayout viewInfoLayout;
	private FrameLayout contentFrame;
	private LinearLayout detailLayout2;
	private LinearLayout detailLayout3;
	private LinearLayout fundProfilesLayout;
	private LinearLayout fundHolderLayout;
	private TextView fundManagerTv;
	private TextView trusteeTv;
	private TextView fundTotalTv;
	private TextView tradeTotalTv;
	private TextView fundTypeTv;
	private TextView startDateTv;
	private TextView fundYearTv;
	private TextView fundCityTv;
	private TextView fundCreateDateTv;
	private TextView fundDateTv;
	private TextView fundDate1Tv;
	private LinearLayout stockholderListLayout;
	// 债券持有人
	private LinearLayout bondholderListLayout;
	private RelativeLayout bottomBarLayout;
	private PullToRefreshListView detailsListView;
	private TextView financeTitle1View;
	private TextView financeTitle2View;
	private TextView financeTitle3View;
	private TextView financeTitle4View;
	private TextView expandBtn1Tv;
	private TextView expandBtn2Tv;
	private RelativeLayout hkusEventsLayout;
	private TextView hkusEventsTv;
	private ImageView adBannerImage;
	private TextView buyStockTv;
	private TextView sellStockTv;
	private RelativeLayout guideLayout;
	private TextView listText10;
	private TextView linkTv;
	private RelativeLayout listLayout6;
	private ImageView listImage2;
	private LinearLayout detailLayout6;
	private LinearLayout optionLayout;
	private Button actionButton1;
	private Button actionButton2;
	private LinearLayout warrantLayout1;
	private LinearLayout warrantLayout2;
	private LinearLayout warrantLayout3;
	private LinearLayout warrantLayout4;
	private RelativeLayout itemTitle3Layout;
	private RelativeLayout itemTitle4Layout;
	private ImageView riseImage;
	private ImageView fallImage;
	private TextView spaceTv;
	private RadioGroup detailRadioGroup;
	private RadioButton fiveRadio;
	private RadioButton detailsRadio;
	private ListView detailsListView2;
	private RelativeLayout networkUnavailableLayout;
	private LinearLayout financeRowLayout1;
	private LinearLayout financeRowLayout2;
	private ImageView titleSearchImg;
	private View marketDivider;
	private LayoutInflater layoutInflater;
	private View fragmentContentView;
	private TextView klMinuteTv;
	/**
	 * Stays -1 until initView copies the type of initRequest. Code that runs before initView sees
	 * -1, not a real type.
	 */
	private int requestType = -1;

	/**
	 * Holds the views of one row so a list adapter can reuse the row without looking up its
	 * children again.
	 */
	public class ItemHolder {
		RelativeLayout rowLayout;
		TextView nameView;
		TextView priceText;
		TextView changeText;
	}

	/**
	 * Holds the single text view of a title row for reuse, in the same way as ItemHolder.
	 */
	public class TitleHolder {
		TextView textView;
	}

	/**
	 * Looks up and sets up every view on the detail screen and attaches the shared click listener.
	 * Each lookup must come before any call on that view, or that call fails with a
	 * NullPointerException. The steps at the end measure the layout and reset the data and request
	 * state, so they stay last.
	 */
	private void initView() {
		networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
		// Sets the height of the no-network placeholder in dp converted for the device: 134 dp is
		// 268 px at density 2.0 and 402 px at density 3.0.
		networkUnavailableLayout.getLayoutParams().height = DeviceInfo.dipToPx(134, this);
		titleBackBtn.setBackgroundResource(R.color.transparent);
		titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
		mainTitleLine.setVisibility(View.GONE);
		titleSearchBtn.setVisibility(View.VISIBLE);
		titleSearchImg = (ImageView) findViewById(R.id.titleSearchBtnImg);
		titleSearchImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.titlebar_white_searchicon));
		titleSearchBtn.setBackgroundResource(R.color.transparent);
		titleShareBtn.setBackgroundResource(R.color.transparent);
		titleShareBtn.setVisibility(View.GONE);
		titleShareBtn.setOnClickListener(clickListener);
		// -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, the same white used for the back
		// and search icons.
		titleStockNameView.setTextColor(-1);
		// In ARGB the leading CC is the alpha, about 80% opacity, so the stock code shows as
		// slightly dimmed white under the name.
		titleStockCodeView.setTextColor(Color.parseColor("#CCFFFFFF"));
		buyStockTv = (TextView) findViewById(R.id.buyStockTv);
		sellStockTv = (TextView) findViewById(R.id.sellStockTv);
		fragmentContentView = findViewById(R.id.fragmentContent);
		quoteChartView.setIsShowAverageLine(true);
		// Saves the request type for the rest of the activity. This assumes initRequest is already
		// set before initView runs.
		requestType = initRequest.getType();
		layoutInflater = LayoutInflater.from(this);
		detailLayout3 = (LinearLayout) findViewById(R.id.fundF10Layout);
		periodKlineLayout = (LinearLayout) $(R.id.period_and_kline_llayout);
		infoLayout = (LinearLayout) findViewById(R.id.periodLayout);
		expandButton = (RelativeLayout) findViewById(R.id.expand_button);
		expandableLayout = (ExpandableLayout) findViewById(R.id.expandable_financing);
		financingHead1Tv = (TextView) findViewById(R.id.tv_financing_head1);
		financingHead2Tv = (TextView) findViewById(R.id.tv_financing_head2);
		detailArrowImg = (ImageView) findViewById(R.id.iv_detail_arrow);
		bannerDescView = (TextView) findViewById(R.id.tv_financing_str);
		financeTitle1View = (TextView) findViewById(R.id.tv_financing_value1);
		financeTitle2View = (TextView) findViewById(R.id.tv_financing_value2);
		financeTitle3View = (TextView) findViewById(R.id.tv_financing_value3);
		financeTitle4View = (TextView) findViewById(R.id.tv_financing_value4);
		expandBtn1Tv = (TextView) findViewById(R.id.btn_expand1);
		expandBtn2Tv = (TextView) findViewById(R.id.btn_expand2);
		financeRowLayout1 = (LinearLayout) findViewById(R.id.ll_value_row1);
		financeRowLayout2 = (LinearLayout) findViewById(R.id.ll_value_row2);
		hkusEventsLayout = (RelativeLayout) findViewById(R.id.view_hkus_events);
		hkusEventsTv = (TextView) findViewById(R.id.tv_hkus_events);
		adBannerImage = (ImageView) findViewById(R.id.iv_advertising_activity);
		guideLayout = (RelativeLayout) findViewById(R.id.quantRemindLayout);
		listText10 = (TextView) findViewById(R.id.tv_quant_linktext);
		linkTv = (TextView) findViewById(R.id.tv_link);
		listLayout6 = (RelativeLayout) findViewById(R.id.rl_quant_guide);
		listImage2 = (ImageView) findViewById(R.id.iv_quant_delete);
		vipServicesOpenLayout = (RelativeLayout) findViewById(R.id.hkus_vip_sevices_open);
		vipMarketDescTv = (TextView) findViewById(R.id.vip_market_des);
		vipMarketImage = (ImageView) findViewById(R.id.vip_market_image);
		vipServicesOpenLayout.setOnClickListener(clickListener);
		titleNameView.setVisibility(View.GONE);
		quoteDetailTitleLayout.setVisibility(View.VISIBLE);
		StockMarketUtil.setText(stockName + "(" + stockCode + ")", titleStockNameView);
		fastReplyView = (StockFastReplyView) findViewById(R.id.fastReplyLayout);
		contentTopLayout = (RelativeLayout) findViewById(R.id.priceLayout);
		quoteInfoLayout = (LinearLayout) findViewById(R.id.quoteInfoLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.targetLayout);
		topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.quoteq_details_top_view);
		// Takes the layout out of topInfoView right after the lookup, so topInfoView must be found
		// first.
		topUnfoldLayout = topInfoView.getTopUnfold_llayout();
		// Gives the top info view the same request object the activity uses, so both work from one
		// request context.
		topInfoView.bindRequestContext(initRequest);
		rtLayout = (RelativeLayout) findViewById(R.id.rtBtn);
		klLayout = (RelativeLayout) findViewById(R.id.klBtn);
		sectionLayout11 = (RelativeLayout) findViewById(R.id.weekKlBtn);
		monthKlLayout = (RelativeLayout) findViewById(R.id.monthKlBtn);
		rt5DayLayout = (RelativeLayout) findViewById(R.id.rt5DayBtn);
		minuteAnchorLayout = (RelativeLayout) findViewById(R.id.minuteKlBtn);
		klMinuteTv = (TextView) $(R.id.klMinuteTv);
		// The line views below use the same ids as timeLineIds in the time tab arrays. Their field
		// names do not follow the tab they belong to: bottomDivider1 is the month underline,
		// bottomDivider2 is the 5-day underline and bottomDivider3 is the minute underline.
		rtLine = (View) $(R.id.rtTvLine);
		bottomDivider2 = (View) $(R.id.rt5DayTvLine);
		klDayLine = (View) $(R.id.klDayTvLine);
		klWeekLine = (View) $(R.id.klWeekTvLine);
		bottomDivider1 = (View) $(R.id.klMonthTvLine);
		bottomDivider3 = (View) $(R.id.klMinuteTvLine);
		arrowLayout = (RelativeLayout) findViewById(R.id.indexLayout);
		arrowTextView2 = (TextView) findViewById(R.id.indexTv);
		arrowSubText = (TextView) findViewById(R.id.chipTv);
		chipLayout = (RelativeLayout) $(R.id.chipLayout);
		volumeBarChart = (HorizontalBarChart) $(R.id.chipChart);
		chipInfoLayout = (LinearLayout) $(R.id.ll_chip_info);
		chipProfitTv = (TextView) $(R.id.tv_chip_profit);
		changeText = (TextView) $(R.id.tv_chip_average);
		chipProfitLayout = (LinearLayout) $(R.id.ll_chip_profit);
		tabLayout = (LinearLayout) $(R.id.ll_chip_anverage);
		chipHorizontalShowLayout = (LinearLayout) $(R.id.ll_chip_horizontal_show);
		chipRangeTv = (TextView) $(R.id.tv_chip_range);
		chipGroup = (RadioGroup) $(R.id.chiGroup);
		chipRadio1 = (RadioButton) $(R.id.radio_chip_1);
		chipRadio2 = (RadioButton) $(R.id.radio_chip_2);
		chipDigressTv = (TextView) $(R.id.tv_chip_digress);
		mainDirectionTv = (TextView) $(R.id.tv_main_direction);
		chipSpaceTv = (TextView) $(R.id.chipSpaceView);
		chipDateFlowTv = (TextView) $(R.id.chipDateFlow);
		chipRightStatusTv = (TextView) $(R.id.chipRightStatus);
		arrowImage = (ImageView) $(R.id.marketSwitchBtn);
		rtLayout.setOnClickListener(clickListener);
		klLayout.setOnClickListener(clickListener);
		sectionLayout11.setOnClickListener(clickListener);
		monthKlLayout.setOnClickListener(clickListener);
		rt5DayLayout.setOnClickListener(clickListener);
		minuteAnchorLayout.setOnClickListener(clickListener);
		arrowSubText.setOnClickListener(clickListener);
		arrowTextView2.setOnClickListener(clickListener);
		arrowImage.setOnClickListener(clickListener);
		f10Layout4 = (RelativeLayout) findViewById(R.id.volBtn);
		f10Layout5 = (RelativeLayout) findViewById(R.id.macdBtn);
		f10Layout6 = (RelativeLayout) findViewById(R.id.kdjBtn);
		f10Layout7 = (RelativeLayout) findViewById(R.id.rsiBtn);
		f10Layout1 = (RelativeLayout) findViewById(R.id.noRightsBtn);
		beforeRightsLayout = (RelativeLayout) findViewById(R.id.beforeRightsBtn);
		afterRightsLayout = (RelativeLayout) findViewById(R.id.afterRightsBtn);
		f10Layout4.setOnClickListener(clickListener);
		f10Layout5.setOnClickListener(clickListener);
		f10Layout6.setOnClickListener(clickListener);
		f10Layout7.setOnClickListener(clickListener);
		f10Layout1.setOnClickListener(clickListener);
		beforeRightsLayout.setOnClickListener(clickListener);
		afterRightsLayout.setOnClickListener(clickListener);
		arrowTextView = (TextView) findViewById(R.id.hStockName);
		sectionText5 = (TextView) findViewById(R.id.hStockCode);
		arrowView1 = findViewById(R.id.hStockName_right_line);
		arrowView2 = findViewById(R.id.hStockName_bottom_line);
		priceView = (TextView) findViewById(R.id.hNewPrice);
		changeView = (TextView) findViewById(R.id.hUpDown);
		changeRateTopView = (TextView) findViewById(R.id.hUpDownRate);
		openPriceTv = (TextView) findViewById(R.id.hOpenPrice);
		highPriceTv = (TextView) findViewById(R.id.hHighPrice);
		highPriceView2 = (TextView) findViewById(R.id.hVol);
		lowPriceView2 = (TextView) findViewById(R.id.hLowPrice);
		amplitudeView = (TextView) findViewById(R.id.hHs);
		amplitudeTitleTv = (TextView) findViewById(R.id.hAmplitudeTitle);
		amplitudeTv = (TextView) findViewById(R.id.hAmplitude);
		optionLayout = (LinearLayout) findViewById(R.id.hQuoteLastInfo);
		marketDivider = findViewById(R.id.hkRealTimeAZsInfo);
		StockMarketUtil.setText(stockName, arrowTextView);
		sectionText5.setText(stockCode);
		fiveListLayout = (LinearLayout) findViewById(R.id.positionLayout);
		fiveListLayout.setOnClickListener(clickListener);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
		detailsListView = (PullToRefreshListView) findViewById(R.id.pullListView);
		spaceTv = (TextView) findViewById(R.id.spaceView);
		detailRadioGroup = (RadioGroup) findViewById(R.id.rgGroup);
		fiveRadio = (RadioButton) findViewById(R.id.radio_five);
		detailsRadio = (RadioButton) findViewById(R.id.radio_details);
		actionLayout = (LinearLayout) findViewById(R.id.quoteVDataLayout);
		fundProfilesLayout = (LinearLayout) findViewById(R.id.fundProfilesLayout);
		fundHolderLayout = (LinearLayout) findViewById(R.id.fundHolderLayout);
		fundManagerTv = (TextView) findViewById(R.id.fundManager);
		trusteeTv = (TextView) findViewById(R.id.trustee);
		fundTotalTv = (TextView) findViewById(R.id.fundTotal);
		tradeTotalTv = (TextView) findViewById(R.id.tradeTotal);
		fundTypeTv = (TextView) findViewById(R.id.fundType);
		startDateTv = (TextView) findViewById(R.id.fundStartDate);
		fundYearTv = (TextView) findViewById(R.id.fundYear);
		fundCityTv = (TextView) findViewById(R.id.fundCity);
		fundCreateDateTv = (TextView) findViewById(R.id.fundCreateDate);
		fundDateTv = (TextView) findViewById(R.id.fundDateView);
		fundDate1Tv = (TextView) findViewById(R.id.fundDate1View);
		stockholderListLayout = (LinearLayout) findViewById(R.id.stockholderListLayout);
		bondholderListLayout = (LinearLayout) findViewById(R.id.bondholderListLayout);
		tradeBtn.setOnClickListener(clickListener);
		buyStockBtn.setOnClickListener(clickListener);
		sellStockBtn.setOnClickListener(clickListener);
		alertStockBtn.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);
		// Shows dialog 0 while the views are still being set up, before the first data is loaded.
		showDialog(0);
		// Looks up fundF10Layout again. It gets the same view as the earlier lookup, so the field
		// does not change.
		detailLayout3 = (LinearLayout) findViewById(R.id.fundF10Layout);
		bottomTabLayout = (RelativeLayout) $(R.id.horizontal_stock_name_llayout);
		listView = (ListView) $(R.id.horizontal_stock_list);
		/** 切换横向股票列表 **/
		bottomTabLayout.setOnClickListener(clickListener);
		/** 十字线合并后的信息布局 **/
		firstListLayout = (LinearLayout) $(R.id.k_line_touch_llayout);
		bottomLayout2 = (LinearLayout) $(R.id.touch_two_llayout);
		buyText = (TextView) $(R.id.touch_time);
		priceLabel = (TextView) $(R.id.touch_price_title);
		openPriceView = (TextView) $(R.id.touch_price);
		highPriceLabel = (TextView) $(R.id.touch_average_price_title);
		highPriceView = (TextView) $(R.id.touch_average_price);
		changeRateLabel = (TextView) $(R.id.touch_UpDownRate_title);
		changeRateView = (TextView) $(R.id.touch_UpDownRate);
		amplitudeText = (TextView) $(R.id.touch_preclosepx_title);
		prevCloseView = (TextView) $(R.id.touch_preclosepx_txt);
		lowPriceLabel = (TextView) $(R.id.touch_minimum_price_title);
		lowPriceView = (TextView) $(R.id.touch_minimum_price);
		marketValueText = (TextView) $(R.id.touch_turnover_title);
		floatValueText = (TextView) $(R.id.touch_turnover);
		/** 买卖信息 **/
		buySellInfoView = (QuoteDetailsBuySellInfoView) $(R.id.HKUSBuySellInfoView);
		chartContainer = (LinearLayout) $(R.id.delist_llayout);
		delistTv = (TextView) $(R.id.delist_txt);
		detailLayout6 = (LinearLayout) findViewById(R.id.viewTitleLayout);
		viewInfoLayout = (LinearLayout) findViewById(R.id.viewinfoLayout);
		contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
		detailLayout2 = (LinearLayout) findViewById(R.id.warrantsLayout);
		/** 权证详情_分页布局 **/
		actionButton1 = (Button) findViewById(R.id.warrantsTypeBtn);
		actionButton2 = (Button) findViewById(R.id.warrantsTimeBtn);
		warrantLayout1 = (LinearLayout) findViewById(R.id.warrantsListLayout);
		warrantLayout2 = (LinearLayout) findViewById(R.id.warrantsListViewLayout);
		warrantLayout3 = (LinearLayout) findViewById(R.id.warrantsTitleLayout);
		warrantLayout4 = (LinearLayout) findViewById(R.id.warrantsSelectLayout);
		fallImage = (ImageView) findViewById(R.id.title3Sign);
		riseImage = (ImageView) findViewById(R.id.title3RiseImg);
		itemTitle3Layout = (RelativeLayout) findViewById(R.id.itemTitle3Layout);
		itemTitle4Layout = (RelativeLayout) findViewById(R.id.itemTitle4Layout);
		itemTitle3Layout.setOnClickListener(clickListener);
		// Padding is in raw pixels, not dp, so the side inset looks different on screens with
		// different density.
		warrantLayout3.setPadding(45, 0, 45, 0);
		actionButton1.setOnClickListener(clickListener);
		actionButton2.setOnClickListener(clickListener);
		scrollView.setScrollViewListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Record the offset first: refreshTitleBar reads offsetExtra, so the two steps
				// must stay in this order.
				offsetExtra = y;
				refreshTitleBar();
			}
		});
		detailsListView.setupRefreshLayout();
		detailsListView.postInvalidate();
		// The list inside the pull-to-refresh wrapper is only fetched after setupRefreshLayout, so
		// this order must stay as it is.
		detailsListView2 = (ListView) detailsListView.getRefreshableView();
		// View.setOverScrollMode first appeared in API level 9. The check keeps older devices from
		// calling a method they do not have.
		if (StringUtils.getSdkVersion() >= 9) {
			detailsListView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		detailsListView2.setSelector(R.color.color_white);
		detailsListView2.setDivider(getBasicDrawable(R.drawable.line));
		// Setting the divider height to 0 hides the divider drawable set on the line above.
		detailsListView2.setDividerHeight(0);
		detailsListView2.setBackgroundColor(getResColor(R.color.color_white));
		// A transparent cache colour hint avoids a solid colour flash while the list scrolls.
		detailsListView2.setCacheColorHint(0x0);
		detailsListView2.setVerticalScrollBarEnabled(false);
		detailsListView2.setScrollingCacheEnabled(false);
		// This call only returns the drawing cache and drops the result, so it does not change how
		// the list is set up.
		detailsListView2.getDrawingCache(false);
		detailsListView2.setVerticalFadingEdgeEnabled(false);
		detailsListView2.setFooterDividersEnabled(false);
		detailsListView.setPullLoadEnabled(false);//关闭下拉刷新
		// Loading more rows by scrolling stays on while pull-down refresh is off, so the list only
		// adds rows at the bottom.
		detailsListView.setScrollLoadEnabled(true);
		// An empty label stops the refresh header from showing a last-updated time.
		detailsListView.setLastUpdatedLabel("");
		expandBtn1Tv.setOnClickListener(clickListener);
		expandBtn2Tv.setOnClickListener(clickListener);
		expandButton.setOnClickListener(clickListener);
		// 展开时箭头随展开进度旋转
		expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
			@Override
			public void onExpansionUpdate(float expansionFraction) {
				// The arrow turns in proportion to how far the panel is open: 0 gives 0°, 0.5
				// gives 90°, and fully open (1) gives 180°, pointing up.
				detailArrowImg.setRotation(180.0F * expansionFraction);
			}
		});
		// Marks tab index 0 (real-time) as selected. The three id arrays must have the same length
		// and order.
		TabColorHelper.updateTabs(this, 0, timeBtnIds, timeTextIds, timeLineIds);
		// This width is measured once, so later layout changes do not update contentWidth.
		contentWidth = StringUtils.measureWidth(quoteInfoTitleLayout);
		offsetTop = StringUtils.getTopOffset(this);
		// Clears the old data before resetting the request state and adding listeners, so no
		// listener can fire on stale data.
		clearEntityData();
		resetRequestState();
		setupListeners();
	}
}
