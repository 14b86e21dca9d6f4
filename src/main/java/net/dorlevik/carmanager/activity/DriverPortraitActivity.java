/*
 * Shows a driver's portrait for a DriverInfo passed in the intent; the screen closes when it has
 * no certificate id. initViews fills name, car, company and level from that DriverInfo and
 * configures both charts, then loadPortrait requests the portrait for the current type.
 * showPortrait overwrites the header with the server's data, fills the statistics and the pie, and
 * draws the line chart from the detail dates and totals. The dates array and the type field are
 * shared with the x-axis formatter, which turns each entry index into a day or month label at draw
 * time. Tapping the type label switches between day and month and reloads everything.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.custom.EntryMarkerView;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.DriverPortraitResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PortraitTextUtil;

/**
 * 司机画像: the driver's profile, safety level, operating totals, the share of each alarm type and
 * the alarms per day (last 7 days) or per month (last 6 months). "More" opens
 * DriverPortraitMoreActivity for a chosen date range.
 */
public class DriverPortraitActivity extends BaseActivity implements View.OnClickListener {

    /** Portrait type sent to DriverPortrait.do: 1 by day, 2 by month. */
    private static final int TYPE_DAY = 1;
    private static final int TYPE_MONTH = 2;

    private DriverInfo driverInfo;
    /**
     * Current portrait type; onClick switches it and the x-axis formatter reads it whenever labels
     * are drawn.
     */
    private int type = TYPE_DAY;

    private ImageView photoView;
    private TextView nameView;
    private TextView descView;
    private TextView carNoView;
    private TextView companyView;
    private TextView levelView;
    private TextView typeView;
    private TextView riskLevelView;
    private TextView alarmCountView;
    private TextView totalMileageView;
    private TextView mileageView;
    private TextView countView;
    private TextView moneyView;
    /**
     * Seven percentage views whose order has to match alarmLabels, colorIds and the counts array
     * in showStatistics.
     */
    private TextView[] percentViews;
    private View pieNoDataView;
    private View loadingView;
    private PieChart pieChart;
    private LineChart lineChart;

    private String[] alarmLabels;
    private int[] colorIds;
    /**
     * Dates of the last detail shown; it starts empty so the formatter gives blank labels before
     * any data arrives.
     */
    private String[] dates = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_portrait);
        Intent intent = getIntent();
        if (intent != null) {
            // The cast yields null when the extra is absent, which the check below turns into
            // closing the screen.
            driverInfo = (DriverInfo) intent.getSerializableExtra("driver_info");
        }
        // The certificate id identifies the driver in every request.
        if (driverInfo == null || TextUtils.isEmpty(driverInfo.getCertificateId())) {
            finish();
            return;
        }
        initViews();
        loadPortrait();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(driverInfo.getDriverName());

        photoView = findViewById(R.id.driver_photo);
        nameView = findViewById(R.id.driver_name);
        descView = findViewById(R.id.driver_desc);
        carNoView = findViewById(R.id.car_no);
        companyView = findViewById(R.id.company);
        levelView = findViewById(R.id.driver_level);
        typeView = findViewById(R.id.portrait_type);
        typeView.setOnClickListener(this);
        riskLevelView = findViewById(R.id.risk_level);
        alarmCountView = findViewById(R.id.alarm_count);
        totalMileageView = findViewById(R.id.total_mileage);
        mileageView = findViewById(R.id.mileage);
        countView = findViewById(R.id.operator_count);
        moneyView = findViewById(R.id.operator_income);
        pieNoDataView = findViewById(R.id.pie_no_data);
        loadingView = findViewById(R.id.loading);
        pieChart = findViewById(R.id.pie);
        lineChart = findViewById(R.id.line);
        findViewById(R.id.more).setOnClickListener(this);

        // Same order as the statistics counts in showStatistics.
        percentViews = new TextView[]{
                findViewById(R.id.dsm_smoke_percent),
                findViewById(R.id.dsm_phone_percent),
                findViewById(R.id.dsm_fatigue_percent),
                findViewById(R.id.dsm_over_speed_percent),
                findViewById(R.id.dsm_anxious_accelerate_percent),
                findViewById(R.id.dsm_anxious_slowdown_percent),
                findViewById(R.id.dsm_illegal_driving_percent)};
        // Pie entry labels, in the same order as percentViews.
        alarmLabels = new String[]{
                getString(R.string.portrait_alarm_smoking),
                getString(R.string.portrait_alarm_phoning),
                getString(R.string.portrait_alarm_fatigue_driving),
                getString(R.string.portrait_alarm_over_speed),
                getString(R.string.portrait_alarm_rapid_acceleration),
                getString(R.string.portrait_alarm_rapid_deceleration),
                getString(R.string.portrait_alarm_violent_driving)};
        // Colour resource ids, in the same order, resolved to colours when the pie is built.
        colorIds = new int[]{
                R.color.dsm_smoke,
                R.color.dsm_phone,
                R.color.dsm_fatigue,
                R.color.dsm_over_speed,
                R.color.dsm_anxious_accelerate,
                R.color.dsm_anxious_slowdown,
                R.color.dsm_illegal_driving};

        // What the list already knows is shown until the portrait arrives.
        nameView.setText(driverInfo.getDriverName());
        // These fields are replaced by showDriverInfo when the server's portrait includes driver
        // info.
        carNoView.setText(driverInfo.getCarNo());
        companyView.setText(driverInfo.getCompanyName());
        levelView.setText(getLevelText(driverInfo.getLevel()));
        updateTypeText();
        setupPieChart();
        setupLineChart();
    }

    private void updateTypeText() {
        typeView.setText(type == TYPE_DAY ? R.string.portrait_query_by_day : R.string.portrait_query_by_month);
    }

    private void setupPieChart() {
        // Slices are shown as shares of the whole; values and entry labels are hidden because the
        // percentage views give the figures.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // A hole at 70% of the radius and a translucent ring to 80% leave a thin ring of slices
        // around the centre text with the total.
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setNoDataText(getString(R.string.risk_kanban_no_data));
    }

    private void setupLineChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setNoDataText(getString(R.string.risk_kanban_no_data));
        EntryMarkerView markerView = new EntryMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Alarm counts are whole numbers from zero, so the left axis starts at 0 and steps by 1;
        // the right axis is hidden.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        lineChart.getAxisRight().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Each entry's x is its index into dates, so truncating the float gives that index
                // back; an index out of range or a null date gives an empty label.
                int index = (int) value;
                if (index < 0 || index >= dates.length || dates[index] == null) {
                    return "";
                }
                // Days come as "yyyy-MM-dd" and months as "yyyy-MM"; months are shown as sent.
                return type == TYPE_DAY ? DateUtil.toStyledShortDate(dates[index]) : dates[index];
            }
        });
    }

    private void loadPortrait() {
        // The loading view is hidden again on success and on the error path through showToast.
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDriverPortrait(driverInfo.getCertificateId(), type)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<DriverPortraitResponse>(this) {
                    @Override
                    public void onSuccess(DriverPortraitResponse response) {
                        loadingView.setVisibility(View.GONE);
                        showPortrait(response);
                    }

                    @Override
                    public void showToast(String message) {
                        loadingView.setVisibility(View.GONE);
                        super.showToast(message);
                    }
                });
    }

    private void showPortrait(DriverPortraitResponse response) {
        if (response == null) {
            return;
        }
        // A missing section leaves what is already on screen; the detail is always passed on
        // because showDetail handles null itself.
        if (response.getDriverInfo() != null) {
            showDriverInfo(response.getDriverInfo());
        }
        if (response.getStatistics() != null) {
            showStatistics(response.getStatistics());
        }
        showDetail(response.getDetail());
    }

    private void showDriverInfo(DriverPortraitResponse.DriverInfo info) {
        nameView.setText(info.getName());
        // Null sex, age or driving years become empty strings so the formatted text never contains
        // the word null.
        descView.setText(getString(R.string.portrait_driver_desc, nullToEmpty(info.getSex()),
                nullToEmpty(info.getAge()), nullToEmpty(info.getDrivingYear())));
        carNoView.setText(info.getCarNo());
        companyView.setText(info.getCompanyName());
        levelView.setText(getLevelText(info.getGrade()));
        if (!TextUtils.isEmpty(info.getDriverPhoto())) {
            // The photo path is relative and joined to ApiClient.hostUrl; with no path the photo
            // view keeps its current image.
            Glide.with(this).load(ApiClient.hostUrl + info.getDriverPhoto()).into(photoView);
        }
    }

    private void showStatistics(DriverPortraitResponse.Statistics statistics) {
        riskLevelView.setText(PortraitTextUtil.getRiskLevelText(this, statistics.getRisk()));
        alarmCountView.setText(String.valueOf(statistics.getAlarmCount()));
        totalMileageView.setText(String.valueOf(statistics.getTotalMileage()));
        mileageView.setText(String.valueOf(statistics.getMileage()));
        countView.setText(String.valueOf(statistics.getCount()));
        moneyView.setText(String.valueOf(statistics.getMoney()));

        // Same order as percentViews, alarmLabels and colorIds, since one index reads all four.
        int[] counts = new int[]{
                statistics.getSmokingCount(),
                statistics.getPhoneCount(),
                statistics.getFatigueCount(),
                statistics.getOverSpeedCount(),
                statistics.getAnxiousAccelerateCount(),
                statistics.getAnxiousSlowdownCount(),
                statistics.getIllegalDrivingCount()};
        // Total of all seven counts, used for every percentage and for the centre text of the pie.
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            // Each percentage is the count against the total of all seven; with a total of 0 that
            // zero goes to formatPercentage as it is.
            percentViews[i].setText(PortraitTextUtil.formatPercentage(counts[i], total));
            entries.add(new PieEntry(counts[i], alarmLabels[i]));
            colors.add(ContextCompat.getColor(this, colorIds[i]));
        }
        // When every count is zero the no-data overlay is shown, though the chart still receives
        // seven zero entries.
        pieNoDataView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);

        PieDataSet dataSet = new PieDataSet(entries, "alarm");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        pieChart.setData(new PieData(dataSet));
        // Clears any highlight left from the previous data, since the entries were rebuilt.
        pieChart.highlightValues(null);
        pieChart.setCenterText(PortraitTextUtil.buildTotalText(this, String.valueOf(total)));
        pieChart.invalidate();
    }

    /**
     * Draws the total alarms per date. The counts are read only as far as both arrays reach.
     */
    private void showDetail(DriverPortraitResponse.Detail detail) {
        // Stored in the field so the axis labels match the entries built below.
        dates = detail == null || detail.getDates() == null ? new String[0] : detail.getDates();
        int[] totals = detail == null || detail.getTotalList() == null ? new int[0] : detail.getTotalList();
        List<Entry> entries = new ArrayList<>();
        // With 7 dates and 5 totals, 5 entries are made at x 0 to 4, while the formatter still
        // knows all 7 dates.
        for (int i = 0; i < dates.length && i < totals.length; i++) {
            entries.add(new Entry(i, totals[i]));
        }
        if (entries.isEmpty()) {
            // Clearing removes the old line so the no-data text shows instead.
            lineChart.clear();
            return;
        }
        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.portrait_alarm_all));
        dataSet.setColor(Color.parseColor("#CECDFF"));
        dataSet.setLineWidth(1f);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.chart_line_purple));
        lineChart.getXAxis().setAxisMinimum(0f);
        // The axis runs from 0 to the last index, so 7 entries give 0 to 6; with a single entry
        // the maximum is 1 so the axis keeps a width.
        lineChart.getXAxis().setAxisMaximum(Math.max(1, entries.size() - 1));
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /**
     * Levels 1 to 5 have their own text; any other value, 0 included, is shown as unrated.
     */
    private String getLevelText(int level) {
        switch (level) {
            case 1:
                return getString(R.string.driver_level_1);
            case 2:
                return getString(R.string.driver_level_2);
            case 3:
                return getString(R.string.driver_level_3);
            case 4:
                return getString(R.string.driver_level_4);
            case 5:
                return getString(R.string.driver_level_5);
            default:
                return getString(R.string.driver_level_unrated);
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait_type:
                // Switching the type reloads the whole portrait, so statistics, pie and line all
                // follow the new period.
                type = type == TYPE_DAY ? TYPE_MONTH : TYPE_DAY;
                updateTypeText();
                loadPortrait();
                break;
            case R.id.more:
                Intent intent = new Intent(this, DriverPortraitMoreActivity.class);
                // The same DriverInfo is handed on, since it carries the certificate id the next
                // screen also needs.
                intent.putExtra("driver_info", driverInfo);
                startActivity(intent);
                break;
        }
    }
}
