/*
 * Lets a user pick the broker to trade with. refreshData and requestOpenAccount both queue request
 * 257, the first with type 1 to fetch the list and the second with type 3 to record an account
 * opening for a broker id. updateViewData tells the two responses apart by BrokerResolver.action.
 * Tapping a row records the opening, opens the broker when requestType is 1, and logs a tracking
 * event. The bottom layout leads to BrokerOpenActivity with the same init request.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class BrokerSelectActivity extends SystemBasicListActivity {
	private LinearLayout openLayout; // 极速开新户和更多券商布局
	private TextView openInfoText;
	private TextView openMoreBtn; // 极速开新户和更多券商按钮

	private BrokerAdapter adapter; // 交易券商适配器

	private List<BrokerData> brokerList = new ArrayList<BrokerData>();
	/**
	 * -1 means no selection. The submit branch needs a value of 0 or more, and onRefresh resets it
	 * to -1.
	 */
	private int selectedIndex = -1;
	/**
	 * Comes from the init request and stays -1 without one. A value of 1 opens the broker on
	 * selection; a value of 2 lets the add-record response close the screen.
	 */
	private int requestType = -1;
	private boolean isBoo;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Clicks act only when checkLoginTo returns false.
			if (!UserManager.checkLoginTo(BrokerSelectActivity.this, 1)) {
				int id = v.getId();
				if (id == R.id.submitBtn) {
					if (selectedIndex >= 0) {
						BrokerData data = brokerList
								.get(selectedIndex);
						// The account-opening record is queued before the broker is opened.
						requestOpenAccount(data.getBrokerID());
							if (requestType == 1)
								BrokerManager.openBroker(data,
										initRequest, isBoo,
										BrokerSelectActivity.this); // 打开交易

						// Event name is "tran_A_tran" followed by the broker id.
						TrackingHelper.trackEvent(
								BrokerSelectActivity.this,
								"tran_A_tran" + data.getBrokerID());
					}
				} else if (id == R.id.openLayout) {
					// Hands the same init request on, so a stock code set there carries over.
					moveNextActivity(BrokerOpenActivity.class, initRequest);
					TrackingHelper.trackEvent(BrokerSelectActivity.this,
							"tran_A_new");
				}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.brokerselect);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != initRequest) {
			requestType = initRequest.getType();
			isBoo = initRequest.isBoo();
		}
		titleNameView.setText("交易券商选择");

		titleRefreshBtn.setVisibility(View.GONE); // 原右边的刷新按钮

		adapter = new BrokerAdapter(this);
		listView.setAdapter(adapter);
		openLayout = findViewById(R.id.openLayout);
		openInfoText = findViewById(R.id.openInfoText);
		openMoreBtn = findViewById(R.id.openMoretBtn);
		openLayout.setOnClickListener(clickListener);

		// Pull-to-refresh is disabled here, though onRefresh still clears the selection and
		// reloads.
		this.disablePullRefresh();
		stopLoadMore();

		this.refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back to the front, not just on first creation.
		BrokerManager.loadBrokerInBackground();
	}

	/** 刷新交易券商数据 */
	@Override
	protected void refreshData() {
		// Type 1 marks this request as the broker-list query, as opposed to type 3 in
		// requestOpenAccount. The stock code is copied only when it is non-empty.
		ActivityRequestContext reqContext = new ActivityRequestContext();
		reqContext.setRequestID(257);
		// 交易券商选择-查询
		reqContext.setType(1);
		if (null != initRequest) {
			if (!StringUtils.isEmpty(initRequest.getStockCode()))
				reqContext.setStockCode(initRequest.getStockCode());
		}

		addRequestToRequestCache(reqContext);
	}
	
	/**
	 * Uses the same id 257 as the list query, so its response also arrives in updateViewData and
	 * is picked out there by BrokerResolver.action.
	 */
	private void requestOpenAccount(String brokerId) {
		ActivityRequestContext reqContext = new ActivityRequestContext();
		reqContext.setRequestID(257);
		// 添加开户记录
		reqContext.setType(3);
		reqContext.setId(brokerId);
		addRequestToRequestCache(reqContext);
	}

	// 下拉刷新
	@Override
	protected void onRefresh() {
		selectedIndex = -1;
		this.refreshData();
	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void onItemClick2(int position) {
		// Position indexes brokerList directly, because this list has no header view.
		BrokerData data = brokerList.get(position);
		requestOpenAccount(data.getBrokerID());
		if (requestType == 1)
			BrokerManager.openBroker(data, initRequest, isBoo,
					this);
		TrackingHelper.trackEvent(this, "tran_A_tran" + data.getBrokerID());
	}

	public void setBrokerList(List<BrokerData> list) {
		this.brokerList = list;
		adapter.notifyDataSetChanged();

		stopRefreshing();
	}
	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (requestID == 257) {
			// The branch is chosen by BrokerResolver.action, read after parseBrokerList.
			List<BrokerData> list = BrokerResolver.parseBrokerList(resultStr);
			if ("chooseopenaccountnew".equals(BrokerResolver.action)) { // 交易券商选择-查询
				// A non-empty isShgt marks the init request as coming from the Shanghai or
				// Shenzhen connect route.
				if (!StringUtils.isEmpty(BrokerResolver.isShgt)) { // 从「沪港通 深港通」转过来
					initRequest.setHGTOrSGT(true);
				}
				setBrokerList(list);
				// The bottom layout is made visible, with its two texts from the resolver, only
				// after a list response.
				openMoreBtn.setText(BrokerResolver.bottomBigTxt);
				openInfoText.setText(BrokerResolver.bottomLitTxt);
				openLayout.setVisibility(View.VISIBLE);

			} else if ("adduseropenaccountrecord"
					.equals(BrokerResolver.action) && requestType == 2) {
				// 添加开户记录
				if ("1".equals(BrokerResolver.result))
					this.finish();
				// The message toast shows whatever the result, and after finish() when the result
				// is "1".
				ToastTool.showToast(BrokerResolver.message);
			}

		}
	}

	/**
	 * getView binds the icon URL, broker name and trade tag; the holder's selectedIcon is looked
	 * up but not changed.
	 */
	private class BrokerAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BrokerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return brokerList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.brokerselectitem, null);
				holder.icon = convertView.findViewById(R.id.brokerImg);
				holder.nameView = convertView
						.findViewById(R.id.brokerName);
				holder.infoView = convertView
						.findViewById(R.id.brokerInfo);
				holder.selectedIcon = convertView
						.findViewById(R.id.brokerSelected);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BrokerData data = brokerList.get(position);

			holder.icon.setImageUrl(data.getBrokerImg());
			holder.nameView.setText(data.getBrokerName());
			holder.infoView.setText(data.getTradeTag());

			return convertView;
		}

	}

	public final class ViewHolder {
		SmartImageView icon;
		TextView nameView;
		TextView infoView;
		ImageView selectedIcon;
	}
}
