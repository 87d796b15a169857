/*
 * Holds one section's state, visibility and layout resource ids. SectionedRecyclerViewAdapter
 * reads the package-private fields directly to count the section's rows, choose their view types
 * and inflate them. Subclasses supply the number of content rows and the item holder and binding.
 * Header, footer, loading and failed rows fall back to EmptyViewHolder with binds that do nothing,
 * unless a subclass overrides them.
 */
package com.priroren.stock.ui.component.lrecyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One block of rows of a SectionedRecyclerViewAdapter: an optional header, the content and an
 * optional footer. While LOADING or FAILED the content is one row of the loading or failed layout
 * (none when that layout id is 0).
 */
public abstract class Section {

    public enum State {
        LOADING, LOADED, FAILED
    }

    /**
     * Starts as LOADED, so a new section shows its content rows.
     */
    private State state = State.LOADED;
    private boolean visible = true;
    /**
     * Only the constructors that take a header id set this; hasFooter can also be changed later
     * through setHasFooter.
     */
    boolean hasHeader = false;
    boolean hasFooter = false;
    int headerResourceId;
    int footerResourceId;
    int itemResourceId;
    /**
     * A value of 0 for the loading or failed id means that state shows no row at all.
     */
    int loadingResourceId;
    int failedResourceId;

    public Section(int itemResourceId, int loadingResourceId, int failedResourceId) {
        this.itemResourceId = itemResourceId;
        this.loadingResourceId = loadingResourceId;
        this.failedResourceId = failedResourceId;
    }

    public Section(int headerResourceId, int itemResourceId, int loadingResourceId, int failedResourceId) {
        this(itemResourceId, loadingResourceId, failedResourceId);
        this.headerResourceId = headerResourceId;
        this.hasHeader = true;
    }

    public Section(int headerResourceId, int footerResourceId, int itemResourceId, int loadingResourceId,
                   int failedResourceId) {
        this(headerResourceId, itemResourceId, loadingResourceId, failedResourceId);
        this.footerResourceId = footerResourceId;
        this.hasFooter = true;
    }

    /**
     * Only stores the state. The adapter sees the new row count only after the caller notifies it.
     */
    public final void setState(State state) {
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        // Only stores the flag. A hidden section drops out of the adapter's counts once the
        // adapter is notified.
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    /**
     * Adds or removes the section's last row, the one the adapter treats as the footer.
     */
    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /** Rows of the section in the adapter: header, content (or its state row) and footer. */
    public final int getSectionItemsTotal() {
        int content;
        switch (state) {
            case LOADING:
                // Example: a LOADING section with a loading layout, a header and a footer has 1 +
                // 1 + 1 = 3 rows.
                content = loadingResourceId != 0 ? 1 : 0;
                break;
            case FAILED:
                content = failedResourceId != 0 ? 1 : 0;
                break;
            default:
                // Only the LOADED state asks the subclass how many rows there are.
                content = getContentItemsTotal();
        }
        // Example: a LOADED section with 4 content rows and only a header has 5 rows.
        return content + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    /** Number of content rows when LOADED. */
    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * position counts from the first content row, with the header already subtracted by the
     * adapter.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
    }
}
