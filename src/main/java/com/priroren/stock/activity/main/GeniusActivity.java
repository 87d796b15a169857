/*
 * Runs a home screen that shows a rotating ad banner, up to six menu tiles and a list of
 * trade-chance rows, plus a search overlay that lists matching stocks and users. Server responses
 * arrive in updateViewData keyed by request number: 57 fills the panel, 73 returns users for the
 * search box, and 30 confirms adding a stock to the watch list. Worker threads only post Message
 * objects; the two Handlers run on the main thread and do all view updates. Banner rotation is a
 * loop in run() on a separate thread, started from onResume and bindAdBanners and stopped by
 * clearing autoScrolling in onPause. Search state (keyword, stockList, friendList, searchLimit,
 * loadingMore) is shared by the text watcher, the handlers, the list adapter and the click
 * listeners.
 */
package com.priroren.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.FinancialHomeActivity;
import com.priroren.stock.activity.pager.MatchRankingActivity;
import com.priroren.stock.activity.pager.OthersActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.GeniusMenuData;
import com.priroren.stock.data.entity.StockMatchData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StockInfoLoader;
import com.priroren.stock.tool.StockSearchUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FixedDurationScroller;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeniusActivity extends SystemBasicScrollActivity implements Runnable {

	/**
	 * Banner pager; its private scroller is swapped in onCreate so page changes use
	 * FixedDurationScroller.
	 */
	private ViewPager viewPager;
	private BannerPagerAdapter adapter;
	/**
	 * One inflated banner page per ad link, rebuilt by bindAdBanners and read directly by
	 * BannerPagerAdapter, so the adapter must be notified after every rebuild.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Page indicator images, one per banner; only created when there are at least two banners, so
	 * it can stay null.
	 */
	private ImageView[] dots;

	/**
	 * Starts empty so the first onResume issues request 57; once filled, later resumes skip that
	 * request.
	 */
	private List<TradeChanceStock> tradeChanceList = new ArrayList<TradeChanceStock>();

	private LinearLayout chanceListLayout;
	private RelativeLayout adLayout;
	/**
	 * The three id arrays are parallel: index i names the layout, logo and title of the same menu
	 * slot, which caps the menu at six entries.
	 */
	private int[] menuLayoutIds = { R.id.menu1Layout, R.id.menu2Layout,
			R.id.menu3Layout, R.id.menu4Layout, R.id.menu5Layout,
			R.id.menu6Layout };

	private int[] menuLogoIds = { R.id.menuLogo1, R.id.menuLogo2,
			R.id.menuLogo3, R.id.menuLogo4, R.id.menuLogo5, R.id.menuLogo6 };

	private int[] menuNameIds = { R.id.menuName1, R.id.menuName2,
			R.id.menuName3, R.id.menuName4, R.id.menuName5, R.id.menuName6 };

	private LinearLayout innerLayout;
	private LayoutInflater inflater;
	private LinearLayout dotLayout;
	private ImageView searchRightButton;
	private LinearLayout titleLayout;
	private EditText searchEditText;
	private LinearLayout searchLayout;
	private TextView cancelSearchView;

	private ListView searchListView;
	private GeniusListAdapter listAdapter;
	/**
	 * Ad data behind the banner; a page's tag is its index into this list, and its size drives
	 * both the rotation loop and the wrap-around in the handler.
	 */
	private List<ADLinkData> adLinks = new ArrayList<ADLinkData>();

	/**
	 * Written on the main thread and read by the rotation thread's loop, hence volatile; setting
	 * it false ends that loop.
	 */
	private volatile boolean autoScrolling = false;

	private PushOpenReceiver pushReceiver;
	/**
	 * Add-button row and its image kept from the click until request 30 answers, so the response
	 * can mark that row as added.
	 */
	private View selectedView;
	private ImageView selectedImage;

	@Override
	protected void setLayout() {
		setContentView(R.layout.subgenius);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleNameView.setVisibility(View.GONE);
		// Sizes the pull-to-refresh area from the screen via DeviceInfo.getBottomOffset with the
		// value 93.
		this.pullRefreshScrollView.getLayoutParams().height = DeviceInfo
				.getBottomOffset(93, GeniusActivity.this);

		inflater = LayoutInflater.from(this);
		innerLayout = (LinearLayout) inflater.inflate(
				R.layout.geniusinnerlayout, null);
		// The inner layout is attached to the scroll view first, so that views it holds can be
		// found by the activity lookups below.
		this.scrollView.addView(innerLayout);

		chanceListLayout = (LinearLayout) findViewById(R.id.chanceListLayout);
		searchRightButton = (ImageView) findViewById(R.id.searchRightBtn);
		titleLayout = (LinearLayout) findViewById(R.id.geniusTitleLayout);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		cancelSearchView = (TextView) findViewById(R.id.cancelSearchBtn);
		searchLayout.setOnClickListener(clickListener);
		cancelSearchView.setOnClickListener(clickListener);

		titleLayout.setOnClickListener(clickListener);
		searchRightButton.setOnClickListener(clickListener);
		searchEditText = (EditText) findViewById(R.id.searchView);
		searchEditText.addTextChangedListener(searchWatcher);
		searchListView = (ListView) findViewById(R.id.searchListView);
		listAdapter = new GeniusListAdapter(this);
		searchListView.setAdapter(listAdapter);
		searchListView.setOnItemClickListener(listItemClickListener);
		searchListView.setOnScrollListener(scrollListener);

		// Registered here and unregistered in onDestroy, so pushes are handled for the whole life
		// of this activity.
		this.registerOpenMessageReceiver();
		
		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		adapter = new BannerPagerAdapter();
		viewPager.setAdapter(adapter);
		// Uses reflection on ViewPager's private mScroller field; if the field is missing or
		// cannot be set, the exception is printed and the pager keeps its default scroller.
		try {
			// Replace the pager's scroller so the banner switch runs with a set duration
			Field mScroller;  
            mScroller = ViewPager.class.getDeclaredField("mScroller");  
            mScroller.setAccessible(true);  
            scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);  
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}  
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * Listens for the "open_message" broadcast, which PushOpenReceiver turns into navigation.
	 */
	private void registerOpenMessageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("open_message");
		pushReceiver=new PushOpenReceiver();
		registerReceiver(pushReceiver, intentFilter);
	}

	/**
	 * Passes the request context as the serializable "initRequest" extra when given. CLEAR_TOP
	 * with SINGLE_TOP means an existing instance of the target in the task is brought to the
	 * front, with the activities above it removed, instead of a new one being created.
	 */
	public void startActivityWithContext(Class<?> goalActivity,
			ActivityRequestContext context) {
		Intent intent = new Intent();
		if (context != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, goalActivity);
		this.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the panel with a progress dialog only while no trade chances have been loaded.
		if (tradeChanceList.size() <= 0) {
			ActivityNavigator.requestWithDialog(57, true);
		}

		// Resumes the banner rotation that onPause stopped; the thread is only restarted when the
		// old one has ended.
		startBannerRotation();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Lets the rotation loop end, so no banner messages are queued while the screen is hidden.
		autoScrolling = false;
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void updateViewData(final int requestID, final String responseJson) {
		super.updateViewData(requestID, responseJson);
		completeRefresh();

		if (requestID == 57) {
			Map<String, List<?>> geniusMap = GeniusDataResolver
					.parseGeniusPanelMap(responseJson);
			if (null != geniusMap) {
				List<?> tradeChanceCategory = geniusMap.get("0");
				if (null != tradeChanceCategory) {
					tradeChanceList = (List<TradeChanceStock>) tradeChanceCategory;
					// The list is drawn by messageHandler case 1 on the main thread; this thread
					// only posts that message.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							messageHandler.sendMessage(msg);
						}
					}).start();
				}

				List<?> adLinks = geniusMap.get("1");
				// Called even when the "1" entry is null; bindAdBanners then hides the banner
				// area.
				bindAdBanners((List<ADLinkData>) adLinks);

				List<?> menuList = geniusMap.get("2");
				if (null != menuList) {
					bindMenuItems((List<GeniusMenuData>) menuList);
				}
			}
		} else if (requestID == 73) {
			final List<FriendData> users = ApiResponseParser
					.parseUserList(responseJson);
			// The parsed users travel in msg.obj to messageHandler case 2, which also reruns the
			// local stock search for the current keyword.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = users;
					msg.what = 2;
					messageHandler.sendMessage(msg);
				}
			}).start();
		}else if(requestID==30){
			CommonData data=CommonResponseParser.parseCommonData(responseJson);
			if(data!=null){
				if(data.isSuccessBoo()){
					// On success the code is added to the local watch list as well, and the row
					// that was tapped is shown as added and disabled.
					StockListManager.addCode(innerCode, 0);
					if(selectedImage!=null){
						selectedImage.setBackgroundResource(R.drawable.addsuccess);
					}
					if(selectedView!=null){
						selectedView.setEnabled(false);
					}
					ToastTool.showToast("已添加至自选");
				}else{
					ToastTool.showToast(data.getInfo());
				}
			}

		}
	}
	
	/**
	 * Binds menu entries to the six fixed slots in order. A list longer than six runs past the id
	 * arrays on the seventh entry; the catch ends the loop with the first six bound.
	 */
	private void bindMenuItems(List<GeniusMenuData> menuList) {
		try {
			for (int i = 0; i < menuList.size(); i++) {
				RelativeLayout tempLayout = (RelativeLayout) findViewById(menuLayoutIds[i]);
				final GeniusMenuData tempMenu = menuList.get(i);
				SmartImageView logo = (SmartImageView) tempLayout
						.findViewById(menuLogoIds[i]);
				TextView menuName = (TextView) tempLayout
						.findViewById(menuNameIds[i]);
				String menuImgUrl = tempMenu.getLogoUrl();
				logo.setImageUrl(menuImgUrl);
				
				menuName.setText(tempMenu.getText());
				
				// The menu item is stored as the tag; the else branch of itemClickListener reads
				// it back to choose the target screen.
				tempLayout.setTag(tempMenu);
				tempLayout.setOnClickListener(itemClickListener);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}		
	}

	@Override
	protected void pullDownRefresh() {
		// Same panel request as onResume, but with the flag false.
		ActivityNavigator.requestWithDialog(57, false);
	}

	/**
	 * Rebuilds the banner pages and dots from scratch. A null list hides the banner area; an empty
	 * list hides it and returns before the pager is notified. With one link a page is built but no
	 * dots, and rotation does not start because startBannerRotation needs more than one link.
	 */
	public void bindAdBanners(List<ADLinkData> adLinks) {
		try {
			viewList.clear();
			if(null!=dotLayout.getRootView()){
				dotLayout.removeAllViews();
			}
			if (adLinks != null) {
				this.adLinks = adLinks;
				int adCount = adLinks.size();
				if (adCount <= 0) {
					adLayout.setVisibility(View.GONE);
					return;
				}
				adLayout.setVisibility(View.VISIBLE);

				for (int i = 0; i < adCount; i++) {
					ADLinkData tempADLink = adLinks.get(i);
					View tempView = inflater.inflate(R.layout.genius_ad, null);
					SmartImageView imageView = (SmartImageView) tempView
							.findViewById(R.id.headAd);
					imageView.setImageUrl(tempADLink.getDisplayContent(),
							R.drawable.bannerdefault);

					imageView.setOnClickListener(clickListener);
					// The tag is the page index, which the headAd branch of clickListener uses to
					// look up the ad link and name the analytics event.
					imageView.setTag(i);

					viewList.add(tempView);
				}
				// Dots are built only for two or more banners; each dot is followed by a 15 by 10
				// spacer view, and the first one starts focused.
				if (adCount >= 2) {
					dots = new ImageView[viewList.size()];
					for (int i = 0; i < dots.length; i++) {
						ImageView dotImage = new ImageView(this);
						dots[i] = dotImage;
						if (i == 0) {
							dots[i].setImageResource(R.drawable.dot_focused);
						} else {
							dots[i].setImageResource(R.drawable.dot);
						}
						dotLayout.addView(dots[i]);
						View space = new View(this);
						space.setLayoutParams(new LinearLayout.LayoutParams(15, 10));
						dotLayout.addView(space);
					}

					
				}
			} else {
				adLayout.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// Rewinds to the first page after a rebuild so the pager never points past the new
			// page count.
			viewPager.setCurrentItem(0);

			startBannerRotation();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			adLayout.setVisibility(View.GONE);
		}
	}

	private FixedDurationScroller scroller;
	@Override
	public void run() {
		while (autoScrolling) {
			if (viewPager != null && adLinks.size() > 1) {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Starts the rotation thread only when there is more than one ad and no earlier thread is
	 * still alive, so repeated calls from onResume and bindAdBanners do not run two loops.
	 */
	private void startBannerRotation() {
		if (adLinks.size() > 1) {
			autoScrolling = true;
			if (null == autoScrollThread || !autoScrollThread.isAlive()) {
				autoScrollThread = new Thread(this);
				autoScrollThread.start();
			}
		}
	}

	/**
	 * Keeps the dots and currentBannerIndex in step with the page shown, whether it changed by
	 * swipe or by auto-rotation.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if (dots != null) {
				// Storing the index here lets auto-rotation continue from a page the user swiped
				// to rather than from its own count.
				currentBannerIndex = arg0;
				for (int i = 0; i < dots.length; i++) {
					dots[arg0].setImageResource(R.drawable.dot_focused);
					if (arg0 != i) {
						dots[i].setImageResource(R.drawable.dot);
					}
				}
			}
		}
	}

	/**
	 * Serves the prebuilt views in viewList as pages: a page is its own key object, it is added to
	 * the pager when created and removed when destroyed, and no pager state is saved.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			((ViewPager) arg0).removeView((View) arg2);

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {

			((ViewPager) arg0).addView(viewList.get(arg1));

			return viewList.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	private Thread autoScrollThread = null;

	/**
	 * Handles every message posted from worker threads on the main thread: 0 advances the banner,
	 * 1 draws the trade-chance rows, and 2 shows search results after the user request returns.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// Wraps around at the end: with three ads, index 2 becomes 3, which is not below
				// 3, so it resets to 0.
				currentBannerIndex++;
				if (currentBannerIndex >= adLinks.size()) {
					currentBannerIndex = 0;
				}

				viewPager.setCurrentItem(currentBannerIndex);

				if (null != scroller) {
					// Sets the page-change animation time on the replaced scroller, when the
					// reflection in onCreate succeeded.
					scroller.setDuration(300);
				}

			}
				break;
			case 1:
				// Rows are built with the tradechance layout and the value 21, and their clicks go
				// to itemClickListener, which reads the TradeChanceStock tag of each tapped view.
				ListRowBuilder.fillStockRows(GeniusActivity.this,
						chanceListLayout, R.layout.tradechance, tradeChanceList,
						21, itemClickListener);
				break;
			case 2:
				// The stock part of the search is done locally here with the current limit, so
				// stock and user results are shown together.
				stockList = StockSearchUtils.searchStocks(
						StockInfoLoader.stockList, keyword, searchLimit);
				List<FriendData> searchUsers = (List<FriendData>) msg.obj;
				if (searchUsers != null && searchUsers.size() > 0) {
					// Users returned for a keyword that has since been cleared are dropped, not
					// shown.
					if (keyword == null || ("").equals(keyword)) {
						clearSearchResults();
					} else {
						showFriendList(searchUsers);
					}
				} else {
					// With no users, a toast is shown for a non-empty keyword, and a non-null
					// empty list is still passed on so the adapter redraws with the new stock
					// results.
					if (!("").equals(keyword)) {
						ToastTool.showToast("暂无此牛人");
					} else {
						ToastTool.cancelToast();
					}
					if (null!=searchUsers) {
						showFriendList(searchUsers);
					}
				}
				break;
			}
		}
	};

	private int currentBannerIndex;

	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares it with the
	 * current time.
	 */
	private long lastBackPressTime;

	/**
	 * Shared click handler for the title bar, the search overlay, the banner images and the add
	 * buttons of stock search rows, told apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();

			if (id == R.id.searchRightBtn) {
				ActivityNavigator.openGeniusRanking(-1, -1, "", "", true);

			}  else if (id == R.id.cancelSearchBtn
					|| id == R.id.searchLayout) {
				// Tapping the overlay itself only leaves search while the list has no rows, so
				// taps around visible results keep search open.
				if(id == R.id.searchLayout && !listAdapter.isEmpty()){
					return;
				}
				// Leaving search resets the paging state to the short list of four stocks.
				loadingMore = false;
				searchLimit = 4;
				exitSearchMode();

				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
							0);
				} catch (Exception e) {
				}
			} else if (id == R.id.geniusTitleLayout) {
				// Opening search focuses the box, forces the keyboard up, shows the overlay and
				// broadcasts that the main menu should be hidden.
				searchEditText.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(searchEditText,
								InputMethodManager.SHOW_FORCED);

				searchLayout.setVisibility(View.VISIBLE);
				broadcastHideMainMenu();
			} else if(id == R.id.headAd){
				try {
					if(null != adLinks) {
						// The tag set in bindAdBanners gives the index of the ad, which also names
						// the analytics event, e.g. "find_topImg_2" for the third banner.
						int position = (Integer)v.getTag();
						ADLinkData adLink = adLinks.get(position);
						ADLinkManager.handleAdClick(adLink,
								GeniusActivity.this);
						MobclickAgent.onEvent(GeniusActivity.this, "find_topImg_" + position);
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);					
				}				
			} else if (id == R.id.search_btnLayout) {
				// The add layout's tag is the add image, whose own tag is the split stock fields:
				// [0] inner code and [4] market.
				selectedView=v;
				selectedImage=(ImageView)v.getTag();
				String[] keys=(String[])selectedImage.getTag();
				innerCode=keys[0];
				String market=keys[4];
				// Without login the code is stored locally, with a cap of 200 entries; with login
				// the add goes to the server as request 30 and is finished in updateViewData.
				if(!UserManager.isLoggedIn()){
					if(StockListManager.sizeOf(0)>=200){
						ToastTool.showToast("最多只能添加200只自选股");
					}else{
						StockListManager.addCode(innerCode, 0);
		                selectedImage.setBackgroundResource(R.drawable.addsuccess);
		                v.setEnabled(false);
		                ToastTool.showToast("已添加至自选");
					}
				}else{
					StockListManager.addRequest(GeniusActivity.this, 30, innerCode,market, 0);
				}
				
			}
		}
	};

	/**
	 * Handles taps on trade-chance rows, match entries and menu tiles. Ids not matched above fall
	 * to the last branch, which expects a GeniusMenuData tag, as set on the menu slots.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.operateBtn) {
				// When checkLogin returns true nothing else happens; otherwise the trade screen
				// opens with buy/sell type 0 and type 1 for the tapped stock.
				if (UserManager.checkLogin(GeniusActivity.this)) {
					return;
				}
				TradeChanceStock tempChance = (TradeChanceStock) v.getTag();

				ActivityRequestContext requestContext = ActivityRequestContextFactory
						.createStockRequest(-1, tempChance.getInnerCode(),
								tempChance.getStockCode(),
								tempChance.getStockName(), "");
				requestContext
						.setBuySellType(0);
				requestContext.setType(1);
				moveNextActivity(TradeActivity.class, requestContext);
			} else if (id == R.id.innerStockLayout) {
				TradeChanceStock tempChance = (TradeChanceStock) v.getTag();
				// Market id is derived from the market string of the tapped row before the stock
				// screen opens.
				ActivityNavigator.moveToStockByType(
						StockMarketUtil.toMarketId(tempChance.getStockMarket()),
						tempChance.getInnerCode(), tempChance.getStockCode(),
						tempChance.getStockName(),
						tempChance.getStockMarket(),
						6);
			} else if (id == R.id.headLayout) {
				TradeChanceStock tempChance = (TradeChanceStock) v.getTag();

				ActivityNavigator.moveToUserPage(
						50,
						tempChance.getUserId(), tempChance.getUserName(), true);

			} else if (id == R.id.startLayout) {
				StockMatchData tempMatch = (StockMatchData) v.getTag();
				ActivityNavigator.openMatchRanking(
						85,
						tempMatch.getId(), tempMatch.getName(), "0", "", true);
			} else if (id == R.id.unstartLayout) {

			} else {
				// Target type 0 opens a ranking for the menu type, 1 opens a web page, 2 a forum,
				// 3 the broker screen and 4 the financial home; other values do nothing. A type
				// that is not numeric throws, and the catch below absorbs it.
				GeniusMenuData tempMenu = (GeniusMenuData) v.getTag();
				int menuType = 0;
				try {
					int type = Integer.valueOf(tempMenu.getTargetType());
					if(0 == type) {
						menuType = Integer.valueOf(tempMenu.getType());
						ActivityNavigator.openGeniusRanking(
								49,
								menuType, "0", tempMenu.getText(), true);
						MobclickAgent.onEvent(GeniusActivity.this, "menu" + menuType);
					} else if(1 == type) {
						ActivityRequestContext context = new ActivityRequestContext();
						context.setRequestID(-1);
						context.setTitle(tempMenu.getText());
						context.setUrl(tempMenu.getUrl());
						context.setType(1);
						moveNextActivity(WebActivity.class, context);
						MobclickAgent.onEvent(GeniusActivity.this, "short_plan");
					} else if(2 == type) {
						ActivityNavigator.openBbsForum(new ActivityRequestContext(),
								117, 1, 1,
								tempMenu.getType(), true);
					} else if(3 == type) {
						moveNextActivity(BrokerOpenActivity.class, null);
					} else if(4 == type) {
						ActivityRequestContext context = new ActivityRequestContext();
						context.setType(0);
						moveNextActivity(FinancialHomeActivity.class, context);

					}

				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	};

	/**
	 * Search results behind GeniusListAdapter: users from request 73 and stock entries as
	 * comma-separated strings from the local search.
	 */
	private List<FriendData> friendList = new ArrayList<FriendData>();
	private List<String> stockList = new ArrayList<String>();
	private String keyword;

	/**
	 * Debounces typing. Each non-empty change starts a thread that waits 200 ms and sends request
	 * 73 only if the box still holds the same query, e.g. typing "ab" quickly makes the thread for
	 * "a" see keyword "ab" and skip. The message sent to searchHandler carries 0 for text and 1
	 * for empty, but the handler does not read it.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(final Editable s) {
			int what = 1;

			if (!("").equals(s.toString().trim())) {
				what = 0;
				final String query = s.toString().trim();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}

						if (query.equals(keyword)) {
							// While the expanded stock list is shown, no user request is sent.
							if (!loadingMore) {
								ActivityNavigator.requestContent73(query);
							}
						}
					}
				}).start();
			}
			// Set after the thread starts, which is still before that thread wakes from its 200 ms
			// wait.
			keyword = s.toString().trim();
			Message msg1 = new Message();
			msg1.what = what;
			searchHandler.sendMessage(msg1);
		}
	};

	/**
	 * Replaces the user results and redraws the list.
	 */
	public void showFriendList(List<FriendData> list) {
		friendList = list;
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties both result lists; used when the keyword becomes empty and when search is left.
	 */
	public void clearSearchResults() {
		friendList.clear();
		stockList.clear();

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs after each text change on the main thread. An empty keyword clears the results; in
	 * expanded mode, or with no network, stocks are searched locally at once, since no request 73
	 * reply will bring them.
	 */
	Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (keyword == null || ("").equals(keyword)) {
					clearSearchResults();
				}

				if (loadingMore || !DeviceInfo.isNetworkAvailable(GeniusActivity.this)) {
					stockList = StockSearchUtils.searchStocks(
							StockInfoLoader.stockList, keyword, searchLimit);
					listAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Maps a tapped list position to its result. Worked example with 3 stocks and 2 users:
	 * position 0 is the stock header, 1 to 3 are stocks, 4 is the user header, and 5 and 6 are
	 * users at index 0 and 1.
	 */
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			try {
				int type = listAdapter.getItemViewType(position);
				if (type == 0) {
					int stockCount = stockList.size();
					int userIndex = 0;
					if (stockCount > 0) {
						// Subtracts the stock header and rows (stockCount + 1) and the user header
						// (1); without stocks only the user header is skipped.
						userIndex = position - (stockCount + 1) - 1;
					} else {
						userIndex = position - 1;
					}
					final FriendData tempUser = friendList.get(userIndex);
					ActivityNavigator.moveToUserPage(
							50,
							tempUser.getUserId(), tempUser.getUserName(), true);
				} else if (type == 1 && position >= 1) {
					int stockCount = stockList.size();


					// This condition matches the "more" row drawn by the adapter: e.g. with limit
					// 4 and 5 entries, position 5 is that row. It switches to expanded mode with a
					// limit of 20 and reruns the local search.
					if (!loadingMore && stockCount > searchLimit
							&& position == stockCount) {
						loadingMore = true;
						searchLimit = 20;
						clearSearchResults();
						stockList = StockSearchUtils.searchStocks(
								StockInfoLoader.stockList, keyword, searchLimit);
						listAdapter.notifyDataSetChanged();
					} else {
						// Stock entries are split on commas: [0] inner code, [1] stock code, [3]
						// name, [4] market; position 1 maps to index 0 because of the header.
						String temp = stockList.get(position - 1);
						String[] stockDetail = temp.split(",");
						String innerCode = stockDetail[0];
						String stockCode = stockDetail[1];
						String stockName = stockDetail[3];
						String market = stockDetail[4];
						
						ActivityNavigator.moveToStockOrFundPlain(
								StockMarketUtil.toMarketId(market), innerCode,
								stockCode, stockName, market);
						
						ActivityNavigator.requestBasicContext(
								216, innerCode,
								stockCode, stockName, market);
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	};

	/**
	 * Stock rows shown in search: 4 normally, 20 after the "more" row is tapped; loadingMore marks
	 * that expanded mode and stops user requests while it is on. Both are reset when search is
	 * left.
	 */
	private int searchLimit = 4;
	private boolean loadingMore = false;

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			try {
				// Any scroll of the result list hides the keyboard; a failure to get the service
				// is ignored.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
			} catch (Exception e) {
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Lays out search results as an optional stock block (a header row, then the stocks) followed
	 * by an optional user block (a header row, then the users). Each block gets a header only when
	 * it has entries.
	 */
	private class GeniusListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private FriendItemHolder friendHolder;
		private SearchItemHolder searchHolder;

		public GeniusListAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts one header per non-empty block, e.g. 3 stocks and 2 users give 4 + 3 = 7
			// rows; both empty give 0.
			int length = stockList.size();
			length = length > 0 ? length + 1 : length;
			int length2 = friendList.size();
			length2 = length2 > 0 ? length2 + 1 : length2;
			return length + length2;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			int stockLength = stockList.size();
			// With stocks, positions 0 to stockLength (header plus stocks) are type 1 and the rest
			// type 0; without stocks every row is type 0.
			return stockLength > 0 ? (position <= stockLength ? 1 : 0) : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Recycled views come only from rows of the same type, so the instanceof checks just
			// guard the tag before reuse. The holder fields point at the holder of the row being
			// drawn.
			final int type = getItemViewType(position);
			View view = convertView;
			if (view == null) {
				if (type == 0) {
					friendHolder = new FriendItemHolder();

					view = layoutInflater.inflate(R.layout.frienditem_first,
							null);

					friendHolder.avatarView = (SmartImageView) view
							.findViewById(R.id.userImg);
					friendHolder.userNameView = (TextView) view
							.findViewById(R.id.userName);
					friendHolder.friendContentLayout = (RelativeLayout) view
							.findViewById(R.id.friendContent);
					friendHolder.friendTitleLayout = (RelativeLayout) view
							.findViewById(R.id.friendTitle);

					view.setTag(friendHolder);
				} else if (type == 1) {
					searchHolder = new SearchItemHolder();

					view = layoutInflater.inflate(R.layout.searchitem_first,
							null);

					searchHolder.marketLabel = (TextView) view
							.findViewById(R.id.marketImg);
					searchHolder.stockNameView = (TextView) view
							.findViewById(R.id.search_stockView);
					searchHolder.clearButton = (TextView) view
							.findViewById(R.id.clearSearchBtn);
					searchHolder.addButton=(ImageView)view.findViewById(R.id.search_btn);
					searchHolder.addLayout=(RelativeLayout)view.findViewById(R.id.search_btnLayout);
					searchHolder.contentLayout = (RelativeLayout) view
							.findViewById(R.id.stockContent);
					searchHolder.stockTitleLayout = (RelativeLayout) view
							.findViewById(R.id.stockTitle);
					searchHolder.moreLayout = (RelativeLayout) view
							.findViewById(R.id.stockMoreBtn);

					searchHolder.spaceView = view.findViewById(R.id.stockSpace);
					
					
					view.setTag(searchHolder);
				}
			} else {
				if (type == 0) {
					if (view.getTag() instanceof FriendItemHolder) {
						friendHolder = (FriendItemHolder) view.getTag();
					}
				} else if (type == 1) {
					if (view.getTag() instanceof SearchItemHolder) {
						searchHolder = (SearchItemHolder) view.getTag();
					}
				}
			}
			try {
				int stockLength = stockList.size();
				if (type == 0) {
					// User header row: position stockLength + 1 with stocks, 0 without them.
					if (position <= (stockLength > 0 ? stockLength + 1 : 0)) {
						friendHolder.friendTitleLayout
								.setVisibility(View.VISIBLE);
						friendHolder.friendContentLayout.setVisibility(View.GONE);
					} else {
						friendHolder.friendTitleLayout.setVisibility(View.GONE);
						friendHolder.friendContentLayout
								.setVisibility(View.VISIBLE);
						int userIndex = 0;
						if (stockLength > 0) {
							// Same index rule as in listItemClickListener, so a drawn user and a
							// tapped user match.
							userIndex = position - (stockLength + 1) - 1;
						} else {
							userIndex = position - 1;
						}
						final FriendData tempUser = friendList.get(userIndex);

						friendHolder.avatarView.setImageUrl(
								tempUser.getLogoPhotoUrl(),
								R.drawable.user_male);
						friendHolder.userNameView.setText(tempUser
								.getUserName());
					}

				} else if (type == 1) {

					boolean removed = false;

					if (stockLength > 0) {
						removed = true;
					}

					// Position 0 is the stock header whenever there are stocks.
					if (removed && position == 0) {
						searchHolder.spaceView.setVisibility(View.GONE);
						searchHolder.stockTitleLayout
								.setVisibility(View.VISIBLE);
						searchHolder.contentLayout.setVisibility(View.GONE);
						searchHolder.moreLayout.setVisibility(View.GONE);
					} else if (!loadingMore && stockLength > searchLimit
							&& position == stockLength) {
						searchHolder.spaceView.setVisibility(View.VISIBLE);
						searchHolder.stockTitleLayout.setVisibility(View.GONE);
						searchHolder.contentLayout.setVisibility(View.GONE);
						searchHolder.moreLayout.setVisibility(View.VISIBLE);
					} else {
						searchHolder.spaceView.setVisibility(View.GONE);
						searchHolder.stockTitleLayout.setVisibility(View.GONE);
						searchHolder.contentLayout.setVisibility(View.VISIBLE);
						searchHolder.moreLayout.setVisibility(View.GONE);

						// The last stock row also shows the spacer, separating it from the user
						// block below.
						if (stockLength > 0 && position == stockLength) {
							searchHolder.spaceView.setVisibility(View.VISIBLE);
						}
						String temp2 = stockList.get(position - 1);
						final String[] tempStockInfo = temp2.split(",");

						String nameSymbol = tempStockInfo[3] + "  ( "
								+ tempStockInfo[1] + " )";
						searchHolder.stockNameView.setText(nameSymbol);
						// Stocks already in the local watch list show the added image and a
						// disabled button; the tags set here give clickListener the fields for an
						// add.
						if(StockListManager.containsCode(tempStockInfo[0], 0)){
							searchHolder.addButton.setBackgroundResource(R.drawable.addsuccess);
							searchHolder.addLayout.setEnabled(false);
						}else{
							searchHolder.addButton.setBackgroundResource(R.drawable.add);
							searchHolder.addLayout.setEnabled(true);
						}
						searchHolder.addButton.setTag(tempStockInfo);
						searchHolder.addLayout.setTag(searchHolder.addButton);
						searchHolder.addLayout
								.setOnClickListener(clickListener);
						
						String tempMarket = tempStockInfo[4];

						// Market codes choose a coloured label: 5, 17, 18, 6 and 21 show "HK", 7
						// "US", 14, 12 and 13, and 19 and 20 other labels; any other market hides
						// the label but keeps its space.
						if (tempMarket.equals("5") || tempMarket.equals("17")
								|| tempMarket.equals("18") || tempMarket.equals("6")
								|| tempMarket.equals("21")) {
							searchHolder.marketLabel.setVisibility(View.VISIBLE);
							searchHolder.marketLabel.setText("HK");
							searchHolder.marketLabel
									.setBackgroundColor(getResColor(R.color.color_hk));
						} else if (tempMarket.equals("7")) {
							searchHolder.marketLabel.setVisibility(View.VISIBLE);
							searchHolder.marketLabel.setText("US");
							searchHolder.marketLabel
									.setBackgroundColor(getResColor(R.color.color_us));
						} else if (tempMarket.equals("14")) {
							searchHolder.marketLabel.setVisibility(View.VISIBLE);
							searchHolder.marketLabel.setText("三板");
							searchHolder.marketLabel
									.setBackgroundColor(getResColor(R.color.color_xsb));
						}
						
						else if (tempMarket.equals("12") || tempMarket.equals("13")) {
							searchHolder.marketLabel.setVisibility(View.VISIBLE);
							searchHolder.marketLabel.setText("债券");
							searchHolder.marketLabel
									.setBackgroundColor(getResColor(R.color.color_bond));
						}
						else if (tempMarket.equals("19") || tempMarket.equals("20")) {
							searchHolder.marketLabel.setVisibility(View.VISIBLE);
							searchHolder.marketLabel.setText("基金");
							searchHolder.marketLabel
									.setBackgroundColor(getResColor(R.color.color_fund));
						} else {
							searchHolder.marketLabel.setVisibility(View.INVISIBLE);
						}
						
					}

				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return view;
		}
	}

	/**
	 * Turns "open_message" broadcasts into navigation by pushType: "10" opens a topic with page
	 * size 20 and index 1, "11" a user's page, and "13" a match ranking; pushId and userName fill
	 * the request context, and other types do nothing.
	 */
	private final class PushOpenReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("open_message".equals(intent.getAction())) {
					String pushType = intent.getStringExtra("pushType");
					String pushId = intent.getStringExtra("pushId");
					String pushUserName = intent.getStringExtra("userName");
					intent.getIntExtra("notificationid", -1);
					if (pushType.equals("10")) {
						ActivityRequestContext requestContext=new ActivityRequestContext();
						requestContext.setRequestID(39);
						requestContext.setMid(pushId);
						requestContext.setSize(20);
						requestContext.setIndex(1);
						startActivityWithContext(TopicActivity.class, requestContext);
						MobclickAgent.onEvent(context, "push_open_topic");
					} else if (pushType.equals("11")) {
						ActivityRequestContext requestContext=new ActivityRequestContext();
						requestContext.setRequestID(50);
						requestContext.setUserId(pushId);
						requestContext.setUserName( pushUserName);
						startActivityWithContext(OthersActivity.class, requestContext);
						MobclickAgent.onEvent(context, "push_open_other");
					} else if (pushType.equals("13")) {
						ActivityRequestContext requestContext=new ActivityRequestContext();
						requestContext.setRequestID(85);
						requestContext.setId(pushId);
						requestContext.setSign("0");
						requestContext.setContent(pushUserName);
						startActivityWithContext(MatchRankingActivity.class, requestContext);
						MobclickAgent.onEvent(context, "push_open_match");
					}
			}
		}
	}

	/**
	 * Cached views of a user row; the title layout is shown for the header row and the content
	 * layout for a user.
	 */
	public final class FriendItemHolder {
		SmartImageView avatarView;
		TextView userNameView;
		RelativeLayout friendContentLayout;
		RelativeLayout friendTitleLayout;
	}

	/**
	 * Cached views of a stock row; the adapter shows one of title, content or "more" per position,
	 * plus the spacer where needed.
	 */
	public final class SearchItemHolder {
		TextView marketLabel;
		TextView stockNameView;
		TextView clearButton;
		ImageView addButton;
		RelativeLayout contentLayout;
		RelativeLayout stockTitleLayout;
		RelativeLayout moreLayout;
		View spaceView;
		RelativeLayout addLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (searchLayout.isShown()) {
				loadingMore = false;
				searchLimit = 4;
				exitSearchMode();
				return true;
			} else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				
				Toast toast = Toast.makeText(this, "再按一次返回键退出程序",
						Toast.LENGTH_SHORT);
				if (!(toast instanceof Toast)) {
					toast.show();
				} else {
					VdsAgent.showToast(toast);
				}
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				TradePzAuthManager.tradeCert = null;
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears results and text and hides the overlay. Clearing the text fires afterTextChanged with
	 * an empty string, so no request is sent; it then broadcasts "showMainMenu".
	 */
	private void exitSearchMode() {
		clearSearchResults();

		searchEditText.getText().clear();
		searchLayout.setVisibility(View.GONE);
		Intent msgIntent = new Intent();
		msgIntent.setAction("showMainMenu");
		sendBroadcast(msgIntent);
	}

	/**
	 * Sends "hideShowMainMenu" while the search overlay is open.
	 */
	private void broadcastHideMainMenu() {
		Intent msgIntent = new Intent();
		msgIntent.setAction("hideShowMainMenu");
		sendBroadcast(msgIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null!=pushReceiver){
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; that case is ignored and the field is cleared.
			try {
				unregisterReceiver(pushReceiver);
			} catch (IllegalArgumentException e) {
				
			}	
			pushReceiver=null;
		}
	}

}
