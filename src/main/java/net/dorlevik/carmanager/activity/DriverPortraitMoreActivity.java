package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.d.g;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.n;
import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.e.l;
import com.github.mikephil.charting.g.b.f;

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

    private Calendar dayRangeStart;
    private Calendar dayRangeEnd;
    private Calendar monthRangeStart;
    private Calendar monthRangeEnd;
    private Calendar minDate;
    private Calendar todayCalendar;
    private String[] timeTypeNames;
    private int[] timeTypeCodes;
    private int timeTypeIndex;
    private String[] alarmTypeNames;
    private int[] alarmTypeCodes;
    private int dsmTypeIndex;
    private String[] dates;
    private int[] alarmCounts;
    private int maxAlarmCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_portrait_more);

        // 获取司机信息
        if (loadDriverFromIntent() == null) {
            finish();
            return;
        }

        initViews();
    }

    /**
     * Returns null when there is no intent or no "driver_info" extra; onCreate then finishes,
     * because every request reads driverInfo.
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

        // These are placeholders so the chart can draw one point at x = 0 before any data arrives.
        // alarmCounts must always be at least as long as dates.
        dates = new String[]{"0"};
        alarmCounts = new int[]{0};

        timeTypeNames = new String[]{getString(R.string.portrait_query_by_day), getString(R.string.portrait_query_by_month)};
        // The index into timeTypeCodes and timeTypeNames is the same, so the two arrays must stay
        // aligned. Code 1 means by day and code 2 means by month.
        timeTypeCodes = new int[]{1, 2};
        timeTypeIndex = 0;
        timeTypeView.setText(timeTypeNames[timeTypeIndex]);

        alarmTypeNames = new String[]{getString(R.string.portrait_alarm_all), getString(R.string.portrait_alarm_smoking),
                getString(R.string.portrait_alarm_phoning), getString(R.string.portrait_alarm_fatigue_driving),
                getString(R.string.portrait_alarm_over_speed), getString(R.string.portrait_alarm_rapid_acceleration),
                getString(R.string.portrait_alarm_rapid_deceleration), getString(R.string.portrait_alarm_violent_driving)};
        // Each code sits at the same index as its name in alarmTypeNames. Reordering one array
        // without the other sends the wrong type to the server.
        alarmTypeCodes = new int[]{0, 89, 88, 87, 17, 103, 104, 105};
        dsmTypeIndex = 0;
        dsmTypeView.setText(alarmTypeNames[dsmTypeIndex]);

        dayRangeStart = Calendar.getInstance();
        // The default day range covers seven days, ending today. Calendar rolls a negative day
        // into the previous month.
        dayRangeStart.set(Calendar.DAY_OF_MONTH, dayRangeStart.get(Calendar.DAY_OF_MONTH) - 6);
        dayRangeEnd = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // This is the earliest date the start pickers allow.
        minDate.set(2000, 0, 1);
        monthRangeStart = Calendar.getInstance();
        monthRangeEnd = Calendar.getInstance();
        // This must run before the requests below. They parse the range back out of these
        // TextViews, not from the Calendars.
        updateTimeTexts();

        // Chart
        setupChart();

        // Request Operator Statistics
        requestOperatorStatistics();

        // Request Dsm Statistics
        requestDsmStatistics();
    }

    /**
     * This writes the active range in the format of the current time type. The requests later
     * re-parse this text, so the format must round-trip through DateUtil.parseStyledDate.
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

    private void setupChart() {
        lineChart.getDescription().h(false);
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
        com.github.mikephil.charting.c.e_2 legend = lineChart.getLegend();
        legend.a(com.github.mikephil.charting.c.e_2.e_3.TOP);
        legend.a(com.github.mikephil.charting.c.e_2.c_2.RIGHT);
        legend.h(false);

        // y轴左
        k leftAxis = lineChart.getAxisLeft();
        leftAxis.d(0f);
        // This is the initial top of the y axis. drawLineChart recomputes it from the data.
        leftAxis.f(10f);
        leftAxis.e(ContextCompat.getColor(this, R.color.text_gray));
        leftAxis.l(10f);

        // y轴右
        k rightAxis = lineChart.getAxisRight();
        rightAxis.d(0f);
        rightAxis.h(false);
        rightAxis.a(false);

        // x轴
        j xAxis = lineChart.getXAxis();
        xAxis.a(false);
        xAxis.a(j.a_2.BOTTOM);
        xAxis.c(4);
        xAxis.d(0f);
        xAxis.f(6f);
        xAxis.e(ContextCompat.getColor(this, R.color.text_gray));
        xAxis.l(10f);

        drawLineChart();
    }

    /**
     * 根据数据个数计算x轴标签数（不超过8个，有余数时再加1）和x轴最大值
     * 返回{标签数，x轴最大值}
     */
    private int[] splitIntoGroups(int statistics) {
        int[] result = new int[2];
        int averageNumber = 0;
        while (true) {
            int groupNumber = (statistics - 1) / (averageNumber + 1) + 1;
            if (groupNumber <= 8) {
                // ok，算好了
                result[0] = groupNumber;
                break;
            } else {
                // 不行，组数太多，要加大每组的个数
                averageNumber++;
            }
        }

        if (averageNumber == 0) {
            result[1] = statistics - 1;
        } else {
            // 这步是为了处理尾巴数
            int tail = (statistics - 1) % (averageNumber + 1);
            System.out.println(tail);
            if (tail > 0) {
                result[0]++;
                result[1] = statistics;
            } else {
                result[1] = statistics - 1;
            }
        }

        return result;
    }

    /**
     * Rebuilds the whole line chart from dates and alarmCounts. It is called at setup and after
     * every DSM response.
     */
    private void drawLineChart() {
        List<f> dataSets = new ArrayList<>();

        maxAlarmCount = 0;

        j xAxis = lineChart.getXAxis();
        xAxis.a(new l() {
            @Override
            public String a(float value) {
                // The formatter can be asked for values outside the data, such as the widened axis
                // end from splitIntoGroups. Those get a blank label instead of an out-of-range
                // index.
                if (dates.length > value && value >= 0) {
                    return DateUtil.toStyledShortDate(dates[(int) value]);
                }
                return "";
            }
        });

        ArrayList<Entry> alarmEntries = new ArrayList<>();
        // This iterates over dates but indexes alarmCounts, so the server must return at least as
        // many counts as dates.
        for (int i = 0; i < dates.length; i++) {
            alarmEntries.add(new BarEntry(i, alarmCounts[i]));
            maxAlarmCount = maxAlarmCount >= alarmCounts[i] ? maxAlarmCount : alarmCounts[i];
        }

        // y轴左
        k leftAxis = lineChart.getAxisLeft();
        // The top is rounded up to the next multiple of 10 above the peak, with a floor of 10. A
        // peak of 23 gives 30, and a peak of 10 gives 20.
        leftAxis.f(maxAlarmCount < 10 ? 10f : ((maxAlarmCount / 10) + 1) * 10);

        // 如果长度太长就分组显示
        int[] groups = splitIntoGroups(dates.length);
        xAxis.a(groups[0], true);
        xAxis.d(0f);
        xAxis.f(groups[1]);

        o alarmDataSet = new o(alarmEntries, alarmTypeNames[timeTypeIndex]);
        alarmDataSet.h(Color.parseColor("#CECDFF"));
        alarmDataSet.j(1f);
        alarmDataSet.a(o.a_2.HORIZONTAL_BEZIER);
        alarmDataSet.b(false);
        alarmDataSet.g(true);
        alarmDataSet.e(false);
        alarmDataSet.f(2f);
        alarmDataSet.b(Color.parseColor("#CECDFF"));
        alarmDataSet.g(true);

        if (com.github.mikephil.charting.m.k.d() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chart_line_purple);
            alarmDataSet.a(drawable);
        } else {
            alarmDataSet.m(Color.parseColor("#88CECDFF"));
        }
        dataSets.add(alarmDataSet);

        n barData = new n(dataSets);

        lineChart.setData(barData);
        lineChart.invalidate();
    }

    private void requestOperatorStatistics() {
        operatorLoadingView.setVisibility(View.VISIBLE);
        // The range comes from the displayed text, so the TextViews must already be updated when
        // this is called. The subscription is bound to DESTROY so no callback touches views after
        // the activity is gone.
        ApiClient.getInstance().getDriverOperatorStatistics(driverInfo.getCertificateId(),
                DateUtil.parseStyledDate(startTimeView.getText().toString()),
                DateUtil.parseStyledDate(endTimeView.getText().toString()),
                timeTypeCodes[timeTypeIndex])
                .a(a(com.trello.rxlifecycle2.a.a_2.DESTROY))
                .f(new HttpObserver<DriverOperatorStatisticsResponse>(this) {
                    @Override
                    public void onSuccess(DriverOperatorStatisticsResponse response) {
                        operatorLoadingView.setVisibility(View.GONE);
                        // The loading view is hidden first, so an empty response still clears the
                        // spinner. The old figures then stay on screen.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // 显示数据
                        showOperatorStatistics(response.getData());
                    }

                    @Override
                    public void showToast(String message) {
                        // Failures surface through showToast, so the spinner is hidden here as
                        // well.
                        operatorLoadingView.setVisibility(View.GONE);
                        super.showToast(message);
                    }
                });
    }

    private void showOperatorStatistics(
            DriverOperatorStatisticsResponse.DriverOperatorStatistics statistics) {
        operatorCountView.setText(String.valueOf(statistics.getDateCount()));
        operatorIncomeView.setText(String.valueOf(statistics.getDateMoney()));
        operatorMileageView.setText(String.valueOf(statistics.getDateMileage()));
        totalMileageView.setText(String.valueOf(statistics.getDateTotalMileage()));
        riskCountView.setText(String.valueOf(statistics.getDateAlarmCount()));
        riskLevelView.setText(PortraitTextUtil.getRiskLevelText(this, statistics.getDateRisk()));
    }

    private void requestDsmStatistics() {
        lineLoadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getDriverDsmAlarmStatistics(driverInfo.getCertificateId(),
                DateUtil.parseStyledDate(startTimeView.getText().toString()),
                DateUtil.parseStyledDate(endTimeView.getText().toString()),
                timeTypeCodes[timeTypeIndex],
                alarmTypeCodes[dsmTypeIndex])
                .a(a(com.trello.rxlifecycle2.a.a_2.DESTROY))
                .f(new HttpObserver<DriverDsmAlarmStatisticsResponse>(this) {
                    @Override
                    public void onSuccess(DriverDsmAlarmStatisticsResponse response) {
                        lineLoadingView.setVisibility(View.GONE);
                        // An empty response leaves the previous chart as it is.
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

        // Both arrays are replaced together before redrawing, keeping the length relation
        // drawLineChart relies on.
        dates = statistics.getDates();
        alarmCounts = statistics.getAlarmList();
        drawLineChart();
    }

    @Override
    public void onClick(View v) {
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
        com.bigkoo.pickerview.f.b_2 timePickerViewType = new com.bigkoo.pickerview.b.a_2(this, new com.bigkoo.pickerview.d.e_2() {
            @Override
            public void a(int option1, int option2, int options3, View v) {
                // 时间类型
                timeTypeIndex = option1;
                timeTypeView.setText(timeTypeNames[timeTypeIndex]);
                updateTimeTexts();
                requestOperatorStatistics();
                requestDsmStatistics();
            }
        }).a();
        timePickerViewType.a(Arrays.asList(timeTypeNames));
        timePickerViewType.b(timeTypeIndex);
        timePickerViewType.d();
    }

    // 报警类型
    private void showDsmTypePicker() {
        com.bigkoo.pickerview.f.b_2 dsmPickerViewType = new com.bigkoo.pickerview.b.a_2(this, new com.bigkoo.pickerview.d.e_2() {
            @Override
            public void a(int option1, int option2, int options3, View v) {
                // Only the chart depends on the alarm type, so only the DSM request is repeated.
                dsmTypeIndex = option1;
                dsmTypeView.setText(alarmTypeNames[dsmTypeIndex]);
                requestDsmStatistics();
            }
        }).a();
        dsmPickerViewType.a(Arrays.asList(alarmTypeNames));
        dsmPickerViewType.b(dsmTypeIndex);
        dsmPickerViewType.d();
    }

    /**
     * type 0 edits the start and anything else edits the end. The picker limits keep start ≤ end
     * and end ≤ today.
     */
    private void showDatePicker(final int type) {
        if (timeTypeCodes[timeTypeIndex] == 1) {
            // 按天
            new com.bigkoo.pickerview.b.b_2(this, new g() {
                @Override
                public void a(Date date, View v) {
                    if (type == 0) {
                        dayRangeStart.setTime(date);
                        startTimeView.setText(DateUtil.formatStyledDate(date));
                        // The day range is kept to at most 30 days. If a new start is too far
                        // before the end, the end is pulled to start + 30.
                        if (DateUtil.daysBetween(date, dayRangeEnd.getTime()) > 30) {
                            dayRangeEnd.setTime(date);
                            dayRangeEnd.set(Calendar.DAY_OF_MONTH, dayRangeEnd.get(Calendar.DAY_OF_MONTH) + 30);
                            endTimeView.setText(DateUtil.formatStyledDate(dayRangeEnd.getTime()));
                        }
                    } else {
                        dayRangeEnd.setTime(date);
                        endTimeView.setText(DateUtil.formatStyledDate(date));
                        // The mirror case applies when a new end is too far after the start: the
                        // start is moved to end − 30.
                        if (DateUtil.daysBetween(date, dayRangeStart.getTime()) > 30) {
                            dayRangeStart.setTime(date);
                            dayRangeStart.set(Calendar.DAY_OF_MONTH, dayRangeStart.get(Calendar.DAY_OF_MONTH) - 30);
                            startTimeView.setText(DateUtil.formatStyledDate(dayRangeStart.getTime()));
                        }
                    }

                    requestOperatorStatistics();
                    requestDsmStatistics();
                }
            }).a(new boolean[]{true, true, true, false, false, false})
                    .a(type == 0 ? dayRangeStart : dayRangeEnd)
                    .a(type == 0 ? minDate : dayRangeStart,
                            type == 0 ? dayRangeEnd : todayCalendar)
                    .a().d();
        } else {
            // 按月
            new com.bigkoo.pickerview.b.b_2(this, new g() {
                @Override
                public void a(Date date, View v) {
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
            }).a(new boolean[]{true, true, false, false, false, false})
                    .a(type == 0 ? monthRangeStart : monthRangeEnd)
                    .a(type == 0 ? minDate : monthRangeStart,
                            type == 0 ? monthRangeEnd : todayCalendar)
                    .a().d();
        }
    }
}
