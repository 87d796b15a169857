/*
 * Shows a fund's stock and bond holdings as two lists filled from one reply. initViews binds the
 * two list containers and their date labels, puts the tips display in its loading state and
 * requests data. onBundleReady can request again on creation. The reply to request 104 is parsed
 * into a map whose "1" list fills stockholderLayout and whose "2" list fills bondholderLayout.
 * Each non-empty list sets its date label from its first entry and gets its rows from
 * ListRowBuilder.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.ListRowBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundPortfolioHomeFragment extends BaseFragment {

	LayoutInflater layoutInflater;

	String innerCode;
	private LinearLayout stockholderLayout;
	private LinearLayout bondholderLayout;
	private TextView dateView;
	private TextView date1View;

	/**
	 * Replaced by each parsed reply; a null result shows the empty state instead.
	 */
	private Map<String, List<FundPortfolioData>> portfolioMap = new HashMap<String, List<FundPortfolioData>>();

	public static FundPortfolioHomeFragment newInstance(String innerCode){
		Bundle args = new Bundle();
		args.putString("EXTRA_INNER_CODE", innerCode);
		FundPortfolioHomeFragment fragment = new FundPortfolioHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fund_portfolio_home;
	}

	@Override
	public void handleResponse(int requestId, String jsonResult, String jsonContext) {

		// Only the ID set in requestPortfolioData is handled.
		if (requestId == 104){
			portfolioMap = FinanceJsonParser.parseFundPortfolio(jsonResult);
			if (portfolioMap == null)
			{
				getTipsDisplay().showEmpty();
				return;
			}
			getTipsDisplay().showLoading();

			List<FundPortfolioData> stockholderList = portfolioMap.get("1");
			// The two lists are checked separately, so one can be drawn while the other stays
			// empty; the date is taken from the first entry only.
			if (stockholderList != null && stockholderList.size() > 0) {
				dateView.setText(stockholderList.get(0).getDate());
				ListRowBuilder.fillRowsByType(ActivityNavigator.currentActivity,stockholderLayout, R.layout.fundholderitem, stockholderList,34);
			}

			List<FundPortfolioData> bondholderList = portfolioMap.get("2");
			if (bondholderList != null && bondholderList.size() > 0) {
					date1View.setText(bondholderList.get(0).getDate());
					ListRowBuilder.fillRowsByType(ActivityNavigator.currentActivity,bondholderLayout, R.layout.fundholderitem, bondholderList,34);
			}

		}
	}

	@Override
	protected void initViews(View view) {

		// The arguments are read only when the fragment is not user-visible; otherwise innerCode
		// keeps whatever onBundleReady set.
		if(!isUserVisible())
		{
			Bundle args = getArguments();
			innerCode = args.getString("EXTRA_INNER_CODE");
		}

		layoutInflater = getLayoutInflater(null);

		LinearLayout contentLayout= (LinearLayout) view.findViewById(R.id.contentLayout);
		stockholderLayout = (LinearLayout)view.findViewById(R.id.stockholderListLayout);
		bondholderLayout = (LinearLayout)view.findViewById(R.id.bondholderListLayout);
		dateView = (TextView) view.findViewById(R.id.fundDateView);
		date1View = (TextView) view.findViewById(R.id.fundDate1View);

		showTips(contentLayout);
		getTipsDisplay().setLoading(true);
		loadData();
	}

	@Override
	public void onBundleReady(Bundle bundle, boolean isCreate) {
		super.onBundleReady(bundle, isCreate);

		// The arguments are re-read only for a non-null bundle, and a reload happens only when
		// isCreate is true.
		if(bundle != null)
		{

			Bundle args = getArguments();
			innerCode = args.getString("EXTRA_INNER_CODE");

			if(isCreate)
			{
				loadData();
			}
		}
	}

	public void loadData(){

		requestPortfolioData();
	}

	private void requestPortfolioData(){
		// The dialog is shown each time data is requested, including from onBundleReady, before
		// the request is attached.
		ActivityNavigator.currentActivity.showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(104);
		requestContext.setInnerCode(innerCode);
		attachRequest(requestContext);
	}

}
