package com.priroren.stock.chatroom.common.rcyAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder of the chat lists: the subclass looks its views up once, on the first bind, and
 * binds each item's data after that.
 */
public abstract class TRcyViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter that created this holder, if it set itself here.
     */
    protected RecyclerView.Adapter adapter;

    /**
     * Adapter position of the item last bound.
     */
    protected int position;

    private boolean viewsReady = false;

    public TRcyViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Looks the views up; later calls do nothing.
     */
    public void initView() {
        if (!viewsReady) {
            viewsReady = true;
            initViews();
        }
    }

    public void bind(Object data) {
        initView();
        position = getAdapterPosition();
        bindData(data);
    }

    protected abstract void initViews();

    protected abstract void bindData(Object data);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    protected View getView(int id) {
        return itemView.findViewById(id);
    }
}
