/*
 * Shows one ranked fund list and keeps it current. onLoadData and onRefresh send request 186
 * through the current activity, with this page's type, sort and rankingIndex, and tag it with the
 * sort value. Answers come back through handleResponse, which drops those with another tag or
 * whose parsed sort type differs before replacing fundList and redrawing. The adapter reads
 * fundList, and a tap opens the fund at that row. The host must be a FundRankingActivity, because
 * onLoadData casts the current activity to it to reset the sort order and set the column titles.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.FundRankingActivity;
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class FundRankingFragment extends BaseLazyFragment {
	
	/**
	 * Swapped whole by handleResponse and read by the adapter, which treats null or empty as no
	 * rows.
	 */
	private List<FundRankingData>fundList = new ArrayList<FundRankingData>();
	@Override
	protected void onRefresh() {
		// Pull-to-refresh repeats the request that the first load sends.
		requestFundRanking();
	}

	/**
	 * No next page is asked for, and scroll loading is switched off in onActivityCreated.
	 */
	@Override
	protected void onLoadMore() {
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter has to exist before any answer comes, since handleResponse notifies it
		// without a null check.
		adapter = new FundRankingAdapter(activity);
		android.view.ViewGroup.LayoutParams p = refreshLayout.getLayoutParams();
		// The refresh layout takes the screen's height less the status bar and the 124 dp above
		// it, as the fund shop's ranking list does.
		p.height=DeviceInfo.getBottomOffset(124,activity);
		listView.setAdapter(adapter);
        refreshLayout.setScrollLoadEnabled(false);
	}
	
	/**
	 * These three values go into every request this page sends, and sort is also its reply tag.
	 * The no-argument constructor keeps type 1, sort 0 and rankingIndex 0.
	 */
	@SuppressLint("ValidFragment")
	public FundRankingFragment(int type,int sort,int rankingIndex){
		this.type = type;
		this.sort = sort;
		this.rankingIndex = rankingIndex;
	}
	
	public FundRankingFragment() {
	}
	
	private int type =1;
	private int sort = 0;
	/**
	 * The sort type the parser reported for the last answer, compared with sort before it is
	 * applied.
	 */
	private int responseSort = 0;
	private int rankingIndex = 0;
	/**
	 * Only requests sent after this call use the new index.
	 */
	public void setRankingIndex(int rankingIndex){
		this.rankingIndex = rankingIndex;
	}
	
	private FundRankingAdapter adapter;

	private class FundRankingAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		public FundRankingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fundList != null ? fundList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Gives null while the list is empty, not an exception.
			return fundList != null && fundList.size() > 0 ? fundList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StockViewHolder holder = null;
			// A new row is inflated once and its views are kept in the tag, so a recycled row
			// skips the findViewById calls.
			if (convertView == null) {
				holder = new StockViewHolder();
					convertView = inflater.inflate(R.layout.item_xsb, null);
					holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
					holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
					holder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
					holder.priceTag = (TextView) convertView.findViewById(R.id.priceTag);
					holder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
					holder.changeRateTag = (TextView) convertView.findViewById(R.id.changeRateTag);
					convertView.setTag(holder);
			} else {
				holder = (StockViewHolder) convertView.getTag();
			}
			if (fundList != null && fundList.size() > 0) {
				FundRankingData data = fundList.get(position);
				holder.stockName.setText(data.getFundname());
				holder.stockCode.setText(data.getFundcode());
				holder.newPrice.setText(StockFormatter.stripSign(data.getValue()));
				holder.changeRate.setText(data.getRiserate());
				holder.changeRate.setTextColor(StockFormatter.colorByChangeText(data.getRiserate()));
				// The two tag views are hidden for every type except 8.
				if(type!=8){
					holder.changeRateTag.setVisibility(View.GONE);
					holder.priceTag.setVisibility(View.GONE);
				}
				// Longer values get smaller text, e.g. "1.23456" (7 chars) is shown at 16 and
				// "1.2345" (6 chars) at 18; fund names over 6 chars drop from 16 to 14.
				if (data.getValue().length()>6) {
					holder.newPrice.setTextSize(16);
				}else {
					holder.newPrice.setTextSize(18);
				}
				if (data.getFundname().length()>6) {
					holder.stockName.setTextSize(14);
				}else {
					holder.stockName.setTextSize(16);
				}
			}
			return convertView;
		}

	}

	private class StockViewHolder {
		private TextView stockName, stockCode, newPrice, changeRate,priceTag,changeRateTag;

	}
	
	@Override
	protected void onLoadData() {
		((FundRankingActivity)ActivityNavigator.currentActivity).resetSortOrder();
		requestFundRanking();
		// Types 8 and 9 get one title pair when sort is 1 and another for other sorts, and all
		// other types share a third pair.
		if(type==8||type==9){
			if (sort == 1) {
				((FundRankingActivity)ActivityNavigator.currentActivity).setTitles( "万份收益","七日年化");
			}else {
				((FundRankingActivity)ActivityNavigator.currentActivity).setTitles("万份收益", "涨跌幅");
			}
		}else {
			((FundRankingActivity)ActivityNavigator.currentActivity).setTitles("净值", "涨跌幅");
		}
		
	}

	@Override
	protected void onListItemClick(int position4) {
		// A tap that comes before any data, or after an empty answer, does nothing.
		if (fundList==null||fundList.size()==0) {
			return;
		}
		FundRankingData data = fundList.get(position4);
		// The fund's inner code, code, name and market are passed with the fixed value 170.
		ActivityNavigator.moveToStockOrFundPlain(170, data.getInnercode(), data.getFundcode(), data.getFundname(),data.getMarket());
	}

	public void requestFundRanking(){
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(186);
		context.setRankingIndex(rankingIndex);
		context.setType(type);
		context.setSort(sort);
		// The period tags the request, so its answer comes back to this page (handleResponse).
		context.setTag(String.valueOf(sort));
		ActivityNavigator.currentActivity.addRequestToRequestCache(context);
	}

	@Override
	public void handleResponse(int requestId, String jsonString, String tag) {
		// The host hands every answer to all four pages; each takes those to its own requests,
		// whichever page is shown when they come.
		if (String.valueOf(sort).equals(tag)) {
			handleResponse(requestId, jsonString);
		}
	}
	
	public void handleResponse(int requestID,String response){
		if (requestID==186) {
			// The parsed list replaces the stored one only when the sort check below passes, so a
			// stale response does not change what getView reads.
			List<FundRankingData> parsedList = StockJsonParser.parseFundRanking(requestID, response);
			// sortType is read right after the parse call, and a mismatch leaves the list, the
			// refresh state and the toast unchanged.
			responseSort = StockJsonParser.sortType;
			if (responseSort == sort) {
				fundList = parsedList;
				// An empty result also notifies the list view, so old rows are cleared.
				adapter.notifyDataSetChanged();
				stopRefresh();
				activity.showSuccessToast(true, requestID);
			}
		}
	}
	
	

}
