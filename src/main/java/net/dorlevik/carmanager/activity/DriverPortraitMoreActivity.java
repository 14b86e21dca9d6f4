/*
 * Shows a driver's operating figures and a line chart of alarm counts over a chosen date range,
 * grouped by day or by month. onCreate needs a DriverInfo extra. initViews then sets defaults,
 * draws a placeholder chart and sends two requests: operating statistics fill the number views,
 * and alarm statistics replace the dates and alarmCounts arrays and redraw the chart. Both
 * requests read the range back from the start and end TextViews, so every path that changes the
 * range or the grouping rewrites those texts first. The pickers, the requests and the chart's
 * label formatter share the time-type index, the alarm-type index and the day and month calendars.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.custom.EntryMarkerView;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.DriverDsmAlarmStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.DriverOperatorStatisticsResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PortraitTextUtil;

/**
 * 司机画像更多
 */
public class DriverPortraitMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once from the intent. onCreate finishes the activity before any view is looked up if it
     * is missing, so later code uses it without null checks.
     */
    private DriverInfo driverInfo;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView timeTypeView;
    private TextView dsmTypeView;
    private TextView operatorCountView;
    private TextView operatorIncomeView;
    private TextView operatorMileageView;
    private TextView totalMileageView;
    private TextView riskCountView;
    private TextView riskLevelView;
    private View operatorLoadingView;
    private View lineLoadingView;
    private LineChart lineChart;

    /**
     * Range used in day mode, by default the seven days ending today. The month pair below is kept
     * separately, so switching the grouping brings back each mode's own range.
     */
    private Calendar dayRangeStart;
    private Calendar dayRangeEnd;
    private Calendar monthRangeStart;
    private Calendar monthRangeEnd;
    /**
     * Earliest date any start picker allows. todayCalendar is the latest date an end picker
     * allows, fixed when the views were built.
     */
    private Calendar minDate;
    private Calendar todayCalendar;
    private String[] timeTypeNames;
    /**
     * Server codes for the grouping, parallel to timeTypeNames: 1 is by day, 2 by month.
     * timeTypeIndex selects one, and every branch in this class tests the code, not the index.
     */
    private int[] timeTypeCodes;
    private int timeTypeIndex;
    /**
     * Alarm filter labels and the codes sent to the server sit at the same index; dsmTypeIndex
     * picks the pair, and the label also names the chart's data set.
     */
    private String[] alarmTypeNames;
    private int[] alarmTypeCodes;
    private int dsmTypeIndex;
    /**
     * X-axis labels and point counts of the chart, matched by position. alarmCounts must be at
     * least as long as dates, since drawLineChart reads it at every date position.
     */
    private String[] dates;
    private int[] alarmCounts;
    /**
     * Largest count in the current data, recomputed on every draw to size the left axis.
     */
    private int maxAlarmCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_portrait_more);

        // 获取司机信息
        if (loadDriverFromIntent() == null) {
            // Without a driver there is no certificate id to query, so the screen closes before
            // any view is set up.
            finish();
            return;
        }

        initViews();
    }

    /**
     * Stores the extra in driverInfo as a side effect and also returns it; a missing intent or
     * extra gives null.
     */
    private DriverInfo loadDriverFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        driverInfo = (DriverInfo) intent.getSerializableExtra("driver_info");
        return driverInfo;
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(driverInfo.getDriverName());

        startTimeView = findViewById(R.id.start_time_str);
        findViewById(R.id.start_time).setOnClickListener(this);

        endTimeView = findViewById(R.id.end_time_str);
        findViewById(R.id.end_time).setOnClickListener(this);

        timeTypeView = findViewById(R.id.time_type);
        timeTypeView.setOnClickListener(this);

        dsmTypeView = findViewById(R.id.dsm_type);
        dsmTypeView.setOnClickListener(this);

        operatorCountView = findViewById(R.id.operator_count);
        operatorIncomeView = findViewById(R.id.operator_income);
        operatorMileageView = findViewById(R.id.operator_mileage);
        totalMileageView = findViewById(R.id.total_mileage);
        riskCountView = findViewById(R.id.risk_count);
        riskLevelView = findViewById(R.id.risk_level);

        operatorLoadingView = findViewById(R.id.operator_loading);
        lineLoadingView = findViewById(R.id.line_loading);

        lineChart = findViewById(R.id.line);

        // One zero point, so the chart has something to draw before the alarm request answers.
        dates = new String[]{"0"};
        alarmCounts = new int[]{0};

        timeTypeNames = new String[]{getString(R.string.portrait_query_by_day), getString(R.string.portrait_query_by_month)};
        timeTypeCodes = new int[]{1, 2};
        timeTypeIndex = 0;
        timeTypeView.setText(timeTypeNames[timeTypeIndex]);

        alarmTypeNames = new String[]{getString(R.string.portrait_alarm_all), getString(R.string.portrait_alarm_smoking),
                getString(R.string.portrait_alarm_phoning), getString(R.string.portrait_alarm_fatigue_driving),
                getString(R.string.portrait_alarm_over_speed), getString(R.string.portrait_alarm_rapid_acceleration),
                getString(R.string.portrait_alarm_rapid_deceleration), getString(R.string.portrait_alarm_violent_driving)};
        alarmTypeCodes = new int[]{0, 89, 88, 87, 17, 103, 104, 105};
        dsmTypeIndex = 0;
        dsmTypeView.setText(alarmTypeNames[dsmTypeIndex]);

        dayRangeStart = Calendar.getInstance();
        // Calendar is lenient, so a day below 1 rolls back into the previous month: on March 3 of
        // a non-leap year, 3 - 6 = -3 gives February 25.
        dayRangeStart.set(Calendar.DAY_OF_MONTH, dayRangeStart.get(Calendar.DAY_OF_MONTH) - 6);
        dayRangeEnd = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is January 1, 2000, keeping the current time of
        // day.
        minDate.set(2000, 0, 1);
        monthRangeStart = Calendar.getInstance();
        monthRangeEnd = Calendar.getInstance();
        // Must run before the requests below, which parse their dates from these texts.
        updateTimeTexts();

        // Chart
        setupChart();

        // Request Operator Statistics
        requestOperatorStatistics();

        // Request Dsm Statistics
        requestDsmStatistics();
    }

    /**
     * Writes the active mode's range into the two text views, as full dates in day mode and as
     * months otherwise.
     */
    private void updateTimeTexts() {
        if (timeTypeCodes[timeTypeIndex] == 1) {
            // By day
            startTimeView.setText(DateUtil.formatStyledDate(dayRangeStart.getTime()));
            endTimeView.setText(DateUtil.formatStyledDate(dayRangeEnd.getTime()));
        } else {
            // By month
            startTimeView.setText(DateUtil.formatStyledMonth(monthRangeStart.getTime()));
            endTimeView.setText(DateUtil.formatStyledMonth(monthRangeEnd.getTime()));
        }
    }

    /**
     * Fixed chart styling with touch zoom and drag turned off. The axis limits set here are only
     * starting values that drawLineChart replaces.
     */
    private void setupChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setNoDataText(getString(R.string.risk_kanban_no_data));

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        EntryMarkerView mv = new EntryMarkerView(this, R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        // 图例
        Legend legend = lineChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setEnabled(false);

        // y轴左
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(10f);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        leftAxis.setTextSize(10f);

        // y轴右
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        // x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(4);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(6f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
        xAxis.setTextSize(10f);

        // Draws the placeholder point from initViews, so the chart is not empty while loading.
        drawLineChart();
    }

    /**
     * 根据数据个数计算x轴标签数（不超过8个，有余数时再加1）和x轴最大值
     * 返回{标签数，x轴最大值}
     */
    private int[] splitIntoGroups(int count) {
        // averageNumber is the number of extra points per label step; it grows until the labels
        // fit in 8. With 20 points, a step of 1 gives 20 labels, 2 gives 10, and 3 gives 19 / 3 +
        // 1 = 7. The last index 19 leaves a tail of 1 after steps of 3, so the result is {8, 20}.
        // With 7 points the result is {7, 6}; with 31 points a step of 4 gives 8 labels and a tail
        // of 2, so {9, 31}.
        int[] result = new int[2];
        int averageNumber = 0;
        while (true) {
            int groupNumber = (count - 1) / (averageNumber + 1) + 1;
            if (groupNumber <= 8) {
                // ok，算好了
                result[0] = groupNumber;
                break;
            } else {
                // 不行，组数太多，要加大每组的个数
                averageNumber++;
            }
        }

        // With one point per label step, the axis ends exactly at the last index.
        if (averageNumber == 0) {
            result[1] = count - 1;
        } else {
            // 这步是为了处理尾巴数
            int tail = (count - 1) % (averageNumber + 1);
            // A leftover after the last full step adds one label and stretches the axis one step
            // past the last index.
            if (tail > 0) {
                result[0]++;
                result[1] = count;
            } else {
                result[1] = count - 1;
            }
        }

        return result;
    }

    /**
     * Rebuilds the single data set from dates and alarmCounts and replaces the chart data. It is
     * called for the placeholder and again after each alarm response.
     */
    private void drawLineChart() {
        List<ILineDataSet> dataSets = new ArrayList<>();

        maxAlarmCount = 0;

        XAxis xAxis = lineChart.getXAxis();
        // The formatter reads dates and timeTypeIndex when labels are drawn, not when it is
        // created, so it follows the latest data and mode. Positions outside the array, such as
        // the extra step added by splitIntoGroups, get an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (dates.length > value && value >= 0) {
                    return timeTypeCodes[timeTypeIndex] == 1 ? DateUtil.toStyledShortDate(dates[(int) value]) : dates[(int) value];
                }
                return "";
            }
        });

        ArrayList<Entry> alarmEntries = new ArrayList<>();
        // Each point's x is its index into dates, which the formatter maps back to a label.
        for (int i = 0; i < dates.length; i++) {
            alarmEntries.add(new BarEntry(i, alarmCounts[i]));
            maxAlarmCount = maxAlarmCount >= alarmCounts[i] ? maxAlarmCount : alarmCounts[i];
        }

        // y轴左
        YAxis leftAxis = lineChart.getAxisLeft();
        // Below 10 the axis stays at 10. Otherwise it rises to the next multiple of 10 above the
        // maximum, e.g. 23 gives 30 and 30 gives 40.
        leftAxis.setAxisMaximum(maxAlarmCount < 10 ? 10f : ((maxAlarmCount / 10) + 1) * 10);

        // 如果长度太长就分组显示
        int[] groups = splitIntoGroups(dates.length);
        // Forcing the count spreads the labels evenly from 0 to groups[1].
        xAxis.setLabelCount(groups[0], true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(groups[1]);

        LineDataSet alarmDataSet = new LineDataSet(alarmEntries, alarmTypeNames[dsmTypeIndex]);
        alarmDataSet.setColor(Color.parseColor("#CECDFF"));
        alarmDataSet.setLineWidth(1f);
        alarmDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        alarmDataSet.setDrawValues(false);
        alarmDataSet.setDrawFilled(true);
        alarmDataSet.setDrawCircles(false);
        alarmDataSet.setCircleRadius(2f);
        alarmDataSet.setCircleColor(Color.parseColor("#CECDFF"));
        alarmDataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_purple);
            alarmDataSet.setFillDrawable(drawable);
        } else {
            alarmDataSet.setFillColor(Color.parseColor("#88CECDFF"));
        }
        dataSets.add(alarmDataSet);

        LineData lineData = new LineData(dataSets);

        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Shows the loading view and fetches the driver's operating totals for the range and grouping
     * now shown. The stream ends when the activity reaches DESTROY, so no callback touches the
     * views of a destroyed activity.
     */
    private void requestOperatorStatistics() {
        operatorLoadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDriverOperatorStatistics(driverInfo.getCertificateId(),
                parseTimeText(startTimeView, false),
                parseTimeText(endTimeView, true),
                timeTypeCodes[timeTypeIndex])
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<DriverOperatorStatisticsResponse>(this) {
                    @Override
                    public void onSuccess(DriverOperatorStatisticsResponse response) {
                        operatorLoadingView.setVisibility(View.GONE);
                        // A null response or null data keeps the previous figures on screen.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // 显示数据
                        showOperatorStatistics(response.getData());
                    }

                    // Overridden so the loading view is also hidden when the observer reports a
                    // message instead of data.
                    @Override
                    public void showToast(String message) {
                        operatorLoadingView.setVisibility(View.GONE);
                        super.showToast(message);
                    }
                });
    }

    /**
     * Reads a range end back from its text: the day in day mode; in month mode the month's first
     * day for the start and its last day for the end.
     */
    private Date parseTimeText(TextView view, boolean end) {
        // Day mode parses the text as it is.
        if (timeTypeCodes[timeTypeIndex] == 1) {
            return DateUtil.parseStyledDate(view.getText().toString());
        }
        Date month = DateUtil.parseStyledMonth(view.getText().toString());
        if (month == null || !end) {
            return month;
        }
        // For example, a February end text in a leap year becomes February 29.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Copies each figure into its view; the risk level goes through PortraitTextUtil to get its
     * display text.
     */
    private void showOperatorStatistics(
            DriverOperatorStatisticsResponse.DriverOperatorStatistics statistics) {
        operatorCountView.setText(String.valueOf(statistics.getDateCount()));
        operatorIncomeView.setText(String.valueOf(statistics.getDateMoney()));
        operatorMileageView.setText(String.valueOf(statistics.getDateMileage()));
        totalMileageView.setText(String.valueOf(statistics.getDateTotalMileage()));
        riskCountView.setText(String.valueOf(statistics.getDateAlarmCount()));
        riskLevelView.setText(PortraitTextUtil.getRiskLevelText(this, statistics.getDateRisk()));
    }

    /**
     * Same flow as requestOperatorStatistics, plus the selected alarm code; a successful response
     * redraws the chart.
     */
    private void requestDsmStatistics() {
        lineLoadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDriverDsmAlarmStatistics(driverInfo.getCertificateId(),
                parseTimeText(startTimeView, false),
                parseTimeText(endTimeView, true),
                timeTypeCodes[timeTypeIndex],
                alarmTypeCodes[dsmTypeIndex])
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<DriverDsmAlarmStatisticsResponse>(this) {
                    @Override
                    public void onSuccess(DriverDsmAlarmStatisticsResponse response) {
                        lineLoadingView.setVisibility(View.GONE);
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // 显示数据
                        showDsmStatistics(response.getData());
                    }

                    @Override
                    public void showToast(String message) {
                        super.showToast(message);
                        lineLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void showDsmStatistics(
            DriverDsmAlarmStatisticsResponse.DriverDsmAlarmStatistics statistics) {

        // Replaces both arrays with the server's, which must match in length for drawLineChart.
        dates = statistics.getDates();
        alarmCounts = statistics.getAlarmList();
        drawLineChart();
    }

    @Override
    public void onClick(View v) {
        // Start and end open the date picker for the active mode, with type 0 for the start and 1
        // for the end.
        switch (v.getId()) {
            case R.id.start_time: // 开始时间
                showDatePicker(0);
                break;
            case R.id.end_time: // 结束时间
                showDatePicker(1);
                break;
            case R.id.dsm_type: // 报警类型
                showDsmTypePicker();
                break;
            case R.id.time_type: // 查询类型
                showTimeTypePicker();
                break;
        }
    }

    // 查询类型
    private void showTimeTypePicker() {
        // Picking a grouping rewrites the range texts for that mode before both requests, because
        // the requests parse those texts.
        OptionsPickerView timePickerViewType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                // 时间类型
                timeTypeIndex = option1;
                timeTypeView.setText(timeTypeNames[timeTypeIndex]);
                updateTimeTexts();
                requestOperatorStatistics();
                requestDsmStatistics();
            }
        }).build();
        timePickerViewType.setPicker(Arrays.asList(timeTypeNames));
        timePickerViewType.setSelectOptions(timeTypeIndex);
        timePickerViewType.show();
    }

    // 报警类型
    private void showDsmTypePicker() {
        OptionsPickerView dsmPickerViewType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                dsmTypeIndex = option1;
                dsmTypeView.setText(alarmTypeNames[dsmTypeIndex]);
                // The alarm filter only affects the chart, so only the alarm statistics are
                // requested again.
                requestDsmStatistics();
            }
        }).build();
        dsmPickerViewType.setPicker(Arrays.asList(alarmTypeNames));
        dsmPickerViewType.setSelectOptions(dsmTypeIndex);
        dsmPickerViewType.show();
    }

    /**
     * type 0 edits the start and any other value edits the end. Each picker is bounded by the
     * other end of the range: the start lies between minDate and the current end, and the end
     * between the current start and today.
     */
    private void showDatePicker(final int type) {
        if (timeTypeCodes[timeTypeIndex] == 1) {
            // 按天
            new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (type == 0) {
                        dayRangeStart.setTime(date);
                        startTimeView.setText(DateUtil.formatStyledDate(date));
                        // A start more than 30 days from the end, as DateUtil.daysBetween reports
                        // it, drags the end to 30 days after the new start.
                        if (DateUtil.daysBetween(date, dayRangeEnd.getTime()) > 30) {
                            dayRangeEnd.setTime(date);
                            dayRangeEnd.set(Calendar.DAY_OF_MONTH, dayRangeEnd.get(Calendar.DAY_OF_MONTH) + 30);
                            endTimeView.setText(DateUtil.formatStyledDate(dayRangeEnd.getTime()));
                        }
                    } else {
                        dayRangeEnd.setTime(date);
                        endTimeView.setText(DateUtil.formatStyledDate(date));
                        // Same cap from the other side: the start moves to 30 days before the new
                        // end.
                        if (DateUtil.daysBetween(date, dayRangeStart.getTime()) > 30) {
                            dayRangeStart.setTime(date);
                            dayRangeStart.set(Calendar.DAY_OF_MONTH, dayRangeStart.get(Calendar.DAY_OF_MONTH) - 30);
                            startTimeView.setText(DateUtil.formatStyledDate(dayRangeStart.getTime()));
                        }
                    }

                    // Both views depend on the range, so both are requested again.
                    requestOperatorStatistics();
                    requestDsmStatistics();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setDate(type == 0 ? dayRangeStart : dayRangeEnd)
                    .setRangDate(type == 0 ? minDate : dayRangeStart,
                            type == 0 ? dayRangeEnd : todayCalendar)
                    .build().show();
        } else {
            // 按月
            new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Month mode has no span cap. Only the chosen bound moves, and parseTimeText
                    // later widens it to whole months.
                    if (type == 0) {
                        monthRangeStart.setTime(date);
                        startTimeView.setText(DateUtil.formatStyledMonth(date));
                    } else {
                        monthRangeEnd.setTime(date);
                        endTimeView.setText(DateUtil.formatStyledMonth(date));
                    }

                    requestOperatorStatistics();
                    requestDsmStatistics();
                }
            }).setType(new boolean[]{true, true, false, false, false, false})
                    .setDate(type == 0 ? monthRangeStart : monthRangeEnd)
                    .setRangDate(type == 0 ? minDate : monthRangeStart,
                            type == 0 ? monthRangeEnd : todayCalendar)
                    .build().show();
        }
    }
}
