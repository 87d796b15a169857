// Stand-in for MPAndroidChart's Highlight (a chart renderer; not served by any registry): a
// highlighted value; the code only clears highlights.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
