/*
 * Picks a touch detector by platform level: the base detector below Eclair, the single-pointer
 * detector from Eclair up to Froyo, and the scale-aware detector from Froyo on. Each returned
 * detector already has the given listener attached.
 */
package com.priroren.stock.ui.component.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static TouchDetector create(Context context, OnGestureListener listener) {
        TouchDetector mTouchDetector;

        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            mTouchDetector = new BaseGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            mTouchDetector = new SinglePointerDetector(context);
        } else {
            mTouchDetector = new ScaleDetector(context);
        }
        mTouchDetector.setOnGestureListener(listener);

        return mTouchDetector;
    }

}
