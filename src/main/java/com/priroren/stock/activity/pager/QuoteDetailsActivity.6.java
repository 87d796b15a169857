package com.priroren.stock.activity.pager;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.HorizontalStockListData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.data.entity.ScrollbarZSDataInfo;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.tool.EmptyUtil;
import com.priroren.stock.ui.component.PullToRefreshBase;
import com.priroren.stock.ui.component.PullToRefreshListView;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteZSInfoView;
import com.priroren.stock.ui.component.StockTopicView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuoteDetailsActivity extends SystemBasicImageActivity implements
		PositionListener, TradeFragment.TradeFragmentListener, ChartEventListener {

	RelativeLayout headerLayout;
	LinearLayout infoLayout;
	RelativeLayout extraInfoLayout;
	boolean headerNeedsReset;
	int currentTabIndex;
	ExecutorService threadPool;
	QuoteDetailsBuySellInfoView buySellInfoView;
	ListView listView;
	StockListAdapter adapter;
	RelativeLayout bottomTabLayout;
	public int selectedTab;
	private String[] tabTitles;
	private int lastRequestId;
	private LinearLayout fiveListLayout;
	private TextView arrowTextView;
	private TextView sectionText5;
	private RelativeLayout bottomPanel;
	private RelativeLayout rtLayout;
	private RelativeLayout klLayout;
	private RelativeLayout sectionLayout11;
	private RelativeLayout monthKlLayout;
	private RelativeLayout rt5DayLayout;
	private LinearLayout contentContainer;
	private LinearLayout detailLayout2;
	private LinearLayout detailLayout3;
	private LinearLayout detailLayout4;
	private LinearLayout detailLayout5;
	private RelativeLayout bottomBarLayout;
	private PullToRefreshListView detailsListView;
	private ImageView topicImage;
	private int[] columnIds;
	private IEntityData zsData;
	private DetailFiveData detailFiveData;
	private LinearLayout tabContainer;
	private int[] tabs;
	private int[] lines;
	private RadioGroup detailRadioGroup;
	private ListView detailsListView2;
	private FragmentManager fragmentManager;
	private View zsLine;
	private View middleLine2;
	private QuoteZSInfoView topicZsView;
	private ScrollbarZSDataInfo zsDataInfo;
	private LayoutInflater inflater;
	private StockTopicView topicView;
	private TradeFragment tradeFragment;
	private QuoteSocketClient quoteSocketClient;
	private int[][] columnIdTable = { { 5, 9, 10,
			11, 453, 454, 455, 456, 457 }, { 6, 12, 13, 14, 453, 454, 455,
			456, 457 }, { 102, 9, 10, 11, 453, 454, 455, 456, 457 }, { 146, 9,
			10, 11 }, { 7, 9, 10, 11, 453, 454, 455, 456, 457 } };
	private int listMode = 0;
	private int maxVisibleCount = 19;
	private final String[] defaultTabs = { "评论", "新闻", "公告", "财务", "F10" };
	private final String[] rankTabTitles = { "评论", "涨幅榜", "跌幅榜", "换手率榜" };
	private final String[] fundTabTitles = { "评论", "基金简况", "基金持股" };
	private final String[] bondTabTitles = { "评论", "简况", "同类债券" };
	private final String[] constituentTabTitles = { "评论", "成分股", "窝轮" };
	private final String[] fullTabTitles = { "评论", "新闻", "公告", "窝轮", "资金",
			"财务", "资料" };
	private final String[] profileTabs = { "评论", "简况", "新闻", "资金", "公告", "窝轮" };
	private final String[] indexTabs = { "评论", "新闻", "公告", "窝轮", "资金", "资料" };
	private final String[] rankTabTitles2 = { "评论", "涨幅榜", "跌幅榜", "成交额榜" };
	private final String[] companyTabTitles = { "评论", "新闻", "公告", "公司简介" };
	private final String[] capitalTabs = { "评论", "新闻", "资金", "财务", "资料" };
	private final String[] constituentEtfTabs = { "评论", "成分股", "相关ETF" };
	private final String[] defaultTabTitles = { "评论", "新闻", "资金", "相关ETF", "资料" };
	private int lastSelectedIndex = -1;
	private int requestType = -1;
	private int pageMode = 1;
	private int currentFragmentIndex = 0;
	private Fragment currentFragment = new Fragment();
	private List<Fragment> fragmentList = new ArrayList<>();
	private boolean isSubscribed = false;

	public class ItemHolder {
		RelativeLayout rowLayout;
		TextView nameView;
		TextView priceText;
		TextView changeText;
	}

	public class TitleHolder {
		TextView textView;
	}

	private void resetRequestState() {
		isStockStop = false;
		isNoTrade = false;

		detailRadioGroup.setVisibility(View.VISIBLE);
		detailFiveData = null;
		// An empty market mark counts the same as marks 3, 4, 6, 8 and 15 here: the scrollbar data
		// is replaced and its view hidden and cleared.
		if (EmptyUtil.isEmpty(stockMark) || "3".equals(stockMark) || "4".equals(stockMark) || "6".equals(stockMark) || "8".equals(stockMark) || "15".equals(stockMark)) {
			zsDataInfo = new ScrollbarZSDataInfo();
			// zsLine is checked even though only topicZsView is used, so the view is cleared only
			// when both exist.
			if (zsLine != null && topicZsView != null) {
				topicZsView.setVisibility(View.GONE);
				topicZsView.clear();
			}
			if (middleLine2 != null) {
				middleLine2.setVisibility(View.GONE);
			}
		}
		// Collapses the topic image to zero height each time the stock changes.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topicImage.getLayoutParams();
		lp.height = 0;
		topicImage.setLayoutParams(lp);

		requestType = initRequest.getType();
		lastRequestId = initRequest.getRequestID();

		// Picks the column id row by request id: 6, 102, 146 and 7 have their own rows, any other
		// id falls back to row 0. Row 3 (id 146) has only four columns, the others nine.
		if (lastRequestId == 6) {
			columnIds = columnIdTable[1];
		} else if (lastRequestId == 102) {
			columnIds = columnIdTable[2];
		} else if (lastRequestId == 146) {
			columnIds = columnIdTable[3];
		} else if (lastRequestId == 7) {
			columnIds = columnIdTable[4];
		} else {
			columnIds = columnIdTable[0];
		}

		// 设置标题中股票信息
		StockMarketUtil.setText(stockName + "(" + stockCode + ")", titleStockNameView);
		StockMarketUtil.setText(stockName, arrowTextView);
		sectionText5.setText(stockCode);
		// The dialog is shown on screens shorter than 900 pixels and for marks 22, 7 and 8
		// regardless of height.
		if (DeviceInfo.screenHeight < 900 || "22".equals(stockMark) || "7".equals(stockMark) || "8".equals(stockMark))
			showDialog(0);

		if (!StockMarketUtil.isDomesticType(stockMark) && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			quoteBottomLayout.setVisibility(View.VISIBLE);
		}

		if ("3".equals(stockMark) || "4".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
		} else if( "10".equals(stockMark) || "11".equals(stockMark)){
			detailLayout3.setVisibility(View.VISIBLE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("1".equals(stockMark) || "2".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("13".equals(stockMark) || "12".equals(stockMark)) {
			setBottomBarVisible(true);
			detailRadioGroup.setVisibility(View.GONE);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		} else if ("14".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);
		}  else if ("5".equals(stockMark) || "18".equals(stockMark) || "17".equals(stockMark) || "21".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			detailRadioGroup.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
			tradeBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
			// Marks 18 and 17 switch the page mode to 2 and hide the bottom bar; 5 and 21 keep the
			// bar, subject to the selected tab.
			if ("18".equals(stockMark) || stockMark.equals("17")) {
				pageMode = 2;
				setBottomBarVisible(false);
			} else {
				setBottomBarVisible(true);
			}
			showHkTips();
		} else if ("6".equals(stockMark)) {
			detailLayout3.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
		} else if (!"22".equals(stockMark)&&!"7".equals(stockMark)) {
			if ("8".equals(stockMark)) {
				detailLayout3.setVisibility(View.GONE);
			} else if ("15".equals(stockMark)) {
				detailLayout3.setVisibility(View.GONE);
				shareBtn.setVisibility(View.GONE);
				alertStockBtn.setVisibility(View.VISIBLE);
				buyStockBtn.setVisibility(View.GONE);
				sellStockBtn.setVisibility(View.GONE);
				tradeBtn.setVisibility(View.GONE);
			} else {
				detailLayout3.setVisibility(View.GONE);
			}
		} else {
			detailLayout3.setVisibility(View.GONE);
			setBottomBarVisible(true);
			ActivityNavigator.requestPriceRange(innerCode, stockMark, listMode, maxVisibleCount);

			if("7".equals(stockMark)){
				detailRadioGroup.setVisibility(View.GONE);

				sellStockBtn.setVisibility(View.GONE);
				tradeBtn.setVisibility(View.VISIBLE);
				setBottomBarVisible(false);
				shareBtn.setVisibility(View.VISIBLE);
			}
		}

		// Runs after the chain above, so for mark 8 these button states override anything set in
		// the branch it took.
		if ("8".equals(stockMark)) {
			shareBtn.setVisibility(View.VISIBLE);

			buyStockBtn.setVisibility(View.GONE);
			sellStockBtn.setVisibility(View.GONE);
			alertStockBtn.setVisibility(View.VISIBLE);
			tradeBtn.setVisibility(View.VISIBLE);
		}

		// 遮罩层的处理
		if (DeviceInfo.pendingFlag == 1) {
			DeviceInfo.pendingFlag = -1;
			setImagebg(findViewById(R.id.fund6), R.drawable.fund6);
			guideLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setBottomBarVisible(boolean visible) {
		if (visible) {
			// Even when asked to show, the bar is only visible on tabs 0 and 4; any other tab
			// hides it.
			if (selectedTab == 0 || 4 == selectedTab) {
				bottomBarLayout.setVisibility(View.VISIBLE);
			} else {
				bottomBarLayout.setVisibility(View.GONE);
			}
		} else {
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void refreshTopicView() {
		// Titles must be resolved before the views are built; buildTabViews does nothing when no
		// title set matched the mark, leaving the old tabs in place.
		resolveTabTitles();
		buildTabViews();
		measureMaxLabelWidth();

		requestDetailList();
		ActivityNavigator.requestTrade603(stockMark);
		contentContainer.setVisibility(View.VISIBLE);
		detailLayout2.setVisibility(View.GONE);
		detailLayout4.setVisibility(View.GONE);
		detailLayout5.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		contentContainer.removeAllViews();

		topicView = new StockTopicView(this);
		topicView.setStockInfo(innerCode, stockCode, stockMark, stockName, 1);
	}

	@Override
	public void onError2(String data) {
		try {
			// The pool is created lazily on first error and reused, with at most five tasks
			// running at once; exceptions from scheduling are swallowed.
			if (this.threadPool == null) {
				this.threadPool = Executors.newFixedThreadPool(5);
			}
			DelayedFetchTask task = new DelayedFetchTask(data, 1);
			this.threadPool.execute(task);
		} catch (Exception e) {
		}
	}

	private void sendQuoteRequest() {
		// Marks 8 and 6 use message type 0x67, mark 7 and Hong Kong marks use 0x68; any other mark
		// sends nothing.
		if ("8".equals(stockMark) || "6".equals(stockMark)) {
			quoteSocketClient.send(QuoteMessageCodec.encodeRequest(0x67, stockCode, stockMark));
		} else if ("7".equals(stockMark) || StockMarketUtil.isHkType(stockMark)) {
			quoteSocketClient.send(QuoteMessageCodec.encodeRequest(0x68, stockCode, stockMark));
		}
	}

	/**
	 * Despite the name, this sends the cancel message for the current stock, using the same type
	 * split as sendQuoteRequest.
	 */
	private void sendQuoteSubscribe() {
		if ("8".equals(stockMark) || "6".equals(stockMark)) {
			quoteSocketClient.send(QuoteMessageCodec.encodeCancel(0x67, stockCode, stockMark));
		} else if ("7".equals(stockMark) || StockMarketUtil.isHkType(stockMark)) {
			quoteSocketClient.send(QuoteMessageCodec.encodeCancel(0x68, stockCode, stockMark));
		}
	}

	@Override
	public void onStart2() {
		sendQuoteRequest();
	}

	@Override
	public void onFinish() {

	}

	private void setupListeners() {
		detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				if (checkedId == R.id.radio_five) {
					fiveListLayout.setVisibility(View.VISIBLE);
					detailsListView.setVisibility(View.GONE);
				} else if (checkedId == R.id.radio_details) {
					fiveListLayout.setVisibility(View.GONE);
					detailsListView.setVisibility(View.VISIBLE);
				}
			}
		});

		detailsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownRefresh(PullToRefreshBase<ListView> refreshView) {

				loadPreviousPage();
			}

			@Override
			public void onPullUpRefresh(PullToRefreshBase<ListView> refreshView) {

				loadNextPage();
			}
		});

		detailsListView2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// let the outer scroll view intercept touches again once the finger is lifted
				if(event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}

		});

		detailsListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (tradeFragment != null && tradeFragment.isAdded()) {
					TradePositionData data = null;
					// The click position indexes the details list directly, so the list must match
					// the rows shown; an empty list means no price is forwarded.
					if (!EmptyUtil.isEmptyList(detailFiveData.getDetailsList())) {
						data = (TradePositionData) detailFiveData.getDetailsList().get(position);
					}

					if(data != null){
						String str = data.getPrice();
						// Sign characters are stripped so only the magnitude reaches the trade
						// form.
						str = str.replace("+", "");
						str = str.replace("-", "");
						forwardToTradeFragment(str);
					}

				}
			}
		});
	}

	private void loadPreviousPage() {
		// Steps back one page of 20; once the start is at or below 20 it clamps to 0, so it never
		// goes negative. Example: 25 becomes 5, 15 becomes 0.
		if (listMode > 20) {
			listMode -= 20;

		} else {
			listMode = 0;
		}
		// The end index mirrors the start but clamps to 19, keeping a window of 20 rows (0 to 19)
		// on the first page. Example: 39 becomes 19, 19 stays 19.
		if (maxVisibleCount > 20) {
			maxVisibleCount -= 20;
		} else {
			maxVisibleCount = 19;
		}
		ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
	}

	private void loadNextPage() {
		// Start and end move together by 20, so the requested window keeps its width. Example:
		// 0..19 becomes 20..39.
		listMode += 20;
		maxVisibleCount += 20;
		ActivityNavigator.requestKeyValueRange(innerCode, stockMark, buySellInfoView.getStep(), listMode, maxVisibleCount);
	}

	private void finishRefresh() {
		detailsListView.onRefreshComplete();
		detailsListView.onLoadComplete();
		detailsListView.setLastUpdatedLabel("");
		detailsListView.setScrollLoadEnabled(true);
	}

	private void completeRefreshNoMore() {
		finishRefresh();
		detailsListView.setScrollLoadEnabled(false);
	}

	private void resolveTabTitles() {
		if ("1".equals(stockMark) || "2".equals(stockMark)) {
			tabTitles = defaultTabs;
		} else if ("3".equals(stockMark) || "4".equals(stockMark)) {
			tabTitles = rankTabTitles;
		} else if ("5".equals(stockMark)) {
			tabTitles = fullTabTitles;
		} else if ("21".equals(stockMark)) {
			tabTitles = indexTabs;
		} else if ("6".equals(stockMark)) {
			tabTitles = constituentTabTitles;
		} else if ("17".equals(stockMark) || "18".equals(stockMark)) {
			tabTitles = profileTabs;
		} else if ("10".equals(stockMark) || "11".equals(stockMark)) {
			tabTitles = fundTabTitles;
		} else if ("12".equals(stockMark) || "13".equals(stockMark) || "22".equals(stockMark)) {
			tabTitles = bondTabTitles;
		} else if ("14".equals(stockMark)) {
			tabTitles = companyTabTitles;
		} else if ("15".equals(stockMark)) {
			tabTitles = rankTabTitles2;
		} else if ("7".equals(stockMark)) {
			tabTitles = capitalTabs;
			// Mark 7 uses the ETF title set only when data is loaded and flagged as ETF (isEtf
			// equals 1); otherwise the capital set is kept.
			if (zsData != null) {
				if (zsData.isEtf() == 1) {
					tabTitles = defaultTabTitles;
				}
			}
		} else if ("8".equals(stockMark)) {
			tabTitles = constituentEtfTabs;
		}
	}

	/** 根据titles创建view */
	private void buildTabViews() {
		if (tabTitles != null) {
			tabContainer.removeAllViews();
			tabs = new int[tabTitles.length];
			lines = new int[tabTitles.length];

			for (int i = 0; i < tabTitles.length; i++) {
				View v = inflater.inflate(R.layout.item_quoteinfo_title, null);
				View line = v.findViewById(R.id.bottomLine);
				TextView textView = (TextView) v.findViewById(R.id.btnText);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(params);
				// Tab view ids are the indexes 0..n-1 and line ids are index plus 10, which
				// TabColorHelper and the click listener rely on; more than 10 tabs would make the
				// ids collide.
				v.setId(i);
				line.setId(i + 10);
				tabs[i] = v.getId();
				lines[i] = line.getId();

				v.setOnClickListener(this.tabClickListener);

				textView.setText(tabTitles[i]);
				tabContainer.addView(v);
			}

			// Highlights the first tab after each rebuild.
			TabColorHelper.updateTabVisibility(this, 0, tabs, lines);
		}
	}

	private void showFragment(int index) {
		currentFragmentIndex = index;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The current fragment is hidden before the target is added or shown, so only one fragment
		// is visible after commit.
		if (currentFragment != null)
			fragmentTransaction.hide(currentFragment);
		if (!fragmentList.isEmpty()) {
			if (!fragmentList.get(currentFragmentIndex).isAdded()) {
				fragmentTransaction.add(R.id.contentFrame, fragmentList.get(currentFragmentIndex), String.valueOf(currentFragmentIndex));
			} else {
				fragmentTransaction.show(fragmentList.get(currentFragmentIndex));
			}
		} else {
			// With an empty list this get throws IndexOutOfBoundsException, so callers must fill
			// fragmentList before calling.
			fragmentTransaction.add(R.id.contentFrame, fragmentList.get(currentFragmentIndex), String.valueOf(currentFragmentIndex));
		}
		currentFragment = fragmentList.get(currentFragmentIndex);
		fragmentTransaction.commit();
	}

	private void refreshFragmentVisibility() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			if (i == currentFragmentIndex) {
				fragmentTransaction.show(fragmentList.get(i));
			} else {
				fragmentTransaction.hide(fragmentList.get(i));
			}
		}
		fragmentTransaction.commit();
		// Index must be within fragmentList; the current fragment is updated only after the commit
		// is queued.
		currentFragment = fragmentList.get(currentFragmentIndex);
	}

	public void clearEntityData() {
		if (initRequest != null) {
			String selectType = initRequest.getSelType();
			// No selection type means no request: the list is built from the shared stock list
			// alone, if it has entries.
			if (EmptyUtil.isEmpty(selectType)) {
				updateHorizontalList((HorizontalStockListData) null);
			} else if (StockMarketUtil.toMarketGroup(stockMark) == 0) {
				requestStockSelection();
			} else if (2 == StockMarketUtil.toMarketGroup(stockMark)) {
				requestStockSelectionPaged();
			} else if (1 == StockMarketUtil.toMarketGroup(stockMark)) {
				requestStockSelectionPagedAlt();
			}
		}
	}

	private void requestStockSelection() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(506);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void requestStockSelectionPaged() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(507);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void requestStockSelectionPagedAlt() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(508);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", initRequest.getSelType()));
		datas.add(new KeyValueData("selid", initRequest.getSelid()));
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}

	private void updateHorizontalList(HorizontalStockListData entity) {
		// Clickability starts off and is only switched back on when a non-empty list is found, so
		// a call with null leaves the tab inert.
		bottomTabLayout.setClickable(false);
		if (entity != null) {
			// An entity whose list is empty is treated like null, so the bottom tab stays
			// non-clickable and no adapter is built.
			if (entity.getList().size() <= 0) {
				entity = null;
			}
		}

		// a shared stock list, when present, takes precedence over the passed one
		if (QuoteDetailsStockSourceList.mHorizontalStockListData.getList() != null) {
			if (QuoteDetailsStockSourceList.mHorizontalStockListData.getList().size() > 0)
				entity = QuoteDetailsStockSourceList.mHorizontalStockListData;
		}
		if (entity != null) {
			bottomTabLayout.setClickable(true);
			setArrowState(1, arrowTextView);
			adapter = new StockListAdapter(entity.getList());
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);
		}
	}

	private void onStockItemSelected(HorizontalStockListData.ListBean listBean) {
		// Only sends when the socket is connected; the flag is set before sending so it records
		// that the old stock was sent a cancel before switching.
		if (quoteSocketClient != null && quoteSocketClient.isConnected()) {
			isSubscribed = true;
			sendQuoteSubscribe();
		}
		headerNeedsReset = true;

		// The request context and the activity fields must both point at the new stock before
		// clearData and resetRequestState run, because those read stockMark, stockCode and the
		// request id.
		initRequest.setStockCode(listBean.getStockcode());
		initRequest.setInnerCode(listBean.getInnercode());
		initRequest.setStockName(listBean.getStockname());
		initRequest.setStockMark(listBean.getMarket());

		initRequest.setRequestID(StockMarketUtil.toMarketId(listBean.getMarket()));
		innerCode = listBean.getInnercode();
		stockCode = listBean.getStockcode();

		stockName = listBean.getStockname();
		stockMark = listBean.getMarket();

		adapter.notifyDataSetChanged();

		// Read after setRequestID above, so it holds the market id derived from the new market,
		// not the previous stock's id.
		currentTabIndex = initRequest.getRequestID();

		clearData();
		resetRequestState();

		refreshTopicView();
		// Tabs 0 and 4 are rebuilt by clicking their layout right away; other tabs refresh data
		// first and replay their click after one second so the new data request has gone out.
		if (selectedTab != 0 && 4 != selectedTab) {
			refreshData();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (1 == selectedTab) {
						klLayout.performClick();
					} else if (2 == selectedTab) {
						sectionLayout11.performClick();
					} else if (3 == selectedTab) {
						monthKlLayout.performClick();
					} else if (5 == selectedTab) {
						// Tab 5 has no layout to click; it re-posts the last selected index to the
						// handler instead.
						messageHandler.sendEmptyMessage(lastSelectedIndex);
					}
				}
			}, 1000L);
		} else if (selectedTab == 0) {
			rtLayout.performClick();
		} else if (4 == selectedTab) {
			rt5DayLayout.performClick();
		}

	}
}
