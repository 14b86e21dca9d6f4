// Stand-in for MPAndroidChart 3.1.0 (not served here): line and bar data drawn in one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        // Builds a new list on every call from line and bar data only; the library's CombinedData
        // also holds scatter, candle and bubble data.
        List<IDataSet<? extends Entry>> all = new ArrayList<>();
        if (lineData != null) {
            all.addAll(lineData.getDataSets());
        }
        if (barData != null) {
            all.addAll(barData.getDataSets());
        }
        return all;
    }
}
