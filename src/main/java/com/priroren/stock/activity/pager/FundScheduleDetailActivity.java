/*
 * Detail screen for one fixed-amount investment plan, fed by the FundRealCompoundData passed as
 * the "serializable" intent extra. Each resume or pull-down sends a getinvestmentdetail request.
 * Both requests use id 345, so replies are told apart by the action name FundActionParser reads
 * from the result, not by request code. bindDetail fills amounts and dates, sets the left and
 * right buttons from the plan status, and builds table rows or shows the empty view. The right
 * button opens a dialog through FundNavigator that reports back to MessageHandler, which then
 * either sends stopinvestment or opens the forgot-password screen.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundScheduleDetailResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundScheduleDetailActivity extends SystemBasicScrollActivity
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private LinearLayout contentContainer;
    private LinearLayout tableContainer;
    private View noFoundContainer;
    private View leftRightLayout;
    private TextView leftBtn;
    private TextView rightBtn;

    private View backBtn;
    private View shareBtn;
    private TextView titleName;
    private TextView titleRight;
    private ImageView titleRightIcon;

    private TextView tableTitle;
    private TextView amountText, addTimeText, dayText, sumAmountText,
            nextDayText, countText;

    /**
     * Set from the intent in initData during onCreate, before the first onResume calls
     * requestDetail and reads its buyplanno.
     */
    private FundRealCompoundData fundData;

    /**
     * Holds the string last delivered by a what-2 message, which is sent as the tradePwd argument
     * of stopInvestment.
     */
    private String buyPlanNo;
    private List<FundTableData> tableList;
    /**
     * Latest parsed detail reply. It stays null until the first successful parse, and while it is
     * null the left and right buttons do nothing.
     */
    FundScheduleDetailResponse response;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_schedule_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Runs after initViews because it writes to the title and table views found there.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The detail reloads on every resume, for example after returning from the screen the left
        // button opens.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestDetail();
    }

    // 定期定额详情
    private void requestDetail() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        // The plan is identified by fundData's buyplanno. The reply is matched in updateViewData
        // by the action string in the result.
        keyValueDatas.add(new KeyValueData("item", fundData.getBuyplanno()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(345);
        requestContext.setId("getinvestmentdetail");

        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    // 终止定期定额
    private void stopInvestment(SystemBasicActivity activity, String busiCode,
                                String tradePwd) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item", busiCode));
        keyValueDatas.add(new KeyValueData("item", tradePwd));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // This uses the same request id as the detail request, so updateViewData routes on the
        // parsed action "stopinvestment" instead of the code.
        requestContext.setRequestID(345);
        requestContext.setId("stopinvestment");

        requestContext.setKeyValueDatas(keyValueDatas);
        // Queued on the passed activity. MessageHandler passes this same screen.
        activity.addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        inflater = LayoutInflater.from(this);
        contentContainer = (LinearLayout) inflater.inflate(
                R.layout.fund_schedule_detail_content, null);
        // The content is attached to the scroll view before the lookups below, so the activity's
        // findViewById can reach the children of the inflated layout.
        scrollView.addView(contentContainer);
        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        noFoundContainer = findViewById(R.id.no_found_container);
        leftRightLayout = findViewById(R.id.leftRightLayout);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        tableTitle = (TextView) findViewById(R.id.tv_table_container);
        amountText = (TextView) findViewById(R.id.tv_left1);
        addTimeText = (TextView) findViewById(R.id.tv_left2);
        dayText = (TextView) findViewById(R.id.tv_left3);
        sumAmountText = (TextView) findViewById(R.id.tv_right1);
        nextDayText = (TextView) findViewById(R.id.tv_right2);
        countText = (TextView) findViewById(R.id.tv_right3);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        fundData = (FundRealCompoundData) intent.getSerializableExtra("serializable");

        titleName.setText(StockFormatter.sizeSpanFirstMatch(fundData.getFundname()
                + "\n" + fundData.getFundcode(), fundData.getFundcode(), 12));
        titleRight.setText("详情");

        titleRightIcon.setVisibility(View.GONE);
        shareBtn.setVisibility(View.VISIBLE);
        // The table stays hidden until a detail reply with at least one row arrives.
        tableContainer.setVisibility(View.GONE);

        pullRefreshScrollView.scrollTo(0, 0);
    }

    @Override
    protected void updateViewData(final int requestCode, final String result) {
        super.updateViewData(requestCode, result);

        if ("getinvestmentdetail".equals(FundActionParser.parseAction(result))) {
            // The loading and refresh indicators are stopped before parsing, so they end even when
            // the reply cannot be parsed.
            endLoadMore();
            completeRefresh();
            FundScheduleDetailResponse vo = CommonResponseParser.fromJson2(result,
                    FundScheduleDetailResponse.class);
            if (vo != null) {
                // The response is stored only when parsing succeeds. A failed parse keeps the
                // previous detail on screen.
                response = vo;
                bindDetail();
            }

        } else if ("stopinvestment".equals(FundActionParser.parseAction(result))) {
            FundDelegateCancelResponse vo = FundJsonResolver
                    .parseFundDelegateCancel(result);
            // On result 1 the screen closes. In both cases the server message is shown as a toast,
            // but a null vo shows nothing.
            if (vo != null) {
                if (vo.getResult() == 1) {
                    finish();
                }
                ToastTool.showToast(vo.getMessage());
            }
        }
    }

    private void bindDetail() {

        if (response != null) {
            // Status "0" hides the left button and turns the right one into a gray, unclickable
            // 已终止 label. Any other status, null included, shows both buttons and makes the right
            // one a clickable 终止.
            if ("0".equals(response.getStatus())) { // 终止
                leftRightLayout.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.GONE);
                rightBtn.setTextColor(getResColor(R.color.color_gray_text));
                rightBtn.setText("已终止");
                rightBtn.setClickable(false);
            } else {
                leftRightLayout.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setTextColor(getResColor(R.color.color_first_text));
                rightBtn.setText("终止");
                rightBtn.setClickable(true);
            }

            amountText.setText(response.getAmount());
            addTimeText.setText(response.getAddtime());
            dayText.setText(response.getDay());

            sumAmountText.setText(response.getSumamount());
            nextDayText.setText(response.getNextday());
            countText.setText(response.getCount());

            tableList = response.getTableList();

            // A null or empty table list shows the not-found view instead of rows.
            if (tableList != null && tableList.size() > 0) {
                noFoundContainer.setVisibility(View.GONE);
                tableContainer.setVisibility(View.VISIBLE);
                ListRowBuilder.fillFundTableRows(this, tableContainer,
                        R.layout.item_fund_schedule_detail_table, tableList, 55,
                        null);
            } else {
                noFoundContainer.setVisibility(View.VISIBLE);
                tableContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // The share button closes the screen, just as the back button does.
                finish();
                break;
            case R.id.leftBtn:
                if (response != null) {
                    // Passes the plan data and the value 4 to the operate screen. It is ignored
                    // until a detail reply exists.
                    FundNavigator.openScheduleOperate(fundData, 4);
                }
                break;
            case R.id.rightBtn:
                if (response != null) {
                    // The dialog reports the user's choice back through handler as a message.
                    FundNavigator.showHandlerDialog(handler);
                }
                break;
        }
    }

    /**
     * A static handler holds the screen only weakly, so a pending message does not keep a finished
     * activity in memory.
     */
    private final Handler handler = new FundScheduleDetailActivity.MessageHandler(this);

    // 定时定额取消
    private static class MessageHandler extends Handler {

        private WeakReference<SystemBasicActivity> activityRef;

        public MessageHandler(SystemBasicActivity activity) {
            activityRef = new WeakReference<SystemBasicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final FundScheduleDetailActivity activity = (FundScheduleDetailActivity) activityRef
                    .get();
            // If the activity has already been collected, the message is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        // For what 2, msg.obj is the entered string. It is stored, then sent
                        // together with the plan number from fundData.
                        activity.buyPlanNo = (String) msg.obj;
                        activity.stopInvestment(activity,
                                activity.fundData.getBuyplanno(), activity.buyPlanNo);
                        break;
                    case 4: // 忘记密码
                        // What 4 opens ForgetTradePwdActivity without extras. Any other message
                        // code is ignored.
                        activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                        break;
                    default:
                        break;
                }
            }

        }
    }


}
