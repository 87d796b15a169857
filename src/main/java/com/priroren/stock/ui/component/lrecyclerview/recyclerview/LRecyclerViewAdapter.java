/*
 * Maps adapter positions onto four kinds of rows, with the wrapped adapter's rows starting at
 * offset(), one past the last header view. isHeader, isFooter, getItemViewType and getItemId all
 * derive the kind of a row from that one offset. Refresh, header and footer rows get negative view
 * types, which onCreateViewHolder turns back into the stored views and wraps in holders that are
 * never recycled. Every other view type, bind and recycle call goes to the wrapped adapter with
 * the offset taken off. The constructor registers an observer that moves the wrapped adapter's
 * change notices forward by the same offset.
 */
package com.priroren.stock.ui.component.lrecyclerview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.priroren.stock.ui.component.lrecyclerview.view.ArrowRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter for LRecyclerView: position 0 holds the refresh header, then the header
 * views, the wrapped adapter's rows and the footer views. Changes the wrapped adapter announces are
 * passed on with that offset.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from -20000 by header index, and footer types count up from -30000 by
     * footer index. onCreateViewHolder gets the index back as viewType minus the base. The three
     * ranges stay apart while there are fewer than 10000 headers and fewer than 10000 footers.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_HEADER_BASE = -20000;
    private static final int TYPE_FOOTER_BASE = -30000;

    /**
     * Registered with an observer in the constructor, so its own notify calls reach this adapter.
     */
    private final RecyclerView.Adapter innerAdapter;
    /**
     * Null until it is set or until onCreateViewHolder first needs the position 0 row and creates
     * one.
     */
    private ArrowRefreshHeader refreshHeader;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setRefreshHeader(ArrowRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        // A new header moves every later position, so the whole list is announced as changed.
        headerViews.add(spanning(view));
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(spanning(view));
        notifyDataSetChanged();
    }

    /** A header or footer inflated without a parent spans the list's width, as a list's does. */
    private static View spanning(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void removeHeaderView(View view) {
        // Removal goes by List.remove(Object), and the list is only re-announced when something
        // was actually removed.
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** Removes every header view. */
    public void removeHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    /** Removes every footer view. */
    public void removeFooterView() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    public View getFooterView() {
        // The first footer, or null while there are none.
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public List<View> getFooterViews() {
        // Returns the adapter's own list rather than a copy, so adding or removing through it is
        // not announced to the RecyclerView.
        return footerViews;
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public boolean isRefreshHeader(int position) {
        // Position 0 is the refresh header even when none has been set, because onCreateViewHolder
        // creates one on demand.
        return position == 0;
    }

    public boolean isHeader(int position) {
        return position >= 1 && position <= headerViews.size();
    }

    public boolean isFooter(int position) {
        // Example: 2 headers, 5 inner rows and 1 footer give getItemCount() = 3 + 5 + 1 = 9, so
        // only position 8 is a footer.
        return position >= getItemCount() - footerViews.size();
    }

    /** Adapter position of the first row of the wrapped adapter. */
    private int offset() {
        // The +1 is the refresh header's slot at position 0.
        return headerViews.size() + 1;
    }

    @Override
    public int getItemCount() {
        // Never below 1, because the refresh header row is always counted.
        return offset() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            // Example: position 2 is the second header, so its type is -20000 + 1 = -19999.
            return TYPE_HEADER_BASE + position - 1;
        }
        int inner = position - offset();
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        // inner minus the inner count is the footer index. Example: with 2 headers and 5 inner
        // rows, position 8 gives inner 5 and so footer 0, type -30000.
        return TYPE_FOOTER_BASE + inner - innerAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        int inner = position - offset();
        // Refresh, header and footer rows report NO_ID; only rows of the wrapped adapter carry its
        // ids.
        if (position >= offset() && inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            if (refreshHeader == null) {
                refreshHeader = new ArrowRefreshHeader(parent.getContext());
            }
            // The refresh, header and footer views are single instances. A view that already has a
            // parent is taken out of it first, because a view can be attached to only one parent
            // at a time.
            return new FixedViewHolder(detach(refreshHeader));
        }
        // Range check against the current header count, so a header type whose index is now past
        // the list's end falls through to the footer check and then to the inner adapter.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        // Any type not matched above belongs to the wrapped adapter and goes to it unchanged.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list makes the three-argument bind do a full bind of the row.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Holders for the refresh, header and footer rows wrap fixed views, so there is nothing to
        // bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // The item listeners go first, so that listeners the inner adapter sets on its rows win.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the click happens, not when the row was
                    // bound. The index passed on is therefore the row's current place in the
                    // wrapped adapter, even after inserts above it.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition() - offset());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(v, holder.getLayoutPosition() - offset());
                    // Returning true consumes the long press, so it is not followed by a click.
                    return true;
                }
            });
        }
        // Converts the RecyclerView position to the wrapped adapter's index.
        int inner = position - offset();
        // With payloads the partial-bind overload is used, so the wrapped adapter can update only
        // what changed.
        if (payloads.isEmpty()) {
            innerAdapter.onBindViewHolder(holder, inner);
        } else {
            innerAdapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Fixed holders were not created by the wrapped adapter, so they are not passed to it.
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Keeping the holder out of the recycled pool stops its single header or footer view
            // from being handed to some other position.
            setIsRecyclable(false);
        }
    }

    /** Passes the wrapped adapter's changes on, shifted past the headers. */
    private class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with 2 headers the offset is 3, so an inner change at 0 with count 2 is
            // announced at positions 3 and 4.
            notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    }
}
