/*
 * Shows one car's operation for one month in two tabs that share a single empty view: a per-driver
 * summary list and a paged trip list. onCreate reads the car number, closing the screen without
 * one, and the month; loadMonth then labels the month and starts both requests. loadDrivers
 * replaces the driver list, while loadTrips and onTripsLoaded page through trips, with tripPage
 * and tripRefreshing deciding whether a page replaces or extends the list. Each result ends in
 * showCurrentTab, so the visible list and the empty view follow the data that just arrived.
 * Picking a month changes the shared month calendar in place and reloads both lists.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarDriverMonthAdapter;
import net.dorlevik.carmanager.adapter.OperateInfoAdapter;
import net.dorlevik.carmanager.bean.CarDriverMonthOperating;
import net.dorlevik.carmanager.bean.OperateInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetOperateInfoResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * One car's operation in a month ("carNo", optional "month" as a styled month, default this
 * month): the month's figures per driver and the month's trips, paged. The month label picks
 * another month; "daily" opens CarDriverDailyStatisticsActivity for the month.
 */
public class DetailMarketingCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size sent with each trip request; a page shorter than this marks the end of the trip
     * list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Position of the driver tab, which is added first in initViews; any other position shows the
     * trips.
     */
    private static final int TAB_DRIVERS = 0;

    private String carNo;
    /**
     * Selected month, changed in place by the picker; monthRange works on a clone of it.
     */
    private Calendar month;
    /**
     * Picker range: from January 2000 up to the moment this screen was created, so no later month
     * can be picked.
     */
    private Calendar minMonth;
    private Calendar maxMonth;

    private TextView monthView;
    private RecyclerView driverListView;
    private RefreshRecyclerView tripListView;
    private View emptyView;
    private int currentTab = TAB_DRIVERS;

    private List<CarDriverMonthOperating> drivers = new ArrayList<>();
    private CarDriverMonthAdapter driverAdapter;
    private OperateInfoAdapter tripAdapter;
    /**
     * Next trip page to request, starting at 1; set back to 1 before a refresh and raised after
     * each loaded page.
     */
    private int tripPage = 1;
    /**
     * True when the pending trip request should replace the list, false when it appends a page;
     * onTripsLoaded reads it.
     */
    private boolean tripRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_marketing_car);
        Intent intent = getIntent();
        carNo = intent.getStringExtra("carNo");
        // No request can be made without a car number, so the screen closes before any view is set
        // up.
        if (TextUtils.isEmpty(carNo)) {
            finish();
            return;
        }
        // The current month is the default; a missing month text, or one that DateUtil cannot
        // parse, keeps it.
        month = Calendar.getInstance();
        String monthText = intent.getStringExtra("month");
        Date date = TextUtils.isEmpty(monthText) ? null : DateUtil.parseStyledMonth(monthText);
        if (date != null) {
            month.setTime(date);
        }
        minMonth = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January; the time fields keep the current time.
        minMonth.set(2000, 0, 1);
        maxMonth = Calendar.getInstance();
        initViews();
        loadMonth();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(carNo);

        monthView = findViewById(R.id.month);
        monthView.setOnClickListener(this);
        findViewById(R.id.daily).setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);

        driverListView = findViewById(R.id.driver_list);
        driverListView.setLayoutManager(new LinearLayoutManager(this));
        driverAdapter = new CarDriverMonthAdapter(this, drivers);
        driverListView.setAdapter(driverAdapter);

        tripListView = findViewById(R.id.trip_list);
        tripListView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        tripListView.setLayoutManager(new LinearLayoutManager(this));
        tripAdapter = new OperateInfoAdapter(this);
        tripListView.setAdapter(tripAdapter);
        tripListView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // A swipe refresh restarts at page 1 and replaces the list.
                tripPage = 1;
                loadTrips(true);
            }
        });
        tripListView.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Loading more keeps tripPage, which already points at the next page after the
                // last load.
                loadTrips(false);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.marketing_car_tab_drivers));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.marketing_car_tab_trips));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                showCurrentTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Sets the first tab state before any data arrives; both lists are empty, so the empty
        // view shows.
        showCurrentTab();
    }

    private void showCurrentTab() {
        boolean showDrivers = currentTab == TAB_DRIVERS;
        driverListView.setVisibility(showDrivers ? View.VISIBLE : View.GONE);
        tripListView.setVisibility(showDrivers ? View.GONE : View.VISIBLE);
        // Only the visible tab's data decides the empty view, so switching tabs checks it again.
        boolean empty = showDrivers ? drivers.isEmpty() : tripAdapter.getAllData().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the month and reloads both lists for it.
     */
    private void loadMonth() {
        monthView.setText(DateUtil.formatStyledMonth(month.getTime()));
        loadDrivers();
        // A new month starts its trips at page 1 again.
        tripPage = 1;
        loadTrips(true);
    }

    private void loadDrivers() {
        // Runs with a progress dialog, and the RxLifecycle binding ends the subscription when the
        // activity is destroyed.
        ApiClient.getInstance().getCarDriverMonthOperating(carNo, month.getTime())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<GetCarDriverMonthOperatingResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(GetCarDriverMonthOperatingResponse response) {
                        // Clearing first means a null list from the server leaves the tab empty
                        // instead of keeping the previous month's drivers.
                        drivers.clear();
                        if (response.getCarDriverOperating() != null) {
                            drivers.addAll(response.getCarDriverOperating());
                        }
                        driverAdapter.notifyDataSetChanged();
                        showCurrentTab();
                    }
                });
    }

    private void loadTrips(boolean refreshing) {
        this.tripRefreshing = refreshing;
        Date[] range = monthRange();
        ApiClient.getInstance().getOperateInfo(carNo, null, range[0], range[1], tripPage, PAGE_SIZE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<GetOperateInfoResponse>(this) {
                    @Override
                    public void onSuccess(GetOperateInfoResponse response) {
                        onTripsLoaded(response.getOperateInfo());
                    }

                    @Override
                    public void showToast(String text) {
                        // Failures arrive through showToast, so the swipe spinner is dismissed
                        // here as well as on success.
                        super.showToast(text);
                        tripListView.dismissSwipeRefresh();
                    }
                });
    }

    private void onTripsLoaded(List<OperateInfo> trips) {
        tripListView.dismissSwipeRefresh();
        // The page advances after every load, so the next load-more asks for the following page.
        tripPage++;
        if (tripRefreshing) {
            // A refresh replaces the data and returns to the top of the list.
            tripAdapter.setData(trips);
            tripListView.getRecyclerView().scrollToPosition(0);
        } else if (trips != null) {
            tripAdapter.addAll(trips);
        }
        tripListView.notifyLoadFinished();
        // A null or short page means there are no more trips; for example 13 trips on a page of 20
        // ends loading more.
        if (trips == null || trips.size() < PAGE_SIZE) {
            tripListView.showNoMore();
        }
        showCurrentTab();
    }

    /**
     * First and last moment of the selected month.
     */
    private Date[] monthRange() {
        // Works on a clone so the selected month itself keeps its day and time.
        Calendar start = (Calendar) month.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adding a month and taking away a second gives the last second of the month; in a 30-day
        // month the range is day 1 at 00:00:00 to day 30 at 23:59:59.
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.SECOND, -1);
        return new Date[]{start.getTime(), end.getTime()};
    }

    private void showMonthPicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                month.setTime(date);
                loadMonth();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setDate(month)
                .setRangDate(minMonth, maxMonth)
                .setTitleText(getString(R.string.dialog_title_select_time))
                .build().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month:
                showMonthPicker();
                break;
            case R.id.daily:
                Intent intent = new Intent(this, CarDriverDailyStatisticsActivity.class);
                // The daily screen gets the car as "car_no" and the month in the same styled text
                // this screen parses.
                intent.putExtra("car_no", carNo);
                intent.putExtra("month", DateUtil.formatStyledMonth(month.getTime()));
                startActivity(intent);
                break;
        }
    }
}
