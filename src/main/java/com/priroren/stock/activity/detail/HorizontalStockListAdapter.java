/*
 * Feeds a list view with one text row per stock, showing each stock's name and coloring the row
 * whose inner code matches the selected code. The owner supplies rows through setStockList, the
 * highlight through setSelectedInnerCode, and a callback through setStockClickListener. getView
 * attaches a StockItemClickListener to each name, and that listener calls back into onItemClick to
 * forward the tapped bean.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.HorizontalStockListData;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStockListAdapter extends BaseAdapter{

    /**
     * Replaced as a whole by setStockList; a null list makes getCount return 0, so no row is
     * drawn.
     */
    List<HorizontalStockListData.ListBean> stockList = new ArrayList<>();
    LayoutInflater inflater;
    public OnStockClickListener stockClickListener;

    String selectedInnerCode;

    ViewHolder holder = null;
    Context context;

    public HorizontalStockListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setStockList(List<HorizontalStockListData.ListBean> stockList) {
        // Only swaps the reference; the list view shows the new rows once the caller invokes
        // notifyDataSetChanged.
        this.stockList = stockList;
    }

    public void setSelectedInnerCode(String selectedInnerCode){
        this.selectedInnerCode = selectedInnerCode;
    }

    @Override
    public int getCount() {
        return stockList == null ? 0 : stockList.size();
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
        // A recycled row already carries its ViewHolder as its tag, so the name view is looked up
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.quote_details_stock_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.stock_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HorizontalStockListData.ListBean bean = stockList.get(position);
        // selectedInnerCode is dereferenced here, so it has to be set before the list draws any
        // row. Both branches set a color because a recycled row may still carry the previous
        // item's highlight.
        if (selectedInnerCode.equals(bean.getInnercode())){
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_standard_blue));
        }else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_first_text));
        }

        holder.nameText.setText(bean.getStockname());
        // A new listener on each bind ties the click to this position's bean, so a recycled row
        // never reports the stock it showed before.
        holder.nameText.setOnClickListener(new StockItemClickListener(this, bean));

        return convertView;
    }

    final void onItemClick(HorizontalStockListData.ListBean bean, View view) {
        if (stockClickListener != null) {
            stockClickListener.onStockClick(bean);
        }
    }

    public void setStockClickListener(OnStockClickListener listener) {
        this.stockClickListener = listener;
    }

    public interface OnStockClickListener {
        void onStockClick(HorizontalStockListData.ListBean bean);
    }

    public class ViewHolder {
        TextView nameText;
    }
}
