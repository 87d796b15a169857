/*
 * Feeds a list widget with rows showing time, unsigned price and volume from TradePositionData,
 * and colors the volume by its "B" or "S" flag. The rows are either swapped wholesale by
 * replaceItems or shifted by insertItem, and each call ends with notifyDataSetChanged so that
 * getView redraws. getView also keeps a rolling history of up to 45 day-volume strings. When a row
 * shows a day volume not yet in that history, it flashes the row background. The history survives
 * replaceItems, so it spans list refreshes.
 */
package com.teldavan.library.ui.stock;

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

import com.teldavan.library.R;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveAdapter extends BaseAdapter {
    /**
     * Backing rows; getView reads them by position, and getCount reports their size.
     */
    private List<TradePositionData> items = new ArrayList<>();
    /**
     * Day-volume strings already seen, oldest first. getView caps the history at 45 entries.
     */
    private List<String> dayVolumes = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Applied to all three row texts on every bind. setTextSize only stores it, so the new size
     * shows on the next redraw.
     */
    private float textSize = 9;

    public DetailFiveAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not alter the rows.
     */
    public void replaceItems(List<TradePositionData> tradePositionDataList) {
        items.clear();
        items.addAll(tradePositionDataList);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index count, then drops the last row, which keeps the row count fixed. For
     * example, with 5 rows and count 0 the new item becomes row 0 and the old row 4 is discarded.
     * count must lie between 0 and the current size, or List.add throws.
     */
    public void insertItem(TradePositionData tradePositionData, int count, boolean isForeignModel) {
        items.add(count, tradePositionData);
        items.remove(items.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // A recycled row already carries its holder as the tag, so the findViewById lookups run
        // once per inflated row.
        DetailFiveViewHolder holder;
        if (convertView == null) {
            holder = new DetailFiveViewHolder();
            convertView = inflater.inflate(R.layout.detail_five_item_dt, null);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.tradeRlayout);
            holder.nameText = (TextView) convertView.findViewById(R.id.tradeName);
            holder.priceText = (TextView) convertView.findViewById(R.id.tradePrice);
            holder.volText = (TextView) convertView.findViewById(R.id.tradeVol);
            convertView.setTag(holder);
        } else {
            holder = (DetailFiveViewHolder) convertView.getTag();
        }
        if (!CommonUtil.isEmptyList(items)) {
            TradePositionData tradePositionData = items.get(position);
            if (tradePositionData != null) {
                holder.priceText.setTextSize(textSize);
                holder.volText.setTextSize(textSize);
                holder.nameText.setTextSize(textSize);
                // Stays 0 unless the flag is "B" or "S". In those cases it takes one of the two
                // fixed ints below, which the flash listener uses as the row background; 0 gives a
                // transparent background.
                int scoketColor = 0;
                holder.nameText.setText(tradePositionData.getTime());
                // Removes every plus and minus sign so only the magnitude shows; for example
                // "+12.30" becomes "12.30".
                String valueStr = tradePositionData.getPrice().replace("+", "").replace("-", "");
                holder.priceText.setText(valueStr);
                holder.volText.setText(tradePositionData.getVol());
                if ("B".equals(tradePositionData.getBs())) {
                    holder.volText.setTextColor(ContextCompat.getColor(context, R.color.color_main_red));
                    scoketColor = 872369233;
                } else if ("S".equals(tradePositionData.getBs())) {
                    holder.volText.setTextColor(ContextCompat.getColor(context, R.color.color_profit_green_bg));
                    scoketColor = 857914225;
                } else {
                    holder.volText.setTextColor(ContextCompat.getColor(context, R.color.color_first_text));
                }
                // Only a non-empty day volume can trigger a flash. The very first value is
                // recorded without animating; each later unseen value animates the price text and
                // is appended.
                if (!CommonUtil.isEmptyString(tradePositionData.getDayvolume())) {
                    if (dayVolumes.size() > 0) {
                        boolean isExist = false;
                        for (int i = 0; i < dayVolumes.size(); i++) {
                            String dayVolume = dayVolumes.get(i);
                            if (dayVolume.equals(tradePositionData.getDayvolume())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            Animation scoketAutoAnimation = AnimationUtils.loadAnimation(context,
                                    R.anim.stock_alpha_scoket);
                            scoketAutoAnimation.setAnimationListener(
                                    new HighlightAnimationListener(holder.rowLayout, scoketColor));
                            holder.priceText.startAnimation(scoketAutoAnimation);
                            // Once 45 values are stored, the oldest is evicted before appending,
                            // so the 46th distinct value replaces the first.
                            if (dayVolumes.size() == 45) {
                                dayVolumes.remove(0);
                            }
                            dayVolumes.add(tradePositionData.getDayvolume());
                        }
                    } else {
                        // An empty history records the value without a flash, so the first bind
                        // after creation never animates.
                        dayVolumes.add(tradePositionData.getDayvolume());
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * rowLayout receives the flash background, while priceText runs the animation itself.
     */
    public class DetailFiveViewHolder {
        RelativeLayout rowLayout;
        TextView nameText;
        TextView priceText;
        TextView volText;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
