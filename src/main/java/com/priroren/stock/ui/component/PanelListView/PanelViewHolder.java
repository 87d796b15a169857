/*
 * Caches a row's inflated view and its child views for list adapters. get either inflates a fresh
 * row and tags it with its holder, or reads the holder back from a recycled row's tag. getView
 * looks each child up by id once and serves repeats from a SparseArray, and the chained set
 * methods work on top of that cache.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * PanelListView 的 ViewHolder
 */
public class PanelViewHolder {


    private SparseArray<View> views;
    private int position;
    private View convertView;

    public PanelViewHolder() {
    }

    public PanelViewHolder(Context context, ViewGroup parent, int layoutId,
                           int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // The tag lets get recover this holder when the list hands the row back as convertView.
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static PanelViewHolder get(Context context, View convertView,
                                      ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new PanelViewHolder(context, parent, layoutId, position);
        } else {
            return (PanelViewHolder) convertView.getTag();
        }
    }

    /**
     * 拿到view对象
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Only the first lookup for an id searches the row; the result is cached by id, and
            // the cast to T is unchecked, so a wrong type fails at the caller.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 拿到View
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 设置文本
     */
    public PanelViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置字体颜色
     */
    public PanelViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 设置字体大小
     */
    public PanelViewHolder setTextSize(int viewId, int textSize) {
        // TextView.setTextSize(float) treats the value as sp.
        TextView tv = getView(viewId);
        tv.setTextSize(textSize);
        return this;
    }
}
