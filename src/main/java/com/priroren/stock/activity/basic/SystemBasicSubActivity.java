package com.priroren.stock.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.main.BbsActivity;
import com.priroren.stock.activity.main.DynamicActivity;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.GeniusActivity;
import com.priroren.stock.activity.main.GeniusActivity2;
import com.priroren.stock.activity.main.QuoteActivity;
import com.priroren.stock.activity.main.TradeTotalActivity;
import com.priroren.stock.activity.main.User1Activity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.activity.pager.FinacialBindStepsActivity;
import com.priroren.stock.activity.pager.GeniusRankingActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.NetworkUnAvailableActivity;
import com.priroren.stock.activity.pager.NewStockCalendarDetails;
import com.priroren.stock.activity.pager.SearchGeniusActivity;
import com.priroren.stock.activity.pager.SettingsActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.network.NetChangeReceiver;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.StockInfoLoader;
import com.teldavan.library.dialog.DialogHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens with the shared title bar. It finds and wires the title buttons, tracks the
 * message badge through the "update_inform" broadcast and request 296, and can show a
 * network-unavailable bar.
 */
public abstract class SystemBasicSubActivity extends SystemBasicActivity {

    protected RelativeLayout titleCloseBtn;
    protected RelativeLayout titleBackBtn;
    protected RelativeLayout titleSearchBtn;
    protected RelativeLayout titleRefreshBtn;
    protected RelativeLayout geniusSearchBtn;
    protected RelativeLayout geniusSubmitBtn;
    protected RelativeLayout searchFriendBtn;
    protected RelativeLayout talkBtn;
    protected RelativeLayout settingsBtn;
    protected RelativeLayout titleShareBtn;
    protected RelativeLayout titleMoreBtn;
    protected RelativeLayout titleInformBtn;
    protected ImageView refreshImg;
    protected ImageView titleBackImg;
    protected ImageView titleShareImg;
    protected ImageView titleMoreImg;
    protected ProgressBar refreshBar;
    protected TextView talkText;
    protected TextView informRedDot;
    protected TextView titleNameView;

    /**
     * Subclasses set this to false before super.onCreate() to skip the title bar lookup. Then no
     * buttons are wired and no receivers are registered.
     */
    protected boolean findViews = true;
    /**
     * One listener serves every title-bar id. An id not matched below does nothing.
     */
    View.OnClickListener subActivityBtnListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.titleBackBtn
                    || id == R.id.titleCloseBtn) {
                goBack();
            } else if (id == R.id.titleRefreshBtn) {// 刷新
                refreshData();
            } else if (id == R.id.titleSearchBtn) {// 搜索
                moveNextActivity(LocalSearchActivity.class, null);
                TrackingHelper.trackEvent(SystemBasicSubActivity.this, "market_search");

            } else if (id == R.id.settingsBtn) {// 设置
                moveNextActivity(SettingsActivity.class, null);
            } else if (id == R.id.guideLayout) {// 引导页面
                guideLayout.setVisibility(View.GONE);
            } else if (id == R.id.searchGeniusBtn) {
                moveNextActivity(SearchGeniusActivity.class, null);
            } else if (id == R.id.titleInformBtn) {// 消息
                // When checkLogin returns true it has taken over the flow, so the message center
                // is not opened.
                if (UserManager.checkLogin(SystemBasicSubActivity.this)) {
                    return;
                }
                if (SystemBasicSubActivity.this instanceof DynamicActivity1) {
                    TrackingHelper.trackEvent(SystemBasicSubActivity.this, "statu_message");
                } else if (SystemBasicSubActivity.this instanceof UserActivity) {
                    TrackingHelper.trackEvent(SystemBasicSubActivity.this, "my_message");
                } else if (SystemBasicSubActivity.this instanceof TradeTotalActivity) {
                    TrackingHelper.trackEvent(SystemBasicSubActivity.this, "tran_message");
                }
                // The badge is hidden right away, before the count is requested again.
                hideInformRedDot();
                moveNextActivity(MessageCenterActivity.class, null);
            } else if (id == R.id.network_unavailable_bar) {
                moveNextActivity(NetworkUnAvailableActivity.class,
                        new ActivityRequestContext());
            }
        }
    };
    private InformUpdateReceiver mMessageStateListener;
    protected LinearLayout quoteDetailTitleLayout;
    protected TextView quoteTitleName;
    protected TextView quoteTitleInfo;
    protected LinearLayout mainLayout;
    protected LinearLayout guideLayout;
    protected LinearLayout titleStockLayout;
    protected LinearLayout titlePriceLayout;
    protected TextView titleStockNameView;
    protected TextView leftTitleStockTypeTxt;
    protected TextView titleStockCodeView;
    protected TextView titleStockTypeTxt;
    protected TextView titlePrice;
    protected TextView titleUpDown;
    protected TextView titleUpDownRate;
    protected TextView titleStockInfo;
    protected View mainTitleLine;
    private NetChangeReceiver netChangeReceiver;
    private LinearLayout networkUnavailableBar;

    /**
     * Returns false here. Subclasses override it to get the offline bar and a connectivity
     * receiver. It must stay constant, because onResume calls it again.
     */
    protected boolean hasNetworkUnavailableLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setLayout() sets the content view, or the system
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setLayout();
        if (findViews) {
            // Every lookup is assumed to exist in the layout. A missing view throws a
            // NullPointerException on the first setVisibility or setOnClickListener. That aborts
            // the rest of the setup, including receiver registration, and the exception is only
            // logged.
            try {
                titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
                titleCloseBtn = (RelativeLayout) findViewById(R.id.titleCloseBtn);
                titleSearchBtn = (RelativeLayout) findViewById(R.id.titleSearchBtn);
                titleRefreshBtn = (RelativeLayout) findViewById(R.id.titleRefreshBtn);
                geniusSearchBtn = (RelativeLayout) findViewById(R.id.geniusSearchBtn);
                geniusSubmitBtn = (RelativeLayout) findViewById(R.id.geniusSubmitBtn);
                searchFriendBtn = (RelativeLayout) findViewById(R.id.searchGeniusBtn);
                titleShareBtn = (RelativeLayout) findViewById(R.id.titleShareBtn);
                titleShareBtn.setVisibility(View.GONE);
                titleMoreBtn = (RelativeLayout) findViewById(R.id.titleMoreBtn);
                talkText = (TextView) findViewById(R.id.talkText);
                talkBtn = (RelativeLayout) findViewById(R.id.talkBtn);
                settingsBtn = (RelativeLayout) findViewById(R.id.settingsBtn);

                titleNameView = (TextView) findViewById(R.id.titleName);
                quoteTitleName = (TextView) findViewById(R.id.quoteTitleName);
                quoteTitleInfo = (TextView) findViewById(R.id.quoteTitleInfo);
                quoteDetailTitleLayout = (LinearLayout) findViewById(R.id.quoteDetailTitleLayout);

                titleStockLayout = (LinearLayout) findViewById(R.id.titleStockLayout);
                titlePriceLayout = (LinearLayout) findViewById(R.id.titlePriceLayout);
                titleStockNameView = (TextView) findViewById(R.id.titleStockName);
                titleStockCodeView = (TextView) findViewById(R.id.titleStockCode);
                leftTitleStockTypeTxt = (TextView) findViewById(R.id.leftTitleStockTypeTxt);
                titleStockTypeTxt = (TextView) findViewById(R.id.titleStockTypeTxt);
                titleMoreImg = (ImageView) findViewById(R.id.titleMoreImg);
                titleShareImg = (ImageView) findViewById(R.id.titleShareImg);
                titlePrice = (TextView) findViewById(R.id.titlePrice);
                titleUpDown = (TextView) findViewById(R.id.titleUpDown);
                titleUpDownRate = (TextView) findViewById(R.id.titleUpDownRate);
                titleStockInfo = (TextView) findViewById(R.id.titleStockInfo);
                mainTitleLine = findViewById(R.id.mainTitleLine);
                titleInformBtn = (RelativeLayout) findViewById(R.id.titleInformBtn);
                informRedDot = (TextView) findViewById(R.id.informRedDot);
                refreshBar = (ProgressBar) findViewById(R.id.refreshBar);
                refreshImg = (ImageView) findViewById(R.id.refreshImg);
                titleBackImg = (ImageView) findViewById(R.id.titleBackImg);

                titleCloseBtn.setOnClickListener(subActivityBtnListener);
                titleRefreshBtn.setOnClickListener(subActivityBtnListener);
                titleBackBtn.setOnClickListener(subActivityBtnListener);
                titleSearchBtn.setOnClickListener(subActivityBtnListener);
                settingsBtn.setOnClickListener(subActivityBtnListener);
                searchFriendBtn.setOnClickListener(subActivityBtnListener);
                titleInformBtn.setOnClickListener(subActivityBtnListener);

                // top-level pages hide the back button
                if (this instanceof DynamicActivity || this instanceof GeniusActivity
                        || this instanceof GeniusActivity2 || this instanceof QuoteActivity
                        || this instanceof User1Activity || this instanceof BbsActivity
                        || this instanceof StockTalkActivity) {
                    titleBackBtn.setVisibility(View.GONE);
                    if (this instanceof StockTalkActivity) {
                        titleCloseBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (this instanceof GeniusActivity || this instanceof User1Activity
                        || this instanceof GeniusRankingActivity) {
                    mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
                    guideLayout = (LinearLayout) findViewById(R.id.guideLayout);
                    guideLayout.setOnClickListener(subActivityBtnListener);
                }
                if (hasNetworkUnavailableLayout()) {
                    networkUnavailableBar = (LinearLayout) findViewById(R.id.network_unavailable_bar);
                    networkUnavailableBar.setOnClickListener(subActivityBtnListener);
                    netChangeReceiver = new NetChangeReceiver(this);
                    this.registerReceiver(netChangeReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
                registerBroadcast();
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }


    /**
     * Called by NetChangeReceiver. networkUnavailableBar is only assigned when
     * hasNetworkUnavailableLayout() is true, so this must not be reached otherwise.
     */
    public void onNetworkChanged(boolean isNetAvailable) {
        if (isNetAvailable) {
            networkUnavailableBar.setVisibility(View.GONE);
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On resume, the bar is hidden if the network came back while paused. It is never shown here.
     */
    private void hideOnNetworkBar() {
        if (hasNetworkUnavailableLayout() && networkUnavailableBar != null && networkUnavailableBar.getVisibility() == View.VISIBLE) {
            if (NetworkUtil.isNetworkAvailable()) {
                networkUnavailableBar.setVisibility(View.GONE);
            }
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_inform");
        mMessageStateListener = new InformUpdateReceiver();
        registerReceiver(mMessageStateListener, filter);
    }

    private final class InformUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_inform".equals(intent.getAction())) {
                requestInforNew();
            }
        }
    }

    /**
     * Request 296 fetches the unread message count. The reply is handled in updateViewData.
     */
    protected void requestInforNew() {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(296);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    protected abstract void setLayout();

    /**
     * Returns null on any failure. The caller then falls back to setBackgroundResource.
     */
    private Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // 获取资源图片
            InputStream is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return bitmap;
    }

    /**
     * 设置imageview img的背景图
     *
     * @param view
     * @param bg
     */
    protected void setImagebg(View view, int bg) {
        if (view != null) {
            try {
                ImageView imageView = (ImageView) view;
                Bitmap returnBitMap = readBitMap(this, bg);// 背景图
                if (returnBitMap != null) {
                    BitmapDrawable returnDrawable = new BitmapDrawable(returnBitMap);
                    imageView.setBackgroundDrawable(returnDrawable);
                } else {
                    imageView.setBackgroundResource(bg);
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    protected void goBack() {
        finish();
    }

    protected abstract void refreshData();


    @Override
    protected void updateViewData(int action, String content) {
        // Any loading dialog is closed for every response, not only for 296. Subclasses that
        // override this should call super.
        closeDialog(0);
        if (action == 296) {
            int count = DynamicJsonParser.parseUnreadCount(content);
            if (count > 0) {
                // A count of zero or less hides the badge.
                showInformRedDot(count + "");
            } else {
                hideInformRedDot();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideOnNetworkBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // getCurrentFocus() is checked first because hiding the keyboard needs a window token.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);// 屏幕强制隐藏键盘
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first, so the cleanup below happens after the base class has torn
        // down.
        UMShareAPI.get(this).release();

        if (mMessageStateListener != null) {
            try {
                // IllegalArgumentException is ignored, since it is thrown when the receiver was
                // never registered or was already unregistered.
                unregisterReceiver(mMessageStateListener);
            } catch (IllegalArgumentException e) {
            }
            mMessageStateListener = null;
        }

        if (netChangeReceiver != null) {
            // This call is not guarded. It relies on netChangeReceiver being non-null only after a
            // successful registration in onCreate.
            this.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        DialogHelper.dismissDialog();
    }

    // 点击返回按钮返回上一级操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through goBack(), so subclasses change back behavior
        // by overriding goBack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回按钮点击
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 开始刷新动画
     */
    public void startRefresh() {
        refreshImg.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新结束按钮变为刷新按钮
     */
    public void endRefresh() {
        refreshImg.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
    }

    /**
     * 检测是否绑定上理财金
     */
    public boolean moveLCBindStep() {

        //跳转登陆
        if (UserManager.checkLoginTo(this, 2)) {
            return true;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // A loginState of -1 means there is no bind step to resume, so the method returns false
        // without navigating.
        int stepIndex = ((MyApplication) getApplication()).loginState;
        if (stepIndex == -1) {
            return false;
        }
        requestContext.setIndex(stepIndex);
        moveNextActivity(FinacialBindStepsActivity.class, requestContext);
        return true;
    }

    /**
     * 显示通知消息数量
     *
     * @param countStr
     */
    public void showInformRedDot(String countStr) {
        if (informRedDot != null) {
            informRedDot.setVisibility(View.VISIBLE);
            informRedDot.setText(countStr);
        }
    }

    /**
     * 隐藏通知消息数量
     */
    public void hideInformRedDot() {
        if (informRedDot != null) {
            informRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到指定的stock或者fund
     *
     * @param innerCode
     * @param stockName
     */
    public void moveToStock(String innerCode, String stockName) {

        try {
            List<String> stockList = StockInfoLoader.stockList;
            String inerCode = "", stockCode = "", stockMarket = "", marketId = "";
            boolean found = false;
            for (int i = 0, size = stockList.size(); i < size; i++) {
                String stock = stockList.get(i);
                // Each entry is expected to have a 2-character prefix followed by at least 5
                // comma-separated fields. A shorter entry throws, and the catch ends the whole
                // lookup.
                String[] stocks = stock.substring(2).split(",");
                inerCode = stocks[0];
                stockCode = stocks[1];
                stockMarket = stocks[3];
                marketId = stocks[4];
                if (stockName.equals(stockMarket) && innerCode.equals(stockCode)) {
                    found = true;
                    break;
                }
            }
            // no matching entry: nothing to open
            if (!found) {
                inerCode = "";
                marketId = "";
            }
            if (inerCode != null && !"".equals(inerCode)) {
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(marketId), inerCode, innerCode, stockName, marketId);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 跳转到新股申购日历详情
     *
     * @param innerCode
     * @param stockName
     */
    public void moveNewStockDetails(String innerCode, String stockName) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setMainTitleName(stockName);
        requestContext.setInnerCode(innerCode);
        moveNextActivity(NewStockCalendarDetails.class, requestContext);
    }


    /***
     * 跳转指定stock属性
     *
     * @param stockCode    股票代码
     * @param stockName    股票名称
     * @param stockMarket  股票市场
     * @param innerCodeRel 内码
     */
    public void moveToStock(String stockCode, String stockName,
                            String stockMarket, String innerCodeRel) {
        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(innerCodeRel),stockCode,stockName,stockMarket,innerCodeRel);
    }


    /**
     * 保存当前 操盘方式
     *
     * @param type
     */
    public void saveTradeType(int type) {
        BrokerManager.saveTradeType(this, type);
    }

    /**
     * @param url
     */
    public void toWebView(String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setUrl(url);
        moveNextActivity(WebActivity.class, requestContext);
    }
}
