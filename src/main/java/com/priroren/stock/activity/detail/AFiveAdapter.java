/*
 * Shows an order book of up to ten rows in a RecyclerView, five sell levels above five buy levels.
 * updatePositions replaces the row data and keeps an earlier snapshot in lastPositions. On each
 * bind, the row's volume is compared with that snapshot to play a colour animation when it
 * changed, and the snapshot entry is then replaced. Rows carry the last drawn time in a tag so
 * older data does not overwrite newer data, and holders are kept out of recycling so the tag stays
 * with one row. Clicks go to a listener set from outside, with the row's data attached to the
 * view.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.BackgroundColorListener;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘口Adapter
 */
public class AFiveAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Current rows: index 0 is the top sell level and index 9 the lowest buy level, matching
     * priceLabels.
     */
    private List<TradePositionData> positions = new ArrayList<TradePositionData>();
    Context context;
    /** 用于比较数据变化 */
    private List<TradePositionData> lastPositions = new ArrayList<TradePositionData>();

    /**
     * Set on each update and read on bind to skip rendering for some market groups.
     */
    String marketCode;

    /**
     * One label per row index, so the data list is expected to hold at most ten entries.
     */
    private String[] priceLabels = {"卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2", "买3", "买4", "买5"};

    public AFiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新盘口数据
     *
     * @param arraylist 数据
     * @param marketCode 市场code
     */
    public void updatePositions(List<TradePositionData> arraylist, String marketCode) {
        // A null or empty list is ignored, so the previous rows stay on screen.
        if (arraylist != null && arraylist.size() > 0) {
            positions.clear();
            positions.addAll(arraylist);
            this.marketCode = marketCode;
            // lastPositions is taken only from the first non-empty update and holds that same list
            // object, not a copy; after that it is changed entry by entry during binding.
            if (lastPositions == null || lastPositions.size() <= 0) {
                lastPositions = arraylist;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Must be set through setOnCLickListener before a row is clicked, since the row listener calls
     * it directly.
     */
    View.OnClickListener onItemClickListener;


    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.a_detailfiveitem, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindViewHolder(BaseViewHolder baseViewHolder, int position) {
        try {
            // Holders are never recycled, which keeps the time tag on the name view tied to one
            // row.
            baseViewHolder.setIsRecyclable(false);
            int orientation = context.getResources().getConfiguration().orientation;//获取屏幕的方向
            // For market groups 1 and 2 the row is left as inflated, with no text or listener.
            if (1 == StockMarketUtil.toMarketGroup(marketCode) || 2 == StockMarketUtil.toMarketGroup(marketCode)) {
                return;
            }
            final TradePositionData tradePosition = positions.get(position);

            TextView tv = (TextView) baseViewHolder.getView(R.id.tradeName);
            // The row is redrawn only if it has no tag yet or the new time is not older than the
            // tag; for example tag "93001" with new time "93000" skips the update. A non-numeric
            // time throws NumberFormatException, which is caught below, and the row stays
            // unchanged.
            if (null == tv.getTag() || StringUtils.isEmpty(String.valueOf(tv.getTag()))
                    || Integer.parseInt(tradePosition.getTime()) >= Integer.parseInt(String.valueOf(tv.getTag()))) {//NumberFormatException
                TextView tv2 = (TextView) baseViewHolder.getView(R.id.tradePrice);
                TextView tv3 = (TextView) baseViewHolder.getView(R.id.tradeVol);
                LinearLayout ll_vol = (LinearLayout) baseViewHolder.getView(R.id.llayout_tradeVol);
                RelativeLayout rlayout_trade = (RelativeLayout) baseViewHolder.getView(R.id.tradeRlayout);
                LinearLayout llayout = (LinearLayout) baseViewHolder.getView(R.id.llayout);
                tv.setTag(tradePosition.getTime());
                int txtsize;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    txtsize = 11;
                } else {
                    txtsize = 10;
                }
                tv.setTextSize(txtsize);
                tv2.setTextSize(txtsize);
                tv3.setTextSize(txtsize);
                tv2.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                tv.setTextColor(context.getResources().getColor(R.color.color_first_text));
                // The price colour is derived from the price text itself.
                tv2.setTextColor(StockFormatter.colorByChangeText(tradePosition.getPrice()));
                tv3.setTextColor(context.getResources().getColor(R.color.color_first_text));

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rlayout_trade.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    rlayout_trade.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this.context, 20.0F)));
                }
                tv.setText(priceLabels[position]);
                tv2.setText(StockFormatter.dashIfEmpty(tradePosition.getPrice()));
                tv3.setText(tradePosition.getVol());
                //成交量变化时播放动画
                for (int i = 0; i < lastPositions.size(); i++) {
                    TradePositionData lastPosition = lastPositions.get(i);
                    if (i == position) {
                        // Volumes are compared as strings, and the colour given to the animation
                        // listener comes from comparing the old and new volume.
                        if (!lastPosition.getVol().equals(tradePosition.getVol())) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                            animation.setAnimationListener(new BackgroundColorListener(ll_vol, StockFormatter.compareColor(lastPosition.getVol(), tradePosition.getVol())));
                            ll_vol.startAnimation(animation);
                        }
                        lastPositions.set(i, tradePosition);
                    }
                }
                // Index 4 is the last sell row, so a one-pixel line is placed between the sell
                // half and the buy half.
                if (position == 4) {//第五个条目，添加分割线
                    LinearLayout v = new LinearLayout(this.context);
                    LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    par.setMargins(0, 10, 0, 10);
                    v.setLayoutParams(par);
                    v.setBackgroundColor(this.context.getResources().getColor(R.color.color_main_bg));
                    llayout.addView(v);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏时条目间添加间隔
                    llayout.addView(createSpacerLayout(context, 15, 0xFFFFFF));
                }
                rlayout_trade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The row data is put on the clicked view's tag so the listener can read
                        // which level was clicked.
                        v.setTag(tradePosition);
                        onItemClickListener.onClick(v);
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        // Counts the current rows, so the list shows nothing until the first non-empty update.
        return positions.size();
    }

    public void setOnCLickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 创建分割线
     *
     * @param context 上下文
     * @param height 高度
     * @param color  颜色
     * @return 分割线
     */
    public static LinearLayout createSpacerLayout(Context context, int height, int color) {
        // A full-width view of the given height in pixels, filled with the given colour.
        LinearLayout v = new LinearLayout(context);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        v.setLayoutParams(par);
        v.setBackgroundColor(color);
        return v;
    }
}
