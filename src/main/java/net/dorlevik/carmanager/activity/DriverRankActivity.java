/*
 * Shows two ranking pages, one per alarm group, in a ViewPager kept in step with a two-button
 * segment control, plus a date range shared by both pages. The company id, the range and the
 * starting group come from the intent when given. Otherwise they fall back to the logged-in user's
 * company, yesterday to now, and group 1. rankAlarmType is 1-based while segment and page indexes
 * are 0-based, so every handoff adds or subtracts one. Choosing a range takes two pickers in a
 * row, and only the second commits the new range to every page through setDateRange.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yangfan.widget.SegmentControlView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.FragmentListAdapter;
import net.dorlevik.carmanager.fragment.SafetyRankFragment;
import net.dorlevik.carmanager.util.DateUtil;

/**
 * 司机排行
 */
public class DriverRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the logged-in user's company in the constructor, so an intent without company_id
     * keeps that value.
     */
    private long companyId;
    private Calendar startTime;
    private Calendar endTime;
    private int rankAlarmType; // 排名类型
    private SegmentControlView segmentControl;
    private ViewPager viewPager;
    private TextView timeRangeView;
    /**
     * Holds the start chosen in the first picker until the end is picked, and bounds the end
     * picker from below.
     */
    private Calendar tempStartTime;
    private Calendar minDate;
    private Calendar maxDate;
    private List<Fragment> fragments;

    public DriverRankActivity() {
        companyId = App.getInstance().getUserInfo().getCompanyId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        readIntentExtras();
        initViews();
        // 排行ViewPager
        initViewPager();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        companyId = intent.getLongExtra("company_id", companyId);
        startTime = (Calendar) intent.getSerializableExtra("start_time");
        endTime = (Calendar) intent.getSerializableExtra("end_time");
        rankAlarmType = intent.getIntExtra("rank_alarm_type", rankAlarmType);
    }

    private void initViews() {
        setTitleLeft(true);

        // 排行类型
        segmentControl = findViewById(R.id.segment);
        // 设置单个控件宽度
        segmentControl.setViewWidthPx(SegmentControlView.dp2px(this, 80f));
        // 设置控件高度
        segmentControl.setViewHeightPx(SegmentControlView.dp2px(this, 30f));
        // 设置左边按钮背景
        segmentControl.setLeftBtnBgResId(R.drawable.bg_segment_left_selector);
        // 设置右边按钮背景
        segmentControl.setRightBtnBgResId(R.drawable.bg_segment_right_selector);
        // 设置中间按钮背景
        segmentControl.setMiddleBtnBgResId(R.drawable.bg_segment_middle_selector);
        // 设置按钮字体颜色
        segmentControl.setTextColor(R.color.text_segment_selector);
        segmentControl.initData(new String[]{getString(R.string.security_rank_active_safety), getString(R.string.security_rank_passenger_experience),});
        segmentControl.setSegmentControlViewViewOnClickListener(new SegmentControlView.SegmentControlViewOnClickListener() {
            @Override
            public void onBtnClickReturn(int index) {
                // onPageSelected sets rankAlarmType before calling btnClick, so if that call
                // reaches this listener it returns here instead of moving the pager again.
                if (rankAlarmType == index + 1) {
                    return;
                }
                rankAlarmType = index + 1;
                viewPager.setCurrentItem(index, true);
            }
        });
        // 0 means no extra was given; falling back to the first group keeps the index below at 0
        // or more.
        if (rankAlarmType == 0) {
            rankAlarmType = 1;
        }
        segmentControl.btnClick(rankAlarmType - 1);

        // 时间范围
        timeRangeView = findViewById(R.id.time_range);
        timeRangeView.setOnClickListener(this);
        findViewById(R.id.rank_date).setOnClickListener(this);

        // Both calendars are replaced when either extra is missing, so the default runs from this
        // time yesterday to now.
        if (startTime == null || endTime == null) {
            startTime = Calendar.getInstance();
            startTime.set(Calendar.DAY_OF_MONTH, startTime.get(Calendar.DAY_OF_MONTH) - 1);
            endTime = Calendar.getInstance();
        }
        tempStartTime = Calendar.getInstance();
        tempStartTime.setTime(startTime.getTime());
        // End pickers cannot go past the moment the views were built.
        maxDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        minDate.set(2000, 0, 1);
        timeRangeView.setText(String.format("%s ~ %s",
                DateUtil.formatStyledDate(startTime.getTime()), DateUtil.formatStyledDate(endTime.getTime())));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();

        // type = 1 主动安全
        // type = 2 乘客体验
        for (int type = 1; type <= 2; type++) {
            // Each page gets its 1-based group plus the company and the range as arguments.
            Fragment fragment = createRankFragment();
            Bundle args = new Bundle();
            args.putInt("rank_alarm_type", type);
            args.putLong("company_id", companyId);
            args.putSerializable("start_time", startTime);
            args.putSerializable("end_time", endTime);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // Keeps both pages in memory while swiping between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // 滑动选中
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the type and the segment highlight.
                rankAlarmType = position + 1;
                segmentControl.btnClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 初始选中
        viewPager.setCurrentItem(rankAlarmType - 1, true);
    }

    /** The ranking page of one alarm group; CompanyRankActivity ranks companies instead of drivers. */
    protected Fragment createRankFragment() {
        return new SafetyRankFragment();
    }

    /**
     * Casts to SafetyRankFragment, so a subclass whose createRankFragment returns another fragment
     * type must override this as well.
     */
    protected void setDateRange(Fragment fragment, Calendar startTime, Calendar endTime) {
        ((SafetyRankFragment) fragment).setDateRange(startTime, endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_range:
            case R.id.rank_date: // 选择时间范围
                showDatePicker(0);
                break;
        }
    }

    /**
     * type 0 picks the start between minDate and the current end, and its callback opens the end
     * picker (type 1), bounded from tempStartTime to maxDate. Cancelling the second picker leaves
     * startTime and endTime unchanged.
     */
    private void showDatePicker(final int type) {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 0) {
                    tempStartTime.setTime(date);
                    showDatePicker(1);
                } else {
                    // Commits both ends only now, updates the label and pushes the range to each
                    // page.
                    startTime.setTime(tempStartTime.getTime());
                    endTime.setTime(date);
                    timeRangeView.setText(String.format("%s ~ %s",
                            DateUtil.formatStyledDate(tempStartTime.getTime()), DateUtil.formatStyledDate(date)));
                    for (Fragment fragment : fragments) {
                        setDateRange(fragment, startTime, endTime);
                    }
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(type == 0 ? startTime : endTime)
                .setRangDate(type == 0 ? minDate : tempStartTime, type == 0 ? endTime : maxDate)
                .setTitleText(getString(type == 0 ? R.string.track_start_time : R.string.track_end_time))
                .build().show();
    }
}
