/*
 * Lists one car's alarms over a time window that ends now, one page at a time. onCreate checks the
 * car number, records the car as read up to now, and loads page 1 with a progress dialog.
 * Pull-to-refresh starts again at page 1, and load-more asks for the next page. page and
 * refreshing carry state from each request to its reply: page counts up only after a page arrives,
 * and refreshing tells showPage whether to replace the list or append to it.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.AlarmInfoAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.UnreadAlarm;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmHandlerListResponse;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * The alarms of one car ("car_no") from the last 24 hours that are waiting to be handled
 * (GetAlarmHandlerList.do). Opening the screen marks the car's alarms read; tapping one opens
 * its detail.
 */
public class AlarmHandlerActivity extends BaseActivity {
    /**
     * Page size sent to the server, and given to showPage with each result.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Length of the window: 24 × 60 × 60 × 1000 = 86,400,000 ms, computed in long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private String carNo;
    private View emptyView;
    private RefreshRecyclerView alarmList;
    private AlarmInfoAdapter adapter;

    private int page = 1;
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_handler);
        carNo = getIntent().getStringExtra("car_no");
        // With no car number there is nothing to ask for, so the screen closes before any view is
        // set up.
        if (TextUtils.isEmpty(carNo)) {
            finish();
            return;
        }
        initViews();
        // The read mark is the current time, so this car's alarms up to now count as read;
        // AlarmDetailActivity uses the same upper-cased key.
        AlarmDao.saveUnreadAlarm(new UnreadAlarm(carNo.toUpperCase(), System.currentTimeMillis()));
        loadAlarms(true, true);
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(carNo);
        emptyView = findViewById(R.id.empty_view);
        adapter = new AlarmInfoAdapter(this);
        alarmList = (RefreshRecyclerView) findViewById(R.id.alarm_list);
        alarmList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.setAdapter(adapter);
        alarmList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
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
                Intent intent = new Intent(AlarmHandlerActivity.this, AlarmDetailActivity.class);
                intent.putExtra("alarm_info", item);
                startActivity(intent);
            }
        });
    }

    private void loadAlarms(boolean refresh, boolean showProgress) {
        // Kept for the reply, since showPage has to know whether this page replaces the list.
        refreshing = refresh;
        if (refresh) {
            page = 1;
        }
        // The window is computed again on each call, so a later load-more uses a window moved
        // forward by the time that has passed.
        Date end = new Date();
        Date start = new Date(end.getTime() - DAY_MS);
        ApiClient.getInstance().getAlarmHandlerList(carNo, AlarmUtils.allAlarmTypes(), DateUtil.formatDateTime(start),
                DateUtil.formatDateTime(end), page, PAGE_SIZE)
                .compose(this.<GetAlarmHandlerListResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetAlarmHandlerListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetAlarmHandlerListResponse response) {
                        showAlarms(response.getAlarmHandlerList());
                    }

                    @Override
                    public void showToast(String text) {
                        // Stops both the refresh and the load-more indicators when a message is
                        // shown.
                        super.showToast(text);
                        alarmList.dismissSwipeRefresh();
                        alarmList.notifyLoadFinished();
                    }
                });
    }

    private void showAlarms(List<AlarmInfo> alarms) {
        // The page advances only after a reply. For example, a refresh loads page 1 and sets page
        // to 2 for the next load-more.
        page++;
        alarmList.showPage(alarms, refreshing, PAGE_SIZE, emptyView);
    }
}
