/*
 * Shows a paged list of financial transaction records, filtered by three tabs that set
 * transactionType to 0, 2 or 4. refreshData resets pageIndex to 1 and onLoadMore advances it, and
 * both queue request 197 with the current page and type. updateViewData parses that response,
 * highlights the tab for the current type, and then either replaces or extends transactionList or
 * shows the empty view. TransactionAdapter reads transactionList straight from the activity, so
 * every change to that field is followed by notifyDataSetChanged. pageIndex, transactionType and
 * transactionList are shared by the request, response and click paths.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinancialTransactionData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancialTransactionRecordActivity extends SystemBasicListActivity implements View.OnClickListener {

	/**
	 * Caches a row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class TransactionItemHolder {
		View titleContainer;
		TextView dateTitleView, titleView, operateView, moneyView, dayView;

	}

	/**
	 * Works on the outer transactionList field, not on a copy, so the list it shows is whatever
	 * that field points to at the moment of the last notifyDataSetChanged.
	 */
	class TransactionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows; initData sets a non-null empty list before the
			// adapter is attached.
			return transactionList == null ? 0 : transactionList.size();
		}

		@Override
		public Object getItem(int position) {
			return transactionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TransactionItemHolder holder = null;
			if (convertView == null) {
				holder = new TransactionItemHolder();
				convertView = inflater.inflate(R.layout.item_transaction_record_sub, null);
				holder.titleContainer = convertView.findViewById(R.id.title_container);
				holder.dateTitleView = (TextView) convertView.findViewById(R.id.tv_date_title);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.operateView = (TextView) convertView.findViewById(R.id.tv_operate);
				holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
				holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
				convertView.setTag(holder);
			} else {
				// A recycled row already carries the holder set by the branch above.
				holder = (TransactionItemHolder) convertView.getTag();
			}
			// The date header shows only on items whose date title is non-empty; other rows set it
			// to GONE so a recycled row does not keep a previous item's header.
			if (!StringUtils.isEmpty(transactionList.get(position).getDateTitle())) {
				holder.dateTitleView.setText(transactionList.get(position).getDateTitle());
				holder.titleContainer.setVisibility(View.VISIBLE);
			} else {
				holder.titleContainer.setVisibility(View.GONE);
			}
			// The colour comes from the amount's sign text: "-50.00" turns green and "50.00" turns
			// red. Both branches set a colour because recycled rows keep the colour of their last
			// item.
			if (transactionList.get(position).getAmount().startsWith("-")) {
				holder.moneyView.setTextColor(getResColor(R.color.color_profit_green_bg));
				holder.operateView.setTextColor(getResColor(R.color.color_profit_green_bg));
			} else {
				holder.moneyView.setTextColor(getResColor(R.color.color_financial_txt_red));
				holder.operateView.setTextColor(getResColor(R.color.color_financial_txt_red));
			}
			holder.titleView.setText(transactionList.get(position).getProductname());
			holder.operateView.setText(transactionList.get(position).getPayType());
			holder.moneyView.setText(transactionList.get(position).getAmount());
			holder.dayView.setText(transactionList.get(position).getAddTime());
			return convertView;
		}
	}

	private View noDataContainer;
	/**
	 * One-based page number; page 1 means "replace the list" in updateViewData.
	 */
	private int pageIndex = 1;
	private List<FinancialTransactionData> transactionList;
	private LayoutInflater inflater;
	private TransactionAdapter adapter;
	private TextView leftButton;
	private TextView rightButton;
	private TextView middleButton;
	private View leftLine;
	private View rightLine;
	private View middleLine;
	/**
	 * Only 0, 2 and 4 are set by the tab clicks; the value is sent with each request and picks the
	 * highlighted tab.
	 */
	private int transactionType = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_product_transaction_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This reloads page 1 every time the screen comes back, and also on first start, since
		// onResume follows onCreate.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Reset before the request so the response is handled as a first page.
		pageIndex = 1;
		requestTransactionList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// The page is advanced before the response; updateViewData steps it back if the result
		// check fails.
		pageIndex += 1;
		requestTransactionList();
	}

	private void requestTransactionList() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// 197 is the code that updateViewData matches to handle this list response.
		requestContext.setRequestID(197);
		requestContext.setType(23);
		requestContext.setIndex(pageIndex);
		requestContext.setTransactionType(transactionType);
		addRequestToRequestCache(requestContext);
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		noDataContainer = findViewById(R.id.no_found_container);
		leftButton = (TextView) findViewById(R.id.btn_left);
		rightButton = (TextView) findViewById(R.id.btn_right);
		middleButton = (TextView) findViewById(R.id.btn_middle);
		leftLine = findViewById(R.id.btn_left_line);
		rightLine = findViewById(R.id.btn_right_line);
		middleLine = findViewById(R.id.btn_middle_line);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
	}
	
	private void initData() {
		titleNameView.setText("交易记录");
		// An empty, non-null list is needed so clear() and addAll() in updateViewData work before
		// any data arrives.
		transactionList = new ArrayList<>();
		adapter = new TransactionAdapter();
		// Pull-down refresh ends up in onRefresh, which reloads page 1.
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	@Override
	protected void updateViewData(int requestCode, String value) {
		if (requestCode == 197) {
			TradeLCBasicData data = FinancialResponseParser.parseTransactionList(value);
			if (TradeLcResultChecker.checkLcResult(data, this, null)) {
				// Only a response whose action is "gettradelist" updates the tabs and the list.
				if (data.getAction().equals("gettradelist")) {
					// Tabs are highlighted when the response arrives, not when they are tapped, so
					// the highlight follows the type whose data is shown; any other type leaves
					// the styles as they are.
					switch (transactionType) {
					case 0:
						leftLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
						leftButton.setTextColor(getResColor(R.color.color_financial_txt_red));
						middleLine.setBackgroundColor(getResColor(R.color.transparent));
						middleButton.setTextColor(getResColor(R.color.color_second_text));
						rightLine.setBackgroundColor(getResColor(R.color.transparent));
						rightButton.setTextColor(getResColor(R.color.color_second_text));
						break;
					case 2:
						leftLine.setBackgroundColor(getResColor(R.color.transparent));
						leftButton.setTextColor(getResColor(R.color.color_second_text));
						middleLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
						middleButton.setTextColor(getResColor(R.color.color_financial_txt_red));
						rightLine.setBackgroundColor(getResColor(R.color.transparent));
						rightButton.setTextColor(getResColor(R.color.color_second_text));
						break;
					case 4:
						leftLine.setBackgroundColor(getResColor(R.color.transparent));
						leftButton.setTextColor(getResColor(R.color.color_second_text));
						middleLine.setBackgroundColor(getResColor(R.color.transparent));
						middleButton.setTextColor(getResColor(R.color.color_second_text));
						rightLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
						rightButton.setTextColor(getResColor(R.color.color_financial_txt_red));
						break;
					}

					if (data.getTransactionList() != null && data.getTransactionList().size() > 0) {
						// Page 1 replaces the list reference and re-enables load-more. Later pages
						// append: 10 items plus a second page of 10 gives 20.
						if (pageIndex == 1) {
							refreshListView.setVisibility(View.VISIBLE);
							noDataContainer.setVisibility(View.GONE);
							transactionList = data.getTransactionList();
							enableLoadMore();

						} else {
							transactionList.addAll(data.getTransactionList());
						}
						onDataLoaded(pageIndex);
					} else {

						// An empty first page clears the list and swaps in the no-data view. An
						// empty later page keeps the rows already loaded. Load-more stops in both
						// cases.
						if (pageIndex == 1) {
							transactionList.clear();
							refreshListView.setVisibility(View.GONE);
							noDataContainer.setVisibility(View.VISIBLE);
						}
						stopLoadMore();
					}

					adapter.notifyDataSetChanged();
				}
			} else {
				// A failed result undoes the increment made by onLoadMore, so the next load-more
				// asks for the same page again. Page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		}
	}

	/**
	 * The parameter hides the field of the same name; callers pass the page that was just loaded.
	 */
	private void onDataLoaded(int pageIndex) {
		stopRefreshing();
		adapter.notifyDataSetChanged();

		if (pageIndex == 1) {
			// Only a fresh first page scrolls back to the top; appended pages keep the scroll
			// position.
			listView.smoothScrollToPosition(0);
		}

	}

	@Override
	protected void onItemClick2(int pos) {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.btn_left) {
			// Tapping the tab that is already active does nothing. Otherwise the type changes and
			// page 1 is reloaded; the tab colours change only when that response arrives.
			if (transactionType != 0) {
				transactionType = 0;
				refreshData();
			}
		} else if (id == R.id.btn_middle) {
			if (transactionType != 2) {
				transactionType = 2;
				refreshData();
			}
		} else if (id == R.id.btn_right) {
			if (transactionType != 4) {
				transactionType = 4;
				refreshData();
			}
		}
	}
}
