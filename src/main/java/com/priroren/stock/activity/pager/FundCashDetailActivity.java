/*
 * Shows the progress of one fund order passed in through the launching intent, and lets the user
 * cancel it or open the fund's page. Creation binds the views, fills the header from the intent's
 * order data, then queues a step request; pull-down refresh queues it again. Replies come back
 * through updateViewData, which routes by the action string parsed from the reply body rather than
 * by request id. A step reply is kept in detailResponse and drawn as up to three stages, and a
 * revoke reply may close the screen. Cancelling goes through a dialog that posts back to the
 * weakly referenced handler, which then queues the revoke request.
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
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRecordDetailResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundCashDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private int requestType;
    /**
     * Copied from the launch request in initContent. The values 0, 1 and 2 decide what the title's
     * right-hand label shows and what the share button does; any other value leaves both inactive.
     */
    private int curPage;
    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleNameText;
    private TextView titleRightText;
    private ImageView titleRightIcon;

    private LayoutInflater inflater;

    private View titleContainer;
    private TextView typeText;
    private TextView timeText;
    private TextView moneyText;

    private View firstContainer;
    private ImageView firstIcon;
    private TextView firstUpText;
    private TextView firstDownText;
    private View secondContainer;
    private ImageView secondIcon;
    private TextView secondUpText;
    private TextView secondDownText;
    private View thirdContainer;
    private View thirdLineContainer;
    private ImageView thirdIcon;
    private TextView thirdUpText;
    private TextView thirdDownText;
    private View line1Container;
    private View blank1Container;

    /**
     * Stage reached, as the string "1", "2" or "3" from the step reply. Any other value leaves the
     * stage icons and colors unchanged.
     */
    private String step;
    private View lineFirstUp;
    private View lineFirstDown;
    private View lineSecondUp;
    private View lineSecondDown;
    /**
     * Order read from the intent's serializable extra. Its serial number and type feed the step
     * request, and its serial number also feeds the revoke request, so it must be set before
     * either request is queued.
     */
    private FundRealCompoundData compoundData;
    /**
     * Second serial number for a cancel, taken from the dialog's message just before the revoke
     * request is built.
     */
    private String revokeSerialNo;
    /**
     * Step labels and values from the latest step reply. The whole list is replaced on each reply,
     * not merged.
     */
    private List<FundTableData> stepList = new ArrayList<FundTableData>();

    private LinearLayout contentContainer;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    /**
     * Receives the results of the cancel dialog; see ActivityHandler for why it holds the activity
     * only weakly.
     */
    private final Handler handler = new ActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initContent reads compoundData from the intent and refreshData's
        // request dereferences it, so swapping them would throw.
        super.onCreate(savedInstanceState);
        bindViews();
        initContent();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        requestDealStep();
    }

    /**
     * 场外基金的委托状态
     */
    private void requestDealStep() {
        // Both parameters use the key "item", so only their order tells them apart: serial number
        // first, then order type.
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("item", compoundData.getAppsheetserialno()));
        paramList.add(new KeyValueData("item", compoundData.getType()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(307);
        activityRequestContext.setId("getxjbdealstep");
        activityRequestContext.setKeyValueDatas(paramList);
        // This only queues the request; updateViewData handles the reply whose parsed action is
        // "getxjbdealstep".
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 撤单
     */
    private void requestRevoke(SystemBasicActivity activity, String appsheetserialno, String revokeSerialno) {
        // Takes the activity as a parameter because the static handler calls it. As with the step
        // request, the two "item" values differ only by order, with the order's serial number
        // first.
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("item", appsheetserialno));
        paramList.add(new KeyValueData("item", revokeSerialno));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(298);
        activityRequestContext.setId("revoke");
        activityRequestContext.setKeyValueDatas(paramList);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    private void bindViews() {

        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);
        // Inflated without a parent and attached to the scroll view by hand. findViewById only
        // searches views already in the hierarchy, so lookups of this layout's views must stay
        // after the addView below.
        contentContainer = (LinearLayout) inflater.inflate(R.layout.fund_cash_detail_content, null);
        scrollView.addView(contentContainer);

        titleContainer = findViewById(R.id.title_container);
        typeText = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        moneyText = (TextView) findViewById(R.id.tv_money);
        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpText = (TextView) findViewById(R.id.tv_first_up);
        firstDownText = (TextView) findViewById(R.id.tv_first_down);

        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpText = (TextView) findViewById(R.id.tv_second_up);
        secondDownText = (TextView) findViewById(R.id.tv_second_down);

        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUpText = (TextView) findViewById(R.id.tv_third_up);
        thirdDownText = (TextView) findViewById(R.id.tv_third_down);

        lineFirstUp = findViewById(R.id.line_first_up);
        lineFirstDown = findViewById(R.id.line_first_down);

        lineSecondUp = findViewById(R.id.line_second_up);
        lineSecondDown = findViewById(R.id.line_second_down);

        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);

        // All three listeners route to onClick, which tells them apart by view id.
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    private void initContent() {
        titleNameText.setText(initRequest.getTitle());
        titleRightText.setText("");
        titleRightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);

        pullRefreshScrollView.scrollTo(0, 0);

        // Assumed non-null: the time and amount lines below, and both requests later, call methods
        // on it.
        compoundData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");

        curPage = initRequest.getCurPage();
        requestType = initRequest.getType();

        // For example, curPage 1 shows the cancel label and makes the share button open the cancel
        // dialog, while 2 shows the done label and makes it close the screen.
        if (curPage == 0) {
            titleRightText.setVisibility(View.GONE);

        } else if (curPage == 1) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("撤单");

        } else if (curPage == 2) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("完成");

        }

        timeText.setVisibility(View.VISIBLE);
        timeText.setText(compoundData.getDealT());
        moneyText.setText(compoundData.getDealv());
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);

        String action = FundActionParser.parseAction(result);

        if ("getxjbdealstep".equals(action)) {
            // These run before parsing, so they happen whether or not the reply parses.
            endLoadMore();
            completeRefresh();

            FundRecordDetailResponse resultData = FundJsonResolver.parseFundRecordDetail(result);
            if (resultData != null) {
                // Kept in a field because both bindStepState and the title-container click read
                // it.
                detailResponse = resultData;
                bindStepState();
            }

        } else if ("revoke".equals(action)) {

            FundDelegateCancelResponse resultData = FundJsonResolver.parseFundDelegateCancel(result);
            if (resultData != null) {
                // A result of 1 closes the screen. The toast is shown for any reply that parses,
                // whether or not the cancel succeeded.
                if (resultData.getResult() == 1) {
                    finish();
                }
                ToastTool.showToast(resultData.getMessage());
            }
        }
    }

    /**
     * Latest parsed step reply, null until the first one arrives. It is package-visible and
     * onClick reads it.
     */
    FundRecordDetailResponse detailResponse;

    /**
     * Draws the stage timeline in two passes. First the list size decides which of the three stage
     * rows are visible and filled, then step decides how many of them are highlighted.
     */
    private void bindStepState() {
        if (detailResponse != null) {
            step = detailResponse.getStep();
            stepList = detailResponse.getStepList();
            // Expects at least one entry in the dealing list; only the first entry supplies the
            // type name.
            FundRealCompoundData data = detailResponse.getDealing().get(0);
            typeText.setText(data.getTypename());

            // Entries beyond three are not shown. For a size of 2 the third row is GONE while its
            // connector is INVISIBLE, so the connector still keeps its space in the layout.
            if (stepList.size() >= 3) {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.VISIBLE);
                thirdLineContainer.setVisibility(View.VISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);

                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
                secondUpText.setText(stepList.get(1).getKey());
                secondDownText.setText(stepList.get(1).getValue());
                thirdUpText.setText(stepList.get(2).getKey());
                thirdDownText.setText(stepList.get(2).getValue());

            } else if (stepList.size() == 2) {
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.GONE);
                thirdLineContainer.setVisibility(View.INVISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);

                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
                secondUpText.setText(stepList.get(1).getKey());
                secondDownText.setText(stepList.get(1).getValue());
            } else if (stepList.size() == 1) {
                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
            }

            // Each step lights every stage up to and including itself and leaves the rest plain.
            // For example, "2" highlights the first two icons, their texts and three of the four
            // connector lines, leaving lineSecondDown and the third stage plain.
            if ("1".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_n);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_gray_text));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_gray_text));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_first_text));
                secondDownText.setTextColor(getResColor(R.color.color_second_text));
                thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("2".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_second_text));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("3".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_y);
                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the instrumentation agent before the activity's own handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // With curPage 0, or any value other than 1 and 2, the button does nothing.
                if (curPage == 0) {

                } else if (curPage == 1) {
                    // Passes handler so the dialog can post back; ActivityHandler turns a message
                    // with what 2 into the revoke request.
                    FundNavigator.showHandlerDialog(handler);
                } else if (curPage == 2) {
                    finish();
                }
                break;
            case R.id.title_container:
                // Does nothing until a step response has set detailResponse.
                if (detailResponse == null) {
                    break;
                }
                // Converts the reply's market string to a market id and opens the fund's page
                // using the codes and name from the reply, with the last argument fixed to "real".
                ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(detailResponse.getMarket()),
                        detailResponse.getInnerCode(), detailResponse.getFundcode(), detailResponse.getFundname(),
                        detailResponse.getMarket(), "real");
                break;
            default:
                break;
        }
    }

    /**
     * Static, with a weak reference, so that queued messages do not keep a closed activity alive.
     * The cast in handleMessage assumes the handler was built by FundCashDetailActivity, the only
     * place shown creating it.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<SystemBasicActivity> mActivity;

        public ActivityHandler(SystemBasicActivity activity) {
            mActivity = new WeakReference<SystemBasicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FundCashDetailActivity activity = (FundCashDetailActivity) mActivity.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        // The message's obj must be a String. It is stored first, then the revoke
                        // request is built from it and the order's serial number.
                        activity.revokeSerialNo = (String) msg.obj;
                        activity.requestRevoke(activity, activity.compoundData.getAppsheetserialno(), activity.revokeSerialNo);
                        break;
                    case 4:
                        // A message with what 4 opens ForgetTradePwdActivity with no extras; other
                        // codes are ignored.
                        activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                        break;
                }
            }
        }
    }
}
