/*
 * Lists a car's operating statistics for one month in groups. Each CarDriverDailyOperating entry
 * is a header row, followed by one row per DriverDailyOperating in its list. onCreate requires the
 * "car_no" and "month" extras and finishes without either. It then sets up the grouped
 * RecyclerView and asks the API for that car and month. The response either fills operatingList
 * and the adapter or, when there is nothing, shows the empty view.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.DailyOperatingViewHolder;
import net.dorlevik.carmanager.adapter.DriverDailyViewHolder;
import net.dorlevik.carmanager.bean.CarDriverDailyOperating;
import net.dorlevik.carmanager.bean.DriverDailyOperating;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarDriverDailyOperatingResponse;
import net.dorlevik.carmanager.util.DateUtil;

public class CarDriverDailyStatisticsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GroupRecyclerAdapter<CarDriverDailyOperating, DailyOperatingViewHolder, DriverDailyViewHolder> adapter;

    private List<CarDriverDailyOperating> operatingList = new ArrayList<>();

    private String carNo;
    private String month;

    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_driver_daily_statistics);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        carNo = intent.getStringExtra("car_no");
        month = intent.getStringExtra("month");
        // Both extras feed the request, so an empty or missing value ends the screen before any
        // loading.
        if (TextUtils.isEmpty(carNo) || TextUtils.isEmpty(month)) {
            finish();
            return;
        }

        initRecycler();
        loadStatistics();
    }

    private void initRecycler() {
        setTitleText(getString(R.string.statistics_driver_title));
        setTitleLeft(true);

        recyclerView = (RecyclerView) findViewById(R.id.statistics_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, and the groups arrive later through adapter.update.
        adapter = new GroupRecyclerAdapter<CarDriverDailyOperating, DailyOperatingViewHolder, DriverDailyViewHolder>(null) {

            @Override
            protected DailyOperatingViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new DailyOperatingViewHolder(LayoutInflater.from(CarDriverDailyStatisticsActivity.this).inflate(R.layout.item_car_day_statistic, parent, false));
            }

            @Override
            protected DriverDailyViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new DriverDailyViewHolder(LayoutInflater.from(CarDriverDailyStatisticsActivity.this).inflate(R.layout.item_car_day_driver_statistic, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(DailyOperatingViewHolder holder, int parentPosition) {
                CarDriverDailyOperating carDriverDailyOperating = getGroup(parentPosition);
                holder.bind(carDriverDailyOperating);
            }

            @Override
            protected void onBindChildViewHolder(DriverDailyViewHolder holder, int parentPosition, int childPosition) {
                CarDriverDailyOperating carDriverDailyOperating = getGroup(parentPosition);
                // childPosition indexes the group's own list, which is why getChildCount reports
                // that same list's size.
                DriverDailyOperating driverDailyOperating = carDriverDailyOperating.getList().get(childPosition);
                holder.bindOperating(driverDailyOperating);
            }

            @Override
            protected int getChildCount(CarDriverDailyOperating carDriverDailyOperating) {
                // Each group's getList() must be non-null, because both the count and the child
                // binding read it.
                return carDriverDailyOperating.getList().size();
            }
        };
        recyclerView.setAdapter(adapter);
        GroupItemDecoration dividerDecoration = new GroupItemDecoration(adapter);

        // Three drawables separate the rows: one between groups, one below each group header and
        // one between child rows.
        dividerDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_8_dp, null));
        dividerDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        dividerDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_white_header, null));
        recyclerView.addItemDecoration(dividerDecoration);

        emptyView = findViewById(R.id.empty_view);
    }

    private void loadStatistics() {
        // The month arrives as display text and is turned into the request form by
        // DateUtil.parseStyledMonth.
        ApiClient.getInstance().getCarDriverDailyOperating(carNo, DateUtil.parseStyledMonth(month))
                .subscribe(new HttpObserver<GetCarDriverDailyOperatingResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(GetCarDriverDailyOperatingResponse response) {
                        // A null response, a null list or an empty list all show the empty view
                        // and leave the adapter untouched.
                        if (response == null || response.getCarDriverDailyOperating() == null
                                || response.getCarDriverDailyOperating().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // The rows are appended to operatingList, and the same list is handed
                            // to the adapter. loadStatistics runs once per onCreate, so the list
                            // holds one response.
                            operatingList.addAll(response.getCarDriverDailyOperating());
                            adapter.update(operatingList);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
