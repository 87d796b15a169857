/*
 * Lists the stocks linked to a bond and opens a stock's detail page when its row is tapped. The
 * bond's inner code comes from the arguments in initViews or from onBundleReady. requestData sends
 * request 190 through ActivityNavigator. handleResponse parses the reply into StockDataContext
 * entries and has ListRowBuilder fill the container, passing clickListener, or shows the no-data
 * view.
 */
package com.priroren.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.ListRowBuilder;

import java.util.List;

public class BondSameHomeFragment extends BaseFragment{

	/**
	 * Every row click goes to the static onStockClick, which needs no fragment state.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onStockClick(v);
		}
	};
	String innerCode;
	LayoutInflater layoutInflater;
	private List<StockDataContext> stocks;
	private View noDataView;
	private LinearLayout listContainer;
	public static BondSameHomeFragment newInstance(String innerCode){
		Bundle args = new Bundle();
		args.putString("EXTRA_INNER_CODE", innerCode);
		BondSameHomeFragment fragment = new BondSameHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_profile_xsb_home;
	}

	@Override
	public void handleResponse(int requestId, String result, String requestFailMsg) {
		if(requestId == 190){
			stocks = FinanceJsonParser.parseStockList(result);
			// The container is cleared first so that a repeated response replaces the rows instead
			// of adding to them.
			listContainer.removeAllViews();
			if(stocks != null && stocks.size() > 0){
				noDataView.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				// The 2 passed here is the same value that onStockClick matches as a view id.
				ListRowBuilder.fillStockRows((Activity) ActivityNavigator.currentActivity, listContainer, R.layout.stockitem1, 
						stocks, 2, clickListener);
			} else{
				noDataView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Acts only on views whose id is 2 and whose tag holds a StockDataContext; a null tag or any
	 * other id is ignored. The market string is turned into a market id for the navigation call.
	 */
	static final void onStockClick(View view) {
		switch (view.getId()) {
		case 2:
			StockDataContext stock = (StockDataContext) view.getTag();
			if (stock != null) {
				ActivityNavigator.moveToStockOrFundPlain(
						StockMarketUtil.toMarketId(stock.getStockMarket()),
						stock.getInnerCode(), stock.getStockCode(),
						stock.getStockName(), stock.getStockMarket());
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void initViews(View baseView) {
		// When isUserVisible() is false, the code comes from the arguments; otherwise the value
		// already set by onBundleReady is used.
		if(!isUserVisible()){
			innerCode = getArguments().getString("EXTRA_INNER_CODE");
		}
		layoutInflater = getLayoutInflater(null);
		listContainer = (LinearLayout)baseView.findViewById(R.id.viewinfoLayout);
		noDataView = baseView.findViewById(R.id.no_data);
		requestData();
	}
	@Override
	public void onBundleReady(Bundle argument, boolean isResume) {
		super.onBundleReady(argument, isResume);
		if(argument != null){
			// Reads the inner code from the passed bundle.
			innerCode = argument.getString("EXTRA_INNER_CODE");
			// Refetches only on resume; otherwise the stored code waits for the next request.
			if(isResume){
				requestData();
			}
		}
	}

	public void requestData() {
		ActivityNavigator.request190(innerCode);
	}
}
