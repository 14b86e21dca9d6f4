/*
 * Searches historical risk records a page at a time and shows them in a refreshable list. The
 * time, level and car-number controls only change local state; a request is sent by search,
 * pull-to-refresh, load-more or first display, and its result either replaces or extends the list.
 * Two flags, set by initViews and by the lazy loadData hook, hold back the first request until
 * both have run, whichever comes second. The page counter is reset to 1 before a fresh load and
 * advanced after each successful response. Tapping a row opens the detail screen with the record's
 * id.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.RiskListAdapter;
import net.dorlevik.carmanager.activity.RiskDetailActivity;
import net.dorlevik.carmanager.bean.risk.RiskItem;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetHistoryRiskResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class RiskInquiryFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Used both as the request size and to detect the last page: a reply shorter than this ends
     * load-more.
     */
    private static final int PAGE_SIZE = 10;

    private TextView startTimeText, endTimeText;
    private TextView levelText;
    private EditText carNoInput;
    private View emptyView;
    private RefreshRecyclerView refreshList;
    private RiskListAdapter adapter;

    /**
     * Both flags must be true before requestList sends anything; see initViews and loadData.
     */
    private boolean dataReady;
    private boolean levelReady;

    /**
     * Mode of the latest request, read by showList when the response arrives to decide between
     * replacing and appending.
     */
    private boolean isRefresh;
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;

    private Calendar startCalendar, endCalendar, minCalendar, maxCalendar;
    private List<String> levelNames = new ArrayList<>();
    /**
     * The list index in levelNames is selectedLevel + 1, so -1 maps to index 0, the "all" entry.
     */
    private int selectedLevel = -1;  // 风险等级，-1 表示全部

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_risk_inquiry, container, false);
        return contentView;
    }

    @Override
    protected void initViews() {
        startTimeText = (TextView) findView(R.id.start_time_str);
        findView(R.id.start_time).setOnClickListener(this);
        endTimeText = (TextView) findView(R.id.end_time_str);
        findView(R.id.end_time).setOnClickListener(this);
        levelText = (TextView) findView(R.id.level);
        levelText.setOnClickListener(this);
        carNoInput = (EditText) findView(R.id.car_no);
        findView(R.id.search).setOnClickListener(this);

        emptyView = findView(R.id.empty_view);
        refreshList = (RefreshRecyclerView) findView(R.id.risk_list);
        refreshList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RiskListAdapter(getContext());
        refreshList.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1 and replaces the list without a loading dialog.
        refreshList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                page = 1;
                requestList(true, false);
            }
        });
        // Load-more keeps the current page number and appends.
        refreshList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                requestList(false, false);
            }
        });
        refreshList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<RiskItem>() {
            @Override
            public void onItemClick(RiskItem data) {
                Intent intent = new Intent(getContext(), RiskDetailActivity.class);
                intent.putExtra("risk_id", data.getId());
                startActivity(intent);
            }
        });

        startCalendar = Calendar.getInstance();
        // The default window runs from one day ago to now; the lenient Calendar rolls back across
        // a month start, e.g. the 1st becomes the last day of the previous month.
        startCalendar.set(Calendar.DATE, startCalendar.get(Calendar.DATE) - 1);
        endCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        // Month 0 is January, so the earliest selectable date is 1 January 2000.
        minCalendar.set(2000, 0, 1);
        // These labels, not the calendars, are what requestList parses when building the request.
        startTimeText.setText(DateUtil.formatStyledDateTime(startCalendar.getTime()));
        endTimeText.setText(DateUtil.formatStyledDateTime(endCalendar.getTime()));

        levelNames.add(getString(R.string.risk_level_all));
        levelNames.add(getString(R.string.risk_level_red));
        levelNames.add(getString(R.string.risk_level_orange));
        levelNames.add(getString(R.string.risk_level_yellow));
        levelText.setText(levelNames.get(selectedLevel + 1));
        // The request below goes out only if loadData has already set dataReady; otherwise
        // loadData sends it later.
        levelReady = true;
        requestList(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
                showDatePicker(0);
                break;
            case R.id.end_time:
                showDatePicker(1);
                break;
            case R.id.level:
                showLevelPicker();
                break;
            // Search restarts from page 1 and shows a loading dialog.
            case R.id.search:
                page = 1;
                requestList(true, true);
        }
    }

    /**
     * pickerType 0 edits the start time and 1 the end time. The ranges keep start no later than
     * end: the start picker is bounded by minCalendar and the current end, and the end picker by
     * the current start and maxCalendar (the time this screen was set up).
     */
    private void showDatePicker(final int pickerType) {
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (pickerType == 0) {
                    startCalendar.setTime(date);
                    startTimeText.setText(DateUtil.formatStyledDateTime(date));
                } else {
                    endCalendar.setTime(date);
                    endTimeText.setText(DateUtil.formatStyledDateTime(date));
                }
            }
        }).setType(new boolean[]{ true, true, true, true, true, true })      // 指定哪些单位可选
                .setDate(pickerType == 0 ? startCalendar : endCalendar) // 指定默认选中日期
                .setRangDate(pickerType == 0 ? minCalendar : startCalendar,
                        pickerType == 0 ? endCalendar : maxCalendar)            // 指定可选范围
                .build();
        pvTime.show();
    }

    private void showLevelPicker() {
        OptionsPickerView levelPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes levelNames, so subtracting 1 gives the level code, e.g. index 2
                // gives 1.
                selectedLevel = options1 - 1;
                levelText.setText(levelNames.get(options1));
            }
        }).build();
        levelPicker.setPicker(levelNames);
        // Opens the picker on the current choice.
        levelPicker.setSelectOptions(selectedLevel + 1);
        levelPicker.show();
    }

    private void requestList(boolean isRefresh, boolean showLoading) {
        // Calls made before both setup steps have run are dropped, not queued.
        if (!dataReady || !levelReady) {
            return;
        }
        this.isRefresh = isRefresh;
        String carNo = carNoInput.getText().toString().trim();
        // Start and end are parsed back from the displayed text, so the label format must
        // round-trip through DateUtil.
        ApiClient.getInstance().getHistoryRisk(selectedLevel, carNo, null,
                DateUtil.parseStyledDateTime(startTimeText.getText().toString().trim()),
                DateUtil.parseStyledDateTime(endTimeText.getText().toString().trim()), page, PAGE_SIZE)
                .compose(this.<GetHistoryRiskResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpObserver<GetHistoryRiskResponse>(context,
                        showLoading ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetHistoryRiskResponse response) {
                        showList(response.getList());
                    }
                    // Besides showing the message, this dismisses the swipe indicator. Page is not
                    // advanced on this path, so the next load-more asks for the same page again.
                    @Override
                    public void showToast(String message) {
                        super.showToast(message);
                        finishRefresh();
                    }
                });
    }

    private void showList(List<RiskItem> list) {
        refreshList.dismissSwipeRefresh();
        // The counter advances on every successful response, even an empty one.
        page++;
        // A refresh clears the old rows and scrolls back to the top before showing the new ones.
        if (isRefresh) {
            adapter.clear();
            if (list != null) {
                adapter.addAll(list);
            }
            refreshList.getRecyclerView().scrollToPosition(0);
            // An empty first page shows the empty view and returns early, before the no-more check
            // below.
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (list != null) {
                adapter.addAll(list);
            }
        }
        // A missing or short page marks the end, e.g. 7 items against a page size of 10.
        if (list == null || list.size() < PAGE_SIZE) {
            refreshList.showNoMore();
        }
        adapter.notifyDataSetChanged();
    }

    private void finishRefresh() {
        refreshList.dismissSwipeRefresh();
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void loadData() {
        dataReady = true;
        requestList(true, true);
    }
}
