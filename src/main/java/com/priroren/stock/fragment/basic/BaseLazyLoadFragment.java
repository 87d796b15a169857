package com.priroren.stock.fragment.basic;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A page that is built and loaded the first time it is shown, whether a pager shows it (user
 * visible hint) or a transaction shows and hides it (hidden state).
 * <ul>
 * <li>onLazyLoad runs once per view, the first time the page is shown after its view exists; by
 * default it calls requestData.</li>
 * <li>onFragmentVisibleChange reports later changes between shown and not shown; onInvisible
 * follows a change to not shown.</li>
 * <li>onFragmentResume and onFragmentPause follow the host's resume and pause while the page has
 * been loaded and is shown.</li>
 * </ul>
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    /**
     * Told by a trade page when its first tab jump is still waiting for data and when a refresh
     * has finished. The parent fragment, or else the activity, receives it when it implements it.
     */
    public interface TradeCallback {
        void onTabSelectPending(boolean pending);

        void onRefreshComplete();
    }

    private boolean lazyLoaded;
    private boolean fragmentVisible;
    private SmartRefreshLayout pullRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        if (lazyLoaded && fragmentVisible) {
            onFragmentResume();
        }
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lazyLoaded && fragmentVisible) {
            onFragmentPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            updateShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again is loaded again the next time it is shown.
        lazyLoaded = false;
        fragmentVisible = false;
    }

    private void updateShown() {
        boolean shown = rootView != null && !isHidden() && getUserVisibleHint();
        if (!lazyLoaded) {
            if (shown) {
                lazyLoaded = true;
                fragmentVisible = true;
                onLazyLoad();
            }
        } else if (shown != fragmentVisible) {
            fragmentVisible = shown;
            onFragmentVisibleChange(shown);
            if (!shown) {
                onInvisible();
            }
        }
    }

    protected void onLazyLoad() {
        requestData();
    }

    protected void requestData() {
    }

    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
    }

    protected void onInvisible() {
    }

    protected void onFragmentResume() {
    }

    /**
     * A page that leaves the screen ends the pull-to-refresh it has set with setRefreshLayout.
     */
    protected void onFragmentPause() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.finishRefresh();
        }
    }

    /**
     * Asked by the host (for example its refresh button) to load the page again.
     */
    public void refreshData() {
    }

    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.pullRefreshLayout = refreshLayout;
    }

    protected TradeCallback getTradeCallback() {
        if (getParentFragment() instanceof TradeCallback) {
            return (TradeCallback) getParentFragment();
        }
        if (getActivity() instanceof TradeCallback) {
            return (TradeCallback) getActivity();
        }
        return null;
    }
}
