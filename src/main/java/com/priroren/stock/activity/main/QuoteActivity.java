/*
 * Hosts the market-quote screen: a seven-page ViewPager under a sliding tab strip, one fragment
 * per market, plus search and watchlist-edit buttons in the title bar. Each fragment is created at
 * most once and kept in a field. The pager adapter and the response handler both reuse or create
 * it, so data can reach a fragment before its page is shown. refreshData sends the request for the
 * page held in currentPage, and updateViewData routes each response to a fragment by request id.
 * While offline, a page change checks the DAO cache to decide between the pager and the
 * network-unavailable view. EventBus is registered in onResume and unregistered in onPause, and a
 * broadcast receiver lets other screens jump to the watchlist or fund page.
 */
package com.priroren.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.MyStockEditActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.fragment.FundShowNewFragment;
import com.priroren.stock.fragment.GloblaFragment;
import com.priroren.stock.fragment.HGTFrament;
import com.priroren.stock.fragment.HKFragment;
import com.priroren.stock.fragment.HSFragment;
import com.priroren.stock.fragment.MyStockFragment;
import com.priroren.stock.fragment.USFragment;
import com.priroren.stock.fragment.XSBFragment;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerP;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.ui.component.OnItemSelectedListener;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情tab   自选，沪深，港股，美股，基金，三板，环球
 */

public class QuoteActivity extends SystemBasicSubActivity implements OnItemSelectedListener {


    private PagerSlidingTabStrip tabStrip;
    /**
     * Mirrors the pager's selected position and is written only by
     * PageChangeListener.onPageSelected. refreshData and updateViewData read it to decide which
     * page's data to request or accept.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;

    /**
     * The array order fixes the page positions 0 to 6. createFragment, refreshData, onPageSelected
     * and ActionReceiver all rely on this order, so reordering titles means changing every switch
     * as well.
     */
    private final static String[] tabTitles = new String[]{
            "自选", "沪深", "港股", "美股", "基金",
            "三板", "环球"};
    /**
     * Stays null until the first onResume registers it. The null check there keeps later resumes
     * from registering a second receiver.
     */
    private ActionReceiver receiver;
    private RelativeLayout networkUnavailableLayout;
    private TextView reloadButton;

    private RelativeLayout editStockLayout;
    private RelativeLayout searchStockLayout;

    /**
     * One cached fragment per market. Each is created lazily by createFragment or by
     * updateViewData, whichever runs first, and then shared by both. hgtFragment has no page and
     * is created only by updateViewData.
     */
    private MyStockFragment myStockFragment;
    private HSFragment hsFragment;
    private HKFragment hkFragment;
    private USFragment usFragment;
    private FundShowNewFragment fundFragment;
    private XSBFragment xsbFragment;
    private GloblaFragment gloFragment;
    private HGTFrament hgtFragment;


    /**
     * A single shared listener for the search button, both edit buttons and the reload button. It
     * dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.rl_search_stock:// 搜索按钮
                    moveNextActivity(LocalSearchActivity.class, null);// 跳到搜索界面
                    TrackingHelper.trackEvent(QuoteActivity.this, "market_search");
                    break;
                case R.id.titlefinishBtn:// 编辑按钮
                case R.id.rl_edit_stock:
                    if (myStockFragment != null) {
                        // Clearing before addAll keeps stocks from an earlier edit session out of
                        // the shared static list. Only this listener fills it here, for
                        // MyStockEditActivity.
                        StockListManager.stockContexts.clear();
                        if (myStockFragment != null && myStockFragment.getMainStocks() != null) {// 控件初始化成功后才能请求数据
                            StockListManager.stockContexts.addAll(myStockFragment.getMainStocks()); // 保存当前的自选数据
                            // 设置自选的sort位置，编辑后返回到原选中的位置
                            ActivityRequestContext mStockContext = new ActivityRequestContext();
                            // The context carries the user id, the current sort flag and the
                            // auto-sort number, so the edit screen can return to the same sort
                            // position.
                            mStockContext.setRequestID(-1);
                            mStockContext.setUserId(UserManager.getUserId());
                            mStockContext.setBoo(myStockFragment.isGeniusSort());
                            mStockContext.setType(myStockFragment.getAutoNum());

                            moveNextActivity(MyStockEditActivity.class, mStockContext);
                            // Passing -1 fails the selPosition == 1 test, so visibility falls back
                            // to whether the watchlist has stocks.
                            updateEditVisibility(-1);
                            myStockFragment.resetFilter();//选择自选恢复默认
                        }
                    }
                    break;
                case R.id.reload_btn://网络不可用情况下刷新
                    // Re-requests data for whichever page currentPage names, the same as on resume
                    // or when the network returns.
                    refreshData();
                    break;
            }
        }
    };

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position. Because
     * createFragment hands back the cached field, an instance already fed by updateViewData is the
     * one that gets shown.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // The page count is tied to tabTitles, so createFragment must cover every index below
            // this length or the pager receives null.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        quoteTitleName.setText("行情");
        searchStockLayout.setVisibility(View.VISIBLE);
        editStockLayout.setOnClickListener(clickListener);
        searchStockLayout.setOnClickListener(clickListener);
        ActivityNavigator.requestRequest70();//获取行情股票代码
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for the gap between pages. At a density of 2.0, for example,
        // this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // The pager first jumps to page 1 and then, after the listeners are attached, to page 0.
        // The page-change listener is therefore set before the final selection.
        viewPager.setCurrentItem(1, true);//默认沪深
        tabStrip.setOnPageClickNotifyListener(this);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // A limit of 7 covers all seven tabs, so once a page is created the pager keeps it alive
        // instead of destroying it while the user swipes.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setCurrentItem(0, true);
        DaoFactory.init(this);
    }

    private void initViews() {
        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        // The network-unavailable panel gets a height computed by DeviceInfo from the value 134
        // and this activity.
        networkUnavailableLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(134, this);
        reloadButton = (TextView) findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(clickListener);

        editStockLayout = (RelativeLayout) findViewById(R.id.rl_edit_stock);
        searchStockLayout = (RelativeLayout) findViewById(R.id.rl_search_stock);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * Returns the cached fragment for a page, creating it on first use. Any position outside 0 to
     * 6 falls through and returns null.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (myStockFragment == null) {
                    myStockFragment = new MyStockFragment();
                    // The first watchlist request is sent from here only when the inherited
                    // refreshRequestManager reports a QuoteActivity as its activity.
                    if (refreshRequestManager.getActivity() instanceof QuoteActivity) {
                        ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
                    }
                }
                // The edit button is shown every time the pager asks for page 0. onResume and
                // updateViewData narrow this later based on whether stocks exist.
                editStockLayout.setVisibility(View.VISIBLE);
                fragment = myStockFragment;
                break;
            case 1:
                if (hsFragment == null) {
                    hsFragment = new HSFragment();
                }
                fragment = hsFragment;
                break;
            case 2:
                if (hkFragment == null) {
                    hkFragment = new HKFragment();
                }
                fragment = hkFragment;
                break;
            case 3:
                // The conditional expression assigns the new instance to the field and returns it,
                // so later calls reuse that same object.
                fragment = usFragment == null ? usFragment = new USFragment() : usFragment;
                break;
            case 4:
                fragment = fundFragment == null ? fundFragment = new FundShowNewFragment() : fundFragment;
                break;
            case 5:
                fragment = xsbFragment == null ? xsbFragment = new XSBFragment() : xsbFragment;
                break;
            case 6:
                fragment = gloFragment == null ? gloFragment = new GloblaFragment() : gloFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-requests the current page's data. refreshData does nothing until that
        // page's fragment exists.
        refreshData();
        if (receiver == null)
            registerStockReceiver();
        // The edit button is hidden by default and shown again only when page 0 is current and the
        // watchlist has stocks.
        editStockLayout.setVisibility(View.GONE);
        if (viewPager.getCurrentItem() == 0) {
            updateEditButtonVisibility();
        }
        // Registration happens on every resume and is undone in onPause. The pairing matters
        // because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNetworkChanged(boolean isNetAvail) {
        super.onNetworkChanged(isNetAvail);
        // Only the regained-network case is handled here. Losing the network is left to the base
        // class, which is told by hasNetworkUnavailableLayout that this screen has the panel.
        if (isNetAvail) {
            networkUnavailableLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            refreshData();
        }
    }

    @Override
    public void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        try {
            // Any response, whatever its id, restores the pager and hides the offline panel before
            // the data is routed.
            viewPager.setVisibility(View.VISIBLE);
            networkUnavailableLayout.setVisibility(View.GONE);
            // 更新相应控件数据
            if (requestId == 1) {// 沪深
                // The response can arrive before the pager has asked for this page. Creating the
                // fragment here keeps the data, and createFragment later returns this same
                // instance.
                if (hsFragment == null) {
                    hsFragment = new HSFragment();
                }
                hsFragment.handleResponse(requestId, result, "");
            } else if (requestId == 70) {
                // Id 70 answers requestRequest70 from onCreate. It fills the stock-code list
                // through StockListParser and updates no fragment.
                StockListParser.addStockCodes(requestId, result);
            } else if (requestId == 32 || requestId == 47 ||
                    requestId == 30 || requestId == 458) {// 自选
                // Watchlist ids 32, 47, 30 and 458 are applied only while page 0 is selected. For
                // example, a 47 arriving while currentPage is 3 is dropped.
                if (currentPage <= 0) {
                    if (myStockFragment == null) {
                        myStockFragment = new MyStockFragment();
                    }
                    myStockFragment.onDataResponse(requestId, result);
                    // The edit button depends on whether the fragment now holds stocks, so it is
                    // re-evaluated right after the new data is applied.
                    updateEditButtonVisibility();
                }
            } else if (requestId == 154) {// "新三板"
                if (xsbFragment == null) {
                    xsbFragment = new XSBFragment();
                }
                xsbFragment.onRankingResult(requestId, result);
            } else if (requestId == 408) {// 港股
                if (hkFragment == null) {
                    hkFragment = new HKFragment();
                }
                // Id 408 goes to the Hong Kong fragment with null as the third argument, while ids
                // 1 and 198 pass an empty string.
                hkFragment.handleResponse(requestId, result, null);
            } else if (requestId == 165) {// 沪港通
                if (hgtFragment == null) {
                    hgtFragment = new HGTFrament();
                }
                hgtFragment.onDataResponse(requestId, result);
            } else if (requestId == 375 || requestId == 336 || requestId == 432) {// 基金
                if (fundFragment == null) {
                    fundFragment = new FundShowNewFragment();
                }
                // Ids 375, 336 and 432 all go to the same fund fragment through onDataResult.
                fundFragment.onDataResult(requestId, result);
            } else if (requestId == 420) {// 美股
                if (usFragment == null) {
                    usFragment = new USFragment();
                }
                usFragment.handleResponse(requestId, result, null);
            } else if (requestId == 198) {// 环球
                if (gloFragment == null) {
                    gloFragment = new GloblaFragment();
                }
                gloFragment.handleResponse(requestId, result, "");
            }
        } catch (Exception e) {
            // A fragment that fails while parsing has its stack trace printed, and the exception
            // does not escape the response callback.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void showError(int requestId) {
        super.showError(requestId);
        // On error with page 0 showing, the watchlist fragment is created if missing so that later
        // paths find it non-null.
        if (viewPager.getCurrentItem() == 0 && myStockFragment == null) {
            myStockFragment = new MyStockFragment();
        }
    }

    @Override
    public void showUpdateToast(boolean Updateing, int marketType) {
        // The market name comes from marketType. An unknown type leaves no prefix. For example,
        // 420 with Updateing true reads "美股行情更新成功" followed by the time from
        // StringUtils.getCurrentTime.
        StringBuffer sb = new StringBuffer();
        switch (marketType) {
            case 1:
                sb.append("沪深市场");
                break;
            case 32:
                sb.append("自选股");
                break;
            case 47:
                sb.append("自选股");
                break;
            case 154:
                sb.append("新三板");
                break;
            case 165:
                sb.append("沪港通");
                break;
            case 184:
                sb.append("基金");
                break;
            case 198:
                sb.append("环球");
                break;
            case 408:
                sb.append("港股");
                break;
            case 420:
                sb.append("美股");
                break;

        }
        if (Updateing) {
            sb.append("行情更新成功");
            sb.append(StringUtils.getCurrentTime());
        } else {
            sb.append("行情更新失败");
        }

        quoteTitleInfo.setText(sb.toString());
        Animation alphaAnimation = AnimationUtils.loadAnimation(this,
                R.anim.alpha);
        quoteTitleInfo.startAnimation(alphaAnimation);
        // The message fades in through R.anim.alpha and is cleared 1000 ms after posting, whatever
        // the outcome.
        quoteTitleInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        }, 1000);
    }

    /**
     * 刷新当前页的数据
     */
    @Override
    protected void refreshData() {
        // Each branch requires both the page's fragment to exist and that page to be current. Only
        // the first match runs, so at most one page is refreshed per call.
        if (hsFragment != null && currentPage == 1) {
            ActivityRequestContext mRequestContext = new ActivityRequestContext();
            mRequestContext.setRequestID(1);
            addRequestToRequestCache(mRequestContext);
        } else if (myStockFragment != null && currentPage == 0) {
            // The watchlist refresh sends two navigator requests, one for the user's stocks and
            // one through requestFragment.
            ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
            ActivityNavigator.requestFragment();
        } else if (hkFragment != null && currentPage == 2) {
            // Hong Kong and US pages issue their own requests through their fragments, while the
            // other pages queue an ActivityRequestContext with the base class.
            hkFragment.requestHotData();// 请求港股热门数据
        } else if (usFragment != null && currentPage == 3) {
            usFragment.requestFragmentData();
        } else if (fundFragment != null && currentPage == 4) {
            ActivityRequestContext mRequestContext = new ActivityRequestContext();
            mRequestContext.setRequestID(184);
            addRequestToRequestCache(mRequestContext);
        } else if (xsbFragment != null && currentPage == 5) {
            // The three-board request uses fixed parameters: stock type 0, mark "4", type 0, sort
            // type 1 and sort 15.
            ActivityRequestContext mStockContext = new ActivityRequestContext();
            mStockContext.setRequestID(154);
            mStockContext.setStockType(0);
            mStockContext.setStockMark("4");
            mStockContext.setType(0);
            mStockContext.setSortType(1);
            mStockContext.setSort(15);
            addRequestToRequestCache(mStockContext);
        } else if (gloFragment != null && currentPage == 6) {
            ActivityRequestContext mRequestContext = new ActivityRequestContext();
            mRequestContext.setRequestID(198);
            addRequestToRequestCache(mRequestContext);
        }
    }

    /**
     * Holds the time of the last back press that showed the exit toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键按下的监听事件
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Two presses within 2000 ms exit. For example, a press at t shows the toast; a press
            // at t+1500 finishes the activity, while one at t+2500 shows the toast again and
            // restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast toast = Toast.makeText(QuoteActivity.this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }

                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The trade certificate held in TradePzAuthManager is cleared before the activity
                // finishes.
                TradePzAuthManager.tradeCert = null;
                QuoteActivity.this.finish();
            }
            // Back is always consumed here, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onItemSelected(int index) {
        if (index == 2) {
            resetTabState();
        }
    }

    private void resetTabState() {
    }

    private void registerStockReceiver() {
        IntentFilter filter = new IntentFilter();
        // The actions "_mystock" and "_fund_tab" are matched in ActionReceiver.
        filter.addAction("_mystock");
        filter.addAction("_fund_tab");
        receiver = new ActionReceiver();
        registerReceiver(receiver, filter);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is updated before anything else, so refreshData and updateViewData see
            // the new page even while offline.
            currentPage = position;
            // This branch runs only when there is no network. It maps the page to its fragment
            // class name and request id to look up cached data.
            if (!NetworkUtil.isNetworkAvailable()) {// 当前没有网络情况
                String className = "";
                int requestId = 0;
                switch (position) {
                    case 0:// 自选股
                        className = MyStockFragment.class.getName();
                        requestId = 32;
                        break;
                    case 1:// 沪深
                        className = HSFragment.class.getName();
                        requestId = 1;
                        break;
                    case 2:// 港股
                        className = HKFragment.class.getName();
                        requestId = 408;
                        break;
                    case 3:// 美股
                        className = USFragment.class.getName();
                        requestId = 420;
                        break;
                    case 4:// 基金
                        className = FundShowNewFragment.class.getName();
                        requestId = 375;
                        break;
                    case 5:// 三板
                        className = XSBFragment.class.getName();
                        requestId = 154;
                        break;
                    case 6:// 环球
                        className = GloblaFragment.class.getName();
                        requestId = 198;
                        break;
                }
                // Cached data for this page keeps the pager visible offline. Without it, the
                // network-unavailable panel replaces the pager. A position outside 0 to 6 is
                // looked up with "" and 0.
                if (DaoFactory.createQuoteActivityDao().getCache(requestId, className) != null) {// 有缓存数据可以显示
                    networkUnavailableLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                } else {
                    networkUnavailableLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
            }
            // Any page other than the watchlist hides the edit button. Returning to page 0 does
            // not reshow it here.
            if (position != 0) {
                editStockLayout.setVisibility(View.GONE);
            }
        }
    }

    private final class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "_mystock" selects the watchlist page at index 0, and "_fund_tab" selects the fund
            // page at index 4.
            if ("_mystock".equals(action))
                viewPager.setCurrentItem(0);
            else if ("_fund_tab".equals(action)) {
                viewPager.setCurrentItem(4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That exception is swallowed so destruction continues.
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            // Resetting the field keeps the null check in onResume consistent with the receiver's
            // state.
            receiver = null;
        }
        // 清除当前activity的缓存数据
        DaoFactory.createQuoteActivityDao().clearCache();
    }

    /**
     * 更新编辑状态栏显隐状态
     */
    private void updateEditButtonVisibility() {
        // The edit button needs both a watchlist fragment and at least one stock in it. A missing
        // fragment hides the button.
        if (myStockFragment != null && myStockFragment.hasMainStocks()) // 有自选股才显示编辑图标
            editStockLayout.setVisibility(View.VISIBLE);
        else
            editStockLayout.setVisibility(View.GONE);
    }

    /**
     * True defers to the stock check in updateEditButtonVisibility, and false always hides the
     * button.
     */
    public void setEditVisible(boolean isDownloadNotFinished) {
        if (isDownloadNotFinished) {
            updateEditButtonVisibility();
        } else {
            editStockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only 1 forces the edit button visible. Every other value, including the -1 sent by the click
     * listener, falls back to the stock check.
     */
    public void updateEditVisibility(int selPosition) {
        if (selPosition == 1) {
            editStockLayout.setVisibility(View.VISIBLE);
        } else {
            updateEditButtonVisibility();
        }
    }

    /**
     * 收到粘性事件后将其移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(EmptyTradeMarkerP tradeAddressListGot) {
        // Sticky events are delivered again on every register. Removing this one stops it from
        // being redelivered on each onResume re-registration.
        EventBus.getDefault().removeStickyEvent(tradeAddressListGot);
    }

}
