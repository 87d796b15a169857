/*
 * Shows a paged list of trade events, each split into an action part and a name part, where taps
 * lead to the instrument, the user's page or a buy screen. Every page is fetched as request 161
 * with curPage and type, and updateViewData replaces the list on page 1 and appends on later
 * pages. The type field starts at 1 and is set to 0 by load-more or by the footer tap, and nothing
 * in this class sets it back to 1. The adapter reads the shared tradeChanceList and tags each
 * clickable row view with its item, which the single click listener reads back.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowTradeActivity extends SystemBasicListActivity {

	private RelativeLayout tradeHistoryLayout;

	/**
	 * Replaced wholesale by setTradeChanceList on page 1 and extended in place on later pages; the
	 * adapter reads whichever list this field currently holds.
	 */
	private List<TradeChanceStock> tradeChanceList = new ArrayList<TradeChanceStock>();

	private TradeChanceAdapter adapter;
	/**
	 * Page numbers start at 1; refreshData resets to 1 and onLoadMore increments.
	 */
	private int curPage = 1;
	/**
	 * Sent with every request. Once it becomes 0, later refreshes keep 0, and the footer then
	 * stays hidden because it is shown only while type is 1.
	 */
	private int type = 1;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			// Row views carry their TradeChanceStock as tag from getView. The footer has no tag,
			// so tradeChance is null on that branch, which does not use it.
			TradeChanceStock tradeChance = (TradeChanceStock) v.getTag();

			if (id == R.id.innerStockLayout) {
				// This local shadows the type field used for requests.
				String type = tradeChance.getFollowerType();
				// Follower type "1" goes through moveToStockByType with the extra argument 4;
				// every other type, including null, uses the plain navigation.
				if(type != null && type.equals("1")){
					ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(tradeChance.getStockMarket()), tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getStockMarket(),4);
				}else{
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(tradeChance.getStockMarket()), tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getStockMarket());
				}
			} else if (id == R.id.stockHeadLayout) {
				ActivityNavigator.moveToUserPage(50, tradeChance.getUserId(), tradeChance.getUserName(), true);
			} else if (id == R.id.operateBtn) {
				// A true result from checkLogin ends the click before any trade screen opens.
				if (UserManager.checkLogin(FollowTradeActivity.this))// 判断是否登录
					return;
				// Only types "5" and "1" act here; any other type does nothing, and getView hides
				// this button for those types anyway.
				if ("5".equals(tradeChance.getFollowerType())) {// 基金
					FundRealCompoundData data = new FundRealCompoundData();
					data.setInnerCode(tradeChance.getInnerCode());
					data.setFundcode(tradeChance.getStockCode());
					data.setFundname(tradeChance.getStockName());
					data.setMarket(tradeChance.getStockMarket());
					FundNavigator.openTabOperate(data, 1, 1002);

				} else if ("1".equals(tradeChance.getFollowerType())) {// 股票
					ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(
							-1, tradeChance.getInnerCode(), tradeChance.getStockCode(),
							tradeChance.getStockName(), "");
					request.setBuySellType(0);
					request.setType(4);
					moveNextActivity(TradeActivity.class, request);
				}
			} else if (id == R.id.tradeHistoryLayout) {
				// Trace: the footer is visible only after page 1 of type 1 returned 1–19 items,
				// which also stopped load-more, so curPage is still 1. The reply therefore
				// replaces the list, and with type now 0 the footer is hidden.
				type = 0;
				ActivityRequestContext request = new ActivityRequestContext();
				request.setRequestID(161);
				request.setCurPage(curPage);
				request.setType(type);
				addRequestToRequestCache(request);
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("交易动态");
		View footerView = LayoutInflater.from(this).inflate(R.layout.followtradefooter, null);
		tradeHistoryLayout = (RelativeLayout) footerView.findViewById(R.id.tradeHistoryLayout);
		tradeHistoryLayout.setOnClickListener(clickListener);
		listView.addFooterView(footerView);
		adapter = new TradeChanceAdapter(this);
		listView.setAdapter(adapter);
		// Pull refresh is off, so refreshData is called directly here for the first load.
		refreshListView.setPullRefreshEnabled(false);
		refreshData();
	}

	@Override
	protected void refreshData() {
		curPage = 1;
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(161);
		request.setCurPage(curPage);
		request.setType(type);
		addRequestToRequestCache(request);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		curPage++;
		// Later pages are always requested with type 0, which also hides the footer on any later
		// page-1 reload.
		type = 0;
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(161);
		request.setCurPage(curPage);
		request.setType(type);
		addRequestToRequestCache(request);
	}

	@Override
	protected void onItemClick2(int position) {

	}

	public void setTradeChanceList(List<TradeChanceStock> tradeChanceList) {
		this.tradeChanceList = tradeChanceList;
		adapter.notifyDataSetChanged();
		// Ends the refresh indicator once new rows are bound; appendTradeChanceList does the same.
		stopRefreshing();
	}

	public void appendTradeChanceList(List<TradeChanceStock> tradeChanceList) {
		this.tradeChanceList.addAll(tradeChanceList);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	@Override
	protected void updateViewData(int requestID, String jsonData) {
		super.updateViewData(requestID, jsonData);

		if (requestID == 161) {
			List<TradeChanceStock> list = DynamicJsonParser.parseTradeChances(jsonData);
			if (list != null && list.size() > 0) {
				// Appended pages do not check the 20-item size, so load-more stops only when a
				// later page comes back empty.
				if (curPage > 1) {
					appendTradeChanceList(list);
				} else {
					enableLoadMore();
					setTradeChanceList(list);
					int listCount = list.size();
					// 历史交易记录
					if (type == 1 && listCount < 20 && listCount > 0) {
						tradeHistoryLayout.setVisibility(View.VISIBLE);
					} else {
						tradeHistoryLayout.setVisibility(View.GONE);
					}
					if (list.size() < 20) {
						stopLoadMore();
					}
				}
			} else {
				// On an empty or null page-1 reply, the list already shown is kept and the
				// footer's visibility is left as it was; on a later page, curPage stays
				// incremented.
				stopLoadMore();
			}
		}
	}

	private class TradeChanceAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public TradeChanceAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tradeChanceList.size();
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
			ViewHolder holder;
			// Child views are looked up once per inflated row and kept in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.followtradeitem, null);
				holder.stockHeadLayout = (LinearLayout) convertView.findViewById(R.id.stockHeadLayout);
				holder.avatarImg = (SmartImageView) convertView.findViewById(R.id.stockUserImg);
				holder.userNameView = (TextView) convertView.findViewById(R.id.stockUserName);
				holder.buySellView = (TextView) convertView.findViewById(R.id.buySell);
				holder.stockNameView = (TextView) convertView.findViewById(R.id.stockName);
				holder.operateBtn = (Button) convertView.findViewById(R.id.operateBtn);
				holder.innerStockLayout = (LinearLayout) convertView.findViewById(R.id.innerStockLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TradeChanceStock tradeChance = tradeChanceList.get(position);
			String type = tradeChance.getFollowerType();
			holder.avatarImg.setImageUrl(tradeChance.getUserLogoUrl() , R.drawable.user_male);
			holder.userNameView.setText(tradeChance.getUserName());
			String message = tradeChance.getMessage();
			// The message is split after its first ")": for example, "ab)cd" gives action "ab)"
			// and name "cd". With no ")", indexOf returns -1, so the action is empty and the whole
			// message becomes the name.
			int start = message.indexOf(")");
			String buySell = message.substring(0, start + 1);
			String stockName = message.substring(start + 1, message.length());

			holder.buySellView.setText(buySell);
			if (type.equals("1") || type.equals("5")) {// 类型1或5时显示操作按钮，并标红买入二字。
				holder.operateBtn.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(buySell)) {
					// The span covers the two characters starting at the keyword, exactly the
					// length of "买入".
					int buyIndex = buySell.indexOf("买入");
					if (buyIndex != -1) {
						int customColor = 0xfff02828;
						SpannableStringBuilder buyStringBuilder = new SpannableStringBuilder(buySell);
						ForegroundColorSpan buyForegroundColorSpan = new ForegroundColorSpan(customColor);
						buyStringBuilder.setSpan(buyForegroundColorSpan, buyIndex, buyIndex + 2,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						// When the keyword is found, the plain text set above is replaced with
						// the colored version.
						holder.buySellView.setText(buyStringBuilder);
					}
				}
			} else {// 其他类型隐藏操作按钮，并标绿卖出二字。
				// The visibility is set on both branches because a recycled row may still have the
				// button shown from an earlier item.
				holder.operateBtn.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(buySell)) {
					int sellIndex = buySell.indexOf("卖出");
					if (sellIndex != -1) {
						int customColor = 0xff5bb800;
						SpannableStringBuilder sellStringBuilder = new SpannableStringBuilder(buySell);
						ForegroundColorSpan sellForegroundColorSpan = new ForegroundColorSpan(customColor);
						// Colored the same way as the buy branch: two characters starting at "卖出".
						sellStringBuilder.setSpan(sellForegroundColorSpan, sellIndex, sellIndex + 2,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.buySellView.setText(sellStringBuilder);
					}
				}
			}

			holder.stockNameView.setText(stockName);
			// Tags and listeners are reset on every bind, so a recycled view always points at its
			// current row's item.
			holder.operateBtn.setTag(tradeChance);
			holder.operateBtn.setOnClickListener(clickListener);
			holder.innerStockLayout.setTag(tradeChance);
			holder.innerStockLayout.setOnClickListener(clickListener);
			holder.stockHeadLayout.setTag(tradeChance);
			holder.stockHeadLayout.setOnClickListener(clickListener);
			return convertView;
		}
	}

	/**
	 * Holds a row's child views after the first lookup; package-visible fields are filled directly
	 * by the adapter.
	 */
	public final class ViewHolder {
		SmartImageView avatarImg;
		TextView userNameView;
		TextView buySellView;
		TextView stockNameView;
		Button operateBtn;
		LinearLayout stockHeadLayout;
		LinearLayout innerStockLayout;
	}
}
