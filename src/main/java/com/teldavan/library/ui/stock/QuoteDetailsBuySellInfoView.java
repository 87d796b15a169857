/*
 * Shows a quote's buy and sell levels, with price and volume per level, in a RecyclerView.
 * onFinishInflate looks up the child views and reads the stored row limit "show_hk_five",
 * defaulting to 5, into step. It then builds BuySellInfoAdapter from the current fiveData.
 * setVerticalScreenChange later swaps in new data and decides whether the view becomes visible.
 * The adapter remembers the last data bound at each position. When a bid or ask volume differs
 * from it, the adapter flashes that cell through HighlightAnimationListener in a color from
 * QuoteFormatUtil.compareColor. getItemCount caps the rows at step.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.R;
import com.teldavan.library.data.StockTypes;
import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.util.PreferenceHelper;
import com.teldavan.library.util.QuoteFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卖挂单信息
 */
 public class QuoteDetailsBuySellInfoView extends LinearLayout {
    /**
     * Used for reading preferences, inflating rows and loading the flash animation.
     */
    Context context;
    protected String stockType;
    DetailFiveData fiveData;
    BuySellInfoAdapter adapter;
    /**
     * Attached to leftTopView only when shown data belongs to a stock type that
     * StockTypes.isIndexOrEtf accepts.
     */
    View.OnClickListener clickListener;
    /**
     * Row limit, read once in onFinishInflate; getItemCount treats 0 as one row.
     */
    private int step;
    private RelativeLayout quotesLayout;
    private LinearLayout leftTopView;
    private FrameLayout stallsLayout;
    private TextView stallsCountText;
    private TextView buyStrText;
    private TextView sellStrText;
    private TextView buyText;
    private TextView sellText;
    private ImageView stallsCountIcon;
    private ProgressBar progressBar;
    private RecyclerView buySellList;
    private AhLayoutClickListener ahClickListener;
    private TLayoutClickListener tClickListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        quotesLayout =  (RelativeLayout)findViewById(R.id.view_quotes);
        leftTopView = (LinearLayout)findViewById(R.id.left_top_view);
        stallsLayout = (FrameLayout) findViewById(R.id.btn_stalls_layout);
        stallsCountText = (TextView) findViewById(R.id.tv_stalls_count);
        stallsCountIcon = (ImageView) findViewById(R.id.iv_stalls_count);
        buyStrText = (TextView) findViewById(R.id.tv_buy_str);
        sellStrText = (TextView) findViewById(R.id.tv_sell_str);
        buyText = (TextView) findViewById(R.id.tv_buy);
        sellText = (TextView) findViewById(R.id.tv_sell);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_stalls);
        buySellList = (RecyclerView) findViewById(R.id.buy_sell_info_list);
        quotesLayout.setVisibility(View.VISIBLE);
        step = PreferenceHelper.getInitValue(context, "show_hk_five", 5);
        // fiveData must already hold a list here, because the adapter starts from
        // fiveData.getFiveList().
        adapter = new BuySellInfoAdapter(fiveData.getFiveList());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        buySellList.setLayoutManager(layoutManager);
        buySellList.setNestedScrollingEnabled(false);
        buySellList.setAdapter(adapter);
        ((SimpleItemAnimator) buySellList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void setOnTLayoutOnCLickListener(TLayoutClickListener listener){
        this.tClickListener = listener;
    }

    public void setOnAhLayoutOnCLickListener(AhLayoutClickListener listener){
        this.ahClickListener = listener;
    }

    public int getStep() {
        return step;
    }

    /**
     * 股票详情竖屏刷新盘口挂单信息
     */
    public void setVerticalScreenChange(DetailFiveData dataFive) {
        // The adapter takes the new list itself, not a copy. It is redrawn before the visibility
        // checks, so the rows update even while the view stays hidden.
        fiveData = dataFive;
        adapter.items = dataFive.getFiveList();
        adapter.notifyDataSetChanged();
        // Becomes visible only for a non-empty list, and only when stockType is "7" with haslevel
        // "1", or haslevel2 is 1 and isCanviewLevel2 is true. Otherwise the current visibility is
        // left unchanged.
        if (!dataFive.getFiveList().isEmpty() && dataFive.getFiveList().size() > 0) {
            if (("7".equals(stockType) && "1".equals(dataFive.getHaslevel()))
                    || (dataFive.getHaslevel2() == 1 && dataFive.isCanviewLevel2())) {
                setVisibility(View.VISIBLE);
                if (StockTypes.isIndexOrEtf(stockType)) {
                    stallsCountIcon.setVisibility(View.VISIBLE);
                    leftTopView.setOnClickListener(clickListener);
                }
            }
        }
    }

    protected QuoteDetailsBuySellInfoView() {
        super(null);
    }

    public interface AhLayoutClickListener {}

    public interface TLayoutClickListener {}

    /**
     * 详情挂单信息
     */
    class BuySellInfoAdapter extends RecyclerView.Adapter{
        /**
         * Last data bound at each adapter position. It serves as the baseline for the next bind's
         * volume comparison.
         */
        List<TradePositionData> previousItems = new ArrayList<>();

        public BuySellInfoAdapter(List<TradePositionData> items) {
            this.items = items;
        }

        List<TradePositionData> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BuySellViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_stalls_detail_dt,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                BuySellViewHolder viewHolder = (BuySellViewHolder) holder;
                boolean changed = false;
                // An out-of-range position throws here and is caught below.
                TradePositionData data = items.get(position);
                viewHolder.buyNumberText.setText(String.format("买%s", data.getIndex() + 1));
                viewHolder.buyPriceText.setText(QuoteFormatUtil.stripSign(data.getBidp()));
                viewHolder.buyCountText.setText(data.getBidv());
                viewHolder.sellNumberText.setText(String.format("卖%s", data.getIndex() + 1));
                viewHolder.sellPriceText.setText(QuoteFormatUtil.stripSign(data.getAskp()));
                viewHolder.sellCountText.setText(data.getAskv());
                viewHolder.buyPriceText.setTextColor(QuoteFormatUtil.getColorForString(data.getBidp()));
                viewHolder.sellPriceText.setTextColor(QuoteFormatUtil.getColorForString(data.getAskp()));
                // Only volumes are compared, so a price change alone never flashes. The first bind
                // at a position has no baseline and does not animate.
                if (!previousItems.isEmpty() && previousItems.size() > position) {
                    TradePositionData previousData = previousItems.get(position);
                    if (!data.getBidv().equals(previousData.getBidv())) {
                        changed = true;
                        Animation scoketAutoAnimation = AnimationUtils.loadAnimation(context,R.anim.stock_alpha_scoket);
                        // compareColor receives the old volume first and the new one second, and
                        // picks the tint for the buy-count layout.
                        scoketAutoAnimation.setAnimationListener(new HighlightAnimationListener(viewHolder.buyCountLayout, QuoteFormatUtil.compareColor(previousData.getBidv(),data.getBidv())));
                        viewHolder.buyCountText.startAnimation(scoketAutoAnimation);
                    }
                    if (!data.getAskv().equals(previousData.getAskv())) {
                        changed = true;
                        Animation scoketAutoAnimation = AnimationUtils.loadAnimation(context,R.anim.stock_alpha_scoket);
                        scoketAutoAnimation.setAnimationListener(new HighlightAnimationListener(viewHolder.sellCountLayout, QuoteFormatUtil.compareColor(previousData.getAskv(),data.getAskv())));
                        viewHolder.sellCountText.startAnimation(scoketAutoAnimation);
                    }
                }
                // Stores data as the new baseline, appending when position equals the history size
                // and replacing otherwise. For example, binding rows 0, 1 and 2 in order grows the
                // history to 3, and rebinding row 1 replaces entry 1. A position beyond the size
                // makes remove throw, which is caught below.
                if (previousItems.size() == position) {
                    previousItems.add(position, data);
                } else {
                    previousItems.remove(position);
                    previousItems.add(position, data);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * step 为 0 时显示一行，否则最多显示 step 行
         */
        @Override
        public int getItemCount() {
            // Examples: step 5 with 10 items gives 5 rows, step 5 with 3 items gives 3, and step 0
            // gives 1. A null or empty list gives 0 whatever step is.
            int count = 0;
            if (items != null && items.size() != 0 ) {
                if (step == 0) {
                    count = 1;
                } else if(step <= items.size()){
                    count = step;
                }else {
                    count =items.size();
                }
            }
            return count;
        }

    }

    /**
     * One level per row. The count layouts are the views the flash tints, while the count texts
     * run the animation.
     */
    class BuySellViewHolder extends RecyclerView.ViewHolder {
        TextView buyNumberText;
        TextView buyPriceText;
        TextView buyCountText;
        TextView sellNumberText;
        TextView sellPriceText;
        TextView sellCountText;
        LinearLayout buyPriceLayout;
        LinearLayout buyCountLayout;
        LinearLayout sellPriceLayout;
        LinearLayout sellCountLayout;

        public BuySellViewHolder(View itemView) {
            super(itemView);
            buyNumberText = (TextView)itemView.findViewById(R.id.tv_buy_number);
            buyPriceText = (TextView)itemView.findViewById(R.id.tv_buy_price);
            buyCountText = (TextView)itemView.findViewById(R.id.tv_buy_count);
            sellNumberText = (TextView)itemView.findViewById(R.id.tv_sell_number);
            sellPriceText = (TextView)itemView.findViewById(R.id.tv_sell_price);
            sellCountText = (TextView)itemView.findViewById(R.id.tv_sell_count);
            buyPriceLayout = (LinearLayout)itemView.findViewById(R.id.tv_buy_price_lnlayout);
            buyCountLayout = (LinearLayout)itemView.findViewById(R.id.tv_buy_count_lnlayout);
            sellPriceLayout = (LinearLayout)itemView.findViewById(R.id.tv_sell_price_lnlayout);
            sellCountLayout = (LinearLayout)itemView.findViewById(R.id.tv_sell_count_lnlayout);
        }
    }

}
