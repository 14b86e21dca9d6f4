/*
 * Shows one alarm and keeps it up to date. onCreate takes the alarm from the intent and draws it
 * at once when a full AlarmInfo was passed, then asks the server for the detail. showAlarm fills
 * the views and marks the car read, while showAddress and showMedia fill in the address text and
 * the media pager. The alarmInfo field is both the alarm on screen and the signal for whether a
 * failed or empty load should switch to the empty view. When AlarmProcessActivity returns OK, the
 * detail is loaded again.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jzvd.Jzvd;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.AlarmMediaPagerAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.AlarmVideo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmAddress;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.dao.bean.UnreadAlarm;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmDetailResponse;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.PhotoUrlUtils;

/**
 * One alarm: its type, car, times, address, text and media. Started with "alarm_info" (an
 * AlarmInfo from a list) or "alarm_id" (a long, from a push or a risk event); either way the
 * detail is (re)loaded from the server. Opening it marks the alarm read; "process" opens
 * AlarmProcessActivity.
 */
public class AlarmDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for AlarmProcessActivity; only RESULT_OK under this code triggers a reload.
     */
    private static final int REQUEST_PROCESS = 2006;

    /**
     * 0 means no alarm; loadAlarm then shows the empty view without calling the server.
     */
    private long alarmId;
    /**
     * Null until an alarm is known. Once it is set, a later failed or empty load keeps the shown
     * alarm instead of switching to the empty view.
     */
    private AlarmInfo alarmInfo;

    private View contentView;
    private View emptyView;
    private ImageView iconView;
    private TextView typeView;
    private TextView stateView;
    private TextView carNoView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView driverView;
    private TextView speedView;
    private TextView addressView;
    private TextView contentTextView;
    private ViewPager mediaPager;
    private View processButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarm_info");
        // A passed AlarmInfo wins over "alarm_id"; with neither extra the id is 0.
        alarmId = alarmInfo != null ? alarmInfo.getAlarmId() : getIntent().getLongExtra("alarm_id", 0);
        initViews();
        if (alarmInfo != null) {
            showAlarm(alarmInfo);
        }
        loadAlarm();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleTextRes(R.string.alarm_detail_title);
        contentView = findViewById(R.id.alarm_detail_content);
        emptyView = findViewById(R.id.empty_view);
        iconView = (ImageView) findViewById(R.id.alarm_icon);
        typeView = (TextView) findViewById(R.id.alarm_type);
        stateView = (TextView) findViewById(R.id.alarm_state);
        carNoView = (TextView) findViewById(R.id.car_no);
        startTimeView = (TextView) findViewById(R.id.alarm_start_time);
        endTimeView = (TextView) findViewById(R.id.alarm_end_time);
        driverView = (TextView) findViewById(R.id.driver_name);
        speedView = (TextView) findViewById(R.id.alarm_speed);
        addressView = (TextView) findViewById(R.id.alarm_address);
        contentTextView = (TextView) findViewById(R.id.alarm_content);
        mediaPager = (ViewPager) findViewById(R.id.media_pager);
        processButton = findViewById(R.id.process);
        processButton.setOnClickListener(this);
        // Content stays hidden until there is something to show, so a screen opened with only an
        // id does not show empty fields.
        contentView.setVisibility(alarmInfo == null ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The process button appears only after showAlarm finds the alarm unprocessed.
        processButton.setVisibility(View.GONE);
    }

    private void loadAlarm() {
        if (alarmId == 0) {
            showNotFound();
            return;
        }
        ApiClient.getInstance().getAlarmDetail(alarmId)
                .compose(this.<GetAlarmDetailResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetAlarmDetailResponse>(this, alarmInfo == null ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetAlarmDetailResponse response) {
                        // A response without an alarm leaves an alarm already on screen in place;
                        // only a screen with nothing to show switches to not-found.
                        if (response.getAlarmInfo() == null) {
                            if (alarmInfo == null) {
                                showNotFound();
                            }
                            return;
                        }
                        alarmInfo = response.getAlarmInfo();
                        showAlarm(alarmInfo);
                    }

                    @Override
                    public void showToast(String text) {
                        super.showToast(text);
                        // The same rule applies when a message is shown: an alarm already on
                        // screen stays.
                        if (alarmInfo == null) {
                            showNotFound();
                        }
                    }
                });
    }

    private void showNotFound() {
        contentView.setVisibility(View.GONE);
        processButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showAlarm(final AlarmInfo info) {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        AlarmType type = AlarmUtils.findAlarmType(info.getType());
        typeView.setText(type.getAlarmDesc());
        if (type.getLargeIcon() != null) {
            // Icon paths are relative to the API base url; if the load fails, the default large
            // icon is shown.
            Glide.with(this).load(ApiClient.baseUrl + type.getLargeIcon()).error(R.mipmap.icon_default_large).into(iconView);
        } else {
            iconView.setImageResource(R.mipmap.icon_default_large);
        }
        // Any non-zero operation type counts as processed. For example, 0 shows not-finished with
        // the process button, and 2 shows finished and hides the button.
        boolean processed = info.getOperationType() != 0;
        stateView.setText(processed ? R.string.process_state_finished : R.string.process_state_not_finish);
        carNoView.setText(info.getCarNo());
        startTimeView.setText(DateUtil.toStyledDateTime(info.getStartTime()));
        // An alarm state of 0 or a missing end time both read as not ended.
        endTimeView.setText(info.getAlarmState() == 0 || TextUtils.isEmpty(info.getEndTime())
                ? getString(R.string.alarm_not_ended) : DateUtil.toStyledDateTime(info.getEndTime()));
        driverView.setText(TextUtils.isEmpty(info.getDriverName()) ? "--" : info.getDriverName());
        speedView.setText(AlarmUtils.formatSpeed(info.getStartSpeed()));
        showAddress(info);
        showMedia(info);
        processButton.setVisibility(processed ? View.GONE : View.VISIBLE);
        // Runs on every show, including the second show after the server replies; markRead only
        // moves the stored time forward, so a repeat with the same start time writes nothing.
        markRead(info);
    }

    private void showAddress(final AlarmInfo info) {
        // A cached address for this alarm id skips the map lookup entirely.
        AlarmAddress address = AlarmDao.findAlarmAddressById(info.getAlarmId());
        if (address != null) {
            addressView.setText(address.getStartAddress());
            contentTextView.setText(AlarmUtils.buildAlarmContent(info, address.getStartAddress()));
            return;
        }
        // Until the lookup answers, the alarm's own location text (or nothing) is shown and used
        // in the content text.
        addressView.setText(TextUtils.isEmpty(info.getStartLocation()) ? "" : info.getStartLocation());
        contentTextView.setText(AlarmUtils.buildAlarmContent(info, addressView.getText().toString()));
        final MapController mapController = MapUtils.createMapController(this);
        mapController.setTextCallback(new MapController.TextCallback() {
            @Override
            public void onText(String text) {
                // A null text, or a screen that is closing, leaves the views as they are.
                if (text == null || isFinishing()) {
                    return;
                }
                // Checks the cache again, so an address already saved for this id is reused rather
                // than saved a second time.
                AlarmAddress old = AlarmDao.findAlarmAddressById(info.getAlarmId());
                AlarmAddress saved = old != null ? old
                        : AlarmDao.saveAlarmAddress(new AlarmAddress(null, info.getAlarmId(), text, text));
                addressView.setText(saved.getStartAddress());
                contentTextView.setText(AlarmUtils.buildAlarmContent(info, saved.getStartAddress()));
            }
        });
        mapController.requestAddress(new Gps(info.getEndLatitude(), info.getEndLongitude()));
    }

    /**
     * photoPath is a comma list of media urls: mp4/flv become video pages, jpg/png photo pages.
     */
    private void showMedia(AlarmInfo info) {
        List<AlarmVideo> media = new ArrayList<>();
        if (!TextUtils.isEmpty(info.getPhotoPath())) {
            // Empty pieces are skipped. For example, "a.jpg,,b.mp4," gives one photo page and one
            // video page.
            for (String url : info.getPhotoPath().split(",")) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                AlarmVideo item = new AlarmVideo();
                // Matching ignores case and looks for a substring, so "x.MP4?t=1" still counts as
                // a video.
                String lower = url.toLowerCase();
                if (lower.contains(".mp4") || lower.contains(".flv")) {
                    item.videoUrl = PhotoUrlUtils.resolveUrl(url);
                } else {
                    item.imageUrl = PhotoUrlUtils.resolveUrl(url);
                }
                media.add(item);
            }
        }
        // The adapter is set even for an empty list, so pages from an earlier show are replaced.
        mediaPager.setVisibility(media.isEmpty() ? View.GONE : View.VISIBLE);
        mediaPager.setAdapter(new AlarmMediaPagerAdapter(this, media));
    }

    /**
     * Read state is kept per car as the start time of the newest alarm seen.
     */
    private void markRead(AlarmInfo info) {
        if (info.getCarNo() == null) {
            return;
        }
        // An alarm whose start time can't be parsed is not marked.
        Date start = DateUtil.parseDateTime(info.getStartTime());
        if (start == null) {
            return;
        }
        // Car numbers are kept upper-cased, the same key AlarmHandlerActivity writes.
        String carNo = info.getCarNo().toUpperCase();
        UnreadAlarm record = AlarmDao.findUnreadAlarm(carNo);
        // Only a newer start time replaces the record. For example, a stored 10:00 is kept when a
        // 09:00 alarm is opened, and replaced when an 11:00 alarm is opened.
        if (record == null || record.getLastTime() < start.getTime()) {
            AlarmDao.saveUnreadAlarm(new UnreadAlarm(carNo, start.getTime()));
        }
    }

    @Override
    public void onClick(View v) {
        // Requires a loaded alarm and the alarm permission; otherwise the tap does nothing.
        if (v.getId() == R.id.process && alarmInfo != null && PermissionChecker.isAlarmPermitted()) {
            Intent intent = new Intent(this, AlarmProcessActivity.class);
            intent.putExtra("alarm_info", alarmInfo);
            startActivityForResult(intent, REQUEST_PROCESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROCESS && resultCode == RESULT_OK) {
            loadAlarm();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any media page that is playing when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the video player handles back itself, the activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
