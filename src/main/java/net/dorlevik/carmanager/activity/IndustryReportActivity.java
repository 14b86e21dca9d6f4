/*
 * Shows a two-tab report screen for one company and one period, with the month tab at index 0 and
 * the week tab at index 1. The text on the right of the title bar opens a picker that matches the
 * current tab. The activity keeps the selected month, the week start and the company id, which the
 * public getters expose. After a pick or a company change it updates the header text and posts an
 * integer code on RxBus: 1005 for the month, 1006 for the week, and both on a company change.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.TabPagerAdapter;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.fragment.MonthOperatingFragment;
import net.dorlevik.carmanager.fragment.WeekOperatingFragment;
import net.dorlevik.carmanager.util.DateUtil;

public class IndustryReportActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private List<Fragment> tabFragments;
    private String[] tabTitles;
    private int currentTab;

    private TextView rightTextView;
    private TextView companyView;

    /**
     * Starts as the logged-in user's company and is replaced by the company returned from the
     * search screen; other classes read it through getCompanyId.
     */
    private long companyId;

    /**
     * Both Calendars are changed in place with setTime, so any holder of the references returned
     * by the getters sees the newest choice.
     */
    private Calendar selectedDate;
    private Calendar weekStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeBlack);
        setContentView(R.layout.activity_industry_report);
        // initViews must run first, because initData writes into companyView and rightTextView and
        // initViewPager needs tabTitles.
        initViews();
        initData();
        initViewPager();
    }

    @Override
    protected void refreshStatusBar() {
        applyDarkStatusBar();
    }

    private void initViews() {
        setTitleText(getString(R.string.industry_report_title));
        setTitleLeft(true);
        tabLayout = findViewById(R.id.report_tab_layout);
        viewPager = findViewById(R.id.report_view_pager);
        rightTextView = findViewById(R.id.tv_title_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        companyView = findViewById(R.id.company);
        companyView.setOnClickListener(this);
        tabTitles = new String[]{getString(R.string.industry_report_title_month),
                getString(R.string.industry_report_title_week)};
    }

    private void initData() {
        companyId = App.getInstance().getUserInfo().getCompanyId();
        companyView.setText(App.getInstance().getUserInfo().getCompanyName());
        selectedDate = Calendar.getInstance();
        weekStart = Calendar.getInstance();
        // Calendar is lenient by default, so subtracting 6 from the day rolls into the previous
        // month when needed; on the 3rd the day becomes -3 and normalizes to a date in the prior
        // month. The default week therefore ends today.
        weekStart.set(Calendar.DAY_OF_MONTH, weekStart.get(Calendar.DAY_OF_MONTH) - 6);
        rightTextView.setText(DateUtil.formatStyledMonth(selectedDate.getTime()));
    }

    private void initViewPager() {
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            switch (i) {
                case 0:
                    tabFragments.add(new MonthOperatingFragment());
                    break;
                case 1:
                    tabFragments.add(new WeekOperatingFragment());
                    break;
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        // There are only two pages, so a limit of 1 keeps the neighbouring page and both fragments
        // stay alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is the only record of the active tab; onClick and the picker callback
                // both branch on it.
                currentTab = position;
                if (currentTab == 0) {
                    rightTextView.setText(DateUtil.formatStyledMonth(selectedDate.getTime()));
                } else {
                    rightTextView.setText(formatWeekRange());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showMonthPicker() {
        // The six flags enable only the first two picker fields (year and month), and the picker
        // opens at the current selection.
        createTimePicker()
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(selectedDate)
                .build()
                .show();
    }

    private void showWeekPicker() {
        // Also enables the day field, so a week is chosen by its first day.
        createTimePicker()
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(weekStart)
                .build()
                .show();
    }

    private TimePickerBuilder createTimePicker() {
        return new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // Branches on currentTab when the user confirms: a month pick updates selectedDate
                // and posts 1005, and a week pick updates weekStart and posts 1006.
                if (currentTab == 0) {
                    selectedDate.setTime(date);
                    rightTextView.setText(DateUtil.formatStyledMonth(selectedDate.getTime()));
                    RxBus.get().send(1005);
                } else {
                    weekStart.setTime(date);
                    rightTextView.setText(formatWeekRange());
                    RxBus.get().send(1006);
                }
            }
        }).setTitleText(getString(R.string.dialog_title_select_time));
    }

    /**
     * Builds "M/D-M/D" for the seven days starting at weekStart, working on a copy so weekStart is
     * not changed; Calendar months are 0-based, hence +1. For a weekStart of 28 March the result
     * is "3/28-4/3", because day 34 rolls into April.
     */
    private String formatWeekRange() {
        Calendar weekEnd = Calendar.getInstance();
        weekEnd.setTime(weekStart.getTime());
        int month1 = weekEnd.get(Calendar.MONTH) + 1;
        int day1 = weekEnd.get(Calendar.DAY_OF_MONTH);
        weekEnd.set(Calendar.DAY_OF_MONTH, weekEnd.get(Calendar.DAY_OF_MONTH) + 6);// 增加6天
        int month2 = weekEnd.get(Calendar.MONTH) + 1;
        int day2 = weekEnd.get(Calendar.DAY_OF_MONTH);
        return month1 + "/" + day1 + "-" + month2 + "/" + day2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company:
                // Request code 2001 is the code onActivityResult matches to read the chosen
                // company.
                startActivityForResult(new Intent(this, SearchCompanyActivity.class), 2001);
                break;
            case R.id.tv_title_right:
                if (currentTab == 0) {
                    showMonthPicker();
                } else {
                    showWeekPicker();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and a null Intent are ignored; the extra
        // "company_info" is cast to CompanyInfo.
        if (resultCode == RESULT_OK && requestCode == 2001 && data != null) {
            CompanyInfo companyInfo = (CompanyInfo) data.getSerializableExtra("company_info");
            companyView.setText(companyInfo.getCompName());
            companyId = companyInfo.getCompId();
            // Both codes are posted because a company change affects the month report and the week
            // report.
            RxBus.get().send(1005);
            RxBus.get().send(1006);
        }
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public Calendar getWeekStart() {
        return weekStart;
    }

    public long getCompanyId() {
        return companyId;
    }
}
