package com.bramevan.library.widget.navigation.adapter;

import android.view.ViewGroup;

/**
 * SwapAdapter that refreshes the shown page in place when it is chosen again.
 */
public abstract class UpdatableSwapAdapter extends SwapAdapter {

    @Override
    public abstract void updateItem(ViewGroup container, int position, Object object);
}
