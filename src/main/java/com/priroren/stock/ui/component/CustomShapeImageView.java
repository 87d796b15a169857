package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shaped image view of the trade-chance rows: its shape is the avatar circle.
 */
public class CustomShapeImageView extends RoundImageView {

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
