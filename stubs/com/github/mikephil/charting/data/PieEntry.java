// Stand-in for MPAndroidChart's PieEntry (a chart renderer; not served by any registry): one
// slice's value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, Object data) {
        super(0f, value);
        this.data = data;
    }
}
