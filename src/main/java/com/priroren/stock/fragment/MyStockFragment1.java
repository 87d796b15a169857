/*
 * Shows the user's stock watch list for one page type in a pull-to-refresh RecyclerView, with an
 * optional ad header and hint footer. List responses (pid 32 or 47) are parsed on a background
 * AsyncTask into a flat list plus per-key caches. onStockDataLoaded then picks the list for this
 * page type, applies column sorting or auto-rank grouping, and hands it to updateStockList. That
 * method redraws the rows and opens a socket whose pushed quotes applyQuoteUpdate patches into
 * stockList row by row. Sign data (pid 458) decorates rows with badges. The sort state in
 * rateSortState, sortDirection and geniusSortState is mirrored both in the floating title and in
 * the first row's header.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.QuantHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.GetUserStockSign;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.data.entity.StockComparator;
import com.priroren.stock.data.entity.StockGuideData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.dialog.StockGuideDialogFragment;
import com.priroren.stock.event.IntHolder;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerM;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerP;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.greendao.entity.StockNameEntity;
import com.priroren.stock.greendao.entity.TradeTabEntity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.SineBounceInterpolator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.view.ArrowRefreshHeader;
import com.priroren.stock.ui.component.StockActionPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyStockFragment1 extends BaseRecyclerLazyFragment implements View.OnClickListener, PositionListener,
		ArrowRefreshHeader.HeaderRefreshStateListener {

	/**
	 * Read from the "type" argument in onCreate. Type 0 alone shows the genius-sort toggle and the
	 * recommendation cards, types 0 and 2 get the hint footer, and types 1, 2 and 3 read keys 0, 1
	 * and 2 of stockListCache in onStockDataLoaded.
	 */
	private int pageType = 0;
	/**
	 * Only indexes 1 and 2 are used, as the price and change-rate column titles in both the
	 * floating title and the first row's header.
	 */
	private String[] sortTitles = new String[] { "全部", "最新价", "涨跌幅" };
	/**
	 * Recreated empty for every pid 32/47 response and filled by StockListParser, one list per
	 * rank key; parseAutoRank keeps only autorank keys that exist here.
	 */
	private SparseArray<List<StockDataContext>> rankedStockMap;
	/**
	 * Copy of the last parsed list, replaced by the grouped list when auto-rank ordering is
	 * applied; handed out by getCachedStocks.
	 */
	private List<StockDataContext> cachedStocks = new ArrayList<>();
	private List<StockDataContext> recommendStocks = new ArrayList<>();
	/**
	 * The list StockAdapter draws. updateStockList replaces it whole, while long-press actions and
	 * live quotes change it in place.
	 */
	private List<StockDataContext> stockList = new ArrayList<>();
	/**
	 * Built from stockList only while null (see buildQuoteList); pause, invisibility and destroy
	 * reset it to null so the next updateStockList rebuilds it from the current rows.
	 */
	ArrayList<PositionNode> quoteSubscribeList = null;

	@BindView(R.id.changeRate)
	TextView title_dataView;
	@BindView(R.id.newPrice)
	TextView title_priceView;
	@BindView(R.id.stockRiseImg)
	ImageView title_stockRiseImg;
	@BindView(R.id.blockRiseImg)
	ImageView title_blockRiseImg;
	@BindView(R.id.blockRiseSign)
	ImageView title_blockRiseSign;
	@BindView(R.id.stockRiseSign)
	ImageView title_stockRiseSign;
	@BindView(R.id.newPriceLayout)
	LinearLayout title_newPriceLayout;
	@BindView(R.id.rateLayout)
	LinearLayout title_rateLayout;
	@BindView(R.id.dataListView)
	LRecyclerView dataListView;
	@BindView(R.id.reload_btn)
	TextView reloadBtn;
	@BindView(R.id.network_unavailable_layout)
	RelativeLayout networkUnavailableLayout;
	@BindView(R.id.addMyStockLayout)
	LinearLayout addMyStockLayout;
	@BindView(R.id.tv_add_mystock_tip1)
	TextView tv_add_mystock_tip1;
	@BindView(R.id.tv_add_mystock_tip2)
	TextView tv_add_mystock_tip2;
	@BindView(R.id.tv_add_mystock_tip3)
	TextView tv_add_mystock_tip3;
	@BindView(R.id.ll_addall_mystock_btn)
	LinearLayout ll_addall_mystock_btn;
	@BindView(R.id.ll_change_recommendation)
	LinearLayout ll_change_recommendation;
	@BindView(R.id.iv_market_add)
	ImageView iv_market_add;
	@BindView(R.id.emptyDataImg)
	ImageView emptyDataImg;
	@BindView(R.id.emptytext)
	TextView emptytext;
	@BindView(R.id.noMystockLayout)
	LinearLayout noMystockLayout;
	@BindView(R.id.otherEmptyLayout)
	RelativeLayout otherEmptyLayout;
	@BindView(R.id.emptyLine)
	View emptyLine;
	@BindView(R.id.stockLayout1)
	LinearLayout stockLayout1;
	@BindView(R.id.stockLayout2)
	LinearLayout stockLayout2;
	@BindView(R.id.stockLayout3)
	LinearLayout stockLayout3;
	@BindView(R.id.stockLayout4)
	LinearLayout stockLayout4;
	@BindView(R.id.stockLayout5)
	LinearLayout stockLayout5;
	@BindView(R.id.stockLayout6)
	LinearLayout stockLayout6;
	@BindView(R.id.recommand_stock1)
	TextView recommand_stock1;
	@BindView(R.id.recommand_stock2)
	TextView recommand_stock2;
	@BindView(R.id.recommand_stock3)
	TextView recommand_stock3;
	@BindView(R.id.recommand_stock4)
	TextView recommand_stock4;
	@BindView(R.id.recommand_stock5)
	TextView recommand_stock5;
	@BindView(R.id.recommand_stock6)
	TextView recommand_stock6;
	@BindView(R.id.recommand_reason1)
	TextView recommand_reason1;
	@BindView(R.id.recommand_reason2)
	TextView recommand_reason2;
	@BindView(R.id.recommand_reason3)
	TextView recommand_reason3;
	@BindView(R.id.recommand_reason4)
	TextView recommand_reason4;
	@BindView(R.id.recommand_reason5)
	TextView recommand_reason5;
	@BindView(R.id.recommand_reason6)
	TextView recommand_reason6;
	@BindView(R.id.recommandStockLayout)
	LinearLayout recommandStockLayout;
	@BindView(R.id.myStockFragment)
	RelativeLayout myStockFragment;
	/**
	 * Filled by StockListParser and kept across responses; onStockDataLoaded reads keys 0 to 2 for
	 * the non-zero page types, and pendingSortIndex indexes its keys by position.
	 */
	private SparseArray<List<StockDataContext>> stockListCache = new SparseArray<>();
	private StockAdapter stockAdapter;
	@BindView(R.id.iv_genius_sort)
	ImageView geniusSortImage;
	@BindView(R.id.geniusSortLayout)
	LinearLayout geniusSortLayout;
	ImageView adLogoImg;
	TextView adTitleText;
	TextView adGoText;
	ImageView adCloseImg;
	View headerView;
	RelativeLayout adLayout;
	@BindView(R.id.float_title_layout)
	RelativeLayout floatTitleLayout;
	private int floatTitleHeight;
	/**
	 * Snapshot that bindItem compares against to flash rows whose change rate moved. The first
	 * fill is a serialized deep copy, so its entries are separate objects from those in stockList.
	 */
	private List<StockDataContext> previousStockList = new ArrayList<>();
	private List<GetUserStockSign.ListBean> stockSigns = new ArrayList<>();
	private List<GetUserStockSign.Advertise> advertises = new ArrayList<>();
	TextView footerText;
	View footerView;

	private StockGuideData stockGuideData;
	private StockGuideDialogFragment stockGuideDialog;
	private List<Integer> autoRankKeys = null;
	private int rateSortState = -1;// 排序顺序 -1:未排序
	private int sortDirection = -1;// 排序列 0:涨跌幅 1:最新价 -1:未排序
	/**
	 * When 0 or more, onStockDataLoaded shows the stockListCache list at this key index instead of
	 * the parsed list; resetSortState and resetOutOfRangeSort set it back to -1.
	 */
	private int pendingSortIndex = -1;
	private int geniusSortState = -1;// 智能排序状态 -1：关闭 1：开启
	/**
	 * Holds the pager position from onPageSelected, or -1 after onPageUnselected for this
	 * fragment's own page; while -1, onFirstVisible sends no list requests.
	 */
	private int requestState = 0;
	private QuoteSocketClient quoteClient;
	/**
	 * Taken from the "autonum" field of a list response and passed with the reorder request in
	 * moveStockToTop when genius sort is on.
	 */
	private int autoNum = 0;
	/**
	 * Last first-visible adapter position seen by onScrolled, used to decide whether the floating
	 * title should appear.
	 */
	private int firstVisiblePosition = 0;
	LinearLayoutManager layoutManager = null;
	/**
	 * Stays true until onViewCreated has built the adapter, so onVisibleAfterCreate does not
	 * refresh against views that do not exist yet.
	 */
	private boolean firstLoad = true;
	/**
	 * True while the pull header reports status 0; onScrolled leaves the floating title alone
	 * during that time.
	 */
	private boolean headerRefreshing = false;
	/**
	 * True whenever the list is not idle; onStockDataLoaded drops any result that arrives
	 * mid-scroll.
	 */
	private boolean scrolling = false;
	/**
	 * Set by every sort-header click so the next list result is applied at once instead of after
	 * the 300 ms delay, then cleared in publishResult.
	 */
	private boolean sortedByUser = false;

	/**
	 * The type stored here is read back into pageType in onCreate, before any view is built.
	 */
	public static MyStockFragment1 newInstance(int type) {
		Bundle args = new Bundle();
		MyStockFragment1 fragment = new MyStockFragment1();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.zixuan_new;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The offline layout's height comes from the device helper's bottom offset for 134.
		networkUnavailableLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(134, subActivity);
		stockAdapter = new StockAdapter();
		recyclerView.setFocusableInTouchMode(false);
		// The wrapping adapter carries the ad header and hint footer around the rows that
		// StockAdapter supplies.
		adapter = new LRecyclerViewAdapter(stockAdapter);
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(subActivity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshProgressStyle(-1);
		recyclerView.setLoadMoreEnabled(false);
		recyclerView.setHeaderListener(this);
		showTips(recyclerView);
		getTipsDisplay().setLoading(true);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		setItemClickEnabled(true);
		// The footer is attached only for page types 0 and 2, the same types for which
		// onStockDataLoaded fills the hint text.
		if (pageType == 0 || pageType == 2) {
			LinearLayout.LayoutParams lpFooter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(lpFooter);
			adapter.addFooterView(footerView);
		}
		bindListeners();
		refreshAdStatus();
		// From here on, onVisibleAfterCreate is allowed to refresh the list.
		firstLoad = false;
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViews(View view) {
		// headerView and footerView must be inflated here, because onViewCreated adds the footer
		// and showAdHeader adds the header by reference.
		super.initViews(view);
		if(pageType == 0){
			myStockFragment.setVisibility(View.VISIBLE);
		}
		headerView = LayoutInflater.from(subActivity).inflate(R.layout.header_mystock, null);
		footerView = LayoutInflater.from(subActivity).inflate(R.layout.footer_mystock, null);
		footerText = footerView.findViewById(R.id.footerText);
		adLayout = headerView.findViewById(R.id.adLayout);
		adLogoImg = headerView.findViewById(R.id.iv_logo);
		adTitleText = headerView.findViewById(R.id.tv_ad_title);
		adGoText = headerView.findViewById(R.id.tv_go);
		adCloseImg = headerView.findViewById(R.id.iv_close);
		if (pageType == 0) {
			geniusSortLayout.setVisibility(View.VISIBLE);
		} else {
			geniusSortLayout.setVisibility(View.GONE);
		}
		postStockRefresh();
		initGeniusSort();
	}

	/**
	 * Without account data: a logged-in user triggers a fetch and the header is left unchanged for
	 * now, while a logged-out user gets the ad header. With account data, the trade status
	 * decides.
	 */
	private void refreshAdStatus() {
		if (MyApplication.getInstance().openAccountData == null) {
			if (UserManager.isLoggedIn())
				ActivityNavigator.fetchOpenAccount();
			else
				showAdHeader();
		} else
			checkAdVisibility();
	}

	private void checkAdVisibility() {
		// Any status other than 5 goes through showAdHeader, which still honours the closed flag;
		// status 5 removes the header.
		if (MyApplication.getInstance().openAccountData.getWaipanTradeOpenStatus() != 5)
			showAdHeader();
		else
			adapter.removeHeaderView();
	}


	private void showAdHeader() {
		// The "my_stock_ad" value 1 is written by onAdCloseClick and keeps the header removed.
		// Otherwise the header is added only when no header is present, so repeated refreshes
		// never stack it.
		if (PrefsHelper.getInt2(subActivity, "my_stock_ad") != 1) {
			adLayout.setOnClickListener(this::onAdClick);
			adCloseImg.setOnClickListener(this::onAdCloseClick);
			if (adapter.getHeaderViewsCount() == 0) {
				adapter.addHeaderView(headerView);
			}
		} else {
			adapter.removeHeaderView();
		}
	}

	final void onAdClick(View view) {
		// When checkLogin returns false, the foreign account flow opens; otherwise the header is
		// removed one second later, behind a null check on adapter.
		if (!UserManager.checkLogin(subActivity)) {
			ForeignTradeHelper.openForeignAccount(subActivity);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(adapter != null) {
						adapter.removeHeaderView();
					}
				}
			}, 1000);
		}
	}

	final void onAdCloseClick(View v) {
		// Persisting 1 makes every later showAdHeader and handleStockSign call keep the header
		// hidden.
		adapter.removeHeaderView();
		PrefsHelper.putInt(subActivity, "my_stock_ad", 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, pageType keeps its default of 0.
		if (args != null) {
			pageType = args.getInt("type");
		}
	}

	@Override
	public void onVisibleAfterCreate() {
		super.onVisibleAfterCreate();
		// Before onViewCreated has finished, the adapter and listeners are not ready, so nothing
		// is refreshed.
		if (!firstLoad) {
			showCachedStocks();
			refreshAdStatus();
			onFirstVisible();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showCachedStocks();
		refreshAdStatus();
		onFirstVisible();
		// Registration here pairs with unregistration in onPause. EventBus delivers any pending
		// sticky marker events to the subscribers below at this point.
		EventBus.getDefault().register(this);
		if (quoteClient != null)
			quoteClient.resume();
	}

	@Override
	public void onHeaderRefresh(int status) {
		// Status 0 marks the header as refreshing and hides the floating title while the first
		// fully visible item is within the first two positions; any other status ends the
		// refreshing state.
		if (status == 0) {
			if (layoutManager.findFirstCompletelyVisibleItemPosition() < 2) {
				if (floatTitleLayout != null)
					floatTitleLayout.setVisibility(View.GONE);
			}
			headerRefreshing = true;
		} else
			headerRefreshing = false;
	}

	private void showCachedStocks() {

		// Only when offline with nothing on screen are the stored pid 32 and 458 responses
		// replayed through handleResponse, with this page's type as msgid so its filters pass.
		// With no stored list, the offline layout is shown instead; handleResponse still ignores
		// the replay unless the page is visible.
		if (!NetworkUtil.isNetworkAvailable() && StringUtils.isEmpty(stockList)) {
			try {
				TradeTabEntity tabEntity = DaoFactory.createQuoteActivityDao().getCache(32, getClass().getName());
				TradeTabEntity cacheResult = DaoFactory.createQuoteActivityDao().getCache(458, getClass().getName());
				if (tabEntity != null) {
					dataListView.setVisibility(View.VISIBLE);
					networkUnavailableLayout.setVisibility(View.GONE);
					handleResponse(32, tabEntity.getData(), String.valueOf(pageType));
					handleResponse(458, cacheResult.getData(), String.valueOf(pageType));
				} else {
					networkUnavailableLayout.setVisibility(View.VISIBLE);
					dataListView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			networkUnavailableLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		tv_add_mystock_tip1.setOnClickListener(this);
		tv_add_mystock_tip2.setOnClickListener(this);
		tv_add_mystock_tip3.setOnClickListener(this);
		ll_change_recommendation.setOnClickListener(this);
		ll_addall_mystock_btn.setOnClickListener(this);
		reloadBtn.setOnClickListener(this);
		initSortHeader();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The floating title's height is read on every scroll-state change rather than
				// once, so it reflects the measured layout.
				floatTitleHeight = floatTitleLayout.getHeight();
				if (newState != RecyclerView.SCROLL_STATE_IDLE)
					scrolling = true;
				else
					scrolling = false;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (!headerRefreshing) {
					// The check uses the row after the first visible one. Once its top is below
					// the floating title's height, the title is shown past the header rows while
					// the ad is hidden, or whenever the wrapped adapter has no header; otherwise
					// it is hidden.
					View titleView = layoutManager.findViewByPosition(firstVisiblePosition + 1);
					if (titleView != null && titleView.getTop() > floatTitleHeight) {
						if ((firstVisiblePosition > 1 && !StringUtils.isViewVisible(adLayout)) || adapter.getHeaderViewsCount() == 0)
							floatTitleLayout.setVisibility(View.VISIBLE);
						else
							floatTitleLayout.setVisibility(View.GONE);
					}
					// A change of first visible position can only show the floating title here,
					// never hide it.
					int newFirstPosition = layoutManager.findFirstVisibleItemPosition();
					if (firstVisiblePosition != newFirstPosition) {
						firstVisiblePosition = newFirstPosition;
						if (firstVisiblePosition > 1 && !StringUtils.isViewVisible(adLayout))
							floatTitleLayout.setVisibility(View.VISIBLE);
					}
				}
			}

		});
	}

	private void initGeniusSort() {
		// The persisted "auto_rank" value 1 means on; any other value, including -1 written by
		// sortClickListener, means off.
		geniusSortState = PrefsHelper.getInt2(subActivity, "auto_rank");
		if (geniusSortState == 1) {
			geniusSortImage.setImageResource(R.drawable.market_sort_selected);
		} else {
			geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
		}
	}

	/**
	 * With genius sort on, the stock moves to the first index of its own rankmarket group;
	 * otherwise it moves to index 0. The whole new order is then sent with request 96. Example:
	 * rows [A(m1), B(m2), C(m2)] and moving C gives findRankPosition(m2) = 1 and the order [A, C,
	 * B]. That index is never above position, because the stock itself matches, so removing at
	 * position does not shift it.
	 */
	private void moveStockToTop(int position) {
		if (!StringUtils.isEmpty(stockList)) {
			StockDataContext stockDataContext = stockList.get(position);// 选中的item;
			if (geniusSortState == 1) {
				int firstPosition = findRankPosition(stockDataContext.getRankmarket());
				stockList.remove(position);
				stockList.add(firstPosition, stockDataContext);
			} else {
				stockList.remove(position);
				stockList.add(0, stockDataContext);
			}
			stockAdapter.notifyDataSetChanged();
			int num = geniusSortState == 1 ? autoNum : 0;
			// autoNum goes with the reorder request only in genius mode; otherwise 0 is sent.
			StockListManager.addRequest(subActivity, 96, StockListManager.joinInnerCodes(stockList), "", num);
			ToastTool.showToast("已置顶");
		}
	}

	/**
	 * Linear scan that returns the first index with this rankmarket, or -1 for an empty list or no
	 * match.
	 */
	private int findRankPosition(int rankmarket) {
		if (!StringUtils.isEmpty(stockList)) {
			for (int i = 0; i < stockList.size(); i++) {
				if (rankmarket == stockList.get(i).getRankmarket())
					return i;
			}
		}
		return -1;
	}

	// 获取下一个排序状态
	private int nextRateSortState(int current, int direction) {
		// Switching columns also writes sortDirection and restarts the cycle. Trace for the rate
		// column from unsorted: the first click gives 1. The second gives 0. The third click is
		// caught by the caller (state 0 on the same column) and resets both fields to -1.
		if (sortDirection != direction) {
			sortDirection = direction;
			current = -1;
		}
		return current == 1 ? 0 : 1;
	}

	private int getRiseIcon(int state) {
		// State 0 picks the rise icon; 1 and any other value pick the fall icon.
		return state == 0 ? R.drawable.rise_img : R.drawable.fall_img;
	}

	/**
	 * Clears all three sort fields, restores the neutral sign icons, shows the genius toggle again
	 * on page 0, and requests a fresh list so the unsorted order comes back.
	 */
	public void resetSortState() {
		pendingSortIndex = -1;
		sortDirection = -1;
		rateSortState = -1;
		title_stockRiseSign.setVisibility(View.VISIBLE);
		title_blockRiseSign.setVisibility(View.VISIBLE);
		title_blockRiseImg.setVisibility(View.GONE);
		title_stockRiseImg.setVisibility(View.GONE);
		if (pageType == 0)
			geniusSortLayout.setVisibility(View.VISIBLE);
		ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
	}

	/**
	 * Mirrors the current sort state on the floating title. Each sort view is tagged -1, which
	 * sortClickListener reads as a sort click rather than a jump to a stock.
	 */
	private void initSortHeader() {
		title_priceView.setText(sortTitles[1]);
		title_dataView.setText(sortTitles[2]);
		if (sortDirection < 0) {
			title_stockRiseSign.setVisibility(View.VISIBLE);
			title_blockRiseSign.setVisibility(View.VISIBLE);
			title_blockRiseImg.setVisibility(View.GONE);
			title_stockRiseImg.setVisibility(View.GONE);
		} else {
			if (sortDirection == 0) {
				title_blockRiseImg.setVisibility(View.GONE);
				title_stockRiseImg.setVisibility(View.VISIBLE);
				title_stockRiseSign.setVisibility(View.GONE);
				title_blockRiseSign.setVisibility(View.VISIBLE);
			} else if (sortDirection == 1) {
				title_blockRiseImg.setVisibility(View.VISIBLE);
				title_stockRiseImg.setVisibility(View.GONE);
				title_blockRiseSign.setVisibility(View.GONE);
				title_stockRiseSign.setVisibility(View.VISIBLE);
			}
			title_blockRiseImg.setImageResource(getRiseIcon(rateSortState));
			title_stockRiseImg.setImageResource(getRiseIcon(rateSortState));
		}
		title_rateLayout.setTag(-1);
		title_rateLayout.setOnClickListener(sortClickListener);
		title_newPriceLayout.setTag(-1);
		title_newPriceLayout.setOnClickListener(sortClickListener);
		geniusSortLayout.setTag(-1);
		geniusSortLayout.setOnClickListener(sortClickListener);
	}

	/**
	 * Same mirroring for the header inside the first row. The genius toggle here is tagged with
	 * the holder so a click can also update this row's own icon.
	 */
	private void bindSortHeaderView(StockAdapter.StockViewHolder stockViewHolder) {
		stockViewHolder.newPriceTv.setText(sortTitles[1]);
		stockViewHolder.changeRateTv.setText(sortTitles[2]);
		if (sortDirection < 0) {
			stockViewHolder.stockRiseSign.setVisibility(View.VISIBLE);
			stockViewHolder.blockRiseSign.setVisibility(View.VISIBLE);
			stockViewHolder.blockRiseImg.setVisibility(View.GONE);
			stockViewHolder.stockRiseImg.setVisibility(View.GONE);
		} else {
			if (sortDirection == 0) {
				stockViewHolder.blockRiseImg.setVisibility(View.GONE);
				stockViewHolder.stockRiseImg.setVisibility(View.VISIBLE);
				stockViewHolder.stockRiseSign.setVisibility(View.GONE);
				stockViewHolder.blockRiseSign.setVisibility(View.VISIBLE);
			} else if (sortDirection == 1) {
				stockViewHolder.blockRiseImg.setVisibility(View.VISIBLE);
				stockViewHolder.stockRiseImg.setVisibility(View.GONE);
				stockViewHolder.blockRiseSign.setVisibility(View.GONE);
				stockViewHolder.stockRiseSign.setVisibility(View.VISIBLE);
			}
			stockViewHolder.blockRiseImg.setImageResource(getRiseIcon(rateSortState));
			stockViewHolder.stockRiseImg.setImageResource(getRiseIcon(rateSortState));
		}
		stockViewHolder.rateLayout.setTag(-1);
		stockViewHolder.rateLayout.setOnClickListener(sortClickListener);
		stockViewHolder.newPriceLayout.setTag(-1);
		stockViewHolder.newPriceLayout.setOnClickListener(sortClickListener);
		stockViewHolder.geniusSortLayout.setTag(stockViewHolder);
		stockViewHolder.geniusSortLayout.setOnClickListener(sortClickListener);
	}

	/**
	 * Draws one row per stockList entry; only the row at position 0 shows the column header.
	 */
	private class StockAdapter extends RecyclerListBaseAdapter<StockDataContext> {
		private LayoutInflater inflater = LayoutInflater.from(subActivity);

		public StockAdapter() {
		}

		@Override
		public int getItemCount() {
			if (stockList == null)
				return 0;
			else
				return stockList.size();
		}

		@Override
		public long getItemId(int position) {
			return position - 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new StockViewHolder(inflater.inflate(R.layout.item_mystock_new, viewGroup, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindItem((StockViewHolder) viewHolder, position);
		}

		/**
		 * Holds every view of the item layout, including the header views that only row 0 shows.
		 */
		class StockViewHolder extends RecyclerView.ViewHolder {
			LinearLayout stockNameTitle, newPriceLayout, rateLayout, changeBgLayout, geniusSortLayout, popMeasureLayout;
			View dividerLine;
			TextView newPriceTv, changeRateTv,
					nameCodeTv, bestNewPriceTv, upDownValueTv, stockNewImg, stockSignImg, marketImgTv,delayImgTv, codeValueTv,
					tag1Tv, tag2Tv, usTag2Tv, usTagPriceTv, usTagUpdownrateTv;
			View financingImg, shortsellImg;
			ImageView alertImg, remindImg, stockRiseImg, blockRiseImg, blockRiseSign, stockRiseSign,
					geniusSortImage;
			RelativeLayout zixuanTitleLayout;
			LinearLayout itemLayout;

			public StockViewHolder(View itemView) {
				super(itemView);
				bindViews(this, itemView);
			}

			private void bindViews(StockViewHolder stockViewHolder, View itemView) {
				stockViewHolder.nameCodeTv = itemView.findViewById(R.id.name_code_tv);
				stockViewHolder.bestNewPriceTv = itemView.findViewById(R.id.best_new_price_tv);
				stockViewHolder.stockNewImg = itemView.findViewById(R.id.stock_new_img);
				stockViewHolder.upDownValueTv = itemView.findViewById(R.id.up_down_value_tv);
				stockViewHolder.stockSignImg = itemView.findViewById(R.id.stock_sign_img);
				stockViewHolder.marketImgTv = itemView.findViewById(R.id.tv_market_img);
				stockViewHolder.delayImgTv = itemView.findViewById(R.id.tv_delay_img);
				stockViewHolder.codeValueTv = itemView.findViewById(R.id.code_value_tv);
				stockViewHolder.tag1Tv = itemView.findViewById(R.id.tv_tag1);
				stockViewHolder.tag2Tv = itemView.findViewById(R.id.tv_tag2);
				stockViewHolder.dividerLine = itemView.findViewById(R.id.dividerLine);
				stockViewHolder.itemLayout = itemView.findViewById(R.id.itemLayout);
				stockViewHolder.usTag2Tv = itemView.findViewById(R.id.tv_us_tag2);
				stockViewHolder.usTagPriceTv = itemView.findViewById(R.id.tv_us_tag_price);
				stockViewHolder.usTagUpdownrateTv = itemView.findViewById(R.id.tv_us_tag_updownrate);
				stockViewHolder.changeBgLayout = itemView.findViewById(R.id.changeBgLayout);
				stockViewHolder.geniusSortLayout = itemView.findViewById(R.id.geniusSortLayout);
				stockViewHolder.geniusSortImage = itemView.findViewById(R.id.iv_genius_sort);

				// title views:
				stockViewHolder.stockNameTitle = itemView.findViewById(R.id.stockNameTitle);
				stockViewHolder.newPriceTv = itemView.findViewById(R.id.newPrice);
				stockViewHolder.changeRateTv = itemView.findViewById(R.id.changeRate);
				stockViewHolder.stockRiseImg = itemView.findViewById(R.id.stockRiseImg);
				stockViewHolder.blockRiseImg = itemView.findViewById(R.id.blockRiseImg);
				stockViewHolder.stockRiseSign = itemView.findViewById(R.id.stockRiseSign);
				stockViewHolder.blockRiseSign = itemView.findViewById(R.id.blockRiseSign);
				stockViewHolder.newPriceLayout = itemView.findViewById(R.id.newPriceLayout);
				stockViewHolder.rateLayout = itemView.findViewById(R.id.rateLayout);
				stockViewHolder.zixuanTitleLayout = itemView.findViewById(R.id.zixuanTitleLayout);
				stockViewHolder.financingImg = itemView.findViewById(R.id.tv_financing_img);
				stockViewHolder.shortsellImg = itemView.findViewById(R.id.tv_shortsell_img);
				stockViewHolder.alertImg = itemView.findViewById(R.id.iv_alert);
				stockViewHolder.remindImg = itemView.findViewById(R.id.iv_remind);
				stockViewHolder.popMeasureLayout = itemView.findViewById(R.id.popMeasureLayout);
			}


		}

		/**
		 * Recycled holders keep old state, so every view that any row may show is set or reset on
		 * each bind. The divider is hidden on the last row.
		 */
		private void bindItem(StockViewHolder holder, int position) {
			if (position == stockList.size() - 1) {
				holder.dividerLine.setVisibility(View.GONE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
			}
			if (position == 0) {
				holder.zixuanTitleLayout.setVisibility(View.VISIBLE);

				bindSortHeaderView(holder);

				if (geniusSortState == 1) {
					holder.geniusSortImage.setImageResource(R.drawable.market_sort_selected);
				} else {
					holder.geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
				}

				if (pageType == 0) {
					holder.geniusSortLayout.setVisibility(View.VISIBLE);
				} else {
					holder.geniusSortLayout.setVisibility(View.GONE);
				}

			} else {
				holder.zixuanTitleLayout.setVisibility(View.GONE);
			}
			if (stockList.size() > 0) {
				StockDataContext stockDataContext = stockList.get(position);
				holder.nameCodeTv.setTextSize(17);
				holder.codeValueTv.setTextSize(11);
				holder.nameCodeTv.setText(stockDataContext.getStockName());
				holder.codeValueTv.setText(stockDataContext.getStockCode());

				holder.bestNewPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.bestNewPriceTv.setTextColor(StockFormatter.colorByPercentString(stockDataContext.getChangeRateShow()));
				holder.bestNewPriceTv.setText(StockFormatter.dashIfEmpty(stockDataContext.getNewPrice()));

				holder.upDownValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.upDownValueTv.setTextColor(StockFormatter.colorByPercentString(stockDataContext.getChangeRateShow()));
				holder.upDownValueTv.setText(StockFormatter.normalizePercent(stockDataContext.getChangeRateShow()));
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						onItemLongClicked(holder.popMeasureLayout, position);
						return false;
					}
				});

				// item实时变化
				for (int i = 0; i < previousStockList.size(); i++) {
					StockDataContext data = previousStockList.get(i);
					if (data.getInnerCode().equals(stockDataContext.getInnerCode())) {
						if (!data.getChangeRate().equals(stockDataContext.getChangeRate())
								|| !data.getChangeRateShow().equals(stockDataContext.getChangeRateShow())) {
							// Signs are stripped so the price is compared as an absolute number. A
							// non-numeric price (empty or --, a suspended stock) reads as NaN, which
							// compares neither higher nor lower, so the row flashes plain.
							String previousNewPrice = data.getNewPrice().replace("+", "").replace("-", "");
							String currentNewPrice = stockDataContext.getNewPrice().replace("+", "").replace("-", "");

							double previous = StringUtils.isNumber(previousNewPrice) ? Double.parseDouble(previousNewPrice) : Double.NaN;
							double current = StringUtils.isNumber(currentNewPrice) ? Double.parseDouble(currentNewPrice) : Double.NaN;
							if (current > previous) {
								holder.changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
							} else if (current < previous) {
								holder.changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
							} else {
								holder.changeBgLayout.setBackgroundResource(R.drawable.functionselector);
							}
							data.setChangeRate(stockDataContext.getChangeRate());
							ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.changeBgLayout, "alpha",
									0.0f, 1.0f);
							objectAnimator.setDuration(900);

							objectAnimator.setInterpolator(new SineBounceInterpolator());
							objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
							objectAnimator.start();
							previousStockList.set(i, data);
						}
					}
				}

				// Long values get smaller text: a shown rate over 9 characters drops to 14 sp, and
				// a name over 6 characters drops to 14.
				if (stockDataContext.getChangeRateShow().length() > 9) {
					holder.upDownValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				} else {
					holder.upDownValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
				if (stockDataContext.getStockName().length() > 6) {
					holder.nameCodeTv.setTextSize(14);
				} else {
					holder.nameCodeTv.setTextSize(17);
				}
				// 美股盘前盘后标签
				if ("1".equals(stockDataContext.getUspqphshow()) || "2".equals(stockDataContext.getUspqphshow())) {
					holder.usTag2Tv.setVisibility(View.VISIBLE);
					holder.usTagPriceTv.setVisibility(View.VISIBLE);
					holder.usTagUpdownrateTv.setVisibility(View.VISIBLE);

					((GradientDrawable) holder.usTag2Tv.getBackground()).setStroke(1,
							subActivity.getResColor(R.color.C3));
					((GradientDrawable) holder.usTag2Tv.getBackground())
							.setColor(subActivity.getResColor(R.color.transparent));
					((GradientDrawable) holder.usTag2Tv.getBackground()).setCornerRadius(2);

					if ("1".equals(stockDataContext.getUspqphshow())) {
						holder.usTag2Tv.setText("盘前");
					} else if ("2".equals(stockDataContext.getUspqphshow())) {
						holder.usTag2Tv.setText("盘后");
					}
					holder.usTagPriceTv.setText(stockDataContext.getUspx());
					holder.usTagUpdownrateTv.setText(stockDataContext.getUsupdownrate());
				} else {
					holder.usTag2Tv.setVisibility(View.GONE);
					holder.usTagPriceTv.setVisibility(View.GONE);
					holder.usTagUpdownrateTv.setVisibility(View.GONE);
				}

				// The two tags are shown only for market "20"; market "19" and every other market
				// hide them.
				if (stockDataContext.getStockMarket().equals("19")
						|| stockDataContext.getStockMarket().equals("20")) {
					if (stockDataContext.getStockMarket().equals("20")) {
						holder.tag1Tv.setVisibility(View.VISIBLE);
						holder.tag2Tv.setVisibility(View.VISIBLE);
					} else {
						holder.tag1Tv.setVisibility(View.GONE);
						holder.tag2Tv.setVisibility(View.GONE);
					}
				} else {
					holder.tag1Tv.setVisibility(View.GONE);
					holder.tag2Tv.setVisibility(View.GONE);
				}
				// Only a delay value of "1" shows the styled delay badge; an empty or any other
				// value hides it.
				if(!StringUtils.isEmpty(stockDataContext.getDelay())){
					if("1".equals(stockDataContext.getDelay())){
						holder.delayImgTv.setVisibility(View.VISIBLE);
						((GradientDrawable) holder.delayImgTv.getBackground()).setStroke(1,
								subActivity.getResColor(R.color.C3));
						((GradientDrawable) holder.delayImgTv.getBackground())
								.setColor(subActivity.getResColor(R.color.transparent));
						((GradientDrawable) holder.delayImgTv.getBackground()).setCornerRadius(2);
					}else{
						holder.delayImgTv.setVisibility(View.GONE);
					}
				}else{
					holder.delayImgTv.setVisibility(View.GONE);
				}

				// All badges start hidden. Only the first sign entry whose inner code matches sets
				// them, and the loop stops there.
				holder.stockSignImg.setVisibility(View.GONE);
				holder.financingImg.setVisibility(View.GONE);
				holder.shortsellImg.setVisibility(View.GONE);
				holder.remindImg.setVisibility(View.GONE);
				holder.alertImg.setVisibility(View.GONE);
				holder.stockNewImg.setVisibility(View.GONE);
				for (GetUserStockSign.ListBean usign : stockSigns) {
					if (!stockDataContext.getInnerCode().equals(usign.getInnercode())) {
						continue;
					}

					if (usign.getStocktype() == 2) {
						((GradientDrawable) holder.stockNewImg.getBackground())
								.setColor(subActivity.getResColor(R.color.C15));
						holder.stockNewImg.setVisibility(View.VISIBLE);
						holder.stockNewImg.setText("次新");
					} else if (usign.getStocktype() == 1) {
						((GradientDrawable) holder.stockNewImg.getBackground())
								.setColor(subActivity.getResColor(R.color.C15));
						holder.stockNewImg.setVisibility(View.VISIBLE);
						holder.stockNewImg.setText("新股");
					}

					if (usign.getSign() == 1) {
						holder.stockSignImg.setText("持仓");
						((GradientDrawable) holder.stockSignImg.getBackground())
								.setColor(subActivity.getResColor(R.color.C17));
						holder.stockSignImg.setVisibility(View.VISIBLE);
					}

					if (usign.getIsmargin() == 1) {
						holder.financingImg.setVisibility(View.VISIBLE);
						((GradientDrawable) holder.financingImg.getBackground()).setCornerRadius(2);
						((GradientDrawable) holder.financingImg.getBackground()).setStroke(1,
								subActivity.getResColor(R.color.C3));
					}

					if (usign.getIsshortsell() == 1) {
						holder.shortsellImg.setVisibility(View.VISIBLE);
						((GradientDrawable) holder.shortsellImg.getBackground()).setCornerRadius(2);
						((GradientDrawable) holder.shortsellImg.getBackground()).setStroke(1,
								subActivity.getResColor(R.color.C3));
					}

					// updateEventBadge decides the remind dot from the stored event record,
					// creating that record on first sight.
					updateEventBadge(usign.getInnercode(), usign.getEventid(), holder.remindImg);

					if (usign.getHaspricewarn() == 1) {
						holder.alertImg.setVisibility(View.VISIBLE);
					}
					break;
				}
				StockMarketUtil.setMarketTagWithBackground(stockDataContext.getStockMarket(), holder.marketImgTv,
						holder.marketImgTv, subActivity);
			}
			// Ad texts are taken from the entry at index pageType, and only when exactly four
			// advertise entries exist.
			if (!StringUtils.isEmpty(advertises) && advertises.size() == 4
					&& pageType < advertises.size()) {
				adTitleText.setText(advertises.get(pageType).getTitle());
				adGoText.setText(advertises.get(pageType).getLinkname());
			}


		}

	}

	/**
	 * Besides redrawing, this seeds the flash snapshot while it is empty, posts the refresh event
	 * through postStockRefresh, and builds the quote subscription before connecting the socket.
	 */
	public void updateStockList(List<StockDataContext> stock) {
		this.stockList = stock;
		if (previousStockList == null || previousStockList.size() == 0) {
			previousStockList = deepCopyList(stockList);
		}
		stockAdapter.notifyDataSetChanged();
		resetLoadingState();
		postStockRefresh();

		buildQuoteList(stockList);
	}

	/**
	 * Round-trips the list through Java serialization, so the list and every element must be
	 * Serializable. Any failure is printed and yields an empty list instead of throwing.
	 */
	public static <E> List<E> deepCopyList(List<E> src) {  
		List<E> dest = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);  
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List<E>) in.readObject();  
		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
			dest=new ArrayList<>();
		}
		return dest;  
	}

	/**
	 * IntHolder(0) is posted only when the boolean preference keyed by the user id is false, the
	 * page is visible and at least one stock is loaded.
	 */
	private void postStockRefresh() {
		PrefsHelper prefsHelper = new PrefsHelper(subActivity);
		if (!prefsHelper.getBoolean(UserManager.getUserId()) && isVisibleToUser && stockList.size() > 0) {
			EventBus.getDefault().post(new IntHolder(0));
		}
	}

	public List<StockDataContext> getCachedStocks() {
		return cachedStocks;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// All three tip texts open the local search screen.
		case R.id.tv_add_mystock_tip1:
		case R.id.tv_add_mystock_tip2:
		case R.id.tv_add_mystock_tip3:
			subActivity.moveNextActivity(LocalSearchActivity.class, null);
			break;
		case R.id.ll_change_recommendation:
			ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
			break;
		case R.id.ll_addall_mystock_btn:
			// Adds every recommended stock with request 30 and passes geniusSortState (1 or -1);
			// the pid 30 response later reloads the list through handleResponse.
			StockListManager.addRequest(subActivity, 30, StockListManager.joinInnerCodes(recommendStocks), "", geniusSortState);
			break;
		case R.id.reload_btn:
			onFirstVisible();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFirstVisible() {
		// Without a login and without a token, only user info is fetched. Otherwise list and tag
		// requests go out, unless this page was unselected or hasNoUserStock holds the guide flow
		// back.
		if (!UserManager.isLoggedIn() && StringUtils.isEmpty(UserManager.getToken())) {
			UserManager.fetchUserInfo(subActivity, true);
		} else if (requestState != -1 && !hasNoUserStock()) {
			ActivityNavigator.requestMyStockTagged(UserManager.getUserId(), 0, pageType);
			ActivityNavigator.requestTaggedFragment(pageType);
		}
	}

	/**
	 * Returns true, after requesting the token record, only while the guide has not been shown and
	 * guide data is absent or hasUserStock is not 1. The pid 601 response then stores the guide
	 * data and calls onFirstVisible again.
	 */
	private boolean hasNoUserStock() {
		if (subActivity != null && !PrefsHelper.hasStockGuideShown(subActivity)) {
			if (stockGuideData == null) {
				ActivityNavigator.requestUserTokenRecord();
				return true;
			} else if (stockGuideData.hasUserStock != 1) {
				ActivityNavigator.requestUserTokenRecord();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void loadData() {
		// Loads only when nothing is shown yet; later refreshes come from resume, pull and reload.
		if (StringUtils.isEmpty(stockList)) {
			onFirstVisible();
		}
	}

	@Override
	protected void onListRefresh() {
		// The floating title is hidden first because the pull header takes the top of the list
		// during refresh.
		floatTitleLayout.setVisibility(View.GONE);
		ActivityNavigator.request651();
		onFirstVisible();
	}

	@Override
	protected void onListLoadMore() {

	}

	Handler delayHandler = new Handler();

	@Override
	public void handleResponse(int pid, String json, String msgid) {

		// Every response is ignored while the page is not visible, including offline replays from
		// showCachedStocks.
		if (!isVisibleToUser)
			return;

		if (pid == 32 || pid == 47) {
			// Responses tagged for another page type are dropped; a null msgid is accepted.
			if (msgid != null && !msgid.equals(String.valueOf(pageType))) {
				return;
			}
			int requestCode = pid;
			// The map is recreated here and filled on the background thread by the parser,
			// together with stockListCache, before onStockDataLoaded reads either.
			rankedStockMap = new SparseArray<List<StockDataContext>>();
			new AsyncTask<String, Void, List<StockDataContext>>() {

				@Override
				protected List<StockDataContext> doInBackground(String... params) {
					return loadStocks(params);
				}

				@Override
				protected void onPostExecute(List<StockDataContext> list) {
					publishResult(list);
				}

				protected List<StockDataContext> loadStocks(String... args) {
					List<StockDataContext> list = StockListParser.parseRankedStockData(requestCode, json, stockListCache,
							rankedStockMap);
					return list;
				}

				protected void publishResult(List<StockDataContext> list) {
					super.onPostExecute(list);
					// The && binds tighter than ||, so a user sort, or an empty page-0 list, is
					// applied at once. Anything else waits 300 ms on a Timer thread and is posted
					// back to the UI thread only if activity is still set.
					if (sortedByUser || StringUtils.isEmpty(stockList) && pageType == 0) {
						sortedByUser = false;
						onStockDataLoaded(requestCode, json, list);
					} else {
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								if (activity != null)
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											onStockDataLoaded(requestCode, json, list);
										}
									});
							}
						}, 300);
					}
				}
			}.execute();
		} else if (pid == 30) {
			onFirstVisible();

		} else if (pid == 458) {
			if (msgid != null && !msgid.equals(String.valueOf(pageType))) {
				return;
			}
			// When no rows are loaded yet, the sign data is applied 500 ms later through
			// delayHandler, whose callbacks onDestroy removes.
			if (!StringUtils.isEmpty(stockList)) {
				handleStockSign(json);
			} else {
				delayHandler.postDelayed(() -> handleStockSign(json), 500);
			}
		} else if (pid == 31) {
			// pid 31 triggers a reload only when the list is empty.
			if (StringUtils.isEmpty(stockList)) {
				onFirstVisible();
			}

		} else if (pid == 601) {
			stockGuideData = CommonResponseParser.fromJson2(json, StockGuideData.class);
			// hasUserStock 0 opens the guide dialog; the onFirstVisible call that follows passes
			// the hasNoUserStock check only when hasUserStock is 1 or the guide was already shown.
			if(stockGuideData != null && stockGuideData.hasUserStock == 0){
				showStockGuide();
			}
			onFirstVisible();
		}

	}

	private void showStockGuide() {
		// At least three guide entries are required. A new dialog is built each time and shown
		// only if the guide is not yet marked shown; the mark is written either way, so later
		// calls never show it.
		if (stockGuideData != null && stockGuideData.reslist.size() >= 3) {
			if (stockGuideDialog != null) {
				stockGuideDialog = null;
			}
			stockGuideDialog = StockGuideDialogFragment.newInstance(stockGuideData);

			if (!stockGuideDialog.isAdded()) {
			    if(!PrefsHelper.hasStockGuideShown(getContext())){
					stockGuideDialog.show(subActivity.getSupportFragmentManager(), "stockGuideDialogFragment");
				}
			}
			PrefsHelper.markStockGuideShownFor(getContext());
		}
	}

	private void handleStockSign(String json) {
		// A logged-out user's signs are cleared first. The raw JSON is stored under 458 for
		// showCachedStocks to replay offline.
		if (!UserManager.isLoggedIn())
			stockSigns = new ArrayList<>();
		DaoFactory.createQuoteActivityDao().saveCache(458,getClass().getName(),json);
		GetUserStockSign getUserStockSign = CommonResponseParser.fromJson2(json, GetUserStockSign.class);
		if (getUserStockSign != null) {
			int advertise = getUserStockSign.getAdvertise() == null ? 0 : getUserStockSign.getAdvertise().size();
			int stocks = getUserStockSign.getList() == null ? 0 : getUserStockSign.getList().size();
			// Advertises and signs are replaced only by non-empty lists, so an empty response
			// keeps whatever was shown before.
			if (advertise > 0)
				advertises = getUserStockSign.getAdvertise();
			if (stocks > 0)
				stockSigns = getUserStockSign.getList();

			if (stockAdapter != null) {
				boolean showGuide = false;
				// The header is shown when ads exist, the user has not closed it, and either the
				// trade status is not 5 or the user is logged out.
				if (advertise > 0 && PrefsHelper.getInt2(subActivity, "my_stock_ad") != 1 &&
						((MyApplication.getInstance().openAccountData != null && MyApplication.getInstance().openAccountData.getWaipanTradeOpenStatus() != 5)
								|| !UserManager.isLoggedIn())) {
					headerView.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(advertises) && advertises.size() == 4
							&& pageType < advertises.size()) {
						adTitleText.setText(advertises.get(pageType).getTitle());
						adGoText.setText(advertises.get(pageType).getLinkname());
					}
					showGuide = true;
				}
				// New signs redraw every row. Otherwise only position 0 of the wrapping adapter is
				// refreshed to show the header.
				if (stocks > 0) {
					stockAdapter.notifyDataSetChanged();
				} else if (showGuide) {
					headerView.setVisibility(View.VISIBLE);
					adapter.notifyItemChanged(0);
				}

			}
		}

	}

	@Override
	protected void onListItemClick(int position) {
		// Positions at or beyond the row count are ignored. The whole list is handed over as the
		// detail page's source list before the jump.
		int size = stockList.size();
		if (size > 0 && position < size) {
			StockDataContext stockDataContext = stockList.get(position);
			QuoteDetailsStockSourceList.setStockSourceList(stockList);
			// Saving the event with count 1 is what hides the remind dot that updateEventBadge
			// shows for count 0, and the row is redrawn to reflect it.
			for (GetUserStockSign.ListBean usign : stockSigns) {
				if (stockDataContext.getInnerCode().equals(usign.getInnercode())
						&& !StringUtils.isEmpty(usign.getEventid())) {
					StockNameEntity stockNameEntity = new StockNameEntity(stockDataContext.getInnerCode(),
							usign.getEventid(), 1);
					DaoFactory.createMyStockEventDao().save(stockNameEntity);
					stockAdapter.notifyItemChanged(position);
					break;
				}
			}

			StockMarketUtil.jumpToStock(stockDataContext);
		}
	}

	/**
	 * Handles the genius toggle and the two column headers on both the floating title and row 0.
	 * The genius toggle flips between 1 and -1 and persists the value, and each path requests a
	 * fresh list. Tag unboxing and any other failure are caught and printed.
	 */
	View.OnClickListener sortClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this,view);
			try {
			int id = view.getId();
			sortedByUser = true;
			if (id == R.id.geniusSortLayout) {
				Object tag = view.getTag();
				if (geniusSortState == 1) {
					geniusSortState = -1;
					geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
					if (tag instanceof StockAdapter.StockViewHolder) {
						StockAdapter.StockViewHolder holder = (StockAdapter.StockViewHolder) view.getTag();
						holder.geniusSortImage.setImageResource(R.drawable.market_sort_unselected);
					}
					PrefsHelper.putInt(subActivity, "auto_rank", geniusSortState);
				} else {
					geniusSortState = 1;
					geniusSortImage.setImageResource(R.drawable.market_sort_selected);
					if (tag instanceof StockAdapter.StockViewHolder) {
						StockAdapter.StockViewHolder holder = (StockAdapter.StockViewHolder) view.getTag();
						holder.geniusSortImage.setImageResource(R.drawable.market_sort_selected);
					}
					PrefsHelper.putInt(subActivity, "auto_rank", geniusSortState);
				}
				ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
			} else {

				// Sort views are tagged -1; a non-negative tag is read as a stockList index to
				// open.
				int index = (int) view.getTag();
				if (index < 0) {
					// Scrolls to the top so the re-sorted list is seen from its start.
					recyclerView.scrollToPosition(0);
					if (id == R.id.rateLayout) {
						// A third click on the same column, when the state is 0 on that column,
						// returns it to unsorted.
						if (rateSortState == 0 && sortDirection == 0) {
							rateSortState = -1;
							sortDirection = -1;
						} else {
							rateSortState = nextRateSortState(rateSortState, 0);
						}
					} else if (id == R.id.newPriceLayout) {
						if (rateSortState == 0 && sortDirection == 1) {
							rateSortState = -1;
							sortDirection = -1;
						} else {
							rateSortState = nextRateSortState(rateSortState, 1);
						}
					}
					if (sortDirection < 0) {
						title_stockRiseSign.setVisibility(View.VISIBLE);
						title_blockRiseSign.setVisibility(View.VISIBLE);
						title_blockRiseImg.setVisibility(View.GONE);
						title_stockRiseImg.setVisibility(View.GONE);
					} else {
						if (sortDirection == 0) {
							title_blockRiseImg.setVisibility(View.GONE);
							title_stockRiseImg.setVisibility(View.VISIBLE);
							title_stockRiseSign.setVisibility(View.GONE);
							title_blockRiseSign.setVisibility(View.VISIBLE);
						} else if (sortDirection == 1) {
							title_blockRiseImg.setVisibility(View.VISIBLE);
							title_stockRiseImg.setVisibility(View.GONE);
							title_blockRiseSign.setVisibility(View.GONE);
							title_stockRiseSign.setVisibility(View.VISIBLE);
						}
						title_blockRiseImg.setImageResource(getRiseIcon(rateSortState));
						title_stockRiseImg.setImageResource(getRiseIcon(rateSortState));
					}
					ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
				} else if (index >= 0) {
					StockMarketUtil.jumpToStock(stockList.get(index));
				}
			}}catch (Exception e){
				ThrowableExtension.printStackTrace(e);
			}
		}
	};

	private void onStockDataLoaded(int pid, String msgObject, List<StockDataContext> obj) {
		// The loading tip is shown before the early return, so a result dropped mid-scroll or
		// while hidden still leaves the loading state visible.
		getTipsDisplay().showLoading();

		if (scrolling || !isVisibleToUser) {
			return;
		}

		if (obj != null)
			cachedStocks = new ArrayList<>(obj);
		// parseAutoRank must run after the parser has filled rankedStockMap, since it keeps only
		// keys found there.
		parseAutoRank(msgObject);
		if (pid == 32)
			subActivity.stopRefresh(StockListParser.updateTime);
		// The raw response is stored under 32 for offline replay by showCachedStocks.
		DaoFactory.createQuoteActivityDao().saveCache(32,getClass().getName(),msgObject);
		if (obj == null) {
			resetLoadingState();
		} else {
			if (StringUtils.isEmpty(obj))
				EventBus.getDefault().post(new IntHolder(1));
			// The rows on screen become the flash snapshot before they are replaced.
			if (!StringUtils.isEmpty(stockList))
				previousStockList = stockList;
			int key = -1;
			// Maps page type to its cache key: type 1 reads key 0, type 2 key 1, type 3 key 2, and
			// type 0 keeps the parsed list. A missing key empties the list, which leads to the
			// empty state below.
			if (pageType == 1)
				key = 0;
			else if (pageType == 2)
				key = 1;
			else if (pageType == 3)
				key = 2;
			if (key >= 0) {
				List<StockDataContext> stockDataContextList = stockListCache.get(key);
				if (stockDataContextList != null)
					obj = stockDataContextList;
				else {
					obj.clear();
					resetOutOfRangeSort();
				}
			}
			// An empty list shows the no-stock layout, removes the footer and builds
			// recommendations from the same response.
			if (obj.size() <= 0) {
				updateStockList(obj);
				noMystockLayout.setVisibility(View.VISIBLE);
				floatTitleLayout.setVisibility(View.GONE);
				adapter.removeFooterView();
				recommendStocks = StockListParser.parseRecommends(msgObject);
				updateRecommendList();
				resetOutOfRangeSort();
			} else {
				if (layoutManager.findFirstVisibleItemPosition() > 1)
					floatTitleLayout.setVisibility(View.VISIBLE);
				dataListView.setVisibility(View.VISIBLE);
				noMystockLayout.setVisibility(View.GONE);
				otherEmptyLayout.setVisibility(View.GONE);
				networkUnavailableLayout.setVisibility(View.GONE);
				EventBus.getDefault().post(new IntHolder(2));

				// The hint is static parser state, so it is cleared right after use and a later
				// response without a hint cannot show a stale one.
				if (!StringUtils.isEmpty(StockListParser.hintText) && (pageType == 0 || pageType == 2)) {
					Drawable rightDrawable = subActivity.getResources().getDrawable(R.drawable.find_arrow_gray);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					footerText.setCompoundDrawables(null, null, rightDrawable, null);
					footerText.setText(StockListParser.hintText);
					final String url = StockListParser.hintUrl;
					if(adapter.getFooterViewsCount() ==0){
						adapter.addFooterView(footerView);
					}
					footerText.setOnClickListener(view -> openWebPage(url, view));
				}

				StockListParser.hintText = null;
				StockListParser.hintUrl = null;

				subActivity.showSuccessToast(true, pid);
				List<StockDataContext> sortedData;
				// Source selection: a pending cache index wins, falling back to the parsed list
				// when that key has no list. Otherwise, with genius sort on for page 0, the groups
				// are concatenated in autorank order; for example keys [3, 1] give all of group 3,
				// then group 1.
				if (pendingSortIndex >= 0) {
					sortedData = stockListCache.get(stockListCache.keyAt(pendingSortIndex));
					if (sortedData == null) {
						resetOutOfRangeSort();
						sortedData = obj;
					}
				} else {
					sortedData = obj;
					geniusSortState = PrefsHelper.getInt2(subActivity, "auto_rank");
					if (geniusSortState == 1 && pageType == 0 && rankedStockMap != null
							&& rankedStockMap.size() > 0 && autoRankKeys != null) {
						sortedData = new ArrayList<>();
						for (int i = 0; i < autoRankKeys.size(); i++) {
							sortedData.addAll(rankedStockMap.get(autoRankKeys.get(i)));
						}
						cachedStocks = sortedData;
					}
				}
				// A column sort inside genius mode sorts each group on its own and keeps the group
				// order; otherwise the whole list is sorted. Either path sends its quant report.
				if (sortDirection >= 0) {
					if (pageType == 0 && geniusSortState == 1 && geniusSortLayout.getVisibility() == View.VISIBLE) {
						if (rankedStockMap != null && rankedStockMap.size() > 0) {
							sortedData.clear();
							for (int i = 0; i < autoRankKeys.size(); i++) {
								List<StockDataContext> stocks = rankedStockMap.get(autoRankKeys.get(i));
								Collections.sort(stocks, new StockComparator(sortDirection, rateSortState));
								sortedData.addAll(stocks);
							}
							QuantHelper.submitQuantRequest("autorank", "check");
						}
					} else {
						Collections.sort(sortedData, new StockComparator(sortDirection, rateSortState));
						//取消智能排序时上报
						QuantHelper.submitQuantRequest("autorank", "cancel");
					}
				}
				// Only the final ordered list reaches StockListManager and the adapter.
				StockListManager.addStocks(sortedData);
				updateStockList(sortedData);
			}
		}
	}

	/**
	 * Opens the hint URL in WebActivity with request id -1.
	 */
	final void openWebPage(String url, View view) {
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(-1);
		activityRequestContext.setUrl(url);
		subActivity.moveNextActivity(WebActivity.class, activityRequestContext);
	}

	// 解析智能排序的市场顺序和数量
	private void parseAutoRank(String json) {
		try {
			JSONObject jObject = new JSONObject(json);
			// Only numeric-string entries found in rankedStockMap are kept. Example: ["2","5"]
			// with only key 2 present gives [2]. A missing field keeps the previous keys, and an
			// exception stops the parse at that point.
			if (!jObject.isNull("autorank") && !jObject.opt("autorank").equals("")) {
				JSONArray ranks = jObject.getJSONArray("autorank");
				autoRankKeys = new ArrayList<>();
				for (int i = 0; i < ranks.length(); i++) {
					int rank = Integer.parseInt((String) ranks.get(i));
					boolean has = false;
					for (int j = 0; j < rankedStockMap.size(); j++) {
						if (rankedStockMap.keyAt(j) == rank)
							has = true;
					}
					if (has)
						autoRankKeys.add(rank);
				}
			}
			if (!jObject.isNull("autonum")) {
				autoNum = jObject.getInt("autonum");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Page 0 with at least six recommendations shows six cards and splits the space 17:8 between
	 * the add area and the cards; entries past the sixth are not shown. Fewer on page 0 falls back
	 * to showNoStockView, and other page types show a tappable add-stock placeholder.
	 */
	private void updateRecommendList() {
		if (!StringUtils.isEmpty(recommendStocks) && pageType == 0) {
			networkUnavailableLayout.setVisibility(View.GONE);
			if (recommendStocks.size() < 6) {
				showNoStockView();
			} else {
				emptyLine.setVisibility(View.VISIBLE);
				iv_market_add.setVisibility(View.GONE);
				recommandStockLayout.setVisibility(View.VISIBLE);
				dataListView.setVisibility(View.GONE);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.weight = 17;
				addMyStockLayout.setLayoutParams(lp);

				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp1.weight = 8;
				recommandStockLayout.setLayoutParams(lp1);

				for (int i = 0; i < recommendStocks.size(); i++) {
					StockDataContext stockDataContext = recommendStocks.get(i);
					if (i == 0) {
						stockLayout1.setTag(stockDataContext);
						recommand_stock1.setText(stockDataContext.getStockName());
						recommand_reason1.setText(stockDataContext.getNote());
					} else if (i == 1) {
						stockLayout2.setTag(stockDataContext);
						recommand_stock2.setText(stockDataContext.getStockName());
						recommand_reason2.setText(stockDataContext.getNote());
					} else if (i == 2) {
						stockLayout3.setTag(stockDataContext);
						recommand_stock3.setText(stockDataContext.getStockName());
						recommand_reason3.setText(stockDataContext.getNote());
					} else if (i == 3) {
						stockLayout4.setTag(stockDataContext);
						recommand_stock4.setText(stockDataContext.getStockName());
						recommand_reason4.setText(stockDataContext.getNote());
					} else if (i == 4) {
						stockLayout5.setTag(stockDataContext);
						recommand_stock5.setText(stockDataContext.getStockName());
						recommand_reason5.setText(stockDataContext.getNote());
					} else if (i == 5) {
						stockLayout6.setTag(stockDataContext);
						recommand_stock6.setText(stockDataContext.getStockName());
						recommand_reason6.setText(stockDataContext.getNote());
					}
				}
			}
		} else {
			if (pageType == 0) {
				showNoStockView();
			} else {
				noMystockLayout.setVisibility(View.GONE);
				noMystockLayout.setVisibility(View.GONE);
				floatTitleLayout.setVisibility(View.GONE);
				emptyLine.setVisibility(View.GONE);
				recommandStockLayout.setVisibility(View.GONE);
				otherEmptyLayout.setVisibility(View.VISIBLE);
				emptyDataImg.setImageResource(R.drawable.market_addicon);
				emptytext.setText("添加股票");
				otherEmptyLayout.setOnClickListener(this::onSearchClick);
			}
		}

	}

	final void onSearchClick(View v) {
		subActivity.moveNextActivity(LocalSearchActivity.class, null);
	}

	/**
	 * Height 0 with weight 20 lets the add area fill the space freed by the hidden card layout.
	 */
	private void showNoStockView() {
		dataListView.setVisibility(View.GONE);
		noMystockLayout.setVisibility(View.VISIBLE);
		floatTitleLayout.setVisibility(View.GONE);
		emptyLine.setVisibility(View.GONE);
		iv_market_add.setVisibility(View.VISIBLE);
		recommandStockLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp.weight = 20;
		addMyStockLayout.setLayoutParams(lp);
	}

	// Fragement 添加长按事件
	private void onItemLongClicked(View view, final int position) {

		// A position of -1 is ignored. hasSort tells the popup whether any sort is active or this
		// is not page 0, and the popup reports the chosen action through handler.
		int viewCode = StringUtils.getViewWidth(view);

		if (-1 != position) {

			boolean hasSort = (-1 != pendingSortIndex) || (-1 != rateSortState) || (-1 != sortDirection)
					|| 0 != pageType;

			new StockActionPopup(subActivity, view, position, viewCode, hasSort, handler)
					.show();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int stocks_position = msg.arg1;
			switch (msg.what) {
			case 0:{
					StockDataContext stockDataContext = stockList.get(stocks_position);
					stockList.remove(stocks_position);
					stockAdapter.notifyDataSetChanged();
					StockListManager.toggleWatch(stockDataContext.getInnerCode(), stockDataContext.getStockMarket(), 0, null,subActivity);
				}
				break;
			case 1:
				moveStockToTop(stocks_position);
				break;

			default:
				break;
			}
		}
	};

	public boolean isGeniusSortOn() {
		return geniusSortState == 1;
	}

	private void resetOutOfRangeSort() {
		// Only a non-negative index at or past the cache size counts as out of range. Example:
		// index 3 with two cached keys resets all sort state and requests a fresh list.
		if (pendingSortIndex >= stockListCache.size()) {
			pendingSortIndex = -1;
			resetSortState();
		}
	}

	public int getAutoNum() {
		return autoNum;
	}

	/**
	 * An event id seen for the first time is stored with count 0 and shows the remind dot. The dot
	 * stays visible until that record's count becomes non-zero, which onListItemClick does by saving
	 * count 1.
	 */
	private void updateEventBadge(String innercode, String eventid, ImageView remindImg) {
		if (StringUtils.isEmpty(eventid)) {
			remindImg.setVisibility(View.GONE);
		} else {
			List<StockNameEntity> list = DaoFactory.createMyStockEventDao().query(innercode, eventid);
			if (StringUtils.isEmpty(list)) {
				StockNameEntity stockNameEntity = new StockNameEntity(innercode, eventid, 0);
				DaoFactory.createMyStockEventDao().save(stockNameEntity);
				remindImg.setVisibility(View.VISIBLE);
			} else {
				if (list.get(0).getCount() == 0) {
					remindImg.setVisibility(View.VISIBLE);
				} else {
					remindImg.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The subscription list is rebuilt only after it was reset to null, so list updates between
	 * pauses reuse the old one. Stocks with delay "1" are left out. Connecting is attempted on
	 * every call.
	 */
	public void buildQuoteList(List<StockDataContext> stockList) {
		if (quoteSubscribeList == null) {
			quoteSubscribeList = new ArrayList<>();

			for (StockDataContext stockDataContext : stockList) {
				PositionNode positionNode = new PositionNode();
				positionNode.setStockCode(stockDataContext.getStockCode());
				positionNode.setStockMarket(stockDataContext.getStockMarket());
				// 延时行情的股票不订阅实时推送
				if(!"1".equals(stockDataContext.getDelay())){
					quoteSubscribeList.add(positionNode);
				}
			}
		}

		connectQuoteServer();
	}

	/**
	 * Opens a new socket only when there is no connected client and the page is visible.
	 * Subscribing happens later, in onConnected, once the connection starts.
	 */
	private void connectQuoteServer() {
		boolean isConnected = quoteClient != null && quoteClient.isConnected();
		if (!isConnected && isVisibleToUser) {
			quoteClient = new QuoteSocketClient();
			quoteClient.init("quote-server.example", 8991, QuoteMessageCodec.createParser());
			quoteClient.setListener(this);
			quoteClient.connect();
		}
	}

	/**
	 * Sends the whole subscription list in one level 106 message; nothing is sent while the list
	 * is empty.
	 */
	private void subscribeQuotes() {
		if (quoteClient != null && quoteSubscribeList != null && quoteSubscribeList.size() > 0) {
			quoteClient.send(QuoteMessageCodec.subscribe(106, quoteSubscribeList));
		}
	}

	private void unsubscribeQuotes() {
		if (quoteClient != null && quoteSubscribeList != null && quoteSubscribeList.size() > 0) {
			quoteClient.send(QuoteMessageCodec.unsubscribe(106, quoteSubscribeList));
		}
	}

	@Override
	public void onMessage(String jsonObject) {
		// Only level 106 messages change rows; levels 2 and -1 are accepted and ignored.
		Logger.logError("data:", jsonObject);
		PositionNode node = QuoteMessageCodec.parse(jsonObject);
		if (node.getLevel() == 106) {
			applyQuoteUpdate(node);
		} else if (node.getLevel() == 2) {

		} else if (node.getLevel() == -1) {

		}
	}

	private void applyQuoteUpdate(PositionNode node) {

		// Every row with the matching inner code is updated, including duplicates, and each is
		// redrawn alone. bindItem then compares it with the snapshot to decide the flash.
		if (stockList != null && stockList.size() > 0 && node != null) {
			for (int i = 0; i < stockList.size(); i++) {
				if (stockList.get(i).getInnerCode().equals(node.getInnerCode())) {

					StockDataContext contextInfo = stockList.get(i);
					contextInfo.setNewPrice(node.getNewPrice());
					contextInfo.setChangeRate(node.getUpdownRate());
					contextInfo.setChangeRateShow(node.getChangeRateShow());

					contextInfo.setUspqphshow(node.getUspqphshow());
					contextInfo.setUspx(node.getUspx());
					contextInfo.setUsupdownrate(node.getUsupdownrate());

					stockList.set(i, contextInfo);
					stockAdapter.notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public void onConnected() {
		// Subscribing waits for the connection, which connectQuoteServer only starts.
		subscribeQuotes();
	}

	@Override
	public void onFinish() {

	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		// Pauses only a connected client. Nulling the subscription list makes the next
		// updateStockList subscribe the rows current at that time.
		if (quoteClient != null && quoteClient.isConnected()) {
			quoteClient.pause();
			quoteSubscribeList = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		EventBus.getDefault().unregister(this);
		if (quoteClient != null) {
			quoteClient.pause();
			quoteSubscribeList = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onUserLogIn(EmptyTradeMarkerP markerP) {
		refreshAdStatus();
		// Removing the sticky marker prevents it from being delivered again on the next
		// registration.
		EventBus.getDefault().removeStickyEvent(markerP);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onUserLogIn(EmptyTradeMarkerM markerM) {
		EventBus.getDefault().removeStickyEvent(markerM);
		onFirstVisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pending long-press messages and delayed sign updates are dropped so none of them touch
		// views after destroy.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (delayHandler != null){
			delayHandler.removeCallbacksAndMessages(null);
		}

		if (quoteClient != null) {
			// Unsubscribes before pausing, then drops the client so a later connect builds a new
			// one.
			unsubscribeQuotes();
			quoteClient.pause();
			quoteSubscribeList = null;
			quoteClient=null;
		}

	}
	
	/**
	 * Like onDestroy's socket teardown, except the client is kept so onResume can resume it.
	 */
	public void releaseQuoteClient() {
		if (quoteClient != null) {
			unsubscribeQuotes();
			quoteClient.pause();
			quoteSubscribeList = null;
		}
	}

	public void onPageSelected(int position) {
		if(myStockFragment ==null)
			return;
		// Pager position maps to page type as 0→0, 1→2, 2→3 and 3→1; the container is shown only
		// for the matching page, while requestState takes any selected position.
		if (position == 0 && pageType == 0 || position == 1 && pageType == 2 ||
				position == 2 && pageType == 3
				|| position == 3 && pageType == 1) {
			myStockFragment.setVisibility(View.VISIBLE);
		}
		requestState = position;
	}

	public void onPageUnselected(int position) {
		// Only unselecting this fragment's own position sets -1, which stops onFirstVisible from
		// requesting.
		if (position == 0 && pageType == 0 || position == 1 && pageType == 2 ||
				position == 2 && pageType == 3
				|| position == 3 && pageType == 1) {
			requestState = -1;
		}
	}
}
