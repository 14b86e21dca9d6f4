/*
 * Shows a paged list of alarms fetched from the server, filtered by a comma-separated list of
 * alarm type codes. onViewCreated registers the fragment on RxBus, reads the type list from
 * preferences and loads the first page. Pull-to-refresh and bus event 1001 reset the page to 1 and
 * reload. loadAlarms records whether the request replaces or appends, and showAlarms reads that
 * flag when the response arrives. Bus event 1002 empties the list, and tapping an item opens
 * AlarmHandlerActivity for that car number.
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

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AlarmHandlerActivity;
import net.dorlevik.carmanager.adapter.AlarmAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmListResponse;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

@Deprecated
public class AlarmNoticeFragment extends BaseFragment {

    /**
     * Number of alarms requested per page; sent with every request alongside the current page.
     */
    private static final int PAGE_SIZE = 20;
    private RefreshRecyclerView recyclerView;
    private AlarmAdapter adapter;
    /**
     * Filter sent to the server. It starts from the preference and is replaced whenever a 1001 bus
     * event arrives.
     */
    private String alarmType;
    /**
     * Mode of the most recent loadAlarms call. showAlarms reads the current value, so a response
     * is handled by whatever mode was set last, not by the call that issued it.
     */
    private boolean refresh;
    private View emptyView;

    private List<AlarmInfo> alarmList = new ArrayList<>();

    /**
     * 1-based number of the page to fetch next. Refresh paths set it to 1, and each successful
     * response advances it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_alarm_notice, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
        // The second argument is the list of type codes used when no preference is stored yet.
        alarmType = PreferenceUtil.getString("alarm_type", "87,88,89,90,91,92,93", context, false);
        // The first load replaces the list and shows a progress dialog. Later refreshes are silent
        // because the swipe spinner is already visible.
        loadAlarms(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops 1001 and 1002 events from reaching a fragment whose views are gone.
        RxBus.get().unRegister(this);
    }

    @Override
    protected void initViews() {
        setTitleLeftVisible(false);
        setTitleTextRes(R.string.alarm_notice_title);
        emptyView = findView(R.id.empty_view);

        adapter = new AlarmAdapter(context);
        adapter.addAll(alarmList);
        recyclerView = (RefreshRecyclerView) findView(R.id.notice_content);
        recyclerView.setSwipeRefreshColors(ContextCompat.getColor(context, R.color.text_black));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Resetting to page 1 together with refresh=true makes showAlarms clear the
                // adapter before adding the new page.
                page = 1;
                loadAlarms(true, false);
            }
        });

        recyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmInfo>() {
            @Override
            public void onItemClick(AlarmInfo info) {
                Intent intent = new Intent(context, AlarmHandlerActivity.class);
                intent.putExtra("car_no", info.getCarNo());
                startActivity(intent);
            }
        });
    }

    private void loadAlarms(final boolean refresh, boolean showProgress) {
        this.refresh = refresh;
        // 0 is passed as the progress text when showProgress is false, so no dialog is requested.
        ApiClient.getInstance().getAlarmListByTypes(alarmType, page, PAGE_SIZE).subscribe(new HttpObserver<GetAlarmListResponse>(context, showProgress ? R.string.progress_default : 0) {
            @Override
            public void onSuccess(GetAlarmListResponse o) {
                showAlarms(o.getAlarmList());
            }

            // On failure, the swipe spinner is stopped here as well as showing the toast. page is
            // not advanced, so a retry asks for the same page.
            @Override
            public void showToast(String errorMsg) {
                super.showToast(errorMsg);
                finishRefresh();
            }
        });
    }

    private void showAlarms(List<AlarmInfo> alarmList) {
        recyclerView.dismissSwipeRefresh();
        // page advances on every successful response, even an empty one. For example, a refresh
        // sets page to 1, the response moves it to 2, and the next load asks for page 2.
        page++;
        if (refresh) {
            adapter.clear();
            if (alarmList != null) {
                adapter.addAll(alarmList);
            }
            recyclerView.getRecyclerView().scrollToPosition(0);

            // An empty refresh shows the empty view and returns before notifyLoadFinished. A
            // non-empty refresh hides it again.
            if (alarmList == null || alarmList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // Appending never touches the empty view. A null page adds nothing but still reaches
            // notifyLoadFinished.
            if (alarmList != null) {
                adapter.addAll(alarmList);
            }
        }
        recyclerView.notifyLoadFinished();
    }

    private void finishRefresh() {
        recyclerView.dismissSwipeRefresh();
    }

    /**
     * Code 1001 carries the new comma-separated type list. Resetting to page 1 and refreshing
     * discards items fetched under the old filter.
     */
    @Subscribe(code = 1001, threadMode = ThreadMode.CURRENT_THREAD)
    public void onAlarmTypeChanged(String alarmType) {
        this.alarmType = alarmType;
        page = 1;
        loadAlarms(true, false);
    }

    /**
     * Code 1002 only empties the adapter. page, the filter and the empty view keep their state, so
     * the next load-more continues from the old page number.
     */
    @Subscribe(code = 1002, threadMode = ThreadMode.CURRENT_THREAD)
    public void onClearAlarms() {
        adapter.clear();
    }
}
