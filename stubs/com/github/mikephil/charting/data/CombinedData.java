// Stand-in for MPAndroidChart's CombinedData (a chart renderer; not served by any registry): the
// bar and line data that one chart shows together.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;

public class CombinedData extends ChartData<IDataSet> {
    private BarData barData;
    private LineData lineData;

    public CombinedData() {
        super(new ArrayList<IDataSet>());
    }

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        dataSets.clear();
        if (barData != null) {
            dataSets.addAll(barData.dataSets);
        }
        if (lineData != null) {
            dataSets.addAll(lineData.dataSets);
        }
        super.notifyDataChanged();
    }
}
