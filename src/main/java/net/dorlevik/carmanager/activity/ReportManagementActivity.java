/*
 * Shows a monthly operating report for one company: three header totals plus three tabs
 * (sub-companies, statistics, cars) in a `ViewPager`. The company and month come from the
 * launching intent, or else the logged-in user's company and the current month.
 * `loadOperatingData` drives each refresh: it asks the sub-company and car fragments to reload,
 * fetches the company totals, fills the shared `statisticsList`, and only then tells the
 * statistics fragment to reload. A refresh is triggered at creation, by a month picked in the
 * year-month picker, or by a date returned from a child screen. On back, the current month is
 * handed back to the caller as a result.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.TabPagerAdapter;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.StatisticsList;
import net.dorlevik.carmanager.fragment.CompanyFragment;
import net.dorlevik.carmanager.fragment.MarketingCarFragment;
import net.dorlevik.carmanager.fragment.StatisticsFragment;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.CompanyOperatingResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.NumberFormatUtil;

public class ReportManagementActivity extends BaseActivity {
    /**
     * `onActivityResult` reloads only when a result arrives with this request code and
     * `RESULT_OK`.
     */
    public final static int REQUEST_QUERY_DATE = 1;
    @BindView(R.id.marketing_back)
    ImageView marketingBack;
    @BindView(R.id.marketing_date)
    TextView marketingDate;
    @BindView(R.id.marketing_tablayout)
    TabLayout marketingTablayout;
    @BindView(R.id.marketing_viewpager)
    ViewPager marketingViewpager;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_distance)
    TextView totalDistance;
    @BindView(R.id.total_degree)
    TextView totalDegree;
    @BindView(R.id.company_name)
    TextView companyName;
    /**
     * Stays null until `initHeaderInfo` runs; it must be set before `setupFragments`, because
     * `putLong` unboxes it.
     */
    private Long companyId = null;
    private String queryDate;//查询的统计日期
    private List<Fragment> fragments;
    private Calendar maxCalendar, minCalendar, selectedCalendar;
    /**
     * This list object is never replaced, only cleared and refilled, so a reference obtained from
     * `getStatisticsList` keeps seeing the latest data.
     */
    private List<StatisticsList> statisticsList = new ArrayList<>();

    public String getQueryDate() {
        return queryDate;
    }

    public List<StatisticsList> getStatisticsList() {
        return statisticsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportmanage);
        // Views must be bound before `initViews` uses them, and `initViews` creates the fragments
        // that `loadOperatingData` indexes into.
        ButterKnife.bind(this);
        initViews();
        loadOperatingData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `data` is read only after both checks, so cancelled or unrelated results leave the month
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_QUERY_DATE) {
                queryDate = data.getStringExtra("queryDate");
                marketingDate.setText(queryDate);
                // The calendars are rebuilt from the new month so that the picker opens on it.
                initCalendars();
                loadOperatingData();
            }
        }
    }

    private void initViews() {
        // Order matters: the header sets `queryDate` and `companyId`, which the calendars and the
        // fragment arguments then read.
        initHeaderInfo();
        initCalendars();
        setupFragments();
    }

    @Override
    protected void refreshStatusBar() {
        setStatusBarView(R.id.top_view);
    }

    private void initHeaderInfo() {
        // A custom font asset is applied to the three total fields only.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DINCond-Bold.otf");
        totalMoney.setTypeface(tf);
        totalDistance.setTypeface(tf);
        totalDegree.setTypeface(tf);
        // A `CompanyInfo` passed in the intent takes precedence; otherwise the logged-in user's
        // company is used.
        CompanyInfo companyInfo = (CompanyInfo) getIntent().getSerializableExtra("data");
        queryDate = getIntent().getStringExtra("queryDate");
        if (companyInfo != null) {
            companyId = companyInfo.getCompId();
            companyName.setText(companyInfo.getCompName());
        } else {
            companyId = App.getInstance().getUserInfo().getCompanyId();
            companyName.setText(App.getInstance().getUserInfo().getCompanyName());
        }
        if (TextUtils.isEmpty(queryDate)) {
            // Without a month from the intent, the current month is used, formatted the same way
            // as picked months so `parseStyledMonth` can read it back.
            queryDate = DateUtil.formatStyledMonth(new Date(System.currentTimeMillis()));
        }
        marketingDate.setText(queryDate);
    }

    private void loadOperatingData() {
        // The sub-company and car tabs load the same month on their own.
        ((CompanyFragment) fragments.get(0)).loadMonthReport();
        ((MarketingCarFragment) fragments.get(2)).loadMonthReport();
        // The month is parsed back from the label text, which every caller updates together with
        // `queryDate`.
        ApiClient.getInstance().getCompanyOperating(companyId, DateUtil.parseStyledMonth(marketingDate.getText().toString()), App.getInstance().getUserInfo().getUserId())
                .subscribe(new HttpObserver<CompanyOperatingResponse>(this) {
                    @Override
                    public void onSuccess(final CompanyOperatingResponse response) {
                        // Each total is formatted as a count and shown with the number-unit
                        // string.
                        AndroidUtils.highlightSubstring(totalMoney, NumberFormatUtil.formatCount(response.getCompanyOperating().getTotalMoney()), getString(R.string.number_unit));
                        AndroidUtils.highlightSubstring(totalDistance, NumberFormatUtil.formatCount(response.getCompanyOperating().getTotalMil()), getString(R.string.number_unit));
                        AndroidUtils.highlightSubstring(totalDegree, NumberFormatUtil.formatCount(response.getCompanyOperating().getTotalCount()), getString(R.string.number_unit));
                        // The list is refilled before the statistics fragment at index 1 reloads,
                        // so that fragment reads this response rather than the previous month's.
                        statisticsList.clear();
                        statisticsList.addAll(response.getCompanyOperating().getStatisticsList());
                        ((StatisticsFragment) fragments.get(1)).loadMonthReport();
                    }
                });

    }

    private void setupFragments() {
        String[] titles = {getString(R.string.company_operation_subcompany),
                getString(R.string.company_operation_statistics),
                getString(R.string.company_operation_car)};
        fragments = new ArrayList<>();
        // The loop index ties each title to the fragment at the same position, and
        // `loadOperatingData` relies on positions 0, 1 and 2 matching these three types.
        for (int index = 0; index < titles.length; index++) {
            switch (index) {
                case 0:
                    CompanyFragment companyFragment = new CompanyFragment();
                    Bundle companyBundle = new Bundle();
                    companyBundle.putLong("companyId", companyId);
                    companyFragment.setArguments(companyBundle);
                    fragments.add(companyFragment);
                    break;
                case 1:
                    StatisticsFragment statisticsFragment = new StatisticsFragment();
                    Bundle statisticsBundle = new Bundle();
                    statisticsBundle.putLong("companyId", companyId);
                    statisticsFragment.setArguments(statisticsBundle);
                    fragments.add(statisticsFragment);
                    break;

                case 2:
                    MarketingCarFragment carFragment = new MarketingCarFragment();
                    Bundle carBundle = new Bundle();
                    carBundle.putLong("companyId", companyId);
                    carFragment.setArguments(carBundle);
                    fragments.add(carFragment);
                    break;
            }
        }

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps every tab's fragment alive while the user swipes
        // between tabs.
        marketingViewpager.setOffscreenPageLimit(fragments.size());
        marketingViewpager.setAdapter(pagerAdapter);
        // The tab strip takes its labels from the adapter's titles.
        marketingTablayout.setupWithViewPager(marketingViewpager);
    }

    @OnClick({R.id.marketing_back, R.id.marketing_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.marketing_back:
                this.onBackPressed();
                break;
            case R.id.marketing_date:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The launching intent is reused as the result so that the caller gets back the last month
        // viewed under `queryDate`.
        final Intent returnIntent = getIntent();
        returnIntent.putExtra("queryDate", queryDate);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void initCalendars() {
        Date date = DateUtil.parseStyledMonth(queryDate);
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(date);
        maxCalendar = Calendar.getInstance();//最大时间
        minCalendar = Calendar.getInstance();//最小时间
        // Months in `Calendar` count from zero, so this is January 1 of 2000; the time of day is
        // left as it was, while the maximum stays at the present moment.
        minCalendar.set(2000, 0, 1);
    }

    private void showDatePicker() {
        //时间选择器
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A reload happens only when the picked date differs from the current selection,
                // so confirming the same month triggers no requests.
                if (selectedCalendar.getTime().compareTo(date) != 0) {
                    selectedCalendar.setTime(date);
                    marketingDate.setText(DateUtil.formatStyledMonth(selectedCalendar.getTime()));
                    // `queryDate` and the label must hold the same text, because
                    // `loadOperatingData` parses the label and back navigation returns
                    // `queryDate`.
                    queryDate = DateUtil.formatStyledMonth(selectedCalendar.getTime());
                    loadOperatingData();
                }

            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})//只显示年月
                .setDate(selectedCalendar)
                .setRangDate(minCalendar, maxCalendar)
                .build()
                .show();
    }

}
