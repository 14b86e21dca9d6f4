/*
 * Draws the days passed in by the caller as a bar chart, with a total for one measure. The type
 * extra picks the title and which field of each day is plotted. onCreate copies the list, sets the
 * title and calls showChart once. showChart styles the axes, makes one bar per day at its list
 * index, and writes the sum of the values. The x-axis formatter maps a bar index back to that
 * day's date.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.StatisticsList;
import net.dorlevik.carmanager.custom.EntryMarkerView;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.NumberFormatUtil;

/**
 * Chart of a company's month, one bar per day, for one group of the statistics tab: "type" 1 is
 * income, 2 mileage, 3 trip count; "list" holds the days (StatisticsList).
 */
public class CartogramActivity extends BaseActivity {
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_MILEAGE = 2;
    public static final int TYPE_COUNT = 3;

    private int type;
    /**
     * Bar i is days.get(i); the axis formatter relies on this order.
     */
    private List<StatisticsList> days = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartogram);
        Intent intent = getIntent();
        // A missing or unknown type falls back to income for both the title and the value.
        type = intent.getIntExtra("type", TYPE_INCOME);
        List<StatisticsList> list = (List<StatisticsList>) intent.getSerializableExtra("list");
        if (list != null) {
            days.addAll(list);
        }
        setTitleLeft(true);
        setTitleText(getString(getTitleRes()));
        showChart();
    }

    private int getTitleRes() {
        switch (type) {
            case TYPE_MILEAGE:
                return R.string.cartogram_mileage;
            case TYPE_COUNT:
                return R.string.cartogram_count;
            default:
                return R.string.cartogram_income;
        }
    }

    private float getValue(StatisticsList day) {
        switch (type) {
            case TYPE_MILEAGE:
                // Mileage is loaded plus empty mileage. For example, 120 + 30 = 150 for one day.
                return day.getMil() + day.getEmptyMil();
            case TYPE_COUNT:
                return day.getCount();
            default:
                return day.getMoney();
        }
    }

    private void showChart() {
        BarChart chart = findViewById(R.id.chart);
        TextView totalView = findViewById(R.id.cartogram_total);
        View emptyView = findViewById(R.id.empty_view);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setNoDataText(getString(R.string.risk_kanban_no_data));
        EntryMarkerView markerView = new EntryMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps labels on whole indexes, one per day.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds the axis value to the nearest bar; values outside the list, such as -1,
                // get no label.
                int index = Math.round(value);
                if (index < 0 || index >= days.size()) {
                    return "";
                }
                return DateUtil.toStyledShortDate(days.get(index).getTime());
            }
        });
        YAxis leftAxis = chart.getAxisLeft();
        // Bars start from zero on the value axis.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        chart.getAxisRight().setEnabled(false);

        List<BarEntry> entries = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < days.size(); i++) {
            float value = getValue(days.get(i));
            // The total is the float sum of the plotted values; for an empty list it is still
            // shown, as 0.
            total += value;
            entries.add(new BarEntry(i, value));
        }
        totalView.setText(getString(R.string.cartogram_total,
                NumberFormatUtil.formatCount(total), getString(getTitleRes())));
        // With no days, the empty view is shown and the chart is cleared instead of drawn.
        if (entries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            chart.clear();
            return;
        }
        emptyView.setVisibility(View.GONE);
        BarDataSet dataSet = new BarDataSet(entries, getString(getTitleRes()));
        dataSet.setColor(ContextCompat.getColor(this, R.color.text_blue));
        dataSet.setDrawValues(false);
        BarData data = new BarData(dataSet);
        // A width of 0.6 within each one-unit slot leaves a gap between bars.
        data.setBarWidth(0.6f);
        chart.setData(data);
        chart.invalidate();
    }
}
