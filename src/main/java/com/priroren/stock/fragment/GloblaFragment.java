/*
 * Shows one list of global market quotes, grouped under optional section titles, from request 198,
 * and caches the raw reply. onLoadData and onRefresh queue the request through the host activity.
 * handleResponse parses the content into stockDataList, saves it to the DAO cache under request
 * 198 and this class name, and refreshes the adapter. When onResume finds no network and an empty
 * list, it passes the cached content through the same handleResponse path. Load-more and item
 * clicks do nothing.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.greendao.entity.TradeTabEntity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GloblaFragment extends BaseLazyFragment {

	/**
	 * Set in onActivityCreated and used by the adapter to inflate rows, so rows cannot be built
	 * before that.
	 */
	private LayoutInflater inflater;

	private GlobalNewsAdapter adapter;

	/**
	 * Starts as an empty list and is replaced as a whole by each successful parse.
	 */
	private List<StockDataContext> stockDataList = new ArrayList<StockDataContext>();

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		inflater = LayoutInflater.from(activity);
		adapter = new GlobalNewsAdapter();
		listView.setAdapter(adapter);
		listView.setDivider(null);

		// Scroll loading stays off because the list is a single page and onLoadMore is empty.
		refreshLayout.setScrollLoadEnabled(false);
		setWhiteBackground();

	}

	@Override
	public void onResume() {
		super.onResume();
		// 无网络的时候关联表中查询数据填充
		if (!NetworkUtil.isNetworkAvailable() && StringUtils.isEmpty(stockDataList)) {
			try {
				TradeTabEntity entity;
				// Reads the entry that handleResponse saves, keyed by request 198 and this class
				// name. Replaying it through handleResponse saves it again and also calls
				// showSuccessToast.
				entity = DaoFactory.createQuoteActivityDao().getCache(198, getClass().getName());
				if (entity != null) {
					handleResponse(198, entity.getData(), "");
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public void requestNews() {
		// Does nothing while activity is null. The request is flagged as a fragment request.
		if (activity != null) {
			ActivityRequestContext mReqContext = new ActivityRequestContext();
			mReqContext.setRequestID(198);
			mReqContext.setFragmentRequest(true);
			activity.addRequestToRequestCache(mReqContext);
		}
	}

	@Override
	protected void onRefresh() {
		activity.setReStartRequestBoo(true);
		requestNews();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onListItemClick(int position) {

	}

	@Override
	public void handleResponse(int reqId, String content, String result) {
		// Replies with other request IDs are ignored, and the result argument is not read.
		if (reqId == 198) {
			try {
				// If parsing throws, the old list is kept and the refresh is still stopped.
				stockDataList = StockJsonParser.parseGlobalList(reqId, content);
				// The cache is written only after parsing succeeds, so it holds content that
				// parsed.
				DaoFactory.createQuoteActivityDao().saveCache(198, getClass().getName(), content);
				adapter.notifyDataSetChanged();
				stopRefresh();
				activity.showSuccessToast(true, reqId);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				stopRefresh();
			}
		}
	}

	@Override
	protected void onLoadData() {
		requestNews();
	}

	private class GlobalNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return stockDataList != null ? stockDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// A null or empty list yields null instead of indexing into it.
			return stockDataList == null || stockDataList.size() <= 0 ? null : stockDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_global_new, null);
				viewHolder.titleLayout = convertView.findViewById(R.id.titleItemLayout);
				viewHolder.divider = convertView.findViewById(R.id.divider);
				viewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);
				viewHolder.subTitle = (TextView) convertView.findViewById(R.id.subTitleView);
				viewHolder.subTitle1 = (TextView) convertView.findViewById(R.id.subTitle1View);
				viewHolder.subTitle2 = (TextView) convertView.findViewById(R.id.subTitle2View);
				viewHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				viewHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
				viewHolder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
				viewHolder.globalImage = (SmartImageView) convertView.findViewById(R.id.globlaImg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The first row hides both divider views, so the list starts without a separator.
			if (position == 0) {
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.dividerLine.setVisibility(View.GONE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.dividerLine.setVisibility(View.VISIBLE);
			}
			if (stockDataList != null && stockDataList.size() > 0) {
				StockDataContext context = stockDataList.get(position);

				// The section header is shown only for items that carry a title. Missing subtitles
				// are set to "" so a recycled row does not keep old text.
				if (!StringUtils.isEmpty(context.getItemTitle())) {
					viewHolder.titleLayout.setVisibility(View.VISIBLE);
					viewHolder.subTitle.setText(context.getItemTitle());
					if (!StringUtils.isEmpty(context.getItemTitle1())) {
						viewHolder.subTitle1.setText(context.getItemTitle1());
					} else {
						viewHolder.subTitle1.setText("");
					}
					if (!StringUtils.isEmpty(context.getItemTitle2())) {
						viewHolder.subTitle2.setText(context.getItemTitle2());
					} else {
						viewHolder.subTitle2.setText("");
					}

				} else {
					viewHolder.titleLayout.setVisibility(View.GONE);
				}

				// An empty URL hides the image so a recycled view does not show the previous one.
				if (!StringUtils.isEmpty(context.getUrl())) {
					viewHolder.globalImage.setImageUrl(context.getUrl());
				}
				viewHolder.globalImage.setVisibility(StringUtils.isEmpty(context.getUrl()) ? View.INVISIBLE : View.VISIBLE);
				viewHolder.stockName.setText(context.getStockName());
				viewHolder.newPrice.setText(StockFormatter.dashIfEmpty(context.getNewPrice()));
				viewHolder.changeRate.setText(context.getChangeRateShow());
				// Each field drops from 16 to 14 when its text is longer than 8 characters. For
				// example, a 9-character name gets 14 and an 8-character name gets 16.
				if (context.getStockName().length() > 8) {
					viewHolder.stockName.setTextSize(14);
				} else {
					viewHolder.stockName.setTextSize(16);
				}
				if (context.getNewPrice().length() > 8) {
					viewHolder.newPrice.setTextSize(14);
				} else {
					viewHolder.newPrice.setTextSize(16);
				}
				if (context.getChangeRateShow().length() > 8) {
					viewHolder.changeRate.setTextSize(14);
				} else {
					viewHolder.changeRate.setTextSize(16);
				}
				// Price and change rate are both coloured from the change-rate text, so they
				// always share one colour.
				viewHolder.newPrice.setTextColor(StockFormatter.colorByChangeText(context.getChangeRateShow()));
				viewHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(context.getChangeRateShow()));
			}
			return convertView;
		}

	}

	/**
	 * Caches the child views of one row so getView does not look them up again.
	 */
	private class ViewHolder {
		public View titleLayout, divider, dividerLine;
		private TextView subTitle, subTitle1, subTitle2, stockName, newPrice, changeRate;
		private SmartImageView globalImage;
	}

}
