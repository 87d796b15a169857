/*
 * Displays a stock's bid/ask order-book depth: a ratio bar comparing buy and sell strength, plus a
 * list of price levels where each row shows a bid and an ask price and volume. Snapshots arrive
 * through setData or updateBuySellQueue directly. They pass through pendingQueue, which holds them
 * while detailViewData reports the page is scrolling and later drains them oldest first; each
 * drained snapshot updates the ratio texts, the progress bar and the adapter. The number of rows
 * comes from the step field, which is loaded from the "show_hk_five" preference and changed
 * through a popup offered only for Hong Kong markets. DetailAdapter keeps the data each row was
 * last bound with, so a changed volume flashes its cell. Child views are looked up in
 * onFinishInflate, so the other view methods need that to have run first.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.BackgroundColorListener;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteDetailsBuySellInfoView extends LinearLayout {
    protected String stockCode;
    protected String market;
    /**
     * Shared view state that setData replaces with the caller's object. Its isScrollViewSlideing
     * flag gates queue draining, and its step and details index range are read and written when
     * the level count changes.
     */
    BuySellInfoDetailViewData detailViewData = new BuySellInfoDetailViewData();
    List<PositionNode> pendingQueue = new ArrayList<>();  //  滑动页面时先缓存到pendingQueue
    SelectListPopup stepPopup;
    /**
     * Number of depth rows the adapter shows; 0 means one row. It is loaded from preferences in
     * onFinishInflate, defaulting to 5, and changed by the level popup.
     */
    private int step = 0;
    private TextView stallsCountText;
    private LinearLayout leftTopLayout;
    private FrameLayout stallsLayout;
    private ImageView stallsCountIcon;
    /**
     * Choices shown in the level popup; the clicked option's tag is read as an Integer into step.
     */
    private final String[] stepOptions = {"1", "5", "10"};
    DetailFiveData fiveData = new DetailFiveData();
    /**
     * Reference to the last list passed to setTradePositions; reset to a new empty list when the
     * level changes.
     */
    List<TradePositionData> tradePositions = new ArrayList<>();

    private TextView buyStrText, sellStrText;
    private TextView buyText, sellText;

    private ProgressBar stallsProgressBar;
    private RecyclerView buySellInfoList;
    DetailAdapter adapter;

    /**
     * Assigned only after initLayout runs, so initLayout uses its parameter instead. Later code
     * reads this field and casts it to SystemBasicActivity for the popup.
     */
    Context context;

    public QuoteDetailsBuySellInfoView(Context context) {
        super(context);
        initLayout(context);

        this.context = context;
    }

    public QuoteDetailsBuySellInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);

        this.context = context;
    }

    public QuoteDetailsBuySellInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);

        this.context = context;
    }

    private LinearLayout quotesLayout;

    private void initLayout(Context context) {
        // Inflates the shared quotes layout with this view as parent and attaches it, so the child
        // ids can be found on this view.
        LayoutInflater.from(context).inflate(R.layout.include_quotes_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        quotesLayout = (LinearLayout) findViewById(R.id.view_quotes);
        leftTopLayout = (LinearLayout) findViewById(R.id.left_top_view);

        stallsLayout = (FrameLayout) findViewById(R.id.btn_stalls_layout);
        stallsCountText = (TextView) findViewById(R.id.tv_stalls_count);
        stallsCountIcon = (ImageView) findViewById(R.id.iv_stalls_count);

        buyStrText = (TextView) findViewById(R.id.tv_buy_str);
        sellStrText = (TextView) findViewById(R.id.tv_sell_str);
        buyText = (TextView) findViewById(R.id.tv_buy);
        sellText = (TextView) findViewById(R.id.tv_sell);
        stallsProgressBar = (ProgressBar) findViewById(R.id.progress_bar_stalls);
        buySellInfoList = (RecyclerView) findViewById(R.id.buy_sell_info_list);

        quotesLayout.setVisibility(VISIBLE);

        // Reads the saved level count, 5 when unset; the same key is written when a level is
        // picked in the popup.
        step = PrefsHelper.getIntWithDefault(context, "show_hk_five", 5);
        adapter = new DetailAdapter(fiveData.getFiveList());
        buySellInfoList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list moves with the enclosing page instead of
        // scrolling on its own.
        buySellInfoList.setNestedScrollingEnabled(false);
        buySellInfoList.setAdapter(adapter);

//        优化RecyclerView更新数据时的卡顿情况
        SimpleItemAnimator animator  = (SimpleItemAnimator)buySellInfoList.getItemAnimator();
        // With change animations off, notifyDataSetChanged rebinds rows in place without the
        // default cross-fade; the volume flash is done by onBindViewHolder instead.
        animator.setSupportsChangeAnimations(false);
    }

    public void setData(DetailFiveData fiveData, final BuySellInfoDetailViewData detailData, final String stockCode,
                        final String market) {
        // A null snapshot is ignored entirely, so the fields and views keep their previous values.
        if (fiveData != null) {
            this.fiveData = fiveData;
            this.detailViewData = detailData;
            this.stockCode = stockCode;
            this.market = market;

            // Market group 2 hides the level button area; every other group shows it.
            if (2 == StockMarketUtil.toMarketGroup(market)) {
                stallsLayout.setVisibility(View.GONE);
            } else {
                stallsLayout.setVisibility(View.VISIBLE);
            }

            // These labels use the step carried in the snapshot, while the adapter's row count
            // uses the step field.
            stallsCountText.setText(String.valueOf(fiveData.getStep()));
            buyStrText.setText(TradeResolver.getBuyDepthLabel(fiveData.getStep()));
            sellStrText.setText(TradeResolver.getSellDepthLabel(fiveData.getStep()));

            final PositionNode positionNode = new PositionNode();
            String bidRto = fiveData.getBuyratio();
            positionNode.setBuyRatio(bidRto);
            String askRto = fiveData.getSellratio();
            positionNode.setSellRatio(askRto);
            if (fiveData.getFiveList() != null) {
                positionNode.setFiveList(fiveData.getFiveList());
            }

            // updateBuySellQueue returns false when the snapshot has no level rows or throws; the
            // ratios and bar are then set directly here. A true result means the view was updated
            // or the snapshot was queued for later.
            if (!updateBuySellQueue(positionNode)) {
                buyText.setText(bidRto);
                sellText.setText(askRto);
                stallsProgressBar.setProgress(parsePercent(bidRto));
                stallsProgressBar.setSecondaryProgress(parsePercent(askRto));
                setTradePositions(fiveData.getFiveList());
            }

            // Only Hong Kong markets, detected by the util or by the literal code "HK", get the
            // dropdown icon and the popup listener; other markets have the click listener removed.
            if (StockMarketUtil.isHkMarket(market) || "HK".equals(market)) { //香港
                stallsCountIcon.setVisibility(VISIBLE);
                leftTopLayout.setOnClickListener(stepClickListener);
            } else {
                stallsCountIcon.setVisibility(GONE);
                leftTopLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Strips percent signs and scales by 100 for the progress bar, truncating toward zero:
     * "45.67%" gives 45.67 and then 4567. Null or non-numeric input returns 0 because every
     * exception is caught.
     */
    private int parsePercent(String value) {
        int realValue = 0;
        try {
            double tempValue = Double.valueOf(value.replace("%", ""));
            realValue = (int) (tempValue * 100);
        } catch (Exception e) {
        }
        return realValue;
    }

    /**
     * Handles two kinds of click: the top-left area opens the level popup, and an option inside
     * that popup applies the chosen level.
     */
    private OnClickListener stepClickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            try {
                int id = view.getId();
                // 65 is the same value handed to SelectListPopup below together with this
                // listener. A view with that id is taken as a popup option whose tag holds the
                // level.
                if (id == 65) {  //  档位弹窗中的选项
                    step = (Integer) view.getTag();
                    PrefsHelper.putInt(view.getContext(), "show_hk_five", step);
                    buyStrText.setText(TradeResolver.getBuyDepthLabel(step));
                    sellStrText.setText(TradeResolver.getSellDepthLabel(step));
                    detailViewData.step = step;
                    // Requests new data at the chosen level, keeping the current details index
                    // range.
                    ActivityNavigator.requestKeyValueRange(stockCode, market, step,
                            detailViewData.detailsStartIndex, detailViewData.detailsEndIndex);
                    stepPopup.dismiss();

                    // Both adapter lists are emptied, so getItemCount returns 0 until the next
                    // snapshot arrives and no row flashes against data from the old level.
                    tradePositions = new ArrayList<>();
                    adapter.clearPositions();
                    adapter.notifyDataSetChanged();
                } else if (id == R.id.left_top_view) {
                    // The popup is built on the first click and reused for later ones.
                    if (stepPopup == null) {
                        stepPopup = new SelectListPopup(((SystemBasicActivity) context), stepOptions,
                                65, stepClickListener);
                    }
                    stepPopup.showBelow(((SystemBasicActivity) context), stallsLayout);
                }
            } catch (Exception e) {
                // Any failure here, such as a context that is not a SystemBasicActivity or a tag
                // that is not an Integer, is only printed.
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Returns false for a null node, an adapter not yet created, or an empty level list, and on
     * any exception. Otherwise it returns true, whether the node was shown or left queued. Nodes
     * are appended at the back and drained from the front, so several calls made while scrolling
     * leave several nodes waiting. The next call made after scrolling stops shows them all in
     * arrival order, the newest last.
     */
    public boolean updateBuySellQueue(PositionNode positionNodeData) {
        try {
            if (positionNodeData == null || adapter == null || positionNodeData.getFiveList() == null ||
                    positionNodeData.getFiveList().size() == 0) {
                return false;
            }
            pendingQueue.add(positionNodeData);
            if (detailViewData.isScrollViewSlideing) {   //   上下滑动页面时不刷新UI
                return true;
            }

            // Each pass shows the oldest node and then removes it. The loop ends when the queue is
            // empty or the scrolling flag is set, leaving the rest for a later call.
            do {
                if (pendingQueue.size() == 0) {
                    break;
                }
                positionNodeData = pendingQueue.get(0);
                String bidRto = "";
                // The ratio texts and bar change only when the node carries a buy ratio; the level
                // rows are updated either way.
                if (!StringUtils.isEmpty(positionNodeData.getBuyRatio())
                        && !StringUtils.isEmpty(positionNodeData.getBuyRatio())) {
                    bidRto = positionNodeData.getBuyRatio();
                    buyText.setText(bidRto);
                    String askRto = positionNodeData.getSellRatio();
                    sellText.setText(askRto);
                    stallsProgressBar.setProgress(parsePercent(bidRto));
                    stallsProgressBar.setSecondaryProgress(parsePercent(askRto));
                }

                // 五档
                setTradePositions(positionNodeData.getFiveList());
                // The node is removed only after it has been shown, so an exception while showing
                // it leaves it at the head of the queue.
                pendingQueue.remove(0);
            } while (!detailViewData.isScrollViewSlideing);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null lists are ignored. The adapter copies the entries into its own list, and then all rows
     * are rebound.
     */
    public void setTradePositions(List<TradePositionData> positions) {
        if (positions != null) {
            try {
                adapter.updatePositions(positions);
                adapter.notifyDataSetChanged();

                tradePositions = positions;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Binds one row per depth level. positions holds what is shown; previousPositions holds, by
     * row index, the data each row was last bound with, which is used to flash changed volumes.
     */
    private class DetailAdapter extends RecyclerView.Adapter {
        List<TradePositionData> positions = new ArrayList<>();
        List<TradePositionData> previousPositions = new ArrayList<>();  //   保存上次更新时买卖盘的数据

        public DetailAdapter(List<TradePositionData> positions) {
            this.positions = positions;
        }

        public void updatePositions(List<TradePositionData> positions) {
            // Copies the entries into the existing list object rather than keeping the caller's
            // list.
            this.positions.clear();
            this.positions.addAll(positions);
        }

        public void clearPositions() {
            // Replaces both lists with new empty ones, so the next binds have no previous data to
            // compare against.
            this.positions = new ArrayList<>();
            this.previousPositions = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stalls_detail,null);
            return new BuySellViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Holders are not recycled, so an animated cell is not handed to another row while
                // its flash is running.
                holder.setIsRecyclable(false);
                boolean viewHolderHasBg = false;
                BuySellViewHolder viewHolder = (BuySellViewHolder) holder;

                TradePositionData positionData = positions.get(position);
                TradePositionData previousPositionData = null;

                // The first level row gets a deeper tint than the rows below it.
                if (position == 0) {
                    viewHolder.leftLayout.setBackgroundColor(Color.parseColor("#ffdbdc"));
                    viewHolder.rightLayout.setBackgroundColor(Color.parseColor("#dae8fd"));
                } else {
                    viewHolder.leftLayout.setBackgroundColor(Color.parseColor("#ffeded"));
                    viewHolder.rightLayout.setBackgroundColor(Color.parseColor("#ecf3fe"));
                }

                // getIndex is zero-based, so index 0 is shown as 1.
                viewHolder.buyNumberText.setText(String.format("%s", positionData.getIndex() + 1));
                viewHolder.buyPriceText.setText((StockFormatter.stripSign(positionData.getBidp())));
                viewHolder.buyCountText.setText(positionData.getBidv());

                viewHolder.sellNumberText.setText(String.format("%s", positionData.getIndex() + 1));
                viewHolder.sellPriceText.setText(StockFormatter.stripSign(positionData.getAskp()));
                viewHolder.sellCountText.setText(positionData.getAskv());

                // The color is computed from the unformatted price text, not the text produced by
                // stripSign.
                viewHolder.buyPriceText.setTextColor(StockFormatter.colorByChangeText(positionData.getBidp()));
                viewHolder.sellPriceText.setTextColor(StockFormatter.colorByChangeText(positionData.getAskp()));

                // A volume is compared only when this row was bound before. A change starts the
                // fade animation, and the listener is given a color from compareColor of the old
                // volume against the new one. Example: a bid volume going from 1200 to 1500 at row
                // 2 flashes only the buy volume cell of row 2.
                if (!previousPositions.isEmpty() && previousPositions.size() > position) {
                    previousPositionData = previousPositions.get(position);
                    if (!positionData.getBidv().equals(previousPositionData.getBidv())) {
                        viewHolderHasBg = true;
                        Animation preAlphaAnimation;
                        preAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                        preAlphaAnimation.setAnimationListener(new BackgroundColorListener(viewHolder.buyCountLayout,
                                StockFormatter.compareColor(previousPositionData.getBidv(), positionData.getBidv())));
                        viewHolder.buyCountLayout.startAnimation(preAlphaAnimation);
                    }
                    if (!positionData.getAskv().equals(previousPositionData.getAskv())) {
                        viewHolderHasBg = true;
                        Animation preAlphaAnimation;
                        preAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
                        preAlphaAnimation.setAnimationListener(new BackgroundColorListener(viewHolder.sellCountLayout,
                                StockFormatter.compareColor(previousPositionData.getAskv(), positionData.getAskv())));
                        viewHolder.sellCountLayout.startAnimation(preAlphaAnimation);
                    }
                }

                // Records this bind: the data is appended when the row is one past the end of the
                // list, and otherwise replaces the entry at its index.
                if (previousPositions.size() == position) {
                    previousPositions.add(position, positionData);
                } else {
                    previousPositions.remove(position);
                    previousPositions.add(position, positionData);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getItemCount() {
            // Example: step 5 with 10 levels shows 5 rows; step 10 with 5 levels shows 5; step 0
            // shows 1; a null or empty list shows none.
            if (positions == null || positions.size() == 0) {  //   返回买卖五档size;
                return 0;
            }
            if (step == 0) {
                return 1;
            }

            if (step <= positions.size()) {

                return step;
            }

            return positions.size();
        }
    }

    /**
     * Looks up, once per row, the number, price and volume views of both sides, plus the
     * containers that onBindViewHolder tints and animates.
     */
    class BuySellViewHolder extends RecyclerView.ViewHolder {
        TextView buyNumberText;
        TextView sellNumberText;
        TextView buyPriceText;
        TextView sellPriceText;
        TextView buyCountText;
        TextView sellCountText;
        RelativeLayout rightLayout;
        RelativeLayout leftLayout;
        LinearLayout sellCountLayout;
        LinearLayout buyCountLayout;
        LinearLayout sellPriceLayout;
        LinearLayout buyPriceLayout;

        public BuySellViewHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.left_ralayout);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.right_ralayout);

            buyNumberText = (TextView) itemView.findViewById(R.id.tv_buy_number);
            buyPriceText = (TextView) itemView.findViewById(R.id.tv_buy_price);
            buyCountText = (TextView) itemView.findViewById(R.id.tv_buy_count);

            sellNumberText = (TextView) itemView.findViewById(R.id.tv_sell_number);
            sellPriceText = (TextView) itemView.findViewById(R.id.tv_sell_price);
            sellCountText = (TextView) itemView.findViewById(R.id.tv_sell_count);
            buyPriceLayout = (LinearLayout) itemView.findViewById(R.id.tv_buy_price_lnlayout);
            buyCountLayout = (LinearLayout) itemView.findViewById(R.id.tv_buy_count_lnlayout);
            sellPriceLayout = (LinearLayout) itemView.findViewById(R.id.tv_sell_price_lnlayout);
            sellCountLayout = (LinearLayout) itemView.findViewById(R.id.tv_sell_count_lnlayout);
        }
    }

    /**
     * Listener stored by its setter; the interface declares no methods.
     */
    private TLayoutClickListener tLayoutListener;

    public interface TLayoutClickListener {
    }

    public void setOnTLayoutOnCLickListener(TLayoutClickListener tLayoutListener) {
        this.tLayoutListener = tLayoutListener;
    }

    /**
     * Stored by its setter, like tLayoutListener.
     */
    private AhLayoutClickListener ahLayoutListener;

    public interface AhLayoutClickListener {
    }

    public void setOnAhLayoutOnCLickListener(AhLayoutClickListener ahLayoutListener) {
        this.ahLayoutListener = ahLayoutListener;
    }

    /**
     * Current level count, as loaded from preferences or last picked in the popup.
     */
    public int getStep() {
        return step;
    }

    /**
     * Hides the view and disables the level popup; setVerticalScreenChange can restore both.
     */
    public void hide() {
        setVisibility(View.GONE);
        stallsCountIcon.setVisibility(View.GONE);
        leftTopLayout.setOnClickListener(null);
    }

    /**
     * Shows the view again only when the snapshot has level rows and the user may view that depth;
     * otherwise visibility is left unchanged. The market stored by the last setData decides
     * whether the popup is re-enabled.
     */
    public void setVerticalScreenChange(DetailFiveData five) {
        if(hasFiveData(five) && canViewLevel(five)){
            setVisibility(View.VISIBLE);
            if (StockMarketUtil.isHkMarket(market)) {
                stallsCountIcon.setVisibility(View.VISIBLE);
                leftTopLayout.setOnClickListener(stepClickListener);
            }
        }
    }

    /**
     * When five is non-null, both checks require getFiveList to be non-null.
     */
    private boolean hasFiveData (DetailFiveData five){
        return (five != null
                && !five.getFiveList().isEmpty()
                && five.getFiveList().size() > 0);
    }

    /**
     * Market code "7" depends only on hasUsVipLevel, and a Hong Kong stock needs canViewHKLeve2.
     * Any other market, or a null snapshot, returns false.
     */
    private boolean canViewLevel(DetailFiveData five) {
        if (five != null) {
            if ("7".equals(market)) {
                return five.hasUsVipLevel();
            }
            if (StockMarketUtil.isHkStock(market) && five.canViewHKLeve2()) {
                return true;
            }
        }
        return false;
    }
}
