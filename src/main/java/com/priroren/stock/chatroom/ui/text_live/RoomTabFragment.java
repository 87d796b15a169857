/*
 * Base for room pager tabs that start as an empty container and only inflate their real layout and
 * call loadContent once the tab is first selected. onTabSelected and onActivityCreated both go
 * through inflateContent, which needs a non-zero layout id from setLayoutId and an existing view.
 * Whichever of them first sees both marks the content loaded. onDestroyView clears that mark and
 * flags the tab as selected, so the next view the pager builds is filled again in
 * onActivityCreated.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.common.fragment.TabFragment;

public abstract class RoomTabFragment extends TabFragment {
    /**
     * Zero means no layout was given; inflateContent then fails and the tab stays an empty
     * container.
     */
    private int layoutId = 0;
    private boolean contentLoaded = false;
    /** Selected before the pager made its view, as when the room's info answers before the first layout. */
    private boolean selectedWithoutView = false;

    protected boolean isContentLoaded() {
        return contentLoaded;
    }

    public RoomTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_tab_fragment_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (selectedWithoutView && !contentLoaded && inflateContent()) {
            contentLoaded = true;
            loadContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentLoaded) {
            contentLoaded = false;
            selectedWithoutView = true;
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        if(!contentLoaded) {
            // the tab layout is inflated lazily on first selection
            if(inflateContent()) {
                contentLoaded = true;
                loadContent();
            } else {
                // Only a missing view is worth retrying from onActivityCreated; with a view but no
                // layout id the flag is cleared and nothing loads later.
                selectedWithoutView = getView() == null;
            }
        }
    }

    private boolean inflateContent() {
        boolean bSuccess = false;
        if(layoutId != 0) {
            ViewGroup view = (ViewGroup)getView();
            if(view != null) {
                // Empties the container before inflating the tab layout into it, so the
                // placeholder content is replaced and a second inflation doesn't stack copies.
                view.removeAllViewsInLayout();
                View.inflate(view.getContext(), layoutId, view);
            }
            bSuccess = view != null;
        }
        return bSuccess;
    }
    protected abstract void loadContent();


}
