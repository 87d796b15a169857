package com.priroren.stock.chatroom.common.fragment;

/**
 * A page of a tab pager. The pager adapter reports selection changes through the onTab hooks.
 */
public abstract class TabFragment extends TFragment {

    /**
     * Implemented by the pager adapter that holds the tab.
     */
    public interface TabFragmentListener {
    }

    private int fragmentId = -1;

    private TabFragmentListener pagerAdapter;

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public void setPagerAdapter(TabFragmentListener pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void onTabSelected() {
    }

    public void onTabUnselected() {
    }

    public void onTabPaused() {
    }

    public void onTabReselected() {
    }
}
