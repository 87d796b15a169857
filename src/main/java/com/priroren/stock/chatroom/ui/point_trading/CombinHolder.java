/*
 * Binds one portfolio entry card in the point-trading list. bind copies a CombinItem's data into
 * the cached views, toggles optional rows, and wires the click handlers. The card's fold state
 * lives on the CombinItem rather than on the holder, so a recycled holder restores each item's own
 * state. setExpanded is the single place that switches the detail block and the fold icon. The
 * title and fold icon toggle that state, and a tap on the whole card opens a screen chosen by the
 * entry's target value.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.model.entity.PointTradingEntity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;

public class CombinHolder extends RecyclerView.ViewHolder {
    ImageView foldImg;
    LinearLayout investItemLayout;
    TextView titleText;
    TextView tipText;
    TextView tradeInfoText;
    TextView monthEarningsText;
    TextView allEarningsText;
    TextView successText;
    TextView successTxtText;
    TextView unlockText;
    ImageView rateImage;
    LinearLayout warehouseLayout;

    //divider
    View divider;
    /**
     * Shown and hidden together with divider, only through setExpanded.
     */
    View dataLayout;

    public CombinHolder(View itemView) {
        super(itemView);

        foldImg = (ImageView) itemView.findViewById(R.id.foldImg);
        investItemLayout = itemView.findViewById(R.id.rl_invest_item);
        titleText = itemView.findViewById(R.id.tv_invest_title);
        tipText = itemView.findViewById(R.id.tv_invest_tip);
        rateImage = itemView.findViewById(R.id.iv_invest_rate);
        warehouseLayout = itemView.findViewById(R.id.ll_warehouse);
        tradeInfoText = itemView.findViewById(R.id.tv_warehouse_tradeInfo);
        monthEarningsText = itemView.findViewById(R.id.tv_invest_month_earnings);
        allEarningsText = itemView.findViewById(R.id.tv_invest_all_earnings);
        successText = itemView.findViewById(R.id.tv_invest_success);
        successTxtText = itemView.findViewById(R.id.tv_invest_success_txt);
        unlockText = itemView.findViewById(R.id.tv_warehouse_unlock);
        dataLayout = itemView.findViewById(R.id.dataLayout);
        divider = itemView.findViewById(R.id.divider);
    }

    /**
     * Views are recycled, so every branch here must set both states of anything it touches;
     * warehouseLayout is shown only when there is history info.
     */
    public void bind(final CombinItem item) {
        // Held in a final local so the card click listener reads target and account id from this
        // item at click time.
        final PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity data = item.data;

        titleText.setText(data.getName());
        // Only the exact string "0" hides the tip, so a null isShow shows it.
        if ("0".equals(data.getIsShow())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }

        //月收益最后一个字符单独设为 14sp
        monthEarningsText.setText(applyPercentSize(itemView.getContext(), data.getMonthYield()));
        if (!TextUtils.isEmpty(data.getMonthYield())) {
            monthEarningsText.setText(applyPercentSize(itemView.getContext(), data.getMonthYield()));
        }

        successText.setText(data.getWinRatio());

        if (!StringUtils.isEmpty(data.getHistoryinfo())) {
            warehouseLayout.setVisibility(View.VISIBLE);
            tradeInfoText.setText(data.getHistoryinfo());
        } else {
            warehouseLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(data.getLocktxt())) {
            unlockText.setVisibility(View.VISIBLE);
            unlockText.setText(data.getLocktxt());
        } else {
            unlockText.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled card never keeps the colour of a previous entry's yield.
        monthEarningsText.setTextColor(StockFormatter.colorByChangeText(data.getMonthYield()));
        StringUtils.loadImage(data.getYieldUrl(), rateImage, R.drawable.yeildimg);

        // The fragment builds the first entry as non-expandable, and this branch then shows its
        // detail block permanently.
        if (!item.expandable) {
            foldImg.setVisibility(View.GONE);
            // false here makes divider and dataLayout visible and sets the live_close icon.
            setExpanded(false);
            titleText.setOnClickListener(null);
            // Not clickable either, so a tap on the title still reaches the card.
            titleText.setClickable(false);
            foldImg.setOnClickListener(null);
        } else {
            foldImg.setVisibility(View.VISIBLE);
            // Reapplies the state kept on the item, so scrolling away and back keeps whatever the
            // user last chose.
            setExpanded(item.expanded);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The view is switched from the old flag before the flag is flipped. For
                    // example, with expanded true, setExpanded(false) shows the details and the
                    // stored flag becomes false.
                    if (item.expandable) {
                        setExpanded(!item.expanded);
                        item.expanded = !item.expanded;
                    }
                }
            };
            titleText.setOnClickListener(onClickListener);
            foldImg.setOnClickListener(onClickListener);
        }

        // Replaced on each bind, so the listener always refers to the item currently bound to this
        // holder.
        investItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String target = data.getTarget();
                // Calling equals on the literal means a null target falls through every branch.
                // "40" and any unlisted value do nothing, "50" opens the virtual trade screen with
                // item.source, and "60" opens the foreign portfolio for the account id.
                if ("40".equals(target)) {
                    // 40 不做跳转
                } else if ("50".equals(target)) {
                    ActivityNavigator.openTradeVirtual(
                            53, data.getAccountID(),
                            item.source,
                            "",
                            true
                    );
                } else if ("60".equals(target)) {
                    ActivityNavigator.openForeignPortfolio(data.getAccountID());
                }
            }
        });
    }

    /**
     * Enlarges only the last character. For "12.5%" the span covers index 4 to 5, the "%". A null
     * or empty value gives an empty spannable with no span.
     */
    private Spannable applyPercentSize(Context context, String val) {
        Spannable spannable = new SpannableString(val == null ? "" : val);
        if (!TextUtils.isEmpty(val)) {
            spannable.setSpan(new AbsoluteSizeSpan(ViewUtils.spToPx(context, 14.0F)), val.length() - 1, val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Row model for one portfolio card. expanded is mutated by the click listener in bind and
     * survives view recycling.
     */
    public static class CombinItem {
        public CombinItem(boolean expandable, String source, PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity data) {
            this.expandable = expandable;
            // Expandable items start with expanded true, which setExpanded maps to hidden details.
            // Non-expandable items start false and never change.
            this.expanded = expandable;
            this.data = data;
            this.source = source;
        }

        boolean expandable = false;
        boolean expanded = false;
        PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity data;
        String source;
    }

    /**
     * true hides divider and dataLayout and shows live_unfold. false shows both and shows
     * live_close.
     */
    private void setExpanded(boolean expanded) {
        if (expanded) {
            divider.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            foldImg.setImageResource(R.drawable.live_unfold);
        } else {
            divider.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            foldImg.setImageResource(R.drawable.live_close);
        }
    }
}
