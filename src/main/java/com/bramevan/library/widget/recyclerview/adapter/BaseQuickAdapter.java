/*
 * Lays out adapter positions as an optional single header item, then one row per element of mData,
 * then an optional load-more footer; getItemCount, getItemViewType and the notify calls all follow
 * that order. Rows are inflated from mLayoutResId and filled by convert, with clicks reported by
 * data index. The footer exists only while a load-more listener is set, load-more is enabled and
 * data is not empty; binding it in the DEFAULT state asks the listener for a page and sets
 * LOADING, and the caller ends that page with loadMoreComplete, loadMoreFail or loadMoreEnd, which
 * set the status the next binding shows.
 */
package com.bramevan.library.widget.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramevan.library.widget.recyclerview.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each bound by convert into a row inflated from one
 * layout. Optional header views sit above the rows; with a load-more listener, a footer row
 * below them asks for the next page when it comes into view, and shows loading, failed (tap to
 * retry) or all-loaded according to loadMoreComplete, loadMoreFail and loadMoreEnd.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the header item and the footer; every data row uses type 0.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout headerLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private LoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnable;
    /**
     * Cleared only by loadMoreEnd; while false the footer asks for no page.
     */
    private boolean nextLoadEnable;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    /**
     * With nextLoadEnable false, true takes the footer out of the count instead of showing the end
     * view.
     */
    private boolean loadMoreEndGone;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        // A null list becomes an empty ArrayList, so mData is never null; a list passed in is kept
        // as it is and grown by addData.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // A new list with a listener set restores load-more fully, and brings back a footer
        // removed by loadMoreEnd(true), since with nextLoadEnable true loadMoreEndGone no longer
        // affects the count.
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.addAll(newData);
        // The inserted count includes a footer that appears with the first data. Example: empty
        // data, a listener and no header; adding 10 items notifies 11 inserted at 0.
        notifyItemRangeInserted(getHeaderLayoutCount() + start,
                newData.size() + getLoadMoreViewCount() - oldLoadMoreCount);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
    }

    // ---- headers

    public void addHeaderView(View header) {
        // Every header goes into one vertical LinearLayout, which is a single adapter item at
        // position 0.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        // Only the first header adds an item; later ones grow the layout already shown.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView(View header) {
        // A view that is not in this layout is ignored.
        if (headerLayout == null || header.getParent() != headerLayout) {
            return;
        }
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) {
            notifyItemRemoved(0);
        }
    }

    private int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- load more

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.nextLoadEnable = true;
        this.loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        // The counts before and after decide the notify, so a call that changes nothing visible
        // notifies nothing.
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A footer that returns starts in DEFAULT, so it asks for a page when bound.
            loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * Turns load-more off when the rows don't fill the list: there is then nothing to scroll to
     * that would ask for more.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Posted so the check runs after the RecyclerView has laid out the current rows.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: 5 rows and a footer give 6 items; if row 0 and item 5 are both wholly
                // visible, 5 + 1 >= 6 and load-more turns off.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0
                        && manager.findLastCompletelyVisibleItemPosition() + 1 >= getItemCount()) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    public boolean isLoading() {
        return loadMoreStatus == LoadMoreView.STATUS_LOADING;
    }

    /** The page asked for has arrived; the footer asks again when it next comes into view. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Everything is loaded: the footer shows the end view and asks no more. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * @param gone true removes the footer instead of showing the end view
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreEndGone = gone;
        // The count is checked before these lines; with gone true it is 0 afterwards, and the
        // removed position is the one just past the last row.
        nextLoadEnable = false;
        loadMoreStatus = LoadMoreView.STATUS_END;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The page asked for failed: the footer shows the failed view, and a tap on it asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LoadMoreView.STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        // Example: listener set, load-more on, 8 rows, not ended: 1. After loadMoreEnd(true), or
        // with no rows: 0.
        if (loadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        if (!nextLoadEnable && loadMoreEndGone) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size();
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (position - headers < mData.size()) {
            return 0;
        }
        return LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken again from each parent.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                // The same LinearLayout serves every header holder, so it is taken out of any
                // earlier parent before a new holder wraps it.
                if (headerLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
                }
                return createBaseViewHolder(headerLayout);
            case LOADING_VIEW:
                return createLoadMoreHolder(parent);
            default:
                final K holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Layout position less the header item gives the data index; a negative
                        // value means no data row, and nothing is sent.
                        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                        if (onItemClickListener != null && position >= 0) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    private K createLoadMoreHolder(ViewGroup parent) {
        // Without a LoadMoreView the footer is an empty FrameLayout.
        View view = loadMoreView != null
                ? mLayoutInflater.inflate(loadMoreView.getLayoutId(), parent, false)
                : new FrameLayout(parent.getContext());
        K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap matters only after loadMoreFail: the footer is rebound in DEFAULT, and
                // that binding asks for the page again.
                if (loadMoreStatus == LoadMoreView.STATUS_FAIL) {
                    loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked; a subclass whose K is narrower than BaseViewHolder must override
        // this to build a K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                // Binding the footer, as it scrolls into view or after a notifyItemChanged, is
                // what asks for the next page.
                requestLoadMore();
                if (loadMoreView != null) {
                    loadMoreView.setLoadMoreStatus(loadMoreStatus);
                    loadMoreView.convert(holder);
                }
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    private void requestLoadMore() {
        // Only from DEFAULT: in LOADING, FAIL or END nothing is asked, so binding the footer again
        // while a page loads does not repeat the request.
        if (loadMoreStatus != LoadMoreView.STATUS_DEFAULT || !nextLoadEnable || loadMoreListener == null) {
            return;
        }
        // Set before the call, so a listener that answers at once with loadMoreComplete or
        // loadMoreFail leaves its own status in place.
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        if (recyclerView != null) {
            // Posted because the listener may change the adapter, which RecyclerView does not
            // allow in the middle of a bind.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            loadMoreListener.onLoadMoreRequested();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }
}
