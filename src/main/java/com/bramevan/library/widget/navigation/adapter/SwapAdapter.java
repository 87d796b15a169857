package com.bramevan.library.widget.navigation.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Adapter of a ViewSwapper: builds, marks and destroys its pages as a PagerAdapter does. A page
 * chosen again while shown is rebuilt, unless the adapter can update it in place.
 */
public abstract class SwapAdapter extends PagerAdapter {

    /**
     * Refreshes the page shown at position; only an UpdatableSwapAdapter is asked to.
     */
    public void updateItem(ViewGroup container, int position, Object object) {
    }
}
