/*
 * Base ListView adapter that shows one placeholder row when its list is null or empty and
 * showEmpty is on, and otherwise leaves row views to subclasses. getCount, getItemViewType and
 * getView test the same condition, so the placeholder row gets its own view type (-999) and its
 * layout from createEmptyView, while real rows come from createItemView. CommonViewHolder inflates
 * a row once, stores itself in the row's tag and caches child lookups, so a recycled convertView
 * reuses both. The data setters here do not call notifyDataSetChanged, so callers must do that
 * after changing data.
 */
package com.priroren.stock.ui.component;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected boolean showEmpty = true;
    /**
     * Holds one dummy object, added in the constructor. Only its size is read, which gives
     * getCount a count of 1 for the placeholder row.
     */
    protected List placeholderList = new ArrayList();
    protected List<T> dataList;

    /**
     * The list is stored as given and may be null, so addData and clearData change the caller's
     * own list.
     */
    public BaseListAdapter(List<T> dataList) {
        this.dataList = dataList;
        placeholderList.add(new Object());
    }

    public BaseListAdapter() {
        this(null);
    }

    /**
     * Creates the list on the first add; later calls append to it rather than replace it.
     */
    public void addData(List<T> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        // Example: an empty list with showEmpty true gives 1 (the placeholder); with showEmpty
        // false it gives 0; three items give 3 either way.
        return (dataList == null || dataList.isEmpty()) && showEmpty ? placeholderList.size()
                : dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -999 marks the placeholder row; real rows keep the base type.
        return showEmpty && (dataList == null || dataList.isEmpty()) ? -999 : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types while showEmpty is on (placeholder and normal), so the list keeps the two
        // kinds of view apart.
        return showEmpty ? 2 : super.getViewTypeCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data, which includes the placeholder position.
        return dataList == null || dataList.isEmpty() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = showEmpty && getItemViewType(position) == -999
                ? createEmptyView(position, convertView, parent)
                : createItemView(position, convertView, parent);
        return commonViewHolder.getItemView();
    }

    protected CommonViewHolder createEmptyView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in convertView's tag, or inflates the empty layout when there
        // is no view to recycle.
        CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.common_empty_view);
        TextView textView = (TextView) holder.findView(R.id.emptyText);
        String emptyStr = "暂无数据";
        textView.setText(emptyStr);

        return holder;
    }

    /**
     * Subclasses should build their holder through CommonViewHolder.get, because getView returns
     * the holder's item view.
     */
    protected abstract CommonViewHolder createItemView(int position, View convertView, ViewGroup parent);


    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList;
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public static class CommonViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        private View itemView;

        private CommonViewHolder(ViewGroup parent, int layId) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(layId, parent, false);
            // The tag is how get() finds this holder again when the row view is recycled.
            itemView.setTag(this);
        }

        public static CommonViewHolder get(View view, ViewGroup parent, int layId) {
            // A non-null view must carry a CommonViewHolder in its tag; any other tag makes the
            // cast throw ClassCastException.
            return view == null ? new CommonViewHolder(parent, layId) : (CommonViewHolder) view.getTag();
        }


        /**
         * A lookup that finds nothing is stored as null, which reads as absent, so that id is
         * searched again on the next call.
         */
        public <T extends View> T findView(int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
