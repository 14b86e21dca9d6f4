/*
 * Shows one row per direct sub-company with that month's figures, loaded by two chained requests:
 * first the sub-company list, then the operating statistics for the host's month range. The host
 * drives loading through loadMonthReport. viewCreated and loadPending defer a call that arrives
 * before initViews has built the list. rowCompanies is kept parallel to the adapter's rows, so a
 * tap can be mapped from a statistics row back to its CompanyInfo, which openCompany hands to a
 * new ReportManagementActivity together with the current month.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.ReportManagementActivity;
import net.dorlevik.carmanager.adapter.OperateStatisticsAdapter;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.OperateStatistics;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetOperateStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

/**
 * Sub-company tab of ReportManagementActivity: the month's money and mileage of each direct
 * sub-company of "companyId". A tapped sub-company opens its own report for the same month; the
 * month chosen there comes back to the host through REQUEST_QUERY_DATE.
 */
public class CompanyFragment extends BaseFragment {

    /**
     * Boxed, and stays null when no arguments were supplied. It is passed as it is to
     * getSubcompanyBasic.
     */
    private Long companyId;
    private RecyclerView companyList;
    private View emptyView;
    private OperateStatisticsAdapter adapter;
    /** The sub-company behind each row, in adapter order. */
    private List<CompanyInfo> rowCompanies = new ArrayList<>();

    /**
     * True between initViews and onDestroyView. loadMonthReport issues requests only while it is
     * set.
     */
    private boolean viewCreated;
    /**
     * Set when loadMonthReport is called too early, so that initViews replays the call. Several
     * early calls collapse into a single load.
     */
    private boolean loadPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, getLong gives 0, not null.
            companyId = getArguments().getLong("companyId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_company, container, false);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.empty_view);
        companyList = findView(R.id.company_list);
        companyList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OperateStatisticsAdapter(context);
        adapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<OperateStatistics>() {
            @Override
            public void onItemClick(OperateStatistics item) {
                // indexOf finds the first row equal to the tapped item. The index is valid for
                // rowCompanies because showCompanies fills both lists in the same order. The
                // bounds check covers a miss (-1).
                int index = adapter.getAllData().indexOf(item);
                if (index >= 0 && index < rowCompanies.size()) {
                    openCompany(rowCompanies.get(index));
                }
            }
        });
        companyList.setAdapter(adapter);
        // Set only after the adapter is attached, so a replayed load finds the adapter ready.
        viewCreated = true;
        if (loadPending) {
            loadMonthReport();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views are released, so later host calls are deferred instead of
        // touching them.
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Loads the sub-companies, then the month's figures, for the host's current month. Called by
     * the host for every month it loads; a call before the views exist runs once they do.
     */
    public void loadMonthReport() {
        if (!viewCreated || getActivity() == null) {
            loadPending = true;
            return;
        }
        loadPending = false;
        // Filled inside flatMap and read in onSuccess. It is final so that both anonymous classes
        // can capture it.
        final List<CompanyInfo> subcompanies = new ArrayList<>();
        // The cast requires the host to be ReportManagementActivity. The range is fixed when the
        // call starts, so a later month change needs another call.
        final Date[] range = monthRange(((ReportManagementActivity) getActivity()).getQueryDate());
        ApiClient.getInstance().getSubcompanyBasic(companyId, false)
                .flatMap(new Function<GetSubcompanyResponse, ObservableSource<GetOperateStatisticsResponse>>() {
                    @Override
                    public ObservableSource<GetOperateStatisticsResponse> apply(GetSubcompanyResponse response) {
                        if (response.getSubcompany() != null) {
                            subcompanies.addAll(response.getSubcompany());
                        }
                        // The statistics request starts only after the sub-company response has
                        // arrived. A null sub-company list still lets it run, and the table then
                        // ends up empty.
                        return ApiClient.getInstance().getOperateStatistics(range[0], range[1]);
                    }
                })
                .compose(this.<GetOperateStatisticsResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetOperateStatisticsResponse>(context) {
                    @Override
                    public void onSuccess(GetOperateStatisticsResponse response) {
                        showCompanies(subcompanies, response.getOperateStatistics());
                    }
                });
    }

    /**
     * Figures are matched to the sub-companies by name; a sub-company without figures shows 0.
     */
    private void showCompanies(List<CompanyInfo> subcompanies, List<OperateStatistics> statistics) {
        // Cleared together with the rows rebuilt below, which keeps rowCompanies and the adapter
        // data aligned by index.
        rowCompanies.clear();
        List<OperateStatistics> rows = new ArrayList<>();
        // Row order follows the sub-company list, not the statistics. Figures whose name matches
        // no sub-company are dropped, and with duplicate names the first match wins. Example:
        // sub-companies A and B with statistics only for B give row A with 0 money and 0 mileage,
        // then row B with its figures.
        for (CompanyInfo company : subcompanies) {
            OperateStatistics row = null;
            if (statistics != null) {
                for (OperateStatistics item : statistics) {
                    // A null statistics name never matches. A sub-company with a null name never
                    // matches either, because equals(null) is false.
                    if (item.getCompanyName() != null && item.getCompanyName().equals(company.getCompName())) {
                        row = item;
                        break;
                    }
                }
            }
            // Placeholder row so that each sub-company still gets a row and the index alignment
            // with rowCompanies holds.
            if (row == null) {
                row = new OperateStatistics();
                row.setCompanyName(company.getCompName());
                row.setMoney(0L);
                row.setMileage(0L);
            }
            rows.add(row);
            rowCompanies.add(company);
        }
        adapter.setData(rows);
        // The empty view appears only when there are no sub-companies, since every sub-company
        // produces a row.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openCompany(CompanyInfo company) {
        // getActivity is null once the fragment is detached, and the tap then does nothing.
        ReportManagementActivity host = (ReportManagementActivity) getActivity();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(host, ReportManagementActivity.class);
        intent.putExtra("data", company);
        // The child screen opens on the same month the host is showing.
        intent.putExtra("queryDate", host.getQueryDate());
        // Started from the host so its onActivityResult receives the plain request code.
        host.startActivityForResult(intent, ReportManagementActivity.REQUEST_QUERY_DATE);
    }

    /**
     * First and last moment of the styled month, e.g. "2024-05" gives 05-01 00:00:00 and
     * 05-31 23:59:59.
     */
    static Date[] monthRange(String styledMonth) {
        // Starts from the current time, so an unparseable month falls back to the current month.
        Calendar start = Calendar.getInstance();
        Date month = DateUtil.parseStyledMonth(styledMonth);
        if (month != null) {
            start.setTime(month);
        }
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Cloning keeps start unchanged while end is moved.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        // One month after the first instant, minus one second, lands on the last second of the
        // month whatever its length. For example, 2024-02 ends at 02-29 23:59:59. End keeps
        // milliseconds at 0.
        end.add(Calendar.SECOND, -1);
        return new Date[]{start.getTime(), end.getTime()};
    }
}
