/*
 * Shows, for a date range and company from the fragment arguments, a pie chart of alarm counts by
 * type and a paged ranking list. alarmType 1 charts the first three of the seven categories, and
 * any other value charts the last four. Loading waits until lazyLoaded and viewsReady are both
 * set. requestStatistics then sends the pie request and a page-one ranking request together.
 * Swipe-refresh resets to page one and reloads both, load-more appends page pageNo, and
 * setDateRange swaps the range and reloads. startTime and endTime must be set, either from the
 * arguments or through setDateRange, before any request runs, because both requests call getTime
 * on them.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.SafetyRankDriverAdapter;
import net.dorlevik.carmanager.activity.DriverAlarmListActivity;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.SafetyRankingResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyStatisticsResponse;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PortraitTextUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * 安全评分排名
 */
public class SafetyRankFragment extends LazyLoadFragment {

    public SafetyRankFragment() {
    }

    /**
     * A value of 1 selects indices 0 to 2 of the three arrays below, and any other value selects
     * indices 3 to 6. It is also sent with both requests and passed on to the driver screen.
     */
    private int alarmType;
    private Calendar startTime, endTime;
    private long companyId;
    private PieChart pieChart;
    private View loadingView, noDataView;
    private String[] alarmLabels;
    /**
     * alarmLabels, alarmCounts and alarmColors run in parallel by index, with seven entries each;
     * alarmColors holds resource ids that are resolved to colors when the chart is built.
     */
    private int[] alarmCounts, alarmColors;
    private View securityLegend, experienceLegend;
    private TextView smokePercentView, phonePercentView, fatiguePercentView, overSpeedPercentView,
            anxiousAcceleratePercentView, anxiousSlowdownPercentView, illegalDrivingPercentView;
    private List<SafetyRankingResponse.CompanySecurity> companyList = new ArrayList<>();
    private RefreshRecyclerView rankList;
    /**
     * The next ranking page to ask for. It starts at 1, goes up by one after each page that loads,
     * and is reset to 1 by a swipe-refresh and by setDateRange.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 25;
    /**
     * Set by each requestRanking call and read when its reply arrives, to choose between replacing
     * and appending.
     */
    private boolean isRefresh;
    /** The ranking request last sent; a refresh cancels it so that a late page cannot land in the new list. */
    private HttpObserver<SafetyRankingResponse> rankingObserver;
    /**
     * Both must be true before requestStatistics sends anything; whichever of loadData or
     * initViews runs second gets through.
     */
    private boolean lazyLoaded, viewsReady;
    private SafetyRankDriverAdapter rankAdapter;

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_rank, container, false);
        if (getArguments() != null) {
            Logger.logError("getArguments() != null");
            // With no "rank_alarm_type" argument the safety group, type 1, is used; a missing
            // company id keeps the field's current value.
            alarmType = getArguments().getInt("rank_alarm_type", 1);
            companyId = getArguments().getLong("company_id", companyId);
            // These stay null if the arguments lack them, until setDateRange supplies a range.
            startTime = (Calendar) getArguments().getSerializable("start_time");
            endTime = (Calendar) getArguments().getSerializable("end_time");
        } else {
            Logger.logError("getArguments() == null");
        }
        return contentView;
    }

    @Override
    protected void initViews() {
        pieChart = (PieChart) findView(R.id.pie);
        noDataView = findView(R.id.pie_no_data);
        loadingView = findView(R.id.loading);
        securityLegend = findView(R.id.legend_security);
        experienceLegend = findView(R.id.legend_experience);
        smokePercentView = (TextView) findView(R.id.dsm_smoke_percent);
        phonePercentView = (TextView) findView(R.id.dsm_phone_percent);
        fatiguePercentView = (TextView) findView(R.id.dsm_fatigue_percent);
        overSpeedPercentView = (TextView) findView(R.id.dsm_over_speed_percent);
        anxiousAcceleratePercentView = (TextView) findView(R.id.dsm_anxious_accelerate_percent);
        anxiousSlowdownPercentView = (TextView) findView(R.id.dsm_anxious_slowdown_percent);
        illegalDrivingPercentView = (TextView) findView(R.id.dsm_illegal_driving_percent);
        rankList = (RefreshRecyclerView) findView(R.id.rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new SafetyRankDriverAdapter(context);
        // The adapter starts with whatever companyList holds; pages that arrive later go straight
        // into the adapter.
        rankAdapter.addAll(companyList);
        rankList.setAdapter(rankAdapter);
        // A pull reload starts again at page 1 and reloads the chart and the first page; false
        // means the ranking request is sent with the progress id 0.
        rankList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // 刷新
                pageNo = 1;
                requestStatistics(false);
            }
        });
        // Load-more asks for page pageNo with isRefresh false, so the reply is appended.
        rankList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // 加载更多
                requestRanking(false, false);
            }
        });
        rankList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<SafetyRankingResponse.CompanySecurity>() {
            @Override
            public void onItemClick(SafetyRankingResponse.CompanySecurity companySecurity) {
                // A row without a driver certificate id does not open the detail screen.
                if (TextUtils.isEmpty(companySecurity.getDriverCertificateId())) {
                    return;
                }
                // The detail screen gets the same range and alarm type used here, plus the
                // driver's id and name.
                Intent intent = new Intent(context, DriverAlarmListActivity.class);
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
                intent.putExtra("rank_alarm_type", alarmType);
                intent.putExtra("certificate_id", companySecurity.getDriverCertificateId());
                intent.putExtra("driver_name", companySecurity.getDriverName());
                startActivity(intent);
            }
        });
        alarmLabels = new String[]{
                getString(R.string.portrait_alarm_smoking),
                getString(R.string.portrait_alarm_phoning),
                getString(R.string.portrait_alarm_fatigue_driving),
                getString(R.string.portrait_alarm_over_speed),
                getString(R.string.portrait_alarm_rapid_acceleration),
                getString(R.string.portrait_alarm_rapid_deceleration),
                getString(R.string.portrait_alarm_violent_driving)
        };
        // All counts start at zero, so the first chart drawn in setupPieChart has a total of 0 and
        // shows the no-data view.
        alarmCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
        alarmColors = new int[]{
                R.color.dsm_smoke,
                R.color.dsm_phone,
                R.color.dsm_fatigue,
                R.color.dsm_over_speed,
                R.color.dsm_anxious_accelerate,
                R.color.dsm_anxious_slowdown,
                R.color.dsm_illegal_driving
        };
        setupPieChart();
        // The flag is set only after every view and array above exists, because requestStatistics
        // and the callbacks use them.
        viewsReady = true;
        requestStatistics(true);
    }

    @Override
    protected void loadData() {
        // Setting the flag first lets requestStatistics pass its guard if the views are already
        // built.
        lazyLoaded = true;
        requestStatistics(true);
    }

    private void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // disable rotation of the pieChart by touch
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // The chart is drawn once from the zero counts; a total of 0 shows the no-data view.
        if (updatePieChart() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The chart's own legend is turned off; updatePieChart shows one of the two legend views
        // from the layout instead.
        l.setEnabled(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Builds one slice per category in the active group and returns their total. For example, with
     * alarmType 1 and counts 2, 3 and 5 it draws three slices and returns 10; any other type sums
     * indices 3 to 6 instead.
     */
    private int updatePieChart() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int alarmSum = 0;
        if (alarmType == 1) {
            securityLegend.setVisibility(View.VISIBLE);
            experienceLegend.setVisibility(View.GONE);
            for (int i = 0; i < 3; i++) {
                entries.add(new PieEntry(alarmCounts[i], alarmLabels[i]));
                alarmSum += alarmCounts[i];
                colors.add(ContextCompat.getColor(context, alarmColors[i]));
            }
        } else {
            securityLegend.setVisibility(View.GONE);
            experienceLegend.setVisibility(View.VISIBLE);
            for (int i = 3; i < alarmLabels.length; i++) {
                entries.add(new PieEntry(alarmCounts[i], alarmLabels[i]));
                alarmSum += alarmCounts[i];
                colors.add(ContextCompat.getColor(context, alarmColors[i]));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "alarm");
        dataSet.setDrawIcons(false);
        // Slice values are not drawn on the chart; the shares are written into the percent text
        // views by showStatistics.
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        // The center text shows the same total that this method returns.
        pieChart.setCenterText(PortraitTextUtil.buildTotalText(context, String.valueOf(alarmSum)));
        pieChart.invalidate();
        return alarmSum;
    }

    /**
     * Both the pie and the first ranking page are requested here; only the ranking request uses
     * showProgress, while the pie uses loadingView.
     */
    private void requestStatistics(boolean showProgress) {
        if (!lazyLoaded || !viewsReady) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getSafetyStatistics(
                startTime.getTime(),
                endTime.getTime(),
                alarmType, companyId)
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new HttpObserver<SafetyStatisticsResponse>(context) {
                    @Override
                    public void onSuccess(SafetyStatisticsResponse body) {
                        // The loading view is hidden even when the body or its data is null; in
                        // that case the chart keeps its previous counts.
                        loadingView.setVisibility(View.GONE);
                        if (body != null && body.getData() != null) {
                            showStatistics(body.getData());
                        }
                    }

                    @Override
                    public void showToast(String error) {
                        // Hiding the loading view here means an error reported through showToast
                        // does not leave it up.
                        super.showToast(error);
                        loadingView.setVisibility(View.GONE);
                    }
                });
        // The ranking always restarts as a refresh here, so its reply replaces the list.
        requestRanking(true, showProgress);
    }

    /**
     * All seven counts are stored, but alarmSum covers only the active group. For example, with
     * type 1 and counts 2, 3 and 5, every percent view is computed against 10.
     */
    private void showStatistics(SafetyStatisticsResponse.SecurityPie pie) {
        alarmCounts[0] = pie.getSmokingCount();
        alarmCounts[1] = pie.getPhoneCount();
        alarmCounts[2] = pie.getFatigueCount();
        alarmCounts[3] = pie.getOverSpeedCount();
        alarmCounts[4] = pie.getAnxiousAccelerateCount();
        alarmCounts[5] = pie.getAnxiousSlowdownCount();
        alarmCounts[6] = pie.getIllegalDrivingCount();
        int alarmSum = updatePieChart();
        if (alarmSum == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        smokePercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[0], alarmSum));
        phonePercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[1], alarmSum));
        fatiguePercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[2], alarmSum));
        overSpeedPercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[3], alarmSum));
        anxiousAcceleratePercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[4], alarmSum));
        anxiousSlowdownPercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[5], alarmSum));
        illegalDrivingPercentView.setText(PortraitTextUtil.formatPercentage(alarmCounts[6], alarmSum));
    }

    private void requestRanking(boolean isRefresh, boolean showProgress) {
        this.isRefresh = isRefresh;
        // A refresh disposes the previous ranking request, if it has a disposable, before sending
        // the new one.
        if (isRefresh && rankingObserver != null && rankingObserver.getDisposable() != null) {
            rankingObserver.getDisposable().dispose();
        }
        ApiClient.getInstance().getSafetyRanking(startTime.getTime(), endTime.getTime(), 2, alarmType, pageNo, PAGE_SIZE, companyId)
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(rankingObserver = new HttpObserver<SafetyRankingResponse>(context, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(SafetyRankingResponse body) {
                        showRanking(body.getData());
                    }

                    @Override
                    public void showToast(String error) {
                        super.showToast(error);
                        // On error only the swipe indicator is dismissed. pageNo is not advanced,
                        // so the next load-more asks for the same page again.
                        finishRefresh();
                    }
                });
    }

    private void showRanking(List<SafetyRankingResponse.CompanySecurity> companySecurities) {
        rankList.dismissSwipeRefresh();
        // pageNo goes up before the list is changed, so a refresh that started at 1 leaves it at 2
        // for the next load-more.
        pageNo++;
        if (isRefresh) {
            // On a refresh the old rows are dropped, even when the reply is null, and the list
            // scrolls back to the top.
            rankAdapter.clear();
            if (companySecurities != null) {
                rankAdapter.addAll(companySecurities);
            }
            rankList.getRecyclerView().scrollToPosition(0);
        } else if (companySecurities != null) {
            rankAdapter.addAll(companySecurities);
        }
        rankList.notifyLoadFinished();
        rankAdapter.notifyDataSetChanged();
        // A short page is the last one; without this the footer keeps asking for further pages.
        if (companySecurities == null || companySecurities.size() < PAGE_SIZE) {
            rankList.showNoMore();
        }
    }

    private void finishRefresh() {
        // Used on errors, where no page arrived to add.
        rankList.dismissSwipeRefresh();
    }

    /**
     * The new range replaces the old one and the list restarts at page 1. If the guard blocks the
     * reload, the stored range is used by the first load later.
     */
    public void setDateRange(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        pageNo = 1;
        requestStatistics(true);
    }
}
