/*
 * Shows a pageable list of traders with their monthly yield, win ratio, latest action and time,
 * and opens a trader's page when a row is tapped. Refresh and load-more both pass request id 138,
 * innerCode, the page number and 20 to ActivityNavigator.openNewsList, and the reply is handled in
 * updateViewData under the same id. The page field ties the two sides together: on page 1 a
 * non-empty reply replaces geniusList and re-enables load-more, on higher pages it is appended,
 * and an empty or unparsable reply stops load-more. GeniusAdapter reads geniusList directly, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/*
 * 牛人交易
 * 
 */
public class StockGeniusActivity extends SystemBasicListActivity {
	private GeniusAdapter adapter;

	/**
	 * Starts empty so getCount returns 0 before the first reply; setGeniusList later swaps in the
	 * parsed list itself, which appendGeniusList then grows in place.
	 */
	private List<StockGeniusData> geniusList = new ArrayList<StockGeniusData>();

	/**
	 * Page number of the last request; 1 means the next non-empty reply replaces the list, and
	 * anything above 1 means it is appended.
	 */
	private int page = 1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("牛人交易");
		innerCode = initRequest.getInnerCode();
		adapter = new GeniusAdapter(this);
		listView.setAdapter(adapter);

		refreshData();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Incremented before the request so that updateViewData sees page > 1 and appends; for
		// example, after a refresh the first load-more asks for page 2.
		page++;
		ActivityNavigator.openNewsList(138, innerCode, page, 20, false);
	}

	@Override
	protected void refreshData() {
		// Resetting to 1 makes the reply replace the list rather than append to it.
		page = 1;
		ActivityNavigator.openNewsList(138, innerCode, page, 20, false);
	}

	@Override
	protected void onItemClick2(int position) {
		try {
			// Any exception here, such as a position outside geniusList, is printed instead of
			// being thrown out of the click.
			StockGeniusData gd = geniusList.get(position);
			ActivityNavigator.moveToUserPage(50, gd.getUserId(), gd.getUserName(), true);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 设置第一页牛人列表.
	 */
	public void setGeniusList(List<StockGeniusData> list) {
		geniusList = list;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	/**
	 * 追加牛人列表
	 */
	public void appendGeniusList(List<StockGeniusData> list) {
		geniusList.addAll(list);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}

	@Override
	protected void updateViewData(int requestId, String data) {
		super.updateViewData(requestId, data);
		if (requestId == 138) {
			List<StockGeniusData> list = GeniusDataResolver.parseStockGeniusList(data);
			// An empty or null result stops load-more without touching the rows already shown, on
			// page 1 as well.
			if (list != null && list.size() > 0) {
				if (page > 1) {
					appendGeniusList(list);
				} else {
					enableLoadMore();
					setGeniusList(list);
				}
			} else {
				stopLoadMore();
			}

		}
	}

	private class GeniusAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GeniusAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return geniusList.size();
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
			GeniusViewHolder holder;
			if (convertView == null) {
				holder = new GeniusViewHolder();
				convertView = inflater.inflate(R.layout.stockgeniusitem, null);
				holder.headLayout = (LinearLayout) convertView.findViewById(R.id.headLayout);
				holder.userImage = (SmartImageView) convertView.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.monthRate = (TextView) convertView.findViewById(R.id.monthrate);
				holder.winRate = (TextView) convertView.findViewById(R.id.winrate);
				holder.actionText = (TextView) convertView.findViewById(R.id.actionText);
				// Captured once per inflated row so that a recycled row colored for type 1 or 2
				// can get back the layout's own colors.
				holder.actionDefaultColors = holder.actionText.getTextColors();
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				convertView.setTag(holder);
			} else {
				holder = (GeniusViewHolder) convertView.getTag();
			}
			StockGeniusData gd = geniusList.get(position);
			holder.userImage.setImageUrl(gd.getUserLogo(), R.drawable.user_male);

			holder.userName.setText(gd.getUserName());
			holder.monthRate.setTextColor(StockFormatter.colorByChangeText(gd.getMonthYield()));
			holder.monthRate.setText(StockFormatter.normalizePercent(gd.getMonthYield()));
			holder.winRate.setTextColor(StockFormatter.colorByChangeText(gd.getWinRatio()));
			holder.winRate.setText(StockFormatter.normalizePercent(gd.getWinRatio()));
			// Types other than "1" and "2" use the layout's original color.
			String type = gd.getType();
			if ("1".equals(type)) {
				holder.actionText.setTextColor(-45999);
			} else if ("2".equals(type)) {
				holder.actionText.setTextColor(-14500994);
			} else {
				holder.actionText.setTextColor(holder.actionDefaultColors);
			}
			holder.actionText.setText(gd.getTypeText());
			holder.timeText.setText(gd.getAddTime());
			return convertView;
		}

	}

	public final class GeniusViewHolder {
		LinearLayout headLayout;
		SmartImageView userImage;
		TextView userName;

		TextView monthRate;
		TextView winRate;
		TextView actionText;
		ColorStateList actionDefaultColors;
		TextView timeText;
	}

}
