/*
 * Shrinks a bitmap, passes it with the radius to the shared Blurer and shows the result, keeping
 * the latest one in a static field.
 */
package com.priroren.stock.tool.blur;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BlurUtils {

    static Blurer blurer = new Blurer();
    static Bitmap cachedBitmap;

   public static void setBlurredImage(Bitmap src, ImageView target, float radius) {
        if (cachedBitmap != null) {

        }
        // Integer division cuts each side to an eighth, so 800x600 becomes 100x75; a side under 8
        // px becomes 0.
        cachedBitmap = Bitmap.createScaledBitmap(src, src.getWidth() / 8, src.getHeight() / 8, false);
        cachedBitmap = blurer.blur(cachedBitmap, radius);
        target.setImageBitmap(cachedBitmap);
    }
}
