/*
 * Shows the current risk list, loading it only after the view has been set up and the loadData
 * hook has fired, in whichever order those two come. Pull-to-refresh reloads without a progress
 * dialog, and an error keeps the list already shown. Tapping an item opens RiskDetailActivity for
 * that risk with risk_handle set to true.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.RiskDetailActivity;
import net.dorlevik.carmanager.adapter.RiskListAdapter;
import net.dorlevik.carmanager.bean.risk.RiskItem;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetRealtimeRiskResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class RiskMonitorFragment extends LazyLoadFragment {

    private RefreshRecyclerView riskList;

    private View emptyView;

    /**
     * Set in loadData and never cleared in this class. Together with isViewCreated it gates
     * loadRiskList.
     */
    private boolean isVisibleToUser;
    private boolean isViewCreated;

    private RiskListAdapter riskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_risk_monitor, container, false);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.empty_view);
        riskList = findView(R.id.realtime_risk_list);
        riskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        riskAdapter = new RiskListAdapter(getContext());
        riskList.setAdapter(riskAdapter);

        riskList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadRiskList(false);
            }
        });

        riskList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<RiskItem>() {
            @Override
            public void onItemClick(RiskItem item) {
                Intent intent = new Intent(getContext(), RiskDetailActivity.class);
                intent.putExtra("risk_id", item.getId());
                intent.putExtra("risk_handle", true);
                startActivity(intent);
            }
        });

        // Set before the first load so that loadRiskList's gate can pass. If loadData has already
        // run, the next call makes the request; otherwise loadData will make it later.
        isViewCreated = true;

        loadRiskList(true);
    }

    /**
     * Returns without doing anything until both flags are set. This way neither an early initViews
     * call nor an early loadData call starts a request whose callbacks would use views not yet
     * found.
     */
    private void loadRiskList(boolean withProgress) {
        if (!isVisibleToUser || !isViewCreated) {
            return;
        }

        ApiClient.getInstance()
                .getRealtimeRisk()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpObserver<GetRealtimeRiskResponse>(context, withProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetRealtimeRiskResponse response) {
                        showRiskList(response.getList());
                    }

                    @Override
                    public void showToast(String message) {
                        // On a reported error only the refresh indicator stops; the list already
                        // shown stays as it is.
                        super.showToast(message);
                        onRefreshFailed();
                    }
                });
    }

    /**
     * Replaces the adapter contents with the new list and scrolls back to the first item. A null
     * or empty list shows emptyView in place of the list.
     */
    private void showRiskList(List<RiskItem> risks) {
        // 关闭下拉刷新
        riskList.dismissSwipeRefresh();

        riskAdapter.clear();
        if (risks != null) {
            riskAdapter.addAll(risks);
        }

        // 显示第一条
        riskList.getRecyclerView().scrollToPosition(0);

        if (risks == null || risks.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            riskAdapter.notifyDataSetChanged();
        }
    }

    private void onRefreshFailed() {
        // 关闭下拉刷新
        riskList.dismissSwipeRefresh();
    }

    @Override
    protected void loadData() {
        // Records visibility before loading, because loadRiskList checks this flag.
        isVisibleToUser = true;
        loadRiskList(true);
    }
}
