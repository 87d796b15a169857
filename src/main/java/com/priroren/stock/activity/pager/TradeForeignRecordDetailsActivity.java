/*
 * Shows one foreign-market order in a list header and its executions as list rows. onCreate
 * resolves the trade type, order ID and header, then sends a single detail request. updateViewData
 * parses the reply into orderData, and bindOrderData fills the header and takes the execution list
 * from it. Everything arrives in one response, so load-more is turned off and item taps are
 * ignored.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ForeignRecordDetailsData;
import com.priroren.stock.data.entity.ForeignTradeHistoryData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class TradeForeignRecordDetailsActivity extends SystemBasicListActivity {
	private String orderId;
	private ForeignTradeHistoryData orderData;
	/**
	 * Execution rows for DetailsAdapter. They are taken from orderData in bindOrderData and stay
	 * null until a reply is bound.
	 */
	private List<ForeignRecordDetailsData> details;
	private DetailsAdapter adapter;
	private LayoutInflater inflater;
	private View headerView;
	private TextView isdlpView;
	private TextView operateTipView;
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView operateStatusView;
	private TextView entrustPriceView;
	private TextView entrustNumView;
	private TextView failTipView;
	private TextView failView;
	private TextView orderTimeView;
	private LinearLayout stockLayout;
	private LinearLayout titleLayout;
	private int tradeType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData inflates headerView and initViews looks up the header's views inside it, so
		// this order is required.
		initData();
		initViews();
		// All executions come in one reply, so there is no next page to load.
		stopLoadMore();
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	private void initViews() {
		titleLayout = (LinearLayout) headerView.findViewById(R.id.listview_title_layout);
		stockLayout = (LinearLayout) headerView.findViewById(R.id.stockLayout);
		operateTipView = (TextView) headerView.findViewById(R.id.operateTip);
		stockNameView = (TextView) headerView.findViewById(R.id.stockName);
		stockCodeView = (TextView) headerView.findViewById(R.id.stockCode);
		operateStatusView = (TextView) headerView.findViewById(R.id.operateStatus);
		entrustPriceView = (TextView) headerView.findViewById(R.id.entrustPrice);
		entrustNumView = (TextView) headerView.findViewById(R.id.entrustNum);
		failTipView = (TextView) headerView.findViewById(R.id.failTip);
		failView = (TextView) headerView.findViewById(R.id.fail);
		orderTimeView = (TextView) headerView.findViewById(R.id.orderTime);
		isdlpView = (TextView) headerView.findViewById(R.id.isdlpTxt);
	}

	private void initData() {
		Intent intent = getIntent();
		// The same precedence as the record list applies: the intent extra first, then the
		// context's user trade type, then positionMode when both are -1.
		tradeType = intent.getIntExtra("tradeType", -1);

		ActivityRequestContext extra = (ActivityRequestContext) intent.getSerializableExtra("initRequest");
		if (extra != null) {
			if (extra.getUserTradeType() != -1) {
				tradeType = extra.getUserTradeType();
			}
		}

		if (tradeType == -1) {
			if (ForeignTradeHelper.positionMode == 0) {
				tradeType = 0;
				titleNameView.setText("实盘-成交明细");
			} else if (ForeignTradeHelper.positionMode == 1) {
				tradeType = 1;
				titleNameView.setText("模拟-成交明细");
			}
		} else if (tradeType == 0) {
			titleNameView.setText("实盘-成交明细");
		} else if (tradeType == 1) {
			titleNameView.setText("模拟-成交明细");
		}

		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.header_trade_foreign_record_details, null);

		// The header is added before setAdapter, which ListView on older platform versions
		// requires.
		listView.addHeaderView(headerView);
		listView.setDividerHeight(0);

		if (extra != null) {
			orderId = extra.getId();
		}

		adapter = new DetailsAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Does nothing until a reply has been parsed. It also replaces details, so the adapter's count
	 * follows the latest bound order.
	 */
	private void bindOrderData() {
		if (orderData != null) {
			operateTipView.setText(orderData.getBsName());
			if ("B".equals(orderData.getBsType())) {
				operateTipView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
			} else if ("S".equals(orderData.getBsType())) {
				operateTipView.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
			}
			operateStatusView.setText(orderData.getStatusName());
			StockMarketUtil.setText(orderData.getStockName(), stockNameView);
			stockCodeView.setText("(" + orderData.getSymbol() + ")");
			entrustNumView.setText(orderData.getQuantity());
			entrustPriceView.setText(orderData.getPrice());
			orderTimeView.setText(orderData.getOrderTime());
			if("1".equals(orderData.getIsdlp())) 
				isdlpView.setVisibility(View.VISIBLE);
			else
				isdlpView.setVisibility(View.GONE);

			// The note row, with its label, is shown only for a non-empty note.
			if (!StringUtils.isEmpty(orderData.getNote())) {
				failTipView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.VISIBLE);
				failView.setText(orderData.getNote());
			} else {
				failTipView.setVisibility(View.GONE);
				failView.setVisibility(View.GONE);
			}

			details = orderData.getDetailsList();
			// The execution column titles are hidden when the order has no executions.
			if (details == null || details.size() == 0) {
				titleLayout.setVisibility(View.GONE);
			} else {
				titleLayout.setVisibility(View.VISIBLE);
			}

			stockLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(orderData.getDetailedMarket()),
							orderData.getInnerCode(), orderData.getSymbol(), orderData.getStockName(),
							orderData.getDetailedMarket());
				}
			});

		}
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onItemClick2(int position) {
		return;
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext bean = new ActivityRequestContext();
		if (tradeType == 0) {
			// Trade type 0 maps to request 230 and type 1 to request 246, matching the IDs checked
			// in updateViewData.
			bean.setRequestID(230);
		} else if (tradeType == 1) {
			bean.setRequestID(246);
		}
		bean.setId(orderId);
		addRequestToRequestCache(bean);
	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 230 || requestId == 246) {
			if (!ForeignTradeHelper.handleBasicResult(ForeignTradeParser.parseTradeBasic(result), this, null)) {
				ForeignTradeHistoryData parsed = ForeignTradeParser.parseTradeHistory(result);
				// A failed parse keeps the previously bound order, but refreshAdapter still runs
				// so the refresh indicator stops.
				if (parsed != null) {
					orderData = parsed;
					bindOrderData();
				}
				refreshAdapter();
			}
		}
	}

	public void refreshAdapter() {
		stopRefreshing();
		adapter.notifyDataSetChanged();
	}

	private class DetailsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DetailsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return details != null ? details.size() : 0;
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

			// The first use of a row inflates it and caches its views. Later uses take the holder
			// from the tag.
			DetailViewHolder holder = null;
			if (convertView == null) {
				holder = new DetailViewHolder();
				convertView = inflater.inflate(R.layout.item_foreign_record_details, null);

				holder.tradeNumView = (TextView) convertView.findViewById(R.id.tradeNum);
				holder.bottomLineAlt = convertView.findViewById(R.id.bottomLine);
				holder.bottomLine = convertView.findViewById(R.id.bottomLine);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.tradeTimeView = (TextView) convertView.findViewById(R.id.tradeTime);

				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
			}

			ForeignRecordDetailsData detail = details.get(position);

			if (detail != null) {
				holder.tradeTimeView.setText(detail.getExecTime());
				holder.priceView.setText(detail.getPrice());
				holder.tradeNumView.setText(detail.getQuantity());

				if (position == details.size() - 1) {
					holder.bottomLineAlt.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLineAlt.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Per-row cache of view references, kept in the row's tag.
	 */
	public final class DetailViewHolder {
		TextView tradeTimeView;
		TextView priceView;
		TextView tradeNumView;
		View bottomLine;
		View bottomLineAlt; // 最后一个item
	}
}
