/*
 * Shows a paged list of company risk reports fetched through ApiClient.getRiskReport, filtered by
 * report type, month and an optional company. The pickers and the company search only change the
 * filter state, and a new query runs only from the search button, pull-to-refresh or load-more.
 * Loading is gated by two flags: isInitialized is set at the end of initViews and isVisible by the
 * lazy-load hook, so whichever of the two comes last makes the first request. A refresh resets
 * page to 1 and replaces the list, load-more appends, and tapping a report opens its file location
 * with ACTION_VIEW.
 */
package net.dorlevik.carmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CompanyReportAdapter;
import net.dorlevik.carmanager.activity.SearchCompanyActivity;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.risk.CompanyReport;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetRiskReportResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class RiskReportFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Page length sent to the server; a response shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private View emptyView;
    private RefreshRecyclerView reportList;
    private CompanyReportAdapter adapter;


    /**
     * Next page to request: reset to 1 before every refresh and advanced in showReports after each
     * successful response.
     */
    private int page = 1;
    /**
     * The picker labels are in the opposite order: typeNames index 0 pairs with typeIndex 1 and
     * index 1 with typeIndex 0, a mapping repeated in initViews and showTypePicker.
     */
    private int typeIndex = 1;//1月报，0周报
    private Calendar minDate, maxDate, selectedDate;
    /**
     * Copied from the latest loadData call so showReports knows whether to replace or append; an
     * older response arriving late uses the newer call's value.
     */
    private boolean isRefresh;
    private boolean isVisible, isInitialized;
    private List<String> typeNames = new ArrayList<>();
    private TextView typeView;
    private TextView dateView;
    private TextView companyView;
    /**
     * Stays 0 until a company is picked, and goes back to 0 when the delete button is pressed.
     */
    private long companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_risk_report, container, false);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void initViews() {
        findView(R.id.data_view).setOnClickListener(this);
        findView(R.id.search).setOnClickListener(this);
        typeView = (TextView) findView(R.id.type);
        typeView.setOnClickListener(this);
        dateView = (TextView) findView(R.id.date);
        companyView = (TextView) findView(R.id.company);
        companyView.setOnClickListener(this);
        findView(R.id.delete_company).setOnClickListener(this);
        emptyView = findView(R.id.empty_view);
        reportList = (RefreshRecyclerView) findView(R.id.report_list);
        reportList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CompanyReportAdapter(getContext());
        reportList.setAdapter(adapter);
        reportList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                page = 1;
                loadData(true, false);
            }
        });
        reportList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // No page reset here: page was already advanced by the previous showReports, so
                // this asks for the following page.
                loadData(false, false);
            }
        });
        reportList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CompanyReport>() {
            @Override
            public void onItemClick(CompanyReport item) {
                String link = item.getFileLocation();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The report's file location is handed to whatever app handles ACTION_VIEW for
                // that URI.
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        selectedDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // Calendar months start at 0, so the date picker can go back to the first day of 2000 and
        // forward to now (maxDate).
        minDate.set(2000, 0, 1);
        // The month text is the query's source of truth: loadData parses dateView back with
        // DateUtil.parseStyledMonth rather than reading selectedDate.
        dateView.setText(DateUtil.formatStyledMonth(selectedDate.getTime()));
        typeNames.add(getString(R.string.risk_report_month));
        typeNames.add(getString(R.string.risk_report_week));
        typeView.setText(typeNames.get(typeIndex == 1 ? 0 : 1));

        // Set before the first loadData so this call passes the gate if the fragment is already
        // visible.
        isInitialized = true;
        loadData(true, true);
    }

    /**
     * 查询类型：1:月报查询 0:周报查询
     */
    private void loadData(boolean isRefresh, boolean showProgress) {
        if (!isVisible || !isInitialized) {
            return;
        }
        this.isRefresh = isRefresh;
        // bindUntilEvent(DESTROY) drops the subscription when the fragment is destroyed, and a
        // progress id of 0 means no progress dialog; on error the overridden showToast also stops
        // the refresh spinner.
        ApiClient.getInstance().getRiskReport(typeIndex, DateUtil.parseStyledMonth(dateView.getText().toString()), companyId, page, PAGE_SIZE).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new HttpObserver<GetRiskReportResponse>(context, showProgress ? R.string.progress_default : 0) {
            @Override
            public void showToast(String message) {
                super.showToast(message);
                showLoadError();
            }

            @Override
            public void onSuccess(GetRiskReportResponse response) {
                showReports(response.getList());
            }
        });
    }

    private void showReports(List<CompanyReport> list) {
        reportList.dismissSwipeRefresh();
        // The page advances even when the server returns null or an empty list.
        page++;
        if (isRefresh) {
            adapter.clear();
            if (list != null) {
                adapter.addAll(list);
            }
            reportList.getRecyclerView().scrollToPosition(0);
            // An empty refresh shows the empty view and returns before showNoMore and
            // notifyDataSetChanged run.
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (list != null) {
            adapter.addAll(list);
        }
        // With PAGE_SIZE 10, a page of 7 items ends paging; a full page of 10 still allows one
        // more load, which may come back empty.
        if (list == null || list.size() < PAGE_SIZE) {
            reportList.showNoMore();
        }
        adapter.notifyDataSetChanged();
    }

    private void showLoadError() {
        reportList.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_view:
                showDatePicker();
                break;
            case R.id.delete_company:
                // The company filter is cleared without reloading; the change applies at the next
                // search.
                companyView.setText("");
                companyId = 0;
                break;
            case R.id.search:
                page = 1;
                loadData(true, true);
                break;
            case R.id.type:
                showTypePicker();
                break;
            case R.id.company:
                Intent intent = new Intent(context, SearchCompanyActivity.class);
                // Request code 2001 is the one onActivityResult checks for.
                startActivityForResult(intent, 2001);
                break;
        }
    }

    private void showDatePicker() {
        //时间选择器
        new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Choosing the same date leaves the state and label as they are.
                if (selectedDate.getTime().compareTo(date) != 0) {
                    selectedDate.setTime(date);
                    dateView.setText(DateUtil.formatStyledMonth(date));
                }
            }
        }).setType(new boolean[]{true, true, false, false, false, false})//分别对应年月日时分秒
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .build()
                .show();
    }

    private void showTypePicker() {
        OptionsPickerView typePicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picker row 0 (month label) maps to typeIndex 1 and row 1 (week label) to 0; a
                // new type is not queried until search.
                int type = options1 == 0 ? 1 : 0;
                if (typeIndex != type) {
                    typeView.setText(typeNames.get(options1));
                    typeIndex = type;
                }
            }
        }).build();
        typePicker.setPicker(typeNames);
        typePicker.setSelectOptions(typeIndex == 1 ? 0 : 1);
        typePicker.show();
    }

    @Override
    protected void loadData() {
        // Lazy-load hook: marks the fragment visible and makes a refresh with a progress dialog,
        // which is dropped if initViews has not run yet.
        isVisible = true;
        loadData(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2001 that carries data updates the filter.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001 && data != null) {
            // The picked company arrives as a serializable CompanyInfo under the "company_info"
            // extra.
            CompanyInfo info = (CompanyInfo) data.getSerializableExtra("company_info");
            companyView.setText(info.getCompName());
            companyId = info.getCompId();
        }
    }
}
