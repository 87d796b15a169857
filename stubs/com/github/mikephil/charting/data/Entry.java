// Stand-in for MPAndroidChart's Entry (a chart renderer; not served by any registry): one value
// at a position on the x axis, with optional data of the caller's.
package com.github.mikephil.charting.data;

public class Entry {
    protected float x;
    protected float y;
    protected Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
