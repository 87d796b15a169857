/*
 * Shows a user's watch-list of stocks, titled as the viewer's own list when the user id belongs to
 * the current user. onResume and pull-to-refresh both call ActivityNavigator.openMyStock to load
 * the list. Replies with request ids 32 or 47 are parsed in updateViewData and stored through
 * setStockList, which notifies the adapter. The adapter draws row 0 as a column header and every
 * later row from stockList shifted by one, so list positions and stockList indexes differ by one
 * throughout. sortMode picks what the last column shows; refreshData copies the list into
 * StockListManager and opens the edit screen.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStockActivity extends SystemBasicListActivity {

	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
	private StockListAdapter adapter;
	private String userId;

	/**
	 * Indexes 0–2 are the default header labels. Index 3 or 4 replaces the third column's label
	 * when sortMode is 1 or 2.
	 */
	private String[] sortLabels = { "名称代码", "最新价", "涨跌幅", "涨跌额", "总市值" };
	/**
	 * 0 shows change rate, 1 shows change amount, 2 shows total value. sortClickListener cycles it
	 * through 0, 1, 2 and back to 0.
	 */
	private int sortMode = 0;
	
	@Override
	protected void setLayout() {
		layoutId = R.layout.commonlist;
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("Ta的自选股");
		// userId from the opening request decides both the title and whose list is loaded.
		userId = initRequest.getUserId();
		if (UserManager.isCurrentUser(userId)) {
			titleNameView.setText("我的自选股");
		}
		titleSearchBtn.setVisibility(View.GONE);
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new StockListAdapter(this);
		listView.setAdapter(adapter);
		// Scroll loading is off, matching the empty onLoadMore.
		refreshListView.setScrollLoadEnabled(false);
		emptyDataText.setText("暂无自选股");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the front, for example after the edit screen
		// closes.
		loadStockList();
	}

	@Override
	protected void onRefresh() {
		loadStockList();
	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void refreshData() {
		// The list is cleared before addAll so the shared StockListManager list holds exactly the
		// items shown here, for the edit screen to read.
		StockListManager.stockContexts.clear();
		StockListManager.stockContexts.addAll(stockList);
		ActivityRequestContext context = new ActivityRequestContext();
		// The edit screen is opened with request id -1 and this user's id.
		context.setRequestID(-1);
		context.setUserId(userId);
		moveNextActivity(MyStockEditActivity.class, context);
	}

	private void loadStockList() {
		// The arguments 1 and false are passed to the navigator unchanged.
		ActivityNavigator.openMyStock(userId, 1, false);
	}

	@Override
	protected void onItemClick2(int position) {
		// Position 0 is the header row. With three stocks, tapping position 2 opens
		// stockList.get(1).
		if (stockList.size() > 0 && position > 0) {
			StockDataContext stockItem = stockList.get(position - 1);
			StockMarketUtil.jumpToStock(stockItem);
		}
	}

	@Override
	public void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 32
				|| requestID == 47) {
			// The body is wrapped in a try, so a parse or UI exception is printed and the current
			// list stays as it was.
			try {
				List<StockDataContext> items = StockListParser.parseStockDataList(requestID, result);
				setEmptyViewVisible(false);
				// Only request 32 resets the refresh state with "0".
				if (requestID == 32) {
					stopRefresh("0");//更新ui为0
				}
				
				// A null result keeps the old list and only stops the spinner. An empty result
				// replaces the list and shows the empty view.
				if (items == null) {
					stopRefreshing();
				} else if (items.size() > 0) {
					setStockList(items);
				} else {
					setStockList(items);
					stopRefresh("0");
					setEmptyViewVisible(true);
				}
				
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	public void setStockList(List<StockDataContext> items) {
		// This replaces the reference rather than copying, so the adapter draws directly from the
		// parser's list.
		this.stockList = items;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	private class StockListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public StockListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra row for the header, so an empty list still yields a count of 1.
			return stockList.size() + 1;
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
		public View getView(int position, View view, ViewGroup parent) {
			StockItemHolder holder;
			if (view == null) {
				holder = new StockItemHolder();
				view = inflater.inflate(R.layout.stockitem, null);
				holder.nameLayout = (LinearLayout) view.findViewById(R.id.stockNameLayout);
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
				holder.typeImgView = (TextView) view.findViewById(R.id.typeImg);
				holder.nameView = (TextView) view.findViewById(R.id.stockName);
				holder.codeView = (TextView) view.findViewById(R.id.stockCode);
				holder.priceView = (TextView) view.findViewById(R.id.newPrice);
				holder.changeView = (TextView) view.findViewById(R.id.changeRate);
				holder.delayImg = (ImageView)view.findViewById(R.id.delayImg);
				view.setTag(holder);
			} else {
				holder = (StockItemHolder) view.getTag();
			}

			if (position == 0) {
				holder.itemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
				// The row height is set through the existing layout params, because recycled rows
				// switch between header and stock heights.
				holder.itemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
				holder.codeView.setVisibility(View.GONE);
				holder.typeImgView.setVisibility(View.INVISIBLE);
				holder.delayImg.setVisibility(View.GONE);

				holder.nameView.setTextSize(14);
				holder.nameView.setTypeface(null, 0);
				holder.nameView.setText(sortLabels[0]);

				holder.priceView.setTextSize(14);
				holder.priceView.setTypeface(null, 0);
				holder.priceView.setText(sortLabels[1]);

				holder.changeView.setTextSize(14);
				holder.changeView.setTypeface(null, 0);
				holder.changeView.setText(sortLabels[2]);
				holder.changeView.setTextColor(getResColor(R.color.color_first_text));
				
				// In the header, the third column's label follows sortMode, so it always names
				// what the data rows show.
				if (sortMode == 1) {
					holder.changeView.setText(sortLabels[3]);
				} else if (sortMode == 2) {
				 	holder.changeView.setText(sortLabels[4]);
				}
			} else {
				holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
				holder.itemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
				holder.codeView.setVisibility(View.VISIBLE);

				// Data rows start at position 1, so stockList index 0 maps to position 1.
				StockDataContext data = stockList.get(position - 1);

				StockMarketUtil.setMarketTag(data.getStockMarket(), holder.typeImgView, MyStockActivity.this);

				holder.nameView.setTextSize(16);
				holder.codeView.setTextSize(12);
				holder.nameView.setText(data.getStockName());
				holder.codeView.setText(data.getStockCode());

				holder.priceView.setTextSize(18);
				holder.priceView.setText(StockFormatter.dashIfEmpty(data.getNewPrice()));
				holder.priceView.setTypeface(null, 1);

				holder.changeView.setTextSize(18);
				holder.changeView.setTextColor(StockFormatter.colorByPercentString(data.getChangeRateShow()));
				holder.changeView.setTypeface(null, 1);
				
				// This overrides the size set above. A seven-character name is drawn at 14 sp,
				// while a six-character one stays at 16 sp.
				if (data.getStockName().length() > 6) {
					//股票名称超过6个字符
					holder.nameView.setTextSize(14);
				} else {
					holder.nameView.setTextSize(16);
				}
				
				// Modes 1 and 2 keep the color set from the change rate above and only change the
				// text.
				if (sortMode == 1) {
					holder.changeView.setText(data.getRiseFall());
				} else if (sortMode == 2) {
					holder.changeView.setText(data.getTotalValue());
				} else {
					holder.changeView.setTextColor(StockFormatter.colorByPercentString(data.getChangeRateShow()));
					holder.changeView.setText(StockFormatter.dashIfEmpty(data.getChangeRateShow()));
				}
			
				//显示延时
				if (!StringUtils.isEmpty(data.getDelay())) {
					// The delay icon shows only when the delay flag is exactly "1"; an empty or
					// any other value hides it.
					if ("1".equals(data.getDelay())) {
						holder.delayImg.setVisibility(View.VISIBLE);
					} else {
						holder.delayImg.setVisibility(View.GONE);
					}
				} else {
					holder.delayImg.setVisibility(View.GONE);
				}
			}

			return view;
		}
	}
	
	View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			// The tag must be an Integer. A tag of 0 (the name column) leaves the sort unchanged.
			int position = ((Integer) view.getTag()).intValue();
			if (position == 0) {
				return;
			} 
			
			// The mode cycles 0 → 1 → 2 → 0, and then the adapter redraws the header label and
			// every row's third column.
			sortMode++;
			if (sortMode > 2) {
				sortMode = 0;
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Caches a stock row's child views so recycled rows skip findViewById.
	 */
	public final class StockItemHolder {
		LinearLayout nameLayout;
		LinearLayout itemLayout;
		TextView typeImgView;
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView changeView;
		ImageView delayImg;
	}
}
