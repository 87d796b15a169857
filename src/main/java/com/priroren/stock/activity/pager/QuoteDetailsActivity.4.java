package com.priroren.stock.activity.pager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.quotes.QuotesDetailsFinanceFragment;
import com.priroren.stock.quotes.QuotesDetailsFundTotalFragment;
import com.priroren.stock.quotes.QuotesDetailsInfoFragment;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ToastTool;
import java.util.ArrayList;
import java.util.List;

public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
        TradeFragment.TradeFragmentListener, ChartEventListener {

    private IEntityData stockData;

    RelativeLayout headerLayout;

    RelativeLayout contentLayout;

    LinearLayout tabLayout;
    ListView listView;
    StockListAdapter adapter;
    public int selectedTab;

    private RelativeLayout bottomPanel;
    private TextView myQuoteTipText;
    private ImageView myQuoteTipIcon;
    private RelativeLayout guideLayout;

    private Button actionButton1;
    private Button actionButton2;

    private int firstFilterIndex = 0;
    private int pageOffset2 = 0;

    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();

    private FragmentManager fragmentManager;
    private int currentFragmentIndex = 0;
    private static final String STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW";
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Messages are dispatched by their what code. Case 13 falls through into case 1111, so the
     * first refresh tick runs right after the lazy layout inflate, with no separate message.
     */
    private Handler messageHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    openBuySellFragment(1);
                    break;
                }
                case 1:
                    openAlertStock();
                    break;
                case 2:
                    scrollToTop();
                    break;
                // Cases 4 to 8 set firstFilterIndex to 0 to 4, and cases 9 to 11 set pageOffset2
                // to 0 to 2. In cases 4 and 5 the label is set before the request, and in the
                // others after it. The ranking request reads the index fields, so each one is
                // assigned before requestStockRanking.
                case 4: {
                    actionButton1.setText("全部");
                    firstFilterIndex = 0;
                    requestStockRanking();
                    break;
                }
                case 5: {
                    actionButton1.setText("认购");
                    firstFilterIndex = 1;
                    requestStockRanking();
                    break;
                }
                case 6: {
                    firstFilterIndex = 2;
                    requestStockRanking();
                    actionButton1.setText("认沽");
                    break;
                }
                case 7: {
                    firstFilterIndex = 3;
                    requestStockRanking();
                    actionButton1.setText("牛证");
                    break;
                }
                case 8: {
                    firstFilterIndex = 4;
                    requestStockRanking();
                    actionButton1.setText("熊证");
                    break;
                }
                case 9: {
                    pageOffset2 = 0;
                    requestStockRanking();
                    actionButton2.setText("全部");
                    break;
                }
                case 10: {
                    pageOffset2 = 1;
                    requestStockRanking();
                    actionButton2.setText("三个月内");
                    break;
                }
                case 11: {
                    pageOffset2 = 2;
                    requestStockRanking();
                    actionButton2.setText("三个月后");
                    break;
                }
                case 12: {
                    loadTabStocks(1);
                    break;
                }
                case 13: {
                    // The stub can be inflated only once. A second message 13 would find no stub
                    // under this id and fail, so onCreate posts 13 a single time.
                    ViewStub viewStub = (ViewStub) findViewById(R.id.quote_viewstub);
                    viewStub.inflate();
                    // initViews must follow inflate, because the views it looks up exist only
                    // after the stub is replaced.
                    initViews();
                    refreshTopicView();
                    adjustTitleTextSize();
                }
                // 无 break，继续执行 1111 的刷新逻辑
                case 1111: {
                    // This keeps re-posting itself every 200 ms while guideLayout stays visible,
                    // so the time image animates at about five frames a second. The loop stops
                    // when the guide is hidden or when message 1112 arrives.
                    if (guideLayout.getVisibility() == View.VISIBLE) {
                        timeImageView.setAnimating(true);
                        timeImageView.invalidate();
                        messageHandler2.sendEmptyMessageDelayed(1111, 200);
                    }
                    break;
                }
                case 10001: {
                    try {
                        // The dialog is closed before the bitmap is checked, so it also closes
                        // when the bitmap is null and no share opens.
                        closeDialog(0);
                        // msg.obj must be a Bitmap or null. Any other type throws
                        // ClassCastException, which the catch swallows, so nothing is shared.
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (bitmap != null) {
                            String shareMes =
                                    "最新价：" + StockFormatter.stripSign(stockData.newPrice()) + "\n" +
                                            "涨跌幅：" + StockFormatter.dashIfEmpty(stockData.markUp()) + "\n" +
                                            stockData.openStateText();
                            openShareImg(initRequest.getStockName() +
                                            "(" + stockCode + ")",
                                    shareMes,
                                    bitmap,
                                    ShareTypeEnum.STOCK_30.getValue(),
                                    initRequest.getInnerCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 10002: {
                    // msg.obj must be the image path as a String.
                    String imgPath = (String) msg.obj;
                    uploadShareImage(imgPath);
                    break;
                }

                case 10003: {
                    try {
                        createShareBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case -1: {
                    ToastTool.showToast("上传图片失败");
                    break;
                }

                // Removes pending 1111 ticks so the animation loop cannot restart, then draws the
                // image in its still state.
                case 1112: {
                    messageHandler2.removeMessages(1111);
                    timeImageView.setAnimating(false);
                    timeImageView.invalidate();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver pwdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only an explicit true extra counts as verified. A missing extra defaults to false
            // and is ignored.
            boolean isRight = intent.getBooleanExtra("isPwdRight", false);
            if (isRight) {
                // The fragment in fragmentContent is cast to TradeFragment. If a different
                // fragment type sits in that container, this throws ClassCastException.
                TradeFragment fragment = (TradeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onPasswordVerified();
                }
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.quotedetailsnew);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Old state is cleared before the new intent's bundle is read, so values from the previous
        // stock do not carry over. The views were already inflated by message 13, so only
        // initViews and refreshTopicView run here.
        clearData();
        super.getInitBundle(intent);
        initViews();
        refreshTopicView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerPasswordReceiver(true);
        try {
            // Inflation is deferred by 50 ms through message 13, so onCreate returns before the
            // heavy quote layout is built.
            Message msg = new Message();
            msg.what = 13;
            messageHandler2.sendMessageDelayed(msg, 50);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        fragmentManager = getSupportFragmentManager();
        // After a restore, the fragment manager already holds the three fragments under tags "0",
        // "1" and "2", so they are looked up rather than recreated. Creating them again would
        // stack duplicates. The order of this list must match the tag numbers and the creation
        // order below.
        if (savedInstanceState != null) {
            currentFragmentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW, 0);
            fragmentList.clear();
            // findFragmentByTag returns null if a tag was never added, so list entries can be null
            // after a restore.
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            fragmentList.add(fragmentManager.findFragmentByTag(String.valueOf(2)));
            refreshFragmentVisibility();
        } else {
            // When stockData is still null at this point, 0 is passed for the detail flag and the
            // ETF flag.
            fragmentList.add(QuotesDetailsFundTotalFragment.newInstance(innerCode, stockCode, stockMark, stockData != null ? stockData.isShowDetail() : 0));
            fragmentList.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMark, stockCode));
            fragmentList.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMark, stockName, stockCode, stockData != null ? stockData.isEtf() : 0));
        }
    }

    private PrefsHelper recordManager;

    /**
     * 当前用户首次时弹出提示并请求价格区间
     **/
    private void recordStockView(String stockPrompt) {
        if (recordManager == null) {
            recordManager = new PrefsHelper(this);
        }
        // The pref is keyed by the user token, so each logged-in user sees the prompt once. An
        // empty prompt never shows the dialog and never marks the pref, so a later non-empty
        // prompt can still show.
        boolean isNotFirstTime = recordManager.isShowDevicesInfo(UserManager.getToken());
        if (!stockPrompt.isEmpty() && !isNotFirstTime) {
            DialogHelper.showSimpleInfoDialog(stockPrompt);
            ActivityNavigator.requestPriceRange(innerCode, stockMark, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
            recordManager.markDevicesInfoShown(UserManager.getToken());
        }
    }

    private void updateMyQuoteView() {
        if (stockData != null && stockData.showMyQuote()) {
            if(StockMarketUtil.isHkType(stockMark)) {
                // Level "0" shows the LV2 upsell panel, and level "1" hides it. Other levels leave
                // the icon and panel as they were. A null myQuoteLevel would throw here.
                if (stockData.myQuoteLevel().equals("0")) {
                    titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.market_hk_0), null);
                    bottomPanel.setVisibility(View.VISIBLE);
                    myQuoteTipIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.market_hk_2));
                    myQuoteTipText.setText("开通LV2高级行情，获取盘口数据");
                } else if (stockData.myQuoteLevel().equals("1")) {
                    titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.market_hk_2), null);
                    bottomPanel.setVisibility(View.GONE);
                }
                titleStockNameView.setCompoundDrawablePadding(12);
                titleStockNameView.setGravity(Gravity.CENTER);
                titleStockNameView.setOnClickListener(clickListener);
            }
        } else {
            titleStockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bottomPanel.setVisibility(View.GONE);
            titleStockNameView.setOnClickListener(null);
        }
        // Landscape always hides the bottom panel, overriding the level logic above.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            bottomPanel.setVisibility(View.GONE);
        }

    }

    private void openMyQuoteWeb() {
        // The page opens here only when checkLoginTo returns false. The token is appended directly
        // to the end of the URL.
        if (!UserManager.checkLoginTo(this, stockData.myQuoteurl(), "我的行情")) {
            String url = stockData.myQuoteurl() + UserManager.getToken();
            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
            requestContext.setTitle("我的行情");
            requestContext.setUrl(url);
            moveNextActivity(WebActivity.class, requestContext);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves which of the three fragments is shown, so onCreate can restore it. The default is
        // 0 when the key is missing.
        outState.putInt(STATE_FRAGMENT_SHOW, currentFragmentIndex);
        super.onSaveInstanceState(outState);
    }

    public class TitleHolder {
        TextView textView;
    }

    @Override
    protected void initView() {
        // Inflated with a null parent, so the layout params in the root of the XML are not applied
        // until it is added to scrollView.
        headerLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.quoteinnerdetailsnew, null);
        scrollView.addView(headerLayout);
    }

}
