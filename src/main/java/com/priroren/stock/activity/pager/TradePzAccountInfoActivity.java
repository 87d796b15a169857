/*
 * Shows the financing details of one account and lets the user settle it early after a two-step
 * confirmation. onCreate reads the account id and used flag from initRequest, inflates the detail
 * layout into the scroll view and wires both buttons to clickListener. Every resume or pull-down
 * calls refreshData, and its reply (bizcode earlycloseaccountpage) fills the fields. The next
 * button swaps the first step for the settlement step. The finish button opens a confirmation
 * dialog bound to requestHandler; its code 0 queues the early-close request, whose
 * earlycloseaccount reply shows a toast and closes the page. Both requests use id 133, and their
 * replies are told apart by bizcode.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.TradePzAccInfoData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

/**
 * 程序化账户（融资）详情
 */
public class TradePzAccountInfoActivity extends SystemBasicScrollActivity {

    /**
     * Read once in onCreate from the launch request. It is kept here because requestHandler later
     * replaces initRequest.
     */
    private String accountId;//账户ID
    /**
     * When true, the next button is hidden, so the settlement step cannot be reached from this
     * page.
     */
    private boolean accountUsed;//账户是否已使用
    private LinearLayout accountInfoLayout;
    private LinearLayout stepOneLayout;
    private LinearLayout finishLayout;
    private RelativeLayout nextBtnLayout;
    private TextView pzNoText;//配资ID
    private TextView depositText;//初始资金
    private TextView giveText;//赠送金额
    private TextView closeText;//平仓金额
    private TextView repayDepositText;//归还保证金
    private TextView repayFeeText;//归还利息
    private TextView repayMoneyText;//归还金额
    private TextView alertText;//预警资金线
    private Button nextButton;//下一步按钮
    private Button finishButton;//确认结算按钮

    private TextView profitText;//实际盈亏
    private TextView addDepositText;//追加本金
    private TextView totalDepositText;//配资本金
    private TextView earnText;//操盘盈亏
    /**
     * Set from each detail reply. When false, the finish button is disabled and shows the server's
     * reason.
     */
    private boolean canEarlyClose;//是否可以提前结算

    @Override
    protected void setLayout() {
        setContentView(R.layout.tradepz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = initRequest.getId();
        accountUsed = initRequest.isAccountUsedBoo();
        pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
        accountInfoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trade_pz_accountinfo, null);
        // The detail layout is added to the scroll view before the findViewById calls below,
        // because those views live inside it.
        scrollView.addView(accountInfoLayout);
        titleNameView.setText("融资信息");
        stepOneLayout = (LinearLayout) findViewById(R.id.stepOneLayout);
        finishLayout = (LinearLayout) findViewById(R.id.finishLayout);
        nextBtnLayout = (RelativeLayout) findViewById(R.id.nextBtnLayout);
        pzNoText = (TextView) findViewById(R.id.pzNoText);
        profitText = (TextView) findViewById(R.id.profitText);
        depositText = (TextView) findViewById(R.id.depositText);
        closeText = (TextView) findViewById(R.id.closeText);
        giveText = (TextView) findViewById(R.id.giveText);
        alertText = (TextView) findViewById(R.id.alertText);
        repayDepositText = (TextView) findViewById(R.id.repayDeposit);
        repayFeeText = (TextView) findViewById(R.id.repayFee);
        profitText = (TextView) findViewById(R.id.profitText);
        repayMoneyText = (TextView) findViewById(R.id.repayMoney);
        addDepositText = (TextView) findViewById(R.id.addDepositText);
        totalDepositText = (TextView) findViewById(R.id.totalDepositText);
        earnText = (TextView) findViewById(R.id.earnText);
        nextButton = (Button) findViewById(R.id.nextBtn);
        finishButton = (Button) findViewById(R.id.finishBtn);
        // clickListener and requestHandler are field initializers, so both already exist by the
        // time onCreate runs.
        nextButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        if (accountUsed) {
            nextButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the details are current after returning from another page.
        this.refreshData();
    }

    //下拉刷新
    @Override
    protected void pullDownRefresh() {
        this.refreshData();
    }

    //上拉刷新（加载更多刷新）
    @Override
    protected void pullUpRefresh() {
    }

    /**
     * 页面中的按钮的点击触发事件
     * 下一步按钮，确认结算按钮
     *
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int id = view.getId();
            // The step change is one-way. Nothing on this page shows stepOneLayout again, so the
            // settlement summary stays until the activity closes.
            if (id == R.id.nextBtn) {
                stepOneLayout.setVisibility(View.GONE);
                nextBtnLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.finishBtn) {
                // Code 0 and requestHandler are handed to the dialog. requestHandler acts only on
                // what == 0, which starts the early-close request.
                MessageDialog messageDialog = new MessageDialog(TradePzAccountInfoActivity.this, 0, requestHandler, true, "", "确认提前结算吗？");
                // A MessageDialog that is a Dialog is shown through VdsAgent.showDialog instead of
                // its own show().
                if (!(messageDialog instanceof Dialog)) {
                    messageDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) messageDialog);
                }
            }
        }
    };

    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//提前结算
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(133);
                requestContext.setType(17);
                requestContext.setId(accountId);
                // initRequest is replaced so that the handleLoginResult call in updateViewData
                // receives this early-close request. accountId was already copied in onCreate, so
                // later refreshes keep the right id.
                initRequest = requestContext;
                addRequestToRequestCache(requestContext);

            }
        }
    };

    /**
     * 实际请求数据的地方
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(133);
        // Asks for the account's details with type 35 and the account id; the matching reply
        // carries bizcode earlycloseaccountpage.
        requestContext.setType(35);
        requestContext.setId(accountId);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 收到服务器返回的数据
     */
    @Override
    protected void updateViewData(int tcpId, String json) {
        super.updateViewData(tcpId, json);
        // Called before tcpId is checked, so the pull-down indicator stops on any reply, even one
        // rejected below.
        this.completeRefresh();
        if (tcpId == 133) {
            TradePzAccInfoData accInfoData = TradePzJsonParser.parsePzAccInfo(json);
            //结果校验未通过时不再处理
            if (TradePzAuthManager.handleLoginResult(accInfoData, this, initRequest)){
                return;
            }
            if (accInfoData.getBizcode().equals("earlycloseaccountpage")) {
                pzNoText.setText(accInfoData.getAccountId());
                depositText.setText(accInfoData.getInitMomey());
                addDepositText.setText(accInfoData.getTotalAddRealMoney());
                giveText.setText(accInfoData.getGrantMoney());
                alertText.setText(accInfoData.getAlertMoney());
                closeText.setText(accInfoData.getStopMoney());
                canEarlyClose = accInfoData.isCanEarlyClose();
                // No branch enables the button again, so once it is disabled it stays gray for the
                // life of this activity, even if a later reply allows early close.
                if (!canEarlyClose) {//不能提前结算，按钮变灰，并显示原因
                    finishButton.setText(accInfoData.getCanEarlyCloseStatus());
                    finishButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                    finishButton.setEnabled(false);
                }
                // Each colored value gets its color from StockFormatter.colorByPercentString,
                // using the same string that is displayed.
                profitText.setTextColor(StockFormatter.colorByPercentString(accInfoData.getProfit()));
                profitText.setText(accInfoData.getProfit());
                totalDepositText.setText(accInfoData.getTotalRealMoney());
                earnText.setTextColor(StockFormatter.colorByPercentString(accInfoData.getReturnProfit()));
                earnText.setText(accInfoData.getReturnProfit());
                repayDepositText.setText(accInfoData.getReturnRealMoney());
                repayFeeText.setText(accInfoData.getEarlyCloseReturnInterest());
                repayMoneyText.setText(accInfoData.getCloseReturnMoney());
            } else if (accInfoData.getBizcode().equals("earlycloseaccount")) {
                // The reply's message is shown whatever the outcome, and then the page closes.
                ToastTool.showToast(accInfoData.getErrorInfo());
                this.finish();
            }
        }
    }


}
