/*
 * Shows one week's operating figures for a company, with each of eight metrics compared against
 * the previous week and the same week a year earlier. The week start and company id are read from
 * the host IndustryReportActivity in onDateChanged, which runs at the end of initViews and again
 * on every RxBus event with code 1006. loadWeekData fetches only once the fragment is both visible
 * and initialized; fillOperatingDates turns the response into eight MonthOperatingDate entries in
 * the same order as the titles list. refreshMonthView then shows the entry at the adapter's
 * selected title, with rise and fall icons chosen by the sign of each gap. Selecting a title only
 * re-renders the cached data and sends no request.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gorden.rxbus2.RxBus;
import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.IndustryTitleAdapter;
import net.dorlevik.carmanager.activity.IndustryReportActivity;
import net.dorlevik.carmanager.bean.IndustryTitle;
import net.dorlevik.carmanager.bean.MonthOperatingDate;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.WeekOperatingResponse;

public class WeekOperatingFragment extends LazyLoadFragment {
    private TextView tvThisYear, tvThisMonth, tvLastMonth, tvMonthGap, tvMonthPercent;
    private TextView tvLastYear, tvLastYearMonth, tvMonthYearGap, tvMonthYearPercent;
    private ImageView ivMonthGap, ivMonthPercent, ivMonthYearGap, ivMonthYearPercent;
    private RecyclerView titleRecyclerView;
    private IndustryTitleAdapter titleAdapter;
    /**
     * Both flags must be true before a request is sent; isVisible is set by the lazy-load hook and
     * isInitialized at the end of initViews.
     */
    private boolean isVisible;
    private boolean isInitialized;
    /**
     * Copied from the host activity in onDateChanged and sent with every week request.
     */
    private long companyId;
    /**
     * Start of the week to query, also used for the two year labels.
     */
    private Calendar calendar;

    /**
     * Title i and operatingDates entry i describe the same metric, because the selected title
     * position is used as an index into operatingDates.
     */
    private List<IndustryTitle> titles = new ArrayList<>();
    private List<MonthOperatingDate> operatingDates = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_week_operating, container, false);
        // Registration happens here so that onDateChanged receives code-1006 events; onDestroy
        // unregisters.
        RxBus.get().register(this);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {
        setBlackStatusBar();
    }

    @Override
    protected void initViews() {
        tvThisYear = (TextView) findView(R.id.tv_this_year);
        tvThisMonth = (TextView) findView(R.id.tv_this_month);
        tvLastMonth = (TextView) findView(R.id.tv_last_month);
        tvMonthGap = (TextView) findView(R.id.tv_month_gap);
        tvMonthPercent = (TextView) findView(R.id.tv_month_percent);
        tvLastYear = (TextView) findView(R.id.tv_last_year);
        tvLastYearMonth = (TextView) findView(R.id.tv_last_year_month);
        tvMonthYearGap = (TextView) findView(R.id.tv_month_year_gap);
        tvMonthYearPercent = (TextView) findView(R.id.tv_month_year_percent);
        ivMonthGap = (ImageView) findView(R.id.iv_month_gap);
        ivMonthPercent = (ImageView) findView(R.id.iv_month_percent);
        ivMonthYearGap = (ImageView) findView(R.id.iv_month_year_gap);
        ivMonthYearPercent = (ImageView) findView(R.id.iv_month_year_percent);

        initTitles();
        titleRecyclerView = (RecyclerView) findView(R.id.month_title_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        titleRecyclerView.setLayoutManager(layoutManager);
        titleAdapter = new IndustryTitleAdapter(getContext(), titles);
        titleAdapter.setItemClickListener(new IndustryTitleAdapter.ItemClickListener<IndustryTitle>() {
            @Override
            public void onItemClick(IndustryTitle title) {
                // Re-renders from the already loaded operatingDates for the newly selected title;
                // no request is made.
                refreshMonthView();
            }
        });
        titleRecyclerView.setAdapter(titleAdapter);

        isInitialized = true;
        // Makes the first load, which is skipped if the fragment is not yet visible; the lazy-load
        // hook then loads later.
        onDateChanged();
    }

    private void initTitles() {
        // Cleared first so that running initViews again does not add a second set of eight titles.
        titles.clear();
        // The order of these eight titles must match the order in which fillOperatingDates adds
        // entries.
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_income), true));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_count), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_order_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_empty_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_mileage_ratio), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_avg_income), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_avg_mileage), false));
    }

    private void loadWeekData() {
        if (!isVisible || !isInitialized) {
            return;
        }
        // The request takes the week start, the company id and the current user's id from App; on
        // success the data is rebuilt and shown for the selected title.
        ApiClient.getInstance()
                .getWeekOperating(calendar.getTime(), companyId, App.getInstance().getUserInfo().getUserId())
                .subscribe(new HttpObserver<WeekOperatingResponse>(getContext()) {
                    @Override
                    public void onSuccess(WeekOperatingResponse response) {
                        fillOperatingDates(response.getWeekOperating());
                        refreshMonthView();
                    }
                });
    }

    @Override
    protected void loadData() {
        // Lazy-load hook: marks the fragment visible and loads, subject to the initialized check
        // in loadWeekData.
        isVisible = true;
        loadWeekData();
    }

    private void fillOperatingDates(WeekOperatingResponse.WeekOperating operating) {
        try {
            // A week section the server leaves out (no data for that week) counts as all zero, so
            // all eight entries are filled and refreshMonthView shows the new week's figures.
            operatingDates.clear();
            if (operating.getThisWeek() == null) operating.setThisWeek(operating.new OperatingData());
            if (operating.getLastWeek() == null) operating.setLastWeek(operating.new OperatingData());
            if (operating.getLastYearWeek() == null) operating.setLastYearWeek(operating.new OperatingData());
            // Each entry is built from one metric's value for this week, last week and the same
            // week last year, in that order.
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getDailyMoneyCount(),
                    operating.getLastWeek().getDailyMoneyCount(), operating.getLastYearWeek().getDailyMoneyCount()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getDailyBizCount(),
                    operating.getLastWeek().getDailyBizCount(), operating.getLastYearWeek().getDailyBizCount()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getTotalMileage(),
                    operating.getLastWeek().getTotalMileage(), operating.getLastYearWeek().getTotalMileage()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getMileage(),
                    operating.getLastWeek().getMileage(), operating.getLastYearWeek().getMileage()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getEmptyMileage(),
                    operating.getLastWeek().getEmptyMileage(), operating.getLastYearWeek().getEmptyMileage()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getMileageRate(),
                    operating.getLastWeek().getMileageRate(), operating.getLastYearWeek().getMileageRate()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getAvgMoneyCount(),
                    operating.getLastWeek().getAvgMoneyCount(), operating.getLastYearWeek().getAvgMoneyCount()));
            operatingDates.add(new MonthOperatingDate(operating.getThisWeek().getAvgMileage(),
                    operating.getLastWeek().getAvgMileage(), operating.getLastYearWeek().getAvgMileage()));
        } catch (Exception e) {
            // An exception part-way through leaves operatingDates with only the entries added so
            // far; refreshMonthView then skips any title beyond them.
            e.printStackTrace();
        }
    }

    private void refreshMonthView() {
        // The size check makes this a no-op before the first response, when operatingDates is
        // empty, so the views keep their previous text.
        int position = titleAdapter.getSelectedPosition();
        if (operatingDates.size() > position) {
            tvThisMonth.setText(operatingDates.get(position).getThisMonth());
            tvLastMonth.setText(operatingDates.get(position).getLastMonth());
            tvMonthGap.setText(operatingDates.get(position).getMonthGap());
            tvMonthPercent.setText(operatingDates.get(position).getMonthPercent());
            tvLastYearMonth.setText(operatingDates.get(position).getLastYearMonth());
            tvMonthYearGap.setText(operatingDates.get(position).getMonthYearGap());
            tvMonthYearPercent.setText(operatingDates.get(position).getMonthYearPercent());

            // The sign of the previous-period gap chooses one icon for both the gap and the
            // percent: a positive gap shows rise, a negative one shows fall, and zero hides both
            // icons.
            if (operatingDates.get(position).getMonthGapFloat() > 0) {
                ivMonthGap.setVisibility(View.VISIBLE);
                ivMonthGap.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
                ivMonthPercent.setVisibility(View.VISIBLE);
                ivMonthPercent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
            } else if (operatingDates.get(position).getMonthGapFloat() < 0) {
                ivMonthGap.setVisibility(View.VISIBLE);
                ivMonthGap.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
                ivMonthPercent.setVisibility(View.VISIBLE);
                ivMonthPercent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
            } else {
                ivMonthGap.setVisibility(View.GONE);
                ivMonthPercent.setVisibility(View.GONE);
            }

            // The year-over-year gap follows the same rule, so a gap of exactly 0 hides both of
            // its icons.
            if (operatingDates.get(position).getMonthYearGapFloat() > 0) {
                ivMonthYearGap.setVisibility(View.VISIBLE);
                ivMonthYearGap.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
                ivMonthYearPercent.setVisibility(View.VISIBLE);
                ivMonthYearPercent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
            } else if (operatingDates.get(position).getMonthYearGapFloat() < 0) {
                ivMonthYearGap.setVisibility(View.VISIBLE);
                ivMonthYearGap.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
                ivMonthYearPercent.setVisibility(View.VISIBLE);
                ivMonthYearPercent.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
            } else {
                ivMonthYearGap.setVisibility(View.GONE);
                ivMonthYearPercent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to a destroyed fragment.
        RxBus.get().unRegister(this);
    }

    /**
     * The method runs on whichever thread posts code 1006; it sets TextView text, so the post has
     * to come from the main thread.
     */
    @Subscribe(code = 1006, threadMode = ThreadMode.CURRENT_THREAD)
    public void onDateChanged() {
        // The host must be an IndustryReportActivity, since context is cast to it to read the
        // company id and the week start.
        companyId = ((IndustryReportActivity) context).getCompanyId();
        calendar = ((IndustryReportActivity) context).getWeekStart();
        // The two year labels are the year of the week start and the year before it.
        tvThisYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        tvLastYear.setText(String.valueOf(calendar.get(Calendar.YEAR) - 1));
        loadWeekData();
    }
}
