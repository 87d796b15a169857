/*
 * Looks up a row's child views by id and caches each one in a SparseArray, so a view that is found
 * is searched for only once per holder. The typed getters cast whatever getView returns.
 */
package com.priroren.stock.chatroom.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder that finds and caches the views of its row by id.
 */
public class RcyEasyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id that isn't found is stored as null, so that id is searched for again
     * on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RcyEasyViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // The cast throws ClassCastException if the view with this id is not a TextView.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }
}
