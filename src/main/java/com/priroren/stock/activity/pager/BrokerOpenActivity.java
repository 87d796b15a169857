/*
 * Shows the brokers where a user can open a new account, with an ad banner and an optional
 * service-hotline row above the list. onCreate wires the views, then refreshData queues request
 * 256, with the stock code when there is one. updateViewData takes the response for that id and
 * fills the hotline, the broker list and the banner from it. The adapter reads the shared
 * brokerList field directly, so setBrokerList swaps the list and then notifies. Row taps go to
 * onItemClick2, while each row's open button carries its BrokerData in its view tag for
 * openClickListener.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.entity.BrokerOpenData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BrokerOpenActivity extends SystemBasicListActivity {
	private ImageView bannerImg; // 广告图
	private RelativeLayout telLayout; // 拨打服务电话布局
	private TextView telText; // 拨打服务电话

	private BrokerAdapter adapter; // 交易券商适配器

	/**
	 * Replaced as a whole by setBrokerList and read live by the adapter, so it starts empty and
	 * the list has no rows until the first response arrives.
	 */
	private List<BrokerData> brokerList = new ArrayList<BrokerData>();
	/**
	 * Set by openClickListener just before mobile verification, for brokers other than "1" and
	 * "4".
	 */
	private BrokerData selectedBroker;
	private String serviceTel; // 服务热线
	private String stockCode;
	/**
	 * First ad of the last response. It stays null until one arrives, and it is what a banner
	 * click hands to handleAdClick.
	 */
	private ADLinkData adData;

	/**
	 * Shared by the banner image and the hotline row, and dispatched by the clicked view's id.
	 */
	View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				case R.id.bannerImg: // banner
					ADLinkManager.handleAdClick(adData, BrokerOpenActivity.this);
					break;
				case R.id.telLayout: // 服务热线
					ViewUtil.dialPhone(BrokerOpenActivity.this,
							serviceTel);
					break;
				default:
					break;
			}
		}
	};

	View.OnClickListener openClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.openBtn) {
				// The rest runs only when checkLoginTo returns false.
				if (!UserManager.checkLoginTo(BrokerOpenActivity.this, 1)) {
					BrokerData data = (BrokerData) v.getTag();
					// request112 runs for every broker id before the branches below.
					ActivityNavigator.request112(data.getBrokerID(), 0);
					// Broker "1" skips both branches and goes straight to the tracking event.
					if (!"1".equals(data.getBrokerID())) {

						if ("4".equals(data.getBrokerID())) {
							ForeignTradeHelper.openTradeEntry(
									BrokerOpenActivity.this, false);
						} else {
							selectedBroker = data;
							// A true result returns early, so the broker id is not saved and no
							// tracking event is sent.
							if (BrokerManager.verifyMobileIfNeeded(BrokerOpenActivity.this, null, data.getBrokerID(), 2)) {
								return;
							}
							BrokerManager.saveBrokerId(data,
									BrokerOpenActivity.this);
						}
					}
					// The event name ends with the broker id, so broker "3" gives "tran_A_new3".
					TrackingHelper.trackEvent(
							BrokerOpenActivity.this,
							"tran_A_new" + data.getBrokerID());
				}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.brokeropen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an init request, stockCode stays null and refreshData sends no stock code.
		if (null != initRequest) {
			stockCode = initRequest.getStockCode();
		}
		titleNameView.setText("极速开新户");
		titleRefreshBtn.setVisibility(View.GONE); // 原右边的刷新按钮

		View headView = LayoutInflater.from(this).inflate(R.layout.banner, null);
		listView.addHeaderView(headView);// listView添加 Header
		adapter = new BrokerAdapter(this);
		listView.setAdapter(adapter);

		bannerImg = findViewById(R.id.bannerImg);
		bannerImg.setOnClickListener(contactClickListener);
		telLayout = findViewById(R.id.telLayout);
		telText = findViewById(R.id.telText);
		telLayout.setOnClickListener(contactClickListener);

		// The whole list comes from one request, and onLoadMore does nothing.
		stopLoadMore();

		this.refreshData();
	}

	/** 刷新开新户页面数据 */
	@Override
	protected void refreshData() {
		// The id 256 set here is the one updateViewData matches.
		ActivityRequestContext reqContext = new ActivityRequestContext();
		reqContext.setRequestID(256);
		if (!StringUtils.isEmpty(stockCode)) {
			reqContext.setStockCode(stockCode);
		}
		addRequestToRequestCache(reqContext);
	}

	// 下拉刷新
	@Override
	protected void onRefresh() {
		this.refreshData();
	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onItemClick2(int position) {
		// position - 1 : 广告占了一个
		if (position >= 1) {
			// Position 0 is the banner header, which the check above ignores, so rows are offset
			// by one: position 3 reads brokerList index 2.
			BrokerData data = brokerList.get(position - 1);
			// Broker "4" opens the foreign trade entry; any other broker opens its info URL as a
			// web page titled with its name.
			if ("4".equals(data.getBrokerID())) {
				ForeignTradeHelper.openTradeEntry(BrokerOpenActivity.this, false);
			} else {
				ADLinkManager.openWebPage(data.getBrokerName(), data.getBrokerInfoUrl(), -1, BrokerOpenActivity.this);
			}
		}
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to that list show up in
	 * the adapter.
	 */
	public void setBrokerList(List<BrokerData> list) {
		this.brokerList = list;
		adapter.notifyDataSetChanged();

		stopRefreshing();
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		// Responses with any other request id are ignored.
		if (requestID == 256) {

			BrokerOpenData data = BrokerResolver.parseBrokerOpenData(resultStr);
			if (data != null) {
				serviceTel = data.getServiceTel();
				// The hotline row is only ever made visible here, so once shown it stays visible
				// even after a refresh that returns an empty number.
				if (!StringUtils.isEmpty(serviceTel)) { // 拨打客服电话
					telLayout.setVisibility(View.VISIBLE);
					telText.setText("客服电话：" + serviceTel);
				}

				setBrokerList(data.getBrokerList());

				List<ADLinkData> adList = data.getAdList();
				// Only the first ad is used. With no ads, the banner is hidden and adData keeps
				// whatever it held before.
				if (adList != null && adList.size() > 0) {
					adData = adList.get(0);
					bannerImg.setVisibility(View.VISIBLE);
					StringUtils
							.loadImage(adData.getDisplayContent(), bannerImg, R.drawable.bannerdefault);
				} else {
					bannerImg.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so clicks are resolved by position against
	 * brokerList, not through the adapter.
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
			// Rows are inflated once and reused, with their views cached in a ViewHolder stored as
			// the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.brokopenitem, null);
				holder.icon = convertView.findViewById(R.id.brokerImg);
				holder.nameView = convertView
						.findViewById(R.id.brokerName);
				holder.infoView = convertView
						.findViewById(R.id.brokerInfo);
				holder.info1View = convertView
						.findViewById(R.id.brokerInfo1);
				holder.info2View = convertView
						.findViewById(R.id.brokerInfo2);
				holder.openBtn = convertView
						.findViewById(R.id.openBtn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BrokerData data = brokerList.get(position);
			StringUtils.loadImage(data.getBrokerImg(), holder.icon, R.drawable.default_task);
			holder.nameView.setText(data.getBrokerName());

			// All three tag views are hidden first, because a reused row may still show the tags
			// of the broker it held before; each is shown again only when its text is non-empty.
			holder.infoView.setVisibility(View.GONE);
			holder.info1View.setVisibility(View.GONE);
			holder.info2View.setVisibility(View.GONE);

			if (!StringUtils.isEmpty(data.getTag())) {
				holder.infoView.setVisibility(View.VISIBLE);
				holder.infoView.setText(data.getTag());
			}
			if (!StringUtils.isEmpty(data.getTag1())) {
				holder.info1View.setVisibility(View.VISIBLE);
				holder.info1View.setText(data.getTag1());
			}
			if (!StringUtils.isEmpty(data.getTag2())) {
				holder.info2View.setVisibility(View.VISIBLE);
				holder.info2View.setText(data.getTag2());
			}
			// The tag is set on every bind, so a click reads the broker now in the row and not one
			// from a recycled row.
			holder.openBtn.setTag(data);
			holder.openBtn.setOnClickListener(openClickListener);

			return convertView;
		}

	}

	public final class ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView infoView;
		TextView info1View;
		TextView info2View;
		TextView openBtn;
	}
}
