/*
 * Shows one stock's finance figures in a fixed layout of text fields, or a no-data view in their
 * place. The constructor binds every TextView once, and the caller then feeds responses into
 * handleResponse, which handles only tag 160. showFinanceData parses the JSON and copies each
 * FinanceData getter into its field. The layout and the no-data view are toggled together, so
 * exactly one of them is visible after each handled response.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.FinanceData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;

public class FinanceHKView extends LinearLayout {
	LinearLayout financeLayout;
	SystemBasicActivity activity;
	View noDataView;
	private int pageIndex = 0;
	private String stockCode;
	private LayoutInflater inflater;
	/**
	 * hk财务指标
	 */
	private FinanceData financeData;
	private TextView dataView;
	private TextView valuePerShare;
	private TextView asset;
	private TextView totalLiability;
	private TextView holdersEquity;
	private TextView date1View;
	private TextView earningPerShare;
	private TextView revenues;
	private TextView operatingProfit;
	private TextView netProfit;
	private TextView date2View;
	/**
	 * 经营活动现金流
	 */
	private TextView operatingView;
	/**
	 * 投资活动
	 */
	private TextView investView;
	/**
	 * 筹资活动
	 */
	private TextView financingView;

	public FinanceHKView(Context context) {
		super(context);
		// The context must be a SystemBasicActivity, or this cast throws ClassCastException.
		activity = (SystemBasicActivity) context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.hk_f10_finacelayout, this, true);
		bindViews();
	}

	/**
	 * Looks up every field once; each id must exist in hk_f10_finacelayout, or the setText calls
	 * later throw NullPointerException.
	 */
	private void bindViews() {
		financeLayout = (LinearLayout) findViewById(R.id.hk_financeLayout);
		noDataView = findViewById(R.id.noDataView);

		dataView = (TextView) findViewById(R.id.hk_dataView);
		valuePerShare = (TextView) findViewById(R.id.hk_valupershare);
		asset = (TextView) findViewById(R.id.hk_asset);
		totalLiability = (TextView) findViewById(R.id.hk_totoallib);
		holdersEquity = (TextView) findViewById(R.id.hk_holdersequity);
		date1View = (TextView) findViewById(R.id.hk_date1View);
		earningPerShare = (TextView) findViewById(R.id.hk_earningpershare);
		revenues = (TextView) findViewById(R.id.hk_revenues);
		operatingProfit = (TextView) findViewById(R.id.hk_operating);
		netProfit = (TextView) findViewById(R.id.hk_netProfit);
		date2View = (TextView) findViewById(R.id.hk_date2View);
		operatingView = (TextView) findViewById(R.id.hk_operatingView);
		investView = (TextView) findViewById(R.id.hk_investView);
		financingView = (TextView) findViewById(R.id.hk_financingView);
	}

	public void setData(String code) {
		stockCode = code;
	}

	public void handleResponse(int tag, String json) {
		// Any tag other than 160 is ignored and leaves the shown data unchanged.
		if (tag == 160) {
			showFinanceData(json);
		}
	}

	private void showFinanceData(String json) {
		// An empty JSON object is caught before parsing and handled the same way as a failed
		// parse.
		if ("{}".equals(json)) {
			noDataView.setVisibility(VISIBLE);
			financeLayout.setVisibility(GONE);
		} else {
			financeData = FinanceJsonParser.parseFinanceData(json);
			// A null result from the parser also counts as no data, hiding the whole figures
			// layout.
			if (financeData == null) {
				noDataView.setVisibility(VISIBLE);
				financeLayout.setVisibility(GONE);
			} else {
				noDataView.setVisibility(GONE);
				financeLayout.setVisibility(VISIBLE);
				// Each getter's string is shown as is, with no formatting; a null string leaves
				// its TextView empty.
				dataView.setText(financeData.getDate());
				date1View.setText(financeData.getDate1());
				date2View.setText(financeData.getDate2());
				valuePerShare.setText(financeData.getValuepershare());
				asset.setText(financeData.getAssets());
				totalLiability.setText(financeData.getLiabilities());
				holdersEquity.setText(financeData.getHoldersequity());
				earningPerShare.setText(financeData.getEarningpershare());
				revenues.setText(financeData.getRevenues());
				operatingProfit.setText(financeData.getOperatprofit());
				netProfit.setText(financeData.getNetprofit());
				operatingView.setText(financeData.getOperating());
				investView.setText(financeData.getInvest());
				financingView.setText(financeData.getFinancing());
			}
		}
	}

}
