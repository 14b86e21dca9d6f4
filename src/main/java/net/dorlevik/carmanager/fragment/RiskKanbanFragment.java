/*
 * Shows a dashboard of real-time risk statistics: vehicle online figures, risk counts against
 * mileage, a pie of red, orange and yellow risk levels, a two-line trend chart across the day and
 * a bar chart of alarm types. initViews finds the views and draws all three charts from
 * zero-filled state. It then requests the statistics once, and pull-to-refresh requests them
 * again. On a response, the show and update methods copy figures into shared fields (levelCounts,
 * alarmTypeCounts, changeCounts, interveneCounts and their maxima). The two chart setup methods
 * then run again and rebuild axes and data sets from those fields, so the fields must be filled
 * first.
 */
package net.dorlevik.carmanager.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.risk.OneHundredKmRiskSituation;
import net.dorlevik.carmanager.bean.risk.OnlineStatistics;
import net.dorlevik.carmanager.bean.risk.RiskChangeAndPrediction;
import net.dorlevik.carmanager.bean.risk.RiskTypeAndRiskLevel;
import net.dorlevik.carmanager.custom.EntryMarkerView;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetRealTimeRiskStatisticsResponse;
import net.dorlevik.carmanager.util.PortraitTextUtil;

public class RiskKanbanFragment extends BaseFragment {

    private LineChart riskChart;

    private BarChart alarmChart;

    /**
     * Placeholder over the alarm type chart. It is hidden after the first request ends, on success
     * or through showToast, and nothing here shows it again.
     */
    private View typeLoadingView;

    /**
     * Placeholder over the trend chart, hidden at the same points as typeLoadingView.
     */
    private View trendLoadingView;

    private SwipeRefreshLayout swipeRefresh;
    private TextView carTotalText;
    private TextView carOnlineText;
    private TextView carOnlineRateText;

    private TextView riskTotalText;
    private TextView mileageTotalText;
    private TextView riskRateText;

    private TextView riskLevelRedText;
    private TextView riskLevelOrangeText;
    private TextView riskLevelYellowText;

    private PieChart pieChart;

    /**
     * Risk level counts indexed 0 red, 1 orange, 2 yellow. The index must line up with riskColors
     * and with the three percentage texts in showRiskLevel.
     */
    private int[] levelCounts;

    /**
     * Color resource ids, not resolved colors; updatePieData resolves each one through
     * ContextCompat under the same index as levelCounts.
     */
    private int[] riskColors;

    /**
     * Shown over the pie whenever the three level counts sum to zero, which includes the state
     * before the first response.
     */
    private View pieNoDataView;

    // 变化趋势
    private Map<Integer, Integer> changeCounts, interveneCounts;
    // 告警类型
    private Map<String, Integer> alarmTypeCounts;

    // 告警类型统计人数最大值
    private int alarmTypeMax;

    /**
     * Alarm type names in bar order: the bar at x = i is labelled alarmTypeNames.get(i).
     * createAlarmBarDataSet clears and refills this list on every rebuild of the bar chart.
     */
    private List<String> alarmTypeNames = new ArrayList<>();

    /**
     * Peaks used for the trend chart's Y axes. After updateRiskTrend both hold the same value, the
     * larger of the two series' peaks, so the left and right axes share one scale.
     */
    private int changeMax, interveneMax;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_risk_kanban, container, false);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initViews() {
        riskChart = findView(R.id.risk_chart);
        alarmChart = findView(R.id.alarm_chart);
        trendLoadingView = findView(R.id.trend_loading);
        typeLoadingView = findView(R.id.type_loading);

        swipeRefresh = findView(R.id.swipe_refresh);
        // Refreshing skips the progress dialog; the swipe indicator is stopped again in both
        // onSuccess and showToast.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        carTotalText = findView(R.id.car_total);
        carOnlineText = findView(R.id.car_online);
        carOnlineRateText = findView(R.id.car_online_rate);

        riskTotalText = findView(R.id.risk_total);
        mileageTotalText = findView(R.id.mileage_total);
        riskRateText = findView(R.id.risk_rate);

        riskLevelRedText = findView(R.id.risk_level_red);
        riskLevelOrangeText = findView(R.id.risk_level_orange);
        riskLevelYellowText = findView(R.id.risk_level_yellow);

        // One DIN typeface from assets is applied to the six numeric overview texts; the level
        // percentage texts keep their default font.
        Typeface numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");
        carTotalText.setTypeface(numberTypeface);
        carOnlineText.setTypeface(numberTypeface);
        carOnlineRateText.setTypeface(numberTypeface);
        riskTotalText.setTypeface(numberTypeface);
        mileageTotalText.setTypeface(numberTypeface);
        riskRateText.setTypeface(numberTypeface);

        // 风险等级饼图
        pieChart = findView(R.id.pie);
        pieNoDataView = findView(R.id.pie_no_data);

        // Start at zero so the first pie draw shows a total of 0 together with the no-data view.
        levelCounts = new int[]{0, 0, 0};
        riskColors = new int[]{R.color.risk_red, R.color.risk_orange, R.color.risk_yellow};

        // Must run after levelCounts and riskColors exist, because it draws the pie once straight
        // away.
        setupPieChart();

        // Creates the count maps before the line and bar charts read them.
        setupMaps();

        // Called last so that, whenever its handlers run, the maps, charts and views they touch
        // already exist.
        loadData(false);
    }

    private void setupPieChart() {
        pieChart.setUsePercentValues(true);
        // 关闭描述
        pieChart.getDescription().setEnabled(false);
        // 拖拽相关
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // 不显示提示名称
        pieChart.setDrawEntryLabels(false);
        // 圆形
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // 中心圆
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(80f);
        // 显示Text
        pieChart.setDrawCenterText(true);
        // 设置开始位置
        pieChart.setRotationAngle(0);
        // 禁止旋转
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // 初始化，同时会设置值Text
        if (updatePieData() == 0) {
            pieNoDataView.setVisibility(View.VISIBLE);
        } else {
            pieNoDataView.setVisibility(View.GONE);
        }
        // 标注
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        // The legend is configured above but then turned off, so none of those legend settings
        // take effect.
        legend.setEnabled(false);
        // 设置Text
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Rebuilds the pie from levelCounts and returns their sum. Each entry's value and attached
     * data are both the count, and each color comes from riskColors at the same index. The total
     * is placed in the center text. Example: counts 3, 1, 0 give slices of 75% and 25%, an empty
     * yellow slice and a center total of 4. Callers show pieNoDataView when the result is 0.
     */
    private int updatePieData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < levelCounts.length; i++) {
            entries.add(new PieEntry(levelCounts[i], levelCounts[i]));
            total += levelCounts[i];
            colors.add(ContextCompat.getColor(context, riskColors[i]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "alarm");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);
        // Clears any highlight left from the previous data, so an old selected slice is not kept
        // on the new pie.
        pieChart.highlightValues(null);
        pieChart.setCenterText(PortraitTextUtil.buildTotalText(context, String.valueOf(total)));
        pieChart.invalidate();
        return total;
    }

    /**
     * Seeds both trend maps with zero points for every x slot, so the trend chart spans its full
     * axis before any data arrives. alarmTypeCounts is a LinkedHashMap so that bars keep the order
     * in which the response lists the types.
     */
    private void setupMaps() {
        changeCounts = new HashMap<>();
        interveneCounts = new HashMap<>();
        alarmTypeCounts = new LinkedHashMap<>();
        // The <= bound gives 145 keys, 0 to 144, matching the X axis maximum of 24 * 6.
        for (int i = 0; i <= 24 * 6; i++) {
            changeCounts.put(i, 0);
            interveneCounts.put(i, 0);
        }

        setupRiskLineChart();
        setupAlarmBarChart();
    }

    /**
     * Rebuilds the whole trend chart from changeCounts, interveneCounts and the two maxima,
     * creating a new marker and new data sets each time. It runs once at setup and again after
     * every request, so the axis limits follow the latest maxima.
     */
    private void setupRiskLineChart() {
        riskChart.getDescription().setEnabled(false);
        riskChart.setBackgroundColor(Color.WHITE);

        // 缩放相关
        riskChart.setPinchZoom(false);
        riskChart.setDragEnabled(false);
        riskChart.setScaleEnabled(false);

        // 无数据提示
        riskChart.setNoDataText(getString(R.string.risk_kanban_no_data));

        // Legend
        Legend legend = riskChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setEnabled(true);

        //创建MarkerView,为了让显示的范围准备,设置一个layout
        EntryMarkerView mv = new EntryMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(riskChart);
        riskChart.setMarker(mv);

        // Axis 左1
        YAxis leftAxis = riskChart.getAxisLeft();
        // 设置Y轴最小值为0
        leftAxis.setAxisMinimum(0);
        // 设置Y轴最大值
        leftAxis.setAxisMaximum((float) ((changeMax / 10 + 1) * 10));
        // 设置Y轴颜色
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        leftAxis.setTextSize(10f);

        // Axis 右1
        YAxis rightAxis = riskChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        // Same rounding as the left axis. updateRiskTrend makes interveneMax equal to changeMax,
        // so both axes get the same top.
        rightAxis.setAxisMaximum((float) ((interveneMax / 10 + 1) * 10));
        rightAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        rightAxis.setTextSize(10f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);

        // X轴设置显示位置在底部
        XAxis xAxis = riskChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing 13 labels across 0 to 144 puts one every 12 units, which is every two hours once
        // divided by 6.
        xAxis.setLabelCount(13, true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(24 * 6);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 显示 小时 整数值
                return String.valueOf((int) value / 6);
            }
        });

        List<ILineDataSet> dataSets = new ArrayList<>();

        // The change series is added first and drawn against the left axis; the intervene series
        // is added second and drawn against the right axis.
        dataSets.add(createChangeDataSet());
        dataSets.add(createInterveneDataSet());

        LineData lineData = new LineData(dataSets);

        riskChart.setData(lineData);

        riskChart.invalidate();
    }

    /**
     * Turns interveneCounts into points at x = key and y = count, in ascending key order. The
     * series is plotted against the right axis as a filled purple curve without circles or value
     * labels.
     */
    private LineDataSet createInterveneDataSet() {
        ArrayList<Entry> yVals = new ArrayList<>();

        // interveneCounts is a HashMap, whose iteration order does not promise key order. Sorting
        // feeds the line its points in increasing x.
        Map<Integer, Integer> sortedIntervene = sortMapByKey(interveneCounts);

        Iterator<Map.Entry<Integer, Integer>> it = sortedIntervene.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> item = it.next();
            yVals.add(new BarEntry(item.getKey(), item.getValue()));
        }

        LineDataSet set2 = new LineDataSet(yVals, getString(R.string.risk_kanban_risk_trend_value));
        set2.setColor(Color.parseColor("#CECDFF"));
        set2.setLineWidth(1f);
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setDrawValues(false);
        set2.setDrawFilled(true);
        set2.setDrawCircles(false);
        set2.setCircleRadius(3f);
        set2.setCircleColor(Color.parseColor("#CECDFF"));
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // The chart library draws drawable fills only from API 18. Older devices fall back to a
        // translucent solid color of the same hue.
        if (Utils.getSDKInt() >= 18) {
            set2.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_purple));
        } else {
            // 背景色
            set2.setFillColor(Color.parseColor("#88CECDFF"));
        }
        return set2;
    }

    /**
     * Built the same way as createInterveneDataSet, but from changeCounts, drawn in red and tied
     * to the left axis.
     */
    private LineDataSet createChangeDataSet() {
        ArrayList<Entry> yVals = new ArrayList<>();

        Map<Integer, Integer> sortedChange = sortMapByKey(changeCounts);

        Iterator<Map.Entry<Integer, Integer>> it = sortedChange.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> item = it.next();
            yVals.add(new BarEntry(item.getKey(), item.getValue()));
        }

        LineDataSet set1 = new LineDataSet(yVals, getString(R.string.risk_kanban_risk_current_value));
        set1.setColor(Color.parseColor("#FD8483"));
        set1.setLineWidth(1f);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setCircleRadius(3f);
        set1.setCircleColor(Color.parseColor("#FD8483"));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (Utils.getSDKInt() >= 18) {
            set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_red));
        } else {
            // 背景色
            set1.setFillColor(Color.parseColor("#88FD8483"));
        }
        return set1;
    }

    /**
     * Returns a new LinkedHashMap holding the same pairs in ascending key order and leaves the
     * input unchanged. Example: {2=5, 0=1, 1=3} comes back iterating 0, 1, 2. Keys here are never
     * negative, so the subtracting comparator cannot overflow.
     */
    private Map<Integer, Integer> sortMapByKey(Map<Integer, Integer> counts) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(counts.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return o1.getKey() - o2.getKey();
            }
        });

        Map<Integer, Integer> sortMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> entry : entries) {
            sortMap.put(entry.getKey(), entry.getValue());
        }

        return sortMap;
    }

    /**
     * Rebuilds the alarm type bar chart from alarmTypeCounts and alarmTypeMax. There is one bar
     * per type at x = 0, 1, 2 and so on, each labelled by its type name.
     */
    private void setupAlarmBarChart() {
        // 显示柱形阴影
        alarmChart.setDrawBarShadow(false);
        alarmChart.setDrawValueAboveBar(false);
        // 不显示描述
        alarmChart.getDescription().setEnabled(false);
        // 缩放相关
        alarmChart.setPinchZoom(false);
        alarmChart.setDragEnabled(false);
        alarmChart.setScaleEnabled(false);
        // 无数据提示
        alarmChart.setNoDataText(getString(R.string.risk_kanban_no_data));
        // 设置不每个柱都显示上方数据
        alarmChart.setMaxVisibleValueCount(100);
        // 绘制背景
        alarmChart.setDrawGridBackground(false);

        // X轴设置
        XAxis xAxis = alarmChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // One label per type; with a granularity of 1, no two labels fall between neighbouring
        // bars.
        xAxis.setLabelCount(alarmTypeCounts.size());
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Relies on alarmTypeNames holding a name for every bar index.
                // createAlarmBarDataSet fills it further down this method, before setData and
                // drawing.
                return alarmTypeNames.get((int) value);
            }
        });
        // 文字旋转
        xAxis.setLabelRotationAngle(alarmTypeCounts.size() > 5 ? -15 : 0);

        // Y轴设置
        YAxis yAxis = alarmChart.getAxisLeft();
        yAxis.setAxisMinimum(0);
        // Same round-up as the trend axes: an alarmTypeMax of 12 gives a top of 20.
        yAxis.setAxisMaximum((float) ((alarmTypeMax / 10 + 1)* 10));
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        yAxis.setTextSize(10f);

        // 右侧不要显示
        alarmChart.getAxisRight().setEnabled(false);


        // Legend
        Legend legend = alarmChart.getLegend();
        legend.setEnabled(false);

        // bar
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(createAlarmBarDataSet());

        // 将数据放入Data
        BarData barData = new BarData(dataSets);
        // Bars sit one x unit apart, so a width of 0.7 leaves a gap of 0.3 between neighbours.
        barData.setBarWidth(0.7f);
        alarmChart.setData(barData);
        alarmChart.invalidate();
    }

    /**
     * Walks alarmTypeCounts in insertion order, giving each type the next x index and appending
     * its name. Bar i and alarmTypeNames.get(i) therefore refer to the same type. The name list is
     * cleared first so that repeated rebuilds do not pile up old names.
     */
    private BarDataSet createAlarmBarDataSet() {
        // Bar
        ArrayList<BarEntry> yVals = new ArrayList<>();

        alarmTypeNames.clear();
        float index = 0;
        Iterator<Map.Entry<String, Integer>> it = alarmTypeCounts.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> item = it.next();
            yVals.add(new BarEntry(index++, item.getValue()));
            // 告警名称
            alarmTypeNames.add(item.getKey());
        }

        BarDataSet set = new BarDataSet(yVals, "alarm");
        // 柱形颜色
        set.setColor(Color.parseColor("#BBCECDFF"));
        set.setDrawIcons(false);
        set.setDrawValues(false);

        return set;
    }

    /**
     * Requests the real-time statistics. withProgress chooses between the default progress message
     * and 0; every call in this class passes false.
     */
    private void loadData(boolean withProgress) {
        ApiClient.getInstance()
                .getRealTimeRiskStatistics()
                .subscribe(new HttpObserver<GetRealTimeRiskStatisticsResponse>(getContext(),
                        withProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetRealTimeRiskStatisticsResponse response) {
                        swipeRefresh.setRefreshing(false);
                        showOverview(response.getOnlineRate(), response.getRiskCount());
                        // The level and type updates are skipped when riskClassify is missing,
                        // which leaves the pie and the previous alarm counts as they were.
                        if (response.getRiskClassify() != null) {
                            showRiskLevel(response.getRiskClassify().getLevel());
                            showAlarmTypes(response.getRiskClassify().getType());
                        }
                        // Fields are updated before the rebuilds: the trend data before
                        // setupRiskLineChart and the alarm types, above, before
                        // setupAlarmBarChart, because both setups read those fields.
                        updateRiskTrend(response.getRiskTrend());
                        setupRiskLineChart();
                        trendLoadingView.setVisibility(View.GONE);
                        setupAlarmBarChart();
                        typeLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void showToast(String message) {
                        // When showToast runs, the charts are still rebuilt from the counts
                        // already held (the zero defaults on a first load). This hides the loading
                        // placeholders and stops the refresh indicator.
                        super.showToast(message);
                        swipeRefresh.setRefreshing(false);
                        setupRiskLineChart();
                        trendLoadingView.setVisibility(View.GONE);
                        setupAlarmBarChart();
                        typeLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each block is skipped when its part of the response is null, which leaves the earlier text
     * in place. Counts become text by concatenation with an empty string, and the online rate gets
     * a trailing percent sign.
     */
    private void showOverview(OnlineStatistics onlineRate,
                              OneHundredKmRiskSituation riskCount) {
        // 车辆在线率
        if (onlineRate != null) {
            carTotalText.setText(onlineRate.getAllCar() + "");
            carOnlineText.setText(onlineRate.getOnlineCnt() + "");
            carOnlineRateText.setText(onlineRate.getOnLineRate() + "%");
        }
        // 百公里风险情况
        if (riskCount != null) {
            riskTotalText.setText(riskCount.getRiskCount() + "");
            mileageTotalText.setText(riskCount.getMileage());
            riskRateText.setText(riskCount.getRiskCountEveryHundredKm());
        }
    }

    /**
     * Copies the three level counts into levelCounts, redraws the pie and shows or hides the
     * no-data view according to the new total. It then writes each level's share of that total
     * through formatPercentage. A null argument leaves the pie and the texts unchanged.
     */
    private void showRiskLevel(RiskTypeAndRiskLevel.RiskLevel riskLevel) {
        // 风险等级分布
        if (riskLevel != null) {
            levelCounts[0] = riskLevel.getRed();
            levelCounts[1] = riskLevel.getOrange();
            levelCounts[2] = riskLevel.getYellow();

            int total = updatePieData();
            if (total == 0) {
                pieNoDataView.setVisibility(View.VISIBLE);
            } else {
                pieNoDataView.setVisibility(View.GONE);
            }

            riskLevelRedText.setText(PortraitTextUtil.formatPercentage(levelCounts[0], total));
            riskLevelOrangeText.setText(PortraitTextUtil.formatPercentage(levelCounts[1], total));
            riskLevelYellowText.setText(PortraitTextUtil.formatPercentage(levelCounts[2], total));
        }
    }

    /**
     * Replaces the alarm counts and their maximum. Both are reset even for a null list, so the
     * next bar chart rebuild shows no bars. A repeated alarm type keeps only its last count in the
     * map, while alarmTypeMax still considers every entry seen.
     */
    private void showAlarmTypes(List<RiskTypeAndRiskLevel.RiskType> type) {
        // 告警类型
        alarmTypeCounts.clear();
        alarmTypeMax = 0;
        if (type != null) {
            for (RiskTypeAndRiskLevel.RiskType riskType : type) {
                alarmTypeCounts.put(riskType.getAlarmType(), riskType.getCount());
                alarmTypeMax = riskType.getCount() > alarmTypeMax ? riskType.getCount() : alarmTypeMax;
            }
        }
    }

    /**
     * Replaces each trend series by position: the i-th key of the returned map, in that map's
     * iteration order, becomes x = i, and the string key itself is not used again. A null
     * riskTrend returns before anything is reset. A null series keeps its old points, but both
     * maxima are still recomputed from whatever series are present.
     */
    private void updateRiskTrend(RiskChangeAndPrediction riskTrend) {
        // 风险变化与预测
        if (riskTrend == null) {
            return;
        }

        changeMax = 0;
        interveneMax = 0;

        if (riskTrend.getChange() != null) {
            // Cleared rather than overwritten so that a shorter series drops the zero points past
            // its end. Example: 60 values give x = 0 to 59 and the line stops there.
            changeCounts.clear();
            String[] changeTimes = riskTrend.getChange().keySet().toArray(new String[0]);
            for (int i = 0; i < changeTimes.length; i++) {
                Integer count = riskTrend.getChange().get(changeTimes[i]);
                changeMax = count > changeMax ? count : changeMax;
                changeCounts.put(i, count);
            }
        }

        if (riskTrend.getIntervene() != null) {
            interveneCounts.clear();
            String[] interveneTimes = riskTrend.getIntervene().keySet().toArray(new String[0]);
            for (int i = 0; i < interveneTimes.length; i++) {
                Integer count = riskTrend.getIntervene().get(interveneTimes[i]);
                interveneMax = count > interveneMax ? count : interveneMax;
                interveneCounts.put(i, count);
            }
        }

        // Lifts both maxima to the larger peak. Change 37 and intervene 52 become 52 and 52, so
        // both axes top out at 60 and the two lines compare on one scale.
        changeMax = changeMax > interveneMax ? changeMax : interveneMax;
        interveneMax = changeMax > interveneMax ? changeMax : interveneMax;
    }

}
