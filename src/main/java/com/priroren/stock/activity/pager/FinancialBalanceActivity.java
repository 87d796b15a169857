/*
 * Shows the account balance screen and routes taps to the withdraw, charge, balance-flow and
 * pending-transaction screens. Every resume and every pull-down queues a request with id 197 and
 * type 32. updateViewData parses the reply and checks it with TradeLcResultChecker. When the
 * action is "getdrawinfo", showBalance fills the amount, source and relation texts and shows or
 * hides the pending-transaction banner. The withdraw button is greyed and made unclickable
 * whenever the total reads exactly "0.00".
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinancialBalanceData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

/**
 * 余额信息
 */
public class FinancialBalanceActivity extends SystemBasicScrollActivity
		implements View.OnClickListener {
	/**
	 * bindViews fills these in onCreate, which runs before onResume sends the first request, so
	 * showBalance and onClick find them set.
	 */
	private TextView withdrawView; // 提现
	private TextView chargeView; // 充值
	private TextView balanceMoneyView; // 总金额
	private TextView drawSourceView; // 可提现来源
	private TextView sourceContentView; // 来源内容
	private TextView drawRelationView; // 提现关系
	private TextView relationContentView; // 关系内容
	private TextView operateMsgView; // 待确认交易提示
	private RelativeLayout withdrawListLayout; // 待确认交易列表布局

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_balance_scroll);
	}

	/**
	 * initHeader adds the inflated finacial_balance layout to scrollView before bindViews looks up
	 * ids, so ids that live in that layout can be found.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initHeader();
		bindViews();
		setClickListeners();
	}

	@Override
	protected void onResume() {
		// Re-fetches on every return, for example after the withdraw or charge screens, so the
		// amount shown is not left from before the trip.
		super.onResume();

		refreshData();
	}

	private void initHeader() {
		titleNameView.setText("余额");
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("余额明细");
		talkText.setTextColor(getResColor(R.color.color_second_text));

		// Inflated with no parent and then attached to scrollView by hand.
		RelativeLayout reLayout = (RelativeLayout) LayoutInflater.from(
				FinancialBalanceActivity.this).inflate(
				R.layout.finacial_balance, null);
		scrollView.addView(reLayout);
	}

	// 绑定控件
	private void bindViews() {
		withdrawView = (TextView) findViewById(R.id.withdraw);
		chargeView = (TextView) findViewById(R.id.charge);
		balanceMoneyView = (TextView) findViewById(R.id.balanceMoney);
		drawSourceView = (TextView) findViewById(R.id.tip1);
		sourceContentView = (TextView) findViewById(R.id.tip2);
		drawRelationView = (TextView) findViewById(R.id.tip3);
		relationContentView = (TextView) findViewById(R.id.tip4);
		operateMsgView = (TextView) findViewById(R.id.operateMsg);
		withdrawListLayout = (RelativeLayout) findViewById(R.id.withdrawListLayout);
	}

	// 设置点击事件
	private void setClickListeners() {
		withdrawView.setOnClickListener(this);
		chargeView.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
		withdrawListLayout.setOnClickListener(this);
	}

	// 刷新数据
	@Override
	protected void refreshData() {
		requestBalance();
	}

	// 发送查询余额请求
	private void requestBalance() {
		// Request id 197 is the only id updateViewData acts on; type 32 is sent as set here.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext
				.setType(32);
		addRequestToRequestCache(requestContext);
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// One context is shared by every case: only withdraw and charge set type 1, and the other
		// two targets get null instead.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		switch (v.getId()) {
		case R.id.withdraw: // 提现
			// 判断是否需要先绑定账户
			if (moveLCBindStep())
				return;
			// 如果余额为零 则不能点击
			if (balanceMoneyView.getText().toString().equals("0.00")) {
				withdrawView.setClickable(false);
				return;
			}
			requestContext.setType(1);
			moveNextActivity(FinancialWithdrawActivity.class, requestContext);
			break;

		case R.id.charge: // 充值
			// 判断是否需要先绑定账户
			if (moveLCBindStep())
				return;
			requestContext.setType(1);
			moveNextActivity(FinancialChargeActivity.class, requestContext);
			break;

		case R.id.talkBtn: // 余额明细
			moveNextActivity(FinancialBalanceFlowActivity.class, null);
			break;

		case R.id.withdrawListLayout: // 待确认交易列表
			moveNextActivity(FinancialBalanceWithdrawListActivity.class, null);
			break;

		}
	}

	@Override
	protected void updateViewData(int reqId, String content) {
		// Replies with any other id are ignored; completeRefresh runs before parsing so the
		// refresh indicator stops even when the check below fails.
		if (reqId != 197)
			return;

		// 刷新完成
		completeRefresh();

		FinancialBalanceData balanceData = FinancialResponseParser
				.parseBalanceData(content);

		// On a failed check the views keep whatever the previous reply put there.
		if (!TradeLcResultChecker.checkLcResult(balanceData, this, null))
			return;

		// A reply with any other action is dropped without touching the views.
		if (balanceData.getAction().equals("getdrawinfo"))
			showBalance(balanceData);

	}

	// 显示余额数据
	private void showBalance(FinancialBalanceData balanceData) {
		if (balanceData == null)
			return;

		// Colours and clickability are reset to the non-zero look first, so a balance that rises
		// from "0.00" on a later refresh re-enables withdraw.
		balanceMoneyView.setText(balanceData.getTotalAmount());
		balanceMoneyView.setTextColor(getResColor(R.color.color_main_red));
		withdrawView.setTextColor(getResColor(R.color.color_financial_txt_red));
		withdrawView.setClickable(true);
		// 如果余额为零 则不能点击
		if (balanceData.getTotalAmount().equals("0.00")) {
			balanceMoneyView.setTextColor(getResColor(R.color.color_first_text));
			withdrawView.setTextColor(getResColor(R.color.color_new_line));
			withdrawView.setClickable(false);
		}
		// 有待确认交易时，则显示提示框
		if (!StringUtils.isEmpty(balanceData.getNoconfirm())) {
			withdrawListLayout.setVisibility(View.VISIBLE);
			operateMsgView.setText(balanceData.getNoconfirm());
		} else {
			withdrawListLayout.setVisibility(View.GONE);
		}

		drawSourceView.setText(balanceData.getDrawsource());
		sourceContentView.setText(balanceData.getSourcecontent());
		drawRelationView.setText(balanceData.getDrawrelation());
		relationContentView.setText(balanceData.getRelationcontent());
	}

	// 下拉刷新
	@Override
	protected void pullDownRefresh() {
		// A pull-down sends the same request as a resume.
		refreshData();
	}
}
