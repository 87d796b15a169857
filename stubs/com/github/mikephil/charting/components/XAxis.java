// Stand-in for MPAndroidChart's XAxis (a chart renderer; not served by any registry).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private boolean avoidFirstLastClipping;
    private boolean multiLineLabel;
    private String labelLineSeparator;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** Labels are broken into lines where the separator stands. */
    public void setMultiLineLabel(boolean enabled, String separator) {
        multiLineLabel = enabled;
        labelLineSeparator = separator;
    }
}
