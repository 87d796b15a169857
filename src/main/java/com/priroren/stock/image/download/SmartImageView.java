package com.priroren.stock.image.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priroren.stock.tool.StringUtils;

/**
 * Image view that loads its image from a URL (through the app's image loader, with its memory and
 * disk caches), showing the fallback image while loading and when the load fails.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, 0);
    }

    /** fallbackResource 0 shows nothing instead. */
    public void setImageUrl(String url, int fallbackResource) {
        StringUtils.loadImage(url, this, fallbackResource);
    }
}
