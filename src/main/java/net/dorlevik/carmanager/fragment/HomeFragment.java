/*
 * Shows a dashboard with four vehicle counters, an hourly area chart and a two-slice pie chart,
 * and shares an image file whose path ShareView supplies. onCreateView binds the views. initViews
 * then sets the title and fonts, seeds 25 hour slots, draws an empty chart and calls refreshData,
 * which sends two independent requests. The car-quantity reply fills the counters and builds the
 * pie through updatePieChart and loadPieData. The statistics reply copies values into hourCounts,
 * raises maxHourCount and rebuilds the chart through setupCombinedChart, buildLineData and
 * sortByHour. Both requests are cut off at DESTROY_VIEW, before onDestroyView unbinds the views.
 */
package net.dorlevik.carmanager.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import gorden.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarQuantity;
import net.dorlevik.carmanager.custom.EntryMarkerView;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarQuantityResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyOperateStatisticsResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.ShareView;

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.online_text)
    TextView onlineText;
    @BindView(R.id.off_text)
    TextView offText;
    @BindView(R.id.alarm_text)
    TextView alarmText;
    @BindView(R.id.call_text)
    TextView callText;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView to null the
     * bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.renew_date)
    TextView renewDate;
    @BindView(R.id.combinedChart)
    CombinedChart combinedChart;
    @BindView(R.id.combinedChart_loading)
    View combinedChart_loading;
    @BindView(R.id.pie_Date)
    TextView pieDate;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.null_count)
    TextView nullCount;
    @BindView(R.id.kong)
    LinearLayout kong;
    @BindView(R.id.zhong_count)
    TextView zhongCount;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.share_view)
    ShareView mShareView;
    /**
     * Index 0 holds the free count and index 1 the taken count. The array is created only in the
     * car-quantity callback, so updatePieChart must not run before that reply arrives.
     */
    private float[] pieValues;
    /**
     * Matches pieValues by index: empty label first, heavy label second.
     */
    private String[] pieLabels;

    private CarQuantity carQuantity;

    /**
     * Keys "00" to "24" are seeded in initViews. This key set decides which hours a statistics
     * reply may update, and its values feed the chart.
     */
    private Map<String, Integer> hourCounts = new HashMap<>();

    /**
     * Highest hourly count seen so far, used as the left axis maximum. It starts at 0 and is only
     * ever raised, never lowered, across refreshes.
     */
    private int maxHourCount;


    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Registered here and unregistered in onDestroyView, so the registration lasts exactly as
        // long as the view.
        RxBus.get().register(this);
        // Binding has to happen before initViews or any callback touches a view field.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        // The stored server name decides the title. When it is absent or empty, the default title
        // is used.
        String name = PreferenceUtil.getString("customer_server_name", (String) null, context, true);
        if (TextUtils.isEmpty(name)) {
            setTitleText(getString(R.string.main_title));
        } else {
            // For example, server name "A" and user name "B" give the title "A-B".
            setTitleText(name + "-" + App.getInstance().getUserInfo().getName());
        }
        setTitleLeftVisible(false);
        setTitleRightIcon(true, this, R.mipmap.ic_title_share);
        // The bundled font is applied to the four counters only.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Bold.otf");
        onlineText.setTypeface(tf);
        offText.setTypeface(tf);
        alarmText.setTypeface(tf);
        callText.setTypeface(tf);

        // These are 25 keys, "24" included. They must exist before the first setupCombinedChart so
        // the chart starts with 25 points at 0, and so the statistics reply has slots to fill.
        hourCounts.put("00",0);
        hourCounts.put("01",0);
        hourCounts.put("02",0);
        hourCounts.put("03",0);
        hourCounts.put("04",0);
        hourCounts.put("05",0);
        hourCounts.put("06",0);
        hourCounts.put("07",0);
        hourCounts.put("08",0);
        hourCounts.put("09",0);
        hourCounts.put("10",0);
        hourCounts.put("11",0);
        hourCounts.put("12",0);
        hourCounts.put("13",0);
        hourCounts.put("14",0);
        hourCounts.put("15",0);
        hourCounts.put("16",0);
        hourCounts.put("17",0);
        hourCounts.put("18",0);
        hourCounts.put("19",0);
        hourCounts.put("20",0);
        hourCounts.put("21",0);
        hourCounts.put("22",0);
        hourCounts.put("23",0);
        hourCounts.put("24",0);

        // Pulling down reruns both requests. The spinner is cleared only in the car-quantity
        // callbacks.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Draws the chart with every hour at 0 and an axis maximum of 0, because no data has
        // arrived yet.
        setupCombinedChart();
        refreshData();
    }

    private void updatePieChart() {
        // The cast truncates the float, so 12.0 is shown as "12".
        nullCount.setText(String.valueOf(((int) pieValues[0])));
        zhongCount.setText(String.valueOf(((int) pieValues[1])));
        // Slices show shares, not raw counts: 30 free and 10 taken show as 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // These offsets replace the ones set a few lines above, so they are the ones in effect.
        pieChart.setExtraOffsets(20, 0, 20, 0);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColor(ContextCompat.getColor(getContext(), R.color.text_gray));

        pieChart.setTransparentCircleColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);  //禁止饼状图滑动
        pieChart.setHighlightPerTapEnabled(true);

        // A count of 2 gives one slice for each pieValues index.
        loadPieData(2, 100);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but hidden. The slice labels and the nullCount and zhongCount
        // texts carry the values instead.
        l.setEnabled(false);

// entry label styling
        pieChart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.text_gray));
    }

    /**
     * Runs once from initViews and again after each statistics reply. Each run rebuilds the whole
     * data set from hourCounts instead of updating it.
     */
    private void setupCombinedChart() {
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setBackgroundColor(Color.WHITE);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setPinchZoom(false);
        combinedChart.setDragEnabled(false);
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setScaleEnabled(false);
        //绘制数据图形顺序
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
        });
        // These alignment settings do not show, because the legend is disabled a few lines above.
        Legend l = combinedChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The marker pops up for a tapped entry. Its content comes from EntryMarkerView.
        EntryMarkerView mv = new EntryMarkerView(getActivity(),R.layout.custom_marker_view);
        mv.setChartView(combinedChart); // For bounds control
        combinedChart.setMarker(mv); // Set the marker to the chart
        YAxis axisLeft = combinedChart.getAxisLeft();
        axisLeft.setAxisMinimum(0f);
        // maxHourCount is read at call time, so the axis changes only when a reply runs this
        // method again. A busiest hour of 42 gives an axis from 0 to 42.
        axisLeft.setAxisMaximum(maxHourCount);
        axisLeft.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
        axisLeft.setTextSize(10f);

        YAxis axisRight = combinedChart.getAxisRight();
        axisRight.setAxisMinimum(0f);
        axisRight.setEnabled(false);
        axisRight.setDrawGridLines(false);

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Twelve labels are spread over 25 x positions, so not every hour gets its own label.
        xAxis.setLabelCount(12);
        xAxis.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
        xAxis.setTextSize(10f);

        CombinedData data = new CombinedData();
        // Only the line data set is attached to the combined data.
        data.setData(buildLineData());

        combinedChart.setData(data);
        combinedChart.invalidate();
    }

    /**
     * Turns the hour counts, sorted by hour, into x positions 0 to 24 for a filled, smoothed line.
     */
    private LineData buildLineData(){
        LineData set1 = new LineData();
        List<Entry> entries = new ArrayList<Entry>();
        // The sorted copy is kept in the field as well as being iterated here.
        sortedHourCounts = sortByHour(hourCounts);
        float i = 0;
        for (Map.Entry<String, Integer> entry : sortedHourCounts.entrySet()) {
            // BarEntry extends Entry, so it fits in a line data set. x is the position in sorted
            // order: "00" becomes 0, "13" becomes 13 and "24" becomes 24.
            entries.add(new BarEntry(i, entry.getValue()));
            ++i;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // A line width of 0 combined with a fill draws only the shaded area under the curve.
        set.setLineWidth(0f);

        //平滑曲线
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setDrawCircles(false);

        // Filling with a drawable needs API 18 or later. Older devices get a plain fill color.
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.chart_line_blue);
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(ContextCompat.getColor(getContext(),R.color.chart_line_top));
        }
        set1.addDataSet(set);
        return set1;
    }

    /**
     * Builds bars from the same sorted hours, each scaled by 0.7 (a count of 10 becomes a bar of
     * 7), with bars 0.4 wide.
     */
    private BarData buildBarData() {
        List<BarEntry> values = new ArrayList<BarEntry>();
        ArrayList<String> labels = new ArrayList<String>();

        sortedHourCounts = sortByHour(hourCounts);
        float i = 0;
        for (Map.Entry<String, Integer> entry : sortedHourCounts.entrySet()) {
            values.add(new BarEntry(i, entry.getValue()*0.7f));
            ++i;
        }

        BarDataSet set = new BarDataSet(values, "Bar 1");
        set.setColor(ContextCompat.getColor(getContext(), R.color.Bar_car));
        set.setDrawValues(false);

        BarData bar = new BarData(set);
        bar.setBarWidth(0.4f);
        bar.setHighlightEnabled(true);

        return bar;
    }

    /**
     * Because of the modulo, a count larger than the arrays repeats their values and labels. For
     * example, i = 2 reuses index 0.
     */
    private void loadPieData(int count, float range) {
        pieLabels = new String[]{getString(R.string.statistics_empty_count), getString(R.string.statistics_heavy_count)};
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry((float) (pieValues[i % pieValues.length]),
                    pieLabels[i % pieLabels.length]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        // Colors are applied in order, so the free slice gets pie_coler1 and the taken slice gets
        // pie_coler2.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //设置饼状图颜色
        colors.add(ContextCompat.getColor(getContext(), R.color.pie_coler1));
        colors.add(ContextCompat.getColor(getContext(), R.color.pie_coler2));
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        dataSet.setValueLineColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Works with setUsePercentValues, so the shown values are shares with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unRegister(this);
        // Must run only once per bind, because a second unbind throws.
        unbinder.unbind();
    }


    /**
     * The two requests run at the same time and may finish in either order; each updates only its
     * own views. Both timestamps are set when the requests are sent, not when the replies arrive.
     */
    public void refreshData() {

        ApiClient.getInstance().getCarQuantity()
                .compose(this.<GetCarQuantityResponse>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new HttpObserver<GetCarQuantityResponse>(getContext()) {
                    @Override
                    public void onSuccess(GetCarQuantityResponse response) {
                        swiperefresh.setRefreshing(false);
                        // The counters and pie both read from this object; free and taken become
                        // the two pie slices.
                        carQuantity = response.getCarQuantity();
                        onlineText.setText(String.valueOf(carQuantity.getOnline()));
                        offText.setText(String.valueOf(carQuantity.getLogoff()));
                        alarmText.setText(String.valueOf(carQuantity.getAlarmCarCount()));
                        callText.setText(String.valueOf(carQuantity.getBindMdtCarCount()));
                        pieValues = new float[2];
                        pieValues[0] = carQuantity.getFree();
                        pieValues[1] = carQuantity.getTaken();
                        updatePieChart();
                    }

                    @Override
                    public void showToast(String message) {
                        // The spinner is also cleared when HttpObserver reports a message through
                        // showToast, so it does not keep spinning on that path.
                        super.showToast(message);
                        swiperefresh.setRefreshing(false);
                    }
                });
        ApiClient.getInstance().getDailyOperateStatistics()
                .compose(this.<GetDailyOperateStatisticsResponse>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new HttpObserver<GetDailyOperateStatisticsResponse>(getContext()) {
                    @Override
                    public void onSuccess(GetDailyOperateStatisticsResponse response) {
                        // The local map shadows the field. HomeFragment.this.hourCounts is the
                        // seeded template.
                        Map<String, Integer> hourCounts = response.getDailyOperateStatistics();
                        // The loop runs over the template's keys. Reply keys outside "00" to "24"
                        // are ignored, and hours missing from the reply are reset to 0. Putting to
                        // an existing key does not change the key set, so updating during
                        // iteration is allowed.
                        for (String hour : HomeFragment.this.hourCounts.keySet()) {
                            if (hourCounts.containsKey(hour)) {
                                // Example: a reply of {"08": 5, "09": 12} with a previous maximum
                                // of 0 raises maxHourCount to 12.
                                if (hourCounts.get(hour)>maxHourCount){
                                    maxHourCount = hourCounts.get(hour);
                                }
                                HomeFragment.this.hourCounts.put(hour, hourCounts.get(hour));
                            } else {
                                HomeFragment.this.hourCounts.put(hour, 0);
                            }
                        }
                        setupCombinedChart();
                        // The loading view stays hidden after the first reply, even on later
                        // refreshes.
                        combinedChart_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void showToast(String message) {
                        super.showToast(message);
                        combinedChart_loading.setVisibility(View.GONE);
                    }
                });
        // This is the time the request was sent, shown next to both charts.
        Date date = new Date(System.currentTimeMillis());
        renewDate.setText(String.format("%s  %s", DateUtil.formatStyledTime(date), getString(R.string.main_date_update)));
        pieDate.setText(String.format("%s  %s", DateUtil.formatStyledTime(date), getString(R.string.main_date_update)));
    }

    /**
     * Rewritten by each buildLineData or buildBarData call with a newly sorted copy.
     */
    private Map<String, Integer> sortedHourCounts = new HashMap<>();

    /**
     * Returns a new LinkedHashMap ordered by the numeric value of each key, so "09" comes before
     * "10". Any key that does not parse as an integer throws NumberFormatException.
     */
    private Map<String, Integer> sortByHour(Map<String, Integer> hourMap) {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(hourMap.entrySet());
        //根据hour排序
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> obj1, Map.Entry<String, Integer> obj2) {
                // Subtraction cannot overflow here, because the keys lie between 0 and 24.
                return Integer.parseInt(obj1.getKey()) - Integer.parseInt(obj2.getKey());
            }
        });

        Map<String, Integer> result = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Share callbacks: success logs and shows a toast, failure logs and prints the stack trace,
     * and cancel only logs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logError("成功了");
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.logError("失败");
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.logError("取消了");
        }


    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // The image comes from the file at the path ShareView returns, wrapped in a
                // UMImage.
                String sharePath = mShareView.getSharePath();

                // Opens a share panel limited to QQ, WeChat, WeChat Moments and Sina Weibo, and
                // reports the outcome to shareListener.
                new ShareAction(getActivity()).withText("分享").withMedia(new UMImage(getContext(),new File(sharePath)))
                        .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                        .setCallback(shareListener).open();
                break;
        }
    }

}
