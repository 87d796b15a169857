/*
 * Shows a fund's profile as a set of fixed text fields. initViews binds the fields, puts the tips
 * display over the info layout in its loading state and requests data. onBundleReady can request
 * again when it gets a non-null bundle and isCreate is true. The reply to request 103 is parsed
 * into FundProfilesData and copied into the text views; when parsing yields null, the tips display
 * shows the empty state instead.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundProfilesData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;

public class FundBrefHomeFragment extends BaseFragment {

	LayoutInflater layoutInflater;


	String innerCode;
	private LinearLayout viewInfoLayout;
	private TextView managerView;
	private TextView trusteeView;
	private TextView totalSharesView;
	private TextView tradeSharesView;
	private TextView fundTypeView;
	private TextView startDateView;
	private TextView yearView;
	private TextView cityView;
	private TextView createDateView;
	private FundProfilesData profileData;


	/**
	 * The inner code goes only into the arguments; initViews or onBundleReady later copy it into
	 * the field.
	 */
	public static FundBrefHomeFragment newInstance(String innerCode){
		Bundle args = new Bundle();
		args.putString("EXTRA_INNER_CODE", innerCode);
		FundBrefHomeFragment fragment = new FundBrefHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fund_brief_home;
	}


	@Override
	public void handleResponse(int requestId, String jsonResult, String jsonContext) {

		// Only the ID set in requestBriefData is handled; any other reply passed here is ignored.
		if(requestId == 103)
		{
			profileData = FinanceJsonParser.parseFundProfiles(jsonResult);
			if(profileData == null)
			{
				getTipsDisplay().showEmpty();
				return;
			}

			getTipsDisplay().showLoading();


			managerView.setText(profileData.getBasicManager());
			trusteeView.setText(profileData.getTrustManager());
			totalSharesView.setText(profileData.getTotalShares());
			tradeSharesView.setText(profileData.getcShares());
			fundTypeView.setText(profileData.getType());
			startDateView.setText(profileData.getSetUpdate());
			yearView.setText(profileData.getYears());
			cityView.setText(profileData.getLocation());
			createDateView.setText(profileData.getListingdate());


		}
	}

	@Override
	protected void initViews(View view) {

		// The arguments are read here only when the fragment is not user-visible; otherwise
		// innerCode keeps its current value, which onBundleReady may have set.
		if(!isUserVisible())
		{
			Bundle args = getArguments();
			innerCode = args.getString("EXTRA_INNER_CODE");
		}

		layoutInflater = getLayoutInflater(null);

		viewInfoLayout = (LinearLayout) view.findViewById(R.id.viewinfoLayout);
		managerView = (TextView) view.findViewById(R.id.fundManager);
		trusteeView = (TextView) view.findViewById(R.id.trustee);
		totalSharesView = (TextView) view.findViewById(R.id.fundTotal);
		tradeSharesView = (TextView) view.findViewById(R.id.tradeTotal);
		fundTypeView = (TextView) view.findViewById(R.id.fundType);
		startDateView = (TextView) view.findViewById(R.id.fundStartDate);
		yearView = (TextView) view.findViewById(R.id.fundYear);
		cityView = (TextView) view.findViewById(R.id.fundCity);
		createDateView = (TextView) view.findViewById(R.id.fundCreateDate);


		// The tips display covers the info layout until handleResponse changes its state.
		showTips(viewInfoLayout);
		getTipsDisplay().setLoading(true);
		loadData();
	}

	@Override
	public void onBundleReady(Bundle bundle, boolean isCreate) {
		super.onBundleReady(bundle, isCreate);

		// The arguments are re-read only for a non-null bundle, and data is reloaded only when
		// isCreate is true, so any other bundle just refreshes innerCode.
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
		requestBriefData();
	}

	/**
	 * Sent through attachRequest rather than through the activity's request cache; handleResponse
	 * acts only on the ID set here.
	 */
	private void requestBriefData(){

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(103);
		requestContext.setInnerCode(innerCode);
		attachRequest(requestContext);
	}


}
