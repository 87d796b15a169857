/*
 * Shows a stock-linkage guide screen. It requests a detail record and a service config from the
 * server, then draws a stock list, a two-series trend chart, a relation score with a linked stock,
 * and a bottom action button. Requests go out through addRequestToRequestCache with numeric ids,
 * and the replies come back to updateViewData, which branches on the same ids. The parsed detail
 * is kept in response, and isBuy is reset from each detail reply. While isBuy is 0, taps on masked
 * rows and most buttons open the phone-application dialog instead of navigating. Payment runs
 * through startPay, a pay-way dialog and requests 368/381, and a 370 reply shows the payment
 * status.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.CoursePayDateData;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PayResult;
import com.priroren.stock.data.entity.PayResultData;
import com.priroren.stock.data.entity.PayURLData;
import com.priroren.stock.data.entity.PayWXWayBillData;
import com.priroren.stock.data.entity.PayWayData;
import com.priroren.stock.data.entity.QuantServiceGuideResponse;
import com.priroren.stock.data.entity.QuantStockMixItem;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.QuantHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.PhoneInputDialog;
import com.priroren.stock.ui.component.QuantDropdownPopup;
import com.priroren.stock.ui.component.QuantLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the home, share, detail, bottom-button and message views
 * share one onClick, which switches on the view id.
 */
public class QuantServiceGuideActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    /**
     * Latest successful detail reply. It is null until the first 485 reply arrives, and onClick
     * and showChart/showRelation check it before use.
     */
    QuantServiceGuideResponse response;
    TextView axisTitle;
    View axisLine;
    private LayoutInflater inflater;
    private TextView titleName;
    /**
     * 返回
     */
    private ImageView titlebarBack;
    /**
     * 首页
     */
    private ImageView titlebarHome;
    /**
     * 分享
     **/
    private ImageView titlebarShare;

    private View noFoundContainer;
    private TextView noFoundText;

    private LinearLayout chartContainer;
    LinearLayout listTopContainer;
    View goMsg;

    View bottomContainer;
    View goBottomLayout;
    TextView goBottom;
    TextView bottomTips;

    TextView stockDetail;
    TextView flagTitle;
    RatingBar ratingBar;

    private View strokeContainer;
    private View flagContainer;
    private View tipsContainer;
    private TextView tipsUp;
    private TextView tipsDown;

    String serviceId;
    String serviceName;
    String serviceTel;
    QuantStockMixItem relationStock;
    /**
     * Set by the add-to-watchlist icon listener before request 30 is sent. The 30 reply reads the
     * QuantStockMixItem from this view's tag, so it must be assigned before that reply arrives.
     */
    ImageView clickedImage;

    /**
     * billNo and payType are filled from a 381 reply.
     */
    private String billNo;
    private String payType;

    // 0未购买，1已购买
    int isBuy = 0;
    /**
     * Guards the once-only part of showContent (popup, chart, relation block, follow-up request).
     * Later detail replies refresh only the title, isBuy and the stock list.
     */
    boolean hasShown = false;

    /**
     * Message codes for handler. NOTIFY_PAY_RESULT carries a Map in msg.obj; TIME_CHANGE carries
     * nothing.
     */
    private static final int NOTIFY_PAY_RESULT = 10001;
    private static final int TIME_CHANGE = 11112;
    /**
     * Becomes true only when a NOTIFY_PAY_RESULT status equals "9000".
     */
    boolean paySuccess = false;
    /**
     * Holds the interval read from QuantHelper.getRefreshInterval when showContent first renders.
     */
    long loadTime = 0;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity. The callbacks below can therefore touch views and show toasts
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_PAY_RESULT: {
                    Bundle data = msg.getData();
                    data.getString("payNo");
                    data.getString("payType");
                    // msg.obj must be a Map that PayResult can read; the status and memo are taken
                    // from it.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // "9000" is the only status treated as success. It reloads detail and config,
                    // so the next detail reply can switch isBuy to 1.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess = true;
                        ToastTool.showToast("支付成功");
                        refreshData();
                        break;
                    }
                    // For any other status, a non-empty memo from the result is shown; otherwise
                    // the generic failure text is shown.
                    if (!StringUtils.isEmpty(memo)) {
                        ToastTool.showToast(memo);
                        break;
                    }
                    ToastTool.showToast("支付失败");
                    break;
                }
                case TIME_CHANGE:
                    requestDetail();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_servce_guide);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must find titleName before initTitle sets its text, and both
        // must run before refreshData so the replies have views to fill.
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending TIME_CHANGE so no detail request is issued after the screen is gone.
        handler.removeMessages(TIME_CHANGE);
    }

    @Override
    protected void refreshData() {
        requestDetail();
        requestConfig();
    }

    /**
     * Builds the detail query from initRequest's inner code and relation id plus the user token.
     * Id 485 routes the reply to the branch that stores response and renders it.
     */
    private void requestDetail() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("action", "linkstockdetail"));
        params.add(new KeyValueData("innercode", initRequest.getInnerCode()));
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        params.add(new KeyValueData("relinnercode", initRequest.getRelationId()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(485);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Submits the phone number entered in the application dialog. The 489 reply only shows a toast
     * when the result is 1.
     */
    private void requestAddMobile(String mobile) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("action", "addmobile"));
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        params.add(new KeyValueData("mobile", mobile));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(489);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Fetches the service id, name and phone used by showOpenDialog and the message button. No
     * token is sent, and until the 490 reply arrives those fields are null.
     */
    private void requestConfig() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("action", "getconfig"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(490);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /***
     * 初始化控件
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        // The content layout is added to the scroll view before any findViewById below, so ids
        // inside it resolve.
        scrollView.addView(inflater.inflate(R.layout.quant_service_guide_content, null));
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titlebarBack = (ImageView) findViewById(R.id.titlebar_back);
        titlebarHome = (ImageView) findViewById(R.id.titlebar_home);
        titlebarShare = (ImageView) findViewById(R.id.titlebar_share);

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);

        axisTitle = (TextView) findViewById(R.id.tv_axis_title);
        axisLine = findViewById(R.id.line_axis);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        listTopContainer = (LinearLayout) findViewById(R.id.list_top_container);
        goMsg = findViewById(R.id.go_msg);

        bottomContainer = findViewById(R.id.bottom_container);
        goBottomLayout = findViewById(R.id.go_bottom_layout);
        goBottom = (TextView) findViewById(R.id.go_bottom);
        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);

        stockDetail = (TextView) findViewById(R.id.tv_stock_detail);
        flagTitle = (TextView) findViewById(R.id.tv_flag_title);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_indicator);

        strokeContainer = findViewById(R.id.stroke_container);
        flagContainer = findViewById(R.id.flag_container);
        tipsContainer = findViewById(R.id.tips_container);
        tipsUp = (TextView) findViewById(R.id.tv_tips_up);
        tipsDown = (TextView) findViewById(R.id.tv_tips_down);

        // The back button gets its own listener. The shared onClick returns early while response
        // is null, so back must work before the first reply.
        titlebarHome.setOnClickListener(this);
        titlebarShare.setOnClickListener(this);
        stockDetail.setOnClickListener(this);
        goBottomLayout.setOnClickListener(this);
        goMsg.setOnClickListener(this);
        titlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 初始化标题栏
     */
    private void initTitle() {
        // A fixed placeholder title; showContent later replaces it with a two-line title that
        // includes the update time.
        titleName.setText("联动金股");
        // Resets the pull-refresh scroll view to the top when the screen opens.
        pullRefreshScrollView.scrollTo(0, 0);
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        // Each branch stops the refresh and load-more indicators for its own id and returns, so
        // only one branch handles a given reply.
        super.updateViewData(requestId, content);
        if (requestId == 30) { // 添加自选
            // 关闭下拉刷新,加载更多
            endLoadMore();
            completeRefresh();
            CommonData addResult = CommonResponseParser.parseCommonData(content);
            if (addResult != null) {
                // 加自选成功
                if (addResult.isSuccessBoo()) {
                    // On success the stock is also put into local list 0, using the item stored in
                    // the tag of the tapped icon.
                    StockListManager.addCode(((QuantStockMixItem) clickedImage.getTag()).getInnercode(), 0);
                } else {
                    ToastTool.showToast(addResult.getInfo());
                }
                // Reloads whether or not the add succeeded, so the list icons follow the server's
                // isuserStock flags again.
                refreshData();
            }
            return;
        } else if (requestId == 485) { // 获取联动金股详情
            // 关闭下拉刷新,加载更多
            endLoadMore();
            completeRefresh();
            QuantServiceGuideResponse requestResult = CommonResponseParser.fromJson2(content, QuantServiceGuideResponse.class);
            if (requestResult != null) {
                response = requestResult;
                // A result of -1 swaps the scroll view for the no-data container and shows the
                // server message. response is still replaced with this reply.
                if (requestResult.getResult() == -1) { //-1表示无数据
                    noFoundText.setText(requestResult.getMessage());
                    // 显示“无数据”，隐藏scrollView
                    noFoundContainer.setVisibility(View.VISIBLE);
                    pullRefreshScrollView.setVisibility(View.GONE);

                } else {
                    // 显示scrollView
                    pullRefreshScrollView.setVisibility(View.VISIBLE);
                    // Any result other than -1 counts as content and is drawn.
                    showContent(requestResult);
                }
            }
            return;
        } else if (requestId == 489) { // 添加手机号
            // 关闭下拉刷新,加载更多
            endLoadMore();
            completeRefresh();
            QuantServiceGuideResponse requestResult = CommonResponseParser.fromJson2(content, QuantServiceGuideResponse.class);
            if (requestResult != null) {
                // Only result 1 produces feedback; any other result is ignored without a message.
                if (requestResult.getResult() == 1) {// 1成功
                    ToastTool.showToast(requestResult.getMessage());
                }
            }
            return;
        } else if (requestId == 490) { // 获取联动金股配置信息
            // 关闭下拉刷新,加载更多
            endLoadMore();
            completeRefresh();
            QuantServiceGuideResponse requestResult = CommonResponseParser.fromJson2(content, QuantServiceGuideResponse.class);
            if (requestResult != null) {
                // The config fields are overwritten only on result 1, so a failed reply keeps the
                // earlier values (null before any success).
                if (requestResult.getResult() == 1) {// 1成功
                    serviceId = requestResult.getServiceid();
                    serviceName = requestResult.getServicename();
                    serviceTel = requestResult.getServicetel();
                }
            }
            return;
        } /**支付宝获取签名订单id*/
        else if (requestId == 368) {
            PayURLData requestResult = CommonResponseParser.fromJson2(content, PayURLData.class);
            if (requestResult != null) {
                // A code of "-1" means the server refused to build the order, and its message is
                // shown.
                if ("-1".equals(requestResult.getCode())) {
                    ToastTool.showToast(requestResult.getMessage());
                } else if (!StringUtils.isEmpty(requestResult.getOrderInfo())) {
                    requestResult.getOrderInfo();
                    requestResult.getBillno();
                    requestResult.getPayType();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
            return;
        }
        /**微信支付获取签名订单id*/
        else if (requestId == 381) {
            PayWXWayBillData requestResult = CommonResponseParser.fromJson2(content, PayWXWayBillData.class);
            if (requestResult != null) {
                if ("-1".equals(requestResult.getCode())) {
                    ToastTool.showToast(requestResult.getMessage());
                } else {
                    // Keeps the bill number and pay type from the reply on the activity.
                    billNo = requestResult.getBillno();
                    payType = requestResult.getPayType();
                    List<PayWXWayBillData.PayWXData> orderInfoList = requestResult.getOrderInfo();
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                    }
                }
            }
            return;
        }

        /**查询支付结果*/
        else if (requestId == 370) {

            // The pay status string picks one of three dialogs; any other value shows nothing.
            PayResultData requestResult = CommonResponseParser.fromJson2(content, PayResultData.class);
            // 1.支付成功，0.支付中,2.支付失败可继续支付
            String payStatus = requestResult.getPaystatus();

            if ("1".equals(payStatus)) {
                // Confirming the success dialog calls goBack, which leaves this screen.
                DialogHelper.showInfoConfirmDialog(requestResult.getContent(), requestResult.getTitle(),
                        "确定", null,
                        R.color.color_fund_f23030, 0, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                goBack();
                            }
                        }, null);
            } else if ("0".equals(payStatus)) {
                // Closing the in-progress dialog reloads the screen. The dialog also offers the
                // returned phone number as a link that dials it.
                DialogHelper.showLinkInfoDialog(requestResult.getContent(), requestResult.getTitle(),
                        "关闭", null,
                        R.color.color_first_text, 0, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                refreshData();
                            }
                        }, null, requestResult.getTelphone(), new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                ViewUtil.dialPhone(QuantServiceGuideActivity.this, requestResult.getTelphone());
                            }
                        });
            } else if ("2".equals(payStatus)) {
                // The left button reloads; the right button runs startPay again, reopening the
                // pay-way dialog with the current response.
                DialogHelper.showInfoConfirmDialog(requestResult.getContent(), requestResult.getTitle(),
                        "关闭", "继续支付",
                        R.color.color_first_text, R.color.color_fund_f23030, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                refreshData();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                startPay();
                            }
                        });

            }
        }
    }

    /**
     * 显示主体内容部分
     *
     * @param data
     */
    private void showContent(QuantServiceGuideResponse data) {
        if (data != null) {
            // Only the string "1" marks the service as bought; null or any other value leaves it
            // unbought.
            if ("1".equals(data.getIsBuy())) {
                isBuy = 1;
            } else {
                isBuy = 0;
            }
            // 标题
            String titleTxtTitle = "量化金股";
            // Two-line title: the fixed caption, then the update time drawn in grey at size 10.
            titleName.setText(StockFormatter.colorAndSizeSpan(titleTxtTitle + "\n" + data.getUpdateTime(),
                    data.getUpdateTime(), R.color.gray, 10));

            // 股票列表
            showStockList();
            // Runs once per activity. It shows the hint popup or the message entry, draws the
            // chart and relation block, and triggers one extra detail request.
            if (!hasShown) {
                if (isBuy == 0) {
                    int[] arr = new int[2];
                    titlebarBack.getLocationInWindow(arr);
                    QuantDropdownPopup popup = new QuantDropdownPopup(this, titlebarBack, "购买后即可查看量化金股股票池", R.drawable.quantization_guide_right);
                    // The popup is placed in window coordinates just below the back button,
                    // shifted right by 22dp. Example: a button at (0, 50) px, 48 px tall, with
                    // density 2 gives (44, 98).
                    popup.showAtPosition(arr[0] + DeviceInfo.dpToPx(22, this), arr[1] + titlebarBack.getHeight());
                }
                if (isBuy == 1) {
                    goMsg.setVisibility(View.VISIBLE);
                }
                // 走势图
                showChart();
                // 关联度等信息,相关股票
                showRelation();
                hasShown = true;
                // 再次请求详情数据
                loadTime = QuantHelper.getRefreshInterval(this);
                // Sent with no delay, so requestDetail runs at once. Its reply finds hasShown true
                // and does not send again.
                handler.sendEmptyMessage(TIME_CHANGE);
            }
        }
    }

    /**
     * 显示走势图
     */
    private void showChart() {
        // Both series must be present and the first must hold data; the second series' data is
        // checked after both have been read.
        if (response != null && !StringUtils.isEmpty(response.getStockLineList())
                && response.getStockLineList().size() > 1
                && !StringUtils.isEmpty(response.getStockLineList().get(0).getLineData())) {
            // Series 0 and 1 each supply their points and a stock name; any series after the
            // second is not read.
            List<FundChartData> data = response.getStockLineList().get(0).getLineData();
            List<FundChartData> data2 = response.getStockLineList().get(1).getLineData();
            String data1Name = response.getStockLineList().get(0).getStockName();
            String data2Name = response.getStockLineList().get(1).getStockName();
            if (!StringUtils.isEmpty(data) && !StringUtils.isEmpty(data2)) {
                //升序排列,数据必须从左到右是日期从小到大的
                Collections.sort(data, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByDay((FundChartData) lhs, (FundChartData) rhs);
                    }

                    public int compareByDay(FundChartData d1, FundChartData d2) {
                        return d1.getDay().compareTo(d2.getDay());
                    }
                });

                Collections.sort(data2, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByDay((FundChartData) lhs, (FundChartData) rhs);
                    }

                    public int compareByDay(FundChartData d1, FundChartData d2) {
                        return d1.getDay().compareTo(d2.getDay());
                    }
                });

                // Fixes the chart area at 220dp. Example: with density 3 the container becomes 660
                // px tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * DeviceInfo.displayMetrics.density));
                chartContainer.setLayoutParams(layoutParams);
                QuantLineChart chartView = new QuantLineChart(this);
                chartView.setData(data, data2, data1Name, data2Name, false);
                // Clears the container first, so a second call replaces the chart instead of
                // stacking another one.
                chartContainer.removeAllViews();
                chartContainer.addView(chartView);
            }
        }
    }

    /**
     * 显示关联度,相关股票
     */
    private void showRelation() {
        if (response != null) {
            // Only the exact strings "0", "0.0" and "0.00" hide the stroke and flag blocks; other
            // spellings of zero still show them.
            if ("0".equals(response.getRelValue()) || "0.00".equals(response.getRelValue()) || "0.0".equals(response.getRelValue())) {
                strokeContainer.setVisibility(View.GONE);
                flagContainer.setVisibility(View.GONE);
            } else {
                strokeContainer.setVisibility(View.VISIBLE);
                flagContainer.setVisibility(View.VISIBLE);
            }

            // getRelValue must be a numeric string, or parseFloat throws. Example: "0.5" gives
            // 50.0, shown as a percentage.
            axisTitle.setText("关联度：" + Float.parseFloat(response.getRelValue()) * 100 + "%");
            // The axis line has zero width and a layout weight equal to the percentage. With "0.5"
            // its weight is 50, so its share of the row depends on the sibling weights.
            axisLine.setLayoutParams(new LinearLayout.LayoutParams(0, DeviceInfo.dpToPx(12, this), Float.parseFloat(response.getRelValue()) * 100));
            if (!StringUtils.isEmpty(response.getRelationData())) {
                // Takes the first related item. If the list is empty, relationStock keeps whatever
                // it held before (null at first).
                relationStock = response.getRelationData().get(0);
            }
            if (relationStock != null) {
                String text = relationStock.getShowtext();
                String text1 = relationStock.getStockname() + "(" + relationStock.getStockcode() + ")";
                // Colors the "name(code)" part blue if the show text contains it.
                SpannableString spannableString = StockFormatter.colorSpanIfContains(text, text1, R.color.blue);
                // The span covers the first occurrence of "name(code)". Example: a 10-character
                // name(code) at index 4 spans 4 to 14.
                if (text.contains(text1)) {
                    ClickSpan clickSpan = new ClickSpan(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBuy == 0) {
                                showOpenDialog();
                            } else {
                                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(relationStock.getDetailmarket()),
                                        relationStock.getInnercode(), relationStock.getStockcode(), relationStock.getStockname(),
                                        relationStock.getDetailmarket());
                            }
                        }
                    });
                    spannableString.setSpan(clickSpan, text.indexOf(text1), text.indexOf(text1) + text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A ClickableSpan reacts to taps only with a movement method set on the
                    // TextView.
                    flagTitle.setMovementMethod(LinkTouchMovementMethod.getInstance());
                }
                flagTitle.setText(spannableString);
            } else {
                flagContainer.setVisibility(View.GONE);
            }
            bottomTips.setText(response.getBottomInfo());
            // The indicator is fixed at 2 out of 5 in half steps and does not come from the reply.
            ratingBar.setMax(5);
            ratingBar.setStepSize(0.5f);
            ratingBar.setRating(2);

            // Unbought: red button with a lock icon and the button text. Bought: yellow button
            // whose second line is the valid time at size 12.
            if (isBuy == 0) {
                bottomContainer.setVisibility(View.VISIBLE);
                goBottomLayout.setBackgroundResource(R.drawable.shape_button_red);
                Drawable drawable = getResources().getDrawable(
                        R.drawable.quantization_lock);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                goBottom.setCompoundDrawables(drawable, null, null, null);
                goBottom.setText(response.getBtnText());
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
                goBottomLayout.setBackgroundResource(R.drawable.shape_button_niucoin_yellow);
                goBottom.setCompoundDrawables(null, null, null, null);
                goBottom.setText(StockFormatter.sizeSpanFirstMatch(response.getBtnText() + "\n" + response.getBtnValidTime(),
                        response.getBtnValidTime(), 12));
            }
        }
    }


    /**
     * Also reveals the message entry. The dialog's call and chat buttons use serviceTel, serviceId
     * and serviceName from the config reply, which are null if that reply has not arrived or
     * failed.
     */
    private void showOpenDialog() {
        goMsg.setVisibility(View.VISIBLE);
        PhoneInputDialog dialog = new PhoneInputDialog(this, "开通联动金股", "请填写联系电话并提交申请，24小时内客服会为您开通联动金股服务",
                new PhoneInputDialog.PhoneInputListener() {
                    @Override
                    public void onSubmit(String phone) {
                        // 提交申请
                        requestAddMobile(phone);
                    }

                    @Override
                    public void onLeftClick() {
                        ViewUtil.dialPhone(QuantServiceGuideActivity.this, serviceTel);
                    }

                    @Override
                    public void onRightClick() {
                        ActivityNavigator.openTalkRecord(1, serviceId, serviceName, true);
                    }
                });
        dialog.show();
    }

    /**
     * 股票列表
     */
    private void showStockList() {
        if (response != null && !StringUtils.isEmpty(response.getStockListData())) {
            listTopContainer.removeAllViews();
            for (int i = 0; i < response.getStockListData().size(); i++) {
                View listItemView = null;
                final QuantStockMixItem item = response.getStockListData().get(i);
                listItemView = inflater.inflate(R.layout.item_quant_service_guide, null);

                View titleContainer = listItemView.findViewById(R.id.title_container);
                View lineSpace = listItemView.findViewById(R.id.line_space);
                TextView tv1 = (TextView) listItemView.findViewById(R.id.tv_left1);
                TextView tv2 = (TextView) listItemView.findViewById(R.id.tv_left2);
                TextView tv3 = (TextView) listItemView.findViewById(R.id.tv_right1);
                ImageView ivTips = (ImageView) listItemView.findViewById(R.id.iv_tips);
                // Only the first row shows the header title; later rows show a separator instead.
                if (i == 0) {
                    lineSpace.setVisibility(View.GONE);
                    titleContainer.setVisibility(View.VISIBLE);
                } else {
                    lineSpace.setVisibility(View.VISIBLE);
                    titleContainer.setVisibility(View.GONE);
                }

                // "1" means the stock is already in the user's list, so the icon shows the added
                // state.
                if ("1".equals(item.getIsuserStock())) {
                    ivTips.setImageResource(R.drawable.quantization_added);
                } else {
                    ivTips.setImageResource(R.drawable.quantization_add);
                }

                tv1.setText(item.getStockName());
                tv2.setText(item.getBoard());
                // Price and change share one view; the color follows the change rate, and the rate
                // line is drawn at size 12.
                tv3.setTextColor(StockFormatter.nonZeroTextColor(item.getUpdownRate()));
                tv3.setText(StockFormatter.sizeSpanFirstMatch(item.getNowPrice() + "\n" + item.getUpdownRate(),
                        item.getUpdownRate(), 12));
                // The icon listener reads the item back from this tag rather than capturing it.
                ivTips.setTag(item);
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openStockRanking(item.getPlateid(), item.getPlatename());
                    }
                });
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For unbought users, a stock code containing "*" opens the application
                        // dialog. Otherwise this tap does nothing, and because this view has its
                        // own listener it does not reach the row's listener.
                        if (isBuy == 0 && item.getStockcode().contains("*")) {
                            showOpenDialog();
                        }
                    }
                });

                ivTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedImage = (ImageView) v;
                        QuantStockMixItem mItem = (QuantStockMixItem) clickedImage.getTag();
                        if (isBuy == 0 && mItem.getStockcode().contains("*")) {
                            showOpenDialog();
                        } else {
                            if (UserManager.isLoggedIn()) {
                                // Logged in: sends add request 30, marks the code locally at once
                                // and disables the icon so it cannot send a second add.
                                StockListManager.addRequest(QuantServiceGuideActivity.this, 30, mItem.getInnercode(), mItem.getMarket(), 0);
                                StockListManager.addCode(mItem.getInnercode(), 0);
                                clickedImage.setImageResource(R.drawable.quantization_added);
                                v.setEnabled(false);
                            } else {
                                // Users who are not logged in keep only the local list, capped
                                // here: the add is refused once the list holds 200 codes.
                                if (StockListManager.sizeOf(0) >= 200) {
                                    ToastTool.showToast("最多只能添加200只自选基金");
                                    return;
                                }
                                StockListManager.addCode(mItem.getInnercode(), 0);
                                clickedImage.setImageResource(R.drawable.quantization_added);
                                v.setEnabled(false);
                                ToastTool.showToast("已添加至自选 ");
                            }
                        }
                    }
                });
                // Tapping the row opens the stock page, unless the user has not bought and the
                // code contains "*".
                listItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBuy == 0 && item.getStockcode().contains("*")) {
                            showOpenDialog();
                        } else {
                            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getMarket()),
                                    item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket());
                        }
                    }
                });
                listTopContainer.addView(listItemView);
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Until the first detail reply, every shared-listener tap is ignored.
        if (response == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.titlebar_home:
                // Unbought users get the application dialog; bought users open the service home.
                if (isBuy == 0) {
                    showOpenDialog();
                } else {
                    QuantHelper.openServiceHome(0);
                }
                break;
            case R.id.titlebar_share:
                break;
            case R.id.tv_stock_detail:
                // Opens the related stock only when one was set in showRelation; otherwise a
                // bought user's tap does nothing.
                if (isBuy == 0) {
                    showOpenDialog();
                } else {
                    if (relationStock != null) {
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(relationStock.getDetailmarket()),
                                relationStock.getInnercode(), relationStock.getStockcode(), relationStock.getStockname(),
                                relationStock.getDetailmarket());
                    }
                }
                break;
            case R.id.go_bottom_layout:
                if (isBuy == 0) {
                    showOpenDialog();
                } else {
                    // Bought users fetch the course whose id comes from the detail reply.
                    String id = response.getCourseId();
                    CourseActions.fetchCourse(this, id, new CourseActions.CourseFetchCallback() {
                    });
                }
                break;
            case R.id.go_msg:
                // 留言
                ActivityNavigator.openTalkRecord(1, serviceId, serviceName, true);
                break;
        }
    }

    // 跳转支付界面
    private void startPay() {
        // The try covers only the setup up to showing the dialog. The callback runs later, outside
        // it, and an empty price list makes get(0) throw into this catch.
        try {
            if (response == null || StringUtils.isEmpty(response.getChoosepay()) || response.getChoosepay() == null) {
                return;
            }
            boolean canPayFlag = false;
            // Payment goes ahead only if at least one offered pay way has type "4" or "5";
            // otherwise the method returns without a message.
            for (PayWayData data : response.getChoosepay()) {
                if ("4".equals(data.getType())
                        || "5".equals(data.getType())) {
                    canPayFlag = true;
                    break;
                }
            }
            if (!canPayFlag) {
                return;
            }
            // Always charges the first price entry, and its selcycle is sent with the order.
            final CoursePayDateData selectItem = response.getCoursepriceData().get(0);
            DialogHelper.showPayWayDialog(selectItem.getPrice(), "联动金股", response.getChoosepay(), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    int selPos = (int) obj;
                    // -1 means the dialog was cancelled, which reloads the screen. For any other
                    // position, the request id is chosen from CourseActions.clMobile, not from
                    // selPos.
                    if (-1 == selPos) {
                        // 用户点取消
                        refreshData();
                    } else {
                        int requestId = 0;
                        if ("4".equals(CourseActions.clMobile)) {
                            //支付宝支付
                            requestId = 368;
                        } else if ("5".equals(CourseActions.clMobile)) {
                            //微信支付
                            requestId = 381;
                        } else {
                            ToastTool.showToast("请升级最新版本或联系管理员。");
                            return;
                        }


                        // 请求支付
                        List<KeyValueData> params = new ArrayList<>();
                        params.add(new KeyValueData("userToken", UserManager.getToken()));
                        params.add(new KeyValueData("action", "addtraining"));
                        params.add(new KeyValueData("courseid", response.getCourseId()));
                        params.add(new KeyValueData("paytype", CourseActions.clMobile));
                        params.add(new KeyValueData("selcycle", selectItem.getSelcycle()));
                        // The optional usercashid and clmobile fields are added only when
                        // CourseActions holds non-empty pending values.
                        if (!StringUtils.isEmpty(CourseActions.pendingCourseId)) {
                            params.add(new KeyValueData("usercashid", CourseActions.pendingCourseId));
                        }
                        if (!StringUtils.isEmpty(CourseActions.pendingPayType)) {
                            params.add(new KeyValueData("clmobile", CourseActions.pendingPayType));
                        }

                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(requestId);
                        requestContext.setKeyValueDatas(params);
                        addRequestToRequestCache(requestContext);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 可获得点击事件的Span
     */
    class ClickSpan extends ClickableSpan implements View.OnClickListener {
        private OnClickListener mListener;

        public ClickSpan(OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // Clears the widget background before forwarding the tap to the wrapped listener.
            widget.setBackgroundColor(Color.TRANSPARENT);
            mListener.onClick(widget);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in a fixed color without an underline instead of the default link
            // style.
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }

    }

}
