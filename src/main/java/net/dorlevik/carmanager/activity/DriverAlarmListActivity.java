/*
 * Shows a paged, pull-to-refresh list of one driver's alarms within a date range supplied by the
 * launching intent. onCreate checks the extras through parseIntent and finishes if one is missing,
 * then initViews wires up the list and widens the range to whole days, and loadAlarms fetches the
 * first page. Each request stores in refreshing whether its result replaces or extends the list,
 * and onAlarmsLoaded reads that flag and advances pageNo, which pull-to-refresh resets to 1. The
 * title-right button opens the portrait screen for the same driver.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.AlarmAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class DriverAlarmListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent with every request; a response shorter than this tells onAlarmsLoaded there are no
     * further pages.
     */
    private static final int PAGE_SIZE = 20;

    private View emptyView;
    private RefreshRecyclerView alarmList;
    private AlarmAdapter adapter;

    private List<AlarmInfo> alarms = new ArrayList<>();

    private Calendar startTime;
    private Calendar endTime;

    /**
     * Read from the "rank_alarm_type" extra; 0 means the extra was absent and makes parseIntent
     * fail, 1 selects one set of alarm codes and any other nonzero value selects the other.
     */
    private int rankAlarmType;

    /**
     * One-based page to request next; raised after each successful load and set back to 1 before a
     * refresh.
     */
    private int pageNo = 1;

    /** true if the current request reloads the list from the first page */
    private boolean refreshing;

    private String driverName;
    private String certificateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_alarm_list);
        // parseIntent must succeed before initViews, because initViews dereferences startTime and
        // endTime.
        if (!parseIntent()) {
            finish();
            return;
        }
        initViews();
        loadAlarms(true, true);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        startTime = (Calendar) intent.getSerializableExtra("start_time");
        endTime = (Calendar) intent.getSerializableExtra("end_time");
        // The fallback is the field's current value, 0, so a missing extra leaves 0 and fails the
        // check below.
        rankAlarmType = intent.getIntExtra("rank_alarm_type", rankAlarmType);
        driverName = intent.getStringExtra("driver_name");
        certificateId = intent.getStringExtra("certificate_id");
        // driverName is not required; when it is empty, initViews uses the generic alarm title
        // instead.
        return startTime != null && endTime != null && rankAlarmType != 0 && certificateId != null;
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleRight(true, this, R.mipmap.menu_portrait);
        setTitleText(TextUtils.isEmpty(driverName) ? getString(R.string.alarm_title) : driverName);
        emptyView = findViewById(R.id.empty_view);
        adapter = new AlarmAdapter(this);
        adapter.setHideRead(true);
        adapter.addAll(alarms);
        alarmList = (RefreshRecyclerView) findViewById(R.id.alarm_list);
        alarmList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.setAdapter(adapter);
        alarmList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Reset first so the refresh asks for page 1 and onAlarmsLoaded replaces the list.
                pageNo = 1;
                loadAlarms(true, false);
            }
        });
        alarmList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // pageNo is left as is, so this fetches the page after the last one loaded.
                loadAlarms(false, false);
            }
        });
        alarmList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmInfo>() {
            @Override
            public void onItemClick(AlarmInfo item) {
                Intent intent = new Intent(DriverAlarmListActivity.this, AlarmDetailActivity.class);
                intent.putExtra("alarm_info", item);
                startActivity(intent);
            }
        });
        // Widens the range to whole days: a start at 14:30 becomes 00:00:00 of the same day and an
        // end at 09:15 becomes 23:59:59 of its day. The Calendar objects read from the intent are
        // changed in place.
        startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DATE),
                0, 0, 0);
        endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH) ,endTime.get(Calendar.DATE),
                23, 59, 59);
    }

    /**
     * isRefresh decides whether the result replaces the list or is appended to it; showProgress
     * picks the progress message resource, or passes 0 when none is wanted.
     */
    private void loadAlarms(boolean isRefresh, boolean showProgress) {
        this.refreshing = isRefresh;
        // Rank type 1 sends one comma-separated code list, and any other value sends the other
        // list; the same range, page and certificate id go with every request.
        ApiClient.getInstance().getAlarmListWithCertificate(rankAlarmType == 1 ?
                "89,88,87" : "17,103,104,105", startTime.getTime(), endTime.getTime()
                ,pageNo, PAGE_SIZE, null, certificateId).subscribe(
                new HttpObserver<GetAlarmListResponse>(this, showProgress ? R.string.progress_default : 0) {
            @Override
            public void onSuccess(GetAlarmListResponse response) {
                onAlarmsLoaded(response.getAlarmList());
            }

            // Overrides the observer's message hook so that, besides showing the text, the
            // swipe-refresh indicator is dismissed.
            @Override
            public void showToast(String text) {
                super.showToast(text);
                onRequestFailed();
            }
        });
    }

    /**
     * Example: a refresh returning 20 items clears the adapter, adds all 20 and hides the empty
     * view, and more can still load. A later append returning 7 adds them, and because 7 < 20 the
     * list shows its no-more footer.
     */
    private void onAlarmsLoaded(List<AlarmInfo> data) {
        alarmList.dismissSwipeRefresh();
        // Incremented even when the page comes back empty or null.
        pageNo ++;
        if (refreshing) {
            adapter.clear();
            if (data != null) {
                adapter.addAll(data);
            }
            alarmList.getRecyclerView().scrollToPosition(0);
            // An empty refresh shows the empty view and returns before showNoMore is reached.
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (data != null) {
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }
        if (data == null || data.size() < PAGE_SIZE) {
            alarmList.showNoMore();
        }
    }

    private void onRequestFailed() {
        alarmList.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the title-right button is handled; it passes a DriverInfo that carries just the
        // name and certificate id.
        int id = v.getId();
        if (id == R.id.title_right) {
            Intent intent = new Intent(this, DriverPortraitActivity.class);
            DriverInfo driver = new DriverInfo();
            driver.setDriverName(driverName);
            driver.setCertificateId(certificateId);
            intent.putExtra("driver_info", driver);
            startActivity(intent);
        }
    }
}
