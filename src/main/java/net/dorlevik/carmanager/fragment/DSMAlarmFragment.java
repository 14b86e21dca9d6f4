/*
 * Pages through the alarms of one category with a RefreshRecyclerView. Pull-to-refresh and bus
 * events restart at page 1, load-more asks for the next page, and every shown result, empty or
 * not, advances the page. Before any request, the category's switched-on types are read from
 * AlarmDao; if none are on, the list is shown empty without calling the server. The fragment
 * registers with RxBus in onViewCreated and unregisters in onDestroy. Taps open
 * AlarmDetailActivity with the tapped AlarmInfo.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gorden.rxbus2.RxBus;
import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AlarmDetailActivity;
import net.dorlevik.carmanager.adapter.AlarmAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * One tab of the alarm notice screen: the paged alarms of one category (argument
 * "alarm_category"), limited to the types the user has switched on. Bus events 1007 (a pushed
 * alarm) and 1001 (types switched in the notice settings) reload the first page.
 */
public class DSMAlarmFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    private RefreshRecyclerView alarmList;
    private View emptyView;
    private AlarmAdapter adapter;

    /**
     * 0 unless the alarm_category argument is set; read in initViews.
     */
    private int category;
    /**
     * Next page to request, counted from 1. showAlarms increments it after each shown result.
     */
    private int page = 1;
    /**
     * Whether the current load replaces the list (true) or appends to it. It is remembered here
     * for showAlarms.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dsm_alarm, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load needs alarmList from initViews to be ready, because loadAlarms always
        // ends in showAlarms, even without a request.
        RxBus.get().register(this);
        loadAlarms(true);
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // getInt gives 0 if the key is missing.
            category = getArguments().getInt("alarm_category");
        }
        emptyView = findView(R.id.empty_view);
        adapter = new AlarmAdapter(context);
        alarmList = findView(R.id.alarm_list);
        alarmList.setSwipeRefreshColors(ContextCompat.getColor(context, R.color.text_black));
        alarmList.setLayoutManager(new LinearLayoutManager(context));
        alarmList.setAdapter(adapter);
        alarmList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadAlarms(true);
            }
        });
        alarmList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadAlarms(false);
            }
        });
        alarmList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmInfo>() {
            @Override
            public void onItemClick(AlarmInfo item) {
                Intent intent = new Intent(context, AlarmDetailActivity.class);
                intent.putExtra("alarm_info", item);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        // A page of WarningNoticeFragment, which owns the status bar.
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail screen marks alarms read; redraw the badges when coming back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        RxBus.get().unRegister(this);
    }

    @Subscribe(code = 1007, threadMode = ThreadMode.MAIN)
    public void onNewAlarm() {
        // alarmList is null until initViews has run, so an event that arrives earlier is ignored.
        if (alarmList != null) {
            loadAlarms(true);
        }
    }

    @Subscribe(code = 1001, threadMode = ThreadMode.MAIN)
    public void onAlarmTypeChanged() {
        // Switching a type on or off changes the query, so the handling is the same as for a new
        // alarm: reload the first page.
        onNewAlarm();
    }

    /**
     * The types of this category that are switched on, comma separated; empty if none.
     */
    private String checkedTypes() {
        AlarmCategory alarmCategory = AlarmDao.getAlarmCategory(category);
        StringBuilder builder = new StringBuilder();
        if (alarmCategory != null && alarmCategory.getAlarmTypes() != null) {
            for (AlarmType type : alarmCategory.getAlarmTypes()) {
                // Only the on value 2 counts. For example, types 3 on, 5 off and 7 on give "3,7".
                if (type.getChecked() == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(type.getAlarmType());
                }
            }
        }
        return builder.toString();
    }

    private void loadAlarms(boolean refresh) {
        // Stored before the early return below, so showAlarms sees it on both paths.
        refreshing = refresh;
        if (refresh) {
            page = 1;
        }
        String types = checkedTypes();
        // No type is switched on, so no request is sent; showAlarms(null) hands an empty result to
        // the list's page display.
        if (types.isEmpty()) {
            showAlarms(null);
            return;
        }
        // Sends the current page with PAGE_SIZE. For a refresh, page was reset to 1 above.
        ApiClient.getInstance().getAlarmList(types, null, null, page, PAGE_SIZE, null)
                .compose(this.<GetAlarmListResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetAlarmListResponse>(context) {
                    @Override
                    public void onSuccess(GetAlarmListResponse response) {
                        showAlarms(response.getAlarmList());
                    }

                    // Overridden so that whenever HttpObserver shows a message, the swipe spinner
                    // and the load-more state are also ended.
                    @Override
                    public void showToast(String text) {
                        super.showToast(text);
                        alarmList.dismissSwipeRefresh();
                        alarmList.notifyLoadFinished();
                    }
                });
    }

    private void showAlarms(List<AlarmInfo> alarms) {
        // Incremented even for an empty or null result. After a refresh, page is therefore 2.
        page++;
        // showPage gets refreshing to choose between replacing and appending, and gets PAGE_SIZE
        // and emptyView for its own display decisions.
        alarmList.showPage(alarms, refreshing, PAGE_SIZE, emptyView);
    }
}
