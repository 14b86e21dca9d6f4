/*
 * Shows one day's alarms with a grid of counts per type above a paged list. day and selectedType
 * drive both requests: dayStart and dayEnd turn day into a range from midnight to 23:59:59. Counts
 * are loaded for that range and car, and the list for the same range, filtered by the selected
 * type or by every type. Refresh reloads both; load-more and choosing a count reload only the
 * list; picking a date clears the type filter and reloads both. page and refreshing carry paging
 * state from each request to its reply.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.AlarmAdapter;
import net.dorlevik.carmanager.adapter.AlarmStatisticsAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.http.bean.response.GetDailyAlarmStatisticsResponse;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.DateSelectDialog;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * The alarms of one day: counts per alarm type (GetDailyAlarmStatistics.do) above the paged
 * alarm list. With "car_no" only that car's alarms are shown, without it the company's. Tapping a
 * count filters the list to that type (tap again for all); tapping an alarm opens its detail.
 */
public class AlarmListV2Activity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 20;

    private String carNo;
    /**
     * Any moment of the chosen day; only its date part is used, through dayStart and dayEnd.
     */
    private Date day = new Date();
    /** 0 = every type */
    private int selectedType;

    private TextView dateView;
    private View emptyView;
    private AlarmStatisticsAdapter statisticsAdapter;
    private RefreshRecyclerView alarmList;
    private AlarmAdapter adapter;

    private int page = 1;
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list_v2);
        carNo = getIntent().getStringExtra("car_no");
        initViews();
        loadStatistics();
        loadAlarms(true, true);
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(TextUtils.isEmpty(carNo) ? getString(R.string.alarm_statistic_title) : carNo);
        dateView = (TextView) findViewById(R.id.date);
        dateView.setOnClickListener(this);
        dateView.setText(DateUtil.formatStyledDate(day));
        emptyView = findViewById(R.id.empty_view);

        statisticsAdapter = new AlarmStatisticsAdapter(this);
        statisticsAdapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmType>() {
            @Override
            public void onItemClick(AlarmType item) {
                // Works as a toggle. For example, with 3 selected, tapping 3 gives 0 (all types)
                // and tapping 5 gives 5.
                selectedType = selectedType == item.getAlarmType() ? 0 : item.getAlarmType();
                loadAlarms(true, true);
            }
        });
        RecyclerView statisticsList = (RecyclerView) findViewById(R.id.statistics_list);
        // Four counts per row.
        statisticsList.setLayoutManager(new GridLayoutManager(this, 4));
        statisticsList.setAdapter(statisticsAdapter);

        adapter = new AlarmAdapter(this);
        adapter.setHideRead(true);
        alarmList = (RefreshRecyclerView) findViewById(R.id.alarm_list);
        alarmList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.setAdapter(adapter);
        alarmList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Refresh reloads the counts too, unlike load-more.
                loadStatistics();
                loadAlarms(true, false);
            }
        });
        alarmList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadAlarms(false, false);
            }
        });
        alarmList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmInfo>() {
            @Override
            public void onItemClick(AlarmInfo item) {
                Intent intent = new Intent(AlarmListV2Activity.this, AlarmDetailActivity.class);
                intent.putExtra("alarm_info", item);
                startActivity(intent);
            }
        });
    }

    private Date dayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Midnight in the device's time zone. For example, 14:35:10 on a day becomes 00:00:00.000
        // of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private Date dayEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dayStart());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds stay at 0 from dayStart, so the range ends at 23:59:59.000.
        return calendar.getTime();
    }

    /**
     * Loads the day's alarm counts per type for this car.
     */
    private void loadStatistics() {
        ApiClient.getInstance().getDailyAlarmStatistics(dayStart(), dayEnd(), carNo)
                .compose(this.<GetDailyAlarmStatisticsResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetDailyAlarmStatisticsResponse>(this) {
                    @Override
                    public void onSuccess(GetDailyAlarmStatisticsResponse response) {
                        showStatistics(response.getDailyAlarmStatistics());
                    }
                });
    }

    private void showStatistics(Map<String, Integer> counts) {
        List<AlarmType> items = new ArrayList<>();
        // A null map shows no counts and hides the grid.
        if (counts != null) {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                int typeId;
                try {
                    // Keys are type ids written as strings; a key that isn't a number is skipped.
                    typeId = Integer.parseInt(entry.getKey());
                } catch (NumberFormatException e) {
                    continue;
                }
                // The description and icon come from the known type for this id, and the count
                // comes from the server.
                AlarmType known = AlarmUtils.findAlarmType(typeId);
                // A new AlarmType is built, so the object findAlarmType returned is left
                // unchanged.
                AlarmType item = new AlarmType();
                item.setAlarmType(typeId);
                item.setAlarmDesc(known.getAlarmDesc());
                item.setSmallIcon(known.getSmallIcon());
                // A null count shows as 0.
                item.setAlarmCount(entry.getValue() == null ? 0 : entry.getValue());
                items.add(item);
            }
        }
        statisticsAdapter.setData(items);
        findViewById(R.id.statistics_list).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadAlarms(boolean refresh, boolean showProgress) {
        refreshing = refresh;
        if (refresh) {
            page = 1;
        }
        // A single selected type is sent as its number; otherwise the full type list from
        // AlarmUtils is sent.
        String types = selectedType != 0 ? String.valueOf(selectedType) : AlarmUtils.allAlarmTypes();
        ApiClient.getInstance().getAlarmList(types, dayStart(), dayEnd(), page, PAGE_SIZE, carNo)
                .compose(this.<GetAlarmListResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetAlarmListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetAlarmListResponse response) {
                        showAlarms(response.getAlarmList());
                    }

                    @Override
                    public void showToast(String text) {
                        super.showToast(text);
                        alarmList.dismissSwipeRefresh();
                        alarmList.notifyLoadFinished();
                    }
                });
    }

    private void showAlarms(List<AlarmInfo> alarms) {
        // The page advances only after a reply arrives, so a failed load-more asks for the same
        // page next time.
        page++;
        alarmList.showPage(alarms, refreshing, PAGE_SIZE, emptyView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date) {
            new DateSelectDialog(this).build()
                    .setSelectedDate(day)
                    .setConfirmButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog passes the chosen date as the tag of the clicked view.
                            day = (Date) v.getTag();
                            dateView.setText(DateUtil.formatStyledDate(day));
                            // A new day clears the type filter, so the list and the freshly loaded
                            // counts both start unfiltered.
                            selectedType = 0;
                            loadStatistics();
                            loadAlarms(true, true);
                        }
                    })
                    .show();
        }
    }
}
