/*
 * Shows HistoryData rows in a list through TradeDayAdapter, using the tradehistory screen layout
 * and tradesearchitem rows. onCreate only attaches the adapter, and historyList starts empty and
 * is only read in this class, so getCount reports as many rows as it holds. type is fixed at 1, so
 * every row takes the trade branch of getView.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.entity.HistoryData;

import java.util.ArrayList;
import java.util.List;

public class TradeDayActivity extends SystemBasicListActivity {

    private TradeDayAdapter adapter;

    /**
     * Rows read by the adapter; getCount returns its size.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>();

    /**
     * Set to 1 and never changed here, so getView always fills the trade fields.
     */
    private int type = 1;// 1当日成交、2当日委托、3历史成交、4历史委托

    @Override
    protected void setLayout() {
        setContentView(R.layout.tradehistory);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TradeDayAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void updateViewData(int reqctId, String response) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int position) {

    }

    private class TradeDayAdapter extends BaseAdapter {
        private LayoutInflater mInfalter;

        public TradeDayAdapter(Context context) {
            this.mInfalter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TradeDayViewHolder holder;
            // View-holder reuse: row views are found once when inflated and read back from the tag
            // afterwards.
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new TradeDayViewHolder();
                // 导入布局并赋值给convertview
                convertView = mInfalter.inflate(R.layout.tradesearchitem, null);
                holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
                holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCode = (TextView) convertView
                        .findViewById(R.id.stockCode);
                holder.tradeTime = (TextView) convertView
                        .findViewById(R.id.tradeTime);
                holder.operate = (TextView) convertView
                        .findViewById(R.id.operate);
                holder.buyPrice = (TextView) convertView
                        .findViewById(R.id.buyPrice);
                holder.tradeValue = (TextView) convertView
                        .findViewById(R.id.tradeValue);
                holder.buyNum = (TextView) convertView.findViewById(R.id.buyNum);
                holder.charge = (TextView) convertView
                        .findViewById(R.id.charge);

                convertView.setTag(holder);

            } else {
                // 获得ViewHolder对象
                holder = (TradeDayViewHolder) convertView.getTag();
            }

            HistoryData vo = historyList.get(position);

            // Fills time, the mapped direction text and colour, unit price, total, quantity and
            // fee; name and code keep what the layout gives them, and for any other type a
            // recycled row would keep its earlier values.
            if (type == 1 || type == 3)//当日成交、历史成交
            {
                holder.tradeTime.setText(vo.getAddTime());
                holder.operate.setBackgroundColor(OrderFormatter.getDirectionColor(vo.getType()));
                holder.operate.setText(OrderFormatter.getDirectionText(vo.getType()));
                holder.buyPrice.setText(vo.getTransactionUnitPrice());// 成交单价
                holder.tradeValue.setText(vo.getTotalPrice());// 成交金额
                holder.buyNum.setText(vo.getTransactionAmount());// 成交数量
                holder.charge.setText(vo.getFee());// 手续费
            }

            return convertView;
        }
    }

    /**
     * Keeps one row's views for reuse by getView.
     */
    public final class TradeDayViewHolder {
        LinearLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        TextView tradeTime;
        TextView operate;
        TextView buyPrice;
        TextView tradeValue;
        TextView buyNum;
        TextView charge;

    }
}
