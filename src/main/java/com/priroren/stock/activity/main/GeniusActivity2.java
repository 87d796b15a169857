/*
 * Builds the discovery home screen: a recycler feed with a live section, text links, a genius
 * grid, a middle banner and a paged stream of dynamic posts, plus a search overlay showing stock
 * and user results, hot stocks and saved history. Server replies arrive in updateViewData, keyed
 * by request id. Each branch stores the parsed data in fields and recomputes the per-section row
 * counts, which MainFeedAdapter uses to map a position to a section and view type. The 301 reply
 * triggers loadNextPage, which sends 302 with pageNum and minBoundaryId; later 302 replies append
 * until the boundary comes back as "0". A weak-referenced handler drives the top carousel and the
 * title bar fade, a second handler cycles text-live records, and two shared click listeners route
 * most taps using data stored in view tags.
 */
package com.priroren.stock.activity.main;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.activity.pager.BbsActivity2;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.FinancialHomeActivity;
import com.priroren.stock.activity.pager.GeniusHKRankingActivity;
import com.priroren.stock.activity.pager.HotInfoListActivity;
import com.priroren.stock.activity.pager.MatchRankingActivity;
import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.activity.pager.NetworkUnAvailableActivity;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BbsBlockData;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FindBBSData;
import com.priroren.stock.data.entity.FindDataResponse;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.FindDynamicResponse.FindDynamicData;
import com.priroren.stock.data.entity.FindFundData;
import com.priroren.stock.data.entity.FindGeniusData;
import com.priroren.stock.data.entity.FindMiddleBanner;
import com.priroren.stock.data.entity.FindRedPacketsData;
import com.priroren.stock.data.entity.FindSearchResponse;
import com.priroren.stock.data.entity.FindStockGeniusData;
import com.priroren.stock.data.entity.FindStockGeniusListData;
import com.priroren.stock.data.entity.GeniusMenuData1;
import com.priroren.stock.data.entity.HotInfoData;
import com.priroren.stock.data.entity.HotSearchResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LiveRecommendData;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.PushTypeEnum;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.SearchResponse.SearchData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeChanceStock1;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.AskStockNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.RedPacketHelper;
import com.priroren.stock.data.helper.SearchHistory;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.data.resolver.impl.FindResponseResolver;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.AutoScrollTextView;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.GifView;
import com.priroren.stock.ui.component.MultiGridView;
import com.priroren.stock.ui.component.NoScrollListView;
import com.priroren.stock.ui.component.NoScrollRecyclerView;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.RoundRectImageView;
import com.priroren.stock.ui.component.VerticalCenterImageSpan;
import com.priroren.stock.ui.component.lrecyclerview.GridSpacingItemDecoration;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the feed in mRecyclerView and the search overlay above it. It implements LScrollListener
 * so that onScrolled can fade the title bar as the header scrolls away. onTouch and the other
 * scroll callbacks are empty.
 */
public class GeniusActivity2 extends SystemBasicRecyclerActivity  implements View.OnTouchListener, LRecyclerView.LScrollListener{

    private RelativeLayout titleLayout;
    private ImageView titleSearchIcon;
    private TextView titleSearchHint;
    private LinearLayout titleSearchLayout;
    private ImageView titleMessageIcon;
    private RelativeLayout titleInfoLayout;
    private ImageView titleRedDot;
    private View titleBottomLine;
    /**
     * Registered in initReceiver and unregistered in onDestroy. It is set to null afterwards, so a
     * repeated onDestroy skips the unregister call.
     */
    private PushReceiver pushReceiver;

    private EditText searchEditText;
    private TextView cancelSearchButton;
    private LinearLayout searchLayout;

    private ListView searchListView;
    private RelativeLayout emptyLayout;
    private TextView emptyTextView;
    /**
     * Backs searchListView. It reads stockSearchResults and geniusList directly, so it must be
     * notified after either list is replaced or cleared.
     */
    private SearchAdapter searchAdapter;

    private MultiGridView hotStockGrid;
    private TextView hotTitleView;
    private TextView historyTitleView;
    private NoScrollListView historyListView;
    private HistoryAdapter historyAdapter;
    private HotStockAdapter hotStockAdapter;
    /**
     * Panel with hot stocks and history shown while the search box is empty. The code swaps it
     * with searchListView and emptyLayout, so at most one of the three is meant to be visible at a
     * time.
     */
    private ScrollView defaultSearchContainer;
    /**
     * Trimmed text from the most recent afterTextChanged. The delayed search thread compares its
     * own keyword against this to drop superseded keystrokes, and the 309 branch uses it to choose
     * between the empty-state layout and clearing results.
     */
    private String lastKeyword;

    /**
     * The add button layout and icon from the search row tapped last. The 30 reply marks these
     * views as added, so the tap must store them before that reply comes back.
     */
    private View addButtonView;
    private ImageView addIconView;

    /**
     * Delay before middleBannerRunnable runs again: 10 × 60 × 1000 = 600000 ms, which is ten
     * minutes.
     */
    private int refreshIntervalMs = 10 * 60 * 1000;

    /**
     * Shared with HotStockAdapter, LiveAdapter, GeniusListAdapter and the feed holders. It is set
     * in onCreate before initViews inflates the header.
     */
    private LayoutInflater inflater;

    private MainFeedAdapter mainAdapter;
    private LiveAdapter liveAdapter;

    /**
     * Latest parsed 301 and 302 replies. The feed adapter reads findData for the middle banner
     * type, the live ad and the dynamic banner, and reads dynamicData for the title shown above
     * the first topic.
     */
    private FindDataResponse findData;
    private FindDynamicResponse dynamicData;

    /**
     * Paging state for the 302 stream. loadNextPage increments pageNum before sending, so the
     * first request carries 1. minBoundaryId is taken from each reply and sent with the next one,
     * and a value of "0" on a later page ends paging. lastToken is the token used for the last
     * page request, so onResume can tell when the user has changed.
     */
    private int pageNum = 0;
    private String minBoundaryId = "0";
    private String lastToken = "";

    /**
     * menuIcons fills the four fixed menu slots. menuAppendList fills the two mini slots, and
     * onResume also treats a non-empty menuAppendList as proof that the 301 data has already
     * loaded once.
     */
    private List<GeniusMenuData1> menuIcons = new ArrayList<GeniusMenuData1>();
    private List<GeniusMenuData1> menuAppendList = new ArrayList<GeniusMenuData1>();
    private List<LiveRecommendData> liveData = new ArrayList<LiveRecommendData>();
    /**
     * First ad item of the live section. It is assigned only when the 301 reply carries ad data,
     * so otherwise it keeps the value from an earlier reply.
     */
    private ADLinkData liveAd;
    private List<ADLinkData> textLinks = new ArrayList<ADLinkData>();
    private List<TopicData> topicList = new ArrayList<TopicData>();
    private FindStockGeniusListData geniusListData;
    private FindMiddleBanner middleBanner;
    private FindRedPacketsData redPacketData;

    /**
     * Row counts of the feed sections, in the order MainFeedAdapter lays them out. getItemCount is
     * their sum, and each section starts at the sum of the counts before it. liveItemCount is the
     * number of cards in the horizontal live list, not the number of feed rows.
     */
    private int liveSectionCount = 0;
    private int liveItemCount = 0;
    private int middleBannerCount = 0;
    private int textLinkCount = 0;
    private int geniusSectionCount = 0;
    private int topicCount = 0;
    private int dynamicBannerCount = 0;

    /**
     * geniusList holds the user rows of a search. stockSearchResults holds the stock rows on
     * display: either the first five of allStockResults, or that very list after the user taps the
     * more row.
     */
    private List<FindGeniusData> geniusList = new ArrayList<FindGeniusData>();
    private List<SearchResponse.SearchData> stockSearchResults = new ArrayList<SearchResponse.SearchData>();
    private List<SearchResponse.SearchData> allStockResults = new ArrayList<SearchResponse.SearchData>();

    /**
     * Shared by SearchAdapter rows to build the "name  ( code )" label. It is emptied after each
     * row so the next row starts from an empty buffer.
     */
    private StringBuffer searchTextBuffer = new StringBuffer();
    /**
     * hotStocks comes from the 311 reply. historyList is the saved history. displayedHistory
     * copies historyList and adds one empty entry at the end, which renders as the clear-history
     * row.
     */
    private List<SearchResponse.SearchData> hotStocks = new ArrayList<SearchResponse.SearchData>();
    private List<SearchResponse.SearchData> displayedHistory = new ArrayList<SearchResponse.SearchData>();
    private List<SearchResponse.SearchData> historyList = new ArrayList<SearchResponse.SearchData>();

    /**
     * Number of stock rows shown before the more row. With limit 4 and five stored rows, positions
     * 1 to 4 show stocks and position 5 becomes the more row. The limit returns to 4 and
     * showingAllResults to false whenever search is closed.
     */
    private int searchDisplayLimit = 4;
    private boolean showingAllResults = false;

    private CarouselView topCarousel;
    private List<ADLinkData> topBanners = new ArrayList<ADLinkData>();

    /**
     * Time of the first back press. A second press within 2000 ms of it exits the screen.
     */
    private long lastBackPressTime;

    /**
     * Drives the carousel start (1003), the title bar fade (1004) and the delayed banner refresh
     * (1002). It holds the activity only weakly.
     */
    private final Handler activityHandler = new ActivityHandler(this);

    /**
     * Renders the top carousel. Images load by URL and a tap opens the matching entry of
     * topBanners.
     */
    private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener() {
        @Override
        public void displayImage(ADLinkData data, CarouselView.CarouselHolder holder, ImageView imageView) {
            // Uses default_logo while loading, for an empty URI and on failure. RGB_565 stores 2
            // bytes per pixel instead of 4 for ARGB_8888. resetViewBeforeLoading clears a reused
            // ImageView so an old banner does not flash in.
            DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(data.getDisplayContent(),
                    imageView, imageOption);
        }

        @Override
        public void onItemClick(int position, View view) {
            // The position is used directly as an index into topBanners, so the carousel must be
            // built from that same list, which message 1003 ensures.
            openCarouselLink(position);
        }
    };


    /**
     * Shared dispatcher keyed on the tapped view's id. Each branch reads its data from the view's
     * tag, so binders must set exactly the tag the branch expects: a plain object, or a
     * tag_first/tag_second pair. Most branches log a tracking event before navigating.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the analytics agent before the app handles it.
            VdsAgent.onClick(this, view);
            int id = view.getId();
            if(id == R.id.headAd){
                try{
                    if(topBanners != null){
                        // The tag holds a 0-based banner index, and the event name is 1-based. For
                        // example, tag 0 sends "find_banner1" and opens topBanners.get(0). A
                        // missing tag or an out-of-range index throws, and the exception is
                        // logged.
                        int tag = (Integer) view.getTag();
                        TrackingHelper.trackEvent(GeniusActivity2.this, "find_banner"+(tag+1));
                        ADLinkManager.handleAdClick(topBanners.get(tag), GeniusActivity2.this);
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }else if(id == R.id.geniusTitleLayout){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_bbs_search");
                // Focuses the search box and forces the soft keyboard up before the overlay
                // becomes visible.
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                searchLayout.setVisibility(View.VISIBLE);
                // History is reloaded only when the box is empty, so a query left in the box keeps
                // its result list on screen.
                if(searchEditText != null && StringUtils.isEmpty(searchEditText.getText().toString())){
                    historyList = SearchHistory.loadHistory(GeniusActivity2.this);
                    showHistory(historyList);
                    defaultSearchContainer.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                }
                hideMainMenu();
            }else if(id==R.id.cancelSearchBtn){
                if(view.getId() == R.id.searchLayout && !searchAdapter.isEmpty()) return;
                // Closing search resets the more-row state, so the next search again shows four
                // stocks before the more row.
                showingAllResults = false;
                searchDisplayLimit = 4;
                resetSearch();
                try{
                    // Hides the keyboard, and any failure here is ignored.
                    InputMethodManager immh = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    immh.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }catch(Exception e){}
            }else if(id == R.id.search_btnLayout){
                // Keeps the tapped views for the 30 reply. The layout's tag is the row's icon
                // ImageView, whose own tag is the stock data set by the adapter.
                addButtonView = view;
                addIconView = (ImageView)view.getTag();
                StockListManager.onAddClick(addIconView, 0,view,GeniusActivity2.this);
            }else if(id == R.id.ad_container || id == R.id.ad_img){
                try{
                    // tag_first carries the ad and tag_second an index used only in the event
                    // name, for example 2 gives "find_text_banner2". A wrong tag type throws a
                    // ClassCastException, which is caught.
                    ADLinkData adlinkData = (ADLinkData)view.getTag(R.id.tag_first);
                    int tag = (Integer)view.getTag(R.id.tag_second);
                    TrackingHelper.trackEvent(GeniusActivity2.this, "find_text_banner"+tag);
                    ADLinkManager.handleAdClick(adlinkData, GeniusActivity2.this);
                }catch(Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }else if(id == R.id.bbs_content_layout){
                // Opens the topic only when the row carries BBS data; a null tag does nothing.
                FindBBSData bbsData = (FindBBSData) view.getTag();
                if (bbsData != null) {
                    TrackingHelper.trackEvent(GeniusActivity2.this, "find_bbs_content");
                    ActivityNavigator.openTopicWithId(bbsData.getMainID(),bbsData.getId(),true);
                }
            }else if(id == R.id.bbs_title_layout){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_bbs_more");
                moveNextActivity(BbsActivity2.class, null);
            }else if(id == R.id.forum_tv){
                // tag_first is the forum and tag_second its index for tracking; forum id and flags
                // go to openBbsForum.
                BbsBlockData forumData = (BbsBlockData) view.getTag(R.id.tag_first);
                int index = (Integer)view.getTag(R.id.tag_second);
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_bbs_topic" + index);
                ActivityNavigator.openBbsForum(new ActivityRequestContext(), 117, 1, 1, forumData.getId(), true);
            }else if(id == R.id.fund_layout){
                FindFundData fundData = (FindFundData)view.getTag();
                FundNavigator.openVirtualHomeOrPortfolio("", fundData.getAccountID(), fundData.getUserID(), 1);
            }else if(id == R.id.more_portfolio){ // fund
                // Only sends a "fund_tab" broadcast; whatever listens for it decides what happens.
                Intent intent = new Intent();
                intent.setAction("fund_tab");
                sendBroadcast(intent);
            }else if(id == R.id.title_info_center_layout){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_message");
                // The red dot is hidden and the message center is opened only when checkLogin
                // returns false.
                if (!UserManager.checkLogin(GeniusActivity2.this)) {
                    hideInformRedDot();
                    titleRedDot.setVisibility(View.GONE);
                    moveNextActivity(MessageCenterActivity.class, null);
                }
            }else if(id == R.id.hot_item_layout || id == R.id.searchitem_container){
                try {
                    // History rows, hot stocks and the trailing clear-history row share this
                    // branch. The empty entry added by showHistory has no inner code, so tapping
                    // it shows the confirmation dialog instead of opening a stock.
                    SearchResponse.SearchData item = (SearchData) view.getTag();
                    if(item.getInnercode()==null){
                        String msg = "清除历史搜索记录?";
                        boolean isAuthClean = true;
                        DialogHelper.showConfirmDialog(msg, isAuthClean, "");
                    }else{
                        // Only taps on history rows are re-added to history; hot-stock taps are
                        // not recorded.
                        if(view.getId()==R.id.searchitem_container){
                            SearchHistory.addToHistory(item, historyList);
                        }
                        // Records the result, then requests the basic stock context with id 216.
                        // Any failure in this branch is swallowed silently.
                        StockMarketUtil.jumpToSearchResult(item);
                        ActivityNavigator.requestBasicContext(216,item.getInnercode(),
                                item.getStockcode(),item.getStockname(),item.getMarket());
                    }
                } catch (Exception e) {}
            }else if(id == R.id.hot_info_title_layout){ // hot
                moveNextActivity(HotInfoListActivity.class, null);
            }else if(id == R.id.hot_content){
                try{
                    // The hot item's id is passed through the request context to the list page.
                    HotInfoData hotData = (HotInfoData)view.getTag();
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setId(hotData.getId());
                    moveNextActivity(HotInfoListActivity.class, context);
                }catch(Exception e){}
            }else if(id == R.id.note_title_layout){
                ActivityNavigator.openNoteRank();
                TrackingHelper.trackEvent(GeniusActivity2.this, "find-plan-more");
            }else if(id == R.id.packet_layout){
                // Opens the tip page in the web view only when the red packet data has a tip URL;
                // the request id -1 goes with it.
                if(redPacketData != null && !StringUtils.isEmpty(redPacketData.getTipUrl())){
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(-1);
                    context.setUrl(redPacketData.getTipUrl());
                    moveNextActivity(WebActivity.class, context);
                }
            }else if(id == R.id.fund_hot_title_layout || id == R.id.fund_unite_title_layout){
                FundNavigator.openShopWindow();
            }else if(id == R.id.content_layout){
                // Here the tag is a plain String holding the portfolio id.
                FundNavigator.openAuthPortfolio((String)view.getTag());
            }else if(id == R.id.more_chance_layout){ // chance
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_niuren_more");
                ActivityNavigator.openChance(305, true);
            }else if(id == R.id.stock_info_layout){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_niuren_news");
                // The market string is converted to a market id, and the same data is passed on
                // with the source value 6.
                TradeChanceStock1 item = (TradeChanceStock1)view.getTag();
                ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(item.getMarket()),
                        item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(),6);
            }else if(id == R.id.genius_content_layout){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_niuren_news");
                TradeChanceStock1 item = (TradeChanceStock1)view.getTag();
                // Opens the position view with the item's list id and owner, and does nothing if
                // the tag is empty.
                if(item != null){
                    ActivityNavigator.openStockPositionIfValid(54, item.getListID(), 1, item.getInnerCode(),
                            item.getStockCode(), item.getStockName(), item.getMarket(), item.getUserID(), true);
                }
            }else if(id == R.id.userImg || id == R.id.user_info_layout){
                TradeChanceStock1 item = (TradeChanceStock1)view.getTag();
                ActivityNavigator.moveToUserPage(50,item.getUserID(),item.getUserName(),true);
            }else if(id == R.id.more_live_layout){ // live
                LiveManager.moveToRmdLive(GeniusActivity2.this);
            }else if(id == R.id.live_user_img){
                // showType "1" opens the video live room, "2" the text live room and "3" video
                // playback. Any other value does nothing.
                LiveRecommendData liveData = (LiveRecommendData)view.getTag();
                ActivityNavigator.moveToUserPage(50,liveData.getUserId(),liveData.getUserName(),true);
            }else if(id == R.id.live_layout){
                LiveRecommendData liveData = (LiveRecommendData)view.getTag();
                if(TextUtils.equals(liveData.getShowType(), "1")){
                    LiveManager.moveToVideoLive(GeniusActivity2.this,liveData.getVideoId(),liveData.getLiveId(),liveData.getUserId());
                }else if(TextUtils.equals(liveData.getShowType(), "2")){
                    LiveManager.moveToTextLive(GeniusActivity2.this, liveData.getLiveId());
                }else if(TextUtils.equals(liveData.getShowType(), "3")){
                    LiveManager.moveToVideoPlay(GeniusActivity2.this,liveData.getVideoId(),liveData.getLiveId(),liveData.getUserId());
                }
            }else if(id == R.id.live_img){
                // The banner image opens the live ad only when that ad has display content.
                if(liveAd != null && !StringUtils.isEmpty(liveAd.getDisplayContent())){
                    ADLinkManager.handleAdClick(liveAd, GeniusActivity2.this);
                }
            }else if(id == R.id.more_genius_layout){ // genius
                ActivityNavigator.openGeniusTab(0);
            }else if(id == R.id.change_layout){
                // Asks for the next page of the genius grid as request 464, with pageIndex one
                // above the current page. The reply replaces geniusListData and redraws only that
                // feed row.
                if(geniusListData != null){
                    List<KeyValueData> params = new ArrayList<KeyValueData>();
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(464);
                    params.add(new KeyValueData("pageIndex", geniusListData.getPageIndex()+1));
                    context.setKeyValueDatas(params);
                    addRequestToRequestCache(context);
                }
            }else if(id == R.id.ad_iv){
                ADLinkData adlinkData = (ADLinkData)view.getTag();
                ADLinkManager.handleAdClick(adlinkData, GeniusActivity2.this);
            }else if(id == R.id.live_user_info_layout || id == R.id.trade_user_info_layout){ // dynamic
                // User headers in video and trade rows carry TopicData and open that user's page.
                TopicData topicData = (TopicData)view.getTag();
                ActivityNavigator.moveToUserPage(50,topicData.getUserID(),topicData.getUserName(),true);
            }else if(id == R.id.dynamic_live_layout || id == R.id.bt_dynamic_gotextlive || id == R.id.fl_textlive_layout){
                // Dynamic types pick the destination: "105" opens the video live room, "101" text
                // live, "107" video playback, and "102", "106" and "108" a course page. Other
                // types do nothing.
                FindDynamicData topicData = (FindDynamicData)view.getTag();
                if(TextUtils.equals(topicData.getDynamicType(), "105")){
                    LiveManager.moveToVideoLive(GeniusActivity2.this,topicData.getVideoId(),topicData.getLiveId(),topicData.getUserID());
                }else if(TextUtils.equals(topicData.getDynamicType(), "101")){
                    LiveManager.moveToTextLive(GeniusActivity2.this, topicData.getLiveId());
                }else if(TextUtils.equals(topicData.getDynamicType(), "107")){
                    LiveManager.moveToVideoPlay(GeniusActivity2.this,topicData.getVideoId(),topicData.getLiveId(),topicData.getUserID());
                }else if(TextUtils.equals(topicData.getDynamicType(), "102")
                        || TextUtils.equals(topicData.getDynamicType(), "106")
                        || TextUtils.equals(topicData.getDynamicType(), "108")){
                    CourseActions.openCourseDetail(GeniusActivity2.this,topicData.getCourseID());
                }
            }else if(id == R.id.stock_name_code){
                // Stock name/code label in trade rows. bindTradeDynamic attaches it only for type
                // "103" rows.
                FindDynamicData topicData = (FindDynamicData)view.getTag();
                ActivityNavigator.moveToStockOrFundPlain(
                        StockMarketUtil.toMarketId(topicData.getMarket()),
                        topicData.getInnerCode(), topicData.getStockCode(),
                        topicData.getStockName(), topicData.getMarket());
            }else if(id == R.id.find_trade_layout){
                try{
                    FindDynamicData topic = (FindDynamicData)view.getTag();
                    if(topic == null) return;
                    // "103" opens the position view. getType() must parse as an integer, otherwise
                    // parseInt throws and the catch leaves the tap without effect.
                    if("103".equals(topic.getDynamicType())){//展业观点
                        ActivityNavigator.openStockPositionChecked(54, topic.getListID(),
                                Integer.parseInt(topic.getType()), topic.getInnerCode(),
                                topic.getStockCode(), topic.getStockName(),topic.getMarket(), "", true, topic.getIsForeign());
                    }else if("104".equals(topic.getDynamicType())){//展业课程
                        CourseActions.openCourseDetail(GeniusActivity2.this, topic.getCourseID());
                    }
                }catch(Exception e){}
            }else if(id == R.id.buy_btn){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_buy");
                // The trade path runs only when checkLogin returns false and the row has data.
                if (!UserManager.checkLogin(GeniusActivity2.this)) {
                    FindDynamicData topic = (FindDynamicData)view.getTag();
                    if(topic == null) return;
                    ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(
                            -1, topic.getInnerCode(),topic.getStockCode(),topic.getStockName(),"");
                    // Hong Kong stocks and market "7" use the foreign buy flow and stop here. All
                    // others go through submitStockOrder first.
                    if(StockMarketUtil.isHkMarket(topic.getMarket()) || "7".equals(topic.getMarket())){
                        ForeignTradeHelper.startForeignBuy(GeniusActivity2.this, 0,
                                "", topic.getStockCode(), topic.getStockName(), topic.getMarket());
                        return;
                    }
                    // When submitStockOrder returns false, the trade page opens as a buy (type 0)
                    // with the stock request built above.
                    if(!BrokerManager.submitStockOrder(topic.getIsHSGT(), 0,GeniusActivity2.this,context)){
                        context.setBuySellType(0);
                        moveNextActivity(TradeActivity.class, context);
                    }
                }
            }else if(id == R.id.network_unavailable_bar || id == R.id.no_cache_network_unavailable_bar){
                // Both network bars open the same help page, each with a new empty context.
                moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
            }
        }
    };

    /**
     * Second dispatcher, used by menu slots, text links, genius grid cells, the genius title and
     * operate buttons. Any unmatched id falls into the menu branch, which expects tag_first and
     * tag_second set by bindMenuGrid or bindMiniMenu.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int id = view.getId();
            if(id == R.id.genius_title_layout){ // chance
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_niuren_more");
                ActivityNavigator.openChance(305, true);
            }else if(id == R.id.operateBtn){
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_buy");
                // Hong Kong stocks and market "7" go to the foreign buy flow. Other stocks open
                // the trade page directly as a buy.
                if (!UserManager.checkLogin(GeniusActivity2.this)) {
                    TradeChanceStock1 item = (TradeChanceStock1) view.getTag();
                    String market = item.getMarket();
                    if(StockMarketUtil.isHkMarket(market) || market.equals("7")){
                        ForeignTradeHelper.startForeignBuy(GeniusActivity2.this, 0,
                                item.getStockName(), item.getStockCode(), item.getInnerCode(), market);
                        return;
                    }

                    ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(
                            -1, item.getInnerCode(), item.getStockCode(), item.getStockName(), "");
                    context.setBuySellType(0);
                    moveNextActivity(TradeActivity.class, context);
                }
            }else if(id == R.id.note_container){
                // The note container's tag is the note response; its delegate id opens the detail.
                NoteDetailResponse noteDetail = (NoteDetailResponse) view.getTag();
                ActivityNavigator.openNoteDetail(noteDetail.getDelegateID());
                TrackingHelper.trackEvent(GeniusActivity2.this, "find-plan");
            }else if(id == R.id.find_txt_link_layout){
                ADLinkData linkData = (ADLinkData)view.getTag();
                ADLinkManager.handleAdClick(linkData, GeniusActivity2.this);
            }else if(id == R.id.genius_layout){
                FindStockGeniusData geniusData = (FindStockGeniusData)view.getTag();
                ActivityNavigator.moveToUserPage(50,geniusData.getUserId(),geniusData.getUserName(),true);
            }else{
                // The slot index in tag_second is 1-based, so the first slot logs "find_icon1".
                GeniusMenuData1 menu = (GeniusMenuData1) view.getTag(R.id.tag_first);
                int index = (Integer)view.getTag(R.id.tag_second);
                TrackingHelper.trackEvent(GeniusActivity2.this, "find_icon"+ index);
                if (menu != null) {
                    try {
                        // The target type must be numeric. Otherwise valueOf throws, the catch
                        // logs it, and nothing opens.
                        int type = Integer.valueOf(menu.getTargetType());
                        if(type == 0){ // genius
                            ActivityNavigator.openGeniusTab(0);
                        }else if(type == 1){
                            // Type 1 opens the web page from the menu's native params, with the
                            // menu text as the title.
                            ActivityRequestContext context = new ActivityRequestContext();
                            context.setRequestID(-1);
                            context.setTitle(menu.getText());
                            context.setUrl(menu.getNativeParams().getUrl());
                            context.setType(1);
                            moveNextActivity(WebActivity.class, context);
                        }else if(type == 2){  // bbs
                            // Type 2 opens the BBS list when the forum id is missing or "0", and
                            // that forum otherwise.
                            if (menu.getNativeParams() != null && !StringUtils.isEmpty(menu.getNativeParams().getForumId())) {
                                String forumId = menu.getNativeParams().getForumId();
                                if ("0".equals(forumId)) {
                                    moveNextActivity(BbsActivity2.class, null);
                                } else {
                                    ActivityNavigator.openBbsForum(new ActivityRequestContext(), 117, 1, 1, forumId, true);
                                }
                            } else {
                                moveNextActivity(BbsActivity2.class, null);
                            }
                        }else if(type == 3){  // kaihu
                            // Types 3 to 12 map to fixed destinations. Types 7 and 8, and any
                            // number not listed, do nothing.
                            moveNextActivity(BrokerOpenActivity.class, null);
                        }else if(type == 4){
                            ActivityRequestContext context = new ActivityRequestContext();
                            context.setType(0);
                            moveNextActivity(FinancialHomeActivity.class, context);
                        }else if(type == 5){
                            FundNavigator.openShopWindow();
                        }else if(type == 6){
                            ActivityNavigator.openMyStockMatch(99,"",1,true);
                        }else if(type == 9){
                            moveNextActivity(GeniusHKRankingActivity.class, new ActivityRequestContext(340));
                        }else if(type == 10){ // rmdlive
                            LiveManager.moveToRmdLive(GeniusActivity2.this);
                        }else if(type == 11){
                            moveNextActivity(PlayHKAndUSStockActivity.class, null);
                        }else if(type == 12){ // chat
                            AskStockNavigator.openAskStockChatList(GeniusActivity2.this);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    };

    /**
     * Handles taps in the search result list. Row meaning depends on SearchAdapter's layout:
     * position 0 is the stock title when stocks exist, then the stocks, then the user title and
     * users.
     */
    AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            try{
                // Hides the keyboard first, so it is down whichever row was tapped.
                InputMethodManager immh = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                immh.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            try {
                int type = searchAdapter.getItemViewType(position);
                if(type == 0){
                    int geniusLength = stockSearchResults.size();
                    int geniusIndex;
                    if(geniusLength > 0){
                        // Skips the stock title, the stocks and the user title. Example: with five
                        // stock rows, position 7 gives 7 − 6 − 1 = 0, the first user. With no
                        // stocks, position 1 is user 0.
                        geniusIndex = position - (geniusLength +1) - 1;
                    }else{
                        geniusIndex = position - 1;
                    }
                    FindGeniusData geniusData = geniusList.get(geniusIndex);
                    ActivityNavigator.moveToUserPage(50,geniusData.getUserID(),geniusData.getUserName(),true);
                }else if(type == 1){
                    // Position 0 of a stock block is its title row.
                    if(position < 1) return;
                    int stockLength = stockSearchResults.size();

                    // The more row sits at position stockLength only while results are trimmed.
                    // For example, with five stored rows and limit 4, tapping position 5 expands
                    // the list.
                    if(!showingAllResults && stockLength > searchDisplayLimit && position == stockLength){
                        // Raising the limit to the full size stops the more row from matching.
                        // User rows are dropped, and stockSearchResults becomes the same list
                        // object as allStockResults.
                        showingAllResults = true;
                        searchDisplayLimit = allStockResults.size();
                        geniusList.clear();
                        stockSearchResults = allStockResults;
                        searchAdapter.notifyDataSetChanged();
                    }else{
                        // Subtracts one for the title row, adds the stock to history, then opens
                        // it.
                        SearchData data = stockSearchResults.get(position-1);
                        String innercode = data.getInnercode();
                        String stockcode = data.getStockcode();
                        String stockname = data.getStockname();
                        String market = data.getMarket();

                        SearchHistory.addToHistory(data, historyList);
                        StockMarketUtil.jumpToSearchResult(data);
                        ActivityNavigator.requestBasicContext(216, innercode, stockcode, stockname, market);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Attached to the search result list. Any change in scroll state hides the keyboard, and
     * failures are ignored.
     */
    AbsListView.OnScrollListener historyScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try{
                InputMethodManager immh = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                immh.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }catch (Exception e){}
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {}
    };


    /**
     * Debounces search input. Each non-empty edit starts a thread that waits 200 ms and sends
     * request 309 only if the text has not changed meanwhile. Clearing the box shows history
     * instead.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, final int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty.
            if (!"".equals(s.toString().trim())) {
                final String keyword = s.toString().trim();
                // The thread compares its captured keyword with lastKeyword after the sleep. If
                // the user typed again within 200 ms, lastKeyword has moved on and this request is
                // skipped.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {ThrowableExtension.printStackTrace(e);}
                        if (keyword.equals(lastKeyword)) {
                            ActivityNavigator.requestContent309(keyword);
                        }
                    }
                }).start();
            } else {
                // Empty text brings back the history panel and hides both the result list and the
                // empty-state layout.
                showHistory(historyList);
                defaultSearchContainer.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }
            // Set after the thread starts; the thread reads it only after its 200 ms sleep.
            lastKeyword = s.toString().trim();
        }
    };

    /**
     * Refreshes the red packet list, but only when the middle banner has type 31. bindRedPacket
     * schedules it again every refreshIntervalMs.
     */
    Runnable middleBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if(middleBanner != null && middleBanner.getType() == 31){
                RedPacketHelper.requestRedPacketList(GeniusActivity2.this);
            }
        }
    };

    // scrolls the text live records one line every 2 seconds, looping back to the top
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // arg1 is the last selected index, arg2 the record count and obj the ListView. Each
            // pass selects the next row and posts itself again after 2000 ms.
            if(message.what == 0){
                int current = message.arg1;
                int count = message.arg2;
                int next = current + 1;
                // Wraps once next reaches count − 1. With count 4, the selection goes 1, 2, 0, 1,
                // 2, 0, and so on. With count 1 or 2 it stays at 0.
                if(next >= count - 1){
                    next = 0;
                }
                ListView listView = (ListView) message.obj;
                scrollRecordsTo(next, listView);
                Message nextMsg = new Message();
                nextMsg.what = 0;
                nextMsg.arg1 = next;
                nextMsg.arg2 = count;
                nextMsg.obj = listView;
                scrollHandler.sendMessageDelayed(nextMsg, 2000L);
            }
        }
    };



    @Override
    protected void setLayout() {
        // Sets subgenius2 as the content view; initViews then looks up the title and search views
        // by id.
        setContentView(R.layout.subgenius2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initViews, which inflates the feed header with it.
        inflater = LayoutInflater.from(this);

        initViews();
        initReceiver();
    }


    private void initViews() {
        // The base title text is hidden; this screen shows its own search bar in the title area
        // instead.
        titleNameView.setVisibility(View.GONE);
        titleLayout = (RelativeLayout) findViewById(R.id.geniusTitleLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        cancelSearchButton = (TextView) findViewById(R.id.cancelSearchBtn);
        titleSearchIcon = (ImageView) findViewById(R.id.title_search_iv);
        titleSearchHint = (TextView) findViewById(R.id.title_search_hint_tv);
        titleSearchLayout = (LinearLayout) findViewById(R.id.title_search_tv_layout);
        titleMessageIcon = (ImageView) findViewById(R.id.titleMessageImg);
        titleBottomLine = findViewById(R.id.title_bottom_line);

        searchLayout.setOnClickListener(clickListener);
        cancelSearchButton.setOnClickListener(clickListener);
        titleLayout.setOnClickListener(clickListener);

        // mutate() gives the title background its own state, so the alpha change does not reach
        // other views that share the drawable. It starts fully transparent, and onScrolled fades
        // it in.
        titleLayout.getBackground().mutate().setAlpha(0);

        titleInfoLayout = (RelativeLayout) findViewById(R.id.title_info_center_layout);
        titleInfoLayout.setOnClickListener(clickListener);
        titleRedDot = (ImageView) findViewById(R.id.title_info_redDot);


        searchEditText = (EditText) findViewById(R.id.searchView);
        searchEditText.addTextChangedListener(searchTextWatcher);

        searchListView = (ListView) findViewById(R.id.searchListView);
        searchAdapter = new SearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(searchItemClickListener);
        searchListView.setOnScrollListener(historyScrollListener);

        emptyLayout = (RelativeLayout) findViewById(R.id.emptyDataLayout);
        emptyLayout.setVisibility(View.GONE);
        emptyTextView = (TextView) findViewById(R.id.emptytext);
        // Text shown when a search returns neither stocks nor users.
        emptyTextView.setText("无匹配内容");

        defaultSearchContainer = (ScrollView) findViewById(R.id.default_search_container);
        hotStockGrid = (MultiGridView) findViewById(R.id.hotstock_grid);
        hotStockAdapter = new HotStockAdapter();
        hotStockGrid.setAdapter(hotStockAdapter);
        hotTitleView = (TextView) findViewById(R.id.hot_title);
        // Hot stock title stays hidden until a 311 reply brings at least one stock.
        hotTitleView.setVisibility(View.GONE);
        historyTitleView = (TextView) findViewById(R.id.history_search_title);
        historyListView = (NoScrollListView) findViewById(R.id.history_search_listview);
        historyAdapter = new HistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);

        // Loads saved history at start, so the panel is ready when search first opens.
        historyList = SearchHistory.loadHistory(this);
        showHistory(historyList);


        // Inflated without a parent and added below as the wrapper adapter's header, above all
        // MainFeedAdapter rows.
        View headerView = inflater.inflate(R.layout.find_header, null);

        topCarousel = (CarouselView) headerView.findViewById(R.id.carousel_find_main);
        // Highlight dot drawable and pointer gravity value 1 for the top carousel.
        topCarousel.setHighLightPointer(R.drawable.dot_focused);
        topCarousel.setPointerGravity(1);

        mainAdapter = new MainFeedAdapter();
        liveAdapter = new LiveAdapter();

        mRecyclerView.setFocusableInTouchMode(false);
        // LRecyclerViewAdapter wraps mainAdapter so that the header can be added. Scroll events
        // come back through this class as LScrollListener, and refresh progress style -1 goes to
        // the view.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mainAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLScrollListener(this);
        mRecyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.addHeaderView(headerView);
    }


    /**
     * Listens for "open_message" broadcasts while the screen exists; PushReceiver routes them by
     * push type.
     */
    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("open_message");
        pushReceiver = new PushReceiver();
        registerReceiver(pushReceiver, filter);
    }



    /**
     * Static, and holds the activity through a WeakReference, so pending messages do not keep a
     * finished activity alive.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<GeniusActivity2> activityRef;

        public ActivityHandler(GeniusActivity2 activity) {
            activityRef = new WeakReference<GeniusActivity2>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the activity has been collected are dropped.
            final GeniusActivity2 activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 1002: // 广告
                        // 1002 only schedules the red packet refresh ten minutes later.
                        postDelayed(activity.middleBannerRunnable, activity.refreshIntervalMs);
                        break;
                    case 1003: // carousel
                        // Builds the top carousel from topBanners, which must already be set. It
                        // is shown when the list has items and made invisible, keeping its space,
                        // when the list is null or empty.
                        activity.topCarousel.setIsCarouseAutoPlay(true);
                        if(activity.topBanners != null && activity.topBanners.size() > 0){
                            activity.topCarousel.setVisibility(View.VISIBLE);
                            activity.topCarousel.setData(activity.topBanners, activity.carouselListener);
                            activity.topCarousel.setEnabled(false);
                        }
                        if(activity.topBanners == null || activity.topBanners.size() == 0){
                            activity.topCarousel.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 1004:
                        // arg1 0 selects the transparent style with white icons, using alpha arg2
                        // in 0 to 255. Any other arg1 selects the opaque gray style with the
                        // bottom line.
                        if(message.arg1 == 0){
                            int alpha = message.arg2;
                            activity.titleLayout.getBackground().setAlpha(alpha);
                            activity.titleSearchIcon.setImageResource(R.drawable.find_search_white);
                            activity.titleSearchHint.setTextColor(activity.getResColor(R.color.color_white));
                            activity.titleSearchLayout.setBackgroundResource(R.drawable.shape_white_translucent_round);
                            activity.titleMessageIcon.setImageResource(R.drawable.find_message_white);
                            activity.titleRedDot.setImageResource(R.drawable.find_reddot_outline);
                            activity.titleBottomLine.setVisibility(View.GONE);
                        }else{
                            activity.titleSearchIcon.setImageResource(R.drawable.find_search_gray);
                            activity.titleSearchHint.setTextColor(activity.getResColor(R.color.color_gray_text));
                            activity.titleSearchLayout.setBackgroundResource(R.drawable.shape_gray_round);
                            activity.titleMessageIcon.setImageResource(R.drawable.find_message_gray);
                            activity.titleLayout.getBackground().setAlpha(255);
                            activity.titleRedDot.setImageResource(R.drawable.find_reddot);
                            activity.titleBottomLine.setVisibility(View.VISIBLE);
                        }

                        break;
                    default: break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Inherited refresh call, made on every resume before the feed checks.
        requestInforNew();

        // Red packet timing is refreshed only for a logged-in user.
        if(UserManager.isLoggedIn()){
            RedPacketHelper.refreshRedPacketTime(this);
        }
        // A non-empty menuAppendList means 301 has loaded before. In that case the page and
        // boundary are reset and 301 is requested again only when the token differs from the one
        // used for the last page. Otherwise 301 is requested for the first time with the true
        // flag.
        if(menuAppendList != null && menuAppendList.size() > 0){
            if (!lastToken.equals(UserManager.getToken())) {
                pageNum = 0;
                minBoundaryId = "0";
                ActivityNavigator.requestUserTokenWithDialog(301, false);
            }
            // Refreshes red packets on resume when the middle banner has type 31.
            if(this.middleBanner != null && this.middleBanner.getType() == 31){
                RedPacketHelper.requestRedPacketList(this);
            }
        }else{
            ActivityNavigator.requestUserTokenWithDialog(301, true);
        }
        // Hot stocks are requested as 311 on every resume, and the history panel is redrawn.
        ActivityNavigator.requestEmptyList(311);
        showHistory(historyList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setList();

        // packetHolder exists only after a type 4 row has been created. Its scrolling winner text
        // is stopped while the screen is paused.
        if(this.mainAdapter.packetHolder != null && this.mainAdapter.packetHolder.infoView != null){
            this.mainAdapter.packetHolder.infoView.stopScrolling();
        }
        // Removes the pending banner refresh. It is scheduled again when the red packet row is
        // bound.
        activityHandler.removeCallbacks(middleBannerRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the text-live loop, so no more scroll messages reach views of a destroyed screen.
        scrollHandler.removeMessages(0);

        // History is saved here and in resetSearch, so changes survive even if search was never
        // closed.
        SearchHistory.saveHistory(this, historyList);

        if (pushReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is ignored.
                unregisterReceiver(pushReceiver);
            } catch (IllegalArgumentException e) {}
            pushReceiver = null;
        }
    }


    @Override
    protected void pullDownRefresh() {
        requestInforNew();
        pageNum = 0;
        minBoundaryId = "0";
        ActivityNavigator.requestUserTokenWithDialog(301, false);
        ActivityNavigator.requestEmptyList(311);
    }


    @Override
    protected void pullUpRefresh() {
        // Pull-up asks 302 for the page after the current one, with the stored boundary.
        loadNextPage();
    }

    @Override
    protected void itemClick(int position) {}

    @Override
    protected void refreshData() {}


    @Override
    protected void updateViewData(int what, String json) {
        super.updateViewData(what, json);

        if (what == 301) {
            // Parses the 301 reply, then calls the inherited setList and setStart around the load.
            findData = FindResponseResolver.parseFindData(json);
            setList();
            if(findData != null){
                setStart();

                // Rebuilds the top carousel; startCarousel resets it and posts message 1003.
                topBanners = findData.getTopBanner();
                startCarousel();

                menuIcons = findData.getMenuIcons();
                // Fills the four fixed menu slots in order. Slots without an item are hidden.
                bindMenuGrid(menuIcons, menuLayoutIds, menuLogoIds, menuNameIds, menuIconRes);

                menuAppendList = findData.getMenuAppend();
                bindMiniMenu(menuAppendList);

                // liveAd is replaced only when at least one ad item exists.
                if(this.findData.getLiveAd() != null && this.findData.getLiveAd().getAdData() != null
                        && this.findData.getLiveAd().getAdData().size() > 0){
                    liveAd = this.findData.getLiveAd().getAdData().get(0);
                }
                liveData = findData.getLiveData();
                textLinks = this.findData.getTextLink();
                geniusListData = this.findData.getGeniusList();
                middleBanner = this.findData.getMiddleBanner();

                // The live section takes one row when it has items. geniusSectionCount is 1 only
                // when the grid has entries. The middle banner takes one row when present, and its
                // open red packet data becomes redPacketData.
                liveSectionCount = (liveData != null && liveData.size() != 0) ? 1 : 0;

                if(liveData != null){
                    liveItemCount = liveData.size();
                }
                textLinkCount = textLinks == null ? 0 : textLinks.size();
                if(geniusListData != null && geniusListData.getGeniusList() != null && geniusListData.getGeniusList().size() > 0){
                    geniusSectionCount = 1;
                }else{
                    geniusSectionCount = 0;
                }
                if(this.middleBanner != null){
                    middleBannerCount = 1;
                    this.redPacketData = this.middleBanner.getOpenRedData();
                }else{
                    middleBannerCount = 0;
                }
                dynamicBannerCount = findData.getDynamicBanner() == null ? 0 : 1;
                // topicCount goes to 0 until the next 302 reply, so old topic rows disappear from
                // the count while new ones load.
                topicCount = 0;

                mainAdapter.notifyDataSetChanged();

                // Starts the topic stream for the freshly loaded page.
                loadNextPage();
            }
        }else if(what == 309){
            FindSearchResponse findSearch = FindResponseResolver.parseFindSearch(json);

            if(findSearch != null){
                String keyword = findSearch.getKey();
                // Drops replies for a keyword that no longer matches the box, compared trimmed and
                // case-insensitive, so a late reply cannot replace newer results.
                if(!searchEditText.getText().toString().trim().equalsIgnoreCase(keyword)){
                    return;
                }

                // User rows are kept only while results are trimmed; after expanding to all stocks
                // they stay empty.
                if(findSearch.getGeniusList() != null && !showingAllResults){
                    geniusList = findSearch.getGeniusList();
                }else{
                    geniusList = new ArrayList<FindGeniusData>();
                }
                if(findSearch.getStockList() != null){
                    allStockResults = findSearch.getStockList();
                    // Six or more stocks are cut to subList(0, 5), a view of the first five.
                    // Example: with eight stocks, rows 1 to 4 show stocks and row 5 is the more
                    // row. Exactly five stocks are kept whole, and since 5 is above the limit 4,
                    // the fifth still shows as the more row.
                    if(allStockResults.size() >= 6 && !showingAllResults){
                        stockSearchResults = allStockResults.subList(0, 5);
                    }else{
                        stockSearchResults = allStockResults;
                    }
                }else{
                    stockSearchResults = new ArrayList<SearchData>();
                }

                // With no rows at all, the empty layout shows when there is text in the box; with
                // an empty box only any toast is cancelled.
                if(geniusList.size() <= 0 && stockSearchResults.size() <= 0){
                    if (!"".equals(lastKeyword)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        defaultSearchContainer.setVisibility(View.GONE);
                    } else {
                        ToastTool.cancelToast();
                    }
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    defaultSearchContainer.setVisibility(View.GONE);
                }

                // An empty keyword clears the results instead of redrawing them.
                if (lastKeyword == null || "".equals(lastKeyword)) {
                    clearSearchResults();
                } else {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }else if (what == 30) {
            // Reply to an add-to-watchlist tap. On success the stock is recorded, the stored icon
            // shows addsuccess, the button is disabled and a toast confirms. On failure the
            // server's message is shown.
            CommonData data = CommonResponseParser.parseCommonData(json);
            if (data != null) {
                if (data.isSuccessBoo()) {
                    StockListManager.addFromView(addIconView, 0);
                    if(addIconView!=null)
                        addIconView.setBackgroundResource(R.drawable.addsuccess);

                    if(addButtonView!=null)
                        addButtonView.setEnabled(false);

                    ToastTool.showToast("已添加至自选");
                }else {
                    ToastTool.showToast(data.getInfo());
                }
            }
        }else if(what == 302){
            // A null 302 reply ends paging. Otherwise the boundary returned is stored for the next
            // request.
            dynamicData = FindResponseResolver.parseFindDynamic(json);
            if(dynamicData == null){
                setEnd();
            }else{
                minBoundaryId = dynamicData.getMinBoundaryId();
                List<TopicData> dynamicList = dynamicData.getData();
                // Page 1 replaces the topic list, later pages append to it. Boundary "0" on a
                // later page marks the end, but that page is still appended.
                if(pageNum > 1){
                    if("0".equals(minBoundaryId)){
                        setEnd();
                    }
                    setList();
                    appendTopicList(dynamicList);
                }else{
                    setStart();
                    setTopicList(dynamicList);
                }
            }
        }else if(what == 296){
            // Shows the red dot when the unread count is above zero.
            int number = DynamicJsonParser.parseUnreadCount(json);
            if(number > 0){
                titleRedDot.setVisibility(View.VISIBLE);
            }else{
                titleRedDot.setVisibility(View.GONE);
            }
        }else if(what == 311){
            HotSearchResponse hotSearch = FindResponseResolver.parseHotSearch(json);
            if(hotSearch != null){
                // A null hot list becomes an empty list, so the adapter's size call stays valid.
                hotStocks = hotSearch.getHotstocks() != null ?
                        hotSearch.getHotstocks() : new ArrayList<SearchResponse.SearchData>();
                if(hotStocks.size() > 0){
                    hotTitleView.setVisibility(View.VISIBLE);
                }else{
                    hotTitleView.setVisibility(View.GONE);
                }
                hotStockAdapter.notifyDataSetChanged();
            }
        }else if(what == 360){
            // Red packet reply. Only isshow "1" keeps the middle row; otherwise the row count
            // drops to 0 and the data is cleared.
            redPacketData = CommonResponseParser.fromJsonDecoded(json, FindRedPacketsData.class);
            if(redPacketData != null && "1".equals(redPacketData.getIsshow())){
                middleBannerCount = 1;
                mainAdapter.notifyDataSetChanged();
            }else{
                middleBannerCount = 0;
                redPacketData = null;
                mainAdapter.notifyDataSetChanged();
            }
        }else if(what == 464){
            // Next page of the genius grid. liveSectionCount + textLinkCount is the genius
            // section's row, so only that row is rebound.
            geniusListData = CommonResponseParser.fromJson2(json, FindStockGeniusListData.class);
            mainAdapter.notifyItemChanged(liveSectionCount+textLinkCount);
        }
    }


    /**
     * Records the token used, advances the page and sends 302 with the page and boundary. Example:
     * after pullDownRefresh, the first call sends page 1 with boundary "0".
     */
    private void loadNextPage(){
        lastToken = UserManager.getToken();
        pageNum ++;

        ActivityNavigator.requestBoundaryPage(302,pageNum, minBoundaryId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the search overlay when it is showing. Otherwise the first press shows an
        // exit hint and a second press within 2000 ms clears the trade certificate and finishes
        // the activity. Other keys go to the base class.
        boolean handled = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (searchLayout.isShown()) {
                showingAllResults = false;
                searchDisplayLimit = 4;
                resetSearch();
                handled = true;
            } else {
                // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, which is within
                // 2000, so the second press exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast toast = Toast.makeText(this,
                            "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                    if(!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    TradePzAuthManager.tradeCert = null;
                    finish();
                }
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Saves history, clears results, then clears the text. Clearing the text fires
     * searchTextWatcher's empty branch, which shows history. The overlay is then hidden and
     * "showMainMenu" is broadcast.
     */
    private void resetSearch(){
        SearchHistory.saveHistory(this, historyList);
        clearSearchResults();
        searchEditText.getText().clear();
        searchLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction("showMainMenu");
        sendBroadcast(intent);
    }

    /**
     * Broadcasts "hideShowMainMenu" when search opens; receivers elsewhere act on it.
     */
    private void hideMainMenu(){
        Intent intent = new Intent();
        intent.setAction("hideShowMainMenu");
        sendBroadcast(intent);
    }


    /**
     * holders, logos, names and icons are parallel arrays indexed by slot, and icons supplies each
     * slot's fallback image. Each filled slot gets the menu in tag_first and its 1-based index in
     * tag_second. Example: three menus fill slots 1 to 3, and slot 4 is set INVISIBLE so the row
     * keeps its spacing.
     */
    private void bindMenuGrid(List<GeniusMenuData1> results,  int[] holders, int[] logos,int[] names, int[] icons){
        if(results == null) return;
        try{
            int i = 0;
            for(i=0; i<holders.length && i<results.size(); i++){
                View view = findViewById(holders[i]);
                view.setVisibility(View.VISIBLE);
                GeniusMenuData1 menu = results.get(i);
                ImageView logoImg = (ImageView)view.findViewById(logos[i]);
                TextView nameView = (TextView)view.findViewById(names[i]);
                StringUtils.loadImage(menu.getIcon(), logoImg, icons[i]);
                nameView.setText(menu.getText());

                view.setTag(R.id.tag_first, menu);
                view.setTag(R.id.tag_second, i+1);
                view.setOnClickListener(menuClickListener);
            }
            for(; i<holders.length; i++){
                RelativeLayout layout = (RelativeLayout)findViewById(holders[i]);
                layout.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }



    /**
     * Four slot layouts with their logo, name and fallback icon ids, in matching order.
     */
    private int[] menuLayoutIds = new int[]{
            R.id.menu1Layout,R.id.menu2Layout,R.id.menu3Layout,R.id.menu4Layout
    };
    private int[] menuLogoIds = new int[]{
            R.id.menuLogo1,R.id.menuLogo2,R.id.menuLogo3,R.id.menuLogo4
    };
    private int[] menuNameIds = new int[]{
            R.id.menuName1,R.id.menuName2,R.id.menuName3,R.id.menuName4
    };
    private int[] menuIconRes = new int[]{
            R.drawable.find_icon_1,R.drawable.find_icon_2,R.drawable.find_icon_3,R.drawable.find_icon_4
    };

    /**
     * Two mini menu slots with their name, description and image ids, in matching order.
     */
    private int[] miniMenuLayoutIds = new int[]{
            R.id.miniMenu1Layout,R.id.miniMenu2Layout
    };
    private int[] miniMenuNameIds = new int[]{
            R.id.menuNameMini1,R.id.menuNameMini2
    };
    private int[] miniMenuDescIds = new int[]{
            R.id.menuDescMini1,R.id.menuDescMini2
    };
    private int[] miniMenuImgIds = new int[]{
            R.id.menuImgMini1,R.id.menuImgMini2
    };

    /**
     * Each of the two slots reads results.get(i), so a list shorter than two makes get throw; the
     * catch then logs it and stops binding. Filled slots carry the same tag pair as the main menu.
     */
    private void bindMiniMenu(List<GeniusMenuData1> results){
        if(results == null) return;
        try{
            int i = 0;
            for(i=0; i<miniMenuLayoutIds.length; i++){
                View view = findViewById(miniMenuLayoutIds[i]);
                view.setVisibility(View.VISIBLE);
                GeniusMenuData1 menu = results.get(i);
                TextView nameView = (TextView)view.findViewById(miniMenuNameIds[i]);
                TextView descView = (TextView)view.findViewById(miniMenuDescIds[i]);
                ImageView imgView = (ImageView)view.findViewById(miniMenuImgIds[i]);
                StringUtils.loadImage(menu.getIcon(), imgView, R.drawable.find_ad_icon);
                nameView.setText(menu.getText());
                descView.setText(menu.getSubtitle());

                view.setTag(R.id.tag_first, menu);
                view.setTag(R.id.tag_second, i+1);
                view.setOnClickListener(menuClickListener);
            }
            for(; i<miniMenuNameIds.length; i++){
                RelativeLayout layout = (RelativeLayout)findViewById(miniMenuLayoutIds[i]);
                layout.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Replaces the topic stream with the given page. topicList then refers to the parsed list
     * itself, so later appends add to it.
     */
    private void setTopicList(List<TopicData> datas){
        topicList.clear();
        if(datas != null){
            topicList = datas;
            topicCount = topicList.size();
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page and updates the count that getItemCount adds in.
     */
    private void appendTopicList(List<TopicData> datas){
        if(datas != null){
            topicList.addAll(datas);
            topicCount = topicList.size();
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the carousel, then posts 1003, so the data is bound on the handler's next pass.
     */
    private void startCarousel(){
        topCarousel.reset();
        activityHandler.sendEmptyMessage(1003);
    }

    private void openCarouselLink(int position){
        if(topBanners != null && !topBanners.isEmpty()){
            ADLinkManager.handleAdClick(topBanners.get(position), this);
        }
    }

    /**
     * Clears both history lists and hides the title, which also turns off the clear-row check in
     * isLastHistoryItem.
     */
    @Override
    public void onDialogClick() {
        displayedHistory.clear();
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        historyTitleView.setVisibility(View.GONE);
        historyListView.postInvalidate();
    }

    /**
     * Clears user and stock rows. If stockSearchResults is a subList, clearing it also removes
     * those elements from allStockResults. After an expand, the two fields are the same list.
     */
    public void clearSearchResults() {
        geniusList.clear();
        stockSearchResults.clear();
        searchAdapter.notifyDataSetChanged();
    }


    /**
     * A non-empty history is shown with one extra empty entry at the end, which HistoryAdapter
     * draws as the clear-history row. An empty or null history hides the title and the list.
     */
    private void showHistory(List<SearchResponse.SearchData> historys) {
        if (historys != null && historys.size()>0) {
            displayedHistory.clear();
            displayedHistory.addAll(historys);

            SearchData data = new SearchResponse().new SearchData();
            displayedHistory.add(data);

            historyTitleView.setVisibility(View.VISIBLE);

        } else {
            displayedHistory.clear();
            historyTitleView.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * A null list is ignored, since the scroll handler may still hold a list from an earlier bind.
     */
    private void scrollRecordsTo(int position, ListView listView){
        if(listView != null){
            listView.setSelection(position);
        }
    }


    /**
     * Flattens the results into one list: an optional stock title, the stocks, an optional user
     * title, then the users. Two view types keep the rows apart.
     */
    private class SearchAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SearchAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Each non-empty block adds a title row. Example: five stocks and two users give (5 +
            // 1) + (2 + 1) = 9 rows. With no stocks, only the user block counts.
            int stockLength = stockSearchResults.size();
            int topicLength = stockLength > 0 ? stockLength+1 : stockLength;

            int geniusLength = geniusList.size();
            int geniusLength2 = geniusLength > 0 ? geniusLength+1 : geniusLength;
            return (topicLength + geniusLength2);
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
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 covers positions 0 to stockLength, meaning the stock title and the stocks;
            // everything after is type 0. With no stocks, all rows are type 0.
            int stockLength = stockSearchResults.size();
            return (stockLength > 0 && position <= stockLength) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int type = getItemViewType(position);
            try{
                // Recycled views carry their holder in their tag; new views are inflated and their
                // holder is stored there.
                if (view != null) {
                    if (type == 0) {
                        friendHolder = (FriendHolder) view.getTag();
                    } else if (type == 1) {
                        searchHolder = (SearchResultHolder) view.getTag();
                    }
                } else {
                    if (type == 0) {
                        friendHolder = new FriendHolder();
                        view = inflater.inflate(R.layout.frienditem_first, null);
                        friendHolder.userImage = (ImageView) view.findViewById(R.id.userImg);
                        friendHolder.userNameView = (TextView) view.findViewById(R.id.userName);
                        friendHolder.friendContent = (RelativeLayout) view.findViewById(R.id.friendContent);
                        friendHolder.friendTitle = (RelativeLayout) view.findViewById(R.id.friendTitle);
                        view.setTag(friendHolder);
                    } else if (type == 1) {
                        searchHolder = new SearchResultHolder();
                        view = inflater.inflate(R.layout.searchitem_first, null);
                        searchHolder.marketView = (TextView) view.findViewById(R.id.marketImg);
                        searchHolder.stockView = (TextView) view.findViewById(R.id.search_stockView);
                        searchHolder.clearButton = (TextView) view.findViewById(R.id.clearSearchBtn);
                        searchHolder.addIcon = (ImageView) view.findViewById(R.id.search_btn);
                        searchHolder.addLayout = (RelativeLayout) view.findViewById(R.id.search_btnLayout);
                        searchHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.stockContent);
                        searchHolder.titleLayout = (RelativeLayout) view.findViewById(R.id.stockTitle);
                        searchHolder.moreLayout = (RelativeLayout) view.findViewById(R.id.stockMoreBtn);
                        searchHolder.spaceView = view.findViewById(R.id.stockSpace);
                        view.setTag(searchHolder);
                    }
                }

                int stockLength = stockSearchResults.size();
                if(type == 0){
                    // Rows up to stockLength + 1 in the type 0 range can only be the user title;
                    // with no stocks, only position 0 is.
                    if(position <= (stockLength > 0 ? (stockLength+1) : 0)){
                        friendHolder.friendTitle.setVisibility(View.VISIBLE);
                        friendHolder.friendContent.setVisibility(View.GONE);
                    }else{
                        friendHolder.friendTitle.setVisibility(View.GONE);
                        friendHolder.friendContent.setVisibility(View.VISIBLE);

                        int geniusIndex;
                        if(stockLength > 0){
                            // Same offset as the click listener. With five stocks, position 8 maps
                            // to user 1.
                            geniusIndex = position - (stockLength+1) - 1;
                        }else{
                            geniusIndex = position - 1;
                        }
                        FindGeniusData data = geniusList.get(geniusIndex);
                        StringUtils.loadImage(data.getLogo(),friendHolder.userImage, R.drawable.user_male);
                        friendHolder.userNameView.setText(data.getUserName());
                    }
                }else if(type == 1){
                    // Position 0 is the title when stocks exist. The more row is the last stock
                    // position while results are trimmed. Every other type 1 row is a stock.
                    if(stockLength > 0 && position == 0){
                        searchHolder.spaceView.setVisibility(View.GONE);
                        searchHolder.titleLayout.setVisibility(View.VISIBLE);
                        searchHolder.contentLayout.setVisibility(View.GONE);
                        searchHolder.moreLayout.setVisibility(View.GONE);
                    }else if(!showingAllResults && stockLength > searchDisplayLimit && position == stockLength){
                        searchHolder.spaceView.setVisibility(View.VISIBLE);
                        searchHolder.titleLayout.setVisibility(View.GONE);
                        searchHolder.contentLayout.setVisibility(View.GONE);
                        searchHolder.moreLayout.setVisibility(View.VISIBLE);
                    }else{
                        searchHolder.spaceView.setVisibility(View.GONE);
                        searchHolder.titleLayout.setVisibility(View.GONE);
                        searchHolder.contentLayout.setVisibility(View.VISIBLE);
                        searchHolder.moreLayout.setVisibility(View.GONE);

                        // The last stock row shows a spacer when user rows follow.
                        if(stockLength > 0 && position == stockLength && geniusList.size() > 0){
                            searchHolder.spaceView.setVisibility(View.VISIBLE);
                        }

                        // Index is position − 1 because of the title row.
                        SearchData data = stockSearchResults.get(position-1);

                        searchTextBuffer.append(data.getStockname());
                        searchTextBuffer.append("  ( ");
                        searchTextBuffer.append(data.getStockcode());
                        searchTextBuffer.append(" )");

                        searchHolder.stockView.setText(searchTextBuffer.toString());

                        // Already-watched stocks show addsuccess and a disabled button, so a
                        // recycled row is reset either way.
                        if(StockListManager.containsCode(data.getInnercode(),0)){
                            searchHolder.addIcon.setBackgroundResource(R.drawable.addsuccess);
                            searchHolder.addLayout.setEnabled(false);
                        }else{
                            searchHolder.addIcon.setBackgroundResource(R.drawable.add);
                            searchHolder.addLayout.setEnabled(true);
                        }

                        // The icon carries the stock, and the layout carries the icon. The
                        // search_btnLayout branch of clickListener reads that chain.
                        searchHolder.addIcon.setTag(data);
                        searchHolder.addLayout.setTag(searchHolder.addIcon);
                        searchHolder.addLayout.setOnClickListener(clickListener);
                        StockMarketUtil.setMarketTag(data.getMarket(), searchHolder.marketView, GeniusActivity2.this);
                        if(searchTextBuffer.length() > 0){
                            searchTextBuffer.delete(0, searchTextBuffer.length());
                        }
                    }
                }
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            return view;
        }

        /**
         * Holders shared by the adapter's getView calls, refilled on each call.
         */
        private SearchResultHolder searchHolder;
        private FriendHolder friendHolder;
    }

    class SearchResultHolder {
        TextView marketView;
        TextView stockView;
        TextView clearButton;
        ImageView addIcon;
        RelativeLayout addLayout;
        RelativeLayout contentLayout;
        RelativeLayout titleLayout;
        RelativeLayout moreLayout;
        View spaceView;
    }

    class FriendHolder{
        ImageView userImage;
        TextView userNameView;
        RelativeLayout friendContent;
        RelativeLayout friendTitle;
    }

    /**
     * Grid of hot stocks from the 311 reply. Each cell's tag is its stock, which clickListener's
     * hot item branch opens.
     */
    class HotStockAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return hotStocks.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HotStockHolder itemHolder;
            if(view == null){
                itemHolder = new HotStockHolder();
                view = inflater.inflate(R.layout.hot_stock_item, null);
                itemHolder.itemLayout = (LinearLayout)view.findViewById(R.id.hot_item_layout);
                itemHolder.marketView = (TextView)view.findViewById(R.id.hot_marketImg);
                itemHolder.stockNameView = (TextView)view.findViewById(R.id.hot_stockName);
                view.setTag(itemHolder);
            }else{
                itemHolder = (HotStockHolder)view.getTag();
            }
            itemHolder.itemLayout.setTag(hotStocks.get(i));
            itemHolder.itemLayout.setOnClickListener(clickListener);
            String market = hotStocks.get(i).getMarket();
            itemHolder.stockNameView.setText(hotStocks.get(i).getShowstockname());
            StockMarketUtil.setMarketTag(market, itemHolder.marketView, GeniusActivity2.this);
            return view;
        }
    }

    class HotStockHolder {
        LinearLayout itemLayout;
        TextView marketView;
        TextView stockNameView;
    }

    /**
     * Draws displayedHistory. Its last entry is the clear row whenever the history title is
     * showing.
     */
    class HistoryAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        public HistoryAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return displayedHistory.size();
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
            SearchItemHolder itemHolder;
            if(convertView == null){
                itemHolder = new SearchItemHolder();
                convertView = inflater.inflate(R.layout.searchitem, null);
                itemHolder.container = (RelativeLayout) convertView.findViewById(R.id.searchitem_container);
                itemHolder.stockNameView = (TextView)convertView.findViewById(R.id.search_stockView);
                itemHolder.clearButton = (TextView)convertView.findViewById(R.id.clearSearchBtn);
                itemHolder.addIcon = (ImageView)convertView.findViewById(R.id.search_btn);
                itemHolder.addLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
                itemHolder.marketView = (TextView)convertView.findViewById(R.id.marketImg);
                convertView.setTag(itemHolder);
            }else{
                itemHolder = (SearchItemHolder)convertView.getTag();
            }

            try{
                SearchData data = displayedHistory.get(position);

                // The clear row hides the name and market and shows the clear text instead.
                if(isLastHistoryItem(position)){
                    itemHolder.stockNameView.setVisibility(View.GONE);
                    itemHolder.marketView.setVisibility(View.GONE);
                    itemHolder.clearButton.setVisibility(View.VISIBLE);
                    itemHolder.clearButton.setText("清除历史搜索记录");
                }else{
                    itemHolder.stockNameView.setVisibility(View.VISIBLE);
                    itemHolder.clearButton.setVisibility(View.GONE);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(data.getStockname());
                    buffer.append("  ( ");
                    buffer.append(data.getStockcode());
                    buffer.append(" )");
                    itemHolder.stockNameView.setText(buffer.toString());
                }

                if(StockListManager.containsCode(data.getInnercode(),0)){
                    itemHolder.addIcon.setBackgroundResource(R.drawable.addsuccess);
                    itemHolder.addLayout.setEnabled(false);
                }else{
                    itemHolder.addIcon.setBackgroundResource(R.drawable.add);
                    itemHolder.addLayout.setEnabled(true);
                }

                // Both stock rows and the clear row tag the container with their entry; the empty
                // entry's missing inner code tells clickListener which is which.
                itemHolder.container.setTag(displayedHistory.get(position));
                itemHolder.container.setOnClickListener(clickListener);

                // The clear row has no add button. Stock rows get the same icon and layout tag
                // chain as search rows.
                if(isLastHistoryItem(position)){
                    itemHolder.addIcon.setVisibility(View.GONE);
                    itemHolder.addLayout.setVisibility(View.GONE);
                }else{
                    itemHolder.addIcon.setTag(data);
                    itemHolder.addLayout.setTag(itemHolder.addIcon);
                    itemHolder.addLayout.setOnClickListener(clickListener);

                    itemHolder.addIcon.setVisibility(View.VISIBLE);
                    itemHolder.addLayout.setVisibility(View.VISIBLE);

                    StockMarketUtil.setMarketTag(data.getMarket(), itemHolder.marketView, GeniusActivity2.this);
                }

            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            return convertView;
        }

        /**
         * True only for the last position while the history title is visible, which showHistory
         * ensures only for a non-empty history.
         */
        private boolean isLastHistoryItem(int position){
            boolean isClear = false;
            try{
                if(historyTitleView.isShown() && position == (displayedHistory.size()-1)){
                    isClear = true;
                }
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            return isClear;
        }
    }

    public final class SearchItemHolder{
        RelativeLayout container;
        TextView stockNameView;
        TextView clearButton;
        ImageView addIcon;
        TextView marketView;
        RelativeLayout addLayout;
    }


    /**
     * The main feed. Its rows come in fixed section order: live, text links, genius grid, middle
     * banner, then topics with an optional carousel. Boundaries come from the outer count fields,
     * so those must be updated before notifying.
     */
    class MainFeedAdapter extends RecyclerView.Adapter{
        /**
         * Holder of the red packet row, kept so onPause can stop its scrolling text.
         */
        RedPacketHolder packetHolder;

        @Override
        public int getItemCount() {
            return (liveSectionCount+textLinkCount+geniusSectionCount+middleBannerCount+topicCount+dynamicBannerCount);
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            // Example with counts live 1, links 2, genius 1, banner 1: position 0 is live, 1 and 2
            // are links, 3 is the genius grid, 4 is the banner, and topics start at 5.
            if(position < liveSectionCount){
                type = 0;
            }else if(position >= liveSectionCount && position < (liveSectionCount+textLinkCount)){
                type = 2;
            }else if(position >= (liveSectionCount+textLinkCount) && position < (liveSectionCount+textLinkCount+geniusSectionCount)){
                type = 3;
            }else if(position >= (liveSectionCount+textLinkCount+geniusSectionCount) && position < (liveSectionCount+textLinkCount+geniusSectionCount+middleBannerCount)){
                // The middle banner type picks the row: 32 gives a single ad, 33 an ad list, and
                // any other type the red packet row.
                if(findData.getMiddleBanner().getType() == 32){
                    type = 5;
                }else if(findData.getMiddleBanner().getType() == 33){
                    type = 6;
                }else{
                    type = 4;
                }
            }else if(position >= (liveSectionCount+textLinkCount+geniusSectionCount+middleBannerCount) && position < (liveSectionCount+textLinkCount+geniusSectionCount+middleBannerCount+topicCount+dynamicBannerCount)){
                // Index within the topic region. When a dynamic banner exists, the carousel goes at
                // index 3; with fewer than 3 topics it is the last row instead. Example: offset 5
                // makes position 8 the carousel, and position 9 topic 3.
                int topicIndex = position - liveSectionCount - textLinkCount - geniusSectionCount - middleBannerCount;

                // Example with the offset at 5, two topics and one dynamic banner: the region is
                // positions 5 to 7, with topics at 5 and 6 and the carousel at 7.
                if(dynamicBannerCount > 0 && topicCount < 3 && position == (liveSectionCount+textLinkCount+geniusSectionCount+middleBannerCount+topicCount+dynamicBannerCount-1)){
                    type = 10;
                }else if(dynamicBannerCount > 0 && topicIndex == 3){
                    type = 10;
                }else{
                    // Past the carousel, topic indexes shift back by one to skip it.
                    if(topicIndex > 3 && dynamicBannerCount > 0){
                        topicIndex = topicIndex-1;
                    }
                    TopicData listData = topicList.get(topicIndex);
                    // "100" is a BBS post, "101", "102" and "105" to "108" are live, video or
                    // course rows, and every other type, including "103" and "104", uses the trade
                    // layout.
                    if("100".equals(listData.getDynamicType())){
                        type = 7;
                    }else if("101".equals(listData.getDynamicType())
                            || "102".equals(listData.getDynamicType())
                            || "105".equals(listData.getDynamicType())
                            || "106".equals(listData.getDynamicType())
                            || "107".equals(listData.getDynamicType())
                            || "108".equals(listData.getDynamicType())){
                        type = 8;
                    }else if("103".equals(listData.getDynamicType())
                            || "104".equals(listData.getDynamicType())){
                        type = 9;
                    }else{
                        type = 9;
                    }
                }
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch(viewType){
                case 0:holder = new LiveSectionHolder(inflater.inflate(R.layout.find_live_layout, null));break;
                case 2:holder = new TextLinkHolder(inflater.inflate(R.layout.find_txt_link_item, null));break;
                case 3:holder = new GeniusSectionHolder(inflater.inflate(R.layout.find_genius_layout, null));break;
                // Stores the red packet holder as well, for onPause.
                case 4:packetHolder = new RedPacketHolder(inflater.inflate(R.layout.find_packets_layout1, null));
                    holder = packetHolder;
                    break;
                case 5:holder = new SingleAdHolder(inflater.inflate(R.layout.find_middle_ad_single, null));break;
                case 6:holder = new AdListHolder(inflater.inflate(R.layout.find_middle_ad_list, null));break;
                case 7:holder = new BbsDynamicHolder(inflater.inflate(R.layout.find_dynamic_bbs, null));break;
                case 8:holder = new LiveVideoDynamicHolder(inflater.inflate(R.layout.find_live_video, null));break;
                case 9:holder = new TradeDynamicHolder(inflater.inflate(R.layout.find_tradechance1, null));break;
                case 10:holder = new CarouselHolder(inflater.inflate(R.layout.find_ad_data_layout, null));break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Recomputes the type from the position and hands the holder to that section's binder.
            switch (getItemViewType(position)){
                case 0:
                    LiveSectionHolder liveHolder = (LiveSectionHolder)holder;
                    bindLiveSection(liveHolder);
                    break;
                case 2:
                    TextLinkHolder textLinkHolder = (TextLinkHolder)holder;
                    bindTextLink(textLinkHolder, position);
                    break;
                case 3:
                    GeniusSectionHolder geniusHolder = (GeniusSectionHolder)holder;
                    bindGeniusSection(geniusHolder);
                    break;
                case 4:
                    RedPacketHolder packetHolder1 = (RedPacketHolder)holder;
                    bindRedPacket(packetHolder1);
                    break;
                case 5:
                    SingleAdHolder singleAdHolder = (SingleAdHolder)holder;
                    bindSingleAd(singleAdHolder);
                    break;
                case 6:
                    AdListHolder listHolder = (AdListHolder)holder;
                    bindAdList(listHolder);
                    break;
                case 7:
                    BbsDynamicHolder bbsHolder = (BbsDynamicHolder)holder;
                    bindBbsDynamic(bbsHolder, position);
                    break;
                case 8:
                    LiveVideoDynamicHolder videoHolder = (LiveVideoDynamicHolder)holder;
                    bindLiveVideoDynamic(videoHolder, position);
                    break;
                case 9:
                    TradeDynamicHolder tradeHolder = (TradeDynamicHolder)holder;
                    bindTradeDynamic(tradeHolder, position);
                    break;
                case 10:
                    CarouselHolder carouselHolder = (CarouselHolder)holder;
                    bindCarouselBanner(carouselHolder);
                    break;
            }
        }

        /**
         * On first bind, sets the listeners, the live status and a horizontal list with
         * liveAdapter; later binds only refresh that list. The banner image is loaded on every
         * bind.
         */
        private void bindLiveSection(final LiveSectionHolder holder){

            if(findData.getLiveAd() != null && !StringUtils.isEmpty(findData.getLiveAd().getTitle())){
                holder.titleView.setText(findData.getLiveAd().getTitle());
            }
            // A holder without an adapter has not been set up yet; a rebound holder skips setup.
            if(holder.liveList.getAdapter() == null){
                holder.moreLayout.setOnClickListener(clickListener);
                holder.liveImage.setOnClickListener(clickListener);

                // 直播
                if(findData.getLiveAd() != null &&
                        "1".equals(findData.getLiveAd().getShowType())){
                    // showType "1" shows the animated icon with the status, "0" only the status,
                    // and anything else hides both.
                    holder.liveGif.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.liveGif.setMovieResource(R.drawable.find_playicon_gif);
                }else if(findData.getLiveAd() != null &&
                        "0".equals(findData.getLiveAd().getShowType()))
                {
                    // 没直播
                    holder.liveGif.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                }else{
                    holder.liveGif.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                }
                if(findData.getLiveAd() != null){
                    holder.statusView.setText(findData.getLiveAd().getBtnText());
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(GeniusActivity2.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.liveList.setLayoutManager(layoutManager);
                holder.liveList.setAdapter(liveAdapter);
            }else{
                liveAdapter.notifyDataSetChanged();
            }
            // When the banner image loads, its height becomes one third of the view's width. For
            // example, a width of 1080 px gives 360 px. The bitmap is set as the background.
            if(liveAd != null){
                ImageLoader.getInstance().loadImage(liveAd.getDisplayContent(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(loadedImage != null){
                            int viewWidth = holder.liveImage.getWidth();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.liveImage.getLayoutParams();
                            params.width = viewWidth;
                            params.height = viewWidth/3;
                            holder.liveImage.setLayoutParams(params);
                            holder.liveImage.setBackgroundDrawable(new BitmapDrawable(getResources(),loadedImage));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}
                });
                holder.liveImage.setOnClickListener(clickListener);
            }
        }

        /**
         * Shows only the first image. If the topic has a small-size suffix, it is appended to the
         * URL for the thumbnail. A tap previews the full URL, and a missing image hides the view.
         */
        private void bindTopicImages(TopicData topic, List<TopicContentData> imageData, ImageView imageView){
            if(imageData != null && imageData.size() > 0){
                imageView.setVisibility(View.VISIBLE);
                DynamicViewHelper.setTopicImageSize(GeniusActivity2.this, imageView, imageData.get(0));
                final String url = imageData.get(0).getImgUrl();
                String thumbUrl = url;
                if (topic.getSizeData() != null && topic.getSizeData().getSmall() != null) {
                    thumbUrl += topic.getSizeData().getSmall();
                }
                StringUtils.loadImage(thumbUrl, imageView, R.drawable.bbs_img_default);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        StringUtils.previewImages(0, new String[]{url}, GeniusActivity2.this);
                    }
                });
            }else{
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Sets up the layout manager, the decoration and the adapter on first bind only, so
         * spacing is not added twice. Later binds pass the new items to the existing adapter.
         */
        private void bindAdList(AdListHolder holder){
            if(middleBanner.getItems() != null){
                if(holder.adList.getAdapter() == null){
                    holder.adList.setLayoutManager(new LinearLayoutManager(GeniusActivity2.this, LinearLayoutManager.HORIZONTAL, false));
                    holder.adList.addItemDecoration(new BannerItemDecoration());
                    MiddleBannerAdapter adapter = new MiddleBannerAdapter();
                    holder.adList.setAdapter(adapter);
                    adapter.setDataList(middleBanner.getItems());
                }else{
                    ((MiddleBannerAdapter)holder.adList.getAdapter()).setDataList(middleBanner.getItems());
                }
            }
        }

        /**
         * Shows the first item's title and image with 4 dp corners. The image's tag is the ad,
         * which clickListener's ad_iv branch opens.
         */
        private void bindSingleAd(SingleAdHolder holder){
            if(middleBanner != null && middleBanner.getItems() != null && middleBanner.getItems().size() > 0){
                holder.titleView.setText(middleBanner.getItems().get(0).getTitle());
                StringUtils.loadImage(middleBanner.getItems().get(0).getDisplayContent(), holder.adImage, R.drawable.default_logo);
                holder.adImage.setTag(middleBanner.getItems().get(0));
                holder.adImage.setCorner(DeviceInfo.dpToPx(4, GeniusActivity2.this));
                holder.adImage.setOnClickListener(clickListener);
            }
            // Width is made to match the parent, since rows are inflated without a parent.
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(adParams);
        }

        /**
         * Fills the row from redPacketData and loads its image as the background. Winner text
         * starts scrolling unless it already is. The refresh is then scheduled again, so only one
         * runs ten minutes from the last bind. Failures are ignored.
         */
        private void bindRedPacket(final RedPacketHolder holder){
            if(redPacketData != null){
                try{
                    holder.titleView.setText(redPacketData.getActiveTitle());
                    holder.personNumView.setText(redPacketData.getGetnum());
                    holder.line1View.setText(redPacketData.getGettitle());
                    holder.buttonView.setText(redPacketData.getBtnText());
                    ImageLoader.getInstance().loadImage(redPacketData.getImgurl(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {}

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {}

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if(bitmap != null){
                                holder.packetLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {}
                    });
                    holder.packetLayout.setOnClickListener(clickListener);
                    // The money parts are joined without separators; for example, "8" and ".88"
                    // become "8.88".
                    if(redPacketData.getMoney() != null){
                        StringBuffer buffer = new StringBuffer();
                        for(String money : redPacketData.getMoney()){
                            buffer.append(money);
                        }
                        holder.priceView.setText(buffer.toString());
                    }

                    holder.infoView.setTextList(redPacketData.getWinner());
                    holder.infoView.setClickable(false);
                    if(!holder.infoView.isScrolling()){
                        holder.infoView.startScrolling();
                    }
                    activityHandler.removeCallbacks(middleBannerRunnable);
                    activityHandler.postDelayed(middleBannerRunnable, refreshIntervalMs);
                }catch(Exception e){}
            }
        }

        /**
         * Rebinds the dynamic carousel on every bind. When dynamicBanner is empty, the carousel is
         * made invisible.
         */
        private void bindCarouselBanner(CarouselHolder holder){
            if(findData.getDynamicBanner() != null){
                holder.carouselView.setHighLightPointer(R.drawable.dot_focused);
                holder.carouselView.setPointerGravity(1);
                holder.carouselView.reset();
                holder.carouselView.setIsCarouseAutoPlay(true);
                if(findData.getDynamicBanner() != null && findData.getDynamicBanner().size() > 0){
                    holder.carouselView.setVisibility(View.VISIBLE);
                    holder.carouselView.setData(findData.getDynamicBanner(), new CarouselView.CarouselListener() {
                        @Override
                        public void displayImage(ADLinkData data, CarouselView.CarouselHolder carouselHolder, final ImageView imageView) {
                            DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.default_logo)
                                    .showImageForEmptyUri(R.drawable.default_logo)
                                    .showImageOnFail(R.drawable.default_logo)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .resetViewBeforeLoading(true)
                                    .cacheInMemory(true)
                                    .displayer(new SimpleBitmapDisplayer())
                                    .build();
                            // Loads each image with the same options as the top carousel, then
                            // rounds its corners by 4 dp before showing it.
                            ImageLoader.getInstance().loadImage(data.getDisplayContent(), imageOption, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {}

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    Bitmap rounded = StockFormatter.roundCornerBitmap(loadedImage,
                                            DeviceInfo.dpToPx(4, GeniusActivity2.this));
                                    imageView.setImageBitmap(rounded);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {}
                            });
                        }

                        @Override
                        public void onItemClick(int position, View view) {
                            // A tap opens the dynamic banner entry at the carousel position.
                            if(findData.getDynamicBanner() != null && !findData.getDynamicBanner().isEmpty()){
                                ADLinkManager.handleAdClick(findData.getDynamicBanner().get(position), GeniusActivity2.this);
                            }
                        }
                    });
                    holder.carouselView.setEnabled(false);
                }
                if(findData.getDynamicBanner() == null || findData.getDynamicBanner().size() == 0){
                    holder.carouselView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Passes each "Complex" or "Text" item to the same view in list order. An empty or null
         * list hides the view.
         */
        private void bindTagList(TextView view, List<TopicContentData> contentList){
            if(contentList != null && contentList.size() > 0){
                for(int i=0; i<contentList.size(); i++){
                    TopicContentData content = contentList.get(i);
                    if(content.getType().equals("Complex") || content.getType().equals("Text")){
                        DynamicViewHelper.bindTopicContent(GeniusActivity2.this, view, content);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                view.setVisibility(View.GONE);
            }
        }

        /**
         * For types "1", "2" and "3", contentType 1 opens the topic id and 2 the source id. Other
         * types fall back to the topic id. The main id goes with it.
         */
        private void openTopicTarget(TopicData topic, int contentType){
            if(topic != null){
                String type = topic.getType();
                String targetId = topic.getTopId();
                if ("1".equals(type)) {
                    if (contentType == 1) {
                        targetId = topic.getTopId();
                    } else if (contentType == 2) {
                        targetId = topic.getSourceID();
                    }
                } else if ("2".equals(type)) {
                    if (contentType == 1) {
                        targetId = topic.getTopId();
                    } else if (contentType == 2) {
                        targetId = topic.getSourceID();
                    }
                } else if ("3".equals(type)) {
                    if (contentType == 1) {
                        targetId = topic.getTopId();
                    } else if (contentType == 2) {
                        targetId = topic.getSourceID();
                    }
                }
                ActivityNavigator.openTopicWithId(topic.getMainID(),targetId, true);
            }
        }


        /**
         * Taps inside BBS rows. The source name and the user open user pages, reply opens the
         * talk, the body opens the topic and the quoted block opens the source.
         */
        View.OnClickListener topicClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                int id = view.getId();
                if(id == R.id.sourceUserName){
                    TopicData item = (TopicData) view.getTag();
                    ActivityNavigator.moveToUserPage(50,item.getSourceUserID(),item.getSourceUserName(),true);
                }else if(id == R.id.userImg || id == R.id.personLayout){
                    TopicData item = (TopicData) view.getTag();
                    ActivityNavigator.moveToUserPage(50,item.getUserID(),item.getUserName(),true);
                }else if(id == R.id.replyBtn){
                    TopicData item = (TopicData) view.getTag();
                    DynamicViewHelper.openTopicTalk(GeniusActivity2.this, item);
                }else if(id == R.id.itemLayout){
                    // Other tags may sit on these views, so only TopicData opens a topic.
                    if(view.getTag() instanceof TopicData){
                        TopicData item = (TopicData) view.getTag();
                        openTopicTarget(item, 1);
                    }
                }else if(id == R.id.contentLayout || id == R.id.title){
                    if(view.getTag() instanceof TopicData){
                        TopicData item = (TopicData) view.getTag();
                        openTopicTarget(item, 1);
                    }
                }else if(id == R.id.sourceContentLayout){
                    TopicData item = (TopicData) view.getTag();
                    openTopicTarget(item, 2);
                }
            }
        };



        class CarouselHolder extends RecyclerView.ViewHolder{
            CarouselView carouselView;
            public CarouselHolder(View itemView) {
                super(itemView);
                carouselView = (CarouselView)itemView.findViewById(R.id.carousel_find_dynamic);
            }
        }


        class BbsDynamicHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            View titleLine;
            ImageView userImage;
            ImageView userIndicator;
            TextView userNameView;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            ImageView img4;
            TextView timeView;
            TextView titleTextView;
            TextView contentView;
            ImageView contentImage;
            LinearLayout sourceLayout;
            TextView sourceUserNameView;
            TextView sourceFloorView;
            TextView sourceTitleView;
            TextView sourceContentView;
            ImageView sourceImage;
            TextView sourceTopicView;
            LinearLayout goodButton;
            LinearLayout replyButton;
            ImageView goodImage;
            TextView goodNumView;
            TextView replyNumView;
            RelativeLayout personLayout;
            LinearLayout contentLayout;
            LinearLayout itemLayout;
            LinearLayout topicSpecialLayout;

            public BbsDynamicHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.dynamic_title);
                titleLine = itemView.findViewById(R.id.dynamic_title_line);
                userImage = (ImageView)itemView.findViewById(R.id.userImg);
                userIndicator = (ImageView)itemView.findViewById(R.id.user_indentify);
                userNameView = (TextView)itemView.findViewById(R.id.userName);
                img1 = (ImageView)itemView.findViewById(R.id.img1);
                img2 = (ImageView)itemView.findViewById(R.id.img2);
                img3 = (ImageView)itemView.findViewById(R.id.img3);
                img4 = (ImageView)itemView.findViewById(R.id.img4);
                timeView = (TextView)itemView.findViewById(R.id.time);
                titleTextView = (TextView)itemView.findViewById(R.id.title);
                contentView = (TextView)itemView.findViewById(R.id.content);
                contentImage = (ImageView)itemView.findViewById(R.id.content_img);
                sourceLayout = (LinearLayout)itemView.findViewById(R.id.sourceContentLayout);
                sourceUserNameView = (TextView)itemView.findViewById(R.id.sourceUserName);
                sourceFloorView = (TextView)itemView.findViewById(R.id.sourceFloor);
                sourceTitleView = (TextView)itemView.findViewById(R.id.sourceTitle);
                sourceContentView = (TextView)itemView.findViewById(R.id.sourceContent);
                sourceImage = (ImageView)itemView.findViewById(R.id.source_content_img);
                sourceTopicView = (TextView)itemView.findViewById(R.id.sourceTopic);
                goodButton = (LinearLayout)itemView.findViewById(R.id.goodBtn);
                replyButton = (LinearLayout)itemView.findViewById(R.id.replyBtn);
                goodImage = (ImageView)itemView.findViewById(R.id.goodImg);
                goodNumView = (TextView)itemView.findViewById(R.id.goodNum);
                replyNumView = (TextView)itemView.findViewById(R.id.replyNum);
                personLayout = (RelativeLayout)itemView.findViewById(R.id.personLayout);
                contentLayout = (LinearLayout)itemView.findViewById(R.id.contentLayout);
                itemLayout = (LinearLayout)itemView.findViewById(R.id.itemLayout);
                topicSpecialLayout = (LinearLayout)itemView.findViewById(R.id.topicSpecialLayout);
            }
        }


        /**
         * Binds a BBS post. The section title appears only on the first topic. Listed dynamic
         * types hide the special block and the quoted source. Types "2" and "3" show the quoted
         * source with its floor, title or topic.
         */
        private void bindBbsDynamic(BbsDynamicHolder holder, int position){
            // Same topic index as getItemViewType, minus one past the carousel.
            int topicIndex = position-liveSectionCount-textLinkCount-geniusSectionCount-middleBannerCount;
            if(topicIndex > 3 && dynamicBannerCount > 0){
                topicIndex --;
            }
            if(topicIndex == 0){
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleLine.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(dynamicData.getTitle())){
                    holder.titleView.setText(dynamicData.getTitle());
                }
            }else{
                holder.titleView.setVisibility(View.GONE);
                holder.titleLine.setVisibility(View.GONE);
            }
            Object listData = topicList.get(topicIndex);

            if(listData != null && listData instanceof TopicData){
                TopicData topic = (TopicData)listData;

                StringUtils.loadImage(topic.getUserLogoUrl(), holder.userImage, R.drawable.bbs_img_default);
                // For these dynamic types, the special layout is hidden.
                if(topic.getDynamicType().equals("9")
                        || topic.getDynamicType().equals("11")
                        || topic.getDynamicType().equals("16")
                        || topic.getDynamicType().equals("17")
                        || topic.getDynamicType().equals("18")
                        || topic.getDynamicType().equals("19")
                        || topic.getDynamicType().equals("20")
                        || topic.getDynamicType().equals("21")
                        || topic.getDynamicType().equals("22")
                        || topic.getDynamicType().equals("23")
                        || topic.getDynamicType().equals("24")
                        || topic.getDynamicType().equals("25")
                        || topic.getDynamicType().equals("26")
                ){
                    holder.topicSpecialLayout.setVisibility(View.GONE);
                }else{
                    holder.topicSpecialLayout.setVisibility(View.VISIBLE);
                }
                bindTagList(holder.titleTextView, topic.getTitleList());
                DynamicViewHelper.setUserBadgesAlt(topic.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);
                bindTopicImages(topic, topic.getImageList(), holder.contentImage);

                if(!StringUtils.isEmpty(topic.getAddTime())){
                    holder.timeView.setText(topic.getAddTime());
                }else{
                    holder.timeView.setText("");
                }
                if(!StringUtils.isEmpty(topic.getUserName())){
                    holder.userNameView.setText(topic.getUserName());
                }else{
                    holder.userNameView.setText("");
                }
                // Source name clicks are attached only when a name exists.
                if(!StringUtils.isEmpty(topic.getSourceUserName())){
                    holder.sourceUserNameView.setText(topic.getSourceUserName());
                    holder.sourceUserNameView.setTag(topic);
                    holder.sourceUserNameView.setOnClickListener(topicClickListener);
                }else{
                    holder.sourceUserNameView.setText("");
                }

                List<TopicContentData> contentData = topic.getContentList();
                if(contentData != null && contentData.size() > 0){
                    DynamicViewHelper.bindTopicContent(GeniusActivity2.this, holder.contentView, contentData.get(0));
                }else{
                    holder.contentView.setText("");
                }

                holder.itemLayout.setTag(topic);
                holder.itemLayout.setOnClickListener(topicClickListener);
                // Type "1" has no quoted source. "2" shows the source title, and "3" shows the
                // source topic and binds the first content item again.
                String type = topic.getType();
                if("1".equals(type)){
                    holder.sourceLayout.setVisibility(View.GONE);
                }else if("2".equals(type) || "3".equals(type)){
                    holder.sourceLayout.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(topic.getSourceSign())){
                        holder.sourceFloorView.setVisibility(View.VISIBLE);
                        holder.sourceFloorView.setText(topic.getSourceSign()+"楼");
                    }else{
                        holder.sourceFloorView.setVisibility(View.GONE);
                    }
                    holder.sourceLayout.setTag(topic);
                    holder.sourceLayout.setOnClickListener(topicClickListener);
                    bindTopicImages(topic, topic.getSourceImageList(), holder.sourceImage);
                    if("2".equals(type)){
                        holder.sourceTitleView.setVisibility(View.VISIBLE);
                        holder.sourceTitleView.setText(topic.getSourceTitle());
                    }else{
                        holder.sourceTitleView.setVisibility(View.GONE);
                    }
                    if("3".equals(type)){
                        holder.sourceTopicView.setVisibility(View.VISIBLE);
                        holder.sourceTopicView.setText(topic.getSourceTitle());

                        if(contentData != null && contentData.size()> 0){
                            DynamicViewHelper.bindTopicContent(GeniusActivity2.this, holder.contentView, contentData.get(0));
                        }
                    }else{
                        holder.sourceTopicView.setVisibility(View.GONE);
                    }
                }
                if(!StringUtils.isEmpty(topic.getReplyNum())){
                    holder.replyNumView.setVisibility(View.VISIBLE);
                    holder.replyNumView.setText(topic.getReplyNum());
                    // A reply count of "0" shows a fixed label instead of the number.
                    if("0".equals(topic.getReplyNum())){
                        holder.replyNumView.setText("回复");
                    }
                }
                List<TopicContentData> sourceContent = topic.getsContentList();
                if(sourceContent != null && sourceContent.size() > 0){
                    DynamicViewHelper.bindTopicContent(GeniusActivity2.this, holder.sourceContentView, sourceContent.get(0));
                }

                holder.userImage.setTag(topic);
                holder.userImage.setOnClickListener(topicClickListener);

                holder.personLayout.setTag(topic);
                holder.personLayout.setOnClickListener(topicClickListener);

                // Receives the topic index and the shared topic list, so likes update the matching
                // entry.
                DynamicViewHelper.bindTopicLikeRecycler(GeniusActivity2.this,topicIndex,(List)topicList, holder.goodImage, holder.goodNumView,
                        holder.goodButton,this,0, DynamicViewHelper.SHARE_TYPE_TOPIC);

                holder.replyButton.setTag(topic);
                holder.replyButton.setOnClickListener(topicClickListener);
                DynamicViewHelper.bindTopicReplyClick(GeniusActivity2.this, holder.replyButton, DynamicViewHelper.SHARE_TYPE_TOPIC);
                holder.sourceUserNameView.setVisibility(View.VISIBLE);
                // Source delete sign "1" hides the source name, title and topic lines.
                if(!StringUtils.isEmpty(topic.getSourceDeleteSign())){
                    if(topic.getSourceDeleteSign().equals("1")){
                        holder.sourceUserNameView.setVisibility(View.GONE);
                        holder.sourceTitleView.setVisibility(View.GONE);
                        holder.sourceTopicView.setVisibility(View.GONE);
                    }
                }
                // Listed types hide the whole source block, after the type checks above.
                if(topic.getDynamicType().equals("9")
                        || topic.getDynamicType().equals("11")
                        || topic.getDynamicType().equals("16")
                        || topic.getDynamicType().equals("17")
                        || topic.getDynamicType().equals("18")
                        || topic.getDynamicType().equals("19")
                        || topic.getDynamicType().equals("20")
                        || topic.getDynamicType().equals("21")
                        || topic.getDynamicType().equals("22")
                        || topic.getDynamicType().equals("23")
                        || topic.getDynamicType().equals("24")
                        || topic.getDynamicType().equals("25")
                        || topic.getDynamicType().equals("26")
                ){
                    holder.sourceLayout.setVisibility(View.GONE);
                }
            }
        }



        class LiveVideoDynamicHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            View titleLine;
            RelativeLayout liveUserLayout;
            RoundRectImageView videoImage;
            RoundRectImageView coverImage;
            RoundImageView userImage;
            TextView userNameView;
            TextView addTimeView;
            TextView vipTagView;
            TextView contentView;
            RelativeLayout videoLayout;
            GifView liveGif;
            TextView liveStatusView;
            LinearLayout unpayLayout;
            TextView vipDesc1View;
            TextView vipDesc2View;
            TextView videoTitleView;
            TextView descView;
            FrameLayout textLiveLayout;
            ListView recordsList;
            ImageView talkingCover;
            Button gotoTextLiveButton;
            public LiveVideoDynamicHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.dynamic_title);
                titleLine = itemView.findViewById(R.id.dynamic_title_line);
                liveUserLayout = (RelativeLayout)itemView.findViewById(R.id.live_user_info_layout);
                videoImage = (RoundRectImageView)itemView.findViewById(R.id.video_img);
                coverImage = (RoundRectImageView)itemView.findViewById(R.id.iv_cover);
                userImage = (RoundImageView)itemView.findViewById(R.id.userImg);
                userNameView = (TextView)itemView.findViewById(R.id.username);
                addTimeView = (TextView)itemView.findViewById(R.id.addtime);
                vipTagView = (TextView)itemView.findViewById(R.id.vip_tag_iv);
                contentView = (TextView)itemView.findViewById(R.id.content_tv);
                videoLayout = (RelativeLayout)itemView.findViewById(R.id.video_layout);
                liveGif = (GifView)itemView.findViewById(R.id.live_gif);
                liveStatusView = (TextView)itemView.findViewById(R.id.live_status);
                unpayLayout = (LinearLayout)itemView.findViewById(R.id.unpay_layout);
                vipDesc1View = (TextView)itemView.findViewById(R.id.vip_desc1_tv);
                vipDesc2View = (TextView)itemView.findViewById(R.id.vip_desc2_tv);
                videoTitleView = (TextView)itemView.findViewById(R.id.tv_video_title);
                descView = (TextView)itemView.findViewById(R.id.tv_desc);
                textLiveLayout = (FrameLayout)itemView.findViewById(R.id.fl_textlive_layout);
                recordsList = (ListView)itemView.findViewById(R.id.lv_records);
                talkingCover = (ImageView)itemView.findViewById(R.id.iv_talking_cover);
                gotoTextLiveButton = (Button)itemView.findViewById(R.id.bt_dynamic_gotextlive);
            }

        }


        /**
         * Binds live, video and course rows from the key values and the dynamic type. Text live
         * shows cycling chat records, video types show a cover, and the rest show a VIP tip.
         */
        private void bindLiveVideoDynamic(LiveVideoDynamicHolder holder, int position){
            int topicIndex = position-liveSectionCount-textLinkCount-geniusSectionCount-middleBannerCount;
            if(topicIndex > 3 && dynamicBannerCount > 0){
                topicIndex --;
            }
            if(topicIndex == 0){
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleLine.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(dynamicData.getTitle())){
                    holder.titleView.setText(dynamicData.getTitle());
                }
            }else{
                holder.titleView.setVisibility(View.GONE);
                holder.titleLine.setVisibility(View.GONE);
            }

            // The cast needs topic entries to be FindDynamicData at runtime.
            FindDynamicData data = (FindDynamicData) topicList.get(topicIndex);
            if(data != null){
                // The whole row and the user header carry the data for clickListener's dynamic
                // branches.
                holder.itemView.setTag(data);
                holder.itemView.setOnClickListener(clickListener);
                StringUtils.loadImage(data.getUserLogoUrl(),holder.userImage, R.drawable.user_male);
                holder.userNameView.setText(data.getUserName());
                holder.addTimeView.setText(data.getAddTime());

                holder.liveUserLayout.setTag(data);
                holder.liveUserLayout.setOnClickListener(clickListener);
                if("1".equals(data.getVip())){
                    holder.vipTagView.setVisibility(View.VISIBLE);
                    holder.vipTagView.setText(data.getVipText());
                }else{
                    holder.vipTagView.setVisibility(View.GONE);
                }
                holder.descView.setVisibility(View.GONE);
                // Key values fill text in order: 0 is the content, 1 the video title and 2 the
                // description. The description stays hidden unless a third value exists.
                if(data.getKeyValues() != null){
                    for(int i=0; i<data.getKeyValues().size(); i++){
                        String content = data.getKeyValues().get(i);
                        if(i == 0){
                            holder.contentView.setText(content);
                        }else if(i == 1){
                            holder.videoTitleView.setText(content);
                        }else if(i == 2){
                            holder.descView.setVisibility(View.VISIBLE);
                            holder.descView.setText(content);
                        }
                    }
                }
                // text live
                if("101".equals(data.getDynamicType())){
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.unpayLayout.setVisibility(View.GONE);
                    holder.talkingCover.setVisibility(View.VISIBLE);
                    holder.textLiveLayout.setVisibility(View.VISIBLE);
                    holder.recordsList.setVisibility(View.VISIBLE);

                    holder.gotoTextLiveButton.setTag(data);
                    holder.gotoTextLiveButton.setOnClickListener(clickListener);

                    List<FindDynamicResponse.LiveTextData> chatCoverLog = data.getChatCoverLog();
                    // With records, a new adapter is set and the scroll loop restarts.
                    // removeMessages first ensures only the most recently bound text-live row
                    // keeps cycling. Without records, the list and cover are hidden.
                    if(!StringUtils.isEmpty(chatCoverLog)){
                        LiveTextAdapter textAdapter = new LiveTextAdapter(chatCoverLog, data);
                        holder.recordsList.setAdapter(textAdapter);
                        textAdapter.notifyDataSetChanged();

                        scrollHandler.removeMessages(0);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = 0;
                        msg.arg2 = chatCoverLog.size();
                        msg.obj = holder.recordsList;
                        scrollHandler.sendMessageDelayed(msg, 2000L);
                    }else{
                        holder.recordsList.setVisibility(View.GONE);
                        holder.talkingCover.setVisibility(View.GONE);
                    }
                }else if("105".equals(data.getDynamicType())
                        || "107".equals(data.getDynamicType())){
                    // Video layout for "105" and "107". The animated icon follows liveStatus, and
                    // because that check runs last, it decides visibility for both types.
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.unpayLayout.setVisibility(View.GONE);
                    holder.textLiveLayout.setVisibility(View.GONE);

                    holder.liveStatusView.setText(data.getLiveText());
                    if("105".equals(data.getDynamicType())){
                        holder.liveGif.setVisibility(View.VISIBLE);
                        holder.liveGif.setMovieResource(R.drawable.find_playicon_gif);
                    }else{
                        holder.liveGif.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(data.getLiveStatus()) && "1".equals(data.getLiveStatus())) {
                        holder.liveGif.setVisibility(View.VISIBLE);
                    } else {
                        holder.liveGif.setVisibility(View.GONE);
                    }
                    holder.videoImage.setCorner(DeviceInfo.dpToPx(4, GeniusActivity2.this));
                    holder.coverImage.setCorner(DeviceInfo.dpToPx(4, GeniusActivity2.this));
                    StringUtils.loadImage(data.getImageUrl(), holder.videoImage, R.drawable.default_logo);
                }else{
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.unpayLayout.setVisibility(View.VISIBLE);
                    holder.textLiveLayout.setVisibility(View.GONE);

                    holder.vipDesc1View.setText(data.getVipTip().getItem1());
                    try{
                        // Index and length mark the highlighted span in item2. For example, index
                        // 2 and length 3 make characters 2 to 4 red and bold. A bad number or a
                        // span outside the text throws, and the plain text is shown instead.
                        int from = Integer.parseInt(data.getVipTip().getIndex());
                        int len = Integer.parseInt(data.getVipTip().getLenth());
                        String content = data.getVipTip().getItem2();

                        SpannableString textContent = new SpannableString(content);
                        textContent.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red)),
                                from, from+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textContent.setSpan(new StyleSpan(Typeface.BOLD), from, from+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.vipDesc2View.setText(textContent);
                    }catch(Exception e){
                        holder.vipDesc2View.setText(data.getVipTip().getItem2());
                    }
                }
            }
        }

        /**
         * Chat records for one text-live row. Messages by the row's own user get a distinct
         * background, and any tap opens the same destination as the row.
         */
        class LiveTextAdapter extends BaseAdapter{
            LiveTextHolder holder;
            List<FindDynamicResponse.LiveTextData> liveTexts = null;
            FindDynamicData dynamicData;
            public LiveTextAdapter(List<FindDynamicResponse.LiveTextData> texts, FindDynamicData data){
                liveTexts = texts;
                dynamicData = data;
            }

            @Override
            public int getCount() {
                return liveTexts == null ? 0 : liveTexts.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if(view == null){
                    view = inflater.inflate(R.layout.item_dynamic_live_textitem, null);
                    holder = new LiveTextHolder();
                    holder.avatarView = (RoundImageView)view.findViewById(R.id.iv_live_user);
                    holder.textView = (TextView)view.findViewById(R.id.tv_item_text);
                    view.setTag(holder);
                }else{
                    holder = (LiveTextHolder)view.getTag();
                }
                FindDynamicResponse.LiveTextData data = liveTexts.get(i);
                StringUtils.loadImage(data.getUserLogoUrl(), holder.avatarView, R.drawable.user_male);
                holder.textView.setText(FaceParser.parse(GeniusActivity2.this ,data.getAttach()));
                // Compares each record's author with the row owner to pick the background.
                if(data.getUserId().equals(dynamicData.getUserID())){
                    holder.textView.setBackgroundResource(R.drawable.dynamic_comment_videoer_bg);
                }else{
                    holder.textView.setBackgroundResource(R.drawable.dynamic_comment_bg);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        FindDynamicData topicData = dynamicData;
                        if(TextUtils.equals(topicData.getDynamicType(), "105")){
                            LiveManager.moveToVideoLive(GeniusActivity2.this,topicData.getVideoId(),topicData.getLiveId(),topicData.getUserID());
                        }else if(TextUtils.equals(topicData.getDynamicType(), "101")){
                            LiveManager.moveToTextLive(GeniusActivity2.this, topicData.getLiveId());
                        }else if(TextUtils.equals(topicData.getDynamicType(), "107")){
                            LiveManager.moveToVideoPlay(GeniusActivity2.this,topicData.getVideoId(),topicData.getLiveId(),topicData.getUserID());
                        }else if(TextUtils.equals(topicData.getDynamicType(), "102")
                                || TextUtils.equals(topicData.getDynamicType(), "106")
                                || TextUtils.equals(topicData.getDynamicType(), "108")){
                            CourseActions.openCourseDetail(GeniusActivity2.this,topicData.getCourseID());
                        }
                    }
                });
                return view;
            }

            private class LiveTextHolder{
                RoundImageView avatarView;
                TextView textView;
            }
        }


        class TradeDynamicHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            View titleLine;
            RelativeLayout userLayout;
            RoundImageView userImage;
            TextView userNameView;
            TextView addTimeView;
            TextView vipTagView;
            TextView buyStockView;
            TextView stockCodeView;
            TextView key1View;
            TextView value1View;
            TextView key2View;
            TextView value2View;
            TextView key3View;
            TextView value3View;
            TextView buyButton;
            LinearLayout noteLayout;
            TextView noteInfoView;
            LinearLayout unpayLayout;
            TextView vipDesc1View;
            TextView vipDesc2View;
            public TradeDynamicHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.dynamic_title);
                titleLine = itemView.findViewById(R.id.dynamic_title_line);
                userLayout = (RelativeLayout)itemView.findViewById(R.id.trade_user_info_layout);
                userImage = (RoundImageView)itemView.findViewById(R.id.userImg);
                userNameView = (TextView)itemView.findViewById(R.id.username);
                addTimeView = (TextView)itemView.findViewById(R.id.addtime);
                vipTagView = (TextView)itemView.findViewById(R.id.vip_tag_iv);
                buyStockView = (TextView)itemView.findViewById(R.id.buy_stock_tv);
                stockCodeView = (TextView)itemView.findViewById(R.id.stock_name_code);
                key1View = (TextView)itemView.findViewById(R.id.key1_tv);
                value1View = (TextView)itemView.findViewById(R.id.value1_tv);
                key2View = (TextView)itemView.findViewById(R.id.key2_tv);
                value2View = (TextView)itemView.findViewById(R.id.value2_tv);
                key3View = (TextView)itemView.findViewById(R.id.key3_tv);
                value3View = (TextView)itemView.findViewById(R.id.value3_tv);
                buyButton = (TextView)itemView.findViewById(R.id.buy_btn);
                noteLayout = (LinearLayout)itemView.findViewById(R.id.note_layout);
                noteInfoView = (TextView)itemView.findViewById(R.id.note_info);
                unpayLayout = (LinearLayout)itemView.findViewById(R.id.unpay_layout);
                vipDesc1View = (TextView)itemView.findViewById(R.id.vip_desc1_tv);
                vipDesc2View = (TextView)itemView.findViewById(R.id.vip_desc2_tv);
            }
        }


        /**
         * Binds trade rows: user header, up to eight key values, an optional note, and either the
         * VIP tip for "104" or a buy button for type "1".
         */
        private void bindTradeDynamic(TradeDynamicHolder holder, int position){
            int topicIndex = position-liveSectionCount-textLinkCount-geniusSectionCount-middleBannerCount;
            if(topicIndex > 3 && dynamicBannerCount > 0){
                topicIndex --;
            }
            if(topicIndex == 0){
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleLine.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(dynamicData.getTitle())){
                    holder.titleView.setText(dynamicData.getTitle());
                }
            }else{
                holder.titleView.setVisibility(View.GONE);
                holder.titleLine.setVisibility(View.GONE);
            }

            FindDynamicData data = (FindDynamicData) topicList.get(topicIndex);
            if(data != null){
                StringUtils.loadImage(data.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
                holder.userNameView.setText(data.getUserName());
                holder.addTimeView.setText(data.getAddTime());

                holder.userLayout.setTag(data);
                holder.userLayout.setOnClickListener(clickListener);
                // All eight fields are cleared first, so a recycled row never shows values from an
                // earlier item.
                if(data.getKeyValues() != null){
                    holder.buyStockView.setText("");
                    holder.stockCodeView.setText("");
                    holder.key1View.setText("");
                    holder.value1View.setText("");
                    holder.key2View.setText("");
                    holder.value2View.setText("");
                    holder.key3View.setText("");
                    holder.value3View.setText("");
                    // Index 0 is the stock, 1 the code, and 2 to 7 three key/value pairs. The
                    // second and third keys get a " · " prefix.
                    for(int i=0; i<data.getKeyValues().size(); i++){
                        if(i == 0){
                            holder.buyStockView.setText((CharSequence) data.getKeyValues().get(0));
                        }else if(i == 1){
                            holder.stockCodeView.setText((CharSequence) data.getKeyValues().get(1));
                            // Only "103" rows make the code clickable; other rows clear the
                            // listener.
                            if("103".equals(data.getDynamicType())){
                                holder.stockCodeView.setTag(data);
                                holder.stockCodeView.setOnClickListener(clickListener);
                            }else{
                                holder.stockCodeView.setOnClickListener(null);
                            }
                        }else if(i == 2){
                            holder.key1View.setText((CharSequence) data.getKeyValues().get(2));
                        }else if(i == 3){
                            holder.value1View.setText((CharSequence) data.getKeyValues().get(3));
                        }else if(i == 4){
                            holder.key2View.setText(" · "+data.getKeyValues().get(4));
                        }else if(i == 5){
                            holder.value2View.setText((CharSequence) data.getKeyValues().get(5));
                        }else if(i == 6){
                            holder.key3View.setText(" · "+data.getKeyValues().get(6));
                        }else if(i == 7){
                            holder.value3View.setText((CharSequence) data.getKeyValues().get(7));
                        }
                    }
                }
                if(StringUtils.isEmpty(data.getDescription())){
                    holder.noteLayout.setVisibility(View.GONE);
                }else{
                    // The leading spaces leave room for an icon: character 0 is drawn as
                    // find_touziliyou, vertically centered, before the description.
                    SpannableString noteInfo = new SpannableString("   " + data.getDescription());
                    noteInfo.setSpan(new VerticalCenterImageSpan(GeniusActivity2.this,
                                    R.drawable.find_touziliyou), 0, 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.noteLayout.setVisibility(View.VISIBLE);
                    holder.noteInfoView.setText(noteInfo);
                }
                if("1".equals(data.getVip())){
                    holder.vipTagView.setVisibility(View.VISIBLE);
                    holder.vipTagView.setText(data.getVipText());
                }else{
                    holder.vipTagView.setVisibility(View.GONE);
                }
                holder.itemView.setTag(data);
                holder.itemView.setOnClickListener(clickListener);
                // "104" shows the VIP tip and hides buy; its highlight span is handled as in the
                // video row.
                if("104".equals(data.getDynamicType())){ // unpay
                    holder.unpayLayout.setVisibility(View.VISIBLE);
                    holder.buyButton.setVisibility(View.GONE);

                    holder.vipDesc1View.setText(data.getVipTip().getItem1());
                    try{
                        int from = Integer.parseInt(data.getVipTip().getIndex());
                        int len = Integer.parseInt(data.getVipTip().getLenth());
                        String content = data.getVipTip().getItem2();

                        SpannableString textContent = new SpannableString(content);
                        textContent.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(R.color.color_standard_red)),
                                from, from+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textContent.setSpan(new StyleSpan(Typeface.BOLD), from, from+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.vipDesc2View.setText(textContent);
                    }catch(Exception e){
                        holder.vipDesc2View.setText(data.getVipTip().getItem2());
                    }
                }else{
                    holder.unpayLayout.setVisibility(View.GONE);
                    // Buy is shown only for type "1" and carries the row data for the buy branch.
                    if("1".equals(data.getType())){
                        holder.buyButton.setVisibility(View.VISIBLE);
                        holder.buyButton.setTag(data);
                        holder.buyButton.setOnClickListener(clickListener);
                    }else{
                        holder.buyButton.setVisibility(View.GONE);
                    }
                }
            }
        }


        class TextLinkHolder extends RecyclerView.ViewHolder{
            LinearLayout linkLayout;
            TextView tagView;
            TextView contentView;
            View bottomAnchor;
            public TextLinkHolder(View itemView) {
                super(itemView);
                linkLayout = (LinearLayout)itemView.findViewById(R.id.find_txt_link_layout);
                tagView = (TextView)itemView.findViewById(R.id.tag_tv);
                contentView = (TextView)itemView.findViewById(R.id.content_tv);
                bottomAnchor = itemView.findViewById(R.id.bottom_anchor);
            }
        }

        /**
         * Index within the text link section. The first link gets 14 dp top padding, the last gets
         * 14 dp bottom padding plus the anchor, and the rest get 8 dp. For example, with three
         * links, index 2 is the last.
         */
        private void bindTextLink(TextLinkHolder holder, int position){
            int index = position - liveSectionCount;
            ADLinkData data = textLinks.get(index);

            int paddingLeft = DeviceInfo.dpToPx(15, GeniusActivity2.this);
            int paddingRight = DeviceInfo.dpToPx(15, GeniusActivity2.this);
            int paddingTop = DeviceInfo.dpToPx(8, GeniusActivity2.this);
            int paddingBottom = DeviceInfo.dpToPx(8, GeniusActivity2.this);
            if(index == 0){
                paddingTop = DeviceInfo.dpToPx(14, GeniusActivity2.this);
            }
            if(index == (textLinkCount-1)){
                holder.bottomAnchor.setVisibility(View.VISIBLE);
                paddingBottom = DeviceInfo.dpToPx(14, GeniusActivity2.this);
            }else{
                holder.bottomAnchor.setVisibility(View.GONE);
            }
            holder.linkLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // An empty title hides the tag label.
            if(StringUtils.isEmpty(data.getTitle())){
                holder.tagView.setVisibility(View.GONE);
            }else{
                holder.tagView.setText(data.getTitle());
                holder.tagView.setVisibility(View.VISIBLE);
            }

            holder.contentView.setText(data.getDisplayContent());

            holder.linkLayout.setTag(data);
            // Taps go to menuClickListener, whose link branch opens the ad from the tag.
            holder.linkLayout.setOnClickListener(menuClickListener);

            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(itemParams);
        }



        class GeniusSectionHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            LinearLayout changeLayout;
            NoScrollRecyclerView gridView;
            RelativeLayout moreLayout;
            public GeniusSectionHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.genius_layout_title_tv);
                changeLayout = (LinearLayout) itemView.findViewById(R.id.change_layout);
                gridView = (NoScrollRecyclerView)itemView.findViewById(R.id.genius_gridview);
                moreLayout = (RelativeLayout)itemView.findViewById(R.id.more_genius_layout);
            }
        }

        /**
         * Sets up a two-column grid with 5 dp spacing on first bind; later binds, including after
         * 464, only replace its data.
         */
        private void bindGeniusSection(final GeniusSectionHolder holder){
            if(geniusListData != null && geniusListData.getGeniusList() != null){
                if(!StringUtils.isEmpty(geniusListData.getTitle())){
                    holder.titleView.setText(geniusListData.getTitle());
                }
                if(holder.gridView.getAdapter() == null){
                    holder.changeLayout.setOnClickListener(clickListener);
                    GeniusListAdapter geniusAdapter = new GeniusListAdapter();
                    holder.gridView.setAdapter(geniusAdapter);
                    holder.gridView.setLayoutManager(new GridLayoutManager(GeniusActivity2.this, 2));
                    holder.gridView.addItemDecoration(new GridSpacingItemDecoration(2,
                            DeviceInfo.dpToPx(5,GeniusActivity2.this),0));
                    geniusAdapter.setDataList(geniusListData.getGeniusList());
                    holder.moreLayout.setOnClickListener(clickListener);
                }else{
                    ((GeniusListAdapter)holder.gridView.getAdapter()).setDataList(geniusListData.getGeniusList());
                }
            }
        }


        class LiveSectionHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            ImageView liveImage;
            GifView liveGif;
            TextView statusView;
            RecyclerView liveList;
            RelativeLayout moreLayout;
            public LiveSectionHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.live_layout_title_tv);
                liveImage = (ImageView)itemView.findViewById(R.id.live_img);
                liveGif = (GifView)itemView.findViewById(R.id.live_gif);
                statusView = (TextView)itemView.findViewById(R.id.live_status);
                liveList = (RecyclerView)itemView.findViewById(R.id.live_listview);
                moreLayout = (RelativeLayout) itemView.findViewById(R.id.more_live_layout);
            }
        }


        class LiveItemHolder extends RecyclerView.ViewHolder{
            TextView liveNameView;
            TextView userNameView;
            ImageView iconView;
            TextView statusView;
            GifView liveGif;
            RelativeLayout liveLayout;
            View spaceLine;
            public LiveItemHolder(View itemView) {
                super(itemView);
                liveNameView = (TextView)itemView.findViewById(R.id.live_name);
                userNameView = (TextView)itemView.findViewById(R.id.user_name);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                statusView = (TextView)itemView.findViewById(R.id.live_status);
                liveGif = (GifView)itemView.findViewById(R.id.live_gif);
                liveLayout = (RelativeLayout)itemView.findViewById(R.id.live_layout);
                spaceLine = itemView.findViewById(R.id.space_line);
            }
        }

        class SingleAdHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            RoundRectImageView adImage;
            public SingleAdHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.title_tv);
                adImage = (RoundRectImageView)itemView.findViewById(R.id.ad_iv);
            }
        }

        class AdListHolder extends RecyclerView.ViewHolder{
            RecyclerView adList;
            public AdListHolder(View itemView) {
                super(itemView);
                adList = (RecyclerView)itemView.findViewById(R.id.ad_listview);
            }
        }

        class RedPacketHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            TextView personNumView;
            TextView line1View;
            TextView priceView;
            TextView buttonView;
            LinearLayout packetLayout;
            AutoScrollTextView infoView;
            public RedPacketHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.title_tv);
                personNumView = (TextView)itemView.findViewById(R.id.person_num_tv);
                line1View = (TextView)itemView.findViewById(R.id.line1_tv);
                priceView = (TextView)itemView.findViewById(R.id.price_tv);
                buttonView = (TextView)itemView.findViewById(R.id.btn_tv);
                packetLayout = (LinearLayout)itemView.findViewById(R.id.packet_layout);
                infoView = (AutoScrollTextView)itemView.findViewById(R.id.info_tv);
            }
        }

        class BannerImageHolder extends RecyclerView.ViewHolder{
            RoundRectImageView bannerImage;
            public BannerImageHolder(View itemView) {
                super(itemView);
                bannerImage = (RoundRectImageView)itemView;
            }
        }


    }

    /**
     * Opens pages from push messages while this screen exists. "10" opens a topic, "11" a user
     * page, "13" match ranking, and the two enum values open video or text live.
     */
    private final class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if("open_message".equals(act)){
                String pushType = intent.getStringExtra("pushType");
                String pushId = intent.getStringExtra("pushId");
                String userName = intent.getStringExtra("userName");
                // Reads the notification id without using it.
                intent.getIntExtra("notificationid", -1);
                String videoId = intent.getStringExtra("videoid");
                String videoType = intent.getStringExtra("videotype");
                String liveId = intent.getStringExtra("liveid");
                String userId = intent.getStringExtra("userid");
                // pushType is compared directly, so the broadcast must carry it.
                if(pushType.equals("10")){// 话题
                    ActivityRequestContext args = new ActivityRequestContext();
                    args.setRequestID(39);
                    args.setMid(pushId);
                    args.setSize(20);
                    args.setIndex(1);
                    openPage(TopicActivity.class, args);
                    TrackingHelper.trackEvent(context, "push_open_topic");
                }else if(pushType.equals("11")){// 他人
                    ActivityNavigator.moveToUserPage(50, pushId, userName, false);
                    TrackingHelper.trackEvent(context, "push_open_other");
                }else if(pushType.equals("13")){ // match
                    ActivityRequestContext args = new ActivityRequestContext();
                    args.setRequestID(85);
                    args.setId(pushId);
                    args.setSign("0");
                    args.setContent(userName);
                    openPage(MatchRankingActivity.class, args);
                    TrackingHelper.trackEvent(context, "push_open_match");
                }else if(pushType.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())
                        ){
                    LiveManager.moveToVideo(GeniusActivity2.this, videoId, liveId, userId, videoType);
                }else if(pushType.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())){
                    LiveManager.moveToTextLive(GeniusActivity2.this, liveId);
                }
            }
        }
    }

    /**
     * The request goes under the "initRequest" key. SINGLE_TOP with CLEAR_TOP reuses a running
     * instance of the target by removing the activities above it, instead of stacking a copy.
     */
    public void openPage(Class<?> clazz, ActivityRequestContext req) {
        Intent intent = new Intent();
        if(req!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", req);
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(GeniusActivity2.this, clazz);
        startActivity(intent);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so touches are never consumed here.
        return false;
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        int firstVisibleItem = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Only the first two positions can still show the header.
        if(firstVisibleItem <= 1){
            int top = mRecyclerView.getChildAt(0).getTop();
            if(top <= 0){
                int topOffset = Math.abs(top);
                if(topOffset <= 110){
                    // The alpha grows with the scroll offset up to 110 px. For example, 50 px
                    // gives round(50 / 183.4 × 255) = 70, and 110 px gives 153. Past 110 px the
                    // opaque style applies.
                    int alpha = Math.round(Math.abs(topOffset) / 183.4F * 255);
                    Message msg = new Message();
                    msg.what = 1004;
                    msg.arg1 = 0;
                    msg.arg2 = alpha;
                    activityHandler.sendMessage(msg);
                }else{
                    // Drawable.getAlpha exists from API 19. There, an already opaque bar skips the
                    // message; older versions always send it.
                    if(Build.VERSION.SDK_INT >= 19 && titleLayout.getBackground().getAlpha() == 255) return;
                    Message msg = new Message();
                    msg.what = 1004;
                    msg.arg1 = 1;
                    activityHandler.sendMessage(msg);
                }
            }else{
                if(Build.VERSION.SDK_INT >= 19 && titleLayout.getBackground().getAlpha() == 255) return;
                Message msg = new Message();
                msg.what = 1004;
                msg.arg1 = 1;
                activityHandler.sendMessage(msg);
            }
        }else{
            if(Build.VERSION.SDK_INT >= 19 && titleLayout.getBackground().getAlpha() == 255) return;
            Message msg = new Message();
            msg.what = 1004;
            msg.arg1 = 1;
            activityHandler.sendMessage(msg);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }



    class GeniusItemHolder extends RecyclerView.ViewHolder{
        RelativeLayout userLayout;
        TextView nameView;
        TextView fansView;
        RoundImageView userImage;
        TextView tag1View;
        TextView tag2View;
        TextView value1View;
        TextView value2View;
        public GeniusItemHolder(View itemView) {
            super(itemView);
            userLayout = (RelativeLayout)itemView.findViewById(R.id.user_layout);
            nameView = (TextView)itemView.findViewById(R.id.genius_name);
            fansView = (TextView)itemView.findViewById(R.id.funs_num);
            userImage = (RoundImageView)itemView.findViewById(R.id.user_img);
            tag1View = (TextView)itemView.findViewById(R.id.tag1_tv);
            tag2View = (TextView)itemView.findViewById(R.id.tag2_tv);
            value1View = (TextView)itemView.findViewById(R.id.value1_tv);
            value2View = (TextView)itemView.findViewById(R.id.value2_tv);
        }
    }

    /**
     * Genius grid cells. The tag is the genius, which menuClickListener's genius branch opens. Up
     * to two tags show, and unused tag views stay INVISIBLE to keep the spacing.
     */
    class GeniusListAdapter extends RecyclerListBaseAdapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GeniusItemHolder(inflater.inflate(R.layout.find_stock_genius_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GeniusItemHolder geniusHolder = (GeniusItemHolder)holder;
            FindStockGeniusData data = (FindStockGeniusData)mDataList.get(position);
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(menuClickListener);
            StringUtils.loadImage(data.getUserLogo(), geniusHolder.userImage, R.drawable.user_male);
            geniusHolder.nameView.setText(data.getUserName());
            geniusHolder.fansView.setText(data.getFans());
            if(data.getTags() != null){
                if(data.getTags().size() > 1){
                    geniusHolder.tag1View.setText((CharSequence) data.getTags().get(0));
                    geniusHolder.tag2View.setText((CharSequence) data.getTags().get(1));
                    geniusHolder.tag1View.setVisibility(View.VISIBLE);
                    geniusHolder.tag2View.setVisibility(View.VISIBLE);
                }else if(data.getTags().size() > 0){
                    geniusHolder.tag1View.setText((CharSequence) data.getTags().get(0));
                    geniusHolder.tag1View.setVisibility(View.VISIBLE);
                    geniusHolder.tag2View.setVisibility(View.INVISIBLE);
                }else{
                    geniusHolder.tag1View.setVisibility(View.INVISIBLE);
                    geniusHolder.tag2View.setVisibility(View.INVISIBLE);
                }
            }else{
                geniusHolder.tag1View.setVisibility(View.INVISIBLE);
                geniusHolder.tag2View.setVisibility(View.INVISIBLE);
            }

            geniusHolder.value1View.setText(data.getWin());
            // Win and average values are colored by StockFormatter from their percent strings.
            geniusHolder.value1View.setTextColor(StockFormatter.colorByPercentString(data.getWin()));
            geniusHolder.value2View.setText(data.getAvg());
            geniusHolder.value2View.setTextColor(StockFormatter.colorByPercentString(data.getAvg()));
        }
    }

    /**
     * Horizontal middle banner images. Each cell's tag is its ad, and a tap opens it.
     */
    class MiddleBannerAdapter extends RecyclerListBaseAdapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RoundRectImageView imageView = new RoundRectImageView(GeniusActivity2.this);
            imageView.setCorner(DeviceInfo.dpToPx(4, GeniusActivity2.this));
            // Width is half the screen minus 35 dp, which is 15 + 5 + 15 dp of decoration spacing.
            // For example, at 1080 px with 3 px per dp: (1080 − 105) / 2 = 487, and the height is
            // 487 / 1.7 = 286.
            int itemWidth = (DeviceInfo.screenWidth - DeviceInfo.dpToPx(35, GeniusActivity2.this)) / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,(int)(itemWidth/1.7));
            imageView.setLayoutParams(params);
            // BannerImageHolder is inner to MainFeedAdapter, so it is created through mainAdapter.
            return mainAdapter.new BannerImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(middleBanner.getItems() != null){
                StringUtils.loadImage(middleBanner.getItems().get(position).getDisplayContent(),
                        ((MainFeedAdapter.BannerImageHolder)holder).bannerImage, R.drawable.default_logo);
                holder.itemView.setTag(middleBanner.getItems().get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ADLinkData data = (ADLinkData)view.getTag();
                        ADLinkManager.handleAdClick(data, GeniusActivity2.this);
                    }
                });
            }
        }
    }

    /**
     * Spacing for the banner list: the first item gets 15 dp on the left, the last 5 dp left and
     * 15 dp right, and items between them 5 dp left. A single item only gets the first-item
     * offset. Failures are ignored.
     */
    class BannerItemDecoration extends RecyclerView.ItemDecoration{
        public BannerItemDecoration(){

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try{
                int padding = DeviceInfo.dpToPx(15, GeniusActivity2.this);
                int innerSpacing = DeviceInfo.dpToPx(5, GeniusActivity2.this);

                if(parent.getChildAdapterPosition(view) == 0){
                    outRect.left = padding;
                }else if(parent.getChildAdapterPosition(view) == middleBanner.getItems().size()-1){
                    outRect.left = innerSpacing;
                    outRect.right = padding;
                }else{
                    outRect.left = innerSpacing;
                }
            }catch(Exception e){}
        }
    }



    /**
     * Horizontal live cards. getItemCount returns liveItemCount, while binding reads liveData, so
     * the two must match.
     */
    class LiveAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mainAdapter.new LiveItemHolder(inflater.inflate(R.layout.find_live_item_new, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try{
                MainFeedAdapter.LiveItemHolder liveHolder = (MainFeedAdapter.LiveItemHolder)holder;
                LiveRecommendData data = liveData.get(position);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(170,GeniusActivity2.this),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Same half-width formula as the middle banners, replacing the 170 dp passed to
                // the constructor.
                params.width = (DeviceInfo.screenWidth - DeviceInfo.dpToPx(35, GeniusActivity2.this)) / 2;

                // The first card gets a 15 dp left and 5 dp right margin, the last 15 dp right,
                // and the others 5 dp right. A single card uses the first-card margins.
                if(position == 0){
                    params.setMargins(DeviceInfo.dpToPx(15, GeniusActivity2.this), 0,
                            DeviceInfo.dpToPx(5, GeniusActivity2.this), 0);
                }else if(position == (liveData.size()-1)){
                    params.setMargins(0,0,DeviceInfo.dpToPx(15, GeniusActivity2.this), 0);
                }else{
                    params.setMargins(0,0,DeviceInfo.dpToPx(5, GeniusActivity2.this), 0);
                }
                liveHolder.liveLayout.setLayoutParams(params);

                liveHolder.liveNameView.setText(data.getLiveTitle());
                liveHolder.userNameView.setText(data.getUserName());

                StringUtils.loadImage(data.getLiveImg(), liveHolder.iconView, 0);
                liveHolder.statusView.setText(data.getBtnText());

                // showType "1" or "2" shows the animated play icon.
                if(data.getShowType().equals("1")
                        || data.getShowType().equals("2")){
                    liveHolder.liveGif.setVisibility(View.VISIBLE);
                    liveHolder.liveGif.setMovieResource(R.drawable.find_playicon_gif);
                }else{
                    liveHolder.liveGif.setVisibility(View.GONE);
                }
                liveHolder.liveLayout.setTag(data);
                liveHolder.liveLayout.setOnClickListener(clickListener);

                int bgColor = 0;
                // Card colors cycle with the position modulo 4; for example, position 5 uses the
                // second color.
                switch(position % 4){
                    case 0: bgColor = Color.parseColor("#f8f3f0");break;
                    case 1: bgColor = Color.parseColor("#eef6f9");break;
                    case 2: bgColor = Color.parseColor("#f7ebed");break;
                    case 3: bgColor = Color.parseColor("#f4f0f8");break;
                    default: bgColor = Color.parseColor("#f8f3f0");break;
                }
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(bgColor);
                gd.setCornerRadius(DeviceInfo.dpToPx(4, getApplicationContext()));
                liveHolder.liveLayout.setBackgroundDrawable(gd);
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getItemCount() {
            return liveItemCount;
        }
    }
}
