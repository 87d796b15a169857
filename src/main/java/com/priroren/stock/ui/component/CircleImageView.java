package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view under the name some layouts and screens use.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
