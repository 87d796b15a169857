/*
 * Marks the FrameLayout that is inserted around a target view to stack tips over it.
 */
package com.priroren.stock.ui.component.tips;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 提示容器
 */


public class TipsContainer extends FrameLayout {
    public TipsContainer(Context context) {
        super(context);
    }
}
