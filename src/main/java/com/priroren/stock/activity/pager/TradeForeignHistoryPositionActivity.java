/*
 * Shows a paged list of closed foreign-trading positions in one of two modes, picked by the shared
 * static ForeignTradeHelper.positionMode. onCreate sets up the views and adapter, then calls
 * refreshData, which queues a request whose ID depends on the mode and carries the current pageNo.
 * The reply comes back through updateViewData, which parses it, either replaces or appends to
 * positions, and tells the adapter to redraw. onRefresh resets pageNo to 1 and onLoadMore
 * increments it, and updateViewData uses pageNo to decide between replacing and appending.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeForeignHistoryPositionActivity extends SystemBasicListActivity {

	/**
	 * The adapter reads this activity's positions field directly, so positions must be updated
	 * before refreshList notifies the adapter.
	 */
	private HistoryPositionAdapter adapter;
	/**
	 * Stays null until the first reply arrives; it may be null again after a first page that
	 * parses to null.
	 */
	private List<ForeignHistoryPositionDetailsData> positions;
	/**
	 * A 1-based page index sent with each request. Its value when a reply arrives decides whether
	 * that reply replaces or extends positions.
	 */
	private int pageNo = 1;

	/**
	 * Made visible only when the first page comes back empty; it is hidden again on every reply.
	 */
	private TextView emptyView;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.base_listview);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views and adapter must exist before refreshData runs, because handling the reply
		// touches emptyView and adapter.
		super.onCreate(savedInstanceState);
		initViews();
		initList();
		refreshData();
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.emptyview);
	}

	private void initList() {

		// The title follows the shared mode. Any value other than 0 or 1 leaves the title as the
		// layout set it.
		if (ForeignTradeHelper.positionMode == 0) {
			titleNameView.setText("实盘-历史持仓");
		} else if (ForeignTradeHelper.positionMode == 1) {
			titleNameView.setText("模拟-历史持仓");

		}

		listView.setDivider(getBasicDrawable(R.drawable.divider_color));
		listView.setBackgroundColor(getResColor(R.color.color_main_bg));
		// ListView.setDividerHeight takes pixels, so this gap is 10 px, not 10 dp.
		listView.setDividerHeight(10);
		adapter = new HistoryPositionAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRefresh() {
		pageNo = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// The page is bumped before the request goes out. For example, after two load-mores pageNo
		// is 3 and the reply is appended to the existing rows.
		pageNo++;
		refreshData();
	}

	@Override
	protected void onItemClick2(int realPosition) {

	}

	@Override
	protected void refreshData() {

		// The request is only queued here; its result comes back later through updateViewData with
		// the same request ID.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if (ForeignTradeHelper.positionMode == 0) {
			requestContext.setRequestID(236);
		} else if (ForeignTradeHelper.positionMode == 1) {

			requestContext.setRequestID(244);
		}
		requestContext.setCurPage(pageNo);
		requestContext.setStockMark("");
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 244
				|| requestID == 236) {
			// Hidden first so a previous empty state does not linger; only an empty first page
			// makes it visible again below.
			emptyView.setVisibility(View.GONE);

			// When the basic-result handler reports that it dealt with the reply, nothing below
			// runs, so positions and the list stay as they were.
			if(ForeignTradeHelper.handleBasicResult(ForeignTradeParser.parseTradeBasic(resultStr), TradeForeignHistoryPositionActivity.this, null)){
				return;
			}

			List<ForeignHistoryPositionDetailsData> list = ForeignTradeParser.parseHistoryPositionList(resultStr);
			// 空或者没有返回就提示加载完所有
			if (list == null || list.size() == 0) {
				// This applies to load-more pages and to the first page alike.
				stopLoadMore();
			}
			if (pageNo > 1) {// 加载更多时
				// positions can still be null here if the first page parsed to null, so a list is
				// created before appending.
				if (positions == null) {
					positions = new ArrayList<>();
				}
				if (list != null) {
					positions.addAll(list);
				}
			} else {
				if (list == null || list.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText("暂无记录");
				} else {
					// Load-more is turned back on after a non-empty refresh, since an earlier empty
					// page may have turned it off.
					enableLoadMore();
				}
				// The parsed list replaces positions even when it is null or empty, and getCount
				// then reports zero rows.
				positions = list;
			}
			refreshList();
		}

	}

	public void refreshList(){
		// Stops the refresh indicator before redrawing, so the spinner ends on both refresh and
		// load-more replies.
		stopRefreshing();
		adapter.notifyDataSetChanged();
	}
	private class HistoryPositionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public HistoryPositionAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			// A null list is shown as zero rows.
			return positions != null ? positions.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder();
				// Rows are inflated only when no recycled view is available; the holder is stored
				// as the view's tag so later binds can skip the lookups.
				convertView = inflater.inflate(R.layout.item_foreign_virtual_history_position, null);
				holder.stockLayout = (RelativeLayout) convertView.findViewById(R.id.stockLayout);
				holder.marketImg = (TextView) convertView.findViewById(R.id.marketImg);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
				holder.isdlpTxt = (TextView) convertView.findViewById(R.id.isdlpTxt);
				holder.profitTip = (TextView) convertView.findViewById(R.id.profitTip);
				holder.profit = (TextView) convertView.findViewById(R.id.profit);
				holder.tip2 = (TextView) convertView.findViewById(R.id.tip2);
				holder.tip3 = (TextView) convertView.findViewById(R.id.tip3);
				holder.tip4 = (TextView) convertView.findViewById(R.id.tip4);
				holder.value1 = (TextView) convertView.findViewById(R.id.value1);
				holder.value2 = (TextView) convertView.findViewById(R.id.value2);
				holder.value2 = (TextView) convertView.findViewById(R.id.value2);
				holder.value3 = (TextView) convertView.findViewById(R.id.value3);
				holder.value4 = (TextView) convertView.findViewById(R.id.value4);
				holder.value5 = (TextView) convertView.findViewById(R.id.value5);
				holder.value6 = (TextView) convertView.findViewById(R.id.value6);
				holder.marketNull = (ImageView) convertView.findViewById(R.id.marketNull);
				holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.detailsLayout);
				convertView.setTag(holder);

			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			final ForeignHistoryPositionDetailsData data = positions.get(position);
			if (data != null) {

				StockFormatter.setMarketLabel(data.getMarket(), holder.marketImg);
				holder.stockName.setText(data.getStockName());
				// Name and code shrink together as the name gets longer: over 35 characters gives
				// 12sp, over 25 gives 13sp, over 15 gives 15sp, and anything else 17sp. For
				// example, a 20-character name gets 15sp.
				if (data.getStockName().length() > 35) {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else if (data.getStockName().length() > 25) {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				} else if (data.getStockName().length() > 15) {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				} else {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				}
				holder.stockCode.setText("(" + data.getSymbol() + ")");
				if ("1".equals(data.getIsdlp())) {
					holder.isdlpTxt.setVisibility(View.VISIBLE);
				} else {
					holder.isdlpTxt.setVisibility(View.GONE);
				}

				// A short position shows the marker image and swaps the two trade labels.
				holder.marketNull.setVisibility(data.isShort() ? View.VISIBLE : View.GONE);

				holder.tip2.setText(data.isShort() ? "平仓" : "卖出");
				holder.tip4.setText(data.isShort() ? "沽空" : "买入");
				holder.profitTip.setText(ForeignTradeHelper.positionMode == 0 ? "盈亏" : "收益");
				holder.tip3.setText(ForeignTradeHelper.positionMode == 0 ? "收益" : "盈亏");

				// Mode 0 puts the profit in the large field and the percentage in the small one;
				// mode 1 swaps them. The labels set just above are swapped to match.
				String mainValue = ForeignTradeHelper.positionMode == 0 ? data.getProfit() : data.getProfitPercent();
				String subValue = ForeignTradeHelper.positionMode == 0 ? data.getProfitPercent() : data.getProfit();
				if (!StringUtils.isEmpty(mainValue)) {
					// The plus sign is removed only from the displayed text. The colour below is
					// still worked out from the original signed string.
					holder.profit.setText(mainValue.replace("+", ""));
					// 根据数字的大小来调整字体大小
					if (!StringUtils.isEmpty(mainValue)) {
						// Size is judged on the original string, including any '+'. Ten or more
						// characters gives 22, exactly nine gives 26, and shorter strings give 30.
						// setTextSize(float) uses sp units; for example, "+12345.67" has nine
						// characters and gets 26.
						if (mainValue.length() >= 9) {
							if (mainValue.length() >= 10) {// 是否大于9位数，进行字体的大小的调整
								holder.profit.setTextSize(22);
							} else {
								holder.profit.setTextSize(26);
							}
						} else {
							holder.profit.setTextSize(30);
						}
					}
					holder.profit.setTextColor(StockFormatter.colorByPercentString(mainValue));

				}
				if (!StringUtils.isEmpty(subValue)) {
					holder.value3.setText(subValue.replace("+", ""));
					holder.value3.setTextColor(StockFormatter.colorByPercentString(subValue));
				} else {
					holder.value3.setText("");
				}
				if (!StringUtils.isEmpty(data.getPosDay())) {
					holder.value1.setText(data.getPosDay());
				} else {
					holder.value1.setText("");
				}

				// value4 sits under the opening-trade label (tip4). For a short position the
				// opening trade is a sell, so the average sell price goes here and the average buy
				// price goes to value2.
				if (!StringUtils.isEmpty(data.getAvgBuyPrice())) {
					holder.value4.setText(
							data.isShort() ? data.getAvgSellPrice() : data.getAvgBuyPrice());
				} else {
					holder.value4.setText("");
				}
				if (!StringUtils.isEmpty(data.getAvgSellPrice())) {
					holder.value2.setText(data.isShort() ? data.getAvgBuyPrice() : data.getAvgSellPrice());
				} else {
					holder.value2.setText("");
				}
				if (!StringUtils.isEmpty(data.getOpenDate())) {
					holder.value5.setText(data.getOpenDate());
				} else {
					holder.value5.setText("");
				}
				if (!StringUtils.isEmpty(data.getCleanDate())) {
					holder.value6.setText(data.getCleanDate());
				} else {
					holder.value6.setText("");
				}

				holder.detailsLayout.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind, so a recycled row always opens the
				// transaction of the item it currently shows.
				holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						String id = data.getTransID();
						ActivityRequestContext requestContext = new ActivityRequestContext();
						// The details screen receives the transaction ID, type 1 and the isdlp
						// flag through the request context.
						requestContext.setId(id);
						requestContext.setType(1);
						requestContext.setIsdlp(data.getIsdlp());
						moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
					}
				});
				holder.stockLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// The market ID is derived from the detailed market string, which is also
						// passed on unchanged along with the inner code, symbol and name.
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(data.getDetailedMarket()), data.getInnerCode(), data.getSymbol(), data.getStockName(), data.getDetailedMarket());
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds the view references of one inflated row so that getView can rebind without calling
	 * findViewById again.
	 */
	public final class ItemViewHolder {
		private RelativeLayout stockLayout;
		private TextView marketImg;
		private TextView stockName;
		private TextView stockCode;
		private TextView isdlpTxt;
		private TextView profitTip;
		private TextView profit;
		private TextView value1;
		private TextView tip2;
		private TextView value2;
		private TextView tip3;
		private TextView value3;
		private TextView tip4;
		private TextView value4;
		private TextView value5;
		private TextView value6;
		private ImageView marketNull;
		private LinearLayout detailsLayout;

	}

}
