/*
 * Shows a fund portfolio's data-analysis page, with summary figures, an asset-allocation arc chart
 * and a period-return figure chosen by four tabs. Two requests go through the base activity's
 * request cache: ID 221 fetches the summary and ID 337 fetches chart data. updateViewData routes
 * each reply by its ID to a FundJsonResolver parser, and then to showAnalysis or showDrawData.
 * Both requests carry the opening request's ID as aid and FundNavigator.portfolioFid as fid, and
 * the chart request also carries selectedType. Both are sent at creation and on pull-down refresh,
 * and the chart request is sent again on each tab tap.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundDataAnalysisResponse;
import com.priroren.stock.data.entity.FundDrawDataResponse;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundArcChart;

import java.util.ArrayList;
import java.util.List;

public class FundDataAnalysisActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener {
	private List<FundChartData> assetsRatios;
	private LinearLayout contentLayout;
	private LayoutInflater layoutInflater;

	FundDataAnalysisResponse analysisResponse;
	FundDrawDataResponse drawDataResponse;

	private View titleBackBtn;
	private TextView titleName;
	private View titleShareBtn;

	private TextView monthAvgProfit;
	private TextView monthAvgProfitPlus;
	private TextView rankSurpass;
	private TextView fundEquity;
	private TextView totalProfit;
	private TextView dayIncrease;
	private TextView monthIncrease;
	private TextView monthIncreaseTitle;

	private TextView btnFirst, btnSecond, btnThird, btnForth;
	private View btnFirstLine, btnSecondLine, btnThirdLine, btnForthLine;
	private LinearLayout chartContainer;

	/**
	 * The current period tab, from 1 to 4. requestChartData and highlightTab both read it, so it
	 * has to be set before either runs.
	 */
	private int selectedType;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_portfolio);
	}

	@Override
	protected void initView() {
		this.layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent, then placed inside the scrollView supplied by the base activity.
		this.contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.fund_data_analysis_content, null);
		this.scrollView.addView(contentLayout);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must run before initTitleAndTab, which writes to titleName and titleShareBtn as looked
		// up here.
		bindViews();
		// Sets selectedType to 1 before requestChartData reads it, so the first draw request goes out
		// as type "1".
		initTitleAndTab();
		// Sends the summary request and then the chart request; updateViewData handles each reply
		// on its own by request ID.
		refreshData();
		requestChartData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void refreshData() {
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		// aid comes from the request that opened this activity, and fid from the static
		// FundNavigator.portfolioFid, so that field has to hold the portfolio before this screen
		// is used.
		list.add(new KeyValueData("aid", this.initRequest.getId()));
		list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(221);
		activityRequestContext.setKeyValueDatas(list);
		addRequestToRequestCache(activityRequestContext);
	}

	private void requestChartData() {
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		list.add(new KeyValueData("aid", this.initRequest.getId()));
		// Sends the tab number as a decimal string; for example, selectedType 3 becomes type "3".
		list.add(new KeyValueData("type", "" + selectedType));
		list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(337);
		activityRequestContext.setKeyValueDatas(list);
		addRequestToRequestCache(activityRequestContext);
	}

	private void bindViews() {

		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		monthAvgProfit = (TextView) findViewById(R.id.tv_month_avg_profit);
		monthAvgProfitPlus = (TextView) findViewById(R.id.tv_month_avg_profit_plus);
		rankSurpass = (TextView) findViewById(R.id.tv_rank_surpass);
		fundEquity = (TextView) findViewById(R.id.tv_fund_equity);
		totalProfit = (TextView) findViewById(R.id.tv_total_profit);
		dayIncrease = (TextView) findViewById(R.id.tv_day_increase);
		monthIncrease = (TextView) findViewById(R.id.tv_month_increase);
		monthIncreaseTitle = (TextView) findViewById(R.id.tv_month_increase_title);

		btnFirst = (TextView) findViewById(R.id.btn_first);
		btnSecond = (TextView) findViewById(R.id.btn_second);
		btnThird = (TextView) findViewById(R.id.btn_third);
		btnForth = (TextView) findViewById(R.id.btn_forth);

		btnFirstLine = findViewById(R.id.btn_first_line);
		btnSecondLine = findViewById(R.id.btn_second_line);
		btnThirdLine = findViewById(R.id.btn_third_line);
		btnForthLine = findViewById(R.id.btn_forth_line);

		this.btnFirst.setOnClickListener(this);
		this.btnSecond.setOnClickListener(this);
		this.btnThird.setOnClickListener(this);
		this.btnForth.setOnClickListener(this);

		this.titleBackBtn.setOnClickListener(this);
		this.titleShareBtn.setOnClickListener(this);

		chartContainer = (LinearLayout) findViewById(R.id.chart_container);
	}

	/**
	 * showAnalysis fills these only when the summary reply has a title, content and URL that are
	 * all non-empty. Until then they stay null, and the share button passes them on as they are.
	 */
	private String shareTitle, shareContent, shareUrl, shareExtra;
	private int shareType;

	private void initTitleAndTab() {
		titleName.setText("数据分析");
		titleShareBtn.setVisibility(View.VISIBLE);
		selectedType = 1;
	}

	@Override
	protected void updateViewData(int requestId, String returnString) {
		super.updateViewData(requestId, returnString);
		// Both branches close the dialog and end the refresh before parsing. A reply that parses
		// to null therefore still clears the loading state, but leaves the earlier response and
		// the views untouched.
		if (requestId == 221) {
			closeDialog(0);
			completeRefresh();
			FundDataAnalysisResponse response = FundJsonResolver.parseFundDataAnalysis(returnString);
			if (response != null) {
				this.analysisResponse = response;
				showAnalysis();
			}
		} else if (requestId == 337) {
			closeDialog(0);
			completeRefresh();
			FundDrawDataResponse response = FundJsonResolver.parseFundDrawData(returnString);
			if (response != null) {
				this.drawDataResponse = response;
				showDrawData();
			}
		}
	}

	private void showAnalysis() {
		if (!StringUtils.isEmpty(this.analysisResponse.getShareTitle()) && !StringUtils.isEmpty(this.analysisResponse.getShareContent())
				&& !StringUtils.isEmpty(this.analysisResponse.getShareUrl())) {
			shareTitle = this.analysisResponse.getShareTitle();
			shareContent = this.analysisResponse.getShareContent();
			shareUrl = this.analysisResponse.getShareUrl();
			shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
			// The extra value is the user ID when logged in, and an empty string otherwise.
			shareExtra = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
		}

		// The yield is split across two views, both colored from the original string: the number
		// goes in monthAvgProfit with its percent sign removed, and the sign goes in
		// monthAvgProfitPlus. For example, "+3.25%" shows "+3.25" and "%". An empty yield leaves
		// both views as they were.
		if (!StringUtils.isEmpty(this.analysisResponse.getMonthThreeYield())) {
			monthAvgProfit.setText(this.analysisResponse.getMonthThreeYield().replace("%", ""));
			monthAvgProfit.setTextColor(StockFormatter.colorByPercentString(this.analysisResponse.getMonthThreeYield()));
			monthAvgProfitPlus.setText("%");
			monthAvgProfitPlus.setTextColor(StockFormatter.colorByPercentString(this.analysisResponse.getMonthThreeYield()));
		}
		// Shown without its percent sign, so "85%" becomes "85".
		if (!StringUtils.isEmpty(this.analysisResponse.getRankRatio())) {
			rankSurpass.setText(this.analysisResponse.getRankRatio().replace("%", ""));
		}
		// Unlike the two guarded fields above, equity and yesterday's gain are set even when
		// empty.
		this.fundEquity.setText(this.analysisResponse.getEquity());
		this.dayIncrease.setText(this.analysisResponse.getYesterdayGains());

        totalProfit.setText(StockFormatter.stripPlusSign(analysisResponse.getTotalYield()));
		assetsRatios = this.analysisResponse.getAssetsRatios();
		// A null list skips the chart entirely, so the container keeps its earlier size and
		// content.
		if (assetsRatios != null) {

			// Up to four ratios fit in a container 160dp high, and each ratio beyond four adds
			// 30dp. For example, 6 ratios give rowCount 2 and a height of 160 + 2*30 = 220dp,
			// which is 660 px at density 3.0. The width of -1 is MATCH_PARENT.
			int rowCount = assetsRatios.size() > 4 ? assetsRatios.size() - 4 : 0;
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, // 宽度
					(int) (160 * DeviceInfo.displayMetrics.density + rowCount * (30 * DeviceInfo.displayMetrics.density))); // 高度
			chartContainer.setLayoutParams(linearLayoutParams);

			FundArcChart fundArcChart = new FundArcChart(this, assetsRatios, analysisResponse.getLastAssets(), true);
			// Replaces the chart in the container each time this method runs.
			chartContainer.removeAllViews();
			chartContainer.addView(fundArcChart);
		}
	}

	/**
	 * Once a chart reply parses, re-applies the highlight for the current selectedType.
	 */
	private void showDrawData() {
		highlightTab(selectedType);
	}

	@Override
	protected void pullDownRefresh() {
		// Re-sends both requests with the current selectedType, so a refresh reloads the tab the
		// user is on.
		refreshData();
		requestChartData();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		int id = view.getId();
		// Each tab sets selectedType, highlights itself at once before any reply arrives, and then
		// requests chart data for its period.
		if (id == R.id.btn_first) {
			selectedType = 1;
			highlightTab(selectedType);
			requestChartData();
		} else if (id == R.id.btn_second) {
			selectedType = 2;
			highlightTab(selectedType);
			requestChartData();
		} else if (id == R.id.btn_third) {
			selectedType = 3;
			highlightTab(selectedType);
			requestChartData();
		} else if (id == R.id.btn_forth) {
			selectedType = 4;
			highlightTab(selectedType);
			requestChartData();
		} else if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id == R.id.fund_titleShareBtn) {
			openShare(shareTitle, shareContent, shareUrl, shareType, shareExtra);
		}
	}

	/**
	 * Gives the chosen tab color_fund_quote_txt on its text and underline, and resets the other
	 * three to color_second_text with a transparent underline. It also sets the return label for
	 * the period: 1 month, 3 months, 1 year or since inception. Any other value changes nothing.
	 */
	private void highlightTab(int type) {
		switch (type) {
		case 1:
			monthIncreaseTitle.setText("近1月涨幅");
			btnFirstLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnFirst.setTextColor(getResColor(R.color.color_fund_quote_txt));

			btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
			btnSecond.setTextColor(getResColor(R.color.color_second_text));

			btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
			btnThird.setTextColor(getResColor(R.color.color_second_text));

			btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
			btnForth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 2:
			monthIncreaseTitle.setText("近3月涨幅");
			btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
			btnFirst.setTextColor(getResColor(R.color.color_second_text));

			btnSecondLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnSecond.setTextColor(getResColor(R.color.color_fund_quote_txt));

			btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
			btnThird.setTextColor(getResColor(R.color.color_second_text));

			btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
			btnForth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 3:
			monthIncreaseTitle.setText("近1年涨幅");
			btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
			btnFirst.setTextColor(getResColor(R.color.color_second_text));

			btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
			btnSecond.setTextColor(getResColor(R.color.color_second_text));

			btnThirdLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnThird.setTextColor(getResColor(R.color.color_fund_quote_txt));

			btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
			btnForth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 4:
			monthIncreaseTitle.setText("成立来涨幅");
			btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
			btnFirst.setTextColor(getResColor(R.color.color_second_text));

			btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
			btnSecond.setTextColor(getResColor(R.color.color_second_text));

			btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
			btnThird.setTextColor(getResColor(R.color.color_second_text));

			btnForthLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btnForth.setTextColor(getResColor(R.color.color_fund_quote_txt));
			break;
		}
	}

	/**
	 * Sets the period return from the entity's markUp. The text goes through
	 * StockFormatter.dashIfEmpty and the color through colorByChangeText, both working on the same
	 * raw value.
	 */
	@Override
	protected void showData(IEntityData data) {
		this.monthIncrease.setText(StockFormatter.dashIfEmpty(data.markUp()));
		monthIncrease.setTextColor(StockFormatter.colorByChangeText(data.markUp()));
	}
}
