package com.priroren.stock.fragment.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.MyApplication;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The HK/US trade tab: the account page (HKTradeFragment) when the user has a foreign account
 * with a trade password, else the account-opening page (HKNOAccountTradeFragment). The account
 * state (request 446) is asked for on first display, on each later display and after login or
 * logout.
 */
public class HKTotalFragment extends BaseLazyLoadFragment implements BaseLazyLoadFragment.TradeCallback {

    /**
     * HKNOAccountTradeFragment handles only replies with this tag, its fragment tag; the 446
     * request is sent with it too, so both pages read the account state.
     */
    private static final String NO_ACCOUNT_TAG = "nAccount";
    private static final String ACCOUNT_TAG = "HKTradeFragment";

    public static HKTotalFragment newInstance() {
        HKTotalFragment fragment = new HKTotalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_total;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        showAccountPage(hasAccount());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
        if (isFragmentVisible) {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取港美账户状态
     */
    @Override
    protected void requestData() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(446);
        context.setTag(NO_ACCOUNT_TAG);
        attachRequest(context);
    }

    /**
     * The host's refresh asks for the account state again and refreshes the account page.
     */
    @Override
    public void refreshData() {
        requestData();
        Fragment page = getChildFragmentManager().findFragmentByTag(ACCOUNT_TAG);
        if (page instanceof BaseLazyLoadFragment) {
            ((BaseLazyLoadFragment) page).refreshData();
        }
    }

    @Override
    public void handleResponse(int requestId, String json, String tag) {
        if (requestId == 446 && NO_ACCOUNT_TAG.equals(tag)) {
            CommonData commonData = CommonResponseParser.parseCommonResult(json);
            if (commonData != null && commonData.getResultCode() == 0) {
                MyApplication.getInstance().openAccountData = CommonResponseParser.fromJson2(json, OpenAccountData.class);
            }
            showAccountPage(hasAccount());
        }
    }

    private boolean hasAccount() {
        OpenAccountData accountData = MyApplication.getInstance().openAccountData;
        return accountData != null && accountData.accountIsAlready();
    }

    /**
     * Puts the account page or the account-opening page in the content area, unless it is there
     * already.
     */
    private void showAccountPage(boolean hasAccount) {
        if (!isAdded()) {
            return;
        }
        String tag = hasAccount ? ACCOUNT_TAG : NO_ACCOUNT_TAG;
        if (getChildFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        Fragment page = hasAccount ? HKTradeFragment.newInstance(0, false) : HKNOAccountTradeFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.hkTotalContent, page, tag)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogIn(EmptyTradeMarkerP event) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogOut(EmptyTradeMarkerN event) {
        showAccountPage(false);
    }

    /**
     * Until the account page has its first data, its content area shows the loading tip.
     */
    @Override
    public void onTabSelectPending(boolean pending) {
        showTips(rootView.findViewById(R.id.hkTotalContent));
        getTipsDisplay().setLoading(pending);
    }

    @Override
    public void onRefreshComplete() {
        if (getTipsDisplay() != null) {
            getTipsDisplay().showLoading();
        }
    }
}
