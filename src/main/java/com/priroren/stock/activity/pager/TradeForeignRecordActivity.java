/*
 * Shows a paged list of foreign-market trade records and lets the user filter it by date range and
 * filter type. onCreate looks up views, resolves the trade type and title, sets the default range,
 * and then sends the first request. refreshData packs the shared startDate, endDate, curPage and
 * filterType state into a request, and updateViewData parses the reply into records. Filter
 * changes reach this class from the picker dialog through dateHandler. Every filter change or
 * reset goes back to page 1 before reloading. A tap on a row opens
 * TradeForeignRecordDetailsActivity with the order number and trade type.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ForeignTradeHistoryData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.DateRangePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TradeForeignRecordActivity extends SystemBasicListActivity {

	/**
	 * Backing list for RecordAdapter. Page 1 replaces it, later pages append to it, and
	 * markShowDate rewrites its date-header flags after each change.
	 */
	private List<ForeignTradeHistoryData> records = new ArrayList<ForeignTradeHistoryData>();

	/**
	 * 1-based page number sent with each request. updateViewData reads it to choose between
	 * replacing and appending.
	 */
	private int curPage = 1;

	/**
	 * Both bounds are kept as compact yyyyMMdd strings without dashes.
	 */
	private String startDate;
	private String endDate;

	private LinearLayout emptyLayout;
	private TextView emptyText;
	private RelativeLayout dateLayout;
	private TextView startDateText;
	private TextView endDateText;
	private ImageView closeDateButton;
	private int tradeType;

	private RecordAdapter adapter;

	private Calendar calendar;
	/**
	 * Filter value sent as the request type. It defaults to 1, and undoEntrustText is shown only
	 * while it is something else.
	 */
	private int filterType = 1;
	private TextView undoEntrustText;

	@Override
	protected void setLayout() {
		setContentView(R.layout.foreign_trade_history);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		refreshData();
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.emptyview);
		emptyText = (TextView) findViewById(R.id.emptytext);
		dateLayout = (RelativeLayout) findViewById(R.id.entrustDateLayout);
		startDateText = (TextView) findViewById(R.id.startDateTip);
		endDateText = (TextView) findViewById(R.id.endDateTip);
		closeDateButton = (ImageView) findViewById(R.id.closeDateTip);
		undoEntrustText = (TextView) findViewById(R.id.undoEntrustText);

	}

	private void initData() {
		Intent intent = getIntent();
		// The "tradeType" extra is the default, and a user trade type other than -1 in the
		// "initRequest" context overrides it. -1 means neither set it, so
		// ForeignTradeHelper.positionMode decides.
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
				titleNameView.setText("实盘-交易记录");
			} else if (ForeignTradeHelper.positionMode == 1) {
				tradeType = 1;
				titleNameView.setText("模拟-交易记录");
			}
		} else if (tradeType == 0) {
			titleNameView.setText("实盘-交易记录");
		} else if (tradeType == 1) {
			titleNameView.setText("模拟-交易记录");
		}

		emptyText.setText("暂无交易记录~");

		closeDateButton.setOnClickListener(clickListener);
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("筛选");
		talkText.setTextColor(getResColor(R.color.color_first_text));
		talkBtn.setOnClickListener(clickListener);
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
		refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
		listView.setDivider(getBasicDrawable(R.drawable.divider_color));
		listView.setBackgroundColor(getResColor(R.color.color_main_bg));
		// resetDateRange needs startDateText and endDateText, so it must run after initViews.
		listView.setDividerHeight(30);

		resetDateRange();

		adapter = new RecordAdapter(this);
		listView.setAdapter(adapter);

	}

	/**
	 * Restores the default filter: today back to 3650 days earlier, blank range labels, and filter
	 * type 1. The date banner's close button uses this too.
	 */
	private void resetDateRange() {
		calendar = Calendar.getInstance();
		// getTodayString reads the calendar just created, so it must run before the add below, or
		// the end date would become the start date.
		endDate = getTodayString();
		calendar.add(Calendar.DAY_OF_MONTH, -3650);
		// Both dates go through yyyy-MM-dd and then lose their dashes, so the request always gets
		// yyyyMMdd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		startDate = sdf.format(calendar.getTime());
		if (startDate != null)
			startDate = startDate.replace("-", "");
		if (endDate != null)
			endDate = endDate.replace("-", "");
		startDateText.setText("");
		endDateText.setText("");
		filterType = 1;
	}

	/**
	 * Builds yyyy-MM-dd from the calendar field rather than the clock, so its result depends on
	 * where calendar currently points. The month is 0-based and gets +1, so March (2) becomes
	 * "03".
	 */
	private String getTodayString() {
		StringBuffer day = new StringBuffer();
		day.append(calendar.get(Calendar.YEAR)).append("-").append(padTwoDigits(calendar.get(Calendar.MONTH) + 1))
				.append("-").append(padTwoDigits(calendar.get(Calendar.DATE)));
		return day.toString();
	}

	/**
	 * Zero-pads values below 10: 7 gives "07", and 12 stays "12".
	 */
	private String padTwoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	@Override
	protected void refreshData() {
		// An invalid range only shows a toast. No request is sent, and curPage keeps whatever
		// value the caller set.
		if (!StringUtils.isValidDateRange(startDate, endDate)) {
			ToastTool.showToast("开始日期不能大于结束日期");
			return;
		}

		ActivityRequestContext bean = new ActivityRequestContext();
		// Trade type 0 maps to request 228 and type 1 to request 245. These are the two IDs
		// updateViewData accepts.
		if (tradeType == 0) {
			bean.setRequestID(228);
		} else if (tradeType == 1) {
			bean.setRequestID(245);
		}
		bean.setStartDate(startDate);
		bean.setEndDate(endDate);
		bean.setCurPage(curPage);
		bean.setType(filterType);
		addRequestToRequestCache(bean);
	}

	@Override
	protected void onRefresh() {
		curPage = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// The page is advanced before the request is sent, so updateViewData sees curPage > 1 and
		// appends.
		curPage += 1;
		refreshData();
	}

	@Override
	protected void onItemClick2(int position) {
		if (records != null && records.size() > 0) {
			ForeignTradeHistoryData bean = records.get(position);
			ActivityRequestContext extra = new ActivityRequestContext();
			// The details screen reads this id as its orderId and uses the trade type to pick its
			// own request ID.
			extra.setId(bean.getOrderNo());
			extra.setUserTradeType(tradeType);
			moveNextActivity(TradeForeignRecordDetailsActivity.class, extra);
		}
	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 228 || requestId == 245) {
			emptyLayout.setVisibility(View.GONE);
			// The reply is parsed as a history list only when handleBasicResult returns false for
			// the basic result. Otherwise nothing in the list changes.
			if (!ForeignTradeHelper.handleBasicResult(ForeignTradeParser.parseTradeBasic(result), this, null)) {
				List<ForeignTradeHistoryData> re = ForeignTradeParser.parseTradeHistoryList(result);
				// An empty or missing page turns off load-more on any page, including page 1.
				if (re == null || re.size() == 0) {
					stopLoadMore();
				}
				// Later pages append. Page 1 replaces the list, turns load-more back on when records
				// came back, and shows the empty view when nothing came back.
				if (curPage > 1) {
					if (re != null) {
						records.addAll(re);
					}
				} else {
					if (re == null || re.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						enableLoadMore();
					}
					records = re != null ? re : new ArrayList<ForeignTradeHistoryData>();
				}
				refreshAdapter();
			}
		}
	}

	/**
	 * Re-marks date headers across the whole list, because an appended page can continue the day
	 * that ended the previous page. It jumps to the top only after a page-1 load.
	 */
	public void refreshAdapter() {
		stopRefreshing();
		records = markShowDate(records);
		adapter.notifyDataSetChanged();
		if (curPage == 1)
			listView.setSelection(0);
	}

	// Shows the date header only on the first record of each day
	private List<ForeignTradeHistoryData> markShowDate(List<ForeignTradeHistoryData> list) {
		// Compares the date part of consecutive records. The regex drops trailing whitespace plus
		// H:MM, so "day 09:30" becomes "day". Records with an empty order date are skipped and
		// leave the running date unchanged.
		if (list != null && list.size() >= 1) {
			String preDateTime = "";
			if (!StringUtils.isEmpty(list.get(0).getOrderDate())) {
				String td0 = list.get(0).getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
				preDateTime = td0;
			}
			for (int i = 0; i < list.size(); i++) {
				if (!StringUtils.isEmpty(list.get(i).getOrderDate())) {
					String td = list.get(i).getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
					// Index 0 matches preDateTime on the first pass and gets false here, which is
					// why it is forced back to true after the loop.
					if (preDateTime.equals(td)) {
						list.get(i).setShowDate(false);
					} else {
						preDateTime = list.get(i).getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
						list.get(i).setShowDate(true);
					}
				}
			}
			list.get(0).setShowDate(true);
		}
		return list;
	}

	private class RecordAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public RecordAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are placeholders. Rows are read straight from records by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder = null;
			// Inflates a row and caches its views in a RecordViewHolder only on first use.
			// Recycled rows reuse the holder from the tag, so each branch below must set every
			// view it touches.
			if (convertView == null) {
				holder = new RecordViewHolder();
				convertView = inflater.inflate(R.layout.item_foreign_trade_history, null);

				holder.entrustNum = (TextView) convertView.findViewById(R.id.entrustNum);
				holder.entrustPrice = (TextView) convertView.findViewById(R.id.entrustPrice);
				holder.operateDate = (TextView) convertView.findViewById(R.id.operateDate);
				holder.operateTip = (TextView) convertView.findViewById(R.id.operateTip);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
				holder.dealNum = (TextView) convertView.findViewById(R.id.dealNum);
				holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
				holder.splitLayout = (RelativeLayout) convertView.findViewById(R.id.splitLayout);
				holder.splitTime = (TextView) convertView.findViewById(R.id.tvSplitTime);
				holder.entrustPriceTip = (TextView) convertView.findViewById(R.id.entrustPriceTip);
				holder.entrustNumTip = (TextView) convertView.findViewById(R.id.entrustNumTip);
				holder.operateStateTip = (TextView) convertView.findViewById(R.id.operateStateTip);
				holder.marketNullIcon = (ImageView) convertView.findViewById(R.id.marketNull);
				holder.isdlpText = (TextView) convertView.findViewById(R.id.isdlpTxt);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			final ForeignTradeHistoryData record = records.get(position);

			if (record != null) {

				holder.marketNullIcon.setVisibility(record.isShort() ? View.VISIBLE : View.GONE);

				holder.operateTip.setText(record.getBsName());
				if ("B".equals(record.getBsType())) {
					holder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				} else if ("S".equals(record.getBsType())) {
					holder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
				}

				if (record.getOrderStatus() != null) {
					// Status "3" or "5" switches the labels to executed price and filled amount.
					// Any other non-null status shows the order price and status name.
					if (record.getOrderStatus().equals("3") || record.getOrderStatus().equals("5")) {
						holder.entrustPriceTip.setText("成交价格");
						holder.entrustNumTip.setText("成交数量");
						holder.operateStateTip.setText("成交金额");
						holder.entrustPrice.setText(record.getExecPrice());
						holder.status.setText(record.getFilledamount());
					} else {
						holder.entrustPriceTip.setText("委托价格");
						holder.entrustNumTip.setText("成交数量");
						holder.operateStateTip.setText("状        态");
						holder.entrustPrice.setText(record.getPrice());
						holder.status.setText(record.getStatusName());
					}
				}
				
				if("1".equals(record.getIsdlp()))
					holder.isdlpText.setVisibility(View.VISIBLE);
				else
					holder.isdlpText.setVisibility(View.GONE);

				holder.stockName.setText(record.getStockName());
				holder.entrustNum.setText(record.getFilled());
				holder.operateDate.setText(record.getOrderDateTime());
				holder.stockCode.setText("(" + record.getSymbol() + ")");
				holder.dealNum.setText(record.getQuantity());

				holder.stockLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Tapping the stock area opens that instrument's page, using the market ID
						// derived from the record's detailed market.
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(record.getDetailedMarket()),
								record.getInnerCode(), record.getSymbol(), record.getStockName(),
								record.getDetailedMarket());
					}
				});

				// Font size shrinks with name length: over 40 characters gives 8sp, 21 to 40 gives
				// 10sp, otherwise 14sp. A 30-character name ends up at 10sp.
				if (record.getStockName().length() > 20) {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					if (record.getStockName().length() > 40)
						holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				} else {
					holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
				if (record.isShowDate() == false) {
					holder.splitLayout.setVisibility(View.GONE);
					holder.splitTime.setVisibility(View.GONE);
				} else {
					holder.splitLayout.setVisibility(View.VISIBLE);
					holder.splitTime.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(record.getOrderDate())) {
						// The day header shows the order date with its time part removed, the same
						// way markShowDate compares dates.
						String td = record.getOrderDate().replaceAll("\\s+\\d+:\\d+", "");
						holder.splitTime.setText(td);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Per-row cache of view references, stored in the row's tag so recycled rows skip
	 * findViewById.
	 */
	public final class RecordViewHolder {
		TextView entrustNum;
		TextView entrustPrice;
		TextView entrustPriceTip;
		TextView entrustNumTip;
		TextView operateStateTip;

		TextView operateDate;
		TextView operateTip;
		TextView isdlpText;

		TextView stockName;
		TextView status;
		TextView stockCode;
		TextView dealNum;

		LinearLayout stockLayout;
		RelativeLayout splitLayout;

		TextView splitTime;
		ImageView marketNullIcon;
	}

	/**
	 * Receives the picker dialog's result as message 1. The Bundle carries the raw dates, the
	 * display labels, and the "onlyexe" filter value. Applying it shows the range banner and
	 * reloads from page 1.
	 */
	private Handler dateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				startDate = data.getString("startDate");
				endDate = data.getString("endDate");
				filterType = data.getInt("onlyexe");
				startDateText.setText(data.getString("startDateText"));
				endDateText.setText(data.getString("endDateText"));
				dateLayout.setVisibility(View.VISIBLE);
				if (filterType != 1)
					undoEntrustText.setVisibility(View.VISIBLE);
				else
					undoEntrustText.setVisibility(View.GONE);
				curPage = 1;
				refreshData();
				break;
			}
		}
	};

	/**
	 * Shared by the filter button and the banner's close icon. Any exception thrown while handling
	 * a click is caught and printed instead of propagating.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				int id = v.getId();
				if (id == R.id.talkBtn) {
					// The dialog is seeded with the current filter type and the visible range
					// labels, which are blank after a reset.
					DateRangePickerDialog dateDialog = new DateRangePickerDialog(TradeForeignRecordActivity.this,
							dateHandler, "筛选", filterType, startDateText.getText().toString(),
							endDateText.getText().toString());
					if (!(dateDialog instanceof Dialog)) {
						dateDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) dateDialog);
					}
				} else if (id == R.id.closeDateTip) {
					// Closing the banner discards the chosen filter and reloads page 1 with the
					// default range.
					dateLayout.setVisibility(View.GONE);
					resetDateRange();
					curPage = 1;
					refreshData();
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	};
}
