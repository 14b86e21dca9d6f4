/*
 * Shows one risk record named by the "risk_id" extra and, when "risk_handle" is true, offers a
 * title-bar menu for acting on it. onCreate checks the extras, builds the views and calls
 * loadDetail. Its reply fills the header fields and event list, and starts loadCarInfo for the car
 * that the talk, video and message actions check. The snap and confirm entries open a picker whose
 * choice is sent to the server at once; a successful result reloads the detail. Tapping an event
 * row opens its alarm detail, and tapping its image opens the image viewer, which back press
 * closes first.
 */
package net.dorlevik.carmanager.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.jzvd.Jzvd;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.RiskEventAdapter;
import net.dorlevik.carmanager.bean.AlarmVideo;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.risk.RiskAlarmInfo;
import net.dorlevik.carmanager.bean.risk.RiskBaseInfo;
import net.dorlevik.carmanager.bean.risk.RiskEvent;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetRiskDetailResponse;
import net.dorlevik.carmanager.http.bean.response.RiskOperationResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.ImageWatcherLoader;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.enmus.ImStatus;

public class RiskDetailActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView carNoView;
    private TextView riskTimeView;
    private TextView riskLevelView;
    private TextView driverNameView;
    private TextView workTimeView;
    private RecyclerView eventList;
    private RiskEventAdapter adapter;
    private PopupWindow menuPopup;

    /**
     * Server id of the risk; zero counts as missing, and onCreate finishes in that case.
     */
    private long riskId;
    /**
     * Read from "risk_handle" before initViews runs; only when true does the title bar get the
     * button that opens the action menu.
     */
    private boolean handleEnabled;
    /**
     * Null until the first detail reply reaches fillBaseInfo; replaced on every reload.
     */
    private RiskBaseInfo baseInfo;
    /**
     * Null until loadCarInfo's reply arrives; talk, video and message refuse with a "no car" toast
     * while it is null.
     */
    private CarInfo carInfo;
    /**
     * Picker labels; position i is sent to snapRisk as handle type i + 1.
     */
    private List<String> handleTypes = new ArrayList<>();
    /**
     * Picker labels in the order red, orange, yellow; the chosen position is sent unchanged as the
     * level, matching setRiskLevel where 1 is orange, 2 is yellow and anything else is red.
     */
    private List<String> levelOptions = new ArrayList<>();

    /**
     * Handle type last chosen, counted from 1; the picker preselects position handleType - 1 the
     * next time it opens.
     */
    private int handleType = 1;
    /**
     * Level position last chosen, counted from 0; preselected the next time the level picker
     * opens.
     */
    private int levelIndex = 0;

    /**
     * Created in initViews; event image taps show through it and onBackPressed asks it to close an
     * open image.
     */
    private ImageWatcherHelper imageWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the intent or a nonzero risk id is missing, the method returns right after
        // finish(), so no views, listeners or requests are set up.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        this.riskId = intent.getLongExtra("risk_id", 0);
        this.handleEnabled = intent.getBooleanExtra("risk_handle", false);
        if (riskId == 0) {
            finish();
            return;
        }

        // The requested orientation is locked to whatever the device is in at launch, and the same
        // value is stored in Jzvd.NORMAL_ORIENTATION so both agree on one orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        setContentView(R.layout.activity_risk_detail);
        initViews();

        // The listener is held by the ImManager singleton, so onDestroy clears it; only a failed
        // registration is reported to the user, as the talk-failed toast.
        ImManager.getInstance().setOnImStateChangeListener(new ImManager.OnImStateChangeListener() {
            @Override
            public void onRegisterFail() {
                ToastUtils.show(getString(R.string.risk_talk_fail));
            }

            @Override
            public void onRegisterSuccess() {

            }

            @Override
            public void onClose() {

            }
        });

        // Filled after initViews but before any picker can open, since the pickers only open from
        // menu clicks.
        handleTypes.add(getString(R.string.channel_1));
        handleTypes.add(getString(R.string.channel_2));

        levelOptions.add(getString(R.string.risk_level_red));
        levelOptions.add(getString(R.string.risk_level_orange));
        levelOptions.add(getString(R.string.risk_level_yellow));

        // Only this first load shows a progress dialog; pull-to-refresh and reloads after an
        // operation pass false.
        loadDetail(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing event video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener set in onCreate so the singleton no longer calls back into this
        // finished activity.
        ImManager.getInstance().setOnImStateChangeListener(null);
    }

    @Override
    public void onBackPressed() {
        // Back first lets Jzvd consume it, then the image viewer closes an open large image; only
        // when neither handles it does the activity finish.
        if (Jzvd.backPress()) return;
        // handleBackPressed returns true when it closed an image, which keeps the activity open.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initViews() {
        setTitleTextRes(R.string.risk_detail_title);
        setTitleLeft(true);
        // The popup is still built by initMenu below, but without this button nothing opens it.
        if (handleEnabled) {
            setTitleRight(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            }, R.mipmap.ic_function_more_title);
        }
        eventList = (RecyclerView) findViewById(R.id.risk_event_list);
        adapter = new RiskEventAdapter(this);
        adapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<RiskEvent>() {
            @Override
            public void onItemClick(RiskEvent data) {
                // Only events carrying a nonzero alarm id open AlarmDetailActivity; a tap on any
                // other row does nothing.
                if (data.getAlarmId() != null && data.getAlarmId() != 0) {
                    Intent intent = new Intent(RiskDetailActivity.this, AlarmDetailActivity.class);
                    intent.putExtra("alarm_id", data.getAlarmId());
                    startActivity(intent);
                }
            }
        });
        adapter.setMediaClickListener(new RiskEventAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(AlarmVideo video, ImageView view) {
                // The viewer gets a one-image list: the event's imageUrl at position 0, mapped to
                // the tapped thumbnail so the image opens from that view.
                List<Uri> list = new ArrayList<>();
                list.add(Uri.parse(video.imageUrl));
                SparseArray<ImageView> array = new SparseArray<>();
                array.put(0, view);
                imageWatcher.show(view, array, list);
            }
        });
        eventList.setLayoutManager(new LinearLayoutManager(this));
        eventList.setAdapter(adapter);

        carNoView = (TextView) findViewById(R.id.car_no);
        riskTimeView = (TextView) findViewById(R.id.risk_time);
        riskLevelView = (TextView) findViewById(R.id.risk_level);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        workTimeView = (TextView) findViewById(R.id.work_time);
        imageWatcher = ImageWatcherHelper.with(this, new ImageWatcherLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher watcher, ImageView view, int position, Uri uri, float percent, int state) {
                        Logger.logError("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + percent + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher watcher, int position, Uri uri, int state) {
                        if (state == ImageWatcher.STATE_ENTER_DISPLAYING) {
                            Logger.logInfo("点击了图片 [" + position + "]" + uri);
                        } else if (state == ImageWatcher.STATE_EXIT_HIDING) {
                            Logger.logInfo("退出了查看大图");
                        }
                    }
                });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh reloads without a progress dialog; the spinner is stopped in
        // loadDetail's success or toast callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail(false);
            }
        });

        initMenu();
    }

    /**
     * Stores baseInfo for later use by submitHandle and startTalk; submitHandle refuses to run
     * before the first successful load.
     */
    private void fillBaseInfo(RiskBaseInfo baseInfo, RiskAlarmInfo alarmInfo) {
        this.baseInfo = baseInfo;
        carNoView.setText(baseInfo.getCarNo());
        riskTimeView.setText(DateUtil.toStyledTime(alarmInfo.getEarlyWarningTime()));
        setRiskLevel(riskLevelView, alarmInfo.getRiskLevel());
        driverNameView.setText(baseInfo.getDriverName());
        workTimeView.setText(getString(R.string.risk_continuous_driving) + alarmInfo.getContinuousDrivingTime());
    }

    /**
     * Maps the level code to label, background and text colour: 1 gives orange, 2 gives yellow,
     * and any other value, 0 included, gives red.
     */
    private void setRiskLevel(TextView levelView, int level) {
        switch (level) {
            case 1:
                levelView.setText(getString(R.string.risk_item_level_orange));
                levelView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_risk_orange));
                levelView.setTextColor(ContextCompat.getColor(this, R.color.risk_orange));
                break;
            case 2:
                levelView.setText(getString(R.string.risk_item_level_yellow));
                levelView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_risk_yellow));
                levelView.setTextColor(ContextCompat.getColor(this, R.color.risk_yellow));
                break;
            default:
                levelView.setText(getString(R.string.risk_item_level_red));
                levelView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_risk_red));
                levelView.setTextColor(ContextCompat.getColor(this, R.color.risk_red));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.talk:
                if (!PermissionChecker.canTalk()) return;
                if (carInfo == null) {
                    ToastUtils.show(getString(R.string.toast_no_car));
                    return;
                }
                if (carInfo.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                // The car state is a numeric string parsed to a long, and CarHelper.isAccOn
                // decides from it whether the car counts as online.
                if (!CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
                    ToastUtils.show(getString(R.string.toast_car_off_line));
                    return;
                }
                startTalk();
                break;
            case R.id.video:
                if (!PermissionChecker.canWatchVideo()) return;
                if (carInfo == null) {
                    ToastUtils.show(getString(R.string.toast_no_car));
                    return;
                }
                if (carInfo.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                if (!CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
                    ToastUtils.show(getString(R.string.toast_car_off_line));
                    return;
                }
                intent = new Intent(this, VideoActivity.class);
                intent.putExtra("car_info", carInfo);
                intent.putExtra("risk_id", riskId);
                // Request code 2005 is the one onActivityResult matches to report the video state.
                startActivityForResult(intent, 2005);
                setVideoState(60);
                break;
            case R.id.snap:
                // Snap and confirm open their picker and close the popup; the server call happens
                // only after a picker choice.
                showHandleTypePicker();
                menuPopup.dismiss();
                break;
            case R.id.message:
                if (!PermissionChecker.canSendMessage()) return;
                if (carInfo == null) {
                    ToastUtils.show(getString(R.string.toast_no_car));
                    return;
                }
                // The message screen needs only the risk id and the car number.
                intent = new Intent(this, SendMessageActivity.class);
                intent.putExtra("risk_id", riskId);
                intent.putExtra("car_no", carInfo.getCarNo());
                startActivity(intent);
                break;
            case R.id.confirm:
                showLevelPicker();
                menuPopup.dismiss();
                break;
        }
    }

    private void showHandleTypePicker() {
        // Picker positions count from 0 and handle types from 1: picking the second entry (option1
        // = 1) sets handleType to 2 and submits at once.
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View view) {
                        handleType = option1 + 1;
                        submitHandle();
                    }
                }).build();
        picker.setPicker(handleTypes);
        picker.setSelectOptions(handleType - 1);
        picker.show();
    }

    private void showLevelPicker() {
        // The picked position is stored as the level and submitted at once, with no extra
        // confirmation.
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View view) {
                        levelIndex = option1;
                        submitLevel();
                    }
                }).build();
        picker.setPicker(levelOptions);
        picker.setSelectOptions(levelIndex);
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the video screen started with request 2005 reaches
        // setVideoState(61).
        if (resultCode == RESULT_OK) {
            if (requestCode == 2005) {
                setVideoState(61);
            }
        }
    }

    /**
     * Intentionally empty.
     */
    @Deprecated
    private void setVideoState(int state) {
    }

    /**
     * needProgress picks the progress text resource, or 0 in its place when no dialog is wanted;
     * all reloads after the first pass false.
     */
    private void loadDetail(boolean needProgress) {
        ApiClient.getInstance().getRiskDetail(this.riskId)
                .subscribe(new HttpObserver<GetRiskDetailResponse>(this, needProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetRiskDetailResponse response) {
                        refreshLayout.setRefreshing(false);
                        // The car is fetched again on every successful load that has a car number;
                        // without one, carInfo keeps its earlier value, which is null on the first
                        // load.
                        if (!TextUtils.isEmpty(response.getBaseInfo().getCarNo())) {
                            loadCarInfo(response.getBaseInfo().getCarNo());
                        }
                        fillBaseInfo(response.getBaseInfo(), response.getAlarmInfo());
                        // Rows are replaced only when the reply has an event list; a null list
                        // leaves the earlier rows on screen.
                        if (response.getEventList() != null) {
                            adapter.clear();
                            adapter.setRiskAlarmInfo(response.getAlarmInfo());
                            adapter.addAll(response.getEventList());
                        }
                    }

                    @Override
                    public void showToast(String message) {
                        super.showToast(message);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The reply lands asynchronously and without a progress dialog; until it does, the car-based
     * actions report that there is no car.
     */
    private void loadCarInfo(String carNo) {
        ApiClient.getInstance().getCarInfo(carNo).subscribe(new HttpObserver<GetCarInfoResponse>(this) {
            @Override
            public void onSuccess(GetCarInfoResponse response) {
                carInfo = response.getCarInfo();
            }
        });
    }

    /**
     * Reloads quietly so the screen shows the state the operation just changed.
     */
    private void onOperationSuccess() {
        ToastUtils.show(getString(R.string.risk_operator_success));
        loadDetail(false);
    }

    private void submitHandle() {
        // The snap needs the car of the loaded detail.
        if (baseInfo == null) {
            ToastUtils.show(getString(R.string.toast_no_car));
            return;
        }
        // Sends the risk, the car number from the loaded detail and the handle type counted from
        // 1.
        ApiClient.getInstance().snapRisk(riskId, baseInfo.getCarNo(), handleType)
                .subscribe(new HttpObserver<RiskOperationResponse>(this) {
                    @Override
                    public void onSuccess(RiskOperationResponse response) {
                        // A reply with a false result shows the failure toast and leaves the
                        // screen as it was.
                        if (response.isResult()) {
                            onOperationSuccess();
                        } else {
                            ToastUtils.show(getString(R.string.risk_operator_fail));
                        }
                    }
                });
    }

    /**
     * Unlike submitHandle, this needs only the risk id, so it does not wait for the detail to
     * load.
     */
    private void submitLevel() {
        ApiClient.getInstance().confirmRiskLevel(riskId, levelIndex)
                .subscribe(new HttpObserver<RiskOperationResponse>(this) {
                    @Override
                    public void onSuccess(RiskOperationResponse response) {
                        if (response.isResult()) {
                            onOperationSuccess();
                        } else {
                            ToastUtils.show(getString(R.string.risk_operator_fail));
                        }
                    }
                });
    }

    /**
     * Snap, message and confirm are always wired; video and talk are shown only when ApiClient has
     * a video or IM address. With both: 130 + 38 + 38 = 206 dp tall, always 136 dp wide.
     */
    private void initMenu() {
        // popup height in dp, grown by one row for each optional entry
        int height = 130;
        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_risk, null);
        menuView.findViewById(R.id.snap).setOnClickListener(this);
        menuView.findViewById(R.id.message).setOnClickListener(this);
        menuView.findViewById(R.id.confirm).setOnClickListener(this);
        if (!TextUtils.isEmpty(ApiClient.videoUrl)) {
            height += 38;
            menuView.findViewById(R.id.video).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.video).setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(ApiClient.imUrl)) {
            height += 38;
            menuView.findViewById(R.id.talk).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.talk).setOnClickListener(this);
        }
        menuPopup = new PopupWindow(this);
        menuPopup.setWidth(AndroidUtils.dpToPx(136, this));
        menuPopup.setHeight(AndroidUtils.dpToPx(height, this));
        menuPopup.setContentView(menuView);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setOutsideTouchable(false);
        // A focusable popup takes key input, so back closes the popup before onBackPressed sees
        // it.
        menuPopup.setFocusable(true);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showMenu(View view) {
        // Guards a call before initViews has built the popup.
        if (menuPopup == null) return;
        menuPopup.showAsDropDown(view);
    }

    /**
     * Asks for RECORD_AUDIO at runtime. If granted: while the IM link is disconnected it starts a
     * connection using the device's isuId for both ids, the car number and the driver name; if a
     * call can be made it calls preCall; otherwise it shows the failure toast.
     */
    private void startTalk() {
        AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAction(List<String> list) {
                // When the link is down, this tap only starts connecting; a failed registration
                // shows up later through the listener set in onCreate.
                if (ImManager.getInstance().getImStatus() == ImStatus.DISCONNECT) {
                    ImManager.getInstance().connect(RiskDetailActivity.this,
                            ApiClient.imUrl,
                            carInfo.getMdt().getIsuId().toString(),
                            carInfo.getCarNo(),
                            carInfo.getMdt().getIsuId().toString(),
                            baseInfo.getDriverName(),
                            null);
                } else if (ImManager.getInstance().callEnable()) {
                    ImManager.getInstance().preCall();
                } else {
                    ToastUtils.show(getString(R.string.risk_talk_fail));
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Only a permanent refusal leads on to requestPermissions; a plain refusal just
                // shows a toast.
                if (AndPermission.hasAlwaysDeniedPermission(RiskDetailActivity.this, permissions)) {
                    ToastUtils.show(getString(R.string.phone_permission_denied_with_ask_never_again));
                    requestPermissions();
                } else {
                    ToastUtils.show(getString(R.string.phone_permission_denied));
                }
            }
        }).start();
    }
}
