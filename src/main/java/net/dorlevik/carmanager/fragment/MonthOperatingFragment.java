/*
 * Shows the selected month's operating figures next to the previous month and the same month a
 * year earlier, for the company and date held by the host IndustryReportActivity. The request goes
 * out only when two flags are both set: lazyLoaded, from the first visible load, and viewsReady,
 * from initViews. Whichever of loadData or onDateChanged runs second sends it. The reply becomes
 * ten MonthOperatingDate rows in the same order as the ten titles. The selected title's index
 * picks which row fills the text views and the rise or fall icons. A bus event with code 1005
 * re-reads the company and date and reloads; the fragment registers in onCreateView and
 * unregisters in onDestroy.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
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
import net.dorlevik.carmanager.http.bean.response.MonthOperatingResponse;
import net.dorlevik.carmanager.util.AndroidUtils;

public class MonthOperatingFragment extends LazyLoadFragment {

    private TextView thisYearView, thisMonthView, lastMonthView, monthGapView, monthPercentView,
            lastYearView, lastYearMonthView, monthYearGapView, monthYearPercentView;
    private ImageView monthGapIcon, monthPercentIcon, monthYearGapIcon, monthYearPercentIcon;
    private RecyclerView titleRecyclerView;
    private IndustryTitleAdapter titleAdapter;
    /**
     * Both must be true before loadMonthOperating sends anything; viewsReady also guarantees that
     * reportCalendar and companyId have been read by onDateChanged.
     */
    private boolean lazyLoaded, viewsReady;
    private Calendar reportCalendar;
    /**
     * Entry i names row i of monthlyData, so this order and the order in fillMonthlyData must stay
     * in step.
     */
    private List<IndustryTitle> titles = new ArrayList<>();

    public MonthOperatingFragment() {
    }
    /**
     * Read from the host activity in onDateChanged and sent with each request.
     */
    private long companyId;

    @Override
    protected void initImmersionBar() {
        setBlackStatusBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_month_operating, container, false);
        // Registration is needed for onDateChanged to receive code 1005 events; it is undone in
        // onDestroy.
        RxBus.get().register(this);
        return contentView;
    }

    @Override
    protected void initViews() {
        thisYearView = (TextView) findView(R.id.tv_this_year);
        thisMonthView = (TextView) findView(R.id.tv_this_month);
        lastMonthView = (TextView) findView(R.id.tv_last_month);
        monthGapView = (TextView) findView(R.id.tv_month_gap);
        monthPercentView = (TextView) findView(R.id.tv_month_percent);
        lastYearView = (TextView) findView(R.id.tv_last_year);
        lastYearMonthView = (TextView) findView(R.id.tv_last_year_month);
        monthYearGapView = (TextView) findView(R.id.tv_month_year_gap);
        monthYearPercentView = (TextView) findView(R.id.tv_month_year_percent);
        monthGapIcon = (ImageView) findView(R.id.iv_month_gap);
        monthPercentIcon = (ImageView) findView(R.id.iv_month_percent);
        monthYearGapIcon = (ImageView) findView(R.id.iv_month_year_gap);
        monthYearPercentIcon = (ImageView) findView(R.id.iv_month_year_percent);
        // The list must be filled before the adapter below is built from it.
        initTitles();
        titleRecyclerView = (RecyclerView) findView(R.id.month_title_recycler_view);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        titleAdapter = new IndustryTitleAdapter(getContext(), titles);
        // A title click makes no request; it only redisplays from the rows already in monthlyData,
        // using the adapter's selected position.
        titleAdapter.setItemClickListener(new IndustryTitleAdapter.ItemClickListener<IndustryTitle>() {
            @Override
            public void onItemClick(IndustryTitle item) {
                refreshSelectedMonth();
            }
        });
        titleRecyclerView.setAdapter(titleAdapter);
        // The flag is set before onDateChanged so that its load call can pass the guard when
        // loadData has already run.
        viewsReady = true;
        onDateChanged();
    }

    private void initTitles() {
        titles.clear();
        // The first title is the only one built with true. The index of each title here equals the
        // index of its row in monthlyData.
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_car_count), true));
        titles.add(new IndustryTitle(getString(R.string.industry_report_month_income), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_income), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_count), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_order_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_daily_empty_mileage), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_mileage_ratio), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_avg_income), false));
        titles.add(new IndustryTitle(getString(R.string.industry_report_avg_mileage), false));
    }

    private void loadMonthOperating() {
        // Until the page has been shown and the views exist, the call does nothing; the other of
        // loadData or initViews will call it again later.
        if (!lazyLoaded || !viewsReady) {
            return;
        }
        // The request carries the selected date, the company id and the logged-in user's id.
        ApiClient.getInstance().getMonthOperating(reportCalendar.getTime(), companyId, App.getInstance().getUserInfo().getUserId())
                .subscribe(new HttpObserver<MonthOperatingResponse>(getContext()) {
                    @Override
                    public void onSuccess(MonthOperatingResponse body) {
                        // The rows are rebuilt first so that the refresh shows the new reply for
                        // the title that is currently selected.
                        fillMonthlyData(body.getMonthOperating());
                        refreshSelectedMonth();
                    }
                });
    }

    @Override
    protected void loadData() {
        // Setting the flag first lets loadMonthOperating pass its guard if initViews has already
        // run.
        lazyLoaded = true;
        loadMonthOperating();
    }

    /**
     * Rows indexed like titles, each holding this month, last month and the same month last year
     * for one figure.
     */
    private List<MonthOperatingDate> monthlyData = new ArrayList<>();

    private void fillMonthlyData(MonthOperatingResponse.MonthOperating monthOperating) {
        // A month section the server leaves out (no data for that month) counts as all zero, so
        // every row is filled and the views show the new date's figures.
        try {
            // Cleared first so that rows from an earlier date never mix with the new reply.
            monthlyData.clear();
            if (monthOperating.getThisMonth() == null) monthOperating.setThisMonth(monthOperating.new OperatingData());
            if (monthOperating.getLastMonth() == null) monthOperating.setLastMonth(monthOperating.new OperatingData());
            if (monthOperating.getLastYearMonth() == null) monthOperating.setLastYearMonth(monthOperating.new OperatingData());
            // Row 0, car count, matches title 0; each following row takes one figure from all
            // three month sections.
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getCarCount(),
                    monthOperating.getLastMonth().getCarCount(),
                    monthOperating.getLastYearMonth().getCarCount()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getMoneyCount(),
                    monthOperating.getLastMonth().getMoneyCount(),
                    monthOperating.getLastYearMonth().getMoneyCount()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getDailyMoneyCount(),
                    monthOperating.getLastMonth().getDailyMoneyCount(),
                    monthOperating.getLastYearMonth().getDailyMoneyCount()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getDailyBizCount(),
                    monthOperating.getLastMonth().getDailyBizCount(),
                    monthOperating.getLastYearMonth().getDailyBizCount()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getTotalMileage(),
                    monthOperating.getLastMonth().getTotalMileage(),
                    monthOperating.getLastYearMonth().getTotalMileage()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getMileage(),
                    monthOperating.getLastMonth().getMileage(),
                    monthOperating.getLastYearMonth().getMileage()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getEmptyMileage(),
                    monthOperating.getLastMonth().getEmptyMileage(),
                    monthOperating.getLastYearMonth().getEmptyMileage()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getMileageRate(),
                    monthOperating.getLastMonth().getMileageRate(),
                    monthOperating.getLastYearMonth().getMileageRate()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getAvgMoneyCount(),
                    monthOperating.getLastMonth().getAvgMoneyCount(),
                    monthOperating.getLastYearMonth().getAvgMoneyCount()
            ));
            monthlyData.add(new MonthOperatingDate(
                    monthOperating.getThisMonth().getAvgMileage(),
                    monthOperating.getLastMonth().getAvgMileage(),
                    monthOperating.getLastYearMonth().getAvgMileage()
            ));
        } catch (Exception e) {
            // Any exception, including a null monthOperating, stops filling and leaves only the
            // rows added so far. For example, a failure after three rows leaves size 3, so
            // selecting title 5 leaves the views as they were.
            e.printStackTrace();
        }
    }

    private void refreshSelectedMonth() {
        // The bound check keeps a short or empty list safe. Index 9 needs all ten rows, and before
        // the first reply the size is 0, so nothing is shown.
        int selectedIndex = titleAdapter.getSelectedPosition();
        if (monthlyData.size() > selectedIndex) {
            // Amounts are shown with the number_unit string and both percentages with "%".
            AndroidUtils.highlightSubstring(thisMonthView, monthlyData.get(selectedIndex).getThisMonth(),
                    getString(R.string.number_unit));
            AndroidUtils.highlightSubstring(lastMonthView, monthlyData.get(selectedIndex).getLastMonth(),
                    getString(R.string.number_unit));
            AndroidUtils.highlightSubstring(monthGapView, monthlyData.get(selectedIndex).getMonthGap(),
                    getString(R.string.number_unit));
            AndroidUtils.highlightSubstring(monthPercentView, monthlyData.get(selectedIndex).getMonthPercent(),
                    "%");
            AndroidUtils.highlightSubstring(lastYearMonthView, monthlyData.get(selectedIndex).getLastYearMonth(),
                    getString(R.string.number_unit));
            AndroidUtils.highlightSubstring(monthYearGapView, monthlyData.get(selectedIndex).getMonthYearGap(),
                    getString(R.string.number_unit));
            AndroidUtils.highlightSubstring(monthYearPercentView, monthlyData.get(selectedIndex).getMonthYearPercent(),
                    "%");
            // The sign of the month-over-month gap sets both the gap and the percent icon. For
            // example, 3.5 shows two rise icons, -2 shows two fall icons, and 0 hides both.
            if (monthlyData.get(selectedIndex).getMonthGapFloat() > 0f) {
                monthGapIcon.setVisibility(View.VISIBLE);
                monthGapIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
                monthPercentIcon.setVisibility(View.VISIBLE);
                monthPercentIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
            } else if (monthlyData.get(selectedIndex).getMonthGapFloat() < 0f) {
                monthGapIcon.setVisibility(View.VISIBLE);
                monthGapIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
                monthPercentIcon.setVisibility(View.VISIBLE);
                monthPercentIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
            } else {
                monthGapIcon.setVisibility(View.GONE);
                monthPercentIcon.setVisibility(View.GONE);
            }
            // The same sign rule is applied to the gap against the same month last year.
            if (monthlyData.get(selectedIndex).getMonthYearGapFloat() > 0f) {
                monthYearGapIcon.setVisibility(View.VISIBLE);
                monthYearGapIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
                monthYearPercentIcon.setVisibility(View.VISIBLE);
                monthYearPercentIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_rise));
            } else if (monthlyData.get(selectedIndex).getMonthYearGapFloat() < 0f) {
                monthYearGapIcon.setVisibility(View.VISIBLE);
                monthYearGapIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
                monthYearPercentIcon.setVisibility(View.VISIBLE);
                monthYearPercentIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.mipmap.icon_fall));
            } else {
                monthYearGapIcon.setVisibility(View.GONE);
                monthYearPercentIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so that the bus stops calling into a
        // destroyed fragment.
        RxBus.get().unRegister(this);
    }

    /**
     * With CURRENT_THREAD the method runs on whatever thread posts event 1005. initViews also
     * calls it directly to read the first date.
     */
    @Subscribe(code = 1005, threadMode = ThreadMode.CURRENT_THREAD)
    public void onDateChanged() {
        // 更新日期
        companyId = ((IndustryReportActivity) context).getCompanyId();
        reportCalendar = ((IndustryReportActivity) context).getSelectedDate();
        // For a selected year Y the labels read Y and Y - 1.
        thisYearView.setText(String.valueOf(reportCalendar.get(Calendar.YEAR)));
        lastYearView.setText(String.valueOf(reportCalendar.get(Calendar.YEAR) - 1));
        // This goes through the same two-flag guard, so a date change before the page has been
        // shown is only stored.
        loadMonthOperating();
    }
}
