/*
 * Shows one stock in three swipeable pages (quote, news and comments), hosted in a
 * NoScrollViewPager and switched by a SegmentedTab. onCreate copies the stock identity from the
 * inherited initRequest, builds the three fragments with it and wires up the pager. The first
 * window focus then queues the badge request and registers the connectivity receiver. Badge
 * responses arrive in updateViewData and put dots on tabs 1 and 2, and clearing a dot queues a
 * per-tab request. Data and context passed in through DetailDataCallback go out to the other
 * pages, and network changes toggle a lazily inflated bar and notify the visible page.
 */
package com.priroren.stock.activity.detail;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicShareActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.NetworkUnAvailableActivity;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.StockBadgeViewInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.OuterNewsFragment;
import com.priroren.stock.fragment.StockTopicFragment;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.network.NetChangeReceiver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.NoScrollViewPager;
import com.priroren.stock.ui.component.segment.SegmentedTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockDetailActivity extends SystemBasicShareActivity implements DetailDataCallback {
    /**
     * Tab titles in page order. Each title's index matches its fragment's index in fragments, and
     * the dot indices 1 and 2 used in updateViewData refer to this order.
     */
    public static final String[] tabTitles = {"报价", "新闻", "评论"};

    @BindView(R.id.vpStockDetail)
    NoScrollViewPager vpStockDetail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleSearchBtnImg)
    ImageButton titleSearchBtnImg;
    @BindView(R.id.shareBottomImg)
    ImageButton shareBottomImg;
    @BindView(R.id.titleBack)
    ImageButton titleBack;
    @BindView(R.id.segmentedTab)
    SegmentedTab segmentedTab;

    private StockDetailFragment detailFragment;
    /**
     * Page fragments in pager order: index 0 is always detailFragment, 1 is the news page and 2 is
     * the comments page. The callback loops and the back-key handling rely on this fixed order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);
    private String stockName;
    private String stockMark;
    private String stockCode;
    private LinearLayout networkBar;
    private NetChangeReceiver netChangeReceiver;
    /**
     * Remembers that the bar should be visible while offline, so that returning to portrait can
     * show it again after landscape has hidden it.
     */
    private boolean networkBarShown = false;
    /**
     * Cleared after the first focus, so the badge request and the receiver registration happen
     * once per activity instance.
     */
    private boolean firstFocus = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_detail);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both inherited flags are assigned before super.onCreate, so any use of them during the
        // base class's onCreate already sees false.
        findViews = false;
        autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so every view access below must come
        // after it.
        ButterKnife.bind(this);
        com.priroren.stock.log.ActivityUtils.setStatusBarMode(this);
        com.priroren.stock.log.ActivityUtils.setTranslucentStatus(this);

        // Must run before initFragments, because the news and comments fragments are created with
        // the innerCode, stockCode, stockMark and stockName read here.
        applyStockInfo(initRequest);
        updateShareButton();

        titleBack.setOnClickListener(new BackClickListener(this));
        titleSearchBtnImg.setOnClickListener(new SearchClickListener(this));
        shareBottomImg.setOnClickListener(new ShareBottomClickListener(this));

        initFragments();
        setupViewPager();
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSearchClick(View view) {
        moveNextActivity(LocalSearchActivity.class, false);
    }

    /**
     * Forwards to refreshDetailFragment, which asks the quote fragment for shareScreenshot.
     * Nothing happens if that fragment does not exist yet.
     */
    final void onShareBottomClick(View view) {
        refreshDetailFragment();
    }

    /**
     * 保存跳转参数
     *
     * @param request 请求信息
     */
    private void applyStockInfo(ActivityRequestContext request) {
        // innerCode is an inherited field. It is the code sent in every request this activity
        // builds, and it is passed to the news and comments fragments.
        innerCode = request.getInnerCode();
        stockCode = request.getStockCode();
        stockName = request.getStockName();
        stockMark = request.getStockMark();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the bar. Portrait shows it again only if the last network change
        // reported offline. networkBar is still null here if no network change has arrived yet.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        } else {
            if (networkBarShown) {
                if (networkBar != null) {
                    networkBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 创建提示标注请求
     */
    private void requestStockBadge() {
        // The request is only queued through addRequestToRequestCache. Its response comes back to
        // updateViewData under the same id 638, where the badge is handled.
        int requestId = 638;
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        params.add(new KeyValueData("code", innerCode));
        request.setKeyValueDatas(params);

        addRequestToRequestCache(request);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Only badge responses are handled here. A null parse result or a missing badge leaves the
        // tabs unchanged, and this method only ever adds dots, never removes them.
        if (requestId == 638) {
            StockBadgeViewInfo info = CommonResponseParser.fromJson2(result, StockBadgeViewInfo.class);
            if (info != null && info.badge != null) {
                StockBadgeViewInfo.BadgeBean badge = info.badge;
                if (badge.showNewsDot()) {
                    // 新闻tab显示提示
                    segmentedTab.showDot(1);
                }
                if (badge.showBBSDot()) {
                    // 讨论栏显示提示
                    segmentedTab.showDot(2);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus only. After that firstFocus is false, so later focus changes,
        // such as returning from another activity, repeat none of it.
        if (hasFocus && firstFocus) {
            if (detailFragment != null) {
                detailFragment.setWindowFocused(true);
            }
            // 顺着焦点执行请求动作
            requestStockBadge();
            // 注册网络监听
            registerNetReceiver();
            // 只需要执行一次
            firstFocus = false;
        }
    }

    /**
     * A new receiver is created on each call, but firstFocus limits this method to one call per
     * activity.
     */
    private void registerNetReceiver() {
        netChangeReceiver = new NetChangeReceiver(this);
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onNetworkChanged(boolean avilable) {
        // Inflates the bar from its ViewStub on the first call; later calls reuse it.
        ensureNetworkBar();
        if (avilable) {
            networkBarShown = false;
            networkBar.setVisibility(View.GONE);
        } else {
            networkBarShown = true;
            networkBar.setVisibility(View.VISIBLE);
        }

        // 通知行情列表子Fragment，网络监控
        if (fragments != null && vpStockDetail != null) {
            // Only the page currently shown is told of the change, with available as its argument.
            // The cast requires every entry in fragments to be a BaseFragment.
            BaseFragment fragment = (BaseFragment) fragments.get(vpStockDetail.getCurrentItem());
            // 网络状态变化
            fragment.onUserVisibilityChanged(avilable);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes sure inflate runs a single
     * time and the click listener is attached only once.
     */
    private void ensureNetworkBar() {
        if (networkBar == null) {
            networkBar = (LinearLayout) ((ViewStub) findViewById(R.id.networkBar)).inflate();
            networkBar.setOnClickListener(new NetworkBarClickListener(this));
        }
    }

    final void onNetworkBarClick(View view){
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    /**
     * 创建标签数据请求
     * 此处 index 大于0
     *
     * @param type 类型序号
     */
    private void requestTabData(int type) {
        // Accepts tab indices 1 to fragments.size(). The quote tab 0, negative values and larger
        // values send nothing.
        if (type <= 0 || type > fragments.size()) {
            return;
        }
        int requestId = 639;
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        params.add(new KeyValueData("code", innerCode));
        // The type sent is the tab index plus one. For example, clearing the dot on the news tab
        // (index 1) sends type 2, and the comments tab (index 2) sends type 3.
        params.add(new KeyValueData("type", type + 1));
        request.setKeyValueDatas(params);

        addRequestToRequestCache(request);
    }

    /**
     * The order here fixes the page order and must match tabTitles. The comments fragment also
     * receives a constant 1 as its last argument.
     */
    private void initFragments() {
        detailFragment = StockDetailFragment.newInstance();
        fragments.add(detailFragment);
        fragments.add(OuterNewsFragment.newInstance(innerCode, stockMark));
        fragments.add(StockTopicFragment.newInstance(innerCode, stockCode, stockMark, stockName, 1));
    }

    private void refreshDetailFragment() {
        if (detailFragment != null) {
            detailFragment.shareScreenshot();
        }
    }

    /**
     * 更新当前页是否显示分享
     */
    protected void updateShareButton() {
        if (StockMarketUtil.isNotXsbOrIndex(stockMark)) {
            shareBottomImg.setVisibility(View.GONE);
        } else {
            shareBottomImg.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        StockDetailPagerAdapter adapter = new StockDetailPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpStockDetail.setAdapter(adapter);

        segmentedTab.setupWithViewPager(vpStockDetail);
        segmentedTab.setup(Arrays.asList(tabTitles));
        // 设置清除角标的动作
        segmentedTab.setCleanBadgeViewListener(this::requestTabData);

        // With three pages, a limit of 3 keeps both off-screen pages alive, so paging never
        // destroys and recreates a fragment held in the list.
        vpStockDetail.setOffscreenPageLimit(3);
        vpStockDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    shareBottomImg.setVisibility(View.GONE);
                } else {
                    shareBottomImg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The loop starts at index 1, so the quote fragment at index 0 never receives this data.
     * Entries that do not implement StockDetailCallback are skipped.
     */
    @Override
    public void onDataChanged(IEntityData data) {
        // 传递参数至其他回调的Fragment
        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof StockDetailCallback) {
                StockDetailCallback callback = (StockDetailCallback) fragment;
                callback.onDataReady(data);
            }
        }
    }

    /**
     * Same loop as onDataChanged, but it passes on the request context instead of loaded data.
     */
    @Override
    public void onContextChanged(ActivityRequestContext data) {
        // 传递参数至其他回调的Fragment
        for (int i = 1; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof  StockDetailCallback) {
                ((StockDetailCallback)fragment).onContextReady(data);
            }
        }
    }

    /**
     * Hides the toolbar and stops pager swiping, so horizontal gestures in full screen do not
     * change the page. exitFullScreen reverses all three steps.
     */
    public void enterFullScreen() {
        toolbar.setVisibility(View.GONE);
        vpStockDetail.setNoScroll(true);
        com.priroren.stock.log.ActivityUtils.setFullScreen(getWindow(), true);
    }

    public void exitFullScreen() {
        toolbar.setVisibility(View.VISIBLE);
        vpStockDetail.setNoScroll(false);
        com.priroren.stock.log.ActivityUtils.setFullScreen(getWindow(), false);
    }

    public int getToolbarHeight() {
        return StringUtils.getViewHeight(toolbar);
    }

    /**
     * In landscape, back only locks the screen to portrait and keeps the activity open. Only a
     * back press in portrait goes on to the inherited behaviour.
     */
    @Override
    protected void goBack() {
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    /**
     * The special handling applies only to the back key on the quote page in landscape. Other
     * keys, other pages and portrait go straight to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (vpStockDetail.getCurrentItem() == 0 && KeyEvent.KEYCODE_BACK == keyCode) {
            int currentOrientation = this.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏状态下按下返回键
                if (fragments != null && fragments.size() > 0) {
                    StockDetailFragment fragment = (StockDetailFragment) fragments.get(0);
                    if (fragment != null) {
                        // super.onKeyDown runs first and its result is passed to removeFragments,
                        // whose return value becomes the result of this key event.
                        return fragment.removeFragments(super.onKeyDown(keyCode, event));
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check covers activities that never gained focus, since the receiver is only created
     * on the first focus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }
}
