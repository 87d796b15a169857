/*
 * Runs a tabbed quote screen: a ViewPager holds five fragment pages, created on demand by
 * getFragment and cached in fields so network replies can reach them. refreshData sends one
 * request chosen by currentPage, which PageChangeListener keeps in step with the pager. Replies
 * come back through updateViewData, which sends each request code to the matching fragment and
 * creates that fragment if it is missing. On page 0, a user who has not yet seen the guide first
 * triggers request 601, whose reply may open a guide dialog before the watch-list data is
 * requested. A broadcast receiver, registered once in onResume and released in onDestroy, lets
 * other screens switch to page 0 or page 4.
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
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.MyStockEditActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.StockGuideData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.dialog.StockGuideDialogFragment;
import com.priroren.stock.fragment.FundShowNewFragment;
import com.priroren.stock.fragment.GloblaFragment;
import com.priroren.stock.fragment.HGTFrament;
import com.priroren.stock.fragment.HKFragment;
import com.priroren.stock.fragment.HSFragment;
import com.priroren.stock.fragment.MyStockFragment;
import com.priroren.stock.fragment.USFragment;
import com.priroren.stock.fragment.XSBFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.log.KeyboardHeightFixer;
import com.priroren.stock.ui.component.OnItemSelectedListener;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class QuoteActivity1 extends SystemBasicSubActivity implements OnItemSelectedListener {

    private PagerSlidingTabStrip tabStrip;
    private HSFragment hsFragment;
    private XSBFragment xsbFragment;
    private GloblaFragment globalFragment;
    private FundShowNewFragment fundFragment;
    private MyStockFragment myStockFragment;
    private HKFragment hkFragment;
    private HGTFrament hgtFragment;
    private USFragment usFragment;

    /**
     * The length of this array fixes the page count at five through getCount, and each index is
     * both the adapter position and the case number in getFragment.
     */
    private static final String[] tabTitles = {"\u81ea\u9009", "\u6e2f\u80a1", "\u7f8e\u80a1", "\u6caa\u6df1", "\u73af\u7403"};
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private StockTabReceiver stockReceiver;

    private RelativeLayout networkUnavailableLayout;
    private StockGuideDialogFragment stockGuideDialog;
    /**
     * Milliseconds of the last back press that showed the exit toast; it starts at zero, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    private RelativeLayout editStockLayout, searchStockLayout;

    private StockGuideData stockGuideData;
    /**
     * Mirrors the selected pager position and is written only by
     * PageChangeListener.onPageSelected; refreshData, refreshCurrentTab and the watch-list branch
     * of updateViewData all read it.
     */
    private int currentPage = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardHeightFixer.attach(this.findViewById(android.R.id.content));
        // initViews must run before the click listeners are attached below, because it is what
        // assigns editStockLayout and searchStockLayout.
        initViews();
        quoteTitleName.setText("\u884c\u60c5");
        searchStockLayout.setVisibility(View.VISIBLE);

        editStockLayout.setOnClickListener(clickListener);
        searchStockLayout.setOnClickListener(clickListener);
        ActivityNavigator.requestRequest70();

        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4dp to pixels for the gap between pages; for example, a display density of 2.0
        // gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // ViewPager only reports a selection when the item actually changes, so moving to page 1
        // and then back to page 0 after the listeners are set makes the final selection a real
        // change.
        viewPager.setCurrentItem(1, true);
        tabStrip.setOnPageClickNotifyListener(this);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        // A limit of 7 is higher than the five pages, so once a page is built no other page is
        // torn down for being too far from the current one.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setCurrentItem(0, true);
        DaoFactory.init(this);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    private void initViews() {
        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        networkUnavailableLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(134, this);
        editStockLayout = (RelativeLayout) findViewById(R.id.rl_edit_stock);
        searchStockLayout = (RelativeLayout) findViewById(R.id.rl_search_stock);
    }

    /**
     * Called from MyPagerAdapter.getItem; each case builds its fragment only once and then reuses
     * the field, so updateViewData and the pager share one instance. A position outside 0–4
     * returns null. Case 0 also shows the edit button as a side effect.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (myStockFragment == null) {
                    myStockFragment = new MyStockFragment();
                }
                editStockLayout.setVisibility(View.VISIBLE);
                fragment = myStockFragment;
                break;
            case 1:
                if (hkFragment == null) {
                    hkFragment = new HKFragment();
                }
                fragment = hkFragment;
                break;
            case 2:
                if (usFragment == null) {
                    usFragment = new USFragment();
                }
                fragment = usFragment;
                break;
            case 3:
                if (hsFragment == null) {
                    hsFragment = new HSFragment();
                }
                fragment = hsFragment;
                break;
            case 4:
                if (globalFragment == null) {
                    globalFragment = new GloblaFragment();
                }
                fragment = globalFragment;
                break;
        }
        return fragment;
    }

    @Override
    public void onNetworkChanged(boolean avilable) {
        super.onNetworkChanged(avilable);
        if (avilable) {
            networkUnavailableLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            refreshData();
        } else {
            networkUnavailableLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // The current page is fetched again on every resume. The receiver is registered only while
        // the field is null, and the field stays set until onDestroy, so repeated resumes do not
        // add more receivers.
        super.onResume();
        refreshData();
        if (stockReceiver == null) {
            registerStockReceiver();
        }
        // The edit button is hidden first and shown again only on page 0 when the watch list has
        // stocks.
        editStockLayout.setVisibility(View.GONE);
        if (viewPager.getCurrentItem() == 0) {
            updateEditVisibility();
        }
    }

    @Override
    public void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        try {
            // Any reply at all counts as proof of connectivity, so the no-network banner is
            // hidden.
            networkUnavailableLayout.setVisibility(View.GONE);
            if (requestCode == 1) {
                if (hsFragment == null) hsFragment = new HSFragment();
                hsFragment.handleResponse(requestCode, result, "");
            } else if (requestCode == 70) {
                StockListParser.addStockCodes(requestCode, result);
            } else if (requestCode == 601) {
                // Whether or not the guide is shown, the reply to 601 always ends with the same
                // two watch-list requests that refreshData makes once the guide has been seen.
                stockGuideData = CommonResponseParser.fromJson2(result, StockGuideData.class);
                if (stockGuideData != null && stockGuideData.hasUserStock == 0) {
                    showStockGuide();
                }
                ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
                ActivityNavigator.requestFragment();
            } else if (requestCode == 32 || requestCode == 47 || requestCode == 30 || requestCode == 458) {
                // Watch-list replies are applied only while page 0 is selected; a reply that
                // arrives after the user has swiped away is dropped.
                if (currentPage <= 0) {
                    if (myStockFragment == null) myStockFragment = new MyStockFragment();
                    myStockFragment.onDataResponse(requestCode, result);
                }
            } else if (requestCode == 154) {
                if (xsbFragment == null) xsbFragment = new XSBFragment();
                xsbFragment.onRankingResult(requestCode, result);
            } else if (requestCode == 408) {
                if (hkFragment == null) hkFragment = new HKFragment();
                hkFragment.handleResponse(requestCode, result, null);
            } else if (requestCode == 165) {
                if (hgtFragment == null) hgtFragment = new HGTFrament();
                hgtFragment.onDataResponse(requestCode, result);
            } else if (requestCode == 375 || requestCode == 336 || requestCode == 432) {
                if (fundFragment == null) fundFragment = new FundShowNewFragment();
                fundFragment.onDataResult(requestCode, result);
            } else if (requestCode == 420) {
                if (usFragment == null) usFragment = new USFragment();
                usFragment.handleResponse(requestCode, result, null);
            } else if (requestCode == 198) {
                if (globalFragment == null) globalFragment = new GloblaFragment();
                globalFragment.handleResponse(requestCode, result, "");
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The guide needs at least three entries in reslist. After the dialog is shown, markGuideShown
     * records it for this user, so later refreshes on page 0 skip request 601.
     */
    private void showStockGuide() {
        if (stockGuideData != null && stockGuideData.reslist.size() >= 3) {
            if (stockGuideDialog != null) stockGuideDialog = null;
            stockGuideDialog = StockGuideDialogFragment.newInstance(stockGuideData);
            if (!stockGuideDialog.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                VdsAgent.showDialogFragment(stockGuideDialog, fm, "stockGuideDialogFragment");
            }
            markGuideShown();
        }
    }

    /**
     * The flag is stored per user id in the "stock_guide_has_show" preference file, so a different
     * user logging in sees the guide again.
     */
    private boolean hasShownGuide() {
        return new PrefsHelper(this, "stock_guide_has_show").isStockGuideShown(UserManager.getUserId());
    }

    private void markGuideShown() {
        new PrefsHelper(this, "stock_guide_has_show").markStockGuideShown(UserManager.getUserId());
    }

    /**
     * Queues request 601 with the user token; its reply is handled in the 601 branch of
     * updateViewData.
     */
    private void requestUserStock() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(601);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void showError(int requestCode) {
        super.showError(requestCode);
        if (viewPager.getCurrentItem() == 0) {
            if (myStockFragment == null) {
                myStockFragment = new MyStockFragment();
            }
            myStockFragment.refreshIfEmpty();
            editStockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUpdateToast(boolean success, int requestId) {
        StringBuffer toastContent = new StringBuffer();
        switch (requestId) {
            case 1: toastContent.append("\u6caa\u6df1\u5e02\u573a"); break;
            case 32: toastContent.append("\u81ea\u9009\u80a1"); break;
            case 47: toastContent.append("\u81ea\u9009\u80a1"); break;
            case 154: toastContent.append("\u65b0\u4e09\u677f"); break;
            case 165: toastContent.append("\u6caa\u6e2f\u901a"); break;
            case 184: toastContent.append("\u57fa\u91d1"); break;
            case 198: toastContent.append("\u73af\u7403"); break;
            case 408: toastContent.append("\u6e2f\u80a1"); break;
            case 420: toastContent.append("\u7f8e\u80a1"); break;
        }
        if (success) {
            toastContent.append("\u884c\u60c5\u66f4\u65b0\u6210\u529f");
            toastContent.append(StringUtils.getCurrentTime());
        } else {
            toastContent.append("\u884c\u60c5\u66f4\u65b0\u5931\u8d25");
        }
        quoteTitleInfo.setText(toastContent.toString());
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        quoteTitleInfo.startAnimation(anim);
        quoteTitleInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        }, 1000);
    }

    @Override
    protected void refreshData() {
        boolean loginFlag = false;
        if (hsFragment != null && currentPage == 3) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(1);
            addRequestToRequestCache(requestContext);
        } else if (myStockFragment != null && currentPage == 0) {
            // Until the guide has been recorded for this user, page 0 first asks for request 601;
            // its reply then issues the watch-list requests.
            if (!hasShownGuide()) {
                requestUserStock();
            } else {
                ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, loginFlag);
                ActivityNavigator.requestFragment();
            }
        } else if (hkFragment != null && currentPage == 1) {
            hkFragment.requestHotData();
        } else if (usFragment != null && currentPage == 2) {
            usFragment.requestFragmentData();
        } else if (globalFragment != null && currentPage == 4) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(198);
            addRequestToRequestCache(requestContext);
        } else if (fundFragment != null && currentPage == 4) {
            // 基金页在此不发请求
        } else if (xsbFragment != null && currentPage == 5) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(154);
            requestContext.setStockType(0);
            requestContext.setStockMark("4");
            requestContext.setType(0);
            requestContext.setSortType(1);
            requestContext.setSort(15);
            addRequestToRequestCache(requestContext);
        } else if (globalFragment != null && currentPage == 6) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(198);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Uses the same page-to-fragment order as refreshData and tells the fragment of the current
     * page to end its refresh.
     */
    public void refreshCurrentTab() {
        if (hsFragment != null && currentPage == 3) {
            hsFragment.stopRefresh();
        } else if (myStockFragment != null && currentPage == 0) {
            myStockFragment.stopRefresh();
        } else if (hkFragment != null && currentPage == 1) {
            hkFragment.finishRefresh();
        } else if (usFragment != null && currentPage == 2) {
            usFragment.finishRefresh();
        } else if (globalFragment != null && currentPage == 4) {
            globalFragment.stopRefresh();
        } else if (fundFragment != null && currentPage == 4) {
            fundFragment.stopRefresh();
        } else if (xsbFragment != null && currentPage == 5) {
            xsbFragment.stopRefresh();
        } else if (globalFragment != null && currentPage == 6) {
            globalFragment.stopRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast toast = Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                TradePzAuthManager.tradeCert = null;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 标签点击回调
     */
    @Override
    public void onItemSelected(int tabIndex) {
        // Only tab index 2 is passed on; clicks on any other tab are ignored here.
        if (tabIndex == 2) {
            onPageTwoSelected();
        }
    }

    private void onPageTwoSelected() {
    }

    /**
     * Listens for two custom actions. The receiver is kept in a field so that onResume does not
     * register it twice and onDestroy can unregister it.
     */
    private void registerStockReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("_mystock");
        intentFilter.addAction("_fund_tab");
        stockReceiver = new StockTabReceiver();
        registerReceiver(stockReceiver, intentFilter);
    }

    /**
     * "_mystock" selects page 0 and "_fund_tab" selects page 4; a real change of page also updates
     * currentPage through PageChangeListener.
     */
    private final class StockTabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("_mystock".equals(action)) {
                viewPager.setCurrentItem(0);
            } else if ("_fund_tab".equals(action)) {
                viewPager.setCurrentItem(4);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stockReceiver != null) {
            // An IllegalArgumentException from unregistering is ignored, and the field is cleared
            // so no second unregister is tried.
            try { unregisterReceiver(stockReceiver); } catch (IllegalArgumentException e) {}
            stockReceiver = null;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (position != 0) {
                editStockLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so getFragment runs at most once per position while that manager keeps the page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return tabTitles[i];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }
    }

    private void updateEditVisibility() {
        // The edit button is visible only when the watch-list fragment exists and reports main
        // stocks.
        if (myStockFragment != null && myStockFragment.hasMainStocks()) {
            editStockLayout.setVisibility(View.VISIBLE);
        } else {
            editStockLayout.setVisibility(View.GONE);
        }
    }

    public void updateEditButton(int state) {
        // State 1 forces the button visible; any other value, such as the -1 passed from the click
        // listener, falls back to the data-based check.
        if (state == 1) {
            editStockLayout.setVisibility(View.VISIBLE);
        } else {
            updateEditVisibility();
        }
    }

    /**
     * Search opens LocalSearchActivity and records a market_search event. Edit copies the watch
     * list into the static StockListManager.stockContexts before opening the editor with request
     * id -1 and the user id; the list is cleared first so older entries do not carry over. If
     * there is no watch list, the shared list is left empty and nothing opens.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.rl_search_stock) {
                moveNextActivity(LocalSearchActivity.class, null);
                TrackingHelper.trackEvent(QuoteActivity1.this, "market_search");
            } else if (id == R.id.rl_edit_stock) {
                StockListManager.stockContexts.clear();
                if (myStockFragment != null && myStockFragment.getMainStocks() != null) {
                    StockListManager.stockContexts.addAll(myStockFragment.getMainStocks());
                    ActivityRequestContext activeContext = new ActivityRequestContext();
                    activeContext.setRequestID(-1);
                    activeContext.setUserId(UserManager.getUserId());
                    moveNextActivity(MyStockEditActivity.class, activeContext);
                }
            } else if ((id == R.id.titlefinishBtn || id == R.id.rl_edit_stock) && myStockFragment != null) {
                // With every filter selected, the editor opens just as in the edit branch;
                // otherwise the edit button is re-evaluated and the filter is reset.
                if (myStockFragment.isAllFilter()) {
                    StockListManager.stockContexts.clear();
                    if (myStockFragment != null && myStockFragment.getMainStocks() != null) {
                        StockListManager.stockContexts.addAll(myStockFragment.getMainStocks());
                        ActivityRequestContext activeContext = new ActivityRequestContext();
                        activeContext.setRequestID(-1);
                        activeContext.setUserId(UserManager.getUserId());
                        moveNextActivity(MyStockEditActivity.class, activeContext);
                    }
                } else {
                    updateEditButton(-1);
                    myStockFragment.resetFilter();
                }
            }
        }
    };
}
