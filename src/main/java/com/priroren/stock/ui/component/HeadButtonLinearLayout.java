package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Entry button of the discover page: an icon over its label. The icon is the first ImageView
 * child, made when the layout holds none.
 */
public class HeadButtonLinearLayout extends LinearLayout {

    private ImageView imageView;

    public HeadButtonLinearLayout(Context context) {
        this(context, null);
    }

    public HeadButtonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public ImageView getMImageView() {
        if (imageView == null) {
            for (int i = 0; i < getChildCount() && imageView == null; i++) {
                if (getChildAt(i) instanceof ImageView) {
                    imageView = (ImageView) getChildAt(i);
                }
            }
            if (imageView == null) {
                imageView = new ImageView(getContext());
                addView(imageView, 0);
            }
        }
        return imageView;
    }
}
