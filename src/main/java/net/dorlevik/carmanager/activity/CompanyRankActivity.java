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
import net.dorlevik.carmanager.fragment.CompanyRankFragment;
import net.dorlevik.carmanager.util.DateUtil;

/**
 * 企业排行: the company safety ranking, one CompanyRankFragment per alarm group (1 active safety,
 * 2 passenger experience), with a shared date range. It takes the same extras as
 * DriverRankActivity and passes them to the fragments as the same arguments.
 */
public class CompanyRankActivity extends BaseActivity implements View.OnClickListener {
    private long companyId;
    private Calendar startTime;
    private Calendar endTime;
    private int rankAlarmType;
    private SegmentControlView segmentControl;
    private ViewPager viewPager;
    private TextView timeRangeView;
    private Calendar tempStartTime;
    private Calendar minDate;
    private Calendar maxDate;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        Intent intent = getIntent();
        companyId = intent.getLongExtra("company_id", App.getInstance().getUserInfo().getCompanyId());
        startTime = (Calendar) intent.getSerializableExtra("start_time");
        endTime = (Calendar) intent.getSerializableExtra("end_time");
        // 1-based like the fragment argument; segment and page positions are 0-based.
        rankAlarmType = intent.getIntExtra("rank_alarm_type", 1);
        if (rankAlarmType != 2) {
            rankAlarmType = 1;
        }
        initViews();
        initViewPager();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.discover_company_rank));

        segmentControl = findViewById(R.id.segment);
        segmentControl.setViewWidthPx(SegmentControlView.dp2px(this, 80f));
        segmentControl.setViewHeightPx(SegmentControlView.dp2px(this, 30f));
        segmentControl.setLeftBtnBgResId(R.drawable.bg_segment_left_selector);
        segmentControl.setRightBtnBgResId(R.drawable.bg_segment_right_selector);
        segmentControl.setMiddleBtnBgResId(R.drawable.bg_segment_middle_selector);
        segmentControl.setTextColor(R.color.text_segment_selector);
        segmentControl.initData(new String[]{getString(R.string.security_rank_active_safety),
                getString(R.string.security_rank_passenger_experience)});
        segmentControl.setSegmentControlViewViewOnClickListener(new SegmentControlView.SegmentControlViewOnClickListener() {
            @Override
            public void onBtnClickReturn(int position) {
                if (rankAlarmType == position + 1) {
                    return;
                }
                rankAlarmType = position + 1;
                viewPager.setCurrentItem(position, true);
            }
        });
        segmentControl.btnClick(rankAlarmType - 1);

        timeRangeView = findViewById(R.id.time_range);
        timeRangeView.setOnClickListener(this);
        findViewById(R.id.rank_date).setOnClickListener(this);

        // Without a range from the caller the ranking covers yesterday and today.
        if (startTime == null || endTime == null) {
            startTime = Calendar.getInstance();
            startTime.add(Calendar.DAY_OF_MONTH, -1);
            endTime = Calendar.getInstance();
        }
        tempStartTime = Calendar.getInstance();
        tempStartTime.setTime(startTime.getTime());
        maxDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        minDate.set(2000, 0, 1);
        showTimeRange();
    }

    private void showTimeRange() {
        timeRangeView.setText(String.format("%s ~ %s",
                DateUtil.formatStyledDate(startTime.getTime()), DateUtil.formatStyledDate(endTime.getTime())));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            CompanyRankFragment fragment = new CompanyRankFragment();
            Bundle args = new Bundle();
            args.putInt("rank_alarm_type", type);
            args.putLong("company_id", companyId);
            args.putSerializable("start_time", startTime);
            args.putSerializable("end_time", endTime);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rankAlarmType = position + 1;
                segmentControl.btnClick(position);
            }
        });
        viewPager.setCurrentItem(rankAlarmType - 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_range:
            case R.id.rank_date:
                showDatePicker(0);
                break;
        }
    }

    /**
     * Two steps: the start (type 0) opens the end picker; the range is applied after both.
     */
    private void showDatePicker(final int type) {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 0) {
                    tempStartTime.setTime(date);
                    showDatePicker(1);
                } else {
                    startTime.setTime(tempStartTime.getTime());
                    endTime.setTime(date);
                    showTimeRange();
                    for (Fragment fragment : fragments) {
                        ((CompanyRankFragment) fragment).setDateRange(startTime, endTime);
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
