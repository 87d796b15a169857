/*
 * Builds a fund market screen inside the base fragment's list. A header view and a footer view are
 * inflated once and attached to the list, and the list's own rows show a short fund ranking.
 * requestMainData queues request 375. onDataResult receives results by request ID, stores each
 * parsed section in a field and calls the bind methods that rebuild the header and footer
 * sections. Checking a fund type radio queues request 336 for a five-row ranking, and picking a
 * tab in the drop-down popup queues request 432 to refresh the rise-down block. The rise-down tab
 * and sector fields are shared by onResume, the popup handler, the radio listeners and the result
 * handler, and together they decide when the main data is requested again.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.FundCompanyActivity;
import com.priroren.stock.activity.pager.FundCompanyListActivity;
import com.priroren.stock.activity.pager.FundThemeGridActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.FundGoupData;
import com.priroren.stock.data.entity.FundHotData;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.entity.FundSelectData;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.FundShowResponse;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.DropDownPopup;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金展示页面
 */
public class FundShowNewFragment extends BaseLazyFragment {
    /**
     * Created in initViews from the activity and reused by every bind method to inflate section
     * rows, so no bind method may run before onActivityCreated.
     */
    private LayoutInflater inflater;
    List<FundSubShowFragment> subFragments;
    List<String> pageTitles;
    /**
     * Found in the header layout in initViews; only MyPagerAdapter's fields relate to it.
     */
    ViewPager pager;
    private View headerView;
    private TextView xjbName;
    private TextView xjbNameTip;
    private TextView xjbUpDownRate;
    private TextView xjbGoButton;
    private TextView dcGoButton;
    private RelativeLayout xjbLayout;
    private LinearLayout xjbTagsContainer;
    /**
     * Holds the last parse result of request 336. Its items are copied into timeRankingList, and
     * that list is the one RankingAdapter actually reads.
     */
    private List<FundRankingData> rankingList = new ArrayList<FundRankingData>();
    /**
     * Attached to the list in setupContent and notified after each ranking or main data result.
     */
    private RankingAdapter rankingAdapter;
    private View footerView;
    private LinearLayout companyContainer;
    private TextView companyName;
    private TextView footerTips;
    private TextView bankName;
    private TextView telView;
    private TextView checkQualification;
    private TextView xjbDate;
    private RelativeLayout moreCompanyLayout;
    private TextView rankingTitle;
    private LinearLayout topTypeContainer;
    private LinearLayout bottomTypeContainer;
    private RelativeLayout rankingMoreLayout;
    private TextView uniteTitle;
    private LinearLayout uniteContainer;
    private RelativeLayout hotLayout;
    private TextView hotTitle;
    private LinearLayout hotContainer;
    private RelativeLayout uniteLayout;
    private TextView uniteRight;
    private TextView riskTip1;
    private TextView riskTip2;
    private TextView riskTip3;
    private View riskTestContainer;
    private TextView customButton;
    /**
     * Copied from customData in bindCustomData and opened by the re-evaluation link in
     * clickListener.
     */
    private String tipUrl;
    /**
     * Set only by applyAnswerState. The re-evaluation click opens tipUrl only while this is true.
     */
    private boolean hasAnswered;
    /**
     * Sections of the last main result, each consumed by the bind method of the same section; a
     * null value makes that bind method return early or hide its section.
     */
    private FundGoupData combinationData;
    private FundHotData hotData;
    private LinearLayout choiceContainer;
    private RelativeLayout moreChoiceLayout;
    private TextView choiceTitle;
    private FundSelectData fofsData;
    /**
     * Starts as the key that the default fundType 1 and sortType 5 produce. buildTrackingKey
     * rebuilds it just before each ranking row click is tracked.
     */
    private String trackingKey = "martet_fund_income_stockfund_3month";
    private View risedownMoreLayout;
    private LinearLayout risedownContainer;
    /**
     * Funds of the currently selected sector, refilled by bindRisedownList.
     */
    private List<FundRankingData> risedownFunds;
    private TextView risedownTitle;
    private TextView risedownTips;
    /**
     * Names shown in the drop-down popup, built in bindRisedownTabs. While this is null, a tap on
     * risedownTips does nothing.
     */
    private String[] risedownTabNames;
    /**
     * Tab entries from increaseFund. popHandler reads the chosen tab's name from here, so the
     * popup's index must be smaller than its size.
     */
    private List<FundTopicData> risedownTabs;
    /**
     * Tab chosen in the popup. It is sent as the "type" value of request 432, it picks the label
     * in bindRisedownTabs, and requestMainData resets it to 0.
     */
    private int risedownTabIndex = 0;
    RadioGroup dotIndexGroup;
    private List<FundTopicData> themeList;
    /**
     * Copied from the selected sector in bindRisedownList.
     */
    private String industryId;
    private String industryName;
    /**
     * Both arrows get bounds in setupContent, because setCompoundDrawables draws with the bounds
     * the drawable already has. The up arrow marks an open popup and the down arrow a closed one.
     */
    private Drawable arrowDown;
    private Drawable arrowUp;
    private RadioGroup typeGroup;
    private List<FundTopicData> typeList;
    private RadioGroup risedownGroup;
    /**
     * Set when the re-evaluation page is opened, so that the next onResume reloads even though a
     * tab or sector other than the first is selected. requestMainData clears it.
     */
    boolean needsReload = false;
    /**
     * Banner entries from the main result. Both carousel listeners and onBannerClick index into
     * this list.
     */
    private List<ADLinkData> bannerList;
    private CarouselView mainCarousel;
    private CarouselView topTypeCarousel;
    private List<ADLinkData> topDataList;
    private List<FundManagerData> managerList;
    /**
     * Money fund block data, bound by bindXjb.
     */
    private FundShowResponse.FundSimpleData xjbData;
    private FundShowResponse.FundSimpleData customData;
    /**
     * Footer data for the company name, licence link, phone and bank name, bound by bindFooter.
     */
    private FundShowResponse.FundSimpleData bottomData;
    /**
     * Rise-down block data. The main result sets it first, and each result of request 432 replaces
     * it.
     */
    private FundShowResponse.FundSimpleData increaseFund;
    /**
     * Rows shown by RankingAdapter. A main result replaces it with the response's time data; a
     * ranking result refills it in place.
     */
    private List<FundRankingData> timeRankingList;
    private LinearLayout headerScrollView;

    /**
     * Last full main response, kept because onAdLinkClick reads account and authentication fields
     * from it when target type "6" is clicked.
     */
    FundShowResponse responseData;
    /**
     * Fund type sent with request 336 and matched against the type radios. Values 1 to 4 select
     * tracking suffixes and rank list tabs. A main result resets it to 1, and a checked type radio
     * sets it to that radio's id.
     */
    private int fundType = 1;
    /**
     * Sort code for request 336. Only onRefresh assigns it, back to 5, so it stays 5, which gives
     * the "_3month" tracking suffix and the "近三月收益" row label.
     */
    private int sortType = 5;
    /**
     * Position of the checked sector radio. bindRisedownList uses it as the index into
     * increaseFund's list, and the 432 result resets it to 0 when the new list is shorter.
     */
    private int risedownIndex = 0;

    /**
     * Views are looked up first because setupContent configures the carousels, the list and the
     * arrow drawable on views that initViews finds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupContent();
    }

    /**
     * Reloads when both rise-down selections are still at their first entry, or when needsReload
     * is set. For example, with risedownTabIndex 2, risedownIndex 0 and needsReload false, nothing
     * is requested, and the user's tab choice survives returning to the screen, because
     * requestMainData would reset it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((risedownTabIndex == 0 && risedownIndex == 0) || needsReload) {
            requestMainData();
        }
    }

    /**
     * Inflates the header and footer layouts once and caches every child view the bind methods
     * write to. clickListener is attached here to the fixed header controls, while the footer's
     * licence and phone views get it later in bindFooter.
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);
        headerView = inflater.inflate(R.layout.header_fund_show_new, null);
        footerView = inflater.inflate(R.layout.footer_fund_show_new, null);
        headerScrollView = (LinearLayout) headerView.findViewById(R.id.hScrollView);
        mainCarousel = (CarouselView) headerView.findViewById(R.id.carousel_fund_main);
        topTypeCarousel = (CarouselView) headerView.findViewById(R.id.carousel_topType);
        xjbLayout = (RelativeLayout) headerView.findViewById(R.id.rl_xjb);
        xjbName = (TextView) headerView.findViewById(R.id.tv_xjb_name);
        xjbNameTip = (TextView) headerView.findViewById(R.id.tv_xjb_name_tip);
        xjbUpDownRate = (TextView) headerView.findViewById(R.id.tv_xjb_updownrate);
        xjbTagsContainer = (LinearLayout) headerView.findViewById(R.id.ll_xjb_tags);
        xjbGoButton = (TextView) headerView.findViewById(R.id.tv_go_xjb);
        dcGoButton = (TextView) headerView.findViewById(R.id.tv_go_dc);
        xjbDate = (TextView) headerView.findViewById(R.id.tv_xjb_date);
        rankingTitle = (TextView) headerView.findViewById(R.id.tv_fund_ranking_title);
        typeGroup = (RadioGroup) headerView.findViewById(R.id.rg_fund_type);
        risedownGroup = (RadioGroup) headerView.findViewById(R.id.rg_fund_risedown);
        uniteRight = (TextView) headerView.findViewById(R.id.tv_unite_right);
        riskTip1 = (TextView) headerView.findViewById(R.id.tv_risk_tips1);
        riskTip2 = (TextView) headerView.findViewById(R.id.tv_risk_tips2);
        riskTip3 = (TextView) headerView.findViewById(R.id.tv_risk_tips3);
        customButton = (TextView) headerView.findViewById(R.id.tv_custom);
        riskTestContainer = headerView.findViewById(R.id.risk_test_container);
        moreCompanyLayout = (RelativeLayout) footerView.findViewById(R.id.moreCompanyLayout);
        companyContainer = (LinearLayout) footerView.findViewById(R.id.fundCompanyLayout);
        companyName = (TextView) footerView.findViewById(R.id.tv_companyname);
        footerTips = (TextView) footerView.findViewById(R.id.tv_footer_tips);
        checkQualification = (TextView) footerView.findViewById(R.id.tv_check_qualification);
        bankName = (TextView) footerView.findViewById(R.id.tv_bank);
        telView = (TextView) footerView.findViewById(R.id.tv_tel);
        hotLayout = (RelativeLayout) headerView.findViewById(R.id.hotLayout);
        hotTitle = (TextView) headerView.findViewById(R.id.tv_hot_title);
        hotContainer = (LinearLayout) headerView.findViewById(R.id.list_hot_container);
        uniteTitle = (TextView) headerView.findViewById(R.id.tv_unite_title);
        uniteContainer = (LinearLayout) headerView.findViewById(R.id.list_unite_container);
        uniteLayout = (RelativeLayout) headerView.findViewById(R.id.uniteLayout);
        topTypeContainer = (LinearLayout) headerView.findViewById(R.id.topTypeLayout);
        bottomTypeContainer = (LinearLayout) headerView.findViewById(R.id.bottomTypeLayout);
        rankingMoreLayout = (RelativeLayout) headerView.findViewById(R.id.rankingMoreLayout);
        risedownMoreLayout = headerView.findViewById(R.id.risedownMoreLayout);
        risedownContainer = (LinearLayout) headerView.findViewById(R.id.list_risedown_container);
        risedownTips = (TextView) headerView.findViewById(R.id.tv_fund_risedown_tips);
        risedownTitle = (TextView) headerView.findViewById(R.id.tv_fund_risedown_title);
        dotIndexGroup = (RadioGroup) headerView.findViewById(R.id.rg_dot_index);
        pager = (ViewPager) headerView.findViewById(R.id.pager);
        moreChoiceLayout = (RelativeLayout) footerView.findViewById(R.id.moreChoiceLayout);
        choiceTitle = (TextView) footerView.findViewById(R.id.tv_choice_title);
        choiceContainer = (LinearLayout) footerView.findViewById(R.id.fundChoiceLayout);

        xjbGoButton.setOnClickListener(clickListener);
        dcGoButton.setOnClickListener(clickListener);
        xjbLayout.setOnClickListener(clickListener);
        uniteRight.setOnClickListener(clickListener);
        rankingMoreLayout.setOnClickListener(clickListener);
        risedownMoreLayout.setOnClickListener(clickListener);
        risedownTips.setOnClickListener(clickListener);
    }

    /**
     * Headers are added before setAdapter because on older platform versions ListView accepts
     * header and footer views only before its adapter is set.
     */
    private void setupContent() {
        //设置是否需要加载更多
        refreshLayout.setScrollLoadEnabled(false);
        setWhiteBackground();
        mainCarousel.setHighLightPointer(R.drawable.find_dot_focused);
        mainCarousel.setLowLightPointer(R.drawable.find_dot);
        topTypeCarousel.setHighLightPointer(R.drawable.find_dot_focused);
        topTypeCarousel.setLowLightPointer(R.drawable.find_dot);
        addListHeaderFooter();
        rankingAdapter = new RankingAdapter(activity);
        // With no divider, each row's own divider view controls the separators, and RankingAdapter
        // hides it on the last row.
        listView.setDivider(null);
        listView.setAdapter(rankingAdapter);
        // Fixed label of the link that reopens the risk evaluation page.
        uniteRight.setText("重新测评");
        arrowDown = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
        arrowUp = getResources().getDrawable(R.drawable.xiala_jiaobiao_up);
        // Bounds must come from the drawable's minimum size, since setCompoundDrawables does not
        // measure the drawable itself. Without them the arrow would have empty bounds.
        if (arrowDown != null) {
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        }
        if (arrowUp != null) {
            arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
        }
        risedownTips.setCompoundDrawables(null, null, arrowDown, null);

        // When the argument "FundShopWindowActivity" equals 1, the data is requested right away
        // instead of waiting for the lazy-load callback, and the refresh layout's height is set
        // from DeviceInfo.getBottomOffset(44, activity).
        if (getArguments() != null && getArguments().getInt("FundShopWindowActivity") == 1) {
            requestMainData();
            refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(44, activity);
        }
    }

    /**
     * Header and footer start GONE and are shown only after a main result has been bound, so the
     * screen does not show half-filled sections.
     */
    private void addListHeaderFooter() {
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }


    /**
     * Clears the reload flag and both rise-down selections before queueing, so the result rebuilds
     * with the first tab and the first sector. The request goes through
     * ActivityNavigator.currentActivity rather than this fragment's activity field, and the user
     * token is its only parameter.
     */
    private void requestMainData() {
        needsReload = false;
        risedownTabIndex = 0;
        risedownIndex = 0;
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        KeyValueData data = new KeyValueData("usertoken", UserManager.getToken());
        list.add(data);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(375);
        requestContext.setKeyValueDatas(list);
        ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);

    }

    /**
     * Joins a prefix, a fund type suffix and a sort suffix. For example, fundType 2 with sortType
     * 6 gives "martet_fund_income_mixfund_6month". A value outside the listed ones adds no suffix,
     * so fundType 7 with sortType 3 gives "martet_fund_income_year".
     */
    private void buildTrackingKey(int sortType, int fundType) {
        StringBuilder builder = new StringBuilder();
        builder.append("martet_fund_income");
        if (fundType == 1) {
            builder.append("_stockfund");
        } else if (fundType == 2) {
            builder.append("_mixfund");
        } else if (fundType == 3) {
            builder.append("_bondfund");
        } else if (fundType == 4) {
            builder.append("_indexfund");
        }
        if (sortType == 3) {
            builder.append("_year");
        } else if (sortType == 2) {
            builder.append("_month");
        } else if (sortType == 5) {
            builder.append("_3month");
        } else if (sortType == 6) {
            builder.append("_6month");
        }
        trackingKey = builder.toString();
    }

    /**
     * Sends fundType and sortType both as context fields and as key-value parameters, with size
     * and count fixed at 5. The result comes back to onDataResult under ID 336.
     */
    private void requestRanking() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(336);
        requestContext.setRankingIndex(0);
        requestContext.setType(fundType);
        requestContext.setSort(sortType);
        requestContext.setSize(5);
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("type", String.valueOf(fundType)));
        list.add(new KeyValueData("count", String.valueOf(5)));
        list.add(new KeyValueData("sorttype", String.valueOf(sortType)));
        requestContext.setKeyValueDatas(list);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Sends only the selected tab index as "type". The result replaces increaseFund in
     * onDataResult under ID 432.
     */
    private void requestRisedown() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(432);
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("type", risedownTabIndex));
        requestContext.setKeyValueDatas(list);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * A null or empty list returns before the container is cleared, so the previous cells and the
     * "more" listener stay in place.
     */
    private void showManagerCompanies() {
        if (managerList == null || managerList.isEmpty()) {
            return;
        }
        companyContainer.removeAllViews();
        // Every cell has width 0 and weight 1 against a weight sum of 4, so each takes a quarter
        // of the row. With two companies, the right half of the row stays empty.
        companyContainer.setWeightSum(4f);
        for (int i = 0; i < managerList.size(); i++) {
            // at most four companies are shown
            if (i > 3) {
                break;
            }
            final FundManagerData data = managerList.get(i);
            View view = inflater.inflate(R.layout.item_fund_main_company, null);
            ImageView companyImage = (ImageView) view.findViewById(R.id.companyImg);
            TextView companyName = (TextView) view.findViewById(R.id.companyName);
            //权重1， 4等分
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            view.setLayoutParams(params);

            StringUtils.loadImage(data.getUrl(), companyImage, R.drawable.fund_pic_idpic);
            companyName.setText(data.getManagername());
            companyContainer.addView(view);
            // The index is copied into a final local so the listener can read it; the third cell
            // tracks "martet_fund_company2".
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setInnerCode(data.getFundcode());
                    activity.moveNextActivity(FundCompanyActivity.class, requestContext);

                    //add tracking for company item
                    TrackingHelper.trackEvent(activity, "martet_fund_company"+position);

                }
            });
        }

        // Passes the whole managerList, including entries beyond the first four, as an extra. The
        // cast succeeds only if the list object implements Serializable. The click re-checks the
        // list because the field can change after this listener is set.
        moreCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (managerList == null || managerList.size() <= 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, FundCompanyListActivity.class);
                intent.putExtra("companyList", (Serializable) managerList);
                startActivity(intent);
            }
        });
    }

    /**
     * Only a non-empty list starts the carousel. The data itself is bound when carouselHandler
     * handles message 100, on a later pass of that handler's message loop rather than inside this
     * call.
     */
    private void showBanner() {
        if (!StringUtils.isEmpty(bannerList)) {
            mainCarousel.setVisibility(View.VISIBLE);
            mainCarousel.reset();
            carouselHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Loads each banner image with default_logo shown while loading, for an empty URI and on
     * failure. RGB_565 uses two bytes per pixel instead of four, the image is cached in memory,
     * and the view is reset first so a recycled page never shows the previous image.
     */
    private CarouselView.CarouselListener bannerListener = new CarouselView.CarouselListener() {

        @Override
        public void displayImage(ADLinkData displayData, CarouselView.CarouselHolder carouselHolder, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance().displayImage(displayData.getDisplayContent(), imageView, options);
        }

        @Override
        public void onItemClick(int i, View view) {
            onBannerClick(i);

        }
    };

    /**
     * Same image options as bannerListener. Its click also goes through onBannerClick, so the
     * clicked index is looked up in bannerList.
     */
    private CarouselView.CarouselListener topTypeListener = new CarouselView.CarouselListener() {

        @Override
        public void displayImage(ADLinkData displayData, CarouselView.CarouselHolder carouselHolder, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance().displayImage(displayData.getDisplayContent(), imageView, options);
        }

        @Override
        public void onItemClick(int i, View view) {
            onBannerClick(i);

        }
    };

    /**
     * Message 100 turns on auto-play and binds bannerList to mainCarousel with bannerListener,
     * then disables the view. If the list is null or empty, the carousel is set to GONE instead.
     */
    private android.os.Handler carouselHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                mainCarousel.setIsCarouseAutoPlay(true);
                if (bannerList != null && bannerList.size() > 0) {
                    mainCarousel.setVisibility(View.VISIBLE);
                    mainCarousel.setData(bannerList, bannerListener);
                    mainCarousel.setEnabled(false);
                }

                if (bannerList == null || bannerList.size() == 0) {
                    mainCarousel.setVisibility(View.GONE);
                }
            } else if (msg.what == 200) {
                topTypeCarousel.setIsCarouseAutoPlay(true);
                if (bannerList != null && bannerList.size() > 0) {
                    mainCarousel.setVisibility(View.VISIBLE);
                    mainCarousel.setData(bannerList, topTypeListener);
                    mainCarousel.setEnabled(false);
                }

                if (bannerList == null || bannerList.size() == 0) {
                    mainCarousel.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * The index goes straight to get, so it must be below bannerList's size. A null or empty list
     * ignores the click.
     */
    private void onBannerClick(int i) {
        if (bannerList != null && !bannerList.isEmpty()) {
            ADLinkManager.handleAdClick(bannerList.get(i), activity);
        }
    }

    /**
     * Serves timeRankingList as list rows. getCount returns 0 while that list is null, and each
     * row caches its child views in a RankingHolder stored as the view's tag.
     */
    private class RankingAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public RankingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeRankingList != null ? timeRankingList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return ((timeRankingList != null && timeRankingList.size() > 0) ? timeRankingList.get(i) : null);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankingHolder holder = null;
            // A new row is inflated and its views looked up once; a recycled row reuses the holder
            // from its tag and skips findViewById.
            if (convertView == null) {
                holder = new RankingHolder();
                convertView = inflater.inflate(R.layout.item_fund_show_ranking, null);
                holder.discountView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_discount);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundcode);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundname);
                holder.tipView = (TextView) convertView.findViewById(R.id.tv_ranking_tip);
                holder.rateView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_updownrate);
                holder.discountView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_discount);
                holder.buyButton = (Button) convertView.findViewById(R.id.btn_fund_buy);
                holder.dividerView = convertView.findViewById(R.id.dividerLine);
                holder.bottomLineView = convertView.findViewById(R.id.bottomLine);
                convertView.setTag(holder);
            } else {
                holder = (RankingHolder) convertView.getTag();
            }

            // Hides the divider on the last row only. With five rows, positions 0 to 3 show it.
            if (position == timeRankingList.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            if (!(timeRankingList == null || timeRankingList.isEmpty())) {
                final FundRankingData data = timeRankingList.get(position);
                if (data != null) {
                    holder.nameView.setText(data.getFundname());
                    holder.codeView.setText(data.getFundcode());

                    // Visibility is set in both branches because a recycled row may still carry
                    // the previous row's state.
                    if (!StringUtils.isEmpty(data.getShengourate())) {
                        holder.discountView.setVisibility(View.VISIBLE);
                        holder.discountView.setText(data.getShengourate());
                    } else {
                        holder.discountView.setVisibility(View.GONE);
                    }

                    // The colour follows the sign of the rate, and the size-24 span targets the
                    // bare number. For "+12.34%", the text searched for is "12.34".
                    if (!StringUtils.isEmpty(data.getRiserate())) {
                        holder.rateView.setTextColor(StockFormatter.colorByPercentString(data.getRiserate()));
                        holder.rateView.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.normalizePercent(data.getRiserate()),
                                data.getRiserate().replace("+", "").replace("-", "").replace("%", ""), 24));
                    }
                    // Picks the row label from sortType; the default 5 gives "近三月收益".
                    if (sortType == 3) {
                        holder.tipView.setText("近一年收益");
                    } else if (sortType == 2) {
                        holder.tipView.setText("近一月收益");
                    } else if (sortType == 5) {
                        holder.tipView.setText("近三月收益");
                    } else if (sortType == 6) {
                        holder.tipView.setText("近六月收益");
                    }

                    // The button and the whole row do the same thing. They rebuild the tracking
                    // key from the current types, track key plus position plus "1" (for the
                    // defaults at position 0: "martet_fund_income_stockfund_3month01"), then open
                    // the fund with code 170.
                    holder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            buildTrackingKey(sortType, fundType);
                            TrackingHelper.trackEvent(activity, trackingKey +position+"1");
                            ActivityNavigator.moveToStockOrFundPlain(170,
                                    data.getInnercode(), data.getFundcode(), data.getFundname(), data.getMarket());
                        }
                    });
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            buildTrackingKey(sortType, fundType);
                            TrackingHelper.trackEvent(activity, trackingKey +position+"1");
                            ActivityNavigator.moveToStockOrFundPlain(170,
                                    data.getInnercode(), data.getFundcode(), data.getFundname(), data.getMarket());
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Child views of one ranking row, looked up once when the row is inflated.
     */
    private class RankingHolder {
        TextView rateView;
        TextView nameView;
        TextView codeView;
        TextView discountView;
        Button buyButton;
        TextView tipView;
        View dividerView;
        View bottomLineView;
    }

    /**
     * Lazy-load callback from the base fragment, called when the page should first load; it issues
     * the main request.
     */
    @Override
    protected void onLoadData() {
        requestMainData();
    }

    /**
     * Resets fund type and sort to 1 and 5 before reloading, so pull-to-refresh always returns the
     * ranking to its default selection.
     */
    @Override
    protected void onRefresh() {
        fundType = 1;
        sortType = 5;
        requestMainData();
    }

    /**
     * Left empty, which matches setupContent disabling scroll loading.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {

    }
    /**
     * Receives the popup's choice as msg.what. Values 0 to 4 set risedownTabIndex, show that tab's
     * name, restore the down arrow and queue request 432. For example, what 3 sets the label from
     * risedownTabs.get(3) and requests type 3. The value -2 only restores the arrow. Any other
     * value skips the switch and re-requests the current tab.
     */
    Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            Logger.logDebug("popHandler", "popHandler " + position);

            switch (position) {
                case 0:
                    risedownTabIndex = 0;
                    risedownTips.setText(risedownTabs.get(position).getName());
                    break;
                case 1:
                    risedownTabIndex = 1;
                    risedownTips.setText(risedownTabs.get(position).getName());
                    break;
                case 2:
                    risedownTabIndex = 2;
                    risedownTips.setText(risedownTabs.get(position).getName());
                    break;
                case 3:
                    risedownTabIndex = 3;
                    risedownTips.setText(risedownTabs.get(position).getName());
                    break;
                case 4:
                    risedownTabIndex = 4;
                    risedownTips.setText(risedownTabs.get(position).getName());
                    break;
                case -2:
                    // popup dismissed without a selection
                    risedownTips.setCompoundDrawables(null, null, arrowDown, null);
                    return;
            }
            risedownTips.setCompoundDrawables(null,null,arrowDown,null);
            requestRisedown();

        }
    };

    /**
     * Shared by the fixed header controls and the footer links, and dispatches on view id. The
     * money fund button and its layout fall into the same case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.tv_go_xjb: //打开现金宝
                case R.id.rl_xjb:
                    TrackingHelper.trackEvent(activity, "martet_fund_cashfund");
                    // The cash home opens only when activity.moveFundBindStep() returns false.
                    if (!activity.moveFundBindStep()) {
                        FundNavigator.openCashHome(UserManager.getUserId());
                    }
                    break;
                case R.id.tv_go_dc:
                    break;
                case R.id.tv_check_qualification: //查看基金牌照
                    // The URL comes from the tag set in bindFooter, and the page title is the
                    // link's own text.
                    String url = (String) view.getTag();
                    FundNavigator.openWebPage(checkQualification.getText().toString(), url);
                    break;
                case R.id.tv_tel: {
                    // Dials the text after the first full-width colon "：". For example,
                    // "label：12345" dials "12345". With no colon, indexOf gives -1, so the
                    // substring starts at 0 and the whole text is dialed.
                    String tel = (String) view.getTag();
                    if (!StringUtils.isEmpty(tel)) {
                        tel = tel.substring(tel.indexOf("：") + 1, tel.length());
                        ViewUtil.dialPhone(activity, tel);
                    }
                }
                break;
                case R.id.tv_unite_right: //重新测评
                    // Opens only after the user has answered. needsReload makes the next onResume
                    // fetch fresh data after the page closes.
                    if (hasAnswered) {
                        needsReload = true;
                        FundNavigator.openWebPage("", tipUrl);
                    }
                    break;
                case R.id.moreChoiceLayout:
                    break;
                case R.id.tv_fund_risedown_tips: //领先板块弹出框
                    // Tapping before bindRisedownTabs has built any names does nothing.
                    if (risedownTabNames == null) {
                        break;
                    }
                    risedownTips.setCompoundDrawables(null, null, arrowUp, null);
                    // Places the popup from the label's position in the window. If its top is more
                    // than 15 label heights down, the popup opens above at top minus 11 heights
                    // minus 2dp; otherwise it opens just below. For example, with height 40 and
                    // top 700, 700 > 600, so it shows above at 700 − 440 − dpToPx(2).
                    int[] location = new int[2];
                    risedownTips.getLocationInWindow(location);
                    if (location[1] > 15 * risedownTips.getHeight()) {
                        //展示在上边
                        new DropDownPopup(activity, risedownTips, popHandler, risedownTabNames, risedownTabIndex, true).showAtLocation(location[1] - 11 * risedownTips.getHeight() - DeviceInfo.dpToPx(2.0F, activity));
                    } else {
                        new DropDownPopup(activity, risedownTips, popHandler, risedownTabNames, risedownTabIndex, false).showAtLocation(location[1] + risedownTips.getHeight());
                    }
                    break;
                case R.id.rankingMoreLayout: //更多排名
                    try {
                        // fundType 1 to 4 map to the same tab number, and any other value keeps 1.
                        // Exceptions thrown while opening the list are caught and their stack
                        // trace is printed.
                        int tabType = 1;
                        if (fundType == 1) {
                            tabType = 1;

                        } else if (fundType == 2) {
                            tabType = 2;

                        } else if (fundType == 3) {
                            tabType = 3;

                        } else if (fundType == 4) {
                            tabType = 4;

                        }
                        FundNavigator.openRankList(tabType);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;

                case R.id.risedownMoreLayout:
                    // Opens the full rise-down list with the currently chosen popup tab and a
                    // fixed title.
                    FundNavigator.openRiseDownList(0, risedownTabIndex, "id", "领涨板块");
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Dispatches on request ID. For 375, every section field is assigned before any bind method
     * runs, because the bind methods read those fields. Header and footer become visible only
     * after all binds finish. Any exception in parsing or binding is caught, printed and followed
     * by stopRefresh, which leaves the header and footer in their earlier visibility.
     */
    public void onDataResult(int requestID, String result) {
        if (requestID == 375) {
            try {
                FundShowResponse fundShowResponse = CommonResponseParser.fromJson2(result, FundShowResponse.class);
                if (fundShowResponse != null) {
                    responseData = fundShowResponse;
                    applyAnswerState(fundShowResponse);
                    // Resetting to 1 makes bindFundTypes check the type radio whose type is "1".
                    fundType = 1;
                    timeRankingList = fundShowResponse.getFund().getTimedata();
                    xjbData = fundShowResponse.getXjb();
                    managerList = fundShowResponse.getFund().getCtypes();
                    bottomData = fundShowResponse.getBottom();
                    customData = fundShowResponse.getCustomData();
                    increaseFund = fundShowResponse.getIncreaseFund();
                    hotData = fundShowResponse.getHotData();
                    fofsData = fundShowResponse.getFofsDataSel();
                    themeList = fundShowResponse.getThemeList();
                    typeList = fundShowResponse.getFund().getTypelist();
                    combinationData = fundShowResponse.getCombinationData();
                    topDataList = fundShowResponse.getTopDataList();
                    bannerList = fundShowResponse.getBannerUrl();

                    // bindRisedownTabs must run before bindRisedownList(0) because it pads a short
                    // sector list and assigns the indices the list binding relies on.
                    showBanner();
                    bindTopTypes();
                    bindXjb();
                    bindCustomData();
                    bindCombination();
                    bindHot();
                    bindFofsChoices();
                    bindFundTypes();
                    bindRisedownTabs();
                    bindRisedownList(0);
                    showManagerCompanies();
                    bindFooter();
                    stopRefresh();
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    rankingAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                stopRefresh();
            }

        } else if (requestID == 336) {
            // A null parse result drops the list, so the adapter shows nothing. Otherwise the
            // existing list is cleared, or created when missing, and refilled in place.
            rankingList = StockJsonParser.parseFundRanking(requestID, result);
            if (rankingList == null) {
                timeRankingList = null;
            } else if (timeRankingList == null) {
                timeRankingList = new ArrayList<FundRankingData>();
            } else {
                timeRankingList.clear();
            }
            // Copies each parsed item into timeRankingList, so the adapter keeps the same list
            // object across results.
            if (rankingList != null) {
                for (int i = 0; i < rankingList.size(); i++) {
                    FundRankingData vo = rankingList.get(i);
                    timeRankingList.add(vo);
                }
            }
            stopRefresh();
            rankingAdapter.notifyDataSetChanged();
        } else if (requestID == 432) {
            FundShowResponse.FundSimpleData fundSimpleData = CommonResponseParser.fromJson2(result, FundShowResponse.FundSimpleData.class);
            if (fundSimpleData != null) {
                increaseFund = fundSimpleData;
                if (increaseFund.getList() != null && risedownIndex >= increaseFund.getList().size()) {
                    risedownIndex = 0;
                }
                bindRisedownTabs();
                bindRisedownList(risedownIndex);
            }
        }
    }

    /**
     * 根据 是否答过题，控制显示
     */
    private void applyAnswerState(FundShowResponse data) {
        // A null or empty answer flag counts as answered, and only "0" means not answered. So "0"
        // gives false, while "1" or "" gives true.
        hasAnswered = StringUtils.isEmpty(data.getIsAnswer()) ? true : !"0".equals(data.getIsAnswer());

        if (hasAnswered) {
            uniteContainer.setVisibility(View.VISIBLE);
            riskTestContainer.setVisibility(View.GONE);
            uniteRight.setVisibility(View.VISIBLE);
        } else {
            uniteContainer.setVisibility(View.GONE);
            riskTestContainer.setVisibility(View.VISIBLE);
            uniteRight.setVisibility(View.GONE);
        }

        //未登录时，需要隐藏重新测评入口
        if (!"1".equals(data.getIsLogin())) {
            // When the user is not logged in, this overrides the answered branch: the combination
            // list is shown, and both the risk test and the re-evaluation link are hidden.
            uniteContainer.setVisibility(View.VISIBLE);
            riskTestContainer.setVisibility(View.GONE);
            uniteRight.setVisibility(View.GONE);
        }
    }

    /**
     * The three risk tips are filled only when there are at least three tags; extra tags are
     * ignored, and with fewer the tips keep their earlier text. uniteTitle set here is later
     * replaced by bindCombination, which runs after this in onDataResult. The click reads
     * customData when tapped, so a newer result changes its target.
     */
    private void bindCustomData() {
        if (!StringUtils.isEmpty(customData.getTags()) && customData.getTags().size() >= 3) {
            riskTip1.setText(customData.getTags().get(0));
            riskTip2.setText(customData.getTags().get(1));
            riskTip3.setText(customData.getTags().get(2));
        }
        uniteTitle.setText(customData.getTitle());
        customButton.setText(customData.getBtnText());
        tipUrl = customData.getTipUrl();
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FundNavigator.openWebPage("", customData.getTipUrl());
            }
        });
    }

    //绘制快捷键
    private void bindTopTypes() {
        // An empty or null list returns before clearing, so the earlier shortcut cells stay.
        if (topDataList == null || topDataList.isEmpty()) {
            return;
        }
        topTypeContainer.removeAllViews();
        bottomTypeContainer.removeAllViews();
        // Entries 0 to 2 go to the top row and the rest to the bottom row. With five entries, the
        // top row gets three cells and the bottom row two, and weight 1 splits each row evenly.
        for (int i = 0; i < topDataList.size(); i++) {
            final ADLinkData fur = topDataList.get(i);
            View convertView = inflater.inflate(R.layout.item_fund_top_more, null);
            final ImageView imgView = (ImageView) convertView.findViewById(R.id.iv_fund_top);
            final TextView tvView = (TextView) convertView.findViewById(R.id.tv_fund_more_name);
            tvView.setTextColor(getActivity().getResources().getColor(R.color.black));
            StringUtils.loadImage(fur.getIcon(), imgView, R.drawable.default_img, true);
            tvView.setText(fur.getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            convertView.setLayoutParams(layoutParams);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes the entry's target type and web URL, which onAdLinkClick turns into a
                    // destination.
                    onAdLinkClick(fur, fur.getTargetType(), fur.getH5url());
                }
            });
            // the first three entries go to the top row, the rest to the bottom row
            if (0 <= i && i < 3) {
                topTypeContainer.addView(convertView);
            } else {
                bottomTypeContainer.addView(convertView);
            }
        }
    }

    //打开链接
    private void onAdLinkClick(ADLinkData fur, String targetType, String h5url) {
        //广告位点击跳转
        if (targetType.equals("1")) {
            // Chooses a destination from the target type codes "1" to "6", and any other code does
            // nothing. Codes "4" and "5" both open the web URL titled with the entry name. Code
            // "2" maps fundType 1 to 4 to the same rank tab, with 1 as fallback. Code "6" reads
            // account data from responseData, the last main result.
            FundNavigator.openUniteList();
        } else if (targetType.equals("2")) {
            int type = 1;
            if (fundType == 1) {
                type = 1;

            } else if (fundType == 2) {
                type = 2;
            } else if (fundType == 3) {
                type = 3;
            } else if (fundType == 4) {
                type = 4;
            }
            FundNavigator.openRankList(type);
        } else if (targetType.equals("3")) {
            activity.moveNextActivity(FundThemeGridActivity.class, null);
        }
        else if (targetType.equals("4")) {
            FundNavigator.openWebPage(fur.getName(), h5url);
        }
        else if (targetType.equals("5")) {
            FundNavigator.openWebPage(fur.getName(), h5url);
        } else if (targetType.equals("6")) {
            FundNavigator.openAuthByType(responseData.getAccountID(), UserManager.getUserId(), responseData.getIsAuthentication());
        }
    }

    /**
     * A null block returns and leaves the earlier values. The yield text gets a size-18 span on
     * "%", and the date line is fixed text.
     */
    private void bindXjb() {
        if (xjbData == null) {
            return;
        }
        xjbName.setText(xjbData.getTitle());
        xjbNameTip.setText(xjbData.getInfo());
        xjbUpDownRate.setText(StockFormatter.sizeSpanFirstMatch(xjbData.getYield(), "%", 18));

        xjbGoButton.setText(xjbData.getBtnText());
        dcGoButton.setText(xjbData.getBtnSave());
        xjbDate.setText("活期理财 天天计息 随取随用");

        //标签
        if (xjbData.getDic() != null && xjbData.getDic().size() > 0) {
            xjbTagsContainer.removeAllViews();
            for (int i = 0; i < xjbData.getDic().size(); i++) {
                TextView text = new TextView(activity);
                text.setTextColor(activity.getResColor(R.color.color_gray_text));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setText(xjbData.getDic().get(i));
                xjbTagsContainer.addView(text);
                if (i == xjbData.getDic().size() - 1) {
                    continue;
                }
                TextView line = new TextView(activity);
                line.setTextColor(activity.getResColor(R.color.color_gray_text));
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                line.setText("|");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 0, 30, 0);
                line.setLayoutParams(params);
                xjbTagsContainer.addView(line);
            }
        }

    }

    /**
     * The licence URL and phone text are stored in the views' tags so that the shared
     * clickListener can read them on tap. LinkTouchMovementMethod handles touches on link spans in
     * the licence text. The bank line is hidden when its name is empty.
     */
    private void bindFooter() {
        if (bottomData == null) {
            return;
        }
        footerTips.setText(bottomData.getTips());
        companyName.setText(bottomData.getName());
        checkQualification.setText(bottomData.getText());
        checkQualification.setMovementMethod(LinkTouchMovementMethod.getInstance());
        checkQualification.setTag(bottomData.getUrl());
        checkQualification.setOnClickListener(clickListener);

        telView.setTag(bottomData.getTel());
        telView.setOnClickListener(clickListener);
        telView.setText(bottomData.getTel());
        if (!StringUtils.isEmpty(bottomData.getSubname())) {
            bankName.setVisibility(View.VISIBLE);
            bankName.setText(bottomData.getSubname());
        } else {
            bankName.setVisibility(View.GONE);
        }

    }

    /**
     * 组合数据
     */
    private void bindCombination() {
        // With no data the section keeps its earlier rows. An empty title falls back to "精选组合".
        // The rows are rebuilt only when the combination list is non-empty.
        if (combinationData == null) {
            return;
        }
        if (!StringUtils.isEmpty(combinationData.getText())) {
            uniteTitle.setText(combinationData.getText());
        } else {
            uniteTitle.setText("精选组合");
        }
        if (!StringUtils.isEmpty(combinationData.getComList())) {
            uniteContainer.removeAllViews();
            for (int i = 0; i < combinationData.getComList().size(); i++) {
                final FundSelectItem item = combinationData.getComList().get(i);
                View convertView = inflater.inflate(R.layout.item_fund_show_unite_new, null);
                View spaceLine = convertView.findViewById(R.id.line_space);
                View tipsView2 = convertView.findViewById(R.id.iv_tips2);
                View tipsView3 = convertView.findViewById(R.id.iv_tips3);

                TextView leftTitle = (TextView) convertView.findViewById(R.id.tv_left1);
                TextView leftSubTitle = (TextView) convertView.findViewById(R.id.tv_left2);
                ImageView leftImg = (ImageView) convertView.findViewById(R.id.iv_left3);

                TextView rightTitle = (TextView) convertView.findViewById(R.id.tv_right1);
                TextView rightSubTitle = (TextView) convertView.findViewById(R.id.tv_right2);
                TextView rightTag = (TextView) convertView.findViewById(R.id.tv_right3);

                // Hides the spacing line under the last row.
                if (i == combinationData.getComList().size() - 1) {
                    spaceLine.setVisibility(View.GONE);
                } else {
                    spaceLine.setVisibility(View.VISIBLE);
                }

                // The badge backgrounds are cast to GradientDrawable, so the row layout must give
                // them shape backgrounds, or the cast throws.
                GradientDrawable gradientDrawable2 = (GradientDrawable) tipsView2.getBackground();
                gradientDrawable2.setColor(getActivity().getResources().getColor(R.color.color_gray_text));

                GradientDrawable gradientDrawable3 = (GradientDrawable) tipsView3.getBackground();
                gradientDrawable3.setColor(getActivity().getResources().getColor(R.color.hot_red));
                // The left value comes from the first dic entry. Its colour follows the change
                // text, and the pattern "\\%|\\+|\\-" puts a size-14 span on every %, + and -
                // sign. A row with an empty dic keeps the layout's default text.
                if (item.getDic().size() > 0) {
                    leftTitle.setTextColor(StockFormatter.colorByChangeText(item.getDic().get(0).getValue()));
                    leftTitle.setText(StockFormatter.sizeSpanAllMatches(StockFormatter.normalizePercent(item.getDic().get(0).getValue()),
                            "\\%|\\+|\\-", 14));
                    leftSubTitle.setText(item.getDic().get(0).getKey());
                }
                rightTitle.setText(item.getMainTitle());
                rightSubTitle.setText(item.getTactics());
                rightTag.setText(item.getStartMoney());
                StringUtils.loadImage(item.getYieldUrl(), leftImg, R.drawable.bbs_img_default);

                //绘制点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        FundNavigator.openAuthPortfolio(item.getfID());
                    }
                });
                uniteContainer.addView(convertView);
            }
        }

    }

    /**
     * 今日热点绘制
     */
    private void bindHot() {
        // An empty title falls back to "投资热点". The container is cleared even when there are no
        // items, so an empty list empties the section. A null item ends the whole method and keeps
        // only the rows built before it.
        if (hotData == null) {
            return;
        }
        if (!StringUtils.isEmpty(hotData.getTitle())) {
            hotTitle.setText(hotData.getTitle());
        } else {
            hotTitle.setText("投资热点");
        }
        List<FundSelectItem> hotItems = hotData.getData();
        hotContainer.removeAllViews();
        if (hotItems != null && !hotItems.isEmpty()) {
            for (int i = 0; i < hotItems.size(); i++) {
                final FundSelectItem item = hotItems.get(i);
                if (item == null) {
                    return;
                }
                View convertView = inflater.inflate(R.layout.item_fund_show_hot, null);
                TextView leftTitle = (TextView) convertView.findViewById(R.id.tv_left1);
                TextView leftSubTitle = (TextView) convertView.findViewById(R.id.tv_left2);
                TextView rightTitle = (TextView) convertView.findViewById(R.id.tv_title);
                TextView rightSubTitle = (TextView) convertView.findViewById(R.id.tv_right1);
                RelativeLayout leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_container);
                LinearLayout tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);

                leftTitle.setText(item.getYield());
                leftSubTitle.setText(item.getYieldText());
                rightTitle.setText(item.getTitle());
                rightSubTitle.setText(item.getSubtitle());
                // A colour string that Color.parseColor cannot read throws
                // IllegalArgumentException. An empty string keeps the layout's own background
                // colour.
                if (!StringUtils.isEmpty(item.getColor())) {
                    GradientDrawable gradientDrawable = (GradientDrawable) leftLayout.getBackground();
                    gradientDrawable.setColor(Color.parseColor(item.getColor()));
                }
                StockFormatter.addTagViews(getActivity(), item.getTags(), tagsContainer, 0);

                //绘制点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Type "1" opens the item's web page, and any other type opens its topic
                        // list by theme id.
                        if ("1".equals(item.getType())) {
                            FundNavigator.openWebPage("", item.getH5Url());
                        } else {
                            FundNavigator.openTopicList(item.getThemeId());
                        }

                    }
                });
                hotContainer.addView(convertView);
            }
        }


    }

    /**
     * Each radio's id is its parsed type, so the listener can read the new fundType from
     * button.getId(). A non-numeric type throws NumberFormatException. The checked state is set
     * before the listener is attached, so building the group sends no request. For types "1" to
     * "4" with fundType 1, only radio 1 starts red and checked.
     */
    private void bindFundTypes() {
        if (typeList == null || typeList.isEmpty()) {
            return;
        }
        typeGroup.removeAllViews();
        for (int i = 0; i < typeList.size(); i++) {
            FundTopicData typeData = typeList.get(i);
            RadioButton radio = new RadioButton(activity);
            radio.setBackgroundResource(R.drawable.radio_fund_type_new);
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setPadding(15, 15, 15, 15);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setGravity(Gravity.CENTER);

            if (Integer.parseInt(typeData.getType()) == fundType) {
                radio.setTextColor(activity.getResColor(R.color.hot_red));
                radio.setChecked(true);
            } else {
                radio.setTextColor(activity.getResColor(R.color.color_gray_text));
                radio.setChecked(false);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            radio.setLayoutParams(params);
            radio.setId(Integer.parseInt(typeData.getType()));
            radio.setText(typeData.getTypename());

            typeGroup.addView(radio);

            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, button, isChecked);
                    // Checking a radio stores its type and requests a new ranking. The radio group
                    // unchecks the previous radio, whose own listener turns it grey.
                    if (isChecked == true) {
                        button.setTextColor(activity.getResColor(R.color.hot_red));
                        fundType = button.getId();
                        requestRanking();
                    } else {
                        button.setTextColor(activity.getResColor(R.color.color_gray_text));
                    }
                }
            });
        }

    }

    /**
     * 精选基金数据
     */
    private void bindFofsChoices() {
        // With no data the section is hidden. It is shown again when data arrives.
        if (fofsData == null) {
            // The container is shown again and cleared here, then refilled. A null item ends the
            // method and keeps only the rows built before it.
            choiceContainer.setVisibility(View.GONE);
            return;
        }
        choiceContainer.setVisibility(View.VISIBLE);
        choiceTitle.setText(fofsData.getTitle());
        List<FundSelectItem> hotItems = fofsData.getFofs();

        choiceContainer.removeAllViews();
        if (hotItems != null && !hotItems.isEmpty()) {
            for (int i = 0; i < hotItems.size(); i++) {
                final FundSelectItem item = hotItems.get(i);
                if (item == null) {
                    return;
                }
                View convertView = inflater.inflate(R.layout.item_fund_main_choice, null);
                View spaceline = convertView.findViewById(R.id.spaceline);
                ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_choice);
                TextView rateNumView = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate);
                TextView rateNumTipView = (TextView) convertView.findViewById(R.id.tv_fund_value_subtips);

                TextView rateNumDescView = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate_tip);
                TextView rateFundNameView = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate_fundname);
                LinearLayout tagsView = (LinearLayout) convertView.findViewById(R.id.ll_fund_choice_tags);

                TextView tvRatePrimaryDesc = (TextView) convertView.findViewById(R.id.tv_fund_value_tip);

                // The icon is always hidden in this section.
                iconView.setVisibility(View.GONE);

                // Unlike the other sections, the first row hides its spacing line instead of the
                // last.
                if (i == 0) {
                    spaceline.setVisibility(View.GONE);
                } else {
                    spaceline.setVisibility(View.VISIBLE);
                }

                rateFundNameView.setText(item.getFundpointStr());
                tvRatePrimaryDesc.setText(item.getTitle());

                if (!StringUtils.isEmpty(item.getFundAbbr())) {
                    rateNumTipView.setVisibility(View.VISIBLE);
                    rateNumTipView.setText(item.getFundAbbr());
                } else {
                    rateNumTipView.setVisibility(View.GONE);
                }


                ///////////////////////////////////////////////////////////////////
                // 收益率 描述
                ///////////////////////////////////////////////////////////////////
                if (item.getInfo() != null && item.getInfo().size() == 1) {
                    final String str = item.getInfo().get(0).getValue();
                    rateNumView.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.normalizePercent(str),
                            str.replace("%", "")
                                    .replace("+", "").replace("-", ""), 24));
                    rateNumView.setTextColor(StockFormatter.colorByPercentString(str));
                    rateNumDescView.setText(item.getInfo().get(0).getKey());
                }

                //绘制tag
                StockFormatter.addTagViews(getActivity(), item.getTags(), tagsView, 1);

                //绘制点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An item with a URL opens that page titled with its abbreviation. Without
                        // one, it opens the fund detail using the market id from StockMarketUtil
                        // and the mode "real".
                        if (!StringUtils.isEmpty(item.getUrl())) {
                            FundNavigator.openWebPage(item.getFundAbbr(), item.getUrl());

                        } else {
                            ActivityNavigator.moveToStockOrFund(
                                    StockMarketUtil.toMarketId(item.getMarket()), item.getInnerCode(),
                                    item.getFundCode(), item.getFundAbbr(), item.getMarket(), "real");
                        }

                    }
                });
                choiceContainer.addView(convertView);
            }
        }
    }

    /**
     * Builds the popup names from the tab list and shows the name at risedownTabIndex, which must
     * be inside that list. A sector list shorter than 4 gets one blank entry appended to
     * increaseFund's own list; for example, two sectors become three. Indices are assigned in a
     * separate pass before any radio is built.
     */
    private void bindRisedownTabs() {
        if (increaseFund == null) {
            return;
        }
        risedownTabs = increaseFund.getTypelist();
        if (!StringUtils.isEmpty(risedownTabs)) {
            risedownTabNames = new String[risedownTabs.size()];
            for (int i = 0; i < risedownTabs.size(); i++) {
                risedownTabNames[i] = risedownTabs.get(i).getName();
            }
            risedownTips.setText(risedownTabs.get(risedownTabIndex).getName());
        }
        if (!StringUtils.isEmpty(increaseFund.getList())) {
            List<FundRankingData> list = increaseFund.getList();
            if (list == null || list.isEmpty()) {
                return;
            }
            if (list.size() < 4) {
                FundRankingData data = new FundRankingData();
                data.setIndexname("");
                list.add(data);
            }
            risedownGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                FundRankingData data = list.get(i);
                data.setIndex(i);
            }

            for (int i = 0; i < list.size(); i++) {
                FundRankingData data = list.get(i);
                RadioButton radio = new RadioButton(activity);
                // Blank entries get no background and cannot be clicked. The listener also ignores
                // radios with empty text.
                if (!StringUtils.isEmpty(data.getIndustryname())) {
                    radio.setBackgroundResource(R.drawable.radio_fund_type_new);
                } else {
                    radio.setClickable(false);
                }
                radio.setButtonDrawable(android.R.color.transparent);
                radio.setPadding(15, 15, 15, 15);
                radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                radio.setGravity(Gravity.CENTER);

                if (data.getIndex() == risedownIndex) {
                    radio.setTextColor(activity.getResColor(R.color.hot_red));
                    radio.setChecked(true);
                } else {
                    radio.setTextColor(activity.getResColor(R.color.color_gray_text));
                    radio.setChecked(false);
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                radio.setLayoutParams(params);
                // The radio id equals the sector index, so the checked listener can store it
                // directly in risedownIndex and rebind the list.
                radio.setId(data.getIndex());
                radio.setText(data.getIndustryname());
                // Two-character sector names are padded with a space on each side.
                if (!StringUtils.isEmpty(data.getIndustryname()) && data.getIndustryname().length() == 2) {
                    radio.setText(" " + data.getIndustryname() + " ");
                }
                risedownGroup.addView(radio);

                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, button, isChecked);
                        if (!StringUtils.isEmpty(button.getText().toString())) {
                            if (isChecked == true) {
                                button.setTextColor(activity.getResColor(R.color.hot_red));
                                risedownIndex = button.getId();
                                bindRisedownList(risedownIndex);
                            } else {
                                button.setTextColor(activity.getResColor(R.color.color_gray_text));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the sector at index, which must be below the list's size, and stores its id, name and
     * funds. The container is cleared before the empty check, so a sector with no funds shows no
     * rows. A null fund ends the loop and keeps only the rows built before it.
     */
    private void bindRisedownList(int index) {
        if (increaseFund == null) {
            return;
        }
        if (StringUtils.isEmpty(increaseFund.getList())) {
            return;
        }
        industryId = increaseFund.getList().get(index).getIndustryid();
        industryName = increaseFund.getList().get(index).getIndustryname();
        risedownFunds = increaseFund.getList().get(index).getList();
        risedownTitle.setText("领涨板块");
        risedownContainer.removeAllViews();

        if (risedownFunds == null || risedownFunds.isEmpty()) {
            return;
        }

        for (int i = 0; i < risedownFunds.size(); i++) {
            final FundRankingData item = risedownFunds.get(i);
            if (item == null) {
                return;
            }
            View convertView = inflater.inflate(R.layout.item_fund_show_risedown, null);
            TextView discountTextView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_discount);
            TextView codeTextView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundcode);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_fundname);
            TextView rateTipView = (TextView) convertView.findViewById(R.id.tv_ranking_tip);
            TextView rateTextView = (TextView) convertView.findViewById(R.id.tv_fund_ranking_updownrate);
            Button buyButton = (Button) convertView.findViewById(R.id.btn_fund_buy);
            View topLineView = convertView.findViewById(R.id.dividerLine);
            View bottomLineView = convertView.findViewById(R.id.bottomLine);

            // Hides the divider on the last row only.
            if (i == risedownFunds.size() - 1) {
                topLineView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.VISIBLE);
            }

            nameTextView.setText(item.getFundname());
            codeTextView.setText(item.getFundcode());

            if (!StringUtils.isEmpty(item.getShengourate())) {
                discountTextView.setVisibility(View.VISIBLE);
                discountTextView.setText(item.getShengourate());
            } else {
                discountTextView.setVisibility(View.GONE);
            }

            // The colour follows the rate's sign. The size-24 span targets the digits with "+",
            // "-" and "%" removed, so "+5.6%" targets "5.6".
            if (!StringUtils.isEmpty(item.getRate())) {
                rateTextView.setTextColor(StockFormatter.colorByPercentString(item.getRate()));
                rateTextView.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.normalizePercent(item.getRate()),
                        item.getRate().replace("+", "")
                                .replace("-", "")
                                .replace("%", ""), 24));
            }
            rateTipView.setText("收益率");

            // Both the button and the row open the fund with code 170 and send no tracking event,
            // unlike the ranking rows.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.moveToStockOrFundPlain(170,
                            item.getInnercode(), item.getFundcode(), item.getFundname(), item.getMarket());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.moveToStockOrFundPlain(170,
                            item.getInnercode(), item.getFundcode(), item.getFundname(), item.getMarket());
                }
            });
            risedownContainer.addView(convertView);
        }
    }

    /**
     * Stops auto-play on both carousels. The null checks cover a pause before initViews has
     * assigned them.
     */
    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (mainCarousel != null) {
            mainCarousel.setIsCarouseAutoPlay(false);
        }
        if (topTypeCarousel != null) {
            topTypeCarousel.setIsCarouseAutoPlay(false);
        }
    }

    /**
     * Reads titles, count and pages from the fragment stored in its own fragment field, so that
     * field must be assigned before the adapter is used.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return fragment.pageTitles.get(position);
        }

        FundShowNewFragment fragment;

        protected MyPagerAdapter() {
            super(null);
        }

        @Override
        public int getCount() {
            return fragment.pageTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.subFragments.get(position);
        }
    }


}
