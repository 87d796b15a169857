/*
 * Shows a bond's key/value facts, such as pairs of label and value, as rows in a vertical layout,
 * or a no-data view. The bond is identified by an inner code, read from the fragment arguments in
 * initViews or from onBundleReady. requestData sends request 189 through ActivityNavigator.
 * handleResponse parses the reply into keyValues, and fillInfo rebuilds the rows between two
 * one-pixel divider lines.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;

import java.util.List;

public class BondBriefHomeFragment extends BaseFragment{

	String innerCode;
	LayoutInflater layoutInflater;
	private List<KeyValueData> keyValues;
	private View noDataView;
	private LinearLayout infoLayout;
	/**
	 * The inner code is stored under EXTRA_INNER_CODE, the same key that initViews and
	 * onBundleReady read.
	 */
	public static BondBriefHomeFragment newInstance(String innerCode){
		Bundle args = new Bundle();
		args.putString("EXTRA_INNER_CODE", innerCode);
		BondBriefHomeFragment fragment = new BondBriefHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_profile_xsb_home;
	}

	@Override
	public void handleResponse(int requestId, String result, String requestFailMsg) {
		if(requestId == 189){
			keyValues = FinanceJsonParser.parseKeyValueList(result);
			// The old rows are cleared first so that a repeated response does not stack a second
			// copy; this also empties the layout when there is no data.
			infoLayout.removeAllViews();
			if(keyValues != null && keyValues.size() > 0){
				noDataView.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
				fillInfo();
			} else{
				noDataView.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void fillInfo() {
		View spaceLine = new View(ActivityNavigator.currentActivity);
		// LayoutParams take pixels, so the divider is exactly 1 pixel high across the full width.
		spaceLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));	
		spaceLine.setBackgroundColor(ActivityNavigator.currentActivity.getResColor(R.color.color_space_line));
		infoLayout.addView(spaceLine);
		// Each pair inflates one item_bond_brief row; three pairs give five children: a divider,
		// three rows and a divider.
		for(int i = 0;i < keyValues.size();i ++){
			View view = layoutInflater.inflate(R.layout.item_bond_brief, null);
			TextView keyText = (TextView)view.findViewById(R.id.typeKey);
			TextView valueText = (TextView)view.findViewById(R.id.typeValue);
			KeyValueData data = keyValues.get(i);
			keyText.setText(data.getKey());
			valueText.setText(data.getValue());
			infoLayout.addView(view);
		}
		View spaceLine1 = new View(ActivityNavigator.currentActivity);
		spaceLine1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));	
		spaceLine1.setBackgroundColor(ActivityNavigator.currentActivity.getResColor(R.color.color_space_line));
		infoLayout.addView(spaceLine1);
	}
	@Override
	protected void initViews(View baseView) {
		// When isUserVisible() is false, the code comes from the arguments; otherwise the value
		// already set by onBundleReady is used.
		if(!isUserVisible()){
			innerCode = getArguments().getString("EXTRA_INNER_CODE");
		}
		// fillInfo inflates its rows with this inflater, so it has to be set before the 189
		// response is handled.
		layoutInflater = getLayoutInflater(null);
		infoLayout = (LinearLayout)baseView.findViewById(R.id.viewinfoLayout);
		noDataView = baseView.findViewById(R.id.no_data);
		requestData();
	}
	@Override
	public void onBundleReady(Bundle argument, boolean isResume) {
		super.onBundleReady(argument, isResume);
		if(argument != null){
			innerCode = argument.getString("EXTRA_INNER_CODE");
			// A new bundle only triggers a fetch when isResume is true; otherwise it just stores
			// the code for the next request.
			if(isResume){
				requestData();
			}
		}
	}

	public void requestData() {
		ActivityNavigator.request189(innerCode);
	}
}
