/*
 * Shows stock reply blocks as rows with name, code, last price, change and change rate, each row
 * holding a nested list of key/value detail pairs. Items come from the base adapter's mDataList;
 * onBindViewHolder colours the texts via StockFormatter, picks an arrow from the rate's leading
 * sign, and tags the row with its item. A single click listener reads that tag and opens the
 * stock's page through ActivityNavigator. DetailAdapter and KeyValueHolder render the nested
 * pairs.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.List;

public class StockAdapter extends RecyclerListBaseAdapter {

	Context context;

	public StockAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Rows are inflated with no parent, so layout params on the XML root are not resolved
		// against the RecyclerView.
		return new StockInfoHolder(LayoutInflater.from(context).inflate(
				R.layout.ask_stock_info_item, null));
	}

	/**
	 * Shared by all rows; the clicked row's item comes from the tag set in onBindViewHolder, and
	 * its market string is converted to a market id for navigation.
	 */
	View.OnClickListener onItemClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			switch (id) {
			case R.id.stock_info_item_layout:
				AskStockReplyData.RobotReplayBlockData stockInfoItem = (AskStockReplyData.RobotReplayBlockData) v
						.getTag();

				ActivityNavigator.moveToStockOrFundPlain(
						StockMarketUtil.toMarketId(stockInfoItem.getMarket()),
						stockInfoItem.getInnerCode(),
						stockInfoItem.getStockCode(),
						stockInfoItem.getStockName(),
						stockInfoItem.getMarket());
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		AskStockReplyData.RobotReplayBlockData stockInfoItemData = (AskStockReplyData.RobotReplayBlockData) mDataList
				.get(position);
		StockInfoHolder stockInfoHolder = (StockInfoHolder) holder;

		// The separator line is hidden above the first row only, and shown again on recycled
		// holders at other positions.
		if (position == 0) {
			stockInfoHolder.spaceLine.setVisibility(View.GONE);

		} else {
			stockInfoHolder.spaceLine.setVisibility(View.VISIBLE);
		}

		stockInfoHolder.layoutItem.setTag(stockInfoItemData);
		stockInfoHolder.layoutItem.setOnClickListener(onItemClickListener);

		stockInfoHolder.nameView.setText(stockInfoItemData.getStockName());
		stockInfoHolder.codeView.setText(stockInfoItemData.getStockCode());
		stockInfoHolder.priceView.setText(stockInfoItemData.getLastPrice());

		String changeValue = stockInfoItemData.getUpDownValue();
		String changeRate = stockInfoItemData.getUpDownRate();

		stockInfoHolder.changeView.setText(changeValue);
		stockInfoHolder.rateView.setText(changeRate);

		// Price and change are coloured from the change value text, the rate from the rate text.
		stockInfoHolder.priceView.setTextColor(StockFormatter.colorByChangeText(changeValue));
		stockInfoHolder.changeView.setTextColor(StockFormatter.colorByChangeText(changeValue));
		stockInfoHolder.rateView.setTextColor(StockFormatter.colorByChangeText(changeRate));

		List<KeyValueData> RealtimeData = stockInfoItemData.getDatas();

		if (RealtimeData != null) {

			// The nested list gets its layout manager and adapter once per holder. Later binds
			// reuse the adapter and only swap its data. With null data the nested list is hidden.
			stockInfoHolder.detailList.setVisibility(View.VISIBLE);
			if (stockInfoHolder.detailList.getAdapter() == null) {
				stockInfoHolder.detailList
						.setLayoutManager(new LinearLayoutManager(context));
				DetailAdapter detailAdapter = new DetailAdapter(context);
				stockInfoHolder.detailList.setAdapter(detailAdapter);
				detailAdapter.setDataList(RealtimeData);
			} else {
				DetailAdapter detailAdapter = (DetailAdapter) stockInfoHolder.detailList
						.getAdapter();
				detailAdapter.setDataList(RealtimeData);
			}
		} else {
			stockInfoHolder.detailList.setVisibility(View.GONE);
		}

		// Arrow follows the rate text's leading sign: "+" shows the red drawable, "-" the green
		// one, anything else hides it; the rate must be non-null here.
		if (stockInfoItemData.getUpDownRate().startsWith("+")) {
			stockInfoHolder.arrowImage.setVisibility(View.VISIBLE);
			stockInfoHolder.arrowImage
					.setImageResource(R.drawable.askstock_red_uparrow);
		} else if (stockInfoItemData.getUpDownRate().startsWith("-")) {
			stockInfoHolder.arrowImage.setVisibility(View.VISIBLE);
			stockInfoHolder.arrowImage
					.setImageResource(R.drawable.askstock_green_uparrow);
		} else {
			stockInfoHolder.arrowImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up each row view once at creation so binding does not search the layout again.
	 */
	class StockInfoHolder extends RecyclerView.ViewHolder {
		LinearLayout layoutItem;
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView changeView;
		TextView rateView;
		NoScrollRecyclerView detailList;
		ImageView arrowImage;
		View spaceLine;

		public StockInfoHolder(View itemView) {
			super(itemView);
			layoutItem = (LinearLayout) itemView
					.findViewById(R.id.stock_info_item_layout);
			spaceLine = itemView.findViewById(R.id.space_line);
			nameView = (TextView) itemView.findViewById(R.id.stock_name);
			codeView = (TextView) itemView.findViewById(R.id.stock_code);
			priceView = (TextView) itemView.findViewById(R.id.price_tv);
			arrowImage = (ImageView) itemView.findViewById(R.id.up_down_img);
			changeView = (TextView) itemView.findViewById(R.id.updownPrice);
			rateView = (TextView) itemView.findViewById(R.id.updownRate);
			detailList = (NoScrollRecyclerView) itemView
					.findViewById(R.id.stock_detail_layout);
		}
	}

	/**
	 * Fills each nested row with one KeyValueData's key and value; the outer adapter replaces its
	 * data through setDataList on every bind.
	 */
	class DetailAdapter extends RecyclerListBaseAdapter {

		Context context;

		public DetailAdapter(Context context) {
			this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Nested rows are also inflated with no parent, so their root layout params are not
			// resolved against the list.
			return new KeyValueHolder(LayoutInflater.from(context).inflate(
					R.layout.stock_detail_item, null));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			KeyValueHolder detailHolder = (KeyValueHolder) holder;
			KeyValueData detailData = (KeyValueData) mDataList.get(position);

			detailHolder.keyView.setText(detailData.getKey());
			detailHolder.valueView.setText(detailData.getValue());
		}
	}

	class KeyValueHolder extends RecyclerView.ViewHolder {
		TextView keyView;
		TextView valueView;

		public KeyValueHolder(View itemView) {
			super(itemView);
			keyView = (TextView) itemView.findViewById(R.id.key_tv);
			valueView = (TextView) itemView.findViewById(R.id.value_tv);
		}
	}

}
