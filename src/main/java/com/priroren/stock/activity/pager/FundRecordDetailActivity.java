/*
 * Shows the progress and details of a single fund transaction record, and lets the user revoke it.
 * On creation the activity binds its views and sets the title and visibility from the page mode
 * and type in initRequest. It then queues a "getdealstep" request for the record id. Every
 * response comes back through updateViewData, which dispatches on the action name parsed from the
 * result. A detail response is stored in detailResponse and drawn by showDetail as a three-step
 * progress strip, a header and a table. A revoke response either finishes the screen with
 * RESULT_OK or shows a dialog; revoke requests themselves start from messages that DetailHandler
 * receives.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRecordDetailResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses scrollView, pullRefreshScrollView, initRequest and the request cache from
 * SystemBasicScrollActivity. None of them is declared here.
 */
public class FundRecordDetailActivity
        extends SystemBasicScrollActivity
        implements View.OnClickListener {
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameText;
    private TextView titleRightText;
    private ImageView rightImage;
    private LinearLayout contentLayout;
    private View titleContainer;
    private View transformContainer;
    private TextView newTitleText;
    private TextView newTitleValue;
    private TextView titleText;
    private TextView titleTipsText;
    private TextView moneyTitleText;
    private TextView moneyText;
    private View firstContainer;
    private ImageView firstImage;
    private TextView firstUpText;
    private TextView firstDownText;
    private View secondContainer;
    private ImageView secondImage;
    private TextView secondUpText;
    private TextView secondDownText;
    private View thirdContainer;
    private View thirdLineContainer;
    private ImageView thirdImage;
    private TextView thirdUpText;
    private TextView thirdDownText;
    private View line1Container;
    private View blank1Container;
    private LinearLayout tableContainer;
    private View wrongContainer;
    private View wrongTableContainer;
    private TextView wrongBottomTips;
    private TextView wrongBottomPhone;
    /**
     * Page mode copied from initRequest in setupViews. Mode 1 labels the title right text "撤单"
     * (cancel order), mode 2 labels it "完成" (done), mode 0 hides it, and mode 3 collapses the view
     * to the first step only.
     */
    private int curPage;
    private List<FundTableData> tableList;
    private LayoutInflater layoutInflater;
    /**
     * Record type from initRequest. Only type 3 makes the table container visible at setup; types
     * 1 and 2 hide it.
     */
    private int requestType;
    /**
     * String taken from a message of type 2. It is sent as the second revoke parameter, after the
     * record id.
     */
    private String responseData;
    /**
     * True when the detail response names a target fund, which switches the header to the transfer
     * layout.
     */
    private boolean hasTargetFund = false;
    private String transactionType;
    private String transferLabel;
    private String step;
    /**
     * showDetail appends four blank rows on each call and fills the first three with step names
     * and times.
     */
    private List<FundTableData> tableItems = new ArrayList<>();
    /**
     * Last detail parsed from a "getdealstep" response. It stays null until the first successful
     * parse, so click handling checks it first.
     */
    FundRecordDetailResponse detailResponse;
    private View firstUpLine;
    private View firstDownLine;
    private View secondUpLine;
    private View secondDownLine;

    /**
     * Posts messages back to this activity. Message 2 revokes the order and message 4 opens trade
     * password recovery.
     */
    private final Handler handler = new DetailHandler(this);

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run first because setupViews writes to the fields it assigns. refreshData
        // runs last so the request goes out only after the views exist.
        bindViews();
        setupViews();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Also reached from pull-down refresh, so each refresh re-requests the step data.
        this.requestDealStep();
    }

    private void requestDealStep() {
        // The server reads two "item" values in order: the record id, then the parent id. For
        // example, id "A1" with no parent id sends ["A1", " "]. The single space keeps the second
        // slot present when the parent id is empty.
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("item", initRequest.getId()));
        if (!StringUtils.isEmpty(initRequest.getParentId())) {
            paramList.add(new KeyValueData("item", initRequest.getParentId()));
        } else {
            paramList.add(new KeyValueData("item", " "));
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(307);
        requestContext.setId("getdealstep");
        requestContext.setKeyValueDatas(paramList);
        // The request is only queued here. Its answer arrives later in updateViewData and is
        // recognised by its "getdealstep" action, not by the request id.
        addRequestToRequestCache(requestContext);
    }

    /**
     * Takes the target activity as a parameter so the static DetailHandler can queue the request
     * on the activity it holds. Parameters go in order: record id, then the string from the
     * message.
     */
    private void requestRevoke(SystemBasicActivity targetActivity, String itemId, String strParam) {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("item", itemId));
        paramList.add(new KeyValueData("item", strParam));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(paramList);
        targetActivity.addRequestToRequestCache(requestContext);
    }

    private void bindViews() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        layoutInflater = LayoutInflater.from(this);
        // The content layout is inflated without a parent and then attached to the scroll view.
        // The findViewById calls for content ids below work only because addView runs before them.
        contentLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.fund_record_detail_content, null);
        scrollView.addView(contentLayout);

        titleContainer = findViewById(R.id.title_container);
        transformContainer = findViewById(R.id.transformContainer);
        newTitleText = (TextView) findViewById(R.id.tv_title_new_title);
        newTitleValue = (TextView) findViewById(R.id.tv_title_new);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleTipsText = (TextView) findViewById(R.id.tv_title_tips);
        moneyTitleText = (TextView) findViewById(R.id.tv_money_title);
        moneyText = (TextView) findViewById(R.id.tv_money);

        firstContainer = findViewById(R.id.first_container);
        firstImage = (ImageView) findViewById(R.id.iv_first);
        firstUpText = (TextView) findViewById(R.id.tv_first_up);
        firstDownText = (TextView) findViewById(R.id.tv_first_down);

        secondContainer = findViewById(R.id.second_container);
        secondImage = (ImageView) findViewById(R.id.iv_second);
        secondUpText = (TextView) findViewById(R.id.tv_second_up);
        secondDownText = (TextView) findViewById(R.id.tv_second_down);

        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdImage = (ImageView) findViewById(R.id.iv_third);
        thirdUpText = (TextView) findViewById(R.id.tv_third_up);
        thirdDownText = (TextView) findViewById(R.id.tv_third_down);

        firstUpLine = findViewById(R.id.line_first_up);
        firstDownLine = findViewById(R.id.line_first_down);
        secondUpLine = findViewById(R.id.line_second_up);
        secondDownLine = findViewById(R.id.line_second_down);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);

        wrongContainer = findViewById(R.id.wrong_container);
        wrongTableContainer = findViewById(R.id.wrong_table_container);

        wrongBottomTips = (TextView) findViewById(R.id.tv_wrong_bottom_tips);
        wrongBottomPhone = (TextView) findViewById(R.id.tv_wrong_bottom_phone);

        // The three step containers are wired to onClick, but their branches there do nothing.
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        // Tapping the title area opens the fund's own page once the detail has loaded.
        titleContainer.setOnClickListener(this);
        wrongBottomPhone.setOnClickListener(this);
    }

    private void setupViews() {
        // Sets a fixed "记录详情" (record detail) title, clears the right text and always shows the
        // share button, whose click meaning depends on curPage.
        titleNameText.setText("记录详情");
        titleRightText.setText("");
        rightImage.setVisibility(View.GONE);
        titleShareButton.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);

        // Starts at the top so a reused scroll position does not hide the header.
        pullRefreshScrollView.scrollTo(0, 0);
        curPage = initRequest.getCurPage();
        requestType = initRequest.getType();
        // The table is hidden by default and shown here only for type 3. For other record types,
        // showDetail can still show it later at step "2".
        if (requestType == 1) {
            tableContainer.setVisibility(View.GONE);
        } else if (requestType == 2) {
            tableContainer.setVisibility(View.GONE);
        } else if (requestType == 3) {
            tableContainer.setVisibility(View.VISIBLE);
        }
        // Page mode 3 hides the second and third steps and their separator. showDetail repeats
        // this, because it can make the second step visible again.
        if (curPage == 0) {
            titleRightText.setVisibility(View.GONE);
        } else if (curPage == 1) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("撤单");
        } else if (curPage == 2) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("完成");
        } else if (curPage == 3) {
            titleRightText.setVisibility(View.GONE);
            secondContainer.setVisibility(View.GONE);
            thirdContainer.setVisibility(View.GONE);
            line1Container.setVisibility(View.GONE);
            blank1Container.setVisibility(View.GONE);
        }

        // The phone label is underlined through HTML. onClick later reads this same text back as
        // the number to dial.
        wrongBottomPhone.setText(Html.fromHtml("<u>400-1234567</u>"));
    }

    @Override
    protected void updateViewData(final int requestId, final String result) {
        // The base class runs first, then this method handles only the two actions this screen
        // sends.
        super.updateViewData(requestId, result);
        if ("getdealstep".equals(FundActionParser.parseAction(result))) {
            // Load-more and refresh indicators stop before parsing, so the spinner ends even when
            // parsing returns null.
            this.endLoadMore();
            this.completeRefresh();
            FundRecordDetailResponse detailResponse = FundJsonResolver.parseFundRecordDetail(result);
            // A null parse leaves the previous detail on screen unchanged.
            if (detailResponse != null) {
                this.detailResponse = detailResponse;
                this.showDetail();
            }
        } else if ("revoke".equals(FundActionParser.parseAction(result))) {
            FundDelegateCancelResponse response = FundJsonResolver.parseFundDelegateCancel(result);
            if (response != null) {
                // Result 1 means the revoke succeeded. The screen shows the server message,
                // reports RESULT_OK to the caller and closes.
                if (response.getResult() == 1) {
                    ToastTool.showToast(response.getMessage());
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if ("交易密码错误！".equals(response.getMessage())) {
                    FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", response.getMessage(),
                            "重试", "找回密码", new FundConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            FundNavigator.showHandlerDialog(FundRecordDetailActivity.this.handler);
                        }

                        @Override
                        public void onConfirm() {
                            FundRecordDetailActivity.this.handler.sendEmptyMessage(4);
                        }
                    });
                    // Dialogs are shown through VdsAgent.showDialog when they are Dialog
                    // instances, so the GrowingIO SDK sees them. Otherwise show() is called
                    // directly.
                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
                } else {
                    // Any other failed result shows the server message in a plain message dialog.
                    MessageDialog dialog = new MessageDialog(this, 0, null, false, "", response.getMessage());
                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Draws the stored detail. With no detail yet, nothing changes.
     */
    private void showDetail() {
        if (detailResponse != null) {
            // Step "1", "2" or "3" lights up that many progress icons, lines and labels, where lit
            // means the quote colour. Any other step value leaves the colours as they already
            // were.
            this.step = detailResponse.getStep();
            this.hasTargetFund = !StringUtils.isEmpty(detailResponse.getTargetfundname());
            this.transferLabel = "转出";
            this.transactionType = detailResponse.getType();
            if ("1".equals(step)) {
                this.firstImage.setImageResource(R.drawable.icon_fund_first_y);
                secondImage.setImageResource(R.drawable.icon_fund_second_n);
                thirdImage.setImageResource(R.drawable.icon_fund_third_n);

                this.firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                this.secondUpLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                this.secondDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));

                this.firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.secondUpText.setTextColor(getResColor(R.color.color_first_text));
                this.secondDownText.setTextColor(getResColor(R.color.color_second_text));
                this.thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                this.thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("2".equals(step)) {
                this.firstImage.setImageResource(R.drawable.icon_fund_first_y);
                secondImage.setImageResource(R.drawable.icon_fund_second_y);
                thirdImage.setImageResource(R.drawable.icon_fund_third_n);

                this.firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.secondDownLine.setBackgroundColor(getResColor(R.color.color_second_text));

                this.firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                this.thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("3".equals(step)) {
                this.firstImage.setImageResource(R.drawable.icon_fund_first_y);
                secondImage.setImageResource(R.drawable.icon_fund_second_y);
                thirdImage.setImageResource(R.drawable.icon_fund_third_y);

                this.firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                this.secondDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

                this.firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.thirdUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                this.thirdDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            }

            // Sell records show a third step only when isshowthree is "1". Otherwise the third
            // line container becomes INVISIBLE rather than GONE, so it still takes up its space.
            // All other types show two steps, and at step "2" they also reveal the table.
            if ("卖出".equals(transactionType)) {
                if (!"1".equals(detailResponse.getIsshowthree())) {
                    this.secondContainer.setVisibility(View.VISIBLE);
                    this.thirdContainer.setVisibility(View.GONE);
                    this.thirdLineContainer.setVisibility(View.INVISIBLE);
                } else {
                    this.secondContainer.setVisibility(View.VISIBLE);
                    this.thirdContainer.setVisibility(View.VISIBLE);
                    this.thirdLineContainer.setVisibility(View.VISIBLE);
                }
            } else {
                this.secondContainer.setVisibility(View.VISIBLE);
                this.thirdContainer.setVisibility(View.GONE);
                this.thirdLineContainer.setVisibility(View.INVISIBLE);
                if ("2".equals(step)) {
                    tableContainer.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the type branch above, so page mode 3 still wins over the second
            // container that branch made visible.
            if (curPage == 3) {
                this.secondContainer.setVisibility(View.GONE);
                this.thirdContainer.setVisibility(View.GONE);
                this.line1Container.setVisibility(View.GONE);
                this.blank1Container.setVisibility(View.GONE);
            }

            // The loop bound is inclusive, so each call adds four rows; the statements below fill
            // indexes 0 to 2.
            for (int i = 0; i <= 3; i++) {
                tableItems.add(new FundTableData());
            }

            tableList = detailResponse.getTableList();
            // With a target fund, the header adds a "转出到：" (transfer out to) line naming that fund
            // and labels the amount as transfer-out shares. Without one, both the transfer line
            // and the amount title are hidden.
            if (hasTargetFund) {
                this.titleText.setText(detailResponse.getFundname());
                this.newTitleText.setText(transferLabel + "到：");
                this.newTitleValue.setText(detailResponse.getTargetfundname());
                this.transformContainer.setVisibility(View.VISIBLE);
                this.moneyTitleText.setText(transferLabel + "份额");
                this.moneyTitleText.setVisibility(View.VISIBLE);
                this.firstUpText.setText("申请已受理");
            } else {
                this.titleText.setText(detailResponse.getFundname());
                this.transformContainer.setVisibility(View.GONE);
                this.moneyTitleText.setVisibility(View.GONE);
                this.firstUpText.setText("申请已受理");
            }
            // The type label doubles as a coloured badge. Red covers buy, top-up, subscription,
            // dividend and any unlisted type. Operate blue covers sell and both withdrawals, a
            // separate blue covers redemption, and yellow covers every conversion and transfer
            // type.
            this.titleTipsText.setVisibility(View.VISIBLE);
            this.titleTipsText.setText(detailResponse.getType());
            if ("买入".equals(detailResponse.getType())
                    || "充值".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else if ("卖出".equals(detailResponse.getType())
                    || "提现".equals(detailResponse.getType())
                    || "快速提现".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
            } else if ("申购".equals(detailResponse.getType())
                    || "认购".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else if ("赎回".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
            } else if ("超级转换".equals(detailResponse.getType())
                    || "超级转出".equals(detailResponse.getType())
                    || "超级转入".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            } else if ("转换".equals(detailResponse.getType())
                    || "转出".equals(detailResponse.getType())
                    || "转入".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
            } else if ("分红".equals(detailResponse.getType())) {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            } else {
                this.titleTipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
            }
            // The amount shown is the application volume string from the response, with no
            // formatting.
            this.moneyText.setText(detailResponse.getApplicationvol());
            // The step names and times fill both the progress strip and the first three table
            // rows. The server's step-one text ends up on firstUpText.
            this.firstUpText.setText(detailResponse.getStepone());
            this.firstDownText.setText(detailResponse.getSteponetime());
            this.secondUpText.setText(detailResponse.getSteptwo());
            this.secondDownText.setText(detailResponse.getSteptwotime());
            this.thirdUpText.setText(detailResponse.getStepthree());
            this.thirdDownText.setText(detailResponse.getStepthreetime());
            tableItems.get(0).setKey(detailResponse.getStepone());
            tableItems.get(1).setKey(detailResponse.getSteptwo());
            tableItems.get(2).setKey(detailResponse.getStepthree());
            tableItems.get(0).setValue(detailResponse.getSteponetime());
            tableItems.get(1).setValue(detailResponse.getSteptwotime());
            tableItems.get(2).setValue(detailResponse.getStepthreetime());

            // Adds one row per item of the response's table list to tableContainer, each built
            // from the trade detail row layout.
            ListRowBuilder.fillPositionRows(this, tableContainer,
                    R.layout.item_fund_trade_detail_table, tableList,
                    51, 0, null);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down refresh repeats the step request, and the indicators stop when its response is
        // handled.
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick gets every click before this screen handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.title_container) {
            // Opens the stock or fund page using the market, inner code, fund code and name from
            // the loaded detail. The market string is turned into a market id first.
            if (detailResponse != null) {
                ActivityNavigator.moveToStockOrFund(
                        StockMarketUtil.toMarketId(detailResponse.getMarket()),
                        detailResponse.getInnerCode(),
                        detailResponse.getFundcode(),
                        detailResponse.getFundname(),
                        detailResponse.getMarket(),
                        "real");
            }
        } else if (v.getId() == R.id.first_container) {

        } else if (v.getId() == R.id.second_container) {

        } else if (v.getId() == R.id.third_container) {

        } else if (v.getId() == R.id.fund_titleBackBtn) {
            finish();
        } else if (v.getId() == R.id.fund_titleShareBtn) {
            // The share button acts on page mode. Mode 1 opens the handler dialog that leads to
            // revoking, mode 2 closes the screen, and modes 0 and 3 do nothing.
            if (curPage == 0) {

            } else if (curPage == 1) {
                FundNavigator.showHandlerDialog(this.handler);
            } else if (curPage == 2) {
                finish();
            }
        } else if (v.getId() == R.id.tv_wrong_bottom_phone) {
            // Dashes are stripped from the shown label to build the tel URI; for example "12-34"
            // becomes "tel:1234". ACTION_DIAL only opens the dialer with the number filled in.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + wrongBottomPhone.getText().toString().replace("-", "")));
            startActivity(intent);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * in memory. If the activity is gone, messages are dropped.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;

        public DetailHandler(SystemBasicActivity activity) {
            activityRef = new WeakReference<SystemBasicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast relies on the handler being created only by FundRecordDetailActivity, as
            // the handler field does.
            FundRecordDetailActivity activity = (FundRecordDetailActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 2: revoke the order with the string carried by the message
                    case 2:
                        // The message string is kept on the activity and then sent with the record
                        // id from initRequest as a revoke request.
                        activity.responseData = (String) msg.obj;
                        activity.requestRevoke(activity, activity.initRequest.getId(), activity.responseData);
                        break;
                    // 4: open trade password recovery
                    case 4:
                        // Opens trade password recovery with no extra data.
                        activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
