/*
 * Shows one product's details and links to its description and agreement screens. Each resume
 * sends request 195 with the ID taken from initRequest. updateViewData checks the reply and its
 * action, then updateProductInfo fills the views from the first product in the list and stores it
 * in productData along with the two agreement titles. The three tap handlers read that stored
 * state to build the context for the next screen, so they need a detail reply to have arrived
 * first. The title bar text also comes from initRequest and is set once in onCreate.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

/**
 * 产品详情界面
 */
public class FinancialFloatInfoActivity extends SystemBasicSubActivity {
	private TextView calcTimeView;
	private TextView expectedProfitView;
	private TextView expectedProfitTitleView;
	private TextView moneyView;
	private TextView buyTimeView;
	private TextView redemptionTimeView;

	/**
	 * Filled from the product name plus a fixed suffix, the same text kept in serviceTitle.
	 */
	TextView serviceNameView;
	TextView contractNameView;

	private TextView titleView;
	private RelativeLayout titleLayout;
	private View backButton;

	private RelativeLayout introContainer;
	private RelativeLayout serviceContainer;
	private RelativeLayout contractContainer;

	/**
	 * This stays null until the first successful detail response arrives. The three click handlers
	 * ignore a tap before then.
	 */
	private FinacialProductData productData;

	/**
	 * Titles passed to the protocol screen; updateProductInfo sets them right after assigning
	 * productData.
	 */
	private String serviceTitle;
	private String contractTitle;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_float_info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getViews must run before showTitle, which writes to the titleView found there.
		getViews();
		showTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(195);
		requestContext.setType(43);
		// Sends the product ID passed in by the opening screen; the reply comes back through
		// updateViewData with ID 195.
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}

	private void getViews() {
		calcTimeView = (TextView) findViewById(R.id.tv_profit_calc_time);
		expectedProfitView = (TextView) findViewById(R.id.tv_expected_profit);
		expectedProfitTitleView = (TextView) findViewById(R.id.tv_expected_profit_title);
		moneyView = (TextView) findViewById(R.id.tv_money);
		buyTimeView = (TextView) findViewById(R.id.tv_buy_time);
		redemptionTimeView = (TextView) findViewById(R.id.tv_redemption_time);

		introContainer = (RelativeLayout) findViewById(R.id.intro_container);
		serviceContainer = (RelativeLayout) findViewById(R.id.service_container);
		contractContainer = (RelativeLayout) findViewById(R.id.contract_container);

		contractNameView = (TextView) findViewById(R.id.tv_contract_name);
		serviceNameView = (TextView) findViewById(R.id.tv_service_name);

		titleLayout = (RelativeLayout) findViewById(R.id.financial_title_layout);
		// The title text and back button are looked up inside the title layout rather than the
		// whole window.
		titleView = (TextView) titleLayout.findViewById(R.id.tv_common_title);
		backButton = titleLayout.findViewById(R.id.financial_titleBackBtn);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		// 查看完整产品说明书
		introContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (productData == null) {
					return;
				}
				ActivityRequestContext requestContext = new ActivityRequestContext();
				// Type 1 with product ID and name goes to the subscribe screen; the service and
				// contract handlers below open the protocol screen instead, with type 1 or 2, the
				// pay type and the stored title.
				requestContext.setType(1);
				requestContext.setId(productData.getProductId());
				requestContext.setTitle(productData.getProductName());
				moveNextActivity(FinancialFloatSubscribeActivity.class, requestContext);
			}
		});

		// 服务协议
		serviceContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (productData == null) {
					return;
				}
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setType(1);
				requestContext.setId(productData.getProductId());
				requestContext.setPayType(productData.getPayType());
				requestContext.setTitle(serviceTitle);
				moveNextActivity(FinancialProtocolActivity.class, requestContext);
			}
		});

		// 合同协议
		contractContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (productData == null) {
					return;
				}
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setType(2);
				requestContext.setId(productData.getProductId());
				requestContext.setPayType(productData.getPayType());
				requestContext.setTitle(contractTitle);
				moveNextActivity(FinancialProtocolActivity.class, requestContext);
			}
		});
	}

	private void showTitle() {
		titleView.setText(initRequest.getTitle());
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		// The base class handles the reply first; this override only acts on request 195 whose
		// action is "getsinglestruct".
		super.updateViewData(requestID, resultStr);
		if (requestID == 195) {
			TradeLCBasicData lcData = FinancialResponseParser.parseProductDetail(resultStr);
			if (TradeLcResultChecker.checkLcResult(lcData, this, null)) {
				if (lcData.getAction().equals("getsinglestruct")) {
					// Any exception while filling the views is printed and dropped, and views
					// already set in this call keep their new values.
					try {
						updateProductInfo(lcData);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		}
	}

	private void updateProductInfo(TradeLCBasicData lcData) {
		// An empty or missing product list leaves the screen and productData as they were.
		if (lcData.getProductList() != null && lcData.getProductList().size() > 0) {
			productData = lcData.getProductList().get(0);

			if (!StringUtils.isEmpty(productData.getLeftDayTips())) {
				calcTimeView.setVisibility(View.VISIBLE);
				calcTimeView.setText(productData.getLeftDayTips());
			} else {
				calcTimeView.setVisibility(View.GONE);
			}

			serviceNameView.setText(productData.getProductName() + "服务协议");
			contractNameView.setText(productData.getAgreementType());

			serviceTitle = productData.getProductName() + "服务协议";
			contractTitle = productData.getAgreementType();

			// A profit string starting with "0", e.g. "0.00", is not shown; the text size is set
			// to 18 and a fixed placeholder message appears instead.
			if (!lcData.getUserProfit().startsWith("0")) {
				expectedProfitView.setText(lcData.getUserProfit());
			} else {
				expectedProfitView.setTextSize(18);
				expectedProfitView.setText("此收益尚未揭晓");
			}
			expectedProfitTitleView.setText("结算收益");
			moneyView.setText(productData.getInvestAmount());
			// Whitespace before "00:00:00" is removed together with it, so a value that ends in a
			// midnight time shows only its date part, while other times stay as they are.
			buyTimeView.setText(productData.getCollectStartDate()
					.replaceAll("\\s+00:00:00", ""));

			redemptionTimeView.setText(productData.getPayDate()
					.replaceAll("\\s+00:00:00", ""));
		}
	}
}
