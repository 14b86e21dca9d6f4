/*
 * Shows a pull-to-refresh list of alarm summaries and opens AlarmHandlerActivity with the car
 * number of the tapped entry. onViewCreated runs the first load with a progress dialog, and each
 * swipe refresh reloads without one. onSummariesLoaded replaces or appends adapter items based on
 * the refreshing flag set by loadSummaries. An error message goes through showToast, which also
 * hides the refresh spinner.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AlarmHandlerActivity;
import net.dorlevik.carmanager.adapter.AlarmSummaryAdapter;
import net.dorlevik.carmanager.bean.AlarmSummary;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetSummaryListResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

@Deprecated
public class AlarmSecurityFragment extends BaseFragment {

    /**
     * Starts empty and is added to the adapter in initViews; loaded results go straight to the
     * adapter, not into this list.
     */
    private List<AlarmSummary> summaries = new ArrayList<AlarmSummary>();
    private RefreshRecyclerView recyclerView;
    private View emptyView;
    private AlarmSummaryAdapter adapter;
    /**
     * Set by each loadSummaries call and read in onSummariesLoaded to choose clear-and-replace
     * over append.
     */
    private boolean refreshing;
    /**
     * Reset to 1 on refresh and raised by one after each successful load.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_alarm_security, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so initViews has already created recyclerView and adapter; first =
        // true shows the progress dialog.
        loadSummaries(true, true);
    }

    @Override
    protected void initViews() {
        // false makes the left title icon invisible and removes its click handler.
        setTitleLeftVisible(false);
        setTitleTextRes(R.string.alarm_security_title);
        emptyView = findView(R.id.empty_view);
        adapter = new AlarmSummaryAdapter(context);
        adapter.addAll(summaries);
        recyclerView = findView(R.id.notice_content);
        recyclerView.setSwipeRefreshColors(ContextCompat.getColor(context, R.color.text_black));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                pageIndex = 1;
                loadSummaries(true, false);
            }
        });
        recyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<AlarmSummary>() {
            @Override
            public void onItemClick(AlarmSummary data) {
                Intent intent=new Intent(context, AlarmHandlerActivity.class);
                intent.putExtra("car_no",data.getCarNo());
                startActivity(intent);
            }
        });
    }

    private void loadSummaries(boolean refresh, boolean first) {
        this.refreshing = refresh;
        ApiClient.getInstance().getSummaryList()
                .subscribe(new HttpObserver<GetSummaryListResponse>(context, first ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetSummaryListResponse data) {
                            onSummariesLoaded(data.getSummaryList());
                    }

                    @Override
                    public void showToast(String msg) {
                        // Also stops the swipe spinner, which otherwise only onSummariesLoaded
                        // dismisses.
                        super.showToast(msg);
                        stopRefreshing();
                    }
                });
    }

    private void onSummariesLoaded(List<AlarmSummary> data) {
        recyclerView.dismissSwipeRefresh();
        // Incremented even when the result is empty.
        pageIndex++;
        if (refreshing) {
            adapter.clear();
            if (data != null)
                adapter.addAll(data);
            // Returns to the top after a refresh has replaced the items.
            recyclerView.getRecyclerView().scrollToPosition(0);
            // An empty or null result shows the empty view and returns early, skipping
            // notifyLoadFinished.
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
        } else {
            if (data != null)
                adapter.addAll(data);
        }
        // Reached by non-empty refreshes and by every append.
        recyclerView.notifyLoadFinished();
    }

    private void stopRefreshing() {
        recyclerView.dismissSwipeRefresh();
    }
}
