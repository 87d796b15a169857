package com.priroren.stock.fragment.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.priroren.stock.ui.component.lrecyclerview.view.LoadingFooter;

/**
 * Base for list screens built on an LRecyclerView with id dataListView. Subclasses supply
 * onListRefresh, onListLoadMore and onListItemClick, and must call resetLoadingState or finishRefresh when
 * a load ends, or the footer stays in its loading state.
 */
public abstract class SystemBasicRecyclerFragment extends BaseFragment {
    protected SystemBasicSubActivity subActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter adapter = null;
    /**
     * True only while a load-more started by the footer is pending, so resetLoadingState touches
     * the footer only after a load-more, not after a pull refresh.
     */
    private boolean loadingMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a
        // SystemBasicSubActivity.
        subActivity = (SystemBasicSubActivity)context;
    }


    @Override
    protected void initViews(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the layout must contain a view with id dataListView
        // or the following calls throw NullPointerException.
        recyclerView = (LRecyclerView) view.findViewById(R.id.dataListView);
        //View.OVER_SCROLL_NEVER
        if(StringUtils.getSdkVersion() >= 9){
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh puts a footer left loading by a pending load-more back to Normal and
                // clears the flag, so a later resetLoadingState does not reset it again.
                if (loadingMore) {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                }
                loadingMore = false;
                onListRefresh();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                //首先设置为加载中
              if( RecyclerViewStateUtils.getFooterViewState(recyclerView) != LoadingFooter.State.Loading) {
                  RecyclerViewStateUtils.setFooterViewState(subActivity, recyclerView, 5,
                          LoadingFooter.State.Loading, null);
                  onListLoadMore();
              }
            }
        });
    }


    protected void setItemClickEnabled(boolean isItemClickEnabled) {
        // Does nothing until a subclass assigns adapter, so call it after the adapter is created.
        // Passing false never removes a listener set earlier.
        if (adapter == null)
            return;
        if (isItemClickEnabled){
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onListItemClick(position);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    onItemLongClicked(view, position);
                }
            });
        }

    }

    protected abstract void onListItemClick(int position);

    private void onItemLongClicked(View view, int position) {

    }

    protected abstract void onListRefresh();

    protected abstract void onListLoadMore();


    /**
     * Sets the footer back to Normal only when a load-more was pending, and always ends the
     * pull-refresh indicator.
     */
    public void resetLoadingState() {
        if (loadingMore) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            loadingMore = false;
        }
        recyclerView.refreshComplete();
    }

    protected void disableLoadMore() {

        resetLoadingState();
        recyclerView.setLoadMoreEnabled(false);

    }

    protected void enableLoadMore() {
        resetLoadingState();
        recyclerView.setLoadMoreEnabled(true);
    }

    public void finishRefresh(){
        resetLoadingState();
    }

    /**
     * An answer with no rows: ends the refresh or load-more. A list that shows nothing gets the
     * empty tip (set up with showTips); a list with rows keeps them and loads no further.
     */
    public void showEmptyData() {
        if (adapter == null || adapter.getInnerAdapter().getItemCount() == 0) {
            resetLoadingState();
            if (tipsDisplay != null) {
                tipsDisplay.showEmpty();
            }
        } else {
            disableLoadMore();
        }
    }

}
