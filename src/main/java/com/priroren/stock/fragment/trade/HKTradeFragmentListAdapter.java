package com.priroren.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.ConditionStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.image.basic.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one trade list: current orders (item type 0) and condition orders (item type 2). Each
 * row reports its buttons and taps to the TradeItemActionListener.
 */
public class HKTradeFragmentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * What a row of a trade list asks its page to do; the sections of the position lists use it
     * too.
     */
    public interface TradeItemActionListener {
        /** The row itself: open the stock's quote page. */
        void onItemClick(TradeStock stock);

        /** The detail button of a position. */
        void onDetailClick(TradeStock stock);

        /** The buy button of a position, or the modify button of a condition order. */
        void onBuyClick(TradeStock stock);

        /** The sell button of a position, or the cancel or delete button of an order. */
        void onSellClick(TradeStock stock);

        /** The stop-profit/stop-loss change of an intraday position. */
        void onModifyClick(TradeStock stock);

        /** The quick close of an intraday position. */
        void onQuickCloseClick(TradeStock stock);
    }

    private final List<TradeStock> items = new ArrayList<>();
    private TradeItemActionListener listener;

    public void setData(List<? extends TradeStock> dataList) {
        items.clear();
        if (dataList != null) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setTradeItemActionListener(TradeItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_trade_position_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final TradeStock stock = items.get(position);
        // Orders have no detail button; the buy button is the modify button of a condition order.
        holder.setVisible(R.id.position_detail, false);
        holder.setVisible(R.id.btn_position_buy_llayout, stock.getItemType() == 2);
        TextView marketText = holder.getView(R.id.marketType);
        if (stock.getItemType() == 0) {
            EntrustStock entrust = (EntrustStock) stock;
            holder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(entrust.getStockName(), 16));
            holder.setText(R.id.tv_position_sysmbol, entrust.getStockName());
            holder.setTextColor(R.id.position_total_money, StockFormatter.colorByChangeText(entrust.getNewPrice()));
            holder.setText(R.id.position_total_money, StockFormatter.stripSign(entrust.getNewPrice()));
            StockFormatter.setMarketLabel(entrust.getStockMarket(), marketText);
            marketText.setText(entrust.getMarketCode());
            holder.setVisible(R.id.marketNull, entrust.isShort());
            holder.setText(R.id.stock_current_price, StockFormatter.stripSign(entrust.getDelegateAmount()));
            holder.setText(R.id.stock_del_price, entrust.getDelegateUnitPrice());
            holder.setText(R.id.stock_position_count, entrust.getDealAmount());
            holder.setText(R.id.position_can_sell_count, entrust.getExecPrice());
            holder.setTextColor(R.id.position_profit, OrderFormatter.getMarketColor(entrust.getType()));
            holder.setText(R.id.position_profit, entrust.getDelegateType());
            holder.setText(R.id.position_profit_percent, entrust.getDelegateState());
            // State "6" can only be deleted; any other order can be cancelled.
            holder.setText(R.id.btn_position_sell, "6".equals(entrust.getState()) ? "删除" : "撤单");
        } else if (stock.getItemType() == 2) {
            ConditionStock condition = (ConditionStock) stock;
            holder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(condition.getStockName(), 16));
            holder.setText(R.id.tv_position_sysmbol, condition.getStockName());
            holder.setTextColor(R.id.position_total_money, StockFormatter.colorByChangeText(condition.getNowprice()));
            holder.setText(R.id.position_total_money, StockFormatter.stripSign(condition.getNowprice()));
            StockFormatter.setMarketLabel(condition.geStockMarket(), marketText);
            marketText.setText(condition.getStockCode());
            holder.setVisible(R.id.marketNull, "1".equals(condition.getIsShort()));
            // Columns: quantity / trigger price, trigger type (with the buy-sell name), state.
            holder.setText(R.id.stock_current_price, condition.getConditionQty());
            holder.setText(R.id.stock_del_price, condition.getConditionPrice());
            holder.setText(R.id.stock_position_count, condition.getConditionType());
            holder.setText(R.id.position_can_sell_count, condition.getBsname());
            if (condition.getBstype() != null) {
                holder.setTextColor(R.id.position_profit, OrderFormatter.getMarketColor(condition.getBstype()));
            }
            holder.setText(R.id.position_profit, condition.getConditionStatusName());
            holder.setText(R.id.position_profit_percent, "");
            holder.setText(R.id.btn_position_buy, "修改");
            holder.setText(R.id.btn_position_sell, "删除");
        }
        holder.setOnClickListener(R.id.position_item, v -> {
            if (listener != null) {
                listener.onItemClick(stock);
            }
        });
        holder.setOnClickListener(R.id.btn_position_buy_llayout, v -> {
            if (listener != null) {
                listener.onBuyClick(stock);
            }
        });
        holder.setOnClickListener(R.id.btn_position_sell_llayout, v -> {
            if (listener != null) {
                listener.onSellClick(stock);
            }
        });
    }
}
