/*
 * A NestedScrollView with only the two usual constructors and no added behaviour, so it scrolls
 * and nests exactly as its superclass does.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scrolling body of the foreign buy screen.
 */
public class StickyScrollView extends NestedScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
