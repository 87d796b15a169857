/*
 * Hosts two trade pages in one container, an HK page and a simulated-trade page, and a radio group
 * switches between them. After the content view is set, a posted task restores the last chosen
 * tab, queues requests 401 and 310, and starts listening for connectivity changes. The replies
 * come back through updateViewData and update account state shared in MyApplication and
 * ForeignTradeHelper. Picking the simulation tab while logged out sets pendingLogin and opens
 * login. The sticky EventBus handlers for login, logout and cancel then decide which tab stays
 * checked. A network change shows or hides a lazily inflated bar and is passed on to the added
 * fragments.
 */
package com.priroren.stock.activity.main;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicShareActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.NetworkUnAvailableActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.TradeTabResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.GuideFlags;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.fragment.trade.HKSimulateTradeFragment;
import com.priroren.stock.fragment.trade.HKTotalFragment;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerO;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerP;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerN;
import com.priroren.stock.network.NetChangeReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeTabActivity extends SystemBasicShareActivity {

    private NetChangeReceiver netChangeReceiver;
    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long mExitTime;
    /**
     * Index 0 is the HK page and index 1 the simulation page. selectHkTab and selectSimulationTab
     * rely on the order set in initFragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Fragment now shown in tradeContent, which the next switch hides. It is null before the first
     * switch.
     */
    private Fragment currentFragment;
    private RadioGroup tabGroup;
    private LinearLayout networkBar;
    private RadioButton hkTabRadio;
    private RadioButton simulationTabRadio;
    /**
     * Set when the simulation tab is chosen while logged out, so that onUserLogIn changes tabs
     * only for a login that follows from that choice. It is cleared when a login, logout or cancel
     * event is handled.
     */
    private boolean pendingLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus delivers any sticky event already posted as soon as this object registers, on
        // the main thread. Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setLayout() {
        findViews = false;
        setContentView(R.layout.activity_ntrade_tab);
        initViews();
        // The posted task runs on a later pass of the main loop, after initViews has created the
        // radios and fragments. restoreTabSelection checks a radio, which fires onTabChecked and
        // shows the first page.
        getWindow().getDecorView().post(() -> {
            restoreTabSelection();
            requestTradeTab();
            registerNetworkReceiver();
        });
    }

    private void registerNetworkReceiver() {
        // The receiver is built with this activity and filtered on CONNECTIVITY_ACTION. It has to
        // be unregistered in onDestroy.
        netChangeReceiver = new NetChangeReceiver(this);
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initViews() {
        // Fragments are created before the tab listener is attached, so any checked change can
        // already index into the list.
        initFragments();
        initTabViews();
    }

    @Override
    protected void refreshData() {
        // A refresh sends both account requests again.
        requestTradeTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(EmptyTradeMarkerP event) {
        // Reacts only when the login came from choosing the simulation tab; any other login leaves
        // the tabs alone.
        if (pendingLogin) {
            String virtualAccountId = "";
            OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
            if (openAccountData != null) virtualAccountId = openAccountData.getVirtualHKAccountID();
            // The simulation page needs a logged-in user and a non-empty virtual HK account id.
            // For example, if openAccountData is still null the id stays empty, so the HK radio is
            // checked again.
            if (UserManager.isLoggedIn() && !virtualAccountId.isEmpty()) {
                selectSimulationTab();
            } else {
                // Checking the HK radio fires onTabChecked, which already switches to page 0 and
                // records type 1. The explicit selectHkTab then hides and shows that same
                // fragment.
                hkTabRadio.setChecked(true);
                selectHkTab();
            }
            pendingLogin = false;
        }
    }

    private void selectHkTab() {
        switchFragment(0);
    }

    private void selectSimulationTab() {
        switchFragment(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(EmptyTradeMarkerN event) {
        // If HK is already checked, setChecked fires no listener and the shown page stays as it
        // is. Otherwise onTabChecked switches to page 0.
        hkTabRadio.setChecked(true);
        pendingLogin = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogInCancel(EmptyTradeMarkerO event) {
        int checkTabPosition = tabGroup.getCheckedRadioButtonId();
        // Falls back to HK only while the simulation radio is still checked, since that tab was
        // picked but login did not finish.
        if (checkTabPosition == R.id.rd_simulation_tab) hkTabRadio.setChecked(true);
        pendingLogin = false;
    }

    @Override
    protected void updateViewData(int requestId, String data) {
        // The 401 reply stores the waipan account id for foreign trading, and stores the account
        // id as the virtual HK id on the current openAccountData if there is one. A reply that
        // fails to parse changes nothing.
        if (requestId == 401) {
            TradeTabResponse response = CommonResponseParser.fromJson2(data, TradeTabResponse.class);
            if (response != null) {
                ForeignTradeHelper.waipanAccountId = response.getWaipanAccountID();
                OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
                if (openAccountData != null) {
                    openAccountData.setVirtualHKAccountID(response.getAccountID());
                }
            }
        } else if (requestId == 310) {
            // The 310 reply replaces the app-wide openAccountData that onUserLogIn and the 401
            // branch read.
            OpenAccountData openAccountData = CommonResponseParser.fromJson2(data, OpenAccountData.class);
            if (openAccountData != null) {
                MyApplication.getInstance().openAccountData = openAccountData;
                openAccountData.getHotUrl();
            }
        }
    }

    /**
     * Queues request 401 with the user token and then request 310, both through the base class
     * request cache. Each reply arrives in updateViewData under its id.
     */
    private void requestTradeTab() {
        ActivityRequestContext pageRequestContext = new ActivityRequestContext();
        pageRequestContext.setRequestID(401);
        List<KeyValueData> tokenList = new ArrayList<KeyValueData>();
        tokenList.add(new KeyValueData("usertoken", UserManager.getToken()));
        pageRequestContext.setKeyValueDatas(tokenList);
        addRequestToRequestCache(pageRequestContext);
        requestVirtualAccount();
    }

    private void requestVirtualAccount() {
        ActivityRequestContext pageRequestContext = new ActivityRequestContext();
        pageRequestContext.setRequestID(310);
        List<KeyValueData> tokenList = new ArrayList<KeyValueData>();
        tokenList.add(new KeyValueData("usertoken", UserManager.getToken()));
        pageRequestContext.setKeyValueDatas(tokenList);
        addRequestToRequestCache(pageRequestContext);
    }

    @Override
    public void onNetworkChanged(boolean result) {
        // The stub is inflated only on first use, so the bar costs nothing while the network never
        // drops.
        ensureNetworkBar();
        if (result) {
            networkBar.setVisibility(View.GONE);
        } else {
            networkBar.setVisibility(View.VISIBLE);
        }
        notifyFragmentsNetworkState(result);
    }

    private void ensureNetworkBar() {
        // An inflated ViewStub leaves the hierarchy, so findViewById would not find it a second
        // time; the cached bar is reused instead.
        if (networkBar == null) {
            networkBar = (LinearLayout) ((ViewStub) findViewById(R.id.networkBar))
                    .inflate();
            networkBar.setOnClickListener((v) -> onNetworkBarClick(v));
        }
    }

    final void onNetworkBarClick(View v) {
        moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    private void notifyFragmentsNetworkState(boolean result) {
        // Uses the fragment manager rather than the fragments list, so only attached BaseFragment
        // instances are told. Any other fragment is skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) return;
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof BaseFragment) || !fragment.isAdded()) continue;
            BaseFragment basefragment = (BaseFragment) fragment;
            basefragment.onNetworkStateChanged(result);
        }
    }

    /**
     * Hides the current page, then adds the new one on first use, tagged with its index, or shows
     * it if already added. For example, 0 then 1 adds "0", then hides it and adds "1"; going back
     * to 0 hides "1" and shows "0". commitAllowingStateLoss lets a switch triggered by an event
     * after state was saved go through without an exception.
     */
    private void switchFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment fragment = fragments.get(position);
        if (fragment != null && !fragment.isAdded()) {
            ft.add(R.id.tradeContent, fragment, String.valueOf(position));
        } else {
            ft.show(fragment);
        }
        currentFragment = fragment;
        ft.commitAllowingStateLoss();
    }

    private void initFragments() {
        fragments.add(HKTotalFragment.newInstance());
        fragments.add(HKSimulateTradeFragment.newInstance());
    }

    private void initTabViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_layout);
        hkTabRadio = (RadioButton) findViewById(R.id.rd_hk_tab);
        simulationTabRadio = (RadioButton) findViewById(R.id.rd_simulation_tab);
        tabGroup.setBackgroundResource(R.drawable.shape_trade_tab_bg);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
    }

    /**
     * Checking HK switches at once and saves type 1 for restoreTabSelection. Checking simulation
     * switches only for a logged-in user. Otherwise the radio stays checked, pendingLogin is set
     * and login opens, and the EventBus handlers finish the choice.
     */
    final void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rd_hk_tab) {
            selectHkTab();
            GuideFlags.setLastTradeType(getApplicationContext(), 1);
        } else if (checkedId == R.id.rd_simulation_tab) {
            if (UserManager.isLoggedIn()) {
                selectSimulationTab();
            } else {
                pendingLogin = true;
                ActivityNavigator.openLoginActivity(this);
            }
        }
    }

    private void restoreTabSelection() {
        // Stored type 2 restores the simulation tab; any other value falls back to HK. Checking a
        // radio fires onTabChecked, so this also shows the page, or opens login for simulation
        // when logged out.
        boolean isSimulationTab = GuideFlags.getLastTradeType(getApplicationContext()) == 2;
        if (isSimulationTab) {
            simulationTabRadio.setChecked(true);
        } else {
            hkTabRadio.setChecked(true);
        }
    }

    /**
     * Does nothing before initTabViews has run. Position 1 selects simulation and any other value
     * selects HK, going through onTabChecked like a tap.
     */
    public void checkTab(int position) {
        if (tabGroup != null) {
            if (position == 1) {
                simulationTabRadio.setChecked(true);
            } else {
                hkTabRadio.setChecked(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is registered only inside the post in setLayout, so it is null if that post
        // has not run.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A press more than 2000 ms after the last prompt shows the prompt again. For example,
            // a prompt at 10000 and a press at 11500 differ by 1500, so tradeCert is cleared and
            // the activity finishes.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast toast = Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                mExitTime = System.currentTimeMillis();
            } else {
                TradePzAuthManager.tradeCert = null;
                finish();
            }
            // Back is always consumed here; other keys go to the base class.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
