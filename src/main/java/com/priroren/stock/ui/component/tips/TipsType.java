/*
 * Maps each tip kind to its layout. Its ordinal also serves as the view id of the attached tip, so
 * LOADING is 0, LOADING_FAILED is 1 and EMPTY is 2.
 */
package com.priroren.stock.ui.component.tips;

import android.content.Context;

import com.priroren.stock.R;

/**
 * 提示类型
 */
public enum  TipsType {

    LOADING(R.layout.ngw_tips_loading),
    LOADING_FAILED(R.layout.ngw_tips_loading_failed),
    EMPTY(R.layout.ngw_tips_empty);

    protected int mLayoutRes;

    TipsType(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    protected TipsWrapper createTips (Context context) {
        return new TipsWrapper(context, mLayoutRes);
    }

}
