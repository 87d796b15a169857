/*
 * Shows the detail of one fund trade record and lets the user cancel it. The record arrives in the
 * Intent as a FundRealCompoundData, and bindData fills the header from it at once. refreshData
 * then posts the "getgroupstep" request, ID 342, whose reply drives showDetail to colour the
 * three-step progress, fill the step rows and build the charge table. type, read from initRequest,
 * decides which identifier is posted and what the title bar offers. With type 1 the share button
 * opens a dialog wired to DetailHandler, whose message 2 posts a "revoke" request, ID 298.
 * updateViewData picks its branch from the action string parsed out of each reply rather than from
 * the request ID.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRecordDetailResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundUniteDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
 
    /**
     * The last parsed "getgroupstep" reply; showDetail renders from it and does nothing while it
     * is null.
     */
    FundRecordDetailResponse detailResponse;
    /**
     * Record passed in under the "serializable" extra. It supplies the header text, the
     * identifiers posted in both requests, and the market data for the title-click navigation.
     */
    private FundRealCompoundData compoundData;
    /**
     * Mode from initRequest: 0 hides the right title text, 1 shows "撤单" (cancel) and enables the
     * cancel dialog, 2 shows "完成" and posts the serial number instead of the group id.
     */
    private int type;
    private String step;
    /**
     * Starts empty and is replaced by the reply's step list. Its size decides how many progress
     * rows are shown.
     */
    private List<FundTableData> stepList = new ArrayList<FundTableData>();
    /**
     * chargeList fills the detail table. tableList is read from the reply too.
     */
    private List<FundTableData> tableList, chargeList;
    private LayoutInflater inflater;
    /**
     * Id that came in with the dialog's message 2; it is posted as the second field of the revoke
     * request.
     */
    private String revokeId;
    
    private LinearLayout contentView;
    private View titleContainer;
    private TextView titleView, titleTipsView, timeView, moneyView;
    private View firstContainer, secondContainer, thirdContainer, thirdLineContainer;
    private ImageView firstIcon, secondIcon, thirdIcon;
    private TextView firstUpView, firstDownView, secondUpView, secondDownView, thirdUpView, thirdDownView;
    private View firstUpLine, firstDownLine, secondUpLine, secondDownLine;
    private LinearLayout tableContainer;
    private View line1Container, blank1Container;
    
    private View titleBackBtn, titleShareBtn;
    private TextView titleNameView, titleRightView;
    private ImageView rightIcon;
    
    /**
     * Record type taken from the detail reply.
     */
    private String recordType;
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();
        bindData();
        // The order matters: views must exist before bindData writes to them, and compoundData and
        // type must be set before requestDetail reads them.
        refreshData();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void refreshData() {
        requestDetail();
    }
    
    private void requestDetail() {
        List<KeyValueData> postValueList = new ArrayList<KeyValueData>();
        // Both pairs use the key "item", so only their order tells the first (serial number or
        // group id) from the second (type).
        if (type == 2) {
        	postValueList.add(new KeyValueData("item", compoundData.getAppsheetserialno()));
        } else {
        	postValueList.add(new KeyValueData("item", compoundData.getGroupid()));
        }
        postValueList.add(new KeyValueData("item", compoundData.getTypeFromName()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        // The same string comes back as the action that updateViewData matches to route this
        // reply.
        requestContext.setId("getgroupstep");
        // 提交的数据
        requestContext.setKeyValueDatas(postValueList);
        addRequestToRequestCache(requestContext);
    }
    
    /**
     * Takes the activity as a parameter because the static DetailHandler calls it; it posts the
     * serial number first, then the id.
     */
    private void sendRevoke(final SystemBasicActivity activity, String serialNo, String id) {
        List<KeyValueData> postValueList = new ArrayList<KeyValueData>();
        postValueList.add(new KeyValueData("item", serialNo));
        postValueList.add(new KeyValueData("item", id));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        // 提交的数据
        requestContext.setKeyValueDatas(postValueList);
        activity.addRequestToRequestCache(requestContext);
    }
    
    private void initViews() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, then added to the scroll view, which makes the findViewById
        // calls below reach its children.
        contentView = (LinearLayout) inflater.inflate(R.layout.fund_unite_detail_content, null);
        scrollView.addView(contentView);
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleTipsView = (TextView) findViewById(R.id.tv_title_tips);
        timeView = (TextView) findViewById(R.id.tv_time);
        moneyView = (TextView) findViewById(R.id.tv_money);
        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpView = (TextView) findViewById(R.id.tv_first_up);
        firstDownView = (TextView) findViewById(R.id.tv_first_down);
        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpView = (TextView) findViewById(R.id.tv_second_up);
        secondDownView = (TextView) findViewById(R.id.tv_second_down);
        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUpView = (TextView) findViewById(R.id.tv_third_up);
        thirdDownView = (TextView) findViewById(R.id.tv_third_down);
        firstUpLine = findViewById(R.id.line_first_up);
        firstDownLine = findViewById(R.id.line_first_down);
        secondUpLine = findViewById(R.id.line_second_up);
        secondDownLine = findViewById(R.id.line_second_down);
        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);
        
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);
        
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }
    
    private void bindData() {
        compoundData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        type = initRequest.getType();
        titleNameView.setText("交易详情");
        titleRightView.setText("");
        rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        // Resets the scroll position so the header is in view when the screen opens.
        pullRefreshScrollView.scrollTo(0, 0);
        if (type == 0) {
            titleRightView.setVisibility(View.GONE);
        } else if (type == 1) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("撤单");
        } else if (type == 2) {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("完成");
        }
        if (type == 2) {
        	titleView.setText(compoundData.getName());
        } else {
        	titleView.setText(compoundData.getGroupname());
        }
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(compoundData.getDealv());
        titleTipsView.setText(compoundData.getTypename());
        titleTipsView.setVisibility(View.VISIBLE);
        // Badge colour by trade name: buy and recharge use the color_fund_f23030 resource, sell,
        // withdraw and fast withdraw use fund_operate_blue, and any other name falls back to the
        // first colour.
        if ("买入".equals(compoundData.getTypename()) || "充值".equals(compoundData.getTypename())) {
            titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else if ("卖出".equals(compoundData.getTypename()) || "提现".equals(compoundData.getTypename()) || "快速提现".equals(compoundData.getTypename())) {
            titleTipsView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        } else {
            titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        }
    }
    
    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        
        // The action comes from the reply text, so replies to both requests are told apart by that
        // string, not by requestID.
        String action = FundActionParser.parseAction(resultStr);
        if ("getgroupstep".equals(action)) {
            // The refresh and load-more indicators stop before parsing, so they end even when the
            // reply fails to parse.
            endLoadMore();
            completeRefresh();
            FundRecordDetailResponse response = FundJsonResolver.parseFundRecordDetail(resultStr);
            if (response != null) {
                detailResponse = response;
                showDetail();
            }
        } else if ("revoke".equals(action)) {
            FundDelegateCancelResponse response = FundJsonResolver.parseFundDelegateCancel(resultStr);
            if (response != null) {
                // Only result 1 closes the screen. The server's message is toasted on success and
                // failure alike.
                if (response.getResult() == 1) {//撤单成功
                    finish();
                }
                ToastTool.showToast(response.getMessage());
            }
        }
    }
    
    private void showDetail() {
        if (detailResponse != null) {
            step = detailResponse.getStep();
            stepList = detailResponse.getStepList();
            // Overwrites the Intent-based header with the first dealing entry, which requires the
            // reply to contain at least one.
            FundRealCompoundData data = detailResponse.getDealing().get(0);
            titleView.setText(data.getGroupname());
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(data.getDealv());
            titleTipsView.setText(data.getTypename());
            titleTipsView.setVisibility(View.VISIBLE);
            
            recordType = detailResponse.getType();
            
            // Each step value lights its icon and all earlier ones. For example, "2" marks icons
            // one and two, colours the lines up to the second up-line, and leaves step three grey.
            // Any other value keeps the colours from the layout or the previous reply.
            if ("1".equals(step)) {//第一步
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_n);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                secondUpLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpView.setTextColor(getResColor(R.color.color_first_text));
                secondDownView.setTextColor(getResColor(R.color.color_second_text));
                thirdUpView.setTextColor(getResColor(R.color.color_first_text));
                thirdDownView.setTextColor(getResColor(R.color.color_second_text));
            } else if ("2".equals(step)) {//第二步
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_second_text));
                firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpView.setTextColor(getResColor(R.color.color_first_text));
                thirdDownView.setTextColor(getResColor(R.color.color_second_text));
            } else if ("3".equals(step)) {//第三步
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_y);
                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            }
            
            tableList = detailResponse.getTableList();
            chargeList = detailResponse.getChargeList();
            
            // The row layout follows the step count: 3 or more shows all three rows, 2 hides the
            // third, 1 hides the second and third, and 0 leaves the views untouched.
            if (stepList.size() >= 3) {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.VISIBLE);
                thirdLineContainer.setVisibility(View.VISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);
                firstUpView.setText(stepList.get(0).getKey());
                firstDownView.setText(stepList.get(0).getValue());
                secondUpView.setText(stepList.get(1).getKey());
                secondDownView.setText(stepList.get(1).getValue());
                thirdUpView.setText(stepList.get(2).getKey());
                thirdDownView.setText(stepList.get(2).getValue());
            } else if (stepList.size() == 2) {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.GONE);
                // INVISIBLE instead of GONE keeps the third line's space in the layout while
                // hiding it.
                thirdLineContainer.setVisibility(View.INVISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);
                firstUpView.setText(stepList.get(0).getKey());
                firstDownView.setText(stepList.get(0).getValue());
                secondUpView.setText(stepList.get(1).getKey());
                secondDownView.setText(stepList.get(1).getValue());
            } else if (stepList.size() == 1) {
                secondContainer.setVisibility(View.GONE);
                thirdContainer.setVisibility(View.GONE);
                line1Container.setVisibility(View.GONE);
                blank1Container.setVisibility(View.GONE);
                firstUpView.setText(stepList.get(0).getKey());
                firstDownView.setText(stepList.get(0).getValue());
            }
            
            // The table stays hidden, as bindData set it, unless the charge list has entries. Each
            // entry becomes a row of item_fund_trade_detail_table.
            if (!StringUtils.isEmpty(chargeList)) {
                tableContainer.setVisibility(View.VISIBLE);
                ListRowBuilder.fillFundTableRows(this, tableContainer,
                        R.layout.item_fund_trade_detail_table,
                        chargeList, 58, null);
            }
        }
    }
    
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * A static class holding only a WeakReference, so queued messages do not keep a finished
     * activity alive. A cleared reference makes handleMessage do nothing.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;

        public DetailHandler(SystemBasicActivity aty) {
            activityRef = new WeakReference<SystemBasicActivity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
        	// The cast holds because the only instance is built with this activity in the
        	// detailHandler field.
        	FundUniteDetailActivity aty = (FundUniteDetailActivity) activityRef.get();
            if (null != aty) {
                switch (msg.what) {
                    // msg.obj carries the id string, which is stored in revokeId and posted with
                    // the record's serial number.
                    case 2://撤单
                        aty.revokeId = (String) msg.obj;
                        aty.sendRevoke(aty, aty.compoundData.getAppsheetserialno(), aty.revokeId);
                        break;
                    // Opens ForgetTradePwdActivity with no extras.
                    case 4://重置交易密码
                        aty.moveNextActivity(ForgetTradePwdActivity.class, null);
                        break;
                }
            }
        }
    }
    /**
     * Built in a field initializer so it exists before any click can reach the share button.
     */
    private final Handler detailHandler = new DetailHandler(this);
    
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    	switch (v.getId()) {
        // Opens the quote page for this record's fund, converting its market to a market id and
        // passing "real" as the mode.
        case R.id.title_container:
            ActivityNavigator.moveToStockOrFund(
                    StockMarketUtil.toMarketId(
                            compoundData.getMarket()),
                    compoundData.getInnerCode(),
                    compoundData.getFundcode(),
                    compoundData.getFundname(),
                    compoundData.getMarket(),
                    "real");
            break;
        case R.id.first_container:
            break;
        case R.id.second_container:
            break;
        case R.id.third_container:
            break;
        case R.id.fund_titleBackBtn:
            finish();
            break;
        // With type 1 this button opens the cancel dialog, with type 2 it closes the screen, and
        // with type 0 it does nothing.
        case R.id.fund_titleShareBtn:
            if (type == 1) {
                FundNavigator.showHandlerDialog(detailHandler);
            } else if (type == 2) {
                finish();
            }
            break;
        }
    }
}
