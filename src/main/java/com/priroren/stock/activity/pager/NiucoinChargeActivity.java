/*
 * Shows a recharge screen with the signed-in user's name and a grid of purchase options loaded
 * from the server. onCreate builds the views inside the inherited scroll container, then
 * refreshData queues request 357 with action getnblist. The base class hands the reply to
 * updateViewData, which parses it, replaces chargeItems and tells ChargeAdapter to redraw. Pulling
 * down to refresh sends the same request again.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.CoinChargeItemData;
import com.priroren.stock.data.entity.CoinChargeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CoinResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛币充值页面
 */
public class NiucoinChargeActivity extends SystemBasicScrollActivity {
	LayoutInflater inflater;
	View contentView;
	TextView accountView;
	TextView confirmButton;
	GridView gridView;

	CoinChargeResponse chargeResponse;
	/**
	 * Starts empty so the grid can report zero cells before the first reply arrives. Each
	 * successful parse replaces the whole list rather than appending to it.
	 */
	List<CoinChargeItemData> chargeItems = new ArrayList<>();
	ChargeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		refreshData();
	}

	/**
	 * Uses titleNameView, scrollView and pullRefreshScrollView inherited from the base class, so
	 * it runs only after super.onCreate.
	 */
	private void initView() {
		titleNameView.setText("充值");
		inflater = LayoutInflater.from(this);
		// Inflated without a parent and then added to the inherited scroll view, so all later
		// lookups go through contentView rather than the activity.
		contentView = inflater.inflate(R.layout.niucoin_charge_layout, null);
		scrollView.addView(contentView);
		// Fill-viewport stretches the content to the full scroll height even when the grid is
		// short.
		scrollView.setFillViewport(true);
		pullRefreshScrollView.setPullLoadEnabled(true);
		accountView = (TextView) contentView.findViewById(R.id.charge_account);
		accountView.setText(UserManager.getUserName());
		confirmButton = (TextView) contentView.findViewById(R.id.charge_confirm_btn);
		confirmButton.setOnClickListener(confirmListener);
		gridView = (GridView) contentView.findViewById(R.id.charge_select_gridview);
		adapter = new ChargeAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// updateViewData matches this same ID to pick out the reply to this request.
		requestContext.setRequestID(357);
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("action", "getnblist"));
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String responseContent) {
		super.updateViewData(requestID, responseContent);
		if (requestID == 357) {
			// The refresh indicator stops before parsing, so it also stops when the parse yields
			// null and the old grid stays on screen.
			completeRefresh();
			chargeResponse = CoinResponseParser.parseCoinCharge(responseContent);
			if (chargeResponse != null) {
				// A reply without a data list empties the grid instead of keeping the previous
				// items. The adapter reads chargeItems each time it draws, so reassigning the
				// field before notifying is enough.
				chargeItems = (chargeResponse.getData() == null ? new ArrayList<CoinChargeItemData>() 
						: chargeResponse.getData());
				adapter.notifyDataSetChanged();
			}
		}
	}

	View.OnClickListener confirmListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
		}
	};

	class ChargeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chargeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {
			ChargeItemHolder holder;
			// A recycled row already carries its holder in its tag, so the child views are looked
			// up only when a new row is inflated.
			if (v == null) {
				v = inflater.inflate(R.layout.niucoin_charge_item, null);
				holder = new ChargeItemHolder();
				holder.rmbView = (TextView) v.findViewById(R.id.charge_num_rmb);
				holder.coinView = (TextView) v.findViewById(R.id.charge_num_coin);
				v.setTag(holder);
			} else {
				holder = (ChargeItemHolder) v.getTag();
			}
			CoinChargeItemData item = chargeItems.get(index);
			// For a null item the recycled row keeps the text of whatever item it showed before.
			if (item != null) {
				// The rmb view shows the real price and the coin view shows the product name.
				holder.rmbView.setText(item.getRealprice());
				holder.coinView.setText(item.getProductName());
			}
			return v;
		}

	}

	class ChargeItemHolder {
		TextView rmbView;
		TextView coinView;
	}
}
