/*
 * Builds a screen of Hong Kong and US stock content: a recycler list of forum posts whose single
 * header view holds the carousel, index quotes, hot stocks, hot topics, day-trade ranks, text
 * banners and a live module that is inflated on first use. onCreate wires the views, then the
 * recycler, then loads discover settings for the head buttons and the open-account banner.
 * refreshData runs on every resume, on pull-down and when the network returns; it queues requests
 * 399 and 400 through the base class and fetches day-trade ranks through RxJava. The base class
 * delivers responses to updateViewData keyed by request id, and each branch binds its part of the
 * header. Scrolling fades in the title bar, and account checks read the application-wide
 * openAccountData.
 */
package com.priroren.stock.activity.pager;

import com.priroren.stock.tool.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.container.ContainerActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.hottopic.HotTopicActivity;
import com.priroren.stock.activity.hottopic.detail.HotTopicDetailActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.HotTopicBean;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.PlayHKAndUSStockInfo;
import com.priroren.stock.data.entity.PlayHKUSHotStock;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.StrategyData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.GifView;
import com.priroren.stock.ui.component.HeadButtonLinearLayout;
import com.priroren.stock.ui.component.RoundLayout;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.util.ScreenUtil;
import com.teldavan.library.data.model.DiscoverSetiing;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.mashup.MashupActivity;
import com.teldavan.library.network.StockApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PlayHKAndUSStockActivity extends SystemBasicRecyclerActivity
		implements LRecyclerView.LScrollListener {

	/**
	 * Inflated in initViews with no parent and added as the list's only header in
	 * initRecyclerView, so initViews must run first. Nearly every header widget is looked up
	 * inside it rather than in the activity layout.
	 */
	private LinearLayout headerLayout;
	GifView soundWaveGif;

	private LinearLayout openAccountLayout;//开户布局
	private ImageView openAccountImage;//开户图片

	private LinearLayout hotTopicLayout;//热门话题布局
	private RelativeLayout hotTopicRelativeLayout;
	private RoundLayout hotTopicRoundOne,hotTopicRoundTwo;

	private RelativeLayout titleLayout;//标题栏布局
	private ImageView titleSearchIcon;//精准搜索图标
	private TextView titleSearchHint;//精准搜索提示文字
	private LinearLayout titleSearchLayout;//精准搜索
	private ImageView titleMessageIcon;//消息
	private View titleBottomLine;//底部分割线
	private RelativeLayout titleInfoCenterLayout;// 消息中心布局
	private TextView titleRedDot;// 消息中心红点

	private CarouselView carouselView;//轮播图控件
	/**
	 * Decides in updateViewData whether a 399 response replaces the post list (page 1) or appends
	 * to it (above 1). The only assignment resets it to 1, in pullDownRefresh.
	 */
	private int currentPage = 1;
	private int pageSize = 20;

	LinearLayout geniusSchoolLayout;
	LinearLayout virtualTradeLayout;
	LinearLayout foreignAccountLayout;
	ImageView foreignAccountImage;
	TextView foreignAccountText;
	View customerServiceView;
	private View etfIconView;
	LinearLayout liveLayout;
	LinearLayout headButtonGroup;
	private LinearLayout networkUnavailableBar;
	private RelativeLayout networkUnavailableLayout;

	private LayoutInflater layoutInflater;
	TextView hotTitle1,hotTitle2,hotTitle3;
	TextView rankTitle1,rankTitle2,rankTitle3;
	TextView rankUpdownRate1,rankUpdownRate2,rankUpdownRate3;
	TextView shortReason1,shortReason2,shortReason3;
	private LinearLayout hotStockLayout1,hotStockLayout2,hotStockLayout3;

	/**
	 * Fallback icons matched by index to the children of headButtonGroup and to the
	 * discover-settings item list. Item i uses icon i when it is marked local or when its remote
	 * image fails. It holds four entries, so the settings list is expected to have at most four
	 * items.
	 */
	private final int[] headButtonIcons = new int[]{
			R.drawable.find_icon_college,
			R.drawable.find_icon_financing,
			R.drawable.find_icon_optimize,
			R.drawable.find_icon_ashare
	};

	/**
	 * Handles message 100, which startCarousel posts, so banner binding runs on a later pass of
	 * the handler's looper. An empty or null topBannerList makes the carousel INVISIBLE rather
	 * than GONE, so its space in the header is kept.
	 */
	private Handler carouselHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==100){
				if(carouselView != null) {
					carouselView.setIsCarouseAutoPlay(true);
					if (topBannerList != null && topBannerList.size() > 0) {
						carouselView.setVisibility(View.VISIBLE);
						carouselView.setData(topBannerList, carouselListener);
						carouselView.setEnabled(false);
					}
					if(topBannerList == null || topBannerList.size() == 0){
						carouselView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	};

    /**
     * Clicks go to openCarouselItem, which looks the position up in topBannerList. Each banner
     * image is loaded from its display content with Universal Image Loader.
     */
    private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener() {
		@Override
		public void onItemClick(int position, View v) {
			openCarouselItem(position);
		}

		@Override
		public void displayImage(ADLinkData data, CarouselView.CarouselHolder holder,
                      ImageView imageView) {
			// default_logo is shown while loading, for an empty URI and on failure. RGB_565 stores
			// 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the bitmap memory
			// cached in memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo)
					.showImageForEmptyUri(R.drawable.default_logo)
					.showImageOnFail(R.drawable.default_logo)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.cacheInMemory(true).displayer(new SimpleBitmapDisplayer())
					.build();
			ImageLoader.getInstance().displayImage(data.getDisplayContent(),
                    imageView, options);
		}
	};

	/**
	 * Finds the activity-level title bar and network views, inflates the header and finds its
	 * widgets, attaches the shared click listener, evaluates account state without prompting, and
	 * loads the sound-wave GIF. Header lookups only work after the inflate below.
	 */
	private void initViews() {
		networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
		networkUnavailableBar = (LinearLayout) findViewById(R.id.network_unavailable_bar);
		networkUnavailableBar.setVisibility(View.GONE);
		networkUnavailableLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(134, this);
		titleLayout = (RelativeLayout) findViewById(R.id.geniusTitleLayout);
		titleSearchIcon = (ImageView)findViewById(R.id.title_search_iv);
		titleSearchHint = (TextView)findViewById(R.id.title_search_hint_tv);
		titleSearchLayout = (LinearLayout) findViewById(R.id.title_search_tv_layout);
		titleMessageIcon = (ImageView) findViewById(R.id.titleMessageImg);
		titleBottomLine = findViewById(R.id.title_bottom_line);
		titleLayout.setOnClickListener(sharedClickListener);
		// The title background starts fully transparent, and onScrolled fades it in. mutate()
		// gives this view its own drawable state, so the alpha changes do not spread to other
		// views that share the same background resource.
		titleLayout.getBackground().mutate().setAlpha(0);

		titleInfoCenterLayout = (RelativeLayout) findViewById(R.id.title_info_center_layout);
		titleInfoCenterLayout.setOnClickListener(sharedClickListener);
		titleRedDot = (TextView) findViewById(R.id.title_info_redDot);

		openHKUSStockLayout = (RelativeLayout) findViewById(R.id.openHKUSStock);
		openHKUSStockTitle = (TextView) findViewById(R.id.openHKUSStock_title_text);
		openHKUSStockButton = (TextView) $(R.id.openHKUSStock_btn_text);

		layoutInflater = LayoutInflater.from(this);
		// With a null root the inflater ignores the root element's layout_ attributes. The header
		// is attached later by LRecyclerViewAdapter.addHeaderView.
		headerLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.play_hk_us_stock_top, null);
		headerLayout.findViewById(R.id.find_simulate_trade).setOnClickListener(this::onSimulateTradeClick);
		headerLayout.findViewById(R.id.finance_calendar_rl).setOnClickListener(this::onFinanceCalendarClick);
		// 用户开户
		openAccountLayout = (LinearLayout) headerLayout.findViewById(R.id.play_stock_ad_ll);
		openAccountImage = (ImageView) headerLayout.findViewById(R.id.play_stock_ad_iv);

		// 热门话题
		hotTopicLayout = (LinearLayout) headerLayout.findViewById(R.id.find_topic_ll);
		hotTopicRelativeLayout = (RelativeLayout) headerLayout.findViewById(R.id.hot_topic_rl);
		hotTopicRoundOne = (RoundLayout) headerLayout.findViewById(R.id.item_rl_find_one);
		hotTopicRoundTwo = (RoundLayout) headerLayout.findViewById(R.id.item_rl_find_two);
		hotTopicRelativeLayout.setOnClickListener(this::onHotTopicMoreClick);

		carouselView = (CarouselView) headerLayout.findViewById(R.id.carousel_find_main);
		headButtonGroup = (LinearLayout) headerLayout.findViewById(R.id.find_headButton_group);

		shIndexName = (TextView) headerLayout.findViewById(R.id.shIndex);
		shIndexValueText = (TextView) headerLayout.findViewById(R.id.shIndexValue);
		shUpdownText = (TextView) headerLayout.findViewById(R.id.shUpdown);
		shUpdownRateText = (TextView) headerLayout.findViewById(R.id.shUpdownRate);

		hsIndexName = (TextView) headerLayout.findViewById(R.id.hsIndex);
		hsIndexValueText = (TextView) headerLayout.findViewById(R.id.hsIndexValue);
		hsUpdownText = (TextView) headerLayout.findViewById(R.id.hsUpdown);
		hsUpdownRateText = (TextView) headerLayout.findViewById(R.id.hsUpdownRate);

		djiaIndexName = (TextView) headerLayout.findViewById(R.id.Index);
		djiaIndexValueText = (TextView) headerLayout.findViewById(R.id.djiaIndexValue);
		djiaUpdownText = (TextView) headerLayout.findViewById(R.id.djiaUpdown);
		djiaUpdownRateText = (TextView) headerLayout.findViewById(R.id.djiaUpdownRate);

		shIndexLayout = (LinearLayout) headerLayout.findViewById(R.id.shIndexLayout);
		hsIndexLayout = (LinearLayout) headerLayout.findViewById(R.id.hsIndexLayout);
		djiaIndexLayout = (LinearLayout) headerLayout.findViewById(R.id.djiaIndexLayout);



		simulateMatchLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.btn_simulate_match);
		arroganceSchoolLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.btn_arrogant_school);
		hotActivityLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.btn_hot_activity);


		simulateMatchTitle = (TextView) headerLayout.findViewById(R.id.tv_simulate_match);
		simulateMatchDesc = (TextView) headerLayout.findViewById(R.id.tv_simulate_desc);
		arroganceSchoolTitle = (TextView) headerLayout
				.findViewById(R.id.tv_arrogant_school);
		arroganceSchoolDesc = (TextView) headerLayout
				.findViewById(R.id.tv_arrogant_desc);
		hotActivityTitle = (TextView) headerLayout.findViewById(R.id.tv_hot_activity);
		hotActivityDesc = (TextView) headerLayout.findViewById(R.id.tv_hot_desc);

		liveLayout = (LinearLayout) $(R.id.live_llayout, headerLayout);
		geniusSchoolLayout = (LinearLayout) $(R.id.genius_school, headerLayout);
		virtualTradeLayout = (LinearLayout) $(R.id.virtual_trade,
				headerLayout);
		foreignAccountLayout = (LinearLayout) $(R.id.foreign_account_or_open_account,
				headerLayout);
		
		customerServiceView = $(R.id.contact_customer_service,
				headerLayout);
		// This icon is looked up inside the customer-service view, not directly inside the header.
		etfIconView = $(R.id.iv_find_eft,
				customerServiceView);
		
		foreignAccountImage  = (ImageView)$(R.id.foreign_account_or_open_account_img,
				headerLayout);
		foreignAccountText = (TextView)$(R.id.foreign_account_or_open_account_txt,
				headerLayout);
		
		hotTitle1 = (TextView) headerLayout.findViewById(R.id.hot_title);
		hotTitle2 = (TextView) headerLayout.findViewById(R.id.hot_title2);
		hotTitle3 = (TextView) headerLayout.findViewById(R.id.hot_title3);

		rankTitle1 = (TextView) headerLayout.findViewById(R.id.rangtitle);
		rankTitle2 = (TextView) headerLayout.findViewById(R.id.rangtitle2);
		rankTitle3 = (TextView) headerLayout.findViewById(R.id.rangtitle3);

		rankUpdownRate1 = (TextView) headerLayout.findViewById(R.id.rangupdownrate);
		rankUpdownRate2 = (TextView) headerLayout.findViewById(R.id.rangupdownrate2);
		rankUpdownRate3 = (TextView) headerLayout.findViewById(R.id.rangupdownrate3);

		shortReason1 = (TextView) headerLayout.findViewById(R.id.shortrecreason);
		shortReason2 = (TextView) headerLayout.findViewById(R.id.shortrecreason2);
		shortReason3 = (TextView) headerLayout.findViewById(R.id.shortrecreason3);

		hotStockLayout1 = (LinearLayout) headerLayout.findViewById(R.id.hot_stock_llayout);
		hotStockLayout2 = (LinearLayout) headerLayout.findViewById(R.id.hot_stock_llayout2);
		hotStockLayout3 = (LinearLayout) headerLayout.findViewById(R.id.hot_stock_llayout3);

		hotStockMoreLayout = (RelativeLayout) headerLayout.findViewById(R.id.hot_stock_more);


		// init live module
		liveViewStub = (ViewStub) headerLayout.findViewById(R.id.live_stub);
		liveFrameLayout = (FrameLayout) headerLayout
				.findViewById(R.id.live_flayout);
		liveImage = (ImageView) headerLayout.findViewById(R.id.live_image);
		liveImageDiaphaneity = (ImageView) headerLayout
				.findViewById(R.id.live_image_diaphaneity_img);
		liveTitle = (TextView) headerLayout.findViewById(R.id.live_title);
		liveStatus = (TextView) headerLayout.findViewById(R.id.live_status);

		carouselView.setHighLightPointer(R.drawable.square_hight_bg);
		carouselView.setLowLightPointer(R.drawable.square_low_bg);
		carouselView.setPointerPadding(0, 0, 15, 10);

		// Every view registered with sharedClickListener needs a matching id case in its switch,
		// or the click falls to the default and does nothing.
		simulateMatchLayout.setOnClickListener(sharedClickListener);
		arroganceSchoolLayout.setOnClickListener(sharedClickListener);
		hotActivityLayout.setOnClickListener(sharedClickListener);
		hotStockMoreLayout.setOnClickListener(sharedClickListener);
		openHKUSStockButton.setOnClickListener(sharedClickListener);
		
		geniusSchoolLayout.setOnClickListener(sharedClickListener);
		virtualTradeLayout.setOnClickListener(sharedClickListener);
		foreignAccountLayout.setOnClickListener(sharedClickListener);
		
		customerServiceView.setOnClickListener(sharedClickListener);
		// With false, this only checks login and account data and never opens a login or account
		// page. A logged-out user returns at once.
		refreshOpenAccountState(false);
		
		// GIF decoding is wrapped so that a failure only loses the animation and the rest of the
		// header still works.
		try {
			soundWaveGif = (GifView) headerLayout.findViewById(R.id.mygif);
			soundWaveGif.setMovieResource(R.drawable.sound_wave_gif);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Login and account checks happen in openTradeEntry. This handler only forwards the click.
	 */
	final void onSimulateTradeClick(View v) {
		openTradeEntry();
	}

	final void onFinanceCalendarClick(View v) {
		ContainerActivity.start(this, 2);
	}

	final void onHotTopicMoreClick(View v) {
		startActivity(new Intent(this, HotTopicActivity.class));
	}

	/**
	 * The last parsed 399 response. It is assigned before the post list is filled from the same
	 * response, so BbsAdapter.bindImages can read its image-size settings when it binds posts.
	 */
	private PlayHKAndUSStockInfo playStockInfo;

	private StringBuffer textBuffer = new StringBuffer();
	private List<SearchResponse.SearchData> searchDataList = new ArrayList<>();
	private List<SearchResponse.SearchData> searchTempList = new ArrayList<>();
	private List<SearchResponse.SearchData> searchCacheList = new ArrayList<>();
	private int columnCount = 4;
	private boolean loaded = false;
	/**
	 * StrategyAdapter uses entries 0 to 2 by row position. getItemCount caps the list at three
	 * rows, so the fourth icon is not reached.
	 */
	public final int[] strategyIcons = {R.drawable.america_image_1, R.drawable.america_image_3,
			R.drawable.america_image_2, R.drawable.america_image_4};

	/**
	 * Passed to bbsAdapter as its first, empty list in initRecyclerView. Later 399 responses go to
	 * the adapter through setDataList or addAll.
	 */
	private List<PlayHKAndUSStockInfo.BbsRecommendBean> bbsRecommendList = new ArrayList<>();
	/**
	 * Shared with LiveAdapter. Each 399 response that has live items clears this list and refills
	 * it before the adapter is notified.
	 */
	List<PlayHKAndUSStockInfo.LiveRecommendBean> liveRecommendList = new ArrayList<>();
	/**
	 * Replaced by each 399 response that carries banners. Both the carousel handler and
	 * openCarouselItem read it, so click positions index the same list the carousel was given.
	 */
	private List<ADLinkData> topBannerList = new ArrayList<>();

	private TextView simulateMatchTitle, simulateMatchDesc;
	private TextView arroganceSchoolTitle, arroganceSchoolDesc;
	private TextView hotActivityTitle, hotActivityDesc;

	RelativeLayout openHKUSStockLayout;
	TextView openHKUSStockTitle;
	TextView openHKUSStockButton;

	/**
	 * Created only by the first successful inflation in initLiveList. It stays null until a 399
	 * response with live items has arrived.
	 */
	LiveAdapter liveAdapter;

	private BbsAdapter bbsAdapter = null;

	private RecyclerView strategyRecyclerView;
	private StrategyAdapter strategyAdapter = new StrategyAdapter();

	/**
	 * Set in initRecyclerView from 15dp and 5dp, converted to pixels for the current display.
	 */
	private int cardSpacingPx, smallSpacingPx;

	/**
	 * Set in onSubscribe of OpenAccountObserver and disposed after the first account
	 * result.
	 */
	Disposable disposable;

	// live recyclerView.
	private ViewStub liveViewStub;
	RecyclerView liveRecyclerView;

	private TextView shIndexName;
	private TextView shIndexValueText;
	private TextView shUpdownText;
	private TextView shUpdownRateText;

	private TextView hsIndexName;
	private TextView hsIndexValueText;
	private TextView hsUpdownText;
	private TextView hsUpdownRateText;

	private TextView djiaIndexName;
	private TextView djiaIndexValueText;
	private TextView djiaUpdownText;
	private TextView djiaUpdownRateText;

	private LinearLayout shIndexLayout;
	private LinearLayout hsIndexLayout;
	private LinearLayout djiaIndexLayout;

	private RelativeLayout simulateMatchLayout;
	private RelativeLayout arroganceSchoolLayout;
	private RelativeLayout hotActivityLayout;
	ImageView liveImage; // 直播模块 image
	ImageView liveImageDiaphaneity; // 直播模块 去灰阶 image
	FrameLayout liveFrameLayout;
	TextView liveTitle;
	TextView liveStatus;

	private RelativeLayout hotStockMoreLayout;

	/**
	 * One listener for many header and title views, dispatching on view id. VdsAgent.onClick
	 * reports each click to the GrowingIO agent before the navigation runs.
	 */
	View.OnClickListener sharedClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				case R.id.geniusTitleLayout:
					moveNextActivity(LocalSearchActivity.class, null);
					//统计埋点
					TrackingHelper.trackEvent(PlayHKAndUSStockActivity.this, "market_search");
					break;
				// Unlike the other two text banners, this case ignores the tag that updateViewData
				// puts on the view and always opens the same screen.
				case R.id.btn_simulate_match:
					moveNextActivity(GeniusSchoolActivity.class, null);
					break;
				case R.id.btn_arrogant_school:
					// Text banner layouts get their TextBannerBean as a tag in updateViewData.
					// Before the first 399 response the tag is null and the click does nothing.
					if (v.getTag() != null) {
						PlayHKAndUSStockInfo.TextBannerBean textBannerBean = (PlayHKAndUSStockInfo.TextBannerBean) v.getTag();
						ActivityRequestContext context = new ActivityRequestContext(-1);
						context.setUrl(textBannerBean.getUrl());
						context.setTitle(textBannerBean.getTitle());
						moveNextActivity(WebActivity.class, context);
					}
					break;
				case R.id.btn_hot_activity:
					if (v.getTag() != null) {
						PlayHKAndUSStockInfo.TextBannerBean textBannerBean1 = (PlayHKAndUSStockInfo.TextBannerBean) v.getTag();
						ActivityRequestContext context1 = new ActivityRequestContext(-1);
						context1.setUrl(textBannerBean1.getUrl());
						context1.setTitle(textBannerBean1.getTitle());
						moveNextActivity(WebActivity.class, context1);
					}
					break;
				case R.id.openHKUSStock_btn_text:
					// Passing true lets the account checks prompt for login or open the account or
					// trade pages, depending on the cached account data.
					refreshOpenAccountState(true);
					break;
				case R.id.hot_stock_more:
					ForeignTradeHelper.openHotStockList(PlayHKAndUSStockActivity.this);
					break;
				case R.id.genius_school:
					ForeignTradeHelper.openGeniusSchool(PlayHKAndUSStockActivity.this);
					break;

				case R.id.foreign_account_or_open_account:
					openEtfOperation();
					break;
				case R.id.contact_customer_service:
					ContainerActivity.start(PlayHKAndUSStockActivity.this, 1);
					break;
				case R.id.quant_title_layout:
					moveNextActivity(HkQuantActivity.class, null);
					break;
				case R.id.virtual_trade:
					Intent intent = new Intent(PlayHKAndUSStockActivity.this,MashupActivity.class);
					startActivity(intent);
					break;
				case R.id.title_info_center_layout:
					TrackingHelper.trackEvent(PlayHKAndUSStockActivity.this, "find_message");
					// Every guarded path in this class proceeds only when checkLogin returns
					// false; when it returns true the user is not taken on.
					if (!UserManager.checkLogin(PlayHKAndUSStockActivity.this)) {
						moveNextActivity(MessageCenterActivity.class, null);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Static bridge that lets OpenAccountObserver call the private
	 * applyOpenAccountVisibility.
	 */
	static void applyOpenAccountData(PlayHKAndUSStockActivity activity, OpenAccountData data) {
		activity.applyOpenAccountVisibility(data);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.play_hk_us_stock_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first so the base class can set the layout and its recycler.
		// initViews must come before initRecyclerView, which adds headerLayout.
		// loadDiscoverSettings comes last because it writes into headButtonGroup and
		// openAccountImage.
		super.onCreate(savedInstanceState);
		ScreenUtil.init(this);
		initViews();
		initRecyclerView();
		loadDiscoverSettings();
	}

	/**
	 * Only the account id "0" shows the open-account banner. Any other value, including null,
	 * hides it, since "0".equals(null) is false.
	 */
	private void applyOpenAccountVisibility(OpenAccountData data) {
		if ("0".equals(data.getWaipanAccountID())) {
			openAccountLayout.setVisibility(View.VISIBLE);
		} else {
			openAccountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the account-opening URL in WebActivity with request id -1, type 1 and a fixed Chinese
	 * title.
	 */
	private void openAccountWebPage(String url) {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(-1);
		request.setUrl(url);
		request.setTitle("港美股开户");
		request.setType(1);
		moveNextActivity(WebActivity.class, request);
	}

	/**
	 * Subscribes once, on create, and registers the subscription with the base class through
	 * addDispose. Success sets the open-account banner and the head buttons; failure shows every
	 * head button.
	 */
	private void loadDiscoverSettings() {
		addDispose(StockApi.fetchDiscoverSetting()
				.subscribe(new Consumer<DiscoverSetiing>() {
					@Override
					public void accept(DiscoverSetiing discoverSetiing) throws Exception {
						bindDiscoverSetting(discoverSetiing);
					}

					public void bindDiscoverSetting(final DiscoverSetiing setting) throws Exception {
						// The itemlist and the open-account object must both be non-null, because
						// both are dereferenced before any check.
						List<DiscoverSetiing.ItemlistBean> itemlist = setting.getItemlist();
						com.bumptech.glide.Glide.with(PlayHKAndUSStockActivity.this).load(setting.getOpenAccount().getImg())
								.centerCrop().into(openAccountImage);
						openAccountImage.setOnClickListener(v -> onOpenAccountClick(setting, v));
						// Item i drives child i of headButtonGroup. For example, item 2 with
						// isshow "1" and islocal "1" shows the third button with
						// find_icon_optimize. Items with islocal other than "1" load their itemurl
						// remotely.
						for (int i = 0; i < itemlist.size(); i++) {
							DiscoverSetiing.ItemlistBean item = itemlist.get(i);
							// Copied to a final local so the anonymous Glide target can pick the
							// fallback icon when the remote load fails.
							final int index = i;
							final HeadButtonLinearLayout buttonLayout = (HeadButtonLinearLayout) headButtonGroup.getChildAt(i);
							if ("1".equals(item.getIsshow())) {
								buttonLayout.setVisibility(View.VISIBLE);
							} else {
								buttonLayout.setVisibility(View.GONE);
							}
							if ("1".equals(item.getIslocal())) {
								buttonLayout.getMImageView().setImageResource(headButtonIcons[i]);
							} else {
								com.bumptech.glide.Glide.with(PlayHKAndUSStockActivity.this).load(item.getItemurl())
										.into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
											@Override
											public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
													com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
												buttonLayout.getMImageView().setImageDrawable(resource);
											}

											@Override
											public void onLoadFailed(Exception e, Drawable errorDrawable) {
												super.onLoadFailed(e, errorDrawable);
												buttonLayout.getMImageView().setImageResource(headButtonIcons[index]);
											}
										});

							}
						}
					}

					// When checkLogin returns true the default login page opens. Otherwise the
					// account-opening URL from the discover settings opens in the web page.
					final void onOpenAccountClick(DiscoverSetiing setiing, final View v) {
						if (UserManager.checkLogin(PlayHKAndUSStockActivity.this)) {
							ActivityNavigator.openLoginDefault(false);
						} else {
							openAccountWebPage(setiing.getOpenAccount().getUrl());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						onDiscoverSettingError(throwable);
					}

					// Without settings there is nothing to decide visibility from, so every head
					// button is shown.
					public void onDiscoverSettingError(Throwable throwable) throws Exception {
						int childCount = headButtonGroup.getChildCount();
						for (int i = 0; i < childCount; i++) {
							headButtonGroup.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}
				}));
	}

	@Override
	protected void refreshData() {
		// Requests 399 (page content) and 400 (indices and hot stocks) are queued with the base
		// class. Their results arrive in updateViewData under the same ids.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(399);
		addRequestToRequestCache(request);

		ActivityRequestContext request2 = new ActivityRequestContext();
		request2.setRequestID(400);
		request2.setDir(0);
		request2.setPage(0);
		// Page size 3 is requested for the 400 data; bindHotStockData shows at most three index
		// slots and three hot-stock rows.
		request2.setPageSize(3);
		addRequestToRequestCache(request2);

		requestInforNew();

		// On error null is passed, so the day-trade stub is still inflated, just without its rows
		// being filled.
		addDispose(StockApi.fetchMashupDlp(1, 0).subscribe(dlp -> {
			bindDayTradeRanks(dlp);
		}, e -> bindDayTradeRanks(null)));

		// Until the application holds account data, the open-account banner is shown by default.
		// After that, the same "0" rule as the observer applies.
		if (MyApplication.getInstance().openAccountData == null) {
			openAccountLayout.setVisibility(View.VISIBLE);
		} else {
			applyOpenAccountVisibility(MyApplication.getInstance().openAccountData);
		}
	}

	private void bindDayTradeRanks(MashupDLP dlp) {
		// findViewById finds the stub only until it is first inflated. Making it visible inflates
		// it and replaces it in the hierarchy, so later refreshes get null and skip this step.
		ViewStub viewStub = (ViewStub) headerLayout.findViewById(R.id.dayTrade_layout);
		Logger.logInfo("viewstb", (viewStub == null) + " ");
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		if (dlp != null) {
			headerLayout.findViewById(R.id.dayTrade_more_rl).setOnClickListener(this::onVirtualTradeClick);
			LinearLayout linearLayout1 = (LinearLayout) headerLayout.findViewById(R.id.dayTrade_layout_ll);
			LinearLayout linearLayout2 = (LinearLayout) headerLayout.findViewById(R.id.dayTrade_layout_ll2);
			LinearLayout linearLayout3 = (LinearLayout) headerLayout.findViewById(R.id.dayTrade_layout_ll3);
			// Reads the first three rank entries, so the rank list must hold at least three or get
			// throws IndexOutOfBoundsException.
			bindTradeRankRow(linearLayout1, dlp.getTradeRankList().get(0));
			bindTradeRankRow(linearLayout2, dlp.getTradeRankList().get(1));
			bindTradeRankRow(linearLayout3, dlp.getTradeRankList().get(2));
		}
	}

	final void onVirtualTradeClick(View v) {
		Intent intent = new Intent(PlayHKAndUSStockActivity.this,MashupActivity.class);
		startActivity(intent);
	}

	private void bindTradeRankRow(LinearLayout linearLayout1, MashupDLP.TradeRankList tradeRankList) {
		// A row is filled only when it has exactly four children: name, a fixed "max intraday
		// income" label, the income and an amplitude caption. For example, amplitude "5.2%"
		// becomes "当日振幅5.2%". The click handler is attached either way.
		if (linearLayout1.getChildCount() == 4) {
			((TextView) linearLayout1.getChildAt(0)).setText(tradeRankList.getStockname());
			((TextView) linearLayout1.getChildAt(1)).setText("最大日内收益");
			((TextView) linearLayout1.getChildAt(2)).setText(tradeRankList.getDayMaxIncome());
			((TextView) linearLayout1.getChildAt(3)).setText(String.format("当日振幅%s", tradeRankList.getAmplitude()));
		}
		linearLayout1.setOnClickListener(v -> onTradeRankClick(tradeRankList, v));
	}

	final void onTradeRankClick(MashupDLP.TradeRankList tradeRankList, View v) {
		// The market string is converted to a market id, and the inner code is turned into a
		// string by concatenation.
		ActivityRequestContext request = ActivityRequestContextFactory.createTimeTypeRequest(StockMarketUtil.toMarketId(tradeRankList.getMarket()), tradeRankList.getInnercode() + "",
				tradeRankList.getStockcode(), tradeRankList.getStockname(), tradeRankList.getMarket());
		moveNextActivity(StockDetailActivity.class, request);
	}


	/**
	 * Sets every animation duration to zero and turns off change animations, so rebinding items
	 * after a refresh does not cross-fade them. The cast requires the recycler to use a
	 * SimpleItemAnimator subclass.
	 */
	public void disableRecyclerAnimation(RecyclerView mRecyclerView){
		mRecyclerView.getItemAnimator().setAddDuration(0);
		mRecyclerView.getItemAnimator().setChangeDuration(0);
		mRecyclerView.getItemAnimator().setMoveDuration(0);
		mRecyclerView.getItemAnimator().setRemoveDuration(0);
		((SimpleItemAnimator) mRecyclerView.getItemAnimator())
				.setSupportsChangeAnimations(false);
	}

	@Override
	protected void updateViewData(int ctrlId, String result) {
		// Every response, whatever its id, first re-checks account state without prompting and
		// ends the refresh indicator.
		super.updateViewData(ctrlId, result);
		refreshOpenAccountState(false);
		setEnd();
		if (ctrlId == 399) {
			PlayHKAndUSStockInfo parseFrom = CommonResponseParser
					.fromJson2(result, PlayHKAndUSStockInfo.class);
            // A response that does not parse only ends the refresh and leaves the header as it
            // was.
            if(parseFrom == null){
                setEnd();
            }else{
				// With at least one topic the section is shown and up to two topic cards are
				// filled. A missing or empty list hides the whole section.
				if (parseFrom.getHotTopic() != null && parseFrom.getHotTopic().size() > 0) {
					hotTopicLayout.setVisibility(View.VISIBLE);
					if (hotTopicRoundOne != null && hotTopicRoundTwo != null) {
						bindHotTopics(parseFrom.getHotTopic(), hotTopicRoundOne, hotTopicRoundTwo);
					}
				} else {
					hotTopicLayout.setVisibility(View.GONE);
				}

				playStockInfo = parseFrom;
				// A response without banners keeps the previous list and does not restart the
				// carousel.
				if(playStockInfo.getTopBanner()!=null){
					topBannerList = playStockInfo.getTopBanner();
					startCarousel();
				}

				if (playStockInfo.getStockTrade() != null && playStockInfo.getStockTrade().size() > 1) {
					// Reads two entries without using them, only when the StockTrade list holds
					// at least two.
					PlayHKAndUSStockInfo.StockTradeBean stockTradeBean0 = playStockInfo.getStockTrade().get(0);
					PlayHKAndUSStockInfo.StockTradeBean stockTradeBean1 = playStockInfo.getStockTrade().get(1);
				}

				// A non-null text-banner list is read at entries 0, 1 and 2 without a size check,
				// so it must hold at least three entries. Each bean is also stored as its layout's
				// tag for the shared click listener.
				if (playStockInfo.getTextBanner() != null) {
					final PlayHKAndUSStockInfo.TextBannerBean textBannerBean0 = playStockInfo.getTextBanner().get(0);
					simulateMatchTitle.setText(textBannerBean0.getTitle());
					simulateMatchDesc.setText(textBannerBean0.getDesc());
					simulateMatchLayout.setTag(textBannerBean0);
					final PlayHKAndUSStockInfo.TextBannerBean textBannerBean1 = playStockInfo.getTextBanner().get(1);
					arroganceSchoolTitle.setText(textBannerBean1.getTitle());
					arroganceSchoolDesc.setText(textBannerBean1.getDesc());
					arroganceSchoolLayout.setTag(textBannerBean1);
					final PlayHKAndUSStockInfo.TextBannerBean textBannerBean2 = playStockInfo.getTextBanner().get(2);
					hotActivityTitle.setText(textBannerBean2.getTitle());
					hotActivityDesc.setText(textBannerBean2.getDesc());
					hotActivityLayout.setTag(textBannerBean2);

				}

				// initLiveList is called for every such response, but only the first call
				// inflates. Later calls fall into its catch branch, and the shared list is then
				// refilled.
				if (playStockInfo.getLiveRecommend() != null && playStockInfo.getLiveRecommend().size() > 0) {
					initLiveList();
					liveRecommendList.clear();
					liveRecommendList.addAll(playStockInfo.getLiveRecommend());
					liveAdapter.notifyDataSetChanged();
				}


				if (playStockInfo.getBbsRecommend() != null) {
					if (playStockInfo.getBbsRecommend().getData() != null &&
							playStockInfo.getBbsRecommend().getData().size() > 0){
						// currentPage is only ever assigned 1 in this class, so each response with
						// posts replaces the list. An empty or missing post list ends the refresh
						// and keeps the current posts.
						if (currentPage > 1) {
							bbsAdapter.addAll(playStockInfo.getBbsRecommend().getData());
						} else {
							bbsAdapter.setDataList(playStockInfo.getBbsRecommend().getData());
						}
					}else{
						setEnd();
					}
				}else{
					setEnd();
				}
			}

		} else if (ctrlId == 400) {
			// bindHotStockData handles a null parse result itself, so no check is needed here.
			PlayHKUSHotStock hkusHotStock = CommonResponseParser.fromJson2(result, PlayHKUSHotStock.class);
			bindHotStockData(hkusHotStock);

		} else if (ctrlId == 571) {
			// Strategies replace the adapter's rows only when the response and its list are both
			// present.
			StrategyData data1 = CommonResponseParser.fromJson2(result, StrategyData.class);
			if (data1 != null) {
				List<StrategyData.Strategy> strategies = data1.getData();
				if (strategies != null) {
					strategyAdapter.setStrategies(strategies);
				}
			}

		} else if(ctrlId == 296){
			// 消息中心
			int unMsgNum = DynamicJsonParser.parseUnreadCount(result);
			if(unMsgNum > 0){
				titleRedDot.setVisibility(View.VISIBLE);
				String ustr = String.valueOf(unMsgNum);
				if(unMsgNum > 99){
					ustr = "99+";
				}
				titleRedDot.setText(ustr);
				if(String.valueOf(unMsgNum).length()>1){
					titleRedDot
							.setBackgroundResource(R.drawable.dot_msg_num_long_bg);
				}else{
					titleRedDot
							.setBackgroundResource(R.drawable.dot_msg_num_bg);
				}
			}else{
				titleRedDot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills as many cards as are passed, one topic each. The first card with no topic becomes
	 * INVISIBLE and the loop stops there. For example, one topic with two cards fills card 0 and
	 * hides card 1. Cards after that one keep their earlier state.
	 */
	private void bindHotTopics(List<HotTopicBean> hotTopic, RoundLayout... findRoundLayouts) {
		for (int i = 0; i < findRoundLayouts.length; i++) {
			RoundLayout layout = findRoundLayouts[i];
			if (hotTopic.size() < i + 1) {
				layout.setVisibility(View.INVISIBLE);
				break;
			} else {
				final HotTopicBean bean = hotTopic.get(i);
				layout.setVisibility(View.VISIBLE);
				layout.setOnClickListener(v -> onHotTopicClick(bean, v));

				// Children are read by index: 0 is the thumbnail, 2 the title, 3 the label and 4
				// the description, with child 1 left untouched. The card layout must keep this
				// order.
				ImageView thumbnail = (ImageView) layout.getChildAt(0);
				TextView title = (TextView) layout.getChildAt(2);
				ImageView label = (ImageView) layout.getChildAt(3);
				TextView describe = (TextView) layout.getChildAt(4);
				if (!TextUtils.isEmpty(bean.getThumbnail())) {
					com.bumptech.glide.Glide.with(this).load(bean.getThumbnail()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnail);
				} else {
					thumbnail.setImageResource(R.drawable.find_discover_zhanwei);
				}
				// AnimUtil truncates the title to limit 8 and the description to limit 18.
				AnimUtil.setTruncatedText(title, bean.getTitle(), 8);
				AnimUtil.setTruncatedText(describe, bean.getDescribe(), 18);
				// Only level status 4 shows the hot label. Every other value hides it, which also
				// clears the label on a reused card.
				if (4 == bean.getLevelStatus()) {
					label.setVisibility(View.VISIBLE);
					label.setImageResource(R.drawable.topic_lable_hot);
				} else {
					label.setVisibility(View.GONE);
				}
			}
		}
	}

	final void onHotTopicClick(HotTopicBean bean, View view) {
		Intent intent = new Intent(PlayHKAndUSStockActivity.this, HotTopicDetailActivity.class);
		// The topic id is passed as an int. An id that is not numeric throws NumberFormatException
		// here.
		intent.putExtra("id", Integer.parseInt(bean.getId()));
		startActivity(intent);
	}

	@Override
	protected void pullDownRefresh() {
		// Back to the first page so the next 399 response replaces the post list instead of
		// appending to it.
		currentPage = 1;
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void itemClick(int position) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the first one after onCreate. It is skipped only if the
		// base class has no recycler.
		if(mRecyclerView!=null){
			refreshData();
		}
	}

	private void initRecyclerView() {
		cardSpacingPx = ViewUtils.dpToPx(this, 15.0F);
		smallSpacingPx = ViewUtils.dpToPx(this, 5.0F);
		// The post adapter is wrapped in LRecyclerViewAdapter, which carries headerLayout as a
		// header. Load-more is disabled, which matches the empty pullUpRefresh.
		mRecyclerView.setFocusableInTouchMode(false);
		bbsAdapter = new BbsAdapter(this);
		bbsAdapter.setDataList(bbsRecommendList);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(bbsAdapter);
		setRcyclerItemClicklistener(false);
		mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setRefreshProgressStyle(-1);
		mRecyclerView.setLoadMoreEnabled(false);
		mLRecyclerViewAdapter.addHeaderView(headerLayout);
		disableRecyclerAnimation(mRecyclerView);
		mRecyclerView.setLScrollListener(this);
		// Account state is re-checked after the recycler is set up, again without prompting.
		refreshOpenAccountState(false);
	}

	private void initLiveList() {
		try {
			// On the first call, inflate replaces the stub with the live list. A later call throws
			// because the stub no longer has a parent. That is caught, and liveAdapter and
			// liveRecyclerView keep the instances from the first call.
			liveRecyclerView = (RecyclerView) liveViewStub.inflate().findViewById(R.id.live_listview);
			liveAdapter = new LiveAdapter();
			liveRecyclerView.setFocusableInTouchMode(false);
			new GridLayoutManager(this, 1, 0, false);
			liveRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			liveRecyclerView.setAdapter(liveAdapter);
		} catch (Exception e) {
			// the stub can only be inflated once
			liveViewStub.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adapter for the strategy cards, showing at most three. activity and
	 * strategyRecyclerView are never assigned here, so this adapter depends on them being set
	 * before use.
	 */
	class StrategyAdapter extends RecyclerView.Adapter {
		PlayHKAndUSStockActivity activity;
		private List<StrategyData.Strategy> strategies = new ArrayList<>();

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindStrategyItem((BaseViewHolder) viewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createStrategyHolder(parent, viewType);
		}

		public BaseViewHolder createStrategyHolder(ViewGroup parent, int viewType) {
			View layout = LayoutInflater.from(activity).inflate(
					R.layout.play_hk_us_stragy_item, activity.strategyRecyclerView, false);
			// three items share the screen width
			int itemWidth = (ViewUtils.getScreenWidth(parent.getContext()) - ScreenUtil.dpToPx(60)) / 3;
			layout.getLayoutParams().width = itemWidth;
			return new BaseViewHolder(layout);
		}

		public void bindStrategyItem(BaseViewHolder viewHolder, int position) {
			final StrategyData.Strategy strategy = strategies.get(position);
			// Positions 0 to 2 get their own icons. getItemCount stops at three, so no row needs a
			// fourth icon.
			if (position == 0) {
				viewHolder.setImageResource(R.id.itemImag, activity.strategyIcons[0]);
			} else if (position == 1) {
				viewHolder.setImageResource(R.id.itemImag, activity.strategyIcons[1]);
			} else if (position == 2) {
				viewHolder.setImageResource(R.id.itemImag, activity.strategyIcons[2]);
			}
			viewHolder.setText(R.id.tv_title, strategy.getStrategyName());
			viewHolder.setText(R.id.tv_analyseType, "年化收益");
			// The value text and its color both come from the strategy's win rate, colored by
			// StockFormatter from the change text.
			viewHolder.setTextColor(R.id.tv_title_profit_value,
					StockFormatter.colorByChangeText(strategy.getWinRate()));
			viewHolder.setText(R.id.tv_title_profit_value, StockFormatter.normalizePercent(strategy.getWinRate()));
			viewHolder.setOnClickListener(R.id.ll_qunant_item, new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					int strategyId = strategy.getStrategyId();
					ForeignTradeHelper.openHkUsStrategy(activity, strategyId);
				}
			});
		}

		@Override
		public int getItemCount() {
			// Shows at most three strategies. For example, five strategies give 3 rows and two
			// give 2.
			return strategies.size() <= 3 ? strategies.size() : 3;
		}

		/**
		 * Copies the elements into this adapter's own list, so the caller can reuse its list
		 * afterwards.
		 */
		public void setStrategies(List<StrategyData.Strategy> list) {
			strategies.clear();
			strategies.addAll(list);
			notifyDataSetChanged();
		}
	}

	private class LiveAdapter extends RecyclerView.Adapter {
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindLiveItem((BaseViewHolder) viewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createLiveHolder(parent, viewType);
		}

		@Override
		public int getItemCount() {
			// Returns 1 when any live item exists and 0 otherwise, so only the first live
			// recommendation is shown. For example, three items give one row.
			return liveRecommendList.size() > 0 ? 1 : liveRecommendList.size();
		}

		public BaseViewHolder createLiveHolder(ViewGroup parent, int viewType) {
			View layout = LayoutInflater.from(PlayHKAndUSStockActivity.this).inflate(
					R.layout.play_hk_us_live_item, liveRecyclerView, false);
			return new BaseViewHolder(layout);
		}

		public void bindLiveItem(BaseViewHolder viewHolder, int position) {
			if (position == getItemCount() - 1) {
				viewHolder.getView(R.id.rl_live);
			}

			if (liveRecommendList != null) {
				final PlayHKAndUSStockInfo.LiveRecommendBean live = liveRecommendList.get(position);
				if (live != null) {
					viewHolder.setText(R.id.live_sub_title, live.getLiveTitle());
					viewHolder.setText(R.id.live_title, live.getUserName());
					ImageView imageView = (ImageView) viewHolder.getView(R.id.live_gif);
					viewHolder.setText(R.id.live_status, live.getBtnText());
					// The animated icon appears only when the button text is exactly the live-now
					// text. Otherwise the icon is hidden but keeps its space.
					if (TextUtils.equals(live.getBtnText(), "直播中")) {
						com.bumptech.glide.Glide.with(getApplicationContext())
								.load(R.drawable.find_playicon_gif).asGif().into(imageView);
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.INVISIBLE);
					}
					viewHolder.setImageUrl(R.id.live_bg, live.getBgimg());
					viewHolder.setOnClickListener(R.id.rl_live, new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// Opens the text live room of the recommendation's user, with an empty
							// extra argument.
							LiveManager.moveToTextLive(PlayHKAndUSStockActivity.this, live.getUserId(), "");
						}
					});
				}
			}
		}
	}

	/**
	 * Binds forum posts under the header. mDataList and mContext come from
	 * RecyclerListBaseAdapter, and mContext must be a SystemBasicSubActivity, because binding and
	 * link clicks cast it to one.
	 */
	private class BbsAdapter extends RecyclerListBaseAdapter<PlayHKAndUSStockInfo.BbsRecommendBean> {
		private LayoutInflater inflater;

		public BbsAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
			mContext = ctx;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BbsViewHolder(inflater.inflate(R.layout.item_find_dynamic_play_hk_us, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((BbsViewHolder) holder, position);
		}


		private void bindItem(BbsViewHolder viewHolder, int position) {
			// Guards against binding when the list is empty.
			if (mDataList == null || mDataList.size() <= 0) {
				return;
			}

			final PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean = mDataList.get(position);
			StringUtils.loadImage(bbsRecommendBean.getUserLogoUrl(), viewHolder.userAvatar,
					R.drawable.bbs_img_default);
			if (!StringUtils.isBlank(bbsRecommendBean.getTitle())) {
				viewHolder.titleText.setVisibility(View.VISIBLE);
				viewHolder.titleText.setText(bbsRecommendBean.getTitle());
			} else {
				viewHolder.titleText.setVisibility(View.GONE);
			}
			DynamicViewHelper.setUserBadgesAlt(bbsRecommendBean.getUserIcons(),
					viewHolder.image1,viewHolder.image2,viewHolder.image3,viewHolder.image4);
			bindImages(bbsRecommendBean, bbsRecommendBean.getImageFormat(), viewHolder.contentImage);
			if (!StringUtils.isBlank(bbsRecommendBean.getAddTime())) {
				viewHolder.timeText.setText(bbsRecommendBean.getAddTime());
			}
			if (!StringUtils.isBlank(bbsRecommendBean.getUserName())) {
				viewHolder.userName.setText(bbsRecommendBean.getUserName());
			}
			if (!StringUtils.isBlank(bbsRecommendBean.getSourceUserName())) {
				viewHolder.sourceUserName.setText(bbsRecommendBean.getSourceUserName());
			}
			List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> formatBeans = bbsRecommendBean.getContentFormat();
			// Only the first content-format entry is shown. The custom touch listener lets its
			// link spans respond to taps while touches elsewhere fall through to the content
			// layout's click.
			if (formatBeans != null && formatBeans.size() > 0) {
				viewHolder.contentText.setText(buildContentSpan(formatBeans.get(0), 0,
						bbsRecommendBean));
				viewHolder.contentText
						.setHighlightColor(0xFFC6CEDC);
				viewHolder.contentText.setOnTouchListener(touchListener);

				viewHolder.dynamicContentLayout.setTag(bbsRecommendBean);
				viewHolder.dynamicContentLayout.setOnClickListener(clickListener);
			}


			// A blank reply count leaves the view as it was. "0" shows the plain reply label
			// instead of a number.
			if (!StringUtils.isBlank(bbsRecommendBean.getReplyNum())) {
				viewHolder.replyCount.setVisibility(View.VISIBLE);
				viewHolder.replyCount.setText(bbsRecommendBean.getReplyNum());
				if ("0".equals(bbsRecommendBean.getReplyNum())) {
					viewHolder.replyCount.setText("回复");
				}
			}

			// The like button is bound with the item position and the whole list so the helper can
			// update this entry in place.
			DynamicViewHelper.bindBbsLike((SystemBasicSubActivity) mContext, position, mDataList,
					viewHolder.goodIcon, viewHolder.goodCount, viewHolder.goodButton,
					this, 0, DynamicViewHelper.SOURCE_NONE);
			viewHolder.replyButton.setTag(bbsRecommendBean);
			DynamicViewHelper.bindBbsReplyClick(PlayHKAndUSStockActivity.this,
					viewHolder.replyButton,DynamicViewHelper.SOURCE_NONE,true);
		}

		class BbsViewHolder extends RecyclerView.ViewHolder {


			public BbsViewHolder(View itemView) {
				super(itemView);
				bindViewHolder(this, itemView);
			}

			LinearLayout dynamicContentLayout;
			ImageView userAvatar, userIdentify, image1, image2, image3, image4;
			TextView userName;
			TextView timeText;
			TextView titleText;
			TextView contentText;
			ImageView contentImage;
			LinearLayout sourceContentLayout;
			TextView sourceUserName;
			TextView sourceTitle;
			TextView sourceContent;
			ImageView sourceContentImage;
			TextView sourceTopic;
			LinearLayout goodButton, replyButton;
			ImageView goodIcon;
			TextView goodCount, replyCount;
			RelativeLayout personLayout;
			LinearLayout contentLayout;
		}

		/**
		 * Reads the post that bindItem stored as the content layout's tag and always opens it as
		 * the post itself (jump type 1).
		 */
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				switch (v.getId()) {
					case R.id.dynamic_content_layout:// 查看圈子帖子详情。
						if (v.getTag() instanceof PlayHKAndUSStockInfo.BbsRecommendBean) {
							TrackingHelper.trackEvent(PlayHKAndUSStockActivity.this, "find_bbs_content");
							PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean = (PlayHKAndUSStockInfo.BbsRecommendBean) v.getTag();
							jumpBbsByType(bbsRecommendBean, 1);
						}
						break;
				}
			}
		};

		/**
		 * Turns the touch point into a text offset: padding is subtracted and scroll is added,
		 * then the line and the horizontal offset are looked up. For example, x = 50 with left
		 * padding 10 and no scroll gives x = 40. DOWN and UP on a link are consumed, but the span
		 * fires only on UP. Touches off a link return false so the parent click still works.
		 */
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CharSequence text = ((TextView) v).getText();
				// A Spannable is built from the current text so getSpans can be called whatever
				// CharSequence type the TextView holds.
				Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
				TextView widget = (TextView) v;
				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP ||
						action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						}
						return true;
					}
				}
				return false;
			}
		};


		/**
		 * All link spans of a post share one listener. LinkSpan puts its LinkifyBean on the widget
		 * tag before calling it, which is how the listener knows which link was hit. Link type 1
		 * opens a URL, 2 the post author's page, 3 a section ranking, 0 a stock and 5 a native
		 * page. Any exception is caught and printed.
		 */
		private SpannableString buildContentSpan(final PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean contentFormatBean,
												 final int sourceType, final PlayHKAndUSStockInfo.BbsRecommendBean recommendBean) {
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					try {
						PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkifyBean
								= (PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean) v.getTag();
						int linkifyType = linkifyBean.getLinkifyType();
						if (linkifyType == 1) {// 超链接
							ActivityRequestContext request = new ActivityRequestContext();
							request.setRequestID(-1);
							request.setUrl(linkifyBean.getUrl());
							((SystemBasicActivity) mContext).moveNextActivity(WebActivity.class, request);
						} else if (linkifyType == 2) {// 用户。
							// Opens the page of the post's own author, taken from recommendBean,
							// not a user named inside the link.
							ActivityNavigator.moveToUserPage(50, recommendBean.getUserID(), recommendBean.getUserName(), true);

						} else if (linkifyType == 3) {//版块链接

							// Plate type 1 maps to request id 4, type 2 to 135, and anything else
							// to -1. The other numbers are fixed paging arguments.
							ActivityRequestContext request = ActivityRequestContextFactory.createPagedRequest(linkifyBean.getPlateType() == 1 ? 4 : linkifyBean.getPlateType() == 2 ? 135 : -1, linkifyBean.getPlateID(), 0, 45, 1, 15);
							request.setMainTitleName(linkifyBean.getPlateName());
							request.setRankingIndex(1);
							((SystemBasicActivity) mContext).moveNextActivity(StockRankingActivity.class, request);
						} else if (linkifyType == 0) {// 股票详情
							String stockCode = linkifyBean.getStockCode();
							String stockName = linkifyBean.getStockName();
							String innerCode = linkifyBean.getInnerCode();
							String marketId = linkifyBean.getMarket();
							ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(marketId), innerCode,
									stockCode, stockName, marketId);
						} else if (linkifyType == 5) { // 原生界面。
							int nativeType = linkifyBean.getNativeType();

							// Native type 1 opens the current user's match page. Type 2 needs at
							// least one native parameter, whose first value is the group. Other
							// native types do nothing.
							if (nativeType == 1) {
								ActivityNavigator.openMyStockMatch(99, UserManager.getUserId(), nativeType, true);
							} else if (nativeType == 2) {
								if (linkifyBean.getNativeParams() != null && linkifyBean.getNativeParams().size() > 0) {
									KeyValueData keyValueData = linkifyBean.getNativeParams().get(0);
									String group = keyValueData.getValue();

									ActivityNavigator.openMatchRanking(85, group, "", "0", UserManager.getUserId(), true);
								}
							}
						}

					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			};

			// Each link covers [index0, index0 + length). For example, index0 = 3 and length = 4
			// cover characters 3 to 6. An out-of-range index or a null link list throws inside the
			// try, which leaves the rest of the links without spans and skips emoji parsing.
			SpannableString spannableString = new SpannableString(contentFormatBean.getContent());
			try {
				List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean> linkify =
						contentFormatBean.getLinkify();
				for (int i = 0; i < linkify.size(); i++) {
					PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkifyBean =
							linkify.get(i);
					LinkSpan span = new LinkSpan(clickListener, linkifyBean, sourceType);
					spannableString.setSpan(span, linkifyBean.getIndex0(), linkifyBean.getIndex0() + linkifyBean.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				//设置表情
				FaceParser.parse(mContext, spannableString);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return spannableString;
		}

		/**
		 * @param type 1 跳转到本条动态，2 跳转到源动态
		 */
		private void jumpBbsByType(PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean, int type) {
			// The id defaults to the post's own id. For post types 1, 2 and 3, jump type 2
			// switches to the source id; any other post type always opens its own id. For example,
			// post type "2" with jump type 2 opens its source id.
			if (bbsRecommendBean != null) {
				String bbsType = bbsRecommendBean.getType() + "";
				String id = bbsRecommendBean.getId();

				if ("1".equals(bbsType)) {
					if (type == 1) {
						id = bbsRecommendBean.getId();

					} else if (type == 2) {
						id = bbsRecommendBean.getSourceID();
					}
				} else if ("2".equals(bbsType)) {
					if (type == 1) {
						id = bbsRecommendBean.getId();
					} else if (type == 2) {
						id = bbsRecommendBean.getSourceID();
					}
				} else if ("3".equals(bbsType)) {
					if (type == 1) {
						id = bbsRecommendBean.getId();
					} else if (type == 2) {
						id = bbsRecommendBean.getSourceID();
					}
				}

				ActivityNavigator.openTopicWithId(bbsRecommendBean.getMainID(), id, true);
			}
		}

		private void bindImages(PlayHKAndUSStockInfo.BbsRecommendBean bbsRecommendBean,
								List<PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean> imageFormat, ImageView imageView) {
			// Only the first image is shown. When the settings define a small-size suffix it is
			// appended to the source URL, so "a.jpg" with suffix "_s" loads "a.jpg_s".
			// playStockInfo and its post settings must be non-null here.
			if (imageFormat != null && imageFormat.size() > 0) {
				imageView.setVisibility(View.VISIBLE);

				DynamicViewHelper.setBbsImageSize(mContext, imageView, imageFormat.get(0));
				String src = imageFormat.get(0).getSrc();

				StringUtils.loadImage(playStockInfo.getBbsRecommend().getSettings().getImageSize() != null && playStockInfo.getBbsRecommend().getSettings().getImageSize().getSmall() != null ?
								src + playStockInfo.getBbsRecommend().getSettings().getImageSize().getSmall() : src,
						imageView, R.drawable.bbs_img_default);

				final String imageUrl = imageFormat.get(0).getSrc();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// The preview opens the full source URL without the small-size suffix.
						StringUtils.previewImages(0, new String[]{imageUrl}, mContext);
					}
				});
			} else {
				imageView.setVisibility(View.GONE);
			}

		}

		/**
		 * Looks up every holder view once when the holder is created, so binding does no
		 * findViewById calls.
		 */
		private void bindViewHolder(BbsViewHolder viewHolder, View itemView) {
			viewHolder.dynamicContentLayout =
					(LinearLayout) itemView.findViewById(R.id.dynamic_content_layout);
			viewHolder.userAvatar = (ImageView) itemView.findViewById(R.id.userImg);
			viewHolder.userIdentify = (ImageView) itemView.findViewById(R.id.user_indentify);
			viewHolder.userName = (TextView) itemView.findViewById(R.id.userName);
			viewHolder.image1 =  (ImageView) itemView.findViewById(R.id.img1);
			viewHolder.image2 =  (ImageView) itemView.findViewById(R.id.img2);
			viewHolder.image3 =  (ImageView) itemView.findViewById(R.id.img3);
			viewHolder.image4 =  (ImageView) itemView.findViewById(R.id.img4);
			viewHolder.timeText = (TextView) itemView.findViewById(R.id.time);
			viewHolder.titleText = (TextView) itemView.findViewById(R.id.title);
			viewHolder.contentText = (TextView) itemView.findViewById(R.id.content);
			viewHolder.contentImage = (ImageView) itemView.findViewById(R.id.content_img);

			viewHolder.sourceContentLayout =
					(LinearLayout) itemView.findViewById(R.id.sourceContentLayout);

			viewHolder.sourceUserName = (TextView) itemView.findViewById(R.id.sourceUserName);
			viewHolder.sourceTitle = (TextView) itemView.findViewById(R.id.sourceTitle);
			viewHolder.sourceContent = (TextView) itemView.findViewById(R.id.sourceContent);
			viewHolder.sourceContentImage = (ImageView) itemView.findViewById(R.id.source_content_img);
			viewHolder.sourceTopic = (TextView) itemView.findViewById(R.id.sourceTopic);

			viewHolder.goodButton = (LinearLayout) itemView.findViewById(R.id.goodBtn);
			viewHolder.replyButton = (LinearLayout) itemView.findViewById(R.id.replyBtn);
			viewHolder.goodIcon = (ImageView) itemView.findViewById(R.id.goodImg);
			viewHolder.goodCount = (TextView) itemView.findViewById(R.id.goodNum);
			viewHolder.replyCount = (TextView) itemView.findViewById(R.id.replyNum);

			viewHolder.personLayout = (RelativeLayout) itemView.findViewById(R.id.personLayout);
			viewHolder.contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
		}


		/**
		 * A span that carries its own LinkifyBean and hands it to the shared listener through the
		 * widget's tag.
		 */
		class LinkSpan extends ClickableSpan implements View.OnClickListener {
			private PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkifyBean;
			private View.OnClickListener clickListener;//具体的逻辑实现
			private int sourceType;

			public LinkSpan(View.OnClickListener clickListener,
							PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkifyBean, int sourceType) {
				this.linkifyBean = linkifyBean;
				this.clickListener = clickListener;
				this.sourceType = sourceType;
			}

			@Override
			@Instrumented
			public void onClick(View widget) {
				VdsAgent.onClick(this, widget);

				widget.setTag(linkifyBean);
				// The TextView's background is cleared before the listener runs.
				widget.setBackgroundColor(Color.TRANSPARENT);
				clickListener.onClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Links are drawn in a fixed blue with no underline, replacing the default link
				// styling from super.updateDrawState.
				ds.setColor(0xFF5470AD);
				ds.setUnderlineText(false);
			}
		}
	}

	@Override
	public void onScrollDown() {
	}

	@Override
	public void onScrolled(int x, int y) {
		// The title bar fades only while the first visible position is 1 and that child's top has
		// moved to 0 or above the list's top. An offset up to 110px gives alpha round(offset /
		// 183.4 * 255): 55px gives 76 and 110px gives 153. Any other position or larger offset
		// makes the bar opaque.
		LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

		if (firstVisibleItemPosition == 1) {
			int top = mRecyclerView.getChildAt(0).getTop();
			if (top <= 0) {
				int scrollY = Math.abs(mRecyclerView.getChildAt(0).getTop());
				if (scrollY <= 110){
					int opacity = Math.round(Math.abs(scrollY) / 183.4F * 255.0F);
					updateTitleBarAlpha(0, opacity);
				} else {
					// Drawable.getAlpha exists only from KitKat on, so older versions set full
					// opacity on every scroll event instead of skipping a redundant set.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (titleLayout.getBackground().getAlpha() != 255) {
							updateTitleBarAlpha(1, 0);
						}
					} else {
						updateTitleBarAlpha(1, 0);
					}
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (titleLayout.getBackground().getAlpha() != 255) {
						updateTitleBarAlpha(1, 0);
					}
				} else {
					updateTitleBarAlpha(1, 0);
				}
			}

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if (titleLayout.getBackground().getAlpha() != 255){
					updateTitleBarAlpha(1, 0);
				}
			}else{
				updateTitleBarAlpha(1, 0);
			}
		}

	}

	@Override
	public void onScrollStateChanged(int state) {

	}

	@Override
	public void onScrollUp() {

	}

	/**
	 *
	 * @param isThemeStyle 为 0 时按 alpha 设置标题栏透明度，否则标题栏不透明
	 * @param alpha TitleBar 顶部透明度
	 */
	private void updateTitleBarAlpha(int isThemeStyle, int alpha) {
		// Both branches apply the same hint color, search background and message icon. The only
		// difference is whether the alpha comes from the argument or is fixed at 255.
		if (isThemeStyle == 0) {
			titleLayout.getBackground().setAlpha(alpha);
			titleSearchHint.setTextColor(getResColor(R.color.C4));
			titleSearchLayout.setBackgroundResource(R.drawable.shape_button_white_find_search);
			titleMessageIcon.setImageResource(R.drawable.find_message_white);
		} else {
			titleSearchHint.setTextColor(getResColor(R.color.C4));
			titleSearchLayout.setBackgroundResource(R.drawable.shape_button_white_find_search);
			titleMessageIcon.setImageResource(R.drawable.find_message_white);
			titleLayout.getBackground().setAlpha(255);
		}
	}

	/**
	 * Runs only when checkLogin returns false. The virtual account id is null when no account data
	 * or id is cached. Only the id "0" opens the guide; any other value, including null, opens HK
	 * trading.
	 */
	private void openTradeEntry() {
		if(!UserManager.checkLogin(this)){
			if (MyApplication.getInstance().openAccountData == null
					|| MyApplication.getInstance().openAccountData.getVirtualHKAccountID() == null) {
				ForeignTradeHelper.virtualAccountId = null;
			} else {
				ForeignTradeHelper.virtualAccountId = MyApplication.getInstance().openAccountData.getVirtualHKAccountID();
			}
			// Sets position mode 1 on ForeignTradeHelper before either screen opens.
			ForeignTradeHelper.positionMode = 1;
			if ("0".equals(ForeignTradeHelper.virtualAccountId)) {
				moveNextActivity(VirtualGuideActivity.class, null);
			} else {
				moveNextActivity(HKTradeActivity.class, null);
			}
		}
	}

	
	private void openEtfOperation(){
		if(!UserManager.checkLogin(this)){
			moveNextActivity(ETFOperationActivity.class, null);
		}
	}
	
	/**
	 * Logged out: prompts for login only when asked. No cached account data: does nothing. A blank
	 * or "0" foreign account id: opens the account-opening flow when asked and an opening URL
	 * exists. Otherwise, status "0" opens the trade entry when asked.
	 */
	private void refreshOpenAccountState(boolean isShowDialog){
		if(!UserManager.isLoggedIn()) {
			setLoadingState(false);
			if(isShowDialog){
				UserManager.checkLogin(this);
			}
			return;
		}
		OpenAccountData accountData = MyApplication.getInstance().openAccountData;
		if(accountData == null){
			return;
		}
		if(StringUtils.isBlank(accountData.getWaipanAccountID())||"0".equals(accountData.getWaipanAccountID())) {
			if (!StringUtils.isBlank(accountData.getWaipanOpenUrl())) {
				setLoadingState(false);
				if(isShowDialog){
					ForeignTradeHelper.openForeignAccount(this);
				}
			}
			return;
		}
		setLoadingState(true);
		if("0".equals(accountData.getWaipanAccountStatus())){
			if(isShowDialog){
				ForeignTradeHelper.openTradeEntry(this, false);
			}
		}else if(!"0".equals(accountData.getWaipanAccountStatus())){
		}
		
	}
	
	private void setLoadingState(boolean isLoading){
	}

	/**
	 * The carousel is reset before the handler message binds the new banner list, so old banners
	 * are not mixed with new ones.
	 */
	private void startCarousel(){
		carouselView.reset();
		carouselView.setPointerGravity(Gravity.RIGHT);
		carouselHandler.sendEmptyMessage(100);
	}

	/**
	 * Guards clicks that arrive after the banner list became empty. Otherwise the position indexes
	 * the same list the carousel was given.
	 */
	private void openCarouselItem(int position) {
		if(topBannerList == null || topBannerList.isEmpty()){
			return;
		}
		ADLinkData linkData = topBannerList.get(position);
		ADLinkManager.handleAdClick(linkData, this);
	}

	private void openIndexDetail(List<PlayHKUSHotStock.IndexlistBean> indexlistBeans, int index){

			// Every index uses market id 6. Stock rows instead derive their market id from their
			// market string.
			ActivityRequestContext request = ActivityRequestContextFactory
					.createTimeTypeRequest(
							6,
							indexlistBeans.get(index).getInnercode()+"",
							indexlistBeans.get(index).getStockcode(),
							indexlistBeans.get(index).getIndexname(), indexlistBeans.get(index).getMarket());
			moveNextActivity(StockDetailActivity.class, request);
	}

	private void openRankStockDetail(List<PlayHKUSHotStock.ListsBean> listsBeans, int index){
		// The market is converted to a string by concatenation before both the id conversion and
		// the navigation call.
		ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(listsBeans.get(index).getMarket()+""),
				listsBeans.get(index).getInnercode()+"", listsBeans.get(index).getStockcode(),
				listsBeans.get(index).getStockname(), listsBeans.get(index).getMarket()+"");

	}

	@Override
	public void onNetworkChanged(boolean isAvailable) {
		// When the network returns, the overlay is hidden and everything is reloaded. When it
		// drops and there are no posts, an overlay that swallows all touches is shown. When it
		// drops with posts loaded, they stay visible.
		super.onNetworkChanged(isAvailable);
		if(isAvailable){
			networkUnavailableLayout.setVisibility(View.GONE);
			refreshData();
		}else if(bbsAdapter.getDataList().isEmpty()){
			networkUnavailableLayout.setVisibility(View.VISIBLE);
			//屏蔽空布局点击事件
			networkUnavailableLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	@Override
	protected boolean hasNetworkUnavailableLayout() {
		return true;
	}

	private void bindHotStockData(PlayHKUSHotStock data) {
		// The response's update time is passed to the base class when it stops the refresh
		// indicator.
		if (data != null && data.getUpdate() != null) {
			stopRefresh(data.getUpdate());
		}

		// Index entries 0, 1 and 2 fill the first, second and third quote slots. With fewer
		// entries the remaining slots keep their earlier values. The value, change and rate texts
		// are all colored from the current value.
		if (data != null && data.getIndexlist() != null) {
			final List<PlayHKUSHotStock.IndexlistBean> indexlistBeans = data.getIndexlist();
			if (data.getIndexlist().size() > 0) {
				shIndexName.setText(indexlistBeans.get(0).getIndexname());
				shIndexValueText.setText(StockFormatter.stripSign(indexlistBeans.get(0).getNowv()));
				shIndexValueText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(0).getNowv()));
				shUpdownText.setText(indexlistBeans.get(0).getUpdown());
				shUpdownText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(0).getNowv()));
				shUpdownRateText.setText(indexlistBeans.get(0).getUpdownrate());
				shUpdownRateText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(0).getNowv()));
				shIndexLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openIndexDetail(indexlistBeans, 0);
					}
				});
			}

			if (data.getIndexlist().size() > 1) {
				hsIndexName.setText(indexlistBeans.get(1).getIndexname());
				hsIndexValueText.setText(StockFormatter.stripSign(indexlistBeans.get(1).getNowv()));
				hsIndexValueText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(1).getNowv()));
				hsUpdownText.setText(indexlistBeans.get(1).getUpdown());
				hsUpdownText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(1).getNowv()));
				hsUpdownRateText.setText(indexlistBeans.get(1).getUpdownrate());
				hsUpdownRateText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(1).getNowv()));
				hsIndexLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openIndexDetail(indexlistBeans, 1);
					}
				});
			}

			if (data.getIndexlist().size() > 2) {
				djiaIndexName.setText(indexlistBeans.get(2).getIndexname());
				djiaIndexValueText.setText(StockFormatter.stripSign(indexlistBeans.get(2).getNowv()));
				djiaIndexValueText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(2).getNowv()));
				djiaUpdownText.setText(indexlistBeans.get(2).getUpdown());
				djiaUpdownText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(2).getNowv()));
				djiaUpdownRateText.setText(indexlistBeans.get(2).getUpdownrate());
				djiaUpdownRateText.setTextColor(StockFormatter.colorByChangeText(indexlistBeans.get(2).getNowv()));
				djiaIndexLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openIndexDetail(indexlistBeans, 2);
					}
				});
			}
		}

		// Up to three hot-stock rows are filled by position, each colored from its own ranking
		// change rate. Each row's click opens that stock.
		if (data != null && data.getLists() != null && data.getLists().size() > 0){
			final List<PlayHKUSHotStock.ListsBean> listsBeans = data.getLists();
			if (data.getLists().size() > 0) {
				hotTitle1.setText(listsBeans.get(0).getStockname());
				rankTitle1.setText(listsBeans.get(0).getRangtitle());
				rankUpdownRate1.setText(listsBeans.get(0).getRangupdownrate());
				rankUpdownRate1.setTextColor(StockFormatter.colorByChangeText(listsBeans.get(0).getRangupdownrate()));
				shortReason1.setText(listsBeans.get(0).getShortrecreason());
				hotStockLayout1.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openRankStockDetail(listsBeans, 0);
					}
				});
			}

			if (data.getLists().size() > 1) {
				hotTitle2.setText(listsBeans.get(1).getStockname());
				rankTitle2.setText(listsBeans.get(1).getRangtitle());
				rankUpdownRate2.setText(listsBeans.get(1).getRangupdownrate());
				rankUpdownRate2.setTextColor(StockFormatter.colorByChangeText(listsBeans.get(1).getRangupdownrate()));
				shortReason2.setText(listsBeans.get(1).getShortrecreason());
				hotStockLayout2.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openRankStockDetail(listsBeans, 1);
					}
				});
			}

			if (data.getLists().size() > 2){
				hotTitle3.setText(listsBeans.get(2).getStockname());
				rankTitle3.setText(listsBeans.get(2).getRangtitle());
				rankUpdownRate3.setText(listsBeans.get(2).getRangupdownrate());
				rankUpdownRate3.setTextColor(StockFormatter.colorByChangeText(listsBeans.get(2).getRangupdownrate()));
				shortReason3.setText(listsBeans.get(2).getShortrecreason());
				hotStockLayout3.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openRankStockDetail(listsBeans, 2);
					}
				});
			}
		}
	}
}
