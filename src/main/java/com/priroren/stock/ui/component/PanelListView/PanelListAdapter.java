/*
 * Base list adapter whose rows each contain a horizontally scrollable LinearLayout with id
 * move_layout. getView reuses or inflates a row through PanelViewHolder, adds its move_layout to a
 * shared list, scrolls it to the shared offset and then lets the subclass fill it through convert.
 * Callers change the offset with setScrollOffset and reach every recorded layout through getViews.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public abstract class PanelListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private LayoutInflater inflater;
    private int layoutId;
    private ArrayList<View> views = new ArrayList<View>();
    private int scrollOffset;

    public PanelListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows instead of failing.
        return null == items ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    /**
     * 记录所有视图共用的水平偏移量.
     */
    public void setScrollOffset(int offset) {
        // Only stores the value; a row scrolls to it the next time it is bound in getView.
        this.scrollOffset = offset;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Subclasses bind item data here and receive the same list getViews returns, holding every
     * move_layout recorded so far.
     */
    abstract public void convert(PanelViewHolder holder, T item, int position, ArrayList<View> views);

    /**
     * 此方法重要可以让所有View同步左右滑动.
     *
     * @param position    当前View position
     * @param convertView 当前View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PanelViewHolder helper = PanelViewHolder.get(context, convertView, parent,
                layoutId, position);
        LinearLayout moveLayout = helper.getView(R.id.move_layout);
        views.add(moveLayout);
        // 当View重用时，更确保它的偏移量等于其它View的水平偏移量.
        moveLayout.scrollTo(scrollOffset, 0);
        convert(helper, getItem(position), position, views);
        return helper.getConvertView();
    }

    public ArrayList<View> getViews() {
        return views;
    }

}
