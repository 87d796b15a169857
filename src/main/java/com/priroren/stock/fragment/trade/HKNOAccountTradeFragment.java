/*
 * Shows an account-opening landing page: a banner and four feature cards filled from request 537,
 * plus one action button whose label and target follow the open status cached in MyApplication.
 * Responses for requests 537, 67 and 446 arrive in handleResponse under the tag "nAccount" and
 * fill noAccountData, mobileState and the shared openAccountData. refreshOpenButton turns that
 * status into a button label and a statistics report. A click checks login and phone binding
 * first, then opens a web page or the trade-password screen from the same fields. EventBus login
 * and logout events re-request the data or reset the view; registration follows onLazyLoad and
 * ends in onDestroyView.
 */
package com.priroren.stock.fragment.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.FindPwdNewActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.HKNoAccountData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;
import com.priroren.stock.ui.component.FundConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HKNOAccountTradeFragment extends BaseLazyLoadFragment implements SystemBasicActivity.NestedFragmentListener {
    /**
     * The bound views are set by the binding constructor and set back to null in its unbind.
     */
    @BindView(R.id.iv_world)
    ImageView ivWorld;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_title_world)
    TextView tvTitleWorld;
    @BindView(R.id.tv_title_world_des)
    TextView tvTitleWorldDes;
    @BindView(R.id.iv_chart)
    ImageView ivChart;
    @BindView(R.id.tv_title_chart)
    TextView tvTitleChart;
    @BindView(R.id.tv_title_chart_des)
    TextView tvTitleChartDes;
    @BindView(R.id.iv_open_count)
    ImageView ivOpenCount;
    @BindView(R.id.tv_title_open_count)
    TextView tvTitleOpenCount;
    @BindView(R.id.tv_title_open_count_des)
    TextView tvTitleOpenCountDes;
    @BindView(R.id.iv_employee_cost)
    ImageView ivEmployeeCost;
    @BindView(R.id.tv_employee_cost)
    TextView tvEmployeeCost;
    @BindView(R.id.tv_employee_cost_des)
    TextView tvEmployeeCostDes;
    @BindView(R.id.btn_download)
    TextView btnDownload;
    @BindView(R.id.banner_text)
    TextView bannerText;
    @BindView(R.id.scroll_container)
    ScrollView mScrollView;

    @BindView(R.id.rl_world)
    RelativeLayout rlWorld;
    @BindView(R.id.rl_chart)
    RelativeLayout rlChart;
    @BindView(R.id.rl_open_count)
    RelativeLayout rlOpenCount;
    @BindView(R.id.ll_employee_cost)
    RelativeLayout llEmployeeCost;


    @BindView(R.id.changeTrade)
    TextView changeTrade;


    /**
     * Copy of the MyApplication open-status data, taken in refreshOpenButton. It is null until
     * that shared value exists, and then a click falls back to noAccountData.
     */
    private OpenAccountData openAccountData;
    /**
     * Parsed result of request 537. It supplies the banner, the four cards and the open-account
     * URL, and stays null until that response parses.
     */
    private HKNoAccountData noAccountData;
    /**
     * Phone-binding state from request 67. Only "1" lets a click go on, so the null value held
     * before the response also leads to the bind dialog.
     */
    private String mobileState;


    /**
     * The argument Bundle is empty; all content comes from requests made after the fragment loads.
     */
    public static HKNOAccountTradeFragment newInstance() {
        Bundle args = new Bundle();
        HKNOAccountTradeFragment fragment = new HKNOAccountTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade_no_account_new;
    }

    /**
     * Nothing is set up here because handleResponse and refreshOpenButton fill the bound views
     * once data arrives.
     */
    @Override
    protected void initViews(View rootView) {

    }

    /**
     * The guards run in order: login first, then phone binding, and only then the open status.
     * Each guard returns early, so a failed check never reaches the status logic.
     */
    @OnClick({R.id.btn_download, R.id.changeTrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                // When checkLoginTo returns true, the click ends here.
                if (UserManager.checkLoginTo(getActivity(), 1)) {
                    return;
                }
                if (!TextUtils.equals(mobileState, "1")) {
                    showBindPhoneDialog();
                    return;
                }

                // If openAccountData is null, the click opens the 537 page URL once that has
                // loaded. If the status is -1 but
                // noAccountData has not loaded, the click falls to the else branch and opens
                // getWaipanOpenUrl instead.
                if (openAccountData != null) {
                    int hkOpenStatus = openAccountData.getWaipanTradeOpenStatus();
                    if (hkOpenStatus == -1 && noAccountData != null) {
                        openWebPage(noAccountData.getHkopenaccounturl());
                        // Stat type 2 marks a click that opened the open-account page.
                        // refreshOpenButton reports 1, 3 and 4 for the labels it shows.
                        requestOpenStatistics(2);
                    } else {
                        //设置交易密码
                        if (hkOpenStatus == 5 && !openAccountData.getIsSetPassWord()) {
                            // Status 5 with no trade password goes to TradePwdSetResetActivity.
                            // This matches the case where refreshOpenButton shows the password
                            // label.
                            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(-1);
                            mActivityRequestContext.setIndex(1);
                            mActivityRequestContext.setBoo(true);
                            activity.moveNextActivity(TradePwdSetResetActivity.class, mActivityRequestContext);
                        } else {
                            // Statuses 0, 1, 2 and 3, and status 5 with a password set, all open
                            // getWaipanOpenUrl.
                            openWebPage(openAccountData.getWaipanOpenUrl());
                        }
                    }
                } else if (noAccountData != null) {
                    openWebPage(noAccountData.getHkopenaccounturl());
                    requestOpenStatistics(2);
                }
                // If neither openAccountData nor noAccountData has loaded, the click reaches here
                // having done nothing.
                break;
        }
    }

    private void showBindPhoneDialog() {
        // onCancel does nothing. onConfirm opens FindPwdNewActivity with type 2 and boo set, and
        // the click that raised the dialog is not resumed afterwards.
        FundConfirmDialog dialog = new FundConfirmDialog(activity, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setBoo(true);
                mActivityRequestContext.setType(2);
                activity.moveNextActivity(FindPwdNewActivity.class, mActivityRequestContext);

            }
        });
        // If the dialog is a Dialog, it is shown through VdsAgent.showDialog; otherwise show is
        // called on it directly.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Every web page from this screen opens in WebActivity with request id -1, type 1 and the same
     * title. The url is passed on as given, even if the source object had none.
     */
    private void openWebPage(String url) {
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(-1);
        mActivityRequestContext.setUrl(url);
        mActivityRequestContext.setTitle("港美股开户");
        mActivityRequestContext.setType(1);
        activity.moveNextActivity(WebActivity.class, mActivityRequestContext);
    }

    /**
     * Registers for login and logout events on first load. It is unregistered in onDestroyView, so
     * a later onLazyLoad must happen after a view recreation to avoid double registration.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Both subscribers are sticky, so a login or logout event posted before this call is
        // delivered as soon as registration happens. That can run requestData or resetView at
        // once.
        EventBus.getDefault().register(this);

        // This uses whatever open status is cached globally at this moment; a later 446 response
        // refreshes it again.
        refreshOpenButton();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Each time the fragment becomes invisible, requests 537 and 67 are sent again, after the
        // base class's own requestData.
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the register call in onLazyLoad.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新开户状态
     */
    private void refreshOpenButton() {
        // The shared cache is read on every call rather than kept locally, so a value stored by
        // the 446 handler is picked up.
        openAccountData = MyApplication.getInstance().openAccountData;
        if (openAccountData != null) {
            int hkOpenStatus = openAccountData.getWaipanTradeOpenStatus();
            // Example: status 2 shows "审核中" and reports stat type 3. Status 5 with a password, or
            // any status not listed, keeps the previous label and reports nothing.
            if (hkOpenStatus == -1) {
                btnDownload.setText("立即开户");
                requestOpenStatistics(1);
            } else if (hkOpenStatus == 1) {
                btnDownload.setText("等待审核");
                requestOpenStatistics(3);
            } else if (hkOpenStatus == 2) {
                btnDownload.setText("审核中");
                requestOpenStatistics(3);
            } else if (hkOpenStatus == 5 && !openAccountData.getIsSetPassWord()) {
                btnDownload.setText("设置交易密码");
                requestOpenStatistics(4);
            } else if (hkOpenStatus == 3 || hkOpenStatus == 0) {

                btnDownload.setText("继续开户");

                requestOpenStatistics(3);

            }
        } else {
            // Having no cached status is handled the same way as status -1.
            btnDownload.setText("立即开户");
            requestOpenStatistics(1);
        }
    }

    /**
     * 请求未开户页面数据及手机绑定状态
     */
    @Override
    public void requestData() {
        super.requestData();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // Request 537 carries only the user token, and its response fills noAccountData.
        activityRequestContext.setRequestID(537);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        attachRequest(activityRequestContext);

        // Phone state is refreshed with every page request, so mobileState is updated together
        // with the page data.
        requestMobileState();
    }

    /**
     * 后台验证是否已绑定手机
     */
    private void requestMobileState() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(67);
        // Request 67 reads the user id: the current user's own gets the token sent.
        activityRequestContext.setUserId(UserManager.getUserId());
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        attachRequest(activityRequestContext);
    }

    /**
     * 上报开户统计信息，仅在已登录时
     */
    public void requestOpenStatistics(int type) {
        // No statistics are sent for a user who is not logged in, so label changes and clicks
        // while logged out leave no report.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(597);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // Every report sends sourceType 2 and trackingId 1004; statType carries the caller's
        // value.
        keyValueDatas.add(new KeyValueData("sourceType", 2));
        keyValueDatas.add(new KeyValueData("statType", type));
        keyValueDatas.add(new KeyValueData("trackingId", 1004));
        keyValueDatas.add(new KeyValueData("brokerId", ""));
        String niuguId = UserManager.getUserIdOrDeviceId(true);
        keyValueDatas.add(new KeyValueData("niuguId", niuguId));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        attachRequest(activityRequestContext);
    }


    @Override
    public void handleResponse(int requestId, String json, String tag) {
        // Responses with any other tag are ignored, and within this tag only ids 537, 446 and 67
        // are handled.
        if ("nAccount".equals(tag)) {
            if (requestId == 537) {
                noAccountData = CommonResponseParser.fromJson2(json, HKNoAccountData.class);
                if (noAccountData != null) {
                    // The placeholder drawable shows while the banner image loads.
                    Glide.with(this).load(noAccountData.getUrl2()).placeholder(R.drawable.huanying_trade_simulate_bg).centerCrop().into(ivBanner);

                    bannerText.setText(noAccountData.getBannermsg());
                    // The cards are filled only when exactly four items arrive, in the order
                    // world, chart, open count, employee cost. With three or five items, every
                    // card keeps its layout content.
                    if (!noAccountData.getDatas().isEmpty() && noAccountData.getDatas().size() == 4) {
                        HKNoAccountData.ItemData itemData1 = noAccountData.getDatas().get(0);
                        Glide.with(this).load(itemData1.getLogo2()).into(ivWorld);
                        tvTitleWorld.setText(itemData1.getTitle());
                        tvTitleWorldDes.setText(itemData1.getContent());

                        HKNoAccountData.ItemData itemData2 = noAccountData.getDatas().get(1);
                        Glide.with(this).load(itemData2.getLogo2()).into(ivChart);
                        tvTitleChart.setText(itemData2.getTitle());
                        tvTitleChartDes.setText(itemData2.getContent());

                        HKNoAccountData.ItemData itemData3 = noAccountData.getDatas().get(2);
                        Glide.with(this).load(itemData3.getLogo2()).into(ivOpenCount);
                        tvTitleOpenCount.setText(itemData3.getTitle());
                        tvTitleOpenCountDes.setText(itemData3.getContent());

                        HKNoAccountData.ItemData itemData4 = noAccountData.getDatas().get(3);
                        Glide.with(this).load(itemData4.getLogo2()).into(ivEmployeeCost);
                        tvEmployeeCost.setText(itemData4.getTitle());
                        tvEmployeeCostDes.setText(itemData4.getContent());
                    }
                }
            } else if (requestId == 446) {//获取港美账户状态
                CommonData commonData = CommonResponseParser.parseCommonResult(json);
                // Only result code 0 replaces the shared cache; any other response keeps the
                // previous status and label.
                if (commonData != null && commonData.getResultCode() == 0) {
                    // The value is stored in MyApplication first, so refreshOpenButton and any
                    // other reader of that field see the same status.
                    MyApplication.getInstance().openAccountData = CommonResponseParser.fromJson2(json, OpenAccountData.class);
                    refreshOpenButton();
                }
            } else if (requestId == 67) {
                PersonData personData = PersonDataResolver.parseVerifyInfo(json);
                if (personData != null) {
                    // A null personData keeps the old mobileState, so a failed lookup never clears
                    // an earlier "1".
                    mobileState = personData.getMobileState();
                }
            }
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(EmptyTradeMarkerP message) {
        // Login re-fetches the page and phone state; the open status changes only when a 446
        // response arrives.
        requestData();
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(EmptyTradeMarkerN message) {
        // Logout resets the label and scroll position but keeps openAccountData, noAccountData and
        // mobileState. A click before new data arrives still sees the old values.
        resetView();
    }

    /**
     * 恢复view到初始状态
     */
    private void resetView() {
        // This is the same label refreshOpenButton shows when there is no status.
        btnDownload.setText("立即开户");
        mScrollView.scrollTo(0, 0);
    }
}
