/*
 * Shows one vehicle on a map, either at its current position or along a recorded track for a
 * chosen day and hour range that can be played back point by point. onCreate takes the car from
 * the intent, or queries it by car number, then builds the views and the map fragment and calls
 * refreshMode, which loads data for the active mode. Map loading and server replies arrive
 * asynchronously, and each path redraws only once both mapReady and the needed data are present.
 * Playback runs on a background thread that shares playing, trackIndex and trackList with the UI
 * thread. After car data is known, a popup menu offers messaging, operations, alarms and, when
 * configured, video and voice calls.
 */
package net.dorlevik.carmanager.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.view.RxView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CarPosInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.bean.OperatorType;
import net.dorlevik.carmanager.bean.TrackInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetTrackInfoResponse;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.DateSelectDialog;
import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.enmus.ImStatus;

/**
 * Holds the car, the current mode, the loaded track and the playback state. The activity is both
 * the listener for the track controls and the listener for the popup menu entries.
 */
public class CarMapActivity extends BaseActivity implements View.OnClickListener {
    //车辆信息布局
    private TextView carNoView, companyView, driverNameView, driverPhoneView, certificateIdView,
            gpsTimeView, speedView, longitudeView, latitudeView, accStateView, isLocateView, directionView,
            addressView;

    /**
     * Base delay between track points at 1x. The speed buttons divide it with integer division: 2x
     * gives 500 ms, 4x 250, 8x 125 and 16x 62, because 1000 / 16 = 62.5 is truncated.
     */
    private static final int DEFAULT_INTERVAL_MS = 1000;
    /**
     * This is the same object as mapController, cast to Fragment, so the controller returned by
     * MapUtils must also be a Fragment or the cast fails.
     */
    private Fragment mapFragment; // 地图Fragment
    /**
     * Set to null in onBackPressed, so the map callbacks and refreshMode check it for null before
     * drawing.
     */
    private MapController mapController; // 地图控制器
    /**
     * showTrackOnMap replaces this with a new Handler. onDestroy removes the pending posts of
     * whichever handler is current.
     */
    private Handler handler;
    /**
     * Worker thread created by startTrackPlayback. It is interrupted to wake it from its sleep
     * when playback is paused or stopped.
     */
    private Thread playThread;
    private int playInterval = DEFAULT_INTERVAL_MS; // 轨迹回放时间间隔
    private List<TrackInfo> trackList; // 轨迹数据
    /**
     * Index of the next point to play. Pausing keeps it so that play resumes from the same point;
     * it returns to 0 when playback finishes or the track is stopped.
     */
    private int trackIndex = 0;
    private String carNo;
    private CarInfo carInfo;

    /**
     * true means track mode and false means position mode. The intent extra sets the starting
     * value and the switch button flips it.
     */
    private boolean showTrack;
    private boolean playing;
    /**
     * Set only in the map ready callback. It gates every drawing path and back navigation.
     */
    private boolean mapReady;
    private TextView playTrackView;
    private PopupWindow menuPopup;
    private ImageView switchButton;
    private View trackTimeView, trackPlayView;
    private TextView trackDayView, startTimeView, endTimeView;
    /** 轨迹开始时间（时） */
    private String startHour;
    /** 轨迹结束时间（时） */
    private String endHour;
    /**
     * When non-null, showCurrentPosition takes the position and direction from this object instead
     * of carInfo.
     */
    private CarPosInfo carPosInfo;

    /**
     * Day used for the track query. getTrackTimeRange overwrites its hours, minutes and seconds in
     * place.
     */
    private Date selectedDate = new Date();
    /**
     * Filled from a resource array in initTimeOptions. Both hour pickers show this list, and
     * startHour and endHour are looked up by their index in it.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    /**
     * Always prints six decimal places, so 116.4 is shown as "116.400000".
     */
    private DecimalFormat coordFormat = new DecimalFormat("#.000000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation the screen was opened in: portrait stays portrait, and otherwise
        // the screen follows the sensor between the two landscape directions, so a later turn to
        // the other kind of orientation does not recreate the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setContentView(R.layout.activity_car_map);

        // If the intent carries neither a car object nor a car number, the screen closes before
        // any view is built.
        if (!loadCarInfoFromIntent()) {
            finish();
            return;
        }
        showTrack = getIntent().getBooleanExtra("show_car_track", false);
        initViews();
        // When only a car number was passed, carInfo is still null here, so this returns early and
        // the queryCarInfo reply fills the fields later.
        showCarInfo();
        // initViews has just created mapController, so this clears the map and starts loading the
        // data for the starting mode.
        refreshMode();
        onDataEvent(carNo, OperatorType.TYPE_CAR_QUERY.getType(), OperatorType.TYPE_CAR_QUERY.getName());
    }

    /**
     * Returns false when there is no intent, or when there is neither a serialized CarInfo under
     * "car_info" nor a string under "car_no". With only a number, carInfo stays null until the
     * server reply arrives.
     */
    private boolean loadCarInfoFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        carInfo = (CarInfo) intent.getSerializableExtra("car_info");
        if (carInfo == null) {
            carNo = intent.getStringExtra("car_no");
            if (carNo == null) {
                return false;
            }
            // This call is asynchronous. Its reply sets carInfo and builds the menu later.
            queryCarInfo();
        } else {
            carNo = carInfo.getCarNo();
        }
        return true;
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleRight(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup(v);
            }
        }, R.mipmap.ic_function_more_title);
        // Sets the title for the starting mode; refreshMode sets it again on every switch.
        setTitleText(getString(showTrack ? R.string.car_track_title : R.string.car_location_title));

        handler = new Handler();
        switchButton = (ImageView) findViewById(R.id.iv_switch);
        // throttleFirst accepts one click and then drops further clicks for one second, so rapid
        // taps cannot flip the mode again while the previous load is still running.
        RxView.clicks(switchButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showTrack = !showTrack;
                refreshMode();
            }
        });

        initTrackViews();

        carNoView = (TextView) findViewById(R.id.car_no);
        companyView = (TextView) findViewById(R.id.company);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        driverPhoneView = (TextView) findViewById(R.id.driver_phone);
        certificateIdView = (TextView) findViewById(R.id.certificate_id);
        gpsTimeView = (TextView) findViewById(R.id.gps_time);
        speedView = (TextView) findViewById(R.id.speed);
        longitudeView = (TextView) findViewById(R.id.longitude);
        latitudeView = (TextView) findViewById(R.id.latitude);
        accStateView = (TextView) findViewById(R.id.acc_state);
        isLocateView = (TextView) findViewById(R.id.is_locate);
        directionView = (TextView) findViewById(R.id.direction);
        addressView = (TextView) findViewById(R.id.address);

        if (mapFragment == null) {
            mapController = MapUtils.createDefaultMapController();
            mapFragment = (Fragment) mapController;
        }

        // Guards against adding the same fragment to the container a second time.
        if (!mapFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.easy_map, mapFragment)
                    .commit();
        }

        // Because the map loads asynchronously, earlier draw attempts return early while mapReady
        // is false; this callback then draws whichever mode is active at that moment.
        mapController.setReadyListener(new MapController.ReadyListener() {

            @Override
            public void onReady() {
                // After back is pressed the controller is null, so a late ready event draws
                // nothing.
                if (mapController == null) {
                    return;
                }

                // Leaves a 6 dp margin on the fourth side of the map bounds and zero on the other
                // three.
                mapController.setBounds(0, 0, 0, AndroidUtils.dipToPx(6.0F, App.getInstance()));
                mapReady = true;
                if (showTrack) {
                    showTrackOnMap();
                } else {
                    showCurrentPosition();
                }
            }
        });
        // Receives the address for a requestAddress lookup. The text is shown and also stored on
        // carInfo.
        mapController.setTextCallback(new MapController.TextCallback() {

            @Override
            public void onText(String text) {
                if (text == null) {
                    return;
                }

                addressView.setText(text);
                carInfo.setAddress(text);
            }
        });

        // Registration is triggered by ImManager.connect in startCall. The call itself begins with
        // preCall only once registration succeeds.
        ImManager.getInstance().setOnImStateChangeListener(new ImManager.OnImStateChangeListener() {
            @Override
            public void onRegisterSuccess() {
                Logger.logError("ImManager", "onRegisterSuccess");
                //注册成功后，调用预呼方法
                ImManager.getInstance().preCall();
            }

            @Override
            public void onRegisterFail() {
                Logger.logError("ImManager", "onRegisterFail");
                //register fail 注册失败，重新提示
                ToastUtils.showToast(getString(R.string.call_driver_fail));
            }

            @Override
            public void onClose() {
                Logger.logError("ImManager", "onClose");
            }
        });
    }

    /**
     * Wires the track date, hour and play controls to onClick, and wires the speed group to
     * playInterval.
     */
    private void initTrackViews() {
        trackTimeView = findViewById(R.id.track_time_view);
        trackPlayView = findViewById(R.id.track_play_view);
        findViewById(R.id.car_track).setOnClickListener(this);
        findViewById(R.id.play_track).setOnClickListener(this);

        RadioGroup group = (RadioGroup) findViewById(R.id.radio_group);
        RadioButton defaultButton = (RadioButton) findViewById(R.id.speed_1x);
        trackDayView = (TextView) findViewById(R.id.track_day);
        trackDayView.setOnClickListener(this);
        trackDayView.setText(DateUtil.formatStyledDate(selectedDate));
        startTimeView = (TextView) findViewById(R.id.start_time);
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.end_time);
        endTimeView.setOnClickListener(this);
        // The default speed is checked before the listener is attached, so this initial check does
        // not run the listener; playInterval already holds the 1x value.
        group.check(defaultButton.getId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A new speed takes effect at the playback thread's next sleep. An id that matches
                // no case leaves the interval unchanged.
                switch (checkedId) {
                    case R.id.speed_1x:
                        playInterval = DEFAULT_INTERVAL_MS;
                        break;
                    case R.id.speed_2x:
                        playInterval = DEFAULT_INTERVAL_MS / 2;
                        break;
                    case R.id.speed_4x:
                        playInterval = DEFAULT_INTERVAL_MS / 4;
                        break;
                    case R.id.speed_8x:
                        playInterval = DEFAULT_INTERVAL_MS / 8;
                        break;
                    case R.id.speed_16x:
                        playInterval = DEFAULT_INTERVAL_MS / 16;
                        break;
                }
            }
        });
        playTrackView = (TextView) findViewById(R.id.play_track);
    }

    /**
     * Does nothing until carInfo is known. Driver fields are filled only when CarHelper finds a
     * current driver, and otherwise they keep their previous text.
     */
    private void showCarInfo() {
        if (carInfo == null) {
            return;
        }

        carNoView.setText(carInfo.getCarNo());
        DriverInfo driverInfo = CarHelper.getCurrentDriver(carInfo);
        if (driverInfo != null) {
            driverPhoneView.setText(driverInfo.getMobile());
            driverNameView.setText(driverInfo.getDriverName());
            certificateIdView.setText(driverInfo.getCertificateId());
        }
        if (carInfo.getCompany() != null) {
            companyView.setText(carInfo.getCompany().getCompName());
        }
        // The menu is built here, so it exists only after car data has arrived.
        showMenu();
    }

    /**
     * Needs track mode, a ready map and a non-empty track. It is called both from the map ready
     * callback and from the track reply, so whichever of the two finishes last does the drawing.
     */
    private void showTrackOnMap() {
        if (!showTrack || !mapReady) {
            return;
        }

        if (trackList == null || trackList.size() <= 0) {
            return;
        }
        handler = new Handler();
        // Draws the track one second later. The runnable checks its state again because the
        // controller or the track may have been cleared in the meantime.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mapController == null || trackList == null) {
                    return;
                }

                mapController.showTrack(trackList);
                // Places the car marker at the first point and shows that point in the panel,
                // which matches playback starting at trackIndex 0.
                mapController.moveCar(new Gps(trackList.get(0).lat, trackList.get(0).lon),
                        trackList.get(0).direction);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (trackList != null) {
                            showTrackPoint(trackList.get(0));
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Takes the position and direction from carPosInfo when it is set, and otherwise from carInfo.
     * In both branches the time, ACC, GPS and speed fields come from carInfo. The address field is
     * filled later by the TextCallback.
     */
    private void showCurrentPosition() {
        if (!mapReady || mapController == null) {
            return;
        }

        if (carPosInfo != null) {
            mapController.centerOn(new Gps(carPosInfo.getLat(), carPosInfo.getLon()));
            longitudeView.setText(coordFormat.format(carPosInfo.getLon()));
            latitudeView.setText(coordFormat.format(carPosInfo.getLat()));
            directionView.setText(AlarmUtils.directionText(carPosInfo.getDirection().intValue()));
            if(mapController != null) {
                mapController.requestAddress(new Gps(carPosInfo.getLat(),carPosInfo.getLon()));
            }
            gpsTimeView.setText(DateUtil.toStyledTime(carInfo.getLastResponseTime()));
            // carState is a numeric string. The same parsed value yields both the ACC text and the
            // GPS status text.
            accStateView.setText(AlarmUtils.accStatus(Long.valueOf(carInfo.getCarState())));
            isLocateView.setText(AlarmUtils.gpsStatus(Long.valueOf(carInfo.getCarState())));
            speedView.setText(String.format("%skm/h", carInfo.getSpeed()));

        } else if (carInfo != null) {
            mapController.centerOn(new Gps(carInfo.getLat(), carInfo.getLon()));
            longitudeView.setText(coordFormat.format(carInfo.getLon()));
            latitudeView.setText(coordFormat.format(carInfo.getLat()));
            directionView.setText(AlarmUtils.directionText(carInfo.getAngle()));
            if(mapController != null) {
                mapController.requestAddress(new Gps(carInfo.getLat(),carInfo.getLon()));
            }
            gpsTimeView.setText(DateUtil.toStyledTime(carInfo.getLastResponseTime()));
            accStateView.setText(AlarmUtils.accStatus(Long.valueOf(carInfo.getCarState())));
            isLocateView.setText(AlarmUtils.gpsStatus(Long.valueOf(carInfo.getCarState())));
            speedView.setText(String.format("%skm/h", carInfo.getSpeed()));
        }
    }

    /**
     * Fills the panel from one track point: accStatus 0 shows the ACC-closed text, and gpsStatus 0
     * shows the located text. Track points get no address lookup, so the address is reset to "--".
     * It must run on the UI thread, as the playback runnables ensure.
     */
    public void showTrackPoint(TrackInfo info) {
        longitudeView.setText(coordFormat.format(info.lon));
        latitudeView.setText(coordFormat.format(info.lat));
        directionView.setText(AlarmUtils.directionText(info.direction));
        gpsTimeView.setText(DateUtil.toStyledTime(info.locationTime));
        accStateView.setText(getString(info.accStatus == 0 ? R.string.acc_close : R.string.acc_open));
        isLocateView.setText(getString(info.gpsStatus == 0 ? R.string.gps_success : R.string.gps_fail));
        speedView.setText(String.format("%skm/h", info.speed));
        addressView.setText("--");
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the map is ready. After that the controller is cleared so that any
        // late callbacks stop drawing.
        if (!mapReady) {
            return;
        }

        mapController = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the delayed track drawing that may still be pending on the current handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ImManager.getInstance().disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the activity stops playback but keeps trackIndex. The interrupt wakes the worker
        // from its sleep, and the worker returns when it sees playing is false.
        playing = false;
        if (playThread != null) {
            playThread.interrupt();
        }
        playTrackView.setText(getString(R.string.bt_track_play));
    }

    /**
     * Both hours start at the current hour of selectedDate. If it is 09:xx, start and end are both
     * "09", and the query covers 09:00:00 to 09:59:59.
     */
    private void initTimeOptions() {
        hourOptions.clear();
        hourOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.orderTimeHour)));

        startHour = DateUtil.formatTwoDigits(selectedDate.getHours());
        startTimeView.setText(String.format("%s%s", startHour, getString(R.string.track_time_unit_hour)));
        endHour = startHour;
        endTimeView.setText(String.format("%s%s", endHour, getString(R.string.track_time_unit_hour)));
    }

    /**
     * Builds the range on selectedDate itself. The start is copied before the end hour and minute
     * 59:59 are written, and range[1] is selectedDate itself. For example, start "08" and end "10"
     * give 08:00:00 to 10:59:59 on the chosen day. Integer.valueOf parses "08" as 8.
     */
    private Date[] getTrackTimeRange() {
        Date[] range = new Date[2];

        selectedDate.setHours(Integer.valueOf(startHour));
        selectedDate.setMinutes(0);
        selectedDate.setSeconds(0);
        // 复制开始时间，避免被结束时间覆盖
        range[0] = new Date(selectedDate.getTime());
        selectedDate.setHours(Integer.valueOf(endHour));
        selectedDate.setMinutes(59);
        selectedDate.setSeconds(59);
        range[1] = selectedDate;

        return range;
    }

    /**
     * When showProgress is false, 0 is passed to HttpObserver in place of a progress string id. An
     * empty or missing result shows a toast, and the play button then reports that there is no
     * track.
     */
    private void loadTrackInfo(boolean showProgress) {
        Date[] range = getTrackTimeRange();
        ApiClient.getInstance().getTrackInfo(carNo, range[0], range[1])
                .subscribe(new HttpObserver<GetTrackInfoResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetTrackInfoResponse response) {
                        trackList = response.getTrackInfo();
                        if (trackList == null || trackList.size() == 0) {
                            ToastUtils.showToast(getString(R.string.toast_no_track));
                            return;
                        }
                        showTrackOnMap();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_track:
                // Stops playback, clears the map and drops the old track before querying, so that
                // points from the old track are never played against the new query.
                stopTrackPlayback();
                loadTrackInfo(true);
                break;
            case R.id.play_track:
                // 无轨迹数据时提示
                if (trackList == null || trackList.size() == 0) {
                    ToastUtils.showToast(getString(R.string.toast_no_track));
                    return;
                }

                // 轨迹动画控制
                if (playing) {
                    // 停止动画
                    playing = false;
                    // The interrupt wakes the worker from its sleep. The worker sees playing is
                    // false and returns with trackIndex kept, so pressing play again resumes from
                    // that point.
                    playThread.interrupt();
                    playTrackView.setText(getString(R.string.bt_track_play));
                } else {
                    // 开始动画
                    startTrackPlayback();
                }
                break;
            case R.id.track_day:
                new DateSelectDialog(this).build()
                        .setSelectedDate(selectedDate)
                        .setConfirmButton("", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The dialog passes the chosen Date through the button tag. The
                                // track is not reloaded until the query button is pressed.
                                Date date = (Date) v.getTag();
                                selectedDate = date;
                                trackDayView.setText(DateUtil.formatStyledDate(date));
                            }
                        })
                        .show();
                break;
            case R.id.start_time:
                // Type 1 edits the start hour and type 2 edits the end hour; createTimePicker uses
                // the same codes.
                showTimePicker(1);
                break;
            case R.id.end_time:
                showTimePicker(2);
                break;
            case R.id.message_Layout:

                // Each menu action first checks its permission helper and does nothing if that
                // check fails.
                if (!PermissionChecker.checkMessagePermission()){
                    return;
                }

                // Messaging needs the car's terminal, whose ISU id is passed to the message
                // screen.
                if (carInfo.getMdt() != null) {
                    Intent messageIntent = new Intent(CarMapActivity.this, SendMessageActivity.class);
                    messageIntent.putExtra("mdt_id", carInfo.getMdt().getIsuId());
                    startActivity(messageIntent);
                } else {
                    ToastUtils.showToast(getString(R.string.toast_no_device));
                }
                break;
            case R.id.operation_Layout:

                if (!PermissionChecker.checkOperationPermission()){
                    return;
                }

                Intent intent = new Intent(CarMapActivity.this, DetailMarketingCarActivity.class);
                intent.putExtra("carNo", carInfo.getCarNo());
                startActivity(intent);
                break;
            case R.id.alarm_Layout:

                if (!PermissionChecker.isAlarmPermitted()){
                    return;
                }

                Intent alarmIntent = new Intent(CarMapActivity.this, AlarmListV2Activity.class);
                alarmIntent.putExtra("car_no", carInfo.getCarNo());
                startActivity(alarmIntent);
                break;
            case R.id.video:

                if (!PermissionChecker.checkMediaPermission()){
                    return;
                }

                if (carInfo.getMdt() != null) {
                    // Video opens only when carState reports ACC on; otherwise a car-offline toast
                    // is shown.
                    if (CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
                        Intent videoIntent = new Intent(CarMapActivity.this, VideoActivity.class);
                        videoIntent.putExtra("car_info", carInfo);
                        startActivity(videoIntent);
                    } else {
                        ToastUtils.showToast(getString(R.string.toast_car_off_line));
                    }

                } else {
                    ToastUtils.showToast(getString(R.string.toast_no_device));
                }
                break;
            case R.id.talk:

                if (!PermissionChecker.checkVoipPermission()){
                    return;
                }

                if (carInfo.getMdt() != null) {
                    //判断权限
                    startCall();
                } else {
                    ToastUtils.showToast(getString(R.string.toast_no_device));
                }
                break;
        }
    }

    /**
     * Asks for RECORD_AUDIO at runtime. If granted and IM is disconnected, it connects using the
     * terminal ISU id, the car number, the driver name shown on screen and the user's name and
     * company; the call then starts from onRegisterSuccess. If IM is already connected, preCall
     * runs directly when callEnable allows it. If the permission is permanently denied, it shows a
     * toast and calls requestPermissions.
     */
    private void startCall() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onAction(List<String> permissions) {
                        // 允许操作
                        if (ImManager.getInstance().getImStatus() == ImStatus.DISCONNECT) {
                            ImManager.getInstance().connect(CarMapActivity.this,
                                    ApiClient.imUrl,
                                    String.valueOf(carInfo.getMdt().getIsuId()),
                                    carInfo.getCarNo(),
                                    String.valueOf(carInfo.getMdt().getIsuId()),
                                    driverNameView.getText().toString(),
                                    null,
                                    App.getInstance().getUserInfo().getUsername(),
                                    1,
                                    App.getInstance().getUserInfo().getCompanyId());
                        } else {
                            if (ImManager.getInstance().callEnable()) {
                                ImManager.getInstance().preCall();
                            }
                        }
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 拒绝操作
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(CarMapActivity.this, permissions)) {
                            ToastUtils.showToast(getString(R.string.phone_permission_denied_with_ask_never_again));
                            requestPermissions();
                        } else {
                            ToastUtils.showToast(getString(R.string.phone_permission_denied));
                        }
                    }
                }).start();
    }


    /**
     * Resets to an empty track: it pauses any playback, sets the index back to 0, clears the map
     * and drops the track list. It is used before a new query and when leaving track mode, and it
     * needs a non-null mapController.
     */
    private void stopTrackPlayback() {
        if (playing) {
            playing = false;
            playThread.interrupt();
            playTrackView.setText(getString(R.string.bt_track_play));
        }
        trackIndex = 0;
        mapController.clearMap();
        trackList = null;
    }

    /**
     * 开始轨迹动画
     */
    public void startTrackPlayback() {
        // 开始动画
        playing = true;
        playTrackView.setText(getString(R.string.bt_track_pause));
        // The worker starts at trackIndex, posts each point to the UI thread and then sleeps for
        // playInterval; 100 points at 4x take about 25 s. An interrupt only ends the sleep early,
        // and the playing check after it decides whether to stop.
        playThread = new Thread() {

            @Override
            public void run() {
                try {
                    for (int i = trackIndex; i < trackList.size(); i++) {
                        trackIndex = i;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (trackList != null) {
                                    mapController.moveCar(new Gps(trackList.get(trackIndex).lat, trackList.get(trackIndex).lon),
                                            trackList.get(trackIndex).direction);
                                    showTrackPoint(trackList.get(trackIndex));
                                }
                            }
                        });

                        try {
                            Thread.sleep(playInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // 暂停时保留当前位置
                        if (!playing) {
                            // Returning here skips the reset below, so a paused playback keeps its
                            // position.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop and falls through to the same reset as a
                    // finished run.
                    e.printStackTrace();
                }

                // Reached after the last point or after an exception: playback restarts from the
                // first point next time and the button shows play again.
                playing = false;
                trackIndex = 0;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        playTrackView.setText(getString(R.string.bt_track_play));
                    }
                });
            }
        };
        playThread.start();
    }

    /**
     * The picker preselects the index of the current hour string in hourOptions. The default of 0
     * is used only when that hour is empty.
     */
    private void showTimePicker(int type) {
        int option1 = 0;
        switch (type) {
            case 1:
                com.bigkoo.pickerview.view.OptionsPickerView startPicker = createTimePicker(type)
                        .setTitleText(getString(R.string.track_start_time))
                        .setSelectOptions(!TextUtils.isEmpty(startHour) ? hourOptions.indexOf(startHour) : option1)
                        .build();
                startPicker.setPicker(hourOptions);
                startPicker.show();
                break;
            case 2:
                com.bigkoo.pickerview.view.OptionsPickerView endPicker = createTimePicker(type)
                        .setTitleText(getString(R.string.track_end_time))
                        .setSelectOptions(!TextUtils.isEmpty(endHour) ? hourOptions.indexOf(endHour) : option1)
                        .build();
                endPicker.setPicker(hourOptions);
                endPicker.show();
                break;
        }
    }

    /**
     * The type chosen when the builder is created decides which hour a selection updates. It keeps
     * start no later than end by moving the other hour along: picking start "15" while end is "10"
     * sets end to "15". The check compares strings, which matches numeric order for two-digit
     * hours of the same width.
     */
    private com.bigkoo.pickerview.builder.OptionsPickerBuilder createTimePicker(final int type) {
        return new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int hourIndex, int option2, int option3, View v) {
                switch (type) {
                    case 1:
                        startHour = hourOptions.get(hourIndex);
                        startTimeView.setText(String.format("%s%s", startHour, getString(R.string.track_time_unit_hour)));
                        if (startHour.compareTo(endHour) > 0) {
                            endHour = startHour;
                            endTimeView.setText(String.format("%s%s", endHour, getString(R.string.track_time_unit_hour)));
                        }
                        break;
                    case 2:
                        endHour = hourOptions.get(hourIndex);
                        endTimeView.setText(String.format("%s%s", endHour, getString(R.string.track_time_unit_hour)));
                        if (endHour.compareTo(startHour) < 0) {
                            startHour = endHour;
                            startTimeView.setText(String.format("%s%s", startHour, getString(R.string.track_time_unit_hour)));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Clears the map, then sets up the active mode. Track mode resets the hours, loads the track
     * without a progress dialog and shows the track controls. Position mode stops playback,
     * queries the car again and hides the track controls.
     */
    private void refreshMode() {
        if (mapController == null) {
            return;
        }
        mapController.clearMap();

        setTitleText(getString(showTrack ? R.string.car_track_title : R.string.car_location_title));
        // 切换轨迹时间和动画区域的显示
        if (showTrack) {
            // The hours are reset to the current hour of selectedDate every time track mode is
            // entered.
            initTimeOptions();
            loadTrackInfo(false);
            switchButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_show_position));
            trackTimeView.setVisibility(View.VISIBLE);
            trackPlayView.setVisibility(View.VISIBLE);
        } else {
            stopTrackPlayback();
            // The reply redraws the position only if position mode is still active when it
            // arrives.
            queryCarInfo();
            switchButton.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_show_track));
            trackTimeView.setVisibility(View.GONE);
            trackPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces carInfo with the server copy. The map position is redrawn only in position mode, so
     * a late reply does not overwrite track details. A reply without a car keeps the car shown.
     */
    private void queryCarInfo() {
        ApiClient.getInstance().getCarInfo(carNo)
                .subscribe(new HttpObserver<GetCarInfoResponse>(this) {

                    @Override
                    public void onSuccess(GetCarInfoResponse response) {
                        if (response.getCarInfo() != null) {
                            carInfo = response.getCarInfo();
                            showCarInfo();
                            if (!showTrack) {
                                showCurrentPosition();
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the popup every time showCarInfo runs, replacing the previous one. The height
     * starts at 130 dp and adds 38 dp for each optional entry, so with both video and talk it is
     * 206 dp. The location entry is always hidden on this screen.
     */
    private void showMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        int height = 130;
        contentView.findViewById(R.id.location_Layout).setVisibility(View.GONE);
        contentView.findViewById(R.id.message_Layout).setOnClickListener(this);
        contentView.findViewById(R.id.operation_Layout).setOnClickListener(this);
        contentView.findViewById(R.id.alarm_Layout).setOnClickListener(this);
        if (!TextUtils.isEmpty(ApiClient.videoUrl)) {
            contentView.findViewById(R.id.video).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.video).setOnClickListener(this);
            height += 38;
        }

        if (!TextUtils.isEmpty(ApiClient.imUrl)) {
            contentView.findViewById(R.id.talk).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.talk).setOnClickListener(this);
            height += 38;
        }
        menuPopup = new PopupWindow(this);
        menuPopup.setWidth(AndroidUtils.dipToPx(136, this));
        menuPopup.setHeight(AndroidUtils.dipToPx(height, this));
        menuPopup.setContentView(contentView);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(false);
        // A focusable popup receives key input, so the back key closes the menu before it reaches
        // the activity.
        menuPopup.setFocusable(true);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void showMenuPopup(View view) {
        // The menu exists only once a car is known (showMenu).
        if (menuPopup == null) {
            return;
        }
        menuPopup.showAsDropDown(view);
    }
}
