// Stand-in for MPAndroidChart 3.1.0 (not served here): a bar data set as the renderer reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
