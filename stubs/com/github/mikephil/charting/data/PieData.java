// Stand-in for MPAndroidChart 3.1.0 (not served here): the single data set of a pie.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        // With no data set this gives null; the library's PieData reads index 0 directly and
        // throws.
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }

    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                sum += set.getEntryForIndex(i).getValue();
            }
        }
        return sum;
    }
}
