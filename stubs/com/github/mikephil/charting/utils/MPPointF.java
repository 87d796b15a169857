// Stand-in for MPAndroidChart's MPPointF (a chart renderer; not served by any registry): the point
// that ViewPortHandler hands out for the centre of the content rect.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
