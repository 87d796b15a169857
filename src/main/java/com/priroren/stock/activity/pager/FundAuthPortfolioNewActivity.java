/*
 * Shows one fund portfolio screen: onCreate binds the views, sets up the embedded WebView, reads
 * the fund id, selects the fourth performance tab and asks for the portfolio data. Replies come
 * back through updateViewData, chosen by tag. A portfolio reply fills the header, the return
 * figures, the holdings table, the watch and buy buttons and the web tab, and is kept in portfolio
 * so later clicks can use it. A tab click stores its number in requestType, recolours the tabs and
 * sends a chart request with that type. messageHandler runs a screenshot chain: message 2 shows a
 * dialog and scrolls up, 10003 captures and crops the screen into a PNG file, 10002 uploads that
 * file on a worker thread, and -1 reports a failed upload.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
 * Every view that is wired in bindViews sends its clicks to this activity's onClick, which picks
 * the action by view id.
 */
public class FundAuthPortfolioNewActivity extends SystemBasicSimpleImageActivity implements OnClickListener {
    /**
     * Link target taken from the portfolio's bottom data and opened by the qualification text. It
     * stays null until the first portfolio reply, so a tap before then passes null to openWebPage.
     */
    private String bottomUrl;
    private ImageView leftIcon;

    private RelativeLayout titleBackBtn;
    private ImageView rightIcon;

    private ImageView titleImage;
    private View topDivider;

    private RelativeLayout titleLayout;

    private TextView titleName;
    private TextView titleRight;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView fourthTab;
    private View firstTabLine;
    private View secondTabLine;
    private View thirdTabLine;
    private View fourthTabLine;
    private TextView tab2Title;
    private TextView tab2Content;
    private TextView tab3Title;
    private LinearLayout tableContainer;
    private TextView fundDetailLink;
    private TextView feeRateLink;
    private TextView teamLink;
    private View bottomContainer;
    private Button bottomLeftBtn;
    private View bottomRightBtn;
    private TextView bottomRightText;

    private RelativeLayout titleShareBtn;
    /**
     * Endpoint that uploadShareImage passes to MultipartUploader, together with the user token and
     * innerCode.
     */
    private String shareApiUrl = "https://share.example/photo/sharestock.ashx";

    private RelativeLayout contentLayout;

    private String fundId;
    /**
     * Number of the selected performance tab, 1 to 4. Both highlightTab and the chart request read
     * it. initData sets it to 4 by simulating a click on the fourth tab.
     */
    private int requestType;
    /**
     * The five share fields are set only when a portfolio reply has a non-empty share title,
     * content and URL. Otherwise they keep their earlier values, which are null before the first
     * such reply.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareType;
    private String shareImageUrl;
    /**
     * Last portfolio that parsed without error. It is null until then, which is why the watch,
     * fee-rate and team clicks check it first.
     */
    private FundOtherPositionResponse portfolio;
    private FundDrawDataResponse drawData;
    private List<FundChartData> chartData;
    private TextView avgProfit3Month;
    private TextView avgProfit3MonthTitle;
    private TextView dayIncrease;
    private TextView rankSurpass;
    private TextView rankSurpassTitle;
    private TextView avgProfitMonth;
    private TextView avgProfitMonthTitle;
    private TextView monthIncrease;
    private TextView monthIncreaseTitle;
    private WebView webView;
    private View webContainer;
    private TextView titleTips;
    private View valueContainer;
    private TextView historyProfit;
    private TextView fundTips;
    private LinearLayout titleContainer;
    private LinearLayout timeTitleContainer;
    private LinearLayout timeContainer;
    private TextView companyName;
    private TextView checkQualification;
    private ImageView titleTipsIcon;
    private View imageBottomContainer;
    private TextView adviceText;
    private TextView goodnessText;
    private LayoutInflater inflater;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_auth_portfolio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews only looks up views and wires click listeners; it must run before
        // initWebView and initData, which use webView, titleName, fourthTab and other
        // fields it assigns.
        bindViews();
        initWebView();
        // initData must run before refreshData, because refreshData sends fundId and initData is
        // what reads it from initRequest.
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void refreshData() {
        // The request carries a single fid parameter. If refreshData ran before initData, that
        // value would be null.
        List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
        keyValueDataList.add(new KeyValueData("fid", fundId));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(332);
        activityRequestContext.setKeyValueDatas(keyValueDataList);
        // The request is handed to the base class's request cache. updateViewData has a branch for
        // tag 332, the same number that is set here.
        addRequestToRequestCache(activityRequestContext);

    }

    private void requestChartData() {
        List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
        // The tab number is sent as a string, so requestType 4 becomes "4".
        keyValueDataList.add(new KeyValueData("type", "" + requestType));
        keyValueDataList.add(new KeyValueData("fid", fundId));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(337);
        activityRequestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(this);
        // Inflating with a null parent drops the layout_ attributes on the root element. The
        // scroll view supplies default layout params when the view is added.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.fund_auth_portfolio_new_content, null);
        scrollView.addView(contentLayout);
    }

    private void bindViews() {
        leftIcon = (ImageView) this.findViewById(R.id.iv_left);
        rightIcon = (ImageView) this.findViewById(R.id.iv_right);
        titleImage = (ImageView) this.findViewById(R.id.titleImg);
        topDivider = this.findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

        bottomContainer = findViewById(R.id.bottom_container);
        bottomLeftBtn = (Button) findViewById(R.id.btn_bottom_left);
        bottomRightBtn = findViewById(R.id.btn_bottom_right);
        bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);

        adviceText = (TextView) this.findViewById(R.id.iv_more_tab1);
        goodnessText = (TextView) this.findViewById(R.id.iv_more_tab2);
        tab2Title = (TextView) this.findViewById(R.id.iv_more_tab_title1);
        tab2Content = (TextView) this.findViewById(R.id.iv_more_tab_title2);
        tab3Title = (TextView) this.findViewById(R.id.iv_more_tab_title3);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);

        imageBottomContainer = this.findViewById(R.id.image_bottom_container);

        fundDetailLink = (TextView) findViewById(R.id.iv_line1);
        feeRateLink = (TextView) findViewById(R.id.iv_line2);
        teamLink = (TextView) findViewById(R.id.iv_line3);
        // Only the fund-detail link is forced visible here. The fee-rate and team links keep
        // whatever visibility the layout gives them.
        fundDetailLink.setVisibility(View.VISIBLE);

        avgProfit3Month = (TextView) findViewById(R.id.tv_3month_avg_profit);
        avgProfit3MonthTitle = (TextView) findViewById(R.id.tv_3month_avg_profit_title);
        avgProfitMonth = (TextView) findViewById(R.id.tv_month_avg_profit);
        avgProfitMonthTitle = (TextView) findViewById(R.id.tv_month_avg_profit_title);
        rankSurpass = (TextView) findViewById(R.id.tv_rank_surpass);
        rankSurpassTitle = (TextView) findViewById(R.id.tv_rank_surpass_title);
        monthIncrease = (TextView) findViewById(R.id.tv_month_increase);
        monthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);
        dayIncrease = (TextView) findViewById(R.id.tv_day_increase);

        titleTips = (TextView) findViewById(R.id.tv_title_tips);

        firstTab = (TextView) findViewById(R.id.btn_first);
        secondTab = (TextView) findViewById(R.id.btn_second);
        thirdTab = (TextView) findViewById(R.id.btn_third);
        fourthTab = (TextView) findViewById(R.id.btn_forth);
        firstTabLine = findViewById(R.id.btn_first_line);
        secondTabLine = findViewById(R.id.btn_second_line);
        thirdTabLine = findViewById(R.id.btn_third_line);
        fourthTabLine = findViewById(R.id.btn_forth_line);
        webContainer = findViewById(R.id.web_container);
        webView = (WebView) findViewById(R.id.wv_container);

        valueContainer = findViewById(R.id.value_container);
        historyProfit = (TextView) findViewById(R.id.tv_history_profit);

        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        timeTitleContainer = (LinearLayout) findViewById(R.id.time_title_container);
        timeContainer = (LinearLayout) findViewById(R.id.time_container);

        fundTips = (TextView) findViewById(R.id.tv_fund_tips);
        companyName = (TextView) findViewById(R.id.tv_companyname);
        checkQualification = (TextView) findViewById(R.id.tv_check_qualification);

        titleTipsIcon = (ImageView) findViewById(R.id.iv_title_tips);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fundDetailLink.setOnClickListener(this);
        feeRateLink.setOnClickListener(this);
        teamLink.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        bottomLeftBtn.setOnClickListener(this);
        bottomRightBtn.setOnClickListener(this);
        valueContainer.setOnClickListener(this);
        checkQualification.setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so that pages in this view can reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        PortfolioJsBridge jsBridge = new PortfolioJsBridge();
        // Page scripts reach PortfolioJsBridge under the name BullStockApp. Only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(jsBridge, "BullStockApp");
        webView.setWebChromeClient(new PortfolioChromeClient());

        PortfolioWebViewClient webViewClient = new PortfolioWebViewClient();
        webView.setWebViewClient(webViewClient);
    }

    private void initData() {

        // fundId must be set here before anything uses it: the simulated tab click below and
        // refreshData both send it.
        fundId = initRequest.getFid();
        titleName.setTextColor(getResColor(R.color.color_white));
        leftIcon.setImageResource(R.drawable.icon_arrow_left);
        topDivider.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResColor(R.color.fund_portfolio_header_blue_bg));
        titleShareBtn.setVisibility(View.VISIBLE);

        pullRefreshScrollView.scrollTo(0, 0);
        // Simulates a tap on the fourth tab. That highlights it, sets requestType to 4 and sends
        // the first chart request.
        onClick(fourthTab);

    }

    @Override
    protected void updateViewData(final int tag, final String jsonData) {
        // The base class handles the reply before any branch here runs.
        super.updateViewData(tag, jsonData);

        // Portfolio reply. It first stops the pull-to-refresh and load-more indicators. If parsing
        // returns null, the previous portfolio and all views stay as they were.
        if (tag == 332) {
            endLoadMore();
            completeRefresh();
            FundOtherPositionResponse portfolio = FundJsonResolver.parseFundOtherPosition(jsonData);
            if (portfolio != null) {
                this.portfolio = portfolio;
                bindPortfolio(portfolio);
            }
        } else if (tag == 225) {
            endLoadMore();
            completeRefresh();
            FundDrawDataResponse drawData = FundJsonResolver.parseFundDrawData(jsonData);
            if (drawData != null) {
                this.drawData = drawData;
                refreshDrawData();
            }
        } else if (tag == 30) {
            CommonData commonData = CommonResponseParser.parseCommonData(jsonData);
            if (commonData != null) {
                if (commonData.isSuccessBoo()) {
                    StockListManager.addCode(innerCode, 0);
                    bottomLeftBtn.setText("-自选");
                    ToastTool.showToast("已添加至自选");
                }else {
                    ToastTool.showToast(commonData.getInfo());
                }

            }
        }

    }

    private void bindPortfolio(FundOtherPositionResponse portfolio) {
        // getBottomData() must not be null, because its getters are called below with no check.
        this.portfolio = portfolio;
        // 图标
        titleTipsIcon.setVisibility(View.VISIBLE);
        StringUtils.loadImage(portfolio.getImgUrl(), titleTipsIcon, R.drawable.ic_fund_portfolio);
        // 牛人认证信息
        companyName.setText(portfolio.getBottomData().getName());
        checkQualification.setText(portfolio.getBottomData().getText());
        bottomUrl = portfolio.getBottomData().getUrl();
        fundTips.setVisibility(View.VISIBLE);
        fundTips.setText(portfolio.getRiskTips());
        // 主页内容
        if (!StringUtils.isEmpty(portfolio.getIntroduction())) {
            titleTips.setVisibility(View.VISIBLE);
            // Title and introduction are joined by a newline, and only the introduction is styled.
            // For example, title "A" and introduction "B" give "A\nB", with "B" coloured and set
            // to size 15.
            titleTips.setText(StockFormatter.colorAndSizeSpan(portfolio.getTitle() + "\n" + portfolio.getIntroduction(),
                    portfolio.getIntroduction(), R.color.color_fund_white_txt, 15));
        } else {
            titleTips.setVisibility(View.GONE);
        }
        // 各种收益
        if (portfolio.getDicInfo() != null && portfolio.getDicInfo().size() == 4) {
            avgProfit3MonthTitle.setText(portfolio.getDicInfo().get(0).getKey());
            avgProfit3Month.setTextColor(StockFormatter.colorByChangeText(portfolio.getDicInfo().get(0).getValue()));
            // The part to size at 28 is the value with %, + and - removed. For example, "+12.34%"
            // gives "12.34" as the text passed for matching.
            avgProfit3Month
                    .setText(StockFormatter.sizeSpanFirstMatch(
                            portfolio.getDicInfo().get(0).getValue(),
                            portfolio.getDicInfo().get(0).getValue().replace("%", "").replace("+", "")
                                    .replace("-", ""), 28));
            avgProfitMonthTitle.setText(portfolio.getDicInfo().get(1).getKey());
            avgProfitMonth.setTextColor(StockFormatter.colorByChangeText(portfolio.getDicInfo().get(1).getValue()));
            avgProfitMonth.setText(StockFormatter.sizeSpanFirstMatch(portfolio.getDicInfo().get(1).getValue(),
                    portfolio.getDicInfo().get(1).getValue().replace("%", "").replace("+", "").replace("-", ""), 28));
            // An empty rank value leaves the view's existing text in place instead of blanking it.
            if (!StringUtils.isEmpty(portfolio.getDicInfo().get(2).getValue())) {
                rankSurpass.setText(portfolio.getDicInfo().get(2).getValue());
            }
            dayIncrease.setText(portfolio.getDicInfo().get(3).getValue());
        }
        // Only the exact string "1" enables buying. Any other value, including null, shows the
        // disabled label and colour, because "1".equals handles null.
        if ("1".equals(portfolio.getIsBuy())) {
            bottomRightText.setTextColor(getResColor(R.color.color_main_red));
            bottomRightText.setText("购买");
            bottomRightBtn.setClickable(true);
        } else {
            bottomRightText.setTextColor(getResColor(R.color.fund_text_invalid));
            bottomRightText.setText("敬请期待");
            bottomRightBtn.setClickable(false);
        }
        if (!StringUtils.isEmpty(portfolio.getTitle()) && !StringUtils.isEmpty(portfolio.getFundCode())) {
            // A title of 8 or more characters shrinks the text to 17. Nothing here resets the
            // size, so a later, shorter title keeps 17.
            if (portfolio.getTitle().length() >= 8) {
                titleName.setTextSize(17);
            }
            titleName.setText(portfolio.getTitle() + "(" + portfolio.getFundCode() + ")");
        } else {
            titleName.setText("Ta的基金模拟组合");
        }

        historyProfit.setText("历史收益");

        // All three share values must be present, or none of the share fields are overwritten.
        if (!StringUtils.isEmpty(portfolio.getShareTitle()) && !StringUtils.isEmpty(portfolio.getShareContent())
                && !StringUtils.isEmpty(portfolio.getShareUrl())) {
            shareTitle = portfolio.getShareTitle();
            shareContent = portfolio.getShareContent();
            shareUrl = portfolio.getShareUrl();
            shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
            shareImageUrl = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
        }

        // Whether the bottom bar shows depends on the fundId from the launch request, not on
        // anything in the reply.
        if (!StringUtils.isEmpty(fundId)) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }

        chartData = portfolio.getAssetsRatios();

        adviceText.setText(portfolio.getAdvice());
        goodnessText.setText(portfolio.getGoodness());

        tableContainer.setVisibility(View.VISIBLE);

        // Rows are built with 56, the same id that tableClickListener switches on. Each row's tag
        // must be a FundRealCompoundData for that listener's cast to succeed.
        ListRowBuilder.fillFundTableRows(this, tableContainer, R.layout.item_auth_portfolio, portfolio.getStockData(), 56, tableClickListener);

        if (!StringUtils.isEmpty(portfolio.getTabWebUrl())) {

            webContainer.setVisibility(View.VISIBLE);
            // Once the first page has finished loading, pageFinished stays true. Later refreshes
            // therefore do not reload the web tab, even if the reply has a different URL.
            if (pageFinished == false) {
                webView.loadUrl(portfolio.getTabWebUrl());
            }
        } else {
            webContainer.setVisibility(View.GONE);
        }

        // innerCode is shared with the watch-status check below, the add-to-watch reply branch and
        // the screenshot upload.
        innerCode = portfolio.getInnerCode();

        // The button switches to the remove label only when the code is already watched. This
        // method never sets it back.
        if (StockListManager.containsCode(innerCode, 0)) {
            bottomLeftBtn.setText("-自选");
        }
    }

    private void refreshDrawData() {
        // Keeps the tab colours in line with requestType after draw data arrives.
        highlightTab(requestType);
    }

    @Override
    protected void pullDownRefresh() {
        // A pull-down refreshes both the portfolio and the chart for the current requestType.
        refreshData();
        requestChartData();
    }

    @Override
    public void onClick(View view) {

        // Dispatch is by view id, so any view given one of these ids and this listener triggers
        // the same action.
        int currentId = view.getId();
        if (currentId == R.id.fund_titleBackBtn) {
            finish();
        } else if (currentId == R.id.fund_titleShareBtn) {
            // the share button has no action here
        } else if (currentId == R.id.btn_first) {
            // Each tab sets requestType first, because highlightTab and requestChartData both read
            // it.
            requestType = 1;
            highlightTab(requestType);
            requestChartData();
        } else if (currentId == R.id.btn_second) {
            requestType = 2;
            highlightTab(requestType);
            requestChartData();
        } else if (currentId == R.id.btn_third) {
            requestType = 3;
            highlightTab(requestType);
            requestChartData();
        } else if (currentId == R.id.btn_forth) {
            requestType = 4;
            highlightTab(requestType);
            requestChartData();
        } else if (currentId == R.id.btn_bottom_left) {
            if (portfolio != null) {
                // The watch toggle uses the innerCode from the last portfolio and is ignored until
                // one has arrived.
                StockListManager.toggleWatch(portfolio.getInnerCode(), "100", 0, bottomLeftBtn, this);
            }
        } else if (currentId == R.id.btn_bottom_right) {
            FundNavigator.openUniteOperateByGroup(fundId);
        } else if (currentId == R.id.iv_line1) {
            // Passes the launch request's id together with fundId.
            FundNavigator.openAdjustList(initRequest.getId(), fundId, 0);
        } else if (currentId == R.id.iv_line2) {
            if (portfolio != null) {
                FundNavigator.openWebPage("交易费率", portfolio.getFeeUrl());
            }
        } else if (currentId == R.id.iv_line3) {
            if (portfolio != null) {
                FundNavigator.openWebPage("管理团队", portfolio.getTeamUrl());
            }
        }else if (currentId == R.id.value_container) {
            // Opens the history value list for this fund, with type 0.
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setType(0);
            mActivityRequestContext.setFid(fundId);
            moveNextActivity(FundHistoryValueListActivity.class, mActivityRequestContext);
        } else if (currentId == R.id.tv_check_qualification) {
            // The link's own visible text becomes the page title, and bottomUrl from the last
            // reply is the page to open.
            FundNavigator.openWebPage(checkQualification.getText().toString(), bottomUrl);
        }
    }

    /**
     * Only a view whose id is 56 navigates. Its tag's market is converted to a market id, and that
     * id is passed along with the code, name and market.
     */
    private OnClickListener tableClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            FundRealCompoundData data = (FundRealCompoundData) v.getTag();
            switch (v.getId()) {

                case 56:
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(data.getMarket()), data.getInnerCode(),
                            data.getStockcode(), data.getStockname(), data.getMarket());
                    break;
            }
        }
    };

    /**
     * Created with no Looper argument while the activity is being built, so messages are handled
     * on the main thread. The upload worker thread also receives this handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the loading dialog first. msg.obj must be a String: any other type throws
                // ClassCastException, which the catch logs, and the dialog is already closed by
                // then.
                case 10001:
                    try {

                        closeDialog(0);

                        if (!StringUtils.isEmpty((String) msg.obj)) {

                            String itemLeft1 = avgProfit3MonthTitle.getText().toString() + "  ";

                            String itemLeft2 = avgProfitMonthTitle.getText().toString() + "  ";

                            String itemLeft = itemLeft1
                                    + avgProfit3Month.getText().toString() + "\n"
                                    + itemLeft2 + avgProfitMonth.getText().toString()
                                    + "\n";

                           }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                // Carries the path of the PNG written by captureScreenshot, 300 ms after it was
                // saved.
                case 10002:
                    String filePath = (String) msg.obj;
                    uploadShareImage(filePath);
                    break;
                // Sent by showLoadingAndScroll 500 ms after the scroll to the top, so the capture
                // reads the screen after the scroll.
                case 10003:
                    try {
                        captureScreenshot();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                // Message 2 starts the screenshot chain.
                case 2:
                    showLoadingAndScroll();
                    break;
                // -1 reports a failed upload. The dialog opened for the upload is closed before
                // the toast.
                case -1:
                    closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
                default:
                    break;
            }
        }
    };

    private void showLoadingAndScroll() {
        // Posts to a new Handler on the calling thread, so the dialog and scroll run in a later
        // loop pass rather than inside the current message.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                showDialog(0);
                scrollView.fullScroll(View.FOCUS_UP);
                messageHandler.sendEmptyMessageDelayed(10003, 500);
            }
        });
    }

    /**
     * 截图生成截图
     */
    private void captureScreenshot() {
        // The crop height is the sum of five view heights measured now plus fixed gaps of 30dp and
        // 40dp. For example, 100 + 80 + 600 + 90 + 120 + 200 + 150 gives 1340 px on a 3x screen,
        // where 30dp is 90 px and 40dp is 120 px.
        Bitmap screenshot = ScreenshotUtil.captureActivity(this);
        int width = DeviceInfo.screenWidth;
        int height1 = titleContainer.getHeight();
        int height2 = timeTitleContainer.getHeight();
        int height3 = imageLayout.getHeight();
        int height4 = DeviceInfo.dpToPx(30, this);
        int height5 = DeviceInfo.dpToPx(40, this);
        int height6 = valueContainer.getHeight();
        int height7 = imageBottomContainer.getHeight();
        int upY = DeviceInfo.dpToPx(25, this);
        int height = height1 + height2 + height3 + height4 + height5 + height6 + height7;
        int screenHeight = screenshot.getHeight();
        // The height is clamped to the bitmap height so createBitmap stays within the source rows.
        // The 25dp offset is included in this check.
        if (height > screenHeight - upY) {
            // For example, a 1920 px bitmap with upY 75 (25dp at 3x) allows at most 1845 rows. A
            // sum of 2000 is cut to 1845, so the crop covers rows 75 to 1919.
            height = screenHeight - upY;
        }

        // The crop starts 25dp below the top of the capture, so that strip is left out. Its width
        // is DeviceInfo.screenWidth, which must not exceed the captured bitmap's width.
        screenshot = Bitmap.createBitmap(screenshot, 0, upY, width, height);

        FileOutputStream out = null;
        String filePath = null;
        try {
            // Every capture writes to the same fixed file at the root of external storage and
            // overwrites the previous one.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ngw.png";
            out = new FileOutputStream(filePath);
            // 压缩格式转换
            screenshot.compress(Bitmap.CompressFormat.PNG, 30, out);
            // The stream is closed before the upload message is queued, so the file is complete
            // when it is read. The second close in finally has no further effect on a
            // FileOutputStream.
            out.close();
            Message msg = new Message();
            msg.obj = filePath;
            msg.what = 10002;
            messageHandler.sendMessageDelayed(msg, 300);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            closeDialog(0);
            ToastTool.showToast("保存图片失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

    }

    private void uploadShareImage(final String filePath) {
        showDialog(0);
        // The upload runs on a new thread to keep the network call off the main thread. Its
        // outcome comes back through messageHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MultipartUploader.uploadFileWithInnerCode(new File(filePath), shareApiUrl, UserManager.getToken(),
                        innerCode, messageHandler);
            }
        }).start();
    }


    private void highlightTab(int type) {

        // Each case colours exactly one tab and its underline with the highlight colour, resets
        // the other three, and sets the matching period title. A type outside 1 to 4 changes
        // nothing.
        switch (type) {
            case 1:

                monthIncreaseTitle.setText("近1月涨幅");
                firstTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTab.setTextColor(getResColor(R.color.color_second_text));
                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTab.setTextColor(getResColor(R.color.color_second_text));
                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTab.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:

                monthIncreaseTitle.setText("近3月涨幅");
                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTab.setTextColor(getResColor(R.color.color_second_text));
                secondTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTab.setTextColor(getResColor(R.color.color_second_text));
                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTab.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:

                monthIncreaseTitle.setText("近1年涨幅");
                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTab.setTextColor(getResColor(R.color.color_second_text));
                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTab.setTextColor(getResColor(R.color.color_second_text));
                thirdTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                thirdTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTab.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:

                monthIncreaseTitle.setText("成立来涨幅");
                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTab.setTextColor(getResColor(R.color.color_second_text));
                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTab.setTextColor(getResColor(R.color.color_second_text));
                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTab.setTextColor(getResColor(R.color.color_second_text));
                fourthTabLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                fourthTab.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;
        }
    }

    @Override
    protected void showData(IEntityData data) {

            // An empty markUp shows as a dash. The text colour is chosen from the same markUp
            // value.
            monthIncrease.setText(StockFormatter.dashIfEmpty(data.markUp()));
            monthIncrease.setTextColor(StockFormatter.colorByChangeText(data.markUp()));

    }

    /**
     * Bridge calls arrive on a WebView background thread, so both overloads post their work to the
     * UI thread through runOnUiThread.
     */
    final class PortfolioJsBridge {

        PortfolioJsBridge() {
        }

        @JavascriptInterface
        public void startAppFunc() { // 不带参数的前端调用

            runOnUiThread(new Runnable() {

                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void startAppFunc(String params) { // 带参数的前端调用

            runOnUiThread(new Runnable() {

                public void run() {

                }
            });

        }
    }

    class PortfolioWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView. Returning true stops the system
            // from handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // When clearCache is set, the cache and history are cleared once, and the flag is
            // flipped back to false.
            if (clearCache) {
                webView.clearCache(true);
                webView.clearHistory();
                clearCache = !clearCache;
            }
            // Marks the web tab as loaded. From then on, bindPortfolio skips loadUrl.
            pageFinished = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate check fails.
            handler.cancel();
        }
    }

    class PortfolioChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Written only by PortfolioWebViewClient.onPageFinished and read by bindPortfolio to decide
     * whether to load the tab URL.
     */
    private boolean pageFinished = false;
    private boolean clearCache = false;
}
