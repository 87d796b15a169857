/*
 * Runs a stock search screen in two modes chosen from the launching intent: a plain search with
 * saved history and hot stocks, and a simulated-trading search with tabs for trade chances,
 * watchlist and recently viewed stocks. Each edit of either input box starts a background thread
 * that either queues a search request or posts an idle message to searchHandler. Replies come back
 * through updateViewData, keyed by request id, and refill the shared lists that the two adapters
 * read. Tapping a result goes, by mode and pageType, to a trade screen, an alert screen, a result
 * returned to the caller, or the stock page. Search history is loaded in onCreate, edited in
 * memory and written back in onDestroy.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.SearchHistory;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.HotSearchResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FindResponseResolver;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MultiGridView;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票搜索界面
 */
public class LocalSearchActivity extends SystemBasicSubActivity {
	private RelativeLayout searchContainer;
	private EditText searchInput;
	private EditText stockEditText;
	/**
	 * Trimmed text from the last edit of either input. Together with an empty result list it
	 * decides whether the "no match" layout is shown.
	 */
	public String keyword = "";
	Handler searchHandler;
	private RelativeLayout emptyDataLayout;
	private TextView emptyTextView;
	/**
	 * Rows the SearchAdapter draws. This is either the history plus one trailing blank entry for
	 * the clear-history row, or a server search list whose reference replaces this one in
	 * updateViewData.
	 */
	private List<SearchResponse.SearchData> searchResults = new ArrayList<SearchResponse.SearchData>();
	/**
	 * Loaded once in onCreate, changed by result taps and by clearing, and saved only in
	 * onDestroy, so changes stay in memory until the activity is destroyed.
	 */
	private List<SearchResponse.SearchData> historyList = new ArrayList<SearchResponse.SearchData>();
	/**
	 * HotStockAdapter reads this field on every call, so replacing the reference when request 311
	 * returns takes effect after notifyDataSetChanged.
	 */
	private List<SearchResponse.SearchData> hotStocks = new ArrayList<SearchResponse.SearchData>();
	private ListView searchListView;
	private SearchAdapter searchAdapter;
	private HotStockAdapter hotStockAdapter;
	private MultiGridView hotStockGrid;
	private LayoutInflater layoutInflater;
	private RelativeLayout historySearchLayout;
	private RelativeLayout mainTitleLayout;
	private String stockCode;
	private LinearLayout hotStockHeader;
	private TextView hotTitleView;
	private RelativeLayout searchCloseBtn;

	private RelativeLayout myStockBtn;
	private RelativeLayout tradeBtn;
	private RelativeLayout recentBtn;
	private LinearLayout searchTitleLayout;
	private LinearLayout tradeLayout;
	private List<StockDataContext> myStockList = new ArrayList<StockDataContext>();
	private List<StockDataContext> recentStockList = new ArrayList<StockDataContext>();
	private List<TradeChanceStock> tradeChanceList = new ArrayList<TradeChanceStock>();
	private LinearLayout myStockListLayout;
	private LinearLayout tradeListLayout;
	private LinearLayout recentListLayout;
	/**
	 * Read from the "boo" extra. True selects the simulated-trading layout and search, false the
	 * plain search. It is reset to false when the intent has no extras.
	 */
	private Boolean isSimulateTrade = false;
	/**
	 * Copied from the launch request and passed on to TradeActivity on result taps. When it is not
	 * 0, the trade tab layout stays hidden on empty input.
	 */
	private int buySellType = 0;
	/**
	 * 标识从哪个界面跳转过来：-1 默认，1 预警，2 大盘预警
	 */
	private int pageType = -1;
	/**
	 * Set by the add-to-watchlist click so that the reply to request 30 can mark the same button
	 * as added and disable its view.
	 */
	private ImageView selectedImage;
	private View selectedView;
	private ObservableScrollView scrollView;
	/**
	 * Parallel to tabLineIds. Index 0 is the trade tab, 1 is my stocks and 2 is recent, matching
	 * the indexes passed to TabColorHelper.selectTabWithLineColor.
	 */
	private int[] tabTextIds = { R.id.tradeText, R.id.myStockText, R.id.recentText };
	private int[] tabLineIds = { R.id.tradeLine, R.id.myStockLine, R.id.recentLine };

	@Override
	protected void setLayout() {
		setContentView(R.layout.search);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// setIntent must run before getInitBundle, which reads getIntent(). Without it, the old
		// intent's extras would be read again and the mode would not switch.
		setIntent(intent);
		getInitBundle();
		updateModeLayout();
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle threadGroupInfo = intent.getExtras();
			// With no extras only the mode flag is reset; pageType, stockCode and buySellType keep
			// whatever an earlier intent set.
			if (threadGroupInfo == null) {
				isSimulateTrade = false;
				return;
			}

			isSimulateTrade = threadGroupInfo.getBoolean("boo");
			// When this extra is missing, the per-page settings below keep their previous values.
			initRequest = (ActivityRequestContext) threadGroupInfo.getSerializable("initRequest");
			if (initRequest != null) {
				pageType = initRequest.getType();
				stockCode = initRequest.getStockCode();
				buySellType = initRequest.getBuySellType();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchTitleLayout = (LinearLayout) this.findViewById(R.id.search_title);
		mainTitleLayout = (RelativeLayout) this.findViewById(R.id.mainTitleLayout);
		searchContainer = (RelativeLayout) this.findViewById(R.id.search_container);
		searchInput = (EditText) this.findViewById(R.id.searchTextView);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setOnClickListener(clickListener);
		// 模拟交易搜索输入框
		stockEditText = (EditText) this.findViewById(R.id.stockEdit);
		stockEditText.addTextChangedListener(searchTextWatcher);
		stockEditText.setOnClickListener(clickListener);
		searchListView = (ListView) this.findViewById(R.id.searchListView);
		layoutInflater = LayoutInflater.from(this);
		// The header takes list position 0, which shifts every result by one;
		// listItemClickListener subtracts one before indexing searchResults.
		View headerView = layoutInflater.inflate(R.layout.hotstockheader, null);
		searchListView.addHeaderView(headerView);
		searchAdapter = new SearchAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(listItemClickListener);
		searchListView.setOnScrollListener(scrollListener);
		tradeLayout = (LinearLayout) this.findViewById(R.id.tradeLayout);
		myStockBtn = (RelativeLayout) this.findViewById(R.id.myStockBtn);
		tradeBtn = (RelativeLayout) this.findViewById(R.id.tradeBtn);
		recentBtn = (RelativeLayout) this.findViewById(R.id.recentBtn);
		myStockBtn.setOnClickListener(clickListener);
		tradeBtn.setOnClickListener(clickListener);
		recentBtn.setOnClickListener(clickListener);
		searchCloseBtn = (RelativeLayout) this.findViewById(R.id.searchCloseBtn);
		searchCloseBtn.setOnClickListener(clickListener);
		hotStockGrid = (MultiGridView) this.findViewById(R.id.hotstock_grid);
		hotStockAdapter = new HotStockAdapter();
		hotStockGrid.setAdapter(hotStockAdapter);
		hotStockHeader = (LinearLayout) this.findViewById(R.id.hotStockHeader);
		historySearchLayout = (RelativeLayout) this.findViewById(R.id.histroySearchLayout);
		hotTitleView = (TextView) this.findViewById(R.id.hot_title);
		hotStockHeader.setVisibility(View.GONE);
		emptyDataLayout = (RelativeLayout) this.findViewById(R.id.emptyDataLayout);
		emptyTextView = (TextView) this.findViewById(R.id.emptytext);
		emptyTextView.setText("无匹配内容");
		// Must be loaded before updateModeLayout, which shows this list as the first content in
		// plain mode.
		historyList = SearchHistory.loadHistory(this);
		// Created on the UI thread, so messages posted from the search threads make their view
		// changes there. Message 0 shows the result list and falls back to history on empty input.
		// Message 1 restores the idle state: the trade tabs in simulated mode, or the history in
		// plain mode.
		searchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					int flag = msg.what;
					if (flag == 0) {
						historySearchLayout.setVisibility(View.GONE);
						hotStockHeader.setVisibility(View.GONE);
						tradeLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
						if (isSimulateTrade) {
							if (stockEditText.getText().length() <= 0) {
								showSearchResults(historyList);
							}
						} else {
							if (searchInput.getText().length() <= 0) {
								showSearchResults(historyList);
							}
						}
					} else if (flag == 1) {
						if (isSimulateTrade) {
							if (buySellType == 0) {
								tradeLayout.setVisibility(View.VISIBLE);
							} else {
								tradeLayout.setVisibility(View.GONE);
							}
							// In simulated mode empty input shows no rows at all, so old results
							// are dropped rather than replaced by history.
							searchResults.clear();
						} else {
							showSearchResults(historyList);
						}
					}
					searchAdapter.notifyDataSetChanged();
					searchListView.postInvalidate();
					// With an empty keyword this always picks the list over the empty-state
					// layout. The "no match" text appears only when a non-empty keyword produced
					// zero rows.
					if (flag == 0 || flag == 1) {
						if (!"".equals(keyword) && searchResults.size() < 1) {
							emptyDataLayout.setVisibility(View.VISIBLE);
							searchListView.setVisibility(View.GONE);
						} else {
							emptyDataLayout.setVisibility(View.GONE);
							searchListView.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
				}
				super.handleMessage(msg);
			}
		};
		myStockListLayout = (LinearLayout) this.findViewById(R.id.myStockListLayout);
		tradeListLayout = (LinearLayout) this.findViewById(R.id.tradeListLayout);
		recentListLayout = (LinearLayout) this.findViewById(R.id.recentListLayout);
		scrollView = (ObservableScrollView) this.findViewById(R.id.scroll_view);
		scrollView.setScrollViewListener(new OnScrollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// 隐藏输入键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
			}
		});

		// Tab 0, the trade tab, starts selected.
		TabColorHelper.init(this, tabTextIds, tabLineIds);
		TabColorHelper.selectTabWithLineColor(0, R.color.color_main_red);
		updateModeLayout();
	}

	/**
	 * 根据模式更新界面
	 */
	private void updateModeLayout() {
		searchInput.setHint("搜索股票代码/全拼/首字母");
		if (isSimulateTrade) {
			// 获取牛人数据
			ActivityNavigator.requestWithDialog(57, true);
			searchTitleLayout.setVisibility(View.GONE);
			mainTitleLayout.setVisibility(View.VISIBLE);
			searchContainer.setVisibility(View.VISIBLE);
			tradeLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			titleNameView.setText("A股模拟交易");
			// setText fires searchTextWatcher, so a stock code passed by the caller starts a
			// search at once. The cursor moves to the end and the trade tabs are hidden so the
			// results take their place.
			if (!StringUtils.isEmpty(stockCode)) {
				stockEditText.setText(stockCode);
				stockEditText.setSelection(stockEditText.getText().length());
				tradeLayout.setVisibility(View.GONE);
			}
		} else {
			// 如果是预警和大盘预警界面，不显示热门股票
			if (pageType != 1 && pageType != 2) {
				// Hot stocks arrive later as request 311 and fill hotStockGrid in updateViewData.
				ActivityNavigator.requestEmptyList(311);
			}
			// Shows history before any hot stocks arrive. With no history, the hot-stock header
			// stays hidden until the 311 reply makes it visible.
			showSearchResults(historyList);
			searchTitleLayout.setVisibility(View.VISIBLE);
			mainTitleLayout.setVisibility(View.GONE);
			searchContainer.setVisibility(View.GONE);
			tradeLayout.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the tab helper to this screen's tab ids each time the activity comes to the
		// front.
		TabColorHelper.init(this, tabTextIds, tabLineIds);
	}

	/**
	 * Any scroll state change hides the keyboard for both inputs, whichever one is in use.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			StringUtils.hideKeyboard(LocalSearchActivity.this, searchInput);
			StringUtils.hideKeyboard(LocalSearchActivity.this, stockEditText);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Handles taps inside rows built by ListRowBuilder. Each view carries its stock as a tag: a
	 * TradeChanceStock for trade-chance rows, a StockDataContext for watchlist and recent rows.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View arg0) {
			VdsAgent.onClick(this, arg0);
			int id = arg0.getId();
			if (id == R.id.operateBtn) {// 快速下单
				TradeChanceStock stock = (TradeChanceStock) arg0.getTag();
				ActivityRequestContext tradecontext = ActivityRequestContextFactory.createStockRequest(
						-1, 
						stock.getInnerCode(), 
						stock.getStockCode(),
						stock.getStockName(),
						"");
				// Quick order opens TradeActivity with user trade type 1, buy/sell type 0 and type
				// 5. Unlike the search path, it builds a stock request rather than a time-type
				// request and passes an empty market string.
				tradecontext.setUserTradeType(1);
				tradecontext.setBuySellType(0);
				tradecontext.setType(5);
				moveNextActivity(TradeActivity.class, tradecontext);
			} else if (id == R.id.innerStockLayout) {// 股票名称
				TradeChanceStock stock = (TradeChanceStock) arg0.getTag();
				ActivityNavigator.moveToStockByType(
						StockMarketUtil.toMarketId(stock.getStockMarket()),
						stock.getInnerCode(),
						stock.getStockCode(),
						stock.getStockName(),
						stock.getStockMarket(),
						5);
			} else if (id == R.id.headLayout) {// 用户头像
				TradeChanceStock stock = (TradeChanceStock) arg0.getTag();
				ActivityNavigator.moveToUserPage(50, stock.getUserId(), stock.getUserName(), true);

			} else if (id == 24) {
				StockDataContext stock = (StockDataContext) arg0.getTag();
				ActivityRequestContext tradecontext = ActivityRequestContextFactory.createStockRequest(-1, stock.getInnerCode(), stock.getStockCode(),
						stock.getStockName(), stock.getStockMarket());
				tradecontext.setUserTradeType(1);
				tradecontext.setBuySellType(0);
				moveNextActivity(TradeActivity.class, tradecontext);
			}
		}
	};

	/**
	 * Shared by the input boxes, the three tabs, the close button, hot-stock items and each search
	 * row's add button. Any view whose id matches none of the named cases is treated as an
	 * add-to-watchlist tap and must carry its ImageView as its tag.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View arg0) {
			VdsAgent.onClick(this, arg0);
			try {
				int id = arg0.getId();
				if (id == R.id.searchTextView || id == R.id.stockEdit) {// 点击输入框时不处理

				} else if (id == R.id.myStockBtn) {// 我的自选股
					TabColorHelper.selectTabWithLineColor(1, R.color.color_main_red);
					myStockListLayout.setVisibility(View.VISIBLE);
					tradeListLayout.setVisibility(View.GONE);
					recentListLayout.setVisibility(View.GONE);
					// Each tab loads its list only while that list is empty, so its data is
					// fetched once and later switches reuse it.
					if (myStockList.size() <= 0) {
						loadMyStocks();
					}
				} else if (id == R.id.tradeBtn) {// 交易机会
					TabColorHelper.selectTabWithLineColor(0, R.color.color_main_red);
					myStockListLayout.setVisibility(View.GONE);
					tradeListLayout.setVisibility(View.VISIBLE);
					recentListLayout.setVisibility(View.GONE);

					if (tradeChanceList.size() <= 0) {
						// 获取牛人数据
						ActivityNavigator.requestWithDialog(57, true);
					}
				} else if (id == R.id.recentBtn) {// 最近浏览
					TabColorHelper.selectTabWithLineColor(2, R.color.color_main_red);
					myStockListLayout.setVisibility(View.GONE);
					tradeListLayout.setVisibility(View.GONE);
					recentListLayout.setVisibility(View.VISIBLE);
					if (recentStockList.size() <= 0) {
						loadRecentStocks();
					}
				} else if (id == R.id.searchCloseBtn) {// 关闭搜索页面
					finish();
				} else if (id == R.id.hot_item_layout) {
					// The tag is the item's SearchData, set in HotStockAdapter.getView.
					SearchResponse.SearchData data = (SearchResponse.SearchData) arg0.getTag();
					StockMarketUtil.jumpToSearchResult(data);
					ActivityNavigator.requestBasicContext(216, data.getInnercode(), data.getStockcode(), data.getStockname(), data.getMarket());
				} else {// 添加自选股
					// The add layout is tagged with its ImageView, and the ImageView with the
					// row's SearchData (see SearchAdapter.getView). Both are kept for the reply to
					// request 30.
					selectedView = arg0;
					selectedImage = (ImageView) arg0.getTag();
					StockListManager.onAddClick(selectedImage, 0, arg0, LocalSearchActivity.this);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
			// Position 0 is the header view added in onCreate, so it is ignored, as is any tap
			// while the list is empty. Example: tapping the first result gives arg2 = 1, which
			// reads searchResults index 0.
			if (searchResults.size() <= 0 || arg2 < 1) {
				return;
			}
			SearchResponse.SearchData data = searchResults.get(arg2 - 1);
			String innercode = null, stockcode = null, stockname = null, market = null;
			try {
				innercode = data.getInnercode();
				stockcode = data.getStockcode();
				stockname = data.getStockname();
				market = data.getMarket();
			} catch (Exception exe) {
				// If reading the row's fields throws, the shown rows and the history are both
				// cleared instead of acting on a broken entry.
				searchResults.clear();
				historyList.clear();
				searchAdapter.notifyDataSetChanged();
				historySearchLayout.setVisibility(View.GONE);
				return;
			}

			if (isSimulateTrade) {
				// Only these market codes open the trade screen; in simulated mode a tap on a
				// result from any other market does nothing.
				if (market.equals("1") || market.equals("2") || market.equals("10") || market.equals("11") || market.equals("12") || market.equals("13")) {
					ActivityRequestContext tradecontext = ActivityRequestContextFactory.createTimeTypeRequest(-1,
							innercode, 
							stockcode, 
							stockname, 
							market);
					tradecontext.setUserTradeType(1);
					tradecontext.setBuySellType(buySellType);
					moveNextActivity(TradeActivity.class, tradecontext);
				}
			} else {
				// pageType 1 opens the alert screen for the stock. pageType 2 stores "name(code)"
				// in StockMarketUtil.selectedMarket, returns it to the caller with RESULT_OK and
				// finishes.
				if (!isSimulateTrade && pageType == 1) {// 盯股策略
					ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(-1, 
							innercode,
							stockcode, 
							stockname, 
							market);
					moveNextActivity(AlertStockActivity.class, context);
				} else if (!isSimulateTrade && pageType == 2) {// 大盘预警
					StockMarketUtil.selectedMarket = stockname + "(" + stockcode + ")";
					Intent data1 = new Intent();
					data1.putExtra("stockText", stockname + "(" + stockcode + ")");
					setResult(RESULT_OK, data1);
					finish();
				} else {
					// 如果点击清除历史记录
					if (StringUtils.isEmpty(data.getInnercode())) {
						DialogHelper.showConfirmDialog("清除历史搜索记录?", true, "");
						return;
					}
					// Records the tapped stock in the in-memory history, then queues request 216
					// with the same stock fields and opens the result.
					SearchHistory.addToHistory(data, historyList);
					ActivityNavigator.requestBasicContext(216, innercode, stockcode, stockname, market);
					StockMarketUtil.jumpToSearchResult(data);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists the history, including any clear done through onDialogClick.
		SearchHistory.saveHistory(this, historyList);
	}

	@Override
	public void onDialogClick() {
		// 清空本地历史搜索
		searchResults.clear();
		historyList.clear();
		searchAdapter.notifyDataSetChanged();
		historySearchLayout.setVisibility(View.GONE);
		searchListView.postInvalidate();
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			final String text = s.toString().trim();
			// The keyword is written on the UI thread and read later on the UI thread in the
			// handler and in updateViewData. Empty input never sends a request. It posts message 1
			// so the handler rebuilds the idle view on the UI thread.
			keyword = text;
			// A new thread starts for every edit, even a single-character change. The reply is
			// checked against the current text when it arrives, so only the latest matching search
			// is shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!"".equals(text)) {
						requestSearch(text);
					} else {
						Message msg = new Message();
						msg.what = 1;
						searchHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	};

	/**
	 * Copies the given rows, normally the history, into searchResults and adds a blank trailing
	 * entry that the adapter draws as the clear-history button. Example: two history entries give
	 * three rows, the last being clear-history. For pageType 1 or 2 the list is emptied instead.
	 * With no rows, the hot-stock header shows only if hot stocks have already loaded.
	 */
	public void showSearchResults(List<SearchResponse.SearchData> results) {
		if (pageType == 1 || pageType == 2) {// 如果是盯股策略和大盘预警，不显示搜索记录
			searchResults.clear();
			historySearchLayout.setVisibility(View.GONE);
			hotStockHeader.setVisibility(View.GONE);
			searchListView.postInvalidate();
		} else {
			if (results != null && results.size() > 0) {
				searchResults.clear();
				searchResults.addAll(results);
				SearchResponse response = new SearchResponse();
				SearchResponse.SearchData end = response.new SearchData();
				searchResults.add(end);
				historySearchLayout.setVisibility(View.VISIBLE);
				hotStockHeader.setVisibility(View.VISIBLE);
			} else {
				searchResults.clear();
				historySearchLayout.setVisibility(View.GONE);
				if (hotStocks.size() <= 0) {
					hotStockHeader.setVisibility(View.GONE);
				} else {
					hotStockHeader.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * True only while the history header is visible and index is the last row, where
	 * showSearchResults put the blank entry. Server results hide that header, so their last row
	 * stays an ordinary stock. Example: 3 history entries plus the blank give size 4, and index 3
	 * returns true.
	 */
	private boolean isLastHistoryItem(int index) {
		boolean result = false;
		try {
			if (historySearchLayout.getVisibility() == View.VISIBLE) {
				if (index == searchResults.size() - 1) {
					result = true;
				}
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送搜索请求
	 *
	 * @param keyword 搜索关键字
	 */
	private void requestSearch(String keyword) {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(214);
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		list.add(new KeyValueData("q", keyword));
		if (isSimulateTrade) {
			list.add(new KeyValueData("market", "1,2"));
		} else {
			if (pageType == 1) {
				list.add(new KeyValueData("iswarn", "1"));
			}
		}
		request.setKeyValueDatas(list);
		this.addRequestToRequestCache(request);
	}

	/**
	 * 自选股列表请求
	 */
	private void loadMyStocks() {
		// The 276 reply is parsed in updateViewData and fills myStockListLayout.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(276);
		request.setStockMark("1,2");
		this.addRequestToRequestCache(request);
	}

	/**
	 * 最近浏览列表请求
	 */
	private void loadRecentStocks() {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(277);
		request.setStockMark("1,2");
		// Sends the codes from StockListManager.joinCodes(1) as inner codes. The 277 reply fills
		// recentListLayout.
		request.setInnerCode(StockListManager.joinCodes(1));
		this.addRequestToRequestCache(request);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestId, String data) {
		super.updateViewData(requestId, data);
		if (requestId == 30) {
			CommonData cData = CommonResponseParser.parseCommonData(data);
			if (cData != null) {
				if (cData.isSuccessBoo()) {
					// 添加到自选股列表缓存
					StockListManager.addFromView(selectedImage, 0);
					if (selectedImage != null) {
						selectedImage.setBackgroundResource(R.drawable.addsuccess);
					}
					if (selectedView != null) {
						selectedView.setEnabled(false);
					}
					ToastTool.showToast("已添加至自选");
				} else {
					ToastTool.showToast(cData.getInfo());
				}
			}
		} else if (requestId == 276) { // 自选股数据请求结果
			List<StockDataContext> stockList = StockListParser.parseStockDataList(requestId, data);
			if (stockList != null) {
				myStockList = stockList;
				ListRowBuilder.fillStockRows((Activity) this, myStockListLayout, R.layout.stockitem1, myStockList, 24, itemClickListener);
			}
		} else if (requestId == 277) { // 最近浏览股票数据请求结果
			List<StockDataContext> stockList = StockListParser.parseStockDataList(requestId, data);
			if (stockList != null) {
				recentStockList = stockList;
				ListRowBuilder.fillStockRows((Activity) this, recentListLayout, R.layout.stockitem1, recentStockList, 24, itemClickListener);
			}
		} else if (requestId == 57) {
			List<TradeChanceStock> stockList = GeniusDataResolver.parseTradeChanceList(data);
			if (stockList != null) {
				tradeChanceList = stockList;
				ListRowBuilder.fillStockRows((Activity) this, tradeListLayout, R.layout.tradechance, tradeChanceList, 21, itemClickListener);
			}
		} else if (requestId == 214) {
			SearchResponse response = FundJsonResolver.parseSearch(data);
			// 只处理与当前输入内容一致的搜索结果
			if (response != null && (isSimulateTrade ? stockEditText.getText().toString() : searchInput.getText().toString()).trim().equals(response.getSearchKey())) {
				// Replaces the list reference. The adapter reads the field on each call, so it
				// draws the new list after notifyDataSetChanged.
				searchResults = response.getSearchList();
				historySearchLayout.setVisibility(View.GONE);
				hotStockHeader.setVisibility(View.GONE);
				tradeLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				if (isSimulateTrade) {
					if (stockEditText.getText().length() <= 0) {
						showSearchResults(historyList);
					}
				} else {
					if (searchInput.getText().length() <= 0) {
						showSearchResults(historyList);
					}
				}
				searchAdapter.notifyDataSetChanged();
				searchListView.postInvalidate();
				// Same empty-state rule as in searchHandler: a non-empty keyword with no rows
				// shows the "no match" layout instead of the list.
				if (!"".equals(keyword) && searchResults.size() < 1) {
					emptyDataLayout.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
				} else {
					emptyDataLayout.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestId == 311) {// 热门股票搜索
			HotSearchResponse response = FindResponseResolver.parseHotSearch(data);
			if (response != null) {
				// A missing hot-stock list becomes an empty one so HotStockAdapter.getCount can
				// always read a size.
				hotStocks = response.getHotstocks() == null ? new ArrayList<SearchResponse.SearchData>() : response.getHotstocks();
				if (hotStocks.size() > 0) {
					hotStockHeader.setVisibility(View.VISIBLE);
					hotTitleView.setVisibility(View.VISIBLE);
				} else {
					hotTitleView.setVisibility(View.GONE);
				}
				hotStockAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public final class SearchViewHolder {
		TextView searchNameView;
		TextView marketView;
		ImageView addImageView;
		RelativeLayout addLayout;
		TextView clearHistoryView;
	}

	/**
	 * Draws searchResults by position. The ListView applies the header offset itself, and clicks
	 * index searchResults directly rather than going through getItem.
	 */
	private class SearchAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SearchAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return searchResults.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchViewHolder holder;
			if (convertView == null) {
				holder = new SearchViewHolder();
				convertView = inflater.inflate(R.layout.searchitem, null);
				holder.searchNameView = (TextView) convertView.findViewById(R.id.search_stockView);
				holder.clearHistoryView = (TextView) convertView.findViewById(R.id.clearSearchBtn);
				holder.addImageView = (ImageView) convertView.findViewById(R.id.search_btn);
				holder.addLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
				holder.marketView = (TextView) convertView.findViewById(R.id.marketImg);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}
			try {
				SearchResponse.SearchData searchData = searchResults.get(position);
				// The clear-history row hides the name and shows only the clear text.
				if (isLastHistoryItem(position)) {
					holder.searchNameView.setVisibility(View.GONE);
					holder.marketView.setVisibility(View.GONE);
					holder.clearHistoryView.setVisibility(View.VISIBLE);
					holder.clearHistoryView.setText("清除历史搜索记录");
				} else {
					holder.searchNameView.setVisibility(View.VISIBLE);
					holder.clearHistoryView.setVisibility(View.GONE);
					String showName = searchData.getStockname() + "  ( " + searchData.getStockcode() + " )";
					holder.searchNameView.setText(showName);
				}

				// A stock already in the watchlist gets the added icon and a disabled button. Both
				// branches set both values, so a recycled row never keeps the previous stock's
				// state.
				if (StockListManager.containsCode(searchData.getInnercode(), 0)) {
					holder.addImageView.setBackgroundResource(R.drawable.addsuccess);
					holder.addLayout.setEnabled(false);
				} else {
					holder.addImageView.setBackgroundResource(R.drawable.add);
					holder.addLayout.setEnabled(true);
				}
				// 将stockdata赋给view
				holder.addImageView.setTag(searchData);
				holder.addLayout.setTag(holder.addImageView);
				holder.addLayout.setOnClickListener(clickListener);

				// The add button shows only outside simulated trading, when pageType is at most 0
				// or equals 3, and never on the clear-history row.
				if (!isSimulateTrade
						&& (isSimulateTrade || pageType <= 0 || pageType == 3) && !isLastHistoryItem(position)) {
					holder.addImageView.setVisibility(View.VISIBLE);
					holder.addLayout.setVisibility(View.VISIBLE);
				} else {
					holder.addImageView.setVisibility(View.GONE);
					holder.addLayout.setVisibility(View.GONE);
				}

				StockMarketUtil.setMarketTag(searchData.getMarket(), holder.marketView, LocalSearchActivity.this);

			} catch (Exception ex) {
			}
			return convertView;
		}
	}

	/**
	 * 热门股票数据适配器
	 */
	class HotStockAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hotStocks.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotStockViewHolder holder;
			if (convertView == null) {
				holder = new HotStockViewHolder();
				convertView = layoutInflater.inflate(R.layout.hot_stock_item, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.hot_item_layout);
				holder.marketView = (TextView) convertView.findViewById(R.id.hot_marketImg);
				holder.stockNameView = (TextView) convertView.findViewById(R.id.hot_stockName);
				convertView.setTag(holder);
			} else {
				holder = (HotStockViewHolder) convertView.getTag();
			}
			holder.itemLayout.setTag(hotStocks.get(position));
			holder.itemLayout.setOnClickListener(clickListener);
			String marketcode = hotStocks.get(position).getMarket();
			holder.stockNameView.setText(hotStocks.get(position).getShowstockname());
			// The size in sp is chosen from the display name by StockFormatter.pickSizeByLength
			// with the arguments 13, 16 and 5.
			holder.stockNameView.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					StockFormatter.pickSizeByLength(
							hotStocks.get(position).getShowstockname(),
							13, 16, 5));
			StockMarketUtil.setMarketTag(marketcode, holder.marketView, LocalSearchActivity.this);
			return convertView;
		}
	}

	/**
	 * Holds the child views of one hot-stock item.
	 */
	class HotStockViewHolder {
		LinearLayout itemLayout;
		TextView stockNameView;
		TextView marketView;
	}
}
