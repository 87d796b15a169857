/*
 * Shows the user's asset summary (product info, total assets, yesterday's and total profit,
 * insurance note and available balance) and sends taps on its rows to related screens. The summary
 * is requested with ID 197 on every onResume and on pull-down refresh. updateViewData parses the
 * reply with FinancialResponseParser, lets TradeLcResultChecker accept it, and fills the views
 * only when the action is "getfundall". A guide overlay shows while the "missGuide" preference is
 * empty; tapping either guide image stores a value there, which hides the guide on later loads.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

/**
 * 我的资产界面
 */
public class FinancialAssetsActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	private View profitContainer;
	private View balanceContainer;
	private View chargeContainer;
	private View termContainer;
	private View couponContainer;
	private View recordContainer;
	private View settingContainer;

	private TextView termText;
	private TextView balanceText;
	private TextView totalAssetsText;
	private TextView yesterdayProfitText;
	private TextView totalProfitText;
	private TextView insuranceTipsText;

	private RelativeLayout titleLayout;
	private TextView commonTitleText;
	private View titleBackBtn;
	private LinearLayout contentLayout;
	
	/**
	 * The guide overlay and its two tap targets; both targets mark the guide as seen.
	 */
	View guideContainer;
	View guideUp;
	View guideDown;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_assets);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the figures each time the user returns
		// from a sub-screen.
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestCache = new ActivityRequestContext();
		// updateViewData matches the reply by this ID; the type value is passed to the request as
		// is.
		requestCache.setRequestID(197);
		requestCache.setType(35);
		addRequestToRequestCache(requestCache);
	}

	/**
	 * 绑定控件
	 */
	private void initViews() {

		// 添加内容界面
		contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.financial_assets_content, null);
		// The content is attached before the lookups below, which search only the activity's
		// attached view tree.
		scrollView.addView(contentLayout);

		profitContainer = findViewById(R.id.profit_container);
		balanceContainer = findViewById(R.id.ll_balance_container);
		chargeContainer = findViewById(R.id.ll_charge_container);
		termContainer = findViewById(R.id.ll_term_container);
		couponContainer = findViewById(R.id.ll_coupon_container);
		recordContainer = findViewById(R.id.ll_record_container);
		settingContainer = findViewById(R.id.ll_setting_container);

		termText = (TextView) findViewById(R.id.tv_term);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		totalAssetsText = (TextView) findViewById(R.id.tv_sum_assesets);
		yesterdayProfitText = (TextView) findViewById(R.id.tv_profit_yesterday);
		totalProfitText = (TextView) findViewById(R.id.tv_profit_sum);
		insuranceTipsText = (TextView) findViewById(R.id.tv_insurance_tips);

		titleLayout = (RelativeLayout) findViewById(R.id.financial_title_layout);
		// The title views are looked up inside titleLayout rather than across the whole activity.
		commonTitleText = (TextView) titleLayout.findViewById(R.id.tv_common_title);
		titleBackBtn = titleLayout.findViewById(R.id.financial_titleBackBtn);
		
		guideContainer = findViewById(R.id.guide_container);
		guideUp = findViewById(R.id.iv_guide_up);
		guideDown = findViewById(R.id.iv_guide_down);
		
		guideUp.setOnClickListener(this);
		guideDown.setOnClickListener(this);

		titleBackBtn.setOnClickListener(this);
		profitContainer.setOnClickListener(this);
		balanceContainer.setOnClickListener(this);
		chargeContainer.setOnClickListener(this);
		termContainer.setOnClickListener(this);
		couponContainer.setOnClickListener(this);
		recordContainer.setOnClickListener(this);
		settingContainer.setOnClickListener(this);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		commonTitleText.setText("我的资产");
	}

	/**
	 * UI更新界面
	 */
	@Override
	protected void updateViewData(int tag, String response) {
		super.updateViewData(tag, response);
		if (tag == 197) {
			// 取消加载框
			endLoadMore();
			// The loading indicators stop before the result check, so they end even for a rejected
			// reply.
			completeRefresh();
			TradeLCBasicData basicData = FinancialResponseParser.parseAccountOverview(response);
			// The fields are shown only if TradeLcResultChecker accepts the result and the action
			// is getfundall; replies with any other action change nothing.
			if (TradeLcResultChecker.checkLcResult(basicData, this, null)) {
				String action = basicData.getAction();
				if (action.equals("getfundall")) {
					try {
						// An exception thrown in showAssets is printed and swallowed, and views
						// filled before the failure keep their new text.
						showAssets(basicData);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			return;
		}
	}

	/**
	 * 显示资产数据
	 * 
	 * @param data
	 *            资产数据
	 */
	private void showAssets(TradeLCBasicData data) {
		// The guide shows only while loginState is not -1 and missGuide is empty; once a guide tap
		// has stored "1", it stays hidden.
		if (((MyApplication) getApplication()).loginState!=-1
				&& StringUtils.isEmpty(PrefsHelper.getString2(this, "missGuide"))){
			guideContainer.setVisibility(View.VISIBLE);
		}else{
			guideContainer.setVisibility(View.GONE);
		}
		
		commonTitleText.setText("我的资产");
		termText.setText(data.getProdouctinfo());
		totalAssetsText.setText(data.getTotalFund());
		yesterdayProfitText.setText(data.getYesterdayProfit());
		totalProfitText.setText(data.getTotalProfit());
		insuranceTipsText.setText(data.getInsurance());
		// The balance is shown with two decimals, for example "1234.5" becomes 1234.50. A
		// non-numeric value throws NumberFormatException, which the caller catches after the
		// fields above are already filled.
		balanceText.setText(String.format("%.2f", Double.valueOf(data.getAvableBalance())));
		insuranceTipsText.setText(data.getInsurance());
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	/**
	 * 页面点击事件监听
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// A fresh context for each click carries the type value for the screens that take one: 1
		// for charge and 0 for term. The other screens get null.
		ActivityRequestContext requestCache = new ActivityRequestContext();
		int viewId = v.getId();
		if (viewId == R.id.financial_titleBackBtn) {
			finish();
		} else if (viewId == R.id.ll_balance_container) {
			moveNextActivity(FinancialBalanceActivity.class, null);
		} else if (viewId == R.id.ll_charge_container) {
			// The charge screen opens only when moveLCBindStep() returns false.
			if (!moveLCBindStep()) {//为绑定完成状态可进入
				requestCache.setType(1);
				moveNextActivity(FinancialChargeActivity.class, requestCache);	
			}
		} else if (viewId == R.id.ll_term_container) {
			requestCache.setType(0);
			moveNextActivity(FinancialTermActivity.class, requestCache);
		} else if (viewId == R.id.ll_record_container) {
			moveNextActivity(FinancialTransactionRecordActivity.class, null);
		} else if (viewId == R.id.ll_coupon_container) {
			moveNextActivity(FinancialBalanceActivity.class, null);
		} else if (viewId == R.id.ll_setting_container) {
			moveNextActivity(FinancialSettingActivity.class, null);
		} else if (viewId == R.id.more_profit_product) {
			moveNextActivity(FinancialProductListActivity.class, null);
		} else if (viewId == R.id.profit_container) {
			moveNextActivity(FinancialEarningRecordActivity.class, null);
		} else if (viewId == R.id.iv_guide_up) {//设置不显示新手指引
			// Storing "1" makes the missGuide check in showAssets fail, so the guide stays hidden
			// on later loads.
			PrefsHelper.putString2(this, "missGuide", "1");
        	guideContainer.setVisibility(View.GONE);
		} else if (viewId == R.id.iv_guide_down) {//去绑定支付卡步骤
			PrefsHelper.putString2(this, "missGuide", "1");
        	guideContainer.setVisibility(View.GONE);
        	// This button also starts the binding step, and its return value is not used here.
        	moveLCBindStep();
		}
	}
}
