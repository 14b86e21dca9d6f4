// Stand-in for MPAndroidChart 3.1.0 (not served here): turns chart values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // Gives "3" for 3.0 and one decimal otherwise; the library's base class returns
        // String.valueOf(value), such as "3.0".
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
