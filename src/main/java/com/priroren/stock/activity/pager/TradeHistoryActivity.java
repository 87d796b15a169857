/*
 * Shows a table of cleared positions, with a header row at position 0 followed by one row per
 * ClearStock entry. A single row layout serves both kinds of row. Header binding overwrites text
 * colours, sizes and row height. Data binding restores the colours captured at inflation and
 * reapplies its own sizes and height, so a recycled view looks right in either role. The request
 * and refresh callbacks do nothing here, so with clearStockList empty the list shows only the
 * header row.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ClearStock;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryActivity extends SystemBasicListActivity {

    private HistoryAdapter historyAdapter;
    /**
     * Data rows sit one position behind the header, so index i is drawn at list position i + 1.
     */
    private List<ClearStock> clearStockList = new ArrayList<ClearStock>();


    @Override
    protected void setLayout() {
        setContentView(R.layout.tradehistory);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        historyAdapter = new HistoryAdapter(this);
        listView.setAdapter(historyAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int index) {

    }

    @Override
    protected void updateViewData(int requestId, String result) {

    }

    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 动态布局映射

        public HistoryAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The +1 accounts for the header row; an empty list gives a count of 1.
            return clearStockList.size() + 1;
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.tradedataitem, null);
                holder.timeLayout = (RelativeLayout) view.findViewById(R.id.timeLayout);
                holder.stockNameLayout = (LinearLayout) view.findViewById(R.id.stockNameLayout);
                holder.stockItemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
                holder.nameText = (TextView) view.findViewById(R.id.stockName);
                holder.codeText = (TextView) view.findViewById(R.id.stockCode);
                holder.incomeText = (TextView) view.findViewById(R.id.data1);
                holder.buyAmountText = (TextView) view.findViewById(R.id.data2);
                holder.firstTimeText = (TextView) view.findViewById(R.id.data3);
                holder.yieldText = (TextView) view.findViewById(R.id.data11);
                holder.sellAmountText = (TextView) view.findViewById(R.id.data22);
                holder.lastTimeText = (TextView) view.findViewById(R.id.data33);
                // The layout's original colours are captured once, in index order income 0, yield
                // 1, buy 2, sell 3, first 4, last 5. Data rows use them to undo the header colours
                // on a reused view.
                holder.dataColors = new ColorStateList[]{holder.incomeText.getTextColors(),
                        holder.yieldText.getTextColors(), holder.buyAmountText.getTextColors(),
                        holder.sellAmountText.getTextColors(), holder.firstTimeText.getTextColors(),
                        holder.lastTimeText.getTextColors()};
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Visibility is reset on every bind, because one recycled view can serve the header
            // and then a data row.
            holder.timeLayout.setVisibility(View.GONE);
            holder.yieldText.setVisibility(View.VISIBLE);
            holder.sellAmountText.setVisibility(View.VISIBLE);
            holder.lastTimeText.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
                // Both branches set the row height through the layout params, so a reused view
                // never keeps the other kind's height.
                holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
                // The code line is hidden on the header and shown again in the data branch.
                holder.codeText.setVisibility(View.GONE);
                holder.nameText.setTextSize(14f);
                holder.nameText.setText("股票名称");
                // Header text colours are set here. Data rows restore the colours captured when
                // the view was inflated.
                holder.incomeText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.incomeText.setTextSize(14f);
                holder.incomeText.setText("累计盈亏");
                holder.yieldText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.yieldText.setTextSize(14f);
                holder.yieldText.setText("盈亏比例");
                holder.buyAmountText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.buyAmountText.setTextSize(14f);
                holder.sellAmountText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.sellAmountText.setTextSize(14f);
                holder.buyAmountText.setText("买入总金额");
                holder.sellAmountText.setText("卖出总金额");
                holder.firstTimeText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.firstTimeText.setTextSize(14f);
                holder.lastTimeText.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.lastTimeText.setTextSize(14f);
                holder.firstTimeText.setText("开始时间");
                holder.lastTimeText.setText("结束时间");
            } else {
                holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
                holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
                holder.codeText.setVisibility(View.VISIBLE);
                // The colours are restored from the captured states by index, matching the order
                // they were stored in dataColors.
                holder.incomeText.setTextColor(holder.dataColors[0]);
                holder.yieldText.setTextColor(holder.dataColors[1]);
                holder.buyAmountText.setTextColor(holder.dataColors[2]);
                holder.sellAmountText.setTextColor(holder.dataColors[3]);
                holder.firstTimeText.setTextColor(holder.dataColors[4]);
                holder.lastTimeText.setTextColor(holder.dataColors[5]);
                // position - 1 skips the header; for example, list position 1 shows clearStockList
                // index 0.
                final ClearStock clearStock = clearStockList.get(position - 1);
                // The name size is reset to 16 because the header sets it to 14.
                holder.nameText.setTextSize(16f);
                holder.codeText.setTextSize(12f);
                holder.nameText.setText(clearStock.getStockName());
                holder.codeText.setText(clearStock.getStockCode());
                holder.incomeText.setTextSize(14f);
                holder.incomeText.setText(clearStock.getIncome());
                holder.yieldText.setTextSize(14f);
                holder.yieldText.setText(clearStock.getYield());
                holder.buyAmountText.setTextSize(14f);
                holder.sellAmountText.setTextSize(14f);
                holder.buyAmountText.setText(clearStock.getBuyAmountOfSettlement());
                holder.sellAmountText.setText(clearStock.getSellAmountOfSettlement());
                holder.firstTimeText.setTextSize(14f);
                holder.lastTimeText.setTextSize(14f);
                holder.firstTimeText.setText(clearStock.getFirstTradingTime());
                holder.lastTimeText.setText(clearStock.getLastTradingTime());
            }
            return view;
        }

    }

    /**
     * Holds one row's views plus the colours captured at inflation; it is stored as the view tag.
     */
    public final class ViewHolder {
        TextView nameText;
        TextView codeText;
        TextView incomeText;
        TextView yieldText;
        TextView buyAmountText;
        TextView sellAmountText;
        TextView firstTimeText;
        TextView lastTimeText;
        LinearLayout stockNameLayout;
        LinearLayout stockItemLayout;
        RelativeLayout timeLayout;
        ColorStateList[] dataColors;
    }
}
