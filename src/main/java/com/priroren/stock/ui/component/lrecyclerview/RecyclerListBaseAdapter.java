package com.priroren.stock.ui.component.lrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of rows; subclasses create and bind the row views.
 */
public abstract class RecyclerListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Set by subclasses (usually in their constructor); used to inflate rows. */
    protected Context mContext;

    protected List<T> mDataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public List<T> getmDataList() {
        return mDataList;
    }

    /** Replaces the rows; null leaves the list empty. */
    public void setDataList(Collection<T> list) {
        if (list != mDataList) {
            mDataList.clear();
        }
        if (list != null && list != mDataList) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        if (list != null) {
            int start = mDataList.size();
            mDataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
