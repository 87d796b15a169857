/*
 * Backs a list of trade rows, each showing a time, an unsigned price and a volume. setPositions
 * replaces the rows and notifies the list. getView reuses rows through ViewHolder tags and colors
 * the volume by the B or S side. recentVolumes persists across calls and across data sets,
 * remembering up to 200 day-volume strings. A row flashes with a side-tinted background only the
 * first time its value appears.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.BackgroundColorListener;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TradePositionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TradePositionData> positions = new ArrayList<TradePositionData>();
	/**
	 * Day-volume strings already seen, oldest first; this history is shared by all rows.
	 */
	private List<String> recentVolumes = new ArrayList<String>();
	private int textSize = 10;

	public class ViewHolder {
		RelativeLayout rowLayout;
		TextView nameView;
		TextView priceView;
		TextView volumeView;
	}

	/**
	 * Passing null simply clears the list.
	 */
	public void setPositions(List<TradePositionData> list) {
		positions.clear();
		if (list != null)
			positions.addAll(list);
		notifyDataSetChanged();
	}
	public TradePositionAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return positions == null ? 0 : positions.size();
	}

	/**
	 * Items are not exposed: getItem returns null and every id is 0.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.detailfiveitem, parent,
					false);
			viewHolder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.tradeRlayout);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tradeName);
			viewHolder.priceView = (TextView) convertView
					.findViewById(R.id.tradePrice);
			viewHolder.volumeView = (TextView) convertView
					.findViewById(R.id.tradeVol);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!StringUtils.isEmpty(positions)) {
			TradePositionData info = positions.get(position);

			if (info != null) {
				viewHolder.priceView.setTextSize(textSize);
				viewHolder.volumeView.setTextSize(textSize);
				viewHolder.nameView.setTextSize(textSize);

				viewHolder.nameView.setText(info.getTime());
				// Signs are stripped from the displayed price, but the color is chosen from the
				// original signed text.
				viewHolder.priceView.setText(info.getPrice()
						.replace("+", "").replace("-", ""));
				viewHolder.priceView.setTextColor(StockFormatter.colorByChangeText(info
						.getPrice()));
				viewHolder.volumeView.setText(info.getVol());
				// translucent row highlight colour used by the flash animation
				int flag = 0;
				// B rows get red text and a red tint, and S rows green. Any other side keeps flag
				// 0 and the default text color.
				if("B".equals(info.getBs())){
					viewHolder.volumeView.setTextColor(resolveColor(R.color.color_main_red, convertView.getContext()));
	               flag = 0x33FF4C51;
				}
				else if("S".equals(info.getBs())){
					viewHolder.volumeView.setTextColor(resolveColor(R.color.color_profit_green_bg, convertView.getContext()));
	               flag = 0x3322BB71;
				}else
                    viewHolder.volumeView.setTextColor(resolveColor(R.color.color_first_text, convertView.getContext()));
				// flash rows whose day volume has not been seen yet; keeps at most 200 entries
				if (!StringUtils.isEmpty(info.getDayvolume())) {
					boolean isadd = true;
					// When the history is empty the value is only recorded, so the very first row
					// seen never flashes.
					if (recentVolumes.size() > 0) {
						// Scans the whole history; any match marks the value as already seen.
						for (int i = 0; i < recentVolumes.size(); i++) {
							if (recentVolumes.get(i).equals(
									info.getDayvolume())) {
								isadd = false;
							}
						}
						if (isadd) {
							Animation alpha = AnimationUtils.loadAnimation(
									convertView.getContext(),
									R.anim.stock_alpha_scoket);
							alpha.setAnimationListener(new BackgroundColorListener(
									viewHolder.rowLayout, flag));
							viewHolder.priceView.startAnimation(alpha);
							// At 200 entries the oldest one is dropped before adding, so the
							// history never grows past 200.
							if (recentVolumes.size() == 200) {
								recentVolumes.remove(0);
							}
							recentVolumes.add(info.getDayvolume());
						} else {
							// Already-seen values set the row background to transparent, so a
							// reused row does not keep an earlier tint.
							viewHolder.rowLayout.setBackgroundColor(0);
						}
					} else {	
						recentVolumes.add(info.getDayvolume());
					}
				}
			}
		}
		return convertView;
	}

    private int resolveColor(int i, Context ctx) {
        return ContextCompat.getColor(ctx, i);
    }

	/**
	 * The size is applied to all three text views on the next getView; this call does not notify
	 * the list.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
