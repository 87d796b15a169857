/*
 * Shows one fund portfolio: position data, a period-based return figure, a stock table, an
 * embedded web tab and a screenshot-and-upload share flow. onCreate binds views, configures the
 * WebView, then initData reads fundId and simulates a click on the fourth period tab, which sends
 * the chart request, before refreshData sends the position request. Both results return through
 * updateViewData, which parses the JSON and hands position data to bindPositionData. Clicks from
 * every bound view go through the single onClick, which switches on view id. Sharing is a chain of
 * delayed messages on uiHandler: show dialog and scroll up, capture and save a PNG, then upload it
 * on a worker thread.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundDrawDataResponse;
import com.priroren.stock.data.entity.FundOtherPositionResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ScreenshotUtil;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * State is shared between the request callbacks and the click handler: fundId and selectedPeriod
 * build every request, and positionResponse holds the last parsed position data that later clicks
 * read.
 */
public class FundAuthPortfolioActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener {
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;

    private TextView line1Label;

    private TextView line2Label;

    private TextView line3Label;

    private LinearLayout tableContainer;

    private TextView firstButton;

    private TextView secondButton;

    private TextView thirdButton;

    private TextView forthButton;

    private View firstLine;

    private View secondLine;

    private View thirdLine;

    private View forthLine;

    /**
     * Set once in initData from initRequest and sent as "fid" in both requests; bindPositionData
     * also uses it to decide whether the bottom bar is shown.
     */
    private String fundId;

    private TextView adviceText;

    private RelativeLayout titleLayout;

    private RelativeLayout titleBackButton;

    private TextView titleNameText;

    private TextView titleRightText;

    private RelativeLayout titleShareButton;

    /**
     * 选中的时间选项
     */
    private int selectedPeriod;

    private ImageView leftIcon;

    private ImageView rightIcon;

    private ImageView titleImage;

    private TextView avgProfitValue;

    private TextView avgProfitTitle;

    private TextView monthAvgProfitText;

    private TextView monthAvgProfitTitle;

    private TextView rankSurpassText;

    private TextView rankSurpassTitle;

    /**
     * 本地数据对象
     */
    private List<FundChartData> chartDataList;

    /**
     * Replaced only when an action-225 response parses to a non-null result; a failed parse keeps
     * the previous value.
     */
    private FundDrawDataResponse drawDataResponse;

    private RelativeLayout contentView;

    private LayoutInflater inflater;

    private WebView webView;

    /**
     * When true, the next onPageFinished clears the WebView cache and history once, then resets
     * this to false.
     */
    private boolean needClearCache = false;

    /**
     * 已经加载完成
     */
    private boolean pageFinished = false;

    private TextView goodnessText;

    /**
     * 底部按钮栏
     */
    private View bottomContainer;

    private Button bottomLeftButton;

    private View bottomRightButton;

    private TextView bottomRightText;

    /**
     * Stays null until the first action-332 response parses, so the watch, fee and team click
     * branches check it before use and do nothing until then.
     */
    private FundOtherPositionResponse positionResponse;

    private View webContainer;

    private View valueContainer;

    private TextView historyProfitText;

    private View titleContainer;

    private View timeContainer;

    private View topDivider;

    private TextView monthIncreaseText;

    private TextView monthIncreaseTitle;

    private TextView tipsText;

    private TextView dayIncreaseText;

    /**
     * 分享的标题
     */
    private String shareTitle;

    /**
     * 分享的内容
     */
    private String shareContent;

    /**
     * 分享的网址
     */
    private String shareUrl;

    /**
     * 分享的 Img
     */
    private String shareImageUrl;

    /**
     * 分享的种类
     */
    private int shareType;

    /**
     * Used for the rows that ListRowBuilder builds in bindPositionData; each row carries its
     * FundRealCompoundData as the view tag, and only views with id tr1 open a stock or fund page.
     */
    private View.OnClickListener tableClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag is cast before the id is checked, so every view given this listener must
            // carry a FundRealCompoundData or null; a null tag only fails on tr1, where its
            // getters are called.
            FundRealCompoundData tag = (FundRealCompoundData) v.getTag();
            switch (v.getId()) {
                case R.id.tr1:
                    // The row's market value is converted to a market id, and the remaining
                    // identifiers are passed through unchanged.
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(tag.getMarket()), tag.getInnerCode(), tag.getStockcode(), tag.getStockname(), tag.getMarket());
                    break;
            }
        }
    };

    @Override
    protected void setLayout() {
        // Only the outer layout is set here; the scrollable content is inflated and added in
        // initView.
        setContentView(R.layout.fund_auth_portfolio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds every view field and click listener. It must run before
        // initWebView, which configures webView, and before initData, which uses
        // titleShareButton and the buttons; otherwise those fields are still null.
        bindViews();
        // This configures the WebView. It has to come after the views are bound.
        initWebView();
        // initData sets fundId and then clicks the fourth tab, which sends the chart request, so
        // that request already carries the fund id.
        initData();
        // Runs after initData so the position request's "fid" is not null.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Queues the position request for the current fund; the response comes back in updateViewData
     * as action 332. Pull-to-refresh calls this too.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> httpArguments = new ArrayList<KeyValueData>();
        httpArguments.add(new KeyValueData("fid", fundId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(332);
        requestContext.setKeyValueDatas(httpArguments);

        addRequestToRequestCache(requestContext);
    }

    /**
     * 按选中的时间选项请求曲线数据
     */
    private void requestChartData() {
        List<KeyValueData> httpArguments = new ArrayList<KeyValueData>();
        // The period is sent as its decimal text, for example "4" after the fourth tab is chosen;
        // the tab branches in onClick set selectedPeriod before calling this method.
        httpArguments.add(new KeyValueData("type", selectedPeriod + ""));
        httpArguments.add(new KeyValueData("fid", fundId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(337);
        requestContext.setKeyValueDatas(httpArguments);

        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void initView() {
        // The inflated root is added to the inherited scrollView; with a null parent the root's
        // XML layout parameters are not applied, so addView uses default ones.
        inflater = LayoutInflater.from(this);
        contentView = (RelativeLayout) inflater.inflate(R.layout.fund_auth_portfolio_content, null);
        scrollView.addView(contentView);
    }

    /**
     * The casts must match the view types in the layouts, or a ClassCastException is thrown here;
     * this activity is the click listener for every view wired below, and onClick tells them apart
     * by id.
     */
    private void bindViews() {
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);

        topDivider = findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

        bottomContainer = findViewById(R.id.bottom_container);
        bottomLeftButton = (Button) findViewById(R.id.btn_bottom_left);
        bottomRightButton = findViewById(R.id.btn_bottom_right);
        bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);

        adviceText = (TextView) findViewById(R.id.iv_more_tab1);
        goodnessText = (TextView) findViewById(R.id.iv_more_tab2);

        tabTitle1 = (TextView) findViewById(R.id.iv_more_tab_title1);
        tabTitle2 = (TextView) findViewById(R.id.iv_more_tab_title2);
        tabTitle3 = (TextView) findViewById(R.id.iv_more_tab_title3);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);

        line1Label = (TextView) findViewById(R.id.iv_line1);
        line2Label = (TextView) findViewById(R.id.iv_line2);
        line3Label = (TextView) findViewById(R.id.iv_line3);

        // 隐藏第一个字段
        line1Label.setVisibility(View.GONE);

        avgProfitValue = (TextView) findViewById(R.id.tv_3month_avg_profit);
        avgProfitTitle = (TextView) findViewById(R.id.tv_3month_avg_profit_title);
        monthAvgProfitText = (TextView) findViewById(R.id.tv_month_avg_profit);
        monthAvgProfitTitle = (TextView) findViewById(R.id.tv_month_avg_profit_title);
        rankSurpassText = (TextView) findViewById(R.id.tv_rank_surpass);
        rankSurpassTitle = (TextView) findViewById(R.id.tv_rank_surpass_title);
        monthIncreaseText = (TextView) findViewById(R.id.tv_month_increase);
        monthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);
        dayIncreaseText = (TextView) findViewById(R.id.tv_day_increase);
        tipsText = (TextView) findViewById(R.id.tv_title_tips);

        firstButton = (TextView) findViewById(R.id.btn_first);
        secondButton = (TextView) findViewById(R.id.btn_second);
        thirdButton = (TextView) findViewById(R.id.btn_third);
        forthButton = (TextView) findViewById(R.id.btn_forth);
        firstLine = findViewById(R.id.btn_first_line);
        secondLine = findViewById(R.id.btn_second_line);
        thirdLine = findViewById(R.id.btn_third_line);
        forthLine = findViewById(R.id.btn_forth_line);

        webContainer = findViewById(R.id.web_container);
        webView = (WebView) findViewById(R.id.wv_container);
        valueContainer = findViewById(R.id.value_container);
        historyProfitText = (TextView) findViewById(R.id.tv_history_profit);
        titleContainer = findViewById(R.id.title_container);
        timeContainer = findViewById(R.id.time_container);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        forthButton.setOnClickListener(this);

        // line1Label was hidden above, so its branch in onClick is only reachable if the label is
        // made visible again.
        line1Label.setOnClickListener(this);
        line2Label.setOnClickListener(this);

        line3Label.setOnClickListener(this);

        // The back button finishes the activity; the share button starts the screenshot chain in
        // showShareDialog.
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);

        bottomLeftButton.setOnClickListener(this);
        bottomRightButton.setOnClickListener(this);

        // A tap on the value block opens the fund's history value list.
        valueContainer.setOnClickListener(this);
    }

    private void initWebView() {
        // JavaScript and DOM storage are enabled for the web tab page, and app cache is turned
        // off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        JsBridge jsBridge = new JsBridge();
        // The bridge object is exposed to page script under the name given here, so only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(jsBridge, "BullStockApp");
        WebChromeClient chromeClient = new ChromeClient();
        // webView is declared as WebView, so this test is true for any non-null value and the
        // chrome client is installed through the VdsAgent call.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient(webView, chromeClient);

        }
        // WebClient keeps link navigation inside this WebView and sets pageFinished, which stops
        // bindPositionData from reloading the tab.
        webView.setWebViewClient(new WebClient());
    }

    private void initData() {
        // initRequest comes from the base class; fundId must be set here before the click below
        // builds the first chart request.
        fundId = initRequest.getFid();

        titleShareButton.setVisibility(View.VISIBLE);
        // On screens up to 1080 px wide the three headline figures are set to 30 and 15 sp; for
        // example a 1080 px screen gets the smaller sizes, while a 1440 px screen keeps the
        // layout's sizes.
        if (DeviceInfo.screenWidth <= 1080) {
            avgProfitValue.setTextSize(30);
            monthAvgProfitText.setTextSize(15);
            rankSurpassText.setTextSize(15);
        }
        pullRefreshScrollView.scrollTo(0, 0);
        // The click goes through the normal onClick path, which sets selectedPeriod to 4, styles
        // the tab and sends the first chart request.
        onClick(forthButton);
    }

    @Override
    protected void updateViewData(final int action, final String _commidityJson) {
        super.updateViewData(action, _commidityJson);
        if (action == 332) {
            endLoadMore();
            completeRefresh();
            // The local variable shadows the field; the field is only replaced on a non-null
            // parse, so earlier data stays on screen after a bad response.
            FundOtherPositionResponse positionResponse = FundJsonResolver.parseFundOtherPosition(_commidityJson);
            if (positionResponse != null) {
                this.positionResponse = positionResponse;
                bindPositionData(positionResponse);
            }
        } else if (action == 225) {
            endLoadMore();
            completeRefresh();
            FundDrawDataResponse drawDataResponse = FundJsonResolver.parseFundDrawData(_commidityJson);
            if (drawDataResponse != null) {
                this.drawDataResponse = drawDataResponse;
                // refreshChart only re-applies the selected tab's styling.
                refreshChart();
            }
        } else if (action == 30) { // 收藏成功或失败
            // This is the watch-list add response; innerCode was stored by bindPositionData.
            CommonData data = CommonResponseParser.parseCommonData(_commidityJson);
            if (data != null) {
                if (data.isSuccessBoo()) {
                    // On success the code is recorded locally in list 0 and the button switches to
                    // its remove label.
                    StockListManager.addCode(innerCode, 0);
                    bottomLeftButton.setText("-自选");
                    ToastTool.showToast("已添加至自选");
                } else {
                    // On failure the server's message is shown and the button label is not
                    // changed.
                    ToastTool.showToast(data.getInfo());
                }
            }
        }
    }

    /**
     * Fills every section from one position response; it runs on each successful action-332
     * result, including pull-to-refresh.
     */
    private void bindPositionData(FundOtherPositionResponse response) {
        positionResponse = response;
        // Only the exact string "1" enables buying; any other value, including null, greys the
        // text and makes the button unclickable. The literal comes first, so a null value does not
        // throw.
        if ("1".equals(response.getIsBuy())) {
            bottomRightText.setTextColor(getResColor(R.color.color_main_red));
            bottomRightText.setText("购买");
            bottomRightButton.setClickable(true);
        } else {
            bottomRightText.setTextColor(getResColor(R.color.fund_text_invalid));
            bottomRightText.setText("敬请期待");
            bottomRightButton.setClickable(false);
        }
        // 标题
        if (!StringUtils.isEmpty(response.getTitle())) {
            // The title and the fund code are put on two lines; when the title is empty, a fixed
            // fallback title is shown instead.
            titleNameText.setText(StockFormatter.sizeSpanFirstMatch(response.getTitle() + "\n" + response.getFundCode(), response.getFundCode(), 15));
        } else {
            titleNameText.setText("Ta的基金模拟组合");
        }
        historyProfitText.setText(StockFormatter.colorAndSizeSpan("历史收益" + response.getCreateData(), response.getCreateData(), R.color.color_gray_text, 12));
        // Share fields are set only when title, content and URL are all non-empty; otherwise any
        // earlier values stay as they were. The share image is the user logo when logged in and an
        // empty string otherwise.
        if (!StringUtils.isEmpty(response.getShareTitle()) &&
                !StringUtils.isEmpty(response.getShareContent()) &&
                !StringUtils.isEmpty(response.getShareUrl())) {
            shareTitle = response.getShareTitle();
            shareContent = response.getShareContent();
            shareUrl = response.getShareUrl();
            shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
            shareImageUrl = (UserManager.isLoggedIn()) ? UserManager.getUserLogoUrl() : "";
        }
        // Visibility depends on the fund id from the request, not on anything in the response.
        if (!StringUtils.isEmpty(fundId)) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }

        chartDataList = response.getAssetsRatios();
        adviceText.setText(response.getAdvice());
        goodnessText.setText(response.getGoodness());
        tableContainer.setVisibility(View.VISIBLE);
        // Table rows are rebuilt from the response's stock data, and each row gets
        // tableClickListener.
        ListRowBuilder.fillFundTableRows(this, tableContainer, R.layout.item_select_table_small, response.getStockData(), 56, tableClickListener);

        if (!StringUtils.isEmpty(response.getIntroduction())) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(response.getIntroduction());
        } else {
            tipsText.setVisibility(View.GONE);
        }

        // The four figures are filled only when dicInfo has exactly four entries; with any other
        // size they keep their previous text. Entry 0 is the headline value, coloured by its
        // percent text; entry 1 is the monthly figure; entry 2 is the rank; entry 3 is shown as
        // key and value on one line.
        if (response.getDicInfo() != null && response.getDicInfo().size() == 4) {
            avgProfitTitle.setText(response.getDicInfo().get(0).getKey());
            avgProfitValue.setTextColor(StockFormatter.colorByPercentString(response.getDicInfo().get(0).getValue()));
            avgProfitValue.setText(StockFormatter.sizeSpanFirstMatch(response.getDicInfo().get(0).getValue(), "%", 12));
            monthAvgProfitTitle.setText(response.getDicInfo().get(1).getKey());
            monthAvgProfitText.setText(response.getDicInfo().get(1).getValue());
            rankSurpassTitle.setText(response.getDicInfo().get(2).getKey());
            // An empty rank value leaves the previous rank text in place.
            if (!StringUtils.isEmpty(response.getDicInfo().get(2).getValue())) {
                rankSurpassText.setText(response.getDicInfo().get(2).getValue());
            }
            dayIncreaseText.setText(StockFormatter.colorSpanIfContains(response.getDicInfo().get(3).getKey() + response.getDicInfo().get(3).getValue(),
                    response.getDicInfo().get(3).getValue(), StockFormatter.changeColorRes(response.getDicInfo().get(3).getValue())));
        }
        if (!StringUtils.isEmpty(response.getTabWebUrl())) {
            webContainer.setVisibility(View.VISIBLE);
            // The page is loaded only until it has finished once; after onPageFinished sets
            // pageFinished, later refreshes show the tab without reloading it.
            if (!pageFinished) {
                String url = response.getTabWebUrl();
                // As with the chrome client, this test is true for any non-null webView, so
                // loading goes through VdsAgent.loadUrl.
                if (!(webView instanceof View)) {
                    webView.loadUrl(url);
                } else {
                    VdsAgent.loadUrl((View) webView, url);

                }
            }
        } else {
            webContainer.setVisibility(View.GONE);
        }
        // Stored for the watch-list toggle result and for the share upload; it is read from each
        // response, not from the request.
        innerCode = response.getInnerCode();
        // The label only switches to its remove form here and is never reset, so it updates only
        // when the code is already in list 0.
        if (StockListManager.containsCode(innerCode, 0)) {
            bottomLeftButton.setText("-自选");
        }
    }

    private void refreshChart() {
        // The chart response triggers only a re-style of the current tab.
        highlightTab(selectedPeriod);
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh sends both the position request and the chart request for the current
        // period.
        refreshData();
        requestChartData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is reported to VdsAgent first, including the one simulated from initData.
        VdsAgent.onClick(this, v);


        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {
            showShareDialog();
        } else if (id == R.id.btn_first) {
            // Each tab branch sets selectedPeriod before requestChartData, because that method
            // reads the field to build its "type" argument.
            selectedPeriod = 1;
            highlightTab(selectedPeriod);
            requestChartData();
        } else if (id == R.id.btn_second) {
            selectedPeriod = 2;
            highlightTab(selectedPeriod);
            requestChartData();
        } else if (id == R.id.btn_third) {
            selectedPeriod = 3;
            highlightTab(selectedPeriod);
            requestChartData();
        } else if (id == R.id.btn_forth) {
            selectedPeriod = 4;
            highlightTab(selectedPeriod);
            requestChartData();
        } else if (id == R.id.btn_bottom_left) {
            if (positionResponse != null) {
                // Does nothing until position data has arrived; the toggle receives the button so
                // it can update its label.
                StockListManager.toggleWatch(positionResponse.getInnerCode(), "100", 0, bottomLeftButton, this);
            }
        } else if (id == R.id.btn_bottom_right) {
            // When isBuy was not "1", this button was made unclickable, so this branch does not
            // run.
            FundNavigator.openUniteOperateByGroup(fundId);
        } else if (id == R.id.iv_line1) {
            // This uses the request's own id together with the fund id.
            FundNavigator.openAdjustList(initRequest.getId(), fundId, 0);
        } else if (id == R.id.iv_line2) {
            if (positionResponse != null) {
                // Opens the fee page URL from the last position response under a fixed title; the
                // team branch below works the same way.
                FundNavigator.openWebPage("交易费率", positionResponse.getFeeUrl());
            }
        } else if (id == R.id.iv_line3) {
            if (positionResponse != null) {
                FundNavigator.openWebPage("管理团队", positionResponse.getTeamUrl());
            }
        } else if (id == R.id.value_container) {
            // Passes type 0 and the fund id to the history value list activity.
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setType(0);
            requestContext.setFid(fundId);
            moveNextActivity(FundHistoryValueListActivity.class, requestContext);
        }
    }

    /**
     * Created with no looper argument, so it is bound to the main thread that builds the activity
     * and handleMessage runs there. Message 2 starts the share flow, 10003 captures, 10002 uploads
     * the saved file, and 10001 and -1 end the upload.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showShareDialog();
                    break;
                case 10001:
                    try {
                        // Closes the progress dialog opened for the upload before reading the
                        // image URL from msg.obj; any exception is only printed.
                        FundAuthPortfolioActivity.this.closeDialog(0);
                        String imgUrl = (String) msg.obj;
                        if (!StringUtils.isEmpty(imgUrl)) {
                            String title = "月均收益  " + monthAvgProfitText.getText().toString() +
                                    "\n收益排行    " + rankSurpassText.getText().toString() +
                                    "\n" + resolvedData.dateTime();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    break;
                case 10002:
                    // Sent by captureScreenshot 300 ms after the file is written, with the file
                    // path in msg.obj.
                    String filePath = (String) msg.obj;
                    uploadShareImage(filePath);
                    break;
                case 10003:
                    try {
                        captureScreenshot();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case -1:
                    // Closes the dialog and shows an upload-failed toast.
                    FundAuthPortfolioActivity.this.closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The runnable is posted to a Handler on the calling thread, so the dialog and scroll happen
     * after the current click returns. The capture is delayed 500 ms so it runs after the scroll
     * to the top.
     */
    private void showShareDialog() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showDialog(0);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                uiHandler.sendEmptyMessageDelayed(10003, 500);
            }
        });
    }

    private void captureScreenshot() {
        // The whole activity is captured first and then cropped below to the title, tabs and chart
        // area.
        Bitmap bitmap = ScreenshotUtil.captureActivity(this);
        // The top 25 dp of the capture is skipped by the crop below.
        int offHeight = DeviceInfo.dpToPx(25, this);
        // The captured height covers the title, time tabs and chart plus 20dp and 44dp. For
        // example, with title 100px, tabs 60px and chart 600px at density 3, this is 100 + 60 +
        // 600 + 60 + 132 = 952px. It is clamped to the bitmap height below the 25dp offset.
        int captureHeight = titleContainer.getHeight() + timeContainer.getHeight() + imageLayout.getHeight() + DeviceInfo.dpToPx(20, this) + DeviceInfo.dpToPx(44, this);
        int height;
        if (captureHeight > bitmap.getHeight() - offHeight) {
            height = bitmap.getHeight() - offHeight;
        } else {
            height = captureHeight;
        }
        // The crop starts 25dp down; the clamp above keeps offHeight plus height within the bitmap
        // height, which Bitmap.createBitmap requires.
        bitmap = Bitmap.createBitmap(bitmap, 0, offHeight, DeviceInfo.screenWidth, height);
        // The file name is fixed on the external storage root, so each share overwrites the
        // previous image.
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ngw.png";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // PNG is lossless, so Bitmap.compress ignores the quality value 30 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
            out.close();
            Message msg = new Message();
            msg.obj = filePath;
            msg.what = 10002;
            // The 300 ms delay hands the saved path to the 10002 branch, which starts the upload.
            uiHandler.sendMessageDelayed(msg, 300);
        } catch (Exception e) {
            // On failure no 10002 message is sent, so the flow stops here with the dialog closed
            // and a save-failed toast.
            ThrowableExtension.printStackTrace(e);
            closeDialog(0);
            ToastTool.showToast("保存图片失败");
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Endpoint passed to MultipartUploader for the share image.
     */
    private String shareBaseUrl = "https://share.example/photo/sharestock.ashx";

    /**
     * The upload runs on a new thread so the network call stays off the main thread; uiHandler is
     * passed along so the result can be posted back to the main thread.
     */
    private void uploadShareImage(String filePath) {
        showDialog(0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // Sends the token and the innerCode from the last position response along with the
                // file.
                MultipartUploader.uploadFileWithInnerCode(file, shareBaseUrl, UserManager.getToken(), innerCode, uiHandler);
            }
        });
        thread.start();
    }

    /**
     * 功能：刷新选项卡切换后的选中样式
     *
     * @param position
     */
    private void highlightTab(int position) {
        // Each case gives the chosen tab's underline and text the quote colour, resets the other
        // three, and relabels the return title: 1 one month, 2 three months, 3 one year, 4 since
        // inception. Any other value, such as the initial 0, changes nothing.
        switch (position) {
            case 1:
                monthIncreaseTitle.setText("近1月涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));

                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));

                forthLine.setBackgroundColor(getResColor(R.color.transparent));
                forthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                monthIncreaseTitle.setText("近3月涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));

                secondLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));

                forthLine.setBackgroundColor(getResColor(R.color.transparent));
                forthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                monthIncreaseTitle.setText("近1年涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));

                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));

                thirdLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                thirdButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                forthLine.setBackgroundColor(getResColor(R.color.transparent));
                forthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:
                monthIncreaseTitle.setText("成立来涨幅");
                firstLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));

                secondLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));

                thirdLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));

                forthLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                forthButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
        }
    }

    @Override
    protected void showData(IEntityData ied) {
        // An empty markUp is shown as a dash, and the colour is chosen from the same change text.
        monthIncreaseText.setText(StockFormatter.dashIfEmpty(ied.markUp()));
        monthIncreaseText.setTextColor(StockFormatter.colorByChangeText(ied.markUp()));
    }

    /**
     * Passes titles through to the default handling and ignores progress updates.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }


    }

    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView webView = view;
            if (!(webView instanceof View)) {
                webView.loadUrl(url);
            } else {
                VdsAgent.loadUrl((View) webView, url);

            }
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This clears the field's webView, which is the same instance as the view this client
            // was installed on.
            if (needClearCache) {
                webView.clearCache(true);
                webView.clearHistory();
                needClearCache = false;
            }
            // Once set, bindPositionData no longer reloads the web tab on refresh.
            pageFinished = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书无效时停止加载
            handler.cancel();
        }
    }

    /**
     * Page script calls these methods on a WebView background thread, not the main thread, so each
     * one posts its work with runOnUiThread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void startAppFunc() {
            FundAuthPortfolioActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void startAppFunc(String code) {
            FundAuthPortfolioActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }


}
