// Stand-in for MPAndroidChart's Description (a chart renderer; not served by any registry): the
// chart's description text, which the code only hides.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
