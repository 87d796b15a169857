/*
 * Keeps its own copy of the rows, so later changes to the caller's list are not seen until setData
 * or updateData is called. Positions below rows.size() are rows, and each later position is one
 * footer with a view type of its own, so every footer view gets its own holder. mode is fixed at
 * construction, while the year-on-year switch can change at any time and rebinds every row.
 */
package com.priroren.stock.quotes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinanceReportDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the HK/US finance report table: mode 0 lists the item names, mode 1 the values of
 * one period, with the year-on-year change when that is switched on. Footer views follow the rows.
 */
public class FinanceStockDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROW = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<FinanceReportDetail.ReportDate.ReportDateDetail> rows = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final int mode;
    /**
     * Read only when mode is not 0.
     */
    private boolean samePercentVisible;

    public FinanceStockDetailAdapter(List<FinanceReportDetail.ReportDate.ReportDateDetail> rows, int mode) {
        if (rows != null) {
            this.rows.addAll(rows);
        }
        this.mode = mode;
    }

    public void setData(List<FinanceReportDetail.ReportDate.ReportDateDetail> data) {
        rows.clear();
        if (data != null) {
            rows.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void updateData(List<FinanceReportDetail.ReportDate.ReportDateDetail> data) {
        setData(data);
    }

    public void setSamePercentVisible(boolean visible) {
        samePercentVisible = visible;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Footer types count up from 1. With 3 rows and 2 footers, positions 3 and 4 give types 1
        // and 2, and onCreateViewHolder maps type 2 back to footers index 1.
        return position < rows.size() ? TYPE_ROW : TYPE_FOOTER + (position - rows.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A view can have only one parent, and adding one that still has a parent throws, so
            // the footer is detached from any earlier parent before it goes into a new holder.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance_stock_detail, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers arrive as ready-made views, so nothing is bound for them.
        if (position >= rows.size()) {
            return;
        }
        FinanceReportDetail.ReportDate.ReportDateDetail row = rows.get(position);
        TextView itemText = holder.itemView.findViewById(R.id.tvFinanceItem);
        TextView percentText = holder.itemView.findViewById(R.id.tvSamePercent);
        // Mode 0 is the names column and always hides the change. Any other mode shows the value,
        // and the change when switched on, with a null change shown as "--".
        if (mode == 0) {
            itemText.setText(row.getName());
            percentText.setVisibility(View.GONE);
        } else {
            itemText.setText(row.getVal());
            percentText.setVisibility(samePercentVisible ? View.VISIBLE : View.GONE);
            percentText.setText(row.getSamePercent() == null ? "--" : row.getSamePercent());
        }
    }
}
