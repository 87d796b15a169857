package com.priroren.stock.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * Makes the text of a face ("[name]") and the image span that shows it.
 */
public class FaceSpanBuilder {

    private static FaceSpanBuilder instance;
    private final int defaultSize;

    private FaceSpanBuilder(Context context) {
        defaultSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized FaceSpanBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new FaceSpanBuilder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getFaceKey(String name) {
        return "[" + name + "]";
    }

    /** The key as text, shown as the face image. */
    public SpannableString createFaceSpan(Context context, int resId, String key) {
        SpannableString span = new SpannableString(key);
        span.setSpan(createImageSpan(context, resId, defaultSize), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** An image span of the face, size pixels square (0 for the default). */
    ImageSpan createImageSpan(Context context, int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int side = size > 0 ? size : defaultSize;
        drawable.setBounds(0, 0, side, side);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
