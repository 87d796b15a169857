// Stand-in for MPAndroidChart's ILineDataSet (a chart renderer; not served by any registry).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
