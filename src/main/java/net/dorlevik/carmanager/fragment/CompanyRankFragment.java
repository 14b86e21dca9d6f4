/*
 * Shows a company safety ranking screen: a pie chart of alarm counts by kind over a date range,
 * above a paged list of companies where a tap opens the driver ranking for that company. The
 * fragment arguments give the alarm type, company and date range. Loading waits until the views
 * exist and the fragment has been made visible, then fetches the statistics and the first ranking
 * page together. Statistics fill alarmCounts, which updatePieChart turns into slices and a total.
 * Ranking pages go through showRankList, which advances pageIndex and uses the refreshing flag to
 * decide whether to clear the list first. setDateRange and pull-to-refresh restart from page 1.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import net.dorlevik.carmanager.activity.DriverRankActivity;
import net.dorlevik.carmanager.adapter.CompanyRankAdapter;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.SafetyRankingResponse;
import net.dorlevik.carmanager.http.bean.response.SafetyStatisticsResponse;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PortraitTextUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class CompanyRankFragment extends LazyLoadFragment {
    /**
     * Rows asked for per ranking page; a page shorter than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 25;
    /**
     * initViews sets viewCreated and loadData sets visible; loadSafetyStatistics sends nothing
     * until both are true.
     */
    private boolean visible;
    private boolean viewCreated;

    /**
     * A value of 1 selects the first three alarm kinds and the security legend; any other value
     * selects the last four and the experience legend.
     */
    private int alarmType;
    private long companyId;
    private Calendar startTime;
    private Calendar endTime;
    private PieChart pieChart;

    private TextView smokePercent;
    private TextView phonePercent;
    private TextView fatiguePercent;
    private TextView overSpeedPercent;
    private TextView anxiousAcceleratePercent;
    private TextView anxiousSlowdownPercent;
    private TextView illegalDrivingPercent;

    private View securityLegend;
    private View experienceLegend;
    private View loadingView;
    private View noDataView;

    private RefreshRecyclerView rankList;
    /**
     * Page number for the next ranking request, starting at 1; showRankList increments it each
     * time a page arrives.
     */
    private int pageIndex;
    private CompanyRankAdapter adapter;
    private boolean refreshing;
    /** The ranking request last sent; a refresh cancels it so that a late page cannot land in the new list. */
    private HttpObserver<SafetyRankingResponse> rankingObserver;

    /**
     * alarmLabels, alarmCounts and colorIds are parallel seven-entry arrays in the order smoking,
     * phoning, fatigue, over speed, rapid acceleration, rapid deceleration, violent driving;
     * showSecurityPie and updatePieChart depend on that order.
     */
    private String[] alarmLabels;
    private int[] alarmCounts;
    private int[] colorIds;

    /**
     * Nothing in this class adds to this list, so the adapter starts with no rows.
     */
    private List<SafetyRankingResponse.CompanySecurity> companies = new ArrayList<>();

    public CompanyRankFragment() {
        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_rank, container, false);
        if (getArguments() != null) {
            Logger.logError("getArguments() != null");
            // A missing key falls back to alarm type 1 and to the companyId field's current value,
            // which is 0 on a new fragment. The start and end times have no fallback, yet every
            // request reads them.
            alarmType = getArguments().getInt("rank_alarm_type", 1);
            companyId = getArguments().getLong("company_id", companyId);
            startTime = (Calendar) getArguments().getSerializable("start_time");
            endTime = (Calendar) getArguments().getSerializable("end_time");
        } else {
            Logger.logError("getArguments() == null");
        }
        return contentView;
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void initViews() {
        pieChart = (PieChart) findView(R.id.pie);
        noDataView = findView(R.id.pie_no_data);
        loadingView = findView(R.id.loading);
        securityLegend = findView(R.id.legend_security);
        experienceLegend = findView(R.id.legend_experience);

        smokePercent = (TextView) findView(R.id.dsm_smoke_percent);
        phonePercent = (TextView) findView(R.id.dsm_phone_percent);
        fatiguePercent = (TextView) findView(R.id.dsm_fatigue_percent);
        overSpeedPercent = (TextView) findView(R.id.dsm_over_speed_percent);
        anxiousAcceleratePercent = (TextView) findView(R.id.dsm_anxious_accelerate_percent);
        anxiousSlowdownPercent = (TextView) findView(R.id.dsm_anxious_slowdown_percent);
        illegalDrivingPercent = (TextView) findView(R.id.dsm_illegal_driving_percent);

        rankList = (RefreshRecyclerView) findView(R.id.rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CompanyRankAdapter(context);
        adapter.addAll(companies);
        rankList.setAdapter(adapter);
        rankList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // The list is rebuilt from page 1. loadSafetyStatistics passes true for refresh,
                // so the current rows are cleared when the new page arrives.
                pageIndex = 1;
                loadSafetyStatistics(false);
            }
        });
        rankList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Load-more continues from the current pageIndex, appends rows instead of clearing
                // them, and shows no progress dialog.
                loadRankPage(false, false);
            }
        });
        rankList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<SafetyRankingResponse.CompanySecurity>() {
            @Override
            public void onItemClick(SafetyRankingResponse.CompanySecurity item) {
                // The driver ranking gets the same date range and alarm type, plus the tapped
                // company's id.
                Intent intent = new Intent(context, DriverRankActivity.class);
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
                intent.putExtra("rank_alarm_type", alarmType);
                intent.putExtra("company_id", item.getCompanyId());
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

        // Counts start at zero, so the chart that setupChart draws shows a total of 0 and the
        // no-data view until statistics arrive.
        alarmCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
        colorIds = new int[]{
                R.color.dsm_smoke,
                R.color.dsm_phone,
                R.color.dsm_fatigue,
                R.color.dsm_over_speed,
                R.color.dsm_anxious_accelerate,
                R.color.dsm_anxious_slowdown,
                R.color.dsm_illegal_driving
        };

        // Must follow the arrays above, because setupChart calls updatePieChart, which reads them.
        setupChart();

        viewCreated = true;
        // This does nothing unless loadData has already set visible. Together with loadData,
        // loading starts on whichever of the two happens last.
        loadSafetyStatistics(true);
    }

    @Override
    protected void loadData() {
        // Starts loading only if initViews has already run; otherwise initViews starts it.
        visible = true;
        loadSafetyStatistics(true);
    }

    //设置饼状图
    private void setupChart() {
        // Slices are sized as percentages, and entry labels, values and the legend are all turned
        // off, so the percentage TextViews and the layout legends carry that information.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, which leaves a thin ring with the total
        // text in the centre.
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(80f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        // Draws the first chart from all-zero counts; a zero total shows the no-data overlay.
        if (updatePieChart() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0);
        legend.setEnabled(false);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    //更新饼状图
    private int updatePieChart() {
        List<PieEntry> pieEntryList = new ArrayList<>();
        List<Integer> pieColorList = new ArrayList<>();
        int totalCount = 0;
        // The default range is indices 3 to 6, used for every alarmType except 1.
        int startIndex = 3;
        int endIndex = alarmLabels.length;
        if (alarmType == 1) {
            startIndex = 0;
            endIndex = 3;
            securityLegend.setVisibility(View.VISIBLE);
            experienceLegend.setVisibility(View.GONE);
        } else {
            securityLegend.setVisibility(View.GONE);
            experienceLegend.setVisibility(View.VISIBLE);
        }
        for (int i = startIndex; i < endIndex; i++) {
            pieEntryList.add(new PieEntry(alarmCounts[i], alarmLabels[i]));
            totalCount += alarmCounts[i];
            pieColorList.add(ContextCompat.getColor(context, colorIds[i]));
        }

        PieDataSet dataSet = new PieDataSet(pieEntryList, "alarm");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(pieColorList);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setData(data);

        // Clears any slice highlighted by a tap on the previous data.
        pieChart.highlightValues(null);

        pieChart.setCenterText(PortraitTextUtil.buildTotalText(context, String.valueOf(totalCount)));

        pieChart.invalidate();
        return totalCount;
    }

    //获取安全等级统计数据
    private void loadSafetyStatistics(boolean showProgress) {
        // Called from both initViews and loadData, so the load happens once both conditions hold,
        // whichever comes last.
        if (!visible || !viewCreated) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getSafetyStatistics(startTime.getTime(), endTime.getTime(), alarmType, companyId)
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new HttpObserver<SafetyStatisticsResponse>(context) {

                    @Override
                    public void onSuccess(SafetyStatisticsResponse response) {
                        loadingView.setVisibility(View.GONE);
                        // A null response or null data leaves the previous chart and percentages
                        // in place; only the loading view is hidden.
                        if (response != null && response.getData() != null) {
                            showSecurityPie(response.getData());
                        }
                    }

                    @Override
                    public void showToast(String content) {
                        super.showToast(content);
                        // Overriding showToast hides the loading view whenever this observer
                        // reports a message.
                        loadingView.setVisibility(View.GONE);
                    }

                });

        loadRankPage(true, showProgress);
    }

    //填充安全等级数据
    private void showSecurityPie(SafetyStatisticsResponse.SecurityPie data) {
        alarmCounts[0] = data.getSmokingCount();
        alarmCounts[1] = data.getPhoneCount();
        alarmCounts[2] = data.getFatigueCount();
        alarmCounts[3] = data.getOverSpeedCount();
        alarmCounts[4] = data.getAnxiousAccelerateCount();
        alarmCounts[5] = data.getAnxiousSlowdownCount();
        alarmCounts[6] = data.getIllegalDrivingCount();

        int totalCount = updatePieChart();
        if (totalCount == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        smokePercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[0], totalCount));
        phonePercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[1], totalCount));
        fatiguePercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[2], totalCount));
        overSpeedPercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[3], totalCount));
        anxiousAcceleratePercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[4], totalCount));
        anxiousSlowdownPercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[5], totalCount));
        illegalDrivingPercent.setText(PortraitTextUtil.formatPercentage(alarmCounts[6], totalCount));
    }

    //加载安全等级排名
    private void loadRankPage(boolean refresh, boolean showProgress) {
        // This is kept in a field because the flag must reach showRankList through the async
        // callback. A refresh cancels the request still in flight, whose flag it overwrites.
        refreshing = refresh;
        // Only a refresh cancels the previous request; load-more pages do not cancel one another.
        if (refresh && rankingObserver != null && rankingObserver.getDisposable() != null) {
            rankingObserver.getDisposable().dispose();
        }
        ApiClient.getInstance().getSafetyRanking(startTime.getTime(), endTime.getTime(), 1,
                alarmType, pageIndex, PAGE_SIZE, companyId)
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(rankingObserver = new HttpObserver<SafetyRankingResponse>(context, showProgress ? R.string.progress_default : 0) {

                    @Override
                    public void onSuccess(SafetyRankingResponse response) {
                        showRankList(response.getData());
                    }

                    @Override
                    public void showToast(String content) {
                        super.showToast(content);
                        // On a failure message the swipe indicator is dismissed. pageIndex stays
                        // the same, so the next load asks for the same page again.
                        stopRefreshing();
                    }

                });
    }

    //显示接口返回数据
    private void showRankList(List<SafetyRankingResponse.CompanySecurity> data) {
        // A refresh replaces the rows and scrolls back to the top; any other page is appended.
        // pageIndex advances even when the page is null or empty.
        rankList.dismissSwipeRefresh();
        pageIndex++;
        if (refreshing) {
            adapter.clear();
            if (data != null) {
                adapter.addAll(data);
            }
            rankList.getRecyclerView().scrollToPosition(0);
        } else {
            if (data != null) {
                adapter.addAll(data);
            }
        }
        rankList.notifyLoadFinished();
        adapter.notifyDataSetChanged();
        // A short page is the last one; without this the footer keeps asking for further pages.
        if (data == null || data.size() < PAGE_SIZE) {
            rankList.showNoMore();
        }
    }

    private void stopRefreshing() {
        rankList.dismissSwipeRefresh();
    }

    /**
     * New dates restart the ranking at page 1 and reload both parts. If the fragment is not yet
     * visible with its views created, nothing is sent now, and these dates are used when loading
     * starts.
     */
    public void setDateRange(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        pageIndex = 1;
        loadSafetyStatistics(true);
    }
}
